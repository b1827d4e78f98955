package com.ralnebex.inno.lovestar.client.common.event.manager

/**
 * 各种与socket相关的事件
 *
 */
abstract class AbsSocketEventManager {
}
