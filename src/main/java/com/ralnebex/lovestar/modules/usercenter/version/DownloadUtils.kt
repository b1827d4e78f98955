/*
 * Resolves a URL to a file that already exists. Values containing "storage/" are treated as device
 * paths. Any other value goes through CacheManager's HTTP cache path and cache file lookup. A null
 * or empty string, or a missing file, gives null.
 */
package com.ralnebex.lovestar.modules.usercenter.version

import com.google.common.base.Strings
import com.lanvevo.android.cache.CacheManager
import java.io.File

fun getFile(url: String): File? {
    if (url.isDownLoadFile()) {
        return if (url.isLocalFile()) {
            File(url)
        } else {
            CacheManager.get().getCacheFile(url)
        }
    }
    return null
}

private fun String?.isDownLoadFile(): Boolean {
    if (Strings.isNullOrEmpty(this)) {
        return false
    }

    var path = this!!
    // A value without "storage/" is not a device path, so its HTTP cache location is checked for
    // existence instead.
    if (!path.contains("storage/")) { // 简单校验
        path = CacheManager.get().getHttpCachPath(this, true)
    }

    return Strings.isNullOrEmpty(path).not() && File(path).exists()
}

private fun String?.isLocalFile(): Boolean {
    this ?: return false
    return this.contains("storage/")
}
