/*
 * Turns a server response's numeric result code into user feedback. checkResponse maps each code
 * to a toast, an auth-failure dialog or silent success. ResponseDefaultError is the UI-thread
 * entry point: it checks connectivity first, then whether the context is an Activity that can
 * still host a dialog. For codes 2, 3 and 4 the session is torn down before the dialog appears:
 * the socket connection is closed and the stored token dropped, and the dialog's confirm button
 * then logs out.
 */
package com.ralnebex.lovestar.utils;

import android.app.Activity;
import android.content.Context;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.connection.MobileSocketManager;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.dialog.DefaultAlertDialog;

public class ResponseErrorCtrl {
    /**
     * Returns true for result 0 and false for a null response; every other code produces some
     * feedback. strId starts as the generic failure text, so any case that leaves the switch with
     * break still gets a toast at the end.
     */
    public static boolean checkResponse(Activity context, HttpInboundPacketData content) {
        if (content == null) {
            return false;
        } else if (content.getResult() == 0) {
            return true;
        } else {
            int strId = R.string.response_failture;
            switch (content.getResult()) {
                case -1:
                    strId = R.string.response_error_network;
                    break;
                case 2:
                case 3:
                case 4:
                    // Codes 2 to 4 return early after the dialog, so no toast is stacked on top of
                    // it; the cancel button does nothing.
                    CacheManager.get().writeCustomLog("php token invalid", "token==" + content.getResult());
                    MobileSocketManager.INSTANCE.close();
                    MiscFacade.INSTANCE.dropToken();
                    DefaultAlertDialog.get().ShowTokenInvalid(
                            new DefaultAlertDialog.DefaultAlertDialogueCallback() {

                                @Override
                                public void onClickConfirmButton(Object p) {
                                    Logout.logout();
                                }

                                @Override
                                public void onClickCancelButton(Object p) {

                                }
                            },
                            context, context.getString(R.string.notification_auth_fall_label), context);
                    Logger.log(new Exception(context.getString(R.string.notification_auth_fall_label) + "  " + "http response r:2"));
                    return false;
                // Code 24 shows the same logout dialog with the user-not-found text. Unlike codes
                // 2 to 4 it breaks instead of returning, so the toast at the end shows as well,
                // and the socket and token are not touched.
                case 24:
                    strId = R.string.response_user_not_found;
                    CacheManager.get().writeCustomLog("php user_not_found", "token");

                    DefaultAlertDialog.get().ShowTokenInvalid(
                            new DefaultAlertDialog.DefaultAlertDialogueCallback() {

                                @Override
                                public void onClickConfirmButton(Object p) {
                                    Logout.logout();
                                }

                                @Override
                                public void onClickCancelButton(Object p) {

                                }
                            }, context
                            , context.getString(R.string.response_user_not_found), context);
                    break;
                // Same text as code 24, but only as a toast, without the logout dialog.
                case 14:
                    strId = R.string.response_user_not_found;
                    break;
                case 1:
                    strId = R.string.response_failture;
                    break;
                case -12:
                    strId = R.string.response_data_format_error;
                    break;
                case -11:
                    strId = R.string.response_send_request_error;
                    break;
                case 10:
                    strId = R.string.response_name_contain_illegal_keywords;
                    break;
                // Unlisted codes prefer the server-supplied tip message and fall back to the
                // generic failed string; each branch returns, so the final toast is not reached.
                default:
                    if (Strings.isNullOrEmpty(content.getTipMsg())) {
                        ToastUtil.show(ContextUtils.getSharedContext(), R.string.failed);
                        return true;
                    } else {
                        ToastUtil.show(ContextUtils.getSharedContext(), content.getTipMsg());
                    }
                    return false;
            }

            // Uses the shared application context, so the toast does not depend on the Activity
            // staying alive.
            ToastUtil.show(ContextUtils.getSharedContext(), strId);
            return false;
        }
    }

    /**
     * Posts all work to the UI thread, so it can be called from network callbacks. When offline,
     * only the network-check toast is shown and the response is ignored. checkResponse runs only
     * for an Activity that is not finishing, because its dialogs need one; any other context gets
     * a plain toast of the tip message instead.
     */
    public static void ResponseDefaultError(final Context context, final HttpInboundPacketData data) {
        UiHandlers.post(new Runnable() {
            @Override
            public void run() {
                if (!AvqUtils.context.isConnected(context)) {
                    ToastUtil.show(context, R.string.location_check_net);
                    return;
                }

                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    checkResponse((Activity) context, data);
                } else {
                    if (Strings.isNullOrEmpty(data.getTipMsg())) {
                        ToastUtil.show(context, R.string.failed);
                    } else {
                        ToastUtil.show(context, data.getTipMsg());
                    }
                }
            }
        });
    }
}
