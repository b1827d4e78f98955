/*
 * Builds and refreshes the "me" tab: a vertical list of rows in rootContainer, namely avatar,
 * account totals and invite share, then VIP and kiss-calendar rows only when a bound user exists,
 * then shop, feedback and settings rows. onCreate builds the rows once. Each onResume reloads
 * their data from the facades, doing slow lookups on IOController queues and posting results back
 * through UiHandlers. EventBus events rebuild the rows when the bound state changes and recompute
 * red dots; a separate proxy subscriber stays registered only while year-reward data is loading.
 * Two local broadcasts cancel or reset touch handling on every SettingItem row, and row clicks
 * route to other screens by ItemAction.
 */
package com.ralnebex.lovestar.setting.myself;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.commons.AndroidUtilities;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.SocketInboundDataChangedPacketData;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.agent.SystemAgent;
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbConfig;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.facade.FingerKissFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.FundFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.fund.AwardInfo;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.EditMyInformationResponseData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundGetInvitationQrCodePacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.LbHttpInboundGetAwardInfoPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.SocketInboundHmPacketData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.kissdaycalendar.KissDayCalendarActivity;
import com.ralnebex.lovestar.mainview.MainTabBaseActivity;
import com.ralnebex.lovestar.mainview.UpdateSettingRedPointEvent;
import com.ralnebex.lovestar.mission.MissionAwardListActivity;
import com.ralnebex.lovestar.setting.myself.emotionshop.EmotionShopActivity;
import com.ralnebex.lovestar.setting.myself.event.UserBoundEvent;
import com.ralnebex.lovestar.setting.myself.marquee.AlreadyGetYearRewardCoupleNameDataUtil;
import com.ralnebex.lovestar.setting.myself.marquee.event.GetYearRewardResultEvent;
import com.ralnebex.lovestar.setting.myself.marquee.widget.MeViewYearRewardCoupleInfoTipsView;
import com.ralnebex.lovestar.setting.myself.utils.SelfStartRedDotShowUtils;
import com.ralnebex.lovestar.setting.row.ItemAction;
import com.ralnebex.lovestar.setting.row.callback.ItemClickListener;
import com.ralnebex.lovestar.setting.row.impl.des.AccountDescription;
import com.ralnebex.lovestar.setting.row.impl.des.AvatarDescription;
import com.ralnebex.lovestar.setting.row.impl.row.AccountRow;
import com.ralnebex.lovestar.setting.row.impl.row.AvatarRow;
import com.ralnebex.lovestar.setting.row.impl.row.InviteShareRow;
import com.ralnebex.lovestar.utils.ClipboardUtil;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.Definition;
import com.ralnebex.lovestar.utils.VersionControl;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.SettingItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的页面Activity
 */
public class MeActivity extends MainTabBaseActivity implements View.OnClickListener, ItemClickListener {
    /**
     * Cached invite code. Once it is non-empty, loadInvitationCode returns early and
     * COPY_INVITE_CODE has something to copy.
     */
    String invitationCode;
    /**
     * Hash that goes with the invite code. loadInvitationCode sets it from the server response, or
     * from MeFacade when that value is non-empty.
     */
    String inviteHash;

    /**
     * Outer layout; the year-reward tips view is inserted at index 0 so it sits above the row
     * list.
     */
    private LinearLayout llMenuRoot;
    /**
     * Holds the rows in display order. The bound-state handler removes the trailing rows and
     * appends them again, so order depends on the sequence of addView calls.
     */
    private LinearLayout rootContainer;
    /**
     * Created only by createRowByBoundValue(true), so it stays null until a bound user is seen;
     * code that touches it checks for null.
     */
    private SettingItem kissCalendar;
    private SettingItem emotionShopRow;
    private SettingItem feedbackRow;
    private SettingItem settingRow;
    private SettingItem vipSystemRow; //vip会员
    /**
     * Shows kiss days and love-coin totals; its clicks go to itemOnClick.
     */
    private AccountRow subAccountView;

    private AvatarRow subAvatarView;
    /**
     * Invite award texts from the server. A non-empty list makes a non-forced loadInvitationAward
     * skip the request.
     */
    List<String> listInviteAward = new ArrayList<>();// 邀请奖励内容集合
    /**
     * These three flags are computed on an IO thread in setRedDotViewValue and then read in the
     * posted UI runnable.
     */
    boolean isNeedShowOfficeMsgRedDot;
    boolean isNeedShowSelfStartRedDot;
    boolean isNeedShowAppUpdateRedDot;
    /**
     * Read by createRowByBoundValue and setVIPRowTitle to pick the VIP title, so it must be
     * refreshed before rows are rebuilt.
     */
    boolean isMember;//是否为会员

    private View spaceTitleBar;

    /**
     * Status-bar-height view added to the decor view on each resume; keeping a reference lets the
     * next call remove the old one instead of stacking another.
     */
    private View fakeStatusBarView;

    InviteShareRow subInviteView;

    /**
     * On a move broadcast, calls cancelTouchEvent on each direct child of rootContainer that is a
     * SettingItem; other children are skipped.
     */
    private BroadcastReceiver motionEventActionMoveReceived = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            for(int i = 0;i < rootContainer.getChildCount();i++) {
                if (rootContainer.getChildAt(i) instanceof  SettingItem) {
                    ((SettingItem)rootContainer.getChildAt(i)).cancelTouchEvent();
                }
            }
        }
    };

    /**
     * On an up broadcast, calls resetTouchEvent on the same SettingItem children, undoing the
     * cancel done by the move receiver.
     */
    private BroadcastReceiver upEventActionMoveReceived = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            for(int i = 0;i < rootContainer.getChildCount();i++) {
                if (rootContainer.getChildAt(i) instanceof  SettingItem) {
                    ((SettingItem)rootContainer.getChildAt(i)).resetTouchEvent();
                }
            }
        }
    };

    /**
     * Picks the invite host from the configured network environment and appends the hash unchanged
     * with no encoding; DEVELOPMENT and any unlisted environment share the same host. For example,
     * hash "abc" under RELEASE yields the release base followed by "abc".
     */
    public static String getInviteUrl(String hash){
        switch(LbConfig.INSTANCE.getNetworkEnvironment()){
            case RELEASE:
                return "https://www.invite.example/" + hash;
            case DEVELOPMENT:
                return "http://dev.www.invite.example/" + hash;
            case TEST:
                return "http://test.www.invite.example/" + hash;
            default:
                return "http://dev.www.invite.example/" + hash;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up views from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_me);

        getWindow().setBackgroundDrawable(null);

        setContentViewFullScreenMode(true);

        // Runs before EventBus registration so any delivered event finds rootContainer and the
        // rows already built.
        initView();

        EventBusCreator.get().register(this);

        registerBroadCast();
    }

    /**
     * Covers the status bar with a solid white view of the given height at the top of the decor
     * view and switches the status-bar icons to a dark colour. Below API 19 it does nothing.
     */
    private void addFakeStatusBarView(Activity activity, int statusBarHeight) {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
        // Drops the view from the previous resume, since onResume calls this every time.
        if (fakeStatusBarView != null) {
            decorViewGroup.removeView(fakeStatusBarView);
        }
        View statusBarView = new View(activity);
        fakeStatusBarView = statusBarView;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight);
        layoutParams.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(layoutParams);
        decorViewGroup.addView(statusBarView);
        statusBarView.setBackgroundColor(0xffffffff);
        CommonFunc.setStatusBarIconColor(activity, ViewUtils.colors(R.color.black30), true);
    }

    /**
     * Rebuilds the optional rows after the bound state changes. When bound, it removes the three
     * trailing rows, creates fresh rows, and appends VIP, calendar, shop, feedback and settings in
     * that order, matching initContainerSubView. When unbound, it removes all five and appends new
     * shop, feedback and settings rows. Both paths then reload the avatar and force an award
     * reload.
     */
    @Subscribe
    public void handle(UserBoundEvent event) {
        if (event == null) {
            return;
        }

        // Refreshed first because createRowByBoundValue reads it for the VIP title.
        isMember = MeFacade.INSTANCE.amIMember();

        if(event.isBound()){
            // The old instances must be removed while the fields still point to them;
            // createRowByBoundValue then replaces the fields with new views.
            rootContainer.removeView(emotionShopRow);
            rootContainer.removeView(feedbackRow);
            rootContainer.removeView(settingRow);

            createRowByBoundValue(true);
            rootContainer.addView(vipSystemRow);
            rootContainer.addView(kissCalendar);

            rootContainer.addView(emotionShopRow);
            rootContainer.addView(feedbackRow);
            rootContainer.addView(settingRow);

            loadAvatar();
            loadInvitationAward(true);
        }else{

            rootContainer.removeView(vipSystemRow);
            rootContainer.removeView(kissCalendar);
            rootContainer.removeView(emotionShopRow);
            rootContainer.removeView(feedbackRow);
            rootContainer.removeView(settingRow);

            createRowByBoundValue(false);
            rootContainer.addView(emotionShopRow);
            rootContainer.addView(feedbackRow);
            rootContainer.addView(settingRow);

            loadAvatar();
            loadInvitationAward(true);


       }

    }

    /**
     * Only creates views and does not attach them; the caller adds them to rootContainer in order.
     * New shop, feedback and settings rows are made on every call, while VIP and calendar rows are
     * made only when bound. Each row passes this activity as its listener, so clicks reach
     * itemOnClick.
     */
    private void createRowByBoundValue(boolean isBound) {
        if (isBound) {
            vipSystemRow = new SettingItem(this,
                    R.drawable.setting_vip_icon,
                    getString(isMember ? R.string.vip_status_valid : R.string.vip_status_invalid),
                    true,
                    false,
                    ItemAction.VIP_SYSTEM,
                    MeActivity.this);
            // The VIP title shows membership state from isMember; setVIPRowTitle updates it later
            // without recreating the row.
            vipSystemRow.setRightIconVisible(true);
            vipSystemRow.setDesc(getString(R.string.vip_desc));

            kissCalendar = new SettingItem(this,
                    R.drawable.me_kiss_calendar,
                    getString(R.string.me_kiss_calendar),
                    true,
                    false,
                    ItemAction.KISS_CALENDAR,
                    MeActivity.this);
            kissCalendar.setRightIconVisible(true);
        }

        emotionShopRow = new SettingItem(this,
                R.drawable.setting_shop,
                getString(R.string.emotionshop),
                true,
                false,
                ItemAction.EMOTION_SHOP,
                MeActivity.this);

        feedbackRow = new SettingItem(this,
                R.drawable.setting_opinion,
                getString(R.string.myself_setting_feedback),
                true,
                false,
                ItemAction.FEEDBACK,
                MeActivity.this);

        settingRow = new SettingItem(this,
                R.drawable.setting_setting,
                getString(R.string.menu_settings),
                true,
                false,
                ItemAction.SETTING,
                MeActivity.this);
    }

    /**
     * On each return to the tab, this makes the status bar transparent, lays a fresh white bar
     * over it, then reloads every row's data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CommonFunc.setTransparentForStatusBarBackGround(this);
        sendLeaveDonutEvent();
        addFakeStatusBarView(this, AndroidUtilities.getStatusBarHeight());
        setSubViewData();
    }

    /**
     * Stops the tips marquee, then unregisters the year-reward proxy and clears it. If loading is
     * still pending, showGetYearRewardView registers a new proxy on the next resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(meViewYearRewardCoupleInfoTipsView != null){
            meViewYearRewardCoupleInfoTipsView.stopScroll();
        }

        if(getYearRewardEventProxy != null){
            EventBusCreator.get().unregister(getYearRewardEventProxy);
            getYearRewardEventProxy = null;
        }
    }

    /**
     * Undoes the EventBus and broadcast registrations made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusCreator.get().unregister(this);
        unRegisterBroadCast();
    }

    /**
     * Non-null only while the year-reward tips view is attached to llMenuRoot; it is cleared after
     * its scroll completes.
     */
    private MeViewYearRewardCoupleInfoTipsView meViewYearRewardCoupleInfoTipsView;

    /**
     * Non-null exactly while registered with EventBus, waiting for a GetYearRewardResultEvent.
     */
    private LoadGetYearRewardEventProxy getYearRewardEventProxy;

    private void initView(){
        spaceTitleBar = findViewById(R.id.spaceTitleBar);
        // The spacer is given the status-bar height so the menu starts below the white bar added
        // by addFakeStatusBarView.
        spaceTitleBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtilities.getStatusBarHeight()));
        llMenuRoot = (LinearLayout) findViewById(R.id.llMenuRoot);
        rootContainer = (LinearLayout)findViewById(R.id.llSetMenuRootContainer);

        initContainerSubView();
    }

    /**
     * 注册广播
     */
    private void registerBroadCast() {
        // Receivers are matched by this action plus the default category; registration goes
        // through LiaoBroadcastManager, not the system context.
        IntentFilter intentFilter = new IntentFilter("com.ralnebex.lovestarbankBASE_VIEW_MOTION_EVENT_ACTION_MOVE_RECEIVED");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        LiaoBroadcastManager.getInstance().registerReceiver(motionEventActionMoveReceived, intentFilter);

        IntentFilter upEventIntent = new IntentFilter("com.ralnebex.lovestarbankBASE_VIEW_MOTION_EVENT_ACTION_UP_RECEIVED");
        upEventIntent.addCategory(Intent.CATEGORY_DEFAULT);
        LiaoBroadcastManager.getInstance().registerReceiver(upEventActionMoveReceived, upEventIntent);
    }

    private void unRegisterBroadCast(){
        if (motionEventActionMoveReceived != null) {
            LiaoBroadcastManager.getInstance().unregisterReceiver(motionEventActionMoveReceived);
        }

        if (upEventActionMoveReceived != null) {
            LiaoBroadcastManager.getInstance().unregisterReceiver(upEventActionMoveReceived);
        }
    }

    /**
     * Runs on every onResume. The avatar and account rows are rebuilt each time, while invite data
     * is fetched only when not yet cached.
     */
    private void setSubViewData(){
        loadAvatar();
        loadAccount();
        loadInviteShare();
        setRedDotViewValue();
        showGetYearRewardView();
    }

    /**
     * Shows the year-reward marquee only for a bound user whose data util says it still needs
     * showing. With no display text yet, it registers the proxy and starts a load; the proxy calls
     * this method again on success, and the second call takes the display branch. When the scroll
     * completes, the view is stopped, then 60 ms later it is marked as shown, removed and cleared,
     * so later resumes skip it.
     */
    private void showGetYearRewardView(){
        if(MeFacade.INSTANCE.getBoundUser() != null) {
            //未绑定用户不显示 一生一次活动信息
            if (AlreadyGetYearRewardCoupleNameDataUtil.get().isNeedShow()) {
                String infoDataStr = AlreadyGetYearRewardCoupleNameDataUtil.get().getDisplayInfoString();
                if (Strings.isNullOrEmpty(infoDataStr)) {
                    // Guards against registering a second proxy when the tab resumes again while
                    // the load is still pending.
                    if(getYearRewardEventProxy == null){
                        getYearRewardEventProxy = new LoadGetYearRewardEventProxy();
                        EventBusCreator.get().register(getYearRewardEventProxy);
                    }

                    AlreadyGetYearRewardCoupleNameDataUtil.get().loadData();
                } else {
                    if (meViewYearRewardCoupleInfoTipsView == null) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Margins are 3dp above and 4dp below, converted to pixels for the current
                        // density.
                        layoutParams.topMargin = ViewUtils.dip2px(3);
                        layoutParams.bottomMargin = ViewUtils.dip2px(4);

                        meViewYearRewardCoupleInfoTipsView = new MeViewYearRewardCoupleInfoTipsView(this);

                        llMenuRoot.addView(meViewYearRewardCoupleInfoTipsView, 0, layoutParams);

                        meViewYearRewardCoupleInfoTipsView.setDisplayDataList(infoDataStr);

                        meViewYearRewardCoupleInfoTipsView.setOnScrollCompleteListener(() -> {
                            meViewYearRewardCoupleInfoTipsView.stopScroll();
                            UiHandlers.postDelayed(() -> {
                                AlreadyGetYearRewardCoupleNameDataUtil.get().setIsNeedShow(false);
                                llMenuRoot.removeView(meViewYearRewardCoupleInfoTipsView);
                                meViewYearRewardCoupleInfoTipsView = null;
                            }, 60);
                        });
                    }

                    // Runs on every visit, so a marquee stopped by onPause starts scrolling again
                    // on resume.
                    meViewYearRewardCoupleInfoTipsView.startScroll();
                }
            }
        }
    }

    /**
     * Reads unread counts, update state and membership on an IO queue, then applies them on the UI
     * thread. The feedback dot shows when official unread count is above zero, so 0 hides it and 3
     * shows it. The settings dot shows if either the self-start dot or an app update is needed.
     */
    private void setRedDotViewValue() {
        IOController.get().queueExecutTask(() -> {
            //小红点状态
            isNeedShowOfficeMsgRedDot = PrivateChatFacade.INSTANCE.getUnreadCount(Definition.OFFICIAL_ID) > 0;
            isNeedShowSelfStartRedDot = SelfStartRedDotShowUtils.isNeedShowRedDot();
            isNeedShowAppUpdateRedDot = VersionControl.get().isNeedUpdate();
            isMember = MeFacade.INSTANCE.amIMember();

            UiHandlers.post(new UiRunnable(this) {
                @Override
                public void run() {
                    setOfficialMsgTipsViewVisible(isNeedShowOfficeMsgRedDot);
                    setSettingRowTipsViewVisible(isNeedShowSelfStartRedDot || isNeedShowAppUpdateRedDot);
                    setVIPRowTitle(isMember);
                }
            });
        });
    }

    /**
     * The row may be null or replaced after rebuilding; the null check covers a call before rows
     * exist.
     */
    final void setOfficialMsgTipsViewVisible(boolean isNeedShowOfficeMsgRedDot) {
        if (feedbackRow != null) {
            feedbackRow.setRedPointVisible(isNeedShowOfficeMsgRedDot);
        }
    }

    final void setSettingRowTipsViewVisible(boolean isNeedShowSettingRedDot) {
        if (settingRow != null) {
            settingRow.setRedPointVisible(isNeedShowSettingRedDot);
        }
    }

    /**
     * vipSystemRow is null for a user who was never bound, so this then does nothing.
     */
    final void setVIPRowTitle(boolean isMember) {
        if (vipSystemRow != null) {
            vipSystemRow.updateTitle(getString(isMember ? R.string.vip_status_valid : R.string.vip_status_invalid));
        }
    }

    /**
     * Posts to the UI thread before recomputing the red dots, so events may arrive from any
     * thread.
     */
    @Subscribe
    public void handle(UpdateSettingRedPointEvent event) {
        UiHandlers.post(new UiRunnable(this) {
            @Override
            public void run() {
                if (event != null) {
                    setRedDotViewValue();
                }
            }
        });
    }

    /**
     * 加载情侣名称、头像、用户名（点点）
     */
    private void loadAvatar() {
        // Stays null when there is no bound user; AvatarDescription receives null, not an empty
        // string.
        String coupleName = null;

        if(MeFacade.INSTANCE.getBoundUser() != null){
            coupleName = MeFacade.INSTANCE.getBoundUser().getNickname();
        }

        if (!Strings.isNullOrEmpty(coupleName)) {
            // The prefix is added only to a non-empty nickname; for example, a partner named "Mia"
            // becomes the prefix string followed by "Mia".
            coupleName = getString(R.string.couple_name_prefix) + coupleName;
        }

        AvatarDescription des = new AvatarDescription(R.id.avatar_row
                , Me.get().getAvatarUrl()
                , Me.get().getNickname()
                , coupleName
                , MeFacade.INSTANCE.amIMember()
                , ItemAction.PERSONAL_DETAIL);
        subAvatarView.updateData(des);
    }

    /**
     * 加载爱意轨迹数据
     */
    private void loadAccount() {
        //连亲天数
        int kissDays = FingerKissFacade.INSTANCE.getContinuousFingerKissDayCount();

        //我的共同爱值,单身只显示自己的爱值
        int coupleMyTotalCoin = FundFacade.INSTANCE.getCoupleMyTotalCoin();
        //单身我的爱值
        int singleMyTotalCoin = FundFacade.INSTANCE.getSingleMyTotalCoin();

        AccountDescription v = new AccountDescription(R.id.account_row
                , MeFacade.INSTANCE.getBoundUser() == null
                , kissDays
                , coupleMyTotalCoin
                , singleMyTotalCoin);

        subAccountView.refreshData(v);

        // For a bound user, the calendar row shows a formatted count when kissDays is above zero,
        // so 5 days fills the count string with 5. Otherwise an empty string clears any earlier
        // description.
        if(MeFacade.INSTANCE.getBoundUser() != null && kissCalendar != null){
            String kissCount = "";
            if (kissDays > 0) {
                kissCount = String.format(getString(R.string.me_kiss_calendar_count), kissDays);
            }
            kissCalendar.setDesc(kissCount);
        }
    }

    /**
     * 加载邀请分享
     */
    private void loadInviteShare() {
        // Runs on each resume: the code is fetched only until cached, and the award list only
        // while it is empty.
        loadInvitationCode();
        loadInvitationAward(false);
    }

    /**
     * 加载邀请奖励信息
     *
     * @param isForceLoad 已有数据时是否仍重新加载
     */
    private void loadInvitationAward(boolean isForceLoad) {
        // Forced loads come from the bound-state handler, where awards may differ for the new
        // state.
        if (!isForceLoad && !listInviteAward.isEmpty())
            return;

        // Acts only on a successful response with a non-empty list. It then replaces the cached
        // texts with the non-empty award contents and posts a marquee refresh. A failed or empty
        // response leaves the previous texts in place.
        MiscFacade.INSTANCE.sendGetAwardInfo((data) -> {
            if (data.isOperationSuccessful()) {
                List<AwardInfo> list = ((LbHttpInboundGetAwardInfoPacketData) data).getLbAwardInfos();
                if (list != null && !list.isEmpty()) {
                    listInviteAward.clear();
                    for (AwardInfo value : list) {
                        String content = value.getAwardContent();
                        if (!Strings.isNullOrEmpty(content)) {
                            listInviteAward.add(content);
                        }
                    }
                    // Assumes getContext returns this activity so UiRunnable can be bound to it.
                    UiHandlers.post(new UiRunnable((Activity) getContext()) {
                        @Override
                        public void run() {
                            subInviteView.refreshMarquee(listInviteAward);
                        }
                    });
                }

            }
        });
    }

    /**
     * 加载邀请码
     */
    private void loadInvitationCode() {
        // Returns early once a code is cached, so the code is loaded at most until it first
        // succeeds.
        if (!Strings.isNullOrEmpty(invitationCode))
            return;

        // On the Java-behind queue, it first reads the locally known code. If that is empty, it
        // requests the QR-code endpoint and takes code and hash from a successful response.
        // Otherwise it uses the local code and copies the hash only when non-empty. Both paths
        // update the invite row on the UI thread.
        IOController.get().queueExecuteJavaBehindTask(() -> {
            String invitationCodeTemp = MeFacade.INSTANCE.getInvitationCode();
            if (invitationCodeTemp == null || TextUtils.isEmpty(invitationCodeTemp))
                SystemAgent.INSTANCE.sendGetInvitationQrCodeRequest(responseData ->
                        UiHandlers.post(new UiRunnable((Activity) getContext()) {
                            @Override
                            public void run() {
                                if (responseData.isOperationSuccessful()) {
                                    HttpInboundGetInvitationQrCodePacketData data = (HttpInboundGetInvitationQrCodePacketData) responseData;
                                    invitationCode = data.getInviteCode();
                                    inviteHash = data.getHash();
                                    subInviteView.refreshInviteCode(invitationCode);
                                }
                            }
                        }));
            else {
                invitationCode = invitationCodeTemp;
                if (MeFacade.INSTANCE.getInvitationHash() != null && !TextUtils.isEmpty(MeFacade.INSTANCE.getInvitationHash())) {
                    inviteHash = MeFacade.INSTANCE.getInvitationHash();
                }
                UiHandlers.post(new UiRunnable(this) {
                    @Override
                    public void run() {
                        subInviteView.refreshInviteCode(invitationCode);
                    }
                });
            }
        });
    }

    /**
     * Adds rows in their fixed order: avatar, account, invite, then VIP and calendar when bound,
     * then shop, feedback and settings. isMember is set before createRowByBoundValue so the VIP
     * title is correct from the start.
     */
    private void initContainerSubView(){
        subAvatarView = new AvatarRow(MeActivity.this);
        // The avatar row uses the plain View.OnClickListener, so its clicks arrive at onClick, not
        // itemOnClick.
        subAvatarView.setOnClickListener(MeActivity.this);
        rootContainer.addView(subAvatarView);

        isMember = MeFacade.INSTANCE.amIMember();
        boolean isBound = MeFacade.INSTANCE.getBoundUser() != null ? true : false;

        subAccountView = new AccountRow(MeActivity.this);
        subAccountView.setItemClickListener(this);
        rootContainer.addView(subAccountView);

        subInviteView = new InviteShareRow(this);
        subInviteView.setItemClickListener(this);
        rootContainer.addView(subInviteView);

        createRowByBoundValue(isBound);

        if(isBound) {
            rootContainer.addView(vipSystemRow);
            rootContainer.addView(kissCalendar);
        }

        rootContainer.addView(emotionShopRow);
        rootContainer.addView(feedbackRow);
        // Only the settings row gets the bottom spacing, so the list's last row keeps a gap above
        // the bottom edge.
        rootContainer.addView(settingRow, getLastRowLayoutParams());
    }

    private LinearLayout.LayoutParams getLastRowLayoutParams(){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom margin comes from the bottom_row_space dimension, truncated to whole pixels.
        layoutParams.setMargins(0, 0, 0, (int)getResources().getDimension(R.dimen.bottom_row_space));
        return layoutParams;
    }

    @Override
    protected MessageListener getDataListener() {
        // A new UploadAvatarListener is returned on each call; its callbacks reload the avatar row
        // when profile data changes.
        return new UploadAvatarListener();
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        //点击头部头像跳转我的页面(其实是info页面)
        Intent intent = new Intent();
        intent.setClass(MeActivity.this, MeInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void itemOnClick(ItemAction item, View v) {
        // KISS_DAY from the account row and KISS_CALENDAR from the calendar row open the same
        // screen. Actions with no case here are ignored.
        switch (item) {
            case EMOTION_SHOP: { // 商城
                gotoActivity(new Intent(MeActivity.this, EmotionShopActivity.class));
                break;
            }
            case FEEDBACK: { // 官方消息和意见反馈
                Intent intent = new Intent(MeActivity.this, PersonalChatActivity.class);
                // Opens the private chat with the official account, whose unread count also drives
                // the feedback red dot.
                intent.putExtra("INTENT_KEY_USERID", Definition.OFFICIAL_ID);
                gotoActivity(intent);
                break;
            }
            case KISS_DAY: // 连亲天数
            case KISS_CALENDAR: { // 连亲日历
                gotoActivity(new Intent(MeActivity.this, KissDayCalendarActivity.class));
                break;
            }
            case SETTING: { // 设置页面
                gotoActivity(new Intent(MeActivity.this, SettingActivity.class));
                break;
            }
            case LOVE_COIN: { // 爱值
                gotoActivity(new Intent(MeActivity.this, MissionAwardListActivity.class));
                break;
            }
            case COPY_INVITE_CODE:{
                // Does nothing until loadInvitationCode has stored a non-empty code.
                if (!Strings.isNullOrEmpty(invitationCode))
                    ClipboardUtil.setClipboardText(this, invitationCode, true
                            , getString(R.string.copy_success_tip));
                break;
            }
        }
        return;
    }

    /**
     * Kept apart from the activity so it can be registered only while year-reward data loads and
     * dropped in onPause, while the activity's own registration lasts until onDestroy. Only
     * successful loads trigger a redraw; a failed load leaves the view hidden until a later resume
     * tries again.
     */
    private final class LoadGetYearRewardEventProxy{
        @Subscribe
        public void handle(GetYearRewardResultEvent event){
            if(event != null && event.isLoadSuccess()){
                UiHandlers.post(new UiRunnable(MeActivity.this) {
                    @Override
                    public void run() {
                        showGetYearRewardView();
                    }
                });
            }
        }
    }

    /**
     * 修改用户个人头像信息监听器
     */
    private class UploadAvatarListener extends EmptyMessageListener {
        @Override
        public void onEditMyInformation(EditMyInformationResponseData responseData) {
            super.onEditMyInformation(responseData);

            if (responseData.isOperationSuccessful()){
                loadAvatar();
            }
        }

        @Override
        public void onOfflineMessages(SocketInboundHmPacketData packetData) {
            super.onOfflineMessages(packetData);
            // Either field being present means profile data may have changed while offline.
            if(packetData.getMeData() != null || packetData.getChangedUserData() != null){
                loadAvatar();
            }
        }

        @Override
        public void onDataChanged(SocketInboundDataChangedPacketData packetData) {
            super.onDataChanged(packetData);
            // Only MY_USER_DATA_CHANGED and USER_DATA_CHANGED reload the avatar; other change
            // types are ignored here.
            switch (packetData.getType()){
                case MY_USER_DATA_CHANGED:
                case USER_DATA_CHANGED:{
                    loadAvatar();
                    break;
                }
            }
        }
    }


}
