/*
 * Builds the dashboard banner carousel: one page per BannersData entry showing its image. A tap
 * optionally reports the banner to Google Tag Manager and then navigates by the banner's
 * redirection URL. An empty or missing URL opens the product detail screen with an empty bundle,
 * an authority of blog switches the activity's screen, and any other URL passes its category_id
 * and product_id query values on to the dashboard fragment. setHomeActivitiesList must supply that
 * fragment before a banner is tapped.
 */
package com.pellemex.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellemex.android.Globals;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.fragment.DashboardFragment;
import com.pellemex.android.google_tag_manager.GoogleTagManager;
import com.pellemex.android.model.BannersData;
import com.pellemex.android.utils.ImageLoad;

import java.util.List;
import java.util.Set;

public class ViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<BannersData> mResources;
    DashboardFragment dashboardFragment;
    /**
     * Shared across pages: each instantiateItem overwrites it, and the catch path below returns
     * whatever it holds at that moment.
     */
    View itemView;

    public ViewPagerAdapter(Context context, List<BannersData> resources) {
        mContext = context;
        mResources = resources;
    }

    public void setHomeActivitiesList(Context context, DashboardFragment dashboardFragment) {
        this.mContext = context;
        this.dashboardFragment = dashboardFragment;
    }

    @Override
    public int getCount() {
        return mResources.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, Object object) {
        // The page's root view must be a LinearLayout; the cast throws ClassCastException
        // otherwise.
        return view == ((LinearLayout) object);
    }

    @Override
    public @NonNull
    Object instantiateItem(ViewGroup container, final int position) {
        try {

            itemView = LayoutInflater.from(mContext).inflate(R.layout.core_adapter_dashboard_image_pager_item, container, false);

            LinearLayout ll_root_dashboard = (LinearLayout) itemView.findViewById(R.id.ll_root_dashboard);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_view_pager_header_image);
            ImageLoad.loadImage(mContext, mResources.get(position).getImage_url(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tracking is optional and runs before navigation, using the banner's image
                    // URL as the identifier.
                    if (Globals.isGTMEnable) {
                        GoogleTagManager googleTagManager = new GoogleTagManager();
                        googleTagManager.Config(mContext);
                        googleTagManager.trackGTMBannerClick(mResources.get(position).getImage_url());
                    }
                    String url = "";
                    // A null redirection URL is treated like an empty one, which leads to the
                    // empty-bundle branch.
                    if (mResources.get(position).getRedirection_url() != null) {
                        url = mResources.get(position).getRedirection_url();
                    }

                    Bundle data = new Bundle();

                    if (!url.equals("")) {
                        Uri uri = Uri.parse(url);
                        // Only logs the URL's parts; it does not affect navigation.
                        getURL(url);
                        // An authority of "blog" opens another screen through MainActivity, so
                        // mContext must be a MainActivity. A URL without an authority is not one.
                        if ("blog".equals(uri.getAuthority())) {
                            ((MainActivity) mContext).displayView(8);
                        } else {
                            String category_id = "";
                            String product_id = "";
                            if (uri.getQueryParameter("category_id") != null && !uri.getQueryParameter("category_id").isEmpty()) {
                                category_id = uri.getQueryParameter("category_id");
                            }
                            if (uri.getQueryParameter("product_id") != null && !uri.getQueryParameter("product_id").isEmpty()) {
                                product_id = uri.getQueryParameter("product_id");
                            }
                            Log.e("DevTag", "==============" + category_id);
                            Log.e("DevTag", "==============" + product_id);

                            data.putString("category_id", "" + category_id);
                            data.putString("product_id", product_id);
                            // Marks the bundle so the detail screen can tell it was opened from a
                            // banner.
                            data.putBoolean("isFromBanner", true);

                            dashboardFragment.gotoProductDetailFragment(data);

                        }
                    } else {
                        dashboardFragment.gotoProductDetailFragment(data);
                    }
                }
            });
            // The tag records the page's position on its root layout.
            ll_root_dashboard.setTag(position);
            ((ViewPager) container).addView(itemView);

            return itemView;
        } catch (Exception e) {
            // On any exception the stack trace is printed and the field itemView is returned. That
            // is the new page if inflation succeeded, otherwise the previous page's view or null.
            e.printStackTrace();
        }
        return itemView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This cast matches the LinearLayout root returned by instantiateItem.
        container.removeView((LinearLayout) object);
    }

    public void getURL(String url) {

        Uri uri = Uri.parse(url);
        String server = uri.getAuthority();
        String path = uri.getPath();
        String protocol = uri.getScheme();
        Set<String> args = uri.getQueryParameterNames();

        Log.e("server", 	"" + server);
        Log.e("path",		"" + path);
        Log.e("protocol",	"" + protocol);
        Log.e("args",		"" + args);
        Log.e("server", 	"args" + args.toString());
    }


}
