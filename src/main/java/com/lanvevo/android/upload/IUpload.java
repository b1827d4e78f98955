/*
 * Declares the upload operation contract and its progress and finish callback, along with the
 * upload type tags, an UploadExt switch pair and small holders for video progress state.
 */
package com.lanvevo.android.upload;

import com.lanvevo.android.cache.Operation;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.MediaResponseData;

public interface IUpload extends Operation {

    interface UploadOperationCallback{
        /**
         * percent is the progress percentage; progress is the uploaded size, clamped to int range
         * by AbstractUpload.
         */
        void onUploadProgress(final AbstractUpload upload, final int percent, final int progress);
        void onFinish(AbstractUpload upload, final boolean success, MediaResponseData mData , Exception error);
    }


    /**
     * 上传文件的类型
     */
    enum UploadType {
        /**
         * toString returns the given label, e.g. chatphoto gives "chatphoto".
         */
        chatphoto("chatphoto"),
        gif("gif"),
        photo("photo"),
        sound("sound"),
        photocenter("photocenter"),
        log("log"),
        homebackgroun("homebackgroun"),
        video("video"),
        file("file"),
        customSplash("customSplash");

        private String type;

        UploadType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }
    }

    /**
     * 上传参数
     */
    class Param {
        public static final boolean ENABLE_UPLOADEXT = true;//是否启用UploadExt
        /**
         * Unlike ENABLE_UPLOADEXT, this flag is mutable at runtime.
         */
        public static boolean UPLOADEXT_ACCESSABLE = true;//UploadExt 是否有效

    }

    /**
     * 与当前视频进度相关的类
     */
    class TemporaryProgress {
        long progress;
        long lastTime;

        /**
         * Pairs a progress value with the time it was recorded.
         */
        public TemporaryProgress(long progress, long lastTime) {
            this.progress = progress;
            this.lastTime = lastTime;
        }
    }

    /**
     * 与当前视频进度状态相关的类
     */
    enum ProgressState {
        starting, // 开始上传
        uploading, // 上传中
        done, // 上传完成
        error; // 发生错误
    }

}
