package com.ralnebex.inno.lovestar.client.api.common.def.`object`.game

/**
 * Two icon keys coexist, and pht and phtv2 are not interchangeable, so both must be kept when
 * changing icon handling.
 */
object RawGameObject {
    //游戏ID，从1开始
    const val ID = "gid"
    //游戏url值
    const val ICON_URL_EX_PFX = "pht"
    //游戏url值，新版本，不兼容之前的 pht 字段，用于更换所有游戏图标，之后的图标都用这个字段
    const val ICON_URL_EX_PFXV2 = "phtv2"
    //游戏名称
    const val NAME = "gnm"
    //游戏显示名称
    const val SHORTENED_NAME = "gsnm"
    //游戏规则
    const val RULE = "rl"
    //游戏标题图
    const val TITLE_IMAGE_URL_EX_PFX = "ttlimgurl"
    //游戏在线人数
    const val TOTAL_ONLINE = "olcnt"
    //游戏类型（根据此字段，前端可以加载相应的游戏背景）UNKNOWN(0: -1),DOUBLE_PLAYER(1: 1),SINGLE_PLAYER(2: 2),OTHERS(3: 0),MULTIPLE(4: 3);
    const val TYPE = "twcplply"
}
