/*
 * Defines the keys that all chat asset records share. The companion holds keys common to every
 * asset, and SenderData holds the sender's fields.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.chat.asset

/**
 * It is open so the asset objects can extend it. Subclasses then see its companion keys by simple
 * name.
 */
open class ChatAssetObject {
    object SenderData {
        const val USER_ID = "uid"
        const val SIGNATURE = "sig"
        const val NICKNAME = "unk"
        const val USER_TYPE = "utp"
    }

    companion object {
        // 所有资产消息的资产 id
        const val UUID = "uuid"

        // 所有资产消息的消息序列号
        const val CURSOR = "mscs"

        const val TIMESTAMP = "tmstp"
    }
}
