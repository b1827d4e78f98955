package com.ralnebex.lovestar.common.rxjava

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Runs a request off the UI thread and delivers its result on it.
 */
object RxThreadSwitchUtil {
    fun <T> observableThreadToMain(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}

/** Ties the subscription to the collection, which its owner disposes when it ends. */
fun Disposable.lifeCycle(collection: CompositeDisposable): Disposable {
    collection.add(this)
    return this
}
