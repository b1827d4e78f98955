package com.ralnebex.lovestar.http;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanvevo.android.cache.HttpOperation;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.setting.myself.emotionshop.EmotionShopActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * Job 50: a picture the app shows (a sticker pack's, in the shop) is downloaded from the server
 * and, once cached, still shows when the server can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest extends AppStartDriver {

    /** Whether the shop's first row shows the server's picture (64 px wide; the placeholder is not). */
    private static boolean showsPicture(EmotionShopActivity shop) {
        View row = ((ListView) shop.findViewById(R.id.lvEmotion)).getChildAt(0);
        Drawable picture = row == null ? null : ((ImageView) row.findViewById(R.id.ivEmotion)).getDrawable();
        return picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap().getWidth() == 64;
    }

    @Test
    public void pictureShowsFromTheCacheOnceDownloaded() {
        AppStartDriver.mainPage("13800000150");
        EmotionShopActivity shop = Robolectric.buildActivity(EmotionShopActivity.class).setup().get();
        AppStartDriver.await(() -> showsPicture(shop));
        AppStartDriver.server.stop(); // the client keeps its address: requests now fail
        EmotionShopActivity again = Robolectric.buildActivity(EmotionShopActivity.class).setup().get();
        AppStartDriver.await(() -> showsPicture(again));
    }

    /** A download whose bytes are no picture Android can decode still finishes as downloaded. */
    @Test
    public void bytesThatAreNoPictureStillDownload() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on Android: such bytes decode to null
        byte[] body = "no picture".getBytes(StandardCharsets.UTF_8);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            AtomicReference<Boolean> finished = new AtomicReference<>();
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/p.jpg";
            DownloadManager.get().load(url, null, null, HttpOperation.DOWNLOAD_IMAGE, new HttpDownloader.HttpDownloaderCallback() {
                @Override
                public void onFinish(String url, boolean isSuccess, Object weakParam, Object strongParam, int tag, String imgPath, byte[] data, Object ret, Exception error, boolean isPermanentCache) {
                    finished.set(isSuccess);
                }

                @Override
                public Object postExecute(String url, boolean isLocalCache, String imgLocalPath, int tag, byte[] originalData, Object weakParam) {
                    return null;
                }

                @Override
                public void onProgress(String url, Object weakParam, Object strongParam, int tag, long current, long total) {
                }
            }, false);
            AppStartDriver.await(() -> finished.get() != null);
            Assert.assertTrue(finished.get());
        } finally {
            http.stop(0);
        }
    }
}
