package com.ralnebex.lovestar.setting.myself;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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
 */
@RunWith(RobolectricTestRunner.class)
public class MeInfoActivityTest extends AppStartDriver {

    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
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
        Intent album = shadowOf(me).getNextStartedActivity();
        File photo = new File(me.getCacheDir(), "album.png");
        javax.imageio.ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(me).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "INTENT_KEY_PASSPHOTOURLLIST", new ArrayList<>(Collections.singletonList(Uri.fromFile(photo).toString()))));
        Intent cropping = shadowOf(me).peekNextStartedActivity();
        Activity crop = AppStartDriver.next(me);
        button(crop.getWindow().getDecorView(), crop.getString(R.string.ok)).performClick();
        Intent cropped = shadowOf(crop).getResultIntent();
        shadowOf(me).receiveResult(cropping, shadowOf(crop).getResultCode(), cropped);
        String before = Me.get().getAvatarUrl();
        AppStartDriver.await(() -> !String.valueOf(Me.get().getAvatarUrl()).equals(String.valueOf(before)));
        Uri croppedFile = cropped.getParcelableExtra("crop_image_uri");
        try (InputStream served = new URL(Me.get().getAvatarUrl()).openStream()) {
            assertArrayEquals(java.nio.file.Files.readAllBytes(new File(croppedFile.getPath()).toPath()), served.readAllBytes());
        }
    }
}
