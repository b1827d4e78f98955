/*
 * Sends an app launch to MainActivity with push payloads taken from StartAppIntentData, then
 * rechecks pending requests once the target reports it was created. dispatchAction sets
 * isNeedCheckPendingData before launching, and the handler registered in the constructor consumes
 * it, so one dispatch triggers at most one checkShow. After an unlock,
 * checkPendingActionWhenUnlock closes the current screen and rechecks 100 ms later.
 */
package com.ralnebex.lovestar.unlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.modules.main.MainActivity;
import com.ralnebex.lovestar.unlock.event.TargetActivityCreatedEvent;
import com.ralnebex.lovestar.unlock.pendingreq.PendingReqHelper;
import com.ralnebex.lovestar.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;

public final class StartAppDirectActionHelper {

    private boolean isNeedCheckPendingData;

    /**
     * Holder for thread-safe singleton
     */
    private static class Holder {

        public static final StartAppDirectActionHelper INSTANCE = new StartAppDirectActionHelper();
    }

    public static StartAppDirectActionHelper get() {
        return Holder.INSTANCE;
    }

    private StartAppDirectActionHelper() {
        // Registered when the singleton is created, so creation events are handled only after
        // get() has been called once.
        EventBusCreator.get().register(new TargetActivityCreatedProxy());
    }

    public void dispatchAction(Activity startContext, StartAppIntentData intentData) {
        // Set before launching so the flag is already up when the target's created event arrives.
        isNeedCheckPendingData = true;
        go(startContext, intentData);
    }

    public void checkPendingActionWhenUnlock() {
        Activity currentActivity = ViewUtils.getCurrentActivity();
        // Finishes the current activity only if one is live, with a fade transition. The check
        // that follows is posted 100 ms later, so it runs after the finish call.
        if (!Utils.isActivityFinished(currentActivity)) {
            currentActivity.finish();
            currentActivity.overridePendingTransition(R.anim.fade, R.anim.my_alpha_action);
        }
        // 再加一步检测
        UiHandlers.postDelayed(() -> PendingReqHelper.get().checkShow(), 100L);
    }

    private void go(Activity startContext, StartAppIntentData intentData) {
        Context context = startContext;
        Intent intent = new Intent();
        // A finished or missing start activity cannot launch anything, so the shared context with
        // NEW_TASK is used instead. setFlags here replaces any flags, and SINGLE_TOP is added
        // below in both cases.
        if (Utils.isActivityFinished(startContext)) {
            // application context
            context = ContextUtils.getSharedContext();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key_message", intentData.getMiuiPushMsg());
        intent.putExtra("OPPO_PUSH_BUNDLE_KEY", intentData.getOppoPushMsg());
        intent.putExtra("INTENT_KEY_FROM", "INTENT_VALUE_AUTOLOGIN");
        context.startActivity(intent);

        // Only a live start activity is still an Activity here; finishing it removes it once
        // MainActivity has been started.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public final class TargetActivityCreatedProxy {
        @Subscribe
        public void handle(TargetActivityCreatedEvent event) {
            if (event != null
                    && event.isCreated()
                    && StartAppDirectActionHelper.this.isNeedCheckPendingData) {
                StartAppDirectActionHelper.this.isNeedCheckPendingData = false;
                // 再加一步检测
                PendingReqHelper.get().checkShow();
            }
        }
    }
}
