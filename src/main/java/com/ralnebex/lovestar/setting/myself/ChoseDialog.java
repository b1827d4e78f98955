/*
 * Two-option radio dialog reporting 0 for the top option and 1 for the bottom; by default it
 * serves as a sex choice, and the labels can be replaced. Each constructor stores the current
 * index and callback, then calls initView. initView inflates the layout, checks the matching
 * option, sizes the window and wires clicks. Tapping either a row or its radio button reports the
 * index, updates the checks and dismisses the dialog after 300 ms.
 */
package com.ralnebex.lovestar.setting.myself;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.CommonFunc;

/**
 * 显示对话框
 */
public class ChoseDialog extends Dialog {

    private RadioButton rbMaleButton;
    private RadioButton rbFemaleButton;
    private SexChoseDialogCallBack mSexChoseDialogCallBack;
    private RelativeLayout mRlMaleLayout;
    private RelativeLayout mRlFemalLayout;
    /**
     * Any value other than 0 checks the bottom option.
     */
    private int mCurPos; //0代表男，1代表女

    private TextView topTextView;
    private TextView bottomTextView;

    /**
     * An empty string keeps the layout's default label; initView reads these fields, so they must
     * be set before it runs.
     */
    private String topText = "";
    private String bottomText = "";

    public ChoseDialog(Context context, int CurPos, SexChoseDialogCallBack callBack) {
        super(context, R.style.NoTitleDialog);
        mCurPos = CurPos;
        mSexChoseDialogCallBack =callBack;
        initView(context);
    }

    public ChoseDialog(Context context, int CurPos, String top, String bottom, SexChoseDialogCallBack callBack) {
        super(context, R.style.NoTitleDialog);
        mCurPos = CurPos;
        mSexChoseDialogCallBack =callBack;
        topText = top;
        bottomText = bottom;
        // Runs after topText and bottomText are assigned, so the custom labels are applied.
        initView(context);
    }

    /**
     * Receives 0 for the top option or 1 for the bottom one.
     */
    public interface SexChoseDialogCallBack {
         void selected(int sex);
    }
    /**
     * 加载布局显示dialog
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sex, null);
        setContentView(view);

        rbMaleButton = (RadioButton) view.findViewById(R.id.rbtTop);
        rbFemaleButton = (RadioButton) view.findViewById(R.id.rbtBottom);
        mRlMaleLayout = (RelativeLayout) view.findViewById(R.id.rlTopLayout);
        mRlFemalLayout = (RelativeLayout) view.findViewById(R.id.rlBottomLayout);
        topTextView = (TextView) view.findViewById(R.id.topRbtText);
        bottomTextView = (TextView) view.findViewById(R.id.bottomRbtText);

        if(!topText.isEmpty()){
            topTextView.setText(topText);
        }
        if(!bottomText.isEmpty()){
            bottomTextView.setText(bottomText);
        }
        if (mCurPos == 0) {
            rbMaleButton.setChecked(true);
            rbFemaleButton.setChecked(false);
        }else {
            rbMaleButton.setChecked(false);
            rbFemaleButton.setChecked(true);
        }
        // 设置宽度为屏宽的7/9
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Integer arithmetic: a 1080-pixel screen gives 1080 - 2160/9 = 1080 - 240 = 840.
        lp.width = CommonFunc.getScreenWidth() - CommonFunc.getScreenWidth() * 2 / 9;
        w.setAttributes(lp);

        setListener();
    }

    private void setListener(){
        mRlMaleLayout.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // With no callback, taps do nothing: no check change and no dismissal.
            if (mSexChoseDialogCallBack != null)
                setMaleSelect();
        });

        rbMaleButton.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (mSexChoseDialogCallBack != null)
                setMaleSelect();
        });

        mRlFemalLayout.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (mSexChoseDialogCallBack != null)
                setFemaleSelect();
        });

        rbFemaleButton.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (mSexChoseDialogCallBack != null)
                setFemaleSelect();
        });
    }

    private void setMaleSelect(){
        // The callback fires first; the dismiss is posted 300 ms later, so the new check shows
        // briefly before the dialog closes.
        mSexChoseDialogCallBack.selected(0);
        rbFemaleButton.setChecked(false);
        rbMaleButton.setChecked(true);
        UiHandlers.postDelayed(ChoseDialog.this::dismiss,300L);
    }

    private void setFemaleSelect(){
        // Mirrors setMaleSelect for the bottom option, reporting 1.
        mSexChoseDialogCallBack.selected(1);
        rbFemaleButton.setChecked(true);
        rbMaleButton.setChecked(false);
        UiHandlers.postDelayed(ChoseDialog.this::dismiss,300L);
    }
}
