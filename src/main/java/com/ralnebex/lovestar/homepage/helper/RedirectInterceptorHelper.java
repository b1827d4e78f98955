/*
 * Lets an action run only when the current user is bound to a partner.
 */
package com.ralnebex.lovestar.homepage.helper;

import android.app.Activity;
import android.content.Intent;

import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.lovestar.login.bind.BindLoverTransitionActivity;

public class RedirectInterceptorHelper {

    /**
     * 已绑定则执行 runnable，否则跳转到绑定页面
     */
    public static void redirectIfNeed(Activity cxt, Runnable runnable) {
        boolean hasBound = MeFacade.INSTANCE.getBoundUser() != null;

        if (hasBound) {
            runnable.run();
        } else {
            Intent intent = new Intent(cxt, BindLoverTransitionActivity.class);
            // The target activity receives 2 under this key. The runnable is not run on this
            // branch, so the caller's action is dropped.
            intent.putExtra("COME_FROM_CURRENT_VIEW_ID", 2);
            cxt.startActivity(intent);
        }
    }
}
