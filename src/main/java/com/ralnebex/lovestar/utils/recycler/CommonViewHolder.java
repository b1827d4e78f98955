/*
 * Holds one list row and offers setters that look up child views by id and cache each lookup, so
 * later binds of the same row skip findViewById. Instances come from createViewHolder, which
 * inflates the row against its parent, or from the constructor with a view that is already
 * inflated. Each setter returns the holder itself so calls can chain. Setters take the cached view
 * as the type they need, so an id naming a view of another type fails with a ClassCastException.
 */
package com.ralnebex.lovestar.utils.recycler;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.glide.GlideImageLoader;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;

/**
 * 通用ViewHolder类
 * 优化点：优化 view的visibility
 */
public final class CommonViewHolder extends RecyclerView.ViewHolder {
    /**
     * View-type codes that adapters can return; the holder itself does not branch on them.
     */
    public static final int TYPE_FOOTER_VIEW = 1;
    public static final int DEFAULT_TYPE = 0;
    public static final int TYPE_EMPTY_VIEW = 2;
    /**
     * 存放传进来的view控件
     */
    private final SparseArrayCompat<View> views;
    /**
     * Root view of the row; every lookup searches beneath it.
     */
    private final View convertView;
    /**
     * Used only for its application context when images are loaded.
     */
    private final Activity activity;


    public CommonViewHolder(Activity activity, View convertView) {
        super(convertView);
        this.activity = activity;
        this.convertView = convertView;
        this.views = new SparseArrayCompat<>();
    }

    /**
     * 工厂方法，创建一个viewholder
     *
     * @param context      上下文
     * @param parage       父布局
     * @param layoutResId  布局的id
     * @param viewViewType view的type,one of the {@link #TYPE_FOOTER_VIEW}, {@link #TYPE_EMPTY_VIEW} or {@link #DEFAULT_TYPE}
     * @return CommonViewHolder
     */
    public static CommonViewHolder createViewHolder(Activity context, ViewGroup parage, int layoutResId,
                                                    int viewViewType) {
        // attachToRoot is false: the parent supplies the layout params, and RecyclerView adds the
        // row itself.
        View itemView = LayoutInflater.from(parage.getContext()).inflate(layoutResId, parage, false);
        return new CommonViewHolder(context, itemView);
    }

    /**
     * 通过ResId获取对应的控件
     *
     * @param viewId view的id
     * @param <T>    view类型的泛型
     * @return 相应的view
     */
    public <T extends View> T getView(int viewId) {
        // A cache hit returns at once. On a miss the result is stored even when it is null, and a
        // stored null reads as a miss, so an id that is absent is searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: T is inferred from the caller's variable, so a wrong type fails only at
        // the caller's assignment.
        return (T) view;
    }

    /**
     * TextView设置text
     */
    public CommonViewHolder setText(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * TextView设置textColor
     */
    public CommonViewHolder setTextColor(int viewId, int colorId) {
        TextView view = getView(viewId);
        // colorId is a color resource id, resolved through the shared context and not the row's
        // own context.
        view.setTextColor(ContextCompat.getColor(ContextUtils.getSharedContext(), colorId));
        return this;
    }

    /**
     * TextView设置textColor
     */
    public CommonViewHolder setTextColor(int viewId, String colorString) {
        TextView view = getView(viewId);
        // Accepts strings such as "#FF0000", which gives red; a malformed string throws
        // IllegalArgumentException.
        view.setTextColor(Color.parseColor(colorString));
        return this;
    }

    /**
     * ImageView设置imageUrl
     */
    public CommonViewHolder setImageUrl(int viewId, String url, int defRes, int errRes) {
        ImageView iv = getView(viewId);
        // The default and error drawables are resolved from resource ids before loading, and the
        // request uses the application context.
        GlideImageLoader.with(activity.getApplicationContext()).loadImage(url, iv, ViewUtils.getDrawableResource(defRes),
                ViewUtils.getDrawableResource(errRes));
        return this;
    }

    /**
     * 设置用户头像
     */
    public CommonViewHolder setUserAvatar(int viewId, String userId, String displayName) {
        CustomRoundImage riv = getView(viewId);
        riv.loadImage(userId, displayName);
        return this;
    }

    /**
     * View设置可见或不可见
     */
    public CommonViewHolder setVisibility(int viewId, boolean viewVisibility) {
        View view = getView(viewId);
        // The update is skipped when the view already has the target state, so VdsAgent hears only
        // real changes. A value of false means GONE rather than INVISIBLE, so an INVISIBLE view
        // given false becomes GONE.
        if (viewVisibility) {
            if (view.getVisibility() == View.VISIBLE) {
                return this;
            }
            view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view, View.VISIBLE);
        } else {
            if (view.getVisibility() == View.GONE) {
                return this;
            }
            view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view, View.GONE);
        }
        return this;
    }

    /**
     * ImageView设置
     */
    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public CommonViewHolder setBackgroundColor(int viewId, String colorString) {
        getView(viewId).setBackgroundColor(Color.parseColor(colorString));
        return this;
    }

    public CommonViewHolder setItemOnClickListener(View.OnClickListener onClickListener) {
        // The listeners attach to the whole row, not to a child view.
        itemView.setOnClickListener(onClickListener);
        return this;
    }

    public CommonViewHolder setItemOnLongClickListener(View.OnLongClickListener onClickListener) {
        itemView.setOnLongClickListener(onClickListener);
        return this;
    }

}
