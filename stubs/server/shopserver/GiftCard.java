package shopserver;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): a gift card of one store
 * country, from gift_codes.json or issued for a gift box bought in an order. Its balance is spent by the orders that
 * redeem it.
 */
final class GiftCard {

    final String code;
    final String country;
    final double amount;
    double balance;
    String sku = "";
    String senderName = "";
    String senderEmail = "";
    String recipientName = "";
    String recipientEmail = "";
    String message = "";
    /** yyyy-MM-dd HH:mm:ss. */
    String expireAt;
    /** The order that bought it, or null for a card of the data file. */
    String orderNumber;

    GiftCard(String code, String country, double amount) {
        this.code = code;
        this.country = country;
        this.amount = amount;
        this.balance = amount;
    }
}
