/*
 * Base adapter that holds a replaceable item list, along with a layout inflater and a row layout
 * id that subclasses use to build rows. setData swaps the list and triggers a refresh. The count
 * and item lookups treat a null list as empty, so the adapter works before any data is set.
 */
package com.ralnebex.lovestar.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 将源数据同ui分离，将ui中无关的内容通过抽象方式让子类去实现，从而实现业务子类更加简单，其他功能集中在父类
 *
 * @param <T>
 */
public abstract class GenericsAdapter<T> extends BaseAdapter {
    // ui相关依赖
    private final LayoutInflater inflater;
    // ui相关依赖
    private final int resourceId;
    // 依赖源数据
    private List<T> dataList;

    /**
     * @param context    视图context，用于一些照顾context资源（layout）的操作
     * @param resourceId 子项layout
     */
    public GenericsAdapter(Context context, int resourceId) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resourceId = resourceId;
        // The list is still null at this point, so getCount reports zero for this first refresh.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        // A null list gives null here. A position outside a non-null list still throws from
        // List.get.
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items are inserted or moved before
        // it.
        return position;
    }

    public List<T> getData() {
        return dataList;
    }

    /**
     * 获取依赖数据，刷新ui
     *
     * @param list 源数据
     */
    public void setData(List<T> list) {
        // The caller's list is stored by reference. Later edits to it show only after another
        // notifyDataSetChanged.
        this.dataList = list;
        notifyDataSetChanged();
    }

    protected LayoutInflater getLayoutInflater() {
        return inflater;
    }

    protected int getResourceId() {
        return resourceId;
    }

}
