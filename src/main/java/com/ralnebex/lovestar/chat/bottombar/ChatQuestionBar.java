/*
 * Turns a list of questions into a row of tappable text chips inside a LinearLayout supplied by
 * the caller, then makes that layout visible. Callers set the questions and the click listener and
 * then call setQuestionsShow, and tapping a chip hands its title to the listener.
 */
package com.ralnebex.lovestar.chat.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.javabehind.model.fund.Question;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatQuestionBar extends RelativeLayout {

    private LinearLayout rootLayout;
    private List<Question> questions = new ArrayList<>();
    private Context context;
    private ClickListener clickListener;


    public ChatQuestionBar(Context context) {
        this(context, null);
    }

    public ChatQuestionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor stores the context and the target layout; the other two leave both
     * null, so setQuestionsShow works only on instances built here.
     */
    public ChatQuestionBar(Context context, AttributeSet attrs, LinearLayout rootLayout) {
        super(context, attrs);
        this.context = context;
        this.rootLayout = rootLayout;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public void setClickListener(ChatQuestionBar.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Chips are appended without clearing rootLayout, so each call adds another full set; an empty
     * list adds none but still shows the layout.
     */
    private void initView() {
        for (final Question question : questions) {
            TextView questionView = new TextView(context);
            questionView.setText(question.getTitle());
            questionView.setBackgroundResource(R.drawable.bg_question);
            questionView.setGravity(Gravity.CENTER);
            questionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            questionView.setPadding(ViewUtils.dip2px(9), ViewUtils.dip2px(4), ViewUtils.dip2px(9), ViewUtils.dip2px(4));
            questionView.setTextColor(Color.parseColor("#ada8a8"));
            rootLayout.addView(questionView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 12 dp left margin spaces each chip from the one before it, and the first chip from
            // the layout's edge.
            layoutParams.setMargins(ViewUtils.dip2px(12), 0, 0, 0);
            questionView.setLayoutParams(layoutParams);

            questionView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // The listener is read at tap time, so it may be set after the chips are built,
                // but it must be set before any tap.
                clickListener.OnClick(question.getTitle());
            });
        }
        rootLayout.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(rootLayout, VISIBLE);
    }

    public void setQuestionsShow() {
        initView();
    }

    public interface ClickListener {

        void OnClick(String questionText);
    }
}
