/*
 * Keeps system-level client operations in one place. Some methods read cached data for the current
 * user or the shared registry: article categories, mall and book mall info, interests, the jump-to
 * page, member and non-member limits, and the last shown popup promotion. They parse stored JSON
 * strings into models and fall back to absent, null, -1, false or ARTICLE when nothing is stored
 * or the JSON is bad. The send methods build an HTTP or socket packet, pass any optional callback
 * into it, send it at once and return a CancellableFuture when they have one. The member config
 * refresh runs at most once per day of server time, and only a successful response stores the new
 * config and update time.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.google.common.base.Optional
import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.base.utils.EmptyCancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundMallLoginPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundSendStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LbHttpOutboundGetMallBrowsePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LbHttpOutboundGetMallInfoPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LbHttpOutboundSubmitPackageNamePacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.versatile.SocketOutboundCombinedRequestPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.agent.AbsSystemAgent
import com.ralnebex.inno.lovestar.client.common.datamodel.article.ArticleCategory
import com.ralnebex.inno.lovestar.client.common.datamodel.misc.BookMall
import com.ralnebex.inno.lovestar.client.common.datamodel.misc.Mall
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUpdateDeviceTokenPacketData
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceTokenType
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.SharedRegistry
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.membership.MemberConfig
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Interest
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.membership.HttpInboundGetMemberConfigPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundPageToPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.config.HttpGetNormalConfigPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.GetInterestsListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.membership.HttpGetMemberConfigPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpAppEvaluatePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpDiversionConfirmPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpDiversionPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpEmulatorDeviceProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpGetAwardInfoPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpGetBookMallInfoPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpGetFeatureConfigurationPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpGetInvitationCodePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpGetInvitationQrCodePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpGetMallInfoPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpGetQuestionListProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpGetWeChatQrCodeUrlPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpGetYearRewardPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpLogoffPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpLogoutPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpMallBrowsePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpMallLoginPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpPageToPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpSendStatisticsProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpSubmitPackageNamePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article.HttpInboundGetArticleCategoryPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me.HttpInboundGetInterestListPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system.HttpInboundGetBookMallInfoPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system.HttpInboundGetMallInfoPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.versatile.SocketOutboundCombinedRequestPacket
import com.ralnebex.inno.lovestar.client.storage.model.promotion.ShownPromotionCacheData

object SystemAgent : AbsSystemAgent() {

    /**
     * 1000 * 60 * 60 is 3,600,000 ms per hour, and multiplying by 24L gives 86,400,000 ms as a
     * Long, the refresh interval used by updateMemberConfig.
     */
    private const val ONE_DAY = 1000 * 60 * 60 * 24L

    /**
     * Only starts the request through ArticleAgent and returns nothing; getArticleCategory reads
     * the categories later from the user's cache.
     */
    fun checkUpdateCategory() {
        ArticleAgent.sendGetArticleCategoryRequest()
    }

    /**
     * Returns absent both when nothing is cached for the current user and when the cached string
     * fails to deserialize; only JsonException is caught and logged, so any other exception
     * reaches the caller.
     */
    fun getArticleCategory(): Optional<List<ArticleCategory>> {
        val categoryJsonArrayString =
            UserRegistry.getArticleCategory(Me.get().userId)
        if (categoryJsonArrayString != null) {
            return try {
                val result = HttpInboundGetArticleCategoryPacketDataParser.deserialize(categoryJsonArrayString)
                Optional.of(result)
            } catch (e: JsonException) {
                Logger.log(e)
                Optional.absent()
            }
        }
        return Optional.absent()
    }

    /**
     * Unlike the Optional readers, this one returns null in both failure cases: no cached string
     * for the user, or a cached string that throws JsonException during parsing.
     */
    fun getBookMallInfo(): MutableList<BookMall>? {
        val cachedBookMallInfo = UserRegistry.getBookMallInfo(Me.get().userId)
        if (cachedBookMallInfo != null) {
            return try {
                HttpInboundGetBookMallInfoPacketDataParser.parse(
                    JSONUtil.createJsonArray(
                        cachedBookMallInfo
                    )
                )
            } catch (e: JsonException) {
                Logger.log(e)
                null
            }
        }
        return null
    }

    /**
     * Sends only when something changed: no stored token, a different token, or a different type.
     * A null data.type is compared as UNKNOWN, so stored token "a" with type UNKNOWN and incoming
     * token "a" with type null returns EmptyCancellableFuture without a request.
     */
    fun updateDeviceToken(data: HttpOutboundUpdateDeviceTokenPacketData): CancellableFuture {
        val currentToken = UtilityFactory.getUserRegistry().getPushToken(myUserId)
        val currentType = UtilityFactory.getUserRegistry().getPushTokenType(myUserId)

        return if (currentToken == null ||
            currentToken != data.deviceToken ||
            currentType != (data.type ?: DeviceTokenType.UNKNOWN)
        ) {
            forceUpdateDeviceToken(data)
        } else {
            EmptyCancellableFuture
        }
    }

    /**
     * Unlike the other readers, this one uses the shared registry rather than a per-user entry, so
     * the list is not keyed by myUserId.
     */
    fun getInterestList(): Optional<List<Interest>> {
        val interestList = sharedRegistry.getInterestList()
        if (interestList != null) {
            return try {
                val jsonArr = JSONUtil.createJsonArray(interestList)
                val result = HttpInboundGetInterestListPacketDataParser.parse(jsonArr)
                Optional.of(result)
            } catch (e: JsonException) {
                Logger.log(e)
                Optional.absent()
            }
        }
        return Optional.absent()
    }

    /**
     * With no stored value the result is ARTICLE; otherwise the stored value goes through toInt
     * before PageToType.from maps it.
     */
    fun getJumpToType(): HttpInboundPageToPacketData.PageToType {
        val type = UserRegistry.getJumpToType(Me.get().userId)
        return if (type != null) {
            HttpInboundPageToPacketData.PageToType.from(type.toInt())
        } else {
            HttpInboundPageToPacketData.PageToType.ARTICLE
        }
    }

    fun getMallInfo(): Optional<List<Mall>> {
        val mallInfoJsonStr =
            UserRegistry.getMallInfo(Me.get().userId)
        if (mallInfoJsonStr != null) {
            return try {
                val jsonArr = JSONUtil.createJsonArray(mallInfoJsonStr)
                val result = HttpInboundGetMallInfoPacketDataParser.parse(jsonArr)

                Optional.of(result)
            } catch (e: JsonException) {
                Logger.log(e)
                Optional.absent()
            }
        }
        return Optional.absent()
    }

    /**
     * Each member limit getter returns -1 when no member config is cached, so callers must handle
     * -1 separately from a real limit.
     */
    fun getMemberAudioChatTimeLimit(): Int {
        return getMemberConfig()?.audioChatTimeLimit ?: -1
    }

    fun getMemberAudioMessageLengthLimit(): Int {
        return getMemberConfig()?.audioMessageLengthLimit ?: -1
    }

    fun getMemberMomentImageCountLimit(): Int {
        return getMemberConfig()?.momentImageCountLimit ?: -1
    }

    fun getMemberVideoChatTimeLimit(): Int {
        return getMemberConfig()?.videoChatTimeLimit ?: -1
    }

    /**
     * The non-member limit getters work the same way and return -1 when no non-member config is
     * cached, for example when a response did not include one.
     */
    fun getNonMemberAudioChatTimeLimit(): Int {
        return getNonMemberConfig()?.audioChatTimeLimit ?: -1
    }

    fun getNonMemberAudioMessageLengthLimit(): Int {
        return getNonMemberConfig()?.audioMessageLengthLimit ?: -1
    }

    fun getNonMemberMomentImageCountLimit(): Int {
        return getNonMemberConfig()?.momentImageCountLimit ?: -1
    }

    fun getNonMemberVideoChatTimeLimit(): Int {
        return getNonMemberConfig()?.videoChatTimeLimit ?: -1
    }

    /**
     * Only one last-shown record is read back. A timestamp is returned only when its id equals
     * promotionId; a different id or no record gives null.
     */
    fun getPopupImagePromotionLastShownTime(promotionId: Long): Long? {
        return lastShownPopupImagePromotion?.takeIf { it.id == promotionId }?.timestamp
    }

    /**
     * Returns false when no config is cached, so a missing config denies the feature.
     */
    fun isAllowMemberSetStartupImage(): Boolean {
        return getMemberConfig()?.isAllowSetStartupImage ?: false
    }

    fun isAllowNonMemberSetStartupImage(): Boolean {
        return getNonMemberConfig()?.isAllowSetStartupImage ?: false
    }

    /**
     * 是否使用回车发送消息
     */
    fun isSendMessageByEnter(): Boolean {
        return UserRegistry.isSendMessageByEnter(myUserId)
    }

    /**
     * Wraps the data in a socket combined-request packet and hands it to the inherited send
     * overload for packets.
     */
    fun send(data: SocketOutboundCombinedRequestPacketData) {
        send(SocketOutboundCombinedRequestPacket(data))
    }

    /**
     * Each HTTP send below builds its packet with the caller's optional callback and sends it at
     * once; the returned future allows cancelling it.
     */
    fun sendAppEvaluate(callback: HttpCallback?): CancellableFuture =
        HttpAppEvaluatePacket(callback).send()

    fun sendAssertCurrentDeviceIsEmulatorRequest(callback: HttpCallback?): CancellableFuture =
        HttpEmulatorDeviceProtocolPacket(callback).send()

    /**
     * Takes no callback, so the caller gets only the future and no response data from this method;
     * the same holds for sendGetInterestList, sendGetJumpToRequest and sendMallBrowse.
     */
    fun sendDiversionConfirm(): CancellableFuture =
        HttpDiversionConfirmPacket().send()

    fun sendGetAwardInfo(callback: HttpCallback?): CancellableFuture =
        HttpGetAwardInfoPacket(callback).send()

    /**
     * Reads the device type from LbClientSettings on every call, so a changed setting applies to
     * the next request.
     */
    fun sendGetBookMallInfo(callback: HttpCallback?): CancellableFuture {
        val deviceType = LbClientSettings.get().deviceType
        return HttpGetBookMallInfoPacket(callback, deviceType).send()
    }

    fun sendGetDiversion(callback: HttpCallback?): CancellableFuture =
        HttpDiversionPacket(callback).send()

    fun sendGetFeatureConfigurationRequest(callback: HttpCallback?): CancellableFuture =
        HttpGetFeatureConfigurationPacket(callback).send()

    fun sendGetInterestList(): CancellableFuture =
        GetInterestsListPacket().send()

    fun sendGetInvitationCodeRequest(callback: HttpCallback?): CancellableFuture =
        HttpGetInvitationCodePacket(callback).send()

    fun sendGetInvitationQrCodeRequest(callback: HttpCallback?): CancellableFuture =
        HttpGetInvitationQrCodePacket(callback).send()

    fun sendGetJumpToRequest(): CancellableFuture =
        HttpPageToPacket().send()

    /**
     * Reads the device type freshly on each call, wraps it in the outbound mall-info data, and
     * sends it with the callback.
     */
    fun sendGetMallInfo(callback: HttpCallback?): CancellableFuture {
        val deviceType = LbClientSettings.get().deviceType
        return HttpGetMallInfoPacket(callback, LbHttpOutboundGetMallInfoPacketData(deviceType)).send()
    }

    fun sendGetQuestionList(callback: HttpCallback?): CancellableFuture =
        HttpGetQuestionListProtocolPacket(callback).send()

    fun sendGetWechatQrCodeUrlRequest(callback: HttpCallback?): CancellableFuture =
        HttpGetWeChatQrCodeUrlPacket(callback).send()

    fun sendGetYearReward(callback: HttpCallback?): CancellableFuture =
        HttpGetYearRewardPacket(callback).send()

    fun sendMallBrowse(data: LbHttpOutboundGetMallBrowsePacketData): CancellableFuture =
        HttpMallBrowsePacket(data).send()

    /**
     * bindMallId is wrapped in the outbound mall-login data before sending.
     */
    fun sendMallLoginRequest(
        callback: HttpCallback?,
        bindMallId: Long
    ): CancellableFuture =
        HttpMallLoginPacket(callback, HttpOutboundMallLoginPacketData(bindMallId)).send()

    fun sendStatisticsRequest(
        data: HttpOutboundSendStatisticsPacketData,
        callback: HttpCallback?
    ): CancellableFuture =
        HttpSendStatisticsProtocolPacket(callback, data).send()

    /**
     * Records the server time at the moment of the call; getPopupImagePromotionLastShownTime
     * returns it only for this same promotionId.
     */
    fun storeLastShownPopupImagePromotion(promotionId: Long) {
        UserRegistry.storeLastShownPopupImagePromotion(
            myUserId,
            ShownPromotionCacheData(promotionId, serverTimestamp)
        )
    }

    fun storeSendMessageByEnter(value: Boolean) {
        UserRegistry.storeSendMessageByEnter(myUserId, value)
    }

    fun submitPackageName(
        data: LbHttpOutboundSubmitPackageNamePacketData,
        callback: HttpCallback?
    ): CancellableFuture =
        HttpSubmitPackageNamePacket(callback, data).send()

    /**
     * The return type here and in the next two methods is inferred from the packet's send.
     */
    fun sendLogout(callback: HttpCallback?) =
        HttpLogoutPacket(callback).send()

    fun sendLogoff(callback: HttpCallback?) =
        HttpLogoffPacket(callback).send()

    fun sendGetNormalConfig(callback: HttpCallback?) =
        HttpGetNormalConfigPacket(callback).send()

    /**
     * Looked up again in UserRegistry on every access and not held in this object.
     */
    private val lastShownPopupImagePromotion: ShownPromotionCacheData?
        get() = UserRegistry.getLastShownPopupImagePromotion(myUserId)

    private fun getMemberConfig(): MemberConfig? = sharedRegistry.getMemberConfig()

    private fun getNonMemberConfig(): MemberConfig? = sharedRegistry.getNonMemberConfig()

    /**
     * Read again on each access; updateMemberConfig reads it once for the interval check and again
     * when the response arrives.
     */
    val serverTimestamp: Long
        get() = CoreUtil.getServerTimestamp()

    /**
     * Fetched from CacheProxy on each access, so every caller in this object uses whatever
     * registry CacheProxy currently returns.
     */
    val sharedRegistry: SharedRegistry
        get() = CacheProxy.getRegistryCache()

    /**
     * The future from send is discarded; the outcome reaches the caller only through the callback.
     */
    private fun sendGetMemberConfigRequest(callback: HttpCallback?) {
        HttpGetMemberConfigPacket(callback).send()
    }

    /**
     * The non-member config may be null, and then only the member config is written. Both come
     * from one response.
     */
    fun storeMemberConfig(memberConfig: MemberConfig, nonMemberConfig: MemberConfig?) {
        sharedRegistry.apply {
            storeMemberConfig(memberConfig)
            nonMemberConfig?.let { storeNonMemberConfig(it) }
        }
    }

    /**
     * Requires lastMemberConfigUpdateTime to be stored already, because the !! throws
     * NullPointerException when it is null. Example: last update at 1,000 and server time
     * 86,401,001 gives a difference of 86,400,001, which is greater than ONE_DAY, so a request is
     * sent; a difference of exactly 86,400,000 sends nothing.
     */
    fun updateMemberConfig() {
        val ts = serverTimestamp
        val lastUpdateTime =
            sharedRegistry.lastMemberConfigUpdateTime!!
        // 以1天为时间间隔存储
        if (ts - lastUpdateTime > ONE_DAY) {
            sendGetMemberConfigRequest(object : HttpCallback {
                override fun execute(data: HttpInboundPacketData) {
                    // The update time is written only on success, so a failed response leaves the
                    // old time and the next call retries; each call made before a response arrives
                    // sends its own request.
                    if (data.isOperationSuccessful) {
                        // The cast assumes a successful response to this packet is
                        // HttpInboundGetMemberConfigPacketData; any other type would throw
                        // ClassCastException.
                        data as HttpInboundGetMemberConfigPacketData
                        storeMemberConfig(data.memberConfig, data.nonMemberConfig)
                        // The stamp is the server time when the response is handled, not the ts
                        // used for the interval check.
                        sharedRegistry.storeLastMemberConfigUpdateTime(
                            serverTimestamp
                        )
                    }
                }
            })
        }
    }
}
