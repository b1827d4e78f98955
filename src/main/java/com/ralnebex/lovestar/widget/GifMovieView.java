/*
 * Shows one of three sources: a system Movie, a frame-by-frame GifMovie, or a static Bitmap scaled
 * to fit. A LoadingPictureAnimation can be painted underneath. Each setter calls reset() so only
 * the new source is drawn, then asks for layout and a redraw. onMeasure sizes the view from the
 * movie width, limited by gifSize and maxGifSize, and onLayout centers it. While playing, onDraw
 * keeps posting further redraws. updateAnimationTime and drawGifMovieFrame fire the start and end
 * frame callbacks, and onDecoder holds playback paused until the GifMovie whose MD5 key matches
 * reports ready.
 */
package com.ralnebex.lovestar.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.UploaderLogManager;
import com.ralnebex.lovestar.components.animation.LoadingPictureAnimation;
import com.ralnebex.lovestar.utils.DebugLog;
import com.ralnebex.lovestar.widget.gif.GifMovie;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class GifMovieView extends View implements GifMovie.GifMovieCallback {
	
	public static final int MAX_GIF_SIZE_NOT_SET =-1;
	static final int USE_BOTH = 0x0300;
	static final int USE_GIFMOVIE_ONLY = 0x0100;
	static final int USE_MOVIE_ONLY = 0x0200;
	/**
	 * Shared by every instance; while false, invalidateView does nothing, so no view of this class
	 * schedules further frames.
	 */
	public static boolean isPlay = true;
	private int mMovieType = USE_BOTH;
	
	/**
	 * Uptime in ms at which the current loop began; 0 means playback has not started, so
	 * updateAnimationTime sets it and fires a start callback.
	 */
	private long mMovieStart;
	/**
	 * Offset within the current loop in ms; kept while paused so setPaused(false) can resume at
	 * the same frame.
	 */
	private int mCurrentAnimationTime = 0;
	private int mMeasuredMovieWidth;
	private int mMeasuredMovieHeight;
	private boolean mInitFirstFrame = false;

	private Movie mMovie;
	private int mMovieResourceId;
	private float mLeft;
	private float mTop;
	private float mScale;

	private volatile boolean mPaused = false;
	private boolean mVisible = true;
	private GifMovie mGifMovie;
	private GifMovieViewCallback m_callback;
	private String m_gifKey;
	private int gifSize=0;
	/**
	 * When set, caps gifSize in resetMovieSize.
	 */
	private int maxGifSize = MAX_GIF_SIZE_NOT_SET;
	/**
	 * The default size is used by resetViewSize only when no movie is set and both values are
	 * positive.
	 */
	private int mDefaultWidth = -1;
	private int mDefaultHeight = -1;
	private long setBitmapTime = 0L;

	private String url;

	public void setDownLoadUrl(String url) {
		this.url = url;
	}
	public String getDownLoadUrl() {
		return url;
	}
	
	public int getMaxGifSize() {
		return maxGifSize;
	}
	
	public void setDefaultSize(Rect bounds) {
		if(bounds == null) {
			return;
		}
		mDefaultWidth = bounds.width();
		mDefaultHeight = bounds.height();
	}

	public void setMaxGifSize(int maxGifSize) {
		this.maxGifSize = maxGifSize;
	}

	public int getGifSize() {
		return gifSize;
	}
	public void setGifSize(int gifSize) {
		this.gifSize = gifSize;
	}

	private LoadingPictureAnimation mAnimation;
	private Bitmap mBitmap;
	public interface GifMovieViewCallback {
		void onStartFrame(GifMovieView gifMovieView);
		void onEndFrame(GifMovieView gifMovieView);
	}

	public GifMovieView(Context context) {
		this(context, null);
	}

	public GifMovieView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setViewAttributes(context, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	private void setViewAttributes(Context context, AttributeSet attrs, int defStyle) {
		/**
		 * From API 11 on, draw with a software layer instead of hardware.
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * Set the movie to paused or playing
	 * 
	 * @param paused
	 *            true to pause the movie, false to start or resume the playback
	 */
	public void setPaused(boolean paused) {
		this.mPaused = paused;
		if (!paused) {
			// Back-dating the start by the elapsed offset resumes at the same frame: paused at 300
			// ms and resumed at uptime 10000 gives a start of 9700, and the next frame computes
			// 300 again.
			mMovieStart = android.os.SystemClock.uptimeMillis() - mCurrentAnimationTime;
		}
	}

	public boolean isPaused() {
		return this.mPaused;
	}

	/**
	 * Set the movie resource ID to initiate the Movie instance.
	 * 
	 * @param movieResourceId
	 *            the R.id value of the movie
	 */
	public void setMovieResource(int movieResourceId) {
		reset();
		this.mMovieResourceId = movieResourceId;
		InputStream is = getResources().openRawResource(mMovieResourceId);
		try {
			mMovie = Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				DebugLog.w(Log.getStackTraceString(e));
			}
		}
		requestLayout();
	}
	
	public void setImageBitmap(Bitmap bitmap) {
		reset();
		this.mBitmap = bitmap;
		System.out.println("setImageBitmap: " + bitmap.getHeight() + "  |  " + (System.currentTimeMillis() - setBitmapTime));
		requestLayout();
		invalidateView();
		// Stored so the next call can log the time elapsed since this one.
		setBitmapTime = System.currentTimeMillis();
	}

	/**
	 * Set the movie object to initiate the Movie instance.
	 * 
	 * @param movie
	 *            the Movie instance
	 */
	public void setMovie(Movie movie) {
		reset();
		this.mMovie = movie;
		requestLayout();
	}
	
	/**
	 * Clears every source so onDraw's if/else chain picks only the newly set one; it also drops
	 * the callback, so setMovieStream assigns the callback after calling this.
	 */
	private void reset() {
		mMovieStart = 0;
		mGifMovie = null;
		mMovie = null;
		m_callback = null;
		m_gifKey = null;
		mPaused = false;
		mInitFirstFrame = false;
		mCurrentAnimationTime = 0;
		mBitmap = null;
	}
	
	public void clearMovie() {
		reset();
		requestLayout();
		invalidateView();
	}

	/**
	 * Set the InputStream of the movie
	 * 
	 * @param stream
	 *            InputStream
	 * @param callback
	 *            GifMovieViewCallback
	 */
	public void setMovieStream(InputStream stream, GifMovieViewCallback callback) {
		if (stream == null) {
			return;
		}
		reset();

		m_callback = callback;
		Movie movie = Movie.decodeStream(stream);
		if (null == movie) {
			return;
		}
		// On devices where isUseDefaultMovie holds, the system Movie is used whatever its
		// duration.
		if (isUseDefaultMovie()) {
			mGifMovie = null;
			mMovie = movie;
			requestLayout();
			invalidateView();
			return;
		}
		// With mMovieType at USE_BOTH, the system Movie is chosen only on API 11+ and only for
		// clips longer than 500 ms; shorter or zero-duration clips go to GifMovie.
		if (movie != null && (movie.duration() > 500 && mMovieType == USE_BOTH || mMovieType == USE_MOVIE_ONLY) && mMovieType != USE_GIFMOVIE_ONLY && AvqUtils.context.isAboveVersionHONEYCOMB()) {
			// Play with the system Movie; otherwise fall back to the GifMovie decoder
			mGifMovie = null;
			mMovie = movie;
		} else {
			mMovie = null;
			try {
				// Movie.decodeStream has consumed the stream, so it is rewound before hashing and
				// again before GifMovie decodes; this relies on a stream that supports reset(),
				// such as the ByteArrayInputStream built by the byte[] overload.
				stream.reset();
			} catch (IOException e) {
				DebugLog.w(Log.getStackTraceString(e));
			}
			// The key tags this decode so that onDecoder can ignore progress reports from a
			// GifMovie started for an earlier stream.
			m_gifKey = AvqUtils.Encode.encodeByMD5(stream);
			try {
				stream.reset();
			} catch (Exception e) {
				DebugLog.w(Log.getStackTraceString(e));
			}
			mGifMovie = GifMovie.decodeStream(stream,m_gifKey,GifMovieView.this);
		}
		requestLayout();
		invalidateView();

	}

	/**
	 * Set the byte[] of the movie
	 * 
	 * @param stream
	 *            byte[]
	 * @param callback
	 *            GifMovieViewCallback
	 */
	public void setMovieStream(byte[] stream, GifMovieViewCallback callback) {
		if (stream == null) {
			return;
		}
		// The array is cloned so decoding reads a private copy; ByteArrayInputStream also supports
		// the reset() calls the stream overload makes.
		InputStream is = new ByteArrayInputStream((byte[]) stream.clone());
		setMovieStream(is, callback);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The loading animation is drawn first, stretched to the view, so any content drawn below
		// paints over it.
		if (mAnimation != null) {
			mAnimation.setWidth(getWidth());
			mAnimation.setHeight(getHeight());
			mAnimation.draw(canvas);
		} 
		try {
			if (null != mGifMovie) {
				drawGifMovieFrame(canvas);
				// The redraw loop stops while paused or still decoding; onDecoder restarts it by
				// invalidating once the decoder reports ready.
				if (mPaused || !mGifMovie.isReady()) {
					return;
				} else {
					invalidateView();
				}
			} else if (mMovie != null) {
				if (!mPaused) {
					updateAnimationTime();
					drawMovieFrame(canvas);
					invalidateView();
				} else {
					drawMovieFrame(canvas);
				}
			} else if(mBitmap != null) {
				Bitmap bitmap = mBitmap;
				int width = getWidth();
				int height = getHeight();
				// Fit-center: s is the smaller ratio. For a 200x100 view and a 100x100 bitmap, s =
				// 1, so w = h = 100. The left offset is (200-100)>>1 = 50 and the top is 0.
				// Subtraction binds tighter than >>, and t holds the left edge while l holds the
				// top.
				final float sx = (float) width / (float) bitmap.getWidth();
				final float sy = (float) height / (float) bitmap.getHeight();
				Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				float s = sx < sy ? sx : sy;
				int w = (int)(bitmap.getWidth() * s);
				int h = (int)(bitmap.getHeight() * s);
				int t = width - w >> 1;
				int l = height - h >> 1;
				Rect dst = new Rect(t, l, t + w, l + h);
				canvas.drawBitmap(bitmap, src, dst, null);
			} else if(mAnimation != null) {
				invalidateView();
			}
		} catch (Exception e) {
			UploaderLogManager.get().storeJavaBehindErrorLog(AvqUtils.string.getThrowableDescription(e));
		}

	}

	private void resetMovieSize() {
		int movieWidth = 0;
		int movieHeight = 0;
		// Density is taken relative to 320 dpi, so a 480 dpi screen gives 1.5.
		float density = getContext().getResources().getDisplayMetrics().densityDpi/320f;
		if(mMovie != null) {
			movieWidth = mMovie.width();
			movieHeight = mMovie.height();
		}else if(mGifMovie != null && mGifMovie.getWidth() != 0 && mGifMovie.getHeight() != 0) {
			movieWidth = mGifMovie.getWidth();
			movieHeight = mGifMovie.getHeight();
		}
		// For example, a movie 100 px wide at factor 1.5 gives 150; with maxGifSize 120, gifSize
		// becomes 120, the scale becomes 1.2 and the measured height is the movie height times
		// 1.2.
		if(maxGifSize != MAX_GIF_SIZE_NOT_SET){
			int gifSizeTemp = (int)(movieWidth*density);
			if(gifSizeTemp < maxGifSize ){
				gifSize = gifSizeTemp;
			}else {
				gifSize = maxGifSize;
			}
		}
		int requestedWidth = gifSize  ;
		// A negative gifSize falls back to the movie's own width, giving scale 1.
		if(requestedWidth < 0 ){
			requestedWidth = movieWidth;
		}
		if (movieWidth > 0) {
			mScale = (float) requestedWidth / (float)movieWidth;
			mMeasuredMovieWidth = (int) (movieWidth * mScale);
			mMeasuredMovieHeight = (int) (movieHeight * mScale);
		} else {
			mScale = 1f;
			mMeasuredMovieWidth = requestedWidth;
			mMeasuredMovieHeight = requestedWidth;
		}
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		// Measure specs are ignored; resetViewSize always calls setMeasuredDimension, as onMeasure
		// requires.
		resetViewSize();
	}

	public void resetViewSize() {
		// The default size applies only when no movie is set and both default dimensions are
		// positive; otherwise the movie-derived size is used.
		if((mMovie != null || mGifMovie != null) || mDefaultWidth <= 0 || mDefaultHeight <= 0) {
			resetMovieSize();
			setMeasuredDimension(mMeasuredMovieWidth, mMeasuredMovieHeight);
		} else {
			setMeasuredDimension(mDefaultWidth, mDefaultHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// These centering offsets in view coordinates are consumed by drawMovieFrame.
		mLeft = (getWidth() - mMeasuredMovieWidth) / 2f;
		mTop = (getHeight() - mMeasuredMovieHeight) / 2f;

		mVisible = getVisibility() == View.VISIBLE;
	}

	public void startAnimation() {
		if(mAnimation == null) {
			mAnimation = new LoadingPictureAnimation();
		}
		mAnimation.start();
	}
	
	public void stopAnimation() {
		if(mAnimation != null) {
			mAnimation.stop();
		}
	}

	@SuppressLint("NewApi")
	public void invalidateView() {
		if (mVisible && isPlay) {
			// On API 16+, the redraw is posted for the next animation frame rather than
			// invalidating immediately.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				postInvalidateOnAnimation();
			} else {
				invalidate();
			}
		}
	}

	private void notifyStartFrame() {
		if (m_callback != null) {
			m_callback.onStartFrame(GifMovieView.this);
		}
	}

	private void notifyEndFrame() {
		if (m_callback != null) {
			m_callback.onEndFrame(GifMovieView.this);
		}
	}

	private void updateAnimationTime() {
		long now = android.os.SystemClock.uptimeMillis();

		if (mMovieStart == 0) { // first time
			mMovieStart = now;
			notifyStartFrame();
		}

		int movieDuration = mMovie.duration();

		if (movieDuration == 0) {
			// A zero duration is replaced by 1000 ms so the modulo below never divides by zero.
			movieDuration = DEFAULT_MOVIEW_DURATION;
		}

		Integer lastTimeValue = Integer.valueOf(mCurrentAnimationTime);
		mCurrentAnimationTime = (int) ((now - mMovieStart) % movieDuration);
		// Wrap-around marks a finished loop: with a 1000 ms duration, a previous offset of 950 and
		// a new offset of 30, the end callback fires and then the start callback.
		if (lastTimeValue.intValue() > 0 && mCurrentAnimationTime < lastTimeValue.intValue()) {
			notifyEndFrame();
			notifyStartFrame();
		}
	}

	private void drawGifMovieFrame(Canvas canvas) {
		canvas.save();

		mGifMovie.draw(canvas, getWidth(), getHeight());
		canvas.restore();
		if (mGifMovie.isStart()) {
			notifyStartFrame();
		} else if (mGifMovie.isEnd()) {
			notifyEndFrame();
		}
	}

	private void drawMovieFrame(Canvas canvas) {
		if (null == mMovie) {
			return;
		}
		mMovie.setTime(mCurrentAnimationTime);

		canvas.save();
		canvas.scale(mScale, mScale);
		// Because the canvas is scaled, the offsets are divided by mScale so the movie lands at
		// mLeft and mTop in view pixels.
		mMovie.draw(canvas, mLeft / mScale, mTop / mScale);
		canvas.restore();

	}

	private static final int DEFAULT_MOVIEW_DURATION = 1000;

	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		mVisible = screenState == SCREEN_STATE_ON;
		invalidateView();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		mVisible = visibility == VISIBLE;
		invalidateView();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		mVisible = visibility == VISIBLE;
		invalidateView();
	}

	/**
	 * True only on API 11+ when the manufacturer name contains "samsung".
	 */
	private boolean isUseDefaultMovie() {
		if (!AvqUtils.context.isAboveVersionHONEYCOMB()) {
			return false;
		}
		String brand = Build.MANUFACTURER.toLowerCase();
		if (Pattern.compile("samsung").matcher(brand).find()) {
			return true;
		}
		return false;
	}

	@Override
	public void onDecoder(GifMovie gifMovie, int totalScanNumber) {
		if (gifMovie == null) {
			return;
		}
		// Reports whose key differs from m_gifKey come from a stream that has since been replaced,
		// and are ignored.
		if (gifMovie.getKey() != null && gifMovie.getKey().equals(m_gifKey)) {
			if (gifMovie.isReady()) {
				setPaused(false);
				invalidateView();
			} else {
				// Paused while decoding continues; a single invalidation is issued for the first
				// report so that a first frame can appear.
				setPaused(true);
				if (!mInitFirstFrame) {
					mInitFirstFrame = true;
					invalidateView();
				}
			}
		}
	}
}
