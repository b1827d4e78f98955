/*
 * Decides whether a user id needs logging: ids below 100070 qualify, as do ids that
 * InternalUserIDUtils marks as internal and ids flagged as test users in the stored check-version
 * result for that same id.
 */
package com.ralnebex.lovestar.utils;

import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.model.CheckVersionResultModel;

/**
 * 判断用户是否需要记录日志
 */
public class UserLogRecoredUtils {
    /**
     * 首次使用时是否需要记录日志
     */
    public static boolean isFirstTimeUseNeedLog(long me_id) {
        return me_id < 100070 || isTestUserWithLocal(me_id) || isTestUserWithHttp(me_id);
    }

    /**
     * 再次使用时是否需要记录日志
     */
    public static boolean isAgainUseNeedLog(long me_id) {
        // On later use, ids below 100070 count only while UserDefaultUtils.needLog() returns
        // false; the local and server test-user checks apply either way.
        return (!UserDefaultUtils.needLog() && (me_id < 100070)) || isTestUserWithLocal(me_id) || isTestUserWithHttp(me_id);
    }

    /**
     * check user id in local
     */
    private static boolean isTestUserWithLocal(long me_id) {
        return InternalUserIDUtils.isInternalUser(me_id);
    }

    /**
     * check user id from http request
     */
    private static boolean isTestUserWithHttp(long me_id) {
        CheckVersionResultModel model = UserDefaultUtils.loadCheckVersionResult();
        // The stored result counts only if it was saved for this same user id, so a flag saved for
        // another account is ignored.
        return (model != null) && (model.getUserId() == me_id) && model.isTestUser();
    }
}
