/*
 * Base screen for a one-to-one chat, built on ChatActivity, with subclasses supplying sending,
 * read receipts, typing notices and receiver teardown. It reads the partner's id, name and avatar
 * URL from the launching intent and fills the top bar. It registers a local broadcast receiver
 * that collects @-mention and quote targets into two lists, then calls executeRequestData. Each
 * loaded page passes through dealWithHistoryMessage, which updates the start and end cursors and
 * uuids, merges the page into the adapter at the top, at the bottom or as a full replacement,
 * restores the scroll position and reschedules self-destruct handling. populateMessage attaches
 * the collected mention and quote data to an outgoing text message and then empties those lists.
 */
package com.ralnebex.lovestar.chat;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.model.VibrateModel;
import com.lanvevo.android.upload.VideoInfo;
import com.lanvevo.android.utils.URLUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.core.url.UrlCodec;
import com.ralnebex.inno.lovestar.client.core.util.Callback;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeKnownUser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.audio.AudioContinuePlayManager;
import com.ralnebex.lovestar.chat.bottombar.PrivateChatEditCheck;
import com.ralnebex.lovestar.chat.chatfile.PrivateTabFileActivity;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.chat.datamodel.TalkToPersonalData;
import com.ralnebex.lovestar.chat.groupchat.ChatWindowStatus;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.LinkUrlParseManager;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.messagepush.LoveStarPushManager;
import com.ralnebex.lovestar.service.FileManager;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.utils.AudioController;
import com.ralnebex.lovestar.utils.AudioFileMetadataRetriever;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.utils.TimeFormatUtil;
import com.ralnebex.lovestar.utils.VideoUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.ChatListView;
import com.ralnebex.lovestar.widget.SearchBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the list view's pull listener, so pulls from either edge end up in executeRequestData.
 */
public abstract class AbstractPersonalChatActivity extends ChatActivity implements ChatListView.IXListViewListener,
        DeleteDestructMessageRunnable.OnRunningListener {
    protected     TypeKnownUser                user;
    /**
     * Defaults to -1 when the launching intent carries no user id.
     */
    protected     long                         userId;
    protected     boolean                      isNeedShowAudioBall;
    /**
     * Time in milliseconds of the last typing notice attempt, used by checkSendTyping to throttle
     * notices.
     */
    protected     long                         sendTypingTimer;
    /**
     * Reset to 0 for search results; when positive, setMessageListViewPosition uses it as a row
     * offset after prepending a page.
     */
    protected     int                          preMessageCount;
    /**
     * Cursor of the newest message in the first loaded page, recorded just before the first
     * sendRead.
     */
    protected     long                         lastReadCursor;

    private        boolean                     isFirstFlag;
    /**
     * True when the screen was entered through a pending intent; onCreate then posts the first
     * data request instead of running it inline, and onNewIntent relaunches the screen.
     */
    private        boolean                     isPendingIntent        = false;
    private        boolean                     isFirstLoad        = true;      // 是否是第一次加载数据
    /**
     * Day tracker for messages that checkShowTime receives with direction type 1; the field below
     * tracks every other direction.
     */
    private        Date                        checkDate            = null;      // 判断对话是否过了一天
    private        Date                        checkHistoryDate    = null;      // 判断对话是否过了一天
    /**
     * Keeps chatInputAddText from being registered twice, since both onCreate and setNormalMode
     * call registerMessageReceive.
     */
    protected    boolean                     isRegistered        = false;
    protected    boolean                     isForeGround        = true;
    protected    boolean                     IsForegroundMessage = false;
    protected    boolean                     isRegisterMessageUpdate = false;
    protected    volatile boolean            hasGetHistory        = false;
    protected     RelativeLayout              rlChatList;
    /**
     * An empty string means no reply target. It is set by the broadcast receiver or a restored
     * draft and reset by populateMessage.
     */
    protected    String                      replyUuid            = "";
    protected    String                      userName;                        // 用于头像占位图显示用户名
    protected    String                      mReceiveUrl;                    // 用于头像图片加载
    protected    Runnable                    inflateChatWidgetRunning;
    /**
     * Neither list is deduplicated, so repeated broadcasts append entries until populateMessage
     * clears both lists.
     */
    protected    final List<TalkToPersonalData> talkToPersonalNames    = new ArrayList<>();    // 保存@的人
    protected    final List<TalkToPersonalData> contentReferUsers = new ArrayList<>();
    protected    String                      previousReceivedUuid;
    protected    ChatWindowStatus            chatStatus            = ChatWindowStatus.NORMAL;

    /**
     * Scroll anchor for a top-mode prepend: the uuid of the row at index 1 before loading, its
     * index after loading, and the pixel offset measured in dealWithHistoryMessage.
     */
    protected    String                      uuidBeforeLoad        = "";
    protected    int                         firstItemIndexBeforeLoad = 0;
    protected    int                         firstViewFormTop        = 0;
    protected PrivateChatEditCheck chatEditCheck;
    /**
     * Holds only the most recently posted stop-loading task, so onDestroy can remove that one
     * task.
     */
    private        Runnable                    chatListStopLoadRunnable;
    /**
     * First visible row captured before a page is merged; setMessageListViewPosition uses it to
     * keep the view steady when the user was not at the top.
     */
    private        int                         listFirstVisiblePosition;

    public TypeKnownUser getUser_2() {
        return user;
    }

    @Override
    public long getUserId_2() {
        return userId;
    }

    public ChattingAdapter getChattingAdapter() {
        return messageListAdapter;
    }

      /**
       * Expects comma-separated URL-encoded names and matching numeric ids, paired by index. For
       * example, "Ann,Bob" with "12,34" yields (Ann, 12) and (Bob, 34). Any exception, such as a
       * missing extra, a non-numeric id or fewer ids than names, is logged, and pairs added before
       * the failure stay in the lists.
       */
      protected final BroadcastReceiver chatInputAddText = new BroadcastReceiver() {
        @SuppressWarnings("ConstantConditions")
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // Ignores broadcasts that arrive while the activity is closing.
            if (isFinishing()) {
                return;
            }
            try {

                String userNameStr = intent.getStringExtra("GROUP_CHAT_INPUT_ADD_TEXT_KEY");
                String userIdStr = intent.getStringExtra("GROUP_CHAT_INPUT_ADD_USERIDS_KEY");
                replyUuid = intent.getStringExtra("GROUP_CHAT_REPLY_UUID");
                boolean isQuotingOtherUser = intent.getBooleanExtra("GROUP_CHAT_MSG_REFER_OTHER_USERS", false);
                String[] users = userNameStr.split(",");
                String[] userIds = userIdStr.split(",");
                for (int i = 0; i < users.length; i++) {
                    String userName = UrlCodec.decode(users[i]);
                    long userId = Long.parseLong(userIds[i]);
                    if (userName == null) {
                        continue;
                    }
                    if (m_cwChatWidget == null) {
                        continue;
                    }
                    // The '@' label keeps the name from the broadcast, while userName may be
                    // replaced by the cached nickname just below, so the two values can differ.
                    String name = '@' + userName;

                    // The cast assumes the cached user is a TypeKnownUser. A null result makes
                    // getNickname throw, which ends the loop through the catch below.
                    TypeKnownUser mainOne = (TypeKnownUser) UserFacade.INSTANCE.getUserFromCache(userId);
                    if (!Strings.isNullOrEmpty(mainOne.getNickname())) {
                        userName = mainOne.getNickname();
                    }

                    // An id of -1 is skipped.
                    if (userId != -1) {
                        // When quoting, the first pair goes to talkToPersonalNames and every later
                        // pair goes to contentReferUsers. Without quoting, all pairs go to
                        // talkToPersonalNames.
                        if (isQuotingOtherUser) {
                            if (i == 0) {
                                talkToPersonalNames.add(new TalkToPersonalData(userId, name, userName));
                            } else {
                                contentReferUsers.add(new TalkToPersonalData(userId, name, userName));
                            }
                        } else {
                            talkToPersonalNames.add(new TalkToPersonalData(userId, name, userName));
                        }
                    }
                }
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    };

    public UserFacade getUserFacade() {
        return UserFacade.INSTANCE;
    }

    public abstract void requestUserInfo();

    public abstract LbMessage createSendPrivateChatMessage(ChatMessage msg);

    /**
     * Called from onPause so a running recording is paused with the screen.
     */
    void stopRecordIfRecording() {
        if (null != recordView)
            recordView.onPause();
    }

    /**
     * Returns to the newest messages: top load mode, cursor -1, no start uuid and the
     * local-message load status, then a fresh request.
     */
    public void backToBottom() {
        chatMessageListView.setMessageLoadMoreMode(ChatListView.MessageLoadPosition.TOP);
        startCursor = -1;
        chatMessageLoadStatus = ChatMessageLoadStatus.LOAD_LOCAL_MESSAGE;
        startPos = null;
        executeRequestData();
    }

    /**
     * Sends at most one typing notice per 5000 ms. The timer advances even when the chat status
     * blocks sending, so a blocked call still starts a new window. For example, calls at 0, 3000
     * and 6000 ms send at 0 and 6000 only.
     */
    public void checkSendTyping() {
        long curTimer = System.currentTimeMillis();
        if (curTimer - sendTypingTimer > 5000) {
            sendTypingTimer = System.currentTimeMillis();
            if (chatStatus == ChatWindowStatus.CHATTING || chatStatus == ChatWindowStatus.NORMAL) {
                sendStartTyping();
            }
        }
    }

    /**
     * Clears the list at once and processes the search results in a posted block. That block
     * resets preMessageCount, merges the messages, selects the current search hit and only
     * afterwards turns on the search-control flag.
     */
    public void dealLoadSearchMessage(final List<ChatMessage> chatMsgList) {
        messageListAdapter.cleanAll();
        UiHandlers.post(() -> {
            preMessageCount = 0;
            dealWithHistoryMessage(chatMsgList);
            setSearchSelect(searchController.getCurrentMessageIndex());
            searchController.setUseSearchControl(true);
        });

        chatMessageListView.setMessageLoadMoreMode(ChatListView.MessageLoadPosition.TWO_DIRECTIONS);
    }

    @Override
    public void finish() {
        // The guard stops a second super.finish call, since onNewIntent can call finish as well.
        // The cleanup below still runs on every call.
        if (!isFinishing()) {
            super.finish();
        }
        dropDestructMessage();
        notifyDestructMsgRemoveSuccess();
        if (messageListAdapter != null) {
            // Guava's Lists.transform gives a lazy view that maps each self-destructing file
            // message to its upload URL, and those files are deleted asynchronously.
            FileManager.getInstance().deleteFilesAsync(
                    Lists.transform(messageListAdapter.getAllNeedSelfDestructFileMessageList(),
                            ChatMessage::getFileUploadURL));
        }
        DownloadManager.get().clearAllBindView();
    }

    protected abstract void dropDestructMessage();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The skin and the top bar are set before initChatList. setRoomTopBarFromIntent needs
        // mReceiveUrl and userName to be filled already by initIntentExtra.
        SkinManager.get().setCurrentSkinForBlueSkin();
        setRoomTopBarFromIntent();
        initChatList();

        isFirstFlag = true;
        isForeGround = true;
        // The receivers are registered before the first request so that results and broadcasts
        // arriving right after it are handled.
        registerMessageReceive();
        registerMessageUpdateReceive();
        if (isPendingIntent) {
            UiHandlers.post(this::executeRequestData);
        } else {
            executeRequestData();
        }
    }

    /**
     * 接收到广播方法
     */
    protected abstract void dealWithVibrationBroadcast(Intent intent, VibrateModel vibrateModel);

    @Override
    protected void initView() {
        // rlChatList must be assigned before setChatWidgetRoomProperty hands it to the chat
        // widget; otherwise the widget would receive null.
        rlChatList = (RelativeLayout) findViewById(R.id.rlChatList);
        super.initView();
    }

    @Override
    protected void setChatWidgetRoomProperty() {
        if (m_cwChatWidget != null) {
            m_cwChatWidget.setContentView(rlChatList);
        }
    }

    @Override
    protected void initIntentExtra() {
        userId = getIntent().getLongExtra("INTENT_KEY_USERID", -1);
        userName = getIntent().getStringExtra("INTENT_KEY_USER_NAME");
        mReceiveUrl = getIntent().getStringExtra("INTENT_KEY_USER_HEAD_URL");
        // Read here and read again in onNewIntent, where a true value causes a relaunch.
        isPendingIntent = getIntent().getBooleanExtra("PENDING_INTENT_ENTER_ROOM", false);
        isNeedShowAudioBall = getIntent().getBooleanExtra("IS_NEED_SHOW_AUDIO_BALL", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending stop-loading task so it cannot run against a destroyed list.
        UiHandlers.removeCallback(chatListStopLoadRunnable);
        unregisterMessageUpdateReceive();
        unregisterMessageReceive();
        // Unregisters the mention receiver directly, whatever the value of isRegistered.
        LiaoBroadcastManager.getInstance().unregisterReceiver(chatInputAddText);
        AudioContinuePlayManager.get().cleanAudioRecords();
        removeDestructCallback();
        LinkUrlParseManager.get().clear();
    }

    protected abstract void unregisterMessageUpdateReceive();

    protected abstract void unregisterMessageReceive();

    @Override
    protected void onPause() {
        super.onPause();
        stopRecordIfRecording();
        stopInflateChatWidget();
        isForeGround = false;
        AudioController.get().stopPlay();
        // m_cwChatWidget is dereferenced without a null check here and in onResume, so the widget
        // must exist before the first pause or resume.
        if (m_cwChatWidget.getChatBottomBarGifSubView() != null) {
            m_cwChatWidget.getChatBottomBarGifSubView().onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden on entry; the chat widget itself is inflated 200 ms
        // later.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        inflateChatWidgetAndSetShakeButtonState();
        sendLeaveDonutEvent();
        isForeGround = true;
        // Marks the conversation read and refreshes the badge each time the screen comes to the
        // front.
        sendRead();
        sendUpdateBadgeRequest();
        //  取消所有通知
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            try {
                // NotificationManager.cancelAll removes every notification this app has posted,
                // not just those for this chat.
                manager.cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LoveStarPushManager.get().clearNotification();
        if (m_cwChatWidget.getChatBottomBarGifSubView() != null) {
            m_cwChatWidget.getChatBottomBarGifSubView().onResume();
        }

        // Restarts self-destruct handling after the screen returns to the front.
        executeDestruct();
    }

    protected void updateDestructMode() {

    }

    protected abstract void sendStartTyping();

    protected abstract void sendUpdateBadgeRequest();

    protected abstract void sendRead();

    protected abstract void enterChatRoom();

    @Override
    protected void closeRecordView() {
        if (recordView != null) {
            recordView.onBackPressAction();
        }
    }

    @Override
    protected void dealWithHistoryMessage(final List<ChatMessage> chatMsgList) {
        super.dealWithHistoryMessage(chatMsgList);
        if (chatMsgList == null || isFinishing()) {
            return;
        }
        // 首次加载时记录最新一条消息的游标并发送已读
        if (isFirstLoad) {
            // The read cursor is taken from the last element before sorting. sendRead is still
            // sent on the first load even when the page is empty.
            if (!chatMsgList.isEmpty()) {
                lastReadCursor = chatMsgList.get(chatMsgList.size() - 1).getCursor();
            }
            sendRead();
            isFirstLoad = false;
        }

        // The pull indicator is stopped one second after each page. Only the latest task is kept
        // for removal in onDestroy.
        chatListStopLoadRunnable = () -> {
            if (chatMessageListView != null && !isFinishing()) {
                stopListViewLoadMore();
                chatMessageListView.setPullLoaded();
            }
        };
        UiHandlers.postDelayed(chatListStopLoadRunnable, 1000L);

        listFirstVisiblePosition = chatMessageListView.getFirstVisiblePosition();

        // An empty page only updates the load status; the cursors and the adapter stay as they
        // were.
        if (chatMsgList.isEmpty()) {
            setChatMessageLoadStatus(chatMsgList, false);
            sendImageOrFilesOut();
            return;
        }

        if (chatMessageListView.getCurrentMessageLoadPosition() == ChatListView.MessageLoadPosition.TOP
                && chatMessageListView.getMessageLoadMoreMode() == ChatListView.MessageLoadPosition.TOP) {
            // With fewer than 5 rows or on the last page, the list jumps to the bottom and stays
            // in always-scroll mode for 1.5 s.
            if (messageListAdapter.getCount() < 5 || chatMessageListView.isLastPage()) {
                // 加载消息不够列表高度，滚动到最底部，并在 1.5S 后恢复设置
                chatMessageListView.setScrollToBottom();
                chatMessageListView.setTranscriptModeToAlwaysScroll();
                UiHandlers.postDelayed(() -> {
                    if (chatMessageListView != null) {
                        chatMessageListView.setTranscriptModeToDisabled();
                    }
                }, 1500);
            } else {
                // 加载消息足够列表高度，记录之前的第一个 item 在listView 中 top 值，在加载完成后，重新定位到相同的位置
                chatMessageListView.setTranscriptModeToDisabled();
                int firstAndSecondViewHeight = 0;
                // The anchor offset is the top of child 3 minus the top of child 0. For example,
                // tops of -20 and 340 give 360. With 3 or fewer children it stays 0.
                if (chatMessageListView.getChildCount() > 3) {
                    firstAndSecondViewHeight += ViewUtils.getViewPosInfo(chatMessageListView.getChildAt(3)).top;
                    firstAndSecondViewHeight -= ViewUtils.getViewPosInfo(chatMessageListView.getChildAt(0)).top;
                }
                firstViewFormTop = firstAndSecondViewHeight;
            }
        }

        // The cursors and uuids below are read from the first and last elements after sorting.
        messagesSort(chatMsgList);

        if (isFirstFlag) {
            isFirstFlag = false;
        }

        endCursor = chatMsgList.get(chatMsgList.size() - 1).getCursor();

        // In two-direction mode, search results replace the whole list and set all four bounds.
        // Otherwise a top pull prepends rows and moves only the start bounds, and a bottom pull
        // appends rows and moves only the end bounds.
        if (chatMessageListView.getMessageLoadMoreMode() == ChatListView.MessageLoadPosition.TWO_DIRECTIONS) {
            // 使用搜索框加载的消息
            if (searchController != null && searchController.isUseSearchControl()) {

                startPos = chatMsgList.get(0).getUuid();
                startCursor = chatMsgList.get(0).getCursor();
                endPos = chatMsgList.get(chatMsgList.size() - 1).getUuid();
                endCursor = chatMsgList.get(chatMsgList.size() - 1).getCursor();

                messageListAdapter.replaceAll(chatMsgList);
            } else {
                if (chatMessageListView.getCurrentMessageLoadPosition() == ChatListView.MessageLoadPosition.TOP) {
                    startPos = chatMsgList.get(0).getUuid();
                    startCursor = chatMsgList.get(0).getCursor();

                    ((ChattingAdapterDealSameTalker) messageListAdapter).addAllFirst(chatMsgList);
                } else {
                    endPos = chatMsgList.get(chatMsgList.size() - 1).getUuid();
                    endCursor = chatMsgList.get(chatMsgList.size() - 1).getCursor();

                    messageListAdapter.addRowsLast(chatMsgList);
                }
            }
        } else {
            startPos = chatMsgList.get(0).getUuid();
            startCursor = chatMsgList.get(0).getCursor();

            // On the first top-mode page after two-direction browsing, the list is replaced rather
            // than prepended, and the mode reverts to TOP.
            if (chatMessageListView.getLastMessageLoadMoreMode() == ChatListView.MessageLoadPosition.TWO_DIRECTIONS) {
                chatMessageListView.setLastMessageLoadMoreMode(ChatListView.MessageLoadPosition.TOP);
                messageListAdapter.replaceAll(chatMsgList);
            } else {
                if (messageListAdapter.getCount() > 0) {
                    // Anchors on the row at index 1 before prepending. If rows were only inserted,
                    // that row moves to 1 plus the number added, for example index 21 after 20
                    // rows. If it is not found, the previous index is kept.
                    uuidBeforeLoad = messageListAdapter.getItem(1).getMessage().getUuid();
                }

                ((ChattingAdapterDealSameTalker) messageListAdapter).addAllFirst(chatMsgList);

                if (messageListAdapter.getCount() > 0) {
                    for (int i = 0; i < messageListAdapter.getCount(); i++) {
                        if (messageListAdapter.getItem(i).getMessage().getUuid().equals(uuidBeforeLoad)) {
                            firstItemIndexBeforeLoad = i;
                            break;
                        }
                    }
                }
            }
        }
        setSpecialStatus(chatMsgList);

        // 判断消息列表是否有可以继续加载的数据
        setChatMessageLoadStatus(chatMsgList, false);

        // The position is restored only outside search mode; search results are positioned by
        // setSearchSelect instead.
        if (searchController == null || !searchController.isUseSearchControl()) {
            setMessageListViewPosition(chatMsgList, firstItemIndexBeforeLoad, firstViewFormTop);
        }
        // Removes any pending destruct task, registers the page's destructible messages, then
        // reposts the task after DESTRUCT_TIME seconds, converted to milliseconds.
        removeDestructCallback();
        addDestructMessage();
        UiHandlers.postDelayed(removeDestructTask, DESTRUCT_TIME * 1000);
        sendImageOrFilesOut();
    }

    private void sendImageOrFilesOut() {
    }

    @Override
    protected void initChatList() {
        super.initChatList();
        chatMessageListView.setXListViewListener(this);
        // A touch scroll collapses the emoji or plugin panel and the keyboard.
        chatMessageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    if(m_cwChatWidget !=null &&
                            (m_cwChatWidget.isOpenEmotionOrPlugin()||
                                    m_cwChatWidget.isKeyboardShowing()
                            )){
                        m_cwChatWidget.hideLayout();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onLoadMoreFormTop() {
        // Both pull directions issue the same request. dealWithHistoryMessage later reads the
        // direction from the list view's current load position.
        executeRequestData();
    }

    @Override
    public void onLoadMoreFormBottom() {
        executeRequestData();
    }

    @Override
    protected void setChatMessageLoadStatus(final List<ChatMessage> chatMsgList, boolean isLocalLoad) {
        super.setChatMessageLoadStatus(chatMsgList, isLocalLoad);
        // Treats 60 messages as a full page. A bottom pull in two-direction mode that returns
        // fewer than 60 falls back to TOP mode. More than 60 enables loading at both edges, and
        // exactly 60 changes neither.
        if ((chatMsgList.isEmpty() || chatMsgList.size() < 60)
                && chatMessageListView.getMessageLoadMoreMode() == ChatListView.MessageLoadPosition.TWO_DIRECTIONS &&
                chatMessageListView.getCurrentMessageLoadPosition() == ChatListView.MessageLoadPosition.BOTTOM) {
            chatMessageListView.setMessageLoadMoreMode(ChatListView.MessageLoadPosition.TOP);
        }

        // 消息数超过一页时，开启继续加载功能
        if (chatMsgList.size() > 60 && chatMessageListView != null) {
            stopListViewLoadMore();
            chatMessageListView.setAllCanLoadMore();
        }
    }

    /**
     * 初始化 chatWidget 后处理草稿信息
     */
    @Override
    protected void setChatWidgetThemeStyle() {
        super.setChatWidgetThemeStyle();
        // 获取草稿信息
        if (draftData != null) {
            if (draftData.getAtList() != null) {
                talkToPersonalNames.addAll(draftData.getAtList());
            }
            if (draftData.getReferList() != null) {
                contentReferUsers.addAll(draftData.getReferList());
            }
            replyUuid = draftData.getReplyUuid();
        }
    }

    @Override
    protected void setContentView() {
        // Inflates the personal chat layout and attaches it to contentView as its parent.
        chatContentView = LayoutInflater.from(this).inflate(
                R.layout.activity_personal_chat,
                contentView);
    }

    @Override
    protected void gotoChatFileActivity() {
        Intent intent = new Intent(this, PrivateTabFileActivity.class);
        intent.putExtra("INTENT_KEY_ROOM_ID", getRoomId());
        intent.putExtra("CHAT_LINK_TYPE", "PRIVATE_LINK");
        gotoActivity(intent);
    }

    @Override
    public void setCancelCheckMode() {
        super.setCancelCheckMode();
        if (m_cwChatWidget != null) {
            ViewUtils.setViewShow(m_cwChatWidget);
        }
        showRecordView();
    }

    @Override
    public void clickHeaderPortrait(ChatMessage msg, View view) {
        // Only cancels and drops any pending profile request; the tap opens nothing here.
        if (m_cancellableFutureRequest_UserProfile != null) {
            m_cancellableFutureRequest_UserProfile.cancel();
            m_cancellableFutureRequest_UserProfile = null;
        }
    }

    /**
     * 设置在聊天界面
     */
    @Override
    public void setNormalMode() {
        // Leaves search mode: hides the search bar and controls and shows the navigation bar and
        // input widget. The record view comes back only when the widget is in normal mode with an
        // empty input. The mention receiver is registered again, which the isRegistered guard
        // makes a no-op when it is already registered.
        setSearchMode(false);
        SearchBar searchBar = searchController.getSearchBar();
        searchBar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(searchBar, View.GONE);
        ViewUtils.setViewShow(getFlNavigationBar(), getM_cwChatWidget());
        searchController.getSearchControlView().setVisibility(View.GONE);
        if (m_cwChatWidget != null && m_cwChatWidget.isNormalMode()
                && Strings.isNullOrEmpty(m_cwChatWidget.getEdtMessageContent().getText().toString())) {
            showRecordView();
        }
        if (m_cwChatWidget != null) {
            m_cwChatWidget.hideLayout();
        }
        stopListViewLoadMore();
        registerMessageReceive();
    }

    public void initBotKeyType() {
        // Applies the current input mode and passes userId as the keyboard bot id, only once both
        // the user and the widget exist.
        if (user != null && m_cwChatWidget != null) {
            m_cwChatWidget.updateSpeakMode(m_cwChatWidget.getChatInputType());
            m_cwChatWidget.setKeyBoardBotId(userId);
        }
    }

    public void sendVideo(Uri realUri) {
        // Reads the video info on the IO thread, caches its thumbnail, then calls the abstract
        // sendVideo on the UI thread. When no info can be read, nothing is sent.
        Callback<Uri> callback = uri -> IOController.get().executeCommandOnThread(() -> {
            VideoInfo videoInfo = VideoUtils.getVideoInfo(getContext(), uri);
            if (videoInfo != null) {
                VideoUtils.addVideoThumbnailIntoCache(videoInfo);
                UIThread.run(() -> sendVideo(videoInfo.getRealPath(), videoInfo.getThumb(),
                        videoInfo.getWidth(), videoInfo.getHeight()));
            }
        });
        // file: URIs are first converted to a content URI; any other scheme goes straight to the
        // callback.
        if (realUri.getScheme().startsWith("file")) {
            VideoUtils.getVideoContentUriFromPath(getContext(), realUri.getPath(), callback);
        } else {
            callback.execute(realUri);
        }
    }

    public abstract void sendVideo(String realPath, String thumb, int width, int height);

    public abstract void sendFile(final File file);

    public abstract void sendAudioFile(final File file, AudioFileMetadata metadata);

    protected void checkShowTime(ChatMessage msg, int msgDirectType) {
        // A message shows its time when it opens a new day for its direction. The first message in
        // a direction shows a time unless it falls on the same day as the other direction's
        // tracker. For example, with no type-1 tracker and a history tracker on day D, a type-1
        // message on day D shows no time, while one on day D+1 does. On a day change, the type-1
        // tracker is reset to the server time, not to the message time.
        msg.setShowTime(false);
        if (msgDirectType == 1) {
            if (checkDate == null) {
                checkDate = new Date(msg.getTime());
                if (checkHistoryDate == null ||
                        !TimeFormatUtil.isSameDay(checkDate.getTime(), checkHistoryDate.getTime())) {
                    msg.setShowTime(true);
                }
            } else if (!TimeFormatUtil.isSameDay(checkDate.getTime(), msg.getTime())) {
                msg.setShowTime(true);
                checkDate = new Date(CoreUtil.getServerTimestamp());
            }
        } else {
            if (checkHistoryDate == null) {
                checkHistoryDate = new Date(msg.getTime());
                if (checkDate == null ||
                        !TimeFormatUtil.isSameDay(checkDate.getTime(), checkHistoryDate.getTime())) {
                    msg.setShowTime(true);
                }
            } else if (!TimeFormatUtil.isSameDay(checkHistoryDate.getTime(), msg.getTime())) {
                msg.setShowTime(true);
                checkHistoryDate = new Date(msg.getTime());
            }
        }
    }

    /**
     * @return 列表中最后一条有效消息，没有则返回 null
     */
    public ChatMessage getChatWindowLastMessage() {
        // Assumes the adapter holds at least one row. A cursor of Long.MAX_VALUE or one at or
        // below 0 counts as not valid, and null is returned.
        ChatMessage msg = messageListAdapter.getItem(messageListAdapter.getCount() - 1).getMessage();
        if (msg != null &&
                msg.getCursor() != Long.MAX_VALUE &&
                msg.getCursor() > 0) {
            return msg;
        } else {
            return null;
        }
    }

    /**
     * 设置头像与聊天室标题
     */
    protected void setRoomTopBarFromIntent() {
        // 如果有头像地址，加载头像图片，设置头像以及聊天室主题
        if (mReceiveUrl != null) {
            // Loads the small avatar variant. Without a URL, an empty address is passed along with
            // the user name.
            ivPortrait.loadImage(URLUtils.getSmallPicUrl_Small(mReceiveUrl), userName);
        } else {
            ivPortrait.loadImage("", userName);
        }
        // The title is read from the intent again rather than from userName and is parsed for
        // emoji.
        String name = getIntent().getStringExtra("INTENT_KEY_USER_NAME");
        LiaoEmoji.parse(name, m_tvChatTitle);
    }

    /**
     * 设置 chatWidget 的用户数据
     */
    private void initPlusMenuValue() {
        if (m_cwChatWidget == null) {
            return;
        }
        // In a chat with oneself only the user data is set; any other partner also gets shake
        // data.
        if (Me.get().getUserId() == userId) {
            m_cwChatWidget.setUserData(userId, userName);
        } else {
            m_cwChatWidget.setShakeDataForPersonal(userId, userName);
            m_cwChatWidget.setUserData(userId, userName);
        }
    }

    /**
     * 发送文件(包括音频与其它文件)
     */
    private void sendFile(String path) {
        // A missing file is ignored. Audio with readable metadata goes to sendAudioFile; audio
        // without metadata and every other type go to sendFile(File).
        File file = new File(path);
        if (file.exists()) {
            String fileType = FileUtil.getFileType(file.getName());
            if (FileUtil.isAudioFile(fileType)) {
                Optional<AudioFileMetadata> optional = AudioFileMetadataRetriever.retrieve(file);
                if (optional.isPresent()) {
                    sendAudioFile(file, optional.get());
                } else {
                    sendFile(file);
                }
            } else {
                sendFile(file);
            }
        }
    }

    /**
     * 发送图片列表
     */
    private void sendImagePickedWithData(final ArrayList<String> selectedPicPath) {
        // Prepares each picked image in list order on the IO thread.
        IOController.get().executeCommandOnThread(() -> {
            for (String path : selectedPicPath) {
                ImageUtils.setSendImage(path, this);
            }
        });
    }

    /**
     * 设置 messageListView 第一条消息新位置
     */
    private void setMessageListViewPosition(List<ChatMessage> chatMsgList, int messageIndex, int firstViewformTop) {
        // 加载新列表后，新列表顶端自动滚动前一页的第一条消息位置
        try {
            // When the adapter holds exactly this page, it selects row size+2 below the header.
            // For example, 60 messages select row 62 with the header height as margin. Otherwise
            // it only moves when preMessageCount is positive, shifting by preMessageCount from the
            // earlier first visible row or using the measured anchor. Errors are logged and the
            // position is left as it is.
            View view = chatMessageListView.getChildAt(0);
            int top = (view != null
                    && messageListAdapter.getCount() != chatMsgList.size())
                    ? view.getTop() : 0;

            int findMessageIndex = chatMsgList.size() + 2;
            int topMargin = top + chatMessageListView.getHeaderViewHeight();
            if (messageListAdapter.getCount() == chatMsgList.size()) {
                setMessageListSelectionFromTop(findMessageIndex, topMargin);
            } else if (preMessageCount > 0) {
                if (listFirstVisiblePosition != 0) {
                    chatMessageListView.setSelectionFromTop(preMessageCount + listFirstVisiblePosition,
                            chatMessageListView.getHeaderViewHeight());
                } else {
                    if (messageIndex == 0) {
                        chatMessageListView.setSelectionFromTop(preMessageCount + 2, topMargin);
                    } else {
                        setMessageListSelectionFromTop(messageIndex + 2, firstViewformTop);
                    }
                }
            }
        } catch (Exception e) {
            Logger.info("chat message list setSelectionFromTop error");
        }
    }

    private void setSpecialStatus(List<ChatMessage> chatMsgList) {
        for (ChatMessage msg : chatMsgList) {
            // Text messages have their content replaced with their text content before being
            // shown.
            if (msg.getType() == MessageContent.Type.TEXT) {
                msg.setContent(msg.getTextContent());
            }
        }
    }

    protected void inflateChatWidgetAndSetShakeButtonState() {
        // User data is set immediately. Inflation runs 200 ms later and only once, guarded by
        // isInflated, followed by setChatWidgetThemeStyle, which restores the draft. onPause
        // cancels the delayed task.
        initPlusMenuValue();
        inflateChatWidgetRunning = () -> {
            if (m_cwChatWidget != null && !m_cwChatWidget.isInflated()) {
                m_cwChatWidget.inflateLayout();
                setChatWidgetThemeStyle();
            }
        };
        UiHandlers.postDelayed(inflateChatWidgetRunning, 200L);
    }

    /**
     * 是否需要阅后即焚
     */
    private boolean shouldBeSelfDestructed(ChatMessage msg) {
        // Every message type except vibration is subject to self-destruct.
        return MessageContent.Type.VIBRATION != msg.getType();
    }

    private void stopInflateChatWidget() {
        if (inflateChatWidgetRunning != null) {
            UiHandlers.removeCallback(inflateChatWidgetRunning);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this,intent);
        super.onNewIntent(intent);
        setIntent(intent);
        // 使用 Application 上下文启动新的 Activity，并关闭自身
        isPendingIntent = getIntent().getBooleanExtra("PENDING_INTENT_ENTER_ROOM", false);
        // For a pending-intent entry, the new intent is started through the shared context in a
        // posted block and this screen finishes.
        if (isPendingIntent) {
            UiHandlers.post(() -> ContextUtils.getSharedContext().startActivity(intent));
            finish();
        }
    }

    /**
     * 添加消息到列表并刷新界面
     */
    protected abstract void addMessageToAdapterAndRefreshUI(ChatMessage message);

    /**
     * 为文本 LbMessage 设置引用回复与@信息，然后清空缓存的相关数据
     */
    protected void populateMessage(LbMessage lbMessage, ChatMessage msg) {
        // Mention and quote data are attached only to text messages with a non-null msg. The lists
        // are cleared in every case, so sending any other type discards pending mentions and the
        // reply target.
        if (msg != null && lbMessage.getContent().getContentType() == MessageContent.Type.TEXT) {
            if (talkToPersonalNames.size() > 0 || contentReferUsers.size() > 0) {
                quoteMessageHelper.setReplyUuid(replyUuid);
                quoteMessageHelper.setTalkToPersonalNames(talkToPersonalNames);
                quoteMessageHelper.setContentReferUsers(contentReferUsers);
                quoteMessageHelper.setPrivateQuoteMessage(lbMessage, msg);
            }
        }
        talkToPersonalNames.clear();
        contentReferUsers.clear();
        quoteMessageHelper.getTalkToPersonalNames().clear();
        quoteMessageHelper.getContentReferUsers().clear();
        quoteMessageHelper.setReplyUuid("");
        replyUuid = "";
    }

    /**
     * 注册消息接收处理
     */
    protected void registerMessageReceive() {
        if (isRegistered) {
            return;
        }
        // Listens for the mention broadcast in the default category through the app's local
        // broadcast manager.
        IntentFilter filter = new IntentFilter("com.ralnebex.lovestarbankACTION_GROUP_CHAT_INPUT_ADD_TEXT");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        LiaoBroadcastManager.getInstance().registerReceiver(chatInputAddText, filter);
        isRegistered = true;
    }

    protected void registerMessageUpdateReceive() {
        if (isRegisterMessageUpdate) {
            return;
        }

        isRegisterMessageUpdate = true;
    }

    /**
     * 自己发出的消息特殊化处理
     */
    protected void sendMessageByMyself(ChatMessage msg){

        // Stamps DESTRUCT_TIME on the outgoing message only when self-destruct mode is on and the
        // type is not vibration.
        if (isMessageSelfDestructModeEnabled() && shouldBeSelfDestructed(msg)) {
            msg.setSelfDestructTime(DESTRUCT_TIME);
        }

        addMessageToAdapterAndRefreshUI(msg);

        // When the list is on its last page it scrolls to the new message; otherwise it only hides
        // the keyboard.
        if (chatMessageListView.isLastPage()) {
            getChatListView().setScrollToBottom();
        } else {
            AvqUtils.context.hideSoftKeyBoard(m_cwChatWidget.getEdtMessageContent());
        }
    }
}
