package com.ralnebex.inno.lovestar.client.javabehind.model.fund

/**
 * 奖励数据对象
 * @property awardContent 奖励内容
 */
class AwardInfo(val awardContent: String)
