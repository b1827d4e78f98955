package com.ralnebex.lovestar.kissdaycalendar;

import static com.ralnebex.lovestar.modules.AppStartDriver.post;
import static java.nio.charset.StandardCharsets.UTF_8;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import io.airlift.compress.snappy.SnappyFramedInputStream;
import io.airlift.compress.snappy.SnappyFramedOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

/** Job: a couple who finger-kissed today see the day marked on the kiss calendar ("My" tab) and a 1-day streak. */
@RunWith(RobolectricTestRunner.class)
public class KissDayCalendarActivityTest extends AppStartDriver {

    @Test
    public void todaysKissIsMarkedAndCounted() throws Exception {
        // Both registered and bound on other devices, where they kiss: asked, accepted, both touching.
        JsonObject me = register("13800000215");
        JsonObject partner = register("13900000215");
        post("v1/cpl/vinvtdcd", "{\"cd\":" + post("v1/cpl/ginvtdcd", "{}", partner).get("cd") + "}", me);
        Device mine = new Device(me);
        Device theirs = new Device(partner);
        mine.send("SCRNTCHRQST", "{}");
        mine.await("SCRNTCHRQST");
        theirs.send("SCRNTCHACCPT", "{}");
        theirs.send("SCRNTCHTCH", "{\"x\":1,\"y\":1,\"seq\":1}");
        mine.await("SCRNTCHSTRT");
        mine.send("SCRNTCHTCH", "{\"x\":1,\"y\":1,\"seq\":1}");
        mine.await("SCRNTCHING");

        Activity calendar = AppStartDriver.myRow(AppStartDriver.mainPage("13800000215"), R.string.kiss_calender);
        AppStartDriver.await(() -> ((TextView) calendar.findViewById(R.id.tv_continue_kiss_day)).getText().toString().equals("1"));
        GridView days = (GridView) ((MyCalendarView) calendar.findViewById(R.id.kiss_calendar)).getChildAt(2);
        AppStartDriver.await(() -> {
            int marked = 0;
            for (int i = 0; i < days.getAdapter().getCount(); i++) {
                View day = days.getAdapter().getView(i, null, days);
                if (day.findViewById(R.id.imageFeedIcon).getVisibility() == View.VISIBLE) marked++;
            }
            return marked == 1;
        });
    }

    private static JsonObject register(String phone) throws Exception {
        post("v1/usr/sndcd", "{\"mid\":\"" + phone + "\"}", null);
        return post("v1/usr/rgstr", "{\"mid\":\"" + phone + "\",\"cd\":\"" + AppStartDriver.server.captchaSentTo(phone) + "\"}", null);
    }

    /** A device on the chat socket: frames of snappy-framed JSON, each after its length. */
    private static final class Device {
        final DataInputStream in;
        final DataOutputStream out;

        Device(JsonObject user) throws Exception {
            JsonObject host = post("v1/srv/gsi", "{}", user).getAsJsonArray("skt").get(0).getAsJsonObject();
            Socket socket = new Socket(host.get("h").getAsString(), host.get("p").getAsInt());
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            send("AUTH", "{\"msuid\":" + user.get("uid") + ",\"tk\":" + user.get("atk") + ",\"dvtp\":1,\"devuuid\":\"d" + user.get("uid") + "\"}");
        }

        void send(String code, String body) throws Exception {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (SnappyFramedOutputStream zip = new SnappyFramedOutputStream(bytes)) {
                zip.write(("{\"" + code + "\":" + body + "}").getBytes(UTF_8));
            }
            out.writeInt(bytes.size());
            bytes.writeTo(out);
            out.flush();
        }

        /** Reads what the server sends until a packet with this code. */
        void await(String code) throws Exception {
            while (true) {
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                try (SnappyFramedInputStream zip = new SnappyFramedInputStream(new ByteArrayInputStream(body), true)) {
                    if (new String(zip.readAllBytes(), UTF_8).startsWith("{\"" + code + "\"")) return;
                }
            }
        }
    }
}
