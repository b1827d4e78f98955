/*
 * A FrameLayout that shows an image with an optional checkbox selector, a mask, a GIF badge and a
 * video-duration label, all inflated from one layout. Touches go through a gesture detector back
 * to this view. A single tap is routed to the listener as an image click, or, when the selector is
 * visible and the tap lands inside it, as a selector click that toggles the checkbox first.
 * Selection state lives only in the checkbox and is reported only while the checkbox is visible.
 */
package com.ralnebex.lovestar.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.components.recycling.RecyclingImageView;
import com.ralnebex.lovestar.utils.StringUtil;
import com.ralnebex.lovestar.utils.ViewUtils;

public class ImageViewWithSelector extends FrameLayout implements GestureDetector.OnGestureListener {
    private CheckBox checkBox;
    private RecyclingImageView imageView;
    private SelectorPosition selectorPosition = SelectorPosition.Center;
    private OnImgViewAndSelectorListener listener;
    private Context context;
    private FrameLayout checkBoxRoot;
    private GestureDetectorCompat m_Gesture;
    private View maskView;
    /**
     * Initial mask visibility from the styled attributes; setMaskVisible changes the view but does
     * not update this field.
     */
    private boolean maskVisible;
    private ImageView ivGifIcon;
    private FrameLayout flVideoInfoRoot;
    private TextView tvVideoDuration;

    public void setScaleType(ImageView.ScaleType type) {
        if (imageView != null) {
            imageView.setScaleType(type);
        }
    }

    public ImageViewWithSelector(Context context) {
        this(context, null);
    }

    public ImageViewWithSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewWithSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedAttrs = context.obtainStyledAttributes(attrs, R.styleable.SelectorView);

        // Index 0 is the first attribute of R.styleable.SelectorView; it defaults to hidden when
        // the attribute is absent.
        maskVisible = typedAttrs.getBoolean(0, false);

        typedAttrs.recycle();

        // Inflated into this view; every child is looked up before init applies the defaults to
        // them.
        View view = ViewUtils.inflateView(LayoutInflater.from(context), R.layout.imgview_with_check_box, this);
        this.context = context;
        checkBox = view.findViewById(R.id.checkbox);
        imageView = view.findViewById(R.id.imageView);
        checkBoxRoot = view.findViewById(R.id.flCheckBoxRoot);
        ivGifIcon = view.findViewById(R.id.ivGifIcon);
        flVideoInfoRoot = view.findViewById(R.id.flVideoInfoRoot);
        tvVideoDuration = view.findViewById(R.id.tvVideoDuration);
        maskView = view.findViewById(R.id.backgroundMask);
        init();
    }

    public void setListener(OnImgViewAndSelectorListener listener) {
        this.listener = listener;
    }

    public void setSelectorPosition(SelectorPosition selectorPosition) {
        this.selectorPosition = selectorPosition;

        // Only LEFT and RIGHT gravities are used, not START and END, so the corner does not flip
        // in right-to-left layouts.
        if (checkBoxRoot != null) {
            LayoutParams params = (LayoutParams) checkBoxRoot.getLayoutParams();
            switch (selectorPosition) {

                case Right_Top:
                    params.gravity = Gravity.TOP | Gravity.RIGHT;
                    break;
                case Right_Bottom:
                    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    break;
                case Left_Top:
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    break;
                case Left_Bottom:
                    params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    break;
                case Center:
                    params.gravity = Gravity.CENTER;
            }
            checkBoxRoot.setLayoutParams(params);
        }
    }

    public void setMaskVisible(boolean maskVisible) {
        ViewUtils.setViewVisibility(maskVisible, maskView);
    }

    public void setImageDrawable(Drawable drawable) {
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * A duration of zero or less hides the label; positive values are formatted by
     * StringUtil.getVideoDuration.
     */
    public void setVideoDuration(int duration) {
        ViewUtils.setViewVisibility(duration > 0, flVideoInfoRoot);
        if (duration > 0) {
            tvVideoDuration.setText(StringUtil.getVideoDuration(duration));
        }
    }

    public void setIsGif(boolean isGif) {
        ViewUtils.setViewVisibility(isGif, ivGifIcon);
    }

    /**
     * Only positive padding is applied, so this cannot reset the padding to zero.
     */
    public void setSelectorViewPadding(int padding) {
        if (padding > 0) {
            checkBoxRoot.setPadding(padding, padding, padding, padding);
        }
    }

    private void init() {

        // The detector reports to this view's own OnGestureListener methods below.
        m_Gesture = new GestureDetectorCompat(context, this);

        setScaleType(ImageView.ScaleType.CENTER_CROP);
        setSelectorPosition(selectorPosition);
        ViewUtils.setViewVisibility(maskVisible, maskView);
    }

    /**
     * Ignored while the checkbox is hidden, so a state set before the selector is shown is lost.
     */
    public void setSelectedWithSelector(boolean isSelected) {
        if (CheckBoxIsShow()) {
            checkBox.setChecked(isSelected);
        }
    }

    public void setCheckBoxVisibility(boolean visibility) {
        ViewUtils.setViewVisibility(visibility, checkBox);
    }

    public RecyclingImageView getImageView() {
        return this.imageView;
    }

    /**
     * False whenever the checkbox is hidden, whatever its checked state.
     */
    public boolean isSelectedWithSelector() {
        return CheckBoxIsShow() && checkBox.isChecked();
    }

    private boolean CheckBoxIsShow() {
        return checkBox != null && checkBox.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is handed to the detector, whose result decides whether the event is
        // consumed.
        return m_Gesture.onTouchEvent(event);
    }

    /**
     * Visibility is changed on the UI handler and checked again inside the runnable, because
     * another post may have changed it in between. It is judged by the checkbox alone, but both
     * the checkbox and its root are set.
     */
    public void showSelectorView(final boolean bShow) {
        if (this.selectorIsShow() != bShow) {
            UiHandlers.post(new Runnable() {
                @Override
                public void run() {
                    if (selectorIsShow() != bShow) {
                        ViewUtils.setViewVisibility(bShow, checkBoxRoot, checkBox);
                    }
                }
            });
        }
    }

    private boolean selectorIsShow() {
        return CheckBoxIsShow();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture, so later events, including the tap, reach the
        // detector through this view.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!this.selectorIsShow()) {
            if (this.listener != null) {
                this.listener.onClickImageView(this);
            }
            return false;
        }
        // Hit-tests the tap's raw screen coordinates against the rectangle that
        // ViewUtils.getViewPosInfo gives for the selector root.
        if (ViewUtils.getViewPosInfo(checkBoxRoot).contains((int) e.getRawX(), (int) e.getRawY())) {
            if (CheckBoxIsShow()) {
                checkBox.setChecked(!checkBox.isChecked());
            }
            // The checkbox is toggled before the listener runs, so the listener sees the new
            // state; a false return flips it back, and without a listener the toggle stays.
            boolean checkIsSettingSuccess = true;
            if (this.listener != null) {
                checkIsSettingSuccess = this.listener.onClickSelector(this);
            }
            if (!checkIsSettingSuccess && CheckBoxIsShow()) {
                // 如果设置checkbox的结果不成功,恢原先的状态
                checkBox.setChecked(!checkBox.isChecked());
            }
        } else {
            if (this.listener != null) {
                this.listener.onClickImageView(this);
            }
        }
        return false;
    }

    /**
     * Unlike a tap, this neither toggles the checkbox nor uses the listener's return value. It
     * does nothing unless the selector root and all its ancestors are visible.
     */
    public void performSelectorClick() {
        if (checkBoxRoot != null
                && checkBoxRoot.isShown()
                && this.listener != null) {
            this.listener.onClickSelector(this);
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public enum SelectorPosition {
        Left_Top,
        Left_Bottom,
        Right_Top,
        Right_Bottom,
        Center
    }

    /**
     * onClickSelector returns whether the toggle should stand; false makes a tap restore the
     * previous checked state.
     */
    public interface OnImgViewAndSelectorListener {
        void onClickImageView(View sender);

        boolean onClickSelector(View sender);
    }
}
