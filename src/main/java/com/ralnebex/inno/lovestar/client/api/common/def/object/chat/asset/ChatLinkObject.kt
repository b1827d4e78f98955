package com.ralnebex.inno.lovestar.client.api.common.def.`object`.chat.asset

object ChatLinkObject : ChatAssetObject() {
    /**
     * 链接资产描述
     */
    const val LINK = "lnk"

    /**
     * 链接资产实际内容
     * 需要能够 parse to List<RawLinkDataObject>
     */
    const val LINK_DATA_LIST = "lnkitms"

    /**
     * The ID key differs per asset type: prlid here, prfid for files.
     */
    const val ID = "prlid"
}
