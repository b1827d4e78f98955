/*
 * Process-wide singleton that reads the app's own signing signature and the size of classes.dex
 * inside its APK, then posts them with the channel id in a server validation request. execute runs
 * this work on an OperationQueue under a class-level lock, so overlapping calls run one at a time.
 * A failed response with result code 1 sends a message to a main-thread handler.
 */
package com.ralnebex.lovestar.modules.splash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.OperationQueue;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundValidateApkPacketData;
import com.ralnebex.inno.lovestar.client.common.util.Md5Util;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.lovestar.channel.AndroidChannel;

import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppValidate {
    /**
     * The first signing certificate as a character string, or null when it cannot be read.
     */
    private String sign;
    private long dexSize;
    private boolean isShowDangerHint = false;

    /**
     * Holder idiom: the instance is created on the first get, and JVM class initialization makes
     * that creation thread-safe.
     */
    public static AppValidate get() {
        return AppValidateHolder.INSTANCES;
    }


    public void execute() {
        new OperationQueue().addOperation(() -> {
            synchronized (AppValidate.class) {
                sign = getSign();
                // Without a signature no request is sent and dexSize keeps its previous value.
                if (!Strings.isNullOrEmpty(sign)) {
                    dexSize = getDexSize();
                    sendValidate();
                }
            }
        });
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            UiHandlers.post(() -> {

            });

        }
    };

    private void sendValidate() {
        // The signature is sent as its MD5 hash, and the dex size and channel id as decimal
        // strings.
        HttpOutboundValidateApkPacketData packetData = new HttpOutboundValidateApkPacketData(
                Md5Util.INSTANCE.md5Encrypt(sign),
                String.valueOf(dexSize),
                String.valueOf(AndroidChannel.getInstance().getChannelId()));
        MiscFacade.INSTANCE.sendValidateApkRequest(result -> {
            if (!result.isOperationSuccessful()) {
                // Only a failed operation with result code 1 reaches the handler; other failures
                // are ignored.
                if (result.getResult() == 1) {
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                }
            }
        }, packetData);
    }

    /**
     * Opens the installed APK as a zip and returns the uncompressed size of its classes.dex entry,
     * which is -1 if unknown. An IOException leaves 0, and the finally block closes the zip on
     * every path.
     */
    private long getDexSize() {
        long dexSize = 0;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(ContextUtils.getSharedContext().getPackageCodePath());
            ZipEntry dexentry = zipfile.getEntry("classes.dex");
            dexSize = dexentry.getSize();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dexSize;
    }

    private String getSign() {
        try {
            Context context = ContextUtils.getSharedContext();
            PackageManager pm = context.getPackageManager();
            // Scans all installed packages with their signatures and stops at the one whose name
            // matches this app's package name.
            List<PackageInfo> infos = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
            if (infos == null)
                return null;
            for (PackageInfo info : infos) {
                if (info == null) continue;
                String name = info.packageName;
                if (name != null && context.getPackageName() != null) {
                    if (name.equals(context.getPackageName())) {
                        // Only the first signature is used.
                        return info.signatures[0] != null ? info.signatures[0].toCharsString() : null;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one from an empty signatures array, is logged and the
            // method returns null.
            Logger.log(e.getMessage());
        }
        return null;
    }


    public boolean isShowDangerHint() {
        return isShowDangerHint;
    }

    private static class AppValidateHolder {
        private static final AppValidate INSTANCES = new AppValidate();
    }
}
