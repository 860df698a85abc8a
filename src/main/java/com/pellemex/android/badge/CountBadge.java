package com.pellemex.android.badge;

import android.content.Context;

/**
 * A count badge: only its factory, which the main screen makes for its badge shape, is used.
 */
public class CountBadge {

    public static class Factory {

        public Factory(Context context, BadgeShape shape) {
        }
    }
}
