/*
 * A one-line settings row created through its Builder. The builder collects the text, action,
 * listener and marginRight flag, and build(context) passes itself to the private constructor,
 * which inflates the layout and applies them. A click on the content layout reports to VdsAgent
 * and then calls the listener with the action and this row. With marginRight, the text is pinned
 * to the right edge with margins and the main color. The public constructors inflate nothing, so
 * setTextView needs a row made by the builder.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.setting.row.ItemAction;
import com.ralnebex.lovestar.setting.row.callback.ItemClickListener;

/**
 * 用于绑定ItemAction属性, 一行字的个人信息的控件
 */
public class SettingSingleItem extends RelativeLayout {
    private RelativeLayout mRootLayout;
    private TextView mTextView;
    private ItemClickListener mlistener;
    private ItemAction action;
    private boolean marginRight;

    public SettingSingleItem(Context context) {
        super(context);
    }

    public SettingSingleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingSingleItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private SettingSingleItem(Context context, Builder builder) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.single_setttint_text_layout, this);
        mTextView = (TextView) v.findViewById(R.id.tvTitle);
        mRootLayout = (RelativeLayout) v.findViewById(R.id.rlContent);
        // A null content keeps whatever text the layout defines.
        if (builder.content != null) {
            mTextView.setText(builder.content);
        }

        mlistener = builder.listener;

        action = builder.action;

        mRootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mlistener != null) {
                    mlistener.itemOnClick(action, SettingSingleItem.this);
                }
            }
        });
        marginRight = builder.marginRight;

        if(marginRight) {
            // LayoutParams here is RelativeLayout.LayoutParams, inherited from the superclass, so
            // the text's parent in the layout must be a RelativeLayout or the cast throws.
            LayoutParams layoutParams = (LayoutParams) mTextView.getLayoutParams();
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            // The left and top margins become 0, replacing any set in the layout. The right and
            // bottom margins come from dimension resources already converted to pixels.
            layoutParams.setMargins(0, 0,
                    getResources().getDimensionPixelSize(R.dimen.right_margin),
                    getResources().getDimensionPixelSize(R.dimen.bottom_row_space));
            mTextView.setLayoutParams(layoutParams);
            mTextView.setTextColor(ContextCompat.getColor(context, R.color.main_color));
        }
    }

    public void setTextView(String value) {
        mTextView.setText(value);
    }

    /**
     * Each setter returns the builder for chaining. Unset fields stay null or false, which gives a
     * row with the layout's own text, no action and no listener.
     */
    public static class Builder {

        private String content;
        private ItemAction action;
        private ItemClickListener listener;
        private boolean marginRight;

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder itemAction(ItemAction action) {
            this.action = action;
            return this;
        }

        public Builder listener(ItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder isMarginRight(boolean marginRight) {
            this.marginRight = marginRight;
            return this;
        }

        /**
         * Makes a new row on every call, so one builder can produce several rows that share a
         * listener.
         */
        public SettingSingleItem build(Context context) {
            return new SettingSingleItem(context, this);
        }
    }

}
