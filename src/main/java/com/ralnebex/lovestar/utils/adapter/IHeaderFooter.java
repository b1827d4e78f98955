/*
 * Header and footer view handling: presence queries, getters, position checks, and add and remove
 * calls, where each remove returns a boolean result.
 */
package com.ralnebex.lovestar.utils.adapter;

import android.view.View;

interface IHeaderFooter {

    boolean hasHeaderView();

    boolean hasFooterView();

    View getHeaderView();

    View getFooterView();

    boolean isHeaderView(int position);

    boolean isFooterView(int position);

    void addHeaderView(View headerView);

    void addFooterView(View footerView);

    boolean removeHeaderView();

    boolean removeFooterView();
}
