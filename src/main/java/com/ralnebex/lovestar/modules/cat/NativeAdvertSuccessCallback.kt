/*
 * Success callback for a native ad that receives the loaded ad view. It records a
 * COLLECT_FEED_SUCCESS statistics event, binds the count string and that view into the activity's
 * ad_cat CatAdView, and then asks the CatFragment to reload its data.
 */
package com.ralnebex.lovestar.modules.cat

import android.app.Activity
import android.view.View
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.modules.cat.widget.CatAdView
import com.ralnebex.lovestar.modules.statistics.FunctionDefine
import com.ralnebex.lovestar.modules.statistics.StatisticsManager

class NativeAdvertSuccessCallback(
    private val activity: Activity,
    private val catFragment: CatFragment,
    private val count: String,
) : (View) -> Unit {

    override fun invoke(view: View) {
        StatisticsManager.enqueue(FunctionDefine.COLLECT_FEED_SUCCESS)
        activity.findViewById<CatAdView>(R.id.ad_cat).bindData(count, view)
        catFragment.loadData()
    }
}
