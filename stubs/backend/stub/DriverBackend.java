// Stand-in for the driver backend and the places autocomplete service (see the class comment).
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the driver backend (every endpoint of net.RestClient under /en/driverapp/) and for
 * the places autocomplete web service (/maps/api/place/autocomplete/json), neither of which can be
 * had here. A JDK HTTP server on 127.0.0.1 at a port chosen at start. It answers from its own
 * state: the seed data in stubs/data/backend.json, then what the app sends (drivers who sign up,
 * positions, break state, contacts, messages, reports). Run by the tests and the start command;
 * not part of the app.
 */
public final class DriverBackend implements AutoCloseable {

    public static final Path SEED = Path.of("stubs", "data", "backend.json");

    private final HttpServer server;
    private final Gson gson = new Gson();
    private JsonObject seed;
    private String minAppVersion;
    private final List<JsonObject> drivers = new ArrayList<>();
    private final Map<String, JsonArray> contacts = new LinkedHashMap<>();
    private int nextContactId = 100;

    /** What the app has sent, by driver id. */
    public final Map<String, List<double[]>> positions = new LinkedHashMap<>();
    public final Map<String, Boolean> onBreak = new LinkedHashMap<>();
    public final Map<String, Boolean> loggedIn = new LinkedHashMap<>();
    public final Map<String, String> policyAnswers = new LinkedHashMap<>();
    public final Map<String, String> jobStatus = new LinkedHashMap<>();
    public final Map<String, List<String>> messagesSent = new LinkedHashMap<>();
    public final Map<String, List<Map<String, String>>> reports = new LinkedHashMap<>();
    /** The headers of the last request. */
    public volatile Map<String, List<String>> lastHeaders;
    /** File parts of each sign-up, by phone number: part name to byte count. */
    public final Map<String, Map<String, Integer>> uploads = new LinkedHashMap<>();

    public DriverBackend() throws IOException {
        seed = gson.fromJson(Files.readString(SEED), JsonObject.class);
        minAppVersion = seed.get("min_app_version").getAsString();
        for (JsonElement driver : seed.getAsJsonArray("drivers")) {
            drivers.add(driver.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("emergency_contacts").entrySet()) {
            contacts.put(e.getKey(), e.getValue().getAsJsonArray());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a backend and points the app's base URL settings at it. */
    public static DriverBackend startForApp() throws IOException {
        DriverBackend backend = new DriverBackend();
        System.setProperty("mobiledriver.backend.url", backend.baseUrl() + "/en/driverapp/");
        System.setProperty("mobiledriver.places.url", backend.baseUrl() + "/maps/api/");
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setMinAppVersion(String version) {
        minAppVersion = version;
    }

    public JsonObject driverByPhone(String phone) {
        for (JsonObject driver : drivers) {
            if (driver.get("mobile_number").getAsString().equals(phone)) {
                return driver;
            }
        }
        return null;
    }

    private JsonObject driverById(String id) {
        for (JsonObject driver : drivers) {
            if (driver.get("id").getAsString().equals(id)) {
                return driver;
            }
        }
        return null;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        lastHeaders = exchange.getRequestHeaders();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.startsWith("/images/")) {
            Path file = SEED.resolveSibling(path.substring("/images/".length()));
            if (Files.isRegularFile(file) && !file.getFileName().toString().endsWith(".json")) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, Integer> files = new LinkedHashMap<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        JsonObject answer;
        synchronized (this) {
            answer = answer(path.endsWith("/place/autocomplete/json") ? "places" : endpoint, params, files);
        }
        if (answer == null) {
            send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private JsonObject answer(String endpoint, Map<String, String> p, Map<String, Integer> files) {
        switch (endpoint) {
            case "login":
                return login(p);
            case "registerDriver":
                return register(p, files);
            case "forgot_password":
                return driverByPhone(p.getOrDefault("phone_number", "")) == null
                        ? status("fail", "No driver is registered with this phone number")
                        : status("success", "A new password has been sent to " + p.get("phone_number"));
            case "places":
                // The request's key parameter is never read here, whereas the public places
                // autocomplete service answers REQUEST_DENIED when no valid key is sent.
                return places(p.getOrDefault("input", ""));
            default:
                break;
        }
        String id = p.containsKey("driver_id") ? p.get("driver_id") : p.get("user_id");
        JsonObject driver = id == null ? null : driverById(id);
        if (driver == null) {
            return status("fail", "Unknown driver");
        }
        String name = driver.get("firstname").getAsString() + " " + driver.get("lastname").getAsString();
        JsonObject o;
        switch (endpoint) {
            case "policy_response":
                policyAnswers.put(id, p.get("policy_status"));
                return status("success", "Your answer to the privacy policy is saved");
            case "update_taxi_location":
                positions.computeIfAbsent(id, k -> new ArrayList<>()).add(new double[] {
                        Double.parseDouble(p.get("latitude")), Double.parseDouble(p.get("longitude"))});
                o = status("success", "Location updated");
                o.addProperty("today_completed_job", String.valueOf(trips(id).size()));
                o.addProperty("total_unread_msg", seed.getAsJsonArray("broadcasts").size());
                return o;
            case "break_time":
                boolean breakNow = !onBreak.getOrDefault(id, false);
                onBreak.put(id, breakNow);
                return status("success", breakNow ? "You are on a break now" : "Your break is over");
            case "logout":
                loggedIn.put(id, false);
                return status("success", "You are logged out");
            case "set_job_status":
                jobStatus.put(id, p.get("status"));
                return status("success", "Job status is now " + p.get("status"));
            case "driver_data":
                o = status("success", "Profile of " + name);
                o.add("data", publicDriver(driver));
                return o;
            case "emergency_contact_list":
                o = status("success", contactsOf(id).size() + " contacts");
                o.add("data", contactsOf(id));
                return o;
            case "add_emergency_contact":
                JsonObject contact = new JsonObject();
                contact.addProperty("id", String.valueOf(nextContactId++));
                contact.addProperty("name", p.get("name"));
                contact.addProperty("contact_no", p.get("contact"));
                contact.addProperty("relation", p.get("relation"));
                contactsOf(id).add(contact);
                return status("success", "Contact added");
            case "booking_cancellation_reason":
                JsonArray reasons = seed.getAsJsonArray("cancellation_reasons");
                o = status("success", reasons.size() + " reasons");
                o.add("data", reasons);
                return o;
            case "job_history":
                return status("success", name + " has completed " + trips(id).size() + " jobs");
            case "booking_history":
                o = status("success", trips(id).size() + " trips");
                o.add("data", trips(id));
                return o;
            case "cant_find_location":
            case "submit_ride_report":
                reports.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(p);
                return status("success", endpoint.equals("submit_ride_report")
                        ? "Ride report submitted" : "Dispatch has been told you cannot find the location");
            case "get_wanted":
                JsonArray wanted = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("wanted")) {
                    JsonObject w = e.getAsJsonObject().deepCopy();
                    w.addProperty("image", baseUrl() + "/images/" + w.get("image").getAsString());
                    wanted.add(w);
                }
                o = status("success", wanted.size() + " wanted");
                o.add("data", wanted);
                return o;
            case "getBroadcastMessageHistory":
                JsonArray broadcasts = seed.getAsJsonArray("broadcasts");
                o = status("success", broadcasts.size() + " broadcast messages");
                o.add("data", broadcasts);
                return o;
            case "driverMessageHistory":
                List<String> sent = messagesSent.getOrDefault(id, List.of());
                o = status("success", sent.size() + " messages");
                o.add("data", gson.toJsonTree(sent));
                return o;
            case "pretextlist":
                o = status("success", "Pre-written messages");
                o.add("data", seed.getAsJsonArray("pretexts"));
                return o;
            case "send_message_notification":
                messagesSent.computeIfAbsent(id, k -> new ArrayList<>()).add(p.get("message"));
                return status("success", "Message sent to dispatch");
            default:
                return null;
        }
    }

    private JsonArray trips(String id) {
        JsonObject trips = seed.getAsJsonObject("trips");
        return trips.has(id) ? trips.getAsJsonArray(id) : new JsonArray();
    }

    public JsonArray contactsOf(String id) {
        return contacts.computeIfAbsent(id, k -> new JsonArray());
    }

    private JsonObject publicDriver(JsonObject driver) {
        JsonObject data = driver.deepCopy();
        data.remove("password");
        data.addProperty("driver_photo", baseUrl() + "/images/" + driver.get("driver_photo").getAsString());
        return data;
    }

    /** True when version a is below b, comparing the dotted parts as numbers ("4.9" < "4.10"). */
    static boolean below(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? Integer.parseInt(x[i]) : 0;
            int v = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (u != v) {
                return u < v;
            }
        }
        return false;
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject driver = driverByPhone(p.getOrDefault("phone_number", ""));
        if (driver == null || !driver.get("password").getAsString().equals(p.get("password"))) {
            return status("fail", "Invalid phone number or password");
        }
        if (p.get("app_version") == null || below(p.get("app_version"), minAppVersion)) {
            return status("version_fail", "Please update the app");
        }
        String id = driver.get("id").getAsString();
        loggedIn.put(id, true);
        driver.addProperty("device_token", p.get("device_token"));
        JsonObject o = status("success", "Welcome " + driver.get("firstname").getAsString());
        JsonObject data = publicDriver(driver);
        data.addProperty("device_serial_no", p.get("device_serial_no"));
        data.addProperty("policy_description", seed.get("policy_description").getAsString());
        o.add("data", data);
        o.add("site_setting", seed.getAsJsonObject("site_setting"));
        if (driver.get("cost_type").getAsString().equals("flat")) {
            o.add("cost_matrix_flat", seed.getAsJsonObject("cost_matrix_flat"));
        } else {
            o.add("cost_matrix_incremental", seed.getAsJsonArray("cost_matrix_incremental"));
        }
        return o;
    }

    private JsonObject register(Map<String, String> p, Map<String, Integer> files) {
        if (p.get("app_version") == null || below(p.get("app_version"), minAppVersion)) {
            return status("version_fail", "Please update the app");
        }
        String phone = p.getOrDefault("phone", "");
        if (phone.isEmpty() || driverByPhone(phone) != null) {
            return status("fail", "This phone number is already registered");
        }
        JsonObject driver = new JsonObject();
        driver.addProperty("id", p.get("driver_id"));
        driver.addProperty("firstname", p.get("firstname"));
        driver.addProperty("lastname", p.get("lastname"));
        driver.addProperty("email", p.get("email"));
        driver.addProperty("mobile_number", phone);
        driver.addProperty("password", p.get("password"));
        driver.addProperty("vehicle_id", "");
        driver.addProperty("payment_number", "");
        driver.addProperty("company_id", "1");
        driver.addProperty("cost_type", "incremental");
        driver.addProperty("base_fare", "30");
        driver.addProperty("waiting_cost", "2");
        driver.addProperty("waiting_time_in_minute", "5");
        driver.addProperty("country", p.get("country"));
        driver.addProperty("driver_photo", "picture.png");
        for (String key : new String[] {"country_mobile_code", "address_line_1", "city", "state", "pincode",
                "country_code_alpha2", "date_of_birth", "driver_license_number", "sk_car_type", "device_token"}) {
            driver.addProperty(key, p.get(key));
        }
        drivers.add(driver);
        uploads.put(phone, files);
        return status("success", "Registered, you can sign in now");
    }

    /**
     * Unlike the public autocomplete service, this stub answers only from the fixed seed list,
     * keeps each entry that contains the input as a case-insensitive substring, and gives each
     * prediction a description alone. It has no place_id, structured_formatting or other fields
     * the public service returns, and no ranking or location bias.
     */
    private JsonObject places(String input) {
        JsonArray predictions = new JsonArray();
        for (JsonElement place : seed.getAsJsonArray("places")) {
            if (!input.isEmpty() && place.getAsString().toLowerCase(Locale.ROOT).contains(input.toLowerCase(Locale.ROOT))) {
                JsonObject prediction = new JsonObject();
                prediction.addProperty("description", place.getAsString());
                predictions.add(prediction);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        o.add("predictions", predictions);
        return o;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to params; file parts (those with a filename) to files, as byte counts. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Integer> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, part.length() - 2);
            int n = headers.indexOf("name=\"");
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            if (headers.contains("filename=")) {
                files.put(name, value.length());
            } else {
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
