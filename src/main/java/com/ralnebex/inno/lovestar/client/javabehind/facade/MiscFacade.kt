/*
 * MiscFacade gathers the app's small cross-cutting operations behind one object. It reads and
 * writes settings held by CacheProxy, SharedRegistry, UserRegistry, SystemAgent and
 * LbClientSettings, and it sends HTTP requests, either by building a protocol packet and calling
 * send or by handing off to SystemAgent. Values stored per user are keyed by myUserId, which is
 * looked up again on every access, so they always follow whoever UtilityFactory reports as the
 * current user. The object holds no fields of its own; all state lives in those collaborators.
 * Cached server info flows from CacheProxy through ServerInfoDataSerializer and is either returned
 * or loaded into SocketServerInfoContainer before a fresh server list is requested.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundResetSettingsRequestData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics.HttpOutboundDeviceStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundChangeMobileCaptchaPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundChangeMobilePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundGetCaptchaPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundRegisterPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundSendStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundUpdateDeviceInfoPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundValidateCaptchaPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LbHttpOutboundGetMallBrowsePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LbHttpOutboundLoginPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LbHttpOutboundRegisterWithThirdPartyAccountPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LbHttpOutboundSubmitPackageNamePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LogoutOtherDeviceRequestData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.versatile.HttpOutboundGetMyChatRoomAndUserDataPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerInfoData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.datamodel.ErrorReport
import com.ralnebex.inno.lovestar.client.common.datamodel.article.ArticleCategory
import com.ralnebex.inno.lovestar.client.common.datamodel.misc.BookMall
import com.ralnebex.inno.lovestar.client.common.datamodel.misc.Mall
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory
import com.ralnebex.inno.lovestar.client.common.protocol.http.EmptyHttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundCheckNewVersionPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundConfirmTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundExchangePublicKeyPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUpdateBadgePacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUpdateDeviceTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundValidateApkPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.log.UploadErrorLogProtocolPacket
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.system.HttpValidateApkPacket
import com.ralnebex.inno.lovestar.client.common.protocol.socket.SocketServerInfoContainer
import com.ralnebex.inno.lovestar.client.core.connection.Connection
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.agent.SystemAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.assembler.membership.MembershipGuidePageParametersAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.StorageManager
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.SharedRegistry
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.system.ServerInfoDataSerializer
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.JbMessageListener
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Interest
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.setting.ChatRoomBackground
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundPageToPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpGetCoupleRelatedInfoPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpLoginProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpLogoutAllOtherDevicesProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpLogoutOtherDeviceProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpLogoutProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpRegisterProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpRegisterWithThirdPartyAccountProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpResetSettingsProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpUpdateDeviceInfoProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.misc.HttpGetMyChatRoomAndUserDataProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.statistics.HttpDeviceStatisticsProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpChangeMobileProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpGetCaptchaProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpGetChangeMobileCaptchaProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpGetChatRoomBackgroundListProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpGetLoggedInDevicesProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpGetServerInfoListProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpValidateCaptchaProtocolPacket

object MiscFacade {
    /**
     * Returns the current user's queue of file URLs waiting for deletion; the store and remove
     * methods further down change the same per-user queue.
     */
    fun getAllPendingDeleteFileUrlList(): List<String> {
        return CacheProxy.getAllPendingDeleteFileUrlList(myUserId)
    }

    /**
     * Callers must handle null here, unlike getBookMallInfo below, which turns a missing list into
     * an empty one.
     */
    fun getArticleCategory(): List<ArticleCategory>? = SystemAgent.getArticleCategory().orNull()

    /**
     * orEmpty means a null list from SystemAgent comes back as an empty list, so this never
     * returns null.
     */
    fun getBookMallInfo(): List<BookMall> = SystemAgent.getBookMallInfo().orEmpty()

    /**
     * A getter with no backing field, so every per-user call asks UtilityFactory.getMe() again;
     * after a user switch the next call already uses the new id.
     */
    private val myUserId: Long
        get() = UtilityFactory.getMe().userId

    /**
     * Yields an empty string rather than null when the current user has no background stored.
     */
    fun getChatRoomBackground(): String = UserRegistry.getChatRoomBackground(myUserId).orEmpty()

    /**
     * Reads only the local registry cache; sendGetChatRoomBackgroundListRequest is the call that
     * requests the list from the server.
     */
    fun getChatRoomBackgroundListFromCache(): List<ChatRoomBackground> {
        return CacheProxy.getRegistryCache().getBackgroundImageList()
    }

    /**
     * Read from the shared registry, which takes no user id, so the value is the same for every
     * user on the device.
     */
    fun getCompressImageSize(): Int {
        return sharedRegistry.compressImageSize
    }

    /**
     * Counterpart of storeHttpServerPublicKey; both go through the same shared registry, so the
     * value outlives a change of user.
     */
    fun getHttpServerPublicKey(): String {
        return sharedRegistry.httpServerPublicKey
    }

    /**
     * May return null, like getArticleCategory and getMallInfo.
     */
    fun getInterestList(): List<Interest>? = SystemAgent.getInterestList().orNull()

    /**
     * Passes straight through to SystemAgent; nothing is kept here.
     */
    fun getJumpToType(): HttpInboundPageToPacketData.PageToType {
        return SystemAgent.getJumpToType()
    }

    fun getMallInfo(): List<Mall>? = SystemAgent.getMallInfo().orNull()

    /**
     * Member and non-member limits come in matching pairs below; each one is read from SystemAgent
     * on every call and none is cached in this object.
     */
    fun getMemberAudioChatTimeLimit(): Int {
        return SystemAgent.getMemberAudioChatTimeLimit()
    }

    fun getMemberAudioMessageLengthLimit(): Int {
        return SystemAgent.getMemberAudioMessageLengthLimit()
    }

    fun getMemberMomentImageCountLimit(): Int {
        return SystemAgent.getMemberMomentImageCountLimit()
    }

    fun getMemberVideoChatTimeLimit(): Int {
        return SystemAgent.getMemberVideoChatTimeLimit()
    }

    /**
     * Built fresh by the assembler on each call rather than read from a cache.
     */
    fun getMembershipGuidePageParameters(): String {
        return MembershipGuidePageParametersAssembler.assemble()
    }

    fun getNonMemberAudioChatTimeLimit(): Int {
        return SystemAgent.getNonMemberAudioChatTimeLimit()
    }

    fun getNonMemberAudioMessageLengthLimit(): Int {
        return SystemAgent.getNonMemberAudioMessageLengthLimit()
    }

    fun getNonMemberMomentImageCountLimit(): Int {
        return SystemAgent.getNonMemberMomentImageCountLimit()
    }

    fun getNonMemberVideoChatTimeLimit(): Int {
        return SystemAgent.getNonMemberVideoChatTimeLimit()
    }

    /**
     * Nullable; the matching storeLastShownPopupImagePromotion records a showing for the same
     * promotion id.
     */
    fun getPopupImagePromotionLastShownTime(promotionId: Long): Long? {
        return SystemAgent.getPopupImagePromotionLastShownTime(promotionId)
    }

    /**
     * private chat room only
     */
    fun getPrivateChatRingTone(): String? {
        // Keyed by the current user, so each account keeps its own ringtone.
        return UserRegistry.getPrivateChatRingtone(myUserId)
    }

    /**
     * Only a JsonException is caught; any other exception from the cache read or the serializer
     * reaches the caller.
     */
    fun getServerInfoDataFromCache(): ServerInfoData {
        val serializedData = CacheProxy.getServerInfo()
        // Falls back to an empty server list when the cached data cannot be parsed
        var data = ServerInfoData(emptyList())
        // If deserialization throws, data keeps the empty list set above. For example, unreadable
        // cached JSON makes this return a ServerInfoData with zero servers instead of failing.
        try {
            data = ServerInfoDataSerializer.deserialize(serializedData)
        } catch (e: JsonException) {
            // The error is logged and swallowed, so callers cannot tell a parse failure from a
            // cache that was simply empty.
            Logger.log(e)
        }
        return data
    }

    /**
     * Fetched from CacheProxy on each access instead of being held in a field.
     */
    private val sharedRegistry: SharedRegistry
        get() {
            return CacheProxy.getRegistryCache()
        }

    /**
     * @param callback may be null
     */
    fun initSocketInfoFromCacheAndSendGetServerInfoListRequest(callback: HttpCallback?): CancellableFuture {
        // The cache is loaded into the socket server container before the request goes out, so the
        // container holds the cached servers while the response is still pending.
        initSocketServerInfoContainerFromCacheData()
        // Returns the request's future; the callback may be null, and the handling of the response
        // belongs to the packet class.
        return HttpGetServerInfoListProtocolPacket(callback).send()
    }

    fun isAllowMemberSetStartupImage(): Boolean {
        return SystemAgent.isAllowMemberSetStartupImage()
    }

    fun isAllowNonMemberSetStartupImage(): Boolean {
        return SystemAgent.isAllowNonMemberSetStartupImage()
    }

    /**
     * Per-user flag that sendGetMyGroupAndUserDataRequest checks before sending.
     */
    fun isChatRoomAndUserDataInitialized(): Boolean {
        return UserRegistry.isMyChatRoomAndUserDataInitialized(myUserId)
    }

    fun isSendMessageByEnter(): Boolean {
        return SystemAgent.isSendMessageByEnter()
    }

    fun removePendingDeleteFileUrl(url: String) {
        CacheProxy.removePendingDeleteFileUrl(myUserId, url)
    }

    fun removePendingDeleteFileUrlList(urlList: List<String>) {
        CacheProxy.removePendingDeleteFileUrlList(myUserId, urlList)
    }

    /**
     * Clears the in-memory message caches first and then resets the storage layer; both are global
     * and not limited to the current user.
     */
    fun resetCache() {
        JbMessageListener.clearMemoryCaches()
        StorageManager.reset()
    }

    /**
     * Goes over the shared socket Connection rather than HTTP and returns nothing, so the caller
     * gets no future to cancel.
     */
    fun send(packet: AbstractSocketOutboundPacket) {
        Connection.get().send(packet)
    }

    fun sendAppEvaluate(callback: HttpCallback?): CancellableFuture {
        return SystemAgent.sendAppEvaluate(callback)
    }

    /**
     * @param callback may be null
     */
    fun sendAssertCurrentDeviceIsEmulatorRequest(callback: HttpCallback?): CancellableFuture {
        return SystemAgent.sendAssertCurrentDeviceIsEmulatorRequest(callback)
    }

    /**
     * Token removal goes through SystemAgent, while storeToken writes straight to
     * LbClientSettings.
     */
    fun dropToken() {
        SystemAgent.dropToken()
    }

    /**
     * Accepts null data, unlike updateDeviceToken below, which requires it; what differs inside
     * SystemAgent is decided there.
     */
    fun forceUpdateDeviceToken(data: HttpOutboundUpdateDeviceTokenPacketData?): CancellableFuture {
        return SystemAgent.forceUpdateDeviceToken(data)
    }

    fun getPushToken(): String = SystemAgent.getPushToken()

    fun sendCheckNewVersionRequest(
        callback: HttpCallback?,
        data: HttpOutboundCheckNewVersionPacketData?
    ): CancellableFuture {
        return SystemAgent.sendCheckNewVersionRequest(callback, data)
    }

    /**
     * Returns no future, so this request cannot be cancelled or awaited from here.
     */
    fun sendConfirmTokenRequest(data: HttpOutboundConfirmTokenPacketData?) {
        SystemAgent.sendConfirmTokenRequest(data)
    }

    /**
     * @param callback may be null
     */
    fun sendExchangePublicKeyRequest(
        callback: HttpCallback?,
        data: HttpOutboundExchangePublicKeyPacketData?
    ): CancellableFuture {
        return SystemAgent.sendExchangePublicKeyRequest(callback, data)
    }

    /**
     * @param callback may be null
     */
    fun sendGetMyIpRequest(callback: HttpCallback?): CancellableFuture {
        return SystemAgent.sendGetMyIpRequest(callback)
    }

    fun sendInstallRequest(callback: HttpCallback?, channelId: Int): CancellableFuture {
        return SystemAgent.sendInstallRequest(callback, channelId)
    }

    @JvmOverloads
    fun sendRefreshTokenRequest(
        callback: HttpCallback? = EmptyHttpCallback,
        retriedTimes: Int = 0
    ): CancellableFuture {
        // retriedTimes is passed to SystemAgent unchanged; this method neither counts nor limits
        // retries.
        return SystemAgent.sendRefreshTokenRequest(callback, retriedTimes)
    }

    fun sendUpdateBadgeRequest(data: HttpOutboundUpdateBadgePacketData): CancellableFuture {
        return SystemAgent.sendUpdateBadgeRequest(data)
    }

    /**
     * @param callback may be null
     */
    fun sendUploadErrorLogRequest(
        offset: Int,
        limit: Int,
        callback: HttpCallback?
    ): CancellableFuture {
        // Uploads a slice of the stored error reports chosen by offset and limit, using a new
        // packet object for every call.
        return UploadErrorLogProtocolPacket(callback).uploadErrorReport(offset, limit)
    }

    /**
     * Overload that uploads a single report; the report may be null, and what happens then is
     * decided by the packet.
     */
    fun sendUploadErrorLogRequest(report: ErrorReport?, callback: HttpCallback?): CancellableFuture {
        return UploadErrorLogProtocolPacket(callback).uploadErrorReport(report)
    }

    fun sendValidateApkRequest(
        callback: HttpCallback?,
        data: HttpOutboundValidateApkPacketData
    ): CancellableFuture {
        // Unlike most senders here, this one builds the packet directly instead of going through
        // SystemAgent.
        return HttpValidateApkPacket(callback, data).send()
    }

    fun updateDeviceToken(data: HttpOutboundUpdateDeviceTokenPacketData): CancellableFuture {
        return SystemAgent.updateDeviceToken(data)
    }

    fun sendChangeMobileRequest(
        callback: HttpCallback?,
        data: HttpOutboundChangeMobilePacketData
    ): CancellableFuture {
        return HttpChangeMobileProtocolPacket(callback, data).send()
    }

    /**
     * Takes no callback, so the caller can only cancel the returned future.
     */
    fun sendDiversionConfirm(): CancellableFuture {
        return SystemAgent.sendDiversionConfirm()
    }

    fun sendGetAwardInfo(callback: HttpCallback?): CancellableFuture {
        return SystemAgent.sendGetAwardInfo(callback)
    }

    fun sendGetBookMallInfo(callback: HttpCallback?): CancellableFuture {
        return SystemAgent.sendGetBookMallInfo(callback)
    }

    fun sendGetCaptchaRequest(
        callback: HttpCallback?,
        data: HttpOutboundGetCaptchaPacketData
    ): CancellableFuture {
        return HttpGetCaptchaProtocolPacket(callback, data).send()
    }

    fun sendGetChangeMobileCaptchaRequest(
        callback: HttpCallback?,
        data: HttpOutboundChangeMobileCaptchaPacketData
    ): CancellableFuture {
        return HttpGetChangeMobileCaptchaProtocolPacket(callback, data).send()
    }

    fun sendGetChatRoomBackgroundListRequest(callback: HttpCallback?): CancellableFuture {
        return HttpGetChatRoomBackgroundListProtocolPacket(callback).send()
    }

    fun sendGetCoupleRelatedInfoRequest(callback: HttpCallback?): CancellableFuture {
        return HttpGetCoupleRelatedInfoPacket(callback).send()
    }

    fun sendGetDiversion(callback: HttpCallback?): CancellableFuture {
        return SystemAgent.sendGetDiversion(callback)
    }

    fun sendGetFeatureConfigurationRequest(callback: HttpCallback?): CancellableFuture {
        return SystemAgent.sendGetFeatureConfigurationRequest(callback)
    }

    fun sendGetInvitationCodeRequest(callback: HttpCallback?): CancellableFuture {
        return SystemAgent.sendGetInvitationCodeRequest(callback)
    }

    fun sendGetInvitationQrCodeRequest(callback: HttpCallback?): CancellableFuture {
        return SystemAgent.sendGetInvitationQrCodeRequest(callback)
    }

    fun sendGetLoggedInDevicesRequest(callback: HttpCallback?): CancellableFuture {
        return HttpGetLoggedInDevicesProtocolPacket(callback).send()
    }

    fun sendGetMallInfo(callback: HttpCallback?): CancellableFuture {
        return SystemAgent.sendGetMallInfo(callback)
    }

    /**
     * Always sends, using the ids in data, and returns nothing; sendGetMyGroupAndUserDataRequest
     * is the guarded version.
     */
    fun sendGetMyChatRoomAndUserDataRequest(
        data: HttpOutboundGetMyChatRoomAndUserDataPacketData
    ) {
        HttpGetMyChatRoomAndUserDataProtocolPacket(data).send()
    }

    fun sendGetMyGroupAndUserDataRequest() {
        // Sends only while the current user's chat room and user data are not yet marked
        // initialized; once UserRegistry reports them initialized, the call does nothing.
        if (!isChatRoomAndUserDataInitialized()) {
            // An empty set of ids is what this variant sends on its first request.
            val data = HttpOutboundGetMyChatRoomAndUserDataPacketData(emptySet())
            HttpGetMyChatRoomAndUserDataProtocolPacket(data).send()
        }
    }

    /**
     * Delegates to SystemAgent.sendGetQuestionList despite the different name here.
     */
    fun sendGetQuestionRequest(callback: HttpCallback?): CancellableFuture = SystemAgent.sendGetQuestionList(callback)

    fun sendGetWeChatQrCodeUrlRequest(callback: HttpCallback?): CancellableFuture {
        return SystemAgent.sendGetWechatQrCodeUrlRequest(callback)
    }

    fun sendGetYearReward(callback: HttpCallback?): CancellableFuture {
        return SystemAgent.sendGetYearReward(callback)
    }

    fun sendLoginProtocolPacket(
        callback: HttpCallback?,
        data: LbHttpOutboundLoginPacketData
    ): CancellableFuture {
        return HttpLoginProtocolPacket(callback, data).send()
    }

    /**
     * Builds the logout-all packet with no request data; only the callback is passed.
     */
    fun sendLogoutAllOtherDevicesRequest(callback: HttpCallback?): CancellableFuture {
        return HttpLogoutAllOtherDevicesProtocolPacket(callback).send()
    }

    fun sendLogoutOtherDeviceRequest(
        callback: HttpCallback?,
        data: LogoutOtherDeviceRequestData
    ): CancellableFuture {
        return HttpLogoutOtherDeviceProtocolPacket(callback, data).send()
    }

    /**
     * One of two logout paths; this one builds HttpLogoutProtocolPacket directly, while sendLogout
     * near the end delegates to SystemAgent.
     */
    fun sendLogoutRequest(callback: HttpCallback?): CancellableFuture {
        return HttpLogoutProtocolPacket(callback).send()
    }

    /**
     * Takes no callback, as with sendUpdateBadgeRequest.
     */
    fun sendMallBrowse(data: LbHttpOutboundGetMallBrowsePacketData): CancellableFuture {
        return SystemAgent.sendMallBrowse(data)
    }

    fun sendMallLoginRequest(callback: HttpCallback?, bindMallId: Long): CancellableFuture {
        return SystemAgent.sendMallLoginRequest(callback, bindMallId)
    }

    fun sendRegisterProtocolPacket(
        callback: HttpCallback?,
        data: HttpOutboundRegisterPacketData
    ): CancellableFuture {
        return HttpRegisterProtocolPacket(callback, data).send()
    }

    fun sendRegisterWithThirdPartyAccountRequest(
        callback: HttpCallback?,
        data: LbHttpOutboundRegisterWithThirdPartyAccountPacketData
    ): CancellableFuture {
        return HttpRegisterWithThirdPartyAccountProtocolPacket(callback, data).send()
    }

    fun sendResetSettingsRequest(
        callback: HttpCallback?,
        data: HttpOutboundResetSettingsRequestData
    ): CancellableFuture {
        return HttpResetSettingsProtocolPacket(callback, data).send()
    }

    /**
     * The parameter order is data then callback, the reverse of most senders in this object.
     */
    fun sendStatisticsRequest(
        data: HttpOutboundSendStatisticsPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return SystemAgent.sendStatisticsRequest(data, callback)
    }

    fun sendUpdateDeviceInfo(macAddress: String, imei: String, advertisingIdentifier: String) {
        // Compared with true, so a null answer from UserRegistry is handled like false and nothing
        // is sent.
        if (UserRegistry.getIsNeedUpdateDeviceInfo(myUserId) == true) {
            // The device type comes from LbClientSettings; the caller supplies only the three
            // identifier strings.
            val data = HttpOutboundUpdateDeviceInfoPacketData(
                LbClientSettings.get().deviceType,
                macAddress, imei, advertisingIdentifier
            )
            // Sent without returning a future, so the result reaches neither the caller nor a
            // callback.
            HttpUpdateDeviceInfoProtocolPacket(data).send()
        }
    }

    /**
     * @param callback may be null
     */
    fun sendDeviceStatisticsRequest(
        data: HttpOutboundDeviceStatisticsPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        // The callback may be null, and it is passed to the packet before data, the reverse of
        // this method's own parameter order.
        return HttpDeviceStatisticsProtocolPacket(callback, data).send()
    }

    fun sendValidateCaptchaRequest(
        callback: HttpCallback?,
        data: HttpOutboundValidateCaptchaPacketData
    ): CancellableFuture {
        return HttpValidateCaptchaProtocolPacket(callback, data).send()
    }

    fun storeChatRoomBackground(background: String) {
        // Written for the current user only; getChatRoomBackground reads it back the same way.
        UserRegistry.storeChatRoomBackground(myUserId, background)
    }

    fun storeHttpServerPublicKey(key: String) {
        // Stored in the shared registry, so it applies to every user on the device.
        sharedRegistry.storeHttpServerPublicKey(key)
    }

    fun storeLastShownPopupImagePromotion(promotionId: Long) {
        SystemAgent.storeLastShownPopupImagePromotion(promotionId)
    }

    fun storePendingDeleteFileUrl(url: String) {
        // Adds to the current user's pending-delete queue read by getAllPendingDeleteFileUrlList.
        CacheProxy.storePendingDeleteFileUrl(myUserId, url)
    }

    fun storePendingDeleteFileUrlList(urlList: List<String>) {
        CacheProxy.storePendingDeleteFileUrlList(myUserId, urlList)
    }

    /**
     * private chat room only
     */
    fun storePrivateChatRingtone(ringtone: String) {
        // Stored per user, matching getPrivateChatRingTone.
        UserRegistry.storePrivateChatRingtone(myUserId, ringtone)
    }

    fun storeSendMessageByEnter(value: Boolean) {
        SystemAgent.storeSendMessageByEnter(value)
    }

    /**
     * A null token is passed on to saveToken unchanged; how it is stored is decided by
     * LbClientSettings.
     */
    fun storeToken(token: String?) {
        LbClientSettings.get().saveToken(token)
    }

    /**
     * @param callback may be null
     */
    fun submitPackageName(
        data: LbHttpOutboundSubmitPackageNamePacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return SystemAgent.submitPackageName(data, callback)
    }

    /**
     * The fully qualified return type is the same CancellableFuture that is imported at the top.
     */
    fun sendLogout(callback: HttpCallback?): com.ralnebex.inno.client.common.base.utils.CancellableFuture =
        SystemAgent.sendLogout(callback)

    /**
     * A separate SystemAgent call from sendLogout; this object adds nothing beyond passing the
     * callback along.
     */
    fun sendLogoff(callback: HttpCallback?): com.ralnebex.inno.client.common.base.utils.CancellableFuture =
        SystemAgent.sendLogoff(callback)

    fun sendGetNormalConfig(callback: HttpCallback?): com.ralnebex.inno.client.common.base.utils.CancellableFuture =
        SystemAgent.sendGetNormalConfig(callback)

    /**
     * Unlike getServerInfoDataFromCache, a parse failure here changes nothing: the JsonException
     * is logged and SocketServerInfoContainer keeps whatever server list it already held.
     */
    private fun initSocketServerInfoContainerFromCacheData() {
        val data = CacheProxy.getServerInfo()
        try {
            val serverInfoData = ServerInfoDataSerializer.deserialize(data)
            // Only replaces the known socket servers when the cache holds any
            if (!serverInfoData.socketServerInfoList.isEmpty()) {
                SocketServerInfoContainer.fillServerList(serverInfoData.socketServerInfoList)
            }
        } catch (e: JsonException) {
            Logger.log(e)
        }
    }
}
