/*
 * Passes inline bot query packets to the view, but only between viewDidLoad and viewDidUnload.
 * Loading creates a listener and registers it with the shared MessageListenerManager. Unloading
 * unregisters that same instance and drops the reference.
 */
package com.lanvevo.presenter;

import com.lanvevo.core.ViewPresenter;
import com.lanvevo.view.def.BotPresenterViewDef;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.CrAbstractSocketInboundInlineBotQueryPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager;

/**
 * 类名: ChatBotPresenter
 * 用处: 私聊中，Bot相关的呈现逻辑
 */
public class ChatBotPresenter extends ViewPresenter<BotPresenterViewDef> {

    /**
     * Holds the registered instance so that unregister receives the same object. It is null before
     * load and after unload.
     */
    private MessageListener listener;

    public ChatBotPresenter(BotPresenterViewDef view) {
        super(view);
    }

    @Override
    public void viewDidLoad() {
        super.viewDidLoad();
        listener = new MessageListener();
        MessageListenerManager.getInstance().register(listener);
    }

    @Override
    public void viewDidUnload() {
        super.viewDidUnload();
        // This must run before the field is cleared, or the manager would be asked to remove null
        // and the old listener would stay registered.
        MessageListenerManager.getInstance().unregister(listener);
        listener = null;
    }

    /**
     * Being an inner class lets getView reach the enclosing presenter's view. The class extends
     * the empty listener, so only inline bot queries are handled.
     */
    private class MessageListener extends EmptyMessageListener {

        @Override
        public void onInlineBotQuery(CrAbstractSocketInboundInlineBotQueryPacketData packetData) {
            getView().onInlineBotQuery(packetData);
        }
    }
}
