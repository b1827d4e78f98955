/*
 * Keeps the picker's current selection in one shared instance: a set of selected items for each
 * bucket, plus lookup maps from media id to bucket and date, file size, video info, source URL and
 * picture description. Gallery code registers each id with addImageBucketIdMap, and with video
 * data where needed, before clicks arrive. A click handler checks the count limit and the
 * image/video mixing rules, toggles the id through ImageSelectCtrl_InBucket, notifies registered
 * Observers and then calls the click listener. The result builders gather the selected entries
 * from every bucket, sort them by selection time and turn them into paths, URIs or MediaData,
 * adding the original-image suffix when that flag is on.
 */
package com.ralnebex.lovestar.chat.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.view.View;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.upload.VideoInfo;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.widget.alertdialog.OkDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class ImageSelectCtrl {
    //  记录不能选择的 photo id
    private Map<Integer, Boolean> m_mapErrorPhotoIds = new HashMap<>();
    /**
     * Called after each accepted click; null means no callback is made.
     */
    private OnClickItemSelectorListener m_listenerOnClickItemSelector = null;
    //  记录各个 bucket 是否被选择的 id 信息
    private Map<Integer, ImageSelectCtrl_InBucket> m_mapSelectedImageCtrl = new HashMap<>();

    //  记录 图片 id 对应的 bucket id 及添加时间
    private Map<Integer, Pair<Integer, Long>> m_mapImageBucketIds = new HashMap<>();
    /**
     * Bytes per media id as given to addImageSize; ids never added count as 0 in the size getters.
     */
    private Map<Integer, Long> m_mapPhotoSize = new HashMap<>();
    /**
     * Video metadata per media id. An entry here is what the three-argument click handler takes as
     * marking the id a video, and its real path is copied into the selection when the id is
     * selected.
     */
    private Map<Integer, VideoInfo> mapVideoInfo = new HashMap<>();
    /**
     * Source URL per media id, filled by addMapImageUrl; unknown ids read back as an empty string.
     */
    private Map<Integer, String> mapImageUrl = new HashMap<>();
    /**
     * Description text keyed by URL string, not by media id.
     */
    private Map<String, String> mapPictureDescription = new HashMap<>();
    // 单例实例
    private static ImageSelectCtrl s_instance = null;
    //是否选择原图
    private boolean selectedImageIsOriginal = false;

    /**
     * Appended to each resolved path while the original-image flag is set; getSelectedUrlList can
     * be asked to leave it off.
     */
    public static final String IMAGEORIGINAL_SUFFIX = "-original";

    /**
     * Upper bound on the items selected here plus hasSelectedImageCount. It is enforced only while
     * needLimitMaxCount is true and defaults to Integer.MAX_VALUE.
     */
    private int maxSelectedImage = Integer.MAX_VALUE;
    private boolean needLimitMaxCount = false;
    /**
     * Items already chosen outside this selection, added to the current count when the limit is
     * checked.
     */
    private int hasSelectedImageCount;

    public void initMaxSelect(Intent intent) {
    }

    //  is to notify observer the change of the selected.
    // setChanged is protected, so the notifying call marks the change itself.
    private Observable m_observableSelect = new Observable() {
        @Override
        public void notifyObservers() {
            // java.util.Observable notifies only while its changed flag is set and clears the flag
            // afterwards, so each call here delivers one update with a null argument.
            setChanged();
            super.notifyObservers();
        }
    };

    /**
     * Creates the shared instance lazily on the first call; after Release the next call builds a
     * fresh one with every map empty.
     */
    public static ImageSelectCtrl getInstance() {
        if (s_instance == null) {
            s_instance = new ImageSelectCtrl();
        }
        return s_instance;
    }

    /**
     * Example: limit 9, 2 already chosen elsewhere, needLimitMaxCount true. Once 7 items are
     * selected here, 7 + 2 >= 9, so further picks are refused.
     */
    public void setMaxImageSelectedLimit(int maxImageSelectedCount,
                                         int hasSelectedImageCount, boolean needLimitMaxCount) {
        this.maxSelectedImage = maxImageSelectedCount;
        this.needLimitMaxCount = needLimitMaxCount;
        this.hasSelectedImageCount = hasSelectedImageCount;
    }


    /**
     * 释放实例
     */
    public static void Release() {
        // clear empties the selection, bucket mapping and error ids before the reference is
        // dropped. Observers registered on the old instance stay attached to it and are not
        // carried over to the next one.
        if (s_instance != null) {
            s_instance.clear();
            s_instance = null;
        }
    }

    /**
     * 设置点击事件监听器
     * @param lister
     */
    public void setOnClickItemSelectorListener(OnClickItemSelectorListener lister) {
        m_listenerOnClickItemSelector = lister;
    }

    /**
     * 增加一个 image id 与 bucket id 的 map
     * @param nImageId
     * @param nBucketId
     */
    public void addImageBucketIdMap(int nImageId, int nBucketId, long lDataAdded) {
        // Overwrites any earlier entry for the same id. This mapping must exist before
        // isItemSelected, the three-argument click handler or the two-argument
        // changeItemSelectedState can act on the id.
        m_mapImageBucketIds.put(nImageId, new Pair<Integer, Long>(nBucketId, lDataAdded));
    }

    /**
     * 增加照片大小
     * @param nImageId
     * @param size
     */
    public void addImageSize(int nImageId, long size) {
        m_mapPhotoSize.put(nImageId, size);
    }

    /**
     * 获取照片大小
     * @param nImageId
     * @return
     */
    public long getImageSize(int nImageId) {
        // Checked first because unboxing a missing Long would throw; ids that are absent report
        // size 0.
        if (m_mapPhotoSize.containsKey(nImageId)) {
            return m_mapPhotoSize.get(nImageId);
        }
        return 0;

    }

    /**
     * 根据 ImageId 获取原始的 Url 地址
     * @param nImageId
     * @return
     */
    public String getMapImageUrl(int nImageId) {
        if (mapImageUrl.containsKey(nImageId)) {
            return mapImageUrl.get(nImageId);
        }
        return "";
    }

    /**
     * 增加 ImageId 原始 url 地址
     */
    public void addMapImageUrl(int nImageId, String imageUrl) {
        mapImageUrl.put(nImageId, imageUrl);
    }

    public String getPictureDescriptionByUrl(String url) {
        if (mapPictureDescription == null) {
            return null;
        } else {
            // Returns null when no description was stored for this URL.
            return mapPictureDescription.get(url);
        }
    }

    public void addPictureDescriptionToMap(String url, String description) {
        if (mapPictureDescription != null) {
            mapPictureDescription.put(url, description);
        }
    }
    /**
     * 计算总大小
     * @return 所选图片的总大小
     */
    public long getAllImageSize() {
        // getSelectedUrlList fills this list with the selected ids in selection order. Its URL
        // result is discarded, though it still resolves each image path.
        ArrayList<Integer> imageIds = new ArrayList<>();
        getSelectedUrlList(imageIds);
        long lTotalSize = 0;
        for (int i = 0; i < imageIds.size(); i++) {
            int nImageId = imageIds.get(i);
            // Ids without a recorded size add 0 to the total.
            lTotalSize += getImageSize(nImageId);
        }
        return lTotalSize;
    }

    public void addVideoRealPath(int nImageId, String path) {
        // Creates the VideoInfo on first use, so the real path and the thumbnail can arrive in
        // either order.
        VideoInfo videoInfo = mapVideoInfo.get(nImageId);
        if (videoInfo == null) {
            videoInfo = new VideoInfo(nImageId);
            mapVideoInfo.put(nImageId, videoInfo);
        }
        videoInfo.setRealPath(path);
    }

    public void addVideoThumbPath(int nImageId, String path) {
        // Uses the same lazy creation as addVideoRealPath, but sets the thumbnail.
        VideoInfo videoInfo = mapVideoInfo.get(nImageId);
        if (videoInfo == null) {
            videoInfo = new VideoInfo(nImageId);
            mapVideoInfo.put(nImageId, videoInfo);
        }
        videoInfo.setThumb(path);
    }

    public String getVideoThumbPath(int nImageId) {
        VideoInfo videoInfo = mapVideoInfo.get(nImageId);
        if (videoInfo != null) {
            return videoInfo.getThumb();
        }
        return "";
    }

    public void addVideoInfo(int nImageId, VideoInfo videoInfo) {
        // Replaces any VideoInfo that the path setters built for this id.
        mapVideoInfo.put(nImageId, videoInfo);
    }

    /**
     * Returns null when no video data was registered; the three-argument click handler uses this
     * to decide the media type.
     */
    public VideoInfo getVideoInfo(int nImageId) {
        return mapVideoInfo.get(nImageId);
    }

    public int getVideoeCursorId(String realPath) {
        // Linear scan in HashMap order. If several entries share the path, which key comes back is
        // unspecified; -1 means no match.
        for (Map.Entry<Integer, VideoInfo> entry : mapVideoInfo.entrySet()) {
            if (Strings.equals(entry.getValue().getRealPath(), realPath)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /**
     * Returns an empty string when no VideoInfo exists; ImageSelectCtrl_InBucket stores this value
     * at selection time.
     */
    public String getVideoRealPath(int nImageId) {
        VideoInfo videoInfo = mapVideoInfo.get(nImageId);
        if (videoInfo != null) {
            return videoInfo.getRealPath();
        }
        return "";
    }
    /**
     * 获取图片大小
     * @param nImageId
     * @return
     */
    public String getImageSizeString(int nImageId) {
        // Unknown ids format a size of 0.
        long lImageSize = getImageSize(nImageId);
        return CommonFunc.formatSize(lImageSize);
    }

    /**
     * 命令响应点击后触发的总事件
     */
    protected boolean onClickItemSelector(Activity activity, int nBucketId, View view, long lDataAdded, int nImageId, MediaType mediaType,
                                          boolean isPhotoSafe, boolean isSingleMode) {
        // Deselecting is never checked. An already selected item is toggled off directly, and only
        // new selections go through the limit and media-type rules.
        boolean bIsItemSelected = isItemSelected(nImageId);
        if (bIsItemSelected) {
            changeItemSelectedState(nImageId, lDataAdded, nBucketId, mediaType);
        } else {
            //不为安全相册，才需要这些校验
            if (!isPhotoSafe) {
                // Snapshot of the current selection in selection order, used for both the count
                // check and the type checks.
                List<MediaData> mediaInfoList = getSelectedInfoList();

                //如果需要限制选择的最大个数
                if (needLimitMaxCount) {
                    // Refuses with a dialog that shows the limit. The new item is not counted yet,
                    // hence >=.
                    if (mediaInfoList.size() + hasSelectedImageCount >= maxSelectedImage) {
                        String messgae = ContextUtils.getSharedContext().
                                getString(R.string.image_number_max, maxSelectedImage);
                        showDialog(activity, messgae);
                        return false;
                    }
                }

                // An image cannot join a selection that holds any video.
                if (mediaType == MediaType.IMAGE) {
                    Iterator<MediaData> iterator = mediaInfoList.iterator();
                    while (iterator.hasNext()) {
                        MediaData nextSelectData = iterator.next();
                        if (nextSelectData.getMediaType() == MediaType.VIDEO) {
                            showDialog(activity, R.string.cannot_choose_image_alert);
                            return false;
                        }
                    }

                } else {
                    // When selecting a video, the first selected item decides the outcome. A
                    // non-video gives the cannot-choose-video message. A video gives the
                    // only-one-video message, because the list is non-empty inside the loop. So a
                    // video is accepted only when nothing is selected.
                    Iterator<MediaData> iterator = mediaInfoList.iterator();
                    while (iterator.hasNext()) {
                        MediaData nextSelectImage = iterator.next();
                        if (nextSelectImage.getMediaType() != MediaType.VIDEO) {
                            showDialog(activity, R.string.cannot_choose_video_alert);
                            return false;
                        } else {
                            if (mediaInfoList.size() >= 1) {
                                showDialog(activity, R.string.only_can_choose_one_video);
                                return false;
                            }
                        }
                    }

                }
            }

            // Reached only when every check passed or isPhotoSafe skipped them.
            changeItemSelectedState(nImageId, lDataAdded, nBucketId, mediaType);
        }
        // 如果存在事件监听器，则触发
        if (m_listenerOnClickItemSelector != null) {

            // Called for deselection and for accepted selection alike, after observers have been
            // notified; refused clicks return false before reaching it.
            m_listenerOnClickItemSelector.onClickItemSelector(view, nImageId, nBucketId);
        }
        return true;
    }

    /**
     * Each call builds a new OkDialog on the given activity. This overload takes a string resource
     * id; the one below takes preformatted text.
     */
    private void showDialog(Activity activity, int res) {
        OkDialog okDialog = new OkDialog(activity);
        okDialog.setMessageRes(res);
        okDialog.show();
    }

    private void showDialog(Activity activity, String msgStr) {
        OkDialog okDialog = new OkDialog(activity);
        okDialog.setMessage(msgStr);
        okDialog.show();
    }

    /**
     * 触发 item selector 事件
     * @param nImageId 图片 id
     */
    protected boolean onClickItemSelector(Activity activity, View view, int nImageId) {
        // The media type is inferred: any VideoInfo registered for the id makes it a video,
        // otherwise it is an image.
        MediaType mediaType = null;
        if (getVideoInfo(nImageId) != null) {
            mediaType = MediaType.VIDEO;
        } else {
            mediaType = MediaType.IMAGE;
        }
        Pair<Integer, Long> pair = m_mapImageBucketIds.get(nImageId);

        // Ids never registered with addImageBucketIdMap are ignored and reported as not handled.
        if (pair == null) {
            return false;
        }
        int nBucketId = pair.first;
        long lDataAdded = pair.second;

        boolean bIsItemSelected = isItemSelected(nImageId);
        //如果已经选择，则需要取消
        if (bIsItemSelected) {
            changeItemSelectedState(nImageId, lDataAdded, nBucketId, mediaType);
        } else {
            List<MediaData> mediaInfoList = getSelectedInfoList();

            //如果需要限制选择的最大个数
            if (needLimitMaxCount) {
                // Unlike the overload with isPhotoSafe, this one refuses over-limit picks
                // silently, without a dialog, and always applies the checks.
                if (mediaInfoList.size() + hasSelectedImageCount >=
                        maxSelectedImage) {
                    return false;
                }
            }
            if (mediaType == MediaType.IMAGE) {
                Iterator<MediaData> iterator = mediaInfoList.iterator();
                while (iterator.hasNext()) {

                    MediaData nextSelectData = iterator.next();
                    if (nextSelectData.getMediaType() == MediaType.VIDEO) {
                        showDialog(activity, R.string.cannot_choose_image_alert);
                        return false;
                    }
                }

            } else {
                // Same rule as the other overload: a video is accepted only into an empty
                // selection.
                Iterator<MediaData> iterator = mediaInfoList.iterator();
                while (iterator.hasNext()) {
                    MediaData nextSelectImage = iterator.next();
                    if (nextSelectImage.getMediaType() != MediaType.VIDEO) {
                        showDialog(activity, R.string.cannot_choose_video_alert);
                        return false;
                    } else {
                        if (mediaInfoList.size() >= 1) {
                            showDialog(activity, R.string.only_can_choose_one_video);
                            return false;
                        }
                    }
                }

            }

            changeItemSelectedState(nImageId, lDataAdded, nBucketId, mediaType);
        }

        // 如果存在事件监听器，则触发
        if (m_listenerOnClickItemSelector != null) {

            m_listenerOnClickItemSelector.onClickItemSelector(view, nImageId, nBucketId);
        }
        return true;
    }

    /**
     * 根据一个 bucket id, 获取对应的 ImageSelectCtrl_InBucket 类的实例
     * @param nImageBucketId
     * @return
     */
    protected ImageSelectCtrl_InBucket getImageSelectCtrlInBucket(int nImageBucketId) {
        // Creates and stores an empty bucket on first lookup, so read-only calls such as
        // getSelectedCount(bucketId) also add entries to the map.
        ImageSelectCtrl_InBucket selectImage = m_mapSelectedImageCtrl.get(nImageBucketId);
        if (selectImage == null) {
            selectImage = new ImageSelectCtrl_InBucket();
            m_mapSelectedImageCtrl.put(nImageBucketId, selectImage);
        }

        return selectImage;
    }

    /**
     * 获得选择的图片是否为原图
     * @return
     */
    public boolean getSelectedImageIsOriginal() {
        return selectedImageIsOriginal;
    }

    public void setSelectedImageIsOriginal(boolean isOriginal) {
        selectedImageIsOriginal = isOriginal;
    }

    /**
     * 根据图片 image id 获取 bucket id
     * @param nImageId
     * @return
     */
    protected int getImageBucketIdByImageId(int nImageId) {
        // Precondition: the id must be registered with addImageBucketIdMap. Otherwise get returns
        // null and .first throws NullPointerException.
        return m_mapImageBucketIds.get(nImageId).first;
    }

    /**
     * 根据图片 id 来查询是否已经在当前类存在
     * @param nImageId
     * @return
     */
    private boolean isImageBucketIdExists(int nImageId) {
        return m_mapImageBucketIds.containsKey(nImageId);
    }

    /**
     * 改变选择的状态 (外部接口) 不做是否可以选择的检测, 只需要做逻辑上的判断
     * @param nImageId
     */
    public void changeItemSelectedState(int nImageId, MediaType mediaType) {
        // Unregistered ids are ignored silently; no limit or type checks are made here.
        Pair<Integer, Long> pair = m_mapImageBucketIds.get(nImageId);
        if (pair == null) {
            return;
        }
        int nImageBucketId = pair.first;
        long lDataAdded = pair.second;
        changeItemSelectedState(nImageId, lDataAdded, nImageBucketId, mediaType);
    }

    /**
     * 改变选择的状态 (内部接口) 不做是否可以选择的检测, 只需要做逻辑上的判断
     * @param nImageId
     * @param nImageBucketId
     */
    protected void changeItemSelectedState(int nImageId, long lDateAdded,
                                           int nImageBucketId, MediaType mediaType) {
        ImageSelectCtrl_InBucket selectImage
                = getImageSelectCtrlInBucket(nImageBucketId);
        // Toggles the item. The passed date is not stored; the bucket records the current time
        // instead, and that time drives the order of results.
        selectImage.changeItemSelectedState(nImageId, lDateAdded, mediaType);
        // Fires once per toggle, whether the item was added or removed.
        m_observableSelect.notifyObservers();
    }

    /**
     * 判断是否被选择
     * @param nImageId
     * @return
     */
    protected boolean isItemSelected(int nImageId) {
        boolean isItemSelected = false;
        // Checked first because getImageBucketIdByImageId throws on unregistered ids; unregistered
        // ids read as not selected.
        if (isImageBucketIdExists(nImageId)) {
            isItemSelected = getImageSelectCtrlInBucket(
                    getImageBucketIdByImageId(nImageId)).isItemSelected(nImageId);
        }
        return isItemSelected;
    }

    /**
     * 判断是否被选择
     * @param nImageId
     * @return
     */
    protected boolean isItemSelected(int nImageId, int nBucketId) {
        // Uses the caller's bucket id as given; if it differs from the bucket the item was toggled
        // in, the answer is false.
        return getImageSelectCtrlInBucket(nBucketId).isItemSelected(nImageId);
    }

    /**
     * 设置选择项的媒体类型
     * @param nImageId
     * @param imageType
     */
    public void selectItemMediaType(int nImageId, MediaType imageType) {
        // Throws for unregistered ids, and does nothing for registered ids that are not selected.
        getImageSelectCtrlInBucket(getImageBucketIdByImageId(nImageId))
                .selectItemMediaType(nImageId, imageType);
    }

    /**
     * 获取总共的选择图片数
     * @return
     */
    public int getSelectedCount() {
        int nSelectedCount = 0;
        // Sums the count of every bucket; an item is counted only in the bucket it was toggled in.
        for (ImageSelectCtrl_InBucket selectImage : m_mapSelectedImageCtrl.values()) {
            nSelectedCount += selectImage.getSelectedCount();
        }
        return nSelectedCount;
    }

    /**
     * 获取某个 bucket 中选择的图片数
     * @return
     */
    public int getSelectedCount(int nBucketId) {
        return getImageSelectCtrlInBucket(nBucketId).getSelectedCount();
    }


    /**
     * 清空选择状态、bucket 映射和不能选择的 photo id
     */
    public void clear() {
        // Only the selection, the bucket mapping and the error ids are dropped. Sizes, video info,
        // URLs, descriptions, observers, the listener, the limit settings and the original flag
        // are kept.
        for (ImageSelectCtrl_InBucket selectImage : m_mapSelectedImageCtrl.values()) {
            selectImage.clearSelected();
        }
        m_mapSelectedImageCtrl.clear();
        m_mapImageBucketIds.clear();
        releaseErrorPhotoMap();
    }

    /**
     * Unlike clear, keeps the id-to-bucket mapping and the error ids, so items can be selected
     * again without registering them again.
     */
    public void clearSelected() {
        for (ImageSelectCtrl_InBucket selectImage : m_mapSelectedImageCtrl.values()) {
            selectImage.clearSelected();
        }
        m_mapSelectedImageCtrl.clear();
    }

    /**
     * 获取已经被选择的 image id 和 uri 的信息
     * @return
     */
    public ArrayList<MediaData> getSelectedInfoList() {
        ArrayList<MediaData> arrayMediaInfo = new ArrayList<>();

        List<Map.Entry<Integer, ImageSelectCtrl_InBucket.SELECT_IMAGE_VALUE_STRUCT>> infoList
                = new ArrayList<>();

        // 统计选择的个数
        for (ImageSelectCtrl_InBucket imageSelectImage : m_mapSelectedImageCtrl.values()) {
            // Collects the entries of every bucket into one list so they can be ordered across
            // buckets.
            infoList.addAll(imageSelectImage.getSelectedItems());
        }

        // 排序
        Collections.sort(infoList,
                new Comparator<Map.Entry<Integer, ImageSelectCtrl_InBucket.SELECT_IMAGE_VALUE_STRUCT>>() {

                    @Override
                    public int compare(
                            Map.Entry<Integer, ImageSelectCtrl_InBucket.SELECT_IMAGE_VALUE_STRUCT> lhs,
                            Map.Entry<Integer, ImageSelectCtrl_InBucket.SELECT_IMAGE_VALUE_STRUCT> rhs) {
                        // Orders by ascending selection time; Collections.sort is stable, so equal
                        // times keep their collection order.
                        return lhs.getValue().compare(rhs.getValue());
                    }
                });
        // 赋值

        for (Map.Entry<Integer, ImageSelectCtrl_InBucket.SELECT_IMAGE_VALUE_STRUCT> entry : infoList) {
            Uri uri = entry.getValue().uri;
            String selectedImageUrl = "";
            // Images resolve their content URI to a file path. Videos use the real path copied
            // from VideoInfo at selection time, which is empty if none was registered.
            if (entry.getValue().type == MediaType.IMAGE) {
                selectedImageUrl = ImageUtils.getRealPathFromURI(
                        ContextUtils.getSharedContext(), uri);
            } else {
                selectedImageUrl = entry.getValue().realPath;
            }
            // Example: the path /a.jpg becomes /a.jpg-original while the original flag is set.
            if (getSelectedImageIsOriginal()) {
                arrayMediaInfo.add(new MediaData(entry.getKey(),
                        selectedImageUrl + IMAGEORIGINAL_SUFFIX,
                        entry.getValue().type));
            } else {
                arrayMediaInfo.add(new MediaData(entry.getKey(),
                        selectedImageUrl,
                        entry.getValue().type));
            }
        }
        return arrayMediaInfo;
    }

    /**
     * 获取已经被选择的 url 地址的信息
     * @param arrayImageId
     * @return
     */
    public ArrayList<String> getSelectedUrlList(List<Integer> arrayImageId) {
        // Keeps the original-image suffix.
        return getSelectedUrlList(arrayImageId, true);
    }

    /**
     * @param arrayImageId
     * @param originalWithMagicSurffix true: 不做任何改动; false: 去掉识别后缀
     * @return
     */
    public ArrayList<String> getSelectedUrlList(List<Integer> arrayImageId, boolean originalWithMagicSurffix) {
        ArrayList<String> arrayUrl = new ArrayList<>();
        // A null output list yields an empty result without reading the selection.
        if (arrayImageId == null) {
            return arrayUrl;
        }

        List<Map.Entry<Integer, ImageSelectCtrl_InBucket.SELECT_IMAGE_VALUE_STRUCT>> infoList
                = new ArrayList<>();

        // 统计选择的个数
        for (ImageSelectCtrl_InBucket imageSelectImage : m_mapSelectedImageCtrl.values()) {
            infoList.addAll(imageSelectImage.getSelectedItems());
        }

        // 排序
        Collections.sort(infoList,
                new Comparator<Map.Entry<Integer, ImageSelectCtrl_InBucket.SELECT_IMAGE_VALUE_STRUCT>>() {

                    @Override
                    public int compare(
                            Map.Entry<Integer, ImageSelectCtrl_InBucket.SELECT_IMAGE_VALUE_STRUCT> lhs,
                            Map.Entry<Integer, ImageSelectCtrl_InBucket.SELECT_IMAGE_VALUE_STRUCT> rhs) {
                        return lhs.getValue().compare(rhs.getValue());
                    }
                });
        // 赋值
        for (Map.Entry<Integer, ImageSelectCtrl_InBucket.SELECT_IMAGE_VALUE_STRUCT> entry : infoList) {

            Uri uri = entry.getValue().uri;
            String  selectedImageUrl = "";
            if (entry.getValue().type == MediaType.IMAGE) {
                selectedImageUrl = ImageUtils.getRealPathFromURI(
                        ContextUtils.getSharedContext(), uri);
            } else {
                selectedImageUrl = entry.getValue().realPath;
            }
            // The suffix is added only when the flag is set and the caller asked for it.
            if (getSelectedImageIsOriginal() && originalWithMagicSurffix) {
                arrayUrl.add(selectedImageUrl + IMAGEORIGINAL_SUFFIX);
            } else {
                arrayUrl.add(selectedImageUrl);
            }
            // Appends to the caller's list without clearing it, so ids line up with URLs only if
            // the list starts empty.
            arrayImageId.add(entry.getKey());
        }
        return arrayUrl;
    }

    public ArrayList<String> getSelectUriList(List<Integer> arrayImageId) {
        ArrayList<String> arrayUri = new ArrayList<>();
        if (arrayImageId == null) {
            return arrayUri;
        }

        List<Map.Entry<Integer, ImageSelectCtrl_InBucket.SELECT_IMAGE_VALUE_STRUCT>> infoList
                = new ArrayList<>();

        // 统计选择的个数
        for (ImageSelectCtrl_InBucket imageSelectImage : m_mapSelectedImageCtrl.values()) {
            infoList.addAll(imageSelectImage.getSelectedItems());
        }

        // 排序
        Collections.sort(infoList,
                new Comparator<Map.Entry<Integer, ImageSelectCtrl_InBucket.SELECT_IMAGE_VALUE_STRUCT>>() {

                    @Override
                    public int compare(
                            Map.Entry<Integer, ImageSelectCtrl_InBucket.SELECT_IMAGE_VALUE_STRUCT> lhs,
                            Map.Entry<Integer, ImageSelectCtrl_InBucket.SELECT_IMAGE_VALUE_STRUCT> rhs) {
                        return lhs.getValue().compare(rhs.getValue());
                    }
                });
        // 赋值
        for (Map.Entry<Integer, ImageSelectCtrl_InBucket.SELECT_IMAGE_VALUE_STRUCT> entry : infoList) {
            // Returns content URI strings in selection order, never suffixed, and appends the ids
            // to the caller's list as getSelectedUrlList does.
            arrayUri.add(entry.getValue().uri.toString());
            arrayImageId.add(entry.getKey());
        }
        return arrayUri;
    }


    /**
     * 新增一个不能选择的 photo id
     * @param nPhotoId
     */
    public void addErrorPhotoId(int nPhotoId) {
        // Only the key matters; isErrorPhoto reports the id until releaseErrorPhotoMap or clear
        // runs.
        m_mapErrorPhotoIds.put(nPhotoId, true);
    }

    /**
     * 判断图片是否为不能选择的图片
     * @param nPhotoId
     * @return
     */
    public boolean isErrorPhoto(int nPhotoId) {
        return m_mapErrorPhotoIds.containsKey(nPhotoId);
    }

    /**
     * 释放 不能选择的 map
     */
    public void releaseErrorPhotoMap() {
        m_mapErrorPhotoIds.clear();
    }

    /**
     * 注册选择变化的观察者
     */
    public void registerObserver(Observer observer) {
        // Observers are told after every selection toggle made through this instance.
        m_observableSelect.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        m_observableSelect.deleteObserver(observer);
    }

    public void removeAllObservers() {
        m_observableSelect.deleteObservers();
    }


    /**
     * 点击监听器
     */
    public interface OnClickItemSelectorListener {
        /**
         * 点击后触发事件
         * @param view
         * @param nImageId
         */
        void onClickItemSelector(View view, int nImageId, int nBucketId);
    }
}
