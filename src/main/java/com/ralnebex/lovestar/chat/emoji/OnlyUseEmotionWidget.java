/*
 * Bottom input bar with a text field, an emoji toggle and a save button, whose emoji panel comes
 * from a ViewStub inflated once at construction. setContentView must run before any method that
 * uses the manager, since it creates the EmotionKeyboardManager that swaps keyboard and panel. A
 * layout-change listener on a caller-supplied root turns large bottom shifts into keyboard
 * show/hide broadcasts, which the manager's receiver handles once showKeyboard registers it. Show,
 * hide and save events reach the caller through OnlyUseEmotionWidgetListener.
 */
package com.ralnebex.lovestar.chat.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.EmotionUtils;
import com.ralnebex.lovestar.widget.edittext.EditTextWithByteCountCheck;
import com.ralnebex.lovestar.widget.input.InputEmoji;

/**
 * 只带系统表情的底部输入Widget
 * 包括：
 * 表情，文字，完成按钮
 */

public class OnlyUseEmotionWidget extends LinearLayout implements IChatBottomEmotionWidget {

    private ChatInputEmojiView emotionBottomBar;
    private LinearLayout flEmotion;
    /**
     * Emoji grid container; the manager treats it as its emotion layout.
     */
    private View emotionLayoutView;
    private ImageView ivShowEmotions;
    private EditTextWithByteCountCheck inputView;
    private ViewStub emotionPluginViewStub;

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Root returned by the ViewStub; non-null means the stub was already inflated.
     */
    private View emotionLayout;
    private EmotionKeyboardManager manager;
    /**
     * Plugin container inside the stub, kept hidden here and passed to the manager as its plugin
     * view.
     */
    private View stubInflatedID;
    private OnlyUseEmotionWidgetListener listener;
    private Button btnSave;

    public OnlyUseEmotionWidget(Context context) {
        this(context, null);
    }

    /**
     * initView runs in the constructor, so the emoji panel exists before setContentView hands it
     * to the manager.
     */
    public OnlyUseEmotionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        initView();
    }

    private void initView() {
        // attachToRoot true places the layout's children directly under this LinearLayout, so
        // findViewById on this finds them.
        inflater.inflate(R.layout.only_emoji_layout, this, true);

        LinearLayout displayLayout = (LinearLayout) findViewById(R.id.llDisplayLayout);
        inputView = findViewById(R.id.etInputMessage);
        inputView.setTextColor(Color.WHITE);

        flEmotion = (LinearLayout) findViewById(R.id.flEmotion);
        ivShowEmotions = (ImageView) findViewById(R.id.ivShowEmotions);
        emotionPluginViewStub = (ViewStub) findViewById(R.id.viewstubPlugin);
        btnSave = (Button) findViewById(R.id.btnSave);  // 完成(保存)
        displayLayout.setAlpha(0.75f);

        initEmotionPlugins();
        setEditWidgetListener();
    }

    /**
     * context must be an Activity, or the cast throws. v is the content view the manager locks
     * during swaps and needs LinearLayout.LayoutParams. No plus layout or record view is bound, so
     * the manager never installs its margin observer for this widget.
     */
    public void setContentView(View v) {
        manager = EmotionKeyboardManager.with((Activity) context)
                .bindToContent(v)
                .bindToEditText(inputView)
                .bindToEmotionSmileIcon(flEmotion, ivShowEmotions)
                .bindToEmotionView(emotionLayoutView, stubInflatedID)
                .bindListener(new EmotionKeyboardManager.OnSoftShowOrEmotionWidgetShowListener() {
                    @Override
                    public void onWidgetShowing() {
                        if (listener != null) {
                            listener.onShow();
                        }
                    }

                    @Override
                    public void onHide() {
                        if (listener != null) {
                            // Hide is forwarded only when the emoji grid is not showing. Example:
                            // tapping the smile icon with the keyboard up opens the panel and
                            // closes the keyboard; the hide broadcast then arrives while the grid
                            // is shown, so the caller is not told the bar closed.
                            if (!emotionLayoutView.isShown()) {
                                listener.onHide();
                            }
                        }
                    }
                }).build();
    }

    private void setEditWidgetListener() {
        btnSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //1.如果键盘在显示，则隐藏键盘
                if (manager.isSoftInputShown()) {
                    manager.hideSoftInput();
                } else if (emotionLayoutView.isShown() && listener != null) {
                    listener.onHide();
                }
                if (listener != null) {
                    listener.onClickSave(inputView.getText().toString());
                }
            }
        });
    }

    private void initEmotionPlugins() {
        // A ViewStub can be inflated only once, so this check guards the single inflation.
        if (emotionLayout == null) {
            emotionLayout = emotionPluginViewStub.inflate();
            stubInflatedID = emotionLayout.findViewById(R.id.llPluginLayout);
            emotionLayoutView = emotionLayout.findViewById(R.id.llEmotionLayout);

            //页面用到的其他的表情，我们只用到系统表情，这里我们把其隐藏掉
            stubInflatedID.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(stubInflatedID, GONE);
            emotionLayoutView.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(emotionLayoutView, GONE);

            //系统表情底部的pager标题导航
            emotionBottomBar = (ChatInputEmojiView) emotionLayout.findViewById(R.id.viewBottomBar);
            // The bar receives this widget as IChatBottomEmotionWidget, whose
            // isOnlyShowDefaultEmotion returns true.
            emotionBottomBar.setEmotionChatWidget(this);

            // InputEmoji is attached to the input field; the instance is not stored.
            new InputEmoji(inputView);
        }
    }

    public void addKeyboardShowOrHideListener(LinearLayout root) {
        if (root != null) {
            // Removing first keeps the same listener from being added twice to one root.
            removeLayoutListener(root);
            root.addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    public void removeLayoutListener(LinearLayout root) {
        if (root != null) {
            root.removeOnLayoutChangeListener(layoutChangeListener);
        }
    }

    /**
     * 保证键盘弹起或者关闭已经改变了整个顶层布局才会收到消息
     */
    private final OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
        // One Intent is reused; each send overwrites its boolean extra first.
        final Intent intent = new Intent("com.ralnebex.lovestarbankKEYBOARD_SHOW_ACTION");

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Skips layouts with no prior bottom, such as the first one.
            if (oldBottom <= 0)
                return;

            // Example on a 2000 px screen: bottom going from 2000 to 1200 gives 800, above 400 and
            // below 2000, and the smaller bottom means the keyboard opened, so show=true is sent;
            // a change of 300 is ignored.
            int diff = Math.abs(bottom - oldBottom);
            // 加上diff<屏幕高度是为了避免键盘消失后还继续发送广播消息
            if (diff > (CommonFunc.getScreenHeight() * 0.2) &&
                    diff < CommonFunc.getScreenHeight()) {
                if (bottom > oldBottom) {  // 监听是在View的onLayout（）发生触发的，键盘弹起或者隐藏会调用，键盘高度变化不会调用
                    //键盘隐藏
                    intent.putExtra("com.ralnebex.lovestarbankKEYBOARD_SHOW", false);
                    LiaoBroadcastManager.getInstance().sendBroadcast(intent);
                } else if (bottom < oldBottom) {
                    //键盘显示
                    intent.putExtra("com.ralnebex.lovestarbankKEYBOARD_SHOW", true);
                    LiaoBroadcastManager.getInstance().sendBroadcast(intent);
                }
            }
        }
    };

    public String getText() {
        if (null != inputView) {
            return inputView.getText().toString();
        }

        // null is returned only when the input field is missing.
        return null;
    }

    public void setText(String text) {
        if (null == inputView) {
            return;
        }

        // Null or empty text clears the field.
        if (Strings.isNullOrEmpty(text)) {
            inputView.setText("");
        } else {
            inputView.setText(getEmotionEditText(text));
            // The cursor goes to the length of the trimmed raw text; "hi  " puts it at 2.
            inputView.setSelection(text.trim().length());
        }
    }

    /**
     * Processes body on a throwaway EditText given the input's text size, so
     * EmotionUtils.addSepcialStatus runs against the same size as the input, and returns that
     * editable for setText.
     */
    private Editable getEmotionEditText(String body) {
        EditText editText = new EditText(context);
        editText.setText(body, TextView.BufferType.SPANNABLE);
        editText.getPaint().setTextSize(inputView.getPaint().getTextSize());

        EmotionUtils.addSepcialStatus(editText, true);

        return editText.getEditableText();
    }

    /**
     * Removing before binding keeps the receiver registration and the manager's flag paired across
     * repeated calls; then the field is focused and the keyboard requested.
     */
    public void showKeyboard() {
        manager.removeBroadCast();
        manager.bindToKeyBoardCastReceiver();
        manager.showSoftInput();
    }

    /**
     * Undoes showKeyboard's registration and removes the manager's layout observer.
     */
    public void dismissEvent() {
        manager.removeBroadCast();
        manager.removeObserver();
    }

    /**
     * Hides grid and plugin directly without the manager; the icon always takes the chat-room off
     * drawable and the keyboard is closed too.
     */
    public void hideEmotionLayout() {
        if (emotionLayoutView.getVisibility() == VISIBLE) {
            emotionLayoutView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(emotionLayoutView, View.GONE);
            stubInflatedID.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(stubInflatedID, View.GONE);
            ivShowEmotions.setBackgroundResource(R.drawable.btn_chat_smily_off);
            manager.hideSoftInput();
        }
    }

    /**
     * Releases the bottom bar's broadcast; the manager's receiver is released by dismissEvent
     * instead.
     */
    public void onDestroy() {
        if (emotionBottomBar != null) {
            emotionBottomBar.removeBroadcast();
        }
    }

    /**
     * Overloads the private no-argument setEditWidgetListener, which installs the save click
     * handler; this one only stores the caller's listener.
     */
    public void setEditWidgetListener(OnlyUseEmotionWidgetListener listener) {
        this.listener = listener;
    }

    // 只显示默认表情
    @Override
    public boolean isOnlyShowDefaultEmotion() {
        return true;
    }

    @Override
    public boolean sendMsg(ChatMessage message) {
        return false;
    }

    @Override
    public EditTextWithByteCountCheck getEdtMessageContent() {
        return inputView;
    }

    /**
     * Callbacks to the host: onShow when the panel opens from a closed state, onHide when the bar
     * closes, onClickSave with the field's text on every save click.
     */
    public interface OnlyUseEmotionWidgetListener {
        void onShow();

        void onHide();

        void onClickSave(String inputText);
    }
}
