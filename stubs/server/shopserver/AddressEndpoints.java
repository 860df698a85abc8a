package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): the customer's address book
 * in the call's store country (get_user_addresses, save_address, update_address, delete_address; the first address
 * becomes the default one and one address at a time is the default), the country's cities, calling code and flag
 * (get_city_details, countries.json) and phone verification codes (send_phone_validate, check_phone_validate; a code
 * is kept per number for {@link #CODE_MINUTES} minutes and a test reads it with {@link TestHooks#phoneCode}).
 */
final class AddressEndpoints {

    /**
     * sendPhoneCode turns this into an expiry of 10 * 60000 = 600000 ms after the moment the code
     * is sent.
     */
    static final int CODE_MINUTES = 10;

    /**
     * One generator shared by all calls; 1000 + nextInt(9000) gives four-digit codes from 1000 to
     * 9999.
     */
    private static final Random RANDOM = new Random();

    static void register(ShopServer server) {
        server.api("connector/customer/get_user_addresses", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                Customer customer = CustomerEndpoints.signedIn(call);
                List<Object> data = new ArrayList<>();
                for (Address address : addresses(call, customer)) {
                    data.add(addressJson(call, address));
                }
                // Only the message depends on whether the list is empty; the data is an empty
                // array in that case.
                return Reply.ok(data.isEmpty() ? call.say("You have no saved address.", "ليس لديك عنوان محفوظ.")
                        : call.say("My addresses", "عناويني"), data);
            }
        });
        server.api("connector/customer/save_address", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                Customer customer = CustomerEndpoints.signedIn(call);
                // The address is tied to the call's store, so it is listed, updated and deleted
                // only through that store.
                Address address = new Address(String.valueOf(call.state.next("address", 1)), call.country);
                fill(call, address);
                // The address is added before keepDefaults so that it takes part; a customer's
                // first address in a store gets both default flags that way.
                Ledger.of(call).account(customer).addresses.add(address);
                keepDefaults(call, customer, address);
                List<Object> data = new ArrayList<>();
                data.add(addressJson(call, address));
                return Reply.ok(call.say("The address was saved.", "تم حفظ العنوان."), data);
            }
        });
        server.api("connector/customer/update_address", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                Customer customer = CustomerEndpoints.signedIn(call);
                // A match is searched only among this store's addresses, so an id belonging to the
                // other store fails as not found.
                Address address = owned(call, customer);
                fill(call, address);
                keepDefaults(call, customer, address);
                // Unlike save_address, which wraps the address in a list, the reply data here is
                // the single address object.
                return Reply.ok(call.say("The address was saved.", "تم حفظ العنوان."), addressJson(call, address));
            }
        });
        server.api("connector/customer/delete_address", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                Customer customer = CustomerEndpoints.signedIn(call);
                Address address = owned(call, customer);
                // Removing before keepDefaults(null) means no other address loses a flag; if the
                // deleted one held a default, the first remaining address takes it.
                Ledger.of(call).account(customer).addresses.remove(address);
                keepDefaults(call, customer, null);
                return Reply.ok(call.say("The address was deleted.", "تم حذف العنوان."), new JsonArray());
            }
        });
        server.api("connector/checkout/get_city_details", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                // An unknown country code gives null here and so the failure below.
                String store = storeOf(call, call.string("country_code"));
                if (store == null) {
                    throw new Reply.Failed(call.say("We do not deliver to this country.", "لا نقوم بالتوصيل إلى هذا البلد."));
                }
                JsonObject country = call.state.data("countries", store).getAsJsonObject();
                List<Object> data = new ArrayList<>();
                // City names come in the session's language, with the English list used when there
                // is none for it.
                data.add(Reply.map("country_code", country.get("country_code").getAsString(),
                        "country_name", call.text(country.get("country_name")),
                        "country_calling_code", country.get("country_calling_code").getAsString(),
                        "country_flag", call.url(country.get("flag").getAsString()),
                        "cities", cities(call, country, call.lang())));
                return Reply.ok(call.say("Cities", "المدن"), data);
            }
        });
        server.api("connector/checkout/send_phone_validate", new Endpoint() {
            @Override
            public Object handle(Call call) {
                return sendPhoneCode(call);
            }
        });
        server.api("connector/checkout/check_phone_validate", new Endpoint() {
            @Override
            public Object handle(Call call) {
                return checkPhoneCode(call);
            }
        });
    }

    /** The customer's addresses in the call's store country, in the order saved. */
    static List<Address> addresses(Call call, Customer customer) {
        List<Address> addresses = new ArrayList<>();
        for (Address address : Ledger.of(call).account(customer).addresses) {
            if (address.country.equals(call.country)) {
                addresses.add(address);
            }
        }
        return addresses;
    }

    /** The store ("uae"/"ksa") whose country has this code (countries.json), or null. */
    static String storeOf(Call call, String countryCode) {
        // The code is compared trimmed and ignoring case against each store's country_code, and
        // the first store that matches wins.
        for (String store : ShopServer.COUNTRIES) {
            if (call.state.data("countries", store).getAsJsonObject().get("country_code").getAsString()
                    .equalsIgnoreCase(countryCode == null ? "" : countryCode.trim())) {
                return store;
            }
        }
        return null;
    }

    private static List<String> cities(Call call, JsonObject country, String lang) {
        List<String> cities = new ArrayList<>();
        JsonObject names = country.getAsJsonObject("cities");
        // Countries without a list for the asked language fall back to the "en" list.
        for (JsonElement city : names.getAsJsonArray(names.has(lang) ? lang : "en")) {
            cities.add(city.getAsString());
        }
        return cities;
    }

    /** An address as the app reads it (MyAddressData). */
    private static Map<String, Object> addressJson(Call call, Address address) {
        JsonObject country = call.state.data("countries", address.country).getAsJsonObject();
        return Reply.map("address_id", address.id, "name", address.name(), "prefix", address.prefix,
                "firstname", address.firstName, "lastname", address.lastName, "street", address.street, "city", address.city,
                "zip", address.zip, "country_code", country.get("country_code").getAsString(),
                "country_name", call.text(country.get("country_name")), "country_flag", call.url(country.get("flag").getAsString()),
                "phone", address.phone, "email", address.email,
                "is_default_shipping", address.defaultShipping, "is_default_billing", address.defaultBilling);
    }

    /** The customer's address of the body's address_id in this store; fails when there is none. */
    private static Address owned(Call call, Customer customer) throws Reply.Failed {
        String id = call.string("address_id");
        for (Address address : addresses(call, customer)) {
            if (address.id.equals(id)) {
                return address;
            }
        }
        throw new Reply.Failed(call.say("This address was not found.", "لم يتم العثور على هذا العنوان."));
    }

    /** Sets the address from the body of save_address / update_address ("name" is "First Last"). */
    private static void fill(Call call, Address address) throws Reply.Failed {
        String name = call.required("name", call.say("Please enter your first and last name.", "يرجى إدخال الاسم الأول واسم العائلة.")).trim();
        String street = call.required("street", call.say("Please enter the address.", "يرجى إدخال العنوان.")).trim();
        String city = call.required("city", call.say("Please choose a city.", "يرجى اختيار المدينة.")).trim();
        // Without country_code the address is for the call's store; with one, it must name that
        // same store, so a KSA address cannot be saved through the UAE store.
        String store = call.has("country_code") ? storeOf(call, call.string("country_code")) : call.country;
        if (store == null || !store.equals(call.country)) {
            throw new Reply.Failed(call.say("We do not deliver to this country from this store.", "لا نقوم بالتوصيل إلى هذا البلد من هذا المتجر."));
        }
        JsonObject country = call.state.data("countries", store).getAsJsonObject();
        // A city passes when it is in either the English or the Arabic list, so the stored city
        // may be in either language.
        if (!cities(call, country, "en").contains(city) && !cities(call, country, "ar").contains(city)) {
            throw new Reply.Failed(call.say("Please choose a city from the list.", "يرجى اختيار مدينة من القائمة."));
        }
        // Only the first space splits the name: "First Middle Last" gives first name "First" and
        // last name "Middle Last", and a single word leaves the last name empty.
        int space = name.indexOf(' ');
        address.firstName = space < 0 ? name : name.substring(0, space);
        address.lastName = space < 0 ? "" : name.substring(space + 1).trim();
        address.prefix = call.has("user_prefix") ? call.string("user_prefix").trim() : "";
        address.street = street;
        address.city = city;
        address.zip = call.has("zip") ? call.string("zip").trim() : "";
        address.phone = call.has("phone") ? call.string("phone").trim() : "";
        // Without an email in the body, the signed-in customer's email is used.
        address.email = call.has("email") ? call.string("email").trim() : call.customer().email;
        // Only the text "true" (a JSON true reads as that) sets a flag; an absent flag clears it,
        // so an update without flags gives up the default, which keepDefaults may then hand to the
        // first address.
        address.defaultShipping = "true".equals(call.string("is_default_shipping"));
        address.defaultBilling = "true".equals(call.string("is_default_billing"));
    }

    /**
     * One default shipping and one default billing address per customer and store: an address made default takes the
     * flag from the others, and when none has it the first address gets it.
     */
    private static void keepDefaults(Call call, Customer customer, Address changed) {
        // Example: A holds the default shipping address and B is updated with is_default_shipping
        // true; A's flag becomes true && !true = false, and shipping ends true, so the first
        // address gains nothing.
        List<Address> addresses = addresses(call, customer);
        boolean shipping = false;
        boolean billing = false;
        for (Address address : addresses) {
            // A changed address whose flags are false takes nothing from the others; with null
            // (after a delete) no flag is cleared at all.
            if (changed != null && address != changed) {
                address.defaultShipping = address.defaultShipping && !changed.defaultShipping;
                address.defaultBilling = address.defaultBilling && !changed.defaultBilling;
            }
            shipping |= address.defaultShipping;
            billing |= address.defaultBilling;
        }
        // With no addresses left in the store, there is nothing to make default.
        if (!addresses.isEmpty()) {
            addresses.get(0).defaultShipping |= !shipping;
            addresses.get(0).defaultBilling |= !billing;
        }
    }

    /** A phone number as kept: Arabic-Indic digits as 0-9, without spaces, dashes and brackets. */
    static String phone(String number) {
        StringBuilder kept = new StringBuilder();
        for (char c : (number == null ? "" : number).toCharArray()) {
            if (c >= '\u0660' && c <= '\u0669') {
                kept.append((char) ('0' + c - '\u0660'));
            } else if (c >= '\u06f0' && c <= '\u06f9') {
                kept.append((char) ('0' + c - '\u06f0'));
            } else if (!Character.isWhitespace(c) && c != '-' && c != '(' && c != ')') {
                kept.append(c);
            }
        }
        return kept.toString();
    }

    /** send_phone_validate: data.status 0 = already verified, 1 = code sent, 2 = not a valid number. */
    private static Object sendPhoneCode(Call call) {
        String number = phone(call.string("phone_number"));
        Ledger ledger = Ledger.of(call);
        Map<String, Object> data;
        // Example: "+971 (50) 000-0000" is kept as "+971500000000", a plus and 12 digits, which
        // passes the 8 to 15 digit rule.
        if (!number.matches("\\+[0-9]{8,15}")) {
            data = Reply.map("status", 2, "message", call.say("Please enter a valid mobile number.", "يرجى إدخال رقم جوال صالح."));
        } else if (ledger.verifiedPhones.contains(number)) {
            data = Reply.map("status", 0, "message", call.say("Your mobile number " + number + " is already verified.",
                    "رقم جوالك " + number + " تم التحقق منه بالفعل."));
        } else {
            // Sending again replaces any earlier code for the number and restarts its ten minutes.
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            ledger.phoneCodes.put(number, new Ledger.PhoneCode(code, System.currentTimeMillis() + CODE_MINUTES * 60000L));
            data = Reply.map("status", 1, "message", call.say("We sent a verification code to " + number + ".",
                    "أرسلنا رمز التحقق إلى " + number + "."));
        }
        return Reply.ok(call.say("Phone verification", "التحقق من الهاتف"), data);
    }

    /** check_phone_validate: data.status 1 = verified, -1 = wrong or expired code, 2 = no code was sent to the number. */
    private static Object checkPhoneCode(Call call) {
        String number = phone(call.string("phone_number"));
        // A missing code becomes "", which never equals a sent four-digit code.
        String code = call.has("validate_code") ? call.string("validate_code").trim() : "";
        Ledger ledger = Ledger.of(call);
        Ledger.PhoneCode sent = ledger.phoneCodes.get(number);
        Map<String, Object> data;
        // A number that is already verified answers 1 whatever code is given.
        if (ledger.verifiedPhones.contains(number)) {
            data = Reply.map("status", 1, "message", call.say("Your mobile number is verified.", "تم التحقق من رقم جوالك."));
        } else if (sent == null) {
            data = Reply.map("status", 2, "message", call.say("Please ask for a verification code first.", "يرجى طلب رمز التحقق أولاً."));
        } else if (!sent.code.equals(code) || sent.expiresAt < System.currentTimeMillis()) {
            data = Reply.map("status", -1, "message", call.say("The verification code is wrong or has expired.",
                    "رمز التحقق غير صحيح أو منتهي الصلاحية."));
        } else {
            // The code is dropped on success so it cannot be used again, and later sends for the
            // number answer status 0.
            ledger.phoneCodes.remove(number);
            ledger.verifiedPhones.add(number);
            data = Reply.map("status", 1, "message", call.say("Your mobile number is verified.", "تم التحقق من رقم جوالك."));
        }
        return Reply.ok(call.say("Phone verification", "التحقق من الهاتف"), data);
    }
}
