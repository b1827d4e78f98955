/*
 * Clears the local session in three flows: after a couple unbind, on an explicit logout, and after
 * a failure to decrypt messages. The unbind flow clears notifications and the send box. It then
 * moves to the IO task queue, where it saves the token, refresh token and cached user data, resets
 * the cache and deletes the storage database. It writes the saved values back into Me and
 * LbClientSettings, sends the initial data requests again, and posts a restart of MainActivity to
 * the UI thread. The logout and decryption flows both go through cleanLocalDataAndNotification
 * before they show LoginActivity, and heavy work runs on IOController while navigation is posted
 * back with UiHandlers.
 */
package com.ralnebex.lovestar.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.Env;
import com.lanvevo.android.cache.SendBoxDBHelper;
import com.lanvevo.android.cache.StorageDBHelper;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.commons.ProtocolEncrypt;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.inno.client.common.json.JsonException;
import com.ralnebex.inno.client.common.json.JsonFactory;
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.javabehind.agent.ArticleAgent;
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy;
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.me.MyUserDataSerializer;
import com.ralnebex.inno.lovestar.client.javabehind.connection.MobileSocketManager;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbMeData;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.chat.report.ReportProtocolResultTriggerController;
import com.ralnebex.lovestar.homepage.helper.LastCoupleBindViewStatusHelper;
import com.ralnebex.lovestar.homepage.modle.CoupleBindStatus;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.messagepush.LoveStarPushManager;
import com.ralnebex.lovestar.modules.application.LoveStarApplication;
import com.ralnebex.lovestar.modules.login.LoginActivity;
import com.ralnebex.lovestar.modules.main.MainActivity;
import com.ralnebex.lovestar.widget.alertdialog.ReportResultDialog;

public class Logout {

    /**
     * The report flag is reset to NONE before the check on the activity, so a pending success tips
     * dialog is offered at most once. The dialog appears only when the activity is not finished
     * and its class is exactly PersonalChatActivity; a subclass fails the == test. If the dialog
     * appears, the unbind cleanup waits for it to close. Every other path runs the cleanup at
     * once.
     */
    public static void unbindSuccess(Activity activity) {
        if (ReportProtocolResultTriggerController.get().isNeedShowReportSuccessFeedbackTipsDialog()) {
            ReportProtocolResultTriggerController.get().setFirstTimeReceivedResult(ReportProtocolResultTriggerController.ResultType.NONE);
            if (!Utils.isActivityFinished(activity) && activity.getClass() == PersonalChatActivity.class) {
                ReportResultDialog reportResultDialog = new ReportResultDialog(activity);
                // The cleanup ends by finishing all activities, so running it only on dismiss
                // keeps that from happening while the dialog is still showing.
                reportResultDialog.setOnDismissListener(dialog -> handleUnbindEvent());
                reportResultDialog.show();
            } else {
                handleUnbindEvent();
            }
        } else {
            handleUnbindEvent();
        }
    }

    /**
     * Only the notification and send-box cleanup runs on the calling thread. Everything else runs
     * on the IO queue, and navigation comes last, on the UI thread.
     */
    private static void handleUnbindEvent() {
        cleanNotificationAndSavedNumber();
        SendBoxDBHelper.get().deleteAllRecords();

        IOController.get().queueExecuteJavaBehindTask(() -> {
            // The token, refresh token and user data are read before resetCache and
            // deleteDatabase, so they can be written back afterwards and the user stays signed in
            // after the unbind.
            String token = UtilityFactory.getClientSettings().getToken();
            String refreshToken = UtilityFactory.getClientSettings().getRefreshToken();
            String userData = CacheProxy.INSTANCE.getRegistryCache().getMyUserData();
            MiscFacade.INSTANCE.resetCache();
            StorageDBHelper.get().deleteDatabase();
            // Replace Me.get() object data
            try {
                // Only JsonException is caught. If userData does not parse, the error is logged
                // and Me and the tokens are not restored, but the requests and navigation below
                // still run.
                LbMeData meData = MyUserDataSerializer.deserialize(JsonFactory.createJsonObject(userData));
                Me.get().reset(meData);
                LbClientSettings.get().saveToken(token);
                LbClientSettings.get().saveRefreshToken(refreshToken);
            } catch (JsonException e) {
                Logger.log(e);
            }

            // Send initialization request again
            ArticleAgent.INSTANCE.sendGetArticleCategoryRequest();
            MiscFacade.INSTANCE.sendGetMyGroupAndUserDataRequest();
            // Navigation is posted only after both initialization requests have been issued from
            // this task.
            UiHandlers.post(Logout::gotoSelectEnterAppWay);
        });
    }

    /**
     * Does nothing if there is no shared context. Otherwise it records NOT_MATCH for the current
     * user id, finishes every activity the lifecycle helper tracks, and starts MainActivity from
     * the application context. Starting from that context is why FLAG_ACTIVITY_NEW_TASK is needed.
     */
    private static void gotoSelectEnterAppWay() {
        if (ContextUtils.getSharedContext() != null) {
            LastCoupleBindViewStatusHelper.saveCoupleBindViewStatus(CoupleBindStatus.NOT_MATCH, Me.get().getUserId() );
            LoveStarApplication application = (LoveStarApplication) ContextUtils.getSharedContext();
            application.getActivityLifecycleHelper().finishAllActivity();
            Intent intent = new Intent(ContextUtils.getSharedContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ContextUtils.getSharedContext().startActivity(intent);
            StaticUtils.MainTabIsCreated = false;
            StaticUtils.FROM_UNBOUND = true;
        }
    }

    /**
     * Cleanup runs synchronously, and then the login screen is posted to the UI thread. An
     * exception here is printed, and the navigation is then not posted.
     */
    public static void logout() {
        try {
            cleanLocalDataAndNotification();
            UiHandlers.post(new UiRunnable(ViewUtils.getCurrentActivity()) {
                @Override
                public void run() {
                    gotoLoginActivity();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public, and shared by logout and logoutForDecryptionError. Notifications are cleared outside
     * the try block, so they go even if a session step fails. Inside the try, the first exception
     * stops the remaining steps and only its message is logged.
     */
    public static void cleanLocalDataAndNotification() {
        cleanNotificationAndSavedNumber();
        try {
            ApplicationStatusManager.getIns().setOffLine();
            SendBoxDBHelper.get().deleteAllRecords();
            ProtocolEncrypt.get().saveHttpEncryptKey(new byte[0]);
            // To disable logged-in flag
            Env.setNeedLogout(false);
            Env.setLogined(false);
            Env.clear();
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    // Decrypting messages failed, log out and drop the token
    public static void logoutForDecryptionError() {
        // cleanLocalDataAndNotification sets the logged-in flag to false. Repeated decryption
        // failures therefore return here after the first one and do not run the teardown again.
        if (!Env.isLogined()) {
            return;
        }

        cleanLocalDataAndNotification();

        IOController.get().queueExecuteJavaBehindTask(() -> {
            // The socket close, token drop, cache reset and database deletion share one try block.
            // A failure skips the steps after it, but the UI step below is still posted.
            try {
                MobileSocketManager.INSTANCE.close();
                MiscFacade.INSTANCE.dropToken();
                MiscFacade.INSTANCE.resetCache();
                StorageDBHelper.get().deleteDatabase();
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
            UiHandlers.post(() -> {
                // The login screen opens only if the app is in the foreground when the post runs.
                // Otherwise local data is cleared but no screen is started.
                if (ApplicationStatusManager.getIns().isForeground()) {
                    gotoLoginActivity();
                }
            });
        });
    }

    /**
     * If the shared context is null, getSystemService throws. The exception is caught and logged,
     * and the push manager's clear is skipped. The saved phone number is removed outside the try,
     * so that removal always runs.
     */
    private static void cleanNotificationAndSavedNumber() {
        try {
            final NotificationManager mNotificationManager = (NotificationManager) ContextUtils
                    .getSharedContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                mNotificationManager.cancelAll();
            }
            LoveStarPushManager.get().clearNotification();
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }

        UserDefaultUtils.removeString("USER_PHONE_NUMBER");
    }

    /**
     * Activities are finished first. The current activity is then used as the launch context, and
     * if it is already finished the code falls back to the shared context plus
     * FLAG_ACTIVITY_NEW_TASK, which Android requires for a non-activity context. Any exception,
     * such as a failed LoveStarApplication cast, is logged and the login screen is not started.
     */
    private static void gotoLoginActivity() {
        try {
            LoveStarApplication application = (LoveStarApplication) ContextUtils.getSharedContext();
            application.getActivityLifecycleHelper().finishAllActivity();
            Intent intent = new Intent();
            Activity currentActivity = ViewUtils.getCurrentActivity();
            Context context = currentActivity;
            if (Utils.isActivityFinished(currentActivity)) {
                context = ContextUtils.getSharedContext();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setClass(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            StaticUtils.MainTabIsCreated = false;
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }
}
