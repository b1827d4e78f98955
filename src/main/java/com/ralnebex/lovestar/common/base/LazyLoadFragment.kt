package com.ralnebex.lovestar.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A pager page that builds its views once and loads its data only while it is the page the user
 * sees: on becoming the visible page, and again on each resume while visible.
 */
abstract class LazyLoadFragment : Fragment() {

    abstract fun getLayoutId(): Int

    abstract fun initUIViews()

    abstract fun loadData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUIViews()
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            loadData()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            loadData()
        }
    }
}
