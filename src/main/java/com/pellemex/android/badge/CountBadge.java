package com.pellemex.android.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.TypedValue;

import com.pellemex.android.R;

/**
 * Drawable that draws a number on a badge shape, e.g. over an icon in a LayerDrawable. The badge
 * takes the theme's accent colour and the number is white. Nothing is drawn while the count is 0.
 */
public class CountBadge extends Drawable {

    private final BadgeShape shape;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private int count;

    public CountBadge(Context context, BadgeShape shape) {
        this.shape = shape;
        badgePaint.setColor(getBadgeColor(context));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private static int getBadgeColor(Context context) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true)) {
            return typedValue.data;
        }
        return Color.RED;
    }

    public void setCount(int count) {
        this.count = count;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (count <= 0) {
            return;
        }
        Rect region = shape.draw(canvas, getBounds(), badgePaint, DrawableCompat.getLayoutDirection(this));
        String text = String.valueOf(count);
        textPaint.setTextSize(region.height() * 0.6f);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The baseline sits half the text height below the region's centre, which centres the
        // text on the badge.
        canvas.drawText(text, region.exactCenterX(), region.exactCenterY() + textBounds.height() / 2f, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        badgePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        badgePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Makes badges of one shape for one context.
     */
    public static class Factory {
        private final Context context;
        private final BadgeShape shape;

        public Factory(Context context, BadgeShape shape) {
            this.context = context;
            this.shape = shape;
        }

        public CountBadge createBadge() {
            return new CountBadge(context, shape);
        }
    }
}
