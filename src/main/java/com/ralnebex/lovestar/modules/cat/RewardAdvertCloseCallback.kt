/*
 * Close handler for a reward ad that hides the activity's loading dialog and then calls the
 * fragment's isShowAdDialog after a 200 ms delay.
 */
package com.ralnebex.lovestar.modules.cat

import com.lanvevo.android.utils.UiHandlers
import com.ralnebex.lovestar.common.base.BaseSimpleActivity

class RewardAdvertCloseCallback(
    private val activity: BaseSimpleActivity,
    private val catFragment: CatFragment
) : () -> Unit {
    override fun invoke() {
        activity.hideLoadingDialog()
        UiHandlers.postDelayed({ catFragment.isShowAdDialog() }, 200)
    }
}
