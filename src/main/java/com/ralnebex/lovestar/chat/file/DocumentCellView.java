/*
 * A 72dp-high list row showing a file, built in code. It has a 42dp icon or thumbnail on the left,
 * a single-line name and value line beside it, and a small check mark overlapping the icon's
 * corner. setTextAndValueAndTypeAndThumb binds a row, choosing an explicit drawable, a thumbnail
 * loaded through MediaLoader under this row's observer tag, or an icon picked from the file type.
 * setChecked toggles the mark. An optional bottom divider is drawn with a paint shared by all
 * rows.
 */
package com.ralnebex.lovestar.chat.file;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.io.MediaLoader;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.ViewUtils;

public class DocumentCellView extends FrameLayout {

    private TextView nameTextView;
    private TextView dateTextView;
    private ImageView placeholderImageView;
    private String thumb;
    private ImageView selectView;
    private boolean isShowBottomLine = false;
    /**
     * Shared by all instances: the first constructor call creates it and later rows reuse it.
     */
    private static Paint paint;
    /**
     * This observer tag comes from MediaLoader and is also stored on the icon view under
     * R.id.tag_hash. Thumbnail loads pass it along.
     */
    private int TAG;

    public DocumentCellView(Context context) {
        this(context, null);
    }

    public DocumentCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (paint == null) {
            paint = new Paint();
            paint.setColor(0xffdcdcdc);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(1);
        }
        TAG = MediaLoader.getInstance().generateObserverTag();
        placeholderImageView = new ImageView(context);
        // The child is added before its params are read. addView gives it default FrameLayout
        // params, so the cast and field writes below act on a non-null object.
        addView(placeholderImageView);

        FrameLayout.LayoutParams layoutParams = (LayoutParams) placeholderImageView.getLayoutParams();
        layoutParams.width = ViewUtils.dip2px(42);
        layoutParams.height = ViewUtils.dip2px(42);
        layoutParams.leftMargin = ViewUtils.dip2px(16);
        layoutParams.rightMargin = 0;
        layoutParams.topMargin = ViewUtils.dip2px(16);
        layoutParams.gravity = Gravity.LEFT;
        placeholderImageView.setLayoutParams(layoutParams);
        placeholderImageView.setTag(R.id.tag_hash, TAG);
        placeholderImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        nameTextView = new TextView(context);
        nameTextView.setTextColor(ViewUtils.colors(R.color.font_color_title));
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        nameTextView.setLines(1);
        nameTextView.setMaxLines(1);
        nameTextView.setSingleLine(true);
        // Middle ellipsis keeps both the start and the end, such as the extension, of a long name.
        nameTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        nameTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        addView(nameTextView);
        layoutParams = (LayoutParams) nameTextView.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.topMargin = ViewUtils.dip2px(15);
        layoutParams.leftMargin = ViewUtils.dip2px(72);
        layoutParams.rightMargin = ViewUtils.dip2px(8);
        layoutParams.gravity = Gravity.LEFT;
        nameTextView.setLayoutParams(layoutParams);

        dateTextView = new TextView(context);
        dateTextView.setTextColor(ViewUtils.colors(R.color.font_color_content));
        dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        dateTextView.setLines(1);
        dateTextView.setMaxLines(1);
        dateTextView.setSingleLine(true);
        dateTextView.setEllipsize(TextUtils.TruncateAt.END);
        dateTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        addView(dateTextView);
        layoutParams = (LayoutParams) dateTextView.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.topMargin = ViewUtils.dip2px(41);
        layoutParams.leftMargin = ViewUtils.dip2px(72);
        layoutParams.rightMargin = ViewUtils.dip2px(8);
        layoutParams.gravity = Gravity.LEFT;
        dateTextView.setLayoutParams(layoutParams);

        selectView = new ImageView(context);
        selectView.setVisibility(INVISIBLE);
        addView(selectView);
        layoutParams = (LayoutParams) selectView.getLayoutParams();
        layoutParams.width = ViewUtils.dip2px(18);
        layoutParams.height = ViewUtils.dip2px(18);
        // At left 42dp, top 41dp and 18dp square, the mark spans 42-60 by 41-59dp. This overlaps
        // the icon's bottom-right corner, since the icon spans 16-58 each way.
        layoutParams.topMargin = ViewUtils.dip2px(41);
        layoutParams.leftMargin = ViewUtils.dip2px(42);
        layoutParams.rightMargin = 0;
        layoutParams.gravity = Gravity.LEFT;
        selectView.setLayoutParams(layoutParams);
        selectView.setImageResource(R.drawable.selected_true);
        // A non-null background also clears the ViewGroup's will-not-draw flag, so onDraw runs and
        // can paint the divider.
        setBackgroundResource(R.drawable.selector_item_background);
    }

    public void setShowBottomLine(boolean showBottomLine) {
        // Nothing is invalidated here, so the change shows on the next redraw.
        isShowBottomLine = showBottomLine;
    }

    public void setTextAndValueAndTypeAndThumb(String text, String value, String type, String thumb, int placeholder) {
        nameTextView.setText(text);
        dateTextView.setText(value);
        this.thumb = thumb;
        // The back icon keeps its own size with a 25dp margin. Every other case rewrites the 42dp
        // box, because a reused row may still hold the back icon's layout. thumb is stored above,
        // before setPlaceHolderImage reads it.
        if (placeholder == R.drawable.file_select_back_icon) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) placeholderImageView.getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.leftMargin = ViewUtils.dip2px(25);
            layoutParams.rightMargin = 0;
            layoutParams.topMargin = ViewUtils.dip2px(25);
            layoutParams.gravity = Gravity.LEFT;
            placeholderImageView.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) placeholderImageView.getLayoutParams();
            layoutParams.width = ViewUtils.dip2px(42);
            layoutParams.height = ViewUtils.dip2px(42);
            layoutParams.leftMargin = ViewUtils.dip2px(16);
            layoutParams.topMargin = ViewUtils.dip2px(16);
            placeholderImageView.setLayoutParams(layoutParams);
        }

        setPlaceHolderImage(type, placeholder);
    }

    /**
     * Precedence runs in this order: a non-zero placeholder, then a non-empty thumb, then an icon
     * looked up from the lower-cased type. The unknown-file icon is used when the type is empty or
     * the lookup returns -1.
     */
    private void setPlaceHolderImage(String type, int placeholder) {
        placeholderImageView.setVisibility(VISIBLE);
        if (placeholder == 0) {
            if (!Strings.isNullOrEmpty(thumb)) {
                loadThumb(type);
            } else {
                if (!Strings.isNullOrEmpty(type)) {
                    type = type.toLowerCase();
                    int resid = FileUtil.getChatFileIconByFileType(type);
                    if (resid != -1)
                        placeholderImageView.setImageResource(resid);
                    else
                        placeholderImageView.setImageResource(R.drawable.file_icon_unknown);
                } else {
                    placeholderImageView.setImageResource(R.drawable.file_icon_unknown);
                }
            }
        } else {
            placeholderImageView.setImageResource(placeholder);
        }
    }

    private void loadThumb(String type) {
        // Clears any image left from an earlier bind before requesting the thumbnail at 35dp
        // square.
        placeholderImageView.setImageBitmap(null);
        MediaLoader.getInstance().loadImageLoadingByTag(placeholderImageView, thumb,
                ViewUtils.dip2px(35), ViewUtils.dip2px(35), TAG);
    }

    public void setChecked(boolean value) {
        selectView.setVisibility(value ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 72dp whatever the parent offers. Width follows the parent's
        // spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ViewUtils.dip2px(72), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowBottomLine) {
            // The divider spans the full width at the bottom edge, drawn with the shared 1px
            // stroke paint.
            canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight(), paint);
        }
    }

}
