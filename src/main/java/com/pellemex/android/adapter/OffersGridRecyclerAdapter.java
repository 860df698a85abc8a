/*
 * Renders offer cards for a paged grid built on FooterLoaderAdapter, whose item list and inflater
 * this class reads. setHomeActivitiesList must run before any bind. It stores the context and the
 * OffersFragment, picks the four-color palette by the app theme, and derives the image height and
 * background width from the screen width. Each bind sizes and loads the offer image and colors the
 * card from the palette by position. It also wires the redeem button to optional tag tracking and
 * then to the fragment's getRedeemOffer.
 */
package com.pellemex.android.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.Globals;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.fragment.OffersFragment;
import com.pellemex.android.google_tag_manager.GoogleTagManager;
import com.pellemex.android.model.ProductDetailData;
import com.pellemex.android.session_manager.SessionManager;
import com.pellemex.android.session_manager.UserSessionManager;
import com.pellemex.android.style.StyleConfigApplication;
import com.pellemex.android.utils.ImageLoad;

public class OffersGridRecyclerAdapter extends FooterLoaderAdapter<ProductDetailData> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    Context context;
    View layout;
    OffersFragment offersFragment;
    SessionManager sessionManager;
    UserSessionManager userSessionManager;
    /**
     * Stays empty until setHomeActivitiesList replaces it; binding takes position modulo its
     * length, which throws ArithmeticException while it is empty.
     */
    Integer[] COLOR_FOR = new Integer[]{};
    Integer[] COLOR_FOR_HER = new Integer[]{R.color.offer_color_her_1, R.color.offer_color_her_2, R.color.offer_color_her_3, R.color.offer_color_her_4};
    Integer[] COLOR_FOR_HIM = new Integer[]{R.color.offer_color_him_1, R.color.offer_color_him_2, R.color.offer_color_him_3, R.color.offer_color_him_4};
    float imgWidthInDp = 0, layoutWidthInDp = 0;
    private int screenWidth;


    public OffersGridRecyclerAdapter(Context context) {
        super(context);
    }

    public void setHomeActivitiesList(Context context, OffersFragment offersFragment) {
        this.context = context;
        this.offersFragment = offersFragment;

        sessionManager = new SessionManager(context);
        userSessionManager = new UserSessionManager(context);


        if (AppController.getInstance().isThemeForHim()) {
            COLOR_FOR = COLOR_FOR_HIM;
        } else {
            COLOR_FOR = COLOR_FOR_HER;
        }


        screenWidth = AppController.getInstance().getScreenWidthSize();
        // With a screen width of 1080, the image size is (1080 - 1.5) / 3 = 359.5, cut to 359, and
        // the background width is 539.25, cut to 539 and then reduced by 50 to 489.
        imgWidthInDp = (int) ((screenWidth - 1.5) / 3);
        layoutWidthInDp = (int) ((screenWidth - 1.5) / 2);
        layoutWidthInDp = layoutWidthInDp - 50;


    }

    private ProductDetailData getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getYourItemId(int position) {
        // Product ids must be numeric strings, because Long.parseLong throws NumberFormatException
        // otherwise.
        return Long.parseLong(mItems.get(position).getProduct_id());
    }

    @Override
    public RecyclerView.ViewHolder getYourItemViewHolder(ViewGroup parent) {
        View itemView = mInflater.inflate(R.layout.core_adapter_grid_offers, parent, false);
        return new ProductsViewHolder(itemView);
    }

    @Override
    public void bindYourViewHolder(RecyclerView.ViewHolder yourHolder, int position) {

        final ProductDetailData item = getItem(position);
        final ProductsViewHolder holder = (ProductsViewHolder) yourHolder;
        holder.bindContent(item);


        // Any exception while sizing or loading the image is printed and dropped, so the text,
        // colors and button below are still set.
        try {

            // Height, minimum height and maximum height all take the same value, which pins the
            // image to that one height.
            holder.tv_offer_image.getLayoutParams().height = (int) imgWidthInDp;
            holder.tv_offer_image.setMinimumHeight((int) imgWidthInDp);
            holder.tv_offer_image.setMaxHeight((int) imgWidthInDp);
            holder.tv_offer_image.requestLayout();

            holder.ll_image_bg.getLayoutParams().width = (int) (layoutWidthInDp);
            holder.ll_image_bg.requestLayout();

            ImageLoad.loadImage(context, holder.product.getProduct_image(), holder.tv_offer_image);

        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.tv_offer_name.setTextColor(StyleConfigApplication.getBig_button_color());
        holder.tv_offer_name.setText(holder.product.getProduct_name());
        holder.tv_offer_desc.setText(holder.product.getProduct_short_description());


        // Colors cycle through the palette by position: with four colors, position 5 uses index 1
        // and position 8 uses index 0.
        int color = ContextCompat.getColor(context, COLOR_FOR[position % COLOR_FOR.length]);

        holder.iv_offer_line.setColorFilter(color);
        holder.iv_offer_line.setBackgroundColor(color);
        // Overrides the style color set on the name a few lines above, so the palette color is
        // what shows.
        holder.tv_offer_name.setTextColor(color);
        holder.ll_offer.setBackgroundColor(color);

        holder.btn_redeem_offer.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(color));
        // The listener reads holder.product when tapped, so it reports whatever item the holder
        // was last bound to.
        holder.btn_redeem_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tracking runs before the fragment call and only when the global flag is on; a
                // new tracker is configured on every tap.
                if (Globals.isGTMEnable) {
                    GoogleTagManager googleTagManager = new GoogleTagManager();
                    googleTagManager.Config(mContext);
                    googleTagManager.trackGTMVoucher(holder.product.getProduct_name());
                }

                // Passes the same palette color used on this card, along with the product id.
                offersFragment.getRedeemOffer(color, holder.product.getProduct_id());
            }
        });


        holder.bindContent(item);


    }



    /**
     * Keeps the bound product so click handlers can read it; bindContent sets it on each bind.
     */
    class ProductsViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_offer_line,  tv_offer_image;

        TextView tv_offer_name, tv_offer_desc;
        Button btn_redeem_offer;
        LinearLayout ll_offer, ll_image_bg;

        private ProductDetailData product;

        public ProductsViewHolder(View view) {
            super(view);

            this.ll_image_bg = (LinearLayout) view.findViewById(R.id.ll_image_bg);
            this.ll_offer = (LinearLayout) view.findViewById(R.id.ll_offer);

            this.tv_offer_image = (ImageView) view.findViewById(R.id.tv_offer_image);
            this.iv_offer_line = (ImageView) view.findViewById(R.id.iv_offer_line);

            this.tv_offer_name = (TextView) view.findViewById(R.id.tv_offer_name);
            this.tv_offer_desc = (TextView) view.findViewById(R.id.tv_offer_desc);

            this.btn_redeem_offer = (Button) view.findViewById(R.id.btn_redeem_offer);
        }

        public void bindContent(ProductDetailData product) {
            this.product = product;
        }
    }


}
