package com.ralnebex.inno.lovestar.client.javabehind.event.model.system

/**
 * 刷新 token 成功后触发。
 */
class RefreshTokenSuccessEvent
