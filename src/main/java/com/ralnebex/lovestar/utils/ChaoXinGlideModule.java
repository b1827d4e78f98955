/*
 * Glide module that enlarges the default memory cache and bitmap pool by a factor of 1.2. It
 * points Glide's disk cache at a 250 MB LRU folder under the app cache folder, runs resizing on
 * the operation queue's executor, and fetches GlideUrl streams with an OkHttp-based loader. The
 * disk cache is a lazily created static, so Glide and ChaoXinGlideCache read and write the same
 * store.
 */
package com.ralnebex.lovestar.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.OperationQueue;
import com.ralnebex.lovestar.utils.glide.OkHttpUrlLoader;

import java.io.File;
import java.io.InputStream;

/**
 * 设置图片缓存位置路径
 */
public class ChaoXinGlideModule implements GlideModule {

  private static DiskCache diskCache;
  /**
   * "image" is appended directly to the base folder path, so the base path must end with a
   * separator for this to become a subfolder.
   */
  private static String rootStorePath = CacheManager.get().getBaseCacheFolderPath() + "image";

  /**
   * Returns the shared {@link DiskCache}, creating it and its folder on first use.
   */
  public static DiskCache getDiskCache() {
    if (diskCache == null) {
      File cacheDir = new File(rootStorePath);
      if (!cacheDir.exists()) {
        cacheDir.mkdirs();
      }
      // 250 * 1024 * 1024 = 262,144,000 bytes, the size limit beyond which least recently used
      // entries are evicted.
      diskCache = DiskLruCacheWrapper.get(cacheDir, 250 * 1024 * 1024);
    }
    return diskCache;
  }

  @Override
  public void applyOptions(final Context context, GlideBuilder builder) {
    //设置缓存容量
    MemorySizeCalculator calculator = new MemorySizeCalculator(context);
    int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
    int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
    //扩大缓存大小 1.2倍
    builder.setMemoryCache(new LruResourceCache((int) (1.2 * defaultMemoryCacheSize)));
    builder.setBitmapPool(new LruBitmapPool((int) (1.2 * defaultBitmapPoolSize)));
    //设置缓存位置，路径，缓存文件大小
    builder.setDiskCache(new DiskCache.Factory() {
      @Override
      public DiskCache build() {
        // Returning the shared static, rather than building a new cache, keeps ChaoXinGlideCache
        // lookups pointed at the files Glide writes.
        return getDiskCache();
      }
    });
    builder.setResizeService(OperationQueue.getExecutorService());
  }

  @Override
  public void registerComponents(Context context, Glide glide) {
    //使用okhttp加载图片
    glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
  }

}
