/*
 * Base activity that puts a back button in the navigation bar's left slot and wires up the bar's
 * search icon when setThemeStyle runs. Taps on the button, or anywhere in the left menu container,
 * go to onClickLeftButton, which calls onBackPressed by default. Subclasses override that method,
 * isNeedSearch and onClickSearchView to change the behavior.
 */
package com.ralnebex.lovestar.mainview;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.NavigationBarButton;

public abstract class  ShanLiaoActivityWithBack extends ShanLiaoActivity {

    private NavigationBarButton leftButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears any selected state left on the back button each time the activity starts; the
        // field is null until setThemeStyle builds the button.
        if (leftButton != null) leftButton.setSelected(false);
    }

    protected void setThemeStyle() {
        super.setThemeStyle();
        initNavigationBarBack();
        initSearchView();
    }

    protected NavigationBarButton getLeftButton() {
        return leftButton;
    }

    /**
     * the text you want to show on actionBar title
     *
     * @return title
     */
    protected String getTitleString() {
        // Returns the text already on the bar's title view, or null when the bar or the title view
        // is absent.
        if (null != getNavigationBar() && null != getNavigationBar().getTitleView()) {
            return getNavigationBar().getTitleView().getText().toString();
        }
        return null;
    }

    protected void initNavigationBarBack() {
        leftButton = new NavigationBarButton(this, R.drawable.top_bar_back_black);
        leftButton.setType(NavigationBarButton.NavigationBarButtonCategory.image);
        leftButton.setOnClickListener((View v) -> {
            VdsAgent.lambdaOnClick(v);
            onClickLeftButton(v);
        });
        setLeftMenu(leftButton);
        // The title is set again after the left menu, reusing the text already on the bar.
        setShanliaoTitle(getTitleString());
        // The container gets the same handler as the button, so taps in its area outside the
        // button also go back.
        getNavigationBar().getLeftMenuBar().setOnClickListener((View v) -> {
            VdsAgent.lambdaOnClick(v);
            onClickLeftButton(v);
        });
    }

    protected void initSearchView() {
        getNavigationBar().getIvSearch().setOnClickListener((View v) -> {
            VdsAgent.lambdaOnClick(v);
            onClickSearchView(v);
        });
        // isNeedSearch() returns false by default, so the icon's visibility is set from false;
        // subclasses return true to show it.
        ViewUtils.setViewVisibility(isNeedSearch(), getNavigationBar().getIvSearch());
    }

    protected void onClickSearchView(View v){}

    protected boolean isNeedSearch() {
        return false;
    }

    /**
     * will invoke on click left button
     *
     * @param v the view clicked
     */
    protected void onClickLeftButton(View v) {
        onBackPressed();
    }

     protected void setUIBackgroundColor(View view) {
        // set background color for viewgroup
        view.setBackgroundColor(SkinManager.get().getCurrent().getMainBackGroundColor());
    }

    /**
     * Empty hook for subclasses to override.
     */
    protected void sendLeaveDonutEvent() {};

}
