/*
 * Lets the user pick, check and store the folder that holds design files, kept in preferences
 * under the key PREFERENCES_PATH_DESIGN. The constructor builds the widgets, wires one shared
 * listener object to both buttons, then loads the stored path into a read-only text field, warning
 * when a stored folder does not exist. Browse replaces the field's text only with a chosen folder
 * that exists, and Save writes whatever the field holds back to preferences before closing the
 * dialog. The text field is the only state passed between these steps, and nothing is persisted
 * until Save.
 */
package com.galdenix.desktopprintingmain.ui.dialog;

import com.galdenix.desktopprintingmain.DesktopPrinting;
import com.galdenix.desktopprintingmain.util.DialogBuilder;
import com.galdenix.desktopprintingmain.util.FileManager;
import com.galdenix.desktopprintingmain.util.IconUtil;
import com.galdenix.desktopprintingmain.util.PreferencesHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DlgSettting extends JDialog {

    /**
     * The three calls must stay in this order: addListeners needs the buttons that initComponents
     * creates, and setViews writes into the text field that initComponents creates. The
     * eventListeners field is already set here because field initializers run before the
     * constructor body.
     */
    public DlgSettting(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        addListeners();
        setViews();
    }

    
    private JButton btnBrowse;
    private JButton btnSave;
    private JLabel lblTitle;
    private JLabel lblDesignPath;
    private JPanel pnlMain;
    private JPanel pnlSetting;
    private JPanel pnlDesignPath;
    private JScrollPane scrollMain;
    private JTextField txtDesignPath;

    private ActionListener actionListener;
    private ChangeListener changeListener;

    private void initListeners() {

        actionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == btnBrowse) {
                    doBrowse();
                }
            }
        };

        changeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (e.getSource() == btnBrowse) {
                    DesktopPrinting.changeBtnColor(btnBrowse);
                }
            }
        };

    }
     
    private void initComponents() {

        scrollMain = new JScrollPane();
        pnlMain = new JPanel();
        pnlSetting = new JPanel();
        pnlDesignPath = new JPanel();
        txtDesignPath = new JTextField();
        btnBrowse = new JButton();
        lblDesignPath = new JLabel();
        lblTitle = new JLabel();
        btnSave = new JButton();

        // The dialog is fixed at 550 by 350 pixels, and closing it only disposes this window.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setMaximumSize(new Dimension(550, 350));
        setMinimumSize(new Dimension(550, 350));
        setResizable(false);

        scrollMain.setMaximumSize(new Dimension(550, 340));
        scrollMain.setMinimumSize(new Dimension(550, 340));
        scrollMain.setPreferredSize(new Dimension(550, 340));

        pnlMain.setBackground(new Color(255, 255, 255));
        pnlMain.setMinimumSize(new Dimension(385, 330));
        pnlMain.setPreferredSize(new Dimension(385, 330));
        pnlMain.setLayout(new GridBagLayout());

        pnlSetting.setBackground(new Color(255, 255, 255));
        // The titled border draws the "Setting" caption in bold Arial over a rounded 2-pixel line
        // in the same blue used for the other accents.
        pnlSetting.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(2, 131, 224), 2, true), "Setting", TitledBorder.LEFT, TitledBorder.TOP, new Font("Arial", 1, 14), new Color(2, 131, 224)));
        pnlSetting.setMaximumSize(new Dimension(200, 200));
        pnlSetting.setMinimumSize(new Dimension(200, 200));
        pnlSetting.setPreferredSize(new Dimension(200, 150));
        pnlSetting.setRequestFocusEnabled(false);
        pnlSetting.setLayout(new GridBagLayout());

        pnlDesignPath.setBackground(new Color(255, 255, 255));
        pnlDesignPath.setMaximumSize(new Dimension(150, 60));
        pnlDesignPath.setMinimumSize(new Dimension(150, 60));
        pnlDesignPath.setPreferredSize(new Dimension(150, 60));
        pnlDesignPath.setRequestFocusEnabled(false);
        pnlDesignPath.setLayout(new GridBagLayout());

        // Read-only, so the field only ever holds the stored preference or a folder picked in
        // doBrowse, and doSave saves one of those.
        txtDesignPath.setEditable(false);
        txtDesignPath.setBackground(new Color(255, 255, 255));
        txtDesignPath.setFont(new Font("Arial", 0, 13));
        txtDesignPath.setBorder(BorderFactory.createLineBorder(new Color(2, 131, 224), 2));
        txtDesignPath.setMaximumSize(new Dimension(330, 30));
        txtDesignPath.setMinimumSize(new Dimension(330, 30));
        txtDesignPath.setPreferredSize(new Dimension(330, 30));
        // Row 1 of pnlDesignPath holds the path field in column 0 and the Browse button in column
        // 1, 20 pixels to its right, under the label in row 0.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weighty = 1.0;
        pnlDesignPath.add(txtDesignPath, gridBagConstraints);

        btnBrowse.setBackground(new Color(2, 131, 224));
        btnBrowse.setFont(new Font("Arial", 1, 14));
        btnBrowse.setForeground(new Color(255, 255, 255));
        btnBrowse.setText("Browse");
        btnBrowse.setToolTipText("");
        btnBrowse.setBorder(null);
        // With the look-and-feel fill turned off, setOpaque(true) makes Swing paint the plain
        // background colour instead, which gives a flat blue button.
        btnBrowse.setContentAreaFilled(false);
        btnBrowse.setFocusPainted(false);
        btnBrowse.setMaximumSize(new Dimension(80, 30));
        btnBrowse.setMinimumSize(new Dimension(80, 30));
        btnBrowse.setOpaque(true);
        btnBrowse.setPreferredSize(new Dimension(80, 30));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        pnlDesignPath.add(btnBrowse, gridBagConstraints);

        lblDesignPath.setFont(new Font("Arial", 1, 14));
        lblDesignPath.setForeground(new Color(2, 131, 224));
        lblDesignPath.setText("Lokasi Desain");
        lblDesignPath.setMaximumSize(new Dimension(150, 15));
        lblDesignPath.setMinimumSize(new Dimension(150, 20));
        lblDesignPath.setPreferredSize(new Dimension(150, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The label spans the columns of row 1 so it sits above both the field and the button.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        pnlDesignPath.add(lblDesignPath, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(15, 15, 10, 15);
        // pnlDesignPath stretches across pnlSetting, which takes row 1 of pnlMain while the Save
        // button takes row 2.
        pnlSetting.add(pnlDesignPath, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 20, 20, 20);
        pnlMain.add(pnlSetting, gridBagConstraints);

        lblTitle.setFont(new Font("Arial", 1, 22));
        lblTitle.setForeground(new Color(2, 131, 224));
        lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
        lblTitle.setText("Konfigurasi Sistem");
        lblTitle.setToolTipText("");
        // The title keeps the default constraints, so GridBagLayout places it relative to the
        // components already added rather than at a fixed cell.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(30, 30, 30, 30);
        pnlMain.add(lblTitle, gridBagConstraints);

        btnSave.setBackground(new Color(2, 131, 224));
        btnSave.setFont(new Font("Arial", 1, 16));
        btnSave.setForeground(new Color(255, 255, 255));
        btnSave.setText("Save");
        btnSave.setBorder(null);
        btnSave.setBorderPainted(false);
        btnSave.setContentAreaFilled(false);
        btnSave.setFocusPainted(false);
        btnSave.setMaximumSize(new Dimension(100, 35));
        btnSave.setMinimumSize(new Dimension(100, 35));
        btnSave.setOpaque(true);
        btnSave.setPreferredSize(new Dimension(100, 35));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 30, 30, 30);
        pnlMain.add(btnSave, gridBagConstraints);

        scrollMain.setViewportView(pnlMain);

        getContentPane().add(scrollMain, BorderLayout.CENTER);

        // Sizes the window from the preferred sizes set above.
        pack();
    }


    /**
     * Initialised at declaration so it exists before the constructor calls addListeners; the
     * single instance serves as both action and change listener for both buttons.
     */
    private final EventListeners eventListeners = new EventListeners();

    /**
     * Dispatches by comparing the event source with the button fields, so an event from any other
     * component does nothing.
     */
    private class EventListeners implements ActionListener, ChangeListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            if (e.getSource() == btnBrowse) {
                doBrowse();

            } else if (e.getSource() == btnSave) {
                doSave();

            }
        }

        @Override
        public void stateChanged(ChangeEvent e) {
            // Change events fire on every button-model change such as rollover, press or arm, so
            // the colour update runs far more often than the click actions.
            if (e.getSource() == btnBrowse) {
                DesktopPrinting.changeBtnColor(btnBrowse);

            } else if (e.getSource() == btnSave) {
                DesktopPrinting.changeBtnColor(btnSave);

            }
        }
    }

    /**
     * Each button gets the same listener twice, once for clicks and once for model state changes.
     */
    private void addListeners() {
        btnBrowse.addActionListener(eventListeners);
        btnSave.addActionListener(eventListeners);

        btnBrowse.addChangeListener(eventListeners);
        btnSave.addChangeListener(eventListeners);
    }

    /**
     * Runs after initComponents, so txtDesignPath already exists when loadDesignPath writes to it.
     */
    private void setViews() {
        loadDesignPath();
        setIconImage(IconUtil.getInstance().getIconFrame());
    }

    /**
     * Reads the stored path, defaulting to an empty string when nothing is saved; the cast expects
     * the helper to hand back a String for this key. An empty path skips the existence check so a
     * first run shows no warning, while a missing non-empty path still fills the field after the
     * warning, so saving without browsing keeps it.
     */
    private void loadDesignPath() {
        String path = (String) PreferencesHelper.getInstance().get("PREFERENCES_PATH_DESIGN", "");

        if (!path.isEmpty()) {
            File file = new File(path);
            if (!file.exists()) {
                DialogBuilder.showWarningDialog("Peringatan", "Lokasi folder Desain tidak ditemukan. Harap periksa lokasi kembali.");
            }
        }

        txtDesignPath.setText(path);
    }

    /**
     * Seeds the chooser with the current field text. A null result leaves the field unchanged, and
     * a returned path that does not exist shows the warning and also leaves it unchanged.
     */
    private void doBrowse() {
        String path = FileManager.showDialogChooser(new File(txtDesignPath.getText()));

        if (path != null) {
            if (new File(path).exists()) {
                txtDesignPath.setText(path);
            } else {
                DialogBuilder.showWarningDialog("Peringatan", "Lokasi folder Desain tidak ditemukan. Harap periksa lokasi kembali.");
            }
        }
    }

    /**
     * Saves the field text, which can be empty when nothing was stored or chosen, then shows a
     * confirmation and disposes the dialog.
     */
    private void doSave() {
        try {
            PreferencesHelper.getInstance().save("PREFERENCES_PATH_DESIGN", txtDesignPath.getText());

        } finally {
            DialogBuilder.showSuccessDialog("Simpan Berhasil", "Konfigurasi telah berhasil disimpan.");
            dispose();
        }
    }
}
