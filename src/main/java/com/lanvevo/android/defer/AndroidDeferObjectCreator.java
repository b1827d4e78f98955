/*
 * Supplies Android-backed objects for the factory methods it overrides from
 * LbAbstractDeferObjectCreator: listener collection, XML parsing, HTML unescaping, protocol
 * handling and processing, URL coding, logging and SQLite storage.
 */
package com.lanvevo.android.defer;

import android.text.Html;

import com.lanvevo.android.cache.AndroidSqliteStorage;
import com.lanvevo.android.commons.MessageListenerCollectionHandle;
import com.lanvevo.android.commons.MessageListenerCollectionImpl;
import com.lanvevo.android.commons.ProtocolHandlerImpl;
import com.lanvevo.android.url.UrlCodecImpl;
import com.lanvevo.android.utils.TcLog;
import com.lanvevo.android.xml.AndroidXmlParserAdapter;
import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage;
import com.ralnebex.inno.lovestar.client.core.html.HtmlUnescaperDef;
import com.ralnebex.inno.lovestar.client.core.log.ProtocolLogger;
import com.ralnebex.inno.lovestar.client.core.protocol.handler.ProtocolHandler;
import com.ralnebex.inno.lovestar.client.core.protocol.listener.MessageListenerCollectionDef;
import com.ralnebex.inno.lovestar.client.core.protocol.spi.ProtocolProcessor;
import com.ralnebex.inno.lovestar.client.core.url.UrlCodecDef;
import com.ralnebex.inno.lovestar.client.core.xml.XmlParserDef;
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbAbstractDeferObjectCreator;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.util.SocketProtocolProcessor;

import java.lang.reflect.Proxy;

public class AndroidDeferObjectCreator extends LbAbstractDeferObjectCreator {

    @Override
    public MessageListenerCollectionDef createMessageListenerCollection() {
        // The collection is wrapped in a dynamic proxy that implements every interface of
        // MessageListenerCollectionImpl, so each call is routed to
        // MessageListenerCollectionHandle, which was given impl. The cast holds only if those
        // interfaces include MessageListenerCollectionDef.
        MessageListenerCollectionImpl impl = new MessageListenerCollectionImpl();
        MessageListenerCollectionHandle invocationHandler = new MessageListenerCollectionHandle(impl);
        return (MessageListenerCollectionDef) Proxy.newProxyInstance(impl.getClass().getClassLoader(),
                impl.getClass().getInterfaces(), invocationHandler);
    }

    @Override
    public XmlParserDef createXmlParserAdapter() {
        return new AndroidXmlParserAdapter();
    }

    @Override
    public HtmlUnescaperDef createHtmlUnescaper() {
        // Html.fromHtml parses the string as HTML and toString keeps only its text, so tags are
        // dropped and entities such as &amp; become plain characters.
        return s -> Html.fromHtml(s).toString();
    }

    @Override
    public ProtocolHandler createProtocolHandler() {
        return new ProtocolHandlerImpl();
    }

    @Override
    public ProtocolProcessor createXmlProtocolProcessor() {
        // The parser, handler and codec are created new on each call, but the processor is one
        // shared instance.
        return SocketProtocolProcessor.INSTANCE;
    }

    @Override
    public UrlCodecDef createUrlCodecImpl() {
        return new UrlCodecImpl();
    }

    @Override
    public ProtocolLogger createProtocolLogger() {
        return TcLog.getIns();
    }

    @Override
    public DatabaseStorage createDatabaseStorage() {
        return AndroidSqliteStorage.get();
    }
}
