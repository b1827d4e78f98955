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

/**
 * Frames are a 4-byte big-endian body length, then a Snappy framed body (the stream header leads
 * every body sent, and is added to a body received without one) holding {"CODE":{...}}. Nothing but
 * AUTH is taken before a connection has authenticated with its user's token.
 */
final class SocketHub {

    private static final byte[] SNAPPY_HEADER = {(byte) 0xff, 0x06, 0x00, 0x00, 's', 'N', 'a', 'P', 'p', 'Y'};
    private static final int MAX_FRAME = 10 * 1024 * 1024;

    private final Store store;
    private final ServerSocket server;
    private final Map<Long, List<Connection>> online = new HashMap<>();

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
    }

    void stop() {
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
        sendOrKeep(partner, "CPLGTCTFD", body);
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

    /** Sends a notice to the user's devices, or keeps it for the next HM while none is connected. */
    private void sendOrKeep(Store.User user, String code, JsonObject body) {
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

    static byte[] compress(byte[] plain) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (SnappyFramedOutputStream out = new SnappyFramedOutputStream(bytes)) {
            out.write(plain);
        }
        return bytes.toByteArray();
    }

    static byte[] decompress(byte[] body) throws IOException {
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
        private int deviceType;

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
            deviceType = in.has("dvtp") ? in.get("dvtp").getAsInt() : 0;
            online.computeIfAbsent(user.uid, k -> new ArrayList<>()).add(this);
            answer.addProperty("r", "0");
            answer.addProperty("msqsid", sequenceKey(1 + store.random.nextInt(1_000_000)));
            answer.addProperty("ct", String.valueOf(System.currentTimeMillis()));
            send("AUTH", answer);
        }

        /** TM: stores the message in the couple's room, acks with SCF and relays it to the partner. */
        private void message(JsonObject in, Store.User partner) {
            String uuid = LocalServer.str(in, "uuid");
            long target = LocalServer.parseLong(LocalServer.str(in, "mstuid"));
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
                stored.addProperty("sdt", deviceType);
                for (String key : new String[]{"tp", "alt", "dntcnt", "viabot"}) {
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
            if (fresh) sendTo(partner.uid, "TM", stored);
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

        /** HM: the messages of the couple's room after the cursor the client holds, with both read cursors. */
        private void changes(JsonObject in, Store.User partner) {
            JsonObject data = new JsonObject();
            JsonObject request = in.has("data") ? in.getAsJsonObject("data") : new JsonObject();
            JsonObject pmsg = request.has("pmsg") ? request.getAsJsonObject("pmsg") : null;
            if (pmsg != null && partner != null) {
                long since = 0;
                for (JsonElement e : pmsg.has("cvs") ? pmsg.getAsJsonArray("cvs") : new JsonArray()) {
                    JsonObject convo = e.getAsJsonObject();
                    if (convo.has("uid") && convo.get("uid").getAsLong() == partner.uid && convo.has("cs")) {
                        since = convo.get("cs").getAsLong();
                    }
                }
                Store.Room room = store.room(user.uid, partner.uid);
                long myRead = room.readCursor.getOrDefault(user.uid, 0L);
                JsonArray messages = new JsonArray();
                int unread = 0;
                for (JsonObject m : room.messages) {
                    long cursor = m.get("mscs").getAsLong();
                    if (cursor > since) messages.add(m);
                    if (cursor > myRead && m.get("msuid").getAsLong() == partner.uid) unread++;
                }
                JsonObject convo = new JsonObject();
                convo.addProperty("uid", partner.uid);
                convo.add("tms", messages);
                convo.addProperty("urccs", myRead);
                convo.addProperty("orcs", room.readCursor.getOrDefault(partner.uid, 0L));
                convo.addProperty("urc", unread);
                // No "tp": that would make the client drop its cached messages (unsent ones too).
                convo.addProperty("hsm", 0); // the client reads flags as 0/1
                JsonArray convos = new JsonArray();
                convos.add(convo);
                JsonObject node = new JsonObject();
                node.add("cvs", convos);
                // The client may send the request type by name: answered by number (1 specified, 2 all).
                String type = LocalServer.str(pmsg, "cvstp");
                node.addProperty("cvstp", type.equals("1") || type.startsWith("SPECIFIED") ? 1 : 2);
                data.add("pmsg", node);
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
