/*
 * Builds the row for a received game status message. The row holds a game icon loaded through
 * GlideImageLoader, the game name, a status line, and either a connect-status text or the
 * leaderboard and share buttons. getView reuses the tagged holder, setValues fills the views,
 * addListener sets the leaderboard click handler, and the bubble is registered for the popup menu.
 * The bottom margin under the icon shrinks when more content sits below it.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public final class PersonalReceivedGameStatusChatRow extends AbstractReceiveChatRow {

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.RECEIVE_GAME;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder holder;
        if (null == convertView) {
            holder = new AdapterViewHolder();
            // Inflated without a parent; the holder caches the game views together with the
            // failed-send icon, checkbox and time label.
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_row_received_game_status, null);
            holder.setBubble(convertView.findViewById(R.id.chatRowBubble));
            // 游戏的
            holder.llGameIconRoot = convertView.findViewById(R.id.rlGameIconRoot);
            holder.ivGameIcon = convertView.findViewById(R.id.ivGameIcon);
            holder.tvGameStatus = convertView.findViewById(R.id.tvGameStatus);
            holder.tvGameName = convertView.findViewById(R.id.tvGameName);
            holder.tvGameConnectStatus = convertView.findViewById(R.id.tvGameConnectStatus);
            holder.llLeaderBoardRoot = convertView.findViewById(R.id.llLeaderBoardRoot);
            holder.tvGameLeaderBoard = convertView.findViewById(R.id.tvGameLeaderBoard);
            holder.tvGameShare = convertView.findViewById(R.id.tvGameShare);
            //  结束
            holder.sendFailedIcon = convertView.findViewById(R.id.ivSendStatusFailed);
            holder.selectorCheckbox = convertView.findViewById(R.id.selectorCheckbox);
            holder.chatMessageDetailedTime = convertView.findViewById(R.id.chatRowTimeLabel);
            convertView.setTag(holder);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
        }
        setValues(holder);
        addListener(holder);
        addPopupMenuViewTag(holder.getBubble());
        return convertView;
    }

    private void setValues(AdapterViewHolder holder) {
        // 游戏图标
        GlideImageLoader.with(context)
                .loadPostImage(CoreUtil.addResourcePrefix(message.getGameIconUrl()), holder.ivGameIcon,
                        R.drawable.chat_row_gama_loading, R.drawable.chat_row_game_load_error);
        // 游戏名称
        holder.tvGameName.setText(message.getGameName());
        // 游戏状态
        if (message.getConsecutiveWins() > 1) {
            // With more than one consecutive win, the status is the prefix text, then the win
            // count in the fc4883 color, then the suffix; 3 wins gives prefix, "3", suffix with
            // only the "3" colored. A count of 0 or 1 uses the message's game status instead.
            SpannableStringBuilder spannableStringBuilder =
                    new SpannableStringBuilder(ViewUtils.strings(R.string.game_chat_row_2_vs_2_win_consecutive_prefix));
            SpannableString spannableString = new SpannableString(
                    String.valueOf(message.getConsecutiveWins()));
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto the suffix appended
            // right after it.
            spannableString.setSpan(new ForegroundColorSpan(ViewUtils.colors(R.color.fc4883)),
                    0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
            spannableStringBuilder.append(ViewUtils.strings(R.string.game_chat_row_2_vs_2_win_consecutive_suffix));
            holder.tvGameStatus.setText(spannableStringBuilder);
        } else {
            LiaoEmoji.parse(message.getGameStatus(), holder.tvGameStatus);
        }
        //连接状态
        ViewUtils.setViewVisibility(message.isGameConnectStatus(), holder.tvGameConnectStatus);
        // A present connect status takes the place of the leaderboard area. Otherwise the connect
        // text is cleared, the leaderboard root shows only when both buttons are enabled, and each
        // button follows its own flag.
        if (message.isGameConnectStatus()) {
            ViewUtils.setViewHide(holder.llLeaderBoardRoot);
            holder.tvGameConnectStatus.setText(message.getGameConnectStatus());
        } else {
            // 游戏连接状态
            holder.tvGameConnectStatus.setText("");
            // 是否显示 排行榜和分享
            ViewUtils.setViewVisibility(message.isShowGameLeaderBoard() && message.isShowGameShareBtn(), holder.llLeaderBoardRoot);
            // 是否显示 排行榜
            ViewUtils.setViewVisibility(message.isShowGameLeaderBoard(), holder.tvGameLeaderBoard);
            // 是否显示 分享
            ViewUtils.setViewVisibility(message.isShowGameShareBtn(), holder.tvGameShare);
        }
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) holder.llGameIconRoot.getLayoutParams();
        // The icon's bottom margin is 15 dp when content sits below it (a connect status, or both
        // buttons) and 19 dp otherwise; leaderboard on with share off gives 19 dp, because the
        // root stays hidden.
        params.bottomMargin = ViewUtils.dip2px((message.isGameConnectStatus() || (message.isShowGameLeaderBoard()
                && message.isShowGameShareBtn())) ? 15.0f : 19.0f);
        holder.llGameIconRoot.setLayoutParams(params);
        timeShow(holder);
        setHeadPortrait(holder);
        updateStatus(holder);
    }

    private void addListener(AdapterViewHolder holder) {
        holder.tvGameLeaderBoard.setOnClickListener(v -> VdsAgent.lambdaOnClick(v));
    }

}
