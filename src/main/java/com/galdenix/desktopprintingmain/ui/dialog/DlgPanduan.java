/*
 * Help dialog listing four numbered setup and printing steps, with an info icon and the single
 * Close button inherited from DlgDefault.
 */
package com.galdenix.desktopprintingmain.ui.dialog;

import com.galdenix.desktopprintingmain.util.BeeConstants;
import com.galdenix.desktopprintingmain.util.IconUtil;

import java.awt.Color;
import java.awt.Frame;

public class DlgPanduan extends DlgDefault {

    public DlgPanduan(Frame parent, boolean modal) {
        super(parent, modal);
        setPositivetText("Close");
        setMessageIcon(IconUtil.getInstance().getIcon(BeeConstants.ICON_INFO, 50, new Color(2, 131, 224)));
        // Each \n becomes a line break through setMessageText, and DlgDefault.setVisible repacks,
        // so the dialog grows to fit the text.
        setMessageText("1. Simpan lokasi folder desain pada menu Setting > Local Setting.\n"
                + "2. Unduh template desain nota pada menu Download > Template Desain Nota.\n"
                + "3. Cetak nota dari Beecloud: nota akan muncul pada daftar cetak.\n"
                + "4. Pilih printer, ukuran kertas dan orientasi, lalu tekan Print.");
    }
}
