/*
 * Stand-in printer for development and tests: no printer can be had on these machines.
 * This lookup service, registered in META-INF/services/javax.print.PrintServiceLookup,
 * makes javax.print find one FilePrintService, which draws the pages it receives into PNG files.
 */
package stub;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

public class FilePrintServiceLookup extends PrintServiceLookup {

    private static final PrintService SERVICE = new FilePrintService();

    @Override
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        // The attributes are ignored here, though javax.print expects lookups to filter services
        // by them.
        return flavor == null || SERVICE.isDocFlavorSupported(flavor) ? getPrintServices() : new PrintService[0];
    }

    @Override
    public PrintService[] getPrintServices() {
        return new PrintService[]{SERVICE};
    }

    @Override
    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    @Override
    public PrintService getDefaultPrintService() {
        return SERVICE;
    }
}
