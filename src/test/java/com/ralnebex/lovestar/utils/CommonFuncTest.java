package com.ralnebex.lovestar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import com.ralnebex.lovestar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * A local picture's file URI, turned into a path, still names the picture (paths keep their case);
 * a contact's number shows with its country code; a time more than a day ahead shows its hours.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonFuncTest {

    @Test
    public void fileUriOfAPictureWithCapitalsNamesThatFile() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_1.jpg");
        assertTrue(photo.createNewFile());
        assertTrue(new File(CommonFunc.convertURIToFilePath("file://" + photo.getPath())).exists());
    }

    @Test
    public void contactNumbersShowWithTheirCountryCode() {
        assertEquals("+86 138-0000-0411", CommonFunc.getContactNumberStr("138 0000 0411"));
        assertEquals("+44 791-1123-456", CommonFunc.getContactNumberStr("+44 7911 123456"));
    }

    @Test
    public void aTimeMoreThanADayAheadShowsItsHours() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        assertEquals(resources.getString(R.string.time_passed_after_than_a_day_format, 30L),
                TimeFormatUtil.after(resources, 30 * 60 * 60 * 1000L));
    }
}
