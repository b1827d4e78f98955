package com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.input

import com.ralnebex.inno.lovestar.client.baseapi.common.model.InputType
import com.ralnebex.inno.lovestar.client.core.model.base.RoomIdContainerImpl

/**
 * 输入状态事件的基类
 *
 * @property inputType 输入状态类型
 */
abstract class AbstractInputEvent protected constructor (roomId: Long, val inputType: InputType) : RoomIdContainerImpl(roomId)
