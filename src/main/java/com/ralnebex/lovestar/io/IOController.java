package com.ralnebex.lovestar.io;

import android.app.Activity;

import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.messenger.DispatchQueueManager;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.client.common.base.utils.Command;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.SocketOutboundReplyGetOnlineRequestPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.SocketOutboundReplyWakeUpRequestPacketData;
import com.ralnebex.inno.lovestar.client.core.model.network.NetworkStatus;
import com.ralnebex.inno.lovestar.client.core.model.vibrate.ReplyVibrationType;
import com.ralnebex.inno.lovestar.client.core.model.vibrate.VibrationType;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.VibrationFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's entry to its background work and device I/O: the task queues of DispatchQueueManager,
 * a thread pool for one-off commands, the proximity sensor (AudioHandler), the device proxy of the
 * client library (DevicePjHandler), the total unread count and the answers to vibration requests.
 */
public final class IOController {

    private static final class Holder {
        private static final IOController INSTANCE = new IOController();
    }

    public static IOController get() {
        return Holder.INSTANCE;
    }

    private final ExecutorService commandExecutor = Executors.newCachedThreadPool();
    private final List<UpdateUnreadCountCallback> unreadCountObservers = new CopyOnWriteArrayList<>();
    private final DevicePjHandler devicePjHandler;
    private AudioHandler audioHandler;

    private IOController() {
        // Registers the device proxy of the client library as soon as the controller exists.
        devicePjHandler = new DevicePjHandler();
    }

    /** The audio handler reads settings and the sensor service, so it is made on first use. */
    private synchronized AudioHandler getAudioHandler() {
        if (audioHandler == null) {
            audioHandler = new AudioHandler();
        }
        return audioHandler;
    }

    public void queueExecuteJavaBehindTask(Runnable runnable) {
        DispatchQueueManager.get().queueExecuteJavaBehindTask(runnable);
    }

    public void queueExecuteJavaBehindTask(Runnable runnable, int delay) {
        DispatchQueueManager.get().queueExecuteJavaBehindTask(runnable, delay);
    }

    public void queueExecutTask(Runnable runnable) {
        DispatchQueueManager.get().queueExecutTask(runnable);
    }

    /** Runs the command on a pooled thread of its own, outside the serial queues. */
    public void executeCommandOnThread(Command command) {
        commandExecutor.execute(command::execute);
    }

    /** Tells the network observers of the client library's device proxy (uploads) the new state. */
    public void notifyNetworkChange(NetworkStatus status) {
        devicePjHandler.notifyNetworkChange(status);
    }

    public void callGC() {
        devicePjHandler.callGC();
    }

    public void setNeedLog(UserDefaultUtils.LOG_TYPE logType, long value) {
        devicePjHandler.setNeedLog(logType, value);
    }

    public void registerSensorListener() {
        getAudioHandler().registerSensorListener();
    }

    public void unregisterSensorListener() {
        getAudioHandler().unregisterSensorLister();
    }

    public void onActivityResume(Activity activity) {
        devicePjHandler.onActivityResume(activity);
        if (audioHandler != null) {
            audioHandler.onActivityResume(activity);
        }
    }

    public void onActivityPause(Activity activity) {
        devicePjHandler.onActivityPause(activity);
        if (audioHandler != null) {
            audioHandler.onActivityPause(activity);
        }
    }

    /** The app leaves the foreground: an earpiece route set for a voice message is given up. */
    public void onExitSaving() {
        if (audioHandler != null) {
            audioHandler.stopInCallMode();
        }
    }

    public void addObserver(UpdateUnreadCountCallback callback) {
        if (callback != null && !unreadCountObservers.contains(callback)) {
            unreadCountObservers.add(callback);
        }
    }

    public void removeObserver(UpdateUnreadCountCallback callback) {
        unreadCountObservers.remove(callback);
    }

    public long getMyTotalUnreadCount() {
        return PrivateChatFacade.INSTANCE.getTotalUnreadMessageCount();
    }

    /**
     * Recounts the unread messages on the client library's queue and tells the observers on the
     * UI thread. Observers may remove themselves while being told.
     */
    public void updateUnreadCount() {
        queueExecuteJavaBehindTask(() -> {
            final int count = (int) getMyTotalUnreadCount();
            UiHandlers.post(() -> {
                for (UpdateUnreadCountCallback observer : unreadCountObservers) {
                    observer.onUpdateUnreadCount(count);
                }
            });
        });
    }

    /** Marks the private chat with the user read up to the cursor, then recounts. */
    public void setPrivateRead(long userId, long cursor) {
        queueExecuteJavaBehindTask(() -> {
            PrivateChatFacade.INSTANCE.setConversationRead(userId, cursor);
            updateUnreadCount();
        });
    }

    public void acceptVibration(String uuid, long targetId, long expiryTime, VibrationType type) {
        replyVibration(uuid, targetId, expiryTime, type, ReplyVibrationType.AGREED);
    }

    public void rejectVibration(String uuid, long targetId, long expiryTime, VibrationType type) {
        replyVibration(uuid, targetId, expiryTime, type, ReplyVibrationType.DECLINED);
    }

    /** Answers a get-online or wake-up request of the target user over the socket. */
    private void replyVibration(String uuid, long targetId, long expiryTime, VibrationType type,
                                ReplyVibrationType reply) {
        queueExecuteJavaBehindTask(() -> {
            long me = Me.get().getUserId();
            if (type == VibrationType.WAKE_UP) {
                VibrationFacade.INSTANCE.send(new SocketOutboundReplyWakeUpRequestPacketData(me, reply, uuid, expiryTime, targetId));
            } else if (type == VibrationType.GET_ONLINE) {
                VibrationFacade.INSTANCE.send(new SocketOutboundReplyGetOnlineRequestPacketData(me, reply, uuid, expiryTime, targetId));
            }
        });
    }
}
