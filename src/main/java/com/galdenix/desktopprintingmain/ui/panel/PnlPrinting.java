/*
 * Print queue screen: a scrollable list of job rows above a settings box for printer, paper size
 * and orientation, then a Print button, with a loading card that can replace the whole view. Jobs
 * enter through addJobToList and leave through removeJobFromList, both keyed by an int index in a
 * LinkedHashMap whose order drives the row numbering. Printer and paper choices are saved to
 * preferences as they change and restored at startup. Print builds one PrintAttr from the current
 * choices and hands it to each queued row.
 */
package com.galdenix.desktopprintingmain.ui.panel;

import com.galdenix.desktopprintingmain.DesktopPrinting;
import com.galdenix.desktopprintingmain.bl.model.PrintAttr;
import com.galdenix.desktopprintingmain.bl.model.PrintData;
import com.galdenix.desktopprintingmain.ui.frame.FrmDashboard;
import com.galdenix.desktopprintingmain.util.BeeConstants;
import com.galdenix.desktopprintingmain.util.IconUtil;
import com.galdenix.desktopprintingmain.util.PreferencesHelper;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PnlPrinting extends javax.swing.JPanel {

    private JPanel pnlContent;
    private JPanel pnlList;
    private JPanel pnlSetting;
    private JScrollPane scrollList;
    private JLabel lblTitle;
    private JLabel lblPrinter;
    private JLabel lblPaper;
    private JLabel lblOrientation;
    private JComboBox<String> cmbPrinter;
    private JComboBox<String> cmbPaper;
    private JRadioButton rbPotrait;
    private JRadioButton rbLandscape;
    private ButtonGroup groupOrientation;
    private JButton btnPrint;
    private PnlLoading pnlLoading;

    private CardLayout cardLayout;
    private ActionListener actionListener;
    private ChangeListener changeListener;

    /**
     * Assigned only in setViews, so cmbPrinter's indexes line up with this array; printers added
     * to the system afterwards do not appear in it.
     */
    private PrintService[] printServices;
    /**
     * Insertion order is kept, so rows are numbered and printed in the order their jobs were
     * added.
     */
    private final Map<Integer, PnlPrintList> mapPrintList = new LinkedHashMap<>();

    /**
     * Same construction order as the dialogs: setViews runs after addListeners, so filling the
     * combo boxes fires their listeners and writes preferences (see setViews).
     */
    public PnlPrinting(FrmDashboard parent) {
        initComponents();
        initListeners();
        addListeners();
        setViews();
    }

    private void initComponents() {
        pnlContent = new JPanel();
        pnlList = new JPanel();
        pnlSetting = new JPanel();
        scrollList = new JScrollPane();
        lblTitle = new JLabel();
        lblPrinter = new JLabel();
        lblPaper = new JLabel();
        lblOrientation = new JLabel();
        cmbPrinter = new JComboBox<>();
        cmbPaper = new JComboBox<>();
        rbPotrait = new JRadioButton();
        rbLandscape = new JRadioButton();
        groupOrientation = new ButtonGroup();
        btnPrint = new JButton();
        pnlLoading = new PnlLoading();

        cardLayout = new CardLayout();
        // The panel itself is the CardLayout container, with cards "content" and "loading";
        // showLoadingPnl switches between them by those names.
        setLayout(cardLayout);

        pnlContent.setBackground(new Color(255, 255, 255));
        pnlContent.setLayout(new GridBagLayout());

        lblTitle.setFont(new Font("Arial", 1, 22));
        lblTitle.setForeground(new Color(2, 131, 224));
        lblTitle.setText("Daftar Cetak");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(20, 20, 15, 20);
        pnlContent.add(lblTitle, gridBagConstraints);

        pnlList.setBackground(new Color(255, 255, 255));
        pnlList.setLayout(new BoxLayout(pnlList, BoxLayout.Y_AXIS));
        scrollList.setBorder(BorderFactory.createLineBorder(new Color(2, 131, 224), 2));
        // Preferred size 475 by 180 px, but fill BOTH with weights of 1 lets the list take any
        // extra space the panel receives.
        scrollList.setPreferredSize(new Dimension(475, 180));
        scrollList.getViewport().setBackground(new Color(255, 255, 255));
        scrollList.setViewportView(pnlList);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 20, 15, 20);
        pnlContent.add(scrollList, gridBagConstraints);

        pnlSetting.setBackground(new Color(255, 255, 255));
        pnlSetting.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(2, 131, 224), 2, true), "Pengaturan Cetak", TitledBorder.LEFT, TitledBorder.TOP, new Font("Arial", 1, 14), new Color(2, 131, 224)));
        pnlSetting.setLayout(new GridBagLayout());

        lblPrinter.setFont(new Font("Arial", 1, 14));
        lblPrinter.setText("Printer");
        addSettingRow(lblPrinter, cmbPrinter, 0);

        lblPaper.setFont(new Font("Arial", 1, 14));
        lblPaper.setText("Ukuran Kertas");
        addSettingRow(lblPaper, cmbPaper, 1);

        JPanel pnlOrientation = new JPanel();
        pnlOrientation.setBackground(new Color(255, 255, 255));
        pnlOrientation.setLayout(new BoxLayout(pnlOrientation, BoxLayout.X_AXIS));
        rbPotrait.setText("Potrait");
        rbLandscape.setText("Landscape");
        // Both radios join one ButtonGroup, so once setViews selects portrait exactly one
        // orientation is selected at a time.
        for (JRadioButton radioButton : new JRadioButton[]{rbPotrait, rbLandscape}) {
            radioButton.setFont(new Font("Arial", 0, 14));
            radioButton.setBackground(new Color(255, 255, 255));
            groupOrientation.add(radioButton);
            pnlOrientation.add(radioButton);
        }
        lblOrientation.setFont(new Font("Arial", 1, 14));
        lblOrientation.setText("Orientasi");
        addSettingRow(lblOrientation, pnlOrientation, 2);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // gridy 2 here is a row of pnlContent, not of pnlSetting, whose orientation row also
        // happens to be 2.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 20, 15, 20);
        pnlContent.add(pnlSetting, gridBagConstraints);

        btnPrint.setBackground(new Color(2, 131, 224));
        btnPrint.setFont(new Font("Arial", 1, 16));
        btnPrint.setForeground(new Color(255, 255, 255));
        btnPrint.setText("Print");
        btnPrint.setBorder(null);
        btnPrint.setBorderPainted(false);
        btnPrint.setContentAreaFilled(false);
        btnPrint.setFocusPainted(false);
        btnPrint.setOpaque(true);
        btnPrint.setPreferredSize(new Dimension(110, 35));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 20, 20, 20);
        pnlContent.add(btnPrint, gridBagConstraints);

        add(pnlContent, "content");
        add(pnlLoading, "loading");
    }

    /**
     * Lays out one settings row: the label in column 0 and the input in column 1, stretched by
     * weightx 1. For the orientation panel the font set here applies to the panel itself; the
     * radios keep the font they were given earlier.
     */
    private void addSettingRow(JLabel label, Component input, int row) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(8, 15, 8, 15);
        pnlSetting.add(label, gridBagConstraints);

        input.setFont(new Font("Arial", 0, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(8, 0, 8, 15);
        pnlSetting.add(input, gridBagConstraints);
    }

    private void initListeners() {
        actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == btnPrint) {
                    doPrint();
                } else if (e.getSource() == cmbPrinter && cmbPrinter.getSelectedItem() != null) {
                    PreferencesHelper.getInstance().save(BeeConstants.PREFERENCES_PRINTER_NAME, cmbPrinter.getSelectedItem());
                } else if (e.getSource() == cmbPaper) {
                    // The saved value is the raw entry of getListPaper at the selected index, not
                    // the display text, which adds the size in brackets; setViews compares against
                    // that raw entry on the next start.
                    PreferencesHelper.getInstance().save(BeeConstants.PREFERENCES_PAPER_SIZE, BeeConstants.getListPaper()[cmbPaper.getSelectedIndex()]);
                }
            }
        };

        changeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (e.getSource() == btnPrint) {
                    DesktopPrinting.changeBtnColor(btnPrint);
                }
            }
        };
    }

    private void addListeners() {
        btnPrint.addActionListener(actionListener);
        btnPrint.addChangeListener(changeListener);
        cmbPrinter.addActionListener(actionListener);
        cmbPaper.addActionListener(actionListener);
    }

    private void setViews() {
        btnPrint.setIcon(IconUtil.getInstance().getIcon(BeeConstants.ICON_PRINT, 20, new Color(255, 255, 255)));
        rbPotrait.setSelected(true);

        // Both preferences are read before their combo box is filled: adding the first item
        // selects it and fires the action listener, which saves that first entry over the stored
        // choice. After filling, setSelectedItem restores the saved printer; a name no longer
        // installed is not in the list, so the first printer stays selected and saved.
        String printerName = (String) PreferencesHelper.getInstance().get(BeeConstants.PREFERENCES_PRINTER_NAME, "");
        // Null flavour and attributes ask for every print service the system reports; the combo
        // lists them in the same order, so index i of cmbPrinter is printServices[i].
        printServices = PrintServiceLookup.lookupPrintServices(null, null);
        for (PrintService printService : printServices) {
            cmbPrinter.addItem(printService.getName());
        }
        if (!printerName.isEmpty()) {
            cmbPrinter.setSelectedItem(printerName);
        }

        String paperSize = (String) PreferencesHelper.getInstance().get(BeeConstants.PREFERENCES_PAPER_SIZE, BeeConstants.PAPER_SIZE_A4);
        String[] listPaper = BeeConstants.getListPaper();
        // Each display entry is the paper name plus the size at the same index of
        // getListPaperSize, which needs at least as many entries as getListPaper. When the saved
        // name matches entry i, that entry is selected and saved again; when none matches, the
        // first entry stays selected and its name replaces the saved preference.
        for (int i = 0; i < listPaper.length; i++) {
            cmbPaper.addItem(listPaper[i] + " (" + BeeConstants.getListPaperSize()[i] + ")");
            if (listPaper[i].equals(paperSize)) {
                cmbPaper.setSelectedIndex(i);
            }
        }
    }

    private void doPrint() {
        // Index -1 means no printer is listed or selected, and the PrintAttr then carries a null
        // service; otherwise the combo index picks the matching entry of printServices, since both
        // were filled in the same order.
        PrintService printService = cmbPrinter.getSelectedIndex() < 0 ? null : printServices[cmbPrinter.getSelectedIndex()];
        // Paper resolves from the combo index to the raw name; orientation depends on the portrait
        // radio alone, so anything but portrait counts as landscape.
        PrintAttr printAttr = new PrintAttr(
                BeeConstants.getListPaper()[cmbPaper.getSelectedIndex()],
                rbPotrait.isSelected() ? BeeConstants.PRINT_ORIENTATION_POTRAIT : BeeConstants.PRINT_ORIENTATION_LANDSCAPE,
                printService);

        // Iterates a copy of the rows, so rows removed from the map during printing, as
        // removeJobFromList does, do not disturb the loop; every row queued when Print is pressed
        // gets the same PrintAttr.
        for (PnlPrintList pnlPrintList : new ArrayList<>(mapPrintList.values())) {
            pnlPrintList.printData(printAttr);
        }
    }

    private void updateList() {
        // Renumbers every row from 1 in map order: after removing the second of three jobs, the
        // rows read 1 and 2 again. revalidate and repaint then make the changed list visible.
        int order = 1;
        for (PnlPrintList pnlPrintList : mapPrintList.values()) {
            pnlPrintList.setLblorder(order++);
        }
        pnlList.revalidate();
        pnlList.repaint();
    }

    /**
     * Creates the row for a job, stores it under index in the map, appends it to the bottom of
     * pnlList and renumbers.
     */
    public void addJobToList(int index, PrintData printData) {
        PnlPrintList pnlPrintList = new PnlPrintList(this, index, printData);
        mapPrintList.put(index, pnlPrintList);
        pnlList.add(pnlPrintList);
        updateList();
    }

    /**
     * An unknown index leaves the list unchanged, but removeMapPrintData is still called with it
     * and the list is renumbered.
     */
    public void removeJobFromList(int index) {
        PnlPrintList pnlPrintList = mapPrintList.remove(index);
        if (pnlPrintList != null) {
            pnlList.remove(pnlPrintList);
        }
        DesktopPrinting.getInstance().removeMapPrintData(index);
        updateList();
    }

    public void setLoadingText(String text) {
        pnlLoading.setLoadingText(text);
    }

    /**
     * true shows the loading card in place of the list and settings; false brings them back.
     */
    public void showLoadingPnl(boolean isShow) {
        cardLayout.show(this, isShow ? "loading" : "content");
    }
}
