/*
 * Turns a tapped OPPO push into an in-app action. createBundleValueIfHasOppoPushFromIntent copies
 * the redirect type and its one route-specific extra from a launch intent into a Bundle. dispatch
 * later reads that Bundle from the OPPO_PUSH_BUNDLE_KEY extra, checks the context and the gesture
 * lock, and maps the type through OppoPushIntentRedirectType. MAIN may send a finger kiss request
 * and opens nothing. PERSONAL_CHAT opens the chat for the given user id.
 */
package com.ralnebex.lovestar.messagepush.oppopush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.kiss.proxy.FingerKissOperationProxy;
import com.ralnebex.lovestar.setting.myself.privacysecurit.gesturelock.PatternLockUtils;

public class OppoPushActionDispatcher {

    /**
     * Holds the redirect type as a numeric string matching an OppoPushIntentRedirectType action
     * type.
     */
    private static final String REDIRECT_TYPE = "ACTION_REDIRECT_TYPE";

    public static void dispatch(Context context, Intent intent) {
        //参数是否可用
        if (isAvailableParams(context, intent)) {
            doDispatch(context, intent.getBundleExtra("OPPO_PUSH_BUNDLE_KEY"));
        }
    }

    private static void doDispatch(Context context, Bundle bundle) {
        String type = bundle.getString(REDIRECT_TYPE);
        // An empty or missing type ends dispatch with no effect.
        if (isShouldHandleIntent(type)) {
            if (context instanceof Activity) {
                //防止多击产生多次分发
                ((Activity) context).setIntent(null);
            }
            // When a gesture pattern is saved, dispatch stops here, so no redirect or finger kiss
            // happens.
            if (gestureLockExistIfCrash()) {
                return;
            }
            handle(context, bundle, type);
        }
    }

    /**
     * 任务：根据路由类型处理相关跳转逻辑
     */
    private static void handle(Context context, Bundle bundle, String type) {
        // A non-numeric type makes parseInt throw; an unknown number falls back to MAIN, so "1"
        // gives PERSONAL_CHAT and "7" gives MAIN.
        OppoPushIntentRedirectType oppoPushIntentType = OppoPushIntentRedirectType
                .from(Integer.parseInt(type));
        Intent pendingIntent = new Intent(context, oppoPushIntentType.getPendingClass());
        switch (oppoPushIntentType) {
            case MAIN:
                String open = bundle.getString("START_TODAY_FINGER_KISS");
                // The request is sent only when the flag equals 1, the user is logged in and the
                // bound user id is positive; a null bound id becomes -1 and skips it.
                if (!Strings.isNullOrEmpty(open)
                        && Integer.valueOf(open) == 1
                        && Me.get().isLoggedIn()
                        && Optional.fromNullable(MeFacade.INSTANCE.getBoundUserId())
                        .or(-1L) > 0) {
                    FingerKissOperationProxy.get().sendFingerKissRequest(
                            Optional.fromNullable(MeFacade.INSTANCE.getBoundUserId())
                                    .or(-1L));
                }
                // MAIN never starts an activity from here.
                pendingIntent = null;
                break;
            case PERSONAL_CHAT:
                String userId = bundle.getString("INTENT_KEY_USERID");
                // Without a user id, no chat screen is opened.
                if (Strings.isNullOrEmpty(userId)) {
                    pendingIntent = null;
                    break;
                }
                // The id travels as a string in the bundle and is passed on as a long; a
                // non-numeric value throws here.
                pendingIntent.putExtra("INTENT_KEY_USERID", Long.valueOf(userId).longValue());
                break;
            default:
                break;
        }
        if (pendingIntent != null) {
            context.startActivity(pendingIntent);
        }
    }

    /**
     * Returns null when the intent is null or has no type. Otherwise it returns a bundle with the
     * type plus the extra that the matching case of handle reads.
     */
    public static Bundle createBundleValueIfHasOppoPushFromIntent(Intent intent) {
        if (intent != null) {
            String type = intent.getStringExtra(REDIRECT_TYPE);
            if (isShouldHandleIntent(type)) {
                Bundle bundle = new Bundle();
                bundle.putString(REDIRECT_TYPE, type);
                OppoPushIntentRedirectType oppoPushIntentType = OppoPushIntentRedirectType
                        .from(Integer.parseInt(type));
                switch (oppoPushIntentType) {
                    case MAIN:
                        bundle.putString("START_TODAY_FINGER_KISS",
                                intent.getStringExtra("START_TODAY_FINGER_KISS"));
                        return bundle;
                    case PERSONAL_CHAT:
                        bundle.putString("INTENT_KEY_USERID",
                                intent.getStringExtra("INTENT_KEY_USERID"));
                        return bundle;
                    default:
                        return bundle;
                }
            }
        }
        return null;
    }

    /**
     * @param type 类型
     * @return 是否需要process
     */
    private static boolean isShouldHandleIntent(String type) {
        // Only emptiness is checked; whether the type is numeric is found out later by parseInt.
        return !Strings.isNullOrEmpty(type);
    }


    private static boolean isAvailableParams(Context context, Intent intent) {
        if (context instanceof Activity) {
            // An Activity context must not be finished, and for any context the intent must carry
            // the push bundle.
            return !Utils.isActivityFinished(((Activity) context)) && intent != null
                    && intent.getBundleExtra("OPPO_PUSH_BUNDLE_KEY") != null;
        } else {
            return context != null && intent != null && intent
                    .getBundleExtra("OPPO_PUSH_BUNDLE_KEY") != null;
        }
    }


    /**
     * An exception from the lock check counts as no lock, so dispatch continues.
     */
    private static boolean gestureLockExistIfCrash() {
        boolean exist = false;
        try {
            exist = PatternLockUtils.get().savedPatternExists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exist;
    }


}
