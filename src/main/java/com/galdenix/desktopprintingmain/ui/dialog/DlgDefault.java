package com.galdenix.desktopprintingmain.ui.dialog;

import com.galdenix.desktopprintingmain.DesktopPrinting;
import com.galdenix.desktopprintingmain.util.IconUtil;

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

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DlgDefault extends JDialog {

    private JPanel pnlMain;
    private JLabel lblIcon;
    private JLabel lblMessage;
    private JButton btnPositive;

    private ActionListener actionListener;
    private ChangeListener changeListener;

    public DlgDefault(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        initListeners();
        addListeners();
        setViews();
    }

    private void initComponents() {
        pnlMain = new JPanel();
        lblIcon = new JLabel();
        lblMessage = new JLabel();
        btnPositive = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        pnlMain.setBackground(new Color(255, 255, 255));
        pnlMain.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(25, 25, 15, 15);
        pnlMain.add(lblIcon, gridBagConstraints);

        lblMessage.setFont(new Font("Arial", 0, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(25, 0, 15, 25);
        pnlMain.add(lblMessage, gridBagConstraints);

        btnPositive.setBackground(new Color(2, 131, 224));
        btnPositive.setFont(new Font("Arial", 1, 14));
        btnPositive.setForeground(new Color(255, 255, 255));
        btnPositive.setBorder(null);
        btnPositive.setBorderPainted(false);
        btnPositive.setContentAreaFilled(false);
        btnPositive.setFocusPainted(false);
        btnPositive.setOpaque(true);
        btnPositive.setPreferredSize(new Dimension(90, 32));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 25, 20, 25);
        pnlMain.add(btnPositive, gridBagConstraints);

        getContentPane().add(pnlMain, BorderLayout.CENTER);

        pack();
    }

    private void initListeners() {
        actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == btnPositive) {
                    dispose();
                }
            }
        };

        changeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (e.getSource() == btnPositive) {
                    DesktopPrinting.changeBtnColor(btnPositive);
                }
            }
        };
    }

    private void addListeners() {
        btnPositive.addActionListener(actionListener);
        btnPositive.addChangeListener(changeListener);
    }

    private void setViews() {
        setIconImage(IconUtil.getInstance().getIconFrame());
        getRootPane().setDefaultButton(btnPositive);
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            pack();
            setLocationRelativeTo(null);
        }
        super.setVisible(visible);
    }

    public void setPositivetText(String text) {
        btnPositive.setText(text);
    }

    public void setMessageText(String message) {
        lblMessage.setText("<html>" + message.replace("\n", "<br>") + "</html>");
    }

    public void setMessageIcon(Icon icon) {
        lblIcon.setIcon(icon);
    }
}
