/*
 * Loads and shows a single native express ad through a process-wide singleton. The builder methods
 * store a weakly held activity, the ad code ID, the accepted view size and three callbacks.
 * create() then builds an ad slot and requests one ad. When the ad loads, its listeners are bound
 * and it is rendered, replacing any earlier ad. Success hands the rendered view to the success
 * callback, load or render errors go to the fail callback, and a dislike selection calls the close
 * callback. with() must run before create(), and all settings persist between calls.
 */
package com.ralnebex.lovestar.advert

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import java.lang.ref.WeakReference

/**
 * 穿山甲信息流广告 native_expression
 * */
object AdvertNativeCreator {

    private var advertID: String = "YOUR_AD_CODE_ID"

    private var nativeAdvert: TTNativeExpressAd? = null
    /**
     * Assigned only in initNativeManager when the activity is still reachable. If with() was never
     * called, create() reaches loadNativeExpressAd with this unset and throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var advertNative: TTAdNative
    private lateinit var adSlot: AdSlot
    private var activityReference: WeakReference<Activity>? = null

    /**
     * Passed to setExpressViewAcceptedSize on each create(). Both default to 0.
     */
    private var width: Float = 0f
    private var height: Float = 0f
    private var success: ((View) -> Unit)? = null
    private var fail: ((String) -> Unit)? = null
    private var closeAdvert: (() -> Unit)? = null

    fun with(activity: Activity): AdvertNativeCreator {
        activityReference = WeakReference(activity)
        return this
    }

    fun setAdvertConfig(id: String) {
        advertID = id
    }

    fun width(width: Float): AdvertNativeCreator {
        this.width = width
        return this
    }

    fun height(height: Float): AdvertNativeCreator {
        this.height = height
        return this
    }

    fun successCallBack(callBack: (View) -> Unit): AdvertNativeCreator {
        success = callBack
        return this
    }

    fun failCallBack(callBack: (String) -> Unit): AdvertNativeCreator {
        fail = callBack
        return this
    }

    fun closeAdvertCallback(callBack: () -> Unit): AdvertNativeCreator {
        closeAdvert = callBack
        return this
    }

    fun create() {
        initNativeManager()
        adSlot = AdSlot.Builder().setCodeId(advertID)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(width, height)
            .build()
        advertNative.loadNativeExpressAd(
            adSlot,
            object : TTAdNative.NativeExpressAdListener {
                // Load failures report only the message. The error code is dropped.
                override fun onError(errorcode: Int, msg: String) {
                    fail?.invoke(msg)
                }

                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    // A null or empty result is reported to the fail callback as "empty advert".
                    // Only the first ad is used, since the slot asks for one.
                    if (ads != null && ads.isNotEmpty()) {
                        val ad = ads.first()
                        // Listeners are bound before render() so that the render outcome reaches
                        // the success or fail callbacks.
                        bindAdvertListener(ad)
                        ad.render()
                        // Destroys the previously held ad only when it is a different instance.
                        // The new ad is then kept so destroy() can release it.
                        if (nativeAdvert !== ad) nativeAdvert?.destroy()
                        nativeAdvert = ad
                    } else fail?.invoke("empty advert")
                }
            }

        )
    }

    /**
     * Releases the current ad but keeps the reference, so the next load still compares against it.
     */
    fun destroy() {
        nativeAdvert?.destroy()
    }

    private fun initNativeManager() {
        val adManager = TTAdSdk.getAdManager()
        activityReference?.get()?.let {
            advertNative = adManager.createAdNative(it)
            //权限验证
            adManager.requestPermissionIfNecessary(it)
        }
    }

    internal fun bindAdvertListener(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {}

            override fun onAdShow(view: View?, type: Int) {}

            override fun onRenderFail(view: View, msg: String, code: Int) {
                fail?.invoke(msg)
            }

            //渲染成功回调
            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                success?.invoke(view)
            }
        })

        bindDislike(ad)
    }

    private fun bindDislike(ad: TTNativeExpressAd) {
        // Dislike handling is attached only while the activity is reachable. Otherwise dislike
        // never triggers closeAdvert.
        activityReference?.get()?.let {
            ad.setDislikeCallback(it, object : TTAdDislike.DislikeInteractionCallback {
                override fun onSelected(position: Int, value: String) {
                    //点击不喜欢 关闭广告
                    closeAdvert?.invoke()
                }

                override fun onCancel() {}

            })
        }
    }

}
