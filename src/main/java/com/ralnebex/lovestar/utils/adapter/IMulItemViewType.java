package com.ralnebex.lovestar.utils.adapter;

public interface IMulItemViewType<T> {

    /**
     * 用来获取布局的id
     *
     * @param viewType 标示值
     * @return int 返回一个item的布局id
     */
    int getLayoutId(int viewType);

    /**
     * 用来返回标示值，通常用在多个item的界面上
     *
     * @param position 对应的索引
     * @param t        对应的数据实体
     * @return int 返回该索引位置的标示值
     */
    int getItemViewType(int position, T t);

    /**
     * Count of distinct values getItemViewType can return.
     */
    int getViewTypeCount();
}
