/*
 * Shows a list of strings as a single-choice list with one radio button per row, the row at
 * selectedPosition pre-checked. A row tap sends the tapped position to
 * ShippingTitleAndStateCallback and closes the dialog; a tap on the outer background closes it
 * without a choice. MyArrayAdapter draws the rows and recycles their views through a ViewHolder
 * kept in each view's tag.
 */
package com.pellemex.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pellemex.android.R;
import com.pellemex.android.interfaces.ShippingTitleAndStateCallback;

import java.util.ArrayList;
import java.util.List;

public class Shipping_Title_State_ViewDialog {
	int position = 0;
	
	public void showDialog(Activity activity, final int selectedPosition, final List <String> entries, final ShippingTitleAndStateCallback callBack) {
		final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_shipping_title_and_state);
		LinearLayout ll_main_background_Shipping_dialog = (LinearLayout) dialog.findViewById(R.id.ll_main_background_Shipping_dialog);
		ll_main_background_Shipping_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
				dialog.dismiss();
			}
		});
		final ListView myList = (ListView) dialog.findViewById(R.id.listViewShipping);
		// The entries list also goes to the ArrayAdapter superclass, which uses it for the row
		// count.
		MyArrayAdapter adp = new MyArrayAdapter(activity, selectedPosition,entries);
		myList.setAdapter(adp);
		myList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
				// The position is the tapped row's index in entries, not its text.
				callBack.onSelectedListItem(position);
				dialog.cancel();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	class MyArrayAdapter extends ArrayAdapter <String> {

		class ViewHolder {
			TextView txtShippingTitleAndStateItemName;
			RadioButton rbnShippingTitleAndState;

		}

		private Context context;

		private List <String> entires = new ArrayList <String>();
		/**
		 * Index of the pre-checked row; a value outside the list, such as -1, leaves every row
		 * unchecked.
		 */
		int selectedOptPos = 0;

		public MyArrayAdapter(Context context,int selOptPos, List <String> objects) {
			super(context, R.layout.list_item, objects);
			this.context = context;
			this.entires = objects;
			this.selectedOptPos = selOptPos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder in the tag, so the findViewById
			// lookups run only when a row view is first inflated.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.dialog_shipping_title_state_row, null, true);

				holder = new ViewHolder();
				holder.txtShippingTitleAndStateItemName = (TextView) convertView.findViewById(R.id.txtShippingTitleAndStateItemName);
				holder.rbnShippingTitleAndState = (RadioButton) convertView.findViewById(R.id.rbnShippingTitleAndState);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txtShippingTitleAndStateItemName.setText("" + entires.get(position));
			// Both branches are needed because recycled views keep their old state: if the view of
			// checked row 2 is reused for row 9, the else branch unchecks it.
			if (selectedOptPos == position) {
				holder.rbnShippingTitleAndState.setChecked(true);
			}
			else
			{
				holder.rbnShippingTitleAndState.setChecked(false);
			}

			return convertView;
		}
	}
}
