/*
 * Starts the app fresh at the login page, taps the user agreement, and reads the URL that the next
 * page's web view last loaded. It then builds the page without an address and expects it to finish
 * at once. The helper finds the first WebView in a view tree.
 */
package com.ralnebex.lovestar.setting.myself.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: the user agreement, from the login page of a first start, opens in the web page. */
@RunWith(RobolectricTestRunner.class)
public class WebLoadActivityTest extends AppStartDriver {

    @Test
    public void agreementOpensInTheWebPage() {
        Activity login = AppStartDriver.start();
        login.findViewById(R.id.tvUserAgreement).performClick();
        Activity page = AppStartDriver.next(login);
        // The web view's shadow records the last URL passed to it, so nothing is fetched.
        assertEquals("http://www.app.example/help/register.html", shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());
        // Opened with no address, the page closes instead of loading one.
        assertTrue(Robolectric.buildActivity(WebLoadActivity.class).create().get().isFinishing());
    }

    private static WebView webView(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = webView(((ViewGroup) view).getChildAt(i));
            if (web != null) return web;
        }
        // Children are searched before the view itself, and null comes back when no WebView exists
        // below.
        return view instanceof WebView ? (WebView) view : null;
    }
}
