/*
 * Lazily created singleton that holds a static preview bitmap and a map of weakly referenced large
 * bitmaps keyed by gid. It also answers lookups in the Glide disk cache that ChaoXinGlideModule
 * shares. Disk keys are built from the gid with Glide's empty signature, so only entries stored
 * under that same key are found. The weak references let large bitmaps be garbage-collected; their
 * map entries stay behind and then read back as null.
 */
package com.ralnebex.lovestar.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.signature.EmptySignature;
import com.ralnebex.inno.lovestar.client.core.log.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 用来缓存一些Glide无法缓存或者来处理复杂逻辑的cache.
 */
public final class ChaoXinGlideCache {

  private static Bitmap preViewImageBitmap;

  private static ChaoXinGlideCache instance;

  private Map<String, WeakReference<Bitmap>> mBigImageCache = new HashMap<>();

  private ChaoXinGlideCache() {
  }

  public static ChaoXinGlideCache getInstance() {
    if (instance == null) {
      instance = new ChaoXinGlideCache();
    }
    return instance;
  }

  public static void setPreviewBitMap(Bitmap bitmap) {
    preViewImageBitmap = bitmap;
  }

  /**
   * 清除图片预览时产生的bitmap
   */
  public void clearPreViewImageBitmap() {
    // The reference is dropped only when the bitmap has not been recycled already.
    if (preViewImageBitmap != null && !preViewImageBitmap.isRecycled()) {
      preViewImageBitmap = null;
    }
  }


  /**
   * Returns null both for an unknown gid and for a bitmap that has already been collected.
   */
  public Bitmap getBigImageCache(String gid) {
    if (mBigImageCache.containsKey(gid)) {
      WeakReference<Bitmap> bmpRef = mBigImageCache.get(gid);
      if (bmpRef.get() != null) {
        return bmpRef.get();
      }
    }
    return null;
  }

  public void saveBigImage(String gid, Bitmap bmp) {
    mBigImageCache.put(gid, new WeakReference<>(bmp));
  }

  /**
   * 根据gid 返回相应的缓存文件
   *
   * @param gid The Id of image
   */
  public File getCacheFile(String gid) {
    OriginalKey originalKey = getOriginalKey(gid);
    // The disk cache returns null when no file is stored under this key.
    return ChaoXinGlideModule.getDiskCache().get(originalKey);
  }

  /**
   * 获取图片预览时产生的bitmap
   */
  public Bitmap getPreviewImageBitmap() {
    return preViewImageBitmap;
  }

  /**
   * 判断 gid 对应的文件 在本地是否存在
   *
   * @param gid The Id of image
   */
  public boolean isFileExist(String gid) {
    try {
      OriginalKey originalKey = getOriginalKey(gid);
      // Any exception from the disk cache is logged and reported as a missing file.
      return ChaoXinGlideModule.getDiskCache().get(originalKey) != null;
    } catch (Exception e) {
      Logger.log(e);
      return false;
    }
  }

  private OriginalKey getOriginalKey(String gid) {
    return new OriginalKey(gid, EmptySignature.obtain());
  }
}
