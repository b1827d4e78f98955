/*
 * Uploads one image and then asks the server to make it the bound user's home background.
 * executeTaskFinalStep takes the first uploaded URL and sends the change request with the user's
 * id. onJavaBehindResponse then saves success or a failure message and notifies the manager.
 */
package com.lanvevo.android.sendbox;

import com.lanvevo.android.upload.IUpload;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundChangeMyPortalBackgroundPacketData;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCommonResultCode;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;

import java.util.List;

public final class SendBoxUploadBackground extends SendboxUpload {
    /**
     * Keeps its previous value, null at first, when the upload returns no URL.
     */
    private String     homeBackgroundUrl;
    @Override
    public int getType() {
        return 104;
    }
    private String error;
    @Override
    public CancellableFuture executeTaskFinalStep(ISendboxManager manager, List<String> outUrlList)
    {
        if (manager == null) {
            return null;
        }
        setStatus(STATUS_EXECUTEFINISHED);
        manager.notifyUpdate(this);
        if (outUrlList.size() > 0) {
            homeBackgroundUrl = outUrlList.get(0);
        }
        Long myId = MeFacade.INSTANCE.getBoundUserId();
        // With no bound user, the request carries -1 as the id.
        long myIdLong = (myId == null) ? -1 : myId.longValue();
        HttpOutboundChangeMyPortalBackgroundPacketData d =
                new HttpOutboundChangeMyPortalBackgroundPacketData(myIdLong, homeBackgroundUrl);
        return MeFacade.INSTANCE.sendChangeMyPortalBackgroundRequest(d, manager);
    }
    @Override
    protected IUpload.UploadType getUploadType() {
        return IUpload.UploadType.homebackgroun;
    }
    @Override
    public void onJavaBehindResponse(ISendboxManager manager, HttpInboundPacketData responseData) {

        if (manager == null) {
            return;
        }

        boolean needUpdate = false;
        if (responseData.getResult() == 0) {
            setStatus(STATUS_SUCCESS);
            setError(null);
            saveStatus();
            needUpdate = true;
        } else {
            // Codes NETWORK_ERROR, 1, 5 and 12 map to fixed messages, and any other code is
            // appended to the failure text.
            switch (responseData.getResult()) {
                case HttpCommonResultCode.NETWORK_ERROR:
                    error="网络未连接";
                    break;
                case 1:
                    error="失败";
                    break;
                case 5:
                    error="参数错误";
                    break;
                case 12:
                    error="不能编辑官方用户聊天室设置";
                    break;
                default:
                    error = "失败" + responseData.getResult();
            }
            setError(error);
            setStatus(STATUS_FAILURE);
            saveStatus();
            needUpdate = true;
        }

        if (needUpdate) {
            manager.notifyUpdate(this);
        }
    }
}
