/*
 * Adds the keys of a chat media asset to the shared ChatAssetObject keys. Its FILE_SIZE value
 * equals ChatFileObject.SIZE.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.chat.asset

object ChatMediaObject : ChatAssetObject() {
    const val TYPE = "tp"
    const val URL = "url"

    const val TEXT = "txt" //视频宽度的话只有文字
    const val DURATION = "dur"//视频时长，秒为单位
    const val FILE_SIZE = "siz"//视频文件大小，bytes为单位
    const val ID = "prmid"
}
