package com.ralnebex.inno.lovestar.client.javabehind.model.fund

/**
 * 问题数据对象
 * @property questionId 问题ID
 * @property title 问题名称
 */
class Question(val questionId: Long, val title: String)
