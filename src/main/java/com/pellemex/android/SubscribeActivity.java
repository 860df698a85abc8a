/*
 * Shows a three-card ViewPager of subscription steps above a row of indicator dots, and its button
 * leads on to LoginActivity. onCreate chooses the dot drawables and card colours by theme and
 * builds the card list. When isRTLLayout() is true it reverses the list and starts on the last
 * page. It then attaches a page listener. Every page selection calls setUiPageViewController,
 * which rebuilds all dots from the adapter count and highlights the dot for the current reading
 * position.
 */
package com.pellemex.android;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellemex.android.adapter.SubscribePagerAdapter;
import com.pellemex.android.app.AppController;
import com.pellemex.android.interfaces.SubscriberCallback;
import com.pellemex.android.model.SubscribeData;
import com.pellemex.android.ui.ShadowTransformerForSubscribeViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SubscribeActivity extends AppCompatActivity implements SubscriberCallback {

    /**
     * Card data handed to the adapter; in RTL mode this field is replaced by the reversed copy,
     * and the list built first is left empty by reverseListOrder.
     */
    private ArrayList<SubscribeData> mImageResources;
    SubscribePagerAdapter mCardAdapter;
    private ShadowTransformerForSubscribeViewPager mCardShadowTransformer;
    LinearLayout Mainroot;
    // page indicator dots
    private ImageView[] dots;
    /**
     * Reset to the adapter count each time the dots are rebuilt, so it always matches the number
     * of cards.
     */
    private int dotsCount;
    int margin;
    int newWidth, newHeight;
    private LinearLayout pager_indicator;
    Drawable Selected, NotSelected;
    int oldWidth, oldHeight;
    private ViewPager intro_images;
    Button btnGotit;

    int prevIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);

        // 120 dp converted to pixels for this screen's density, for example 240 px at a density of
        // 2.0.
        margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 120, getResources()
                        .getDisplayMetrics());

        Mainroot = (LinearLayout) findViewById(R.id.root);

        // setStatusBarColor exists only from API 21, so the content is laid out behind a
        // transparent status bar on Lollipop and later only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Both dot drawables come from setDrawableColor with the same colour resource,
        // blog_for_him_tab_bg or white depending on the theme; only the drawable resource differs
        // between the selected and unselected dots.
        if (AppController.getInstance().isThemeForHim()) {
            Selected = AppController.getInstance().setDrawableColor(R.color.blog_for_him_tab_bg, R.drawable.selecteditem_dot);
            NotSelected = AppController.getInstance().setDrawableColor(R.color.blog_for_him_tab_bg, R.drawable.nonselecteditem_dot);

        } else {
            Selected = AppController.getInstance().setDrawableColor
                    (R.color.white, R.drawable.selecteditem_dot);
            NotSelected = AppController.getInstance().setDrawableColor
                    (R.color.white, R.drawable.nonselecteditem_dot);
        }

        btnGotit = (Button) findViewById(R.id.btnGotit);
        btnGotit.setText(AppController.getInstance().getKeyFromValue("k_got_it"));
        intro_images = (ViewPager) findViewById(R.id.pager_introduction);
        pager_indicator = (LinearLayout) findViewById(R.id.viewPagerCountDots);

        mImageResources = getSubscribeDataList();
        // In RTL the reversed list puts step 1 on the last page, so the pager opens there (index
        // count - 1, which is 2 for three cards) and the user swipes toward lower indexes.
        if (AppController.getInstance().isRTLLayout()) {

            mImageResources = reverseListOrder(mImageResources);
            mCardAdapter = new SubscribePagerAdapter(this.getApplicationContext(), mImageResources, this);
            mCardShadowTransformer = new ShadowTransformerForSubscribeViewPager(intro_images, mCardAdapter);

            mCardShadowTransformer.enableScaling(true);
            intro_images.setAdapter(mCardAdapter);
            intro_images.setCurrentItem(mCardAdapter.getCount() - 1);
        } else {
            mCardAdapter = new SubscribePagerAdapter(this.getApplicationContext(), mImageResources, this);
            mCardShadowTransformer = new ShadowTransformerForSubscribeViewPager(intro_images, mCardAdapter);

            mCardShadowTransformer.enableScaling(true);
            intro_images.setAdapter(mCardAdapter);
            intro_images.setCurrentItem(0);
        }
        intro_images.setPageTransformer(false, mCardShadowTransformer);
        // A limit of 3 keeps up to three pages on each side alive, so with three cards none are
        // destroyed while swiping.
        intro_images.setOffscreenPageLimit(3);

        intro_images.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The RTL flag is read again on each selection and passed through, so the dot
                // mapping follows the current layout direction.
                setUiPageViewController(position, AppController.getInstance().isRTLLayout());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        // The listener is attached after setCurrentItem, so the starting page is not reported to
        // onPageSelected; this call highlights its dot directly.
        if (AppController.getInstance().isRTLLayout()) {
            setUiPageViewController(mCardAdapter.getCount() - 1, true);
        } else {
            setUiPageViewController(0, false);
        }

        btnGotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMainScreen();
            }
        });
    }
    /**
     * Recreates every dot on each call instead of updating the old ones, using the pager index as
     * position, which must lie in 0..count-1. In RTL the index list is reversed; with three pages
     * it becomes [2, 1, 0], so page 2, which holds step 1, lights dot 0.
     */
    void setUiPageViewController(int position, boolean isRTLLayout) {

        pager_indicator.removeAllViews();
        dotsCount = mCardAdapter.getCount();
        dots = new ImageView[dotsCount];
        List<Integer> newdotspos = new ArrayList();
        for (int i = 0; i < dotsCount; i++) {
            newdotspos.add(i);
            dots[i] = new ImageView(getApplicationContext());
            dots[i].setImageDrawable(NotSelected);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // These margins are raw pixels, not dp, so the gap between dots varies with screen
            // density.
            params.setMargins(4, 0, 4, 0);

            pager_indicator.addView(dots[i], params);
        }
        if (isRTLLayout) {
            // pages are in reversed order, so mirror the selected dot index
            Collections.reverse(newdotspos);
            dots[newdotspos.get(position)].setImageDrawable(Selected);

        } else {
            dots[position].setImageDrawable(Selected);
        }

    }
    /**
     * CLEAR_TOP removes any activities above an existing LoginActivity, and finish takes this
     * screen off the back stack so Back does not return to it.
     */
    public void gotoMainScreen() {
        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Both SubscriberCallback methods, this one and onClickOfPager, have empty bodies, so those
     * callbacks from the adapter do nothing here.
     */
    @Override
    public void Count(int oldWidth, int oldHeight) {

    }

    /**
     * Builds the three cards in step order. Each name is prefixed "1. ", "2. " or "3. " before a
     * label from getKeyFromValue. All three cards share one image URL. The theme chooses each
     * card's colour resource and its content key from the male or female set.
     */
    public ArrayList<SubscribeData> getSubscribeDataList() {
        ArrayList<SubscribeData> subscribeDatas = new ArrayList<SubscribeData>();
        SubscribeData item = new SubscribeData();
        item.setSubscribe_image("http://staging.shop.example/media/catalog/product/cache/1/thumbnail/600x600/040ec09b1e35df139433887a97daa66f/c/a/cart_box_her_3.png");
        item.setSubscribe_name("1. "+AppController.getInstance().getKeyFromValue("k_subscribe"));
        if (AppController.getInstance().isThemeForHim()){
        item.setSubscribe_content(AppController.getInstance().getKeyFromValue("k_subscribe_male1"));
        item.setBackgroundColor(getResources().getColor(R.color.subscribe));
        }
        else {
            item.setSubscribe_content(AppController.getInstance().getKeyFromValue("k_subscribe_female1"));
            item.setBackgroundColor(getResources().getColor(R.color.subscribe_her));
        }
        subscribeDatas.add(item);

        item = new SubscribeData();
        item.setSubscribe_image("http://staging.shop.example/media/catalog/product/cache/1/thumbnail/600x600/040ec09b1e35df139433887a97daa66f/c/a/cart_box_her_3.png");
        item.setSubscribe_name("2. "+AppController.getInstance().getKeyFromValue("k_receive"));
        if (AppController.getInstance().isThemeForHim()){
        item.setBackgroundColor(getResources().getColor(R.color.receive));
            item.setSubscribe_content(AppController.getInstance().getKeyFromValue("k_subscribe_male2"));
        }
        else {
            item.setBackgroundColor(getResources().getColor(R.color.receive_her));
            item.setSubscribe_content(AppController.getInstance().getKeyFromValue("k_subscribe_female2"));
        }
        subscribeDatas.add(item);

        item = new SubscribeData();
        item.setSubscribe_image("http://staging.shop.example/media/catalog/product/cache/1/thumbnail/600x600/040ec09b1e35df139433887a97daa66f/c/a/cart_box_her_3.png");
        item.setSubscribe_name("3. "+AppController.getInstance().getKeyFromValue("k_enjoy"));
        if (AppController.getInstance().isThemeForHim()){
        item.setBackgroundColor(getResources().getColor(R.color.enjoy));
            item.setSubscribe_content(AppController.getInstance().getKeyFromValue("k_subscribe_male3"));
        }
        else {
            item.setBackgroundColor(getResources().getColor(R.color.enjoy_her));
            item.setSubscribe_content(AppController.getInstance().getKeyFromValue("k_subscribe_female3"));

        }
        subscribeDatas.add(item);

        return subscribeDatas;
    }

    @Override
    public void onClickOfPager() {

    }

    /**
     * Builds the reverse by inserting each element at index 0 and removes each one from the source
     * through the iterator, so the argument ends up empty. For example, [A, B, C] gives [C, B, A].
     */
    private ArrayList<SubscribeData> reverseListOrder(ArrayList<SubscribeData> orignalList) {
        Iterator<SubscribeData> lit = orignalList.iterator();
        ArrayList<SubscribeData> reversedList = new ArrayList<SubscribeData>();
        while (lit.hasNext()) {
            reversedList.add(0, lit.next());
            lit.remove();
        }
        return reversedList;
    }
}
