/*
 * Tracks a per-user flag recording that a finger kiss succeeded. The home page pop is needed until
 * saveFingerKissSuccessStatus stores the flag, which reads false when never saved.
 */
package com.ralnebex.lovestar.homepage;

import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbConfig;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;

public class KissPopController {
    public static synchronized void saveFingerKissSuccessStatus() {
        // Synchronized so the check and the write run as one step.
        if (!isFingerKissSucceed()) {
            UserDefaultUtils.saveBoolean(getFingerKissKey(), true);
        }
    }

    public static boolean isNeedShowKissPopInHomePage() {
        return !isFingerKissSucceed();
    }

    private static boolean isFingerKissSucceed() {
        return UserDefaultUtils.loadBooleanDefaultFalse(getFingerKissKey());
    }

    // Key is scoped per network environment and per user
    private static String getFingerKissKey() {
        return "FingerKissSuccessKey_" + LbConfig.INSTANCE.getNetworkEnvironment().name() + Me.get().getUserId();
    }
}
