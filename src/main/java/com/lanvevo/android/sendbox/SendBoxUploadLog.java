/*
 * Uploads log files through the send box. Each file path becomes an upload operation on a queue
 * shared by all log entries, and once uploads finish the returned URLs are prefixed and sent in
 * one upload-log request. The entry's metadata lives in a JSON string of string pairs, written by
 * generateJson and read back through a lazily built map that setJson discards. The response
 * handler maps result 0 to success and anything else to failure, persists the status and notifies
 * the manager.
 */
package com.lanvevo.android.sendbox;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.Operation;
import com.lanvevo.android.cache.OperationQueue;
import com.lanvevo.android.upload.IUpload;
import com.lanvevo.android.upload.UploadOperationExt;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.common.datamodel.type.LogType;
import com.ralnebex.inno.lovestar.client.common.datamodel.type.UploadLogStatus;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUploadLogPacketData;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.javabehind.facade.LogFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendBoxUploadLog extends SendboxUpload {
    /**
     * These keys are shared by generateJson and the getters; renaming one stops the getters from
     * finding values in JSON written under the old key.
     */
    public static final String KEY_JSON_DATE = "date";
    public static final String KEY_JSON_LOGTYPE = "logtype";
    public static final String KEY_JSON_REMARK = "remark";
    public static final String KEY_JSON_HASH = "hash";
    public static final String KEY_JSON_UPLOADSTATUS_CODE = "uploadstatus_code";
    public static final String KEY_JSON_UPLOADSTATUS_UUID = "uploadstatus_uuid";
    public static final String KEY_JSON_UPLOADSTATUS_INFO = "uploadstatus_info";
    public static final String KEY_JSON_UPLOADSTATUS_ISFINISHED = "uploadstatus_isfinished";

    /**
     * Parsed form of the JSON, built on first read and reset to null by setJson.
     */
    private Map<String, String> m_jsonMap;

    public SendBoxUploadLog() {
        super();
    }

    @Override
    public void restoreFromSavedRecord(ISendboxManager caller) {
    }

    /**
     * Builds one log-type upload operation per file. A null manager or a missing network
     * connection records a "not connect" error and returns null instead.
     */
    @Override
    public Operation executeNextTask(ISendboxManager callback, String filePath) {
        if (callback == null || !AvqUtils.context.isConnected(ContextUtils.getSharedContext())) {
            setError("not connect");
            return null;
        } else {
            UploadOperationExt operation = new UploadOperationExt();
            operation.setFilePath(filePath);
            operation.setUploadType(IUpload.UploadType.log);
            operation.setCallback(callback);
            operation.setParam(this);
            return operation;
        }
    }

    /**
     * Notifies the manager that the upload phase is finished before building the request, then
     * prefixes each returned URL. The status sent is UPLOAD_FINISHED when the entry has photo
     * paths and LOG_NOT_EXIST otherwise, so an entry with no files still sends a request.
     */
    @Override
    public CancellableFuture executeTaskFinalStep(ISendboxManager callback, List<String> tencentUrls) {
        if (callback == null) {
            return null;
        }

        setStatus(STATUS_EXECUTEFINISHED);
        callback.notifyUpdate(this);

        List<String> resourceUrls = new ArrayList<>();
        for (String url : tencentUrls) {
            resourceUrls.add(CoreUtil.addResourcePrefix(url));
        }

        HttpOutboundUploadLogPacketData data = photoPaths.size() > 0 ? new HttpOutboundUploadLogPacketData(resourceUrls, getLogTime(), getHash(), UploadLogStatus.UPLOAD_FINISHED) : new HttpOutboundUploadLogPacketData(resourceUrls, getLogTime(), getHash(), UploadLogStatus.LOG_NOT_EXIST);
        return LogFacade.INSTANCE.sendUploadLogRequest(data, callback);
    }


    @Override
    public void onJavaBehindResponse(ISendboxManager caller, HttpInboundPacketData data) {
        if (caller == null) return;
        if (data.getResult() == 0) {
            setStatus(STATUS_SUCCESS);
            setError(null);
            saveStatus();
        } else {
            setStatus(STATUS_FAILURE);
            setError("result code:" + data.getResult());
            saveStatus();
        }
        caller.notifyUpdate(this);
    }


    /**
     * Creates the queue lazily; because the field is static, every log entry shares this one
     * queue.
     */
    @Override
    public OperationQueue getOperationQueue() {
        if (m_queque == null) {
            m_queque = new OperationQueue();
        }
        return m_queque;
    }

    private static OperationQueue m_queque;

    /**
     * If parsing throws, the cache stays null and a new empty map is returned, so getters yield
     * null instead of failing, and the parse is tried again on the next call.
     */
    private Map<String, String> getJsonMap() {
        if (m_jsonMap == null) {
            try {
                m_jsonMap = AvqUtils.json.parseStringMapFromJson(getJson());
            } catch (Exception e) {
            }
        }
        return m_jsonMap == null ? new HashMap<>() : m_jsonMap;
    }

    /**
     * Reads the date key as a long, passing the current time as the fallback value to getLong.
     */
    private long getLogTime() {
        String dateStr = getJsonMap().get(KEY_JSON_DATE);
        return AvqUtils.string.getLong(dateStr, System.currentTimeMillis());
    }

    public String getRemark() {
        return getJsonMap().get(KEY_JSON_REMARK);
    }

    public String getHash() {
        return getJsonMap().get(KEY_JSON_HASH);
    }

    public int getUploadStatus() {
        return AvqUtils.string.getInteger(getJsonMap().get(KEY_JSON_UPLOADSTATUS_CODE));
    }



    /**
     * The integer written from logType.getValue() in generateJson is passed to
     * LogType.Companion.from.
     */
    public LogType getLogType() {
        return LogType.Companion.from(AvqUtils.string.getInteger(getJsonMap().get(KEY_JSON_LOGTYPE)));
    }

    public String getUploadStatusInfo() {
        return getJsonMap().get(KEY_JSON_UPLOADSTATUS_INFO);
    }

    public String getUploadStatusTaskUuid() {
        return getJsonMap().get(KEY_JSON_UPLOADSTATUS_UUID);
    }

    public boolean isUploadStatusTaskFinished() {
        return AvqUtils.string.getBoolean(getJsonMap().get(KEY_JSON_UPLOADSTATUS_ISFINISHED));
    }

    /**
     * Produces the JSON the getters read. A null uploadStatus is stored as the UNKNOWN value,
     * while logType is dereferenced and so must not be null. Numbers and the boolean are written
     * as strings, so date 1000 becomes "1000".
     */
    public static String generateJson(long date, String remark, String hash, UploadLogStatus uploadStatus, String uploadStatusInfo, String uploadStatusUuid, boolean isUploadStatusTaskFinished,LogType logType) {
        return AvqUtils.json.getJson(
                new AvqUtils.json.ValuePair(KEY_JSON_DATE, String.valueOf(date)),
                new AvqUtils.json.ValuePair(KEY_JSON_REMARK, remark),
                new AvqUtils.json.ValuePair(KEY_JSON_HASH, hash),
                new AvqUtils.json.ValuePair(KEY_JSON_UPLOADSTATUS_CODE, String.valueOf(uploadStatus != null ? uploadStatus.getValue() : UploadLogStatus.UNKNOWN.getValue())),
                new AvqUtils.json.ValuePair(KEY_JSON_UPLOADSTATUS_INFO, uploadStatusInfo),
                new AvqUtils.json.ValuePair(KEY_JSON_UPLOADSTATUS_UUID, uploadStatusUuid),
                new AvqUtils.json.ValuePair(KEY_JSON_LOGTYPE, String.valueOf(logType.getValue())),
                new AvqUtils.json.ValuePair(KEY_JSON_UPLOADSTATUS_ISFINISHED, String.valueOf(isUploadStatusTaskFinished))
        );
    }


    @Override
    public int getType() {
        return TYPE_UPLOAD_LOG;
    }

    /**
     * Clearing the cache makes the next getter parse the new JSON rather than return values from
     * the old one.
     */
    @Override
    public void setJson(String json) {
        this.json_2 = json;
        m_jsonMap = null;
    }
}
