package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): a cart of one country, owned by a
 * customer (kept across sessions) or by a guest session. Totals are computed by the cart routes on read.
 */
final class Cart {

    final List<Line> lines = new ArrayList<>();

    Line line(String cartItemId) {
        for (Line line : lines) {
            if (line.cartItemId.equals(cartItemId)) {
                return line;
            }
        }
        return null;
    }

    /** One cart line; gift holds the gift fields sent with add_to_cart for a gift box (null otherwise). */
    static final class Line {

        final String cartItemId;
        final String productId;
        int qty;
        JsonObject gift;

        Line(String cartItemId, String productId, int qty) {
            this.cartItemId = cartItemId;
            this.productId = productId;
            this.qty = qty;
        }
    }
}
