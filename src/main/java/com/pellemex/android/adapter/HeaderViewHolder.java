/*
 * Holds the views of a header row, a banner image and two text labels, found once by id when the
 * holder is created so binding code can set them directly.
 */
package com.pellemex.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellemex.android.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    TextView tv_offer_label, tv_relax;
    ImageView iv_offer_header_banner;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        iv_offer_header_banner = (ImageView) itemView.findViewById(R.id.iv_offer_header_banner);
        tv_offer_label = (TextView) itemView.findViewById(R.id.tv_offer_label);
        tv_relax = (TextView) itemView.findViewById(R.id.tv_relax);
    }
}
