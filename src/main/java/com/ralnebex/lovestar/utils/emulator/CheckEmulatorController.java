package com.ralnebex.lovestar.utils.emulator;

import android.os.Build;

import com.lanvevo.android.cache.CacheManager;

/**
 * Checks, when the main screen opens, whether the app runs on an emulator and writes the finding
 * to the app's log, which the log upload sends when the server asks for it.
 */
public final class CheckEmulatorController {

    private CheckEmulatorController() {
    }

    public static void check() {
        if (isEmulator()) {
            CacheManager.get().writeCustomLog("running on an emulator: " + Build.FINGERPRINT, "device");
        }
    }

    static boolean isEmulator() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || String.valueOf(Build.HARDWARE).contains("goldfish")
                || String.valueOf(Build.HARDWARE).contains("ranchu")
                || String.valueOf(Build.PRODUCT).contains("sdk");
    }
}
