package com.ralnebex.lovestar.utils;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** A local picture's file URI, turned into a path, still names the picture (paths keep their case). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonFuncTest {

    @Test
    public void fileUriOfAPictureWithCapitalsNamesThatFile() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_1.jpg");
        assertTrue(photo.createNewFile());
        assertTrue(new File(CommonFunc.convertURIToFilePath("file://" + photo.getPath())).exists());
    }
}
