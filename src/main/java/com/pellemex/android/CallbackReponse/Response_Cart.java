/*
 * Carries a cart's product rows, item count, subtotal and grand total, and lets them pass between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, list first, then count, subtotal and grand total, because a Parcel is
 * read back by position.
 */
package com.pellemex.android.CallbackReponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellemex.android.model.CartProductData;

import java.util.ArrayList;

public class Response_Cart implements Parcelable {
    ArrayList<CartProductData> cart;
    int items_in_cart;
    double subtotal;
    double grand_total;

    /**
     * The totals arrive as int and are widened to double when stored, so this constructor cannot
     * carry fractional amounts, while the setters accept doubles.
     */
    public Response_Cart(ArrayList<CartProductData> cart, int items_in_cart, int subtotal, int grand_total) {
        this.cart = cart;
        this.items_in_cart = items_in_cart;
        this.subtotal = subtotal;
        this.grand_total = grand_total;
    }

    public Response_Cart() {
    }

    /**
     * Creates and keeps an empty list on first access when none was set, so callers can iterate or
     * add without a null check.
     */
    public ArrayList<CartProductData> getCart() {
        if (cart != null) {
            return cart;
        } else {
            cart = new ArrayList<>();
            return cart;
        }
    }

    public void setCart(ArrayList<CartProductData> cart) {
        this.cart = cart;
    }

    public int getItems_in_cart() {
        return items_in_cart;
    }

    public void setItems_in_cart(int items_in_cart) {
        this.items_in_cart = items_in_cart;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public double getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(double grand_total) {
        this.grand_total = grand_total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(cart);
        dest.writeInt(this.items_in_cart);
        dest.writeDouble(this.subtotal);
        dest.writeDouble(this.grand_total);
    }

    protected Response_Cart(Parcel in) {
        // Rebuilds the list through CartProductData.CREATOR, matching the writeTypedList call in
        // writeToParcel.
        this.cart = in.createTypedArrayList(CartProductData.CREATOR);
        this.items_in_cart = in.readInt();
        this.subtotal = in.readDouble();
        this.grand_total = in.readDouble();
    }

    public static final Creator<Response_Cart> CREATOR = new Creator<Response_Cart>() {
        @Override
        public Response_Cart createFromParcel(Parcel source) {
            return new Response_Cart(source);
        }

        @Override
        public Response_Cart[] newArray(int size) {
            return new Response_Cart[size];
        }
    };
}
