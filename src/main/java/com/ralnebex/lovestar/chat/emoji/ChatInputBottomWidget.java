/*
 * Runs the chat screen's bottom input bar: text entry, the swap between send button and record
 * panel, the emoji and plus panels, the bot key view, GIF search mode and the states where
 * speaking is blocked. Text, image, location and greeting messages built here are not sent by this
 * class. They go out as notifications on a ShanliaoObservable, which also carries
 * ChatInputWidgetStatus values when panels open or close, and registered observers do the
 * delivery. The constructor inflates the bar and wires its listeners. inflateLayout later builds
 * the emoji and plugin panels, and setLayout watches layout heights to track the soft keyboard.
 * Many paths cast the context to ChatActivity, ShanLiaoActivity or Activity, so the widget has to
 * live in such an activity.
 */
package com.ralnebex.lovestar.chat.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GreetingMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.core.model.misc.CoordinateImpl;
import com.ralnebex.inno.lovestar.client.core.model.user.User;
import com.ralnebex.inno.lovestar.client.core.model.vibrate.VibrationType;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.LoveLetterFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.VibrationFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.LocationMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundGetQuestionPacketData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.audio.controller.AudioBallViewController;
import com.ralnebex.lovestar.audio.proxy.AudioProtocolOperationProxy;
import com.ralnebex.lovestar.chat.ChatActivity;
import com.ralnebex.lovestar.chat.ChatDirectionType;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.ChatMessageUpdater;
import com.ralnebex.lovestar.chat.EditRange;
import com.ralnebex.lovestar.chat.bottombar.ChatEditCheck;
import com.ralnebex.lovestar.chat.bottombar.ChatQuestionBar;
import com.ralnebex.lovestar.chat.bottombar.NewRecordPanel;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.PlusMenuController;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.domain.RecentImageData;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.helper.PlusPositionRecordHelper;
import com.ralnebex.lovestar.chat.bottombar.widget.MaxHeightScrollView;
import com.ralnebex.lovestar.chat.file.DocumentSelectActivity;
import com.ralnebex.lovestar.chat.shake.VibrationController;
import com.ralnebex.lovestar.factory.PersonalChatMessageFactory;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.kiss.proxy.FingerKissOperationProxy;
import com.ralnebex.lovestar.mainview.ShanLiaoActivity;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.Definition;
import com.ralnebex.lovestar.utils.EmotionUtils;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.PermissionRegister;
import com.ralnebex.lovestar.utils.QuoteMessageHelper;
import com.ralnebex.lovestar.utils.TakePhotoUtils;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.ShanliaoObservable;
import com.ralnebex.lovestar.widget.alertdialog.OkCancelDialog;
import com.ralnebex.lovestar.widget.edittext.EditTextWithByteCountCheck;
import com.ralnebex.lovestar.widget.input.InputEmoji;

import java.util.List;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Also acts as the ChatMessageUpdater and emotion-widget host for other chat classes, which pass
 * messages back through sendMsg/update.
 */
public final class ChatInputBottomWidget extends LinearLayout implements ChatMessageUpdater, IChatBottomEmotionWidget {
    /**
     * Request codes passed to ActivityCompat.requestPermissions by checkSelfPermission; the
     * activity receives them back in its permission result callback.
     */
    private final int REQUEST_AUDIO_PERMISSION = 15;
    private final int REQUEST_CAMERA_PERMISSION = 16;
    Context context;
    private View contentView;
    private RoomType roomType;
    private MaxHeightScrollView svKeyParent;
    /**
     * Stored by setKeyBoardBotId; nothing shown here reads it.
     */
    private long keyBoardBotId;
    /**
     * Public request and result codes shared with the hosting activity; REQUEST_SEND_FILES is the
     * code the document picker is started with from the plus menu.
     */
    public static final int REQUEST_CODE_DETAIL = 2;
    public static final int RESULT_CODE_SEARCH_MESSAGE = 4;
    public static final int REQUEST_SEND_FILES = 6;
    public static final int REQUEST_SEND_LOCATION = 8;

    private View viewDivider;

    private Button btnPlus;
    private EditTextWithByteCountCheck edtMessageContent;
    private ImageView ivShowEmotions, ivSearchGif;
    private LinearLayout llPlus;
    private RelativeLayout rlSendRoot;
    private LinearLayout llShowEmotions;
    private RelativeLayout rlInputMessage;
    private ShanliaoObservable observable;
    private View llPluginLayout;
    private View m_llEmotionLayout;
    private ChatInputEmojiView emotionBottomBar;
    private LinearLayout llNotIn;
    private TextView tvNoSpeak;
    private EmotionKeyboardManager emotionKeyboardManager;
    private FrameLayout flLeftLayoutParent;
    private FrameLayout flInputBottomViewRoot;
    private PlusMenuController plusMenuController;
    private Button cancelLoadingButton;
    private RelativeLayout cancelLoadingButtonLayout;
    private RelativeLayout loadingProgress;
    private User.Type type;
    private ChatQuestionBar bar;
    private String receiverNickname;
    private String replyMessageUUid;

    /**
     * Leaves GIF search mode. It sends an empty-input state to the activity and restores the
     * normal hint. With cleanInput it also wipes the text; otherwise the GIF icon shows only if
     * the field is already empty. The bar is always reset to normalInput, even when the host is
     * not a ChatActivity.
     */
    public void cancelSearchGif(boolean cleanInput) {
        if(getContext() instanceof ChatActivity) {
            ((ChatActivity) getContext()).inputMessageObser(ChatEditCheck.InputChangedState.empty, "", -1L);
            ((ChatActivity) getContext()).cancelSearchGif();
            setDestructDismiss();
            isSearchGifMode = false;
            if(cleanInput) {
                edtMessageContent.setText("");
                ivSearchGif.setVisibility(VISIBLE);
            } else {
                if(edtMessageContent.getText().toString().isEmpty()) {
                    ivSearchGif.setVisibility(VISIBLE);
                } else
                    ivSearchGif.setVisibility(GONE);
            }
        }
        showBotLoadingState(LoadingState.normalInput);
    }

    /**
     * Enters GIF search only from a ChatActivity, when not already searching and when GIF search
     * is enabled; the hint changes and the keyboard opens so the query can be typed.
     */
    public void searchGif() {
        if(getContext() instanceof ChatActivity && !isSearchGifMode && isGifUserEnable) {
            setSearchGifShow();
            isSearchGifMode = true;
            ivSearchGif.setVisibility(GONE);
            showKeyboard();
        }
    }

    public boolean isSearchGifMode() {
        return isSearchGifMode;
    }

    public void cancelDirectoryLoading() {
        if(edtMessageContent.getText() != null && edtMessageContent.getTextString().length() > 0) {
            String content = edtMessageContent.getText().toString();
            if(content.startsWith("@") && content.indexOf(" ") > 1) {
                content = content.substring(0, content.indexOf(" ")+1);
                edtMessageContent.setText(content);
            } else
                edtMessageContent.setText("");

        }
    }

    public void setContentView(View cv) {
        contentView = cv;
    }

    public RoomType getRoomType() {
        return roomType;
    }

    public void setRoomType(RoomType roomType) {
        this.roomType = roomType;
    }

    public MaxHeightScrollView getSvKeyParent() {
        return svKeyParent;
    }

    public void setKeyBoardBotId(long botId) {
        this.keyBoardBotId = botId;
    }

    /**
     * How the bar is shown. Any value other than NORMAL hides the input area and shows the
     * not-in/no-speak notice (see updateSpeakMode).
     */
    public enum ChatInputType {
        NORMAL,
        NOT_IN,
        PROHIBIT_SPEAK,
        IN_BLACKLIST,
        LOG_OFF,
        WAITING_FOR_LINK,
        SECURED_DELETE;
    }
    private boolean isGifUserEnable;
    private boolean isEnterSendMessage;
    private boolean isSearchGifMode;
    protected boolean isSearchMode;
    /**
     * -1 means no room or receiver set yet; getOfficialQuestion and the delayed GIF check compare
     * receiverId against 1.
     */
    private long roomId = -1;
    long receiverId = -1;
    /**
     * Updated only by the layout listener in setLayout, from height changes of the content view.
     */
    private boolean isKeyboardShowing = false;
    /**
     * Rate-limit state for update: the start of the current one-second window and the number of
     * sends counted in it; -1 means nothing has been sent yet.
     */
    private long messageSendingTime = -1;
    private int messageSendingCount = -1;
    /**
     * Set by inflateLayout; the plugin ViewStub can be inflated only once, so callers check this
     * before inflating.
     */
    private boolean hasInflatePluginLayout = false;
    /**
     * When false, setParam gives the bot key view a fixed height instead of letting it resize.
     */
    private boolean isKeyResize = true;

    private ChatInputType chatInputType = ChatInputType.NORMAL;
    public enum LoadingState {empty, normalInput, Loading, botInput, finish}

    protected QuoteMessageHelper quoteMessageHelper;

    /**
     * Cleared while speaking is blocked so setSendButtonHide does not bring the record panel back.
     */
    private boolean isRecordAvailable = true;
    private NewRecordPanel newRecordPanel;

    private String userName;
    public void setUserName(String userName) { this.userName = userName; }



    public ChatInputBottomWidget(Context context) {
        this(context, null);
    }

    public ChatInputBottomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Views are inflated and listeners attached before the observable exists, so nothing may
        // notify observers during initViews.
        init();
    }

    public void addPersonalNameText(String nickName, boolean hasMendMode, int start, int length, int atAllPos) {
        String messageContent = edtMessageContent.getText().toString();
        if (hasMendMode) { //是否已出现@
            if (messageContent.length() > start + length && messageContent.charAt(start) == '@') {
                edtMessageContent.getText().replace(start, start + length + 1, nickName + " ");
            }

        } else {
            edtMessageContent.getText().insert(atAllPos, nickName + " ");
        }
        if (edtMessageContent.getText() != null) {
            edtMessageContent.requestFocus();
            showKeyboard();
        }
    }


    /**
     * Inserts the localized "all" mention followed by a space and returns its range. When
     * indexInText equals the text length, the insert goes after the last '@'. Example: "hi @" with
     * indexInText 4 finds '@' at 3 and inserts at 4. Returns null if there is no '@' in that case.
     * Otherwise the insert goes right after mcursorPos.
     */
    public EditRange addAtAllText(int mcursorPos, int indexInText) {
        EditRange range = null;
        String at = "@";
        String editContentString = this.edtMessageContent.getEditableText().toString();
        int atIndexInTxt = editContentString.lastIndexOf(at);
        String atAll = getContext().getString(R.string.at_all) + " ";
        if (indexInText == editContentString.length()) {
            if(atIndexInTxt >= 0) {
                this.edtMessageContent.getText().insert(atIndexInTxt + 1, atAll);
                range = new EditRange(atIndexInTxt + 1, atAll.length());
            }

        } else {
            this.edtMessageContent.getText().insert(mcursorPos + 1, atAll);
            range = new EditRange(mcursorPos + 1, atAll.length());
        }
        if (edtMessageContent.getText() != null) {
            // The caret is moved to the end of the text rather than to the end of the inserted
            // mention.
            edtMessageContent.setSelection(edtMessageContent.getText().length());
            edtMessageContent.requestFocus();
            showKeyboard();
        }
        return range;
    }

    /**
     * Fills the input with message, with emotion text turned into spans. A blank or
     * whitespace-only message only hides the send button and inserts nothing. The caret goes to
     * the trimmed length: "hi  " puts it after "hi".
     */
    public void addText(String message) {
        if (edtMessageContent != null) {
            boolean hide = true;
            String editTextContent = message;
            if (editTextContent.trim().length() != 0) {
                hide = false;
            }
            setSendButtonHide(hide);
            if (!hide) {
                try {
                    Editable spanText = getEmotionEditText(editTextContent);
                    edtMessageContent.setText(spanText);
                    int pos = editTextContent.trim().length();
                    edtMessageContent.setSelection(pos);
                } catch (Exception ex) {
                    Logger.log(ex);
                }
            }
        }
    }

    /**
     * Restores a saved draft; null or empty drafts leave the input untouched.
     */
    public void initChatDraft(String chatDraft) {
        if (Strings.isNullOrEmpty(chatDraft)) {
            return;
        }
        addText(chatDraft);
    }

    /**
     * With true, the list scrolls only if it is already on its last page, so someone reading
     * history is not pulled down; with false it always scrolls.
     */
    public void checkAndAlwaysScrollToBottom(boolean onlyGoToBottomIfAlreadyAtLastPage) {
        if (getContext() instanceof ChatActivity) {
            ChatActivity chatActivity = (ChatActivity) getContext();
            if (chatActivity.getChatListView() != null) {
                if (!onlyGoToBottomIfAlreadyAtLastPage || chatActivity.getChatListView().isLastPage()) {
                    chatActivity.getChatListView().setScrollToBottom();
                }
            }
        }
    }

    public Rect getPlusButtonPos() {
        return ViewUtils.getViewPosInfo(btnPlus);
    }

    public ChatInputEmojiView getChatBottomBarGifSubView() {
        return emotionBottomBar;
    }

    public View getDisplayLayout() {
        return flLeftLayoutParent;
    }

    public View getDivider() {
        return viewDivider;
    }

    @Override
    public EditTextWithByteCountCheck getEdtMessageContent() {
        return edtMessageContent;
    }

    @Override
    public boolean sendMsg(ChatMessage msg) {
        return update(msg);
    }

    public View getEmotionLayout() {
        return m_llEmotionLayout;
    }

    public RelativeLayout getInputLayout() {
        return rlInputMessage;
    }

    public PlusMenuController getPlusMenuController() {
        return plusMenuController;
    }

    public Button getPluginButton() {
        return btnPlus;
    }

    public View getPluginLayout() {
        return llPluginLayout;
    }

    public LinearLayout getShowEmotionsButton() {
        return llShowEmotions;
    }

    public TextView getTvNoSpeak() {
        return tvNoSpeak;
    }

    public boolean hasInflatePluginLayout() {
        return hasInflatePluginLayout;
    }


    public void setReplyMessageUUid(String replyMessageUUid){
        this.replyMessageUUid=replyMessageUUid;
    }

    /**
     * Leaves GIF search first but keeps the typed text, then closes the emoji/plugin panels and
     * the keyboard through the manager.
     */
    public void hideLayout() {
        if (isSearchGifMode()) {
            cancelSearchGif(false);
        }
        if (emotionKeyboardManager != null) {
            emotionKeyboardManager.hideAll();
        }
    }

    public void setHideShake(boolean isHideShake) {
        plusMenuController.setIsHideShake(isHideShake);
    }

    public void setHideLoveLetter(boolean isHideLoveLetter) {
        plusMenuController.setIsHideLoveLetter(isHideLoveLetter);
    }

    /**
     * Must run once. A second call fails because the ViewStub has already been replaced by its
     * layout.
     */
    public void inflateLayout() {
        initPluginViews();
        hasInflatePluginLayout = true;
    }

    public boolean isInflated() {
        return hasInflatePluginLayout;
    }

    public boolean isKeyboardShowing() {
        return isKeyboardShowing;
    }

    public boolean isNormalMode() {
        return chatInputType == ChatInputType.NORMAL;
    }

    /**
     * Same test as isNormalMode: input is allowed only in the NORMAL state.
     */
    public boolean isCanInput() {
        return chatInputType == ChatInputType.NORMAL;
    }

    public boolean isOpenEmotionOrPlugin() {
        return emotionKeyboardManager != null
                && emotionKeyboardManager.isWidgetShowOrSoftShow();
    }

    public void setIsSearchMode(boolean enable) {
        this.isSearchMode = enable;
    }

    /**
     * Detaches the edit text and clears the field, so any later method that touches
     * edtMessageContent will fail. It also drops the manager's broadcast receiver and observer and
     * tells the record panel its activity is going away.
     */
    public void onDestroy() {
        if (edtMessageContent != null) {
            edtMessageContent.clearFocus();
            rlInputMessage.removeView(edtMessageContent);
            edtMessageContent = null;
        }

        if (emotionKeyboardManager != null) {
            emotionKeyboardManager.removeBroadCast();
            emotionKeyboardManager.removeObserver();
        }
        if (plusMenuController != null) {
            plusMenuController.dismiss();
        }
        if (newRecordPanel != null) {
            newRecordPanel.onParentActivityDestroy();
        }
    }

    /**
     * Observers get either a ChatMessage to send or a ChatInputWidgetStatus value, and must tell
     * the two apart by type.
     */
    public void registerObserver(Observer observer) {
        observable.addObserver(observer);
    }

    public void setChatInputType(ChatInputType chatInputType) {
        this.chatInputType = chatInputType;
    }

    public ChatInputType getChatInputType() {
        return chatInputType;
    }

    public void setQuoteMessageHelper(QuoteMessageHelper quoteMessageHelper) {
        this.quoteMessageHelper = quoteMessageHelper;
    }

    public void setIsKeyResize(boolean resize) {
        isKeyResize = resize;
    }

    /**
     * The three hint setters share one EditText hint, so whichever runs last wins; cancelSearchGif
     * uses setDestructDismiss to go back to the normal hint.
     */
    public void setDestructDismiss() {
        edtMessageContent.setHint(R.string.chat_input_hint);
    }

    public void setDestructShow() {
        edtMessageContent.setHint(R.string.chat_message_will_destruct_after_read);
    }

    public void setSearchGifShow(){
        edtMessageContent.setHint(R.string.search_gif);
    }

    /**
     * Must be called after construction, because it attaches to edtMessageContent. One Intent is
     * reused for every broadcast, and its boolean extra is overwritten each time.
     */
    public void setLayout(LinearLayout contentView) {
        Intent keyboard = new Intent("com.ralnebex.lovestarbankKEYBOARD_SHOW_ACTION");

        contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The first layout pass has no previous bottom, so it is skipped to avoid
                // mistaking it for a keyboard change.
                if (oldBottom <= 0) {
                    return;
                }
                // A keyboard toggle is assumed when the bottom moves by more than 20% of the
                // screen height but less than a full screen. For example, on a 2000 px screen a
                // 700 px move counts and a 300 px move is ignored.
                int gap = Math.abs(bottom - oldBottom);
                if (gap > CommonFunc.getScreenHeight() * 0.2 && gap < CommonFunc.getScreenHeight()) {
                    // A larger bottom means the content grew back, so the keyboard closed. A
                    // smaller bottom means it opened, and that gap is saved as the soft-input
                    // height.
                    if (bottom > oldBottom) {
                        isKeyboardShowing = false;
                        keyboard.putExtra("com.ralnebex.lovestarbankKEYBOARD_SHOW", false);
                        LiaoBroadcastManager.getInstance().sendBroadcast(keyboard);
                    } else if (bottom < oldBottom) {
                        isKeyboardShowing = true;
                        keyboard.putExtra("com.ralnebex.lovestarbankKEYBOARD_SHOW", true);
                        LiaoBroadcastManager.getInstance().sendBroadcast(keyboard);
                        UserDefaultUtils.saveSoftInputHeight(gap);
                        checkAndAlwaysScrollToBottom(false);
                    }
                    // Runs on both open and close, but checkKeyBoard hides the bot key view only
                    // while the keyboard is showing.
                    checkKeyBoard();
                }
            }
        });

        //当输入法收起自动滑到底部
        edtMessageContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When the edit text's bottom grows, the list jumps down only if it was already on
                // the last page.
                if (bottom > oldBottom) {
                    checkAndAlwaysScrollToBottom(true);
                }
            }
        });
    }

    public void setNewRecordPanel(NewRecordPanel view) {
        newRecordPanel = view;
    }

    //改变现在chatRoomBlack和是否显示录音控件
    public void updateSpeakMode(ChatInputType inputType) {
        boolean hasNoSpeakMode = inputType != ChatInputType.NORMAL;
        chatInputType = inputType;
        if (hasNoSpeakMode) {
            isRecordAvailable = false;
            switch (roomType) {
                case PRIVATE_CHAT:
                    switch (inputType) {
                        case IN_BLACKLIST:
                            tvNoSpeak.setText(R.string.cancel_black);
                            break;
                        case LOG_OFF:
                            tvNoSpeak.setText(R.string.this_person_had_been_canceled);
                            break;
                    }
                    break;
            }
            newRecordPanel.onBackPressAction();
            newRecordPanel.setVisibility(GONE);
            llNotIn.setVisibility(VISIBLE);
            flLeftLayoutParent.setVisibility(GONE);
        } else {
            isRecordAvailable = true;
            // On return to normal, the record panel comes back only if the input is blank;
            // otherwise the send button keeps the slot.
            if (edtMessageContent != null && edtMessageContent.getText().toString().trim().length() == 0) {
                newRecordPanel.setVisibility(VISIBLE);
            } else {
                newRecordPanel.setVisibility(GONE);
            }
            llNotIn.setVisibility(GONE);
            flLeftLayoutParent.setVisibility(VISIBLE);
        }
    }

    /**
     * The record view margin is recalculated before the key view is hidden, so the bottom layout
     * matches the new height.
     */
    final void hideKeyParent() {
        dynamicSetRecordViewBottomMargin();
        svKeyParent.setVisibility(GONE);
    }

    private void checkKeyBoard() {
        if (isKeyboardShowing) {
            hideKeyParent();
        }
    }

    /**
     * Closes emoji and plugin panels and GIF search first, so that only the bot key view is open,
     * then sizes it through setParam.
     */
    public void showKeyView() {
        hideLayout();
        svKeyParent.setVisibility(VISIBLE);
        checkAndAlwaysScrollToBottom(false);
        setParam();
        dynamicSetRecordViewBottomMargin();
    }

    private void dynamicSetRecordViewBottomMargin() {
        if (emotionKeyboardManager != null) {
            emotionKeyboardManager.dynamicSetRecordViewBottomMargin();
        }
    }

    private void setParam() {
        if (!isKeyResize) {
            ViewGroup.LayoutParams prams = svKeyParent.getLayoutParams();
            // A fixed height read through UserDefaultUtils.getSoftHeight, called with 640.
            prams.height = UserDefaultUtils.getSoftHeight(640);
            svKeyParent.setLayoutParams(prams);
        }
        svKeyParent.setResize(isKeyResize);
    }

    /**
     * Focus and keyboard are requested 200 ms later, after the new text has been laid out.
     */
    public void addTextAndSection(String text) {
        edtMessageContent.setText(text);
        edtMessageContent.setSelection(edtMessageContent.getText().length());
        postDelayed(new Runnable() {
            @Override
            public void run() {
                requestFocusWithEditText();
            }
        }, 200);
    }

    /**
     * Unlike sendMessage, this builds the message without a UUID, without timestamps and without
     * trimming; it still goes through the update rate limit.
     */
    private boolean sendBotCommandMessage(String message) {
        ChatMessage sendMessage = new ChatMessage();
        sendMessage.setType(MessageContent.Type.TEXT);
        sendMessage.setUserId(Me.get().getUserId());
        sendMessage.setContent(message.toString());
        sendMessage.setTextContent(message.toString());
        sendMessage.setStatus(Message.Status.SENDING);
        return update(sendMessage);
    }

    public void setRoomId(long i) {
        roomId = i;
    }

    /**
     * Keeps the receiver's nickname for the vibration confirm dialog.
     */
    public void setShakeDataForPersonal(long userId, String receiverNickname) {
        this.receiverId = userId;
        this.receiverNickname = receiverNickname;
    }

    /**
     * Only the id is stored; setting it also starts the question request, which only does work
     * when the id is 1.
     */
    public void setUserData(long userId, String receiverNickname) {
        this.receiverId = userId;
        this.getOfficialQuestion();
    }

    public void setUserType(User.Type type) {
        this.type = type;
        if (plusMenuController != null) {
            plusMenuController.setTalkToOffice(this.type == User.Type.OFFICIAL);
        }
    }

    @Override
    public boolean update(ChatMessage message) {
        if (messageSendingTime < 0) {
            messageSendingTime = System.currentTimeMillis();
            messageSendingCount = 0;
        } else {
            if (System.currentTimeMillis() - messageSendingTime < 1000) {
                if (++messageSendingCount > 2) {
                    ToastUtil.show(context, context.getString(R.string.toast_send_too_fast));
                    return false;
                } else {
                    messageSendingCount += 1;
                }
            } else {
                messageSendingTime = System.currentTimeMillis();
                messageSendingCount = 0;
            }
        }
        updateMessage(message);
        return true;
    }

    /**
     * Uses a throwaway EditText to build spannable text with emotion spans sized to the input's
     * text size; the result is then set into the real field.
     */
    private Editable getEmotionEditText(String string) {
        EditText editText = new EditText(context);
        editText.setText(string, TextView.BufferType.SPANNABLE);
        editText.getPaint().setTextSize(edtMessageContent.getPaint().getTextSize());
        EmotionUtils.addSepcialStatus(editText, true);
        return editText.getEditableText();
    }

    private VibrationController getVibrationController() {
        return VibrationController.getInstance();
    }

    private VibrationFacade getVibrationFacade() {
        return VibrationFacade.INSTANCE;
    }

    private void init() {
            initViews();
            observable = new ShanliaoObservable();
    }

    /**
     * Builds the emoji and plugin panels from the ViewStub and the EmotionKeyboardManager that
     * switches between them and the soft keyboard. The manager binds contentView and
     * newRecordPanel as they are now, so setContentView and setNewRecordPanel should be called
     * before inflateLayout.
     */
    private void initPluginViews() {
        ViewStub viewstubPlugin = findViewById(R.id.viewstubPlugin);
        View pluginRoot = viewstubPlugin.inflate();
        llPluginLayout = pluginRoot.findViewById(R.id.llPluginLayout);
        m_llEmotionLayout = pluginRoot.findViewById(R.id.llEmotionLayout);
        emotionBottomBar = (ChatInputEmojiView) pluginRoot.findViewById(R.id.viewBottomBar);
        emotionBottomBar.setEmotionChatWidget(this);
        InputEmoji inputEmoji = new InputEmoji(edtMessageContent);
        edtMessageContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean isEmpty = s.toString().length() == 0;
                // In GIF search mode the field holds a search query, so the send button and record
                // panel are left alone.
                if(!isSearchGifMode) {
                    setSendButtonHide(isEmpty);
                    setShowEmotionButtonMargin(isEmpty);
                }
                // The GIF icon shows only on an empty field, outside search mode and when GIF
                // search is enabled.
                if (isEmpty) {
                    if(isSearchGifMode || !isGifUserEnable)
                        ViewUtils.setViewHide(ivSearchGif);
                    else
                        ViewUtils.setViewShow(ivSearchGif);
                } else
                    ViewUtils.setViewHide(ivSearchGif);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Typing while a recording is in progress cancels it through the panel's
                // back-press action.
                if (newRecordPanel != null && newRecordPanel.isWorking()) {
                    newRecordPanel.onBackPressAction();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the text becomes empty, a broadcast tells listeners to clear the collected
                // mention list.
                if (s == null || s.toString().length() != 0)
                    return;
                Intent mentionListCleanAction = new Intent("com.ralnebex.lovestarbankACTION_CLEAN_AT_LIST");
                mentionListCleanAction.putExtra("IS_NEED_CLEAN_AT_LIST", true);
                LiaoBroadcastManager.getInstance().sendBroadcast(mentionListCleanAction);
            }
        });
        emotionKeyboardManager = EmotionKeyboardManager.with((Activity) context)
                .bindToEmotionSmileIcon(this.llShowEmotions, ivShowEmotions)
                .bindToEmotionView(m_llEmotionLayout, llPluginLayout)
                .bindToContent(contentView)
                .bindToRecordView(this.newRecordPanel).bindToEditText(edtMessageContent)
                .bindToPlusLinearLayout(llPlus).bindToInputBottomViewRoot(flInputBottomViewRoot)
                .bindToKeyBoardCastReceiver().bindListener(new EmotionKeyboardManager.OnSoftShowOrEmotionWidgetShowListener() {
                    // The manager's callbacks are posted to the UI thread before they notify
                    // observers or touch views.
                    @Override
                    public void onWidgetShowing() {
                        UiHandlers.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyEmojiLayoutStatusOn();
                            }
                        });

                    }

                    @Override
                    public void onHide() {
                        UiHandlers.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyEmojiLayoutStatusOff();
                            }
                        });
                    }
                }).build();
    }

    /**
     * Empty: the emotion button's margin does not change with the text.
     */
    private void setShowEmotionButtonMargin(boolean isEmpty) {
    }

    /**
     * Inflates the bar into this layout and caches its views. The Enter-to-send setting is read
     * once here, so later changes apply only to new widgets. setupUIListener runs last because it
     * needs every view and the plus menu controller.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.chat_input_widget, this, true);
        isEnterSendMessage = MiscFacade.INSTANCE.isSendMessageByEnter();
        viewDivider = findViewById(R.id.viewDivider);
        rlInputMessage = (RelativeLayout) findViewById(R.id.rlInputMessage);
        llPlus = (LinearLayout) findViewById(R.id.flPlus);
        btnPlus = (Button) findViewById(R.id.btnPlus);
        rlSendRoot = (RelativeLayout) findViewById(R.id.rlSendRoot);
        llShowEmotions = (LinearLayout) this.findViewById(R.id.llShowEmotions);
        ivShowEmotions = (ImageView) this.findViewById(R.id.ivShowEmotions);
        ivSearchGif = (ImageView)this.findViewById(R.id.ivSearchGif);
        edtMessageContent = (EditTextWithByteCountCheck) this.findViewById(R.id.etInputMessage);
        edtMessageContent.setBackgroundColor(getResources().getColor(R.color.transparent));
        llNotIn = (LinearLayout) findViewById(R.id.llNotIn);
        tvNoSpeak = (TextView) findViewById(R.id.tvNoSpeak);
        flLeftLayoutParent = (FrameLayout) findViewById(R.id.flLeftLayoutParent);
        svKeyParent = (MaxHeightScrollView) findViewById(R.id.svKeyParent);
        plusMenuController = new PlusMenuController(context);
        cancelLoadingButton = (Button) findViewById(R.id.btnCancelLoading);
        cancelLoadingButtonLayout = (RelativeLayout) findViewById(R.id.btnCancelLoadingLayout);
        loadingProgress = (RelativeLayout) findViewById(R.id.progressBar);
        flInputBottomViewRoot = (FrameLayout) this.findViewById(R.id.flInputBottomViewRoot);
        setupUIListener();
    }

    public RelativeLayout getCancelLoadingButton() {
        return cancelLoadingButtonLayout;
    }

    private void notifyEmojiLayoutStatusOff() {
        observable.setChanged();
        observable.notifyObservers(ChatInputWidgetStatus.Off);
    }

    /**
     * The bot key view is hidden before observers hear that the emotion bar is open, so the two
     * never share the space.
     */
    private void notifyEmojiLayoutStatusOn() {
        ViewUtils.setViewHide(svKeyParent);
        observable.setChanged();
        observable.notifyObservers(ChatInputWidgetStatus.EmotionBarOn);

    }

    /**
     * Closes the plus menu only if it is open, but always tells observers the panels are off. It
     * is also reached from the menu's own dismiss callback.
     */
    final void notifyStatusPlusMenuOff() {
        if (plusMenuController != null && plusMenuController.isShowing()) {
            plusMenuController.dismiss();
        }
        observable.setChanged();
        observable.notifyObservers(ChatInputWidgetStatus.Off);
    }

    /**
     * The menu is shown only for an Activity context; observers get PluginOn either way.
     */
    private void notifyStatusPlusMenuOn() {
        if (context != null && context instanceof Activity) {
            plusMenuController.showMenu();
        }
        observable.setChanged();
        observable.notifyObservers(ChatInputWidgetStatus.PluginOn);
    }

    /**
     * Shows a confirmation dialog when the facade reports false for the receiver; confirming sends
     * the request through VibrationController. If that send returns false, or if the facade
     * reports true, the "another vibration is sending" toast is shown instead.
     */
    public void onPersonalChatVibrateSelected(final VibrationType vibrationType) {
        if (!getVibrationFacade().isSendingPrivateChatVibrateRequestAvailable(receiverId)) {
            String nickname = AvqUtils.string.getNotNullString(receiverNickname);
            OkCancelDialog alertDialog = new OkCancelDialog(context);
            alertDialog.setBtnNegativeTextColor(R.color.cltxt_groupupdate_detail);
            String message = getMessage(nickname, vibrationType);
            alertDialog.setMessage(message);
            alertDialog.setOnClickPositiveButtonListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    boolean sendUserVibrateUserRequest = getVibrationController().sendUserVibrateUserRequest(
                            ChatInputBottomWidget.this, receiverId, nickname, "", ((ChatActivity) context).isMessageSelfDestructModeEnabled(), vibrationType);
                    if (!sendUserVibrateUserRequest) {
                        showAnotherVibrationIsSendingToast();
                    }
                }
            });
            alertDialog.show();
        } else {
            showAnotherVibrationIsSendingToast();
        }
    }

    /**
     * Types other than GET_ONLINE and WAKE_UP fall back to the shake-confirm text.
     */
    public String getMessage(String nickname, VibrationType vibrationType) {
        String message = "";
        switch (vibrationType) {
            case GET_ONLINE:
                message = String.format(context.getString(R.string.alert_shake_confirm), nickname);
                break;
            case WAKE_UP:
                message = String.format(context.getString(R.string.alert_wake_up_confirm), nickname);
                break;
            default:
                message = String.format(context.getString(R.string.alert_shake_confirm), nickname);
        }
        return message;
    }

    /**
     * Any type other than GET_ONLINE gets the wake-up text.
     */
    public String getShakeText(VibrationType vibrationType) {
        if (vibrationType == VibrationType.GET_ONLINE) {
            return context.getResources().getString(R.string.push_vibration_get_online);
        }
        return context.getResources().getString(R.string.push_vibration_wake_up);
    }

    /**
     * Builds an image or GIF message from a local URI. A "-original" suffix marks a full-size send
     * and is cut off (9 characters), so "a.jpg-original" becomes "a.jpg". Without the suffix,
     * ImageUtils decides. The message skips update's rate limit and goes straight to observers.
     */
    final void sendImageMessage(String imgUri) {
        final ChatMessage sendMessage = new ChatMessage(UUID.randomUUID().toString());
        boolean isOriginal = false;
        if (imgUri.endsWith("-original")) {
            imgUri = imgUri.substring(0, imgUri.length() - 9);
            isOriginal = true;
        } else {
            isOriginal = ImageUtils.isOriginalSend(false, imgUri);
        }

        sendMessage.setOriginalImage(isOriginal);
        sendMessage.setPictureUri(imgUri);
        sendMessage.setNickname(Me.get().getNickname());
        // The message type comes from the file type: "gif" in any case gives a GIF message,
        // anything else an IMAGE.
        if (FileUtil.checkType(imgUri).equalsIgnoreCase("gif")) {
            sendMessage.setType(MessageContent.Type.GIF);
        } else {
            sendMessage.setType(MessageContent.Type.IMAGE);
        }
        sendMessage.setImageStatus(3);
        addChatMessageTimeStampParams(sendMessage);
        sendMessage.setHeadUrl(Me.get().getAvatarUrl());
        sendMessage.setUserId(Me.get().getUserId());
        sendMessage.setStatus(Message.Status.SENDING_ATTACHMENT);
        ImageUtils.addImageTxtWithChatMessage(imgUri, sendMessage);
        // Size lookup and the observer notification must run on the main thread, so a caller on
        // another thread has them posted there.
        if (UiHandlers.isMainThread()) {
            ImageUtils.setMessageSize(sendMessage.getPictureUri(), sendMessage);//默认设置为原图大小
            updateMessage(sendMessage);
        } else {
            UiHandlers.post(new Runnable() {
                @Override
                public void run() {
                    ImageUtils.setMessageSize(sendMessage.getPictureUri(), sendMessage);//默认设置为原图大小
                    updateMessage(sendMessage);
                }
            });
        }
    }

    /**
     * Sends the trimmed text with a fresh UUID and server timestamps, and closes the bot key view.
     * It returns update's result, so false means the rate limit refused it.
     */
    private boolean sendMessage(String str) {
        String message = str;
        ChatMessage sendMessage = new ChatMessage(UUID.randomUUID().toString());
        sendMessage.setType(MessageContent.Type.TEXT);
        sendMessage.setUserId(Me.get().getUserId());
        sendMessage.setContent(message.trim());
        sendMessage.setTextContent(message.trim());
        addChatMessageTimeStampParams(sendMessage);
        sendMessage.setStatus(Message.Status.SENDING);
        hideKeyParent();
        return update(sendMessage);
    }

    /**
     * The send button and the record panel share a slot: hiding one shows the other. The record
     * panel is only changed while recording is allowed.
     */
    private void setSendButtonHide(boolean hide) {
        if (rlSendRoot != null) {
            if (hide) {
                rlSendRoot.setVisibility(GONE);
            } else {
                rlSendRoot.setVisibility(VISIBLE);
            }
        }
        if(newRecordPanel != null && isRecordAvailable) {
            if (!hide) {
                newRecordPanel.setVisibility(GONE);
            } else {
                newRecordPanel.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The field is cleared only if the message was accepted, so a rate-limited message stays in
     * place to retry.
     */
    private void send() {
        if (edtMessageContent.getText() == null || edtMessageContent.getTextString().length() <= 0) {
            return;
        }
        boolean isSendTextMessage = sendMessage(edtMessageContent.getEditableText().toString());
        if (isSendTextMessage) {
            edtMessageContent.setText("");
        }
    }

    /**
     * Sets which of send button, spinner, cancel button and record panel fill the right-hand slot.
     * Only normalInput looks at the text: it shows send for non-empty input and the record panel
     * otherwise. newRecordPanel must be set, because every case touches it.
     */
    public void showBotLoadingState(LoadingState state) {
        switch (state) {
            case botInput:
                rlSendRoot.setVisibility(GONE);
                loadingProgress.setVisibility(GONE);
                cancelLoadingButtonLayout.setVisibility(VISIBLE);
                newRecordPanel.setVisibility(GONE);
                break;
            case empty:
                rlSendRoot.setVisibility(GONE);
                loadingProgress.setVisibility(GONE);
                cancelLoadingButtonLayout.setVisibility(GONE);
                newRecordPanel.setVisibility(VISIBLE);
                break;
            case Loading:
                rlSendRoot.setVisibility(GONE);
                loadingProgress.setVisibility(VISIBLE);
                cancelLoadingButtonLayout.setVisibility(GONE);
                newRecordPanel.setVisibility(GONE);
                break;
            case normalInput:
                if(edtMessageContent.getText().length() > 0) {
                    rlSendRoot.setVisibility(VISIBLE);
                    newRecordPanel.setVisibility(GONE);
                } else {
                    newRecordPanel.setVisibility(VISIBLE);
                    rlSendRoot.setVisibility(GONE);
                }
                loadingProgress.setVisibility(GONE);
                cancelLoadingButtonLayout.setVisibility(GONE);
                break;
            case finish:
                rlSendRoot.setVisibility(GONE);
                loadingProgress.setVisibility(GONE);
                cancelLoadingButtonLayout.setVisibility(VISIBLE);
                newRecordPanel.setVisibility(GONE);
                break;
            default:
        }
    }

    private void setupUIListener() {
        rlSendRoot.setOnClickListener(clickListener);
        llPlus.setOnClickListener(clickListener);
        ivSearchGif.setOnClickListener(clickListener);
        cancelLoadingButton.setOnClickListener(clickListener);
        // Runs once, 500 ms after construction, on a Timer thread, so roomType and receiverId set
        // soon after construction are seen. View changes are posted to the UI thread. Only private
        // chats get the GIF icon, and not when the receiver id is 1; other room types do nothing.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (roomType != null) {
                    switch (roomType) {
                        case PRIVATE_CHAT:
                            UiHandlers.post(() -> {
                                if (receiverId != 1 && isGifUserEnable && ivSearchGif != null) {
                                    ivSearchGif.setVisibility(VISIBLE);
                                }
                                if (plusMenuController != null && plusMenuController.isShowing()) {
                                    plusMenuController.setRefreshItem();
                                }
                            });
                            break;
                        default:
                            return;
                    }
                }
            }
        }, 500L);
        // A back key seen before the IME handles it closes an open plus menu and is consumed, so
        // the keyboard stays up.
        edtMessageContent.setKeyPreListener((keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (plusMenuController != null && plusMenuController.isShowing()) {
                    plusMenuController.dismiss();
                    return true;
                }
            }
            return false;
        });
        edtMessageContent.setOnKeyListener((v, keyCode, event) -> {
            // With Enter-to-send on, Enter sends and is consumed instead of adding a new line.
            if (keyCode == KeyEvent.KEYCODE_ENTER && isEnterSendMessage) {
                send();
                return true;
            }
            return false;
        });

        plusMenuController.setProxyListener(new PlusMenuController.ProxyListener() {

            @Override
            public void onDismiss() {
                notifyStatusPlusMenuOff();
            }

            @Override
            public void onVibrateGetOnline() {
                onPersonalChatVibrateSelected(VibrationType.GET_ONLINE);
            }

            @Override
            public void onVibrateWakeUp() {
                onPersonalChatVibrateSelected(VibrationType.WAKE_UP);
            }

            @Override
            public void onTakePhoto() {
                // The photo is taken only when requestCameraPermission returns true; otherwise
                // nothing happens here.
                if (PermissionRegister.get().requestCameraPermission(((ShanLiaoActivity) context))) {
                    takePhoto();
                }
            }

            @Override
            public void onSendFiles() {
                Intent intent = new Intent(context, DocumentSelectActivity.class);
                ((ShanLiaoActivity) context).gotoActivityForResult(intent, REQUEST_SEND_FILES);
            }

            @Override
            public void onSendImages(List<RecentImageData> recentImageDatas) {
                // Each non-empty URI becomes its own image message, in list order; null or empty
                // URIs are skipped.
                for (int i = 0; i < recentImageDatas.size(); i++) {
                    String uri = recentImageDatas.get(i).getUri();
                    if (!Strings.isNullOrEmpty(uri)) {
                        sendImageMessage(uri);
                    }
                }
            }

            @Override
            public void onShowLocation() {
                hideKeyParent();
            }

            @Override
            public void onUseAlbum() {
                TakePhotoUtils.getInstance(context).doPickPhotFromGalleyWithFilter(true, false, false);
            }

            @Override
            public void onVideoTalk() {
                // After the audio-mode and network checks, only a hint toast is shown; no call is
                // started here.
                if (AudioBallViewController.get().isAudioMode()) { // 如果是语音模式
                    ToastUtil.show(context, R.string.is_audio_now);
                    return;
                }
                if (!AvqUtils.context.isConnected(context)) {
                    ToastUtil.show(R.string.check_network);
                    return;
                }
                ToastUtil.show(R.string.myself_detais_bind_hint_status);
            }

            @Override
            public void onAudioTalk() {
                // Order matters: network first, then an active audio session reopens the floating
                // ball menu instead of starting another, and only then is the microphone
                // permission checked before the start request.
                if (!AvqUtils.context.isConnected(context)) {
                    ToastUtil.show(R.string.check_network);
                    return;
                }
                if (AudioBallViewController.get().isAudioMode()) {// 如果是语音模式
                    AudioBallViewController.get().notifyShowBallMenu(); // 显示菜单
                    return;
                }

                if (PermissionRegister.get().requestAudioPermission(((Activity) context), Definition.AUDIO_TALK_PERMISSION_REQUEST)) {
                    AudioProtocolOperationProxy.INSTANCE.sendAudioStartRequest();
                }
            }

            @Override
            public void onLoveLetter() {
                if (!AvqUtils.context.isConnected(context)) {
                    ToastUtil.show(R.string.check_network);
                    return;
                }
                // The loading dialog shown here is hidden by CheckFreeLoveLetterRunnable. The
                // check runs on the IO queue, and its response is posted back to the UI thread.
                LoadingProgressDialog.show(getContext());
                IOController.get().queueExecuteJavaBehindTask(() -> {
                    User boundUser = MeFacade.INSTANCE.getBoundUser();
                    LoveLetterFacade.INSTANCE.sendCheckFreeLoveLetterRequest(data -> {
                        UiHandlers.post(new CheckFreeLoveLetterRunnable(ChatInputBottomWidget.this, ((Activity) context), data));
                    });
                });
            }

            @Override
            public void onFingerKiss() {
                // Needs a bound user; without one, the binding hint toast is shown.
                User boundUser = MeFacade.INSTANCE.getBoundUser();
                if (boundUser!=null) {
                    FingerKissOperationProxy.get().sendFingerKissRequest(MeFacade.INSTANCE.getBoundUser().getUserId());
                } else {
                    ToastUtil.show(R.string.myself_detais_bind_hint_status);
                }
            }

            @Override
            public void onGoodNight() {
                // Builds a good-night greeting for the receiver that respects the activity's
                // self-destruct mode; it goes through update and its rate limit.
                ChatMessage sendMessage = new PersonalChatMessageFactory().getSendingGreetingMessage(
                        GreetingMessageContent.Type.GOODNIGHT, ViewUtils.strings(R.string.chat_row_good_night)
                        , ((ChatActivity) context).isMessageSelfDestructModeEnabled(),
                        receiverId);
                update(sendMessage);
            }

        });
    }

    public void takePhoto() {
        TakePhotoUtils.getInstance(context).doTakeProTypePhoto();
    }

    /**
     * Returns silently when requestLocationPermission returns false. Title and description are
     * attached only when the title is non-empty, and the message goes through update.
     */
    public void sendLocation(final double lat, final double lgt, String title, String desc) {
        if (!PermissionRegister.get().requestLocationPermission((Activity) context)) {
            return;
        }

        ChatMessage msg = new ChatMessage().setDirection(ChatDirectionType.MESSAGE_TO);
        msg.setType(MessageContent.Type.LOCATION);
        msg.setStatus(Message.Status.SENDING);
        msg.setMessageContent(new LocationMessageContent(new CoordinateImpl(lat, lgt)));
        if (!Strings.isNullOrEmpty(title)) {
            msg.setTitleAndDesc(new LocationMessageContent.TitleAndDesc(title, desc));
        }
        update(msg);
    }


    private void showAnotherVibrationIsSendingToast() {
        ToastUtil.show(context, context.getString(R.string.another_vibration_is_sending));
    }

    /**
     * Does nothing before inflateLayout has built the keyboard manager.
     */
    public void showKeyboard() {
        if (emotionKeyboardManager!=null)
            emotionKeyboardManager.showKeyBoardWhenLongClickPortrait();
    }

    public void scrollToBottom() {
        if (getContext() instanceof ChatActivity) {
            ((ChatActivity) getContext()).getChatListView().setScrollToBottom();
        }
    }

    public void requestFocusWithEditText() {
        if (edtMessageContent != null) {
            edtMessageContent.requestFocus();
            showKeyboard();
        }
    }

    /**
     * The notify only reaches observers after setChanged, as with java.util.Observable.
     */
    private void updateMessage(ChatMessage temp) {
        // 告诉观察者刷新
        observable.setChanged();
        observable.notifyObservers(temp);
    }

    public boolean isInterceptBackPressWithEmojiWidget() {
        return emotionKeyboardManager != null && emotionKeyboardManager.isInterceptBackPressWithEmojiWidget();
    }

    /**
     * Consumes a back press by closing the bot key view when it is visible.
     */
    public boolean isInterceptBackPressWithBotKeyView() {
        if (svKeyParent != null && svKeyParent.getVisibility() == VISIBLE) {
            hideKeyParent();
            return true;
        }
        return false;
    }

    /**
     * Fills only negative time and cursor values, both with the same server timestamp, so values
     * already set are kept.
     */
    private void addChatMessageTimeStampParams(ChatMessage msg) {
        if (msg == null) return;
        long currentTime = CoreUtil.getServerTimestamp();
        if (msg.getTime() < 0) {
            msg.setTime(currentTime);
        }
        if (msg.getCursor() < 0) {
            msg.setCursor(currentTime);
        }
    }

    /**
     * A null context counts as destroyed. isDestroyed exists only from JELLY_BEAN_MR1, so older
     * versions rely on isFinishing alone.
     */
    private boolean isActivityDestroy() {
        if(context == null) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
            } else {
                return ((Activity) context).isFinishing();
            }
        }
    }

    /**
     * Returns true if the permission is already granted. Otherwise it starts the request and
     * returns false; the answer arrives later in the activity's permission callback.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity)context, new String[]{permission}, requestCode);
            return false;
        } else {
            return true;
        }
    }

    public void getOfficialQuestion(){
        // Runs only for receiver id 1, and creates the question bar once; later calls return
        // early. Tapping a question sends its text as a message.
        if(receiverId == 1) {
            LinearLayout questionLayout = ((LinearLayout) findViewById(R.id.llQuestion));
            if(bar != null) {
                return;
            }
            bar = new ChatQuestionBar(context, null, questionLayout);
            ChatQuestionBar.ClickListener clickListener = content -> {
               sendMessage(content);
            };
            bar.setClickListener(clickListener);
            MiscFacade.INSTANCE.sendGetQuestionRequest(data -> {
               // The response is dropped if the activity has finished, failed, or returned no
               // questions.
               if(((ShanLiaoActivity)context).isActivityFinished())    return;
               if(data.isOperationSuccessful() && data instanceof HttpInboundGetQuestionPacketData) {
                   HttpInboundGetQuestionPacketData resData = ((HttpInboundGetQuestionPacketData) data);
                   if(resData.getQuestions().isEmpty())    return;
                   bar.setQuestions(resData.getQuestions());
                   bar.setQuestionsShow();
               }
            });
        }
    }


    @Override
    public boolean isOnlyShowDefaultEmotion() {
        return false;
    }

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.rlSendRoot:
                    send();
                    break;
                case R.id.btnCancelLoading:
                    cancelSearchGif(true);
                    break;
                case R.id.flPlus:
                    // The plus button works only when requestStoragePermission returns true and
                    // the activity is still alive. Its screen position is recorded before the menu
                    // toggles so the menu can be placed next to it.
                    if (PermissionRegister.get().requestStoragePermission((Activity)context)) {
                        if(isActivityDestroy()) {
                            return;
                        }
                        PlusPositionRecordHelper.get().updatePlusBtnPosition(getPlusButtonPos());
                        if (!plusMenuController.isShowing()) {
                            notifyStatusPlusMenuOn();
                        } else {
                            notifyStatusPlusMenuOff();
                        }
                    }
                    break;
                case R.id.ivSearchGif:
                    searchGif();
                    break;
            }
        }
    };

    /**
     * Panel states sent to observers: plugin menu open, emotion bar open, or both closed.
     */
    public enum ChatInputWidgetStatus {
        PluginOn,
        EmotionBarOn,
        Off;
    }

}
