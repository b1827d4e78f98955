/*
 * Coordinates a chat bottom bar's soft keyboard, emoji panel and an optional plugin view so that
 * switching between them does not make the content area jump. A caller starts with with(), chains
 * the bindTo methods and ends with build(), which sets the window's soft input mode; the bound
 * views sit in fields that every later method reads. Clicks on the smile icon and touches on the
 * edit text swap panel and keyboard, first locking the content view's height. Keyboard visibility
 * is either measured from the window's visible frame or learned from a broadcast through
 * LiaoBroadcastManager, which releases the lock and adjusts the record view's bottom margin
 * through a global layout observer.
 */
package com.ralnebex.lovestar.chat.emoji;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

/**
 * 控制底部EditText、Plus框、情绪框输入状态切换逻辑
 */
@SuppressWarnings("unused")
public class EmotionKeyboardManager {
    private InputMethodManager inputManager;//软件盘管理类
    private Activity activity;
    private View emotionLayout;//底部情绪的布局
    private EditText editText;
    /**
     * Extra view shown and hidden together with emotionLayout; may be null.
     */
    private View emotionPlugin;
    private ImageView smileIcon;//表情切换按钮
    private View contentView;//内容布局view,即除了表情布局或者软件盘布局以外的布局，用于固定bar的高度，防止跳闪
    /**
     * Notified when the panel opens from a fully closed state and when the keyboard or panel
     * closes; may be null.
     */
    private OnSoftShowOrEmotionWidgetShowListener listener;
    private LinearLayout plusLayout;
    /**
     * Created lazily by dynamicSetRecordViewBottomMargin and added to plusLayout's tree observer;
     * non-null means it was already added.
     */
    private MyObserver observer;
    private View recordView;
    /**
     * True between bindToKeyBoardCastReceiver and removeBroadCast, so the receiver is unregistered
     * at most once per registration.
     */
    private boolean isRegister = false;
    /**
     * Set by showEmotionLayout when no saved keyboard height exists and the panel falls back to
     * WRAP_CONTENT; makes dynamicSetRecordViewBottomMargin request a layout of contentView.
     */
    private boolean isNeedRequestLayout = false;
    /**
     * Picks which drawables the smile button uses; chat room unless setEmotionType says otherwise.
     */
    private EmotionType emotionType = EmotionType.CHAT_ROOM;
    /**
     * While the keyboard is hidden, this view's height becomes the record view's bottom margin.
     */
    private FrameLayout flInputBottomViewRoot;

    public enum EmotionType {
        CHAT_ROOM, MOMENT;
    }

    /**
     * Receives the keyboard show/hide broadcast that OnlyUseEmotionWidget's layout listener sends.
     * Every message releases the content height lock and makes sure the margin observer is
     * installed; only a hide message reaches listener.onHide.
     */
    private BroadcastReceiver KeyShowBroadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            if (intent == null) {
                return;
            }
            // A missing extra reads as false, so it is handled as a hide.
            boolean isShow = intent.getBooleanExtra("com.ralnebex.lovestarbankKEYBOARD_SHOW", false);
            unlockContentHeightDelayed();
            dynamicSetRecordViewBottomMargin();
            if(!isShow){
                if(listener!=null)
                    listener.onHide();
            }
        }
    };

    /**
     * Keeps recordView's bottom margin in step with the bottom bar on each global layout of
     * plusLayout: dip2px of 0 while the keyboard is up or no input root is bound, otherwise the
     * input root's current height.
     */
    private class MyObserver implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // Skips the update while ViewUtils reports a negative bottom for plusLayout.
            if (ViewUtils.getViewPosInfo(plusLayout).bottom < 0) {
                return;
            }
            int margin = 0;
            if (isSoftInputShown()) {
                margin = ViewUtils.dip2px(0.0F);
            } else if (flInputBottomViewRoot == null) {
                margin = ViewUtils.dip2px(0.0F);
            } else {
                margin = flInputBottomViewRoot.getHeight();
            }

            // recordView must sit in a RelativeLayout, or this cast throws.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    recordView.getLayoutParams();
            // Setting layout params causes another layout pass and so another callback; returning
            // when the margin already matches stops that from repeating. Example: a root height of
            // 150 is set on the first pass, the next pass finds 150 and returns.
            if (params.bottomMargin == margin) {
                return;
            }
            params.bottomMargin = margin;
            recordView.setLayoutParams(params);
        }
    }

    /**
     * Private so instances come only from with().
     */
    private EmotionKeyboardManager() {
    }

    /**
     * Starts the builder chain; act is kept and used later for the window, the display metrics and
     * the InputMethodManager fetched here.
     */
    public static EmotionKeyboardManager with(Activity act) {
        EmotionKeyboardManager emotionInputDetector = new EmotionKeyboardManager();
        emotionInputDetector.activity = act;
        emotionInputDetector.inputManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        return emotionInputDetector;
    }

    /**
     * The view must have LinearLayout.LayoutParams, because lockContentHeight and
     * unlockContentHeightDelayed cast to that type.
     */
    public EmotionKeyboardManager bindToContent(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /**
     * emotionLayout is read by the touch and click handlers and by hideEmotionLayout;
     * emotionPlugin may be null.
     */
    public EmotionKeyboardManager bindToEmotionView(View emotionLayout, View emotionPlugin) {
        this.emotionLayout = emotionLayout;
        this.emotionPlugin = emotionPlugin;
        return this;
    }

    /**
     * Focus is requested at once. The touch listener reads emotionLayout only when a touch ends,
     * so bindToEmotionView may come later in the chain but must happen before any touch.
     */
    public EmotionKeyboardManager bindToEditText(EditText editText) {
        this.editText = editText;
        editText.requestFocus();
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //隐藏表情框
                    if (emotionLayout.isShown()) {
                        lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                        hideEmotionLayout(true);//隐藏表情布局，显示软件盘
                    }
                }
                // Returning false lets the EditText still handle the touch itself.
                return false;
            }
        });
        return this;
    }

    /**
     * smileIconView receives the clicks while smileIcon gets the state drawables;
     * hideEmotionLayout needs smileIcon bound.
     */
    public EmotionKeyboardManager bindToEmotionSmileIcon(View smileIconView, ImageView smileIcon) {
        this.smileIcon = smileIcon;
        smileIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.lambdaOnClick(v);
                dynamicSetRecordViewBottomMargin();
                // Three cases: panel open switches to the keyboard; keyboard open switches to the
                // panel; neither open shows the panel and is the only path that calls
                // onWidgetShowing.
                if (emotionLayout.isShown()) {
                    lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                    hideEmotionLayout(true);//隐藏表情布局，显示软件盘
                } else {
                    if (isSoftInputShown()) {
                        lockContentHeight();//同上
                        showEmotionLayout();//显示表情布局
                    } else {
                        showEmotionLayout();//两者都没显示，直接显示表情布局
                        if (listener != null) {
                            listener.onWidgetShowing();
                        }
                    }
                }
            }
        });
        return this;
    }

    // 默认是聊天室
    public EmotionKeyboardManager setEmotionType(EmotionType type) {
        // A null type leaves the current value.
        if (type != null) {
            emotionType = type;
        }
        return this;
    }

    /**
     * recordView must use RelativeLayout.LayoutParams; it and plusLayout both have to be bound
     * before the margin observer can be installed.
     */
    public EmotionKeyboardManager bindToRecordView(View recordView) {
        this.recordView = recordView;
        return this;
    }

    public EmotionKeyboardManager bindListener(OnSoftShowOrEmotionWidgetShowListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * OnlyUseEmotionWidget.showKeyboard calls removeBroadCast before this, so the isRegister flag
     * and the registration stay paired.
     */
    public EmotionKeyboardManager bindToKeyBoardCastReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ralnebex.lovestarbankKEYBOARD_SHOW_ACTION");
        LiaoBroadcastManager.getInstance().registerReceiver(KeyShowBroadReceiver, intentFilter);
        isRegister = true;
        return this;
    }

    public EmotionKeyboardManager bindToInputBottomViewRoot(FrameLayout rootView) {
        this.flInputBottomViewRoot = rootView;
        return this;
    }

    public EmotionKeyboardManager bindToPlusLinearLayout(LinearLayout layout) {
        this.plusLayout = layout;
        return this;
    }

    /**
     * ADJUST_RESIZE makes the window shrink when the keyboard opens, which both the visible-frame
     * measure here and the bottom-change detection in OnlyUseEmotionWidget depend on.
     */
    public EmotionKeyboardManager build() {
        //设置软件盘的模式：SOFT_INPUT_STATE_ALWAYS_HIDDEN  与  SOFT_INPUT_ADJUST_RESIZE 防止键盘首次自动弹出
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return this;
    }

    /**
     * Does nothing unless registered, so repeated calls unregister only once.
     */
    public void removeBroadCast() {
        if (KeyShowBroadReceiver != null && isRegister) {
            isRegister = false;
            LiaoBroadcastManager.getInstance().unregisterReceiver(KeyShowBroadReceiver);
        }
    }

    public void removeObserver() {
        // The observer field is not cleared, so a later dynamicSetRecordViewBottomMargin will not
        // add it again. removeOnGlobalLayoutListener exists from API 16; older versions use the
        // deprecated name.
        if (observer != null && plusLayout != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                plusLayout.getViewTreeObserver().removeOnGlobalLayoutListener(observer);
            } else {
                plusLayout.getViewTreeObserver().removeGlobalOnLayoutListener(observer);
            }
        }
    }

    /**
     * 显示表情布局
     */
    public void showEmotionLayout() {
        // Reads the saved keyboard height with 0 as default; with a saved 800 the panel gets
        // height 800, while 0 or less means WRAP_CONTENT and flags a later layout request.
        int height = UserDefaultUtils.getSoftHeight(0);
        isNeedRequestLayout = (height <= 0);
        hideSoftInput();//隐藏软件盘

        ViewGroup.LayoutParams params = emotionLayout.getLayoutParams();
        params.height = height <= 0 ? WindowManager.LayoutParams.WRAP_CONTENT : height;
        emotionLayout.setLayoutParams(params);
        emotionLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(emotionLayout, View.VISIBLE);

        if (emotionPlugin != null) {
            emotionPlugin.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emotionPlugin, View.VISIBLE);
        }

        // While the panel is open the icon shows the keyboard drawable for the current type.
        if (smileIcon != null) {
            smileIcon.setBackgroundResource(emotionType == EmotionType.CHAT_ROOM
                    ? R.drawable.keyboard : R.drawable.comment_keyboard);
        }
    }

    // 隐藏键盘时有的时候RecordView与plus之间会有空隙，调整空隙大小
    public void dynamicSetRecordViewBottomMargin() {
        // A layout is requested only after the panel opened with WRAP_CONTENT.
        if (contentView != null && isNeedRequestLayout) {
            contentView.requestLayout();
        }
        // Installed once, and only when plusLayout and recordView are both bound.
        if (plusLayout != null && recordView != null && observer == null) {
            observer = new MyObserver();
            plusLayout.getViewTreeObserver().addOnGlobalLayoutListener(observer);
        }
    }

    /**
     * 隐藏表情布局
     */
    public void hideEmotionLayout(boolean showSoftInput) {
        // isShown is false when the panel or any ancestor is not visible, so in that case nothing
        // changes.
        if (emotionLayout.isShown()) {
            emotionLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(emotionLayout, View.GONE);

            if (emotionPlugin != null) {
                emotionPlugin.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(emotionPlugin, View.GONE);
            }

            smileIcon.setBackgroundResource(emotionType == EmotionType.CHAT_ROOM
                    ? R.drawable.btn_chat_smily_off : R.drawable.comment_smile);

            // Back-press handling passes false so the bar closes fully instead of swapping to the
            // keyboard.
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    /**
     * 锁定内容高度，防止跳闪
     */
    private void lockContentHeight() {
        // Fixes the content view at its current pixel height and drops its weight so the parent
        // stops stretching it while keyboard and panel swap. The params are changed in place, so
        // they apply at the next layout pass; unlockContentHeightDelayed restores the weight.
        if (contentView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            params.height = contentView.getHeight();
            params.weight = 0.0F;
        }
    }

    public void setRecordViewToBottom() {
        if (recordView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recordView.getLayoutParams();
            params.bottomMargin = ViewUtils.dip2px(0.0F);
            recordView.setLayoutParams(params);
        }
    }

    /**
     * 释放被锁定的内容高度
     */
    @SuppressWarnings("deprecation")
    private void unlockContentHeightDelayed() {
        // Called from the keyboard broadcast, after the window has resized; weight 1 lets the
        // content share the parent's leftover space again.
        if (contentView == null) return;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params.weight = 1.0F;
    }

    /**
     * 编辑框获取焦点，并显示软件盘
     */
    public void showSoftInput() {
        // Posting defers the show request to the view's message queue, after focus has been taken.
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                inputManager.showSoftInput(editText, 0);
            }
        });
    }

    /**
     * 隐藏软件盘
     */
    public void hideSoftInput() {
        // Uses the edit text's window token, so editText must be bound.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 是否显示软件盘
     */
    @SuppressWarnings("unused")
    public boolean isSoftInputShown() {
        // True when the rough estimate passes the 20 percent screen threshold.
        return getSupportRoughSoftInputHeight() > 0;
    }

    /**
     * Estimates keyboard height as the part of the real screen below the visible frame, less the
     * navigation bar. Example: screen 2000, visible bottom 1200, bar 100 gives 700, not below the
     * 400 threshold, so 700 is returned; visible bottom 1900 gives 0 and counts as hidden.
     */
    @SuppressLint("NewApi")
    private int getSupportRoughSoftInputHeight() {
        Rect r = new Rect();
        /*
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
         */
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        //获取屏幕的高度,使用getWindowManager().getDefaultDisplay()
        //.getMetrics(metrics);不适用于流海屏
        int screenHeight = getScreenHeight();
        //计算出屏幕不可见部分的高度
        int diff = screenHeight - r.bottom;

        //在API20及以上,如果有粘性导航栏，
        //那么上面计算出的键盘高度要减去导航栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // Get Height of bottom navigation bar
            diff -= getSoftButtonsBarHeight();
        }

        // 高度小于屏幕高度的0.2时视为键盘未显示，返回0；否则返回键盘高度
        if (diff < screenHeight * 0.2) {
            return 0;
        }
        return diff;
    }

    /**
     * Real metrics on API 17 and up include the system bars; older versions fall back to
     * getMetrics, which leaves them out.
     */
    @SuppressLint("NewApi")
    private int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);// 屏幕实际尺寸。
        } else {
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            defaultDisplay.getMetrics(metrics);
        }
        return metrics.heightPixels;
    }

    /**
     * 在API20及以上,如果有粘性导航栏，就需要计算导航栏的高度了。
     * 得到导航栏的高度
     * <p>
     * 在一些带有固定虚拟按键的设备上(例如,Nexus 5),你可以使用一个
     * 简单的等式: getRealMetrics(...)之间的区别。heightPixels和getMetrics(...)。Heightpixels
     *
     * @return 底部虚拟按键栏的高度
     */
    @SuppressLint("NewApi")
    private int getSoftButtonsBarHeight() {
        // getMetrics方法不会算上虚拟按键栏
        DisplayMetrics metrics = new DisplayMetrics();
        // The same DisplayMetrics object is filled twice; the usable height is copied out before
        // the second call overwrites it.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        // getRealMetrics是包括底部虚拟按键栏的。
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // A non-positive difference means no bar was found, so 0 is returned.
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    /**
     * 拦截用户回退事件，防止键盘没隐藏，返回就退出该页面。
     * 如果表情布局在显示，就隐藏表情布局
     */
    public boolean isInterceptBackPressWithEmojiWidget() {
        // The return value tells the caller whether the back press was consumed: an open panel is
        // closed without reopening the keyboard and with recordView reset to the bottom; otherwise
        // an open keyboard is closed; false when neither was showing.
        if (emotionLayout != null && emotionLayout.isShown()) {
            hideEmotionLayout(false);
            setRecordViewToBottom();
            if (listener != null) {
                listener.onHide();
            }
            return true;
        } else if (isSoftInputShown()) {
            hideSoftInput();
            if (listener != null) {
                listener.onHide();
            }
            return true;
        }
        return false;
    }

    /**
     * 隐藏所有软件盘和表情框
     */
    @SuppressLint("NewApi")
    public void hideAll() {
        // If nothing was showing, the intercept returns false and the keyboard is hidden anyway
        // with onHide. If something was closed but the keyboard still measures as shown, it is
        // hidden again, so onHide can be called twice.
        if (!isInterceptBackPressWithEmojiWidget() || isSoftInputShown()) {
            hideSoftInput();
            if (listener != null) {
                listener.onHide();
            }
        }
    }

    /**
     * 长按头像，显示键盘
     */
    public void showKeyBoardWhenLongClickPortrait() {
        // Same swap as the smile icon when the panel is open, plus resetting recordView's margin;
        // otherwise only the keyboard is requested.
        if (emotionLayout != null && emotionLayout.isShown()) {
            lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
            setRecordViewToBottom();
            hideEmotionLayout(true);//隐藏表情布局，显示软件盘
        } else {
            showSoftInput();
        }
    }

    /**
     * 返回是否表情框或软件盘在显示
     */
    public boolean isWidgetShowOrSoftShow() {
        // The keyboard is checked first; the panel counts only when bound and shown.
        if (isSoftInputShown()) {
            return true;
        } else if (emotionLayout != null && emotionLayout.isShown()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 主要用于用户处理 显示表情和软件盘回调
     */
    public interface OnSoftShowOrEmotionWidgetShowListener {
        /**
         * Called only from the smile click when neither keyboard nor panel was open.
         */
        void onWidgetShowing();

        /**
         * Called on a hide broadcast, from back-press handling and from hideAll.
         */
        void onHide();
    }
}
