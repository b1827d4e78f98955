/*
 * Draws outlined text by pairing this view with a second TextView whose paint strokes the glyphs
 * at width 6 in the outer color. Every measure, layout and draw call on this view is mirrored on
 * that border view. onDraw paints the border first, so the normal fill text lands on top of the
 * stroke.
 */
package com.ralnebex.lovestar.modules.cat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralnebex.lovestar.R;

public class CatTextView extends AppCompatTextView {

    /**
     * This view renders only the stroke and is never added to a view hierarchy, so this class
     * drives its measure, layout and draw itself.
     */
    private TextView borderText = null;
    /**
     * Stroke color from strokeOuterColor. It defaults to transparent white, and the one-argument
     * constructor leaves it at 0, which is also fully transparent.
     */
    int mOuterColor;

    public CatTextView(Context context) {
        super(context);
        borderText = new TextView(context);
        init();
    }

    public CatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderText = new TextView(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        mOuterColor = a.getColor(R.styleable.StrokeTextView_strokeOuterColor, 0x00FFFFFF);
        a.recycle();
        init();
    }

    public CatTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderText = new TextView(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        mOuterColor = a.getColor(R.styleable.StrokeTextView_strokeOuterColor, 0x00FFFFFF);
        a.recycle();
        init();
    }

    public void init() {
        TextPaint tp1 = borderText.getPaint();
        tp1.setStrokeWidth(6);
        tp1.setStyle(Paint.Style.STROKE);
        borderText.setTextColor(mOuterColor);
        // Gravity is copied only at init, so later setGravity calls on this view do not reach the
        // border text.
        borderText.setGravity(getGravity());

    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence mborText = borderText.getText();
        // The text is synced here rather than in setText, so the outline catches up on the next
        // measure pass, and postInvalidate then redraws it with the new text.
        if (mborText == null || !mborText.equals(getText())) {
            borderText.setText(getText());
            postInvalidate();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Using the same measure specs keeps the border view's size equal to this view's.
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gives the border view the same bounds as this view so its stroke lines up with the fill
        // text.
        borderText.layout(left, top, right, bottom);
    }

    protected void onDraw(Canvas canvas) {
        // Order matters: the stroke is drawn first and then super.onDraw draws the fill, so only
        // the glyph edges show the outline.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }

}
