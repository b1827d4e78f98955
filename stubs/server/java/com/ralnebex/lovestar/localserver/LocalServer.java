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
 * the chunked upload at /upload, plain GETs of what was uploaded at /f/ and of the promotions'
 * pictures. Socket: see SocketHub.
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

    /** Offers a newer client build: checks from older builds are told to download this package. */
    public void publishBuild(int number, String name, byte[] apk) {
        synchronized (store) {
            store.buildNumber = number;
            store.buildName = name;
            store.buildFile = store.newSecret() + ".apk";
            store.files.put(store.buildFile, apk);
        }
    }

    /** The usage statistics records devices uploaded, each as sent. */
    public java.util.List<JsonObject> statistics() {
        synchronized (store) {
            return new java.util.ArrayList<>(store.statistics);
        }
    }

    /**
     * An operator's notice to a user's connected devices: type 1 starts logging, 3 asks for the
     * log of the day of date (ms) under a hash that the upload reports back (logType 1 the socket
     * log, 2 the HTTP log), 2 stops logging.
     */
    public void logNotice(String phone, int type, long date, String hash, int logType) {
        JsonObject msg = new JsonObject();
        msg.addProperty("tp", type);
        msg.addProperty("et", 0);
        msg.addProperty("date", date);
        msg.addProperty("hash", hash);
        msg.addProperty("log_tp", logType);
        synchronized (store) {
            socket.customNotice(store.usersByPhone.get(phone), msg);
        }
    }

    /** The text of the log a user uploaded for the notice with this hash, or null before it came. */
    public String uploadedLog(String phone, String hash) {
        synchronized (store) {
            for (JsonObject log : store.usersByPhone.get(phone).logs) {
                String url = str(log, "lp");
                byte[] file = url.contains("/f/") ? store.files.get(url.substring(url.indexOf("/f/") + 3)) : null;
                if (!hash.equals(str(log, "hash")) || file == null) continue;
                try (java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(file))) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
            return null;
        }
    }

    /** The vendor push tokens ("type:token") a user's devices registered. */
    public java.util.Collection<String> pushTokens(String phone) {
        synchronized (store) {
            return new java.util.ArrayList<>(store.usersByPhone.get(phone).pushTokens.values());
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
            byte[] picture = "GET".equals(ex.getRequestMethod()) ? Promotions.picture(path) : null;
            if (picture != null) {
                reply(ex, picture.length == 0 ? 404 : 200, picture);
            } else if (path.startsWith("f/")) {
                byte[] file;
                synchronized (store) {
                    file = store.files.get(path.substring(2));
                }
                reply(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
            } else if (path.equals("upload")) {
                upload(ex);
            } else if (path.equals("v1/flupld/upld")) {
                formUpload(ex);
            } else if (path.equals("emotion/download")) {
                stickerPackDownload(ex);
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
                JsonElement message = out.remove("message"); // a refusal's reason, see refuse
                if (message != null) answer.add("message", message);
                answer.add("data", out);
                System.out.println("[local-server] " + path + " " + in + " -> " + answer);
                reply(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A refusal's status, with its reason for the user: the answer's `message`, which the app shows. */
    private static String refuse(JsonObject out, String status, String message) {
        out.addProperty("message", message);
        return status;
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
                return out.get("issccss").getAsInt() == 1 ? "OK" : refuse(out, "OK", "Wrong or expired code");
            case "v1/usr/rgstr": {
                if (store.usersByPhone.containsKey(phone)) return "ALREADYEXISTS";
                if (!store.takeCaptcha(phone, str(in, "cd"))) return refuse(out, "INVALIDARGUMENT", "Wrong or expired code");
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
                    if (!store.takeCaptcha(phone, str(in, "cd"))) return refuse(out, "INVALIDARGUMENT", "Wrong or expired code");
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
            case "v1/stat/brypnt": {
                // A batch of records: the JSON array, gzipped, in base64.
                byte[] zipped = java.util.Base64.getDecoder().decode(str(in, "pnt"));
                try (java.util.zip.GZIPInputStream unzip = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(zipped))) {
                    JsonParser.parseString(new String(unzip.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray()
                            .forEach(e -> store.statistics.add(e.getAsJsonObject()));
                } catch (IOException e) {
                    return "INVALIDARGUMENT";
                }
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
        seenDevice(me, form, in, ex);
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
                JsonObject support = new JsonObject();
                support.addProperty("qq", 800100200);
                out.add("cscnfg", support);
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
                out.addProperty("shrurl", "http://" + address() + "/i/" + me.inviteHash);
                return "OK";
            case "v1/cpl/guibhsh": // the share link's hash, as the app opened from it hands it on
            case "v1/cpl/guibinvtdcd":
            case "v1/cpl/vinvtdcd": {
                Long owner = path.equals("v1/cpl/guibhsh") ? store.inviteHashes.get(str(in, "hsh"))
                        : in.has("cd") ? store.inviteCodes.get(in.get("cd").getAsInt()) : null;
                Store.User other = owner == null ? null : store.usersById.get(owner);
                if (other == null) return refuse(out, "NOTFOUND", "No such invite code");
                if (other == me) return "NOTFOUND";
                if (partner != null || other.partner != 0) return "FAILEDPRECONDITION";
                if (!path.equals("v1/cpl/vinvtdcd")) {
                    out.addProperty("uid", other.uid);
                    out.addProperty("unk", other.nickname);
                    out.addProperty("avtr", other.avatar);
                    out.addProperty("cd", other.inviteCode);
                    return "OK";
                }
                store.bind(me, other);
                socket.coupleBound(me, other);
                return "OK";
            }
            case "v1/cpl/brkup": {
                if (partner == null) return refuse(out, "FAILEDPRECONDITION", "Not bound");
                JsonObject pairing = Pairing.breakup(store.room(me.uid, partner.uid), me, store.newSecret());
                store.unbind(me, partner);
                socket.notice(partner, "CPLBRKUP", me, "");
                if (pairing != null) socket.sendOrKeep(partner, "CPLBRKUPMSG", pairing);
                changed(partner, me); // the user's data, no longer bound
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
            case "v1/cpl/rcfd":
                out.addProperty("issccss", collectFood(me, partner) ? 1 : 0);
                return "OK";
            case "v1/advrtsmnt/cnfg": {
                // The reward video that earns the cat's food, and the feed ad that shows the catch.
                JsonArray ads = new JsonArray();
                ads.add(JsonParser.parseString("{\"cdid\":\"reward-food\",\"typ\":5,\"rwrdnm\":\"cat food\",\"rwrdamnt\":1}"));
                ads.add(JsonParser.parseString("{\"cdid\":\"feed-food\",\"typ\":1}"));
                JsonObject network = new JsonObject();
                network.addProperty("appid", "local");
                network.addProperty("appnm", "local");
                network.add("andrd", ads);
                out.add("bytdncunn", network);
                return "OK";
            }
            case "v1/advrtsmnt/hsh":
                // The code the ad network hands back with a reward; the food is granted against it.
                me.adCode = store.newSecret();
                out.addProperty("ud", me.adCode);
                return "OK";
            case "v1/advrtsmnt/excptnovr":
                // The ad failed again today: the food is granted without it, once per code.
                if (me.adCode == null || !me.adCode.equals(str(in, "ud"))) return "INVALIDARGUMENT";
                me.adCode = null;
                return collectFood(me, partner) ? "OK" : "FAILEDPRECONDITION";
            case "e/schdlevnts":
                Promotions.list(out);
                return "OK";
            case "v1/cpl/ang":
                me.guides.add(in.get("type").getAsInt());
                return "OK";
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
            case "usr/edmd":
                if (!in.has("mdtp")) return "INVALIDARGUMENT";
                me.mood = in.get("mdtp").getAsInt();
                return "OK";
            case "brkup/gtcplstts": {
                // What the couple did together, shown before they part: kiss days, messages, schedules.
                if (partner == null) return "FAILEDPRECONDITION";
                Store.Room room = store.room(me.uid, partner.uid);
                out.addProperty("fkt", room.kissDates.size());
                out.addProperty("mgs", room.messages.size());
                out.addProperty("cl", store.calendar(me).size());
                return "OK";
            }
            case "v1/usr/lgt":
            case "usr/lo":
                store.tokens.remove(form.get("atk"));
                return "OK";
            case "v1/usr/dlt":
                store.remove(me);
                if (partner != null) socket.notice(partner, "CPLBRKUP", me, "");
                return "OK";
            case "v1/ver/chk": {
                // A build newer than the caller's, when one is on offer, may be upgraded to.
                boolean newer = store.buildNumber > in.get("bldnmbr").getAsInt();
                out.addProperty("sts", newer ? 0 : 2);
                out.addProperty("nver", newer ? store.buildName : str(in, "bldnmbr"));
                if (newer) {
                    out.addProperty("msg", "Version " + store.buildName + " is out.");
                    out.addProperty("durl", "http://" + address() + "/f/" + store.buildFile);
                    out.addProperty("as", String.valueOf(store.files.get(store.buildFile).length));
                }
                return "OK";
            }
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
            case "usr/es":
                for (Map.Entry<String, JsonElement> e : in.entrySet()) me.settings.add(e.getKey(), e.getValue());
                return "OK";
            case "usr/rs":
                for (Map.Entry<String, JsonElement> e : Store.defaultSettings().entrySet()) me.settings.add(e.getKey(), e.getValue());
                me.settings.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
                return "OK";
            case "v1/usr/udt":
                // The vendor push token ("dt", of the vendor "tp") of the device the call came from.
                me.pushTokens.put(String.valueOf(form.get("devuuid")), str(in, "tp") + ":" + str(in, "dt"));
                return "OK";
            case "mssn/gtlst":
                Missions.list(me, out);
                return "OK";
            case "mssn/rcvawrds":
                return Missions.receive(me, in);
            case "v1/scrntch/dys": {
                if (partner == null) return "FAILEDPRECONDITION";
                Store.Room room = store.room(me.uid, partner.uid);
                out.addProperty("crrntcntntn", room.runningKissDays());
                out.addProperty("mxcntntn", room.maxKissDays);
                return "OK";
            }
            case "v1/scrntch/gtclndr": {
                // The month asked for as yyyymm: one entry a day, 1 on the days the two kissed.
                if (partner == null) return "FAILEDPRECONDITION";
                int date = in.has("dt") ? in.get("dt").getAsInt() : 0;
                if (date % 100 < 1 || date % 100 > 12) return "INVALIDARGUMENT";
                java.time.YearMonth month = java.time.YearMonth.of(date / 100, date % 100);
                Store.Room room = store.room(me.uid, partner.uid);
                JsonArray days = new JsonArray();
                for (int day = 1; day <= month.lengthOfMonth(); day++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("stts", room.kissDates.contains(month.atDay(day).toEpochDay()) ? 1 : 0);
                    days.add(item);
                }
                out.addProperty("yr", month.getYear());
                out.addProperty("mnth", month.getMonthValue());
                out.add("sgnindy", days);
                return "OK";
            }
            case "prm/e":
                // One side's settings of the private chat; the couple's start date is both sides'.
                if (partner == null || !str(in, "fuid").equals(String.valueOf(partner.uid))) return "FAILEDPRECONDITION";
                for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                    if (!e.getKey().equals("fuid")) me.roomSettings.add(e.getKey(), e.getValue());
                }
                if (in.has("intcplt")) me.loveTime = partner.loveTime = in.get("intcplt").getAsLong();
                if (in.has("esd")) socket.roomChanged(me, privateRoom(me, partner));
                return "OK";
            case "prm/gsm":
            case "prm/gsf":
            case "prm/gsl":
                if (partner == null || !str(in, "fuid").equals(String.valueOf(partner.uid))) return "FAILEDPRECONDITION";
                chatAssets(path, me, partner, in, out);
                return "OK";
            case "usr/ld": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonObject> e : me.devices.entrySet()) {
                    JsonObject device = e.getValue().deepCopy();
                    device.addProperty("c", e.getKey().equals(form.get("devuuid")) ? 1 : 0);
                    list.add(device);
                }
                out.add("dl", list);
                return "OK";
            }
            case "usr/lod": {
                // One named device, or every device but the caller's.
                java.util.List<String> gone = new java.util.ArrayList<>();
                for (String device : me.devices.keySet()) {
                    if (in.has("duuid") ? device.equals(str(in, "duuid")) : !device.equals(form.get("devuuid"))) gone.add(device);
                }
                if (in.has("duuid") && gone.isEmpty()) return "NOTFOUND";
                for (String device : gone) {
                    me.devices.remove(device);
                    store.tokens.remove(me.deviceTokens.remove(device));
                    socket.logout(me.uid, device);
                }
                return "OK";
            }
            case "sms/scmc":
                if (phone.isEmpty()) return "INVALIDARGUMENT";
                if (store.usersByPhone.containsKey(phone)) return "ALREADYEXISTS";
                store.captchaFor(phone, 5); // the change-phone code screen takes 5 digits
                return "OK";
            case "usr/cm": {
                if (store.usersByPhone.containsKey(phone)) return "ALREADYEXISTS";
                if (!store.takeCaptcha(phone, str(in, "c"))) return "INVALIDARGUMENT";
                store.usersByPhone.remove(me.phone);
                me.phone = phone;
                store.usersByPhone.put(phone, me);
                // The user's devices are told their data as changed: the new number, with its country code.
                me.cursor = store.nextCursor();
                JsonObject changed = new JsonObject();
                putLoginUser(me, changed);
                changed.add("cc", in.get("cc"));
                socket.meChanged(me, changed);
                return "OK";
            }
            case "clndr/adn":
                // Remind again in ten minutes (or `lovestar.remindLater` ms).
                for (JsonObject item : store.calendar(me)) {
                    if (str(item, "clndrid").equals(str(in, "clndrid"))) {
                        item.addProperty("rmdt", System.currentTimeMillis() + Long.getLong("lovestar.remindLater", 10 * 60 * 1000));
                        return "OK";
                    }
                }
                return "NOTFOUND";
            case "rpt/ur":
                JsonObject log = in.deepCopy();
                log.addProperty("at", System.currentTimeMillis());
                me.logs.add(log);
                return "OK";
            case "emt/gemtsl": {
                JsonArray packs = new JsonArray();
                store.stickerPacks.values().forEach(pack -> packs.add(StickerShop.entry(pack)));
                out.add("l", packs);
                return "OK";
            }
            case "emt/grl":
                // This server recommends no sticker packs.
                out.add("l", new JsonArray());
                return "OK";
            case "emt/gemi": {
                JsonObject pack = store.stickerPacks.get(in.has("ecid") ? in.get("ecid").getAsLong() : -1);
                if (pack == null) return "NOTFOUND";
                pack.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
                return "OK";
            }
            case "cht/gcl":
                putChatRoomsAndUsers(me, partner, str(in, "tp"), out);
                return "OK";
            case "sngl/gi":
            case "sngl/si":
            case "sngl/stts":
            case "sngl/cnfrm":
            case "sngl/cncl":
                return Pairing.api(path, store, me, partner, in, out, this::pairingNews);
            default:
                return "UNIMPLEMENTED";
        }
    }

    /**
     * A pairing couple's news to both: on a match the bind, and their room and the partner as
     * changed data (a pushed HM); after it their room as it now stands.
     */
    private void pairingNews(Store.User a, Store.User b, boolean matched) {
        if (matched) socket.coupleBound(a, b);
        for (Store.User[] pair : new Store.User[][]{{a, b}, {b, a}}) {
            if (matched) {
                changed(pair[0], pair[1]);
            } else {
                socket.roomChanged(pair[0], privateRoom(pair[0], pair[1]));
            }
        }
    }

    /** A pushed HM to the user's devices: their room with the other, and the other's data, as changed. */
    private void changed(Store.User user, Store.User other) {
        JsonObject data = new JsonObject();
        putUser(other, data);
        socket.changed(user, privateRoom(user, other), data);
    }

    /** Each of the two may collect the cat's food once a day, while the cat is not lost. */
    private boolean collectFood(Store.User me, Store.User partner) {
        long today = java.time.LocalDate.now().toEpochDay();
        if (partner == null || me.foodDay == today || Store.catStatus(me, partner) == 4) return false;
        me.catFood++;
        me.foodDay = today;
        socket.catFoodCollected(me, partner);
        return true;
    }

    /** Notes the device a call came from, as the logged-in device list shows it. */
    private void seenDevice(Store.User me, Map<String, String> form, JsonObject in, HttpExchange ex) {
        String uuid = form.get("devuuid");
        if (uuid == null || uuid.isEmpty()) return;
        JsonObject device = me.devices.computeIfAbsent(uuid, k -> new JsonObject());
        device.addProperty("uuid", uuid);
        device.addProperty("dv", parseLong(form.get("dvtp")));
        device.addProperty("ver", String.valueOf(form.getOrDefault("ver", "")));
        device.addProperty("ip", ex.getRemoteAddress().getAddress().getHostAddress());
        device.addProperty("lat", System.currentTimeMillis());
        if (in.has("dv")) device.addProperty("di", str(in, "dv"));
        if (in.has("os")) device.addProperty("os", str(in, "os"));
        me.deviceTokens.put(uuid, form.get("atk"));
    }

    /**
     * The couple's images and videos (prm/gsm), files and audio files (prm/gsf) or messages with
     * links (prm/gsl), newest first, pn at a time before the id the client holds (ids are cursors).
     */
    private void chatAssets(String path, Store.User me, Store.User partner, JsonObject in, JsonObject out) {
        String idKey = path.equals("prm/gsm") ? "prmid" : path.equals("prm/gsf") ? "prfid" : "prlid";
        long before = in.has(idKey) ? in.get(idKey).getAsLong() : Long.MAX_VALUE;
        int count = in.has("pn") ? in.get("pn").getAsInt() : 20;
        Store.Room room = store.room(me.uid, partner.uid);
        long cleared = room.clearedTo.getOrDefault(me.uid, 0L);
        java.util.Set<Long> removed = new java.util.HashSet<>();
        for (JsonObject op : room.removals) {
            if (op.get("uid").getAsLong() == me.uid) removed.add(op.get("mscs").getAsLong());
        }
        JsonArray items = new JsonArray();
        boolean end = true;
        for (int i = room.messages.size() - 1; i >= 0; i--) {
            JsonObject m = room.messages.get(i);
            long cursor = m.get("mscs").getAsLong();
            if (cursor >= before || cursor <= cleared || removed.contains(cursor)) continue;
            JsonObject item = asset(path, m);
            if (item == null) continue;
            if (items.size() == count) {
                end = false;
                break;
            }
            Store.User sender = store.usersById.get(m.get("msuid").getAsLong());
            item.addProperty(idKey, cursor);
            item.addProperty("mscs", cursor);
            item.add("tmstp", m.get("tmstp"));
            item.add("uuid", m.get("uuid"));
            item.add("uid", m.get("msuid"));
            item.addProperty("unk", sender == null ? "" : sender.nickname);
            item.addProperty("sig", sender == null ? "" : sender.avatar);
            item.addProperty("utp", 0);
            items.add(item);
        }
        out.add(path.equals("prm/gsm") ? "md" : path.equals("prm/gsf") ? "files" : "lnks", items);
        out.addProperty("ise", end ? 1 : 0);
    }

    /** The list entry a message gives, or null when it belongs in another list (or none). */
    private static JsonObject asset(String path, JsonObject message) {
        int type = message.get("msgtp").getAsInt();
        JsonObject content;
        try {
            content = JsonParser.parseString(str(message, "msg")).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        JsonObject item = new JsonObject();
        if (path.equals("prm/gsm") && (type == 1 || type == 10)) {
            item.addProperty("tp", type == 1 ? 1 : 2);
            item.add("url", content.get("url"));
            if (type == 1) item.add("txt", content.get("url"));
            for (String key : new String[]{"siz", "dur"}) if (content.has(key)) item.add(key, content.get(key));
            return item;
        }
        if (path.equals("prm/gsf") && (type == 11 || type == 13)) {
            for (String key : new String[]{"url", "siz", "fn", "tit", "atst", "dur"}) if (content.has(key)) item.add(key, content.get(key));
            return item;
        }
        if (path.equals("prm/gsl") && type == 0) {
            JsonArray links = new JsonArray();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("https?://\\S+").matcher(str(content, "t"));
            while (m.find()) {
                JsonObject link = new JsonObject();
                link.addProperty("lnk", m.group());
                links.add(link);
            }
            if (links.size() == 0) return null;
            item.add("lnkitms", links);
            return item;
        }
        return null;
    }

    /** The caller of a secured request: uid and an unexpired atk that belong together. */
    private Store.User caller(Map<String, String> form) {
        Store.User user = store.userOfToken(form.get("atk"));
        return user != null && String.valueOf(user.uid).equals(form.get("uid")) ? user : null;
    }

    private void putLoginUser(Store.User user, JsonObject out) {
        putProfile(user, out);
        user.settings.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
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
        out.addProperty("tp", user.type);
        out.addProperty("unk", user.nickname);
        out.addProperty("pt", user.avatar);
        out.addProperty("sig", user.signature);
        out.addProperty("ic", user.partner != 0 ? 1 : 0);
        if (user.mood != 0) out.addProperty("md", user.mood);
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
            couple.addProperty("ctstts", Store.catStatus(me, partner));
            couple.addProperty("ctnm", me.catName);
            couple.addProperty("myctfds", me.catFood);
            couple.addProperty("cplctfds", partner.catFood);
        }
        out.add("cpl", couple);
        JsonObject guide = new JsonObject();
        guide.addProperty("gcf", partner != null ? 1 : 0);
        // Scenes: 1 all, 3 feeding together, 4 touching the screen, 5 shown the bound couple.
        String[] flags = {"fc", "st", "bsw"};
        for (int scene = 3; scene <= 5; scene++) {
            guide.addProperty(flags[scene - 3], me.guides.contains(scene) || me.guides.contains(1) ? 1 : 0);
        }
        out.add("ng", guide);
    }

    private void putChatRoomsAndUsers(Store.User me, Store.User partner, String types, JsonObject out) {
        long cursor = Math.max(me.cursor, partner == null ? 0 : partner.cursor);
        if (types.isEmpty() || types.contains("1")) {
            JsonArray rooms = new JsonArray();
            if (partner != null) rooms.add(privateRoom(me, partner));
            out.add("rl", list(rooms, cursor));
        }
        if (types.isEmpty() || types.contains("2")) {
            JsonArray users = new JsonArray();
            for (Store.User user : partner == null ? new Store.User[]{me} : new Store.User[]{me, partner}) {
                JsonObject item = new JsonObject();
                putUser(user, item);
                item.addProperty("ic", user.uid == me.partner ? 1 : 0); // the caller's bound user, not the caller
                users.add(item);
            }
            out.add("ul", list(users, cursor));
        }
    }

    /** The couple's room as one of them sees it; burn after read (their own setting) destroys read messages after 10 s. */
    private JsonObject privateRoom(Store.User me, Store.User partner) {
        JsonObject room = new JsonObject();
        room.addProperty("rmtp", 1);
        room.addProperty("suid", me.uid);
        room.addProperty("buid", partner.uid);
        room.addProperty("intcplt", me.loveTime);
        Pairing.binding(store.room(me.uid, partner.uid), room);
        // Membership is bought; nothing is sold here, so none has a time left.
        room.addProperty("mmbrshpexprtm", 0);
        me.roomSettings.entrySet().forEach(e -> room.add(e.getKey(), e.getValue()));
        room.addProperty("sdt", str(me.roomSettings, "esd").equals("1") ? 10 : 0);
        return room;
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
                    // Photos and videos keep a suffix: the client swaps it to find a picture's
                    // thumbnail (".jpg" for ".mp4").
                    String kind = String.valueOf(ex.getRequestHeaders().getFirst("Content-Disposition"));
                    String id = store.newSecret() + (kind.contains("\"photo\"") ? ".jpg" : kind.contains("\"video\"") ? ".mp4" : "");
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

    /**
     * v1/flupld/upld: one multipart form holding the common fields and the file; answered with
     * the path to GET it back ("url"), its number ("flid") and, for a picture, itself as thumbnail.
     */
    private void formUpload(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        Map.Entry<String, byte[]> part = multipart(ex.getRequestBody().readAllBytes(), form);
        byte[] file = part == null ? null : part.getValue();
        String fileName = part == null ? "" : part.getKey();
        JsonObject out = new JsonObject();
        String status = "OK";
        synchronized (store) {
            if (caller(form) == null) {
                status = "UNAUTHENTICATED";
            } else if (file == null) {
                status = "INVALIDARGUMENT";
            } else {
                int dot = fileName.lastIndexOf('.');
                String id = store.newSecret() + (dot >= 0 ? fileName.substring(dot) : "");
                store.files.put(id, file);
                out.addProperty("url", "f/" + id);
                out.addProperty("flid", store.files.size());
                boolean picture = fileName.matches("(?i).*\\.(jpe?g|png|gif|webp)");
                out.addProperty("thmbnl", picture ? "f/" + id : "");
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.add("data", out);
        System.out.println("[local-server] v1/flupld/upld " + fileName + " -> " + answer);
        reply(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * emotion/download: a multipart form with the common fields and data {"ecid"}; answered with
     * the zip of that sticker pack, 404 when there is none, 403 to a caller not logged in.
     */
    private void stickerPackDownload(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        multipart(ex.getRequestBody().readAllBytes(), form);
        String data = form.get("data");
        JsonObject in = data == null || data.isEmpty() ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
        byte[] zip;
        synchronized (store) {
            if (caller(form) == null) {
                reply(ex, 403, new byte[0]);
                return;
            }
            zip = store.files.get("emt/" + str(in, "ecid") + ".zip");
        }
        System.out.println("[local-server] emotion/download " + in + " -> " + (zip == null ? 404 : zip.length + " bytes"));
        reply(ex, zip == null ? 404 : 200, zip == null ? new byte[0] : zip);
    }

    /** Puts the text fields of a multipart form into form; returns the file part (name, bytes) or null. */
    private static Map.Entry<String, byte[]> multipart(byte[] body, Map<String, String> form) {
        byte[] file = null;
        String fileName = "";
        int lineEnd = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        byte[] boundary = lineEnd < 0 ? new byte[0] : ("\r\n" + new String(body, 0, lineEnd, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = lineEnd + 2;
        while (lineEnd >= 0 && at < body.length) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            int end = indexOf(body, boundary, headersEnd + 4);
            if (headersEnd < 0 || end < 0) break;
            String headers = new String(body, at, headersEnd - at, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, end);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile(" name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher filename = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (filename.find()) {
                fileName = filename.group(1);
                file = content;
            } else if (name.find()) {
                form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = end + boundary.length + 2;
        }
        return file == null ? null : new java.util.AbstractMap.SimpleEntry<>(fileName, file);
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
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
