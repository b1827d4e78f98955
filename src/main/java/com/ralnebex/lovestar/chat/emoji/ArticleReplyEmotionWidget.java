/*
 * A reply input bar: an emoji-capable EditText, a smiley toggle, a send button and an emoji panel
 * inflated from a ViewStub. The constructor inflates and wires the views. setContentView must then
 * build the EmotionKeyboardManager, which switches between soft keyboard and emoji panel, before
 * the send button or the show and hide methods are used. A send goes to
 * OnlyUseEmotionWidgetListener with the ids set through setDonutId, setAuthorId and
 * setReferReplyId. onDestroy unregisters the receivers of the manager and the bottom bar.
 */
package com.ralnebex.lovestar.chat.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.setting.myself.mydetails.AbstractTextWatcher;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.EmotionUtils;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.widget.edittext.EditTextWithByteCountCheck;
import com.ralnebex.lovestar.widget.input.InputEmoji;

public class ArticleReplyEmotionWidget extends LinearLayout implements IChatBottomEmotionWidget {

    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Compared with inputView.getTextLength(); past it, every edit shows the toast again, and the
     * text is not cut here.
     */
    private static final int MAX_LONG_CHAR_SEQUENCE = 1000;
    private EditTextWithByteCountCheck inputView;

    private EmotionKeyboardManager manager;
    private LinearLayout llEmotion;
    private ImageView ivShowEmotions;
    private View emotionLayoutView;
    private ImageView ivSend;
    private FrameLayout flRightButton;
    private ChatInputEmojiView emotionBottomBar;
    /**
     * Passed with the next send and then reset to -1 when a listener exists, so each new reply
     * target must be set again through setReferReplyId.
     */
    private long referReplyId;
    private long donutId;
    private long authorId;

    public ArticleReplyEmotionWidget(Context context) {
        this(context, null);
    }

    private OnlyUseEmotionWidgetListener listener;

    public ArticleReplyEmotionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initView();
    }

    @Override
    public EditTextWithByteCountCheck getEdtMessageContent() {
        return inputView;
    }

    /**
     * Runs from the constructor; the findViewById calls must come first, since initEmotionPlugins
     * uses the stub and inputView.
     */
    private void initView() {
        inflater.inflate(com.ralnebex.lovestar.R.layout.reply_emoji_layout_view, this, true);
        inputView = findViewById(com.ralnebex.lovestar.R.id.etInputMessage);
        llEmotion = findViewById(com.ralnebex.lovestar.R.id.llEmotion);
        ivShowEmotions = findViewById(com.ralnebex.lovestar.R.id.ivShowEmotions);
        emotionPluginViewStub = findViewById(com.ralnebex.lovestar.R.id.viewstubPlugin);
        ivSend = findViewById(com.ralnebex.lovestar.R.id.ivSend);
        flRightButton = findViewById(com.ralnebex.lovestar.R.id.flRightButton);
        initEmotionPlugins();
        setSendViewListener();
    }

    private ViewStub emotionPluginViewStub;//切换表情布局的控件
    private View emotionLayout;

    public void setContentView(View contentView) {
        // The cast needs an Activity context. emotionLayoutView and stubInflatedID are already set
        // by initEmotionPlugins during construction.
        manager = EmotionKeyboardManager.with((Activity) context)
                .bindToContent(contentView)
                .bindToEditText(inputView)
                .bindToEmotionSmileIcon(llEmotion, ivShowEmotions)
                .bindToEmotionView(emotionLayoutView, stubInflatedID)
                .bindToKeyBoardCastReceiver()
                .bindListener(new EmotionKeyboardManager.OnSoftShowOrEmotionWidgetShowListener() {

                    @Override
                    public void onWidgetShowing() {
                        if (listener != null) {
                            listener.onShow();
                        }
                    }

                    @Override
                    public void onHide() {
                        // The manager's hide reaches the listener only while the emoji panel is
                        // not on screen.
                        if (listener != null && !emotionLayoutView.isShown()) {
                            listener.onHide();
                        }
                    }
                })
                .build();
    }

    private void setSendViewListener() {
        flRightButton.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Order of checks: with no network a toast is shown; blank or whitespace-only text is
            // ignored; only then is the listener called.
            if (!AvqUtils.context.isConnected(ContextUtils.getSharedContext())) {
                ToastUtil.show(com.ralnebex.lovestar.R.string.check_network);
                return;
            }
            if (Strings.isNullOrEmpty(getText())) {
                return;
            }
            if (listener != null) {
                // The emptiness check trims, but the untrimmed text is passed here. The reply id
                // is cleared so it does not carry over to the next send.
                listener.onClickSend(inputView.getText().toString(), donutId, authorId, referReplyId);
                referReplyId = -1;
            }
            // Closes whichever of keyboard or emoji panel is open; only the panel branch calls
            // listener.onHide itself.
            if (manager.isSoftInputShown()) {
                manager.hideSoftInput();
            } else if (emotionLayoutView.isShown()) {
                manager.hideEmotionLayout(false);
                if (listener != null) listener.onHide();
            }

        });
    }

    private View stubInflatedID; // 记录stub加入后的根ID

    @Override
    public boolean isOnlyShowDefaultEmotion() {
        return true;
    }

    /**
     * 初始化所有插件
     */
    private void initEmotionPlugins() {
        // The guard makes this run once, because a ViewStub can be inflated only a single time.
        if (emotionLayout == null) {
            emotionLayout = emotionPluginViewStub.inflate();
            stubInflatedID = emotionLayout.findViewById(com.ralnebex.lovestar.R.id.llPluginLayout);
            emotionLayoutView =  emotionLayout.findViewById(com.ralnebex.lovestar.R.id.llEmotionLayout);
            // The plugin layout and the emoji panel both start hidden; each visibility change is
            // also reported to VdsAgent.
            stubInflatedID.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(stubInflatedID, GONE);
            emotionLayoutView.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(emotionLayoutView, GONE);
            emotionBottomBar = emotionLayout.findViewById(com.ralnebex.lovestar.R.id.viewBottomBar);
            emotionBottomBar.setEmotionChatWidget(this);

            new InputEmoji(inputView);
            inputView.addTextChangedListener(new AbstractTextWatcher() {

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    // The send icon is selected only while the trimmed text is non-empty, the same
                    // test the send click uses.
                    if (Strings.isNullOrEmpty(getText())) {
                        ivSend.setSelected(false);
                    } else {
                        ivSend.setSelected(true);
                    }

                    if (inputView.getTextLength() > MAX_LONG_CHAR_SEQUENCE) {
                        ToastUtil.show(ContextUtils.getSharedContext(), getContext().getString(com.ralnebex.lovestar.R.string.max_reply_count_tips));
                    }
                }
            });

        }
    }


    // 监听布局高度变化，判断键盘显示或隐藏
    private final OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {

        // One Intent is reused for every broadcast; its extra is overwritten before each send.
        final Intent intent = new Intent("com.ralnebex.lovestarbankKEYBOARD_SHOW_ACTION");

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                   int oldBottom) {
            // A first layout has no earlier bottom to compare against.
            if (oldBottom <= 0) {
                return;
            }
            int diff = Math.abs(bottom - oldBottom);
            // Only a jump between 20% and 100% of screen height counts as the keyboard. On a 2000
            // px screen, a bottom going from 1800 to 1000 (diff 800 > 400) broadcasts true, while
            // a 100 px change is ignored.
            if (diff > CommonFunc.getScreenHeight() * 0.2 && diff < CommonFunc.getScreenHeight()) {
                if (bottom > oldBottom) {// 隐藏键盘
                    intent.putExtra("com.ralnebex.lovestarbankKEYBOARD_SHOW", false);
                    LiaoBroadcastManager.getInstance().sendBroadcast(intent);
                } else if (bottom < oldBottom) {//显示键盘
                    intent.putExtra("com.ralnebex.lovestarbankKEYBOARD_SHOW", true);
                    LiaoBroadcastManager.getInstance().sendBroadcast(intent);
                }
            }
        }
    };

    public void addKeyboardShowOrHideListener(LinearLayout contextView) {
        if (contextView != null) {
            // Removing first stops a repeated call from registering the same listener twice.
            removeLayoutListener(contextView);
            contextView.addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    public void removeLayoutListener(LinearLayout contextView) {
        if (contextView != null) {
            contextView.removeOnLayoutChangeListener(layoutChangeListener);
        }
    }

    /**
     * Trimmed text, or null before inputView exists.
     */
    public String getText() {
        if (inputView != null) {
            return inputView.getText().toString().trim();
        } else {
            return null;
        }
    }

    public void setText(String text) {
        // 编辑器尚未初始化时忽略
        if (inputView == null) return;

        if (Strings.isNullOrEmpty(text)) {
            inputView.setText("");
        } else {
            // The text gets emoji spans through getEmotionEditText. The cursor goes to the trimmed
            // length, which is the end only when the text has no leading or trailing spaces.
            inputView.setText(getEmotionEditText(text));
            inputView.setSelection(text.trim().length());
        }
    }

    /**
     * 设置提示语
     */
    public void setHint(String text) {
        if (inputView == null) return;
        inputView.setHint(text);
    }

    private Editable getEmotionEditText(String txt) {
        // A throwaway EditText with inputView's text size lets EmotionUtils.addSepcialStatus work
        // on a spannable copy at the same size; only its Editable is kept.
        EditText editText = new EditText(context);
        editText.setText(txt, TextView.BufferType.SPANNABLE);
        editText.getPaint().setTextSize(inputView.getPaint().getTextSize());
        EmotionUtils.addSepcialStatus(editText, true);
        return editText.getEditableText();
    }

    public void showKeyboard() {
        // These three need setContentView first, since manager stays null until then; unlike
        // isInterceptBackPressWithEmojiWidget, they do not check for null.
        manager.showSoftInput();
    }

    public void showEmotionLayout() {
        manager.showEmotionLayout();
    }

    public void hideAll() {
        manager.hideAll();
    }

    public boolean isInterceptBackPressWithEmojiWidget() {
        return manager != null && manager.isInterceptBackPressWithEmojiWidget();
    }

    /**
     * Both null checks let this run even if setContentView was never called.
     */
    public void onDestroy() {
        if (emotionBottomBar != null) {
            emotionBottomBar.removeBroadcast();
        }

        if (manager != null) {
            manager.removeBroadCast();
            manager.removeObserver();
        }
    }

    public void setEditWidgetListener(OnlyUseEmotionWidgetListener listener) {
        this.listener = listener;
    }

    public void setReferReplyId(long referReplyId) {
        this.referReplyId = referReplyId;
    }

    public void setDonutId(long donutId) {
        this.donutId = donutId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    @Override
    public boolean sendMsg(ChatMessage msg) {
        // Reports nothing sent; sending goes through OnlyUseEmotionWidgetListener.onClickSend
        // instead.
        return false;
    }

    public interface OnlyUseEmotionWidgetListener {
        /**
         * 当点击发送按钮的时候回调
         */
        void onClickSend(String content, long donutId, long authorId, long replyId);

        void onShow();

        void onHide();

    }

}
