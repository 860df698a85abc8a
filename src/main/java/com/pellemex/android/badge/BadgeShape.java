package com.pellemex.android.badge;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.view.Gravity;

/**
 * Shape of a badge: its size as a share of the drawable's bounds, its width to height ratio and
 * its place in the bounds (a Gravity). Subclasses draw the shape into the region worked out here.
 */
public abstract class BadgeShape {

    private final float scale;
    private final float aspectRatio;
    private final int gravity;
    private final Rect region = new Rect();

    /**
     * @param scale       share of the bounds the badge takes, e.g. 0.5f for half the size
     * @param aspectRatio width divided by height, 1f for a round or square badge
     * @param gravity     where the badge sits in the bounds, e.g. Gravity.BOTTOM | Gravity.END
     */
    protected BadgeShape(@FloatRange(from = 0f, to = 1f) float scale, float aspectRatio, int gravity) {
        this.scale = scale;
        this.aspectRatio = aspectRatio;
        this.gravity = gravity;
    }

    /**
     * Draws the shape into the bounds and returns the region it took, where the caller can draw
     * its content.
     */
    public Rect draw(@NonNull Canvas canvas, @NonNull Rect bounds, @NonNull Paint paint, int layoutDirection) {
        float width = bounds.width() * scale;
        float height = bounds.height() * scale;
        // The badge keeps its aspect ratio inside the scaled bounds.
        if (width < height * aspectRatio) {
            height = width / aspectRatio;
        } else {
            width = height * aspectRatio;
        }
        Gravity.apply(gravity, (int) width, (int) height, bounds, region, layoutDirection);
        onDraw(canvas, region, paint);
        return region;
    }

    protected abstract void onDraw(@NonNull Canvas canvas, @NonNull Rect region, @NonNull Paint paint);
}
