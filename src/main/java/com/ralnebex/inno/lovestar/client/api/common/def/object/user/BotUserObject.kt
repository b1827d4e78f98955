/*
 * Key names for a bot user: username, nickname pinyin forms, welcome message, inline-mode
 * settings, description, commands and inline feedback.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.user

import com.ralnebex.inno.lovestar.client.baseapi.common.def.`object`.UserObject

/**
 * Because this object subclasses UserObject, it inherits whatever members that class declares.
 */
object BotUserObject : UserObject() {

    const val USERNAME = "un"

    // 昵称的拼音
    const val NICKNAME_PINYIN = "py"

    // 昵称的拼音首字母
    const val NICKNAME_ACRONYM = "pys"

    const val WELCOME_MESSAGE = "wmsg"

    /**
     * These four keys cover the inline-mode switch, its prompt, and the location and
     * user-information options.
     */
    const val INLINE_MODE_ENABLED = "im"

    const val INLINE_MODE_PROMPT = "ihm"

    const val INLINE_GET_LOCATION_ENABLED = "icrp"

    const val INLINE_GET_USER_INFORMATION_ENABLED = "icruc"

    const val DESCRIPTION = "des"

    const val COMMAND_LIST = "cmds"

    const val INLINE_FEEDBACK = "ifb"
}
