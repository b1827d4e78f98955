/*
 * Builds and drives the chat plus menu. showMenu resets the image selection, creates a fresh
 * PlusMenuPopView, fills its grid and bottom list, and registers two adapters: one on the dispatch
 * proxy for menu clicks, one on the image-select event bus for full-screen preview events. Clicks
 * reach PlusMenuClickEventAdapter, which turns grid positions and list ids into ProxyListener
 * calls and closes the view, while onDismiss unregisters both adapters. The selected images are
 * mirrored both ways with ImageSelectCtrl, and the hide flags must be set before showMenu or
 * setRefreshItem, since initData reads them.
 */
package com.ralnebex.lovestar.chat.bottombar.plusmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.base.IPlusMenuClickEventListener;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.domain.PlusMenuGridItem;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.domain.RecentImageData;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.widget.PlusMenuPopView;
import com.ralnebex.lovestar.chat.photo.AlbumPhotoCommonFunc;
import com.ralnebex.lovestar.chat.photo.ImageSelectCtrl;
import com.ralnebex.lovestar.chat.photo.MediaData;
import com.ralnebex.lovestar.chat.photo.MediaType;
import com.ralnebex.lovestar.chat.photo.event.FullScreenPreviewSelectedImageEvent;
import com.ralnebex.lovestar.chat.photo.event.FullScreenPreviewSendImageEvent;
import com.ralnebex.lovestar.chat.photo.event.ImageSelectEventManager;
import com.ralnebex.lovestar.login.single.utils.SingleUtils;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.widget.PopupItem;
import com.ralnebex.lovestar.widget.alertdialog.OkDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The plus menu controller
 */
public final class PlusMenuController {
    /**
     * Must be an Activity, because onTopClickImage and ADD_TXT_WITH_IMAGE cast it to open the
     * full-screen preview.
     */
    private final Context context;
    private PlusMenuPopView plusMenuPopView;
    /**
     * These ids are attached to the bottom list items in initData, and the switch in
     * onBottomListItemSelected matches its position argument against them.
     */
    private static final int CANCEL = 1;
    private static final int SEND_IMAGES = 2;
    private static final int SEND_ORIGIN = 3;
    private static final int ADD_TXT_WITH_IMAGE = 4;
    /**
     * Replaced by reference in onTopClickCheckBox and updateViewByCheckedRecords, so it can be the
     * caller's own list; addOriginalSuffixToImgList edits its entries in place.
     */
    private List<RecentImageData> checkedRecords = new ArrayList<>();
    /**
     * Set from the preview's selection; when true, SEND_IMAGES also appends the original-size
     * suffix before sending.
     */
    private boolean sendImageByOriginal = false;
    private FullScreenPreviewEventAdapter fullScreenPreviewEventAdapter;
    private PlusMenuClickEventAdapter clickEventAdapter;
    private boolean isHideShake = false;    //是否隐藏微汪相关项
    private boolean isHideLoveLetter = false;
    /**
     * When true, GAME is left out of the grid and, through setTalkToOffice, the pairing limit is
     * switched on.
     */
    private boolean isTalkToOffice = false;

    private ProxyListener listener;

    public PlusMenuController(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds the items on the existing view with the new-item animation off; does nothing before
     * the first showMenu.
     */
    public void setRefreshItem() {
        if (plusMenuPopView != null) {
            plusMenuPopView.setShowNewPlusItemAnim(false);
            initData();
        }
    }

    public interface ProxyListener {
        void onShowLocation();

        void onSendFiles();

        void onSendImages(List<RecentImageData> urls);

        void onUseAlbum();

        void onTakePhoto();

        void onVideoTalk();

        void onAudioTalk();

        void onDismiss();

        void onVibrateGetOnline();

        void onVibrateWakeUp();

        void onLoveLetter();

        void onFingerKiss();

        void onGoodNight();
    }


    public final class FullScreenPreviewEventAdapter {

        /**
         * 接受到已发送图像的事件后关闭加号菜单
         */
        @Subscribe
        public void handle(FullScreenPreviewSendImageEvent imagePreviewSendEvent) {
            if (imagePreviewSendEvent == null) {
                return;
            }

            if (isShowing()) {
                dismiss();
            }
        }

        /**
         * 预览图像时选择图像后，通知更新加号菜单对应发送图像子项
         *
         * @param previewSelectedEvent 预览图像时选择图像事件
         */
        @Subscribe
        public void handle(FullScreenPreviewSelectedImageEvent previewSelectedEvent) {
            if (previewSelectedEvent == null) {
                return;
            }

            refreshPlusMenuStatusBySelectedCounts();
        }
    }


    /**
     * The selection and original flag are cleared before init, so initData labels the send items
     * with a count of zero.
     */
    public void showMenu() {
        checkedRecords.clear();
        setSendImageByOriginal(false);
        init(context);
        if (plusMenuPopView != null && !plusMenuPopView.isShowing()) {
            plusMenuPopView.show();
        }
    }

    /**
     * 根据图片选中状态更新加号菜单相关UI
     */
    private void refreshPlusMenuStatusBySelectedCounts() {
        List<MediaData> selectedMediaDataList = ImageSelectCtrl.getInstance()
                .getSelectedInfoList();
        ArrayList<RecentImageData> currRecords = new ArrayList<>();
        // No selection clears checkedRecords and the top strip, and disables sending.
        if (selectedMediaDataList == null || selectedMediaDataList.size() <= 0) {
            updateViewByCheckedRecords(currRecords);
            return;
        }

        //图片选中后是否点击过“原图”
        setSendImageByOriginal(selectedMediaDataList.get(0).getUri().endsWith("-original"));

        for (MediaData mediaData : selectedMediaDataList) {
            // Every "-original" occurrence is stripped, so checkedRecords always hold plain uris
            // until a send path adds the suffix again.
            currRecords.add(new RecentImageData(mediaData.getId(), mediaData.getUri().replace("-original", "")));
        }

        updateViewByCheckedRecords(currRecords);
    }

    /**
     * An empty or null list clears checkedRecords in place and hands the view a new empty list;
     * otherwise the given list object becomes checkedRecords.
     */
    private void updateViewByCheckedRecords(ArrayList<RecentImageData> currRecords) {
        if (currRecords == null || currRecords.isEmpty()) {
            checkedRecords.clear();
            currRecords = new ArrayList<>();
        } else {
            this.checkedRecords = currRecords;
        }
        plusMenuPopView.notifyChangedWithTopImageList(currRecords);
        refreshPlusMenuBottomView(this.checkedRecords.size() > 0);
    }

    public void dismiss() {
        if (plusMenuPopView != null && plusMenuPopView.isShowing()) {
            plusMenuPopView.dismiss(true);
        }
    }

    public boolean isShowing() {
        return plusMenuPopView != null && plusMenuPopView.isShowing();
    }

    public void setIsHideShake(boolean isHideShake) {
        this.isHideShake = isHideShake;
    }

    public void setProxyListener(ProxyListener proxyListener) {
        this.listener = proxyListener;
    }

    private final class PlusMenuClickEventAdapter implements IPlusMenuClickEventListener {

        @Override
        public void onTopClickCheckBox(List<RecentImageData> checkedRecords) {
            // Adopts the view's list, relabels the send items, then copies the selection into
            // ImageSelectCtrl so a later preview starts with the same marks.
            PlusMenuController.this.checkedRecords = checkedRecords;
            refreshPlusMenuBottomView(PlusMenuController.this.checkedRecords.size() > 0);

            if (checkedRecords.size() < 0) {
                return;
            }

            notifyFullscreenPreviewInitValue(checkedRecords);
        }

        @Override
        public void onTopClickImage(int pos, Bitmap img, List<RecentImageData> checkedRecords) {
            AlbumPhotoCommonFunc.showFullScreenPhoto((Activity) context,
                    checkedRecords, pos, true, false, false, false,
                    222, false);
        }

        @Override
        public void onTopClickTakePhoto() {
            // The listener is told first, then the menu closes; the proxy dispatches this over a
            // snapshot, so an unregister during the close cannot disturb it.
            if (listener != null) {
                listener.onTakePhoto();
            }
            if (plusMenuPopView != null && plusMenuPopView.isShowing()) {
                plusMenuPopView.dismiss(false);
            }
        }

        @Override
        public void onDismiss() {
            if (listener != null) {
                listener.onDismiss();
            }
            removeControllerListener();
        }

        @Override
        public void onBottomGridItemSelected(int position) {
            // GAME keeps the menu open, because its case swaps the grid for the game list via
            // inflateGameListView.
            if (plusMenuPopView != null && plusMenuPopView.isShowing() &&
                    PlusMenuGridItem.from(position) != PlusMenuGridItem.GAME) {
                plusMenuPopView.dismiss(false);
            }

            // The limit is checked after the menu has closed. For example, ALBUM while pairing is
            // not approved shows the dialog and skips onUseAlbum; GOOD_NIGHT, FINGER_kISS,
            // VIBRATION_WAKE_UP, LOCATION and GAME are never limited.
            if (needCheckLimitByType(PlusMenuGridItem.from(position))) {
                if (SingleUtils.getLimitByPairingNotApprove()) {
                    showLimitByNotApproveDialog();
                    return;
                }
            }
            switch (PlusMenuGridItem.from(position)) {
                case ALBUM:
                    if (listener != null) {
                        listener.onUseAlbum();
                    }
                    break;
                case VIBRATION_GET_ONLINE:
                    if (null != listener) {
                        listener.onVibrateGetOnline();
                    }
                    break;
                case VIBRATION_WAKE_UP:
                    if (null != listener) {
                        listener.onVibrateWakeUp();
                    }
                    break;
                case VIDEO_TALK:
                    if (listener != null) {
                        listener.onVideoTalk();
                    }
                    break;
                case FILE:
                    if (listener != null) {
                        listener.onSendFiles();
                    }
                    break;
                case LOCATION:
                    if (listener != null) {
                        listener.onShowLocation();
                    }
                    break;
                case AUDIO_TALK:
                    if (listener != null) {
                        listener.onAudioTalk();
                    }
                    break;
                case LOVE_LETTER:
                    if (null != listener) {
                        listener.onLoveLetter();
                    }
                    break;
                case FINGER_kISS:
                    if (null != listener) {
                        listener.onFingerKiss();
                    }
                    break;
                case GOOD_NIGHT:
                    if (null != listener) {
                        listener.onGoodNight();
                    }
                    break;
                case GAME:
                    plusMenuPopView.inflateGameListView();
                default:
                    break;
            }

        }

        @Override
        public void onBottomListItemSelected(int position) {
            // Only ADD_TXT_WITH_IMAGE clears this; every other item, including unknown ids, closes
            // the menu at the end.
            boolean needDismiss = true;
            switch (position) {
                case CANCEL:
                    plusMenuPopView.dismiss(false);
                    break;
                case SEND_IMAGES:
                    // Plain send: the suffix is added only when the preview had chosen original
                    // size.
                    if (sendImageByOriginal) {
                        addOriginalSuffixToImgList();
                    }
                    if (listener != null) {
                        listener.onSendImages(checkedRecords);
                    }
                    break;
                case SEND_ORIGIN:
                    // Send-original always adds the suffix, whatever the preview chose.
                    addOriginalSuffixToImgList();
                    if (listener != null) {
                        listener.onSendImages(checkedRecords);
                    }
                    break;
                case ADD_TXT_WITH_IMAGE:
                    //添加文字说明到图片 点击后弹出预览框 不关闭菜单
                    plusMenuPopView.getTopImageListVisibleDataWhenPreview();
                    // The two lists are filled in step, so index i of each describes the same
                    // image; the preview opens at index 0.
                    ArrayList<String> imageUris = new ArrayList<>();
                    ArrayList<Integer> imageIds = new ArrayList<>();
                    for (RecentImageData recentImageData : checkedRecords) {
                        imageUris.add(recentImageData.getUri());
                        imageIds.add(recentImageData.getId());
                    }
                    AlbumPhotoCommonFunc.showFullScreenPhoto((Activity) context, imageUris,
                            imageIds, 0, true, false, false,
                            true, 222, false);
                    needDismiss = false;
                    break;
                default:
                    break;
            }

            // A single dismissal point for the send items; the isShowing check keeps an already
            // closed menu, as after CANCEL, from being dismissed again here.
            if (plusMenuPopView != null && plusMenuPopView.isShowing() && needDismiss) {
                plusMenuPopView.dismiss(false);
            }
        }
    }

    /**
     * Edits the shared RecentImageData objects, so the listener receives uris ending in
     * "-original".
     */
    private void addOriginalSuffixToImgList() {
        for (int i = 0; i < checkedRecords.size(); i++) {
            RecentImageData recentImageData = checkedRecords.get(i);
            recentImageData.setUri(recentImageData.getUri() + "-original");
        }
    }

    /**
     * The previous adapters are removed first: new instances are never equal to the old ones, so
     * without this each showMenu would leave another pair registered and events would be handled
     * twice.
     */
    private void initControllerListener() {
        if (clickEventAdapter != null) {
            removeControllerListener();
        }
        clickEventAdapter = new PlusMenuClickEventAdapter();
        fullScreenPreviewEventAdapter = new FullScreenPreviewEventAdapter();

        PlusMenuClickEventDispatchProxy.get().register(clickEventAdapter);
        ImageSelectEventManager.getImageSelectedEvent().register(fullScreenPreviewEventAdapter);
    }

    /**
     * Unregisters the current adapter references; onDismiss calls this, so after a close no click
     * or preview event reaches this controller.
     */
    private void removeControllerListener() {
        PlusMenuClickEventDispatchProxy.get().unregister(clickEventAdapter);
        ImageSelectEventManager.getImageSelectedEvent().unregister(fullScreenPreviewEventAdapter);
    }

    /**
     * Only uris that exist as local files count. Two files of 1000 and 2048 bytes give
     * formatSize(3048); missing files add 0.
     */
    private String getFileSize() {
        long totalFileSize = 0;
        for (RecentImageData recentImageData : checkedRecords) {
            File file = new File(recentImageData.getUri());
            if (file.exists()) {
                totalFileSize += file.length();
            }
        }
        return CommonFunc.formatSize(totalFileSize);
    }

    /**
     * Order matters: selection state is released, the view is built and filled, and only then are
     * the adapters registered, so no event arrives before the view exists.
     */
    private void init(Context context) {
        ImageSelectCtrl.Release();
        plusMenuPopView = new PlusMenuPopView(context);

        plusMenuPopView.setShowNewPlusItemAnim(true);
        initData();
        initControllerListener();
    }

    /**
     * With every flag false, the grid is ALBUM, VIDEO_TALK, AUDIO_TALK, LOVE_LETTER, FINGER_kISS,
     * VIBRATION_GET_ONLINE, GOOD_NIGHT, GAME, VIBRATION_WAKE_UP, LOCATION, FILE (11 items);
     * isHideShake alone removes four of them.
     */
    private void initData() {
        plusMenuPopView.removeAllItem();
        plusMenuPopView.addItem(PlusMenuGridItem.ALBUM);
        if (!this.isHideShake) {
            plusMenuPopView.addItem(PlusMenuGridItem.VIDEO_TALK);
            plusMenuPopView.addItem(PlusMenuGridItem.AUDIO_TALK);
        }
        if (!this.isHideLoveLetter) {
            plusMenuPopView.addItem(PlusMenuGridItem.LOVE_LETTER);
            plusMenuPopView.addItem(PlusMenuGridItem.FINGER_kISS);
        }
        if (!this.isHideShake) {
            plusMenuPopView.addItem(PlusMenuGridItem.VIBRATION_GET_ONLINE);
            plusMenuPopView.addItem(PlusMenuGridItem.GOOD_NIGHT);
        }
        if (!this.isTalkToOffice) {
            plusMenuPopView.addItem(PlusMenuGridItem.GAME);
        }
        if (!this.isHideLoveLetter) {
            plusMenuPopView.addItem(PlusMenuGridItem.VIBRATION_WAKE_UP);
        }
        plusMenuPopView.addItem(PlusMenuGridItem.LOCATION);
        plusMenuPopView.addItem(PlusMenuGridItem.FILE);
        // The order send, send original, add text, cancel must stay, because
        // refreshPlusMenuBottomView edits items 0 and 1 by index.
        plusMenuPopView.removeAllListItem();
        plusMenuPopView.
                addItem(PopupItem.ItemType.NORMAL, String.format(context.getString(
                        R.string.send_images), checkedRecords.size()), SEND_IMAGES);
        plusMenuPopView.addItem(PopupItem.ItemType.NORMAL,
                getOriginalItemTxt(), SEND_ORIGIN);
        plusMenuPopView.addItem(PopupItem.ItemType.NORMAL,
                context.getString(R.string.add_txt_with_image), ADD_TXT_WITH_IMAGE);
        plusMenuPopView.addItem(PopupItem.ItemType.NORMAL,
                context.getString(R.string.cancel), CANCEL);
        plusMenuPopView.setGridPager();
    }

    /**
     * With nothing checked, only the plain label is shown; otherwise the label carries the count
     * and the total size from getFileSize.
     */
    private String getOriginalItemTxt() {
        return checkedRecords.size() <= 0 ? context.getString(R.string.original_image) :
                String.format(context.getString(R.string.send_origin_and_size_in_all),
                        checkedRecords.size(), getFileSize());
    }

    /**
     * 清除已选状态，并按已选取的图像在fullscreenPreview界面初始化选取状态
     */
    private void notifyFullscreenPreviewInitValue(List<RecentImageData> checkedRecords) {
        // The selection is cleared and rebuilt from the records; records with an id of 0 or less
        // are skipped.
        ImageSelectCtrl.getInstance().clearSelected();

        for (RecentImageData recentImageData : checkedRecords) {
            int id = recentImageData.getId();
            if (id > 0) {
                ImageSelectCtrl.getInstance().changeItemSelectedState(id, MediaType.IMAGE);
            }
        }
    }

    /**
     * Labels are rewritten only when there are images to send; with none, the old text stays and
     * only the enabled state changes.
     */
    private void refreshPlusMenuBottomView(boolean canSendImage) {
        if (canSendImage) {
            plusMenuPopView.
                    editItem(0, PopupItem.ItemType.NORMAL,
                            String.format(context.getString(R.string.send_images),
                                    checkedRecords.size()), SEND_IMAGES);
            plusMenuPopView.
                    editItem(1, PopupItem.ItemType.NORMAL,
                            String.format(context.getString(R.string.send_origin_and_size_in_all),
                                    checkedRecords.size(), getFileSize()), SEND_ORIGIN);
        }
        plusMenuPopView.setCanSendImage(canSendImage);
    }

    private void setSendImageByOriginal(boolean sendImageByOriginal) {
        this.sendImageByOriginal = sendImageByOriginal;
    }

    public void setIsHideLoveLetter(boolean isHideLoveLetter) {
        this.isHideLoveLetter = isHideLoveLetter;
    }


    /**
     * Besides hiding GAME at the next initData, this sets the pairing limit in SingleUtils, which
     * onBottomGridItemSelected reads.
     */
    public void setTalkToOffice(boolean talkToOffice) {
        isTalkToOffice = talkToOffice;
        setNeedCheckLimit();
    }


    /**
     * Exactly these six grid items are checked against the pairing limit.
     */
    private boolean needCheckLimitByType(PlusMenuGridItem plusMenuItemType) {
        return plusMenuItemType == PlusMenuGridItem.ALBUM ||
                plusMenuItemType == PlusMenuGridItem.FILE ||
                plusMenuItemType == PlusMenuGridItem.VIDEO_TALK ||
                plusMenuItemType == PlusMenuGridItem.VIBRATION_GET_ONLINE ||
                plusMenuItemType == PlusMenuGridItem.AUDIO_TALK ||
                plusMenuItemType == PlusMenuGridItem.LOVE_LETTER;
    }

    private void showLimitByNotApproveDialog() {
        OkDialog okDialog = new OkDialog(context);
        okDialog.setMessageRes(R.string.limitByParingNotApprove);
        okDialog.show();
    }

    /**
     * Same effect as passing isTalkToOffice straight through: true turns the limit on, false turns
     * it off.
     */
    private void setNeedCheckLimit() {
        if (isTalkToOffice) {
            SingleUtils.setLimitByPairingNotApprove(true);
        } else {
            SingleUtils.setLimitByPairingNotApprove(false);
        }
    }

}
