/*
 * Singleton wrapper around MobSDK/ShareSDK. It initialises the SDK and submits the privacy-policy
 * grant, each at most once per process, and shares text to QQ or WeChat. Each share method first
 * installs a listener on the platform that turns cancel, error and success into short toasts. It
 * then fills a ShareParams and hands it to the platform.
 */
package com.ralnebex.lovestar.share

import android.app.Application
import android.content.Context
import android.graphics.Bitmap

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qq.QQClientNotExistException
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.utils.WechatClientNotExistException

import com.mob.MobSDK

import com.ralnebex.lovestar.share.utils.ToastKt

object ShareManager {

    /**
     * Guards keep the SDK init and the grant submission from running twice.
     */
    private var isInitialized: Boolean = false
    private var isSubmittedPolicyGrantValue: Boolean = false

    fun initMobSDK(application: Application) {
        if (isInitialized) return
        isInitialized = true
        MobSDK.init(application)
    }

    fun submitPolicyGrantResult() {
        if (isSubmittedPolicyGrantValue) return
        isSubmittedPolicyGrantValue = true
        // The grant is always reported as accepted, with no callback for the result.
        MobSDK.submitPolicyGrantResult(true, null)
    }

    fun shareTxtToQQ(context: Context, logoLocalPath: String?, title: String, text: String, titleUrl: String) {

        val qq = ShareSDK.getPlatform(QQ.NAME)
        // The listener is installed before share is called, so the outcome of this share reaches
        // it. A missing QQ client gets its own error message.
        qq.platformActionListener = object : PlatformActionListener {
            override fun onCancel(platform: Platform?, i: Int) {
                ToastKt.short(context, "分享取消")
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                if (throwable is QQClientNotExistException) {
                    ToastKt.short(context, "您未安装QQ客户端, 无法进行QQ分享, 请安装后重试")
                } else {
                    ToastKt.short(context, "分享失败")
                }
            }

            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                ToastKt.short(context, "分享成功")
            }
        }
        Platform.ShareParams().run {
            this.title = title
            this.titleUrl = titleUrl
            this.text = text
            // A local image is attached only when a non-empty path is given.
            logoLocalPath?.let {
                if (it.isNotEmpty()) {
                    this.imagePath = it
                }
            }
            qq.share(this)
        }
    }

    fun shareTxtToWeChat(context: Context, logo: Bitmap?, title: String, text: String, url: String) {
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        wechat.platformActionListener = object : PlatformActionListener {
            override fun onCancel(platform: Platform?, i: Int) {
                ToastKt.short(context, "分享取消")
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                if (throwable is WechatClientNotExistException) {
                    ToastKt.short(context, "您未安装微信客户端, 无法进行微信分享, 请安装后重试")
                } else {
                    ToastKt.short(context, "分享失败")
                }
            }

            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                ToastKt.short(context, "分享成功")
            }
        }

        Platform.ShareParams().run {
            this.shareType = 4
            this.title = title
            this.url = url
            this.text = text
            // The logo is sent as bitmap data when present; otherwise the share has no image.
            logo?.let { this.imageData = it }
            wechat.share(this)
        }
    }

}
