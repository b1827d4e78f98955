/*
 * A View that draws one bitmap through a RoundImageShader with a radius, along with a name passed
 * to that shader. The bitmap comes from a URL through Glide, from a local Uri or from a resource
 * id. setImageBitmap accepts a bitmap only when url is non-empty or resId is positive. Each URL
 * load therefore records its url first, and the Glide callbacks apply a result only if that url is
 * still current, so results for an earlier url are dropped. The radius comes from an XML
 * attribute; when that is not positive, it is half the laid-out width, applied during measuring or
 * drawing.
 */
package com.ralnebex.lovestar.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.client.common.base.utils.Command;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.glide.ChaoxinSimpleTarget;
import com.ralnebex.lovestar.utils.glide.GlideImageLoader;
import com.ralnebex.lovestar.utils.glide.ImageSimpleLimitSize;
import com.ralnebex.lovestar.widget.TransitionDrawableWithCallback;

public class CustomRoundImage extends View {
    private static final String DEFAULT_NAME = "Default";
    /**
     * Used for both width and height when measuring gives a zero size.
     */
    private static final int DefaultSize = 48;
    /**
     * The request size handed to Glide. It is set from XML as twice the radius attribute, or by
     * measuring on the first URL load.
     */
    private int width;
    private int height;
    /**
     * -1 means no resource; setImageBitmap needs a value above 0 here, or a non-empty url.
     */
    private int resId = -1;
    private String url;
    /**
     * A value of zero or less tells setRadiusByWidth to take half the width.
     */
    private float radius = -1;
    private int mBgSource = 0;

    private RoundImageShader roundImage = new RoundImageShader();

    /**
     * Set to true by setImageBitmap; nothing here sets it back to false.
     */
    private boolean isLoaded = false;

    private Drawable placeHolderDrawable = ViewUtils.getDrawableResource(R.drawable.default_avatar);
    private Drawable errorDrawable = ViewUtils.getDrawableResource(R.drawable.default_avatar);

    /**
     * No attributes are read, so the radius stays -1 and is taken from the width later.
     */
    public CustomRoundImage(Context context) {
        super(context);

    }

    public CustomRoundImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttributeFromXml(context, attrs);
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getURL() {
        return url;
    }

    public CustomRoundImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With UNSPECIFIED specs, View's default measuring returns its suggested minimum size, which
     * may be zero. In that case both dimensions become DefaultSize.
     */
    private void getCustomRoundImageWH() {
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        if (height == 0 || width == 0) {
            height = DefaultSize;
            width = DefaultSize;
        }
    }

    protected void getAttributeFromXml(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskImageView, 0, 0);
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.CustomRoundImage, 0, 0);
        // Index 2 of the CustomRoundImage styleable is read as the radius; when it is absent, 0 is
        // read, and the width later replaces it.
        setRadius(t.getDimensionPixelSize(2, 0));

        // Example: a radius of 24 makes a 48x48 Glide request. A missing attribute leaves 0, which
        // makes loadImage measure instead.
        height = t.getDimensionPixelSize(2, 0) * 2;
        width = t.getDimensionPixelSize(2, 0) * 2;

        setDefaultBg();

        a.recycle();
        t.recycle();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // The shader takes an int, so a radius of 12.7 becomes 12.
        roundImage.setRoundRadius((int)this.radius);
    }

    /**
     * A non-zero resource is decoded on an IO thread and then handed to the shader on the UI
     * thread through UiHandlers. A zero resource clears the shader bitmap at once.
     */
    public void setDefaultBg() {
        if (mBgSource != 0) {
            IOController.get().executeCommandOnThread(new Command() {
                @Override
                public void execute() {
                    final Bitmap bm = BitmapFactory.decodeResource(getResources(), mBgSource);
                    UiHandlers.post(new Runnable() {
                        @Override
                        public void run() {
                            roundImage.setBitmap(bm);
                        }
                    });
                }
            });
        } else {
            roundImage.setBitmap(null);
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        // Example: after loadImage(String) with an empty url and resId reset to -1, any bitmap is
        // refused and the image is cleared.
        if (null != bitmap && (!Strings.isNullOrEmpty(url) || resId > 0)) {
            setIsLoaded(true);
            // Setting the same bitmap instance again does not reassign it, but the view is still
            // invalidated.
            if (roundImage.getBitmap() != bitmap) {
                roundImage.setBitmap(bitmap);
            }
        } else {
            roundImage.setBitmap(null);
        }
        invalidate();
    }

    public void setImageResource(int redId) {
        // Emptying url makes Glide callbacks for an earlier url fail their url check, so they
        // cannot replace this resource.
        setResId(redId);
        setURL("");
        Bitmap bm = ViewUtils.getBitmapWithResId(redId);
        // If the resource gives no bitmap, the current image stays.
        if (bm != null) {
            setImageBitmap(bm);
        }
    }

    public Bitmap getImageBitmap() {
        return roundImage.getBitmap();
    }

    /**
     * Only a BitmapDrawable, or a TransitionDrawableWithCallback whose current layer is a
     * BitmapDrawable, changes the image. Null and other drawables leave it as it is. This path
     * skips the url and resId check and does not set isLoaded.
     */
    public void setImageDrawable(Drawable darwable) {
        if (darwable instanceof BitmapDrawable) {
            roundImage.setBitmap(((BitmapDrawable)darwable).getBitmap());
            invalidate();
        } else if (darwable instanceof TransitionDrawableWithCallback) {
            Drawable curDrawable = ((TransitionDrawableWithCallback) darwable).getCurrent();
            if (curDrawable instanceof BitmapDrawable) {
                roundImage.setBitmap(((BitmapDrawable) curDrawable).getBitmap());
                invalidate();
            }
        }
    }

    public void setName(String name, int showNameLength) {
        setName(name, showNameLength, -1);
    }

    public void setName(String name, int showNameLength, int namePaddingTop) {
        setName(name, showNameLength, namePaddingTop, -1);
    }

    public void setName(String name, int showNameLength, int namePaddingTop, int index) {
        // An empty name becomes DEFAULT_NAME through setName(String), which discards the given
        // length, padding and index and uses 1, -1 and -1.
        if (!Strings.isNullOrEmpty(name)) {
            // A name equal to the current one, ignoring case, changes nothing, not even
            // showNameLength, and causes no redraw.
            if (!Strings.equalsIgnoreCase(name, roundImage.getName())) {
                roundImage.setShowNameLength(showNameLength);
                roundImage.setName(name, namePaddingTop, index);
                invalidate();
            }
        } else {
            setName(DEFAULT_NAME);
        }
    }

    public String getName() {
        if (roundImage != null) {
            return roundImage.getName();
        }
        return "";
    }

    public void setStyleStroke(boolean style) {
        if (roundImage != null) {
            roundImage.setStyleStroke(style);
        }
    }

    public void setName(String objectName) {
        setName(objectName, 1);
    }

    public void loadImage(String url, String name) {
        loadImage(url);
        setName(name);
    }

    public void loadLocalPicture(Context context, Uri uri) {
        if(uri == null){
            return;
        }
        // The file path is stored as url so that setImageBitmap accepts the decoded bitmap.
        setURL(uri.getPath());
        setImageBitmap(ImageUtils.getRealSizeBitmap(context, uri));
    }

    /**
     * Sets the bitmap directly, without changing url or resId. A pending URL load whose url still
     * matches can therefore replace it later.
     */
    public void loadImage(int resId) {
        roundImage.setBitmap(ViewUtils.getBitmapWithResId(resId));
        invalidate();
    }

    public void loadImage(String url) {
        setURL(url);
        // Clearing resId means only the url check applies to later bitmaps; an empty url clears
        // the image.
        setResId(-1);
        if (!Strings.isNullOrEmpty(url)) {
            // 如果变量width,height不存在的时候就,需要调用getCustomRoundImageWH获取宽度和高度
            if (width == 0 || height == 0) {
                getCustomRoundImageWH();
            }
            GlideImageLoader.with(getContext().getApplicationContext())
                    .loadImage(url, width, height, placeHolderDrawable, errorDrawable,
                            new ChaoxinSimpleTarget(url, new ImageSimpleLimitSize(width, height)) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation, String url) {
                                    // Compares ignoring case against the view's current url, so a
                                    // load started for an earlier url has no effect.
                                    if (url.equalsIgnoreCase(CustomRoundImage.this.getURL())) {
                                        CustomRoundImage.this.setImageBitmap(resource);
                                    }
                                }

                                @Override
                                public void onLoadStarted(Drawable placeholder) {
                                    super.onLoadStarted(placeholder);
                                    // The placeholder changes the image only if setImageDrawable
                                    // accepts its type.
                                    CustomRoundImage.this.setImageDrawable(placeholder);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    CustomRoundImage.this.setImageDrawable(errorDrawable);
                                }
                            });
        } else {
            roundImage.setBitmap(null);
            invalidate();
        }
    }

    /**
     * Behaves like loadImage(String) and loads through the view's own application context.
     */
    public void loadImage(Context context, String url) {
        setURL(url);
        setResId(-1);
        if (!Strings.isNullOrEmpty(url)) {
            if (width == 0 || height == 0) {
                getCustomRoundImageWH();
            }
            GlideImageLoader.with(getContext().getApplicationContext()).loadImage(url, width, height, placeHolderDrawable, errorDrawable,
                    new ChaoxinSimpleTarget(url, new ImageSimpleLimitSize(width, height)) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation, String url) {
                            if (url.equalsIgnoreCase(CustomRoundImage.this.getURL())) {
                                CustomRoundImage.this.setImageBitmap(resource);
                            }
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            CustomRoundImage.this.setImageDrawable(placeholder);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            CustomRoundImage.this.setImageDrawable(errorDrawable);
                        }
                    });

        } else {
            roundImage.setBitmap(null);
            invalidate();
        }
    }

    /**
     * Used only by loads started after this call.
     */
    public void setPlaceHolderDrawable(Drawable placeHolderDrawable, Drawable errorDrawable) {
        this.placeHolderDrawable = placeHolderDrawable;
        this.errorDrawable = errorDrawable;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setIsLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets the measured size again using View's defaults; for EXACTLY and
        // AT_MOST specs, that is also the spec size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth is 0 before the first layout, so the radius stays unset and onDraw tries again.
        // Example: a width of 96 gives a radius of 48. Once positive, the radius no longer follows
        // size changes.
        setRadiusByWidth();
    }

    private void setRadiusByWidth() {
        if (radius <= 0) {
            setRadius(getWidth() / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setRadiusByWidth();

        // The shader gets the full view bounds on every draw.
        roundImage.setImageCoords(0, 0, getWidth(), getHeight());
        roundImage.draw(canvas);
    }
}
