/*
 * A LinearLayout that inflates item_already_get_year_reward_couple_name_view and sends everything
 * to the HorizontalMarqueeView inside it. Callers pass the joined couple string to
 * setDisplayDataList, set a completion listener, and start or stop scrolling. Each of these calls
 * goes straight through to the marquee. Every constructor ends in the three-argument one, so
 * inflating the layout and looking up the view happen once per instance.
 */
package com.ralnebex.lovestar.setting.myself.marquee.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;

/**
 * 已成功领取年终红包的情侣暗昵称view
 */
public class MeViewYearRewardCoupleInfoTipsView extends LinearLayout {

    private HorizontalMarqueeView marqueeView;

    public MeViewYearRewardCoupleInfoTipsView(Context context) {
        this(context, null);
    }

    public MeViewYearRewardCoupleInfoTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeViewYearRewardCoupleInfoTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.item_already_get_year_reward_couple_name_view, this);
        initView();
    }

    private void initView() {
        addStatesFromChildren();
        // Every other method uses this view, so the inflated layout must contain a
        // HorizontalMarqueeView with the id tvCoupleInfo.
        marqueeView = findViewById(R.id.tvCoupleInfo);
    }

    /**
     * 设置展示的数据
     */
    public void setDisplayDataList(String content) {
        // LiaoEmoji.parse is given the content and the marquee first, then setDisplayInfo is
        // called, so keep this order when changing how content is shown.
        LiaoEmoji.parse(content, marqueeView);
        marqueeView.setDisplayInfo();
    }

    /**
     * 监听滚动完成
     */
    public void setOnScrollCompleteListener(HorizontalMarqueeView.OnScrollCompleteListener listener) {
        marqueeView.setOnScrollCompleteListener(listener);
    }

    /**
     * 开始滚动
     */
    public void startScroll() {
        marqueeView.startScroll();
    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        marqueeView.stopScroll();
    }

}
