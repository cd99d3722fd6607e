/*
 * Shows a dialog that lists the report templates with their last-update values and downloads them
 * all or one at a time. The constructor builds the UI, shows the loading card and then starts
 * GetAllLastUpdateJasper. loadData turns the result into one PnlJasperInfo row per template and
 * switches to the list card. downloadAll hands every template key to RequestJasperManual, which is
 * given this dialog. loadData, downloadProgress and both stopDownload overloads queue their Swing
 * work with invokeLater, so other threads can call them. mapRow is the shared state: it is rebuilt
 * by loadData and read by the download, enable and refresh steps.
 */
package com.galdenix.desktopprintingmain.ui.dialog;

import com.galdenix.desktopprintingmain.DesktopPrinting;
import com.galdenix.desktopprintingmain.bl.api.get.GetAllLastUpdateJasper;
import com.galdenix.desktopprintingmain.bl.api.request.RequestJasperManual;
import com.galdenix.desktopprintingmain.bl.model.net.LastUpdateJasper;
import com.galdenix.desktopprintingmain.ui.panel.PnlJasperInfo;
import com.galdenix.desktopprintingmain.ui.panel.PnlLoading;
import com.galdenix.desktopprintingmain.util.BeeConstants;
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DlgJasperDownload extends JDialog {

    /**
     * Keys of the two cards in pnlMain: setViews shows the loading card first, and loadData
     * switches to the list card once rows exist.
     */
    private static final String CARD_LOADING = "CARD_LOADING";
    private static final String CARD_LIST = "CARD_LIST";

    /**
     * Passed to both background requests and exposed through getApiKey.
     */
    private final String apiKey;
    private final String cmpName;

    private JPanel pnlMain;
    private JPanel pnlContent;
    private JPanel pnlList;
    private JPanel pnlBottom;
    private PnlLoading pnlLoading;
    private CardLayout cardLayout;
    private JLabel lblTitle;
    private JScrollPane scrollList;
    private JProgressBar progressBar;
    private JButton btnDownloadAll;

    /**
     * Kept as fields so that addListeners can attach the instances built in initListeners;
     * addListeners must therefore run after initListeners.
     */
    private ActionListener actionListener;
    private ChangeListener changeListener;

    //Template file -> its row, in display order
    private final Map<String, PnlJasperInfo> mapRow = new LinkedHashMap<>();

    /**
     * The request starts last because loadData, which fills the list, needs pnlList, mapRow and
     * the card layout to exist already.
     */
    public DlgJasperDownload(Frame parent, boolean modal, String apiKey, String cmpName) {
        super(parent, modal);
        this.apiKey = apiKey;
        this.cmpName = cmpName;
        initComponents();
        initListeners();
        addListeners();
        setViews();
        new GetAllLastUpdateJasper(apiKey, this).start();
    }

    private void initComponents() {
        cardLayout = new CardLayout();
        pnlMain = new JPanel(cardLayout);
        pnlContent = new JPanel();
        pnlList = new JPanel();
        pnlBottom = new JPanel();
        pnlLoading = new PnlLoading();
        lblTitle = new JLabel();
        scrollList = new JScrollPane();
        progressBar = new JProgressBar();
        btnDownloadAll = new JButton();

        // Closing the dialog disposes it instead of only hiding it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        // Sizes the card panel to 600 x 550; pack at the end takes this as the dialog's size, and
        // the dialog cannot be resized.
        pnlMain.setPreferredSize(new Dimension(600, 550));

        pnlContent.setBackground(new Color(255, 255, 255));
        pnlContent.setLayout(new GridBagLayout());

        // Style 1 is Font.BOLD, which the progress bar and the button also use.
        lblTitle.setFont(new Font("Arial", 1, 22));
        lblTitle.setForeground(new Color(2, 131, 224));
        lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
        lblTitle.setText("Template Desain Nota");
        // The content grid has three rows: the title in row 0, the scrolling list in row 1 and the
        // bottom bar in row 2; only row 1 has weighty, so it takes any extra height.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(25, 20, 20, 20);
        pnlContent.add(lblTitle, gridBagConstraints);

        pnlList.setBackground(new Color(255, 255, 255));
        pnlList.setLayout(new GridBagLayout());

        scrollList.setBorder(BorderFactory.createLineBorder(new Color(2, 131, 224), 2));
        // With horizontal scrolling turned off, the rows are laid out at the viewport width, and
        // each wheel step moves 16 pixels.
        scrollList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollList.getVerticalScrollBar().setUnitIncrement(16);
        scrollList.getViewport().setBackground(new Color(255, 255, 255));
        scrollList.setPreferredSize(new Dimension(560, 350));
        scrollList.setViewportView(pnlList);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 20, 15, 20);
        pnlContent.add(scrollList, gridBagConstraints);

        pnlBottom.setBackground(new Color(255, 255, 255));
        // The progress bar sits in CENTER and stretches, while the button stays at 170 x 35 in
        // EAST with a 20-pixel gap.
        pnlBottom.setLayout(new BorderLayout(20, 0));

        progressBar.setFont(new Font("Arial", 1, 13));
        progressBar.setForeground(new Color(2, 131, 224));
        progressBar.setStringPainted(true);
        // Hidden until startDownload first shows it; it stays visible after later downloads
        // finish.
        progressBar.setVisible(false);
        pnlBottom.add(progressBar, BorderLayout.CENTER);

        btnDownloadAll.setBackground(new Color(2, 131, 224));
        btnDownloadAll.setFont(new Font("Arial", 1, 16));
        btnDownloadAll.setForeground(new Color(255, 255, 255));
        btnDownloadAll.setText("Download Semua");
        btnDownloadAll.setBorder(null);
        btnDownloadAll.setBorderPainted(false);
        // Because the content area is not filled but the button is opaque, the button paints as a
        // flat block of its background colour, which setButtonsEnabled and changeBtnColor change.
        btnDownloadAll.setContentAreaFilled(false);
        btnDownloadAll.setFocusPainted(false);
        btnDownloadAll.setOpaque(true);
        btnDownloadAll.setPreferredSize(new Dimension(170, 35));
        pnlBottom.add(btnDownloadAll, BorderLayout.EAST);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 20, 20, 20);
        pnlContent.add(pnlBottom, gridBagConstraints);

        // CardLayout shows the first card added, so the loading card is on screen even before
        // setViews selects it.
        pnlMain.add(pnlLoading, CARD_LOADING);
        pnlMain.add(pnlContent, CARD_LIST);

        getContentPane().add(pnlMain, BorderLayout.CENTER);

        pack();
    }

    private void initListeners() {
        actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Both listeners are registered only on btnDownloadAll, so this test always passes
                // at present; it keeps other sources out if the listeners are shared later.
                if (e.getSource() == btnDownloadAll) {
                    downloadAll();
                }
            }
        };

        changeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (e.getSource() == btnDownloadAll) {
                    // Runs on every change of the button model, such as rollover or press, so the
                    // colour follows the button's state.
                    DesktopPrinting.changeBtnColor(btnDownloadAll);
                }
            }
        };
    }

    private void addListeners() {
        btnDownloadAll.addActionListener(actionListener);
        btnDownloadAll.addChangeListener(changeListener);
    }

    private void setViews() {
        setIconImage(IconUtil.getInstance().getIconFrame());
        pnlLoading.setLoadingText("Memuat data template");
        cardLayout.show(pnlMain, CARD_LOADING);
    }

    /**
     * Rebuilds the list from the template titles in BeeConstants, not from the fields of data;
     * data only supplies each row's last-update value.
     */
    public void loadData(final LastUpdateJasper.Data data) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> mapTitle = BeeConstants.getInstance().getMapTemplateTitle();
                List<String> listJasper = new ArrayList<>(mapTitle.keySet());
                // Rows are ordered by displayed title, not by file key; List.sort is stable, so
                // two equal titles keep their keySet order.
                listJasper.sort(Comparator.comparing(mapTitle::get));

                // Clearing both the panel and the map first means a second call replaces the rows
                // instead of adding to them.
                pnlList.removeAll();
                mapRow.clear();
                GridBagConstraints gridBagConstraints;
                for (int i = 0; i < listJasper.size(); i++) {
                    String jasperFile = listJasper.get(i);
                    // The last flag is true for odd indexes, so rows 1, 3, 5 and so on get the
                    // alternate style.
                    PnlJasperInfo row = new PnlJasperInfo(DlgJasperDownload.this, jasperFile, getLastUpdate(data, jasperFile), i % 2 == 1);
                    mapRow.put(jasperFile, row);
                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = 0;
                    gridBagConstraints.gridy = i;
                    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                    gridBagConstraints.weightx = 1.0;
                    pnlList.add(row, gridBagConstraints);
                }
                //Keeps the rows at the top
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                // The filler goes in the row after the last template, for example row 17 when
                // there are 17 templates (rows 0 to 16).
                gridBagConstraints.gridy = listJasper.size();
                gridBagConstraints.weighty = 1.0;
                pnlList.add(new JLabel(), gridBagConstraints);

                // Components were added after the panel was laid out, so revalidate is needed for
                // the new rows to get sizes and places.
                pnlList.revalidate();
                pnlList.repaint();
                cardLayout.show(pnlMain, CARD_LIST);
            }
        });
    }

    //Same keys as GetLastUpdateJasper.getLastUpdate, by template file
    private String getLastUpdate(LastUpdateJasper.Data data, String jasperFile) {
        // Each case maps a template file constant to its field in data; a template key with no
        // case here gets a null last update.
        switch (jasperFile) {
            case BeeConstants.FILE_JASPER_DELI:
                return data.getInvoicedeli();
            case BeeConstants.FILE_JASPER_DEO:
                return data.getInvoicedeo();
            case BeeConstants.FILE_JASPER_PO:
                return data.getInvoicepo();
            case BeeConstants.FILE_JASPER_PRCV:
                return data.getInvoiceprcv();
            case BeeConstants.FILE_JASPER_PREQ:
                return data.getInvoicepreq();
            case BeeConstants.FILE_JASPER_PRET:
                return data.getInvoicepret();
            case BeeConstants.FILE_JASPER_PURC:
                return data.getInvoicepurc();
            case BeeConstants.FILE_JASPER_SADJ:
                return data.getInvoicesadj();
            case BeeConstants.FILE_JASPER_SALE_INVOICE:
                return data.getInvoicesale();
            case BeeConstants.FILE_JASPER_SALE_PID:
                return data.getInvoicesalepid();
            case BeeConstants.FILE_JASPER_SALE_SURAT_JALAN:
                return data.getSuratjalan();
            case BeeConstants.FILE_JASPER_SO:
                return data.getInvoiceso();
            case BeeConstants.FILE_JASPER_SQ:
                return data.getInvoicesq();
            case BeeConstants.FILE_JASPER_SREQ:
                return data.getInvoicesreq();
            case BeeConstants.FILE_JASPER_SRET:
                return data.getInvoicesret();
            case BeeConstants.FILE_JASPER_STTR:
                return data.getInvoicesttr();
            default:
                return null;
        }
    }

    /**
     * Takes the keys in display order, then widens the bar from startDownload's 0 / 1 to the full
     * count, for example 0 / 17.
     */
    private void downloadAll() {
        List<String> listJasper = new ArrayList<>(mapRow.keySet());
        startDownload();
        setProgress(0, listJasper.size());
        new RequestJasperManual(listJasper, apiKey, this).start();
    }

    /**
     * Sets up a one-file range, 0 / 1, which downloadAll then widens; unlike the callbacks below,
     * it touches Swing directly on the calling thread.
     */
    public void startDownload() {
        setButtonsEnabled(false);
        setProgress(0, 1);
        progressBar.setVisible(true);
    }

    /**
     * Keeps the current maximum and changes only the value; for example, 5 out of 17 shows "5 /
     * 17".
     */
    public void downloadProgress(final int downloaded) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setProgress(downloaded, progressBar.getMaximum());
            }
        });
    }

    /**
     * Re-enables the buttons and refreshes every row so that each shows its new download state.
     */
    public void stopDownload() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setButtonsEnabled(true);
                for (PnlJasperInfo row : mapRow.values()) {
                    row.update();
                }
            }
        });
    }

    /**
     * Refreshes only the row of the given template and looks it up by the same key used in
     * loadData.
     */
    public void stopDownload(final String jasperFile) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setButtonsEnabled(true);
                mapRow.get(jasperFile).update();
            }
        });
    }

    /**
     * The maximum is set before the value, because the bar's model clamps a value to its current
     * range: setValue(17) while the maximum is still 1 would show 1.
     */
    private void setProgress(int value, int max) {
        progressBar.setMaximum(max);
        progressBar.setValue(value);
        progressBar.setString(value + " / " + max);
    }

    /**
     * When enabled is false, the button turns grey (204, 204, 204) and every row's button is
     * disabled as well; when it is true, the colour returns through changeBtnColor.
     */
    private void setButtonsEnabled(boolean enabled) {
        btnDownloadAll.setEnabled(enabled);
        if (enabled) {
            DesktopPrinting.changeBtnColor(btnDownloadAll);
        } else {
            btnDownloadAll.setBackground(new Color(204, 204, 204));
        }
        for (PnlJasperInfo row : mapRow.values()) {
            row.disableBtnDownload(!enabled);
        }
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getCmpName() {
        return cmpName;
    }
}
