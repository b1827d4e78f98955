package com.ralnebex.lovestar.homepage;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.homepage.widget.LoveMoodAvatar;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: on the couple homepage a bound user picks a mood; the server keeps it for the partner. */
@RunWith(RobolectricTestRunner.class)
public class HomepageActivityTest extends AppStartDriver {

    @Test
    public void pickedMoodReachesTheServer() {
        AppStartDriver.boundCouple("13800000137", PartnerDevice.register("13900000137", "Bo"));
        PartnerDevice me = AppStartDriver.me();
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        AppStartDriver.idle(1);
        LoveMoodAvatar avatar = home.findViewById(R.id.loveAvatar);
        avatar.findViewById(R.id.flMe).performClick();
        RecyclerView moods = avatar.window.moodRecyclerView;
        moods.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        moods.layout(0, 0, 800, 800);
        moods.getChildAt(1).performClick(); // the second mood
        AppStartDriver.await(() -> me.post("usr/i", "{}").has("md"));
        assertEquals(2, me.post("usr/i", "{}").get("md").getAsInt());
    }
}
