package com.pellemex.android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageLoad {

    /**
     * Loads the image fitted and centred inside the view. Picasso rejects an empty path, so an
     * empty url is loaded as null, which only clears the view.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url).fit().centerInside().into(imageView);
    }
}
