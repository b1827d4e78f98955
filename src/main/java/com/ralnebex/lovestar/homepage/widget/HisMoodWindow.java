/*
 * A popup about the bound partner's mood: the previous mood, the current mood, when the mood
 * changed, and a button that opens a chat with them. The constructor inflates the layout and, when
 * isShowChangeMoodTime is false, hides the previous-mood, current-mood and time sections. It sets
 * the popup to 200 dp wide with wrapped height. showAsDropDown dims the host Activity window to
 * half opacity, and the dismiss listener restores full opacity. setData fills both moods from a
 * GeneralUser, while setNoChangesMood shows only the current mood in the tag image and title. The
 * chat button reads the bound user from MeFacade when clicked, not from the bounder field.
 */
package com.ralnebex.lovestar.homepage.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.homepage.mood.MoodUtils;
import com.ralnebex.lovestar.utils.TimeFormatUtil;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;

/**
 * 他们的心情窗口
 */

public class HisMoodWindow extends PopupWindow{
    public ImageView beforeMoodIv;
    public ImageView nowMoodIv;
    public TextView nowMoodTextTv;
    public TextView beforeMoodTextTv;
    public TextView changeMoodTimeTv;
    public Button goChatBt;
    public GeneralUser bounder;
    public ImageView ivTagChange;
    public TextView changeMoodTimeTitle;
    /**
     * Root of the inflated layout, kept so setNoChangesMood can invalidate it.
     */
    private final View view;
    /**
     * Used to start the chat screen; dimming and the transition are applied only when it is an
     * Activity.
     */
    private final Context context;

    public HisMoodWindow(Context context, boolean isShowChangeMoodTime) {
        this(context, null, isShowChangeMoodTime);
    }

    public HisMoodWindow(Context context, AttributeSet attrs, boolean isShowChangeMoodTime) {
        this(context, attrs, 0, isShowChangeMoodTime);
    }

    public HisMoodWindow(Context context, AttributeSet attrs, int defStyleAttr, boolean isShowChangeMoodTime) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = ViewUtils.inflateView(inflater, R.layout.bounder_mood_window);
        beforeMoodIv = view.findViewById(R.id.ivBeforeMood);
        nowMoodIv = view.findViewById(R.id.ivNowMood);
        nowMoodTextTv = view.findViewById(R.id.tvNowMoodText);
        beforeMoodTextTv = view.findViewById(R.id.tvBeforeMoodText);
        changeMoodTimeTv = view.findViewById(R.id.tvChangeMoodTime);
        goChatBt = view.findViewById(R.id.btGoChat);
        ivTagChange = view.findViewById(R.id.ivTagChange);
        changeMoodTimeTitle = view.findViewById(R.id.tvChangeMoodTimeTitle);

        // Only these three sections are hidden; setData still writes into their views.
        if(!isShowChangeMoodTime){
            View llBefore = view.findViewById(R.id.llBefore);
            llBefore.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llBefore, View.GONE);
            View llNowMood = view.findViewById(R.id.ll_now_mood);
            llNowMood.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llNowMood, View.GONE);
            View tvChangeMoodTime = view.findViewById(R.id.tvChangeMoodTime);
            tvChangeMoodTime.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvChangeMoodTime, View.GONE);
        }

        initListener();
        setAnimationStyle(R.style.withdrawal_help_style);
        setContentView(view);
        // 200 dp is converted to pixels for the width; the height follows the content.
        setWidth(ViewUtils.dip2px(200));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_transparent));
        // Any dismissal, including the one done before opening chat, restores the window to full
        // opacity.
        setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    private void initListener(){
        goChatBt.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            // With no bound user a toast is shown and the popup stays open.
            if(MeFacade.INSTANCE.getBoundUser() == null)
            {
                ToastUtil.show(R.string.unbounded_relationship);
                return;
            }
            // Read again from MeFacade; the bounder field set by setData is not used here.
            GeneralUser bounder = MeFacade.INSTANCE.getBoundUser();
            Intent intent = new Intent(context, PersonalChatActivity.class);
            intent.putExtra("INTENT_KEY_USERID", bounder.getUserId());
            // The context's canonical class name is sent as the origin of the chat screen.
            intent.putExtra("INTENT_KEY_FROM", context.getClass().getCanonicalName());
            intent.putExtra("INTENT_KEY_USER_NAME", bounder.getNickname());
            // Dismissing before starting the activity also restores the window opacity through the
            // dismiss listener.
            dismiss();
            context.startActivity(intent);
            // The custom transition can only be applied when the context is an Activity.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.call_enter, R.anim.call_out);
            }
        });
    }


    /**
     * Sets the alpha of the whole Activity window, for example 0.5f while showing and 1f on
     * dismiss; with a non-Activity context it does nothing.
     */
    private void setBackgroundAlpha(float bgAlpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = bgAlpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The window is dimmed before the popup appears, and the dismiss listener undoes it.
        setBackgroundAlpha(0.5f);
        super.showAsDropDown(anchor, xoff, yoff);
        VdsAgent.showAsDropDown(this, anchor, xoff, yoff);
    }

    /**
     * The user must not be null, because the mood fields are read from it straight away.
     */
    public void setData(GeneralUser bounder) {
        this.bounder = bounder;
        setHisCurrentMoodIdAndLastMoodId();
    }

    private void setHisCurrentMoodIdAndLastMoodId() {
        // The previous and current mood ids are each mapped through MoodUtils to an image and a
        // label, and the change time is formatted from its timestamp.
        beforeMoodIv.setImageResource(MoodUtils.getImageRes(bounder.getLastMoodId()));
        beforeMoodTextTv.setText(MoodUtils.getImageResText(bounder.getLastMoodId()));
        nowMoodIv.setImageResource(MoodUtils.getImageRes(bounder.getCurrentMoodId()));
        nowMoodTextTv.setText(MoodUtils.getImageResText(bounder.getCurrentMoodId()));
        changeMoodTimeTv.setText(TimeFormatUtil.getTimeFromTimestamp(bounder.getLastChangeMoodTime()));
    }

    /**
     * Sets the tag image to 35 by 33 dp, shows it with the current mood's image, and puts that
     * mood's label in the time title; the before and now mood views are left untouched.
     */
    public void setNoChangesMood( GeneralUser bounder) {
        this.bounder = bounder;
        // The size is changed by editing the image's existing layout params object in place.
        ViewGroup.LayoutParams lp = ivTagChange.getLayoutParams();
        lp.width = ViewUtils.dip2px(35);
        lp.height = ViewUtils.dip2px(33);
        ivTagChange.setVisibility(View.VISIBLE);
        ivTagChange.setImageResource(MoodUtils.getImageRes(this.bounder.getCurrentMoodId()));
        changeMoodTimeTitle.setText(  MoodUtils.getImageResText(this.bounder.getCurrentMoodId()));
        view.invalidate();
    }
}
