/*
 * Renders a sent game-status message in a personal chat. getView inflates or reuses the row layout
 * and caches its child views in an AdapterViewHolder tag, then setValues rebinds every field from
 * the current message. The status text shows either a highlighted win streak or the plain status
 * with emoji parsing. The bottom area switches between a connect-status line and the leaderboard
 * and share buttons, and the icon block's bottom margin is adjusted to match. Time, avatar and
 * delivery status come from helpers inherited from SendChatRow.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.glide.GlideImageLoader;

public final class PersonalSendGameStatusChatRow extends SendChatRow {

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.SEND_GAME;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and each
        // child is looked up once. A recycled view already carries its holder in the tag, which
        // avoids the findViewById calls while scrolling.
        if (convertView == null) {
            holder = new AdapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_row_send_game_status, null);
            holder.setBubble(convertView.findViewById(R.id.chatRowBubble));
            holder.llGameIconRoot = convertView.findViewById(R.id.rlGameIconRoot);
            holder.ivGameIcon = convertView.findViewById(R.id.ivGameIcon);
            holder.tvGameStatus = convertView.findViewById(R.id.tvGameStatus);
            holder.tvGameName = convertView.findViewById(R.id.tvGameName);
            holder.tvGameConnectStatus = convertView.findViewById(R.id.tvGameConnectStatus);
            holder.llLeaderBoardRoot = convertView.findViewById(R.id.llLeaderBoardRoot);
            holder.tvGameLeaderBoard = convertView.findViewById(R.id.tvGameLeaderBoard);
            holder.tvGameShare = convertView.findViewById(R.id.tvGameShare);
            holder.sendFailedIcon = convertView.findViewById(R.id.ivSendStatusFailed);
            holder.selectorCheckbox = convertView.findViewById(R.id.selectorCheckbox);
            holder.messageStatusLayout = convertView.findViewById(R.id.messageStatusLayout);
            holder.chatMessageDetailedTime = convertView.findViewById(R.id.chatRowTimeLabel);
            holder.statusIcon = convertView.findViewById(R.id.chatRowStatusIcon);
            convertView.setTag(holder);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so each view touched here must be set on
        // every call or a recycled row shows the previous message's values.
        setValues(holder);
        addListener(holder);
        addPopupMenuViewTag(holder.getBubble());
        return convertView;
    }

    private void setValues(AdapterViewHolder holder) {
        GlideImageLoader.with(context).loadPostImage(CoreUtil.addResourcePrefix(message.getGameIconUrl()),holder.ivGameIcon, R.drawable.chat_row_gama_loading, R.drawable.chat_row_game_load_error);
        holder.tvGameName.setText(message.getGameName());
        // A streak only counts above one. With 3 consecutive wins the text becomes the prefix
        // string, then "3" in the highlight colour, then the suffix. With 0 or 1 wins the game
        // status text is shown instead.
        if (message.getConsecutiveWins() > 1) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(ViewUtils.strings(R.string.game_chat_row_2_vs_2_win_consecutive_prefix));
            SpannableString ss = new SpannableString(String.valueOf(message.getConsecutiveWins()));
            // The span runs from index 0 to the number's length and is exclusive at both ends, so
            // the appended suffix does not take the colour.
            ss.setSpan(new ForegroundColorSpan(ViewUtils.colors(R.color.fc4883)), 0, ss.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(ss);
            ssb.append(ViewUtils.strings(R.string.game_chat_row_2_vs_2_win_consecutive_suffix));
            holder.tvGameStatus.setText(ssb);
        }else {
            LiaoEmoji.parse(message.getGameStatus(),holder.tvGameStatus);
        }
        ViewUtils.setViewVisibility(message.isGameConnectStatus(), holder.tvGameConnectStatus);
        // The connect-status line and the leaderboard row never show together. While the connect
        // status is on, the button row is hidden outright.
        if (message.isGameConnectStatus()) {
            ViewUtils.setViewHide(holder.llLeaderBoardRoot);
            holder.tvGameConnectStatus.setText(message.getGameConnectStatus());
        } else {
            // Cleared so a recycled row does not keep an old connect message behind the hidden
            // view.
            holder.tvGameConnectStatus.setText("");
            // The button row as a whole appears only when both buttons are on, and each button
            // also follows its own flag.
            boolean showLeaderBoard = message.isShowGameLeaderBoard() && message.isShowGameShareBtn();
            ViewUtils.setViewVisibility(showLeaderBoard, holder.llLeaderBoardRoot);
            ViewUtils.setViewVisibility(message.isShowGameLeaderBoard(), holder.tvGameLeaderBoard);
            ViewUtils.setViewVisibility(message.isShowGameShareBtn(), holder.tvGameShare);
        }
        //底部按钮未同时显示时，加大游戏图标区域的下边距
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.llGameIconRoot.getLayoutParams();
        // For example, with no connect status, leaderboard on and share off, the margin is 19dp.
        // With the connect status on, or with both buttons on, it is 15dp.
        lp.bottomMargin = ViewUtils.dip2px(!message.isGameConnectStatus() && (!message.isShowGameLeaderBoard() || !message.isShowGameShareBtn())
                ? 19.0F : 15.0F);
        holder.llGameIconRoot.setLayoutParams(lp);
        timeShow(holder);
        setHeadPortrait(holder);
        updateStatus(holder);
    }

    private void addListener(AdapterViewHolder holder) {
        holder.tvGameLeaderBoard.setOnClickListener(view -> VdsAgent.lambdaOnClick(view));
    }
}
