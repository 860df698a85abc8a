package com.pellemex.android.interfaces;

/**
 * Choice made in an options list, or its cancellation.
 */
public interface MultiSelectOptionsCallback {

    void onSelectedListItem(int position, String selectedItem);

    void onCancel();
}
