/*
 * Keeps a message-panel view in step with chat activity by turning many event callbacks into
 * throttled reloads. The constructor builds four listeners and registers them with the message,
 * socket, chat and conversation-list event managers, and almost every callback ends in
 * refreshMessagePanel. That method either runs refreshRunnable at once or schedules it on the UI
 * thread, so reloads stay roughly 300 ms apart. The runnable queues a LoadMessagePanelDataJob on
 * the shared JobQueue; when the view neither asks for data nor is visible, it only updates the
 * badge and marks the data dirty. viewDidUnload unregisters the listeners and cancels any pending
 * run.
 */
package com.lanvevo.presenter.messagepanel;

import com.lanvevo.core.Job;
import com.lanvevo.core.JobQueue;
import com.lanvevo.core.ViewPresenter;
import com.lanvevo.view.def.messagepanel.MessagePanelPresenterViewDef;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.ConvoListEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.LbSocketEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.PrivateChatEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyPrivateChatEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptySocketEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.ChatEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.ConvoListEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.SocketEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message.ClearMessagesEvent;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.remove.ReceiveRemoveMessageByMyselfRequestEvent;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.remove.ReceiveRevokeMessageRequestEvent;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MobileFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.GetUserInfoResponseData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketConvoReadConfirmResponseData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundMessageServerReceivedPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.SocketInboundHmPacketData;

public final class MessagePanelPresenter extends ViewPresenter<MessagePanelPresenterViewDef> {

    /**
     * Target spacing in milliseconds between panel reloads; refreshMessagePanel treats anything
     * above 50 ms less than this as long enough to run immediately.
     */
    private static final int UPDATE_MESSAGE_PANEL_INTERVAL = 300;
    private ConvoListEventListener convoListEventListener;
    /**
     * True while refreshRunnable is scheduled on the UI thread and has not yet run; it keeps
     * refreshMessagePanel from queuing a second delayed run.
     */
    private boolean isHasDelayRunnable = false;
    /**
     * Set once offline messages arrive and not cleared anywhere in this class.
     */
    private boolean isOfflineMessageArrived;
    private JobQueue jobQueue;
    private MessageListener listener;
    /**
     * Time in milliseconds of the last refreshRunnable run; -1 makes the next refreshMessagePanel
     * call run at once, because the elapsed time is then far above the threshold.
     */
    private long lastUpdateMessagePanelTime = -1;
    /**
     * Set when a refresh was reduced to a badge update because the view was neither visible nor
     * asking for data, so callers can see that a reload is still owed.
     */
    private boolean messagePanelDataIsDirty = false;
    private PrivateChatEventListener privateChatEventListener;
    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            // Cleared first so that a refresh requested after this run can schedule a new delayed
            // run.
            isHasDelayRunnable = false;
            // Stamped even when only the badge is updated, so the throttle applies to both
            // branches.
            lastUpdateMessagePanelTime = System.currentTimeMillis();
            // A full reload happens only when the view asks for it or is on screen; otherwise the
            // cheaper badge update keeps the unread count current.
            if (getView().needRefreshData() || isViewAppear) {
                messagePanelDataIsDirty = false;
                // The job runs asynchronously on the shared queue, so the data is not yet loaded
                // when this returns.
                jobQueue.runAsync(new LoadMessagePanelDataJob());
            } else {
                getView().updateBadge(MobileFacade.INSTANCE.getMyTotalUnreadCount());
                messagePanelDataIsDirty = true;
            }
        }
    };
    private LbSocketEventListener socketEventListener;

    public MessagePanelPresenter(MessagePanelPresenterViewDef view, JobQueue jobQueue) {
        super(view);
        this.jobQueue = jobQueue;
        // Listeners must exist before registration, otherwise the managers would be given null
        // references.
        this.initEventListeners();
        this.registerEventListeners();
    }

    public boolean isMessagePanelDataIsDirty() {
        return this.messagePanelDataIsDirty;
    }

    public boolean isOfflineMessageArrived() {
        return this.isOfflineMessageArrived;
    }

    /**
     * Throttles reloads: it runs now if enough time has passed, otherwise it makes sure exactly
     * one delayed run is pending.
     */
    public void refreshMessagePanel() {
        // Example: a last run at t=1000 ms and a call at t=1100 gives 100, which is not above 250,
        // so a run is scheduled 300 ms later. Further calls before it fires do nothing. A call at
        // t=1300 gives 300 > 250, so it cancels the pending run and runs now.
        if (System.currentTimeMillis() - lastUpdateMessagePanelTime > UPDATE_MESSAGE_PANEL_INTERVAL - 50) {
            if (isHasDelayRunnable) {
                // The pending copy is cancelled before the direct run so the same refresh does not
                // fire again later.
                UIThread.cancelExecute(refreshRunnable);
            }
            refreshRunnable.run();
        } else if (!isHasDelayRunnable) {
            UIThread.delayExecute(refreshRunnable, UPDATE_MESSAGE_PANEL_INTERVAL);
            isHasDelayRunnable = true;
        }
    }

    /**
     * Loads panel data through runSync, bypassing the throttle, the visibility check and the dirty
     * flag.
     */
    public void refreshMessagePanelSync() {
        jobQueue.runSync(new LoadMessagePanelDataJob());
    }

    @Override
    public void viewDidUnload() {
        super.viewDidUnload();
        this.unregisterEventListeners();
        // Cancelling the pending run stops a reload from starting for a view that has been
        // unloaded.
        UIThread.cancelExecute(this.refreshRunnable);
    }

    private class ConvoListEventListenerImpl implements ConvoListEventListener {

        @Override
        public void onConvoListChanged() {
            refreshMessagePanel();
        }
    }

    private class LoadMessagePanelDataJob implements Job {

        public void run() {
        }
    }

    class MessageListener extends EmptyMessageListener {

        MessageListener() {
        }

        @Override
        public void onGetUserInformation(GetUserInfoResponseData data) {
            // Only successful user-info responses refresh the panel; failed ones are ignored.
            if (data.isOperationSuccessful()) {
                refreshMessagePanel();
            }
        }

        @Override
        public void onLogout(HttpInboundPacketData data) {
            if (data.isOperationSuccessful()) {
                getView().onLogoutSuccess();
            }
        }

        @Override
        public void onOfflineMessages(SocketInboundHmPacketData socketInboundHmPacketData) {
            processOfflineMessagesResponseData(socketInboundHmPacketData);
        }

        @Override
        public void onReadMessage(SocketConvoReadConfirmResponseData socketConvoReadConfirmResponseData) {
            refreshMessagePanel();
        }

        @Override
        public void onStartRequestTalkMessage() {
            processStartRequestTalkMessage();
        }

        @Override
        public void onTalkMessage(LbMessage socketInboundMessageTalkRequestData) {
            refreshMessagePanel();
        }
    }

    private class PrivateChatEventListenerImpl extends EmptyPrivateChatEventListener {

        @Override
        public void on(ClearMessagesEvent event) {
            handle(event);
        }

        @Override
        public void on(ReceiveRemoveMessageByMyselfRequestEvent event) {
            handle(event);
        }

        @Override
        public void on(ReceiveRevokeMessageRequestEvent event) {
            handle(event);
        }
    }

    private class SocketEventListenerImpl extends EmptySocketEventListener {

        @Override
        public void onPacketReceived(SocketInboundMessageServerReceivedPacketData data) {
            refreshMessagePanel();
        }
    }

    // ---------------------------------------------------------------------------------------------------
    // listener

    private void handle(ClearMessagesEvent event) {
        refreshMessagePanel();
    }

    private void handle(ReceiveRemoveMessageByMyselfRequestEvent event) {
        refreshMessagePanel();
    }

    private void handle(ReceiveRevokeMessageRequestEvent event) {
        refreshMessagePanel();
    }

    private void initEventListeners() {
        this.listener = new MessageListener();
        this.socketEventListener = new SocketEventListenerImpl();
        this.privateChatEventListener = new PrivateChatEventListenerImpl();
        this.convoListEventListener = new ConvoListEventListenerImpl();
    }

    private void processOfflineMessagesResponseData(SocketInboundHmPacketData socketInboundHmPacketData) {
        this.isOfflineMessageArrived = true;

        // Resetting the timestamp forces the refresh below to run immediately instead of being
        // delayed.
        lastUpdateMessagePanelTime = -1;
        getView().showLogoTitle();

        refreshMessagePanel();

        // The device-token map may be null in the packet, and registration happens only when it is
        // present.
        if (socketInboundHmPacketData.getDeviceTokenMap() != null) {
            getView().registerDeviceTokenIfNeed(socketInboundHmPacketData.getDeviceTokenMap());
        }
    }

    private void processStartRequestTalkMessage() {
        // The user is forced online only outside background mode; the loading indicator is shown
        // in either case.
        if (!isBackgroundMode) {
            MobileFacade.INSTANCE.forceSwitchCurrentUserToOnline();
        }
        getView().showLoadingHistoryMessage();
    }

    /**
     * This method and unregisterEventListeners must use the same four managers with the same
     * instances, or listeners stay registered after unload.
     */
    private void registerEventListeners() {
        MessageListenerManager.getInstance().register(this.listener);
        SocketEventManager.INSTANCE.register(this.socketEventListener);
        ChatEventManager.INSTANCE.register(this.privateChatEventListener);
        ConvoListEventManager.INSTANCE.register(this.convoListEventListener);
    }

    private void unregisterEventListeners() {
        MessageListenerManager.getInstance().unregister(this.listener);
        SocketEventManager.INSTANCE.unregister(this.socketEventListener);
        ChatEventManager.INSTANCE.unregister(this.privateChatEventListener);
        ConvoListEventManager.INSTANCE.unregister(this.convoListEventListener);
    }
}
