/*
 * Holds the endpoint path, response keys and result codes for fetching the stickers available in
 * video chat.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.chat.media

object HttpGetVideoChatStickerListProtocol {
    /** 获取视频聊天可用贴纸列表 */
    const val URL = "vdstckr/gtvdstckrinf"

    /**
     * The response groups stickers by level: the user's own list at level 0, the other side's
     * categories at level 1 and the other side's stickers at level 2. FACE_FEATURE_TYPE states
     * whether the face is unverified, 2D or 3D.
     */
    object Inbound {
        /**
         * 0：没有认证人脸；
         * 1：2D人脸；
         * 2：3D人脸
         */
        const val FACE_FEATURE_TYPE = "fftype"

        /** 0级别，我的贴纸列表 */
        const val MY_STICKER_LIST = "vmsl"

        /** 对方1级别的贴纸分类列表 */
        const val OTHER_SIDE_STICKER_CATEGORIES = "vpfftl"

        /** 对方2级别的贴纸列表 */
        const val OTHER_SIDE_STICKER_LIST = "vpsl"
    }

    object Result {
        /** 0：成功 */
        const val SUCCEED = 0

        /** 1：失败 */
        const val FAILED = 1

        /** 5: 参数不合法 */
        const val ILLEGAL_ARGUMENT = 5
    }
}
