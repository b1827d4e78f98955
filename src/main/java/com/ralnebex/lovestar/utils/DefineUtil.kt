package com.ralnebex.lovestar.utils

import java.util.concurrent.atomic.AtomicBoolean

/** Set while the update APK is being downloaded, so a second download is not started. */
val isDownloadingOfApk = AtomicBoolean(false)
