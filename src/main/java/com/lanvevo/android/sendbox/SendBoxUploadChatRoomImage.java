/*
 * Uploads chat-room images as chatphoto operations, with the manager as callback and this record
 * as parameter, on a queue separate from other uploads.
 */
package com.lanvevo.android.sendbox;

import com.lanvevo.android.cache.Operation;
import com.lanvevo.android.cache.OperationQueue;
import com.lanvevo.android.upload.IUpload;
import com.lanvevo.android.upload.UploadOperation;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;

import java.util.List;

/**
 * 上传聊天室图片类
 */
public class SendBoxUploadChatRoomImage extends SendboxUpload {
    /**
     * Static, so every instance shares one queue, created on the first getOperationQueue call.
     */
    private static OperationQueue m_uploadChatRoomImageQueque;

    @Override
    public int getType() {
        return TYPE_CHATROOM_UPLOADIMAGE;
    }

    @Override
    public void restoreFromSavedRecord(ISendboxManager manager) {
        if (manager == null) {
            return;
        }

        if (getUuid() != null) {
            SendboxAbstract record = manager.getRecordByUuid(getUuid());
            if (record != null && record.getStatus() != STATUS_EXECUTING) {
                record.getStatus();
            }
        }
    }

    @Override
    public Operation executeNextTask(ISendboxManager manager, String sourcePath) {
        if (manager == null) {
            return null;
        }
        UploadOperation upload = new UploadOperation();
        upload.setFilePath(sourcePath);
        upload.setUploadType(IUpload.UploadType.chatphoto);
        upload.setCallback(manager);
        upload.setParam(this);
        return upload;
    }

    @Override
    public OperationQueue getOperationQueue() {
        if(m_uploadChatRoomImageQueque == null) {
            m_uploadChatRoomImageQueque = new OperationQueue();
        }
        return m_uploadChatRoomImageQueque;
    }
    /**
     * Returns null whatever the URLs are, so no server request follows the uploads.
     */
    @Override
    public CancellableFuture executeTaskFinalStep(ISendboxManager manager, List<String> outUrlList) {
        return null;
    }
}
