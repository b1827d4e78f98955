/*
 * Dismisses a dialog when a chosen lifecycle is destroyed, and returns the dialog so calls can
 * chain.
 */
package com.ralnebex.lovestar.common.widget.dialog.ext

import android.app.Dialog

import androidx.lifecycle.LifecycleOwner

/**
 * 当LifecycleOwner执行Destroy生命周期方法时，让对话框自动消失（dismiss）
 *
 * [android.app.Dialog]接受LifecycleOwner的状态变化，然后在LifecycleOwner销毁时进行弹窗消失。
 */
fun Dialog.lifecycleOwner(owner: LifecycleOwner? = null): Dialog {
    val lifecycleObserver = DialogLifecycleObserver(this::dismiss)
    // The explicit owner wins; otherwise the dialog's own context is used if it is a
    // LifecycleOwner, and an IllegalStateException is thrown if it is not.
    val lifecycleOwnerTarget = owner ?: (context as? LifecycleOwner)
    ?: throw IllegalStateException("$context is not a LifecycleOwner.")
    // Each call adds a new observer and none is removed here, so calling it twice dismisses twice
    // on destroy.
    lifecycleOwnerTarget.lifecycle.addObserver(lifecycleObserver)
    return this
}
