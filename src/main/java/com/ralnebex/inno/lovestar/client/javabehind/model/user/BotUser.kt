/*
 * Describes a bot account: its identity, its greeting and introduction text, the inline-mode
 * switches and prompt, the options for requesting location and personal information, and its
 * command list.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.user

import com.ralnebex.inno.lovestar.client.core.model.base.ExpirableBoolOption
import com.ralnebex.inno.lovestar.client.core.model.bot.BotCommand

interface BotUser : TypeKnownUser {

    /** 是否被注销 */
    var isAccountClosed: Boolean

    var username: String

    /** 玩法介绍 */
    var desc: String?

    /** 欢迎语 */
    var welcomeMessage: String

    /** 启用对话框 */
    var isInlineModeEnabled: Boolean

    /** 对话框提示语 */
    var inlineModePrompt: String

    /** 允许位置 */
    var isInlineRequestMyLocation: Boolean

    /** 允许个人信息 */
    var isInlineRequestMyInformation: Boolean

    /** 反馈对话框的选择结果 */
    var isInlineFeedback: Boolean

    /** 请求我的位置 */
    var requestMyLocationEnabled: ExpirableBoolOption?

    /** 请求我的个人信息 */
    var requestMyInfoEnabled: ExpirableBoolOption?

    var commandList: List<BotCommand>

    var nicknameAcronym: String
}
