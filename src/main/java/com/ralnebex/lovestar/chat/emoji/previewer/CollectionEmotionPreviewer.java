/*
 * Popup previewer, built on ImagePreviewer, for a collected emotion image with an overlay that can
 * be animated in and out. setCustomEmotionSize turns the image's pixel size into
 * tempWidth/tempHeight via CustomEmotionPreviewSizeUtils, bounded by screen-derived limits, then
 * reruns initParam. initParam turns those into imageWidth/imageHeight plus ARROW_HEIGHT of popup
 * height, and loadImageSource and showDeleteViewAnimation size their views from them. The overlay
 * stays in a ViewStub until the first showDeleteViewAnimation call. Its show and dismiss
 * animations run through weakly held listeners that set flags, and those flags block new requests
 * while an animation runs.
 */
package com.ralnebex.lovestar.chat.emoji.previewer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.emoji.AutoLoadImageView;
import com.ralnebex.lovestar.chat.emoji.util.CustomEmotionPreviewSizeUtils;
import com.ralnebex.lovestar.utils.AnimatorUtils;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.lang.ref.WeakReference;

public class CollectionEmotionPreviewer extends ImagePreviewer implements AutoLoadImageView.LoadSuccessCallback {

    /**
     * 22dp in pixels, computed once at class load; initParam adds it to the popup height but not
     * to the image area.
     */
    private static final int ARROW_HEIGHT = ViewUtils.dip2px(22);
    /**
     * Preview width computed from the custom emotion size, 0 when unknown.
     */
    private int tempWidth;
    /**
     * Preview height computed from the custom emotion size, 0 when unknown.
     */
    private int tempHeight;
    /**
     * Width of the image area, without the arrow.
     */
    private int imageWidth;
    /**
     * Height of the image area, without the arrow.
     */
    private int imageHeight;
    private AutoLoadImageView image;
    private RelativeLayout rootImage;
    private View inflateDeleteView;
    private RelativeLayout rlDeleteView;
    private RelativeLayout rootDelete;
    private ImageView arrowLeftAlpha, arrowCenterAlpha, arrowRightAlpha;
    private ImageView deleteOpenIcon;
    private View rootView;
    /**
     * Bounds for the image area, set once in the constructor from screen size and passed to
     * CustomEmotionPreviewSizeUtils.
     */
    private int minWidth;
    private int minHeight;
    private int maxWidth;
    private int maxHeight;
    /**
     * True while the dismiss or show AnimatorSet is between its start and end callbacks;
     * showDeleteViewAnimation ignores calls while either is set.
     */
    private boolean isAnimationDismissing = false;
    private boolean isAnimationShowing = false;
    /**
     * Created on first use and reused for every later animation.
     */
    private DismissAnimatorListener dismissListener;
    private ShowAnimatorListener showListener;
    private ImageView delete;
    private ViewStub stubDelete;
    private ImageView arrowLeft;
    private ImageView arrowCenter;
    private ImageView arrowRight;
    /**
     * Remember which arrow setBackgroundResource chose, so the animation and ShowAnimatorListener
     * fade the matching alpha arrow.
     */
    private boolean isLeft = false;
    private boolean isRight = false;
    private LayoutInflater inflater;

    public CollectionEmotionPreviewer(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        initSizeLimit();
    }

    /**
     * Casts truncate; on a 1080x1920 screen this gives min 270x480 and max 432x768.
     */
    private void initSizeLimit() {
        minWidth = (int) (CommonFunc.getScreenWidth() * 0.25);

        minHeight = (int) (CommonFunc.getScreenHeight() * 0.25);

        maxWidth = (int) (CommonFunc.getScreenWidth() * 0.4);

        maxHeight = (int) (CommonFunc.getScreenHeight() * 0.4);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // The computed size wins only when both sides are positive; otherwise the size set by
        // super.initParam stays.
        if (tempWidth > 0 && tempHeight > 0) {
            m_nWidth = tempWidth;
            m_nHeight = tempHeight;
        }
        // The image area is copied before the arrow height is added, so the image and overlay
        // exclude the arrow. With a computed size, m_nHeight is reset from tempHeight on each
        // call, so ARROW_HEIGHT is not added twice. A tempHeight of 500 gives imageHeight 500 and
        // m_nHeight 500 plus the arrow.
        imageWidth = m_nWidth;
        imageHeight = m_nHeight;
        m_nHeight += ARROW_HEIGHT;
    }

    @Override
    protected void setBackgroundResource(boolean isLeft, boolean isRight) {
        this.isLeft = isLeft;
        this.isRight = isRight;
        // Exactly one arrow is shown; isLeft takes precedence over isRight, and neither gives the
        // centre arrow.
        if (isLeft) {
            ViewUtils.setViewHide(arrowCenter, arrowRight);
            ViewUtils.setViewShow(arrowLeft);
        } else if (isRight) {
            ViewUtils.setViewHide(arrowLeft, arrowCenter);
            ViewUtils.setViewShow(arrowRight);
        } else {
            ViewUtils.setViewHide(arrowLeft, arrowRight);
            ViewUtils.setViewShow(arrowCenter);
        }
    }

    @Override
    protected void setContentParams(View view) {
        setTopInParentLayoutParam(view);
    }

    @Override
    protected View initImageContentView() {
        // Caches the views and registers this previewer as the load callback, so onSuccess can
        // swap the progress view for the image.
        rootView = ViewUtils.inflateView(inflater, R.layout.preview_collection_emoji);
        image = (AutoLoadImageView) rootView.findViewById(R.id.image);
        rootImage = (RelativeLayout) rootView.findViewById(R.id.rootImage);
        delete = (ImageView) rootView.findViewById(R.id.delete);
        arrowLeft = (ImageView) rootView.findViewById(R.id.arrow_left);
        arrowCenter = (ImageView) rootView.findViewById(R.id.arrow_center);
        arrowRight = (ImageView) rootView.findViewById(R.id.arrow_right);
        stubDelete = (ViewStub) rootView.findViewById(R.id.stubDelete);
        image.setCallback(this);
        return rootView;
    }

    @Override
    public void setCustomEmotionSize(ImageSize sizeInPixel) {
        // sizeInPixel is dereferenced, so it must not be null. A non-positive side resets both
        // temp values to 0, so initParam falls back to the base size. initParam runs at once, so
        // imageWidth/imageHeight are current before loadImageSource.
        int imgWidth = sizeInPixel.getWidth();
        int imgHeight = sizeInPixel.getHeight();
        if (imgWidth > 0 && imgHeight > 0) {
            CustomEmotionPreviewSizeUtils.Result result = CustomEmotionPreviewSizeUtils.getShowSize(imgWidth, imgHeight,
                    minWidth, minHeight, maxWidth, maxHeight);
            tempWidth = result.getWidth();
            tempHeight = result.getHeight();
        } else {
            tempWidth = tempHeight = 0;
        }
        initParam();
    }

    @Override
    protected void loadImageSource(View view, String url) {

        // Hides an overlay left open by a previous preview; rlDeleteView stays null until the stub
        // is first inflated.
        if (rlDeleteView != null) {
            rlDeleteView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(rlDeleteView, View.INVISIBLE);
        }

        // The cast assumes the image sits in a RelativeLayout. The image stays invisible and the
        // progress view shows until onSuccess.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        image.setLayoutParams(params);
        image.setVisibility(View.INVISIBLE);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        m_vProgress.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(m_vProgress, View.VISIBLE);
        // With no url, the progress view is hidden at once and load gets an empty string, so only
        // the placeholder drawable applies.
        if (Strings.isNullOrEmpty(url)) {
            m_vProgress.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(m_vProgress, View.GONE);
            image.setShowSize(imageWidth, imageHeight);
            image.load("", R.drawable.chat_bg_default_placehodler);
            return;
        }
        image.setShowSize(imageWidth, imageHeight);
        image.load(url, R.drawable.chat_bg_default_placehodler);
    }

    /**
     * Screen bounds of the delete button, or null if it is not available.
     */
    public Rect getDeleteBtnPosition() {
        // Screen coordinates plus the current size; a button at (100,200) sized 48x48 gives
        // Rect(100,200,148,248). Null if delete was not found yet.
        int[] location = new int[2];
        Rect rect = null;
        if (delete != null) {
            delete.getLocationOnScreen(location);
            rect = new Rect(location[0], location[1], location[0] + delete.getWidth(),
                    location[1] + delete.getHeight());
        }
        return rect;
    }

    @Override
    public void onSuccess() {
        // The image is revealed only when the progress view exists.
        if (m_vProgress != null) {
            m_vProgress.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(m_vProgress, View.GONE);
            image.setVisibility(View.VISIBLE);
        }

    }

    public void showDeleteViewAnimation(boolean bShow) {
        // The listener is attached before inflate(), because ViewStub calls it during inflate().
        // That fills rootDelete and the other overlay fields used right below.
        if (inflateDeleteView == null) {
            stubDelete.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    inflateDeleteView = rootView.findViewById(R.id.layoutDeleteView);
                    rlDeleteView = (RelativeLayout) inflateDeleteView;
                    rootDelete = (RelativeLayout) inflateDeleteView.findViewById(R.id.rootDelete);
                    arrowLeftAlpha = (ImageView) inflateDeleteView.findViewById(R.id.arrow_left_alpha);
                    arrowCenterAlpha = (ImageView) inflateDeleteView.findViewById(R.id.arrow_center_alpha);
                    arrowRightAlpha = (ImageView) inflateDeleteView.findViewById(R.id.arrow_right_alpha);
                    deleteOpenIcon = (ImageView) inflateDeleteView.findViewById(R.id.deleteOpenIcon);
                }
            });
            inflateDeleteView = stubDelete.inflate();
        }

        // Resized on every call so the overlay matches the current image area.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootDelete.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        rootDelete.setLayoutParams(params);

        // Ignores a request for the state already shown or one made while an animation runs.
        // rlDeleteView becomes VISIBLE when show starts and INVISIBLE when dismiss ends.
        if ((bShow && rlDeleteView.getVisibility() == View.VISIBLE)
            || (!bShow && rlDeleteView.getVisibility() == View.INVISIBLE)
            || isAnimationDismissing || isAnimationShowing) {
            return;
        }
        executeAnimation(bShow);
    }

    private void executeAnimation(boolean bShow) {
        // If either rectangle is null, nothing is animated.
        Rect rectDelete = ViewUtils.getViewPosInfo(delete);
        Rect rectImage = ViewUtils.getViewPosInfo(rootImage);
        ObjectAnimator iconTranslationAnimatorX;
        ObjectAnimator iconTranslationAnimatorY;
        ObjectAnimator iconScaleXAnimator;
        ObjectAnimator iconScaleYAnimator;
        ObjectAnimator arrowAlphaAnimator;
        Animator circleAnimator;
        if (rectDelete == null || rectImage == null) {
            return;
        }

        // A 400x300 image rect with a 60-wide delete button gives circleR 30, circleWidth 370 and
        // circleHeight 270. These go to AnimatorUtils with the radius range.
        int circleR = rectDelete.width() / 2;
        int circleWidth = rectImage.width() - circleR;
        int circleHeight = rectImage.height() - circleR;
        // The diagonal of rootImage, so the reveal circle can span the whole area.
        float maxRadius = getRadius(rootImage);
        int x = rectImage.left + rectImage.width() / 2;
        int y = rectImage.top + rectImage.height() / 2;

        // The offset from the image centre to the delete button's top-left corner. With the image
        // rect at left 100 and width 400, x is 300; a button at left 460 gives deltaX -160, so on
        // show the icon starts at translationX 160 and moves to 0.
        int deltaY = y - rectDelete.top;
        int deltaX = x - rectDelete.left;
        if (bShow) {
            iconTranslationAnimatorX = ObjectAnimator.ofFloat(deleteOpenIcon, "translationX", -deltaX, 0);
            iconTranslationAnimatorY = ObjectAnimator.ofFloat(deleteOpenIcon, "translationY", -deltaY, 0);
            iconScaleXAnimator = ObjectAnimator.ofFloat(deleteOpenIcon, "scaleX", 0, 1f);
            iconScaleYAnimator = ObjectAnimator.ofFloat(deleteOpenIcon, "scaleY", 0, 1f);
            // The same precedence as setBackgroundResource: left, then right, else centre.
            arrowAlphaAnimator = ObjectAnimator.ofFloat(
                isLeft ? arrowLeftAlpha : isRight ? arrowRightAlpha : arrowCenterAlpha, "alpha", 0f,
                1f);
            circleAnimator = AnimatorUtils.getViewCircleAnimation(rootDelete, circleWidth, circleHeight, 0f, maxRadius);
            AnimatorSet animatorSetDisplay = new AnimatorSet();
            // All six animators run together for 350 ms; the listener flips the showing flag and
            // reveals the overlay.
            if (showListener == null) {
                showListener = new ShowAnimatorListener(this);
            }
            animatorSetDisplay.addListener(showListener);
            animatorSetDisplay.setDuration(350);
            animatorSetDisplay.playTogether(iconTranslationAnimatorX, iconTranslationAnimatorY, iconScaleXAnimator,
                    iconScaleYAnimator, circleAnimator, arrowAlphaAnimator);
            animatorSetDisplay.start();
        } else {
            // Dismiss runs the show animation in reverse: the icon shrinks toward the button
            // offset, the arrow fades out and the circle closes from maxRadius to 0.
            iconTranslationAnimatorX = ObjectAnimator.ofFloat(deleteOpenIcon, "translationX", 0, -deltaX);
            iconTranslationAnimatorY = ObjectAnimator.ofFloat(deleteOpenIcon, "translationY", 0, -deltaY);
            iconScaleXAnimator = ObjectAnimator.ofFloat(deleteOpenIcon, "scaleX", 1f, 0);
            iconScaleYAnimator = ObjectAnimator.ofFloat(deleteOpenIcon, "scaleY", 1f, 0);
            arrowAlphaAnimator = ObjectAnimator.ofFloat(
                isLeft ? arrowLeftAlpha : isRight ? arrowRightAlpha : arrowCenterAlpha, "alpha", 1f,
                0f);
            circleAnimator = AnimatorUtils.getViewCircleAnimation(rootDelete, circleWidth, circleHeight, maxRadius, 0f);
            AnimatorSet animatorSetDismiss = new AnimatorSet();
            if (dismissListener == null) {
                dismissListener = new DismissAnimatorListener(this);
            }
            animatorSetDismiss.addListener(dismissListener);
            animatorSetDismiss.setDuration(350);
            animatorSetDismiss.playTogether(iconTranslationAnimatorX, iconTranslationAnimatorY, iconScaleXAnimator,
                    iconScaleYAnimator, circleAnimator, arrowAlphaAnimator);
            animatorSetDismiss.start();
        }
    }

    /**
     * Uses measured sizes, so an unmeasured view gives 0. The diagonal is truncated to an int:
     * 300x400 gives 500.
     */
    private float getRadius(View view) {
        int viewHeight = view.getMeasuredHeight();
        int viewWidth = view.getMeasuredWidth();
        double radius =
            Math.sqrt(Math.pow(viewHeight, 2) + Math.pow(viewWidth, 2));
        return (int) radius;
    }

    /**
     * Holds the previewer weakly so a running animation does not keep it alive. The flag is set at
     * start, and at the end the overlay and all three alpha arrows are hidden.
     */
    private static class DismissAnimatorListener implements Animator.AnimatorListener {
        private WeakReference<CollectionEmotionPreviewer> preview;

        public DismissAnimatorListener(CollectionEmotionPreviewer preview) {
            this.preview = new WeakReference<>(preview);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            CollectionEmotionPreviewer self = preview.get();
            if (self != null) {
                self.isAnimationDismissing = true;
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            CollectionEmotionPreviewer self = preview.get();
            if (self != null) {
                self.isAnimationDismissing = false;
                if (self.rlDeleteView != null) {
                    self.rlDeleteView.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(self.rlDeleteView, View.INVISIBLE);
                }
                // The three arrows are assigned together in onInflate, so all are null until the
                // stub is inflated.
                if (self.arrowLeftAlpha != null && self.arrowCenterAlpha != null && self.arrowRightAlpha != null) {
                    ViewUtils.setViewHide(self.arrowLeftAlpha, self.arrowCenterAlpha, self.arrowRightAlpha);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Makes the overlay visible as the animation starts, so the reveal and fades are drawn. Only
     * the alpha arrow matching the stored side is shown.
     */
    private static class ShowAnimatorListener implements Animator.AnimatorListener {
        private WeakReference<CollectionEmotionPreviewer> preview;

        public ShowAnimatorListener(CollectionEmotionPreviewer preview) {
            this.preview = new WeakReference<>(preview);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            CollectionEmotionPreviewer self = preview.get();
            if (self == null) {
                return;
            }
            self.isAnimationShowing = true;
            if (self.rlDeleteView != null) {
                self.rlDeleteView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(self.rlDeleteView, View.VISIBLE);
            }
            if (self.arrowLeftAlpha != null && self.arrowCenterAlpha != null && self.arrowRightAlpha != null) {
                if (self.isLeft) {
                    ViewUtils.setViewHide(self.arrowCenterAlpha, self.arrowRightAlpha);
                    ViewUtils.setViewShow(self.arrowLeftAlpha);
                } else if (self.isRight) {
                    ViewUtils.setViewHide(self.arrowLeftAlpha, self.arrowCenterAlpha);
                    ViewUtils.setViewShow(self.arrowRightAlpha);
                } else {
                    ViewUtils.setViewHide(self.arrowLeftAlpha, self.arrowRightAlpha);
                    ViewUtils.setViewShow(self.arrowCenterAlpha);
                }
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            CollectionEmotionPreviewer self = preview.get();
            if (self == null) {
                return;
            }
            // Clearing the flag lets showDeleteViewAnimation accept the next request.
            self.isAnimationShowing = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
