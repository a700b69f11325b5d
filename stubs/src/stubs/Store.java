// Stand-in for the backend's data: accounts, sessions, SMS codes, favourites, watch history,
// comments, subscriptions, promo codes, balance, cards and payments, all in memory, plus the
// catalogue read from stubs/seed.json. Replaces the product's server-side database; used only by
// StubServer.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.LocalDateTime;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {
    final JsonObject seed;
    final Map<Integer, JsonObject> movies = new LinkedHashMap<>();
    /** file id -> {movie, season (or null), file} */
    final Map<Integer, Object[]> files = new LinkedHashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<Sess> sessions = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>();
    final Map<String, Integer> qrCodes = new HashMap<>();        // device code -> user id once linked (0 = waiting)
    final Map<String, Payment> payments = new LinkedHashMap<>();
    final Set<String> conflictSessionIds = new HashSet<>();     // sessions listed in the last 409: removable without a token
    /** Where the seed's media links ("http://127.0.0.1/stream/...", ".../live/...") are served: the stub's own base URL. */
    String mediaBase = "http://127.0.0.1/";
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1, nextSessionId = 1, nextCommentId = 100, nextCardId = 1;

    static final class User {
        int id; String username, password, fullName, email, phone, birthday = "2000-01-01";
        long balance; String registered = LocalDate.now().toString();
        final LinkedHashSet<Integer> favourites = new LinkedHashSet<>();
        final LinkedHashMap<Integer, long[]> history = new LinkedHashMap<>(); // file id -> {movie id, position s, percent, time}
        final List<long[]> subscriptions = new ArrayList<>();                // {subscription id, tariff id, until epoch day, bought epoch day}
        JsonObject card; String pendingCardNumber; long pendingCardExp;
        int youweiDays;                                                      // days a prize gave the account ("you won N days")
    }

    static final class Sess {
        int id, userId; String token, sessionId, device = "stub-device", brand = "stub", model = "stub", api = "android";
        String login = LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("HH:mm:ss dd-MM-yyyy"));
    }

    static final class Payment {
        String id, type; long amount; int userId; boolean paid;
    }

    Store(Path seedFile) throws IOException {
        seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("movies")) {
            JsonObject m = e.getAsJsonObject();
            movies.put(m.get("id").getAsInt(), m);
            if (m.has("files")) for (JsonElement f : m.getAsJsonArray("files")) files.put(id(f), new Object[]{m, null, f.getAsJsonObject()});
            if (m.has("seasons")) for (JsonElement s : m.getAsJsonArray("seasons"))
                for (JsonElement f : s.getAsJsonObject().getAsJsonArray("episodes")) files.put(id(f), new Object[]{m, s.getAsJsonObject(), f.getAsJsonObject()});
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) comments.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = newUser(str(u, "username"), str(u, "password"), str(u, "full_name"), str(u, "email"), str(u, "phone"));
            user.balance = u.get("balance").getAsLong();
            if (u.has("youwei_days")) user.youweiDays = u.get("youwei_days").getAsInt();
        }
    }

    static int id(JsonElement e) { return e.getAsJsonObject().get("id").getAsInt(); }
    String media(String url) { return url.replace("http://127.0.0.1/", mediaBase); }
    static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }

    String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    String randomToken() {
        byte[] b = new byte[24]; random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    // ---------- accounts and sessions ----------

    User newUser(String username, String password, String fullName, String email, String phone) {
        User u = new User();
        u.id = nextUserId++; u.username = username; u.password = password; u.fullName = fullName; u.email = email; u.phone = phone;
        users.put(u.id, u);
        return u;
    }

    User findUser(Predicate<User> p) { return users.values().stream().filter(p).findFirst().orElse(null); }

    User byLogin(String login) {
        return login == null ? null : findUser(u -> login.equalsIgnoreCase(u.username) || login.equalsIgnoreCase(u.email) || login.equals(u.phone));
    }

    List<Sess> sessionsOf(int userId) { return sessions.stream().filter(s -> s.userId == userId).collect(Collectors.toList()); }

    Sess byToken(String token) {
        return token == null ? null : sessions.stream().filter(s -> s.token.equals(token)).findFirst().orElse(null);
    }

    /** A new session, or null when the user already has the limit: then conflictSessionIds holds the listed ones. */
    Sess openSession(User u, int limit, String device) {
        List<Sess> open = sessionsOf(u.id);
        if (open.size() >= limit) {
            conflictSessionIds.clear();
            open.forEach(s -> conflictSessionIds.add(s.sessionId));
            return null;
        }
        Sess s = new Sess();
        s.id = nextSessionId++; s.userId = u.id; s.token = randomToken(); s.sessionId = "s" + s.id;
        if (device != null && !device.isBlank()) s.device = device;
        sessions.add(s);
        return s;
    }

    Sess findSession(String key) {
        return sessions.stream().filter(s -> s.sessionId.equals(key) || String.valueOf(s.id).equals(key)).findFirst().orElse(null);
    }

    JsonObject sessionJson(Sess s, Sess current) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id); o.addProperty("session_id", s.sessionId); o.addProperty("abonent_id", s.userId);
        o.addProperty("ip_address", "127.0.0.1"); o.addProperty("api_type", s.api); o.addProperty("device_id", s.device);
        o.addProperty("device_brand", s.brand); o.addProperty("device_model", s.model); o.addProperty("device_version", "1");
        o.addProperty("app_version", 1); o.addProperty("firebase_token", ""); o.addProperty("login_date", s.login);
        o.addProperty("is_current", current != null && current.id == s.id);
        return o;
    }

    JsonArray sessionsJson(int userId, Sess current) {
        JsonArray a = new JsonArray();
        sessionsOf(userId).forEach(s -> a.add(sessionJson(s, current)));
        return a;
    }

    /** The user as TV UserDto and phone getMe read it. */
    JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id); o.addProperty("garratix_id", 100000 + u.id); o.addProperty("username", u.username);
        o.addProperty("full_name", u.fullName); o.addProperty("email", u.email); o.addProperty("telephone", u.phone);
        o.addProperty("birthday", u.birthday); o.addProperty("balance", u.balance); o.addProperty("register_date", u.registered);
        o.addProperty("last_login", LocalDate.now().toString()); o.addProperty("person_type", "individual");
        o.addProperty("session_numbers", sessionsOf(u.id).size()); o.addProperty("download_limits", 5);
        o.addProperty("is_vpn", false); o.addProperty("is_mobile", false); o.addProperty("status", true);
        o.addProperty("is_youwei", u.youweiDays > 0); o.addProperty("youwei_days", u.youweiDays);
        o.addProperty("client_ip", "127.0.0.1"); o.addProperty("last_credit", 0); o.addProperty("last_debit", 0);
        o.add("subscription", currentSubscription(u));
        o.add("card", u.card == null ? JsonNull.INSTANCE : u.card);
        return o;
    }

    // ---------- subscriptions ----------

    JsonObject subscription(int id) {
        for (JsonElement e : seed.getAsJsonArray("subscriptions")) if (id(e) == id) return e.getAsJsonObject();
        return null;
    }

    /** {subscription, tariff} for a tariff id, or null. */
    JsonObject[] tariff(int tariffId) {
        for (JsonElement e : seed.getAsJsonArray("subscriptions"))
            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tariffs"))
                if (id(t) == tariffId) return new JsonObject[]{e.getAsJsonObject(), t.getAsJsonObject()};
        return null;
    }

    /** {subscription, tariff} for a tariff id, or for a subscription id (a list row) its first tariff; else null. */
    JsonObject[] tariffOrRow(int id) {
        JsonObject[] t = tariff(id);
        JsonObject s = t != null ? null : subscription(id);
        return s == null ? t : new JsonObject[]{s, s.getAsJsonArray("tariffs").get(0).getAsJsonObject()};
    }

    void activate(User u, int subscriptionId, int tariffId, int days) {
        long today = LocalDate.now().toEpochDay(), from = today;
        for (long[] s : u.subscriptions) if (s[0] == subscriptionId && s[2] > from) from = s[2];
        u.subscriptions.add(new long[]{subscriptionId, tariffId, from + days, today});
    }

    boolean hasActive(User u, boolean channels) {
        if (u == null) return false;
        long today = LocalDate.now().toEpochDay();
        for (long[] s : u.subscriptions) {
            JsonObject sub = subscription((int) s[0]);
            if (s[2] > today && (!channels || sub.get("includes_channels").getAsBoolean())) return true;
        }
        return false;
    }

    /** The active subscription term that lasts longest: the user's current subscription. */
    long[] current(User u) {
        long today = LocalDate.now().toEpochDay();
        long[] best = null;
        for (long[] s : u.subscriptions) if (s[2] > today && (best == null || s[2] > best[2])) best = s;
        return best;
    }

    JsonElement currentSubscription(User u) {
        long today = LocalDate.now().toEpochDay();
        long[] best = current(u);
        if (best == null) return JsonNull.INSTANCE;
        JsonObject o = new JsonObject();
        o.addProperty("active", true); o.addProperty("title", subscription((int) best[0]).get("title").getAsString());
        o.addProperty("daysLeft", best[2] - today); o.addProperty("expire", best[2] * 86400L);
        o.addProperty("expire_str", LocalDate.ofEpochDay(best[2]).toString()); o.addProperty("validUntil", LocalDate.ofEpochDay(best[2]).toString());
        return o;
    }

    JsonObject tariffJson(JsonObject t) {
        JsonObject o = new JsonObject();
        int days = t.get("days").getAsInt(); long price = t.get("price").getAsLong();
        o.addProperty("id", id(t)); o.addProperty("days", days); o.addProperty("daysStr", days + " days");
        o.addProperty("price", String.valueOf(price)); o.addProperty("priceStr", price + " UZS");
        return o;
    }

    JsonObject subscriptionJson(JsonObject s, User u) {
        JsonObject o = new JsonObject();
        JsonObject first = s.getAsJsonArray("tariffs").get(0).getAsJsonObject();
        o.addProperty("id", id(s)); o.addProperty("title", s.get("title").getAsString());
        o.addProperty("description", s.get("description").getAsString()); o.addProperty("image", str(s, "image"));
        o.addProperty("includesChannels", s.get("includes_channels").getAsBoolean()); o.addProperty("orderPosition", id(s));
        o.addProperty("isPremium", s.get("is_premium").getAsBoolean());
        o.addProperty("days", first.get("days").getAsInt()); o.addProperty("daysStr", first.get("days").getAsInt() + " days");
        o.addProperty("price", first.get("price").getAsString()); o.addProperty("priceStr", first.get("price").getAsLong() + " UZS");
        JsonElement cur = JsonNull.INSTANCE;
        if (u != null) {
            long today = LocalDate.now().toEpochDay();
            for (long[] a : u.subscriptions) if (a[0] == id(s) && a[2] > today) {
                JsonObject c = new JsonObject();
                c.addProperty("active", true); c.addProperty("title", s.get("title").getAsString()); c.addProperty("daysLeft", a[2] - today);
                c.addProperty("validUntil", LocalDate.ofEpochDay(a[2]).toString()); c.addProperty("expire_str", LocalDate.ofEpochDay(a[2]).toString());
                cur = c;
            }
        }
        o.add("subscription", cur);
        return o;
    }

    /** The active subscriptions but the current one, which the user json carries and the app lists first itself. */
    JsonArray activeJson(User u) {
        JsonArray a = new JsonArray();
        long today = LocalDate.now().toEpochDay();
        long[] current = current(u);
        for (long[] s : u.subscriptions) if (s[2] > today && s[0] != current[0]) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s[0]); o.addProperty("title", subscription((int) s[0]).get("title").getAsString());
            o.addProperty("validUntil", LocalDate.ofEpochDay(s[2]).toString()); o.addProperty("daysLeft", s[2] - today);
            a.add(o);
        }
        return a;
    }

    /** TV HistorySubscriptionDto and phone tariff-history entries. */
    JsonArray subscriptionHistoryJson(User u) {
        JsonArray a = new JsonArray();
        long today = LocalDate.now().toEpochDay();
        int i = 1;
        for (long[] s : u.subscriptions) {
            JsonObject o = new JsonObject(), sub = subscription((int) s[0]);
            JsonObject[] t = tariff((int) s[1]);
            o.addProperty("id", i++); o.addProperty("groupTitle", sub.get("title").getAsString()); o.addProperty("title", sub.get("title").getAsString());
            o.addProperty("bought", LocalDate.ofEpochDay(s[3]).toString()); o.addProperty("validUntil", LocalDate.ofEpochDay(s[2]).toString());
            o.addProperty("isActive", s[2] > today); o.addProperty("tariffDays", t == null ? (int) (s[2] - s[3]) : t[1].get("days").getAsInt());
            o.addProperty("price", t == null ? 0 : t[1].get("price").getAsLong());
            a.add(o);
        }
        return a;
    }

    // ---------- catalogue ----------

    JsonObject named(String array, int id) {
        for (JsonElement e : seed.getAsJsonArray(array)) if (id(e) == id) return e.getAsJsonObject();
        return null;
    }

    JsonArray namedList(JsonObject m, String key, String array) {
        JsonArray a = new JsonArray();
        for (JsonElement e : m.getAsJsonArray(key)) {
            JsonObject n = named(array, e.getAsInt());
            if (n != null) { JsonObject c = n.deepCopy(); c.addProperty("order_position", n.get("id").getAsInt()); a.add(c); }
        }
        return a;
    }

    JsonObject module(int id) { return named("modules", id); }

    /** First playable file of a movie: the movie file or the first episode. */
    JsonObject firstFile(JsonObject m) {
        if (m.has("files")) return m.getAsJsonArray("files").get(0).getAsJsonObject();
        return m.getAsJsonArray("seasons").get(0).getAsJsonObject().getAsJsonArray("episodes").get(0).getAsJsonObject();
    }

    List<JsonObject> filesOf(JsonObject m) {
        return files.values().stream().filter(f -> f[0] == m).map(f -> (JsonObject) f[2]).collect(Collectors.toList());
    }

    /** A list card: the keys of TV MovieItemDto and of the phone's list, home and favourite models. */
    JsonObject itemJson(JsonObject m, User u) {
        JsonObject o = new JsonObject();
        int id = m.get("id").getAsInt(), moduleId = m.get("module_id").getAsInt();
        boolean serial = m.has("seasons");
        for (String k : new String[]{"title", "title_en", "year", "poster", "age_limit", "description", "imdb_rating", "kp_rating", "is_free"}) o.add(k, m.get(k));
        o.addProperty("id", id); o.addProperty("movie_id", id); o.addProperty("is_serial", serial);
        o.addProperty("is_new", m.get("year").getAsInt() >= LocalDate.now().getYear() - 2);
        o.addProperty("quality", firstFile(m).get("quality").getAsString()); o.addProperty("is_hd", 1); o.addProperty("isHd", true);
        o.addProperty("cardType", "movie"); o.addProperty("card_type", "movie");
        o.addProperty("moduleId", moduleId); o.addProperty("module_id", moduleId); o.addProperty("module_slug", module(moduleId).get("slug").getAsString());
        o.add("genres", namedList(m, "genres", "genres")); o.add("countries", namedList(m, "countries", "countries"));
        o.addProperty("is_favourite", u != null && u.favourites.contains(id)); o.addProperty("is_lock", !m.get("is_free").getAsBoolean());
        o.addProperty("banner_photo", m.get("poster").getAsString()); o.addProperty("order_position", id);
        long[] h = u == null ? null : lastWatch(u, id);
        o.addProperty("is_watched", h != null && h[2] >= 95); o.addProperty("last_position", h == null ? 0 : h[1]);
        return o;
    }

    long[] lastWatch(User u, int movieId) {
        long[] best = null;
        for (long[] h : u.history.values()) if (h[0] == movieId && (best == null || h[3] > best[3])) best = h;
        return best;
    }

    /** One file or episode: the keys of TV MovieFiles, MovieStreamUrlDto and season items and of phone File1. */
    JsonObject fileJson(int fileId, User u) {
        Object[] f = files.get(fileId);
        JsonObject m = (JsonObject) f[0], s = (JsonObject) f[1], file = (JsonObject) f[2], o = new JsonObject();
        long[] h = u == null ? null : u.history.get(fileId);
        int order = 1;
        if (s != null) { JsonArray eps = s.getAsJsonArray("episodes"); for (int i = 0; i < eps.size(); i++) if (id(eps.get(i)) == fileId) order = i + 1; }
        int duration = file.get("duration").getAsInt();
        o.addProperty("id", fileId); o.addProperty("movie_id", m.get("id").getAsInt()); o.addProperty("poster", m.get("poster").getAsString());
        o.addProperty("quality", file.get("quality").getAsString()); o.addProperty("url", media(file.get("url").getAsString()));
        o.addProperty("fileDuration", duration); o.addProperty("file_duration", duration);
        o.addProperty("fileWidth", file.has("width") ? file.get("width").getAsInt() : 1280); o.addProperty("file_width", o.get("fileWidth").getAsInt());
        o.addProperty("fileHeight", file.has("height") ? file.get("height").getAsInt() : 720); o.addProperty("file_height", o.get("fileHeight").getAsInt());
        long size = file.has("size") ? file.get("size").getAsLong() : duration * 200000L;
        o.addProperty("fileSize", size); o.addProperty("file_size", size);
        boolean watched = h != null && h[2] >= 95;
        o.addProperty("isWatched", watched); o.addProperty("is_watched", watched);
        o.addProperty("lastPosition", h == null ? 0 : h[1]); o.addProperty("last_position", h == null ? 0 : h[1]);
        o.addProperty("time", h == null ? 0 : h[1]);
        o.addProperty("title", s == null ? m.get("title").getAsString() : file.get("title").getAsString());
        o.addProperty("is_serial", s != null); o.addProperty("is_free", m.get("is_free").getAsBoolean());
        o.addProperty("file_order", order); o.addProperty("serial_order", order); o.addProperty("type", "hls");
        o.addProperty("season_id", s == null ? 0 : id(s));
        String serialTitle = s == null ? null : m.get("title").getAsString(), episode = s == null ? null : file.get("title").getAsString();
        o.addProperty("serialTitle", serialTitle); o.addProperty("serial_title", serialTitle);
        o.addProperty("serialEpisode", episode); o.addProperty("serial_episode", episode);
        o.addProperty("season", s == null ? null : s.get("title").getAsString());
        o.addProperty("moduleId", m.get("module_id").getAsInt());
        return o;
    }

    /** The full card: the keys of TV MovieDto and of the phone's movie card. */
    JsonObject movieJson(JsonObject m, User u) {
        JsonObject o = itemJson(m, u);
        int id = m.get("id").getAsInt();
        for (String k : new String[]{"budget", "slogan", "created_at"}) o.add(k, m.get(k));
        o.addProperty("movie_slug", "movie-" + id); o.addProperty("upload_time", 0);
        JsonArray fs = new JsonArray();
        filesOf(m).forEach(f -> fs.add(fileJson(id(f), u)));
        o.add("files", fs);
        long[] last = u == null ? null : lastWatch(u, id);
        JsonElement lastFile = JsonNull.INSTANCE;
        if (last != null) for (Map.Entry<Integer, long[]> e : u.history.entrySet()) if (e.getValue() == last) lastFile = fileJson(e.getKey(), u);
        if (lastFile.isJsonNull() && m.has("seasons")) lastFile = fileJson(id(firstFile(m)), u);   // a serial's card plays from its first episode until one was watched
        o.add("lastViewedFile", lastFile);
        Map<String, JsonArray> byRole = new LinkedHashMap<>();
        for (JsonElement e : m.getAsJsonArray("people")) {
            JsonObject pr = e.getAsJsonObject(), p = named("people", pr.get("person").getAsInt()).deepCopy();
            p.addProperty("post", pr.get("role").getAsString());
            byRole.computeIfAbsent(pr.get("role").getAsString(), k -> new JsonArray()).add(p);
        }
        JsonArray people = new JsonArray();
        byRole.forEach((role, list) -> { JsonObject g = new JsonObject(); g.addProperty("post", role); g.add("employees", list); people.add(g); });
        o.add("people", people);
        JsonArray snaps = new JsonArray();
        JsonObject snap = new JsonObject(); snap.addProperty("id", 1); snap.addProperty("img", m.get("poster").getAsString()); snaps.add(snap);
        o.add("snapshots", snaps);
        List<JsonObject> cs = commentsOf(id);
        o.add("comment", cs.isEmpty() ? JsonNull.INSTANCE : cs.get(0));
        JsonArray related = new JsonArray();
        similar(m).forEach(r -> related.add(itemJson(r, u)));
        o.add("related", related);
        return o;
    }

    List<JsonObject> similar(JsonObject m) {
        Set<Integer> g = new HashSet<>();
        m.getAsJsonArray("genres").forEach(e -> g.add(e.getAsInt()));
        return movies.values().stream().filter(x -> x != m)
                .filter(x -> { for (JsonElement e : x.getAsJsonArray("genres")) if (g.contains(e.getAsInt())) return true; return false; })
                .collect(Collectors.toList());
    }

    List<JsonObject> commentsOf(int movieId) {
        return comments.stream().filter(c -> c.get("movie_id").getAsInt() == movieId).collect(Collectors.toList());
    }

    JsonObject addComment(int movieId, String author, String text) {
        JsonObject c = new JsonObject();
        c.addProperty("id", nextCommentId++); c.addProperty("movie_id", movieId); c.addProperty("author", author);
        c.addProperty("message", text); c.addProperty("time", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));  // the phone's CommentViewHolder reads dd-MM-yyyy
        c.addProperty("user_ip", "127.0.0.1");
        comments.add(0, c);
        return c;
    }

    /**
     * Search, filters and sorting over the catalogue. Keys: query, genre, country, year, year_start/year_end,
     * quality (comma-separated, any file or episode of one of them), type (module id), person, role; sort 1 = newest, 2 = rating, 3 = title, 4 = popularity, else seed order.
     */
    List<JsonObject> query(Map<String, String> q) {
        String text = first(q, "query", "search", "text");
        Integer genre = num(first(q, "genre", "genre_id", "genres")), country = num(first(q, "country", "country_id")),
                year = num(q.get("year")), yearFrom = num(first(q, "year_from", "start_year", "year_start")), yearTo = num(first(q, "year_to", "end_year", "year_end")),
                type = num(first(q, "type", "module_id", "moduleId")), person = num(q.get("person")), sort = num(q.get("sort"));
        Double rating = q.get("rating_min") == null ? null : Double.valueOf(q.get("rating_min"));
        String role = q.get("role");
        if (yearFrom != null && yearTo != null && yearFrom > yearTo) { Integer t = yearFrom; yearFrom = yearTo; yearTo = t; }  // the phone sends the range in the order picked
        List<String> qualities = q.get("quality") == null || q.get("quality").isBlank() ? null : List.of(q.get("quality").split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : movies.values()) {
            if (text != null && !text.isBlank() && !(m.get("title").getAsString() + " " + str(m, "title_en")).toLowerCase().contains(text.toLowerCase().trim())) continue;
            if (genre != null && !contains(m.getAsJsonArray("genres"), genre)) continue;
            if (country != null && !contains(m.getAsJsonArray("countries"), country)) continue;
            int y = m.get("year").getAsInt();
            if (year != null && y != year || yearFrom != null && y < yearFrom || yearTo != null && y > yearTo) continue;
            if (type != null && type > 0 && m.get("module_id").getAsInt() != type) continue;
            if (rating != null && m.get("imdb_rating").getAsDouble() < rating) continue;
            if (qualities != null && filesOf(m).stream().noneMatch(f -> qualities.contains(f.get("quality").getAsString()))) continue;
            if (person != null) {
                boolean found = false;
                for (JsonElement e : m.getAsJsonArray("people")) {
                    JsonObject p = e.getAsJsonObject();
                    if (p.get("person").getAsInt() == person && (role == null || role.isBlank() || role.equals(p.get("role").getAsString()))) found = true;
                }
                if (!found) continue;
            }
            out.add(m);
        }
        Comparator<JsonObject> c = null;
        if (sort != null) switch (sort) {
            case 1 -> c = Comparator.comparingInt((JsonObject m) -> m.get("year").getAsInt()).reversed();
            case 2 -> c = Comparator.comparingDouble((JsonObject m) -> m.get("imdb_rating").getAsDouble()).reversed();
            case 3 -> c = Comparator.comparing((JsonObject m) -> m.get("title").getAsString());
            case 4 -> c = Comparator.comparingInt((JsonObject m) -> m.get("popularity").getAsInt()).reversed();
            default -> { }
        }
        if (c != null) out.sort(c);
        return out;
    }

    static String first(Map<String, String> q, String... keys) {
        for (String k : keys) if (q.get(k) != null && !q.get(k).isEmpty()) return q.get(k);
        return null;
    }

    static Integer num(String s) {
        try { return s == null || s.isBlank() ? null : Integer.valueOf(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    static boolean contains(JsonArray a, int v) {
        for (JsonElement e : a) if (e.getAsInt() == v) return true;
        return false;
    }

    // ---------- IPTV ----------

    JsonObject channel(int id) { return named("channels", id); }

    JsonArray channelCategoriesJson() {
        JsonArray a = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("channel_categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy(); c.addProperty("orderPosition", id(e)); c.addProperty("isActive", true); a.add(c);
        }
        return a;
    }

    /** One channel: the keys of TV IpTvDto / IPTVStreamUrlDto and of the phone's Channel. */
    JsonObject channelJson(JsonObject ch) {
        JsonObject o = new JsonObject();
        int id = id(ch);
        o.addProperty("id", id); o.addProperty("title", ch.get("title").getAsString());
        o.addProperty("channelIcon", ch.get("icon").getAsString()); o.addProperty("channel_icon", ch.get("icon").getAsString()); o.addProperty("icon", ch.get("icon").getAsString());
        o.addProperty("isHd", ch.get("is_hd").getAsBoolean()); o.addProperty("is_hd", ch.get("is_hd").getAsBoolean() ? 1 : 0);
        o.addProperty("isFree", ch.get("is_free").getAsBoolean()); o.addProperty("is_free", ch.get("is_free").getAsBoolean());
        o.addProperty("orderPosition", id); o.addProperty("order_position", id); o.addProperty("moduleId", 4); o.addProperty("module_id", 4);
        JsonArray cats = new JsonArray();
        for (JsonElement c : ch.getAsJsonArray("categories")) { JsonObject n = named("channel_categories", c.getAsInt()).deepCopy(); n.addProperty("orderPosition", c.getAsInt()); cats.add(n); }
        o.add("categories", cats);
        return o;
    }

    List<JsonObject> channelsIn(Integer category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("channels"))
            if (category == null || contains(e.getAsJsonObject().getAsJsonArray("categories"), category)) out.add(e.getAsJsonObject());
        return out;
    }

    // ---------- cards and payments ----------

    String addPendingCard(User u, long number, long exp) {
        u.pendingCardNumber = String.valueOf(number); u.pendingCardExp = exp;
        return u.phone == null ? "" : "*****" + u.phone.substring(Math.max(0, u.phone.length() - 4));
    }

    JsonObject confirmCard(User u) {
        JsonObject c = new JsonObject();
        String n = u.pendingCardNumber;
        c.addProperty("id", nextCardId++); c.addProperty("card_number", n.substring(0, Math.min(6, n.length())) + "******" + n.substring(Math.max(0, n.length() - 4)));
        String exp = String.format("%04d", u.pendingCardExp);
        c.addProperty("card_exp", exp); c.addProperty("owner_name", u.fullName == null ? u.username : u.fullName);   // card_exp: YYMM, four digits, as the screens read it
        c.addProperty("card_name", "Card " + n.substring(Math.max(0, n.length() - 4)));
        u.card = c; u.pendingCardNumber = null;
        return c;
    }

    Payment newPayment(User u, String type, long amount) {
        Payment p = new Payment();
        p.id = "p" + (payments.size() + 1) + "-" + randomDigits(6); p.type = type; p.amount = amount; p.userId = u.id;
        payments.put(p.id, p);
        return p;
    }
}
