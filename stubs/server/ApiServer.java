/*
 * Stand-in for the app's REST API server (the one behind Constants.URL): a small working replacement
 * used to run and test the app on this machine. It is NOT part of the app.
 *
 * Built on the JDK's com.sun.net.httpserver and Gson. Every endpoint of api/CaserolaApi.java lives under
 * http://127.0.0.1:PORT/api/. Users, app tokens, addresses, orders and contact messages are kept in
 * memory for the life of the process; restaurants, products and kitchens come from /api-data.json.
 * A payload is answered as {"data": ...}; an error as a 4xx with {"errors":[{"code":..,"message":..}]}.
 *
 * Online card payment (paymentMethod 6), a plain stand-in of the payment gateway that always answers
 * UNPAID:
 *  1. POST order answers mobilpay true, url = http://HOST/api/pay (HOST as the client addressed this
 *     server, e.g. 127.0.0.1:PORT), data and envKey.
 *  2. The app posts the form fields env_key=<envKey> and data=<data> to that url. The page answers
 *     HTML saying the payment was not made; it redirects at once (meta refresh, plus a link) to
 *         http://HOST/api/payment-return?orderId=<order id>&paid=0
 *     "paid=0" in the query is how "unpaid" is expressed (the gateway never answers paid=1).
 *  3. GET payment-return answers {"data":{"orderId":N,"paid":false}}. So a web view that comes back to
 *     the API's address (http://HOST/api/...) finds the answer in the query parameter "paid".
 *
 * Facebook log-in: Facebook's servers can't be reached, so the access token itself names the user
 * (created on first sight, without an email); the first authenticated request that carries that
 * user's app token gives it its email (the one the app got from Facebook, sent as x-username).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

public class ApiServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
    private static final String[] ADDRESS_FIELDS = {"name", "street", "number", "bloc", "stairs", "apartment",
            "floor", "interphone", "notes", "other"};

    // Error codes the app compares (utils/Constants.java) and the server's own ones.
    static final String ERR_NO_USER = "phy-login-no-user-found";
    static final String ERR_INVALID_CREDENTIALS = "phy-login-invalid-credentials";
    static final String ERR_INVALID_EMAIL = "phy-invalid-email";
    static final String ERR_EMAIL_INVALID = "phy-simpleUser-email-invalid";
    static final String ERR_EMAIL_EXISTS = "phy-simpleUser-mail-exists";
    static final String ERR_INVOICE_COMPANY = "phy-not-invoice-legal-entity-name";
    static final String ERR_OUT_OF_HOURS = "phy-outside-program";
    static final String ERR_REQUIRED = "phy-field-required";
    static final String ERR_INVALID = "phy-field-invalid";
    static final String ERR_NOT_FOUND = "phy-not-found";
    static final String ERR_FORBIDDEN = "phy-forbidden";

    private final HttpServer http;
    private volatile boolean inactive;
    private volatile boolean offline;
    private final List<JsonObject> restaurants = new ArrayList<>();
    private final Map<Long, JsonObject> products = new HashMap<>();       // product id -> product
    private final Map<Long, JsonObject> productRestaurant = new HashMap<>(); // product id -> restaurant
    private final JsonArray kitchens;

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();     // app token -> user
    private final Map<Long, JsonObject> orders = new HashMap<>(); // every order, guests' too
    private final Map<Long, String> envKeys = new HashMap<>();    // order id -> payment envKey
    private final List<JsonObject> guestOrders = new ArrayList<>();
    private final List<JsonObject> contactMessages = new ArrayList<>();
    private long nextUserId = 1;
    private long nextOrderId = 1001;
    private int nextAddressId = 1;

    /** One account; a Facebook account has fbToken and no password. */
    private static class User {
        long id;
        String firstName, lastName, email, phone, password, fbToken, resetToken;
        boolean isSubscribedEmail, isSubscribedSms;
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
    }

    /** An answer with an error code; the handler turns it into {"errors":[...]} with this status. */
    private static class ApiException extends RuntimeException {
        final int status;
        final String code;

        ApiException(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private ApiServer(int port, boolean inactive) throws IOException {
        this.inactive = inactive;
        InputStream in = ApiServer.class.getResourceAsStream("/api-data.json");
        if (in == null) {
            throw new IOException("api-data.json is not on the class path");
        }
        JsonObject root;
        try {
            root = new JsonParser().parse(new InputStreamReader(in, UTF8)).getAsJsonObject();
        } finally {
            in.close();
        }
        for (JsonElement r : root.getAsJsonArray("restaurants")) {
            JsonObject restaurant = r.getAsJsonObject();
            restaurants.add(restaurant);
            for (JsonElement section : array(restaurant, "Sections")) {
                for (JsonElement sub : array(section.getAsJsonObject(), "Subsections")) {
                    for (JsonElement p : array(sub.getAsJsonObject(), "Products")) {
                        long id = p.getAsJsonObject().get("id").getAsLong();
                        products.put(id, p.getAsJsonObject());
                        productRestaurant.put(id, restaurant);
                    }
                }
            }
        }
        kitchens = root.getAsJsonArray("kitchens");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/api/", ex -> {
            try {
                if (!offline) {
                    handle(ex);
                }
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port); inactive makes isHoliday answer 0. */
    public static ApiServer start(int port, boolean inactive) {
        try {
            return new ApiServer(port, inactive);
        } catch (IOException e) {
            throw new IllegalStateException("API server could not start: " + e.getMessage(), e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Marks the server closed (isHoliday answers 0) or open again. */
    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    /** While offline every request is dropped unanswered, as when the network is down. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /** Options: --port N (default 8080), --inactive. Prints the base URL and keeps serving. */
    public static void main(String[] args) {
        int port = 8080;
        boolean inactive = false;
        for (int i = 0; i < args.length; i++) {
            if ("--port".equals(args[i]) && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if ("--inactive".equals(args[i])) {
                inactive = true;
            } else {
                System.err.println("usage: ApiServer [--port N] [--inactive]");
                System.exit(2);
            }
        }
        ApiServer server = start(port, inactive);
        System.out.println("http://127.0.0.1:" + server.getPort() + "/api/");
    }

    // ---------------------------------------------------------------- routing

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject answer = new JsonObject();
        try {
            String method = ex.getRequestMethod();
            List<String> path = segments(ex.getRequestURI().getRawPath().substring("/api/".length()));
            Map<String, String> form = "GET".equals(method) || "DELETE".equals(method)
                    ? new HashMap<String, String>() : parseForm(readBody(ex));
            if ("POST".equals(method) && path.size() == 1 && "pay".equals(path.get(0))) {
                payPage(ex, form);
                return;
            }
            answer.add("data", route(ex, method, path, form));
        } catch (ApiException e) {
            status = e.status;
            answer = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = error(ERR_INVALID, "Cerere invalidă: " + e);
        }
        send(ex, status, "application/json; charset=UTF-8", answer.toString());
    }

    private JsonElement route(HttpExchange ex, String method, List<String> p, Map<String, String> form) {
        String first = p.isEmpty() ? "" : p.get(0);
        int n = p.size();
        // The key is the method, the first segment and, past one, the number of segments.
        String route = method + " " + first + (n > 1 ? "/" + n : "");
        switch (route) {
            case "POST register":
                return register(form);
            case "GET isHoliday":
                return isHoliday();
            case "GET facebookLogin/2":
                return facebookLogin(p.get(1));
            case "POST get-app-token":
                return login(form);
            case "POST generateToken":
                return resetPassword(form);
            case "GET kitchen":
                return kitchens();
            case "GET restaurant":
                return restaurantList();
            case "GET restaurant/2":
                return summary(restaurant(parseLong(p.get(1))), true);
            case "GET search/2":
                return search(p.get(1));
            case "POST contact":
                return contact(form);
            case "POST order":
                return placeOrder(ex, form);
            case "GET payment-return":
                return paymentReturn(ex);
            default:
                break;
        }
        if (route.equals("GET user/2") && "me".equals(p.get(1))) {
            return userJson(auth(ex));
        } else if (route.equals("GET address/2") && "me".equals(p.get(1))) {
            return addressesJson(auth(ex));
        } else if (route.equals("GET order/2") && "me".equals(p.get(1))) {
            return list(auth(ex).orders);
        } else if (route.equals("PUT user/2")) {
            return editUser(ex, parseLong(p.get(1)), form);
        } else if (route.equals("PUT address/2")) {
            return editAddress(auth(ex), parseLong(p.get(1)), form);
        } else if (route.equals("POST user/3") && "address".equals(p.get(2))) {
            return saveAddress(userById(parseLong(p.get(1))), form);
        } else if (route.equals("DELETE user/4") && "address".equals(p.get(2))) {
            return deleteAddress(userById(parseLong(p.get(1))), parseLong(p.get(3)));
        }
        throw new ApiException(404, ERR_NOT_FOUND, "Adresa " + method + " /api/" + String.join("/", p)
                + " nu există.");
    }

    // ---------------------------------------------------------------- accounts

    private JsonElement register(Map<String, String> form) {
        User user = new User();
        user.firstName = required(form, "firstName");
        user.lastName = required(form, "lastName");
        user.phone = required(form, "phone");
        user.password = required(form, "password");
        user.email = checkNewEmail(required(form, "email"), null);
        user.id = nextUserId++;
        users.put(user.id, user);
        JsonObject data = new JsonObject();
        data.add("user", userJson(user));
        return data;
    }

    private JsonElement isHoliday() {
        JsonObject holiday = new JsonObject();
        holiday.addProperty("active", inactive ? 0 : 1);
        JsonObject item = new JsonObject();
        item.add("Holiday", holiday);
        JsonArray data = new JsonArray();
        data.add(item);
        return data;
    }

    private JsonElement facebookLogin(String accessToken) {
        User user = null;
        for (User u : users.values()) {
            if (accessToken.equals(u.fbToken)) {
                user = u;
            }
        }
        if (user == null) {
            user = new User();
            user.id = nextUserId++;
            user.fbToken = accessToken;
            users.put(user.id, user);
        }
        return newAppToken(user);
    }

    private JsonElement login(Map<String, String> form) {
        User user = userByEmail(required(form, "email"));
        if (user == null) {
            throw new ApiException(404, ERR_NO_USER, "Nu există niciun cont cu această adresă de email.");
        }
        if (user.password == null || !user.password.equals(form.get("password"))) {
            throw new ApiException(401, ERR_INVALID_CREDENTIALS, "Parola este greșită.");
        }
        return newAppToken(user);
    }

    /** A new app token for each log-in; earlier ones stay valid (other devices). */
    private JsonElement newAppToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JsonObject data = new JsonObject();
        data.addProperty("appToken", token);
        return data;
    }

    private JsonElement resetPassword(Map<String, String> form) {
        String email = required(form, "email");
        User user = userByEmail(email);
        if (user == null) {
            throw new ApiException(404, ERR_INVALID_EMAIL, "Nu există niciun cont cu această adresă de email.");
        }
        user.resetToken = UUID.randomUUID().toString();
        JsonObject sentTo = new JsonObject();
        sentTo.addProperty("email", user.email);
        JsonObject data = new JsonObject();
        data.add("user", sentTo);
        return data;
    }

    /** The user whose email and app token come in x-username and x-token. */
    private User auth(HttpExchange ex) {
        String email = ex.getRequestHeaders().getFirst("x-username");
        String token = ex.getRequestHeaders().getFirst("x-token");
        User user = token == null ? null : tokens.get(token);
        if (user != null && user.email == null && email != null && EMAIL.matcher(email).matches()
                && userByEmail(email) == null) {
            user.email = email; // a Facebook user's email, as the app got it from Facebook
        }
        if (user == null || email == null || !email.equalsIgnoreCase(user.email)) {
            throw new ApiException(401, ERR_NO_USER, "Utilizatorul nu este autentificat.");
        }
        return user;
    }

    private JsonElement editUser(HttpExchange ex, long id, Map<String, String> form) {
        User user = auth(ex);
        if (user.id != id) {
            throw new ApiException(403, ERR_FORBIDDEN, "Nu puteți modifica alt cont.");
        }
        if (form.containsKey("SimpleUser.password")) {
            if (user.password == null || !user.password.equals(form.get("SimpleUser.oldPassword"))) {
                throw new ApiException(401, ERR_INVALID_CREDENTIALS, "Parola veche este greșită.");
            }
            user.password = required(form, "SimpleUser.password");
            JsonObject data = new JsonObject();
            data.add("user", userJson(user));
            return data;
        }
        String email = form.containsKey("SimpleUser.email") ? form.get("SimpleUser.email") : form.get("FacebookUser.email");
        if (email != null) {
            user.email = checkNewEmail(email.trim(), user);
            return userJson(user);
        }
        if (form.containsKey("firstName")) user.firstName = form.get("firstName");
        if (form.containsKey("lastName")) user.lastName = form.get("lastName");
        if (form.containsKey("phone")) user.phone = form.get("phone");
        if (form.containsKey("isSubscribedEmail")) user.isSubscribedEmail = bool(form.get("isSubscribedEmail"));
        if (form.containsKey("isSubscribedSms")) user.isSubscribedSms = bool(form.get("isSubscribedSms"));
        return userJson(user);
    }

    private String checkNewEmail(String email, User owner) {
        if (!EMAIL.matcher(email).matches()) {
            throw new ApiException(400, ERR_EMAIL_INVALID, "Adresa de email nu este validă.");
        }
        User other = userByEmail(email);
        if (other != null && other != owner) {
            throw new ApiException(400, ERR_EMAIL_EXISTS, "Există deja un cont cu această adresă de email.");
        }
        return email;
    }

    private User userByEmail(String email) {
        for (User u : users.values()) {
            if (email.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    private User userById(long id) {
        User user = users.get(id);
        if (user == null) {
            throw new ApiException(404, ERR_NO_USER, "Utilizatorul " + id + " nu există.");
        }
        return user;
    }

    /** The user as models/User.java reads it (no password, no token). */
    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("firstName", u.firstName);
        o.addProperty("lastName", u.lastName);
        o.addProperty("email", u.email);
        o.addProperty("phone", u.phone);
        o.addProperty("isSubscribedEmail", u.isSubscribedEmail);
        o.addProperty("isSubscribedSms", u.isSubscribedSms);
        o.add("Addresses", addressesJson(u));
        o.add("Orders", list(u.orders));
        return o;
    }

    // ---------------------------------------------------------------- addresses

    private JsonArray addressesJson(User user) {
        return list(user.addresses);
    }

    private JsonElement saveAddress(User user, Map<String, String> form) {
        JsonObject address = new JsonObject();
        address.addProperty("id", nextAddressId++);
        for (String field : ADDRESS_FIELDS) {
            address.addProperty(field, form.get(field));
        }
        checkAddress(address);
        user.addresses.add(address);
        return userJson(user);
    }

    private JsonElement editAddress(User user, long id, Map<String, String> form) {
        JsonObject address = address(user, id);
        JsonObject changed = copy(address).getAsJsonObject();
        for (String field : ADDRESS_FIELDS) {
            if (form.containsKey(field)) {
                changed.addProperty(field, form.get(field));
            }
        }
        checkAddress(changed);
        user.addresses.set(user.addresses.indexOf(address), changed);
        return changed;
    }

    private JsonElement deleteAddress(User user, long id) {
        user.addresses.remove(address(user, id));
        return userJson(user);
    }

    private JsonObject address(User user, long id) {
        for (JsonObject a : user.addresses) {
            if (a.get("id").getAsLong() == id) {
                return a;
            }
        }
        throw new ApiException(404, ERR_NOT_FOUND, "Adresa " + id + " nu există.");
    }

    private void checkAddress(JsonObject address) {
        for (String field : new String[]{"name", "street", "number"}) {
            if (blank(str(address, field))) {
                throw new ApiException(400, ERR_REQUIRED, "Câmpul " + field + " este obligatoriu.");
            }
        }
    }

    // ---------------------------------------------------------------- restaurants

    private JsonElement kitchens() {
        JsonArray data = new JsonArray();
        for (JsonElement k : kitchens) {
            JsonObject kitchen = k.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("id", kitchen.get("id"));
            o.add("name", kitchen.get("name"));
            o.add("description", kitchen.get("description"));
            JsonArray list = new JsonArray();
            for (JsonElement id : kitchen.getAsJsonArray("restaurantIds")) {
                list.add(summary(restaurant(id.getAsLong()), false));
            }
            o.add("Restaurants", list);
            data.add(o);
        }
        return data;
    }

    /** Coordinates are accepted as the app sends them; every restaurant delivers everywhere. */
    private JsonElement restaurantList() {
        JsonArray data = new JsonArray();
        for (JsonObject r : restaurants) {
            data.add(summary(r, false));
        }
        return data;
    }

    private JsonObject restaurant(long id) {
        for (JsonObject r : restaurants) {
            if (r.get("id").getAsLong() == id) {
                return r;
            }
        }
        throw new ApiException(404, ERR_NOT_FOUND, "Restaurantul " + id + " nu există.");
    }

    /** A copy of the restaurant, with its Sections only when asked for. */
    private JsonObject summary(JsonObject restaurant, boolean withSections) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : restaurant.entrySet()) {
            if (withSections || !"Sections".equals(e.getKey())) {
                o.add(e.getKey(), copy(e.getValue()));
            }
        }
        return o;
    }

    /** Products whose name contains the text, ignoring case and diacritics, each with its Restaurant. */
    private JsonElement search(String text) {
        String needle = fold(text.trim());
        JsonArray data = new JsonArray();
        for (JsonObject r : restaurants) {
            for (Map.Entry<Long, JsonObject> e : products.entrySet()) {
                if (productRestaurant.get(e.getKey()) == r && !needle.isEmpty()
                        && fold(str(e.getValue(), "name")).contains(needle)) {
                    JsonObject product = copy(e.getValue()).getAsJsonObject();
                    product.add("Restaurant", summary(r, false));
                    data.add(product);
                }
            }
        }
        return data;
    }

    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /** Open when today is not marked closed and the current minute lies within open..close. */
    private static boolean isOpenNow(JsonObject restaurant) {
        JsonObject schedule = restaurant.getAsJsonObject("Schedule");
        Calendar now = Calendar.getInstance();
        String day = DAYS[now.get(Calendar.DAY_OF_WEEK) - 1];
        if (schedule == null || schedule.get(day + "IsClosed").getAsBoolean()) {
            return false;
        }
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return minutes(str(schedule, day + "Open")) <= minute && minute <= minutes(str(schedule, day + "Close"));
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    // ---------------------------------------------------------------- contact

    private JsonElement contact(Map<String, String> form) {
        JsonObject message = new JsonObject();
        for (String field : new String[]{"name", "email", "phone", "subject", "message"}) {
            message.addProperty(field, required(form, field));
        }
        if (!EMAIL.matcher(str(message, "email")).matches()) {
            throw new ApiException(400, ERR_INVALID_EMAIL, "Adresa de email nu este validă.");
        }
        message.addProperty("dateSent", isoDate(new Date()));
        contactMessages.add(message);
        return message;
    }

    // ---------------------------------------------------------------- orders

    private JsonElement placeOrder(HttpExchange ex, Map<String, String> form) {
        boolean guest = ex.getRequestHeaders().getFirst("x-username") == null
                && ex.getRequestHeaders().getFirst("x-token") == null;
        User user = guest ? null : auth(ex);

        JsonArray requested = new JsonParser().parse(required(form, "products")).getAsJsonArray();
        if (requested.size() == 0) {
            throw new ApiException(400, ERR_REQUIRED, "Comanda nu are niciun produs.");
        }
        JsonArray lines = new JsonArray();
        Set<JsonObject> orderRestaurants = new LinkedHashSet<>();
        double subtotal = 0;
        for (JsonElement e : requested) {
            long id = e.getAsJsonObject().get("id").getAsLong();
            JsonElement q = e.getAsJsonObject().get("quantity");
            int quantity = q == null ? 0 : q.getAsInt();
            JsonObject product = products.get(id);
            if (product == null) {
                throw new ApiException(400, ERR_NOT_FOUND, "Produsul " + id + " nu există.");
            }
            if (quantity < 1) {
                throw new ApiException(400, ERR_INVALID, "Cantitatea produsului " + str(product, "name") + " nu este validă.");
            }
            JsonObject restaurant = productRestaurant.get(id);
            if (!isOpenNow(restaurant)) {
                throw new ApiException(400, ERR_OUT_OF_HOURS, str(restaurant, "name") + " nu primește comenzi acum.");
            }
            orderRestaurants.add(restaurant);
            JsonObject line = copy(product).getAsJsonObject();
            line.addProperty("quantity", quantity);
            line.add("Restaurant", summary(restaurant, false));
            lines.add(line);
            subtotal += quantity * product.get("price").getAsDouble();
        }

        JsonObject address = new JsonParser().parse(required(form, "address")).getAsJsonObject();
        if (blank(str(address, "street")) || blank(str(address, "number"))) {
            throw new ApiException(400, ERR_REQUIRED, "Adresa de livrare nu este completă.");
        }
        JsonObject contact;
        if (guest) {
            contact = new JsonParser().parse(required(form, "user")).getAsJsonObject();
            for (String field : new String[]{"firstName", "lastName", "phone", "email"}) {
                if (blank(str(contact, field))) {
                    throw new ApiException(400, ERR_REQUIRED, "Câmpul " + field + " este obligatoriu.");
                }
            }
        } else {
            contact = new JsonObject();
            contact.addProperty("phone", required(form, "phoneNumber"));
            contact.addProperty("email", required(form, "email"));
        }
        if (!EMAIL.matcher(str(contact, "email")).matches()) {
            throw new ApiException(400, ERR_INVALID_EMAIL, "Adresa de email nu este validă.");
        }
        String paymentMethod = required(form, "paymentMethod");
        if (!Arrays.asList("1", "2", "6").contains(paymentMethod)) {
            throw new ApiException(400, ERR_INVALID, "Metoda de plată " + paymentMethod + " nu este validă.");
        }
        if (form.get("invoice") != null) {
            JsonObject invoice = new JsonParser().parse(form.get("invoice")).getAsJsonObject();
            JsonElement legal = invoice.get("legalEntity");
            if (legal != null && legal.getAsBoolean() && blank(str(invoice, "companyName"))) {
                throw new ApiException(400, ERR_INVOICE_COMPANY, "Lipsește numele companiei.");
            }
        }
        int shippingCost = form.get("shippingCost") == null ? 0 : Integer.parseInt(form.get("shippingCost").trim());
        if (shippingCost < 0) {
            throw new ApiException(400, ERR_INVALID, "Costul de livrare nu este valid.");
        }

        long id = nextOrderId++;
        int durationMinutes = 30 + 15 * orderRestaurants.size();
        JsonObject duration = new JsonObject();
        duration.addProperty("string", durationMinutes + " min");
        duration.addProperty("seconds", durationMinutes * 60L);
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("state", "placed");
        order.addProperty("datePlaced", isoDate(new Date()));
        order.add("duration", duration);
        order.addProperty("subtotal", subtotal);
        order.addProperty("shippingCost", shippingCost);
        order.addProperty("total", subtotal + shippingCost);
        order.addProperty("mobilpay", "6".equals(paymentMethod));
        order.add("Products", lines);
        if ("6".equals(paymentMethod)) {
            String envKey = UUID.randomUUID().toString().replace("-", "");
            envKeys.put(id, envKey);
            order.addProperty("url", baseUrl(ex) + "pay");
            order.addProperty("envKey", envKey);
            order.addProperty("data", paymentData(id, subtotal + shippingCost));
        }
        orders.put(id, order);
        (user != null ? user.orders : guestOrders).add(order);
        return order;
    }

    private static String paymentData(long orderId, double amount) {
        String plain = "orderId=" + orderId + "&amount=" + String.format(Locale.ROOT, "%.2f", amount) + "&currency=RON";
        return Base64.getEncoder().encodeToString(plain.getBytes(UTF8));
    }

    /** The payment gateway's stand-in page: never takes the payment, sends the browser back unpaid. */
    private void payPage(HttpExchange ex, Map<String, String> form) throws IOException {
        Long orderId = null;
        for (Map.Entry<Long, String> e : envKeys.entrySet()) {
            if (e.getValue().equals(form.get("env_key"))
                    && paymentData(e.getKey(), orders.get(e.getKey()).get("total").getAsDouble()).equals(form.get("data"))) {
                orderId = e.getKey();
            }
        }
        if (orderId == null) {
            send(ex, 400, "text/html; charset=UTF-8",
                    "<html><body><h1>Plată respinsă</h1><p>Date de plată necunoscute.</p></body></html>");
            return;
        }
        String back = baseUrl(ex) + "payment-return?orderId=" + orderId + "&amp;paid=0"; // '&' in HTML
        String total = String.format(Locale.ROOT, "%.2f", orders.get(orderId).get("total").getAsDouble());
        send(ex, 200, "text/html; charset=UTF-8", "<html><head><meta charset=\"utf-8\">"
                + "<meta http-equiv=\"refresh\" content=\"0;url=" + back + "\"><title>Plată cu cardul</title></head>"
                + "<body><h1>Plată cu cardul</h1><p>Comanda " + orderId + ", " + total + " lei: plata nu a fost"
                + " efectuată.</p><p><a href=\"" + back + "\">Înapoi la Caserola</a></p></body></html>");
    }

    private JsonElement paymentReturn(HttpExchange ex) {
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        long orderId = parseLong(required(query, "orderId"));
        if (!orders.containsKey(orderId)) {
            throw new ApiException(404, ERR_NOT_FOUND, "Comanda " + orderId + " nu există.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        data.addProperty("paid", "1".equals(query.get("paid")));
        return data;
    }

    /** The API's base URL as the client addressed it (its Host header). */
    private String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/api/";
    }

    /** A date as Gson's default Date adapter (the app's) parses it back: ISO 8601 in UTC. */
    private static String isoDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    private JsonArray list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(copy(o));
        }
        return a;
    }

    /** A deep copy (JsonElement.deepCopy is not public in the Gson the build uses). */
    private static JsonElement copy(JsonElement e) {
        return new JsonParser().parse(e.toString());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean bool(String s) {
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiException(404, ERR_NOT_FOUND, "Identificatorul " + s + " nu este valid.");
        }
    }

    private static String required(Map<String, String> form, String field) {
        String value = form.get(field);
        if (blank(value)) {
            throw new ApiException(400, ERR_REQUIRED, "Câmpul " + field + " este obligatoriu.");
        }
        return value;
    }

    private static JsonObject error(String code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(e);
        JsonObject o = new JsonObject();
        o.add("errors", errors);
        return o;
    }

    /** Path segments, each percent-decoded ('+' stays a plus sign in a path). */
    private static List<String> segments(String rawPath) {
        List<String> out = new ArrayList<>();
        for (String s : rawPath.split("/")) {
            if (!s.isEmpty()) {
                out.add(decode(s.replace("+", "%2B")));
            }
        }
        return out;
    }

    /** application/x-www-form-urlencoded (UTF-8): '+' is a space, %XX a byte. */
    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return form;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return form;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            throw new ApiException(400, ERR_INVALID, "Codificare URL invalidă: " + s);
        }
    }

    private static String readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int r; (r = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, r);
        }
        return new String(out.toByteArray(), UTF8);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
