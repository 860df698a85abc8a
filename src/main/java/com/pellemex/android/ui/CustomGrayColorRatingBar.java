/*
 * Draws a row of star images that shows a score in whole or half steps and lets the user change it
 * by touching or dragging. The XML constructors run initializeAttributes before init, so the
 * attribute values decide how many stars init builds. init tints each star with the key color from
 * StyleConfigApplication, and refreshStars then picks the on, half or off image for each star from
 * mCurrentScore. onTouchEvent maps the touch x position to a score through getScoreForPosition and
 * scales the pressed star. It redraws and notifies the registered callback only when the score
 * actually changed.
 */
package com.pellemex.android.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellemex.android.R;
import com.pellemex.android.style.StyleConfigApplication;

/**
 * RatingBar built from star images, tinted with the key color.
 */
public class CustomGrayColorRatingBar extends LinearLayout {

    /**
     * Notified from onTouchEvent after a touch changes the score; setScore does not call it.
     */
    public interface IRatingBarCallbacks {
        /**
         * Will be called whenever the score has changed.
         * @param score the new score.
         */
        void scoreChanged(float score);

    }

    /**
     * Read by init to size and fill mStarsViews, so it must come from attributes before the stars
     * are built.
     */
    private int mMaxStars = 10;
    /**
     * Score in stars: 2.5 fills two stars and half-fills the third when half stars are on.
     */
    private float mCurrentScore = 2.5f;
    private int mStarOnResource = R.drawable.star_filled_gray;
    private int mStarOffResource =  R.drawable.star_filled_blank;
    private int mStarHalfResource = R.drawable.star_filled_gray_half;
    private boolean mHalfStars = true;
    private float mStarPadding;
    /**
     * When true, onTouchEvent consumes touches without changing the score.
     */
    private boolean mOnlyForDisplay;

    /**
     * One view per star, with index 0 being the leftmost.
     */
    private ImageView[] mStarsViews;
    /**
     * Index of the star currently scaled up, or -1 after release or when the score is 0.
     */
    private int mLastStarId;
    /**
     * X position of the last ACTION_DOWN, used to tell a horizontal drag from a tap.
     */
    private double mLastX;
    private IRatingBarCallbacks onScoreChanged;

    /**
     * Without attributes the field defaults apply: 10 stars, score 2.5 and half stars on.
     */
    public CustomGrayColorRatingBar(Context context) {
        super(context);
        init();
    }

    public CustomGrayColorRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeAttributes(attrs, context);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomGrayColorRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeAttributes(attrs, context);
        init();
    }

    /**
     * @return the registered observer.
     */
    public IRatingBarCallbacks getOnScoreChanged() {
        return onScoreChanged;
    }

    /**
     * Sets a registered observer to be called in case the score has changed.
     */
    public void setOnScoreChanged(IRatingBarCallbacks onScoreChanged) {
        this.onScoreChanged = onScoreChanged;
    }

    /**
     * @return the current score of the rating bar.
     */
    public float getScore(){
        return mCurrentScore;
    }

    /**
     * Set the current rating score to the rating bar.
     * @param score the new score.
     */
    public void setScore(float score) {
        // Rounds to the nearest half: 3.3 becomes 6.6, then 7, then 3.5. With half stars off the
        // result is rounded again, so 3.5 becomes 4. A score above mMaxStars is not clamped and
        // simply shows every star on.
        float score1 = (float) Math.round(score * 2) / 2;

        mCurrentScore = mHalfStars ? score1 : Math.round(score1);

        refreshStars();
    }

    /**
     * Passing false makes the bar display-only.
     */
    public void setScrollToSelect(boolean onOff){
        mOnlyForDisplay = !onOff;
    }

    private void initializeAttributes(AttributeSet attrs, Context context) {
        // getIndexCount covers only attributes actually set, so absent ones keep the field
        // defaults.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomGrayColorRatingBar);

        // indices into R.styleable.CustomGrayColorRatingBar
        for(int x = 0, N = ta.getIndexCount();x < N;x++){
            int attr = ta.getIndex(x);

            if (attr == R.styleable.CustomGrayColorRatingBar_maxStars) {
                mMaxStars = ta.getInt(attr, 10);
            } else if(attr == R.styleable.CustomGrayColorRatingBar_stars) {
                mCurrentScore = ta.getFloat(attr, 2.5f);
            } else if(attr == R.styleable.CustomGrayColorRatingBar_starHalf) {
                mStarHalfResource = ta.getResourceId(attr, R.drawable.star_filled_gray);
            } else if(attr == R.styleable.CustomGrayColorRatingBar_starOn) {
                mStarOnResource = ta.getResourceId(attr, R.drawable.star_filled_gray);
            } else if(attr == R.styleable.CustomGrayColorRatingBar_starOff) {
                mStarOffResource = ta.getResourceId(attr,R.drawable.star_filled_blank);
            } else if(attr == R.styleable.CustomGrayColorRatingBar_starPadding) {
                // Pixel dimension, later applied as the left and right padding of each star.
                mStarPadding = ta.getDimension(attr,0f);
            } else if(attr == R.styleable.CustomGrayColorRatingBar_onlyForDisplay) {
                mOnlyForDisplay = ta.getBoolean(attr, false);
            } else if(attr == R.styleable.CustomGrayColorRatingBar_halfStars) {
                mHalfStars = ta.getBoolean(attr, true);
            }
        }

        // A TypedArray must be recycled once its values are read.
        ta.recycle();
    }

    void init(){
        mStarsViews = new ImageView[mMaxStars];

        for(int x = 0;x < mMaxStars;x++){
            ImageView star = createStar();
            // The tint is read once here, so a later key color change does not restyle stars that
            // already exist.
            star.setColorFilter(StyleConfigApplication.getKey_color());
            addView(star);
            mStarsViews[x] = star;
        }

        refreshStars();
    }

    private float getScoreForPosition(float x){
        if(mHalfStars){
            // Reduces to 2 * mMaxStars * x / width. With width 300 and 10 stars, x 75 gives 5,
            // which rounds to 5 and returns 2.5. The clamp keeps results in 0 to mMaxStars for
            // touches outside the view.
            float pos = x / ((float)getWidth() / (mMaxStars * 3.0f)) / 3.0f * 2.0f;
            if(pos < 0) pos = 0f;
            if(pos > mMaxStars * 2) pos = mMaxStars * 2;
            return (float) (Math.round(pos) / 2.0);
        } else {
            // With width 300 and 10 stars, x 75 gives 2.5, which rounds to 3. A touch left of the
            // view gives 1, while a touch within the first half star rounds to 0.
            float pos = Math.round(x / ((float)getWidth() / mMaxStars));
            if(pos < 0) pos = 1f;
            if(pos > mMaxStars) pos = mMaxStars;
            return pos;
        }
    }

    /**
     * Gives the index of the star to animate: 2.5 rounds to 3, giving index 2, and 0 gives -1, so
     * no star is animated.
     */
    private int getImageForScore(float score){
        if(score > 0){
            return Math.round(score) - 1;
        }

        return -1;
    }

    private void refreshStars(){
        // A score of 2.3 from XML fails the modulo test, so stars 1 and 2 show on and the rest
        // off. With score 2.5, star 3 passes 3 - 0.5 <= 2.5 and shows half, while star 4 shows
        // off.
        boolean isHalf = mCurrentScore != 0 && (mCurrentScore % 0.5 == 0) && mHalfStars;
        int x = 1;
        for(;x <= mMaxStars;x++){
            if(x <= mCurrentScore)
                mStarsViews[x - 1].setImageResource(mStarOnResource);
            else if(isHalf && ((x - 0.5) <= mCurrentScore)){
                mStarsViews[x - 1].setImageResource(mStarHalfResource);
            } else {
                mStarsViews[x - 1].setImageResource(mStarOffResource);
            }
        }
    }

    private ImageView createStar(){
        ImageView imageView = new ImageView(getContext());

        // Weight 1 with MATCH_PARENT splits the width evenly among the stars, which
        // getScoreForPosition relies on when it divides the width by mMaxStars.
        LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;

        imageView.setPadding((int) mStarPadding,0, (int) mStarPadding,0);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(params);
        imageView.setImageResource(mStarOffResource);

        return imageView;
    }

    /**
     * Returns null for an index out of range, such as -1 from getImageForScore; both animate
     * methods skip null.
     */
    private ImageView getImageView(int x){
        try{
            return mStarsViews[x];
        } catch (Exception ignore){}
        return null;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        // Returning true still consumes the event, so parents do not receive it.
        if(mOnlyForDisplay) return true;

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                // The old score is kept so the callback fires only on a real change.
                float currentScore = mCurrentScore;

                mCurrentScore = getScoreForPosition(ev.getX());
                // The star is scaled up even when the score stays the same.
                animateStarPressed(getImageView(getImageForScore(mCurrentScore)));
                mLastStarId = getImageForScore(mCurrentScore);

                if(currentScore != mCurrentScore){
                    refreshStars();

                    if(onScoreChanged != null)
                        onScoreChanged.scoreChanged(mCurrentScore);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Shrinks back the star enlarged by the last down or move.
                ImageView lastView = getImageView(mLastStarId);
                animateStarRelease(lastView);
                mLastStarId = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                double d = Math.abs(ev.getX() - mLastX);
                // After 50 pixels of travel from the down point, parents such as a scroll view are
                // asked to stop intercepting, so the drag keeps updating the score.
                if(d > 50)
                    requestDisallowInterceptTouchEvent(true);

                // Reuses the variable declared in the ACTION_DOWN case, since all switch cases
                // share one scope.
                currentScore = mCurrentScore;
                mCurrentScore = getScoreForPosition(ev.getX());

                if(currentScore != mCurrentScore){
                    // The enlarged star moves only when the score changes.
                    animateStarRelease(getImageView(mLastStarId));
                    animateStarPressed(getImageView(getImageForScore(mCurrentScore)));
                    mLastStarId = getImageForScore(mCurrentScore);
                    refreshStars();

                    if(onScoreChanged != null)
                        onScoreChanged.scoreChanged(mCurrentScore);
                }
                break;

        }

        // Returning true after ACTION_DOWN makes this view receive the rest of the gesture.
        return true;
    }

    private void animateStarPressed(ImageView view){
        if(view != null){
            // Scales to 120% over 100 ms; the layout size of the view does not change.
            ViewCompat.animate(view).scaleX(1.2f).scaleY(1.2f)
                    .setDuration(100).start();
        }
    }

    private void animateStarRelease(ImageView view){
        if(view != null){
            ViewCompat.animate(view).scaleX(1f).scaleY(1f)
                    .setDuration(100).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch before the star children see it, so all input reaches onTouchEvent.
        return true;
    }

    public boolean isHalfStars() {
        return mHalfStars;
    }

    /**
     * Affects only later setScore calls, touches and redraws; the current score and star images
     * stay as they are until then.
     */
    public void setHalfStars(boolean isHalfStars) {
        mHalfStars = isHalfStars;
    }
}
