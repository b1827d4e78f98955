/*
 * Lays out boxCount single-character EditText boxes in a row and treats them as one code entry.
 * The constructor reads styled attributes, builds the boxes in initViews and preloads any preText.
 * Every box uses this view as its TextWatcher, key listener and focus listener, and
 * currentPosition tracks the active box: typing moves it forward, delete on an empty box moves it
 * back, and focus changes sync it. isWatchEdit turns that logic off while boxes are filled
 * programmatically. After each edit the listener hears onComplete with the joined text, or
 * onUnComplete.
 */
package com.ralnebex.lovestar.widget.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class VerifyCodeView extends LinearLayout implements TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {
    private static final String TAG = "VerifyCodeView";
    private static final String TYPE_NUMBER = "number";
    private static final String TYPE_PASSWORD = "password";
    private static final String TYPE_TEXT = "text";
    private static final String TYPE_PHONE = "phone";
    private int boxCount;
    private int childTopPadding, childBottomPadding;
    private int childLeftPadding, childRightPadding;
    private Drawable boxBgFocus, boxBgNormal;
    private String inputType;
    private int boxWidth = 80, boxHeight = 80;

    private int boxTextSize;
    private int boxTextColor = 0xFF000000;
    private boolean focus = false;
    private String preText;

    /**
     * Boxes in creation order; index i matches child index i and box id i.
     */
    private List<EditText> mEditTextList = new ArrayList<>();
    /**
     * Index of the active box in mEditTextList, from 0 to boxCount - 1.
     */
    private int currentPosition = 0;

    /**
     * Cleared by setPreText while it fills boxes, so onTextChanged, afterTextChanged and
     * onFocusChange skip their focus bookkeeping during the fill.
     */
    private boolean isWatchEdit = true;//是否监听输入框内容变化


    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by raw index into the VerifyCodeView styleable array, so the numbers
        // follow that array's order. Defaults are 4 boxes, 80 by 80 px boxes and a text size of
        // 32, applied later as sp.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeView);
        boxCount = ta.getInt(3, 4);
        childLeftPadding = (int) ta.getDimension(5, 0);
        childRightPadding = (int) ta.getDimension(6, 0);
        childTopPadding = (int) ta.getDimension(9, 0);
        childBottomPadding = (int) ta.getDimension(2, 0);
        boxBgFocus = ta.getDrawable(0);
        boxBgNormal = ta.getDrawable(1);
        inputType = ta.getString(11);
        preText = ta.getString(12);
        boxWidth = (int) ta.getDimension(10, boxWidth);
        boxHeight = (int) ta.getDimension(4, boxHeight);
        boxTextSize = ta.getInteger(8, 32);
        boxTextColor = ta.getColor(7, boxTextColor);
        ta.recycle();
        // The boxes must exist before setPreText, which writes into mEditTextList.
        initViews();
        setPreText(preText);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 初始化输入框，并添加到容器
     */
    private void initViews() {
        //设置属性
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Margins set on these params do not decide placement; onLayout positions each child from
        // the padding fields directly.
        LayoutParams params = new LayoutParams(boxWidth, boxHeight);
        params.bottomMargin = childBottomPadding;
        params.topMargin = childTopPadding;
        params.leftMargin = childLeftPadding;
        params.rightMargin = childRightPadding;
        params.gravity = Gravity.CENTER_VERTICAL;

        for (int i = 0; i < boxCount; i++) {
            EditText edt = new EditText(getContext());
            edt.setOnKeyListener(this);
            // Only the first box starts with the focused background.
            if (i == 0) {
                setBoxBackground(edt, true);
            } else {
                setBoxBackground(edt, false);
            }
            // With more than two boxes, the first box drops its left margin and the last box drops
            // its right margin, so the outer edges sit flush.
            if (boxCount > 2) {
                if (i == 0) {
                    params.leftMargin = 0;
                    params.rightMargin = childRightPadding;
                } else if (i == boxCount - 1) {
                    params.leftMargin = childLeftPadding;
                    params.rightMargin = 0;
                } else {
                    params.leftMargin = childLeftPadding;
                    params.rightMargin = childRightPadding;
                }
            }

            edt.setTextColor(boxTextColor);
            edt.setTextSize(TypedValue.COMPLEX_UNIT_SP, boxTextSize);
            edt.setFocusable(true);
            edt.setFocusableInTouchMode(true);
            edt.setLayoutParams(params);
            edt.setGravity(Gravity.CENTER);
            edt.setLongClickable(false); // 禁止长按
            edt.setTextIsSelectable(false);
            edt.setPadding(0,0,0,0);
            // The phone keyboard is the default; the inputType attribute checked below may replace
            // it.
            edt.setInputType(InputType.TYPE_CLASS_PHONE);
            // Each box accepts up to boxCount characters rather than one, so a pasted code can
            // land whole in a single box for afterTextChanged to spread across the row.
            edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(boxCount)});
            try {
                // Sets the cursor drawable through the private TextView field; if the lookup or
                // write fails, the stack trace is printed and the default cursor stays.
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(edt, R.drawable.input_invite_code_edt_cursor);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            //设置输入框显示类型
            if (TYPE_NUMBER.equals(inputType)) {
                edt.setInputType(InputType.TYPE_CLASS_NUMBER);//(数字键盘)
            } else if (TYPE_PASSWORD.equals(inputType)) {
                // Password mode only masks the characters; the phone input type set above stays in
                // place.
                edt.setTransformationMethod(PasswordTransformationMethod.getInstance());//(密码框样式)
            } else if (TYPE_TEXT.equals(inputType)) {
                edt.setInputType(InputType.TYPE_CLASS_TEXT);//(文本框样式)
            } else if (TYPE_PHONE.equals(inputType)) {
                edt.setInputType(InputType.TYPE_CLASS_PHONE);//(电话号码样式)
            }

            edt.setId(i);
            // The boxes skip the framework's own state saving, so their text is not restored from
            // saved state.
            edt.setSaveEnabled(false);
            edt.setEms(1);
            //改变输入框获得焦点的事件
            edt.addTextChangedListener(this);
            edt.setOnFocusChangeListener(this);
            // Child index, list index and id stay equal, which the getChildAt loops elsewhere
            // depend on.
            addView(edt, i);
            mEditTextList.add(edt);
        }
    }

    public EditText getFocusEditText() {
        // Returns null when currentPosition is past the last box.
        if (mEditTextList != null && currentPosition < mEditTextList.size()) {
            return mEditTextList.get(currentPosition);
        }
        return null;
    }

    /**
     * 退格，并且获取焦点
     */
    private void backFocus() {
        // Walks from the last box back to the first and focuses the last box holding exactly one
        // character, with the cursor after it; if no box holds one character, nothing changes.
        int count = getChildCount();
		int len;
		EditText editText;
		for (int i = count - 1; i >= 0; i--) {
			editText = (EditText) getChildAt(i);
			len = editText.getText().length();
			if (len == 1) {
				editText.requestFocus();
                setBoxBackground(mEditTextList.get(i), true);
				editText.setSelection(1);

                return;
            }
        }
    }


    /**
     * 输入框获得焦点
     */
    public void focus() {
        // Enables every box first, then focuses the first empty box and asks the input method to
        // show the keyboard for it; when all boxes are filled, no box is focused.
        setEnabled(true);
        int count = getChildCount();
        EditText et;
        for (int i = 0; i < count; i++) {
            et = (EditText) getChildAt(i);
            if (et.getText().length() < 1) {
                et.setFocusable(true);
                et.setFocusableInTouchMode(true);
                et.requestFocus();
                et.requestFocusFromTouch();

                InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, 0);
                break;
            }
        }
    }

    /**
     * 失去焦点
     */
    public void loseFocus(){
        int count = getChildCount();
        EditText et;
        for (int i = 0; i < count; i++) {
            et = (EditText) getChildAt(i);
            et.clearFocus();
        }
    }
    /**
     * 设置每个单元框背景
     *
     * @param edt
     * @param focus
     */

    private void setBoxBackground(EditText edt, boolean focus) {
        // A focused box gets boxBgFocus and an unfocused box gets boxBgNormal; when the chosen
        // drawable is null, the box keeps its current background.
        if (boxBgNormal == null || focus) {
            if (boxBgFocus != null && focus) {
                edt.setBackground(boxBgFocus);
            }
        }else {
            edt.setBackground(boxBgNormal);
        }

    }

    /**
     * 设置所有单元框背景
     */
    private void setBoxBackground() {
        // Applies the same rule to every box, using the focus field instead of a per-box flag.
        int count = getChildCount();
        EditText et;
        for (int i = 0; i < count; i++) {
            et = (EditText) getChildAt(i);
            if (boxBgNormal == null || focus ) {
                if (boxBgFocus != null && focus ) {
                    et.setBackground(boxBgFocus);
                }
            } else {
                et.setBackground(boxBgNormal);
            }
        }
    }

    /**
     * 检查输入框是否已经全部被输入数据
     *
     * @return 是否输入完整
     */
    private boolean isBoxValueFull() {
        // Returns true only when each of the boxCount boxes holds text, stopping at the first
        // empty one; for example, "1", "", "3", "4" returns false at box 1.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < boxCount; i++) {
            String value = ((EditText) getChildAt(i)).getText().toString();
            if (value.length() == 0) {
                return false;
            } else {
                builder.append(value);
            }
        }
        return true;
    }

    /**
     * 输入框是否已经全部被输入数据
     */
    private void checkAndCommit() {
        // Joins the box texts in order, and the first empty box marks the code incomplete. For
        // example, "1", "2", "3", "4" sends onComplete("1234"), while an empty box 2 sends
        // onUnComplete(). With no listener set, nothing is reported.
        StringBuilder builder = new StringBuilder();
        boolean complete = true;
        for (int i = 0; i < boxCount; i++) {
            String value = ((EditText) getChildAt(i)).getText().toString();
            if (value.length() == 0) {
                complete = false;
                break;
            } else {
                builder.append(value);
            }
        }
        if (listener != null) {
            if (complete) {
                listener.onComplete(builder.toString());
            } else {
                listener.onUnComplete();
            }
        }
    }

    /**
     * 获取完成输入
     *
     * @return 输入结果
     */
    public String getText() {
        // Empty boxes add nothing, so "1", "", "3", "4" yields "134" with no gap marker.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < boxCount; i++) {
            builder.append(((EditText) getChildAt(i)).getText().toString());
        }
        return builder.toString();
    }

    public void setPreText(String contentText) {
        // Null or empty text leaves the boxes and currentPosition as they are.
        if (TextUtils.isEmpty(contentText)) {
            return;
        }
        // Keeps the watchers from moving focus on each setText in the loop below; the flag is
        // restored at the end.
        isWatchEdit = false;
        int len = contentText.length();
        // One character per box, and characters beyond boxCount are ignored. currentPosition ends
        // at the first empty box, or at the last box when all are filled. For example, "12" with
        // 4 boxes fills boxes 0 and 1 and focuses box 2.
        for (int i = 0; i < boxCount; i++) {
            if (i < len) {
                String txt = String.valueOf(contentText.charAt(i));
                mEditTextList.get(i).setText(txt);
                currentPosition = i;
                // In the last box the cursor goes after its character.
                if (i == boxCount - 1) {
                    mEditTextList.get(i).setSelection(mEditTextList.get(i).length());
                }
            }
        }
        if (len < boxCount) {
            currentPosition = len;
        }
        if (currentPosition < boxCount) {
            mEditTextList.get(currentPosition).requestFocus();
        }
        isWatchEdit = true;
    }

    /**
     * 一次输入多个字符时，去掉空格后按顺序逐个填入各输入框
     */
    private void setPreText2(String contentText) {
        // Spaces are dropped before filling, and characters beyond boxCount are ignored. Unlike
        // setPreText, it does not clear isWatchEdit, so each setText runs the box watchers as a
        // one-character edit, and it does not set currentPosition itself.
        String content = contentText.replace(" ","");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        int len = content.length();
        for (int i = 0; i < boxCount; i++) {
            if (i < len) {
                String txt = String.valueOf(content.charAt(i));
                mEditTextList.get(i).setText(txt);
            }
        }
    }

    /**
     * 清空所有内容
     */
    public void clearAllText() {
        // The clears run with watching on, so each box's watchers fire for the empty text;
        // currentPosition is reset to 0 only after all boxes are cleared.
        for (int i = 0; i < boxCount; i++) {
            mEditTextList.get(i).setText("");
        }
        currentPosition = 0;
    }

    /**
     * 是否可用
     *
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Only the boxes change state; super.setEnabled is not called, so the container's own
        // enabled flag stays as it was.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * 输入结果回调
     */
    public interface Listener {
        /**
         * 输入完成
         *
         * @param contents 输入结果
         */
        void onComplete(String contents);

        /**
         * 输入未完成
         */
        void onUnComplete();
    }

    private Listener listener;

    /**
     * Only one listener is kept; a later call replaces it, and null turns reporting off.
     */
    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML attributes get LinearLayout params.
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * 进行测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
        }
        // Every box is measured, but the size comes from the first box alone. For example, 80 px
        // boxes with 10 px left and right padding and 4 boxes ask for (80 + 10 + 10) * 4 = 400 px
        // of width, and 80 plus top and bottom padding of height, which resolveSize then fits to
        // the parent's spec.
        if (count > 0) {
            View view = getChildAt(0);
            int childHeight = view.getMeasuredHeight();
            int childWidth = view.getMeasuredWidth();
            childHeight += childTopPadding + childBottomPadding;
            setMeasuredDimension(resolveSize((childWidth + childLeftPadding + childRightPadding) * boxCount, widthMeasureSpec), resolveSize(childHeight, heightMeasureSpec));
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // Each layout pass forces every child visible and passes the same change to VdsAgent.
            child.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(child, VISIBLE);
            //将测量后的view放置到对应的位置
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Slots are laid end to end, each one left padding plus width plus right padding wide,
            // with the box inset by the left padding. With 10, 80 and 10, box 2 starts at 100 * 2
            // + 10 = 210. The top is fixed at childTopPadding.
            int childLeft = (childLeftPadding + childWidth + childRightPadding) * i + childLeftPadding;
            int childTop = childTopPadding;
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    /**
     * 实现文本监听的方法
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!isWatchEdit) {
            return;
        }

        // s is the full text of the edited box, so more than one non-space character means a
        // paste, which afterTextChanged handles.
        int enterTextSize = s.toString().replace(" ","").length();
        if ( enterTextSize > 1) {
            //表示连接复制两个及以上字符
            return;
        }
        // Text inserted at offset 0 of a box holding at most one character means the box just got
        // its character, so currentPosition moves to the next box and the focused background moves
        // with it; at the last box the position stays.
        if ((start == 0 && count >= 1) && currentPosition != mEditTextList.size() - 1) {
            currentPosition++;
            mEditTextList.get(currentPosition).requestFocus();
            setBoxBackground(mEditTextList.get(currentPosition), true);
            setBoxBackground(mEditTextList.get(currentPosition - 1), false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!isWatchEdit) {
            return;
        }

        // When every box is already filled, the joined text is spread one character per box by
        // setPreText and then reported. For example, boxes "1", "2", "3", "45" join to "12345" and
        // refill as 1, 2, 3, 4, dropping the 5. Otherwise all boxes are cleared and the pasted
        // text, minus spaces, is spread by setPreText2.
        if (s.toString().replace(" ","").length() > 1) {
            //表示连接复制两个及以上字符
            if (isBoxValueFull()){
                String content2 = getText();
                clearAllText();
                setPreText(content2);
                checkAndCommit();
                return;
            }

            clearAllText();
            String content = s.toString();
            setPreText2(content.replace(" ",""));
            return;
        }
        // A single-character edit refocuses the first empty box, then reports the code as complete
        // or incomplete.
        focus();
        checkAndCommit();

    }

    /**
     * 实现输入框焦点改变的方法
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        VdsAgent.onFocusChange(this, v, hasFocus);
        if (v instanceof EditText) {
            // The background follows focus even while watching is off; only the currentPosition
            // update is skipped.
            setBoxBackground((EditText) v, hasFocus);

            if (!isWatchEdit) {
                return;
            }
            // indexOf returns -1 for a view not in the list, which the range check skips. A box
            // losing focus also sets currentPosition to its own index.
            int index = mEditTextList.indexOf(v);
            if (index >= 0 && index < mEditTextList.size()) {
                currentPosition = index;
            }
        }
    }

    /**
     * 对输入框进行监听
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        EditText et = (EditText) v;
        // 当点击回退并且保证the current et已经没东西的情况下
        if (keyCode == KeyEvent.KEYCODE_DEL && et.getText().length() == 0) {
            // Only ACTION_DOWN moves focus, so one press of delete steps back a single box and its
            // ACTION_UP is ignored.
            if (event.getAction() != KeyEvent.ACTION_DOWN){
                return false;
            }
            // On the first box there is nowhere to go back. Otherwise focus moves to the previous
            // box, the backgrounds swap, and that box's character is cleared, so delete on an
            // empty box erases the one before it.
            if (currentPosition != 0) {
                currentPosition--;
                mEditTextList.get(currentPosition).requestFocus();
                setBoxBackground(mEditTextList.get(currentPosition), true);
                setBoxBackground(mEditTextList.get(currentPosition + 1), false);
                mEditTextList.get(currentPosition).setText("");
            }
            // Returning false lets the delete key go on to its default handling.
            return false;
        }
        return false;
    }
}
