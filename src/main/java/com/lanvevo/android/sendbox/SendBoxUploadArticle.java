/*
 * Turns a queued article draft into an upload-then-publish job. The sendbox manager asks
 * executeNextTask for one upload operation per source file; for mp4 files, processOpenVideo first
 * probes the file and fills this instance's video fields, which executeNextTask copies into a
 * VideoInfo that controls optional compression. When every file is uploaded, executeTaskFinalStep
 * parses the saved JSON draft, replaces local files with the returned URLs according to the
 * article type, and sends a create or edit request; onJavaBehindResponse then records the server
 * result. The static edit flag and ids, set through setIsEditAndSend, choose between create and
 * edit, and every instance shares them.
 */
package com.lanvevo.android.sendbox;

import android.content.Context;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.MediaBox;
import com.coremedia.iso.boxes.MediaHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.google.common.collect.ImmutableList;
import com.googlecode.mp4parser.util.Matrix;
import com.googlecode.mp4parser.util.Path;
import com.lanvevo.R;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.Operation;
import com.lanvevo.android.sendbox.databuilder.SendBoxArticleDataBuilder;
import com.lanvevo.android.upload.IUpload;
import com.lanvevo.android.upload.UploadOperationExt;
import com.lanvevo.android.upload.VideoInfo;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundCreateArticlePacketData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundCreateCommonArticleData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundCreateMixImageArticleData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundCreateVideoArticleData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditCommonArticlePacketData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditMixImageArticlePacketData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditVideoArticlePacketData;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCommonResultCode;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.common.datamodel.article.ImageMixArticleContentElement;
import com.ralnebex.inno.lovestar.client.common.datamodel.article.LbDonutArticleContentElement;
import com.ralnebex.inno.lovestar.client.common.datamodel.article.VideoArticleContentElement;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;
import com.ralnebex.inno.lovestar.client.javabehind.facade.ArticleFacade;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundCreateArticlePacketData;

import java.util.ArrayList;
import java.util.List;

public class SendBoxUploadArticle extends SendboxUpload {


    /**
     * Draft that executeTaskFinalStep parses from the stored JSON; each per-type step casts it to
     * the concrete create type that matches its article type.
     */
    private HttpOutboundCreateArticlePacketData data;
    //编辑
    private static boolean isEditAndSend=false;
    /**
     * Used only when building edit requests, and never reset after use.
     */
    private static long articleId=0;
    private static long authorId=0;


    /*******************下面是视频处理相关代码***********************/
    private final boolean NEEDCOMPRESSVIDEO = true;
    /**
     * Written by processOpenVideo and read by executeNextTask on the same instance; a probe that
     * returns early leaves values from an earlier probe in place.
     */
    private int rotationValue = 0;
    private int originalWidth = 0;
    private int originalHeight = 0;
    private int resultWidth = 0;
    private int resultHeight = 0;
    private int bitrate = 0;
    /**
     * Holds seconds while tracks are scanned, and becomes milliseconds only when processOpenVideo
     * succeeds.
     */
    private float videoDuration = 0;
    /**
     * Matched with endsWith against the raw path, so any path ending in these letters counts, e.g.
     * clip.mp4.
     */
    public static final String VIDEOTAG = "mp4";
    public static final String GIFTAG = "gif";

    @Override
    public int getType() {
        return TYPE_UPLOAD_ARTICLE;
    }

    @Override
    public void restoreFromSavedRecord(ISendboxManager manager) {

    }

    /**
     * Builds the upload operation for one source file, with the manager as callback and this
     * record as parameter. Paths ending in mp4 become video uploads carrying a VideoInfo, paths
     * ending in gif become gif uploads, and all others use the photocenter type. A null manager
     * yields null, so no upload is queued.
     */
    @Override
    public Operation executeNextTask(ISendboxManager manager, String sourcePath) {
        if (manager == null) {
            return null;
        }
        UploadOperationExt upload = new UploadOperationExt();
        upload.setFilePath(sourcePath);
        if (sourcePath.endsWith(VIDEOTAG)) {

            // Compression is chosen only when the probe succeeds and both target dimensions differ
            // from the source; e.g. 1920x1080 scaled to 960x540 converts, while 800x600 keeps its
            // size and is uploaded unconverted.
            boolean needConvert = NEEDCOMPRESSVIDEO &&
                    processOpenVideo(sourcePath)
                    && resultWidth > 0 && resultWidth != originalWidth && resultHeight != originalHeight;
            VideoInfo videoInfo = new VideoInfo(0);

            videoInfo.setRealPath(sourcePath);
            videoInfo.setOriginalPath(sourcePath);

            if (needConvert) {
                videoInfo.setConvertWidth(resultWidth);
                videoInfo.setConvertHeight(resultHeight);
                videoInfo.setRotation(rotationValue);
                videoInfo.setWidth(originalWidth);
                videoInfo.setHeight(originalHeight);
                videoInfo.setBitrate(bitrate);
                // The compressed output goes to a unique temp path derived from this VideoInfo,
                // with .mp4 appended here.
                videoInfo.setCachePath(CacheManager.get().getVideoUniqueTempPath(videoInfo) + ".mp4");
                videoInfo.setIsCompress(true);
            } else {
                videoInfo.setIsCompress(false);
            }

            upload.setFilePath(sourcePath);
            upload.setVideoInfo(videoInfo);
            upload.setStrongReference(this);
            upload.setPhotoOriginal(false);
            upload.setUploadType(IUpload.UploadType.video);
        } else if (sourcePath.endsWith(GIFTAG)) {
            upload.setUploadType(IUpload.UploadType.gif);
        } else {
            upload.setUploadType(IUpload.UploadType.photocenter);
        }
        upload.setCallback(manager);
        upload.setParam(this);
        return upload;
    }

    /**
     * Runs after all files are uploaded. It marks the record finished and notifies the manager
     * first, then parses the stored draft and dispatches VIDEO and MIX_IMAGE to their own steps
     * and every other type to the common step. It returns null and sends nothing when the manager
     * is null, when the draft does not parse, or when a step throws any exception.
     */
    @Override
    public CancellableFuture executeTaskFinalStep(ISendboxManager manager, List<String> outUrlList) {
        if (manager == null) {
            return null;
        }
        setStatus(STATUS_EXECUTEFINISHED);
        manager.notifyUpdate(this);
        data=parserData();
        if(data==null){
            return null;
        }
        try {
            switch (data.getArticleType()) {
                case VIDEO:
                    return executeTaskFinalVideoStep(manager, outUrlList);
                case MIX_IMAGE:
                    return executeTaskFinalMixImageStep(manager, outUrlList);
                default:
                    return executeTaskFinalArticleStep(manager,outUrlList);
            }
        } catch (Exception e) {
            return null;
        }
    }

    // common article, rebuild content elements with the uploaded urls
    private CancellableFuture executeTaskFinalArticleStep(ISendboxManager manager, List<String> outerUrlList) {
        // The URL list is split in place, so the caller's list changes: video URLs are copied into
        // videoList and removed, then the first remaining URL is taken as the cover. Element i
        // reads the URL at index i of what is left, whatever its kind; image elements keep their
        // old size, and text-only elements carry only their text.
        HttpOutboundCreateCommonArticleData commonData=(HttpOutboundCreateCommonArticleData)data;
        ImmutableList.Builder<LbDonutArticleContentElement> newBuilder = new ImmutableList.Builder<>();

        List<String> videoList=new ArrayList<>();
        for(int i=0;i<outerUrlList.size();i++){
            if(outerUrlList.get(i).endsWith(VIDEOTAG)){
                videoList.add(outerUrlList.get(i));
            }
        }

        // Walks backwards so that removing an entry does not shift the indices still to be
        // visited.
        for(int i=outerUrlList.size()-1;i>0;i--){
            String outerUrl=outerUrlList.get(i);
            if(outerUrl.endsWith(VIDEOTAG)){
                outerUrlList.remove(i);
            }
        }

        String title=data.getTitle();
        String outerUrl="";
        // With no URLs left, the cover stays the empty string.
        if(outerUrlList.size()>0){
            outerUrl=outerUrlList.get(0);
            outerUrlList.remove(0);
        }

        if(commonData.getContentList()!=null){
            for (int i=0;i<commonData.getContentList().size();i++) {
                LbDonutArticleContentElement oldElementItem=commonData.getContentList().get(i);
                if(oldElementItem.getVideo().isPresent()){
                    LbDonutArticleContentElement.Video videoOld=oldElementItem.getVideo().get();
                    // Keeps the old size and duration; the first URL comes from the remaining list
                    // at the element's index and the second from the head of videoList, which is
                    // then dropped so the next video takes the next one.
                    LbDonutArticleContentElement.Video video=new LbDonutArticleContentElement.Video(outerUrlList.get(i),videoList.get(0),videoOld.getSize(),videoOld.getDuration());
                    newBuilder.add(new LbDonutArticleContentElement(oldElementItem.getText().orNull(),video));
                    videoList.remove(0);
                }else if(oldElementItem.getImage().isPresent()){
                    LbDonutArticleContentElement.Image imageOld=oldElementItem.getImage().get();
                    LbDonutArticleContentElement.Image image=new LbDonutArticleContentElement.Image(outerUrlList.get(i),imageOld.getSize());
                    newBuilder.add(new LbDonutArticleContentElement(oldElementItem.getText().orNull(),image));
                }else {
                    newBuilder.add(new LbDonutArticleContentElement(oldElementItem.getText().orNull()));
                }
            }
        }

        // Edit mode sends the rebuilt content with the stored article and author ids and clears
        // the flag; otherwise a create request with the same fields is sent.
        if(isEditAndSend){
            HttpOutboundEditCommonArticlePacketData editData=SendBoxArticleDataBuilder.buildEditCommon(
                    articleId,
                    authorId,
                    title,
                    outerUrl,
                    data.getTitlePhotoImageSize(),
                    data.getCategoryId(),
                    newBuilder.build()
            );
            isEditAndSend=false;
            return ArticleFacade.INSTANCE.sendEditCommonArticleRequest(editData,manager);
        }else {
            HttpOutboundCreateCommonArticleData sendData=SendBoxArticleDataBuilder.buildCommon(
                    title,
                    outerUrl,
                    data.getTitlePhotoImageSize(),
                    data.getCategoryId(),
                    newBuilder.build()
            );
            return ArticleFacade.INSTANCE.sendCreateCommonArticleRequest(sendData,manager);
        }
    }

    // video article, just post json with url
    private CancellableFuture executeTaskFinalVideoStep(ISendboxManager manager, List<String> outerUrlList) {

        // Expects exactly two URLs, cover image first and video second, plus at least one video
        // element; otherwise it returns null without sending.
        HttpOutboundCreateVideoArticleData videoData=(HttpOutboundCreateVideoArticleData)data;
        //1.check params
        if(outerUrlList.size()!=2)return null;
        if(videoData.getVideoContents().isEmpty())return null;
        VideoArticleContentElement videoElement=videoData.getVideoContents().get(0);
        String outUrl0=outerUrlList.get(0);//图
        String outUrl1=outerUrlList.get(1);//视频

        //2.getParams
        String title=data.getTitle();
        // Only the first video element is sent, with its URL replaced by the uploaded one and its
        // duration, description and size kept.
        VideoArticleContentElement modifyVideoElement = new VideoArticleContentElement(outUrl1,videoElement.getDuration(),videoElement.getDescription(),videoElement.getSize());

        //3.send
        if(isEditAndSend){
            HttpOutboundEditVideoArticlePacketData videoPacketData=SendBoxArticleDataBuilder.buildEditVideo(
                    articleId,
                    authorId,
                    title,
                    outUrl0,
                    data.getTitlePhotoImageSize(),
                    data.getCategoryId(),
                    ImmutableList.of(modifyVideoElement)
            );
            isEditAndSend=false;
            return ArticleFacade.INSTANCE.sendEditVideoArticleRequest(videoPacketData, manager);
        }else {
            HttpOutboundCreateVideoArticleData createVideoData=SendBoxArticleDataBuilder.buildVideo(
                    title,
                    outUrl0,
                    data.getTitlePhotoImageSize(),
                    data.getCategoryId(),
                    ImmutableList.of(modifyVideoElement)
            );

            return ArticleFacade.INSTANCE.sendCreateVideoArticleRequest(createVideoData, manager);
        }
    }

    /**
     * Needs at least two URLs; the first is removed from the caller's list and becomes the cover,
     * and each remaining URL i becomes an image that reuses the size of mix-image entry i. E.g.
     * [c, a, b] yields cover c, with images a and b sized like entries 0 and 1. The description
     * carries over unchanged.
     */
    private CancellableFuture executeTaskFinalMixImageStep(ISendboxManager manager, List<String> outerUrlList) {
        HttpOutboundCreateMixImageArticleData mixImageData=(HttpOutboundCreateMixImageArticleData)data;
        if(outerUrlList.size()<2)return null;
        String url0=outerUrlList.get(0);
        outerUrlList.remove(0);


        //2.getParams
        String title=data.getTitle();
        ImmutableList.Builder<ImageMixArticleContentElement> mixImageBuilder = new ImmutableList.Builder<>();
        for (int i=0;i<outerUrlList.size();i++) {

            ImageSize size=mixImageData.getMixImageContent().get(i).getImage().getSize();
            ImageMixArticleContentElement contentElement =
                    new ImageMixArticleContentElement(new LbDonutArticleContentElement.Image(outerUrlList.get(i),size));
            mixImageBuilder.add(contentElement);
        }

        //3.send
        if(isEditAndSend){
            HttpOutboundEditMixImageArticlePacketData editMixImageData=SendBoxArticleDataBuilder.buildEditMixImage(
                    articleId,
                    authorId,
                    title,
                    url0,
                    data.getTitlePhotoImageSize(),
                    data.getCategoryId(),
                    mixImageBuilder.build(),
                    mixImageData.getDescription()
            );
            isEditAndSend=false;
            return ArticleFacade.INSTANCE.sendEditMixImageArticleRequest(editMixImageData,manager);
        }else {
            HttpOutboundCreateMixImageArticleData createMixImageData=SendBoxArticleDataBuilder.buildMixImage(
                    title,
                    url0,
                    data.getTitlePhotoImageSize(),
                    data.getCategoryId(),
                    mixImageBuilder.build(),
                    mixImageData.getDescription()
            );
            return ArticleFacade.INSTANCE.sendCreateMixImageArticleRequest(createMixImageData, manager);
        }
    }

    /**
     * Serializes a draft through the same builder whose getCreateArticleData reads drafts back in
     * parserData.
     */
    public static String generateArticleJson(HttpOutboundCreateArticlePacketData data) {
        return SendBoxArticleDataBuilder.serialize(data);
    }

    /**
     * A null result makes executeTaskFinalStep stop without sending.
     */
    private HttpOutboundCreateArticlePacketData parserData(){
        String json=getJson();
        return SendBoxArticleDataBuilder.getCreateArticleData(json);
    }

    //执行完后的回调
    @Override
    public void onJavaBehindResponse(ISendboxManager manager, HttpInboundPacketData responseData) {
        // Result 0 marks success and clears the error. Any other code maps to a message and marks
        // failure, and both paths save the status and notify the manager. Unknown codes append the
        // number to the generic failure text.
        if (manager == null) {
            return;
        }

        boolean needUpdate = false;
        if (responseData.getResult() == 0) {
            setStatus(STATUS_SUCCESS);
            setError(null);
            saveStatus();
            needUpdate = true;
            if (responseData instanceof HttpInboundCreateArticlePacketData) {
            }
        } else {
            String errorMessage = "";
            // The shared context supplies the localized strings for the codes below.
            Context ctx = ContextUtils.getSharedContext();
            switch (responseData.getResult()) {
                case HttpCommonResultCode.NETWORK_ERROR:
                    errorMessage = "网络未连接";
                    break;
                case 140003:
                    errorMessage = ctx.getString(R.string.add_treasure_permission);
                    break;
                case 140004:
                    errorMessage = ctx.getString(R.string.send_failed_content);
                    break;
                case 140006:
                    errorMessage = ctx.getString(R.string.send_failed_title);
                    break;
                case 140007:
                    errorMessage = ctx.getString(R.string.send_failed_photo);
                    break;
                case 140024:
                    // For this code the response is cast to the create-article type to read the
                    // ban expiry, which may be null.
                    Long expiredTime = ((HttpInboundCreateArticlePacketData) responseData).getBannedExpiredTime();
                    errorMessage = getBannedString(expiredTime);
                    break;
                default:
                    errorMessage = ctx.getString(R.string.send_failed) + responseData.getResult();
                    break;
            }
            setError(errorMessage);
            setStatus(STATUS_FAILURE);
            saveStatus();
            needUpdate = true;
        }

        if (needUpdate) {
            manager.notifyUpdate(this);
        }
    }

    /**
     * With an expiry in milliseconds, the remaining time (expiry minus now) is formatted by
     * AvqUtils and shown in parentheses; e.g. an expiry one hour ahead passes 3,600,000. Without
     * an expiry, only the plain ban message is returned.
     */
    private String getBannedString(Long expiredTime) {
        if (expiredTime != null) {
            // 剩余时间
            return "您被暂时禁止发帖（解禁还需 "
                    + AvqUtils.calendar.getExpiredTime(
                    expiredTime - System.currentTimeMillis()) + ")";
        } else {
            return "您被暂时禁止发帖";
        }
    }

    /**
     * Sets the static edit state read by the next final step; the ids matter only when tag is
     * true.
     */
    public static void setIsEditAndSend(boolean tag,long mArticleId,long mAuthorId){
        isEditAndSend=tag;

        //编辑文章时要用到
        articleId=mArticleId;
        authorId=mAuthorId;
    }


    /**
     * Reads the mp4 box tree with mp4parser and fills the rotation, size, bitrate and duration
     * fields. Returns false when no mp4a audio entry exists, when no track has non-zero width and
     * height, when avc1 is missing and a dimension would stay the same, or when parsing throws any
     * Exception or Error. The file is closed on every path.
     */
    private boolean processOpenVideo(String videoPath) {
        IsoFile isoFile = null;
        try {
            isoFile = new IsoFile(videoPath);
            List<Box> boxes = Path.getPaths(isoFile, "/moov/trak/");

            TrackHeaderBox trackHeaderBox = null;

            // no audio track: the video is not converted
            if (Path.getPath(isoFile, "/moov/trak/mdia/minf/stbl/stsd/mp4a/") == null) {
                return false;
            }
            boolean hasAvc = Path.getPath(isoFile, "/moov/trak/mdia/minf/stbl/stsd/avc1/") != null;

            // A track's bitrate is total sample bytes times 8 over its duration in seconds; the
            // last track with non-zero width and height supplies the header and bitrate used
            // below.
            for (Box box : boxes) {
                TrackBox trackBox = (TrackBox) box;
                long sampleSizes = 0;
                long trackBitrate = 0;
                try {
                    MediaBox mediaBox = trackBox.getMediaBox();
                    MediaHeaderBox mediaHeaderBox = mediaBox.getMediaHeaderBox();
                    for (long size : mediaBox.getMediaInformationBox().getSampleTableBox().getSampleSizeBox().getSampleSizes()) {
                        sampleSizes += size;
                    }
                    videoDuration = (float) mediaHeaderBox.getDuration() / mediaHeaderBox.getTimescale();
                    // E.g. 5,000,000 bytes over 10 s gives 4,000,000 bits per second. A failure
                    // here is logged and leaves trackBitrate at 0.
                    trackBitrate = (int) (sampleSizes * 8 / videoDuration);
                } catch (Exception e) {
                    Logger.log(e);
                }
                TrackHeaderBox headerBox = trackBox.getTrackHeaderBox();

                if (headerBox.getWidth() != 0 && headerBox.getHeight() != 0) {
                    trackHeaderBox = headerBox;
                    // Rounded down to a multiple of 100,000 and then capped at 900,000, so 650,000
                    // becomes 600,000 and 4,000,000 becomes 900,000.
                    bitrate = (int) (trackBitrate / 100000 * 100000);
                    bitrate = bitrate > 900000 ? 900000 : bitrate;
                }
            }

            if (trackHeaderBox == null) {
                return false;
            }

            Matrix matrix = trackHeaderBox.getMatrix();
            // Only exact 90, 180 and 270 matrices change rotationValue; any other matrix leaves it
            // as it was.
            if (matrix.equals(Matrix.ROTATE_90)) {
                rotationValue = 90;
            } else if (matrix.equals(Matrix.ROTATE_180)) {
                rotationValue = 180;
            } else if (matrix.equals(Matrix.ROTATE_270)) {
                rotationValue = 270;
            }

            originalWidth = (int) trackHeaderBox.getWidth();
            originalHeight = (int) trackHeaderBox.getHeight();

            int maxSize = 960;
            resultWidth = originalWidth;
            resultHeight = originalHeight;
            // Scales the longer side to 960 while keeping the aspect ratio, and the compound
            // assignments truncate to int. 1920x1080 gives scale 0.5 and 960x540; the bitrate
            // shrinks by the same factor but never below half, so 1280x720 at 900,000 becomes
            // 960x540 at 675,000.
            if (resultWidth > maxSize || resultHeight > maxSize) {
                float scale = resultWidth > resultHeight ? maxSize / (float) resultWidth : maxSize / (float) resultHeight;
                resultWidth *= scale;
                resultHeight *= scale;
                if (bitrate != 0) {
                    bitrate *= Math.max(0.5f, scale);
                }
            }
            // Without avc1, the probe succeeds only when both dimensions changed.
            if (!hasAvc && (resultWidth == originalWidth || resultHeight == originalHeight)) {
                return false;
            }
        } catch (Exception e) {
            Logger.log(e);
            return false;
        } catch (Error error) {
            Logger.log(error);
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
