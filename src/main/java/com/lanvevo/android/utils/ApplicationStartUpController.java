/*
 * A process-wide singleton that checks the stored database version at startup. It either queues a
 * background upgrade or records the current version straight away. While an upgrade runs,
 * isUpgradingDatabase is true. When the upgrade finishes on the UI thread, the version is saved
 * and registered callbacks are told.
 */
package com.lanvevo.android.utils;

import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.commons.AndroidSupport;
import com.lanvevo.android.messenger.DispatchQueueManager;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MobileFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级(应用启动后更新）管理
 */
public class ApplicationStartUpController {
    private boolean isUpgradingDatabase = false;
    private int dbVersion = -1;
    /**
     * Never changed in place: add and remove build a new list and swap it in, so a loop over the
     * old list is not disturbed.
     */
    private static List<ApplicationStartUpControllerCallback> callbackList = new ArrayList<>();

    private static class Holder {
        public final static ApplicationStartUpController INSTANCE = new ApplicationStartUpController();
    }

    public static ApplicationStartUpController get() {
        return Holder.INSTANCE;
    }

    /**
     * Ignores null and any callback already present (compared by identity), so each callback is
     * called at most once per notification.
     */
    public void addObserver(ApplicationStartUpControllerCallback callback) {
        if (callback == null) {
            return;
        }
        List<ApplicationStartUpControllerCallback> tempList = new ArrayList<>();
        for (ApplicationStartUpControllerCallback observer : callbackList) {
            if (observer == callback) {
                return;
            }
            tempList.add(observer);
        }
        tempList.add(callback);
        callbackList = tempList;
    }

    /**
     * Removes every entry identical to the callback; a callback that is not registered leaves the
     * contents unchanged.
     */
    public void removeObserver(ApplicationStartUpControllerCallback callback) {
        List<ApplicationStartUpControllerCallback> tempList = new ArrayList<>();
        for (ApplicationStartUpControllerCallback observer : callbackList) {
            if (observer != callback) {
                tempList.add(observer);
            }
        }
        callbackList = tempList;
    }

    /**
     * 当前是否有数据库升级任务
     *
     * @return true，有升级任务
     */
    public boolean isUpgrading() {
        return isUpgradingDatabase;
    }

    /**
     * 数据库升级提示语
     *
     * @return 提示语
     */
    public String getUpgradingTip() {
        if (isUpgradingDatabase) {
            return "数据升级中...";
        }
        return "升级中...";
    }

    /**
     * 启动检查
     */
    public void startup() {
        // The platform is started before the version check, and the version check runs before any
        // upgrade is queued.
        AndroidSupport.startUp();
        if (isNeedUpgradeDatabase()) {
            upgradeDatabaseOnThread();
        } else {
            onFinish();
        }
    }

    /**
     * -1 means the version has not been loaded yet, so the stored value is read once and cached.
     * For example, a stored 5 needs an upgrade, while 0 or anything from 9 up does not.
     */
    public boolean isNeedUpgradeDatabase() {
        if (dbVersion == -1) {
            dbVersion = UserDefaultUtils.loadDBVersion();
        }
        if (dbVersion != 0 && dbVersion < 9) {
            return true;
        }
        return false;
    }

    private void upgradeDatabaseOnThread() {
        // Stops a second call from queueing another upgrade while one is already in progress.
        if (isUpgradingDatabase) {
            return;
        }
        // 设置标志
        isUpgradingDatabase = true;
        // 放在任务队列中去执行
        DispatchQueueManager.get().queueExecuteJavaBehindTask(() -> {
            MobileFacade.INSTANCE.upgradeDatabase();
            // The finish work is sent back to the UI thread, so the flag and the callbacks are
            // touched there rather than on the worker.
            UIThread.run(() -> onUpgradeDatabaseFinish());
        });
    }


    /**
     * Saves version 9 first, then sets dbVersion to -1 so the next check reloads the stored 9 and
     * returns false. Only after that is the flag cleared and the callbacks notified.
     */
    private void onUpgradeDatabaseFinish() {
        onFinish();
        dbVersion = -1;
        isUpgradingDatabase = false;
        notifyOnUpgradeDatabaseFinish();
    }

    private void onFinish() {
        UserDefaultUtils.saveDBVersion(getCurrentDbVersion());
    }

    private void notifyOnUpgradeDatabaseFinish() {
        // Reads callbackList once, so callbacks added or removed during the loop apply from the
        // next notification onward.
        UIThread.run(() -> {
            for (ApplicationStartUpControllerCallback observer : callbackList) {
                if (observer != null) {
                    observer.onUpgradeDatabaseFinish();
                }
            }
        });
    }

    /**
     * Must stay equal to the threshold in isNeedUpgradeDatabase; if the two differ, the saved
     * version would keep triggering upgrades or never trigger one.
     */
    private int getCurrentDbVersion() {
        return 9;
    }

    public interface ApplicationStartUpControllerCallback {
        void onUpgradeDatabaseFinish();
    }
}
