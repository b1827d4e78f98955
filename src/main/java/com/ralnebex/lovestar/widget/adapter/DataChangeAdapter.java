/*
 * Base list adapter that keeps its items in the public dataList. Each call to notifyDataSetChanged
 * first tells an optional DataChange listener whether that list is empty, and then runs the normal
 * refresh.
 */
package com.ralnebex.lovestar.widget.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 有数据变化或者初始为空时会走DataChange onDataChange（）
 *
 * @param <T>
 */
public abstract class DataChangeAdapter<T> extends BaseAdapter {
    // 依赖源数据
    public List<T> dataList = new ArrayList<>();

    public DataChange dataChange;

    public void setDataChange(DataChange dataChange) {
        this.dataChange = dataChange;
    }

    @Override
    public void notifyDataSetChanged(){
        // The listener is told before the BaseAdapter observers. If no listener is set or the list
        // is null, only the normal refresh happens.
        if (dataChange != null && dataList != null) {
            dataChange.onDataChange(dataList.isEmpty());
        }
        super.notifyDataSetChanged();
    }

    public interface DataChange {
        /**
         * @param isEmpty true代表无数据
         */
        void onDataChange(boolean isEmpty);
    }
}
