/*
 * A mutable holder for what a launch carries in: an invite link, plus push payloads from two push
 * channels, one Serializable and one Bundle. The setters store values as given, without checks.
 */
package com.ralnebex.lovestar.unlock;

import android.net.Uri;
import android.os.Bundle;

import java.io.Serializable;

public class StartAppIntentData {
    private Uri inviteLink;
    private Serializable miuiPushMsg;
    private Bundle oppoPushMsg;

    public Uri getInviteLink() {
        return inviteLink;
    }

    public void setInviteLink(Uri inviteLink) {
        this.inviteLink = inviteLink;
    }

    public Serializable getMiuiPushMsg() {
        return miuiPushMsg;
    }

    public void setMiuiPushMsg(Serializable miuiPushMsgData) {
        miuiPushMsg = miuiPushMsgData;
    }

    public Bundle getOppoPushMsg() {
        return oppoPushMsg;
    }

    public void setOppoPushMsg(Bundle oppoPushMsgData) {
        oppoPushMsg = oppoPushMsgData;

        System.out.println(" oppoPushMsg == null : " + (oppoPushMsg == null));
    }
}
