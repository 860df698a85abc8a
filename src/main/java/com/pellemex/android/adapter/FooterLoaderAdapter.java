package com.pellemex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellemex.android.R;

import java.util.List;

/**
 * List of items with a loader row at the end while more items load. The loader row is view type 0
 * (callers span it over the whole grid row) and items are view type 1. Subclasses create and bind
 * the item rows.
 */
public abstract class FooterLoaderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_LOADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * Stable id of the loader row; item ids come from getYourItemId.
     */
    private static final long LOADER_ITEM_ID = Long.MIN_VALUE;

    private boolean showLoader;
    protected List<T> mItems;
    protected LayoutInflater mInflater;
    protected Context mContext;

    public FooterLoaderAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADER) {
            View view = mInflater.inflate(R.layout.adapter_footer_loader_row, parent, false);
            return new LoaderViewHolder(view);
        }
        return getYourItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoaderViewHolder) {
            ((LoaderViewHolder) holder).mProgressBar.setVisibility(showLoader ? View.VISIBLE : View.GONE);
            return;
        }
        bindYourViewHolder(holder, position);
    }

    /**
     * The items, plus the loader row while loading. A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        int count = mItems == null ? 0 : mItems.size();
        return showLoader ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        if (showLoader && position == getItemCount() - 1) {
            return VIEW_TYPE_LOADER;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        if (getItemViewType(position) == VIEW_TYPE_LOADER) {
            return LOADER_ITEM_ID;
        }
        return getYourItemId(position);
    }

    public void showLoading(boolean status) {
        showLoader = status;
    }

    public void setItems(List<T> items) {
        mItems = items;
    }

    public abstract long getYourItemId(int position);

    public abstract RecyclerView.ViewHolder getYourItemViewHolder(ViewGroup parent);

    public abstract void bindYourViewHolder(RecyclerView.ViewHolder holder, int position);
}
