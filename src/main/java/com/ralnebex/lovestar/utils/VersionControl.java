/*
 * Asks the server whether a newer app version exists, stores the answer and shows an update dialog
 * for it. requestLatestVersion sends the request. Its callback saves a VersionModel, the
 * need-update flag and the last-check time in UserDefaultUtils, updates the settings red dot, and
 * posts message codes to a main-thread Handler that relays them to weakly held
 * VersionControlCallback observers. showUpdateDialogue later reads the saved model and opens
 * either a cancellable dialog or a forced one, whose buttons lead to onClickConfirmButton and
 * onClickCancelButton. The HttpOperation callback methods separately store a log-upload user-id
 * list and its response time.
 */
package com.ralnebex.lovestar.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.HttpOperation;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.model.CheckVersionResultModel;
import com.lanvevo.android.model.VersionModel;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.common.datamodel.type.AppVersionStatus;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundCheckNewVersionPacketData;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundCheckNewVersionPacketData;
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.dialog.DefaultAlertDialog;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.mainview.SettingTabRedPointController;
import com.ralnebex.lovestar.mainview.UpdateSettingRedPointEvent;
import com.ralnebex.lovestar.messagelistener.MessageListenerRegister;
import com.ralnebex.lovestar.setting.myself.aboutme.UpdateDownload;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogUpdateVersion;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VersionControl implements DefaultAlertDialog.DefaultAlertDialogueCallback, HttpOperation.HttpOperationCallback {

    /**
     * Preference key for the saved log-upload response time in milliseconds; it is read in the
     * constructor and written by saveAutoUploadLogLastResponseTime.
     */
    private static final String SHAREDPREFERENCE_KEY_AUTOUPLOADLOGUSERIDLIST = "versioncontrol_logupload";

    /**
     * Set by the request callback from the received status and then persisted with setNeedUpdate;
     * isNeedUpdate() reads the persisted flag, not this field.
     */
    private boolean isNeedUpdate;
    /**
     * Message codes for handler_2; each one maps to one VersionControlCallback method.
     */
    private static final int NEWVERSION_READY = 0x100;
    private static final int NEWVERSION_MUST = 0x200;
    private static final int NEWVERSION_NONE = 0x300;
    private static final int NEWVERSION_FINISH = 0x400;
    private static final int RESPONSE_ERROR = 0x500;
    /**
     * Minimum gap between requests made through checkNewVersionByFrequency: 1 * 60 * 1000 = 60000
     * ms, measured from m_lastRequestTime.
     */
    private static final long REQUEST_FREGQUENCY = 1 * 60 * 1000L;
    /**
     * Default recheck interval: 12 * 60 * 60 * 1000 = 43200000 ms after the saved check date.
     */
    private static final long CHECKED_FREQUENCY = 12 * 60 * 60 * 1000L;
    /**
     * True between a dialog's show and dismiss callbacks; while it is set, showUpdateDialogue
     * returns early instead of opening a second dialog.
     */
    private boolean isUpdateViewShowing = false;
    /**
     * Static observer list; addObserver replaces it with a new list instead of changing it, so a
     * loop in handler_2 keeps iterating the list it started with.
     */
    private static List<WeakReference<VersionControlCallback>> m_List = new ArrayList<WeakReference<VersionControlCallback>>();
    private final MessageListenerRegister listenerRegister = new MessageListenerRegister();
    /**
     * Kept in memory only and starts at 0, so the first automatic check of an instance is never
     * throttled.
     */
    private long m_lastRequestTime = 0L;
    /**
     * Loaded from preferences in the constructor and updated on a successful onFinish; it is
     * written back only when saveAutoUploadLogLastResponseTime is called.
     */
    private long m_lastAutoLogResponseTime = -1;

    private static VersionControl sharedInstance;

    private Activity currentActivity;

    /**
     * Lazily creates the shared instance; synchronized so two concurrent first calls do not each
     * build one.
     */
    public static synchronized VersionControl get() {
        if (null == sharedInstance) {
            sharedInstance = new VersionControl();
        }

        return sharedInstance;
    }

    public VersionControl() {
        m_lastAutoLogResponseTime = AvqUtils.string.getLong(UserDefaultUtils.loadString(SHAREDPREFERENCE_KEY_AUTOUPLOADLOGUSERIDLIST));
        this.registerDataListener();
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the listener registration when the instance is garbage-collected.
        this.unRegisterDataListener();
        super.finalize();
    }

    /**
     * Rebuilds the list, dropping entries that AvqUtils.Weak.isValidWeak rejects, and returns
     * without any change if m_cl is already present; otherwise m_cl is appended. Example: with [A,
     * dead, B], adding C gives [A, B, C], while adding A leaves the old list as it was, dead entry
     * included.
     */
    public void addObserver(VersionControlCallback m_cl) {
        List<WeakReference<VersionControlCallback>> m_newList = new ArrayList<WeakReference<VersionControlCallback>>();
        for (WeakReference<VersionControlCallback> weak : m_List) {
            if (AvqUtils.Weak.isValidWeak(weak)) {
                if (weak.get() == m_cl) {
                    return;
                }

                m_newList.add(weak);
            }
        }

        m_newList.add(new WeakReference<VersionControlCallback>(m_cl));
        // The new list is swapped in with one assignment instead of editing m_List in place.
        m_List = m_newList;
    }

    /**
     * Persists m_lastAutoLogResponseTime as a decimal string under the log-upload key; callers
     * decide when this happens.
     */
    public void saveAutoUploadLogLastResponseTime() {
        UserDefaultUtils.saveString(SHAREDPREFERENCE_KEY_AUTOUPLOADLOGUSERIDLIST,
                String.valueOf(m_lastAutoLogResponseTime));
    }

    public void checkNewVersionByDefaultFrequecy() {
        checkNewVersionByFrequency(CHECKED_FREQUENCY);
    }

    /**
     * Sends a request unless one went out in the last minute or the saved check date is younger
     * than frequency. Example: with check date 1000 and frequency 43200000, any cur below 43201000
     * returns; a missing or non-positive check date forces a request.
     */
    private void checkNewVersionByFrequency(long frequency) {
        final long cur = System.currentTimeMillis();
        final String CHECK_VERSION_LAST_TIME = UserDefaultUtils.loadString("CHECK_VERSION_LAST_TIME");

        // The throttle is checked first, so even an install that has never checked waits out the
        // 60-second gap after an earlier request.
        if (cur - this.m_lastRequestTime < REQUEST_FREGQUENCY)// 一分钟不点两遍，更新接口
            return;

        // The string is saved only after a response with a status has been stored, so its absence
        // means no result exists yet and a request goes out at once.
        if (Strings.isNullOrEmpty(CHECK_VERSION_LAST_TIME)) {
            // 从来没有check过，所以check一次
            this.requestLatestVersion(false);
        } else {
            // The interval is measured from the model's check date; the CHECK_VERSION_LAST_TIME
            // string only serves as a has-checked marker here.
            VersionModel version = UserDefaultUtils.loadLastCheckedVersion();
            if ((version == null) || (version.getCheckdate() <= 0)) {
                this.requestLatestVersion(false);
                return;
            }

            if (cur < (version.getCheckdate() + frequency)) {
                // 还没有到检查间隔
                return;
            }

            this.requestLatestVersion(false);
        }

    }

    // 软件升级 弹出dialog
    public void showUpdateDialogue(Activity act) {
        // Works from the model saved by the last response, so nothing is shown until a response
        // with a status has been stored.
        VersionModel version = UserDefaultUtils.loadLastCheckedVersion();

        // The activity is stored before the early returns; the dialogs and UpdateDownload use it.
        currentActivity = act;
        if (version == null) {
            return;
        }
        // A model already marked shown is skipped, which happens after a cancel or after
        // confirming an optional update; the null check also keeps the switch below from throwing
        // on a null enum.
        if (version.isShown() || version.getType() == null) {
            return;
        }
        if (isUpdateViewShowing) {
            return;
        }

        String currentVersionName = AvqUtils.context.getVersionName(act);
        String newVersionName = version.getNewVersionName();
        // A dialog opens only when the installed version name is known and differs from the
        // offered name; the model is saved before the dialog opens.
        switch (version.getType()) {
            case COULD_UPGRADE: {
                if (!AvqUtils.string.isEmpty(currentVersionName)
                        && !currentVersionName.equals(newVersionName)) {
                    version.save();
                    this.doNewVersion(version.getNewVersionMessage(), version);
                }
                break;
            }
            case MUST_UPGRADE: {
                if (!AvqUtils.string.isEmpty(currentVersionName)
                        && !currentVersionName.equals(newVersionName)) {
                    version.save();
                    this.doMustVersion(version.getNewVersionMessage(), version);
                }
                break;
            }
            // NO_UPGRADE only clears the stored need-update flag and the settings red dot, and no
            // dialog is shown.
            case NO_UPGRADE: {
                setNeedUpdate(false);
                SettingTabRedPointController.get().setNeedShowVersionRedDot(false);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fills the dialog_newversion_info_format string resource with the name, size and publish
     * date, in that order.
     */
    private String getVersionString(String versionCode, String versionSize, String upgradeTime) {
        return String.format(ContextUtils.getSharedContext().getString(R.string.dialog_newversion_info_format), versionCode, versionSize, upgradeTime);
    }

    /**
     * 软件更新 弹出dialog
     */
    private void doNewVersion(String content, Object notUseForContent) {
        // A null message is shown as empty text.
        if (content == null) {
            content = "";
        }
        // The second argument must be a VersionModel, or the cast throws.
        final VersionModel nothing = (VersionModel) notUseForContent;
        final String info = getVersionString(nothing.getNewVersionName(), nothing.getNewVersionSize(),
                nothing.getNewVersionPublishDate());
        final ShanLiaoAlertDialogUpdateVersion ad = new ShanLiaoAlertDialogUpdateVersion(this.currentActivity);
        // true here shows the cancel button; the forced dialog passes false.
        ad.setNewUpdateVersion(R.string.
                alertdialog_update_okcancel_tvTitle, true, info, ad.getDescText(), content);
        ad.setOnClickPositiveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onClickConfirmButton(nothing);
            }
        });
        // Cancel marks this version as shown, so showUpdateDialogue will not offer it again.
        ad.setOnClickListenerNegativeBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onClickCancelButton(nothing);
            }
        });

        // The dismiss and show listeners keep isUpdateViewShowing in step with the dialog, which
        // is what allows showUpdateDialogue to open a later one.
        ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isUpdateViewShowing = false;
            }
        });

        ad.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                isUpdateViewShowing = true;
            }
        });
        ad.show();
    }

    /**
     * 强制更新 软件更新 弹出dialog
     */
    private void doMustVersion(String content, Object notUseForContent) {
        if (content == null) {
            content = "";
        }

        final VersionModel nothing = (VersionModel) notUseForContent;
        final String info = getVersionString(nothing.getNewVersionName(), nothing.getNewVersionSize(),
                nothing.getNewVersionPublishDate());
        final ShanLiaoAlertDialogUpdateVersion ad = new ShanLiaoAlertDialogUpdateVersion(this.currentActivity);
        ad.
                setNewUpdateVersion(R.string.
                        alertdialog_update_okcancel_tvTitle,
                        false, /*不显示取消按钮*/
                        info,/*版本信息*/
                        ad.getDescText(),
                        content/*更新描述信息*/);

        /**
         * 强制更新时对话框不可取消
         */
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);
        // Only a confirm listener is set, and back press and outside touch are disabled above; the
        // model is never marked shown here, so it is offered again on the next showUpdateDialogue.
        ad.setOnClickPositiveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onClickConfirmButton(nothing);
            }
        });
        ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
           @Override
           public void onDismiss(DialogInterface dialog) {
               isUpdateViewShowing = false;
           }
        });

        ad.setOnShowListener(new DialogInterface.OnShowListener() {
           @Override
           public void onShow(DialogInterface dialog) {
               isUpdateViewShowing = true;
           }
       });
        ad.show();
    }

    /**
     * A manual check skips the throttle and the interval and passes bAlert on, so a failed
     * response reaches observers as onResponseError.
     */
    public void checkNewVersion(boolean bAlert) {
        // 去服务器check version
        this.requestLatestVersion(bAlert);
    }

    private String getCurrentVersionName() {
        return AvqUtils.context.getVersionName(ContextUtils.getSharedContext());
    }

    /**
     * 注册监听
     */
    protected void registerDataListener() {
        // Does nothing when already registered; it reuses a listener the register already holds,
        // or else registers a new DataListener.
        if(this.listenerRegister.isRegistered()) {
            return;
        }

        if(this.listenerRegister.containsListener()) {
            this.listenerRegister.register();
        }
        else {
            this.listenerRegister.register(new DataListener());
        }
    }

    protected void unRegisterDataListener() {
        this.listenerRegister.unregister();
    }

    private class DataListener extends EmptyMessageListener {
    }

    /**
     * check is need update
     */
    public boolean isNeedUpdate() {
        // Reads the persisted flag, which defaults to false until a response has been handled.
        return UserDefaultUtils.loadBooleanDefaultFalse("IS_NEED_UPDATE");
    }

    public void setNeedUpdate(boolean needUpdate) {
        UserDefaultUtils.saveBoolean("IS_NEED_UPDATE", needUpdate);
    }

    private void requestLatestVersion(final boolean bActive) {
        // Stamped before sending, so the one-minute throttle counts from the attempt even when the
        // request fails.
        m_lastRequestTime = System.currentTimeMillis();

        HttpOutboundCheckNewVersionPacketData data = new HttpOutboundCheckNewVersionPacketData(1, DeviceType.ANDROID, 1);
        MiscFacade.INSTANCE.sendCheckNewVersionRequest(new HttpCallback() {
            @Override
            public void execute(HttpInboundPacketData inboundPacket) {
                // FINISH is posted first for every response, so observers get onFinish before any
                // result message, which is queued behind it on the same looper.
                handler_2.sendEmptyMessage(NEWVERSION_FINISH);
                if (!inboundPacket.isOperationSuccessful()) {
                    // Errors reach observers only for manual checks (bActive); automatic checks
                    // fail without notice.
                    if (bActive) {
                        AvqUtils.handler.send_message(handler_2, inboundPacket, RESPONSE_ERROR);
                    }
                    return;
                }


                if (!(inboundPacket instanceof HttpInboundCheckNewVersionPacketData)) {
                    return;
                }

                final HttpInboundCheckNewVersionPacketData p = (HttpInboundCheckNewVersionPacketData) inboundPacket;
                String newVersion = p.getNewVersion();
                String message = p.getMessage();
                String url = p.getDownloadUrl();
                AppVersionStatus type = p.getStatus();
                // Without a status nothing is saved, so CHECK_VERSION_LAST_TIME and the stored
                // model stay as they were.
                if (type == null) {
                    return;
                }
                VersionModel versionModel = new VersionModel();
                // checkNewVersionByFrequency measures its interval from this check date.
                versionModel.setCheckdate(System.currentTimeMillis());

                versionModel.setNewVersionName(newVersion);
                versionModel.setNewVersionMessage(message);
                versionModel.setType(type);
                versionModel.setNewVersionSize("" + p.getPackageSize());
                // A value of -1 leaves the publish date unset; any other value is formatted as a
                // millisecond timestamp into yyyy-MM-dd, using the default locale and time zone.
                if (p.getUpgradeTime() != -1) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    versionModel.setNewVersionPublishDate(sdf.format(p.getUpgradeTime()));
                }

                // 保存请求版本更新的时间
                UserDefaultUtils.saveString("CHECK_VERSION_LAST_TIME",
                        String.valueOf(System.currentTimeMillis()));

                versionModel.setNewVersionUrl(url);
                // The model is saved before the result message is sent, so handler_2 reloads this
                // same model from storage and hands it to observers.
                versionModel.save();
                // Any other status leaves isNeedUpdate at its previous value, which is then saved
                // again.
                switch (type) {
                    case COULD_UPGRADE: {
                        handler_2.sendEmptyMessage(NEWVERSION_READY);
                        isNeedUpdate = true;
                        break;
                    }
                    case MUST_UPGRADE: {
                        handler_2.sendEmptyMessage(NEWVERSION_MUST);
                        isNeedUpdate = true;
                        break;
                    }
                    case NO_UPGRADE: {
                        handler_2.sendEmptyMessage(NEWVERSION_NONE);
                        isNeedUpdate = false;
                        break;
                    }
                    default:
                        break;
                }
                setNeedUpdate(isNeedUpdate);
                // 设置版本红点
                SettingTabRedPointController.get().setNeedShowVersionRedDot(isNeedUpdate);
                EventBusCreator.get().post(new UpdateSettingRedPointEvent(true));
                // This stored result is what UserLogRecoredUtils compares against a user id.
                UserDefaultUtils.saveCheckVersionResult(new CheckVersionResultModel(Me.get().getUserId(), true));
                CommonFunc.dismissNotification(ContextUtils.getSharedContext(), 1);
            }
        }, data);
    }


    /**
     * Runs on the main looper, so observer callbacks happen on the UI thread whichever thread
     * delivered the HTTP response.
     */
    private Handler handler_2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // The saved model is reloaded for every message; for NEWVERSION_FINISH and
            // RESPONSE_ERROR it is loaded but not passed on.
            VersionModel version = UserDefaultUtils.loadLastCheckedVersion();
            switch (msg.what) {
                case NEWVERSION_NONE: {
                    for (WeakReference<VersionControlCallback> weak : m_List) {
                        if (AvqUtils.Weak.isValidWeak(weak)) {
                            weak.get().onNoNewVersion(version);
                        }
                    }
                    break;
                }
                case NEWVERSION_READY: {
                    for (WeakReference<VersionControlCallback> weak : m_List) {
                        if (AvqUtils.Weak.isValidWeak(weak)) {
                            weak.get().onNewVersionReady(version);
                        }
                    }
                    break;
                }
                case NEWVERSION_MUST: {
                    for (WeakReference<VersionControlCallback> weak : m_List) {
                        if (AvqUtils.Weak.isValidWeak(weak)) {
                            weak.get().onMustNewVersion(version);
                        }
                    }
                    break;
                }
                case NEWVERSION_FINISH: {
                    for (WeakReference<VersionControlCallback> weak : m_List) {
                        if (AvqUtils.Weak.isValidWeak(weak)) {
                            weak.get().onFinish();
                        }
                    }
                    break;
                }
                case RESPONSE_ERROR: {
                    for (WeakReference<VersionControlCallback> weak : m_List) {
                        if (AvqUtils.Weak.isValidWeak(weak)) {
                            weak.get().onResponseError((HttpInboundCheckNewVersionPacketData) msg.obj);
                        }
                    }
                    break;
                }
            }
        }
    };



    /**
     * Observer of check results, called on the main thread: onFinish comes for every response,
     * followed by at most one of the other methods.
     */
    public interface VersionControlCallback {

        void onNoNewVersion(VersionModel version);

        void onNewVersionReady(VersionModel version);

        void onMustNewVersion(VersionModel version);

        void onFinish();

        void onResponseError(HttpInboundCheckNewVersionPacketData p);

    }

    /**
     * Starts the download from the model's URL. An optional update is first marked shown and saved
     * before the download dialog opens, while a forced update downloads at once and stays
     * unmarked; a null URL does nothing.
     */
    @Override
    public void onClickConfirmButton(Object notUseForContent) {
        final VersionModel content = (VersionModel) notUseForContent;
        UpdateDownload updateDownload = new UpdateDownload(currentActivity, content.getNewVersionUrl(), content.getNewVersionName());

        if (content.getNewVersionUrl() == null) {
            return;
        }
        switch (content.getType()) {
            case COULD_UPGRADE: {
                content.setShown(true);
                content.save();
                updateDownload.showDownloadDialog();
                break;
            }

            case MUST_UPGRADE: {
                // 强制下载apk
                updateDownload.mustDownload();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClickCancelButton(Object notUseForContent) {

        // 点击了取消更新
        final VersionModel content = (VersionModel) notUseForContent;
        // The saved copy is what showUpdateDialogue loads, so the flag must be saved, not just
        // set.
        content.setShown(true);
        content.save();
    }

    /**
     * HttpOperation callback, separate from the version request: on success it stamps the response
     * time and stores the body, decoded as UTF-8, as the log-upload user-id list; decoding errors
     * are printed, and failed responses change nothing.
     */
    @Override
    public void onFinish(HttpOperation inboundPacketData, boolean success, byte[] responseData,
                         Object preExecuteResult, Exception executeException,
                         boolean serverResponded) {
        if (success) {
            try {
                m_lastAutoLogResponseTime = System.currentTimeMillis();
                UserDefaultUtils.saveLogUploadUseridListString(new String(responseData, 0, responseData.length, "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgress(HttpOperation inboundPacketData, long now, long total) {

    }

    @Override
    public byte[] preExecute(HttpOperation inboundPacketData) {
        return null;
    }

    @Override
    public Object postExecute(HttpOperation inboundPacketData, boolean success, byte[] receivedData) {
        return null;
    }

}
