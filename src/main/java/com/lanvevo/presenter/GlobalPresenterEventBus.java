/*
 * Eager singleton that subscribes itself to the love letter, me and system event buses. Creating
 * INSTANCE during class initialisation runs the constructor once. That happens when getInstance is
 * first called, after which greenrobot EventBus delivers the three @Subscribe event types to the
 * handlers. Each handler body is empty, so received events have no effect here.
 */
package com.lanvevo.presenter;

import com.ralnebex.inno.lovestar.client.javabehind.event.bus.LoveLetterEventBus;
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.MeEventBus;
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.SystemEventBus;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.CurrentUserBecomeMemberEvent;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.system.PromotionChangedEvent;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.loveletter.SocketInboundGetUnreadLoveLetterListPacketData;

import org.greenrobot.eventbus.Subscribe;

/**
 * 全局事件订阅，注册到恋爱信、个人和系统事件总线
 */
public class GlobalPresenterEventBus {

    private static final GlobalPresenterEventBus INSTANCE = new GlobalPresenterEventBus();

    public static GlobalPresenterEventBus getInstance() {
        return INSTANCE;
    }

    private GlobalPresenterEventBus() {
        LoveLetterEventBus.INSTANCE.register(this);
        MeEventBus.INSTANCE.register(this);
        SystemEventBus.INSTANCE.register(this);
    }


    @Subscribe
    public void handleBecomeMemberEvent(CurrentUserBecomeMemberEvent event) {

    }

    /**
     * The handler receives the unread love letter list packet itself as the event, matched by its
     * class.
     */
    @Subscribe
    public void handleLoveList(SocketInboundGetUnreadLoveLetterListPacketData packetData) {
    }

    @Subscribe
    public void handlePromotionChanged(PromotionChangedEvent event){

    }
}
