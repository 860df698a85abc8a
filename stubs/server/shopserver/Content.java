package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): content. Home banners (with
 * past boxes and raves), FAQ / shipping / terms pages, contact details, store locations and the contact form, whose
 * mails go to the server's outbox. Data: banners.json, content.json.
 */
final class Content {

    static void register(ShopServer server) {
        server.api("connector/config/get_banners", new Endpoint() {
            @Override
            public Object handle(Call call) {
                return banners(call);
            }
        });
        page(server, "connector/config/get_faq", "faq");
        page(server, "connector/config/get_shipping_details", "shipping");
        page(server, "connector/config/get_terms_condition", "terms");
        server.api("connector/config/get_contact_details", new Endpoint() {
            @Override
            public Object handle(Call call) {
                JsonObject contact = contact(call);
                return Reply.ok(call.say("Contact details", "بيانات الاتصال"), Reply.map(
                        "email", contact.get("email").getAsString(),
                        "contact_phone", contact.get("contact_phone").getAsString(),
                        "contact_message", call.text(contact.get("contact_message")),
                        "whatsapp_contact_phone", contact.get("whatsapp_contact_phone").getAsString()));
            }
        });
        server.api("connector/config/get_locator", new Endpoint() {
            @Override
            public Object handle(Call call) {
                List<Object> stores = new ArrayList<>();
                for (JsonElement element : content(call).getAsJsonArray("locations")) {
                    JsonObject store = element.getAsJsonObject();
                    stores.add(Reply.map("name", call.text(store.get("name")), "address", call.text(store.get("address")),
                            "city", call.text(store.get("city")), "phone", store.get("phone").getAsString(),
                            "opening_hours", call.text(store.get("opening_hours")),
                            "latitude", store.get("latitude").getAsBigDecimal(), "longitude", store.get("longitude").getAsBigDecimal()));
                }
                return Reply.ok(call.say("Stores", "المتاجر"), Reply.map("stores", stores));
            }
        });
        server.api("connector/contact/send_mail", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return sendMail(call);
            }
        });
    }

    private static JsonObject content(Call call) {
        return call.countryData("content").getAsJsonObject();
    }

    private static JsonObject contact(Call call) {
        return content(call).getAsJsonObject("contact");
    }

    /** The banner version of the store view: get_store_view's "version" and get_banners' "version" agree. */
    static String bannersVersion(Call call) {
        return call.state.data("banners").get("version").getAsString() + "." + call.integer("store_id", call.storeView());
    }

    /** get_banners: the banners, past boxes and raves of the country for category_code ("him"/"her"). */
    private static Object banners(Call call) {
        JsonObject country = call.countryData("banners").getAsJsonObject();
        String category = call.string("category_code");
        JsonObject set = category != null && country.has(category) ? country.getAsJsonObject(category) : new JsonObject();
        List<Object> banners = new ArrayList<>();
        List<Object> pastBoxes = new ArrayList<>();
        List<Object> raves = new ArrayList<>();
        if (set.has("banners")) {
            for (JsonElement element : set.getAsJsonArray("banners")) {
                JsonObject banner = element.getAsJsonObject();
                banners.add(Reply.map("image_url", call.url("media/" + banner.get("image").getAsString() + ".png"),
                        "redirection_url", banner.get("redirection_url").getAsString()));
            }
            for (JsonElement element : set.getAsJsonArray("pastboxes")) {
                JsonObject box = element.getAsJsonObject();
                pastBoxes.add(Reply.map("box_image", call.url("media/" + box.get("image").getAsString() + ".png"),
                        "label", call.text(box.get("label"))));
            }
            for (JsonElement element : set.getAsJsonArray("rave")) {
                JsonObject rave = element.getAsJsonObject();
                raves.add(Reply.map("rave_image", call.url("media/" + rave.get("image").getAsString() + ".png"),
                        "rave_description", call.text(rave.get("description"))));
            }
        }
        return Reply.ok(call.say("Banners", "العروض"), Reply.map("version", bannersVersion(call),
                "banners", banners, "pastboxes", pastBoxes, "rave", raves));
    }

    /** A content page route: data [{title, blog_content}] from content.json pages.<name>. */
    private static void page(ShopServer server, String path, final String name) {
        server.api(path, new Endpoint() {
            @Override
            public Object handle(Call call) {
                List<Object> sections = new ArrayList<>();
                for (JsonElement element : call.state.data("content").getAsJsonObject("pages").getAsJsonArray(name)) {
                    JsonObject section = element.getAsJsonObject();
                    sections.add(Reply.map("title", call.text(section.get("title")),
                            "blog_content", call.text(section.get("content"))));
                }
                return Reply.ok(call.text(call.state.data("content").getAsJsonObject("page_titles").get(name)), sections);
            }
        });
    }

    /** send_mail: the contact form, kept in the outbox as a mail to the country's contact address. */
    private static Object sendMail(Call call) throws Reply.Failed {
        String name = call.required("name", call.say("Please enter your name", "يرجى إدخال اسمك"));
        String email = call.required("email", call.say("Please enter your email address", "يرجى إدخال بريدك الإلكتروني")).trim();
        String comment = call.required("comment", call.say("Please enter your message", "يرجى إدخال رسالتك"));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Reply.Failed(call.say("Invalid email address", "البريد الإلكتروني غير صحيح"));
        }
        String subject = call.string("subject");
        Map<String, Object> mail = Reply.map("kind", "contact", "country", call.country,
                "to", contact(call).get("email").getAsString(), "from", email, "name", name.trim(),
                "phone", call.string("phone"),
                "subject", subject == null || subject.trim().isEmpty() ? "Contact form: " + name.trim() : subject,
                "body", comment, "time", new Date());
        call.state.outbox.add(mail);
        List<String> data = new ArrayList<>();
        data.add(call.say("Thank you for contacting us, " + name.trim() + ". We will get back to you soon.",
                "شكراً لتواصلك معنا يا " + name.trim() + ". سنرد عليك قريباً."));
        return Reply.ok(call.say("Message sent", "تم إرسال الرسالة"), data);
    }
}
