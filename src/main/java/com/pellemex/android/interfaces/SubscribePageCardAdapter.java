package com.pellemex.android.interfaces;

import android.widget.LinearLayout;

/**
 * Pager adapter whose pages are cards with an elevation.
 */
public interface SubscribePageCardAdapter {

    float getBaseElevation();

    LinearLayout getCardViewAt(int position);

    int getCount();
}
