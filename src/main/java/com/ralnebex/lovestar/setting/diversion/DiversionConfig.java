/*
 * Holds one server diversion packet in a process-wide singleton and turns it into a dialog.
 * Callers store the packet with setData, then call showDiversion with an activity and a dialog. A
 * COMPEL tip makes the dialog impossible to dismiss, with only an OK button that opens the tip
 * URL. Outside login screens it shows the dialog, clears the stored packet and sends a
 * confirmation through MiscFacade. A packet without a tip dismisses the dialog and is cleared.
 */
package com.ralnebex.lovestar.setting.diversion;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundDiversionPacketData;
import com.ralnebex.lovestar.login.base.BaseLoginActivity;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.widget.alertdialog.OkCancelDialog;

public final class DiversionConfig {

    /**
     * Last packet passed to setData; null when nothing is pending or after drop, which makes
     * showDiversion return at once.
     */
    private HttpInboundDiversionPacketData data;

    /**
     * Creates the single instance on the first get() call, relying on Java class initialization
     * for one-time, thread-safe creation.
     */
    private static class Holder {
        public static final DiversionConfig INSTANCE = new DiversionConfig();
    }

    public static DiversionConfig get() {
        return Holder.INSTANCE;
    }

    public HttpInboundDiversionPacketData getData() {
        return data;
    }

    public void setData(HttpInboundDiversionPacketData data) {
        this.data = data;
    }

    public void drop() {
        data = null;
    }

    public void showDiversion(Activity activity, OkCancelDialog dialog) {
        if (data == null) {
            return;
        }
        if (data.getTip() != null) {
            // An already visible dialog is left untouched, so repeated calls do not reconfigure
            // it.
            if (!dialog.isShowing()) {
                HttpInboundDiversionPacketData.Tip tip = data.getTip();
                dialog.setMessage(data.getTip().getContent());
                dialog.getNegativeButton().setText(tip.getCancelText());
                dialog.getPositiveButton().setText(tip.getOkText());
                // Only COMPEL tips are shown here; other tip types get their texts set, but the
                // dialog stays hidden and the packet stays stored.
                if (tip.getType() == HttpInboundDiversionPacketData.Tip.Type.COMPEL) {
                    dialog.setCancelable(false);
                    dialog.setBackEnable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    Button button = dialog.getNegativeButton();
                    button.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(button, View.GONE);
                    dialog.setOnClickPositiveButtonListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        CommonFunc.openBrowser(activity, tip.getUrl());
                    });
                    // On login screens the dialog is prepared but not shown, and the packet is
                    // kept so a later call can show it.
                    if (!(activity instanceof BaseLoginActivity)) {
                        dialog.show();
                        // Clearing before the confirmation means further calls return at the null
                        // check until setData runs again.
                        drop();
                        MiscFacade.INSTANCE.sendDiversionConfirm();
                    }
                }
            }
        } else {
            dialog.dismiss();
            drop();
        }
    }
}
