/*
 * Base view model with a lazily created repository, LiveData for the toast and loading state that
 * BaseSimpleActivity observes, and a CompositeDisposable disposed in onCleared.
 */
package com.ralnebex.lovestar.common.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

abstract class BaseViewModel<T : BaseRepository> : ViewModel() {

    val autoCancelCollection by lazy {
        CompositeDisposable()
    }

    val repository: T by lazy {
        createRepository()
    }

    abstract fun createRepository(): T

    val showToast = MutableLiveData<String>()

    val showHttpLoading = MutableLiveData<Boolean>()


    override fun onCleared() {
        super.onCleared()
        autoCancelCollection.dispose()
    }


    fun showLoading() {
        // postValue lets these helpers be called from any thread, and observers get the value on
        // the main thread.
        showHttpLoading.postValue(true)
    }


    fun hideLoading() {
        showHttpLoading.postValue(false)
    }

}
