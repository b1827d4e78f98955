/*
 * Runs once the reward ad has been watched. It ignores the reward name and value, hides the
 * loading dialog and sets the fragment's watchAdvertFinish flag.
 */
package com.ralnebex.lovestar.modules.cat

import com.ralnebex.lovestar.common.base.BaseSimpleActivity

class RewardAdvertWatchFinishCallback(
    private val activity: BaseSimpleActivity,
    private val catFragment: CatFragment
) : (String, Int) -> Unit {
    override fun invoke(rewardName: String, value: Int) {
        activity.hideLoadingDialog()
        catFragment.watchAdvertFinish = true
    }
}
