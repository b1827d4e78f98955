/*
 * Previewer for a built-in emoji: a fixed-size popup showing the emoji's drawable and its name.
 * The url passed in is the emoji's key, for example a bracketed code.
 */
package com.ralnebex.lovestar.chat.emoji.previewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.chatinput.emoji.EmojiInfo;
import com.ralnebex.lovestar.components.recycling.RecyclingImageView;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.EmotionUtils;
import com.ralnebex.lovestar.utils.ViewUtils;

public class DefaultEmojiPreviewer extends ImagePreviewer {

    private RecyclingImageView emoji;
    private TextView emojiName;
    private LayoutInflater inflater;

    public DefaultEmojiPreviewer(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void initParam() {
        // Overrides the base sizing with a fixed 72x75dp popup and sets the screen size that the
        // base class uses.
        m_nWidth = ViewUtils.dip2px(72);
        m_nHeight = ViewUtils.dip2px(75);
        screenWidth = CommonFunc.getScreenWidth();
        screenHeight = CommonFunc.getScreenHeight();
    }

    @Override
    protected void loadImageSource(View view, String url) {
        // An unknown key leaves the image unchanged; url must not be null. Every bracket is
        // removed for the label, so "[smile]" shows as "smile".
        EmojiInfo emojiInfo = EmotionUtils.EMOTION_MAPS.get(url);
        if (emojiInfo != null) {
            emoji.setImageResource(emojiInfo.resId);
        }
        if (url.contains("[")) {
            url = url.replace("[", "");
        }
        if (url.contains("]")) {
            url = url.replace("]", "");
        }
        emojiName.setText(url);
    }

    @Override
    protected View initImageContentView() {
        // Inflated with no parent, so the root's layout params come from the base class rather
        // than the XML.
        View view = inflater.inflate(R.layout.preview_default_emoji, null);
        emoji = (RecyclingImageView) view.findViewById(R.id.ivEmotion);
        emojiName = (TextView) view.findViewById(R.id.tvEmotionText);
        return view;
    }

}
