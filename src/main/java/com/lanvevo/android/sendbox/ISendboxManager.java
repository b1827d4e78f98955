/*
 * Coordinates sendbox tasks and receives upload, HTTP operation and HTTP callbacks itself. It
 * tracks running futures, running operations and tasks in weak maps, and keeps delete flags in a
 * strong map. Tasks are created with startTask or saveTask and then advanced with executeNextTask
 * and executeTaskFinalStep. Progress, updates and deletions go to registered
 * SendBoxManagerCallback observers.
 */
package com.lanvevo.android.sendbox;

import android.view.View;

import com.lanvevo.android.cache.HttpOperation;
import com.lanvevo.android.cache.Operation;
import com.lanvevo.android.upload.IUpload;
import com.lanvevo.android.utils.ThreadSafeStrongMap;
import com.lanvevo.android.utils.ThreadSafeWeakMap;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;

import java.util.List;

public abstract class ISendboxManager implements
        IUpload.UploadOperationCallback, HttpOperation.HttpOperationCallback, HttpCallback {

    /**
     * SendboxAbstract Java-behind任务队列
     */
    public ThreadSafeWeakMap<CancellableFuture> m_runningJavaBehindTask = new ThreadSafeWeakMap<>();

    /**
     * SendboxAbstract Operation任务队列
     */
    public ThreadSafeWeakMap<Operation> m_runningOperationTask = new ThreadSafeWeakMap<>();

    /**
     * SendboxAbstract 任务队列
     */

    public ThreadSafeWeakMap<SendboxAbstract> m_tasks = new ThreadSafeWeakMap<>();

    /**
     * 是否删除标记
     */
    public ThreadSafeStrongMap<Boolean> m_delete = new ThreadSafeStrongMap<Boolean>();

    /**
     * startTask takes a uuid and saveTask takes a timestamp. These keys match getRecordByUuid and
     * the timestamp-based deleteTask and restartTask.
     */
    public abstract  SendboxAbstract startTask(int type, long id,
                                         String uuid, String operationData, List<String> photoPaths, String previewPath);

    public abstract  SendboxAbstract saveTask(int type, long id, String timestamp, String operationData,
                                        List<String> photoPaths, String previewPath);

    /**
     * Takes the task, while the task's own executeNextTask takes this manager, so each side can
     * call back into the other.
     */
    public abstract  void executeNextTask(SendboxAbstract itask);

    public abstract  void executeTaskFinalStep(SendboxAbstract itask);

    /**
     * Task notify.
     *
     */
    public abstract  void notifyProgress(SendboxAbstract socialTask,
                                         int percentComplete);

    public abstract  void notifyUpdate(SendboxAbstract social);

    public abstract  void notifyDelete(SendboxAbstract social);

    /**
     * The fields have package access, so only classes in this package can read or set them.
     */
    public static class MyResult {
        boolean isSuccess;
        HttpInboundPacketData responseData;
        String errorMessage;
    }

    /**
     * Returns void, whereas the task-side method of the same name returns a MyResult.
     */
    public abstract  void doingInBackgroundAfterJavabehindResponse(
            SendboxAbstract itask, HttpInboundPacketData response);

    /**
     * Task callback listener definition and callback.
     *
     */
    public interface SendBoxManagerCallback {
        /**
         * Sendbox delete.
         */
        void onDelete(SendboxAbstract abstractTask, int errorCode);

        /**
         * Sendbox update.
         */
        void onUpdate(SendboxAbstract abstractTask, View view, int index);

        /**
         * Sendbox progress changed.
         */
        void onProgress(SendboxAbstract abstractTask,
                        int percentComplete, View view, int index);
    }

    /**
     * Task registering.
     *
     */
    public abstract  void observeType(
            SendBoxManagerCallback sendBoxManagerCallback, int type,
            int tinyType);

    public abstract  void deleteTask(String timestamp);

    /**
     * Selects tasks by type together with feed id, the same key that getRecord and getAllRecord
     * use.
     */
    public abstract  void deleteAllTask(int type, long feedId);

    public abstract  void restartTask(String timestamp);

    public abstract  SendboxAbstract getRecord(int type, long feedId);

    public abstract  SendboxAbstract getRecordByUuid(String uuid);

    /**
     * Returns a list for a type and id pair, while getRecord returns a single task for the same
     * kind of key.
     */
    public abstract List<SendboxAbstract> getAllRecord(int type, long id);
}
