/*
 * Variant of the call dialog that hides the answer button, turns ripple vibration off and stops
 * volume keys from silencing the ring. All three are set by hooks during the parent constructor.
 */
package com.ralnebex.lovestar.audio.widget;

import android.content.Context;

public class AudioCallOutView extends AudioCallInView{

    public AudioCallOutView(Context context) {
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
