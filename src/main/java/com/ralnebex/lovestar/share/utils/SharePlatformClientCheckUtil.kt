/*
 * Reports whether a given messaging client is installed by scanning the package manager's list of
 * installed packages for one fixed package name. Both methods run the same linear scan and return
 * true at the first match, so they return false when the list is empty or no name matches.
 */
package com.ralnebex.lovestar.share.utils

import android.content.Context

class SharePlatformClientCheckUtil {

    companion object {

        @JvmStatic
        fun isWeChatClientExist(context: Context): Boolean {
            val manager = context.packageManager
            // Flag 0 requests only basic package info, which is enough because the scan reads just
            // the package name.
            val pingInfos = manager.getInstalledPackages(0)
            pingInfos.forEach {
                if ( it.packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }

            return false
        }


        @JvmStatic
        fun isQQClientExist(context: Context): Boolean {
            val manager = context.packageManager
            val pingInfos = manager.getInstalledPackages(0)
            pingInfos.forEach {
                if ( it.packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }

            return false
        }
    }

}
