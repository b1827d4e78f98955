/*
 * Sends the user on after a successful login. It starts from the current activity, or from the
 * shared context when that activity has already finished. It then picks MainActivity or
 * SelectEnterAppIdentityActivity from whether a bound user exists and the stored bind-view status
 * for the current user id. Finally it starts that screen and, when the context is an Activity,
 * finishes it with RESULT_OK.
 */
package com.ralnebex.lovestar.login.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.homepage.helper.LastCoupleBindViewStatusHelper;
import com.ralnebex.lovestar.homepage.modle.CoupleBindStatus;
import com.ralnebex.lovestar.modules.bind.SelectEnterAppIdentityActivity;
import com.ralnebex.lovestar.modules.main.MainActivity;
import com.ralnebex.lovestar.utils.ViewUtils;

public class LoginSucceededDispatcherUtil {

    public static void gotoActivityAfterLoginSucceeded() {
        Intent intent = new Intent();
        Activity currentActivity = ViewUtils.getCurrentActivity();
        Context context = currentActivity;
        // Android only lets a non-Activity context start an activity with FLAG_ACTIVITY_NEW_TASK,
        // so the flag is set on this fallback path.
        if (Utils.isActivityFinished(currentActivity)) {
            context = ContextUtils.getSharedContext();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }

        // A bound user records ALREADY_MATCH for this user id, so later reads of the last status
        // no longer return UNKNOWN.
        if (MeFacade.INSTANCE.getBoundUser() != null) {
            //直接去首页
            LastCoupleBindViewStatusHelper.saveCoupleBindViewStatus(CoupleBindStatus.ALREADY_MATCH, Me.get().getUserId());
            intent.setClass(context, MainActivity.class);
        } else if (isLastBindViewStatusUnknown()) {
            //首次登陆需要选择身份
            intent.setClass(context, SelectEnterAppIdentityActivity.class);
        } else {
            intent.setClass(context, MainActivity.class);
        }
        context.startActivity(intent);
        // A context that is not an Activity has no result to set and nothing to finish.
        if (context instanceof Activity) {
            ((Activity) context).setResult(Activity.RESULT_OK);
            ((Activity) context).finish();
        }
    }

    /**
     * This is true only when the stored status equals UNKNOWN exactly; any other value sends the
     * user to MainActivity.
     */
    private static boolean isLastBindViewStatusUnknown() {
        return LastCoupleBindViewStatusHelper.getLastBindViewStatus(Me.get().getUserId()) == CoupleBindStatus.UNKNOWN;
    }
}
