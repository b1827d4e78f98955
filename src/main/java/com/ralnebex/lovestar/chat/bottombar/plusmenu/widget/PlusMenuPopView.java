/*
 * Shows the chat screen's plus menu as a bottom PopupWindow over a dimmed activity window, with a
 * circular reveal from the bottom-bar plus button and a reverse reveal on dismissal. The content
 * is a paged grid of menu items (2×4 per page), which can be swapped with a plain item list. A
 * lazily inflated game grid can replace the normal menu, and its data comes from a background
 * request. Selections go to PlusMenuClickEventDispatchProxy. The animationShowing flag is shared
 * by the show and dismiss paths so that one animation cannot start while the other runs. After the
 * reveal ends, one-time guide bubbles can be shown above particular grid items.
 */
package com.ralnebex.lovestar.chat.bottombar.plusmenu.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.javabehind.facade.GameFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbGame;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.game.HttpInboundGetGameListPacketData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatActivity;
import com.ralnebex.lovestar.chat.ChatCircleLayout;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.PlusMenuClickEventDispatchProxy;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.domain.PlusMenuGridItem;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.domain.RecentImageData;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.helper.PlusPositionRecordHelper;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.glide.GlideImageLoader;
import com.ralnebex.lovestar.widget.PageControlView;
import com.ralnebex.lovestar.widget.PopupItem;
import com.ralnebex.lovestar.widget.bguiview.UIImageView;
import com.ralnebex.lovestar.widget.floatingview.FloatingView;
import com.ralnebex.lovestar.widget.gridviewpager.GridViewPager;
import com.ralnebex.lovestar.widget.gridviewpager.GridViewPagerDataAdapter;
import com.ralnebex.lovestar.widget.popwindow.BottomPopupWindowAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Callers fill gridItemList with addItem and then call setGridPager to build the pager. List items
 * added through the other addItem overload refresh their adapter at once. The constructor builds
 * the whole view tree, so show can be called right after setup.
 */
public class PlusMenuPopView {

    /**
     * Horizontal and vertical gap, in pixels, that updateFloatingGuidePos keeps between the guide
     * bubble and the screen edge or the target item.
     */
    private static final int COMMON_MARGIN = ViewUtils.dip2px(10);
    private final Context context;
    private final int ROW_IN_ONE_PAGE = 2;
    private final int COLUMN_IN_ONE_PAGE = 4;
    /**
     * Backs the paged grid. Changes show only after setGridPager rebuilds the adapter, and
     * getPagerCount counts pages from this list.
     */
    private final List<PlusMenuGridItem> gridItemList = new ArrayList<>();
    /**
     * The same list object is handed to BottomPopupWindowAdapter in initList, so edits here show
     * up once notifyDataSetChanged is called.
     */
    private final List<PopupItem> popupItems = new ArrayList<>();
    /**
     * Duration in milliseconds shared by the open reveal, the closing reveal and the per-item
     * scale-in animation.
     */
    private int animTime = 450;
    /**
     * These three game-list views stay null until the view stub is inflated in
     * inflateGameListView.
     */
    GridViewPager gameGridList;
    TextView gameListStatus;
    PageControlView gamePageView;
    private ChatActivity chatActivity;
    private PopupWindow popupWindow;
    private PlusMenuTopImgList recentImageView;
    private LinearLayout llPager;
    private PageControlView pageControl;
    private LinearLayout mContentPanel;
    /**
     * Radius of the plus button, added to its left/top to get its centre. It is overwritten from
     * PlusPositionRecordHelper when the reveal runs, and dismissal reuses the last value.
     */
    private int plusButtonRadius = 20;
    /**
     * Reveal centre in mContentPanel's own coordinates. Both the open and close paths recompute it
     * before use.
     */
    private int plusButtonDeltaX;
    private int plusButtonDeltaY;
    /**
     * True while a reveal or reverse reveal is running. dismissWithAnim and the layout listener
     * both return early while it is set, so animations never overlap.
     */
    private boolean animationShowing;
    private BottomPopupWindowAdapter listAdapter;
    private ListView listView;
    private ViewStub viewStubGameList;
    /**
     * Guards the one-time ViewStub inflation, because a ViewStub cannot be inflated twice.
     */
    private boolean gameListIsInflate;
    private GridViewPager viewPager;

    /**
     * When true, every grid cell plays a 0→1 scale animation each time GridAdapter.getView binds
     * it.
     */
    private boolean showItem = true;
    /**
     * Kept in a field so it can remove itself after its first run, and so that addListener can
     * drop an earlier instance before it registers a new one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    private FloatingView floatingVibrateView;
    private String guideTextString;
    private LinearLayout normalMenu;

    /**
     * The context must be a ChatActivity, because of the cast below. The whole popup is built
     * immediately through init.
     */
    public PlusMenuPopView(Context context) {
        this.context = context;
        this.chatActivity = (ChatActivity) context;
        init();
    }

    /**
     * Adding a grid item does not refresh the pager. Call setGridPager afterwards to rebuild it.
     */
    public void addItem(PlusMenuGridItem menuGridItem) {
        gridItemList.add(menuGridItem);
    }

    /**
     * Appends a row to the list shown in place of the grid and refreshes the list adapter at once.
     */
    public void addItem(PopupItem.ItemType type, String message, int editLbUserId) {
        popupItems.add(new PopupItem(type, message, editLbUserId));
        listAdapter.notifyDataSetChanged();
    }

    public void notifyChangedWithTopImageList(ArrayList<RecentImageData> recentImages) {
        if (recentImageView != null)
            recentImageView.notifyChanged(recentImages);
    }

    /**
     * Fetches the visible data of the top image list, used when previewing.
     */
    public void getTopImageListVisibleDataWhenPreview() {
        if (recentImageView != null)
            recentImageView.getVisibleImageData();
    }

    /**
     * Rebuilds the grid pager and its page indicator from the current gridItemList. Call it after
     * the items are added or removed.
     */
    public void setGridPager() {
        initViewPage();
    }

    /**
     * The flag decides whether the reverse reveal plays (true) or the window closes at once
     * (false).
     */
    public void dismiss(boolean force) {
        dismissWithAnim(force);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void removeAllItem() {
        if (gridItemList.size() > 0) {
            gridItemList.clear();
        }
    }

    public void removeAllListItem() {
        if (popupItems.size() > 0) {
            popupItems.clear();
        }
    }

    public void show() {
        // The dim fades from 1 to 0.65 over 450 ms, the same length as animTime. The activity
        // root only supplies the window token for showAtLocation.
        backgroundAlphaWithAnim(1f, 0.65f);
        popupWindow.setOutsideTouchable(true);
        // The popup is anchored at the bottom, centred and full width, so the reveal maths can
        // treat its content panel as sitting against the bottom edge of the screen.
        popupWindow.showAtLocation(chatActivity.getRoot(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ViewUtils.handlePopupWindowBugWithAndroidN(popupWindow);
    }

    /**
     * The vibrate guide takes priority over the love-letter guide. Each guide shows only if its
     * user-default flag still asks for it, the item is in the menu, and a grid cell with the
     * matching id (set in GridAdapter.getView) exists.
     */
    private void showFloatingGuide() {
        if (UserDefaultUtils.isNeedShowVibrateGuidePop() && gridItemList.contains(PlusMenuGridItem.VIBRATION_GET_ONLINE)
                && popupWindow.getContentView().findViewById(R.id.menu_item_vibrate) != null) {
            // The flag is marked as shown before the bubble is created, so each guide appears at
            // most once even if the popup is closed while the guide is up.
            UserDefaultUtils.setVibrateGuidePopShowed();
            guideTextString = ViewUtils.strings(R.string.vibrate_guide);
            createGuidePop(R.id.menu_item_vibrate);
        } else if (UserDefaultUtils.isNeedShowLoverLetterGuidePop() && gridItemList.contains(PlusMenuGridItem.LOVE_LETTER)
                && popupWindow.getContentView().findViewById(R.id.menu_item_love_letter) != null) {
            UserDefaultUtils.setLoveLetterGuidePopShowed();
            guideTextString = ViewUtils.strings(R.string.love_letter_guide);
            createGuidePop(R.id.menu_item_love_letter);
        }
    }

    /**
     * Builds a full-width floating overlay that is as tall as the screen minus the status bar,
     * then positions its bubble over the target cell.
     */
    private void createGuidePop(int viewId) {
        View view = ViewUtils.inflateView(LayoutInflater.from(context), R.layout.layout_floating_vibrate);
        int height = CommonFunc.getScreenHeight();
        int statusBar = ImageUtils.getStatusBarHeight();
        if (floatingVibrateView != null) {
            floatingVibrateView = null;
        }
        floatingVibrateView = new FloatingView(context, view, ViewGroup.LayoutParams.MATCH_PARENT,
                height - statusBar);
        // Closing one guide calls showFloatingGuide again while the popup is still open. This
        // chains the vibrate guide to the love-letter guide. Once both flags are marked, the chain
        // stops.
        floatingVibrateView.setOnDismissListener(() -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                showFloatingGuide();
            }
        });
        floatingVibrateView.setNotChangeAlph(true);
        updateFloatingGuidePos(viewId);
        floatingVibrateView.showAtBottom(((ChatActivity) context).getRoot());
    }

    /**
     * Places the bubble above the target cell and keeps it on screen. If the cell is not found,
     * the overlay keeps its default layout.
     */
    private void updateFloatingGuidePos(int viewId) {
        int[] location = new int[2];
        View changeView = popupWindow.getContentView().findViewById(viewId);
        if (changeView == null)
            return;
        // The window location is compared with the screen width, which treats the popup window as
        // spanning the screen horizontally.
        changeView.getLocationInWindow(location);
        int viewWidth = changeView.getWidth();
        int guideWidth = Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.bg_vibrate_guide)).getIntrinsicWidth();
        int guideHeight = Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.bg_vibrate_guide)).getIntrinsicHeight();
        int triangleHeight = Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.triangle_down)).getIntrinsicHeight();
        int leftMargin;
        int midPos;
        // Bubble left edge. If the bubble fits with the margin, it starts at the cell's left. If
        // it fits only without the margin, it is shifted left by the shortfall. Example (width
        // 1080, margin 30, bubble 400, cell at 660): 660+400=1060 is over 1050, so the fix is
        // 1080−660−400−30 = −10 and left becomes 650.
        if (location[0] + guideWidth <= CommonFunc.getScreenWidth()) {
            if (location[0] + guideWidth <= CommonFunc.getScreenWidth() - COMMON_MARGIN) {
                leftMargin = location[0];
            } else {
                int leftFix = (CommonFunc.getScreenWidth() - location[0] - guideWidth) - COMMON_MARGIN;
                leftMargin = location[0] + leftFix;
            }
        } else {
            // The bubble would run past the right edge, so it is pinned to the margin from the
            // right. Example: cell at 700, bubble 400, width 1080 gives 1080−400−30 = 650.
            leftMargin = CommonFunc.getScreenWidth() - guideWidth - COMMON_MARGIN;
        }
        // A bubble wider than the screen could give a negative left, so the left is clamped to the
        // margin.
        if (leftMargin < COMMON_MARGIN) {
            leftMargin = COMMON_MARGIN;
        }
        // Triangle offset inside the overlay, measured from the bubble's left to the cell's
        // horizontal centre. Example: cell at 700 and 200 wide, bubble left 650, gives
        // |700+100−650| = 150.
        midPos = Math.abs(location[0] + viewWidth / 2 - leftMargin);

        // Puts the bubble and its downward triangle above the cell, leaving a margin gap. The
        // result can be negative if the cell is near the top.
        int topMargin = location[1] - (guideHeight + triangleHeight + COMMON_MARGIN);
        TextView guideText = (TextView) floatingVibrateView.findViewById(R.id.guide_text);
        guideText.setText(guideTextString);
        RelativeLayout.LayoutParams guidePara = (RelativeLayout.LayoutParams) floatingVibrateView.findViewById(R.id.guide_vibrate).getLayoutParams();
        guidePara.leftMargin = leftMargin;
        guidePara.topMargin = topMargin;
        floatingVibrateView.findViewById(R.id.guide_vibrate).setLayoutParams(guidePara);
        RelativeLayout.LayoutParams trianglePara = (RelativeLayout.LayoutParams) floatingVibrateView.findViewById(R.id.guide_triangle).getLayoutParams();
        trianglePara.leftMargin = midPos;
        floatingVibrateView.findViewById(R.id.guide_triangle).setLayoutParams(trianglePara);
    }

    /**
     * Wires list selection and sets up the one-shot reveal that runs on the first global layout of
     * the content panel.
     */
    private void addListener() {
        listAdapter.setItemSelectedListener((item, position, anchor) -> {
            // Rows of type ONLY_SHOW cannot be selected. Every other row sends its id to the
            // dispatch proxy.
            if (item.getType() != PopupItem.ItemType.ONLY_SHOW) {
                PlusMenuClickEventDispatchProxy.get().onBottomListItemSelected(item.getId());
            }
        });
        if (onGlobalLayoutListener != null) {
            mContentPanel.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
            onGlobalLayoutListener = null;
        }
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The panel is INVISIBLE only before the first reveal (it is set so in init), so
                // this branch runs once. It unregisters at once to avoid running on every later
                // layout.
                if (mContentPanel.getVisibility() == View.INVISIBLE) {
                    mContentPanel.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
                    onGlobalLayoutListener = null;
                    // The listener is already removed at this point, so a skipped reveal here
                    // leaves the panel INVISIBLE.
                    if (animationShowing || invalidContext(context)) {
                        return;
                    }
                    // The plus button's recorded left/top is used as the reveal origin, taken
                    // before the bottom bar's live rect is needed on dismissal.
                    int plusX = PlusPositionRecordHelper.get().getPlusX();
                    int plusY = PlusPositionRecordHelper.get().getPlusY();
                    plusButtonRadius = PlusPositionRecordHelper.get().getPlusBtnRadius();
                    Rect viewPosInfo = ViewUtils.getViewPosInfo(mContentPanel);
                    // Because the popup sits at the screen bottom, screen height minus panel
                    // height is the panel's top in screen coordinates. Subtracting it turns a
                    // screen Y into a panel-local Y. Example: screen 2000, panel 600 gives 1400,
                    // and plusY 1900 with radius 20 gives a centre Y of 520.
                    int clipTopAmount = CommonFunc.getScreenHeight() - viewPosInfo.height();
                    plusButtonDeltaX = plusX - 0 + plusButtonRadius;
                    plusButtonDeltaY = plusY - clipTopAmount + plusButtonRadius;
                    // The panel's diagonal is the smallest radius that covers every corner from
                    // any centre inside the panel, so the reveal always ends fully open.
                    int finalRadius = getCircularRadius();
                    int[] pos = new int[] {plusButtonDeltaX, plusButtonDeltaY};
                    Animator animator = createCircularReveal(mContentPanel, pos[0],
                            pos[1], 0, finalRadius);
                    animator.setDuration(animTime);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            // The panel becomes visible only as the reveal starts. Otherwise it
                            // would flash fully drawn before the clip is applied.
                            animationShowing = true;
                            mContentPanel.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            animationShowing = false;
                            // Guides are shown after the reveal, when the grid cells are on screen
                            // and have their final positions.
                            showFloatingGuide();
                        }
                    });
                    if (ViewCompat.isAttachedToWindow(mContentPanel)) {
                        animator.start();  // only animate while attached to a window
                    } else {
                        // Without a window the animator is not started, so the panel is shown
                        // directly and the guide check still runs.
                        mContentPanel.setVisibility(View.VISIBLE);
                        showFloatingGuide();
                    }
                }
            }
        };
        mContentPanel.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Rounds up to whole pages of 8 cells, matching the 2×4 grid built in initViewPage. Example:
     * 10 items give 10/8 = 1 with a remainder of 2, so 2 pages. No items give 0 pages.
     */
    private int getPagerCount() {
        int pagerCount = (gridItemList.size() / 8);
        int rest = gridItemList.size() % 8;
        int extra = rest == 0 ? 0 : 1;
        return pagerCount + extra;
    }

    /**
     * Dims by fading the activity window's own alpha. The dim-behind flag is added after the
     * animation starts, and the popup's dismiss listener clears it.
     */
    private void backgroundAlphaWithAnim(float from, float to) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        dealAlphaWithAnim(lp, from, to);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Sets the window alpha at once, with no animation. The dismiss listener uses it to restore
     * full opacity.
     */
    private void backgroundAlpha(float f) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = f;
        ((Activity) context).getWindow().setAttributes(lp);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * The same LayoutParams object is mutated and re-applied on each frame, so each update writes
     * back every window attribute along with the new alpha.
     */
    private void dealAlphaWithAnim(WindowManager.LayoutParams lp, float from, float to) {
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(450L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The property name is only a key used to read the animated value back. No object property
        // is set.
        PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", from, to);
        animator.setValues(animAlpha);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public synchronized void onAnimationUpdate(ValueAnimator animation) {
                // dim the background through the window alpha
                lp.alpha = (float) animation.getAnimatedValue(animAlpha.getPropertyName());
                ((Activity) context).getWindow().setAttributes(lp);
                ((Activity) context).getWindow().getDecorView().invalidate();
            }
        });
        animator.start();
    }

    /**
     * Replaces the row at the given position, which must already exist in popupItems, and
     * refreshes the list.
     */
    public void editItem(int position, PopupItem.ItemType type, String showMessage, int editLbUserId) {
        popupItems.set(position, new PopupItem(type, showMessage, editLbUserId));
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Takes effect on the next getView call, so cells that are already bound keep the state they
     * had.
     */
    public void setShowNewPlusItemAnim(boolean showAnim) {
        this.showItem = showAnim;
    }

    /**
     * Hides the normal menu every time. The stub's inflation and the game request happen only on
     * the first call.
     */
    public void inflateGameListView() {
        normalMenu.setVisibility(View.GONE);
        if (gameListIsInflate) {
            return;
        }
        // The listener has to be attached before inflate() below, because inflate() calls it
        // synchronously. That is where the game views are looked up.
        viewStubGameList.setOnInflateListener((stub, inflated) -> {
            gameGridList = inflated.findViewById(R.id.vpGameList);
            gamePageView = inflated.findViewById(R.id.gamePageControl);
            gameListStatus = inflated.findViewById(R.id.gameListStatus);
            gameListStatus.setVisibility(View.VISIBLE);
            gamePageView.setVisibility(View.INVISIBLE);
            gameGridList.setVisibility(View.INVISIBLE);
            gameListStatus.setText("加载中...");
            // The request is queued on the IO controller, and its callback is posted back to the
            // UI thread through a UiRunnable bound to the chat activity.
            IOController.get().queueExecuteJavaBehindTask(() -> {
                GameFacade.INSTANCE.sendGetGameListRequest(inboundPacketData -> UiHandlers.post(new UiRunnable(chatActivity) {
                    @Override
                    public void run() {
                        // Replies that arrive after the popup has closed are dropped, leaving the
                        // status views as they were.
                        if (!isShowing()) return;
                        // On success with games, the status text is hidden and the grid and pager
                        // are shown. An empty or null list and a failed request each set their own
                        // status message instead.
                        if (inboundPacketData.isOperationSuccessful()) {
                            List<LbGame> gameList = ((HttpInboundGetGameListPacketData)inboundPacketData).getGameList();
                            if (gameList == null || gameList.isEmpty()) {
                                gameListStatus.setText("游戏酱暂时外出了，请稍后再来");
                            } else {
                                gameListStatus.setVisibility(View.GONE);
                                gameGridList.setVisibility(View.VISIBLE);
                                gamePageView.setVisibility(View.VISIBLE);
                                setGameListValue(convert(gameList));
                            }
                        } else {
                            gameListStatus.setText("请求出错啦");
                        }
                    }
                }));
            });
        });
        // Inflation runs the listener above and starts the request. The flag is set afterwards so
        // that later calls only re-hide the normal menu.
        viewStubGameList.inflate();
        gameListIsInflate = true;
    }

    /**
     * The order matters here. The panel is set INVISIBLE before addListener so the reveal listener
     * can detect the first layout. The list view is found before initList, and the adapter exists
     * before addListener wires selection.
     */
    private void init() {
        View view = ViewUtils.inflateView(LayoutInflater.from(context), R.layout.chat_plus_popup_menu);
        mContentPanel = view.findViewById(R.id.rootLayout);
        mContentPanel.setVisibility(View.INVISIBLE);
        initPopup(view);
        recentImageView = view.findViewById(R.id.recentlyImageList);
        llPager = view.findViewById(R.id.llPager);
        viewPager = view.findViewById(R.id.vpGroup);
        pageControl = view.findViewById(R.id.pageControl);
        listView = view.findViewById(R.id.listView);
        normalMenu = view.findViewById(R.id.normalMenu);
        viewStubGameList = view.findViewById(R.id.viewStubGameList);
        initList();
        addListener();
    }

    private void initList() {
        // The cast works because popupItems is created as an ArrayList. The adapter and this class
        // share the same list.
        listAdapter = new BottomPopupWindowAdapter(context, (ArrayList<PopupItem>) popupItems);
        listView.setAdapter(listAdapter);
    }

    private void initPopup(View view) {
        // The popup is full width, wraps its content height and is not focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        // A touch outside the popup starts the animated dismissal and is consumed. Outside touches
        // are switched off at once so further outside events do not reach this handler; show turns
        // them back on.
        popupWindow.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                popupWindow.setOutsideTouchable(false);
                dismissWithAnim(true);
                return true;
            }
            return false;
        });
        // Runs on every close, animated or not. It restores the window alpha, removes the dim
        // flag, tells the dispatch proxy and closes any guide overlay that is still open.
        popupWindow.setOnDismissListener(() -> {
            backgroundAlpha(1.0f);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            PlusMenuClickEventDispatchProxy.get().onDismiss();
            if (floatingVibrateView != null && floatingVibrateView.isShowing()) {
                floatingVibrateView.dismiss();
            }
        });
        // A tap on the popup's root that no child handles also plays the animated dismissal.
        view.setOnClickListener(v -> dismissWithAnim(true));
    }

    // shrink the panel back into the plus button, or dismiss directly
    private void dismissWithAnim(boolean isAnim) {
        // A close request during any reveal is ignored. The open reveal's end, or the closing
        // reveal's own end, decides what happens next.
        if (animationShowing) {
            return;
        }
        // A finishing activity or a detached panel cannot play the reveal, so the window closes
        // directly.
        if (chatActivity.isFinishing() || !ViewCompat.isAttachedToWindow(mContentPanel)) {
            popupWindow.dismiss();
            return;
        }
        if (isAnim) {
            // the plus button position is relative to its window, so the delta is computed here
            Rect plusButtonRect = chatActivity == null ? null : chatActivity.getBottomBarPlusButtonPos();
            if (plusButtonRect == null) {
                popupWindow.dismiss();
                return;
            }
            int plusX = plusButtonRect.left;
            int plusY = plusButtonRect.top;
            Rect viewPosInfo = ViewUtils.getViewPosInfo(mContentPanel);
            // Uses the same bottom-anchored conversion as the open path, but takes the plus
            // button's live rect from the activity instead of the recorded position.
            int clipTopAmount = CommonFunc.getScreenHeight() - viewPosInfo.height();
            plusButtonDeltaX = plusX - 0 + plusButtonRadius;
            plusButtonDeltaY = plusY - clipTopAmount + plusButtonRadius;
            // The animator returned here has zero length. The real reverse reveal is created and
            // started in its start callback.
            Animator animator = getDismissCircularRevealAnimator();
            animator.start();
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns a new list with the same elements, so later changes to the response list do not
     * affect the grid. Null or empty input gives a new empty list.
     */
    final List<LbGame> convert(List<LbGame> gameList) {
        if (gameList == null || gameList.isEmpty()) {
            return new ArrayList<>();
        }
        List<LbGame> gameInfoList = new ArrayList<>();
        gameInfoList.addAll(gameList);
        return gameInfoList;
    }

    /**
     * Shows the games one row of four per page, with no item click action on the grid. Icon clicks
     * close the popup through GameGridViewAdapter.
     */
    final void setGameListValue(List<LbGame> gameList) {
        GridViewPagerDataAdapter gridAdapter = new GridViewPagerDataAdapter<LbGame>(gameList, 1, 4) {
            @Override
            public BaseAdapter getGridViewAdapter(List<LbGame> ls, int page) {
                return new GameGridViewAdapter(ls);
            }

            @Override
            public void onItemClick(AdapterView parent, View view, int id, long postion, int page) {

            }
        };

        gameGridList.setGridViewPagerDataAdapter(gridAdapter);
        gameGridList.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                gamePageView.setPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Rounds up to pages of 4. Example: 9 games give 2+1 = 3 pages. With exactly one page the
        // indicator is hidden. The indicator is reset to page 0 in every case.
        int pagerCount = (gameList.size() / 4) + (gameList.size() % 4 == 0 ? 0 : 1);
        if (pagerCount == 1) {
            ViewUtils.setViewHide(gamePageView);
        } else {
            gamePageView.setCount(pagerCount);
        }

        gamePageView.setPosition(0);
    }

    /**
     * Builds the 2×4 menu pager from gridItemList. Each page's cells come from GridAdapter, and
     * the page indicator follows page changes.
     */
    private void initViewPage() {
        GridViewPagerDataAdapter gridAdapter = new GridViewPagerDataAdapter<PlusMenuGridItem>(gridItemList, 2, 4) {
            @Override
            public BaseAdapter getGridViewAdapter(List<PlusMenuGridItem> ls, int page) {
                return new GridAdapter(ls);
            }

            @Override
            public void onItemClick(AdapterView parent, View view, int id, long postion, int page) {

            }
        };
        viewPager.setGridViewPagerDataAdapter(gridAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                pageControl.setPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With exactly one page the indicator is hidden. Otherwise it is sized to the page count,
        // and in both cases it starts at page 0.
        int pagerCount = getPagerCount();
        if (pagerCount == 1) {
            ViewUtils.setViewHide(pageControl);
        } else {
            pageControl.setCount(pagerCount);
        }
        pageControl.setPosition(0);
    }

    /**
     * Shows exactly one of the two: true shows the list and hides the grid pager, false shows the
     * grid pager and hides the list.
     */
    public void setCanSendImage(boolean canSendImage) {
        if (canSendImage) {
            ViewUtils.setViewShow(listView);
            ViewUtils.setViewHide(llPager);
        } else {
            ViewUtils.setViewShow(llPager);
            ViewUtils.setViewHide(listView);
        }
    }

    /**
     * Uses the platform reveal on Lollipop and later, and ChatCircleLayout's builder on older
     * releases. Both return an Animator that still has to be given a duration and started.
     */
    private static Animator createCircularReveal(View view, int centerX, int centerY,
                                                 float startRadius, float endRadius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
        } else {
            return ChatCircleLayout.Builder.on(view).centerX(centerX).centerY(centerY).startRadius(startRadius).endRadius(endRadius).create();
        }
    }

    // This is a reverse revealAnimator
    private Animator getDismissCircularRevealAnimator() {
        // Deferring the setup to the start callback means the centre fields and the panel's
        // measured size are read when the animation starts, not when it is requested.
        return GetAnimator(new Runnable() {
            @Override
            public void run() {
                // The flag is set before the reveal starts so that repeated close taps are ignored
                // until the window is gone.
                animationShowing = true;
                int finalRadius = getCircularRadius();
                int[] pos = new int[] {plusButtonDeltaX, plusButtonDeltaY};
                Animator animator = createCircularReveal(mContentPanel, pos[0], pos[1],
                        finalRadius, 0);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The flag is cleared before the window closes, so the dismiss listener
                        // and any later show are not blocked by it.
                        animationShowing = false;
                        popupWindow.dismiss();
                    }
                });
                animator.setDuration(animTime);
                animator.start();
            }
        });
    }

    // a zero-length ValueAnimator that runs the given runnable when it starts
    private static Animator GetAnimator(Runnable runnable) {
        // A single int value is given only so the ValueAnimator has something to animate. With
        // zero duration it starts and ends almost at once.
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(0L);
        valueAnimator.setIntValues(1);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                runnable.run();
            }
        });
        return valueAnimator;
    }

    /**
     * Uses measured sizes, so it gives 0 before the panel's first measure. Example: 1080×600 gives
     * sqrt(1080²+600²) ≈ 1235.5, truncated to 1235.
     */
    private int getCircularRadius() {
        int yHypot = mContentPanel.getMeasuredHeight();
        int xHypot = mContentPanel.getMeasuredWidth();
        return (int) Math.sqrt(Math.pow(yHypot, 2) + Math.pow(xHypot, 2));
    }

    /**
     * An Activity counts as invalid when Utils reports it finished. Any other context is invalid
     * only when it is null.
     */
    private boolean invalidContext(Context context) {
        if (context instanceof Activity) {
            return Utils.isActivityFinished((Activity) context);
        }
        return context == null;
    }

    /**
     * Binds one game per cell, with its shortened name and an icon loaded by Glide that has
     * loading and error placeholders. The input list is copied into its own list.
     */
    private class GameGridViewAdapter extends BaseAdapter {
        private List<LbGame> data = new ArrayList<>();

        GameGridViewAdapter(List<LbGame> s) {
            data.clear();
            data.addAll(s);
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GameGridViewHolder gameGridViewHolder;
            View view;
            if (convertView == null) {
                gameGridViewHolder = new GameGridViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_game_list, parent, false);
                gameGridViewHolder.gameIcon = view.findViewById(R.id.ivGameIcon);
                gameGridViewHolder.gameName = view.findViewById(R.id.tvGameName);
                view.setTag(gameGridViewHolder);
            } else {
                view = convertView;
                gameGridViewHolder = (GameGridViewHolder) view.getTag();
            }
            // Null entries in the list leave the reused cell's previous text, icon and click
            // listener in place.
            LbGame gameInfo = data.get(position);
            if (gameInfo != null) {
                gameGridViewHolder.gameName.setText(gameInfo.getShortenedName());
                GlideImageLoader.with(context)
                        .loadImage(CoreUtil.addResourcePrefix(gameInfo.getIconUrlExPfx()),
                                gameGridViewHolder.gameIcon,
                                ViewUtils.getDrawableResource(R.drawable.game_icon_loading),
                                ViewUtils.getDrawableResource(R.drawable.game_icon_error));
                // Tapping a game icon closes the popup at once, without the reverse reveal. No
                // game-specific action is run here.
                gameGridViewHolder.gameIcon.setOnClickListener(v -> dismiss(false));
            }
            return view;
        }

        private class GameGridViewHolder {
            private ImageView gameIcon;
            private TextView gameName;
        }
    }

    /**
     * Binds menu cells and keeps a reference to the list it is given rather than a copy.
     */
    private class GridAdapter extends BaseAdapter {
        private List<PlusMenuGridItem> mLists;

        private GridAdapter(List<PlusMenuGridItem> lists) {
            mLists = lists;
        }

        @Override
        public int getCount() {
            return mLists.size();
        }

        @Override
        public Object getItem(int position) {
            return mLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class Holder {
            UIImageView getViewLinear;
            TextView tvMenuItem;
            TextView tvMenuTag;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            View view;
            if (convertView == null) {
                holder = new Holder();
                view = LayoutInflater.from(context).inflate(R.layout.chat_menu_item, parent, false);
                holder.getViewLinear = view.findViewById(R.id.ivMenuItem);
                holder.tvMenuItem = view.findViewById(R.id.tvMenuItem);
                holder.tvMenuTag = view.findViewById(R.id.tvMenuTag);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (Holder) view.getTag();
            }
            final PlusMenuGridItem item = (PlusMenuGridItem) getItem(position);
            holder.getViewLinear.setImageResource(item.getResId());
            String itemDes = item.getItemDes();
            holder.tvMenuItem.setText(itemDes);

            // The icon and the whole cell dispatch the same selection. Every item except GAME then
            // closes the popup without animation, so GAME leaves it open.
            holder.getViewLinear.setOnClickListener(v -> {
                PlusMenuClickEventDispatchProxy.get().onBottomGridItemSelected(item.getId());
                if (item.getId() != PlusMenuGridItem.GAME.getId()) {
                    dismiss(false);
                }
            });

            // The tag view is always hidden.
            holder.tvMenuTag.setVisibility(View.INVISIBLE);
            view.setOnClickListener(v -> {
                PlusMenuClickEventDispatchProxy.get().onBottomGridItemSelected(item.getId());
                if (item.getId() != PlusMenuGridItem.GAME.getId()) {
                    dismiss(false);
                }
            });
            view.setVisibility(View.VISIBLE);

            // The scale-in restarts on every bind, so with showItem on, recycled cells animate
            // again as they scroll back in.
            if (showItem) {
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
                valueAnimator.setDuration(animTime);

                final View finalConvertView = view;
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public synchronized void onAnimationUpdate(ValueAnimator animation) {
                        float zoom = (float) animation.getAnimatedValue();
                        finalConvertView.setScaleX(zoom);
                        finalConvertView.setScaleY(zoom);
                    }
                });
                valueAnimator.start();
            }
            // These ids let showFloatingGuide and updateFloatingGuidePos find the vibrate and
            // love-letter cells in the popup's view tree.
            if (item.getId() == PlusMenuGridItem.VIBRATION_GET_ONLINE.getId()) {
                view.setId(R.id.menu_item_vibrate);
            } else if (item.getId() == PlusMenuGridItem.LOVE_LETTER.getId()) {
                view.setId(R.id.menu_item_love_letter);
            }
            return view;
        }
    }
}
