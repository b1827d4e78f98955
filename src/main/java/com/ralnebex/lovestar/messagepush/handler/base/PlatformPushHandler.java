/*
 * Platform contract in which parse turns raw K data into a T, and process then acts on that
 * result.
 */
package com.ralnebex.lovestar.messagepush.handler.base;

import android.content.Context;

public interface PlatformPushHandler<T, K> {

    T parse(Context context, K data);

    void process(T data);
}
