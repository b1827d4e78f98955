/*
 * PushInfo with extra per-user fields for the other special platform: a user id, a nickname, an
 * integer message type, a vibration string and a show-dialog flag. PushHandleController gets it
 * from that platform handler's parse and hands it back to the same handler's process. This class
 * only stores the values.
 */
package com.ralnebex.lovestar.messagepush.handler.model;

public class HwPushInfo extends PushInfo {

    private long userId;
    private int msgType;
    private String userNickName;
    private String vibrateString;
    private boolean isShowDialog;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getVibrateString() {
        return vibrateString;
    }

    public void setVibrateString(String vibrateString) {
        this.vibrateString = vibrateString;
    }

    public boolean isShowDialog() {
        return isShowDialog;
    }

    public void setShowDialog(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
    }
}
