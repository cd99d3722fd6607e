/*
 * Drives the dashboard's menus end to end against BeecloudServer, with each test starting the
 * program through Main.main. The tests cover choosing and saving the design folder, logging in to
 * download every template and then failing a single download, and the About and Report Support
 * dialogs. Each test checks its results on screen, in saved preferences and in files under
 * workDir.
 */
package com.galdenix.desktopprintingmain;

import com.galdenix.desktopprintingmain.ui.dialog.DlgAbout;
import com.galdenix.desktopprintingmain.ui.dialog.DlgJasperDownload;
import com.galdenix.desktopprintingmain.ui.dialog.DlgLogin;
import com.galdenix.desktopprintingmain.ui.dialog.DlgReportSupport;
import com.galdenix.desktopprintingmain.ui.dialog.DlgSettting;
import com.galdenix.desktopprintingmain.ui.frame.FrmDashboard;
import com.galdenix.desktopprintingmain.ui.panel.PnlJasperInfo;
import com.galdenix.desktopprintingmain.util.BeeConstants;
import com.galdenix.desktopprintingmain.util.ParserUtil;
import com.galdenix.desktopprintingmain.util.PreferencesHelper;

import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The menus: Local Setting, Download > Template Desain Nota, Help > About and Report Support. */
class MenuJobsTest extends DesktopTestBase {

    /**
     * JPasswordField extends JTextField, so it is excluded from the first search; the username
     * goes into the first plain text field and the password into the first password field.
     */
    static void login(DlgLogin dialog, String username, String password) throws Exception {
        onEdt(() -> {
            findAll(dialog, JTextField.class, field -> !(field instanceof JPasswordField)).get(0).setText(username);
            findAll(dialog, JPasswordField.class, field -> true).get(0).setText(password);
            return null;
        });
        click(dialog, "Login");
    }

    @Test
    void localSettingSavesTheDesignFolder() throws Exception {
        // With no arguments, the program shows the dashboard.
        Main.main(new String[0]);
        Path folder = Files.createDirectories(workDir.resolve("nota"));
        click(dashboard().getJMenuBar(), "Local Setting");
        DlgSettting setting = window(DlgSettting.class);

        click(setting, "Browse");
        // The chooser opens in its own dialog, so every showing window is searched for it.
        JFileChooser chooser = waitFor("file chooser", () -> Stream.of(Window.getWindows()).filter(Window::isShowing)
                .flatMap(w -> findAll((Container) w, JFileChooser.class, c -> true).stream()).findFirst().orElse(null));
        onEdt(() -> {
            chooser.setSelectedFile(folder.toFile());
            chooser.approveSelection();
            return null;
        });
        // Saving is only clicked once the chosen path has appeared in exactly one text field of
        // the settings dialog.
        waitFor("chosen folder", () -> findAll(setting, JTextField.class, f -> folder.toString().equals(f.getText())).size() == 1);
        click(setting, "Save");

        assertTrue(message().contains("Konfigurasi telah berhasil disimpan."));
        // The folder is saved under PREFERENCES_PATH_DESIGN.
        assertEquals(folder.toString(), PreferencesHelper.getInstance().get(BeeConstants.PREFERENCES_PATH_DESIGN, ""));
    }

    @Test
    void templateDownloadLogsInChoosesTheDatabaseAndDownloadsAll() throws Exception {
        Main.main(new String[0]);
        click(dashboard().getJMenuBar(), "Template Desain Nota");
        DlgLogin dlgLogin = window(DlgLogin.class);
        login(dlgLogin, "multi", "multi123");
        // This user has two databases, and the test selects the second row, index 1.
        JTable databases = find(dlgLogin, JTable.class, table -> table.getRowCount() == 2);
        onEdt(() -> {
            databases.setRowSelectionInterval(1, 1);
            return null;
        });
        click(dlgLogin, "Pilih");

        DlgJasperDownload download = window(DlgJasperDownload.class);
        // 17 rows, one for each template key; the check on the written files below compares the
        // same key set.
        waitFor("templates", () -> findAll(download, PnlJasperInfo.class, row -> true).size() == 17);
        click(download, "Download Semua");

        assertTrue(message().contains("Berhasil mengunduh template desain nota"));
        // Templates land in a folder named after the chosen database's company, under desain in
        // workDir.
        try (Stream<Path> files = Files.list(workDir.resolve("desain/CV Sinar Abadi"))) {
            assertEquals(BeeConstants.getInstance().getMapTemplateTitle().keySet(),
                    files.map(file -> file.getFileName().toString()).collect(java.util.stream.Collectors.toSet()));
        }
        // Each downloaded template leaves an entry in the download-history preference, 17 in all.
        assertEquals(17, ParserUtil.parseStringToMap((String) PreferencesHelper.getInstance()
                .get(BeeConstants.PREFERENCES_DOWNLOAD_HISTORY, "")).size());
        JProgressBar progress = find(download, JProgressBar.class, bar -> true);
        // A value of 17 means the bar counted every template.
        assertEquals(17, (int) onEdt(progress::getValue));
        for (PnlJasperInfo row : findAll(download, PnlJasperInfo.class, row -> true)) {
            // Every row shows ": " followed by a yyyy-mm-dd date and then a space.
            assertTrue(((JLabel) field(row, "lblLastDownload")).getText().matches(": \\d{4}-\\d\\d-\\d\\d .*"));
        }

        // the session ends elsewhere: the server refuses the next download, and the template stays
        tokens("multi", "multi123", "db_sinarabadi");
        PnlJasperInfo first = findAll(download, PnlJasperInfo.class, row -> true).get(0);
        JButton button = find(first, JButton.class, b -> "Download".equals(b.getText()));
        // The row buttons are re-enabled through invokeLater after a download, so the test waits
        // before clicking.
        waitFor("download enabled", button::isEnabled);
        click(first, "Download");
        assertTrue(answer("Tidak").contains("Template gagal diunduh"));
        // mismatch returns -1 for identical files, so the template written earlier is still byte
        // for byte the stub's invoice.jrxml.
        assertEquals(-1, Files.mismatch(workDir.resolve("desain/CV Sinar Abadi").resolve((String) field(first, "jasperFile")),
                STUB_DATA.resolve("templates/invoice.jrxml")));
    }

    @Test
    void helpMenuShowsTheVersionChecksItAndOpensReportSupport() throws Exception {
        Main.main(new String[0]);
        FrmDashboard dashboard = dashboard();
        click(dashboard.getJMenuBar(), "About");
        DlgAbout about = window(DlgAbout.class);
        // The About dialog shows version 3.0.2.
        assertTrue(text(about).contains("3.0.2"));

        click(about, "Cek Versi Terbaru");
        assertTrue(message().contains("adalah versi terbaru"));
        // Making the server report 3.1.0 turns the same check into a new-version message;
        // closeWindows clears the property again.
        System.setProperty("stub.version", "3.1.0");
        click(about, "Cek Versi Terbaru");
        assertTrue(message().contains("Versi baru Desktop Printing telah tersedia"));
        onEdt(() -> {
            about.dispose();
            return null;
        });

        click(dashboard.getJMenuBar(), "Report Support");
        DlgReportSupport support = window(DlgReportSupport.class);
        assertTrue(text(support).contains("support Beecloud"));
        click(support, "Close");
        waitFor("report support closed", () -> !support.isShowing());
    }
}
