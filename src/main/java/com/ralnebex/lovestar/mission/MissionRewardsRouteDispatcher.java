/*
 * Opens the screen named by a mission reward target. go first treats the target as a class name
 * and lets handleClass rewrite certain classes. Targets that are not classes go to the donut url
 * filter, then the h5 filter. If neither claims the target, defaultHandle opens the main tab.
 */
package com.ralnebex.lovestar.mission;

import android.app.Activity;
import android.content.Intent;

import com.lanvevo.android.utils.Utils;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.login.bind.BindLoverTransitionActivity;
import com.ralnebex.lovestar.mainview.JumpTabSpec;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.utils.urlfilter.UrlFilterFactory;
import com.ralnebex.lovestar.utils.urlfilter.base.IUrlFilter;

public class MissionRewardsRouteDispatcher {

    /**
     * 跳转指定界面。1，如果是native界面则走native路由。2，如果临时添加的可选择路由界面则走对应的url路由。
     *
     * @param activity            发起跳转的界面
     * @param activityPackageName 目标界面类名或url
     */
    public static void go(Activity activity, String activityPackageName) {
        // Empty targets and finished activities are ignored.
        if (Strings.isNullOrEmpty(activityPackageName) || Utils.isActivityFinished(activity)) {
            return;
        }
        try {
            // A string that is not a loadable class name, such as a url, throws
            // ClassNotFoundException and is routed in the catch block.
            Class nativeClass = Class.forName(activityPackageName);
            if (null != nativeClass) {
                handleClass(activity, nativeClass);
            } else {
                defaultHandle(activity);
            }
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            //不是native路由，走url路由
            IUrlFilter donutFilter = UrlFilterFactory.create(UrlFilterFactory.FilterName.DONUT);
            IUrlFilter h5Filter = UrlFilterFactory.create(UrlFilterFactory.FilterName.H5);
            // The donut filter is asked first and the first filter that claims the target handles
            // it.
            if (donutFilter.isNeedFilter(activityPackageName)) {
                donutFilter.handle(activity, activityPackageName, false);
            } else if (h5Filter.isNeedFilter(activityPackageName)) {
                h5Filter.handle(activity, activityPackageName, false);
            } else {
                defaultHandle(activity);
            }
        }
    }

    private static void handleClass(Activity activity, Class nativeClass) {
        Intent intent = new Intent();
        // Every native target is started for result with 89, except the mission award list, which
        // uses 19.
        int requestCode = 89;
        if (isPrivateChatClass(nativeClass)) {
            // Any PersonalChatActivity subtype is replaced by PersonalChatActivity carrying the
            // bound user id; with no bound user, nothing is opened.
            nativeClass = PersonalChatActivity.class;
            if (MeFacade.INSTANCE.getBoundUserId() != null) {
                intent.putExtra("INTENT_KEY_USERID",
                        MeFacade.INSTANCE.getBoundUserId());
            } else {
                intent = null;
            }
        } else if (isBindCouple(nativeClass)) {
            // The bind-lover screen is swapped for the main tab on its home page, clearing
            // activities above it.
            nativeClass = MainTabActivity.class;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("INTENT_KEY_JUMPTO",
                    JumpTabSpec.HOME_PAGE.getTabIndex());
        } else if (isMissListClass(nativeClass)) {
            requestCode = 19;
        }
        if (intent != null) {
            intent.setClass(activity, nativeClass);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private static boolean isPrivateChatClass(Class nativeClass) {
        return PersonalChatActivity.class.isAssignableFrom(nativeClass);
    }

    private static boolean isBindCouple(Class nativeClass) {
        return BindLoverTransitionActivity.class.isAssignableFrom(nativeClass);
    }

    private static boolean isMissListClass(Class nativeClass) {
        return MissionAwardListActivity.class.isAssignableFrom(nativeClass);
    }

    private static void defaultHandle(Activity activity) {
        // Fallback route: the main tab, with NEW_TASK and CLEAR_TOP.
        Intent intent = new Intent(activity, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

}
