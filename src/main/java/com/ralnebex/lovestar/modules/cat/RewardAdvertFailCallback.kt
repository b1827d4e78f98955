/*
 * Failure handler for a reward ad that ignores the message, hides the activity's loading dialog
 * and hands over to CatFragment.onAdvertFail.
 */
package com.ralnebex.lovestar.modules.cat

import com.ralnebex.lovestar.common.base.BaseSimpleActivity

class RewardAdvertFailCallback(
    private val activity: BaseSimpleActivity,
    private val catFragment: CatFragment
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        activity.hideLoadingDialog()
        catFragment.onAdvertFail()
    }
}
