/*
 * Service that lets the base class handle each OPPO push message first, then logs the message
 * content and adds one to the app's message count through AppShortCutUtil.
 */
package com.ralnebex.lovestar.messagepush.oppopush

import android.content.Context
import android.util.Log

import com.heytap.mcssdk.AppPushService
import com.heytap.mcssdk.mode.AppMessage
import com.ralnebex.lovestar.messagepush.AppShortCutUtil

/**
 * OPPO手机推送消息接收Service
 */
class OPPOPushReceiver : AppPushService() {

    private val TAG = "√"

    override fun processMessage(context: Context, msg: AppMessage) {
        super.processMessage(context, msg)
        Log.w("TAG", "oppo msg is ${msg.content}")
        AppShortCutUtil.addMessageCount(context)
    }
}
