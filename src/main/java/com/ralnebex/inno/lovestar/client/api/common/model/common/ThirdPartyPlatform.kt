/*
 * Three platform constants, each with an integer value; no reverse lookup is defined.
 */
package com.ralnebex.inno.lovestar.client.api.common.model.common

/**
 * 第三方接入平台类型
 */
@Suppress("unused")
enum class ThirdPartyPlatform(val value: Int) {
  WECHAT(1),
  QQ(2),
  WEIBO(3),
}
