package shopserver;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): customers and their sessions.
 * register, sign_in (password checked), social_media_login, forgot_password (a reset mail in {@link State#outbox}),
 * sign_out, get_profile, change_user, change_password and get_recent_activity. Signing in binds the session to the
 * customer and merges its guest cart into the customer's.
 */
final class CustomerEndpoints {

    static void register(ShopServer server) {
        server.api("connector/customer/register", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return register(call);
            }
        });
        server.api("connector/customer/sign_in", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                String email = call.required("user_email", call.say("Please enter your email.", "يرجى إدخال بريدك الإلكتروني."));
                String password = call.required("user_password", call.say("Please enter your password.", "يرجى إدخال كلمة المرور."));
                Customer customer = call.state.customerByEmail(email);
                if (customer == null || customer.password == null || !customer.password.equals(password)) {
                    throw new Reply.Failed(call.say("Invalid login or password.", "البريد الإلكتروني أو كلمة المرور غير صحيحة."));
                }
                return signIn(call, customer, customer.loginType, call.say("You are signed in.", "تم تسجيل الدخول."));
            }
        });
        server.api("connector/customer/social_media_login", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return socialMediaLogin(call);
            }
        });
        server.api("connector/customer/forgot_password", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return forgotPassword(call);
            }
        });
        server.api("connector/customer/sign_out", new Endpoint() {
            @Override
            public Object handle(Call call) {
                call.session.customerId = null;
                Ledger.of(call).forgetCheckouts(call.session);
                return Reply.ok(call.say("You are signed out.", "تم تسجيل الخروج."), new JsonArray());
            }
        });
        server.api("connector/customer/get_profile", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                Customer customer = signedIn(call);
                List<Object> data = new ArrayList<>();
                data.add(userData(call, customer, customer.loginType));
                return Reply.ok(call.say("My profile", "ملفي الشخصي"), data);
            }
        });
        server.api("connector/customer/change_user", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return changeUser(call);
            }
        });
        server.api("connector/customer/change_password", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return changePassword(call);
            }
        });
        server.api("connector/customer/get_recent_activity", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return recentActivity(call);
            }
        });
    }

    /** The session's customer; fails when the session is a guest's. */
    static Customer signedIn(Call call) throws Reply.Failed {
        Customer customer = call.customer();
        if (customer == null) {
            throw new Reply.Failed(call.say("Please sign in.", "يرجى تسجيل الدخول."));
        }
        return customer;
    }

    static boolean isEmail(String email) {
        return email != null && email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** A customer as the app reads it after signing in (UserData); login_type is the way this session signed in. */
    private static Map<String, Object> userData(Call call, Customer customer, String loginType) {
        int cartQty = 0;
        for (Cart.Line line : call.cart().lines) {
            cartQty += line.qty;
        }
        return Reply.map("user_id", customer.id, "user_email", customer.email, "user_name", customer.name(),
                "user_prefix", customer.prefix, "first_name", customer.firstName, "last_name", customer.lastName,
                "login_type", loginType, "cart_qty", cartQty, "gender", customer.gender);
    }

    /** Binds the session to the customer, merges the guest cart, answers [UserData]. */
    private static Object signIn(Call call, Customer customer, String loginType, String message) {
        call.session.customerId = customer.id;
        call.state.mergeGuestCart(call.session);
        List<Object> data = new ArrayList<>();
        data.add(userData(call, customer, loginType));
        return Reply.ok(message, data);
    }

    /** Splits "First Last" at the first space into the customer's first and last name. */
    private static void setName(Customer customer, String name) {
        String trimmed = name.trim();
        int space = trimmed.indexOf(' ');
        customer.firstName = space < 0 ? trimmed : trimmed.substring(0, space);
        customer.lastName = space < 0 ? "" : trimmed.substring(space + 1).trim();
    }

    private static Object register(Call call) throws Reply.Failed {
        String email = call.required("user_email", call.say("Please enter your email.", "يرجى إدخال بريدك الإلكتروني.")).trim();
        String password = call.required("user_password", call.say("Please enter a password.", "يرجى إدخال كلمة المرور."));
        if (!isEmail(email)) {
            throw new Reply.Failed(call.say("Please enter a valid email address.", "يرجى إدخال بريد إلكتروني صالح."));
        }
        if (call.state.customerByEmail(email) != null) {
            throw new Reply.Failed(call.say("There is already an account with this email address.", "يوجد حساب بهذا البريد الإلكتروني بالفعل."));
        }
        Customer customer = new Customer(String.valueOf(call.state.next("customer", 1)));
        customer.email = email;
        customer.password = password;
        customer.prefix = call.has("user_prefix") ? call.string("user_prefix").trim() : "";
        if (call.has("first_name") || call.has("last_name")) {
            customer.firstName = call.has("first_name") ? call.string("first_name").trim() : "";
            customer.lastName = call.has("last_name") ? call.string("last_name").trim() : "";
        } else if (call.has("user_name")) {
            setName(customer, call.string("user_name"));
        }
        customer.gender = call.integer("gender", 2) == 1 ? 1 : 2;
        customer.subscribed = "true".equals(call.string("user_subscribe")) || "1".equals(call.string("user_subscribe"));
        customer.loginType = "0";
        call.state.customers.put(customer.id, customer);
        return signIn(call, customer, "0", call.say("Thank you for registering.", "شكراً لتسجيلك."));
    }

    /** social_media_login: the customer with this e-mail (or, without one, this social id), created when new. */
    private static Object socialMediaLogin(Call call) throws Reply.Failed {
        String email = call.has("user_email") ? call.string("user_email").trim() : "";
        String token = call.has("token") ? call.string("token").trim() : "";
        if (email.isEmpty() && token.isEmpty()) {
            throw new Reply.Failed(call.say("The social login did not give an account.", "لم يتم الحصول على حساب من تسجيل الدخول الاجتماعي."));
        }
        if (!email.isEmpty() && !isEmail(email)) {
            throw new Reply.Failed(call.say("Please enter a valid email address.", "يرجى إدخال بريد إلكتروني صالح."));
        }
        Customer customer = email.isEmpty() ? null : call.state.customerByEmail(email);
        if (customer == null && email.isEmpty()) {
            for (Customer each : call.state.customers.values()) {
                if (token.equals(each.socialId)) {
                    customer = each;
                }
            }
        }
        if (customer == null) {
            customer = new Customer(String.valueOf(call.state.next("customer", 1)));
            customer.email = email;
            customer.socialId = token;
            customer.loginType = "1";
            if (call.has("user_name")) {
                setName(customer, call.string("user_name"));
            }
            customer.gender = call.integer("gender", 2) == 1 ? 1 : 2;
            call.state.customers.put(customer.id, customer);
        }
        return signIn(call, customer, "1", call.say("You are signed in.", "تم تسجيل الدخول."));
    }

    /** forgot_password: a reset mail with a one-time token goes to the customer's address (the outbox). */
    private static Object forgotPassword(Call call) throws Reply.Failed {
        String email = call.required("user_email", call.say("Please enter your email.", "يرجى إدخال بريدك الإلكتروني.")).trim();
        Customer customer = call.state.customerByEmail(email);
        if (customer == null || customer.password == null) {
            throw new Reply.Failed(call.say("There is no account with this email address.", "لا يوجد حساب بهذا البريد الإلكتروني."));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        customer.values.put("reset_token", token);
        call.state.outbox.add(Reply.map("kind", "password_reset", "country", call.country, "to", customer.email,
                "subject", call.say("Reset your password", "إعادة تعيين كلمة المرور"),
                "body", call.say("Hello " + customer.name() + ", use this link to set a new password: ",
                        "مرحباً " + customer.name() + "، استخدم هذا الرابط لتعيين كلمة مرور جديدة: ")
                        + call.url(call.country + "/reset_password/" + token),
                "token", token, "customer_id", customer.id, "time", new Date()));
        return Reply.ok(call.say("We sent a link to reset your password to " + customer.email + ".",
                "أرسلنا رابط إعادة تعيين كلمة المرور إلى " + customer.email + "."), new JsonArray());
    }

    /** change_user: names, e-mail (unique), newsletter and, when sent, the password. Answers [the updated user]. */
    private static Object changeUser(Call call) throws Reply.Failed {
        Customer customer = signedIn(call);
        String email = call.has("user_email") ? call.string("user_email").trim() : customer.email;
        if (!isEmail(email)) {
            throw new Reply.Failed(call.say("Please enter a valid email address.", "يرجى إدخال بريد إلكتروني صالح."));
        }
        Customer owner = call.state.customerByEmail(email);
        if (owner != null && owner != customer) {
            throw new Reply.Failed(call.say("There is already an account with this email address.", "يوجد حساب بهذا البريد الإلكتروني بالفعل."));
        }
        if (call.has("first_name") || call.has("last_name")) {
            customer.firstName = call.has("first_name") ? call.string("first_name").trim() : customer.firstName;
            customer.lastName = call.has("last_name") ? call.string("last_name").trim() : customer.lastName;
        } else if (call.has("user_name")) {
            setName(customer, call.string("user_name"));
        }
        customer.email = email;
        if (call.has("user_subscribe")) {
            customer.subscribed = "true".equals(call.string("user_subscribe")) || "1".equals(call.string("user_subscribe"));
        }
        if (call.has("user_password") && !call.string("user_password").trim().isEmpty()) {
            customer.password = call.string("user_password");
        }
        List<Object> data = new ArrayList<>();
        data.add(Reply.map("user_name", customer.name(), "first_name", customer.firstName, "last_name", customer.lastName,
                "user_email", customer.email, "isSubscribe", customer.subscribed));
        return Reply.ok(call.say("Your account information was saved.", "تم حفظ معلومات حسابك."), data);
    }

    private static Object changePassword(Call call) throws Reply.Failed {
        Customer customer = signedIn(call);
        String old = call.string("old_password");
        String password = call.string("new_password");
        if (customer.password == null || !customer.password.equals(old)) {
            throw new Reply.Failed(call.say("The current password is not correct.", "كلمة المرور الحالية غير صحيحة."));
        }
        if (password == null || password.trim().isEmpty()) {
            throw new Reply.Failed(call.say("Please enter a new password.", "يرجى إدخال كلمة مرور جديدة."));
        }
        if (!password.equals(call.string("com_password"))) {
            throw new Reply.Failed(call.say("The new passwords do not match.", "كلمتا المرور الجديدتان غير متطابقتين."));
        }
        customer.password = password;
        return Reply.ok(call.say("Your password was changed.", "تم تغيير كلمة المرور."), new JsonArray());
    }

    /** get_recent_activity (RecentActivityData): last order, referral balances, account info, default addresses. */
    private static Object recentActivity(Call call) throws Reply.Failed {
        Customer customer = signedIn(call);
        Ledger ledger = Ledger.of(call);
        Order last = null;
        for (Order order : ledger.orders) {
            if (order.customerId.equals(customer.id) && order.country.equals(call.country)) {
                last = order;
            }
        }
        Map<String, Object> lastOrder = last == null ? Reply.map("order_id", "")
                : Reply.map("order_id", last.number, "order_date", last.createdAt, "order_total", Totals.money(last.totals.grandTotal * Setup.rate(call)),
                "order_status", last.status, "recipient", last.recipient);
        int reward = ProfileEndpoints.referralReward(call, customer);
        Map<String, Object> data = Reply.map("last_order", lastOrder,
                "referal_data", Reply.map("active_balance", String.valueOf(reward), "my_balance", reward),
                "account_info", Reply.map("first_name", customer.firstName, "last_name", customer.lastName,
                        "email", customer.email, "is_subscribe", customer.subscribed));
        Address billing = null;
        Address shipping = null;
        for (Address address : AddressEndpoints.addresses(call, customer)) {
            if (address.defaultBilling && billing == null) {
                billing = address;
            }
            if (address.defaultShipping && shipping == null) {
                shipping = address;
            }
        }
        if (billing != null) {
            data.put("default_billing_address", defaultAddress(call, billing));
        }
        if (shipping != null) {
            data.put("default_shipping_address", defaultAddress(call, shipping));
        }
        return Reply.ok(call.say("My dashboard", "لوحة التحكم"), data);
    }

    /** An address as DefaultBillingAddress / DefaultShippingAddress read it. */
    private static Map<String, Object> defaultAddress(Call call, Address address) {
        List<String> street = new ArrayList<>();
        street.add(address.street);
        return Reply.map("address_fullname", (address.prefix.isEmpty() ? "" : address.prefix + " ") + address.name(),
                "address_street", street, "address_zip", address.zip, "address_city", address.city,
                "address_country", call.text(call.state.data("countries", address.country).getAsJsonObject().get("country_name")),
                "adddress_email", address.email, "address_phone", address.phone);
    }
}
