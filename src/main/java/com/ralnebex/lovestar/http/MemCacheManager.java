/*
 * Keeps four in-memory LRU caches behind one process-wide instance: small images, large images,
 * short text and chat messages. Images, byte arrays, drawables and GIF movies are routed by type
 * and measured size. A Bitmap or BitmapDrawable bigger than a fiftieth of the small-image budget
 * goes to the large cache, and GIFs go only there. Readers look in the cache the matching writer
 * uses, falling back from small to large for bitmaps and drawables. A listener registered in the
 * constructor drops the held background drawable when the app goes to background, and clearMemory
 * empties the small-image and text caches after ten minutes in background.
 */
package com.ralnebex.lovestar.http;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.lanvevo.android.utils.ByteUtil;
import com.lanvevo.android.utils.TcLog;
import com.lanvevo.android.utils.ThreadSafeStrongLimitLengthList;
import com.ralnebex.inno.lovestar.client.common.event.listener.empty.EmptySystemEventListener;
import com.ralnebex.inno.lovestar.client.common.event.manager.SystemEventManager;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.lovestar.chat.ChatActivity;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.ApplicationStatusManager;
import com.ralnebex.lovestar.widget.gif.GifMovie;

/**
 * 数据in cache
 */
public final class MemCacheManager {
    /**
     * Unit budget for chatMessageLruCache: each message counts as one, so at most 100 are kept.
     */
    private static final int MaxBufferMobileMessageSize = 100;
    /**
     * Ten minutes in milliseconds (10 * 60 * 1000 = 600000); clearMemory does nothing until the
     * app has been in background at least this long.
     */
    private static final int BACKGROUND_CLEAR_MEM_CACHE_TIME =
            10 * 60 * 1000;
    /**
     * Character budget for textLruCache, whose sizeOf counts string length.
     */
    private static final int MaxBufferStringLength = 2048;
    private static MemCacheManager sharedInstance = null;
    private static final Object sync = new Object();
    private LruCache<String, Object> imageLruCache;
    private LruCache<String, Object> largeImageLruCache;
    private LruCache<String, String> textLruCache;
    private LruCache<String, LbMessage> chatMessageLruCache;
    /**
     * Size threshold, in the units ByteUtil.getBitmapSize reports, above which bitmaps and
     * drawables go to largeImageLruCache instead of imageLruCache.
     */
    private int smallCacheSizeLimit;
    /**
     * Set to null by the background listener when no chat window is open.
     */
    private Drawable chatWindowDefaultBackground;

    /**
     * Constructor of MemCacheManager.
     */
    private MemCacheManager() {
        // 监听后台清理内存
        SystemEventManager.INSTANCE.register(new ApplicationSystemEventListener());
        // A fiftieth of the small cache budget; for example, a budget of 5,000,000 gives a limit
        // of 100,000, so no bitmap or drawable routed here can take more than 2% of that cache.
        smallCacheSizeLimit =
                ThreadSafeStrongLimitLengthList.MaxSmallBitmapBufferLength / 50;
        // sizeOf must weigh each entry in the same units as maxSize. LruCache evicts
        // least-recently-used entries until the total fits, and an entry bigger than the whole
        // budget is evicted at once.
        imageLruCache = new LruCache<String, Object>(
                ThreadSafeStrongLimitLengthList.MaxSmallBitmapBufferLength) {
            @Override
            protected int sizeOf(String key, Object data) {
                if (data instanceof Bitmap) {
                    return ByteUtil.getBitmapSize((Bitmap) data);
                }
                if (data instanceof byte[]) {
                    return ((byte[]) data).length;
                }
                if (data instanceof GifMovie) {
                    return ((GifMovie) data).getLength();
                }
                if (data instanceof BitmapDrawable) {
                    return ByteUtil.getBitmapSize(((BitmapDrawable) data)
                            .getBitmap());
                }
                // 防止 key 值占null 位。
                return 1;
            }
        };
        // Same sizing rules as imageLruCache but with the larger budget; a GIF movie is weighed by
        // its getLength().
        largeImageLruCache = new LruCache<String, Object>(
                ThreadSafeStrongLimitLengthList.MaxLargeBitmapBufferLength) {
            @Override
            protected int sizeOf(String key, Object data) {
                if (data instanceof Bitmap) {
                    return ByteUtil.getBitmapSize((Bitmap) data);
                }
                if (data instanceof byte[]) {
                    return ((byte[]) data).length;
                }
                if (data instanceof GifMovie) {
                    return ((GifMovie) data).getLength();
                }
                if (data instanceof BitmapDrawable) {
                    return ByteUtil.getBitmapSize(((BitmapDrawable) data)
                            .getBitmap());
                }
                // 防止 key 值占null 位。
                return 1;
            }
        };
        // Weighs each string by its length, with an empty value counting 1 so it still uses part
        // of the budget; a string longer than 2048 characters is evicted as soon as it is put.
        textLruCache = new LruCache<String, String>(MaxBufferStringLength) {
            @Override
            protected int sizeOf(String key, String value) {
                return Strings.isNullOrEmpty(value) ? 1 : value.length();
            }
        };
        // Counts entries, not bytes, so the cache holds the 100 most recently used messages.
        chatMessageLruCache = new LruCache<String, LbMessage>(
                MaxBufferMobileMessageSize) {
            @Override
            protected int sizeOf(String key, LbMessage value) {
                // 按数量计算
                return 1;
            }
        };
    }

    /**
     * Lazily creates the single instance; the method lock keeps two threads from building two
     * instances, each of which would register its own background listener.
     */
    public static synchronized MemCacheManager get() {
        if (sharedInstance == null) {
            sharedInstance = new MemCacheManager();
        }
        return sharedInstance;
    }

    /**
     * addBitmapToMemCache:将位图加入缓存 根据大小比较 分别放大小bitmap 缓存cache
     */
    public void addBitmapToMemCache(String key, Bitmap bitmap) {
        // Empty keys and null bitmaps are ignored silently.
        if (!Strings.isNullOrEmpty(key) && bitmap != null) {
            // Bitmaps exactly at the limit stay in the small cache; only strictly larger ones move
            // to the large cache.
            if (ByteUtil.getBitmapSize(bitmap) > smallCacheSizeLimit) {
                putDataForLargeCache(key, bitmap);
                // 每次加进一个大图，都执行一次GC
                IOController.get().callGC();
            } else {
                imageLruCache.put(key, bitmap);
            }
        }
    }

    /**
     * Byte arrays go to the small cache whatever their length, weighed by array length, and are
     * read back only by getBytesFromMemCache.
     */
    public void addBytesToMemCache(String key, byte[] bytes) {
        if (!Strings.isNullOrEmpty(key) && bytes != null) {
            imageLruCache.put(key, bytes);
        }
    }

    /**
     * Resource drawables share the string-keyed caches under a "resid" + id key; for example, id
     * 42 becomes "resid42", matching getDrawableFromMemCache(int).
     */
    public void addDrawableToMemCache(int resId, BitmapDrawable bitmapDrawable) {
        addDrawableToMemCache("resid" + resId, bitmapDrawable);
    }

    public void addDrawableToMemCache(String urlKey,
                                      BitmapDrawable bitmapDrawable) {
        if (bitmapDrawable == null) {
            return;
        }
        // LruCache.put throws IllegalStateException when sizeOf reports inconsistent results; that
        // and any other exception from sizing or inserting is logged, and the drawable is then not
        // cached.
        try {
            if (ByteUtil.getBitmapSize(bitmapDrawable.getBitmap()) > smallCacheSizeLimit) {
                putDataForLargeCache(urlKey, bitmapDrawable);
                // 每次加进一个大图，都执行一次GC
                IOController.get().callGC();
            } else {
                imageLruCache.put(urlKey, bitmapDrawable);
            }
        } catch (Exception e) {
            TcLog.e(urlKey, ".sizeOf() is reporting inconsistent results!");
        }
    }

    /**
     * GIFs with zero or negative length are rejected, and every accepted one goes to the large
     * cache regardless of size.
     */
    public void addGifMovieToMemCache(String url, GifMovie gm) {
        if (!Strings.isNullOrEmpty(url) && gm != null && gm.getLength() > 0) {
            putDataForLargeCache(url, gm);
        }
    }

    /**
     * Shared insert path for the large cache; an IllegalStateException from LruCache.put is logged
     * instead of reaching the caller.
     */
    private void putDataForLargeCache(String url, Object data) {
        if (Strings.isNullOrEmpty(url) || data == null) {
            return;
        }
        try {
            largeImageLruCache.put(url, data);
        } catch (IllegalStateException e) {
            Logger.log(e);
        }
    }

    /**
     * A repeated id replaces the earlier message and counts once.
     */
    public void addMobileMessageToMemCache(String id, LbMessage msg) {
        if (Strings.isNullOrEmpty(id) || msg == null) {
            return;
        }
        chatMessageLruCache.put(id, msg);
    }

    /**
     * An empty string is accepted as a value, since only null is rejected, and it weighs 1 in
     * textLruCache.
     */
    public void addStringToMemCache(String url, String text) {
        if (Strings.isNullOrEmpty(url) || text == null) {
            return;
        }
        textLruCache.put(url, text);
    }

    /**
     * clearMemory: 应用在后台停留足够久后清空图片和文本缓存
     */
    public void clearMemory() {
        // Nothing is cleared while the app is in foreground.
        if (ApplicationStatusManager.getIns().isForeground()) {
            return;
        }
        // Example: 300000 ms (5 minutes) since the last status change is below 600000, so the
        // method returns; at 600000 or more the caches are cleared.
        if ((System.currentTimeMillis()
                - ApplicationStatusManager.getIns().getLastStatusTime()) < BACKGROUND_CLEAR_MEM_CACHE_TIME) {
            return;
        }
        // Only the small-image and text caches are emptied; the large-image and chat message
        // caches keep their entries.
        if (imageLruCache != null) {
            imageLruCache.evictAll();
        }
        if (textLruCache != null) {
            textLruCache.evictAll();
        }
    }

    /**
     * Looks in the small cache first; if that cache holds a non-Bitmap under the key, the large
     * cache is not tried and null is returned.
     */
    public Bitmap getBitmapFromMemCache(String key) {
        if (Strings.isNullOrEmpty(key)) {
            return null;
        }
        Object data = imageLruCache.get(key);
        if (data == null) {
            data = largeImageLruCache.get(key);
        }
        return data != null && data instanceof Bitmap ? (Bitmap) data : null;
    }

    /**
     * Only the small cache is searched, because addBytesToMemCache writes only there.
     */
    public byte[] getBytesFromMemCache(String key) {
        if (Strings.isNullOrEmpty(key)) {
            return null;
        }
        Object data = imageLruCache.get(key);
        return data != null && data instanceof byte[] ? (byte[]) data : null;
    }

    public BitmapDrawable getDrawableFromMemCache(int resId) {
        return getDrawableFromMemCache("resid" + resId);
    }

    /**
     * Same small-then-large lookup as getBitmapFromMemCache, but accepts only BitmapDrawable
     * values.
     */
    public BitmapDrawable getDrawableFromMemCache(String key) {
        Object data = imageLruCache.get(key);
        if (data == null) {
            data = largeImageLruCache.get(key);
        }
        return data != null && data instanceof BitmapDrawable
                ? (BitmapDrawable) data
                : null;
    }

    /**
     * getGifMovieFromMemCache:简单处理不区分 size
     */
    public GifMovie getGifMovieFromMemCache(String key) {
        if (Strings.isNullOrEmpty(key)) {
            return null;
        }
        // GIFs are searched only in largeImageLruCache, where addGifMovieToMemCache puts them.
        Object data = largeImageLruCache.get(key);
        return data != null && data instanceof GifMovie ? (GifMovie) data
                : null;
    }

    /**
     * getKeyBySize: 宽高都大于0时返回带尺寸后缀的 key
     */
    public String getKeyBySize(String key, int width, int height) {
        // Example: ("img", 120, 80) gives "img_120_80". If either side is 0 or negative, or the
        // key is empty, the key comes back unchanged, so unsized lookups share one entry.
        return (Strings.isNullOrEmpty(key) || !(width > 0 & height > 0)) ? key
                : key + "_" + width + "_" + height;
    }

    public LbMessage getMobileMessageFromMemCache(String id) {
        if (Strings.isNullOrEmpty(id)) {
            return null;
        }
        return chatMessageLruCache.get(id);
    }

    /**
     * A null id returns null, but an empty id skips the cache and goes straight to the facade.
     */
    public LbMessage getPrivateMobileMessage(String id) {
        if (id == null) {
            return null;
        }
        LbMessage msg = getMobileMessageFromMemCache(id);
        if (msg != null && msg instanceof LbMessage) {
            return msg;
        }
        // On a cache miss the chat facade is asked; its result is not added to the cache here.
        return getPrivateChatFacade().getMessage(id);
    }

    public String getStringFromMemCache(String url) {
        if (Strings.isNullOrEmpty(url)) {
            return null;
        }
        return textLruCache.get(url);
    }

    public void removeGifFromBuffer() {
    }

    private PrivateChatFacade getPrivateChatFacade() {
        return PrivateChatFacade.INSTANCE;
    }

    /**
     * Overrides only the background event.
     */
    private class ApplicationSystemEventListener extends EmptySystemEventListener {
        @Override
        public void onAppEnteredBackground() {
            // The cached background is dropped and a GC requested only when no chat window is
            // current.
            if (ChatActivity.getCurrentChatWindow() == null) {
                chatWindowDefaultBackground = null;
                IOController.get().callGC();
            }
        }

    }

}
