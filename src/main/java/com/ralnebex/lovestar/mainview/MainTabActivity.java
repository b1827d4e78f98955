/*
 * Hosts the app's five-tab main screen and routes launch and push intents into it. onCreate
 * registers event listeners and builds the tab host with one inflated indicator per tab, styled
 * from the current skin. It then reads the launch intent's extras and selects a tab. onNewIntent
 * repeats the extra handling and tab selection for intents delivered to the running instance. The
 * tab chosen comes from intentJumpTabSpec, which handleIntentExtraValue sets and jumpToTab falls
 * back from, so extras must be read before jumpToTab runs. Listeners and the IOController observer
 * registered during creation are removed again in onDestroy.
 */
package com.ralnebex.lovestar.mainview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.Env;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.model.CheckVersionResultModel;
import com.lanvevo.android.model.VibrateModel;
import com.lanvevo.android.utils.UiHandlers;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.article.SocketInboundRecommendArticlePacketData;
import com.ralnebex.inno.lovestar.client.core.model.network.NetworkEnvironment;
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbConfig;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyArticleEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.ArticleEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatActivity;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.chat.audio.KeepScreenOnManager;
import com.ralnebex.lovestar.chat.shake.VibrationController;
import com.ralnebex.lovestar.exception.ShanliaoUncaughtExceptionHandler;
import com.ralnebex.lovestar.homepage.HomepageActivity;
import com.ralnebex.lovestar.homepage.helper.RedirectInterceptorHelper;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.io.UpdateUnreadCountCallback;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.kiss.proxy.FingerKissOperationProxy;
import com.ralnebex.lovestar.login.event.DestroyLoginActivityFromBackStackEvent;
import com.ralnebex.lovestar.mainview.event.SwitchTabWhenBindSuccess;
import com.ralnebex.lovestar.mainview.helper.JumpTabHelper;
import com.ralnebex.lovestar.messagepush.LoveStarPushManager;
import com.ralnebex.lovestar.messagepush.handler.PushHandleController;
import com.ralnebex.lovestar.messagepush.handler.SpecialPushType;
import com.ralnebex.lovestar.messagepush.oppopush.OppoPushActionDispatcher;
import com.ralnebex.lovestar.modules.splash.AppValidate;
import com.ralnebex.lovestar.push.NotificationManager;
import com.ralnebex.lovestar.service.keeplive.SelfStartUpManager;
import com.ralnebex.lovestar.setting.myself.MeActivity;
import com.ralnebex.lovestar.setting.myself.aboutme.SpecialAccountsUtils;
import com.ralnebex.lovestar.setting.myself.help.WebLoadActivity;
import com.ralnebex.lovestar.setting.myself.privacysecurit.gesturelock.PatternLockUtils;
import com.ralnebex.lovestar.setting.myself.utils.UserAboutUrlUtils;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.unlock.event.TargetActivityCreatedEvent;
import com.ralnebex.lovestar.unlock.pendingreq.PendingReqHelper;
import com.ralnebex.lovestar.unlock.pendingreq.impl.VibrationPending;
import com.ralnebex.lovestar.utils.AudioController;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.PermissionRegister;
import com.ralnebex.lovestar.utils.StaticUtils;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.VersionControl;
import com.ralnebex.lovestar.utils.VideoConfig;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.emulator.CheckEmulatorController;
import com.ralnebex.lovestar.utils.statistics.StatisticsUtils;
import com.ralnebex.lovestar.widget.ShanliaoPointRelativeLayout;
import com.ralnebex.lovestar.widget.TabActivity;
import com.ralnebex.lovestar.widget.TabHost;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;

public class MainTabActivity extends TabActivity implements UpdateUnreadCountCallback, TabHost.TabHostChangeListener {
    /**
     * Tab tags in the order initTabHost adds the tabs: 0 home page, 1 chat, 2 the donut tab
     * (tagged "blank"), 3 find, 4 setting.
     */
    private static final String[] TAB_KEYS = {"love_kiss", "love_message", "blank", "love_find", "love_setting"};
    /**
     * Non-null only while registered on the event bus; registerEvent and removeEvent test it so
     * the proxy is registered at most once at a time.
     */
    private UserBindSuccessEventProxy userBindSuccessEventProxy;
    private TabHost tabHost;
    /**
     * Set true in onResume and false in onPause; it starts true, so the activity counts as
     * foreground before its first pause.
     */
    private boolean isForeground = true;
    /**
     * Handed to the settings red-dot controller as the last unread count when the setting tab is
     * clicked.
     */
    private int totalUnreadOfficialMsg;
    private long totalUnreadBoundUserMsg;
    private View homepageIndicator;
    private View chatIndicator;
    private View findIndicator;
    private View settingIndicator;
    /**
     * Red point inside the setting indicator, looked up in createSettingTabSpec and switched off
     * when that tab is clicked.
     */
    private ShanliaoPointRelativeLayout settingRedPoint;
    private LayoutInflater layoutInflater;
    /**
     * Built once on the first pending self-start prompt and reused by later onResume calls.
     */
    private ShanLiaoAlertDialogOKCancelWithTitle selfStartTipsDialog;
    private RedPointerListener mRedPointerListener;

    /**
     * Tab requested by the most recent intent; null or UNKNOWN makes jumpToTab choose a default
     * and store it here.
     */
    private JumpTabSpec intentJumpTabSpec;


    /**
     * Clickable view in the layout that switches to the Donut tab.
     */
    private View donutProxyIcon;
    /**
     * Indicator registered with the tab host for the donut tab; setThemeStyle gives it an empty
     * icon, and clicks reach this tab through donutProxyIcon.
     */
    private View donutIndicator;

    /**
     * Vibration payload received through the launch intent.
     */
    private String vibrationJson;

    /**
     * Whether a received vibration has not been played yet.
     */
    private boolean isShowVibrate = false;

    @Override
    protected void onNewIntent(Intent intent) {
        // Intents delivered to the running instance are read the same way as in onCreate, and the
        // requested tab is applied at once. The intent is kept as the activity's own, so the push
        // dispatch in onResume reads it.
        VdsAgent.onNewIntent(this, intent);
        setIntent(intent);
        handleIntentExtraValue(intent);
        jumpToTab();
    }

    /**
     * The setup order matters: the inflater must exist before initTabHost, the layout must be set
     * before views are looked up, and intent extras must be read before jumpToTab.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        StaticUtils.MainTabIsCreated = true;
        // Installed before the rest of setup as the process-wide default, so exceptions thrown by
        // later steps on threads without their own handler reach it.
        Thread.setDefaultUncaughtExceptionHandler(new ShanliaoUncaughtExceptionHandler(this));
        super.onCreate(savedInstanceState);
        initSDkConfig();
        registerEvent();
        postEventWhenMainActivityCreated();
        modifyLocalValue();
        setContentView(R.layout.activity_main);
        // The window background is dropped; the visible tab background is the skin drawable that
        // setThemeStyle sets on tabsContentBackground.
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        // createTabIndicator inflates every indicator with this inflater, so it must be assigned
        // before initTabHost.
        layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initTabHost();
        // The click listeners dereference indicator fields and donutProxyIcon, which only the
        // tab-spec builders in initTabHost assign.
        addTabListener();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        switchLog();
        // Fills intentJumpTabSpec and the pending vibration state that jumpToTab and onResume use
        // later.
        handleIntentExtraValue(this.getIntent());
        requestAdPermissions();
        SelfStartUpManager.get().createAndroidAccount();
        CheckEmulatorController.check();
        jumpToTab();
        updateDevice();
        dexValidate();
        // Registers this activity for unread-count callbacks; onDestroy removes it again.
        IOController.get().addObserver(this);
    }

    @Override
    public void onResume() {
        isForeground = true;
        KeepScreenOnManager.get().checkOpenScreenOn(this);
        // The controller's self-start dot flag is set whenever self start is not turned on.
        SettingTabRedPointController.get().setNeedShowSelfStartRedDotOnTab(!SelfStartUpManager.get().isTurnonSelfStart());
        ChatActivity.clearChatWindow();
        StatisticsUtils.get().onResume(this);
        NotificationManager.get().sendRemoveBadger();
        LoveStarPushManager.get().clearNotification();
        super.onResume();
        VersionControl.get().checkNewVersionByDefaultFrequecy();
        VersionControl.get().showUpdateDialogue(this);
        checkShowVibrate();
        checkShowSelfStartSettingDialog();
        // Reads getIntent(), which onNewIntent replaces, so a push intent delivered while running
        // is handled on the next resume.
        OppoPushActionDispatcher.dispatch(this, getIntent());
    }

    @Override
    protected void onPause() {
        isForeground = false;
        AudioController.get().stopPlay();
        StatisticsUtils.get().onPause(this);
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            checkShowVibrate();
        }
    }

    @Override
    public void finish() {
        // tabHost is still null if finish runs before initTabHost; otherwise the tabs are cleared
        // and the listener is detached, so later tab changes call nothing on this activity.
        if (null != tabHost) {
            tabHost.clearAllTabs();
            tabHost.setTabChangeListener(null);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate registered: the bus proxy, the article listener and the unread
        // observer.
        removeEvent();
        IOController.get().removeObserver(this);
        VibrationController.getInstance().dismissForMainTabDestroy();
        super.onDestroy();
    }

    private void initSDkConfig() {
        initYouZanMallConfig();
        VideoConfig.getInstance().setVideoQuality(VideoConfig.VideoQuality.video360p);
    }

    /**
     * The bus proxy is created and registered only when none exists; a fresh red-point listener is
     * subscribed to article events.
     */
    private void registerEvent() {
        if (null == userBindSuccessEventProxy) {
            userBindSuccessEventProxy = new UserBindSuccessEventProxy();
            EventBusCreator.get().register(userBindSuccessEventProxy);
        }
        mRedPointerListener = new RedPointerListener();
        ArticleEventManager.INSTANCE.register(mRedPointerListener);
    }

    /**
     * Fields are nulled after unregistering, so a second call does nothing and registerEvent can
     * register again.
     */
    private void removeEvent() {
        if (null != userBindSuccessEventProxy) {
            EventBusCreator.get().unregister(userBindSuccessEventProxy);
            userBindSuccessEventProxy = null;
        }
        if (null != mRedPointerListener) {
            ArticleEventManager.INSTANCE.unregister(mRedPointerListener);
        }
        mRedPointerListener = null;
    }

    /**
     * Announces on the shared event bus that the main screen was created; both events are built
     * with true.
     */
    private void postEventWhenMainActivityCreated() {
        EventBusCreator.get().post(new TargetActivityCreatedEvent(true));
        EventBusCreator.get().post(new DestroyLoginActivityFromBackStackEvent(true));
    }

    /**
     * Tabs are added in TAB_KEYS order, so tab indexes run 0 to 4 as listed there. setThemeStyle
     * needs every indicator field, so it runs after all five builders.
     */
    private void initTabHost() {
        tabHost = getTabHost();
        tabHost.addTab(createHomePageTabSpec());
        tabHost.addTab(createChatTabSpec());
        tabHost.addTab(createDonutPageTabSpec());
        tabHost.addTab(createFindTabSpec());
        tabHost.addTab(createSettingTabSpec());
        tabHost.setTabChangeListener(this);
        setThemeStyle();
    }

    /**
     * The chat click goes through RedirectInterceptorHelper with gotoBoundUserChat as the action
     * to run. The other clicks switch tabs by JumpTabSpec index.
     */
    private void addTabListener() {
        chatIndicator.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            RedirectInterceptorHelper.redirectIfNeed(MainTabActivity.this, this::gotoBoundUserChat);
        });
        findIndicator.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            setCurrentTab(JumpTabSpec.FIND.getTabIndex());
        });
        donutProxyIcon.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            setCurrentTab(JumpTabSpec.DONUT.getTabIndex());
        });
        settingIndicator.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            setCurrentTab(JumpTabSpec.SETTING.getTabIndex());
            // Opening the setting tab clears its dot and both pending dot flags, and stores the
            // current official unread count as already seen.
            settingRedPoint.setActivity(false);
            SettingTabRedPointController.get().setNeedShowVersionRedDot(false);
            SettingTabRedPointController.get().setNeedShowSelfStartRedDotOnTab(false);
            SettingTabRedPointController.get().setLastUnreadCount(totalUnreadOfficialMsg);
        });
    }

    private void modifyLocalValue() {
        Env.setLogined(true);
        PatternLockUtils.get().changePattern();
    }

    private void initYouZanMallConfig() {

    }

    private TabHost.TabSpec createHomePageTabSpec() {
        homepageIndicator = createTabIndicator(this.getString(R.string.menu_home));
        homepageIndicator.setPadding(homepageIndicator.getPaddingLeft(), homepageIndicator.getPaddingTop(),
                homepageIndicator.getPaddingRight(), homepageIndicator.getPaddingBottom());
        return tabHost.newTabSpec(TAB_KEYS[0]).setIndicator(homepageIndicator).setContent(new Intent(this, HomepageActivity
                .class));
    }

    /**
     * The first launch decides the log mode once and clears the first-use flag; later launches go
     * through setLog.
     */
    private void switchLog() {
        if (UserDefaultUtils.isFirstTimeUse(this)) {
            setLogFirst();
            UserDefaultUtils.setNotFirstTimeUse(this);
        } else {
            setLog();
        }
    }

    /**
     * App validation runs in every network environment except DEVELOPMENT and TEST.
     */
    private void dexValidate() {
        if (!(LbConfig.INSTANCE.getNetworkEnvironment() == NetworkEnvironment.DEVELOPMENT
                || LbConfig.INSTANCE.getNetworkEnvironment() == NetworkEnvironment.TEST)) {
            AppValidate.get().execute();
        }
    }

    /**
     * Left padding comes from the current skin; the fixed id lets this indicator be found by
     * R.id.main_tab_chat.
     */
    private TabHost.TabSpec createChatTabSpec() {
        chatIndicator = createTabIndicator(this.getString(R.string.menu_chat));
        int paddingLeft = SkinManager.get().getCurrent().getMainTabChatPaddingLeft();
        chatIndicator.setPadding(paddingLeft, chatIndicator.getPaddingTop(), chatIndicator.getPaddingRight(), chatIndicator
                .getPaddingBottom());
        chatIndicator.setId(R.id.main_tab_chat);
        return tabHost.newTabSpec(TAB_KEYS[1]).setIndicator(chatIndicator).setContent(new Intent(this, PersonalChatActivity.class));
    }

    private TabHost.TabSpec createDonutPageTabSpec() {
        // Taken from the activity layout, not from the indicator, so setContentView must already
        // have run.
        donutProxyIcon = findViewById(R.id.viewTreasure);
        int paddingLeft = SkinManager.get().getCurrent().getMainTabChatPaddingLeft();
        donutIndicator = createTabIndicator(this.getString(R.string.love_treasure_title));
        donutIndicator.setPadding(paddingLeft, donutIndicator.getPaddingTop(), donutIndicator.getPaddingRight(),
                donutIndicator.getPaddingBottom());
        Intent intent = new Intent(this, PersonalChatActivity.class);
        // This tab hosts PersonalChatActivity with NEED_HIDE_LEFT_BUTTON set to true.
        intent.putExtra("NEED_HIDE_LEFT_BUTTON", true);
        return tabHost.newTabSpec(TAB_KEYS[2]).setIndicator(donutIndicator).setContent(intent);
    }

    private TabHost.TabSpec createFindTabSpec() {
        findIndicator = createTabIndicator(this.getString(R.string.menu_find));
        findIndicator.setPadding(findIndicator.getPaddingLeft(), findIndicator.getPaddingTop(), findIndicator.getPaddingRight(),
                findIndicator.getPaddingBottom());
        return tabHost.newTabSpec(TAB_KEYS[3]).setIndicator(findIndicator).setContent(new Intent(this, PersonalChatActivity
                .class));
    }

    private TabHost.TabSpec createSettingTabSpec() {
        settingIndicator = createTabIndicator(this.getString(R.string.menu_me));
        settingIndicator.setPadding(settingIndicator.getPaddingLeft(), settingIndicator.getPaddingTop(),
                settingIndicator.getPaddingRight(), settingIndicator.getPaddingBottom());
        settingIndicator.setId(R.id.main_tab_setting);
        // The cast requires the indicator layout's rlPointRelativeLayout to be a
        // ShanliaoPointRelativeLayout.
        settingRedPoint = (ShanliaoPointRelativeLayout) settingIndicator.findViewById(R.id.rlPointRelativeLayout);
        return tabHost.newTabSpec(TAB_KEYS[4]).setIndicator(settingIndicator).setContent(new Intent(this, MeActivity.class));
    }

    /**
     * Does nothing when there is no bound user. Otherwise it opens PersonalChatActivity with the
     * bound user's id and nickname, plus this class's canonical name as the caller, using the
     * call_enter and call_out transition.
     */
    public void gotoBoundUserChat() {
        if (null != MeFacade.INSTANCE.getBoundUser()) {
            GeneralUser user = MeFacade.INSTANCE.getBoundUser();
            Intent intent = new Intent(MainTabActivity.this, PersonalChatActivity.class);
            intent.putExtra("INTENT_KEY_USERID", user.getUserId());
            intent.putExtra("INTENT_KEY_FROM", MainTabActivity.this.getClass().getCanonicalName());
            intent.putExtra("INTENT_KEY_USER_NAME", user.getNickname());
            MainTabActivity.this.startActivity(intent);
            overridePendingTransition(R.anim.call_enter, R.anim.call_out);
        }
    }

    public void setStatusBarTranslucent() {
        CommonFunc.setTransparentForStatusBarBackGround(this);
    }

    /**
     * Shows a dialog guiding the user to the self-start settings when its red dot is pending.
     */
    private void checkShowSelfStartSettingDialog() {
        if (SettingTabRedPointController.get().isNeedShowSelfStartAppRedDotOnTab()) {
            // Built lazily; the positive button opens the self-start guide page in
            // WebLoadActivity.
            if (selfStartTipsDialog == null) {
                selfStartTipsDialog = new ShanLiaoAlertDialogOKCancelWithTitle(this);
                selfStartTipsDialog.setTitle(R.string.self_start_tips_dialog_title);
                selfStartTipsDialog.setMessageRes(R.string.self_start_close_tips);
                selfStartTipsDialog.getNegativeButton().setTextColor(Color.parseColor("#666666"));
                selfStartTipsDialog.getPositiveButton().setText(R.string.self_start_tips_dialog_sure);
                selfStartTipsDialog.setOnClickPositiveButtonListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    WebLoadActivity.launch(
                            MainTabActivity.this, MainTabActivity.this.getString(R.string.self_start_setting_web_title),
                            UserAboutUrlUtils.getUserSelfStartGuideUrl() + Build.MANUFACTURER);
                });

            }
            // The isShowing test keeps a repeated onResume from showing the dialog twice while it
            // is already open.
            if (selfStartTipsDialog != null && !selfStartTipsDialog.isShowing()) {
                selfStartTipsDialog.show();
            }
        }
    }

    /**
     * Does nothing until tabHost exists; the switch animation is skipped before the tab changes.
     */
    public void setCurrentTab(int index) {
        if (null != tabHost) {
            tabHost.skipAnimation();
            tabHost.setCurrentTab(index);
        }
    }

    private boolean isActivityFinished() {
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { //sdk version 17
            return this.isFinishing() || this.isDestroyed();
        }
        return this.isFinishing();
    }

    private void requestAdPermissions() {

    }

    private View createTabIndicator(String label) {
        // Inflated with the tab widget as parent only for layout params (attachToRoot false), so
        // the view is returned unattached.
        View view = layoutInflater.inflate(R.layout.mainactivity_tab, tabHost.getTabWidget(), false);
        TextView tv = (TextView) view.findViewById(R.id.rlTabTitleLable);
        tv.setText(label);
        return view;
    }

    private void handleIntentExtraValue(Intent intent) {
        // A null intent leaves every field unchanged, including the previous intentJumpTabSpec.
        if (null == intent) {
            return;
        }
        Serializable fingerKiss = intent.getSerializableExtra("BACKGROUND_RECEIVED_FINGER_KISS");
        if (fingerKiss != null) {
            // Each of the three background events is reposted on the event bus 500 ms later
            // through the UI handler.
            UiHandlers.postDelayed(() -> EventBusCreator.get().post(fingerKiss), 500);
        }
        Serializable videoTalk = intent.getSerializableExtra("BACKGROUND_RECEIVED_VIDEO_TALK");
        if (videoTalk != null) {
            UiHandlers.postDelayed(() -> EventBusCreator.get().post(videoTalk), 500);
        }
        Serializable audioTalk = intent.getSerializableExtra("BACKGROUND_RECEIVED_AUDIO_TALK");
        if (audioTalk != null) {
            UiHandlers.postDelayed(() -> EventBusCreator.get().post(audioTalk), 500);
        }
        boolean isVibrate = intent.getBooleanExtra("INTENT_KEY_VIBRATE", false);
        if (isVibrate) {
            // The JSON is kept for showVibrationDialogue; isShowVibrate is set only when it
            // decodes to a model not yet marked as played.
            vibrationJson = intent.getStringExtra("INTENT_KEY_STRING");
            VibrateModel model = VibrateModel.decodeFromJson(vibrationJson);
            if (model != null && !UserDefaultUtils.isVibrationPlayed(model)) {
                isShowVibrate = true;
            }
        }
        // A missing extra passes -1 to JumpTabSpec.from.
        intentJumpTabSpec = JumpTabSpec.from(intent.getIntExtra("INTENT_KEY_JUMPTO", -1));
        boolean needStartTodayFingerKiss = intent.getBooleanExtra("START_TODAY_FINGER_KISS", false);
        // A null bound user id becomes -1 through Optional.or, so the request is sent only for a
        // logged-in user with a positive bound id; for example, null gives -1, which fails the > 0
        // test.
        if (needStartTodayFingerKiss && Me.get().isLoggedIn() && Optional.fromNullable(MeFacade.INSTANCE.getBoundUserId()).or(-1L)
                > 0) {
            FingerKissOperationProxy.get().sendFingerKissRequest(Optional.fromNullable(MeFacade.INSTANCE.getBoundUserId()).or(-1L));
        }

        Serializable pushMessage = intent.getSerializableExtra("key_message");
        // The instanceof test alone already rejects null; the message content goes to
        // PushHandleController as a MiUi push.
        if (null != pushMessage && pushMessage instanceof MiPushMessage) {
            MiPushMessage message = (MiPushMessage) pushMessage;
            new PushHandleController().handle(this, SpecialPushType.MiUi, message.getContent());
        }
    }

    private void setLog() {
        // Runs on the IOController queue. Because && binds tighter than ||, permanent logging is
        // set when needLog is false and the user id is below 100070, or for a test user, or for a
        // phone number allowed dev mode. For example, id 100000 with needLog false is set
        // permanent; id 200000 with neither exception changes nothing.
        IOController.get().queueExecutTask(() -> {
            if (!UserDefaultUtils.needLog() && Me.get().getUserId() < 100070
                    || isTestUser()
                    || SpecialAccountsUtils.isAllowUseDevModeWithPhone(UserDefaultUtils.loadString("USER_PHONE_NUMBER"))) {
                IOController.get().setNeedLog(UserDefaultUtils.LOG_TYPE.PERMANENT, 0);
            }
        });
    }

    private void setLogFirst() {
        // Unlike setLog, needLog is not consulted; ids at or above 100070 stop logging unless the
        // user is a test user or has a dev-mode phone number, and every other case is set
        // permanent.
        IOController.get().queueExecutTask(() -> {
            if (Me.get().getUserId() >= 100070
                    && !isTestUser()
                    && !SpecialAccountsUtils.isAllowUseDevModeWithPhone(UserDefaultUtils.loadString("USER_PHONE_NUMBER"))) {
                IOController.get().setNeedLog(UserDefaultUtils.LOG_TYPE.STOP, 0);
            } else {
                IOController.get().setNeedLog(UserDefaultUtils.LOG_TYPE.PERMANENT, 0);
            }
        });
    }

    /**
     * True only when a cached check-version result exists, belongs to the current user id, and
     * flags a test user.
     */
    private boolean isTestUser() {
        CheckVersionResultModel model = UserDefaultUtils.loadCheckVersionResult();
        return null != model && model.getUserId() == Me.get().getUserId() && model.isTestUser();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // An empty result array, as for a cancelled request, goes straight to the superclass.
        if (grantResults.length <= 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // When the contacts request is denied, the contact-update flag is cleared, the permission is
        // stored as not granted for this user, and a toast is shown.
        if (requestCode == PermissionRegister.REQUEST_CODE_ASK_CONTACTS && PackageManager.PERMISSION_GRANTED != grantResults[0]) {
            if (UserDefaultUtils.isNeedContactUpdate(this, Me.get().getUserId())) {
                UserDefaultUtils.setNeedContactUpdate(this, false, Me.get().getUserId());
            }
            UserDefaultUtils.setContactPermissionIsEmpowered(this, false, Me.get().getUserId());
            ToastUtil.show(this, "permission denied");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void setThemeStyle() {
        // The background and the sizes and icons of four tabs come from the current skin.
        findViewById(R.id.tabsContentBackground).setBackgroundDrawable(SkinManager.get().getCurrent().getMainTabBgResource());
        int width = SkinManager.get().getCurrent().getMainTabIconWidth();
        int height = SkinManager.get().getCurrent().getMainTabIconHeight();
        StateListDrawable homeIcon = SkinManager.get().getCurrent().getMainTabHomeIcon();
        setTabStyle(homepageIndicator, homeIcon, width, height);
        StateListDrawable chatIcon = SkinManager.get().getCurrent().getMainTabChatIcon();
        setTabStyle(chatIndicator, chatIcon, width, height);
        StateListDrawable findIcon = SkinManager.get().getCurrent().getMainTabMomentIcon();
        setTabStyle(findIndicator, findIcon, width, height);
        // The donut indicator gets an empty StateListDrawable, so its image shows nothing.
        StateListDrawable donutIcon = new StateListDrawable();
        setTabStyle(donutIndicator, donutIcon, width, height);
        StateListDrawable settingIcon = SkinManager.get().getCurrent().getMainTabSettingIcon();
        setTabStyle(settingIndicator, settingIcon, width, height);
    }

    /**
     * The indicator must hold an ImageView rlTabTitle with margin layout params and a
     * ShanliaoPointRelativeLayout rlPointRelativeLayout, or the casts fail. The icon size is
     * written into the existing params, and the activity point is placed 10 dp from the left and 3
     * dp from the top in the skin's colour.
     */
    private void setTabStyle(View tabContainer, StateListDrawable tabIcon, int width, int height) {
        ImageView tabImage = (ImageView) tabContainer.findViewById(R.id.rlTabTitle);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        tabImage.setImageDrawable(tabIcon);
        ShanliaoPointRelativeLayout pointLayout = (ShanliaoPointRelativeLayout) tabContainer.findViewById(R.id
                .rlPointRelativeLayout);
        pointLayout.setActivityPointMargin(ViewUtils.dip2px(10), ViewUtils.dip2px(3), 0, 0);
        pointLayout.setActivityPointColor(SkinManager.get().getCurrent().getActivityPointColor());
    }

    protected void checkShowVibrate() {

    }

    /**
     * Shows the full screen vibration dialog if the pending request queue allows it.
     */
    private void showVibrationDialogue() {
        // Decodes the JSON that handleIntentExtraValue stored from the launch intent;
        // PendingReqHelper decides whether the full-screen dialog may appear now.
        VibrateModel model = VibrateModel.decodeFromJson(vibrationJson);
        VibrationPending vibrationPending = new VibrationPending(model);
        if (PendingReqHelper.get().isAllowShow(vibrationPending)) {
            VibrationController.getInstance().showVibrateFullScreenDialogue(this, model);
        }
    }

    @Override
    public void onUpdateUnreadCount(int unreadCount) {

    }

    /**
     * Called by the tab host as this activity's change listener; the guide is shown only for the
     * home page tab and only when GuideHelper reports it is needed.
     */
    @Override
    public void getCurTab(int index) {
        if (JumpTabSpec.from(index) == JumpTabSpec.HOME_PAGE && GuideHelper.isNeed()) {
            GuideHelper.getInstance().showGuide(this);
        }
    }

    /**
     * With no requested tab, the home page is chosen if JumpTabHelper asks for it, otherwise the
     * donut tab. The choice stays in intentJumpTabSpec, so a later call from the bind-success
     * event reselects it unless a newer intent changed it. After each jump the helper is told the
     * home page jump is no longer needed.
     */
    private void jumpToTab() {
        if (null == intentJumpTabSpec || intentJumpTabSpec == JumpTabSpec.UNKNOWN) {
            if (JumpTabHelper.isNeedJumpToHomePage()) {
                intentJumpTabSpec = JumpTabSpec.HOME_PAGE;
            } else {
                intentJumpTabSpec = JumpTabSpec.DONUT;
            }
        }
        MainTabActivity.this.setCurrentTab(intentJumpTabSpec.getTabIndex());
        JumpTabHelper.setUnnecessaryGoToHomePageTab();
    }

    private void updateDevice() {
        // Queued on the java-behind task queue; sends the MAC address, the device id and an empty
        // string.
        IOController.get().queueExecuteJavaBehindTask(() -> MiscFacade.INSTANCE.sendUpdateDeviceInfo(CommonFunc
                .getDeviceMacAddress(MainTabActivity.this), CommonFunc.getDeviceId(MainTabActivity.this), ""));
    }

    /**
     * greenrobot EventBus's default posting mode runs handle on the poster's thread, so the tab
     * switch is posted to the UI handler.
     */
    private final class UserBindSuccessEventProxy {
        @Subscribe
        public void handle(SwitchTabWhenBindSuccess e) {
            if (null != e && e.isNeedSwitchTab()) {
                UiHandlers.post(() -> MainTabActivity.this.jumpToTab());
            }
        }
    }

    /**
     * For each recommended-article packet, sends an ordered broadcast through LiaoBroadcastManager
     * carrying the integer code, the article id, author id and type value, and the intro. A null
     * intro is sent as an empty string.
     */
    class RedPointerListener extends EmptyArticleEventListener {

        @Override
        public void onReceivedRecommendArticle(SocketInboundRecommendArticlePacketData responsePacketData) {
            super.onReceivedRecommendArticle(responsePacketData);
            Intent intent = new Intent();
            intent.putExtra("INTENT_KEY_INT", 59408);
            intent.putExtra("INTENT_RECOMMEND_ARTICLE_ID", responsePacketData.getArticleId());
            intent.putExtra("INTENT_RECOMMEND_ARTICLE_AUTHOR_ID", responsePacketData.getAuthorId());
            intent.putExtra("INTENT_RECOMMEND_ARTICLE_TYPE", responsePacketData.getArticleType().getValue());
            String recommendIntro = responsePacketData.getRecommendIntro();
            intent.putExtra("INTENT_RECOMMEND_ARTICLE_INTRO", recommendIntro == null ? "" : recommendIntro);
            intent.setAction("com.ralnebex.lovestarbankactivity.LOCATION_RECEIVE_MESSAGE");
            LiaoBroadcastManager.getInstance().sendOrderedBroadcast(intent);

        }
    }

}
