/*
 * Draws a badge as an oval with a wider oval halo behind it. The halo colour comes once, in the
 * constructor, from the theme's badgeTextBoxColor attribute into a private paint. Each draw reuses
 * one RectF for both ovals.
 */
package com.pellemex.android.badge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.util.TypedValue;

import com.pellemex.android.R;

public class CustomBadgeShape extends BadgeShape {
    private final RectF region = new RectF();
    private final Paint paint = new Paint();

    public CustomBadgeShape(Context context, @FloatRange(from = 0f, to = 1f) float sizeRatio, int position) {
        super(sizeRatio, 1f, position);
        paint.setAntiAlias(true);
        paint.setColor(getBorderColor(context));
    }

    private static int getBorderColor(Context context) {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        // If the theme does not resolve the attribute, the colour is 0, which is a fully
        // transparent colour int, so the halo is invisible.
        if (theme.resolveAttribute(R.attr.badgeTextBoxColor, typedValue, true)) {
            return typedValue.data;
        } else {
            return 0;
        }
    }

    /**
     * The halo grows each side by 10% of the bounds' size, so 40x20 bounds give offsets 4 and 2
     * and a 48x24 halo. The halo is drawn first with this class's paint, then the badge is drawn
     * over it with the paint passed in.
     */
    @Override protected void onDraw(@NonNull Canvas canvas, @NonNull Rect bounds, @NonNull Paint paint) {
        float offsetX = bounds.width() * .1f;
        float offsetY = bounds.height() * .1f;
        region.set(bounds);
        region.left -= offsetX;
        region.top -= offsetY;
        region.right += offsetX;
        region.bottom += offsetY;
        canvas.drawOval(region, this.paint);

        // Then draw the badge on top
        region.set(bounds);
        canvas.drawOval(region, paint);

    }
}
