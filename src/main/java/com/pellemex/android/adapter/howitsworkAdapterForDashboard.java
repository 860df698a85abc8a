/*
 * Supplies the pages of the dashboard's how-it-works pager. Each page is inflated from a layout
 * and coloured for the current theme. Its illustration is picked by position and its text and
 * button colour come from the SubscribeData item at that position. The root layouts of live pages
 * are kept by index so getCardViewAt can return them. The SubscriberCallback is told the page
 * count when the first page is built and is called when the subscribe button on any page is
 * clicked.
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
import com.pellemex.android.model.SubscribeData;

import java.util.ArrayList;
import java.util.List;

public class howitsworkAdapterForDashboard extends PagerAdapter implements SubscribePageCardAdapter {

    /**
     * Holds one root layout per page index, or null when that page is not built. The constructor
     * seeds three null slots so that instantiateItem and destroyItem have an index to replace with
     * set(position, …).
     */
    private List<LinearLayout> mViews;
    /**
     * Drives the page count and each page's title, content and button colour, indexed by pager
     * position.
     */
    List<SubscribeData> mResources;
    private float mBaseElevation;
    private Context mContext;

    SubscriberCallback subscriberCallback;

    public howitsworkAdapterForDashboard(Context context, List<SubscribeData> data, SubscriberCallback subscriberCallback) {
        mResources = data;
        mContext = context;
        this.subscriberCallback = subscriberCallback;
        mViews = new ArrayList<>();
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
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The page is inflated with attachToRoot false and then added by hand. That one inflated
        // view is both shown in the container and returned as the page key, which isViewFromObject
        // matches by identity.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.core_adapter_how_its_work_pager_item_dashboard, container, false);
        container.addView(view);
        LinearLayout root = (LinearLayout) view.findViewById(R.id.root);
        LinearLayout lv_details = (LinearLayout) view.findViewById(R.id.lv_details);
        LinearLayout ll_btn_subscribe = (LinearLayout) view.findViewById(R.id.ll_btn_subscribe);
        TextView tv_subscribe_title = (TextView) view.findViewById(R.id.tv_subscribe_title);

        ImageView iv_subscribe_image = (ImageView) view.findViewById(R.id.iv_subscribe_image);
        TextView tv_subscribe_content = (TextView) view.findViewById(R.id.tv_subscribe_content);

        // The theme decides both the details background and a contrasting text colour: white text
        // for the "him" background, black for the "her" background.
        if (AppController.getInstance().isThemeForHim()) {
            lv_details.setBackgroundColor(mContext.getResources().getColor(R.color.how_its_work_details_background));
            tv_subscribe_content.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            lv_details.setBackgroundColor(mContext.getResources().getColor(R.color.how_its_work_details_background_her));
            tv_subscribe_content.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        AppController.getInstance().setHowItsWorkImageForPager(iv_subscribe_image);

        // Runs only when the first page is built and reports it as page 1 of getCount(), for
        // example Count(1, 3) for three data items.
        if (position == 0) {
            subscriberCallback.Count(position + 1, getCount());
        }
        if (position == 0) {
            if (AppController.getInstance().isThemeForHim())
                iv_subscribe_image.setImageResource(R.drawable.hiw_him_1);
            else
                iv_subscribe_image.setImageResource(R.drawable.hiw_her_1);
        } else if (position == 1) {
            if (AppController.getInstance().isThemeForHim())
                iv_subscribe_image.setImageResource(R.drawable.hiw_him_2);
            else
                iv_subscribe_image.setImageResource(R.drawable.hiw_her_2);
        } else {
            // Every position from 2 upward falls here, so pages after the third reuse the third
            // drawable for the active theme.
            if (AppController.getInstance().isThemeForHim())
                iv_subscribe_image.setImageResource(R.drawable.hiw_him_3);
            else
                iv_subscribe_image.setImageResource(R.drawable.hiw_her_3);
        }


        // Button colour, title and body all come from the data item at the same index, so
        // mResources must have an entry for every position the pager asks for.
        ll_btn_subscribe.setBackgroundColor(mResources.get(position).getBackgroundColor());
        tv_subscribe_title.setText(mResources.get(position).getSubscribe_name());
        tv_subscribe_content.setText(mResources.get(position).getSubscribe_content());


        // The click carries no position, so the callback cannot tell which page's button was
        // pressed.
        ll_btn_subscribe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                subscriberCallback.onClickOfPager();
            }
        });


        // Stores the inner root layout rather than the returned view: getCardViewAt hands out the
        // card, while the pager keeps tracking the outer view as its key.
        mViews.set(position, root);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardViewAt return null for a page once the pager has released
        // it.
        mViews.set(position, null);
    }
}
