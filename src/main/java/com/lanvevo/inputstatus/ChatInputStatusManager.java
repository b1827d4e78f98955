/*
 * Tracks which private-chat peers are typing or preparing media, and tells registered page
 * listeners when that changes. A lazily built singleton hooks itself into the message and
 * chat-event managers when it is constructed. A start-input event creates or updates one handler
 * per peer. A stop-input event, an incoming private talk message or a handler timeout resets the
 * handler and removes it. Each change goes through executePrivateStatusChangedCallback, which
 * copies the listener list under the shared lock and posts every notification to the UI thread.
 */
package com.lanvevo.inputstatus;

import com.ralnebex.inno.lovestar.client.baseapi.common.model.InputType;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.core.util.Callback;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyPrivateChatEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.ChatEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.input.ChatStartInputEvent;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.input.ChatStopInputEvent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 输入状态管理器
 */
public final class ChatInputStatusManager {

    /**
     * Guarded by lock; dispatch works on a copy, so listeners can register or unregister while
     * notifications are being posted.
     */
    private final List<PrivateChatInputStatusChangedDefWrapper> privateChatInputStatusDefs = new ArrayList<>();

    private ChatInputTypeFormat formatter;

    public String formatChatInputType(InputType type) {
        // Reads the field once so that a concurrent re-registration cannot swap it between the
        // null check and the call; with no formatter registered, every status text is the empty
        // string.
        ChatInputTypeFormat formatter = this.formatter;
        if (formatter != null) {
            return formatter.format(type);
        }
        return "";
    }

    /**
     * Start events add a handler only when none with that user id is found, and compound reads and
     * removals still take lock because the synchronized wrapper alone does not guard iteration.
     */
    private final Collection<PrivateChatInputStatusHandler> privateInputStatuses =
            Collections.synchronizedCollection(new ArrayList<PrivateChatInputStatusHandler>());

    /**
     * A zero-length array used only as the monitor shared by both lists.
     */
    private final byte[] lock = new byte[0];

    private ChatInputStatusManager() {
        // Listeners are registered during construction, so events are tracked from the first
        // getInstance call onward.
        registerEventListeners();
    }

    private static class ChatInputStatusManagerHolder {
        /**
         * Class initialisation of the holder creates the single instance on the first getInstance
         * call.
         */
        private static final ChatInputStatusManager INSTANCE = new ChatInputStatusManager();
    }

    public static ChatInputStatusManager getInstance() {
        return ChatInputStatusManagerHolder.INSTANCE;
    }

    /**
     * 获取正在输入信息
     *
     * @param userId 用户Id
     * @return 如果找不到,返回null。否则使用formatter格式化
     */
    public String getPrivateChatInputStatus(long userId) {
        synchronized (lock) {
            // Returns the first handler for the user; a tracked handler in UNKNOWN state yields
            // "", and an untracked user yields null.
            for (PrivateChatInputStatusHandler statusHandler : privateInputStatuses) {
                if (statusHandler.getUserId() == userId) {
                    return statusHandler.getInputStatus();
                }
            }
        }
        return null;
    }

    /**
     * 注册输入类型格式化器
     */
    public void registerChatInputTypeFormatter(ChatInputTypeFormat formatter) {
        this.formatter = formatter;
    }

    /**
     * 注册 私聊输入状态变化监听器
     */
    public void registerPrivateStatusChangedListener(PrivateChatInputStatusChangedDef def) {

        if (def == null) {
            return;
        }

        // Replays every current status to the new listener synchronously on the caller's thread,
        // from a copy, before it joins the list.
        for (PrivateChatInputStatusHandler handler : new ArrayList<>(privateInputStatuses)) {
            def.onPrivateChatInputStatusChanged(handler.getInputStatus(), handler.getUserId());
        }

        synchronized (lock) {
            // No duplicate check, so registering the same def twice adds two wrappers and it is
            // notified twice.
            privateChatInputStatusDefs.add(new PrivateChatInputStatusChangedDefWrapper(def));
        }
    }

    /**
     * 取消注册 私聊输入状态变化监听器
     */
    public void unregisterPrivateStatusChangedListener(PrivateChatInputStatusChangedDef def) {
        if (def == null) {
            return;
        }

        synchronized (lock) {
            // Matching is by identity, and only the first matching wrapper is removed; the break
            // stops the loop right after the remove, before the iterator advances over the changed
            // list.
            for (PrivateChatInputStatusChangedDefWrapper wrapper : privateChatInputStatusDefs) {
                if (wrapper.getDef() == def) {
                    privateChatInputStatusDefs.remove(wrapper);
                    break;
                }
            }
        }
    }

    /**
     * 执行私聊输入状态变化事件
     */
    private void executePrivateStatusChangedCallback(final PrivateChatInputStatusHandler handler) {
        List<PrivateChatInputStatusChangedDefWrapper> wrappers;
        synchronized (lock) {
            wrappers = new ArrayList<>(privateChatInputStatusDefs);
        }
        for (final PrivateChatInputStatusChangedDefWrapper wrapper : wrappers) {
            if (wrapper.getDef() == null) {
                synchronized (lock) {
                    privateChatInputStatusDefs.remove(wrapper);
                }
                continue;
            }
            // Status and user id are captured before posting, so the UI runnable reports the state
            // at event time; for a stop event it still passes "" even though the handler is
            // removed right afterwards.
            final String inputStatus = handler.getInputStatus();
            final long userId = handler.getUserId();
            UIThread.run(new Runnable() {
                @Override
                public void run() {
                    if (wrapper.getDef() != null) {
                        wrapper.getDef().onPrivateChatInputStatusChanged(inputStatus, userId);
                    }
                }
            });
        }
    }

    private void handle(ChatStopInputEvent event) {
        if (event.getInputType() == InputType.UNKNOWN) {
            return;
        }

        PrivateChatInputStatusHandler dele = null;

        synchronized (lock) {
            for (PrivateChatInputStatusHandler handler : privateInputStatuses) {
                // A stop must match both the peer and the current type; for example, a handler in
                // IMAGE state ignores a TEXT stop event.
                if (handler.getUserId() == event.getRoomId() && handler.getInputType() == event.getInputType()) {
                    dele = handler;
                    break;
                }
            }
        }

        if (dele != null) {
            // Setting UNKNOWN cancels the pending timer and makes the notification carry "".
            dele.setInputType(InputType.UNKNOWN);
            executePrivateStatusChangedCallback(dele);
            synchronized (lock) {
                privateInputStatuses.remove(dele);
            }
        }
    }

    private void handle(ChatStartInputEvent event) {
        // 过滤掉未知输入类型
        if (event.getInputType() == InputType.UNKNOWN) {
            return;
        }

        PrivateChatInputStatusHandler managedStatus = null;
        synchronized (lock) {
            // 查找管理的输入状态
            for (PrivateChatInputStatusHandler item : privateInputStatuses) {
                // For private chats the room id is the peer's user id.
                if (item.getUserId() == event.getRoomId()) {
                    managedStatus = item;
                    break;
                }
            }
        }

        if (managedStatus != null) {
            // 更新输入状态
            managedStatus.setInputType(event.getInputType());
            executePrivateStatusChangedCallback(managedStatus);
        } else {
            // 找不到 就新建
            PrivateChatInputStatusHandler handler = new PrivateChatInputStatusHandler(event.getRoomId(), "");
            handler.setTimeOutCallBack(new Callback<PrivateChatInputStatusHandler>() {
                @Override
                public void execute(PrivateChatInputStatusHandler result) {
                    privateInputStatusDidTimeout(result);
                }
            });
            // The callback is attached before the type is set, so the timer started here can
            // report its timeout.
            handler.setInputType(event.getInputType());

            synchronized (lock) {
                privateInputStatuses.add(handler);
            }
            executePrivateStatusChangedCallback(handler);
        }
    }

    private void handleTalkMessage(LbMessage message) {
        // 处理私聊消息时,取消输入状态
        if (message.getRoomType() != RoomType.PRIVATE_CHAT) {
            return;
        }

        PrivateChatInputStatusHandler dele = null;
        synchronized (lock) {
            for (PrivateChatInputStatusHandler handler : privateInputStatuses) {
                // A talk message from the peer ends that peer's input status whatever its type.
                if (handler.getUserId() == message.getSenderId()) {
                    dele = handler;
                    break;
                }
            }
        }

        if (dele != null) {
            dele.setInputType(InputType.UNKNOWN);
            executePrivateStatusChangedCallback(dele);
            synchronized (lock) {
                privateInputStatuses.remove(dele);
            }
        }
    }

    private void privateInputStatusDidTimeout(final PrivateChatInputStatusHandler handler) {
        // Called from the handler's timeout after it has already set itself to UNKNOWN, so the
        // notification carries "".
        synchronized (lock) {
            privateInputStatuses.remove(handler);
        }
        executePrivateStatusChangedCallback(handler);
    }

    private class InputStatusMessageListener extends EmptyMessageListener {
        @Override
        public void onTalkMessage(LbMessage message) {
            handleTalkMessage(message);
        }
    }

    private void registerEventListeners() {
        // 注册监听器
        MessageListenerManager.getInstance().register(new InputStatusMessageListener());
        // Stop and start events both go to the overloaded handle methods.
        ChatEventManager.INSTANCE.register(new PrivateChatEventListenerImpl());
    }

    private class PrivateChatEventListenerImpl extends EmptyPrivateChatEventListener {
        @Override
        public void on(ChatStartInputEvent event) {
            handle(event);
        }

        @Override
        public void on(ChatStopInputEvent event) {
            handle(event);
        }
    }

    /**
     * 页面监听器包装器
     */
    private class PrivateChatInputStatusChangedDefWrapper {

        private final PrivateChatInputStatusChangedDef def;

        public PrivateChatInputStatusChangedDefWrapper(PrivateChatInputStatusChangedDef def) {
            this.def = def;
        }

        public PrivateChatInputStatusChangedDef getDef() {
            return def;
        }
    }

    /**
     * Turns an input type into the text shown to listeners.
     */
    public interface ChatInputTypeFormat {
        String format(InputType inputType);
    }

}
