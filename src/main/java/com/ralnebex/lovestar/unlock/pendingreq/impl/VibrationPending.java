/*
 * Wraps the VibrateModel of an incoming vibration request so PendingReqHelper can store it and
 * later pass the model to the full-screen vibration dialog.
 */
package com.ralnebex.lovestar.unlock.pendingreq.impl;

import com.lanvevo.android.model.VibrateModel;
import com.ralnebex.lovestar.unlock.pendingreq.base.BasePendingRequest;
import com.ralnebex.lovestar.unlock.pendingreq.base.PendingAction;

public class VibrationPending extends BasePendingRequest {
    private VibrateModel model;

    public VibrationPending(VibrateModel vibrateModel) {
        model = vibrateModel;
    }

    public VibrateModel getModel() {
        return model;
    }

    @Override
    public PendingAction getAction() {
        // PendingReqHelper casts back to VibrationPending based on this value.
        return PendingAction.VIBRATION;
    }
}
