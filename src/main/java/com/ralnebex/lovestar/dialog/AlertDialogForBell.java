/*
 * Builds a full-screen dialog around a ShanLiaoBaseAlertDialog holding a DrawRippleView animation,
 * the bound user's avatar, a name and a blurred background. getInstance keeps at most one static
 * instance and calls dismiss() on the old one before creating a new one. The constructor inflates
 * the layout, wires the views and default button handlers, loads the avatar and sets the window
 * flags; setPortrait then starts the background load and shows a dialog. dismiss() only stops the
 * ripple, vibration and sound, while dismissDlg() closes the window and clears the static. The
 * ripple view calls back onStopDrawRipple, which closes the dialog and uses the activity and
 * foreground flag that show() recorded.
 */
package com.ralnebex.lovestar.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.shake.VibrationController;
import com.ralnebex.lovestar.components.recycling.RecyclingImageView;
import com.ralnebex.lovestar.setting.myself.privacysecurit.gesturelock.PatternLockUtils;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.HomePageRandomBgUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.glide.BlurTransformation;
import com.ralnebex.lovestar.widget.DrawRippleView;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;

public class AlertDialogForBell implements DrawRippleView.StopDrawCallback {
    /**
     * Set only by getInstance; cleared by release(), which dismissDlg() also calls.
     */
    protected static AlertDialogForBell s_instance;
    protected Context m_context;
    private ShanLiaoBaseAlertDialog m_dlg = null;
    protected View m_vAlertDialog = null;
    private DrawRippleView drawRippleView = null;
    /**
     * Read by setScreenOn, which runs from create() inside the constructor, so setAlpha afterwards
     * does not change the window.
     */
    protected float m_fAlpha = 1;
    /**
     * Both are recorded by show() and read back in onStopDrawRipple to decide whether and how to
     * move the activity to the back.
     */
    private Activity m_ActivityForBack = null;
    private boolean m_bIsAppOnForeground = true;
    private TextView tvName;
    private TextView tvGroupTitle;
    private CustomRoundImage ivPortrait;
    private RecyclingImageView ivBg;
    private String name = "";

    /**
     * Stored for reference; the click handlers call the clk they were given directly rather than
     * reading these fields.
     */
    protected View.OnClickListener m_clkListenerPositive = null;
    protected View.OnClickListener m_clkListenerNegative = null;

    public AlertDialogForBell(Context context) {
        m_context = context;
        create();
    }

    /**
     * The old instance's dismiss() stops its ripple and vibration but does not close its dialog
     * window.
     */
    public static AlertDialogForBell getInstance(Context context) {
        if (s_instance != null) {
            s_instance.dismiss();
            s_instance = null;
        }
        s_instance = new AlertDialogForBell(context);
        return s_instance;
    }

    /**
     * Clears only the static reference; the dialog itself is neither dismissed nor stopped.
     */
    public static void release() {
        if (s_instance != null) {
            s_instance = null;
        }
    }

    public Context getContext() {
        return m_context;
    }

    public void setAlpha(float fAlpha) {
        m_fAlpha = fAlpha;
    }

    public float getAlpha() {
        return m_fAlpha;
    }

    public void setCancelable(boolean bCancelable) {
        // m_dlg is null before create() builds it and after show() fails, so these setters do
        // nothing in those cases.
        if (m_dlg == null)
            return;

        m_dlg.setCancelable(bCancelable);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (m_dlg == null)
            return;

        m_dlg.setOnDismissListener(listener);
    }

    public void setOKBtnText(int okTextId) {
        TextView btnOK = (TextView) m_vAlertDialog.findViewById(R.id.tvPositive);
        // A layout without this id leaves the text unchanged rather than failing.
        if (null == btnOK)
            return;

        btnOK.setText(okTextId);
    }

    public void setOkBtnImage(int okTextId) {
        ImageView btnOK = (ImageView) m_vAlertDialog.findViewById(R.id.ivPositive);
        if (null == btnOK)
            return;

        btnOK.setBackgroundResource(okTextId);
    }

    public void enablePlayAudio(boolean enable) {
        if (drawRippleView == null) {
            return;
        }
        drawRippleView.enablePlayAudio(enable);
    }

    protected void create() {
        // The layout comes from getAlertDialogViewRes, so a subclass layout must contain drvView,
        // tvName, tvGroupTitle, ivPortrait, ivBg and BottomButtonLayout for the lookups below.
        m_vAlertDialog = getAlertDialogView();
        drawRippleView = (DrawRippleView) m_vAlertDialog.findViewById(R.id.drvView);
        drawRippleView.setStopDrawCallback(this);
        tvName = (TextView) m_vAlertDialog.findViewById(R.id.tvName);
        tvGroupTitle = (TextView) m_vAlertDialog.findViewById(R.id.tvGroupTitle);
        ivPortrait = (CustomRoundImage) m_vAlertDialog.findViewById(R.id.ivPortrait);
        m_dlg = new ShanLiaoBaseAlertDialog(m_context, m_vAlertDialog, R.style.AlertDialog);

        ivBg = (RecyclingImageView) m_vAlertDialog.findViewById(R.id.ivBg);

        // Must come after m_dlg is built, because setCancelable returns early while m_dlg is null.
        setCancelable(false); // 设置弹出框不能通过返回键关闭（点击按钮即可）

        GeneralUser pUser = MeFacade.INSTANCE.getBoundUser();
        if (pUser != null) {
            String avatarUrl = pUser.getAvatarUrl();
            ivPortrait.loadImage(avatarUrl, pUser.getNickname());
            // Glide loads the same avatar URL again and replaces whatever loadImage showed once
            // its bitmap is ready.
            Glide.with(getContext()).load(avatarUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    ivPortrait.setImageBitmap(resource);
                }
            });
        }


        // Default handlers call only dismiss(), which stops the animation and vibration but leaves
        // the window open; the setOnClickListener methods below replace them.
        View btnNegative = m_vAlertDialog.findViewById(R.id.ivNegative);
        if (null != btnNegative) {
            btnNegative.setOnClickListener((view)->{
                VdsAgent.lambdaOnClick(view);
                dismiss();
            });
        }

        View btnPositive = m_vAlertDialog.findViewById(R.id.ivPositive);
        if (null != btnPositive) {
            btnPositive.setOnClickListener((view)->{
                VdsAgent.lambdaOnClick(view);
                dismiss();
            });
        }
        // Needs m_dlg to exist because it works on the dialog's Window.
        setScreenOn();
        // On devices with a navigation bar the bottom buttons are lifted 80 dp; this relies on
        // BottomButtonLayout sitting in a RelativeLayout.
        if (ViewUtils.checkDeviceHasNavigationBar(m_context)) {
            LinearLayout llbottom = (LinearLayout) m_vAlertDialog.findViewById(R.id.BottomButtonLayout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llbottom.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, ViewUtils.dip2px(80));
            llbottom.setLayoutParams(layoutParams);
        }
    }

    private void setScreenOn(){
        Window win = m_dlg.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Alpha is applied only when it is below 1, so the default 1 leaves the window's own value
        // untouched.
        if (getAlpha() < 1.0F) {
            params.alpha = getAlpha();
        }
        // 未设置手势锁时,在锁屏上显示、解除锁屏并点亮屏幕
        if (!PatternLockUtils.get().savedPatternExists()) {
            params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        }
        // Clears translucent bars and lays content out behind the status and navigation bars; the
        // system-bar-background flag is needed for the transparent navigation bar colour set on
        // API 21 and later.
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.setNavigationBarColor(Color.TRANSPARENT);
        }
        // The edited params are written back here, so alpha and the lock-screen flags only take
        // effect at this point.
        win.setAttributes(params);
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Replaces the default positive handler: clk runs first, then dismiss(); any exception from
     * either, including a null clk, is logged and the window is closed through dismissDlg instead.
     */
    public void setOnClickListenerPositiveBtn(View.OnClickListener clk) {
        m_clkListenerPositive = clk;

        View btnPositive = m_vAlertDialog.findViewById(R.id.ivPositive);
        if (null != btnPositive) {
            btnPositive.setOnClickListener((view)->{
                VdsAgent.lambdaOnClick(view);
                try {
                    clk.onClick(view);
                    dismiss();
                } catch (Exception e) {
                    Logger.log(e);
                    dismissDlg();
                }

            });
        }
    }

    public void setOnClickListenerNegativeBtn(View.OnClickListener clk) {
        m_clkListenerNegative = clk;

        View btnNegative = m_vAlertDialog.findViewById(R.id.ivNegative);
        if (null != btnNegative) {
            btnNegative.setOnClickListener((view)->{
                VdsAgent.lambdaOnClick(view);
                try {
                    clk.onClick(view);
                    dismiss();
                } catch (Exception e) {
                    Logger.log(e);
                    dismissDlg();
                }

            });
        }
    }

    public void setMessage(Spanned message) {
        // Requires the layout to contain tvMessage, since there is no null check here as there is
        // for the buttons.
        TextView message_text = (TextView) m_vAlertDialog.findViewById(R.id.tvMessage);
        message_text.setText(message);
    }

    public void setMessage(String message) {
        TextView message_text = (TextView) m_vAlertDialog.findViewById(R.id.tvMessage);
        message_text.setText(message);
    }

    public void setMessage(String message, int color) {
        TextView message_text = (TextView) m_vAlertDialog.findViewById(R.id.tvMessage);
        message_text.setTextColor(color);
        message_text.setText(message);
    }

    public void setName(String name) {
        this.name = name;
        tvName.setText(name);
    }


    /**
     * Starts a blurred load (radius 40, 10% thumbnail first, current default background as
     * placeholder) into ivBg and shows the given bell immediately without waiting for it, then
     * marks the full-screen vibration dialog as showing.
     */
    public void setPortrait(String url,final AlertDialogForBell bell,boolean bIsAppOnForeground,Activity activity) {
        Glide.with(m_context).
            load(url).
                placeholder(HomePageRandomBgUtil.getCurrentDefaultBg()).
            bitmapTransform(new BlurTransformation(m_context, 40)).
                thumbnail(0.1f).
                into(ivBg);
        bell.show(activity, bIsAppOnForeground);
        VibrationController.getInstance().setM_bIsVibrateFullScreenDialogueShowing(true);
    }

    protected View getAlertDialogView() {
        LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent; the dialog built in create() becomes its container.
        return inflater.inflate(getAlertDialogViewRes(), null);
    }

    // 获取alertdialog的视图
    protected int getAlertDialogViewRes() {
        return R.layout.alertdialog_bell_okcancel;
    }

    public void show(Activity activityForBack, boolean bIsAppOnForeground) {
        // Nothing happens when the activity is finished or m_dlg was cleared by an earlier
        // failure.
        if (m_dlg != null && !Utils.isActivityFinished(activityForBack)) {
            m_ActivityForBack = activityForBack;
            m_bIsAppOnForeground = bIsAppOnForeground;
            try {
                m_dlg.show();
                VdsAgent.showDialog(m_dlg);
                // Runs only after the dialog is shown, and the portrait is made visible last.
                CommonFunc.sendMediaButton(m_context);
                ivPortrait.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(ivPortrait, View.VISIBLE);
            } catch (Exception e) {
                // Clearing m_dlg makes isShowing return false and the null-checked setters do
                // nothing afterwards.
                m_dlg = null;
                Logger.log(e);
            }
        }
    }

    public void dismiss() {
        // With a ripple view its timer and animation are stopped; otherwise vibration and sound
        // are stopped directly. Either way the window stays open.
        if (drawRippleView != null) {
            drawRippleView.cancelDurationTask();
            drawRippleView.stop();
        } else {
            VibrationController.getInstance().stopVibrate();
            VibrationController.getInstance().stopPlaySound();
        }
        VibrationController.getInstance().setM_bIsVibrateFullScreenDialogueShowing(false);
    }

    public boolean isShowing() {
        return m_dlg != null && m_dlg.isShowing();
    }

    /**
     * Closes the window and then clears the static instance, even when this object is not the one
     * it points to.
     */
    public void dismissDlg() {
        if (m_dlg != null) {
            try {
                m_dlg.dismiss();
            } catch (Exception e) {
                // If closing the window throws, vibration and sound are still stopped here.
                VibrationController.getInstance().stopVibrateAndSound();
                Logger.log(e);
            }
        }
        release();
    }

    @Override
    public void onStopDrawRipple(boolean bMoveToBackgroundAndKeepMessageBoxShowing) {
        stopDrawRipple();
        dismissDlg();
        if (bMoveToBackgroundAndKeepMessageBoxShowing) {

            VibrationController.getInstance().moveActivityToBack(m_ActivityForBack, m_bIsAppOnForeground);
        }
        CommonFunc.lockScreen();
    }

    private void stopDrawRipple(){

    }
}
