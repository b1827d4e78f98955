/*
 * Publishes a new moment through the send box. Each photo file becomes a photocenter upload
 * operation. The final step builds text or image content from the JSON-stored message plus the
 * returned URLs, then sends a create-moment request keyed by the entry's uuid. The response
 * handler shows a toast on success or failure; the listed rejection codes mark the entry
 * STATUS_USELESS, and any other code marks STATUS_FAILURE. Message, location and time live in a
 * JSON map that is parsed lazily and cleared by setJson.
 */
package com.lanvevo.android.sendbox;

import android.content.Context;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.Operation;
import com.lanvevo.android.upload.IUpload;
import com.lanvevo.android.upload.UploadOperationExt;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.api.http.def.moment.HttpCreateMomentProtocol;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundCreateMomentPacketData;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentContent;
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentImageContent;
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentTextContent;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MomentFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendBoxUploadNewMoment extends SendboxUpload {

    public static final String KEY_JSON_MESSAGE = "message";
    private static final String KEY_JSON_LOCATION = "location";
    private static final String KEY_JSON_DATE_TIME = "time";

    /**
     * Parsed JSON cache; it is null until the first read and again after setJson.
     */
    private Map<String, String> m_jsonMap;

    /**
     * Parse errors are swallowed: the cache stays null, an empty map is returned and parsing is
     * tried again on the next call.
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


    private String getPostMessage() {
        return getJsonMap().get(KEY_JSON_MESSAGE);
    }

    private String getDateTime() {
        return getJsonMap().get(KEY_JSON_DATE_TIME);
    }
    public String getLocation() {
        return getJsonMap().get(KEY_JSON_LOCATION);
    }

    @Override
    public void restoreFromSavedRecord(ISendboxManager caller) {
    }

    /**
     * Returns one photocenter upload operation for the given file. Only a null manager yields
     * null; there is no connectivity check.
     */
    @Override
    public Operation executeNextTask(ISendboxManager caller, String filePath) {
        if (caller == null) {
            return null;
        }
        UploadOperationExt operation = new UploadOperationExt();
        operation.setFilePath(filePath);
        operation.setUploadType(IUpload.UploadType.photocenter);
        operation.setCallback(caller);
        operation.setParam(this);
        return operation;
    }

    /**
     * Whether the content is text or images depends on getPhotoPaths, not on photoUrls. When
     * photos are present, each kept URL gets its size from getUrlImageSize. If every URL is
     * skipped, the image content is sent with an empty list.
     */
    @Override
    public CancellableFuture executeTaskFinalStep(ISendboxManager caller, List<String> photoUrls) {
        if (caller == null) {
            return null;
        }
        setStatus(STATUS_EXECUTEFINISHED);
        caller.notifyUpdate(this);
        MomentContent momentContent=null;
        String postMessage = getPostMessage();
        if(getPhotoPaths().isEmpty()) {

             momentContent = new MomentTextContent(getPostMessage());
        } else {
            List<MomentImageContent.Image> list = new ArrayList<>();

            for(String url : photoUrls) {
                // local paths mean the upload did not produce a server URL
                if (url.startsWith("file://") || url.contains("storage/")) {
                    Logger.info("[socket] uploadMoment error image" + url);
                    continue;
                }
                System.out.println("focus: getPhotoPaths "+url);
                int[] wh = AvqUtils.bitmap.getUrlImageSize(url);
                ImageSize imageSize = new ImageSize(wh[0], wh[1]);
                list.add(new MomentImageContent.Image(url ,imageSize));

            }
            momentContent = new MomentImageContent(getPostMessage(),list);
        }
        System.out.println("focus postMessage: "+postMessage);
        // An empty or missing location or time is sent as null. A non-empty time must be decimal
        // digits, or Long.parseLong throws NumberFormatException; "1700" parses to 1700.
        String address = Strings.isNullOrEmpty( getLocation()) ? null :getLocation();
        Long time = Strings.isNullOrEmpty(getDateTime()) ? null : Long.parseLong(getDateTime());


        HttpOutboundCreateMomentPacketData data = new HttpOutboundCreateMomentPacketData(getUuid(), address, time,momentContent);
        return MomentFacade.INSTANCE.sendCreateMomentRequest(data, caller);
    }

    @Override
    public void onJavaBehindResponse(ISendboxManager caller, HttpInboundPacketData data) {
        if (caller == null) {
            return;
        }
        if (data.getResult() == HttpCreateMomentProtocol.Result.SUCCEED) {
            AvqUtils.context.showShortToast(ContextUtils.getSharedContext(), "发布成功");
            setStatus(STATUS_SUCCESS);
            saveStatus();
        } else {
            // msg starts as the generic failure text, so cases that do not set it, such as result
            // 1, still have a message for setError and the toast.
            Context context = ContextUtils.getSharedContext();
            String msg="创建失败";
            switch (data.getResult()) {
                case 1: {
                    setStatus(STATUS_USELESS);
                }
                break;
                case HttpCreateMomentProtocol.Result.ILLEGAL_ARGUMENT: {
                    msg = "参数错误";
                    setStatus(STATUS_USELESS);
                }
                break;
                case HttpCreateMomentProtocol.Result.PERMISSION_DENIED: {
                    msg = "无此操作权限";
                    setStatus(STATUS_USELESS);
                }
                break;
                case HttpCreateMomentProtocol.Result.TEXT_TOO_LONG: {
                    setStatus(STATUS_USELESS);
                    msg = "提交的文本内容过长";
                }
                break;
                case HttpCreateMomentProtocol.Result.LOCATION_TEXT_TOO_LONG: {
                    setStatus(STATUS_USELESS);
                    msg = "提交的位置信息过长";
                }
                break;
                // The message uses the member or non-member image count limit from MiscFacade,
                // falling back to 50 or 9 when that limit is not positive; a member limit of 0
                // gives a message ending in 50.
                case 100004: {
                    setStatus(STATUS_USELESS);
                    msg = MeFacade.INSTANCE.amIMember() ? "发布图片数量不能超过" + (MiscFacade.INSTANCE.getMemberMomentImageCountLimit() > 0 ? MiscFacade.INSTANCE.getMemberMomentImageCountLimit() : 50) + "张" : "非会员发布图片数量不能超过" + (MiscFacade.INSTANCE.getNonMemberMomentImageCountLimit() > 0 ? MiscFacade.INSTANCE.getNonMemberMomentImageCountLimit() : 9) + "张";
                }
                break;


                case HttpCreateMomentProtocol.Result.INVALID_RELATIONSHIP: {
                    setStatus(STATUS_USELESS);
                    msg = "对方与您解除了爱情银行关系，请重新邀请";
                }
                break;
                // Only unlisted codes set STATUS_FAILURE; every listed code sets STATUS_USELESS.
                default: {
                    setStatus(STATUS_FAILURE);
                    msg = "创建失败";
                }
                break;
            }
            // The error, the toast and the saved status are applied once after the switch,
            // whichever case ran.
            setError(msg);
            AvqUtils.context.showShortToast(context, msg);
            saveStatus();
        }
        caller.notifyUpdate(this);
    }

    /**
     * Writes the keys read by getPostMessage, getLocation and getDateTime. Time is stored as
     * given, so it must be numeric text or empty for the final step to parse it.
     */
    public static String generateJson(String message, String location, String time) {
        return AvqUtils.json.getJson(
                new AvqUtils.json.ValuePair(KEY_JSON_LOCATION, location),
                new AvqUtils.json.ValuePair(KEY_JSON_MESSAGE, message),
                new AvqUtils.json.ValuePair(KEY_JSON_DATE_TIME, time)
        );
    }

    /**
     * Dropping the cache makes the next getter parse the new JSON.
     */
    @Override
    public void setJson(String json) {
        this.json_2 = json;
        m_jsonMap = null;
    }

    @Override
    public int getType() {
        return TYPE_NEW_MOMENTS;
    }
}
