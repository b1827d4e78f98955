/*
 * Builds, in code, a horizontal row of a left divider, a padded frame and a right divider. The
 * frame holds an icon and a hidden text centred on each other. The category is only stored by
 * setType and read back by getNavigationBarButtonCategory. Nothing here switches between icon and
 * text, so callers do that through the exposed image and text views. Either divider can be hidden
 * on its own.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


/**
 * A button of the navigation bar: an icon, or a text that replaces it, between two thin divider
 * lines. The bar takes the button's category and icon height to size its slot.
 */
public class NavigationBarButton extends LinearLayout {

    public enum NavigationBarButtonCategory {
        image,
        text
    }

    private final View leftDivider;
    private final View rightDivider;
    private final ImageView bgImageView;
    private final TextView textView;
    private final FrameLayout buttonRoot;
    /**
     * The category is image until setType changes it.
     */
    private NavigationBarButtonCategory category = NavigationBarButtonCategory.image;

    public NavigationBarButton(Context context, int iconRes) {
        // The attribute constructor builds all the views. A zero icon resource leaves the image
        // view empty, so getBackgroundHeight reports 0.
        this(context, (AttributeSet) null);
        if (iconRes != 0) {
            bgImageView.setImageResource(iconRes);
        }
    }

    public NavigationBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The divider is one density-independent pixel wide, rounded to whole pixels and at least
        // 1. At density 2.75 it is 3 px; at 0.75 it is 1 px.
        int divider = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        leftDivider = new View(context);
        rightDivider = new View(context);
        leftDivider.setBackgroundColor(0x1F000000);
        rightDivider.setBackgroundColor(0x1F000000);
        FrameLayout content = new FrameLayout(context);
        buttonRoot = content;
        bgImageView = new ImageView(context);
        bgImageView.setScaleType(ImageView.ScaleType.CENTER);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(GONE);
        content.addView(bgImageView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content.addView(textView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The content gets 12 dp of padding on each side, which is 24 px per side at density 2.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, 0, padding, 0);
        addView(leftDivider, new LayoutParams(divider, LayoutParams.MATCH_PARENT));
        // The content wraps its width and fills the row's height, so the dividers span the full
        // height beside it.
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(rightDivider, new LayoutParams(divider, LayoutParams.MATCH_PARENT));
    }

    public void setType(NavigationBarButtonCategory category) {
        this.category = category;
    }

    public NavigationBarButtonCategory getNavigationBarButtonCategory() {
        return category;
    }

    /** The icon's height in pixels; 0 without an icon. */
    public int getBackgroundHeight() {
        Drawable icon = bgImageView.getDrawable();
        // A drawable with no intrinsic size reports -1, which is clamped to 0 just like a missing
        // icon.
        return icon == null ? 0 : Math.max(icon.getIntrinsicHeight(), 0);
    }

    public void hideLeftDivider() {
        leftDivider.setVisibility(GONE);
    }

    public void hideRightDivider() {
        rightDivider.setVisibility(GONE);
    }

    /** The part holding the icon and text, between the dividers. */
    public View getButtonRoot() {
        return buttonRoot;
    }

    public ImageView getBgImageView() {
        return bgImageView;
    }

    public TextView getTextView() {
        return textView;
    }
}
