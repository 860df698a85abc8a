/*
 * Supplies ViewPager pages for past boxes, one inflated card per entry showing its image and
 * label, with a subscribe button that notifies SubscriberCallback. It also keeps a list of each
 * live page's root layout so that SubscribePageCardAdapter callers can fetch a card by position.
 * instantiateItem stores the root and destroyItem clears it, so pages not currently created return
 * null.
 */
package com.pellemex.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.interfaces.SubscribePageCardAdapter;
import com.pellemex.android.interfaces.SubscriberCallback;
import com.pellemex.android.model.PastBoxesData;
import com.pellemex.android.utils.ImageLoad;

import java.util.ArrayList;
import java.util.List;

public class PastBoxesPagerAdapterForDashboard extends PagerAdapter implements SubscribePageCardAdapter {


    SubscriberCallback subscriberCallback;
    List<PastBoxesData> mResources;
    private float mBaseElevation;
    private List<LinearLayout> mViews;
    private Context mContext;

    public PastBoxesPagerAdapterForDashboard(Context context, List<PastBoxesData> resources, SubscriberCallback subscriberCallback) {
        mResources = resources;
        mContext = context;
        this.subscriberCallback = subscriberCallback;
        mViews = new ArrayList<>();

        // The loop runs up to and including size, so three entries give four null slots; set in
        // instantiateItem needs a slot to exist at every page position.
        for (int i = 0; i <= resources.size(); i++)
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
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.core_adapter_past_boxes_pager_item_dashboard, container, false);

        // The page is attached to the container before its children are filled, and the inflated
        // view itself is returned as the page key.
        container.addView(view);

        LinearLayout root = (LinearLayout) view.findViewById(R.id.root);
        LinearLayout ll_btn_subscribe = (LinearLayout) view.findViewById(R.id.ll_btn_subscribe);

        ImageView iv_subscribe_image = (ImageView) view.findViewById(R.id.iv_subscribe_image);

        TextView tv_postBoxTitle = (TextView) view.findViewById(R.id.PostBoxtitle);

        // The ImageView is handed to AppController before the image load starts.
        AppController.getInstance().setPastBoxImageForPager(iv_subscribe_image);

        ImageLoad.loadImage(mContext, mResources.get(position).getBox_image(), iv_subscribe_image);
        tv_postBoxTitle.setText(mResources.get(position).getLabel());

        ll_btn_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback gets no position, so every page's button reports the same event.
                subscriberCallback.onClickOfPager();

            }
        });
        mViews.set(position, root);


        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mViews.set(position, null);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view as its key
        // object.
        return view == object;
    }
}
