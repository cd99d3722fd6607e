/*
 * Supplies application images and font-based icons. A lazily created singleton registers the three
 * icon fonts with IconFontSwing on first use, and getIcon depends on that registration to build
 * glyphs. getIconFrame and getTrayIcon load the same 48x48 logo from the classpath, and
 * getTrayIcon scales it to the system tray size.
 */
package com.galdenix.desktopprintingmain.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.Icon;

import jiconfont.icons.FontAwesome;
import jiconfont.icons.GoogleMaterialDesignIcons;
import jiconfont.icons.typicons.Typicons;
import jiconfont.swing.IconFontSwing;

public class IconUtil {

    /**
     * The single shared instance, read and assigned only inside the synchronized getInstance.
     */
    private static IconUtil iconUtils;

    /**
     * Being synchronized means two threads calling at once cannot both see null and register the
     * fonts twice.
     */
    public static synchronized IconUtil getInstance() {

        if (iconUtils == null) {
            iconUtils = new IconUtil();

            // The fonts are registered once, right after the instance is created, so any later
            // getIcon call can build glyphs from all three sets.
            IconFontSwing.register(FontAwesome.getIconFont());
            IconFontSwing.register(GoogleMaterialDesignIcons.getIconFont());
            IconFontSwing.register(Typicons.getIconFont());
        }

        return iconUtils;

    }

    public Image getIconFrame() {

        // With the leading slash, the name is looked up from the classpath root; getResource
        // returns null if it is absent.
        URL imageURL = getClass().getResource("/Icon Logo Beecloud 48x48 PNG.png");
        // Toolkit.getImage may load the pixels lazily, so the returned Image can still be loading
        // when it is first drawn.
        return Toolkit.getDefaultToolkit().getImage(imageURL);

    }
    
    public Image getTrayIcon() {

        // SystemTray.getSystemTray throws UnsupportedOperationException on platforms without a
        // tray.
        Dimension trayIconSize = SystemTray.getSystemTray().getTrayIconSize();
        URL imageURL = getClass().getResource("/Icon Logo Beecloud 48x48 PNG.png");
        Image image = Toolkit.getDefaultToolkit().getImage(imageURL);
        // Scales to the size the tray reports, e.g. a 16x16 tray turns the 48x48 logo into a 16x16
        // image with smooth filtering.
        return image.getScaledInstance((int) trayIconSize.getWidth(), (int) trayIconSize.getHeight(), Image.SCALE_SMOOTH);

    }

    /**
     * Maps an icon constant to a glyph from one of the registered fonts at the given pixel size
     * and colour; an id not listed falls to default and yields null.
     */
    public Icon getIcon(int iconId, int size, Color color) {

        Icon icon = null;

        // Case labels must be compile-time constants, so each BeeConstants ICON_ value used here
        // is a constant int.
        switch (iconId) {

            case BeeConstants.ICON_PRINT:
                icon = IconFontSwing.buildIcon(GoogleMaterialDesignIcons.PRINT, size, color);
                break;
            case BeeConstants.ICON_SAVE:
                icon = IconFontSwing.buildIcon(GoogleMaterialDesignIcons.SAVE, size, color);
                break;
            case BeeConstants.ICON_ERROR:
                icon = IconFontSwing.buildIcon(FontAwesome.TIMES_CIRCLE_O, size, color);
                break;
            case BeeConstants.ICON_WARNING:
                icon = IconFontSwing.buildIcon(Typicons.WARNING, size, color);
                break;
            case BeeConstants.ICON_INFO:
                icon = IconFontSwing.buildIcon(GoogleMaterialDesignIcons.INFO, size, color);
                break;
            case BeeConstants.ICON_HELP:
                icon = IconFontSwing.buildIcon(GoogleMaterialDesignIcons.HELP, size, color);
                break;
            case BeeConstants.ICON_SUCCESS:
                icon = IconFontSwing.buildIcon(GoogleMaterialDesignIcons.CHECK_CIRCLE, size, color);
                break;
            case BeeConstants.ICON_CIRCLE:
                icon = IconFontSwing.buildIcon(FontAwesome.CIRCLE, size, color);
                break;
            case BeeConstants.ICON_VIEW:
                icon = IconFontSwing.buildIcon(FontAwesome.EYE, size, color);
                break;
            case BeeConstants.ICON_REMOVE:
                icon = IconFontSwing.buildIcon(FontAwesome.TIMES, size, color);
                break;
            default:
                break;
        }

        return icon;

    }

}
