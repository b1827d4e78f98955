/*
 * Sets up one 400x300 photo and a media content provider, then walks from the chat's plus menu
 * through the bucket list, the all-photos grid and the preview, and sends. Each activity's result
 * is handed back up the chain by hand. The partner's relayed image is decoded to check its size.
 * The bucket adapter's cursor is captured while the album page is open and must be closed once the
 * chat has been left and returned to.
 */
package com.ralnebex.lovestar.chat.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.PlusMenuControllerTest;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 21 from the album: the plus menu's Album, all photos, a photo previewed and sent, reaches the partner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumBucketListActivityTest extends AppStartDriver {

    @Test
    public void photoFromTheAlbumReachesThePartner() throws Exception {
        PlusMenuControllerTest.photo("IMG_3.jpg", 400, 300, false);
        // The provider is registered under MediaStore's authority before the chat opens, so media
        // queries made from then on reach it.
        Robolectric.setupContentProvider(PlusMenuControllerTest.PhoneMedia.class, MediaStore.AUTHORITY);
        Activity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13930000021", "13930000022"), "from the album?");
        ChatRoomDriver.plusMenu(chat, R.string.menu_album);
        Activity album = AppStartDriver.awaitNext(chat);
        ViewGroup buckets = album.findViewById(R.id.lvBucket);
        AppStartDriver.await(() -> ChatRoomDriver.shows(buckets, album.getString(R.string.all_phone_label)));
        // The list wraps its adapter in a HeaderViewListAdapter, which is unwrapped here to reach
        // the cursor.
        AlbumBucketAdapter bucketRows = (AlbumBucketAdapter) ((HeaderViewListAdapter) ((ListView) buckets).getAdapter()).getWrappedAdapter();
        // The rows can show before the cursor is set, so the cursor is awaited separately before
        // it is saved.
        AppStartDriver.await(() -> bucketRows.getCursor() != null);
        Cursor bucketCursor = bucketRows.getCursor();
        buckets.getChildAt(0).performClick(); // its first row: all photos
        Activity photos = AppStartDriver.awaitNext(album);
        ViewGroup grid = photos.findViewById(R.id.gridview);
        AppStartDriver.await(() -> grid.getChildCount() > 0);
        PlusMenuControllerTest.touch(grid.getChildAt(0), grid.getChildAt(0));
        Activity preview = AppStartDriver.awaitNext(photos);
        preview.findViewById(R.id.tvSendBtn).performClick();
        // The album page's bottom bar follows the selection the preview made.
        assertTrue(album.findViewById(R.id.tvPreviewSelected).isEnabled());
        // Results go back in the reverse order of opening: preview to photos, photos to album,
        // album to chat. Each step uses the result intent of the activity below it.
        shadowOf(photos).receiveResult(preview.getIntent(), Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        shadowOf(album).receiveResult(photos.getIntent(), Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        shadowOf(chat).receiveResult(album.getIntent(), Activity.RESULT_OK, shadowOf(album).getResultIntent());

        JsonObject message = ChatRoomDriver.partner.expect("TM");
        assertEquals(1, message.get("msgtp").getAsInt());
        byte[] file = PlusMenuControllerTest.fetch(JsonParser.parseString(message.get("msg").getAsString()).getAsJsonObject().get("url").getAsString());
        Bitmap received = BitmapFactory.decodeByteArray(file, 0, file.length);
        // The received image must keep the source photo's 400x300 size.
        assertEquals(400, received.getWidth());
        assertEquals(300, received.getHeight());

        // The album page finished with the send; once it goes, its bucket rows' cursor is closed.
        AppStartDriver.leaveAndReturn(chat);
        assertTrue(bucketCursor.isClosed());
    }
}
