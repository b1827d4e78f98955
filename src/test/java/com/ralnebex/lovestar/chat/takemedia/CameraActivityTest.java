package com.ralnebex.lovestar.chat.takemedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.PlusMenuControllerTest;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Job 22: from the chat's plus menu the camera takes a photo, which is previewed and sent to the partner,
 * as it is when Original is ticked in the preview.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the chat's emoji pager measures its dots; photos are real JPEGs
@Config(shadows = CameraActivityTest.CameraWithPicture.class)
public class CameraActivityTest extends AppStartDriver {

    /** The host's camera: Robolectric's gives an empty picture, this one a small red JPEG. */
    @Implements(Camera.class)
    public static class CameraWithPicture extends ShadowCamera {
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap frame = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.RED);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            jpeg.onPictureTaken(bytes.toByteArray(), null);
        }
    }

    @Test
    public void photoFromTheCameraReachesThePartner() throws Exception {
        PersonalChatActivity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13800000221", "13800000222"), "show me");
        Activity preview = takePhoto(chat);
        preview.findViewById(R.id.btnSend).performClick();
        shadowOf(chat).receiveResult(preview.getIntent(), Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals(1, ChatRoomDriver.partner.expect("TM").get("msgtp").getAsInt()); // an image

        // Another, with Original ticked in the preview: the camera's file as it is.
        preview = takePhoto(chat);
        preview.findViewById(R.id.ImageOriginalSelector).performClick();
        preview.findViewById(R.id.btnSend).performClick();
        shadowOf(chat).receiveResult(preview.getIntent(), Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        JsonObject sent = JsonParser.parseString(ChatRoomDriver.partner.expect("TM").get("msg").getAsString()).getAsJsonObject();
        assertEquals(1, sent.get("original").getAsInt());
        assertArrayEquals(Files.readAllBytes(Paths.get(ImageUtils.getRealPathFromURI(preview, preview.getIntent().getData()))),
                PlusMenuControllerTest.fetch(sent.get("url").getAsString()));
    }

    /** A photo taken with the camera, in its preview. */
    private static Activity takePhoto(PersonalChatActivity chat) {
        CameraActivity camera = openCamera(chat);
        ((JCameraView) camera.findViewById(R.id.jcameraview)).getBtnCapture().performClick();
        assertEquals(1, shadowOf(camera).getResultCode());
        shadowOf(chat).receiveResult(camera.getIntent(), 1, shadowOf(camera).getResultIntent());
        return AppStartDriver.next(chat);
    }

    /** The camera tile that leads the recent photos in the chat's plus menu. */
    static CameraActivity openCamera(PersonalChatActivity chat) {
        AppStartDriver.idle(1); // the input bar is set up a moment after the chat opens
        chat.findViewById(R.id.flPlus).performClick();
        RecyclerView recent = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.imageList); // the recent photos in the plus menu
        recent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        recent.layout(0, 0, 480, 200);
        recent.getChildAt(0).performClick();
        return AppStartDriver.awaitNext(chat);
    }
}
