/*
 * Opens Help from the My tab and checks that the support number text contains the server's value.
 * It then taps the help button and expects the clipboard's first item to hold exactly that number.
 */
package com.ralnebex.lovestar.modules.usercenter.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: help from the "My" tab shows the server's support number, and the button copies it. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest extends AppStartDriver {

    @Test
    public void showsAndCopiesTheSupportNumber() {
        Activity help = AppStartDriver.myRow(AppStartDriver.mainPage("13800000214"), R.string.help);
        // A one-second idle lets the page fill in the number it gets from the server before the
        // text is read.
        AppStartDriver.idle(1);
        String shown = ((TextView) help.findViewById(R.id.tv_usercenter_qq)).getText().toString();
        assertTrue(shown, shown.contains("800100200"));
        help.findViewById(R.id.bt_usercenter_help).performClick();
        ClipboardManager clipboard = (ClipboardManager) help.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800100200", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
