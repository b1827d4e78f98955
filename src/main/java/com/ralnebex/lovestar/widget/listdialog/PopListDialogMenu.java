/*
 * Builds a pop-up menu from a list of rows inside a ShanLiaoBaseAlertDialog and places it at the
 * screen centre, at the bottom, or next to an anchor view. The constructor inflates the layout,
 * creates the dialog and wires the row-click handler; callers then add rows, set listeners or
 * width, and call show. show first computes window gravity and offsets, which in anchor mode also
 * record the scale pivot in centerX and centerY, and only then picks either a window animation or
 * the scale animation that reads that pivot. A row click keeps at most one check row checked,
 * reports the item to the listener and dismisses the menu.
 */
package com.ralnebex.lovestar.widget.listdialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.commons.AndroidUtilities;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.dialog.ShanLiaoBaseAlertDialog;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PopListDialogMenu {
    private static final int DefaultWidth = ViewUtils.dip2px(300);
    /**
     * Sentinel id meaning that no check row is currently checked.
     */
    private static final int ERROR_VALUE = -10;
    /**
     * 边框阴影的宽度
     */
    private static final int SHADOW_WIDTH = ViewUtils.dip2px(6);
    /**
     * Margin kept on every side of the list in anchor mode so the elevation shadow has room inside
     * the dialog window; the anchor offsets add or subtract it so the visible card, not its
     * margin, lines up with the anchor.
     */
    private static final int SHADOW_WRAPPER_AREA = ViewUtils.dip2px(6);
    /**
     * 视图
     */
    private View rootView;

    private boolean isCancelable;
    private Context context;

    private List<PopListDialogItem> listItems = new ArrayList<>();
    private PopListDialogAdapter adapter;
    private ListView listView;
    private ShanLiaoBaseAlertDialog dialog;
    /**
     * 默认宽度
     */
    private int width = DefaultWidth;
    /**
     * 位置
     */
    private PopListDialogPosition position = PopListDialogPosition.CENTER;
    /**
     * Item点击监听
     */
    private PopListDialogClickListener listener;
    /**
     * 添加View的宿主View
     */
    private View anchorView;
    /**
     * 动画是否正在执行
     */
    private boolean isAnimationShowing = false;
    /**
     * When true, anchor mode skips the scale animation and shows with the dialog style's own
     * animation.
     */
    private boolean useDefaultAnimation;
    /**
     * Invoked from the dialog's dismiss callback, so it fires on every dismissal, whether by row
     * click, cancel or outside tap.
     */
    private PopListDialogDismissListener dimDismissListener;
    private static final int AnimationTime = 200;
    /**
     * Created once by initAnimationListener and shared by every show and hide animation.
     */
    private AnimatorListenerAdapter animationListener;
    /**
     * Direction of the most recent animation request; onAnimationEnd reads this, not the direction
     * the finished animation actually played.
     */
    private boolean isShow = false;
    /**
     * Pivot of the scale animation in root-view pixels, set by getXOffSet and getYOffSet: 0 for
     * the left or top edge, the menu width or estimated height for the right or bottom edge, and
     * -1 when the menu had to be clamped, which turns the scale animation off in show.
     */
    private int centerX;
    private int centerY;
    /**
     * Runs the hide animation; when it ends, onAnimationEnd calls dialog.reallyDismiss to close
     * the window.
     */
    private ShanLiaoBaseAlertDialog.OnPreDismissListener dismissListener = () -> dialogAnimation(false);
    /**
     * Posted on rootView in show so the grow animation starts only after dialog.show has put the
     * view on screen.
     */
    private Runnable showRunnable = () -> dialogAnimation(true);

    public PopListDialogMenu(Context context) {
        this(context, null, null, true);
    }

    public PopListDialogMenu(Context context, boolean isCancelable) {
        this(context, null, null, isCancelable);
    }

    public PopListDialogMenu(Context context, PopListDialogPosition position) {
        this(context, position, null, true);
    }

    /**
     * A null position keeps the CENTER default; the anchor view is stored only for ANCHOR and
     * ignored otherwise, so an ANCHOR menu with a null anchor falls back to the centre in
     * setDialogPosition.
     */
    public PopListDialogMenu(Context context, PopListDialogPosition position, View anchorView, boolean isCancelable) {
        this.context = context;
        this.isCancelable = isCancelable;

        if (position != null) {
            this.position = position;
            if (this.position == PopListDialogPosition.ANCHOR) {
                this.anchorView = anchorView;
            }
        }
        // Runs last because the dialog style depends on the final position.
        initDialog();
    }

    public PopListDialogMenu(Context context, View anchorView) {
        this(context, PopListDialogPosition.ANCHOR, anchorView, true);
    }

    private void initDialog() {
        rootView = getLayoutView();
        dialog = new ShanLiaoBaseAlertDialog(context, rootView, getStyle(position));
        // One flag controls both back-key cancel and closing by a tap outside.
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.setOnDismissListener(dialog -> {
            if (dimDismissListener != null) {
                dimDismissListener.onDialogDismiss();
            }
        });
        initListView(rootView);
    }

    private void initListView(View view) {
        adapter = new PopListDialogAdapter(context, listItems);
        listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // Tip rows do nothing; check rows move the checked mark first; every other tap goes
        // straight to the listener and dismissal.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            VdsAgent.lambdaOnItemClick(parent, view1, position, id);
            PopListDialogItem item = (PopListDialogItem) adapter.getItem(position);
            if (item.getItemType() == PopListItemType.TOP_TIPS) {
                return;
            }
            int delayTime = 0;
            if (item.getItemType() == PopListItemType.HAVE_CHECK_ICON) {
                int lastCheckedItem = this.getLastTimeCheckedItem();
                // With no checked row, the tapped check row simply becomes checked. Tapping the row
                // that is already checked is ignored.
                if (lastCheckedItem == ERROR_VALUE) {
                    item.setChecked(true);
                }
                if (lastCheckedItem == item.getItemId()) {
                    return;
                }
                // Past the early return, lastCheckedItem is either the sentinel or another row's
                // id. That row is unchecked and the tapped row checked: with id 2 checked, tapping
                // id 5 leaves only 5 checked.
                this.updateListItems(lastCheckedItem, item.getItemId());
                adapter.notifyDataSetChanged();
                // The short delay lets the list redraw the new check mark before the menu closes;
                // other rows close on the next handler turn with a delay of 0.
                delayTime = 50;
            }
            if (listener != null) {
                listener.onPopListItemClick(item.getItemId(), item, position);
            }
            // Dismissal is posted rather than done inline, so it runs after the listener returns
            // and after this click callback finishes.
            UiHandlers.postDelayed(this::dismiss, delayTime);
        });
    }

    /**
     * Scans in list order and returns the id of the first checked check row, or ERROR_VALUE when
     * none is checked or the list is empty.
     */
    private int getLastTimeCheckedItem() {
        for (int i = 0; i < listItems.size(); i++) {
            PopListDialogItem item = listItems.get(i);
            if (item.getItemType() == PopListItemType.HAVE_CHECK_ICON && item.isChecked()) {
                return item.getItemId();
            }
        }
        return ERROR_VALUE;
    }

    /**
     * Matches rows by id rather than by index, so every check row sharing an id changes together;
     * rows of other types are left untouched.
     */
    private void updateListItems(int toUnCheckedId, int nowCheckedId) {
        for (int i = 0; i < listItems.size(); i++) {
            PopListDialogItem item = listItems.get(i);
            if (item.getItemType() == PopListItemType.HAVE_CHECK_ICON) {
                int itemId = item.getItemId();
                if (itemId == toUnCheckedId) {
                    item.setChecked(false);
                }
                if (itemId == nowCheckedId) {
                    item.setChecked(true);
                }
            }
        }
    }

    private View getLayoutView() {
        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.alert_list_dialog, null);
        return view;
    }

    /**
     * Only BOTTOM gets the rectangular-background style; centre and anchor menus both use the
     * rounded one.
     */
    private int getStyle(PopListDialogPosition position) {
        int style;
        if (position != null && position == PopListDialogPosition.BOTTOM) {
            style = R.style.MDStyleDialogRoundBg_RectangleBg;
        } else {
            style = R.style.MDStyleDialogRoundBg;
        }
        return style;
    }

    /**
     * Removes from the last index down and sends no adapter notification, so the visible rows
     * refresh when a later addItem or editItem calls notifyDataSetChanged.
     */
    public void removeAllItem() {
        if (listItems != null && listItems.size() > 0) {
            for (int i = listItems.size() - 1; i >= 0; i--) {
                listItems.remove(i);
            }
        }
    }

    /**
     * Each addItem variant appends one row at the end and redraws the list at once.
     */
    public void addItem(PopListItemType itemType, String title) {
        PopListDialogItem item = new PopListDialogItem(itemType, title);
        listItems.add(item);
        adapter.notifyDataSetChanged();
    }

    public void addItem(PopListItemType itemType, String title, int id) {
        PopListDialogItem item = new PopListDialogItem(itemType, title, id);
        listItems.add(item);
        adapter.notifyDataSetChanged();
    }

    public void addItem(PopListItemType itemType, int iconId, String title, int id) {
        PopListDialogItem item = new PopListDialogItem(itemType, iconId, title, id);
        listItems.add(item);
        adapter.notifyDataSetChanged();
    }

    public void addItem(PopListItemType itemType, String title, boolean isChecked, int id) {
        PopListDialogItem item = new PopListDialogItem(itemType, title, isChecked, id);
        listItems.add(item);
        adapter.notifyDataSetChanged();
    }

    public void addItem(PopListItemType itemType, String title, String subTitle, int id) {
        PopListDialogItem item = new PopListDialogItem(itemType, title, subTitle, id);
        listItems.add(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the row at an index; an index outside 0 to size minus 1 makes List.set throw
     * IndexOutOfBoundsException.
     */
    public void editItem(int position, PopListItemType itemType, String title, int id, boolean isChecked) {
        PopListDialogItem item = new PopListDialogItem(itemType, title, id, isChecked);
        listItems.set(position, item);
        adapter.notifyDataSetChanged();
    }

    public void editItem(int position, PopListItemType itemType, String title, String subTitle, int id) {
        PopListDialogItem item = new PopListDialogItem(itemType, title, subTitle, id);
        listItems.set(position, item);
        adapter.notifyDataSetChanged();
    }

    /**
     * 消失
     */
    public void dismiss() {
        // Does nothing when the menu is already closed, so the delayed dismiss from a row click
        // has no effect if something else closed the menu first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 是否展示中
     *
     * @return true 展示中
     */
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * 展示
     */
    public final void show() {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Must run before the animation choice below, because in anchor mode it also sets centerX
        // and centerY, which that choice reads.
        setDialogPosition(attributes);
        // 背景变暗
        attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Anchor menus do not darken the screen: the dim flag stays set but with an amount of 0,
        // and the list gets its own white rounded card with an elevation shadow instead.
        if (position == PopListDialogPosition.ANCHOR) {
            attributes.dimAmount = 0f;
            listView.setBackgroundDrawable(ViewUtils.getDrawableResource(R.drawable.bg_round_white));
            ViewCompat.setElevation(listView, SHADOW_WIDTH);

            // The cast requires the list's parent in alert_list_dialog to be a LinearLayout; these
            // margins leave SHADOW_WRAPPER_AREA on each side for the shadow.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
            layoutParams.bottomMargin = SHADOW_WRAPPER_AREA;
            layoutParams.leftMargin = SHADOW_WRAPPER_AREA;
            layoutParams.rightMargin = SHADOW_WRAPPER_AREA;
            layoutParams.topMargin = SHADOW_WRAPPER_AREA;
            listView.setLayoutParams(layoutParams);
        } else {
            attributes.dimAmount = 0.35f;
        }
        // A width of -1 means no fixed width: centre and anchor menus then keep the style's width,
        // while a bottom menu is stretched to full width (-1 and -2 are MATCH_PARENT and
        // WRAP_CONTENT). With a fixed width, getShowWidth still gives -1 for bottom menus.
        if (getWindowWidth() != -1) {
            window.setLayout(getShowWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            rootView.setMinimumWidth(getShowWidth());
        } else {
            if (isShowToBottom()) {
                window.setLayout(-1, -2);
            }
        }
        if (isShowToBottom()) {
            // 从底部弹出
            window.setWindowAnimations(R.style.dialog_show_to_bottom);
        } else if (isShowToCenter()) {
            // 从中心展开
            window.setWindowAnimations(R.style.dialog_show_to_center);
        } else {
            // The scale animation is used only when the anchor still has a position and both
            // pivots are 0 or above, which excludes the clamped placement (-1); otherwise the
            // style's default animation plays.
            if (anchorView != null && ViewUtils.getViewPosInfo(anchorView) != null && centerX >= 0 && centerY >= 0
                    && !useDefaultAnimation) {
                dialog.setOnPreDismissListener(dismissListener);
                rootView.post(showRunnable);
            }
        }
        // Gravity, offsets and dim values take effect only once they are written back to the
        // window here, before show.
        window.setAttributes(attributes);
        // A failure to show is printed and swallowed, so the menu simply stays hidden.
        try {
            dialog.show();
            VdsAgent.showDialog(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private float getRadius(int w, int h) {
        return (int) Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));
    }

    /**
     * -1 here is MATCH_PARENT, so bottom menus always span the full width.
     */
    private int getShowWidth() {
        if (isShowToBottom()) {
            return -1;
        } else {
            return getWindowWidth();
        }
    }

    private boolean isShowToCenter() {
        return position == PopListDialogPosition.CENTER;
    }

    private boolean isShowToBottom() {
        return position == PopListDialogPosition.BOTTOM;
    }

    private int getWindowWidth() {
        return width;
    }

    /**
     * Takes pixels, not dp; the default is 300dp, and -1 drops the fixed width (see show).
     */
    public void setDialogWidth(int width) {
        this.width = width;
    }

    public void setUseDefaultAnimation(boolean useDefaultAnimation) {
        this.useDefaultAnimation = useDefaultAnimation;
    }

    public void setItemListener(PopListDialogClickListener listener) {
        this.listener = listener;
    }

    public void setDimDismissListener(PopListDialogDismissListener dimDismissListener) {
        this.dimDismissListener = dimDismissListener;
    }

    private void setDialogPosition(WindowManager.LayoutParams attributes) {
        if (isShowToCenter()) {
            setParams(attributes, Gravity.CENTER, 0, 0);
        } else if (isShowToBottom()) {
            setParams(attributes, Gravity.BOTTOM, 0, 0);
        } else {
            // Without an anchor, or when ViewUtils.getViewPosInfo returns null, an anchor menu is
            // centred like a CENTER menu and the pivots keep their previous values.
            if (anchorView == null) {
                setParams(attributes, Gravity.CENTER, 0, 0);
            } else {
                Rect rect = ViewUtils.getViewPosInfo(anchorView);
                if (rect == null) {
                    setParams(attributes, Gravity.CENTER, 0, 0);
                } else {
                    // Placement uses the estimate from getDialogFuzzyHeight, because the real list
                    // height is not measured before the window is shown.
                    int screenWidth = CommonFunc.getScreenWidth();
                    int screenHeight = CommonFunc.getScreenHeight();
                    int statusBar = AndroidUtilities.getStatusBarHeight();
                    int dialogFuzzyHeight = getDialogFuzzyHeight();
                    int xOffSet = getXOffSet(rect, screenWidth);
                    int yOffSet = getYOffSet(rect, screenHeight, dialogFuzzyHeight, statusBar);
                    // TOP | LEFT makes x and y offsets from the top-left corner of the window
                    // area.
                    setParams(attributes, Gravity.TOP | Gravity.LEFT, xOffSet, yOffSet);
                }
            }
        }
    }

    private void setParams(WindowManager.LayoutParams attributes, int gravityFlags, int x, int y) {
        attributes.gravity = gravityFlags;
        attributes.x = x;
        attributes.y = y;
    }

    /**
     * Estimates the height at 44dp per row plus 15dp of padding at top and bottom: 3 rows give 3 ×
     * 44 + 30 = 162dp. An empty list counts as one 44dp row.
     */
    private int getDialogFuzzyHeight() {
        int result;
        if (listItems.size() == 0) {
            result = ViewUtils.dip2px(44);
        } else {
            result = listItems.size() * ViewUtils.dip2px(44) + ViewUtils.dip2px(15) * 2;
        }
        return result;
    }

    /**
     * 横向的移动
     */
    private int getXOffSet(Rect rect, int screenWidth) {
        int result;
        // Left alignment is tried first, then right alignment, then a clamped fit. At 3x density
        // (width 900px, shadow 18px, screen 1080px), an anchor with left 100 gives 100 + 900 − 18
        // = 982 < 1080, so x = 82 with the pivot on the left edge. An anchor spanning 800 to 1000
        // fails that test, but 1000 − 900 + 18 = 118 > 0, so x = 118 with the pivot on the right
        // edge (900).
        if (rect.left + getWindowWidth() - SHADOW_WRAPPER_AREA < screenWidth) {
            // 左对齐 X坐标就为锚点的左边x坐标 加上外层的阴影空间
            result = rect.left - SHADOW_WRAPPER_AREA;
            centerX = 0;
        } else if (rect.right - getWindowWidth() + SHADOW_WRAPPER_AREA > 0) {
            // 右对齐 让阴影的区域不会遮挡到锚点
            result = rect.right - getWindowWidth() + SHADOW_WRAPPER_AREA;
            centerX = getWindowWidth();
        } else {
            // In this branch beyondRight is at least 0 and absRightValue at most 0. The menu is
            // therefore shifted left by the overflow and clamped at 0, except when both are 0,
            // which gives 0.
            int beyondRight = rect.left + getWindowWidth() - screenWidth - SHADOW_WRAPPER_AREA;
            int absRightValue = rect.right - getWindowWidth() + SHADOW_WRAPPER_AREA;
            if (beyondRight > absRightValue) {
                result = rect.left - Math.abs(beyondRight) - SHADOW_WRAPPER_AREA;
                result = result < 0 ? 0 : result;
            } else {
                result = 0;
            }
            centerX = -1;
        }
        return result;
    }

    /**
     * 纵向的移动
     */
    private int getYOffSet(Rect rect, int screenHeight, int dialogFuzzyHeight, int statusBarH) {
        int result;
        // Opens downward when the estimated height fits below the anchor's top; otherwise opens
        // upward so the menu bottom lines up with the anchor's bottom. With a 500px estimate, a
        // 2000px screen, a 60px status bar and an 18px shadow, an anchor from 1600 to 1700 fails
        // 1600 + 500 + 18 < 2000. Then 1700 − 500 − 60 − 18 = 1122 > 0, so y = 1122 with the pivot
        // at the bottom (500).
        if (rect.top + dialogFuzzyHeight + SHADOW_WRAPPER_AREA < screenHeight) {
            // 下滑 让阴影区域不会遮挡锚点
            result = rect.top - statusBarH + SHADOW_WRAPPER_AREA;
            centerY = 0;
        } else if (rect.bottom - dialogFuzzyHeight - statusBarH - SHADOW_WRAPPER_AREA > 0) {
            // 上 让点击区域尽量与锚点Bottom在同一水平线 计算时去除阴影的空间
            result = rect.bottom - dialogFuzzyHeight - statusBarH - SHADOW_WRAPPER_AREA;
            centerY = dialogFuzzyHeight;
        } else {
            // Neither direction fits, so the menu is pushed up by its overflow below the screen
            // and clamped at 0; the -1 pivot disables the scale animation.
            int beyondBottom = rect.top + dialogFuzzyHeight - screenHeight;
            int absBottomValue = rect.bottom - dialogFuzzyHeight - statusBarH;
            if (beyondBottom > absBottomValue) {
                result = rect.top - statusBarH - Math.abs(beyondBottom);
                result = result < 0 ? 0 : result;
            } else {
                result = 0;
            }
            centerY = -1;
        }
        return result;
    }

    /**
     * 展示/消失的动画
     *
     * @param show true 展示, false 消失
     */
    private void dialogAnimation(boolean show) {
        // Recorded before the early return, so a request made during a running animation is not
        // lost. A dismiss during the grow animation makes onAnimationEnd close the dialog when
        // that animation finishes, without playing a separate shrink.
        isShow = show;
        if (isAnimationShowing) {
            return;
        }
        initAnimationListener();
        // Show runs alpha and both scales from 0 to 1, and dismiss runs them from 1 to 0, all
        // together over 200ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(rootView, "alpha", show ? 0f : 1f, show ? 1f : 0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(rootView, "scaleX", show ? 0f : 1f, show ? 1f : 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(rootView, "scaleY", show ? 0f : 1f, show ? 1f : 0f);
        rootView.setPivotX(centerX);
        // The menu scales from the corner recorded in centerX and centerY.
        rootView.setPivotY(centerY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.setDuration(AnimationTime);
        animatorSet.addListener(animationListener);
        animatorSet.start();
    }

    private void initAnimationListener() {
        if (animationListener == null) {
            animationListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    PopListDialogMenu.this.isAnimationShowing = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    PopListDialogMenu.this.isAnimationShowing = false;
                    // Only a finished hide request closes the window. Alpha is reset so the root
                    // view is not left invisible, and scale is reset by the next grow animation,
                    // which starts from 0.
                    if (!isShow) {
                        dialog.reallyDismiss();
                        rootView.setAlpha(1f);
                    }
                }
            };
        }
    }

}
