/*
 * Makes sure the start-screen image is cached locally. It adds the resource prefix to MeFacade's
 * start image URL, using an empty string when that URL is null. It then looks up the cache path
 * and starts a download only when the cached file is missing.
 */
package com.ralnebex.lovestar.service.command

import com.ralnebex.inno.client.common.base.utils.Command
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade
import com.ralnebex.lovestar.http.DownloadManager
import com.ralnebex.lovestar.service.PreLoadCustomViewDownloadCallback
import java.io.File

/**
 *
 * 重新下载更新起屏图片观察者
 */

class ReloadCustomStartImgObserver : Command {

    override fun execute() {
        val startImageUrl = MeFacade.getStartImageUrl()
        val m_imgUrl = CoreUtil.addResourcePrefix(if (startImageUrl != null) startImageUrl else "")
        var localPath = DownloadManager.get().getCachePath(m_imgUrl)
        val file = File(localPath)
        // A zero-length file counts as missing, so an empty cached file is downloaded again.
        if (!file.exists() || file.length() <= 0) {
            DownloadManager.get().load(
                m_imgUrl,
                null,
                null,
                1104,
                PreLoadCustomViewDownloadCallback(),
                true
            )
        }
    }

}
