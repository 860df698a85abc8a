/*
 * Stand-in for the WheelView library's BaseWheelAdapter: the library is not served here (see stubs/sdk/README.md).
 * Holds the wheel's data; WheelView.setWheelData fills it.
 */
package com.wx.wheelview.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWheelAdapter extends BaseAdapter {

    protected List<?> mList = new ArrayList<Object>();

    public void setData(List<?> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
