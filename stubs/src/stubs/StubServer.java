// Stand-in for the product's backend HTTP API: serves every endpoint that the Retrofit interfaces
// remote.RemoteApi, api.CacheRepository, api.CardsApi (TV, paths "tv/...") and api.AuthApi,
// api.MovieApi, api.ApiService, sh.GarratixApi, remote.ContentApi, app.api.MovieCardService
// (phone, paths "app/...") declare, on 127.0.0.1 with state in memory (see Store). SMS delivery is
// replaced by lastSmsCode (also GET /test/sms); QR / code login and device linking over socket.io are
// served by SocketHub at socketUrl() (its own port: system property stubs.socketPort, default a free one);
// the stream and download links point at this server, which answers them with small generated media (Media);
// billing (top-up and card payment) answers unpaid
// unless a test sets billingPaid or calls markPaid (also POST /test/billing, POST /test/pay/{id}); the phone's
// top-up page is not on this server: POST /test/checkout hands the stub that page's parameters, as the page would.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    /** The stand-in for SMS delivery: the last code "sent" (login by phone, card confirmation) and its phone. */
    public static volatile String lastSmsCode, lastSmsPhone;
    /** The stand-in for mail: the last password set by reset-password. */
    public static volatile String lastResetPassword;
    /** Test-only billing switch: while false, top-ups and card payments stay unpaid. */
    public static volatile boolean billingPaid = false;
    /** The media paths (stream, download and channel links) answered so far, as the storage's access log. */
    public static final Set<String> mediaServed = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Open sessions allowed per account; one more login answers 409 with the session list. */
    public static volatile int sessionLimit = 3;
    public static final int PER_PAGE = 10;

    private final HttpServer http;
    final Store store;
    private SocketHub hub;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final List<Route> routes = new ArrayList<>();

    /** Thrown by handlers: answers the HTTP code with an error envelope. */
    static final class Fail extends RuntimeException {
        final int code; final JsonElement data;
        Fail(int code, String message) { this(code, message, JsonNull.INSTANCE); }
        Fail(int code, String message, JsonElement data) { super(message); this.code = code; this.data = data; }
    }

    /** One request: path parameters, query, form or JSON body, and the session its token names. */
    final class Req {
        final String method; final Map<String, String> path = new HashMap<>(), query, form; final JsonObject json;
        final Store.Sess session; final Store.User user; final boolean tv;
        Req(HttpExchange ex, boolean tv) throws IOException {
            method = ex.getRequestMethod(); this.tv = tv;
            query = parse(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String ct = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
            JsonObject j = null;
            if (body.trim().startsWith("{")) try { j = JsonParser.parseString(body).getAsJsonObject(); } catch (RuntimeException ignored) { }
            json = j == null ? new JsonObject() : j;
            form = j == null && (ct.contains("form") || body.contains("=")) ? parse(body) : new HashMap<>();
            String token = null;
            for (String h : new String[]{"Authorization", "Auth-Token", "garratix-token"}) {
                String v = ex.getRequestHeaders().getFirst(h);
                if (v != null && !v.isBlank() && token == null) token = v.replaceFirst("(?i)^Bearer\\s+", "").trim();
            }
            if (token == null) token = query.get("token");
            Store.Sess s = store.byToken(token);
            if (s == null && token != null) { String t2 = query.get("token"); s = store.byToken(t2); }
            session = s; user = s == null ? null : store.users.get(s.userId);
        }
        /** A parameter from the path, query, form or JSON body, in that order. */
        String p(String k) {
            if (path.containsKey(k)) return path.get(k);
            if (query.containsKey(k)) return query.get(k);
            if (form.containsKey(k)) return form.get(k);
            return json.has(k) && !json.get(k).isJsonNull() ? json.get(k).getAsString() : null;
        }
        int i(String k) { Integer v = Store.num(p(k)); if (v == null) throw new Fail(422, "The " + k + " field is required."); return v; }
        int i(String k, int def) { Integer v = Store.num(p(k)); return v == null ? def : v; }
        String s(String k) { String v = p(k); if (v == null || v.isBlank()) throw new Fail(422, "The " + k + " field is required."); return v; }
        Store.User auth() { if (user == null) throw new Fail(401, "Unauthenticated."); return user; }
    }

    interface Handler { Object handle(Req r) throws Exception; }

    record Route(String method, Pattern pattern, List<String> names, Handler handler) { }

    private StubServer(int port, Path seed) throws IOException {
        store = new Store(seed);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.createContext("/stream/", ex -> Media.serve(ex, this::mediaSeconds));
        http.createContext("/live/", ex -> Media.serve(ex, this::mediaSeconds));
        store.mediaBase = baseUrl();
        tvRoutes();
        appRoutes();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with the seed file stubs/seed.json. */
    public static StubServer start(int port) throws IOException {
        Path seed = Path.of(System.getProperty("stubs.seed", "stubs/seed.json"));
        if (!seed.toFile().exists()) seed = Path.of(System.getProperty("stubs.seed", "seed.json"));
        return start(port, seed);
    }

    public static StubServer start(int port, Path seed) throws IOException {
        StubServer s = new StubServer(port, seed);
        s.hub = SocketHub.start(s, Integer.getInteger("stubs.socketPort", 0));
        s.http.createContext("/socket.io/", s.hub::forward);   // long polls wait here: handlers get threads of their own
        s.http.createContext("/privacy-policy", s::page);   // the web pages the apps open (seed "pages"), as HTML
        s.http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-http"); t.setDaemon(true); return t; }));
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    /** The socket.io stand-in's own URL, for the app's socket URL setting (ApiConfig: garratix.socket.url); baseUrl() serves it too. */
    public String socketUrl() { return "http://127.0.0.1:" + hub.port(); }
    public void stop() { http.stop(0); hub.stop(); }

    /** Test-only: marks one top-up or card payment paid (crediting its amount), as the billing provider would. */
    public synchronized boolean markPaid(String paymentId) {
        Store.Payment p = store.payments.get(paymentId);
        if (p == null || p.paid) return false;
        p.paid = true; store.users.get(p.userId).balance += p.amount;
        return true;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server on " + s.baseUrl() + ", socket.io on " + s.socketUrl());
    }

    /** A seed page as HTML: its title and text. */
    private void page(HttpExchange ex) throws IOException {
        JsonObject p = store.seed.getAsJsonObject("pages").getAsJsonObject(ex.getRequestURI().getPath().replaceAll("^/+|/+$", ""));
        byte[] bytes = (p == null ? "<html><body>Not found</body></html>" : "<html><head><title>" + p.get("title").getAsString() + "</title></head><body><h1>"
                + p.get("title").getAsString() + "</h1><p>" + p.get("text").getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(p == null ? 404 : 200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    // ---------- plumbing ----------

    private void on(String method, String template, Handler h) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
        while (m.find()) names.add(m.group(1));
        routes.add(new Route(method, Pattern.compile("/" + template.replaceAll("\\{\\w+}", "([^/]+)")), names, h));
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            out.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        boolean tv = path.startsWith("/tv/");
        int status; JsonObject body;
        try {
            Route route = null; Matcher m = null;
            for (Route r : routes) {
                Matcher mm = r.pattern.matcher(path);
                if (mm.matches() && r.method.equals(ex.getRequestMethod())) { route = r; m = mm; break; }
            }
            if (route == null) throw new Fail(404, "Not found: " + ex.getRequestMethod() + " " + path);
            Object data;
            synchronized (this) {
                Req req = new Req(ex, tv);
                for (int i = 0; i < route.names.size(); i++) req.path.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
                data = route.handler.handle(req);
            }
            if (data instanceof JsonObject o && o.has("__envelope")) { o.remove("__envelope"); status = 200; body = o; }
            else { status = 200; body = envelope(tv, 200, "OK", data == null ? new JsonObject() : gson.toJsonTree(data)); }
        } catch (Fail f) {
            status = f.code; body = envelope(tv, f.code, f.getMessage(), f.data);
        } catch (Exception e) {
            status = 500; body = envelope(tv, 500, String.valueOf(e), JsonNull.INSTANCE);
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    /** TV BaseResponse (status as text) or the phone's responses (status as boolean). */
    private static JsonObject envelope(boolean tv, int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        if (tv) o.addProperty("status", code < 400 ? "success" : "error"); else o.addProperty("status", code < 400);
        o.addProperty("code", code); o.addProperty("message", message); o.add("data", data);
        return o;
    }

    /** A phone answer with HTTP 200 whose body carries another code (the phone reads the session list that way). */
    private static JsonObject bodyCode(int code, String message, JsonElement data) {
        JsonObject o = envelope(false, code, message, data);
        o.addProperty("status", false); o.addProperty("__envelope", true);
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        Gson g = new Gson();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] == null ? JsonNull.INSTANCE : kv[i + 1] instanceof JsonElement e ? e : g.toJsonTree(kv[i + 1]));
        return o;
    }

    static <T> List<T> slice(List<T> all, int page, int perPage) {
        int from = Math.max(0, (page - 1) * perPage);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + perPage));
    }

    static int lastPage(int total, int perPage) { return Math.max(1, (total + perPage - 1) / perPage); }

    /** TV BasePageData: total, lastPage, currentPage, list. */
    static JsonObject tvPage(List<JsonElement> all, int page, int perPage) {
        JsonArray a = new JsonArray();
        slice(all, page, perPage).forEach(a::add);
        return obj("total", all.size(), "lastPage", lastPage(all.size(), perPage), "currentPage", page, "list", a);
    }

    /** The phone's page: current_page, per_page, last_page, from, to, total and the list under listKey. */
    static JsonObject appPage(List<JsonElement> all, int page, int perPage, String listKey) {
        JsonArray a = new JsonArray();
        List<JsonElement> s = slice(all, page, perPage);
        s.forEach(a::add);
        int from = s.isEmpty() ? 0 : (page - 1) * perPage + 1;
        return obj("current_page", page, "per_page", perPage, "last_page", lastPage(all.size(), perPage), "from", from,
                "to", s.isEmpty() ? 0 : from + s.size() - 1, "total", all.size(), listKey, a);
    }

    private List<JsonElement> items(List<JsonObject> ms, Store.User u) {
        List<JsonElement> out = new ArrayList<>();
        ms.forEach(m -> out.add(store.itemJson(m, u)));
        return out;
    }

    private JsonObject movie(Req r, String key) {
        JsonObject m = store.movies.get(r.i(key));
        if (m == null) throw new Fail(404, "Movie not found.");
        return m;
    }

    private int fileOf(int id) {
        if (store.files.containsKey(id)) return id;
        JsonObject m = store.movies.get(id);
        if (m == null) throw new Fail(404, "File not found.");
        return Store.id(store.firstFile(m));
    }

    /** The file's stream answer, or 401/402 when it is not free and the viewer may not watch it. */
    private JsonObject stream(Req r, int fileId) {
        JsonObject m = (JsonObject) store.files.get(fileId)[0];
        if (!m.get("is_free").getAsBoolean()) {
            r.auth();
            if (!store.hasActive(r.user, false)) throw new Fail(402, "A subscription is required.");
        }
        JsonObject f = store.fileJson(fileId, r.user);
        f.addProperty("link", f.get("url").getAsString()); f.addProperty("download_link", f.get("url").getAsString().replace("index.m3u8", "file.mp4"));
        f.addProperty("downloadLink", f.get("download_link").getAsString());
        return f;
    }

    /** The length in seconds of the file a media path names (stream/{file}/...); a live channel's segment is 10 s. */
    private int mediaSeconds(String path) {
        Matcher m = Pattern.compile("^/stream/(\\d+)/").matcher(path);
        Object[] f = m.find() ? store.files.get(Integer.parseInt(m.group(1))) : null;
        return f == null ? 10 : ((JsonObject) f[2]).get("duration").getAsInt();
    }

    private JsonObject channelStream(Req r, int id) {
        JsonObject ch = store.channel(id);
        if (ch == null) throw new Fail(404, "Channel not found.");
        if (!ch.get("is_free").getAsBoolean()) {
            r.auth();
            if (!store.hasActive(r.user, true)) throw new Fail(402, "A subscription with TV channels is required.");
        }
        JsonObject o = store.channelJson(ch);
        o.addProperty("url", store.media(ch.get("url").getAsString())); o.addProperty("link", o.get("url").getAsString()); o.addProperty("type", ch.get("url").getAsString().endsWith(".m3u8") ? "hls" : "mp4");
        o.addProperty("last_position", 0);
        return o;
    }

    private void watch(Store.User u, int fileId, long position, int percent) {
        if (!store.files.containsKey(fileId)) throw new Fail(404, "File not found.");
        JsonObject m = (JsonObject) store.files.get(fileId)[0];
        u.history.remove(fileId);
        u.history.put(fileId, new long[]{m.get("id").getAsInt(), position, percent, System.nanoTime()});
    }

    private List<JsonObject> watchedMovies(Store.User u) {
        LinkedHashSet<JsonObject> out = new LinkedHashSet<>();
        List<Integer> fileIds = new ArrayList<>(u.history.keySet());
        Collections.reverse(fileIds);
        fileIds.forEach(f -> out.add((JsonObject) store.files.get(f)[0]));
        return new ArrayList<>(out);
    }

    /** Login result: a new session's token and user, or (over the session limit) the open sessions. */
    private JsonObject signIn(Store.User u, boolean tv, String device) {
        Store.Sess s = store.openSession(u, sessionLimit, device);
        JsonArray list = store.sessionsJson(u.id, null);
        if (s == null) {
            if (tv) return obj("garratix_token", null, "me", null, "session_list", list, "sessionList", camel(list));   // the TV screens read the list from a 200 body
            return bodyCode(409, "The session limit is reached. Close a session to sign in.", obj("session_list", list, "sessionList", list));
        }
        return obj("garratix_token", s.token, "token", s.token, "me", store.userJson(u));
    }

    /** The sessions with camelCase keys (the TV's SessionDtoC). */
    private static JsonArray camel(JsonArray list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(kv -> o.add(Pattern.compile("_(\\w)").matcher(kv.getKey()).replaceAll(m -> m.group(1).toUpperCase()), kv.getValue()));
            a.add(o);
        }
        return a;
    }

    private String sendSms(String phone) {
        lastSmsPhone = phone; lastSmsCode = store.randomDigits(6);
        return lastSmsCode;
    }

    private Store.User confirmPhone(String phone, String code) {
        if (lastSmsCode == null || !lastSmsCode.equals(code) || !phone.equals(lastSmsPhone)) throw new Fail(422, "The code is wrong.");
        Store.User u = store.byLogin(phone);
        return u != null ? u : store.newUser(phone, null, null, null, phone);
    }

    /** The SMS code is spent once it opened a session, so a retry after closing a session can use it. */
    private JsonObject spendCode(JsonObject signedIn) {
        if (signedIn.has("token")) lastSmsCode = null;
        return signedIn;
    }

    private void removeSession(Req r, String key) {
        Store.Sess s = store.findSession(key);
        if (s == null) throw new Fail(404, "Session not found.");
        boolean own = r.user != null && s.userId == r.user.id;
        if (!own && !store.conflictSessionIds.contains(s.sessionId)) throw new Fail(r.user == null ? 401 : 403, "Not your session.");
        store.sessions.remove(s); store.conflictSessionIds.remove(s.sessionId);
    }

    private void removeOtherSessions(Req r) {
        Store.User u = r.auth();
        store.sessions.removeIf(s -> s.userId == u.id && s != r.session);
    }

    /** Buys a tariff (or a subscription row's first tariff) from the balance: 402 when the balance is short. */
    private void buy(Store.User u, int tariffId) {
        JsonObject[] t = store.tariffOrRow(tariffId);
        if (t == null) throw new Fail(404, "Tariff not found.");
        long price = t[1].get("price").getAsLong();
        if (u.balance < price) throw new Fail(402, "Not enough money on the balance.");
        u.balance -= price;
        store.activate(u, Store.id(t[0]), Store.id(t[1]), t[1].get("days").getAsInt());
    }

    private JsonObject promo(Store.User u, String code) {
        for (JsonElement e : store.seed.getAsJsonArray("promocodes")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("code").getAsString().equalsIgnoreCase(code.trim())) {
                if (p.has("used_by_" + u.id)) throw new Fail(422, "This promo code is already used.");
                p.addProperty("used_by_" + u.id, true);
                store.activate(u, p.get("subscription_id").getAsInt(), 0, p.get("days").getAsInt());
                return obj("subscription", store.currentSubscription(u));
            }
        }
        throw new Fail(404, "Promo code not found.");
    }

    /** Pays a tariff from the saved card: billing, so 402 unpaid unless billingPaid is set. */
    private JsonObject payFromCard(Store.User u, int tariffId) {
        if (u.card == null) throw new Fail(404, "No card.");
        JsonObject[] t = store.tariffOrRow(tariffId);
        if (t == null) throw new Fail(404, "Tariff not found.");
        Store.Payment p = store.newPayment(u, "card", t[1].get("price").getAsLong());
        if (!billingPaid) throw new Fail(402, "The payment is not paid.", obj("payment_id", p.id, "paid", false));
        markPaid(p.id);
        buy(u, tariffId);
        return obj("payment_id", p.id, "paid", true);
    }

    // ---------- TV: remote.RemoteApi, api.CacheRepository, api.CardsApi ----------

    private void tvRoutes() {
        on("GET", "tv/home/catalogues", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : store.seed.getAsJsonArray("modules")) a.add(obj("id", Store.id(e), "moduleId", Store.id(e), "title", e.getAsJsonObject().get("title")));
            return a;
        });
        on("GET", "tv/home/banners", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : store.seed.getAsJsonArray("banners")) {
                JsonObject b = e.getAsJsonObject();
                a.add(obj("id", Store.id(b), "movie_id", b.get("movie_id"), "external_link", b.get("external_link"), "banner_photo", b.get("photo")));
            }
            return a;
        });
        on("GET", "tv/home/collections", r -> tvPage(collections(r.user, true), 1, 100));
        on("GET", "tv/collections", r -> tvPage(collections(r.user, false), r.i("page", 1), PER_PAGE));
        on("GET", "tv/collections/{id}/items", r -> collectionMovies(r));
        on("GET", "tv/collections/{id}/movies", r -> tvPage(collectionMovies(r).asList(), r.i("page", 1), PER_PAGE));
        on("GET", "tv/vpn", r -> obj("isVpn", false));
        on("GET", "tv/filters", r -> filters());
        on("GET", "tv/movies", r -> tvPage(items(store.query(r.query), r.user), r.i("page", 1), r.i("per_page", PER_PAGE)));
        on("GET", "tv/movies/list", r -> {
            List<JsonElement> all = items(store.query(r.query), r.user);
            JsonArray a = new JsonArray(); slice(all, r.i("page", 1), PER_PAGE).forEach(a::add);
            return obj("total", all.size(), "movieList", a);
        });
        on("GET", "tv/movies/by-country/{id}", r -> tvPage(items(store.query(Map.of("country", r.s("id"))), r.user), r.i("page", 1), r.i("per_page", PER_PAGE)));
        on("GET", "tv/movies/by-year/{year}", r -> tvPage(items(store.query(Map.of("year", r.s("year"))), r.user), r.i("page", 1), r.i("per_page", PER_PAGE)));
        on("GET", "tv/movies/by-genre/{id}", r -> tvPage(items(store.query(Map.of("genre", r.s("id"))), r.user), r.i("page", 1), r.i("per_page", PER_PAGE)));
        on("GET", "tv/search", r -> {
            List<JsonElement> all = items(store.query(r.query), r.user);
            JsonArray a = new JsonArray(); all.forEach(a::add);
            return obj("total", all.size(), "movieList", a);
        });
        on("GET", "tv/search/paged", r -> tvPage(items(store.query(r.query), r.user), r.i("page", 1), PER_PAGE));
        on("GET", "tv/movies/{id}", r -> {
            JsonObject o = store.movieJson(movie(r, "id"), r.user);
            if (store.hasActive(r.user, false)) o.addProperty("is_free", true);   // the TV card's is_free tells whether this viewer may watch
            return o;
        });
        on("GET", "tv/movies/{id}/similar", r -> items(store.similar(movie(r, "id")), r.user));
        on("GET", "tv/serials/{id}/seasons", r -> {
            JsonObject m = movie(r, "id");
            JsonArray a = new JsonArray();
            if (m.has("seasons")) for (JsonElement s : m.getAsJsonArray("seasons")) a.add(obj("id", Store.id(s), "title", s.getAsJsonObject().get("title")));
            return a;
        });
        on("GET", "tv/season-files", r -> tvPage(seasonFiles(r), r.i("page", 1), PER_PAGE));
        on("GET", "tv/files/stream", r -> stream(r, fileOf(r.i("id"))));
        on("GET", "tv/files/neighbour", r -> {
            int file = fileOf(r.i("id"));
            List<JsonObject> fs = store.filesOf((JsonObject) store.files.get(file)[0]);
            int i = 0;
            while (Store.id(fs.get(i)) != file) i++;
            int j = "previous".equals(r.p("direction")) ? i - 1 : i + 1;
            if (j < 0 || j >= fs.size()) throw new Fail(404, "No " + Objects.requireNonNullElse(r.p("direction"), "next") + " episode.");
            return stream(r, Store.id(fs.get(j)));
        });
        on("GET", "tv/people/{id}/movies", r -> {
            JsonObject p = store.named("people", r.i("id"));
            if (p == null) throw new Fail(404, "Person not found.");
            Map<String, String> q = new HashMap<>(Map.of("person", r.s("id")));
            if (r.p("role") != null) q.put("role", r.p("role"));
            List<JsonElement> all = items(store.query(q), r.user);
            JsonArray a = new JsonArray(); all.forEach(a::add);
            JsonObject o = p.deepCopy();
            o.add("movies", obj("currentPage", 1, "lastPage", 1, "total", all.size(), "movieList", a));
            return o;
        });
        on("GET", "tv/people/{id}/roles", r -> {
            int person = r.i("id");
            Set<String> roles = new LinkedHashSet<>();
            for (JsonObject m : store.movies.values()) for (JsonElement e : m.getAsJsonArray("people"))
                if (e.getAsJsonObject().get("person").getAsInt() == person) roles.add(e.getAsJsonObject().get("role").getAsString());
            JsonArray a = new JsonArray();
            for (JsonElement e : store.seed.getAsJsonArray("roles")) {
                JsonObject ro = e.getAsJsonObject();
                if (roles.contains(ro.get("slug").getAsString())) a.add(obj("id", ro.get("slug"), "role", ro.get("title"), "slug", ro.get("slug"), "isChecked", false));
            }
            return a;
        });
        on("POST", "tv/favourites/{id}/toggle", r -> toggleFavourite(r));
        on("GET", "tv/favourites", r -> tvPage(items(favourites(r), r.user), r.i("page", 1), PER_PAGE));
        on("GET", "tv/history", r -> tvPage(items(watchedMovies(r.auth()), r.user), r.i("page", 1), PER_PAGE));
        on("GET", "tv/history/last", r -> {
            // A guest has no history: the home page and sign-out (ProfilePage) load it signed out.
            if (r.user == null) return new JsonArray();
            Store.User u = r.auth();
            JsonArray a = new JsonArray();
            List<Map.Entry<Integer, long[]>> es = new ArrayList<>(u.history.entrySet());
            Collections.reverse(es);
            int order = 1;
            for (Map.Entry<Integer, long[]> e : es) {
                JsonObject f = store.fileJson(e.getKey(), u), m = (JsonObject) store.files.get(e.getKey())[0];
                a.add(obj("id", e.getKey(), "fileId", e.getKey(), "movieId", m.get("id"), "movieTitle", m.get("title"), "moduleId", m.get("module_id"),
                        "isSerial", m.has("seasons"), "isWatched", e.getValue()[2] >= 95, "lastPosition", e.getValue()[1], "duration", f.get("fileDuration"),
                        "order", order++, "season", f.get("season").isJsonNull() ? "" : f.get("season").getAsString(), "seasonId", f.get("season_id"),
                        "serialTitle", f.get("serialTitle"), "serialEpisode", f.get("serialEpisode"), "snapshot", m.get("poster")));
            }
            return a;
        });
        on("DELETE", "tv/history", r -> { r.auth().history.clear(); return new JsonObject(); });
        on("POST", "tv/history", r -> { watch(r.auth(), r.i("file_id"), r.i("position"), r.i("percent", 0) == 1 ? 100 : 0); return new JsonObject(); });   // the TV sends 1 once watched
        on("GET", "tv/iptv/categories", r -> {
            JsonArray chs = new JsonArray();
            store.channelsIn(Store.num(r.p("id"))).forEach(c -> {
                JsonObject o = store.channelJson(c);
                if (store.hasActive(r.user, true)) { o.addProperty("isFree", true); o.addProperty("is_free", true); }   // as on the TV card
                chs.add(o);
            });
            return obj("categories", store.channelCategoriesJson(), "channels", chs);
        });
        on("GET", "tv/iptv/stream", r -> channelStream(r, r.i("id")));
        on("GET", "tv/payment/url", r -> {
            Store.User u = r.auth();
            Integer amount = Store.num(r.p("token"));
            Store.Payment p = store.newPayment(u, Objects.requireNonNullElse(r.p("type"), "card"), amount == null ? 0 : amount);
            return obj("url", "http://127.0.0.1:" + port() + "/pay/" + p.id, "payment_id", p.id);
        });
        on("GET", "pay/{id}", r -> {
            Store.Payment p = store.payments.get(r.s("id"));
            if (p == null) throw new Fail(404, "Payment not found.");
            if (billingPaid) markPaid(p.id);
            return obj("payment_id", p.id, "paid", p.paid, "amount", p.amount);
        });
        on("GET", "tv/subscriptions/active", r -> store.activeJson(r.auth()));
        on("GET", "tv/subscriptions", r -> {   // premium comes from tv/subscriptions/premium: the app puts it first itself
            Integer cat = Store.num(r.p("category_id"));
            JsonArray a = new JsonArray();
            for (JsonElement e : store.seed.getAsJsonArray("subscriptions"))
                if ((cat == null || e.getAsJsonObject().get("category_id").getAsInt() == cat) && e != premium()) a.add(store.subscriptionJson(e.getAsJsonObject(), r.user));
            return a;
        });
        on("GET", "tv/subscriptions/premium", r -> store.subscriptionJson(premium(), r.user));
        on("GET", "tv/subscriptions/{id}/tariffs", r -> {   // -1: the current subscription, which the app lists first under that id
            long[] current = r.i("id") == -1 && r.user != null ? store.current(r.user) : null;
            JsonObject s = store.subscription(current != null ? (int) current[0] : r.i("id"));
            if (s == null) throw new Fail(404, "Subscription not found.");
            JsonArray a = new JsonArray();
            s.getAsJsonArray("tariffs").forEach(t -> a.add(store.tariffJson(t.getAsJsonObject())));
            return a;
        });
        on("GET", "tv/subscriptions/history", r -> store.subscriptionHistoryJson(r.auth()));
        on("POST", "tv/tariffs/{id}/buy", r -> { buy(r.auth(), r.i("id")); return store.userJson(r.user); });
        on("POST", "tv/subscriptions/premium/buy", r -> {
            buy(r.auth(), Store.id(premium().getAsJsonArray("tariffs").get(0)));
            return store.userJson(r.user);
        });
        on("POST", "tv/promocode", r -> promo(r.auth(), r.s("promocode")));
        on("POST", "tv/auth/logout", r -> { r.auth(); store.sessions.remove(r.session); return new JsonObject(); });
        // api.CacheRepository
        on("POST", "tv/auth/login", r -> {
            Store.User u = store.byLogin(r.s("username"));
            if (u == null || u.password == null || !u.password.equals(r.s("password"))) throw new Fail(422, "Wrong username or password.");
            return signIn(u, true, "tv");
        });
        on("POST", "tv/auth/qr", r -> qr());
        on("POST", "tv/auth/qr/renew", r -> qr());
        on("POST", "tv/auth/signup", r -> signUp(r.s("username"), r.s("password"), r.p("full_name"), r.p("email"), null, true));
        on("POST", "tv/auth/code", r -> { sendSms(r.s("phone")); return obj("phone", r.s("phone")); });
        on("POST", "tv/auth/confirm", r -> spendCode(signIn(confirmPhone(r.s("phone"), r.s("code")), true, "tv")));
        on("DELETE", "tv/sessions", r -> { removeOtherSessions(r); return new JsonObject(); });
        on("DELETE", "tv/sessions/{id}", r -> { removeSession(r, r.s("id")); return new JsonObject(); });
        on("GET", "tv/sessions", r -> store.sessionsJson(r.auth().id, r.session));
        on("GET", "tv/me", r -> store.userJson(r.auth()));
        // api.CardsApi
        on("POST", "tv/cards", r -> {
            Store.User u = r.auth();
            String masked = store.addPendingCard(u, Long.parseLong(r.s("card_number")), r.i("card_exp"));
            sendSms(u.phone);
            return obj("msg", masked);
        });
        on("POST", "tv/cards/confirm", r -> {
            Store.User u = r.auth();
            if (u.pendingCardNumber == null || lastSmsCode == null || !lastSmsCode.equals(r.s("code"))) throw new Fail(422, "The code is wrong.");
            lastSmsCode = null;
            return store.confirmCard(u);
        });
        on("GET", "tv/cards", r -> { Store.User u = r.auth(); if (u.card == null) throw new Fail(404, "No card."); return u.card; });
        on("DELETE", "tv/cards/{id}", r -> {
            Store.User u = r.auth();
            if (u.card == null || u.card.get("id").getAsInt() != r.i("id")) throw new Fail(404, "No such card.");
            u.card = null;
            return new JsonObject();
        });
        on("POST", "tv/cards/pay/{id}", r -> payFromCard(r.auth(), r.i("id")));
        on("POST", "tv/cards/pay-premium/{id}", r -> {   // a premium tariff or row id picks it, any other id pays premium's first tariff
            JsonObject[] t = store.tariffOrRow(r.i("id"));
            return payFromCard(r.auth(), t != null && t[0] == premium() ? Store.id(t[1]) : Store.id(premium().getAsJsonArray("tariffs").get(0)));
        });
    }

    private JsonObject premium() {
        for (JsonElement e : store.seed.getAsJsonArray("subscriptions")) if (e.getAsJsonObject().get("is_premium").getAsBoolean()) return e.getAsJsonObject();
        throw new Fail(404, "No premium subscription.");
    }

    private JsonObject qr() {
        String code = store.randomDigits(6);
        store.qrCodes.put(code, 0);
        return obj("key", "http://127.0.0.1:" + port() + "/link/" + code, "code", code);
    }

    private JsonObject signUp(String username, String password, String fullName, String email, String phone, boolean tv) {
        if (store.byLogin(username) != null || email != null && store.byLogin(email) != null) throw new Fail(422, "This user already exists.");
        if (password.length() < 6) throw new Fail(422, "The password must be at least 6 characters.");
        return signIn(store.newUser(username, password, fullName, email, phone), tv, tv ? "tv" : "phone");
    }

    private List<JsonElement> collections(Store.User u, boolean withItems) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray("collections")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray its = new JsonArray();
            if (withItems) for (JsonElement id : c.getAsJsonArray("movies")) its.add(store.itemJson(store.movies.get(id.getAsInt()), u));
            out.add(obj("id", Store.id(c), "title", c.get("title"), "description", c.get("description"), "poster", c.get("poster"), "items", withItems ? its : null));
        }
        return out;
    }

    private JsonArray collectionMovies(Req r) {
        JsonObject c = store.named("collections", r.i("id"));
        if (c == null) throw new Fail(404, "Collection not found.");
        JsonArray a = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("movies")) a.add(store.itemJson(store.movies.get(id.getAsInt()), r.user));
        return a;
    }

    private JsonObject filters() {
        int min = Integer.MAX_VALUE, max = 0;
        for (JsonObject m : store.movies.values()) { min = Math.min(min, m.get("year").getAsInt()); max = Math.max(max, m.get("year").getAsInt()); }
        return obj("countries", store.seed.get("countries"), "genres", store.seed.get("genres"), "years", obj("start", min, "end", max));
    }

    /** Episodes (or files) as list items; season_id or movie_id narrows, quality "desc" reverses. */
    private List<JsonElement> seasonFiles(Req r) {
        Integer movieId = Store.num(r.p("movie_id")), seasonId = Store.num(r.p("season_id"));
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<Integer, Object[]> e : store.files.entrySet()) {
            JsonObject m = (JsonObject) e.getValue()[0], s = (JsonObject) e.getValue()[1];
            if (s == null || movieId != null && m.get("id").getAsInt() != movieId && Store.id(s) != movieId) continue;
            if (seasonId != null && Store.id(s) != seasonId && !(movieId == null && m.get("id").getAsInt() == seasonId)) continue;
            out.add(store.fileJson(e.getKey(), r.user));
        }
        if ("desc".equals(r.p("quality")) || "desc".equals(r.p("sort"))) Collections.reverse(out);
        return out;
    }

    private JsonObject toggleFavourite(Req r) {
        Store.User u = r.auth();
        int id = movie(r, "id").get("id").getAsInt();
        boolean now = !u.favourites.remove(id) && u.favourites.add(id);
        return obj("is_favourite", now, "movie_id", id);
    }

    private List<JsonObject> favourites(Req r) {
        List<JsonObject> out = new ArrayList<>();
        List<Integer> ids = new ArrayList<>(r.auth().favourites);
        Collections.reverse(ids);
        Set<Integer> keep = new HashSet<>();
        store.query(r.query).forEach(m -> keep.add(m.get("id").getAsInt()));
        for (int id : ids) if (keep.contains(id)) out.add(store.movies.get(id));
        return out;
    }

    // ---------- phone: api.AuthApi, api.MovieApi, api.ApiService, sh.GarratixApi, remote.ContentApi, app.api.MovieCardService ----------

    private void appRoutes() {
        on("POST", "app/auth/login", r -> {
            String login = Store.first(merged(r), "username", "login", "phone", "email");
            Store.User u = store.byLogin(login);
            if (u == null || u.password == null || !u.password.equals(r.s("password"))) throw new Fail(422, "Wrong username or password.");
            return signIn(u, false, "phone");
        });
        on("POST", "app/auth/code", r -> { sendSms(r.s("phone")); return obj("phone", r.s("phone")); });
        on("POST", "app/auth/confirm", r -> spendCode(signIn(confirmPhone(r.s("phone"), r.s("code")), false, "phone")));
        on("POST", "app/auth/social", r -> {
            String key = r.s("social_type") + ":" + r.s("social_id");
            Store.User u = store.byLogin(key);
            if (u == null) u = store.newUser(key, null, r.p("full_name"), r.p("email"), null);
            return signIn(u, false, "phone");
        });
        on("POST", "app/auth/signup", r -> {
            Map<String, String> q = merged(r);
            String login = Store.first(q, "login", "username", "phone", "email");
            signUp(login, r.s("password"), Store.first(q, "fullName", "full_name"), q.get("email"), q.get("phone"), false);
            store.sessions.removeIf(s -> s.userId == store.byLogin(login).id); // signing up does not sign in on the phone
            return obj("status", true, "is_vpn", false);
        });
        on("GET", "app/me", r -> store.userJson(r.auth()));
        on("POST", "app/auth/logout", r -> { r.auth(); store.sessions.remove(r.session); return new JsonArray(); });
        on("POST", "app/me/edit", r -> { r.auth().fullName = r.s("full_name"); return new JsonArray(); });
        on("POST", "app/me/password", r -> {
            Store.User u = r.auth();
            if (u.password != null && !u.password.equals(r.s("current_password"))) throw new Fail(422, "The current password is wrong.");
            if (!r.s("new_password").equals(r.s("confirm_password"))) throw new Fail(422, "The passwords do not match.");
            if (r.s("new_password").length() < 6) throw new Fail(422, "The password must be at least 6 characters.");
            u.password = r.s("new_password");
            return new JsonArray();
        });
        on("POST", "app/auth/reset-password", r -> {
            Store.User u = store.byLogin(Store.first(merged(r), "email", "username", "login", "phone"));
            if (u == null) throw new Fail(404, "User not found.");
            u.password = lastResetPassword = "r" + store.randomDigits(7);
            return new JsonArray();
        });
        on("GET", "app/sessions", r -> store.sessionsJson(r.auth().id, r.session));
        on("DELETE", "app/sessions/{id}", r -> { removeSession(r, r.s("id")); return new JsonArray(); });
        on("DELETE", "app/sessions", r -> { removeOtherSessions(r); return new JsonArray(); });
        on("POST", "app/devices/by-code", r -> linkDevice(r));
        on("POST", "app/devices/by-activation-code", r -> linkDevice(r));
        on("GET", "app/tariffs/history", r -> store.subscriptionHistoryJson(r.auth()));
        // api.MovieApi
        on("GET", "app/start", r -> obj("status", r.i("version", 0) >= 0, "is_vpn", false));
        on("GET", "app/home", r -> {
            JsonArray rows = new JsonArray();
            int pos = 1;
            for (JsonElement e : store.seed.getAsJsonArray("home_rows")) {
                JsonObject row = e.getAsJsonObject();
                JsonArray list = new JsonArray();
                if (row.has("movies")) for (JsonElement id : row.getAsJsonArray("movies")) list.add(store.itemJson(store.movies.get(id.getAsInt()), r.user));
                if (row.has("channels")) for (JsonElement id : row.getAsJsonArray("channels")) list.add(store.channelJson(store.channel(id.getAsInt())));
                if (row.has("collections")) for (JsonElement id : row.getAsJsonArray("collections"))
                    for (JsonElement c : collections(r.user, false)) if (c.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) list.add(c);
                JsonObject mod = store.module(row.get("module_id").getAsInt());
                rows.add(obj("module_id", row.get("module_id"), "module_slug", mod == null ? "tv" : mod.get("slug").getAsString(), "order_position", pos++,
                        "title", row.get("title"), "content", obj("type", row.get("type"), "list", list)));
            }
            return rows;
        });
        on("GET", "app/movies", r -> appPage(items(store.query(r.query), r.user), r.i("page", 1), r.i("per_page", PER_PAGE), "movie_list"));
        on("GET", "app/search", r -> appPage(items(store.query(r.query), r.user), r.i("page", 1), PER_PAGE, "movie_list"));
        on("GET", "app/filters", r -> filters());
        on("GET", "app/collections", r -> {
            List<JsonElement> all = collections(r.user, false);
            JsonArray a = new JsonArray(); slice(all, r.i("page", 1), PER_PAGE).forEach(a::add);
            return obj("movie_list", a, "total", all.size());
        });
        on("GET", "app/movie-collections", r -> {
            JsonArray cs = store.seed.getAsJsonArray("collections");
            int n = r.i("page", 1);
            if (n < 1 || n > cs.size()) throw new Fail(404, "Collection not found.");
            JsonObject c = cs.get(n - 1).getAsJsonObject();
            r.path.put("id", String.valueOf(Store.id(c)));
            return obj("id", Store.id(c), "title", c.get("title"), "description", c.get("description"), "movies", collectionMovies(r));
        });
        on("POST", "app/favourites/{id}/toggle", r -> { toggleFavourite(r); return store.movieJson(movie(r, "id"), r.user); });
        on("GET", "app/favourites", r -> {
            List<JsonElement> all = items(favourites(r), r.user);
            JsonArray a = new JsonArray(); slice(all, r.i("page", 1), PER_PAGE).forEach(a::add);
            return obj("movies", a, "total", all.size());
        });
        on("GET", "app/history", r -> appPage(items(watchedMovies(r.auth()), r.user), r.i("page", 1), PER_PAGE, "movies"));
        on("GET", "app/people/{id}", r -> {
            JsonObject p = store.named("people", r.i("id"));
            if (p == null) throw new Fail(404, "Person not found.");
            Set<String> roles = new LinkedHashSet<>();
            for (JsonObject m : store.movies.values()) for (JsonElement e : m.getAsJsonArray("people"))
                if (e.getAsJsonObject().get("person").getAsInt() == r.i("id")) roles.add(e.getAsJsonObject().get("role").getAsString());
            JsonObject o = p.deepCopy();
            for (String role : List.of("actor", "director", "producer", "scenarist")) o.addProperty(role, roles.contains(role));
            Map<String, String> q = new HashMap<>(Map.of("person", r.s("id")));
            if (r.p("role") != null) q.put("role", r.p("role"));
            o.add("movies", appPage(items(store.query(q), r.user), r.i("page", 1), PER_PAGE, "movie_list"));
            return o;
        });
        on("GET", "app/movies/{id}/video", r -> stream(r, fileOf(movie(r, "id").get("id").getAsInt())));
        on("GET", "app/tv/categories", r -> store.channelCategoriesJson());
        on("GET", "app/tv/categories/{id}/channels", r -> {
            JsonArray a = new JsonArray();
            store.channelsIn(r.i("id")).forEach(c -> a.add(store.channelJson(c)));
            return a;
        });
        on("GET", "app/tv/channels/{id}/stream", r -> channelStream(r, r.i("id")));
        // api.ApiService, remote.ContentApi, app.api.MovieCardService
        on("GET", "app/serials/{id}/seasons", r -> {
            JsonObject m = movie(r, "id");
            JsonArray a = new JsonArray();
            if (m.has("seasons")) for (JsonElement s : m.getAsJsonArray("seasons")) a.add(obj("id", Store.id(s), "title", s.getAsJsonObject().get("title")));
            if ("desc".equals(r.p("order"))) { JsonArray b = new JsonArray(); for (int i = a.size() - 1; i >= 0; i--) b.add(a.get(i)); a = b; }
            return a;
        });
        on("GET", "app/seasons/{id}/files", r -> {   // the phone sends the serial's id in the path and the season as module_id
            r.path.put("movie_id", r.path.get("id"));
            if (r.p("module_id") != null) r.path.put("season_id", r.p("module_id"));
            List<JsonElement> all = seasonFiles(r);
            JsonArray a = new JsonArray(); slice(all, r.i("page", 1), PER_PAGE).forEach(a::add);
            return a;
        });
        on("GET", "app/files/{id}/play", r -> stream(r, fileOf(r.i("id"))));
        on("GET", "app/files/{id}/download", r -> {
            JsonObject o = stream(r, fileOf(r.i("id")));
            o.addProperty("url", o.get("download_link").getAsString()); o.addProperty("link", o.get("download_link").getAsString());
            return o;
        });
        on("POST", "app/history", r -> {
            Store.User u = r.auth();
            Integer file = Store.num(r.p("file_id"));
            int fileId = file != null && store.files.containsKey(file) ? file : fileOf(r.i("movie_id"));
            long pos = r.i("position");
            Integer duration = Store.num(r.p("duration"));
            long total = duration != null && duration > 0 ? duration : store.fileJson(fileId, u).get("fileDuration").getAsLong();
            watch(u, fileId, pos, (int) Math.min(100, pos * 100 / Math.max(1, total)));
            return new JsonArray();
        });
        on("GET", "app/countries/{id}/movies", r -> countryView(r, 3));
        on("GET", "app/countries/{id}/popular", r -> countryView(r, 4));
        on("GET", "app/genres/{id}/movies", r -> {
            JsonObject g = store.named("genres", r.i("id"));
            if (g == null) throw new Fail(404, "Genre not found.");
            List<JsonElement> all = items(store.query(Map.of("genre", r.s("id"), "sort", "4")), r.user);
            return obj("id", Store.id(g), "title", g.get("title"), "movies", appPage(all, r.i("page", 1), PER_PAGE, "movie_list"));
        });
        on("GET", "app/movies/{id}/comments", r -> {
            List<JsonElement> all = new ArrayList<>(store.commentsOf(movie(r, "id").get("id").getAsInt()));
            if ("asc".equals(r.p("sort"))) Collections.reverse(all);
            return appPage(all, r.i("page", 1), r.i("per_page", PER_PAGE), "comments");
        });
        on("POST", "app/comments", r -> {
            Store.User u = r.auth();
            r.path.put("movie_id", r.s("movie_id"));
            int id = movie(r, "movie_id").get("id").getAsInt();
            if (r.s("text").isBlank()) throw new Fail(422, "The text field is required.");
            store.addComment(id, u.fullName != null ? u.fullName : u.username, r.s("text"));
            return appPage(new ArrayList<>(store.commentsOf(id)), 1, PER_PAGE, "comments");
        });
        on("GET", "app/movies/{id}", r -> store.movieJson(movie(r, "id"), r.user));
        // test-only controls, for tests that run the stub as a separate process
        on("GET", "test/sms", r -> obj("phone", lastSmsPhone, "code", lastSmsCode));
        on("GET", "test/reset-password", r -> obj("password", lastResetPassword));
        on("POST", "test/billing", r -> { billingPaid = Boolean.parseBoolean(r.s("paid")); return obj("paid", billingPaid); });
        on("POST", "test/pay/{id}", r -> obj("paid", markPaid(r.s("id"))));
        on("POST", "test/checkout", r -> {   // params: the page's path, Base64 of "m=..;ac.login=<garratix id>;a=<amount x 100>"
            Map<String, String> q = new HashMap<>();
            for (String kv : new String(Base64.getDecoder().decode(r.s("params")), StandardCharsets.UTF_8).split(";")) q.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            Store.User u = store.users.get(Integer.parseInt(q.get("ac.login")) - 100000);
            if (u == null) throw new Fail(404, "User not found.");
            return obj("payment_id", store.newPayment(u, "checkout", Long.parseLong(q.get("a")) / 100).id);
        });
    }

    private Map<String, String> merged(Req r) {
        Map<String, String> q = new HashMap<>(r.query);
        q.putAll(r.form);
        for (Map.Entry<String, JsonElement> e : r.json.entrySet()) if (e.getValue().isJsonPrimitive()) q.put(e.getKey(), e.getValue().getAsString());
        return q;
    }

    /** Signs a device in to the caller's account by the code the device shows (tv/auth/qr). */
    private JsonObject linkDevice(Req r) {
        Store.User u = r.auth();
        String code = SocketHub.codeOf(r.s("code"));   // a scanned QR text stands for its code
        if (!store.qrCodes.containsKey(code)) throw new Fail(404, "The code is not valid.");
        JsonObject res = signIn(u, false, "tv");
        if (!res.has("__envelope")) { store.qrCodes.put(code, u.id); hub.linked(code, res.get("garratix_token").getAsString()); }
        if (res.has("garratix_token")) return obj("garratix_token", res.get("garratix_token"), "token", res.get("garratix_token"));
        return res;
    }

    /** sh.GarratixApi: the country with its movies by year (3) or popularity (4). */
    private JsonObject countryView(Req r, int sort) {
        JsonObject c = store.named("countries", r.i("id"));
        if (c == null) throw new Fail(404, "Country not found.");
        List<JsonElement> all = items(store.query(Map.of("country", r.s("id"), "sort", String.valueOf(sort == 3 ? 1 : 4))), r.user);
        return obj("id", Store.id(c), "title", c.get("title"), "movies", appPage(all, r.i("page", 1), PER_PAGE, "movie_list"));
    }

}
