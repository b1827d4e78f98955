/*
 * Runs the home tab screen: a full-screen custom or default background, a couple-binding status
 * widget with a love-day count, menu tiles with red-dot tips, a pairing-confirmation panel with a
 * countdown, and promotion banners plus a popup dialog. Data work is queued on IOController
 * background tasks, and results are posted back to the UI thread through UiHandlers with a
 * UiRunnable bound to this activity. Broadcast receivers and the moment listener live from
 * onCreate to onDestroy. The finger-kiss listener, the promotion and love-letter bus proxies and
 * the bind listener are registered in onResume and released in onPause. Loading the background and
 * user state depends on storage permission, which is requested in onCreate when missing and
 * rechecked in onRequestPermissionsResult and onActivityResult.
 */
package com.ralnebex.lovestar.homepage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.inno.lovestar.client.api.common.model.user.BindingType;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundChangeMyPortalBackgroundPacketData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionType;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.LoveLetterEventBus;
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.SystemEventBus;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.FingerKissEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MomentEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyFingerKissEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMeEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMomentEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.FingerKissEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MeEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MomentEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.UserBoundEvent;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.system.PromotionChangedEvent;
import com.ralnebex.inno.lovestar.client.javabehind.facade.ChecklistFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.FingerKissFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MomentFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PromotionFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.SingleFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.SystemPromotion;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundGetMomentUnreadCountPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundGetContinuousFingerKissDayCountPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.loveletter.SocketInboundGetUnreadLoveLetterListPacketData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.calendar.CalendarListActivity;
import com.ralnebex.lovestar.chat.FullScreenImageView;
import com.ralnebex.lovestar.homepage.helper.LastCoupleBindViewStatusHelper;
import com.ralnebex.lovestar.homepage.helper.RedirectInterceptorHelper;
import com.ralnebex.lovestar.homepage.modle.CoupleBindStatus;
import com.ralnebex.lovestar.homepage.single.CountDownHelper;
import com.ralnebex.lovestar.homepage.widget.CoupleBindStatusView;
import com.ralnebex.lovestar.homepage.widget.MenuTapView;
import com.ralnebex.lovestar.homepage.widget.PromotionDialog;
import com.ralnebex.lovestar.homepage.widget.ScreenBorderPromotionView;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.kiss.proxy.FingerKissOperationProxy;
import com.ralnebex.lovestar.login.bind.BindLoverTransitionActivity;
import com.ralnebex.lovestar.login.bind.DisplayMatchCodeActivity;
import com.ralnebex.lovestar.login.bind.InputMatchCodeAndValidateActivity;
import com.ralnebex.lovestar.login.single.utils.PairingBreakupResultHelper;
import com.ralnebex.lovestar.login.single.utils.SingleUtils;
import com.ralnebex.lovestar.mainview.MainTabBaseActivity;
import com.ralnebex.lovestar.message.SendBoxManager;
import com.ralnebex.lovestar.messagepush.mipush.MiPush;
import com.ralnebex.lovestar.setting.crop.CropPhotoUtils;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.DrawableUtils;
import com.ralnebex.lovestar.utils.HomePageRandomBgUtil;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.PermissionRegister;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.TakePhotoUtils;
import com.ralnebex.lovestar.utils.TimeFormatUtil;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;
import com.ralnebex.lovestar.widget.floatingview.FloatingView;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HomepageActivity extends MainTabBaseActivity implements View.OnClickListener {

    /**
     * Item ids for the background menu built in showChooseImageMode. The menu's item listener
     * switches on them, so the three values must stay distinct from each other.
     */
    private static final int TAKING_PICTURES = 0x11;
    private static final int CHOOSE_FROM_ALBUM = 0x12;
    private static final int CLEAN_HOME_PAGE = 0x13;
    /**
     * Minimum bottom-edge change, in dp, that makes refreshBackground reload the background. It is
     * converted with ViewUtils.dip2px before it is compared with the pixel difference from the
     * layout callback.
     */
    private static final int MIN_CHANGE_HEIGHT = 5;

    /**
     * checkShowScoreDialog compares this with equality, not with greater-or-equal, against the
     * per-user count stored under the key prefix it reads.
     */
    private static final int KISS_RP_COUNT = 3;
    /**
     * getLoveTimeDays returns this when MeFacade reports a couple start time of 0 or -1, so the
     * widget shows day 1 instead of a computed difference.
     */
    private static final int DEFAULT_LOVE_DAY = 1;

    /**
     * Updated by updateCurrentCoupleBindStatus, which sets its layout params and mode, and by
     * setLoveDays, which sets only its day text. Its callback and background click handler are
     * wired in setListener.
     */
    CoupleBindStatusView coupleBindStatusView;
    /**
     * Created in code by addStatusBarMaskViewIfNeed, not taken from the layout, and inserted at
     * child index 0 of rvFrame. setBackGround returns early while it is still null.
     */
    private FullScreenImageView background;
    private FrameLayout flChangeHomeBackground;
    private MenuTapView mtvKiss;
    private MenuTapView mtvLoverSchedule;
    private MenuTapView mtvMomentRecord;
    private MenuTapView mtvLoveList;

    ScreenBorderPromotionView promotionContainer; // 首页轮播广告入口
    PromotionDialog promotionDialog; // 主页弹窗广告位 同一时间 只显示一个
    /**
     * Last list fetched from PromotionFacade for each slot. It is replaced only when
     * PromotionUtils.dataSetHasChanged reports a difference, so an unchanged list on a later
     * resume posts nothing to the UI. It is written inside the background task.
     */
    private List<SystemPromotion> cacheSquarePromotionList;
    private List<SystemPromotion> windowCenterPromotionList;
    /**
     * Non-null only while subscribed. onResume creates and registers it only when it is null, and
     * onPause unregisters it and clears it, so each resume/pause pair subscribes exactly once.
     */
    private PromotionChangedEventProxy promotionChangedEventProxy;
    private GetUnreadLoverLetterEventProxy getUnreadLoverLetterEventProxy;
    /**
     * Created lazily in onResume and reused afterwards. It is registered with MeEventManager only
     * on resumes where no bound user exists yet.
     */
    private UserBindEventListener boundCoupleEventListener;
    private MomentEventListener lbMomentEventListener;

    // 单身绑定模块
    private TextView singleTime;
    View layoutSingle;
    FloatingView floatingSingleView; // 确认单身的引导图
    /**
     * Holds at most one running timer. createParingConfirmCountDownTimerAndStart builds one only
     * when this is null, and cancelParingConfirmCountDownTimer cancels it and sets it back to
     * null.
     */
    private CountDownHelper countDownHelper;
    private TextView tvUnbind;
    private TextView tvBind;
    TextView tvAcceptSingleTag; // 接受绑定的ui提示
    private View singleBindContainer;
    private PermissionRegister permissionRegister = PermissionRegister.get();

    private GeneralUser user;
    // 拉取单身确认状态的延迟时间
    private int showSingleConfirmTime = 2500;

    /**
     * Registered in onResume and unregistered in onPause. Each socket packet forwards only the
     * last kiss time to checkFingerKissViewStatus.
     */
    private FingerKissEventListener kissEventListener = new EmptyFingerKissEventListener() {
        @Override
        public void onPacketReceived(SocketInboundGetContinuousFingerKissDayCountPacketData packData) {
            checkFingerKissViewStatus(packData.getLastKissTime());
        }
    };

    // 接收自己或Cp头像更新的广播
    private BroadcastReceiver updateHeadImageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // prepareUserData runs as a queued background task, and the status refresh is posted
            // back to the UI thread only after it finishes, so the widget is redrawn with the
            // prepared data.
            IOController.get().queueExecuteJavaBehindTask(() -> {
                prepareUserData();
                //通知主线程更新
                UiHandlers.post(new UiRunnable(HomepageActivity.this) {
                    @Override
                    public void run() {
                        updateCurrentCoupleBindStatus();
                    }
                });
            });
        }
    };

    private BroadcastReceiver updateLoveDayAndBackgroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // setLoveDays queues its own delayed background read. The background reload uses the
            // current default image rather than a random one, so a broadcast does not switch the
            // default wallpaper.
            setLoveDays();
            addCurrentHomeBackground();
        }
    };

    private BroadcastReceiver showRedDotReceived = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is re-read from ChecklistFacade on every broadcast; the intent's contents
            // are not consulted.
            if (ChecklistFacade.INSTANCE.isChecklistRedDotVisible()) {
                mtvLoveList.setTipShow(true);
            } else {
                mtvLoveList.setTipShow(false);
            }
        }
    };

    private BroadcastReceiver refreshSingleStatueReceived = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses whatever delay showSingleConfirmTime holds at the moment the broadcast arrives.
            checkShowSinglePairingView(showSingleConfirmTime);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        // The window gets no drawable of its own. The screen is covered by the FullScreenImageView
        // that initView inserts beneath all other children.
        getWindow().setBackgroundDrawable(null);
        setContentViewFullScreenMode(true);
        // Must run before setListener and refreshBackground, because both dereference background,
        // which is created here, and coupleBindStatusView, which is looked up here.
        initView();
        initEventListeners();
        // These receivers are registered once here and unregistered only in onDestroy, so they
        // keep firing while the activity is paused behind another tab.
        registerUpdateAvatarReceiver();
        refreshBackground();
        setListener(flChangeHomeBackground, mtvLoverSchedule, mtvMomentRecord, mtvLoveList, mtvKiss);

        // Without storage permission, user data and bind status are skipped here. They are loaded
        // later by hasStorePermissionNeedRefresh, either from a granted request in
        // onRequestPermissionsResult or from request code 17 in onActivityResult.
        if (permissionRegister.isHasStorePermission(this)) {
            prepareUserData();
            updateCurrentCoupleBindStatus();
        } else {
            permissionRegister.checkStorePermission(HomepageActivity.this);
        }

        setFirstLaunchTime();
    }

    /**
     * 解除配对
     * @param needConfirm 是否先弹出确认对话框
     * @param autoUnbind 是否为倒计时结束后的自动解绑
     */
    final void handleUnBind(boolean needConfirm, boolean autoUnbind) {
        // With needConfirm set, this only opens the dialog. The dialog's positive button calls
        // back with needConfirm false, so the request is sent only on that second pass.
        if (needConfirm) {
            showUnBindCoupleDialog();
            return;
        }
        // The loading dialog is shown before queueing the request and is hidden first thing in the
        // UI callback, so it closes for every result code, including codes passed to the default
        // error handler.
        LoadingProgressDialog.show(getContext());
        // autoUnbind is passed straight through as the request's last argument. Only the countdown
        // finish path in createParingConfirmCountDownTimerAndStart sets it to true.
        IOController.get().queueExecuteJavaBehindTask(() -> MeFacade.INSTANCE.sendUnbindCoupleWithPairingConfirmRequest(data ->
                UiHandlers.post(new UiRunnable((Activity) getContext()) {
                    @Override
                    public void run() {
                        LoadingProgressDialog.hide();
                        // Result 0 hides the single panel. Codes 5, 40004 and 40006 each show
                        // their own string resource, and any other code goes to
                        // ResponseErrorCtrl.ResponseDefaultError.
                        switch (data.getResult()) {
                            case 0:
                                ViewUtils.setViewHide(layoutSingle);
                                break;
                            case 5:
                                ToastUtil.show(HomepageActivity.this.getContext(), R.string.response_parameter_error);
                                break;
                            case 40004:
                                ToastUtil.show(HomepageActivity.this.getContext(), R.string.unbounded_relationship);
                                break;
                            case 40006:
                                ToastUtil.show(HomepageActivity.this.getContext(), R.string.single_expire_time);
                                break;
                            default:
                                ResponseErrorCtrl.ResponseDefaultError(HomepageActivity.this.getContext(), data);
                                break;
                        }
                    }
                }), autoUnbind));
    }

    private void showUnBindCoupleDialog() {
        // No dialog is built when MeFacade has no bound user, so a tap on the unbind button then
        // has no visible effect.
        if (MeFacade.INSTANCE.getBoundUser() != null) {
            ShanLiaoAlertDialogOKCancelWithTitle dialog = new ShanLiaoAlertDialogOKCancelWithTitle(this);
            dialog.setMessageRes(R.string.single_no_endure);
            dialog.getPositiveButton().setText(R.string.single_one_unbind);
            dialog.getNegativeButton().setText(R.string.single_error_bt);
            dialog.getPositiveButton().setTextColor(ContextCompat.getColor(getContext(), R.color.cltxt_groupupdate_detail));
            // The positive button re-enters handleUnBind with both flags false, which skips this
            // dialog and sends the request.
            dialog.setOnClickPositiveButtonListener(v -> handleUnBind(false, false));
            dialog.show();
        }
    }

    private void initEventListeners() {
        // Kept for the whole activity lifetime, unlike the listeners tied to onResume and onPause.
        // onDestroy unregisters it.
        lbMomentEventListener = new MomentListener();
        MomentEventManager.INSTANCE.register(lbMomentEventListener);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //相册请求码
            case CropPhotoUtils.REQ_CODE_LOCALE_BG:
                // Album results without a data intent are dropped. The camera branch below reads
                // its image through CropPhotoUtils state, so it needs no intent.
                if (data == null) {
                    return;
                }
                CropPhotoUtils.getInstance(this).readLocalImage(data, CropPhotoUtils.CropImageWithScreenSize);
                break;
            case CropPhotoUtils.REQ_CODE_CAMERA_BG:
                CropPhotoUtils.getInstance(this).readCameraImage(CropPhotoUtils.CropImageWithScreenSize);
                break;
            // Request code 3025 continues only when resultCode equals 1 and TakePhotoUtils still
            // holds a current Uri. It then starts cropping, whose result comes back under
            // REQ_CODE_PHOTO_CROP.
            case 3025:
                if (resultCode == 1) {
                    Uri uri = TakePhotoUtils.getInstance(this).getCurrentUri();
                    if (uri != null) {
                        CropPhotoUtils.getInstance(HomepageActivity.this).startPhotoCrop(uri, CropPhotoUtils.REQ_CODE_PHOTO_CROP, CropPhotoUtils.CropImageWithScreenSize);
                    }
                }
                break;
            //回调裁剪
            case CropPhotoUtils.REQ_CODE_PHOTO_CROP:
                if (data != null) {
                    final Uri imageUri = CropPhotoUtils.getInstance(this).readCropImage(data);
                    if (imageUri != null) {
                        // The cropped file is shown at once from its local path; the -1 default is
                        // used only if that path is null or empty. Uploading is queued separately
                        // so the UI does not wait for it.
                        setBackGround(imageUri.getPath(), -1);
                        IOController.get().queueExecutTask(() -> setHomeBackground(imageUri));
                    }
                }
                break;
            case 17:
                // Request code 17 rechecks storage permission on return. When the permission is
                // now present, it closes the permission dialog and reloads the background, user
                // data and bind status.
                if (permissionRegister.isHasStorePermission(this)) {
                    permissionRegister.dismissDialog();
                    hasStorePermissionNeedRefresh();
                }
                break;
            default:
                break;
        }
    }

    private void setHomeBackground(Uri imageUri) {
        // Queues the upload through SendBoxManager as task type 104, with the cropped file path as
        // the only list entry and the other arguments null or zero.
        SendBoxManager.get().startTask(104, 0L, null, null, Collections.singletonList(imageUri.getPath()), null);
    }

    private void setBackGround(String url, int defaultBg) {
        // May be called before initView has run, for example from a receiver, so a missing
        // background view ends the call quietly.
        if (background == null) {
            return;
        }
        // A new listener is attached on each call, replacing any earlier one. The same bottom-49dp
        // Rect is passed whether a URL or a default resource is loaded.
        background.setLoadBitmapListener(new SetBackGroundListener());
        Rect rect = new Rect(0, 0, 0, ViewUtils.dip2px(49));
        // 没有自定义背景时使用默认背景资源
        if (Strings.isNullOrEmpty(url)) {
            background.loadImageWithUrl(defaultBg, rect);
        } else {
            background.loadImageWithUrl(url, rect);
        }
    }

    /**
     * Differs from addCurrentHomeBackground only in taking the default from
     * HomePageRandomBgUtil.getRandomDefaultBg(this) instead of getCurrentDefaultBg(). onResume and
     * the clear-wallpaper path use this method; broadcasts, layout changes and permission grants
     * use the other.
     */
    final void addHomeBackground() {
        if (MeFacade.INSTANCE.getPortalBackground() != null) {
            String url = CoreUtil.addResourcePrefix(MeFacade.INSTANCE.getPortalBackground());
            setBackGround(url, HomePageRandomBgUtil.getRandomDefaultBg(this));
        } else {
            setBackGround("", HomePageRandomBgUtil.getRandomDefaultBg(this));
        }
    }

    /**
     * 设置当前的主页背景
     */
    private void addCurrentHomeBackground() {
        if (MeFacade.INSTANCE.getPortalBackground() != null) {
            String url = CoreUtil.addResourcePrefix(MeFacade.INSTANCE.getPortalBackground());
            setBackGround(url, HomePageRandomBgUtil.getCurrentDefaultBg());
        } else {
            setBackGround("", HomePageRandomBgUtil.getCurrentDefaultBg());
        }
    }

    /**
     * 动态更新情侣绑定状态显示
     */
    final void updateCurrentCoupleBindStatus() {
        // Reads the status cached for the current user id, not live server data. Callers that
        // change the status save it through LastCoupleBindViewStatusHelper first and then call
        // this.
        if (coupleBindStatusView != null) {
            CoupleBindStatus coupleBindStatus = LastCoupleBindViewStatusHelper.getLastBindViewStatus(Me.get().getUserId());
            // NOT_MATCH and ALREADY_MATCH get a 15dp left margin and WAIT_MATCH gets 0dp, all with
            // a 41dp top margin. UNKNOWN only makes the view INVISIBLE, which keeps its layout
            // space, and leaves its params as they were.
            switch (coupleBindStatus) {
                case UNKNOWN:
                    coupleBindStatusView.setVisibility(View.INVISIBLE);
                    break;
                case NOT_MATCH:
                    coupleBindStatusView.setLayoutParams(getCoupleBindStatusViewParams(ViewUtils.dip2px(15)));
                    coupleBindStatusView.updateCoupleBindStatus(CoupleBindStatus.NOT_MATCH);
                    break;
                case WAIT_MATCH:
                    coupleBindStatusView.setLayoutParams(getCoupleBindStatusViewParams(ViewUtils.dip2px(0)));
                    coupleBindStatusView.updateCoupleBindStatus(CoupleBindStatus.WAIT_MATCH);
                    break;
                case ALREADY_MATCH:
                    coupleBindStatusView.setLayoutParams(getCoupleBindStatusViewParams(ViewUtils.dip2px(15)));
                    coupleBindStatusView.updateCoupleBindStatus(CoupleBindStatus.ALREADY_MATCH);
                    coupleBindStatusView.updateLoveDays(String.valueOf(getLoveTimeDays()));
                    // The mood animation runs only in the ALREADY_MATCH case, and only when user
                    // is non-null and reports a changed mood.
                    if (user != null && user.isMoodChanged()) {
                        coupleBindStatusView.showChangedMoodAnimator();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置 couplebindstatus的大小和位置
     * @param leftMargins 左边距
     * 根据情侣的绑定状态设置不同的 coupleBindStatusView 大小和位置
     */
    private RelativeLayout.LayoutParams getCoupleBindStatusViewParams(int leftMargins) {
        // Builds fresh params on every call, so rules set earlier on the view are replaced.
        // Example: WAIT_MATCH gives leftMargin dip2px(0) = 0 and topMargin dip2px(41).
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = leftMargins;
        params.topMargin = ViewUtils.dip2px(41);
        return params;
    }

    /**
     * Each passed view routes its clicks to onClick. The background and status widget are wired
     * here too, so this must run after initView has created or found them.
     */
    private void setListener(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
        background.setOnClickListener((v) -> closeMoodPopupIfShowing());
        coupleBindStatusView.setCallback(new CoupleBindStatusView.CoupleBindStatusViewCallback() {

            @Override public void gotoAnniversaryView() {

            }

            @Override public void gotoShareMyMatchCodeView() {
                startActivity(new Intent(HomepageActivity.this, DisplayMatchCodeActivity.class));
            }

            @Override public void gotoInputOtherMatchCodeView() {
                startActivity(new Intent(HomepageActivity.this, InputMatchCodeAndValidateActivity.class));
            }

            @Override public void gotoBindView() {
                Intent intent = new Intent(HomepageActivity.this, BindLoverTransitionActivity.class);
                intent.putExtra("COME_FROM_CURRENT_VIEW_ID", 1);
                startActivity(intent);
            }

            // The positive button is labelled cancel and has no listener. The negative button
            // confirms: it saves NOT_MATCH for this user and redraws the widget straight away.
            @Override public void showCancelMatchBlockView() {
                ShanLiaoAlertDialogOKCancelWithTitle dialog =
                        new ShanLiaoAlertDialogOKCancelWithTitle(HomepageActivity.this);
                dialog.hideTitle();
                dialog.setMessageRes(R.string.cancel_bind_match_tips);
                dialog.getPositiveButton().setText(R.string.cancel);
                dialog.getNegativeButton().setText(R.string.cancel_match_ok_txt);
                dialog.getPositiveButton().setTextColor(ViewUtils.colors(R.color.to_audio_downloading_color_bg));
                dialog.getNegativeButton().setTextColor(ViewUtils.colors(R.color.A9A9A9));
                dialog.setOnClickPositiveButtonListener(null);
                dialog.setOnClickListenerNegativeBtn(v -> {
                    // 改变首页的绑定状态
                    LastCoupleBindViewStatusHelper.saveCoupleBindViewStatus(CoupleBindStatus.NOT_MATCH, Me.get().getUserId());
                    updateCurrentCoupleBindStatus();
                });
                dialog.show();
            }
        });
    }

    /**
     * 如果心情气泡 正在展示 那么关闭它
     */
    private void closeMoodPopupIfShowing() {
        // Called from background taps and from onPause, so an open mood bubble never stays up over
        // another screen.
        if (coupleBindStatusView != null) {
            coupleBindStatusView.closeMoodPopup();
        }
    }

    /**
     * 初始化界面View
     */
    private void initView() {
        // Must run first, since it creates the background view that setBackGround, setListener and
        // refreshBackground all dereference.
        addStatusBarMaskViewIfNeed();
        coupleBindStatusView = findViewById(R.id.coupleBindStatusView);
        flChangeHomeBackground = findViewById(R.id.fl_pic);
        promotionContainer = findViewById(R.id.promotionContainer);
        singleTime = findViewById(R.id.single_time);
        layoutSingle = findViewById(R.id.layout_single);
        mtvKiss = findViewById(R.id.mtvKiss);
        mtvLoveList = findViewById(R.id.mtvLoveList);
        mtvMomentRecord = findViewById(R.id.mtvMomentRecord);
        mtvLoverSchedule = findViewById(R.id.mtvLoverSchedule);
        // Wires the bind and unbind buttons to this activity's onClick and gives them their shaped
        // backgrounds.
        addSingleView();
        // Adjusts only the delay value; the panel itself is shown later, by
        // checkShowSinglePairingView.
        showSingleConfirm();
    }

    private void showSingleConfirm() {
        boolean firstIntoSingleConfirm = UserDefaultUtils.isFirstIntoSingleConfirm();
        //若已经显示过引导图，则缩短延迟
        if (firstIntoSingleConfirm) {
            // Only shortens the delay; nothing in this method restores the 2500 default.
            showSingleConfirmTime = 1000;
        }
    }

    private void addSingleView() {
        tvBind = findViewById(R.id.bt_bind);
        tvUnbind = findViewById(R.id.bt_unbind);
        tvAcceptSingleTag = findViewById(R.id.tv_single_accept);
        singleBindContainer = findViewById(R.id.ll_container);
        tvBind.setOnClickListener(this);
        tvUnbind.setOnClickListener(this);
        addSingleBtnViewBackground();
    }

    /**
     * Inflates a fresh guide layout on each call and assigns a new FloatingView. Positioning is
     * deferred with layoutSingle.post so that getY() returns the laid-out position of the panel.
     */
    private void addSingleGuide() {
        //创建新的rootView
        View floatingView = ViewUtils.inflateView(LayoutInflater.from(getContext()), R.layout.layout_floating_vibrate);
        if (null != floatingSingleView) {
            floatingSingleView = null;
        }
        floatingSingleView = new FloatingView(getContext(), floatingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        floatingSingleView.setFullWithStatusBar();
        layoutSingle.post(() -> {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (floatingSingleView.findViewById(R.id.guide_vibrate).getLayoutParams());
            int bgMaxHeight = ContextCompat.getDrawable(getContext(), R.drawable.bg_vibrate_guide).getIntrinsicHeight();
            int baseY = (int) layoutSingle.getY();
            floatingView.findViewById(R.id.guide_text).setPadding(ViewUtils.dip2px((13)),
                    ViewUtils.dip2px((13)),ViewUtils.dip2px((13)),
                    ViewUtils.dip2px((13)));
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) floatingView.findViewById(R.id.guide_text).getLayoutParams();
            params2.gravity = Gravity.CENTER;
            // Places the guide 1.8 times the drawable's intrinsic height above the panel. For
            // example, baseY 1200 and height 100 give topMargin = 1200 - 180 = 1020. The value
            // turns negative when the panel sits close to the top.
            params.topMargin = (int) (baseY - bgMaxHeight * 1.8f);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            updateFloatingGuidePos();
        });
    }

    private void updateFloatingGuidePos() {
        // Sets the guide text, its color and the centering of the triangle pointer. It reads
        // floatingSingleView, so it must follow the assignment in addSingleGuide.
        TextView textView = floatingSingleView.findViewById(R.id.guide_text);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.font_color_title));
        textView.setText(getString(R.string.single_home_config));

        ((RelativeLayout.LayoutParams) floatingSingleView.findViewById(R.id.guide_triangle).getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
    }

    private void addSingleBtnViewBackground() {
        // Both buttons use the same 130, 30, 0 shape arguments and differ only in color resource.
        // Each is combined with ripple_color and the view's existing background by
        // DrawableUtils.addBgDrawable.
        GradientDrawable bindDrawable = DrawableUtils.generateBackgroundShape(this, R.color.single_home_bind_color,
                130, 30, 0);
        GradientDrawable unbindDrawable = DrawableUtils.generateBackgroundShape(this, R.color.single_home_unbind_color,
                130, 30, 0);
        // 配置按键点击效果
        GradientDrawable drawable = bindDrawable;
        ViewCompat.setBackground(tvBind, DrawableUtils.addBgDrawable(this, bindDrawable, R.color.ripple_color, drawable, tvBind.getBackground()));
        drawable = unbindDrawable;
        ViewCompat.setBackground(tvUnbind, DrawableUtils.addBgDrawable(this, unbindDrawable, R.color.ripple_color, drawable, tvUnbind.getBackground()));
    }

    private void addStatusBarMaskViewIfNeed() {
        FrameLayout flTop = (FrameLayout) ViewUtils.findViewById(this, R.id.rvFrame);
        background = new FullScreenImageView(this);
        // 垫在最底下
        flTop.addView(background, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The 50dp status-bar overlay is added at index 1, just above the background. This happens
        // on API 19 and up when the device is below API 23 or when any of the MiPush or CommonFunc
        // ROM checks returns true.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) &&
                ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || MiPush.isMiui() ||
                        CommonFunc.isFlyme5Following() || CommonFunc.isMeizuFlymeOS())) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.full_screen_image_status_bar_bg);
            flTop.addView(view, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(50)));
        }
    }

    @Override
    protected void setStatusBarTranslucent() {
        // Applied to getParent(), the hosting activity when this screen runs embedded as a tab.
        // onResume calls it each time, so the status bar is restored after returning from other
        // screens.
        CommonFunc.setTransparentForStatusBarBackGround(this.getParent());
    }

    @Override
    public void onClick(View view) {
        // 关闭心情气泡
        if (coupleBindStatusView != null && coupleBindStatusView.isMoodPopupShowing()) {
            coupleBindStatusView.closeMoodPopup();
            return;
        }
        switch (view.getId()) {
            case R.id.fl_pic:
                // Background changes, the schedule and the kiss action go through
                // RedirectInterceptorHelper, which decides whether the lambda runs. Bind and
                // unbind bypass that check.
                RedirectInterceptorHelper.redirectIfNeed(this, () -> {
                    showChooseImageMode();
                });
                break;
            case R.id.bt_bind:
                handleBind();
                break;
            case R.id.bt_unbind:
                handleUnBind(true, false);
                break;
            case R.id.mtvLoverSchedule:
                RedirectInterceptorHelper.redirectIfNeed(this, () -> {
                    Intent intent = new Intent(HomepageActivity.this, CalendarListActivity.class);
                    gotoActivity(intent);
                });
                break;
            case R.id.mtvKiss:
                RedirectInterceptorHelper.redirectIfNeed(this, () -> {
                    // Without a bound partner, only a toast appears and no kiss request is sent.
                    if (MeFacade.INSTANCE.getBoundUser() != null) {
                        FingerKissOperationProxy.get().sendFingerKissRequest(MeFacade.INSTANCE.getBoundUser().getUserId());
                    } else {
                        ToastUtil.show(R.string.myself_detais_bind_hint_status);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 确认配对
     */
    private void handleBind() {
        // Mirrors handleUnBind: the loader is shown before queueing and hidden in the UI callback.
        // Result 0 switches to the waiting state, 40003 and 130004 show their own strings, and
        // other codes go to the default handler.
        LoadingProgressDialog.show(getContext());
        IOController.get().queueExecuteJavaBehindTask(() -> SingleFacade.INSTANCE.sendConfirmPairingRequest(data ->
                UiHandlers.post(new UiRunnable((Activity) getContext()) {
                    @Override
                    public void run() {
                        LoadingProgressDialog.hide();
                        switch (data.getResult()) {
                            case 0:
                                showSingleAlreadyConfirm();
                                break;
                            case 40003:
                                ToastUtil.show(HomepageActivity.this.getContext(), R.string.no_bound_user);
                                break;
                            case 130004:
                                ToastUtil.show(HomepageActivity.this.getContext(), R.string.single_expire_time);
                                break;
                            default:
                                ResponseErrorCtrl.ResponseDefaultError(HomepageActivity.this.getContext(), data);
                                break;
                        }
                    }
                })));
    }

    /**
     * 自己已确认配对，等待对方确认
     */
    final void showSingleAlreadyConfirm() {
        // Turns the unbind button into a disabled waiting label. The bind row is removed, the text
        // is replaced, clicks are disabled, the margins become 34dp and 44dp, and a background
        // built from item_rank_num is applied.
        singleBindContainer.setVisibility(View.GONE);
        tvUnbind.setText(getString(R.string.single_waiting_confirm));
        tvUnbind.setEnabled(false);
        tvUnbind.setClickable(false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvUnbind.getLayoutParams();
        params.topMargin = ViewUtils.dip2px(34);
        params.bottomMargin = ViewUtils.dip2px(44);
        GradientDrawable drawable = DrawableUtils.generateBackgroundShape(this, R.color.item_rank_num, 130, 30, 0);
        ViewCompat.setBackground(tvUnbind, DrawableUtils.addBgDrawable(this, drawable, R.color.ripple_color, drawable, tvBind.getBackground()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sent first on each resume, before any listener below is registered.
        sendLeaveDonutEvent();

        // 注册指尖光波事件监听器
        FingerKissEventManager.INSTANCE.register(kissEventListener);

        setLoveDays();
        checkShowRedDot();
        setStatusBarTranslucent();
        // Uses the current delay: 2500 on a first run, 1000 once the guide flag exists, and 0
        // right after the guide was shown in this session.
        checkShowSinglePairingView(showSingleConfirmTime);
        checkShowScoreDialog();
        // 查看指尖光波
        checkFingerKissViewStatus(FingerKissFacade.INSTANCE.getLastFingerKissTime());

        // 如果没有文件访问权限 忽略首页背景显示
        if (permissionRegister.isHasStorePermission(this)) {
            // Without storage permission the background is not loaded on resume.
            // hasStorePermissionNeedRefresh loads it once the permission is granted.
            addHomeBackground();
        }
        checkShowPromotion();

        // The proxy is created only when null, so resuming again without a pause does not
        // subscribe twice. The bus's registered flag is set alongside, and onPause checks it.
        if (promotionChangedEventProxy == null) {
            promotionChangedEventProxy = new PromotionChangedEventProxy();
            SystemEventBus.INSTANCE.register(promotionChangedEventProxy);
            SystemEventBus.INSTANCE.setRegistered(true);
        }
        if (getUnreadLoverLetterEventProxy == null) {
            getUnreadLoverLetterEventProxy = new GetUnreadLoverLetterEventProxy();
            LoveLetterEventBus.INSTANCE.register(getUnreadLoverLetterEventProxy);
            LoveLetterEventBus.INSTANCE.setRegistered(true);
        }
        // 检测显示绑定成功的 AlertDialog
        if (isNeedShowBindSuccessAlertDialog()) {
            showBindSuccessAlertDialog();
        }

        // 配对结果显示脱单的信息
        if (PairingBreakupResultHelper.get().isNeedShowBreakUpDialog()) {
            PairingBreakupResultHelper.get().checkShowPairingUnbindResultDialog(this);
        }

        // The bind listener is attached only while no partner is bound. When a bind event arrives,
        // it shows the success dialog.
        if (MeFacade.INSTANCE.getBoundUser() == null) {
            if (boundCoupleEventListener == null) {
                boundCoupleEventListener = new UserBindEventListener();
            }
            MeEventManager.INSTANCE.register(boundCoupleEventListener);
        }
    }

    /**
     * 是否需要显示绑定成功的 AlertDialog
     */
    private boolean isNeedShowBindSuccessAlertDialog() {
        // Worked cases: a bound id with a cached WAIT_MATCH or NOT_MATCH gives true. A bound id
        // with ALREADY_MATCH or UNKNOWN gives false, and no bound id always gives false.
        CoupleBindStatus coupleBindStatus = LastCoupleBindViewStatusHelper.getLastBindViewStatus(Me.get().getUserId());
        boolean isDialogAlreadyShow = coupleBindStatus == CoupleBindStatus.ALREADY_MATCH;
        boolean isCoupleBridged = MeFacade.INSTANCE.getBoundUserId() != null;

        boolean show;

        // 1.一定要和另一半已绑定了 2.且没有展示 绑定成功的 Dialog
        boolean innerShow = isCoupleBridged && !isDialogAlreadyShow;
        if (innerShow && (coupleBindStatus == CoupleBindStatus.WAIT_MATCH ||
                coupleBindStatus == CoupleBindStatus.NOT_MATCH)) {
            show = true;
        } else {
            show = false;
        }

        return show;
    }

    private void showBindSuccessAlertDialog() {
        BindingType bindingType = MeFacade.INSTANCE.getBindingType();
        // Falls back to the literal "L" as the partner name when MeFacade has no bound user.
        String cpName = MeFacade.INSTANCE.getBoundUser() != null ? MeFacade.INSTANCE.getBoundUser().getNickname() : "L";
        // 改变首页的绑定状态
        LastCoupleBindViewStatusHelper.saveCoupleBindViewStatus(CoupleBindStatus.ALREADY_MATCH, Me.get().getUserId());
        switch (bindingType) {
            case PAIRING:// 配对绑定成功
                getBindSuccessAlertDialogByTitle(cpName, ViewUtils.strings(R.string.bind_success_title_with_pair)).show();
                break;
            case INVITATION_CODE:
                getBindSuccessAlertDialogByTitle(cpName, ViewUtils.strings(R.string.bind_success_title_with_match_code)).show();
                break;
            default:
                break;
        }
    }

    private ShanLiaoAlertDialogOKCancelWithTitle getBindSuccessAlertDialogByTitle(String cpName, String title) {
        ShanLiaoAlertDialogOKCancelWithTitle dialog = new ShanLiaoAlertDialogOKCancelWithTitle(this);
        dialog.setTitle(title);
        // Not cancelable, and the negative button is hidden, so the single OK button is the way
        // out. The widget redraw runs on dismiss and reads the ALREADY_MATCH status saved before
        // the dialog was shown.
        dialog.setCancelable(false);
        dialog.setMessage(ViewUtils.strings(R.string.bind_success_txt, cpName));
        dialog.getPositiveButton().setTextColor(Color.parseColor("#FB81A9"));
        dialog.getPositiveButton().setText(R.string.bind_success_ok_txt);
        // 不需要取消按钮
        Button negativeButton = dialog.getNegativeButton();
        negativeButton.setVisibility(View.GONE);
        dialog.setOnClickPositiveButtonListener(null);
        dialog.setOnDismissListener( dialog1 -> {
            // 更新首页
            updateCurrentCoupleBindStatus();
        });
        return dialog;
    }

    private void checkShowSinglePairingView(int delayTime) {
        // Runs after delayTime on the background queue and does nothing unless the binding type is
        // PAIRING. The panel is hidden and the timer stopped when the confirm time has expired or
        // SingleUtils.isPairingConfirmByBothSides() is true; otherwise it is shown and refreshed.
        IOController.get().queueExecuteJavaBehindTask(() -> {
            if (MeFacade.INSTANCE.getBindingType() == BindingType.PAIRING) {
                final boolean pairingConfirmTimeExpire = SingleUtils.isPairingConfirmTimeExpire();
                boolean noUserBind = SingleUtils.isPairingConfirmByBothSides();
                UiHandlers.post(new UiRunnable(this) {
                    @Override
                    public void run() {
                        // 解绑 或者 过期的情况下 不显示配对的view
                        if (pairingConfirmTimeExpire || noUserBind) {
                            cancelParingConfirmCountDownTimer();
                            hideSingleParingConfirmView();
                        } else {
                            showSingleParingConfirmView();
                            // refreshSingleTime queues another background task, so facade values
                            // are re-read rather than carried over from this check.
                            refreshSingleTime();
                        }
                    }
                });
            }
        }, delayTime);
    }

    final void refreshSingleTime() {
        // Facade values are read on the background thread and captured into effectively final
        // locals, which the UI runnable then reads.
        IOController.get().queueExecuteJavaBehindTask(() -> {
            Long unbindTime = MeFacade.INSTANCE.getAutoUnbindTime();
            Long alreadyPairingConfirmUserId = MeFacade.INSTANCE.getAlreadyConfirmPairingUserId();
            Long userId = MeFacade.INSTANCE.getBoundUserId();
            // 解绑 或者 过期的情况下 不显示配对的view
            boolean noUserBind = SingleUtils.isPairingConfirmByBothSides();
            UiHandlers.post(new UiRunnable(this) {
                @Override
                public void run() {
                    // With no bound user, or when SingleUtils.isPairingConfirmByBothSides() is
                    // true, the timer is cancelled and the panel hidden.
                    if (userId == null || noUserBind) {
                        cancelParingConfirmCountDownTimer();
                        hideSingleParingConfirmView();
                    } else {
                        // A countdown starts only when unbindTime is positive. The remaining time
                        // is unbindTime minus the server timestamp; for example, 1,000,000 minus
                        // 940,000 gives 60,000. A value already in the past gives an offset of
                        // zero or less, and no timer is built.
                        if (unbindTime != null && unbindTime > 0) {
                            long timeOffset = unbindTime - CoreUtil.getServerTimestamp();
                            // Cancelling first lets the new offset replace any running timer,
                            // because the create method only builds a timer when the field is
                            // null.
                            cancelParingConfirmCountDownTimer();
                            createParingConfirmCountDownTimerAndStart(timeOffset);

                            long myUserId = Me.get().getUserId();
                            if (alreadyPairingConfirmUserId != null && myUserId > 0) {
                                // If this user already confirmed, the accept tag is hidden and the
                                // waiting state is shown. If the partner confirmed, the tag is
                                // shown; any other confirmer hides it. When the confirmer id is
                                // null or myUserId is not positive, the tag is left unchanged.
                                if (myUserId == alreadyPairingConfirmUserId) {
                                    ViewUtils.setViewHide(tvAcceptSingleTag);
                                    showSingleAlreadyConfirm();
                                    return;
                                }

                                if (userId.longValue() == alreadyPairingConfirmUserId.longValue()) {
                                    ViewUtils.setViewShow(tvAcceptSingleTag);
                                } else {
                                    ViewUtils.setViewHide(tvAcceptSingleTag);
                                }
                            }
                        } else {
                            cancelParingConfirmCountDownTimer();
                            hideSingleParingConfirmView();
                        }
                    }
                }
            });
        });
    }

    final void showSingleParingConfirmView() {
        // The guide appears only on the first visit. The flag is saved before showing, and the
        // delay drops to 0 for the checks that follow.
        ViewUtils.setViewShow(layoutSingle);
        boolean firstIntoSingleConfirm = UserDefaultUtils.isFirstIntoSingleConfirm();
        if (!firstIntoSingleConfirm) {
            UserDefaultUtils.setFirstVisitedSingleConfirm(true);
            showSingleConfirmTime = 0;
            // Assigns floatingSingleView, which the isShowing call right after dereferences.
            addSingleGuide();
            if (!floatingSingleView.isShowing()) {
                floatingSingleView.showAtBottom(getRoot());
            }
        }
    }

    final void hideSingleParingConfirmView() {
        // Null-safe, because the guide view exists only after addSingleGuide has run once.
        if (null != floatingSingleView && floatingSingleView.isShowing()) {
            floatingSingleView.dismiss();
        }
        ViewUtils.setViewHide(layoutSingle);
    }

    final void cancelParingConfirmCountDownTimer() {
        if (null != countDownHelper) {
            countDownHelper.cancelTimer();
            countDownHelper = null;
        }
    }

    final void createParingConfirmCountDownTimerAndStart(long timeOffset) {
        // Skips creation when a timer already exists or when the offset is zero or negative, so at
        // most one countdown drives singleTime.
        if(countDownHelper == null && timeOffset > 0){
            countDownHelper = new CountDownHelper(this, singleTime, timeOffset);
            countDownHelper.setOnFinishListener(() -> {
                // When the countdown ends, the guide is dismissed, the panel hidden, and an unbind
                // sent without the dialog, with autoUnbind set to true.
                UiHandlers.post(new UiRunnable(this) {
                    @Override
                    public void run() {
                        if (null != floatingSingleView && floatingSingleView.isShowing()) {
                            floatingSingleView.dismiss();
                        }
                        ViewUtils.setViewHide(layoutSingle);
                        handleUnBind(false, true);
                    }
                });
            });
            countDownHelper.startTimer();
        }
    }

    private void checkShowScoreDialog() {
        IOController.get().queueExecuteJavaBehindTask(() -> {
                final String curTimes = UserDefaultUtils.loadString("KISS_TIMES" + Me.get().getUserId());
                // A missing or empty stored count ends the task before parsing.
                if (Strings.isNullOrEmpty(curTimes)) {
                    return;
                }
                int times = Integer.parseInt(curTimes);
                //达到次数提示打分
                if (times == KISS_RP_COUNT) {
                        UiHandlers.post(new UiRunnable(HomepageActivity.this) {
                            @Override
                            public void run() {
                            }
                        });
                }
        });
    }

    /**
     * 获取广告位配置数据 并显示
     */
    private void checkShowPromotion() {
        // Skipped entirely while logged out. Each of the two checks queues its own background
        // task, so they finish independently.
        if (!Me.get().isLoggedIn()) {
            return;
        }

        checkShowWindowCenterPromotion();
        checkShowSquarePromotion();
    }

    /**
     * 查看广场入口广告
     */
    private void checkShowSquarePromotion() {
        IOController.get().queueExecuteJavaBehindTask(() -> {
            try {
                // Any exception inside the task is printed and swallowed. If it is thrown before
                // the assignment below, the cached list keeps its old value and the next check
                // compares against that.
                List<SystemPromotion> promotionList = PromotionFacade.INSTANCE
                        .getSystemPromotionList(PromotionType.HOME_PAGE_SQUARE);
                // 如果有改变 那么 返回改变，且 缓存里的数据也要随之改变
                if (PromotionUtils.dataSetHasChanged(cacheSquarePromotionList, promotionList)) {
                    // 如果发生了改变 那么缓存数据同样改变
                    cacheSquarePromotionList = promotionList;
                    // 去除掉 无效广告 并且 先选出本次周期内应该显示的最大数量的广告
                    List<SystemPromotion> valiantPromotionList = PromotionUtils.getCurrentVersionDisplayMaxCountPromotionList(true,
                            PromotionUtils.exceptInvalidPromotion(cacheSquarePromotionList));
                    UiHandlers.post(new UiRunnable(this) {
                        @Override
                        public void run() {
                            // Hands the filtered list to the banner container and then replays the
                            // resume hook so it reacts to the new data.
                            promotionContainer.setPromotionIconsValue(valiantPromotionList);
                            promotionContainer.onParentActivityResume();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 查看主页弹窗广告
     */
    private void checkShowWindowCenterPromotion() {
        IOController.get().queueExecuteJavaBehindTask(() -> {
            try {
                // Like the square slot, but already-shown promotions are also removed before
                // picking this period's maximum count.
                List<SystemPromotion> promotionList = PromotionFacade.INSTANCE
                        .getSystemPromotionList(PromotionType.HOME_PAGE_WINDOWS);
                if (PromotionUtils.dataSetHasChanged(windowCenterPromotionList, promotionList)) {
                    windowCenterPromotionList = promotionList;
                    // 去除掉 无效广告 和 已展示过的广告并且 先选出本次周期内应该显示的最大数量的广告
                    List<SystemPromotion> valiantPromotionList = PromotionUtils.getCurrentVersionDisplayMaxCountPromotionList(false,
                            PromotionUtils.exceptShowedPromotion(PromotionUtils.exceptInvalidPromotion(windowCenterPromotionList)));
                    UiHandlers.post(new UiRunnable((Activity) getContext()) {

                        @Override
                        public void run() {
                            if(valiantPromotionList != null && valiantPromotionList.size() > 0){
                                // 展示的列表不为空
                                if(PromotionUtils.isAllPromotionImgUrlCacheFileExist(valiantPromotionList)){
                                    // At most one dialog exists. Its field is cleared on dismiss,
                                    // so the next non-empty list creates a new one. An existing
                                    // hidden dialog is shown again, and a visible one gets the
                                    // resume hook.
                                    if (promotionDialog == null) {
                                        promotionDialog = new PromotionDialog(getContext(), valiantPromotionList);
                                        promotionDialog.setOnDismissListener(dialog -> {
                                            promotionDialog = null;
                                        });
                                        promotionDialog.show();
                                    } else {
                                        // 否则 更新数据
                                        if (promotionDialog.isShowing()) {
                                            promotionDialog.parentActivityResume();
                                        } else {
                                            promotionDialog.show();
                                        }
                                    }
                                }else {
                                    // 预加载没有加载好的文件
                                    PromotionUtils.preloadValidPromotionImgUrl(valiantPromotionList);
                                }
                            }else {
                                // 展示的列表为空 隐藏
                                if(promotionDialog != null && promotionDialog.isShowing()){
                                    promotionDialog.hide();
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 移除指尖光波监听器
        FingerKissEventManager.INSTANCE.unregister(kissEventListener);
        closeMoodPopupIfShowing();
        if (promotionChangedEventProxy != null) {
            // Unregisters only when the bus flag says registered, then clears the proxy so the
            // next onResume subscribes again.
            if (SystemEventBus.INSTANCE.getRegistered()) {
                SystemEventBus.INSTANCE.unregister(promotionChangedEventProxy);
                SystemEventBus.INSTANCE.setRegistered(false);
            }
            promotionChangedEventProxy = null;
        }
        if (getUnreadLoverLetterEventProxy != null) {
            if (LoveLetterEventBus.INSTANCE.isRegistered()) {
                LoveLetterEventBus.INSTANCE.unregister(getUnreadLoverLetterEventProxy);
                LoveLetterEventBus.INSTANCE.setRegistered(false);
            }
            getUnreadLoverLetterEventProxy = null;
        }

        MeEventManager.INSTANCE.unregister(boundCoupleEventListener);
    }

    private void setLoveDays() {
        // Computed on the background queue with a delay argument of 200, then written to the
        // widget on the UI thread. This method does not null-check the widget.
        IOController.get().queueExecuteJavaBehindTask(() -> {
            // 设置恋爱第几天
            final long beLoveDays = getLoveTimeDays();
            UiHandlers.post(new UiRunnable(this) {
                @Override
                public void run() {
                    coupleBindStatusView.updateLoveDays(String.valueOf(beLoveDays));
                }
            });
        }, 200);
    }

    /**
     * 获取当前 已经绑定了多少天
     * @return 天数
     */
    private long getLoveTimeDays() {
        long beCoupleTime = MeFacade.INSTANCE.getBeCoupleTime();
        long days = DEFAULT_LOVE_DAY;
        // Both -1 and 0 count as no start time. For example, beCoupleTime 0 gives DEFAULT_LOVE_DAY
        // = 1, and any other value gives TimeFormatUtil.differentDays(beCoupleTime).
        if (beCoupleTime != -1 && beCoupleTime != 0) {
            days = TimeFormatUtil.differentDays(beCoupleTime);
        }

        return days;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the four receivers registered in registerUpdateAvatarReceiver and the moment
        // listener from initEventListeners.
        if (updateHeadImageReceiver != null) {
            LiaoBroadcastManager.getInstance().unregisterReceiver(updateHeadImageReceiver);
        }
        if (updateLoveDayAndBackgroundReceiver != null) {
            LiaoBroadcastManager.getInstance().unregisterReceiver(updateLoveDayAndBackgroundReceiver);
        }
        if (showRedDotReceived != null) {
            LiaoBroadcastManager.getInstance().unregisterReceiver(showRedDotReceived);
        }
        if (refreshSingleStatueReceived != null) {
            LiaoBroadcastManager.getInstance().unregisterReceiver(refreshSingleStatueReceived);
        }
        if (lbMomentEventListener != null) {
            MomentEventManager.INSTANCE.unregister(lbMomentEventListener);
        }
        if (promotionDialog != null) {
            promotionDialog.dismiss();
        }

        // Cancels and clears the countdown and dismisses the guide if it is showing, so no finish
        // callback from this activity's timer runs after teardown.
        cancelParingConfirmCountDownTimer();
        hideSingleParingConfirmView();
    }

    private void showChooseImageMode() {
        PopListDialogMenu menu = new PopListDialogMenu(this);
        menu.removeAllItem();
        // The title is added and then at once edited at index 0 with size 16. This relies on
        // removeAllItem having emptied the menu just before.
        menu.addItem(PopListItemType.TITLE, getString(R.string.setting_background), false, 0);
        menu.editItem(0, PopListItemType.TITLE, getString(R.string.setting_background), 16, true);
        // The clear option is listed only when a portal background is set, so the menu offers two
        // or three actions.
        if (!Strings.isNullOrEmpty(MeFacade.INSTANCE.getPortalBackground())) {
            menu.addItem(PopListItemType.NORMAL, getString(R.string.clean_home_page), CLEAN_HOME_PAGE);
        }
        menu.addItem(PopListItemType.NORMAL, getString(R.string.message_chat_plugin_paizhao), TAKING_PICTURES);
        menu.addItem(PopListItemType.NORMAL, getString(R.string.myself_details_choose_from_album), CHOOSE_FROM_ALBUM);
        menu.setItemListener((id, title, data) -> {
            switch (id) {
                case TAKING_PICTURES: //拍照
                    TakePhotoUtils.getInstance(this).doTakeMomentPhoto();
                    break;
                case CHOOSE_FROM_ALBUM: //从相册选择
                    // This request code is handled in onActivityResult, which hands the image on to
                    // cropping.
                    CropPhotoUtils.getInstance(this).getLocalImage(CropPhotoUtils.REQ_CODE_LOCALE_BG, 30720L, 360, 360);
                    break;
                case CLEAN_HOME_PAGE:   //清除首页壁纸
                    // Sends an empty background, using -1L as the partner id when none is bound. A
                    // failed response changes nothing; a success reloads the background through
                    // addHomeBackground.
                    IOController.get().queueExecuteJavaBehindTask(() -> {
                        Long lover = MeFacade.INSTANCE.getBoundUserId();
                        HttpOutboundChangeMyPortalBackgroundPacketData packetData = new HttpOutboundChangeMyPortalBackgroundPacketData(lover == null ? -1L : lover,"");
                        MeFacade.INSTANCE.sendChangeMyPortalBackgroundRequest(packetData, response -> {
                            if (!response.isOperationSuccessful()) {
                                return;
                            }
                            UiHandlers.post(new UiRunnable(this) {
                                @Override
                                public void run() {
                                    addHomeBackground();
                                }
                            });
                        });
                    });
                    break;
                default:
                    break;
            }
        });
        menu.show();
    }

    private void checkShowRedDot() {
        // Both red-dot flags are read off the UI thread and then applied together in a single
        // UI-thread call.
        IOController.get().queueExecutTask(() -> {
            boolean showChecklistRed = ChecklistFacade.INSTANCE.isChecklistRedDotVisible();
            boolean showMomentRecordRed = MomentFacade.INSTANCE.isRedDotVisible();
            schedulerToUIThread(() -> {
                mtvLoveList.setTipShow(showChecklistRed);
                mtvMomentRecord.setTipShow(showMomentRecordRed);
            });
        });
    }

    private void refreshBackground() {
        // Reloads the current background when the bottom edge moves at least 5dp but less than the
        // screen height. At density 3, 5dp is 15px: a 12px change is ignored, while a 300px change
        // reloads.
        background.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    // 刷新背景
                    int heightDiff = Math.abs(bottom - oldBottom);
                    if (heightDiff >= ViewUtils.dip2px(MIN_CHANGE_HEIGHT)
                            && heightDiff < CommonFunc.getScreenHeight()) {
                        addCurrentHomeBackground();
                    }
                }
        );
    }

    private void registerUpdateAvatarReceiver() {
        // 注册接收自己和Cp头像更新的广播接收器
        IntentFilter intent = new IntentFilter("com.ralnebex.lovestarbankINTENT_KEY_REFRESH_HEADER");
        // 优先级设置为-50, 让这个接收器在广播接收组件中靠后执行
        intent.setPriority(-50);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 注册接受者
        LiaoBroadcastManager.getInstance().registerReceiver(updateHeadImageReceiver, intent);

        // 接收首页背景和爱情天数的广播接收器
        IntentFilter updateLoveDayAndBackgroundFilter = new IntentFilter("com.ralnebex.lovestarbankINTENT_KEY_LOVE_DAY_AND_BACKGROUD");
        updateLoveDayAndBackgroundFilter.setPriority(-50);
        updateLoveDayAndBackgroundFilter.addCategory(Intent.CATEGORY_DEFAULT);
        LiaoBroadcastManager.getInstance().registerReceiver(updateLoveDayAndBackgroundReceiver, updateLoveDayAndBackgroundFilter);

        // 接收显示底部红点的广播接收器
        IntentFilter showRedCotFilter = new IntentFilter("com.ralnebex.lovestarbankactivity.love_list_red_dot");
        LiaoBroadcastManager.getInstance().registerReceiver(showRedDotReceived, showRedCotFilter);

        // 接收刷新配对确认、配对撤销的
        IntentFilter refreshSingleStatueFilter = new IntentFilter("com.ralnebex.lovestarbankACTION_FRESH_SINGLE_STATUS");
        LiaoBroadcastManager.getInstance().registerReceiver(refreshSingleStatueReceived, refreshSingleStatueFilter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionRegister.REQUEST_CODE_ASK_EXTERNAL_STORAGE:
                // Only the first grant result is checked. An empty result array counts as a denial
                // and shows the rationale dialog.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    permissionRegister.showStorageRationaleDialog(this);
                } else {
                    hasStorePermissionNeedRefresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same steps as the granted path of onCreate, plus the background reload that onResume skips
     * while permission is missing.
     */
    private void hasStorePermissionNeedRefresh() {
        addCurrentHomeBackground();
        prepareUserData();
        updateCurrentCoupleBindStatus();
    }

    private void setFirstLaunchTime(){
        IOController.get().queueExecutTask(() -> {
            // 记录应用首次启动时间
            if (UserDefaultUtils.getFirstLaunchTime(this) < 0) {
                UserDefaultUtils.setFirstLaunchTime(this, System.currentTimeMillis());
            }
        });
    }

    /**
     * Subscribed to LoveLetterEventBus only between onResume and onPause. It is constructed only
     * from within this activity.
     */
    final class GetUnreadLoverLetterEventProxy {

        private GetUnreadLoverLetterEventProxy() {
        }

        @Subscribe public void handle(final SocketInboundGetUnreadLoveLetterListPacketData packet) {
            IOController.get().queueExecuteJavaBehindTask(() -> {
                if (packet != null && packet.getLetterIdList() != null && !packet.getLetterIdList().isEmpty()) {
                    packet.getLetterIdList();

                    UiHandlers.post(new UiRunnable(HomepageActivity.this) {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
        }
    }

    /**
     * 收到 广告位 更新的  监听消息
     */
    private final class PromotionChangedEventProxy {

        @Subscribe
        public void handle(PromotionChangedEvent event) {
            // Only the two home-page promotion types trigger a recheck. checkShowPromotion then
            // re-fetches both lists, and only the lists that changed reach the UI.
            if (event != null) {
                if (event.getPromotionType() == PromotionType.HOME_PAGE_SQUARE ||
                        event.getPromotionType() == PromotionType.HOME_PAGE_WINDOWS) {
                    checkShowPromotion();
                }
            }
        }
    }

    /**
     * Registered only while no partner is bound. On a bind event it shows the success dialog
     * through UiHandlers.post, which also saves the ALREADY_MATCH status.
     */
    private final class UserBindEventListener extends EmptyMeEventListener {
        @Override
        public void onUserBound(UserBoundEvent event) {
            super.onUserBound(event);
            UiHandlers.post(new UiRunnable(HomepageActivity.this) {
                @Override
                public void run() {
                    showBindSuccessAlertDialog();
                }
            });
        }
    }

    class MomentListener extends EmptyMomentEventListener {
        @Override
        public void onGetMomentUnreadCount(HttpInboundGetMomentUnreadCountPacketData pack) {
            // Only a positive unread comment count triggers a red-dot refresh; a count of zero
            // leaves both tips as they are.
            if (pack != null && pack.getUnreadCommentCount() > 0) {
                checkShowRedDot();
            }
        }
    }

    private class SetBackGroundListener implements FullScreenImageView.LoadBitmapListener{
        @Override
        public void onFinish(Bitmap bitmap) {
            if (bitmap != null && !isActivityFinished()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    return;
                }
                IOController.get().queueExecutTask(() -> {
                });
            }
        }
    }

    final void prepareUserData() {
    }

    private void checkFingerKissViewStatus(long results) {
    }

}
