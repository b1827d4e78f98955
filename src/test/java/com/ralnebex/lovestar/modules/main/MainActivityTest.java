/*
 * Drives the app to its main page for a fresh number and checks that the tab pager holds two
 * pages. It then sends Back twice: the first press must leave the activity running and the second
 * must finish it.
 */
package com.ralnebex.lovestar.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the main page's two tabs; Back once warns, a second Back within two seconds exits. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppStartDriver {

    @Test
    public void twoTabsAndBackTwiceExits() {
        Activity main = AppStartDriver.mainPage("13800000061");
        assertTrue(main instanceof MainActivity);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.tabContainerView)).getAdapter().getCount());
        // No idle separates the two Back presses below, so the second falls inside the two-second
        // window that the first one opens.
        AppStartDriver.idle(3);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
