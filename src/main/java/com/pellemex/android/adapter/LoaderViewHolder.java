/*
 * Wraps a RecyclerView row that shows only a progress bar, finding the bar once in the constructor
 * so binding needs no lookup.
 */
package com.pellemex.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.pellemex.android.R;

public class LoaderViewHolder extends RecyclerView.ViewHolder {
    ProgressBar mProgressBar;

    public LoaderViewHolder(final View itemView) {
        super(itemView);
        mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
    }
}
