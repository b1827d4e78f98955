/*
 * Loads the list of couples who have already claimed the year reward and turns it into one marquee
 * string. The only instance comes from get(). loadData queues a request through IOController and
 * MiscFacade; on a successful reply it drops malformed name pairs, builds one display line per
 * couple with both nicknames shortened, and posts GetYearRewardResultEvent. getDisplayInfoString
 * then joins the stored lines for a marquee view. The isNeedShow flag is only stored here for
 * callers to set and read.
 */
package com.ralnebex.lovestar.setting.myself.marquee;

import android.text.SpannableStringBuilder;

import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundGetYearRewardPacketData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.setting.myself.marquee.event.GetYearRewardResultEvent;
import com.ralnebex.lovestar.utils.EmotionUtils;
import com.ralnebex.lovestar.utils.StringUtil;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlreadyGetYearRewardCoupleNameDataUtil {
    //最多显示名字的字符串
    private static final int MAX_NAME_STRING_LENGTH = 12;
    /**
     * Starts true and is only changed through setIsNeedShow.
     */
    private boolean isNeedShow = true;
    /**
     * Holds the finished display lines from the last successful load; it is cleared and rebuilt on
     * each one.
     */
    private List<String> nameList = new ArrayList<>();

    private AlreadyGetYearRewardCoupleNameDataUtil() {}

    private static class Holder {
        public static final AlreadyGetYearRewardCoupleNameDataUtil INSTANCE = new AlreadyGetYearRewardCoupleNameDataUtil();
    }

    public static AlreadyGetYearRewardCoupleNameDataUtil get() {
        return Holder.INSTANCE;
    }

    public void setIsNeedShow(boolean isNeedShow) {
        this.isNeedShow = isNeedShow;
    }

    public boolean isNeedShow() {
        return isNeedShow;
    }

    /**
     * 获取展示的内容
     */
    public String getDisplayInfoString() {
        // With nothing loaded yet, or every pair filtered out, callers get null rather than an
        // empty string.
        if (nameList == null || nameList.isEmpty()) {
            return null;
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (int i = 0; i < nameList.size(); i++) {
                String coupleInfo = nameList.get(i);
                builder.append(coupleInfo);

                // The five-space gap goes only between entries, so ["A","B"] becomes "A     B"
                // with no trailing gap.
                if (i != nameList.size() - 1) {
                    builder.append("     ");
                }
            }
            return builder.toString();
        }
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // When the reply is unsuccessful nothing happens: the old lines stay and no event is
        // posted.
        IOController.get().queueExecuteJavaBehindTask(() -> MiscFacade.INSTANCE.sendGetYearReward(inboundPacketData -> {
            if (inboundPacketData.isOperationSuccessful()) {
                List<String[]> nickNameList = ((HttpInboundGetYearRewardPacketData) inboundPacketData).getNickNames();
                // Filtering has to come first, because assembleCoupleInfo reads [0] and [1] of
                // every pair without any checks.
                exceptValidItem(nickNameList);
                assembleCoupleInfo(nickNameList);
            }
        }));
    }

    /**
     * 组合情侣跑马灯的数据
     */
    private void assembleCoupleInfo(List<String[]> nameList) {
        // If every pair was removed by the filter, the list stays empty, no event is posted, and
        // getDisplayInfoString returns null.
        this.nameList.clear();
        for (String[] nicknames : nameList) {
            String nicknameOwn = nicknames[0];
            String nicknameOther = nicknames[1];
            //如果名字超过6个字(12个ascii码),则取前6位名字，后面以...代替
            String coupleInfo = ViewUtils.strings(R.string.and, cutNameLength(nicknameOwn),
                                                  cutNameLength(nicknameOther));
            String content = ViewUtils.strings(R.string.already_get_year_reward_couple_info, coupleInfo);
            this.nameList.add(content);
        }

        if (!this.nameList.isEmpty()) {
            // This class only ever posts the event with true; a failed or empty load posts
            // nothing.
            EventBusCreator.get().post(new GetYearRewardResultEvent(true));
        }
    }

    /**
     * 如果字符串超过长度 剪切长度 后面加上...
     */
    private String cutNameLength(String name) {
        // Names are measured in width units, with a limit of 12. A Chinese character counts 2, so
        // "张三李四王五赵" is cut after the sixth character and becomes "张三李四王五...".
        int deletePosition = getDeletePosition(name, MAX_NAME_STRING_LENGTH);

        //截断后面的字符串
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(name);
        SpannableStringBuilder builder = spannableStringBuilder.delete(deletePosition,
                                                                       spannableStringBuilder.length());
        // The "..." is added only when characters were really removed; a name that fits comes back
        // unchanged.
        if (!Strings.equals(name, builder.toString())) {
            builder.append("...");
        }
        return builder.toString();
    }

    /**
     * 去除错误选项
     */
    private void exceptValidItem(List<String[]> items) {
        Iterator<String[]> iterator = items.iterator();
        while (iterator.hasNext()) {
            String[] next = iterator.next();
            // A pair is dropped if it is null, has fewer than two entries, or has an empty name on
            // either side.
            if (next == null || next.length < 2 || Strings.isNullOrEmpty(
                    next[0]) || Strings.isNullOrEmpty(
                    next[1])) {
                iterator.remove();
            }
        }
    }

    /**
     * 获取需要截断的字符串的index
     */
    private int getDeletePosition(String content, int maxLength) {
        int deletePosition = 0;
        try {
            int i = 0;
            // checkLength holds the width used so far. An emoji counts 1 and other characters
            // count 1 or 2, as getCharCheckLength decides.
            for (int checkLength = 0; i < content.length(); i++) {
                int codePoint = content.codePointAt(i);
                int emojiStep = 0;
                if (EmotionUtils.isEmojiCharacter(codePoint)) {
                    // 如果是emoji表情,那就当做1个字符处理
                    checkLength += 1;
                    emojiStep = EmotionUtils.getEmojiLength(codePoint) - 1;
                } else {
                    //不是emoji表情
                    char c = content.charAt(i);
                    checkLength += getCharCheckLength(c);
                    emojiStep = 0;
                }

                // An exact hit keeps the current character and any extra emoji chars, so the cut
                // falls just after it. An overshoot breaks with i still on the current character,
                // which drops it. For example, "abcdefghijk中" reaches 13, so the cut is at 11 and
                // the result is "abcdefghijk...".
                if (checkLength == maxLength) {
                    i += emojiStep + 1;
                    break;
                } else if (checkLength > maxLength) {
                    break;
                }
                //跳过emoji表情剩余的字符
                i += emojiStep;
            }
            deletePosition = i;
        } catch (Exception e) {
            e.printStackTrace();
            // If anything throws, the fallback is the full length, which means nothing is cut.
            deletePosition = content.length();
        }
        return deletePosition < 0 ? 0 : deletePosition;
    }

    /**
     * 检查字符串的长度
     */
    private int getCharCheckLength(char c) {
        // Chinese characters and Chinese punctuation take two units; every other character takes
        // one.
        return (StringUtil.isChinese(c) || StringUtil.isChinesePunctuation(c)) ? 2 : 1;
    }
}
