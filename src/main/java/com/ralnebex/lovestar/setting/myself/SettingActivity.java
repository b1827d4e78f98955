/*
 * Builds the settings screen in code by adding rows, spacers and an exit button into
 * rootContainer, with the chat row added only when MeFacade has a bound user. It registers on the
 * event bus once the views exist. A UserBoundEvent tears the rows down and rebuilds them with or
 * without the chat row. An UpdateSettingRedPointEvent, like each onResume, recomputes the red
 * dots: the flags are computed on the IO queue into two package-private fields and applied on the
 * UI thread by RedDotRefreshRunnable. Row taps reach itemOnClick through ItemClickListener, while
 * the exit button leads through a confirmation dialog to a logout request whose reply is handled
 * on the UI thread.
 */
package com.ralnebex.lovestar.setting.myself;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.audio.controller.AudioBallViewController;
import com.ralnebex.lovestar.dialog.SpotsDialog;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.mainview.UpdateSettingRedPointEvent;
import com.ralnebex.lovestar.setting.myself.aboutme.AboutMeActivity;
import com.ralnebex.lovestar.setting.myself.event.UserBoundEvent;
import com.ralnebex.lovestar.setting.myself.help.WebLoadActivity;
import com.ralnebex.lovestar.setting.myself.msgsetting.NotificationSettingActivity;
import com.ralnebex.lovestar.setting.myself.privacysecurit.PrivacySecurityActivity;
import com.ralnebex.lovestar.setting.myself.utils.SelfStartRedDotShowUtils;
import com.ralnebex.lovestar.setting.myself.utils.UserAboutUrlUtils;
import com.ralnebex.lovestar.setting.row.ItemAction;
import com.ralnebex.lovestar.setting.row.callback.ItemClickListener;
import com.ralnebex.lovestar.utils.AppStoreUtils;
import com.ralnebex.lovestar.utils.ApplicationStatusManager;
import com.ralnebex.lovestar.utils.Logout;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.VersionControl;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.SettingItem;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;
import com.ralnebex.lovestar.widget.popwindow.AttentionPopupWindow;

import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends ShanLiaoActivityWithBack implements ItemClickListener {

    private LinearLayout rootContainer;                                //总容器
    private SettingItem chatSettingRow;                                //聊天设置
    private SettingItem notifySettingRow;                              //消息提醒
    private SettingItem privacyRow;                                    //个人隐私
    private SettingItem attentionRow;                                  //关注我们
    private SettingItem evaluateRow;                                   //给我们评价
    private SettingItem userHelpRow;                                   //用户帮助
    private SettingItem aboutApp;                                      //关于应用
    private TextView tvExit;                           //退出账号
    private View space_1;
    private View space_2;
    private View space_3;
    private AttentionPopupWindow attentionPopupWindow;

    /**
     * Written on the IO queue by setRedDotRowValue and read on the UI thread by
     * RedDotRefreshRunnable, which is why they are package-private rather than private.
     */
    boolean isNeedShowSelfStartRedDot;                                 //开机自启动红点
    boolean isNeedShowAppUpdateRedDot;                                 //版本更新红点


    @Override
    protected String getTitleString() {
        return getString(R.string.menu_settings);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        // Registered after initView so the event handlers always find rootContainer and the rows
        // in place; paired with the unregister in onDestroy.
        EventBusCreator.get().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Red dots are recomputed every time the screen returns to the front, not only at
        // creation.
        setRedDotRowValue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once unregistered, the bus no longer delivers events that would touch this destroyed
        // activity's views.
        EventBusCreator.get().unregister(this);
    }

    @Subscribe
    public void handle(UserBoundEvent event) {
        if (event == null) {
            return;
        }
        // Both branches first remove every child through the old field references, because
        // createRowByBoundValue replaces the row fields and the old rows could not be reached
        // afterwards. The spacers and the exit view are reused, and removing them first avoids
        // adding a view that still has a parent, which addView rejects. The bound branch then
        // re-adds the chat row and the unbound one leaves it out, both keeping the order used in
        // initRootViewSubView.
        if (event.isBound()) {
            //已绑定
            rootContainer.removeView(chatSettingRow);
            rootContainer.removeView(notifySettingRow);
            rootContainer.removeView(privacyRow);
            rootContainer.removeView(space_1);
            rootContainer.removeView(attentionRow);
            rootContainer.removeView(evaluateRow);
            rootContainer.removeView(space_2);
            rootContainer.removeView(userHelpRow);
            rootContainer.removeView(aboutApp);
            rootContainer.removeView(space_3);
            rootContainer.removeView(tvExit);

            createRowByBoundValue(true);

            rootContainer.addView(chatSettingRow);
            rootContainer.addView(notifySettingRow);
            rootContainer.addView(privacyRow);
            rootContainer.addView(space_1);
            rootContainer.addView(attentionRow);
            rootContainer.addView(evaluateRow);
            rootContainer.addView(space_2);
            rootContainer.addView(userHelpRow);
            rootContainer.addView(aboutApp);
            rootContainer.addView(space_3);
            rootContainer.addView(tvExit);
        } else {
            //未绑定
            rootContainer.removeView(chatSettingRow);
            rootContainer.removeView(notifySettingRow);
            rootContainer.removeView(privacyRow);
            rootContainer.removeView(space_1);
            rootContainer.removeView(attentionRow);
            rootContainer.removeView(evaluateRow);
            rootContainer.removeView(space_2);
            rootContainer.removeView(userHelpRow);
            rootContainer.removeView(aboutApp);
            rootContainer.removeView(space_3);
            rootContainer.removeView(tvExit);

            createRowByBoundValue(false);

            rootContainer.addView(notifySettingRow);
            rootContainer.addView(privacyRow);
            rootContainer.addView(space_1);
            rootContainer.addView(attentionRow);
            rootContainer.addView(evaluateRow);
            rootContainer.addView(space_2);
            rootContainer.addView(userHelpRow);
            rootContainer.addView(aboutApp);
            rootContainer.addView(space_3);
            rootContainer.addView(tvExit);
        }
    }

    @Subscribe
    public void handle(UpdateSettingRedPointEvent event) {
        // With greenrobot EventBus, a @Subscribe method without a thread mode runs on the thread
        // that posted the event, so the refresh is moved onto the UI handler inside a UiRunnable
        // tied to this activity.
        UiHandlers.post(new UiRunnable(this) {
            @Override
            public void run() {
                if (event != null) {
                    setRedDotRowValue();
                }
            }
        });
    }

    /**
     * 初始化相关view
     */
    private void initView() {
        rootContainer = findViewById(R.id.llSetMenuRootContainer);
        initRootViewSubView();
    }

    private void initRootViewSubView() {

        // The three 10 dp spacers and the exit button are created once here and reused across
        // rebuilds; only the SettingItem rows are recreated.
        space_1 = new View(this);
        space_1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(10)));

        space_2 = new View(this);
        space_2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(10)));

        space_3 = new View(this);
        space_3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(10)));

        tvExit = new TextView(this);
        // The exit button is a plain white 44 dp TextView rather than a SettingItem, so it has no
        // ItemAction and its tap goes straight to onExitLogin.
        tvExit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(44)));
        tvExit.setBackgroundColor(Color.WHITE);
        tvExit.setTextColor(Color.parseColor("#696063"));
        tvExit.setGravity(Gravity.CENTER);
        tvExit.setTextSize(15f);
        tvExit.setText(R.string.activity_myself_check_quit_account_title);
        tvExit.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onExitLogin();
        });

        // Bound state is read once from MeFacade here; later changes reach this screen only
        // through UserBoundEvent.
        boolean isBound = (MeFacade.INSTANCE.getBoundUser() != null);

        createRowByBoundValue(isBound);

        // Child order is the on-screen order, and the handle(UserBoundEvent) branches repeat this
        // same sequence.
        if (isBound) {
            rootContainer.addView(chatSettingRow);
        }
        rootContainer.addView(notifySettingRow);
        rootContainer.addView(privacyRow);
        rootContainer.addView(space_1);
        rootContainer.addView(attentionRow);
        rootContainer.addView(evaluateRow);
        rootContainer.addView(space_2);
        rootContainer.addView(userHelpRow);
        rootContainer.addView(aboutApp);
        rootContainer.addView(space_3);
        rootContainer.addView(tvExit);
    }

    private void createRowByBoundValue(boolean isBound) {
        // Creates new instances of all seven rows on every call, each with this activity as its
        // listener so that taps reach itemOnClick with the row's ItemAction.
        chatSettingRow = new SettingItem(this, R.drawable.setting_chatsetting, getString(R.string.chat_setting_title), true, false, ItemAction.CHAT_SETTING, this);
        notifySettingRow = new SettingItem(this, R.drawable.setting_notice, getString(R.string.notification_setting_title), true, false, ItemAction.NOTIFY_SETTING, this);
        aboutApp = new SettingItem(this, R.drawable.setting_about, getString(R.string.myself_setting_about_app), false, false, ItemAction.ABOUT, this);
        if (isBound) {
            privacyRow = new SettingItem(this, R.drawable.setting_safe, getString(R.string.privacy_security_title_temp), false, false, ItemAction.PRIVACY_SECURITY, this);
            userHelpRow = new SettingItem(this, R.drawable.setting_help, getString(R.string.user_help), true, false, ItemAction.HELP, this);
        } else {
            privacyRow = new SettingItem(this, R.drawable.setting_safe, getString(R.string.privacy_security_title_temp), false, false, ItemAction.PRIVACY_SECURITY, this);
            userHelpRow = new SettingItem(this, R.drawable.setting_help, getString(R.string.user_help), true, false, ItemAction.HELP, this);
        }
        attentionRow = new SettingItem(this, R.drawable.setting_attention, getString(R.string.attention_setting), true, false, ItemAction.ATTENTION, this);
        evaluateRow = new SettingItem(this, R.drawable.setting_evaluate, getString(R.string.evaluate_setting), false, false, ItemAction.EVALUATE, this);
    }

    private LinearLayout.LayoutParams getLastRowLayoutParams() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.bottom_row_space));
        return params;
    }

    private void setRedDotRowValue() {
        // Both checks run off the UI thread, and the runnable is posted only after both flags are
        // set, so it applies them as a pair.
        IOController.get().queueExecutTask(() -> {

            isNeedShowSelfStartRedDot = SelfStartRedDotShowUtils.isNeedShowRedDot();
            isNeedShowAppUpdateRedDot = VersionControl.get().isNeedUpdate();

            UiHandlers.post(new RedDotRefreshRunnable (SettingActivity.this, SettingActivity.this));
        });
    }

    /**
     * 设置消息提醒行的开机自启动红点是否可见
     */
    final void setSelfStartTipsViewVisible(boolean isNeedShowSelfStartRedDot) {
        if (notifySettingRow != null) {
            notifySettingRow.setRedPointVisible(isNeedShowSelfStartRedDot);
        }
    }

    /**
     * 设置关于应用行的版本更新红点是否可见
     */
    final void setVersionUpdateTipsViewVisible(boolean isNeedShowAppUpdateRedDot) {
        if (aboutApp != null) {
            aboutApp.setRedPointVisible(isNeedShowAppUpdateRedDot);
        }
    }

    @Override
    public void itemOnClick(ItemAction action, View view) {
        Intent intent = null;
        // NOTIFY_SETTING, PRIVACY_SECURITY and ABOUT only choose an Activity and share the
        // gotoActivity call below; ATTENTION, EVALUATE and HELP act directly and leave intent
        // null, so nothing more is launched.
        switch (action) {
            case CHAT_SETTING:
                break;
            case NOTIFY_SETTING:
                intent = new Intent(this, NotificationSettingActivity.class);
                break;
            case PRIVACY_SECURITY:
                intent = new Intent(this, PrivacySecurityActivity.class);
                break;
            case ATTENTION:
                gotoAttention();
                break;
            case EVALUATE:
                gotoEvaluate();
                break;
            case HELP:
                WebLoadActivity.launch(this, getString(R.string.user_help), UserAboutUrlUtils.getUserHelpUrl());
                break;
            case ABOUT:
                intent = new Intent(this, AboutMeActivity.class);
                break;
            default:
        }

        if (intent != null) {
            gotoActivity(intent);
        }
    }

    //退出登录
    private void onExitLogin() {
        // Asks for confirmation before logging out; the title reuses the exit button's text and
        // the positive button reads quit.
        ShanLiaoAlertDialogOKCancelWithTitle alertDialogOKCancelWithTitle = new ShanLiaoAlertDialogOKCancelWithTitle(this);
        alertDialogOKCancelWithTitle.setTitle(getString(R.string.activity_myself_check_quit_account_title));
        alertDialogOKCancelWithTitle.setMessageRes(R.string.logout_tips_msg);
        alertDialogOKCancelWithTitle.getPositiveButton().setText(R.string.quit);
        alertDialogOKCancelWithTitle.getNegativeButton().setTextColor(Color.parseColor("#666666"));
        // Only the positive button acts: it stops any audio playing through
        // AudioBallViewController before starting the logout request.
        alertDialogOKCancelWithTitle.setOnClickPositiveButtonListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AudioBallViewController.get().stopAudio();
            logout();
        });
        alertDialogOKCancelWithTitle.show();
    }

    /**
     * 跳转给我们评价
     */
    private void gotoEvaluate() {
        AppStoreUtils.gotoAppEvaluate(this);
    }

    /**
     * 跳转关注我们
     */
    private void gotoAttention() {
        // The popup is created on first use, and later taps show the same instance again.
        if (attentionPopupWindow == null) {
            attentionPopupWindow = new AttentionPopupWindow(this);
        }
        attentionPopupWindow.show();
    }


    /**
     * 退出登录请求
     */
    private void logout() {
        // A progress dialog covers the request, which is queued on the IO controller; its reply is
        // posted back to the UI thread.
        SpotsDialog.Show(this);

        IOController.get().queueExecuteJavaBehindTask(() -> {
            MiscFacade.INSTANCE.sendLogoutRequest(data -> UiHandlers.post(() -> {
                // If the activity has finished by the time the reply arrives, the handler returns
                // before touching the progress dialog or showing a toast.
                if (SettingActivity.this.isActivityFinished()) {
                    return;
                }
                SpotsDialog.Hide();
                // On success the session is ended through Logout and the app is marked offline; on
                // failure only the exit_failer toast is shown.
                if (data.isOperationSuccessful()) {
                    Logout.logout();
                    ApplicationStatusManager.getIns().setOffLine();
                } else {
                    ToastUtil.show(SettingActivity.this, SettingActivity.this.getString(R.string.exit_failer));
                }
            }));
        });
    }

}
