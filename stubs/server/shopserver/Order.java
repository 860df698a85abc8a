package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): an order placed with
 * place_order, with the cart lines and totals it was placed with.
 */
final class Order {

    final String number;
    final String country;
    final String customerId;
    /** yyyy-MM-dd HH:mm:ss. */
    final String createdAt;
    final List<Line> lines = new ArrayList<>();
    Totals totals;
    String couponCode;
    String giftCode;
    String shippingMethod;
    String paymentMethod;
    JsonObject shippingAddress;
    String recipient;
    /** pending, pending_payment, processing or canceled. */
    String status;
    String transactionId;
    String comment;
    String paymentProof;
    String playerId;
    String latitude;
    String longitude;
    /** The gift cards issued for its gift boxes. */
    final List<GiftCard> giftCards = new ArrayList<>();

    Order(String number, String country, String customerId, String createdAt) {
        this.number = number;
        this.country = country;
        this.customerId = customerId;
        this.createdAt = createdAt;
    }

    /** A cart line as ordered: the product's name and price then. */
    static final class Line {

        final String productId;
        final String name;
        final double price;
        final int qty;
        final JsonObject gift;

        Line(String productId, String name, double price, int qty, JsonObject gift) {
            this.productId = productId;
            this.name = name;
            this.price = price;
            this.qty = qty;
            this.gift = gift;
        }
    }
}
