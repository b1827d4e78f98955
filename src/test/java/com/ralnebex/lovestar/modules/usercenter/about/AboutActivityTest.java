/*
 * Publishes a newer build, code 11 and version 1.1, on the local test server, opens About from the
 * My tab and waits for the update dot to show. It then leaves and returns to the page, taps check
 * version and accepts the update dialog. Next it finds the download service among the queued
 * service starts and runs it by hand. Finally it checks that the installer intent carries the APK
 * type and points at a file in the external cache holding exactly the published bytes.
 */
package com.ralnebex.lovestar.modules.usercenter.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.modules.usercenter.version.DownloadApkService;
import com.ralnebex.lovestar.modules.usercenter.version.VersionUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Job: about from the "My" tab; a newer build on the server is offered, downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends AppStartDriver {

    @Test
    public void newerBuildIsDownloadedForInstall() throws Exception {
        byte[] apk = "PK\3\4 build 1.1".getBytes();
        AppStartDriver.server.publishBuild(11, "1.1", apk);
        Activity about = AppStartDriver.myRow(AppStartDriver.mainPage("13800000213"), R.string.about);
        AppStartDriver.await(() -> about.findViewById(R.id.ivUpdatePoint).getVisibility() == View.VISIBLE);
        AppStartDriver.leaveAndReturn(about); // the check's answer is still there on return
        about.findViewById(R.id.btnCheckVersion).performClick();
        VersionUpdateDialog dialog = (VersionUpdateDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnDialogPositive).performClick();
        Intent download;
        do { // the app's own services started first
            download = shadowOf(about).getNextStartedService();
        } while (!download.getComponent().getClassName().equals(DownloadApkService.class.getName()));
        // Robolectric does not run started services by itself, so the download service is built
        // from the captured intent and given one start command.
        Robolectric.buildService(DownloadApkService.class, download).create().startCommand(0, 1);
        AppStartDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package handed over is the downloaded file (shared from the app's external cache).
        List<String> path = install.getData().getPathSegments();
        // The content URI's first segment names the shared root; the remaining segments are the
        // path under getExternalCacheDir, rebuilt here to read the file back.
        assertEquals("external_cache", path.get(0));
        File file = new File(about.getExternalCacheDir(), String.join("/", path.subList(1, path.size())));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
