/*
 * Shows each cart product as a row with image, name, subscription text and price, plus a remove
 * icon that asks the owning cart fragment to drop the item. The fragment supplies price
 * formatting, the quantity update and the tag manager, so setHomeActivitiesList must be called
 * before rows are bound; the constructor stores only the context and the list. The list is used by
 * reference, so changes made elsewhere appear once the adapter is notified.
 */
package com.pellemex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellemex.android.Globals;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.fragment.CartFragment;
import com.pellemex.android.model.CartProductData;
import com.pellemex.android.session_manager.SessionManager;
import com.pellemex.android.utils.ImageLoad;

import java.util.List;

public class CartProductRecyclerAdapter extends RecyclerView.Adapter<CartProductRecyclerAdapter.CategoryViewHolder> {

    View layout;
    Context context;
    List<CartProductData> cartProductDatas;
    CartFragment cartFragment;
    SessionManager sessionManager;

    public CartProductRecyclerAdapter(Context context, List<CartProductData> cartProductDatas) {
        this.context = context;
        this.cartProductDatas = cartProductDatas;
    }

    /**
     * Also replaces the context given to the constructor and creates a SessionManager for the new
     * context.
     */
    public void setHomeActivitiesList(Context mContext, CartFragment cartFragment) {
        context = mContext;
        this.cartFragment = cartFragment;
        sessionManager = new SessionManager(mContext);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_cart_products_row, viewGroup, false);
        return new CategoryViewHolder(view);

    }


    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        try {
            // Right alignment is applied only for RTL layouts; otherwise the gravity from the row
            // layout stays.
            if (AppController.getInstance().isRTLLayout()) {
                holder.item_cart_name.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                holder.tv_subscription.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                holder.tv_product_price.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
            holder.item_cart_name.setText("" + cartProductDatas.get(position).getProduct_name());
            holder.tv_subscription.setText("" + cartProductDatas.get(position).getSubscription());
            // The raw product price is turned into display text with the currency by the cart
            // fragment.
            holder.tv_product_price.setText("" + cartFragment.getCurrency_codePrice(cartProductDatas.get(position).getProduct_price()));
            ImageLoad.loadImage(context, cartProductDatas.get(position).getProduct_image(), holder.item_cart_image);

            holder.iv_remove_item_from_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing a quantity of 0 for the item's cart id is how removal is requested
                    // from the fragment.
                    cartFragment.editProductQtyOrRemove(cartProductDatas.get(position).getCart_item_id(), 0);

                    if (Globals.isGTMEnable) {
                        cartFragment.googleTagManager.trackGTMSignRemove_From_Cart(cartProductDatas.get(position).getProduct_name());
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list so the RecyclerView shows no rows instead of failing.
        return (null != cartProductDatas) ? cartProductDatas.size() : 0;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView item_cart_image, iv_remove_item_from_cart;
        TextView item_cart_name, tv_subscription, tv_product_price;

        public CategoryViewHolder(View view) {
            super(view);
            item_cart_image = view.findViewById(R.id.imgProductImage);
            iv_remove_item_from_cart = view.findViewById(R.id.iv_remove_item_from_cart);
            item_cart_name = view.findViewById(R.id.tv_cart_product_name);
            tv_subscription = view.findViewById(R.id.tv_subscription);
            tv_product_price = view.findViewById(R.id.tv_product_price);
        }
    }

}
