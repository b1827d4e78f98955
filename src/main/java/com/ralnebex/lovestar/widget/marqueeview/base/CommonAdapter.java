/*
 * A list adapter whose rows all come from one layout. getView inflates that layout only when the
 * list passes no recycled row, and it keeps a ViewHolder in the row's tag. It then hands the
 * holder, the item and the position to the subclass's convert to fill the row. Recycled rows reuse
 * their holder, so convert must set every child it touches on each call.
 */
package com.ralnebex.lovestar.widget.marqueeview.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter of one row layout: a subclass only fills a row (convert) from its item.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    private final int layoutId;
    protected final List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.mDatas = datas;
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        // A null list reads as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With attachToRoot false, the parent only supplies layout params for sizing, and the
            // ListView adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }
}
