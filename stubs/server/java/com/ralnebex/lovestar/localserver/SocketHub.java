// Stands in for the app's remote chat socket server, which can't be had: the TCP side of the
// local server (see LocalServer).
package com.ralnebex.lovestar.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.airlift.compress.snappy.SnappyFramedInputStream;
import io.airlift.compress.snappy.SnappyFramedOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Frames are a 4-byte big-endian body length, then a Snappy framed body (the stream header leads
 * every body sent, and is added to a body received without one) holding {"CODE":{...}}. Nothing but
 * AUTH is taken before a connection has authenticated with its user's token.
 */
public final class SocketHub {

    private static final byte[] SNAPPY_HEADER = {(byte) 0xff, 0x06, 0x00, 0x00, 's', 'N', 'a', 'P', 'p', 'Y'};
    private static final int MAX_FRAME = 10 * 1024 * 1024;
    /** How long a get-online or wake-up request may be answered. */
    private static final long VIBRATION_MILLIS = 60_000;
    /** Seconds the two hold on together (a finger kiss, or the pots over the cat) until it is over. */
    private static final int FEED_SECONDS = 5;
    /** Messages in one page of history going back. */
    private static final int HISTORY_PAGE = 20;

    private final Store store;
    private final ServerSocket server;
    private final Map<Long, List<Connection>> online = new HashMap<>();
    /** Each second tells the connected devices of the calendar reminders that have come due. */
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "local-server-reminders");
        t.setDaemon(true);
        return t;
    });

    SocketHub(Store store, InetAddress address) throws IOException {
        this.store = store;
        server = new ServerSocket();
        server.bind(new InetSocketAddress(address, 0));
    }

    int port() {
        return server.getLocalPort();
    }

    void start() {
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Connection c = new Connection(server.accept());
                    Thread t = new Thread(c::run, "local-server-socket");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "local-server-accept");
        accept.setDaemon(true);
        accept.start();
        clock.scheduleWithFixedDelay(() -> {
            synchronized (store) {
                for (List<Connection> list : online.values()) {
                    for (Connection c : new ArrayList<>(list)) c.remind();
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    void stop() {
        clock.shutdownNow();
        try {
            server.close();
        } catch (IOException ignored) {
        }
        synchronized (store) {
            for (List<Connection> list : online.values()) {
                for (Connection c : new ArrayList<>(list)) c.close();
            }
        }
    }

    boolean isOnline(long uid) {
        List<Connection> list = online.get(uid);
        return list != null && !list.isEmpty();
    }

    /** Closes the connections of one device of a user that was logged out. Called under the store's lock. */
    void logout(long uid, String deviceUuid) {
        List<Connection> list = online.get(uid);
        if (list == null) return;
        for (Connection c : new ArrayList<>(list)) {
            if (deviceUuid.equals(c.deviceUuid)) c.close();
        }
    }

    /** Tells both sides' devices that they are now a couple. Called under the store's lock. */
    void coupleBound(Store.User a, Store.User b) {
        for (Store.User[] pair : new Store.User[][]{{a, b}, {b, a}}) {
            JsonObject body = new JsonObject();
            body.addProperty("msuid", String.valueOf(pair[1].uid));
            body.addProperty("uuid", store.newSecret());
            body.addProperty("ctt", pair[1].nickname);
            sendOrKeep(pair[0], "CPLBND", body);
        }
    }

    /** Tells the partner's devices that the user collected the cat's food. Called under the store's lock. */
    void catFoodCollected(Store.User user, Store.User partner) {
        JsonObject body = new JsonObject();
        body.addProperty("msuid", String.valueOf(user.uid));
        body.addProperty("fd", String.valueOf(user.catFood));
        body.addProperty("uuid", store.newSecret());
        sendOrKeep(partner, "CPLFDSTTS", body);
    }

    /** A couple notice from one to the other: {msuid, uuid, ctt, avtr}. Called under the store's lock. */
    void notice(Store.User to, String code, Store.User from, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("msuid", String.valueOf(from.uid));
        body.addProperty("uuid", store.newSecret());
        body.addProperty("ctt", text);
        body.addProperty("avtr", from.avatar);
        sendOrKeep(to, code, body);
    }

    /** A server notice (NEWS of type 0) with its msg to the user's connected devices. Called under the store's lock. */
    void customNotice(Store.User user, JsonObject msg) {
        JsonObject body = new JsonObject();
        body.addProperty("tp", 0);
        body.addProperty("mscs", store.nextCursor());
        body.add("msg", msg);
        sendTo(user.uid, "NEWS", body);
    }

    /** ICH: tells the user's devices how the couple's room now stands for them. Called under the store's lock. */
    void roomChanged(Store.User user, JsonObject room) {
        JsonObject body = new JsonObject();
        body.addProperty("tp", 2);
        body.addProperty("mscs", store.nextCursor());
        JsonArray data = new JsonArray();
        data.add(room);
        body.add("data", data);
        sendTo(user.uid, "ICH", body);
    }

    /** ICH: tells the user's devices their own data as changed. Called under the store's lock. */
    void meChanged(Store.User user, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("tp", 0);
        body.addProperty("mscs", user.cursor);
        body.add("data", data);
        sendTo(user.uid, "ICH", body);
    }

    /** HM, pushed: the couple's room and the partner as changed data for the user's devices. Called under the store's lock. */
    void changed(Store.User user, JsonObject room, JsonObject partner) {
        JsonObject data = new JsonObject();
        for (String[] part : new String[][]{{"rich", "room"}, {"uich", "user"}}) {
            JsonArray items = new JsonArray();
            items.add(part[1].equals("room") ? room : partner);
            JsonObject node = new JsonObject();
            node.addProperty("cs", store.nextCursor());
            node.add("ich", items);
            data.add(part[0], node);
        }
        data.addProperty("stms", System.currentTimeMillis());
        JsonObject answer = new JsonObject();
        answer.addProperty("r", 0);
        answer.addProperty("uuid", store.newSecret());
        answer.add("data", data);
        sendTo(user.uid, "HM", answer);
    }

    /** Sends a notice to the user's devices, or keeps it for the next HM while none is connected. */
    void sendOrKeep(Store.User user, String code, JsonObject body) {
        if (isOnline(user.uid)) {
            sendTo(user.uid, code, body);
        } else {
            JsonObject notice = new JsonObject();
            notice.add(code, body);
            user.pending.add(notice);
        }
    }

    private void sendTo(long uid, String code, JsonObject body) {
        List<Connection> list = online.get(uid);
        if (list != null) {
            for (Connection c : list) c.send(code, body);
        }
    }

    /**
     * The session's first sequence number as the client reads it (Authentication, RSA.hashDecode):
     * each digit XOR'd with the key "hashkey" + 0, 2, 4, 6, 1, 3, 5, 7, the codes joined by "l".
     */
    static String sequenceKey(long sequence) {
        StringBuilder key = new StringBuilder();
        for (int i : new int[]{0, 2, 4, 6, 1, 3, 5, 7}) key.append("hashkey").append(i);
        String text = Long.toString(sequence);
        StringBuilder out = new StringBuilder();
        for (int j = 0; j < text.length(); j++) {
            if (j > 0) out.append('l');
            out.append(text.charAt(j) ^ key.charAt(j % key.length()));
        }
        return out.toString();
    }

    public static byte[] compress(byte[] plain) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (SnappyFramedOutputStream out = new SnappyFramedOutputStream(bytes)) {
            out.write(plain);
        }
        return bytes.toByteArray();
    }

    public static byte[] decompress(byte[] body) throws IOException {
        boolean headed = body.length >= SNAPPY_HEADER.length
                && java.util.Arrays.equals(SNAPPY_HEADER, java.util.Arrays.copyOf(body, SNAPPY_HEADER.length));
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (!headed) stream.write(SNAPPY_HEADER);
        stream.write(body);
        try (SnappyFramedInputStream in = new SnappyFramedInputStream(new ByteArrayInputStream(stream.toByteArray()), true)) {
            return in.readAllBytes();
        }
    }

    private final class Connection {
        private final Socket socket;
        private final OutputStream out;
        private Store.User user;
        private String deviceUuid = "";
        /** The calendar reminders (uuids) this device was told of. */
        private final java.util.Set<String> reminded = new java.util.HashSet<>();

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            socket.setTcpNoDelay(true);
            this.out = socket.getOutputStream();
        }

        void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int length = in.readInt();
                    if (length < 0 || length > MAX_FRAME) throw new IOException("bad frame length " + length);
                    byte[] body = new byte[length];
                    in.readFully(body);
                    String text = new String(decompress(body), StandardCharsets.UTF_8);
                    System.out.println("[local-server] socket <= " + text);
                    JsonObject packet = JsonParser.parseString(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : packet.entrySet()) {
                        synchronized (store) {
                            handle(e.getKey().toUpperCase(), e.getValue().getAsJsonObject());
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                close();
            }
        }

        synchronized void send(String code, JsonObject body) {
            JsonObject packet = new JsonObject();
            packet.add(code, body);
            System.out.println("[local-server] socket => " + (user == null ? "?" : user.uid) + " " + packet);
            try {
                byte[] bytes = compress(packet.toString().getBytes(StandardCharsets.UTF_8));
                DataOutputStream data = new DataOutputStream(out);
                data.writeInt(bytes.length);
                data.write(bytes);
                data.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            synchronized (store) {
                if (user != null) {
                    List<Connection> list = online.get(user.uid);
                    if (list != null) list.remove(this);
                    user.lastSeen = System.currentTimeMillis();
                }
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        private void handle(String code, JsonObject in) {
            if (user == null) {
                if (code.equals("AUTH")) auth(in);
                return;
            }
            Store.User partner = store.usersById.get(user.partner);
            switch (code) {
                case "P": {
                    JsonObject pong = new JsonObject();
                    pong.addProperty("msuid", user.uid);
                    send("P", pong);
                    break;
                }
                case "SS":
                    in.addProperty("msuid", user.uid);
                    send("SS", in);
                    if (partner != null) sendTo(partner.uid, "SS", in);
                    break;
                case "TM":
                    message(in, partner);
                    break;
                case "RCF":
                    readConvo(in, partner);
                    break;
                case "MRCF":
                    readMessage(in, partner);
                    break;
                case "HM":
                    changes(in, partner);
                    break;
                case "TP":
                case "STP":
                    // Typing: passed on to the partner as it came.
                    if (partner != null) sendTo(partner.uid, code, in);
                    break;
                case "VIBREQ":
                    vibrate(in, partner);
                    break;
                case "VIBRES":
                    replyVibration(in, partner);
                    break;
                case "DLM":
                    remove(in, partner);
                    break;
                case "CLH":
                case "ICF":
                    clearOrIgnore(code, in, partner);
                    break;
                case "BS":
                    // A combined request: each part is answered as its own packet.
                    for (JsonElement e : in.has("s") ? in.getAsJsonArray("s") : new JsonArray()) {
                        for (Map.Entry<String, JsonElement> part : e.getAsJsonObject().entrySet()) {
                            JsonObject body = part.getValue().getAsJsonObject();
                            body.addProperty("msuid", user.uid);
                            handle(part.getKey().toUpperCase(), body);
                        }
                    }
                    break;
                case "SCRNTCHRQST":
                case "SCRNTCHACCPT":
                case "SCRNTCHRJCT":
                case "SCRNTCHEND":
                case "SCRNTCHTCH":
                case "SCRNTCHUNTCH":
                    fingerKiss(code, in, partner);
                    break;
                case "FNGRKSSDYS": {
                    Store.Room room = partner == null ? new Store.Room() : store.room(user.uid, partner.uid);
                    JsonObject days = new JsonObject();
                    days.addProperty("dys", room.runningKissDays());
                    days.addProperty("lstkss", room.lastKissTime);
                    days.addProperty("mxdys", room.maxKissDays);
                    send(code, days);
                    break;
                }
                case "AVCHATREQ":
                case "AVCHATACCEPT":
                case "AVCHATREJECT":
                case "AVCHATEND":
                case "AVCHATINIT":
                case "AVCHATGCK":
                case "AVCHATRESUME":
                    call(code, in, partner);
                    break;
                case "US": {
                    // Whether the user asked about (the partner) is connected, and when it last was.
                    Store.User asked = store.usersById.get(LocalServer.parseLong(LocalServer.str(in, "referid")));
                    if (asked == null || (asked != user && asked != partner)) return;
                    JsonObject status = new JsonObject();
                    status.addProperty("uid", asked.uid);
                    status.addProperty("ol", isOnline(asked.uid) ? 1 : 0);
                    status.addProperty("lat", isOnline(asked.uid) ? System.currentTimeMillis() : asked.lastSeen);
                    JsonObject answer = new JsonObject();
                    answer.add("us", status);
                    send(code, answer);
                    break;
                }
                case "PDMSG": {
                    // The notices kept while the user was away, until each is confirmed.
                    JsonArray pending = new JsonArray();
                    user.pending.forEach(pending::add);
                    JsonObject data = new JsonObject();
                    data.add("pdmsg", pending);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("msuid", String.valueOf(user.uid));
                    answer.addProperty("devuuid", deviceUuid);
                    answer.add("data", data);
                    send(code, answer);
                    break;
                }
                case "PDMSGCFM": {
                    String uuid = LocalServer.str(in, "referuuid");
                    user.pending.removeIf(notice -> notice.entrySet().stream()
                            .anyMatch(e -> uuid.equals(LocalServer.str(e.getValue().getAsJsonObject(), "uuid"))));
                    break;
                }
                case "CLNDR": {
                    JsonObject list = new JsonObject();
                    list.addProperty("msuid", user.uid);
                    list.add("clndrl", due());
                    send(code, list);
                    break;
                }
                case "CLNDRCNFRM":
                    user.remindersSeen.add(LocalServer.str(in, "uuid"));
                    break;
                case "GC": {
                    // The love coins of the user and of the couple's other half.
                    JsonObject balance = new JsonObject();
                    balance.addProperty("msuid", user.uid);
                    balance.addProperty("pcn", user.coins);
                    balance.addProperty("mcn", partner == null ? 0 : partner.coins);
                    balance.addProperty("tcn", user.coins + (partner == null ? 0 : partner.coins));
                    balance.addProperty("exrt", 10);
                    send(code, balance);
                    break;
                }
                case "ER":
                case "QR": {
                    JsonObject ok = new JsonObject();
                    ok.addProperty("r", 0);
                    send(code, ok);
                    break;
                }
                default:
                    System.out.println("[local-server] socket: no handling for " + code);
            }
        }

        private void auth(JsonObject in) {
            Store.User owner = store.userOfToken(LocalServer.str(in, "tk"));
            JsonObject answer = new JsonObject();
            if (owner == null || owner.uid != LocalServer.parseLong(LocalServer.str(in, "msuid"))) {
                answer.addProperty("r", "1");
                send("AUTH", answer);
                return;
            }
            user = owner;
            deviceUuid = LocalServer.str(in, "devuuid");
            online.computeIfAbsent(user.uid, k -> new ArrayList<>()).add(this);
            answer.addProperty("r", "0");
            answer.addProperty("msqsid", sequenceKey(1 + store.random.nextInt(1_000_000)));
            answer.addProperty("ct", String.valueOf(System.currentTimeMillis()));
            send("AUTH", answer);
            remind();
        }

        /** The calendar items whose time (or later-reminder time) has come and the user has not confirmed. */
        private JsonArray due() {
            JsonArray due = new JsonArray();
            long now = System.currentTimeMillis();
            for (JsonObject item : store.calendar(user)) {
                long at = item.has("rmdt") ? item.get("rmdt").getAsLong() : item.get("tmstp").getAsLong();
                String uuid = LocalServer.str(item, "clndrid") + ":" + at;
                if (at > now || user.remindersSeen.contains(uuid)) continue;
                JsonObject msg = new JsonObject();
                msg.addProperty("t", LocalServer.str(item, "txt"));
                msg.add("referid", item.get("clndrid"));
                msg.add("tmstp", item.get("tmstp"));
                msg.addProperty("et", at + 24 * 3600 * 1000L);
                JsonObject remind = new JsonObject();
                remind.addProperty("uuid", uuid);
                remind.add("msg", msg);
                due.add(remind);
            }
            return due;
        }

        /** CLNDRN: each due reminder this device was not yet told of, pushed once. Called under the store's lock. */
        void remind() {
            for (JsonElement e : due()) {
                JsonObject remind = e.getAsJsonObject();
                if (!reminded.add(LocalServer.str(remind, "uuid"))) continue;
                remind.addProperty("msuid", user.uid);
                send("CLNDRN", remind);
            }
        }

        /** TM: stores the message in the couple's room, acks with SCF and relays it to the partner. */
        private void message(JsonObject in, Store.User partner) {
            String uuid = LocalServer.str(in, "uuid");
            long target = LocalServer.parseLong(LocalServer.str(in, "mstuid"));
            // Feedback goes to the official account, kept for it to read.
            Store.User official = target == Store.OFFICIAL_UID ? store.usersById.get(target) : null;
            if (official != null) partner = official;
            if (partner == null || partner.uid != target || uuid.isEmpty()) {
                JsonObject failed = new JsonObject();
                failed.addProperty("uuid", uuid);
                failed.addProperty("rmtp", 1);
                failed.addProperty("mstuid", target);
                failed.addProperty("r", 1);
                send("ERRTM", failed);
                return;
            }
            Store.Room room = store.room(user.uid, partner.uid);
            JsonObject stored = null;
            for (JsonObject m : room.messages) {
                if (uuid.equals(LocalServer.str(m, "uuid")) && user.uid == m.get("msuid").getAsLong()) stored = m;
            }
            boolean fresh = stored == null;
            if (fresh) {
                stored = new JsonObject();
                stored.addProperty("msuid", user.uid);
                stored.addProperty("mstuid", partner.uid);
                stored.addProperty("rmtp", 1);
                stored.add("msgtp", in.get("msgtp"));
                stored.addProperty("uuid", uuid);
                stored.addProperty("mscs", store.nextCursor());
                stored.addProperty("tmstp", System.currentTimeMillis());
                stored.addProperty("msg", LocalServer.str(in, "msg"));
                stored.addProperty("sdrtp", 0);
                stored.addProperty("unk", user.nickname);
                stored.addProperty("msusig", user.signature);
                for (String key : new String[]{"tp", "alt", "dntcnt", "viabot", "sdt"}) {
                    if (in.has(key)) stored.add(key, in.get(key));
                }
                if (in.has("referuuid")) stored.add("pruuid", in.get("referuuid"));
                room.messages.add(stored);
            }
            JsonObject ack = new JsonObject();
            ack.addProperty("r", 0);
            ack.addProperty("uuid", uuid);
            ack.addProperty("rmtp", 1);
            ack.addProperty("mstuid", partner.uid);
            ack.add("mscs", stored.get("mscs"));
            ack.add("tmstp", stored.get("tmstp"));
            send("SCF", ack);
            if (fresh && official == null) sendTo(partner.uid, "TM", stored);
        }

        /** RCF: the reader has read the room up to mscs; confirmed to the reader and told to the partner. */
        private void readConvo(JsonObject in, Store.User partner) {
            if (partner == null) return;
            long cursor = in.get("mscs").getAsLong();
            Store.Room room = store.room(user.uid, partner.uid);
            room.readCursor.merge(user.uid, cursor, Math::max);
            JsonObject read = new JsonObject();
            read.addProperty("msuid", user.uid);
            read.addProperty("mstuid", partner.uid);
            read.addProperty("mscs", room.readCursor.get(user.uid));
            read.addProperty("uuid", LocalServer.str(in, "uuid"));
            read.addProperty("rmtp", 1);
            send("RCF", read);
            sendTo(partner.uid, "RCF", read);
        }

        /** MRCF: one message (voice, video, ...) was played; both sides learn its play count. */
        private void readMessage(JsonObject in, Store.User partner) {
            if (partner == null) return;
            String uuid = LocalServer.str(in, "uuid");
            Store.Room room = store.room(user.uid, partner.uid);
            int count = room.readCounts.merge(uuid, 1, Integer::sum);
            for (Store.User to : new Store.User[]{user, partner}) {
                JsonObject read = new JsonObject();
                read.addProperty("msuid", user.uid);
                read.addProperty("uuid", uuid);
                read.addProperty("referid", to == user ? partner.uid : user.uid);
                read.addProperty("rmtp", 1);
                read.addProperty("cnt", count);
                sendTo(to.uid, "MRCF", read);
            }
        }

        /** VIBREQ: a get-online (1) or wake-up (2) request, kept as a vibration message the partner may answer for a minute. */
        private void vibrate(JsonObject in, Store.User partner) {
            String uuid = LocalServer.str(in, "uuid");
            int type = in.has("vibtp") ? in.get("vibtp").getAsInt() : -1;
            JsonObject answer = new JsonObject();
            answer.addProperty("vibtp", type);
            answer.addProperty("msuid", user.uid);
            answer.addProperty("referid", LocalServer.str(in, "mstuid"));
            answer.addProperty("rmtp", 1);
            answer.addProperty("uuid", uuid);
            boolean allowed = partner != null && partner.uid == LocalServer.parseLong(LocalServer.str(in, "mstuid"))
                    && (type == 1 || type == 2) && LocalServer.str(partner.settings, "evn").equals("1");
            // 2: the partner takes no shakes (or there is none to take them).
            answer.addProperty("r", allowed ? 0 : 2);
            send("VIBREQ", answer);
            if (!allowed) return;
            JsonObject message = newMessage(user, partner, uuid, 4, type == 1 ? 3 : 6, LocalServer.str(in, "msg"));
            message.addProperty("vibet", System.currentTimeMillis() + VIBRATION_MILLIS);
            sendTo(partner.uid, "TM", message);
        }

        /** VIBRES: the partner agrees (0) or declines (1) a request once, before it expires; both sides get the answer as a message. */
        private void replyVibration(JsonObject in, Store.User partner) {
            String requestUuid = LocalServer.str(in, "referuuid");
            JsonObject request = partner == null ? null : find(store.room(user.uid, partner.uid), requestUuid);
            int result;
            if (request == null || request.get("msuid").getAsLong() != partner.uid || !request.has("vibet")) {
                result = -1;
            } else if (store.room(user.uid, partner.uid).answered.contains(requestUuid)) {
                result = 1;
            } else if (request.get("vibet").getAsLong() < System.currentTimeMillis()) {
                result = 2;
            } else {
                result = 0;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("uuid", LocalServer.str(in, "uuid"));
            answer.addProperty("referuuid", requestUuid);
            answer.addProperty("r", result);
            answer.addProperty("referid", user.uid);
            send("VIBRES", answer);
            if (result != 0) return;
            store.room(user.uid, partner.uid).answered.add(requestUuid);
            int reply = in.has("tp") && in.get("tp").getAsInt() == 1 ? 2 : 1;
            JsonObject message = newMessage(user, partner, store.newSecret(), 4, request.get("tp").getAsInt() + reply, "");
            message.addProperty("pruuid", requestUuid);
            sendTo(partner.uid, "TM", message);
            sendTo(user.uid, "TM", message);
        }

        /** DLM: revoke (tp 1) takes the sender's own message back for both; remove (tp 0) drops a message for the caller only. */
        private void remove(JsonObject in, Store.User partner) {
            if (partner == null) return;
            Store.Room room = store.room(user.uid, partner.uid);
            String uuid = LocalServer.str(in, "uuid");
            JsonObject message = find(room, uuid);
            boolean revoke = LocalServer.str(in, "tp").equals("1");
            boolean allowed = message != null && (!revoke || message.get("msuid").getAsLong() == user.uid);
            JsonObject answer = new JsonObject();
            answer.addProperty("tp", revoke ? 1 : 0);
            answer.addProperty("rmtp", 1);
            answer.addProperty("msuid", user.uid);
            answer.addProperty("referid", partner.uid);
            answer.addProperty("uuid", uuid);
            answer.add("mscs", message == null ? in.get("mscs") : message.get("mscs"));
            answer.addProperty("unk", user.nickname);
            answer.addProperty("r", allowed ? 0 : 1);
            if (allowed) {
                long cursor = store.nextCursor();
                answer.addProperty("oprtcs", cursor);
                JsonObject op = new JsonObject();
                op.addProperty("oprtcs", cursor);
                op.addProperty("uid", user.uid);
                op.addProperty("tp", revoke ? 1 : 0);
                op.add("mscs", message.get("mscs"));
                op.addProperty("unk", user.nickname);
                room.removals.add(op);
                if (revoke) room.messages.remove(message);
            }
            sendTo(user.uid, "DLM", answer);
            if (allowed && revoke) sendTo(partner.uid, "DLM", answer);
        }

        /** CLH clears the caller's history up to mscs; ICF marks it read up to mscs. Told to the caller's devices. */
        private void clearOrIgnore(String code, JsonObject in, Store.User partner) {
            if (partner == null) return;
            Store.Room room = store.room(user.uid, partner.uid);
            long cursor = in.get("mscs").getAsLong();
            room.readCursor.merge(user.uid, cursor, Math::max);
            if (code.equals("CLH")) room.clearedTo.merge(user.uid, cursor, Math::max);
            JsonObject answer = new JsonObject();
            answer.addProperty("rmtp", 1);
            answer.addProperty("referid", partner.uid);
            answer.addProperty("mscs", cursor);
            sendTo(user.uid, code, answer);
        }

        /**
         * Finger kiss: a request waits for the partner to accept or reject it; once accepted both
         * devices start, finger moves and lifts pass to the partner, and when both touch at once
         * the kiss is counted for the day and both are told.
         */
        private void fingerKiss(String code, JsonObject in, Store.User partner) {
            Store.Room room = partner == null ? null : store.room(user.uid, partner.uid);
            Store.Session session = room == null ? null : room.kiss;
            JsonObject out = new JsonObject();
            out.addProperty("msuid", user.uid);
            out.addProperty("mstuid", partner == null ? -1 : partner.uid);
            switch (code) {
                case "SCRNTCHRQST": {
                    boolean free = room != null && (session == null || !session.accepted);
                    if (free) {
                        session = room.kiss = new Store.Session();
                        session.id = store.newSecret();
                        session.caller = user.uid;
                        session.callerDevice = deviceUuid;
                        out.addProperty("sssnid", session.id);
                        out.addProperty("et", 60);
                    }
                    out.addProperty("r", free ? 0 : 1);
                    sendTo(user.uid, code, out);
                    if (free) {
                        // Kept for the partner's next PDMSG while none of its devices is connected.
                        out.addProperty("uuid", session.id);
                        sendOrKeep(partner, code, out);
                    }
                    return;
                }
                case "SCRNTCHACCPT": {
                    boolean open = session != null && !session.accepted && session.caller == partner.uid;
                    out.addProperty("r", open ? 0 : 1);
                    out.addProperty("referdevuuid", deviceUuid);
                    if (!open) {
                        send(code, out);
                        return;
                    }
                    session.accepted = true;
                    session.answerDevice = deviceUuid;
                    out.addProperty("sssnid", session.id);
                    sendTo(user.uid, code, out);
                    sendTo(partner.uid, code, out);
                    for (Store.User to : new Store.User[]{partner, user}) {
                        JsonObject start = new JsonObject();
                        start.addProperty("sssnid", session.id);
                        start.addProperty("msuid", partner.uid);
                        start.addProperty("mstuid", user.uid);
                        start.addProperty("referdevuuid", to == user ? session.answerDevice : session.callerDevice);
                        start.addProperty("intrvl", 200);
                        start.addProperty("cycl", FEED_SECONDS);
                        sendTo(to.uid, "SCRNTCHSTRT", start);
                    }
                    return;
                }
                case "SCRNTCHRJCT":
                case "SCRNTCHEND": {
                    if (session == null) return;
                    room.kiss = null;
                    out.addProperty("sssnid", session.id);
                    out.addProperty("r", 0);
                    out.addProperty("referdevuuid", deviceUuid);
                    sendTo(user.uid, code, out);
                    sendTo(partner.uid, code, out);
                    // Finger kiss records: 1 asked and cancelled, 2 kissed, 3 denied, 5 met without a kiss.
                    JsonObject kissed = new JsonObject();
                    if (session.kissedAt > 0) {
                        int better = 0;
                        int couples = 0;
                        for (Map.Entry<String, Store.Room> e : store.rooms.entrySet()) {
                            Store.Room other = e.getValue();
                            if (e.getKey().startsWith(Store.OFFICIAL_UID + ":")) continue;
                            couples++;
                            if (other.maxKissDays > room.maxKissDays) better++;
                        }
                        kissed.addProperty("dur", (System.currentTimeMillis() - session.kissedAt) / 1000);
                        kissed.addProperty("rnk", better + 1);
                        kissed.addProperty("prcntg", 100 * (couples - better - 1) / Math.max(1, couples));
                    }
                    int type = code.equals("SCRNTCHRJCT") ? 3 : !session.accepted ? 1 : session.kissedAt > 0 ? 2 : 5;
                    record(partner, session, 18, type, kissed.toString());
                    return;
                }
                default: {
                    if (session == null || !session.accepted) return;
                    boolean touch = code.equals("SCRNTCHTCH");
                    session.touching.put(user.uid, touch);
                    if (touch) {
                        out.add("x", in.get("x"));
                        out.add("y", in.get("y"));
                    }
                    out.add("seq", in.get("seq"));
                    out.addProperty("r", 0);
                    sendTo(partner.uid, code, out);
                    boolean both = session.touching.getOrDefault(user.uid, false) && session.touching.getOrDefault(partner.uid, false);
                    if (both && !session.matched) {
                        session.matched = true;
                        session.matchedAt = System.currentTimeMillis();
                        if (session.kissedAt == 0) session.kissedAt = System.currentTimeMillis();
                        room.kissed(System.currentTimeMillis());
                        sendTo(user.uid, "SCRNTCHING", out);
                        sendTo(partner.uid, "SCRNTCHING", out);
                    } else if (!both) {
                        session.matched = false;
                    } else if (System.currentTimeMillis() - session.matchedAt >= FEED_SECONDS * 1000L) {
                        // Held together for the whole cycle: the cat is fed, and the session over and ended.
                        store.feedCat(user, partner);
                        sendTo(user.uid, "SCRNTCHOVR", out);
                        sendTo(partner.uid, "SCRNTCHOVR", out);
                        fingerKiss("SCRNTCHEND", in, partner);
                    }
                }
            }
        }

        /**
         * Voice/video call: a request rings the partner; accepting starts it on the two answering
         * devices with one room id and channel key; rejecting or ending closes it for both.
         */
        private void call(String code, JsonObject in, Store.User partner) {
            Store.Room room = partner == null ? null : store.room(user.uid, partner.uid);
            Store.Session session = room == null ? null : room.call;
            JsonObject out = new JsonObject();
            out.addProperty("msuid", user.uid);
            switch (code) {
                case "AVCHATREQ": {
                    boolean free = room != null && partner.uid == LocalServer.parseLong(LocalServer.str(in, "mstuid"))
                            && (session == null || !session.accepted);
                    if (free) {
                        session = room.call = new Store.Session();
                        session.id = store.newSecret();
                        session.caller = user.uid;
                        session.callerDevice = deviceUuid;
                        session.mediaType = in.has("avtp") ? in.get("avtp").getAsInt() : 0;
                        session.roomId = 1 + store.random.nextInt(1_000_000);
                        session.channelKey = store.newSecret();
                        out.addProperty("sssnid", session.id);
                        out.addProperty("et", 60);
                        out.addProperty("msusig", user.signature);
                        out.addProperty("uuid", LocalServer.str(in, "uuid"));
                        out.addProperty("tmstp", System.currentTimeMillis());
                        out.addProperty("avtp", session.mediaType);
                    }
                    out.addProperty("r", free ? 0 : 1);
                    sendTo(user.uid, code, out);
                    if (free) sendTo(partner.uid, code, out);
                    return;
                }
                case "AVCHATACCEPT": {
                    boolean open = session != null && !session.accepted && session.caller == partner.uid;
                    out.addProperty("r", open ? 0 : 1);
                    out.addProperty("referdevuuid", deviceUuid);
                    out.add("avtp", in.get("avtp"));
                    if (!open) {
                        send(code, out);
                        return;
                    }
                    session.accepted = true;
                    session.acceptedAt = System.currentTimeMillis();
                    session.answerDevice = deviceUuid;
                    out.addProperty("sssnid", session.id);
                    sendTo(user.uid, code, out);
                    sendTo(partner.uid, code, out);
                    for (Store.User to : new Store.User[]{partner, user}) {
                        JsonObject start = new JsonObject();
                        start.addProperty("sssnid", session.id);
                        start.addProperty("msuid", partner.uid);
                        start.addProperty("mstuid", System.currentTimeMillis());
                        start.addProperty("rid", session.roomId);
                        start.addProperty("ck", session.channelKey);
                        start.addProperty("referdevuuid", to == user ? session.answerDevice : session.callerDevice);
                        start.addProperty("avtp", session.mediaType);
                        sendTo(to.uid, "AVCHATSTART", start);
                    }
                    return;
                }
                case "AVCHATREJECT":
                case "AVCHATEND": {
                    if (session == null) return;
                    room.call = null;
                    out.addProperty("sssnid", session.id);
                    out.addProperty("avtp", session.mediaType);
                    out.addProperty("rid", session.roomId);
                    out.addProperty("referdevuuid", deviceUuid);
                    sendTo(user.uid, code, out);
                    sendTo(partner.uid, code, out);
                    // Call records: audio 202 ended (with its length), 203 cancelled, 204 rejected; video 207-209.
                    int base = session.mediaType == 1 ? 205 : 200;
                    JsonObject length = new JsonObject();
                    if (session.accepted) length.addProperty("dur", (System.currentTimeMillis() - session.acceptedAt) / 1000);
                    int type = code.equals("AVCHATREJECT") ? 4 : session.accepted ? 2 : 3;
                    record(partner, session, 12, base + type, length.toString());
                    return;
                }
                case "AVCHATRESUME":
                    // 1: the call this device was in is over.
                    out.addProperty("sssnid", session == null ? "" : session.id);
                    out.addProperty("r", session != null && session.accepted ? 0 : 1);
                    send(code, out);
                    return;
                default: {
                    // INIT / GCK: the room id and channel key of the call under way.
                    out.addProperty("r", session == null ? 1 : 0);
                    out.addProperty("rid", session == null ? -1 : session.roomId);
                    out.addProperty("ck", session == null ? "" : session.channelKey);
                    send(code, out);
                }
            }
        }

        /** A message from one of the couple to the other, stored in their room like a TM. */
        private JsonObject newMessage(Store.User from, Store.User to, String uuid, int contentType, int subType, String content) {
            JsonObject m = new JsonObject();
            m.addProperty("msuid", from.uid);
            m.addProperty("mstuid", to.uid);
            m.addProperty("rmtp", 1);
            m.addProperty("msgtp", contentType);
            m.addProperty("tp", subType);
            m.addProperty("uuid", uuid);
            m.addProperty("mscs", store.nextCursor());
            m.addProperty("tmstp", System.currentTimeMillis());
            m.addProperty("msg", content);
            m.addProperty("sdrtp", 0);
            m.addProperty("unk", from.nickname);
            m.addProperty("msusig", from.signature);
            store.room(from.uid, to.uid).messages.add(m);
            return m;
        }

        /** A record of a finger kiss or call from its caller, sent to both. */
        private void record(Store.User partner, Store.Session session, int contentType, int subType, String content) {
            Store.User caller = session.caller == user.uid ? user : partner;
            JsonObject m = newMessage(caller, caller == user ? partner : user, store.newSecret(), contentType, subType, content);
            sendTo(user.uid, "TM", m);
            sendTo(partner.uid, "TM", m);
        }

        private JsonObject find(Store.Room room, String uuid) {
            for (JsonObject m : room.messages) {
                if (uuid.equals(LocalServer.str(m, "uuid"))) return m;
            }
            return null;
        }

        /** One conversation of an HM answer: its messages after the client's cursor, read cursors, unread count of those left out. */
        private JsonObject convo(JsonObject pmsg, Store.User other) {
            long since = 0;
            boolean older = false;
            for (JsonElement e : pmsg.has("cvs") ? pmsg.getAsJsonArray("cvs") : new JsonArray()) {
                JsonObject convo = e.getAsJsonObject();
                if (convo.has("uid") && convo.get("uid").getAsLong() == other.uid) {
                    if (convo.has("cs")) since = convo.get("cs").getAsLong();
                    // Direction 1 (new to old): a page of the history before the cursor.
                    older = LocalServer.str(convo, "tp").equals("1") || LocalServer.str(convo, "tp").startsWith("NEW_2_OLD");
                }
            }
            if (older && since == 0) since = Long.MAX_VALUE;
            Store.Room room = store.room(user.uid, other.uid);
            long myRead = room.readCursor.getOrDefault(user.uid, 0L);
            JsonArray messages = new JsonArray();
            int unread = 0;
            long cleared = room.clearedTo.getOrDefault(user.uid, 0L);
            java.util.Set<Long> removed = new java.util.HashSet<>();
            for (JsonObject op : room.removals) {
                if (op.get("uid").getAsLong() == user.uid) removed.add(op.get("mscs").getAsLong());
            }
            boolean end = true;
            for (int i = room.messages.size() - 1; i >= 0; i--) {
                JsonObject m = room.messages.get(i);
                long cursor = m.get("mscs").getAsLong();
                if (cursor <= cleared || removed.contains(cursor) || (older ? cursor >= since : cursor <= since)) continue;
                if (older && messages.size() == HISTORY_PAGE) {
                    end = false;
                    // "urc" counts the unread the client holds neither from before nor from this answer.
                    if (cursor > myRead && m.get("msuid").getAsLong() == other.uid) unread++;
                } else {
                    messages.add(m);
                }
            }
            if (!older) {
                // Old to new.
                JsonArray ascending = new JsonArray();
                for (int i = messages.size() - 1; i >= 0; i--) ascending.add(messages.get(i));
                messages = ascending;
            }
            JsonObject convo = new JsonObject();
            convo.addProperty("etp", older ? 1 : 2);
            // "ise": a page back reached the start. Never "tp": that would make the client drop its
            // cached messages (unsent ones too).
            convo.addProperty("ise", older && end ? 1 : 0);
            if (cleared > 0) convo.addProperty("ccs", cleared);
            convo.addProperty("uid", other.uid);
            convo.add("tms", messages);
            convo.addProperty("urccs", myRead);
            convo.addProperty("orcs", room.readCursor.getOrDefault(other.uid, 0L));
            convo.addProperty("urc", unread);
            convo.addProperty("hsm", 0); // the client reads flags as 0/1
            return convo;
        }

        /** HM: the messages of the couple's room after the cursor the client holds, with both read cursors. */
        private void changes(JsonObject in, Store.User partner) {
            JsonObject data = new JsonObject();
            JsonObject request = in.has("data") ? in.getAsJsonObject("data") : new JsonObject();
            JsonObject pmsg = request.has("pmsg") ? request.getAsJsonObject("pmsg") : null;
            if (pmsg != null) {
                // The partner's chat and the feedback chat with the official account.
                // The client may send the request type by name: answered by number (1 specified, 2 all).
                String type = LocalServer.str(pmsg, "cvstp");
                boolean specified = type.equals("1") || type.startsWith("SPECIFIED");
                java.util.Set<Long> listed = new java.util.HashSet<>();
                for (JsonElement e : pmsg.has("cvs") ? pmsg.getAsJsonArray("cvs") : new JsonArray()) {
                    if (e.getAsJsonObject().has("uid")) listed.add(e.getAsJsonObject().get("uid").getAsLong());
                }
                JsonArray convos = new JsonArray();
                for (Store.User other : new Store.User[]{partner, store.usersById.get(Store.OFFICIAL_UID)}) {
                    if (other == null || (other.uid == Store.OFFICIAL_UID && !store.rooms.containsKey(Store.roomKey(user.uid, other.uid)))) continue;
                    if (specified && !listed.contains(other.uid)) continue;
                    convos.add(convo(pmsg, other));
                }
                JsonObject node = new JsonObject();
                node.add("cvs", convos);
                node.addProperty("cvstp", specified ? 1 : 2);
                data.add("pmsg", node);
            }
            if (request.has("dmc") && partner != null) {
                // Revokes and the caller's own removes after the caller's remove cursor.
                JsonObject asked = request.getAsJsonObject("dmc");
                long since = asked.has("cs") ? asked.get("cs").getAsLong() : 0;
                long last = since;
                JsonArray removes = new JsonArray();
                JsonArray revokes = new JsonArray();
                for (JsonObject op : store.room(user.uid, partner.uid).removals) {
                    long cursor = op.get("oprtcs").getAsLong();
                    if (cursor <= since) continue;
                    last = Math.max(last, cursor);
                    if (op.get("tp").getAsInt() == 1) {
                        revokes.add(op);
                    } else if (op.get("uid").getAsLong() == user.uid) {
                        removes.add(op.get("mscs"));
                    }
                }
                JsonObject convo = new JsonObject();
                convo.addProperty("rmtp", 1);
                convo.addProperty("uid", partner.uid);
                convo.add("dcs", removes);
                convo.add("gdcs", revokes);
                JsonArray convos = new JsonArray();
                convos.add(convo);
                JsonObject node = new JsonObject();
                node.addProperty("cs", last);
                node.add("csl", convos);
                data.add("dmc", node);
            }
            if (request.has("pdmsg") && !user.pending.isEmpty()) {
                JsonArray pending = new JsonArray();
                user.pending.forEach(pending::add);
                user.pending.clear();
                data.add("pdmsg", pending);
            }
            data.addProperty("stms", System.currentTimeMillis());
            JsonObject answer = new JsonObject();
            answer.addProperty("r", 0);
            answer.addProperty("uuid", LocalServer.str(in, "uuid"));
            answer.add("data", data);
            send("HM", answer);
        }
    }
}
