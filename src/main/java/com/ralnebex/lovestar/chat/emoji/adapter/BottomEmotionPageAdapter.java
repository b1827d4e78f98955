/*
 * Supplies the pages of the chat bottom emotion panel to a ViewPager, one page per ItemPage in
 * pageData. instantiateItem first drops invalid ids and URLs from the model, then builds one of
 * three views: a placeholder for an empty custom page, a promotional card for an exposed VIP
 * sticker pack, or an emotion grid. Taps on a grid go to emotionItemClick. On PNG pages that edits
 * the text field. On GIF and custom pages it builds a ChatMessage and hands it to
 * OnSendCustomEmotionListener. currentGridView is shared between page creation and isShowPreview,
 * and getItemPosition returning POSITION_NONE makes every setPageData call rebuild all pages.
 */
package com.ralnebex.lovestar.chat.emoji.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.StickerFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.GifMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.ImageMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.StickerMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.VideoMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.StickerPack;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatDirectionType;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.bottombar.IBottomAdapter;
import com.ralnebex.lovestar.chat.emoji.logic.EmotionSortLogic;
import com.ralnebex.lovestar.chat.emoji.model.CustomEmotionSize;
import com.ralnebex.lovestar.chat.emoji.model.ItemPage;
import com.ralnebex.lovestar.chat.emoji.model.PageContentType;
import com.ralnebex.lovestar.chat.emoji.util.GetCustomEmotionMsgFactory;
import com.ralnebex.lovestar.components.popmenu.ItemPreviewGridView;
import com.ralnebex.lovestar.components.recycling.RecyclingImageView;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.message.ChatEmotionGridView;
import com.ralnebex.lovestar.utils.Definition;
import com.ralnebex.lovestar.utils.EmotionUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.button.DownloadButton;
import com.ralnebex.lovestar.widget.edittext.EditTextWithByteCountCheck;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Implements IBottomAdapter so the bottom bar can ask through isShowPreview whether the grid is
 * showing an item preview.
 */
public class BottomEmotionPageAdapter extends PagerAdapter implements IBottomAdapter {

    /**
     * One entry per pager page; setPageData replaces the reference rather than copying the
     * caller's list.
     */
    private List<ItemPage> pageData = new ArrayList<>();
    /**
     * Grid built by the latest instantiateItem call; the empty custom page sets it to null and the
     * VIP card leaves it unchanged.
     */
    private ChatEmotionGridView currentGridView;
    private OnSendCustomEmotionListener sendCustomEmotionListener;
    /**
     * Target of PNG emoji input; addMsgToUI also refuses to send any message while this is null.
     */
    private EditTextWithByteCountCheck editText;

    private Context context;
    private LayoutInflater inflater;

    //exposed vip emoji listener

    private OnExposedVipEmojiListener exposedVipEmojiListener;

    public BottomEmotionPageAdapter(Context context, EditTextWithByteCountCheck editText,
                                    OnSendCustomEmotionListener sendCustomEmotionListener) {
        this.context = context;
        this.editText = editText;
        this.sendCustomEmotionListener = sendCustomEmotionListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * notifyDataSetChanged together with POSITION_NONE from getItemPosition makes the ViewPager
     * destroy and recreate every page from the new list.
     */
    public void setPageData(List<ItemPage> listData) {
        pageData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pageData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The view returned by instantiateItem is itself the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ItemPage model = pageData.get(position);

        // The cleaned arrays are written back into the model, so click positions index the same
        // arrays the grid adapter shows; e.g. resIds {0, 12, null, 34} becomes {12, 34}, and
        // tapping position 1 reads 34.
        model.resIds = removeInvalidPosition(model.resIds);
        model.resUrls = removeInvalidPosition(model.resUrls);

        //处理收藏表情为空的情况
        View layoutEmpty = dealCustomEmotionEmptyCase(container, model);
        // The empty custom check runs before the VIP and grid branches; a custom page whose URLs
        // are all empty after cleaning never gets a grid.
        if (layoutEmpty != null) {
            return layoutEmpty;
        }
        //处理暴露会员表情
        if (model.type == PageContentType.EXPOSED_VIP) {
            return dealExposedVipEmotionCase(container, model);
        }


        // Inflated without a parent and attached to the container explicitly further down, as
        // instantiateItem must do.
        ChatEmotionGridView view = (ChatEmotionGridView) inflater.inflate(R.layout.old_item_gridview, null);
        BottomEmotionGridViewAdapter adapter = new BottomEmotionGridViewAdapter(context, model.type);
        adapter.setIcons(model.resIds);
        adapter.setUrls(model.resUrls);
        adapter.setEmotionMessageContent(model.emotionMsgContentList);
        view.setSelector(R.drawable.selector_bg_gridview_emotiondetail);
        view.setCacheColorHint(0);
        view.setAdapter(adapter);
        // Column count depends on the page type, as computed by the model.
        view.setNumColumns(model.getColumnCountWithType());
        final List<String> previewUrls = new ArrayList<>();
        // previewUrls is copied into a new list that the preview proxy below returns on every
        // request.
        Collections.addAll(previewUrls, model.previewUrls); // Get any url list for preview
        setGridViewItemClickListener(view, model);
        view.setProxy(new ItemPreviewGridView.IPreviewGridViewData() {
            @Override
            public List<String> getData() {
                return previewUrls;
            }

            @Override
            public ScrollView getParentScrollView() {
                return null;
            }
        });
        // Custom pages disallow showing other items while a finger moves; every other type allows
        // it.
        view.setAllowShowOtherWhenMoving(model.type != PageContentType.CUSTOM);
        view.setCurrentType(model.type);
        if (model.type == PageContentType.CUSTOM) {
            // Only custom pages get per-item sizes, taken in the same order as
            // emotionMsgContentList.
            view.setCustomEmotionSizes(getCustomEmotionSizes(model));
        }

        container.addView(view);
        currentGridView = view;
        return view;
    }



    /**
     * Builds a size entry per content item. Stickers get a zero size, while video, image and GIF
     * use their reported size or fall back to MIN_IMAGE_SIZE, and UNKNOWN gets an empty URL and
     * zero size. The loop stops at the first null item, so for [IMAGE with no size, GIF 200x200,
     * null, STICKER] the list is {MIN_IMAGE_SIZE, 200x200} and the sticker is never reached.
     */
    private List<CustomEmotionSize> getCustomEmotionSizes(ItemPage model) {
        if (model == null) {
            return null;
        }
        MessageContent[] emotionMsgContentList = model.emotionMsgContentList;
        if (emotionMsgContentList == null) {
            return null;
        }
        List<CustomEmotionSize> customEmotionSizeList = new ArrayList<>();
        // Unhandled content types reuse the previous entry's size
        CustomEmotionSize customEmotionSize = null;
        for (MessageContent messageContent : emotionMsgContentList) {
            if (messageContent == null) {
                break;
            }
            switch (messageContent.getContentType()) {
                case STICKER:
                    StickerMessageContent stickerMessageContent = (StickerMessageContent) messageContent;
                    customEmotionSize = new CustomEmotionSize(stickerMessageContent.getUrl(), new ImageSize(0, 0));
                    break;
                case VIDEO:
                    VideoMessageContent videoMessageContent = (VideoMessageContent) messageContent;
                    ImageSize videoSize = videoMessageContent.getVideoSize();
                    // Video entries use getUrlExPfx where the other types use getUrl.
                    customEmotionSize = new CustomEmotionSize(videoMessageContent.getUrlExPfx(),
                            (videoSize == null ? Definition.MIN_IMAGE_SIZE : videoSize));
                    break;
                case IMAGE:
                    ImageMessageContent imageMessageContent = (ImageMessageContent) messageContent;
                    ImageSize imageSize = imageMessageContent.getImageSize();
                    customEmotionSize = new CustomEmotionSize(imageMessageContent.getUrl(),
                            (imageSize == null ? Definition.MIN_IMAGE_SIZE : imageSize));
                    break;
                case GIF:
                    GifMessageContent gifMessageContent = (GifMessageContent) messageContent;
                    ImageSize gifSize = gifMessageContent.getImageSize();
                    customEmotionSize = new CustomEmotionSize(gifMessageContent.getUrl(),
                            (gifSize == null) ? Definition.MIN_IMAGE_SIZE : gifSize);
                    break;
                case UNKNOWN:
                    customEmotionSize = new CustomEmotionSize("", new ImageSize(0, 0));
                    break;
            }
            customEmotionSizeList.add(customEmotionSize);
        }
        return customEmotionSizeList;
    }

    /**
     * Builds the promo card for a sticker pack the user has not downloaded; with no pack a blank
     * View is still added so the pager has a page object.
     */
    private View dealExposedVipEmotionCase(ViewGroup container, ItemPage model) {
        if (model.stickerPack == null) {
            View view = new View(context);
            container.addView(view);
            return view;
        }
        View view = inflater.inflate(R.layout.item_exposed_vip_emoji, null);
        RecyclingImageView ivIcon = view.findViewById(R.id.ivIcon);
        View layoutSummary = view.findViewById(R.id.layoutSummary);
        TextView tvName = view.findViewById(R.id.tvName);
        ImageView ivVip = view.findViewById(R.id.ivVip);
        DownloadButton tvAction = view.findViewById(R.id.tvAction);
        //设置信息
        tvName.setText(model.stickerPack.getName());

        // The disk-cache lookup runs on the IO thread and the result is posted back to the UI
        // thread; a cache miss falls back to loadImage with the thumbnail URL.
        IOController.get()
                .executeCommandOnThread(() -> {
                    String thumbnail = model.stickerPack.getThumbnailUrl();
                    Bitmap bitmap = DownloadManager.get()
                            .getDiskCacheBitmap(thumbnail);
                    UiHandlers.post(() -> {
                        if (ivIcon != null) {
                            if (bitmap != null) {
                                ivIcon.setImageBitmap(bitmap);
                            } else {
                                ivIcon.loadImage(thumbnail, 0, true, false);
                            }
                        }
                    });
                });

        // Members see no VIP badge and a download button; non-members see the badge and a button
        // in its extra state carrying a membership label.
        if (MeFacade.INSTANCE.amIMember()) {
            ivVip.setVisibility(View.GONE);
            tvAction.setDownloadState(new DownloadButton.DownloadState.NEED_DOWNLOAD());
        } else {
            ivVip.setVisibility(View.VISIBLE);
            tvAction.setDownloadState(new DownloadButton.DownloadState.EXTRA("开通会员"));
        }
        // exposedVipEmojiListener is read at tap time, so a listener set after the page is built
        // still receives events. Starting a download passes the pack and the button to onDownload,
        // the extra state calls onVipSubscription, and the other two states do nothing.
        tvAction.setTpaClickListener(new DownloadButton.OnTapClickListener() {
            @Override
            public void onStartDownload() {
                if (exposedVipEmojiListener != null) {
                    exposedVipEmojiListener.onDownload(model.stickerPack, tvAction);
                }
            }

            @Override
            public void onDownloading() {
            }

            @Override
            public void onCompleteDownload() {
            }

            @Override
            public void onExtra() {
                if (exposedVipEmojiListener != null) {
                    exposedVipEmojiListener.onVipSubscription();
                }
            }
        });

        // Tapping the summary area asks the listener to open the pack's detail by its id.
        layoutSummary.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (exposedVipEmojiListener != null) {
                exposedVipEmojiListener.onEmojiDetail(model.stickerPack.getId());
            }
        });

        container.addView(view);
        return view;
    }

    public void setOnExposedVipEmojiListener(OnExposedVipEmojiListener listener) {
        exposedVipEmojiListener = listener;
    }

    /**
     * Returns a placeholder only for a CUSTOM page whose resUrls is non-null and empty after
     * cleaning, and null otherwise; a null resUrls therefore falls through to the grid. The
     * placeholder is built in code as a centred column with an icon and a tip text, using 30dp
     * side padding and a 10dp gap.
     */
    private View dealCustomEmotionEmptyCase(ViewGroup container, ItemPage model) {
        if (model.resUrls != null && model.resUrls.length == 0
                && model.type == PageContentType.CUSTOM) {
            RelativeLayout layout = new RelativeLayout(context);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayout innerLayout = new LinearLayout(context);
            innerLayout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams innerLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            innerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(innerLayout, innerLayoutParams);
            ImageView ivIcon = new ImageView(context);
            ivIcon.setId(R.id.custom_emoji_empty_placeholder_img);
            ivIcon.setImageResource(R.drawable.custom_emoji_empty);
            LinearLayout.LayoutParams ivIconLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ivIconLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            ivIcon.setLayoutParams(ivIconLayoutParams);
            innerLayout.addView(ivIcon);
            TextView tvName = new TextView(context);
            tvName.setText(R.string.custom_emoji_empty_tips);
            tvName.setTextColor(Color.parseColor("#FF797979"));
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tvName.setPadding(ViewUtils.dip2px(30), 0, ViewUtils.dip2px(30), 0);
            LinearLayout.LayoutParams tvNameLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvNameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            tvNameLayoutParams.topMargin = ViewUtils.dip2px(10);
            tvName.setLayoutParams(tvNameLayoutParams);
            innerLayout.addView(tvName);
            // Clearing this makes isShowPreview report false while the empty page is the latest
            // one created.
            currentGridView = null;
            container.addView(layout);
            return layout;
        }

        return null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes exactly the view that instantiateItem added, since that view is also the page
        // key.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every page as changed, so the pager never keeps a stale page after
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isShowPreview() {
        return (currentGridView != null) && currentGridView.isShowPreview();
    }

    private void setGridViewItemClickListener(GridView gridView, final ItemPage ip) {
        if (gridView != null && ip != null) {
            // Consuming long clicks stops the grid's item click from firing after a long press.
            gridView.setOnItemLongClickListener((parent, view, position, id) -> true);
            gridView.setOnItemClickListener((parent, view, position, id) -> {
                VdsAgent.lambdaOnItemClick(parent, view, position, id);
                emotionItemClick(position, ip);
            });
        }
    }

    /**
     * position indexes the arrays cleaned in instantiateItem, so it matches what the grid
     * displays. Which array is used depends on the page type, and types other than PNG, GIF and
     * CUSTOM are ignored.
     */
    private void emotionItemClick(int position, ItemPage ip) {
        String key;
        switch (ip.type) {
            case PNG:
                Integer resId = ip.resIds[position];
                // The delete cell sends a single ACTION_DOWN DEL key event, which removes one
                // character before the cursor or the current selection.
                boolean isDeleteButton = resId == R.drawable.emoji_delete;
                if (isDeleteButton) {
                    if (editText != null) {
                        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL));
                    }
                } else {
                    // The emoji's text form is inserted, and its local click count is bumped for
                    // sorting.
                    key = EmotionUtils.getTextByEmotion(resId);
                    EmotionSortLogic.getInstance().updateLocalEmotionClickTimes(resId);

                    int start = getSelectedStart();
                    int end = getSelectedEnd();
                    // Clamping to zero covers a selection of -1 when there is none, and min/max
                    // handle a reversed selection; start 5 and end 2 delete the range 2 to 5 and
                    // insert the text at 2.
                    int min = Math.max(0, Math.min(start, end));
                    int max = Math.max(0, Math.max(start, end));
                    // With the cursor at the very end and nothing selected, or no text at all, the
                    // key is appended instead of replacing a range.
                    if (getText() == null || start == getText().length() && end == start) {
                        if (editText != null) {
                            editText.append(key);
                        }
                    } else {
                        if (editText != null) {
                            editText.getText().delete(min, max);
                            editText.getText().insert(min, key);
                        }
                    }
                }
                break;
            case GIF:
                // GIF pages send only sticker contents; any other content at that position is
                // ignored.
                MessageContent messageContent = ip.emotionMsgContentList[position];
                if (messageContent instanceof StickerMessageContent) {
                    sendStickerMsg((StickerMessageContent) messageContent);
                }
                break;
            case CUSTOM:
                MessageContent content = ip.emotionMsgContentList[position];
                // The factory may return no message, but the sticker click count is still recorded
                // whenever a UUID exists. It is recorded under the UUID with its resource prefix
                // removed.
                ChatMessage msg = GetCustomEmotionMsgFactory.getChatMessageByContent(content);
                String stickerUUId = GetCustomEmotionMsgFactory.getCustomEmotionMsgUUID(content);
                if (msg != null) {
                    boolean isNotSticker = msg.getType() != MessageContent.Type.STICKER;
                    // Non-sticker favorites are flagged so the receiver of the message can tell
                    // they were sent from the favorites page.
                    msg.setIsSendByFavoriteAndExceptSticker(isNotSticker);
                    addMsgToUI(msg);
                }
                if (!Strings.isNullOrEmpty(stickerUUId)) {
                    StickerFacade
                            .INSTANCE
                            .addClickTimes(CoreUtil.deleteResourcePrefix(stickerUUId));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Records the click against the pack and URL, then builds an outgoing message in SENDING state
     * with the user's avatar and the sticker content attached.
     */
    private void sendStickerMsg(StickerMessageContent stickerMessage) {
        ChatMessage msg = new ChatMessage();
        EmotionSortLogic.getInstance().updateDownloadEmotionClickTimes(stickerMessage.getStickerPackId(),
                stickerMessage.getUrl());
        //设置消息方向
        msg.setDirection(ChatDirectionType.MESSAGE_TO);
        //设置头像
        msg.setHeadUrl(Me.get().getAvatarUrl());
        //绑定固定的消息体
        msg.setEmotionContentData(stickerMessage);
        //设置消息
        msg.setType(MessageContent.Type.STICKER);
        //设置消息状态!
        msg.setStatus(Message.Status.SENDING);
        addMsgToUI(msg);
    }

    private void addMsgToUI(ChatMessage msg) {
        // A message is forwarded only when the text field, the listener and the message are all
        // present.
        if (editText != null && sendCustomEmotionListener != null && msg != null) {
            sendCustomEmotionListener.sendEmotionMsg(msg);
        }
    }

    private int getSelectedStart() {
        // Without a text field the selection defaults to 0, and getText below returns null.
        return editText != null ? editText.getSelectionStart() : 0;
    }

    private int getSelectedEnd() {
        return editText != null ? editText.getSelectionEnd() : 0;
    }

    private Editable getText() {
        return editText != null ? editText.getText() : null;
    }

    /**
     * Returns a new array without null or non-positive ids, in the original order; a null input
     * gives null.
     */
    private Integer[] removeInvalidPosition(Integer[] origin) {
        if (origin == null) {
            return null;
        }
        List<Integer> result = new ArrayList<>();
        Collections.addAll(result, origin);
        Iterator<Integer> iterator = result.iterator();
        while (iterator.hasNext()) {
            Integer resId = iterator.next();
            if (resId == null || !(resId > 0)) {
                iterator.remove();
            }
        }
        return result.toArray(new Integer[result.size()]);
    }

    /**
     * Returns a new array without null or empty strings, in the original order; a null input gives
     * null.
     */
    private String[] removeInvalidPosition(String[] origin) {
        if (origin == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        Collections.addAll(result, origin);
        Iterator<String> iterator = result.iterator();
        while (iterator.hasNext()) {
            String resId = iterator.next();
            if (Strings.isNullOrEmpty(resId)) {
                iterator.remove();
            }
        }
        return result.toArray(new String[result.size()]);
    }


    /**
     * Receives the ready-built ChatMessage; the adapter itself only hands the message over.
     */
    public interface OnSendCustomEmotionListener {
        void sendEmotionMsg(ChatMessage message);
    }

    /**
     * Callbacks from the exposed VIP card: starting a download, subscribing to membership, and
     * opening a pack's details.
     */
    public interface OnExposedVipEmojiListener {
        void onDownload(StickerPack emoji, DownloadButton button);

        void onVipSubscription();

        void onEmojiDetail(long packId);
    }

}
