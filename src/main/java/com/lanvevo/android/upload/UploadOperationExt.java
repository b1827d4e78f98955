/*
 * Uploads one local file to the upload server in sequential byte-range chunks over OkHttp,
 * resuming and retrying as it goes. upload checks the file and takes a session id and a resume
 * offset from static maps keyed by the file's MD5. It then sizes chunks by network type and hands
 * off to doUpload, which calls doOkHttpUpload in a loop; each call posts one range and advances
 * startIndex from the server's reply. HTTP and connection failures retry and can switch the server
 * manager from CDN to the direct network, while forceToRestart and cancelOperation abort the call
 * in flight. The final chunk's body is decoded into MediaResponseData, and a successful upload is
 * copied into the local HTTP cache.
 */
package com.lanvevo.android.upload;

import android.os.Build;

import com.lanvevo.android.async.OkHttpDns;
import com.lanvevo.android.async.encryption.AES;
import com.lanvevo.android.async.encryption.DeferGzipImp;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.NetworkUtils;
import com.lanvevo.android.cache.UploaderLogManager;
import com.lanvevo.android.commons.ProtocolEncrypt;
import com.ralnebex.inno.lovestar.client.common.datamodel.type.HttpRootType;
import com.ralnebex.inno.lovestar.client.common.defer.DeviceUuidGeneratorProxy;
import com.ralnebex.inno.lovestar.client.common.protocol.http.def.AbstractHttpUploadHttpRecordProtocol;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.MediaResponseData;
import com.ralnebex.inno.lovestar.client.common.util.Base64Util;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.network.NetworkStatus;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.agent.manager.LbHttpServerManager;
import com.ralnebex.inno.lovestar.client.javabehind.connection.NetworkMonitor;
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

public class UploadOperationExt extends AbstractUpload {

    /**
     * Only files larger than this 1 MiB get a part length chosen by network type; smaller files
     * keep the current uploadPartLength, which starts at 256 KiB.
     */
    private static final long SPLIT_FILE_SIZE_LIMIT = 1024 * 1024;
    private static final long UPLOAD_PART_LENGTH_BY_WIFI = 512 * 1024;
    private static final long UPLOAD_PART_LENGTH_BY_DATA = 256 * 1024;
    /**
     * One hour in milliseconds; saved progress older than this is ignored and the upload starts
     * again at byte 0.
     */
    private static final long EXPIRE_TIME_PROGRESS = 60 * 60 * 1000;

    /**
     * Shared by all instances and keyed by file MD5, it holds the start offset of the last chunk
     * attempted and when it was attempted, so a later upload of the same content can resume. A
     * null value marks a finished upload.
     */
    private static final Map<String, IUpload.TemporaryProgress> progressMap = new HashMap<String, IUpload.TemporaryProgress>();
    /**
     * Also keyed by file MD5, it holds the random UUID that the X-Session-ID is hashed from, so a
     * repeated upload of the same content keeps its session until cacheFile replaces the UUID
     * after a failure.
     */
    private static final Map<String, String> uuidMap = new HashMap<String, String>();

    private String sessionid;
    /**
     * The call in flight, kept so that cancelOperation and forceToRestart can abort a blocked
     * execute.
     */
    private Call okHttpClientCall;
    private String requestParamsBody;
    private OkHttpClient client;
    private long uploadPartLength = UPLOAD_PART_LENGTH_BY_DATA;
    /**
     * Set by forceToRestart and cleared at the start of each chunk; while it is set,
     * uploadException returns true so the same chunk is sent again.
     */
    private boolean isNeedRestart = false;
    /**
     * Body of the last successful chunk response, parsed into the result once the loop ends; it
     * stays empty if no chunk succeeded.
     */
    private String responseValue = "";
    /**
     * Zero-based offset of the first byte of the next chunk.
     */
    private long startIndex = 0;
    private long fileLength = 0;
    private String fileMd5;
    /**
     * Once true, the HTTP-status failure path stops switching to the direct network and gives up
     * after its next three retries.
     */
    private boolean switchToDirectNetwork = false;

    @Override
    MediaResponseData upload() {
        fileLength = getUploadFileLength();
        if (isVideo()) {
            getVideoInfo().setSendSize(fileLength);
        }
        fileMd5 = getUploadFileMd5();

        // Any missing input fails fast with a generic error before a request is made.
        if (getUploadType() == null || getUploadFilename() == null
                || fileLength <= 0 || fileMd5 == null) {
            error = new Exception("Error");
            return null;
        }
        sessionid = getFileUuid(fileMd5);

        IUpload.TemporaryProgress progress = progressMap.get(fileMd5);
        requestParamsBody = getRequestParamsBody(getGetParams());
        startIndex = 0;
        // Resumes only when progress for this MD5 exists and is under an hour old; a stored offset
        // beyond the file length restarts at 0. Example: a stored 524288 for a 2000000-byte file
        // reports 26% and starts the next chunk at byte 524288.
        if (progress != null && (System.currentTimeMillis() - progress.lastTime) < EXPIRE_TIME_PROGRESS) {
            startIndex = (progress.progress > fileLength) ? 0 : progress.progress;
            SendProgressToHandler((int) ((progress.progress * 100) / fileLength), (int) fileLength);
        }
        reconnectTimes = 0;
        computedSplitSizeByNetwork(fileLength);
        // Each upload starts on the CDN route; retries may later switch to the direct network, and
        // because getUrl is read for every chunk, a switch takes effect on the next request.
        LbHttpServerManager.INSTANCE.switchToCDNNetwork(getUrl());
        return doUpload();
    }

    public MediaResponseData doUpload() {

        // Each pass sends one chunk. The loop ends when doOkHttpUpload returns false (final chunk
        // done or an unrecoverable error) or after cancellation.
        while (doOkHttpUpload() && !isCancelled) {
        }

        // A null result makes cacheFile replace the session UUID for this MD5.
        MediaResponseData mediaResponseData = getResponseData(responseValue);

        cacheFile(mediaResponseData);
        return mediaResponseData;
    }

    private boolean doOkHttpUpload() {
        try {
            this.error = null;
            this.isNeedRestart = false;
            String baseUrl = getUrl();
            long endIndex = getEndIndex(startIndex, this.fileLength);
            // Progress is recorded before sending, so an interrupted chunk is resent from its own
            // start on resume.
            progressMap.put(fileMd5, new IUpload.TemporaryProgress(startIndex, System.currentTimeMillis()));

            String realPath = getRequestUrl(baseUrl);
            writeLog(baseUrl + " startIndex " + startIndex + " X-Content-Range bytes " + startIndex + "-" + endIndex + "/" + fileLength);

            RequestBody requestBody = createProgressRequestBody(startIndex, endIndex);
            Request.Builder builder = addHeaders(this.startIndex, endIndex, sessionid, this.fileLength);
            Request request = builder.url(realPath).post(requestBody).build();

            // The client is built once and reused for every chunk.
            creatOkHttpClient();
            okHttpClientCall = client.newCall(request);
            Response response = okHttpClientCall.execute();

            this.responseStatus = response.code();
            writeLog("responseStatus: " + this.responseStatus);
            // Any status other than 200 or 201 comes here. With reconnectTimes at 0, 1 and 2 the
            // chunk is retried after one second, and a 500 also rewinds to byte 0. On the next
            // failure, if no switch has happened yet, the route moves to the direct network and
            // the counter resets for three more retries. After that, the status becomes the error
            // and the loop ends.
            if (!isUploadCuccess(this.responseStatus)) {
                response.close();
                if (reconnectTimes <= 2) {
                    String logStr = "retry:" + this.responseStatus + "\n" + getResponseHeader(response);
                    UploaderLogManager.get().storeJavaBehindErrorLog(logStr);
                    writeLog(logStr);
                    this.error = null;
                    reconnectTimes++;
                    Thread.sleep(1000);
                    if (this.responseStatus == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        startIndex = 0;
                    }
                    return true;
                } else if (reconnectTimes > 2 && !switchToDirectNetwork) {
                    reconnectTimes = 0;
                    switchToDirectNetwork = true;
                    LbHttpServerManager.INSTANCE.switchToDirectNetwork(HttpRootType.RESOURCE_UPLOAD);
                    return true;
                } else {
                    String logStr = "retry:" + this.responseStatus + "\n" + getResponseHeader(response);
                    UploaderLogManager.get().storeJavaBehindErrorLog(logStr);
                    writeLog(logStr);
                    this.error = new Exception("HTTP:" + this.responseStatus);
                    return false;
                }
            }
            // A successful chunk restores the full retry budget.
            reconnectTimes = 0;
            responseValue = response.body().string();

            // The last chunk ends at fileLength - 1; its success clears the saved progress so no
            // later upload resumes it.
            if (endIndex >= (this.fileLength - 1)) {
                progressMap.put(fileMd5, null);
                SendProgressToHandler(100, uploadTotalSize);
                return false;
            } else {
                // Otherwise a "start-end/total" reply sets the next offset to end + 1, and any
                // other body falls back to the byte after this chunk. Example: "0-524287/2000000"
                // gives startIndex 524288.
                ProgressResponse progressResponse = new ProgressResponse();
                progressResponse.setResponse(responseValue);
                if (progressResponse.received >= 0) {
                    startIndex = progressResponse.received + 1;
                } else {
                    startIndex = endIndex + 1;
                }
                return true;
            }
        } catch (Exception e) {
            // Transport failures come here, including the failure of a call cancelled by
            // forceToRestart or cancelOperation and an interrupted retry sleep.
            return uploadException(e);
        }
    }

    /**
     * 20-second connect, write and read timeouts, with host names resolved through OkHttpDns.
     */
    public void creatOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .dns(OkHttpDns.getInstance())
                    .build();
        }
    }

    /**
     * With no result, a fresh UUID replaces the stored one, so the next upload of this MD5 gets a
     * new X-Session-ID. With a media URL, the local file is copied to the cache path for that URL
     * so later loads of it can be served locally, and a video's thumbnail is cached under the same
     * URL with ".mp4" replaced by ".jpg".
     */
    public void cacheFile(MediaResponseData data){
        if (data==null) {
            String uuid = UUID.randomUUID().toString();
            CacheManager.get().writeCustomLog(fileMd5 + "\nuuid:" + uuid, "uploadmd5");
            uuidMap.put(fileMd5, uuid);
        }
        if (data != null && !Strings.isNullOrEmpty(data.getMediaUrl())) {

            String cachePath = CacheManager.get().getHttpCachPath(CoreUtil.addResourcePrefix(data.getMediaUrl()), uploadType == IUpload.UploadType.file);
            AvqUtils.file.copyFile(getFilePath(), cachePath);
            if (isVideo()) {
                String thumbPath = CacheManager.get().getHttpCachPath(CoreUtil.addResourcePrefix(data.getMediaUrl().replace(".mp4", ".jpg")), false);
                AvqUtils.file.copyFile(getVideoInfo().getThumb(), thumbPath);
            }
            // For non-file uploads, a temporary upload copy whose name ends in "_up" is deleted
            // after success.
            if (!isFile() && getUploadFilename().endsWith("_up")) {
                AvqUtils.file.deleteFile(getUploadFilename());
            }
        }
    }

    /**
     * Returns whether the loop should try again. It logs the error and waits one second only while
     * the device reports a network, so an offline failure returns at once.
     */
    public boolean uploadException(Exception e){
        try {
            writeLog("error: " + AvqUtils.string.getThrowableDescription(e));
            curNetworkType = NetworkMonitor.INSTANCE.getCurrentNetworkStatus();
            if (curNetworkType != NetworkStatus.NOT_CONNECTED) {
                Thread.sleep(1000);
            }
        } catch (Exception e2) {
            writeLog("sleepError: " + AvqUtils.string.getThrowableDescription(e2));
        }
        // A forced restart resends the same chunk without spending a retry.
        if (isNeedRestart) {
            return true;
        }
        // Connection, SSL or TLS failures while the device is connected switch to the direct
        // network and retry, counted against the same three retries as HTTP failures.
        if (isSwitchToCdnRequest(e) && reconnectTimes <= 2) {
            LbHttpServerManager.INSTANCE.switchToDirectNetwork(HttpRootType.RESOURCE_UPLOAD);
            switchToDirectNetwork = true;
            reconnectTimes++;
            return true;
        }
        // An exception with no message is wrapped so the error text still carries its class name.
        if (e.getMessage() == null) {
            this.error = new Exception(e.toString());
        } else {
            this.error = e;
        }
        return false;
    }

    /**
     * Example: a 3 MiB file on WIFI is sent in 512 KiB parts, and on any other network type in 256
     * KiB parts.
     */
    private void computedSplitSizeByNetwork(long fileLength) {
        if (fileLength > SPLIT_FILE_SIZE_LIMIT) {
            AbstractHttpUploadHttpRecordProtocol.NetworkType type = NetworkUtils.get().getNetworkState();
            switch (type) {
                case WIFI:
                    uploadPartLength = UPLOAD_PART_LENGTH_BY_WIFI;
                    break;
                default:
                    uploadPartLength = UPLOAD_PART_LENGTH_BY_DATA;
                    break;
            }
        }
    }

    @Override
    public void cancelOperation() {
        // The flag is set first so doUpload's loop stops after the aborted call returns.
        isCancelled = true;
        if (okHttpClientCall != null) {
            try {
                okHttpClientCall.cancel();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        // Interrupting m_currentThread also ends a pending retry sleep, which reaches
        // uploadException as an exception.
        if (m_currentThread != null) {
            m_currentThread.interrupt();
        }
        // An earlier error is kept rather than replaced by the cancel message.
        if (error == null) {
            error = new Exception("上传取消");
        }
        AvqUtils.handler.send_message(handler_2, null, WHAT_CANCEL);
    }

    @Override
    void forceToRestart() {
        // The flag must be set before cancelling, so the resulting exception is treated as a
        // restart and not as a failure.
        isNeedRestart = true;
        if (okHttpClientCall != null) {
            try {
                okHttpClientCall.cancel();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    /**
     * Returns the inclusive index of the last byte of the chunk. Example: with a part length of
     * 262144, fileLength 262145 and start 0, the minimum is 262143, which equals fileLength - 2,
     * so the end becomes 262142 and the final request carries bytes 262143-262144.
     */
    private long getEndIndex(long startIndex, long fileLength) {
        long requestEnd = Math.min((startIndex + uploadPartLength - 1), (fileLength - 1));
        // avoid leaving a single-byte final part
        if (requestEnd == (fileLength - 2) && startIndex < requestEnd) {
            requestEnd = fileLength - 3;
        }
        return requestEnd;
    }

    public RequestBody createProgressRequestBody(long startIndex, long endIndex) {

        // getOutputLength adds nothing to the range, so the declared length equals the chunk size;
        // for 0-262143 it is 262144.
        final long outLength = getOutputLength(endIndex - startIndex + 1);
        final MediaType mediaType = MediaType.parse("application/octet-stream");

        return new RequestBody() {

            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return outLength;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Each write reopens the file and seeks to startIndex, so the body can be written
                // again from the start.
                FileInputStream fileInputStream = null;
                try {
                    File uploadFile = new File(getUploadFilename());
                    uploadTotalSize = uploadFile.length();
                    fileInputStream = new FileInputStream(uploadFile);
                    int len = 0;

                    byte[] buf = new byte[2048];
                    // skip returns the bytes actually skipped, so later positions are counted from
                    // where the stream really is.
                    long startReadIndex = fileInputStream.skip(startIndex);
                    while ((len = fileInputStream.read(buf)) > 0) {
                        int sendInt = len;
                        // Trims the last buffer so nothing past endIndex is sent. Example: with
                        // end 262142 and startReadIndex 260096, a 2048-byte read sends only 2047
                        // bytes.
                        if (startReadIndex + len > endIndex + 1) {
                            sendInt = (int) (endIndex - startReadIndex + 1);
                        }
                        if (sendInt <= 0) {
                            break;
                        }
                        sink.write(buf, 0, sendInt);
                        startReadIndex += sendInt;
                        // Progress is a percentage of the whole file, not of the chunk.
                        int progress = (int) (100 * startReadIndex / uploadTotalSize);
                        SendProgressToHandler(progress, (int) startReadIndex);
                        if (startReadIndex > endIndex) {
                            break;
                        }
                    }
                    fileInputStream.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Other exceptions are wrapped as IOException so the request fails and the
                    // failure reaches uploadException.
                    if (e instanceof IOException) {
                        throw (IOException) e;
                    }
                    throw new IOException(e);
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        };
    }

    /**
     * Every chunk carries the device model, the OS release, the upload kind as the attachment
     * filename and the session id shared by all of this upload's chunks.
     */
    private Request.Builder addHeaders(long startIndex, long endIndex, String sessionid, long length) {
        Request.Builder builder = new Request.Builder()
                .addHeader("phoneModel", Build.MODEL)
                .addHeader("systemVersion", Build.VERSION.RELEASE)
                .addHeader("Charset", "UTF-8")
                .addHeader("Content-Disposition", "attachment; name=\"payload\"; filename=\""
                        + getUploadTypeString() + "\"")
                .addHeader("Content-Type", "application/octet-stream")
                .addHeader("X-Session-ID", sessionid);
        // Adds "bytes start-end/total" only for files longer than one byte, e.g. "bytes
        // 0-262143/600000".
        if (length > 1) {
            builder.addHeader("X-Content-Range", "bytes " + startIndex + "-" + endIndex + "/" + length);
        }
        return builder;
    }

    /**
     * Qualifies exceptions whose simple class names contain ssl, host, tls or https, such as
     * UnknownHostException or SSLHandshakeException, but only while the shared context reports a
     * connection.
     */
    private boolean isSwitchToCdnRequest(final Exception e) {
        String fileName = e.getClass().getSimpleName().toLowerCase();
        return AvqUtils.context.isConnected(ContextUtils.getSharedContext())
                && (fileName.contains("ssl") || fileName.contains("host") || fileName.contains("tls") || fileName.contains("https"));
    }

    /**
     * Builds "name : value" lines for the retry logs, and also prints each header to standard
     * output.
     */
    private String getResponseHeader(Response response) {
        if (response == null) {
            return null;
        }
        StringBuilder sBuilder = new StringBuilder();
        Headers responseHeaders = response.headers();
        for (int i = 0, size = responseHeaders.size(); i < size; i++) {
            System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
            sBuilder.append(responseHeaders.name(i));
            sBuilder.append(" : ");
            sBuilder.append(responseHeaders.value(i));
            sBuilder.append("\n");
        }
        return sBuilder.toString();
    }

    /**
     * Turns the stored body into a result, or into null with error set. When
     * ProtocolEncrypt.ENABLE is on, the body is Base64-decoded, AES-decrypted with the HTTP key
     * and decompressed before parsing, and any failure in those steps yields "decrypt error".
     */
    private MediaResponseData getResponseData(String responseValue) {
        String value = responseValue;
        if (ProtocolEncrypt.ENABLE) {
            try {
                AES aes = new AES(AES.getSecretKey(ProtocolEncrypt.get().getHttpEncryptKey()));
                byte[] bytes = Base64Util.INSTANCE.base64Decrypt(value);
                byte[] decodeBytes = aes.decrypt(bytes, 0, bytes.length);
                value = new DeferGzipImp().decompress(decodeBytes);
            } catch (Exception e) {
                error = new Exception("decrypt error");
                return null;
            }
        }
        writeLog("response data: " + value);
        if (value == null) {
            error = new Exception("网络超时");
            return null;
        }
        Map<Object, Object> map = null;
        try {
            map = AvqUtils.json.parseMapFromJson(value);
        } catch (final Exception ex) {
            Logger.log(ex);
        }
        if (map == null) {
            error = new Exception("parse error:" + value);
            return null;
        }
        // Success requires "r" to parse to 0 and "data" to be a JSON object; url, bpp and icon
        // fill the result, and any other shape sets an error and returns null.
        String r = (String) map.get("r");
        int resultnum = AvqUtils.string.getInteger(r);
        if (resultnum == 0) {
            final Object dataMap = map.get("data");
            if (dataMap instanceof Map) {
                MediaResponseData resultdata = new MediaResponseData();
                // 上传成功
                String url = (String) ((Map<String, Object>) dataMap).get("url");
                String bpp = (String) ((Map<String, Object>) dataMap).get("bpp");
                String icon = (String) ((Map<String, Object>) dataMap).get("icon");

                resultdata.setResult(0);
                resultdata.setMediaUrl(url);
                resultdata.setImagePreviewPhoto(bpp);
                resultdata.setMediaIcon(icon);
                return resultdata;
            } else {
                error = new Exception("解析错误");
                return null;
            }
        } else {
            error = new Exception("上传文件失败:" + resultnum);
            return null;
        }
    }

    static class ProgressResponse {
        static final String KEY_STATUS = "status";
        static final String KEY_STATE = "state";
        static final String KEY_RECEIVED = "received";
        static final String KEY_TOTALSIZE = "size";

        long received;
        long totalSize;
        String status;
        IUpload.ProgressState state;

        /**
         * Accepts only a body made up entirely of digits-dash-digits-slash-digits, such as
         * "0-524287/2000000", and takes the middle number as the last byte received. A null body
         * or any other text gives -1, which makes the caller move past the chunk it sent.
         */
        void setResponse(String response) {
            if (response == null) {
                received = -1;
            } else {
                Pattern pattern = Pattern.compile("[0-9]*-[0-9]*/[0-9]*");
                Matcher matcher = pattern.matcher(response);
                if (matcher.matches()) {
                    int start = response.indexOf("-");
                    int end = response.indexOf("/");
                    if (start >= 0 && end >= 0) {
                        received = AvqUtils.string.getLong(response.substring(start + 1, end));
                    } else {
                        received = -1;
                    }
                } else {
                    received = -1;
                }
            }
        }

        /**
         * Reads received and size as longs defaulting to 0, takes status as given and maps state
         * strings to ProgressState. An unknown state leaves state unchanged, and a parse failure
         * leaves every field unchanged.
         */
        void setJson(String json) {

            Map<String, String> map = null;
            try {
                map = AvqUtils.json.parseStringMapFromJson(json);
            } catch (final Exception ex) {
                Logger.log(ex);
            }
            if (map != null) {
                received = AvqUtils.string.getLong(map.get(KEY_RECEIVED), 0L);
                totalSize = AvqUtils.string.getLong(map.get(KEY_TOTALSIZE), 0L);
                status = map.get(KEY_STATUS);
                String stateStr = map.get(KEY_STATE);
                if ("starting".equals(stateStr)) {
                    state = IUpload.ProgressState.starting;
                } else if ("uploading".equals(stateStr)) {
                    state = IUpload.ProgressState.uploading;
                } else if ("done".equals(stateStr)) {
                    state = IUpload.ProgressState.done;
                } else if ("error".equals(stateStr)) {
                    state = IUpload.ProgressState.error;
                }
            }
        }

    }

    /**
     * Nothing is written to the stream, so baos.size() is 0 and the result equals the length
     * passed in.
     */
    private long getOutputLength(long fileLength) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            error = e;
            Logger.log(e);
        }
        return baos.size() + fileLength;
    }

    /**
     * The query string is appended only when both it and the URL are non-empty.
     */
    private String getRequestUrl(String url) {
        if (Strings.isNullOrEmpty(requestParamsBody)
                || Strings.isNullOrEmpty(url)) {
            return url;
        } else {
            return url + "?" + requestParamsBody;
        }
    }

    /**
     * Joins key=value pairs with "&", URL-encoding each value as UTF-8; the order follows HashMap
     * iteration, and an empty map yields "".
     */
    private String getRequestParamsBody(Map<String, String> params) {
        String body = "";
        int i = 0;
        Iterator iter = params.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            if (i == 0) {
                try {
                    body = key + "=" + URLEncoder.encode(String.valueOf(params.get(key)), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    body += "&" + key + "=" + URLEncoder.encode(String.valueOf(params.get(key)), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            i++;
        }
        if (body.length() == 0) {
            return "";
        }
        return body;
    }

    /**
     * Builds the plain query parameters: uid when positive, devuuid, a millisecond time, and a
     * "data" parameter. "data" is a JSON map of the token, the original flag, the file name, the
     * app version and the scaling mode, AES-encrypted and then Base64-encoded. An exception stops
     * the filling and returns what was added so far.
     */
    private Map<String, String> getGetParams() {
        Map<String, String> getParams = new HashMap<String, String>();
        Map<String, String> dataParams = new HashMap<String, String>();
        try {
            long uid = Me.get().getUserId();
            if (uid > 0) {
                getParams.put("uid", String.valueOf(uid));
            }
            String uuid = DeviceUuidGeneratorProxy.get().getDeviceUuid();
            getParams.put("devuuid", uuid);

            String t = LbClientSettings.get().getToken();
            if (!Strings.isNullOrEmpty(t)) {
                dataParams.put("atk", t);
            }
            if (isPhotoOriginal()) {
                dataParams.put("origin", "1");
            }
            if (isFile()) {
                dataParams.put("fn", fileName);
            }
            String ver = AvqUtils.context.getVersionName(ContextUtils.getSharedContext());
            dataParams.put("ver", ver);
            // This "fn" replaces any value put for file uploads just above.
            String fn = AvqUtils.file.getFilename(getUploadFilename());
            dataParams.put("fn", fn);

            // chatphoto and gif request geometric scaling; every other type, named here or not,
            // gets default_and_scale.
            switch (getUploadType()) {
                case photocenter:
                case homebackgroun:
                case customSplash:
                    dataParams.put("pttp", "default_and_scale");
                    break;
                case chatphoto:
                case gif:
                    //等比例缩放
                    dataParams.put("pttp", "geometric_scaling");
                    break;
                default:
                    dataParams.put("pttp", "default_and_scale");
                    break;
            }

            String dataStr = AvqUtils.json.toStringFromStringMap(dataParams);
            AES aes = new AES(AES.getSecretKey(ProtocolEncrypt.get().getHttpEncryptKey()));
            byte[] value = aes.encrypt(dataStr);
            getParams.put("data", ProtocolEncrypt.get().base64Encode(value));

            getParams.put("time", String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            Logger.log("The error is set params for upload file.");
        }
        return getParams;
    }

    /**
     * Read for each chunk, so a CDN or direct-network switch by the server manager applies to the
     * next request.
     */
    @Override
    public String getUrl() {
        return LbHttpServerManager.INSTANCE.getUploadURL();
    }

    /**
     * Gives the Content-Disposition filename: all image kinds become "photo", file becomes
     * "normal", and unlisted types give null.
     */
    private String getUploadTypeString() {
        String result = null;
        switch (getUploadType()) {
            case chatphoto:
            case gif:
            case photo:
            case photocenter:
            case homebackgroun:
            case customSplash:
                result = "photo";
                break;
            case sound:
                result = "sound";
                break;
            case video:
                result = "video";
                break;
            case log:
                result = "log";
                break;
            case file:
                result = "normal";
                break;
            default:
                result = null;
        }
        return result;
    }

    /**
     * Returns the MD5 of a random UUID plus the file path. The UUID is stored per file MD5, so
     * repeated uploads of the same content from the same path share a session id; a null md5
     * yields null.
     */
    private String getFileUuid(String md5) {
        String result = null;
        if (md5 != null) {
            String uuid = uuidMap.get(md5);
            if (uuid != null) {
                result = AvqUtils.Encode.encodeByMD5(uuid + getFilePath());
            } else {
                uuid = UUID.randomUUID().toString();
                uuidMap.put(md5, uuid);
                result = AvqUtils.Encode.encodeByMD5(uuid + getFilePath());
            }
        }
        return result;
    }

    /**
     * Only 200 and 201 count as success; any other code, including other 2xx codes, takes the
     * retry path.
     */
    private boolean isUploadCuccess(int rcode) {
        return rcode == HttpURLConnection.HTTP_OK || rcode == HttpURLConnection.HTTP_CREATED;
    }

}
