/*
 * Works out which couple-bind status the home page should show, and saves the last one it showed
 * in per-user storage. A bound user from MeFacade always wins over the stored value. Otherwise the
 * stored number is read back through CoupleBindStatus.from. Keys are split by network environment
 * and user id, so test and live data never mix.
 */
package com.ralnebex.lovestar.homepage.helper;

import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbConfig;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.lovestar.homepage.modle.CoupleBindStatus;

public final class LastCoupleBindViewStatusHelper {
    private static final String CUSTOM_LAST_COUPLE_BIND_VIEW_STATE_KEY = "CUSTOM_LAST_COUPLE_BIND_VIEW_STATE_KEY_";

    public static CoupleBindStatus getLastBindViewStatus(long userId) {
        String savedState = UserDefaultUtils.loadString(getLastCoupleBindViewStatusKey(userId));
        boolean boundUser = MeFacade.INSTANCE.getBoundUser() != null;
        if (boundUser) {
            return CoupleBindStatus.ALREADY_MATCH;
        } else {
            // An empty value is read as -1 and maps to UNKNOWN. A non-numeric string makes
            // Integer.parseInt throw NumberFormatException.
            CoupleBindStatus lastStatus = CoupleBindStatus.from(Integer.parseInt(Strings.isNullOrEmpty(savedState) ? "-1" : savedState));
            return (lastStatus == CoupleBindStatus.ALREADY_MATCH) ? CoupleBindStatus.NOT_MATCH : lastStatus;
        }
    }

    public static void saveCoupleBindViewStatus(CoupleBindStatus status, long userId) {
        UserDefaultUtils.saveString(getLastCoupleBindViewStatusKey(userId), String.valueOf(status.getState()));
    }

    private static String getLastCoupleBindViewStatusKey(long userId) {
        // For example, user 42 gets the prefix, then the environment's toString, then "_42".
        return CUSTOM_LAST_COUPLE_BIND_VIEW_STATE_KEY + LbConfig.INSTANCE.getNetworkEnvironment().toString() + "_" + userId;
    }
}
