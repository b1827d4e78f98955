package com.ralnebex.lovestar.chat.shake;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;

/**
 * Job 27: in the chat room the user shakes the partner (asks them online) and the partner's phone
 * gets the request; the partner's wake-up request, reaching the user in their chat, is answered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the emoji pager's dots read the density real bitmap decoding gives
@Config(shadows = VibrationControllerTest.PhoneWithTelephony.class)
public class VibrationControllerTest extends AppStartDriver {

    /** A phone's telephony service, which Robolectric lacks (the app asks it whether a call is under way). */
    @Implements(TelephonyManager.class)
    public static class PhoneWithTelephony extends ShadowTelephonyManager {
        @Implementation
        protected static ITelephony getITelephony() {
            return (ITelephony) Proxy.newProxyInstance(ITelephony.class.getClassLoader(), new Class<?>[]{ITelephony.class}, (p, m, a) -> null);
        }
    }

    @Test
    public void shakeReachesThePartnerAndThePartnersWakeUpIsAnswered() throws Exception {
        Activity main = ChatRoomDriver.boundMainPage("13800000271", "13800000272");
        PersonalChatActivity chat = ChatRoomDriver.openFromNotification(main, "are you up?");
        PartnerDevice partner = ChatRoomDriver.partner;

        ChatRoomDriver.plusMenu(chat, R.string.shake);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        JsonObject shake = partner.expect("TM");
        assertEquals(4, shake.get("msgtp").getAsInt()); // a vibration:
        assertEquals(3, shake.get("tp").getAsInt()); // get online

        partner.send("VIBREQ", JsonParser.parseString("{\"mstuid\":" + Me.get().getUserId()
                + ",\"vibtp\":2,\"uuid\":\"w1\",\"msg\":\"\"}").getAsJsonObject());
        assertEquals(0, partner.expect("VIBREQ").get("r").getAsInt());
        JsonObject answer = partner.expect("TM");
        assertEquals("w1", answer.get("pruuid").getAsString());
        assertEquals(7, answer.get("tp").getAsInt()); // wake-up accepted
    }
}
