package com.ralnebex.lovestar.widget.alertdialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.DrawableUtils;
import com.ralnebex.lovestar.utils.ViewUtils;

public class SingleConfigDescDialog extends AbstractDialog implements View.OnClickListener {

    public SingleConfigDescDialog(Context context) {
        super(context);
        setWindowWidth(ViewUtils.dip2px(270));
        setCancelable(false);
        setBackEnable(false);

        View tv_iKnow = m_vAlertDialog.findViewById(R.id.tv_single_i_know);
        // This routes the click to this class's onClick, which dismisses the dialog.
        tv_iKnow.setOnClickListener(this::onClick);
        GradientDrawable gd = DrawableUtils.generateBackgroundShape(
                this.context,
                R.color.single_re_test,
                105,
                40,
                0);
        // The same shape is passed twice, with the ripple color resource and the view's current
        // background as the other inputs.
        ViewCompat.setBackground(tv_iKnow, DrawableUtils.addBgDrawable(
                this.context,
                gd,
                R.color.ripple_color,
                gd,
                tv_iKnow.getBackground()));
    }

    @Override public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dismiss();
    }

    @Override
    protected int getAlertDialogViewRes() {
        return R.layout.layout_single_think;
    }
}
