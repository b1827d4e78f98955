/*
 * Shows the finger-kiss reminder settings: an in-app reminder switch, plus either a WeChat
 * reminder switch or, when the WeChat official account is not followed, a QR code for following
 * it. onCreate reads the stored switch states from MeFacade, PrivateChatFacade and Me before
 * attaching listeners. Each toggle then sends a request, and a failure is reported as a toast. The
 * QR code comes from a cached URL or a MiscFacade request, is rendered off the UI thread through
 * IOController and posted back to the views. A user-data change event re-runs the WeChat check,
 * and the save button writes a snapshot of the QR layout as a PNG to external storage.
 */
package com.ralnebex.lovestar.kissdaycalendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.google.zxing.WriterException;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.room.HttpOutboundChangeRemindFingerKissSettingPacketData;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.MeEventBus;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.MyUserDataChangedEvent;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundGetWechatQrCodeUrlPacketData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.components.animation.RoundProgressBar;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.widget.button.SwitchButton;

import im.zxing.encode.CodeCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;

/**
 * 恋爱记的指纹吻提醒
 *
 */
public class KissRemindActivity extends ShanLiaoActivityWithBack {
    private SwitchButton appSwitchButton;
    private SwitchButton wechatSwitchButton;
    private TextView saveRAcodeText;//保存二维码
    private LinearLayout llRemindWechatLayout;
    private RelativeLayout llRemindWechatSwitchController;//开关的父控件
    private RoundProgressBar progressBar;
    private RelativeLayout errorRelativeLayout;
    private ImageView imgQrCode;
    private TextView refreshQACodeText;//刷新
    private LinearLayout llRRRootLayout;//用于创建指纹吻二维码
    /**
     * True only while checkWechatRemindEnable writes the stored value into wechatSwitchButton, so
     * the listener ignores that programmatic change and sends no request.
     */
    private boolean settingWechatSwitch;

    /**
     * Kept in a field so onDestroy unregisters the same instance registered in onCreate; nulled
     * afterwards so a repeated onDestroy skips unregistering.
     */
    private WeChatFollowChangedProxy weChatFollowChangedProxy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kiss_remind_setting);
        appSwitchButton = (SwitchButton) findViewById(R.id.sbAppRemind);
        wechatSwitchButton = (SwitchButton) findViewById(R.id.sbWechatRemind);
        saveRAcodeText = (TextView) findViewById(R.id.tvSaveToPhone);
        llRemindWechatLayout=(LinearLayout)findViewById(R.id.llRemindWechatLayout);//默认是隐藏的，没绑定时显示，绑定后隐藏
        llRemindWechatSwitchController = (RelativeLayout) findViewById(R.id.rlRemindChatLayoutController);//控制开关的显示的
        progressBar = (RoundProgressBar) findViewById(R.id.progress);
        errorRelativeLayout = (RelativeLayout) findViewById(R.id.errorLayout);//二维码出错的布局
        imgQrCode = (ImageView) findViewById(R.id.ivQRCode);
        refreshQACodeText = (TextView) findViewById(R.id.tvRefreshRq);
        llRRRootLayout= (LinearLayout) findViewById(R.id.llQRCodeRootLayout);
        weChatFollowChangedProxy = new WeChatFollowChangedProxy();
        // From here until onDestroy, each MyUserDataChangedEvent re-runs checkWechatRemindEnable.
        MeEventBus.INSTANCE.register(weChatFollowChangedProxy);
        // Both checks run before setListener, so restoring the app switch from stored state
        // happens while no listener is attached and sends no change request.
        checkAppRemindEnable();//校验app消息提醒开关
        checkWechatRemindEnable();//校验微信绑定情况

        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weChatFollowChangedProxy != null) {
            MeEventBus.INSTANCE.unregister(weChatFollowChangedProxy);
            weChatFollowChangedProxy = null;
        }
        if (imgQrCode != null) {
            // Undoes the enabling done in createQRCode once a code bitmap was shown.
            imgQrCode.setDrawingCacheEnabled(false);//关闭绘图缓存
        }
    }

    public void setListener() {
        saveRAcodeText.setOnClickListener(v -> {
            // The drawing cache is only enabled in createQRCode after a generated bitmap is shown,
            // so while the code is loading or has failed this returns and nothing is saved.
            if (imgQrCode.getDrawingCache() == null) {
                return;
            }
            // Snapshots the whole QR root layout rather than the ImageView alone, so the saved
            // image includes everything that layout draws around the code.
            Bitmap bitmap = createViewBitmap(llRRRootLayout);
            saveQRImgToLocal(bitmap);
        });
        appSwitchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            requestAppRemindEnableIfChanged();
        });
        refreshQACodeText.setOnClickListener(v -> requestQACode());
        wechatSwitchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Skips changes made while checkWechatRemindEnable restores the stored value; user
            // taps arrive with the flag false.
            if (!settingWechatSwitch) {
                requestSwitchWechatNotify(isChecked);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.kiss_remind);
    }

    private void checkAppRemindEnable() {
        // A null bound user id falls back to 0, which is passed to the lookup as is.
        long userId = MeFacade.INSTANCE.getBoundUserId() != null ?
                MeFacade.INSTANCE.getBoundUserId() : 0;
        boolean enable = PrivateChatFacade.INSTANCE.isRemindFingerKissEnabled(userId);
        appSwitchButton.setChecked(enable);
    }

    private void checkWechatRemindEnable() {
        // Also re-run on every user-data event; when not followed it calls requestQACode again,
        // which reuses MeFacade's cached URL if one is held.
        if (!Me.get().isWeChatOfficialAccountFollowed()) {
            showNeedBandWechat();
        } else {
            showWechatSwitch();
            boolean isFK=MeFacade.INSTANCE.isFingerKissWechatRemindEnabled();
            // The guard wraps setChecked so the listener treats this as a restore; it is cleared
            // right after so later taps are sent.
            settingWechatSwitch = true;
            wechatSwitchButton.setChecked(isFK);
            settingWechatSwitch = false;

        }
    }

    private void requestSwitchWechatNotify(boolean isChecked) {
        // The callback only reports failures and never changes the switch: result 2051 shows the
        // need_band_wechat message, any other failure the set_fails one.
        MeFacade.INSTANCE.sendSetFingerKissWechatRemindEnabledRequest(resp -> {
            // Returns without touching views if the activity finished while the request was in
            // flight.
            if (isActivityFinished()) {
                return;
            }
            if (!resp.isOperationSuccessful()) {
                if (resp.getResult() == 2051) {
                    ToastUtil.show(this, getString(R.string.need_band_wechat));
                } else {
                    ToastUtil.show(this, getString(R.string.set_fails));
                }
            }
        }, isChecked);
    }
    private void showNeedBandWechat(){
        llRemindWechatSwitchController.setVisibility(View.GONE);
        llRemindWechatLayout.setVisibility(View.VISIBLE);
        // requestQACode shows the progress bar only when it must fetch the URL; createQRCode hides
        // it on each handled outcome.
        requestQACode();//二维码未出来前，先显示progressBar
    }
    private void showWechatSwitch(){
        llRemindWechatSwitchController.setVisibility(View.VISIBLE);
        llRemindWechatLayout.setVisibility(View.GONE);
    }

    /**
     * 提醒开关的变化
     */
    private void requestAppRemindEnableIfChanged() {
        long userId = MeFacade.INSTANCE.getBoundUserId() != null ?
                MeFacade.INSTANCE.getBoundUserId() : 0;
        // The packet carries the switch's checked state read at send time, not the listener's
        // isChecked argument.
        HttpOutboundChangeRemindFingerKissSettingPacketData outboundPacketData =
                new HttpOutboundChangeRemindFingerKissSettingPacketData(userId, appSwitchButton.isChecked());
        PrivateChatFacade.INSTANCE.sendChangeRemindFingerKissSettingRequest(resp -> {
            if (!resp.isOperationSuccessful()) {

                if (isActivityFinished()) {
                    return;
                }
                // Only results 1, 5 and 12 produce a message; any other failure code shows nothing
                // and the switch keeps its new position.
                switch (resp.getResult()) {
                    case 1:
                        ToastUtil.show(this, getString(R.string.remind_error));
                        break;
                    case 5:
                        ToastUtil.show(this, getString(R.string.remind_error_illegal));
                        break;
                    case 12:
                        ToastUtil.show(this, getString(R.string.remind_error_official));
                        break;
                }
            }
        }, outboundPacketData);
    }

    /**
     * 请求二维码
     */
    private void requestQACode() {
        // A URL already held by MeFacade skips both the request and the progress bar.
        String url = MeFacade.INSTANCE.getWeChatQrCodeUrl();
        if (url != null) {
            createQRCode(url);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            MiscFacade.INSTANCE.sendGetWeChatQrCodeUrlRequest(resp -> {
                // Result 0 is treated as success, and only then is the response cast to the
                // QR-code packet type.
                if (resp.getResult() == 0) {
                    createQRCode(((HttpInboundGetWechatQrCodeUrlPacketData) resp).getQrCode().getUrl());
                } else {
                    if (isActivityFinished()) {
                        return;
                    }
                    // The error layout replaces the image and the progress bar is hidden; codes
                    // other than 1 and 40003 show no toast.
                    setQARequestErrorVisible(true);
                    progressBar.setVisibility(View.GONE);
                    switch (resp.getResult()) {
                        case 1:
                            ToastUtil.show(this, getString(R.string.qr_error_try_it));
                            break;
                        case 40003:
                            ToastUtil.show(this, getString(R.string.myself_detais_bind_hint_status));
                            break;

                    }
                }
            });
        }
    }

    private void createQRCode(String url) {
        // A null or empty URL only hides the progress bar, leaving the error layout and image as
        // they were.
        if (!Strings.isNullOrEmpty(url)) {
            IOController.get().executeCommandOnThread(() -> {
                Bitmap bitmap = null;
                try {
                    // Encodes the URL into an 800 by 800 bitmap on the IOController thread, with
                    // null as the fourth argument.
                    bitmap = CodeCreator.createQRCode(
                            url,
                            800,
                            800,
                            null
                    );
                    // Copied to an effectively final local so the posted lambda can capture it,
                    // since bitmap is reassigned after its declaration.
                    Bitmap finalBitmap = bitmap;
                    UiHandlers.post(() -> {
                        progressBar.setVisibility(View.GONE);
                        if (finalBitmap != null) {
                            setQARequestErrorVisible(false);
                            imgQrCode.setImageBitmap(finalBitmap);
                            // Enabling the cache here is what lets the save click pass its null
                            // check.
                            imgQrCode.setDrawingCacheEnabled(true);
                        } else {
                            setQARequestErrorVisible(true);
                        }
                    });
                } catch (WriterException e) {
                    e.printStackTrace();
                    UiHandlers.post(() -> {
                        progressBar.setVisibility(View.GONE);
                        setQARequestErrorVisible(true);
                    });
                }
            });

        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 本地保存二维码
     */
    private void saveQRImgToLocal(Bitmap bitmap) {
        // The millisecond timestamp gives each save its own name, so the delete below only matters
        // if a name repeats.
        String fileName = "qr" + System.currentTimeMillis() + ".png";

        // 存在sd卡才存储
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = new File(FileUtil.getMediaSavePath(), fileName);

            // 如果该文件已存在，则先删除原文件
            if (file.exists() && !file.delete()) {
                // A failed delete is only logged; FileOutputStream then truncates and overwrites
                // the existing file anyway.
                Logger.log("saveQRImgToLocal delete fail");
            }
            // 还找不到路径就创建
            AvqUtils.file.checkAndCreateDirectory(file.getPath());
            // 保存二维码图片
            saveBitmapToLocal(bitmap, file);
        } else {
            ToastUtil.show(this, R.string.toast_sdcard_error);
        }
    }

    /**
     * 本地保存二维码
     */
    private void saveBitmapToLocal(Bitmap bitmap, File file) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            // Asks the media scanner to index the new file so gallery apps can list it; no
            // completion callback is used.
            MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
            ToastUtil.show(this, getString(R.string.save_qr_code_to_local_success, FileUtil.getMediaSavePath()));
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from opening, writing or flushing shows the storage error toast
            // instead of the success toast.
            ToastUtil.show(this, R.string.toast_sdcard_error);
        } finally {
            if (fos != null) {
                try {
                    // Closed in finally so the stream is released on both paths; a close error is
                    // only printed.
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置二维码出错布局的显示隐藏
     */
    private void setQARequestErrorVisible(boolean isError) {
        // After each call exactly one of the error layout and the QR image is visible.
        if (isError) {
            errorRelativeLayout.setVisibility(View.VISIBLE);
            imgQrCode.setVisibility(View.GONE);
        } else {
            errorRelativeLayout.setVisibility(View.GONE);
            imgQrCode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 生成带背景图的二维码
     */
    private Bitmap createViewBitmap(View view) {
        // 利用bitmap生成画布
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);  // 利用bitmap创建一个画布，并把内容等信息画入画布
        // Bitmap.createBitmap above needs the view already laid out, as a zero width or height
        // makes it throw; drawing onto this canvas copies the view and its children at their
        // current size.
        Canvas canvas = new Canvas(bitmap);  // 把view中的内容绘制在画布上
        view.draw(canvas);
        return bitmap;
    }

    private class WeChatFollowChangedProxy {

        @Subscribe
        public void handle(MyUserDataChangedEvent event) {
            if (event == null) {
                return;
            }
            // The re-check changes view visibility, so it is posted through UiHandlers, the same
            // route createQRCode uses for its background result.
            UiHandlers.post(() -> {
                checkWechatRemindEnable();
            });
        }
    }
}
