package com.ralnebex.lovestar.setting.myself.aboutme;

/**
 * Sent in the DOWNLOAD_TYPE extra. AboutMeActivity treats DEFAULT like COMPLETE.
 */
public enum DownloadType {
    DOWNLOADING,// 正在下载
    COMPLETE,// 下载完成
    DEFAULT// 默认
}
