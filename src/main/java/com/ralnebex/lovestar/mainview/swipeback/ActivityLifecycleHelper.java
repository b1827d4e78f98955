/*
 * Registered as application lifecycle callbacks, it keeps a stack of created activities, the last
 * resumed activity, and a foreground/background state. Activity start and stop calls adjust a
 * visible count. When the count drops to zero, a one-second Timer counts seconds spent in the
 * background. When an activity starts again, that timer is cancelled and the state is marked as a
 * return to the front. Callers use the stack to find the current or previous activity, to finish
 * them all, or to ask whether a class is still alive.
 */
package com.ralnebex.lovestar.mainview.swipeback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lanvevo.android.utils.Utils;
import com.ralnebex.lovestar.mainview.MainTabBaseActivity;

import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * The field is static, so all instances share it. Each constructor call replaces it and
     * discards anything tracked before.
     */
    private static Stack<Activity> activityStack;

    public ActivityLifecycleHelper() {
        activityStack = new Stack<>();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Started and stopped calls come in pairs, so the count is the number of
        // started-but-not-stopped activities. Any start cancels a running background timer.
        mVisibleActivityCount++;
        if (mVisibleActivityCount > 0) { // 应用切到前台处理
            sAppState = STATE_BACK_TO_FRONT;
            if (mCalculateBackGroundTimer != null) {
                mCalculateBackGroundTimer.cancel();
                mCalculateBackGroundTimer.purge();
            }
        } else {
            sAppState = STATE_NORMAL;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // This is recorded for every activity, including MainTabBaseActivity ones, which the stack
        // never holds.
        topActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        mVisibleActivityCount--;
        // Zero means no activity is started. The counter is reset, and a timer begins ticking
        // immediately, once per second.
        if (mVisibleActivityCount == 0) { //应用切到后台处理
            sAppState = STATE_FRONT_TO_BACK;
            mBackGroundTimer = 0;
            mCalculateBackGroundTimer = new Timer();
            mCalculateBackGroundTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mBackGroundTimer++;

                    // With MAX_AD_CHECKTIME at 180, the 181st tick comes about 180 seconds in. It
                    // sets the value to 181 and stops the timer.
                    if (mBackGroundTimer > MAX_AD_CHECKTIME) {
                        mCalculateBackGroundTimer.cancel();
                        mCalculateBackGroundTimer.purge();
                    }
                }
            }, 0, 1000);
        } else {
            sAppState = STATE_NORMAL;
        }
    }
    private Activity topActivity;

    private int STATE_NORMAL = 0; //初始化

    private final int STATE_BACK_TO_FRONT = 1; //切到前台

    private final int STATE_FRONT_TO_BACK = 2; //切到后台

    private int sAppState = STATE_NORMAL;

    private int mVisibleActivityCount = 0; //前后台切换计数
    private Timer mCalculateBackGroundTimer; //计算在背景的时间
    private long mBackGroundTimer = 0;

    private final int MAX_AD_CHECKTIME = 180;//s

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {


    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }


    /**
     * 添加activity
     */
    private void addActivity(Activity activity) {
        // Main tab activities are never stacked, so getCurrentActivity and getPreActivity never
        // return them.
        if (activity instanceof MainTabBaseActivity) {
            return;
        }
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }


    /**
     * 获取当前的Activity（堆栈中最后一个压入的）
     */
    public Activity getCurrentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        } else {
            Activity activity = activityStack.lastElement();
            // If the last element is reported finished, the result is null. The element below it
            // is not tried.
            return Utils.isActivityFinished(activity) ? null : activity;
        }
    }

    /**
     * return topActivity
     */
    public Activity getTopActivity() {
        if (topActivity != null && !Utils.isActivityFinished(topActivity)) {
            return topActivity;
        }
        // This falls back to the stack when the resumed activity was destroyed or is reported
        // finished.
        return getCurrentActivity();
    }


    /**
     * return pre Activity
     */
    public Activity getPreActivity() {
        int size = activityStack.size();

        if (size < 2) {
            return null;
        }

        // This returns the element just below the top, without checking whether it is finishing.
        return activityStack.elementAt(size - 2);
    }


    /**
     * 移除Activity
     */
    private void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // Clearing topActivity keeps getTopActivity from returning a destroyed activity.
            if (activity == topActivity) {
                topActivity = null;
            }
        }
    }

    /**
     * 结束所有的activity
     */
    public void finishAllActivity() {
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (activityStack.get(i) != null) {
                Activity activity = activityStack.get(i);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        // finish() only requests destruction, so the stack is emptied here. The later
        // onActivityDestroyed removals then find nothing to remove.
        activityStack.clear();
        topActivity = null;
    }


    /**
     * 结束所有的activity,并退出应用
     */
    public void exitApp() {
        finishAllActivity();
        // The process terminates with status 0 right after the finish requests, without waiting
        // for the activities to be destroyed.
        System.exit(0);
    }


    public boolean hasActivity(String execution) {
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (activityStack.get(i) != null) {
                Activity activity = activityStack.get(i);
                // execution must be a fully qualified class name, as getName() returns it.
                if (!activity.isFinishing() && activity.getClass().getName().equals(execution)) {
                    return true;
                }
            }
        }
        return false;
    }


    public boolean isBackToFront() {
        return sAppState == STATE_BACK_TO_FRONT;
    }

    //back ground timer
    public long getInBackGroundTime() {
        // These are seconds counted since the last move to background, at most 181. The value is
        // not reset when the app returns to the foreground.
        return mBackGroundTimer;
    }




}
