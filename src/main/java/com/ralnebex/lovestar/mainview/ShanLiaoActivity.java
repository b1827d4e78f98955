/*
 * Abstract base activity that wraps each subclass layout inside a shared base layout holding a
 * navigation bar, a content frame and a snackbar host, and ties app-wide services to the activity
 * lifecycle. onCreate builds the base layout and then fills in the view fields; the setContentView
 * overrides and the navigation-bar helpers depend on those fields. onResume registers five local
 * broadcast receivers and, in default mode, the message listener; onPause unregisters them, so
 * both are active only while the activity is in front. Registered ViewPresenter objects are told
 * of load, appear, disappear and unload events from the matching lifecycle callbacks. Broadcasts
 * and app events can open vibration, logout, red-packet and diversion UI.
 */
package com.ralnebex.lovestar.mainview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.Env;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.model.VibrateModel;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.lanvevo.android.utils.Utils;
import com.lanvevo.core.ViewPresenter;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.common.event.listener.def.SystemEventListener;
import com.ralnebex.inno.lovestar.client.common.event.listener.empty.EmptySystemEventListener;
import com.ralnebex.inno.lovestar.client.common.event.manager.SystemEventManager;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.calendar.CalendarRemindHandler;
import com.ralnebex.lovestar.chat.audio.KeepScreenOnManager;
import com.ralnebex.lovestar.chat.shake.VibrationController;
import com.ralnebex.lovestar.dialog.DefaultAlertDialog;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.mainview.swipeback.BaseActivity;
import com.ralnebex.lovestar.messagelistener.MessageListenerRegister;
import com.ralnebex.lovestar.setting.crop.CropPhotoUtils;
import com.ralnebex.lovestar.setting.diversion.DiversionConfig;
import com.ralnebex.lovestar.setting.diversion.OkCancelDialogDiversion;
import com.ralnebex.lovestar.setting.myself.privacysecurit.gesturelock.PatternLockUtils;
import com.ralnebex.lovestar.unlock.GestureLockDisplayHelper;
import com.ralnebex.lovestar.unlock.pendingreq.PendingReqHelper;
import com.ralnebex.lovestar.unlock.pendingreq.impl.VibrationPending;
import com.ralnebex.lovestar.utils.ApplicationUtil;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.Logout;
import com.ralnebex.lovestar.utils.StaticUtils;
import com.ralnebex.lovestar.utils.TakePhotoUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.statistics.StatisticsUtils;
import com.ralnebex.lovestar.widget.NavigationBarButton;
import com.ralnebex.lovestar.widget.ResizeRelativeLayout;

import im.chaoxin.chat.audio.AudioManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Activity基类
 * 1.包含ContentView/NavigationBar两部分
 * 2.自动进行Activity跳转动画
 * 3.实现滑动退出Activity
 */
public abstract class ShanLiaoActivity extends BaseActivity {

    /**
     * Extra key under which gotoActivity(Class, Bundle) nests the caller's bundle, so the target
     * reads it back with getBundleExtra on this key.
     */
    public static final String BUNDLEKEY = "MAINBUNDLEKEY";
    public static boolean isMyselfOnline = true;
    /**
     * Activity协议处理
     */
    private final MessageListenerRegister listenerRegister = new MessageListenerRegister();
    /**
     * Presenters receive lifecycle callbacks from this activity; they are added by
     * registerPresenters and removed by identity in removePresenter.
     */
    private Collection<ViewPresenter> presenters = new ArrayList<>();
    /**
     * 标题栏
     */
    private NavigationBar navigationBar;
    protected RelativeLayout rlNavigationBar;//包括标题栏
    protected FrameLayout flNavigationBar;
    protected LayoutInflater layoutInflater;
    protected float density;
    protected FrameLayout contentView;
    private CoordinatorLayout snackBarRoot;
    protected ResizeRelativeLayout m_root;
    private SystemEventListener systemEventListener = new ShanliaoSystemEventListener();
    /**
     * Read once in onCreate to pick the navigation bar class, so it must be set before onCreate
     * runs for the choice to take effect.
     */
    private boolean useTextButton = false;
    /**
     * Set to true near the end of onCreate; until then removePresenter does nothing and
     * registerPresenters holds back viewDidLoad, which onCreate then sends to the whole list.
     */
    private boolean created = false;
    /**
     * Cached by the first successful reflective lookup, so later saves call the method directly
     * without searching the class hierarchy again.
     */
    private Method noteStateNotSavedMethod;
    private Object fragmentMgr;
    /**
     * Simple class names that end the upward search for the class declaring the fragment manager
     * field.
     */
    private String[] activityClassName = {"Activity", "FragmentActivity"};
    private OkCancelDialogDiversion diversionDialog;
    /**
     * Keyed by the future's hashCode, so a later future with the same hash code replaces the
     * object stored for an earlier one.
     */
    protected Map<Integer, Object> javabehindTasks = new HashMap<>();
    private CalendarRemindHandler calendarRemindHandler;

    /**
     * A null future stores nothing; otherwise obj can later be found again by
     * getJavaBehindTaskObject from a response that carries the same future.
     */
    public void addJavabehindTaskWithObject(CancellableFuture cancellableFuture, Object obj) {
        if ((cancellableFuture == null)) {
            return;
        }

        javabehindTasks.put(cancellableFuture.hashCode(), obj);
    }

    protected String currentSkinTag = "";
    private BroadcastReceiver appValidateDangerHintMessageReceived = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands the event to the analytics agent; this receiver takes no other action.
            VdsAgent.onBroadcastReceiver(this, context, intent);
        }

    };
    public BroadcastReceiver anniversaryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
        }
    };
    public BroadcastReceiver redPacketReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // The red-packet broadcast is passed to the overridable hook, which does nothing in
            // this class.
            receiveRedPacket();
        }

    };
    protected boolean isDefaultDataListenerMode = true;
    /**
     * 接收到自定义的信息去展现震动对话框或登出提示
     */
    private BroadcastReceiver shanliaoMessageReceived = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // A missing extra reads as 0, which falls to the default branch and is ignored.
            int type = intent.getIntExtra("INTENT_KEY_INT", 0);
            switch (type) {
                // Both type values are handled the same way: the preference extra is decoded as a
                // vibration model.
                case 2:
                case 59392:
                    VibrateModel vibrateModel = VibrateModel.decodeFromJson(intent.getStringExtra("CHAT_PREFERENCE_VIBRATION_KEY"));
                    if (vibrateModel != null) {
                        // Marks the intent once a model was decoded, before the dialog is shown; a
                        // null model leaves the intent unchanged and shows nothing.
                        intent.putExtra("liaoAbortBroadcast", true);
                        showVibrateDialogue(vibrateModel);
                    }
                    break;
                case 9:
                    long time = System.currentTimeMillis();
                    // Throttles the auth-error dialog to once per 30 000 ms: with the last dialog
                    // at t, a broadcast at t+10 000 returns early and one at t+31 000 shows it
                    // again. The field starts at 0, so the first broadcast always passes.
                    if (time - lastShowAuthErrorTime < 30 * 1000) {
                        return;
                    }
                    lastShowAuthErrorTime = time;
                    showLogoutDialog();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Time in milliseconds of the last auth-error dialog opened from a broadcast; it is not
     * updated when onResume opens the dialog.
     */
    private long lastShowAuthErrorTime;

    public FrameLayout getFlNavigationBar() {
        return flNavigationBar;
    }

    /**
     * Looks up the object stored by addJavabehindTaskWithObject using the hashCode of the packet's
     * future; returns null when the packet, its future or the map entry is missing.
     */
    public Object getJavaBehindTaskObject(HttpInboundPacketData data) {
        if ((data == null)) {
            return null;
        }
        CancellableFuture cancellableFuture = data.getCancellableFuture();
        if ((cancellableFuture == null)) {
            return null;
        }
        return javabehindTasks.get(cancellableFuture.hashCode());
    }

    public RelativeLayout getRlNavigationBar() {
        return rlNavigationBar;
    }

    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    public ResizeRelativeLayout getRoot() {
        return m_root;
    }

    /**
     * 红包入口处理
     */
    public void receiveRedPacket() {
        //子Activity可能做特殊处理
    }

    /*进入下一个ACTIVITy*/
    public void gotoActivity(Class<?> clsActivity, Bundle bundle) {
        // No pending transition is set here, unlike gotoActivity(Intent), so the system default
        // animation is used.
        Intent intent = new Intent(this, clsActivity);
        if (bundle != null) {
            intent.putExtra(BUNDLEKEY, bundle);
        }
        ShanLiaoActivity.this.startActivity(intent);
    }

    /*进入下一个ACTIVITy*/
    public void gotoActivity(Class<?> clsActivity) {
        Intent intent = new Intent(this, clsActivity);
        ShanLiaoActivity.this.startActivity(intent);
    }

    public void gotoActivity(Intent intent) {
        // API 21 and above get the fade pair, lower levels get the slide pair;
        // overridePendingTransition must follow startActivity to apply to that launch.
        if (isSupprotSceneTransitionAnimation()) {
            ShanLiaoActivity.this.startActivity(intent);
            ShanLiaoActivity.this.overridePendingTransition(R.anim.fade, R.anim.my_alpha_action);
        } else {
            ShanLiaoActivity.this.startActivity(intent);
            ShanLiaoActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public void gotoActivityForResult(Intent intent, int requestCode) {
        // Starts first and then sets the transition, with the same API-level choice as
        // gotoActivity(Intent).
        startActivityForResult(intent, requestCode);
        if (isSupprotSceneTransitionAnimation()) {
            ShanLiaoActivity.this.overridePendingTransition(R.anim.fade, R.anim.my_alpha_action);
        } else {
            ShanLiaoActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /*结束本ACTIVITY*/
    public void finishActivity() {
        // Below API 21 the activity closes with the system default exit animation.
        if (this.isSupprotSceneTransitionAnimation()) {
            this.finish();
            this.overridePendingTransition(R.anim.fade, R.anim.my_alpha_action);
        } else {
            this.finish();
        }
    }

    public void setContentViewFullScreenMode(boolean mode) {
        //全屏模式
        if (mode) {
            // With no BELOW rule the content fills the whole parent, taking the space of the
            // hidden bar; the parameters are RelativeLayout parameters, so contentView's parent is
            // expected to be a RelativeLayout.
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(params);
            rlNavigationBar.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rlNavigationBar, View.GONE);
        } else {
            rlNavigationBar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rlNavigationBar, View.VISIBLE);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);//内容view位于标题栏下方
            // Restores the rule that places the content directly under the navigation bar
            // container.
            params.addRule(RelativeLayout.BELOW, rlNavigationBar.getId());
            contentView.setLayoutParams(params);
        }
    }

    public void setDefaultDataListenerMode(boolean isDefaultDataListenerMode) {
        this.isDefaultDataListenerMode = isDefaultDataListenerMode;
    }

    public final void setLeftMenu(NavigationBarButton leftNBB) {
        // These delegates use navigationBar, which exists only after onCreate, so calling them
        // earlier fails on a null bar.
        getNavigationBar().setLeftMenu(leftNBB);
    }

    public final void setRightMenu(NavigationBarButton rightNBB) {
        getNavigationBar().setRightMenu(rightNBB);
    }

    public final void setShanliaoTitle(String title) {
        getNavigationBar().setShanliaoTitle(title);
    }

    public final void setShanliaoTitle(SpannableStringBuilder title) {
        getNavigationBar().setShanliaoTitle(title);
    }

    public final void setShanliaoTitle(Spanned title) {
        getNavigationBar().setShanliaoTitle(title);
    }

    public final void setShanliaoTitle(int resId) {
        getNavigationBar().setShanliaoTitle(resId);
    }

    public final void setShanliaoTitle(String title, int imageId, View.OnClickListener listener) {
        getNavigationBar().setShanliaoTitle(title, imageId, listener);
    }

    public final void setShanliaoTileHaveLeftIcon(String title, int leftDrawableRes, View.OnClickListener listener) {
        getNavigationBar().setShanliaoTitleHaveLeftIcon(title, leftDrawableRes, listener);
    }

    public final void setShanliaoTitle(String title, View.OnClickListener listener) {
        getNavigationBar().setShanliaoTitle(title, listener);
    }

    public final void setShanliaoTitle(NavigationBarButton middleBarButton) {
        getNavigationBar().setCenterMenu(middleBarButton);
    }

    protected void useTextButton(boolean userTextButton) {
        this.useTextButton = userTextButton;
        // Before onCreate only the flag is stored; after it the existing bar is made visible but
        // not swapped for the text-button class.
        if (navigationBar == null) {
            return;
        }
        navigationBar.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(navigationBar, View.VISIBLE);
    }

    /**
     * 上下文
     */
    public Context getContext() {
        return this;
    }

    /**
     * 设置主题
     */
    protected void setThemeStyle() {
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard for the first child of the window content frame before the default
        // back handling finishes the activity.
        AvqUtils.context.hideSoftKeyBoard(getContentView());
        super.onBackPressed();
    }

    /**
     * 是否使用场景过渡跳转动画
     */
    protected boolean isSupprotSceneTransitionAnimation() {
        // LOLLIPOP is API 21; every transition choice in this class depends on this result.
        int currentapiVersion = Build.VERSION.SDK_INT;
        return currentapiVersion >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the message listener here even when default mode is off, so a listener a
        // subclass keeps across pauses is still released.
        unRegisterDataListener();
        for (ViewPresenter presenter : presenters) {
            presenter.viewDidUnload();
        }
        SystemEventManager.INSTANCE.unregister(systemEventListener);
        CropPhotoUtils.release();
        Activity activity = VibrationController.getInstance().getLaunchActivity();
        // Matches by local class name, so a vibration dialog opened from another instance of the
        // same activity class is also dismissed.
        if (activity != null && activity.getLocalClassName().equals(this.getLocalClassName())) {
            VibrationController.getInstance().dismiss();
        }
        if (LoadingProgressDialog.isShowing()) {
            LoadingProgressDialog.hide();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        IOController.get().onActivityPause(this);
        StatisticsUtils.get().onPause(this);
        // Unregisters what onResume registered, keeping the receivers active only while this
        // activity is resumed.
        unregisterReceiver();
        if (isDefaultDataListenerMode) {
            unRegisterDataListener();
        }
        for (ViewPresenter presenter : presenters) {
            presenter.viewDidDisappear();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs setThemeStyle on each start; onCreate also posts it once, so overrides should
        // tolerate repeated calls.
        setThemeStyle();
        for (ViewPresenter presenter : presenters) {
            // Presenters also get viewDidAppear in onResume, so they see it twice when the
            // activity starts and resumes.
            presenter.viewDidAppear();
        }
        GestureLockDisplayHelper.get().openGestureView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AudioManager.get().setContext(this);
        StatisticsUtils.get().onResume(this);
        checkScreenOn();
        // showLogoutDialog clears this flag first, so a pending logout opens the dialog on just
        // one resume.
        if (Env.isNeedLogout()) {
            showLogoutDialog();
        }
        TakePhotoUtils.setPhotoContext(this);
        registerReceiver();
        if (isDefaultDataListenerMode) {
            registerDataListener();
        }
        IOController.get().onActivityResume(this);
        for (ViewPresenter presenter : presenters) {
            presenter.viewDidAppear();
        }
        ApplicationUtil.getInstance().setCurrentActivity(this);
        checkShowGetAnnualRewardShareDialog();
        // calendarRemindHandler is created at the end of onCreate, so this and registerReceiver
        // rely on onCreate having run first.
        calendarRemindHandler.showRemind();
        checkShowDiversion();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StaticUtils.MainTabIsCreated = true;
        // Registered before super.onCreate so the listener exists as soon as the activity does;
        // onPause and onResume then toggle it in default mode.
        registerDataListener();
        register();
        // Window features must be requested before any content is added, so this runs before
        // setContentView below.
        setRequestWIndowFeature();
        setStatusBarTranslucent();
        // Theme is applied before super.onCreate so the window is built with it.
        setTheme(R.style.AppThemMD);
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
        // Uses the superclass method so the base layout becomes the window content; this class's
        // overrides instead add views into contentView found just below.
        super.setContentView(getBaseContentLayout());
        m_root = (ResizeRelativeLayout) findViewById(R.id.root);
        contentView = (FrameLayout) findViewById(R.id.shanliaoContent);
        flNavigationBar = findViewById(R.id.flNavigationBar);
        if (useTextButton) {
            navigationBar = new NavigationBar_TextButton(getContext());
        } else {
            navigationBar = new NavigationBar(getContext());
        }

        // The bar height is 48 dip converted to pixels and fills the container's width.
        flNavigationBar.addView(navigationBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(48)));
        rlNavigationBar = findViewById(R.id.rlNavigationBar);
        snackBarRoot = findViewById(R.id.snackBarRoot);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Flag is set before presenters get viewDidLoad, so presenters registered later get
        // viewDidLoad straight from registerPresenters.
        created = true;
        for (ViewPresenter presenter : presenters) {
            presenter.viewDidLoad();
        }

        // Posted so the theme style runs after onCreate returns, once the views are attached.
        UiHandlers.post(this::setThemeStyle);
        calendarRemindHandler = new CalendarRemindHandler(getContext());
    }

    protected void setRequestWIndowFeature(){
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 检测屏幕常亮开关
     */
    protected void checkScreenOn() {
        KeepScreenOnManager.get().checkOpenScreenOn(this);
    }

    protected int getBaseContentLayout() {
        return R.layout.activity_base;
    }

    protected void stopRecord() {
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so layout_ attributes on the root of the subclass layout are
        // ignored and FrameLayout defaults apply when it is added.
        View view = layoutInflater.inflate(layoutResID, null);
        contentView.addView(view);
    }

    protected View getContentView() {
        // Returns the first child of the window content frame, which is the base layout root
        // rather than the inner content frame; null if the frame is missing.
        View view = ShanLiaoActivity.this.findViewById(android.R.id.content);
        if (view != null) {
            return ((ViewGroup) view).getChildAt(0);
        } else {
            return null;
        }
    }

    @Override
    public void setContentView(View view) {
        contentView.addView(view);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        // The given layout parameters are discarded and the view is added to contentView as in the
        // single-argument form.
        setContentView(view);
    }

    protected void registerDataListener() {
        // Already registered means nothing to do, so repeated resume calls do not stack listeners.
        if (listenerRegister.isRegistered()) {
            return;
        }
        // Reuses the listener stored from an earlier registration; only the first time is
        // getDataListener called.
        if (listenerRegister.containsListener()) {
            listenerRegister.register();
        } else {
            listenerRegister.register(getDataListener());
        }
    }

    protected void removePresenter(ViewPresenter presenter) {
        // Removal is ignored before onCreate completes, so a presenter passed in earlier stays in
        // the list.
        if (!created) {
            return;
        }
        if (presenter == null) {
            return;
        }
        Iterator<?> iterator = presenters.iterator();
        while (iterator.hasNext()) {
            ViewPresenter next = (ViewPresenter) iterator.next();
            // Compared by reference, so only that exact instance is dropped; an equal but distinct
            // presenter is kept.
            if (next == presenter) {
                iterator.remove();
            }
        }
    }

    public void registerPresenters(Collection<ViewPresenter> presenters) {
        this.presenters.addAll(presenters);
        if (created) {
            // Iterates the parameter, not the field, so only the newly added presenters get
            // viewDidLoad when the activity already exists.
            for (ViewPresenter presenter : presenters) {
                presenter.viewDidLoad();
            }
        }
    }

    /**
     * 是否允许在该页面展示红包
     */
    protected boolean isAllowShowRedPacketWithCurrentPage() {
        return true;
    }

    protected void showLogoutDialog() {
        // Cleared before the dialog shows so onResume does not open it again.
        Env.setNeedLogout(false);
        String msg = UserDefaultUtils.loadAuthErrorAlertText();
        if (msg == null) {
            msg = getString(R.string.dialog_logout_pls_relogin);
        }
        // The stored text is used once: after this, later dialogs fall back to the default string
        // unless new text is saved.
        UserDefaultUtils.saveAuthErrorAlertText(null);
        DefaultAlertDialog.DefaultAlertDialogueCallback callback = new DefaultAlertDialog.DefaultAlertDialogueCallback() {

            @Override
            public void onClickConfirmButton(Object obj) {
                // Confirming logs out; cancelling leaves the session as is.
                Logout.logout();
            }

            @Override
            public void onClickCancelButton(Object obj) {
            }
        };
        DefaultAlertDialog.get().ShowTokenInvalid(callback, this, msg, this);
    }

    /**
     * 取消注册
     */
    protected void unRegisterDataListener() {
        listenerRegister.unregister();
    }

    private void checkHasChaoXinRecomandInfo() {
        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns early when the clipboard is empty; otherwise only the first item is read, as
        // plain text or as a URI.
        if (!cm.hasPrimaryClip()) {
            return;
        }
        boolean shouldClear = false;
        if (cm.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData cd = cm.getPrimaryClip();
            ClipData.Item item = cd.getItemAt(0);
            CharSequence content = item.getText();
            if (content != null) {
                shouldClear = dealContainStr(content.toString().trim());
            }
        } else if (cm.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_URILIST)) {
            ClipData cd = cm.getPrimaryClip();
            ClipData.Item item = cd.getItemAt(0);
            Uri uri = item.getUri();
            if (uri != null) {
                shouldClear = dealContainStr(uri.toString().trim());
            }
        }
        if (shouldClear) {
            // The clipboard is overwritten with an empty plain-text clip only when dealContainStr
            // reports a match.
            cm.setPrimaryClip(ClipData.newPlainText("text", ""));
        }
    }

    private boolean dealContainStr(String content) {
        // Null or empty content returns false before the stored invite link is read.
        if (Strings.isNullOrEmpty(content)) {
            return false;
        }
        String inviteLink = UserDefaultUtils.loadLastInitiativeGroupInviteLink();
        if (!Strings.isNullOrEmpty(inviteLink) && content.contains(inviteLink.trim())) {

        }
        return false;
    }

    protected MessageListener getDataListener() {
        // Subclasses override this to supply the listener that registerDataListener hands to the
        // register on first use; the base returns null.
        return null;
    }

    private void register() {
        SystemEventManager.INSTANCE.register(systemEventListener);
    }

    private void registerReceiver() {
        IntentFilter shanliaoAppIntentFilter = new IntentFilter("com.ralnebex.lovestarbankactivity.LOCATION_RECEIVE_MESSAGE");
        // Priority -50 places this receiver after higher-priority receivers of the same action.
        shanliaoAppIntentFilter.setPriority(-50);
        shanliaoAppIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        LiaoBroadcastManager.getInstance().registerReceiver(shanliaoMessageReceived,
                shanliaoAppIntentFilter);

        IntentFilter shanliaoAppIntentFilterAppValidate = new IntentFilter("com.ralnebex.lovestarbankappValidateDangerHintMessageReceived");
        LiaoBroadcastManager.getInstance().registerReceiver(appValidateDangerHintMessageReceived,
                shanliaoAppIntentFilterAppValidate);

        IntentFilter redPacketIntentFilter = new IntentFilter("com.ralnebex.lovestarbankaction_recv_red_packet");
        LiaoBroadcastManager.getInstance().registerReceiver(redPacketReceiver, redPacketIntentFilter);

        IntentFilter remindIntentFilter = new IntentFilter("com.ralnebex.lovestarbankaction_recv_remind");
        LiaoBroadcastManager.getInstance().registerReceiver(anniversaryReceiver, remindIntentFilter);

        IntentFilter diversionIntentFilter = new IntentFilter("com.ralnebex.lovestarbankaction_recv_diversion");
        LiaoBroadcastManager.getInstance().registerReceiver(diversionReceiver, diversionIntentFilter);

        // Called on each resume, paired with the unregister call in unregisterReceiver.
        calendarRemindHandler.registerRemindBroadcast();
    }

    private void showVibrateDialogue(VibrateModel vbModel) {
        VibrationPending pending = new VibrationPending(vbModel);
        // The vibration dialog opens only when the pending-request helper allows this request;
        // otherwise it is not shown.
        if (PendingReqHelper.get().isAllowShow(pending)) {
            VibrationController.getInstance().showVibrateFullScreenDialogue(this, vbModel);
        }
    }

    public BroadcastReceiver diversionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // A diversion broadcast takes the same path as onResume, so the dialog appears only
            // when config data is present.
            checkShowDiversion();
        }

    };

    private void unregisterReceiver() {
        LiaoBroadcastManager.getInstance().unregisterReceiver(shanliaoMessageReceived);
        LiaoBroadcastManager.getInstance().unregisterReceiver(appValidateDangerHintMessageReceived);
        LiaoBroadcastManager.getInstance().unregisterReceiver(redPacketReceiver);
        LiaoBroadcastManager.getInstance().unregisterReceiver(anniversaryReceiver);
        LiaoBroadcastManager.getInstance().unregisterReceiver(diversionReceiver);
        calendarRemindHandler.unRegisterRemindBroadcast();
    }

    public final Snackbar getLongSnackBar(String tips) {
        // White text on the snack-bar background color with the long duration.
        return getSnackBar(tips, R.color.white_color, R.color.snack_bar_bg, Snackbar.LENGTH_LONG);
    }


    private Snackbar getSnackBar(String tips, @ColorRes int textColor, @ColorRes int bg, int duration) {
        // snackBarRoot comes from the base layout, so this works only after onCreate.
        Snackbar snackbar = Snackbar.make(snackBarRoot, tips, duration);
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.snack_bar_action_btn));
        View snackBarView = snackbar.getView();
        snackBarView.setPadding(ViewUtils.dip2px(4), 0, 0, 0);
        ViewGroup.LayoutParams layoutParams = snackBarView.getLayoutParams();
        // The snackbar height is forced to the main tab height dimension rather than wrapping its
        // text.
        layoutParams.height = (int) getResources().getDimension(R.dimen.main_tab_height);
        snackBarView.setLayoutParams(layoutParams);
        // Color resource ids are positive, so passing 0 keeps the default background or text
        // styling.
        if (bg > 0) {
            snackBarView.setBackgroundColor(ContextCompat.getColor(this, bg));
        }
        if (textColor > 0) {
            TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(this, textColor));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            TextView actionText = (TextView) snackBarView.findViewById(R.id.snackbar_action);
            actionText.setPadding(ViewUtils.dip2px(0), ViewUtils.dip2px(4), ViewUtils.dip2px(0), ViewUtils.dip2px(4));
        }
        return snackbar;
    }

    /*
	 * 重置领取年度勋章分享弹窗的标记
	 */
    private void checkShowGetAnnualRewardShareDialog() {
        // One-shot flag: when set it is cleared and nothing else happens.
        if (!StaticUtils.showGetAnnualRewardShareDialog) {
            return;
        }
        StaticUtils.showGetAnnualRewardShareDialog = false;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the superclass saves state and, through reflection, resets the fragment
        // manager's saved-state flag, so fragment transactions after this point are not rejected
        // as state loss.
        invokeFragmentManagerNoteStateNotSaved();
    }

    private void invokeFragmentManagerNoteStateNotSaved() {
        try {
            // Fast path once the method and manager were cached by an earlier call.
            if (noteStateNotSavedMethod != null && fragmentMgr != null) {
                noteStateNotSavedMethod.invoke(fragmentMgr);
                return;
            }
            Class<?> clsCurrentActivity = this.getClass();
            // Starts at the direct superclass and climbs until the simple name is Activity or
            // FragmentActivity; reaching the top without a match throws on a null class, which the
            // catch below logs.
            do {
                clsCurrentActivity = clsCurrentActivity.getSuperclass();
            } while (!activityClassName[0].equals(clsCurrentActivity.getSimpleName())
                    && !activityClassName[1].equals(clsCurrentActivity.getSimpleName()));
            // prepareField keeps searching upward from the matched class for the field, so it may
            // be found in an ancestor.
            Field fieldFragmentManager = prepareField(clsCurrentActivity, "mFragments");
            if (fieldFragmentManager != null) {
                fragmentMgr = fieldFragmentManager.get(this);
                noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved");
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod.invoke(fragmentMgr);
                }
            }
        } catch (Exception e) {
            // Any reflection failure is logged and swallowed, so saving state goes on without the
            // reset.
            Logger.log(e.getMessage());
        }
    }

    private Field prepareField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        // Checks each class from clazz upward; the finally step moves to the superclass after a
        // miss, and after a hit too, though return has already ended the loop.
        while (clazz != null) {
            try {
                Field declaredField = clazz.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                return declaredField;

            } catch (Exception e) {
                Logger.log(e.getMessage());
            } finally {
                clazz = clazz.getSuperclass();
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new NoSuchFieldException();
    }

    /**
     * @param object         : 子类对象
     * @param methodName     : 父类中的方法名
     * @param parameterTypes : 父类中的方法参数类型
     * @return 父类中的方法对象
     */

    private Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method = null;

        // Walks from the object's class up to, but not including, Object, returning the first
        // declared match and logging each miss; null means no class declares it.
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        }

        return null;
    }

    /*
     * 判断Activity是否已经结束
     */
    public boolean isActivityFinished() {

        return Utils.isActivityFinished(this);

    }

    protected void setStatusBarTranslucent() {
    }

    protected void asyncExecuteTask(final Runnable runnable) {
        // Runs the runnable through the IO controller's queue rather than on the calling thread.
        IOController.get().queueExecuteJavaBehindTask(runnable);
    }

    protected void schedulerToUIThread(final Runnable runnable) {
        UiHandlers.post(new UiRunnable(this) {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    public void checkShowDiversion() {
        // Shows the diversion dialog only when config data exists; null data skips it.
        if (DiversionConfig.get().getData() != null) {
            showDiversion();
        }
    }

    private void showDiversion() {
        // The dialog is built on first use and reused on later calls for this activity.
        if (diversionDialog == null) {
            diversionDialog = new OkCancelDialogDiversion(this);
        }
        DiversionConfig.get().showDiversion(this, diversionDialog);
    }

    private class ShanliaoSystemEventListener extends EmptySystemEventListener {

        @Override
        public void onAppEnteredForeground() {
            //回到前台检测不区分页面
            if (PatternLockUtils.get().savedPatternExists()) {
                return;
            }
            checkHasChaoXinRecomandInfo();
        }

    }

}
