package com.pellemex.android.interfaces;

/**
 * Page events of the subscribe pagers.
 */
public interface SubscriberCallback {

    void Count(int current, int total);

    void onClickOfPager();
}
