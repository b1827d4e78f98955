/*
 * Drives a search bar shown in a popup window over a navigation bar. show places the popup and,
 * after a short delay, reveals the search bar with a circular animation centred on the bar's
 * search icon, then gives its field focus and the soft keyboard. Typing is debounced into
 * startSearch, and each dismiss path runs the reverse animation before closing the popup. Every
 * open and close goes through searchViewAnimation, which either animates from the stored icon rect
 * or switches views at once. One shared animator listener finishes each animation, reading the
 * isShow direction field.
 */
package com.ralnebex.lovestar.components.popmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.AnimatorUtils;
import com.ralnebex.lovestar.utils.SoftInputManager;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.SearchBar;

public abstract class AbstractPopupSearchWindowController {
    public SearchBar slSearchBar;
    public ListView lvResult;
    public Activity context;
    public PopupWindow popupWindow;
    public LayoutInflater inflater;
    public InputMethodManager mIMMService;
    /**
     * Latest text of the search field, written on every edit and read both when the debounced
     * search runs and when highlighting results, so both use the newest input rather than the
     * input that scheduled them.
     */
    public String searchInput;
    RelativeLayout m_rlNavigationBar;

    /**
     * Default debounce in milliseconds between the last edit and startSearch; it is static and
     * public, so changing it affects every controller that does not override getSearchDelayTime.
     */
    static public int SEARCH_DELAY = 200;
    private SpecialPopupWindow.OnPreDismissListener onPreDismissListener;
    private AnimatorListenerAdapter searViewAnimationListener;
    /**
     * Direction of the current transition (true opens), kept in a field so the shared animator
     * listener knows which end state to apply.
     */
    private boolean isShow;
    /**
     * True from an animation's start callback to its end callback; while set, searchViewAnimation
     * ignores further calls, so a close requested during the reveal is dropped.
     */
    private boolean isAnimationShowing = false;
    /**
     * Screen position of the navigation bar's search icon from the last show; null when the icon
     * was absent or not visible, which makes every transition switch views instantly instead of
     * animating.
     */
    private Rect rect;

    /**
     * Nothing here null-checks popupWindow, slSearchBar, lvResult, mIMMService or the navigation
     * bar, so they must be set before any show, dismiss or listener path runs; initUIListener is
     * what hooks up cancel and typing.
     */
    public abstract void initPopup();

    /**
     * Receives searchInput after the debounce delay; it is also called with an empty string when
     * the field is cleared, including by the dismissal paths that reset the text.
     */
    public abstract void startSearch(String keyword);

    public void dismiss() {
        dismiss(true);
    }

    public void dismiss(boolean animation) {
        // With animation on a SpecialPopupWindow, closing is left to the popup's own dismiss and
        // the pre-dismiss listener registered on it; otherwise the flag is passed on as
        // searchViewAnimation's animate flag, so false closes at once.
        if (animation && popupWindow instanceof SpecialPopupWindow) {
            popupWindow.dismiss();
        } else {
            searchViewAnimation(rect, false, animation);
        }
    }

    // 收起键盘，隐藏搜索框并显示导航栏
    public void reallyDismiss() {
        if (context == null) {
            return;
        }
        if (SoftInputManager.softInputMethodIsShowing(context)) {
            SoftInputManager.hideSoftInput(context, slSearchBar.getEditTextView());
            // Clearing the field triggers the text watcher, which hides the result list and
            // schedules an empty search.
            slSearchBar.getEditTextView().setText("");
        }
        searchViewAnimation(rect, false, true);
    }

    public void show(View rootView, RelativeLayout rlNavigationBar) {
        View searchView = rlNavigationBar.findViewById(R.id.ivSearch);
        // Only a visible search icon gives a rect to animate from; otherwise the bar opens and
        // closes without the circular effect.
        if (searchView != null && searchView.getVisibility() == View.VISIBLE) {
            Rect rect = ViewUtils.getViewPosInfo(searchView);
            show(rootView, rlNavigationBar, rect);
        } else {
            show(rootView, rlNavigationBar, null);
        }
    }

    public void show(View rootView, RelativeLayout rlNavigationBar, final Rect rect) {
        this.rect = rect;
        this.m_rlNavigationBar = rlNavigationBar;
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#10000000")));
        popupWindow.setAnimationStyle(R.style.SearchPopupAnimation);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Reports the show to the GrowingIO VdsAgent; the same pairing follows each visibility
        // change in this class.
        VdsAgent.showAtLocation(popupWindow, rootView, Gravity.BOTTOM, 0, 0);
        // The bar starts invisible so the delayed reveal, whose start callback makes it visible,
        // grows it from nothing; the 100 ms post lets the popup appear before the animation
        // begins.
        slSearchBar.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(slSearchBar, View.INVISIBLE);
        slSearchBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchViewAnimation(rect, true, true);
            }
        }, 100);
        // Called on every show, but the listener is created only once because its field is checked
        // for null.
        initDismissListener();
        ViewUtils.handlePopupWindowBugWithAndroidN(popupWindow);
    }

    private void initDismissListener() {
        if (popupWindow instanceof SpecialPopupWindow && onPreDismissListener == null) {
            onPreDismissListener = new SpecialPopupWindow.OnPreDismissListener() {
                @Override
                public void onPreDismiss() {
                    // If the keyboard is up it is only hidden and no closing animation starts
                    // here; the text is cleared in both cases.
                    if (SoftInputManager.softInputMethodIsShowing(context)) {
                        SoftInputManager.hideSoftInput(context, slSearchBar.getEditTextView());
                    } else {
                        searchViewAnimation(rect, false, true);
                    }
                    slSearchBar.getEditTextView().setText("");
                }
            };
            SpecialPopupWindow specialPopupWindow = (SpecialPopupWindow) popupWindow;
            specialPopupWindow.setOnPreDismissListener(onPreDismissListener);
        }
    }

    protected void initUIListener() {
        slSearchBar.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                searchViewAnimation(rect, false, true);
            }
        });

        slSearchBar.getEditTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the result list and a non-empty one shows it, before the
                // search has run.
                if (!Strings.isNullOrEmpty(s.toString())) {
                    lvResult.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(lvResult, View.VISIBLE);
                } else {
                    lvResult.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lvResult, View.GONE);
                }
                searchInput = s.toString();
                // Each edit cancels the pending search and reposts it: typing 'a' then 'ab' 150 ms
                // apart with the 200 ms default runs startSearch once, 200 ms after the second
                // edit, with 'ab'.
                UiHandlers.removeCallback(searchRunnable);
                UiHandlers.postDelayed(searchRunnable, getSearchDelayTime());
            }
        });
    }

    /**
     * A single shared instance, so removeCallback can find and cancel the earlier post.
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            startSearch(searchInput);
        }
    };

    /**
     * Colours the first case-insensitive match of searchInput in the view's trimmed text and
     * leaves text without a match as it was; any exception, such as one from a null searchInput,
     * is logged and ignored.
     */
    public void setSearchedWordHighlight(TextView view) {
        try {
            String key = searchInput;
            String sText = view.getText().toString().trim();
            String cText = sText.toLowerCase();
            // 由于cText与sText可能长度不一致，防止出现StringIndexOutOfBoundsException
            if (cText.contains(key.toLowerCase())) {
                ForegroundColorSpan span = new ForegroundColorSpan(ViewUtils.colors(R.color.high_light_text));
                SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(sText);
                // The start index comes from the lowercase copy and the span length from the key:
                // for text 'Hello World' and key 'wor', indexOf gives 6 and the span covers 6 to
                // 9, 'Wor'.
                stylesBuilder.setSpan(span, cText.indexOf(key.toLowerCase()), cText
                        .indexOf(key.toLowerCase()) + key.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                view.setText(stylesBuilder);
            }
        } catch (Exception e) {
            Log.i("Highlight", e.getMessage());
        }
    }

    /**
     * Subclasses can override this to change the debounce for one screen.
     */
    protected int getSearchDelayTime() {
        return SEARCH_DELAY;
    }

    /**
     * firstLoad acts as the animate flag: only when it is set and rect is non-null is the circular
     * animation used; every other call applies the end state at once.
     */
    private void searchViewAnimation(Rect rect, boolean isShow, final boolean firstLoad) {
        if (isAnimationShowing) {
            return;
        }
        this.isShow = isShow;
        if (rect != null && firstLoad) {
            // A close request while the popup is no longer showing only restores the navigation
            // bar.
            if (isShow || popupWindow.isShowing()) {
                initAnimationListener();
                // The centre sits half the icon height right of its left edge, at its top, and the
                // radius equals that x: an icon with left 900, top 40 and height 96 gives centre
                // (948, 40) and a reveal from radius 0 to 948.
                int w = rect.height() / 2;
                int x = rect.left + w;
                int y = rect.top;
                float startRadius = isShow ? 0 : x;
                float endRadius = isShow ? x : 0;
                Animator animator = AnimatorUtils.getViewCircleAnimation(slSearchBar, x, y, startRadius, endRadius);
                animator.setDuration(220);
                animator.addListener(searViewAnimationListener);
                animator.start();
            } else {
                m_rlNavigationBar.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(m_rlNavigationBar, View.VISIBLE);
            }
        } else {
            // The instant open sets the same end state as the animated one, except that the
            // navigation bar becomes GONE rather than INVISIBLE.
            if (isShow) {
                slSearchBar.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(slSearchBar, View.VISIBLE);
                slSearchBar.setSearchMode(true);
                slSearchBar.getEditTextView().setFocusable(true);
                slSearchBar.getEditTextView().setFocusableInTouchMode(true);
                slSearchBar.getEditTextView().requestFocus();
                mIMMService.showSoftInput(slSearchBar.getEditTextView(), InputMethodManager.SHOW_IMPLICIT);
                m_rlNavigationBar.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(m_rlNavigationBar, View.GONE);
            } else {
                m_rlNavigationBar.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(m_rlNavigationBar, View.VISIBLE);
                if (popupWindow.isShowing()) {
                    // A SpecialPopupWindow is closed through reallyDismiss, as in the animated
                    // close path.
                    if (popupWindow instanceof SpecialPopupWindow) {
                        SpecialPopupWindow specialPopupWindow = (SpecialPopupWindow) popupWindow;
                        specialPopupWindow.reallyDismiss();
                    } else {
                        popupWindow.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Built once and shared by every animation, so each callback reads the isShow field when it
     * fires instead of a value captured at creation.
     */
    private void initAnimationListener() {
        if (searViewAnimationListener == null) {
            searViewAnimationListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimationShowing = true;
                    // On open the bar must be visible for the reveal to show; on close the
                    // navigation bar is restored underneath the shrinking bar.
                    if (isShow) {
                        slSearchBar.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(slSearchBar, View.VISIBLE);
                    } else {
                        m_rlNavigationBar.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(m_rlNavigationBar, View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimationShowing = false;
                    if (isShow) {
                        slSearchBar.setSearchMode(true);
                        slSearchBar.getEditTextView().setFocusable(true);
                        slSearchBar.getEditTextView().setFocusableInTouchMode(true);
                        slSearchBar.getEditTextView().requestFocus();
                        mIMMService.showSoftInput(slSearchBar.getEditTextView(), InputMethodManager.SHOW_IMPLICIT);
                        m_rlNavigationBar.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(m_rlNavigationBar, View.INVISIBLE);
                    } else {
                        // After the close animation the bar is removed, the popup is closed and
                        // the field is cleared, which triggers an empty debounced search.
                        slSearchBar.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(slSearchBar, View.GONE);
                        if (popupWindow instanceof SpecialPopupWindow) {
                            SpecialPopupWindow specialPopupWindow = (SpecialPopupWindow) popupWindow;
                            specialPopupWindow.reallyDismiss();
                        } else {
                            popupWindow.dismiss();
                        }
                        slSearchBar.getEditTextView().setText("");
                    }
                }
            };
        }
    }
}
