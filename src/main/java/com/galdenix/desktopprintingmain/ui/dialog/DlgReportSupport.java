/*
 * Support dialog with a help icon and a Close button, telling the user how to reach support and to
 * include the running program version.
 */
package com.galdenix.desktopprintingmain.ui.dialog;

import com.galdenix.desktopprintingmain.util.BeeConstants;
import com.galdenix.desktopprintingmain.util.IconUtil;

import java.awt.Color;
import java.awt.Frame;

public class DlgReportSupport extends DlgDefault {

    public DlgReportSupport(Frame parent, boolean modal) {
        super(parent, modal);
        setPositivetText("Close");
        setMessageIcon(IconUtil.getInstance().getIcon(BeeConstants.ICON_HELP, 50, new Color(2, 131, 224)));
        // PROGRAM_VERSION is read when the dialog is built, so the text shows the version of the
        // running program.
        setMessageText("Butuh bantuan atau menemukan masalah pada Desktop Printing?\n"
                + "Hubungi tim support Beecloud melalui menu bantuan pada aplikasi web Beecloud 3.0.\n"
                + "Sertakan versi program (" + BeeConstants.PROGRAM_VERSION + ") dan uraian masalah yang anda alami.");
    }
}
