/*
 * Uploads a custom startup image and then asks the server to use it. executeTaskFinalStep marks
 * the record finished, takes the first uploaded URL and sends the set-startup-image request.
 * onJavaBehindResponse records the outcome, saves it and always notifies the manager.
 */
package com.lanvevo.android.sendbox;

import com.lanvevo.android.upload.IUpload;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;

import java.util.List;

public final class SendBoxUploadCustomStartImg extends SendboxUpload {

    /**
     * Stays null when no URL came back, and is then passed to the request unchanged.
     */
    private String customSplashUrl;


    @Override
    public int getType() {
        return TYPE_UPLOAD_START_IMG;
    }

    @Override
    public CancellableFuture executeTaskFinalStep(ISendboxManager manager, List<String> outUrlList)
    {
        if (manager == null) {
            return null;
        }
        setStatus(STATUS_EXECUTEFINISHED);
        manager.notifyUpdate(this);
        if (outUrlList.size() > 0) {
            customSplashUrl = outUrlList.get(0);
        }
        return MeFacade.INSTANCE.sendSetStartupImageRequest(manager, customSplashUrl);
    }

    @Override
    protected IUpload.UploadType getUploadType() {
        return IUpload.UploadType.customSplash;
    }
    @Override
    public void onJavaBehindResponse(ISendboxManager manager, HttpInboundPacketData responseData) {

        if (manager == null) {
            return;
        }

        // Success also stores a message through setError, so the error field is not empty after
        // success here.
        if (responseData.getResult() == 0) {
            setStatus(STATUS_SUCCESS);
            setError("启动页设置成功");
            saveStatus();
        } else {
            String error;
            // Codes 40003 and 100001 set STATUS_USELESS; -1, 1 and any other code set
            // STATUS_FAILURE, and unknown codes get their number appended to the message.
            switch (responseData.getResult()) {
                case -1:
                    error = "网络未连接";
                    setStatus(STATUS_FAILURE);
                    break;
                case 1:
                    error = "失败";
                    setStatus(STATUS_FAILURE);
                    break;
                case 40003:
                    error = "未绑定情侣";
                    setStatus(STATUS_USELESS);
                    break;
                case 100001:
                    error = "您还不是会员";
                    setStatus(STATUS_USELESS);
                    break;
                default:
                    error = "失败" + responseData.getResult();
                    setStatus(STATUS_FAILURE);
                    break;
            }
            setError(error);
            saveStatus();
        }

        manager.notifyUpdate(this);
    }

}
