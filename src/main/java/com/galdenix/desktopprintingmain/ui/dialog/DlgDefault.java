/*
 * Base message dialog: an icon and a message in the top row and a strip of buttons below, each of
 * which closes the dialog. The constructor creates components, then the shared listeners, then the
 * positive button through addButton, then applies views; addButton reads the listener fields and
 * setViews makes btnPositive the Enter-key default, so this order is required. Subclasses add more
 * buttons with addButton and learn which one was pressed by overriding onButton, which runs just
 * before dispose.
 */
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
    private JPanel pnlButton;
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
        pnlButton = new JPanel();
        lblIcon = new JLabel();
        lblMessage = new JLabel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        pnlMain.setBackground(new Color(255, 255, 255));
        pnlMain.setLayout(new GridBagLayout());

        // Column 0 holds the icon and column 1 the message, with weightx 1 so it takes any spare
        // width; the button strip spans both columns below and anchors to the right.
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

        // pnlButton keeps JPanel's default FlowLayout, so buttons appear left to right in the
        // order addButton is called: positive first, then any a subclass adds.
        pnlButton.setBackground(new Color(255, 255, 255));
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

    private void initListeners() {
        actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The source is always a button made by addButton, since only addButton registers
                // this private listener; onButton runs before dispose so a subclass can record the
                // choice while the dialog still exists.
                onButton((JButton) e.getSource());
                dispose();
            }
        };

        changeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // The cast holds for the same reason: only addButton attaches this listener.
                DesktopPrinting.changeBtnColor((JButton) e.getSource());
            }
        };
    }

    private void addListeners() {
        btnPositive = addButton();
    }

    //A button that closes the dialog, in the blue of the program
    protected JButton addButton() {
        JButton button = new JButton();
        button.setBackground(new Color(2, 131, 224));
        button.setFont(new Font("Arial", 1, 14));
        button.setForeground(new Color(255, 255, 255));
        button.setBorder(null);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setOpaque(true);
        button.setPreferredSize(new Dimension(90, 32));
        // Both listeners are the dialog's shared instances; calling addButton before initListeners
        // would pass null, which Swing ignores, and the button would neither close the dialog nor
        // recolour.
        button.addActionListener(actionListener);
        button.addChangeListener(changeListener);
        pnlButton.add(button);
        return button;
    }

    //Called before the dialog closes on a button
    protected void onButton(JButton button) {
    }

    protected JButton getPositiveButton() {
        return btnPositive;
    }

    private void setViews() {
        setIconImage(IconUtil.getInstance().getIconFrame());
        // Enter anywhere in the dialog triggers the positive button, closing it with the positive
        // choice.
        getRootPane().setDefaultButton(btnPositive);
    }

    @Override
    public void setVisible(boolean visible) {
        // Packing and centring on every show lets text and icons set after construction resize the
        // dialog; hiding skips both steps.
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
        // Wrapping in html lets JLabel render several lines, with each \n turned into <br>: "a\nb"
        // becomes "<html>a<br>b</html>". Other markup in the message is rendered as HTML too, and
        // a null message throws NullPointerException from replace.
        lblMessage.setText("<html>" + message.replace("\n", "<br>") + "</html>");
    }

    public void setMessageIcon(Icon icon) {
        lblIcon.setIcon(icon);
    }
}
