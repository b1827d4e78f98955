package com.ralnebex.lovestar.homepage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.homepage.widget.LoveMoodAvatar;
import com.ralnebex.lovestar.homepage.widget.PromotionDialog;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.utils.ChaoXinGlideCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Job: on the couple homepage a bound user sees the promotions scheduled for it (its side slots, and
 * its window once that picture is cached), picks a mood, which the server keeps for the partner, and
 * sets a background from the album, cropped and uploaded through the SendBox.
 */
@RunWith(RobolectricTestRunner.class)
public class HomepageActivityTest extends AppStartDriver {

    @Test
    public void moodAndAlbumBackgroundReachTheServer() throws Exception {
        AppStartDriver.boundCouple("13800000137", PartnerDevice.register("13900000137", "Bo"));
        PartnerDevice me = AppStartDriver.me();
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        AppStartDriver.idle(1);
        // The home-page promotion scheduled in the server's file shows in the page's first side slot.
        Long scheduled = Long.valueOf(Files.readAllLines(Paths.get("stubs/server/promotions.txt")).get(0).split("\\|")[1]);
        View slot = home.findViewById(R.id.ivPromotion1);
        AppStartDriver.await(() -> scheduled.equals(slot.getTag(R.id.promotion_id_tag)));
        assertEquals(View.VISIBLE, slot.getVisibility());
        LoveMoodAvatar avatar = home.findViewById(R.id.loveAvatar);
        avatar.findViewById(R.id.flMe).performClick();
        RecyclerView moods = avatar.window.moodRecyclerView;
        moods.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        moods.layout(0, 0, 800, 800);
        moods.getChildAt(1).performClick(); // the second mood
        AppStartDriver.await(() -> me.post("usr/i", "{}").has("md"));
        assertEquals(2, me.post("usr/i", "{}").get("md").getAsInt());

        // A background from the album, cropped, goes up and becomes the couple page's background.
        home.findViewById(R.id.fl_pic).performClick();
        ListView menu = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView);
        menu.performItemClick(null, 2, 2); // choose from album
        Intent album = shadowOf(home).getNextStartedActivity();
        File photo = new File(home.getCacheDir(), "album.png");
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(home).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "INTENT_KEY_PASSPHOTOURLLIST", new ArrayList<>(Collections.singletonList(Uri.fromFile(photo).toString()))));
        Intent cropping = shadowOf(home).peekNextStartedActivity();
        Activity crop = AppStartDriver.next(home);
        find(crop.getWindow().getDecorView(), v -> v instanceof Button
                && crop.getString(R.string.ok).contentEquals(((Button) v).getText())).performClick();
        shadowOf(home).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        AppStartDriver.await(() -> !background(me).isEmpty());
        try (InputStream served = new URL("http://" + server.address() + "/" + background(me)).openStream()) {
            Uri cropped = shadowOf(crop).getResultIntent().getParcelableExtra("crop_image_uri");
            assertArrayEquals(Files.readAllBytes(new File(cropped.getPath()).toPath()), served.readAllBytes());
        }

        // The window promotion's picture, preloaded by the first homepage, is the server's file; a
        // homepage opened once it is cached shows the window.
        String window = CoreUtil.addResourcePrefix(Files.readAllLines(Paths.get("stubs/server/promotions.txt")).get(1).split("\\|")[3]);
        AppStartDriver.await(() -> ChaoXinGlideCache.getInstance().isFileExist(window));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/promotion/window.png")),
                Files.readAllBytes(ChaoXinGlideCache.getInstance().getCacheFile(window).toPath()));
        Robolectric.buildActivity(HomepageActivity.class).setup();
        AppStartDriver.await(() -> ShadowDialog.getLatestDialog() instanceof PromotionDialog);
    }

    /** The background the server keeps in the couple's room for this user. */
    private static String background(PartnerDevice me) {
        JsonObject room = me.post("cht/gcl", "{}").getAsJsonObject("rl").getAsJsonArray("l").get(0).getAsJsonObject();
        return room.has("bg") ? room.get("bg").getAsString() : "";
    }

    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) return found;
        }
        return null;
    }
}
