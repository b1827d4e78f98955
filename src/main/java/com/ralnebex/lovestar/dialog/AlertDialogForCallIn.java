/*
 * Builds a full-screen call screen around a ShanLiaoBaseAlertDialog. The constructor inflates the
 * layout and sets up the shared VibrationController ringtone. It then looks up every view and sets
 * the window flags, before the dialog is ever shown. Callers then fill in the name, portrait and
 * status text and attach the button listeners; setPortrait is what actually shows the dialog.
 * dismiss stops the ripple, sound and vibration before closing. Subclasses change behaviour
 * through the protected hooks getAlertDialogViewRes, getAnswerButtonVisibility, isNeedVibrate and
 * isVolumeKeyMute. These hooks are called from create() inside the superclass constructor, so an
 * override must not read fields of its own subclass, which are still unset at that point.
 */
package com.ralnebex.lovestar.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.chat.shake.VibrationController;
import com.ralnebex.lovestar.setting.myself.privacysecurit.gesturelock.PatternLockUtils;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.DrawRippleView;
import com.ralnebex.lovestar.widget.bguiview.UIImageView;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;
import com.ralnebex.lovestar.widget.loading.DotLoader;

/**
 * Registers itself with the ripple view as its stop callback in create(); onStopDrawRipple is
 * empty, so a ripple stop causes nothing here.
 */
public class AlertDialogForCallIn implements DrawRippleView.StopDrawCallback

 {
     private final Context context;
     private DrawRippleView drawRippleView;
     private ShanLiaoBaseAlertDialog dlg;
     private CustomRoundImage ivPortrait;
     private UIImageView ivHangUp;
     private UIImageView ivAnswer;


     private TextView tvNameLeftPrefix;
     private TextView tvUserName;
     private TextView tvNameRightSuffix;
     private TextView tvStatus;
     private String name;
     private DotLoader loadingBall;
     /**
      * Read only in setScreenOn, which runs inside the constructor, so a later setAlpha call does
      * not reach the window; a value of 1 or more leaves the window alpha untouched.
      */
     private float alpha = 1;

     public AlertDialogForCallIn(Context context) {
         this.context = context;
         create();
     }

     private void create() {
         // Inflated first because the dialog is constructed around this view.
         View contentView = getAlertDialogView();
         //设置  每次都是来电的时候播放铃声
         VibrationController.getInstance().setNeedLoopPlaying(true);
         VibrationController.getInstance().setCallingMusic(VibrationController.CallRingMusic.kiss);
         dlg = new ShanLiaoBaseAlertDialog(context, contentView, android.R.style.Animation_Dialog);
         drawRippleView = contentView.findViewById(R.id.drvView);
         ivPortrait = contentView.findViewById(R.id.ivPortrait);
         tvNameLeftPrefix = contentView.findViewById(R.id.tvNameLeftPrefix);
         tvUserName = contentView.findViewById(R.id.tvUserName);
         tvNameRightSuffix = contentView.findViewById(R.id.tvNameRightSuffix);
         tvStatus = contentView.findViewById(R.id.tvStatus);
         ivHangUp = (UIImageView) contentView.findViewById(R.id.ivHangUp);
         ivAnswer = (UIImageView) contentView.findViewById(R.id.ivAnswer);
         loadingBall = (DotLoader) contentView.findViewById(R.id.loadingBall);
         // The answer button and the loading dots are mutually exclusive: incoming calls show the
         // button, and the outgoing subclass returns false so it shows the dots instead. VdsAgent
         // is told of the visibility change separately.
         int loadingVisibility = getAnswerButtonVisibility() ? View.GONE : View.VISIBLE;
         loadingBall.setVisibility(loadingVisibility);
         VdsAgent.onSetViewVisibility(loadingBall, loadingVisibility);
         ivAnswer.setVisibility(getAnswerButtonVisibility() ? View.VISIBLE : View.GONE);
         drawRippleView.setStopDrawCallback(this);
         drawRippleView.setIsNeedVibrate(isNeedVibrate());

         // With cancelable off, neither the back key nor an outside touch closes the call screen;
         // the key listener below also consumes back.
         setCancelable(false);
         setScreenOn();
         // When isVolumeKeyMute is true, a volume key silences the ring but still returns false,
         // so the key keeps its normal handling; only KEYCODE_BACK is consumed.
         dlg.setOnKeyListener((dialog, keyCode, event) -> {
             if (isVolumeKeyMute() && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)) {
                 VibrationController.getInstance().stopVibrateAndSound();
             }
             return KeyEvent.KEYCODE_BACK == keyCode;
         });

         Window win = dlg.getWindow();
         if (win != null) {
             win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
             // On Lollipop and later, the layout extends under the system bars and the navigation
             // bar is made transparent, so the content covers the whole screen.
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                 win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                 View decorView = win.getDecorView();
                 int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                 decorView.setSystemUiVisibility(option);
                 win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                 win.setNavigationBarColor(Color.TRANSPARENT);
             }
         }
     }

    protected boolean isVolumeKeyMute() {
         return true;
    }

    /**
     * Lock-screen flags (show when locked, turn screen on, dismiss keyguard) are added only when
     * no gesture pattern is saved, so a user with a pattern lock still meets the keyguard first.
     */
    private void setScreenOn() {
         Window win = dlg.getWindow();
         if (win != null) {
             WindowManager.LayoutParams params = win.getAttributes();
             if (getAlpha() < 1) {
                 params.alpha = getAlpha();
             }
             if (!PatternLockUtils.get().savedPatternExists()) {
                 params.flags = params.flags | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                         | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                         | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
             }
             win.setAttributes(params);
             win.setWindowAnimations(R.style.CallDialogAnimation);
             // Forces a full-screen window, because the content view was inflated with no parent
             // and its root layout size attributes are not applied.
             win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         }
     }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Does nothing when the dialog has not been created.
     */
    public void setCancelable(boolean flag) {
         if (dlg == null) {
             return;
         }
         dlg.setCancelable(flag);
     }

     /**
      * Layout and flag hooks for subclasses, each read once during construction.
      */
     @LayoutRes
     protected int getAlertDialogViewRes() {
         return R.layout.alertdialog_call;
     }

     protected boolean getAnswerButtonVisibility() {
         return true;
     }

     protected boolean isNeedVibrate() {
         return true;
     }
     private View getAlertDialogView() {
         LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         return inflater.inflate(getAlertDialogViewRes(), null);
     }

     public void enablePlayAudio(boolean isPlay) {
         if (drawRippleView == null) {
             return;
         }
         drawRippleView.enablePlayAudio(isPlay);
     }

     /**
      * Outgoing status shows only the prefix line holding str; the name, suffix and status views
      * are hidden.
      */
     public void setCallOutStatus(String str) {
         tvNameLeftPrefix.setText(str);
         ViewUtils.setViewVisibility(true, tvNameLeftPrefix);
         ViewUtils.setViewVisibility(false, tvUserName, tvNameRightSuffix, tvStatus);
     }

     /**
      * Wraps the name from setName between a fixed prefix and suffix, and starts the loading dots
      * shown for outgoing calls.
      */
     public void setCallOutFirstStatus() {
         tvNameLeftPrefix.setText("正在向");
         tvNameRightSuffix.setText("索吻");
         loadingBall.startAnimation();
         ViewUtils.setViewVisibility(true, tvUserName, tvNameRightSuffix, tvNameLeftPrefix);
         ViewUtils.setViewVisibility(false, tvStatus);
     }

     /**
      * Incoming layout: the status text plus the name, with the prefix and suffix hidden.
      */
     public void setCallInStatus(String str) {
         if (tvStatus != null) {
             tvStatus.setText(str);
         }
         ViewUtils.setViewVisibility(true, tvStatus, tvUserName);
         ViewUtils.setViewVisibility(false, tvNameLeftPrefix, tvNameRightSuffix);
     }

     /**
      * The stored name is also passed to the default portrait, so call this before setPortrait
      * when the url may be empty.
      */
     public void setName(String name) {
         this.name = name;
         LiaoEmoji.parse(name, tvUserName);
     }

     /**
      * Both branches end by calling d.show(), so this call also shows dialog d. For example, a
      * null or "" url loads the name-based default and then shows d.
      */
     public void setPortrait(String url, final AlertDialogForCallIn d) {
         if (Strings.isNullOrEmpty(url)) {
             setPortraitWithDefault(d);
         } else {
             setPortraitWithUrl(url, d);
         }
     }

     private void setPortraitWithUrl(String url, AlertDialogForCallIn d) {
         ivPortrait.loadImage(url);
         d.show();
     }

     private void setPortraitWithDefault(AlertDialogForCallIn d) {
         ivPortrait.loadImage("", name);
         d.show();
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

     /**
      * Wraps the caller's listener and then clears the key listener, so volume keys stop reaching
      * VibrationController after dismissal; onDismissListener must be non-null because it is
      * invoked unconditionally.
      */
     public void setDismissListener(final DialogInterface.OnDismissListener onDismissListener) {
         if (dlg != null) {
             dlg.setOnDismissListener(dialog -> {
                 onDismissListener.onDismiss(dialog);
                 dlg.setOnKeyListener(null);
             });
         }
     }

     public void hideAnswerButton() {
         if (ivAnswer != null) {
             ivAnswer.setVisibility(View.GONE);
         }
     }

     /**
      * With a ripple view, its pending duration task is cancelled before it stops; without one,
      * the controller's vibration and sound are stopped directly.
      */
     public void stopMusicAndVibrate() {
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
             // Any exception in these steps skips the remaining ones and falls back to stopping
             // the controller's vibration and sound, so the ring never keeps playing after a
             // failed close.
             try {
                 loadingBall.stopAnimations();
                 dlg.dismiss();
                 drawRippleView.destroy();
             } catch (Exception e) {
                 VibrationController.getInstance().stopVibrateAndSound();
             }
         }
     }

     public void show() {
         if (dlg == null) {
             return;
         }
         // Sends a media button event before showing the dialog.
         CommonFunc.sendMediaButton(context);
         dlg.show();
         VdsAgent.showDialog(dlg);
     }

     /**
      * Copies the drawing cache into a new ARGB_8888 bitmap so the result survives
      * destroyDrawingCache. Returns null when the dialog is not showing or the API level is Jelly
      * Bean or lower.
      */
     public Bitmap getScreenShotBitmap() {
         if (dlg != null && dlg.isShowing()) {
             if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                 View view = dlg.getWindow().getDecorView();
                 view.setDrawingCacheEnabled(true);
                 view.buildDrawingCache();
                 Bitmap drawingCache = view.getDrawingCache();
                 Bitmap newDrawingCache = Bitmap.createBitmap(drawingCache.getWidth(), drawingCache.getHeight(), Bitmap.Config.ARGB_8888);
                 Canvas canvas = new Canvas(newDrawingCache);
                 canvas.drawBitmap(drawingCache, 0, 0, null);
                 view.setDrawingCacheEnabled(false);
                 view.destroyDrawingCache();
                 return newDrawingCache;
             }

         }
         return null;
     }

     public boolean isShowing() {
         return dlg != null && dlg.isShowing();
     }

     @Override
     public void onStopDrawRipple(boolean enablePlayAudio) {
     }

 }
