package com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.input

import com.ralnebex.inno.lovestar.client.baseapi.common.model.InputType

/**
 * 输入状态开始事件。主动或被动
 */
class ChatStartInputEvent(roomId: Long, inputType: InputType) : AbstractInputEvent(roomId, inputType)
