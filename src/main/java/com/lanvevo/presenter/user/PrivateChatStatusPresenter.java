/*
 * Keeps the title of a one-to-one chat showing the other user's typing text, online state or last
 * active time. The constructor reads the peer id from the chat context, starts the status as
 * OFFLINE, and registers a message listener, a user event listener and the presenter itself with
 * the input status manager. viewDidUnload removes those registrations and leaves the chat room.
 * Socket and event callbacks drop anything not about the peer, update the shared fields user,
 * chatStatus and inputStatus, and then call refreshTitle, which decides what the view shows.
 * loadUserProfile fills user from Me or from the user cache, and may send a profile request whose
 * callback reloads it.
 */
package com.lanvevo.presenter.user;

import com.lanvevo.chat.model.ChatMessageBox;
import com.lanvevo.core.ViewPresenter;
import com.lanvevo.inputstatus.ChatInputStatusManager;
import com.lanvevo.inputstatus.PrivateChatInputStatusChangedDef;
import com.lanvevo.view.def.user.PrivateChatStatusPresenterViewDef;
import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerChangedUserData;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.user.SocketInboundSwitchStatusPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ChangedUserData;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.SocketInboundDataChangedPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.SocketInboundUserDataChangedPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.versatile.SocketDataChangedProtocol;
import com.ralnebex.inno.lovestar.client.baseapi.common.model.InputType;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.core.model.user.User;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.UserEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyUserEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.UserEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusChangedEventData;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusReceivedEvent;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeKnownUser;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketInboundEnterChatRoomPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketQuitChatRoomResponseData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.SocketInboundHmPacketData;

import java.util.Iterator;
import java.util.List;

/**
 * 与特定用户私聊状态展示
 * <p>
 * 区分对象类型。
 * <ol>
 * <li>普通用户：处理在线、离线、最近活跃时间分离</li>
 * <li>官方用户：以 -1 刷新状态</li>
 * </ol>
 */
public class PrivateChatStatusPresenter
        extends ViewPresenter<PrivateChatStatusPresenterViewDef>
        implements PrivateChatInputStatusChangedDef {

    /**
     * Peer id from the chat context; incoming callbacks are matched against it, and it is also
     * compared with room ids because a private room is identified by the peer's id.
     */
    private long userId;
    /**
     * Stays null until loadUserProfile finds a cached user of known type, or builds one for the
     * self chat; while it is null refreshTitle shows nothing.
     */
    private TypeKnownUser user;

    /**
     * Set by friend status events, by enter and quit packets for the peer's room, and by the
     * cached online flag in viewDidLoad; any value other than ONLINE makes refreshTitle show the
     * last active time.
     */
    private PrivateChatUserStatus chatStatus;

    /**
     * Latest typing text for the peer; when it is non-empty it takes precedence over both the
     * online display and the last active display.
     */
    private String inputStatus;

    /**
     * currentTimeMillis of the last start-input request; 0 lets the next keystroke send a request
     * at once.
     */
    private long lastSendTypingTime;
    /**
     * Throttle window for start-input requests, measured in milliseconds (10 000).
     */
    private static final int SEND_TYPING_INTERVAL_SECOND = 10 * 1000;

    private UserEventListener userEventListener;
    private EmptyMessageListener listener;
    private PrivateChatPresenters.PrivateChatContext privateChatContext;

    /**
     * The listeners must be created by initEventListeners before registerEventListeners hands them
     * to the managers; user is not loaded here but in viewDidLoad.
     */
    public PrivateChatStatusPresenter(PrivateChatStatusPresenterViewDef view,
                                      PrivateChatPresenters.PrivateChatContext privateChatContext) {
        super(view);

        this.privateChatContext = privateChatContext;
        this.lastSendTypingTime = 0;
        this.chatStatus = PrivateChatUserStatus.OFFLINE;
        this.userId = privateChatContext.getUserId();

        initEventListeners();
        registerEventListeners();

        ChatInputStatusManager.getInstance().registerPrivateStatusChangedListener(this);
    }

    public TypeKnownUser getUser() {
        return user;
    }

    /**
     * Routes socket messages to this presenter's handlers; callbacks not overridden here keep
     * EmptyMessageListener's behavior.
     */
    class MessageListener extends EmptyMessageListener {
        @Override
        public void onFriendStatusChanged(UserStatusChangedEventData eventData) {
            processFriendStatusChangedEventData(eventData);
        }

        @Override
        public void onSwitchStatus(SocketInboundSwitchStatusPacketData packetData) {
            processSwitchStatusResponseData(packetData);
        }

        @Override
        public void onEnterChatRoom(SocketInboundEnterChatRoomPacketData responseData) {
            processSocketEnterChatRoomResponseData(responseData);
        }

        @Override
        public void onQuitChatRoom(SocketQuitChatRoomResponseData responseData) {
            processSocketQuitChatRoomResponseData(responseData);
        }

        @Override
        // 有数据变更
        public void onDataChanged(SocketInboundDataChangedPacketData responseData) {
            processLbSocketInboundDataChangedPacketData(responseData);
        }

        @Override
        public void onOfflineMessages(SocketInboundHmPacketData responseData) {
            processOfflineMessagesResponseData(responseData);
        }
    }

    /**
     * Re-renders when a status for the peer arrives, such as the reply to the request sent by
     * getUserStatusIfNeed.
     */
    class UserEventListenerImpl extends EmptyUserEventListener {
        @Override
        public void on(UserStatusReceivedEvent event) {
            if (event.getUserId() == userId) {
                refreshTitle();
            }
        }
    }

    @Override
    public void onPrivateChatInputStatusChanged(String status, long pUserId) {
        // Changes for other chats are ignored, and so are changes for one's own id, so a chat with
        // oneself never shows typing.
        if (pUserId == userId) {
            if (pUserId != Me.get().getUserId()) {
                //修改输入的状态显示
                inputStatus = status;
                refreshTitle();
            }
        }
    }

    /**
     * Reloads the profile from the cache, without a network request, when the offline-message data
     * lists the peer among changed users; it stops at the first match, and null change data or a
     * null list is skipped.
     */
    public void processOfflineMessagesResponseData(SocketInboundHmPacketData packetData) {
        if (packetData.getChangedUserData() != null) {
            ChangedUserData userData = packetData.getChangedUserData();
            if (userData.getDataList() != null) {
                for (ServerChangedUserData data : userData.getDataList()) {
                    if (data.getUserId() == userId) {
                        loadUserProfile(false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Does nothing once the view is destroyed or while user is null. For a GENERAL user it shows
     * the typing text if there is any, else online, else the last active time. An OFFICIAL user
     * gets -1, and any other type leaves the view unchanged.
     */
    public void refreshTitle() {
        if (isViewNotDestroyed()) {
            if (user == null)
                return;

            if (user.getType() == User.Type.GENERAL) {
                //有输入状态的情况下，显示 正在输入...
                if (!Strings.isNullOrEmpty(inputStatus)) {
                    getView().refreshInputStatus(inputStatus);
                } else {
                    //无输入状态的情况下
                    // user的状态为ONLINE, 显示 在线
                    if (chatStatus == PrivateChatUserStatus.ONLINE) {
                        getView().refreshUserOnlineStatus();
                    } else {
                        // user的状态为离线 显示最后的活跃时间
                        ChatMessageBox chatMessageBox = privateChatContext.getMessageBox();
                        // The cast relies on a GENERAL-type user being a GeneralUser instance.
                        long atime = ((GeneralUser) user).getLastActiveTime();

                        // 以最后收到或已读消息的时间校正 lastActiveTime
                        if (chatMessageBox != null) {
                            long handledActiveTime = chatMessageBox.getLastReceivedOrReadMessageTimestamp(userId);
                            if (atime < handledActiveTime) {
                                atime = handledActiveTime;
                            }
                        }

                        getView().refreshUserStatus(atime);
                    }
                }
            } else if (user.getType() == User.Type.OFFICIAL) {
                getView().refreshUserStatus(-1);
            }
        }
    }

    /**
     * Sends at most one start-input request per window, and only while the view is visible. The
     * first keystroke after a reset always sends, since now minus 0 exceeds 10 000. A keystroke 4
     * s later is skipped, and one 10.001 s after the first sends again; a gap of exactly 10 000 ms
     * is skipped.
     */
    public void userDidTyping() {
        if (isViewAppear) {
            long now = System.currentTimeMillis();
            if (now - lastSendTypingTime > SEND_TYPING_INTERVAL_SECOND) {
                PrivateChatFacade.INSTANCE.sendStartInputRequest(userId, InputType.TEXT);
                lastSendTypingTime = now;
            }
        }
    }

    @Override
    public void viewDidAppear() {
        super.viewDidAppear();

        // Re-renders on every appearance, so changes that arrived while the view was hidden are
        // shown.
        refreshTitle();
    }

    @Override
    public void viewDidLoad() {
        super.viewDidLoad();

        // Passing true may send a profile request when the cache lacks full data.
        loadUserProfile(true);

        PrivateChatFacade.INSTANCE.forceEnterChatRoom(userId);
        if (user != null) {
            // The cached flag can only raise the status to ONLINE here; otherwise it stays at the
            // constructor's OFFLINE.
            if (user.getOnline()) {
                chatStatus = PrivateChatUserStatus.ONLINE;
            }
        }
        // Seeds the typing text with what the manager already holds for the peer, so a status set
        // before this presenter loaded is still shown.
        inputStatus = ChatInputStatusManager.getInstance().getPrivateChatInputStatus(userId);

        refreshTitle();

        getUserStatusIfNeed();
    }

    @Override
    public void viewDidUnload() {
        super.viewDidUnload();

        // Reverses the constructor's registrations and leaves the room entered in viewDidLoad.
        unregisterEventListeners();

        ChatInputStatusManager.getInstance().unregisterPrivateStatusChangedListener(this);
        PrivateChatFacade.INSTANCE.quitChatRoom(userId);
    }

    private void getUserStatusIfNeed() {
        // Asks the server for status only when the peer is another user.
        if (userId != Me.get().getUserId()) {
            UserFacade.INSTANCE.sendGetUserStatusRequest(userId);
        }
    }

    private void initEventListeners() {
        listener = new MessageListener();
        userEventListener = new UserEventListenerImpl();
    }

    /**
     * For the self chat it builds a GeneralUser from Me's nickname and avatar and clears the
     * closed-account and blacklist flags. Otherwise it takes the cached user only when its type is
     * known, and leaves user unchanged if not. It always re-renders the title and passes the
     * sending permissions to the view.
     */
    private void loadUserProfile(boolean sendRequestIfNeed) {
        PrivateChatPresenters.SendingPermissions sendingPermissions = privateChatContext.getSendingPermissions();
        if (userId == Me.get().getUserId()) {
            Me me = Me.get();

            GeneralUser generalUser = new GeneralUser(userId);
            generalUser.setNickname(me.getNickname());
            generalUser.setAvatarUrlExPfx(me.getAvatarUrlExPfx());

            user = generalUser;

            sendingPermissions.setAccountClosed(false);
            sendingPermissions.setInMyBlackList(false);
        } else {
            User cachedUser = UserFacade.INSTANCE.getUserFromCache(userId);
            if (cachedUser.isTypeKnown()) {
                user = (TypeKnownUser) cachedUser;

                // The callback reloads with false, so one profile response never triggers another
                // request.
                if (sendRequestIfNeed && !this.user.getFullDataCached()) {
                    GetUserInfoCallback callback = new GetUserInfoCallback();
                    UserFacade.INSTANCE.sendGetUserInfoRequest(callback, userId);
                }
            }
        }

        refreshTitle();

        getView().refreshWhenSendingPermissionsChanged(sendingPermissions);
    }


    private void processFriendStatusChangedEventData(UserStatusChangedEventData eventData) {
        if (eventData.getUid() == userId) {
            switch (eventData.getStatus()) {
                // Going to the background counts as offline, and other status values leave
                // chatStatus as it was.
                case TO_OFFLINE:
                    chatStatus = PrivateChatUserStatus.OFFLINE;
                    break;
                case TO_BACKGROUND:
                    chatStatus = PrivateChatUserStatus.OFFLINE;
                    break;
                case TO_ONLINE:
                    chatStatus = PrivateChatUserStatus.ONLINE;
                    break;
            }
            // For another user it re-reads the cache, but replaces user only with a GENERAL-type
            // entry.
            if (userId != Me.get().getUserId()) {
                User cachedUser = UserFacade.INSTANCE.getUserFromCache(userId);
                if (cachedUser.isTypeKnown()) {
                    TypeKnownUser userFromCache = (TypeKnownUser) cachedUser;
                    if (User.Type.GENERAL == userFromCache.getType()) {
                        user = userFromCache;
                    }
                }
            }
            refreshTitle();
        }
    }

    private void processLbSocketInboundDataChangedPacketData(SocketInboundDataChangedPacketData responseData) {
        // Reacts only to user-data changes of the user packet subtype, and reloads on the first
        // entry for the peer.
        if (responseData.getType() == SocketDataChangedProtocol.Type.USER_DATA_CHANGED) {
            //用户信息变更
            if (responseData instanceof SocketInboundUserDataChangedPacketData) {
                SocketInboundUserDataChangedPacketData packetData = (SocketInboundUserDataChangedPacketData) responseData;
                Iterable<ServerChangedUserData> iterable =
                        (List<ServerChangedUserData>) packetData.getChangedData().getData();
                for (ServerChangedUserData changedUserData : iterable) {
                    if (changedUserData.getUserId() == userId) {
                        loadUserProfile(false);
                        break;
                    }
                }
            }
        }
    }

    private void processSocketEnterChatRoomResponseData(SocketInboundEnterChatRoomPacketData responseData) {
        // Only entries by someone other than oneself into the private room named by the peer's id
        // count.
        if (responseData.getSenderUid() != Me.get().getUserId()
                && responseData.getRoomType() == RoomType.PRIVATE_CHAT
                && responseData.getRoomId() == userId) {

            chatStatus = PrivateChatUserStatus.ONLINE;

            // Resetting the throttle lets the next keystroke notify the peer at once, instead of
            // waiting out the window.
            lastSendTypingTime = 0;

            refreshTitle();
        }
    }

    private void processSocketQuitChatRoomResponseData(SocketQuitChatRoomResponseData responseData) {
        // Unlike the enter handler, there is no sender check: any quit in the peer's private room
        // also sets ONLINE.
        if (responseData.getRoomType() == RoomType.PRIVATE_CHAT && responseData.getRoomId() == userId)

        {
            chatStatus = PrivateChatUserStatus.ONLINE;
            refreshTitle();
        }
    }

    private void processSwitchStatusResponseData(SocketInboundSwitchStatusPacketData packetData) {
        // Only one's own status switches matter here; other users' switches are ignored.
        if (packetData.getUserId() != Me.get().getUserId()) {
            return;
        }

        // Only TO_ONLINE in the foreground acts, by re-entering the peer's room; every other
        // status type does nothing.
        switch (packetData.getStatusType()) {
            case TO_ONLINE:
                if (!isBackgroundMode) {
                    /*
                        进入前台, 强制重新进入聊天房间
                     */
                    PrivateChatFacade.INSTANCE.forceEnterChatRoom(userId);
                }
                break;
        }
    }

    private class GetUserInfoCallback implements HttpCallback {
        @Override
        public void execute(HttpInboundPacketData responseData) {
            // On failure nothing happens, and user keeps whatever the cache gave earlier.
            if (responseData.isOperationSuccessful()) {
                loadUserProfile(false);
            }
        }
    }

    private void registerEventListeners() {
        MessageListenerManager.getInstance().register(listener);

        UserEventManager.INSTANCE.register(userEventListener);
    }

    private void unregisterEventListeners() {
        MessageListenerManager.getInstance().unregister(listener);

        UserEventManager.INSTANCE.unregister(userEventListener);
    }

}
