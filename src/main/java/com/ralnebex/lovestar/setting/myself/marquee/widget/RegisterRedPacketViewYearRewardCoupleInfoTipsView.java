/*
 * The same marquee wrapper as in the year-reward tips view, but it inflates
 * item_register_red_packet_year_reward_couple_name_view for the register red packet screen. The
 * content string, scroll start/stop and the scroll-complete listener all pass straight to the
 * HorizontalMarqueeView found by tvCoupleInfo. All three constructors lead to the last one, which
 * inflates the layout into this LinearLayout and then looks up the marquee. Any public method
 * called before that lookup would find no view.
 */
package com.ralnebex.lovestar.setting.myself.marquee.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;

public class RegisterRedPacketViewYearRewardCoupleInfoTipsView extends LinearLayout {

    private HorizontalMarqueeView marqueeView;

    public RegisterRedPacketViewYearRewardCoupleInfoTipsView(Context context) {
        this(context, null);
    }

    public RegisterRedPacketViewYearRewardCoupleInfoTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegisterRedPacketViewYearRewardCoupleInfoTipsView(Context context,
                                                             AttributeSet attrs,
                                                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.item_register_red_packet_year_reward_couple_name_view, this);
        initView();
    }

    private void initView() {
        addStatesFromChildren();
        // The register layout must also use the id tvCoupleInfo for its HorizontalMarqueeView, or
        // the scroll and display methods have no target.
        marqueeView = findViewById(R.id.tvCoupleInfo);
    }

    /**
     * 设置展示的数据
     */
    public void setDisplayDataList(String content) {
        // The content is first handed to LiaoEmoji.parse together with the marquee, and only then
        // is setDisplayInfo called on it.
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
