/*
 * Outgoing-call variant of the call dialog: it shows the loading dots instead of an answer button,
 * does not vibrate, and volume keys do not silence it.
 */
package com.ralnebex.lovestar.dialog;

import android.content.Context;

public class AlertDialogForCallOut extends AlertDialogForCallIn {


    public AlertDialogForCallOut(Context context) {
        super(context);
    }

    @Override
    protected boolean getAnswerButtonVisibility() {
        return false;
    }

    @Override
    protected boolean isNeedVibrate() {
        return false;
    }

    @Override
    protected boolean isVolumeKeyMute() {
        return false;
    }
}
