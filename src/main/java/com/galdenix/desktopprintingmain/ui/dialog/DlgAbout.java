/*
 * About dialog showing the program name, the running version from BeeConstants.PROGRAM_VERSION and
 * a button that checks for a newer release. Clicking the button puts up the wait cursor and starts
 * a GetCheckVersion worker that receives this dialog. showDialogUpdated and showDialogDownload
 * queue their message boxes through SwingUtilities.invokeLater, so they may be called off the
 * event thread, for example from that worker. The constructor builds components first, then
 * creates the listeners, then attaches them, then centres the packed window.
 */
package com.galdenix.desktopprintingmain.ui.dialog;

import com.galdenix.desktopprintingmain.DesktopPrinting;
import com.galdenix.desktopprintingmain.bl.api.get.GetCheckVersion;
import com.galdenix.desktopprintingmain.util.BeeConstants;
import com.galdenix.desktopprintingmain.util.DialogBuilder;
import com.galdenix.desktopprintingmain.util.IconUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DlgAbout extends JDialog {

    private JPanel pnlMain;
    private JLabel lblName;
    private JLabel lblVersion;
    private JButton btnCheckVersion;

    private ActionListener actionListener;
    private ChangeListener changeListener;

    /**
     * The order matters: a listener attached before initListeners would still be null, which Swing
     * ignores, leaving the button without click handling or recolouring.
     */
    public DlgAbout(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        initListeners();
        addListeners();
        setViews();
    }

    private void initComponents() {
        pnlMain = new JPanel();
        lblName = new JLabel();
        lblVersion = new JLabel();
        btnCheckVersion = new JButton();

        // Closing through the window frame disposes the dialog rather than only hiding it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        pnlMain.setBackground(new Color(255, 255, 255));
        pnlMain.setLayout(new GridBagLayout());

        // Font style 1 is Font.BOLD and 0 is Font.PLAIN; the blue RGB(2, 131, 224) is the accent
        // colour used by every dialog and panel here.
        lblName.setFont(new Font("Arial", 1, 22));
        lblName.setForeground(new Color(2, 131, 224));
        lblName.setText("Desktop Printing (Beecloud 3.0)");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Rows are stacked in one column with gridy 0, 1 and 2; each row's insets give 30 px side
        // margins, and its bottom inset sets the gap to the next row.
        gridBagConstraints.insets = new Insets(30, 30, 10, 30);
        pnlMain.add(lblName, gridBagConstraints);

        lblVersion.setFont(new Font("Arial", 0, 14));
        lblVersion.setText("Versi " + BeeConstants.PROGRAM_VERSION);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 30, 20, 30);
        pnlMain.add(lblVersion, gridBagConstraints);

        btnCheckVersion.setBackground(new Color(2, 131, 224));
        btnCheckVersion.setFont(new Font("Arial", 1, 14));
        btnCheckVersion.setForeground(new Color(255, 255, 255));
        btnCheckVersion.setText("Cek Versi Terbaru");
        // With no border, no content-area fill and opaque set, the button paints as a flat block
        // of its background colour.
        btnCheckVersion.setBorder(null);
        btnCheckVersion.setBorderPainted(false);
        btnCheckVersion.setContentAreaFilled(false);
        btnCheckVersion.setFocusPainted(false);
        btnCheckVersion.setOpaque(true);
        btnCheckVersion.setPreferredSize(new Dimension(160, 35));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 30, 30, 30);
        pnlMain.add(btnCheckVersion, gridBagConstraints);

        getContentPane().add(pnlMain, BorderLayout.CENTER);

        // pack sizes the dialog from the preferred sizes above; setViews centres it afterwards,
        // which needs that final size.
        pack();
    }

    private void initListeners() {
        actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == btnCheckVersion) {
                    doCheckVersion();
                }
            }
        };

        changeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // A ChangeListener on a button fires on every model change, such as rollover,
                // press and release, so the colour is recomputed on each of them.
                if (e.getSource() == btnCheckVersion) {
                    DesktopPrinting.changeBtnColor(btnCheckVersion);
                }
            }
        };
    }

    private void addListeners() {
        btnCheckVersion.addActionListener(actionListener);
        btnCheckVersion.addChangeListener(changeListener);
    }

    private void setViews() {
        setIconImage(IconUtil.getInstance().getIconFrame());
        // A null argument centres the dialog on the screen rather than on the parent frame.
        setLocationRelativeTo(null);
    }

    private void doCheckVersion() {
        // The wait cursor goes up before the worker starts, so the feedback appears while the
        // check runs in the background.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        new GetCheckVersion(this).start();
    }

    /**
     * May be called from a background thread: the message box is queued onto the event dispatch
     * thread with invokeLater rather than shown directly.
     */
    public void showDialogUpdated() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                DialogBuilder.showInfoDialog("Cek Versi", "Desktop Printing versi " + BeeConstants.PROGRAM_VERSION + " adalah versi terbaru.");
            }
        });
    }

    /**
     * Same queuing as showDialogUpdated, with a message that a newer version is available for
     * download.
     */
    public void showDialogDownload() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                DialogBuilder.showInfoDialog("Cek Versi", "Versi baru Desktop Printing telah tersedia.\nSilakan unduh versi terbaru dari Beecloud.");
            }
        });
    }
}
