/*
 * Shows one queued print job as a fixed 450 by 25 pixel row of number, status, name and a preview
 * and cancel icon pair, filled from a PrintData. The constructor builds the widgets, creates one
 * shared mouse listener, attaches it to the two icons and then copies the job's status and name
 * into the labels. Preview and print both look up a Jasper report file from the job's type and
 * cmpName and hand it, with this row, to the shared JasperManager. Removal, the loading overlay
 * and loading text all go through the owning PnlPrinting, and donePrinting and setLoadingText are
 * the public entry points for reporting progress and outcome.
 */
package com.galdenix.desktopprintingmain.ui.panel;

import com.galdenix.desktopprintingmain.bl.model.PrintAttr;
import com.galdenix.desktopprintingmain.bl.model.PrintData;
import com.galdenix.desktopprintingmain.ui.frame.FrmDashboard;
import com.galdenix.desktopprintingmain.util.BeeConstants;
import com.galdenix.desktopprintingmain.util.DialogBuilder;
import com.galdenix.desktopprintingmain.util.FileManager;
import com.galdenix.desktopprintingmain.util.IconUtil;
import com.galdenix.desktopprintingmain.util.JasperManager;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class PnlPrintList extends javax.swing.JPanel {

    /**
     * Owning list panel; every effect outside this row, such as removing the job or showing the
     * loading overlay, is delegated to it.
     */
    private PnlPrinting parent;
    private MouseListener mouseListener;
    
    /**
     * Position given at construction and never changed here; it is the key passed to
     * removeJobFromList, separate from the two-digit number shown by setLblorder.
     */
    private int index;
    private PrintData printData;
    /** Creates new form PnlPrintList */
    public PnlPrintList(PnlPrinting parent, int index, PrintData printData) {
        this.parent = parent;
        this.index = index;
        this.printData = printData;
        // Order matters: the labels must exist before listeners or views touch them, and the
        // listener must be created before addListeners attaches it.
        initComponents();
        initListeners();
        addListeners();
        setViews();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        lblStatus = new javax.swing.JLabel();
        lblName = new javax.swing.JLabel();
        pnlAction = new javax.swing.JPanel();
        lblPreview = new javax.swing.JLabel();
        lblCancel = new javax.swing.JLabel();
        lblOrder = new javax.swing.JLabel();

        jLabel1.setText("jLabel1");

        // The blue background shows only through the 1-pixel insets around the opaque white cells,
        // so it draws the grid lines between columns.
        setBackground(new java.awt.Color(2, 131, 224));
        setMaximumSize(new java.awt.Dimension(450, 25));
        setMinimumSize(new java.awt.Dimension(450, 25));
        setPreferredSize(new java.awt.Dimension(450, 25));
        setLayout(new java.awt.GridBagLayout());

        lblStatus.setBackground(new java.awt.Color(255, 255, 255));
        lblStatus.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        lblStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblStatus.setText("Printing");
        lblStatus.setMaximumSize(new java.awt.Dimension(70, 15));
        lblStatus.setMinimumSize(new java.awt.Dimension(70, 15));
        lblStatus.setOpaque(true);
        lblStatus.setPreferredSize(new java.awt.Dimension(70, 15));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // Vertical fill with weighty 1 stretches each 15-pixel label to the row height minus its
        // 1-pixel top and bottom insets, 25 - 2 = 23.
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(1, 0, 1, 1);
        add(lblStatus, gridBagConstraints);

        lblName.setBackground(new java.awt.Color(255, 255, 255));
        lblName.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        lblName.setText("Invoice Penjualan");
        lblName.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 0));
        lblName.setMaximumSize(new java.awt.Dimension(235, 15));
        lblName.setMinimumSize(new java.awt.Dimension(235, 15));
        lblName.setOpaque(true);
        lblName.setPreferredSize(new java.awt.Dimension(235, 15));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(1, 0, 1, 1);
        add(lblName, gridBagConstraints);

        pnlAction.setBackground(new java.awt.Color(255, 255, 255));
        pnlAction.setMaximumSize(new java.awt.Dimension(100, 80));
        pnlAction.setMinimumSize(new java.awt.Dimension(100, 80));
        pnlAction.setPreferredSize(new java.awt.Dimension(100, 80));
        pnlAction.setLayout(new java.awt.GridBagLayout());

        lblPreview.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblPreview.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        lblPreview.setMaximumSize(new java.awt.Dimension(20, 20));
        lblPreview.setMinimumSize(new java.awt.Dimension(20, 20));
        lblPreview.setPreferredSize(new java.awt.Dimension(20, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Preview is anchored east and cancel west, each with weightx 0.5, so the two 20-pixel
        // icons meet at the middle of the action cell with 5 + 5 pixels between them.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 15, 0, 5);
        pnlAction.add(lblPreview, gridBagConstraints);

        lblCancel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblCancel.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        lblCancel.setMaximumSize(new java.awt.Dimension(20, 20));
        lblCancel.setMinimumSize(new java.awt.Dimension(20, 20));
        lblCancel.setPreferredSize(new java.awt.Dimension(20, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 15);
        pnlAction.add(lblCancel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(1, 0, 1, 1);
        add(pnlAction, gridBagConstraints);

        lblOrder.setBackground(new java.awt.Color(255, 255, 255));
        lblOrder.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        lblOrder.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblOrder.setText("01");
        lblOrder.setMaximumSize(new java.awt.Dimension(40, 15));
        lblOrder.setMinimumSize(new java.awt.Dimension(40, 15));
        lblOrder.setOpaque(true);
        lblOrder.setPreferredSize(new java.awt.Dimension(40, 15));
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Column widths add up to the row width: 40 + 70 + 235 + 100 = 445, plus 2 pixels of side
        // insets here and 1 on the right of the other three cells gives 450.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
        add(lblOrder, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void initListeners() {
        // One listener serves both icons and tells them apart by event source; events from any
        // other component do nothing.
        mouseListener = new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getSource().equals(lblPreview)) {
                    // A click on the preview icon opens the report viewer, and a click on cancel
                    // removes the job from the list.
                    previewPrint();
                    
                } else if (e.getSource().equals(lblCancel)) {
                    cancelPrint();
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                if (e.getSource().equals(lblPreview)) {
                    // Hovering swaps in the darker shade of the same icon as feedback.
                    lblPreview.setIcon(IconUtil.getInstance().getIcon(BeeConstants.ICON_VIEW, 20, BeeConstants.BUTTON_DARK_BLUE_COLOR));
                    
                } else if (e.getSource().equals(lblCancel)) {
                    lblCancel.setIcon(IconUtil.getInstance().getIcon(BeeConstants.ICON_REMOVE, 20, BeeConstants.BUTTON_DARK_RED_COLOR));
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                if (e.getSource().equals(lblPreview)) {
                    // Leaving restores the same icons setViews installs, so both places must
                    // change together to keep the idle look consistent.
                    lblPreview.setIcon(IconUtil.getInstance().getIcon(BeeConstants.ICON_VIEW, 20, BeeConstants.BUTTON_BLUE_COLOR));
                    
                } else if (e.getSource().equals(lblCancel)) {
                    lblCancel.setIcon(IconUtil.getInstance().getIcon(BeeConstants.ICON_REMOVE, 20, BeeConstants.BUTTON_RED_COLOR));
                }
            }
        };
    }
    
    private void addListeners() {
        lblPreview.addMouseListener(mouseListener);
        lblCancel.addMouseListener(mouseListener);
    }

    private void setViews() {
        // Replaces the designer placeholder texts with the job's own status and name.
        lblStatus.setText(printData.getStatus());
        lblName.setText(printData.getName());
        
        lblPreview.setIcon(IconUtil.getInstance().getIcon(BeeConstants.ICON_VIEW, 20, BeeConstants.BUTTON_BLUE_COLOR));
        lblCancel.setIcon(IconUtil.getInstance().getIcon(BeeConstants.ICON_REMOVE, 20, BeeConstants.BUTTON_RED_COLOR));
    }

    private void cancelPrint() {
        // Shared by the cancel icon and by a successful print, so in both cases the row is removed
        // by its construction index.
        parent.removeJobFromList(index);
    }

    private void previewPrint() {
        // The report file is chosen from the job's type and cmpName; a null path means no match
        // and leads to an error dialog instead of a viewer.
        String path = FileManager.getJasperFile(printData.getType(), printData.getCmpName());
        
        if (path != null) {
            // The dashboard shows the wait cursor before the view call, which receives this row.
            FrmDashboard.getInstance().setCursor(Cursor.WAIT_CURSOR);
            JasperManager.getInstance().view(path, this);
        } else {
            DialogBuilder.showErrorDialog("Error", "Tidak dapat menemukan file jasper yang sesuai.");
        }
    }

    public void printData(PrintAttr printAttr) {
        // Same lookup as preview; without a file nothing is shown or started and only the error
        // dialog appears.
        String jasperPath = FileManager.getJasperFile(printData.getType(), printData.getCmpName());
        if (jasperPath != null) {
            // The loading overlay and the Printing status are set before the print call, so they
            // are already visible while the job is prepared.
            parent.setLoadingText("Menyiapkan data untuk dicetak");
            parent.showLoadingPnl(true);
            setStatus("Printing");
            // Passes this row along with the print attributes, which lets the print side reach
            // donePrinting and setLoadingText on it.
            JasperManager.getInstance().print(jasperPath, printAttr, this);
            
        } else {
            DialogBuilder.showErrorDialog("Error", "Tidak dapat menemukan file jasper yang sesuai.");
        }
    }

    /**
     * Nothing in this class calls this; it always hides the overlay first, then either drops the
     * row or marks it failed.
     */
    public void donePrinting(boolean isSuccess) {
        parent.showLoadingPnl(false);
        
        if (isSuccess) {
            // On success the row leaves the list through the same path as a user cancel.
            cancelPrint();
        } else {
            // On failure the row stays listed with a Failed status.
            setStatus("Failed");
        }
    }
    
    public void setLoadingText(String text) {
        // Only forwards to the parent, so text from the print side shows in the list's shared
        // loading panel.
        parent.setLoadingText(text);
    }

    public PrintData getPrintData() {
        return printData;
    }

    public void setStatus(String status) {
        lblStatus.setText(status);
    }
    
    public void setLblorder(int order) {
        // Pads to two digits, so 3 shows as 03 and 12 as 12, while 123 keeps all three digits.
        lblOrder.setText(String.format("%02d", order));
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel pnlAction;
    private javax.swing.JLabel lblCancel;
    private javax.swing.JLabel lblName;
    private javax.swing.JLabel lblOrder;
    private javax.swing.JLabel lblPreview;
    private javax.swing.JLabel lblStatus;
    // End of variables declaration//GEN-END:variables
}
