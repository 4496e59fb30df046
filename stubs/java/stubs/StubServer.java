/*
 * STAND-IN for the app's REST server, which can't be had (see README). Not part of the app.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A small HTTPS server on 127.0.0.1 that keeps accounts, tokens, transporters, trackers, their
 * locations and passcodes in memory, loaded at start from stubs/seed.json, and computes every
 * reply from that state and the request, in the form the app's RestApi classes send and read.
 * What the real server would send by SMS (a new password, a tracker's passcode) is printed.
 */
public class StubServer {
    private static final int MAX_LOCATIONS = 300;
    private static final int MAX_TRACKERS = 3;

    private final HttpsServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JSONObject> franchisees = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> passcodes = new HashMap<>();
    private final List<JSONObject> transporters = new ArrayList<>();
    private final List<JSONObject> trackers = new ArrayList<>();

    /**
     * Starts a server on any free port with the seed data, key store and password that the build
     * names in the system properties stub.seed, stub.keyStore and stub.password.
     */
    public static StubServer start() throws Exception {
        return new StubServer(System.getProperty("stub.seed"), System.getProperty("stub.keyStore"),
                System.getProperty("stub.password").toCharArray());
    }

    public StubServer(String seedFile, String keyStoreFile, char[] password) throws Exception {
        JSONObject seed = (JSONObject) new JSONParser().parse(new FileReader(seedFile, StandardCharsets.UTF_8));
        for (Object franchisee : (JSONArray) seed.get("franchisees")) {
            franchisees.put((String) ((JSONObject) franchisee).get("userId"), (JSONObject) franchisee);
        }
        for (Object transporter : (JSONArray) seed.get("transporters")) {
            transporters.add((JSONObject) transporter);
        }
        for (Object tracker : (JSONArray) seed.get("trackers")) {
            JSONArray locations = (JSONArray) ((JSONObject) tracker).get("locations");
            locations.sort((a, b) -> Long.compare(time(b), time(a)));
            trackers.add((JSONObject) tracker);
        }

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", this::exchange);
        server.start();
    }

    /** The address to put in GlobalConstants.serverURL. */
    public String url() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String api = exchange.getRequestURI().getPath().substring(1);
        JSONObject reply;
        try {
            JSONObject request;
            if (method.equals("GET") || method.equals("DELETE")) {
                request = fromQuery(exchange.getRequestURI().getRawQuery());
            } else {
                request = (JSONObject) new JSONParser().parse(
                        new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            }
            reply = handle(method + " " + api, request);
        } catch (Exception e) {
            reply = null;
        }
        byte[] body = (reply == null ? "" : reply.toJSONString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply == null ? 400 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query strings come as "?k=v&k=v&", values not encoded. */
    private static JSONObject fromQuery(String query) {
        JSONObject request = new JSONObject();
        for (String pair : (query == null ? "" : query).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                request.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return request;
    }

    /** Returns the reply, or null for a call this server does not know (sent as status 400). */
    private JSONObject handle(String call, JSONObject request) {
        String userId = (String) request.get("userId");
        if (request.containsKey("token") && !request.get("token").equals(tokens.get(userId))) {
            return fail("err_tokenExpired");
        }
        switch (call) {
            case "POST verifyUser": return verifyUser(request);
            case "GET forgotPassword": return forgotPassword(request);
            case "GET getTransportersInfo": return transportersOf(userId);
            case "GET getFranchiseeInfo": return franchiseeInfo(userId);
            case "POST changePassword": return changePassword(request);
            case "POST updateBankDetails": return updateBankDetails(request);
            case "GET getTrackerList": return trackerList(userId);
            case "PUT tracker": return addTracker(request);
            case "DELETE tracker": return removeTracker(request);
            case "POST getTrackerLocation": return trackerLocations(request);
            case "POST generateFranchiseeOTP": return generatePasscode(request);
            default: return null;
        }
    }

    private JSONObject verifyUser(JSONObject request) {
        JSONObject account = franchisees.get(request.get("userId"));
        if (account == null || !account.get("password").equals(request.get("password"))
                || !account.get("userType").equals(request.get("userType"))) {
            return fail("err_invalidCredentials");
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put((String) request.get("userId"), token);
        return success("token", token);
    }

    private JSONObject forgotPassword(JSONObject request) {
        JSONObject account = franchisees.get(request.get("userId"));
        if (account == null || !((JSONObject) account.get("personalDetails")).get("mobile").equals(request.get("mobile"))) {
            return fail("err_invalidCredentials");
        }
        String password = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
        account.put("password", password);
        System.out.println("SMS to " + request.get("mobile") + ": your new password is " + password);
        return success();
    }

    private JSONObject transportersOf(String userId) {
        JSONArray list = new JSONArray();
        for (JSONObject transporter : transporters) {
            if (userId.equals(transporter.get("franchiseeId"))) {
                JSONObject item = new JSONObject(transporter);
                item.remove("franchiseeId");
                list.add(item);
            }
        }
        return success("Transporters", list);
    }

    private JSONObject franchiseeInfo(String userId) {
        JSONObject info = new JSONObject(franchisees.get(userId));
        info.remove("password");
        info.remove("userType");
        return success("Franchisee", info);
    }

    private JSONObject changePassword(JSONObject request) {
        JSONObject account = franchisees.get(request.get("userId"));
        if (account == null || !account.get("password").equals(request.get("oldPassword"))) {
            return fail("err_invalidCredentials");
        }
        account.put("password", request.get("newPassword"));
        return success();
    }

    private JSONObject updateBankDetails(JSONObject request) {
        JSONObject bankDetails = (JSONObject) franchisees.get(request.get("userId")).get("bankDetails");
        bankDetails.put("accountNo", request.get("accountNo"));
        bankDetails.put("ifsc", request.get("ifsc"));
        return success();
    }

    /** In the server's own field names, which the app's GlobalConstants.trackerMapping renames. */
    private JSONObject trackerList(String userId) {
        JSONArray list = new JSONArray();
        for (JSONObject tracker : trackersOf(userId)) {
            JSONObject item = new JSONObject();
            item.put("transporterId", userId);
            item.put("truckNumber", tracker.get("mobile"));
            item.put("driverName", tracker.get("userName"));
            JSONArray locations = (JSONArray) tracker.get("locations");
            if (!locations.isEmpty()) {
                JSONObject newest = (JSONObject) locations.get(0);
                item.put("lastLocationTime", newest.get("timestamp"));
                item.put("lastLocationAddress", newest.get("address"));
            }
            list.add(item);
        }
        return success("trackers", list);
    }

    private JSONObject addTracker(JSONObject request) {
        String userId = (String) request.get("userId");
        if (tracker(userId, (String) request.get("mobile")) != null) {
            return fail("err_mobileAlreadyAdded");
        }
        if (trackersOf(userId).size() >= MAX_TRACKERS) {
            return fail("err_trackerLimit");
        }
        JSONObject tracker = new JSONObject();
        tracker.put("franchiseeId", userId);
        tracker.put("mobile", request.get("mobile"));
        tracker.put("userName", request.get("userName"));
        tracker.put("locations", new JSONArray());
        trackers.add(tracker);
        return success("numTrackers", Integer.toString(trackersOf(userId).size()));
    }

    private JSONObject removeTracker(JSONObject request) {
        JSONObject tracker = tracker((String) request.get("userId"), (String) request.get("mobile"));
        if (tracker == null) {
            return fail("err_mobileNotFound");
        }
        trackers.remove(tracker);
        passcodes.remove(tracker.get("mobile"));
        return success();
    }

    /** Locations newer than the time the app holds, newest first, for each tracker asked about. */
    private JSONObject trackerLocations(JSONObject request) {
        JSONArray updates = new JSONArray();
        for (Object asked : (JSONArray) request.get("trackers")) {
            JSONObject tracker = tracker((String) request.get("userId"), (String) ((JSONObject) asked).get("mobile"));
            if (tracker == null) {
                continue;
            }
            Object since = ((JSONObject) asked).get("localLastLocationTime");
            long after = since == null ? 0 : Long.parseLong((String) since);
            JSONArray newer = new JSONArray();
            for (Object location : (JSONArray) tracker.get("locations")) {
                if (time(location) > after && newer.size() < MAX_LOCATIONS) {
                    newer.add(location);
                }
            }
            if (!newer.isEmpty()) {
                JSONObject update = new JSONObject();
                update.put("mobile", tracker.get("mobile"));
                update.put("locationArray", newer);
                updates.add(update);
            }
        }
        return updates.isEmpty() ? fail("err_locationsAlreadyUpdated") : success("trackerUpdates", updates);
    }

    private JSONObject generatePasscode(JSONObject request) {
        JSONObject tracker = tracker((String) request.get("userId"), (String) request.get("mobile"));
        if (tracker == null) {
            return fail("err_mobileNotFound");
        }
        String passcode = String.format("%04d", random.nextInt(10000));
        passcodes.put((String) tracker.get("mobile"), passcode);
        System.out.println("SMS to " + tracker.get("mobile") + ": your passcode is " + passcode);
        return success();
    }

    private List<JSONObject> trackersOf(String userId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject tracker : trackers) {
            if (tracker.get("franchiseeId").equals(userId)) {
                list.add(tracker);
            }
        }
        return list;
    }

    private JSONObject tracker(String userId, String mobile) {
        for (JSONObject tracker : trackersOf(userId)) {
            if (tracker.get("mobile").equals(mobile)) {
                return tracker;
            }
        }
        return null;
    }

    private static long time(Object location) {
        return Long.parseLong((String) ((JSONObject) location).get("timestamp"));
    }

    private static JSONObject success(Object... keysAndValues) {
        JSONObject reply = new JSONObject();
        reply.put("success", "true");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            reply.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return reply;
    }

    private static JSONObject fail(String errorCode) {
        JSONObject reply = new JSONObject();
        reply.put("success", "false");
        reply.put("errorCode", errorCode);
        return reply;
    }
}
