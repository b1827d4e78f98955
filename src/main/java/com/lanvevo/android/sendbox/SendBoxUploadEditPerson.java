/*
 * Handles the personal-photo edit entry of the send box. Its final step sends no request of its
 * own, and its response handler turns the server result code into a status, an error text and a
 * toast. Both methods return early on a null manager. Each non-null call ends by notifying the
 * manager, so it sees the new status.
 */
package com.lanvevo.android.sendbox;

import android.content.Context;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCommonResultCode;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;

import java.util.List;

public class SendBoxUploadEditPerson extends SendboxUpload {

    /**
     * Marks the entry finished and returns null, so no request future is handed back; the server
     * URLs are ignored.
     */
    @Override
    public CancellableFuture executeTaskFinalStep(ISendboxManager receiver, List<String> serverMediaURLs) {
        if(receiver == null) {
            return null;
        }
        setStatus(STATUS_EXECUTEFINISHED);
        receiver.notifyUpdate(this);
        return null;
    }

    @Override
    public void onJavaBehindResponse(ISendboxManager receiver, HttpInboundPacketData data) {
        if (receiver == null) {
            return;
        }
        // Result 0 is success: a toast is shown, the error is cleared and the status is persisted.
        // Any other code goes to the failure branch, where network errors and other codes differ
        // only in message text, and the latter carries the code.
        if (data.getResult() == 0) {
            AvqUtils.context.showShortToast(ContextUtils.getSharedContext(), "编辑个人照片成功");
            setStatus(STATUS_SUCCESS);
            setError(null);
            saveStatus();
        } else {
            Context context = ContextUtils.getSharedContext();
            String msg;
            switch (data.getResult()) {
                case HttpCommonResultCode.NETWORK_ERROR: {
                    msg = "网络未连接";
                    setError(msg);
                    AvqUtils.context.showShortToast(context, msg);
                }
                break;
                default: {
                    msg = "编辑个人照片失败" + data.getResult();
                    setError(msg);
                    AvqUtils.context.showShortToast(context, msg);
                }
                break;
            }

            setStatus(STATUS_FAILURE);
            saveStatus();
        }

        receiver.notifyUpdate(this);
    }

    @Override
    public int getType() {
        return TYPE_EDIT_PERSON;
    }
}
