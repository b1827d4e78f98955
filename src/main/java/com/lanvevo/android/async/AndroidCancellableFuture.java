package com.lanvevo.android.async;

import com.ralnebex.inno.client.common.base.utils.CancellableFuture;

/**
 * A cancellable task that carries an arbitrary parameter object.
 */
public interface AndroidCancellableFuture extends CancellableFuture {
    /**
     * The parameter is untyped; callers must cast it back to whatever type they stored.
     */
    Object getParamObject();
    void setParamObject(Object paramObject);
}
