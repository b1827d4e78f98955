/*
 * Data-changing contract for a list-backed adapter: add, insert, remove, replace, diff and set
 * items of type T, either by item or by position.
 */
package com.ralnebex.lovestar.utils.adapter;

import java.util.List;

/**
 * CRUD:C（Create）(新增数据),R（Retrieve）（重新获取数据）,U（Update）（更新数据）,D（Delete）（删除数据）
 */
interface CRUD<T> {

    void add(T a);

    void add(int position, T a);

    /**
     * Takes the same position and item arguments as add(int, T).
     */
    @Deprecated
    void insert(int position, T a);

    void remove(T a);

    void remove(int position);

    void replaceAll(List<T> datas);

    void addAll(List<T> datas);

    void addAll(int position, List<T> datas);

    void clear();

    void diff(DefaultDiffCallback<T> callback);

    void set(T oldData, T newData);

    void set(int position, T data);

    void removeAll(List<T> list);

    boolean contains(T item);

    boolean containsAll(List<T> list);

    void retainAll(List<T> list);
}
