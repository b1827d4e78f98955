/*
 * A settings row showing a cache name, its formatted size and a checkbox. Only the (context, name,
 * size) constructor inflates the layout and binds the child views. The other constructors leave
 * those fields null, so the remaining methods only work on rows built that way. getCheckSize
 * returns the size when the row is checked and its negative when it is not, so a caller can add or
 * subtract it from a running total.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.FileUtil;

/**
 * 存放的是一个checkbox和一个存储的文字描述, 同时会记录当前被勾选对应的文字占用的内存大小
 */

public class SettingCacheItem extends RelativeLayout {
    private LinearLayout mRootLayout;
    private CheckBox mCheckBox;
    private TextView mName;
    private TextView mSize;
    private long mlongSize;

    public SettingCacheItem(Context context) {
        super(context);
    }

    public SettingCacheItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingCacheItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SettingCacheItem(Context context, String name, long size) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.setting_cache_item, this);
        mRootLayout = (LinearLayout) v.findViewById(R.id.rootLayout);
        mCheckBox = (CheckBox) v.findViewById(R.id.check);
        mName = (TextView) v.findViewById(R.id.tvTitle);
        mSize = (TextView) v.findViewById(R.id.tvSize);
        //绑定值
        mName.setText(name);
        mlongSize = size;
        mSize.setText(FileUtil.formatFileSize(mlongSize));
        //默认为选中设置
        if (mlongSize > 0) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }
    }

    public LinearLayout getRootLayout() {
        return mRootLayout;
    }

    /**
     * Flips the checkbox, so a click on the row layout can toggle it.
     */
    public void setCheck() {
        boolean isChecked = mCheckBox.isChecked();
        if (isChecked) {
            mCheckBox.setChecked(false);
        } else {
            mCheckBox.setChecked(true);
        }
    }

    /**
     * For example, a size of 2048 gives 2048 when checked and -2048 when unchecked.
     */
    public long getCheckSize() {
        boolean isChecked = mCheckBox.isChecked();
        if(isChecked) {
            return mlongSize;
        }else{
            return - mlongSize;
        }
    }

    public String getName() {
        return mName.getText().toString();
    }

    public void setSize(long size) {
        // Writes the raw number without the formatting the constructor uses. mlongSize is not
        // changed, so getCheckSize still reports the original size.
        mSize.setText(String.valueOf(size));
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }
}
