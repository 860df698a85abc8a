package com.pellemex.android.ui;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.pellemex.android.interfaces.SubscribePageCardAdapter;

/**
 * Card carousel effect: while the pager scrolls, the card coming into view grows and rises and the
 * card leaving shrinks back to its base elevation. It listens to the pager itself, so callers only
 * construct it and set it as the page transformer.
 */
public class ShadowTransformerForSubscribeViewPager implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /**
     * The current card is drawn at this many times the base elevation, and 10% larger when
     * scaling is on.
     */
    private static final float MAX_ELEVATION_FACTOR = 8;
    private static final float SCALE_FACTOR = 0.1f;

    private ViewPager mViewPager;
    private SubscribePageCardAdapter mAdapter;
    private float mLastOffset;
    private boolean mScalingEnabled;

    public ShadowTransformerForSubscribeViewPager(ViewPager viewPager, SubscribePageCardAdapter adapter) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        mAdapter = adapter;
    }

    /**
     * Grows or shrinks the current card at once when the setting changes. The card may not exist
     * yet when this runs before the pager has its adapter.
     */
    public void enableScaling(boolean enable) {
        if (mScalingEnabled != enable) {
            LinearLayout currentCard = getCardViewAt(mViewPager.getCurrentItem());
            if (currentCard != null) {
                float scale = enable ? 1 + SCALE_FACTOR : 1;
                currentCard.animate().scaleY(scale);
                currentCard.animate().scaleX(scale);
            }
        }
        mScalingEnabled = enable;
    }

    @Override
    public void transformPage(View page, float position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realCurrentPosition;
        int nextPosition;
        float baseElevation = mAdapter.getBaseElevation();
        float realOffset;
        boolean goingLeft = mLastOffset > positionOffset;

        // Going backwards, position is the page being scrolled to, not the current one.
        if (goingLeft) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // Overscroll at either end names a page that does not exist.
        if (nextPosition > mAdapter.getCount() - 1 || realCurrentPosition > mAdapter.getCount() - 1) {
            return;
        }

        LinearLayout currentCard = getCardViewAt(realCurrentPosition);
        if (currentCard != null) {
            if (mScalingEnabled) {
                currentCard.setScaleX(1 + SCALE_FACTOR * (1 - realOffset));
                currentCard.setScaleY(1 + SCALE_FACTOR * (1 - realOffset));
            }
            ViewCompat.setElevation(currentCard, baseElevation + baseElevation * (MAX_ELEVATION_FACTOR - 1) * (1 - realOffset));
        }

        LinearLayout nextCard = getCardViewAt(nextPosition);
        if (nextCard != null) {
            if (mScalingEnabled) {
                nextCard.setScaleX(1 + SCALE_FACTOR * realOffset);
                nextCard.setScaleY(1 + SCALE_FACTOR * realOffset);
            }
            ViewCompat.setElevation(nextCard, baseElevation + baseElevation * (MAX_ELEVATION_FACTOR - 1) * realOffset);
        }

        mLastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Null for an index outside the adapter or a page that is not instantiated.
     */
    private LinearLayout getCardViewAt(int position) {
        if (position < 0 || position >= mAdapter.getCount()) {
            return null;
        }
        return mAdapter.getCardViewAt(position);
    }
}
