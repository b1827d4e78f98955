package com.ralnebex.lovestar.chat;

/**
 * Kind of chat row: received, sent, or a non-message row such as a tip or a date divider.
 */
public enum ChatDirectionType {
	/**
	 * <p>
	 * 作为接收方
	 * <p>
	 * 方向:from
	 */
	MESSAGE_FROM,
	/**
	 * 作为发送方
	 * <p>
	 * 方向:to
	 */
	MESSAGE_TO,
	//消息提醒
	MESSAGE_TIPS,
	//时间间隔
	DATE,
	//添加好友
	ADD_STRANGER,
	//语音聊天
	AUDIO_CHAT,
	//视频聊天
	VIDEO_CHAT,
	PROMOTION,
	UNKNOWN,
}
