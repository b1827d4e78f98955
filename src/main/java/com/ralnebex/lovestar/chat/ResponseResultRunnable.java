/*
 * Posted as a UiRunnable for the given activity after an HTTP reply for ChatActivity: it hides the
 * shared loading dialog, then reacts to the reply's result code. Code 0 records the first HTTP
 * result, 5 and 40004 show a toast, 40005 asks the chat activity to show its money progress
 * dialog, and any other code goes to the common error handler.
 */
package com.ralnebex.lovestar.chat;

import android.app.Activity;

import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.report.ReportProtocolResultTriggerController;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.ToastUtil;

class ResponseResultRunnable extends UiRunnable {

    final ChatActivity chatActivity;
    final HttpInboundPacketData newData;

    ResponseResultRunnable(ChatActivity chatActivity, Activity activity, HttpInboundPacketData httpInboundPacketData) {
        super(activity);
        this.chatActivity = chatActivity;
        this.newData = httpInboundPacketData;
    }

    @Override
    public void run() {
        // Hidden before the switch so the dialog closes for every result code.
        LoadingProgressDialog.hide();
        switch (newData.getResult()) {
            case 0:
                ReportProtocolResultTriggerController.get()
                        .setFirstTimeReceivedResult(ReportProtocolResultTriggerController.ResultType.HTTP);

                break;
            case 5:
                ToastUtil.show(R.string.response_parameter_error);
                break;

            case 40005:
                chatActivity.createMoneyProgressDialogAndShow();
                break;

            case 40004:
                ToastUtil.show(R.string.unbounded_relationship);
                break;
            default:
                ResponseErrorCtrl.ResponseDefaultError(chatActivity.getContext(), newData);
                break;
        }
    }
}
