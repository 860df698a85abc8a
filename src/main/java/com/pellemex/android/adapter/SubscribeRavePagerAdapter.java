/*
 * Builds one page per SubscribeRave entry, each showing a square image loaded from the entry's
 * image URL and its description rendered from HTML, with the title left blank. The image side is
 * fixed once from the screen width in the constructor and applied to every page. The root card of
 * each live page is kept in mViews by position and cleared when the page is destroyed.
 */
package com.pellemex.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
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
import com.pellemex.android.model.SubscribeRave;
import com.pellemex.android.utils.ImageLoad;

import java.util.ArrayList;
import java.util.List;

public class SubscribeRavePagerAdapter extends PagerAdapter implements SubscribePageCardAdapter {

    private Context mContext;
    private List<LinearLayout> mViews;
    List<SubscribeRave> mResources;
    SubscriberCallback subscriberCallback;
    private float mBaseElevation;
    float imgWidthInDp = 0;
    private int screenWidth;

    public SubscribeRavePagerAdapter(Context context, List<SubscribeRave> resources, SubscriberCallback subscriberCallback) {
        mResources = resources;
        mContext = context;
        this.subscriberCallback = subscriberCallback;
        mViews = new ArrayList<LinearLayout>();
        // Creates one null slot per entry, sized when the adapter is built; entries added to the
        // list later have no slot, and mViews.set for them throws.
        for (int i = 0; i < resources.size(); i++) {
            mViews.add(null);
        }

        screenWidth = AppController.getInstance().getScreenWidthSize();
        // Integer halving happens before the subtraction: a width of 1080 gives 540 - 140 = 400,
        // which is used as the image's side in pixels.
        imgWidthInDp = (screenWidth / 2) - 140;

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
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.core_adapter_subscribe_rave_image_pager_item, container, false);
        container.addView(view);

        final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.root);
        LinearLayout ll_subscribe = (LinearLayout) view.findViewById(R.id.lv_card_view);
        ImageView ivSubscribeImage = (ImageView) view.findViewById(R.id.iv_subscribe_image);
        TextView tvSubscribetitle = (TextView) view.findViewById(R.id.tv_subscribe_title);
        TextView tv_subscribe_content = (TextView) view.findViewById(R.id.tv_subscribe_contantent);
        // Height, width, minimum and maximum sizes all get the same value so the image stays
        // square; requestLayout applies the changed layout params.
        ivSubscribeImage.getLayoutParams().height = (int) imgWidthInDp;
        ivSubscribeImage.getLayoutParams().width = (int) imgWidthInDp;
        ivSubscribeImage.setMinimumHeight((int) imgWidthInDp);
        ivSubscribeImage.setMaxWidth((int) imgWidthInDp);
        ivSubscribeImage.setMaxHeight((int) imgWidthInDp);
        ivSubscribeImage.setMaxWidth((int) imgWidthInDp);
        ivSubscribeImage.requestLayout();
        ImageLoad.loadImage(mContext, mResources.get(position).getRave_image(), ivSubscribeImage);
        tvSubscribetitle.setText("");
        // Html.fromHtml turns the description's markup into styled text.
        tv_subscribe_content.setText(Html.fromHtml(mResources.get(position).getRave_description()));

        // Stores the inner root card, not the returned page, for getCardViewAt.
        mViews.set(position, linearLayout);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mViews.set(position, null);
    }
}
