/*
 * Drives the chat's camera through one video recording and checks that the partner receives it as
 * a video message. The shadowed MediaRecorder writes bytes to the recorder's output file when it
 * stops. The test opens a bound chat, opens the camera from it, switches the capture bar to video
 * and clicks capture twice. It then hands the camera's result back to the chat and confirms the
 * dialog that follows. Last, it reads the partner's next TM packet.
 */
package com.ralnebex.lovestar.chat.takemedia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/** Job 23: the camera, switched to video, records one; the chat uploads it and sends it to the partner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the chat's emoji pager measures its dots
@Config(shadows = {CameraActivityTest.CameraWithPicture.class, JCameraViewTest.RecorderWritingAFile.class})
public class JCameraViewTest extends AppStartDriver {

    /** The host's recorder: Robolectric's writes nothing, this one leaves some bytes in the file. */
    @Implements(MediaRecorder.class)
    public static class RecorderWritingAFile extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // The shadow's own stop runs first, and only then is the file written, at the path the
            // app gave the recorder through getOutputPath().
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                // The 4096 bytes are all zero; the test later checks only the message type, never
                // the file's content.
                out.write(new byte[4096]);
            } catch (IOException e) {
                // MediaRecorder.stop() declares no checked exception, so an IOException here is
                // rethrown unchecked and fails the test.
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void recordedVideoReachesThePartner() throws Exception {
        PersonalChatActivity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13800000231", "13800000232"), "film it");
        CameraActivity camera = CameraActivityTest.openCamera(chat);
        JCameraView view = camera.findViewById(R.id.jcameraview);
        ViewGroup bar = (ViewGroup) view.getCaptureLayout();
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            // The mode is found by its visible label, not by an id. The loop does not stop at the
            // first match, so every child with that label is clicked.
            if (child instanceof TextView && camera.getString(R.string.video).equals(((TextView) child).getText().toString())) {
                child.performClick();
            }
        }
        view.getBtnCapture().performClick(); // starts recording
        AppStartDriver.idle(3);
        view.getBtnCapture().performClick(); // stops it
        AppStartDriver.idle(1);
        // The camera's result code is 2, not RESULT_OK, and that same code is passed on to the
        // chat in the next line.
        assertEquals(2, shadowOf(camera).getResultCode());
        // Delivers the camera's result to the chat, as if the camera had been started for a result
        // with that intent.
        shadowOf(chat).receiveResult(camera.getIntent(), 2, shadowOf(camera).getResultIntent());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick(); // sent off Wi-Fi all the same
        assertEquals(10, ChatRoomDriver.partner.expect("TM").get("msgtp").getAsInt()); // a video
    }
}
