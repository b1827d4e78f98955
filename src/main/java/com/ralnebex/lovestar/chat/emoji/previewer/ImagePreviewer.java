/*
 * Shows an image preview in a popup anchored above a tapped view, with a progress spinner layered
 * over the content. On first use of a custom emotion it also shows a tips popup beside the preview
 * and dims the activity window. showPreviewer builds the root layout and window lazily and picks
 * the background. It then calls the loadImageSource hook and computes offsets that keep the popup
 * on screen and above the view when there is room. A single shared instance lives in s_instance
 * through get and release, and hidePreviewer closes both popups.
 */
package com.ralnebex.lovestar.chat.emoji.previewer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ViewUtils;

public class ImagePreviewer {
    protected static ImagePreviewer   s_instance  = null;

    protected Context                 m_Context     = null;
    protected PopupWindow             m_pw          = null;
    protected View                    m_vImageContent = null;
    protected View                    m_vProgress   = null;
    protected RelativeLayout          m_root        = null;
    protected int                     screenWidth   = 0;
    protected int                     screenHeight  = 0;

    protected int                     m_nWidth      = 0;
    protected int                     m_nHeight     = 0;
    protected int                     m_nPadding    = 0;

    private static final int MARGIN = ViewUtils.dip2px(15);
    private static final int TIPS_WIDTH = ViewUtils.dip2px(110);
    private static final int TIPS_HEIGHT = ViewUtils.dip2px(35);

    private static final int MARGIN_SCREEN = ViewUtils.dip2px(5);
    private PopupWindow customEmotionTipsPop;
    /**
     * Set through isCustomEmotion(boolean) before showPreviewer; only when true can the first-use
     * tips appear.
     */
    private boolean isCustomEmotion = false;

    public ImagePreviewer(Context context) {
        m_Context = context;
        initParam();
    }

    /**
     * The context is used only while no instance exists; later calls return the existing one
     * whatever is passed.
     */
    public static ImagePreviewer get(Context context) {
        if (s_instance == null) {
            s_instance = new ImagePreviewer(context);
        }
        return s_instance;
    }

    public static void release() {
        if (s_instance != null) {
            s_instance._Release();
            s_instance = null;
        }
    }

    /**
     * 初始化参数
     */
    protected void initParam() {
        m_nWidth = (int) m_Context.getResources().getDimension(R.dimen.imagepreviewer_default_width);
        m_nHeight = (int) m_Context.getResources().getDimension(R.dimen.imagepreviewer_default_height);
        m_nPadding = ViewUtils.dip2px(10);

        // Screen size is read once here, so the clamping in showPreviewer uses the size at
        // construction.
        screenWidth = CommonFunc.getDisplayMetrics(m_Context).widthPixels;
        screenHeight = CommonFunc.getDisplayMetrics(m_Context).heightPixels;
    }

    /**
     * 显示在view的上方，紧挨着显示，中间位置（左右仅缩小在屏幕范围内）
     */
    public void showPreviewer(final String strImageUrl, final View view, int popWidth, int popHeight, int popPadding) {
        // Any value above -2 replaces the stored size, so 0 and -1 are taken while -2 or lower
        // keeps the previous one.
        if (popWidth > (-1 - 1)) {
            m_nWidth = popWidth;
        }
        if (popHeight > (-1 - 1)) {
            m_nHeight = popHeight;
        }
        if (popPadding > 0) {
            m_nPadding = popPadding;
        }
        showPreviewer(strImageUrl, view, false, false);
    }

    public void isCustomEmotion(boolean isCustomEmotion){
        this.isCustomEmotion = isCustomEmotion;
    }

    /**
     * 显示在view的上方，紧挨着显示，isLeft为true,则显示位置仅距离屏幕左边一定距离，超出屏幕则缩小在屏幕范围内
     * isRight为true，则显示位置仅距离屏幕右边一定距离，超出屏幕则缩小在屏幕范围内
     * isLeft与isRight都为false,则显示位置为view的中间上方（如果超出屏幕两侧，最终都缩小在屏幕内）
     */
    public void showPreviewer(final String strImageUrl, final View view, final boolean isLeft, final boolean isRight) {
        if (m_root == null || m_pw == null) {
            initPreviewer();
        }
        setBackgroundResource(isLeft,isRight);
        loadImageSource(m_vImageContent, strImageUrl);
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        // This offset centers the popup over the view: a 300px popup over a 100px view gives -100.
        // showAsDropDown anchors at the view's bottom-left, so the vertical offset lifts the popup
        // by the view height plus its own.
        int showAboveX = -(m_nWidth - viewWidth)/2;
        int showAboveY = -viewHeight - m_nHeight;
        int[] outLocation = new int[]{showAboveX,showAboveY};
        int[] location = outLocation;
        // Both slots are overwritten with the view's screen position, so the offsets first stored
        // in the array are not read from it.
        view.getLocationOnScreen(location);
        int locationX = location[0];
        boolean isOutOfLeftOrRightScreen = false;
        boolean isOutOfTopScreen = false;

        //计算初始x坐标，isOutOfLeftOrRightScreen表示超出左侧或超出右侧屏幕
        if (location[0] < 0) {
            locationX = 0;
            isOutOfLeftOrRightScreen = true;
        } else if (location[0] + showAboveX + m_nWidth> screenWidth){
            locationX = location[0] - (location[0] + showAboveX + m_nWidth - screenWidth);
            if (!isRight){
                locationX = locationX - MARGIN_SCREEN;
            }
            isOutOfLeftOrRightScreen = true;
        } else {
            // The popup fits on the right but starts at or near the left edge, so its left edge is
            // moved to MARGIN_SCREEN. A view at 50 with offset -100 gets offset -50 +
            // MARGIN_SCREEN.
            if (location[0] + showAboveX <= 0) {
                showAboveX += (Math.abs(location[0] + showAboveX) + MARGIN_SCREEN);
            } else if (location[0] + showAboveX < MARGIN_SCREEN){
                showAboveX += (MARGIN_SCREEN - (location[0] + showAboveX));
            }
        }

        //计算初始y坐标，isOutOfTopScreen表示是否超出顶部屏幕
        if (location[1] < m_nHeight+20){
            isOutOfTopScreen = true;
        }

        if (isOutOfLeftOrRightScreen) {
            location[0] = 0;
            // The position is read again, and its gap to locationX shifts showAboveX by the same
            // amount.
            view.getLocationOnScreen(location);
            showAboveX = showAboveX - (location[0] - locationX);
        }

        if(isOutOfTopScreen){
            // With no room above, the popup starts 10px below the view's top and covers part of
            // the view.
            showAboveY = -viewHeight + 10;
        }
        PopupWindow showPopupWindow = m_pw;
        int xoff = showAboveX;
        int yoff = showAboveY;
        // isLeft replaces the computed x with MARGIN_SCREEN from the view's left edge, while
        // isRight moves the computed x a further MARGIN_SCREEN left.
        if (isLeft) {
            xoff = MARGIN_SCREEN;
        } else if (isRight) {
            xoff -= MARGIN_SCREEN;
        }
        showPopupWindow.showAsDropDown(view, xoff, yoff);
        VdsAgent.showAsDropDown(showPopupWindow, view, xoff, yoff);

        // The window is dimmed first, and the tips wait for the root to be laid out so its screen
        // position is known.
        if(UserDefaultUtils.isNeedShowCustomEmotionTips(m_Context) && isCustomEmotion){
            backgroundAlpha(0.5f);
            m_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] location = new int[2];
                    m_root.getLocationOnScreen(location);
                    // 当坐标已经刷新完毕时
                    if (location[0] >= 0 || location[1] >= 0){
                        // 删除全局布局监听器，以确保此监听器不会重复调用
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            m_root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            m_root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        createCustomEmotionFirstUseTips(view,location,isLeft,isRight);
                    }
                }
            });
        }
    }

    /**
     * Places the tips beside the popup, whose top-left is in location. isLeft puts them to the
     * right when the gap exceeds TIPS_WIDTH + MARGIN, and isRight puts them to the left under the
     * same test, with their top at the popup's vertical middle. Otherwise needShowBelowView puts
     * them MARGIN + TIPS_HEIGHT above the popup's top, aligned with its left edge.
     */
    private void createCustomEmotionFirstUseTips(View view,int[] location,boolean isLeft,boolean isRight){
        boolean needShowBelowView = false;
        int tipsX = 0;
        int tipsY = 0;
        // 计算Pop离指定位置的高度与宽度是否满足显示
        if(location[0] >=0 && location[1] >= 0){
            if(isLeft){//位于左侧，显示在右侧，若右侧距离不够，则在上方显示
                if(screenWidth - (location[0] + m_nWidth) > (TIPS_WIDTH + MARGIN)){
                    tipsX = location[0] + m_nWidth + MARGIN;
                    tipsY = location[1] + m_nHeight/2;
                }else{
                    needShowBelowView = true;
                }
            }else if(isRight){//位于右侧，显示在左侧，若左侧距离不够，则在上方显示
                if(location[0] > (TIPS_WIDTH + MARGIN)){
                    tipsX = location[0] - MARGIN - TIPS_WIDTH;
                    tipsY = location[1] + m_nHeight/2;
                }else{
                    needShowBelowView = true;
                }
            }else{
                //不满足位于左侧或右侧情况，显示在上方
                needShowBelowView = true;
            }
            if(needShowBelowView){
                tipsX = location[0];
                tipsY = location[1] - MARGIN - TIPS_HEIGHT;
            }
            RelativeLayout customEmotionTipsLayout = new RelativeLayout(m_Context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(TIPS_WIDTH,TIPS_HEIGHT);
            customEmotionTipsLayout.setLayoutParams(layoutParams);
            ImageView tipsImage = new ImageView(m_Context);
            tipsImage.setImageResource(R.drawable.customs_emoji_first_use_tips);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            tipsImage.setLayoutParams(params);
            customEmotionTipsLayout.addView(tipsImage);
            customEmotionTipsPop = new PopupWindow(customEmotionTipsLayout,RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            customEmotionTipsPop.setFocusable(false);
            customEmotionTipsPop.setBackgroundDrawable(new ColorDrawable());
            customEmotionTipsPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // After one dismissal the stored flag turns the tips off, and clearing the
                    // field lets hidePreviewer skip them.
                    UserDefaultUtils.setIsNeedShowCustomEmotionTips(m_Context,false);
                    customEmotionTipsPop = null;
                }
            });
            PopupWindow tipsPop = customEmotionTipsPop;
            tipsPop.showAtLocation(view, Gravity.NO_GRAVITY, tipsX, tipsY);
            VdsAgent.showAtLocation(tipsPop, view, Gravity.NO_GRAVITY, tipsX, tipsY);
            ViewUtils.handlePopupWindowBugWithAndroidN(customEmotionTipsPop);
        }
    }

    protected void initPreviewer() {
        View vImageContent = getImageContentView();
        View vProgress = initProgressBar();
        m_root = new RelativeLayout(m_Context);
        // The spinner is added after the content so it is drawn over it.
        m_root.addView(vImageContent);
        m_root.addView(vProgress);
        initPopupWindow();
    }

    private void initPopupWindow() {
        if (m_root == null) {
            return;
        }

        // The window is sized from m_nWidth and m_nHeight as they stand when it is first built.
        m_pw = new PopupWindow(m_root, m_nWidth, m_nHeight);
        m_pw.setOutsideTouchable(true);
        m_pw.setFocusable(true);
    }

    /**
     * set background according the position of previewer
     */
    protected void setBackgroundResource(boolean isLeft,boolean isRight) {
        int imagePreviewBg = R.drawable.bg_imagepreviewer;
        if (isLeft) {
            imagePreviewBg = R.drawable.bg_imagepreviewer_left;
        } else if (isRight) {
            imagePreviewBg = R.drawable.bg_imagepreviewer_right;
        } else {
            imagePreviewBg = R.drawable.bg_imagepreviewer;
        }
        m_root.setBackgroundResource(imagePreviewBg);
    }
    /**
     * A single spinner is reused; it starts hidden and centered, and subclasses show it while
     * loading.
     */
    protected View initProgressBar() {
        if (m_vProgress != null) {
            return m_vProgress;
        }
        ProgressBar bar = new ProgressBar(m_Context);
        bar.setIndeterminateDrawable(m_Context.getResources().getDrawable(
                R.drawable.bg_progress));
        bar.setIndeterminate(true);
        bar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(bar, View.GONE);
        setCenterInParentLayoutParam(bar);
        m_vProgress = bar;
        return m_vProgress;
    }

    protected void setCenterInParentLayoutParam(View bar) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bar.setLayoutParams(params);
    }

    protected void setTopInParentLayoutParam(View image) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        image.setLayoutParams(params);
    }

    /**
     * The content view is built once through the initImageContentView hook and then centered by
     * setContentParams.
     */
    protected View getImageContentView() {
        if (m_vImageContent != null) {
            return m_vImageContent;
        }
        m_vImageContent = initImageContentView();
        setContentParams(m_vImageContent);
        return m_vImageContent;
    }

    protected void setContentParams(View vImage) {
        setCenterInParentLayoutParam(vImage);
    }

    protected View initImageContentView() {
        return new ImageView(m_Context);
    }

    /**
     * Visible tips close along with the preview, and the dim is lifted only then and only when
     * needAlphaReset is true.
     */
    public void hidePreviewer(boolean needAlphaReset) {
        if (m_pw == null) {
            return;
        }
        m_pw.dismiss();
        if(customEmotionTipsPop != null && customEmotionTipsPop.isShowing()){
            customEmotionTipsPop.dismiss();
            if (needAlphaReset) {
                backgroundAlpha(1f);
            }
        }
    }

    /**
     * An alpha other than 1 adds FLAG_DIM_BEHIND and exactly 1 clears it; m_Context must be an
     * Activity or the cast throws.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) m_Context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1f) {
            ((Activity) m_Context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity) m_Context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) m_Context).getWindow().setAttributes(lp);
    }

    public void _Release() {
    }

    protected Rect getPreviewPosition() {
        return null;
    }

    /**
     * showPreviewer calls this hook, which is empty here; GifImagePreviewer overrides it to play a
     * GIF.
     */
    protected void loadImageSource(View vImage, String strUrl) {
    }

    public void setCustomEmotionSize(ImageSize size) {
    }
}
