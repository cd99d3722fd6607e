/*
 * Static helpers that open the application's dialogs one at a time. Each helper creates a
 * throwaway JFrame that is never shown and serves only as the dialog's owner. It then sets the
 * title, text and icon on the dialog, shows it and disposes the frame. The four message helpers
 * differ only in the icon constant and colour they pass to IconUtil. The choice and login helpers
 * read a result from the dialog once setVisible has returned, so the caller receives what the user
 * entered.
 */
package com.galdenix.desktopprintingmain.util;

import com.galdenix.desktopprintingmain.ui.dialog.DlgAbout;
import com.galdenix.desktopprintingmain.ui.dialog.DlgChoice;
import com.galdenix.desktopprintingmain.ui.dialog.DlgDefault;
import com.galdenix.desktopprintingmain.ui.dialog.DlgJasperDownload;
import com.galdenix.desktopprintingmain.ui.dialog.DlgLogin;
import com.galdenix.desktopprintingmain.ui.dialog.DlgPanduan;
import com.galdenix.desktopprintingmain.ui.dialog.DlgReportSupport;
import com.galdenix.desktopprintingmain.ui.dialog.DlgSettting;

import java.awt.Color;

import javax.swing.JFrame;

public class DialogBuilder {

    /**
     * Shows a single-button error message: title and message go straight to the dialog, and the
     * icon is the error glyph at 50 pixels in red (203, 58, 49).
     */
    public static void showErrorDialog(String title, String message) {

        // A new frame is created on every call so the dialog has an owner even when no main window
        // exists; disposing it at the end releases its native resources.
        JFrame frame = new JFrame();
        DlgDefault dlgError = new DlgDefault(frame, true);
        // Passing null centres the dialog on the screen rather than on the invisible owner frame.
        dlgError.setLocationRelativeTo(null);
        dlgError.setTitle(title);
        dlgError.setPositivetText("Close");
        dlgError.setMessageText(message);
        dlgError.setMessageIcon(IconUtil.getInstance().getIcon(BeeConstants.ICON_ERROR, 50, new Color(203, 58, 49)));
        // For a modal JDialog, setVisible(true) blocks until the dialog is hidden, so the frame is
        // disposed only after the user has closed the dialog.
        dlgError.setVisible(true);
        dlgError.pack();
        frame.dispose();

    }

    /**
     * Same flow as showErrorDialog, with the warning glyph in yellow (255, 204, 49).
     */
    public static void showWarningDialog(String title, String message) {

        JFrame frame = new JFrame();
        DlgDefault dlgWarning = new DlgDefault(frame, true);
        dlgWarning.setLocationRelativeTo(null);
        dlgWarning.setTitle(title);
        dlgWarning.setPositivetText("Close");
        dlgWarning.setMessageText(message);
        dlgWarning.setMessageIcon(IconUtil.getInstance().getIcon(BeeConstants.ICON_WARNING, 50, new Color(255, 204, 49)));
        dlgWarning.setVisible(true);
        dlgWarning.pack();
        frame.dispose();

    }

    /**
     * Same flow as showErrorDialog, with the info glyph in blue (2, 131, 224).
     */
    public static void showInfoDialog(String title, String message) {

        JFrame frame = new JFrame();
        DlgDefault dlgInfo = new DlgDefault(frame, true);
        dlgInfo.setLocationRelativeTo(null);
        dlgInfo.setTitle(title);
        dlgInfo.setPositivetText("Close");
        dlgInfo.setMessageText(message);
        dlgInfo.setMessageIcon(IconUtil.getInstance().getIcon(BeeConstants.ICON_INFO, 50, new Color(2, 131, 224)));
        dlgInfo.setVisible(true);
        dlgInfo.pack();
        frame.dispose();

    }

    /**
     * Same single-button layout as the info dialog, with a green (56, 174, 88) check-circle glyph.
     */
    public static void showSuccessDialog(String title, String message) {

        JFrame frame = new JFrame();
        DlgDefault dlgInfo = new DlgDefault(frame, true);
        dlgInfo.setLocationRelativeTo(null);
        dlgInfo.setTitle(title);
        dlgInfo.setPositivetText("Close");
        dlgInfo.setMessageText(message);
        dlgInfo.setMessageIcon(IconUtil.getInstance().getIcon(BeeConstants.ICON_SUCCESS, 50, new Color(56, 174, 88)));
        dlgInfo.setVisible(true);
        dlgInfo.pack();
        frame.dispose();

    }

    /**
     * Asks a two-button question and returns the dialog's result code; the meaning of each code is
     * set by DlgChoice.
     */
    public static int showChoiceDialog(String title, String message) {

        JFrame frame = new JFrame();
        DlgChoice dlgChoice = new DlgChoice(frame, true);
        dlgChoice.setLocationRelativeTo(null);
        dlgChoice.setTitle(title);
        dlgChoice.setPositivetText("Ya");
        dlgChoice.setNegativetText("Tidak");
        dlgChoice.setMessageText(message);
        dlgChoice.setMessageIcon(IconUtil.getInstance().getIcon(BeeConstants.ICON_HELP, 50, new Color(2, 131, 224)));
        dlgChoice.setVisible(true);
        dlgChoice.pack();
        // dispose releases only the native window, so the dialog object is still reachable through
        // the local variable for the getResult call below.
        dlgChoice.dispose();
        frame.dispose();

        return dlgChoice.getResult();

    }

    /**
     * Only the title and position are set here; all content comes from DlgAbout itself.
     */
    public static void showAboutDialog() {

        JFrame frame = new JFrame();
        DlgAbout dlgAbout = new DlgAbout(frame, true);
        dlgAbout.setLocationRelativeTo(null);
        dlgAbout.setTitle("About");
        dlgAbout.setVisible(true);
        dlgAbout.pack();
        frame.dispose();

    }

    /**
     * Same pattern as showAboutDialog, with DlgReportSupport supplying its own content.
     */
    public static void showReportSupportDialog() {

        JFrame frame = new JFrame();
        DlgReportSupport dlgReportSupport = new DlgReportSupport(frame, true);
        dlgReportSupport.setLocationRelativeTo(null);
        dlgReportSupport.setTitle("Report Support");
        dlgReportSupport.setVisible(true);
        dlgReportSupport.pack();
        frame.dispose();

    }

    public static void showPanduanDialog() {

        // UIHandler runs before any component in this method is built, because Swing components
        // take the look and feel that is current when they are created.
        UIHandler.setUI("Nimbus");

        JFrame frame = new JFrame();
        DlgPanduan dlgPanduan = new DlgPanduan(frame, true);
        dlgPanduan.setLocationRelativeTo(null);
        dlgPanduan.setTitle("Panduan");
        // pack is not called here, so the dialog keeps whatever size its own constructor gave it.
        dlgPanduan.setVisible(true);
        frame.dispose();

    }

    public static void showDownloadJasperDialog(String apiKey, String cmpName) {

        JFrame frame = new JFrame();
        // apiKey and cmpName are passed unchanged to the dialog's constructor.
        DlgJasperDownload dlgJasperDownload = new DlgJasperDownload(frame, true, apiKey, cmpName);
        dlgJasperDownload.setLocationRelativeTo(null);
        dlgJasperDownload.setTitle("Download Template Desain Nota");
        dlgJasperDownload.setVisible(true);
        frame.dispose();

    }

    public static void showLocalSettingDialog() {

        JFrame frame = new JFrame();
        // Opens the settings dialog; whatever it saves is handled inside DlgSettting.
        DlgSettting dlgLocalSetting = new DlgSettting(frame, true);
        dlgLocalSetting.setLocationRelativeTo(null);
        dlgLocalSetting.setTitle("Local Setting");
        dlgLocalSetting.setVisible(true);
        frame.dispose();

    }

    /**
     * Returns the String array that DlgLogin reports once it closes; its contents, and whether it
     * can be null, are decided by DlgLogin.
     */
    public static String[] showLoginDialog() {

        JFrame frame = new JFrame();
        DlgLogin dlgLogin = new DlgLogin(frame, true);
        dlgLogin.setLocationRelativeTo(null);
        dlgLogin.setTitle("Login Beecloud 3.0");
        dlgLogin.setVisible(true);
        dlgLogin.dispose();
        frame.dispose();

        return dlgLogin.getResult();

    }

   

}
