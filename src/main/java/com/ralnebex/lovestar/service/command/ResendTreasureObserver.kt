/*
 * Implements Command with an execute body that takes no action when run.
 */
package com.ralnebex.lovestar.service.command

import com.ralnebex.inno.client.common.base.utils.Command

class ResendTreasureObserver : Command {
    override fun execute() {
    }
}
