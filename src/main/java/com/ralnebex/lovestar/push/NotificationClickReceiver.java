/*
 * Turns a notification-click broadcast into an activity launch. The same intent, with all extras
 * set by NotificationManager, is retargeted either to the class stored in PENDING_INTENT_CLASS or,
 * while the lock view is showing, to the gesture-unlock screen.
 */
package com.ralnebex.lovestar.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.setting.myself.privacysecurit.UnlockGesturePwdActivity;
import com.ralnebex.lovestar.unlock.GestureLockDisplayHelper;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        try {
            Class cla = (Class) intent
                    .getSerializableExtra("PENDING_INTENT_CLASS");
            // While the lock view is up, the unlock screen receives the intent and its extras
            // instead of the stored class.
            if (GestureLockDisplayHelper.get().isUnlockViewShowing()) {
                intent.setClass(context,
                        UnlockGesturePwdActivity.class);
            } else {
                intent.setClass(context, cla);
            }
            // NEW_TASK is required because the activity is started from a receiver's context, not
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
