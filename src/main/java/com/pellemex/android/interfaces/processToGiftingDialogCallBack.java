/*
 * Single callback for the submit action of the gifting dialog.
 */
package com.pellemex.android.interfaces;

public interface processToGiftingDialogCallBack {

    void submit();
}
