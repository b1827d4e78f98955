/*
 * Presents an OnlyUseEmotionWidget inside a full-screen dialog with a transparent backdrop. The
 * constructor inflates the layout, wires the widget and builds the dialog, in that order. Showing
 * the dialog opens the keyboard and attaches the widget's keyboard listener to the root view, and
 * the dismiss listener detaches it again. Touching the content area outside the widget closes the
 * dialog.
 */
package com.ralnebex.lovestar.chat.emoji;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;

public class EmotionDialog {
    Context mContext;
    private Dialog dialog;

    private OnlyUseEmotionWidget emotionWidget;
    LinearLayout rootView;

    public EmotionDialog(Context context){

        this.mContext = context;
        // Inflated without a parent; the dialog's setContentView attaches it later.
        View v = initView(context);

        initWidget(v);

        initPopup(v);
    }

    private View initView(Context mContext){
       return LayoutInflater.from(mContext).inflate(R.layout.popup_emoji, null);
    }

    private void initWidget(View view){
        rootView = view.findViewById(R.id.llRoot);
        View contentView = view.findViewById(R.id.contentView);

        // Any touch on the content area dismisses the dialog. Returning false leaves the event
        // unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        emotionWidget = (OnlyUseEmotionWidget) view.findViewById(R.id.emotionWidget);
        emotionWidget.setContentView(contentView);
    }

    private void initPopup(View view){


        dialog = new Dialog(mContext, R.style.theme_fullScreen);
        dialog.setContentView(view);
        // Outside-touch cancel is off, so touch-to-close goes only through the content view's
        // listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Adds the dim flag while keeping existing flags. With dimAmount 0 the backdrop stays
        // fully transparent.
        layoutParams.flags = (layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layoutParams.dimAmount = 0f;
        dialog.getWindow().setAttributes(layoutParams);


        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs on every show, so the listener is added once per show and removed once per
                // dismiss in dismissEvent.
                emotionWidget.showKeyboard();
                emotionWidget.addKeyboardShowOrHideListener(rootView);
            }
        });

    }


    /**
     * Called only from the listener installed by setOnDismissListener, so without that call this
     * cleanup does not run on dismiss.
     */
    private void dismissEvent() {
        if (emotionWidget == null) {
            return;
        }
        emotionWidget.dismissEvent();
        emotionWidget.removeLayoutListener(rootView);
        emotionWidget.hideEmotionLayout();

    }


    /**
     * 显示表情框
     */
    public void show() {

        dialog.show();
        VdsAgent.showDialog(dialog);

    }

    public void onDestroy() {
        if (emotionWidget != null) {
            // Releases the widget only; the dialog itself is not dismissed here.
            emotionWidget.onDestroy();
        }
    }

    /**
     * 取消显示表情
     */
    public void dismiss() {
        dialog.dismiss();

    }

    /**
     * 设置内容
     */
    public void setText(String text) {
        emotionWidget.setText(text);

    }

    /**
     * 是否展示
     *
     */
    public boolean isShowing() {
        // False both when no dialog exists and when it is hidden.
        return dialog != null && dialog.isShowing();
    }

    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        if (dialog == null) {
            return;
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The widget cleanup runs before the caller's listener is notified.
                dismissEvent();
                listener.onDismiss(dialog);
            }
        });

    }


    // 设置编辑框监听
    public void setEditViewListener(final OnlyUseEmotionWidget.OnlyUseEmotionWidgetListener edtListener) {
        // A null listener or a missing widget leaves any earlier listener in place.
        if (edtListener != null && emotionWidget != null) {
            emotionWidget.setEditWidgetListener(edtListener);
        }
    }
}
