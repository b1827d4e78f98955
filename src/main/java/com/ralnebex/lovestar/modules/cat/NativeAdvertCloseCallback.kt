/*
 * When invoked, closes the ad_cat CatAdView of the given activity, so that view must exist in the
 * activity's layout.
 */
package com.ralnebex.lovestar.modules.cat

import android.app.Activity
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.modules.cat.widget.CatAdView

class NativeAdvertCloseCallback(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<CatAdView>(R.id.ad_cat).closeAd()
    }
}
