/*
 * Builds and drives a full-screen call dialog that cannot be cancelled. The constructor inflates
 * the layout, looks up its views, sets up ringing through VibrationController and sets window
 * flags, so the dialog is ready before any setter is called. Callers then fill in name, status and
 * portrait, and attach hang-up, answer and dismiss listeners. setPortrait also shows a dialog.
 * dismiss stops the ripple animation, sound and vibration before closing the window. Protected
 * hooks for the layout, the answer button, vibration and volume-key silencing let subclasses
 * change behaviour, and they are read inside the constructor.
 */
package com.ralnebex.lovestar.audio.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.chat.shake.VibrationController;
import com.ralnebex.lovestar.dialog.ShanLiaoBaseAlertDialog;
import com.ralnebex.lovestar.setting.myself.privacysecurit.gesturelock.PatternLockUtils;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.glide.GlideImageLoader;
import com.ralnebex.lovestar.widget.DrawRippleView;
import com.ralnebex.lovestar.widget.bguiview.UIImageView;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;

/**
 * @description 音频通话的对话框，根据情况返回对应的视图
 */
public class AudioCallInView implements DrawRippleView.StopDrawCallback {

    private final Context context;
    private ShanLiaoBaseAlertDialog dlg;
    protected DrawRippleView drawRippleView;
    private CustomRoundImage ivPortrait;
    private ImageView ivLoverFullscreenBg;
    private UIImageView ivHangUp;
    private UIImageView ivAnswer;
    private RelativeLayout rlAnswer;
    private TextView tvStatus;
    private TextView tvUserName;
    private String name;
    /**
     * Window alpha. Only values below 1.0 are applied, and only when setScreenOn runs during
     * construction, so a later setAlpha does not change an already built window.
     */
    private float alpha = 1.0f;
    private View shadeView;

    public AudioCallInView(Context context) {
        this.context = context;
        create();
    }

    /**
     * Runs from the constructor, so overriding hooks execute before any subclass field is
     * initialized and must not depend on such fields.
     */
    private void create() {
        // The view is inflated before the dialog exists because the dialog is constructed around
        // it.
        View alertDialogView = getAlertDialogView();
        // Sets the shared VibrationController to loop the call ring and to use the video ring.
        VibrationController.getInstance().setNeedLoopPlaying(true);
        VibrationController.getInstance().setCallingMusic(VibrationController.CallRingMusic.video);
        dlg = new ShanLiaoBaseAlertDialog(context, alertDialogView, android.R.style.Animation_Dialog);

        drawRippleView = alertDialogView.findViewById(R.id.drvView);
        ivPortrait = alertDialogView.findViewById(R.id.ivPortrait);

        tvUserName = alertDialogView.findViewById(R.id.tvUserName);
        tvStatus = alertDialogView.findViewById(R.id.tvStatus);
        ivHangUp = alertDialogView.findViewById(R.id.ivHangUp);
        ivAnswer = alertDialogView.findViewById(R.id.ivAnswer);
        rlAnswer = alertDialogView.findViewById(R.id.rlAnswer);
        ivLoverFullscreenBg = alertDialogView.findViewById(R.id.ivLoverFullscreenBg);
        shadeView = alertDialogView.findViewById(R.id.shadeView);
        int answerButtonVisibility = getAnswerButtonVisibility() ? View.VISIBLE : View.GONE;
        rlAnswer.setVisibility(answerButtonVisibility);
        // Reports the visibility change to the GrowingIO tracking agent alongside the real call.
        VdsAgent.onSetViewVisibility(rlAnswer, answerButtonVisibility);

        drawRippleView.setStopDrawCallback(this);
        drawRippleView.setIsNeedVibrate(isNeedVibrate());

        // Must come after the dialog is created, because setCancelable ignores the call while dlg
        // is null.
        setCancelable(false);
        setScreenOn();

        // Volume keys silence ringing only when the hook allows it. They return false, so the
        // system still changes the volume. Returning true for BACK consumes that key and keeps the
        // dialog open.
        dlg.setOnKeyListener((dialog, keyCode, event) -> {
            if (isVolumeKeyMute() && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)) {
                VibrationController.getInstance().stopVibrateAndSound();
            }
            return keyCode == KeyEvent.KEYCODE_BACK;
        });

        Window window = dlg.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On Lollipop and later, translucent flags are cleared so the bar colour takes effect,
        // content is laid out behind the navigation bar, and that bar is made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    private void setScreenOn() {
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (getAlpha() < 1.0f) {
            lp.alpha = getAlpha();
        }

        // The wake and show-over-lock-screen flags are added only when no pattern lock is saved. A
        // saved gesture lock therefore stops the call from waking the screen or passing the
        // keyguard.
        if(!PatternLockUtils.get().savedPatternExists()) {
            lp.flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
            lp.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            lp.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        }

        window.setAttributes(lp);
        window.setWindowAnimations(R.style.CallDialogAnimation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public void setCancelable(boolean cancelable) {
        if (dlg == null) return;
        dlg.setCancelable(cancelable);
    }

    protected View getAlertDialogView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(getAlertDialogViewRes(), null);
    }

    public void enablePlayAudio(boolean isSpeaker) {
        if (drawRippleView == null) return;
        drawRippleView.enablePlayAudio(isSpeaker);
    }

    public void setCallStatus(String string) {
        if (tvStatus != null) {
            tvStatus.setText(string);
            ViewUtils.setViewShow(tvStatus);
        }
    }

    public void setName(String name) {
        // Kept for setPortraitWithDefault, which passes it to loadImage when there is no URL. Call
        // setName before setPortrait so the default portrait can use it.
        this.name = name;
        LiaoEmoji.parse(name, tvUserName);
        ViewUtils.setViewShow(tvUserName);
    }

    /**
     * Both branches show the passed callInView, not necessarily this one. For example, a null or
     * "" url gives a #2E2E2E background, a transparent shade and a name-based portrait. A
     * non-empty url loads the image at screen size under a black50 shade.
     */
    public void setPortrait(String url, AudioCallInView callInView) {
        setFullscreenBg(url);
        if (Strings.isNullOrEmpty(url)) {
            setPortraitWithDefault(callInView);
        } else {
            setPortraitWithUrl(url, callInView);
        }
    }

    private void setPortraitWithUrl(String portraitUrl, AudioCallInView callInView) {
        ivPortrait.loadImage(portraitUrl);
        callInView.show();
    }

    private void setPortraitWithDefault(AudioCallInView callInView) {
        ivPortrait.loadImage("", name);
        callInView.show();
    }

    private void setFullscreenBg(String portraitUrl) {
        ivLoverFullscreenBg.setVisibility(View.VISIBLE);
        if (Strings.isNullOrEmpty(portraitUrl)) {
            ivLoverFullscreenBg.setBackgroundColor(Color.parseColor("#2E2E2E"));
            shadeView.setBackgroundColor(ViewUtils.colors(R.color.transparent));
        } else {
            GlideImageLoader.with(context).loadImage(portraitUrl, ivLoverFullscreenBg, CommonFunc.getScreenWidth(),
                    CommonFunc.getScreenHeight());
            shadeView.setBackgroundColor(ViewUtils.colors(R.color.black50));
        }
    }

    public void setHangUpClickListener(View.OnClickListener listener) {
        if (ivHangUp != null) {
            ivHangUp.setOnClickListener(listener);
        }
    }

    public void setAnswerListener(View.OnClickListener listener) {
        if (ivAnswer != null) {
            ivAnswer.setOnClickListener(listener);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        if (dlg != null) {
            // Each call replaces the previous dismiss listener. After the caller's listener runs,
            // the key listener is cleared.
            dlg.setOnDismissListener(dialog -> {
                listener.onDismiss(dialog);
                dlg.setOnKeyListener(null);
            });
        }
    }

    public void hideAnswerButton() {
        if (rlAnswer != null) {
            rlAnswer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rlAnswer, View.GONE);
        }
    }

    public void stopMusicAndVibrate() {
        // With a ripple view, its pending duration task is cancelled and the view is stopped.
        // Without one, vibration and sound are stopped directly on the controller.
        if (drawRippleView != null) {
            drawRippleView.cancelDurationTask();
            drawRippleView.stop();
        } else {
            VibrationController.getInstance().stopVibrate();
            VibrationController.getInstance().stopPlaySound();
        }
    }

    public void dismiss() {
        stopMusicAndVibrate();
        dismissDlg();
    }

    private void dismissDlg() {
        if (dlg != null) {
            try {
                dlg.dismiss();
                // Skipped if dismiss throws; the catch block then stops vibration and sound as a
                // fallback.
                drawRippleView.destroy();
            } catch (Exception e) {
                VibrationController.getInstance().stopVibrateAndSound();
            }
        }
    }

    public void show() {
        if (dlg == null) return;
        // Sends a media-button event through CommonFunc before the dialog appears.
        CommonFunc.sendMediaButton(context);
        dlg.show();
        VdsAgent.showDialog(dlg);
    }

    public boolean isShowing() {
        return dlg != null && dlg.isShowing();
    }

    @Override
    public void onStopDrawRipple(boolean isFinishAlert) {

    }

    /**
     * This hook and the three below it are overridden by subclasses to change the layout, the
     * answer button, vibration and volume-key behaviour.
     */
    protected int getAlertDialogViewRes() {
        return R.layout.audio_connect_view;
    }

    protected boolean getAnswerButtonVisibility() {
        return true;
    }

    protected boolean isNeedVibrate() {
        return true;
    }

    protected boolean isVolumeKeyMute() {
        return true;
    }
}
