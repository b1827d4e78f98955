/*
 * Download states sent in progress broadcasts; DEFAULT marks a failed download.
 */
package com.ralnebex.lovestar.modules.usercenter.version;

public enum DownloadType {
    DEFAULT, DOWNLOADING, COMPLETE
}
