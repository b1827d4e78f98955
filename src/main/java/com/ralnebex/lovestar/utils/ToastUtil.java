/*
 * Shows short toast messages through one shared Toast object that later messages reuse. Each shown
 * toast is also passed to VdsAgent.showToast. The Context arguments only decide whether the call
 * goes ahead, since a null one returns early, while the toast is built from the shared context
 * returned by getContext. The gravity overload differs because it builds a fresh toast on every
 * call.
 */
package com.ralnebex.lovestar.utils;

import android.content.Context;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.ContextUtils;

/**
 * 封装Toast，统一弹出，一旦后期修改方便
 */
public class ToastUtil {
    /**
     * Created by the first initToast call and reused afterwards; both initToast overloads share
     * it, so string and resource-id messages go to the same instance.
     */
    private static Toast chaoXinToast;

    public static void show(Context context, String text) {
        if (context == null) {
            return;
        }
        initToast(text);
    }

    public static void show(Context context, String text, int gravity) {
        if (context == null) {
            return;
        }
        // A separate toast is built here so the gravity set below does not carry over to the
        // shared instance used by initToast.
        Toast toast = Toast.makeText(getContext(),
                text, Toast.LENGTH_SHORT);
        toast.setText(text);
        toast.setGravity(gravity, 0, 0);
        toast.show();
        VdsAgent.showToast(toast);
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        initToast(resId);
    }

    /**
     * Unlike the other overloads there is no null check, because no context argument is taken; the
     * toast uses the context from getContext.
     */
    public static void show(int resId) {
        initToast(resId);
    }

    public static void initToast(String text) {
        // On the first call the toast is created with the text; on later calls only the text is
        // swapped and the duration is reset to short.
        if (chaoXinToast == null) {
            chaoXinToast = Toast.makeText(getContext(),
                    text, Toast.LENGTH_SHORT);
        } else {
            chaoXinToast.setText(text);
            chaoXinToast.setDuration(Toast.LENGTH_SHORT);
        }
        chaoXinToast.show();
        VdsAgent.showToast(chaoXinToast);
    }

    public static void initToast(int resId) {
        if (chaoXinToast == null) {
            chaoXinToast = Toast.makeText(getContext(),
                    resId, Toast.LENGTH_SHORT);
        } else {
            chaoXinToast.setText(resId);
            chaoXinToast.setDuration(Toast.LENGTH_SHORT);
        }
        chaoXinToast.show();
        VdsAgent.showToast(chaoXinToast);

    }

    private static Context getContext() {
        return ContextUtils.getSharedContext();
    }
}
