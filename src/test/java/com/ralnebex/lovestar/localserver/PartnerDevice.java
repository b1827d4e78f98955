/*
 * Acts as a second device of another user against the local server that AppStartDriver runs.
 * register gets a code sent to the phone, reads it back from the server and registers, which
 * yields the uid and atk that every later post carries. post sends one form-encoded API call and
 * fails the test unless the answer's status is OK. connect opens the socket that the server info
 * names; a daemon reader thread then queues each incoming length-prefixed, compressed JSON packet,
 * and expect drains that queue under AppStartDriver.await. send needs connect first, because out
 * is set there.
 */
package com.ralnebex.lovestar.localserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.lovestar.modules.AppStartDriver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** A user's other phone on the local server of AppStartDriver: its HTTP calls and its socket. */
public final class PartnerDevice {

    /**
     * Also part of the device id: uid 7 posts devuuid=device7, and the anonymous device posts
     * device0.
     */
    public final long uid;
    /**
     * A null token makes post leave uid and atk out of the form, as the anonymous registering
     * device needs.
     */
    private final String atk;
    /**
     * Written by the reader thread and polled by expect on the test's thread, hence a concurrent
     * queue.
     */
    private final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();
    /**
     * Null until connect, so send before connect throws a NullPointerException.
     */
    private DataOutputStream out;

    public PartnerDevice(long uid, String atk) {
        this.uid = uid;
        this.atk = atk;
    }

    /** A new user, registered by the captcha sent to the phone. */
    public static PartnerDevice register(String phone, String nickname) {
        // A device with uid 0 and no token, used only for the two calls that come before an
        // account exists.
        PartnerDevice anonymous = new PartnerDevice(0, null);
        // Sends the code to the phone first; the registration call below reads that same code back
        // through captchaSentTo.
        anonymous.post("v1/usr/sndcd", "{\"mid\":\"" + phone + "\"}");
        JsonObject user = anonymous.post("v1/usr/rgstr", "{\"mid\":\"" + phone + "\",\"unk\":\"" + nickname
                + "\",\"cd\":\"" + AppStartDriver.server.captchaSentTo(phone) + "\"}");
        // The registration answer's data carries the new account's uid and atk, so the returned
        // device can make calls as that user.
        return new PartnerDevice(user.get("uid").getAsLong(), user.get("atk").getAsString());
    }

    /** The answer's data of an API call that must succeed. */
    public JsonObject post(String path, String data) {
        // The API JSON travels URL-encoded in the data field; for uid 5, token "a b" and data {}
        // the form is data=%7B%7D&ver=1&devuuid=device5&dvtp=1&cid=0&uid=5&atk=a+b.
        String form = "data=" + URLEncoder.encode(data, StandardCharsets.UTF_8) + "&ver=1&devuuid=device" + uid
                + "&dvtp=1&cid=0" + (atk == null ? "" : "&uid=" + uid + "&atk=" + URLEncoder.encode(atk, StandardCharsets.UTF_8));
        HttpResponse<String> response;
        try {
            response = HttpClient.newHttpClient().send(
                    HttpRequest.newBuilder(URI.create("http://" + AppStartDriver.server.address() + "/" + path))
                            .header("Content-Type", "application/x-www-form-urlencoded")
                            .POST(HttpRequest.BodyPublishers.ofString(form)).build(),
                    HttpResponse.BodyHandlers.ofString());
        } catch (IOException | InterruptedException e) {
            // Wrapping the checked failures lets tests call post without a throws clause and still
            // fail on a network error.
            throw new AssertionError(e);
        }
        JsonObject answer = JsonParser.parseString(response.body()).getAsJsonObject();
        // Passing the path as the message makes a failed assertion name the call that was refused.
        assertEquals(path, "OK", answer.get("status").getAsString());
        return answer.getAsJsonObject("data");
    }

    /** Connects and authenticates the socket; what arrives is kept for expect. */
    public void connect() throws Exception {
        // Takes the first entry of the skt list as the socket host and port.
        JsonObject host = post("v1/srv/gsi", "{}").getAsJsonArray("skt").get(0).getAsJsonObject();
        Socket socket = new Socket(host.get("h").getAsString(), host.get("p").getAsInt());
        out = new DataOutputStream(socket.getOutputStream());
        DataInputStream in = new DataInputStream(socket.getInputStream());
        // Each frame is a 4-byte big-endian length and then that many bytes, which
        // SocketHub.decompress turns into UTF-8 JSON; a read error or a closed socket ends the
        // loop.
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    received.add(JsonParser.parseString(new String(SocketHub.decompress(body), StandardCharsets.UTF_8)).getAsJsonObject());
                }
            } catch (Exception ignored) {
                // closed
            }
        });
        // As a daemon, the blocked reader does not keep the JVM alive after the tests finish.
        reader.setDaemon(true);
        reader.start();
        // The reader is already running, so the AUTH reply lands in the queue where expect looks
        // for it.
        send("AUTH", JsonParser.parseString("{\"msuid\":" + uid + ",\"tk\":\"" + atk + "\",\"dvtp\":1,\"devuuid\":\"device" + uid + "\"}").getAsJsonObject());
        // Authentication counts as accepted only when the reply's r field is "0".
        assertEquals("0", expect("AUTH").get("r").getAsString());
    }

    /**
     * Mirrors the reader's framing: the packet is one JSON object keyed by the code, for example
     * {"AUTH":{...}}, compressed and prefixed with its length.
     */
    public void send(String code, JsonObject body) throws Exception {
        JsonObject packet = new JsonObject();
        packet.add(code, body);
        byte[] bytes = SocketHub.compress(packet.toString().getBytes(StandardCharsets.UTF_8));
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    /** A named file sent in the form the app uploads files with; its path on the server. */
    public String uploadFile(String name, byte[] bytes) throws Exception {
        // Multipart body with the boundary "part", holding three fields in order: uid, atk and
        // then the file.
        String part = "--part\r\nContent-Disposition: form-data; name=\"";
        byte[] head = (part + "uid\"\r\n\r\n" + uid + "\r\n" + part + "atk\"\r\n\r\n" + atk + "\r\n"
                + part + "file\"; filename=\"" + name + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        // The three byte arrays are sent back to back, so the file's bytes go out as they are
        // between the head and the closing delimiter.
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://" + AppStartDriver.server.address() + "/v1/flupld/upld"))
                        .header("Content-Type", "multipart/form-data; boundary=part")
                        .POST(HttpRequest.BodyPublishers.ofByteArrays(java.util.List.of(head, bytes,
                                "\r\n--part--\r\n".getBytes(StandardCharsets.UTF_8)))).build(),
                HttpResponse.BodyHandlers.ofString());
        // Unlike post, the status is not checked; the result is the url inside data.
        return JsonParser.parseString(response.body()).getAsJsonObject().getAsJsonObject("data").get("url").getAsString();
    }

    /** The body of the next packet with this code (others are skipped), while the app runs. */
    public JsonObject expect(String code) {
        // A one-element array, because the lambda can only capture effectively final locals.
        JsonObject[] found = new JsonObject[1];
        // Each check drains the queue until a match turns up; packets with other codes are taken
        // off and dropped, so a later expect cannot see them.
        AppStartDriver.await(() -> {
            JsonObject packet;
            // Stops at the first match, which leaves any later packets queued for the next expect.
            while (found[0] == null && (packet = received.poll()) != null) {
                if (packet.has(code)) found[0] = packet.getAsJsonObject(code);
            }
            return found[0] != null;
        });
        return found[0];
    }
}
