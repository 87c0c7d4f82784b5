// Local replacement of the app's backend server, for tests and local runs: an HTTP server on
// 127.0.0.1 (the JDK's com.sun.net.httpserver) with in-memory state, answering the endpoints the
// app calls (user, token, device, tracking, panels, ribbons, loyalty cards, places). The app
// reaches it through the valterix.backend.url setting. Tests seed data through the public methods
// below or the /_local/ endpoints; main() runs it alone.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocalBackend {

    public static final String PORT_SETTING = "valterix.backend.port";
    public static final String URL_SETTING = "valterix.backend.url";
    public static final String LOG_SETTING = "valterix.backend.log";
    public static final int DEFAULT_PORT = 8765;

    interface Handler {
        ApiCall.Reply handle(ApiCall call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.segments = template.split("/", -1);
            this.handler = handler;
        }

        /** The path parameters when the path fits the template, else null. */
        Map<String, String> match(String[] path) {
            if (path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String segment = segments[i];
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    params.put(segment.substring(1, segment.length() - 1), path[i]);
                } else if (!segment.equalsIgnoreCase(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private static LocalBackend shared;

    private final int requestedPort;
    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final boolean log = Boolean.getBoolean(LOG_SETTING);
    private HttpServer server;
    private ExecutorService executor;

    /** Listens on the valterix.backend.port setting (default 8765). */
    public LocalBackend() {
        this(Integer.getInteger(PORT_SETTING, DEFAULT_PORT));
    }

    /** Port 0 picks a free port; port() tells which. */
    public LocalBackend(int port) {
        this.requestedPort = port;
        new UserHandlers(store).register(this);
        new TokenHandlers(store).register(this);
        new TrackingHandlers(store).register(this);
        new PanelHandlers(store).register(this);
        new WalletHandlers(store).register(this);
        new LoyaltyHandlers(store).register(this);
        new PasscodeHandlers(store).register(this);
        new ReceiptHandlers(store).register(this);
        new PromoCodeHandlers(store).register(this);
        new NoticeHandlers(store).register(this);
        new ScanHandlers(store).register(this);
        new PrepaidHandlers(store).register(this);
        new PaymentHandlers(store).register(this);
        new PayHandlers(store).register(this);
        new MerchantHandlers(store).register(this);
        new OrderHandlers(store).register(this);
        MerchantPayHandlers merchantPay = new MerchantPayHandlers(store);
        GiftCardOfferHandlers giftCardOffers = new GiftCardOfferHandlers(store);
        // one autopayments endpoint: gift-card offers pay with Source UPS, Valterix Pay requests with ValterixPay
        route("POST", "/samplecopayapi/v1/autopayments",
                call -> "UPS".equals(call.body().optString("Source")) ? giftCardOffers.pay(call) : merchantPay.pay(call));
        merchantPay.register(this);
        giftCardOffers.register(this);
        registerLocalEndpoints();
    }

    /**
     * One backend for the whole JVM, started on first use. The app reads its base URL once per
     * process, so tests share this one and call reset() between tests. Sets valterix.backend.url
     * to it when that setting is not given.
     */
    public static synchronized LocalBackend startShared() throws IOException {
        if (shared == null) {
            LocalBackend backend = new LocalBackend();
            backend.start();
            shared = backend;
            if (System.getProperty(URL_SETTING) == null) {
                System.setProperty(URL_SETTING, backend.url());
            }
        }
        return shared;
    }

    public static void main(String[] args) throws Exception {
        LocalBackend backend = args.length > 0 ? new LocalBackend(Integer.parseInt(args[0])) : new LocalBackend();
        backend.start();
        System.out.println("LocalBackend listening on " + backend.url());
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        new CountDownLatch(1).await();
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "LocalBackend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            if (shared == this) {
                shared = null;
            }
        }
    }

    public synchronized int port() {
        return server != null ? server.getAddress().getPort() : requestedPort;
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    void route(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        ApiCall.Reply reply;
        String method = exchange.getRequestMethod().toUpperCase();
        String rawPath = exchange.getRequestURI().getRawPath();
        try {
            String[] path = rawPath.split("/", -1);
            for (int i = 0; i < path.length; i++) {
                path[i] = URLDecoder.decode(path[i].replace("+", "%2B"), "UTF-8");
            }
            reply = null;
            for (Route route : routes) {
                Map<String, String> params = route.method.equals(method) ? route.match(path) : null;
                if (params != null) {
                    byte[] raw = read(exchange.getRequestBody());
                    ApiCall call = new ApiCall(method, rawPath, exchange.getRequestURI().getRawQuery(), params,
                            exchange.getRequestHeaders(), new String(raw, StandardCharsets.UTF_8), store);
                    call.bytes = raw;
                    synchronized (store) {
                        reply = route.handler.handle(call);
                    }
                    break;
                }
            }
            if (reply == null) {
                System.err.println("[LocalBackend] no endpoint for " + method + " " + rawPath);
                reply = new ApiCall.ApiError(404, "No endpoint for " + method + " " + rawPath).reply();
            }
        } catch (ApiCall.ApiError e) {
            reply = e.reply();
        } catch (Exception e) {
            e.printStackTrace();
            reply = new ApiCall.ApiError(500, "The local backend failed: " + e).reply();
        }
        if (log) {
            System.err.println("[LocalBackend] " + method + " " + exchange.getRequestURI() + " -> " + reply.status + " " + reply.body);
        }
        byte[] bytes = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.bytes != null ? "application/octet-stream" : "application/json; charset=utf-8");
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        boolean noBody = reply.status == 204 || reply.status == 304;
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!noBody && bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------ seeding and inspection (tests)

    /** Forgets everything stored. */
    public void reset() {
        synchronized (store) {
            store.clear();
        }
    }

    /**
     * Makes an account as first sign-in would (migrated, Patron) and returns its UserId. A null
     * firebaseUid makes an account from before Firebase sign-in (IsMigrated false).
     */
    public String createUser(String firebaseUid, String email, String firstName, String surName) {
        synchronized (store) {
            Store.User user = UserHandlers.create(store, firebaseUid, email, null, firstName, surName, "password");
            user.migrated = firebaseUid != null;
            return user.id;
        }
    }

    /** The UserId of the account of a Firebase uid, or null. */
    public String userIdForFirebaseUid(String firebaseUid) {
        synchronized (store) {
            Store.User user = store.userByFirebaseId(firebaseUid);
            return user == null ? null : user.id;
        }
    }

    /** A copy of a user's profile as GET user answers it, or null. */
    public JSONObject user(String userId) {
        synchronized (store) {
            Store.User user = store.user(userId);
            return user == null ? null : Store.copy(user.profile);
        }
    }

    /**
     * The custom claims Firebase would carry in the id token of this uid ({UserId, role
     * ["Patron"], IsMigrated}); empty before the account exists.
     */
    public JSONObject customClaims(String firebaseUid) {
        synchronized (store) {
            Store.User user = store.userByFirebaseId(firebaseUid);
            return user == null ? new JSONObject() : store.claims(user);
        }
    }

    /** An access token for the user, as the token endpoint issues it. */
    public String accessToken(String userId) {
        synchronized (store) {
            return TokenHandlers.accessToken(store, store.user(userId));
        }
    }

    /** Stores a panel for a screen name; businessId null or "" shows it for every business. */
    public void addPanel(String screen, String businessId, JSONObject panel) {
        synchronized (store) {
            store.panels.add(new Store.Panel(screen, businessId, Store.copy(panel)));
        }
    }

    public void addRibbons(String userId, long amount, String reason) {
        synchronized (store) {
            store.addRibbons(existing(userId), amount, reason);
        }
    }

    /** Stores a loyalty card (LoyaltyCard.toJson keys); a card without CardId gets one. */
    public void addLoyaltyCard(String userId, JSONObject card) {
        synchronized (store) {
            JSONObject copy = Store.copy(card);
            if (copy.optString("CardId", "").isEmpty()) {
                Store.put(copy, "CardId", store.newToken());
            }
            existing(userId).loyaltyCards.add(copy);
        }
    }

    /** Stores an image in the image storage, served at /s3/{path} (path: bucket/folder/owner/file). */
    public void addImage(String path, byte[] bytes) {
        synchronized (store) {
            store.images.put(path, bytes);
        }
    }

    /** Stores one entry of the user's places, served as given by /api/MyPlaces. */
    public void addPlace(String userId, JSONObject place) {
        synchronized (store) {
            existing(userId).places.add(Store.copy(place));
        }
    }

    public void setActiveTags(String userId, String... tags) {
        synchronized (store) {
            Store.User user = existing(userId);
            user.activeTags.clear();
            user.activeTags.addAll(java.util.Arrays.asList(tags));
        }
    }

    /** The ribbons offered per profile item (Name, DOB, Instagram, Mobile, OTP, StartingBalance, HomePostCode, WorkPostCode). */
    public void setProfileRibbons(String item, int ribbons) {
        synchronized (store) {
            store.profileRibbons.put(item, ribbons);
        }
    }

    /** Copies of the tracking events received, oldest first. */
    public List<JSONObject> events() {
        synchronized (store) {
            List<JSONObject> copies = new ArrayList<>();
            for (JSONObject event : store.events) {
                copies.add(Store.copy(event));
            }
            return copies;
        }
    }

    /** A copy of a registered device of the user, or null. */
    public JSONObject device(String userId, String deviceId) {
        synchronized (store) {
            JSONObject device = existing(userId).devices.get(deviceId);
            return device == null ? null : Store.copy(device);
        }
    }

    /** The text message last sent to a mobile number by sendotp ("<#> 123456 is ..."), or null. */
    public String otpMessage(String mobile) {
        synchronized (store) {
            Store.Otp otp = store.otps.get(UserHandlers.normalizeMobile(mobile));
            return otp == null ? null : otp.message;
        }
    }

    /** A merchant QR code the scan endpoint knows, with the message a scan of it answers (type text, image or webview). */
    public void addMerchantCode(String code, String messageType, String title, String content) {
        synchronized (store) {
            JSONObject message = new JSONObject();
            Store.put(message, "MessageType", messageType);
            Store.put(message, "Title", title);
            Store.put(message, "Content", content);
            store.scanning.merchantCodes.put(code, message);
        }
    }

    /** A known merchant code's scan also asks the app to open a screen (type, e.g. notification, and its number). */
    public void addMerchantAction(String code, String type, String number) {
        synchronized (store) {
            JSONObject action = new JSONObject();
            Store.put(action, "Action", type);
            Store.put(action, "Type", type);
            Store.put(action, "Number", number);
            store.scanning.merchantActions.put(code, action);
        }
    }

    /** A member card by its code, with the merchants it collects points with (JSON array text of {MerchantName, Points}). */
    public void addMemberCard(String code, String merchants) throws org.json.JSONException {
        synchronized (store) {
            List<JSONObject> list = new ArrayList<>();
            JSONArray array = new JSONArray(merchants);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
            store.scanning.memberCards.put(code, list);
        }
    }

    /** Allocates a patron QR code to the user on a date ("yyyy-MM-dd HH:mm:ss"), as a card merge does. */
    public void allocatePatronCode(String userId, String code, String date) {
        synchronized (store) {
            JSONObject allocated = new JSONObject();
            Store.put(allocated, "qrcode", code);
            Store.put(allocated, "dtAllocated", date);
            ScanHandlers.State.of(store.scanning.patronCodes, existing(userId)).add(allocated);
        }
    }

    /** The scans (JSON array text), patron QR codes or third-party codes the user sent ("scans", "codes", "thirdparty"). */
    public String scanRecords(String userId, String kind) {
        synchronized (store) {
            ScanHandlers.State state = store.scanning;
            Map<Store.User, List<JSONObject>> table = kind.equals("scans") ? state.scans
                    : kind.equals("codes") ? state.patronCodes : state.thirdPartyCodes;
            return new JSONArray(ScanHandlers.State.of(table, existing(userId))).toString();
        }
    }

    private Store.User existing(String userId) {
        Store.User user = store.user(userId);
        if (user == null) {
            throw new IllegalArgumentException("No user " + userId);
        }
        return user;
    }

    /** The same seeding over HTTP, for runs outside the test JVM. No authorization. */
    private void registerLocalEndpoints() {
        route("POST", "/_local/reset", call -> {
            store.clear();
            return ApiCall.Reply.ok(new JSONObject());
        });
        route("POST", "/_local/panels/{screen}", call -> {
            Object body = call.parsedBody();
            JSONArray panels = body instanceof JSONArray ? (JSONArray) body : new JSONArray().put(call.body());
            for (int i = 0; i < panels.length(); i++) {
                JSONObject panel = panels.optJSONObject(i);
                if (panel == null) {
                    throw new ApiCall.ApiError(400, "Each panel must be a JSON object.");
                }
                store.panels.add(new Store.Panel(call.param("screen"), call.param("business"), panel));
            }
            return ApiCall.Reply.ok(new JSONObject().put("Count", panels.length()));
        });
        route("GET", "/_local/events", call -> ApiCall.Reply.ok(new JSONArray(store.events)));
        route("GET", "/_local/otp/{mobile}", call -> {
            Store.Otp otp = store.otps.get(UserHandlers.normalizeMobile(call.param("mobile")));
            if (otp == null) {
                throw new ApiCall.ApiError(404, "No code was sent to this number.");
            }
            return ApiCall.Reply.ok(new JSONObject().put("Message", otp.message).put("Code", otp.code));
        });
        route("GET", "/_local/firebase/claims/{uid}", call -> {
            Store.User user = store.userByFirebaseId(call.param("uid"));
            return ApiCall.Reply.ok(user == null ? new JSONObject() : store.claims(user));
        });
        route("POST", "/_local/users/{userId}/ribbons", call -> {
            Store.User user = store.existingUser(call.param("userId"));
            JSONObject body = call.body();
            store.addRibbons(user, body.optLong("Amount"), body.optString("Reason", "Seeded"));
            return ApiCall.Reply.ok(new JSONObject().put("TotalRibbonBalance", user.ribbonBalance()));
        });
    }
}
