/*
 * Handles token callbacks from the HMS push service and reports each outcome to
 * LoveStarPushManager. A non-null new token is stored, sent to the server and marks registration
 * as succeeded. A null token or a token error marks it as failed. Incoming messages are accepted
 * and ignored.
 */
package com.ralnebex.lovestar.messagepush.hwpush

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.ralnebex.lovestar.messagepush.LoveStarPushManager
import com.ralnebex.lovestar.messagepush.RegisterStatus

/**
 * 华为推送消息接收服务
 */
class HwPushReceiver : HmsMessageService() {

    private val TAG = "HwPushReceiver"

    /**
     * 当token更新时，告知开发者与token相关的信息
     * 首次接入时，获取到的新token可以发给自己服务器
     */
    override fun onNewToken(token: String?) {
        if (token != null) {
            // The token is stored before sendTokenToServer, which takes no argument.
            LoveStarPushManager.get().setToken(token)
            LoveStarPushManager.get().sendTokenToServer()
            LoveStarPushManager.get().setRegisterStatus(RegisterStatus.SUCCESS)
        } else {
            LoveStarPushManager.get().setRegisterStatus(RegisterStatus.FAILED)
        }
    }

    /**
     * 当获取token出错时，告知出错信息
     */
    override fun onTokenError(e: Exception) {
        super.onTokenError(e)
        LoveStarPushManager.get().setRegisterStatus(RegisterStatus.FAILED)
    }

    /**
     * 接收通知消息或透传消息接口
     */
    override fun onMessageReceived(message: RemoteMessage) {
    }
}
