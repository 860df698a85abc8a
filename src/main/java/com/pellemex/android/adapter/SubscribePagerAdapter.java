/*
 * Builds the pages of a swipeable subscription introduction, one page per SubscribeData entry,
 * each with a title, body text, a themed image and two controls that report a tap to the
 * SubscriberCallback. instantiateItem inflates the page, adds it to the container and records its
 * root card in mViews by position. destroyItem removes the page and clears that slot, so
 * getCardViewAt returns a card only while its page is alive. Building page 0 also reports the
 * first position and the total count to the callback.
 */
package com.pellemex.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.interfaces.SubscribePageCardAdapter;
import com.pellemex.android.interfaces.SubscriberCallback;
import com.pellemex.android.model.SubscribeData;

import java.util.ArrayList;
import java.util.List;

public class SubscribePagerAdapter extends PagerAdapter implements SubscribePageCardAdapter {

    private Context mContext;
    private List<LinearLayout> mViews;
    List<SubscribeData> mResources;
    SubscriberCallback subscriberCallback;

    /**
     * Never assigned in this class, so getBaseElevation returns 0.
     */
    private float mBaseElevation;

    public SubscribePagerAdapter(Context context, List<SubscribeData> resources, SubscriberCallback subscriberCallback) {
        mResources = resources;
        mContext = context;
        this.subscriberCallback = subscriberCallback;
        // Exactly three slots are made, so only positions 0 to 2 can be stored; mViews.set on a
        // higher position throws IndexOutOfBoundsException.
        mViews = new ArrayList<LinearLayout>();
        mViews.add(null);
        mViews.add(null);
        mViews.add(null);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public LinearLayout getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.core_adapter_image_pager_item, container, false);
        container.addView(view);

        final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.root);
        LinearLayout ll_subscribe = (LinearLayout) view.findViewById(R.id.ll_btn_subscribe);
        TextView tvSubscribetitle = (TextView) view.findViewById(R.id.tv_subscribe_title);
        ImageView ivSubscribeImage = (ImageView) view.findViewById(R.id.iv_subscribe_image);
        TextView tv_subscribe_content = (TextView) view.findViewById(R.id.tv_subscribe_content);
        final Button btnSubscribeNow = (Button) view.findViewById(R.id.btnCheckout);

        // The button label comes from AppController's key lookup rather than from a string
        // resource.
        btnSubscribeNow.setText(AppController.getInstance().getKeyFromValue("k_got_it"));
        AppController.getInstance().setSmallImageForPager2(ivSubscribeImage);

        // Page 0 reports position 1 of getCount() to the callback, for example 1 of 3 when there
        // are three entries.
        if (position == 0) {
            subscriberCallback.Count(position + 1, getCount());
            if (AppController.getInstance().isThemeForHim()) {
                ivSubscribeImage.setImageResource(R.drawable.hiw_him_1);
            } else {
                ivSubscribeImage.setImageResource(R.drawable.hiw_her_1);
            }
        } else {
            // Images are picked by index: position 1 gets the second image and any later position
            // the third, and the him or her variant follows AppController's theme flag.
            if (position == 1) {
                if (AppController.getInstance().isThemeForHim()) {
                    ivSubscribeImage.setImageResource(R.drawable.hiw_him_2);
                } else {
                    ivSubscribeImage.setImageResource(R.drawable.hiw_her_2);
                }
            } else {
                if (AppController.getInstance().isThemeForHim()) {
                    ivSubscribeImage.setImageResource(R.drawable.hiw_him_3);
                } else {
                    ivSubscribeImage.setImageResource(R.drawable.hiw_her_3);
                }
            }
        }
        tvSubscribetitle.setText(mResources.get(position).getSubscribe_name());
        tv_subscribe_content.setText(mResources.get(position).getSubscribe_content());

        ll_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscriberCallback.onClickOfPager();
            }
        });
        btnSubscribeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscriberCallback.onClickOfPager();
            }
        });
        // The stored view is the inner root layout, not the inflated page returned below, so
        // callers of getCardViewAt get the card.
        mViews.set(position, linearLayout);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mViews.set(position, null);
    }
}
