/*
 * Deletes files named by URL on the IO task queue and keeps a pending-delete list through
 * MiscFacade so failed deletions can be retried. URLs are stored as pending before deletion and
 * removed only when FileUtil.deleteFile reports success; startDeletePendingFiles replays whatever
 * remains. The async entry points first cancel any download of the same URLs and then queue the
 * work.
 */
package com.ralnebex.lovestar.service;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class FileManager {
    /**
     * Eagerly created single instance; the constructor is private.
     */
    private static final FileManager INSTANCE = new FileManager();
    private FileManager(){
    }

    public static FileManager getInstance(){
        return INSTANCE;
    }

    /**
     * Package-private so tests can override it with another facade.
     */
    @VisibleForTesting
    MiscFacade getMiscFacade(){
        return MiscFacade.INSTANCE;
    }
    /**
     * Retries every URL left pending from earlier runs, on the IO queue.
     */
    public void startDeletePendingFiles(){
        IOController.get().queueExecutTask(new Runnable() {
            @Override
            public void run() {
                List<String> fileUrlList = getMiscFacade().getAllPendingDeleteFileUrlList();
                deleteFileListSync(fileUrlList);
            }
        });
    }

    /**
     * Null or empty URLs are ignored. The download is cancelled before deletion is queued, so the
     * file is not rewritten after being removed.
     */
    public void deleteFileAsync(final String url){
        if (Strings.isNullOrEmpty(url)) {
            return;
        }
        DownloadManager.get().cancelDownload(url);
        IOController.get().queueExecutTask(new Runnable() {
            @Override
            public void run() {
                deleteFileSync(url);
            }
        });
    }

    private void deleteFileSync(String url){
        // Stored before deleting so that an interrupted deletion leaves the URL pending; it is
        // removed only on success.
        getMiscFacade().storePendingDeleteFileUrl(url);
        boolean result = FileUtil.deleteFile(url);
        if (result){
            getMiscFacade().removePendingDeleteFileUrl(url);
        }
    }

    public void deleteFilesAsync(final List<String> fileUrlList){
        // A null or empty list returns at once, before any cancellation.
        if (fileUrlList == null || fileUrlList.size() <= 0) {
            return;
        }
        for (String url : fileUrlList) {
            DownloadManager.get().cancelDownload(url);
        }
        IOController.get().queueExecutTask(new Runnable() {
            @Override
            public void run() {
                deleteFileListSync(fileUrlList);
            }
        });
    }

    /**
     * Example: for [a, b, c] where b fails, all three are stored as pending, and only a and c are
     * removed, so b waits for the next startDeletePendingFiles.
     */
    private void deleteFileListSync(List<String> fileUrlList){
        getMiscFacade().storePendingDeleteFileUrlList(fileUrlList);
        List<String> successUrlList = new ArrayList<>();
        for (String url : fileUrlList) {
            boolean result = FileUtil.deleteFile(url);
            if (result){
                successUrlList.add(url);
            }
        }
        // The remove call is skipped when nothing was deleted.
        if(!successUrlList.isEmpty()){
            getMiscFacade().removePendingDeleteFileUrlList(successUrlList);
        }
    }
}
