/*
 * Lists store views as language buttons on LanguageActivity and, on a tap, records the choice and
 * hands it to the activity. The chosen entry is tracked with EventTracker, and also with Google
 * Tag Manager on the row path when Globals.isGTMEnable is set. Its group id and store id are then
 * saved to SessionManager before setStoreView is called on the activity. setHomeActivitiesList
 * must be called before any tap, since it creates the SessionManager and sets the activity that
 * both click paths use.
 */
package com.pellemex.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pellemex.android.Globals;
import com.pellemex.android.LanguageActivity;
import com.pellemex.android.R;
import com.pellemex.android.eventtracking.EventTracker;
import com.pellemex.android.google_tag_manager.GoogleTagManager;
import com.pellemex.android.model.StoreviewsData;
import com.pellemex.android.session_manager.SessionManager;

import java.util.List;

public class SelectStoreLanguageActivityAdapter extends RecyclerView.Adapter<SelectStoreLanguageActivityAdapter.ViewHolder> {

    private Context mContext;
    public List<StoreviewsData> mItems;
    /**
     * Index of the last button tapped; it stays -1 until a button is tapped.
     */
    public int mSelectedItem = -1;
    LanguageActivity selectStoreLanguageActivity;
    SessionManager sessionManager;

    public SelectStoreLanguageActivityAdapter(Context context, List<StoreviewsData> items) {
        mContext = context;
        mItems = items;
    }


    public void setHomeActivitiesList(Context mcontext, LanguageActivity languageActivity) {
        this.mContext = mcontext;
        this.selectStoreLanguageActivity = languageActivity;
        sessionManager = new SessionManager(mContext);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Log.d("QUILL", "" + mItems.get(position).getName());
        holder.btnSelectLanguageEnglish.setText(mItems.get(position).getName());
        // Loads the font from assets under fonts/, using the file name held in a string resource,
        // on every bind.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + mContext.getResources().getString(R.string.AvenirNextRegular));

        holder.btnSelectLanguageEnglish.setTypeface(typeface);
        holder.btnSelectLanguageEnglish.setGravity(Gravity.CENTER);


        // The row and the button have separate listeners: this row listener also reports to Tag
        // Manager, while the button listener set in the holder does not.
        holder.linearSelectedCountryLanguageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EventTracker().trackLanguage(mItems.get(position).getName());
                if (Globals.isGTMEnable) {
                    GoogleTagManager googleTagManager = new GoogleTagManager();
                    googleTagManager.Config(mContext);
                    googleTagManager.trackGTMChangeLanguage(mItems.get(position).getName());
                }
                // Group id and store id are saved first and the activity is told afterwards, in
                // the same order on both click paths.
                sessionManager.setStoreGroupStoreId(mItems.get(position).getGroup_id());
                sessionManager.setStoreViewStoreId(mItems.get(position).getStore_id());
                selectStoreLanguageActivity.setStoreView(mItems.get(position).getStore_id());

            }
        });


    }

    @Override
    public int getItemCount() {
        // The item list must not be null, since its size is read directly.
        return mItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter context rather than the parent's context.
        View v = LayoutInflater.from(mContext).inflate(R.layout.activity_store_languege_row, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so holders are created per position and are not
        // shared between rows.
        return position;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearSelectedCountryLanguageRow;
        public Button btnSelectLanguageEnglish;


        public ViewHolder(View itemView) {
            super(itemView);


            linearSelectedCountryLanguageRow = (LinearLayout) itemView.findViewById(R.id.linearSelectedCountryLanguageRow);
            btnSelectLanguageEnglish = (Button) itemView.findViewById(R.id.btnSelectLanguageEnglish);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current adapter position at click time, not the position
                    // it was bound with.
                    mSelectedItem = getAdapterPosition();
                    // Rebinds every row so each one reflects the new selection.
                    notifyItemRangeChanged(0, mItems.size());
                    new EventTracker().trackLanguage(mItems.get(mSelectedItem).getName());
                    sessionManager.setStoreGroupStoreId(mItems.get(mSelectedItem).getGroup_id());
                    sessionManager.setStoreViewStoreId(mItems.get(mSelectedItem).getStore_id());
                    selectStoreLanguageActivity.setStoreView(mItems.get(mSelectedItem).getStore_id());
                }
            };

            btnSelectLanguageEnglish.setOnClickListener(clickListener);

        }
    }
}
