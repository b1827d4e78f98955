/*
 * Drives self-destructing messages in one room of a chat view by feeding view models into a
 * BurnTimerTask and turning its messageNeedToBurn callback into a RemoveMessageFromViewModelEvent.
 * Models reported through ProcessSelfDestructMessageEvent go straight to the timer while the view
 * is visible and in the foreground. Otherwise they wait in waitToAddBurnList until viewDidAppear
 * or viewDidEnterForeground flushes them. A message listener, registered in the constructor and
 * removed in viewDidUnload, receives room status corrections that update a message's self-destruct
 * time, the timer and the mode, plus offline messages that subclasses handle. Read confirmations
 * can remove media and file messages early.
 */
package com.lanvevo.presenter.peertopeer;

import com.google.common.base.Optional;
import com.lanvevo.burntimer.BurnTimerTask;
import com.lanvevo.burntimer.BurnTimerTaskDef;
import com.lanvevo.chat.model.ChatMessageBox;
import com.lanvevo.chat.model.ChatMessageViewModel;
import com.lanvevo.core.ViewPresenter;
import com.lanvevo.event.ProcessSelfDestructMessageEvent;
import com.lanvevo.event.RemoveMessageFromViewModelEvent;
import com.lanvevo.event.SocketInboundSetMessageReadEvent;
import com.lanvevo.view.def.peer.PeerChatBurnReadPresentViewDef;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.CorrectChatRoomStatusResponseData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.SocketInboundHmPacketData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public abstract class PeerChatBurnReadPresenter extends ViewPresenter<PeerChatBurnReadPresentViewDef> implements BurnTimerTaskDef {

    private final ChatMessageBox messageBox;
    /**
     * Created in the constructor and set to null in viewDidUnload; it is protected so subclasses
     * can reach it.
     */
    protected BurnTimerTask timerTask;
    private final PeerBurnReadMobileMessageListener listener;
    private final long roomId;
    /**
     * Models that arrived while the view was hidden or in the background; the contains check keeps
     * each model in it at most once.
     */
    private final List<ChatMessageViewModel> waitToAddBurnList = new ArrayList<>();

    public PeerChatBurnReadPresenter(PeerChatBurnReadPresentViewDef view, ChatMessageBox messageBox, long roomId) {
        super(view);
        this.messageBox = messageBox;
        this.roomId = roomId;
        // The presenter passes itself as the task's BurnTimerTaskDef, so the task can call back
        // into messageNeedToBurn.
        timerTask = new BurnTimerTask(this);

        listener = new PeerBurnReadMobileMessageListener();
        // Registered at construction rather than in viewDidLoad; viewDidUnload holds the matching
        // unregister.
        MessageListenerManager.getInstance().register(listener);
    }

    public long getRoomId() {
        return roomId;
    }

    /**
     * Mutates the given list, which must therefore be modifiable, and posts the whole list as one
     * removal event.
     */
    @Override
    public void messageNeedToBurn(List<ChatMessageViewModel> models) {
        // For a self-destruct-disable system message, also burn the screenshot system messages
        // before it, back to and including the preceding self-destruct-enable system message.
        for (int i = 0; i < models.size(); i++) {
            ChatMessageViewModel model = models.get(i);
            if (model.isSystemSelfDestructDisableMessage()) {
                List<ChatMessageViewModel> chatViewModels = messageBox.getViewModels();
                // The index comes from the box's own list; if the model is not there, indexOf
                // gives -1, j starts at -2 and nothing is added.
                int index = chatViewModels.indexOf(model);
                // Example: for a box [E, S1, T, S2, D], where E is the enable message, S1 and S2
                // are screenshots, T is other and D is the disable model at index 4, j=3 adds S2,
                // j=2 skips T, j=1 adds S1, and j=0 adds E and stops, giving [D, S2, S1, E].
                for (int j = index - 1; j >= 0; j--) {
                    ChatMessageViewModel tmpModel = chatViewModels.get(j);
                    if (tmpModel.isScreenShotSystemMessage()) {
                        // Appended models raise models.size(), so the outer loop visits them too;
                        // they add more only if they are themselves disable messages.
                        models.add(tmpModel);
                    }

                    if (tmpModel.isSystemSelfDestructEnableMessage()) {
                        models.add(tmpModel);
                        break;
                    }
                }
            }
        }
        post(new RemoveMessageFromViewModelEvent(models, false));
    }

    /**
     * Restarts the displayed time of every model with a positive self-destruct time and leaves the
     * others unchanged.
     */
    public void resetAllMessageDisplayTime() {
        for (ChatMessageViewModel messageViewModel : messageBox.getViewModels()) {
            if (messageViewModel.getSelfDestructTime() > 0) {
                messageViewModel.setDisplayedTime(0);
            }
        }
    }

    @Override
    public void viewDidAppear() {
        super.viewDidAppear();
        // Flushes models buffered while the view was hidden; clearing the list afterwards stops a
        // later appearance from adding them twice.
        for (ChatMessageViewModel model : waitToAddBurnList) {
            timerTask.addBurnMessage(model);
        }
        waitToAddBurnList.clear();
    }

    @Override
    public void viewDidEnterForeground() {
        super.viewDidEnterForeground();
        // The same flush as in viewDidAppear, run when the view returns to the foreground.
        for (ChatMessageViewModel model : waitToAddBurnList) {
            timerTask.addBurnMessage(model);
        }
        waitToAddBurnList.clear();
    }

    @Override
    public void viewDidLoad() {
        super.viewDidLoad();
        this.initBurnReadModel();
    }

    @Override
    public void viewDidUnload() {
        super.viewDidUnload();
        MessageListenerManager.getInstance().unregister(listener);
        // The null check lets unload run more than once without failing; afterwards timerTask is
        // null.
        if (timerTask != null) {
            timerTask.clear();
            timerTask = null;
        }
    }

    /**
     * Called through the EventBus; only models with a positive self-destruct time, or disable
     * system messages, are tracked.
     */
    @Subscribe
    private void handleProcessSelfDestructMessageEvent(ProcessSelfDestructMessageEvent event) {
        final ChatMessageViewModel model = event.getModel();
        if (model.getSelfDestructTime() > 0 || model.isSystemSelfDestructDisableMessage()) {
            // The timer is fed only while the view is visible and not in background mode;
            // otherwise the model is buffered.
            if (!isBackgroundMode && isViewAppear) {
                timerTask.addBurnMessage(model);
            } else {
                if (!waitToAddBurnList.contains(model)) {
                    waitToAddBurnList.add(model);
                }
            }
        }
    }

    /**
     * Handles the read mark for a self-destructing message that is still in the box and marked
     * burnable, removing it right away where its content type allows.
     */
    @Subscribe
    private void handleSocketInboundSetMessageReadEvent(SocketInboundSetMessageReadEvent event) {
        final LbMessage message = event.getMessage();
        if (message.getSelfDestructTime() > 0) {
            Optional<ChatMessageViewModel> optionalModel = messageBox.getMessageViewModelByUuid(message.getUuid());
            if (optionalModel.isPresent() && optionalModel.get().getMessageCanBeBurned()) {
                MessageContent.Type type = message.getContent().getContentType();
                // Video, image and file messages are removed at once, sound and audio-file
                // messages only when they are not playing, and any other type is left unchanged
                // here.
                if (type == MessageContent.Type.VIDEO ||
                        type == MessageContent.Type.IMAGE ||
                        type == MessageContent.Type.FILE) {
                    removeMessageByUuid(message.getUuid(), false);
                } else if (type == MessageContent.Type.SOUND) {
                    if (!getView().isSoundMessagePlaying(message.getUuid())) {
                        removeMessageByUuid(message.getUuid(), false);
                    }
                } else if (type == MessageContent.Type.AUDIO_FILE) {
                    if (!getView().isAudioFileMessagePlaying(message.getUuid())) {
                        removeMessageByUuid(message.getUuid(), false);
                    }
                }
            }
        }
    }

    private void processCorrectChatRoomStatus(CorrectChatRoomStatusResponseData data) {
        // Only corrections for this presenter's room type and room id apply; all others are
        // ignored.
        if (data.getRoomType() == this.getRoomType() && data.getRoomId() == roomId) {
            Optional<LbMessage> optionalMessage = messageBox.getMessageByUuid(data.getMessageUuid());
            if (optionalMessage.isPresent()) {
                LbMessage message = optionalMessage.get();
                message.setSelfDestructTime(data.getSelfDestructTime());
                // A positive time adds the model to the timer; zero or less takes the message off
                // the timer by uuid.
                if (data.getSelfDestructTime() > 0) {
                    Optional<ChatMessageViewModel> optionalModel = messageBox.getMessageViewModelByUuid(data.getMessageUuid());
                    if (optionalModel.isPresent()) {
                        timerTask.addBurnMessage(optionalModel.get());
                    }
                } else {
                    timerTask.removeBurnMessageByUUID(data.getMessageUuid());
                }
                getView().updateVisibleRenders();
            }

            // 更新当前的焚毁标识；
            if (data.getSelfDestructTime() > 0) {
                setIsSelfDestructEnable(true);
            } else {
                setIsSelfDestructEnable(false);
            }

            // 更新界面；
            getView().updateSelfBurnedReadModel(isSelfDestructEnable());
        }
    }

    /**
     * Removal is done by posting an event instead of editing the box here; the flag is passed
     * through unchanged.
     */
    private void removeMessageByUuid(String uuid, boolean isConsumeAmount) {
        post(new RemoveMessageFromViewModelEvent(uuid, isConsumeAmount));
    }

    /**
     * Subclasses supply the room type, the self-destruct mode state and its requests, and the
     * handling of offline messages.
     */
    public abstract RoomType getRoomType();
    public abstract void initBurnReadModel();
    protected abstract boolean isSelfDestructEnable();
    protected abstract void processOfflineMessagesResponseData(SocketInboundHmPacketData socketInboundHmPacketData);
    public abstract void sendCloseSelfDestructModeRequest();
    public abstract void sendOpeSelfDestructModeRequest();
    protected abstract void setIsSelfDestructEnable(boolean isSelfDestruction);
    protected abstract void setMessageSelfDestructTime(int time);

    /**
     * Forwards the two callbacks this presenter needs to its handlers; every other callback is
     * inherited from EmptyMessageListener unchanged.
     */
    class PeerBurnReadMobileMessageListener extends EmptyMessageListener {

        public PeerBurnReadMobileMessageListener() {
        }

        @Override
        public void onCorrectChatRoomStatus(CorrectChatRoomStatusResponseData data) {
            processCorrectChatRoomStatus(data);
        }

        @Override
        public void onOfflineMessages(SocketInboundHmPacketData socketInboundHmPacketData) {
            processOfflineMessagesResponseData(socketInboundHmPacketData);
        }
    }
}
