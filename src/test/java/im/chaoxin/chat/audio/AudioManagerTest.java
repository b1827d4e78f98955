/*
 * Records a generated sine tone through AudioManager's private recording calls, invoked by
 * reflection, then plays the file and checks the PCM that Robolectric's shadow AudioTrack
 * receives: its sample rate, its byte count and, from sign changes, the tone's frequency.
 */
package im.chaoxin.chat.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.commons.AndroidSupport;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Voice messages: what the native Opus encoder records, playAudio decodes and plays as 48 kHz PCM
 * at the pitch it was recorded (the job itself, from the chat's record button, is NewRecordPanelTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AudioManagerTest {
    private int bytes;
    private int rate;
    private int crossings;
    /**
     * last carries the previous sample across write calls, so a sign change split between two
     * buffers is still counted.
     */
    private short last;

    @Test
    public void recordedVoiceMessagePlaysBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.setApplication(app);
        AndroidSupport.startUp();
        AudioManager audio = new AudioManager();
        File file = new File(app.getCacheDir(), "voice/1.ogg");
        file.getParentFile().mkdirs();

        // 1.5 s of a 440 Hz tone at 16 kHz: 25 frames of 60 ms.
        assertEquals(1, call(audio, "startRecord", file.getAbsolutePath()));
        // 1920 bytes hold 960 16-bit samples, 60 ms at 16 kHz, so 24000 samples make exactly 25
        // full frames; s keeps counting across frames, so the tone stays continuous.
        ByteBuffer frame = ByteBuffer.allocateDirect(1920).order(ByteOrder.nativeOrder());
        for (int s = 0; s < 24000; ) {
            frame.clear();
            while (frame.hasRemaining()) {
                frame.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * s++ / 16000.0)));
            }
            assertEquals(1, call(audio, "writeFrame", frame, 1920));
        }
        call(audio, "stopRecord");

        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
            rate = format.getSampleRate();
            for (int i = 0; i + 1 < data.length; i += 2) {
                // Rebuilds each little-endian 16-bit sample: the low byte is masked to 0..255 and
                // the high byte keeps its sign.
                short v = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
                if ((v < 0) != (last < 0)) {
                    crossings++;
                }
                last = v;
            }
            bytes += data.length;
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        audio.playAudio("", file.getAbsolutePath(), 0, "message");
        // Polls up to 500 times, idling the main looper and sleeping 10 ms, until 1.5 s of 48 kHz
        // mono 16-bit audio, 144000 bytes, has arrived.
        for (int i = 0; i < 500 && bytes < 144000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ShadowAudioTrack.removeAudioDataListener(listener);

        assertEquals(48000, rate);
        assertEquals(144000, bytes);
        // 440 Hz for 1.5 s is 660 periods, each with two sign changes.
        assertTrue("440 Hz tone, " + crossings / 2 + " periods", Math.abs(crossings / 2 - 660) < 5);
    }

    /**
     * Takes the first declared method of that name, whatever its parameters; results come back
     * boxed, so assertEquals(1, ...) passes only for an int 1.
     */
    private static Object call(AudioManager audio, String name, Object... args) throws Exception {
        for (Method m : AudioManager.class.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m.invoke(audio, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
