/*
 * Puts the application in the operating system tray with an Open/Close popup menu, and opens the
 * dashboard window from the menu or from a left double-click on the icon. The constructor builds
 * the AWT parts, creates the listeners and attaches them, and then adds the menu items and the
 * icon to the tray. The program keeps one instance, obtained through getInstance.
 */
package com.galdenix.desktopprintingmain;

import com.galdenix.desktopprintingmain.ui.frame.FrmDashboard;
import com.galdenix.desktopprintingmain.util.IconUtil;

import java.awt.AWTException;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BeeSystemTray {

    private static final Logger loogger = LogManager.getLogger(BeeSystemTray.class);

    /**
     * Created lazily on the first getInstance call; later calls return the same object, so this
     * path adds the icon to the tray once.
     */
    private static BeeSystemTray beeSystemTray;

    public static BeeSystemTray getInstance() {
        if (beeSystemTray == null) {
            beeSystemTray = new BeeSystemTray();
        }
        return beeSystemTray;
    }

    private SystemTray tray;
    private PopupMenu popup;
    private TrayIcon trayIcon;

    private MenuItem opentItem, closeItem;

    private ActionListener actionListener;
    private MouseListener mouseListener;

    /**
     * The finally block runs setSystemTray even when one of the listener setup steps throws.
     */
    public BeeSystemTray() {
        try {
            initComponents();
            initListeners();
            addListeners();
        } finally {
            setSystemTray();
        }
    }

    private void initComponents() {
        popup = new PopupMenu();
        opentItem = new MenuItem("Open");
        closeItem = new MenuItem("Close");
        tray = SystemTray.getSystemTray();
        trayIcon = new TrayIcon(IconUtil.getInstance().getTrayIcon(), "Desktop Printing", popup);
    }

    private void initListeners() {
        // One listener serves both menu items and tells them apart by event source. Open shows the
        // dashboard singleton, and Close ends the JVM, which also runs any registered shutdown
        // hooks.
        actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == opentItem) {
                    FrmDashboard.getInstance().setVisible(true);
                } else if (e.getSource() == closeItem) {
                    System.exit(0);
                }
            }
        };
        mouseListener = new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only left-button clicks with a click count of two or more open the dashboard;
                // single clicks and other buttons do nothing here.
                if (e.getButton() == MouseEvent.BUTTON1) {
                    if (e.getClickCount() >= 2) {
                        FrmDashboard.getInstance().setVisible(true);
                    }
                }
            }

            // The remaining mouse callbacks are required by the MouseListener interface and have
            // no effect.
            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        };
    }

    private void addListeners() {
        opentItem.addActionListener(actionListener);
        closeItem.addActionListener(actionListener);
        trayIcon.addActionListener(actionListener);
        trayIcon.addMouseListener(mouseListener);
    }

    private void setSystemTray() {
        try {
            popup.add(opentItem);
            popup.add(closeItem);
            // SystemTray.add throws AWTException when the desktop has no usable tray; the error is
            // logged and the program continues without an icon.
            tray.add(trayIcon);
        } catch (AWTException ex) {
            loogger.error("Gagal tambah popup item : ", ex);
        }
    }
}
