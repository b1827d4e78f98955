/*
 * String keys for cached upload size limits and the APK download URL.
 */
package com.ralnebex.lovestar.modules.usercenter.version

const val UPLOAD_NORMAL_FILE_SIZE = "UPLOAD_MAX_FILE_SIZE"
const val UPLOAD_MAX_FILE_SIZE = "UPLOAD_MAX_CHUNK_FILE_SIZE"
const val DOWNLOAD_APK_URL = "DOWNLOAD_APK_URL"
