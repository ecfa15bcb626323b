// Stand-in for the app's server (https://service.example/api/ and .../api/ptp/): a small working
// replacement on 127.0.0.1 for runs and tests. It serves every form POST the app's ApiService
// sends, from the seed data file seed.json beside this file (locations, continents, plans, prices,
// banners, directed apps, configuration; testers: the device ports of the phones whose order
// answers say isTest), and keeps what the app sends: registered devices (a phone registering again
// gets its own back) and their secrets, orders and their states, reviews, invoices, real-name
// uploads and sign-ins. It serves its static files (GET /static/**: the images
// its answers name, placeholders in static/ beside the seed file) and gives their addresses on its
// own root (staticUrl()) instead of the real host's. Requests are checked as the client signs them
// (SignUtil: sorted key=value pairs, "&" and the device's secret, SHA-256 in "s"); an unknown
// device answers 10001, a bad signature 10002 (roaming.security.AuthInterceptor). Payment always
// stays unpaid. Answers go out through ServerCodec, the inverse of the client's transport cipher
// stand-in. function.do's query and the card Ki are protected with the device's card key; the host
// hands that key over with useDeviceKey (standing in for the maker's key service, which shares it
// with the server).
//
// Point the app at it with the system properties the client reads:
//   iroaming.api.baseUrl = StubServer.baseUrl(), iroaming.api.ptpBaseUrl = StubServer.ptpBaseUrl()
// (StubServer.start(...).useForApp() sets both).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    private static final Logger LOG = Logger.getLogger("StubServer");
    static final int RET_OK = 0;
    static final int RET_DEVICE_UNKNOWN = 10001;
    static final int RET_SIGN_INVALID = 10002;
    static final int RET_BAD_PARAM = 10003;
    static final int RET_NOT_FOUND = 10004;
    static final int RET_STATE = 10005;
    static final int RET_NO_TRIAL = 30013;
    static final int RET_ALREADY_FINISHED = 30026;
    static final int RET_REAL_NAME_NEEDED = 30042;
    /** The due time of an order not yet enabled (the app's OrderUtil.NEVER_EXPIRE_TIME). */
    static final long NEVER_EXPIRE_TIME = 253402271999000L;
    static final long DAY = 24L * 60 * 60 * 1000;

    private final JsonObject seed;
    private final File staticDir;
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() % 100000);
    private final KeyPair realNameKeys;
    /** The device's card key as the key service shares it with the server; null when not shared. */
    private volatile Supplier<byte[]> deviceKey;

    // What the app sends is kept here.
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, JsonObject> reviews = new LinkedHashMap<>();
    final List<JsonObject> invoices = new ArrayList<>();
    final List<JsonObject> realNameUploads = new ArrayList<>();
    final List<JsonObject> logReports = new ArrayList<>();

    public StubServer(int port, File seedFile) throws IOException {
        this.seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        this.staticDir = new File(seedFile.getAbsoluteFile().getParentFile(), "static");
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            this.realNameKeys = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        // Unlike the app's real base addresses, which the header names as HTTPS on a public host,
        // this server listens over plain HTTP on the loopback address only; port 0 lets the system
        // pick a free port, which port() and the URL methods then report.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::handle);
        http.createContext("/static/", this::serveStatic);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts a server on a free port of 127.0.0.1 with the seed file found from the working directory. */
    public static StubServer start() throws IOException {
        return start(0, findSeed());
    }

    public static StubServer start(int port, File seedFile) throws IOException {
        StubServer server = new StubServer(port, seedFile);
        server.http.start();
        LOG.info("server stand-in on " + server.baseUrl());
        return server;
    }

    /** Points the app's clients (ApiClientHolder, ApiClient) at this server. */
    public StubServer useForApp() {
        System.setProperty("iroaming.api.baseUrl", baseUrl());
        System.setProperty("iroaming.api.ptpBaseUrl", ptpBaseUrl());
        return this;
    }

    /**
     * Gives the server the device's card key (AES-128), as the phone maker's key service shares the
     * key kept in the device's secure store with the operator server. With it the server reads the
     * soft-SIM's encrypted function.do query and wraps each card's Ki for that device.
     */
    public StubServer useDeviceKey(Supplier<byte[]> key) {
        this.deviceKey = key;
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public String ptpBaseUrl() {
        return baseUrl() + "ptp/";
    }

    public String staticUrl() {
        return "http://127.0.0.1:" + port() + "/static/";
    }

    static File findSeed() {
        String configured = System.getProperty("iroaming.server.seed");
        if (configured != null) {
            return new File(configured);
        }
        File dir = new File("").getAbsoluteFile();
        while (dir != null) {
            File candidate = new File(dir, "stubs/server/seed.json");
            if (candidate.isFile()) {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/server/seed.json not found; set -Diroaming.server.seed");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer server = start(port, args.length > 1 ? new File(args[1]) : findSeed());
        System.out.println("server stand-in: " + server.baseUrl());
    }

    // ------------------------------------------------------------------ transport

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = readAll(exchange.getRequestBody());
        Map<String, String> params = ServerCodec.decodeRequest(parseForm(body));
        boolean ptp = path.startsWith("/api/ptp/");
        String endpoint = path.substring(ptp ? "/api/ptp/".length() : "/api/".length());
        String answer;
        try {
            JsonObject reply;
            synchronized (this) {
                reply = ptp ? handlePtp(endpoint, params) : handleApi(endpoint, params);
            }
            // Successful answers have every address on the real host's static root rewritten to
            // this server's own /static/ root, so the images that seed.json names are served from
            // the static folder beside the seed file rather than fetched from the real host; error
            // answers built in the catch below skip this rewrite.
            answer = reply.toString().replace("https://service.example/static/", staticUrl());
        } catch (RuntimeException e) {
            LOG.warning("error on " + path + ": " + e);
            answer = envelope(RET_BAD_PARAM, String.valueOf(e.getMessage()), null).toString();
        }
        LOG.fine(path + " " + params + " -> " + answer);
        byte[] bytes = (ptp ? answer : ServerCodec.encodeResponse(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** GET /static/<path>: the file static/<path> beside the seed, 404 for what is not there. */
    private void serveStatic(HttpExchange exchange) throws IOException {
        File file = new File(staticDir, exchange.getRequestURI().getPath().substring("/static/".length()));
        boolean found = file.isFile() && file.getCanonicalPath().startsWith(staticDir.getCanonicalPath() + File.separator);
        byte[] bytes = found ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", found ? "image/png" : "text/plain");
        exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<>();
        if (body == null || body.isEmpty()) {
            return params;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return params;
    }

    static JsonObject envelope(int retcode, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("retcode", retcode);
        reply.addProperty("message", message);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    static JsonObject ok(JsonElement data) {
        return envelope(RET_OK, "success", data);
    }

    static JsonObject fail(int retcode, String message) {
        return envelope(retcode, message, null);
    }

    // ------------------------------------------------------------------ signature

    /** The client's signature: SHA-256 over sorted non-empty key=value pairs except "s", then "&secret". */
    static String sign(Map<String, String> params, String secret) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty() && !e.getKey().equalsIgnoreCase("s")) {
                keys.add(e.getKey());
            }
        }
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            content.append(keys.get(i)).append('=').append(params.get(keys.get(i)));
            if (i < keys.size() - 1) {
                content.append('&');
            }
        }
        if (secret != null && !secret.isEmpty()) {
            content.append('&').append(secret);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(content.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean signatureMatches(Map<String, String> params, String secret) {
        String given = params.get("s");
        return given != null && given.equals(sign(params, secret));
    }

    // ------------------------------------------------------------------ routing

    private JsonObject handlePtp(String endpoint, Map<String, String> params) {
        if (!signatureMatches(params, "")) {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", RET_SIGN_INVALID);
            reply.addProperty("msg", "signature invalid");
            return reply;
        }
        if (!"index".equals(endpoint)) {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", RET_NOT_FOUND);
            reply.addProperty("msg", "unknown " + endpoint);
            return reply;
        }
        // MCE configuration: only the ids asked for.
        JsonObject mce = seed.getAsJsonObject("mce");
        JsonObject data = new JsonObject();
        for (String id : params.getOrDefault("ids", "").split(",")) {
            if (mce.has(id.trim())) {
                data.add(id.trim(), mce.get(id.trim()));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "success");
        reply.add("data", data);
        return reply;
    }

    private JsonObject handleApi(String endpoint, Map<String, String> params) {
        if ("user/register.do".equals(endpoint)) {
            return register(params);
        }
        JsonObject device = devices.get(params.getOrDefault("deviceNum", ""));
        if (device == null) {
            return fail(RET_DEVICE_UNKNOWN, "device not registered");
        }
        if ("user/getSecret.do".equals(endpoint)) {
            return issueSecret(device);
        }
        if (!signatureMatches(params, str(device, "secret"))) {
            return fail(RET_SIGN_INVALID, "signature invalid");
        }
        String deviceNum = str(device, "deviceNum");
        switch (endpoint) {
            case "user/brand/login.do": return login(device, params);
            case "area/trans/hotList.do": return ok(areaList(filterAreas("multi")));
            case "area/hot/display/v2.do": return ok(areaList(hotAreas(deviceNum)));
            case "area/continent/list.do": return ok(continents());
            case "area/getAreaDetail.do": return ok(allLocations());
            case "area/getComboList.do":
            case "area/getComboList/v2.do": return locationDetail(params.get("areaId"));
            case "area/getAreaNoNetBuyList.do": return ok(seed.get("noNetBuyMccs"));
            case "area/getSupportVoiceSmsList.do": return ok(areaList(voiceSmsAreas()));
            case "system/getConfig.do": return systemConfig(params.get("key"));
            case "banner/list.do": return bannerList();
            case "combo/recommend.do": return ok(recommend(params.get("mccs")));
            case "combo/detail.do": return comboDetail(params.get("comboId"));
            case "combo/priceDays/get.do": return priceDays(params.get("comboId"));
            case "coupon/getAvailableCount.do": return coupon("availableCount", seed.get("couponAvailableCount"));
            case "coupon/getJumpUrl.do": return coupon("jumpUrl", seed.get("couponJumpUrl"));
            case "user/order/purchase.do": return purchase(deviceNum, params);
            case "user/order/queryOrderInfo.do": return queryOrderInfo(deviceNum, params.get("orderNum"));
            case "user/order/getPayStatus.do": return payStatus(deviceNum, params.get("orderNum"));
            case "user/order/free/get.do": return freeOrder(deviceNum, params);
            case "seed_num/handle.do": return pilotOrder(device, params.get("mcc"));
            case "user/orderList.do": return orderList(deviceNum, params, false);
            case "user/history/order.do": return orderList(deviceNum, params, true);
            case "user/order/detail.do": return orderDetail(deviceNum, params.get("orderNum"));
            case "function.do": return imsi(deviceNum, params.get("data"));
            case "user/order/active.do":
            case "seed_num/active.do": return activate(deviceNum, params.get("orderNum"));
            case "user/order/finish.do": return finish(deviceNum, params.get("orderNum"));
            case "user/order/refund/apply.do": return refund(deviceNum, params.get("orderNum"));
            case "user/order/updateTrafficUsed.do": return trafficUsed(deviceNum, params);
            case "user/order/syncUsage.do": return syncUsage(deviceNum, params.get("orderNum"));
            case "user/order/buyNetType/update.do": return ok(null);
            case "user/order/review/get.do": return getReview(deviceNum, params.get("orderNum"));
            case "user/order/review/add.do": return addReview(deviceNum, params);
            case "invoice/order/list.do": return invoiceOrders(deviceNum, params);
            case "invoice/single/verify.do": return verifyInvoice(deviceNum, Collections.singletonList(params.get("orderNum")), true);
            case "invoice/batch/verify.do": return verifyInvoice(deviceNum, splitList(params.get("orderNumList")), false);
            case "invoice/history/list.do": return invoiceHistory(deviceNum, params);
            case "invoice/detail.do": return invoiceDetail(deviceNum, params.get("invoiceId"));
            // The real-name public key comes from an RSA pair made fresh when this server starts,
            // so it changes on every run; the uploads it protects are only stored by realName and
            // never decrypted here.
            case "user/getRealNamKey.do": return ok(new com.google.gson.JsonPrimitive(
                    Base64.getEncoder().encodeToString(realNameKeys.getPublic().getEncoded())));
            case "user/realName.do": return realName(device, params);
            case "log/client/report.do": return logReport(deviceNum, params);
            default: return fail(RET_NOT_FOUND, "unknown endpoint " + endpoint);
        }
    }

    // ------------------------------------------------------------------ devices

    /**
     * A phone registering again (no device number kept, or one the server does not know) gets its
     * device back: the phone is known by the device port its register request reports.
     */
    private JsonObject register(Map<String, String> params) {
        String deviceNum = params.get("deviceNum");
        JsonObject device = deviceNum == null ? null : devices.get(deviceNum);
        String port = params.getOrDefault("devicePort", "");
        for (JsonObject known : devices.values()) {
            if (device == null && !port.isEmpty() && str(known, "devicePort").equals(port)) {
                device = known;
                deviceNum = str(known, "deviceNum");
            }
        }
        if (device == null) {
            deviceNum = "D" + System.currentTimeMillis() + sequence.incrementAndGet();
            device = new JsonObject();
            device.addProperty("deviceNum", deviceNum);
            device.addProperty("registerTime", System.currentTimeMillis());
            device.addProperty("pilotUsed", 0);
            devices.put(deviceNum, device);
        }
        for (String key : new String[]{"lte", "umts", "nr", "devicePort"}) {
            if (params.containsKey(key)) {
                device.addProperty(key, params.get(key));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("deviceNum", deviceNum);
        data.addProperty("hasHongKongRealName", device.has("realNameIdType"));
        data.addProperty("hasModeFreeCombo", !device.has("freeOrderNum"));
        return ok(data);
    }

    /** The device's secret, made on its first request and kept, so requests signed at the same time agree. */
    private JsonObject issueSecret(JsonObject device) {
        if (!device.has("secret")) {
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            StringBuilder secret = new StringBuilder();
            for (byte b : bytes) {
                secret.append(String.format("%02x", b & 0xFF));
            }
            device.addProperty("secret", secret.toString());
        }
        JsonObject data = new JsonObject();
        data.add("secret", device.get("secret"));
        return ok(data);
    }

    private JsonObject login(JsonObject device, Map<String, String> params) {
        // Sign-in service stand-in: the account is taken as given and kept with the device.
        device.addProperty("openId", params.getOrDefault("openId", ""));
        return ok(null);
    }

    // ------------------------------------------------------------------ catalogue

    private List<JsonObject> areas() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("areas")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject area(String areaId) {
        for (JsonObject a : areas()) {
            if (str(a, "areaId").equals(areaId)) {
                return a;
            }
        }
        return null;
    }

    private List<JsonObject> combos() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("combos")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject combo(String comboId) {
        for (JsonObject c : combos()) {
            if (str(c, "comboId").equals(comboId)) {
                return c;
            }
        }
        return null;
    }

    private List<JsonObject> filterAreas(String flag) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : areas()) {
            if (a.has(flag) && a.get(flag).getAsBoolean()) {
                list.add(a);
            }
        }
        return list;
    }

    private List<JsonObject> hotAreas(String deviceNum) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : filterAreas("hot")) {
            JsonObject copy = a.deepCopy();
            boolean bought = false;
            for (JsonObject o : ordersOf(deviceNum)) {
                bought |= str(o, "areaId").equals(str(a, "areaId")) && o.get("payStatus").getAsInt() == 2;
            }
            copy.addProperty("boughtFlag", bought);
            list.add(copy);
        }
        return list;
    }

    private List<JsonObject> voiceSmsAreas() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : areas()) {
            if (a.has("voiceSms")) {
                JsonObject copy = a.deepCopy();
                JsonObject vs = a.getAsJsonObject("voiceSms");
                for (String key : vs.keySet()) {
                    copy.add(key, vs.get(key));
                }
                copy.remove("voiceSms");
                list.add(copy);
            }
        }
        return list;
    }

    private JsonObject areaList(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject a : list) {
            JsonObject item = a.deepCopy();
            item.addProperty("miniPrice", miniPrice(str(a, "areaId")));
            item.addProperty("pinyin", str(a, "areaPinyin"));
            array.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("areaList", array);
        return data;
    }

    private int miniPrice(String areaId) {
        int min = Integer.MAX_VALUE;
        for (JsonObject c : combos()) {
            if (str(c, "areaId").equals(areaId)) {
                min = Math.min(min, c.get("promotionPrice").getAsInt());
            }
        }
        return min == Integer.MAX_VALUE ? 0 : min;
    }

    private JsonArray allLocations() {
        JsonArray array = new JsonArray();
        for (JsonObject a : areas()) {
            JsonObject item = a.deepCopy();
            item.addProperty("miniPrice", miniPrice(str(a, "areaId")));
            array.add(item);
        }
        return array;
    }

    private JsonArray continents() {
        JsonArray array = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("continents")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("continent", c.get("continent"));
            item.add("newContinent", c.has("newContinent") ? c.get("newContinent") : new com.google.gson.JsonPrimitive(false));
            JsonArray list = new JsonArray();
            for (JsonObject a : areas()) {
                if (str(a, "continent").equals(str(c, "continent"))) {
                    JsonObject copy = a.deepCopy();
                    copy.addProperty("miniPrice", miniPrice(str(a, "areaId")));
                    list.add(copy);
                }
            }
            item.add("areaList", list);
            array.add(item);
        }
        return array;
    }

    private JsonObject comboView(JsonObject c) {
        JsonObject view = c.deepCopy();
        JsonObject a = area(str(c, "areaId"));
        if (a != null) {
            view.addProperty("areaName", str(a, "areaName"));
            view.addProperty("areaLogoUrl", str(a, "logoUrl"));
            view.addProperty("mcc", str(a, "mcc"));
        }
        view.addProperty("miniPrice", String.valueOf(c.get("promotionPrice").getAsInt()));
        view.add("directedApps", directedApps(c));
        return view;
    }

    private JsonArray directedApps(JsonObject combo) {
        JsonArray result = new JsonArray();
        if (!combo.has("directedAppIds")) {
            return result;
        }
        JsonObject apps = seed.getAsJsonObject("directedApps");
        for (JsonElement id : combo.getAsJsonArray("directedAppIds")) {
            if (apps.has(id.getAsString())) {
                result.add(apps.get(id.getAsString()));
            }
        }
        return result;
    }

    private JsonObject locationDetail(String areaId) {
        JsonObject a = area(areaId == null ? "" : areaId);
        if (a == null) {
            return fail(RET_NOT_FOUND, "no such area");
        }
        JsonObject data = new JsonObject();
        data.add("areaId", a.get("areaId"));
        data.add("areaName", a.get("areaName"));
        data.add("logoUrl", a.get("logoUrl"));
        data.add("coverUrl", a.get("coverUrl"));
        JsonArray list = new JsonArray();
        for (JsonObject c : combos()) {
            if (str(c, "areaId").equals(areaId)) {
                list.add(comboView(c));
            }
        }
        data.add("comboList", list);
        return ok(data);
    }

    private JsonObject comboDetail(String comboId) {
        JsonObject c = combo(comboId == null ? "" : comboId);
        return c == null ? fail(RET_NOT_FOUND, "no such combo") : ok(comboView(c));
    }

    private JsonArray recommend(String mccs) {
        JsonArray list = new JsonArray();
        for (JsonObject c : combos()) {
            JsonObject a = area(str(c, "areaId"));
            if (a != null && mccs != null && !mccs.isEmpty()
                    && (mccs.contains(str(a, "mcc")) || str(a, "mcc").contains(mccs))) {
                list.add(comboView(c));
            }
        }
        if (list.size() == 0) {
            for (JsonObject c : combos()) {
                if (c.has("recommend") && c.get("recommend").getAsBoolean()) {
                    list.add(comboView(c));
                }
            }
        }
        return list;
    }

    /** Price of a number of days: the bulk discount row for those days, else the day price times days. */
    private int[] price(JsonObject c, int days) {
        if (c.has("bulkDiscount")) {
            for (JsonElement e : c.getAsJsonArray("bulkDiscount")) {
                JsonObject row = e.getAsJsonObject();
                if (row.get("purchasedDays").getAsInt() == days) {
                    return new int[]{row.get("normalPrice").getAsInt(), row.get("reducedPrice").getAsInt()};
                }
            }
        }
        int perDay = c.get("promotionPrice").getAsInt();
        int normal = c.get("normalPrice").getAsInt();
        int multiplier = c.get("comboType").getAsInt() == 1 ? days : 1;
        return new int[]{normal * multiplier, perDay * multiplier};
    }

    private JsonObject priceDays(String comboId) {
        JsonObject c = combo(comboId == null ? "" : comboId);
        if (c == null) {
            return fail(RET_NOT_FOUND, "no such combo");
        }
        JsonArray list = new JsonArray();
        int min = c.get("minDays").getAsInt();
        int max = c.get("maxDays").getAsInt();
        for (int days = min; days <= max; days++) {
            int[] p = price(c, days);
            JsonObject row = new JsonObject();
            row.addProperty("purchasedDays", days);
            row.addProperty("normalPrice", p[0]);
            row.addProperty("reducedPrice", p[1]);
            row.add("currency", c.get("currency"));
            list.add(row);
        }
        return ok(list);
    }

    private JsonObject systemConfig(String key) {
        JsonObject config = seed.getAsJsonObject("config");
        if (key == null || !config.has(key)) {
            return fail(RET_NOT_FOUND, "no such config");
        }
        return ok(config.get(key));
    }

    private JsonObject bannerList() {
        JsonObject data = new JsonObject();
        data.add("bannerList", seed.get("banners"));
        return ok(data);
    }

    private static JsonObject coupon(String key, JsonElement value) {
        JsonObject data = new JsonObject();
        data.add(key, value);
        return ok(data);
    }

    // ------------------------------------------------------------------ orders

    private List<JsonObject> ordersOf(String deviceNum) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (str(o, "deviceNum").equals(deviceNum)) {
                list.add(o);
            }
        }
        return list;
    }

    private JsonObject orderOf(String deviceNum, String orderNum) {
        JsonObject o = orderNum == null ? null : orders.get(orderNum);
        return o != null && str(o, "deviceNum").equals(deviceNum) ? o : null;
    }

    private JsonObject newOrder(String deviceNum, JsonObject c, int days, int payAmount, int normal) {
        long now = System.currentTimeMillis();
        String orderNum = "O" + now + sequence.incrementAndGet();
        JsonObject a = area(str(c, "areaId"));
        JsonObject o = new JsonObject();
        o.addProperty("deviceNum", deviceNum);
        o.addProperty("orderNum", orderNum);
        o.add("comboId", c.get("comboId"));
        o.add("comboType", c.get("comboType"));
        o.add("comboName", c.get("comboName"));
        o.add("shortDesc", c.get("shortDesc"));
        o.add("comboDesc", c.get("shortDesc"));
        o.add("areaId", c.get("areaId"));
        o.add("areaType", a != null && a.has("areaType") ? a.get("areaType") : new com.google.gson.JsonPrimitive(1));
        o.addProperty("areaName", a == null ? "" : str(a, "areaName"));
        o.addProperty("areaLogoUrl", a == null ? "" : str(a, "logoUrl"));
        o.addProperty("mcc", a == null ? "" : str(a, "mcc"));
        o.add("currency", c.get("currency"));
        o.add("trafficAmount", c.get("trafficAmount"));
        o.addProperty("trafficUsed", 0);
        o.addProperty("quantity", days);
        o.addProperty("unitPrice", c.get("promotionPrice").getAsInt());
        o.addProperty("payAmount", payAmount);
        o.addProperty("discountAmount", Math.max(0, normal - payAmount));
        o.addProperty("orderTime", now);
        o.addProperty("orderStatus", 0);
        o.addProperty("payStatus", 0);
        o.addProperty("refundStatus", 0);
        o.addProperty("resourceStatus", 0);
        o.addProperty("resourceType", "NORMAL");
        o.addProperty("expireType", 1);
        o.addProperty("expireTime", now + 180 * DAY);
        o.add("activeDueTime", o.get("expireTime"));
        // not enabled yet: no end of use (activate sets it); a day plan lasts the days bought, others their own days
        o.addProperty("dueTime", NEVER_EXPIRE_TIME);
        o.addProperty("validDays", c.get("comboType").getAsInt() == 1 ? days : parseInt(str(c, "validDays"), days));
        o.addProperty("reviewFlag", 0);
        o.addProperty("isRedTeaOrder", false);
        o.addProperty("isExpiatoryOrder", false);
        o.add("limitSpeed", c.has("limitSpeed") ? c.get("limitSpeed") : new com.google.gson.JsonPrimitive(0));
        o.add("limitReminder", c.has("limitReminder") ? c.get("limitReminder") : new com.google.gson.JsonPrimitive(""));
        for (String key : new String[]{"limitType", "limitSpeedMaximum", "limitReminderPercentage"}) {
            if (c.has(key)) {
                o.add(key, c.get(key));
            }
        }
        o.add("directedApps", directedApps(c));
        if (c.has("voiceList")) {
            o.add("voiceList", c.get("voiceList"));
            o.add("smsList", c.get("smsList"));
            o.add("voiceCoverageAreaDesc", c.get("voiceCoverageAreaDesc"));
            o.add("smsCoverageAreaDesc", c.get("smsCoverageAreaDesc"));
        }
        orders.put(orderNum, o);
        return o;
    }

    /** An order that costs nothing is settled at once and its card resources are ready. */
    private static void markPaid(JsonObject o) {
        o.addProperty("payStatus", 2);
        o.addProperty("orderStatus", 2);
        o.addProperty("resourceStatus", 1);
        o.addProperty("payTime", System.currentTimeMillis());
    }

    private JsonObject purchaseData(JsonObject o) {
        JsonObject c = combo(str(o, "comboId"));
        JsonObject data = new JsonObject();
        data.add("orderNum", o.get("orderNum"));
        data.add("comboName", o.get("comboName"));
        data.add("payAmount", o.get("payAmount"));
        data.addProperty("orderStock", c != null && c.has("orderStock") ? c.get("orderStock").getAsInt() : 1);
        data.addProperty("notifyUrl", baseUrl() + "pay/notify.do");
        data.addProperty("signatureNew", sign(payFields(o), str(devices.get(str(o, "deviceNum")), "secret")));
        data.addProperty("walletPayType", c != null && c.has("walletPay") && c.get("walletPay").getAsBoolean());
        JsonObject wallet = new JsonObject();
        // The cashier fields are placeholders made on the spot: a fixed app id and a SHA-256 over
        // the pay fields with no secret. No route in handleApi ever marks a priced order paid;
        // only markPaid does that, and it is called just for zero-price purchases, free plans and
        // pilot orders.
        wallet.addProperty("appId", "stub-cashier");
        wallet.addProperty("bizContent", new Gson().toJson(payFields(o)));
        wallet.addProperty("method", "pay");
        wallet.addProperty("version", "1.0");
        wallet.addProperty("signType", "SHA256");
        wallet.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        wallet.addProperty("sign", sign(payFields(o), ""));
        data.add("walletPayInfo", wallet);
        return data;
    }

    private static Map<String, String> payFields(JsonObject o) {
        Map<String, String> fields = new HashMap<>();
        fields.put("orderNum", str(o, "orderNum"));
        fields.put("payAmount", str(o, "payAmount"));
        fields.put("comboName", str(o, "comboName"));
        return fields;
    }

    private JsonObject purchase(String deviceNum, Map<String, String> params) {
        JsonObject c = combo(params.getOrDefault("comboId", ""));
        if (c == null) {
            return fail(RET_NOT_FOUND, "no such combo");
        }
        int days = parseInt(params.get("quantity"), Math.max(1, c.get("minDays").getAsInt()));
        // only a plan sold by the day (maxDays > 0) has a range of days; others are bought once
        if (c.get("maxDays").getAsInt() > 0 && (days < c.get("minDays").getAsInt() || days > c.get("maxDays").getAsInt())) {
            return fail(RET_BAD_PARAM, "days out of range");
        }
        JsonObject device = devices.get(deviceNum);
        if (c.has("needRealName") && c.get("needRealName").getAsBoolean() && !device.has("realNameIdType")) {
            return fail(RET_REAL_NAME_NEEDED, "real-name record needed for this plan");
        }
        int[] p = price(c, days);
        JsonObject o = newOrder(deviceNum, c, days, p[1], p[0]);
        o.addProperty("orderOrigin", params.getOrDefault("orderOrigin", ""));
        if (p[1] == 0) {
            markPaid(o);
        }
        return ok(purchaseData(o));
    }

    private JsonObject queryOrderInfo(String deviceNum, String orderNum) {
        JsonObject o = orderOf(deviceNum, orderNum);
        if (o == null) {
            return fail(RET_NOT_FOUND, "no such order");
        }
        if (o.get("payStatus").getAsInt() == 2) {
            return fail(RET_STATE, "order already paid");
        }
        return ok(purchaseData(o));
    }

    private JsonObject payStatus(String deviceNum, String orderNum) {
        JsonObject o = orderOf(deviceNum, orderNum);
        if (o == null) {
            return fail(RET_NOT_FOUND, "no such order");
        }
        JsonObject data = new JsonObject();
        data.add("orderStatus", o.get("orderStatus"));
        data.add("payStatus", o.get("payStatus"));
        data.add("refundStatus", o.get("refundStatus"));
        return ok(data);
    }

    private JsonObject freeOrder(String deviceNum, Map<String, String> params) {
        JsonObject device = devices.get(deviceNum);
        if (device.has("freeOrderNum")) {
            return fail(RET_STATE, "free plan already taken");
        }
        JsonObject c = combo(params.getOrDefault("comboId", ""));
        if (c == null || c.get("comboType").getAsInt() != 0) {
            return fail(RET_NOT_FOUND, "no such free combo");
        }
        JsonObject o = newOrder(deviceNum, c, parseInt(params.get("quantity"), 1), 0, 0);
        markPaid(o);
        device.addProperty("freeOrderNum", str(o, "orderNum"));
        JsonObject data = new JsonObject();
        data.add("orderNum", o.get("orderNum"));
        data.addProperty("vendorId", 0);
        return ok(data);
    }

    private JsonObject pilotOrder(JsonObject device, String mcc) {
        JsonObject pilot = seed.getAsJsonObject("pilot");
        int used = device.get("pilotUsed").getAsInt();
        int times = pilot.get("times").getAsInt();
        if (used >= times) {
            return fail(RET_NO_TRIAL, "no trial times left");
        }
        JsonObject c = combo(str(pilot, "comboId"));
        JsonObject o = newOrder(str(device, "deviceNum"), c, 1, 0, 0);
        markPaid(o);
        if (mcc != null) {
            o.addProperty("mcc", mcc);
            for (JsonObject a : areas()) {
                if (str(a, "mcc").equals(mcc)) {
                    o.add("areaId", a.get("areaId"));
                    o.addProperty("areaName", str(a, "areaName"));
                    o.addProperty("areaLogoUrl", str(a, "logoUrl"));
                }
            }
        }
        device.addProperty("pilotUsed", used + 1);
        JsonObject data = new JsonObject();
        data.add("orderNum", o.get("orderNum"));
        data.addProperty("hasMoreTimes", used + 1 < times);
        return ok(data);
    }

    /** Current orders: not expired, refunded or deleted; history: those. Pages count from 1 (0 is read as 1). */
    private JsonObject orderList(String deviceNum, Map<String, String> params, boolean history) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : ordersOf(deviceNum)) {
            int status = o.get("orderStatus").getAsInt();
            boolean ended = status == 4 || status == 7 || status == 8;
            if (ended == history) {
                list.add(view(o));
            }
        }
        Collections.reverse(list);
        int pageNum = Math.max(1, parseInt(params.get("pageNum"), 1));
        int pageSize = Math.max(1, parseInt(params.get("pageSize"), 10));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(list.size(), pageNum * pageSize); i++) {
            page.add(list.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("orderList", page);
        data.addProperty("pageNum", String.valueOf(pageNum));
        data.addProperty("pageSize", pageSize);
        data.addProperty("isTest", isTester(deviceNum));
        return ok(data);
    }

    /** Whether seed.json's testers list the device's port. */
    private boolean isTester(String deviceNum) {
        return seed.getAsJsonArray("testers").contains(devices.get(deviceNum).get("devicePort"));
    }

    private static JsonObject view(JsonObject o) {
        JsonObject copy = o.deepCopy();
        copy.remove("deviceNum");
        copy.remove("imsi");
        return copy;
    }

    private JsonObject orderDetail(String deviceNum, String orderNum) {
        JsonObject o = orderOf(deviceNum, orderNum);
        if (o == null) {
            return fail(RET_NOT_FOUND, "no such order");
        }
        JsonObject comboInfo = new JsonObject();
        for (String key : new String[]{"areaLogoUrl", "areaName", "comboId", "comboName", "comboType", "directedApps",
                "shortDesc", "trafficAmount"}) {
            comboInfo.add(key, o.get(key));
        }
        JsonObject c = combo(str(o, "comboId"));
        comboInfo.addProperty("richDesc", c != null && c.has("richDesc") ? str(c, "richDesc") : "");
        JsonObject orderInfo = new JsonObject();
        for (String key : new String[]{"activeDueTime", "activeTime", "comboId", "currency", "discountAmount", "dueTime",
                "orderNum", "orderStatus", "orderTime", "payAmount", "payStatus", "payTime", "quantity", "refundTime",
                "resourceStatus", "reviewFlag", "trafficUsed", "unitPrice"}) {
            if (o.has(key)) {
                orderInfo.add(key, o.get(key));
            }
        }
        JsonObject data = new JsonObject();
        data.add("comboInfo", comboInfo);
        data.add("orderInfo", orderInfo);
        data.addProperty("isTest", isTester(deviceNum));
        data.addProperty("isRedTeaOrder", false);
        data.addProperty("isExpiatoryOrder", false);
        data.addProperty("redTeaH5Url", "");
        return ok(data);
    }

    /**
     * function.do carries the soft-SIM's query ("action=getimsi&orderNum=...") encrypted with the
     * device's card key. With that key the server reads the order asked for; without it the
     * profile goes to the device's newest order with card resources (ready or active) that has
     * none yet, else to its newest such order. Each order keeps the profile it was given; its Ki
     * goes out wrapped with the device key (IV + AES/CBC/PKCS5, Base64), as the soft-SIM unwraps it.
     */
    private JsonObject imsi(String deviceNum, String data) {
        String query = unwrap(data);
        if (query != null) {
            JsonObject asked = orderOf(deviceNum, parseForm(query.trim()).get("orderNum"));
            if (asked == null) {
                return fail(RET_NOT_FOUND, "no such order");
            }
            int status = asked.get("orderStatus").getAsInt();
            if (status != 2 && status != 3 && status != 9) {
                return fail(RET_STATE, "order has no card resources");
            }
            return ok(profileReply(asked));
        }
        JsonObject target = null;
        JsonObject withoutProfile = null;
        for (JsonObject o : ordersOf(deviceNum)) {
            int status = o.get("orderStatus").getAsInt();
            if (status == 2 || status == 3 || status == 9) {
                target = o;
                if (!o.has("imsi")) {
                    withoutProfile = o;
                }
            }
        }
        if (withoutProfile != null) {
            target = withoutProfile;
        }
        if (target == null) {
            return fail(RET_STATE, "no order with card resources");
        }
        return ok(profileReply(target));
    }

    private JsonObject profile(JsonObject o) {
        JsonObject card = seed.getAsJsonObject("card");
        long n = sequence.incrementAndGet();
        JsonObject p = new JsonObject();
        // Card profiles are made up here from the seed's prefixes plus the shared sequence
        // counter, with a random Ki and OPc for each order, so they are test values and not
        // subscriber credentials an operator issued.
        p.addProperty("imsi", str(card, "imsiPrefix") + String.format("%010d", n % 10000000000L));
        p.addProperty("iccid", str(card, "iccidPrefix") + String.format("%011d", n % 100000000000L));
        p.addProperty("msisdn", str(card, "msisdnPrefix") + String.format("%08d", n % 100000000L));
        p.addProperty("kiHex", randomHex(16));
        p.addProperty("opc", randomHex(16));
        p.addProperty("acc", "0001");
        p.addProperty("rat", 0);
        p.addProperty("encryptionMode", 0);
        p.addProperty("allowCallChinaMainland", 0);
        p.add("apn", card.get("apn"));
        p.add("spn", card.get("spn"));
        JsonObject cosTypes = card.getAsJsonObject("cosTypeByCombo");
        p.add("cosType", cosTypes.has(str(o, "comboId")) ? cosTypes.get(str(o, "comboId")) : card.get("cosType"));
        p.add("simtype", card.get("simtype"));
        String plmn = str(card, "imsiPrefix").substring(0, 5);
        p.addProperty("rplmn", plmn);
        JsonArray plmns = new JsonArray();
        plmns.add(plmn);
        p.add("hplmns", plmns);
        p.add("ehplmns", plmns.deepCopy());
        p.add("oplmns", new JsonArray());
        p.add("fplmns", new JsonArray());
        JsonObject carrier = new JsonObject();
        carrier.add("smspConfigList", card.has("smspConfigList") ? card.get("smspConfigList") : new JsonArray());
        p.add("carrierConfig", carrier);
        JsonObject addition = new JsonObject();
        // COS mode (cosType "2"): the daemon reads the card's profile from the cipher text; here it is plain JSON
        JsonObject cos = new JsonObject();
        for (String key : new String[] {"imsi", "iccid", "kiHex", "opc", "acc", "msisdn", "spn", "apn"}) {
            cos.add(key.equals("kiHex") ? "ki" : key, p.get(key));
        }
        cos.addProperty("hplmn", plmn);
        addition.addProperty("cosCipherText", "2".equals(str(p, "cosType")) ? cos.toString() : randomHex(32));
        addition.addProperty("cosToken", randomHex(16));
        p.add("addition", addition);
        return p;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02X", x & 0xFF));
        }
        return hex.toString();
    }

    private JsonObject profileReply(JsonObject order) {
        if (!order.has("imsi")) {
            order.add("imsi", profile(order));
        }
        JsonObject reply = order.getAsJsonObject("imsi").deepCopy();
        String kiHex = str(reply, "kiHex");
        reply.remove("kiHex");
        reply.addProperty("ki", wrap(kiHex));
        return reply;
    }

    private byte[] key() {
        Supplier<byte[]> supplier = deviceKey;
        byte[] key = supplier == null ? null : supplier.get();
        return key != null && key.length == 16 ? key : null;
    }

    /** Ki for the device: wrapped with its card key when the server has that key, else as hex. */
    private String wrap(String kiHex) {
        byte[] key = key();
        if (key == null) {
            return kiHex;
        }
        try {
            byte[] plain = new byte[kiHex.length() / 2];
            for (int i = 0; i < plain.length; i++) {
                plain[i] = (byte) Integer.parseInt(kiHex.substring(2 * i, 2 * i + 2), 16);
            }
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain);
            byte[] out = new byte[16 + body.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The soft-SIM's encrypted query in plain text, or null without the device key or on failure. */
    private String unwrap(String data) {
        byte[] key = key();
        if (key == null || data == null || data.isEmpty()) {
            return null;
        }
        try {
            byte[] pack = Base64.getMimeDecoder().decode(data);
            if (pack.length < 32) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(pack, 0, 16));
            return new String(cipher.doFinal(pack, 16, pack.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LOG.warning("function.do query unreadable: " + e);
            return null;
        }
    }

    private JsonObject activate(String deviceNum, String orderNum) {
        JsonObject o = orderOf(deviceNum, orderNum);
        if (o == null) {
            return fail(RET_NOT_FOUND, "no such order");
        }
        int status = o.get("orderStatus").getAsInt();
        if (status == 2 || status == 9) {
            long now = System.currentTimeMillis();
            int days = o.get("validDays").getAsInt();
            o.addProperty("orderStatus", 3);
            o.addProperty("activeTime", now);
            o.addProperty("dueTime", now + days * DAY);
            o.addProperty("activeDueTime", now + days * DAY);
            o.addProperty("expireType", 2);
        } else if (status != 3) {
            return fail(RET_STATE, "order cannot be activated");
        }
        JsonObject data = new JsonObject();
        data.add("dueTime", o.get("dueTime"));
        return ok(data);
    }

    private JsonObject finish(String deviceNum, String orderNum) {
        JsonObject o = orderOf(deviceNum, orderNum);
        if (o == null) {
            return fail(RET_NOT_FOUND, "no such order");
        }
        if (o.get("orderStatus").getAsInt() == 4) {
            return fail(RET_ALREADY_FINISHED, "order already finished");
        }
        o.addProperty("orderStatus", 4);
        return ok(null);
    }

    private JsonObject refund(String deviceNum, String orderNum) {
        JsonObject o = orderOf(deviceNum, orderNum);
        if (o == null) {
            return fail(RET_NOT_FOUND, "no such order");
        }
        int status = o.get("orderStatus").getAsInt();
        if (o.get("payStatus").getAsInt() != 2 || !(status == 1 || status == 2 || status == 5)) {
            return fail(RET_STATE, "order cannot be refunded");
        }
        o.addProperty("orderStatus", 6);
        o.addProperty("refundStatus", 1);
        o.addProperty("refundTime", System.currentTimeMillis());
        return ok(null);
    }

    private JsonObject trafficUsed(String deviceNum, Map<String, String> params) {
        JsonObject o = orderOf(deviceNum, params.get("orderNum"));
        if (o == null) {
            return fail(RET_NOT_FOUND, "no such order");
        }
        int used = Math.max(o.get("trafficUsed").getAsInt(), parseInt(params.get("trafficUsed"), 0));
        o.addProperty("trafficUsed", used);
        JsonObject data = new JsonObject();
        data.addProperty("vendorTrafficUsed", used);
        return ok(data);
    }

    private JsonObject syncUsage(String deviceNum, String orderNum) {
        JsonObject o = orderOf(deviceNum, orderNum);
        if (o == null) {
            return fail(RET_NOT_FOUND, "no such order");
        }
        JsonObject data = new JsonObject();
        data.add("voiceList", o.has("voiceList") ? o.get("voiceList") : new JsonArray());
        data.add("smsList", o.has("smsList") ? o.get("smsList") : new JsonArray());
        return ok(data);
    }

    // ------------------------------------------------------------------ reviews

    private JsonObject getReview(String deviceNum, String orderNum) {
        if (orderOf(deviceNum, orderNum) == null) {
            return fail(RET_NOT_FOUND, "no such order");
        }
        JsonObject review = reviews.get(orderNum);
        return ok(review == null ? JsonNull.INSTANCE : review);
    }

    private JsonObject addReview(String deviceNum, Map<String, String> params) {
        JsonObject o = orderOf(deviceNum, params.get("orderNum"));
        if (o == null) {
            return fail(RET_NOT_FOUND, "no such order");
        }
        int star = parseInt(params.get("star"), 0);
        if (star < 1 || star > 5) {
            return fail(RET_BAD_PARAM, "star out of range");
        }
        JsonObject review = new JsonObject();
        review.add("orderId", o.get("orderNum"));
        review.addProperty("star", star);
        review.addProperty("content", params.getOrDefault("content", ""));
        review.addProperty("reviewType", params.getOrDefault("reviewType", ""));
        review.addProperty("reviewTime", System.currentTimeMillis());
        reviews.put(str(o, "orderNum"), review);
        o.addProperty("reviewFlag", 1);
        return ok(null);
    }

    // ------------------------------------------------------------------ invoices

    private boolean invoiced(String orderNum) {
        for (JsonObject inv : invoices) {
            if (inv.getAsJsonArray("orderNums").contains(new com.google.gson.JsonPrimitive(orderNum))) {
                return true;
            }
        }
        return false;
    }

    private static boolean invoiceable(JsonObject o) {
        return o.get("payStatus").getAsInt() == 2 && o.get("payAmount").getAsInt() > 0
                && o.get("orderStatus").getAsInt() != 6 && o.get("orderStatus").getAsInt() != 7;
    }

    private JsonObject invoiceOrders(String deviceNum, Map<String, String> params) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : ordersOf(deviceNum)) {
            if (invoiceable(o) && !invoiced(str(o, "orderNum"))) {
                JsonObject item = new JsonObject();
                item.add("comboName", o.get("comboName"));
                item.add("orderNum", o.get("orderNum"));
                item.add("orderTime", o.get("orderTime"));
                item.add("payAmount", o.get("payAmount"));
                list.add(item);
            }
        }
        int pageNum = Math.max(1, parseInt(params.get("pageNum"), 1));
        int pageSize = Math.max(1, parseInt(params.get("pageSize"), 10));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(list.size(), pageNum * pageSize); i++) {
            page.add(list.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("invoiceOrderList", page);
        data.addProperty("pageNum", pageNum);
        data.addProperty("pageSize", pageSize);
        return ok(data);
    }

    /** Checks the orders; when all can be invoiced an invoice application is kept and its form URL returned. */
    private JsonObject verifyInvoice(String deviceNum, List<String> orderNums, boolean single) {
        JsonArray notInvoiceable = new JsonArray();
        boolean anyInvoiced = false;
        int total = 0;
        for (String orderNum : orderNums) {
            JsonObject o = orderOf(deviceNum, orderNum);
            if (o == null || !invoiceable(o)) {
                notInvoiceable.add(orderNum);
            } else if (invoiced(orderNum)) {
                anyInvoiced = true;
            } else {
                total += o.get("payAmount").getAsInt();
            }
        }
        boolean can = notInvoiceable.size() == 0 && !anyInvoiced && !orderNums.isEmpty();
        JsonObject data = new JsonObject();
        data.addProperty("isCanInvoice", can);
        data.addProperty("isInvoiced", anyInvoiced);
        // The invoice service is imitated by a fixed app id and a form address taken from
        // seed.json plus the invoice id; no outside invoicing takes place, and the kept
        // application simply stays at status 1.
        data.addProperty("appId", "stub-invoice");
        data.addProperty("callBackUrl", baseUrl() + "invoice/callback.do");
        data.addProperty("errorMsg", can ? "" : "orders cannot be invoiced");
        if (can) {
            JsonObject inv = new JsonObject();
            long id = sequence.incrementAndGet();
            inv.addProperty("invoiceId", id);
            inv.addProperty("deviceNum", deviceNum);
            JsonArray nums = new JsonArray();
            for (String n : orderNums) {
                nums.add(n);
            }
            inv.add("orderNums", nums);
            inv.addProperty("invoiceStatus", 1);
            inv.addProperty("applyInvoiceTime", System.currentTimeMillis());
            inv.addProperty("invoicePrice", total);
            inv.addProperty("invoiceSerialNo", "INV" + id);
            inv.addProperty("model", single ? 1 : 2);
            invoices.add(inv);
            data.addProperty("jumpUrl", str(seed, "invoiceFormUrl") + "?invoiceId=" + id);
            data.addProperty("invoiceSerialNo", "INV" + id);
            data.addProperty("payOrderNo", orderNums.get(0));
        } else {
            data.addProperty("jumpUrl", "");
        }
        data.addProperty("model", single ? 1 : 2);
        data.add("notInvoiceOrderNoList", notInvoiceable);
        JsonArray checked = new JsonArray();
        for (String n : orderNums) {
            checked.add(n);
        }
        data.add("orders", checked);
        return ok(data);
    }

    private JsonObject invoiceHistory(String deviceNum, Map<String, String> params) {
        JsonArray list = new JsonArray();
        for (JsonObject inv : invoices) {
            if (str(inv, "deviceNum").equals(deviceNum)) {
                JsonObject item = inv.deepCopy();
                item.remove("deviceNum");
                item.remove("orderNums");
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("invoiceHistoryInfoVOList", list);
        data.addProperty("pageNum", Math.max(1, parseInt(params.get("pageNum"), 1)));
        data.addProperty("pageSize", parseInt(params.get("pageSize"), 10));
        return ok(data);
    }

    private JsonObject invoiceDetail(String deviceNum, String invoiceId) {
        for (JsonObject inv : invoices) {
            if (str(inv, "deviceNum").equals(deviceNum) && str(inv, "invoiceId").equals(invoiceId)) {
                JsonObject data = new JsonObject();
                data.addProperty("jumpUrl", str(seed, "invoiceFormUrl") + "?invoiceId=" + invoiceId);
                return ok(data);
            }
        }
        return fail(RET_NOT_FOUND, "no such invoice");
    }

    // ------------------------------------------------------------------ real name, logs

    /** Keeps the upload as sent (photo data and its key stay encrypted); complete uploads are accepted. */
    private JsonObject realName(JsonObject device, Map<String, String> params) {
        JsonObject upload = new JsonObject();
        upload.add("deviceNum", device.get("deviceNum"));
        upload.addProperty("idType", params.getOrDefault("idType", ""));
        upload.addProperty("data", params.getOrDefault("data", ""));
        upload.addProperty("aesKey", params.getOrDefault("aesKey", ""));
        upload.addProperty("time", System.currentTimeMillis());
        realNameUploads.add(upload);
        boolean complete = !str(upload, "idType").isEmpty() && !str(upload, "data").isEmpty()
                && !str(upload, "aesKey").isEmpty();
        if (complete) {
            device.addProperty("realNameIdType", str(upload, "idType"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("success", complete);
        return ok(data);
    }

    private JsonObject logReport(String deviceNum, Map<String, String> params) {
        JsonObject report = new Gson().toJsonTree(params).getAsJsonObject();
        report.addProperty("deviceNum", deviceNum);
        logReports.add(report);
        return ok(null);
    }

    // ------------------------------------------------------------------ helpers

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static List<String> splitList(String value) {
        List<String> list = new ArrayList<>();
        if (value != null) {
            for (String part : value.split(",")) {
                if (!part.trim().isEmpty()) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }
}
