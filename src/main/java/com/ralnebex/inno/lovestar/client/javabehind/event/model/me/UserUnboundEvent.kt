/*
 * Records whether the current user started the unbinding, read through isUnboundByMyself().
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.model.me

/**
 * @param isUnboundByMyself 是不是我主动解绑的。
 */
class UserUnboundEvent(private val isUnboundByMyself: Boolean) {

    fun isUnboundByMyself() = isUnboundByMyself

}
