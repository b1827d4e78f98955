/*
 * A search bar view that inflates a layout holding a text field and a back image. The attribute
 * constructors read the hint and a searchMode flag from styled attributes before init inflates the
 * layout, because init applies the hint to the field. The field starts unfocusable. A touch-down
 * makes it focusable and, when searchMode was set, shows the back image through setSearchMode.
 * Callers reach the EditText through getEditTextView to attach their own listeners.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnebex.lovestar.R;

/**
 * 搜索栏
 */

public class SearchBar extends RelativeLayout{

    private EditText mEditText;
    private String mHint;
    private ImageView ivBack;
    private boolean searchMode;

    public SearchBar(Context context) {
        super(context);
        init(context);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init, otherwise the hint set in init would still be null.
        initFromAttributes(context, attrs);
        init(context);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
        init(context);
    }

    /**
     * ivBack exists only once init has inflated the layout, so these setters need a fully
     * constructed view.
     */
    public void setOnCancelClickListener(OnClickListener onCancelClickListener) {
            ivBack.setOnClickListener(onCancelClickListener);
    }

    public void setShowCancelButton(boolean isVisible) {
        ivBack.setVisibility(isVisible ? VISIBLE : GONE);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled right after the two reads, so no value may be read from it
        // later.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SearchBar);
        // 按属性下标读取: 0 为提示文字, 2 为搜索模式
        mHint = typedArray.getString(0);
        searchMode = typedArray.getBoolean(2,false);
        typedArray.recycle();
    }

    private void init(Context context) {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.group_search_edittext, this,
                true);
        mEditText = (EditText) findViewById(R.id.etGroupSearch);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        mEditText.setHint(mHint);
        // Starting unfocusable means the field cannot take focus before the user touches it.
        mEditText.setFocusable(false);
        initEmpty();
    }

    private void initEmpty() {

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        mEditText.requestFocus();
                        mEditText.setFocusable(true);
                        mEditText.setFocusableInTouchMode(true);
                        // searchMode here is the attribute value read at construction. When it is
                        // false, the back image keeps its layout visibility.
                        if (searchMode) {
                            setSearchMode(true);
                        }
                        break;
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // itself, for example placing the cursor.
                return false;
            }
        });
    }

    public EditText getEditTextView() {
        return mEditText;
    }


    /**
     * true shows the back image and false sets it to GONE, so it takes no space in the bar.
     */
    public void setSearchMode(boolean searchMode) {
        if (searchMode) {
            setShowCancelButton(true);
        } else {
            setShowCancelButton(false);
        }
    }
}
