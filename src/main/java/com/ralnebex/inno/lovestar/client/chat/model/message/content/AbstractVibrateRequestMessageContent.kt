package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 震动请求。
 *
 * @property text [String] 消息文本。
 * @property [expiryTime] [Long] 过期时间的时间戳。
 * @property [isProcessed] [Boolean] 是否已处理。
 */
abstract class AbstractVibrateRequestMessageContent(val text: String, val expiryTime: Long, val isProcessed: Boolean) : AbstractVibrationMessageContent()
