package com.ralnebex.inno.lovestar.client.javabehind.model.membership

/**
 * 会员配置信息
 * @property audioMessageLengthLimit 语音消息时长上限，单位s
 * @property momentImageCountLimit 动态单次最多包含的图片数量
 * @property isAllowSetStartupImage 是否允许自定义启动图
 * @property audioChatTimeLimit 语音聊天时长上限，单位s
 * @property videoChatTimeLimit 视频聊天时长上限，单位s
 * @property loveLetterStamps 单封情书可贴的邮票数
 */
class MemberConfig(
        val audioMessageLengthLimit: Int,
        val momentImageCountLimit: Int,
        val isAllowSetStartupImage: Boolean,
        val audioChatTimeLimit: Int,
        val videoChatTimeLimit: Int,
        val loveLetterStamps: Int
)
