/*
 * Provides the shared base for chat-room screens. It builds the message list, the input bar with
 * its voice-record panel, and the top bar, and leaves room-specific loading, sending, revoking and
 * navigation to subclasses through abstract hooks. A long press on a row builds a popup menu from
 * the message's type, direction, status and self-destruct flag. The chosen item is then resolved
 * back to a row by list position and handled as copy, save, revoke, delete, reply, resend,
 * download, favourite or audio-route switching. Self-destruct deletion is timed by per-uuid
 * runnables, paired with a map of start times so that a rescheduled countdown resumes instead of
 * restarting. Receivers registered in onCreate refresh rows when media downloads finish, scroll to
 * the bottom, toggle the navigation bar and pause or reset countdowns on gesture unlock, and
 * onDestroy releases them.
 */
package com.ralnebex.lovestar.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Optional;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.commons.AndroidUtilities;
import com.lanvevo.android.upload.AbstractUpload;
import com.lanvevo.android.utils.TcLog;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.presenter.ChatBotPresenter;
import com.lanvevo.view.def.BotPresenterViewDef;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.CrAbstractSocketInboundInlineBotQueryPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundInlineBotQueryContentPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.bot.SocketOutboundInlineBotQueryPacketData;
import com.ralnebex.inno.lovestar.client.baseapi.common.model.InputType;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.core.url.UrlCodec;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.BotFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.StickerFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.GifMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.ImageMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.StickerMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.VideoMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.CustomSticker;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.BotUser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.audio.controller.AudioTrackManualSettingController;
import com.ralnebex.lovestar.chat.audio.AudioContinuePlayManager;
import com.ralnebex.lovestar.chat.bottombar.ChatEditCheck;
import com.ralnebex.lovestar.chat.bottombar.NewRecordPanel;
import com.ralnebex.lovestar.chat.cells.ChatListMessageItem;
import com.ralnebex.lovestar.chat.cells.UploadProgress;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.ReceiveAudioChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.SendSoundChatRow;
import com.ralnebex.lovestar.chat.datamodel.DraftData;
import com.ralnebex.lovestar.chat.emoji.ChatInputBottomWidget;
import com.ralnebex.lovestar.chat.image.SendFileMessage;
import com.ralnebex.lovestar.chat.popmenu.ChatRowPopupMenuFactory;
import com.ralnebex.lovestar.chat.popmenu.MessageMoreOperations;
import com.ralnebex.lovestar.chat.popmenu.MsgLongClickMenuType;
import com.ralnebex.lovestar.chat.searchmessage.AbstractChatRoomSearchMessageController;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.http.MemCacheManager;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.service.FileManager;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.utils.AudioController;
import com.ralnebex.lovestar.utils.AudioFileMetadataRetriever;
import com.ralnebex.lovestar.utils.ChaoXinGlideCache;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.CreateMessageUtil;
import com.ralnebex.lovestar.utils.EditTextUtil;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.QuoteMessageHelper;
import com.ralnebex.lovestar.utils.ScreenShotObserver;
import com.ralnebex.lovestar.utils.StaticUtils;
import com.ralnebex.lovestar.utils.StringUtil;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.VideoFileMetadataRetriever;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.bitmapfun.ImageCache;
import com.ralnebex.lovestar.widget.ChatListView;
import com.ralnebex.lovestar.widget.GifMovieView;
import com.ralnebex.lovestar.widget.RoundedImageView;
import com.ralnebex.lovestar.widget.TypingLoadingText;
import com.ralnebex.lovestar.widget.UploadGifView;
import com.ralnebex.lovestar.widget.UploadImageView;
import com.ralnebex.lovestar.widget.alertdialog.ReportDialog;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;
import com.ralnebex.lovestar.widget.edittext.EditTextWithByteCountCheck;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogClickListener;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogItem;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;
import com.ralnebex.lovestar.widget.textview.AutoLinkTextView;

import im.chaoxin.chat.audio.AudioManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

/**
 * Implements many callback interfaces so that the input widget (Observer), the adapter, the
 * screenshot observer, the delete runnables, the chat settings manager and both popup lists all
 * report back to the same activity instance.
 */
public abstract class ChatActivity extends ShanLiaoActivityWithBack implements Observer, ScreenShotObserver.OnScreenshotTakenListener,
        DeleteDestructMessageRunnable.OnRunningListener, IScroll, ChattingAdapter.OnDataSetChangedListener, ChatEditCheck.InputChangeListener, ChatSettingCallBack, PopListDialogClickListener {

    /**
     * Upper bound, in seconds, for the self-destruct delay. removeDestructTask clamps a message's
     * own time to it, so a message asking for 90 seconds is deleted after 60.
     */
    public static final int DESTRUCT_TIME_LIMIT = 60;

    public static final int SEND_TYPING_PERIOD = 5 * 1000;
    /**
     * Item ids for the two-option delete popup. onClickChatRowPopupMenuItem checks them before the
     * MsgLongClickMenuType lookup, so they take precedence over any menu type that maps to the
     * same number.
     */
    public static final int DELETE_LOCAL = 21;
    public static final int DELETE_BY_SUPERVISOR = 22;

    /**
     * Seconds to wait before checkRemoveDestructSystemMessage removes a matched enable/disable
     * notice pair.
     */
    public static int DESTRUCT_SYSTEM_MESSAGE_TIME = 10;
    /**
     * Static and mutable, so it is shared by every chat screen. removeDestructTask overwrites it
     * with the clamped time of the last message it schedules. Resends, removeMessageTask and the
     * unlock receiver then use that value.
     */
    public static int DESTRUCT_TIME = 20;
    /**
     * While true, long-press menus and double taps are ignored and a row tap toggles that row's
     * selection checkbox instead.
     */
    public boolean isCheckMode = false;
    protected View chatViewRoot;
    protected ChatListView chatMessageListView;
    protected ChattingAdapter messageListAdapter;
    protected ChatInputBottomWidget m_cwChatWidget;
    private RelativeLayout flMoreRoot;
    protected TextView m_tvChatTitle;
    protected CustomRoundImage ivPortrait;
    protected TypingLoadingText tvTyping;
    protected TextView tvChatStatus;
    protected ImageView ivDetail;
    protected ImageView ivDestruct;
    /**
     * Query payload that sendInlineBotQuery passes on with the bot id, the command uuid and the
     * offset.
     */
    protected SocketOutboundInlineBotQueryPacketData.Message message;
    protected ChatMessage vibrateMessage;
    protected View chatContentView;
    protected QuoteMessageHelper quoteMessageHelper;
    protected RelativeLayout right_layout;
    protected TextView tvCancelMoreMode;
    protected int[] mPortraitPos;
    /**
     * Bot query responses carrying any other uuid are dropped by BotPresenterView and
     * dealBotQueryContentResponseData.
     */
    protected String botCommandUuid;
    protected boolean isNeedSoftInputOpen;
    protected boolean isFromGroupMessageList;
    protected DraftData draftData;
    protected boolean isNoSpeak;
    public boolean isSearchMode;
    private View ivAudioMsgEarpiece;
    protected ChatBotPresenter chatBotPresenter;
    protected boolean isChatAddOpen;
    protected boolean isLoading;
    /**
     * Paging offset taken from the last accepted bot content response.
     */
    protected int nextOffset;
    protected AbstractChatRoomSearchMessageController searchController;
    protected BotUser searchBotUser;
    protected NewRecordPanel recordView;
    private RelativeLayout rootLayout;
    private boolean chatMessageListScrolling = false;
    private FloatDispalyMessageTime floatDispalyMessageTime;
    /**
     * Set when the top-left navigation button is used. onBackPressed then skips the multi-select
     * cancel and the emoji and bot-key intercepts. Nothing shown resets it.
     */
    private boolean isClickByLeftTop = false;
    public ShanLiaoAlertDialogOKCancelWithTitle dialog;
    private ScreenShotObserver screenShotObserver;

    private PopListDialogMenu msgLongClickMenu;

    /**
     * Lets onResume skip the adapter refresh on the very first resume, when the list has only just
     * been filled.
     */
    private boolean isFirstExecutionResume = true;
    /**
     * Cleared while the self-destruct snackbar is on screen, so a second tap cannot stack another
     * snackbar or toggle the mode twice.
     */
    private boolean isAllowClickDestructView = true;
    private ReceiveBroadCast receiveBroadCast;
    private UnlockGestureBroadcast unlockGestureReceiver;
    private MultimediaDownloadFinishBroadcastReceiver multimediaDownloadFinishBroadcastReceiver;
    private Snackbar destructSnackBar;
    /**
     * Set by the snackbar's undo action. The dismiss callback then skips turning self-destruct
     * mode on.
     */
    private boolean isClickSnackBarBackOut = false;
    /**
     * True only when the snackbar was offering to enable the mode. Its dismiss callback must then
     * perform the toggle.
     */
    private boolean isNeedAutoSend = false;
    private PopListDialogMenu deletePopup;
    private String backgroundPath = "";
    /**
     * Uuid of the row whose long-press menu is open. It is emptied when that menu is dismissed.
     */
    private String popupMenuMessageUuid = "";
    /**
     * List-view position of the long-pressed row. Both the row menu and the delete popup resolve
     * their message from it when an item is clicked.
     */
    private int msgLongClickPositionWithListView;
    /**
     * Pending self-destruct delete runnable per message uuid, kept so that rescheduling or pausing
     * can cancel the earlier post.
     */
    private Map<String, DeleteDestructMessageRunnable> deleteDestructMessageRunnableMap = new HashMap<>();
    /**
     * Epoch seconds at which each uuid's countdown first started. getSelfDestructDelayTime
     * subtracts the elapsed time from it, so a reposted runnable waits only for the remainder.
     */
    private Map<String, Long> startDestructTimeMap = new HashMap<>();
    private ShanLiaoAlertDialogOKCancelWithTitle moneyProgress;
    /**
     * Scratch list rebuilt on every adapter data change by checkRemoveDestructSystemMessage.
     */
    private List<ChatMessage> destructSystemMessages = new ArrayList<>();
    /**
     * Holds at most one entry, because addBotRequestKey clears the map before each put.
     */
    private Map<String, String> botRequestKeyMap = new HashMap<>();
    /**
     * Cursor bounds of the loaded page. The value -1 means not yet known. Deleting the first row
     * moves startCursor to the new first row.
     */
    protected long startCursor = -1, endCursor = -1;
    /**
     * Uuid of the oldest loaded row, used as a paging anchor. It is null once the list is cleared
     * or emptied.
     */
    protected String startPos = null, endPos = null;
    /**
     * Outstanding location requests in arrival order. Only the first entry's time is compared when
     * a new one arrives.
     */
    protected final LinkedList<ChatMessage> requestLocationList = new LinkedList<>();
    protected CancellableFuture m_cancellableFutureRequest_UserProfile = null;
    /**
     * Starts on local storage. setChatMessageLoadStatus flips it to network once, on the first
     * short page.
     */
    protected ChatMessageLoadStatus chatMessageLoadStatus = ChatMessageLoadStatus.LOAD_LOCAL_MESSAGE;
    /**
     * Filled by addDestructMessage, handed to the adapter by removeDestructMessage, and emptied by
     * removeDestructCallback.
     */
    protected List<ChatMessage> destructMessages = new ArrayList<>();
    /**
     * Posted by the unlock receiver and removed by removeDestructCallback. Keeping one field lets
     * the removal match the posted instance.
     */
    protected Runnable removeDestructTask = () -> removeDestructMessage();
    private ChatRoomMoreMenuController moreMenuController;
    private ScrollToBottomBroadcast scrollToBottomBroadcast;
    private ReportDialog reportDialog;
    private MessageMoreOperations messageMoreOperations;
    /**
     * 阅后即焚
     **/
    private boolean messageSelfDestructModeEnabled;
    /**
     * 聊天背景图片
     **/
    private FullScreenImageView chatBackground;
    private ChatMessage longClickChatMessage;
    /**
     * Creates the more-menu controller on the first tap and reuses it afterwards.
     */
    private View.OnClickListener moreListener = new View.OnClickListener() {

        public void onClick(View v) {
            if (moreMenuController == null) {
                moreMenuController = new ChatRoomMoreMenuController(ChatActivity.this, flMoreRoot);
            }
            moreMenuController.show();
        }
    };

    /**
     * Weak, so it never keeps a closed screen alive. It points at the most recently created chat
     * screen.
     */
    private static WeakReference<Activity> chatWindow;

    /**
     * Listens for finished media downloads on LiaoBroadcastManager. The receiver is unregistered
     * in onDestroy.
     */
    private void registerMultimediaDownloadBroadcast() {
        IntentFilter intentFilter = new IntentFilter("com.ralnebex.lovestarbankMULTIMEDIA_DOWNLOAD_TAG");
        multimediaDownloadFinishBroadcastReceiver = new MultimediaDownloadFinishBroadcastReceiver();
        LiaoBroadcastManager.getInstance().registerReceiver(multimediaDownloadFinishBroadcastReceiver, intentFilter);
    }

    /**
     * Finishes the current chat screen if it is still open, then forgets it.
     */
    public static void clearChatWindow() {
        finishChatWindow();
        chatWindow = null;
    }

    public static Activity getCurrentChatWindow() {
        return AvqUtils.Weak.get(chatWindow);
    }

    /**
     * Skips screens that are already finishing, so finish is not called twice.
     */
    private static void finishChatWindow() {
        Activity current = getCurrentChatWindow();
        if (current != null && !current.isFinishing()) {
            current.finish();
        }
    }

    /**
     * Finishing the previous screen before storing the new one means opening another chat closes
     * the older chat screen.
     */
    private static void setChatWindow(Activity activity) {
        finishChatWindow();
        chatWindow = new WeakReference<Activity>(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras and two receivers are set up before super.onCreate. Subclass hooks called
        // later can then rely on the extras.
        initIntentExtra();
        registerUnlockGestureBroadCast();
        registerMultimediaDownloadBroadcast();
        super.onCreate(savedInstanceState);
        setDefaultDataListenerMode(false);
        // Drops the window background. The chat background is drawn by a separate image view
        // placed behind the content.
        getWindow().setBackgroundDrawable(null);
        Glide.with(this).onStart();
        setChatWindow(this);
        // The content view must exist before initActionbar and initView look up their views.
        setContentView();
        initActionbar();
        initView();
        chatBotPresenter = new ChatBotPresenter(new BotPresenterView());
        registerPresenters(Collections.singletonList(chatBotPresenter));
        screenShotObserver = new ScreenShotObserver(this);
        isFromGroupMessageList = getIntent().getBooleanExtra("INTENT_KEY_FROM_GROUPMESSAGELIST", false);
        ChatSettingManager.getInstance().registerChatSettingCallBack(this);
        // Placed after initView, because getChatWindowParent returns rootLayout, which initView
        // assigns. Called earlier, it would pass null.
        floatDispalyMessageTime = new FloatDispalyMessageTime(this, getChatWindowParent());
        registerNavBarBroadCast();
        registerScrollToBotoomBroadCast();
        // Shows the earpiece icon exactly when the saved setting is not speakerphone mode.
        updateAudioMessageSoundTrackIcon(!AudioTrackManualSettingController.audioMessageIsSpeakerPhoneModeBySetting());
    }

    /**
     * Wires the input widget to this activity as its observer. It also adds the voice-record
     * panel, aligned to the bottom of the content area, and installs the quote helper.
     */
    protected void initView() {
        chatViewRoot = findViewById(R.id.chatTop);
        m_cwChatWidget = (ChatInputBottomWidget) findViewById(R.id.slcwChatWidget);
        m_cwChatWidget.registerObserver(this);
        // The cast requires the R.id.chatTop view in every subclass layout to be a LinearLayout.
        m_cwChatWidget.setLayout((LinearLayout) chatViewRoot);
        rootLayout = (RelativeLayout) findViewById(R.id.rlChatList);
        setChatWidgetRoomProperty();
        recordView = new NewRecordPanel(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.shanliaoContent);
        recordView.setLayoutParams(layoutParams);
        getRoot().addView(recordView);
        m_cwChatWidget.setNewRecordPanel(recordView);
        // A finished recording is turned into a sound message by the subclass and fed to the input
        // widget. Start and cancel send the typing-state requests for the SOUND input type.
        recordView.setOnRecordResultListener(new NewRecordPanel.OnRecordResultListener() {
            @Override
            public void result(String audioUuid, int durationInSeconds) {
                m_cwChatWidget.update(getSoundChatMessage(audioUuid, durationInSeconds));
            }

            @Override
            public void start() {
                sendStartInputRequest(InputType.SOUND);
            }

            @Override
            public void cancel() {
                sendStopInputRequest(InputType.SOUND);
            }
        });
        quoteMessageHelper = new QuoteMessageHelper(this);
        m_cwChatWidget.setQuoteMessageHelper(quoteMessageHelper);
    }

    /**
     * init chat list and adapter
     **/
    protected void initChatList() {
        // The null guard makes repeated calls harmless, so the listeners and the adapter are
        // installed only once.
        if (chatMessageListView == null) {
            chatMessageListView = (ChatListView) findViewById(R.id.lvChattingHistory);
            chatMessageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            chatMessageListView.setIsLoadMore(true);
            final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(), new ChatListViewOnGestureListener());
            // Returning false lets the list still scroll and receive clicks. The gesture detector
            // only observes the events.
            chatMessageListView.setOnTouchListener((v, event) -> {
                gestureDetector.onTouchEvent(event);
                return false;
            });
            // Returns false on every path, including after the menu has been shown.
            chatMessageListView.setOnItemLongClickListener((parent, view, position, id) -> {
                if (isCheckMode || chatMessageListView == null || chatMessageListView.getItemAtPosition(position) == null) {
                    return false;
                }
                ChatMessage chatMessage = ((ChatListMessageItem) chatMessageListView.getItemAtPosition(position)).getMessage();
                if (chatMessage == null) {
                    return false;
                }
                // 系统消息仅在发送失败时弹出菜单
                if (chatMessage.getType() == MessageContent.Type.SYSTEM && chatMessage.getStatus() != Message.Status.FAILED) {
                    return false;
                }
                // Self-destructing images and GIFs get no long-press menu at all.
                if ((chatMessage.getType() == MessageContent.Type.IMAGE || chatMessage.getType() == MessageContent.Type.GIF)
                        && chatMessage.isDestructMode()) {
                    return false;
                }
                // The menu appears only if the pressed view carries the popup-menu tag reading
                // true, or if it is the link text view of a text message.
                if (AvqUtils.string.getBoolean((String) view.getTag(ChatRowPopupMenuFactory.getPopupMenuViewTagId()))
                        || chatMessage.getType() == MessageContent.Type.TEXT && view instanceof AutoLinkTextView) {
                    showMsgRowPopupWindow(view, chatMessage, position);
                }
                return false;
            });
            // Active only in check mode. Rows without a selectorCheckbox are ignored. Otherwise
            // the message's selected flag and the checkbox are flipped together, then the
            // selection state is re-checked.
            chatMessageListView.setOnItemClickListener((parent, view, position, id) -> {
                if (chatMessageListView != null && chatMessageListView.getItemAtPosition(position) != null && isCheckMode) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.selectorCheckbox);
                    if (checkBox != null) {
                        ChatMessage chatMessage = ((ChatListMessageItem) chatMessageListView.getItemAtPosition(position)).getMessage();
                        if (chatMessage.isMessageSelected()) {
                            chatMessage.setMessageSelected(false);
                            checkBox.setChecked(false);
                        } else {
                            chatMessage.setMessageSelected(true);
                            checkBox.setChecked(true);
                        }
                        checkMessageSelected();
                    }
                }
            });
            // Depends on chatMessageListView having been assigned just above, since the adapter is
            // attached to it.
            initChattingAdapter();
        }
    }

    protected abstract void executeRequestData();

    /**
     * Resets startPos so that later paging treats the list as empty.
     */
    public void clearMessage() {
        if (messageListAdapter != null) {
            startPos = null;
            messageListAdapter.replaceAll(new ArrayList<>());
        }
    }

    /**
     * Builds the long-press menu for longClickChatMessage. Unknown types return without building,
     * and since the caller has already dismissed and nulled the previous menu, nothing is shown.
     * Self-destructing messages offer only audio routing, revoke and delete. All other messages go
     * through the full set of checks, and the order of addTextItem calls is the order on screen.
     */
    private void initMessageTextPopupMenu(View popupView) {
        ChatRowPopupMenuFactory menuFactory = new ChatRowPopupMenuFactory();
        final ChatMessage chatMsg = longClickChatMessage;
        MessageContent.Type type = chatMsg.getType();
        if (type == MessageContent.Type.UNKNOWN) {
            return;
        }
        if (chatMsg.isDestructMode()) {
            if (MessageContent.Type.SOUND == chatMsg.getType()) {
                this.addAudioTrackMenuWithSoundMessage(menuFactory, longClickChatMessage);
            }
            //有删除和撤销操作
            if (!isSearchMode && !isNoSpeak() && chatMsg.getDirection() == ChatDirectionType.MESSAGE_TO && (chatMsg.getStatus() == Message.Status.SERVER_RECEIVED || chatMsg.getStatus() == Message.Status.READ) &&
                    (CoreUtil.getServerTimestamp() - chatMsg.getTime() <= 120000L)) {
                menuFactory.addTextItem(MsgLongClickMenuType.REVOKE);
            }
            if (!isSearchMode) {
                menuFactory.addTextItem(MsgLongClickMenuType.DELETE);
            }
        } else {
            // 语音消息显示设置耳机按钮
            this.addAudioTrackMenuWithSoundMessage(menuFactory, longClickChatMessage);
            if (chatMsg.getStatus() == Message.Status.FAILED && !isNoSpeak() && !isSearchMode) {
                menuFactory.addTextItem(MsgLongClickMenuType.RESEND);
            }

            // Text rows get COPY whenever speaking is allowed, and REPLY only outside search mode.
            if (chatMsg.getType() == MessageContent.Type.TEXT && !isNoSpeak()) {
                if (!isSearchMode) {
                    menuFactory.addTextItem(MsgLongClickMenuType.REPLY);
                }
                menuFactory.addTextItem(MsgLongClickMenuType.COPY);
            }

            // An image row offers COPY only when the pressed view is its caption text, not the
            // picture.
            if (!isNoSpeak() && chatMsg.getType() == MessageContent.Type.IMAGE && chatMsg.getContentTextView() != null && popupView instanceof AutoLinkTextView) {
                menuFactory.addTextItem(MsgLongClickMenuType.COPY);
            }

            // Images and GIFs can be saved once a cached or downloaded copy exists locally.
            if ((chatMsg.getType() == MessageContent.Type.IMAGE || chatMsg.getType() == MessageContent.Type.GIF)) {
                if (isFileExist(chatMsg)) {
                    menuFactory.addTextItem(MsgLongClickMenuType.SAVE);
                }
            }

            if (chatMsg.getType() == MessageContent.Type.VIDEO && FileUtil.isDownLoadFile(chatMsg.getPictureUri())) {
                menuFactory.addTextItem(MsgLongClickMenuType.SAVE);
            }

            // Files and audio files can be saved only after their upload URL has been downloaded.
            if ((chatMsg.getType() == MessageContent.Type.FILE || chatMsg.getType() == MessageContent.Type.AUDIO_FILE) && FileUtil.isDownLoadFile(chatMsg.getFileUploadURL())) {
                menuFactory.addTextItem(MsgLongClickMenuType.SAVE);
            }

            if (isShowCollectionStickerMenu(chatMsg, popupView)) {
                menuFactory.addTextItem(MsgLongClickMenuType.FAVOURITE);

            }

            // A video that is not yet downloaded offers DOWNLOAD instead of SAVE.
            if (chatMsg.getType() == MessageContent.Type.VIDEO && !FileUtil.isDownLoadFile(chatMsg.getPictureUri())) {
                // 下载到本地
                menuFactory.addTextItem(MsgLongClickMenuType.DOWNLOAD);
            }

            // 显示撤销按钮
            // 		 1. 所有自己发出的消息
            //		 2. 2分钟之内的消息（服务器的2分钟）
            //		 3. 发送成功的消息包括： ackStatus为serverReceived 和 read
            if (!isSearchMode && !isNoSpeak() && chatMsg.getDirection() == ChatDirectionType.MESSAGE_TO
                    && (chatMsg.getStatus() == Message.Status.SERVER_RECEIVED || chatMsg.getStatus() == Message.Status.READ)
                    && MessageContent.Type.VIBRATION != chatMsg.getType()
                    && MessageContent.Type.GAME != chatMsg.getType()
                    && CoreUtil.getServerTimestamp() - chatMsg.getTime() <= 120000L) {
                menuFactory.addTextItem(MsgLongClickMenuType.REVOKE);
            }

            // In this branch DELETE is added even in search mode, unlike the self-destruct branch.
            menuFactory.addTextItem(MsgLongClickMenuType.DELETE);
            if (!isSearchMode && !isCheckMode && chatMsg.getType() != MessageContent.Type.VIBRATION && chatMsg.getType() != MessageContent.Type.FINGER_KISS) {
                menuFactory.addTextItem(MsgLongClickMenuType.MORE);
            }
            // Images that are still sending cannot be forwarded to moments.
            if (chatMsg.getType() == MessageContent.Type.IMAGE && chatMsg.getStatus() != Message.Status.SENDING) {
                menuFactory.addTextItem(MsgLongClickMenuType.FORWARD_TO_MOMENT);
            }
        }

        // This activity is the item listener, so clicks arrive in onPopListItemClick.
        msgLongClickMenu = menuFactory.getInstance(this);
        msgLongClickMenu.setItemListener(this);
    }

    /**
     * Offers the opposite of the current setting. In speakerphone mode the item switches to the
     * earpiece, and otherwise to the speaker.
     */
    private void addAudioTrackMenuWithSoundMessage(ChatRowPopupMenuFactory menuFactory, ChatMessage chatMessage) {
        if (menuFactory == null || chatMessage == null) {
            return;
        }
        //语音消息
        if (MessageContent.Type.SOUND == chatMessage.getType()) {
            // 根据当前manual setting显示不同设置
            if (AudioTrackManualSettingController.audioMessageIsSpeakerPhoneModeBySetting()) {
                menuFactory.addTextItem(MsgLongClickMenuType.PLAY_BY_EARPIECE);
            } else {
                menuFactory.addTextItem(MsgLongClickMenuType.PLAY_BY_SPEAKER);
            }
        }
    }

    /**
     * Returns false here. Subclasses override it to block resend and reply while a group mutes the
     * user.
     */
    protected boolean isMuteModeInGroup() {
        return false;
    }

    protected boolean isNoSpeak() {
        return isNoSpeak;
    }

    /**
     * Shared by the row menu and the delete popup. Both resolve their message through the position
     * stored when the row menu opened, so the delete popup relies on a preceding long press.
     */
    @Override
    public void onPopListItemClick(int itemId, PopListDialogItem item, int position) {
        dismissChatRowPopupMenu();
        onClickChatRowPopupMenuItem(msgLongClickPositionWithListView, itemId);
    }

    /**
     * Every check must pass. The null check comes first, so the later checks never see a null
     * message.
     */
    public boolean isShowCollectionStickerMenu(ChatMessage chatMessage, View popupView) {
        return chatMessage != null && isNotSaved(chatMessage) && isAllowCollectionMsgView(popupView) && isAllowCollectionMsgType(chatMessage.getType()) && isAllowCollectionMsgStatus(chatMessage.getStatus()) && mustDownloadMsgType(chatMessage, popupView);
    }

    /**
     * isLoadError starts as true, so only a view type that can report loading is trusted. For
     * example, a received image shown in an UploadImageView gives false, because received rows
     * also need a RoundedImageView set to auto-load.
     */
    private boolean mustDownloadMsgType(ChatMessage chatMessage, View popupView) {
        // 1.仅检查图片或GIF消息的视图，其他视图直接允许
        // 2.如果是视频消息，检查视频是否已下载
        // 3.如果是自己发出的消息，检查图片是否加载成功
        // 4.如果是对方发出的消息，需为自动加载且加载成功

        boolean isLoadError = true;

        if (popupView instanceof RoundedImageView) {
            RoundedImageView roundedImageView = (RoundedImageView) popupView;
            isLoadError = roundedImageView.isLoadError();
        } else if (popupView instanceof UploadImageView) {
            UploadImageView uploadImageView = (UploadImageView) popupView;
            isLoadError = uploadImageView.isLoadError();
        } else if (popupView instanceof UploadGifView) {
            UploadGifView uploadGifView = (UploadGifView) popupView;
            isLoadError = uploadGifView.isLoadError();
        } else {
            return true;
        }

        if (chatMessage.getType() == MessageContent.Type.VIDEO) {
            return FileUtil.isDownLoadFile(chatMessage.getPictureUri());
        }

        if (chatMessage.getDirection() == ChatDirectionType.MESSAGE_TO) {
            return !isLoadError;
        } else if (chatMessage.getDirection() == ChatDirectionType.MESSAGE_FROM) {
            return popupView instanceof RoundedImageView
                    && ((RoundedImageView) popupView).isAutoLoad()
                    && !isLoadError;
        }

        return false;
    }

    /**
     * Only messages the server acknowledged or the peer read can be favourited.
     */
    private boolean isAllowCollectionMsgStatus(Message.Status status) {
        return status == Message.Status.SERVER_RECEIVED || status == Message.Status.READ;

    }

    private boolean isAllowCollectionMsgView(View popupView) {
        return popupView != null && (
                popupView instanceof ImageView
                        || popupView instanceof UploadImageView
                        || popupView instanceof UploadGifView
                        || popupView instanceof GifMovieView);
    }

    private boolean isAllowCollectionMsgType(MessageContent.Type type) {
        return type == MessageContent.Type.VIDEO
                || type == MessageContent.Type.IMAGE
                || type == MessageContent.Type.GIF
                || type == MessageContent.Type.STICKER;
    }

    /**
     * The sticker key is the message's media path with its resource prefix removed. The message
     * counts as unsaved when the custom sticker store does not contain that key.
     */
    private boolean isNotSaved(ChatMessage chatMessage) {

        return !StickerFacade.INSTANCE.containsCustomSticker(getCustomStickerUUIdByMsg(chatMessage));
    }

    /**
     * The && binds before the ||, so the result is true when the Glide cache file exists, or else
     * when the picture URI has been downloaded.
     */
    public boolean isFileExist(ChatMessage chatMessage) {
        File file = ChaoXinGlideCache.getInstance().getCacheFile(chatMessage.getPictureUri());
        return file != null && file.exists() || FileUtil.isDownLoadFile(chatMessage.getPictureUri());
    }

    /**
     * Picks the media path by type. Stickers read their content directly, while video, image and
     * GIF fall back to the send URL when no content object is attached. Other types give an empty
     * path before the prefix is stripped.
     */
    private String getCustomStickerUUIdByMsg(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return "";
        }
        MessageContent content = chatMessage.getMessageContent();
        String path = "";
        switch (chatMessage.getType()) {
            case STICKER:
                path = ((StickerMessageContent) content).getUrlExPfx();
                break;
            case VIDEO:
                path = content != null ? ((VideoMessageContent) content).getUrlExPfx() : chatMessage.getSendUrl();
                break;
            case IMAGE:
                path = content != null ? ((ImageMessageContent) content).getUrl() : chatMessage.getSendUrl();
                break;
            case GIF:
                path = content != null ? ((GifMessageContent) content).getUrlExPfx() : chatMessage.getSendUrl();
                break;
        }
        return CoreUtil.deleteResourcePrefix(path);
    }

    protected abstract RoomType currentRoomType();

    /**
     * Resolves the message from the list position at click time, not from longClickChatMessage.
     * Positions beyond the current count, or rows without an item, end the action.
     */
    private void onClickChatRowPopupMenuItem(int dialogMenuLongClickPosition, int id) {
        if (chatMessageListView.getCount() <= dialogMenuLongClickPosition) {
            return;
        }
        if (chatMessageListView.getItemAtPosition(dialogMenuLongClickPosition) == null) {
            return;
        }
        ChatMessage longClickMessage = ((ChatListMessageItem) chatMessageListView.getItemAtPosition(dialogMenuLongClickPosition)).getMessage();
        if (longClickMessage == null) {
            return;
        }
        if (id == DELETE_LOCAL) {
            deleteMessage(dialogMenuLongClickPosition, longClickMessage);
            return;
        } else if (id == DELETE_BY_SUPERVISOR) {
            deleteMessageBySupervisor(dialogMenuLongClickPosition, longClickMessage);
            return;
        }
        MsgLongClickMenuType actionType = MsgLongClickMenuType.from(id);
        if (actionType == null) {
            return;
        }
        switch (actionType) {
            case COPY:
                onClickPopupMenuItemCopy(longClickMessage);
                break;
            case SAVE:
                onClickPopupMenuItemSave(longClickMessage);
                break;
            case REVOKE:
                onClickPopupMenuItemRevoke(longClickMessage);
                break;
            case MORE:
                // Marks the pressed message as selected before entering check mode, so it starts
                // out ticked.
                longClickMessage.setMessageSelected(true);
                onClickPopupMenuItemMore();
                break;
            case RESEND:
                if (!isMuteModeInGroup()) {
                    onClickPopupMenuItemResend(longClickMessage);
                }
                break;
            case DOWNLOAD:
                onClickPopupMenuItemDownload(dialogMenuLongClickPosition, longClickMessage);
                break;
            case DELETE:
                onClickPopupMenuItemDelete(dialogMenuLongClickPosition, longClickMessage);
                break;
            case REPLY:
                if (!isMuteModeInGroup()) {
                    onClickPopupMenuItemReply(longClickMessage);
                }
                break;
            case FAVOURITE:
                onClickPopupMenuItemAddToCustomSticker(longClickMessage);
                break;
            // Saving true stores speakerphone mode, which is why the earpiece icon is hidden.
            // onCreate applies the same mapping at startup.
            case PLAY_BY_SPEAKER:
                // 隐藏听筒图标
                this.updateAudioMessageSoundTrackIcon(false);
                AudioTrackManualSettingController.saveAudioMessageTrackMode(true);
                ToastUtil.show(R.string.toast_speaker_phone);
                break;
            case PLAY_BY_EARPIECE:
                // 显示听筒图标
                this.updateAudioMessageSoundTrackIcon(true);
                AudioTrackManualSettingController.saveAudioMessageTrackMode(false);
                ToastUtil.show(R.string.toast_headset);
                break;
            default:
                break;
        }
    }

    /**
     * After copying, the last saved group invite link is reset to an empty string.
     */
    public void onClickPopupMenuItemCopy(ChatMessage longClickMessage) {
        copyMessage(longClickMessage);
        UserDefaultUtils.saveLastInitiativeGroupInviteLink("");
    }

    /**
     * checkGroupOwner returns false here, so only subclasses that override it see the two-option
     * popup. Everyone else gets a confirmation dialog.
     */
    public void onClickPopupMenuItemDelete(int dialogMenuLongClickPosition, ChatMessage longClickMessage) {

        if (checkGroupOwner()) {
            showDeletePop();
        } else {
            if (dialog != null) {
                dialog = null;
            }
            dialog = new ShanLiaoAlertDialogOKCancelWithTitle(ChatActivity.this);
            dialog.setCancelable(true);
            dialog.setMessageRes(R.string.confirm_to_delete_message);
            dialog.setTitle(R.string.dialog_title_msg_operation_delete_msg);
            dialog.getPositiveButton().setText(R.string.delete);
            dialog.setOnClickPositiveButtonListener(v -> {
                deleteMessage(dialogMenuLongClickPosition, longClickMessage);
            });
            dialog.show();
            // Hides the input panel while the dialog is showing.
            if (m_cwChatWidget != null) {
                m_cwChatWidget.hideLayout();
            }

        }
    }

    /**
     * The popup is created once, but its items are rebuilt on every call, so the list never grows.
     */
    public void showDeletePop() {
        if (deletePopup == null) {
            deletePopup = new PopListDialogMenu(ChatActivity.this);
            deletePopup.setItemListener(this);
        }
        deletePopup.removeAllItem();
        deletePopup.addItem(PopListItemType.NORMAL, getString(R.string.activity_groupchat_serverdelete_cancel), DELETE_LOCAL);
        deletePopup.addItem(PopListItemType.NORMAL, getString(R.string.activity_groupchat_serverdelete_ok), DELETE_BY_SUPERVISOR);
        deletePopup.show();
    }

    /**
     * If the row or its view holder is gone, only a downloading toast is shown. Otherwise the send
     * URL is preferred over the picture URI when opening the video.
     */
    public void onClickPopupMenuItemDownload(int dialogMenuLongClickPosition, ChatMessage longClickMessage) {
        if (chatMessageListView == null
                || chatMessageListView.getItemAtPosition(dialogMenuLongClickPosition) == null
                || ((ChatListMessageItem) chatMessageListView.getItemAtPosition(dialogMenuLongClickPosition)).getHolder() == null) {
            ToastUtil.show(this, R.string.toast_downloading);
        } else {
            AdapterViewHolder holder = ((ChatListMessageItem) chatMessageListView.getItemAtPosition(dialogMenuLongClickPosition)).getHolder();
            String url = Strings.isNullOrEmpty(longClickMessage.getSendUrl()) ? longClickMessage.getPictureUri() : longClickMessage.getSendUrl();
            ViewUtils.openLocalVideo(getContext(), url, holder.fromPictureView, holder.fileLoading, longClickMessage);
        }
    }

    /**
     * Does nothing until the adapter exists, because messageMoreOperations is created in
     * initChattingAdapter.
     */
    private void onClickPopupMenuItemMore() {
        if (messageMoreOperations != null) {
            messageMoreOperations.onMore();
            isCheckMode = true;
            setCheckMode();
            if (m_cwChatWidget != null) {
                m_cwChatWidget.hideLayout();
            }
        }
    }

    protected void setCheckMode() {
        ViewUtils.setViewHide(right_layout);
        ViewUtils.setViewShow(tvCancelMoreMode);
    }

    /**
     * Needs messageMoreOperations to exist, so it may be called only after initChattingAdapter.
     */
    public void setCancelCheckMode() {
        messageMoreOperations.onCancelMore();
        isCheckMode = false;
        ViewUtils.setViewHide(tvCancelMoreMode);
        ViewUtils.setViewShow(right_layout);
    }

    public void onClickPopupMenuItemReply(ChatMessage longClickMessage) {
        quoteMessageContent(longClickMessage);
        if (m_cwChatWidget != null) {
            m_cwChatWidget.requestFocusWithEditText();
        }
    }

    /**
     * Runs on the IO queue, because getMessageContent may read from PrivateChatFacade. Local URIs
     * are rejected. UNKNOWN types are stored with the key alone. Other types not listed leave the
     * sticker null and report failure.
     */
    public void onClickPopupMenuItemAddToCustomSticker(final ChatMessage chatMessage) {
        if (chatMessage == null) {
            showAddCustomToastInUIThread(false);
            return;
        }
        IOController.get().queueExecutTask(() -> {
            MessageContent content = getMessageContent(chatMessage);
            String uuid = getCustomStickerUUIdByMsg(chatMessage);
            if (content == null || CommonFunc.isLocalURI(uuid)) {
                showAddCustomToastInUIThread(false);
                return;
            }
            CustomSticker currentCustomSticker = null;
            switch (chatMessage.getType()) {
                case STICKER:
                    // 表情
                    StickerMessageContent stickerMsg = (StickerMessageContent) content;
                    currentCustomSticker = new CustomSticker(uuid, stickerMsg, CoreUtil.getServerTimestamp());
                    break;
                case VIDEO:
                    // 视频
                    VideoMessageContent videoMsg = (VideoMessageContent) content;
                    currentCustomSticker = new CustomSticker(uuid, videoMsg, CoreUtil.getServerTimestamp());
                    break;
                case IMAGE:
                    // 图片
                    ImageMessageContent imageMsg = (ImageMessageContent) content;
                    currentCustomSticker = new CustomSticker(uuid, imageMsg, CoreUtil.getServerTimestamp());
                    break;
                case GIF:
                    // GIF
                    GifMessageContent gifMsg = (GifMessageContent) content;
                    currentCustomSticker = new CustomSticker(uuid, gifMsg, CoreUtil.getServerTimestamp());
                    break;
                case UNKNOWN:
                    currentCustomSticker = new CustomSticker(uuid, CoreUtil.getServerTimestamp());
                    break;
            }

            boolean isOK = false;
            if (currentCustomSticker != null) {
                StickerFacade.INSTANCE.addCustomSticker(currentCustomSticker);
                isOK = true;
            }
            showAddCustomToastInUIThread(isOK);
        });
    }

    /**
     * Falls back to the stored message only in private chats. Other room types return null when
     * the row has no content.
     */
    private MessageContent getMessageContent(ChatMessage chatMessage) {
        MessageContent content = chatMessage.getMessageContent();
        if (content == null) {
            switch (currentRoomType()) {
                case PRIVATE_CHAT:
                    LbMessage lbMessage = PrivateChatFacade.INSTANCE.getMessage(chatMessage.getUuid());
                    content = lbMessage != null ? lbMessage.getContent() : null;
                    break;
                default:
                    break;
            }
        }
        return content;
    }

    /**
     * The flag means success. It picks the toast text, and on success a broadcast tells sticker
     * panels to reload.
     */
    private void showAddCustomToastInUIThread(final boolean show) {
        UiHandlers.post(() -> {
            if (ChatActivity.this.getContext() != null) {
                ToastUtil.show(getContext(), getString(show ? R.string.add_custom_sticker_success : R.string.add_custom_sticker_failed));
                if (show) {
                    //发送一个通知用来刷新当前的自定义表情
                    Intent intent = new Intent();
                    intent.setAction("com.ralnebex.lovestarbankACTION_UPDATE_CUSTOM_EMOTION");
                    intent.putExtra("UPDATE_CUSTOM_EMOTION", true);
                    LiaoBroadcastManager.getInstance().sendBroadcast(intent);
                }
            }
        });
    }

    private void onClickPopupMenuItemResend(ChatMessage longClickMessage) {
        resendMessage(longClickMessage);
    }

    protected abstract void onClickPopupMenuItemRevoke(ChatMessage msg);

    /**
     * IMAGE and any type not listed fall through to onSavePhoto.
     */
    public void onClickPopupMenuItemSave(ChatMessage longClickMessage) {
        boolean isVideo = longClickMessage.getType() == MessageContent.Type.VIDEO;
        if (isVideo) {
            onSaveVideo(longClickMessage.getPictureUri());
        } else if (longClickMessage.getType() == MessageContent.Type.GIF) {
            onSaveGif(longClickMessage.getPictureUri());
        } else if (longClickMessage.getType() == MessageContent.Type.FILE) {
            String fileName = longClickMessage.getFileName();
            FileUtil.saveFileToLocal(longClickMessage.getFileUploadURL(), longClickMessage.getFileType(), fileName);
        } else if (longClickMessage.getType() == MessageContent.Type.AUDIO_FILE) {
            // Uses the audio title when present, otherwise the file name.
            String audioTitle = longClickMessage.getTitle().or(longClickMessage.getFileName());
            FileUtil.saveAudioFileToLocal(longClickMessage.getFileUploadURL(), longClickMessage.getFileType(), audioTitle);
        } else {
            onSavePhoto(longClickMessage.getPictureUri());
        }
    }

    /**
     * Local paths that exist are copied directly. Missing local paths are converted to URIs, and
     * URIs and network URLs are fetched through Glide's download-only cache. A name without a dot
     * gets .gif appended. In the Glide branch any name lacking .gif gets it appended too, so abc.0
     * becomes abc.0.gif.
     */
    private void onSaveGif(String srcFilePath) {
        if (CommonFunc.isURI(srcFilePath) || CommonFunc.isNetworkUrl(srcFilePath)) {
            // Do nothing
        } else {
            File file = new File(srcFilePath);
            String fileName = file.getName().contains(".") ? file.getName() : file.getName() + ".gif";
            // 本地文件存在时直接复制
            if (file.exists()) {
                String dir = FileUtil.getMediaSavePath();
                String filePath = dir + File.separatorChar + fileName;
                AvqUtils.file.copyFile(srcFilePath, filePath);
                String fmtStr = getString(R.string.toast_image_save_dir_format);
                ToastUtil.show(ChatActivity.this, String.format(fmtStr, dir));
                MediaScannerConnection.scanFile(ChatActivity.this, new String[]{filePath}, null, null);
                return;
            }
            srcFilePath = CommonFunc.convertFilePathToURI(srcFilePath);
        }
        String sdCardState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdCardState)) {
            Glide.with(ChatActivity.this).load(srcFilePath).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource,
                                            GlideAnimation<? super File> glideAnimation) {
                    if (resource.exists()) {
                        String dir = FileUtil.getMediaSavePath();
                        String fileName = resource.getName().contains(".gif") ? resource.getName() : resource.getName() + ".gif";
                        String filePath = dir + File.separatorChar + fileName;
                        AvqUtils.file.copyFile(resource.getPath(), filePath);
                        String fmtStr = getString(R.string.toast_image_save_dir_format);
                        ToastUtil.show(ChatActivity.this, String.format(fmtStr, dir));
                        MediaScannerConnection.scanFile(ChatActivity.this, new String[]{filePath}, null, null);
                    }
                }
            });
        } else {
            ToastUtil.show(ChatActivity.this, R.string.toast_sdcard_error);
        }
    }

    /**
     * Same flow as onSaveGif, with .jpg as the suffix. It also shows a downloading toast before
     * the Glide fetch starts.
     */
    private void onSavePhoto(String srcFilePath) {
        if (CommonFunc.isURI(srcFilePath) || CommonFunc.isNetworkUrl(srcFilePath)) {
            // Do nothing
        } else {
            File file = new File(srcFilePath);
            String fileName = file.getName().contains(".") ? file.getName() : file.getName() + ".jpg";
            // 本地文件存在时直接复制
            if (file.exists()) {
                String dir = FileUtil.getMediaSavePath();
                String filePath = dir + File.separatorChar + fileName;
                AvqUtils.file.copyFile(srcFilePath, filePath);
                String fmtStr = getString(R.string.toast_image_save_dir_format);
                ToastUtil.show(ChatActivity.this, String.format(fmtStr, dir));
                MediaScannerConnection.scanFile(this, new String[]{filePath}, null, null);
                return;
            }
            srcFilePath = CommonFunc.convertFilePathToURI(srcFilePath);
        }
        String sdCardState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdCardState)) {
            ToastUtil.show(this, R.string.toast_downloading);
            Glide.with(this).load(srcFilePath).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource,
                                            GlideAnimation<? super File> glideAnimation) {
                    if (resource.exists()) {
                        String dir = FileUtil.getMediaSavePath();
                        String fileName = resource.getName().contains(".jpg") ? resource.getName() : resource.getName() + ".jpg";
                        String filePath = dir + File.separatorChar + fileName;
                        AvqUtils.file.copyFile(resource.getPath(), filePath);
                        String fmtStr = getString(R.string.toast_image_save_dir_format);
                        ToastUtil.show(ChatActivity.this, String.format(fmtStr, dir));
                        MediaScannerConnection.scanFile(ChatActivity.this, new String[]{filePath}, null, null);
                    }
                }
            });
        } else {
            ToastUtil.show(this, R.string.toast_sdcard_error);
        }
    }

    /**
     * Looks only in the DownloadManager cache. When the file is not there it shows a downloading
     * toast and starts no download itself.
     */
    private void onSaveVideo(String videoUri) {
        String srcFilePath = DownloadManager.get().getCachePath(videoUri);
        File file = new File(srcFilePath);
        String fileName = file.getName().contains(".") ? file.getName() : file.getName() + ".mp4";
        if (file.exists()) {
            String dir = FileUtil.getMediaSavePath();
            String filePath = dir + File.separatorChar + fileName;
            AvqUtils.file.copyFile(srcFilePath, filePath);
            String fmtStr = getString(R.string.toast_video_save_dir_format);
            ToastUtil.show(ChatActivity.this, String.format(fmtStr, dir));
            MediaScannerConnection.scanFile(ChatActivity.this, new String[]{filePath}, null, null);
        } else {
            ToastUtil.show(ChatActivity.this, R.string.toast_downloading);
        }
    }

    /**
     * Prefers the stored text content. If that is empty, it uses whatever the row's text view
     * shows.
     */
    private void copyMessage(ChatMessage chatMessage) {
        if (!Strings.isNullOrEmpty(chatMessage.getContent())) {
            putText(chatMessage.getContent());
        } else {
            TextView message = chatMessage.getContentTextView();
            if (message != null) {
                putText(message.getText().toString());
            }
        }
    }

    /**
     * Before Honeycomb only the text-only ClipboardManager exists. Later versions store a
     * plain-text ClipData.
     */
    private void putText(String text) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("message content", text);
            if (clipboard != null) clipboard.setPrimaryClip(clip);
        }
    }

    private void quoteMessageContent(ChatMessage chatMessage) {
        EditTextWithByteCountCheck editText = getEditText();
        if (editText == null) {
            return;
        }
        String resultContent;
        Editable editable = editText.getText();
        if (editable != null) {
            resultContent = editText.getText().toString();
        } else {
            resultContent = "";
        }

        if (resultContent.contains("//@")) {
            resultContent = "";
        }
        // 组装引用的内容
        String quoted = assembleQuotedMessage(chatMessage);
        // 拼装引用内容
        String str = !Strings.isNullOrEmpty(resultContent) ? resultContent + quoted : quoted;
        editText.setText(str, TextView.BufferType.EDITABLE);
        // 聚焦到输入框
        focusInput();
        // 设置光标在引用内容之前
        editText.setSelection(resultContent.length());


        String nickname = UrlCodec.encode(chatMessage.getNickname());
        String userId = String.valueOf(chatMessage.isSendOutMessage() ? Me.get().getUserId() : chatMessage.getUserId());
        String uuid = chatMessage.getUuid();

        Intent intent = new Intent();
        intent.putExtra("GROUP_CHAT_REPLY_UUID", uuid);
        intent.putExtra("GROUP_CHAT_INPUT_ADD_TEXT_KEY", nickname);
        intent.putExtra("GROUP_CHAT_INPUT_ADD_USERIDS_KEY", String.valueOf(userId));
        intent.putExtra("GROUP_CHAT_IS_ADD_AT_TO_INPUT_KEY", false);
        intent.setAction("com.ralnebex.lovestarbankACTION_GROUP_CHAT_INPUT_ADD_TEXT");
        LiaoBroadcastManager.getInstance().sendBroadcast(intent);
    }

    /**
     * 创建引用的消息
     *
     * @param longClickMessage
     *         被引用的消息
     * @return 拼装的引用消息内容
     */
    private String assembleQuotedMessage(ChatMessage longClickMessage) {
        // The leading space separates the quote from any text already typed.
        return String.format(" //@%s %s",
                (longClickMessage.isSendOutMessage() ? Me.get().getNickname() : longClickMessage.getNickname()),
                longClickMessage.getTextContent());
    }

    private void focusInput() {
        EditTextUtil.focusInput(getEditText());
    }

    /**
     * init intent extra
     **/
    protected abstract void initIntentExtra();

    /**
     * set content view
     **/
    protected abstract void setContentView();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * init chat widget room property
     **/
    protected abstract void setChatWidgetRoomProperty();

    /**
     * Returns null until initView has run.
     */
    protected ViewGroup getChatWindowParent() {
        return rootLayout;
    }

    /**
     * init chat widget theme style
     **/
    protected void setChatWidgetThemeStyle() {
        if (m_cwChatWidget == null) {
            return;
        }
        focusInput();

        m_cwChatWidget.getDivider().setBackgroundDrawable(SkinManager.get().getCurrent().getChatWidgetDividerBackground());

        m_cwChatWidget.getPluginButton().setFocusable(false);
        m_cwChatWidget.getPluginButton().setClickable(false);
        m_cwChatWidget.getPluginButton().setBackgroundDrawable(SkinManager.get().getCurrent().getChatWidgetPluginButtonBackground());

        if (m_cwChatWidget.hasInflatePluginLayout()) {
            m_cwChatWidget.getPluginLayout().setBackgroundDrawable(SkinManager.get().getCurrent().getChatWidgetPluginLayoutBackground());
        }

        restoreInputMessage();
    }

    protected final void showAnotherVibrationIsSendingToast() {
        ToastUtil.show(this, getString(R.string.another_vibration_is_sending));
    }

    protected void hidRecordView() {
        if (recordView != null) {
            recordView.setVisibility(View.GONE);
        }
    }

    protected void showRecordView() {
        if (recordView != null) {
            recordView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A room-specific background wins when it is non-empty. Otherwise the global chat background
     * is used. The subclass must return a non-null string.
     */
    private String getBackground() {
        String individualChatRoomBackground = getIndividualChatRoomBackground();
        return individualChatRoomBackground.isEmpty() ? MiscFacade.INSTANCE.getChatRoomBackground()
                : individualChatRoomBackground;
    }

    private void updateBackgroundView(String bgPath) {
        backgroundPath = bgPath;
        if (chatViewRoot != null) {
            chatViewRoot.setBackgroundColor(0);
        }
    }

    /**
     * Passes -1 so that an empty URL falls back to the default drawable.
     */
    private void setBackgroundWithUrl(String url) {
        setBackgroundValue(url, -1);
    }

    private void setBackgroundWithRes(int res) {
        setBackgroundValue("", res);
    }

    /**
     * Creates the background view lazily and inserts it at index 0 of the root's parent, so it is
     * drawn behind the chat. The rect's bottom is the bottom button height. A non-empty URL wins
     * over the resource, and a resource of 0 or less means the default.
     */
    private void setBackgroundValue(String bg, int res) {
        if (chatBackground == null) {
            chatBackground = new FullScreenImageView(this);
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (chatViewRoot != null) {
                ((ViewGroup) chatViewRoot.getParent()).addView(chatBackground, 0, layoutParams);
            }
        }
        int mRightHeight = (int) getResources().getDimension(R.dimen.activity_personalchat_button_height);
        Rect rect = new Rect(0, 0, 0, mRightHeight);
        if (!Strings.isNullOrEmpty(bg)) {
            chatBackground.loadImageWithUrl(bg, rect);
        } else {
            chatBackground.loadImageWithUrl(res > 0 ? res : R.drawable.default_chat_bg, rect);
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_chat_bg_show_alpha);
        chatBackground.setAnimation(animation);
    }

    protected void updateChatRoomSideMessageWhenSendMsg(LbMessage lbMessage, Message.Status status,
                                                        ChattingAdapter messageListAdapter) {
        this.updateChatRoomSideMessage(lbMessage, status, false, messageListAdapter);
    }

    protected void updateChatRoomSideMessageWhenReceivedMsg(LbMessage lbMessage,
                                                            ChattingAdapter messageListAdapter) {
        this.updateChatRoomSideMessage(lbMessage, null, true, messageListAdapter);
    }

    /**
     * Acts only on image, video and GIF messages. It preloads the adapter's click data when a send
     * reaches SERVER_RECEIVED, or on every received message.
     */
    private void updateChatRoomSideMessage(LbMessage lbMessage,
                                           Message.Status status, boolean doUpdateWhenReceived,
                                           ChattingAdapter messageListAdapter) {
        if (lbMessage == null) {
            return;
        }

        if (messageListAdapter == null) {
            return;
        }

        boolean isImageOrVideoMsg = (lbMessage.getContent().getContentType() == MessageContent.Type.IMAGE
                || lbMessage.getContent().getContentType() == MessageContent.Type.VIDEO
                || lbMessage.getContent().getContentType() == MessageContent.Type.GIF);

        if (!isImageOrVideoMsg) {
            return;
        }

        // 发送成功或收到对方消息，更新数据
        boolean isSentSuccessfully = status != null && status == Message.Status.SERVER_RECEIVED;
        if (isSentSuccessfully || doUpdateWhenReceived) {
            messageListAdapter.preLoadClickData();
        }
    }

    /**
     * Poking is allowed only while the list shows its last page.
     */
    protected boolean enablePoke() {
        return chatMessageListView != null && chatMessageListView.isLastPage();
    }

    protected void clearEditText() {
        if (getEditText() != null) {
            getEditText().setText("");
        }
    }

    /**
     * Dismisses any open menu first, so the old one is not left on screen behind the new one.
     */
    private void getMessageRowPopupMenu(View popupView) {
        dismissChatRowPopupMenu();
        initMessageTextPopupMenu(popupView);
    }

    /**
     * The position and message must be stored before building, because initMessageTextPopupMenu
     * and the later click handler read them from fields.
     */
    public void showMsgRowPopupWindow(View popupView, ChatMessage longClickMessage, int dialogMenuLongClickPosition) {
        if (popupView == null || longClickMessage == null) {
            return;
        }
        msgLongClickPositionWithListView = dialogMenuLongClickPosition;
        longClickChatMessage = longClickMessage;
        getMessageRowPopupMenu(popupView);
        if (msgLongClickMenu != null) {
            msgLongClickMenu.show();
            popupMenuMessageUuid = longClickMessage.getUuid();
        }

    }

    /**
     * Scans list-view positions and matches only audio rows by uuid. It returns -1 when there is
     * no adapter, no uuid or no match.
     */
    public int getPositionBySoundMessage(String uuid) {
        if (messageListAdapter == null || uuid == null) {
            return -1;
        }
        for (int i = 0; i < chatMessageListView.getCount(); i++) {
            Object item = chatMessageListView.getItemAtPosition(i);
            if (item instanceof ReceiveAudioChatRow) {
                ChatMessage chatMessage = ((ReceiveAudioChatRow) item).getMessage();
                if (chatMessage != null && chatMessage.getUuid().equals(uuid)) {
                    return i;
                }
            } else if (item instanceof SendSoundChatRow) {
                ChatMessage chatMessage = ((SendSoundChatRow) item).getMessage();
                if (chatMessage != null && chatMessage.getUuid().equals(uuid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void checkMessageSelected() {
        messageMoreOperations.checkEmptySelected();
    }

    /**
     * The uuid is cleared only when a menu actually existed, and the menu is nulled so the next
     * long press builds a fresh one.
     */
    protected void dismissChatRowPopupMenu() {
        if (msgLongClickMenu != null) {
            popupMenuMessageUuid = "";
            msgLongClickMenu.dismiss();
            msgLongClickMenu = null;
        }
    }

    /**
     * Runs on every adapter data change, so finished self-destruct notice pairs are checked after
     * each update.
     */
    @Override
    public void onDataChange() {
        if (messageListAdapter == null) {
            return;
        }
        checkRemoveDestructSystemMessage();
    }

    /**
     * Releases what onCreate and later setup attached. The list, adapter, background, popups,
     * timers, input widget, settings callback, sensor listener and receivers are all dropped or
     * unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiaoBroadcastManager.getInstance().unregisterReceiver(multimediaDownloadFinishBroadcastReceiver);
        if (messageListAdapter != null && chatMessageListView != null) {
            messageListAdapter.onDestroy();
            messageListAdapter = null;
            chatMessageListView = null;
        }
        if (chatViewRoot != null) {
            chatViewRoot.setBackgroundDrawable(null);
            chatViewRoot = null;
        }
        MemCacheManager.get().removeGifFromBuffer();

        dismissChatRowPopupMenu();
        if (chatBackground != null) {
            chatBackground = null;
        }

        // floatDispalyMessageTime is assigned unconditionally in onCreate.
        floatDispalyMessageTime.onDestroy();
        removeDestructCallback();
        cancelDelayDeleteMessageRunnable();
        if (m_cwChatWidget != null) {
            if (m_cwChatWidget.hasInflatePluginLayout()) {
                m_cwChatWidget.getPluginLayout().setBackgroundDrawable(null);
            }
            m_cwChatWidget.onDestroy();
            m_cwChatWidget = null;
        }
        ChatSettingManager.getInstance().unregisterChatSettingCallBack(this);
        IOController.get().unregisterSensorListener();
        unRegisterNavBarBroadCast();
        unRegisterCleanAtRecordBroadcast();

        unRegisterScrollToBootomBroadCast();
        if (reportDialog != null) {
            reportDialog.dismiss();
        }
        if (moneyProgress != null) {
            moneyProgress.dismiss();
        }
    }

    private void unRegisterCleanAtRecordBroadcast() {
    }

    /**
     * Cancels the self-destruct timers and clears their start times while hidden. It also saves
     * the draft and unregisters the screenshot observer added in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AudioContinuePlayManager.get().clearNextPlayUrl();

        cancelDelayDeleteMessageRunnable();
        saveInputMessage();
        currentSkinTag = "";
        getContentResolver().unregisterContentObserver(screenShotObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Opens the keyboard once, on the first focus change after a subclass sets the flag.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isNeedSoftInputOpen) {
            if (m_cwChatWidget != null) {
                m_cwChatWidget.showKeyboard();
            }
            isNeedSoftInputOpen = false;
        }
    }

    //停止消息预加载时的加载对话框。
    protected void stopListViewLoadMoreForLoadMessageFinish() {
        if (chatMessageListView == null) {
            return;
        }
        chatMessageListView.setIsLoadMore(false);
        UiHandlers.post(() -> {
            stopListViewLoadMore();
        });
    }

    /**
     * Empty here. resendMessageAndAttachment calls it so that subclasses can persist the new
     * upload state.
     */
    protected void storeMessage(ChatMessage chatMessage) {
    }

    protected void stopListViewLoadMore() {
        if (chatMessageListView != null) {
            chatMessageListView.stopRefresh();
            chatMessageListView.stopLoadMore();
        }
    }

    protected boolean isShowFloatDispalyMessageTime() {
        return true;
    }

    /**
     * Re-registers the screenshot observer and reschedules the self-destruct timers. It then drops
     * rows whose uuids were queued in StaticUtils.deleteUuids while away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, screenShotObserver);

        setDelayDeleteAddedChatMessageListMessage();

        try {
            if (messageListAdapter != null) {
                if (!StaticUtils.deleteUuids.isEmpty()) {
                    for (String uuid : StaticUtils.deleteUuids) {
                        int index = messageListAdapter.getIndex(uuid);
                        // Uuids whose rows are not in this list are skipped, but the whole set is
                        // still cleared afterwards.
                        if (index < 0) {// 消息不在当前列表中
                            continue;
                        }
                        messageListAdapter.removeRowAt(index);
                    }
                    StaticUtils.deleteUuids.clear();
                }

                if (!isFirstExecutionResume) {
                    messageListAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            TcLog.e("REMOVE", "no such index");
        }
        isFirstExecutionResume = false;
    }

    @Override
    public void exitGroup() {
        finish();
    }

    @Override
    public void deleteChatInfo() {
        clearMessage();
    }

    /**
     * Skipped while scrolling or after the adapter is released. When scrolling stops, setScrolling
     * reschedules the delete.
     */
    @Override
    public void onDeleteDestructMessage(ChatMessage chatMessage) {
        if (chatMessageListScrolling || messageListAdapter == null) {
            return;
        }

        deleteDestructMessageRunnableMap.remove(chatMessage.getUuid());
        deleteMessage(chatMessage);
    }

    /**
     * 复写父类消耗掉back事件
     **/

    @Override
    public void onBackPressed() {
        if (messageMoreOperations != null && messageMoreOperations.getMessageOperations() == MessageOperations.MORE_MESSAGES && !isClickByLeftTop) {
            setCancelCheckMode();
        } else if (isSearchMode) {
            if (searchController != null) {
                searchController.cancelSearchMode();
            }
        } else {
            closeRecordView();

            if (m_cwChatWidget != null && m_cwChatWidget.getPlusMenuController() != null
                    && m_cwChatWidget.getPlusMenuController().isShowing()) {
                m_cwChatWidget.getPlusMenuController().dismiss();
                return;
            }

            //不是通过actionbar返回，并且当前是在表情模式
            boolean isAboutClick = !isClickByLeftTop && m_cwChatWidget != null && m_cwChatWidget.isInterceptBackPressWithEmojiWidget();
            if (isAboutClick) {
                return;
            }

            boolean isBotClick = !isClickByLeftTop && m_cwChatWidget != null && m_cwChatWidget.isInterceptBackPressWithBotKeyView();
            if (isBotClick) {
                return;
            }
            this.setResult(Activity.RESULT_OK);
            super.onBackPressed();

        }
    }

    protected abstract void closeRecordView();

    protected abstract void clickDestructPopItem();

    /**
     * The GIF sub-view of the input bar is torn down as soon as the screen finishes, before
     * onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        if (m_cwChatWidget != null && m_cwChatWidget.getChatBottomBarGifSubView() != null) {
            m_cwChatWidget.getChatBottomBarGifSubView().onDestroy();
        }

    }

    @Override
    protected void onClickLeftButton(View v) {
        isClickByLeftTop = true;
        super.onClickLeftButton(v);
    }

    /**
     * A screenshot is reported to the peer only while self-destruct mode is on.
     */
    @Override
    public void onScreenshotTaken(Uri uri) {
        if (isMessageSelfDestructModeEnabled()) {
            sendScreenshotTakenMessage();
        }
    }

    public abstract void sendScreenshotTakenMessage();

    public boolean isMessageSelfDestructModeEnabled() {
        return messageSelfDestructModeEnabled;
    }

    public void setMessageSelfDestructModeEnabled(boolean messageSelfDestructModeEnabled) {
        this.messageSelfDestructModeEnabled = messageSelfDestructModeEnabled;
    }

    /**
     * First keeps every non-system message plus the self-destruct enable/disable notices, and
     * drops other system messages. Then a DISABLED notice directly preceded by ENABLED in that
     * list is removed together with it after DESTRUCT_SYSTEM_MESSAGE_TIME seconds. For example,
     * text, ENABLED, DISABLED loses both notices after 10 seconds. ENABLED, text, DISABLED keeps
     * them.
     */
    private void checkRemoveDestructSystemMessage() {
        destructSystemMessages.clear();
        for (int i = 0; i < messageListAdapter.getCount(); i++) {
            ChatListMessageItem messageItem = messageListAdapter.getItem(i);
            ChatMessage message = messageItem.getMessage();
            if (MessageContent.Type.SYSTEM == message.getType() && (SystemMessageContent.Type.SELF_DESTRUCT_MODE_ENABLED == message.getSystemMessageType() || SystemMessageContent.Type.SELF_DESTRUCT_MODE_DISABLED == message.getSystemMessageType())) {
                destructSystemMessages.add(message);
            } else if (message.getType() != MessageContent.Type.SYSTEM) {
                destructSystemMessages.add(message);
            }
        }

        for (int j = 0; j < destructSystemMessages.size(); j++) {
            final ChatMessage message = destructSystemMessages.get(j);
            if (message == null) {
                continue;
            }

            if (MessageContent.Type.SYSTEM == message.getType()) {
                SystemMessageContent content = (SystemMessageContent) message.getMessageContent();
                SystemMessageContent.Type type = content.getSystemMessageType();

                switch (type) {
                    case SELF_DESTRUCT_MODE_DISABLED:
                        if (j > 0) {
                            final ChatMessage prevMessage = destructSystemMessages.get(j - 1);
                            if (prevMessage != null && prevMessage.getType() == MessageContent.Type.SYSTEM) {
                                SystemMessageContent prevContent = (SystemMessageContent) prevMessage.getMessageContent();
                                if (prevContent.getSystemMessageType() == SystemMessageContent.Type.SELF_DESTRUCT_MODE_ENABLED) {
                                    UIThread.delayExecute(() -> {
                                        if (messageListAdapter != null) {
                                            messageListAdapter.remove(message);
                                            messageListAdapter.remove(prevMessage);
                                        }
                                    }, DESTRUCT_SYSTEM_MESSAGE_TIME * 1000);
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    private void initActionbar() {
        initTopBarRightMenu();
        initTopBarCenterMenu();
        getNavigationBar().getNavigation_root().setBackgroundColor(Color.WHITE);
    }

    /**
     * Inflates the right-hand menu. The self-destruct icon works asymmetrically. Turning the mode
     * off happens at once. Turning it on waits until the snackbar is dismissed, so the undo action
     * can cancel it.
     */
    protected void initTopBarRightMenu() {
        RelativeLayout rightMenuBar = getNavigationBar().getRightMenuBar();
        getLayoutInflater().inflate(R.layout.chat_room_top_bar_right_menu, rightMenuBar);
        ivDestruct = (ImageView) rightMenuBar.findViewById(R.id.ivDestruct);
        right_layout = (RelativeLayout) rightMenuBar.findViewById(R.id.right_layout);
        tvCancelMoreMode = (TextView) rightMenuBar.findViewById(R.id.tvCancel);
        ivDetail = (ImageView) rightMenuBar.findViewById(R.id.ivMore);
        flMoreRoot = (RelativeLayout) rightMenuBar.findViewById(R.id.flMoreRoot);
        rightMenuBar.setVisibility(View.VISIBLE);
        flMoreRoot.setOnClickListener(moreListener);
        ivDestruct.setOnClickListener(v -> {
            if (!isAllowClickDestructView) {
                return;
            }
            m_cwChatWidget.hideLayout();
            isClickSnackBarBackOut = false;
            String snackBarText = isMessageSelfDestructModeEnabled()
                    ? getString(R.string.close_message_destruction)
                    : getString(R.string.open_message_destruction);
            destructSnackBar = getLongSnackBar(snackBarText);
            if (isMessageSelfDestructModeEnabled()) {
                isNeedAutoSend = false;
                clickDestructPopItem();
            } else {
                // 开启阅后即焚时，可在提示消失前撤销
                isNeedAutoSend = true;
                destructSnackBar.setAction(R.string.back_out, view -> {
                    isClickSnackBarBackOut = true;
                });
            }
            destructSnackBar.setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    if (!isClickSnackBarBackOut && isNeedAutoSend) {
                        clickDestructPopItem();
                    }
                    isAllowClickDestructView = true;
                }

                @Override
                public void onShown(Snackbar snackbar) {
                    super.onShown(snackbar);
                    isAllowClickDestructView = false;
                }
            });
            destructSnackBar.show();
        });
        tvCancelMoreMode.setOnClickListener(v -> setCancelCheckMode());
    }

    /**
     * Replaces the default title with the portrait, title, typing and status views. From Jelly
     * Bean onwards setBackground is used, and setBackgroundDrawable before that.
     */
    protected void initTopBarCenterMenu() {
        RelativeLayout centerViewRoot = getNavigationBar().getCenterViewRoot();
        LinearLayout titleContent = getNavigationBar().getTitleContent();
        titleContent.setVisibility(View.GONE);
        View centerMenu = getLayoutInflater().inflate(R.layout.chat_room_top_bar_center_menu, centerViewRoot);
        centerViewRoot.setVisibility(View.VISIBLE);
        ivPortrait = (CustomRoundImage) centerViewRoot.findViewById(R.id.ivPortrait);
        m_tvChatTitle = (TextView) centerViewRoot.findViewById(R.id.tvChatTitle);
        tvTyping = (TypingLoadingText) centerViewRoot.findViewById(R.id.tvTyping);
        tvChatStatus = (TextView) centerViewRoot.findViewById(R.id.tvChatStatus);
        ivAudioMsgEarpiece = centerViewRoot.findViewById(R.id.ivAudioMsgEarpiece);
        ViewUtils.setViewVisibility(true, tvChatStatus);
        View focusLayout = centerMenu.findViewById(R.id.ll_foucs);
        focusLayout.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            centerMenu.findViewById(R.id.ll_foucs)
                    .setBackground(ViewUtils.getDrawableResource(R.drawable.top_center_ripple_bg));
        } else {
            centerMenu.findViewById(R.id.ll_foucs)
                    .setBackgroundDrawable(ViewUtils.getDrawableResource(R.drawable.top_center_ripple_bg));
        }
    }

    /**
     * Records the portrait's screen position before the subclass opens the detail screen, which
     * can then read mPortraitPos.
     */
    public void openDetailActivity() {
        mPortraitPos = getPortraitPos();
        gotoDetailActivity();
    }

    public int[] getPortraitPos() {
        int[] pos = new int[2];
        ivPortrait.getLocationOnScreen(pos);
        return pos;
    }

    protected abstract void gotoDetailActivity();

    public void openMyLoveLetterActivity() {
    }

    /**
     * The entered reason is sent through an unbind-with-reason request. A loading dialog covers
     * the wait.
     */
    public void openReportDialog() {
        reportDialog = new ReportDialog(getContext());
        reportDialog.setOnClickPositiveButtonListener(view -> {
            String reason = reportDialog.getReasonString();
            LoadingProgressDialog.show(getContext(), false);
            sendReport(reason);
        });
        reportDialog.show();
    }

    /**
     * Runs the request on the java-behind queue and handles the reply on the UI thread. The
     * loading dialog is hidden first. A lost connection, success, a money pool in progress and
     * anything else each get their own feedback.
     */
    private void sendReport(String reason) {
        IOController.get().queueExecuteJavaBehindTask(() -> {
            MeFacade.INSTANCE.sendUnbindCoupleWithReasonRequest(responsePacket -> {
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingProgressDialog.hide((Activity) getContext());
                        if (!responsePacket.isConnected()) {
                            ToastUtil.show(R.string.plz_check_network);
                            return;
                        }
                        if (responsePacket.isOperationSuccessful()) {
                            ToastUtil.show(R.string.unbind_apply_sent);
                            setResult(Activity.RESULT_OK);
                        } else if (responsePacket.isOperationFailedByMoneyPoolInProgress()) {
                            createMoneyProgressDialogAndShow();
                        } else {
                            ToastUtil.show(R.string.unknown_error);
                        }
                    }
                });
            }, reason);
        });
    }

    /**
     * Built once, with only the negative button visible, then reused on later failures.
     */
    final void createMoneyProgressDialogAndShow() {
        if (moneyProgress == null) {
            moneyProgress = new ShanLiaoAlertDialogOKCancelWithTitle(getContext());
            moneyProgress.setTitle(R.string.normal_dialog_title);
            moneyProgress.setMessageRes(R.string.unbind_failed_by_money_in_progress);
            moneyProgress.getNegativeButton().setText(R.string.permission_hint_position_content);
            moneyProgress.getPositiveButton().setVisibility(View.GONE);

        }
        moneyProgress.show();
    }

    /**
     * Cancels any upload in progress, marking the uuid in removeUploadHashMap so the upload side
     * can tell it was deleted. It removes the row, and if the first row was deleted, moves
     * startPos and startCursor to the new first row. Audio playback is stopped if it belongs to
     * this message, checked by both its URL and its cache path.
     */
    public void deleteMessage(final int position, final ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        if (chatMessage.getUuid() != null) {
            UploadProgress uploadProgress = SendFileMessage.uploadProgressHashMap.get(chatMessage.getUuid());
            if (uploadProgress != null) {
                AbstractUpload uploadOperation = uploadProgress.getUploadOperation();
                if (uploadOperation != null) {
                    SendFileMessage.removeUploadHashMap.put(chatMessage.getUuid(), true);
                    uploadOperation.cancelOperation();
                }
            }
        }
        removeMessage(chatMessage);
        messageListAdapter.remove(chatMessage);
        if (messageListAdapter.isEmpty()) {
            startPos = null;
        } else {
            // After the removal, index 0 holds the next-oldest message, which becomes the paging
            // anchor.
            if (position == 0) {
                startPos = messageListAdapter.getItem(position).getMessage().getUuid();
                startCursor = messageListAdapter.getItem(position).getMessage().getCursor();
            }
        }

        if (AudioController.get().getStartPlayTime(chatMessage.getAudioUrl(), chatMessage.getUuid()) > 0
                || AudioController.get().getStartPlayTime(DownloadManager.get().getCachePath(chatMessage.getAudioUrl()), chatMessage.getUuid()) > 0) {
            AudioController.get().stopPlay();
        }

        //删除消息时，如果是声音消息，则依然清除队列
        if (chatMessage.getType() == MessageContent.Type.SOUND
                && chatMessage.getDirection() == ChatDirectionType.MESSAGE_FROM) {
            AudioContinuePlayManager.get().removeUnPlaySound(chatMessage.getUuid(), true);
        }
    }

    /**
     * Same cleanup as deleteMessage, except that the removeMessage hook is not called.
     */
    public void deleteMessageBySupervisor(final int position, final ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        if (chatMessage.getUuid() != null) {
            UploadProgress uploadProgress = SendFileMessage.uploadProgressHashMap.get(chatMessage.getUuid());
            if (uploadProgress != null) {
                AbstractUpload uploadOperation = uploadProgress.getUploadOperation();
                if (uploadOperation != null) {
                    SendFileMessage.removeUploadHashMap.put(chatMessage.getUuid(), true);
                    uploadOperation.cancelOperation();
                }
            }
        }
        messageListAdapter.remove(chatMessage);
        if (messageListAdapter.isEmpty()) {
            startPos = null;
        } else if (position == 0) {
            startPos = messageListAdapter.getItem(position).getMessage().getUuid();
            startCursor = messageListAdapter.getItem(position).getMessage().getCursor();
        }

        if (AudioController.get().getStartPlayTime(chatMessage.getAudioUrl(), chatMessage.getUuid()) > 0
                || AudioController.get().getStartPlayTime(DownloadManager.get().getCachePath(chatMessage.getAudioUrl()), chatMessage.getUuid()) > 0) {
            AudioController.get().stopPlay();
        }

        //删除消息时，如果是声音消息，则依然清除队列
        if (chatMessage.getType() == MessageContent.Type.SOUND
                && chatMessage.getDirection() == ChatDirectionType.MESSAGE_FROM) {
            AudioContinuePlayManager.get().removeUnPlaySound(chatMessage.getUuid(), true);
        }
    }

    public void removeMessage(ChatMessage chatMessage) {

    }

    /**
     * Removes the row only when the message is in self-destruct mode. Unknown uuids give a
     * negative index and are ignored.
     */
    public void removeAudio(String uuid) {
        int pos = messageListAdapter.getIndex(uuid);
        if (pos >= 0) {
            ChatListMessageItem messageItem = messageListAdapter.getItem(pos);
            ChatMessage message = messageItem.getMessage();
            if (message.isDestructMode()) {
                messageListAdapter.removeRowAt(pos);
            }
        }
    }

    /**
     * Off rotates the plus button back only if it was open. PluginOn scrolls down only when
     * already on the last page. EmotionBarOn scrolls down unconditionally. Both of the latter
     * repaint the emotion layout with the skin background.
     */
    private void onChangedChatInputBottomPanel(Object arg) {
        if (!(arg instanceof ChatInputBottomWidget.ChatInputWidgetStatus)) return;
        ChatInputBottomWidget.ChatInputWidgetStatus status = (ChatInputBottomWidget.ChatInputWidgetStatus) arg;
        switch (status) {
            case Off:
                if (m_cwChatWidget.getPluginButton() == null) {
                    return;
                }
                if (isChatAddOpen) {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_add_off);
                    animation.setFillAfter(true);
                    m_cwChatWidget.getPluginButton().startAnimation(animation);
                    isChatAddOpen = false;
                }
                break;
            case PluginOn:
                if (getChatListView().isLastPage()) {
                    getChatListView().setScrollToBottom();
                }

                if (m_cwChatWidget.hasInflatePluginLayout()) {
                    View view = m_cwChatWidget.getEmotionLayout();
                    if (view != null) {
                        view.setBackgroundColor(SkinManager.get().getCurrent().getMainBackGroundColor());
                    }
                }
                if (m_cwChatWidget.getPluginButton() == null) {
                    return;
                }
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_add_on);
                animation.setFillAfter(true);
                m_cwChatWidget.getPluginButton().startAnimation(animation);
                isChatAddOpen = true;
                break;
            case EmotionBarOn:
                getChatListView().setScrollToBottom();
                if (m_cwChatWidget.hasInflatePluginLayout()) {
                    View view = m_cwChatWidget.getEmotionLayout();
                    if (view != null) {
                        view.setBackgroundColor(SkinManager.get().getCurrent().getMainBackGroundColor());
                    }
                }
                break;
        }
    }

    /**
     * Any finger lift anywhere on screen dismisses the adapter's preview popup before normal
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
            if (messageListAdapter.getPreViewPop() != null) {
                messageListAdapter.getPreViewPop().dismiss();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Scrolls down only when the list already shows its last page and is not being scrolled. The
     * flag is checked again inside the posted runnable, because a scroll may start in between.
     */
    @Override
    public void scrollToBottomForLink() {
        if (chatMessageListView == null) {
            return;
        }
        if (messageListAdapter == null) {
            return;
        }
        if (chatMessageListScrolling) {
            return;
        }
        if (!chatMessageListView.isLastPage()) {
            return;
        }
        UiHandlers.post(() -> {
            if (chatMessageListScrolling) {
                return;
            }
            setMessageListViewPositionBottom();
        });
    }

    /**
     * While scrolling, the floating time label follows the first visible message, or is removed if
     * the subclass disables it.
     */
    @Override
    public void setScrollSpeed(double scrollSpeed) {
        if (!chatMessageListScrolling) {
            return;
        }
        if (isShowFloatDispalyMessageTime()) {
            floatDispalyMessageTime.refreshMessageTime(getChatListFirstVisibleChatMessage());
        } else {
            floatDispalyMessageTime.remove();
        }
    }

    /**
     * Scrolling cancels all self-destruct timers and their start times, so when scrolling stops
     * every countdown restarts from the full DESTRUCT_TIME.
     */
    @Override
    public void setScrolling(boolean scrolling) {
        chatMessageListScrolling = scrolling;
        //设置消息定时删除
        if (scrolling) {
            cancelDelayDeleteMessageRunnable();
        } else {
            setDelayDeleteAddedChatMessageListMessage();
        }
    }

    /**
     * Walks from the newest row to the oldest. It schedules deletion for received messages and for
     * sent messages the peer has read.
     */
    private void setDelayDeleteAddedChatMessageListMessage() {
        // 为收到的消息和对方已读的消息安排阅后即焚删除
        if (messageListAdapter != null) {
            for (int i = messageListAdapter.getCount() - 1; i >= 0; i--) {
                ChatMessage chatMessage = messageListAdapter.getItem(i).getMessage();
                if (chatMessage.getDirection() == ChatDirectionType.MESSAGE_FROM || (chatMessage.getDirection() == ChatDirectionType.MESSAGE_TO && chatMessage.getStatus() == Message.Status.READ)) {
                    removeDestructTask(messageListAdapter.getItem(i).getMessage());
                }
            }
        }
    }

    /**
     * Schedules rather than removes. It does nothing while scrolling, and only for messages with a
     * positive destruct time and a uuid. The clamped time becomes the shared DESTRUCT_TIME. Any
     * earlier runnable for the same uuid is cancelled, so one message never has two pending posts
     * from here.
     */
    public void removeDestructTask(ChatMessage chatMessage) {
        if (!chatMessageListScrolling) {
            // 受到对方读确认后做删除动作
            if (chatMessage.getSelfDestructTime() > 0 && !Strings.isNullOrEmpty(chatMessage.getUuid())) {
                DESTRUCT_TIME = chatMessage.getSelfDestructTime();
                if (DESTRUCT_TIME > DESTRUCT_TIME_LIMIT) {
                    DESTRUCT_TIME = DESTRUCT_TIME_LIMIT;
                }
                if (deleteDestructMessageRunnableMap.containsKey(chatMessage.getUuid())) {
                    UIThread.cancelExecute(deleteDestructMessageRunnableMap.get(chatMessage.getUuid()));
                }

                DeleteDestructMessageRunnable runnable = new DeleteDestructMessageRunnable(chatMessage, this);
                long delayTime = getSelfDestructDelayTime(chatMessage.getUuid());
                deleteDestructMessageRunnableMap.put(chatMessage.getUuid(), runnable);
                UIThread.delayExecute(runnable, delayTime * 1000);
            }
        }
    }

    /**
     * Stores a runnable without posting it. executeDestruct posts the stored ones later.
     */
    public void saveDestructTask(ChatMessage chatMessage) {
        // 受到对方读确认后做删除动作
        if (chatMessage.getSelfDestructTime() > 0) {
            DeleteDestructMessageRunnable runnable = new DeleteDestructMessageRunnable(chatMessage, this);
            deleteDestructMessageRunnableMap.put(chatMessage.getUuid(), runnable);
        }
    }

    public void setMessageListSelectionFromTop(int position, int y) {
        if (chatMessageListView != null) {
            chatMessageListView.setSelectionFromTop(position, y);
        }
    }

    /**
     * Posts every stored runnable with its remaining delay, measured from the recorded start
     * times.
     */
    public void executeDestruct() {
        Iterator iterator = deleteDestructMessageRunnableMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry pairs = (Map.Entry) iterator.next();
            String key = (String) pairs.getKey();
            DeleteDestructMessageRunnable runnable = (DeleteDestructMessageRunnable) pairs.getValue();
            UIThread.delayExecute(runnable, getSelfDestructDelayTime(key) * 1000);
        }
    }

    /**
     * The first call for a uuid records now and returns DESTRUCT_TIME. Later calls return the
     * remainder, never less than 1. With DESTRUCT_TIME 20 and a start at second 100, a call at
     * second 112 gives 8, and one at second 125 gives 1.
     */
    private long getSelfDestructDelayTime(String uuid) {
        long delayTime = DESTRUCT_TIME;
        if (startDestructTimeMap.containsKey(uuid)) {
            long startDestructTime = startDestructTimeMap.get(uuid);
            long nowTimeSecond = System.currentTimeMillis() / 1000;
            long startBetweenNowTime = nowTimeSecond - startDestructTime;
            delayTime = startBetweenNowTime >= delayTime ? 1L : delayTime - startBetweenNowTime;
        } else {
            startDestructTimeMap.put(uuid, System.currentTimeMillis() / 1000);
        }
        return delayTime;
    }

    /**
     * Cancels every pending delete, then clears both maps, so the next schedule starts fresh
     * countdowns.
     */
    private void cancelDelayDeleteMessageRunnable() {
        for (String chatMessageUuid : deleteDestructMessageRunnableMap.keySet()) {
            UIThread.cancelExecute(deleteDestructMessageRunnableMap.get(chatMessageUuid));
        }
        deleteDestructMessageRunnableMap.clear();
        startDestructTimeMap.clear();
    }

    /**
     * Unlike cancelDelayDeleteMessageRunnable, this keeps the map entries and start times. It
     * cancels the posts and the pending batch removal.
     */
    public void stopDestructTaskWhenUnlock() {
        Iterator iterator = deleteDestructMessageRunnableMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry pairs = (Map.Entry) iterator.next();
            DeleteDestructMessageRunnable runnable = (DeleteDestructMessageRunnable) pairs.getValue();
            UIThread.cancelExecute(runnable);
        }
        removeDestructCallback();
    }

    public void setSearchMode(boolean isSearchMode) {
        this.isSearchMode = isSearchMode;
        if (m_cwChatWidget != null) {
            m_cwChatWidget.setIsSearchMode(this.isSearchMode);
        }
    }

    /**
     * update Status of BottomBar
     **/
    @Override
    public void update(Observable observable, Object data) {

        if (data == null) return;
        if (m_cwChatWidget == null) return;
        if (getChatListView() == null || isActivityFinished()) return;
        onChangedChatInputBottomPanel(data);
        onChatWidgetUpdate(observable, data);

    }

    protected abstract void onChatWidgetUpdate(Observable observable, Object data);

    protected void updateAudioMessageSoundTrackIcon(boolean isShowHeadset) {
        if (ivAudioMsgEarpiece != null) {
            ViewUtils.setViewVisibility(isShowHeadset, ivAudioMsgEarpiece);

        }
    }

    /**
     * Cancels the pending delete but leaves the map entries, so a later reschedule or
     * executeDestruct can post it again.
     */
    protected void checkRevokeDestructMessage(ChatMessage chatMessage) {
        if (deleteDestructMessageRunnableMap.containsKey(chatMessage.getUuid())) {
            UIThread.cancelExecute(deleteDestructMessageRunnableMap.get(chatMessage.getUuid()));
        }
    }


    /**
     * Registers this activity for adapter changes, which drives onDataChange.
     */
    protected void dealWithHistoryMessage(List<ChatMessage> chatMessages) {
        if (messageListAdapter != null) {
            messageListAdapter.setOnDataSetChangedListener(this);
        }
    }

    /**
     * 去掉已成对开启、关闭的阅后即焚系统消息，以及其间的截屏提示消息
     */
    protected List<ChatMessage> filterOfflineMessage(List<ChatMessage> messageList) {
        List<ChatMessage> screenshotMessages = new ArrayList<>();
        List<ChatMessage> otherMessages = new ArrayList<>();
        messagesSort(messageList);
        for (int i = 0; i < messageList.size(); i++) {
            ChatMessage chatMessage = messageList.get(i);
            if (chatMessage.getType() == MessageContent.Type.SYSTEM && chatMessage.getSystemMessageType()
                    == SystemMessageContent.Type.SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE) {
                screenshotMessages.add(chatMessage);
            } else {
                otherMessages.add(chatMessage);
            }
        }
        // Iterates the separate otherMessages list, so removals from messageList do not shift the
        // indices being compared.
        for (int i = 0; i < otherMessages.size(); i++) {
            ChatMessage chatMessage = otherMessages.get(i);
            if (chatMessage != null && chatMessage.getType() == MessageContent.Type.SYSTEM) {
                switch (((SystemMessageContent) chatMessage.getMessageContent()).getSystemMessageType()) {
                    case SELF_DESTRUCT_MODE_DISABLED:
                        if (i > 0) {
                            ChatMessage prevMessage = otherMessages.get(i - 1);
                            if (prevMessage != null && prevMessage.getType() == MessageContent.Type.SYSTEM
                                    && ((SystemMessageContent) prevMessage.getMessageContent()).getSystemMessageType()
                                    == SystemMessageContent.Type.SELF_DESTRUCT_MODE_ENABLED) {
                                messageList.remove(prevMessage);
                                messageList.remove(chatMessage);
                                for (ChatMessage screenshotMessage : screenshotMessages) {
                                    if (screenshotMessage.getCursor() > prevMessage.getCursor()
                                            && screenshotMessage.getCursor() < chatMessage.getCursor()) {
                                        messageList.remove(screenshotMessage);
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return messageList;
    }

    protected void messagesSort(List<ChatMessage> messageList) {
        Collections.sort(messageList, new Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage lhs, ChatMessage rhs) {
                long lhsCursor = lhs.getCursor();
                long rhsCursor = rhs.getCursor();
                // Compares by the sign of the difference instead of casting it to int, because two
                // long cursors can differ by more than an int holds.
                return lhsCursor == rhsCursor ? 0 : lhsCursor - rhsCursor > 0L ? 1 : -1;
            }
        });
    }

    /**
     * With an empty queue, the message is added, the adapter is refreshed and the queue is cleared
     * straight away. Otherwise the message is queued, and locationDealWithFailed runs if it is
     * more than ten seconds apart from the oldest queued request.
     */
    protected void sendLocationMessage(ChatMessage chatMessage, double latitude, double longitude) {
        if (requestLocationList.isEmpty()) {
            requestLocationList.add(chatMessage);
            if (!requestLocationList.isEmpty() && chatMessageListView != null) {
                messageListAdapter.notifyDataSetChanged();
                requestLocationList.clear();
            }
        } else {
            requestLocationList.add(chatMessage);
            if (Math.abs(chatMessage.getTime() - requestLocationList.get(0).getTime()) > 10 * 1000) {
                locationDealWithFailed();
            }
        }
    }

    protected abstract void locationDealWithFailed();

    /**
     * For example, a first request at time 1000 and a new one at 12500 differ by 11500, which
     * exceeds 10000, so the subclass failure handler runs.
     */
    protected void requestLocation(ChatMessage chatMessage) {
        if (requestLocationList.isEmpty()) {
            requestLocationList.add(chatMessage);
        } else {
            requestLocationList.add(chatMessage);
            if (Math.abs(chatMessage.getTime() - requestLocationList.get(0).getTime()) > 10 * 1000) {
                locationDealWithFailed();
            }
        }
    }

    /**
     * Clearing first keeps only the latest request key.
     */
    public void addBotRequestKey(String type, String requestKey) {
        botRequestKeyMap.clear();
        botRequestKeyMap.put(type, requestKey);

    }

    /**
     * Negative values mean unset. Both are filled from the same server timestamp, so a locally
     * created message gets a cursor equal to its time.
     */
    protected void addChatMessageTimeStamp(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        long timeStamp = CoreUtil.getServerTimestamp();
        if (chatMessage.getTime() < 0) {
            chatMessage.setTime(timeStamp);
        }
        if (chatMessage.getCursor() < 0) {
            chatMessage.setCursor(timeStamp);
        }
    }

    protected void sendFavoriteMessage(ChatMessage chatMessage) {
        if (chatMessage != null) {
            SendFileMessage.get().put(chatMessage);
            SendFileMessage.get().checkSend(chatMessage);
        }
    }

    protected final String generateUuid() {
        return UUID.randomUUID().toString();
    }

    protected final void executeJavaBehindTask(Runnable runnable) {
        IOController.get().queueExecuteJavaBehindTask(runnable);
    }

    protected abstract void sendMessage(ChatMessage msg);

    /**
     * Media whose attachment already sits at a remote URL fall through to a plain resend. Other
     * media re-upload. Location and vibration use their own paths. The plain path marks the
     * message SENDING and removes and re-adds it so it moves to the bottom. It also applies the
     * current destruct time if the mode is on, sends it and asks SendingMessagePool to check its
     * status later.
     */
    void resendMessage(ChatMessage chatMessage) {
        if (isMuteModeInGroup()) {
            return;
        }
        switch (chatMessage.getType()) {
            case VIDEO:
            case GIF:
            case IMAGE:
            case SOUND:
            case FILE:
            case AUDIO_FILE:
                // 附件已上传成功时只重发消息
                if (chatMessage.getUploadStatus() == ChatMessage.UploadStatus.SUCCESS
                        && CreateMessageUtil.getMediaUrl(chatMessage) != null
                        && !CommonFunc.isLocalURI(CreateMessageUtil.getMediaUrl(chatMessage))) {
                    break;
                }
                resendMessageAndAttachment(chatMessage);
                return;
            case LOCATION:
                resendLocationMessage(chatMessage);
                return;
            case VIBRATION:
                resendVibration(chatMessage);
                return;
            default:
                break;
        }
        chatMessage.setStatus(Message.Status.SENDING);
        messageListAdapter.remove(chatMessage);
        if (isMessageSelfDestructModeEnabled()) {
            chatMessage.setSelfDestructTime(DESTRUCT_TIME);
        }
        messageListAdapter.add(chatMessage);
        sendMessage(chatMessage);
        //发送了消息后定时检测消息是否发送成功或失败
        SendingMessagePool.checkStatusDelay(chatMessage);
    }

    /**
     * Targets a position beyond the last adapter row, offset by the header height. Failures are
     * logged instead of thrown.
     */
    private void setMessageListViewPositionBottom() {
        try {
            //设置scrollpostion为LastPage
            int lastPagePosition = messageListAdapter.getCount() + 2;
            int height = chatMessageListView.getHeaderViewHeight();
            chatMessageListView.setSelectionFromTop(lastPagePosition, height);
        } catch (Exception e) {
            Logger.info("chat message list setSelectionFromTop error");
        }
    }

    /**
     * Also creates messageMoreOperations, which the check-mode methods depend on. The adapter is
     * created only once per screen.
     */
    protected void initChattingAdapter() {
        if (messageListAdapter == null) {
            messageListAdapter = new ChattingAdapterDealSameTalker(this, this);
            messageListAdapter.setWidget(m_cwChatWidget);
            chatMessageListView.setAdapter(messageListAdapter);
            messageMoreOperations = new MessageMoreOperations(this, messageListAdapter);
        }
    }

    protected abstract void didInlineBotItemClick(SocketInboundInlineBotQueryContentPacketData.Item item);

    protected void notifyDestructMsgRemoveSuccess() {

    }

    public abstract void searchMessage();

    public abstract void cancelSearchGif();

    public abstract void searchGif(long t);

    protected abstract String getIndividualChatRoomBackground();

    protected abstract String getChatDraft();

    protected abstract void removeChatDraft();

    protected abstract void storeChatDraft(String draft);

    protected abstract ChatMessage getSoundChatMessage(String audioUuid, int durationInSeconds);

    protected abstract void gotoChatFileActivity();

    public abstract void clickHeaderPortrait(ChatMessage chatMessage, View view);

    /**
     * Target of the self-destruct runnable. It waits until media has been consumed. Received audio
     * files that are unheard or playing are rescheduled instead. Sounds, videos, images and GIFs
     * from the peer are never deleted here. Sent sounds need a listen and sent videos a view.
     * Finally it removes destruct notices and acknowledged or read messages with a destruct time,
     * deleting files from the database and from disk as well.
     */
    private void deleteMessage(ChatMessage chatMessage) {
        if (messageListAdapter == null)
            return;
        if (chatMessage.getType() == MessageContent.Type.SOUND) {
            if (chatMessage.getDirection() == ChatDirectionType.MESSAGE_FROM) {
                return;
            }
            if (chatMessage.getListenedCount() <= 0) {
                return;
            }
        }
        if (chatMessage.getType() == MessageContent.Type.AUDIO_FILE) {
            if (chatMessage.getDirection() == ChatDirectionType.MESSAGE_FROM) {
                if (!chatMessage.isListened()) {
                    removeDestructTask(chatMessage);
                    return;
                }
                // Compares against the playing uuid, or an empty string when nothing is recorded,
                // so a missing value never matches.
                if (AudioManager.get().isPlaying() && chatMessage.getUuid().equals(AudioController.get().getCurrentPlayingAudioUuid().or(""))) {
                    removeDestructTask(chatMessage);
                    return;
                }
            } else {
                if (chatMessage.getListenedCount() <= 0) {
                    return;
                }
            }
        }
        if (chatMessage.getType() == MessageContent.Type.VIDEO) {
            if (chatMessage.getDirection() == ChatDirectionType.MESSAGE_FROM) {
                return;
            } else {
                if (!chatMessage.isWatched()) {
                    return;
                }
            }
        }
        if ((chatMessage.getType() == MessageContent.Type.IMAGE || chatMessage.getType() == MessageContent.Type.GIF) && chatMessage.getDirection() == ChatDirectionType.MESSAGE_FROM) {
            return;
        }

        if (checkIsDestructSystem(chatMessage)
                || (chatMessage.getSelfDestructTime() > 0 && (
                chatMessage.getStatus() == Message.Status.SERVER_RECEIVED || chatMessage.getStatus() == Message.Status.READ))) {
            if (chatMessage.getUuid() != null) {
                UploadProgress uploadProgress = SendFileMessage.uploadProgressHashMap.get(chatMessage.getUuid());
                if (uploadProgress != null) {
                    AbstractUpload uploadOperation = uploadProgress.getUploadOperation();
                    if (uploadOperation != null) {
                        SendFileMessage.removeUploadHashMap.put(chatMessage.getUuid(), true);
                        uploadOperation.cancelOperation();
                    }
                }
            }
            startDestructTimeMap.remove(chatMessage.getUuid());
            messageListAdapter.remove(chatMessage);
            if (chatMessage.getType() == MessageContent.Type.FILE || chatMessage.getType() == MessageContent.Type.AUDIO_FILE) {
                deleteMessageInDatabase(chatMessage);
                FileManager.getInstance().deleteFileAsync(chatMessage.getFileUploadURL());
            }
            if (messageListAdapter.isEmpty()) {
                startPos = null;
            }

            if (AudioController.get().getStartPlayTime(chatMessage.getAudioUrl(), chatMessage.getUuid()) > 0
                    || AudioController.get().getStartPlayTime(DownloadManager.get().getCachePath(chatMessage.getAudioUrl()), chatMessage.getUuid()) > 0) {
                AudioController.get().stopPlay();
            }
        }
    }

    /**
     * True for system messages that carry a destruct time, other than the mode enable/disable
     * notices themselves.
     */
    private boolean checkIsDestructSystem(ChatMessage chatMessage) {
        if (chatMessage.getType() == null) return false;
        return chatMessage.getType() == MessageContent.Type.SYSTEM
                && SystemMessageContent.Type.SELF_DESTRUCT_MODE_ENABLED != chatMessage.getSystemMessageType()
                && SystemMessageContent.Type.SELF_DESTRUCT_MODE_DISABLED != chatMessage.getSystemMessageType()
                && chatMessage.getSelfDestructTime() > 0;
    }

    /**
     * Runs on the java-behind queue and deletes only received messages from the private-chat
     * store.
     */
    private void deleteMessageInDatabase(final ChatMessage chatMessage) {

        IOController.get().queueExecuteJavaBehindTask(() -> {
            if (chatMessage.getDirection() == ChatDirectionType.MESSAGE_FROM) {
                PrivateChatFacade.INSTANCE.removeMessage(chatMessage.getUserId(), chatMessage.getUuid(), chatMessage.getCursor(), chatMessage.getType());
            }
        });
    }

    public abstract long getRoomId();

    /**
     * Re-queues a location request and moves the row to the bottom in the attachment-sending
     * state. The destruct time is refreshed when the mode is on.
     */
    private void resendLocationMessage(ChatMessage chatMessage) {
        chatMessage.setStatus(Message.Status.SENDING_ATTACHMENT);
        requestLocation(chatMessage);
        messageListAdapter.remove(chatMessage);
        if (isMessageSelfDestructModeEnabled()) {
            chatMessage.setSelfDestructTime(DESTRUCT_TIME);
        }
        messageListAdapter.add(chatMessage);
    }


    /**
     * Persists the uploading state through storeMessage before the row is moved to the bottom, so
     * the stored copy matches what is shown.
     */
    private void resendMessageAndAttachment(ChatMessage chatMessage) {
        chatMessage.setStatus(Message.Status.SENDING_ATTACHMENT);
        chatMessage.setImageStatus(3);
        chatMessage.setUploadStatus(ChatMessage.UploadStatus.UPLOADING);
        storeMessage(chatMessage);
        messageListAdapter.remove(chatMessage);
        if (isMessageSelfDestructModeEnabled()) {
            chatMessage.setSelfDestructTime(DESTRUCT_TIME);
        }
        messageListAdapter.add(chatMessage);
    }

    protected abstract void resendVibration(ChatMessage chatMessage);


    /**
     * 60 is the threshold for a short page. When local storage returns no rows or fewer than 60,
     * loading switches once to the network and requests data. A later short page turns load-more
     * off, but only when isEnd is set. In search mode only an empty page counts as short.
     * Example: 45 local rows outside search mode trigger the network request.
     */
    protected void setChatMessageLoadStatus(List<ChatMessage> messageList, boolean isEnd) {
        if (messageList.isEmpty() || (messageList.size() < 60 && !isSearchMode)) {
            if (chatMessageLoadStatus == ChatMessageLoadStatus.LOAD_LOCAL_MESSAGE) {
                chatMessageLoadStatus = ChatMessageLoadStatus.LOAD_NETWORK_MESSAGE;
                executeRequestData();
            } else {
                if (chatMessageListView != null && isEnd) {
                    chatMessageListView.setIsLoadMore(false);
                }
            }
        }
    }

    /**
     * 如果输入框中未发送的消息存在，则显示
     */
    private void restoreInputMessage() {
        if (m_cwChatWidget != null) {
            m_cwChatWidget.initChatDraft(getChatDraft());
        }
    }

    /**
     * 保存当前输入框中的内容
     */
    private void saveInputMessage() {
        if (m_cwChatWidget == null || getEditText() == null || getEditText().getText() == null) {
            return;
        }
        final String inputMessage = getEditText().getText().toString();
        String draftMessage = Strings.isNullOrEmpty(inputMessage.trim()) ? inputMessage.trim() : inputMessage;
        final String chatDraft = getChatDraft();
        IOController.get().queueExecutTask(() -> {
            if (chatDraft != null) {
                // 判断是否需要更新草稿
                if (!chatDraft.equals(draftMessage)) {
                    if (!StringUtil.isEmpty(draftMessage)) {
                        storeChatDraft(draftMessage);
                    } else {
                        removeChatDraft();
                    }
                }
            } else {
                if (!StringUtil.isEmpty(draftMessage)) {
                    storeChatDraft(draftMessage);
                } else {
                    removeChatDraft();
                }
            }
        });
    }

    /**
     * Unregistered in onDestroy through unRegisterNavBarBroadCast.
     */
    private void registerUnlockGestureBroadCast() {
        unlockGestureReceiver = new UnlockGestureBroadcast();
        IntentFilter filter = new IntentFilter("com.ralnebex.lovestarbankACTION_UNLOCK_GESTURE_NOW");
        LiaoBroadcastManager.getInstance().registerReceiver(unlockGestureReceiver, filter);
    }

    private void registerNavBarBroadCast() {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralnebex.lovestarbankNAVI_TAB_BAR_KEY");
        LiaoBroadcastManager.getInstance().registerReceiver(receiveBroadCast, intentFilter);
    }

    private void registerScrollToBotoomBroadCast() {
        scrollToBottomBroadcast = new ScrollToBottomBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralnebex.lovestarbankNEEDSCORLLTOBOTTOM");
        LiaoBroadcastManager.getInstance().registerReceiver(scrollToBottomBroadcast, intentFilter);
    }

    private void unRegisterScrollToBootomBroadCast() {
        if (scrollToBottomBroadcast != null) {
            LiaoBroadcastManager.getInstance().unregisterReceiver(scrollToBottomBroadcast);
            scrollToBottomBroadcast = null;
        }
    }

    /**
     * Also releases the unlock receiver, which was registered separately in onCreate.
     */
    private void unRegisterNavBarBroadCast() {
        LiaoBroadcastManager.getInstance().unregisterReceiver(receiveBroadCast);
        if (unlockGestureReceiver != null) {
            LiaoBroadcastManager.getInstance().unregisterReceiver(unlockGestureReceiver);
        }
    }

    /**
     * Returns null once the input widget has been released.
     */
    public Rect getBottomBarPlusButtonPos() {
        if (m_cwChatWidget == null) return null;
        return m_cwChatWidget.getPlusButtonPos();
    }

    protected abstract void initEditCheck();

    /**
     * Returns false here, so the delete action uses the confirmation dialog unless a subclass
     * overrides it.
     */
    public boolean checkGroupOwner() {
        return false;
    }

    /**
     * The width defaults to -1, so a broadcast without dimensions changes nothing. If the adapter
     * updated any row, the list is refreshed and scrolled down when one of those rows is the last
     * message.
     */
    private void onReceiveGifDownloadFinish(String url, ArrayList<DownloadManager.MultimediaMessageInfo> uuidList,
                                            Intent intent) {
        int w = intent.getIntExtra("MULTIMEDIA_IMAGE_WIDTH", -1);
        int h = intent.getIntExtra("MULTIMEDIA_IMAGE_HEIGHT", -1);
        if (w > 0 && getMessageListAdapter().updateGifMessage(uuidList, url, w, h)) {
            getMessageListAdapter().notifyDataSetChanged();
            for (DownloadManager.MultimediaMessageInfo msg : uuidList) {
                if (getMessageListAdapter().isLastMessage(msg.getUuid())) {
                    m_cwChatWidget.checkAndAlwaysScrollToBottom(true);
                    break;
                }
            }
        }
    }


    /**
     * Same flow as the GIF handler, but through the adapter's image update.
     */
    private void onReceiveImageDownloadFinish(String url, ArrayList<DownloadManager.MultimediaMessageInfo> uuidList,
                                              Intent intent) {
        int w = intent.getIntExtra("MULTIMEDIA_IMAGE_WIDTH", -1);
        int h = intent.getIntExtra("MULTIMEDIA_IMAGE_HEIGHT", -1);
        if (w > 0 && getMessageListAdapter().updateImageMessage(url, uuidList, w, h)) {
            getMessageListAdapter().notifyDataSetChanged();
            for (DownloadManager.MultimediaMessageInfo msg : uuidList) {
                if (getMessageListAdapter().isLastMessage(msg.getUuid())) {
                    m_cwChatWidget.checkAndAlwaysScrollToBottom(true);
                    break;
                }
            }
        }
    }

    /**
     * Optional.asSet yields zero or one element, so the loop body runs only when metadata was
     * read. After the row updates, a frame is taken on the IO queue, cached under the URL with a
     * .jpg suffix, and broadcast. The list is then refreshed on the UI thread.
     */
    private void onReceiveVideoDownloadFinish(String url, ArrayList<DownloadManager.MultimediaMessageInfo> uuid) {

        final String httpCachPath = CacheManager.get().getHttpCachPath(CoreUtil.addResourcePrefix(url), true);
        Optional<VideoFileMetadataRetriever.VideoFileMetadata> videoFileMetadataOptional
                = VideoFileMetadataRetriever.retrieve(httpCachPath);
        for (VideoFileMetadataRetriever.VideoFileMetadata videoFileMetadata : videoFileMetadataOptional.asSet()) {
            if (getMessageListAdapter().updateVideoMessage(uuid, url, videoFileMetadata)) {
                IOController.get().queueExecutTask(() -> {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    Bitmap bitmap = null;
                    try {
                        media.setDataSource(httpCachPath);
                        // getFrameAtTime takes microseconds, so this asks for the frame nearest
                        // the very start.
                        bitmap = media.getFrameAtTime(1);
                    } catch (RuntimeException e) {
                        Logger.info("video frame retrieve error");
                    } finally {
                        try {
                            // Released in finally, so the retriever is freed whether or not the
                            // frame was read.
                            media.release();
                        } catch (Exception e) {
                            Logger.info("video metadata retriever release error");
                        }
                    }
                    if (bitmap != null) {
                        String urlStr = url.replace(StringUtil.getUrlSuffixStr(url), ".jpg");
                        ImageCache.getIns().addBitmapToDiskCache(urlStr, bitmap);
                        Intent intent = new Intent();
                        intent.setAction("com.ralnebex.lovestarbankVIDEO_DOWNLOAD_TAG");
                        intent.putExtra("VIDEO_DOWNLOAD_FINISH_URL", urlStr);
                        LiaoBroadcastManager.getInstance().sendBroadcast(intent);
                    }
                    UiHandlers.post(() -> {
                        getMessageListAdapter().notifyDataSetChanged();
                        for (DownloadManager.MultimediaMessageInfo msg : uuid) {
                            if (getMessageListAdapter().isLastMessage(msg.getUuid())) {
                                m_cwChatWidget.checkAndAlwaysScrollToBottom(true);
                                break;
                            }
                        }
                    });


                });
            }
        }

    }

    /**
     * The content type of the first entry picks the handler for the whole batch. Types not listed
     * are ignored.
     */
    private class MultimediaDownloadFinishBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("com.ralnebex.lovestarbankMULTIMEDIA_DOWNLOAD_TAG")) {
                String url = intent.getStringExtra("FILE_LOAD_URL");
                ArrayList<DownloadManager.MultimediaMessageInfo> uuidList = intent
                        .getParcelableArrayListExtra("FILE_LOAD_UUID");
                if (!uuidList.isEmpty()) {
                    MessageContent.Type type = MessageContent.Type.Companion.from(uuidList.get(0).getContentType());
                    switch (type) {
                        case IMAGE:
                            onReceiveImageDownloadFinish(url, uuidList, intent);
                            break;
                        case VIDEO:
                            onReceiveVideoDownloadFinish(url, uuidList);
                            break;
                        case GIF:
                            onReceiveGifDownloadFinish(url, uuidList, intent);
                            break;
                        case FILE:
                            onReceiveFileDownloadFinish(url, uuidList);
                            break;
                        case AUDIO_FILE:
                            onReceiveAudioFileDownloadFinish(url, uuidList);
                            break;
                    }
                }
            }
        }

        /**
         * Updates the rows with the downloaded file's size, once the cache file exists.
         */
        private void onReceiveFileDownloadFinish(String url, ArrayList<DownloadManager.MultimediaMessageInfo> uuid) {
            final String httpCachPath = CacheManager.get().getHttpCachPath(CoreUtil.addResourcePrefix(url), true);
            File file = new File(httpCachPath);
            if (file.exists()) {
                if (!uuid.isEmpty()) {
                    long size = file.length();
                    if (getMessageListAdapter().updateFileMessage(uuid, url, size)) {
                        getMessageListAdapter().notifyDataSetChanged();
                    }
                }
            }
        }

        /**
         * Reads the audio metadata from the cached file and refreshes the list only if the adapter
         * accepted it.
         */
        private void onReceiveAudioFileDownloadFinish(String url, ArrayList<DownloadManager.MultimediaMessageInfo> uuid) {
            final String httpCachPath = CacheManager.get().getHttpCachPath(CoreUtil.addResourcePrefix(url), true);
            File file = new File(httpCachPath);
            if (file.exists()) {
                Optional<AudioFileMetadata> optional = AudioFileMetadataRetriever.retrieve(file);
                if (optional.isPresent() && getMessageListAdapter().updateAudioFileMessage(uuid, url, optional.get())) {
                    getMessageListAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    /* 滚动到消息列表底部 */
    public class ScrollToBottomBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent arg1) {
            if (context == null || arg1 == null) {
                return;
            }
            if (chatMessageListView != null) {
                chatMessageListView.setScrollToBottom();
            }
        }

    }

    /**
     * Every callback returns false, so the list keeps handling the same touches. A double tap
     * reacts only on finger lift, and a confirmed single tap hides the input panel.
     */
    private class ChatListViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            if(isCheckMode){
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onDoubleTapChatList();
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (m_cwChatWidget != null) {
                m_cwChatWidget.hideLayout();
            }
            return false;
        }
    }

    /**
     * Any response cancels the loading timeout. Success in GIF-search mode shows finished and
     * handles content whose uuid matches. Success otherwise shows empty. Failure shows finished.
     */
    class BotPresenterView implements BotPresenterViewDef {
        @Override
        public void onInlineBotQuery(CrAbstractSocketInboundInlineBotQueryPacketData responsePacket) {
            UiHandlers.removeCallback(cancelLoadingRunnable);
            if (responsePacket.isOperationSuccessful()) {
                if (m_cwChatWidget.isSearchGifMode()) {
                    m_cwChatWidget.showBotLoadingState(ChatInputBottomWidget.LoadingState.finish);
                    if (responsePacket instanceof SocketInboundInlineBotQueryContentPacketData) {
                        SocketInboundInlineBotQueryContentPacketData contentPacket = (SocketInboundInlineBotQueryContentPacketData) responsePacket;
                        if (botCommandUuid.equals(contentPacket.getUuid())) {
                            dealBotQueryContentResponseData(contentPacket);
                        }
                    }
                } else {
                    m_cwChatWidget.showBotLoadingState(ChatInputBottomWidget.LoadingState.empty);
                }
            } else {
                m_cwChatWidget.showBotLoadingState(ChatInputBottomWidget.LoadingState.finish);
            }
        }
    }

    protected abstract void onDoubleTapChatList();

    public ChatListView getChatListView() {
        return chatMessageListView;
    }

    public EditTextWithByteCountCheck getEditText() {
        return m_cwChatWidget.getEdtMessageContent();
    }

    public ChattingAdapter getMessageListAdapter() {
        return messageListAdapter;
    }

    public ChatInputBottomWidget getM_cwChatWidget() {
        return m_cwChatWidget;
    }

    public String getPopupMenuMessageUuid() {
        return popupMenuMessageUuid;
    }

    /**
     * Shows the inherited navigation bar, or hides it while keeping its space, depending on the
     * extra. Other values leave it unchanged.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent arg1) {
            String navigationBarBundleValue = arg1.getStringExtra("NAVI_TAB_BAR_VALUE");
            if (navigationBarBundleValue.equals("HIDE_NAVI_BAR_SHOW")) {
                rlNavigationBar.setVisibility(View.VISIBLE);
            } else if (navigationBarBundleValue.equals("HIDE_NAVI_BAR_HIDE")) {
                rlNavigationBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * An unlock in progress cancels the pending deletes. A successful unlock restarts every
     * recorded countdown from now, clears the pending batch, and posts a batch removal after
     * DESTRUCT_TIME seconds.
     */
    public class UnlockGestureBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent arg1) {
            if (context == null || arg1 == null) {
                return;
            }
            boolean isUnlockNow = arg1.getBooleanExtra("IS_UNLOCK_GESTURE_NOW", false);
            boolean isUnlockSuccess = arg1.getBooleanExtra("IS_UNLOCK_GESTURE_SUCCESS_RESET_DESTRUCT_TIME", false);
            if (isUnlockNow) {
                stopDestructTaskWhenUnlock();
            }
            if (isUnlockSuccess) {
                for (String key : startDestructTimeMap.keySet()) {
                    startDestructTimeMap.put(key, System.currentTimeMillis() / 1000);
                }
                removeDestructCallback();
                UiHandlers.postDelayed(removeDestructTask, DESTRUCT_TIME * 1000);
            }
        }
    }

    /**
     * Stops at the first matching uuid and refreshes the list only if the status actually changed.
     */
    protected void updateMessageStatus(String uuid, Message.Status status) {
        ChattingAdapter adapter = getMessageListAdapter();
        boolean needsNotify = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            ChatMessage item = adapter.getItem(i).message;
            if (item.getUuid().equals(uuid)) {
                if (item.getStatus() != status) {
                    item.setStatus(status);
                    needsNotify = true;
                }
                break;
            }
        }

        if (needsNotify) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Disables transcript mode so the list does not jump back to the bottom. It selects the row
     * and selects it again after 200 ms, so the position holds after the list lays out.
     */
    public void setSearchSelect(final int position) {
        if (chatMessageListView == null) {
            return;
        }
        chatMessageListView.setTranscriptModeToDisabled();
        chatMessageListView.setSelectionFromTop(position + 2, 50);
        UiHandlers.postDelayed(() -> {
            if (chatMessageListView == null) {
                return;
            }
            chatMessageListView.setSelectionFromTop(position + 2, 50);
        }, 200);
    }

    /**
     * An empty item list hides the bot result view, while a null list does not.
     */
    private void dealBotQueryContentResponseData(SocketInboundInlineBotQueryContentPacketData responsePacket) {
        String uuid = responsePacket.getUuid();
        if (!botCommandUuid.equals(uuid)) {
            return;
        }
        isLoading = false;
        nextOffset = responsePacket.getNextOffset();
        String requestKey = botRequestKeyMap.get(uuid);
        SocketInboundInlineBotQueryContentPacketData.Style style = responsePacket.getStyle();
        List<SocketInboundInlineBotQueryContentPacketData.Item> itemList = responsePacket.getItemList();
        if (itemList != null && itemList.size() == 0) {
            hideBotRequest();
            return;
        }
        switch (style) {
            default:
                break;
        }
    }

    protected void hideBotRequest() {

    }

    /**
     * Every input state updates the bot loading indicator and hides any shown bot results.
     */
    @Override
    public void inputMessageObser(ChatEditCheck.InputChangedState state, String text, long roomId) {
        if (m_cwChatWidget == null) {
            return;
        }
        switch (state) {
            case empty:
                m_cwChatWidget.showBotLoadingState(ChatInputBottomWidget.LoadingState.empty);
                hideBotRequest();
                break;
            case botInput:
                m_cwChatWidget.showBotLoadingState(ChatInputBottomWidget.LoadingState.botInput);
                hideBotRequest();
                break;
            case normalInput:
                m_cwChatWidget.showBotLoadingState(ChatInputBottomWidget.LoadingState.normalInput);
                hideBotRequest();
                break;
        }
    }

    /**
     * Timeout fallback, posted ten seconds after each query and removed when a response arrives.
     */
    Runnable cancelLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (m_cwChatWidget != null) {
                m_cwChatWidget.showBotLoadingState(ChatInputBottomWidget.LoadingState.finish);
            }
        }
    };


    /**
     * Sends nothing without a chosen bot user. Otherwise it restarts the ten-second timeout and
     * marks loading.
     */
    private void sendInlineBotQuery(int offset) {
        if (searchBotUser !=  null) {
            BotFacade.INSTANCE.sendInlineBotQueryRequest(searchBotUser.getUserId(), botCommandUuid, offset, message);
            UiHandlers.removeCallback(cancelLoadingRunnable);
            UiHandlers.postDelayed(cancelLoadingRunnable, 10*1000);
            isLoading = true;
        }
    }

    /**
     * Returns -1 here, for subclasses to override.
     */
    public long getUserId_2() {
        return -1;
    }

    public abstract void sendImage(String path, boolean changeType);

    protected abstract void sendStartInputRequest(InputType inputType);

    protected abstract void sendStopInputRequest(InputType inputType);

    public boolean getIsScrollBarAtBottomInPause() {
        return chatMessageListView.isScrollBarAtBottom();
    }


    public abstract void setNormalMode();

    /**
     * Cancels the pending batch removal and empties the batch it would have removed.
     */
    public void removeDestructCallback() {
        UiHandlers.removeCallback(removeDestructTask);
        destructMessages.clear();
    }

    /**
     * The static destructMap keeps a uuid from being scheduled twice. After DESTRUCT_TIME seconds
     * the preview popup for this message is closed, the row removed and the entry cleared, unless
     * the screen is finishing.
     */
    public void removeMessageTask(final ChatMessage chatMessage) {
        if (!MessageDestructLoad.destructMap.containsKey(chatMessage.getUuid())) {
            MessageDestructLoad.destructMap.put(chatMessage.getUuid(), System.currentTimeMillis());
            UiHandlers.postDelayed(() -> {
                if (isFinishing()) {
                    return;
                }
                if (messageListAdapter.getPreViewPop() != null && chatMessage.getUuid().equals(messageListAdapter.getPreViewPop().getUuid())) {
                    messageListAdapter.getPreViewPop().dismiss();
                }
                messageListAdapter.remove(chatMessage);
                MessageDestructLoad.destructMap.remove(chatMessage.getUuid());
            }, DESTRUCT_TIME * 1000);
        }
    }

    /**
     * Hands the collected batch to the adapter for removal, then clears startPos if the list ended
     * up empty.
     */
    private void removeDestructMessage() {
        if (!destructMessages.isEmpty()) {
            messageListAdapter.setDestructMessages(destructMessages);
            messageListAdapter.remove();
        }
        if (messageListAdapter.isEmpty()) {
            startPos = null;
        }
    }

    /**
     * Uses the same consumption rules as the single-message delete, with one difference: received
     * messages qualify at SERVER_RECEIVED and sent ones only at READ. Matches are appended to
     * destructMessages, which removeDestructCallback empties. Their uploads are then cancelled and
     * their audio stopped.
     */
    public void addDestructMessage() {
        for (int i = 0; i < messageListAdapter.getCount(); i++) {
            ChatMessage chatMessage = messageListAdapter.getItem(i).getMessage();
            if (chatMessage.getType() == MessageContent.Type.SOUND) {
                if (chatMessage.getDirection() == ChatDirectionType.MESSAGE_FROM) {
                    continue;
                } else if (chatMessage.getListenedCount() <= 0) {
                    continue;
                }
            }

            if (chatMessage.getType() == MessageContent.Type.AUDIO_FILE) {
                if (chatMessage.getDirection() == ChatDirectionType.MESSAGE_FROM) {
                    if (!chatMessage.isListened()) {
                        removeDestructTask(chatMessage);
                        continue;
                    }

                    // Takes the local upload file when it exists, otherwise the download cache
                    // path, so the check matches whichever source is playing.
                    String currentPlayingAudioUrl = (chatMessage.getUploadFile() != null && chatMessage.getUploadFile().exists()) ?
                            chatMessage.getUploadFile().getAbsolutePath() :
                            HttpDownloader.getCachePath(chatMessage.getFileUploadURL());
                    if (AudioController.get().getStartPlayTime(currentPlayingAudioUrl, chatMessage.getUuid()) > 0) {
                        removeDestructTask(chatMessage);
                        continue;
                    }

                } else {
                    if (chatMessage.getListenedCount() <= 0) {
                        continue;
                    }
                }
            }

            if (chatMessage.getType() == MessageContent.Type.VIDEO) {
                if (chatMessage.getDirection() == ChatDirectionType.MESSAGE_FROM) {
                    continue;
                } else {
                    if (!chatMessage.isWatched()) {
                        continue;
                    }
                }
            }

            if ((chatMessage.getType() == MessageContent.Type.IMAGE
                    || chatMessage.getType() == MessageContent.Type.GIF)
                    && chatMessage.getDirection() == ChatDirectionType.MESSAGE_FROM) {
                continue;
            }

            if (checkIsDestructSystem(chatMessage)
                    || (chatMessage.getSelfDestructTime() > 0 && (
                    (chatMessage.getStatus() == Message.Status.SERVER_RECEIVED && chatMessage.getDirection() == ChatDirectionType.MESSAGE_FROM) ||
                            (chatMessage.getStatus() == Message.Status.READ && chatMessage.getDirection() == ChatDirectionType.MESSAGE_TO)))) {
                destructMessages.add(chatMessage);
            }
        }
        for (ChatMessage item : destructMessages) {
            if (item == null) {
                continue;
            }
            if (item.getUuid() != null) {
                UploadProgress uploadProgress = SendFileMessage.uploadProgressHashMap.get(item.getUuid());
                if (uploadProgress != null) {
                    AbstractUpload uploadOperation = uploadProgress.getUploadOperation();
                    if (uploadOperation != null) {
                        SendFileMessage.removeUploadHashMap.put(item.getUuid(), true);
                        uploadOperation.cancelOperation();
                    }
                }
            }

            if (AudioController.get().getStartPlayTime(item.getAudioUrl(), item.getUuid()) > 0
                    || AudioController.get().getStartPlayTime(DownloadManager.get().getCachePath(item.getAudioUrl()), item.getUuid()) > 0) {
                AudioController.get().stopPlay();
            }
        }
    }

    /**
     * True when the touch lies between the title area and the top of the visible input widget. The
     * title area is the status bar plus twice 48dp. With a 24px status bar at density 2, the band
     * starts at 216, so a touch at y 500 with the widget top at 1600 counts.
     */
    @Override
    public boolean isMovementForBackPressed(MotionEvent event) {
        if (m_cwChatWidget != null && m_cwChatWidget.getVisibility() == View.VISIBLE) {
            float rawY = event.getRawY();
            int[] location = new int[2];
            m_cwChatWidget.getLocationOnScreen(location);
            int limitY = location[1];
            int titleHeight = AndroidUtilities.getStatusBarHeight() + ViewUtils.dip2px(48.0F) * 2;
            if (rawY <= limitY && rawY >= titleHeight) {
                return true;
            }
        }
        return false;
    }


    public ChatMessage getChatListFirstVisibleChatMessage() {
        if (messageListAdapter == null) {
            return null;
        }

        return messageListAdapter.getChatListFirstVisibleChatMessage();
    }

    /**
     * The background is applied before the input bar styling, which also restores the draft.
     */
    @Override
    protected void setThemeStyle() {
        super.setThemeStyle();
        updateBackground();
        setChatWidgetThemeStyle();
    }

    protected void updateBackground() {
    }


}
