/*
 * A vertical index strip that draws the entries of b in equal slots from top to bottom and turns a
 * finger's y position into a slot index. While the finger is down or moving, a change of index
 * notifies the listener, updates an optional popup TextView, highlights the entry and paints a
 * pressed background. Lift or cancel goes through clearChoose, which drops the selection and hides
 * the popup after a delay. The choose field is shared by drawing, touch handling and that delayed
 * hide.
 */
package com.ralnebex.lovestar.contact.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

public class SideBar extends View {

    // 触摸事件
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    // 显示的内容
    public static String[] b = new String[]{"↑","#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z"};
    // 选中
    private int choose = -1;
    private Paint paint = new Paint();

    private TextView mTextDialog;

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    private Context context;

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SideBar(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 重写这个方法
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();
        // Integer division, e.g. height 560 gives 20 px per slot; any remainder pixels below the
        // last slot stay empty.
        int singleHeight = height / b.length;

        for (int i = 0; i < b.length; i++) {

            // Colour, anti-alias and text size are set again on every pass because paint.reset()
            // at the end of the loop clears them.
            paint.setColor(Color.parseColor("#00b1f8"));
            paint.setAntiAlias(true);
            paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.side_bar_text_size));
            // 选中的状态
            if (i == choose) {
                paint.setColor(Color.parseColor("#007bff"));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(b[i]) / 2;
            // The baseline sits at the bottom of slot i, e.g. with 20 px slots entry 2 ("A") is
            // drawn at y = 60.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(b[i], xPos, yPos, paint);
            // Without this reset the bold flag and highlight colour of the chosen entry would
            // carry over to every entry after it.
            paint.reset();// 重置画笔
        }

    }

    public void cancelChoose() {
        clearChoose();
    }

    private void clearChoose() {
        ViewUtils.setBackgroundDrawable(SideBar.this, new ColorDrawable(0x00000000));
        choose = -1;
        invalidate();
        if (mTextDialog != null) {
            // After 500 ms the popup is hidden only if choose is still -1, so touching again
            // within that time keeps it visible.
            UiHandlers.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (choose != -1) {
                        return;
                    }
                    mTextDialog.setVisibility(INVISIBLE);
                    VdsAgent.onSetViewVisibility(mTextDialog, INVISIBLE);
                }
            }, 500);

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A null event is swallowed as handled.
        if (event == null) {
            return true;
        }

        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Maps y to a slot, e.g. height 560 and y 130 give 130 / 560 * 28 = 6.5, truncated to 6,
        // which is "E"; touches below the view give indexes past the end, which the range check
        // below ignores.
        final int c = (int) (y / getHeight() * b.length);// 点击y坐标所占总高度的比例*b数组的长度就等于点击b中的个数.

        // Down and move share this branch; only up and cancel clear the selection.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            setBackgroundResource(R.drawable.sidebar_background);
            // Callbacks fire only when the finger crosses into a different slot, so moving within
            // one slot sends no repeats.
            if (oldChoose != c) {
                if (c >= 0 && c < b.length) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(b[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(b[c]);
                        mTextDialog.setVisibility(VISIBLE);
                        VdsAgent.onSetViewVisibility(mTextDialog, VISIBLE);
                    }

                    choose = c;
                    invalidate();
                }
            }
        } else {
            clearChoose();
        }
        // super.dispatchTouchEvent is never called, so onTouchEvent and any OnTouchListener on
        // this view never see these events.
        return true;
    }

    /**
     * 向外公开的方法
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * 触摸选中的字母变化时回调
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

}
