/*
 * Runs the one-to-one chat screen for the partner `userId`. It keeps a list adapter of
 * `ChatMessage` rows. It turns widget input into `LbMessage` objects that `PrivateChatFacade`
 * sends or stores, and it folds incoming data back into the rows. Data enters by three routes. The
 * first is the three `BroadcastReceiver` fields: new message, status update and read. The second
 * is socket callbacks on `ChatListener`, returned by `getDataListener`. The third is revoke and
 * remove events on `PrivateChatEventListenerImpl`, which is registered in `onCreate` and
 * unregistered in `onDestroy`. History pages are requested by `executeRequestData` on the IO
 * thread, and `ChatListener` converts and posts them to the UI thread. Inherited state such as
 * `startPos`, `endCursor`, `lastReadCursor`, `previousReceivedUuid` and the self-destruct flag is
 * read by both the sending and the receiving paths.
 */
package com.ralnebex.lovestar.chat;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.google.common.base.Optional;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.model.VibrateModel;
import com.lanvevo.android.utils.URLUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.Utils;
import com.lanvevo.inputstatus.ChatInputStatusManager;
import com.lanvevo.presenter.user.PrivateChatPresenters;
import com.lanvevo.presenter.user.PrivateChatStatusPresenter;
import com.lanvevo.view.def.user.PrivateChatStatusPresenterViewDef;
import com.ralnebex.inno.lovestar.client.api.common.model.chat.room.ServerPrivateChatRoomData;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundInlineBotQueryContentPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.SocketInboundDataChangedPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ich.ServerChangedChatRoomData;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ich.SocketInboundChatRoomDataChangedPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.vibrate.VibrateResponseData;
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.vibrate.SocketVibrateProtocol;
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.versatile.SocketDataChangedProtocol;
import com.ralnebex.inno.lovestar.client.baseapi.common.model.InputType;
import com.ralnebex.inno.lovestar.client.baseapi.http.model.outbound.chat.room.HttpOutboundSetChatRoomSelfDestructModePacketData;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.AbstractVibrateRequestMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GetOnlineRequestMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.PredefinedMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.WakeUpRequestMessageContent;
import com.ralnebex.inno.lovestar.client.common.event.listener.def.SystemEventListener;
import com.ralnebex.inno.lovestar.client.common.event.listener.empty.EmptySystemEventListener;
import com.ralnebex.inno.lovestar.client.common.event.manager.SystemEventManager;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.bot.BotMessageSource;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.core.model.user.User;
import com.ralnebex.inno.lovestar.client.core.model.vibrate.VibrationType;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.PrivateChatEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyPrivateChatEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.ChatEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.remove.ReceiveRemoveMessageByMyselfRequestEvent;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.remove.ReceiveRevokeMessageRequestEvent;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.StickerFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.VibrationFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.GetPrivateChatMessagesResponseData;
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.AudioMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.VideoMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeKnownUser;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.CorrectChatRoomStatusResponseData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketInboundEnterChatRoomPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketInboundSetMessageReadPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.SocketInboundHmPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.convo.HmChatConvoData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.audio.controller.AudioBallViewController;
import com.ralnebex.lovestar.audio.model.AudioRoomStatus;
import com.ralnebex.lovestar.audio.proxy.AudioProtocolOperationProxy;
import com.ralnebex.lovestar.chat.audio.AudioContinuePlayManager;
import com.ralnebex.lovestar.chat.bottombar.PrivateChatEditCheck;
import com.ralnebex.lovestar.chat.cells.ChatListMessageItem;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.chat.datamodel.DraftData;
import com.ralnebex.lovestar.chat.emoji.ChatInputBottomWidget;
import com.ralnebex.lovestar.chat.groupchat.ChatWindowStatus;
import com.ralnebex.lovestar.chat.image.SendFileMessage;
import com.ralnebex.lovestar.chat.searchmessage.PersonalSearchMessageController;
import com.ralnebex.lovestar.chat.shake.VibrationController;
import com.ralnebex.lovestar.dialog.SpotsDialog;
import com.ralnebex.lovestar.factory.PersonalChatMessageFactory;
import com.ralnebex.lovestar.http.MemCacheManager;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.mainview.ShanLiaoActivity;
import com.ralnebex.lovestar.message.ChatMessageLastPageDatasManager;
import com.ralnebex.lovestar.service.FileManager;
import com.ralnebex.lovestar.service.TMLogUtils;
import com.ralnebex.lovestar.threading.AndroidJobQueue;
import com.ralnebex.lovestar.unlock.pendingreq.PendingReqHelper;
import com.ralnebex.lovestar.unlock.pendingreq.impl.VibrationPending;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.CreateMessageUtil;
import com.ralnebex.lovestar.utils.Definition;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.PermissionRegister;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.TimeFormatUtil;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.widget.ChatListView;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;

import im.chaoxin.chat.audio.AudioManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.UUID;

/**
 * 私聊、聊天界面
 */

public final class PersonalChatActivity extends AbstractPersonalChatActivity {

    /**
     * Registered with `SystemEventManager` in `onCreate` and removed in `onDestroy`; its only
     * override, `onAppEnteredBackground`, does nothing.
     */
    private final SystemEventListener systemEventListener = new InnerSystemEventListener();
    private final PrivateChatEventListener privateChatEventListener = new PrivateChatEventListenerImpl();

    /**
     * Set only in `onOfflineMessages`, from the `isEnd` flag of the conversation whose room id
     * equals `userId`; it stays null until such a conversation arrives. It is read only in the
     * branch where that conversation was found in the same call.
     */
    private Boolean isOfflineMessageEnd;

    /**
     * Registered at priority -50 for the readmsg action. When the broadcast's room id equals the
     * room currently shown, it sets `IS_REFRESH_NOTIFICATION` to false and sets
     * `liaoAbortBroadcast` on the intent; otherwise it leaves the intent unchanged.
     */
    private final BroadcastReceiver readMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // A broadcast without the room-id extra yields -1, so it matches only if the current
            // room is also -1.
            final long roomId = intent.getLongExtra("INTENT_KEY_ROOM_ID", -1);
            if (LbClientSettings.getCurrentRoom() == roomId) {
                intent.putExtra("IS_REFRESH_NOTIFICATION", false);
                intent.putExtra("liaoAbortBroadcast", true);
            }
        }
    };

    /**
     * Asks for confirmation before clearing, with the partner's `userName` formatted into the
     * message; only the positive button continues to the clearing step.
     */
    public void onClickClearMessagesButton() {
        final ShanLiaoAlertDialogOKCancelWithTitle dialog = new ShanLiaoAlertDialogOKCancelWithTitle(getContext());
        dialog.setMessage(String.format(getString(R.string.confirm_delete_private_message), userName));
        dialog.setTitle(getString(R.string.dialog_title_setting_clear_msg));
        dialog.getPositiveButton().setText(R.string.dialog_title_right_clear_msg);
        dialog.setOnClickPositiveButtonListener( v -> {
            onClickConfirmClearMessagesDialogPositiveButton();
        });
        dialog.show();
    }

    /**
     * Shows the loading dialog and drops queued audio records on the UI thread. It then sets
     * `RESULT_OK` from the IO thread and posts back to the UI thread to hide the dialog, show the
     * toast and clear the chat info and the facade conversation for `userId`. The cast of
     * `getContext()` to `Activity` requires the context to be an activity.
     */
    public void onClickConfirmClearMessagesDialogPositiveButton() {
        LoadingProgressDialog.show(getContext(), false);
        AudioContinuePlayManager.get().cleanAudioRecords();
        IOController.get().executeCommandOnThread(() -> {
            ((Activity) getContext()).setResult(Activity.RESULT_OK);
            UiHandlers.post(() -> {
                LoadingProgressDialog.hide();
                ToastUtil.show(getContext(), R.string.chat_message_cleared);
                ChatSettingManager.getInstance().doDeleteChatInfoAction();
                PrivateChatFacade.INSTANCE.clearConversation(userId);
            });
        });
    }

    /**
     * Requests the sticker pack list; the callback only evaluates `isOperationSuccessful` and
     * nothing is done with the response.
     */
    public void requestEmotionListFromServer() {
        StickerFacade.INSTANCE.sendGetStickerPackListRequest(data -> data.isOperationSuccessful());
    }

    /**
     * Converts a page of stored messages into rows in the same order. A null list gives an empty
     * list. A message that converts to null, or whose conversion throws, is skipped and logged, so
     * one bad entry does not lose the whole page. Each kept row goes through `checkShowTime` with
     * mode 2, while live additions use mode 1.
     */
    public List<ChatMessage> convertListFromMobile(List<LbMessage> msgs) {

        List<ChatMessage> chatMsgs = new ArrayList<>();
        if (msgs == null) {
            return chatMsgs;
        }
        for (LbMessage msg : msgs) {
            try {
                ChatMessage cmsg = CreateMessageUtil.createChatMessageFromMobileMessage(msg, userId);
                if (cmsg == null) {
                    continue;
                }
                checkShowTime(cmsg, 2);
                chatMsgs.add(cmsg);
            } catch (Exception e) {
                Logger.log(e);
            }
        }

        return chatMsgs;
    }

    @Override
    protected RoomType currentRoomType() {
        return RoomType.PRIVATE_CHAT;
    }

    /**
     * Adds one live row, either sent or received. Outgoing media and location rows still waiting
     * for the server are persisted first, favorite sends are forwarded, and the list is created
     * lazily before the adapter gets the row.
     */
    @Override
    protected void addMessageToAdapterAndRefreshUI(ChatMessage msg) {
        // activity销毁后不执行任何操作
        if (isActivityFinished()) {
            return;
        }
        if (messageListAdapter == null) {
            return;
        }
        // The destruct flag is set before the row is stored, so the persisted copy carries it too;
        // system rows are never tagged.
        if (isMessageSelfDestructModeEnabled()) {
            if (msg.getType() != MessageContent.Type.SYSTEM) {
                msg.setIsDestructMode(true);
            }
        }
        // The first row added becomes the top-load anchor; `executeRequestData` pages backwards
        // from `startPos`.
        if (startPos == null) {
            startPos = msg.getUuid();
        }
        checkShowTime(msg, 1);

        // Only outgoing rows that the server has not yet acknowledged (status neither
        // `SERVER_RECEIVED` nor `READ`) of the listed types are stored here. An outgoing IMAGE in
        // `SENDING` is stored with `previousReceivedUuid`; a received TEXT row or an outgoing TEXT
        // row is not.
        if (msg.getDirection() == ChatDirectionType.MESSAGE_TO && msg.getType() != null && msg.getStatus() != Message.Status.SERVER_RECEIVED && msg.getStatus() != Message.Status.READ) {
            switch (msg.getType()) {
                case VIDEO:

                case IMAGE:

                case SOUND:

                case GIF:

                case FILE:

                case AUDIO_FILE:
                    msg.setPreviousReceivedUuid(previousReceivedUuid);
                    storeMessage(msg);
                    break;

                case LOCATION:
                    msg.setPreviousReceivedUuid(previousReceivedUuid);
                    storeMessage(msg);
                    break;

                default:
                    break;
            }
        }

        if (msg.isSendByFavoriteAndExceptSticker()) {
            sendFavoriteMessage(msg);
        }

        // Creates the list view and the adapter on demand if this runs before the screen's list
        // setup.
        if (chatMessageListView == null) {
            initChatList(); // 未初始化
        }

        if (messageListAdapter == null) {
            initChattingAdapter();
        }

        messageListAdapter.add(msg);

        // Passing `true` keeps the list pinned to the newest row after each add.
        if (m_cwChatWidget != null) {
            m_cwChatWidget.checkAndAlwaysScrollToBottom(true);
        }
    }

    @Override
    public void cancelSearchGif() {
        if (chatEditCheck != null) {
            chatEditCheck.setGifMode(false);
        }
    }

    /**
     * Switches the edit check to GIF search for the given bot; it does nothing before
     * `initEditCheck` has created `chatEditCheck`.
     */
    @Override
    public void searchGif(long botId) {
        if (chatEditCheck != null) {
            chatEditCheck.setGifMode(true);
            chatEditCheck.setBotId(botId);

        }
    }

    @Override
    protected MessageListener getDataListener() {
        return new ChatListener();
    }

    /**
     * All result handling is delegated to `PersonalChatActivityResult`; `super.onActivityResult`
     * is not called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        new PersonalChatActivityResult(this, requestCode, resultCode, data).execute();
    }

    /**
     * Camera case: if the permission is granted, the photo is taken. If it is denied and
     * `shouldShowRequestPermissionRationale` returns false, which is the "don't ask again" case, a
     * dialog pointing to settings is shown. If it is denied while a rationale is still allowed,
     * nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionRegister.REQUEST_CODE_ASK_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (m_cwChatWidget != null) {
                        m_cwChatWidget.takePhoto();
                    }
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    //如果是拒绝权限申请 且点击 不再提醒 会执行这里
                    PermissionRegister.get().showCameraRationaleDialog(this);
                }
                break;
            // The REQUEST code starts audio once granted; the RESPONSE code only checks the grant
            // and shows the settings dialog on denial.
            case Definition.AUDIO_TALK_PERMISSION_REQUEST:
                handleAudioTalkPermissionResult(grantResults, true);
                break;
            case Definition.AUDIO_TALK_PERMISSION_RESPONSE:
                handleAudioTalkPermissionResult(grantResults, false);
                break;
            default:
                break;
        }
    }

    /**
     * An empty `grantResults` array, as from a cancelled request, counts as denied and shows the
     * dialog. The dialog has only a positive button, which opens this package's app-details
     * settings page in a new task.
     */
    private void handleAudioTalkPermissionResult(int[] grantResults, boolean startAudio) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (startAudio) {
                AudioProtocolOperationProxy.INSTANCE.sendAudioStartRequest();
            }
        } else {
            final ShanLiaoAlertDialogOKCancelWithTitle dialog = new ShanLiaoAlertDialogOKCancelWithTitle(PersonalChatActivity.this);
            dialog.setTitle(R.string.open_audio_permission_title);
            dialog.setMessageRes(R.string.open_audio_permission_content);
            dialog.getPositiveButton().setText(R.string.open_audio_permission_ok);
            dialog.getNegativeButton().setVisibility(View.GONE);
            dialog.setOnClickPositiveButtonListener( v -> {
                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(localIntent);
            });
            dialog.show();
        }
    }

    /**
     * Order matters here. `super.onCreate` must have filled `userId`, because the status presenter
     * is built with `this.userId`. The audio ball is set `IN_ROOM` here, and `finish` resets it to
     * `OUT_SIDE`.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestEmotionListFromServer();

        AudioBallViewController.get().onUpdateAudioRoomStatus(AudioRoomStatus.IN_ROOM);
        registerPresenters(Collections.singletonList(
                new PrivateChatStatusPresenter(new ChatStatusPresenterView(),
                        new PrivateChatPresenters.PrivateChatContext(this.userId, new AndroidJobQueue()))));
        registerInputStatusFormatForPresenter();

        // These two registrations are paired with the unregistrations in `onDestroy`; skipping
        // either would leave this activity referenced by the singletons after destruction.
        SystemEventManager.INSTANCE.register(systemEventListener);
        ChatEventManager.INSTANCE.register(privateChatEventListener);

        super.setThemeStyle();
    }

    /**
     * Maps each input-status type to the text shown in the header; a type not listed yields an
     * empty string. `onDestroy` passes null to the same registration method.
     */
    private void registerInputStatusFormatForPresenter() {
        ChatInputStatusManager.getInstance().registerChatInputTypeFormatter(statusType -> {
            switch (statusType) {
                case TEXT:
                    return getString(R.string.now_typing);
                case FILE:
                    return getString(R.string.now_sending_file);
                case IMAGE:
                    return getString(R.string.now_sending_image);
                case SOUND:
                    return getString(R.string.now_recording);
                case VIDEO:
                    return getString(R.string.now_sending_video);
                default:
                    return "";
            }
        });
    }

    /**
     * Loading from the bottom and loading from the top share one entry point; `executeRequestData`
     * decides the direction from the list view's load position and mode.
     */
    @Override
    public void onLoadMoreFormBottom() {
        executeRequestData();
    }

    @Override
    public void onLoadMoreFormTop() {
        executeRequestData();
    }

    /**
     * The audio ball status goes back to `OUT_SIDE` before the activity finishes, matching the
     * `IN_ROOM` set in `onCreate`.
     */
    @Override
    public void finish() {
        AudioBallViewController.get().onUpdateAudioRoomStatus(AudioRoomStatus.OUT_SIDE);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        SystemEventManager.INSTANCE.unregister(systemEventListener);
        ChatEventManager.INSTANCE.unregister(privateChatEventListener);

        unRegisterInputStatusFormatForPresenter();

        super.onDestroy();
    }

    private void unRegisterInputStatusFormatForPresenter() {
        ChatInputStatusManager.getInstance().registerChatInputTypeFormatter(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentSkinTag = "";
    }

    /**
     * Each return to the foreground purges self-destruct messages that were already opened. The
     * audio ball is shown at most once per time `isNeedShowAudioBall` is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != getChattingAdapter())
            getChattingAdapter().deleteOpenedSelfDestructMessageAndFile();
        if (isNeedShowAudioBall) {
            isNeedShowAudioBall = false;
            AudioBallViewController.get().onShow();
        }
    }


    /**
     * `PrivateChatEditCheck` is created once and reused, but the bot input listener is set again
     * on every call; `requestUserInfo` calls this each time user data is applied.
     */
    @Override
    public void initEditCheck() {
        if (chatEditCheck == null) {
            chatEditCheck = new PrivateChatEditCheck(this, m_cwChatWidget);
        }
        chatEditCheck.setBotInputChangeListener(this);
    }

    /**
     * After the base handling, a short page stops two-way paging. Example: 25 rows while loading
     * the bottom in `TWO_DIRECTIONS` mode switches the mode to `TOP` only. More than 60 rows stops
     * the spinner and re-enables loading in all directions. Exactly 60 triggers neither branch.
     */
    @Override
    protected void setChatMessageLoadStatus(List<ChatMessage> chatMessageList, boolean isEnd) {
        super.setChatMessageLoadStatus(chatMessageList, isEnd);

        if ((chatMessageList.isEmpty() || chatMessageList.size() < 60) && chatMessageListView.getMessageLoadMoreMode()
                == ChatListView.MessageLoadPosition.TWO_DIRECTIONS
                && chatMessageListView.getCurrentMessageLoadPosition()
                == ChatListView.MessageLoadPosition.BOTTOM) {
            chatMessageListView.setMessageLoadMoreMode(ChatListView.MessageLoadPosition.TOP);
        }

        if (chatMessageList.size() > 60 && chatMessageListView != null) {
            stopListViewLoadMore();
            chatMessageListView.setAllCanLoadMore();
        }
    }

    @Override
    public LbMessage createSendPrivateChatMessage(ChatMessage message) {
        return CreateMessageUtil.createSentPrivateChatMessage(message);
    }

    /**
     * Plus-menu user data is set at once. The widget itself is inflated 200 ms later on the UI
     * thread. `isInflated` keeps inflation and theming to the first run, while the shake target is
     * refreshed on every run.
     */
    @Override
    protected void inflateChatWidgetAndSetShakeButtonState() {
        initPlusMenuValue();
        // 加载 ChatWidget 底层
        inflateChatWidgetRunning = () -> {
            if (m_cwChatWidget != null) {
                if (m_cwChatWidget.isInflated() == false) {
                    m_cwChatWidget.inflateLayout();
                    // 设置主题
                    setChatWidgetThemeStyle();
                }
                // 设置对方信息，用于摇一摇
                m_cwChatWidget.setShakeDataForPersonal(userId, userName);
            }
        };
        UiHandlers.postDelayed(inflateChatWidgetRunning, 200);
    }

    private void initPlusMenuValue() {
        if (m_cwChatWidget != null) {
            m_cwChatWidget.setUserData(userId, userName);
        }
    }

    @Override
    protected void setChatWidgetRoomProperty() {
        super.setChatWidgetRoomProperty();

        if (m_cwChatWidget != null) {
            m_cwChatWidget.setRoomType(RoomType.PRIVATE_CHAT);
        }
    }

    @Override
    protected ChatMessage getSoundChatMessage(String localPath, int recoderDuration) {
        PersonalChatMessageFactory messageFactory = getMessageFactory();
        return messageFactory.getSoundSendingMessage(localPath, recoderDuration, userId);
    }

    /**
     * Typing notifications go through `executeJavaBehindTask` rather than the UI thread;
     * `sendStopInputRequest` below is the matching call.
     */
    @Override
    protected void sendStartInputRequest(InputType dataType) {
        executeJavaBehindTask(() -> getPrivateChatFacade().sendStartInputRequest(userId, dataType));
    }

    @Override
    protected void sendStopInputRequest(InputType dataType) {
        executeJavaBehindTask(() -> getPrivateChatFacade().sendStopInputRequest(userId, dataType));
    }

    /**
     * Registers `mMessageReceived` at priority 0 for the new-message action and
     * `readMessageReceiver` at priority -50 for the read action. `unregisterMessageReceive`
     * removes both, but only while `isRegistered` is true.
     */
    @Override
    protected void registerMessageReceive() {
        super.registerMessageReceive();
        // 设置动作
        IntentFilter iFilter = new IntentFilter("com.ralnebex.lovestarbankactivity.LOCATION_RECEIVE_MESSAGE");
        // 设置过滤级别
        iFilter.setPriority(0);
        // 添加category
        iFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // 注册广播接收者
        LiaoBroadcastManager.getInstance().registerReceiver(mMessageReceived, iFilter);

        // UI监听事件
        IntentFilter readFilter = new IntentFilter("com.ralnebex.lovestarbankactivity.readmsg");
        // 设置过滤级别
        readFilter.setPriority(-50);
        // 添加category
        readFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // 注册广播接收者
        LiaoBroadcastManager.getInstance().registerReceiver(readMessageReceiver, readFilter);
    }

    /**
     * `mMessageUpdate` receives per-message status changes; `unregisterMessageUpdateReceive`
     * removes it while `isRegisterMessageUpdate` is true.
     */
    @Override
    protected void registerMessageUpdateReceive() {
        super.registerMessageUpdateReceive();
        IntentFilter recipientMessageFilter = new IntentFilter("com.ralnebex.lovestarbankactivity.ACTION_MESSAGE_UPDATE_BROADCAST");
        // 添加category
        recipientMessageFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // 注册广播接收者
        LiaoBroadcastManager.getInstance().registerReceiver(mMessageUpdate, recipientMessageFilter);
    }

    /**
     * For the user's own account or a system account, the destruct icon and the shake control are
     * hidden at once and the settings are not read. Otherwise the facade's per-room settings are
     * read 400 ms later, skipped if the widget is gone by then. `DESTRUCT_TIME` is always
     * overwritten. The system-message time is replaced only by a positive value, so 0 keeps the
     * previous value.
     */
    @Override
    protected void updateDestructMode() {
        if (CommonFunc.checkMeOrSystemIds(
                userId)) { // 自己或系统账号不显示销毁模式
            ivDestruct.setVisibility(View.GONE);
            if (m_cwChatWidget != null) {
                m_cwChatWidget.setHideShake(true);
            }
            return;
        }
        UiHandlers.postDelayed(() -> {
            if (m_cwChatWidget == null) {
                return;
            }
            setMessageSelfDestructModeEnabled(getPrivateChatFacade().isMessageSelfDestructModeEnabled(userId));
            DESTRUCT_TIME = getPrivateChatFacade().getMessageSelfDestructTime(userId);
            if (getPrivateChatFacade().getMessageSelfDestructSystemMessageDestructTime(userId) > 0) {
                DESTRUCT_SYSTEM_MESSAGE_TIME =
                        getPrivateChatFacade().getMessageSelfDestructSystemMessageDestructTime(userId);
            }
            if (isMessageSelfDestructModeEnabled()) {
                m_cwChatWidget.setDestructShow();
                ivDestruct.setImageResource(R.drawable.chat_fire_selete);
            } else {
                m_cwChatWidget.setDestructDismiss();
                ivDestruct.setImageResource(R.drawable.chat_fire_normal);
            }
        }, 400);
    }

    /**
     * File, audio-file and video sends follow one order. The row is shown through
     * `sendMessageByMyself` and queued in `SendFileMessage` for upload, then the typing status is
     * sent: `FILE` for files and audio files, `VIDEO` for video. The first row also fixes
     * `startPos`.
     */
    @Override
    public void sendAudioFile(File file, AudioFileMetadata audioFileMetadata) {
        ChatMessage chatMessage = getMessageFactory().getSendingAudioFileMessage(file, userId, audioFileMetadata);
        if (startPos == null) {
            startPos = chatMessage.getUuid();
        }
        sendMessageByMyself(chatMessage);
        SendFileMessage.get().put(chatMessage);
        this.sendStartInputRequest(InputType.FILE);
    }

    @Override
    public void sendFile(File file) {
        ChatMessage chatMessage = getMessageFactory().getSendingFileMessage(file, userId);
        if (startPos == null) {
            startPos = chatMessage.getUuid();
        }
        sendMessageByMyself(chatMessage);
        SendFileMessage.get().put(chatMessage);
        this.sendStartInputRequest(InputType.FILE);
    }

    @Override
    public void sendVideo(String path, String uuid, int heightValue, int widthValue) {
        ChatMessage message = getMessageFactory().getSendingVideoMessage(path, uuid, heightValue, widthValue, userId);
        if (startPos == null) {
            startPos = message.getUuid();
        }
        sendMessageByMyself(message);
        SendFileMessage.get().put(message);
        this.sendStartInputRequest(InputType.VIDEO);
    }

    /**
     * The foreground check is made on the IO thread when the command runs, not when it is queued.
     * `ChatListener.onSocketAuthSuccess` calls this again after socket authentication.
     */
    @Override
    protected void enterChatRoom() {
        IOController.get().executeCommandOnThread(() -> {
            if (isForeGround) {
                getPrivateChatFacade().enterChatRoom(userId);
            }
        });
    }

    /**
     * Reports the read position only for a positive cursor while in the foreground;
     * `lastReadCursor` 0 sends nothing.
     */
    @Override
    protected void sendRead() {
        if (lastReadCursor > 0 && isForeGround) {
            IOController.get().setPrivateRead(userId, lastReadCursor);
        }
    }

    @Override
    protected void sendStartTyping() {
        sendStartInputRequest(InputType.TEXT);
    }

    @Override
    protected void unregisterMessageReceive() {
        if (isRegistered) {
            LiaoBroadcastManager.getInstance().unregisterReceiver(mMessageReceived);
            LiaoBroadcastManager.getInstance().unregisterReceiver(readMessageReceiver);
            isRegistered = false;
        }
    }

    @Override
    protected void unregisterMessageUpdateReceive() {
        if (isRegisterMessageUpdate) {
            LiaoBroadcastManager.getInstance().unregisterReceiver(mMessageUpdate);
            isRegisterMessageUpdate = false;
        }
    }

    /**
     * A vibration from the current partner is handled in place. The read position moves to
     * `endCursor`, the broadcast is flagged aborted, the device vibrates once and the request is
     * accepted. A vibration from anyone else shows the full-screen dialog only if
     * `PendingReqHelper` allows it and the activity is still alive.
     */
    @Override
    protected void dealWithVibrationBroadcast(Intent intent, VibrateModel vibrateModel) {
        if (vibrateModel.getTargetId() == userId) {
            IOController.get().setPrivateRead(userId, endCursor); // 立即震动，同时更新未读数
            intent.putExtra("liaoAbortBroadcast", true);
            VibrationController.getInstance().vibrateOnce(this);
            IOController.get().acceptVibration(vibrateModel.getUuid(), vibrateModel.getTargetId(), vibrateModel.getExpiryTime(), vibrateModel.getVibrationType());
            return;
        }
        VibrationPending pending = new VibrationPending(vibrateModel);
        if (PendingReqHelper.get().isAllowShow(pending) && !isActivityFinished()) {
            VibrationController.getInstance().showVibrateFullScreenDialogue(this, vibrateModel);
        }
    }

    /**
     * Requests the opposite of the current self-destruct state. On success, the list is scrolled
     * and `updateDestructMode` reloads the state from the facade rather than flipping it locally.
     * Result 12 shows the official-user toast, and any other failure shows the default error.
     */
    @Override
    protected void clickDestructPopItem() {
        HttpOutboundSetChatRoomSelfDestructModePacketData data;
        if (isMessageSelfDestructModeEnabled()) {
            if (!Utils.isActivityFinished(this)) {
                SpotsDialog.Show(this);
            }
            data = new HttpOutboundSetChatRoomSelfDestructModePacketData(userId, false);
        } else {
            if (!Utils.isActivityFinished(this)) {
                SpotsDialog.Show(this);
            }
            data = new HttpOutboundSetChatRoomSelfDestructModePacketData(userId, true);
        }
        getPrivateChatFacade().sendSetSelfDestructModeRequest(response -> {
            if (Utils.isActivityFinished(this)) {
                return;
            }
            SpotsDialog.Hide();
            if (response.isOperationSuccessful()) {
                if (m_cwChatWidget != null) {
                    m_cwChatWidget.checkAndAlwaysScrollToBottom(false);
                }
                updateDestructMode();
            } else if (response.getResult() == 12) {
                ToastUtil.show(this, R.string.can_not_edit_official_user_chat_room_settings);
            } else {
                ResponseErrorCtrl.ResponseDefaultError(this, response);
            }
        }, data);
    }

    /**
     * For file and audio-file rows, the file at `getFileUploadURL` is deleted asynchronously. The
     * store removal is queued on the javabehind task thread with the row's uuid, cursor and type.
     */
    @Override
    public void removeMessage(ChatMessage msg) {
        if (msg.getType() == MessageContent.Type.FILE || msg.getType() == MessageContent.Type.AUDIO_FILE) {
            FileManager.getInstance().deleteFileAsync(msg.getFileUploadURL());
        }
        IOController.get().queueExecuteJavaBehindTask(() ->
                getPrivateChatFacade().removeMessage(userId, msg.getUuid(), msg.getCursor(), msg.getType()));
    }

    /**
     * Runs on the IO thread. In local-load mode the bottom loads the next 60 after endCursor. The
     * top is served from the cached last page when startPos is empty, the cache holds this user
     * and the screen came from the message list; otherwise from the local store.
     */
    @Override
    protected void executeRequestData() {
        IOController.get().executeCommandOnThread(() -> {
            if (chatMessageLoadStatus == ChatMessageLoadStatus.LOAD_LOCAL_MESSAGE) {
                if (chatMessageListView != null &&
                        chatMessageListView.getMessageLoadMoreMode() != ChatListView.MessageLoadPosition.TOP &&
                        chatMessageListView.getCurrentMessageLoadPosition() != ChatListView.MessageLoadPosition.TOP) { // 处理底部加载
                    getPrivateChatFacade().getNextMessages(userId, endCursor, Definition.DEFAULT_REQUEST_CHAT_ITEMNUMBER);
                } else { // 处理顶部加载
                    if (Strings.isNullOrEmpty(startPos) && ChatMessageLastPageDatasManager.get().containsPrivateChatMessagesResponseData(userId) && isFromGroupMessageList) {
                        getDataListener().onGetPreviousPrivateChatMessages(ChatMessageLastPageDatasManager.get().getPrivateChatMessagesResponseData(userId));
                    } else { // the page before startPos from the local store; none yet: the newest
                        getPrivateChatFacade().getPreviousMessagesFromCache(userId, startPos == null ? "" : startPos, Definition.DEFAULT_REQUEST_CHAT_ITEMNUMBER);
                    }
                }

            } else {
                // Network mode, top: the facade's first received cursor selects the case. 0 ends
                // paging, -1 pages back from `startCursor`, and a positive value pages back from
                // that cursor. Other negative values request nothing.
                if (chatMessageListView.getCurrentMessageLoadPosition() == ChatListView.MessageLoadPosition.TOP) {
                    long cursor = getPrivateChatFacade().getFirstReceivedMessageCursor(userId);
                    if (cursor == 0) {
                        stopListViewLoadMoreForLoadMessageFinish();
                    } else if (cursor == -1) {
                        getPrivateChatFacade().sendGetPreviousMessagesRequest(userId, startCursor);
                    } else if (cursor > 0) {
                        getPrivateChatFacade().sendGetPreviousMessagesRequest(userId, cursor);
                    }
                } else {
                    // Network mode, any position other than top: reads the next 60 from the local
                    // store after `endCursor`, the same call as the local bottom load.
                    getPrivateChatFacade().getNextMessages(userId, endCursor, Definition.DEFAULT_REQUEST_CHAT_ITEMNUMBER);
                }
            }
        });
    }

    @Override
    protected void dealWithHistoryMessage(List<ChatMessage> chatMessageList) {
        super.dealWithHistoryMessage(chatMessageList);
    }

    /**
     * The background is looked up by `getUserId_2()`, not by `userId`.
     */
    @Override
    protected String getIndividualChatRoomBackground() {
        return getPrivateChatFacade().getChatRoomBackground(getUserId_2());
    }

    /**
     * Builds the outgoing row for a chosen inline-bot result. It gets a fresh random uuid and
     * `SENDING` status, and its upload is already marked `SUCCESS`. The bot source carries the
     * search bot's id and name, `botCommandUuid` and the item id. For video content, the item's
     * icon becomes the picture. The row is converted to an `LbMessage` with the item content and
     * back before `sendMessageByMyself`, and then GIF search is closed.
     */
    @Override
    protected void didInlineBotItemClick(SocketInboundInlineBotQueryContentPacketData.Item item) {
        ChatMessage messageContent = new ChatMessage(UUID.randomUUID().toString());
        messageContent.setType(item.getContent().getContentType());
        messageContent.setMessageContent(item.getContent());
        messageContent.setStatus(Message.Status.SENDING);
        messageContent.setUploadStatus(ChatMessage.UploadStatus.SUCCESS);
        messageContent.setInlineBotQueryId(item.getId());
        messageContent.setUserId(userId);
        messageContent.setBotMessageSource(new BotMessageSource(searchBotUser.getUserId(), searchBotUser.getNickname(), botCommandUuid, item.getId(), false));
        messageContent.setSenderUserType(User.Type.BOT);
        if (item.getContent().getContentType() == MessageContent.Type.VIDEO) {
            messageContent.setPictureUri(item.getIconUrl());
        }
        sendMessageByMyself(CreateMessageUtil.createChatMessageFromMobileMessage
                (CreateMessageUtil.createSentPrivateChatMessage(messageContent, item.getContent()), userId));
        m_cwChatWidget.cancelSearchGif(true);
        m_cwChatWidget.hideLayout();
    }

    /**
     * Observer callback from the chat widget; only `ChatMessage` payloads are routed to
     * `onUpdate`, and any other object is ignored.
     */
    @Override
    public void onChatWidgetUpdate(Observable observable, Object data) {
        if (data instanceof ChatMessage) {
            this.onUpdate((ChatMessage) data);
        }
    }

    @Override
    protected void onClickPopupMenuItemRevoke(ChatMessage chatMessage) {
        getPrivateChatFacade().sendRevokeMessageRequest(userId, chatMessage.getUuid(), chatMessage.getCursor());
    }

    @Override
    protected void removeChatDraft() {
        getPrivateChatFacade().removeDraft(userId);
    }

    /**
     * Only rows whose content is `VIBRATION` are resent. If
     * `isSendingPrivateChatVibrateRequestAvailable` returns true for the row's user, only the
     * toast is shown; otherwise the row is rebuilt by its vibration type.
     */
    @Override
    protected void resendVibration(ChatMessage chatMessage) {
        if (chatMessage.getMessageContent() == null || MessageContent.Type.VIBRATION != chatMessage.getMessageContent().getContentType()) {
            return;
        }
        if (getVibrationFacade().isSendingPrivateChatVibrateRequestAvailable(chatMessage.getUserId())) {
            showAnotherVibrationIsSendingToast();
        } else {
            resendUserVibrateUserVibration(chatMessage, ((VibrationMessageContent) chatMessage.getMessageContent()).getVibrationMessageType());
        }
    }

    /**
     * Every pending location request is marked `FAILED`, tagged for destruct when that mode is on,
     * and stored. The list is refreshed once and the pending list is cleared, so a later failure
     * does not store the same rows again.
     */
    @Override
    protected void locationDealWithFailed() {
        if (!requestLocationList.isEmpty()) {
            for (ChatMessage message : requestLocationList) {
                message.setStatus(Message.Status.FAILED);
                if (isMessageSelfDestructModeEnabled()) {
                    message.setIsDestructMode(true);
                }
                storeMessage(message);
            }
            if (messageListAdapter != null) {
                messageListAdapter.notifyDataSetChanged();
            }
            requestLocationList.clear();
        }
    }

    /**
     * A missing draft becomes an empty string. A stored draft is JSON written by `storeChatDraft`:
     * only its text is returned, and the decoded object is kept in `draftData`. Example: a stored
     * draft with txt "hi" returns "hi". If decoding gives null, the raw stored string is returned
     * unchanged.
     */
    @Override
    protected String getChatDraft() {
        String draftInfo = Optional.fromNullable(getPrivateChatFacade().getDraft(userId)).or("");
        if (!Strings.isNullOrEmpty(draftInfo)) {
            draftData = DraftData.decodeFromJson(draftInfo);
            if (draftData != null) {
                draftInfo = draftData.getTxt();
            }
        }
        return draftInfo;
    }

    /**
     * Stores the mention list, the referred users, the text and the reply uuid as one JSON string
     * for `userId`; `getChatDraft` decodes it back.
     */
    @Override
    protected void storeChatDraft(String msg) {
        DraftData draftData = new DraftData();
        draftData.setAtList(talkToPersonalNames);
        draftData.setReferList(contentReferUsers);
        draftData.setTxt(msg);
        draftData.setReplyUuid(replyUuid);
        getPrivateChatFacade().storeDraft(userId, draftData.encodeToJson());
    }

    /**
     * A null row is ignored. On the main thread the store is queued on the javabehind task thread.
     * On any other thread it runs synchronously, so the row is stored when this returns.
     */
    @Override
    protected void storeMessage(ChatMessage chatMessage) {
        if (chatMessage != null) {
            final LbMessage message = createSendPrivateChatMessage(chatMessage);
            if (UiHandlers.isMainThread()) {
                IOController.get().queueExecuteJavaBehindTask(() -> getPrivateChatFacade().store(message));
            } else {
                getPrivateChatFacade().store(message);
            }
        }
    }

    /**
     * The search controller is created once and reused, and its room id is set again on each
     * entry. Focus is requested on the search field 1000 ms later. Finally, the new-message and
     * read receivers are unregistered, so `mMessageReceived` no longer gets broadcasts while
     * searching.
     */
    @Override
    public void searchMessage() {
        if (searchController == null) {
            searchController = new PersonalSearchMessageController();
            searchController.setActivity(this);
        }
        searchController.setSearchMode();
        searchController.setRoomId(userId);
        if (m_cwChatWidget != null) {
            m_cwChatWidget.setVisibility(View.GONE);
        }
        hidRecordView();
        setSearchMode(true);
        isNeedSoftInputOpen = true;

        UiHandlers.postDelayed(() -> {
            searchController.getSearchBar().getEditTextView().setFocusable(true);
            searchController.getSearchBar().getEditTextView().setFocusableInTouchMode(true);
            searchController.getSearchBar().getEditTextView().requestFocus();
        }, 1000);
        unregisterMessageReceive();
    }

    /**
     * 戳一戳
     */
    @Override
    public void onDoubleTapChatList() {
        if (enablePoke()) {
            // The poke row is handed to the chat widget's `update` instead of being sent directly;
            // it only runs when `enablePoke` allows it.
            ChatMessage chatMessage = new ChatMessage(generateUuid()).setDirection(ChatDirectionType.MESSAGE_TO).setStatus(Message.Status.SENDING).setHeadUrl(Me.get().getAvatarUrl());
            chatMessage.setPredefinedType(PredefinedMessageContent.Type.POKE);
            m_cwChatWidget.update(chatMessage);
        }
    }

    /**
     * The row is shown first. On the IO thread the `LbMessage` is then cached in `MemCacheManager`
     * under its uuid and sent. `mMessageUpdate` looks up messages by uuid in that cache when
     * status broadcasts arrive.
     */
    @Override
    public void sendScreenshotTakenMessage() {
        ChatMessage message = getMessageFactory().getSendingScreenshotTakenMessage(userId, previousReceivedUuid);
        sendMessageByMyself(message);
        IOController.get().executeCommandOnThread(() -> {
            LbMessage privateChatMessage = createSendPrivateChatMessage(message);
            MemCacheManager.get().addMobileMessageToMemCache(privateChatMessage.getUuid(), privateChatMessage);
            getPrivateChatFacade().send(privateChatMessage);
        });
    }

    /**
     * The file extension decides the type. A "gif" extension gives `GIF` and leaves
     * `originalImage` as passed. Any other extension gives `IMAGE`, and
     * `ImageUtils.isOriginalSend` may change the flag. Size and text are filled from the file
     * before the row is shown and queued in `SendFileMessage`.
     */
    @Override
    public void sendImage(String imagePath, boolean originalImage) {
        ChatMessage chatMessage = new ChatMessage(generateUuid())
                .setDirection(ChatDirectionType.MESSAGE_TO)
                .setUserId(userId)
                .setStatus(Message.Status.SENDING_ATTACHMENT);
        chatMessage.setPictureUri(imagePath);
        if (startPos == null) {
            startPos = chatMessage.getUuid();
        }
        if (FileUtil.checkType(imagePath).equalsIgnoreCase("gif")) {
            chatMessage.setType(MessageContent.Type.GIF);
        } else {
            originalImage = ImageUtils.isOriginalSend(originalImage, imagePath);
            chatMessage.setType(MessageContent.Type.IMAGE);
        }
        chatMessage.setImageStatus(3);
        addChatMessageTimeStamp(chatMessage);
        chatMessage.setHeadUrl(Me.get().getAvatarUrl());
        chatMessage.setOriginalImage(originalImage);
        ImageUtils.setMessageSize(imagePath, chatMessage);
        ImageUtils.addImageTxtWithChatMessage(imagePath, chatMessage);
        sendMessageByMyself(chatMessage);
        SendFileMessage.get().put(chatMessage);
        sendStartInputRequest(InputType.IMAGE);
    }

    /**
     * A private room is identified by the partner's user id.
     */
    @Override
    public long getRoomId() {
        return userId;
    }

    private PersonalChatMessageFactory getMessageFactory() {
        return new PersonalChatMessageFactory();
    }

    /**
     * 可显示的数据需要额外进行操作
     */
    @Override
    protected void sendMessage(ChatMessage chatMessage) {
        if (chatMessage != null) {
            final LbMessage message = createSendPrivateChatMessage(chatMessage);
            message.setStatus(Message.Status.SENDING);
            message.setPreviousReceivedUuid(previousReceivedUuid);
            populateMessage(message, chatMessage);
            MemCacheManager.get().addMobileMessageToMemCache(message.getUuid(), message);
            getPrivateChatFacade().send(message);
        }
    }

    private PrivateChatFacade getPrivateChatFacade() {
        return PrivateChatFacade.INSTANCE;
    }

    private VibrationFacade getVibrationFacade() {
        return VibrationFacade.INSTANCE;
    }

    /**
     * Runs on the UI thread. An open popup menu for the revoked message is closed first. Result 0
     * reloads the stored message by uuid and replaces the row at its old index. The index is
     * checked inside the posted runnable, so a message not in the list is dropped. Results 2 and 4
     * show the not-exist and expired toasts, and any other code shows a generic failure.
     */
    private void handle(ReceiveRevokeMessageRequestEvent event) {
        UIThread.run(() -> {
            String messageUuid = event.getMessageUuid();
            if (getPopupMenuMessageUuid().equals(messageUuid)) {
                dismissChatRowPopupMenu();
            }

            switch (event.getResultCode()) {
                case 0:
                    if (!Strings.isNullOrEmpty(messageUuid)) {
                        ChatMessage msg = CreateMessageUtil.createChatMessageFromMobileMessage(
                                getPrivateChatFacade().getMessage(messageUuid), userId);
                        if (messageListAdapter == null) {
                            return;
                        }
                        int index = messageListAdapter.getIndex(messageUuid);
                        UiHandlers.post(() -> {
                            if (index < 0) {
                                return;
                            }
                            messageListAdapter.removeRowAtNotCheckDate(index);
                            messageListAdapter.add(msg, index);
                            checkRevokeDestructMessage(msg);
                        });
                    }
                    break;
                case 2:
                    ToastUtil.show(this, R.string.message_not_exist);
                    break;
                case 4:
                    ToastUtil.show(this, R.string.revoke_expired);
                    break;
                default:
                    ToastUtil.show(this, R.string.failed);
                    break;
            }
        });
    }

    /**
     * Removes the row with the given uuid if it is in the list; an empty uuid, a missing adapter
     * or an index outside the count changes nothing.
     */
    private void handle(ReceiveRemoveMessageByMyselfRequestEvent event) {
        UIThread.run(() -> {
            String messageUuid = event.getMessageUuid();
            if (!Strings.isNullOrEmpty(messageUuid) && messageListAdapter != null) {
                int index = messageListAdapter.getIndex(messageUuid);
                if (index < 0) {
                    return;
                }
                if (messageListAdapter.getCount() > index) {
                    messageListAdapter.removeRowAt(index);
                }
            }
        });
    }

    /**
     * Handles rows produced by the chat widget. Images and GIFs still waiting for their attachment
     * are sent again through `sendImage`, and nothing else happens for them. Every other row gets
     * the direction, partner and a uuid, then goes down one of four type branches. Finally it is
     * either kept as the pending vibration or shown through `sendMessageByMyself`.
     */
    private void onUpdate(ChatMessage vibrateMessage) {
        if (isMessageSelfDestructModeEnabled()) {
            vibrateMessage.setIsDestructMode(true);
        }
        if (vibrateMessage.getStatus() == Message.Status.SENDING_ATTACHMENT &&
                (vibrateMessage.getType() == MessageContent.Type.IMAGE || vibrateMessage.getType() == MessageContent.Type.GIF)) {
            sendImage(vibrateMessage.getPictureUri(), vibrateMessage.isOriginalImage());
            return;
        }
        vibrateMessage.setDirection(ChatDirectionType.MESSAGE_TO);
        vibrateMessage.setUserId(userId);
        // A uuid is generated only if the widget has not set one, before the message to send is built from the row.
        if (vibrateMessage.getUuid() == null) {
            vibrateMessage.setUuid(generateUuid());
        }

        // This branch catches every type not excluded here, for example `TEXT`, and sends it right
        // away. `SYSTEM` and `VIBRATION` have their own branches. `IMAGE` that is not waiting for
        // its attachment, `SOUND`, `LOCATION`, `GIF` and `VIDEO` reach the last `else`.
        if (vibrateMessage.getType() != MessageContent.Type.IMAGE
                && vibrateMessage.getType() != MessageContent.Type.SOUND
                && vibrateMessage.getType() != MessageContent.Type.LOCATION
                && vibrateMessage.getType() != MessageContent.Type.SYSTEM && vibrateMessage.getType() != MessageContent.Type.VIBRATION
                && vibrateMessage.getType() != MessageContent.Type.GIF && vibrateMessage.getType() != MessageContent.Type.VIDEO) {
            // The `LbMessage` is built before the row's timestamp is set. Once the send runs on
            // the IO thread, the row takes back the message's uuid and timestamp.
            final LbMessage message = createSendPrivateChatMessage(vibrateMessage);

            vibrateMessage.setTime(CoreUtil.getServerTimestamp());
            IOController.get().executeCommandOnThread(() -> {
                if (message != null) {
                    message.setPreviousReceivedUuid(previousReceivedUuid);
                    populateMessage(message, vibrateMessage);
                    MemCacheManager.get().addMobileMessageToMemCache(message.getUuid(), message);
                    getPrivateChatFacade().send(message);
                    vibrateMessage.setUuid(message.getUuid());
                    vibrateMessage.setTime(message.getTimestamp());
                }
            });
            // `SendingMessagePool.checkStatusDelay` is started on the calling thread without
            // waiting for the queued send.
            SendingMessagePool.checkStatusDelay(vibrateMessage);
        } else if (vibrateMessage.getType() == MessageContent.Type.SYSTEM) {
            vibrateMessage.setTime(CoreUtil.getServerTimestamp());
        } else if (vibrateMessage.getType() == MessageContent.Type.VIBRATION) {
            // Get-online and wake-up requests are shown as outgoing rows; every other vibration
            // type is shown as a tip row.
            if (vibrateMessage.getVibrationMessageType() == VibrationMessageContent.Type.GET_ONLINE_REQUEST
                    || vibrateMessage.getVibrationMessageType() == VibrationMessageContent.Type.WAKE_UP_REQUEST) {
                vibrateMessage.setDirection(ChatDirectionType.MESSAGE_TO);
            } else {
                vibrateMessage.setDirection(ChatDirectionType.MESSAGE_TIPS);
            }
        } else {
            vibrateMessage.setTime(CoreUtil.getServerTimestamp());
            vibrateMessage.setPreviousReceivedUuid(previousReceivedUuid);
        }

        // Sound and location rows are marked `SENDING_ATTACHMENT`, and only sound also sends the
        // recording input status.
        if (vibrateMessage.getType() == MessageContent.Type.SOUND || vibrateMessage.getType() == MessageContent.Type.LOCATION) {
            if (vibrateMessage.getType() == MessageContent.Type.SOUND) {
                sendStartInputRequest(InputType.SOUND);
            }
            vibrateMessage.setStatus(Message.Status.SENDING_ATTACHMENT);
        }
        if (vibrateMessage.getType() == MessageContent.Type.IMAGE || vibrateMessage.getType() == MessageContent.Type.GIF) {
            sendStartInputRequest(InputType.IMAGE);
        }

        if (startPos == null) {
            startPos = vibrateMessage.getUuid();
        }
        vibrateMessage.setHeadUrl(Me.get().getAvatarUrl());
        vibrateMessage.setNickname(Me.get().getNickname());
        vibrateMessage.setUserId(userId);

        // A vibration row is added without sending and is held in `this.vibrateMessage`;
        // `onVibrateSuccessful` sends it after the server's success result.
        if (MessageContent.Type.VIBRATION == vibrateMessage.getType()) {
            addMessageToAdapterAndRefreshUI(vibrateMessage);
            this.vibrateMessage = vibrateMessage;
        } else {
            this.sendMessageByMyself(vibrateMessage);
        }
    }

    /**
     * The row with the response's uuid is marked `FAILED`; a permission-denied result also shows a
     * toast.
     */
    private void onVibrateFailed(VibrateResponseData data) {
        updateMessageStatus(data.getUuid(), Message.Status.FAILED);
        if (data.getResult() == SocketVibrateProtocol.Result.PERMISSION_DENIED) {
            ToastUtil.show(this, getString(R.string.have_no_permission));
        }
    }

    /**
     * Does nothing when no vibration row is pending. Otherwise it marks the held row
     * `SERVER_RECEIVED`, sends it and plays the initiator vibration.
     */
    private void onVibrateSuccessful() {
        if (vibrateMessage != null) {
            vibrateMessage.setStatus(Message.Status.SERVER_RECEIVED);
            sendMessageByMyself(vibrateMessage);
            VibrationController.getInstance().vibrateForInitiateShock(this);
        }
    }

    /**
     * The old row is removed from the cache and the list first. A new one is built only when the
     * content is a vibrate request: wake-up uses its own builder, and every other type uses the
     * get-online builder. It is sent through `VibrationFacade`. For other content the old row is
     * removed and nothing is resent.
     */
    private void resendUserVibrateUserVibration(ChatMessage chatMessage, VibrationMessageContent.Type type) {
        getPrivateChatFacade().removeMessageFromCache(userId, chatMessage.getUuid());
        messageListAdapter.remove(chatMessage);
        if (chatMessage.getMessageContent() instanceof AbstractVibrateRequestMessageContent) {
            AbstractVibrateRequestMessageContent vibrateRequestMessageContent = (AbstractVibrateRequestMessageContent) chatMessage.getMessageContent();
            final ChatMessage sendingChatMessage;
            switch (type) {
                case GET_ONLINE_REQUEST:
                    sendingChatMessage = getMessageFactory().getSendingUserVibrateUserMessageWithGetOnline(userId, userName, vibrateRequestMessageContent.getText(), isMessageSelfDestructModeEnabled());
                    break;
                case WAKE_UP_REQUEST:
                    sendingChatMessage = getMessageFactory().getSendingUserVibrateUserMessageWithWakeUp(userId, userName, vibrateRequestMessageContent.getText(), isMessageSelfDestructModeEnabled());
                    break;
                default:
                    sendingChatMessage = getMessageFactory().getSendingUserVibrateUserMessageWithGetOnline(userId, userName, vibrateRequestMessageContent.getText(), isMessageSelfDestructModeEnabled());
                    break;
            }
            messageListAdapter.add(sendingChatMessage);
            getVibrationFacade().send(CreateMessageUtil.createSentPrivateChatMessage(sendingChatMessage));
        }
    }

    /**
     * Acts only for messages of this conversation. A non-`READ` status updates the first row with
     * the same uuid and stops. `FAILED` replaces only `SENDING` or `SENDING_ATTACHMENT`, and other
     * statuses never overwrite `READ` or `FAILED`. `READ` walks every row and marks each row that
     * is not failed or still sending as read, with its destruct task removed. Example: a read
     * broadcast for message B also marks the delivered A as read. Listen and watch counts and the
     * love-letter flag are copied only to B.
     */
    private void updateMessageStatus(LbMessage mobileMessage, Message.Status status, boolean readStatus) {
        if (messageListAdapter != null && mobileMessage != null && (mobileMessage.getSenderId() == userId || mobileMessage.getDialogistUid() == userId)) {
            for (int index = 0; index < messageListAdapter.getCount(); index++) {
                ChatMessage chatMessage = messageListAdapter.getItem(index).getMessage();
                if (chatMessage.getUuid() != null && chatMessage.getUuid().equals(mobileMessage.getUuid()) && status != Message.Status.READ) {
                    chatMessage.setCursor(mobileMessage.getCursor());
                    if (status == Message.Status.FAILED) {
                        if (chatMessage.getStatus() == Message.Status.SENDING || chatMessage.getStatus() == Message.Status.SENDING_ATTACHMENT) {
                            chatMessage.setStatus(status);
                        }
                    } else if (chatMessage.getStatus() != Message.Status.READ && chatMessage.getStatus() != Message.Status.FAILED) {
                        chatMessage.setStatus(status);
                    }
                    break;
                }
                if (status == Message.Status.READ &&
                        chatMessage.getStatus() != Message.Status.FAILED &&
                        chatMessage.getStatus() != Message.Status.SENDING &&
                        chatMessage.getStatus() != Message.Status.SENDING_ATTACHMENT) {
                    if (chatMessage.getType() == MessageContent.Type.SOUND) {
                        if (Strings.equals(chatMessage.getUuid(), mobileMessage.getUuid())) {
                            if (((AudioMessageContent) mobileMessage.getContent()).getListenedCount() > 0) {
                                chatMessage.setIsListened(true);
                                chatMessage.setListenedCount(((AudioMessageContent) mobileMessage.getContent()).getListenedCount());
                            }
                        }
                    } else if (chatMessage.getType() == MessageContent.Type.VIDEO) {
                        if (Strings.equals(chatMessage.getUuid(), mobileMessage.getUuid())) {
                            if (((VideoMessageContent) mobileMessage.getContent()).getWatchedCount() > 0) {
                                chatMessage.setIsWatched(true);
                            }
                        }
                    } else if (chatMessage.getType() == MessageContent.Type.LOVE_LETTER) {
                        if (Strings.equals(chatMessage.getUuid(), mobileMessage.getUuid())) {
                            chatMessage.setIsListened(readStatus);
                        }
                    }
                    chatMessage.setStatus(Message.Status.READ);
                    removeDestructTask(chatMessage);
                }
            }
            // The list is refreshed once after the loop, even when no row changed.
            messageListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On the IO thread, the partner's last vibrate request is accepted only if it is unprocessed
     * and its expiry is later than the server timestamp. It runs after every history page and
     * offline batch, so a pending request is picked up when the chat opens.
     */
    private void vibrateHandler() {
        IOController.get().executeCommandOnThread(() -> {
            LbMessage message = getPrivateChatFacade().getLastVibrateRequestMessage(getUserId_2());
            if (message != null) {
                if (message.getContent() instanceof GetOnlineRequestMessageContent) {
                    GetOnlineRequestMessageContent vibrateRequestMessageContent = (GetOnlineRequestMessageContent) message.getContent();
                    if (!vibrateRequestMessageContent.isProcessed() && vibrateRequestMessageContent.getExpiryTime() > CoreUtil.getServerTimestamp()) {
                        IOController.get().acceptVibration(message.getUuid(), message.getSenderId(), vibrateRequestMessageContent.getExpiryTime(), VibrationType.GET_ONLINE);
                    }
                } else if (message.getContent() instanceof WakeUpRequestMessageContent) {
                    WakeUpRequestMessageContent vibrateRequestMessageContent = (WakeUpRequestMessageContent) message.getContent();
                    if (!vibrateRequestMessageContent.isProcessed() && vibrateRequestMessageContent.getExpiryTime() > CoreUtil.getServerTimestamp()) {
                        IOController.get().acceptVibration(message.getUuid(), message.getSenderId(), vibrateRequestMessageContent.getExpiryTime(), VibrationType.WAKE_UP);
                    }
                }
            }
        });
    }

    /**
     * Reads the partner from the cache on the IO thread. On a cache miss it asks the server and
     * runs again on success; on failure it shows a toast and finishes. On a hit it applies the
     * name, avatar, title and widget data on the UI thread and then refreshes destruct mode, edit
     * check and bot keys. If the cached user lacks full data, it requests it and runs once more on
     * success.
     */
    @Override
    public void requestUserInfo() {
        IOController.get().executeCommandOnThread(() -> {
            TypeKnownUser tempUser = getUserFacade().getTypeKnownUserFromCache(userId);
            if (isActivityFinished()) {
                return;
            }
            if (tempUser == null) {
                UserFacade.INSTANCE.sendGetUserInfoRequest(response -> UiHandlers.post(() -> {
                    if (response.isOperationSuccessful()) {
                        requestUserInfo();
                    } else {
                        ToastUtil.show(R.string.user_not_found);
                        finish();
                    }
                }), userId);
            } else {
                UiHandlers.post(() -> {
                    user = tempUser;
                    if (null == user) {
                        return;
                    }

                    String imageUrl;
                    // When chatting with oneself, the avatar comes from `Me` rather than from the
                    // cached user.
                    if (userId == Me.get().getUserId()) {
                        imageUrl = Me.get().getAvatarUrl();
                        userName = user.getNickname();
                    } else {
                        userName = user.getNickname();
                        imageUrl = user.getAvatarUrl();
                    }
                    User.Type userType = user.getType();

                    ivPortrait.loadImage(URLUtils.getSmallPicUrl_Small(imageUrl), userName);
                    LiaoEmoji.parse(userName, m_tvChatTitle);
                    if (m_cwChatWidget != null) {
                        m_cwChatWidget.setShakeDataForPersonal(userId, userName);
                        m_cwChatWidget.setUserType(userType);
                    }

                    updateDestructMode();
                    initEditCheck();
                    initBotKeyType();

                    // fullData没有缓存的时候获取详情数据
                    if (!user.getFullDataCached()) {
                        UserFacade.INSTANCE.sendGetUserInfoRequest(response -> {
                            if (response.isOperationSuccessful()) {
                                requestUserInfo();
                            }
                        }, userId);
                    }
                });
            }
        });
    }

    /**
     * Only `GAME` content is handled. On the task queue, the row with the same uuid keeps its
     * object, and each game field is copied from a freshly converted server copy. The adapter is
     * then refreshed through `UpdateGameMessageRunnable`. A missing row, or a conversion that
     * yields null, stops the update.
     */
    private void updateGameMessageStatus(LbMessage mobileMessage) {
        if (null == mobileMessage || null == messageListAdapter || null == mobileMessage.getContent()) {
            return;
        }
        if (mobileMessage.getContent().getContentType() != MessageContent.Type.GAME) {
            return;
        }

        IOController.get().queueExecutTask(() -> {
            if (null == messageListAdapter) {
                return;
            }

            int index = messageListAdapter.getIndex(mobileMessage.getUuid());
            if (index < 0) {
                return;
            }

            ChatListMessageItem item = messageListAdapter.getItem(index);
            if (null == item) {
                return;
            }

            final ChatMessage localChatMessage = item.getMessage();
            final ChatMessage serverChatMessage = CreateMessageUtil.createChatMessageFromMobileMessage(mobileMessage, userId);

            if (null == localChatMessage || null == serverChatMessage) {
                return;
            }

            localChatMessage.setGameId(serverChatMessage.getGameId());
            localChatMessage.setGameName(serverChatMessage.getGameName());
            localChatMessage.setGameIconUrl(serverChatMessage.getGameIconUrl());
            localChatMessage.setGameStatus(serverChatMessage.getGameStatus());
            localChatMessage.setGameConnectStatus(serverChatMessage.getGameConnectStatus());
            localChatMessage.setIsGameConnectStatus(serverChatMessage.isGameConnectStatus());
            localChatMessage.setConsecutiveWins(serverChatMessage.getConsecutiveWins());
            localChatMessage.setShowGameLeaderBoard(serverChatMessage.isShowGameLeaderBoard());
            localChatMessage.setShowGameShareBtn(serverChatMessage.isShowGameShareBtn());
            localChatMessage.setGameRank(serverChatMessage.getGameRank());
            localChatMessage.setGameShowOffBackgroundImageUrl(serverChatMessage.getGameShowOffBackgroundImageUrl());
            localChatMessage.setGameResult(serverChatMessage.getGameResult());

            UiHandlers.post(new UpdateGameMessageRunnable(this, this));
        });
    }

    @Override
    protected String getTitleString() {
        return null;
    }


    /**
     * Empty in private chat, so the badge call in `onOfflineMessages` has no effect here.
     */
    @Override
    protected void sendUpdateBadgeRequest() {

    }

    @Override
    protected void dropDestructMessage() {
    }

    @Override
    protected void gotoDetailActivity() {

    }

    /**
     * Bot key state is set up again after the base class clears the messages.
     */
    @Override
    public void clearMessage() {
        super.clearMessage();
        initBotKeyType();
    }

    private class InnerSystemEventListener extends EmptySystemEventListener {
        @Override
        public void onAppEnteredBackground() {
        }
    }

    /**
     * Presenter callbacks that switch the header between the typing indicator and the status line;
     * every refresh except `refreshInputStatus` stops the typing animation first.
     */
    private class ChatStatusPresenterView implements PrivateChatStatusPresenterViewDef {
        @Override
        public void refreshMyChatStatus() {
            tvTyping.setStopTyping();
            tvTyping.setVisibility(View.GONE);
            tvChatStatus.setVisibility(View.VISIBLE);
            if (userId == Me.get().getUserId()) {
                if (ShanLiaoActivity.isMyselfOnline) {
                    tvChatStatus.setText(R.string.chat_state_online);
                } else {
                    tvChatStatus.setText(R.string.chat_state_not_online);
                }
            }
        }

        @Override
        public void refreshInputStatus(String statusText) {
            tvTyping.setVisibility(View.VISIBLE);
            tvTyping.setTypingText(statusText);
            tvChatStatus.setVisibility(View.GONE);
        }

        @Override
        public void refreshUserOnlineStatus() {
            tvTyping.setStopTyping();
            tvTyping.setVisibility(View.GONE);
            tvChatStatus.setVisibility(View.VISIBLE);
            tvChatStatus.setText(R.string.chat_state_online);
        }

        /**
         * For `getUserId_2()` equal to 1, the fixed `official_active_time` text is shown;
         * otherwise `userStatus` is formatted as a relative time by `TimeFormatUtil.ago`.
         */
        @Override
        public void refreshUserStatus(long userStatus) {
            tvTyping.setStopTyping();
            tvTyping.setVisibility(View.GONE);
            if (getUserId_2() == 1) {
                tvChatStatus.setText(R.string.official_active_time);
            } else {
                String ago = TimeFormatUtil.ago(getResources(), userStatus);
                tvChatStatus.setText(ago);
            }
            tvChatStatus.setVisibility(View.VISIBLE);
        }

        /**
         * The checks run in order: sending enabled, then in my blacklist, then account closed, and
         * the first true one wins. If none holds, the input mode and buttons stay as they were.
         * `requestUserInfo` runs in every case once the widget exists, and the love-letter entry
         * is hidden when `userId` is 1.
         */
        @Override
        public void refreshWhenSendingPermissionsChanged(PrivateChatPresenters.SendingPermissions permissions) {
            if (m_cwChatWidget == null) {
                return;
            }
            m_cwChatWidget.setHideLoveLetter(userId == 1);

            if (permissions.isEnableSendMessage()) {
                m_cwChatWidget.updateSpeakMode(ChatInputBottomWidget.ChatInputType.NORMAL);
                if (CommonFunc.checkMeOrSystemIds(
                        userId)) { // 自己或系统账号不显示销毁模式
                    ivDestruct.setVisibility(View.GONE);
                    if (m_cwChatWidget != null) {
                        m_cwChatWidget.setHideShake(true);
                    }
                } else {
                    ivDestruct.setVisibility(View.VISIBLE);
                }

                getNavigationBar().getRightMenuBar().setVisibility(View.VISIBLE);

            } else if (permissions.isInMyBlackList()) {
                m_cwChatWidget.updateSpeakMode(ChatInputBottomWidget.ChatInputType.IN_BLACKLIST);
                ivDestruct.setVisibility(View.GONE);
                getNavigationBar().getRightMenuBar().setVisibility(View.GONE);

            } else if (permissions.isAccountClosed()) {
                m_cwChatWidget.updateSpeakMode(ChatInputBottomWidget.ChatInputType.LOG_OFF);
                ivDestruct.setVisibility(View.GONE);
                getNavigationBar().getRightMenuBar().setVisibility(View.GONE);
            }

            requestUserInfo();
        }
    }

    private class ChatListener extends EmptyMessageListener {

        /**
         * Every row with the given uuid gets the global `DESTRUCT_TIME` when the server time is
         * positive, and 0 otherwise; the loop does not stop at the first match. Destruct mode is
         * then reloaded.
         */
        @Override
        public void onCorrectChatRoomStatus(CorrectChatRoomStatusResponseData correctChatRoomStatusResponseData) {
            for (int i = 0; i < messageListAdapter.getCount(); i++) {
                ChatMessage message = messageListAdapter.getItem(i).getMessage();
                if (message.getUuid().equals(correctChatRoomStatusResponseData.getMessageUuid())) {
                    if (correctChatRoomStatusResponseData.getSelfDestructTime() > 0) {
                        message.setSelfDestructTime(ChatActivity.DESTRUCT_TIME);
                    } else {
                        message.setSelfDestructTime(0);
                    }
                }
            }
            updateDestructMode();
        }

        @Override
        public void onEnterChatRoom(SocketInboundEnterChatRoomPacketData packetData) {
            if (null == packetData) {
                return;
            }
            // Only an enter packet for this private room marks the window as chatting; packets for
            // other rooms are ignored.
            if (packetData.getRoomType() == RoomType.PRIVATE_CHAT && packetData.getRoomId() == userId) {
                chatStatus = ChatWindowStatus.CHATTING;
            }
        }

        @Override
        public void onGetNextPrivateChatMessages(GetPrivateChatMessagesResponseData response) {
            if (null == response) {
                return;
            }

            // Loading stops and conversion happens on the callback thread; only adding the rows is
            // posted to the UI thread.
            stopListViewLoadMore();
            List<LbMessage> mobileMessages = response.getMessages();
            List<ChatMessage> chatMessages = convertListFromMobile(mobileMessages);
            UiHandlers.post(() -> {
                if (searchController != null) {
                    searchController.setUseSearchControl(false);
                }
                dealWithHistoryMessage(chatMessages);
                hasGetHistory = true;
            });
            vibrateHandler();
        }

        @Override
        public void onGetPreviousPrivateChatMessages(GetPrivateChatMessagesResponseData response) {
            if (null == response) {
                return;
            }

            stopListViewLoadMore();
            List<LbMessage> mobileMessages = response.getMessages();
            List<ChatMessage> chatMessages = convertListFromMobile(mobileMessages);

            // Counts the raw messages, not the converted rows. Example: 60 messages with 2
            // unconvertible give 60 here and 58 rows.
            preMessageCount = mobileMessages.size();

            UiHandlers.post(() -> {
                if (isFinishing()) {
                    return;
                }

                if (searchController != null) {
                    searchController.setUseSearchControl(false);
                }
                dealWithHistoryMessage(chatMessages);
                // Click data is preloaded only for the first history page shown.
                if (!hasGetHistory) {
                    ChattingAdapter adapter = getMessageListAdapter();
                    if (adapter != null) {
                        adapter.preLoadClickData();
                    }
                }
                hasGetHistory = true;
            });

            vibrateHandler();
        }

        /**
         * Takes the first conversation whose room id is `userId`. Its messages are converted,
         * filtered and added. The read cursor moves to the last row and is reported. If exactly
         * one message arrived and the server says more exist, the previous page is requested from
         * `startCursor`.
         */
        @Override
        public void onOfflineMessages(SocketInboundHmPacketData packetData) {
            final List<HmChatConvoData>
                    conversations = packetData.getChatData().getPrivateChatConvoListData() != null ?
                    packetData.getChatData().getPrivateChatConvoListData().getDataList() :
                    Collections.emptyList();
            List<LbMessage> offlineMessages = null;
            for (HmChatConvoData conversation : conversations) {
                if (null != conversation && conversation.getRoomId() == userId) {
                    offlineMessages = conversation.getMessageList();
                    isOfflineMessageEnd = conversation.isEnd();
                    break;
                }
            }

            if (offlineMessages != null) {
                messageListAdapter.preLoadClickData();
                final List<ChatMessage> converted = convertListFromMobile(offlineMessages);
                List<ChatMessage> chatMessages = filterOfflineMessage(converted);
                if (chatMessages != null && chatMessages.size() > 0) {
                    dealWithHistoryMessage(chatMessages);
                    ChatMessage lastChatMessage = getChatWindowLastMessage();
                    if (lastChatMessage != null) {
                        lastReadCursor = lastChatMessage.getCursor();
                    }

                    sendRead();
                    sendUpdateBadgeRequest();

                    if (!isOfflineMessageEnd && chatMessages.size() == 1) {
                        getPrivateChatFacade().sendGetPreviousMessagesRequest(userId, startCursor);
                    }

                } else {
                    // 处理空数据进行滚动的补丁
                    if (chatMessageLoadStatus == ChatMessageLoadStatus.LOAD_NETWORK_MESSAGE) {
                        setChatMessageLoadStatus(chatMessages, isOfflineMessageEnd);
                    }
                }
            }

            stopListViewLoadMore();
            // Applies a positive system-message destruct time from this room's changed data and
            // reloads destruct mode; a null or non-positive value keeps the old time.
            if (packetData.getChangedChatRoomData() != null && packetData.getChangedChatRoomData().getPrivateChatRoomDataList()!=null) {
                for (ServerPrivateChatRoomData roomData : packetData.getChangedChatRoomData().getPrivateChatRoomDataList()) {
                    if (roomData.getRoomId() == userId) {
                        if (Optional.fromNullable(roomData.getMessageSelfDestructSystemMessageDestructTime()).or(-1) > 0) {
                            ChatActivity.DESTRUCT_SYSTEM_MESSAGE_TIME =
                                    Optional.fromNullable(roomData.getMessageSelfDestructSystemMessageDestructTime()).or(-1);
                        }
                        updateDestructMode();
                        break;
                    }
                }
            }

            vibrateHandler();
        }

        @Override
        public void onDataChanged(SocketInboundDataChangedPacketData packetData) {
            super.onDataChanged(packetData);

            // Same destruct handling as in `onOfflineMessages`, but for a chat-room-data-changed
            // packet pushed on its own.
            if (packetData.getType() == SocketDataChangedProtocol.Type.CHAT_ROOM_DATA_CHANGED
                    && packetData instanceof SocketInboundChatRoomDataChangedPacketData) {
                ServerChangedChatRoomData data = ((SocketInboundChatRoomDataChangedPacketData) packetData).getChangedData();
                if (data.getPrivateChatRoomDataList() != null) {
                    for (ServerPrivateChatRoomData privateRoom : data.getPrivateChatRoomDataList()) {
                        if (privateRoom.getRoomId() == userId) {
                            if (Optional.fromNullable(privateRoom.getMessageSelfDestructSystemMessageDestructTime()).or(-1) > 0) {

                                ChatActivity.DESTRUCT_SYSTEM_MESSAGE_TIME =
                                        Optional.fromNullable(privateRoom.getMessageSelfDestructSystemMessageDestructTime()).or(-1);
                            }
                            updateDestructMode();
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onSocketAuthSuccess(final long userData) {
            super.onSocketAuthSuccess(userData);
            // Enters the room again each time the socket authenticates, so the server treats this
            // window as the open private chat.
            enterChatRoom();
        }

        @Override
        public void onSocketInboundSetMessageReadPacketReceived(SocketInboundSetMessageReadPacketData packetData) {
            super.onSocketInboundSetMessageReadPacketReceived(packetData);
            getChattingAdapter().onSocketInboundSetMessageReadPacketReceived(packetData);
        }

        @Override
        public void onVibrate(VibrateResponseData response) {
            if (SocketVibrateProtocol.Result.SUCCEEDED == response.getResult()) {
                onVibrateSuccessful();
            } else {
                onVibrateFailed(response);
            }
        }

        @Override
        public void onEditMessage(LbMessage message) {
            super.onEditMessage(message);
            updateGameMessageStatus(message);
        }
    }

    private class PrivateChatEventListenerImpl extends EmptyPrivateChatEventListener {

        @Override
        public void on(ReceiveRevokeMessageRequestEvent event) {
            handle(event);
        }

        @Override
        public void on(ReceiveRemoveMessageByMyselfRequestEvent event) {
            handle(event);
        }
    }


    /**
     * The message is looked up by the uuid extra in `MemCacheManager`. A uuid that is not cached
     * is ignored, as is a message that involves neither this partner as sender nor as dialogist.
     * Otherwise the row status and the side message are updated.
     */
    private final BroadcastReceiver mMessageUpdate = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            final String clientMessageId = intent.getStringExtra("CHAT_PREFERENCE_MESSAGE_KEY"); //获取当条消息消息的uuid
            // A broadcast without a status extra is read as status code 1.
            final Message.Status messageStatus = Message.Status.from(intent.getIntExtra("message_status", 1));
            final LbMessage msg = MemCacheManager.get().getPrivateMobileMessage(clientMessageId);
            boolean listen = intent.getBooleanExtra("LOVE_LETTER_IS_READ", false);
            if (msg != null) { // 缓存消息与当前聊天ID不相等时不做处理
                if (msg.getSenderId() != userId && msg.getDialogistUid() != userId) {
                    return;
                }
                updateMessageStatus(msg, messageStatus, listen);
                updateChatRoomSideMessageWhenSendMsg(msg, messageStatus, messageListAdapter);
            }
        }
    };

    /**
     * One intent can carry both a vibration and a message, and both parts run. The vibration is
     * handled only in the foreground, after stopping recording and audio playback. The message
     * part acts only for the personal type addressed to this partner, and `IsForegroundMessage` is
     * reset on every broadcast.
     */
    private final BroadcastReceiver mMessageReceived = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // 震动处理
            final String vibrationJson = intent.getStringExtra("CHAT_PREFERENCE_VIBRATION_KEY");  // 获取震动数据
            VibrateModel vibrateModel = VibrateModel.decodeFromJson(vibrationJson);
            if (vibrateModel != null) {
                if (isForeGround) {
                    stopRecordIfRecording();
                    AudioManager.get().cleanUpPlayer(true);
                    intent.putExtra("liaoAbortBroadcast", true);
                    dealWithVibrationBroadcast(intent, vibrateModel);
                }
            }

            final String clientMessageId = intent.getStringExtra("CHAT_PREFERENCE_MESSAGE_KEY");

            final LbMessage newMessage = MemCacheManager.get().getPrivateMobileMessage(clientMessageId);
            TMLogUtils.log("PersonalChatActivity received msg: msg == null " + (newMessage == null));
            int type = intent.getIntExtra("INTENT_KEY_INT", -1);

            IsForegroundMessage = false;
            switch (type) {
                case Definition.CHAT_INTENT_TYPE_UPDATENEWMESSAGE:
                    break;
                case Definition.CHAT_INTENT_TYPE_PERSONAL:
                    if (newMessage == null) {
                        return;
                    }

                    // In the foreground, the uuid of a message from the partner becomes
                    // `previousReceivedUuid`, which is attached to later outgoing messages.
                    if (newMessage.getDialogistUid() == userId) {
                        if (isForeGround) {
                            IsForegroundMessage = true;
                            if (newMessage.getSenderId() != Me.get().getUserId()) {
                                previousReceivedUuid = newMessage.getUuid();
                            }
                            intent.putExtra("liaoAbortBroadcast", true);
                        }
                        if (chatStatus != ChatWindowStatus.NORMAL && chatStatus != ChatWindowStatus.CHATTING) {
                            sendTypingTimer = 0;
                        }
                        final ChatMessage chatMessage = CreateMessageUtil.createChatMessageFromMobileMessage(newMessage, userId);
                        addMessageToAdapterAndRefreshUI(chatMessage);
                        updateChatRoomSideMessageWhenReceivedMsg(newMessage, messageListAdapter);
                        lastReadCursor = chatMessage.getCursor();
                        // In the foreground the message is reported read at once and its destruct
                        // task is dropped; in the background the destruct task is saved instead.
                        if (isForeGround) {
                            sendRead();
                            removeDestructTask(chatMessage);
                        } else {
                            saveDestructTask(chatMessage);
                        }
                    } else {
                        TMLogUtils.log("PersonalChatActivity received msg: talkMessage.getDialogistUid() != userId  --> return");
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
