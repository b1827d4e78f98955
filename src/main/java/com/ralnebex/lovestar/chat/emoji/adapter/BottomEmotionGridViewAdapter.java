/*
 * Fills a grid of emotion cells from either an array of drawable resource ids or an array of image
 * URLs, with the PageContentType fixed at construction choosing the layout and how a cell is
 * filled. When icons has entries it defines the count and items; otherwise urls does. getView
 * reuses tagged rows, inflating the GIF, PNG or custom layout the first time, and then setValues
 * binds the cell. PNG gets a resource image, while CUSTOM and GIF hand a URL to Glide, and GIF
 * also shows the sticker description from emotionMessageContent. The icons, urls and content
 * setters do not refresh the grid themselves.
 */
package com.ralnebex.lovestar.chat.emoji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.utils.URLUtils;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.agent.manager.LbHttpServerManager;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.StickerMessageContent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.emoji.model.PageContentType;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.io.File;

public class BottomEmotionGridViewAdapter extends BaseAdapter {
    //定义宽高
    private static final int GOAL_WIDTH = ViewUtils.dip2px(48);
    private static final int GOAL_HEIGHT = ViewUtils.dip2px(48);
    private static final int GOAL_CUSTOM_WIDTH = ViewUtils.dip2px(66);
    private static final int GOAL_CUSTOM_HEIGHT = ViewUtils.dip2px(66);

    /**
     * 默认GridView的item高度
     */
    private int mItemHeight = 0;
    private final Context mContext;
    /**
     * 表情类型
     */
    private PageContentType type;
    private Integer[] icons;
    private String[] urls;
    /**
     * Read by position alongside urls: for a GIF page, entry i supplies the description text for
     * urls[i].
     */
    private MessageContent[] emotionMessageContent;

    public void setEmotionMessageContent(MessageContent[] emotionMessageContent) {
        this.emotionMessageContent = emotionMessageContent;
    }

    public BottomEmotionGridViewAdapter(Context context, PageContentType type) {
        this.mContext = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        // icons wins whenever it has at least one entry, and an empty icons array falls through to
        // urls. For example, icons of length 0 and urls of length 8 give a count of 8.
        if (icons != null && icons.length > 0) {
            return icons.length;
        }
        if (urls != null && urls.length > 0) {
            return urls.length;
        }
        return 0;
    }

    public void setIcons(Integer[] icons) {
        this.icons = icons;
    }

    @Override
    public Object getItem(int position) {
        if (icons != null && icons.length > 0) {
            return icons[position];
        }
        if (urls != null && urls.length > 0) {
            return urls[position];
        }
        // With neither array filled this returns the boxed Integer 0, not null.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, which is what hasStableIds reports as stable.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void setItemHeight(int imageHeight) {
        // An unchanged height returns early, so no redraw is triggered.
        if (imageHeight == mItemHeight) {
            return;
        }
        mItemHeight = imageHeight;
        notifyDataSetChanged();
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns a bare ImageView with no tag when there is no data, when this cell's icon id is
        // null or not positive, or when its url is null or empty. The url test runs whenever urls
        // is set, even if icons is what drives the count.
        if ((icons == null && urls == null) ||
                (icons != null && icons.length > 0
                        && (icons[position] == null || icons[position] <= 0)) ||
                urls != null && Strings.isNullOrEmpty(urls[position])) {
            return new ImageView(mContext);
        }
        final ViewHolder holder;
        // A recycled view with no tag is one of those bare placeholders, so a new row is inflated
        // instead of casting its tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            switch (type) {
                case GIF:
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.old_item_emotion_listview_gif, null);
                    break;
                case PNG:
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.old_item_emotion_listview_png, null);
                    break;
                default:
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.old_item_emotion_listview_custom, null);
                    break;
            }
            holder.root = convertView.findViewById(R.id.llRoot);
            holder.imageView = convertView.findViewById(R.id.ivEmotion);
            holder.textView = convertView.findViewById(R.id.tvEmotionText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setValues(position, holder);
        return convertView;
    }

    /**
     * 赋值
     * @param position 下标
     * @param holder 复用view
     */
    private void setValues(int position, ViewHolder holder) {
        switch (type) {
            // Custom cells never show text and load urls[position] at the larger 66dp size.
            case CUSTOM:
                setDesTxtVisibility(holder, View.GONE);
                loadImageWithUrl(urls[position],
                        holder,
                        GOAL_CUSTOM_WIDTH,
                        GOAL_CUSTOM_HEIGHT);
                break;
            case PNG:
                setDesTxtVisibility(holder, View.GONE);
                if (icons != null && icons.length > 0) {
                    holder.imageView.setImageResource(icons[position]);
                }
                return;
            case GIF:
                // A GIF cell whose content entry is not a StickerMessageContent is left untouched,
                // so a recycled row keeps whatever it last showed.
                if (!(emotionMessageContent[position] instanceof StickerMessageContent)) {
                    return;
                }
                setDesTxtVisibility(holder, View.VISIBLE);
                if (emotionMessageContent != null) {
                    holder.textView.setText((
                            (StickerMessageContent) emotionMessageContent[position]).getDesc());
                }
                // The text colour is taken from the current skin each time the cell is bound.
                holder.textView.setTextColor(
                        SkinManager.get().getCurrent().getChatWidgetTvTextColor());
                loadImageWithUrl(urls[position], holder, GOAL_WIDTH, GOAL_HEIGHT);
                break;
            default:
                break;
        }
    }

    /**
     * The null check covers layouts without tvEmotionText, and VdsAgent is told of each visibility
     * change alongside the real call.
     */
    private void setDesTxtVisibility(ViewHolder holder,int visiable) {
        if (holder.textView != null) {
            holder.textView.setVisibility(visiable);
            VdsAgent.onSetViewVisibility(holder.textView, visiable);
        }
    }

    /**
     * 异步图片加载
     * @param emotionUrl url
     * @param holder 复用view
     * @param width 宽
     * @param height 高
     */
    private void loadImageWithUrl(String emotionUrl, ViewHolder holder, int width, int height) {
        // An .mp4 URL, matched case-insensitively, whose prefixed form is not on an internal
        // resource host is loaded from the local HTTP cache file of its .jpg counterpart. Any
        // other URL gets the resource prefix and is loaded over the network, with an .mp4 ending
        // also swapped to .jpg. Either way Glide decodes a bitmap, center-crops it to width by
        // height and shows the placeholder, then the error drawable on failure.
        if (!LbHttpServerManager.INSTANCE.isInternalResourceHost(
                URLUtils.addResourcePrefix(emotionUrl))
                && emotionUrl.toLowerCase().endsWith(".mp4")) {
            // getHttpCachPath maps the .jpg form of the URL to its local cache path, which Glide
            // reads as a file.
            String imageHttpPath = CacheManager.get().getHttpCachPath(mp4Url2JpgUrl(emotionUrl), false);
            File image = new File(imageHttpPath);
            Glide.with(mContext)
                    .load(image)
                    .asBitmap()
                    .centerCrop()
                    .error(R.drawable.album_load_failure)
                    .placeholder(R.drawable.chat_bg_default_placehodler)
                    .override(width, height)
                    .into(holder.imageView);
        } else {
            Glide.with(mContext)
                    .load(URLUtils.addResourcePrefix(mp4Url2JpgUrl(emotionUrl)))
                    .asBitmap()
                    .centerCrop()
                    .error(R.drawable.album_load_failure)
                    .placeholder(R.drawable.chat_bg_default_placehodler)
                    .override(width, height)
                    .into(holder.imageView);
        }
    }

    /**
     * 替换掉mp4的图片链接{@code .mp4 .jpg}
     */
    private String mp4Url2JpgUrl(String url) {
        // For "a/clip.MP4" the last dot is at index 6, matchStr is ".MP4" and the result is
        // "a/clip.jpg". String.replace swaps every occurrence of that suffix text, not only the
        // final one. A URL that is just ".mp4" has its dot at 0 and is kept, as are null, empty
        // and non-mp4 URLs.
        if (!Strings.isNullOrEmpty(url)
                && url.toLowerCase().endsWith(".mp4")) {
            int position = url.lastIndexOf(".");
            if (position > 0 && position < url.length()) {
                String matchStr = url.substring(position);
                url = url.replace(matchStr, ".jpg");
            }
        }
        return url;
    }

    /**
     * Stored as the row tag so a recycled row skips the view lookups.
     */
    class ViewHolder {
        View root;
        ImageView imageView;
        TextView textView;
    }
}
