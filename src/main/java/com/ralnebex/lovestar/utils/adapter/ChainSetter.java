/*
 * Fluent setters that each change one child view, found by its id, and return K so that several
 * updates can be chained in one expression.
 */
package com.ralnebex.lovestar.utils.adapter;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 支持链式调用的 setter 方法
 *
 * @param <K> 返回值类型
 */
interface ChainSetter<K> {

    K setMovementMethod(int viewId, MovementMethod method);

    K setImageBitmap(int viewId, Bitmap bitmap);

    K setMax(int viewId, int max);

    K setProgress(int viewId, int progress);

    K setTag(int viewId, Object tag);

    K setText(int viewId, CharSequence value);

    K setTextIcon(int viewId, int resId);

    K setVisibility(int viewId, int visibility);

    K setChecked(int viewId, boolean isChecked);

    K setImageDrawable(int viewId, Drawable drawable);

    K setImageResource(int viewId, int resId);

    K setTextColor(int viewId, int textColor);

    /**
     * Overload for a ColorStateList, so the color can change with view state, where the other
     * overload takes one color int.
     */
    K setTextColor(int viewId, ColorStateList colors);

    K setImageUri(int viewId, Uri uri);

    /**
     * Overload for AdapterView-style adapters; the next one takes a RecyclerView adapter.
     */
    K setAdapter(int viewId, Adapter adapter);

    K setAdapter(int viewId, RecyclerView.Adapter adapter);

    K setBackgroundColor(int viewId, int color);

    K setBackgroundResource(int viewId, int resId);

    K setOnClickListener(int viewId, View.OnClickListener listener);

    K setOnTouchListener(int viewId, View.OnTouchListener listener);

    K setOnLongClickListener(int viewId, View.OnLongClickListener listener);

    /**
     * Takes a ready ColorFilter; the overload below takes a plain color int.
     */
    K setColorFilter(int viewId, ColorFilter filter);

    K setColorFilter(int viewId, int color);

    K setEnabled(int viewId, boolean enabled);

    K setScaleType(int viewId, ImageView.ScaleType scaleType);

    K setAlpha(int viewId, float value);

    K setRating(int viewId, float value);

    K setCardViewBackgroundColor(int viewId, int color);
}
