/*
 * Shows a full-width numeric keypad as a PopupWindow anchored to the bottom of the activity's
 * content view. The constructor inflates the layout and sizes the window, binds the grid and the
 * back view, hands twelve key labels and the target EditText to a KeyboardAdapter, and finally
 * hooks the back view's click. The type value only decides the label of the bottom-left key.
 * Tapping the back view hides the soft input for the EditText and dismisses the popup.
 */
package com.ralnebex.lovestar.widget.input;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.SoftInputManager;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.adapter.KeyboardAdapter;

public class VirtualKeyboardView extends PopupWindow implements View.OnClickListener {
    private RecyclerView keyboardRv;
    private View view;
    private Context context;
    private final EditText et_input;
    private View hideKeyboardView;
    private int keyboardHeight;
    public static final int IDENTITY_TYPE = 17;
    public static final int MONEY_TYPE = 34;
    private int type;

    public VirtualKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int type, EditText et_input, int keyboardHeight) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.keyboardHeight = keyboardHeight;
        this.et_input = et_input;
        this.type = type;
        // The order matters: initSetting creates view, which initView searches, and initData needs
        // the keyboardRv that initView finds.
        initSetting();
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        hideKeyboardView.setOnClickListener(this);
    }

    private void initData() {
        // Labels fill the 3-column grid row by row: 1 to 9, then the bottom row of type key, 0 and
        // back key.
        String[] datas = new String[12];
        for (int i = 0; i < 12; i++) {
            switch (i) {
                case 0:
                    datas[0] = "1";
                    break;
                case 1:
                    datas[1] = "2";
                    break;
                case 2:
                    datas[2] = "3";
                    break;
                case 3:
                    datas[3] = "4";
                    break;
                case 4:
                    datas[4] = "5";
                    break;
                case 5:
                    datas[5] = "6";
                    break;
                case 6:
                    datas[6] = "7";
                    break;
                case 7:
                    datas[7] = "8";
                    break;
                case 8:
                    datas[8] = "9";
                    break;
                case 9:

                    // IDENTITY_TYPE gives "X", MONEY_TYPE gives ".", and any other type leaves
                    // this slot null.
                    datas[i] = type == IDENTITY_TYPE ? "X" : type == MONEY_TYPE ? "." : null;
                    break;
                case 10:
                    datas[10] = "0";
                    break;
                case 11:
                    datas[i] = "backKey";
                    break;
            }
        }
        // This runs after setHeight in initSetting, so only the height given to the adapter
        // shrinks by 50dp; the popup keeps the full height.
        keyboardHeight -= ViewUtils.dip2px(50);
        KeyboardAdapter adapter = new KeyboardAdapter(context, datas, et_input, keyboardHeight);
        keyboardRv.setAdapter(adapter);
    }

    private void initView() {
        hideKeyboardView = view.findViewById(R.id.layoutBack);
        keyboardRv = view.findViewById(R.id.rv_keyboard);
        keyboardRv.setLayoutManager(new GridLayoutManager(context, 3));
    }

    private void initSetting() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_virtual_keyboard, null);
        setContentView(view);
        // The width fills the parent, and the height is the keyboardHeight passed in, before
        // initData reduces it.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(keyboardHeight);
        setBackgroundDrawable(new ColorDrawable(0xFFF5F5F5));
        setAnimationStyle(R.style.shareWindowAnimStyle);
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (isShowing()) {
            SoftInputManager.hideSoftInput(context, et_input);
            dismiss();
        }
    }

    public void showKeyboard() {
        // The guard keeps repeated calls from showing the window twice.
        if (!isShowing()) {
            // context must be an Activity, or this cast throws ClassCastException.
            View view = ((Activity) context).findViewById(android.R.id.content);
            showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            VdsAgent.showAtLocation(this,view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void hideKeyboard() {
        if (isShowing()) {
            dismiss();
        }
    }
}
