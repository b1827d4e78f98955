/*
 * Shows a message's delivery state as an icon on a chat row. The short overload sets only the main
 * icon. The full overload picks white or gray variants by content type and background, and can
 * show the failed icon in a separate mobile view.
 */
package com.ralnebex.lovestar.utils;

import android.view.View;
import android.widget.ImageView;

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.lovestar.R;

public class MessageStatusUtils {

    /**
     * messageType is null here, so every non-failed status reaches the final else branch and shows
     * a white icon. A failure always appears on the main view.
     */
    public static void setStatus(final Message.Status preStatus, ImageView status) {
        setStatus(preStatus, null, status, null, false, false);
    }

    public static void setStatus(final Message.Status preStatus, MessageContent.Type messageType, ImageView status,
           ImageView mobileStatus, boolean showFailOnMobile, boolean statusOnWhiteBackground) {
        // With no main view, nothing changes, and mobileStatus is not touched either.
        if (status == null) {
            return;
        }
        // UNKNOWN returns before mobileStatus is reset, so that view keeps whatever it showed
        // before.
        if (preStatus == Message.Status.UNKNOWN) {
            ViewUtils.setViewInvisible(status);
            return;
        }
        status.setVisibility(View.VISIBLE);
        // mobileStatus is hidden by default, so only the FAILED branch with showFailOnMobile can
        // make it visible. A view that earlier showed a failure loses that icon here.
        if (mobileStatus != null) {
            mobileStatus.setVisibility(View.GONE);
        }
        switch (preStatus) {
            case SERVER_RECEIVED:
                // && binds tighter than ||, so the background flag affects only IMAGE and GIF. For
                // example, IMAGE with statusOnWhiteBackground true fails this test and is not
                // GAME, so it reaches the else branch, which also picks the white check. In
                // practice only GAME gets the gray icon.
                if ((messageType == MessageContent.Type.IMAGE
                        || messageType == MessageContent.Type.GIF)
                        && !statusOnWhiteBackground
                        || messageType == MessageContent.Type.LOCATION
                        || messageType == MessageContent.Type.VIDEO
                        || messageType == MessageContent.Type.STICKER
                        || messageType == MessageContent.Type.PREDEFINED) {
                    status.setImageResource(R.drawable.msg_check_white);
                } else if (messageType == MessageContent.Type.GAME) {
                    status.setImageResource(R.drawable.msg_check_gray);
                } else {
                    status.setImageResource(R.drawable.msg_check_white);
                }
                break;
            case READ:
                if ((messageType == MessageContent.Type.IMAGE
                        || messageType == MessageContent.Type.GIF)
                        && !statusOnWhiteBackground
                        || messageType == MessageContent.Type.LOCATION
                        || messageType == MessageContent.Type.VIDEO
                        || messageType == MessageContent.Type.STICKER
                        || messageType == MessageContent.Type.PREDEFINED) {
                    status.setImageResource(R.drawable.msg_read_white);
                } else if (messageType == MessageContent.Type.GAME) {
                    status.setImageResource(R.drawable.msg_read_gray);
                } else {
                    status.setImageResource(R.drawable.msg_read_white);
                }
                break;
            case FAILED:
                // The failed icon moves to the mobile view only when that view exists and
                // showFailOnMobile is true; the main view is then GONE. Otherwise the main view
                // shows it, whatever the content type.
                if (mobileStatus != null && showFailOnMobile) {
                    mobileStatus.setVisibility(View.VISIBLE);
                    mobileStatus.setImageResource(R.drawable.msg_failed);
                    status.setVisibility(View.GONE);
                } else {
                    status.setImageResource(R.drawable.msg_failed);
                }
                break;
            // Covers every status other than SERVER_RECEIVED, READ, FAILED and UNKNOWN, and shows
            // a sending icon using the same color rules.
            default:
                if ((messageType == MessageContent.Type.IMAGE
                        || messageType == MessageContent.Type.GIF)
                        && !statusOnWhiteBackground
                        || messageType == MessageContent.Type.LOCATION
                        || messageType == MessageContent.Type.VIDEO
                        || messageType == MessageContent.Type.STICKER
                        || messageType == MessageContent.Type.PREDEFINED) {
                    status.setImageResource(R.drawable.msg_sending_white);
                } else if (messageType == MessageContent.Type.GAME) {
                    status.setImageResource(R.drawable.msg_sending_gray);
                } else {
                    status.setImageResource(R.drawable.msg_sending_white);
                }
                break;
        }
    }
}
