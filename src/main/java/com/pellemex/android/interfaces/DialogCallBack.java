package com.pellemex.android.interfaces;

/**
 * Buttons of the dialogs that report back: the OK button and the cancel button.
 */
public interface DialogCallBack {

    void onClickOk();

    void onClickCancel();
}
