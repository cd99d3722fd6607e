/*
 * Stand-in printer for development and tests: a javax.print service that draws each page it
 * receives (a Pageable or a Printable, as java.awt.print.PrinterJob hands them on) into a PNG file
 * at 144 dpi, in the folder that the system property stub.printer.dir names (default "printed",
 * under the working folder). Not a driver for a real device.
 */
package stub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

public class FilePrintService implements PrintService {

    public static final String NAME = "Stand-in File Printer";

    private static final DocFlavor[] FLAVORS = {DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE};
    private static final double SCALE = 2;

    public static File outputDir() {
        File dir = new File(System.getProperty("stub.printer.dir", "printed"));
        return dir.isAbsolute() ? dir : new File(System.getProperty("user.dir"), dir.getPath());
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public DocPrintJob createPrintJob() {
        return new FilePrintJob();
    }

    @Override
    public PrintServiceAttributeSet getAttributes() {
        PrintServiceAttributeSet attributes = new HashPrintServiceAttributeSet();
        attributes.add(new PrinterName(NAME, null));
        attributes.add(PrinterIsAcceptingJobs.ACCEPTING_JOBS);
        return attributes;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
        return (T) getAttributes().get(category);
    }

    @Override
    public DocFlavor[] getSupportedDocFlavors() {
        return FLAVORS.clone();
    }

    @Override
    public boolean isDocFlavorSupported(DocFlavor flavor) {
        return FLAVORS[0].equals(flavor) || FLAVORS[1].equals(flavor);
    }

    @Override
    public Class<?>[] getSupportedAttributeCategories() {
        return new Class<?>[]{OrientationRequested.class};
    }

    @Override
    public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
        return category == OrientationRequested.class;
    }

    @Override
    public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
        return category == OrientationRequested.class ? OrientationRequested.PORTRAIT : null;
    }

    @Override
    public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
        return category == OrientationRequested.class
                ? new OrientationRequested[]{OrientationRequested.PORTRAIT, OrientationRequested.LANDSCAPE} : null;
    }

    @Override
    public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) {
        return attribute.getCategory() == OrientationRequested.class;
    }

    @Override
    public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
        return null;
    }

    @Override
    public ServiceUIFactory getServiceUIFactory() {
        return null;
    }

    /**
     * This stub drops service listeners, so they never receive attribute events; a platform
     * service can notify them of state changes.
     */
    @Override
    public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
    }

    @Override
    public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
    }

    private class FilePrintJob implements DocPrintJob {

        @Override
        public PrintService getPrintService() {
            return FilePrintService.this;
        }

        @Override
        public PrintJobAttributeSet getAttributes() {
            // This stub returns a new empty set on each call, so the job reports no state.
            return new HashPrintJobAttributeSet();
        }

        @Override
        public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
            // This stub ignores the flavor and the request attributes, orientation included. Data
            // that is neither Pageable nor Printable fails with ClassCastException rather than the
            // PrintException that the javax.print contract expects.
            try {
                Object data = doc.getPrintData();
                File dir = outputDir();
                dir.mkdirs();
                String prefix = "print-" + System.currentTimeMillis() + "-page";
                if (data instanceof Pageable) {
                    Pageable pageable = (Pageable) data;
                    for (int i = 0; i < pageable.getNumberOfPages(); i++) {
                        printPage(pageable.getPrintable(i), pageable.getPageFormat(i), i, new File(dir, prefix + (i + 1) + ".png"));
                    }
                } else {
                    int i = 0;
                    // For a bare Printable, this stub uses a default PageFormat and stops at the
                    // first index not reported as PAGE_EXISTS, writing no file for that index.
                    while (printPage((Printable) data, new PageFormat(), i, new File(dir, prefix + (i + 1) + ".png"))) {
                        i++;
                    }
                }
            } catch (IOException | PrinterException ex) {
                throw new PrintException(ex);
            }
        }

        private boolean printPage(Printable printable, PageFormat pageFormat, int index, File file) throws IOException, PrinterException {
            BufferedImage image = new BufferedImage((int) Math.ceil(pageFormat.getWidth() * SCALE),
                    (int) Math.ceil(pageFormat.getHeight() * SCALE), BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(Color.WHITE);
            graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
            graphics.scale(SCALE, SCALE);
            int result = printable.print(graphics, pageFormat, index);
            graphics.dispose();
            if (result != Printable.PAGE_EXISTS) {
                return false;
            }
            return ImageIO.write(image, "png", file);
        }

        /**
         * This stub ignores job listeners, so no completion, failure or no-more-events notices are
         * ever sent, whereas platform print jobs deliver them.
         */
        @Override
        public void addPrintJobListener(PrintJobListener listener) {
        }

        @Override
        public void removePrintJobListener(PrintJobListener listener) {
        }

        @Override
        public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
        }

        @Override
        public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
        }
    }
}
