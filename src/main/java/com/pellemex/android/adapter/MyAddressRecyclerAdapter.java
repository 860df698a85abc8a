/*
 * Shows a list of saved addresses in a RecyclerView, one inflated card per entry, and routes taps
 * to a MyAddressCallBack supplied at construction. Binding fills the text fields from the entry at
 * the given position and builds a combined address string. It then aligns all text right or left
 * from the app-wide RTL flag and loads the country flag image. A tap on the card passes the entry
 * to the callback's checkout step, while a tap on the edit icon passes it, with true, to the
 * add-address step.
 */
package com.pellemex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.interfaces.MyAddressCallBack;
import com.pellemex.android.model.MyAddressData;
import com.pellemex.android.utils.ImageLoad;

import java.util.List;

public class MyAddressRecyclerAdapter extends RecyclerView.Adapter<MyAddressRecyclerAdapter.MyAddressViewHolder> {


    /**
     * Backing list, read directly on each bind; getItemCount treats a null list as empty.
     */
    List<MyAddressData> myAddressDatas;
    MyAddressCallBack myAddressCallBack;
    Context context;


    public MyAddressRecyclerAdapter(Context context, List<MyAddressData> myAddressDatas, MyAddressCallBack myAddressCallBack) {
        this.context = context;
        this.myAddressDatas = myAddressDatas;
        this.myAddressCallBack = myAddressCallBack;
    }

    @Override
    public MyAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.core_adapter_item_address_book, parent, false);
        MyAddressViewHolder viewHolder = new MyAddressViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyAddressRecyclerAdapter.MyAddressViewHolder holder, int position) {
        // Shows the divider under every row but the last: with three entries, positions 0 and 1
        // show it and position 2 hides it.
        if (position < myAddressDatas.size() - 1) {
            holder.v_address.setVisibility(View.VISIBLE);
        } else {
            holder.v_address.setVisibility(View.GONE);
        }

        holder.tv_name.setText(myAddressDatas.get(position).getName());
        holder.tv_street.setText(myAddressDatas.get(position).getStreet());
        holder.tv_city.setText(myAddressDatas.get(position).getCity());
        holder.tv_country.setText(myAddressDatas.get(position).getCountry_name());
        holder.tv_phone.setText(myAddressDatas.get(position).getPhone());
        holder.tv_email.setText(myAddressDatas.get(position).getEmail());
        // Java string concatenation turns a null field into the text null, so street Main, city
        // Rome, country Italy and zip 100 become Main, then a newline, then Rome, Italy, 100.
        String address = "" + myAddressDatas.get(position).getStreet() + "\n" + myAddressDatas.get(position).getCity() + ", " + myAddressDatas.get(position).getCountry_name() + ", " + myAddressDatas.get(position).getZip();


        holder.tv_address.setText(address);

        // Both branches set every text view, so a recycled holder never keeps the alignment of the
        // row it showed before.
        if (AppController.getInstance().isRTLLayout()) {
            holder.tv_address.setGravity(Gravity.RIGHT);
            holder.tv_name.setGravity(Gravity.RIGHT);
            holder.tv_street.setGravity(Gravity.RIGHT);
            holder.tv_city.setGravity(Gravity.RIGHT);
            holder.tv_country.setGravity(Gravity.RIGHT);
            holder.tv_phone.setGravity(Gravity.RIGHT);
            holder.tv_email.setGravity(Gravity.RIGHT);
        } else {
            holder.tv_address.setGravity(Gravity.LEFT);
            holder.tv_name.setGravity(Gravity.LEFT);
            holder.tv_street.setGravity(Gravity.LEFT);
            holder.tv_city.setGravity(Gravity.LEFT);
            holder.tv_country.setGravity(Gravity.LEFT);
            holder.tv_phone.setGravity(Gravity.LEFT);
            holder.tv_email.setGravity(Gravity.LEFT);
        }

        ImageLoad.loadImage(context, myAddressDatas.get(position).getCountry_flag(), holder.tv_currency_flag_my_address);

        holder.rl_item_address_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the list when tapped, using the position this row was bound
                // with.
                myAddressCallBack.gotoCheckoutPaymentFragment(myAddressDatas.get(position));
            }
        });

        holder.iv_editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The true flag goes to the callback along with the entry; the log line only
                // prints the entry's prefix.
                myAddressCallBack.gotoAddMyAddressFragment(true, myAddressDatas.get(position));
                Log.e("printLog", "=============getPrefix==================" + myAddressDatas.get(position).getPrefix());
            }
        });


    }

    @Override
    public int getItemCount() {
        return (null != myAddressDatas ? myAddressDatas.size() : 0);
    }


    /**
     * Caches the card's child views, found once by id when the holder is inflated.
     */
    class MyAddressViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_address;
        TextView tv_street;
        ImageView tv_currency_flag_my_address;
        TextView tv_city;
        TextView tv_country;
        TextView tv_phone;
        TextView tv_email;
        ImageView iv_editAddress;
        RelativeLayout rl_item_address_book;
        View v_address;

        public MyAddressViewHolder(View view) {
            super(view);


            this.rl_item_address_book = (RelativeLayout) view.findViewById(R.id.rl_item_address_book);
            this.tv_address = (TextView) view.findViewById(R.id.tv_address);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_street = (TextView) view.findViewById(R.id.tv_street);
            this.tv_currency_flag_my_address = (ImageView) view.findViewById(R.id.tv_currency_flag_my_address);
            this.tv_city = (TextView) view.findViewById(R.id.tv_city);
            this.tv_country = (TextView) view.findViewById(R.id.tv_country);
            this.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            this.tv_email = (TextView) view.findViewById(R.id.tv_email);
            this.iv_editAddress = (ImageView) view.findViewById(R.id.iv_editAddress);
            this.v_address = (View) view.findViewById(R.id.v_address);

        }

    }


    /**
     * Returning the position as the view type gives every row its own type, so RecyclerView only
     * reuses a holder for the same position it was made for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
