package com.ralnebex.inno.lovestar.client.core.defer;

import com.ralnebex.inno.lovestar.client.core.connection.Connection;
import com.ralnebex.inno.lovestar.client.core.connection.IoFilter;
import com.ralnebex.inno.lovestar.client.core.connection.IoFilterChain;
import com.ralnebex.inno.lovestar.client.core.html.HtmlUnescaperDef;
import com.ralnebex.inno.lovestar.client.core.log.ProtocolLogger;
import com.ralnebex.inno.lovestar.client.core.model.network.HttpServerCluster;
import com.ralnebex.inno.lovestar.client.core.protocol.handler.ProtocolHandler;
import com.ralnebex.inno.lovestar.client.core.protocol.listener.MessageListenerCollectionDef;
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket;
import com.ralnebex.inno.lovestar.client.core.protocol.spi.PacketCodecFactory;
import com.ralnebex.inno.lovestar.client.core.protocol.spi.ProtocolParser;
import com.ralnebex.inno.lovestar.client.core.protocol.spi.ProtocolProcessor;
import com.ralnebex.inno.lovestar.client.core.rsa.RsaCryptoDef;
import com.ralnebex.inno.lovestar.client.core.url.UrlCodecDef;
import com.ralnebex.inno.lovestar.client.core.xml.XmlParserDef;

/**
 * Defer Object Creator
 */
public interface DeferObjectCreator {

    /**
     * Implementations come from the platform layer; the core reaches them through
     * Toolbox.getInstance().getCreator(), as HtmlUnescaper does.
     */
    DatabaseStorage createDatabaseStorage();

    /**
     * HtmlUnescaper calls this on every unescape, so it may run often; returning one shared
     * instance is allowed.
     */
    HtmlUnescaperDef createHtmlUnescaper();

    UrlCodecDef createUrlCodecImpl();

    XmlParserDef createXmlParserAdapter();

    /**
     * 协议消息监听器集合.
     *
     * @return 协议消息监听器集合
     */
    MessageListenerCollectionDef createMessageListenerCollection();

    /**
     * 协议处理.
     *
     * @return 协议处理器
     */
    ProtocolHandler createProtocolHandler();

    /**
     * 创建协议编包解包工厂.
     *
     * @return 协议编包解包工厂
     */
    PacketCodecFactory createPacketCodecFactory();

    /**
     * 创建xml协议解析器.
     *
     * @return 协议解析器
     */
    ProtocolParser createXmlProtocolParser();

    /**
     * 创建xml协议处理器.
     *
     * @return 协议处理器
     */
    ProtocolProcessor createXmlProtocolProcessor();

    /**
     * 获取签名 filter.
     *
     * @return 签名filter
     */
    IoFilter createSignatureFilter();

    /**
     * 获取鉴权 filter.
     *
     * @return 鉴权filter
     */
    IoFilter createAuthenticationFilter();

    /**
     * 创建协议解析filter.
     *
     * @return 协议解析filter
     */
    IoFilter createProtocolParserFilter();

    /**
     * 获取连接.
     *
     * @return 连接
     */
    Connection getConnection();

    /**
     * 创建客户端 Init 包.
     *
     * @return 客户端Init包
     */
    AbstractSocketOutboundPacket createClientInitPacket();

    /**
     * 获取 RSA 加密实现类.
     *
     * @return RSA 加密实现类
     */
    RsaCryptoDef getRsaCryptoImpl();

    /**
     * 获取 http 服务器列表.
     *
     * @return http 服务器列表
     */
    HttpServerCluster getServerCluster();

    /**
     * 获取客户端版本号过滤器.
     *
     * @return 客户端版本号过滤器
     */
    IoFilter createAppVersionFilter();

    /**
     * 创建 IoFilter 链.
     *
     * @return IoFilter 链
     */
    IoFilterChain createIoFilterChain();

    /**
     * 创建客户端 Ping 包.
     *
     * @return 客户端Ping包
     */
    AbstractSocketOutboundPacket createClientPingPacket();

    /**
     * 创建检查数据包中的 RSP 属性是否存在的 IoFilter.
     *
     * @return 检查数据包中的 RSP 属性是否存在的 IoFilter
     */
    IoFilter createResponseRequiredPacketFilter();

    /**
     * Like the other create methods, the implementation decides whether each call builds a new
     * object.
     */
    ProtocolLogger createProtocolLogger();
}
