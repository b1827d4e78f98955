package com.ralnebex.inno.lovestar.client.javabehind.event.model.me

/**
 * 当前用户的信息发生变化事件。
 */
class MyUserDataChangedEvent
