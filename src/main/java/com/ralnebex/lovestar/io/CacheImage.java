/*
 * Plain holder for an image's pixel size, key, url, cache tag and target ImageView.
 */
package com.ralnebex.lovestar.io;

import android.widget.ImageView;

public class CacheImage {
    public int width; // 图片的长，单位像素
    public int height;  // 图片的宽，单位像素
    public String key;
    public String url;
    public int tag;  //图片缓存时使用的标签
    public ImageView imageView;
}
