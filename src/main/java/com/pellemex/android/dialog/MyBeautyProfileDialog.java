/*
 * Shows a titled dialog whose options come from a String-to-String map, and the user picks one by
 * tapping it. showDialog builds the dialog, puts the question in the title and hands the map to
 * DataAdapter. DataAdapter sorts the keys and shows one radio button per key in a two-column grid.
 * A tap on a row passes its position and key to the callback and closes the dialog, so there is no
 * separate submit step. setHome must run before any row can be tapped, because the click handler
 * uses the dialog and callback it stores.
 */
package com.pellemex.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pellemex.android.R;
import com.pellemex.android.interfaces.MultiSelectOptionsCallback;
import com.pellemex.android.model.GetMyBeautyProfileData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MyBeautyProfileDialog {
	public void showDialog(Activity activity, GetMyBeautyProfileData getMyBeautyProfileData, MultiSelectOptionsCallback callback) {

		final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_my_beauty_profile);
		LinearLayout ll_main_background_Shipping_dialog = (LinearLayout) dialog.findViewById(R.id.ll_main_background_Shipping_dialog);
		// Tapping the outer background layout closes the dialog without reporting any choice;
		// cancel() already dismisses, so the dismiss() after it has nothing left to close.
		ll_main_background_Shipping_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
				dialog.dismiss();
			}
		});
		final RecyclerView recyclerMyBeautyProfile = (RecyclerView) dialog.findViewById(R.id.recyclerMyBeautyProfile);
		TextView tv_title_myp = (TextView) dialog.findViewById(R.id.tv_title_myp);
		Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit_myp);

		tv_title_myp.setText(getMyBeautyProfileData.getQuestion());
		// Two columns, so options fill left to right and then wrap to the next row.
		recyclerMyBeautyProfile.setLayoutManager(new GridLayoutManager(activity, 2));
		// Hidden because a row tap itself reports the choice and closes the dialog.
		btn_submit.setVisibility(View.GONE);

		DataAdapter adapter = new DataAdapter(activity, getMyBeautyProfileData.getOptions());
		adapter.setHome(dialog, callback);
		recyclerMyBeautyProfile.setAdapter(adapter);


        dialog.show();
    }

    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

        /**
         * Keys in TreeMap order; index i here is row i, so the positions given to the callback
         * refer to this sorted order, not to the map's own order.
         */
        private String[] mKeys;
        private HashMap<String, String> mData = new HashMap<>();

        private Dialog dialog;
        private Context context;
        private MultiSelectOptionsCallback callback;
        Map<String, String> treeMap;
        List<String> mSelectedOption = new ArrayList<String>();
        private int lastSelectedPosition = -1;

        public DataAdapter(Context ctx, HashMap<String, String> data) {
            mData = data;
            context = ctx;
            mData = data;
            // The TreeMap copy orders keys by String natural order, e.g. keys "Oily", "Dry",
            // "Normal" become rows Dry, Normal, Oily at positions 0, 1, 2.
            treeMap = new TreeMap<String, String>(mData);
            mKeys = treeMap.keySet().toArray(new String[data.size()]);
            mSelectedOption = new ArrayList<>();
        }

        /**
         * Stores the dialog and callback that each row's click handler uses; showDialog calls it
         * before attaching the adapter, so no row exists before both are set.
         */
        public void setHome(Dialog dialog, MultiSelectOptionsCallback callback) {
            this.dialog = dialog;
            this.callback = callback;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dialog_my_beauty_profile_row, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            final String key = mKeys[position];
            final String value = mData.get(mKeys[position]);

            // The row's label is the map key, not its value.
            holder.rbnMy_beauty_item.setText(key);

            holder.rbnMy_beauty_item.setChecked(lastSelectedPosition == position);

            holder.rbnMy_beauty_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The option's key is appended and handed to the callback before closing, so
                    // tapping twice before the dialog goes adds the key twice.
                    mSelectedOption.add(key);
                    callback.onSelectedListItem(position, key);
                    dialog.cancel();
                    dialog.dismiss();
                }
            });

        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private RadioButton rbnMy_beauty_item;


            public ViewHolder(View itemView) {
                super(itemView);
                rbnMy_beauty_item = (RadioButton) itemView.findViewById(R.id.rbnMy_beauty_item);

            }

        }

        @Override
        public int getItemCount() {
            // Equal to mKeys.length, since the TreeMap holds the same keys as mData.
            return mData.size();
        }


    }
}
