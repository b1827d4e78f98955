/*
 * Stateless click listener that only forwards each click to the GrowingIO VdsAgent.onClick hook.
 */
package com.ralnebex.lovestar.modules.cat

import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent

object ImgGuideClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
    }
}
