// Stands in for the app's remote server (its HTTP API, upload and download hosts and the chat
// socket), which can't be had. A small in-memory server for runs on this machine: the client
// reaches it through the `lovestar.server` setting (host:port) read in LbConfig.
package com.ralnebex.lovestar.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * HTTP: form POSTs with `data` (JSON) and the common fields, answered as {"status":..,"data":{..}};
 * the chunked upload at /upload and plain GETs of what was uploaded at /f/. Socket: see SocketHub.
 * Usage: LocalServer [port] (0 or none picks a free port); it binds the loopback address. From the
 * project: mvn -q compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java
 *   -Dexec.mainClass=com.ralnebex.lovestar.localserver.LocalServer -Dexec.args=8080
 */
public final class LocalServer {

    private final Store store = new Store();
    private final HttpServer http;
    private final SocketHub socket;

    public LocalServer(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        socket = new SocketHub(store, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    public static void main(String[] args) throws IOException {
        LocalServer server = new LocalServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("[local-server] run the client with -Dlovestar.server=" + server.address());
    }

    public void start() {
        socket.start();
        http.start();
        System.out.println("[local-server] http " + address() + ", socket port " + socket.port());
    }

    public void stop() {
        http.stop(0);
        socket.stop();
    }

    /** The last captcha "sent" to a phone number, as the owner of the phone would read it. */
    public String captchaSentTo(String phone) {
        synchronized (store) {
            return store.captchas.get(phone);
        }
    }

    /** host:port of the HTTP side, the value for `lovestar.server`. */
    public String address() {
        InetSocketAddress a = http.getAddress();
        return a.getAddress().getHostAddress() + ":" + a.getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("f/")) {
                byte[] file;
                synchronized (store) {
                    file = store.files.get(path.substring(2));
                }
                reply(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
            } else if (path.equals("upload")) {
                upload(ex);
            } else {
                Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String data = form.get("data");
                JsonObject in = data == null || data.isEmpty() ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
                JsonObject out = new JsonObject();
                String status;
                synchronized (store) {
                    status = api(path, form, in, out, ex);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("status", status);
                answer.add("data", out);
                System.out.println("[local-server] " + path + " " + in + " -> " + answer);
                reply(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** Answers one API call into out and returns its status text. */
    private String api(String path, Map<String, String> form, JsonObject in, JsonObject out, HttpExchange ex) {
        String phone = str(in, "mid");
        switch (path) {
            case "v1/usr/sndcd": {
                store.captchaFor(phone);
                boolean known = store.usersByPhone.containsKey(phone);
                out.addProperty("hr", known ? 1 : 0);
                out.addProperty("hl", known ? 1 : 0);
                return "OK";
            }
            case "v1/usr/chckcd":
                out.addProperty("issccss", str(in, "cd").equals(store.captchas.get(phone)) ? 1 : 0);
                return "OK";
            case "v1/usr/rgstr": {
                if (store.usersByPhone.containsKey(phone)) return "ALREADYEXISTS";
                if (!store.takeCaptcha(phone, str(in, "cd"))) return "INVALIDARGUMENT";
                Store.User user = store.register(phone);
                if (in.has("unk")) user.nickname = str(in, "unk");
                if (in.has("avtr")) user.avatar = str(in, "avtr");
                if (in.has("gndr")) user.gender = in.get("gndr").getAsInt();
                if (in.has("brthdy")) user.birthday = in.get("brthdy").getAsLong();
                store.issueTokens(user, out);
                putLoginUser(user, out);
                return "OK";
            }
            case "v1/usr/lgn": {
                Store.User user;
                if (in.has("cd")) {
                    user = store.usersByPhone.get(phone);
                    if (user == null) return "NOTFOUND";
                    if (!store.takeCaptcha(phone, str(in, "cd"))) return "INVALIDARGUMENT";
                } else {
                    user = caller(form);
                    if (user == null) return "UNAUTHENTICATED";
                }
                store.issueTokens(user, out);
                putLoginUser(user, out);
                return "OK";
            }
            case "v1/usr/rtk": {
                Long uid = store.refreshTokens.remove(str(in, "rtk"));
                if (uid == null || !String.valueOf(uid).equals(form.get("uid"))) return "FAILED_PRECONDITION";
                store.issueTokens(store.usersById.get(uid), out);
                return "OK";
            }
            case "v1/usr/ctk": {
                Store.User user = store.userOfToken(str(in, "atk"));
                return user != null && String.valueOf(user.uid).equals(form.get("uid")) ? "OK" : "UNAUTHENTICATED";
            }
            default:
                break;
        }
        Store.User me = caller(form);
        if (me == null) return "UNAUTHENTICATED";
        Store.User partner = store.usersById.get(me.partner);
        switch (path) {
            case "v1/srv/gsi": {
                JsonObject server = new JsonObject();
                server.addProperty("h", ex.getLocalAddress().getAddress().getHostAddress());
                server.addProperty("p", socket.port());
                JsonArray list = new JsonArray();
                list.add(server);
                out.add("skt", list);
                return "OK";
            }
            case "v1/cnfg/glbl": {
                JsonObject upload = new JsonObject();
                upload.addProperty("mxsz", 100 * 1024 * 1024);
                upload.addProperty("smplmxsz", 20 * 1024 * 1024);
                out.add("upldcnfg", upload);
                JsonObject stats = new JsonObject();
                stats.addProperty("intrvl", 60);
                stats.addProperty("lmt", 50);
                out.add("brrypntcnfg", stats);
                return "OK";
            }
            case "v1/usr/prfl":
                putProfile(me, out);
                out.addProperty("unkmdfd", me.nicknameModified ? 1 : 0);
                out.addProperty("avtrmdfd", me.avatarModified ? 1 : 0);
                return "OK";
            case "v1/usr/edt":
                if (in.has("unk")) {
                    me.nickname = str(in, "unk");
                    me.nicknameModified = true;
                }
                if (in.has("avtr")) {
                    me.avatar = str(in, "avtr");
                    me.avatarModified = true;
                }
                if (in.has("gndr")) me.gender = in.get("gndr").getAsInt();
                if (in.has("brthdy")) me.birthday = in.get("brthdy").getAsLong();
                me.cursor = store.nextCursor();
                putProfile(me, out);
                return "OK";
            case "usr/i": {
                Store.User user = store.usersById.get(in.has("tuid") ? in.get("tuid").getAsLong() : me.uid);
                if (user == null) return "NOTFOUND";
                putUser(user, out);
                out.addProperty("ol", socket.isOnline(user.uid) ? 1 : 0);
                return "OK";
            }
            case "v1/cpl/ginvtdcd":
                if (partner != null) return "FAILEDPRECONDITION";
                out.addProperty("cd", me.inviteCode);
                out.addProperty("shrurl", "http://" + address() + "/i/" + me.inviteCode);
                return "OK";
            case "v1/cpl/guibinvtdcd":
            case "v1/cpl/vinvtdcd": {
                Long owner = in.has("cd") ? store.inviteCodes.get(in.get("cd").getAsInt()) : null;
                Store.User other = owner == null ? null : store.usersById.get(owner);
                if (other == null || other == me) return "NOTFOUND";
                if (partner != null || other.partner != 0) return "FAILEDPRECONDITION";
                if (path.equals("v1/cpl/guibinvtdcd")) {
                    out.addProperty("uid", other.uid);
                    out.addProperty("unk", other.nickname);
                    out.addProperty("avtr", other.avatar);
                    return "OK";
                }
                store.bind(me, other);
                socket.coupleBound(me, other);
                return "OK";
            }
            case "v1/cpl/indx":
                putIndex(me, partner, out);
                return "OK";
            case "v1/cpl/edtct":
                if (partner == null) return "FAILEDPRECONDITION";
                me.catName = partner.catName = str(in, "unk");
                return "OK";
            case "v1/cpl/edtmt":
                if (partner == null) return "FAILEDPRECONDITION";
                me.loveTime = partner.loveTime = in.get("intcplt").getAsLong();
                return "OK";
            case "v1/cpl/rcfd": {
                // Each of the two may collect the cat's food once a day.
                long today = java.time.LocalDate.now().toEpochDay();
                boolean collected = partner != null && me.foodDay != today && Store.catStatus(me, partner) != 4;
                if (collected) {
                    me.catFood++;
                    me.foodDay = today;
                    if (partner.foodDay == today) me.catFedDay = partner.catFedDay = today;
                    socket.catFoodCollected(me, partner);
                }
                out.addProperty("issccss", collected ? 1 : 0);
                return "OK";
            }
            case "v1/cpl/rmdgctfd":
                if (partner == null) return "FAILEDPRECONDITION";
                socket.notice(partner, "RMDGCTFD", me, me.nickname + " reminds you to collect the cat's food");
                return "OK";
            case "v1/cpl/rcllct":
                // A lost cat comes back hungry for a day.
                if (partner == null || Store.catStatus(me, partner) != 4) return "FAILEDPRECONDITION";
                me.catFedDay = partner.catFedDay = java.time.LocalDate.now().toEpochDay() - 1;
                socket.notice(partner, "CPLRCLLCT", me, me.nickname + " called the cat back");
                return "OK";
            case "v1/usr/lgt":
                store.tokens.remove(form.get("atk"));
                return "OK";
            case "v1/usr/dlt":
                store.remove(me);
                if (partner != null) socket.notice(partner, "CPLBRKUP", me, "");
                return "OK";
            case "v1/ver/chk":
                // No newer build than the caller's.
                out.addProperty("sts", 2);
                out.addProperty("nver", str(in, "bldnmbr"));
                return "OK";
            case "v1/cpl/gctfd":
                out.addProperty("mfd", me.catFood);
                out.addProperty("cfd", partner == null ? 0 : partner.catFood);
                return "OK";
            case "clndr/l":
                out.add("l", toArray(store.calendar(me)));
                return "OK";
            case "clndr/a": {
                JsonObject item = new JsonObject();
                item.addProperty("clndrid", store.nextCursor());
                for (String key : new String[]{"txt", "tmstp", "insuid", "inbuid", "nl"}) item.add(key, in.get(key));
                store.calendar(me).add(item);
                out.add("clndr", item);
                return "OK";
            }
            case "clndr/e":
            case "clndr/d":
                for (JsonObject item : store.calendar(me)) {
                    if (str(item, "clndrid").equals(str(in, "clndrid"))) {
                        if (path.equals("clndr/d")) {
                            store.calendar(me).remove(item);
                        } else {
                            for (String key : new String[]{"txt", "tmstp", "insuid", "inbuid", "nl"}) item.add(key, in.get(key));
                        }
                        return "OK";
                    }
                }
                return "NOTFOUND";
            case "cht/gcl":
                putChatRoomsAndUsers(me, partner, str(in, "tp"), out);
                return "OK";
            default:
                return "UNIMPLEMENTED";
        }
    }

    /** The caller of a secured request: uid and an unexpired atk that belong together. */
    private Store.User caller(Map<String, String> form) {
        Store.User user = store.userOfToken(form.get("atk"));
        return user != null && String.valueOf(user.uid).equals(form.get("uid")) ? user : null;
    }

    private void putLoginUser(Store.User user, JsonObject out) {
        putProfile(user, out);
        out.addProperty("uid", user.uid);
        out.addProperty("tp", 0);
        out.addProperty("sig", user.signature);
        out.addProperty("cs", user.cursor);
        out.addProperty("hsbndalpy", user.partner != 0 ? 1 : 0);
        out.addProperty("mid", user.phone);
        out.add("intrstids", new JsonArray());
        JsonArray settings = new JsonArray();
        if (user.partner != 0) {
            JsonObject room = new JsonObject();
            room.addProperty("fuid", user.partner);
            room.addProperty("dn", 0);
            settings.add(room);
        }
        out.add("ups", settings);
    }

    private static void putProfile(Store.User user, JsonObject out) {
        out.addProperty("unk", user.nickname);
        out.addProperty("avtr", user.avatar);
        out.addProperty("gndr", user.gender);
        if (user.birthday != null) out.addProperty("brthdy", user.birthday);
    }

    private static void putUser(Store.User user, JsonObject out) {
        out.addProperty("uid", user.uid);
        out.addProperty("tp", 0);
        out.addProperty("unk", user.nickname);
        out.addProperty("pt", user.avatar);
        out.addProperty("sig", user.signature);
        out.addProperty("ic", user.partner != 0 ? 1 : 0);
    }

    private void putIndex(Store.User me, Store.User partner, JsonObject out) {
        JsonObject couple = new JsonObject();
        couple.addProperty("bndstts", partner != null ? 1 : 2);
        if (partner != null) {
            couple.addProperty("intcplt", me.loveTime);
            couple.addProperty("bndt", me.boundAt);
            couple.addProperty("unk", partner.nickname);
            couple.addProperty("avtr", partner.avatar);
            couple.addProperty("uid", partner.uid);
            // The cat is fed on a day both have collected its food.
            long today = java.time.LocalDate.now().toEpochDay();
            couple.addProperty("ctstts", Store.catStatus(me, partner));
            couple.addProperty("ctnm", me.catName);
            couple.addProperty("myctfds", me.catFood);
            couple.addProperty("cplctfds", partner.catFood);
        }
        out.add("cpl", couple);
        JsonObject guide = new JsonObject();
        guide.addProperty("gcf", partner != null ? 1 : 0);
        out.add("ng", guide);
    }

    private void putChatRoomsAndUsers(Store.User me, Store.User partner, String types, JsonObject out) {
        long cursor = Math.max(me.cursor, partner == null ? 0 : partner.cursor);
        if (types.isEmpty() || types.contains("1")) {
            JsonArray rooms = new JsonArray();
            if (partner != null) {
                JsonObject room = new JsonObject();
                room.addProperty("rmtp", 1);
                room.addProperty("suid", me.uid);
                room.addProperty("buid", partner.uid);
                room.addProperty("intcplt", me.loveTime);
                room.addProperty("bndngtp", 1);
                rooms.add(room);
            }
            out.add("rl", list(rooms, cursor));
        }
        if (types.isEmpty() || types.contains("2")) {
            JsonArray users = new JsonArray();
            for (Store.User user : partner == null ? new Store.User[]{me} : new Store.User[]{me, partner}) {
                JsonObject item = new JsonObject();
                putUser(user, item);
                users.add(item);
            }
            out.add("ul", list(users, cursor));
        }
    }

    private static JsonObject list(JsonArray items, long cursor) {
        JsonObject node = new JsonObject();
        node.add("l", items);
        node.addProperty("cs", cursor);
        return node;
    }

    /**
     * One part of a chunked upload: the body is bytes a-b of the file named by X-Content-Range
     * "bytes a-b/total" under X-Session-ID. A part before the last answers "a-b/total"; the last
     * answers {"r":"0","data":{"url","bpp","icon"}} with the path to GET the file back.
     */
    private void upload(HttpExchange ex) throws IOException {
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String session = ex.getRequestHeaders().getFirst("X-Session-ID");
        String range = ex.getRequestHeaders().getFirst("X-Content-Range");
        long start = 0;
        long total = body.length;
        if (range != null && range.startsWith("bytes ")) {
            String[] parts = range.substring(6).split("[-/]");
            start = Long.parseLong(parts[0]);
            total = Long.parseLong(parts[2]);
        }
        String answer;
        synchronized (store) {
            if (!store.usersById.containsKey(parseLong(query.get("uid")))) {
                reply(ex, 403, new byte[0]);
                return;
            }
            Store.Upload upload = store.uploads.get(String.valueOf(session));
            if (upload == null && start > 0) {
                // A part of a session that holds nothing (the client resumes a failed upload at
                // its own offset under a new session): 500 makes it start again at 0.
                reply(ex, 500, new byte[0]);
                return;
            }
            if (upload == null) store.uploads.put(String.valueOf(session), upload = new Store.Upload());
            if (upload.data.length != total) upload.data = java.util.Arrays.copyOf(upload.data, (int) total);
            if (start > upload.received + 1) {
                // A gap: tell the client where to resume.
                answer = "0-" + upload.received + "/" + total;
            } else {
                System.arraycopy(body, 0, upload.data, (int) start, (int) Math.min(body.length, total - start));
                upload.received = Math.max(upload.received, start + body.length - 1);
                if (upload.received + 1 < total) {
                    answer = "0-" + upload.received + "/" + total;
                } else {
                    String id = store.newSecret();
                    store.files.put(id, upload.data);
                    store.uploads.remove(String.valueOf(session));
                    JsonObject data = new JsonObject();
                    data.addProperty("url", "f/" + id);
                    data.addProperty("bpp", "");
                    data.addProperty("icon", "");
                    JsonObject result = new JsonObject();
                    result.addProperty("r", "0");
                    result.add("data", data);
                    answer = result.toString();
                    System.out.println("[local-server] upload " + session + " stored as f/" + id + " (" + total + " bytes)");
                }
            }
        }
        reply(ex, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonArray toArray(java.util.List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String str(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
