/*
 * Shows a floating month and day label over a chat window and hides it after a pause.
 * refreshMessageTime turns the first message's timestamp into a label, reformatting only when the
 * day changes, and then calls showTime. showTime lazily creates a FrameLayout holding a centred
 * TextView and places it right after the ChatListView in the parent. It then pushes the label
 * below the other visible children, sets the text, slides it in and schedules a slide-out 1300 ms
 * later. Each show cancels the pending slide-out, so the label stays up while refreshes keep
 * arriving.
 */
package com.ralnebex.lovestar.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.ChatListView;

import java.util.Calendar;
import java.util.Date;

public class FloatDispalyMessageTime {

    /**
     * Slide-in and slide-out durations in milliseconds.
     */
    private static final int SHOWANIMTIME = 300;
    private static final int HIDEANIMTIME = 300;

    private static final int REMOVE_TIME_TEXTVIEW_DELAY = 1300;
    /**
     * One shared instance, so removeCallback can cancel the pending slide-out before a new one is
     * posted.
     */
    private Runnable removeTimeTextViewRunnable = new RemoveTimeTextViewRunnable();

    /**
     * Added to chatWindowParent on the first show and kept there; showTime may move it to another
     * index.
     */
    private FrameLayout timeFrameLayout;
    private TextView timeTextView;
    private final Context context;
    private final ViewGroup chatWindowParent;

    /**
     * Timestamp of the last handled message; an equal timestamp returns early without showing
     * anything. It starts at 0, so a first message with time 0 is ignored.
     */
    private long currentTime;
    private String currentShowTime;

    /**
     * Both start at 0, which no one-based month matches, so the first refresh always formats a
     * label.
     */
    private int currentMonth;
    private int currentDay;

    public FloatDispalyMessageTime(Context context, ViewGroup chatWindowParent) {
        this.context = context;
        this.chatWindowParent = chatWindowParent;
    }

    /**
     * The body runs once, guarded by timeTextView. The frame is full width so that
     * CENTER_HORIZONTAL centres the text; it is first appended at the end of the parent.
     */
    private void createTimeTextView() {
        if (timeTextView == null) {
            timeFrameLayout = new FrameLayout(context);
            chatWindowParent.addView(timeFrameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            timeTextView = new TextView(context);
            timeTextView.setTextSize(11);
            timeTextView.setBackgroundResource(R.drawable.shape_personalchat_message_time);
            timeTextView.setTextColor(context.getResources().getColor(R.color.white));
            int padding = ViewUtils.dip2px(10.0f);
            int paddingTB = ViewUtils.dip2px(2.0f);
            timeTextView.setPadding(padding, paddingTB, padding, paddingTB);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            timeFrameLayout.addView(timeTextView, params);
        }
    }

    /**
     * The top margin starts at 8 dp. It grows for each visible child that is neither the label nor
     * a ChatListView, by that child's height minus its top and bottom margins. At 3x density, one
     * visible 150 px header with no margins gives 24 + 150 = 174 px. Those children's layout
     * params must be MarginLayoutParams.
     */
    private void showTime(String time) {
        createTimeTextView();
        int topMargin = 0;
        int childCount = chatWindowParent.getChildCount();
        int chatListIndex = 0;//listview的位置
        int currentTimeIndex = 0;//timeFrameLayout的位置,

        int margin = ViewUtils.dip2px(8.0f);
        topMargin = topMargin + margin;

        for (int i = 0; i < childCount; i++) {
            View childAt = chatWindowParent.getChildAt(i);
            if (childAt == timeFrameLayout) {
                currentTimeIndex = i;
            } else if (childAt instanceof ChatListView) {
                chatListIndex = i;
            } else {
                if (childAt.getVisibility() == View.VISIBLE) {
                    ViewGroup.MarginLayoutParams childLp = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
                    topMargin = topMargin + childAt.getHeight() - childLp.topMargin - childLp.bottomMargin;
                }
            }
        }
        // The label belongs at the index just after the list view. With the list at 1 and the
        // label at 3, the label is removed and re-added at 2.
        ++chatListIndex;
        if (chatListIndex != currentTimeIndex) {
            chatWindowParent.removeView(timeFrameLayout);
            chatWindowParent.addView(timeFrameLayout, chatListIndex);
        }
        ViewGroup.MarginLayoutParams timeLp = (ViewGroup.MarginLayoutParams) timeFrameLayout.getLayoutParams();
        timeLp.topMargin = topMargin;

        timeTextView.setText(time);
        showAnimation();

        // Cancelling first keeps only one slide-out pending, timed from this call.
        UiHandlers.removeCallback(removeTimeTextViewRunnable);
        UiHandlers.postDelayed(removeTimeTextViewRunnable, REMOVE_TIME_TEXTVIEW_DELAY);
    }

    /**
     * Animates only when the label is not already visible, so repeated shows do not restart the
     * slide. The Y offset runs from minus twice the label's height to 0.
     */
    private void showAnimation() {
        if (timeFrameLayout != null) {
            if (timeFrameLayout.getVisibility() != View.VISIBLE) {
                timeFrameLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(timeFrameLayout, View.VISIBLE);
                AnimationSet set = new AnimationSet(true);
                TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -2,
                        Animation.RELATIVE_TO_SELF, 0);
                trans.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
                trans.setDuration(SHOWANIMTIME);
                set.addAnimation(trans);
                timeFrameLayout.startAnimation(set);
            }
        }

    }

    /**
     * Skipped once the label is gone. The label stays visible during the slide up and is set to
     * GONE only when the animation ends.
     */
    private void hideAnimation() {
        if (timeFrameLayout != null) {
            if (timeFrameLayout.getVisibility() != View.GONE) {
                AnimationSet set = new AnimationSet(true);
                TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -2);

                trans.setDuration(HIDEANIMTIME);
                trans.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        timeFrameLayout.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(timeFrameLayout, View.GONE);
                    }
                });
                set.addAnimation(trans);

                timeFrameLayout.startAnimation(set);
            }
        }

    }

    /**
     * Hides the label at once without animation. A pending slide-out still fires later but does
     * nothing, since the label is already gone.
     */
    public void remove() {
        if (timeFrameLayout != null) {
            if (timeFrameLayout.getVisibility() != View.GONE) {
                timeFrameLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(timeFrameLayout, View.GONE);
            }
        }
    }


    class RemoveTimeTextViewRunnable implements Runnable {
        @Override
        public void run() {
            hideAnimation();
        }
    }

    protected void onDestroy() {
    }

    /**
     * The timestamp is read in the default time zone. Calendar.MONTH is zero-based, hence the plus
     * one, so a timestamp on 5 March gives 3 and 5. A new timestamp on the same day reuses the
     * cached label, but it still shows the label and restarts the slide-out timer.
     */
    public void refreshMessageTime(ChatMessage firstMessage) {
        if (firstMessage == null) {
            return;
        }
        long messageTime = firstMessage.getTime();
        // 更新currentTime
        if (messageTime == currentTime) {
            return;
        }
        currentTime = messageTime;

        Calendar createTime = Calendar.getInstance();
        createTime.setTime(new Date(messageTime));
        int monthOfYear = createTime.get(Calendar.MONTH) + 1;
        int dayOfMonth = createTime.get(Calendar.DAY_OF_MONTH);
        // 更新currentShowTime
        if (monthOfYear != currentMonth || dayOfMonth != currentDay) {
            currentShowTime = context.getString(R.string.date_month_day, monthOfYear, dayOfMonth);
            currentMonth = monthOfYear;
            currentDay = dayOfMonth;
        }
        showTime(currentShowTime);
    }
}
