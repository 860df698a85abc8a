package com.pellemex.android.interfaces;

import com.pellemex.android.model.MyAddressData;

/**
 * Actions of an address row: edit it (or add one), or go on to checkout with it.
 */
public interface MyAddressCallBack {

    void gotoAddMyAddressFragment(boolean isForUpdate, MyAddressData myAddressData);

    void gotoCheckoutPaymentFragment(MyAddressData myAddressData);
}
