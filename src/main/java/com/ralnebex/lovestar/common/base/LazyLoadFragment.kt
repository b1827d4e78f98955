package com.ralnebex.lovestar.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A tab page that builds its views once and loads its data each time it becomes the page the
 * user sees, and not before (pages of a ViewPager are created ahead of being shown).
 */
abstract class LazyLoadFragment : Fragment() {

    private var viewCreated = false

    abstract fun getLayoutId(): Int

    /** Finds the views and wires them; runs once the layout is inflated. */
    abstract fun initUIViews()

    /** Loads the page's data; runs each time the page becomes visible with its views ready. */
    abstract fun loadData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        initUIViews()
        if (userVisibleHint) {
            loadData()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && viewCreated) {
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
    }
}
