/*
 * Holds the selected items of one bucket, keyed by media id, and toggles them on request from
 * ImageSelectCtrl. Each selected entry records a content URI, the time of selection, the media
 * type and the video real path, and entries compare by selection time.
 */
package com.ralnebex.lovestar.chat.photo;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ImageSelectCtrl_InBucket {
    /**
     * The TreeMap keeps a bucket's entries in ascending id order until callers sort them by time.
     */
    private Map<Integer, SELECT_IMAGE_VALUE_STRUCT> m_mapSelectImage
            = new TreeMap<Integer, SELECT_IMAGE_VALUE_STRUCT>();

    public ImageSelectCtrl_InBucket() {
        super();
    }

    /**
     * 判断是否被选择
     * @param nImageId
     * @return
     */
    protected boolean isItemSelected(int nImageId) {
        return m_mapSelectImage.containsKey(nImageId);
    }

    /**
     * 改变选择状态
     * @param nImageId
     */
    public void changeItemSelectedState(int nImageId, long lDateAdd, MediaType mediaType) {
        // 判断当前是否被选择
        if (isItemSelected(nImageId)) {
            m_mapSelectImage.remove(nImageId);
        } else {
            // The URI is always built under the external images collection, whatever the media
            // type.
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, nImageId);
            SELECT_IMAGE_VALUE_STRUCT value = new SELECT_IMAGE_VALUE_STRUCT();
            value.uri = uri;
            // The lDateAdd argument is not used. The current time is stored, so ordering follows
            // the sequence of clicks.
            value.lDateAdd = System.currentTimeMillis();
            value.type = mediaType;
            // Reads the shared instance; ids without a VideoInfo get an empty path.
            value.realPath = ImageSelectCtrl.getInstance().getVideoRealPath(nImageId);
            m_mapSelectImage.put(nImageId, value);
        }
    }

    /**
     * 给选择的图片类型进行赋值
     * @param nImageId
     * @param imageType
     */
    public void selectItemMediaType(int nImageId, MediaType imageType) {

        SELECT_IMAGE_VALUE_STRUCT value = m_mapSelectImage.get(nImageId);
        if (value == null) {
            return;
        }
        value.type = imageType;
    }

    /**
     * 缓存选择视频的RealPath
     * @param path
     */
    public void setItemRealPath(int nImageId, String path) {
        SELECT_IMAGE_VALUE_STRUCT value = m_mapSelectImage.get(nImageId);
        if (value == null) {
            return;
        }
        value.realPath = path;
    }

    /**
     * 获取选择的视频的RealPath
     *
     * @return path "" 表示不可用
     */
    public String getItemRealPath(int nImageId) {
        SELECT_IMAGE_VALUE_STRUCT value = m_mapSelectImage.get(nImageId);
        if (value == null) {
            return "";
        }
        return value.realPath;
    }

    /**
     * 记录选择的个数
     * @return
     */
    public int getSelectedCount() {
        return m_mapSelectImage.size();
    }


    /**
     * 根据nImageId进行查询，返回相应的MediaType，未选择时返回 IMAGE
     * @param nImageId
     * @return
     */
    public MediaType getMediaTypeById(int nImageId) {

        SELECT_IMAGE_VALUE_STRUCT mediaInfo = m_mapSelectImage.get(nImageId);
        if (mediaInfo != null) {
            return mediaInfo.type;
        }
        // Ids that are not selected report IMAGE.
        return MediaType.IMAGE;
    }

    /**
     * 重置清空状态
     */
    public void clearSelected() {
        m_mapSelectImage.clear();
    }

    /**
     * 获取已经被选择的 image id 和 uri 的信息
     * @return
     */
    public Set<Map.Entry<Integer, SELECT_IMAGE_VALUE_STRUCT>> getSelectedItems() {
        // Returns the map's live view, not a copy, so toggles made after this call show up in it.
        return m_mapSelectImage.entrySet();
    }

    /**
     * 结构体
     */
    public class SELECT_IMAGE_VALUE_STRUCT {
        Uri uri;
        long lDateAdd;
        MediaType type = MediaType.IMAGE;
        String realPath;

        /**
         * Returns -1, 0 or 1 by comparing selection times. Example: 1000 against 2000 gives -1, so
         * the earlier pick sorts first.
         */
        public int compare(SELECT_IMAGE_VALUE_STRUCT other) {
            if (lDateAdd == other.lDateAdd) {
                return 0;
            }
            return lDateAdd > other.lDateAdd ? 1 : -1;
        }
    }
}
