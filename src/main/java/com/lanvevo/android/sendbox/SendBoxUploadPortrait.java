/*
 * Changes the user's avatar through the send box. The final step takes the first uploaded URL and
 * sends it with UserFacade's change-avatar request. The response handler sets success on result 0,
 * or a failure error otherwise, then persists the status and notifies the manager. Both methods do
 * nothing when the manager is null.
 */
package com.lanvevo.android.sendbox;

import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCommonResultCode;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade;

import java.util.List;

public final class SendBoxUploadPortrait extends SendboxUpload {

    private String registerPortraitUrl;


    @Override
    public CancellableFuture executeTaskFinalStep(ISendboxManager receiver, List<String> serverMediaURLs) {
        if (receiver == null) {
            return null;
        }

        setStatus(STATUS_EXECUTEFINISHED);
        receiver.notifyUpdate(this);

        // With an empty list, the field keeps its previous value, which is null on a new instance,
        // and that value is sent.
        if (serverMediaURLs.size() > 0) {
            registerPortraitUrl = serverMediaURLs.get(0);
        }

        return UserFacade.INSTANCE.sendChangeMyAvatarRequest(receiver, registerPortraitUrl);
    }



    @Override
    public void onJavaBehindResponse(ISendboxManager receiver, HttpInboundPacketData data) {
        if (receiver == null) {
            return;
        }
        if (data.getResult() == 0) {
            setStatus(STATUS_SUCCESS);
            setError(null);
            saveStatus();
        } else {
            String error;

            // Non-network failures include the code in the message, so code 5 gives a message
            // ending in 5.
            if (data.getResult() == HttpCommonResultCode.NETWORK_ERROR) {
                error = "网络未连接";
                setError(error);
            } else {
                error = "编辑头像失败" + data.getResult();
                setError(error);
            }
            setStatus(STATUS_FAILURE);
            saveStatus();

        }
        receiver.notifyUpdate(this);
    }



    @Override
    public int getType() {
        return TYPE_UPLOAD_PORTRAIT;
    }
}
