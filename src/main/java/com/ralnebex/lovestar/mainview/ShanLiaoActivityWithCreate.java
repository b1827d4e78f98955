/*
 * Extends the back-button activity with a right-side image button, built in onCreate from
 * m_nRightButRes and placed through setRightMenu. Every tap on it reaches the abstract
 * onRightButtonClick through the shared clickListener. Helper methods swap the button's image,
 * turn either side's button into a 16 dp text label, enable or disable the right tap, and show or
 * hide the right button.
 */
package com.ralnebex.lovestar.mainview;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.widget.NavigationBarButton;

public abstract class ShanLiaoActivityWithCreate extends ShanLiaoActivityWithBack {

    protected abstract void onRightButtonClick();

    protected NavigationBarButton rightButton;

    private int m_nRightButRes = R.drawable.add_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. clickListener is a field initializer, so it already exists
        // when the button is wired here.
        initRightButton();
    }

    protected void setThemeStyle() {
        super.setThemeStyle();
    }

    private void initRightButton() {
        // image button(right)
        rightButton = new NavigationBarButton(this, m_nRightButRes);
        setRightButtonListener();
    }

    private void setRightButtonListener() {
        rightButton.setOnClickListener(clickListener);
        setRightMenu(rightButton);
    }

    /**
     * Shared by setRightButtonListener and setRightBarText(int, boolean), so re-enabling a
     * disabled button restores this same handler.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            onRightButtonClick();
        }
    };

    /**
     * Builds a new button from the given drawable resource. setRightMenu then removes the old
     * button from the right slot, and rightButton points to the new one. Text set on the old
     * button is not carried over.
     */
    protected void setRightBarButton(int resId) {
        m_nRightButRes = resId;
        initRightButton();
    }

    public NavigationBarButton getRightButton() {
        return rightButton;
    }

    /**
     * Hides the back button's image and shows its text in default_color at 16 dp, then passes the
     * button to setLeftMenu again.
     */
    public void setLeftBarText(int resId) {
        getLeftButton().getBgImageView().setVisibility(View.GONE);
        getLeftButton().getTextView().setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(getLeftButton().getTextView(), View.VISIBLE);
        getLeftButton().getTextView().setText(getString(resId));
        getLeftButton().getTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        getLeftButton().getTextView().setTextColor(ContextCompat.getColor(this, R.color.default_color));
        setLeftMenu(getLeftButton());
    }

    /**
     * Unlike setLeftBarText, this edits the button already in the right slot without calling
     * setRightMenu, and it leaves the click listener unchanged.
     */
    public void setRightBarText(int resId) {
        getRightButton().getBgImageView().setVisibility(View.GONE);
        getRightButton().getTextView().setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(getRightButton().getTextView(), View.VISIBLE);
        getRightButton().getTextView().setText(getString(resId));
        getRightButton().getTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        getRightButton().getTextView().setTextColor(ContextCompat.getColor(this, R.color.love_title_color));
    }

    /**
     * When isPress is true, the text turns black and clickListener is attached. When false, the
     * text uses item_right_font_color and the listener is removed, so taps no longer reach
     * onRightButtonClick.
     */
    public void setRightBarText(int resId, boolean isPress) {
        getRightButton().getBgImageView().setVisibility(View.GONE);
        getRightButton().getTextView().setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(getRightButton().getTextView(), View.VISIBLE);
        getRightButton().getTextView().setText(getString(resId));
        getRightButton().getTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        if (isPress) {
            rightButton.getTextView().setTextColor(ContextCompat.getColor(this, R.color.black));
            rightButton.setOnClickListener(clickListener);
        } else {
            rightButton.getTextView().setTextColor(ContextCompat.getColor(this, R.color.item_right_font_color));
            rightButton.setOnClickListener(null);
        }
    }


    /**
     * Changes only the button's own visibility. GONE frees its space inside the right container,
     * whose own visibility is not changed.
     */
    public void setRightBarVisibel(boolean isShow) {
        if (isShow) {
            rightButton.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rightButton, View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rightButton, View.GONE);
        }
    }
}
