/*
 * Changes the moment background through the send box. The final step takes the first uploaded URL
 * into registerPortraitUrl and sends an edit-moment-settings request with it. On the response,
 * result 0 is success. Any other code sets an error, broadcasts a failure intent carrying that
 * URL, marks failure and persists it. Every non-null call ends by notifying the manager.
 */
package com.lanvevo.android.sendbox;

import android.content.Intent;

import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundEditMomentSettingsPacketData;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCommonResultCode;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MomentFacade;

import java.util.List;

public class SendBoxUploadMomentBg extends SendboxUpload {

    private String registerPortraitUrl;

    @Override
    public CancellableFuture executeTaskFinalStep(ISendboxManager receiver, List<String> serverMediaURLs) {
        if (receiver == null) {
            return null;
        }
        setStatus(STATUS_EXECUTEFINISHED);
        receiver.notifyUpdate(this);
        // With no URLs, the field keeps its earlier value, which is null on a new instance, and
        // that value is what the request carries.
        if (serverMediaURLs.size() > 0) {
            registerPortraitUrl = serverMediaURLs.get(0);
        }


        HttpOutboundEditMomentSettingsPacketData data = new HttpOutboundEditMomentSettingsPacketData(registerPortraitUrl);
        return MomentFacade.INSTANCE.sendEditMomentSettingsRequest(data, receiver);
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
            if (data.getResult() == HttpCommonResultCode.NETWORK_ERROR) {
                error = "网络未连接";
                setError(error);
            } else {
                error = "编辑失败" + data.getResult();
                setError(error);
            }
            // Runs only on failure, and the broadcast goes out before the status changes.
            sendUpdateAvatarBroadcast();
            setStatus(STATUS_FAILURE);
            saveStatus();

        }
        receiver.notifyUpdate(this);
    }

    /**
     * Sends an ordered broadcast with action UpdateAvatarfail, carrying the URL in the
     * UpdateAvatarfailUrl extra.
     */
    private void sendUpdateAvatarBroadcast() {
        Intent msgRecIntent = new Intent();
        msgRecIntent.setAction("UpdateAvatarfail");
        msgRecIntent.putExtra("UpdateAvatarfailUrl", registerPortraitUrl);
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(msgRecIntent);
    }

    @Override
    public int getType() {
        return TYPE_UPLOAD_MOMENT_BG;
    }
}
