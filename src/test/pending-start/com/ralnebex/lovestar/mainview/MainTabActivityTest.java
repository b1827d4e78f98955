package com.ralnebex.lovestar.mainview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: the old main tabs open for a logged-in user, with the home page tab shown. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppStartDriver.serverUp();
    }

    @Test
    public void opensWithFiveTabsOnHome() {
        AppStartDriver.mainPage("13800000036");
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AppStartDriver.idle(1);
        assertFalse(tabs.isFinishing());
        assertEquals(5, tabs.getTabHost().getTabWidget().getChildCount());
        assertEquals(0, tabs.getTabHost().getCurrentTab());
    }
}
