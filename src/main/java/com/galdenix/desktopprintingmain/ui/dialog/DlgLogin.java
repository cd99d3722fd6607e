/*
 * Login dialog built as three cards in one CardLayout: the credential form, a loading panel and a
 * database list panel. doLogin copies the form into a LoginPost, switches to the loading card and
 * starts a PostLogin with this dialog. The two doneLogin overloads either return to the form with
 * an error box or fill the database table and show that card. done stores an API key and company
 * name and disposes the dialog, after which getResult returns them; methods that may run off the
 * event thread queue their Swing work with invokeLater.
 */
package com.galdenix.desktopprintingmain.ui.dialog;

import com.galdenix.desktopprintingmain.DesktopPrinting;
import com.galdenix.desktopprintingmain.bl.api.post.PostLogin;
import com.galdenix.desktopprintingmain.bl.model.net.LoginPost;
import com.galdenix.desktopprintingmain.bl.model.net.LoginReturn;
import com.galdenix.desktopprintingmain.ui.panel.PnlDatabase;
import com.galdenix.desktopprintingmain.ui.panel.PnlLoading;
import com.galdenix.desktopprintingmain.util.DialogBuilder;
import com.galdenix.desktopprintingmain.util.IconUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DlgLogin extends JDialog {

    /**
     * Card names must match between the add calls in initComponents and every cardLayout.show
     * call; CardLayout ignores a show with an unknown name.
     */
    private static final String CARD_LOGIN = "CARD_LOGIN";
    private static final String CARD_LOADING = "CARD_LOADING";
    private static final String CARD_DATABASE = "CARD_DATABASE";

    private JPanel pnlMain;
    private JPanel pnlLogin;
    private PnlLoading pnlLoading;
    private PnlDatabase pnlDatabase;
    private CardLayout cardLayout;
    private JLabel lblTitle;
    private JLabel lblUsername;
    private JLabel lblPassword;
    private JTextField txtUsername;
    private JPasswordField txtPassword;
    private JButton btnLogin;

    private ActionListener actionListener;
    private ChangeListener changeListener;

    //{apiKey, cmpName}: both stay null when the dialog is closed without a login
    private String apiKey;
    private String cmpName;

    public DlgLogin(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        initListeners();
        addListeners();
        setViews();
    }

    private void initComponents() {
        cardLayout = new CardLayout();
        pnlMain = new JPanel(cardLayout);
        pnlLogin = new JPanel();
        pnlLoading = new PnlLoading();
        // The database panel receives this dialog, so it can reach public methods here such as
        // done, showLoading and changeLoadingText.
        pnlDatabase = new PnlDatabase(this);
        lblTitle = new JLabel();
        lblUsername = new JLabel();
        lblPassword = new JLabel();
        txtUsername = new JTextField();
        txtPassword = new JPasswordField();
        btnLogin = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        // Fixed preferred size for the card panel, so all three cards share this 550 by 400 area
        // instead of CardLayout sizing it to the largest card.
        pnlMain.setPreferredSize(new Dimension(550, 400));

        pnlLogin.setBackground(new Color(255, 255, 255));
        pnlLogin.setLayout(new GridBagLayout());

        lblTitle.setFont(new Font("Arial", 1, 22));
        lblTitle.setForeground(new Color(2, 131, 224));
        lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
        lblTitle.setText("Login Beecloud");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(30, 30, 30, 30);
        pnlLogin.add(lblTitle, gridBagConstraints);

        initLabel(lblUsername, "Username");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        pnlLogin.add(lblUsername, gridBagConstraints);

        initField(txtUsername);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 0, 15, 0);
        pnlLogin.add(txtUsername, gridBagConstraints);

        initLabel(lblPassword, "Password");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        pnlLogin.add(lblPassword, gridBagConstraints);

        initField(txtPassword);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(0, 0, 25, 0);
        pnlLogin.add(txtPassword, gridBagConstraints);

        btnLogin.setBackground(new Color(2, 131, 224));
        btnLogin.setFont(new Font("Arial", 1, 16));
        btnLogin.setForeground(new Color(255, 255, 255));
        btnLogin.setText("Login");
        btnLogin.setBorder(null);
        btnLogin.setBorderPainted(false);
        btnLogin.setContentAreaFilled(false);
        btnLogin.setFocusPainted(false);
        btnLogin.setOpaque(true);
        btnLogin.setPreferredSize(new Dimension(100, 35));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        // weighty 1 on the last row puts all spare vertical space into this row, and NORTHEAST
        // keeps the button at its top right, so the form stays grouped at the top.
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 30, 0);
        pnlLogin.add(btnLogin, gridBagConstraints);

        pnlMain.add(pnlLogin, CARD_LOGIN);
        pnlMain.add(pnlLoading, CARD_LOADING);
        pnlMain.add(pnlDatabase, CARD_DATABASE);

        getContentPane().add(pnlMain, BorderLayout.CENTER);

        pack();
    }

    private void initLabel(JLabel label, String text) {
        label.setFont(new Font("Arial", 1, 14));
        label.setForeground(new Color(2, 131, 224));
        label.setText(text);
    }

    private void initField(JTextField field) {
        field.setBackground(new Color(255, 255, 255));
        field.setFont(new Font("Arial", 0, 14));
        // A 2 px blue line border replaces the default field border.
        field.setBorder(BorderFactory.createLineBorder(new Color(2, 131, 224), 2));
        field.setPreferredSize(new Dimension(320, 32));
    }

    private void initListeners() {
        actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == btnLogin) {
                    doLogin();
                }
            }
        };

        changeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (e.getSource() == btnLogin) {
                    DesktopPrinting.changeBtnColor(btnLogin);
                }
            }
        };
    }

    private void addListeners() {
        btnLogin.addActionListener(actionListener);
        btnLogin.addChangeListener(changeListener);
    }

    private void setViews() {
        setIconImage(IconUtil.getInstance().getIconFrame());
        // Enter anywhere in the form triggers btnLogin, so pressing it in the password field
        // starts the login.
        getRootPane().setDefaultButton(btnLogin);
        // Shows the login card explicitly, so the first visible card does not depend on the order
        // of the add calls.
        cardLayout.show(pnlMain, CARD_LOGIN);
    }

    private void doLogin() {
        // The fields are read once here, so edits after the click don't affect this request; the
        // password leaves the JPasswordField as a new String.
        LoginPost loginPost = new LoginPost();
        loginPost.setUsername(getUsername());
        loginPost.setPassword(getPassword());

        // doLogin runs on the event thread from the action listener, so it can change the text and
        // card directly; the text is set first so the loading card never shows an old message.
        changeLoadingText("Memuat data login");
        showLoading();
        // start() returns without waiting, so the dialog stays on the loading card until a
        // doneLogin overload or another caller switches cards.
        new PostLogin(this, loginPost).start();
    }

    /**
     * Failure path: the card switch and the error box run in one queued task, so the form is shown
     * again before the error box opens.
     */
    public void doneLogin(final String message) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                cardLayout.show(pnlMain, CARD_LOGIN);
                DialogBuilder.showErrorDialog("Login Gagal", message);
            }
        });
    }

    /**
     * Success path: loadTable and showDatabase are queued as two invokeLater tasks in that order,
     * and the event thread runs them in order, so the table is filled before its card appears. An
     * empty list still switches to the database card.
     */
    public void doneLogin(List<LoginReturn.Data.db> listDb) {
        loadTable(listDb);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                showDatabase();
            }
        });
    }

    //Also called by PostLogin from its network thread
    public void loadTable(final List<LoginReturn.Data.db> listDb) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                pnlDatabase.loadTable(listDb);
            }
        });
    }

    public PnlDatabase getPnlDatabase() {
        return pnlDatabase;
    }

    /**
     * Stores the pair before dispose, so a caller blocked in a modal setVisible can read it
     * through getResult once the dialog closes; this method does not switch threads itself.
     */
    public void done(String apiKey, String cmpName) {
        this.apiKey = apiKey;
        this.cmpName = cmpName;
        dispose();
    }

    /**
     * Builds a fresh array on each call, so changing it does not touch the stored fields.
     */
    public String[] getResult() {
        return new String[]{apiKey, cmpName};
    }

    /**
     * These two switch cards directly, without invokeLater, unlike the doneLogin methods, so by
     * Swing's threading rule they belong on the event thread.
     */
    public void showDatabase() {
        cardLayout.show(pnlMain, CARD_DATABASE);
    }

    public void showLoading() {
        cardLayout.show(pnlMain, CARD_LOADING);
    }

    public void changeLoadingText(String text) {
        pnlLoading.setLoadingText(text);
    }

    public String getUsername() {
        return txtUsername.getText();
    }

    public String getPassword() {
        // Builds a new String from the char array on each call.
        return new String(txtPassword.getPassword());
    }
}
