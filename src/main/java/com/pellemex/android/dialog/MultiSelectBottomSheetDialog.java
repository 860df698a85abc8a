package com.pellemex.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.R;
import com.pellemex.android.adapter.SelectableAdapter;
import com.pellemex.android.interfaces.MultiSelectOptionsCallback;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * BottomSheet Dialog for picking one of the map's keys from a wheel
 */
public class MultiSelectBottomSheetDialog {

    /**
     * Starts at 0 and changes only when the wheel reports a selection, so pressing select without
     * scrolling returns the first key. The field belongs to the instance, so a second showDialog
     * call on the same object starts from the last index. That index must still fit the new list.
     */
    int selectedOptions = 0;

    public void showDialog(final Activity activity, final Map<String, String> map, final MultiSelectOptionsCallback callBack) {
        // instantiate dialog object
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);

        dialog.setCancelable(true);

        dialog.setContentView(R.layout.dialog_layout_multiselect_options_view);

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView select = (TextView) dialog.findViewById(R.id.tv_select);
        WheelView wv_select = (WheelView) dialog.findViewById(R.id.bottomsheet_select_wheelview);
        LinearLayout mainLayout = (LinearLayout) dialog.findViewById(R.id.ll_dialog_multi_select);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // "#4c666666" is ARGB: the same gray with alpha 0x4C (76 of 255, about 30%), so unselected
        // rows look faded.
        style.selectedTextColor = Color.parseColor("#666666");
        style.textColor = Color.parseColor("#4c666666");
        style.selectedTextSize = 20;
        wv_select.setStyle(style);
        wv_select.setSkin(WheelView.Skin.None);
        // The wheel lists the map's keys in the map's own iteration order, e.g. sorted for a
        // TreeMap and unspecified for a HashMap. Values are never shown. With an empty map,
        // pressing select throws when reading index 0.
        final ArrayList<String> arrayList = new ArrayList<String>(map.keySet());
        wv_select.setWheelAdapter(new ArrayWheelAdapter(activity)); // 文本数据源
        wv_select.setWheelData(arrayList);  // 数据集合

        wv_select.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                selectedOptions = position;
            }
        });
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback receives the index into arrayList and the key at that index.
                callBack.onSelectedListItem(selectedOptions, arrayList.get(selectedOptions));
                dialog.cancel();
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onCancel();
                dialog.cancel();
                dialog.dismiss();
            }
        });

        // A tap on the sheet's container is treated the same as cancel.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onCancel();
                dialog.cancel();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Checkbox list over a map's keys, sorted ascending. is_checked records the user's toggles by
     * row position; nothing is checked at first, as nothing is selected in SelectableAdapter.
     */
    public class MultiSelectRecyclerViewAdapter extends SelectableAdapter<MultiSelectRecyclerViewAdapter.ViewHolder> {

        HashMap<String, String> mData = new HashMap<String, String>();
        private Context mContext;
        Map<String, String> treeMap;
        String[] mKeys;

        public boolean[] is_checked = new boolean[0];

        public MultiSelectRecyclerViewAdapter(Context mContext, HashMap<String, String> data) {
            this.mData = data;
            this.mContext = mContext;
            treeMap = new TreeMap<String, String>(mData);
            // TreeMap sorts keys by natural String order, e.g. {"b","a"} gives ["a","b"].
            // Positions in mKeys, is_checked and the bound rows all use this order.
            mKeys = treeMap.keySet().toArray(new String[mData.size()]);

            is_checked = new boolean[this.mData.size()];
        }

        // Create new views (invoked by the layout manager)
        @Override
        public MultiSelectRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dialog_my_beauty_profile_multiple_check_row, null);
            // create ViewHolder

            ViewHolder viewHolder = new ViewHolder(itemLayoutView);
            return viewHolder;
        }


        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            final String mKey = mKeys[position];
            final String mValue = mData.get(mKeys[position]);
            viewHolder.chkSelected.setText(mKey);

            // The box shows the user's toggles kept in is_checked. The listener of the row this
            // holder showed before is dropped first, so setting the box does not write into that row.
            viewHolder.chkSelected.setOnCheckedChangeListener(null);
            if (is_checked[position]) {
                viewHolder.chkSelected.setChecked(true);
            } else {
                viewHolder.chkSelected.setChecked(false);
            }

            viewHolder.chkSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        is_checked[position] = true;
                        viewHolder.chkSelected.setChecked(isChecked);
                    } else {
                        is_checked[position] = false;
                        viewHolder.chkSelected.setChecked(isChecked);
                    }
                }
            });

        }

        // inner class to hold a reference to each item of RecyclerView
        public class ViewHolder extends RecyclerView.ViewHolder {
            public CheckBox chkSelected;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                chkSelected = (CheckBox) itemLayoutView.findViewById(R.id.chMy_beauty_item);

            }
        }


        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Equals mKeys.length, because both come from the same map.
            return mData.size();
        }
    }
}
