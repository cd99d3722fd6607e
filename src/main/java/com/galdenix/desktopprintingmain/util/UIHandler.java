/*
 * Switches Swing to the installed look and feel whose display name equals the given name, and logs
 * load failures instead of throwing them.
 */
package com.galdenix.desktopprintingmain.util;

import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UIHandler {

    private static final Logger loogger = LogManager.getLogger(UIHandler.class);

    public static void setUI(String name) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                // Only the first match is applied, and an unmatched name changes nothing.
                if (name.equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ReflectiveOperationException | javax.swing.UnsupportedLookAndFeelException ex) {
            loogger.error("Gagal memuat tampilan " + name + " : ", ex);
        }
    }
}
