/*
 * Turns a JRXML template plus a JSON data file into a filled JasperPrint, then either shows it in
 * a viewer window or prints it. Both print and view do the slow work in a SwingWorker. They cache
 * the filled report on the panel's PrintData, so later calls skip compiling and filling. Results
 * are reported through dialogs posted to the Swing event thread. Printing depends on order: the
 * filled report is first saved to the PrintData report path, and DirectPrintToPrinter then reloads
 * that file as a PDF, lays it out with getPageFormat and getPaperSize, and sends it to the chosen
 * print service.
 */
package com.galdenix.desktopprintingmain.util;

import com.galdenix.desktopprintingmain.bl.model.PrintAttr;
import com.galdenix.desktopprintingmain.bl.model.PrintData;
import com.galdenix.desktopprintingmain.ui.frame.FrmDashboard;
import com.galdenix.desktopprintingmain.ui.panel.PnlPrintList;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.util.JRFontNotFoundException;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.swing.JRViewer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPrintable;
import org.apache.pdfbox.printing.Scaling;

public class JasperManager {

    /**
     * Shared instance created lazily by getInstance; resetInstance clears it so the next
     * getInstance builds a fresh one.
     */
    private static JasperManager jasperManager;

    public static JasperManager getInstance() {
        if (null == jasperManager) {
            jasperManager = new JasperManager();
        }

        return jasperManager;
    }

    public static void resetInstance() {
        jasperManager = null;
    }

    /**
     * Builds the filled report. The data file named by printData.getData() is opened and handed to
     * the template as the JSON_INPUT_STREAM parameter, with the logo as IMG. The JRXML at path is
     * loaded and compiled on every call, then filled. The stream stays open until the fill returns
     * and is closed afterwards by try-with-resources. Any failure is printed and rethrown
     * unchanged, so the calling SwingWorker sees it.
     */
    private JasperPrint prepare(String path, PrintData printData) throws Exception {
        try (FileInputStream dataInputStream = new FileInputStream(new File(printData.getData()))) {
            Map<String, Object> parameter = new HashMap<>();
            parameter.put("IMG", printData.getLogo());
            parameter.put("JSON_INPUT_STREAM", dataInputStream);

            JasperDesign jasperDesign = JRXmlLoader.load(new File(path));
            JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);

            return JasperFillManager.fillReport(jasperReport, parameter);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Posts the dialog to the Swing event thread, so it can be called from the worker thread as
     * well as from done().
     */
    private void showDialog(String title, String msg, boolean isError) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (isError) {
                    DialogBuilder.showErrorDialog(title, msg);
                } else {
                    DialogBuilder.showSuccessDialog(title, msg);
                }
            }
        });
    }

    /**
     * Called from doInBackground, which runs off the event thread, so the panel update is queued
     * with invokeLater.
     */
    private void setLoadingText(PnlPrintList parent) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                parent.setLoadingText("Sedang mencetak data");
            }
        });
    }

    /**
     * Runs preparation, saving and printing on a worker thread; parent supplies the PrintData
     * cache and is told the outcome through donePrinting.
     */
    public void print(String path, PrintAttr printAttr, PnlPrintList parent) {
        SwingWorker<JasperPrint, Void> swingWorker = new SwingWorker<JasperPrint, Void>() {
            // Set in doInBackground and read in done, which runs after the background work has
            // finished; it stays false whenever nothing was printed.
            boolean isSucces = false;

            @Override
            protected JasperPrint doInBackground() throws Exception {
                // A JasperPrint already cached on the PrintData is reused, so a reprint skips
                // loading the data file and compiling the template.
                JasperPrint jasperPrint = parent.getPrintData().getJasperPrint();
                if (parent.getPrintData().getJasperPrint() == null) {
                    jasperPrint = prepare(path, parent.getPrintData());
                    parent.getPrintData().setJasperPrint(jasperPrint);
                }

                if (null != jasperPrint) {
                    // Saving has to come first, because DirectPrintToPrinter reads the document
                    // back from this same report path.
                    FileManager.saveReport(jasperPrint, parent.getPrintData().getReport());

                    setLoadingText(parent);
                    isSucces = DirectPrintToPrinter(printAttr, parent);

                }

                return jasperPrint;
            }

            @Override
            protected void done() {
                try {
                    // get() rethrows any failure from doInBackground wrapped in an
                    // ExecutionException, so the original exception is e.getCause() below.
                    JasperPrint jasperPrint = get();

                    if (null != jasperPrint) {
                        if (isSucces) {
                            DialogBuilder.showSuccessDialog("Berhssil", "Nota berhasil dicetak!");
                        } else {
                            showDialog("Error", "Gagal ketika akan mencetak data.", !isSucces);
                        }
                    }
                } catch (Exception e) {
                    if (e.getCause() instanceof JRFontNotFoundException) {
                        // Splitting on double quotes puts the first quoted part of the message at
                        // index 1, and that part is shown as the font name; for a message of the
                        // form text "Name" text, index 1 is Name.
                        String[] error = e.getCause().getMessage().split("\"");
                        showDialog("Error", "Tidak dapat menemuukan font "
                                + "\"" + error[1] + "\" pada komputer anda.\nHarap install terlebih dahulu.", true);
                    } else {
                        showDialog("Error", "Terjadi error saat menyiapkan data.", true);
                    }
                }

                // Reached after success, failure and exception alike, so the panel always leaves
                // its printing state; it receives false whenever the print did not go through.
                parent.donePrinting(isSucces);
            }
        };

        swingWorker.execute();
    }

    /**
     * Like print, fills or reuses the cached report on a worker thread, but only displays it;
     * nothing is saved or printed.
     */
    public void view(String path, PnlPrintList parent) {
        SwingWorker<JasperPrint, Void> swingWorker
                = new SwingWorker<JasperPrint, Void>() {
                    @Override
                    protected JasperPrint doInBackground() throws Exception {
                        JasperPrint jasperPrint = parent.getPrintData().getJasperPrint();
                        if (parent.getPrintData().getJasperPrint() == null) {
                            jasperPrint = prepare(path, parent.getPrintData());
                            parent.getPrintData().setJasperPrint(jasperPrint);
                        }

                        return jasperPrint;
                    }

                    @Override
                    protected void done() {
                        // Reset before get(), so the cursor returns to default whether the report
                        // loaded or failed.
                        FrmDashboard.getInstance().setCursor(Cursor.DEFAULT_CURSOR);

                        try {
                            JasperPrint jasperPrint = get();

                            if (null != jasperPrint) {
                                JRViewer viewer = new JRViewer(jasperPrint);
                                viewer.setZoomRatio(0.75f);
                                JFrame jasperViewer = new JFrame();
                                jasperViewer.getContentPane().setLayout(new BorderLayout());
                                jasperViewer.getContentPane().add(viewer, BorderLayout.CENTER);

                                jasperViewer.setVisible(true);
                                jasperViewer.setLocationRelativeTo(null);
                                jasperViewer.pack();

                                // OR-ing in MAXIMIZED_BOTH keeps the frame's other state bits
                                // while maximizing the viewer.
                                jasperViewer.setExtendedState(jasperViewer.getExtendedState() | JFrame.MAXIMIZED_BOTH);
                            }
                        } catch (Exception e) {
                            if (e.getCause() instanceof JRFontNotFoundException) {
                                String[] error = e.getCause().getMessage().split("\"");
                                showDialog("Error", "Tidak dapat menemukan font "
                                        + "\"" + error[1] + "\" pada komputer anda.", true);
                            } else {
                                showDialog("Error", "Terjadi error saat menyiapkan data.", true);
                            }
                        }
                    }
                };

        swingWorker.execute();
    }

    /**
     * Reloads the saved report file as a PDF and prints all its pages on printAttr's print
     * service. Returns true once printerJob.print returns, or false after logging any IO or
     * printer error. The stream and the PDDocument are both closed by try-with-resources after
     * printing.
     */
    private boolean DirectPrintToPrinter(PrintAttr printAttr, PnlPrintList parent) {
        try (FileInputStream reportInputStream = new FileInputStream(
                    new File(parent.getPrintData().getReport()));
                PDDocument doc = PDDocument.load(reportInputStream)) {
            PrinterJob printerJob = PrinterJob.getPrinterJob();
            PrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();
            attr.add(OrientationRequested.PORTRAIT);
            printerJob.setPageable(getPageFormat(
                    doc,
                    printerJob,
                    printAttr.getPaperSize(),
                    printAttr.getPaperOrientation()
            ));

            printerJob.setPrintService(printAttr.getPrintService());
            printerJob.print(attr);
            return true;
        } catch (FileNotFoundException ex) {
            Logger.getLogger(JasperManager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException | PrinterException ex) {
            Logger.getLogger(JasperManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    /**
     * Builds one PageFormat from the job's default page, resized to the chosen paper. PDFPrintable
     * with SCALE_TO_FIT then scales each PDF page to fit that format's imageable area.
     */
    private Book getPageFormat(PDDocument doc,
            PrinterJob printerJob, String paperSize, String orientation) {

        PageFormat pageFormat = printerJob.defaultPage();

        Paper paper = pageFormat.getPaper();

        double[] size = getPaperSize(paperSize);
        paper.setSize(size[0], size[1]);

        double leftMargin = 0;
        double topMargin = 0;
        double marginWidth = paper.getWidth();
        double marginHeight = paper.getHeight();
        // An imageable area equal to the whole sheet reserves no margins.
        paper.setImageableArea(leftMargin, topMargin, marginWidth, marginHeight);

        pageFormat.setPaper(paper);

        // Only the exact string "potrait" selects portrait; any other string selects landscape.
        if (orientation.equals("potrait")) {
            pageFormat.setOrientation(PageFormat.PORTRAIT);
        } else {
            pageFormat.setOrientation(PageFormat.LANDSCAPE);
        }

        Book book = new Book();
        // A single Book entry applies the same format to all doc.getNumberOfPages() pages.
        book.append(new PDFPrintable(doc, Scaling.SCALE_TO_FIT), pageFormat, doc.getNumberOfPages());

        return book;
    }

    /**
     * Returns {width, height} in points, the unit Paper uses, by multiplying the inch constants by
     * 72; for example, 8.5 in × 72 = 612 pt. A name that matches no case returns {0.0, 0.0}, and a
     * null name makes the switch throw NullPointerException.
     */
    private double[] getPaperSize(String paperSize) {
        double[] size = new double[2];
        switch (paperSize) {
            case "Kertas F4" -> {
                //330mm x 210mm
                size[0] = BeeConstants.PAPER_F4_WIDTH_INCH * 72;
                size[1] = BeeConstants.PAPER_F4_HEIGHT_INCH * 72;
            }
            case "Kertas A4" -> {
                //297mm x 210mm
                size[0] = BeeConstants.PAPER_A4_WIDTH_INCH * 72;
                size[1] = BeeConstants.PAPER_A4_HEIGHT_INCH * 72;
            }
            case "Kertas A5" -> {
                //210mm x 148mm
                size[0] = BeeConstants.PAPER_A5_WIDTH_INCH * 72;
                size[1] = BeeConstants.PAPER_A5_HEIGHT_INCH * 72;
            }
            case "Kertas A5 (continuous)" -> {
                //210mm x 148mm
                size[0] = BeeConstants.PAPER_A5_CONTINUOUS_WIDTH_INCH * 72;
                size[1] = BeeConstants.PAPER_A5_CONTINUOUS_HEIGHT_INCH * 72;
            }
            case "Kertas B5" -> {
                //250mm x 176mm
                size[0] = BeeConstants.PAPER_B5_WIDTH_INCH * 72;
                size[1] = BeeConstants.PAPER_B5_HEIGHT_INCH * 72;
            }
            case "Kertas Demy" -> {
                //214mm x 137mm
                size[0] = BeeConstants.PAPER_DEMY_WIDTH_INCH * 72;
                size[1] = BeeConstants.PAPER_DEMY_HEIGHT_INCH * 72;
            }
            case "Struk POS" -> {
                size[0] = BeeConstants.PAPER_POS_WIDTH_INCH * 72;
                size[1] = BeeConstants.PAPER_POS_HEIGHT_INCH * 72;
            }
        }
        return size;
    }

}
