/*
 * Builds product detail pages, one per ProductDetailData entry, showing image, name, price per
 * unit, subscription text and description. Price formatting and the page-indicator dots come from
 * the ProductDetailFragment passed to setHomeActivitiesList, so that call must come before the
 * pager asks for its first page. Building page 0 also resets the fragment's dots so the first dot
 * is shown as selected.
 */
package com.pellemex.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.fragment.ProductDetailFragment;
import com.pellemex.android.model.ProductDetailData;
import com.pellemex.android.utils.ImageLoad;

import java.util.List;

public class ViewPagerAdapterForProductDetails extends PagerAdapter {

    private Context mContext;
    private List<ProductDetailData> productDetailDatas;
    ProductDetailFragment productDetailFragment;

    public ViewPagerAdapterForProductDetails(Context context, List<ProductDetailData> resources) {
        mContext = context;
        productDetailDatas = resources;
    }

    /**
     * Supplies the fragment used for currency formatting and the dots; instantiateItem
     * dereferences it for every page.
     */
    public void setHomeActivitiesList(Context context, ProductDetailFragment productDetailFragment) {
        this.mContext = context;
        this.productDetailFragment = productDetailFragment;
    }

    @Override
    public int getCount() {
        return productDetailDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.core_adapter_product_detail_pager_item, container, false);

        ImageView iv_product_image = (ImageView) itemView.findViewById(R.id.iv_product_image);
        TextView tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
        final TextView tv_product_price = (TextView) itemView.findViewById(R.id.tv_product_price);
        TextView tv_product_subscription = (TextView) itemView.findViewById(R.id.tv_product_subscription);
        TextView tv_product_desc = (TextView) itemView.findViewById(R.id.tv_product_desc);
        // Sizing is applied through AppController before the image is loaded from the entry's URL.
        AppController.getInstance().setSmallImageForPager(iv_product_image);
        ImageLoad.loadImage(mContext, productDetailDatas.get(position).getProduct_image(), iv_product_image);
        tv_product_name.setText(productDetailDatas.get(position).getMain_title());
        // The text is the fragment's currency-formatted per-month price, then a slash, then the
        // entry's unit.
        tv_product_price.setText(productDetailFragment.getCurrency_codePrice(productDetailDatas.get(position).getPer_month_price()) + "/" + productDetailDatas.get(position).getUnit());
        tv_product_subscription.setText(productDetailDatas.get(position).getSubscription());
        tv_product_desc.setText(productDetailDatas.get(position).getProduct_description());

        // Dots are touched only when page 0 is built: all dotsCount dots are set to unselected,
        // then dot 0 to selected. This requires dots to hold at least dotsCount entries.
        if (position == 0) {

            for (int i = 0; i < productDetailFragment.dotsCount; i++) {
                productDetailFragment.dots[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.nonselecteditem_dot));
            }

            productDetailFragment.dots[position].setImageDrawable(mContext.getResources().getDrawable(R.drawable.selecteditem_dot));
        }
        ((ViewPager) container).addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page's root view must be a LinearLayout, matching the cast in isViewFromObject.
        container.removeView((LinearLayout) object);
    }
}
