/*
 * Item load animation control: enable it with defaults or with a duration and a BaseAnimation,
 * cancel it, set the only-once flag, and apply it to a holder.
 */
package com.ralnebex.lovestar.utils.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.lovestar.utils.adapter.animation.BaseAnimation;

interface IAnimation {

    void enableLoadAnimation();

    void enableLoadAnimation(long duration, BaseAnimation animation);

    void cancelLoadAnimation();

    void setOnlyOnce(boolean onlyOnce);

    void addLoadAnimation(RecyclerView.ViewHolder holder);
}
