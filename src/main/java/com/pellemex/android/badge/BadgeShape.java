package com.pellemex.android.badge;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

/**
 * Shape of a badge: subclasses draw the shape into a region.
 */
public abstract class BadgeShape {

    protected BadgeShape(@FloatRange(from = 0f, to = 1f) float scale, float aspectRatio, int gravity) {
    }

    protected abstract void onDraw(@NonNull Canvas canvas, @NonNull Rect region, @NonNull Paint paint);
}
