/*
 * Loads and plays a rewarded video ad through the TTAdSdk and reports the outcome to lambdas
 * supplied by the caller. The caller chains with, the callback setters and rewardUserId, sets slot
 * values through setAdvertConfig and setUUID, then calls create. Because this is a singleton
 * object, all of that state is shared and stays until overwritten. create builds an AdSlot from
 * the stored values, requests the ad and shows it once the SDK reports it cached.
 */
package com.ralnebex.lovestar.advert

import android.app.Activity

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

import java.lang.ref.WeakReference

object AdvertRewardCreator {
    /**
     * rewardName and userId are lateinit, so setAdvertConfig and rewardUserId must run before
     * create, or building the slot throws.
     */
    private lateinit var rewardName: String
    private lateinit var advertNative: TTAdNative
    private lateinit var adSlot: AdSlot
    private lateinit var userId: String
    private lateinit var rewardVideoAdvert: TTRewardVideoAd

    private var advert_id: String = "945064705"
    private var rewardAmount: Int = 1
    /**
     * Sent with the slot as media extra; it is empty until setUUID runs, and initUUID resets it to
     * empty.
     */
    private var uuid: String = ""

    /**
     * Held weakly so that this singleton does not keep the activity alive after it is destroyed.
     */
    private var activityReference: WeakReference<Activity>? = null

    private var loadAdvertSuccess: (() -> Unit)? = null
    private var loadAdvertFail: ((String?) -> Unit)? = null
    private var watchAdvertFinish: ((String, Int) -> Unit)? = null
    private var closeAdvert: (() -> Unit)? = null

    fun with(activity: Activity) = apply {
        this.activityReference = WeakReference(activity)
    }

    fun loadAdvertSuccessCallback(callBack: () -> Unit) = apply {
        this.loadAdvertSuccess = callBack
    }

    fun loadAdvertFailCallback(callback: (String?) -> Unit) = apply {
        this.loadAdvertFail = callback
    }

    fun watchAdvertFinishCallback(callback: (String, Int) -> Unit) = apply {
        this.watchAdvertFinish = callback
    }

    fun closeAdvertCallback(callBack: () -> Unit) = apply {
        this.closeAdvert = callBack
    }

    fun setAdvertConfig(advertId: String, rewardName: String, rewardAmount: Int) {
        this.advert_id = advertId
        this.rewardName = rewardName
        this.rewardAmount = rewardAmount
    }

    fun setUUID(uuid: String) {
        this.uuid = uuid
    }

    fun initUUID() {
        this.uuid = ""
    }

    fun rewardUserId(userId: String = "") = apply {
        this.userId = userId
    }

    fun create() {
        buildAdvert()
    }

    fun getAdvertID() = advert_id

    fun getUUID() = uuid

    private fun buildAdvert() {
        initNativeManager()

        adSlot = AdSlot.Builder()
            .setCodeId(advert_id)
            .setRewardName(rewardName)
            .setRewardAmount(rewardAmount)
            .setMediaExtra(uuid)
            .setUserID(userId)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()

        advertNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, msg: String) {
                loadAdvertFail?.invoke(msg)
            }

            // The video is shown as soon as it has been cached
            override fun onRewardVideoCached() {
                // Relies on onRewardVideoAdLoad having stored rewardVideoAdvert first; if the
                // activity is gone, nothing is shown and the success callback does not fire.
                activityReference?.get()?.let {
                    rewardVideoAdvert.showRewardVideoAd(it)
                    loadAdvertSuccess?.invoke()
                }

            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                rewardVideoAdvert = ad
                rewardVideoAdvert.setRewardAdInteractionListener(object :
                    TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                    }

                    override fun onAdVideoBarClick() {
                    }

                    override fun onAdClose() {
                        closeAdvert?.invoke()
                    }

                    override fun onVideoComplete() {
                    }

                    override fun onVideoError() {
                        // Playback errors reuse the load-failure callback, with null as the
                        // message.
                        loadAdvertFail?.invoke(null)
                    }

                    override fun onRewardVerify(
                        finsih: Boolean,
                        rewardAmount: Int,
                        rewardName: String
                    ) {
                        // Only a finished verification is passed on, carrying the name and amount
                        // the SDK reports rather than the configured ones.
                        if (finsih)
                            watchAdvertFinish?.invoke(rewardName, rewardAmount)
                    }

                    override fun onSkippedVideo() {
                    }

                })
            }
        })
    }

    private fun initNativeManager() {
        TTAdSdk.getAdManager().run {
            // advertNative is assigned only while the activity is still reachable; otherwise
            // buildAdvert later finds it uninitialized when it requests the ad.
            activityReference?.get()?.let {
                advertNative = createAdNative(it)
                requestPermissionIfNecessary(it)
            }
        }
    }
}
