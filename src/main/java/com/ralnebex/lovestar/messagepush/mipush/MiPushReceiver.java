/*
 * Receives callbacks from the Xiaomi push SDK for pass-through messages, notifications and command
 * results. Message and command callbacks record the latest content, topic, alias, token or accept
 * time in fields of this receiver instance. onReceiveRegisterResult is the only path that reports
 * to LoveStarPushManager. On success it passes the registration id on and triggers
 * sendTokenToServer; otherwise it marks registration FAILED. Arriving notifications also cancel
 * every notification the app has posted.
 */
package com.ralnebex.lovestar.messagepush.mipush;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.ContextUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.ralnebex.lovestar.messagepush.LoveStarPushManager;
import com.ralnebex.lovestar.messagepush.RegisterStatus;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {
    private              String     mCommand;
    private              String     mMessage;
    private              String     mAlias;
    private              String     mTopic;
    private              String     token;
    private              String     mStartTime;
    private              String     mEndTime;
    private              long       mResultCode = -1;
    private              String     mReason;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // A topic takes precedence: the alias is recorded only when the message has no topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // Forwards the click to VdsAgent before the message is recorded.
        VdsAgent.onXiaoMiMessageClick(this, context, message);
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        VdsAgent.onXiaoMiMessageArrived(this, context, message);
        // Cancels all of the app's notifications through NotificationManager before the message is
        // recorded.
        clearNotification();
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        System.out.println("mi push onCommandResult");
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A missing or short argument list gives null rather than throwing. The first argument is
        // the value the command set; the second is read only for accept-time.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 means the command succeeded; on any other code the previous field
            // value is kept. Storing the token here does not update LoveStarPushManager.
            if (message.getResultCode() == 0L) {
                token = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // accept-time carries two arguments, stored as the start and end of the accepted
                // period.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        System.out.println("mi push");
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        System.out.println("mi push command : " + command + "   ||  " + message.getResultCode());
        if ("register".equals(command)) {
            // On success the manager is updated in this order: status SUCCESS, then setToken, then
            // sendTokenToServer, so the send sees the new token.
            if (message.getResultCode() == 0L) {
                token = cmdArg1;
                System.out.println("mi push mRegId : " + token);
                LoveStarPushManager.get().setRegisterStatus(RegisterStatus.SUCCESS);
                LoveStarPushManager.get().setToken(token);
                LoveStarPushManager.get().sendTokenToServer();
            } else {
                LoveStarPushManager.get().setRegisterStatus(RegisterStatus.FAILED);
            }
        } else {
            LoveStarPushManager.get().setRegisterStatus(RegisterStatus.FAILED);
        }
    }


    private void clearNotification() {
        // Cancels every notification this app has posted; any exception from cancelAll is printed
        // and ignored.
        NotificationManager mNotificationManager = (NotificationManager) ContextUtils.getSharedContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            try {
                mNotificationManager.cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
