/*
 * Edits a love-list entry through the send box. After any upload, the final step builds an
 * edit-checklist request from the entry's id, the title and description kept in its JSON, and an
 * optional image URL with its size, then sends it through ChecklistFacade. The response handler
 * maps each known checklist result code to its own error message, persists success or failure and
 * notifies the manager. The title and description are read through a lazily parsed map that
 * setJson clears.
 */
package com.lanvevo.android.sendbox;

import com.lanvevo.android.cache.AvqUtils;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.api.http.def.checklist.HttpEditChecklistTaskProtocol;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.checklist.HttpOutboundEditChecklistTaskPacketData;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCommonResultCode;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.ChecklistFacade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendBoxUploadLoveListBackground extends SendboxUpload {

    /**
     * Holds the most recently built request; it is public and is replaced on every final step.
     */
    public HttpOutboundEditChecklistTaskPacketData data;


    private static final String KEY_JSON_TITLE = "love_title";
    private static final String KEY_JSON_DESC = "love_desc";


    /**
     * Cache of the parsed JSON; it is null until the first read and again after setJson.
     */
    private Map<String, String> m_jsonMap;


    /**
     * Only the first server URL is used. With no URLs, or an empty first URL, the image URL and
     * both size fields are null. Otherwise the two size arguments come from the first two elements
     * of the array returned by getUrlImageSize.
     */
    @Override
    public CancellableFuture executeTaskFinalStep(ISendboxManager receiver, List<String> serverMediaURLs) {
        if (receiver == null) {
            return null;
        }

        setStatus(STATUS_EXECUTEFINISHED);
        receiver.notifyUpdate(this);
        if (!serverMediaURLs.isEmpty()) {
            String url = serverMediaURLs.get(0);
            if (Strings.isNullOrEmpty(url)) {
                data = new HttpOutboundEditChecklistTaskPacketData(getId(), getLoveListTitle(), getLoveListDesc(), null, null, null);
            } else {
                int[] wh = AvqUtils.bitmap.getUrlImageSize(url);
                data = new HttpOutboundEditChecklistTaskPacketData(getId(), getLoveListTitle(), getLoveListDesc(), url, wh[0], wh[1]);
            }
        } else {
            data = new HttpOutboundEditChecklistTaskPacketData(getId(), getLoveListTitle(), getLoveListDesc(), null, null, null);
        }
        return ChecklistFacade.INSTANCE.sendEditChecklistTaskRequest(data, receiver);
    }

    @Override
    public void onJavaBehindResponse(ISendboxManager receiver, HttpInboundPacketData data) {
        if (receiver == null) {
            return;
        }
        if (data.getResult() == HttpEditChecklistTaskProtocol.Result.SUCCEED) {
            setStatus(STATUS_SUCCESS);
            setError(null);
            saveStatus();
        } else {
            String error;
            // The title and text violations share one message. Unknown codes fall to default,
            // where the code is appended, so code 7 gives the failure text followed by 7.
            switch (data.getResult()) {
                case HttpCommonResultCode.NETWORK_ERROR:
                    error = "网络未连接";
                    break;
                case HttpEditChecklistTaskProtocol.Result.ILLEGAL_ARGUMENT:
                    error = "参数错误";
                    break;
                case HttpEditChecklistTaskProtocol.Result.PERMISSION_DENIED:
                    error = "没有权限";
                    break;
                case HttpEditChecklistTaskProtocol.Result.NOT_BOUND:
                    error = "没有绑定关系";
                    break;
                case HttpEditChecklistTaskProtocol.Result.TASK_NOT_EXIST:
                    error = "清单不存在";
                    break;
                case HttpEditChecklistTaskProtocol.Result.ILLEGAL_TITLE:
                case HttpEditChecklistTaskProtocol.Result.ILLEGAL_TEXT:
                    error = "输入文本长度不合法，请重新编辑";
                    break;
                case HttpEditChecklistTaskProtocol.Result.ILLEGAL_IMAGE_URL:
                    error = "爱情清单背景地址不能为空";
                    break;
                default:
                    error = "失败" + data.getResult();
                    break;
            }
            setError(error);
            setStatus(STATUS_FAILURE);
            saveStatus();

        }
        receiver.notifyUpdate(this);
    }

    public String getLoveListTitle() {
        return getJsonMap().get(KEY_JSON_TITLE);
    }

    public String getLoveListDesc() {
        return getJsonMap().get(KEY_JSON_DESC);
    }

    /**
     * Writes the two keys that getLoveListTitle and getLoveListDesc read.
     */
    public static String generateJson(String loveListTitle, String loveListDesc) {
        return AvqUtils.json.getJson(
                new AvqUtils.json.ValuePair(KEY_JSON_TITLE, loveListTitle),
                new AvqUtils.json.ValuePair(KEY_JSON_DESC, loveListDesc)
        );
    }

    /**
     * A parse failure leaves the cache null and returns a throwaway empty map, so both getters
     * return null and the next call tries parsing again.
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
    public void setJson(String json) {
        this.json_2 = json;
        m_jsonMap = null;
    }


    @Override
    public int getType() {
        return TYPE_EDIT_LOVE_LIST_BG;
    }
}
