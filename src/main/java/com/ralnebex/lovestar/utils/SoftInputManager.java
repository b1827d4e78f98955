/*
 * Shows, hides and detects the on-screen keyboard. Show and hide go through InputMethodManager for
 * a given EditText and fall back to the field's own context when none is passed. Detection
 * estimates keyboard height as the real screen height minus the bottom of the window's visible
 * frame, minus the navigation bar height. It treats anything under a fifth of the screen as no
 * keyboard. The detection helpers cast the context to Activity, so they need an Activity.
 */
package com.ralnebex.lovestar.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;

public class SoftInputManager {

    public static void showSoftInput(Context context, EditText target) {
        if (target == null) {
            return;
        }

        if (context == null) {
            context = target.getContext();
        }
        if (context == null) {
            return;
        }

        // Focus is requested first and the show call is posted, so it runs after focus has been
        // handled on the view's message queue.
        target.requestFocus();
        final InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        target.post(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(target, 0);
            }
        });
    }

    public static void hideSoftInput(Context context, EditText target) {
        if (target == null) {
            return;
        }

        if (context == null) {
            context = target.getContext();
        }
        if (context == null) {
            return;
        }

        final InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    /**
     * True only when the estimated height survives the 20% threshold in getRoughSoftInputHeight.
     */
    public static boolean softInputMethodIsShowing(Context context) {
        return context != null && getRoughSoftInputHeight(context) > 0;
    }

    private static int getRoughSoftInputHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Rect r = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //不能用Activity的高度
        int screenHeight = getScreenHeight(context);
        // Example: real height 2340 and visible bottom 1500 give 840; subtracting a 126 px
        // navigation bar leaves 714. That is above the threshold of 468, so a keyboard is
        // reported.
        int softInputHeight = screenHeight - r.bottom;

        // getSoftButtonsBarHeight calls getRealMetrics, an API 17 method, and is only reached here
        // on API 20 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            softInputHeight -= getSoftButtonsBarHeight(context);
        }
        if (softInputHeight < screenHeight * 0.2) {//可能是输入法状态条，收起键盘时，有时不能完全关闭，有时留在最下面一小行。或是底部虚拟按钮
            softInputHeight = 0;
        }
        return softInputHeight;
    }

    private static int getScreenHeight(Context context) {

        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();

        // 使用真实尺寸
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }

    /**
     * The bar height is taken as real height minus usable height, or 0 when real is not larger;
     * for example, 2340 real and 2214 usable give 126.
     */
    private static int getSoftButtonsBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真是高度
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * On API 10 and below, the keyboard is blocked by giving the field a null input type. Newer
     * versions force the window's keyboard state to hidden and call setShowSoftInputOnFocus(false)
     * by reflection, so focusing the field does not open it. Reflection failures are printed and
     * ignored.
     */
    public static void hideSystemInputKeyboard(Activity context, EditText mEditText) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            mEditText.setInputType(InputType.TYPE_NULL);
        } else {
            context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(mEditText, new Object[]{Boolean.valueOf(false)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
