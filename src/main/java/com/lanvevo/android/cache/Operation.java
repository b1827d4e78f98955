/*
 * A Runnable that also exposes a way to cancel its work.
 */
package com.lanvevo.android.cache;

public interface Operation extends Runnable {

    /**
     * 取消Operation
     */
    void cancelOperation();
}
