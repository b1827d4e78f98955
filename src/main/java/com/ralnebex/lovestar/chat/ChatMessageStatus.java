package com.ralnebex.lovestar.chat;

/**
 * 自己发送消息时文件上传的状态
 */
public class ChatMessageStatus {
    /**开始上传*/
    public static final int MESSAGE_STATUS_SEND_START_UPLOAD = 3;
    /**上传中*/
    public static final int MESSAGE_STATUS_SEND_UPLOADING = 4;
    /**上传完成*/
    public static final int MESSAGE_STATUS_SEND_UPLOADED= 5;
}
