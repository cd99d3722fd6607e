/*
 * Immutable print settings for one Print action: a paper size name, an orientation name and the
 * target PrintService, all fixed at construction. PnlPrinting builds one per click and passes it
 * to every queued job; the service is null when no printer is selected.
 */
package com.galdenix.desktopprintingmain.bl.model;

import javax.print.PrintService;

public class PrintAttr {

    private final String paperSize;
    private final String paperOrientation;
    private final PrintService printService;

    public PrintAttr(String paperSize, String paperOrientation, PrintService printService) {
        this.paperSize = paperSize;
        this.paperOrientation = paperOrientation;
        this.printService = printService;
    }

    public String getPaperSize() {
        return paperSize;
    }

    public String getPaperOrientation() {
        return paperOrientation;
    }

    public PrintService getPrintService() {
        return printService;
    }
}
