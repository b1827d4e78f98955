/*
 * Shared base for the finger kiss call dialogs. Answer and hang up clicks are routed by view id to
 * subclass handlers. It holds one dismiss listener, reads users from the cache and schedules
 * delayed dismissal on the UI handler. Subclasses supply showing, dismissing and status updates.
 */
package com.ralnebex.lovestar.kiss.controller;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeKnownUser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.kiss.base.IDialogDismissListener;

public abstract class BaseFingerKissController implements View.OnClickListener {
    /**
     * Milliseconds; subclasses pass it to postDelayed after a result error.
     */
    protected static final int DEFAULT_DELAY_DISMISS_TIME = 1500;
    protected IDialogDismissListener dismissListener;

    public abstract void showDialog(long targetUserId);

    protected abstract void handleHangUpEvent();

    public abstract boolean isShowing();

    public abstract void dismiss();

    public abstract void updateFingerKissStatus(String status);

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ivAnswer:
                handleAnswerEvent();
                break;
            case R.id.ivHangUp:
                handleHangUpEvent();
                break;
            default:
                break;
        }
    }

    protected void handleAnswerEvent() {

    }

    public void addDialogDismissListener(IDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    protected TypeKnownUser getUser(long targetUserId) {
        // The cast throws ClassCastException if the cached user is of another type.
        return (TypeKnownUser) UserFacade.INSTANCE.getUserFromCache(targetUserId);
    }

    public void delayDismiss(long delayMills) {
        // Schedules only when the dialog is showing now; dismiss checks again when it runs.
        if (isShowing()) {
            UiHandlers.postDelayed(this::dismiss, delayMills);
        }
    }
}
