/*
 * Builds one card page per ProductDetailData for a ViewPager, filling in the product and header
 * images, title, price, subscription and description, and showing or hiding a transparent backing
 * according to the theme. Each page's root layout is kept by position: instantiateItem stores it
 * and destroyItem clears it, and getCardViewAt exposes it through SubscribePageCardAdapter. Price
 * formatting and the cart check are handed to the ProductDetailFragment given to the constructor.
 */
package com.pellemex.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.fragment.ProductDetailFragment;
import com.pellemex.android.interfaces.SubscribePageCardAdapter;
import com.pellemex.android.model.ProductDetailData;
import com.pellemex.android.utils.ImageLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * Product Pager Adapter
 */
public class ProductPagerAdapter extends PagerAdapter implements SubscribePageCardAdapter {

    private Context mContext;
    /**
     * Root layout of each page by position, or null while that page is not built. Its size is
     * fixed by the constructor loop, so the product list must not grow afterwards or set would
     * throw for the new positions.
     */
    private List<LinearLayout> mViews;
    private List<ProductDetailData> productDetailDatas;
    private float mBaseElevation;
    ProductDetailFragment productDetailFragment;

    public ProductPagerAdapter(Context context, List<ProductDetailData> productDetailDatas, ProductDetailFragment productDetailFragment) {
        this.productDetailDatas = productDetailDatas;
        this.mContext = context;
        this.productDetailFragment = productDetailFragment;
        mViews = new ArrayList<>();
        // Pads mViews with one null per product so the set calls in instantiateItem and
        // destroyItem hit an existing index; three products give slots 0 to 2.
        for (int i = 0; i < productDetailDatas.size(); i++) {
            mViews.add(null);
        }
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public LinearLayout getCardViewAt(int position) {
        // Returns null for a page the pager has not built yet or has already destroyed.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return productDetailDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated view itself as the page key, so comparing by
        // identity is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated without attaching and then added to the container by hand, so the same view can
        // be returned as the page key.
        View view = inflater.inflate(R.layout.core_adapter_product_detail_pager_item, container, false);
        container.addView(view);
        LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.root);
        LinearLayout ll_transparent_back = (LinearLayout) view.findViewById(R.id.ll_transparent_back);
        ImageView iv_main_img = (ImageView) view.findViewById(R.id.iv_Product_header_img);
        ImageView iv_product_image = (ImageView) view.findViewById(R.id.iv_product_image);
        TextView tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
        TextView tv_product_price = (TextView) view.findViewById(R.id.tv_product_price);
        TextView tv_product_subscription = (TextView) view.findViewById(R.id.tv_product_subscription);
        TextView tv_product_desc = (TextView) view.findViewById(R.id.tv_product_desc);
        AppController.getInstance().setSmallImageForPager(iv_product_image);
        ImageLoad.loadImage(mContext, productDetailDatas.get(position).getProduct_image(), iv_product_image);
        Log.d("quill", "" + productDetailDatas.get(position).getProduct_header_image());
        ImageLoad.loadImage(mContext, productDetailDatas.get(position).getProduct_header_image(), iv_main_img);
        tv_product_name.setText(productDetailDatas.get(position).getProduct_name());
        // The trimmed main title is the text that stays in the name view; trim here and below
        // needs non-null values.
        tv_product_name.setText(productDetailDatas.get(position).getMain_title().trim());
        // Price reads as the fragment-formatted monthly price, a slash and the unit; for example,
        // a formatted "$12.00" and the unit "kg" give "$12.00/kg".
        tv_product_price.setText(productDetailFragment.getCurrency_codePrice(productDetailDatas.get(position).getPer_month_price()) + "/" + productDetailDatas.get(position).getUnit());
        tv_product_subscription.setText(productDetailDatas.get(position).getSubscription().trim());
        tv_product_desc.setText(productDetailDatas.get(position).getProduct_description().trim());
        if (productDetailFragment.checkProductIsInCart(position)) {
            Log.e("Dorvel", "checkProductIsInCart" + productDetailFragment.checkProductIsInCart(position));
        }
        // The transparent backing shows only under the theme for him; otherwise it is GONE and
        // takes no space.
        if (AppController.getInstance().isThemeForHim()) {
            ll_transparent_back.setVisibility(View.VISIBLE);
        } else {
            ll_transparent_back.setVisibility(View.GONE);
        }
        // Records the root for getCardViewAt; destroyItem clears the same slot.
        mViews.set(position, rootLayout);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mViews.set(position, null);
    }
}
