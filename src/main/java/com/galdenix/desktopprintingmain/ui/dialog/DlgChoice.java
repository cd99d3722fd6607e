/*
 * Two-button variant of DlgDefault that records which button closed it. The negative button is
 * added after the positive one, so it sits to its right, and getResult reports positive only when
 * the positive button was the one pressed.
 */
package com.galdenix.desktopprintingmain.ui.dialog;

import com.galdenix.desktopprintingmain.util.BeeConstants;

import java.awt.Frame;

import javax.swing.JButton;

public class DlgChoice extends DlgDefault {

    private final JButton btnNegative;

    //Closing the window answers negative
    private int result = BeeConstants.DIALOG_RESULT_NEGATIVE;

    public DlgChoice(Frame parent, boolean modal) {
        super(parent, modal);
        btnNegative = addButton();
    }

    @Override
    protected void onButton(JButton button) {
        // Any button other than the positive one counts as negative, matching the default for
        // closing the window.
        result = button == getPositiveButton() ? BeeConstants.DIALOG_RESULT_POSITIVE : BeeConstants.DIALOG_RESULT_NEGATIVE;
    }

    public void setNegativetText(String text) {
        btnNegative.setText(text);
    }

    public int getResult() {
        return result;
    }
}
