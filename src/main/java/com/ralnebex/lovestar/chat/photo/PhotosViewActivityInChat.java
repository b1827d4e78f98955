/*
 * Full-screen pager for a chat's photos, GIFs and videos, with on-demand download of original-size
 * images. initIntentExtra builds the slide-show message list, either from the static list or from
 * the private-chat facade, and appends mailbox messages whose UUIDs are new. It then fills the
 * per-page arrays m_lsPhotoUrls, aHasOriginalImage and isDestructImage, which share one index, and
 * stores the start page under "index". Selecting a page shows the download button only for an
 * image whose original is not cached, and it allows the menu only for pages that do not
 * self-destruct. Tapping the button queues a DownloadManager task that reports back through
 * onProgress and onFinish. A pending task is cancelled on back or destroy.
 */
package com.ralnebex.lovestar.chat.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.utils.URLUtils;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.GifMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.ImageMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.SlideShowMessage;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.VideoMessageContent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.MailBox;
import com.ralnebex.lovestar.utils.StaticUtils;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PhotosViewActivityInChat extends PhotosViewActivity implements HttpDownloader.HttpDownloaderCallback {


    private TextView tvOriginalDownloadButton;

    /**
     * One entry per page, true when the server holds an original image that is not yet in the
     * local cache; cleared in onFinish once that download succeeds.
     */
    private boolean[] aHasOriginalImage;
    private boolean[] isDestructImage;// true 就是 是阅后即焚图片
    /**
     * URL of the queued original download, absent when none; cancelled on back and destroy.
     */
    private Optional<String> waitingDownloadUrl = Optional.absent();

    @Override
    public Object postExecute(String url, boolean success, String localUrl, int index, byte[] data, Object extra) {
        // No post-processing result is produced; onFinish receives it as postResult and ignores
        // it.
        return null;
    }


    // 下载进度
    @Override
    public void onProgress(String strUrl, Object param, Object extra, int index, long currentCount, long totalCount) {
        // Float division keeps fractions, e.g. 512 of 2048 gives 25, where integer division would
        // give 0 until completion.
        int progress = (int) ((((float) currentCount) / totalCount) * 100);
        tvOriginalDownloadButton.setText(progress + "%");
    }

    // 下载完成，通知更新view
    @Override
    public void onFinish(String strUrl, boolean success, Object param, Object extra, int index, String localUrl, byte[] data, Object postResult, Exception e, boolean isFile) {
        // Returning here skips the hide at the end, so the button stays visible with its last
        // text.
        if (!success) {
            ToastUtil.show(this, R.string.download_failed_original);
            return;
        } else { // 更新m_lsPhotoUrls成功
            // Only an Integer extra is read as the page index; any other extra skips the URL swap
            // but still hides the button.
            if (extra != null && extra instanceof Integer) {
                int nPos = (int) (Integer) extra;
                String strOldUrl = m_lsPhotoUrls.get(nPos);
                // The page now points at the downloaded file, and clearing the flag keeps the
                // button hidden when this page is reselected.
                m_lsPhotoUrls.set(nPos, localUrl);
                aHasOriginalImage[nPos] = false;
                //替换原始小图和大图
                String scaledPicUrl = CommonFunc.getScaledPicUrlFromOriginalPicUrl(strUrl);
                String scaledPicLocalPath = CacheManager.get().getHttpCachPath(scaledPicUrl, false);
                String portraitUrl = URLUtils.getScaleSmallPicUrl_Portrait(localUrl);
                String portraitLocalPath = CacheManager.get().getHttpCachPath(portraitUrl, false);
                String oldUrlPath = CacheManager.get().getHttpCachPath(strOldUrl, false);
                String originUrlPath = DownloadManager.get().getCachePath(localUrl);
                // Seeds cache entries so lookups by the new local path and by the scaled original
                // URL find files: the previous page image goes to the portrait key, and the
                // downloaded file goes to the scaled and original keys.
                CacheManager.get().copyFile(oldUrlPath, portraitLocalPath);
                CacheManager.get().copyFile(localUrl, scaledPicLocalPath);
                CacheManager.get().copyFile(localUrl, originUrlPath);
                if (null != data) {
                    // Only a download that returns bytes replaces OriginImageBitmap; otherwise the
                    // previous bitmap is kept.
                    OriginImageBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                // Rebuilds the pages so the current one reloads from the updated m_lsPhotoUrls.
                m_vpPhotoView.getAdapter().notifyDataSetChanged();
            }
        }
        tvOriginalDownloadButton.setVisibility(View.GONE);
    }

    @Override
    public void onOpenMenu(boolean isVideo, boolean isVideoLocal, Bitmap bitmap) {
        // isShowPop is false on self-destructing pages, so no menu opens there.
        if (isShowPop) {
            menuPopupWindow.removeAllItem();
            if (isVideo) {
                if (isVideoLocal) {
                    menuPopupWindow.addItem(PopListItemType.NORMAL, getString(R.string.save_video), 0);
                }
            } else {
                menuPopupWindow.addItem(PopListItemType.NORMAL, getString(R.string.save_picture), 0);
            }

            menuPopupWindow.show();
        }
    }

    @Override
    protected void initIntentExtra() {

        // Get extra
        String strMessageUUID = getIntent().getStringExtra("INTENT_KEY_MESSAGE_UUID");
        // The static list wins when set; otherwise the room's list comes from the facade, copied
        // into a new ArrayList, with room id -1 when the extra is absent.
        if (StaticUtils.ChatSlideShowMessagelist == null) {
            lRoomId = getIntent().getLongExtra("INTENT_KEY_USERID", -1);
            lstImageContents = new ArrayList<>(PrivateChatFacade.INSTANCE.getSlideShowMessageList(lRoomId));
            roomType = RoomType.PRIVATE_CHAT;

        } else {
            lstImageContents = StaticUtils.ChatSlideShowMessagelist;
            roomType = RoomType.PRIVATE_CHAT;
        }


        Object messageList = MailBox.get().take("RECEIVED_SLIDE_MESSAGE");
        if (messageList != null) {
            // Received messages are merged after the base list so existing positions stay
            // unchanged.
            dealWithImageContents((List<SlideShowMessage>) messageList);
        }

        if (null == lstUUidList) {
            lstUUidList = new ArrayList<String>();
        }
        // UUIDs are rebuilt in page order, one per message.
        lstUUidList.clear();
        int firstUUid;
        for (int i = 0; i < lstImageContents.size(); i++) {
            lstUUidList.add(lstImageContents.get(i).getUuid());
        }
        // Default start is the last page, used when no UUID matches: five messages give 4, and an
        // empty list gives -1.
        firstUUid = lstImageContents.size() - 1;

        if (lstImageContents.size() > 0) {
            // Allocated only for a non-empty list; with no messages the loop below never indexes
            // them.
            aHasOriginalImage = new boolean[lstImageContents.size()];
            isDestructImage = new boolean[lstImageContents.size()];
        }
        m_lsPhotoUrls = new ArrayList<>();
        for (SlideShowMessage slideShowMessage : lstImageContents) {
            MessageContent content = slideShowMessage.getContent();
            // The index this entry is about to take, which keeps the URL list and both arrays
            // aligned.
            int size = m_lsPhotoUrls.size();
            String url = "";
            if (isImage(slideShowMessage)) {
                url = CoreUtil.addResourcePrefix(((ImageMessageContent) content).getUrl());
            } else if (isGif(slideShowMessage)) {
                url = CoreUtil.addResourcePrefix(((GifMessageContent) content).getUrl());
            } else {
                url = CoreUtil.addResourcePrefix(((VideoMessageContent) content).getUrlExPfx());
            }
            String slideShowMessageUUID = slideShowMessage.getUuid();
            // A suffix match lets the slide UUID carry a prefix before the message UUID; a later
            // match overwrites an earlier one.
            if (!Strings.isNullOrEmpty(slideShowMessageUUID)
                    && !Strings.isNullOrEmpty(strMessageUUID)
                    && slideShowMessageUUID.endsWith(strMessageUUID)) {
                firstUUid = size;
            }
            m_lsPhotoUrls.add(url);

            if (isImage(slideShowMessage)) {
                if (content instanceof ImageMessageContent)
                    aHasOriginalImage[size] = hasOriginalImageNeedDownload(((ImageMessageContent) content).hasOriginal(), url);
            }else if(isGif(slideShowMessage)){
                // GIF and video pages never offer an original download.
                aHasOriginalImage[size] = false;
            } else {
                aHasOriginalImage[size] = false;
            }

            isDestructImage[size] = slideShowMessage.isSelfDestruct() ? true : false;

        }

        // Hands the chosen start position back through the intent.
        getIntent().putExtra("index", firstUUid);
    }

    /**
     * Appends received messages after the current list, dropping any whose UUID already exists:
     * current A,B plus received B,C gives A,B,C. removeAll also trims the caller's list.
     */
    private void dealWithImageContents(List<SlideShowMessage> messageList) {

        List<SlideShowMessage> receiveMessageList = new ArrayList<>();
        List<SlideShowMessage> comparelist = new ArrayList<>();
        for (SlideShowMessage message : lstImageContents) {
            for (SlideShowMessage receiveMessage : messageList) {
                if (receiveMessage.getUuid().equals(message.getUuid())) {
                    receiveMessageList.add(receiveMessage);
                }
            }
        }

        //移除当前列表中重复消息
        messageList.removeAll(receiveMessageList);
        comparelist.addAll(lstImageContents);
        comparelist.addAll(messageList);

        lstImageContents = comparelist;

    }


    @Override
    protected void initUIListener() {
        super.initUIListener();
        tvOriginalDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadOriginalImage();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        tvOriginalDownloadButton = (TextView) findViewById(R.id.tvOriginalDownloadButton);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_large_photo_pager_in_chat;
    }

    @Override
    protected void onDestroy() {
        // An empty URL is passed when nothing is queued.
        DownloadManager.get().cancelMediaDownloadTask(waitingDownloadUrl.or(""));
        waitingDownloadUrl = Optional.absent();
        super.onDestroy();
    }

    //当有图片在翻阅时关闭activity，停止
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels after the back handling; onDestroy repeats the cancel, but by then the URL has
        // been reset to absent.
        DownloadManager.get().cancelMediaDownloadTask(waitingDownloadUrl.or(""));
        waitingDownloadUrl = Optional.absent();
    }

    @Override
    protected void onPhotoViewPageSelected(int position) {
        super.onPhotoViewPageSelected(position);
        // Guards against a position outside the message list before the arrays are indexed.
        if (position >= 0 && position < lstImageContents.size()) {
            if (aHasOriginalImage[position]) {
                // Reached only for image pages, since only those can have the flag set, so the
                // ImageMessageContent cast in getOriginalSize holds.
                String size = getOriginalSize(position);
                tvOriginalDownloadButton.setText(getString(R.string.acitivity_photo_preview_original_download_format, size));
                tvOriginalDownloadButton.setVisibility(View.VISIBLE);
                //下方有虚拟按键时（非底部导航key形式），提上
                if (checkDeviceHasNavigationBar(this)) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvOriginalDownloadButton.getLayoutParams();
                    // The bottom margin equals the navigation bar height, so the button sits above
                    // the on-screen keys.
                    params.setMargins(0, 0, 0, getNavigationbarHeight());
                    tvOriginalDownloadButton.setLayoutParams(params);
                }
            } else {
                tvOriginalDownloadButton.setVisibility(View.GONE);
            }
            isShowPop = !isDestructImage[position];
        }
    }


    private void downloadOriginalImage() {
        // The position is captured at tap time, so the result updates this page even if the user
        // swipes away.
        final int nCurrentPos = m_vpPhotoView.getCurrentItem();
        final String strUrl = CoreUtil.addResourcePrefix(getCurrentImageOriginalUrl(nCurrentPos));
        // load runs inside the Runnable handed to DownloadManager rather than being called here.
        DownloadManager.get().startMediaDownloadTaskWhenNetworkConnected(strUrl, new Runnable() {
            @Override
            public void run() {
                DownloadManager.get().load(strUrl, null, nCurrentPos, 0, PhotosViewActivityInChat.this, true);
            }
        });
        waitingDownloadUrl = Optional.fromNullable(strUrl);

        // 直接显示0开始
        onProgress(strUrl, null, nCurrentPos, 0, 0, 100);
    }

    /**
     * Images and videos map their stored URL through getOriginalPicUrl, while GIFs return theirs
     * unchanged; an index past the list gives "".
     */
    private String getCurrentImageOriginalUrl(int pos) {
        //防止刚打开大图瞬间，瞎点发生数组越界的情况
        if (lstImageContents != null && lstImageContents.size() > pos) {
            if (isImage(lstImageContents.get(pos))) {
                return CommonFunc.getOriginalPicUrl(((ImageMessageContent) lstImageContents.get(pos).getContent()).getUrl());
            } else if (isGif(lstImageContents.get(pos))) {
                return ((GifMessageContent) lstImageContents.get(pos).getContent()).getUrl();
            } else {
                return CommonFunc.getOriginalPicUrl(((VideoMessageContent) lstImageContents.get(pos).getContent()).getUrlExPfx());
            }
        }
        return "";
    }

    private String getOriginalSize(int pos) {
        long initialSize = 0L;
        if (lstImageContents != null && lstImageContents.size() > pos) {
            // A missing original file size shows as 0 through formatSize.
            initialSize = Optional.fromNullable(((ImageMessageContent) lstImageContents.get(pos).getContent()).getOriginalFileSize()).or(0L);
        }
        return CommonFunc.formatSize(initialSize);
    }


    /**
     * True only when the message flags an original, a cache path exists for its URL, and no file
     * is there yet; a cached original or an unflagged image gives false.
     */
    private boolean hasOriginalImageNeedDownload(final boolean hasOriginalImage, final String url) {
        if (!hasOriginalImage) {
            // 非原图，原始就是正常的
            return false;
        }
        final String strOriginalUrl = CommonFunc.getOriginalPicUrl(url);
        final String strOriginalLocalPath = CacheManager.get().getHttpCachPath(strOriginalUrl, false);
        // With no cache path, the original cannot be located, so no download button is offered.
        if (Strings.isNullOrEmpty(strOriginalLocalPath)) {
            // 不知加载，还不需要更新
            return false;
        } else {
            // 判断缓存路径是否存在, 存在就代表原图已经从服务器下载下来，不需要在提供原始下载
            return !new File(strOriginalLocalPath).exists();
        }
    }

    private boolean isGif(SlideShowMessage slideShowMessage) {
        return slideShowMessage.getContent().getContentType() == MessageContent.Type.GIF;
    }

    private boolean isImage(SlideShowMessage slideShowMessage) {
        return slideShowMessage.getContent().getContentType() == MessageContent.Type.IMAGE;
    }


}
