/*
 * Builds the preview activity on its own with a plain Application and no photo in its intent. The
 * cache library's application is set first, then the send button is clicked. The page must finish
 * with RESULT_OK and an original flag of false.
 */
package com.ralnebex.lovestar.chat.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.lovestar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The preview opened without a photo still sends, with no original-size flag. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TakePhotoPreviewActivityTest {

    @Test
    public void sendWithoutAPhotoReturnsOk() {
        // This is set before buildActivity, so it is already in place while the page is created
        // and set up.
        ContextUtils.setApplication(RuntimeEnvironment.getApplication());
        TakePhotoPreviewActivity page = Robolectric.buildActivity(TakePhotoPreviewActivity.class).setup().get();
        page.onClickTitleBarBtn(page.findViewById(R.id.btnSend));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The default of true makes the check fail when the extra is missing; only an explicit
        // false passes.
        assertFalse(shadowOf(page).getResultIntent().getBooleanExtra("INTENT_KEY_PASSPHOTOISORIGINAL", true));
    }
}
