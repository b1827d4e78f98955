/*
 * Tracks whether the app is in the foreground or the background and reports each switch to the
 * server through MobileFacade. onEnteredForeground and onEnteredBackground are the entry points
 * for app switches. The background report may be skipped in global audio mode or put off for 8
 * seconds, and entering the foreground cancels a report that was put off. preStatus keeps the last
 * reported state and lastStatusTime records when it changed. After each socket authentication, the
 * listener sends that state again using the force calls.
 */
package com.ralnebex.lovestar.utils;

import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.utils.event.NonDelayBackgroundEvent;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.baseapi.http.def.HttpUpdateBadgeProtocol;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUpdateBadgePacketData;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MobileFacade;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.messagelistener.MessageListenerRegister;

/**
 * App状态(前台、后台) 控制
 */
public class ApplicationStatusManager {

    /**
     * Milliseconds (8 s) that a background report waits when SwitchStatusSendController does not
     * allow sending it right away.
     */
    private static final int DELAY_TIME = 8000;
    private final MessageListenerRegister listenerRegister = new MessageListenerRegister();
    /**
     * Starts as BACKGROUND, so isBackground() is true before any status has been set.
     */
    private ApplicationStatus preStatus = ApplicationStatus.BACKGROUND;
    private long lastStatusTime;

    /**
     * The socket listener is registered when getIns() first creates the singleton.
     */
    private ApplicationStatusManager() {
        registerDataListener();
    }

    private static class Holder {
        public static final ApplicationStatusManager INSTANCE = new ApplicationStatusManager();
    }

    public static ApplicationStatusManager getIns() {
        return Holder.INSTANCE;
    }

    public synchronized void setOffLine() {
        switchToOffline();
    }

    public enum ApplicationStatus {
        BACKGROUND(1), FOREGROUND(2);
        int value;

        ApplicationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    public synchronized void onEnteredBackground() {
        // This event is posted on every call, before the global-audio and allow checks.
        EventBusCreator.get().post(new NonDelayBackgroundEvent());
        // Removes any report still waiting from an earlier call, so at most one delayed report is
        // queued.
        UiHandlers.removeCallback(getDelaySendBackgroundSwitchStatusRunnable());

        // In global audio mode nothing is reported and preStatus keeps its old value.
        if (SwitchStatusSendController.get().isGlobalAudioMode()) {
            return;
        }

        if (SwitchStatusSendController.get().isAllowSendBackgroundStatus()) {
            setStatus(ApplicationStatus.BACKGROUND);
            IOController.get().onExitSaving();
            sendUpdateBadgeRequest();
        } else {
            UiHandlers.postDelayed(getDelaySendBackgroundSwitchStatusRunnable(), DELAY_TIME);
        }
    }

    private Runnable delaySendBackgroundSwitchStatusRunnable;

    /**
     * Creates one Runnable lazily and reuses it, because removeCallback needs the same instance
     * that was posted; a new lambda on each call could not be cancelled.
     */
    private Runnable getDelaySendBackgroundSwitchStatusRunnable() {
        if (delaySendBackgroundSwitchStatusRunnable == null) {
            // The deferred switch does what the direct branch of onEnteredBackground does.
            delaySendBackgroundSwitchStatusRunnable = () -> {
                setStatus(ApplicationStatus.BACKGROUND);
                IOController.get().onExitSaving();
                sendUpdateBadgeRequest();
            };
        }
        return delaySendBackgroundSwitchStatusRunnable;
    }

    private void sendUpdateBadgeRequest() {
        // The unread count is read through IOController's thread; a total of 0 sends nothing, and
        // a total of 5 sends a BACKGROUND badge update of 5.
        IOController.get().executeCommandOnThread(() -> {
            final long total = IOController.get().getMyTotalUnreadCount();
            if (total > 0) {
                HttpOutboundUpdateBadgePacketData packetData = new HttpOutboundUpdateBadgePacketData((int) total, HttpUpdateBadgeProtocol.UpdateType.BACKGROUND);
                MiscFacade.INSTANCE.sendUpdateBadgeRequest(packetData);
            }
        });
    }

    public synchronized void onEnteredForeground() {
        // Cancels a delayed background report first so it cannot overwrite this foreground state
        // later.
        UiHandlers.removeCallback(getDelaySendBackgroundSwitchStatusRunnable());
        setStatus(ApplicationStatus.FOREGROUND);
    }


    private void registerDataListener() {
        // Prevents a second registration; if a listener already exists, it is registered again
        // instead of creating a new OnOffLineManagerListener.
        if (listenerRegister.isRegistered()) {
            return;
        }

        if (listenerRegister.containsListener()) {
            listenerRegister.register();
        } else {
            listenerRegister.register(new OnOffLineManagerListener());
        }
    }

    public synchronized void forceEnterBackground() {
        // Uses MobileFacade's force call rather than the one setStatus makes, then records the
        // status.
        MobileFacade.INSTANCE.forceSwitchCurrentUserToBackground();
        setPreStatus(ApplicationStatus.BACKGROUND);
    }

    public synchronized void forceEnterForeground() {
        MobileFacade.INSTANCE.forceSwitchCurrentUserToOnline();
        setPreStatus(ApplicationStatus.FOREGROUND);
    }

    private void setPreStatus(ApplicationStatus preStatus) {
        // lastStatusTime moves only when the status actually changes, so setting FOREGROUND twice
        // keeps the first time.
        if (this.preStatus != preStatus) {
            this.preStatus = preStatus;
            lastStatusTime = System.currentTimeMillis();
        }
    }

    public long getLastStatusTime() {
        return lastStatusTime;
    }

    public synchronized ApplicationStatus getStatus() {
        return preStatus;
    }

    public synchronized void setStatus(ApplicationStatus status) {
        // The server call runs on every call, even when status equals preStatus; only the stored
        // time checks for a change.
        switch (status) {
            case FOREGROUND:
                switchToForeground();
                break;
            case BACKGROUND:
                switchToBackground();
                break;
        }

        setPreStatus(status);
    }

    private void switchToBackground() {
        MobileFacade.INSTANCE.switchCurrentUserToBackground();
    }

    private void switchToForeground() {
        MobileFacade.INSTANCE.switchCurrentUserToOnline();
    }

    private void switchToOffline() {
        MobileFacade.INSTANCE.switchCurrentUserToOffline();
    }

    public boolean isForeground() {
        return getStatus() == ApplicationStatus.FOREGROUND;
    }

    public boolean isBackground() {
        return getStatus() == ApplicationStatus.BACKGROUND;
    }

    private class OnOffLineManagerListener extends EmptyMessageListener {
        @Override
        public void onSocketAuthSuccess(long uuid) {
            super.onSocketAuthSuccess(uuid);

            // After each successful socket authentication, the last known state is pushed to the
            // server again.
            if (getStatus() == ApplicationStatus.FOREGROUND) {
                forceEnterForeground();
            } else {
                forceEnterBackground();
            }
        }

    }

}
