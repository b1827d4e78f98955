package com.ralnebex.lovestar.widget.imageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.widget.image.RoundImageShader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The photo picker's check box: hidden for a photo that can't be sent (a broken file), shown again
 * when the same view moves on to a good photo. A round image set to square corners still draws its
 * bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ImageViewWithSelectorTest {

    @Test
    public void hiddenSelectorIsShownAgain() {
        ImageViewWithSelector view = new ImageViewWithSelector(RuntimeEnvironment.getApplication());
        view.showSelectorView(false);
        shadowOf(Looper.getMainLooper()).idle();
        view.showSelectorView(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.checkbox).getVisibility());
    }

    @Test
    public void squareCornersStillDrawTheBitmap() {
        RoundImageShader image = new RoundImageShader();
        image.setImageCoords(0, 0, 10, 10);
        image.setBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        image.setRoundRadius(0);
        assertTrue(image.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))));
    }
}
