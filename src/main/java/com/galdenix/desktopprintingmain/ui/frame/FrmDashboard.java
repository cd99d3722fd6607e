/*
 * Main window of the application, running in one of two modes and kept as a static singleton.
 * Built without arguments it is a plain menu window; built with a data string it parses that
 * string into a print job, registers the job with DesktopPrinting and stores session values,
 * showing a loading card until hideLoading is called. A CardLayout swaps between the printing
 * panel and the loading panel, and the menu bar opens dialogs for settings, help and template
 * downloads. Closing goes through doClose, which tears down the singleton and resets the API,
 * constant, Jasper and print-data holders so a later getInstance starts fresh.
 */
package com.galdenix.desktopprintingmain.ui.frame;

import com.galdenix.desktopprintingmain.DesktopPrinting;
import com.galdenix.desktopprintingmain.bl.api.ApiUtils;
import com.galdenix.desktopprintingmain.bl.model.PrintData;
import com.galdenix.desktopprintingmain.ui.panel.PnlLoading;
import com.galdenix.desktopprintingmain.ui.panel.PnlPrinting;
import com.galdenix.desktopprintingmain.util.BeeConstants;
import com.galdenix.desktopprintingmain.util.DialogBuilder;
import com.galdenix.desktopprintingmain.util.IconUtil;
import com.galdenix.desktopprintingmain.util.JasperManager;
import com.galdenix.desktopprintingmain.util.PreferencesHelper;
import com.galdenix.desktopprintingmain.util.SessionUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.commons.lang3.StringUtils;

public class FrmDashboard extends javax.swing.JFrame {

    private JMenu menuDownload;
    private JMenu menuSetting;
    private JMenuBar mainMenuBar;
    private JMenu menuHelp;
    private JMenuItem menuItmAbout;
    private JMenuItem menuItmDownloadTemplate;
    private JMenuItem menuItmLokalSetting;
    private JMenuItem menuItmPanduan;
    private JMenuItem menuItmreportSupport;
    private JPanel pnlMain;

    /**
     * Holds the one live window; getInstance creates it on first use and DestroyFrm clears it.
     */
    private static FrmDashboard frmDashBoard;

    public static FrmDashboard getInstance() {
        if (frmDashBoard == null) {
            frmDashBoard = new FrmDashboard();
        }
        return frmDashBoard;
    }

    /**
     * The data argument is used only when no instance exists; with a live window it is ignored,
     * and initData(String) is the way to hand that window new data.
     */
    public static FrmDashboard getInstance(String data) {
        if (frmDashBoard == null) {
            frmDashBoard = new FrmDashboard(data);
        }
        return frmDashBoard;
    }

    /**
     * Expects a live instance, as it dereferences the field before clearing it. Nulling the field
     * makes the next getInstance build a new window, and resetting the service, constant, Jasper
     * and print-data holders means that window starts without state from this one.
     */
    public static void DestroyFrm() {
        frmDashBoard.dispose();
        frmDashBoard = null;
        
        ApiUtils.resetService();
        BeeConstants.resetInstance();
        JasperManager.resetInstance();
        
        DesktopPrinting.getInstance().resetMapPrintData();
    }

    private PnlPrinting pnlPrinting;
    private PnlLoading pnlLoading;
    private ActionListener actionListener;
    private WindowListener windowListener;

    private CardLayout cardLayout;

    //Printing Mode Data
    private boolean printMode;
    private String data;
    private String type, id;
    private Integer rprint;

    //Loading
    private boolean isLoading;

    /**
     * Browse mode: the empty data string means setViews shows no loading card and doClose closes
     * without asking.
     */
    public FrmDashboard() {
        data = "";
        printMode = false;
        initComponents();
        initListeners();
        addListeners();
        setViews();
    }

    /**
     * Only this constructor sets printMode, even for an empty string; the loading card and the
     * close confirmation depend on data being non-empty, not on printMode.
     */
    public FrmDashboard(String data) {
        this.data = data;
        printMode = true;
        initComponents();
        initListeners();
        addListeners();
        setViews();
    }

    private void initComponents() {

        pnlMain = new JPanel();
        mainMenuBar = new JMenuBar();
        menuHelp = new JMenu();
        menuItmreportSupport = new JMenuItem();
        menuItmPanduan = new JMenuItem();
        menuItmAbout = new JMenuItem();
        menuSetting = new JMenu();
        menuItmLokalSetting = new JMenuItem();
        menuDownload = new JMenu();
        menuItmDownloadTemplate = new JMenuItem();

        // The default close is disabled so windowClosing can route through doClose, which may
        // cancel the close.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Desktop Printing (Beecloud 3.0)");
        setResizable(false);

        pnlMain.setBackground(new Color(255, 255, 255));
        // CardLayout shows the first card added, which setViews makes the printing panel.
        pnlMain.setLayout(new CardLayout());
        getContentPane().add(pnlMain, BorderLayout.CENTER);

        mainMenuBar.setBackground(new Color(2, 131, 224));
        mainMenuBar.setFont(new Font("Arial", 0, 14));

        menuHelp.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        menuHelp.setText("Help");
        menuHelp.setToolTipText("");
        menuHelp.setFont(new Font("Arial", 0, 15));

        menuItmreportSupport.setFont(new Font("Arial", 0, 14));
        menuItmreportSupport.setText("Report Support");
        menuHelp.add(menuItmreportSupport);

        menuItmPanduan.setFont(new Font("Arial", 0, 14));
        menuItmPanduan.setText("Panduan");
        menuHelp.add(menuItmPanduan);

        menuItmAbout.setFont(new Font("Arial", 0, 14));
        menuItmAbout.setText("About");
        menuHelp.add(menuItmAbout);

        mainMenuBar.add(menuHelp);

        menuSetting.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        menuSetting.setText("Setting");
        menuSetting.setFont(new Font("Arial", 0, 15));

        menuItmLokalSetting.setFont(new Font("Arial", 0, 14));
        menuItmLokalSetting.setText("Local Setting");
        menuSetting.add(menuItmLokalSetting);

        mainMenuBar.add(menuSetting);

        menuDownload.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        menuDownload.setText("Download");
        menuDownload.setFont(new Font("Arial", 0, 15));

        menuItmDownloadTemplate.setFont(new Font("Arial", 0, 14));
        menuItmDownloadTemplate.setText("Template Desain Nota");
        menuDownload.add(menuItmDownloadTemplate);

        mainMenuBar.add(menuDownload);

        setJMenuBar(mainMenuBar);

        pack();
    }

    /**
     * Switches to the Windows look-and-feel only when it is installed, otherwise keeps the
     * default; any failure is logged and startup continues. The window is then created in browse
     * mode on the event dispatch thread.
     */
    public static void main(String args[]) {
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Windows".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(FrmDashboard.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(FrmDashboard.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(FrmDashboard.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(FrmDashboard.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                getInstance().setVisible(true);
            }
        });
    }

    /**
     * One listener serves all five menu items, dispatching on the event source.
     */
    private void initListeners() {
        actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == menuItmAbout) {
                    showAboutDlg();
                } else if (e.getSource() == menuItmreportSupport) {
                    showReportSupport();
                } else if (e.getSource() == menuItmPanduan) {
                    showPanduan();
                } else if (e.getSource() == menuItmDownloadTemplate) {
                    showDownloadJasper();
                } else if (e.getSource() == menuItmLokalSetting) {
                    showLocalSetting();
                }
            }
        };

        // Only windowClosing has behaviour; the other callbacks are empty because WindowListener
        // requires all of them.
        windowListener = new WindowListener() {
            @Override
            public void windowOpened(WindowEvent e) {
            }

            @Override
            public void windowClosing(WindowEvent e) {
                doClose();
            }

            @Override
            public void windowClosed(WindowEvent e) {
            }

            @Override
            public void windowIconified(WindowEvent e) {
            }

            @Override
            public void windowDeiconified(WindowEvent e) {
            }

            @Override
            public void windowActivated(WindowEvent e) {
            }

            @Override
            public void windowDeactivated(WindowEvent e) {
            }
        };
    }

    private void addListeners() {
        menuItmAbout.addActionListener(actionListener);
        menuItmreportSupport.addActionListener(actionListener);
        menuItmPanduan.addActionListener(actionListener);
        menuItmDownloadTemplate.addActionListener(actionListener);
        menuItmLokalSetting.addActionListener(actionListener);

        addWindowListener(windowListener);
    }

    private void setViews() {
        // Hides the Panduan item from the Help menu while its listener stays wired.
        menuItmPanduan.setVisible(false);

        // The cast holds because initComponents gave pnlMain a CardLayout.
        cardLayout = (CardLayout) pnlMain.getLayout();

        pnlPrinting = new PnlPrinting(this);
        pnlLoading = new PnlLoading();

        // Order matters: with exactly these two cards, cardLayout.next toggles between them, which
        // showLoading and hideLoading rely on.
        pnlMain.add(pnlPrinting);
        pnlMain.add(pnlLoading);

        pack();

        setLocationRelativeTo(null);
        setIconImage(IconUtil.getInstance().getIconFrame());

        // Only a non-empty string switches to the loading card and parses the job; initData itself
        // does not change cards.
        if (!data.isEmpty()) {
            showLoading();
            initData();
        }
    }

    /**
     * A non-empty data string asks for confirmation, and a negative answer keeps the window open;
     * with an empty string the frame is destroyed at once.
     */
    private void doClose() {
        if (!data.isEmpty()) {
            int result = DialogBuilder.showChoiceDialog("Keluar", "Apakah anda yakin ingin keluar?");
            if (result == BeeConstants.DIALOG_RESULT_NEGATIVE) {
                return;
            }
        }

        DestroyFrm();
    }

    //Printing Methods
    public void initData() {
        // Drops the first eight characters and splits the rest on "/", so data must be at least
        // eight characters long or substring throws. Split drops trailing empty segments, so a
        // trailing slash adds no segment.
        String[] dataArray = data.substring(8).split("/");

        // Fewer than four segments leaves the fields, session and print data untouched. Example:
        // remainder "A/B/C/D/2" gives type A, id B, setSession("D", "C") and rprint 2, while
        // "A/B/C/D/x" or a sixth segment gives rprint null.
        if (dataArray.length >= 4) {
            type = dataArray[0];
            id = dataArray[1];
            // isNumeric accepts only digits, but a digit string beyond the int range still makes
            // new Integer throw NumberFormatException.
            rprint = (dataArray.length == 5 && StringUtils.isNumeric(dataArray[4])) ? new Integer(dataArray[4]) : null;

            // The fourth segment is passed before the third.
            SessionUtil.getInstance().setSession(dataArray[3], dataArray[2]);
            DesktopPrinting.getInstance().addMapPrintData(id, type, rprint);
        }
    }

    /**
     * Same parsing as initData(), but data is replaced first, so an existing window takes the new
     * job and later closes only after confirmation.
     */
    public void initData(String data) {
        this.data = data;

        String[] dataArray = data.substring(8).split("/");

        if (dataArray.length >= 4) {
            type = dataArray[0];
            id = dataArray[1];
            rprint = (dataArray.length == 5 && StringUtils.isNumeric(dataArray[4])) ? new Integer(dataArray[4]) : null;

            SessionUtil.getInstance().setSession(dataArray[3], dataArray[2]);
            DesktopPrinting.getInstance().addMapPrintData(id, type, rprint);
        }
    }

    /**
     * True only for a window built through the String constructor.
     */
    public boolean isPrintMode() {
        return printMode;
    }

    /**
     * Forwards to the printing panel, which exists once the constructor has run setViews.
     */
    public void addJobToList(int index, PrintData printData) {
        pnlPrinting.addJobToList(index, printData);
    }

    //Menubar Event Listeners
    private void showAboutDlg() {
        DialogBuilder.showAboutDialog();
    }

    /**
     * Requires a saved design path first. Only the access token is checked: when it is null the
     * login dialog supplies both token and cmpName and a null in either aborts, and when a token
     * exists the session cmpName is passed even if it is null.
     */
    private void showDownloadJasper() {
        //Check Preferences Path Design
        String path = (String) PreferencesHelper.getInstance().get("PREFERENCES_PATH_DESIGN", "");
        if (path.isEmpty()) {
            DialogBuilder.showWarningDialog("Operasi Gagal", "Untuk menggunakan fitur ini harap tentukan dan simpan lokasi desain terlebih dahulu!");
            return;

        } else {
            //Check Session
            String cmpName = SessionUtil.getInstance().getCmpName();

            String apiKey = SessionUtil.getInstance().getAccessToken();

            if (apiKey == null) {
                // The login dialog's result is read as token at index 0 and cmpName at index 1.
                String[] result = DialogBuilder.showLoginDialog();
                apiKey = result[0];
                cmpName = result[1];

                if (apiKey == null || cmpName == null) {
                    return;
                }
            }

            //Show Download Dialog
            DialogBuilder.showDownloadJasperDialog(apiKey, cmpName);
        }
    }

    private void showLocalSetting() {
        DialogBuilder.showLocalSettingDialog();
    }

    /**
     * The isLoading guard matters because cardLayout.next only toggles, so a second call would
     * flip back to the printing card. The menu bar is hidden so menu actions are unavailable while
     * loading.
     */
    private void showLoading() {
        if (!isLoading) {
            isLoading = true;
            cardLayout.next(pnlMain);
            mainMenuBar.setVisible(false);
        }
    }

    private void showReportSupport() {
        DialogBuilder.showReportSupportDialog();
    }

    private void showPanduan() {
        DialogBuilder.showPanduanDialog();
    }

    /**
     * Updates the loading card's message and works whether or not that card is showing.
     */
    public void setLoadingText(String text) {
        pnlLoading.setLoadingText(text);
    }

    /**
     * Mirror of showLoading: flips back to the printing card and restores the menu bar only while
     * the loading card is showing.
     */
    public void hideLoading() {
        if (isLoading) {
            isLoading = false;
            cardLayout.next(pnlMain);
            mainMenuBar.setVisible(true);
        }
    }
}
