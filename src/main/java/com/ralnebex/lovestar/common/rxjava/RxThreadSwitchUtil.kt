package com.ralnebex.lovestar.common.rxjava

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object RxThreadSwitchUtil {

    /** Subscribes on the IO pool and delivers on the main thread. */
    fun <T> observableThreadToMain(): ObservableTransformer<T, T> = ObservableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}

/** Ties this subscription to [collection], which disposes it with its owner. */
fun Disposable.lifeCycle(collection: CompositeDisposable) {
    collection.add(this)
}
