/*
 * Reward ad success handler whose only action is hiding the activity's loading dialog.
 */
package com.ralnebex.lovestar.modules.cat

import com.ralnebex.lovestar.common.base.BaseSimpleActivity

class RewardAdvertSuccessCallback(private val activity: BaseSimpleActivity) : () -> Unit {
    override fun invoke() {
        activity.hideLoadingDialog()
    }
}
