package com.ralnebex.lovestar.utils;

import java.util.Collections;
import java.util.Set;

/**
 * The user ids the app itself knows as the team's own test accounts (their logs are always
 * recorded). This build knows none; the server's list (CheckVersionResultModel) still applies.
 */
public final class InternalUserIDUtils {

    private static final Set<Long> INTERNAL_USER_IDS = Collections.emptySet();

    private InternalUserIDUtils() {
    }

    public static boolean isInternalUser(long userId) {
        return INTERNAL_USER_IDS.contains(userId);
    }
}
