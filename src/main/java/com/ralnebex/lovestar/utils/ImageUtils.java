/*
 * Image helpers for the chat screens. They turn content and file Uris into filesystem paths,
 * decode and downsample bitmaps from Uris or byte arrays, undo EXIF rotation, size chat image and
 * GIF views against screen-relative limits, and build screenshots and rounded-corner crops. For
 * sending, getRealPathFromURI resolves the path, isOriginalSend decides whether to send the
 * original, and setSendImage hands the result to the chat activity on the main thread. For
 * rotation, getPicExifOrientation or getExifOrientantFromByteArray yields an EXIF key that
 * orientantByExifKey turns into a rotated copy. The only shared mutable state is the lazily built
 * defaultVideoThumbnail cache.
 */
package com.ralnebex.lovestar.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.content.CursorLoader;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.commons.AndroidUtilities;
import com.lanvevo.android.utils.TcLog;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatActivity;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.photo.ImageSelectCtrl;
import com.ralnebex.lovestar.utils.bitmapfun.ImageResizer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    /**
     * Stays null until getDefaultVideoThumbnail first succeeds, then holds the drawn placeholder.
     * It is public, so other code can read or overwrite it.
     */
    public static Bitmap defaultVideoThumbnail = null;  //默认的视频画面

    /**
     * Chooses which side getRoundCornerImage keeps rounded; ALL takes the default branch and
     * returns the uncropped rounded image.
     */
    public enum HalfType {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM,
        ALL
    }

    /**
     * 获取默认的视频画面
     * @return
     */
    public static Bitmap getDefaultVideoThumbnail(Context context){
        // Builds the placeholder once by drawing video_default into a DEFAULT_VIDEO_SIZE ARGB_8888
        // bitmap, then reuses the cached bitmap. A failure is only logged and the current cache is
        // returned, so callers can receive null.
        try {
            if (defaultVideoThumbnail == null){
                Drawable placeholder = context.getResources().getDrawable(R.drawable.video_default);
                Canvas canvas = new Canvas();
                Bitmap bitmap = Bitmap.createBitmap(Definition.DEFAULT_VIDEO_SIZE.getWidth(), Definition.DEFAULT_VIDEO_SIZE.getHeight(), Bitmap.Config.ARGB_8888);
                // The canvas must target the bitmap before the drawable paints, otherwise the draw
                // lands nowhere.
                canvas.setBitmap(bitmap);
                placeholder.setBounds(0, 0, Definition.DEFAULT_VIDEO_SIZE.getWidth(), Definition.DEFAULT_VIDEO_SIZE.getHeight());
                placeholder.draw(canvas);
                defaultVideoThumbnail =  bitmap;
            }
        } catch (Exception  e){
            TcLog.e("DefaultVideoThumbnail", e.getMessage());
        }
        return defaultVideoThumbnail;
    }

    /**
     * Encodes as JPEG at quality 80 and returns null for a null bitmap. Closing a
     * ByteArrayOutputStream has no effect, and the bytes are already copied by then.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

	/**
	 * Asks MediaStore for the MINI_KIND thumbnail of the given video id. RGB_565 without dithering
	 * uses two bytes per pixel instead of four. The result is null when no thumbnail can be
	 * produced.
	 */
	public static Bitmap getVideoThumbnail(Context ctx, long videoId){
		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options(); 
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565; 
		bm = MediaStore.Video.Thumbnails.getThumbnail(ctx.getContentResolver(), videoId, MediaStore.Images.Thumbnails.MINI_KIND, options); 
		return bm;
	}

    public static byte[] Bitmap2Bytes80(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Order of resolution: a null uri gives null, a uri without a scheme is returned as its string
     * (taken to be a raw path), a file uri gives its path, and anything else is queried for the
     * DATA column. loadInBackground runs the query synchronously on the calling thread, and a null
     * cursor yields "".
     */
    public static String getRealPathFromURI(Context ctx, Uri uri) {
        if (uri == null) {
            return null;
        }

        if(uri.getScheme() == null){
            return uri.toString();
        }

        if(uri.getScheme().compareToIgnoreCase(ContentResolver.SCHEME_FILE) == 0){
            return uri.getPath();
        }

        String result = "";
        String[] proj = { MediaStore.Images.Media.DATA };


        CursorLoader loader = new CursorLoader(ctx, uri, proj, null, null, null);

        Cursor cursor = null;

        try {
            cursor = loader.loadInBackground();

            if(cursor == null){
                return "";
            }

            // getColumnIndexOrThrow throws when the provider has no DATA column, and getString
            // throws on an empty cursor because moveToFirst's result is not checked; both cases go
            // to the catch fallback.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        } catch (Exception e) {
        	// Fallback: URL-decode the encoded path and keep everything from "storage/" on. For
        	// example, a decoded "/x/storage/emulated/0/a.jpg" becomes "storage/emulated/0/a.jpg",
        	// without a leading slash.
        	String uriStr = uri.getEncodedPath();

        	if (Strings.isNullOrEmpty(uriStr)){
        	    return "";
            }

        	String decodedUriStr = StringUtil.URLDecoderWithStr(uriStr);

            if (!Strings.isNullOrEmpty(decodedUriStr) && decodedUriStr.contains(STORAGE_TAG)) {
                // STORAGE_TAG holds the same literal, so once contains succeeds this index is
                // never negative.
                int index = decodedUriStr.indexOf("storage/");
                if(index >= 0 ){
                    result = decodedUriStr.substring(index, decodedUriStr.length());
                }
            }
        } finally {
			if (cursor != null) {
				cursor.close();
			}
		}


        return result;
    }

    /**
     * 获取视频的真实路径
     * @param ctx
     * @param uri
     * @return
     */
    public static String getVideoRealPathFromURI(Context ctx, Uri uri) {
        // Uses the same scheme checks as getRealPathFromURI but queries through MediaStore.Video.
        // It returns "" for a null or empty cursor. Only IllegalArgumentException, such as a
        // missing column, is caught; other exceptions reach the caller. The Images and Video DATA
        // constants both name the shared MediaColumns DATA column.
        if (uri == null) {
            return null;
        }
        if(uri.getScheme() == null){
            return uri.toString();
        }

        if(uri.getScheme().compareToIgnoreCase(ContentResolver.SCHEME_FILE) == 0){
            return uri.getPath();
        }

        String result = "";
        String[] proj = { MediaStore.Images.Media.DATA };

        Cursor cursor = null;
        try {
            cursor = MediaStore.Video.query(ctx.getContentResolver(), uri, proj);
            if(cursor != null && cursor.moveToFirst()){
            	int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
            	result = cursor.getString(column_index);
            }

        } catch (IllegalArgumentException e){
            Logger.log("The error from get video real path. " + e.getMessage());
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return result;
    }
    
    /**
     * 通过Uri获取文件的绝对路径(必须运行在线程或者Task中)
     *
     * @param ctx
     * @param uri
     * @return
     */
	public static String getRealPathFromURICanInThread(Context ctx, Uri uri) {
		// Queries the ContentResolver directly, which blocks, hence the thread requirement. If
		// query returns null, the cursor access throws NullPointerException, which is caught, so
		// every failure ends as "".
		if (uri == null) {
			return null;
		}
		if (uri.getScheme() == null) {
			return uri.toString();
		}
		if (uri.getScheme()
				.compareToIgnoreCase(ContentResolver.SCHEME_FILE) == 0) {
			return uri.getPath();
		}
		String result = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = ctx.getContentResolver().query(uri, proj, null, null,
				null);
		try {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			result = cursor.getString(column_index);
		} catch (Exception e) {
			result = "";
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

    /**
     * 根据图片路径获取对应图片的uri
     * @param context
     * @param path
     * @return
     */
    public static Uri getImageUriFromPath(Context context, String path) 
    { 
    	// Scans every external image, ordered by bucket name, and compares the DATA path exactly.
    	// A match gives the images base Uri with its _ID appended; no match gives null. The
    	// context must be an Activity or the cast throws ClassCastException. managedQuery ties the
    	// cursor to the activity's lifecycle, so it is not closed here.
    	Uri mUriTarget = Uri.parse("content://media/external/images/media");
    	Activity activity = (Activity) context;
		Cursor cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast())
		{
			String absolutePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			if (path.equals(absolutePath))
			{
				int cateId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				mUriTarget = Uri.withAppendedPath(mUriTarget, "" + cateId);
		    	return mUriTarget; 
			}
			cursor.moveToNext();
		}
		return null;
    }
	
	/**
	 * Does the same linear scan as getImageUriFromPath but returns the raw _ID, or 0 when no row
	 * matches. It logs the wanted path and every scanned DATA value at warn level.
	 */
	public static int getImageIdFromPath(Context context, String path) 
	{
		Activity activity = (Activity) context;
		Cursor cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		cursor.moveToFirst();
		
		Log.w("keke path", path);
		while (!cursor.isAfterLast())
		{
			String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			Log.w("keke data", data);
			if (path.equals(data))
			{
				int cateId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				return cateId; 
			}
			cursor.moveToNext();
		}
		return 0;	
    }

    /**
     * Decodes in two passes. A bounds-only decode reads the size, then the stream is reopened,
     * because the first pass consumed it, for the sampled decode. Any exception, including open
     * failures, yields null.
     */
    public static Bitmap getChatBgWithLocal(Context ctx, Uri uri) {

        if (uri == null) {
            return null;
        }

        Bitmap result = null;
        InputStream in = null;

        try {
            if (uri.getScheme() != null) {
                if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
                    in = new FileInputStream(uri.getPath());
                } else {
                    in = ctx.getContentResolver().openInputStream(uri);
                }
            } else {
                in = new FileInputStream(uri.getPath());
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, opts);
            int srcWidth = opts.outWidth;
            int srcHeight = opts.outHeight;
            int dstWidth     = CommonFunc.getScreenWidth();        //按屏幕大小做缩放
            int dstHeight    = CommonFunc.getScreenHeight();
            // Integer ratios of source to screen size. Examples on a 1080x1920 screen: 3000x4000
            // gives 2 and 2, equal, so scale 2. 4000x3000 gives 3 and 1, so scale 3. 500x4000
            // gives 0 and 2, which fails width >= 1, so scale stays 1. A 0 from the equal branch
            // is treated by the decoder like 1.
            int width = srcWidth  / dstWidth;
            int height= srcHeight / dstHeight;
            int scale = 1;
            if (width == height) {
                scale = width;
            }
             else if (height > width && width >= 1) {
                scale = height;
            } else if (width > height && height >= 1) {
                scale = width;
            }

            opts.inJustDecodeBounds = false;
            // 根据屏的大小和图片大小计算出缩放比例
            opts.inSampleSize = scale;

            // Reopens with the same rule as the first open: a non-file scheme goes through the
            // ContentResolver, and a file scheme or no scheme goes through FileInputStream.
            in.close();
            in = (uri.getScheme() != null && !uri.getScheme().equals(ContentResolver.SCHEME_FILE))
                    ? ctx.getContentResolver().openInputStream(uri) : new FileInputStream(uri.getPath());
            result = BitmapFactory.decodeStream(in, null, opts);
        } catch (Exception e){
        	result = null;
        } finally {
        	if (in != null) {
        		try {
        			in.close();
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        	}
        }
        return result;
    }
    
    /**
     * 获取真实尺寸的图片信息
     * @param ctx
     * @param uri
     * @return
     */
	public static Bitmap getRealSizeBitmap(Context ctx, Uri uri) {
		// Decodes at full resolution with no sampling, so memory grows with the full pixel count.
		// A null uri fails on getScheme inside the try and also ends as null.
		Bitmap result = null;
		InputStream in = null;
		try {
			if (uri.getScheme() != null) {
				if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
					in = new FileInputStream(uri.getPath());
				} else {
					in = ctx.getContentResolver().openInputStream(uri);
				}
			} else {
				in = new FileInputStream(uri.getPath());
			}
			result = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			result = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

    /**
     * Aims for about 30000 pixels (300*100). The loop finds the smallest ssize with area/ssize² <=
     * 30000, done in double arithmetic. The decode then uses ssize-1, which the decoder may round
     * down to a power of two, and createScaledBitmap reaches the exact area while keeping the
     * aspect ratio. Only IOException is caught here.
     */
    public static Bitmap getSmallBitmap(Context ctx, Uri uri) {

        Bitmap result = null;
        InputStream in = null;

        try {
            in = ctx.getContentResolver().openInputStream(uri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, opts);
            in.close();

            int ssize = 1;

            // Example: 1200x900 = 1,080,000 stops at ssize 6 (1,080,000/36 = 30000, not greater).
            // inSampleSize 5 then decodes at about 300x225. Scaling gives sqrt(30000/1.333) = 150
            // high and 150/225*300 = 200 wide, so 200x150 = 30000.
            while((opts.outWidth * opts.outHeight) * (1 / Math.pow(ssize, 2)) > 30000){
                ssize++;
            }

            in = ctx.getContentResolver().openInputStream(uri);

            if (ssize > 1){
                BitmapFactory.Options sOpts = new BitmapFactory.Options();
                sOpts.inSampleSize = --ssize;
                Bitmap bmp = BitmapFactory.decodeStream(in, null, sOpts);
                int bmpHeight = bmp.getHeight();
                int bmpWidth  = bmp.getWidth();
                double scaleHeight = Math.sqrt(300 * 100 / ((double) bmpWidth / bmpHeight));
                double scaleWidth = scaleHeight / bmpHeight * bmpWidth;
                result = Bitmap.createScaledBitmap(bmp, (int)scaleWidth, (int)scaleHeight, true);
                bmp.recycle();
                System.gc();
            } else {
                // Images already at or under 30000 pixels are decoded as they are and not scaled
                // up.
                result = BitmapFactory.decodeStream(in);
            }

            in.close();
            in = null;

        } catch (java.io.IOException e){
            result = null;

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (java.io.IOException e) {
                }
            }
        }
        return result;
    }
    
    /**
     * Applies the same 30000-pixel resize to an existing bitmap. orig is not recycled, so the
     * caller still owns it.
     */
    public static Bitmap getSmallBitmap(Context ctx, Bitmap orig){
    	Bitmap result = null;
    	if (orig == null) {
    		return null;
    	}
    	
        int bmpHeight = orig.getHeight();
        int bmpWidth  = orig.getWidth();
        double scaleHeight = Math.sqrt(300 * 100 / ((double) bmpWidth / bmpHeight));
        double scaleWidth = scaleHeight / bmpHeight * bmpWidth;
        result = Bitmap.createScaledBitmap(orig, (int)scaleWidth, (int)scaleHeight, true);
        
        System.gc();
        return result;
    }
   
    /**
     * Reads the EXIF orientation from the file at photoPath and rotates to match. An unreadable
     * file gives 0, so the bitmap comes back unchanged.
     */
    public static Bitmap changeOrientant(Bitmap orig, String photoPath){
    	if (null == orig)
    		return null;
    	
    	int exifRotateKey = getPicExifOrientation(photoPath);
    	Bitmap result = orientantByExifKey(orig, exifRotateKey);
    	return result;
    }
    
	/**
	 * 获取exif中图片的方向值
	 *
	 * @param path
	 * @return
	 */
	public static int getPicExifOrientation(String path) {
		// Returns -1 when the file opens but has no orientation tag, and 0 when ExifInterface
		// throws IOException. orientantByExifKey treats both as no rotation.
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			Logger.log(e.getMessage());
			exif = null;
		}
		if (exif != null) {
			return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
		}
		return 0;
	}

	/**
	 * 根据exif中的方向值旋转图片
	 *
	 * @param orig
	 * @param exifKey
	 * @return
	 */
	private static Bitmap orientantByExifKey(Bitmap orig, int exifKey) {
		// Handles only the three pure rotations; flips, transposes and unknown keys return the
		// same instance untouched. Otherwise it rotates and scales by the reciprocal of
		// ImageResizer.calculateOOMFactor for these dimensions into a new filtered bitmap, and the
		// input is not recycled.
		int digree;
		switch (exifKey) {
		case ExifInterface.ORIENTATION_ROTATE_180:
			digree = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			digree = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			digree = 270;
			break;
		default:
			digree = 0;
			break;
		}
		if (digree != 0) {
			Bitmap target = orig;
			int h = target.getHeight();
			int w = target.getWidth();
			float f = ImageResizer.calculateOOMFactor((int) 1, w, h);
			f = 1 / f;
			Matrix m = new Matrix();
			m.postRotate(digree);
			m.postScale(f, f);
			orig = Bitmap.createBitmap(target, 0, 0, w, h, m, true);
		}
		return orig;
	}
    
    public static Bitmap decodeByteArrayAndChangeOrientant(byte[] bArr, int offset, int length){
		// Decode limit is the larger screen side clamped to [1024, 2048]: 2340 becomes 2048, 1280
		// stays 1280, and 800 becomes 1024.
		int max_size = Math.max(
				AvqUtils.context.getScreenHeight(ContextUtils
						.getSharedContext()), AvqUtils.context
						.getScreenWidth(ContextUtils.getSharedContext()));
		if (max_size > 1024) {
			if (max_size >= 2048) {
				max_size = 2048;
			}
		} else {
			max_size = 1024;
		}
        // The whole array is decoded; offset and length only bound the EXIF scan below.
        Bitmap orig = AvqUtils.bitmap.decodeScaleBitmap(bArr, max_size, max_size, true);
        
    	if (null == orig)
    		return null;
    	
    	int rotateKey = getExifOrientantFromByteArray(bArr, offset, length);
    	return orientantByExifKey(orig, rotateKey);
    }
    
	/**
	 * 从 byteArray中获取exif的方向值
	 *
	 * @param data
	 * @param offset
	 * @param length
	 * @return
	 */
	private static int getExifOrientantFromByteArray(byte[] data, int offset,
			int length) {
		// Scans JPEG bytes for the APPn segment holding "Exif", then for the Orientation tag, and
		// returns one value byte or -1. The loop runs while curPos < length, so length acts as an
		// end index into data rather than a count from offset.
		if (data == null || length <= 0 || offset < 0 || length > data.length) {
			return -1;
		}

		int orientation = -1;

		boolean exifStart = false;
		int curPos = offset;
		int csrcLen = -1;
		int group = 0;

		while (curPos < length) {
			group = 0xff & data[curPos];
			if (exifStart) {
				// Once inside Exif, csrcLen is the remaining segment budget; running out, or too
				// few bytes left for a tag, ends the search with -1.
				if (csrcLen <= 0 || (curPos + 2) >= length) {
					break;
				}
				// Compares the next two bytes as a big-endian 16-bit value, so the tag matches
				// only when stored in that byte order.
				group = ((0xff00 & (data[curPos + 1] << 8)) | (0xff & data[curPos + 2]));
				// 0x0112 为 Orientation 标签
				if (group == 0x0112) {
					// curPos sits one byte before the tag. Skipping 10 passes the tag, type and
					// count to the second byte of the value field, which holds the low byte of a
					// big-endian short.
					curPos += 2 + 8;
					if (curPos < length) {
						csrcLen -= 8;
						if (csrcLen <= 0) {
							break;
						}
						orientation = (0xff & data[curPos]);
					}
					break;
				}
				// Each byte scanned spends one unit of the segment budget.
				csrcLen--;
			} else {
				if (csrcLen > 0) {
					if ((curPos + 3) >= length) {
						break;
					}
					// Packs the current byte and the next three big-endian so a single compare
					// detects the "Exif" identifier.
					int header = ((0xff000000 & (group << 24))
							| (0xff0000 & (data[curPos + 1] << 16))
							| (0xff00 & (data[curPos + 2] << 8)) | (0xff & data[curPos + 3]));
					// "Exif" 标识
					if (header == 0x45786966) {
						exifStart = true;
						// Moves past the four identifier bytes; continue skips the shared
						// increment at the bottom.
						curPos += 3 + 1;
						csrcLen -= 3;
						continue;
					}
					csrcLen--;
				}
				// 0xFF starts a marker. For APP0 to APP15 the following two bytes give the segment
				// length, so FF E1 00 10 sets csrcLen to 16. curPos stays on the marker byte, so
				// the length bytes are scanned under that budget.
				if (group == 0xff) {
					curPos++;
					if (curPos >= length) {
						break;
					}
					group = (0xff & data[curPos]);
					// APP0 ~ APP15 段，读取段长度
					if (group >= 0xe0 && group <= 0xef) {
						if ((curPos + 2) >= length) {
							break;
						}
						csrcLen = ((0xff00 & (data[curPos + 1] << 8)) | (0xff & data[curPos + 2]));
					}
				}
			}

			curPos++;
		}
		return orientation;
	}
	
	/**
	 * 计算铺满全屏相对于 fitCenter 显示的缩放倍数
	 * @return max(scaleWidth, scaleHeight) / min(scaleWidth, scaleHeight)
	 */
	public static float getScaleWithFullScreenFromFitCenter(Bitmap bmp){
		// Ratio of the cover-screen scale to the fit-center scale, never below 1. For example, a
		// 1080x1080 bitmap on 1080x1920 gives scales 1 and 1.78, so the result is 1.78.
		DisplayMetrics dm = CommonFunc.getDisplayMetrics(ContextUtils.getSharedContext());
		
		float scaleWidth = dm.widthPixels / ((float)bmp.getWidth());
		float scaleHeight = dm.heightPixels / ((float)bmp.getHeight());
		
		return Math.max(scaleWidth, scaleHeight) / Math.min(scaleWidth, scaleHeight);
	}
	
	public static int getChatWindowImageMaxWidth() {
		// 45% of the screen width, truncated to whole pixels.
		return (int)(CommonFunc.getScreenWidth() * 0.45);
	}
	
	public static int getChatWindowImageMaxHeight() {
		return (int)(CommonFunc.getScreenHeight() * 0.45);
	}
	
	public static int getChatWindowMapMaxHeight() {
        // Needs a current activity; getDimension returns the resource value in pixels.
        Activity activity = ApplicationUtil.getInstance().getCurrentActivity();
        return (int) activity.getResources().getDimension(R.dimen.chat_item_map_height);
	}
	
	public static int getChatWindowMapMaxWidth() {
        Activity activity = ApplicationUtil.getInstance().getCurrentActivity();
        return (int) activity.getResources().getDimension(R.dimen.chat_item_map_width);
	}
	
	/**
	 * Computes chat bubble image dimensions and writes them into params; the caller applies the
	 * layout. For example, with min 100x100 and max 486x864: 1000x2000 fits at scale 0.432 to
	 * 432x864. Its area exceeds 80% of the max area, so it is cut to 345x691.
	 */
	public static void setChatWindowImageSize(int imageWidth, int imageHeight, int imageMinWidth, int imageMinHeight, int imageMaxWidth, int imageMaxHeight, ViewGroup.LayoutParams params) {
		int resultWidth = 0;
		int resultHeight = 0;
		// minWidth/maxHeight is the narrowest aspect ratio treated as normal, and
		// maxWidth/minHeight the widest. Beyond the wide one the max width grows to the screen
		// width minus 80dp; below the narrow one the max height becomes a third of the screen.
		float iwToMaxWidthRatio = (float)imageMinWidth / imageMaxHeight;
		float ratioValue = (float)imageWidth / imageHeight;
		
		/**
		 * 说明：过宽的图片放宽最大宽度，过高的图片将最大高度改为屏幕高度的1/3
		*/
		if (ratioValue > (float)imageMaxWidth / imageMinHeight) {
			imageMaxWidth = CommonFunc.getScreenWidth() - ViewUtils.dip2px(80);
		} else if (ratioValue < (float)iwToMaxWidthRatio) {
			imageMaxHeight = CommonFunc.getScreenHeight() / 3;
		}
		
		if (imageWidth <= imageMaxWidth && imageHeight <= imageMaxHeight && imageWidth >= imageMinWidth && imageHeight >= imageMinHeight) {
			/**
			 * 1、图片宽高满足下限在范围内两个条件，使用原始尺寸
			 * 2、若图片宽高满足范围要求，大小理论上要得到不大于图片当前宽*高的值
			 */
			if (imageWidth * imageHeight > imageMaxWidth * imageMaxHeight * 0.8) {
				resultWidth = (int)(imageWidth * 0.8);
				resultHeight = (int)(imageHeight * 0.8);
			} else {
				resultWidth = imageWidth;
				resultHeight = imageHeight;
			}
		} else {
			/**
			 * 图片宽高都没达到下限，就不必再判断是否大于上限宽高
			 */
			if (imageWidth < imageMinWidth && imageHeight < imageMinHeight) {
				// The larger ratio lifts both sides to at least the minimum: 50x80 with min
				// 100x100 scales by 2 to 100x160.
				float scale = Math.max((float)imageMinWidth / imageWidth, (float)imageMinHeight / imageHeight);
				resultWidth = (int)(imageWidth * scale);
				resultHeight = (int)(imageHeight * scale);
			} else {
				/**
				 * 按照最小缩放比例缩放至最大值
				 */
				float scale = Math.min((float)imageMaxWidth / imageWidth, (float)imageMaxHeight / imageHeight);
				resultWidth = (int)(imageWidth * scale);
				resultHeight = (int)(imageHeight * scale);
				
				if (resultWidth >= imageMinWidth && resultHeight >= imageMinHeight) {
					if (resultWidth * resultHeight > imageMaxWidth * imageMaxHeight * 0.8) {
						resultWidth = (int)(resultWidth * 0.8);
						resultHeight = (int)(resultHeight * 0.8);
					}
					
				} else {
					/**
					 * 某一边未达到下限，说明长宽比例太大，
					 * 只针对下限数值，按最大缩放比例进行放大，保证不失真
					 */
					scale = Math.max((float)imageMinWidth / imageWidth,
							(float)imageMinHeight / imageHeight);
					// Lifting to the minimum can push the other side past its maximum; the clamps
					// below then cut each side independently, which can change the aspect ratio.
					resultWidth = (int)(imageWidth * scale);
					resultHeight = (int)(imageHeight * scale);
				}
			}
		}

		/**
		 * 保证最终输出的尺寸不超过最大值
		 */
		if (resultHeight > imageMaxHeight) {
			resultHeight = imageMaxHeight;
		}
		
		if (resultWidth > imageMaxWidth) {
			resultWidth = imageMaxWidth;
		}
		
		params.width = resultWidth;
		params.height = resultHeight;
	}
	
	/**
	 * Small GIFs, with area under three times the minimum area, are enlarged toward that area
	 * keeping their aspect ratio, then clamped in proportion. Larger ones go to
	 * setChatWindowImageSize with the already adjusted max values, where the wide and tall tests
	 * run again.
	 */
	public static void setChatWindowGifSize(int imageWidth, int imageHeight, int imageMinWidth, int imageMinHeight, int imageMaxWidth, int imageMaxHeight, ViewGroup.LayoutParams params) {
		int resultWidth = 0;
		int resultHeight = 0;
		float iwToMaxWidthRatio = (float)imageMinWidth / imageMaxHeight;
		float ratioValue = (float)imageWidth / imageHeight;
		
		/**
		 * 说明：过宽的图片放宽最大宽度，过高的图片将最大高度改为屏幕高度的1/3
		*/
		if (ratioValue > (float)imageMaxWidth / imageMinHeight) {
			imageMaxWidth = CommonFunc.getScreenWidth() - ViewUtils.dip2px(80);
		} else if (ratioValue < (float)iwToMaxWidthRatio) {
			imageMaxHeight = CommonFunc.getScreenHeight() / 3;
		}
		
		float imageMinS = imageMinWidth * imageMinHeight * 3.0F;
		if (imageHeight * imageWidth < imageMinS) {
			// 放大到面积不小于最小面积的3倍
			int addHeight = (int)Math.sqrt(imageMinS * imageHeight / imageWidth) - imageHeight;
			resultHeight = addHeight + imageHeight;
			resultWidth = imageWidth + (int)(addHeight * ratioValue);
			
			if (resultWidth > imageMaxWidth) {
				resultWidth = imageMaxWidth;
				resultHeight = (int)(resultWidth / ratioValue) ;
			}
			
			if (resultHeight > imageMaxHeight) {
				resultHeight = imageMaxHeight;
				resultWidth = (int)(resultHeight * ratioValue) ;
			}
			
			params.width = resultWidth;
			params.height = resultHeight;
		} else {
			setChatWindowImageSize(imageWidth, imageHeight, imageMinWidth, imageMinHeight, imageMaxWidth, imageMaxHeight, params);
		}
		
	}

    /**
     * 发送图片
     * @param image
     * @param chatWindow
     */
    public static void setSendImage(String image, final ChatActivity chatWindow){
        // A "-original" suffix (9 characters) is stripped and forces original sending. Otherwise
        // isOriginalSend inspects the raw string as a file path. Path resolution may run a content
        // query on the calling thread before sendImage runs on the main thread, either directly or
        // posted through UIThread.run.
        boolean isOriginalSend = false;
        if (image.endsWith("-original")){
            image = image.substring(0, image.length() - 9);
            isOriginalSend = true;
        } else {
            try {
                isOriginalSend = isOriginalSend(isOriginalSend, image);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        final String strRealPath = getRealPathFromURI(chatWindow, Uri.parse(image));
        // The anonymous Runnable can capture only effectively final locals, hence this copy of the
        // reassigned flag.
        final boolean sendOriginal = isOriginalSend;
        if(UiHandlers.isMainThread()) {
            chatWindow.sendImage(strRealPath, isOriginalSend);
        } else {
            UIThread.run(new Runnable() {
                @Override
                public void run() {
                    chatWindow.sendImage(strRealPath, sendOriginal);
                }
            });
        }
    }

    /**
     * A true flag short-circuits. Only files under 204800 bytes can switch to original. Among
     * those, a side over 1280 qualifies, as does a height/width ratio below 0.4 or above 2.5: a
     * 150 KB 600x2000 image has ratio 3.33 and goes original. A missing file has length 0, its
     * bounds decode fails, and it stays false.
     */
    public static boolean isOriginalSend(boolean isOriginalSend, String image) {
        if (isOriginalSend){
            return true;
        }
        try {
            File imageFile = new File(image);
			if ((204800L > imageFile.length())) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(image, options);
                if (options.outHeight <= 1280 && options.outWidth <= 1280) {
                    if (options.outHeight > 0 && options.outWidth > 0) {
                        double ratio = (double) options.outHeight / options.outWidth;
                        if (ratio < 0.4 || ratio > 2.5) {
                            isOriginalSend = true;
                        }
                    }
                } else {
                    isOriginalSend = true;
                }
            }
        } catch (Exception e){
            Logger.log(e);
        }
        return isOriginalSend;
    }

    public static void setMessageSize(String filePath, ChatMessage message) {
        if(Strings.isNullOrEmpty(filePath)){
            return;
        }

        if(filePath.startsWith("file://")){
            filePath = filePath.replace("file://", "/");
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        // A failed bounds decode leaves outHeight non-positive and the message untouched. For 90
        // or 270 degree EXIF rotation width and height are swapped, so the stored size matches the
        // displayed orientation.
        if (opts.outHeight > 0){
            int rotate = ImageUtils.getPicExifOrientation(filePath);
            if (rotate == ExifInterface.ORIENTATION_ROTATE_90 || rotate == ExifInterface.ORIENTATION_ROTATE_270) {
                message.setImageSize(new ImageSize(opts.outHeight, opts.outWidth));
            }
            else
                message.setImageSize(new ImageSize(opts.outWidth, opts.outHeight));
        }
    }

    /**
     * Crops the decor view's drawing cache below the status bar at screen width. The crop is taken
     * before the cache is destroyed. The cache must be at least screen width wide, or createBitmap
     * throws.
     */
    public static Bitmap snapShot(Activity activity){
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        int width =CommonFunc.getScreenWidth();
        int height =CommonFunc.getScreenHeight();
        int statusBarHeight = getStatusBarHeight();
        // The crop excludes the status bar and never extends past the drawing cache height.
        if(height - statusBarHeight > b1.getHeight() - statusBarHeight){
            height = b1.getHeight() - statusBarHeight;
        } else{
            height = height - statusBarHeight;
        }
        Bitmap b =Bitmap.createBitmap(b1, 0, statusBarHeight, width, height);
        view.destroyDrawingCache();
        return b;
    }

    /**
     * Marker that getRealPathFromURI's fallback searches for in decoded Uri paths.
     */
    private static final String STORAGE_TAG = "storage/";

    public static int getStatusBarHeight() {
        return AndroidUtilities.getStatusBarHeight();
    }



    /**
     * Leaves the message unchanged for an empty URL or null message. Otherwise it overwrites the
     * text with the stored picture description, using "" when none exists.
     */
    public static void addImageTxtWithChatMessage(String imageUrl, ChatMessage message) {
        if (Strings.isNullOrEmpty(imageUrl)) {
            return;
        }
        if (message == null) {
            return;
        }
        String strPicTxt = ImageSelectCtrl.getInstance().getPictureDescriptionByUrl(imageUrl);
        if (Strings.isNullOrEmpty(strPicTxt)) {
            message.setTextContent("");
        }
        else {
            message.setTextContent(strPicTxt);
        }
    }

    /**
     * 根据原图与圆角弧度获取一张圆角效果图
     * @param bitmap
     * @param pixels
     * @param type
     * @return
     */
    public static Bitmap getRoundCornerImage(Bitmap bitmap, int pixels, HalfType type) {
        // Paints an anti-aliased rounded rectangle as a mask, then draws the bitmap with SRC_IN so
        // only pixels inside the mask survive. For the half types, a strip pixels wide is cut from
        // the opposite side, removing those rounded corners. For example, 200x100 with pixels 10
        // and LEFT gives 190x100 rounded only on the left. pixels must be smaller than the cropped
        // dimension, or createBitmap throws.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap roundImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundImage);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rect, paint);
        switch (type) {
            case LEFT:
                return Bitmap.createBitmap(roundImage, 0, 0, width - pixels, height);
            case RIGHT:
                return Bitmap.createBitmap(roundImage, pixels, 0, width - pixels, height);
            case TOP:
                return Bitmap.createBitmap(roundImage, 0, 0, width, height - pixels);
            case BOTTOM:
                return Bitmap.createBitmap(roundImage, 0, pixels, width, height - pixels);
            default:
                break;
        }
        return roundImage;
    }
}
