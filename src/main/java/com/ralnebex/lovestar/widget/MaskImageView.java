/*
 * Shows images clipped to the shape of a mask bitmap, by drawing each bitmap scaled to the mask's
 * size and keeping only the pixels where the mask is opaque. The mask comes from
 * setMaskImageBitmap, setMaskImageResid or, lazily, from the XML mask resource. Images arrive
 * through the base class loaders, the memory cache, or a disk-cache read on an IOController worker
 * whose result is posted back to the UI thread. Every displayed drawable passes through the
 * setImageDrawable override, which masks it unless m_bInMaskImage is set. That flag is raised
 * around each call that passes an already masked image to the base class, so the image is not
 * masked twice.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.client.common.base.utils.Command;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.components.recycling.RecyclingImageView;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.MemCacheManager;
import com.ralnebex.lovestar.http.ThreadSafeStrongLimitLengthListExt;
import com.ralnebex.lovestar.io.IOController;

import java.io.File;

public class MaskImageView extends RecyclingImageView {
	private int mMaskSource = 0;

	/**
	 * Its size sets the size of every masked output; null until first set or lazily decoded in
	 * maskImage.
	 */
	public Bitmap m_bmpMask = null;

	/**
	 * Re-entry guard: ImageView.setImageBitmap routes through setImageDrawable, which reaches the
	 * override here, so this is true while a finished image is handed to the base class.
	 */
	private boolean m_bInMaskImage = false;
	
	/**
	 * False during base construction, so drawables set before attributes are read pass through
	 * unmasked.
	 */
	private boolean m_bInited = false;
	
	private RuntimeException mException;
	
	private String mUrl;
	
	private boolean m_isPermanentCache = false;
	
	private static final int MaxBufferLength = 1024 * 1024 * 5;
	
	/**
	 * Static and shared by every instance; bitmaps shown through the isCache path are added here,
	 * with a limit of MaxBufferLength, which is 5,242,880.
	 */
	private static final ThreadSafeStrongLimitLengthListExt m_permanentBuffer = 
			new ThreadSafeStrongLimitLengthListExt(MaxBufferLength);

	public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getAttributeFromXml(context, attrs);
	}

	public MaskImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaskImageView(Context context) {
		super(context);
	}
	
	public void setMaskImageResid(int id) {
		// The decoded resource is cached under its decimal id string.
		Bitmap bmp = MemCacheManager.get().getBitmapFromMemCache(String.valueOf(id));
		if (bmp == null) {
			bmp  = BitmapFactory.decodeResource(getResources(), id); 
			MemCacheManager.get().addBitmapToMemCache(String.valueOf(id), bmp);
		}
		if (bmp != null) {
			setMaskImageBitmap(bmp);
		}
	}
	
	public void setURL(String strUrl) {
		mUrl = strUrl;
	}
	
	public void setMaskImageBitmap(Bitmap bmp) {
		m_bmpMask = bmp;
		m_bInited = true;
	}
	
	public Bitmap getMaskImageBitmap() {
		return m_bmpMask;
	}
	
	private void addToPermanentBuffer(Bitmap bmp) {
		if (bmp != null) {
			m_permanentBuffer.add(bmp);
		}
	}
	
	@Override
	public void loadImage(String strUrl) {
		setURL(String.valueOf(strUrl));
		super.loadImage(strUrl);
	}
	
	@Override
	public void loadImage(String strUrl, int defaultdrawable) {
		setURL(String.valueOf(strUrl));
		super.loadImage(strUrl, defaultdrawable);
	}
	
	/**
	 * Reads the disk cache synchronously on the calling thread, unlike the three-argument
	 * loadImage, which reads it on a worker.
	 */
	public void loadImageCachedOnUIThread(final String strUrl) {
		setURL(String.valueOf(strUrl));
		Bitmap bmp = DownloadManager.get().getMaskDiskCacheBitmap(this, strUrl);
		if (bmp != null) {
			m_bInMaskImage = true;
			super.setImageBitmap(bmp);
			m_bInMaskImage = false;
		}
		else {
			super.loadImage(strUrl);
		}
	}
	
	public void loadImage(final String strUrl, final int defaultdrawable, final boolean isCache) {
		// A null or empty URL returns with the view and mUrl unchanged.
		if (Strings.isNullOrEmpty(strUrl)) {
			return;
		}
		
		setURL(strUrl);
		m_isPermanentCache = isCache;

		if (isCache) {
			// try to get memory cache
			Bitmap bmp = MemCacheManager.get().getBitmapFromMemCache(DownloadManager.get().getMaskCacheKey(strUrl, this));
			if (bmp != null) {
				m_bInMaskImage = true;
				super.setImageBitmap(bmp);
				m_bInMaskImage = false;
				addToPermanentBuffer(bmp);
				return;
			} else {
				String strLocalFile = DownloadManager.get().getCachePath(strUrl);
				if (!Strings.isNullOrEmpty(strLocalFile) ) {
					final File f = new File(strLocalFile);
					if (f.exists() && f.length() > 0) {
						//load a default background first.
						m_bInMaskImage = true;
						DownloadManager.get().setImageDefaultDrawable(MaskImageView.this, defaultdrawable);
						IOController.get().executeCommandOnThread(new Command() {
							@Override
							public void execute() {
								final Bitmap bmp = DownloadManager.get().getMaskDiskCacheBitmap(MaskImageView.this, strUrl);

								//create a runnable to excute in main thread.
								UiHandlers.post(new Runnable() {
									@Override
									public void run() {
										m_bInMaskImage = false;
										// If the view was given another URL while the worker read
										// the file, the stale bitmap is dropped.
										if (!strUrl.equals(mUrl)) {
											return;
										}
										if (bmp != null) {
											m_bInMaskImage = true;
											MaskImageView.this.setImageBitmap(bmp);
											m_bInMaskImage = false;
											addToPermanentBuffer(bmp);
										} else {
											MaskImageView.super.loadImage(strUrl, defaultdrawable, m_isPermanentCache, false);
										}
									}
								});
							}
						});
						return;
					}
				}
			}
		}
		
		// not available from the caches, so let the base class load it.
		super.loadImage(strUrl, defaultdrawable, m_isPermanentCache, false);
	}
	

	/**
	 * Goes straight to the base implementation, so the drawable is shown without a mask.
	 */
	public void setImageMaskDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		// Masking applies only after init, with a known URL, and outside a guarded call.
		if (null != drawable && m_bInited && !m_bInMaskImage && !Strings.isNullOrEmpty(mUrl)) {
			String strMaskUrl = DownloadManager.get().getMaskCacheKey(mUrl, this);
			Bitmap bmp = MemCacheManager.get().getBitmapFromMemCache(strMaskUrl);
			// A masked bitmap cached for this URL wins over the drawable passed in.
			if (bmp != null) {
				m_bInMaskImage = true;
				if (m_isPermanentCache) {
					addToPermanentBuffer(bmp);
				}
				super.setImageBitmap(bmp);
				m_bInMaskImage = false;
				return;
			}

			// Transition drawables pass through here unchanged.
			if (drawable instanceof TransitionDrawableWithCallback) {
				m_bInMaskImage = true;
				super.setImageDrawable(drawable);
				m_bInMaskImage = false;
			} else {
				maskImage(drawable);
			}
			return;
		}
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// Resource id 0 clears the image and is not masked.
		if (0 == resId) {
			return;
		}

		if (m_bInited) {
			maskImage(getDrawable());
		}
	}

	protected void getAttributeFromXml(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskImageView, 0, 0);
		// Index 1 of the styleable is the mask resource; 0 means unset, so the default mask is
		// used.
		mMaskSource = a.getResourceId(1, 0);
		if (mMaskSource == 0) {
			mMaskSource = R.drawable.bg_avatar_dotted;
		}
		a.recycle();
		// Masks any drawable the base constructor set from XML, before m_bInited allows the
		// override to mask.
		maskImage(getDrawable());
		m_bInited = true;
	}

	private void maskImage(Drawable drawable) {
		// Without a mask bitmap and with mMaskSource 0, this throws IllegalArgumentException.
		if (null == m_bmpMask) {
			if (0 == mMaskSource) {
				mException = new IllegalArgumentException("The content attribute is required and must refer to a valid image" + "-mMaskSource.");
			}

			if (null != mException) {
				throw mException;
			}
			
			String key = "maskRes" + mMaskSource;
			Bitmap bmp = MemCacheManager.get().getBitmapFromMemCache(key);
			if (bmp == null) {
				bmp  = BitmapFactory.decodeResource(getResources(), mMaskSource);
				MemCacheManager.get().addBitmapToMemCache(key, bmp);
			}
			setMaskImageBitmap(bmp);
		}

		maskImage(drawable, m_bmpMask);
	}

	private void maskImage(Drawable drawable, final Bitmap bmpMask) {
		if (null == drawable || null == bmpMask) {
			return;
		}
		
		final int nDesWidth = bmpMask.getWidth();
		final int nDesHeight = bmpMask.getHeight();
		m_bInMaskImage = true;
		// Only bitmap content is masked; other drawable types are shown unmasked.
		if (drawable instanceof BitmapDrawable) {
			Bitmap bmpWithMask = drawableBitmapDrawableToBitmapWithMask(drawable, bmpMask, nDesWidth, nDesHeight);
			super.setImageBitmap(bmpWithMask);
		} else if (drawable instanceof TransitionDrawableWithCallback) {
			TransitionDrawableWithCallback transitionDrawable = (TransitionDrawableWithCallback) drawable;
			int size = transitionDrawable.getNumberOfLayers();
			for (int i = 0; i < size; ++i) {
				Drawable d = transitionDrawable.getDrawable(i);
				if (d instanceof BitmapDrawable) {
					int id = transitionDrawable.getId(i);
					Bitmap bmpWithMask = drawableBitmapDrawableToBitmapWithMask(d, bmpMask, nDesWidth, nDesHeight);
					transitionDrawable.setDrawableByLayerId(id, new BitmapDrawable(getResources(), bmpWithMask));
				}
			}

			// Layers set on the transition later are masked by this listener, which also clears
			// the guard flag.
			transitionDrawable.setOnSetDrawableByLayerIdListener(new TransitionDrawableWithCallback.OnSetDrawableByLayerIdListener() {
				@Override
				public Drawable onSetDrawableByLayerId(Drawable drawable) {
					Bitmap bmpWithMask = drawableBitmapDrawableToBitmapWithMask(drawable, bmpMask, nDesWidth, nDesHeight);
					m_bInMaskImage = false;
					return new BitmapDrawable(bmpWithMask);
				}
			});
			super.setImageDrawable(transitionDrawable);
		} else {
			super.setImageDrawable(drawable);
		}
		m_bInMaskImage = false;
	}

	private Bitmap drawableBitmapDrawableToBitmapWithMask(Drawable imageDrawale, Bitmap bmpMask, int nDesWidth, int nDesHeight) {
		Bitmap desBitmap = Bitmap.createBitmap(nDesWidth, nDesHeight, Bitmap.Config.ARGB_8888);
		Canvas desCanvas = new Canvas(desBitmap);
		drawBitmapDrawableToCanvas(desCanvas, imageDrawale, nDesWidth, nDesHeight);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setFilterBitmap(true);
		// DST_IN keeps the drawn image only where the mask is opaque and scales its alpha by the
		// mask's alpha. The mask is drawn at 0,0 at its own size, which equals the target size.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		desCanvas.drawBitmap(bmpMask, 0, 0, paint);
		paint.setXfermode(null);
		return desBitmap;
	}

	private void drawBitmapDrawableToCanvas(Canvas canvas, Drawable drawable, int desWidth, int desHeight) {
		// Callers must pass a BitmapDrawable, or the cast throws ClassCastException.
		Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
		if (null == bmp) {
			return;
		}
		Matrix matrix = new Matrix();
		float scaleWidth;
		float scaleHeight;
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		scaleWidth = ((float) desWidth) / bmpWidth;
		scaleHeight = ((float) desHeight) / bmpHeight;

		ScaleType scaleType = getScaleType();
		switch (scaleType) {
		case CENTER_CROP:
			// A wide image is scaled uniformly by the height ratio, so its width overflows. The
			// scale is applied before the translate, so the shift is in target pixels.
			if (scaleHeight > scaleWidth) {
				float scaleX = scaleHeight;
				float scaleY = scaleHeight;
				float diff = (bmpWidth * scaleX - desWidth) / 2;
				matrix.postTranslate(-diff, 0);
				scaleWidth = scaleX;
				scaleHeight = scaleY;
			} else {
				float scaleX = scaleWidth;
				float scaleY = scaleWidth;
				float diff = (bmpHeight * scaleX - desHeight) / 2;
				matrix.postTranslate(0, -diff);
				scaleWidth = scaleX;
				scaleHeight = scaleY;
			}
			break;
		default:
			break;
		}
		// With any scale type other than CENTER_CROP, the two ratios stay independent and the
		// bitmap is stretched to fill the target exactly. With CENTER_CROP, a 200x100 bitmap on a
		// 100x100 mask gets ratios 0.5 and 1.0, so the scale is 1.0 and the bitmap is shifted by
		// (200-100)/2 = 50 px left, showing its middle 100 px.
		matrix.preScale(scaleWidth, scaleHeight);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setFilterBitmap(true);
		canvas.drawBitmap(bmp, matrix, paint);
	}
}
