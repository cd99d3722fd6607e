/*
 * Runs print jobs end to end: start-up with or without the dashboard, loading requests given as
 * arguments or written to temp/Temp.dtp, preview, printing to FilePrintService, and cancelling.
 * Each request comes from request(), with tokens fetched from BeecloudServer. The tests check the
 * resulting rows on the dashboard, the jobs in DesktopPrinting's map and the files written under
 * workDir. Failures are caused on purpose by moving files or blocking paths, and then undone so
 * that the next step can succeed.
 */
package com.galdenix.desktopprintingmain;

import com.galdenix.desktopprintingmain.bl.model.PrintData;
import com.galdenix.desktopprintingmain.ui.frame.FrmDashboard;
import com.galdenix.desktopprintingmain.ui.panel.PnlPrintList;
import com.galdenix.desktopprintingmain.ui.panel.PnlPrinting;

import java.awt.SystemTray;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JRadioButton;

import net.sf.jasperreports.swing.JRViewer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

import stub.FilePrintService;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The print jobs: start, a request loaded, a further request, preview, print and cancel. */
class PrintJobsTest extends DesktopTestBase {

    private static boolean dashboardShowing() throws Exception {
        return onEdt(() -> Stream.of(Window.getWindows()).anyMatch(w -> w instanceof FrmDashboard && w.isShowing()));
    }

    /**
     * Resolves one /proc/self/fd entry to the file it has open, giving null when it is not a link
     * or has already gone.
     */
    private static Path target(Path fd) {
        try {
            return Files.readSymbolicLink(fd);
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Fails unless there is exactly one job, then returns it.
     */
    private static PrintData onlyJob() {
        assertEquals(1, DesktopPrinting.getInstance().getMapSize());
        return DesktopPrinting.getInstance().getMapPrintData().values().iterator().next();
    }

    @Test
    void startShowsTheTrayAndTheDashboardOrTheTrayAlone() throws Exception {
        Main.main(new String[0]);
        FrmDashboard dashboard = dashboard();
        assertEquals("Desktop Printing (Beecloud 3.0)", dashboard.getTitle());
        // The menu bar holds exactly these three menus, in this order.
        assertArrayEquals(new String[]{"Help", "Setting", "Download"}, onEdt(() -> Stream.of(dashboard.getJMenuBar().getComponents())
                .map(menu -> ((JMenu) menu).getText()).toArray(String[]::new)));
        assertEquals(1, SystemTray.getSystemTray().getTrayIcons().length);
        onEdt(() -> {
            FrmDashboard.DestroyFrm();
            return null;
        });

        // With "startup", the program creates temp/Temp.dtp and shows only the tray icon, not the
        // dashboard.
        Main.main(new String[]{"startup"});
        assertTrue(Files.exists(workDir.resolve("temp/Temp.dtp")));
        assertFalse(dashboardShowing());
        assertEquals(1, SystemTray.getSystemTray().getTrayIcons().length);

        // a request file that can't be read once is skipped, and the next one still arrives
        Path temp = workDir.resolve("temp/Temp.dtp");
        Files.delete(temp);
        Files.setLastModifiedTime(Files.createDirectory(temp), FileTime.fromMillis(0));
        Thread.sleep(500);
        Files.delete(temp);

        // the launcher asks a running program for its window
        Files.writeString(temp, "blank");
        assertTrue(dashboard().isShowing());
    }

    @Test
    void printRequestLoadsTheJob() throws Exception {
        Main.main(new String[]{request("sale", "INV-0001")});
        waitForRows(dashboard(), 1);

        PrintData job = onlyJob();
        assertEquals("Invoice Penjualan", job.getName());
        assertEquals("PT Maju Jaya", job.getCmpName());
        // The job's data is the path of a JSON file holding the requested number and no "status"
        // key.
        String json = Files.readString(Path.of(job.getData()));
        assertTrue(json.contains("\"m_number\":\"INV-0001\""), json);
        assertFalse(json.contains("\"status\""), json);
        assertNotNull(ImageIO.read(new File(job.getLogo())));
        assertEquals(-1, Files.mismatch(workDir.resolve("desain/PT Maju Jaya/InvoicePenjualan.jrxml"),
                STUB_DATA.resolve("templates/invoice.jrxml")));
    }

    @Test
    void furtherRequestInTheTempFileIsLoadedBesideTheFirst() throws Exception {
        Main.main(new String[]{request("sale", "INV-0001")});
        FrmDashboard dashboard = dashboard();
        waitForRows(dashboard, 1);

        // A request written into the temp file while the program runs brings up a question first;
        // answering "Ya" loads the new job.
        Files.writeString(workDir.resolve("temp/Temp.dtp"), request("po", "PO-0001"));
        assertTrue(answer("Ya").contains("Data baru telah diterima"));

        List<PnlPrintList> rows = waitForRows(dashboard, 2);
        assertEquals("Invoice Order Pembelian", rows.get(1).getPrintData().getName());
        // PO-0001 is of branch 2, INV-0001 of branch 1: each job has its branch's logo
        assertNotEquals(-1, Files.mismatch(Path.of(rows.get(0).getPrintData().getLogo()), Path.of(rows.get(1).getPrintData().getLogo())));
        assertEquals(2, DesktopPrinting.getInstance().getMapSize());
    }

    @Test
    void previewFillsTheReportAndOpensTheViewer() throws Exception {
        Main.main(new String[]{request("sale", "INV-0002")});
        PnlPrintList row = waitForRows(dashboard(), 1).get(0);
        Path data = Path.of(row.getPrintData().getData());
        // With the data file moved away, preview shows the data error; moving it back lets the
        // same row open the viewer.
        Path moved = Files.move(data, workDir.resolve("moved.json"));

        clickLabel(field(row, "lblPreview"));
        assertTrue(message().contains("Terjadi error saat menyiapkan data."));

        Files.move(moved, data);
        clickLabel(field(row, "lblPreview"));

        JFrame viewer = waitFor("viewer", () -> Stream.of(Window.getWindows())
                .filter(w -> w instanceof JFrame && w.isShowing() && !findAll((JFrame) w, JRViewer.class, v -> true).isEmpty())
                .map(JFrame.class::cast).findFirst().orElse(null));
        assertNotNull(viewer);
        // The filled report of this invoice has exactly one page.
        assertEquals(1, row.getPrintData().getJasperPrint().getPages().size());
    }

    @Test
    void printWritesTheReportAndItsPagesAndTakesTheRowOff() throws Exception {
        Main.main(new String[]{request("sale", "INV-0001")});
        FrmDashboard dashboard = dashboard();
        waitForRows(dashboard, 1);
        PrintData job = onlyJob();
        PnlPrinting printing = field(dashboard, "pnlPrinting");
        // Picks the file printer, the paper at index 1 and landscape; the restart below checks
        // that the printer and paper are restored.
        onEdt(() -> {
            ((JComboBox<?>) field(printing, "cmbPrinter")).setSelectedItem(FilePrintService.NAME);
            ((JComboBox<?>) field(printing, "cmbPaper")).setSelectedIndex(1);
            ((JRadioButton) field(printing, "rbLandscape")).setSelected(true);
            return null;
        });

        // the report can't be written, then the printer fails: the job stays, marked failed
        Path reportPath = Files.createDirectories(Path.of(job.getReport()));
        click(dashboard, "Print");
        assertTrue(message().contains("Terjadi error saat menyiapkan data."));
        Files.delete(reportPath);
        // Pointing the printer at a regular file makes printing fail; the finally block removes
        // the property so that the last print can succeed even if the assertion fails.
        System.setProperty("stub.printer.dir", Files.createFile(workDir.resolve("not-a-folder")).toString());
        try {
            click(dashboard, "Print");
            assertTrue(message().contains("Gagal ketika akan mencetak data."));
        } finally {
            System.clearProperty("stub.printer.dir");
        }
        // After the failed print the row stays on the list, marked "Failed".
        assertEquals("Failed", ((JLabel) field(waitForRows(dashboard, 1).get(0), "lblStatus")).getText());

        click(dashboard, "Print");

        assertTrue(message().contains("Nota berhasil dicetak!"));
        waitForRows(dashboard, 0);
        // toRealPath resolves symbolic links, so the path can be compared with the targets of
        // /proc/self/fd.
        Path printed = reportPath.toRealPath();
        // Once the print succeeds, no open descriptor of this process still points at the report
        // file.
        try (Stream<Path> open = Files.list(Path.of("/proc/self/fd"))) {
            assertFalse(open.map(PrintJobsTest::target).anyMatch(printed::equals), "the report is still open");
        }
        assertEquals(0, DesktopPrinting.getInstance().getMapSize());
        try (PDDocument report = PDDocument.load(new File(job.getReport()))) {
            String text = new PDFTextStripper().getText(report);
            // The PDF holds the invoice number and its total, 2,414,000.
            assertTrue(text.contains("INV-0001") && text.contains("2,414,000"), text);
        }
        File[] pages = FilePrintService.outputDir().listFiles();
        assertEquals(1, pages.length);
        // Kertas A5 is 595.44 x 419.76 points; turned to landscape, drawn at 144 dpi
        BufferedImage page = ImageIO.read(pages[0]);
        assertEquals(840, page.getWidth());
        assertEquals(1191, page.getHeight());

        // the printer and the paper are chosen again at the next start
        FrmDashboard restarted = onEdt(() -> {
            // DestroyFrm followed by getInstance builds a new dashboard, which reads the printer
            // and paper saved by the print.
            FrmDashboard.DestroyFrm();
            return FrmDashboard.getInstance();
        });
        PnlPrinting printingAgain = field(restarted, "pnlPrinting");
        assertEquals(FilePrintService.NAME, ((JComboBox<?>) field(printingAgain, "cmbPrinter")).getSelectedItem());
        assertEquals(1, ((JComboBox<?>) field(printingAgain, "cmbPaper")).getSelectedIndex());
    }

    @Test
    void cancelTakesTheRowOffTheListAndOutOfTheJobs() throws Exception {
        Main.main(new String[]{request("sale", "INV-0001")});
        FrmDashboard dashboard = dashboard();
        waitForRows(dashboard, 1);
        String second = request("sadj", "SADJ-0001");
        onEdt(() -> {
            // Feeds the second request straight to the dashboard on the event thread instead of
            // through the temp file.
            dashboard.initData(second);
            return null;
        });
        List<PnlPrintList> rows = waitForRows(dashboard, 2);
        // Each row's index is its key in DesktopPrinting's job map, which the last checks use.
        int firstKey = field(rows.get(0), "index");
        int secondKey = field(rows.get(1), "index");

        clickLabel(field(rows.get(0), "lblCancel"));

        PnlPrintList left = waitForRows(dashboard, 1).get(0);
        assertEquals("Invoice Penyesuaian Stock", left.getPrintData().getName());
        // After the first row is cancelled, the remaining row is renumbered to "01".
        assertEquals("01", ((JLabel) field(left, "lblOrder")).getText());
        assertFalse(DesktopPrinting.getInstance().getMapPrintData().containsKey(firstKey));
        assertTrue(DesktopPrinting.getInstance().getMapPrintData().containsKey(secondKey));
    }
}
