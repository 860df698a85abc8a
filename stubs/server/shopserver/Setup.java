package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): store setup. Store groups and
 * views, the session's store view (and customer, from user_id), theme, app version, the languages file, currencies and
 * the app-location events. Data: stores.json, config.json, languages.json.
 */
final class Setup {

    static void register(ShopServer server) {
        server.api("connector/config/get_groups", new Endpoint() {
            @Override
            public Object handle(Call call) {
                return groups(call);
            }
        });
        server.api("connector/config/get_store_view", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return storeView(call);
            }
        });
        server.config("get-theme", new Endpoint() {
            @Override
            public Object handle(Call call) {
                JsonObject theme = call.state.data("config").getAsJsonObject("theme").deepCopy();
                theme.addProperty("languages", call.url("config/languages.json"));
                return Reply.ok("Theme", theme);
            }
        });
        server.config("get-version", new Endpoint() {
            @Override
            public Object handle(Call call) {
                JsonObject app = call.state.data("config").getAsJsonObject("app");
                return Reply.ok("Version", Reply.map("version", app.get("latest_version").getAsString(),
                        "min_version", app.get("min_version").getAsString()));
            }
        });
        server.get("/config/languages.json", new Endpoint() {
            @Override
            public Object handle(Call call) {
                String languages = call.server.gson.toJson(call.state.data("languages").get("languages"));
                return Reply.file("application/json; charset=utf-8", languages.getBytes(StandardCharsets.UTF_8));
            }
        });
        server.api("connector/config/get_currency", new Endpoint() {
            @Override
            public Object handle(Call call) {
                List<Object> currencies = new ArrayList<>();
                String chosen = currencyCode(call);
                for (JsonElement element : stores(call).getAsJsonArray("currencies")) {
                    JsonObject currency = element.getAsJsonObject();
                    String code = currency.get("code").getAsString();
                    currencies.add(Reply.map("currency_code", code, "name", call.text(currency.get("name")),
                            "symbol", call.text(currency.get("symbol")), "rate", currency.get("rate"),
                            "is_selected", code.equals(chosen)));
                }
                return Reply.ok("Currencies", currencies);
            }
        });
        server.api("connector/config/set_currency", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                String code = call.required("currency_code", call.say("Choose a currency", "اختر العملة"));
                JsonObject currency = currency(call, code);
                if (currency == null) {
                    throw new Reply.Failed(call.say("This currency is not available", "هذه العملة غير متاحة"));
                }
                call.session.currencies.put(call.country, currency.get("code").getAsString());
                return Reply.ok(call.say("Currency changed", "تم تغيير العملة"), Reply.map(
                        "currency_code", currency.get("code").getAsString(),
                        "currency_display_value", call.text(currency.get("symbol"))));
            }
        });
        server.api("connector/config/set_app_location", new Endpoint() {
            @Override
            public Object handle(Call call) {
                Map<String, Object> event = Reply.map("country", call.country, "session", call.session.id,
                        "customer_id", call.session.customerId, "event_type", call.string("event_type"),
                        "latitude", call.string("latitude"), "longitude", call.string("langitude"), "time", new Date());
                call.state.appLocations.add(event);
                return Reply.ok(call.say("Location saved", "تم حفظ الموقع"), new JsonArray());
            }
        });
    }

    static JsonObject stores(Call call) {
        return call.countryData("stores").getAsJsonObject();
    }

    /** get_groups: the country's store groups, image URLs on this server. */
    private static Object groups(Call call) {
        JsonArray groups = stores(call).getAsJsonArray("groups").deepCopy();
        for (JsonElement element : groups) {
            JsonObject group = element.getAsJsonObject();
            group.addProperty("country_flag", call.url(group.get("country_flag").getAsString()));
            for (JsonElement view : group.getAsJsonArray("storeviews")) {
                JsonObject storeView = view.getAsJsonObject();
                storeView.addProperty("lang_flag", call.url(storeView.get("lang_flag").getAsString()));
            }
        }
        return Reply.ok("Store groups", groups);
    }

    /** get_store_view: sets the session's store view and customer; force update for app versions below the minimum. */
    private static Object storeView(Call call) throws Reply.Failed {
        String version = call.string("version");
        String minimum = call.state.data("config").getAsJsonObject("app").get("min_version").getAsString();
        if (version != null && compareVersions(version, minimum) < 0) {
            return Reply.forceUpdate(call.say("A new version of the app is available. Please update it to continue.",
                    "يتوفر إصدار جديد من التطبيق. يرجى تحديثه للمتابعة."));
        }
        int storeView = call.integer("store_id", 0);
        JsonObject config = stores(call).getAsJsonObject("store_config").getAsJsonObject(String.valueOf(storeView));
        if (config == null) {
            throw new Reply.Failed("Store view " + call.string("store_id") + " not found");
        }
        call.session.storeViews.put(call.country, storeView);
        String userId = call.string("user_id");
        call.session.customerId = userId != null && call.state.customers.containsKey(userId) ? userId : null;

        JsonObject storeConfig = config.deepCopy();
        JsonObject currency = currency(call, currencyCode(call));
        if (currency != null) {
            storeConfig.addProperty("currency_code", currency.get("code").getAsString());
            storeConfig.addProperty("currency_display_value", call.text(currency.get("symbol")));
        }
        List<Object> sortingOptions = new ArrayList<>();
        for (JsonElement element : stores(call).getAsJsonArray("sorting_options")) {
            JsonObject option = element.getAsJsonObject();
            sortingOptions.add(Reply.map("key", option.get("key").getAsString(), "value", call.text(option.get("value"))));
        }
        List<Object> data = new ArrayList<>();
        data.add(Reply.map("store_config", storeConfig,
                "version", Content.bannersVersion(call),
                "theme_version", String.valueOf(call.state.data("config").getAsJsonObject("theme").get("version").getAsInt()),
                "sorting_options", sortingOptions));
        return Reply.ok(call.say("Store view selected", "تم اختيار المتجر"), data);
    }

    /** The session's currency code in the call's country: the one set with set_currency, else the store's. */
    static String currencyCode(Call call) {
        String chosen = call.session.currencies.get(call.country);
        if (chosen != null) {
            return chosen;
        }
        return stores(call).getAsJsonArray("currencies").get(0).getAsJsonObject().get("code").getAsString();
    }

    /** The rate of the session's currency to the store's own (stores.json): 1 for the store's own. */
    static double rate(Call call) {
        JsonArray currencies = stores(call).getAsJsonArray("currencies");
        return currency(call, currencyCode(call)).get("rate").getAsDouble() / currencies.get(0).getAsJsonObject().get("rate").getAsDouble();
    }

    private static JsonObject currency(Call call, String code) {
        for (JsonElement element : stores(call).getAsJsonArray("currencies")) {
            if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Compares dotted versions numerically: "1.10" > "1.9"; non-numeric parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int difference = Integer.compare(number(x, i), number(y, i));
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int index) {
        try {
            return index < parts.length ? Integer.parseInt(parts[index].replaceAll("[^0-9]", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
