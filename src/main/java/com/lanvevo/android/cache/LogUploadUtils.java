/*
 * Turns log-upload instructions into gzip upload tasks in the default sendbox manager, then
 * retries and cleans those tasks up. upload() saves a one-key instruction map in user defaults.
 * doUpload() reads that map back, and getDataModel() picks the instruction addressed to the
 * current user. A key is skipped while its saved token equals the instruction's token; otherwise
 * the log file is gzipped and queued as a task, which is restarted after 5 seconds. reUpload()
 * runs at most once a minute and trims, retries or removes existing tasks, while onUpdate()
 * deletes each task and its gzip files once the task succeeds.
 */
package com.lanvevo.android.cache;

import android.view.View;

import com.lanvevo.android.async.encryption.DeferGzipImp;
import com.lanvevo.android.messenger.DispatchQueueManager;
import com.lanvevo.android.sendbox.ISendbox;
import com.lanvevo.android.sendbox.ISendboxManager;
import com.lanvevo.android.sendbox.SendBoxUploadLog;
import com.lanvevo.android.sendbox.SendboxAbstract;
import com.lanvevo.android.utils.DeviceProxyManager;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.common.datamodel.type.LogType;
import com.ralnebex.inno.lovestar.client.common.datamodel.type.UploadLogStatus;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

/**
 * One shared instance serves as the observer that observeType registers with the sendbox manager,
 * so onUpdate receives status changes for every upload-log task it registers for.
 */
public class LogUploadUtils implements ISendboxManager.SendBoxManagerCallback {
    public static final String KEY_TODAYLOG = "today";
    public static final String KEY_TODAYHTTP = "todayhttp";
    public static final String KEY_TODAYSOCKET = "todaysocket";

    /**
     * Instruction userid that applies to anyone; getDataModel replaces it with the current user's
     * id.
     */
    private static final String USERID_UPLOAD = "alltopcmm";
    /**
     * Minimum gap in milliseconds between two reUpload passes; the same value spaces folder
     * deletions.
     */
    private static final long FREQUENCY_CHECK_UPLOAD = 60000;
    private static final long FREQUENCY_DELETE_FOLDER = 60000;
    /**
     * Retry cap on wifi; the count is kept as a decimal string in the task's name.
     */
    private static final int MAX_REUPLOAD_COUNT = 5;
    /**
     * Records after the 20th returned by getAllRecord are deleted during reUpload.
     */
    private static final int MAX_HISTORY_TASK_COUNT = 20;
    /**
     * The instruction key is appended to this prefix, giving for example
     * "loguploadutils_logtokentodayhttp".
     */
    private static final String SHAREDPREFERENCE_KEY_LOG_TOKEN = "loguploadutils_logtoken";

    /**
     * Starting at 0 means the first call after launch passes the throttle check, because the
     * current time is far more than 60000 ms past 0.
     */
    private long m_lastCheckUploadTime = 0;
    private long m_lastDeleteTime = 0;

    /**
     * Holder idiom: the JVM creates INSTANCE when Holder is first initialised, which happens on
     * the first get().
     */
    public static LogUploadUtils get() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        public static final LogUploadUtils INSTANCE = new LogUploadUtils();
    }

    private void uploadStatus(SendboxAbstract sb, String tag, UploadLogStatus status) {
        if (sb == null || !(sb instanceof SendBoxUploadLog)) {
            return;
        }
        if (status == null) {
            return;
        }

        SendBoxUploadLog item = (SendBoxUploadLog) sb;
    }

    /**
     * The timestamp is set before the work is queued, so a second call within 60 s is dropped even
     * if the first deletion has not run yet.
     */
    public void deleteLogFolderAndDebugLogFolderOnThread() {
        long now = System.currentTimeMillis();
        if ((now - m_lastDeleteTime) < FREQUENCY_DELETE_FOLDER) {
            return;
        }
        m_lastDeleteTime = now;
        DispatchQueueManager.get().logQueueExecutTask(new Runnable() {
            @Override
            public void run() {
                //删除日志文件夹和调式文件
                File logFolder = new File(CacheManager.get().getLogCacheFolderPath());
                AvqUtils.file.deleteDirectory(logFolder);
                File debugFile = new File(CacheManager.get().getCrashLogFolderPath());
                AvqUtils.file.deleteDirectory(debugFile);

                //清除上传队列之前的所有任务
                ISendboxManager managaer = DeviceProxyManager.get().getDefaultSendboxManager();
                if (managaer != null) {
                    // Queued upload tasks of the current user are removed after the folders are
                    // deleted.
                    managaer.deleteAllTask(ISendbox.TYPE_UPLOAD_LOG, Me.get().getUserId());
                }
            }
        });
    }

    /**
     * HTTP_LOG maps to "todayhttp" and SOCKET_LOG to "todaysocket"; any other type leaves
     * jsonString null, and that null is what gets saved.
     */
    public void upload(long logTime, String hash, LogType type) {
        String jsonString = type == LogType.HTTP_LOG ? getUploadInstructionJson(KEY_TODAYHTTP, logTime, hash)
                : (type == LogType.SOCKET_LOG ? getUploadInstructionJson(KEY_TODAYSOCKET, logTime, hash) : null);
        // The saved map holds one key, so it replaces whatever instruction list was stored before.
        UserDefaultUtils.saveLogUploadUseridListString(jsonString);

        //上传todayhttp或todaysocket日志
        doUpload();
    }

    public void reUpload() {
        //限制检查频率
        long now = System.currentTimeMillis();
        // Example: last check at 100000 and a call at 130000 gives 30000 < 60000, so the call
        // returns.
        if ((now - m_lastCheckUploadTime) < FREQUENCY_CHECK_UPLOAD) {
            return;
        }
        m_lastCheckUploadTime = now;

        ISendboxManager managaer = DeviceProxyManager.get().getDefaultSendboxManager();
        if (managaer != null) {
            // Registers this object so that onUpdate sees status changes of the restarted tasks.
            managaer.observeType(this, ISendbox.TYPE_UPLOAD_LOG, 0);
            //遍历队列中所有任务
            int index = 0;
            List<SendboxAbstract> abList = managaer.getAllRecord(ISendbox.TYPE_UPLOAD_LOG, Me.get().getUserId());
            if (abList != null) {
                for (SendboxAbstract ab : abList) {
                    // The cast expects every TYPE_UPLOAD_LOG record to be a SendBoxUploadLog; any
                    // other class would throw ClassCastException.
                    final SendBoxUploadLog item = (SendBoxUploadLog) ab;

                    // index is incremented before the comparison, so records 1 to 20 are kept and
                    // records from the 21st on are deleted.
                    if (++index > MAX_HISTORY_TASK_COUNT) {//保留指定个数
                        item.delete();
                        continue;
                    }

                    final int status = item.getStatus();

                    if (status == ISendbox.STATUS_IDLE || status == ISendbox.STATUS_FAILURE) {
                        if (AvqUtils.context.isWifi(ContextUtils.getSharedContext())) {//wifi

                            // An empty or non-numeric name parses as 0, so the first retry is
                            // number 1. With a name of "5" the count becomes 6, which is over the
                            // cap, so the task and its files are deleted.
                            int reuploadCount = AvqUtils.string.getIntegerDefaultZero(item.getName()) + 1;
                            if (reuploadCount > MAX_REUPLOAD_COUNT) {
                                uploadStatus(item, "删除上传任务:", UploadLogStatus.NOT_UPLOADED);
                                //错误日志的上传名称是文件路径,需要删除本地的文件
                                if (item.getPhotoPaths() != null) {
                                    for (String path : item.getPhotoPaths()) {
                                        AvqUtils.file.deleteFile(path);
                                    }
                                }
                                //删除，不再上传
                                item.delete();
                                continue;
                            } else {
                                uploadStatus(item, "第" + reuploadCount + "次重新开始上传日志:", UploadLogStatus.UPLOADING);

                                //记录重传次数
                                item.setName(String.valueOf(reuploadCount));
                                // The new count is persisted before the restart is scheduled, so
                                // the next pass starts from the incremented value.
                                item.save();

                                //间隔5秒再重传
                                UiHandlers.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the UI handler 5000 ms later; managaer and item
                                        // are final locals captured by the Runnable.
                                        managaer.restartTask(item.getUuid());
                                    }
                                }, 5000);
                            }

                        } else if (AvqUtils.context.is3G(ContextUtils.getSharedContext())) {//GPRS

                            // Mobile data shares the wifi counter but caps it at 2. A task over
                            // that cap is only skipped, not deleted, and on mobile the restart
                            // happens immediately, without the 5 s delay. A task retried twice on
                            // mobile can still get three more tries on wifi before passing 5.
                            final int reuploadCount = AvqUtils.string.getIntegerDefaultZero(item.getName()) + 1;
                            if (reuploadCount > 2) {//3G最多重试2次
                                continue;
                            }

                            item.setName(String.valueOf(reuploadCount));
                            item.save();

                            managaer.restartTask(item.getUuid());
                        }
                    } else if (status == ISendbox.STATUS_SUCCESS) {//已上传完成
                        if (item.getPhotoPaths() != null) {
                            for (String path : item.getPhotoPaths()) {
                                AvqUtils.file.deleteFile(path);
                            }
                        }
                        item.delete();
                    }
                }
            }
        }
    }

    /**
     * Each key of the stored instruction map is handled on its own; one key without a matching
     * instruction does not stop the others.
     */
    private void doUpload() {
        Map<String, String> uploadMap = getUploadLists();
        if (uploadMap == null) {
            return;
        }

        for (String key : uploadMap.keySet()) {
            DataModel dataModel = getDataModel(uploadMap.get(key));
            //设置过了就不设置了
            String lastToken = UserDefaultUtils.loadString(SHAREDPREFERENCE_KEY_LOG_TOKEN + key);
            // upload() gives every instruction a new UUID token, so a fresh instruction always
            // passes this check, while a repeat call with the same stored map does nothing.
            if (dataModel != null && (lastToken == null || !lastToken.equals(dataModel.token))) {//保存的token不同

                if (key.equals(KEY_TODAYHTTP)) {

                    // The token is saved before the file is checked, so the instruction counts as
                    // done even when the log file is missing; a task is still queued with no files
                    // and a "not found" text.
                    UserDefaultUtils.saveString(SHAREDPREFERENCE_KEY_LOG_TOKEN + key, String.valueOf(dataModel.token));
                    String sourceFilePath = CacheManager.get().getCustomLogPath("javabehindSocket", dataModel.getLoggingTime());

                    List<String> absoluteNames = new ArrayList<>();
                    StringBuilder logText = new StringBuilder();
                    File sourceFile = new File(sourceFilePath);
                    if (sourceFile.exists()) {//需要文件存在
                        absoluteNames.add(sourceFilePath);
                        logText.append(AvqUtils.file.getFilename(sourceFilePath));
                    } else {
                        logText.append("http日志不存在");
                    }
                    logText.append("_操作时间_" + AvqUtils.calendar.getTimeText(System.currentTimeMillis(), null));
                    logText.append("_log:" + DeviceProxyManager.get().needLog());

                    // The generated JSON, with a new UUID and the UPLOADING status, is passed on
                    // as the task's text rather than as a file.
                    String json = SendBoxUploadLog.generateJson(dataModel.getLoggingTime(), logText.toString(), dataModel.hash, UploadLogStatus.UPLOADING, "开始上传", UUID.randomUUID().toString(), false, LogType.HTTP_LOG);
                    doUploadOnThread(absoluteNames, json);
                } else if (key.equals(KEY_TODAYSOCKET)) {

                    UserDefaultUtils.saveString(SHAREDPREFERENCE_KEY_LOG_TOKEN + key, String.valueOf(dataModel.token));
                    String sourceFilePath = CacheManager.get().getCustomLogPath("javabehindSocket", dataModel.getLoggingTime());

                    List<String> absoluteNames = new ArrayList<>();
                    StringBuilder logText = new StringBuilder();
                    File sourceFile = new File(sourceFilePath);
                    if (sourceFile.exists()) {//需要文件存在
                        absoluteNames.add(sourceFilePath);
                        // Keeps only the part after the last "/": "/a/b/s.log" gives " / s.log".
                        int index = sourceFilePath.lastIndexOf("/");
                        if (index != -1) {
                            String text = sourceFilePath.substring(index + 1);
                            logText.append(" / " + text);
                        } else {
                            logText.append(" / " + sourceFilePath);
                        }
                    } else {
                        logText.append(" / socket日志不存在");
                    }

                    logText.append("_操作时间_" + AvqUtils.calendar.getTimeText(System.currentTimeMillis(), null));
                    logText.append("_log:" + DeviceProxyManager.get().needLog());

                    String json = SendBoxUploadLog.generateJson(dataModel.getLoggingTime(), logText.toString(), dataModel.hash, UploadLogStatus.UPLOADING, "开始上传", UUID.randomUUID().toString(), false, LogType.SOCKET_LOG);
                    doUploadOnThread(absoluteNames, json);
                } else {
                    // For any other key, the key itself names the log file. The token is saved
                    // only after a file was found, so a missing file leaves the instruction
                    // pending for the next doUpload.
                    String sourceFilePath = CacheManager.get().getCustomLogPath(key, dataModel.getLoggingTime());
                    File sourceFile = new File(sourceFilePath);
                    if (sourceFile.exists()) {//需要文件存在
                        doUploadOnThread(sourceFilePath, null);
                        //上传后记录token，避免重复上传
                        UserDefaultUtils.saveString(SHAREDPREFERENCE_KEY_LOG_TOKEN + key, String.valueOf(dataModel.token));
                    }
                }

            }
        }
    }

    private void doUploadOnThread(String absoluteName, String logText) {
        doUploadOnThread(Arrays.asList(absoluteName), logText);
    }

    /**
     * Compresses each source into a new gz file in the calling thread, then saves one task that
     * lists all gz paths. Only those gz copies are deleted after success; the source logs stay. An
     * empty list still yields a task with no files.
     */
    private void doUploadOnThread(List<String> absoluteNames, String logText) {
        List<String> cacheFileNames = new ArrayList<>();
        for (String absoluteName : absoluteNames) {
            String logCacheFilePath = getUploadTempGZPath(absoluteName);
            DeferGzipImp.compressBytesByGZIP(absoluteName, logCacheFilePath);
            cacheFileNames.add(logCacheFilePath);
        }

        final ISendboxManager managaer = DeviceProxyManager.get().getDefaultSendboxManager();
        if (managaer != null) {
            managaer.observeType(this, ISendbox.TYPE_UPLOAD_LOG, 0);
            // The task stores the gz paths, not the sources, which is why the success handlers
            // delete getPhotoPaths().
            final SendBoxUploadLog task = (SendBoxUploadLog) managaer.saveTask(ISendbox.TYPE_UPLOAD_LOG, Me.get().getUserId(), null, logText, cacheFileNames, null);
            uploadStatus(task, task.getUploadStatusInfo(), UploadLogStatus.UPLOADING);

            //间隔5秒再上传
            UiHandlers.postDelayed(new Runnable() {
                @Override
                public void run() {
                    managaer.restartTask(task.getUuid());
                }
            }, 5000);
        }
    }

    /**
     * Example: "/logs/x.txt" gives upload folder + random UUID + "x.txt.gz". A path without "/"
     * yields null.
     */
    private String getUploadTempGZPath(String sourcePath) {
        //gz文件名以UUID开头，避免重名
        int index = sourcePath.lastIndexOf("/");
        if (index != -1) {
            String fileName = sourcePath.substring(index + 1);
            String path = CacheManager.get().getLogUploadFolderPath() + UUID.randomUUID().toString() + fileName + ".gz";
            return path;
        }
        return null;
    }

    //取出属于当前用户的上传指令
    private DataModel getDataModel(String uploadJsonList) {
        // The stored value is a JSON array of model strings; the first model addressed to the
        // current user wins, and undecodable entries are skipped.
        if (uploadJsonList == null) {
            return null;
        }
        List<String> uploadJson = null;
        try {
            uploadJson = AvqUtils.json.parseStringListFromJson(uploadJsonList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (uploadJson == null) {
            return null;
        }

        for (String json : uploadJson) {
            DataModel dataModel = DataModel.decodeFromJson(json);
            if (dataModel == null) {
                continue;
            }

            // String.valueOf turns a null id or nickname into the text "null", so the empty checks
            // below only catch empty strings.
            String userId = String.valueOf(Me.get().getUserId());
            String nickName = String.valueOf(Me.get().getNickname());

            boolean isModelEmpty = AvqUtils.string.isEmpty(dataModel.userid);
            boolean isUserEmpty = AvqUtils.string.isEmpty(userId);
            boolean isNameEmpty = AvqUtils.string.isEmpty(nickName);
            //无信息
            if (isModelEmpty || isUserEmpty || isNameEmpty) {
                continue;
            }

            //验证合法用户id是否正确
            if (!dataModel.userid.equals(userId) && !dataModel.userid.equals(nickName)) {
                //没有指定到人可上传
                if (dataModel.userid.equals(USERID_UPLOAD)) {
                    // The wildcard model is rewritten in place, so the caller sees the current
                    // user's id.
                    dataModel.userid = userId;
                } else {
                    continue;
                }
            }

            return dataModel;
        }
        return null;
    }

    private String getUploadListsString() {
        return UserDefaultUtils.loadLogUploadUseridListString();
    }

    /**
     * Returns a map from instruction key to JSON array string, or null when nothing is stored or
     * parsing fails.
     */
    private Map<String, String> getUploadLists() {
        String jsonString = getUploadListsString();
        if (jsonString == null) {
            return null;
        }

        Map<String, String> uploadLists = null;
        try {
            uploadLists = AvqUtils.json.parseStringMapFromJson(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return uploadLists;
    }

    /**
     * Result shape: {key: "[model]"}, where the model has the current user id, a fresh UUID token,
     * offset 0 and forceUpload false.
     */
    private String getUploadInstructionJson(String key, long logTime, String hash) {
        Map<String, String> uploadLists = new HashMap<>();
        List<String> uploadLists1 = new ArrayList<>();
        uploadLists1.add(new DataModel(String.valueOf(Me.get().getUserId()), UUID.randomUUID().toString(), 0, logTime, false, hash).encodeToJson());
        String jsonList = null;
        try {
            jsonList = AvqUtils.json.toStringFromList(uploadLists1);
            uploadLists.put(key, jsonList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reset so that a failed map conversion returns null rather than the inner list string.
        jsonList = null;
        try {
            jsonList = AvqUtils.json.toStringFromStringMap(uploadLists);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonList;
    }

    /**
     * Builds a sample map with the keys "viberation" and "today". Each holds one model with userid
     * "aa" and token "1", and logTime left at NOT_SET.
     */
    public String generateUploadList() {
        Map<String, String> uploadLists = new HashMap<>();
        List<String> uploadList = new ArrayList<>();
        uploadList.add(new DataModel("aa", "1").encodeToJson());
        String jsonList = null;
        try {
            jsonList = AvqUtils.json.toStringFromList(uploadList);
            uploadLists.put("viberation", jsonList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<String> uploadList2 = new ArrayList<>();
        uploadList2.add(new DataModel("aa", "1").encodeToJson());
        String jsonList2 = null;
        try {
            jsonList2 = AvqUtils.json.toStringFromList(uploadList2);
            uploadLists.put("today", jsonList2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonList = null;
        try {
            jsonList = AvqUtils.json.toStringFromStringMap(uploadLists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonList;
    }

    @Override
    public void onProgress(SendboxAbstract item, int offset, View view, int position) {

    }

    @Override
    public void onUpdate(SendboxAbstract item, View view, int position) {
        // Success deletes the gz copies and the task. Failure reports the error and leaves the
        // task, so reUpload can retry it. Other statuses are ignored.
        if (item.getStatus() == ISendbox.STATUS_SUCCESS) {
            //错误日志的上传名称是文件路径,需要删除本地的文件
            if (item.getPhotoPaths() != null) {
                for (String path : item.getPhotoPaths()) {
                    AvqUtils.file.deleteFile(path);
                }
            }
            //删除，不再上传
            item.delete();
        } else if (item.getStatus() == ISendbox.STATUS_FAILURE) {//其它状态不处理

            uploadStatus(item, "上传日志失败:" + item.getError(), UploadLogStatus.UPLOAD_FAILED);

            //上传日志失败也是错误
            UploaderLogManager.get().uploadJavaBehindErrorLogImmediately("上传日志失败:" + item.getError());
        }
    }

    @Override
    public void onDelete(SendboxAbstract item, int position) {

    }

    /**************************************************** 实体类 **************************************************************/
    public static class DataModel {
        /**
         * Every field is written as a string value under these keys.
         */
        static final String KEY_USERID = "KEY_USERID";
        static final String KEY_TOKEN = "KEY_TOKEN";
        static final String KEY_HASH = "KEY_HASH";
        static final String KEY_OFFSET = "KEY_OFFSET";
        static final String KEY_LOGTIME = "KEY_LOGTIME";
        static final String KEY_FORCEUPLOAD = "KEY_FORCEUPLOAD";

        /**
         * Sentinel for "no explicit log time"; getLoggingTime then derives the time from offset.
         */
        static final int NOT_SET = -999;

        String userid;
        String token;
        String hash;
        boolean isForceUpload;
        int offset;
        /**
         * The initializer keeps the sentinel for constructors that take no logTime.
         */
        long logTime = NOT_SET;//传进来的毫秒数

        public DataModel() {
        }

        public DataModel(String userid, String token) {
            this.userid = userid;
            this.token = token;
        }

        public DataModel(String userid, String token, int offset, long logTime, boolean isForceUpload, String hash) {
            this.userid = userid;
            this.token = token;
            this.offset = offset;
            this.logTime = logTime;
            this.isForceUpload = isForceUpload;
            this.hash = hash;
        }

        public DataModel(String userid, String token, int offset, boolean isForceUpload) {
            this.userid = userid;
            this.token = token;
            this.offset = offset;
            this.isForceUpload = isForceUpload;
        }

        public String encodeToJson() {
            Map<String, String> dictionary = new HashMap<>();
            dictionary.put(KEY_USERID, userid);
            dictionary.put(KEY_TOKEN, token);
            dictionary.put(KEY_HASH, hash);
            dictionary.put(KEY_OFFSET, String.valueOf(offset));
            dictionary.put(KEY_LOGTIME, String.valueOf(logTime));
            dictionary.put(KEY_FORCEUPLOAD, String.valueOf(isForceUpload));
            String jsonString = null;
            try {
                // Any exception is swallowed and null is returned.
                jsonString = AvqUtils.json.toStringFromStringMap(dictionary);
            } catch (Exception e) {
            }

            return jsonString;
        }

        public long getLoggingTime() {
            if (logTime != NOT_SET) {//如果传进来的毫秒数有效
                return logTime;
            } else {
                long now = System.currentTimeMillis();
                // offset counts days from now, so -1 gives now minus 86400000 ms. The product is
                // computed in int before it is widened, so it stays exact only up to an absolute
                // offset of 24.
                long loggingTime = now + offset * 24 * 60 * 60 * 1000;
                return loggingTime;
            }
        }

        public static DataModel decodeFromJson(String jsonString) {
            if (jsonString == null) {
                return null;
            }

            Map<String, String> dictionary = null;
            try {
                // A parse failure leaves dictionary null, so null is returned.
                dictionary = AvqUtils.json.parseStringMapFromJson(jsonString);
            } catch (Exception e) {
            }

            DataModel dataModel = null;
            if (dictionary != null) {
                dataModel = new DataModel();
                dataModel.userid = dictionary.get(KEY_USERID);
                dataModel.token = dictionary.get(KEY_TOKEN);
                dataModel.hash = dictionary.get(KEY_HASH);
                dataModel.offset = AvqUtils.string.getIntegerDefaultZero(dictionary.get(KEY_OFFSET));
                dataModel.isForceUpload = AvqUtils.string.getBoolean(dictionary.get(KEY_FORCEUPLOAD));
                // A missing KEY_LOGTIME decodes as 0, not NOT_SET, so the offset is ignored. An
                // encoded NOT_SET is written as "-999" and decodes back to the sentinel.
                dataModel.logTime = AvqUtils.string.getLong(dictionary.get(KEY_LOGTIME), 0l);
            }
            return dataModel;
        }

        @Override
        public String toString() {
            return "DataModel [userid=" + userid + ", token=" + token + ", hash=" + hash + ", offset="
                    + offset + ", isForceUpload=" + isForceUpload + ", logTime=" + logTime + "]";
        }

    }
}
