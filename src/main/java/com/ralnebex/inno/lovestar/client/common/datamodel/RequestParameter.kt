package com.ralnebex.inno.lovestar.client.common.datamodel

/**
 * 通用Http请求参数类。
 */
abstract class RequestParameter(val parameterKey: String, val parameterValue: String)
