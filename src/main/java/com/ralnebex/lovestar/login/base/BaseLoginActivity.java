/*
 * Provides the shared screen frame for login-flow activities. onCreate installs a fixed layout
 * with a background image, a top action bar and a centre container, then asks the subclass for its
 * centre view and layout params, its title, whether the bar shows, and its listeners. Status-bar
 * handling depends on getStatusBarStatus, which both setStatusBarTranslucent and onCreate consult.
 * Each instance registers on the shared event bus in onCreate, unregisters in onDestroy, and
 * finishes itself when a destroy-login event arrives with its flag set.
 */
package com.ralnebex.lovestar.login.base;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.commons.AndroidUtilities;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.login.event.DestroyLoginActivityFromBackStackEvent;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.messagepush.mipush.MiPush;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseLoginActivity extends ShanLiaoActivityWithBack {

    private ImageView ivBackgroundImage;
    private LinearLayout llTopActionBar;
    private FrameLayout flBackRoot;
    private TextView tvTopTitle;
    private FrameLayout flBaseLoginRoot;

    private RelativeLayout rlCenterContentRoot;
    private LayoutInflater inflater;

    public enum StatusBarStatus {FULL_SCREEN, IMMERSIVE}

    protected StatusBarStatus getStatusBarStatus() {
        return StatusBarStatus.IMMERSIVE;
    }

    @Override
    protected void setStatusBarTranslucent() {
		// Only immersive mode makes the status bar transparent with dark content. Any other mode
		// relies on the fullscreen window flag set in onCreate instead.
		if(getStatusBarStatus() == StatusBarStatus.IMMERSIVE){
            CommonFunc.setTransparentForStatusBarBackGround(this);
            CommonFunc.setDarkMode(this);
        }
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Any mode other than immersive hides the status bar through the window flag, which is set
		// before the content view is installed.
		if(getStatusBarStatus() != StatusBarStatus.IMMERSIVE){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
        setContentView(R.layout.base_login_logic_activity);
        // Clearing the window background leaves the background image view as the only backdrop
        // drawn behind the content.
        getWindow().setBackgroundDrawable(null);
        setContentViewFullScreenMode(true);
        initView();

        // Registration comes last, after the views exist. onDestroy must keep the matching
        // unregister so the bus holds no reference to a finished activity.
        EventBusCreator.get().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusCreator.get().unregister(this);
    }

    @Override
    protected boolean isAllowShowRedPacketWithCurrentPage() {
        return false;
    }

    @Subscribe
    public void handle(DestroyLoginActivityFromBackStackEvent event) {
        if (event != null) {
            if (event.isDestroy()) {
                // A plain @Subscribe is delivered on the poster's thread, so finish is posted
                // through the UI handler to run on the main thread.
                UiHandlers.post(new UiRunnable(this) {
                    @Override
                    public void run() {
                        BaseLoginActivity.this.finish();
                    }
                });
            }
        }
    }

    /**
     * The order matters. Views are looked up first, then the status-bar strip, background, action
     * bar and centre view are added, and listeners come last. They come last because subclasses
     * attach them in initChildListener to views created in getCenterCustomView.
     */
    private void initView() {
        inflater = LayoutInflater.from(this);
        flBaseLoginRoot = (FrameLayout) findViewById(R.id.flBaseLoginRoot);
        ivBackgroundImage = (ImageView) findViewById(R.id.ivBackgroundImage);
        llTopActionBar = (LinearLayout) findViewById(R.id.llTopActionBar);
        flBackRoot = (FrameLayout) findViewById(R.id.flBackRoot);
        tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
        rlCenterContentRoot = (RelativeLayout) findViewById(R.id.rlCenterContentRoot);

        addTopStatusBarBgViewIfNeed();

        addBackground();

        setTopActionBarValue();

        addCenterView();

        initListener();
    }

    /**
     * The gradient strip is inserted at child index 1, so it draws above the root's first child
     * and below the rest. This requires the root layout to already have at least one child.
     */
    private void addTopStatusBarBgViewIfNeed() {
        if(getStatusBarStatus() == StatusBarStatus.IMMERSIVE) {
            //6.0以下版本或MIUI、Flyme系统需要手动添加状态栏渐变背景
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || MiPush.isMiui() || CommonFunc.isFlyme5Following() || CommonFunc.isMeizuFlymeOS()) {
                View topHolderView = new View(this);
                topHolderView.setBackgroundResource(R.drawable.full_screen_image_status_bar_bg);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(50));
                flBaseLoginRoot.addView(topHolderView, 1, params);
            }
        }
    }

    private void initListener() {
        // The back area only delegates to onBackPressed, so a subclass changes back behaviour by
        // overriding that method.
        flBackRoot.setOnClickListener((view) -> {
            VdsAgent.lambdaOnClick(view);
            BaseLoginActivity.this.onBackPressed();
        });
        initChildListener();
    }

    private void addBackground() {
        //add background
        int drawResId = getBackgroundRes();
        // A zero or negative resource id falls back to the default login background, so an
        // override can return 0 to mean "use the default".
        drawResId = (drawResId <= 0)? R.drawable.bg_register_login : drawResId;
        ViewUtils.setBackgroundDrawable(ivBackgroundImage, ViewUtils.getDrawableResource(drawResId));
    }

    private void setTopActionBarValue() {
        ViewUtils.setViewVisibility(showActionBar(), llTopActionBar);
        tvTopTitle.setText(getTitleString());
        LayoutParams actionBarParams = (LayoutParams) llTopActionBar.getLayoutParams();
        // The bar is pushed down by the status-bar height plus 5dp, keeping it below the
        // status-bar area.
        actionBarParams.topMargin = AndroidUtilities.getStatusBarHeight() + ViewUtils.dip2px(5);
        llTopActionBar.setLayoutParams(actionBarParams);
    }

    private void addCenterView() {
        View centerCustomView = getCenterCustomView(inflater);
        // A subclass that returns null gets an empty centre, and getCenterViewParams is then never
        // called.
        if (centerCustomView != null) {
            rlCenterContentRoot.addView(centerCustomView, getCenterViewParams());
        }
    }

    /**
     * Checks the shared dialog state first and hides it only when something is showing.
     */
    protected void hideProgressDialog(){
        if (LoadingProgressDialog.isShowing()){
            LoadingProgressDialog.hide();
        }
    }

    protected FrameLayout getLoginRootView(){
       return flBaseLoginRoot;
    }

    protected abstract boolean showActionBar();
    protected abstract RelativeLayout.LayoutParams getCenterViewParams();
    protected abstract View getCenterCustomView(LayoutInflater inflater);
    protected abstract void initChildListener();

    /**
     * An override may return 0 or a negative id to get the default background through
     * addBackground.
     */
    protected int getBackgroundRes() {return R.drawable.bg_register_login;}
}
