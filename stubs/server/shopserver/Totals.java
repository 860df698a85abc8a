package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): the totals of the session's
 * cart in the call's country, computed the same way for get_cart, the order config (fee) and place_order:
 * <pre>
 * sub_total   = sum of price x qty of the lines
 * coupon      = the applied coupon's percent of sub_total, or its fixed value (at most sub_total)
 * tax         = tax_percent (checkout.json) of (sub_total - coupon)
 * shipping    = fee of the chosen shipping method (none chosen yet: 0)
 * cod_fee     = cod_fee of checkout.json when the chosen payment method is cashondelivery
 * gift        = the applied gift card's balance, at most what is left to pay
 * discount    = coupon + gift
 * grand_total = sub_total - discount + tax + shipping + cod_fee
 * </pre>
 * Amounts are in the store's currency, rounded to 2 decimals.
 */
final class Totals {

    static final String COD = "cashondelivery";

    double subTotal;
    double couponDiscount;
    double giftDiscount;
    double tax;
    double shipping;
    double codFee;
    double grandTotal;
    int items;
    /** The coupon and gift card counted (null when none applies). */
    String couponCode;
    GiftCard giftCard;

    double discount() {
        return round(couponDiscount + giftDiscount);
    }

    static Totals of(Call call) {
        Totals totals = new Totals();
        Ledger.Checkout checkout = Ledger.of(call).checkout(call);
        JsonObject rules = call.countryData("checkout").getAsJsonObject();
        for (Cart.Line line : call.cart().lines) {
            JsonObject product = Catalogue.product(call, line.productId);
            if (product != null) {
                totals.subTotal += Catalogue.price(call, product).doubleValue() * line.qty;
                totals.items += line.qty;
            }
        }
        totals.subTotal = round(totals.subTotal);
        if (checkout.couponCode != null && totals.subTotal > 0) {
            Coupon coupon = coupon(call, checkout.couponCode);
            if (coupon != null && coupon.refusal == null) {
                totals.couponCode = coupon.code;
                totals.couponDiscount = coupon.percent
                        ? round(totals.subTotal * coupon.value / 100)
                        : Math.min(coupon.value, totals.subTotal);
            }
        }
        totals.tax = round((totals.subTotal - totals.couponDiscount) * rules.get("tax_percent").getAsDouble() / 100);
        if (checkout.shippingMethod != null && totals.subTotal > 0) {
            JsonObject method = shippingMethod(call, checkout.shippingMethod);
            totals.shipping = method == null ? 0 : method.get("fee").getAsInt();
        }
        if (COD.equals(checkout.paymentMethod) && totals.subTotal > 0) {
            totals.codFee = rules.get("cod_fee").getAsDouble();
        }
        double toPay = round(totals.subTotal - totals.couponDiscount + totals.tax + totals.shipping + totals.codFee);
        if (checkout.giftCode != null && toPay > 0) {
            GiftCard card = Ledger.of(call).giftCards.get(checkout.giftCode);
            if (card != null && giftCardRefusal(call, card) == null) {
                totals.giftCard = card;
                totals.giftDiscount = round(Math.min(card.balance, toPay));
            }
        }
        totals.grandTotal = round(toPay - totals.giftDiscount);
        return totals;
    }

    /** The fee object of the order config (Fee): every amount a number, converted at this rate (Setup.rate). */
    Map<String, Object> fee(double rate) {
        String coupon = couponCode == null ? "" : couponCode;
        return Reply.map("sub_total", money(subTotal * rate), "shipping_hand", money(shipping * rate), "cod_fee", money(codFee * rate),
                "discount", money(discount() * rate), "tax", money(tax * rate), "grand_total", money(grandTotal * rate), "coupon_code", coupon,
                "v2", Reply.map("subtotal", money(subTotal * rate), "grand_total", money(grandTotal * rate), "discount", money(discount() * rate),
                        "coupon_code", coupon, "shipping_hand", money(shipping * rate)));
    }

    /** The shipping method of checkout.json with this id (or code) in the call's country, or null. */
    static JsonObject shippingMethod(Call call, String id) {
        for (JsonElement element : call.countryData("checkout").getAsJsonObject().getAsJsonArray("shipping_methods")) {
            JsonObject method = element.getAsJsonObject();
            if (method.get("id").getAsString().equals(id) || method.get("code").getAsString().equals(id)) {
                return method;
            }
        }
        return null;
    }

    /** A coupon code as set_coupon sees it: a code of coupons.json or a customer's referral code. */
    static final class Coupon {

        String code;
        boolean percent;
        double value;
        /** Why the session's customer cannot use it now; null when it can. */
        String refusal;
        /** For a referral code: the customer who shared it. */
        Customer referrer;
    }

    /** The coupon with this code (any case), checked for the session's customer; null when no such code exists. */
    static Coupon coupon(Call call, String code) {
        String wanted = code.trim().toUpperCase(Locale.ROOT);
        Customer customer = call.customer();
        Ledger.Account account = customer == null ? null : Ledger.of(call).account(customer);
        for (JsonElement element : call.state.data("coupons").getAsJsonArray("coupons")) {
            JsonObject data = element.getAsJsonObject();
            if (!data.get("code").getAsString().toUpperCase(Locale.ROOT).equals(wanted)) {
                continue;
            }
            Coupon coupon = new Coupon();
            coupon.code = data.get("code").getAsString();
            coupon.percent = "percent".equals(data.get("type").getAsString());
            coupon.value = data.get("value").getAsDouble();
            if (!data.get("active").getAsBoolean()) {
                coupon.refusal = call.say("The coupon code \"" + code + "\" is not valid.", "رمز القسيمة \"" + code + "\" غير صالح.");
            } else if (data.get("once_per_customer").getAsBoolean() && account != null && account.usedCoupons.contains(wanted)) {
                coupon.refusal = call.say("You have already used the coupon code \"" + code + "\".", "لقد استخدمت رمز القسيمة \"" + code + "\" من قبل.");
            }
            return coupon;
        }
        for (Customer referrer : call.state.customers.values()) {
            if (!ProfileEndpoints.referralCode(referrer).equals(wanted)) {
                continue;
            }
            Coupon coupon = new Coupon();
            coupon.code = wanted;
            coupon.percent = true;
            coupon.value = call.countryData("referral").getAsJsonObject().get("active_discount").getAsDouble();
            coupon.referrer = referrer;
            if (customer != null && customer.id.equals(referrer.id)) {
                coupon.refusal = call.say("You cannot use your own referral code.", "لا يمكنك استخدام رمز الإحالة الخاص بك.");
            } else if (account != null && account.usedCoupons.contains(wanted)) {
                coupon.refusal = call.say("You have already used the coupon code \"" + code + "\".", "لقد استخدمت رمز القسيمة \"" + code + "\" من قبل.");
            }
            return coupon;
        }
        return null;
    }

    /** Why this gift card cannot be used in the call's store now, or null when it can. */
    static String giftCardRefusal(Call call, GiftCard card) {
        if (!card.country.equals(call.country)) {
            return call.say("The gift card \"" + card.code + "\" is not valid in this store.", "بطاقة الهدية \"" + card.code + "\" غير صالحة في هذا المتجر.");
        }
        if (card.balance <= 0) {
            return call.say("The gift card \"" + card.code + "\" has already been used.", "تم استخدام بطاقة الهدية \"" + card.code + "\" من قبل.");
        }
        try {
            if (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(card.expireAt).before(new Date())) {
                return call.say("The gift card \"" + card.code + "\" has expired.", "انتهت صلاحية بطاقة الهدية \"" + card.code + "\".");
            }
        } catch (ParseException e) {
            throw new IllegalStateException("bad expiry of gift card " + card.code, e);
        }
        return null;
    }

    static double round(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** An amount as a JSON number: whole amounts without decimals (250), others with two (12.50). */
    static Number money(double amount) {
        BigDecimal value = BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP);
        return value.signum() == 0 || value.stripTrailingZeros().scale() <= 0 ? (Number) value.longValue() : value;
    }
}
