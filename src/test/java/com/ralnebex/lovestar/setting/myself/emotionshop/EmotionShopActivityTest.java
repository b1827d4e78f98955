package com.ralnebex.lovestar.setting.myself.emotionshop;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 42: a logged-in user opens the sticker shop, which lists the server's packs (a members' pack
 * is left out for a user without a partner), opens a pack's details and downloads it.
 */
@RunWith(RobolectricTestRunner.class)
public class EmotionShopActivityTest extends AppStartDriver {

    @Test
    public void packFromTheListDownloads() {
        AppStartDriver.mainPage("13800000142");
        EmotionShopActivity shop = Robolectric.buildActivity(EmotionShopActivity.class).setup().get();
        ListView list = shop.findViewById(R.id.lvEmotion);
        AppStartDriver.await(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        EmotionShopDetailActivity detail = AppStartDriver.next(shop);
        TextView name = detail.findViewById(R.id.tvName);
        AppStartDriver.await(() -> "Cat days".contentEquals(name.getText()));
        detail.findViewById(R.id.rlButtonGroup).performClick();
        TextView button = detail.findViewById(R.id.tvButton);
        AppStartDriver.await(() -> detail.getString(R.string.downloaded).contentEquals(button.getText()));
    }
}
