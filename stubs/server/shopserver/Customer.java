package shopserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): a customer account, kept in
 * {@link State#customers} by {@link #id} (a decimal string: the app sends it back as user_id).
 */
final class Customer {

    final String id;
    String email;
    String password;
    String prefix = "";
    String firstName = "";
    String lastName = "";
    /** 1 = male, 2 = female (the app's gender ints). */
    int gender;
    boolean subscribed;
    /** "0" = email account, "1" = social media login. */
    String loginType = "0";
    String socialId;

    /** Free per-customer values for other route groups, by name. */
    final Map<String, Object> values = new HashMap<>();

    Customer(String id) {
        this.id = id;
    }

    String name() {
        return (firstName + " " + lastName).trim();
    }
}
