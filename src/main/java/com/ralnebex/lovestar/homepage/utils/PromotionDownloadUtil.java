/*
 * Starts a promotional download for a URL. A null or empty URL shows an error toast instead. If
 * any activity can handle ACTION_VIEW for the URL, the URL is handed to it. Otherwise
 * DownloadApkNoNotifyService is started with the URL as an extra. Every call uses the shared
 * context from ContextUtils, so no Activity is needed.
 */
package com.ralnebex.lovestar.homepage.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.service.DownloadApkNoNotifyService;
import com.ralnebex.lovestar.utils.ToastUtil;

import java.util.List;

public class PromotionDownloadUtil {

    public static void download(String url) {
        if (isUrlAvailable(url)) {
            doWork(url);
        } else {
            ToastUtil.show(ContextUtils.getSharedContext(), R.string.download_url_error);
        }
    }

    private static void doWork(String url) {
        // If the resolve check fails with an exception, it reports no handler, so the internal
        // downloader is used.
        if (hasInstallBrowser(url)) {
            downloadByBrowser(url);
        } else {
            downloadByInternalDownloader(url);
        }
    }

    private static void downloadByBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // The flag is needed because the activity is started from the shared context, not from an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        ContextUtils.getSharedContext().startActivity(intent);
    }

    private static void downloadByInternalDownloader(String url) {
        Intent intent = new Intent(ContextUtils.getSharedContext(), DownloadApkNoNotifyService.class);
        // The service receives the URL under this key.
        intent.putExtra("DOWNLOAD_URL", url);
        ContextUtils.getSharedContext().startService(intent);
    }

    private static boolean hasInstallBrowser(String url) {
        boolean isEmpty;
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            PackageManager packageManager = ContextUtils.getSharedContext().getPackageManager();
            // Flags of 0 count every matching activity, including those without the default
            // category.
            List<ResolveInfo> resolvedActivityList = packageManager.queryIntentActivities(intent, 0);
            isEmpty = resolvedActivityList.isEmpty();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return !isEmpty;
    }

    private static boolean isUrlAvailable(String url) {
        // Only null and empty are rejected. A malformed URL passes this check and reaches
        // Uri.parse.
        return !Strings.isNullOrEmpty(url);
    }
}
