/*
 * Starts downloading a new version's APK through DownloadApkService, asking first when the device
 * is not on Wi-Fi. showDownloadDialog is the optional path and does nothing while a download runs.
 * mustDownload is the mandatory path: it shows a progress dialog that cannot be cancelled, then
 * starts. Both record whether the download began on Wi-Fi or mobile data. When the host is
 * AboutMeActivity, its progress bar is reset to 0 as the service starts.
 */
package com.ralnebex.lovestar.setting.myself.aboutme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.service.DownloadApkService;
import com.ralnebex.lovestar.utils.StaticUtils;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;

public class UpdateDownload {
    /**
     * Values stored through saveDownloadType to record the connection a download started on.
     */
    public final static int DOWNLOAD_TYPE_WIFI = 1;
    public final static int DOWNLOAD_TYPE_DATA = 2;
    private Activity mContext;
    private String apkUrl;
    private Dialog downloadDialog;
    private String versionName;

    /**
     * The URL is kept as given if CoreUtil finds a prefix; otherwise the resource prefix is added.
     */
    public UpdateDownload(Activity context, String apkUrl, String versionName) {
        if (CoreUtil.hasPrefix(apkUrl)) {
            this.apkUrl = apkUrl;
        } else {
            this.apkUrl = CoreUtil.addResourcePrefix(apkUrl);
        }
        this.mContext = context;
        this.versionName = versionName;
    }

    public void showDownloadDialog() {
        if (StaticUtils.isDownloading.get()) {
            return;
        }
        // Off Wi-Fi nothing starts until the continue button is pressed; on Wi-Fi the download
        // starts at once.
        if (!AvqUtils.context.isWifi(mContext)) {
            ShanLiaoAlertDialogOKCancelWithTitle title = new ShanLiaoAlertDialogOKCancelWithTitle(mContext);
            title.setMessage(mContext.getString(R.string.not_wifi_attention_to_download));
            title.setTitle(mContext.getString(R.string.dialog_title_update_download));
            title.getPositiveButton().setText(R.string.go_continue);
            title.setOnClickPositiveButtonListener(view -> {
                startDownload();
                    UserDefaultUtils.saveDownloadType(DOWNLOAD_TYPE_DATA);
            });
            title.show();
        } else {
            startDownload();
            UserDefaultUtils.saveDownloadType(DOWNLOAD_TYPE_WIFI);
        }
    }

    /**
     * This path has no isDownloading check, unlike showDownloadDialog.
     */
    public void mustDownload() {
        if (!AvqUtils.context.isWifi(mContext)) {
            ShanLiaoAlertDialogOKCancelWithTitle title = new ShanLiaoAlertDialogOKCancelWithTitle(mContext);
            title.setMessage(mContext.getString(R.string.not_wifi_attention_to_download));
            title.setTitle(mContext.getString(R.string.dialog_title_update_download));
            title.getPositiveButton().setText(R.string.go_continue);
            title.setOnClickPositiveButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadDialog();
                    UserDefaultUtils.saveDownloadType(DOWNLOAD_TYPE_DATA);
                }
            });
            title.show();
        } else {
            DownloadDialog();
            UserDefaultUtils.saveDownloadType(DOWNLOAD_TYPE_WIFI);
        }
    }

    private void DownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.Theme_Transparent);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.update_progress, null);

        // 构造下载进度对话框
        builder.setView(v);
        // Back and outside taps are disabled, so the progress dialog stays up while the download
        // runs.
        downloadDialog = builder.create();
        downloadDialog.show();
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);
        startDownload();
    }

    private void startDownload() {
        // Resets AboutMeActivity's bar to 0 so progress is visible before the first broadcast
        // arrives.
        if (mContext instanceof AboutMeActivity) {
            ((AboutMeActivity) mContext).setDownLoading(0);
        }
        Intent intent = new Intent(mContext, DownloadApkService.class);
        // The service receives the URL and version name through these extras.
        intent.putExtra("DOWNLOAD_URL", apkUrl);
        intent.putExtra("VERSION_NAME", versionName);
        mContext.startService(intent);
    }

}
