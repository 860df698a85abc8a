/*
 * Lists blog entries as rows that show the blog content text and a read-more button styled for the
 * current theme. The constructor stores the context and the list by reference;
 * setHomeActivitiesList can later replace the context and attach the owning fragment. Binding
 * reads AppController's theme flag for every row, so a theme change shows on rows bound
 * afterwards.
 */
package com.pellemex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.fragment.ForBlogPagesFragment;
import com.pellemex.android.model.BlogPagesData;

import java.util.List;

public class ForBlogPagesRecyclerAdapter extends RecyclerView.Adapter<ForBlogPagesRecyclerAdapter.MyBlogPagesViewHolder> {

    View layout;
    Context context;
    List<BlogPagesData> myAddressDatas;
    ForBlogPagesFragment blogPagesFragment;
    LayoutInflater inflater;

    public ForBlogPagesRecyclerAdapter(Context context, List<BlogPagesData> myAddressDatas) {
        this.context = context;
        this.myAddressDatas = myAddressDatas;
    }

    public void setHomeActivitiesList(Context mContext, ForBlogPagesFragment forBlogPagesFragment) {
        context = mContext;
        blogPagesFragment = forBlogPagesFragment;
    }

    @Override
    public MyBlogPagesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.core_adapter_item_blog_pages, viewGroup, false);
        return new MyBlogPagesViewHolder(view);

    }


    @Override
    public void onBindViewHolder(MyBlogPagesViewHolder holder, final int position) {


        // Only the content text is bound here; the title, image and row container found by the
        // view holder keep whatever the layout defines.
        holder.tv_content_FBP.setText(myAddressDatas.get(position).getBlog_content());

        // The two branches differ only in the button background drawable; both set the same text
        // colour.
        if (AppController.getInstance().isThemeForHim()) {
            // The context must be set, by the constructor or by setHomeActivitiesList, because its
            // resources supply the drawable and the colour.
            holder.btn_read_more_FBP.setBackground(context.getResources().getDrawable(R.drawable.button_bg_for_his));
            holder.btn_read_more_FBP.setTextColor(context.getResources().getColor(R.color.blog_for_him_tab_selected_text_color));
        } else {
            holder.btn_read_more_FBP.setBackground(context.getResources().getDrawable(R.drawable.button_bg_for_her));
            holder.btn_read_more_FBP.setTextColor(context.getResources().getColor(R.color.blog_for_him_tab_selected_text_color));
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != myAddressDatas) ? myAddressDatas.size() : 0;
    }

    class MyBlogPagesViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_blogImage_FBP;
        TextView tv_title_FBP, tv_content_FBP;
        LinearLayout ll_blog_for_pages_row;
        Button btn_read_more_FBP;


        /**
         * Looks up each view once per holder so binding does not search the row layout again.
         */
        public MyBlogPagesViewHolder(View view) {
            super(view);

            ll_blog_for_pages_row = view.findViewById(R.id.ll_blog_for_pages_row);
            iv_blogImage_FBP = view.findViewById(R.id.iv_blogImage_FBP);
            tv_title_FBP = view.findViewById(R.id.tv_title_FBP);
            tv_content_FBP = view.findViewById(R.id.tv_content_FBP);
            btn_read_more_FBP = view.findViewById(R.id.btn_read_more_FBP);
        }
    }

}
