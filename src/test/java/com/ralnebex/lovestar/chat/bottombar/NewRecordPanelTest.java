package com.ralnebex.lovestar.chat.bottombar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvevo.android.cache.CacheManager;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import im.chaoxin.chat.audio.AudioManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.List;

/**
 * Job 24: the user holds the chat's record button, speaks, lets go: the voice message reaches the
 * partner and plays back; one slid away onto the cancel icon is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewRecordPanelTest extends AppStartDriver {

    @Test
    public void heldRecordButtonSendsAVoiceMessage() throws Exception {
        Activity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13910000001", "13910000002"), "say it");
        View button = openRecorder(chat);
        ListView list = chat.findViewById(R.id.lvChattingHistory);

        // Slid away onto the cancel icon before letting go: nothing is sent.
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        pass(1500);
        int[] cancel = new int[2];
        chat.findViewById(R.id.ivCancelRecord).getLocationOnScreen(cancel);
        touch(button, MotionEvent.ACTION_MOVE, cancel[0] + 1, cancel[1] + 1);
        touch(button, MotionEvent.ACTION_UP, cancel[0] + 1, cancel[1] + 1);
        pass(1500);
        assertFalse(ChatRoomDriver.shows(list, "0:01"));
        File voices = new File(CacheManager.get().getUniqueAudioPath()).getParentFile();
        AppStartDriver.await(() -> voices.list().length == 0); // and its file is deleted

        hold(button, 1500);
        JsonObject message = ChatRoomDriver.partner.expect("TM");
        assertEquals(2, message.get("msgtp").getAsInt()); // a voice message
        JsonObject content = JsonParser.parseString(message.get("msg").getAsString()).getAsJsonObject();
        try (InputStream in = new URL(CoreUtil.addResourcePrefix(content.get("url").getAsString())).openStream()) {
            byte[] ogg = in.readAllBytes();
            assertEquals("OggS", new String(ogg, 0, 4));
            assertTrue(ogg.length + " bytes", ogg.length > 1000);
        }

        // The user's own message shows its length and plays back.
        AppStartDriver.await(() -> ChatRoomDriver.shows(list, "0:01"));
        int[] played = new int[1];
        ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> played[0] += data.length;
        ShadowAudioTrack.addAudioDataListener(speaker);
        ChatRoomDriver.row(list, "0:01").findViewById(R.id.ivMessagePlay).performClick();
        AppStartDriver.await(() -> played[0] >= 96000); // 1 s at 48 kHz
        ShadowAudioTrack.removeAudioDataListener(speaker);

        // In the preview, halfway through playback the bar is at its middle.
        RecordPreView preview = chat.findViewById(R.id.recordPreview);
        PreviewSeekBar bar = preview.findViewById(R.id.soundProgress);
        preview.setAudioPath("take.ogg", 30);
        preview.onPlayProgress(0.5f, "take.ogg", "");
        assertEquals(bar.getMax() / 2, bar.getProgress());
        // Playback's progress leaves the thumb where the user is dragging it.
        bar.onStartTrackingTouch(bar);
        bar.setProgress(bar.getMax() / 4);
        preview.onPlayProgress(0.6f, "take.ogg", "");
        assertEquals(bar.getMax() / 4, bar.getProgress());
    }

    /**
     * The microphone (a 440 Hz tone, read at its real pace, nothing once stopped) and the record
     * button, after the user's first press: the guide is tapped away and the microphone allowed.
     */
    private static View openRecorder(Activity chat) throws Exception {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private int sample;

            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) return 0;
                buffer.clear().order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < size / 2; i++) {
                    buffer.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * sample++ / 16000.0)));
                }
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        // Android's direct buffers are backed by arrays (the recorder reads them with array()); the JVM's are not.
        Field pool = AudioManager.class.getDeclaredField("recordBuffers");
        pool.setAccessible(true);
        @SuppressWarnings("unchecked") List<ByteBuffer> buffers = (List<ByteBuffer>) pool.get(AudioManager.get());
        buffers.replaceAll(direct -> ByteBuffer.allocate(direct.capacity()));

        AppStartDriver.idle(1); // the input bar is set up a moment after the chat opens
        View button = chat.findViewById(R.id.rlRecord);
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        AppStartDriver.idle(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        chat.findViewById(R.id.rlRecordGuide).performClick();
        AppStartDriver.idle(1);
        return button;
    }

    /** Presses the button for this long (as the recorder and the app's clock both count it) and lets go. */
    private static void hold(View button, int millis) throws Exception {
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        pass(millis);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
    }

    /** Time passes for the recorder (real time) and the app (its clock) alike. */
    private static void pass(int millis) throws Exception {
        for (int passed = 0; passed < millis; passed += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
