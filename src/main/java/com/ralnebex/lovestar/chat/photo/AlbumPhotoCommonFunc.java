/*
 * Shared helpers for the album picker and its full-screen preview, all reading the selection held
 * by the ImageSelectCtrl singleton. The update methods rebuild button labels, enabled state and
 * colours from the current selected count, so callers run them again after each selection change.
 * The click handlers do one of two things. Some pack the selected URLs, ids and URIs into a
 * RESULT_OK intent on the calling activity. Others open PhotosViewWithSelectorSenderActivity
 * through the showFullScreenPhoto overloads, which all end in one method that passes the photo
 * lists through the static StaticUtils.photoMap. showBottomBar and updateSelectedVideoNumber
 * handle bottom-bar visibility and the selected-video badge.
 */
package com.ralnebex.lovestar.chat.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.domain.RecentImageData;
import com.ralnebex.lovestar.chat.photo.event.FullScreenPreviewSendImageEvent;
import com.ralnebex.lovestar.chat.photo.event.ImageSelectEventManager;
import com.ralnebex.lovestar.chat.talkmodule.ChatImagePreviewManager;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.StaticUtils;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.widget.textview.ActivityNumberTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 图片选择共用逻辑类
 */
public class AlbumPhotoCommonFunc {

    /**
     * Refreshes the confirm button, and the optional send view, from the selection count. The
     * label word is the send string when hideTopBar is true and the ok string otherwise. With
     * items selected it is formatted with the count, e.g. 3 items gives format(template, word, 3);
     * with none, the bare word is shown. A null btnPanelOK makes the whole call a no-op, even when
     * tvSend is given.
     */
    public static void updateSelectCountNumber(TextView tvSend,TextView btnPanelOK,boolean hideTopBar) {

        if (btnPanelOK == null) {
            return;
        }
        String txt ;
        if (hideTopBar) {
            txt = btnPanelOK.getContext().getString(R.string.send);
        } else {
            txt = btnPanelOK.getContext().getString(R.string.ok);
        }

        int nCount = ImageSelectCtrl.getInstance().getSelectedCount();
        // Only a positive count enables the views; tvSend is optional and skipped when null.
        if (nCount > 0) {
            btnPanelOK.setEnabled(true);
            btnPanelOK.setBackgroundResource(R.drawable.select_album_list_send_photo);
            if (tvSend != null) {
                tvSend.setEnabled(true);
                tvSend.setTextColor(0xffffffff);
                tvSend.setBackgroundResource(R.drawable.select_album_list_send_photo);

            }
            ArrayList<MediaData> mediadata = ImageSelectCtrl.getInstance().getSelectedInfoList();
            if (!mediadata.isEmpty()){
                MediaData media = mediadata.get(0);
                MediaType mediaType = media.getMediaType();
                if(mediaType == MediaType.VIDEO){
                    btnPanelOK.setText(String.format(btnPanelOK.getContext().getString
                                    (R.string.photosview_with_selector_sender_senderokbtn_text),
                            txt, nCount));
                } else {
                    btnPanelOK.setText(String.format(btnPanelOK.getContext().getString
                                    (R.string.photosview_with_selector_sender_senderokbtn_text),
                            txt, nCount));
                }
            } else {
                btnPanelOK.setText(String.format(btnPanelOK.getContext().getString
                                (R.string.photosview_with_selector_sender_senderokbtn_text),
                        txt, nCount));
            }

        } else {
            // With nothing selected the button shows the plain word without a count, and tvSend is
            // disabled and greyed with the shape_album_enable_bg background.
            btnPanelOK.setText(txt);
            if (tvSend != null) {
                tvSend.setEnabled(false);
                tvSend.setTextColor(Color.parseColor("#4f4f4f"));
                tvSend.setBackgroundResource(R.drawable.shape_album_enable_bg);
            }
        }
    }

    /**
     * Variant for the send screen: the button always reads the ok string with no count, and only
     * tvSend's enabled state, text colour and background follow the selection. A null btnPanelOK
     * returns before tvSend is touched.
     */
    public static void updateSelectCountNumberFormSendActivity(TextView tvSend, TextView btnPanelOK) {

        if (btnPanelOK == null) {
            return;
        }
        btnPanelOK.setText(btnPanelOK.getContext().getString(R.string.ok));
        int nCount = ImageSelectCtrl.getInstance().getSelectedCount();
        if (nCount > 0) {
            btnPanelOK.setEnabled(true);
            btnPanelOK.setBackgroundResource(R.drawable.select_album_list_send_photo);
            if (tvSend != null) {
                tvSend.setEnabled(true);
                tvSend.setTextColor(0xffffffff);
                tvSend.setBackgroundResource(R.drawable.select_album_list_send_photo);

            }
        } else {
            if (tvSend != null) {
                tvSend.setEnabled(false);
                tvSend.setTextColor(Color.parseColor("#4f4f4f"));
                tvSend.setBackgroundResource(R.drawable.shape_album_enable_bg);
            }
        }
    }

    /**
     * Preview-screen variant that only touches btnPanelOK: the label gets the count as in
     * updateSelectCountNumber, and its enabled flag is never changed here.
     */
    public static void updateSelectCountNumberInPhotoView(TextView btnPanelOK,
                                                          boolean hideTopBar ) {

        if (btnPanelOK == null) {
            return;
        }
        String txt ;
        if (hideTopBar) {
            txt = btnPanelOK.getContext().getString(R.string.send);
        } else {
            txt = btnPanelOK.getContext().getString(R.string.ok);
        }

        int nCount = ImageSelectCtrl.getInstance().getSelectedCount();
        if (nCount > 0) {
            ArrayList<MediaData> mediadata = ImageSelectCtrl.getInstance().getSelectedInfoList();
            if(mediadata.size() > 0){
                MediaData media = mediadata.get(0);
                MediaType mediaType = media.getMediaType();
                if(mediaType == MediaType.VIDEO){
                    btnPanelOK.setText(String.format(btnPanelOK.getContext().getString
                                    (R.string.photosview_with_selector_sender_senderokbtn_text),
                            txt, nCount));
                } else {
                    btnPanelOK.setText(String.format(btnPanelOK.getContext().getString
                                    (R.string.photosview_with_selector_sender_senderokbtn_text),
                            txt, nCount));
                }
            } else {
                btnPanelOK.setText(String.format(btnPanelOK.getContext().getString
                                (R.string.photosview_with_selector_sender_senderokbtn_text),
                        txt, nCount));
            }

        } else {
            // An empty selection shows the bare word in white text on the send background.
            btnPanelOK.setText(txt);
            if (btnPanelOK != null) {
                btnPanelOK.setTextColor(0xffffffff);
                btnPanelOK.setBackgroundResource(R.drawable.select_album_list_send_photo);

            }
        }
    }

    /**
     * Hands the selection back to the caller. With nothing selected it shows a toast and returns
     * false without setting a result. Otherwise it sets RESULT_OK with three string lists, posts
     * FullScreenPreviewSendImageEvent and returns true. The activity is not finished here.
     */
    public static boolean onSendButtonClick(Activity activity, boolean lRet) {

        int nCount = ImageSelectCtrl.getInstance().getSelectedCount();

        if (nCount <= 0) {
            ToastUtil.show(activity, R.string.toast_have_not_chosen_images_or_video);
            return false;
        } else {
            Intent intent = new Intent();
            // Passed in empty and read afterwards, so getSelectedUrlList is relied on to fill it
            // with the selected item ids. The id conversion below must therefore come after that
            // call.
            ArrayList<Integer> uuidList = new ArrayList<Integer>();
            intent.putStringArrayListExtra
                    ("INTENT_KEY_PASSPHOTOURLLIST",
                            ImageSelectCtrl.getInstance().getSelectedUrlList(uuidList));

            ArrayList<String> strUuidList = new ArrayList<String>();
            for (int i = 0; i < uuidList.size(); ++i) {
                // Ids travel as strings, e.g. 42 becomes "42", because the extras are string array
                // lists.
                strUuidList.add("" + uuidList.get(i));
            }

            intent.putStringArrayListExtra("INTENT_KEY_PASSPHOTOUUIDLIST", strUuidList);

            // The URI lookup receives the id list filled above.
            intent.putStringArrayListExtra("INTENT_URI_LIST",
                    ImageSelectCtrl.getInstance().getSelectUriList(uuidList));
            activity.setResult(activity.RESULT_OK, intent);

            // Posted after setResult, so the result is already in place when the event goes out.
            ImageSelectEventManager.getImageSelectedEvent().post(new FullScreenPreviewSendImageEvent());

            return true;
        }
    }

    /**
     * Like the two-argument form, this toasts and returns false on an empty selection. Otherwise
     * it puts the URL and URI lists into a RESULT_OK intent, without the id list or the event.
     */
    public static boolean onSendButtonClick(Activity activity, long buddyUin, int nWidth, int nHeight, boolean lRet) {

        int nCount = ImageSelectCtrl.getInstance().getSelectedCount();

        if (nCount <= 0) {
            ToastUtil.show(activity, R.string.toast_have_not_chosen_images_or_video);
            return false;
        } else {
            Intent intent = new Intent();
            ArrayList<Integer> uuidList = new ArrayList<Integer>();
            intent.putStringArrayListExtra
                    ("INTENT_KEY_PASSPHOTOURLLIST"
                            , ImageSelectCtrl.getInstance().getSelectedUrlList(uuidList));

            ArrayList<String> urlList = ImageSelectCtrl.getInstance().getSelectedUrlList(uuidList);

            ArrayList<String> uriList = ImageSelectCtrl.getInstance().getSelectUriList(uuidList);
            intent.putStringArrayListExtra("INTENT_URI_LIST", uriList);

            for (String url : urlList) {

                // Decoding happens only when both dimensions are positive. Each decoded bitmap is
                // recycled at once, and IOController is asked to collect garbage after every file.
                if (nWidth > 0 && nHeight > 0) {
                    Bitmap old = BitmapFactory.decodeFile(url);

                    if (old != null)
                        old.recycle();

                    IOController.get().callGC();
                }
            }
            activity.setResult(activity.RESULT_OK, intent);
            return true;
        }
    }

    /**
     * Opens the preview on the current selection, starting at index 0, and returns true. An empty
     * selection toasts and returns false. The two-argument getSelectedUrlList with false fills
     * uuidList alongside the URLs, as in onSendButtonClick.
     */
    public static boolean onPreviewButtonClick(Activity activity
            , boolean isSender, boolean needOriginalImage, boolean hideEditButton, boolean autoShowEditMode) {
        int nCount = ImageSelectCtrl.getInstance().getSelectedCount();

        if (nCount <= 0) {
            ToastUtil.show(activity, R.string.toast_have_not_chosen_images_or_video);
            return false;
        } else {
            ArrayList<Integer> uuidList = new ArrayList<Integer>();
            ArrayList<String> urlList = ImageSelectCtrl.getInstance().getSelectedUrlList(uuidList, false);

            AlbumPhotoCommonFunc.showFullScreenPhoto(activity, urlList, uuidList, 0, isSender, needOriginalImage, hideEditButton, autoShowEditMode);

            return true;
        }
    }

    /**
     * Forwards to the list-based overload with request code 0.
     */
    public static void showFullScreenPhoto(Activity activity, ArrayList<String> photoList, ArrayList<Integer> itemList
            , int index, boolean isSender, boolean needOriginalImage, boolean hideEditButton, boolean autoShowEditMode) {
        showFullScreenPhoto(activity, photoList, itemList, index, isSender, needOriginalImage, hideEditButton, false, 0, autoShowEditMode);
    }

    /**
     * Adapter for recent-image records: splits them into a URI list and an id list in the same
     * order, so a position in one names the same image in the other. requestKey becomes the
     * request code.
     */
    public static void showFullScreenPhoto(Activity activity, List<RecentImageData> recentLoadImageDatas
            , int index, boolean isSender, boolean needOriginalImage, boolean hideEditButton, boolean autoShowEditMode, int requestKey, boolean isFromSend) {
        ArrayList<String> photoList = extractUriList(recentLoadImageDatas);
        ArrayList<Integer> itemList = extractIdList(recentLoadImageDatas);
        showFullScreenPhoto(activity, photoList, itemList, index, isSender, needOriginalImage, hideEditButton, autoShowEditMode, requestKey, isFromSend);
    }

    /**
     * Keeps input order; an empty input gives an empty list.
     */
    private static ArrayList<Integer> extractIdList(List<RecentImageData> recentLoadImageDatas) {
        ArrayList<Integer> itemList = new ArrayList<>();
        for (RecentImageData recentLoadImageData : recentLoadImageDatas) {
            itemList.add(recentLoadImageData.getId());
        }
        return itemList;
    }

    private static ArrayList<String> extractUriList(List<RecentImageData> recentLoadImageDatas) {
        ArrayList<String> uriList = new ArrayList<>();
        for (RecentImageData recentLoadImageData : recentLoadImageDatas) {
            uriList.add(recentLoadImageData.getUri());
        }
        return uriList;
    }

    /**
     * Launches PhotosViewWithSelectorSenderActivity for a result. photoList and itemList are
     * expected to be parallel, and index must be a valid position in itemList, because that entry
     * picks the on-screen rect the preview opens from. An empty photoList returns without
     * launching. The lists travel through the shared StaticUtils.photoMap instead of the intent,
     * so each call overwrites that map.
     */
    public static void showFullScreenPhoto(Activity activity, ArrayList<String> photoList, ArrayList<Integer> itemList
            , int index, boolean isSender, boolean needOriginalImage, boolean hideEditButton, boolean autoShowEditMode, int requestKey, boolean isFromSend) {
        if (photoList.size() <= 0) {
            return;
        }
        ArrayList<String> strUuidList = new ArrayList<String>();
        for (int i = 0; i < itemList.size(); ++i) {
            strUuidList.add("" + itemList.get(i));
        }

        // If any selected item is a video, needOriginalImage is forced true. Because it feeds
        // hide_originalimage_button, the original-image option is hidden whenever a video is in
        // the selection.
        ArrayList<MediaData> mediadata = ImageSelectCtrl.getInstance().getSelectedInfoList();
        for (MediaData media : mediadata) {
            MediaType mediaType = media.getMediaType();
            if (mediaType == MediaType.VIDEO) {
                needOriginalImage = true;
            }
        }
        // 显示大图
        String clickId = "" + itemList.get(index);
        // The clicked item's id, as a string, looks up the rect recorded by
        // ChatImagePreviewManager. Its size and top-left position go into the extras below for the
        // opening view.
        Rect rect = ChatImagePreviewManager.getInstance().getRectById(clickId);
        // 跳转到大图
        Intent intent = new Intent(activity, PhotosViewWithSelectorSenderActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("INTENT_KEY_USEORIGINALSIZE", true); //总是使用图片原大小
        intent.putExtra("hide_save_button", true);

        intent.putExtra("NEED_FULL_SCREEN", false);
        intent.putExtra("hide_originalimage_button", needOriginalImage);
        intent.putExtra("is_sender_key", isSender);
        intent.putExtra("IS_HIDE_EDIT_PICTURE_BUTTON", hideEditButton);
        intent.putExtra("AUTO_SHOW_EDIT_MODE", autoShowEditMode);

        intent.putExtra("CHAT_LARGE_IMAGE_lOCALWIDTH",
                rect.width());
        intent.putExtra("CHAT_LARGE_IMAGE_lOCALHEIGHT",
                rect.height());
        intent.putExtra("CHAT_LARGE_IMAGE_lOCALX",
                rect.left);
        intent.putExtra("CHAT_LARGE_IMAGE_lOCALY",
                rect.top);
        // Callers whose local class name contains MultiSelectAlbumActivity get the sendImageAlbum
        // source, all others get recentlyImage. Only the enum ordinal is sent, so the receiver
        // must map it back through the same DataSource order.
        if (activity.getLocalClassName().contains("MultiSelectAlbumActivity")) {
            intent.putExtra("INTENT_KEY_PREVIEWSOURCE"
                    , PhotosViewActivity.DataSource.sendImageAlbum.ordinal());
        } else {
            intent.putExtra("INTENT_KEY_PREVIEWSOURCE"
                    , PhotosViewActivity.DataSource.recentlyImage.ordinal());
        }
        intent.putExtra("IS_FORM_SEND", isFromSend);
        // Cleared first so entries from an earlier launch cannot remain beside the new lists.
        StaticUtils.photoMap.clear();
        StaticUtils.photoMap.put("INTENT_KEY_PASSPHOTOURLLIST", photoList);
        StaticUtils.photoMap.put("INTENT_KEY_PASSPHOTOUUIDLIST", strUuidList);
        activity.startActivityForResult(intent, requestKey);
        // Zero animation ids suppress the default window transition for this launch.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 显示或者隐藏底部栏
     *
     * @param bottomBar    底部栏View
     * @param isShow       是否显示底部栏
     * @param isShortcut   是否显示快捷栏
     */
    public static void showBottomBar(View bottomBar, boolean isShow, boolean isShortcut) {
        //如果是显示快捷栏，则不需要执行动画
        if (isShow && bottomBar.getVisibility() != View.VISIBLE) {
            // Acts only when the bar is not already visible. In shortcut mode a show request keeps
            // the bar GONE with no animation; otherwise the bar becomes VISIBLE and slides up.
            // Each visibility change is also reported to VdsAgent.
            if (isShortcut) {
                bottomBar.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(bottomBar, View.GONE);

            } else {
                bottomBar.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bottomBar, View.VISIBLE);
                bottomBar.startAnimation(AnimationUtils.loadAnimation(bottomBar.getContext(),
                        R.anim.slide_in_pullup));
            }
        } else if (!isShow && bottomBar.getVisibility() == View.VISIBLE) {
            // Hiding likewise happens only from the visible state, so repeated calls do not
            // restart the slide-down animation.
            bottomBar.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bottomBar, View.GONE);
            bottomBar.startAnimation(AnimationUtils.loadAnimation(bottomBar.getContext(), R.anim.slide_out_down));
        }
    }

    /*显示选择视频的个数*/
    public static void updateSelectedVideoNumber(ActivityNumberTextView tvTotalDuration) {
        // Shows how many selected items are videos, or makes the view INVISIBLE, keeping its
        // space, when there are none. A null view makes this a no-op.
        if (tvTotalDuration == null) {
            return;
        }

        ArrayList<MediaData> mediaList = ImageSelectCtrl.getInstance().getSelectedInfoList();
        if (mediaList.size() > 0) {
            // Non-video entries are removed from the list returned by getSelectedInfoList, so only
            // videos are counted. For example, two images and one video leave a size of 1.
            Iterator<MediaData> iterator = mediaList.iterator();
            while (iterator.hasNext()) {
                if (!(iterator.next().getMediaType() == MediaType.VIDEO)) {
                    iterator.remove();
                }
            }
        }
        if (mediaList.size() > 0) {
            tvTotalDuration.setText(String.valueOf(mediaList.size()));
            tvTotalDuration.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvTotalDuration, View.VISIBLE);
        } else {
            tvTotalDuration.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(tvTotalDuration, View.INVISIBLE);
        }
    }
}
