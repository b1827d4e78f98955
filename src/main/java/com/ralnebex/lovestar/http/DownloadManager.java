/*
 * Coordinates the app's downloads of images, GIFs, audio, video and generic files. One shared
 * instance owns an HttpDownloader, and that downloader calls back into postExecute, onProgress and
 * onFinish here; each callback passes an integer type code that picks a per-media handler, which
 * then updates views, caches and broadcasts. Before starting any download, the load methods check
 * the memory cache, the file at the cache path or the failed-URL record. A view is tied to a URL
 * through a view-to-url map and a url-to-views multimap, and the view also carries a tag that
 * points to its progress view, so progress and completion for one URL reach every bound view.
 * Finished multimedia file downloads are announced by a local broadcast that carries the
 * parcelable message records collected for that URL.
 */
package com.ralnebex.lovestar.http;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimaps;
import com.google.common.collect.SetMultimap;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.HttpOperation;
import com.lanvevo.android.utils.NetworkChecker;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatImages;
import com.ralnebex.lovestar.chat.photo.MediaType;
import com.ralnebex.lovestar.components.animation.RoundProgressBar;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.personal.personalinfo.AudioDisplayView;
import com.ralnebex.lovestar.service.NetworkChangeReceiver;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.CirCleProgressView;
import com.ralnebex.lovestar.widget.GifMovieView;
import com.ralnebex.lovestar.widget.MaskImageView;
import com.ralnebex.lovestar.widget.RoundedImageView;
import com.ralnebex.lovestar.widget.TransitionDrawableWithCallback;
import com.ralnebex.lovestar.widget.chrisbanes.photoview.PhotoView;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载管理
 */
public final class DownloadManager implements HttpDownloader.HttpDownloaderCallback {

  /**
   * Placeholder bitmap for chat-room images that failed to load. getDefaultFailImage decodes it on
   * first use, and every later caller shares the same instance.
   */
  private static Bitmap m_defaultFailBitmap;

  /**
   * Downloader shared by loadAudio, loadFileInChatRoom, loadFileNeedProgressText,
   * loadGifInChatRoom, loadVideo and the image loaders, with this class as its callback. The load
   * and advancedLoad methods instead build their own downloaders with the caller's callback, so
   * the handlers here never see those downloads.
   */
  private HttpDownloader downloader;

  /**
   * Sits between the cache path and the mask size in getMaskCacheKeyWithPath, so a masked variant
   * never shares a memory-cache key with the plain bitmap of the same path.
   */
  private static final String KEY_MASK_CACHE = "Mask";

  /**
   * 防止反复访问404资源
   */
  private static final Map<String, String> m_failedUrls = new HashMap<String, String>();

  /**
   * Keyed by the string a view holds under its download_img_key tag. notifyViewRefresh calls the
   * observer and then removes it, so each registered observer fires at most once. This is a static
   * plain HashMap with no locking.
   */
  private static final Map<String, ViewLoadFinishCallback> callbackMap = new HashMap<String, ViewLoadFinishCallback>();

  /**
   * 全局实例对象.
   */
  private static DownloadManager SHARED_INSTANCE = null;

  // 网络连接可用时开始下载的媒体文件任务
  private final Map<String, NetworkChangeReceiver.NetworkChangeListener> mediaDownloadTaskListenerMap = new ConcurrentHashMap<String, NetworkChangeReceiver.NetworkChangeListener>();

  /**
   * 监听指定url 下载进度
   */
  private final SetMultimap<String, View> downloadProgressUrlViewMap = Multimaps.synchronizedSetMultimap(HashMultimap.<String, View>create());

  /**
   * 监听指定url的文件下载
   */
  private final Map<View, String> viewBindUrlMap = new HashMap<View, String>();

  /**
   * Message records for each URL whose file or video was requested. loadFileInChatRoom,
   * loadFileNeedProgressText and loadVideo add to it, and broadcastFileDownloadSucceed(url) drains
   * it. Every access locks on this instance. Several messages that share one URL each keep an
   * entry, so one finished download can announce all of them.
   */
  private final HashMultimap<String, MultimediaMessageInfo> downloadingMultimediaMap = HashMultimap.create();
  /**
   * Returns DownloadManager instance which always exist
   */
  public static synchronized DownloadManager get() {
    // Created lazily under the class lock, so concurrent first calls still get a single instance
    // and a single shared downloader.
    if (null == SHARED_INSTANCE) {
      SHARED_INSTANCE = new DownloadManager();
    }
    return SHARED_INSTANCE;
  }

  private DownloadManager() {
    downloader = new HttpDownloader();
    // Registers this instance so that downloads started on the shared downloader report back to
    // the onFinish, onProgress and postExecute methods below.
    downloader.setCallback(this);
  }

  @Override
  public void onFinish(String url, boolean success, Object object, Object userData,
      int downloadType, String filePath, byte[] bytes, Object decodeData, Exception ex,
      boolean isMediaFileReady) {
    // The type code selects the handler: 1104 goes to the image handler, 592 to audio, 1106 to
    // video, 1105 to GIF and 1107 to generic files. Any other code does nothing here but still
    // sends the broadcast below.
    switch (downloadType) {
      case 1104:
        onDownloadImageFinished(url, success, object, filePath, bytes, (Bitmap) decodeData, ex);
        break;
      case 592:
        onDownloadAudioFinished(url, success, object, filePath, ex, isMediaFileReady);
        break;
      case 1106:
        onDownloadVideoFinished(url, success, object, ex);
        break;
      case 1105:
        onDownloadGifChatRoomFinished(success, object, bytes);
        break;
      // 文件下载完成后的处理
      case 1107:
        onDownloadFileFinished(url, success);
        break;
      default:
        break;
    }
    // Sent for every finish, whether it succeeded or failed, so listeners can react to any URL
    // without being bound to a view.
    sendDownLoadFinishBroadCast(url,success);
    // Only successful file downloads drop their bindings, after onDownloadFileFinished has already
    // updated the bound views. Failed file downloads and all other types keep their entries in
    // both maps.
    if (success && downloadType == 1107) {
      // 文件下载成功后 所有观察此url的view做成功后的处理
      removeAllBindView(url);
    }
  }
  // 发送下载完成广播
  private void sendDownLoadFinishBroadCast(String url,boolean success) {
    // The action string and the two extras are the contract with the receivers. The intent goes
    // through the app's local broadcast manager, not a system-wide broadcast.
    Intent intent = new Intent();
    intent.setAction("com.ralnebex.lovestarbankTASK_DOWNLOAD_TAG");
    intent.putExtra("TASK_DOWNLOAD_FINISH_URL",url);
    intent.putExtra("TASK_DOWNLOAD_FINISH_STATE",success);
    LiaoBroadcastManager.getInstance().sendBroadcast(intent);
  }

  //文件下载成功后对此url 已有的所有view的处理
  private void removeAllBindView(String url) {
    // removeAll returns the set of views it removed, which is empty when nothing was bound. Each
    // of those views then loses its reverse entry, so the two maps stay in step.
    Set<View> views = downloadProgressUrlViewMap.removeAll(url);
    for (View view : views) {
      viewBindUrlMap.remove(view);
    }
  }

  // 删除所有的绑定的view
  public void clearAllBindView() {
    // Empties both binding maps. The progress-view tags stored on the views themselves are left in
    // place.
    viewBindUrlMap.clear();
    downloadProgressUrlViewMap.clear();
  }

  @Override
  public void onProgress(String url, Object object, Object userData, int downloadType,
      long currentSize, long totalSize) {
    // Multiplying in long before dividing keeps precision. For example, currentSize 512000 and
    // totalSize 2048000 give 51200000 / 2048000 = 25, whereas dividing first would give 0 before
    // the multiplication.
    int percent = (int) ((currentSize * 100) / totalSize);
    // Uses the same type codes as onFinish. Type 1105 (GIF) has no progress handler and falls to
    // default.
    switch (downloadType) {
      case 1104:
        onDownloadImageProgress((View) object, percent);
        break;
      case 592:
        onDownloadAudioProgress(url, (AudioDisplayView)object, percent);
        break;
      case 1106:
        onDownloadVideoProgress((View) object, percent);
        break;
      case 1107:
        onDownloadFileProgress(url, currentSize, percent);
        break;
      default:
        break;
    }
  }

  @Override
  public Object postExecute(String url, boolean success, String filePath, int downloadType,
      byte[] content, Object container) {
    // Post-processing of the raw bytes. For type 1104 this returns a decoded bitmap, which matches
    // onFinish casting its decodeData to Bitmap for the same type. Every other case returns null.
    switch (downloadType) {
      case 1104:
        // Decoding needs both the bytes and a target container. filePath serves as the
        // memory-cache key, and the container also chooses whether a masked variant is produced.
        if (null != content && container != null) {
          return safeDecodeBitmapByteAndSaveToMemCache(content, filePath, container);
        }
        break;
      case 1105:
        // GIF bytes are kept in the byte memory cache under the file path. getDiskCache checks
        // that cache before reading from disk.
        if (null != filePath && content != null) {
          MemCacheManager.get().addBytesToMemCache(filePath, content);
        }
      default:
        break;
    }
    return null;
  }

  /**
   * add a ViewLoadFinishCallback to listen the inform of download out.
   */
  public void addObserver(String key, ViewLoadFinishCallback observer) {
    // An existing observer for the key is replaced, which ends in the same state as a single put.
    if (callbackMap.get(key) != null) {
      callbackMap.remove(key);
      callbackMap.put(key, observer);
    } else {
      callbackMap.put(key, observer);
    }
  }

  public void addToBuffer(String key, Bitmap bitmap) {
    MemCacheManager.get().addBitmapToMemCache(key, bitmap);
  }

  /**
   * Does nothing when either argument is null. The bitmap is re-encoded as JPEG at quality 100, so
   * any alpha channel is lost, and the bytes are written under the URL's cache path.
   */
  public void addToDiskCache(String url, Bitmap bmp) {
    if (url == null || bmp == null) {
      return;
    }
    String key = getCachePath(url);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    byte[] content = baos.toByteArray();
    CacheManager.get().writeToFile(key, content);
  }

  public HttpOperation advancedLoad(final String url, final View view, final Object userData,
      final int downloadType, final HttpDownloader.HttpDownloaderCallback callback,
      final boolean synchronous, final long roomId) {
    // A fresh downloader with the caller's callback, so onFinish and onProgress in this class are
    // not involved.
    HttpDownloader downloader = new HttpDownloader();
    downloader.setCallback(callback);
    return downloader.advancedDownload(url,
                                       view, userData,
                                       downloadType, synchronous, roomId);
  }

  public void cancelAllMediaDownloadTask() {
    // Every waiting listener is unregistered before the map is cleared, so none of the queued
    // tasks runs when the network comes back later.
    for (NetworkChangeReceiver.NetworkChangeListener networkChangeListener : mediaDownloadTaskListenerMap.values()) {
      NetworkChangeReceiver.unregisterListener(networkChangeListener);
    }
    mediaDownloadTaskListenerMap.clear();
  }

  public void cancelDownload(String url) {
    // The pending network-wait task is dropped even when the URL is empty. Only a non-empty URL
    // goes on to reset the bound progress bars and cancel the transfer.
    cancelMediaDownloadTask(url);
    if (!Strings.isNullOrEmpty(url) && downloader != null) {
      onCancelLoadFile(url);
      downloader.cancelDownload(url);
    }
  }

  public void cancelMediaDownloadTask(String key) {
    // remove returns the listener that was stored, and that listener is then unregistered from the
    // network receiver.
    if (key != null && mediaDownloadTaskListenerMap.containsKey(key)) {
      NetworkChangeReceiver.unregisterListener(mediaDownloadTaskListenerMap.remove(key));
    }
  }

  public Bitmap getBitmapFromBuffer(String key) {
    return MemCacheManager.get().getBitmapFromMemCache(key);
  }

  public String getCachePath(String url) {
    return HttpDownloader.getCachePath(url);
  }

  /**
   * Returns null for a null URL. The memory cache is checked first; on a miss the file at the
   * cache path is read, and if the read returns bytes they are added to the memory cache so the
   * next call skips the disk.
   */
  public byte[] getDiskCache(String url) {
    byte[] buffer = null;
    if (url != null) {
      String key = getCachePath(url);
      buffer = MemCacheManager.get().getBytesFromMemCache(key);
      if (buffer == null) {
        buffer = AvqUtils.file.readFromFile(key);
        if (buffer != null) {
          MemCacheManager.get().addBytesToMemCache(key, buffer);
        }
      }
    }
    return buffer;
  }

  public Bitmap getDiskCacheBitmap(String url) {
    // -1 for both sizes means no requested size, so the plain cache path is used as the memory
    // key.
    return getDiskCacheBitmap(url, -1, -1);
  }

  public Bitmap getDiskCacheBitmap(String url, int reqWidth, int reqHeight) {
    // The last argument false means the decoded bitmap is not center-cropped.
    return getDiskCacheBitmap(url, reqWidth, reqHeight, false);
  }

  public String getMaskCacheKey(String key, MaskImageView imageView) {
    String path = getCachePath(key);
    return getMaskCacheKeyWithPath(path, imageView);
  }

  public Bitmap getMaskDiskCacheBitmap(MaskImageView imageView, String key) {
    // Returns null when the key or the view is null, or when the file does not decode. A masked
    // bitmap already in memory is returned directly. Otherwise the cached file is decoded, masked,
    // stored under the mask key and returned.
    Bitmap result = null;
    if (key != null && imageView != null) {
      String maskCacheKey = getMaskCacheKey(key, imageView);
      Bitmap maskBitmap = MemCacheManager.get().getBitmapFromMemCache(maskCacheKey);
      if (maskBitmap != null) {
        return maskBitmap;
      }
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = false;
      // RGB_565 uses two bytes per pixel for the temporary decode. The masked result is a new
      // ARGB_8888 bitmap built by getBitmapWithMask.
      options.inPreferredConfig = Bitmap.Config.RGB_565;
      String path = getCachePath(key);
      Bitmap bitmap = BitmapFactory.decodeFile(path, options);
      if (bitmap != null) {
        result = getBitmapWithMask(bitmap, imageView.m_bmpMask);
        MemCacheManager.get().addBitmapToMemCache(maskCacheKey, result);
        // The decoded source can be recycled because the masked result is a separate bitmap. After
        // that, a garbage collection is requested.
        bitmap.recycle();
        IOController.get().callGC();
      }
    }
    return result;
  }

  public boolean hasMediaDownloadWaitingTask(String key) {
    return mediaDownloadTaskListenerMap.containsKey(key);
  }

  public boolean isDownloadInProgress(String url) {
    return downloader.isDownloadInProgress(url);
  }

  /**
   * 会话界面 判断一个url 是否下载失败过
   */
  public boolean isFailedDownloadInChatRoom(String url) {
    // The map stores String.valueOf(boolean). onDownloadImageFinished and onDownloadVideoFinished
    // write "true", restartDownloadInChatRoom writes "false", and a URL with no entry counts as
    // not failed.
    if (url != null && AvqUtils.string.getBoolean(m_failedUrls.get(url))) {
      return true;
    }
    return false;
  }

  public HttpDownloader load(String url, Object object, Object userData, int downloadType,
      HttpDownloader.HttpDownloaderCallback callback, boolean synchronous, long roomId) {
    // Each call builds its own downloader and hands it back, so the caller owns that download. Its
    // callbacks go only to the given callback.
    HttpDownloader downloader = new HttpDownloader();

    downloader.setCallback(callback);
    downloader.download(url, object, userData, downloadType, synchronous, roomId);
    return downloader;
  }

  public HttpDownloader load(String url, Object object, Object userData, int downloadType,
      HttpDownloader.HttpDownloaderCallback callback, boolean synchronous) {
    // Uses HttpOperation.INVALID_ROOM_ID when the caller has no room.
    return load(url, object, userData, downloadType, callback, synchronous, HttpOperation.INVALID_ROOM_ID);
  }

  public HttpOperation loadAudio(String url, AudioDisplayView audioDisplayView, boolean synchronous, long roomId) {
    // A progress below zero is treated as no known task, and the view starts at 0 percent.
    int progress = HttpDownloader.getDownloaderProgress(url);
    // 设置当前的下载进度
    if (progress >= 0) {
      audioDisplayView.setProgress(url, progress);
    } else {
      audioDisplayView.setProgress(url, 0);
    }
    // The audio view is the callback object, so onProgress and onFinish with type 592 can cast it
    // back to AudioDisplayView.
    return downloader.advancedDownload(url,
                                       audioDisplayView,
                                       null,
                                       592,
                                       synchronous,
                                       roomId);
  }

  public HttpOperation loadFileInChatRoom(String fileUrl,
                                          View iconView, View noticTextView,
                                          RoomType roomType, long roomId, String uuid, MessageContent.Type contentType) {
    // A file that already exists at the cache path counts as already downloaded, and no transfer
    // is started.
    String filePath = getCachePath(fileUrl);
    MultimediaMessageInfo multimediaMessageInfo = new MultimediaMessageInfo(roomId, uuid, roomType.getValue(), contentType.getValue());
    // The record is stored before the existence check, so the short path below also broadcasts it
    // and removes it from the map.
    synchronized (this) {
      downloadingMultimediaMap.put(fileUrl, multimediaMessageInfo);
    }
    if (new File(filePath).exists()) {
      // Detaches the view from any earlier task, so late callbacks from that task cannot update
      // it.
      downloader.unbindViewWithUrl(iconView);
      downloader.stopObserve(iconView);
      broadcastFileDownloadSucceed(fileUrl);
      return null;
    }
    // Binding happens before the download starts, so the first progress and finish callbacks
    // already find the view under this URL.
    bindViewWithProgressView(iconView, noticTextView, fileUrl);
    // Runs asynchronously with room id -1.
    return downloader.advancedDownload(fileUrl,
                                       iconView,
                                       null,
                                       1107,
                                       false,
                                       -1L);
  }

  /**
   * 下载文本信息和图标分开的文件
   */

  public HttpOperation loadFileNeedProgressText(String fileUrl,
                                                View iconView, View noticTextView, View fileDownProgress,
                                                long roomId, Optional<MultimediaMessageInfo> multimediaMessageInfo) {
    // Only a present record is stored. Without one, no multimedia broadcast follows for this URL
    // unless another caller registered a record.
    synchronized (this) {
      if (multimediaMessageInfo.isPresent()) {
        downloadingMultimediaMap.put(fileUrl, multimediaMessageInfo.get());
      }
    }
    String filePath = getCachePath(fileUrl);
    if (new File(filePath).exists()) {
      downloader.unbindViewWithUrl(iconView);
      downloader.stopObserve(iconView);
      broadcastFileDownloadSucceed(fileUrl);

      return null;
    }
    // All three views must be non-null and the icon progress view must be a ProgressBar; otherwise
    // nothing is bound, but the download below still starts.
    bindViewWithProgressViewNeedProgressText(iconView, noticTextView, fileUrl, fileDownProgress, roomId);
    return downloader.advancedDownload(fileUrl,
                                       iconView,
                                       null,
                                       1107,
                                       false,
                                       -1L);
  }

  public HttpOperation loadGifInChatRoom(String miniGifUrl, GifMovieView imageView,
      Object ownerList, boolean synchronous, long roomId) {
    // A null URL or a null view returns null without starting a download.
    if (miniGifUrl == null) {
      return null;
    }
    if (imageView == null) {
      return null;
    }
    // The view remembers its URL. Bytes come from the memory cache or the disk file, and when
    // found they are shown at once with no download.
    imageView.setDownLoadUrl(miniGifUrl);
    byte[] bytes = DownloadManager.get().getDiskCache(miniGifUrl);
    if (bytes != null) {
      imageView.stopAnimation();
      imageView.setMovieStream(bytes, null);
      return null;
    }
    // The old movie is cleared and the animation runs until onDownloadGifChatRoomFinished supplies
    // the bytes. ownerList travels as the user data.
    imageView.clearMovie();
    imageView.startAnimation();
    return downloader.advancedDownload(miniGifUrl,
                                       imageView,
                                       ownerList,
                                       1105,
                                       synchronous,
                                       roomId);
  }

  public HttpOperation loadImage(String url, ImageView imageView, Bitmap defaultImage,
      View progessView, boolean synchronous, long roomId) {
    // Passes loadFromMemCache as true, so an in-memory bitmap short-circuits the download.
    return loadImage(url, imageView, defaultImage, progessView, synchronous, roomId, true);
  }

  public HttpOperation loadImageWithDefaultResId(String url, ImageView imageView,
                                                 int defaultResId,
                                                 View progessView,
                                                 boolean synchronous,
                                                 boolean loadFromMemCache,
                                                 boolean needScaledImage,
                                                 long roomId) {
    // The memory key is the cache path, the same key getDiskCacheBitmap uses without a size. The
    // lookup is skipped when there is no view.
    String cachePath = getMemCacheKey(url);
    Bitmap cacheBitmap = imageView != null ? MemCacheManager.get().getBitmapFromMemCache(cachePath) : null;
    if (cacheBitmap != null) {
      downloader.unbindViewWithUrl(imageView);
      downloader.stopObserve(imageView);
      if (imageView instanceof RoundedImageView) {
        RoundedImageView mImageView = (RoundedImageView) imageView;
        // With needScaledImage set, a rounded view shows its preview, or the tap-to-load image
        // when it has none, instead of the cached bitmap, and is switched to center-destruct mode.
        if (needScaledImage) {
          if (mImageView.getImagePreView() != null) {
            imageView.setImageBitmap(mImageView.getImagePreView());
          } else {
            imageView.setImageBitmap(ChatImages.getTapToLoadImage());
          }
          mImageView.setCenterDestruct();
        } else {
          imageView.setImageBitmap(cacheBitmap);
          // Only the non-scaled path hides a RoundProgressBar, because the full image is now
          // visible.
          setProgressVisibility(progessView);
        }
      } else {
        imageView.setImageBitmap(cacheBitmap);
      }
      return null;
    }
    // Any exception in this block, for instance from the RoundProgressBar casts when progessView
    // is another type or null, is logged, and the method goes on to a normal download.
    try {
      // A URL recorded as failed, with no file at the cache path and a rounded view as the target,
      // shows the fail placeholder instead of downloading again. restartDownloadInChatRoom clears
      // this state.
      if (isFailedDownloadInChatRoom(url) && !new File(cachePath).exists()
              && imageView instanceof RoundedImageView) {
        RoundedImageView mImageView = ((RoundedImageView) imageView);
        downloader.unbindViewWithUrl(imageView);
        downloader.stopObserve(imageView);
        Object o = mImageView.getTag(R.id.roundedimageview_media_type);
        // Compares by identity with the enum constant, so only a tag holding exactly
        // MediaType.IMAGE stops the animation.
        if (o == MediaType.IMAGE) {
          ((RoundedImageView)imageView).stopAnimation();
        }
        mImageView.setNotDestruct();
        mImageView.setImageBitmapForLoadFailed(getDefaultFailImage(),url);
        // 没有等待中的下载任务时 进度条显示下载按钮
        if (!get().hasMediaDownloadWaitingTask(url)) {
          ((RoundProgressBar)progessView).setDownloadIcon();
          ((RoundProgressBar)progessView).setStartProgress(false);
        }
        return null;
      }
    } catch (Exception e) {
      Logger.log(e);
    }
    // The view gets a placeholder before the download: the preview or tap-to-load image on the
    // scaled path, and otherwise the default resource, possibly masked and faded.
    if (needScaledImage && imageView instanceof RoundedImageView) {
      RoundedImageView mImageView = ((RoundedImageView) imageView);
      if (mImageView.getImagePreView() != null) {
        imageView.setImageBitmap(mImageView.getImagePreView());
      } else {
        imageView.setImageBitmap(ChatImages.getTapToLoadImage());
      }
    }else {
      setImageDefaultDrawable(imageView, defaultResId);
    }

    // Binds the view to the URL so the progress view shows the current percentage at once if a
    // task for this URL is already running.
    bindViewWithProgressView(imageView, progessView, url);

    // Unlike the private loadImage, this call forwards loadFromMemCache to the downloader.
    return downloader.advancedDownload(url,
                                       imageView,
                                       null,
                                       1104, synchronous, loadFromMemCache, roomId);
  }

  public HttpOperation loadImageWithDefaultResId(String url, ImageView imageView, int defaultResId,
      View progessView, boolean synchronous, boolean needScaledImage, long roomId) {
    // Defaults loadFromMemCache to true.
    return loadImageWithDefaultResId(url, imageView, defaultResId, progessView, synchronous, true, needScaledImage, roomId);
  }

  public HttpOperation loadVideo(String url, View iconView, View noticTextView, long roomId,
      Optional<MultimediaMessageInfo> multimediaMessageInfo) {
    // Stores the optional record under the URL, so a finished or already cached video gets
    // broadcast with it.
    if (multimediaMessageInfo.isPresent()) {
      synchronized (this) {
        downloadingMultimediaMap.put(url, multimediaMessageInfo.get());
      }
    }
    String filePath = getCachePath(url);
    if (new File(filePath).exists()) {
      downloader.unbindViewWithUrl(iconView);
      downloader.stopObserve(iconView);
      broadcastFileDownloadSucceed(url);
      return null;
    }
    bindViewWithProgressView(iconView, noticTextView, url);
    return downloader.advancedDownload(url,
                                       iconView,
                                       null,
                                       1106,
                                       false,
                                       roomId);
  }

  /**
   * Starts no new download. It attaches the view to a task that may already exist, after first
   * showing that task's current progress and any stored failure message.
   */
  public HttpOperation observeAudioTask(String url, AudioDisplayView audioDisplayView) {
    int progress = HttpDownloader.getDownloaderProgress(url);
    if (progress >= 0) {
      audioDisplayView.setProgress(url, progress);
    }

    String failedMsg = downloader.getFailureMessage(url);
    if (failedMsg != null) {
      audioDisplayView.setDownloadFailure(url, failedMsg, false);
    }

    return downloader.observeDownloadTask(url,
                                          audioDisplayView,
                                          null,
                                          592);
  }

  /**
   * Ignores a null URL.
   */
  public void restartDownloadInChatRoom(String url) {
    if (url == null) {
      return;
    }
    // Writes "false" rather than removing the entry; isFailedDownloadInChatRoom then returns
    // false, and the next load downloads again.
    m_failedUrls.put(url, String.valueOf(false));
  }

  /**
   * 安全的解析bitmap
   */

  public Bitmap safeDecodeBitmapByteAndSaveToMemCache(byte[] data, String key, Object holder) {
    Bitmap result = null;

    // The memory cache is only consulted when a holder is given. A hit is still passed through
    // changeOrientant, using the key as the image path.
    if (key != null) {
      /** 获取旋转角度后的缓存 */
      result = holder != null ? MemCacheManager.get().getBitmapFromMemCache(key) : null;
      result = ImageUtils.changeOrientant(result, key);
    }
    // Any exception during decoding is logged and leaves result null. That includes null data,
    // because data.length is read inside the try.
    try {
      if (result == null) {
        result = ImageUtils.decodeByteArrayAndChangeOrientant(data, 0, data.length);
        if (null != holder) {
          // The freshly decoded bitmap is cached only when there is a holder, which mirrors the
          // lookup above.
          MemCacheManager.get().addBitmapToMemCache(key, result);
        }
      }
    } catch (Exception e) {
      Logger.info("DownloadManager.safeDecodeBitmapByteAndSaveToMemCache() error");
    }

    // A MaskImageView holder gets the masked variant instead of the plain bitmap. If the plain
    // bitmap or the view's mask is null, getBitmapWithMask yields null and the method returns
    // null.
    if (holder != null && holder instanceof MaskImageView) {
      MaskImageView imageView = (MaskImageView) holder;
      String maskCacheKey = getMaskCacheKeyWithPath(key, imageView);
      Bitmap maskBitmap = MemCacheManager.get().getBitmapFromMemCache(maskCacheKey);
      if (maskBitmap == null) {
        maskBitmap = getBitmapWithMask(result, imageView.m_bmpMask);
        if (maskBitmap != null) {
          MemCacheManager.get().addBitmapToMemCache(maskCacheKey, maskBitmap);
        }
      }
      result = maskBitmap;
    }
    return result;
  }

  public void setImageDefaultDrawable(ImageView view, int defaultResId) {
    // Does nothing for a null view or a resource id of 0.
    if (view != null && defaultResId != 0) {

      Drawable defaultDrawable = ViewUtils.getDrawableResource(defaultResId);
      if (view instanceof MaskImageView) {
        MaskImageView maskView = (MaskImageView) view;
        // The mask key is built from the resource id as text, so each default resource is masked
        // once per mask size and then reused from memory.
        String maskKey = getMaskCacheKey(String.valueOf(defaultResId), maskView);
        Bitmap maskBitmap = MemCacheManager.get().getBitmapFromMemCache(maskKey);
        if (maskBitmap == null) {
          // The resource must be a BitmapDrawable for this cast. A recycled source keeps the
          // unmasked drawable.
          Bitmap tempBitmap = ((BitmapDrawable) defaultDrawable).getBitmap();
          if (!tempBitmap.isRecycled()) {
            maskBitmap = getBitmapWithMask(tempBitmap, maskView.m_bmpMask);
            if (maskBitmap != null) {
              MemCacheManager.get().addBitmapToMemCache(maskKey, maskBitmap);
              defaultDrawable = new BitmapDrawable(view.getResources(), maskBitmap);
            }
          }
        } else {
          defaultDrawable = new BitmapDrawable(view.getResources(), maskBitmap);
        }
      }
      /** 未设置跳过渐变时使用渐变效果 */
      if (!isImageViewSkipTransition(view)) {
        TransitionDrawableWithCallback transitionDrawable = new TransitionDrawableWithCallback(
                                                                                                  new Drawable[] {
          defaultDrawable,
          new ColorDrawable(0)});
        transitionDrawable.setId(0, 0);
        transitionDrawable.setId(1, 1);
        view.setImageDrawable(transitionDrawable);
      } else {
        view.setImageDrawable(defaultDrawable);
      }
    }

  }

  public void startMediaDownloadTaskWhenNetworkConnected(final String key, final Runnable task) {
    // When connected, the task runs immediately on the caller's thread and nothing is registered.
    if (NetworkChecker.isNetworkConnected()) {
      task.run();
    } else {
      NetworkChangeReceiver.NetworkChangeListener networkChangeListener =
          new NetworkChangeReceiver.NetworkChangeListener() {
        @Override
        public void networkChanges() {
          // On the first change that finds a connection, the task runs once and the listener
          // unregisters itself. It removes its map entry only if it is still the listener stored
          // for the key, so a newer listener for the same key survives.
          if (NetworkChecker.isNetworkConnected()) {
            task.run();
            NetworkChangeReceiver.unregisterListener(this);
            if (mediaDownloadTaskListenerMap.get(key) == this) {
              mediaDownloadTaskListenerMap.remove(key);
            }
          }
        }
      };
      // Any earlier waiting task for the same key is cancelled first, so each key has at most one
      // listener.
      cancelMediaDownloadTask(key);
      NetworkChangeReceiver.registerListener(networkChangeListener);
      mediaDownloadTaskListenerMap.put(key, networkChangeListener);
    }
  }

  /**
   * 将已经绑定的view 移除
   */
  public void unbindUrlWithView(View view) {
    // Stops the shared downloader from updating this view. The progress maps of this class are not
    // changed.
    downloader.unbindViewWithUrl(view);
    downloader.stopObserve(view);
  }


  public void bindViewWithProgressView(View view, View progressView, String url) {
    // Does nothing unless both views are given.
    if (view == null || progressView == null) {
      return;
    }
    // The tag lets every later callback find the progress view from the main view through
    // getProgressView.
    view.setTag(R.id.imageview_progressview, progressView);
    bindView(view, url);
    //从HttpDownloader查询url的下载进度
    int progress = HttpDownloader.getDownloaderProgress(url);
    // Every view bound to the URL is refreshed, not only the new one, and only when the downloader
    // reports a progress of 0 or more.
    Set<View> views = downloadProgressUrlViewMap.get(url);
    for (View tmpView : views) {
      if (progress >= 0) {
        updateProgressView(getProgressView(tmpView), progress);
      }
    }
  }

  // 将view和file建立绑定关系
  private void bindView(View view, String url) {
    // A view follows one URL at a time: its old pair is removed from both maps before the new one
    // is stored. Binding the same view twice to one URL leaves a single entry.
    if (viewBindUrlMap.containsKey(view)) {
      String oldUrl = viewBindUrlMap.get(view);
      downloadProgressUrlViewMap.remove(oldUrl, view);
      viewBindUrlMap.remove(view);
    }
    viewBindUrlMap.put(view, url);
    downloadProgressUrlViewMap.put(url, view);
  }

  /**
   * 下载进程更新时候 更新视图进度
   */
  private void updateProgressView(View view, int progress) {
    // Makes the progress view visible and shows the percentage in a form that fits its type: text
    // as "N%", or a value on a circle or bar. Views of any other type, or null, are left
    // unchanged.
    if (view instanceof TextView) {
      TextView tv = (TextView) view;
      tv.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(tv, View.VISIBLE);
      if (progress >= 0) {
        tv.setText(progress + "%");
      }
    } else if (view instanceof CirCleProgressView) {
      CirCleProgressView enableProgress = (CirCleProgressView) view;
      enableProgress.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(enableProgress, View.VISIBLE);
      if (progress >= 0) {
        enableProgress.setProgress(progress);
      }
    } else if (view instanceof RoundProgressBar) {
      RoundProgressBar progressBar = (RoundProgressBar) view;
      progressBar.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
      // A RoundProgressBar also switches to its cancel icon once a non-negative progress is known.
      progressBar.setStartProgress(true);
      if (progress >= 0) {
        progressBar.setProgress(progress);
        progressBar.setCancelIcon();
      }
    } else if (view instanceof ProgressBar) {
      ProgressBar progressBar = (ProgressBar) view;
      progressBar.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
      if (progress >= 0) {
        progressBar.setProgress(progress);
      }
    }
  }

  /**
   * 绑定view 与下载的 文件url
   * 适用于下载文字信息与下载图标为两个独立view的控件
   */
  private void bindViewWithProgressViewNeedProgressText(View view, View iconProgessView,
      String url, View fileDownProgress, long roomId) {
    // Builds a chain of tags with the same id: main view to icon ProgressBar, and icon ProgressBar
    // to the text view. updateViewWhenDownloadFinished and onDownloadFileProgress walk this chain.
    if (view == null || iconProgessView == null || fileDownProgress == null) {
      return;
    }
    int downloadProgress = HttpDownloader.getDownloaderProgress(url);
    if (iconProgessView instanceof ProgressBar) {
      ProgressBar iconProgressBar = (ProgressBar) iconProgessView;
      iconProgressBar.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(iconProgressBar, View.VISIBLE);
      view.setTag(R.id.imageview_progressview, iconProgressBar);
      iconProgressBar.setTag(R.id.imageview_progressview, fileDownProgress);
      if (downloadProgress >= 0) {
        iconProgressBar.setProgress(downloadProgress);
      }
      // The long is boxed to Long and stored as the plain tag. updateViewWhenDownloadFinished
      // reads it back with a long cast.
      fileDownProgress.setTag(roomId);// 用于文件下载完成后的广播
      bindView(view, url);
    }
  }

  private Bitmap getBitmapWithMask(Bitmap bitmap, Bitmap mask) {
    // Returns null when either the bitmap or the mask is missing.
    if (bitmap == null || mask == null) {
      return null;
    }
    // The result always has the mask's size. The source is stretched into that rectangle without
    // keeping its aspect ratio; for example, an 800x600 photo under a 200x200 mask becomes
    // 200x200.
    int width = mask.getWidth();
    int height = mask.getHeight();

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setFilterBitmap(true);
    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(result);
    canvas.drawBitmap(bitmap,
        new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
        new Rect(0, 0, width, height),
        paint);
    // DST_IN keeps the drawn photo only where the mask has alpha, so opaque mask pixels show the
    // photo and transparent ones cut it away.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    canvas.drawBitmap(mask, 0f, 0f, paint);
    // Clears the transfer mode on the paint after the second draw.
    paint.setXfermode(null);
    return result;
  }

  private Bitmap getDefaultFailImage() {
    // Decoded once from the app resources and then shared. There is no lock around this lazy
    // check.
    if (m_defaultFailBitmap == null) {
      m_defaultFailBitmap =
          BitmapFactory.decodeResource(ContextUtils.getSharedContext().getResources(),
                                       R.drawable.received_image_holder);
    }
    return m_defaultFailBitmap;
  }

  /**
   * 从磁盘读取缓存
   * 首先从内存中读取，如果内存没有，则从磁盘读取uri，如果磁盘上也没则返回null
   */
  private Bitmap getDiskCacheBitmap(String url, int reqWidth, int reqHeight,
      boolean centerVisible) {
    Bitmap result = null;
    // Returns null for a null or empty URL.
    if (!Strings.isNullOrEmpty(url)) {
      String path = getCachePath(url);
      // 指定尺寸时使用带尺寸的key
      String key = path;
      // A requested size is used only when both sizes are 0 or more; it gives a key from
      // getKeyBySize, so different sizes of one image are cached separately.
      if (reqWidth > -1 && reqHeight > -1) {
        key = MemCacheManager.get().getKeyBySize(key, reqWidth, reqHeight);
        result = MemCacheManager.get().getBitmapFromMemCache(key);
      } else {
        result = MemCacheManager.get().getBitmapFromMemCache(key);
      }
      if (result == null) {
        // A local URI is decoded from the URL itself first. The cache path is the fallback, and
        // orientation is corrected after either decode.
        if (CommonFunc.isLocalURI(url)) {
          result = AvqUtils.bitmap.decodeScaleBitmap(url, reqWidth, reqHeight);
          result = ImageUtils.changeOrientant(result, url);
        }
        if (result == null) {
          result = AvqUtils.bitmap.decodeScaleBitmap(path, reqWidth, reqHeight);
          result = ImageUtils.changeOrientant(result, path);
        }
        if (result != null) {
          // Center crop happens before caching, so the cached entry is already cropped.
          if (centerVisible) {
            result = AvqUtils.bitmap.bitmapCenterCrop(result);
          }
          // Stored under the same sized or plain key that the lookup above used, so the next call
          // hits the memory cache.
          if (reqWidth > -1 && reqHeight > -1) {
            MemCacheManager.get().addBitmapToMemCache(
                MemCacheManager.get().getKeyBySize(path, reqWidth, reqHeight), result);
          } else {
            MemCacheManager.get().addBitmapToMemCache(path, result);
          }
        }
      }
    }
    return result;
  }

  private String getMaskCacheKeyWithPath(String key, MaskImageView imageView) {
    int width = 0;
    int height = 0;
    String size = "";
    // The size part comes from the view's mask bitmap; with no view or no mask it is empty. For
    // example, key "/c/a" with a 120x80 mask gives "/c/aMask120/80".
    Bitmap maskBitmap = imageView != null ? imageView.getMaskImageBitmap() : null;
    if (maskBitmap != null) {
      width = maskBitmap.getWidth();
      height = maskBitmap.getHeight();
      size = width + "/" + height;
    }
    return AvqUtils.string.getNotNullString(key) + KEY_MASK_CACHE + size;
  }

  private String getMemCacheKey(String url) {
    // The memory-cache key for an image is exactly its disk cache path.
    return getCachePath(url);
  }

  /**
   * 获取下载进度条的显示view
   */
  private View getProgressView(View view) {
    if (view != null) {
      // Returns the view stored under the progress tag, or null when there is no tag or no view.
      Object tag = view.getTag(R.id.imageview_progressview);
      if (tag != null) {
        return (View) tag;
      }
    }
    return null;
  }

  private boolean isFromChatRoomImageView(View view) {
    // The tag's string form is parsed as a boolean, so a missing tag counts as false.
    Object tag = view.getTag(R.id.downloader_view_fromchatroom);
    return (tag != null && AvqUtils.string.getBoolean(String.valueOf(tag)));
  }

  private boolean isImageViewSkipTransition(View view) {
    // The tag's string form is parsed as a boolean; with no tag, the fade transition is used.
    Object tag = view.getTag(R.id.downloader_view_skiptransition_key);
    return (tag != null && AvqUtils.string.getBoolean(String.valueOf(tag)));
  }

  private HttpOperation loadImage(String url, ImageView imageView, Bitmap defaultImage,
      View progessView, boolean synchronous, long roomId, boolean loadFromMemCache) {
    // Unlike loadImageWithDefaultResId, the memory cache is used only when the flag allows it, the
    // failed path leaves the progress bar alone, and the placeholder is a bitmap.
    String cachePath = getCachePath(url);
    if (loadFromMemCache) {
      Bitmap cacheBitmap = imageView != null ? MemCacheManager.get().getBitmapFromMemCache(cachePath) : null;
      if (cacheBitmap != null) {
        downloader.unbindViewWithUrl(imageView);
        downloader.stopObserve(imageView);
        imageView.setImageBitmap(cacheBitmap);
        return null;
      }
    }
    try {
      if (isFailedDownloadInChatRoom(url) && !new File(cachePath).exists()
              && imageView instanceof RoundedImageView) {
        RoundedImageView mImageView = ((RoundedImageView) imageView);
        downloader.unbindViewWithUrl(imageView);
        downloader.stopObserve(imageView);
        Object o = mImageView.getTag(R.id.roundedimageview_media_type);
        if (o == MediaType.IMAGE) {
          ((RoundedImageView) imageView).stopAnimation();
        }
        mImageView.setImageBitmapForLoadFailed(getDefaultFailImage(), url);
        return null;
      }
    } catch (Exception e) {
      Logger.info("loadImage error");
    }
    if (imageView != null) {
      // Clears the previous image before the placeholder is set. With a null placeholder bitmap,
      // the view is left blank.
      imageView.setImageResource(0);
    }
    setImageDefaultDrawable(imageView, defaultImage);
    bindViewWithProgressView(imageView, progessView, url);
    return downloader.advancedDownload(url,
                                       imageView,
                                       null,
                                       1104, synchronous, roomId);
  }

  /**
   * 刷新原始图的显示
   */

  private void notifyViewChangeAndClearTag(View view, int imgKey, boolean isSuccessed) {
    // The observer key is taken from the download_img_key tag. Callers pass that same id as
    // imgKey, so clearing it afterwards means a later finish for this view notifies no one.
    if (view.getTag(R.id.download_img_key) != null) {
      notifyViewRefresh((String) view.getTag(R.id.download_img_key), view, isSuccessed);
      view.setTag(imgKey, null);
    }
  }

  private void notifyViewRefresh(String key, View view, boolean isSuccessed) {
    // The observer for the key is called once and then removed; without an observer nothing
    // happens.
    if (callbackMap.get(key) != null) {
      callbackMap.get(key).refreshUI(key, view, isSuccessed);
      callbackMap.remove(key);
    }
  }

  private void onDownloadAudioFinished(String url, boolean success, Object object, String filePath, Exception ex, boolean isMediaFileReady) {
    // Returns without action when the callback object is missing or is not an AudioDisplayView.
    if (object != null && !(object instanceof AudioDisplayView)) {
      return;
    }
    AudioDisplayView audioDisplayView = (AudioDisplayView) object;
    if (audioDisplayView == null) {
      return;
    }
    if (success) {
      // On success, a ready media file is handed over by its path; otherwise the view is only told
      // the URL succeeded. The failure path reads the exception's message, so a failure is
      // expected to come with an exception.
      if (isMediaFileReady) {
        audioDisplayView.setAudioFile(filePath);
      } else {
        audioDisplayView.setDownloadSuccess(url);
      }
    } else {
      audioDisplayView.setDownloadFailure(url,ex.getMessage(),true);
    }
  }

  /**
   * Passes the percentage through to the audio view, tagged with the URL.
   */
  private void onDownloadAudioProgress(String url, AudioDisplayView audioDisplayView, int percent) {
    if (audioDisplayView != null) {
      audioDisplayView.setProgress(url, percent);
    }
  }

  private void onDownloadFileFinished(String url, boolean success) {
    // Each view bound to the URL gets its finished state. The broadcast follows only on success,
    // and onFinish removes the bindings after this method returns.
    Set<View> views = downloadProgressUrlViewMap.get(url);
    for (View view : views) {
      updateViewWhenDownloadFinished(success, view);
    }
    if (success) {
      broadcastFileDownloadSucceed(url);
    }
  }

  public void broadcastFileDownloadSucceed(String url) {
    // Records are copied and removed while holding the lock, and the broadcast is sent after
    // releasing it. Each record for a URL is therefore announced at most once, and nothing is sent
    // when no records are left.
    ArrayList<MultimediaMessageInfo> multimediaMessageInfos = new ArrayList<MultimediaMessageInfo>();
    synchronized (this) {
      multimediaMessageInfos.addAll(downloadingMultimediaMap.get(url));
      downloadingMultimediaMap.removeAll(url);
    }
    if (!multimediaMessageInfos.isEmpty()) {
      broadcastFileDownloadSucceed(url, multimediaMessageInfos);
    }
  }

  public void broadcastFileDownloadSucceed(String url, ArrayList<MultimediaMessageInfo> multimediaMessageInfos) {
    // The record list goes as a parcelable list extra next to the URL. An empty list sends
    // nothing.
    if (!multimediaMessageInfos.isEmpty()) {
      Intent intent = new Intent("com.ralnebex.lovestarbankMULTIMEDIA_DOWNLOAD_TAG");
      intent.putExtra("FILE_LOAD_URL", url);
      intent.putParcelableArrayListExtra("FILE_LOAD_UUID", multimediaMessageInfos);
      LiaoBroadcastManager.getInstance().sendBroadcast(intent);
    }
  }

  public void broadcastFileDownloadSucceed(String url, Optional<MultimediaMessageInfo> multimediaMessageInfo) {
    // Sends a single record directly without touching downloadingMultimediaMap, so records stored
    // for the same URL stay there.
    if (multimediaMessageInfo.isPresent()) {
      Intent intent = new Intent("com.ralnebex.lovestarbankMULTIMEDIA_DOWNLOAD_TAG");
      intent.putExtra("FILE_LOAD_URL", url);
      intent.putParcelableArrayListExtra("FILE_LOAD_UUID", Lists.newArrayList(multimediaMessageInfo.get()));

      LiaoBroadcastManager.getInstance().sendBroadcast(intent);
    }
  }

  private void updateViewWhenDownloadFinished(boolean finishSuccess, Object object) {
    // A CustomRoundImage is checked first and changes only on success: it becomes visible and its
    // progress view is hidden.
    if (object instanceof CustomRoundImage) {
      CustomRoundImage roundImage = (CustomRoundImage) object;
      if (finishSuccess) {
        roundImage.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(roundImage, View.VISIBLE);
        View progressView = getProgressView(roundImage);
        if (progressView != null) {
          progressView.setVisibility(View.GONE);
          VdsAgent.onSetViewVisibility(progressView, View.GONE);
        }
      }
    } else if (object instanceof ImageView) {
      // A plain ImageView is hidden whatever the result. Its icon progress bar and linked text
      // view are hidden too, following the tag chain built in
      // bindViewWithProgressViewNeedProgressText.
      ImageView imageView = (ImageView) object;
      imageView.setVisibility(View.GONE);
      View iconProgessBar = getProgressView(imageView);
      if (iconProgessBar != null) {
        iconProgessBar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(iconProgessBar, View.GONE);
        View textView = getProgressView(iconProgessBar);
        if (textView != null) {
          textView.setVisibility(View.GONE);
          VdsAgent.onSetViewVisibility(textView, View.GONE);
        }
        // The room id is read from the text view's plain tag, or 0 when there is no text view.
        // Success and failure use different actions but the same extra name.
        long roomId = 0;
        if (finishSuccess) {
          // This unboxing cast expects the Long that bindViewWithProgressViewNeedProgressText
          // stored there.
          roomId = textView != null ? (long) textView.getTag() : 0;
          Intent intent = new Intent("com.ralnebex.lovestarbankFLIE_LOAD_TAG");
          intent.putExtra("FLIE_LOAD_FINISH", roomId);
          LiaoBroadcastManager.getInstance().sendBroadcast(intent);
        } else {
          roomId = textView != null ? (long) textView.getTag() : 0;
          Intent intent = new Intent("com.ralnebex.lovestarbankFILE_LOAD_TAG_FAIL");
          intent.putExtra("FLIE_LOAD_FINISH", roomId);
          LiaoBroadcastManager.getInstance().sendBroadcast(intent);
        }
      }
    }
  }

  /**
   * 文件下载进度
   */
  private void onDownloadFileProgress(String url, long currentSize, int progress) {
    // Views with no progress view are skipped. A RoundProgressBar gets the percentage and nothing
    // else.
    Set<View> views = downloadProgressUrlViewMap.get(url);
    for (View view : views) {
      if (view == null) {
        continue;
      }

      View iconProgessBar = getProgressView(view);
      if (iconProgessBar != null && iconProgessBar instanceof RoundProgressBar) {
        RoundProgressBar roundProgressBar = (RoundProgressBar) iconProgessBar;
        roundProgressBar.setStartProgress(true);
        roundProgressBar.setProgress(progress);
        continue;
      }
      // A plain ProgressBar gets the percentage, and its linked text view shows the formatted
      // downloaded size followed by "/".
      if (iconProgessBar != null && iconProgessBar instanceof ProgressBar) {
        ProgressBar progressBar = (ProgressBar) iconProgessBar;
        progressBar.setProgress(progress);
        View textView = getProgressView(progressBar);
        if (textView != null && textView instanceof TextView) {
          TextView tv = (TextView) textView;
          tv.setText(FileUtil.formatFileSize(currentSize) + "/");
        }
      }
    }
  }

  private void onCancelLoadFile(String url) {
    // Each bound view with a RoundProgressBar is reset to the download icon with progress stopped.
    // The update is posted through UiHandlers rather than applied directly.
    Set<View> views = downloadProgressUrlViewMap.get(url);
    for (View view : views) {
      if (view == null) {
        continue;
      }
      final View iconProgessBar = getProgressView(view);
      if (iconProgessBar != null && iconProgessBar instanceof RoundProgressBar) {
        UiHandlers.post(new Runnable() {
          @Override
          public void run() {
            RoundProgressBar roundProgressBar = (RoundProgressBar) iconProgessBar;
            roundProgressBar.setDownloadIcon();
            roundProgressBar.setStartProgress(false);
          }
        });
      }
    }
  }

  private void onDownloadGifChatRoomFinished(boolean success, Object object, byte[] content) {
    // Bytes are applied only when the download succeeded and both the bytes and the view exist.
    // The view must be a GifMovieView for the cast.
    if (success && content != null && object != null) {
      GifMovieView movieView = (GifMovieView) object;
      movieView.stopAnimation();
      movieView.setMovieStream(content, null);
    }
  }

  /**
   * 完成图片下载
   */
  private void onDownloadImageFinished(String url, boolean success, Object object, String filePath,
      byte[] content, Bitmap result, Exception ex) {
    // Objects that are not ImageViews are ignored. Errors are written to the HTTP log together
    // with the URL.
    if (object != null && !(object instanceof ImageView)) {
      return;
    }
    if (ex != null && url != null) {
      CacheManager.get().writeHttpLog(
          "[download]:Url:" + url + "\nError:" + ex.getMessage());
    }
    ImageView imageView = (ImageView) object;
    if (imageView != null) {
      View progressView = getProgressView(imageView);
      if (progressView != null) {
        // On success the progress view is hidden, except on rounded views that report isVideo.
        if (success) {
          if (!(imageView instanceof RoundedImageView) || !((RoundedImageView) imageView).isVideo()) {
            progressView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(progressView, View.GONE);
          }
        } else {
          // On failure, a RoundProgressBar goes back to its download icon. A cancellation,
          // detected by the exact exception message "下载取消", hides the progress view. Any other
          // failure shows the download_fail text.
          if (progressView instanceof RoundProgressBar) {
            RoundProgressBar roundProgressBar = (RoundProgressBar) progressView;
            roundProgressBar.setStartProgress(false);
            roundProgressBar.setDownloadIcon();
          } else if (ex != null && "下载取消".equals(ex.getMessage())) {
            progressView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(progressView, View.GONE);
          } else {
            if (progressView instanceof TextView) {
              TextView textView = (TextView) progressView;
              textView.setText(ContextUtils.getSharedContext().getString(R.string.download_fail));
            } else if (progressView instanceof CirCleProgressView) {
              CirCleProgressView enableProgress = (CirCleProgressView) progressView;
              enableProgress.setError(ContextUtils.getSharedContext().getString(R.string.download_fail));
            }
          }
        }
      }
    }
    // 针对下载失败chatroomimage 处理 展示默认图片
    if (imageView != null && !success && isFromChatRoomImageView(imageView)
        && imageView instanceof RoundedImageView) {
      // A failed chat-room rounded view shows the fail placeholder, tells its observer about the
      // failure, and marks the URL as failed so later loads skip downloading. The return skips the
      // bitmap handling below.
      RoundedImageView roundedImageView = (RoundedImageView) imageView;
      Bitmap defaultBitmap = getDefaultFailImage();
      Object o = roundedImageView.getTag(R.id.roundedimageview_media_type);
      if (o == MediaType.IMAGE) {
        ((RoundedImageView) imageView).stopAnimation();
      }
      roundedImageView.setImageBitmapForLoadFailed(defaultBitmap,url);
      notifyViewChangeAndClearTag(roundedImageView, R.id.download_img_key, false);
      if (url != null) {
        m_failedUrls.put(url, String.valueOf(true));
      }
      return;
    }
    // Starts from the bitmap decoded in postExecute. A MaskImageView swaps it for the cached
    // masked variant, and if that is missing the bytes are decoded and masked again through
    // safeDecodeBitmapByteAndSaveToMemCache.
    if (imageView != null && content != null) {
      Bitmap bitmap = result;
      String maskCacheKey;
      if (imageView instanceof MaskImageView) {
        maskCacheKey = getMaskCacheKeyWithPath(filePath, (MaskImageView) imageView);
        bitmap = MemCacheManager.get().getBitmapFromMemCache(maskCacheKey);
      }

      if (bitmap == null) {
        bitmap = safeDecodeBitmapByteAndSaveToMemCache(content, filePath, object);
      }


      if (bitmap != null) {
        // Chat-room rounded views in destruct mode show their preview or the tap-to-load image
        // instead of the downloaded bitmap; the others show the bitmap. In both cases the observer
        // is then told of the success.
        if (isFromChatRoomImageView(imageView) && imageView instanceof RoundedImageView) {
          RoundedImageView roundedImageView = (RoundedImageView) imageView;
          if (roundedImageView.isDestruct()) {
            if (roundedImageView.getImagePreView() != null) {
              roundedImageView.setImageBitmap(roundedImageView.getImagePreView());
            } else {
              roundedImageView.setImageBitmap(ChatImages.getTapToLoadImage());
            }
            roundedImageView.setCenterDestruct();
            roundedImageView.stopAnimation();
          }else {
            roundedImageView.stopAnimation();
            roundedImageView.setImageBitmap(bitmap);
            roundedImageView.setNotDestruct();
          }
          notifyViewChangeAndClearTag(roundedImageView, R.id.download_img_key, true);
        } else if (imageView instanceof PhotoView) {
          PhotoView photoView = (PhotoView) imageView;
          // PhotoView gets its maximum scale set from the bitmap and receives the raw bytes along
          // with it.
          photoView.setPhotoMaxScaleByFitCenter(bitmap);
          photoView.setImageBitmap(bitmap, content);
        } else if (AvqUtils.context.isAboveVersionHONEYCOMB()
            && imageView.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
          setImageDrawable(imageView, new BitmapDrawable(bitmap));
        } else {
          imageView.setImageBitmap(bitmap);
        }
      }
    }
  }

  /**
   * 下载图片的进度
   */
  private void onDownloadImageProgress(View object, int downloadProgress) {
    if (object != null) {
      // Shows the percentage on whichever progress view is bound, if there is one.
      View progressView = getProgressView(object);
      if (progressView != null && progressView instanceof TextView) {
        TextView textView = (TextView) progressView;
        textView.setText(downloadProgress + "%");
      } else if (progressView != null && progressView instanceof CirCleProgressView) {
        CirCleProgressView circleProgress = (CirCleProgressView) progressView;
        circleProgress.setProgress(downloadProgress);
      } else if (progressView != null && progressView instanceof RoundProgressBar) {
        RoundProgressBar roundProgressBar = (RoundProgressBar) progressView;
        // A RoundProgressBar never shows 100 here; 100 is drawn as 99, and onDownloadImageFinished
        // hides the bar on success. The cancel icon appears only for values 1 to 99, so 0 leaves
        // the icon unchanged.
        if (downloadProgress == 100) {
          downloadProgress = 99;
        } else if (downloadProgress > 0 && downloadProgress < 100) {
          roundProgressBar.setCancelIcon();
        }
        roundProgressBar.setStartProgress(true);
        roundProgressBar.setProgress(downloadProgress);
      }
    }
  }

  private void onDownloadVideoFinished(String url, boolean success, Object object, Exception ex) {
    // The broadcast comes before the view checks, so a successful video is announced even when
    // there is no view or it is not an ImageView.
    if (success) {
      broadcastFileDownloadSucceed(url);
    }
    if (object != null && !(object instanceof ImageView)) {
      return;
    }
    if (ex != null && url != null) {
      CacheManager.get().writeHttpLog(
          "[download]:Url:" + url + "\nError:" + ex.getMessage());
    }
    ImageView imageView = (ImageView) object;

    // Failure restores the download icon; success stops the progress and shows the play icon.
    if (imageView != null && !success) { // 下载视频失败
      final View iconProgessBar = getProgressView(imageView);
      if (iconProgessBar != null && iconProgessBar instanceof RoundProgressBar) {
        RoundProgressBar roundProgressBar = (RoundProgressBar) iconProgessBar;
        roundProgressBar.setDownloadIcon();
        roundProgressBar.setStartProgress(false);
      }
    } else if (imageView != null) { // 下载视频成功
      final View iconProgessBar = getProgressView(imageView);
      if (iconProgessBar != null && iconProgessBar instanceof RoundProgressBar) {
        RoundProgressBar roundProgressBar = (RoundProgressBar) iconProgessBar;
        roundProgressBar.setStartProgress(false);
        roundProgressBar.setPlayIcon();
      }
    }

    /**
     * 针对下载失败chatroomimage 处理 通知刷新并记录失败url
     */
    if (imageView != null && !success && isFromChatRoomImageView(imageView)
        && imageView instanceof RoundedImageView) {
      // Tells the observer about the failure and marks the URL as failed, so chat-room loads skip
      // it until restartDownloadInChatRoom.
      RoundedImageView roundedImageView = (RoundedImageView) imageView;
      notifyViewChangeAndClearTag(roundedImageView, R.id.download_img_key, false);
      if (url != null) {
        m_failedUrls.put(url, String.valueOf(true));
      }
    }
  }

  /**
   * 下载视频的进度
   */
  private void onDownloadVideoProgress(View object, int downloadProgress) {
    if (object != null) {
      View progressView = getProgressView(object);
      // A RoundProgressBar switches to the play icon as soon as progress reaches 100, before the
      // finish callback arrives.
      if (progressView != null && progressView instanceof RoundProgressBar) {
        RoundProgressBar roundProgressBar = (RoundProgressBar) progressView;
        roundProgressBar.setStartProgress(true);
        roundProgressBar.setProgress(downloadProgress);

        if (downloadProgress == 100) {
          roundProgressBar.setStartProgress(false);
          roundProgressBar.setPlayIcon();
        }
      }
    }
  }

  private void setImageDefaultDrawable(ImageView view, Bitmap bitmap) {
    // Always builds the two-layer fade, with layer ids 0 and 1, and ignores the skip-transition
    // tag. A null view or bitmap leaves the view unchanged.
    if (view != null && bitmap != null) {
      BitmapDrawable ImagedDrawable = new BitmapDrawable(bitmap);

      TransitionDrawableWithCallback transitionDrawable = new TransitionDrawableWithCallback(new Drawable[] {
                ImagedDrawable, new ColorDrawable(0)});
      transitionDrawable.setId(0, 0);
      transitionDrawable.setId(1, 1);
      view.setImageDrawable(transitionDrawable);
    }
  }

  private void setImageDrawable(ImageView imageView, Drawable drawable) {
    if (imageView == null) {
      return;
    }
    // Sets the drawable directly when the view has no drawable yet or the skip tag is set. When
    // the current drawable is a TransitionDrawable, layer id 1 is replaced and faded in over 500
    // ms. Any other drawable is replaced directly.
    boolean isSkipTransition = isImageViewSkipTransition(imageView);
    if (imageView.getDrawable() == null || isSkipTransition) {
      imageView.setImageDrawable(drawable);
    } else {
      Drawable oldDrawable = imageView.getDrawable();

      if (oldDrawable instanceof TransitionDrawable) {
        TransitionDrawable transitionDrawable = (TransitionDrawable) oldDrawable;
        transitionDrawable.setDrawableByLayerId(1, drawable);
        transitionDrawable.startTransition(500);
      } else {
        imageView.setImageDrawable(drawable);
      }
    }
  }

  private void setProgressVisibility(View progessView) {
    // Only a RoundProgressBar is hidden; other progress view types stay as they are.
    if (progessView != null && progessView instanceof RoundProgressBar) {
      ViewUtils.setViewHide(progessView);
    }
  }

  /**
   * Parcelable record of one multimedia message waiting for a download, sent as a list in the
   * multimedia download broadcast. It carries the room id, uuid, room type and content type.
   */
  public static class MultimediaMessageInfo implements Parcelable {

    /**
     * Rebuilds records from a parcel through the protected constructor, and provides typed arrays
     * for list unparceling.
     */
    public static final Creator<MultimediaMessageInfo> CREATOR = new Creator<MultimediaMessageInfo>() {
      @Override
      public MultimediaMessageInfo createFromParcel(Parcel in) {
        return new MultimediaMessageInfo(in);
      }

      @Override
      public MultimediaMessageInfo[] newArray(int size) {
        return new MultimediaMessageInfo[size];
      }
    };
    private final long roomId;
    private final String uuid;
    private final int roomType;
    private final int contentType;

    public MultimediaMessageInfo(long roomId, String uuid,int roomType,int contentType) {
      this.roomId = roomId;
      this.uuid = uuid;
      this.roomType = roomType;
      this.contentType = contentType;
    }

    protected MultimediaMessageInfo(Parcel in) {
      // The read order must match writeToParcel exactly: long, string, int, int. Changing one side
      // without the other mixes up the fields.
      roomId = in.readLong();
      uuid = in.readString();
      roomType = in.readInt();
      contentType = in.readInt();
    }

    public int getContentType() {
      return contentType;
    }

    @Override
    public int describeContents() {
      // Returns 0 because the record holds no file descriptors.
      return 0;
    }

    public long getRoomId() {
      return roomId;
    }

    public String getUuid() {
      return uuid;
    }

    public int getRoomType() {
      return roomType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Written in the order the parcel constructor reads: roomId, uuid, roomType, contentType.
      dest.writeLong(roomId);
      dest.writeString(uuid);
      dest.writeInt(roomType);
      dest.writeInt(contentType);
    }
  }

  /**
   * Registered with addObserver under a view's download_img_key value. It is called once when that
   * view's chat-room image or video finishes, with true for success and false for failure.
   */
  public interface ViewLoadFinishCallback {
    void refreshUI(String key, View view, boolean isSuccessed);
  }
}
