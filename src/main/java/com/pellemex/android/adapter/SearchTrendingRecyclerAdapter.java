/*
 * Shows trending search terms as tappable rows and forwards the tapped term to the SearchFragment,
 * the same way the search history list does but without RTL alignment and with the trending text
 * color. setHomeActivitiesList must supply the fragment before any tap, and the context must be a
 * MainActivity because holder creation casts it to one.
 */
package com.pellemex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.fragment.SearchFragment;
import com.pellemex.android.style.StyleConfigApplication;

import java.util.List;

public class SearchTrendingRecyclerAdapter extends RecyclerView.Adapter<SearchTrendingRecyclerAdapter.SearchHistoryHolder> {
    Context context;
    List<String> searchHistoryArrayList;

    SearchFragment searchFragment;
    View layout;

    LayoutInflater inflater;


    public SearchTrendingRecyclerAdapter(Context context, List<String> searchHistoryArrayList) {
        this.context = context;
        this.searchHistoryArrayList = searchHistoryArrayList;
    }

    public void setHomeActivitiesList(Context mcontext, SearchFragment searchFragment) {
        this.context = mcontext;
        this.searchFragment = searchFragment;
    }

    @Override
    public SearchHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_search_trending_row, parent, false);

        SearchHistoryHolder searchHistoryHolder = new SearchHistoryHolder(view);

        inflater = ((MainActivity) context).getLayoutInflater();
        // Inflates the custom toast layout for each created holder into the shared field; the row
        // views are left unchanged.
        layout = inflater.inflate(R.layout.toast_custom, (ViewGroup) parent.findViewById(R.id.toast_layout_root));

        return searchHistoryHolder;
    }


    @Override
    public void onBindViewHolder(SearchHistoryHolder holder, final int position) {

        holder.tv_search_history_name.setText(searchHistoryArrayList.get(position));
        // The text color comes from the trending color in the style configuration, read again on
        // every bind.
        holder.tv_search_history_name.setTextColor(StyleConfigApplication.getSearch_trending_text_color());

        holder.linearSearchHistoryRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends -1 with the term. The list is read at the position bound to this row, so a
                // list changed without rebinding would hand over a different term.
                searchFragment.gotoProductsFragment(-1, searchHistoryArrayList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return searchHistoryArrayList == null ? 0 : searchHistoryArrayList.size();
    }

    class SearchHistoryHolder extends RecyclerView.ViewHolder {
        LinearLayout linearSearchHistoryRow;
        ImageView iv_search_history;
        TextView tv_search_history_name;


        public SearchHistoryHolder(View v) {
            super(v);
            linearSearchHistoryRow = (LinearLayout) v.findViewById(R.id.linearSearchHistoryRow);
            iv_search_history = (ImageView) v.findViewById(R.id.iv_search_history);
            tv_search_history_name = (TextView) v.findViewById(R.id.tv_search_history_name);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so holders are created per position and are not
        // shared between rows.
        return position;
    }
}
