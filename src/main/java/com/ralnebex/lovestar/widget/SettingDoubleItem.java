/*
 * A two-line settings row with a title and a value text. All three constructors inflate the same
 * layout and look up the same three views. Only the five-argument one also sets the texts, stores
 * the ItemAction and listener, and attaches the click handler to the content layout. A click first
 * reports to the VdsAgent analytics hook and then passes the stored action and this row to the
 * listener, so one listener can serve many rows and tell them apart by action.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.setting.row.ItemAction;
import com.ralnebex.lovestar.setting.row.callback.ItemClickListener;

//用户查看个人信息和设置基本信息用到的控件(两行字现实)

/**
 * 用于绑定ItemAction属性
 */
public class SettingDoubleItem extends RelativeLayout {
    private RelativeLayout mRootLayout;
    private TextView mTextViewTitle;
    private TextView mTextValue;
    private ItemClickListener mlistener;
    private ItemAction mAction;

    public SettingDoubleItem(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout to this view, so findViewById on this
        // finds the same children as on v.
        View v = mInflater.inflate(R.layout.double_setting_text_layout, this);
        mRootLayout = findViewById(R.id.rlContent);
        mTextViewTitle = (TextView) v.findViewById(R.id.tvTitle);
        mTextValue = (TextView) v.findViewById(R.id.tvValue);
    }

    public SettingDoubleItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.double_setting_text_layout, this);
        mRootLayout = findViewById(R.id.rlContent);
        mTextViewTitle = (TextView) v.findViewById(R.id.tvTitle);
        mTextValue = (TextView) v.findViewById(R.id.tvValue);
    }

    public SettingDoubleItem(Context context, String textTitle, String textValue,
                             ItemAction action, ItemClickListener listener) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.double_setting_text_layout, this);
        mRootLayout = findViewById(R.id.rlContent);
        mTextViewTitle = (TextView) v.findViewById(R.id.tvTitle);
        mTextValue = (TextView) v.findViewById(R.id.tvValue);
        //绑定值
        mTextViewTitle.setText(textTitle);
        mTextValue.setText(textValue);
        mAction = action;
        mlistener = listener;
        mRootLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The analytics hook runs on every click, even when no listener was given.
                VdsAgent.onClick(this, v);
                if (mlistener != null) {
                    mlistener.itemOnClick(mAction, SettingDoubleItem.this);
                }
            }
        });
    }

    /**
     * Changes only the value line. The title stays as the constructor set it.
     */
    public void setContent(String content){
        mTextValue.setText(content);
    }

    /**
     * Passing a BufferType lets callers keep spans such as colored parts of the value text.
     */
    public void setContent(SpannableString content, TextView.BufferType type){
        mTextValue.setText(content, type);
    }

    public TextView getContentTextView() {
        return mTextValue;
    }

    /**
     * 把title和content互换或者对应值
     */
    public void setTitleAndContent(String title, String content, boolean exchange) {
        // When exchange is true, the title argument goes into the value view and content into the
        // title view. For example, ("Nickname", "none", true) puts "none" in the title view.
        if (exchange) {
            mTextValue.setText(title);
            mTextViewTitle.setText(content);
        } else {
            mTextViewTitle.setText(title);
            mTextValue.setText(content);
        }
    }

}
