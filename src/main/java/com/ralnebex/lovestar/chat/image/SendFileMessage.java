/*
 * Singleton that holds outgoing file messages and releases them in order for each conversation.
 * put records a message, replacing any queued one with the same uuid (compared ignoring case).
 * checkSend runs when a message is ready. If the message is queued, it walks the queue entries
 * with the same direction, room and user in queue order. It gathers the SENDING ones until it
 * meets one still in SENDING_ATTACHMENT, takes them off the queue, and sends them one every 100 ms
 * on the UI handler. A message that is not queued is sent at once if its status is SENDING.
 */
package com.ralnebex.lovestar.chat.image;

import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.client.common.base.utils.Command;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.lovestar.chat.ChatDirectionType;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.cells.UploadProgress;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.CreateMessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 文件消息任务管理
 */
public final class SendFileMessage {

    /**
     * Upload progress per string key, held statically and so shared by every caller in the
     * process.
     */
    public static HashMap<String,UploadProgress> uploadProgressHashMap = new HashMap<>();   //文件消息 上传进度
    /**
     * Per-key removal flags, also static and shared process-wide.
     */
    public static HashMap<String,Boolean> removeUploadHashMap = new HashMap<>();      //文件消息 上传队列

    /**
     * Queued file messages in arrival order. put appends to the end, so this order decides the
     * send order.
     */
    private final List<ChatMessage> messages = new ArrayList<>();   //文件消息状态管理
    /**
     * Messages picked by checkSend and waiting for the 100 ms paced sender. Each one is taken from
     * the front as it is sent.
     */
    private final List<ChatMessage> needSendMessages = new ArrayList<>();   //文件消息状态管理

    public static SendFileMessage get() {
        return SendImageMessageHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM builds INSTANCE once, on the first get() call, without explicit
     * locking.
     */
    private static class SendImageMessageHolder {
        private static final SendFileMessage INSTANCE = new SendFileMessage();
    }

    /**
     * 获取文件消息队列 开始发送
     * @param chatMessage
     */
    public  void checkSend(ChatMessage chatMessage) {
        // Returns an empty list when the message is not queued, which sends control to the
        // direct-send branch below.
        List<ChatMessage> sendingMessagess = getSendCheckMessageList(chatMessage);

        if (sendingMessagess.contains(chatMessage)){                        // 发送的消息是文件消息
            // Example: a same-sender queue [A SENDING, B SENDING, C SENDING_ATTACHMENT, D SENDING]
            // collects A and B. D waits until a later checkSend, when C is no longer uploading.
            // Messages in other states are skipped.
            for (int i = 0; i < sendingMessagess.size(); i++) {             // 获取当前文件消息队列
                ChatMessage tempChatMessage = sendingMessagess.get(i);
                if (tempChatMessage.getStatus() == Message.Status.SENDING) {    //获取在当前文件消息队列中待上传队列
                    needSendMessages.add(tempChatMessage);                  // 添加到待上传消息队列
                } else if (tempChatMessage.getStatus() == Message.Status.SENDING_ATTACHMENT) { // 在当前文件消息队列中有正在上传过程中的文件
                    break;          //停止收集待上传消息
                }
            }

            if(needSendMessages.size() != 0){
                for (ChatMessage msg : needSendMessages) {
                    // Dropping them from the queue keeps a later checkSend from collecting and
                    // sending them again.
                    messages.remove(msg);
                }
                sendNeedSendMessages();
            }

        } else {
            if (chatMessage.getStatus() == Message.Status.SENDING) {  // 不在待处理文件消息队列中 直接发送消息
                send(chatMessage);
            }
        }
    }

    private List<ChatMessage> getSendCheckMessageList(ChatMessage chatMessage) {    //获取当前文件消息队列
        List<ChatMessage> sendingMessagess = new ArrayList<>();
        // contains goes by equals. The else branch instead matches by uuid.
        if (messages.contains(chatMessage)) {  //待处理文件消息队列中 包含当前发送的文件消息
            for (int i = 0; i < messages.size(); i++) {   //获取  待处理文件消息队列中 与当前发送的文件消息 存在同一发送方 队列
                ChatMessage tempChatMessage = messages.get(i);
                // A message belongs to the same queue only if direction, room id and user id all
                // match the one being sent.
                if (tempChatMessage != null && chatMessage.getDirection() == tempChatMessage.getDirection()
                        && tempChatMessage.getRoomId() == chatMessage.getRoomId()
                        && tempChatMessage.getUserId() == chatMessage.getUserId()) {
                    sendingMessagess.add(tempChatMessage);
                }
            }

        } else {
            // The message is not queued, so the first queued entry with the same uuid is removed
            // and no send list is built.
            for (int i = 0; i < messages.size(); i++) {  //当前发送文件消息在待处理文件消息中不存在 移除同一uuid的旧消息
                ChatMessage tempChatMessage = messages.get(i);
                if (tempChatMessage != null) {
                    if (Strings.equalsIgnoreCase(chatMessage.getUuid(), tempChatMessage.getUuid())) {
                        messages.remove(tempChatMessage);
                        break;
                    }
                }
            }
        }
        return sendingMessagess;
    }

    /**
     * 添加到文件上传待办队列
     * @param chatMessage
     */
    public void put(ChatMessage chatMessage) {
        // A null message is ignored.
        if (chatMessage == null) {
            return;
        }

        // Removing and then appending moves a re-put message to the back of the order. The break
        // comes right after the removal, so the for-each loop never goes on over the changed list.
        for (ChatMessage message : messages){
            if (Strings.equalsIgnoreCase(message.getUuid(), chatMessage.getUuid())){
                messages.remove(message);
                break;
            }
        }
        messages.add(chatMessage);
    }

    /**
     * 从待办队列中移除
     * @param chatMessage
     */
    public void removeSendMessage(ChatMessage chatMessage) {
        // If no queued entry equals the message, the first one with the same uuid is removed
        // instead. If there is neither, nothing changes.
        if (!messages.contains(chatMessage)) {
            Iterator<ChatMessage> iterator = messages.iterator();
            while (iterator.hasNext()) {
                ChatMessage message = iterator.next();
                if (Strings.equalsIgnoreCase(message.getUuid(), chatMessage.getUuid())) {
                    messages.remove(message);
                    break;
                }
            }
        } else {
            messages.remove(chatMessage);
        }
    }

    private void send(ChatMessage chatMessage) {
        // Only outgoing (MESSAGE_TO) messages are sent. For any other direction this method does
        // nothing.
        if (chatMessage.getDirection() == ChatDirectionType.MESSAGE_TO) {
            final LbMessage messageToSend = CreateMessageUtil.createSentPrivateChatMessage(chatMessage);
            if (chatMessage.isDestructMode()) {
                // Destruct-mode messages get a self-destruct time of 10 before dispatch.
                messageToSend.setSelfDestructTime(10);
            }
            // The facade send runs on the IO controller's thread, not on the caller's thread.
            IOController.get().executeCommandOnThread(new Command() {
                @Override
                public void execute() {
                    PrivateChatFacade.INSTANCE.send(messageToSend);
                }
            });
        }
    }

    public void uploadImage(final ChatMessage chatMessage) {

    }

    /**
     * Each posted run sends the head of the list and posts itself again while entries remain.
     * Three messages therefore go out at about 100, 200 and 300 ms after the first call.
     */
    private void sendNeedSendMessages() {
        if (needSendMessages.size() > 0) {
            UiHandlers.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The size is checked again because the list may have changed between posting
                    // and running.
                    if (needSendMessages.size() > 0) {
                        send(needSendMessages.remove(0));
                    }
                    if (needSendMessages.size() > 0) {
                        sendNeedSendMessages();
                    }
                }
            }, 100L);
        }

    }
}
