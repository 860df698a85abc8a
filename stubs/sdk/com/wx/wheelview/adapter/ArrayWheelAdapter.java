/*
 * Stand-in for the WheelView library's ArrayWheelAdapter: the library is not served here (see stubs/sdk/README.md).
 * One centred text row per item; WheelView colours and sizes it.
 */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter extends BaseWheelAdapter {

    private final Context mContext;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine();
        text.setText(String.valueOf(getItem(position)));
        return text;
    }
}
