/*
 * Changes an anniversary's background once its upload finishes. The first local path is sent as
 * the new background in an edit request for this entry's id, and the server result becomes a saved
 * success or failure status, with a message on failure.
 */
package com.lanvevo.android.sendbox;

import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.anniversary.HttpOutboundEditAnniversaryPacketData;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCommonResultCode;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.common.datamodel.type.CalendarType;
import com.ralnebex.inno.lovestar.client.javabehind.facade.AnniversaryFacade;

import java.util.List;

public final class SendBoxUploadAnniversaryBg extends SendboxUpload {

    /**
     * Stays null when no paths are given, and the edit request is then still sent with a null
     * background.
     */
    private String uploadAnniversaryUrl;//上传的纪念日背景url

    @Override
    public int getType() {
        return TYPE_EDIT_ANNIVERSARY_BG;
    }

    @Override
    public CancellableFuture executeTaskFinalStep(ISendboxManager manager, List<String> localPaths) {
        if (manager == null) {
            return null;
        }
        setStatus(STATUS_EXECUTEFINISHED);
        manager.notifyUpdate(this);

        if (localPaths.size() > 0) {
            uploadAnniversaryUrl = localPaths.get(0);
        }

        // Only the id and background are set; the other fields are null and the calendar type is
        // fixed to solar.
        HttpOutboundEditAnniversaryPacketData pde = new HttpOutboundEditAnniversaryPacketData(
                getId(), null, null, null, uploadAnniversaryUrl, CalendarType.SOLAR
        );

        return AnniversaryFacade.INSTANCE.sendEditAnniversaryRequest(pde, manager);
    }

    @Override
    public void onJavaBehindResponse(ISendboxManager manager, HttpInboundPacketData pdu) {
        if (manager == null) {
            return;
        }
        // Network errors get a fixed message, and any other failure gets a fixed prefix followed
        // by the numeric code. The status is saved before the manager is notified.
        if (pdu.getResult() == 0) {
            setStatus(STATUS_SUCCESS);
            setError(null);
            saveStatus();
        } else {
            if (pdu.getResult() == HttpCommonResultCode.NETWORK_ERROR) {
                setError("网络未连接");
            } else {
                setError("编辑失败" + pdu.getResult());
            }
            setStatus(STATUS_FAILURE);
            saveStatus();
        }
        manager.notifyUpdate(this);
    }
}
