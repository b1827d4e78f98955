/*
 * Runs on the UI thread once the free-love-letter check answers. It closes the loading dialog
 * opened by the widget, shows the binding hint toast on result 0, and hands any other result to
 * ResponseErrorCtrl with the widget's context.
 */
package com.ralnebex.lovestar.chat.emoji;

import android.app.Activity;

import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.loveletter.HttpInboundCheckFreeLoveLetterPacketData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.ToastUtil;

class CheckFreeLoveLetterRunnable extends UiRunnable {

    final HttpInboundPacketData responseData;

    final ChatInputBottomWidget widget;

    CheckFreeLoveLetterRunnable(ChatInputBottomWidget widget, Activity activity, HttpInboundPacketData responseData) {
        super(activity);
        this.widget = widget;
        this.responseData = responseData;
    }

    @Override
    public void run() {
        LoadingProgressDialog.hide();
        // Result 0 is the only case handled as success; the response is then cast to the check
        // packet type.
        if (0 == (responseData.getResult())) {
            boolean isHasFreeLetter = ((HttpInboundCheckFreeLoveLetterPacketData) responseData).isHasFreeLetter();
            ToastUtil.show(R.string.myself_detais_bind_hint_status);
        } else {
            ResponseErrorCtrl.ResponseDefaultError(widget.context, responseData);
        }
    }
}
