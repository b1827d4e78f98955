/*
 * Shows the about screen: app name and version, a row that checks for a newer build, a privacy and
 * license link and, for qualifying users, a tap on the icon that opens the network environment
 * switcher. Tapping the update row shows a spinner and registers this activity as a VersionControl
 * observer. The VersionControl callbacks hide the spinner and show either a no-update dialog or
 * the update dialog. Download progress arrives through a local broadcast receiver registered in
 * onCreate and unregistered in onDestroy, which swaps between the round progress bar and the
 * new-version badge.
 */
package com.ralnebex.lovestar.setting.myself.aboutme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.model.CheckVersionResultModel;
import com.lanvevo.android.model.VersionModel;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundCheckNewVersionPacketData;
import com.ralnebex.inno.lovestar.client.core.model.network.NetworkEnvironment;
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbConfig;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.components.animation.RoundProgressBar;
import com.ralnebex.lovestar.dialog.SpotsDialog;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.setting.myself.help.WebLoadActivity;
import com.ralnebex.lovestar.setting.myself.utils.UserAboutUrlUtils;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.StaticUtils;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.VersionControl;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;
import com.ralnebex.lovestar.widget.textview.ActivityNumberTextView;

public class AboutMeActivity extends ShanLiaoActivityWithBack implements VersionControl.VersionControlCallback {

    private ImageView ivIcon;
    private TextView tvAbout;
    private TextView tvLicense;
    private RoundProgressBar progressBar;
    private ActivityNumberTextView tvUpdateNew;
    private RelativeLayout updateLayout;
    private TextView copyright;

    /**
     * Set to true on a tap of the update row and never cleared in this class; the version
     * callbacks open dialogs only while it is true.
     */
    private boolean m_bCheckVersionWithShowDlg = false;
    /**
     * True while the no-new-version dialog is on screen, set by its show and dismiss listeners, so
     * a repeated callback does not stack a second dialog.
     */
    private boolean isUpdateViewShowing = false;
    private boolean isDownLoading;
    private final View.OnClickListener clickListener = view -> {
        switch (view.getId()) {
            case R.id.ivIcon:
                gotoActivity(new Intent(this, ChangeNetWorkEnvActivity.class));
                break;
            case R.id.rlUpdate:
                // While offline the row only shows a toast. While a download runs it ignores taps,
                // so a second check cannot start.
                if (!CommonFunc.isNetWorkAvailable()) {
                    ToastUtil.show(this, getString(R.string.toast_plscheckconnect));
                    return;
                }
                if (StaticUtils.isDownloading.get()) {
                    return;
                }
                m_bCheckVersionWithShowDlg = true;
                checkVersionWithProgress();
                break;
            case R.id.tvCopyright:
            case R.id.tvLicense:
                WebLoadActivity.launch(this, getString(R.string.privacy_license), UserAboutUrlUtils.getPrivacyUrl());
                break;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before setContentView, so its views may still be null when a
        // broadcast arrives; onReceive checks for that.
        registerReceiver();
        setContentView(R.layout.activity_about_me);
        initView();
        addListener();
        initValue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiaoBroadcastManager.getInstance().unregisterReceiver(updateDownloadReceiver);
    }

    private void addListener() {
        // Java's && binds tighter than ||, so the icon becomes clickable if any holds: the cached
        // check marks this user as a test user; the environment is RELEASE and the stored phone
        // number passes SpecialAccountsUtils; the environment is not RELEASE; the user id is below
        // 100070; or isDebugVersion is true. Example: on TEST every user passes, while on RELEASE
        // a user with id 200000 and no matching phone passes only through the test-user flag.
        if (isTestUser()
                || LbConfig.INSTANCE.getNetworkEnvironment() == NetworkEnvironment.RELEASE
                && SpecialAccountsUtils.isAllowUseDevModeWithPhone(UserDefaultUtils.loadString("USER_PHONE_NUMBER"))
                || LbConfig.INSTANCE.getNetworkEnvironment() != NetworkEnvironment.RELEASE
                || Me.get().getUserId() < 100070 || isDebugVersion()) {
            if (ivIcon != null) {
                ivIcon.setOnClickListener(clickListener);
            }
        }
        updateLayout.setOnClickListener(clickListener);
        copyright.setOnClickListener(clickListener);
        tvLicense.setOnClickListener(clickListener);
    }

    private void initValue() {
        String appName = getResources().getString(R.string.app_name);
        String version = CommonFunc.getVersionName(this);
        if (tvAbout != null) {
            // The format receives the app name first, then the version name.
            tvAbout.setText(String.format(getString(R.string.about_shanliao_format),appName, version));
        }
        initProgressBar();
    }

    private void initView() {
        ivIcon = findViewById(R.id.ivIcon);
        tvAbout = findViewById(R.id.tvAbout);
        tvLicense = findViewById(R.id.tvLicense);
        progressBar = findViewById(R.id.progress);
        tvUpdateNew = findViewById(R.id.tvUpdateNew);
        updateLayout = findViewById(R.id.rlUpdate);
        copyright = findViewById(R.id.tvCopyright);

    }

    /**
     * A cached result counts only if it was stored for the current user id, so a test flag left by
     * another account on this device is ignored.
     */
    private boolean isTestUser() {
        CheckVersionResultModel model = UserDefaultUtils.loadCheckVersionResult();
        return model != null && model.getUserId() == Me.get().getUserId() && model.isTestUser();
    }

    @Override
    protected String getTitleString() {
        return getResources().getString(R.string.myself_setting_help);
    }

    @Override
    public void onFinish() {
        SpotsDialog.Hide();
    }

    @Override
    public void onResponseError(HttpInboundCheckNewVersionPacketData data) {
        data.getResult();
        // Error display is left to ResponseErrorCtrl's default handling for this response.
        ResponseErrorCtrl.ResponseDefaultError(AboutMeActivity.this, data);
    }

    @Override
    public void onNoNewVersion(VersionModel versionModel) {
        if (isUpdateViewShowing) {
            return;
        }
        // Tells VersionControl no update is needed, then shows a single-button dialog: the
        // negative button is hidden and the positive one only dismisses.
        if (m_bCheckVersionWithShowDlg && !isActivityFinished()) {
            VersionControl.get().setNeedUpdate(false);
            ShanLiaoAlertDialogOKCancelWithTitle title = new ShanLiaoAlertDialogOKCancelWithTitle(AboutMeActivity.this);
            title.setTitle(R.string.update_version_dialog_title);
            title.setMessage(getString(R.string.alert_version_nonewversion));
            Button negativeButton = title.getNegativeButton();
            negativeButton.setVisibility(View.GONE);
            title.setOnClickPositiveButtonListener(view -> {
                title.dismiss();
            });
            title.setOnShowListener(dialog -> isUpdateViewShowing = true);
            title.setOnDismissListener(dialog -> isUpdateViewShowing = false);
            title.show();
        }
    }

    @Override
    public void onNewVersionReady(VersionModel versionModel) {
        // Only a check started from the row opens the update dialog; the optional and mandatory
        // cases share showUpdateDialog.
        if (!m_bCheckVersionWithShowDlg) {
            return;
        }
        showUpdateDialog();
    }

    private void showUpdateDialog() {
        // The dialog is opened in a posted task, and skipped if the activity has finished by the
        // time it runs.
        UiHandlers.post(() -> {
            if (isActivityFinished()) {
                return;
            }
            VersionControl.get().showUpdateDialogue(AboutMeActivity.this);
        });
    }

    @Override
    public void onMustNewVersion(VersionModel versionModel) {
        if (!m_bCheckVersionWithShowDlg) {
            return;
        }
        showUpdateDialog();
    }

    protected void checkVersionWithProgress() {
        // The spinner shown here is hidden again by onFinish.
        SpotsDialog.Show(this);
        checkVersion(true);
    }

    protected void checkVersion(boolean withProgress) {
        // The observer is added before the check starts so that every callback of this check
        // reaches the activity.
        VersionControl.get().addObserver(this);
        VersionControl.get().checkNewVersion(withProgress);
    }

    private void registerReceiver() {
        // Matches the download service action with the default category; intents carry
        // DOWNLOAD_TYPE and, for DOWNLOADING, DOWNLOAD_COUNT and COMPLETE_LENGTH.
        IntentFilter intentFilter = new IntentFilter("com.ralnebex.lovestarbankservice.DownloadService");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        LiaoBroadcastManager.getInstance().registerReceiver(updateDownloadReceiver, intentFilter);
    }

    private boolean isDebugVersion() {
        return false;
    }

    private final BroadcastReceiver updateDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (tvUpdateNew == null || progressBar == null) {
                return;
            }
            DownloadType downloadType = (DownloadType) intent.getSerializableExtra("DOWNLOAD_TYPE");
            switch (downloadType) {
                case COMPLETE:
                case DEFAULT:
                    // On COMPLETE or DEFAULT the bar hides at once and the new-version badge
                    // reappears one second later, unless the activity has finished by then.
                    UiHandlers.postDelayed(
                            () -> {
                                if (!isActivityFinished()) {
                                    ViewUtils.setViewShow(tvUpdateNew);
                                }
                            },
                            1000);
                    ViewUtils.setViewHide(progressBar);
                    break;
                case DOWNLOADING:
                    long downloadCount = intent.getLongExtra("DOWNLOAD_COUNT", 0);
                    long completeLength = intent.getLongExtra("COMPLETE_LENGTH", 0);
                    // A zero total would divide by zero, so that update is dropped. Example:
                    // 3,500,000 of 7,000,000 bytes gives 350,000,000 / 7,000,000 = 50; multiplying
                    // by 100 first in long arithmetic keeps the integer result exact.
                    if (completeLength == 0) {
                        return;
                    }
                    int percent = (int) ((downloadCount * 100) / completeLength);
                    setDownLoading(percent);
                    break;
            }
        }
    };

    /**
     * Public so UpdateDownload can reset the bar to 0 when it starts the service. Visibility is
     * changed only when the bar or badge is not already in the wanted state.
     */
    public void setDownLoading(int downloadPercent) {
        progressBar.setProgress(downloadPercent);
        if (progressBar.getVisibility() == View.GONE) {
            ViewUtils.setViewShow(progressBar);
        }
        if (tvUpdateNew.getVisibility() == View.VISIBLE) {
            ViewUtils.setViewHide(tvUpdateNew);
        }
    }

    private void initProgressBar() {
        // Restores the row when the screen opens: a running download shows the bar in its start
        // state with the badge hidden; otherwise the bar is hidden and the badge shows only if
        // VersionControl reports that an update is needed.
        if (StaticUtils.isDownloading.get()) {
            ViewUtils.setViewShow(progressBar);
            progressBar.setStartProgress(true);
            ViewUtils.setViewHide(tvUpdateNew);
        } else {
            ViewUtils.setViewHide(progressBar);
            if (VersionControl.get().isNeedUpdate()) {
                ViewUtils.setViewShow(tvUpdateNew);
            } else {
                ViewUtils.setViewHide(tvUpdateNew);
                ViewUtils.setViewHide(tvUpdateNew);
            }
        }
    }

}
