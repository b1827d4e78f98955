/*
 * Prepares a local file for upload on a worker thread and reports the result to a weakly held
 * callback on the main thread. run() first builds the payload by type. Photos are copied or
 * downscaled (originals), or decoded, rotated per EXIF, size-limited and quality-compressed; GIFs
 * are copied; videos are optionally transcoded. The prepared path goes into compressedFilename,
 * and getUploadFilename falls back to the source path when it is unset. run() then records the
 * network type, subscribes to network changes, calls the subclass's upload() through onExecute and
 * logs an HTTP record. On success it seeds the cache with the file and four thumbnail keys, then
 * posts WHAT_FINISH to handler_2.
 */
package com.lanvevo.android.upload;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.NetworkUtils;
import com.lanvevo.android.media.VideoSlimEncoder;
import com.lanvevo.android.messenger.DispatchQueueManager;
import com.lanvevo.android.utils.DeviceProxyManager;
import com.lanvevo.android.utils.NetworkChecker;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.inno.lovestar.client.common.datamodel.HttpRecord;
import com.ralnebex.inno.lovestar.client.common.logging.HttpRecordManager;
import com.ralnebex.inno.lovestar.client.common.protocol.http.def.AbstractHttpUploadHttpRecordProtocol;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.MediaResponseData;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.network.HttpType;
import com.ralnebex.inno.lovestar.client.core.model.network.NetworkStatus;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.agent.manager.LbHttpServerManager;
import com.ralnebex.inno.lovestar.client.javabehind.connection.NetworkMonitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 上传一张图片
 * <p/>
 * 传服务器一共分以下步骤1、网络连接,2、传输进度,3、服务器返回结果
 * <p/>
 * 网络切换后重新上传
 * <p/>
 * 消息机制：3种 1、上传一张图片完成，2、进度，3、取消
 */
public abstract class AbstractUpload implements IUpload, DeviceProxyManager.IoNetworkCallback {

    //图片上传大小限制
    static final long PHOTO_UPLOAD_LIMIT_SIZE = 1024L * 1024L * 20;//限制20M
    static final int HTTP_RECONNECTION_TIMES = 2;//网络异常重试次数

    public final static String UPLOAD_TAG = "_up";//上传的标记

    public final static String SMALLSUFFIX_CENTER_90_90 = "_center_90_90";
    public final static String SMALLSUFFIX_SCALE_90_90 = "_scale_90_90";

    public final static String SMALLSUFFIX_CENTER_160_160 = "_center_160_160";
    public final static String SMALLSUFFIX_SCALE_160_160 = "_scale_160_160";

    /**
     * Lowest quality getCompressImageRatio returns, used when the excess over the limit is 60% or
     * more of the data length.
     */
    private static final int COMPRESS_IMAGE_RATIO = 72;//通用图片质量
    /**
     * 204800 bytes; ordinary photos larger than this are quality-compressed.
     */
    public final static int GENERAL_COMPRESSEDIMAGELIMIT = 1024 * 200;

    /**
     * 512000 bytes, chosen by getCompressedImageLimit only for homebackgroun and customSplash.
     */
    public final static int HIGH_QUALITY_COMPRESSEDIMAGELIMIT = 1024 * 500;  //主题和启动图片上传的限制标准最大

    /**
     * Substituted by handler_2 when the reported error has a null message.
     */
    public final static String HTTPERROR_NETWORK_TIMEOUT = "网络超时";
    /**
     * Message of the error handler_2 creates on WHAT_CANCEL.
     */
    public final static String HTTPERROR_NETWORK_CANCELLED = "上传取消";


    //消息类型：上传一张图片完成，上传进度，取消
    static final int WHAT_FINISH = 1, WHAT_UPLOADPROGRESS = 2, WHAT_CANCEL = 3;
    /**
     * Keys of the progress map that SendProgressToHandler fills with String values and handler_2
     * parses back to numbers.
     */
    static final String key_Progress = "key_Progress";
    static final String key_UploadSize = "key_UploadSize";

    protected IUpload.UploadType uploadType;//上传类型
    protected String fileName;//文件名
    protected long roomId;

    private VideoInfo videoInfo;

    private String filePath;//上传文件的地址
    /**
     * Held weakly, so if the callback object is collected, finish and progress messages are
     * silently dropped; callers must keep their own strong reference.
     */
    private WeakReference<UploadOperationCallback> weakcallback;
    private Object param;//arg1,arg2任意参数
    protected Object strongReference;//强引用，可用来执行代码到完成时不会自动回收
    private int tag;//做标记用

    private String url = LbHttpServerManager.INSTANCE.getUploadURL();//上传地址
    private boolean isPhotoOriginal;//是否原图显示
    //错误消息
    protected Exception error;//错误信息
    //是否已取消
    protected volatile boolean isCancelled;
    //监测
    protected int reconnectTimes = 0;//重连次数
    /**
     * Stays -1 unless upload() stores a server status; passed to saveHttpRecord and
     * saveErrorStatus.
     */
    protected int responseStatus = -1;//收到服务器返回的状态信息

    /**
     * Null until run() records the network type, so onNetworkChanged ignores events that arrive
     * before that.
     */
    protected NetworkStatus curNetworkType = null;  //当前网络类型

    //上传数据的总大小
    protected long uploadTotalSize;
    /**
     * Set only by a video conversion; when false, compressedFilename stays unset and the source
     * video is uploaded.
     */
    protected boolean isCompressSuccess = false;

    /**
     * Zero means no request was started, which makes saveHttpRecord skip logging.
     */
    private long requestStartTime = 0L;
    /**
     * True only while onExecute runs, so network changes restart only an active transfer.
     */
    private boolean m_isUploading = false;

    //进行传输的线程
    protected Thread m_currentThread;

    /**
     * 压缩后用于上传的文件路径
     */
    private String compressedFilename;

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Object getParam() {
        return param;
    }

    public IUpload.UploadType getUploadType() {
        return uploadType;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setUploadType(IUpload.UploadType uploadType) {
        this.uploadType = uploadType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Only a WeakReference is kept, so the caller must keep the callback alive for the upload's
     * lifetime.
     */
    public void setCallback(UploadOperationCallback callback) {
        this.weakcallback = new WeakReference<>(callback);
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return this.url;
    }

    public void setStrongReference(Object strongReference) {
        this.strongReference = strongReference;
    }

    //线程运行方法
    //重写线程方法，有三部分组成一是压缩图片，二网络连接，三网络传输
    @Override
    public void run() {
        //上传一张图片
        m_currentThread = Thread.currentThread();
        // Every prepared copy goes to a fresh unique cache path ending in UPLOAD_TAG, which leaves
        // the source file untouched.
        if (isPhoto()) {
            // Without a file path no photo payload is prepared and compressedFilename stays unset.
            if (getFilePath() != null) {
                if (this.isPhotoOriginal()) {
                    uploadOriginalImageExec();
                } else {
                    Bitmap bitmap;
                    // On HONEYCOMB and later the decode targets the phone's maximum image size;
                    // older versions use the default scaled decode.
                    if (AvqUtils.context.isAboveVersionHONEYCOMB()) {
                        bitmap = AvqUtils.bitmap.decodeScaleBitmapExact(getFilePath(), Utils.getPhoneMaxImageWidth(), Utils.getPhoneMaxImageHeigh());
                    } else {
                        bitmap = AvqUtils.bitmap.decodeScaleBitmap(getFilePath());
                    }
                    // A decoded Bitmap carries no EXIF data, so rotation is read from the source
                    // file and applied here.
                    Bitmap uploadBitmap = changeOrientant(bitmap, getFilePath());
                    uploadCompressedImageExec(uploadBitmap);
                }
            }
        } else if(isGif()){
            // GIFs are copied unchanged, with no decode or compression, so animation frames
            // survive.
            compressedFilename = CacheManager.get().getUniqueImagePath() + UPLOAD_TAG;
            AvqUtils.file.copyFile(getFilePath(), compressedFilename);
        } else if (isVideo()) {
            // isVideo guarantees videoInfo is non-null here. If conversion is off or fails,
            // compressedFilename stays unset and the source video is uploaded.
            if (videoInfo.isCompress()) {
                VideoSlimEncoder encoder = new VideoSlimEncoder();
                isCompressSuccess = encoder.convertVideo(videoInfo);
                if (isCompressSuccess) {
                    compressedFilename = videoInfo.getCachePath();
                }
            }
        }
        //记录当前网络类型
        curNetworkType = NetworkMonitor.INSTANCE.getCurrentNetworkStatus();
        m_isUploading = true;
        //监听网络切换
        DeviceProxyManager.get().addNetworkObserver(this);
        // Timing starts just before onExecute. Early failures, such as no connection, are still
        // recorded by saveHttpRecord with their duration.
        requestStartTime = System.currentTimeMillis();
        Object onexecuteResult = onExecute();
        // Logged for every attempt, success or failure; responseStatus is whatever upload() left,
        // or -1.
        saveHttpRecord(responseStatus);
        m_isUploading = false;
        // Only a MediaResponseData with a non-null media URL counts as success for caching.
        if (onexecuteResult != null && onexecuteResult instanceof MediaResponseData) {
            MediaResponseData mData = (MediaResponseData) onexecuteResult;
            if (mData.getMediaUrl() != null) {
                //上传图片 和视频成功，保存到缓存
                String fPath = getUploadFilename();
                String uuid = CoreUtil.addResourcePrefix(mData.getMediaUrl());
                // The cache key is the prefixed media URL, and the second argument is true only
                // for the file upload type. A later read of that URL then finds the uploaded bytes
                // locally.
                CacheManager.get().copyFile(fPath, CacheManager.get().getHttpCachPath(uuid, uploadType == IUpload.UploadType.file));
                if (isPhoto()) {
                    // The same rotated full bitmap is written under four thumbnail keys, so
                    // thumbnail URLs derived later from the media URL hit the cache instead of
                    // downloading.
                    Bitmap bitmap = AvqUtils.bitmap.decodeScaleBitmap(fPath);
                    Bitmap bitmapShow = changeOrientant(bitmap, fPath);

                    //小图原图都需要保存,每次用JVM代码+URL生成小图URL
                    String buuid1 = getSmallPicUrl_Portrait(uuid);
                    String buuid2 = getScaleSmallPicUrl_Portrait(uuid);
                    String buuid3 = getPortraitPicUrl_Portrait(uuid);
                    String buuid4 = getScalePortraitPicUrl_Portrait(uuid);
                    AvqUtils.bitmap.writeToFile(bitmapShow, CacheManager.get().getHttpCachPath(buuid1, false));
                    AvqUtils.bitmap.writeToFile(bitmapShow, CacheManager.get().getHttpCachPath(buuid2, false));
                    AvqUtils.bitmap.writeToFile(bitmapShow, CacheManager.get().getHttpCachPath(buuid3, false));
                    AvqUtils.bitmap.writeToFile(bitmapShow, CacheManager.get().getHttpCachPath(buuid4, false));
                }
            }
        }
        // Guarantees that a null result always carries an error, so handler_2 reports
        // success=false rather than success with no data.
        if (onexecuteResult == null && error == null) {
            error = new Exception("Error not define");
        }
        // Delivered on the main thread through handler_2; m_currentThread is cleared only after
        // the message is posted.
        onFinish(onexecuteResult);
        // Cleared so a cancel after this run ends interrupts no later task on the pool thread.
        m_currentThread = null;
    }

    /**
     * An original photo is sent as is unless it exceeds PHOTO_UPLOAD_LIMIT_SIZE; in both cases it
     * is staged under a new cache path.
     */
    private void uploadOriginalImageExec() {
        //原图上传
        File fileSource = new File(getFilePath());
        compressedFilename = CacheManager.get().getUniqueImagePath() + UPLOAD_TAG;
        if (fileSource.length() > PHOTO_UPLOAD_LIMIT_SIZE) {
            //原图大于限制大小修改原图到指定大小进行上传,原图旋转的取决于getFilePath不是getUploadFilename
            float scale = (float) fileSource.length() / PHOTO_UPLOAD_LIMIT_SIZE;
            Bitmap bitmap = AvqUtils.bitmap.decodeScaleBitmap(getFilePath(), scale);
            Bitmap uploadBitmap = changeOrientant(bitmap, getFilePath());
            // Re-encoded at quality 100, so only the scaled decode reduces its size.
            AvqUtils.file.writeToFile(compressedFilename, AvqUtils.bitmap.Bitmap2Bytes(uploadBitmap, 100));
        } else {
            AvqUtils.file.copyFile(getFilePath(), compressedFilename);
        }
    }

    private void uploadCompressedImageExec(Bitmap bitmap) {
        // A failed decode leaves compressedFilename unset, so the unprocessed source file is
        // uploaded.
        if (bitmap != null) {
            File fileSource = new File(getFilePath());
            //修改大小，再进行压缩
            Bitmap sizeBitmap = sizeCompressed(bitmap);
            byte[] bytes = null;
            // A different object means limitBitmapSize resized the bitmap. Its quality-100 bytes
            // are staged, and their length replaces the source file length in the checks below.
            if (sizeBitmap != bitmap) {
                //尺寸修改后先保存新生成的bitmap，再根据文件大小压缩质量
                bytes = AvqUtils.bitmap.Bitmap2Bytes(sizeBitmap, 100);
                if (bytes != null) {
                    compressedFilename = CacheManager.get().getUniqueImagePath() + UPLOAD_TAG;
                    AvqUtils.file.writeToFile(compressedFilename, bytes);
                }
            }
            // Without a resize, the source file's length decides whether quality compression is
            // needed.
            long datalength = bytes != null ? bytes.length : fileSource.length();
            //计算需要压缩的质量比例
            byte[] compressBits = qualityCompressed(sizeBitmap, datalength, getCompressImageRatio(sizeBitmap, datalength));

            if (compressBits != null) {
                // Overwrites any resized copy's path, so the quality-compressed bytes are what
                // gets uploaded.
                compressedFilename = CacheManager.get().getUniqueImagePath() + UPLOAD_TAG;
                AvqUtils.file.writeToFile(compressedFilename, compressBits);
            }
        }
    }

    /**
     * 计算文件需要压缩的比例:根据文件长度进行控制
     */
    private int getCompressImageRatio(Bitmap bitmap, long datalength) {
        // A non-positive length, such as File.length() of a missing file, is replaced by measuring
        // the bitmap encoded at quality 100.
        if (datalength <= 0) {
            byte[] bytes = AvqUtils.bitmap.Bitmap2Bytes(bitmap, 100);
            datalength = bytes.length;
        }
        long longLength = datalength - getCompressedImageLimit();
        if (longLength <= 0) {
            //当前文件的长度小于限制长度，就不压缩了
            return 100;
        }
        //计算需要压缩的百分比，根据压缩的数据和当前文件百分比
        //比例从 [72到95]
        double ratio = (double) longLength / datalength;
        if (ratio < 0.1) {
            return 95;
        } else if (ratio < 0.2) {
            return 90;
        } else if (ratio < 0.3) {
            return 88;
        } else if (ratio < 0.4) {
            return 85;
        } else if (ratio < 0.5) {
            return 80;
        } else if (ratio < 0.6) {
            return 75;
        } else {
            return COMPRESS_IMAGE_RATIO;
        }
    }

    /**
     * 限制Bitmap的最大尺寸
     */
    private Bitmap sizeCompressed(Bitmap bitmap) {
        // Bounds both dimensions to 1280 pixels. The caller relies on getting the same object back
        // when no resize happens.
        return AvqUtils.bitmap.limitBitmapSize(bitmap, 1280, 1280);
    }

    /**
     * 长度大于限制时按指定质量压缩，否则返回null
     */
    private byte[] qualityCompressed(Bitmap bitmap, long lenght, int quality) {
        // Uses the same limit as getCompressImageRatio, whose 100 result for small data is never
        // reached here because null is returned first.
        if (lenght > getCompressedImageLimit()) {
            return AvqUtils.bitmap.Bitmap2Bytes(bitmap, quality);
        } else {
            return null;
        }
    }


    /**
     * 返回限制的文件大小
     */
    private int getCompressedImageLimit() {
        // Background and splash images get the larger limit so they keep more quality.
        if (getUploadType() == IUpload.UploadType.homebackgroun
                || getUploadType() == IUpload.UploadType.customSplash) {
            return HIGH_QUALITY_COMPRESSEDIMAGELIMIT;
        } else {
            return GENERAL_COMPRESSEDIMAGELIMIT;
        }
    }

    private Object onExecute() {
        // Fails before upload() with an explicit error when there is no connection.
        if (!NetworkChecker.isNetworkConnected()) {
            error = new Exception("网络未连接");
            return null;
        }

        // A cancelled upload returns null. run() then sets a generic error, but handler_2 drops
        // that WHAT_FINISH because isCancelled is true.
        if (isCancelled) {
            return null;
        }

        // The retry counter starts from zero for each execution, for use by upload().
        reconnectTimes = 0;
        return upload();
    }

    /** 建立网络连接，传输数据，取得服务器返回的数据 */
    abstract Object upload();

    /** 当网络切换后 */
    abstract void forceToRestart();

    /**
     * A restart happens only for a switch between two distinct connected types while a transfer is
     * active. A disconnect or a repeat of the same type is ignored.
     */
    @Override
    public void onNetworkChanged(final NetworkStatus curNetworkType) {
        //第一次上传时不会执行
        //如果网络类型没有改变
        if (this.curNetworkType == null || curNetworkType == null
                || curNetworkType == NetworkStatus.NOT_CONNECTED
                || curNetworkType == this.curNetworkType) {
            return;
        }

        //如果正在上传，强制重新上传
        if (m_isUploading) {
            // The baseline is updated before restarting, so a repeated notification of the same
            // new type does not trigger a second restart.
            this.curNetworkType = curNetworkType;
            forceToRestart();
        }
    }

    private void onFinish(Object onexecuteResult) {
        //上传一张图片完成
        AvqUtils.handler.send_message(handler_2, onexecuteResult, WHAT_FINISH);
    }

    //动过该方法保持图片的正确
    public static Bitmap changeOrientant(Bitmap bitmap, String filePath) {
        // A null bitmap, such as from a failed decode, passes straight through.
        if (bitmap == null) {
            return null;
        }

        ExifInterface exif = null;
        try {
            // If EXIF cannot be read, the failure is only logged and the bitmap is returned
            // unrotated.
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            Logger.info("Error ExifInterface by " + filePath);
        }
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            int orientation = 0;
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                default:
                    break;
            }

            if (orientation != 0) {
                Matrix m = new Matrix();
                m.postRotate(orientation);
                // Builds a new filtered bitmap rotated about the origin; the input bitmap is not
                // modified.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }
        }

        return bitmap;
    }

    protected void writeLog(String message) {
        if (message == null) return;
        // hashCode tags each line so interleaved logs from concurrent uploads can be told apart.
        Logger.info("[http " + hashCode() + " upload]-> " + message);
    }

    // in UI
    Handler handler_2 = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so callback methods are always invoked on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // After cancellation only WHAT_CANCEL gets through; late finish and progress messages
            // are discarded.
            if (isCancelled && msg.what != WHAT_CANCEL) {
                return;
            }

            UploadOperationCallback callbackTemp = AvqUtils.Weak.get(weakcallback);

            switch (msg.what) {
                case WHAT_FINISH:
                case WHAT_CANCEL:
                    // Cancel is reported as a failed finish carrying the cancellation error.
                    if (msg.what == WHAT_CANCEL) {
                        error = new Exception(AbstractUpload.HTTPERROR_NETWORK_CANCELLED);
                    }

                    // msg.obj must be a MediaResponseData or null for this cast; for WHAT_FINISH
                    // it is the onExecute result.
                    MediaResponseData response = (MediaResponseData) msg.obj;
                    if (callbackTemp != null) {
                        if (error == null) {
                            callbackTemp.onFinish(AbstractUpload.this, true, response, null);
                        } else {
                            // An exception without a message is reported as a network timeout.
                            if (error.getMessage() == null) {
                                error = new Exception(AbstractUpload.HTTPERROR_NETWORK_TIMEOUT);
                            }

                            // The failure status is saved only when a callback is still attached.
                            saveErrorStatus();
                            writeLog("handler error: " + error.getMessage() + "\n" + AvqUtils.string.getThrowableDescription(error));
                            callbackTemp.onFinish(AbstractUpload.this, false, response, error);
                        }
                    }
                    break;
                case WHAT_UPLOADPROGRESS:
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) msg.obj;

                    int progress = Integer.parseInt(map.get(key_Progress));
                    // Sizes beyond int range are clamped, e.g. 3000000000 becomes 2147483647.
                    int uploaded = (int) Math.min(Long.parseLong(map.get(key_UploadSize)), Integer.MAX_VALUE);

                    // Progress stops reaching the callback once an error has been set.
                    if (callbackTemp != null && error == null) {
                        callbackTemp.onUploadProgress(AbstractUpload.this, progress, uploaded);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called from the upload thread. Numbers travel as strings in a new map per call, so queued
     * messages never share state.
     */
    void SendProgressToHandler(int percent, long progress) {
        Map<String, String> map = new HashMap<>();
        map.put(key_Progress, String.valueOf(percent));
        map.put(key_UploadSize, String.valueOf(progress));
        AvqUtils.handler.send_message(handler_2, map, WHAT_UPLOADPROGRESS);
    }

    /**
     * 获取已经压缩的file的路径
     */
    String getUploadFilename() {
        // Falls back to the source path when no staged copy exists, i.e. for unprocessed photos,
        // unconverted videos and other types.
        if (Strings.isNullOrEmpty(compressedFilename)) {
            return getFilePath();
        }
        return compressedFilename;
    }

    // 上传文件的大小
    long getUploadFileLength() {
        try {
            // File.length() returns 0 for a missing file; -1 comes only from an exception, such as
            // a null path.
            File uploadfile = new File(getUploadFilename());
            return uploadfile.length();
        } catch (Exception e) {
            Logger.log(e);
            return -1;
        }
    }

    //上传文件的md5
    String getUploadFileMd5() {
        try {
            File uploadfile = new File(getUploadFilename());
            // For video the hash input is videoInfo.getRealPath() rather than the staged upload
            // file; other types hash the upload file's contents.
            return isVideo() ?
                    AvqUtils.Encode.encodeByMD5(videoInfo.getRealPath()) :
                    AvqUtils.Encode.encodeByMD5(new FileInputStream(uploadfile));
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }
    }

    public boolean isPhotoOriginal() {
        return isPhotoOriginal;
    }

    public boolean isFile() {
        return this.getUploadType() == IUpload.UploadType.file;
    }

    public void setPhotoOriginal(boolean isPhotoOriginal) {
        this.isPhotoOriginal = isPhotoOriginal;
    }

    /**
     * The 160-pixel suffixes belong to the two methods named SmallPic, and the 90-pixel suffixes
     * to the two named PortraitPic.
     */
    String getScaleSmallPicUrl_Portrait(String originalUrl) {
        return getSmallPicUrl(originalUrl, SMALLSUFFIX_SCALE_160_160);
    }

    String getSmallPicUrl_Portrait(String originalUrl) {
        return getSmallPicUrl(originalUrl, SMALLSUFFIX_CENTER_160_160);
    }

    String getScalePortraitPicUrl_Portrait(String originalUrl) {
        return getSmallPicUrl(originalUrl, SMALLSUFFIX_SCALE_90_90);
    }

    String getPortraitPicUrl_Portrait(String originalUrl) {
        return getSmallPicUrl(originalUrl, SMALLSUFFIX_CENTER_90_90);
    }

    // 获取中等比例的小图url
    private String getSmallPicUrl(String originalUrl, String suffix) {
        // Inserts the suffix before the last extension. E.g. "a/b.jpg" gives
        // "a/b_scale_160_160.jpg", while "a.d/b" has its dot before the last slash and gives
        // "a.d/b_scale_160_160".
        if (originalUrl == null) {
            return null;
        }
        String url = null;

        int i = originalUrl.lastIndexOf(".");
        int j = originalUrl.lastIndexOf("/");
        if (i < 0 || (j > 0 && j > i)) {
            // 没有"."，或"."不在最后一段路径中
            url = originalUrl + suffix;
        } else {
            // 有"."，可能是old format，也可能是new format with "."
            String prefix = originalUrl.substring(0, i);
            String surfix = originalUrl.substring(i);
            url = prefix + suffix + surfix;
        }

        return url;
    }

    /**
     * 是否为图片
     */
    public boolean isPhoto() {
        // gif, video, sound, log and file are not photos, so run() skips decoding for them.
        if (getUploadType() == UploadType.chatphoto
                || getUploadType() == UploadType.photo
                || getUploadType() == UploadType.photocenter
                || getUploadType() == UploadType.homebackgroun
                || getUploadType() == UploadType.customSplash) {
            return true;
        }
        return false;
    }

    /**
     * 是否为 Gif
     */
    public boolean isGif() {
        return getUploadType() == UploadType.gif;
    }

    /**
     * 是否为视频
     */
    public boolean isVideo() {
        // A video type without videoInfo is treated as a non-video, so no transcoding is
        // attempted.
        return getUploadType() == UploadType.video && videoInfo != null;
    }

    private void saveErrorStatus() {
        // Connect timeouts and unknown hosts are logged as status -2 instead of the server status.
        // This adds a second record after the one run() already saved.
        if (error instanceof ConnectTimeoutException || error instanceof UnknownHostException) {
            LbHttpServerManager.INSTANCE.saveResourceHttpRequestData(url, -2);
            saveHttpRecord(-2);
        } else {
            LbHttpServerManager.INSTANCE.saveResourceHttpRequestData(url, responseStatus);
            saveHttpRecord(responseStatus);
        }
    }

    private void saveHttpRecord(final int responseStatus) {
            // Zero means run() never reached the request, so there is nothing to time.
            if (requestStartTime == 0L) {
                return;
            }
            // Elapsed time is taken on the calling thread, while domain, DNS and network lookups
            // run later on the logging queue.
            final long requestTimeConsuming = System.currentTimeMillis() - requestStartTime;
            DispatchQueueManager.get().logQueueExecutTask(new Runnable() {

                @Override
                public void run() {
                    String uploadDomain = NetworkUtils.get().getDomain(url);
                    String uploadServer = NetworkUtils.get().getHostAddress(uploadDomain);
                    AbstractHttpUploadHttpRecordProtocol.NetworkType networkType = NetworkUtils.get().getNetworkState();
                    HttpRecordManager.saveHttpRecord(HttpRecord.getHttpRecordInstanceWithMasterDomainType(requestTimeConsuming, responseStatus, HttpType.UPLOAD,
                            getUploadFileLength(), uploadDomain, uploadServer, networkType,NetworkUtils.get().getDnsAddress(),
                            System.currentTimeMillis()));
                }
            });
    }
}
