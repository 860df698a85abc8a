/*
 * Buttons of the app review dialog: rate the app, or not now.
 */
package com.pellemex.android.interfaces;

public interface AppReviewDialogCallBack {

    void Ratethis();

    void NotNow();
}
