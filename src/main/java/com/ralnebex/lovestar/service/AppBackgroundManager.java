/*
 * Registers two app status observers on the shared instance: one stores HTTP records when the app
 * goes to the background, the other uploads them when it returns to the foreground. Neither job
 * runs on the notifying thread; each is queued on IOController.
 */
package com.ralnebex.lovestar.service;

import com.ralnebex.inno.lovestar.client.common.logging.HttpRecordManager;
import com.ralnebex.inno.lovestar.client.core.app.status.AppStatusFacade;
import com.ralnebex.inno.lovestar.client.core.app.status.AppStatusType;
import com.ralnebex.inno.lovestar.client.javabehind.facade.LogFacade;
import com.ralnebex.lovestar.io.IOController;

public class AppBackgroundManager {
    /**
     * Guards startup so repeated calls do not add duplicate observers, which would run each store
     * and upload more than once per status change.
     */
    private boolean isStartup = false;

    public static AppBackgroundManager get() {
        return AppBackgroundHolder.INSTANCE;
    }

    /**
     * The holder class defers creating the instance until get() is first called, and class
     * initialization makes that creation happen once.
     */
    private static class AppBackgroundHolder {
        private static final AppBackgroundManager INSTANCE = new AppBackgroundManager();
    }

    public void startup() {
        if (!isStartup) {
            AppStatusFacade.addObserver(AppStatusType.BACKGROUND, () -> storageHttpRecord());
            AppStatusFacade.addObserver(AppStatusType.FOREGROUND, () -> uploadHttpRecords());
            isStartup = true;
        }
    }

    private void storageHttpRecord(){
        IOController.get().queueExecuteJavaBehindTask(HttpRecordManager::store);
    }

    private void uploadHttpRecords(){
        IOController.get().queueExecuteJavaBehindTask(LogFacade.INSTANCE::uploadHttpRecords);
    }
}
