/*
 * Turns parts of a text view's text into clickable spans: address-like runs, phone-like digit
 * runs, slash commands, or, when the bound chat message carries styled ranges, only the hyperlink
 * ranges from that message. setAutoLink(CharSequence, ChatMessage) stores the message, hashes the
 * text and calls filterText. filterText either hands off to didTextRange or runs the cheap
 * checkContainUrl pre-scan before the costlier URL and number regexes. Detected URL spans are
 * cached and reapplied while the text hash stays the same. Number spans open a copy/dial menu
 * answered by onPopListItemClick, and link spans open a web page unless the hosting chat screen is
 * in check mode.
 */
package com.ralnebex.lovestar.widget.textview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.chat.model.common.StyledText;
import com.ralnebex.inno.lovestar.client.chat.model.common.TextRange;
import com.ralnebex.inno.lovestar.client.chat.model.common.TextStyleHyperlink;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.common.util.Md5Util;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.core.url.UrlCodec;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatActivity;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.client.chatlibrary.model.RangeText;
import com.ralnebex.lovestar.http.LinkUrlParseManager;
import com.ralnebex.lovestar.setting.myself.help.WebLoadActivity;
import com.ralnebex.lovestar.utils.ClipboardUtil;
import com.ralnebex.lovestar.utils.urlfilter.UrlFilterFactory;
import com.ralnebex.lovestar.utils.urlfilter.base.IUrlFilter;
import com.ralnebex.lovestar.widget.LinkClickMethod;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogClickListener;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogItem;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoLinkTextView extends AppCompatTextView implements PopListDialogClickListener {

    /**
     * filterText returns before any scanning when the text is longer than this many characters, so
     * such text gets no spans at all.
     */
    private static final int FILTER_URL_MAX_SIZE = 1254;
    private static final String SIGNATURE = "authsig";
    private static final String UID = "uid";
    private static final String CHAT_TYPE = "chattp";
    private static final String CHAT_ID = "chatid";
    private static final String NICKNAME = "nickname";
    private static final String AVATAR = "avatar";
    private static final String BOT_COMMAND = "(^|\\s)/[a-zA-Z@\\d_\\u0800-\\u9fa5]{1,65}";
    // 链接中的占位符：#uid#、#chattp#、#chatid#、#nickname#、#avatar#
    private static final String LINK_TEXT = "#[^#]*#";

    /**
     * URL spans found for the current text, in match order, each holding its own start and end
     * offsets. They are kept across calls while textMd5 is unchanged, so the URL regex runs only
     * while this list is empty.
     */
    private List<UrlClickableSpan> urlTextClickableSpan = new ArrayList<>();
    /**
     * Hash of the last text given to setAutoLink(CharSequence, ChatMessage). Comparing against it
     * tells whether the cached URL spans still belong to the text.
     */
    private String textMd5 = "";

    private PopListDialogMenu popupWindow;
    private Context context;

    public boolean isWebUrl;
    /**
     * Both flags are set by checkContainUrl and gate the number and URL passes in filterText.
     */
    private boolean isContainNumber;
    private boolean isContainUrl;

    public AutoLinkTextView(Context context) {
        super(context);
        // Kept for menus, the clipboard and activity launches. The link spans cast it to Activity.
        this.context = context;
        // chatMessage is still null here, so only regex-based detection runs on the text set from
        // attributes.
        setAutoLink();
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setAutoLink();
    }

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setAutoLink();
    }

    /**
     * Returns the text of the first detected URL, or "" when no URL span is cached.
     */
    public String getFirstLinkUrl() {
        return urlTextClickableSpan.size() > 0 ? urlTextClickableSpan.get(0).getText() : "";
    }

    /**
     * Rewraps the current text in a fresh SpannableString so that spans can be attached, then sets
     * it back.
     */
    private void setAutoLink() {
        SpannableString msp = new SpannableString(getText());
        filterText(msp);
        setText(msp);
    }

    public void setAutoLink(CharSequence charSequence, ChatMessage chatMessage) {
        // The message must be set before filterText runs, because it decides between range-based
        // and regex-based spans. getDisplaceLinkUrl also reads it.
        this.chatMessage = chatMessage;
        SpannableString msp = new SpannableString(charSequence);
        setMovementMethod(LinkClickMethod.getInstance());
        String textMd5 = Md5Util.INSTANCE.md5Encrypt(charSequence.toString());
        // Only a changed text clears the cache. For example, rebinding the same message text
        // reuses the cached URL spans and their offsets without running the URL regex again.
        if(!Strings.equals(this.textMd5, textMd5)) {
            //此消息和之前不是同一条，需要重新解析链接等
            this.textMd5 = textMd5;
            urlTextClickableSpan.clear();
        }
        filterText(msp);
        setText(msp);
    }

    /**
     * Cheap pre-scan that gates the costly regexes. A URL hint is a '.' followed by two letters or
     * digits, e.g. "a.co". A number hint is seven consecutive digits or a hyphenated 3-4-4 number
     * starting with 1.
     */
    private void checkContainUrl(Spannable msp) {
        if(msp == null || msp.length() < 4) {
            isContainUrl = false;
            isContainNumber = false;
            return;
        }
        int len = msp.length();
        for(int j = 0; j < msp.length(); j++) {
            char c = msp.charAt(j);
            if(!isContainUrl) {
                // j < len - 2 keeps the reads at j+1 and j+2 inside the text. In "a.co" (len 4),
                // the '.' is at j=1, 1 < 2 holds, and 'c' and 'o' set the URL flag.
                if (c == '.' && j < len - 2) {
                    char c1 = msp.charAt(j + 1);
                    char c2 = msp.charAt(j+2);
                    isContainUrl = (isEnglishChar(c1) || isNumberChar(c1)) && (isEnglishChar(c2) || isNumberChar(c2));
                }
            }
            if(!isContainNumber) {
                // j < len - 6 keeps the reads up to j+6 inside the text. Together with c, the six
                // reads make a run of seven digits.
                if(isNumberChar(c) && j < len - 6) {
                    char c1 = msp.charAt(j + 1);
                    char c2 = msp.charAt(j+2);
                    char c3 = msp.charAt(j + 3);
                    char c4 = msp.charAt(j + 4);
                    char c5 = msp.charAt(j + 5);
                    char c6 = msp.charAt(j + 6);
                    if(isNumberChar(c1) && isNumberChar(c2) && isNumberChar(c3) && isNumberChar(c4) && isNumberChar(c5) && isNumberChar(c6)) {
                        isContainNumber = true;
                    }
                }
                // j < len - 12 keeps the hyphen reads of a 3-4-4 number inside the text.
                if(c == '1' && j < len - 12 && msp.charAt(j + 3) == '-' && msp.charAt(j + 8) == '-') {
                    isContainNumber = true;
                }
            }
            // Once both hints are found, the rest of the text cannot change either flag.
            if(isContainNumber && isContainUrl) {
                break;
            }
        }
    }

    private void filterText(Spannable msp) {
        // Empty text gets no spans.
        if (msp.length() <= 0) {
            return;
        }
        if (msp.length() > FILTER_URL_MAX_SIZE) {
            return;
        }
        // A message with styled ranges gets only its hyperlink ranges; URL, number and command
        // detection are all skipped for it.
        if(chatMessage != null && chatMessage.getStyledRangeList() != null && !chatMessage.getStyledRangeList().isEmpty()) {
            didTextRange(msp);
            return;
        }
        checkContainUrl(msp);
        //解析url
        if(isContainUrl) {
            // The regex runs only when the cache is empty. A text in which no URL passes the
            // domain check leaves the cache empty, so the regex runs again on the next call.
            if(urlTextClickableSpan.isEmpty()) {
                Matcher matcher = getURlMatcher(msp.toString());
                while (matcher.find()) {
                    String urlStr = matcher.group();
                    // A match that fails LinkUrlParseManager.checkUrlDomain gets no span.
                    boolean isValidUrl = LinkUrlParseManager.checkUrlDomain(urlStr);
                    if (!isValidUrl) {
                        continue;
                    }
                    // The matcher ran on msp.toString(), which has the same characters, so its
                    // offsets are valid positions in msp.
                    UrlClickableSpan urlClickableSpan = new UrlClickableSpan(urlStr, matcher.start(), matcher.end());
                    urlTextClickableSpan.add(urlClickableSpan);
                }
            }
            // msp is a new SpannableString on every call, so the cached spans must be attached
            // again each time.
            for (UrlClickableSpan span : urlTextClickableSpan) {
                msp.setSpan(span, span.getStartIndex(), span.getEndIndex(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        //解析数字
        if(msp.length() < 400 && isContainNumber){
            //手机号码解析会非常消耗性能，所以超过400的字符串就不解析了-.-
            Matcher numberMatcher = Pattern.compile(AutoLinkTextView.NUMBER).matcher(msp.toString());
            // NUMBER finds possessive runs of seven or more digits, or 1xx-xxxx-xxxx. The regex
            // runs only on text under 400 characters whose pre-scan found a number hint.
            while (numberMatcher.find()) {
                boolean isRepeat = false;
                for(UrlClickableSpan span : urlTextClickableSpan) {
                    // A number lying wholly inside a URL span is skipped, so digits in a link stay
                    // part of the link. A number that only partly overlaps a URL still gets its
                    // own span.
                    if(numberMatcher.start() >= span.getStartIndex() && numberMatcher.end() <= span.getEndIndex()) {
                        isRepeat = true;
                        break;
                    }
                }
                if(!isRepeat) {
                    String str = numberMatcher.group();
                    msp.setSpan(new TextClickableSpan(str), numberMatcher.start(), numberMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Command spans are added after the URL and number spans and are not checked against them.
        setBotCommandSpan(msp); // 设置文本中的bot命令
    }

    /**
     * Adds a TextUrlClickableSpan for each HYPERLINK-styled range and ignores other styles. It
     * uses the message's RangeText list when that list is non-empty and falls back to the raw
     * styled ranges otherwise. It expects chatMessage to be non-null, which filterText ensures.
     */
    public void didTextRange(Spannable s) {
        if(chatMessage.getRangeTextList() != null && !chatMessage.getRangeTextList().isEmpty()) {
            for (int i = 0, size = chatMessage.getRangeTextList().size(); i < size; i++) {
                RangeText rangeText = chatMessage.getRangeTextList().get(i);
                TextRange textRange = rangeText.getTextRange();
                int offset = textRange.getOffset();
                // Despite its name, this is the end offset. For example, offset 5 with length 3
                // gives a span over 5..8.
                int length = textRange.getLength() + textRange.getOffset();
                try {
                    switch (rangeText.getStyledRange().getStyle().getType()) {
                        case HYPERLINK:
                            TextStyleHyperlink hyperlink = (TextStyleHyperlink) rangeText.getStyledRange().getStyle();
                            String url = hyperlink.getUrl();
                            boolean isSharable = hyperlink.isSharable();
                            s.setSpan(new TextUrlClickableSpan(url, isSharable), offset, length, 0);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // A range that fails, for example one whose end lies beyond the text so that
                    // setSpan throws, is logged and skipped. The remaining ranges are still
                    // applied.
                    Logger.log(e.getMessage());
                }
            }
        } else {
            for (StyledText.StyledRange styledRange : chatMessage.getStyledRangeList()) {
                TextRange textRange = styledRange.getRange();
                int offset = textRange.getOffset();
                int length = textRange.getLength() + textRange.getOffset();
                try {
                    switch (styledRange.getStyle().getType()) {
                        case HYPERLINK:
                            TextStyleHyperlink hyperlink = (TextStyleHyperlink) styledRange.getStyle();
                            String url = hyperlink.getUrl();
                            boolean isSharable = hyperlink.isSharable();
                            s.setSpan(new TextUrlClickableSpan(url, isSharable), offset, length, 0);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }
            }
        }
    }

    /**
     * 设置文本中的bot命令
     */
    private void setBotCommandSpan(Spannable s) {
        String text =  s.toString();
        Matcher matcher = Pattern.compile(BOT_COMMAND).matcher(s.toString());
        while (matcher.find()) {
            // A match preceded by whitespace starts one character early, so start++ moves it onto
            // the slash. For " /help" at index 3, the match is 3..9, charAt(3) is ' ', and start
            // becomes 4.
            int start = matcher.start();
            int end = matcher.end();
            // 以空格、@、#、/ 开头
            if (!(text.charAt(start) == '@' || text.charAt(start) == '#' || text.charAt(start) == '/')) {
                start++;
            }
            // After the adjustment, only slash-led ranges get a command span.
            if (text.charAt(start) == '/') {
                BotCommandClickableSpan span = new BotCommandClickableSpan(s.subSequence(start, end).toString());
                s.setSpan(span, start, end, 0);
            }
        }
    }

    private Matcher getURlMatcher(String s) {
        String urlpattern = "(http://|ftp://|https://){0,1}(((25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[1-9])\\.((25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[1-9]|0)\\.){2}(25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[0-9])(\\:[\\d]{1,7}){0,1}(\\/([a-zA-Z0-9]|[^\\u4e00-\\u9fa5\\s~，,。；;|:：“”\\*])*)*" +
                "(\\.[a-zA-Z]{2,6})*)|([a-zA-Z0-9]*\\.)*([^\\u4e00-\\u9fa5\\s\\/\\@]{1,}[@&=]{0,1}[a-zA-Z0-9]{0,15}\\.([a-zA-Z0-9]){2,8}" +
                "(\\.[a-zA-Z0-9]+)*(\\/[^\\u4e00-\\u9fa5\\s。@，,~;；“”\\|]*)*))";
        return Pattern.compile(urlpattern, Pattern.CASE_INSENSITIVE).matcher(s);
    }

    /**
     * Span for a regex-detected URL. It keeps its offsets so that filterText can reattach it to
     * identical text without matching again.
     */
    public class UrlClickableSpan extends ClickableSpan {
        private String text;
        private int startIndex, endIndex;

        public UrlClickableSpan(String text, int startIndex, int endIndex) {
            this.text = text;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getEndIndex() {
            return endIndex;
        }

        public String getText() {
            return text;
        }

        @Override
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            // Clicks do nothing while the chat screen is in check mode.
            if (isCheckMode()) {
                return;
            }
            if (null != text) {
                // A URL that the DONUT filter claims is handed to that filter instead of the web
                // page.
                IUrlFilter urlFilter = UrlFilterFactory.create(UrlFilterFactory.FilterName.DONUT);
                if (urlFilter.isNeedFilter(text)) {
                    urlFilter.handle(context, text, false);
                    return;
                }
                if(text.contains("http://")){
                    text = text.substring(text.indexOf("http://"));
                }else if(text.contains("ftp://")){
                    text = text.substring(text.indexOf("ftp://"));
                }else if(text.contains("https://")){
                    text = text.substring(text.indexOf("https://"));
                }else  if(text.contains("www")){
                    text = text.substring(text.indexOf("www"));
                }
                openUrlByWebView(text);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) { // 重组链接下划线
            // Uses the view's link colour when one is set and the link_text_color resource
            // otherwise, and underlines the span.
            if (getLinkTextColors() != null) {
                ds.setColor(getLinkTextColors().getDefaultColor());
            } else {
                ds.setColor(getResources().getColor(R.color.link_text_color));
            }
            ds.setUnderlineText(true);
        }
    }

    /**
     * Span for a hyperlink range supplied by the message. isSharable chooses the MORE top-right
     * button, and otherwise NONE is used.
     */
    public class TextUrlClickableSpan extends ClickableSpan {
        private String text;
        private boolean isSharable;

        public TextUrlClickableSpan(String text, boolean isSharable) {
            this.text = text;
            this.isSharable = isSharable;
        }

        public String getText() {
            return text;
        }

        @Override
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            if (isCheckMode()) {
                return;
            }
            if (null != text) {
                // Launching needs the context to be an Activity; the cast throws otherwise.
                WebLoadActivity.launch((Activity) context, "", text, true, isSharable ? WebLoadActivity.TopRightBtnType.MORE : WebLoadActivity.TopRightBtnType.NONE);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) { // 重组链接下划线
            if (getLinkTextColors() != null) {
                ds.setColor(getLinkTextColors().getDefaultColor());
            } else {
                ds.setColor(getResources().getColor(R.color.link_text_color));
            }
            ds.setUnderlineText(true);
        }
    }

    /**
     * Clicking only reports to VdsAgent. The span is drawn in the same link style as the URL
     * spans.
     */
    public class BotCommandClickableSpan extends ClickableSpan {
        private String text;

        public BotCommandClickableSpan(String text) {
            this.text = text;
        }


        @Override
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) { // 重组bot命令下划线
            if (getLinkTextColors() != null) {
                ds.setColor(getLinkTextColors().getDefaultColor());
            } else {
                ds.setColor(getResources().getColor(R.color.link_text_color));
            }
            ds.setUnderlineText(true);
        }
    }

    /**
     * Returns true only when the context is a ChatActivity with isCheckMode set, and false for any
     * other host.
     */
    private boolean isCheckMode() {
        return context instanceof ChatActivity && ((ChatActivity) context).isCheckMode;
    }

    /**
     * Number span: drawn in the link colour without an underline, it opens the copy/dial menu.
     */
    public class TextClickableSpan extends ClickableSpan {
        private String text;

        public TextClickableSpan(String text) {
            this.text = text;
        }

        @Override
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            if (isCheckMode()) {
                return;
            }
            buildNumberDialog(text);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (getLinkTextColors() != null) {
                ds.setColor(getLinkTextColors().getDefaultColor());
            } else {
                ds.setColor(getResources().getColor(R.color.link_text_color));
            }
            ds.setUnderlineText(false);
        }
    }

    private boolean isEnglishChar(char c) {
        return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
    }

    private boolean isNumberChar(char c) {
        return c >= '0' && c <= '9';
    }
    /**
     * Holds the number of the most recent menu, which onPopListItemClick reads. Only one number is
     * held at a time.
     */
    private        String              phoneStr;
    private static final int           COPY_PHONE = 0;
    private static final int           CALL_PHONE = 1;
    /**
     * For example, "13812345678" matches the first alternative and "138-1234-5678" the second.
     */
    private static final String NUMBER     =
            "\\d{7,}+|1[\\d]{2}\\-[\\d]{4}\\-[\\d]{4}";

    private void buildNumberDialog(String string) {
        phoneStr = string;
        // Any menu still showing is dismissed first, so at most one menu from this view is open.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = new PopListDialogMenu(context);
        // The header shows the number. The item ids COPY_PHONE and CALL_PHONE come back through
        // onPopListItemClick.
        popupWindow.addItem(PopListItemType.TOP_TIPS, string);
        popupWindow.addItem(PopListItemType.NORMAL, context.getString(R.string.copy), COPY_PHONE);
        popupWindow.addItem(PopListItemType.NORMAL, context.getString(R.string.dial_phone), CALL_PHONE);
        popupWindow.setItemListener(this);
        popupWindow.show();
    }

    @Override
    public void onPopListItemClick(int id, PopListDialogItem item, int position) {
        // Ids other than the two menu actions are ignored.
        switch (id) {
            case COPY_PHONE:
                ClipboardUtil.setClipboardText(context, phoneStr);
                break;
            case CALL_PHONE:
                // ACTION_DIAL opens the dialer with the number filled in but places no call.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phoneStr));
                context.startActivity(phoneIntent);
                break;
        }
    }

    // 替换链接中 #[^#]*# 形式的占位符
    public String getDisplaceLinkUrl(String url) {

        // Each #...# token is tested by substring in the order uid, chattp, chatid, nickname,
        // avatar, and the first hit wins. Unknown tokens stay as they are. String.replace swaps
        // every copy of the token. For example, "a?u=#uid#" with user id 42 becomes "a?u=42". The
        // chattp and chatid cases need chatMessage to be non-null.
        Matcher matcher = Pattern.compile(LINK_TEXT).matcher(url);
        while (matcher.find()) {
            String str = matcher.group();
            if (str.contains(UID)) {
                String userId = "" + Me.get().getUserId();
                url = url.replace(str, userId);
            } else if (str.contains(CHAT_TYPE)) {
                url = url.replace(str, chatMessage.getRoomType().getValue() + "");
            } else if (str.contains(CHAT_ID)) {
                // Private chats substitute the peer's user id; all other room types use the room
                // id.
                if (chatMessage.getRoomType() == RoomType.PRIVATE_CHAT) {
                    url = url.replace(str, chatMessage.getUserId() + "");
                } else {
                    url = url.replace(str, chatMessage.getRoomId() + "");
                }
            } else if (str.contains(NICKNAME)) {
                // The nickname and avatar are URL-encoded because they are inserted into a URL.
                url = url.replace(str, UrlCodec.encode(Me.get().getNickname()));
            } else if (str.contains(AVATAR)) {
                url = url.replace(str, UrlCodec.encode(CoreUtil.addResourcePrefix(Me.get().getAvatarUrl())));
            }

        }

        return url;
    }

    /**
     * Set by setAutoLink(CharSequence, ChatMessage), and stays null for views that are only
     * constructed.
     */
    private ChatMessage chatMessage;

    private void openUrlByWebView(String text) {
        // The context must be an Activity for this cast. The page always gets the MORE button.
        WebLoadActivity.launch((Activity) context, "", text, true, WebLoadActivity.TopRightBtnType.MORE);
    }
}
