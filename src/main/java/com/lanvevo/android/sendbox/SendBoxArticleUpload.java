/*
 * Uploads an article or video post through the sendbox. executeNextTask turns each local path into
 * an upload operation, typed as video, gif or photo by its suffix, and probes mp4 files with
 * processOpenVideo to decide whether and how to compress them. The post's fields live in a JSON
 * string from getJson(), which is parsed once into m_jsonMap and read back by typed getters;
 * generateArticleJson and generateVideoJson build that string with the same keys.
 * executeTaskFinalStep picks the article or video step from the stored type, and
 * onJavaBehindResponse turns the server result into a saved status and an error message. The probe
 * writes its results into instance fields that executeNextTask reads straight after it, while the
 * edit state sits in static fields shared by every instance.
 */
package com.lanvevo.android.sendbox;

import android.content.Context;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.MediaBox;
import com.coremedia.iso.boxes.MediaHeaderBox;
import com.coremedia.iso.boxes.MediaInformationBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.googlecode.mp4parser.util.Matrix;
import com.googlecode.mp4parser.util.Path;
import com.lanvevo.R;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.Operation;
import com.lanvevo.android.upload.IUpload;
import com.lanvevo.android.upload.UploadOperationExt;
import com.lanvevo.android.upload.VideoInfo;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCommonResultCode;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.common.datamodel.article.LbDonutArticleContentElement;
import com.ralnebex.inno.lovestar.client.common.datamodel.article.VideoSize;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundCreateArticlePacketData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public final class SendBoxArticleUpload extends SendboxUpload {

	// gif expanded name
    public final static String GIFTAG = "gif";

    /**
     * Matched with endsWith, so it is case-sensitive: "clip.mp4" counts as a video and "clip.MP4"
     * does not.
     */
    public final static String VIDEOTAG = "mp4";
    // article type
    public static final String TYPE = "ARTICLETYPE";
    // article title
    public static final String TITILE = "TITLE";
    // article cover width
    public static final String COVER_WIDTH = "COVER_WIDTH";
    // article cover height
    public static final String COVER_HEIGHT = "COVER_HEIGHT";
    //article text
    public static final String TEXT = "text";
    //article image width
    public static final String IMAGE_WIDTH = "IMAGE_WIDTH";
    //article image height
    public static final String IMAGE_HEIGHT = "IMAGE_HEIGHT";
    //video duration
    public static final String DURATION = "DURATION";

    /**
     * Written only by generateVideoJson and read back as a long by getVideoSize.
     */
    public static final String VIDEOSIZE = "VIDEOSIZE";

    /**
     * Parsed copy of getJson(). It stays null if parsing fails, and getJsonMap then returns a new
     * empty map on each call.
     */
    private Map<String, String> m_jsonMap;

    private HttpInboundCreateArticlePacketData mResponseData;

    /**
     * Constant gate on compression in executeNextTask. The probe result must also show a size
     * change.
     */
    private final boolean NEEDCOMPRESSVIDEO = true;

    /**
     * processOpenVideo writes these and executeNextTask reads them for the same path.
     * rotationValue is written only when the matrix is a 90, 180 or 270 rotation.
     */
    private int rotationValue = 0;
    private int originalWidth = 0;
    private int originalHeight = 0;
    private int resultWidth = 0;
    private int resultHeight = 0;
    private int bitrate = 0;
    /**
     * Holds seconds while the probe runs. It is multiplied by 1000 into milliseconds only when the
     * probe succeeds.
     */
    private float videoDuration = 0;

    /**
     * These fields are static, so a value set through setIsEditAndSend applies to every instance
     * until it is set again.
     */
    private static boolean isEditAndSend = false;

    private static long articleId = 0;

    private static long authorId = 0;

    private static ArticleType lbArticleType = ArticleType.ARTICLE;

    @Override
    public int getType() {
        return TYPE_UPLOAD_ARTICLE;
    }

    public HttpInboundCreateArticlePacketData getResponseData() {
        return mResponseData;
    }

    @Override
    public CancellableFuture executeTaskFinalStep(ISendboxManager manager, List<String> localPaths) {
        if (manager == null) {
            return null;
        }
        // The finished status is published to the manager before the final request is built,
        // whichever step follows.
        setStatus(STATUS_EXECUTEFINISHED);
        manager.notifyUpdate(this);

        CancellableFuture future = null;

        // The stored type is a decimal string, so a missing or non-numeric value makes parseInt
        // throw. Any value other than ARTICLE takes the video step, and the result overwrites the
        // static type that all instances share.
        lbArticleType = ArticleType.Companion.from(Integer.parseInt(getArticleType()));

        if (lbArticleType == ArticleType.ARTICLE) {
            future = executeTaskFinalArticleStep(manager, localPaths);
        } else {
            future = executeTaskFinalVideoStep(manager, localPaths);
        }
        return future;
    }

    private CancellableFuture executeTaskFinalArticleStep(ISendboxManager manager, List<String> localPaths) {
        String title = getTitile();
        // The first path is the cover. It is removed from the caller's list, so localPaths is
        // changed in place for the steps below.
        String coverItemImagePath = null;
        if (localPaths.size() > 0) {
            coverItemImagePath = localPaths.get(0);
            localPaths.remove(0);
        }
        int coverWidth = getCoverImageWidth();
        int coverHeight = getCoverImageHeight();

        ArrayList<String> textList = getItemTextList();
        ArrayList<Integer> widthList = getImageWidthList();
        ArrayList<Integer> heightList = getImageHeightList();
        ArrayList<Integer> durationList = getVideoDurationList();

        ArrayList<LbDonutArticleContentElement> elements = new ArrayList<>();

        // Videos keep their relative order, so the n-th positive duration below is paired with the
        // n-th video.
        List<String> videoPaths = new ArrayList<>();
        //get all video path, store in videoPaths
        for (int index = 0; index < localPaths.size(); index++) {
            if (localPaths.get(index).endsWith(VIDEOTAG)) {
                videoPaths.add(localPaths.get(index));
            }
        }
        //remove all video path, localPaths now only contain image path
        for (int index = localPaths.size() - 1; index >= 0; index--) {
            if (localPaths.get(index).endsWith(VIDEOTAG)) {
                localPaths.remove(index);
            }
        }

        // Each path left after the videos are removed needs one duration. Widths, heights and
        // texts share the same index but are not checked, so a shorter list throws. Example:
        // [img1, thumb1, v1.mp4] gives images [img1, thumb1] and videos [v1.mp4]; durations [0,
        // 12] make img1 an image and pair thumb1 with v1.mp4.
        if (localPaths.size() != durationList.size()) {
            return null;
        }

        for (int index = 0; index < localPaths.size(); index++) {
            LbDonutArticleContentElement lbEle = null;
            LbDonutArticleContentElement.Video video = null;
            LbDonutArticleContentElement.Image image = null;
            // A positive duration marks a video entry and consumes the front of videoPaths. There
            // must be no more positive durations than videos, or get(0) throws.
            if (durationList.get(index) > 0) {
                video = new LbDonutArticleContentElement.Video(localPaths.get(index),
                        videoPaths.get(0),
                        new VideoSize(widthList.get(index), heightList.get(index)),
                        durationList.get(index));
                videoPaths.remove(0);
                lbEle = new LbDonutArticleContentElement(textList.get(index), video);
            } else {
                image = new LbDonutArticleContentElement.Image(localPaths.get(index),
                        new ImageSize(widthList.get(index), heightList.get(index)));
                lbEle = new LbDonutArticleContentElement(textList.get(index), image);
            }
            elements.add(lbEle);
        }

        if (isEditAndSend) {
        }
        return null;
    }

    private CancellableFuture executeTaskFinalVideoStep(ISendboxManager manager, List<String> localPaths) {
        // expects the cover image path and the video path
        if (localPaths.size() != 2) {
            return null;
        }

        // Index 0 is the cover and index 1 the video. The numeric getters parse stored strings and
        // throw if a key is missing.
        String title = getTitile();
        String coverItemImagePath = localPaths.get(0);
        String videoUrl = localPaths.get(1);
        int coverWidth = getCoverImageWidth();
        int coverHeight = getCoverImageHeight();
        int videoDuration = getVideoDuration();
        long videoSize = getVideoSize();
        String videoText = getVideoText();
        getThumbnail();

        if (isEditAndSend) {
        }
        return null;
    }

    @Override
    public void restoreFromSavedRecord(ISendboxManager manager) {

    }

    @Override
    public void onJavaBehindResponse(ISendboxManager manager, HttpInboundPacketData pdu) {
        if (manager == null) {
            return;
        }
        // A result of 0 is success, and the status is saved before the manager is notified. The
        // response is kept only if it is a create-article packet, and its article is then tagged
        // with this upload's UUID.
        if (pdu.getResult() == 0) {
            setStatus(STATUS_SUCCESS);
            setError(null);
            saveStatus();
            if (pdu instanceof HttpInboundCreateArticlePacketData) {
                mResponseData = (HttpInboundCreateArticlePacketData) pdu;
                if (mResponseData.getArticle() != null) {
                    mResponseData.getArticle().setUUID(getUuid());
                }
            }
        } else {
            // Known failure codes map to resource strings. An unknown code appends the number to
            // the generic send-failed text, so 150001 gives that text followed by 150001.
            Context ctx = ContextUtils.getSharedContext();
            switch (pdu.getResult()) {
                case HttpCommonResultCode.NETWORK_ERROR:
                    setError("网络未连接");
                    break;
                case 140003:
                    setError(ctx.getString(R.string.add_treasure_permission));
                    break;
                case 140004:
                    setError(ctx.getString(R.string.send_failed_content));
                    break;
                case 140006:
                    setError(ctx.getString(R.string.send_failed_title));
                    break;
                case 140007:
                    setError(ctx.getString(R.string.send_failed_photo));
                    break;
                case 140024:
                    // The cast assumes a ban result always arrives as a create-article packet; any
                    // other packet type throws ClassCastException here.
                    HttpInboundCreateArticlePacketData ipd = (HttpInboundCreateArticlePacketData) pdu;
                    Long expiredValue_gg = ipd.getBannedExpiredTime();
                    setError(getBannedString(expiredValue_gg));
                    break;
                default:
                    setError(ctx.getString(R.string.send_failed) + pdu.getResult());
                    break;
            }
            setStatus(STATUS_FAILURE);
            saveStatus();
        }
        manager.notifyUpdate(this);
    }

    /**
     * The remaining ban time is the server expiry in milliseconds minus the current clock, passed
     * to the formatter. For example, an expiry of now plus 3 600 000 gives one hour. A null expiry
     * gives the message without the remaining-time suffix.
     */
    private String getBannedString(Long expiredValue_gg) {
        if (expiredValue_gg != null) {
            long timeInterval = expiredValue_gg - System.currentTimeMillis();
            return "您被暂时禁止发帖"
                + "（解禁还需 " + AvqUtils.calendar.getExpiredTime(timeInterval) + ")";
        } else {
            return "您被暂时禁止发帖";
        }
    }

    /**
     * Every argument is stored as a string under its key, and the type is fixed to ARTICLE's
     * number so executeTaskFinalStep takes the article step. TEXT, IMAGE_WIDTH, IMAGE_HEIGHT and
     * DURATION must hold JSON arrays, because their list getters parse them. The cover sizes are
     * plain integers.
     */
    public static String generateArticleJson(String title, String coverWidth, String coverHeight, String text,
                                             String imageWidth, String imageHeight, String duration) {
        return AvqUtils.json.getJson(
                new AvqUtils.json.ValuePair(TITILE, title),
                new AvqUtils.json.ValuePair(COVER_WIDTH, coverWidth),
                new AvqUtils.json.ValuePair(COVER_HEIGHT, coverHeight),
                new AvqUtils.json.ValuePair(TEXT, text),
                new AvqUtils.json.ValuePair(IMAGE_WIDTH, imageWidth),
                new AvqUtils.json.ValuePair(IMAGE_HEIGHT, imageHeight),
                new AvqUtils.json.ValuePair(DURATION, duration),
                new AvqUtils.json.ValuePair(TYPE, String.valueOf(ArticleType.ARTICLE.getValue()))
        );
    }

    /**
     * Unlike the article form, DURATION and VIDEOSIZE are single numbers and TEXT is plain text,
     * read by getVideoDuration, getVideoSize and getVideoText. No image size keys are written.
     */
    public static String generateVideoJson(String title, String coverWidth, String coverHeight, String text,
                                           String duration, String videoSize) {
        return AvqUtils.json.getJson(
                new AvqUtils.json.ValuePair(TITILE, title),
                new AvqUtils.json.ValuePair(COVER_WIDTH, coverWidth),
                new AvqUtils.json.ValuePair(COVER_HEIGHT, coverHeight),
                new AvqUtils.json.ValuePair(TEXT, text),
                new AvqUtils.json.ValuePair(DURATION, duration),
                new AvqUtils.json.ValuePair(TYPE, String.valueOf(ArticleType.VIDEO.getValue())),
                new AvqUtils.json.ValuePair(VIDEOSIZE, videoSize)
        );
    }

    private String getTitile() {
        return getJsonMap().get(TITILE);
    }

    private String getArticleType() {
        return getJsonMap().get(TYPE);
    }

    /**
     * A missing key passes null to parseInt, which throws NumberFormatException, as does a
     * non-integer value.
     */
    private int getCoverImageWidth() {
        return Integer.parseInt(getJsonMap().get(COVER_WIDTH));
    }

    private int getCoverImageHeight() {
        return Integer.parseInt(getJsonMap().get(COVER_HEIGHT));
    }

    /**
     * Unlike the numeric list getters, this one accepts a null parse result. A JSONException is
     * printed and gives an empty list, and a non-string item fails the cast.
     */
    private ArrayList<String> getItemTextList() {
        String textJson = getJsonMap().get(TEXT);
        ArrayList<String> textList = new ArrayList<>();
        try {
            List<Object> list = AvqUtils.json.parseListFromJsonIgnoreEmpty(textJson);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    textList.add((String) list.get(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return textList;
    }

    private String getVideoText() {
        return getJsonMap().get(TEXT);
    }

    /**
     * Each item goes through toString and then parseInt, so 640 and "640" both parse. A
     * JSONException gives an empty list, and the parsed list is not null-checked.
     */
    private ArrayList<Integer> getImageWidthList() {
        String widthListJson = getJsonMap().get(IMAGE_WIDTH);
        ArrayList<Integer> widthList = new ArrayList<>();
        try {
            List<Object> list = AvqUtils.json.parseListFromJson(widthListJson);
            for (int i = 0; i < list.size(); i++) {
                widthList.add(Integer.parseInt(list.get(i).toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return widthList;
    }

    private ArrayList<Integer> getImageHeightList() {
        String heightListJson = getJsonMap().get(IMAGE_HEIGHT);
        ArrayList<Integer> heightList = new ArrayList<>();
        try {
            List<Object> list = AvqUtils.json.parseListFromJson(heightListJson);
            for (int i = 0; i < list.size(); i++) {
                heightList.add(Integer.parseInt(list.get(i).toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return heightList;
    }

    /**
     * A duration of 0 marks an image entry in the article step, and a positive value marks a
     * video.
     */
    private ArrayList<Integer> getVideoDurationList() {
        String videoDuration = getJsonMap().get(DURATION);
        ArrayList<Integer> videoDurationList = new ArrayList<>();
        try {
            List<Object> list = AvqUtils.json.parseListFromJson(videoDuration);
            for (int i = 0; i < list.size(); i++) {
                videoDurationList.add(Integer.parseInt(list.get(i).toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videoDurationList;
    }

    /**
     * Reads the single-number form written by generateVideoJson, not the array form used for
     * articles.
     */
    private Integer getVideoDuration() {
        return Integer.parseInt(getJsonMap().get(DURATION));
    }

    private Long getVideoSize() {
        return Long.parseLong(getJsonMap().get(VIDEOSIZE));
    }

    /**
     * Parses once and caches the result. Any exception is swallowed, so m_jsonMap stays null, the
     * next call retries, and the getters meanwhile see an empty map whose get returns null.
     */
    private Map<String, String> getJsonMap() {
        if (m_jsonMap == null) {
            try {
                m_jsonMap = AvqUtils.json.parseStringMapFromJson(getJson());
            } catch (Exception e) {
            }
        }
        return m_jsonMap == null ? new HashMap<String, String>() : m_jsonMap;
    }

    @Override
    public Operation executeNextTask(ISendboxManager manager, String path) {
        if (manager == null) {
            return null;
        }
        UploadOperationExt operation = new UploadOperationExt();
        operation.setFilePath(path);

        // Compression is chosen only when the probe succeeds and scaling changed both sides. For
        // example, 1920x1080 probes to 960x540, so the file is converted to a temp .mp4 at 960x540
        // with the probed bitrate and rotation.
        if (path.endsWith(VIDEOTAG)) {
            boolean needCompress = false;
            if (processOpenVideo(path)) {
                if (NEEDCOMPRESSVIDEO && resultWidth > 0 && (resultWidth != originalWidth && resultHeight != originalHeight)) {
                    needCompress = true;
                }
            }
            VideoInfo info = new VideoInfo(0);
            info.setRealPath(path);
            info.setOriginalPath(path);
            if (needCompress) {
                info.setConvertWidth(resultWidth);
                info.setConvertHeight(resultHeight);
                info.setRotation(rotationValue);
                info.setWidth(originalWidth);
                info.setHeight(originalHeight);
                info.setBitrate(bitrate);
                info.setCachePath(CacheManager.get().getVideoUniqueTempPath(info) + ".mp4");
                info.setIsCompress(true);
            } else {
                info.setIsCompress(false);
            }
            operation.setFilePath(path);
            operation.setVideoInfo(info);
            operation.setStrongReference(this);
            operation.setPhotoOriginal(false);
            operation.setUploadType(IUpload.UploadType.video);
        } else if (path.endsWith(GIFTAG)) {
            operation.setUploadType(IUpload.UploadType.gif);
        } else {
            operation.setUploadType(IUpload.UploadType.photocenter);
        }
        operation.setCallback(manager);
        operation.setParam(this);
        return operation;
    }
    
    /**
     * Writes the shared static edit state. The type set here is replaced by the stored type the
     * next time executeTaskFinalStep runs.
     */
    public static void setIsEditAndSend(boolean isEditAndSend, long articleId, long authorId, ArticleType lbArticleType) {
        SendBoxArticleUpload.isEditAndSend = isEditAndSend;
        SendBoxArticleUpload.articleId = articleId;
        SendBoxArticleUpload.authorId = authorId;
        SendBoxArticleUpload.lbArticleType = lbArticleType;
    }

    private boolean processOpenVideo(String videoPath) {
        IsoFile isoFile = null;
        try {
            isoFile = new IsoFile(videoPath);
            // Reads the mp4 box tree with mp4parser. A file with no AAC audio sample entry is
            // rejected before any track is examined.
            List<Box> trackBoxes = Path.getPaths(isoFile, "/moov/trak/");
            TrackBox videoTrackBox = null;

            boolean isAac = Path.getPath(isoFile, "/moov/trak/mdia/minf/stbl/stsd/mp4a/") != null;
            if (!isAac) {
                return false;
            }

            // AVC presence matters only at the end, where a non-AVC file is accepted only if
            // scaling changed both dimensions.
            boolean isAvc = Path.getPath(isoFile, "/moov/trak/mdia/minf/stbl/stsd/avc1/") != null;
            for (Box box : trackBoxes) {
                TrackBox trackBox = (TrackBox) box;
                long size = 0;
                // The per-track bitrate is total sample bytes times 8 over the duration in
                // seconds, so 15 000 000 bytes over 60 s gives 2 000 000. A failure is logged and
                // leaves size at 0, and each track overwrites videoDuration.
                try {
                    MediaBox mdia = trackBox.getMediaBox();
                    MediaHeaderBox mediaHeaderBox = mdia.getMediaHeaderBox();
                    MediaInformationBox mediaInformationBox = mdia.getMediaInformationBox();
                    long[] sizes = mediaInformationBox.getSampleTableBox().getSampleSizeBox().getSampleSizes();
                    long sampleSizeSum = 0;
                    for (int a = 0; a < sizes.length; a++) {
                        sampleSizeSum += sizes[a];
                    }
                    videoDuration = (float) mediaHeaderBox.getDuration() / (float) mediaHeaderBox.getTimescale();
                    size = (int) (sampleSizeSum * 8 / videoDuration);
                } catch (Exception e) {
                    Logger.log(e);
                }

                TrackHeaderBox headerBox = trackBox.getTrackHeaderBox();
                // Only a track with nonzero width and height counts as video, and the last such
                // track wins. Its bitrate is rounded down to a multiple of 100 000 and capped at
                // 900 000, so 456 789 becomes 400 000 and 2 000 000 becomes 900 000.
                if (headerBox.getWidth() != 0 && headerBox.getHeight() != 0) {
                    size /= 100000;
                    size *= 100000;
                    if (size > 900000) {
                        size = 900000;
                    }
                    bitrate = (int) size;
                    videoTrackBox = trackBox;
                }
            }
            // no track with a width and height
            if (videoTrackBox == null) {
                return false;
            }
            Matrix matrix = videoTrackBox.getTrackHeaderBox().getMatrix();
            if (matrix.equals(Matrix.ROTATE_90)) {
                rotationValue = 90;
            } else if (matrix.equals(Matrix.ROTATE_180)) {
                rotationValue = 180;
            } else if (matrix.equals(Matrix.ROTATE_270)) {
                rotationValue = 270;
            }

            resultWidth = originalWidth = (int) videoTrackBox.getTrackHeaderBox().getWidth();
            resultHeight = originalHeight = (int) videoTrackBox.getTrackHeaderBox().getHeight();

            // The longer side is scaled to 960 and the other by the same factor, truncated by the
            // int compound assignment; 1920x1080 uses 0.5 and gives 960x540. The bitrate is scaled
            // by at least one half, so 900 000 at scale 0.3 becomes 450 000.
            if (resultWidth > 960 || resultHeight > 960) {
                float scale = resultWidth > resultHeight ? 960.0f / resultWidth : 960.0f / resultHeight;
                resultWidth *= scale;
                resultHeight *= scale;
                if (bitrate != 0) {
                    bitrate *= Math.max(0.5f, scale);
                }
            }

            if (!isAvc && (resultWidth == originalWidth || resultHeight == originalHeight)) {
                return false;
            }
        } catch (Exception e) {
            Logger.log(e);
            return false;
        } catch (Error e) {
            Logger.log(e);
            return false;
        } finally {
            if (isoFile != null) {
                try {
                    isoFile.close();
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }
        videoDuration *= 1000;
        return true;
    }
}
