/*
 * Records voice messages from a press-and-hold button in the chat bottom bar and hands the
 * finished file to an OnRecordResultListener. A press schedules delayedRecord after SHORT_TIME.
 * That runnable shows the side panels, registers layout listeners that capture the lock and cancel
 * icons' screen rectangles, and starts AudioController with this panel registered as its
 * AudioCallback. Move events compare the finger's raw position with those rectangles to set
 * isCancel or isLocked, and release then cancels, keeps recording locked, or stops.
 * onCompleteRecord either sends at once or, when locked, shows a preview and waits for the send
 * icon. A VolumeThread ticks about once a second into ShowVolumeHandler to refresh the
 * elapsed-time text.
 */
package com.ralnebex.lovestar.chat.bottombar;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.audio.controller.AudioBallViewController;
import com.ralnebex.lovestar.chat.audio.AudioCallback;
import com.ralnebex.lovestar.chat.shake.RecordHintManager;
import com.ralnebex.lovestar.utils.AnimatorUtils;
import com.ralnebex.lovestar.utils.AudioController;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.PermissionRegister;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as the touch listener of the record button, the click listener of the send, cancel and
 * guide views, and the AudioController observer while a recording runs.
 */
public class NewRecordPanel extends FrameLayout implements AudioCallback, View.OnClickListener,View.OnTouchListener {
    /**
     * 录音短时间
     **/
    private final static int RECORD_SHORT_TIME = 1;
    /**
     * Used twice: as the delay between press and recording start, and as the limit below which a
     * release counts as a tap.
     */
    private static final long SHORT_TIME = 300L;
    /**
     * Padding added around the icons' hit rectangles; multiples of it (10 and 3) stretch them in
     * the drag direction and set the exit distance.
     */
    private static int OffSet = ViewUtils.dip2px(5);
    /**
     * Restored by resetUI as the left and top margin of rlControlLayout, undoing any change made
     * during the scale animations.
     */
    private static int ControlLayoutInitMargin = ViewUtils.dip2px(12);
    /**
     * Margin restored on blurBg by resetUI, matching the control layout's reset.
     */
    private static int BlurBgInitMargin = ViewUtils.dip2px(8);
    private View view;
    /**
     * 录音时长显示
     **/
    private TextView tvTime;
    /**
     * 发送或停止录音
     **/
    private ImageView ivStopOrSendIcon;
    /**
     * 开始录音
     **/
    private ImageView ivBigRecordIcon;
    private ImageView ivLockIcon;
    private ImageView ivCancelIcon;
    /**
     * 语音左边面板　包含　删除按钮 音量波动动画
     **/
    private FrameLayout flLeftPanel;
    private RecordPreView recordPreView;

    /**
     * 录音右边面板　包含 解锁 取消 图标
     **/
    private FrameLayout rlRightPanel;
    /**
     * 录音时间的控制
     **/
    private MoveView moveView;
    /**
     * 录音控制布局
     **/
    private RelativeLayout rlControlLayout;
    /**
     * 模糊背景
     **/
    private View blurBg;

    private View bottomBg;

    /**
     * 录音控制中间按钮
     **/
    private RelativeLayout rlRecord;

    /** 新手引导 **/
    private RelativeLayout rlRecordGuide;

    /** 根布局 **/
    private FrameLayout recordRoot;

    private ViewStub stub_controller;

    /**
     * 是否锁定录音
     **/
    private boolean isLocked = false;
    /**
     * 是否取消录音
     **/
    private boolean isCancel = false;

    /**
     * 刷新时间的线程
     **/
    private VolumeThread thread;

    /**
     * Created on the thread that builds the view, so time updates posted from VolumeThread run
     * there.
     */
    private final Handler volumeHandler = new ShowVolumeHandler(this);

    /**
     * 改变录音时间
     **/
    private long startTime;

    /**
     * Each path passed to AudioController by startRecord is stored here, so onCompleteRecord also
     * accepts completions for paths earlier than the current FileName.
     */
    private Map<String, Boolean> fileNames = new HashMap<>();

    /**
     * 取消按钮的边框
     */
    private Rect cancelRect;

    /**
     * 锁定按钮的边框
     */
    private Rect lockRect;

    /**
     * 允许发送
     */
    private boolean isAllowSend = false;
    /**
     * 是否使用动画
     */
    private boolean isUseAnimation = false;
    /**
     * 是否打开了菜单
     */
    private boolean openMenu = false;

    /**
     * Armed on each press by showDownEvent and cleared once the lock rectangle is captured, so the
     * icon is measured at most once per press.
     */
    private boolean lockIconAllowGetLocation = false;

    /**
     * Same one-shot rule as lockIconAllowGetLocation, for the cancel rectangle.
     */
    private boolean cancelIconAllowGetLocation = false;

    /**
     * Press time used to tell a tap from a hold; showRecordHint also sets it again.
     */
    private long clickStartTime;

    /**
     * Path and duration of the last accepted completion, kept so the send icon can deliver them
     * later.
     */
    private String recordPath;

    private int duration;

    /**
     * Target path of the recording in progress, taken from CacheManager in startRecord.
     */
    private String FileName;

    // 因为超时或时长限制直接膨胀录音完成后，需直接完成发送
    private boolean isPassivityFinishByLimit;

    private OnRecordResultListener onRecordResultListener;
    private ScaleAnimationHelper animation;
    private Context context;
    /**
     * Set only at the end of setViewVisibility and read through isWorking().
     */
    private boolean isRecordWorking = false;
    /**
     * Stays false until the controller stub inflates; setViewVisibility skips the controller views
     * until then because they are still null.
     */
    private boolean isInflateController = false;
    private boolean isInflateHintView = false;
    private LinearLayout llRecordClickHint;

    public NewRecordPanel(Context context) {
        this(context, null);
    }

    /**
     * Inflates the base layout into this FrameLayout; the controller, guide and hint layouts are
     * held in ViewStubs and inflated on first need.
     */
    public NewRecordPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.new_record_layout, this);
        animation = new ScaleAnimationHelper();
        initView();
        addListener();
    }

    /**
     * Binds only views that exist before any stub inflates; stub_controller is kept so
     * handleDownEvent can inflate it later.
     */
    private void initView() {
        if (view != null) {
            recordRoot = findViewById(R.id.recordRoot);
            // 底层背景
            bottomBg = view.findViewById(R.id.bottomBg);
            // 触摸控制
            rlRecord = view.findViewById(R.id.rlRecord);
            // 录音控制
            stub_controller = findViewById(R.id.stub_Record_Controller);
        }
    }

    /**
     * Must run after stub_controller has inflated, otherwise every lookup here returns null; it
     * also wires the send/stop and cancel click handlers.
     */
    private void initRecordControllerView() {
        ivStopOrSendIcon = view.findViewById(R.id.ivStopOrSendRecordIcon);
        ivBigRecordIcon = view.findViewById(R.id.ivRecordIcon);
        tvTime = view.findViewById(R.id.tvRecordTime);
        ivLockIcon = view.findViewById(R.id.ivLockRecord);
        ivCancelIcon = view.findViewById(R.id.ivCancelRecord);
        flLeftPanel = view.findViewById(R.id.flLeftPanel);
        rlRightPanel = view.findViewById(R.id.rlRightPanel);
        moveView = view.findViewById(R.id.moveView);
        recordPreView = view.findViewById(R.id.recordPreview);
        rlControlLayout = view.findViewById(R.id.rlControlLayout);
        blurBg = view.findViewById(R.id.blurBg);

        ivStopOrSendIcon.setOnClickListener(this);
        ivCancelIcon.setOnClickListener(this);
    }

    /**
     * Called right after the guide stub inflates; a tap on the guide is routed to onClick.
     */
    private void initRecordGuideView() {
        rlRecordGuide = view.findViewById(R.id.rlRecordGuide);
        rlRecordGuide.setOnClickListener(this);
    }

    /**
     * Only rlRecord receives touches; all gestures of a recording come through onTouch.
     */
    private void addListener() {
        rlRecord.setOnTouchListener(this);
    }

    /**
     * The icons exist only after controller inflation, hence the null guard; below JELLY_BEAN the
     * older method name is the one available.
     */
    private void removeViewTreeObserver() {
        if (ivCancelIcon == null || ivLockIcon == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            ivLockIcon.getViewTreeObserver().removeGlobalOnLayoutListener(LockIconGlobalListener);
            ivCancelIcon.getViewTreeObserver().removeGlobalOnLayoutListener(cancelIconGlobalListener);
        } else {
            ivLockIcon.getViewTreeObserver().removeOnGlobalLayoutListener(LockIconGlobalListener);
            ivCancelIcon.getViewTreeObserver().removeOnGlobalLayoutListener(cancelIconGlobalListener);
        }
    }

    /**
     * delayedRecord calls removeViewTreeObserver just before this, so each listener is registered
     * once per press.
     */
    private void addViewTreeObserver() {
        if (ivLockIcon == null || ivCancelIcon == null) {
            return;
        }
        ivLockIcon.getViewTreeObserver().addOnGlobalLayoutListener(LockIconGlobalListener);
        ivCancelIcon.getViewTreeObserver().addOnGlobalLayoutListener(cancelIconGlobalListener);
    }

    /**
     * On each layout pass while the menu is open, capture is pending and no scale animation runs,
     * takes the lock icon's screen position and builds its hit rectangle reaching 10 offsets
     * upward and one offset on other sides. With OffSet 10 px and a 60 px icon at (600, 900) the
     * rectangle is (590, 800, 670, 970). Positions at zero or off-screen are ignored until a later
     * pass; after capture the flag is false, so the next pass takes the else branch and the
     * listener removes itself.
     */
    private ViewTreeObserver.OnGlobalLayoutListener LockIconGlobalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (openMenu && lockIconAllowGetLocation && !isUseAnimation) {
                int[] location = new int[2];
                ivLockIcon.getLocationOnScreen(location);
                if (location[0] > 0 && location[1] > 0 && location[1] < CommonFunc.getScreenHeight()) {
                    lockIconAllowGetLocation = false;
                    lockRect = new Rect(location[0] - OffSet, location[1] - OffSet * 10,
                            location[0] + ivLockIcon.getWidth() + OffSet, location[1] + ivLockIcon.getHeight() + OffSet);
                }

            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ivLockIcon.getViewTreeObserver().removeGlobalOnLayoutListener(LockIconGlobalListener);
                } else {
                    ivLockIcon.getViewTreeObserver().removeOnGlobalLayoutListener(LockIconGlobalListener);
                }
            }
        }
    };

    /**
     * Same capture as the lock listener, but the rectangle reaches 10 offsets to the left, the
     * direction the finger is dragged toward cancel.
     */
    private ViewTreeObserver.OnGlobalLayoutListener cancelIconGlobalListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (openMenu && cancelIconAllowGetLocation && !isUseAnimation) {
                int[] location = new int[2];
                ivCancelIcon.getLocationOnScreen(location);
                if (location[0] > 0 && location[1] > 0 && location[1] < CommonFunc.getScreenHeight()) {
                    cancelIconAllowGetLocation = false;
                    cancelRect = new Rect(location[0] - OffSet * 10, location[1] - OffSet,
                            location[0] + ivCancelIcon.getWidth() + OffSet, location[1] + ivCancelIcon.getHeight() + OffSet);
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ivCancelIcon.getViewTreeObserver().removeGlobalOnLayoutListener(cancelIconGlobalListener);
                } else {
                    ivCancelIcon.getViewTreeObserver().removeOnGlobalLayoutListener(cancelIconGlobalListener);
                }
            }
        }
    };

    /**
     * Consumes every event. Touches are refused with a toast while an audio call mode is active,
     * and ignored while a forced finish is pending so the send is not disturbed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (AudioBallViewController.get().isAudioMode()) {
            ToastUtil.show(context, R.string.is_audio_now);
            return true;
        }

        // 强制完成录音的情况下 需要保持view存在，防止录音发送取决于view的影响
        if (isPassivityFinishByLimit && isWorking()) {
            return true;
        }

        // Down is handled even on first use so the guide can appear; up and move are skipped until
        // the guide is dismissed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleDownEvent();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (!UserDefaultUtils.isFirstUseApp(context)) {
                handleUpOrCancelEvent();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!UserDefaultUtils.isFirstUseApp(context)) {
                handleMoveActionEvent(event);
            }
        }

        return true;
    }

    /**
     * 手指摁下的处理，首次使用引导提示，按下弹出动画
     */
    private void handleDownEvent() {
        if (UserDefaultUtils.isFirstUseApp(context)) {
            ViewStub stub = (ViewStub) findViewById(R.id.stub_Guide);
            if (stub != null) {
                stub.inflate();
                initRecordGuideView();
            }
        }

        // On the first press the work continues in the inflate listener, so showDownEvent runs
        // only after the controller views are bound.
        if (!isInflateController) {
            stub_controller.setOnInflateListener((stub, inflated) -> {
                initRecordControllerView();
                isInflateController = true;
                showDownEvent();
            });
            stub_controller.inflate();
        } else {
            showDownEvent();
        }
    }

    /**
     * Marks the press time, arms rectangle capture and schedules delayedRecord; removing it first
     * leaves at most one pending run.
     */
    private void showDownEvent() {
        clickStartTime = System.currentTimeMillis();
        if (llRecordClickHint != null) {
            llRecordClickHint.setVisibility(View.GONE);
        }
        openMenu = true;
        lockIconAllowGetLocation = true;
        cancelIconAllowGetLocation = true;
        RecordHintManager.getIns().playStart();
        UiHandlers.removeCallback(delayedRecord);
        UiHandlers.postDelayed(delayedRecord, SHORT_TIME);
    }

    /**
     * 手指放开的处理：判断点击 or 长按释放 or 拖动松手
     */
    private void handleUpOrCancelEvent() {
        if (System.currentTimeMillis() - clickStartTime < SHORT_TIME) {
            if (!isInflateHintView) {
                ViewStub stub = view.findViewById(R.id.stub_record_hint);
                // The hint layout is inflated on the first tap; its listener binds the view before
                // showing it.
                stub.setOnInflateListener((s, inflated) -> {
                    llRecordClickHint = inflated.findViewById(R.id.llRecordClickHint);
                    isInflateHintView = true;
                    showRecordHint();
                });
                stub.inflate();
            } else {
                showRecordHint();
            }
        }

        UiHandlers.removeCallback(delayedRecord);
        removeViewTreeObserver();
        setBigRecordIconVisibility(View.GONE);
        // Cancel drops the file and notifies the listener's cancel; resetUI also stops the timer
        // and restores the control layout.
        if (isCancel) {
            cancelRecord();
            setViewVisibility(false);
            setStopOrSendIconVisibility(GONE);
            resetUI();
        } else if (isLocked) {
            setStopOrSendIconVisibility(VISIBLE);
            isAllowSend = false;
        } else {
            setStopOrSendIconVisibility(GONE);
            setViewVisibility(false);
            finishRecord();
        }
    }

    /**
     * 显示录音弹窗
     */
    private void showRecordHint() {
        if (llRecordClickHint == null) {
            return;
        }

        llRecordClickHint.setVisibility(View.VISIBLE);
        clickStartTime = System.currentTimeMillis();
        UiHandlers.postDelayed(() -> {
            llRecordClickHint.setVisibility(View.GONE);
        }, 700);
    }

    private void setStopOrSendIconVisibility(int visibility) {
        if (ivStopOrSendIcon != null) {
            ivStopOrSendIcon.setVisibility(visibility);
        }
    }

    /**
     * Raw screen coordinates are used because the rectangles were captured with
     * getLocationOnScreen. Cancel is tested before lock, and the scale-out animation runs once per
     * entry, guarded by isUseAnimation, which also stops the layout listeners from re-measuring
     * mid-animation.
     */
    private void handleMoveActionEvent(MotionEvent event) {
        float touchX = event.getRawX();
        float touchY = event.getRawY();
        if (ivLockIcon == null || ivCancelIcon == null) {
            return;
        }
        if (cancelRect != null
                && touchX <= cancelRect.right && touchX >= cancelRect.left
                && touchY <= cancelRect.bottom && touchY >= cancelRect.top) {
            isCancel = true;
            ivCancelIcon.setSelected(true);
            if (!isUseAnimation) {
                animation.ScaleOutAnimation(blurBg, rlControlLayout);
                isUseAnimation = true;
            }
        } else if (lockRect != null
                && touchX >= lockRect.left && touchX <= lockRect.right
                && touchY >= lockRect.top && touchY <= lockRect.bottom) {
            ivLockIcon.setImageResource(R.drawable.lock_record);
            isLocked = true;
            if (!isUseAnimation) {
                animation.ScaleOutAnimation(blurBg, rlControlLayout);
                isUseAnimation = true;
            }
        } else if (isLocked == false && isCancel == false) {
            isLocked = false;
            isCancel = false;
            ivLockIcon.setImageResource(R.drawable.unlock_record);
            ivCancelIcon.setSelected(false);
            useScaleInAnimation();
        } else {
            if (isCancel && cancelRect != null
                    && (touchX > cancelRect.right + OffSet * 3 || touchY > cancelRect.bottom || touchY < cancelRect.top)) {
                resetCancelIcon();
                return;
            }
            // Lock is released by moving more than three offsets below its rectangle or beyond its
            // left or right edge.
            if (isLocked && lockRect != null
                    && (touchY > lockRect.bottom + OffSet * 3 || touchX < lockRect.left || touchX > lockRect.right)) {
                resetLockIcon();
            }
        }
    }

    private void resetLockIcon() {
        isLocked = false;
        ivLockIcon.setImageResource(R.drawable.unlock_record);
        useScaleInAnimation();
    }

    private void resetCancelIcon() {
        isCancel = false;
        ivCancelIcon.setSelected(false);
        useScaleInAnimation();
    }

    /**
     * Reverses the scale-out only if it was applied, and clears the flag so the next entry can
     * animate again.
     */
    private void useScaleInAnimation() {
        if (isUseAnimation) {
            animation.ScaleInAnimation(blurBg, rlControlLayout);
            isUseAnimation = false;
        }
    }

    /**
     * Returns the controller to its idle look: stop icon, level view instead of preview, original
     * margins, empty time text. It also stops the timer and clears the lock and cancel flags
     * through setViewVisibility.
     */
    private void resetUI() {
        lockIconAllowGetLocation = false;
        cancelIconAllowGetLocation = false;
        ivStopOrSendIcon.setImageResource(R.drawable.stop_record);

        moveView.setVisibility(View.VISIBLE);
        recordPreView.setVisibility(View.GONE);
        setViewVisibility(false);

        // 将录音控制动画以及状态还原
        FrameLayout.LayoutParams controlLayout_params = (FrameLayout.LayoutParams) rlControlLayout.getLayoutParams();
        controlLayout_params.leftMargin = controlLayout_params.topMargin = ControlLayoutInitMargin;
        rlControlLayout.setLayoutParams(controlLayout_params);
        FrameLayout.LayoutParams blur_params = (FrameLayout.LayoutParams) blurBg.getLayoutParams();
        blur_params.leftMargin = blur_params.topMargin = BlurBgInitMargin;
        blurBg.setLayoutParams(blur_params);
        tvTime.setText("");
        startTime = -1;

        stopTimerThread();
    }

    /**
     * Can be called repeatedly; the thread is told to exit and the reference is dropped so the
     * next startRecord creates a new one.
     */
    private void stopTimerThread() {
        if (thread != null) {
            thread.exit();
            thread = null;
        }
    }

    /**
     * @param isRecordWorking 是否录制中
     */
    private void setViewVisibility(boolean isRecordWorking) {
        isCancel = false;
        isLocked = false;

        if (rlRecordGuide != null) {
            ViewUtils.setViewVisibility(UserDefaultUtils.isFirstUseApp(context), rlRecordGuide);
        }

        if (!isInflateController) return;

        ViewUtils.setViewVisibility(isRecordWorking, flLeftPanel);
        if (isRecordWorking) {
            AnimatorUtils.getRecordLeftPanelEnterAnimator(flLeftPanel);
        }

        setRightPanelAnimation(isRecordWorking);

        ViewUtils.setViewVisibility(isRecordWorking, bottomBg);
        ivLockIcon.setImageResource(R.drawable.unlock_record);
        ivCancelIcon.setSelected(false);
        if (!isRecordWorking) {
            openMenu = false;
            useScaleInAnimation();
            cleanButtonLocationInfo();
        }

        this.isRecordWorking = isRecordWorking;
        recordRoot.setClickable(isRecordWorking);
    }

    private ShowAnimatorListener showAnimatorListener;
    private DismissAnimatorListener dismissAnimatorListener;
    private boolean rightPanelAnimatorShowExecuting = false;

    /**
     * Reveals or hides the right panel with a circular animation centred at panel width minus half
     * the record button width and panel height minus the same half width, growing to the panel's
     * diagonal. Example: record 120 px wide and panel 400 by 300 gives centre (340, 240) and
     * radius 500. Without positions, or when the panel is not attached, visibility is switched
     * directly.
     */
    private void setRightPanelAnimation(boolean isRecordWorking) {
        Rect recordRect = ViewUtils.getViewPosInfo(rlRecord);
        Rect panelRect = ViewUtils.getViewPosInfo(rlRightPanel);

        if (recordRect == null || panelRect == null || !ViewCompat.isAttachedToWindow(rlRightPanel)) {
            ViewUtils.setViewVisibility(isRecordWorking, rlRightPanel);
            ViewUtils.setViewVisibility(!isRecordWorking, rlRecord);
            return;
        }

        int startX = recordRect.width() / 2;
        int EndX = panelRect.width() - startX;
        int Y = panelRect.height() - startX;

        float endRadius = getRadius(rlRightPanel);

        if (isRecordWorking) {
            Animator animator = AnimatorUtils.getViewCircleAnimation(rlRightPanel, EndX, Y, 0, endRadius);
            animator.setDuration(250);
            // Each listener is created once and added to every new animator of its kind.
            if (showAnimatorListener == null) {
                showAnimatorListener = new ShowAnimatorListener(this);
            }
            animator.addListener(showAnimatorListener);
            animator.start();
        } else {
            Animator animator = AnimatorUtils.getViewCircleAnimation(rlRightPanel, EndX, Y, endRadius, 0);
            animator.setDuration(250);
            if (dismissAnimatorListener == null) {
                dismissAnimatorListener = new DismissAnimatorListener(this);
            }
            animator.addListener(dismissAnimatorListener);
            animator.start();
        }
    }

    /**
     * Holds the panel weakly so a running animator does not keep it alive. On start it shows the
     * right panel, hides the record button and raises rightPanelAnimatorShowExecuting.
     */
    private static class ShowAnimatorListener implements Animator.AnimatorListener {
        private WeakReference<NewRecordPanel> recordPanel;

        ShowAnimatorListener(NewRecordPanel recordPanel) {
            this.recordPanel = new WeakReference<>(recordPanel);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            NewRecordPanel recordPanel = this.recordPanel.get();
            if (recordPanel == null) {
                return;
            }
            recordPanel.rightPanelAnimatorShowExecuting = true;
            if (recordPanel.rlRightPanel != null && recordPanel.rlRecord != null) {
                ViewUtils.setViewVisibility(true, recordPanel.rlRightPanel);
                ViewUtils.setViewVisibility(false, recordPanel.rlRecord);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            NewRecordPanel recordPanel = this.recordPanel.get();
            if (recordPanel == null) {
                return;
            }
            recordPanel.rightPanelAnimatorShowExecuting = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * At the end of a hide animation swaps the views back, unless a show animation started
     * meanwhile, which would otherwise be undone.
     */
    private static class DismissAnimatorListener implements Animator.AnimatorListener {
        private WeakReference<NewRecordPanel> recordPanel;

        DismissAnimatorListener(NewRecordPanel recordPanel) {
            this.recordPanel = new WeakReference<>(recordPanel);
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            NewRecordPanel recordPanel = this.recordPanel.get();
            if (recordPanel != null) {
                if (recordPanel.rlRightPanel != null && recordPanel.rlRecord != null && !recordPanel.rightPanelAnimatorShowExecuting) {
                    ViewUtils.setViewVisibility(false, recordPanel.rlRightPanel);
                    ViewUtils.setViewVisibility(true, recordPanel.rlRecord);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Diagonal of the measured size, truncated to int: 300 by 400 gives 500.
     */
    private float getRadius(View view) {
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        return (int) Math.sqrt((Math.pow(height, 2) + Math.pow(width, 2)));
    }

    /**
     * Null rectangles make handleMoveActionEvent skip those hit tests until the layout listeners
     * capture them again.
     */
    private void cleanButtonLocationInfo() {
        if (cancelRect != null) {
            cancelRect = null;
        }
        if (lockRect != null) {
            lockRect = null;
        }
    }

    /**
     * Any click clears the forced-finish flag and stops the timer. The cancel icon acts only when
     * locked: before completion it cancels the recording, after completion it stops the preview
     * and deletes the file.
     */
    @Override
    public void onClick(View view) {
        isPassivityFinishByLimit = false;
        stopTimerThread();
        switch (view.getId()) {
            case R.id.ivCancelRecord:
                if (isLocked) {
                    if (!isAllowSend) {
                        setViewVisibility(false);
                        cancelRecord();
                        stopTimerThread();
                    } else {
                        resetUI();
                        recordPreView.stopPlay();
                        deleteRecorded();
                    }
                }
                break;
            // With a completion stored, sends recordPath; otherwise stops the recording, and
            // because isLocked is still true the completion opens the preview instead of sending.
            case R.id.ivStopOrSendRecordIcon:
                if (isAllowSend) {
                    // 发送
                    resetUI();
                    recordPreView.stopPlay();
                    if (!Strings.isNullOrEmpty(recordPath)) {
                        sendAudio(recordPath, duration);
                    }
                } else {
                    finishRecord();
                }
                break;
            case R.id.rlRecordGuide:
                HideRecordGuideView();
                break;
            default:
                break;
        }
    }

    /**
     * Records that first use is over, so later presses start recording and up and move events are
     * handled again, then hides all recording views.
     */
    private void HideRecordGuideView() {
        UserDefaultUtils.setNotFirstUseApp(context);
        UiHandlers.removeCallback(delayedRecord);
        removeViewTreeObserver();
        setBigRecordIconVisibility(View.GONE);
        setStopOrSendIconVisibility(GONE);
        setViewVisibility(false);
    }

    private void setBigRecordIconVisibility(int visibility) {
        if (ivBigRecordIcon != null) {
            ivBigRecordIcon.setVisibility(visibility);
        }
    }

    /**
     * Runs SHORT_TIME after a press that was not released. Recording starts only when the
     * permission request returns true and the guide is no longer pending. The cast requires the
     * panel's context to be an Activity.
     */
    private Runnable delayedRecord = new Runnable() {
        @Override
        public void run() {
            cleanButtonLocationInfo();
            removeViewTreeObserver();
            addViewTreeObserver();
            setViewVisibility(true);
            setBigRecordIconVisibility(View.VISIBLE);

            if (PermissionRegister.get().requestAudioPermission((Activity) context)
                    && !UserDefaultUtils.isFirstUseApp(context)) {
                startRecord();
            }
        }
    };

    /**
     * Hides the guide if it is showing; otherwise applies the same locked-state cancel or delete
     * as the cancel icon.
     */
    public void onBackPressAction() {
        stopTimerThread();
        if (rlRecordGuide != null && rlRecordGuide.getVisibility() == VISIBLE) {
            HideRecordGuideView();
        } else {
            if (isLocked) {
                if (!isAllowSend) {
                    setViewVisibility(false);
                    cancelRecord();
                } else {
                    resetUI();
                    recordPreView.stopPlay();
                    deleteRecorded();
                }
            }
        }
    }

    /**
     * Stops any playback, starts the once-a-second timer, takes a new unique path, registers it in
     * fileNames, starts recording, and notifies the listener's start.
     */
    public void startRecord() {
        AudioController.get().stopPlay();
        thread = new VolumeThread(volumeHandler);
        thread.start();

        startTime = System.currentTimeMillis();
        FileName = CacheManager.get().getUniqueAudioPath();
        fileNames.put(FileName, true);

        startRecording();

        if (onRecordResultListener != null) {
            onRecordResultListener.start();
        }
    }

    /**
     * The observer is added before recording starts so completion and failure callbacks reach this
     * panel.
     */
    private void startRecording() {
        AudioController.get().addObserver(this,context);
        AudioController.get().startRecord(FileName);
        moveView.cleanRects();
    }

    private void finishRecord() {
        dismissLimitDialog();
        AudioController.get().stopRecord();
        cleanMoveView();
    }

    private void cancelRecord() {
        dismissLimitDialog();
        AudioController.get().cancelRecord();
        cleanMoveView();

        if (onRecordResultListener != null) {
            onRecordResultListener.cancel();
        }
    }

    private void cleanMoveView() {
        if (moveView != null) {
            moveView.cleanRects();
        }
    }

    /**
     * Also unregisters this panel as observer after deleting the file.
     */
    private void deleteRecorded() {
        AudioController.get().deleteRecorded(FileName);
        moveView.cleanRects();
        AudioController.get().removeOberver(this);
    }

    @Override
    public void onStartRecord(String path) {
        // 每次重置强制完成标记
        isPassivityFinishByLimit = false;
    }

    @Override
    public void onStartPlay() {

    }

    /**
     * Ignores completions whose path this panel did not start. Without a lock or forced finish the
     * audio is sent at once; otherwise the send icon and preview are shown and sending waits for
     * onClick. The observer is removed in every case.
     */
    @Override
    public void onCompleteRecord(String path, int duration) {
        stopTimerThread();
        dismissLimitDialog();

        if (path != null && (path.equals(FileName) || fileNames.get(path) != null)) {
            recordPath = path;
            this.duration = duration;

            if (!isLocked && !isPassivityFinishByLimit) {
                sendAudio(path, duration);
            } else {
                isAllowSend = true;
                ivStopOrSendIcon.setImageResource(R.drawable.send_record);

                moveView.setVisibility(GONE);
                recordPreView.setVisibility(VISIBLE);

                recordPreView.setAudioPath(path, duration);
            }
        }
        AudioController.get().removeOberver(this);
    }

    private void sendAudio(String path, int duration) {
        if (onRecordResultListener != null) {
            onRecordResultListener.result(path, duration);
        }
    }

    /**
     * Code 2 shows the microphone-failure view, 3 a too-short toast built with RECORD_SHORT_TIME,
     * and -1 a generic failure toast; the panel is hidden 500 ms later.
     */
    @Override
    public void onFailedRecord(int errorCode, String path) {
        stopTimerThread();
        dismissLimitDialog();

        if (errorCode == 2) {
            ViewUtils.showMicrophoneFailedView(getContext());
        }
        if (errorCode == 3) {
            String tip = getContext().getResources().getString(R.string.activity_personalinfo_toast_minrecordtime) + RECORD_SHORT_TIME + getContext().getResources().getString(R.string.second);
            ToastUtil.show(getContext(), tip);
        }
        if (errorCode == -1) {
            ToastUtil.show(getContext(), getContext().getString(R.string.record_failure));
        }
        AudioController.get().removeOberver(this);
        UiHandlers.postDelayed(() -> {
            setViewVisibility(false);
        }, 500);
    }

    @Override
    public void onPlayProgress(float percent, String path, String file) {
    }

    /**
     * Shifts the reported level down by 40 before passing it to moveView.
     */
    @Override
    public void onVolumeSize(double db) {
        moveView.updateRectangle((int) (db - 40));
    }

    @Override
    public void onCompletePlay(String path, String title) {
    }

    @Override
    public void onFailedPlay(int taskId, String filePath) {
    }

    /**
     * start fires when recording begins, result when audio is sent with its path and duration,
     * cancel only when a recording is cancelled through cancelRecord.
     */
    public interface OnRecordResultListener {
        void start();

        void result(String path, int duration);

        void cancel();
    }

    /**
     * Weak reference so queued ticks do not keep the panel alive; each tick recomputes elapsed
     * whole seconds from startTime.
     */
    private static class ShowVolumeHandler extends Handler {

        private WeakReference<NewRecordPanel> recordPanel;

        ShowVolumeHandler(NewRecordPanel recordPanel) {
            this.recordPanel = new WeakReference<>(recordPanel);
        }

        @Override
        public void handleMessage(Message msg) {
            NewRecordPanel recordPanel = this.recordPanel.get();
            if (recordPanel == null || recordPanel.tvTime == null) {
                return;
            }
            long time = System.currentTimeMillis() - recordPanel.startTime;
            String timeString = NewRecordPanel.setRecordTime((int) (time / 1000));
            recordPanel.tvTime.setText(timeString);
        }
    }

    /**
     * Wakes about every second and posts an empty message. running is volatile so exit() from the
     * UI thread is seen; the check after sleep prevents a tick after exit during the sleep, and an
     * interrupt does not end the loop.
     */
    private static class VolumeThread extends Thread {

        private volatile boolean running = true;

        private WeakReference<Handler> handlerWeakReference;

        VolumeThread(Handler handler) {
            this.handlerWeakReference = new WeakReference<>(handler);
        }

        public void exit() {
            running = false;
        }

        public void run() {
            while (running) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!running) {
                    break;
                }
                Handler handler = handlerWeakReference.get();
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Splits seconds into minutes and seconds: 75 gives " 1:15" because %2d pads the minutes with
     * a space, 600 gives "10:00".
     */
    public static String setRecordTime(int time) {
        int minute = (int) Math.floor(time / 60);
        int second = time % 60;
        return String.format(Locale.getDefault(), "%2d:%02d", minute, second);
    }

    public void onParentActivityDestroy() {
    }

    /**
     * Acts only while the right panel is visible. Unlocked: the UI is hidden, which clears
     * isLocked, so the completion is sent. Locked: recording stops and the completion goes to the
     * preview.
     */
    public void onPause() {
        if (rlRightPanel != null && rlRightPanel.getVisibility() == VISIBLE) {
            if (!isLocked) {
                ivStopOrSendIcon.setVisibility(GONE);
                setViewVisibility(false);
                finishRecord();
            } else {
                // 强制完成录音
                finishRecord();
            }

        }
    }

    /**
     * True from delayedRecord's setViewVisibility(true) until the panel is hidden again.
     */
    public boolean isWorking() {
        return isRecordWorking;
    }

    /**
     * 设置录音回调
     */
    public void setOnRecordResultListener(OnRecordResultListener onRecordResultListener) {
        this.onRecordResultListener = onRecordResultListener;
    }

    private void dismissLimitDialog() {
    }

    public void showLimitDialog() {
    }


}
