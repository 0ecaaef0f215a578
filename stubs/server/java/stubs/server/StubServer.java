// Stand-in for the app's server (the Department of Commerce web-content and grievance API behind
// com.solsavan.network.API, which can't be had here). Plain HTTP on loopback (JDK HttpServer + Gson); state in
// memory, seeded from stubs/server/seed.json; OTPs are printed on the console in place of the SMS and mail gateway.
// It also serves the pages, images and files that the content links to, the uploaded attachments and the exports.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {
    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
    private static final long OTP_LIFE_MS = 10 * 60 * 1000;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final String base;
    private final JsonObject seed;
    private final List<JsonObject> users = new ArrayList<>(), grievances = new ArrayList<>(), notifications = new ArrayList<>(), feedback = new ArrayList<>();
    private final Map<String, String[]> otps = new HashMap<>();
    private final Map<String, Object[]> files = new HashMap<>();
    private final Map<String, String[]> pages = new HashMap<>();
    private int nextGrievance, nextUser = 1, nextNotification = 1;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(new File(System.getProperty("stubs.seed", "stubs/server/seed.json")).toPath()), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        nextGrievance = seed.get("nextGrievance").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.add(e.getAsJsonObject());
            nextUser = Math.max(nextUser, i(e.getAsJsonObject(), "userId") + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("grievances")) grievances.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            e.getAsJsonObject().addProperty("id", String.valueOf(nextNotification++));
            notifications.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("feedback")) feedback.add(e.getAsJsonObject());
        index(seed.get("webContent"));
        index(seed.get("divisionMenu"));
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            System.out.println("[stub-server] serving " + server.base);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return base;
    }

    /** The OTP now valid for an email address or a mobile number (what the console shows), or null. */
    public synchronized String otp(String emailOrMobile) {
        String[] o = otps.get(emailOrMobile.contains("@") ? "email:" + emailOrMobile.toLowerCase(Locale.ROOT) : "mobile:" + emailOrMobile);
        return o == null ? null : o[0];
    }

    /** The grievance held under that number, as stored. */
    public synchronized JsonObject grievance(String number) {
        return find(grievances, "grievanceId", number);
    }

    /** The user held under that id, as stored. */
    public synchronized JsonObject user(String userId) {
        return find(users, "userId", userId);
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("api/")) {
                JsonObject out;
                synchronized (this) {
                    out = api(path.substring(4), ex.getRequestHeaders().getFirst("Content-Type"), body);
                }
                System.out.println("[stub-server] " + path + " -> " + out.get("status") + " " + out.get("message"));
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else {
                Object[] file;
                synchronized (this) {
                    file = content(path);
                }
                if (file == null) send(ex, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, (String) file[0], (byte[]) file[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- API

    private JsonObject api(String name, String contentType, byte[] body) {
        Map<String, List<Object[]>> parts = null;
        JsonObject b;
        if (contentType != null && contentType.startsWith("multipart/")) {
            parts = multipart(body, contentType);
            List<Object[]> params = parts.get("params");
            b = params == null ? new JsonObject() : JsonParser.parseString(new String((byte[]) params.get(0)[1], StandardCharsets.UTF_8)).getAsJsonObject();
        } else {
            b = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        switch (name) {
            case "getSslKey": return ok("Success", obj("sslKey", s(seed, "sslKey")));
            case "getCommonData": return commonData();
            case "getWebContentData": case "getHindiWebContentData": {
                JsonObject out = loc(seed.get("webContent"), name.contains("Hindi")).getAsJsonObject();
                out.addProperty("status", 200);
                out.addProperty("message", "Success");
                return out;
            }
            case "getDivisionMenu": case "getHindiDivisionMenu": {
                JsonObject out = ok("Success", null);
                out.add("result", loc(seed.get("divisionMenu"), name.contains("Hindi")));
                return out;
            }
            case "getGeoData": return geoData(b);
            case "generateOTP": return generateOtp(b);
            case "verifyOTP": return verifyOtp(b);
            case "trackGrievance": return track(b);
            case "addGrievance": return addGrievance(b, parts);
            case "grievanceList": case "grievanceListExport": return grievanceList(b, name.endsWith("Export"));
            case "grievanceDetail": case "grievancePDFExport": case "grievanceClose": case "grievanceResubmit":
                return grievanceAction(name, b, parts);
            case "notificationList": case "notificationRead": return notificationsOf(name, b);
            case "pushNotification": {
                JsonObject user = find(users, "userId", s(b, "userId"));
                if (user == null) return err("Invalid user");
                user.addProperty("pushStatus", i(b, "notificationStatus") == 1 ? 1 : 0);
                return ok(i(user, "pushStatus") == 1 ? "Push notifications have been turned on" : "Push notifications have been turned off",
                        obj("pushStatus", user.get("pushStatus")));
            }
            case "logout": {
                JsonObject user = find(users, "userId", s(b, "userId"));
                if (user == null) return err("Invalid user");
                System.out.println("[stub-server] user " + s(user, "userId") + " logged out");
                return ok("You have been logged out successfully", null);
            }
            case "getFeedback": {
                JsonObject given = find(feedback, "userId", s(b, "userId"));
                return given == null ? err("No feedback given yet") : ok("Success", given);
            }
            case "appFeedback": {
                if (s(b, "feedback").trim().isEmpty()) return err("Please enter your feedback");
                if (i(b, "rating") < 1 || i(b, "rating") > 5) return err("Please give a rating from 1 to 5");
                feedback.remove(find(feedback, "userId", s(b, "userId")));
                JsonObject given = obj("userId", s(b, "userId"));
                given.addProperty("feedback", s(b, "feedback").trim());
                given.addProperty("rating", i(b, "rating"));
                feedback.add(given);
                return ok("Thank you for your feedback", null);
            }
            default: return err("Unknown API: " + name);
        }
    }

    private JsonObject commonData() {
        JsonObject out = seed.getAsJsonObject("common").deepCopy();
        JsonArray statuses = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("statuses")) {
            JsonObject st = e.getAsJsonObject().deepCopy();
            st.addProperty("name", s(st, "title"));
            statuses.add(st);
        }
        out.add("statusList", statuses);
        out.add("stateList", geo("states").deepCopy());
        out.add("response", geo("countries").deepCopy());
        return ok("Success", out);
    }

    private JsonObject geoData(JsonObject b) {
        String type = s(b, "type"), id = s(b, "id");
        if (type.equals("1")) return ok("Success", geo("countries").deepCopy());
        if (!type.equals("2") && !type.equals("3")) return err("Invalid request");
        JsonArray out = new JsonArray();
        for (JsonElement e : geo(type.equals("2") ? "states" : "districts"))
            if (s(e.getAsJsonObject(), type.equals("2") ? "countryId" : "stateId").equals(id)) out.add(e.getAsJsonObject().deepCopy());
        return ok("Success", out);
    }

    // ---------------------------------------------------------------- OTP and sign-in

    private String otpKey(boolean email, String target) {
        return email ? "email:" + target.toLowerCase(Locale.ROOT) : "mobile:" + target;
    }

    private void issue(String key) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(key, new String[]{otp, String.valueOf(System.currentTimeMillis() + OTP_LIFE_MS)});
        System.out.println("[stub-server] OTP for " + key + ": " + otp);
    }

    private boolean valid(String key, String otp) {
        String[] o = otps.get(key);
        return o != null && !otp.isEmpty() && o[0].equals(otp.trim()) && Long.parseLong(o[1]) > System.currentTimeMillis();
    }

    private JsonObject generateOtp(JsonObject b) {
        String email = s(b, "email").trim(), contact = s(b, "contact").trim();
        int otpFor = i(b, "otpFor");
        String sent = i(b, "isResend") == 1 ? "resent" : "sent";
        if (otpFor == 4) {
            if (email.isEmpty() || contact.isEmpty()) return err("Please enter your email address and mobile number");
            issue(otpKey(true, email));
            issue(otpKey(false, contact));
            return ok("OTP has been " + sent + " to your email address and mobile number", null);
        }
        if (otpFor != 1 && otpFor != 2) return err("Invalid request");
        String target = otpFor == 1 ? email : contact, what = otpFor == 1 ? "email address" : "mobile number";
        if (target.isEmpty()) return err("Please enter your " + what);
        if (owner(s(b, "grievance"), otpFor == 1, target) == null)
            return err("No grievance found for this grievance number and " + what);
        issue(otpKey(otpFor == 1, target));
        return ok("OTP has been " + sent + " to your " + what, null);
    }

    /** The user who may sign in with this email or mobile number: the grievance's owner, or with no number the user himself. */
    private JsonObject owner(String number, boolean email, String target) {
        if (number.trim().isEmpty()) return email ? user(target, "") : user("", target);
        JsonObject g = find(grievances, "grievanceId", number.trim());
        if (g == null || !s(g, email ? "email" : "contactNo").equalsIgnoreCase(target)) return null;
        return find(users, "userId", s(g, "userId"));
    }

    private JsonObject verifyOtp(JsonObject b) {
        String email = s(b, "email").trim(), contact = s(b, "contact").trim();
        int otpFor = i(b, "otpFor");
        JsonObject user;
        if (otpFor == 4) {
            if (!valid(otpKey(true, email), s(b, "otpEmail"))) return err("Invalid email OTP");
            if (!valid(otpKey(false, contact), s(b, "otp"))) return err("Invalid mobile OTP");
            user = user(email, contact);
        } else if (otpFor == 1 || otpFor == 2) {
            String target = otpFor == 1 ? email : contact;
            if (!valid(otpKey(otpFor == 1, target), s(b, otpFor == 1 ? "otpEmail" : "otp"))) return err("Invalid OTP");
            user = owner(s(b, "grievance"), otpFor == 1, target);
            if (user == null) return err("No grievance found for this grievance number");
        } else return err("Invalid request");
        JsonObject r = obj("userId", user == null ? "" : s(user, "userId"));
        r.addProperty("email", user == null ? email : s(user, "email"));
        r.addProperty("contact", user == null ? contact : s(user, "contact"));
        return ok("OTP verified successfully", r);
    }

    private JsonObject track(JsonObject b) {
        JsonObject g = find(grievances, "grievanceId", s(b, "grievanceNo").trim());
        if (g == null || !s(b, "email").trim().isEmpty() && !s(b, "email").trim().equalsIgnoreCase(s(g, "email")))
            return err("No grievance found for this grievance number");
        if (!valid(otpKey(true, s(g, "email")), s(b, "otp")) && !valid(otpKey(false, s(g, "contactNo")), s(b, "otp")))
            return err("Invalid OTP");
        JsonObject user = find(users, "userId", s(g, "userId"));
        JsonObject r = obj("userId", s(user, "userId"));
        r.addProperty("email", s(user, "email"));
        r.addProperty("contact", s(user, "contact"));
        r.addProperty("grievanceId", s(g, "grievanceId"));
        r.addProperty("status", title("statuses", "id", s(g, "status")));
        return ok("Grievance found", r);
    }

    private JsonObject user(String email, String contact) {
        for (JsonObject u : users)
            if (!email.isEmpty() && s(u, "email").equalsIgnoreCase(email) || !contact.isEmpty() && s(u, "contact").equals(contact)) return u;
        return null;
    }

    // ---------------------------------------------------------------- grievances

    private JsonObject addGrievance(JsonObject p, Map<String, List<Object[]>> parts) {
        String email = s(p, "email").trim(), contact = s(p, "contactNo").trim();
        JsonObject signedIn = find(users, "userId", s(p, "userId")); // a signed-in user's own email and mobile were verified before
        boolean verified = signedIn != null && s(signedIn, "email").equalsIgnoreCase(email) && s(signedIn, "contact").equals(contact);
        if (!verified && !valid(otpKey(true, email), s(p, "otp"))) return err("Invalid email OTP");
        if (!verified && !valid(otpKey(false, contact), s(p, "otpContact"))) return err("Invalid mobile OTP");
        if (s(p, "userName").trim().isEmpty()) return err("Please enter your name");
        if (s(p, "grievanceType").equals("1") && s(p, "businessName").trim().isEmpty()) return err("Please enter the business name");
        if (title("states", "stateId", s(p, "state")).isEmpty()) return err("Please select your state");
        if (title("districts", "cityId", s(p, "city")).isEmpty()) return err("Please select your district");
        if (s(p, "address").trim().isEmpty()) return err("Please enter your address");
        if (title("natureOfComplainList", "natureId", s(p, "complainNature")).isEmpty()) return err("Please select the nature of complaint");
        if (s(p, "description").trim().isEmpty()) return err("Please enter the grievance description");
        JsonObject user = signedIn;
        if (user == null) user = user(email, contact);
        if (user == null) {
            user = obj("userId", String.valueOf(nextUser++));
            user.addProperty("userName", s(p, "userName").trim());
            user.addProperty("email", email);
            user.addProperty("contact", contact);
            user.addProperty("country", s(p, "country"));
            user.addProperty("pushStatus", 1);
            users.add(user);
        }
        JsonObject g = new JsonObject();
        for (String k : new String[]{"grievanceType", "businessName", "userName", "country", "state", "city", "address", "division", "complainNature", "description"})
            g.addProperty(k, s(p, k).trim());
        String number = s(seed, "grievancePrefix") + nextGrievance++;
        g.addProperty("grievanceId", number);
        g.addProperty("userId", s(user, "userId"));
        g.addProperty("email", email);
        g.addProperty("contactNo", contact);
        g.addProperty("complainRelatedTo", i(p, "complainRelatedTo"));
        g.addProperty("status", 1);
        g.addProperty("submittedOn", now());
        g.addProperty("resubmits", 0);
        g.add("attachments", uploads(number, parts));
        g.add("corresponds", new JsonArray());
        g.add("history", new JsonArray());
        history(g, "Grievance submitted", s(g, "userName"));
        grievances.add(g);
        otps.remove(otpKey(true, email));
        otps.remove(otpKey(false, contact));
        notify(g, "Your grievance " + number + " has been registered.");
        JsonObject r = obj("userId", s(user, "userId"));
        r.addProperty("grievanceId", number);
        r.addProperty("email", email);
        r.addProperty("contact", contact);
        return ok("Your grievance has been submitted successfully. Your grievance number is " + number, r);
    }

    private JsonObject grievanceList(JsonObject b, boolean export) {
        JsonObject user = find(users, "userId", s(b, "userId"));
        if (user == null) return err("Invalid user");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : grievances) if (matches(g, b, true)) list.add(g);
        list.sort((x, y) -> s(y, "submittedOn").compareTo(s(x, "submittedOn")));
        if (export) {
            List<String> lines = new ArrayList<>(Arrays.asList("Department of Commerce - Grievances of " + s(user, "userName") + " (" + s(user, "email") + ")",
                    "Generated " + shown(now()) + "; " + list.size() + " grievance(s)", ""));
            for (JsonObject g : list)
                lines.add(s(g, "grievanceId") + " | " + shown(s(g, "submittedOn")) + " | " + title("statuses", "id", s(g, "status")) + " | "
                        + title("natureOfComplainList", "natureId", s(g, "complainNature")) + " | " + title("divisionList", "divisionId", s(g, "division")));
            return ok("The export file has been generated", obj("exportUrl", export("grievances_" + s(user, "userId"), lines)));
        }
        JsonArray rows = new JsonArray(), counts = new JsonArray();
        for (JsonObject g : list) rows.add(listData(g));
        for (JsonElement e : seed.getAsJsonArray("statuses")) {
            JsonObject st = e.getAsJsonObject(), c = st.deepCopy();
            int n = 0;
            for (JsonObject g : grievances) if (matches(g, b, false) && s(g, "status").equals(s(st, "id"))) n++;
            c.addProperty("totalGrievance", String.valueOf(n));
            c.addProperty("icon", base + "images/status_" + s(st, "id") + ".png");
            counts.add(c);
        }
        JsonObject r = new JsonObject();
        r.add("grievanceList", rows);
        r.add("grievanceCount", counts);
        r.addProperty("pushStatus", i(user, "pushStatus"));
        r.addProperty("unreadCount", unread(s(user, "userId")));
        r.addProperty("totalCount", list.size());
        return ok(list.isEmpty() ? "No grievance found" : "Success", r);
    }

    private boolean matches(JsonObject g, JsonObject f, boolean byStatus) {
        String day = s(g, "submittedOn").substring(0, 10);
        return s(g, "userId").equals(s(f, "userId"))
                && (s(f, "grievanceNo").isEmpty() || s(g, "grievanceId").toLowerCase(Locale.ROOT).contains(s(f, "grievanceNo").trim().toLowerCase(Locale.ROOT)))
                && (!byStatus || in(s(f, "status"), s(g, "status"))) && in(s(f, "division"), s(g, "division")) && in(s(f, "nature"), s(g, "complainNature"))
                && (s(f, "startDate").isEmpty() || day.compareTo(s(f, "startDate")) >= 0) && (s(f, "endDate").isEmpty() || day.compareTo(s(f, "endDate")) <= 0)
                && (s(f, "email").isEmpty() || s(f, "email").equalsIgnoreCase(s(g, "email")));
    }

    private static boolean in(String csv, String value) {
        return csv.trim().isEmpty() || Arrays.asList(csv.replace(" ", "").split(",")).contains(value);
    }

    private JsonObject listData(JsonObject g) {
        JsonObject d = new JsonObject();
        d.addProperty("grievanceId", s(g, "grievanceId"));
        d.addProperty("colorCode", s(find(seed.getAsJsonArray("statuses"), "id", s(g, "status")), "colorCode"));
        d.addProperty("status", title("statuses", "id", s(g, "status")));
        d.addProperty("division", title("divisionList", "divisionId", s(g, "division")));
        d.addProperty("natureOfComplain", title("natureOfComplainList", "natureId", s(g, "complainNature")));
        d.addProperty("submittedDate", shown(s(g, "submittedOn")));
        for (String k : new String[]{"description", "businessName", "grievanceType", "email", "contactNo"}) d.addProperty(k, s(g, k));
        StringBuilder address = new StringBuilder(s(g, "address"));
        for (String part : new String[]{title("districts", "cityId", s(g, "city")), title("states", "stateId", s(g, "state")), title("countries", "countryId", s(g, "country"))})
            if (!part.isEmpty()) address.append(", ").append(part);
        d.addProperty("address", address.toString());
        return d;
    }

    private JsonObject grievanceAction(String name, JsonObject b, Map<String, List<Object[]>> parts) {
        JsonObject user = find(users, "userId", s(b, "userId"));
        JsonObject g = find(grievances, "grievanceId", s(b, name.equals("grievancePDFExport") ? "grievanceNo" : "grievanceId").trim());
        if (user == null || g == null || !s(g, "userId").equals(s(user, "userId"))) return err("No grievance found for this grievance number");
        int limit = i(seed, "resubmitLimit");
        boolean closed = i(g, "status") == 3;
        if (name.equals("grievanceDetail")) {
            JsonObject r = new JsonObject();
            r.add("detail", listData(g));
            r.add("attachments", attachments(g.getAsJsonArray("attachments")));
            JsonArray corresponds = new JsonArray(), history = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("corresponds")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("submittedDate", shown(s(c, "submittedOn")));
                c.remove("submittedOn");
                c.addProperty("subGrievanceId", s(g, "grievanceId") + "-" + (corresponds.size() + 1));
                c.add("attachment", attachments(c.getAsJsonArray("attachment")));
                corresponds.add(c);
            }
            for (JsonElement e : g.getAsJsonArray("history")) {
                JsonObject h = e.getAsJsonObject().deepCopy();
                h.addProperty("createdOn", shown(s(h, "createdOn")));
                history.add(h);
            }
            r.add("corresponds", corresponds);
            r.add("history", history);
            r.addProperty("reopened", i(g, "resubmits"));
            r.addProperty("isCloseBtn", closed ? 0 : 1);
            r.addProperty("isResubmitBtn", !closed && i(g, "resubmits") < limit ? 1 : 0);
            r.addProperty("resubmitLimit", limit);
            return ok("Success", r);
        }
        if (name.equals("grievancePDFExport")) {
            JsonObject d = listData(g);
            List<String> lines = new ArrayList<>(Arrays.asList("Department of Commerce - Grievance " + s(g, "grievanceId"), "",
                    "Status: " + s(d, "status"), "Submitted: " + s(d, "submittedDate"), "Name: " + s(g, "userName"), "Business: " + s(g, "businessName"),
                    "Email: " + s(g, "email"), "Mobile: " + s(g, "contactNo"), "Address: " + s(d, "address"), "Division: " + s(d, "division"),
                    "Nature of complaint: " + s(d, "natureOfComplain"), "Description: " + s(g, "description"), "", "Correspondence:"));
            for (JsonElement e : g.getAsJsonArray("corresponds"))
                lines.add(shown(s(e.getAsJsonObject(), "submittedOn")) + " " + s(e.getAsJsonObject(), "replyBy") + ": " + s(e.getAsJsonObject(), "description"));
            lines.add("");
            lines.add("History:");
            for (JsonElement e : g.getAsJsonArray("history"))
                lines.add(shown(s(e.getAsJsonObject(), "createdOn")) + " " + s(e.getAsJsonObject(), "status") + " - " + s(e.getAsJsonObject(), "description"));
            return ok("The export file has been generated", obj("exportUrl", export("grievance_" + s(g, "grievanceId"), lines)));
        }
        if (closed) return err("This grievance is already closed");
        JsonObject c = obj("description", s(b, name.equals("grievanceClose") ? "feedback" : "description").trim());
        if (s(c, "description").isEmpty()) return err(name.equals("grievanceClose") ? "Please enter your feedback" : "Please enter the description");
        c.addProperty("isAdminReply", 0);
        c.addProperty("replyBy", s(user, "userName"));
        c.addProperty("submittedOn", now());
        if (name.equals("grievanceClose")) {
            if (i(b, "rating") < 1 || i(b, "rating") > 5) return err("Please give a rating from 1 to 5");
            c.addProperty("rating", i(b, "rating"));
            c.add("attachment", new JsonArray());
            g.addProperty("status", 3);
            history(g, "Grievance closed by the citizen", s(user, "userName"));
            notify(g, "Your grievance " + s(g, "grievanceId") + " has been closed.");
        } else {
            if (i(g, "resubmits") >= limit) return err("This grievance has been resubmitted " + limit + " times already");
            c.addProperty("rating", 0);
            c.add("attachment", uploads(s(g, "grievanceId"), parts));
            g.addProperty("status", 5);
            g.addProperty("resubmits", i(g, "resubmits") + 1);
            history(g, "Grievance resubmitted", s(user, "userName"));
            notify(g, "Your grievance " + s(g, "grievanceId") + " has been resubmitted.");
        }
        g.getAsJsonArray("corresponds").add(c);
        return ok(name.equals("grievanceClose") ? "Your grievance has been closed. Thank you for your feedback" : "Your grievance has been resubmitted successfully", null);
    }

    private void history(JsonObject g, String what, String by) {
        JsonObject h = obj("createdOn", now());
        h.addProperty("description", what);
        h.addProperty("status", title("statuses", "id", s(g, "status")));
        h.addProperty("updatedBy", by);
        g.getAsJsonArray("history").add(h);
    }

    /** Keeps the attachment[] parts under uploads/{number}/ and answers their records. */
    private JsonArray uploads(String number, Map<String, List<Object[]>> parts) {
        JsonArray out = new JsonArray();
        List<Object[]> files = parts == null ? null : parts.get("attachment[]");
        if (files == null) return out;
        for (Object[] part : files) {
            String name = ((String) part[0]).replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
            String path = "uploads/" + number + "/" + (this.files.size() + 1) + "_" + name;
            this.files.put(path, new Object[]{type(name), part[1]});
            JsonObject a = obj("file", path);
            a.addProperty("name", name);
            out.add(a);
        }
        return out;
    }

    private JsonArray attachments(JsonArray stored) {
        JsonArray out = new JsonArray();
        for (JsonElement e : stored) {
            String path = s(e.getAsJsonObject(), "file"), name = s(e.getAsJsonObject(), "name");
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
            Object[] file = content(path);
            long size = file == null ? 0 : ((byte[]) file[1]).length;
            JsonObject a = obj("attachment", base + path);
            a.addProperty("attachment_path", base + path);
            a.addProperty("name", name);
            a.addProperty("extension", ext);
            a.addProperty("attachment_size", size);
            a.addProperty("size", size < 1024 ? size + " B" : String.format(Locale.ENGLISH, "%.1f KB", size / 1024.0));
            a.addProperty("attachment_type", ext.matches("png|jpe?g") ? 1 : ext.equals("pdf") ? 2 : 3);
            out.add(a);
        }
        return out;
    }

    private String export(String name, List<String> lines) {
        String path = "exports/" + name + "_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + ".pdf";
        files.put(path, new Object[]{"application/pdf", pdf(lines)});
        return base + path;
    }

    // ---------------------------------------------------------------- notifications

    private void notify(JsonObject g, String text) {
        JsonObject n = obj("id", String.valueOf(nextNotification++));
        n.addProperty("userId", s(g, "userId"));
        n.addProperty("grievanceId", s(g, "grievanceId"));
        n.addProperty("notification", text);
        n.addProperty("createdOn", now());
        n.addProperty("isRead", 0);
        notifications.add(n);
        System.out.println("[stub-server] notification for user " + s(g, "userId") + ": " + text);
    }

    private int unread(String userId) {
        int n = 0;
        for (JsonObject x : notifications) if (s(x, "userId").equals(userId) && i(x, "isRead") == 0) n++;
        return n;
    }

    private JsonObject notificationsOf(String name, JsonObject b) {
        String userId = s(b, "userId");
        if (find(users, "userId", userId) == null) return err("Invalid user");
        List<JsonObject> mine = new ArrayList<>();
        for (int k = notifications.size() - 1; k >= 0; k--) if (s(notifications.get(k), "userId").equals(userId)) mine.add(notifications.get(k));
        if (name.equals("notificationRead")) {
            JsonObject one = find(mine, "id", s(b, "notificationId"));
            if (i(b, "readAll") != 1 && one == null) return err("Notification not found");
            for (JsonObject n : mine) if (i(b, "readAll") == 1 || n == one) n.addProperty("isRead", 1);
            return ok("Notification marked as read", obj("unreadCount", unread(userId)));
        }
        int page = Math.max(1, i(b, "page")), size = 10;
        JsonArray list = new JsonArray();
        for (JsonObject n : mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size))) {
            JsonObject x = n.deepCopy();
            x.remove("userId");
            x.addProperty("createdOn", shown(s(n, "createdOn")));
            list.add(x);
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        r.addProperty("totalCount", mine.size());
        r.addProperty("unreadCount", unread(userId));
        return ok(list.size() == 0 ? "No notifications" : "Success", r);
    }

    // ---------------------------------------------------------------- pages and files

    /** Titles of the pages and files that the content links to, by path. */
    private void index(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) index(x);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        String title = !s(o, "Title").isEmpty() ? s(o, "Title") : !s(o, "title").isEmpty() ? s(o, "title") : s(o, "descriptions");
        for (Map.Entry<String, JsonElement> en : o.entrySet()) {
            if (en.getValue().isJsonPrimitive() && s(o, en.getKey()).startsWith(base) && !en.getKey().endsWith("@hi"))
                pages.putIfAbsent(s(o, en.getKey()).substring(base.length()), new String[]{title, s(o, "descriptions")});
            else index(en.getValue());
        }
    }

    private Object[] content(String path) {
        if (files.containsKey(path)) return files.get(path);
        String[] known = pages.get(path);
        String name = path.replaceAll(".*/", "").replaceAll("\\.[a-z]+$", "");
        if (path.matches("files/[\\w.-]+\\.pdf"))
            return new Object[]{"application/pdf", pdf(Arrays.asList("Department of Commerce", "", known != null ? known[0] : name.replace('_', ' '), "", "Published " + LocalDateTime.now().toLocalDate()))};
        if (path.matches("images/[\\w.-]+\\.png")) {
            boolean banner = name.startsWith("banner");
            boolean thumb = name.endsWith("thumb");
            return new Object[]{"image/png", png(banner && !thumb ? 640 : banner ? 160 : 96, banner && !thumb ? 280 : banner ? 70 : 96, new Random(name.hashCode()).nextInt(0xffffff))};
        }
        JsonObject page = seed.getAsJsonObject("pages").getAsJsonObject(path);
        StringBuilder body = new StringBuilder();
        if (page != null) {
            if (page.has("text")) body.append("<p>").append(esc(s(page, "text"))).append("</p>");
            JsonArray links = page.has("links") ? page.getAsJsonArray("links") : page.has("listOf")
                    ? seed.getAsJsonObject("webContent").getAsJsonObject("result").getAsJsonArray(s(page, "listOf")) : new JsonArray();
            body.append("<ul>");
            for (JsonElement l : links) {
                JsonObject x = l.getAsJsonObject();
                String href = x.has("url") ? s(x, "url") : s(x, "pdf_url"), text = x.has("title") ? s(x, "title") : s(x, "Title");
                body.append("<li><a href=\"").append(esc(href)).append("\">").append(esc(text)).append("</a></li>");
            }
            body.append("</ul>");
            return html(s(page, "title"), body);
        }
        if (known == null || !path.startsWith("content/")) return null;
        body.append("<p>").append(esc(known[1])).append("</p><p><a href=\"").append(base).append("m-commerce-multi/\">Citizen services</a></p>");
        return html(known[0], body);
    }

    private static Object[] html(String title, CharSequence body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        return new Object[]{"text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8)};
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String type(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".png") ? "image/png" : n.matches(".*\\.jpe?g") ? "image/jpeg" : n.endsWith(".pdf") ? "application/pdf"
                : n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    /** A real PDF of text lines (Helvetica, 48 lines a page). */
    static byte[] pdf(List<String> lines) {
        List<String> objs = new ArrayList<>();
        int pages = Math.max(1, (lines.size() + 47) / 48);
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages; p++) kids.append(4 + 2 * p).append(" 0 R ");
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int p = 0; p < pages; p++) {
            StringBuilder s = new StringBuilder("BT /F1 10 Tf 40 810 Td 15 TL\n");
            for (String l : lines.subList(p * 48, Math.min(lines.size(), p * 48 + 48)))
                s.append('(').append(l.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
            s.append("ET");
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * p) + " 0 R >>");
            objs.add("<< /Length " + s.length() + " >>\nstream\n" + s + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.size()];
        for (int k = 0; k < objs.size(); k++) {
            offsets[k] = out.length();
            out.append(k + 1).append(" 0 obj\n").append(objs.get(k)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format("%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A real PNG: a horizontal shade of one colour. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++)
                    for (int c = 0; c < 3; c++) row[1 + 3 * x + c] = (byte) (((rgb >> (16 - 8 * c)) & 0xff) * (60 + 40 * x / w) / 100);
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(t);
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** multipart/form-data: part name -> list of {filename, bytes}. */
    private static Map<String, List<Object[]>> multipart(byte[] body, String contentType) {
        Map<String, List<Object[]>> parts = new HashMap<>();
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2, headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headerEnd + 4);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = headers.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
            String filename = headers.contains("filename=\"") ? headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
            parts.computeIfAbsent(name, k -> new ArrayList<>()).add(new Object[]{filename, Arrays.copyOfRange(body, headerEnd + 4, next - 2)});
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int k = Math.max(0, from); k <= data.length - what.length; k++) {
            for (int j = 0; j < what.length; j++) if (data[k + j] != what[j]) continue outer;
            return k;
        }
        return -1;
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JsonElement loc(JsonElement e, boolean hindi) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(loc(x, hindi));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject in = e.getAsJsonObject(), out = new JsonObject();
        for (Map.Entry<String, JsonElement> en : in.entrySet())
            if (!en.getKey().endsWith("@hi"))
                out.add(en.getKey(), loc(hindi && in.has(en.getKey() + "@hi") ? in.get(en.getKey() + "@hi") : en.getValue(), hindi));
        return out;
    }

    private JsonArray geo(String key) {
        return seed.getAsJsonObject("geo").getAsJsonArray(key);
    }

    /** The title of the item whose idKey is id, in the seed's common data or geo data. */
    private String title(String list, String idKey, String id) {
        JsonArray items = list.equals("statuses") ? seed.getAsJsonArray(list)
                : seed.getAsJsonObject("common").has(list) ? seed.getAsJsonObject("common").getAsJsonArray(list) : geo(list);
        return s(find(items, idKey, id), "title");
    }

    private static JsonObject find(Iterable<?> items, String key, String value) {
        for (Object x : items) {
            JsonObject o = x instanceof JsonElement ? ((JsonElement) x).getAsJsonObject() : (JsonObject) x;
            if (!value.isEmpty() && s(o, key).equalsIgnoreCase(value)) return o;
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int i(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else o.addProperty(key, String.valueOf(value));
        return o;
    }

    private static JsonObject ok(String message, JsonElement response) {
        JsonObject o = obj("status", 200);
        o.addProperty("message", message);
        if (response != null) o.add("response", response);
        return o;
    }

    private static JsonObject err(String message) {
        JsonObject o = obj("status", 400);
        o.addProperty("message", message);
        return o;
    }

    private static String now() {
        return LocalDateTime.now().format(STORED);
    }

    private static String shown(String stored) {
        return stored.isEmpty() ? "" : LocalDateTime.parse(stored, STORED).format(SHOWN);
    }
}
