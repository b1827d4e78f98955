package com.ralnebex.lovestar.http;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.setting.myself.emotionshop.EmotionShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 50: a picture the app shows (a sticker pack's, in the shop) is downloaded from the server
 * and, once cached, still shows when the server can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest extends AppStartDriver {

    /** Whether the shop's first row shows the server's picture (64 px wide; the placeholder is not). */
    private static boolean showsPicture(EmotionShopActivity shop) {
        View row = ((ListView) shop.findViewById(R.id.lvEmotion)).getChildAt(0);
        Drawable picture = row == null ? null : ((ImageView) row.findViewById(R.id.ivEmotion)).getDrawable();
        return picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap().getWidth() == 64;
    }

    @Test
    public void pictureShowsFromTheCacheOnceDownloaded() {
        AppStartDriver.mainPage("13800000150");
        EmotionShopActivity shop = Robolectric.buildActivity(EmotionShopActivity.class).setup().get();
        AppStartDriver.await(() -> showsPicture(shop));
        AppStartDriver.server.stop(); // the client keeps its address: requests now fail
        EmotionShopActivity again = Robolectric.buildActivity(EmotionShopActivity.class).setup().get();
        AppStartDriver.await(() -> showsPicture(again));
    }
}
