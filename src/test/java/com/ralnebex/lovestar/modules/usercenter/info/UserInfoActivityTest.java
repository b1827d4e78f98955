/*
 * Edits the logged-in user's profile from the second tab's user info page and checks the server
 * copy, then sends one multipart upload directly. The avatar comes from a faked picker result,
 * gender and birthday come from dialogs, and the nickname is set on its own page. The profile is
 * then fetched from the server, with the avatar polled because its upload can finish later. Last,
 * OkHttpUploadRequest is called with three text fields and a counting file body, and the body must
 * be written exactly once.
 */
package com.ralnebex.lovestar.modules.usercenter.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lanvevo.android.async.OkHttpUploadRequest;
import com.ralnebex.inno.lovestar.client.common.datamodel.BodyRequestParameter;
import com.ralnebex.inno.lovestar.client.common.util.RequestObserver;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** Job: edit my profile from the user centre: avatar, nickname, gender and birthday reach the server. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends AppStartDriver {

    @Test
    public void avatarNicknameGenderAndBirthdayAreSaved() throws Exception {
        Activity main = AppStartDriver.mainPage("13800000101");
        ((ViewPager) main.findViewById(R.id.tabContainerView)).setCurrentItem(1);
        AppStartDriver.idle(1);
        main.findViewById(R.id.rl_usercenter_top).performClick();
        Activity info = AppStartDriver.awaitNext(main);
        ViewGroup rows = info.findViewById(R.id.ll_my_info);

        // A photo from the picker becomes the avatar.
        info.findViewById(R.id.rl_usercenter_headicon).performClick();
        File photo = new File(info.getCacheDir(), "me.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        // The picker intent that the avatar tap started is answered with RESULT_OK and the photo's
        // file URI, as if the user had picked it.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // Female, and a birthday from the date picker.
        rows.getChildAt(1).findViewById(R.id.rl_widget_userinfo).performClick();
        // The gender dialog's bottom layout is taken as the female choice; the server check below
        // expects gndr 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlBottomLayout).performClick();
        rows.getChildAt(2).findViewById(R.id.rl_widget_userinfo).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(1995, 4, 20);
        picker.findViewById(R.id.date_picker_ok).performClick();
        // The nickname on its own page.
        rows.getChildAt(0).findViewById(R.id.rl_widget_userinfo).performClick();
        Activity nickname = AppStartDriver.awaitNext(info);
        ((EditText) nickname.findViewById(R.id.et_setting_nickName)).setText("Cleo");
        nickname.findViewById(R.id.tv_save).performClick();
        AppStartDriver.await(nickname::isFinishing);

        JsonObject profile = AppStartDriver.me().post("v1/usr/prfl", "{}");
        assertEquals("Cleo", profile.get("unk").getAsString());
        assertEquals(2, profile.get("gndr").getAsInt()); // female
        // Date.getYear counts from 1900, so 1900 is added back before comparing.
        assertEquals(1995, new java.util.Date(profile.get("brthdy").getAsLong()).getYear() + 1900);
        // Polls the server profile until the avatar field starts with f/, which the test takes as
        // the uploaded photo having been stored.
        AppStartDriver.await(() -> AppStartDriver.me().post("v1/usr/prfl", "{}").get("avtr").getAsString().startsWith("f/"));

        // An upload with several text fields sends its file part once.
        AtomicInteger writes = new AtomicInteger();
        AtomicBoolean done = new AtomicBoolean();
        // Counts each writeTo call, so the assertion below can tell a single send from repeated
        // writes of the file part.
        RequestBody file = new RequestBody() {
            @Override public MediaType contentType() { return MediaType.parse("image/png"); }
            @Override public void writeTo(BufferedSink sink) throws IOException {
                writes.incrementAndGet();
                sink.write(Files.readAllBytes(photo.toPath()));
            }
        };
        // onFailed and onFinished both mark the request done, so the wait ends on either outcome;
        // the write count is checked after it.
        new OkHttpUploadRequest(new RequestObserver() {
            @Override public void onFailed(int code, String message) { done.set(true); }
            @Override public void onData(String responseBody) { }
            @Override public void onFinished(String responseBody) { done.set(true); }
        }, "http://" + AppStartDriver.server.address() + "/v1/flupld/upld", file, "me.png").sendRequest(
                new BodyRequestParameter("uid", "1"), new BodyRequestParameter("atk", "t"), new BodyRequestParameter("devuuid", "d"));
        AppStartDriver.await(done::get);
        assertEquals(1, writes.get());
    }
}
