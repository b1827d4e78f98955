/*
 * Sets the default time zone to one with a half-hour offset, then delivers an audio file message
 * with a 75-second duration and checks the row's time label. It then downloads the file and
 * registers the cached path with Robolectric's media player so the file has a length. Finally it
 * plays the file past its end and clicks again to check that playback starts anew.
 */
package com.ralnebex.lovestar.chat.file;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.utils.AudioController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.TimeZone;

/**
 * Job 25: the partner's audio file, on a phone set to a half-hour time zone: its row shows the
 * file's length; downloaded, it plays to its end, and the next tap plays it again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiveAudioFileTest extends AppStartDriver {

    @Test
    public void partnersAudioFileShowsItsLengthAndPlaysAgain() throws Exception {
        // This changes the JVM's default zone; the label checked below must still read 0:00/1:15
        // under the half-hour offset.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Activity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13800000253", "13800000254"), "our song");
        JsonObject song = new JsonObject();
        song.addProperty("url", ChatRoomDriver.upload(new byte[2048]));
        song.addProperty("fn", "song.mp3");
        song.addProperty("siz", 2048);
        song.addProperty("dur", 75);
        ChatRoomDriver.sendMessage(13, song);
        ListView list = chat.findViewById(R.id.lvChattingHistory);
        // 75 seconds is 1 minute 15, so before playback the label reads 0:00/1:15.
        AppStartDriver.await(() -> ChatRoomDriver.shows(list, "0:00/1:15"));

        ChatRoomDriver.row(list, "song.mp3").findViewById(R.id.fileLoading).performClick();
        // The file icon being shown marks the download as finished.
        AppStartDriver.await(() -> ChatRoomDriver.row(list, "song.mp3").findViewById(R.id.fileIcon).isShown());
        // The host's player knows the downloaded file: a 75 s track.
        String path = HttpDownloader.getCachePath(CoreUtil.addResourcePrefix(song.get("url").getAsString()));
        // ShadowMediaPlayer only plays sources registered beforehand. 75_000 ms matches the
        // message's 75 s duration, and 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(75_000, 0));
        ChatRoomDriver.row(list, "song.mp3").findViewById(R.id.fileIcon).performClick();
        assertTrue(AudioController.get().isPlaying());
        // Idling 76 seconds goes one second past the track's 75-second end.
        AppStartDriver.idle(76);
        AppStartDriver.await(() -> !AudioController.get().isPlaying());

        // After playback has completed, a new click must start it again.
        ChatRoomDriver.row(list, "song.mp3").findViewById(R.id.fileIcon).performClick();
        assertTrue(AudioController.get().isPlaying());
    }
}
