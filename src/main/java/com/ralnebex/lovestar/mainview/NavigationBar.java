/*
 * Custom app bar view that inflates its own layout, looks up its left, center, title and right
 * slots, and lets callers put NavigationBarButton instances or title content into them. The title
 * setters and setCenterMenu switch between the title text and the center menu container, so
 * whichever was called last is the one shown. The left side is shared state: the title's left
 * inset depends on whether the left text and left menu are currently visible, so setLeftMenu
 * should run before a title setter. Each visibility change is followed by a VdsAgent call with the
 * same view and value, and a tap on the bar itself sends a broadcast.
 */
package com.ralnebex.lovestar.mainview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.NavigationBarButton;

public class NavigationBar extends RelativeLayout {
    private RelativeLayout m_rlLeftMenuBar;
    private RelativeLayout m_rlRightMenuBar;
    private LinearLayout m_llTitleContent;
    private RelativeLayout m_rlCenterMenuBar;
    private FrameLayout m_flLeftMenuBarRoot;
    private RelativeLayout navigation_root;
    private TextView m_tvContentLeft;
    private TextView m_tvContentRight;
    private TextView m_tvTitle;
    private TextView m_tvCenterText;
    /**
     * Final because it is assigned once in the two-argument constructor; the one-argument
     * constructor reaches it through this(context, null).
     */
    private final ImageView ivSearch;

    public NavigationBar(Context context) {
        this(context, null);
    }

    /**
     * Inflation must come first because every findViewById below searches the inflated children. A
     * subclass that overrides inflateContextView must supply a layout with the same ids, or these
     * lookups return null.
     */
    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateContextView(context);

        // Only taps that reach the bar itself send the header-clicked broadcast through
        // LiaoBroadcastManager; taps on a child with its own listener are handled by that child.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent("com.ralnebex.lovestarbankactivity.appMainTabHeaderClicked");
                LiaoBroadcastManager.getInstance().sendBroadcast(intent);
            }
        });

        navigation_root = findViewById(R.id.navigation_root);
        // On API 19 and lower the root gets a solid color from navigation_bar_bg; newer versions
        // keep the background defined in the layout.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            navigation_root.setBackgroundColor(getResources().getColor(R.color.navigation_bar_bg));
        }
        m_rlLeftMenuBar = findViewById(R.id.rlLeftMenuBar);
        m_tvContentLeft = findViewById(R.id.tvContentLeft);
        m_rlRightMenuBar = findViewById(R.id.rlRightMenuBar);
        m_tvContentRight = findViewById(R.id.tvContentRight);
        m_llTitleContent = findViewById(R.id.llTitleContent);
        m_tvTitle = findViewById(R.id.tvTitle);
        m_rlCenterMenuBar = findViewById(R.id.rlCenterMenuBar);
        m_tvCenterText = findViewById(R.id.tvCenterTitle);
        m_flLeftMenuBarRoot = findViewById(R.id.flLeftMenuRoot);
        ivSearch = findViewById(R.id.ivSearch);
    }

    public ImageView getIvSearch() {
        return ivSearch;
    }

    public TextView getTitleView() {
        return m_tvTitle;
    }

    public RelativeLayout getRightMenuBar() {
        return m_rlRightMenuBar;
    }

    public RelativeLayout getLeftMenuBar() {
        return m_rlLeftMenuBar;
    }

    public LinearLayout getTitleContent() {
        return m_llTitleContent;
    }

    public RelativeLayout getCenterViewRoot() {
        return m_rlCenterMenuBar;
    }

    public RelativeLayout getNavigation_root() {
        return navigation_root;
    }

    /**
     * hide title,show centerMenuBar
     */
    public final void setCenterMenu(NavigationBarButton barButton) {
        // The title is hidden and the center container shown even when barButton is null, which
        // leaves the center empty. removeAllViews keeps at most one button in the container.
        m_tvTitle.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(m_tvTitle, View.GONE);
        m_rlCenterMenuBar.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(m_rlCenterMenuBar, View.VISIBLE);

        m_rlCenterMenuBar.removeAllViews();
        if (barButton == null) {
            return;
        }

        // The button is centered both ways in the container, and its height comes from
        // createLayoutParams.
        RelativeLayout.LayoutParams layoutParams = createLayoutParams(barButton);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        m_rlCenterMenuBar.addView(barButton, layoutParams);
    }

    /**
     * This is called from the constructor before any field lookup, so an override runs while the
     * subclass's own fields are still unset. NavigationBar_TextButton only swaps the layout
     * resource.
     */
    protected void inflateContextView(Context context) {
        LayoutInflater.from(context).
                inflate(R.layout.view_navigationbar, this, true);
    }

    /**
     * Width always wraps content, and height depends on the category. For image buttons the height
     * is the larger of the actionbar_button_text_height dimension and the button's background
     * height: a 40 px dimension with a 56 px background gives 56, and with a 30 px background it
     * stays 40. Other buttons always get the dimension, cast to int.
     */
    private LayoutParams createLayoutParams(NavigationBarButton barButton) {
        if (barButton.getNavigationBarButtonCategory().equals(NavigationBarButton.NavigationBarButtonCategory.image)) {
            int defaultHeight = (int) getResources().getDimension(R.dimen.actionbar_button_text_height);
            if (barButton.getBackgroundHeight() > defaultHeight) defaultHeight = barButton.getBackgroundHeight();
            return new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, defaultHeight);
        } else {
            int actionbarButtonHeight = (int) getResources().getDimension(R.dimen.actionbar_button_text_height);
            return new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, actionbarButtonHeight);
        }
    }

    /**
     * hide left content text, show leftMenuBar
     */
    public final void setLeftMenu(NavigationBarButton barButton) {
        // The left text and the left menu are exclusive. After this runs, the title setters see a
        // left menu that is not GONE, so a title set afterwards gets zero left padding.
        m_tvContentLeft.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(m_tvContentLeft, View.GONE);
        m_rlLeftMenuBar.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(m_rlLeftMenuBar, View.VISIBLE);


        m_rlLeftMenuBar.removeAllViews();
        if (barButton == null) {
            return;
        }

        // Dividers and padding are cleared so the button sits flush in the slot; setRightMenu does
        // the same for the right side.
        barButton.hideLeftDivider();
        barButton.hideRightDivider();
        barButton.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams layoutParams = createLayoutParams(barButton);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        m_rlLeftMenuBar.addView(barButton, layoutParams);
    }

    public final void setRightMenu(NavigationBarButton barButton) {
        m_tvContentRight.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(m_tvContentRight, View.GONE);
        m_rlRightMenuBar.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(m_rlRightMenuBar, View.VISIBLE);

        m_rlRightMenuBar.removeAllViews();

        if (barButton == null) {
            return;
        }

        // Every right button gets the same id. The removeAllViews call above ensures only one view
        // with that id is in the bar at a time.
        barButton.setId(R.id.navigationBar_rightButton);
        barButton.hideRightDivider();
        barButton.hideLeftDivider();
        barButton.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams layoutParams = createLayoutParams(barButton);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The params are attached to the button first, so the single-argument addView uses them
        // instead of default params.
        barButton.setLayoutParams(layoutParams);
        m_rlRightMenuBar.addView(barButton);
    }

    /**
     * The four single-argument overloads follow one sequence. They ignore null input (or an id
     * that is not positive), apply a 16 dp left inset only when both the left text and the left
     * menu are GONE, and clear any icon and clickability left by handlerTitleIcon. They then show
     * the title, hide the center menu, and set the text.
     */
    public final void setShanliaoTitle(String titleString) {
        if (titleString == null) {
            return;
        }
        if (m_tvContentLeft.getVisibility() == View.GONE && m_rlLeftMenuBar.getVisibility() == View.GONE) {
            m_tvTitle.setPadding(ViewUtils.dip2px(16), 0, 0, 0);
        } else {
            m_tvTitle.setPadding(0, 0, 0, 0);
        }
        // This undoes the icon and clickable state from handlerTitleIcon; the click listener that
        // method set stays attached to the title view.
        m_tvTitle.setCompoundDrawables(null, null, null, null);
        m_tvTitle.setClickable(false);
        m_tvTitle.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(m_tvTitle, View.VISIBLE);
        m_rlCenterMenuBar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(m_rlCenterMenuBar, View.GONE);
        // Only this overload sends plain text through LiaoEmoji.parse with the title view instead
        // of calling setText.
        LiaoEmoji.parse(titleString, m_tvTitle);
    }

    public final void setShanliaoTitle(SpannableStringBuilder titleStringBuilder) {
        if (titleStringBuilder == null) {
            return;
        }
        if (m_tvContentLeft.getVisibility() == View.GONE && m_rlLeftMenuBar.getVisibility() == View.GONE) {
            m_tvTitle.setPadding(ViewUtils.dip2px(16), 0, 0, 0);
        } else {
            m_tvTitle.setPadding(0, 0, 0, 0);
        }
        m_tvTitle.setCompoundDrawables(null, null, null, null);
        m_tvTitle.setClickable(false);
        m_tvTitle.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(m_tvTitle, View.VISIBLE);
        m_rlCenterMenuBar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(m_rlCenterMenuBar, View.GONE);
        m_tvTitle.setText(titleStringBuilder);
    }

    public final void setShanliaoTitle(Spanned spanned) {
        if (spanned == null) {
            return;
        }
        if (m_tvContentLeft.getVisibility() == View.GONE && m_rlLeftMenuBar.getVisibility() == View.GONE) {
            m_tvTitle.setPadding(ViewUtils.dip2px(16), 0, 0, 0);
        } else {
            m_tvTitle.setPadding(0, 0, 0, 0);
        }
        m_tvTitle.setCompoundDrawables(null, null, null, null);
        m_tvTitle.setClickable(false);
        m_tvTitle.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(m_tvTitle, View.VISIBLE);
        m_rlCenterMenuBar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(m_rlCenterMenuBar, View.GONE);
        m_tvTitle.setText(spanned);
    }

    /**
     * Zero and negative values are ignored; a positive value is passed to setText as a string
     * resource id.
     */
    public final void setShanliaoTitle(int id) {
        if (id <= 0) {
            return;
        }
        if (m_tvContentLeft.getVisibility() == View.GONE && m_rlLeftMenuBar.getVisibility() == View.GONE) {
            m_tvTitle.setPadding(ViewUtils.dip2px(16), 0, 0, 0);
        } else {
            m_tvTitle.setPadding(0, 0, 0, 0);
        }
        m_tvTitle.setCompoundDrawables(null, null, null, null);
        m_tvTitle.setClickable(false);
        m_tvTitle.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(m_tvTitle, View.VISIBLE);
        m_rlCenterMenuBar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(m_rlCenterMenuBar, View.GONE);
        m_tvTitle.setText(id);
    }

    /**
     * This does not touch the title view, so the title and the center text can both be visible;
     * only the center menu container is hidden.
     */
    public final void setCenterText(String titleString) {
        m_tvCenterText.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(m_tvCenterText, View.VISIBLE);
        m_rlCenterMenuBar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(m_rlCenterMenuBar, View.GONE);
        m_tvCenterText.setText(titleString);
    }

    public final void hideCenterText() {
        m_tvCenterText.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(m_tvCenterText, View.GONE);
    }

    /**
     * The left root becomes INVISIBLE rather than GONE, so it keeps its space; showLefMenuBar
     * reverses both changes. The title setters check the left text and left menu views, not this
     * root, when choosing padding.
     */
    public final void hideLeftMenuBarAndTitle() {
        m_tvTitle.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(m_tvTitle, View.GONE);
        m_flLeftMenuBarRoot.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(m_flLeftMenuBarRoot, View.INVISIBLE);
    }

    public final void showLefMenuBar() {
        m_tvTitle.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(m_tvTitle, View.VISIBLE);
        m_flLeftMenuBarRoot.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(m_flLeftMenuBarRoot, View.VISIBLE);
    }

    public final void setShanliaoTitle(String title, int leftDrawable, final View.OnClickListener onClickListener) {
        handlerTitleIcon(false, title, leftDrawable, onClickListener);
    }

    public final void setShanliaoTitleHaveLeftIcon(String title, int leftDrawable, final View.OnClickListener onClickListener) {
        handlerTitleIcon(true, title, leftDrawable, onClickListener);
    }

    /**
     * Shows the title with an icon and makes it clickable. A leftDrawable of -1 selects
     * btn_personalinfo_play_white; any other value is loaded as a drawable resource. isLeftIcon
     * true puts the icon on the left of the text and false on the right, with 16 dp between icon
     * and text.
     */
    public final void handlerTitleIcon(boolean isLeftIcon, String title, int leftDrawable, final View.OnClickListener onClickListener) {
        m_tvTitle.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(m_tvTitle, View.VISIBLE);
        m_rlCenterMenuBar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(m_rlCenterMenuBar, View.GONE);
        m_tvTitle.setText(title);
        if (m_tvContentLeft.getVisibility() == View.GONE && m_rlLeftMenuBar.getVisibility() == View.GONE) {
            m_tvTitle.setPadding(ViewUtils.dip2px(16), 0, 0, 0);
        } else {
            m_tvTitle.setPadding(ViewUtils.dip2px(0), 0, 0, 0);
        }
        Drawable drawable = null;
        if (leftDrawable == -1) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.btn_personalinfo_play_white);
        } else {
            drawable = ContextCompat.getDrawable(getContext(), leftDrawable);
        }
        // setCompoundDrawables draws using the drawable's current bounds, so the bounds are set to
        // its intrinsic size first.
        drawable.setBounds(0, 0, Double.valueOf(drawable.getIntrinsicWidth()).intValue(), Double.valueOf(drawable.getIntrinsicHeight()).intValue());
        if (isLeftIcon) {
            m_tvTitle.setCompoundDrawables(drawable, null, null, null);
        } else {
            m_tvTitle.setCompoundDrawables(null, null, drawable, null);
        }
        m_tvTitle.setCompoundDrawablePadding(ViewUtils.dip2px(16));
        m_tvTitle.setClickable(true);
        m_tvTitle.setOnClickListener(onClickListener);
    }

    /**
     * Shorthand that passes -1, so the default drawable appears on the right of the title.
     */
    public final void setShanliaoTitle(String title, final View.OnClickListener onClickListener) {
        setShanliaoTitle(title, -1, onClickListener);
    }
}
