/*
 * Drives the profile page end to end on top of AppStartDriver. It logs a user in, feeds a
 * generated PNG through the album and crop results by hand, and waits for the stored avatar
 * address to change. It then checks that the server serves exactly the crop output's bytes at that
 * address. Last, it seeds the cached interest list and checks that picking a tag updates the
 * counter. The two helpers search a view tree depth first for a view of a given type that shows a
 * given text.
 */
package com.ralnebex.lovestar.setting.myself;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Job 48: a photo from the album, cropped, goes up through the SendBox (chunked upload to the local
 * server, then the avatar edit): the server then serves the cropped picture as the user's avatar.
 * The interest row opens the interest page, whose tags can be picked.
 */
@RunWith(RobolectricTestRunner.class)
public class MeInfoActivityTest extends AppStartDriver {

    /**
     * Returns null when no button with that text exists, because the cast of a null result is
     * allowed.
     */
    private static Button button(View view, String text) {
        return (Button) text(view, text, Button.class);
    }

    private static TextView text(View view, String text, Class<? extends TextView> type) {
        // The view itself is checked before its children, so a match at the root wins;
        // contentEquals compares the characters of any CharSequence, styled or not.
        if (type.isInstance(view) && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        // The instanceof test sits in the loop condition, so a leaf view runs no iterations and
        // needs no cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text, type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void croppedAlbumPhotoBecomesTheAvatarOnTheServer() throws Exception {
        AppStartDriver.mainPage("13800000148");
        MeInfoActivity me = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        me.findViewById(R.id.imgHeadIcon).performClick();
        me.onPopListItemClick(1, null, 1); // the menu's "choose from album"
        // getNextStartedActivity removes the album intent from the queue, so the crop intent is
        // the next one found after the result.
        Intent album = shadowOf(me).getNextStartedActivity();
        File photo = new File(me.getCacheDir(), "album.png");
        // A blank 400 by 300 PNG is written to the cache directory so the file URI handed back
        // points at a real, decodable image.
        javax.imageio.ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The picker never runs under Robolectric, so its result is delivered by hand with the
        // extra name and list shape the page reads.
        shadowOf(me).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "INTENT_KEY_PASSPHOTOURLLIST", new ArrayList<>(Collections.singletonList(Uri.fromFile(photo).toString()))));
        // Peeking leaves the crop intent queued for AppStartDriver.next below while keeping it for
        // the result call.
        Intent cropping = shadowOf(me).peekNextStartedActivity();
        Activity crop = AppStartDriver.next(me);
        button(crop.getWindow().getDecorView(), crop.getString(R.string.ok)).performClick();
        Intent cropped = shadowOf(crop).getResultIntent();
        // The crop page's own result code and intent go back to the profile page, which starts the
        // upload from them.
        shadowOf(me).receiveResult(cropping, shadowOf(crop).getResultCode(), cropped);
        String before = Me.get().getAvatarUrl();
        // The upload runs asynchronously; String.valueOf turns a null address into "null", so a
        // null before or after still compares without throwing.
        AppStartDriver.await(() -> !String.valueOf(Me.get().getAvatarUrl()).equals(String.valueOf(before)));
        Uri croppedFile = cropped.getParcelableExtra("crop_image_uri");
        try (InputStream served = new URL(Me.get().getAvatarUrl()).openStream()) {
            // Byte-for-byte equality shows the server stores and serves the cropped file
            // unchanged.
            assertArrayEquals(java.nio.file.Files.readAllBytes(new File(croppedFile.getPath()).toPath()), served.readAllBytes());
        }

        // One tag, id 1 named Music, so exactly one tag should appear on the interest page.
        CacheProxy.INSTANCE.getRegistryCache().storeInterestList("[{\"id\":1,\"nm\":\"Music\"}]"); // the server's list
        me.findViewById(R.id.rlInterestLayout).performClick();
        Activity interests = AppStartDriver.next(me);
        // One idle round lets the interest page fill in its tags before the search.
        AppStartDriver.idle(1);
        TextView tag = text(interests.getWindow().getDecorView(), "Music", TextView.class);
        assertNotNull("no tag shown", tag);
        ((View) tag.getParent()).performClick();
        // One tag picked shows as "1/6" in the page's counter.
        assertEquals("1/6", ((TextView) interests.findViewById(R.id.tvSelected)).getText().toString());
    }
}
