package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): refer a friend and the beauty
 * profile. get_referral_data (the customer's referral link and code, the rewards earned, referral.json's discount and
 * social links; a friend using the code as a coupon gets the discount and the customer the reward),
 * get_beauty_profile (beauty_profile.json's questions with the customer's answers) and save_profile.
 */
final class ProfileEndpoints {

    static void register(ShopServer server) {
        server.api("connector/customer/get_referral_data", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                Customer customer = CustomerEndpoints.signedIn(call);
                JsonObject referral = call.countryData("referral").getAsJsonObject();
                String code = referralCode(customer);
                return Reply.ok(call.say("Refer a friend", "ادعُ صديقاً"), Reply.map(
                        "referral_link", call.url(call.country + "/r/" + code), "referral_code", code,
                        "active_balance", String.valueOf(referralReward(call, customer)),
                        "active_discount", referral.get("active_discount").getAsInt() + "%",
                        "social_links", referral.getAsJsonObject("social_links")));
            }
        });
        server.api("connector/customer/get_beauty_profile", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return beautyProfile(call);
            }
        });
        server.api("connector/customer/save_profile", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return saveProfile(call);
            }
        });
    }

    /** The customer's referral code: up to 6 letters of the first name (or FRIEND) and the customer id, e.g. ANN42. */
    static String referralCode(Customer customer) {
        String code = (String) customer.values.get("referral_code");
        if (code == null) {
            String letters = customer.firstName.toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "");
            code = (letters.isEmpty() ? "FRIEND" : letters.substring(0, Math.min(6, letters.length()))) + customer.id;
            customer.values.put("referral_code", code);
        }
        return code;
    }

    /** The referral rewards the customer earned in the call's store. */
    static int referralReward(Call call, Customer customer) {
        Integer reward = Ledger.of(call).account(customer).referralRewards.get(call.country);
        return reward == null ? 0 : reward;
    }

    private static Object beautyProfile(Call call) throws Reply.Failed {
        Customer customer = CustomerEndpoints.signedIn(call);
        Map<String, List<String>> answers = Ledger.of(call).account(customer).beautyAnswers;
        List<Object> profile = new ArrayList<>();
        for (JsonElement element : call.state.data("beauty_profile").getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject();
            String code = question.get("attribute_code").getAsString();
            String input = question.get("input").getAsString();
            Map<String, String> options = new LinkedHashMap<>();
            for (JsonElement option : question.getAsJsonArray("options")) {
                options.put(call.text(option.getAsJsonObject().get("label")), option.getAsJsonObject().get("value").getAsString());
            }
            List<String> selected = new ArrayList<>();
            if ("date".equals(input)) {
                // Shown as yyyy-MM-dd HH:mm:ss; today until the customer answers (the app needs a date here).
                Date date = answers.containsKey(code) ? parseDate(answers.get(code).get(0)) : new Date();
                selected.add(new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.ROOT).format(date));
            } else if (answers.containsKey(code)) {
                selected.addAll(answers.get(code));
            }
            profile.add(Reply.map("question", call.text(question.get("question")), "mobile_label", call.text(question.get("mobile_label")),
                    "input", input, "attribute_code", code, "options", options, "selected_option", selected));
        }
        return Reply.ok(call.say("My beauty profile", "ملفي الجمالي"), Reply.map("profile", profile));
    }

    /** A dd/MM/yyyy date, or null when it is not one. */
    private static Date parseDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** save_profile: {attribute_code: value or [values]}; each answer is checked against its question. */
    private static Object saveProfile(Call call) throws Reply.Failed {
        Customer customer = CustomerEndpoints.signedIn(call);
        Map<String, List<String>> answers = new LinkedHashMap<>();
        for (JsonElement element : call.state.data("beauty_profile").getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject();
            String code = question.get("attribute_code").getAsString();
            if (!call.has(code)) {
                continue;
            }
            List<String> values = new ArrayList<>();
            JsonElement sent = call.body.get(code);
            for (JsonElement value : sent.isJsonArray() ? sent.getAsJsonArray() : singleton(sent)) {
                if (!value.getAsString().trim().isEmpty()) { // the app sends a multi-select slot left unpicked as ""
                    values.add(value.getAsString().trim());
                }
            }
            String label = call.text(question.get("mobile_label"));
            if ("date".equals(question.get("input").getAsString())) {
                if (values.size() != 1 || parseDate(values.get(0)) == null) {
                    throw new Reply.Failed(call.say("Please choose a valid date for " + label + ".", "يرجى اختيار تاريخ صالح لـ " + label + "."));
                }
            } else {
                List<String> allowed = new ArrayList<>();
                for (JsonElement option : question.getAsJsonArray("options")) {
                    allowed.add(option.getAsJsonObject().get("value").getAsString());
                }
                if (!allowed.containsAll(values) || ("select".equals(question.get("input").getAsString()) && values.size() > 1)) {
                    throw new Reply.Failed(call.say("Please choose from the options of " + label + ".", "يرجى الاختيار من خيارات " + label + "."));
                }
            }
            answers.put(code, values);
        }
        if (answers.isEmpty()) {
            throw new Reply.Failed(call.say("Please answer at least one question.", "يرجى الإجابة على سؤال واحد على الأقل."));
        }
        Ledger.of(call).account(customer).beautyAnswers.putAll(answers);
        String saved = call.say("Your beauty profile was saved.", "تم حفظ ملفك الجمالي.");
        List<Object> data = new ArrayList<>();
        data.add(saved);
        return Reply.ok(saved, data);
    }

    private static List<JsonElement> singleton(JsonElement element) {
        List<JsonElement> list = new ArrayList<>();
        list.add(element);
        return list;
    }
}
