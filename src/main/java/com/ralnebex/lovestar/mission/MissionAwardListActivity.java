/*
 * Shows the user's mission and reward list. The data comes in through MissionRewardListDataLoader
 * callbacks: the update methods replace the contents of four section lists (top rows, novice,
 * daily, challenge), and refreshUI then posts a rebind to the UI thread. MissionListAdapter
 * flattens those sections, in that order, into one scrolling list. Separate hidden lists hold the
 * novice and daily rows that are collapsed behind an expand or collapse control row. After a
 * reward is claimed, the rows are edited in place instead of reloaded. A coin tip dialog then
 * closes itself after a short delay, its dismissal animates the top coin total, and once every
 * daily mission is done a lucky-draw dialog follows. Scrolling fades the navigation background and
 * the status bar placeholder in, and switches the status bar mode.
 */
package com.ralnebex.lovestar.mission;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.commons.AndroidUtilities;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.EarningsConfig;
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.JumpNativeMission;
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.JumpToType;
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.JumpWebMission;
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.Mission;
import com.ralnebex.inno.lovestar.client.javabehind.model.mission.MissionType;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.common.NetWorkErrorView;
import com.ralnebex.lovestar.dialog.SpotsDialog;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.messagepush.mipush.MiPush;
import com.ralnebex.lovestar.mission.assembler.MissionRewardUIDataAssembler;
import com.ralnebex.lovestar.mission.data.MissionRewardListDataLoader;
import com.ralnebex.lovestar.mission.row.base.IAwardViewRow;
import com.ralnebex.lovestar.mission.row.impl.DailyMissionCollapsedRow;
import com.ralnebex.lovestar.mission.row.impl.DailyMissionExpandedRow;
import com.ralnebex.lovestar.mission.row.impl.LotteryRow;
import com.ralnebex.lovestar.mission.row.impl.MissionDescriptionRow;
import com.ralnebex.lovestar.mission.row.impl.MissionNormalTitleRow;
import com.ralnebex.lovestar.mission.row.impl.NoviceMissionExpandedRow;
import com.ralnebex.lovestar.mission.viewholder.ViewHolderCreateProxy;
import com.ralnebex.lovestar.mission.viewholder.ViewHolderSet;
import com.ralnebex.lovestar.mission.widget.ReceivedMissionAwardTipsDialog;
import com.ralnebex.lovestar.setting.myself.help.WebLoadActivity;
import com.ralnebex.lovestar.setting.myself.utils.UserAboutUrlUtils;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动奖励列表页 功能是从服务器获取活动列表渲染到UI界面上。
 */
public class MissionAwardListActivity extends ShanLiaoActivityWithBack implements
        MissionRewardListDataLoader.LoaderDataViewDef {
    /**
     * onActivityResult reloads the list from the server only when a result arrives under this
     * request code and a network connection is present.
     */
    public static final int REQUEST_CODE_GO_TO_PAGE_FROM_MISSION_LIST = 89;
    /**
     * Appended to the current network prefix and followed by the token from
     * updateBreakGoldenEggToken to form the lucky-draw web page address.
     */
    private static final String LOTTERY_CENTER_URL = "eventhome/breakgoldenegg?token=";
    /**
     * Rows shown first in the adapter. Adapter positions are offset by this list's size before any
     * novice, daily or challenge row, and that offset is used in several click handlers and in the
     * challenge-row refresh.
     */
    private List<IAwardViewRow> topMissionRowList = new ArrayList<>();
    /**
     * Novice rows currently in the adapter. In collapsed mode the last entry is a
     * NOVICE_MISSION_EXPANDED control row, whose click swaps the hidden rows back in.
     */
    private List<IAwardViewRow> mustShowNoviceMissionDataList = new ArrayList<>();
    private List<IAwardViewRow> mustShowDailyMissionDataList = new ArrayList<>();
    /**
     * Challenge rows have no hidden counterpart. A claimed challenge row is replaced in place by a
     * received-status copy instead of being removed.
     */
    private List<IAwardViewRow> mustShowChallengeMissionDataList = new ArrayList<>();

    /**
     * Novice rows currently collapsed away. The expanded control row shows this list's size minus
     * one as its count, so its last entry is not counted as a mission.
     */
    private List<IAwardViewRow> hideNoviceMissionList = new ArrayList<>();
    /**
     * Daily rows collapsed away, which includes claimed daily missions. After the first claim,
     * this list ends with a DailyMissionCollapsedRow, and later claims are inserted just before
     * it; that is why counts taken from this list use size - 1.
     */
    private List<IAwardViewRow> hideDailyMissionList = new ArrayList<>();

    private LayoutInflater inflater;

    private RecyclerView missionList;
    private MissionListAdapter adapter;

    /**
     * Receives this activity as its LoaderDataViewDef and reports back through the update methods
     * below. It is destroyed in onDestroy before the dialogs are torn down.
     */
    private MissionRewardListDataLoader loader;
    /**
     * 领取任务奖励后显示获得金币的提示弹窗
     */
    private ReceivedMissionAwardTipsDialog receivedMissionAwardTipsDialog;
    /**
     * 刷新数据后是否需要把列表滚动到顶部
     */
    private boolean isNeedScrollToTop;

    /**
     * Mirrors whether the lottery row's completed count has reached its total. Unlike
     * isNeedShowLuckyDrawDialog, it is not reset when the dialog shows, so onBackPressed can still
     * return it to the caller.
     */
    private boolean isCompleteAllDailyMission;

    private TextView tvTitleName;

    /**
     * When true, the next bind of the top title row animates the coin total from totalCoin to
     * totalCoin + newAddCoin. It is set only by the coin dialog's dismiss listener, and it is
     * cleared at the start of updateRowMissionStatus and after the animated bind.
     */
    private boolean isNeedUpdateTopCoinValue;

    /**
     * Coins from the latest claim, or 0 when the loader reports the claim as not really received.
     * It is added into totalCoin and reset to 0 during the animated bind of the top row.
     */
    private int newAddCoin;

    /**
     * Total coins reported by the loader. It is clamped to 0 when negative at bind time and grows
     * by newAddCoin after a claim animation.
     */
    private int totalCoin;

    /**
     * Placed over the top of the list at status bar height. Its alpha follows the scroll position
     * together with navigation_bg.
     */
    private View statusBarPlaceHolderView;

    private ImageView ivBack;

    private View navigation_bg;

    /**
     * Scroll distance, in pixels, over which the header goes from fully transparent (alpha 0) to
     * fully opaque (alpha 1). Past this distance the status bar switches to light mode.
     */
    private int toolBarAndStatusBarTotalHeight;

    /**
     * Set when the lottery row's completed count reaches its total. checkShowLuckyDrawDialog
     * consumes it, so the dialog shows once each time the flag is set.
     */
    private boolean isNeedShowLuckyDrawDialog;

    /**
     * Stays null until the loader supplies a non-empty token. While it is null or empty, both
     * lucky-draw entry points show a failure toast instead of opening the page.
     */
    private String breakGoldenPageUrl;

    /**
     * Built lazily the first time the lucky-draw dialog is needed, then reused for later shows.
     */
    private ShanLiaoAlertDialogOKCancelWithTitle luckyDrawDialog;

    /**
     * Maps an adapter position to the height its view had the first time it was the first visible
     * item. Entries are never overwritten, so summing the entries above the current first position
     * gives the scrolled distance.
     */
    private Map<Integer, Integer> itemHeightRecord = new HashMap<>();
    private FrameLayout flMissListRoot;
    /**
     * Visible only in the NETWORK_ERROR state. Its retry button reloads when a connection is
     * present.
     */
    private NetWorkErrorView networkErrorView;

    /**
     * Dismisses the coin dialog after the delay posted in delayAutoDismiss. It is set to null in
     * onDestroy, so delayAutoDismiss posts nothing after that.
     */
    private Runnable autoDismissDialogRunnable = null;

    @Override
    protected void setStatusBarTranslucent() {
        // The status bar starts transparent in dark mode. This matches the SUCCESS state, in which
        // the header background alpha is 0 while the list sits at its top.
        CommonFunc.setTransparentForStatusBarBackGround(this);
        CommonFunc.setDarkMode(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The loader and the auto-dismiss runnable are created before any view work. The header
        // fade height is computed before layout, initView must run before
        // addTopStatusBarBgViewIfNeed because that method uses flMissListRoot and the placeholder
        // view, and getData runs last so the callbacks find every view ready.
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        loader = new MissionRewardListDataLoader(this);
        createRunnable();
        int statusBarHeight = AndroidUtilities.getStatusBarHeight();
        // Worked example at density 2 with a 50 px status bar: 438 - 96 - 50 - 108 = 184 px of
        // scrolling fades the header from transparent to opaque.
        toolBarAndStatusBarTotalHeight = ViewUtils.dip2px(219) - ViewUtils.dip2px(48)
                - statusBarHeight - ViewUtils.dip2px(54);
        setContentView(R.layout.activity_mission_reward_list);
        // Removing the window background leaves only the layout's own backgrounds drawn beneath
        // the content.
        getWindow().setBackgroundDrawable(null);
        setContentViewFullScreenMode(true);
        initView();
        addTopStatusBarBgViewIfNeed();
        setTitleString();
        setListener();
        getData();
    }

    private void createRunnable() {
        // The runnable is created once. When it fires and the coin dialog is still showing, it
        // dismisses the dialog, which runs the dismiss listener: the coin animation and then the
        // lucky-draw check.
        if (autoDismissDialogRunnable == null) {
            autoDismissDialogRunnable = new UiRunnable(this) {
                @Override
                public void run() {
                    if (isReceivedMissionAwardDialogShowing()) {
                        receivedMissionAwardTipsDialog.dismiss();
                    }
                }
            };
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, which finishes the activity, so the caller
        // receives DAILY_MISSION_COMPLETE_ALL with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("DAILY_MISSION_COMPLETE_ALL", isCompleteAllDailyMission);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only returns from pages opened under this activity's request code trigger a reload, and
        // only when connected. Offline, the current rows stay as they are and no toast is shown.
        // The scroll-to-top flag is consumed by setListData on the refresh that follows.
        if (REQUEST_CODE_GO_TO_PAGE_FROM_MISSION_LIST == requestCode) {
            if (AvqUtils.context.isConnected(this)) {
                isNeedScrollToTop = true;
                loader.getMissionListFromServer();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader is destroyed first to stop further callbacks. Any pending auto-dismiss post
        // is then cancelled before the runnable reference is dropped. The coin dialog's dismiss
        // listener is removed before dismissing, so no adapter update or lucky-draw dialog runs
        // during teardown.
        loader.onDestroy();
        alreadyDismiss();
        autoDismissDialogRunnable = null;
        if (isReceivedMissionAwardDialogShowing()) {
            receivedMissionAwardTipsDialog.setOnDismissListener(null);
            receivedMissionAwardTipsDialog.dismiss();
            receivedMissionAwardTipsDialog = null;
        }
        if (isLuckyDrawDialogShowing()) {
            luckyDrawDialog.dismiss();
            luckyDrawDialog = null;
        }
    }

    /**
     * 滚动到RecyclerView指定的位置
     */
    private void scrollToPosition(int position) {
        // scrollToPositionWithOffset with offset 0 puts the item's top edge flush with the top of
        // the list.
        missionList.scrollToPosition(position);
        LinearLayoutManager layoutManager = (LinearLayoutManager) missionList.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    private boolean isReceivedMissionAwardDialogShowing() {
        // True only while the coin dialog exists and is on screen. The operation button ignores
        // clicks in that case.
        return receivedMissionAwardTipsDialog != null && receivedMissionAwardTipsDialog
                .isShowing();
    }

    private boolean isLuckyDrawDialogShowing() {
        return luckyDrawDialog != null && luckyDrawDialog.isShowing();
    }

    /**
     * Finds the views and pushes the back button row down by the status bar height, so that it
     * sits below the transparent status bar. The placeholder view is created here but added in
     * addTopStatusBarBgViewIfNeed.
     */
    private void initView() {
        flMissListRoot = findViewById(R.id.flMissListRoot);
        missionList = findViewById(R.id.missionList);
        FrameLayout flBackRoot = findViewById(R.id.flBackRoot);
        networkErrorView = findViewById(R.id.networkErrorView);
        ivBack = findViewById(R.id.ivBack);
        tvTitleName = findViewById(R.id.tvTitleName);
        navigation_bg = findViewById(R.id.navigation_bg);
        statusBarPlaceHolderView = new View(this);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flBackRoot
                .getLayoutParams();
        layoutParams.topMargin = AndroidUtilities.getStatusBarHeight();
        flBackRoot.setLayoutParams(layoutParams);
    }

    private void setTitleString() {
        tvTitleName.setText(ViewUtils.strings(R.string.mission_list_title));
    }

    /**
     * 添加部分机型的沉浸式状态透明背景图和顶部兼容所有机型的状态bar的占位View
     */
    private void addTopStatusBarBgViewIfNeed() {
        // The extra 30 dp background strip is added on API 19 up to but not including API 23, and
        // on MIUI or Flyme builds from API 19 on. On other devices only the placeholder is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                        MiPush.isMiui() ||
                        CommonFunc.isFlyme5Following() ||
                        CommonFunc.isMeizuFlymeOS())) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.full_screen_image_status_bar_bg);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewUtils.dip2px(30));
            // Views added after inflation are drawn above the earlier children of the FrameLayout,
            // so both this strip and the placeholder added after it overlay the top of the list.
            flMissListRoot.addView(view, layoutParams);
        }
        // The placeholder gets the status bar colour and the exact status bar height. Its alpha,
        // not its visibility, is what scrolling changes.
        statusBarPlaceHolderView.setBackground(ViewUtils.getDrawableResource(R.color.system_status_bar_bg));
        ViewGroup.LayoutParams placeHolderViewParam = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AndroidUtilities.getStatusBarHeight());
        flMissListRoot.addView(statusBarPlaceHolderView, placeHolderViewParam);
    }

    private void setListener() {
        ivBack.setOnClickListener(v -> onBackPressed());
        // Retry reloads only when connected. Otherwise it shows a toast and leaves the error view
        // in place.
        networkErrorView.setRetryClickListener(() -> {
            if (AvqUtils.context.isConnected(this)) {
                loader.getMissionListFromServer();
            } else {
                ToastUtil.show(R.string.check_network);
            }
        });
        missionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalOutOfScreenHeight = calculateOutOfScreenHeight();
                boolean isNoNeedLightMode = totalOutOfScreenHeight < toolBarAndStatusBarTotalHeight;
                setBackLayoutAndStatusBarPlaceHolderViewBackground(isNoNeedLightMode,
                        (totalOutOfScreenHeight * 1.0F) / (toolBarAndStatusBarTotalHeight * 1.0F));
            }
        });
    }

    private void setBackLayoutAndStatusBarPlaceHolderViewBackground(boolean isNoLightMode,
                                                                    float alphaValue) {
        if (isNoLightMode) {
            CommonFunc.setDarkMode(this);
        } else {
            CommonFunc.setLightMode(this);
        }
        navigation_bg.setAlpha(alphaValue);
        statusBarPlaceHolderView.setAlpha(alphaValue);
    }

    /**
     * 计算开始叫RecylerView滚动后，滑出屏幕外的View的总高度
     */
    private int calculateOutOfScreenHeight() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) missionList.getLayoutManager();
        int firstCompletelyVisibleItemPosition =
                layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
        int firstItemHeight = firstView.getHeight();
        if (!itemHeightRecord.containsKey(firstCompletelyVisibleItemPosition)) {
            itemHeightRecord.put(firstCompletelyVisibleItemPosition, firstItemHeight);
        }
        int outOfScreenHeight = 0;
        for (Integer key : itemHeightRecord.keySet()) {
            if (key < firstCompletelyVisibleItemPosition) {
                outOfScreenHeight += itemHeightRecord.get(key);
            }
        }
        return outOfScreenHeight - firstView.getTop();
    }

    /**
     * First load of the list. Offline, the error view and a toast appear instead, and the list
     * stays hidden until retry.
     */
    private void getData() {
        if (AvqUtils.context.isConnected(this)) {
            loader.getMissionListFromServer();
        } else {
            refreshUIByState(MissionRewardListDataLoader.LoaderDataViewDef.UIState.NETWORK_ERROR);
            ToastUtil.show(R.string.check_network);
        }
    }

    private void setListData() {
        // The adapter and its vertical LinearLayoutManager are created on the first refresh only.
        // Later refreshes reuse them and rebind every row with notifyDataSetChanged.
        if (adapter == null) {
            adapter = new MissionListAdapter();
            missionList.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false));
            missionList.setAdapter(adapter);
        }
        // The flag is reset before scrolling, so only the refresh that follows a return from a
        // mission page jumps to position 0.
        if (isNeedScrollToTop) {
            isNeedScrollToTop = false;
            scrollToPosition(0);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateBreakGoldenEggToken(String token) {
        // 拼接返回的token组成砸金蛋的页面H5地址
        if (!Strings.isNullOrEmpty(token)) {
            breakGoldenPageUrl = UserAboutUrlUtils.getCurrentNetworkPrefix() +
                    LOTTERY_CENTER_URL + token;
        }
    }

    @Override
    public void updateUIState(MissionRewardListDataLoader.LoaderDataViewDef.UIState uiState) {
        // Callbacks that arrive after the activity has finished are ignored, so views are not
        // touched after teardown.
        if (Utils.isActivityFinished(this)) {
            return;
        }
        refreshUIByState(uiState);
    }

    @Override
    public void showToast(String message) {
        // Posted to the UI thread and shown with the shared application context, so the toast does
        // not depend on this activity still being alive.
        schedulerToUIThread(() -> ToastUtil.show(ContextUtils.getSharedContext(), message));
    }

    @Override
    public void updateTopTotalCoin(int coinTotalMyself) {
        if (Utils.isActivityFinished(this)) {
            return;
        }
        this.totalCoin = coinTotalMyself;
    }

    @Override
    public void updateTopMissionTitleRow(List<IAwardViewRow> rowItems) {
        if (Utils.isActivityFinished(this)) {
            return;
        }
        topMissionRowList.clear();
        topMissionRowList.addAll(rowItems);
    }

    @Override
    public void updateNoviceMissionData(List<IAwardViewRow> mustShowList,
                                        List<IAwardViewRow> hideList) {
        // Both lists are cleared before new rows are added, so a shorter server result fully
        // replaces the previous rows instead of being appended to them.
        if (Utils.isActivityFinished(this)) {
            return;
        }
        mustShowNoviceMissionDataList.clear();
        hideNoviceMissionList.clear();
        mustShowNoviceMissionDataList.addAll(mustShowList);
        hideNoviceMissionList.addAll(hideList);
    }

    @Override
    public void updateDailyMissionData(List<IAwardViewRow> mustShowList,
                                       List<IAwardViewRow> hideList) {
        if (Utils.isActivityFinished(this)) {
            return;
        }
        mustShowDailyMissionDataList.clear();
        hideDailyMissionList.clear();
        mustShowDailyMissionDataList.addAll(mustShowList);
        hideDailyMissionList.addAll(hideList);
    }

    @Override
    public void updateChallengeMissionData(List<IAwardViewRow> challengeRowList) {
        if (Utils.isActivityFinished(this)) {
            return;
        }
        mustShowChallengeMissionDataList.clear();
        mustShowChallengeMissionDataList.addAll(challengeRowList);
    }

    @Override
    public void refreshUI() {
        schedulerToUIThread(this::setListData);
    }

    @Override
    public void updateRowMissionStatus(long missionId, long earningId, boolean reallyReceived) {
        if (Utils.isActivityFinished(this)) {
            return;
        }
        // Cleared here so the list rebinds caused below show the coin total without animation. It
        // becomes true again only when the coin dialog is dismissed.
        isNeedUpdateTopCoinValue = false;
        // 领取奖励后，改为已领取
        int indexFromNoviceMissionList =
                getDataIndexFromMissionList(mustShowNoviceMissionDataList, missionId);
        int indexFromDailyMissionList =
                getDataIndexFromMissionList(mustShowDailyMissionDataList, missionId);
        int indexFromChallengeMissionList =
                getDataIndexFromMissionList(mustShowChallengeMissionDataList, missionId);
        if (indexFromNoviceMissionList >= 0) {
            // Example: a mission with earning configs [{id 7, earning 20}] and earningId 7 gives
            // newAddCoin 20. When reallyReceived is false, the row is still marked but no coins
            // are counted.
            newAddCoin = reallyReceived ?
                    getAwardCoinMoneyById(mustShowNoviceMissionDataList, missionId, earningId)
                    : 0;
            handleUIDataWhenReceivedAwardFromNoviceMissionList(missionId,
                    indexFromNoviceMissionList);
        } else if (indexFromDailyMissionList >= 0) {
            newAddCoin = reallyReceived ?
                    getAwardCoinMoneyById(mustShowDailyMissionDataList, missionId, earningId)
                    : 0;
            handleUIDataWhenReceivedAwardFromDailyMissionList(indexFromDailyMissionList,
                    earningId);
        } else if (indexFromChallengeMissionList >= 0) {
            newAddCoin = reallyReceived ?
                    getAwardCoinMoneyById(mustShowChallengeMissionDataList, missionId, earningId)
                    : 0;
            handleUIDataWhenReceivedAwardFromChallengeMissionList(earningId,
                    indexFromChallengeMissionList);
        }
        // After a real claim, the coin dialog shows first and its dismiss listener performs the
        // lucky-draw check. Otherwise the lucky-draw check runs at once.
        if (reallyReceived) {
            showReceivedCoinDialog();
        } else {
            checkShowLuckyDrawDialog();
        }
    }

    /**
     * 领取了新手任务奖励后处理被收起的任务和重置收起或者展开任务View的显示显示
     */
    private void handleUIDataWhenReceivedAwardFromNoviceMissionList(
            long missionId, int mustShowListMissionIndex) {
        // 需要先移除已领取的奖励的活动列表需要的数据
        int hideMissionListMissionIndex = getDataIndexFromMissionList(hideNoviceMissionList,
                missionId);
        // The claimed mission may sit in the hidden list as well as the shown one. It is removed
        // there first, so hidden counts and coin totals no longer include it.
        if (hideMissionListMissionIndex >= 0) {
            hideNoviceMissionList.remove(hideMissionListMissionIndex);
        }
        // 根据当前列表是全量显示还是部分显示刷新界面
        if (isShowAllModeOfMissionList(mustShowNoviceMissionDataList)) {
            // In all mode the claimed row is simply removed. An emptied section also loses the
            // next section's leading title row through checkRemoveTitleRowIfNeed.
            mustShowNoviceMissionDataList.remove(mustShowListMissionIndex);
            // 剩下的新手任务数不超过4,并是AllMode
            if (mustShowNoviceMissionDataList.isEmpty()) {
                checkRemoveTitleRowIfNeed();
            } else if (mustShowNoviceMissionDataList.size() <= 4 &&
                    !isMissionDescriptionRowOfLastData(mustShowNoviceMissionDataList)) {
                // With four or fewer rows left and the last row not a mission row, that last
                // control row is dropped. Example: [A, B, C, control] after claiming A becomes [B,
                // C, control], and then [B, C].
                mustShowNoviceMissionDataList.remove(mustShowNoviceMissionDataList.size() - 1);
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // 收起的新手任务还有多个，删除领取了奖励的任务信息后，需要把列表中只收起了部分的任务显示模式也刷新了
            if (hideNoviceMissionList.size() > 1) {
                // In collapsed mode, the claimed row is removed and the first hidden row is moved
                // in just before the control row at the end. Example: hidden [H1, H2, H3] with the
                // claim of A becomes shown [..., H1, control] and hidden [H2, H3].
                mustShowNoviceMissionDataList.remove(mustShowListMissionIndex);
                IAwardViewRow firstCanShowRow = hideNoviceMissionList.remove(0);
                mustShowNoviceMissionDataList.add(mustShowNoviceMissionDataList.size() - 1, firstCanShowRow);
                // 领取完奖励后原本收起来的任务只剩下一个直接取消了收起模式
                if (hideNoviceMissionList.size() == 1) {
                    // When the hidden list is down to one entry, which the size - 1 counts leave
                    // out, that entry is dropped together with the control row, so the section is
                    // fully shown.
                    hideNoviceMissionList.clear();
                    mustShowNoviceMissionDataList.remove(mustShowNoviceMissionDataList.size() - 1);
                } else {
                    IAwardViewRow lastIndexItem = mustShowNoviceMissionDataList.get(mustShowNoviceMissionDataList
                            .size() - 1);
                    if (lastIndexItem != null &&
                            lastIndexItem.getRewardViewRowType() == IAwardViewRow.RewardViewType
                                    .NOVICE_MISSION_EXPANDED) {
                        NoviceMissionExpandedRow expandedRow = (NoviceMissionExpandedRow) lastIndexItem;
                        // Otherwise the control row's count and coin total are recomputed from the
                        // shrunken hidden list. Example: hidden [H2, H3] shows a count of 1 and
                        // only the coin value of mission rows.
                        expandedRow.setHideMissionCount(hideNoviceMissionList.size() - 1);
                        expandedRow.setHideMissionTotalRewardCoin(getTotalMissionListAwardCoin
                                (hideNoviceMissionList));
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // With at most one hidden entry, collapse mode ends: the hidden list is cleared
                // and only the claimed row is removed from the shown list.
                mustShowNoviceMissionDataList.remove(mustShowListMissionIndex);
                hideNoviceMissionList.clear();
                if (mustShowNoviceMissionDataList.isEmpty()) {
                    checkRemoveTitleRowIfNeed();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 当领取了最后一个新手任务时，需要移除对应的任务标题
     */
    private void checkRemoveTitleRowIfNeed() {
        // 移除紧随其后的每日任务或挑战任务的标题
        if (!mustShowDailyMissionDataList.isEmpty()) {
            // Only the first non-empty section after the novice rows is checked. Its leading
            // MISSION_TITLE row is removed, because the top row then shows that section's heading
            // (see setTopTitleViewValue). The adapter is notified only when a row is actually
            // removed.
            IAwardViewRow firstIndexRowItem = mustShowDailyMissionDataList.get(0);
            if (firstIndexRowItem != null &&
                    firstIndexRowItem.getRewardViewRowType() ==
                            IAwardViewRow.RewardViewType.MISSION_TITLE) {
                mustShowDailyMissionDataList.remove(0);
                adapter.notifyDataSetChanged();
            }
        } else if (!mustShowChallengeMissionDataList.isEmpty()) {
            IAwardViewRow firstIndexRowItem = mustShowChallengeMissionDataList.get(0);
            if (firstIndexRowItem != null &&
                    firstIndexRowItem.getRewardViewRowType() ==
                            IAwardViewRow.RewardViewType.MISSION_TITLE) {
                mustShowChallengeMissionDataList.remove(0);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 领取了每日任务奖励后处理被收起的任务和重置收起或者展开任务View的显示显示
     */
    private void handleUIDataWhenReceivedAwardFromDailyMissionList(int indexOffNeedShowMode,
                                                                   long earningsId) {
        // 根据当前列表是全量显示还是部分显示刷新界面
        if (isShowAllModeOfMissionList(mustShowDailyMissionDataList)) {
            // 删除点击领取的奖励的对应任务，添加到已领取列表中
            MissionDescriptionRow removeMissionRow =
                    (MissionDescriptionRow) mustShowDailyMissionDataList.remove(indexOffNeedShowMode);
            // 原始的任务信息数据赋值给新的领取完任务后显示的列表Row
            MissionDescriptionRow changedStatusMissionRow =
                    new MissionDescriptionRow(MissionRewardUIDataAssembler
                            .changeMissionStatusToReceived(removeMissionRow.getMission(), earningsId));
            // 如果已领取任务列表不是第一次添加数据
            if (!hideDailyMissionList.isEmpty()) {
                // 更新已领取
                hideDailyMissionList.add(hideDailyMissionList.size() - 1, changedStatusMissionRow);
            } else {
                // 第一次更新每日任务列表已领取任务时
                hideDailyMissionList.add(changedStatusMissionRow);
                // The collapse row is appended once, as the last entry. Every later claim is
                // inserted before it, so it stays last, and hidden counts subtract one for it.
                hideDailyMissionList.add(new DailyMissionCollapsedRow());
            }
            // 处理删除了最后一个之后
            if (isMissionDescriptionRowOfLastData(mustShowDailyMissionDataList)) {
                // Added only when the shown list now ends with a plain mission row. Example: after
                // the first claim, hidden [R1, collapse] yields an expanded row with count 1 and
                // coin equal to R1's coin, since getTotalMissionListAwardCoin skips the collapse
                // row.
                DailyMissionExpandedRow expandedRow = new DailyMissionExpandedRow(
                        hideDailyMissionList.size() - 1,
                        getTotalMissionListAwardCoin(hideDailyMissionList));
                mustShowDailyMissionDataList.add(expandedRow);
            }
        } else {
            // 从显示列表中移除该任务
            MissionDescriptionRow removeMissionRow =
                    (MissionDescriptionRow) mustShowDailyMissionDataList.remove(indexOffNeedShowMode);
            // 原始的任务信息数据赋值给新的领取完任务后显示的列表Row
            MissionDescriptionRow changedStatusMissionRow =
                    new MissionDescriptionRow(MissionRewardUIDataAssembler
                            .changeMissionStatusToReceived(removeMissionRow.getMission(), earningsId));
            // 更新已领取的每日任务列表数据
            hideDailyMissionList.add(hideDailyMissionList.size() - 1, changedStatusMissionRow);
            // 更新每日任务展开收起行
            IAwardViewRow lastIndexItem = mustShowDailyMissionDataList.get(mustShowDailyMissionDataList
                    .size() - 1);
            // In collapsed mode the expanded control row is last in the shown list. Its count and
            // coin total are refreshed to include the newly claimed row that was inserted into the
            // hidden list.
            if (lastIndexItem != null && lastIndexItem.getRewardViewRowType() ==
                    IAwardViewRow.RewardViewType.DAILY_MISSION_EXPANDED) {
                DailyMissionExpandedRow expandedRow = (DailyMissionExpandedRow) lastIndexItem;
                expandedRow.setAlreadyGetMissionCount(hideDailyMissionList.size() - 1);
                expandedRow.setAlreadyGetMissionTotalRewardCoin(getTotalMissionListAwardCoin(
                        hideDailyMissionList));
            }
        }
        // 更新砸金蛋的进度
        IAwardViewRow lotteryItem = mustShowDailyMissionDataList.get(mustShowNoviceMissionDataList
                .isEmpty() ? 0 : 1);
        // The lottery row is read at daily index 0 when no novice rows are shown and at index 1
        // otherwise. This matches checkRemoveTitleRowIfNeed, which removes the daily list's
        // leading title once the novice list empties. Any other row type at that index leaves the
        // lottery state unchanged.
        if (lotteryItem != null && lotteryItem.getRewardViewRowType() == IAwardViewRow.RewardViewType.LOTTERY) {
            LotteryRow lotteryRow = (LotteryRow) lotteryItem;
            // After the row's completed count is updated, equality with the total it needs arms
            // the lucky-draw dialog and the result flag that onBackPressed returns.
            lotteryRow.updateAlreadyCompleteMissionCount();
            // 判断是否砸金蛋次数完成
            isNeedShowLuckyDrawDialog = lotteryRow.getTotalNeedCompleteMissionCount()
                    == lotteryRow.getAlreadyCompleteMissionCount();
            isCompleteAllDailyMission = isNeedShowLuckyDrawDialog;
        }
        // One full rebind follows all the edits to the daily list, the hidden list and the lottery
        // row.
        adapter.notifyDataSetChanged();
    }

    /**
     * 领取了挑战任务的奖励后更新UI进度等
     */
    private void handleUIDataWhenReceivedAwardFromChallengeMissionList(
            long earningsId, int indexOffNeedShowMode) {
        // The challenge row stays visible. It is swapped for a copy whose mission the assembler
        // has marked as received for this earnings id, so its button redraws in the received
        // style.
        MissionDescriptionRow missionDescriptionRow =
                (MissionDescriptionRow) mustShowChallengeMissionDataList.get(indexOffNeedShowMode);
        // 原始的任务信息数据赋值给新的领取完任务后显示的列表Row
        MissionDescriptionRow changedStatusMissionRow =
                new MissionDescriptionRow(MissionRewardUIDataAssembler
                        .changeMissionStatusToReceived(missionDescriptionRow.getMission(), earningsId));

        mustShowChallengeMissionDataList.set(indexOffNeedShowMode, changedStatusMissionRow);
        // Adapter position of the row: all rows before the challenge section plus its index.
        // Example: 1 top row, 3 novice, 5 daily and index 2 give position 11. Only that row is
        // rebound when the position is inside the count; otherwise the whole list is rebound.
        int offsetPosition = topMissionRowList.size() + mustShowNoviceMissionDataList.size()
                + mustShowDailyMissionDataList.size() + indexOffNeedShowMode;
        if (offsetPosition < adapter.getItemCount()) {
            adapter.notifyItemChanged(offsetPosition);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void showReceivedCoinDialog() {
        // Nothing shows for a 0 coin amount, and in that case the lucky-draw check is not reached
        // through this path.
        if (newAddCoin > 0) {
            if (receivedMissionAwardTipsDialog == null) {
                receivedMissionAwardTipsDialog = new ReceivedMissionAwardTipsDialog(this);
                // The listeners are attached once, when the dialog is created. On dismiss, the
                // pending auto-close is cancelled, the flag is set, and position 0, the top row,
                // is rebound to play the coin animation before the lucky-draw check.
                receivedMissionAwardTipsDialog.setOnDismissListener(dialog -> {
                    alreadyDismiss();
                    isNeedUpdateTopCoinValue = true;
                    adapter.notifyItemChanged(0);
                    checkShowLuckyDrawDialog();
                });
                // Each show schedules a dismissal 600 ms later through delayAutoDismiss.
                receivedMissionAwardTipsDialog.setOnShowListener(dialog -> {
                    delayAutoDismiss();
                });
            }
            // Example: newAddCoin 20 shows "+20".
            receivedMissionAwardTipsDialog.setCoinValue("+" + newAddCoin);
            receivedMissionAwardTipsDialog.show();
        }
    }

    /**
     * 满足领取砸金蛋条件弹出砸金蛋弹窗提示显示到砸金蛋界面
     */
    private void checkShowLuckyDrawDialog() {
        // The flag is reset before showing, so one completion triggers the dialog once. The dialog
        // and its positive-button handler are built on the first call only.
        if (isNeedShowLuckyDrawDialog) {
            if (luckyDrawDialog == null) {
                // 只在首次初始化提示弹窗
                luckyDrawDialog = new ShanLiaoAlertDialogOKCancelWithTitle(this);
                luckyDrawDialog.setMessageRes(R.string.lucky_draw_dialog_message);
                luckyDrawDialog.getPositiveButton().setText(R.string.lucky_draw_dialog_ok);
                luckyDrawDialog.getPositiveButton().setTextColor(ViewUtils.colors(R.color
                        .material_loading_theme));
                luckyDrawDialog.setOnClickPositiveButtonListener(v -> {
                    // Without a lucky-draw URL the button shows a generic failure toast. Otherwise
                    // it opens the page in WebLoadActivity with an empty title and no top-right
                    // button.
                    if (Strings.isNullOrEmpty(breakGoldenPageUrl)) {
                        ToastUtil.show(ContextUtils.getSharedContext(),
                                ViewUtils.strings(R.string.received_award_failure_common));
                    } else {
                        WebLoadActivity.launch(this, "",
                                breakGoldenPageUrl, WebLoadActivity.TopRightBtnType.NONE);
                    }
                });
            }
            isNeedShowLuckyDrawDialog = false;
            luckyDrawDialog.show();
        }
    }

    /**
     * @param missionList 展开或者收起的数据列表。
     * @return missionDescriptionRows被更新过任务状态的任务missionDescriptionRows的位置，用户使用
     * <p>
     * adapter.notify刷新
     */
    private int getDataIndexFromMissionList(List<IAwardViewRow> missionList,
                                            long missionID) {
        // Only MISSION_DESCRIPTION rows are checked. Rows with a null mission are skipped, and the
        // index of the first matching mission id is returned, or -1 when none matches. The index
        // is within the given list, not an adapter position.
        for (int i = 0; i < missionList.size(); i++) {
            IAwardViewRow rowItem = missionList.get(i);
            if (rowItem.getRewardViewRowType() == IAwardViewRow.RewardViewType.MISSION_DESCRIPTION) {
                MissionDescriptionRow missionRewardInfo = (MissionDescriptionRow) rowItem;
                Mission mission = missionRewardInfo.getMission();
                if (mission == null || mission.getMissionId() != missionID) {
                    continue;
                }
                return i;
            }
        }
        return -1;
    }

    /**
     * 判断列表数据是展开模式还是收起模式
     *
     * @return 全量展开模式返回true，为收起模式返回false
     */
    private boolean isShowAllModeOfMissionList(List<IAwardViewRow> missionList) {
        // The last row decides the mode: a collapse control or a plain mission row means every row
        // is shown, while any other last row, such as an expanded control, means collapsed. A null
        // last row counts as collapsed.
        IAwardViewRow lastIndexItem = missionList.get(missionList.size() - 1);
        return lastIndexItem != null && (lastIndexItem.getRewardViewRowType()
                == IAwardViewRow.RewardViewType.NOVICE_MISSION_COLLAPSED ||
                lastIndexItem.getRewardViewRowType()
                        == IAwardViewRow.RewardViewType.DAILY_MISSION_COLLAPSED ||
                lastIndexItem.getRewardViewRowType()
                        == IAwardViewRow.RewardViewType.MISSION_DESCRIPTION);
    }

    private boolean isMissionDescriptionRowOfLastData(List<IAwardViewRow> dataList) {
        // True when the list ends in a mission row, that is, when no expand or collapse control
        // follows the missions.
        IAwardViewRow lastIndexItem = dataList.get(dataList.size() - 1);
        return lastIndexItem != null && lastIndexItem.getRewardViewRowType() ==
                IAwardViewRow.RewardViewType.MISSION_DESCRIPTION;
    }

    /**
     * @param missionList 任务行的List
     * @return 列表中所有任务能获得的金额
     */
    private int getTotalMissionListAwardCoin(List<IAwardViewRow> missionList) {
        // Only mission rows add to the total, so control rows count as 0. Example: missions worth
        // 10 and 30 plus one collapse row sum to 40.
        int totalCoin = 0;
        for (IAwardViewRow rowItem : missionList) {
            if (rowItem.getRewardViewRowType() ==
                    IAwardViewRow.RewardViewType.MISSION_DESCRIPTION) {
                Mission mission = ((MissionDescriptionRow) rowItem).getMission();
                totalCoin += MissionRewardUIDataAssembler.getMissionCoin(mission);
            }
        }
        return totalCoin;
    }

    private int getAwardCoinMoneyById(List<IAwardViewRow> dataRow, long missionId,
                                      long earningsId) {
        // Finds the first mission row with the given mission id, then the first earnings config
        // with the given earnings id, and returns its earning. When none match, 0 is returned,
        // which later suppresses the coin dialog.
        for (IAwardViewRow rowItem : dataRow) {
            if (rowItem.getRewardViewRowType() !=
                    IAwardViewRow.RewardViewType.MISSION_DESCRIPTION) {
                continue;
            }
            MissionDescriptionRow missionDescRow = (MissionDescriptionRow) rowItem;
            Mission mission = missionDescRow.getMission();
            if (mission == null || mission.getMissionId() != missionId) {
                continue;
            }
            List<EarningsConfig> earningsConfigList = mission.getEarningsConfigs();
            for (EarningsConfig earningsConfig : earningsConfigList) {
                if (earningsConfig.getEarningsId() == earningsId) {
                    return earningsConfig.getEarning();
                }
            }
        }
        return 0;
    }

    private void refreshUIByState(MissionRewardListDataLoader.LoaderDataViewDef.UIState
                                          uiState) {
        // Every state other than SUCCESS makes the header opaque in light mode, because the list
        // is hidden behind it. SUCCESS resets the header to transparent dark mode, matching an
        // unscrolled list. Only LOADING_DATA shows the spinner dialog, and only NETWORK_ERROR
        // shows the error view.
        switch (uiState) {
            case NONE:
                SpotsDialog.Hide();
                ViewUtils.setViewHide(missionList, networkErrorView);
                setBackLayoutAndStatusBarPlaceHolderViewBackground(false, 1.0F);
                break;
            case NETWORK_ERROR:
                SpotsDialog.Hide();
                ViewUtils.setViewShow(networkErrorView);
                ViewUtils.setViewHide(missionList);
                setBackLayoutAndStatusBarPlaceHolderViewBackground(false, 1.0F);
                break;
            case DATA_ERROR:
                SpotsDialog.Hide();
                ViewUtils.setViewHide(missionList, networkErrorView);
                setBackLayoutAndStatusBarPlaceHolderViewBackground(false, 1.0F);
                break;
            case LOADING_DATA:
                SpotsDialog.Show(this);
                ViewUtils.setViewHide(missionList, networkErrorView);
                setBackLayoutAndStatusBarPlaceHolderViewBackground(false, 1.0F);
                break;
            case SUCCESS:
                SpotsDialog.Hide();
                ViewUtils.setViewHide(networkErrorView);
                ViewUtils.setViewShow(missionList);
                setBackLayoutAndStatusBarPlaceHolderViewBackground(true, 0.0F);
                break;
            default:
                break;
        }
    }

    /**
     * 延迟 隐藏对话框
     */
    private void delayAutoDismiss() {
        // Any earlier pending dismissal is cancelled first, so repeated shows keep only one 600 ms
        // timer. Nothing is posted once onDestroy has set the runnable to null.
        alreadyDismiss();
        if (autoDismissDialogRunnable != null) {
            UiHandlers.postDelayed(autoDismissDialogRunnable, 600);
        }
    }

    /**
     * 取消延迟隐藏对话框的任务
     */
    private void alreadyDismiss() {
        // Removes the pending auto-dismiss post. It is called on manual dismissal, before a new
        // post, and in onDestroy.
        if (autoDismissDialogRunnable != null) {
            UiHandlers.removeCallback(autoDismissDialogRunnable);
        }
    }

    /**
     * Positions are recomputed from the four list sizes on every call. Any edit to those lists
     * therefore needs a matching notify call, or the RecyclerView and the lists disagree.
     */
    private final class MissionListAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View holders are created per view type value by ViewHolderCreateProxy. Each case in
            // onBindViewHolder casts the holder to the class expected for its type.
            return ViewHolderCreateProxy.onCreateViewHolder(inflater, parent, viewType);
        }

        @Override
        public int getItemViewType(int position) {
            IAwardViewRow item = getRowItemByPosition(position);
            // A position past the end, or a row without a type, maps to view type 0.
            return (item == null || item.getRewardViewRowType() == null) ? 0 :
                    item.getRewardViewRowType().getTypeValue();
        }

        /**
         * Example with sizes 1, 3, 5 and 2: position 0 is the top row, positions 1 to 3 are novice
         * rows, 4 to 8 are daily rows (position 6 is daily index 2), 9 and 10 are challenge rows,
         * and 11 returns null.
         */
        private IAwardViewRow getRowItemByPosition(int position) {
            int topMissionRowItemTotalSize = topMissionRowList.size();
            int noviceRowItemTotalSize = mustShowNoviceMissionDataList.size();
            int dailyRowItemTotalSize = mustShowDailyMissionDataList.size();
            int challengeRowItemTotalSize = mustShowChallengeMissionDataList.size();
            if (position < topMissionRowItemTotalSize) {
                return topMissionRowList.get(position);
            } else if (position < topMissionRowItemTotalSize + noviceRowItemTotalSize) {
                return mustShowNoviceMissionDataList.get(position - topMissionRowItemTotalSize);
            } else if (position < topMissionRowItemTotalSize + noviceRowItemTotalSize +
                    dailyRowItemTotalSize) {
                return mustShowDailyMissionDataList.get(
                        position - topMissionRowItemTotalSize - noviceRowItemTotalSize);
            } else if (position < topMissionRowItemTotalSize + noviceRowItemTotalSize +
                    dailyRowItemTotalSize + challengeRowItemTotalSize) {
                return mustShowChallengeMissionDataList.get(position - topMissionRowItemTotalSize
                        - noviceRowItemTotalSize - dailyRowItemTotalSize);
            } else {
                return null;
            }
        }

        @Override
        public int getItemCount() {
            return topMissionRowList.size() + mustShowNoviceMissionDataList.size()
                    + mustShowDailyMissionDataList.size() + mustShowChallengeMissionDataList
                    .size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The section sizes are captured at bind time. The novice expand click still uses
            // these captured values and the bound position when it runs later.
            int topMissionRowItemTotalSize = topMissionRowList.size();
            int noviceRowItemTotalSize = mustShowNoviceMissionDataList.size();
            int dailyRowItemTotalSize = mustShowDailyMissionDataList.size();
            int challengeRowItemTotalSize = mustShowChallengeMissionDataList.size();
            final IAwardViewRow rowItem = getRowItemByPosition(position);
            if (rowItem == null) {
                return;
            }
            // The view type value is mapped back to the enum, so each case matches the row type
            // that getItemViewType returned.
            switch (IAwardViewRow.RewardViewType.from(getItemViewType(position))) {
                case MISSION_TOP_TITLE:
                    ViewHolderSet.MissionTopTiTleView missionTopTiTleView =
                            (ViewHolderSet.MissionTopTiTleView) holder;
                    // 处理顶部用户拥有的总金币数
                    totalCoin = totalCoin < 0 ? 0 : totalCoin;
                    // Example: totalCoin 100 and newAddCoin 20 animate from "100" to "120". Both
                    // values are then reset, so later binds show 120 without animation.
                    if (isNeedUpdateTopCoinValue) {
                        int originValue = totalCoin;
                        totalCoin += newAddCoin;
                        newAddCoin = 0;
                        isNeedUpdateTopCoinValue = false;
                        missionTopTiTleView.getTvMyCoin().setContent(String.valueOf(totalCoin),
                                String.valueOf(originValue));
                    } else {
                        missionTopTiTleView.getTvMyCoin().setContentNoAnimation(String.valueOf(totalCoin));
                    }
                    // 更新显示“新活动 、每日活动、挑战活动”
                    setTopTitleViewValue(missionTopTiTleView, dailyRowItemTotalSize,
                            challengeRowItemTotalSize, noviceRowItemTotalSize);
                    break;
                case MISSION_TITLE:
                    MissionNormalTitleRow normalTitleRow = (MissionNormalTitleRow) rowItem;
                    ViewHolderSet.MissionTiTleView missionTiTleView = (ViewHolderSet.MissionTiTleView) holder;
                    missionTiTleView.getTvMissionTitle().setText(normalTitleRow.getMissionTitle());
                    boolean isDailyMissionTitle = normalTitleRow.isDailyMissionTitle();
                    // Every title has 15 dp of top padding. The bottom padding is 10 dp for the
                    // daily title and 5 dp for the others.
                    missionTiTleView.getLlMissionTitle().setPadding(0, ViewUtils.dip2px(15), 0,
                            ViewUtils.dip2px(isDailyMissionTitle ? 10 : 5));
                    break;
                case NOVICE_MISSION_EXPANDED:
                    NoviceMissionExpandedRow noviceMissionExpandedRow = (NoviceMissionExpandedRow) rowItem;
                    ViewHolderSet.NoviceMissionExpandedView noviceMissionExpandedView =
                            (ViewHolderSet.NoviceMissionExpandedView) holder;
                    // The text is the prefix, the count of hidden missions coloured in the theme
                    // colour, the centre text, the coloured hidden coin total, and the suffix.
                    SpannableString occupyCountStr = new SpannableString(ViewUtils.strings(R.string
                                    .mission_count,
                            noviceMissionExpandedRow.getHideMissionCount()));
                    occupyCountStr.setSpan(new ForegroundColorSpan(ViewUtils.colors(R.color
                            .material_loading_theme)), 0, occupyCountStr.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableString occupyCoinStr = new SpannableString(String.valueOf(
                            noviceMissionExpandedRow.getHideMissionTotalRewardCoin()));
                    occupyCoinStr.setSpan(new ForegroundColorSpan(ViewUtils.colors(R.color
                            .material_loading_theme)), 0, occupyCoinStr.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder spannableString = new SpannableStringBuilder();
                    spannableString.append(ViewUtils.strings(R.string.novice_mission_expanded_txt_prefix))
                            .append(occupyCountStr).append(ViewUtils.strings(R.string
                                    .novice_mission_expanded_txt_center))
                            .append(occupyCoinStr).append(ViewUtils.strings(R.string
                                    .novice_mission_expanded_txt_suffix));
                    noviceMissionExpandedView.getExpandedView().setText(spannableString);
                    // Example with 1 top row, the control at position 4 and hidden [H1, H2, H3]:
                    // novice index 3 becomes H1, and H2 and H3 are appended at the end of the
                    // novice list. The hidden list keeps its rows, so a later collapse can remove
                    // them again.
                    noviceMissionExpandedView.getExpandedView().setOnClickListener(v -> {
                        int viewPosition = position;
                        if (hideNoviceMissionList == null || hideNoviceMissionList.isEmpty()) {
                            return;
                        }
                        // 更新展开或者收起的数据列表显示
                        if (hideNoviceMissionList.size() > 1) {
                            // 还有隐藏的数，只替换第一条再在后面进行添加操作
                            mustShowNoviceMissionDataList.set(viewPosition -
                                            topMissionRowItemTotalSize,
                                    hideNoviceMissionList.get(0));
                            mustShowNoviceMissionDataList.addAll(hideNoviceMissionList.subList(1,
                                    hideNoviceMissionList.size()));
                            adapter.notifyItemChanged(viewPosition);
                            adapter.notifyItemRangeInserted(viewPosition,
                                    hideNoviceMissionList.size() - 1);
                        } else {
                            mustShowNoviceMissionDataList.set(viewPosition -
                                            topMissionRowItemTotalSize,
                                    hideNoviceMissionList.get(0));
                            adapter.notifyItemChanged(viewPosition);
                        }
                    });
                    break;
                case NOVICE_MISSION_COLLAPSED:
                    ViewHolderSet.NoviceMissionCollapsedView collapsedNoviceMissionView =
                            (ViewHolderSet.NoviceMissionCollapsedView) holder;
                    // removeAll drops every hidden row, including this collapse row, from the
                    // shown list, and then appends an expanded control with count size - 1.
                    // Example: the control at position 10 with 4 hidden rows removes positions 7
                    // to 10 and inserts the new control at 7.
                    collapsedNoviceMissionView.getCollapsedTextView().setOnClickListener(v -> {
                        int viewPosition = position;
                        // 更新展开或者收起的数据列表显示
                        if (mustShowNoviceMissionDataList.removeAll(hideNoviceMissionList)) {
                            int missionListSize = hideNoviceMissionList.size();
                            // 添加收起的新手任务
                            mustShowNoviceMissionDataList.add(new NoviceMissionExpandedRow(
                                    missionListSize - 1, getTotalMissionListAwardCoin(
                                    hideNoviceMissionList)));
                            adapter.notifyItemRangeRemoved(viewPosition - missionListSize + 1,
                                    missionListSize);
                            adapter.notifyItemInserted(viewPosition - missionListSize + 1);
                        }
                    });
                    break;
                case DAILY_MISSION_EXPANDED:
                    DailyMissionExpandedRow dailyMissionExpandedRow = (DailyMissionExpandedRow) rowItem;
                    ViewHolderSet.DailyMissionExpandedView dailyCollapsedView =
                            (ViewHolderSet.DailyMissionExpandedView) holder;
                    // Same layout as the novice control, built with getColorSpanString. The count
                    // and coin total here are the already-claimed daily missions, and the suffix
                    // string is shared with the novice row.
                    SpannableString completeCountStr = getColorSpanString(ViewUtils.strings(R.string
                                    .mission_count,
                            dailyMissionExpandedRow.getAlreadyGetMissionCount()));
                    SpannableString completeCoinStr = getColorSpanString(String.valueOf(
                            dailyMissionExpandedRow.getAlreadyGetMissionTotalRewardCoin()));
                    SpannableStringBuilder spannableCompleteStr = new SpannableStringBuilder();
                    spannableCompleteStr.append(ViewUtils.strings(R.string.daily_mission_expanded_txt_prefix))
                            .append(completeCountStr).append(ViewUtils.strings(R.string
                                    .daily_mission_expanded_txt_center))
                            .append(completeCoinStr).append(ViewUtils.strings(R.string
                                    .novice_mission_expanded_txt_suffix));
                    dailyCollapsedView.getExpandedView().setText(spannableCompleteStr);
                    dailyCollapsedView.getExpandedView().setOnClickListener(v -> {
                        // The position is read when the click happens, and a holder without a
                        // position ignores it. The daily index is that position minus the current
                        // top and novice sizes.
                        int viewPosition = holder.getAdapterPosition();
                        if (viewPosition == RecyclerView.NO_POSITION || hideDailyMissionList == null
                                || hideDailyMissionList.isEmpty()) {
                            return;
                        }
                        // 更新展开或者收起的数据列表显示
                        if (hideDailyMissionList.size() > 1) {
                            // 还有隐藏的数，只替换第一条再在后面进行添加操作
                            mustShowDailyMissionDataList.set(viewPosition -
                                            topMissionRowList.size() -
                                            mustShowNoviceMissionDataList.size(),
                                    hideDailyMissionList.get(0));
                            mustShowDailyMissionDataList.addAll(hideDailyMissionList.subList(1,
                                    hideDailyMissionList.size()));

                            adapter.notifyItemChanged(viewPosition);
                            adapter.notifyItemRangeInserted(viewPosition,
                                    hideDailyMissionList.size() - 1);
                        } else {
                            mustShowDailyMissionDataList.set(viewPosition -
                                            topMissionRowList.size() -
                                            mustShowNoviceMissionDataList.size(),
                                    hideDailyMissionList.get(0));
                            adapter.notifyItemChanged(viewPosition);
                        }
                    });
                    break;
                case DAILY_MISSION_COLLAPSED:
                    ViewHolderSet.DailyMissionCollapsedView dailyMissionCollapsedView =
                            (ViewHolderSet.DailyMissionCollapsedView) holder;
                    dailyMissionCollapsedView.getCollapsedTextView().setOnClickListener(v -> {
                        int viewPosition = holder.getAdapterPosition();
                        if (viewPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // 每日任务，更新展开或者收起的数据列表显示
                        if (mustShowDailyMissionDataList.removeAll(hideDailyMissionList)) {
                            int hideMissionListSize = hideDailyMissionList.size();
                            mustShowDailyMissionDataList.add(new DailyMissionExpandedRow(
                                    hideMissionListSize - 1, getTotalMissionListAwardCoin(
                                    hideDailyMissionList)));
                            adapter.notifyItemRangeRemoved(viewPosition - hideMissionListSize + 1,
                                    hideMissionListSize);
                            adapter.notifyItemInserted(viewPosition - hideMissionListSize + 1);
                        }
                    });
                    break;
                case MISSION_DESCRIPTION:
                    // These defaults remain when the mission has no earnings config, which hides
                    // the coin and progress views and leaves the title without a count.
                    int currentTimes = 0;
                    int times = 0;
                    long earningsId = 0;
                    int score = 0;
                    MissionDescriptionRow row = (MissionDescriptionRow) rowItem;
                    ViewHolderSet.MissionDescriptionView descriptionView =
                            (ViewHolderSet.MissionDescriptionView) holder;
                    Mission mission = row.getMission();
                    if (mission == null) {
                        break;
                    }
                    String missionTitle = mission.getTitle();
                    String missionSubTitle = mission.getSubhead();
                    String missionBtnText = mission.getBtnText();
                    List<EarningsConfig> earningsConfigs = mission.getEarningsConfigs();
                    boolean hasEarningsConfig = earningsConfigs != null && !earningsConfigs.isEmpty();
                    if (hasEarningsConfig) {
                        // 挑战性任务特殊处理取第一个未领取的
                        if (mission.getMissionType() == MissionType.CHALLENGE_MISSION) {
                            // For a challenge mission the first config that is not RECEIVED is
                            // used; when every config is received, the last one is used. Example:
                            // [RECEIVED, RECEIVED, UNDONE] picks index 2.
                            for (int index = 0; index < earningsConfigs.size(); index++) {
                                EarningsConfig earningsConfig = earningsConfigs.get(index);
                                if (earningsConfig.getMissionStatus() == EarningsConfig
                                        .MissionStatus.RECEIVED && index != earningsConfigs.size() - 1) {
                                    continue;
                                }
                                score = earningsConfig.getEarning();
                                currentTimes = earningsConfig.getCurrentTimes();
                                times = earningsConfig.getTimes();
                                earningsId = earningsConfig.getEarningsId();
                                break;
                            }
                        } else {
                            // 非挑战任务取第一个奖励配置
                            EarningsConfig missionEarningConfig = earningsConfigs.get(0);
                            score = missionEarningConfig.getEarning();
                            currentTimes = missionEarningConfig.getCurrentTimes();
                            times = missionEarningConfig.getTimes();
                            earningsId = missionEarningConfig.getEarningsId();
                        }
                    }
                    // A challenge title gets the target count appended directly. Example: title
                    // "Chat" with times 10 shows "Chat10".
                    if (mission.getMissionType() == MissionType.CHALLENGE_MISSION && times > 0) {
                        StringBuilder missionTitleBuilder = new StringBuilder(missionTitle);
                        missionTitleBuilder.append(times);
                        descriptionView.getTvMainTitle().setText(missionTitleBuilder);
                    } else {
                        descriptionView.getTvMainTitle().setText(missionTitle);
                    }
                    // 更新每个任务的二级文本
                    setMissionDescriptionRowSubTitleViewValues(descriptionView, missionSubTitle,
                            hasEarningsConfig);
                    // The coin, progress, margin and button helpers below are applied to every
                    // mission row, because recycled holders keep whatever the previous row set.
                    setMissionDescriptionRowRewardCoinViewValues(descriptionView, score);
                    setMissionDescriptionRowProgressViewValues(descriptionView, currentTimes, times);
                    // The bound position also decides the row's top padding inside
                    // setMissionDescriptionRootMarginBottomValue.
                    setMissionDescriptionRootMarginBottomValue(rowItem, descriptionView, position);
                    // The earnings id chosen above is the one the button claims, so for a
                    // challenge mission it claims the first unreceived tier.
                    setMissionDescriptionRowOperationButtonValues(descriptionView, missionBtnText,
                            mission, earningsId);
                    break;
                case LOTTERY:
                    LotteryRow lotteryRow = (LotteryRow) rowItem;
                    ViewHolderSet.DailyMissionLotteryView lotteryView =
                            (ViewHolderSet.DailyMissionLotteryView) holder;
                    // Both counts come from the row. Example: 3 of 5 completed sets the progress
                    // bar to 3 of 5 and the label to "3/5".
                    int alreadyCompleteCount = lotteryRow.getAlreadyCompleteMissionCount();
                    int totalCount = lotteryRow.getTotalNeedCompleteMissionCount();
                    // 已绑定情侣时显示情侣样式，否则显示单身样式
                    Drawable bannerDrawable;
                    String bannerHint;
                    // A non-null bound user selects the couple banner and hint; otherwise the
                    // single banner and hint are used.
                    if (MeFacade.INSTANCE.getBoundUser() != null) {
                        bannerDrawable = ViewUtils.getDrawableResource(R.drawable
                                .mission_lottery_couple_bg);
                        bannerHint = ViewUtils.strings(R.string.mission_couple_lottery_txt_suffix);
                    } else {
                        bannerDrawable = ViewUtils.getDrawableResource(R.drawable
                                .mission_lottery_single_bg);
                        bannerHint = ViewUtils.strings(R.string.mission_single_lottery_txt_suffix);
                    }
                    lotteryView.getTvLotteryDes().setText(bannerHint);
                    lotteryView.getRlLotteryBg().setBackground(bannerDrawable);
                    lotteryView.getMissionProgress().setProgress(alreadyCompleteCount, totalCount);
                    lotteryView.getTvMissionProgressDes().setText(alreadyCompleteCount + "/" + totalCount);
                    // Uses the same URL check as the lucky-draw dialog: a failure toast when the
                    // address is missing, otherwise the web page.
                    lotteryView.getTvGoLottery().setOnClickListener(v -> {
                        if (Strings.isNullOrEmpty(breakGoldenPageUrl)) {
                            ToastUtil.show(ContextUtils.getSharedContext(),
                                    ViewUtils.strings(R.string.received_award_failure_common));
                        } else {
                            WebLoadActivity.launch(MissionAwardListActivity.this, "", breakGoldenPageUrl,
                                    WebLoadActivity.TopRightBtnType.NONE);
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        private void setTopTitleViewValue(ViewHolderSet.MissionTopTiTleView missionTopTiTleView,
                                          int dailyRowItemTotalSize, int challengeRowItemTotalSize,
                                          int noviceRowItemTotalSize) {
            // 根据不同类型的活动显示相应标题的活动头文案。
            // 1.如果没有任务就隐藏标题
            // 2. 有任务类型的时候按照规则显示对应任务的标题
            if (noviceRowItemTotalSize + dailyRowItemTotalSize + challengeRowItemTotalSize > 0) {
                String topMissionTitle = null;
                if (noviceRowItemTotalSize > 0) {
                    topMissionTitle = ViewUtils.strings(R.string.new_mission_title);
                } else if (dailyRowItemTotalSize > 0) {
                    topMissionTitle = ViewUtils.strings(R.string.daily_mission_title);
                } else if (challengeRowItemTotalSize > 0) {
                    topMissionTitle = ViewUtils.strings(R.string.challenge_mission_title);
                }
                if (!Strings.isNullOrEmpty(topMissionTitle)) {
                    ViewUtils.setViewShow(missionTopTiTleView.getLlMissionTitleRoot());
                    missionTopTiTleView.getTvMissionTopTitle().setText(topMissionTitle);
                } else {
                    ViewUtils.setViewInvisible(missionTopTiTleView.getLlMissionTitleRoot());
                }
            } else {
                ViewUtils.setViewInvisible(missionTopTiTleView.getLlMissionTitleRoot());
            }
        }

        private void setMissionDescriptionRootMarginBottomValue(IAwardViewRow rowItem,
                                                                ViewHolderSet.MissionDescriptionView descriptionView,
                                                                int position) {
            boolean isBottom = false;
            int bottomMargin = 0;
            // A row that is last in its section gets an 11 dp bottom margin, the bottom background
            // shape and a hidden cut line. Any other row gets no margin, a white rectangle and a
            // visible cut line. A mission row followed by a control row in its section is not
            // last.
            if (mustShowNoviceMissionDataList.contains(rowItem)) {
                isBottom = mustShowNoviceMissionDataList.indexOf(rowItem) ==
                        mustShowNoviceMissionDataList.size() - 1;
                bottomMargin = isBottom ? ViewUtils.dip2px(11) : 0;
            } else if (mustShowDailyMissionDataList.contains(rowItem)) {
                isBottom = mustShowDailyMissionDataList.indexOf(rowItem) ==
                        mustShowDailyMissionDataList
                                .size() - 1;
                bottomMargin = isBottom ? ViewUtils.dip2px(11) : 0;
            } else if (mustShowChallengeMissionDataList.contains(rowItem)) {
                isBottom = mustShowChallengeMissionDataList.indexOf(rowItem) ==
                        mustShowChallengeMissionDataList.size() - 1;
                bottomMargin = isBottom ? ViewUtils.dip2px(11) : 0;
            }
            Drawable backgroundDrawable = ViewUtils.getDrawableResource(bottomMargin > 0 ?
                    R.drawable.shape_bg_mission_bottom_view
                    : R.drawable.shape_white_rectangle);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                    descriptionView.getRlMissionDescriptionRoot().getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            descriptionView.getRlMissionDescriptionRoot().setLayoutParams(layoutParams);
            // The top padding is 0 at adapter position 1 and 13 dp elsewhere. The side padding is
            // 11 dp and the bottom padding is 0.
            descriptionView.getRlMissionDescriptionRoot().setPadding(
                    ViewUtils.dip2px(11), ViewUtils.dip2px(position == 1 ? 0 : 13),
                    ViewUtils.dip2px(11), 0);
            descriptionView.getRlMissionDescriptionRoot().setBackground(backgroundDrawable);
            if (isBottom) {
                descriptionView.getCutLine().setVisibility(View.INVISIBLE);
            } else {
                descriptionView.getCutLine().setVisibility(View.VISIBLE);
            }
        }

        private void setMissionDescriptionRowSubTitleViewValues(ViewHolderSet
                                                                        .MissionDescriptionView missionDescriptionView,
                                                                String missionSubTitle,
                                                                boolean hasEarningsConfig) {
            // A null or empty subtitle is hidden with GONE. Otherwise its top margin is 0 when the
            // mission has an earnings config and 3 dp when it has none.
            if (!Strings.isNullOrEmpty(missionSubTitle)) {
                missionDescriptionView.getTvSubTitle().setText(missionSubTitle);
                missionDescriptionView.getTvSubTitle().setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams subTitleLayoutParams = (RelativeLayout
                        .LayoutParams) missionDescriptionView.getTvSubTitle()
                        .getLayoutParams();
                subTitleLayoutParams.topMargin = ViewUtils.dip2px(hasEarningsConfig ?
                        0 : 3);
                missionDescriptionView.getTvSubTitle().setLayoutParams(subTitleLayoutParams);
            } else {
                missionDescriptionView.getTvSubTitle().setVisibility(View.GONE);
            }
        }

        private void setMissionDescriptionRowRewardCoinViewValues(ViewHolderSet.MissionDescriptionView
                                                                          missionDescriptionView, int score) {
            // Example: a score of 20 shows "+20". A score of 0, including the no-config default,
            // hides the coin view.
            if (score > 0) {
                missionDescriptionView.getTvCoin().setVisibility(View.VISIBLE);
                missionDescriptionView.getTvCoin().setText(new StringBuilder("+")
                        .append(score));
            } else {
                missionDescriptionView.getTvCoin().setVisibility(View.GONE);
            }
        }

        private void setMissionDescriptionRowProgressViewValues(
                ViewHolderSet.MissionDescriptionView missionDescriptionView, int currentTimes,
                int times) {
            // Progress appears only for missions that need more than one completion. Example:
            // currentTimes 2 and times 5 give the prefix, a coloured 2, and the suffix formatted
            // with 5.
            if (times > 1) {
                missionDescriptionView.getTvMissionProgress().setVisibility(View.VISIBLE);
                SpannableString progressValueString = getColorSpanString(String.valueOf(currentTimes));
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                spannableString.append(ViewUtils.strings(R.string.mission_execute_progress_prefix))
                        .append(progressValueString).append(ViewUtils.strings(R.string
                                .mission_execute_progress_suffix, times));
                missionDescriptionView.getTvMissionProgress().setText(spannableString);
            } else {
                missionDescriptionView.getTvMissionProgress().setVisibility(View.GONE);
            }
        }

        private void setMissionDescriptionRowOperationButtonValues(
                ViewHolderSet.MissionDescriptionView missionDescriptionView,
                String missionBtnText, Mission mission, long earningsId) {
            String commonMissionBtnText;
            // Challenge missions take their displayed status from
            // getChallengeMissionUIDisplayStatus and other missions from getCommonMissionStatus,
            // so the style and the click action follow that status.
            EarningsConfig.MissionStatus missionStatusDraw =
                    mission.getMissionType() ==
                            MissionType.CHALLENGE_MISSION ?
                            MissionRewardUIDataAssembler.getChallengeMissionUIDisplayStatus(mission) :
                            MissionRewardUIDataAssembler.getCommonMissionStatus(mission);

            Drawable btnBackgroundDrawable;
            int textColor;
            switch (missionStatusDraw) {
                case UNDONE:
                    commonMissionBtnText = missionBtnText;
                    textColor = ViewUtils.colors(R.color.FF9EBD);
                    btnBackgroundDrawable =
                            ViewUtils.getDrawableResource(R.drawable.shape_round_undone_mission_13_radius);
                    break;
                case DONE:
                    commonMissionBtnText = ViewUtils.strings(R.string.mission_done_txt);
                    textColor = ViewUtils.colors(R.color.white);
                    btnBackgroundDrawable = ViewUtils.getDrawableResource(R.drawable
                            .shape_round_done_mission_13_radius);
                    break;
                case RECEIVED:
                    commonMissionBtnText = ViewUtils.strings(R.string.mission_award_received);
                    textColor = ViewUtils.colors(R.color.cacaca);
                    btnBackgroundDrawable = ViewUtils.getDrawableResource(R.drawable
                            .shape_round_received_mission_13_radius);
                    break;
                // Statuses other than UNDONE, DONE and RECEIVED are styled like UNDONE, but the
                // click handler acts only on DONE and UNDONE.
                default:
                    commonMissionBtnText = missionBtnText;
                    textColor = ViewUtils.colors(R.color.FF9EBD);
                    btnBackgroundDrawable =
                            ViewUtils.getDrawableResource(R.drawable.shape_round_undone_mission_13_radius);
                    break;
            }
            missionDescriptionView.getTvMissionOperation().setText(commonMissionBtnText);
            missionDescriptionView.getTvMissionOperation().setBackground(btnBackgroundDrawable);
            missionDescriptionView.getTvMissionOperation().setTextColor(textColor);
            // A received mission's button is disabled and not clickable. The other statuses stay
            // clickable.
            missionDescriptionView.getTvMissionOperation().setEnabled(missionStatusDraw !=
                    EarningsConfig.MissionStatus.RECEIVED);
            missionDescriptionView.getTvMissionOperation().setClickable(missionStatusDraw != EarningsConfig
                    .MissionStatus.RECEIVED);
            missionDescriptionView.getTvMissionOperation().setOnClickListener(v -> {
                // 操作每个活动的事件，根据当前活动的状态跳转到对应的活动页面。有弹窗显示时忽略
                if (isReceivedMissionAwardDialogShowing() || isLuckyDrawDialogShowing()) {
                    return;
                }
                // DONE asks the loader to claim this mission id and earnings id; the result then
                // comes back through updateRowMissionStatus. UNDONE navigates to the mission's
                // target instead.
                if (missionStatusDraw == EarningsConfig.MissionStatus.DONE) {
                    // 只有完成的任务才是领取操作
                    loader.receivedMissionReward(
                            mission.getMissionId(), earningsId);
                } else if (missionStatusDraw == EarningsConfig.MissionStatus.UNDONE) {
                    // 未完成的任务做跳转
                    String currentMissionUrl = null;
                    // The jump type decides the cast. A native target passes its class name and a
                    // web target its URL to MissionRewardsRouteDispatcher. An empty target does
                    // nothing.
                    if (mission.getJumpToType() == JumpToType.APP_NATIVE) {
                        JumpNativeMission nativeMission = (JumpNativeMission) mission;
                        currentMissionUrl = nativeMission.getAppClassName();
                    } else if (mission.getJumpToType() == JumpToType.H5_WEB) {
                        JumpWebMission jumpWebMission = (JumpWebMission) mission;
                        currentMissionUrl = jumpWebMission.getWebUrl();
                    }
                    if (!Strings.isNullOrEmpty(currentMissionUrl)) {
                        MissionRewardsRouteDispatcher.go(MissionAwardListActivity.this,
                                currentMissionUrl);
                    }
                }
            });
        }

        /**
         * Colours the whole string with the theme colour. It is used for counts, coin totals and
         * progress numbers inside longer text.
         */
        private SpannableString getColorSpanString(String spanString) {
            SpannableString progressValueString = new SpannableString(spanString);
            progressValueString.setSpan(new ForegroundColorSpan(ViewUtils.colors(R.color
                            .material_loading_theme)), 0,
                    progressValueString.length(),
                    Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
            return progressValueString;
        }
    }
}
