// Stands in for the business logic of the app's backend (https://orders.example/api/): menu,
// delivery, coupons, customers with token auth, orders and their (billing) payments, computed
// from the data file and from what earlier calls stored. Held in memory; one lock for all calls.
package com.veltalio.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Shop {

    /** One parsed request: path segments after /api/, raw-decoded query, lower-case headers. */
    static final class Req {
        String method;
        List<String> seg = new ArrayList<String>();
        Map<String, String> query = new LinkedHashMap<String, String>();
        Map<String, String> headers = new LinkedHashMap<String, String>();
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        String origin; // http://host:port as the client reached us

        String q(String k) { return query.get(k); }
        String seg(int i) { return i < seg.size() ? seg.get(i) : null; }
    }

    /** One answer: a JSON value, or HTML text when html is set. */
    static final class Reply {
        int status;
        Object body;
        boolean html;
        Map<String, String> headers = new LinkedHashMap<String, String>();

        Reply(int status, Object body) { this.status = status; this.body = body; }
    }

    static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final List<String> ONLINE = java.util.Arrays.asList("barion", "simplepay", "szep_kartya_web", "stripe");

    private final List<Map<String, Object>> partners, restaurants, regions, streets, categories, products,
            subproducts, groups, options, sales, coupons, pages;
    final List<Map<String, Object>> customers;
    final Map<Long, Map<String, Object>> orders = new LinkedHashMap<Long, Map<String, Object>>();
    private final Map<String, Map<String, Object>> payments = new LinkedHashMap<String, Map<String, Object>>();
    private final SecureRandom random = new SecureRandom();
    private long nextCustomerId = 1, nextAddressId = 1, nextOrderId = 1001;
    volatile boolean paid; // billing switch: only tests turn it on (PaidBackend, among the tests)

    Shop(Map<String, Object> data) {
        partners = table(data, "partners");
        restaurants = table(data, "restaurants");
        regions = table(data, "delivery_regions");
        streets = table(data, "streets");
        categories = table(data, "product_categories");
        products = table(data, "products");
        subproducts = table(data, "subproducts");
        groups = table(data, "option_groups");
        options = table(data, "options");
        sales = table(data, "sales");
        coupons = table(data, "coupons");
        pages = table(data, "cms_pages");
        customers = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : table(data, "customers")) {
            Map<String, Object> rec = Json.obj(Json.copy(c));
            String pw = Json.str(rec.remove("password"));
            if (pw != null) setPassword(rec, pw);
            if (rec.get("uid") == null) rec.put("uid", rec.get("email"));
            if (rec.get("provider") == null) rec.put("provider", "email");
            rec.put("sessions", new LinkedHashMap<String, Object>());
            if (Json.arr(rec.get("addresses")) == null) rec.put("addresses", new ArrayList<Object>());
            for (Object a : Json.arr(rec.get("addresses"))) nextAddressId = Math.max(nextAddressId, id(Json.obj(a)) + 1);
            rec.put("created_at", now());
            rec.put("updated_at", now());
            customers.add(rec);
            nextCustomerId = Math.max(nextCustomerId, id(rec) + 1);
        }
    }

    private static List<Map<String, Object>> table(Map<String, Object> data, String key) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        List<Object> l = Json.arr(data.get(key));
        if (l != null) for (Object o : l) out.add(Json.obj(o));
        return out;
    }

    // ------------------------------------------------------------------ routing

    synchronized Reply handle(Req r) {
        String a = r.seg(0) == null ? "" : r.seg(0), b = r.seg(1), m = r.method;
        int n = r.seg.size();
        if (m.equals("GET") && a.equals("restaurants") && n == 2) return restaurant(b);
        if (a.equals("customer_auth")) {
            if (m.equals("POST") && n == 1) return register(r);
            if (m.equals("PUT") && n == 1) return modify(r);
            if (m.equals("POST") && "sign_in".equals(b)) return signIn(r);
            if (m.equals("DELETE") && "sign_out".equals(b)) return signOut(r);
            if (m.equals("POST") && "password".equals(b)) return passwordReset(r);
        }
        if (m.equals("GET") && a.equals("customer_facebook_auth")) return social(r, "facebook");
        if (m.equals("GET") && a.equals("customer_google_auth")) return social(r, "google");
        if (m.equals("DELETE") && a.equals("customers") && n == 2) return deleteCustomer(r, b);
        if (m.equals("GET") && a.equals("product_categories")) return new Reply(200, categoryList(r));
        if (m.equals("GET") && a.equals("products")) return new Reply(200, productList(r));
        if (m.equals("GET") && a.equals("option_groups")) return new Reply(200, optionGroups(r));
        if (m.equals("GET") && a.equals("sales")) return new Reply(200, saleList(r));
        if (m.equals("GET") && a.equals("delivery_regions")) return new Reply(200, regionList(r));
        if (m.equals("GET") && a.equals("cms_pages")) return cmsPage(b);
        if (m.equals("GET") && a.equals("coupons") && "valid".equals(b)) return couponCheck(r);
        if (m.equals("GET") && a.equals("partners") && n == 2) return partner(r, b);
        if (a.equals("orders")) {
            if (m.equals("POST") && n == 1) return createOrder(r);
            if (m.equals("GET") && n == 3 && b.endsWith("_status")) return paymentStatus(b, r.seg(2));
            if (m.equals("GET") && n == 2) return readOrder(r, b);
        }
        if (m.equals("GET") && a.equals("stripe") && "new".equals(b)) return stripeNew(r);
        if (m.equals("POST") && a.equals("stripe") && n == 1) return stripePay(r);
        if (m.equals("GET") && a.equals("gateway") && n == 2) return gateway(r, b);
        return error(404, "No route for " + m + " /api/" + join(r.seg));
    }

    // ------------------------------------------------------------------ restaurant and menu

    private Reply restaurant(String idText) {
        Map<String, Object> rest = byId(restaurants, idText);
        if (rest == null) return error(404, "Restaurant not found");
        Map<String, Object> out = Json.obj(Json.copy(rest));
        out.put("order_status", orderStatus(rest));
        List<Object> regs = new ArrayList<Object>();
        for (Map<String, Object> g : regions) if (num(g, "restaurant_id") == id(rest)) regs.add(Json.copy(g));
        out.put("delivery_regions", regs);
        return new Reply(200, out);
    }

    void setRestaurantField(long id, String key, Object value) { byId(restaurants, id).put(key, value); }

    /** The stored status, except that "order" outside today's ordering hours becomes "closed". */
    private String orderStatus(Map<String, Object> rest) {
        String st = Json.str(rest.get("order_status"));
        if (!"order".equals(st)) return st;
        String zone = Json.str(rest.get("time_zone"));
        ZonedDateTime t = ZonedDateTime.now(ZoneId.of(zone == null ? "UTC" : zone));
        String day = t.getDayOfWeek().name().substring(0, 3).toLowerCase(Locale.ROOT);
        String start = Json.str(rest.get(day + "_order_start")), stop = Json.str(rest.get(day + "_order_stop"));
        if (start == null || stop == null) return "closed";
        String hm = String.format("%02d:%02d", t.getHour(), t.getMinute());
        boolean open = start.compareTo(stop) <= 0 ? hm.compareTo(start) >= 0 && hm.compareTo(stop) <= 0
                : hm.compareTo(start) >= 0 || hm.compareTo(stop) <= 0;
        return open ? "order" : "closed";
    }

    private List<Object> categoryList(Req r) {
        long rid = qnum(r, "restaurant_id");
        boolean onlyActive = "true".equals(r.q("active")), online = "online".equals(r.q("visibility"));
        boolean withProducts = "true".equals(r.q("show_products"));
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> c : ranked(categories)) {
            if (num(c, "restaurant_id") != rid) continue;
            if (onlyActive && !Json.bool(c.get("active"))) continue;
            if (online && !Json.bool(c.get("visible_online"))) continue;
            Map<String, Object> m = Json.obj(Json.copy(c));
            String img = str(c, "image");
            m.put("image_app", map("present", !img.isEmpty(), "medium", img));
            m.put("image_web", map("medium", img));
            if (withProducts) m.put("products", productsOf(id(c)));
            out.add(m);
        }
        return out;
    }

    private List<Object> productList(Req r) { return productsOf(qnum(r, "product_category_id")); }

    private List<Object> productsOf(long categoryId) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> p : ranked(products)) {
            if (num(p, "product_category_id") != categoryId) continue;
            Map<String, Object> m = Json.obj(Json.copy(p));
            String img = str(p, "image");
            m.put("image", map("medium", img, "original", img));
            List<Object> subs = new ArrayList<Object>();
            for (Map<String, Object> s : subproducts) if (num(s, "product_id") == id(p)) subs.add(Json.copy(s));
            m.put("subproducts", subs);
            out.add(m);
        }
        return out;
    }

    private List<Object> optionGroups(Req r) {
        boolean withOptions = "true".equals(r.q("show_options"));
        List<Map<String, Object>> chosen = new ArrayList<Map<String, Object>>();
        if (r.q("subproduct_id") != null) {
            chosen = groupsFor(byId(subproducts, r.q("subproduct_id")));
        } else {
            long rid = qnum(r, "restaurant_id");
            Instant since = parseTime(r.q("since"));
            for (Map<String, Object> g : groups) {
                if (holderRestaurant(g) != rid) continue;
                if (since != null && !changedSince(g, optionsOf(id(g)), since)) continue;
                chosen.add(g);
            }
        }
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> g : ranked(chosen)) {
            Map<String, Object> m = Json.obj(Json.copy(g));
            if (withOptions) m.put("options", Json.copy(optionsOf(id(g))));
            out.add(m);
        }
        return out;
    }

    /** Active groups held by the subproduct itself or by its product's category. */
    private List<Map<String, Object>> groupsFor(Map<String, Object> sub) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        if (sub == null) return out;
        Map<String, Object> prod = byId(products, num(sub, "product_id"));
        long cat = prod == null ? -1 : num(prod, "product_category_id");
        for (Map<String, Object> g : groups) {
            if (!Json.bool(g.get("active"))) continue;
            String type = str(g, "option_holder_type");
            long holder = num(g, "option_holder_id");
            if (type.equals("Subproduct") && holder == id(sub) || type.equals("ProductCategory") && holder == cat) out.add(g);
        }
        return out;
    }

    private List<Map<String, Object>> optionsOf(long groupId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : options) if (num(o, "option_group_id") == groupId) out.add(o);
        return ranked(out);
    }

    private long holderRestaurant(Map<String, Object> g) {
        long holder = num(g, "option_holder_id");
        if ("ProductCategory".equals(str(g, "option_holder_type"))) return restaurantOfCategory(holder);
        Map<String, Object> sub = byId(subproducts, holder);
        return sub == null ? -1 : restaurantOfSubproduct(sub);
    }

    private long restaurantOfCategory(long catId) {
        Map<String, Object> c = byId(categories, catId);
        return c == null ? -1 : num(c, "restaurant_id");
    }

    private long restaurantOfSubproduct(Map<String, Object> sub) {
        Map<String, Object> p = byId(products, num(sub, "product_id"));
        return p == null ? -1 : restaurantOfCategory(num(p, "product_category_id"));
    }

    private long categoryOfSubproduct(Map<String, Object> sub) {
        Map<String, Object> p = byId(products, num(sub, "product_id"));
        return p == null ? -1 : num(p, "product_category_id");
    }

    private List<Object> saleList(Req r) {
        long rid = qnum(r, "restaurant_id");
        boolean onlyActive = "true".equals(r.q("active"));
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> s : sales) {
            if (num(s, "restaurant_id") != rid || onlyActive && !saleRunning(s)) continue;
            out.add(Json.copy(s));
        }
        return out;
    }

    private boolean saleRunning(Map<String, Object> s) {
        return Json.bool(s.get("active")) && withinDates(s, "starts_at", "ends_at");
    }

    private List<Object> regionList(Req r) {
        List<Object> out = new ArrayList<Object>();
        if (r.q("partner_id") != null) {
            long pid = qnum(r, "partner_id");
            for (Map<String, Object> g : regions) {
                Map<String, Object> rest = byId(restaurants, num(g, "restaurant_id"));
                if (rest == null || num(rest, "partner_id") != pid || !Json.bool(g.get("active"))) continue;
                out.add(map("id", g.get("id"), "restaurant_id", rest.get("id"), "name", g.get("name"),
                        "restaurant_name", rest.get("name")));
            }
            return out;
        }
        long rid = qnum(r, "restaurant_id");
        Instant since = parseTime(r.q("since"));
        for (Map<String, Object> g : regions) {
            if (num(g, "restaurant_id") != rid) continue;
            List<Map<String, Object>> sts = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> s : streets) if (num(s, "delivery_region_id") == id(g)) sts.add(s);
            if (since != null && !changedSince(g, sts, since)) continue;
            Map<String, Object> m = Json.obj(Json.copy(g));
            m.put("streets", Json.copy(sts));
            out.add(m);
        }
        return out;
    }

    private Reply cmsPage(String idText) {
        Map<String, Object> p = byId(pages, idText);
        return p == null ? error(404, "Page not found") : new Reply(200, Json.copy(p));
    }

    private Reply partner(Req r, String idText) {
        Map<String, Object> p = byId(partners, idText);
        if (p == null) return error(404, "Partner not found");
        Map<String, Object> out = Json.obj(Json.copy(p));
        boolean configs = "true".equals(r.q("show_config_vars"));
        List<String> keys = r.q("config_keys") == null ? null : java.util.Arrays.asList(r.q("config_keys").split(","));
        List<Object> rests = new ArrayList<Object>();
        for (Map<String, Object> rest : restaurants) {
            if (num(rest, "partner_id") != id(p)) continue;
            Map<String, Object> m = map("id", rest.get("id"), "name", rest.get("name"),
                    "name_sec_lang", rest.get("name_sec_lang"), "delivery_method", rest.get("delivery_method"),
                    "order_status", orderStatus(rest));
            if (configs) {
                List<Object> cf = new ArrayList<Object>();
                for (Object o : Json.arr(rest.get("configs"))) {
                    if (keys == null || keys.contains(str(Json.obj(o), "key"))) cf.add(Json.copy(o));
                }
                m.put("configs", cf);
            }
            rests.add(m);
        }
        out.put("restaurants", rests);
        return new Reply(200, out);
    }

    // ------------------------------------------------------------------ coupons

    private Reply couponCheck(Req r) {
        String code = r.seg(2) == null ? "" : r.seg(2);
        Map<String, Object> rest = byId(restaurants, r.q("restaurant_id"));
        Map<String, Object> cust = r.q("customer_id") == null ? null : byId(customers, r.q("customer_id"));
        String why = rest == null ? "Unknown restaurant" : null;
        Map<String, Object> c = why == null ? findCoupon(code) : null;
        if (why == null) why = couponProblem(c, rest, cust, r.q("platform"));
        if (why != null) return new Reply(200, map("valid", false, "code", code, "errors", list(why)));
        Map<String, Object> out = map("id", c.get("id"), "name", c.get("name"), "code", c.get("code"),
                "discount_type", c.get("discount_type"), "discount_value", c.get("discount_value"),
                "coupon_type", c.get("coupon_type"), "apply_on_delivery", Json.bool(c.get("apply_on_delivery")));
        if ("true".equals(r.q("show_items"))) out.put("items", Json.copy(c.get("items")));
        return new Reply(200, map("valid", true, "coupon", out));
    }

    private Map<String, Object> findCoupon(String code) {
        for (Map<String, Object> c : coupons) if (str(c, "code").equalsIgnoreCase(code)) return c;
        return null;
    }

    /** Why the coupon cannot be used here, or null when it can. */
    private String couponProblem(Map<String, Object> c, Map<String, Object> rest, Map<String, Object> cust, String platform) {
        if (c == null) return "Unknown coupon code";
        if (!Json.bool(c.get("active")) || !withinDates(c, "valid_from", "valid_until")) return "This coupon is not active";
        List<Object> rids = Json.arr(c.get("restaurant_ids"));
        if (rids != null && !containsNum(rids, id(rest))) return "This coupon is not valid at this restaurant";
        List<Object> plats = Json.arr(c.get("platforms"));
        if (plats != null && platform != null && !plats.contains(platform)) return "This coupon is not valid on " + platform;
        long max = num(c, "max_uses_per_customer");
        if (max > 0 && cust != null) {
            int used = 0;
            for (Map<String, Object> o : orders.values()) {
                if (num(o, "customer_id") == id(cust) && str(c, "code").equalsIgnoreCase(str(o, "coupon_code"))) used++;
            }
            if (used >= max) return "This coupon has already been used";
        }
        return null;
    }

    private boolean couponCovers(Map<String, Object> c, long subId, long catId) {
        String type = Json.str(c.get("coupon_type"));
        if (type == null || type.equals("0")) return true;
        boolean listed = false;
        for (Object o : Json.arr(c.get("items"))) {
            Map<String, Object> it = Json.obj(o);
            String t = str(it, "target_type");
            long tid = num(it, "target_id");
            if (t.equals("Subproduct") && tid == subId || t.equals("ProductCategory") && tid == catId) listed = true;
        }
        return type.equals("include") ? listed : !listed;
    }

    // ------------------------------------------------------------------ customers

    private Reply register(Req r) {
        Map<String, Object> b = r.body;
        Map<String, Object> partner = byId(partners, str(b, "partner_id"));
        String email = str(b, "email").trim().toLowerCase(Locale.ROOT), pw = str(b, "password");
        List<Object> errs = new ArrayList<Object>();
        if (partner == null) errs.add("Unknown partner");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errs.add("Email is not an email");
        if (pw.length() < 6) errs.add("Password is too short (minimum is 6 characters)");
        if (!pw.equals(str(b, "password_confirmation"))) errs.add("Password confirmation doesn't match Password");
        if (partner != null && emailCustomer(id(partner), email) != null) errs.add("Email has already been taken");
        if (!errs.isEmpty()) {
            return new Reply(422, map("status", "error", "data", map("email", email), "errors", errs));
        }
        Map<String, Object> c = map("id", nextCustomerId++, "partner_id", id(partner), "provider", "email", "uid", email,
                "email", email, "first_name", str(b, "first_name"), "last_name", str(b, "last_name"),
                "phone_1", str(b, "phone_1"), "city", str(b, "city"), "street", str(b, "street"),
                "street_id", streetIdOrNull(b.get("street_id")), "premise_number", str(b, "premise_number"),
                "floor", str(b, "floor"), "door_number", str(b, "door_number"), "doorbell", str(b, "doorbell"),
                "sessions", new LinkedHashMap<String, Object>(), "created_at", now(), "updated_at", now());
        setPassword(c, pw);
        Map<String, Object> addr = new LinkedHashMap<String, Object>(b);
        addr.put("address_name", "Default");
        List<Object> addrs = new ArrayList<Object>();
        addrs.add(address(addr, new ArrayList<Object>()));
        c.put("addresses", addrs);
        customers.add(c);
        Reply ok = new Reply(200, map("status", "success", "data", customerJson(c)));
        issueSession(c, ok);
        return ok;
    }

    private Reply signIn(Req r) {
        Map<String, Object> partner = byId(partners, str(r.body, "partner_id"));
        Map<String, Object> c = partner == null ? null
                : emailCustomer(id(partner), str(r.body, "email").trim().toLowerCase(Locale.ROOT));
        if (c == null || !hash(str(c, "salt"), str(r.body, "password")).equals(str(c, "password_hash"))) {
            return new Reply(401, map("success", false, "errors", list("Invalid login credentials. Please try again.")));
        }
        Reply ok = new Reply(200, customerJson(c));
        issueSession(c, ok);
        return ok;
    }

    private Reply social(Req r, String provider) {
        Map<String, Object> partner = byId(partners, r.q("partner_id"));
        String uid = r.q("uid") == null ? "" : r.q("uid"), token = r.q("access_token");
        int at = uid.indexOf('@');
        String email = at < 0 ? "" : uid.substring(at + 1).toLowerCase(Locale.ROOT);
        if (partner == null || token == null || token.trim().isEmpty() || token.equals("null")
                || at < 0 || !uid.substring(0, at).equals(String.valueOf(id(partner))) || !email.contains("@")) {
            return new Reply(401, map("success", false, "errors", list("Invalid " + provider + " credentials")));
        }
        Map<String, Object> c = null;
        for (Map<String, Object> x : customers) {
            if (provider.equals(str(x, "provider")) && uid.equalsIgnoreCase(str(x, "uid"))) c = x;
        }
        if (c == null) {
            c = map("id", nextCustomerId++, "partner_id", id(partner), "provider", provider, "uid", uid,
                    "email", email, "first_name", null, "last_name", null, "phone_1", "", "city", "", "street", "",
                    "street_id", null, "premise_number", "", "floor", "", "door_number", "", "doorbell", "",
                    "addresses", new ArrayList<Object>(), "sessions", new LinkedHashMap<String, Object>(),
                    "created_at", now(), "updated_at", now());
            customers.add(c);
        }
        Reply ok = new Reply(200, customerJson(c));
        issueSession(c, ok);
        return ok;
    }

    private Reply modify(Req r) {
        Map<String, Object> c = authed(r);
        if (c == null) return unauthorized();
        Map<String, Object> b = r.body;
        List<Object> errs = new ArrayList<Object>();
        if (b.containsKey("partner_id") && Json.num(b.get("partner_id"), -1) != num(c, "partner_id")) errs.add("Wrong partner");
        String email = b.containsKey("email") ? str(b, "email").trim().toLowerCase(Locale.ROOT) : str(c, "email");
        if (!email.equals(str(c, "email"))) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errs.add("Email is not an email");
            else if ("email".equals(str(c, "provider")) && emailCustomer(num(c, "partner_id"), email) != null) errs.add("Email has already been taken");
        }
        if (!errs.isEmpty()) return new Reply(422, map("status", "error", "data", map("errors", errs), "errors", errs));
        c.put("email", email);
        for (String k : new String[]{"first_name", "last_name"}) if (b.containsKey(k)) c.put(k, str(b, k));
        if (b.containsKey("street_id")) c.put("street_id", streetIdOrNull(b.get("street_id")));
        List<Object> sent = Json.arr(b.get("addresses"));
        if (sent != null) { // a missing list keeps the saved addresses, an empty one removes them
            List<Object> old = new ArrayList<Object>(Json.arr(c.get("addresses"))), fresh = new ArrayList<Object>();
            for (Object o : sent) { // ids stay in list order: the app lists its saved addresses by id
                Map<String, Object> a = address(Json.obj(o), old);
                fresh.add(a);
                old.removeIf(p -> id(Json.obj(p)) <= id(a));
            }
            c.put("addresses", fresh);
            if (!fresh.isEmpty()) {
                Map<String, Object> first = Json.obj(fresh.get(0));
                for (String k : new String[]{"city", "street", "premise_number", "floor", "door_number", "doorbell"}) c.put(k, first.get(k));
                if (!str(first, "phone_1").isEmpty()) c.put("phone_1", first.get("phone_1"));
            }
        }
        c.put("updated_at", now());
        return new Reply(200, map("status", "success", "data", customerJson(c)));
    }

    private Reply signOut(Req r) {
        Map<String, Object> c = authed(r);
        if (c == null) return new Reply(404, map("success", false, "errors", list("User was not found or was not logged in.")));
        Json.obj(c.get("sessions")).remove(r.headers.get("client"));
        return new Reply(200, map("success", true));
    }

    private Reply passwordReset(Req r) {
        Map<String, Object> partner = byId(partners, str(r.body, "partner_id"));
        String email = str(r.body, "email").trim().toLowerCase(Locale.ROOT);
        Map<String, Object> c = partner == null ? null : emailCustomer(id(partner), email);
        if (c == null) return new Reply(404, map("success", false, "errors", list("Unable to find user with email '" + email + "'.")));
        c.put("reset_password_token", token());
        c.put("reset_password_redirect_url", str(r.body, "redirect_url"));
        c.put("reset_password_sent_at", now());
        return new Reply(200, map("success", true,
                "message", "An email has been sent to '" + email + "' containing instructions for resetting your password."));
    }

    private Reply deleteCustomer(Req r, String idText) {
        Map<String, Object> c = authed(r);
        if (c == null || !String.valueOf(id(c)).equals(idText)) return unauthorized();
        customers.remove(c);
        return new Reply(200, map("success", true));
    }

    private Map<String, Object> emailCustomer(long partnerId, String email) {
        for (Map<String, Object> c : customers) {
            if ("email".equals(str(c, "provider")) && num(c, "partner_id") == partnerId && email.equalsIgnoreCase(str(c, "email"))) return c;
        }
        return null;
    }

    /** One stored address from what the app sent; keeps the id of an identical saved one. */
    private Map<String, Object> address(Map<String, Object> in, List<Object> old) {
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"address_name", "country", "state_province_county", "city", "street", "premise_number",
                "building", "floor", "door_number", "doorbell", "address_notes", "postcode", "phone_1"}) a.put(k, str(in, k));
        long sid = Json.num(in.get("street_id"), -1);
        a.put("street_id", sid > 0 ? sid : -1L);
        for (Object o : old) {
            Map<String, Object> prev = new LinkedHashMap<String, Object>(Json.obj(o));
            Object prevId = prev.remove("id");
            if (Json.write(prev).equals(Json.write(a))) { a.put("id", prevId); break; }
        }
        if (!a.containsKey("id")) a.put("id", nextAddressId++);
        Map<String, Object> out = map("id", a.remove("id"));
        out.putAll(a);
        return out;
    }

    private Map<String, Object> customerJson(Map<String, Object> c) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"id", "partner_id", "provider", "uid", "email", "first_name", "last_name", "phone_1",
                "city", "street", "street_id", "premise_number", "floor", "door_number", "doorbell", "created_at", "updated_at"}) {
            out.put(k, c.get(k));
        }
        Long last = null;
        for (Map<String, Object> o : orders.values()) if (num(o, "customer_id") == id(c)) last = id(o);
        out.put("last_order", map("id", last));
        out.put("customer_addresses", Json.copy(c.get("addresses")));
        return out;
    }

    private void issueSession(Map<String, Object> c, Reply reply) {
        String client = token(), tok = token();
        Json.obj(c.get("sessions")).put(client, tok);
        reply.headers.put("Access-Token", tok);
        reply.headers.put("client", client);
        reply.headers.put("uid", str(c, "uid"));
        reply.headers.put("token-type", "Bearer");
        reply.headers.put("expiry", String.valueOf(Instant.now().plus(14, ChronoUnit.DAYS).getEpochSecond()));
    }

    /** The customer whose session matches the access-token, client and uid request headers. */
    private Map<String, Object> authed(Req r) {
        String tok = r.headers.get("access-token"), client = r.headers.get("client"), uid = r.headers.get("uid");
        if (tok == null || client == null || uid == null || tok.trim().isEmpty()) return null;
        tok = tok.replace("\r", "").replace("\n", "").trim();
        for (Map<String, Object> c : customers) {
            if (uid.equalsIgnoreCase(str(c, "uid")) && tok.equals(Json.obj(c.get("sessions")).get(client))) return c;
        }
        return null;
    }

    private void setPassword(Map<String, Object> c, String pw) {
        String salt = token();
        c.put("salt", salt);
        c.put("password_hash", hash(salt, pw));
    }

    private static String hash(String salt, String pw) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + pw).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    // ------------------------------------------------------------------ orders

    private Reply createOrder(Req r) {
        Map<String, Object> b = r.body;
        Map<String, Object> rest = byId(restaurants, str(b, "restaurant_id"));
        if (rest == null) return error(422, "Unknown restaurant");
        Map<String, Object> cust = null;
        if (b.containsKey("customer_id")) {
            cust = authed(r);
            if (cust == null || id(cust) != Json.num(b.get("customer_id"), -2)) return unauthorized();
        }
        List<Object> errs = new ArrayList<Object>();
        String pm = str(b, "payment_method");
        Map<String, Object> pms = Json.obj(rest.get("payment_methods"));
        if (pms == null || !(pms.get(pm) instanceof Boolean) || !Json.bool(pms.get(pm))) errs.add("Payment method not available: " + pm);

        boolean preorder = Json.bool(b.get("is_preorder")), pickup = Json.bool(b.get("pickup"));
        String type = pickup ? "pickup" : preorder ? "preorder" : "delivery";
        if (preorder || pickup) {
            Instant exp = parseTime(str(b, "expected_at"));
            long days = num(rest, "days_to_preorder");
            if (exp == null) errs.add("expected_at is missing or not a time");
            else if (exp.isBefore(Instant.now().minus(5, ChronoUnit.MINUTES))) errs.add("expected_at is in the past");
            else if (exp.isAfter(Instant.now().plus(days + 1, ChronoUnit.DAYS))) errs.add("expected_at is too far ahead");
        }
        String status = orderStatus(rest);
        if ("temp_closed".equals(status) || !"order".equals(status) && !preorder) errs.add("The restaurant is not taking orders now");

        // items: a JSON array sent as text
        List<Object> sentItems = null;
        try { sentItems = Json.arr(Json.parse(str(b, "items"))); } catch (IllegalArgumentException e) { /* below */ }
        if (sentItems == null || sentItems.isEmpty()) errs.add("The cart is empty");
        List<Object> lines = new ArrayList<Object>();
        double subtotal = 0;
        for (Object o : sentItems == null ? new ArrayList<Object>() : sentItems) {
            Map<String, Object> it = Json.obj(o);
            Map<String, Object> line = it == null ? null : orderLine(it, rest, errs);
            if (line != null) { lines.add(line); subtotal = money(subtotal + Json.dbl(line.get("line_total"), 0)); }
        }

        // delivery
        Map<String, Object> dd = null;
        try { dd = Json.obj(Json.parse(str(b, "delivery_data"))); } catch (IllegalArgumentException e) { /* none */ }
        if (dd == null) dd = new LinkedHashMap<String, Object>();
        double fee = 0, minimum = Json.dbl(rest.get("min_order_price"), 0);
        Map<String, Object> region = null, street = null;
        String method = str(rest, "delivery_method");
        if (!pickup) {
            if (method.equals("price_based")) {
                Map<String, Object> info = Json.obj(rest.get("delivery_info"));
                if (info != null) fee = subtotal >= Json.dbl(info.get("threshold_price"), 0)
                        ? Json.dbl(info.get("price_above_threshold"), 0) : Json.dbl(info.get("price_under_threshold"), 0);
            } else if (method.contains("street")) {
                Object sid = b.containsKey("street_id") ? b.get("street_id") : dd.get("street_id");
                street = byId(streets, Json.num(sid, -1));
                region = street == null ? null : byId(regions, num(street, "delivery_region_id"));
                if (street == null || region == null || num(region, "restaurant_id") != id(rest)
                        || !Json.bool(street.get("active")) || !Json.bool(region.get("active"))) {
                    errs.add("We do not deliver to this street");
                    region = null;
                } else fee = num(street, "price") > 0 ? num(street, "price") : num(region, "price");
            } else {
                region = byId(regions, Json.num(dd.get("delivery_region_id"), -1));
                if (region == null || num(region, "restaurant_id") != id(rest) || !Json.bool(region.get("active"))) {
                    errs.add("We do not deliver to this area");
                    region = null;
                } else {
                    fee = num(region, "price");
                    if (region.get("threshold_price") != null && subtotal < Json.dbl(region.get("threshold_price"), 0)) {
                        fee = Json.dbl(region.get("price_under_threshold"), fee);
                    }
                }
            }
            if (region != null) minimum = Math.max(minimum, Json.dbl(region.get("min_order_price"), 0));
        }
        if (!lines.isEmpty() && subtotal < minimum) errs.add("The minimum order is " + Json.write(minimum));

        // coupon
        String code = str(b, "coupon_code");
        double couponOff = 0;
        if (!code.isEmpty()) {
            Map<String, Object> c = findCoupon(code);
            String why = couponProblem(c, rest, cust, str(b, "platform").isEmpty() ? null : str(b, "platform"));
            if (why != null) errs.add("Coupon " + code + ": " + why);
            else {
                double base = 0;
                for (Object o : lines) {
                    Map<String, Object> l = Json.obj(o);
                    if (couponCovers(c, num(l, "subproduct_id"), num(l, "product_category_id"))) base += Json.dbl(l.get("line_total"), 0);
                }
                if (Json.bool(c.get("apply_on_delivery"))) base += fee;
                double v = Json.dbl(c.get("discount_value"), 0);
                couponOff = money("percent".equals(str(c, "discount_type")) ? base * v / 100 : Math.min(v, base));
            }
        }
        if (!errs.isEmpty()) return new Reply(422, map("errors", errs));

        double tip = Json.dbl(b.get("tip"), 0);
        double total = money(Math.max(0, subtotal + fee - couponOff) + tip);
        long oid = nextOrderId++;
        Map<String, Object> order = map("id", oid, "status", ONLINE.contains(pm) ? "pending_payment" : "received",
                "created_at", now(), "updated_at", now(), "restaurant_id", id(rest),
                "customer_id", cust == null ? null : id(cust), "order_type", type, "is_preorder", preorder, "pickup", pickup,
                "expected_at", b.get("expected_at"), "payment_method", pm,
                "payment_status", ONLINE.contains(pm) ? "pending" : "on_delivery");
        for (String k : new String[]{"first_name", "last_name", "email", "phone_1", "country", "state_province_county", "city",
                "street", "premise_number", "floor", "door_number", "doorbell", "message", "currency", "locale", "platform", "fcm_token"}) {
            order.put(k, b.get(k));
        }
        order.put("street_id", street == null ? null : street.get("id"));
        order.put("delivery_region_id", region == null ? null : region.get("id"));
        order.put("delivery_data", dd);
        order.put("coupon_code", code.isEmpty() ? null : code);
        order.put("items", lines);
        order.put("price", map("subtotal", subtotal, "delivery_fee", fee, "coupon_discount", couponOff, "tip", tip,
                "total", total, "currency", rest.get("currency")));
        order.put("request", Json.copy(b));
        orders.put(oid, order);

        Map<String, Object> out = map("id", oid, "status", order.get("status"), "created_at", order.get("created_at"),
                "payment_method", pm, "price", Json.copy(order.get("price")));
        if (ONLINE.contains(pm)) {
            String pid = token();
            payments.put(pid, map("id", pid, "gateway", pm, "order_id", oid, "amount", total, "status", "pending"));
            order.put("payment_id", pid);
            if (pm.equals("barion")) out.put("barion_gateway_url", r.origin + "/api/gateway/barion?Id=" + pid);
            if (pm.equals("simplepay")) out.put("simplepay_gateway_url", r.origin + "/api/gateway/simplepay?Id=" + pid);
            if (pm.equals("szep_kartya_web")) out.put("szep_kartya_gateway_url", r.origin + "/api/gateway/szep_kartya?Id=" + pid);
        }
        return new Reply(201, out);
    }

    /** Checks one cart item against the menu and prices it; adds to errs and returns null when wrong. */
    private Map<String, Object> orderLine(Map<String, Object> it, Map<String, Object> rest, List<Object> errs) {
        long subId = num(it, "subproduct_id"), qty = Json.num(it.get("quantity"), 0);
        Map<String, Object> sub = byId(subproducts, subId);
        if (sub == null || restaurantOfSubproduct(sub) != id(rest) || !Json.bool(sub.get("active"))) {
            errs.add("Subproduct " + subId + " is not on the menu");
            return null;
        }
        if (qty < 1) { errs.add("Quantity of subproduct " + subId + " must be at least 1"); return null; }
        long catId = categoryOfSubproduct(sub);
        double unit = Json.dbl(sub.get("price"), 0);
        Object saleId = it.get("sale_id");
        if (saleId != null) {
            Map<String, Object> s = byId(sales, Json.num(saleId, -1));
            String plat = s == null ? null : Json.str(s.get("platform"));
            String tt = s == null ? "" : str(s, "target_type");
            long tid = s == null ? -1 : num(s, "target_id");
            boolean applies = s != null && saleRunning(s) && num(s, "restaurant_id") == id(rest)
                    && (plat == null || plat.equals("android") || plat.equals("browser_android"))
                    && (tt.equals("Subproduct") && tid == subId || tt.equals("ProductCategory") && tid == catId
                        || tt.equals("Restaurant") && tid == id(rest));
            if (!applies) { errs.add("Sale " + saleId + " does not apply to subproduct " + subId); return null; }
            double v = Json.dbl(s.get("discount_value"), 0);
            unit = money(Math.max(0, "percent".equals(str(s, "discount_type")) ? unit - unit * v / 100 : unit - v));
        }
        List<Map<String, Object>> allowed = groupsFor(sub);
        Map<Long, Integer> counts = new LinkedHashMap<Long, Integer>();
        Map<Long, java.util.Set<Long>> distinct = new LinkedHashMap<Long, java.util.Set<Long>>();
        double extras = 0;
        List<Object> sentOpts = Json.arr(it.get("options"));
        if (sentOpts == null) sentOpts = new ArrayList<Object>();
        for (Object o : sentOpts) {
            Map<String, Object> opt = byId(options, Json.num(o, -1));
            Map<String, Object> g = opt == null ? null : byId(allowed, num(opt, "option_group_id"));
            if (g == null || !Json.bool(opt.get("active"))) {
                errs.add("Option " + Json.str(o) + " is not available for subproduct " + subId);
                return null;
            }
            extras += num(opt, "price");
            Integer k = counts.get(id(g));
            counts.put(id(g), k == null ? 1 : k + 1);
            if (!distinct.containsKey(id(g))) distinct.put(id(g), new java.util.HashSet<Long>());
            distinct.get(id(g)).add(id(opt));
        }
        for (Map<String, Object> g : allowed) {
            int count = counts.containsKey(id(g)) ? counts.get(id(g)) : 0;
            int kinds = distinct.containsKey(id(g)) ? distinct.get(id(g)).size() : 0;
            long min = num(g, "min_no_options"), max = num(g, "max_no_options");
            boolean exclusive = Json.bool(g.get("exclusive"));
            String why = kinds < min ? "choose at least " + min          // the app counts distinct options
                    : exclusive && kinds > 1 ? "choose only one"           // radio buttons
                    : !exclusive && max > 0 && count > max ? "at most " + max : null; // counted; max 0 = checkboxes
            if (why != null) { errs.add(str(g, "name") + ": " + why); return null; }
        }
        return map("subproduct_id", subId, "product_category_id", catId, "name", sub.get("name"), "quantity", qty,
                "message", it.get("message"), "sale_id", saleId, "options", Json.copy(sentOpts),
                "unit_price", unit, "options_price", extras, "line_total", money((unit + extras) * qty));
    }

    private Reply readOrder(Req r, String idText) {
        Map<String, Object> o = orders.get(Json.num(idText, -1));
        if (o == null) return error(404, "Order not found");
        if (o.get("customer_id") != null) {
            Map<String, Object> c = authed(r);
            if (c == null || id(c) != num(o, "customer_id")) return unauthorized();
        }
        String fcm = r.q("fcm_token");
        if (fcm != null && !fcm.isEmpty() && !fcm.equals("null")) o.put("fcm_token", fcm);
        Map<String, Object> out = Json.obj(Json.copy(o));
        out.remove("request");
        return new Reply(200, out);
    }

    // ------------------------------------------------------------------ payments (billing)

    /** Fixes a pending payment's outcome from the billing switch; later calls see the same result. */
    private Map<String, Object> settle(Map<String, Object> p) {
        if ("pending".equals(str(p, "status"))) {
            String st = paid ? "succeeded" : str(p, "gateway").equals("barion") ? "canceled" : "failed";
            p.put("status", st);
            Map<String, Object> o = orders.get(num(p, "order_id"));
            if (o != null) {
                o.put("payment_status", st);
                o.put("status", st.equals("succeeded") ? "received" : "payment_failed");
                o.put("updated_at", now());
            }
        }
        return p;
    }

    private Reply paymentStatus(String kind, String pid) {
        String gw = kind.equals("barion_status") ? "barion" : kind.equals("simplepay_status") ? "simplepay"
                : kind.equals("szepkartya_status") ? "szep_kartya_web" : "";
        Map<String, Object> p = pid == null ? null : payments.get(pid);
        if (p == null || !gw.equals(str(p, "gateway"))) {
            return new Reply(404, map("status", "not_found", "errors", list("Unknown payment " + pid)));
        }
        settle(p);
        return new Reply(200, map("status", p.get("status"), "order_id", p.get("order_id"), "payment_id", pid));
    }

    private Reply stripeNew(Req r) {
        Map<String, Object> rest = byId(restaurants, r.q("restaurant_id"));
        if (rest == null) return error(404, "Restaurant not found");
        Map<String, Object> pms = Json.obj(rest.get("payment_methods"));
        boolean on = pms != null && Json.bool(pms.get("stripe"));
        return new Reply(200, on ? map("enabled", true, "public_key", pms.get("stripe_public_key")) : map("enabled", false));
    }

    private Reply stripePay(Req r) {
        Map<String, Object> o = orders.get(Json.num(r.body.get("order_id"), -1));
        if (o == null || !"stripe".equals(str(o, "payment_method"))) return error(422, "No Stripe order with this id");
        if (str(r.body, "tok_visa").isEmpty()) return error(422, "Card token missing");
        Map<String, Object> p = payments.get(str(o, "payment_id"));
        if ("succeeded".equals(str(p, "status"))) return error(409, "This order has already been paid");
        p.put("status", "pending"); // every token is a new charge attempt
        settle(p);
        if ("succeeded".equals(str(p, "status"))) return new Reply(200, map("status", "succeeded", "order_id", o.get("id")));
        return new Reply(402, map("status", "failed", "order_id", o.get("id"), "errors", list("Your card was declined.")));
    }

    /** The payment page of a gateway, and the return page it sends the browser to. */
    private Reply gateway(Req r, String kind) {
        String pid = kind.equals("return") ? first(r.q("paymentId"), r.q("payrefno"), r.q("szep_id")) : r.q("Id");
        Map<String, Object> p = pid == null ? null : payments.get(pid);
        String gw = kind.equals("szep_kartya") ? "szep_kartya_web" : kind;
        if (p == null || !kind.equals("return") && !gw.equals(str(p, "gateway"))) return page(404, "Unknown payment", "", null);
        if (kind.equals("return")) {
            return page(200, "Payment " + str(p, "status"), "Order " + Json.str(p.get("order_id")) + ": payment " + str(p, "status") + ".", null);
        }
        settle(p);
        boolean ok = "succeeded".equals(str(p, "status"));
        String back = r.origin + "/api/gateway/return?";
        if (kind.equals("barion")) back += "paymentId=" + pid;
        else if (kind.equals("simplepay")) back += (ok ? "RC=000" : "RC=2063") + "&payrefno=" + pid + "&order_ref=" + Json.str(p.get("order_id"));
        else back += "szep_id=" + pid;
        String text = "Order " + Json.str(p.get("order_id")) + ", amount " + Json.write(p.get("amount")) + ": payment "
                + str(p, "status") + ".";
        return page(200, kind + " payment", text, back);
    }

    private static Reply page(int status, String title, String text, String returnUrl) {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1><p>").append(text).append("</p>");
        if (returnUrl != null) {
            h.append("<p><a id=\"return\" href=\"").append(returnUrl).append("\">Back to the shop</a></p>")
             .append("<script>setTimeout(function(){window.location.href='").append(returnUrl).append("';},1000);</script>");
        }
        Reply rep = new Reply(status, h.append("</body></html>").toString());
        rep.html = true;
        return rep;
    }

    // ------------------------------------------------------------------ helpers

    private static Reply error(int status, String msg) { return new Reply(status, map("errors", list(msg))); }

    private static Reply unauthorized() { return error(401, "You need to sign in or sign up before continuing."); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static List<Object> list(Object... xs) { return new ArrayList<Object>(java.util.Arrays.asList(xs)); }

    /** Amounts are kept to two decimals (the currency may have none, e.g. huf). */
    private static double money(double x) { return Math.round(x * 100) / 100.0; }

    private static long id(Map<String, Object> m) { return m == null ? -1 : Json.num(m.get("id"), -1); }

    private static long num(Map<String, Object> m, String k) { return m == null ? -1 : Json.num(m.get(k), -1); }

    private static String str(Map<String, Object> m, String k) {
        String s = m == null ? null : Json.str(m.get(k));
        return s == null ? "" : s;
    }

    private static long qnum(Req r, String k) { return Json.num(r.q(k), -1); }

    private static Map<String, Object> byId(List<Map<String, Object>> t, Object idValue) {
        long want = Json.num(idValue, Long.MIN_VALUE);
        if (want == Long.MIN_VALUE) return null;
        for (Map<String, Object> m : t) if (id(m) == want) return m;
        return null;
    }

    private static List<Map<String, Object>> ranked(List<Map<String, Object>> t) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(t);
        Collections.sort(l, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> x, Map<String, Object> y) {
                int c = Long.compare(num(x, "ranking"), num(y, "ranking"));
                return c != 0 ? c : Long.compare(id(x), id(y));
            }
        });
        return l;
    }

    private static boolean containsNum(List<Object> l, long v) {
        for (Object o : l) if (Json.num(o, Long.MIN_VALUE) == v) return true;
        return false;
    }

    private static Long streetIdOrNull(Object v) {
        long s = Json.num(v, -1);
        return s > 0 ? s : null;
    }

    /** True when the record or one of its children was updated after since. */
    private static boolean changedSince(Map<String, Object> rec, List<Map<String, Object>> children, Instant since) {
        Instant t = parseTime(Json.str(rec.get("updated_at")));
        if (t == null || t.isAfter(since)) return true;
        for (Map<String, Object> c : children) {
            Instant u = parseTime(Json.str(c.get("updated_at")));
            if (u == null || u.isAfter(since)) return true;
        }
        return false;
    }

    private static boolean withinDates(Map<String, Object> m, String fromKey, String untilKey) {
        Instant from = parseTime(Json.str(m.get(fromKey))), until = parseTime(Json.str(m.get(untilKey))), n = Instant.now();
        return (from == null || !n.isBefore(from)) && (until == null || !n.isAfter(until));
    }

    /** ISO instants as the app and the data write them; "null", empty or unreadable text gives null. */
    static Instant parseTime(String s) {
        if (s == null || s.isEmpty() || s.equals("null")) return null;
        String t = s.trim().replace(' ', 'T');
        if (!t.endsWith("Z") && !t.matches(".*[+-]\\d\\d:?\\d\\d$")) t += "Z";
        try { return Instant.parse(t); } catch (Exception e) { /* try with offset */ }
        try { return java.time.OffsetDateTime.parse(t).toInstant(); } catch (Exception e) { return null; }
    }

    static String now() { return ISO.format(Instant.now()); }

    private static String first(String... xs) {
        for (String x : xs) if (x != null) return x;
        return null;
    }

    private static String join(List<String> l) {
        StringBuilder b = new StringBuilder();
        for (String s : l) b.append(b.length() == 0 ? "" : "/").append(s);
        return b.toString();
    }
}
