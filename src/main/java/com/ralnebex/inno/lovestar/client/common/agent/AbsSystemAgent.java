/*
 * Wraps the requests a client can make without logging in: the send methods wrap their data in a
 * packet class and send it, mostly returning the packet's CancellableFuture. Token state spans two
 * stores: client settings hold the token, the refresh token and an in-progress flag, and the
 * registry cache holds the last refresh time and the valid duration. checkNeedRefreshToken reads
 * both stores, sendRefreshTokenRequest raises the in-progress flag before sending, and the store
 * methods record what a refresh returns.
 */
package com.ralnebex.inno.lovestar.client.common.agent;

import com.google.common.base.Strings;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback;
import com.ralnebex.inno.lovestar.client.common.cache.manager.AbstractSharedRegistry;
import com.ralnebex.inno.lovestar.client.common.datamodel.ErrorReport;
import com.ralnebex.inno.lovestar.client.common.datamodel.LbAbstractClientSettings;
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory;
import com.ralnebex.inno.lovestar.client.common.protocol.http.EmptyHttpCallback;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundCheckNewVersionPacketData;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundConfirmTokenPacketData;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundExchangePublicKeyPacketData;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundInstallPacketData;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundRefreshTokenPacketData;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUpdateBadgePacketData;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUpdateDeviceTokenPacketData;
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.log.UploadErrorLogProtocolPacket;
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.system.HttpCheckNewVersionPacket;
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.system.HttpConfirmTokenPacket;
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.system.HttpExchangePublicKeyPacket;
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.system.HttpGetMyIpPacket;
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.system.HttpInstallPacket;
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.system.HttpRefreshTokenPacket;
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.system.HttpUpdateBadgePacket;
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.system.HttpUpdateDeviceTokenPacket;

import java.util.Date;

/**
 * 系统Agent
 * 无需登录即可调用的agent
 *
 */

@SuppressWarnings("NullableProblems")
public abstract class AbsSystemAgent extends AbstractAgent {

    /**
     * Returns true only when all four hold: the valid duration has passed since the last refresh,
     * a token and a refresh token are both stored, and no refresh is flagged as running. The
     * duration is multiplied by 1000 to compare with milliseconds from Date.getTime, so it is kept
     * in seconds; a last refresh at 1,000,000 ms with a duration of 3600 needs a gap of at least
     * 3,600,000 ms. Because of Math.abs, a clock moved back by that much also counts.
     */
    public final boolean checkNeedRefreshToken() {
        AbstractSharedRegistry cache = UtilityFactory.getRegistryCache();
        long tokenLastRefreshTime = cache.getTokenLastRefreshTime();
        long tokenValidDuration = cache.getTokenValidDuration();

        long now = new Date().getTime();

        LbAbstractClientSettings settings = UtilityFactory.getClientSettings();
        // The in-progress flag is raised by sendRefreshTokenRequest, so while it stays set this
        // returns false even after the duration has passed.
        return Math.abs(now - tokenLastRefreshTime) >= tokenValidDuration * 1000
                && !Strings.isNullOrEmpty(settings.getToken())
                && !Strings.isNullOrEmpty(settings.getRefreshToken())
                && !settings.isRefreshingToken();
    }

    public final void dropToken() {
        LbAbstractClientSettings settings = UtilityFactory.getClientSettings();
        settings.dropToken();
    }

    /**
     * 立即发送token/deviceId到我们的服务器
     *
     * @param data http请求数据
     */
    public final CancellableFuture forceUpdateDeviceToken(final HttpOutboundUpdateDeviceTokenPacketData data) {
        // The packet is built from the data alone, with no HttpCallback; the returned
        // CancellableFuture is the only handle on the request.
        return new HttpUpdateDeviceTokenPacket(data).send();
    }

    /**
     * Looks the push token up under the inherited getMyUserId, so the result belongs to whichever
     * user is current at call time.
     */
    public final String getPushToken() {
        return UtilityFactory.getUserRegistry().getPushToken(getMyUserId());
    }

    /**
     * 检查新版本请求
     *
     * @param callback {@link HttpCallback}
     * @param data     {@link HttpOutboundCheckNewVersionPacketData}
     */
    public final CancellableFuture sendCheckNewVersionRequest(final HttpCallback callback,
                                                              final HttpOutboundCheckNewVersionPacketData data) {
        return new HttpCheckNewVersionPacket(callback, data)
                .send();
    }

    /**
     * 确认token请求
     *
     * @param data {@link HttpOutboundConfirmTokenPacketData}
     */
    public final void sendConfirmTokenRequest(final HttpOutboundConfirmTokenPacketData data) {
        // Sent with the shared EmptyHttpCallback and nothing returned, so the caller gets no
        // result and no future to cancel.
        new HttpConfirmTokenPacket(EmptyHttpCallback.INSTANCE, data)
                .send();
    }

    /**
     * 交换公钥数据
     *
     * @param callback {@link HttpCallback}
     * @param data     {@link com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundExchangePublicKeyPacketData}
     */
    public final CancellableFuture sendExchangePublicKeyRequest(final HttpCallback callback,
                                                                final HttpOutboundExchangePublicKeyPacketData data) {
        return new HttpExchangePublicKeyPacket(callback, data)
                .send();
    }

    /**
     * 获取我的ip
     *
     * @param callback {@link HttpCallback}
     */
    public final CancellableFuture sendGetMyIpRequest(final HttpCallback callback) {
        return new HttpGetMyIpPacket(callback).send();
    }

    /**
     * 安装请求
     *
     * @param callback {@link HttpCallback}
     * @param channelId {@link HttpOutboundInstallPacketData}的安装参数
     */
    public final CancellableFuture sendInstallRequest(final HttpCallback callback, final int channelId) {
        // Only the channel id comes from the caller; the device type is read from client settings
        // when the request is built.
        HttpOutboundInstallPacketData data = new HttpOutboundInstallPacketData(channelId,
                UtilityFactory.getClientSettings().getDeviceType());
        return new HttpInstallPacket(callback, data).send();
    }

    /**
     * 刷新token请求
     *
     * @param callback {@link HttpCallback}
     * @param tryCount 当前的尝试次数
     */
    public final CancellableFuture sendRefreshTokenRequest(final HttpCallback callback, final int tryCount) {
        // The refresh token is read once and captured in the outbound data, so later changes to
        // settings do not alter this request.
        String refreshToken = UtilityFactory.getClientSettings().getRefreshToken();

        HttpOutboundRefreshTokenPacketData data = new HttpOutboundRefreshTokenPacketData(refreshToken);
        // Raising this flag makes checkNeedRefreshToken return false; nothing in this class sets
        // it back, so that stays so until the flag is reset.
        UtilityFactory.getClientSettings().setRefreshingToken(true);
        return new HttpRefreshTokenPacket(callback, data, tryCount).send();
    }

    /**
     * 更新角标请求
     */

    public final CancellableFuture sendUpdateBadgeRequest(HttpOutboundUpdateBadgePacketData data) {
        // Unlike the other packets, this one is built empty and receives its data in send.
        return new HttpUpdateBadgePacket().send(data);
    }

    /**
     * 上传错误日志
     *
     * @param callback {@link HttpCallback}
     * @param offset   错误日志读取偏移量
     * @param limit    错误日志读取数量
     */
    public final CancellableFuture sendUploadErrorLogRequest(final HttpCallback callback, final int offset, final int limit) {
        // Both upload overloads use a fresh UploadErrorLogProtocolPacket with the callback; this
        // one passes a read window of offset and limit, the other one ErrorReport.
        return new UploadErrorLogProtocolPacket(callback).uploadErrorReport(offset, limit);
    }

    /**
     * 上传错误日志
     *
     * @param callback {@link HttpCallback}
     * @param report   错误日志
     */
    public final CancellableFuture sendUploadErrorLogRequest(final HttpCallback callback, final ErrorReport report) {
        return new UploadErrorLogProtocolPacket(callback).uploadErrorReport(report);
    }

    /**
     * HTTP层返回新token/refreshToken后，将两者存入本地
     *
     * @param token        token
     * @param refreshToken refreshToken
     */
    public final void storeToken(final String token, final String refreshToken) {
        // Saves the token first, then the refresh token; checkNeedRefreshToken needs both
        // non-empty.
        UtilityFactory.getClientSettings().saveToken(token);
        UtilityFactory.getClientSettings().saveRefreshToken(refreshToken);
    }

    /**
     * HTTP层返回新token/refreshToken后，保存本次刷新token的时间点
     *
     * @param time 毫秒数形式的时间
     */
    public final void storeTokenLastRefreshTime(final long time) {
        // Milliseconds, the same unit as Date.getTime, which checkNeedRefreshToken subtracts this
        // value from.
        UtilityFactory.getRegistryCache().storeTokenLastRefreshTime(time);
    }

    /**
     * 更新token的有效期
     *
     * @param time 更新后token的有效期
     */
    public final void storeTokenValidDurationIfShorter(final long time) {
        // checkNeedRefreshToken multiplies the stored duration by 1000, so callers pass seconds;
        // whether the value replaces the stored one is decided by the registry cache.
        UtilityFactory.getRegistryCache().storeTokenValidDurationIfShorter(time);
    }

}
