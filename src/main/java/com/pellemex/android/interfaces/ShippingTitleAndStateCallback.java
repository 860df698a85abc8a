package com.pellemex.android.interfaces;

/**
 * Position picked in the title or state list.
 */
public interface ShippingTitleAndStateCallback {

    void onSelectedListItem(int position);
}
