/*
 * Shows a grid of emotion thumbnails that opens an enlarged preview when an item is long-pressed
 * and keeps showing it while the finger slides across other items. onTouchEvent receives every
 * touch, finds the child under the finger, and drives the inner MyGestureDetector, which creates,
 * shows and hides the previewer chosen by currentType. Data and the enclosing ScrollView come from
 * the proxy, and the parent is scrolled by hand when the grid is at its top or bottom. For custom
 * emotions, releasing over the previewer's delete button opens a confirm dialog whose OK removes
 * the sticker through onClick.
 */
package com.ralnebex.lovestar.components.popmenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.StickerFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.emoji.model.CustomEmotionSize;
import com.ralnebex.lovestar.chat.emoji.model.PageContentType;
import com.ralnebex.lovestar.chat.emoji.previewer.CollectionEmotionPreviewer;
import com.ralnebex.lovestar.chat.emoji.previewer.DefaultEmojiPreviewer;
import com.ralnebex.lovestar.chat.emoji.previewer.EmotionGifPreviewer;
import com.ralnebex.lovestar.chat.emoji.previewer.ImagePreviewer;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;

import java.util.ArrayList;
import java.util.List;

public class ItemPreviewGridView extends GridView implements View.OnClickListener {

    /**
     * Supplies the item URLs and the parent ScrollView; show() does nothing while it or its data
     * is null.
     */
    IPreviewGridViewData proxy;
    /**
     * Static, so the preview-visible flag is shared by every instance of this grid.
     */
    public static boolean isShowing; // whether the viewer is displaying
    boolean isAllowShowOtherWhenMoving = true; // whether allow switch to another emotion when the last emotion's viewer is still displaying.
    int lastY = 0; // last raw Y of the touch, used for scrolling the parent
    /**
     * URL of the item most recently previewed; onClick deletes this one.
     */
    private String url;
    View lastPressedView;
    MyGestureDetector gesture;

    private PageContentType currentType = PageContentType.PNG;
    private List<CustomEmotionSize> customEmotionSizes = new ArrayList<>();
    // The 'delete' window.
    private ShanLiaoAlertDialogOKCancelWithTitle deleteMenu;

    public ItemPreviewGridView(Context context) {
        super(context);
    }

    public ItemPreviewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProxy(IPreviewGridViewData proxy) {
        this.proxy = proxy;
    }

    public void setAllowShowOtherWhenMoving(boolean isAllowShowOtherWhenMoving) {
        this.isAllowShowOtherWhenMoving = isAllowShowOtherWhenMoving;
    }

    public void setCurrentType(PageContentType currentType) {
        this.currentType = currentType;
    }

    public void setCustomEmotionSizes(List<CustomEmotionSize> customEmotionSizes) {
        this.customEmotionSizes = customEmotionSizes;
    }

    /**
     * Always claims the touch so children never get it and onTouchEvent sees the whole gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Called when OK is pressed in the delete dialog set up in onTouchEvent.
        VdsAgent.onClick(this, v);
        if (!Strings.isNullOrEmpty(url)) {
            // The stored URL carries a resource prefix that is stripped before the sticker store
            // is asked to remove it.
            StickerFacade.INSTANCE.removeCustomSticker(CoreUtil.deleteResourcePrefix(url));
            // send broadcast
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("com.ralnebex.lovestarbankACTION_UPDATE_CUSTOM_EMOTION");
            broadcastIntent.putExtra("UPDATE_CUSTOM_EMOTION", true);
            LiaoBroadcastManager.getInstance().sendBroadcast(broadcastIntent);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height this large lets the grid measure to the full height of all its rows,
        // so the surrounding ScrollView does the scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Raw screen Y is used because the parent scroll moves this view, so view-relative Y would
        // shift under the finger.
        int y = (int) ev.getRawY();
        int showPos = updateCurrentTouchView(ev);
        boolean touchedOnDelete = isTouchOnDeleteBtn(ev);
        if (touchedOnDelete) {
            // Safe to cast because isTouchOnDeleteBtn is only true when the current previewer is a
            // CollectionEmotionPreviewer.
            CollectionEmotionPreviewer currentGifPopup = (CollectionEmotionPreviewer) gesture.m_egpEmotion;
            currentGifPopup.showDeleteViewAnimation(true);
            // create the menu
            if (deleteMenu == null) {
                deleteMenu = new ShanLiaoAlertDialogOKCancelWithTitle(getContext());
                deleteMenu.setCancelable(true);
                deleteMenu.setTitle(R.string.delete_favorite_emotion_title);
                deleteMenu.setMessage(getContext().getString(R.string.delete_favorite_emotion_content));
                deleteMenu.getPositiveButton().setText(getContext().getString(R.string.delete));
                deleteMenu.setOnClickPositiveButtonListener(this); // press OK
            }
        } else {
            // Moving off the delete button plays its animation back to the normal state.
            if (isShowPreview() && gesture != null && gesture.m_egpEmotion instanceof CollectionEmotionPreviewer) {
                CollectionEmotionPreviewer currentGifPopup = (CollectionEmotionPreviewer) gesture.m_egpEmotion;
                currentGifPopup.showDeleteViewAnimation(false);
            }
        }

        if (gesture == null) {
            gesture = new MyGestureDetector();
            gesture.setShowPosition(showPos);
        }

        // scroll the parent when the grid is at its bottom or top
        if (proxy != null && proxy.getParentScrollView() != null) {
            ScrollView scrollView = proxy.getParentScrollView();
            // At the bottom with the finger moving up, the parent scrolls down by the distance
            // moved: lastY 500 and y 480 give scrollBy(0, 20). Skipped in press mode so previewing
            // does not scroll.
            if (isBottom() && ev.getAction() == MotionEvent.ACTION_MOVE && y < lastY && !gesture.isPressMode()) {
                scrollView.scrollBy(0, lastY - y);
            } else if (isTop() && ev.getAction() == MotionEvent.ACTION_MOVE && y > lastY && !gesture.isPressMode()) {
                scrollView.scrollBy(0, lastY - y);
            }
        }
        lastY = y;

        // On press the touched cell is highlighted and remembered as the position the long press
        // will show.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastPressedView = getChildAt(showPos);
            if (lastPressedView != null) {
                lastPressedView.setBackgroundColor(Color.parseColor("#7fb8b8b8"));
            }

            gesture.setShowPosition(showPos);
        }
        // The detector turns a held press into onLongPress, which opens the first preview.
        gesture.getGestureDetector().onTouchEvent(ev);

        if (showPos != -1) {
            // While a preview is open, sliding onto a different cell switches to that item unless
            // switching was disabled.
            if (isShowPreview() && showPos != gesture.getShowPosition() && isAllowShowOtherWhenMoving) {
                gesture.show(showPos);
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            if (lastPressedView != null)
                lastPressedView.setBackgroundColor(Color.TRANSPARENT);
            // Hides the preview with animation, but without it if the delete dialog is already
            // visible.
            gesture.dismissEmotionPreviewer((null == deleteMenu || !deleteMenu.isShowing()));
            gesture.setPressMode(false);
            gesture.setShowPosition(-1);
            // The dialog opens only when the finger is released over the delete button.
            if (touchedOnDelete && null != deleteMenu) {
                deleteMenu.show();
            }
        }

        // Consumes the event while a preview is showing so the grid itself does not scroll or
        // click.
        if (gesture.isShowing() || super.onTouchEvent(ev)) {
            return true;
        }

        return false;
    }

    /**
     * Returns the child index (not the adapter position) whose hit rectangle holds the touch, or
     * -1 if none does.
     */
    private int updateCurrentTouchView(MotionEvent event) {
        Rect frame = new Rect();
        int count = getChildCount();
        int x = (int) event.getX();
        int y = (int) event.getY();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.getHitRect(frame);
            if (frame.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isTouchOnDeleteBtn(MotionEvent ev) {
        if (isShowPreview() && gesture != null && gesture.m_egpEmotion instanceof CollectionEmotionPreviewer) {

            // Raw coordinates are compared because the delete button rectangle is in screen
            // coordinates.
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            CollectionEmotionPreviewer currentGifPopup = (CollectionEmotionPreviewer) gesture.m_egpEmotion;
            Rect rect = currentGifPopup.getDeleteBtnPosition();
            if (rect != null && rect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the view lies in the first column; the previewer uses this and isRight to place
     * itself.
     */
    private boolean isLeft(View view) {
        return view.getLeft() >= 0 && view.getLeft() < view.getWidth();
    }

    /**
     * True when the view's right edge lies within one cell width of the grid's right edge, that is
     * the last column.
     */
    private boolean isRight(View view) {
        return view.getRight() <= getWidth() && view.getRight() > getWidth() - view.getWidth();
    }

    /**
     * True only when the adapter's last item is visible and its bottom is not below the grid;
     * false for an empty grid.
     */
    public boolean isBottom() {
        return (getChildCount() > 0 && getLastVisiblePosition() == getAdapter().getCount() - 1 && getChildAt(getChildCount() - 1).getBottom() <= getHeight());
    }

    /**
     * True when the first item is visible and not cut off at the top; false for an empty grid.
     */
    public boolean isTop() {
        return (getChildCount() > 0 && getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
    }

    public boolean isShowPreview() {
        return isShowing;
    }

    /**
     * Holds the preview state for one grid: the gesture detector, press mode, the shown child
     * index and the previewer instance.
     */
    private class MyGestureDetector {
        /**
         * Set by a long press and cleared on release; while set, the parent ScrollView is not
         * scrolled.
         */
        private boolean isPressMode = false;
        private int showPosition = -1; // The showing item's position.

        private ImagePreviewer m_egpEmotion = null;

        public GestureDetector getGestureDetector() {
            return m_gestureDetector;
        }

        public int getShowPosition() {
            return showPosition;
        }

        public void setShowPosition(int showPosition) {
            this.showPosition = showPosition;
        }

        // The logic is: press -> long press -> show.
        GestureDetector.OnGestureListener m_gestureListener = new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
            @Override
            public void onShowPress(MotionEvent e) {
            }
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }
            @Override
            public void onLongPress(MotionEvent e) {
                isPressMode = true;
                ItemPreviewGridView.this.setBackgroundResource(R.drawable.bg_transparent);
                show(showPosition);
            }
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        };

        /**
         * Created with the grid's context when the detector holder is first built in onTouchEvent.
         */
        GestureDetector m_gestureDetector = new GestureDetector(getContext(), m_gestureListener);

        /**
         * Index is a child index; the data item is at firstVisible + index, so with first visible
         * 8 and index 2 item 10 is shown.
         */
        public void show(int index) {
            if (proxy == null || proxy.getData() == null) {
                return;
            }
            showPosition = index;
            // Bails out when nothing is under the finger or the cell lies past the end of the
            // data.
            if (showPosition == -1 || showPosition + getFirstVisiblePosition() >= proxy.getData().size()) {
                return;
            }
            url = proxy.getData().get(getFirstVisiblePosition() + index);
            View selectedView = getChildAt(index);


            if (!Strings.isNullOrEmpty(url) && selectedView != null) {
                // The old preview is hidden without animation so the new one replaces it
                // immediately.
                dismissEmotionPreviewer(false);

                // The highlight moves to the new cell only when one was set on press and it is a
                // different cell.
                if (lastPressedView != null && lastPressedView != selectedView) {
                    lastPressedView.setBackgroundColor(Color.TRANSPARENT);
                    lastPressedView = selectedView;
                    lastPressedView.setBackgroundColor(Color.parseColor("#7fb8b8b8"));
                }

                showPreviewPopup(selectedView);
            }
        }

        private void showPreviewPopup(View selectedView) {
            // Types other than PNG, GIF and CUSTOM show nothing.
            switch (currentType) {
                case PNG:
                    showDefaultEmotionPreviewer(url, selectedView);
                    break;
                case GIF:
                    showGifEmotionPreviewer(url, selectedView);
                    break;
                case CUSTOM:
                    showCustomEmotionPreviewer(url, selectedView);
                    break;
            }
        }

        protected void dismissEmotionPreviewer(boolean doAnimate) {
            isShowing = false;

            if (null != m_egpEmotion) {
                m_egpEmotion.hidePreviewer(doAnimate);
            }
        }

        protected void showCustomEmotionPreviewer(String imagePath, View v) {
            isShowing = true;
            // Custom emotions always get a fresh CollectionEmotionPreviewer, which offers the
            // delete button.
            if (null != m_egpEmotion) {
                m_egpEmotion = null;
            }

            if (m_egpEmotion == null) {
                m_egpEmotion = new CollectionEmotionPreviewer(v.getContext());
                if (customEmotionSizes != null) {
                    for (CustomEmotionSize size : customEmotionSizes) {
                        // The size is matched by comparing each entry's uuid to the URL, ignoring
                        // case; with no match the default size is kept.
                        if (size.getUuid().equalsIgnoreCase(imagePath)) {
                            m_egpEmotion.setCustomEmotionSize(size.getSize());
                            break;
                        }
                    }
                }
            }

            m_egpEmotion.isCustomEmotion(true);
            m_egpEmotion.showPreviewer(imagePath, v, isLeft(v), isRight(v));
        }

        protected void showGifEmotionPreviewer(String imagePath, View v) {
            isShowing = true;

            // Reuses any previewer already held, of whatever kind, and only creates a GIF
            // previewer when none exists.
            if (null == m_egpEmotion) {
                m_egpEmotion = new EmotionGifPreviewer(v.getContext());
            }

            m_egpEmotion.isCustomEmotion(false);
            m_egpEmotion.showPreviewer(imagePath, v, isLeft(v), isRight(v));
        }

        private void showDefaultEmotionPreviewer(String n, View v) {
            isShowing = true;

            // Like the GIF case, a new previewer is made only when none is held yet.
            if (null == m_egpEmotion) {
                m_egpEmotion = new DefaultEmojiPreviewer(v.getContext());
            }
            m_egpEmotion.isCustomEmotion(false);
            m_egpEmotion.showPreviewer(n, v, isLeft(v), isRight(v));
        }

        public boolean isShowing() {
            return isShowing;
        }

        public boolean isPressMode() {
            return isPressMode;
        }

        public void setPressMode(boolean isPressMode) {
            this.isPressMode = isPressMode;
        }

    }

    /**
     * Implemented by the owner to feed item URLs, indexed by adapter position, and the ScrollView
     * to scroll at the grid's edges.
     */
    public interface IPreviewGridViewData {
        List<String> getData();
        ScrollView getParentScrollView();
    }
}
