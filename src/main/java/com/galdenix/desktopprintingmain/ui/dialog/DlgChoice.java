package com.galdenix.desktopprintingmain.ui.dialog;

import com.galdenix.desktopprintingmain.DesktopPrinting;
import com.galdenix.desktopprintingmain.util.BeeConstants;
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

public class DlgChoice extends JDialog {

    private JPanel pnlMain;
    private JPanel pnlButton;
    private JLabel lblIcon;
    private JLabel lblMessage;
    private JButton btnPositive;
    private JButton btnNegative;

    private ActionListener actionListener;
    private ChangeListener changeListener;

    //Closing the window answers negative
    private int result = BeeConstants.DIALOG_RESULT_NEGATIVE;

    public DlgChoice(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        initListeners();
        addListeners();
        setViews();
    }

    private void initComponents() {
        pnlMain = new JPanel();
        pnlButton = new JPanel();
        lblIcon = new JLabel();
        lblMessage = new JLabel();
        btnPositive = new JButton();
        btnNegative = new JButton();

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

        pnlButton.setBackground(new Color(255, 255, 255));
        initButton(btnPositive);
        initButton(btnNegative);
        pnlButton.add(btnPositive);
        pnlButton.add(btnNegative);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 25, 15, 20);
        pnlMain.add(pnlButton, gridBagConstraints);

        getContentPane().add(pnlMain, BorderLayout.CENTER);

        pack();
    }

    private void initButton(JButton button) {
        button.setBackground(new Color(2, 131, 224));
        button.setFont(new Font("Arial", 1, 14));
        button.setForeground(new Color(255, 255, 255));
        button.setBorder(null);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setOpaque(true);
        button.setPreferredSize(new Dimension(90, 32));
    }

    private void initListeners() {
        actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == btnPositive) {
                    result = BeeConstants.DIALOG_RESULT_POSITIVE;
                    dispose();
                } else if (e.getSource() == btnNegative) {
                    result = BeeConstants.DIALOG_RESULT_NEGATIVE;
                    dispose();
                }
            }
        };

        changeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                DesktopPrinting.changeBtnColor((JButton) e.getSource());
            }
        };
    }

    private void addListeners() {
        btnPositive.addActionListener(actionListener);
        btnNegative.addActionListener(actionListener);
        btnPositive.addChangeListener(changeListener);
        btnNegative.addChangeListener(changeListener);
    }

    private void setViews() {
        setIconImage(IconUtil.getInstance().getIconFrame());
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

    public void setNegativetText(String text) {
        btnNegative.setText(text);
    }

    public void setMessageText(String message) {
        lblMessage.setText("<html>" + message.replace("\n", "<br>") + "</html>");
    }

    public void setMessageIcon(Icon icon) {
        lblIcon.setIcon(icon);
    }

    public int getResult() {
        return result;
    }
}
