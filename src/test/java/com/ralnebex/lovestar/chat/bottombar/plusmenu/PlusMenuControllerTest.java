package com.ralnebex.lovestar.chat.bottombar.plusmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatPreviewImage;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.chat.photo.PhotosViewWithSelectorSenderActivity;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.widget.RoundedImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Job 21 (send images): a photo on the phone, picked in the plus menu's recent strip, previewed and sent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the chat's emoji pager measures its dots; photos are real JPEGs
public class PlusMenuControllerTest extends AppStartDriver {

    /**
     * The host's media provider: Android's keeps the phone's photos in an "images" table (videos
     * in "video") and answers each query with the caller's SQL on it; here the photos the test put on the phone.
     */
    public static class PhoneMedia extends ContentProvider {
        static final List<File> PHOTOS = new ArrayList<>();
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            String columns = "(_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, bucket_id INTEGER,"
                    + " bucket_display_name TEXT, date_added INTEGER, _size INTEGER, mime_type TEXT, width INTEGER, height INTEGER, duration INTEGER)";
            db.execSQL("CREATE TABLE images " + columns);
            db.execSQL("CREATE TABLE video " + columns);
            for (File photo : PHOTOS) {
                db.execSQL("INSERT INTO images (_data, _display_name, bucket_id, bucket_display_name, date_added, _size, mime_type)"
                        + " VALUES (?, ?, ?, ?, ?, ?, 'image/jpeg')", new Object[]{photo.getPath(), photo.getName(),
                        photo.getParent().hashCode(), photo.getParentFile().getName(), photo.lastModified() / 1000, photo.length()});
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Android 11 and later take only columns and ASC/DESC in the sort order.
            if (order != null && order.toUpperCase().matches(".*\\b(LIMIT|OFFSET)\\b.*")) throw new IllegalArgumentException("Invalid token in " + order);
            SQLiteQueryBuilder table = new SQLiteQueryBuilder();
            table.setTables(uri.getPathSegments().contains("video") ? "video" : "images");
            if (uri.getLastPathSegment().matches("\\d+")) table.appendWhere("_id = " + ContentUris.parseId(uri));
            return table.query(db, projection, selection, args, null, null, order);
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void photoFromTheRecentStripReachesThePartner() throws Exception {
        photo("IMG_1.jpg", 400, 300, false);
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
        PersonalChatActivity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13930000001", "13930000002"), "a photo?");
        recentPhoto(chat, 1).performClick();
        Activity preview = AppStartDriver.awaitNext(chat);
        assertEquals(PhotosViewWithSelectorSenderActivity.class, preview.getClass());
        ChatPreviewImage shown = preview.findViewById(R.id.ivPhoto); // the photo itself, past its thumbnail
        AppStartDriver.await(() -> shown.getBitmap() != null && shown.getBitmap().getWidth() == 400 && shown.getBitmap().getHeight() == 300);
        preview.findViewById(R.id.tvSendBtn).performClick();
        shadowOf(chat).receiveResult(preview.getIntent(), Activity.RESULT_OK, shadowOf(preview).getResultIntent());

        JsonObject message = ChatRoomDriver.partner.expect("TM");
        assertEquals(1, message.get("msgtp").getAsInt()); // a picture
        JsonObject content = JsonParser.parseString(message.get("msg").getAsString()).getAsJsonObject();
        byte[] file = fetch(content.get("url").getAsString()); // what the partner's phone downloads
        Bitmap received = BitmapFactory.decodeByteArray(file, 0, file.length);
        assertEquals(400, received.getWidth());
        assertEquals(300, received.getHeight());
    }

    /** A JPEG in the phone's camera folder: one colour, or noise (which keeps it large). */
    public static File photo(String name, int width, int height, boolean noise) throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | (noise ? random.nextInt(0xffffff) : 0x3366cc);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhoneMedia.PHOTOS.add(photo);
        return photo;
    }

    /** The plus menu's recent strip, shown and laid out: its item at this position once its thumbnail has loaded. */
    public static RoundedImageView recentPhoto(Activity chat, int position) {
        AppStartDriver.idle(1); // the input bar is set up a moment after the chat opens
        chat.findViewById(R.id.flPlus).performClick();
        RecyclerView recent = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.imageList);
        RoundedImageView[] image = new RoundedImageView[1];
        AppStartDriver.await(() -> {
            recent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            recent.layout(0, 0, 480, 200);
            image[0] = recent.getChildCount() > position ? recent.getChildAt(position).findViewById(R.id.image) : null;
            return image[0] != null && image[0].isLoadSuccess();
        });
        return image[0];
    }

    /** A finger's tap on view in the middle of at (view or a view in it): its events hold the screen point and view's own. */
    public static void touch(View view, View at) {
        int[] screen = new int[2];
        int[] origin = new int[2];
        at.getLocationOnScreen(screen);
        view.getLocationOnScreen(origin);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, screen[0] + at.getWidth() / 2f, screen[1] + at.getHeight() / 2f, 0);
            event.offsetLocation(-origin[0], -origin[1]);
            view.dispatchTouchEvent(event);
        }
        AppStartDriver.idle(1);
    }

    /** The file at this path on the local server. */
    public static byte[] fetch(String path) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://" + AppStartDriver.server.address() + "/" + path)).build(),
                HttpResponse.BodyHandlers.ofByteArray()).body();
    }
}
