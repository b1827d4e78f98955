/*
 * Keeps one process-wide layout config, used for every activity that has no callback of its own.
 * Each builder method creates the data on first use, sets the orientation and design size, and
 * returns this for chaining. Later calls change the same instance, and the ignore-status-bar flag
 * stays set once it is set.
 */
package com.pelletix.autolayout

object AutoLayoutUserConfig {
    var userLayoutData: AutoLayoutLayoutData? = null

    private fun initLayout() {
        if (userLayoutData == null) {
            userLayoutData = AutoLayoutLayoutData()
        }
    }

    fun baseWidthDensity(designPx: Int): AutoLayoutUserConfig {
        initLayout()
        userLayoutData?.setBaseOrientation(AutoLayoutLayoutData.BaseOrientation.horizontal)
        userLayoutData?.setDesignDip(designPx)
        return this
    }

    fun baseHeightDensity(designPx: Int): AutoLayoutUserConfig {
        initLayout()
        userLayoutData?.setBaseOrientation(AutoLayoutLayoutData.BaseOrientation.vertical)
        userLayoutData?.setDesignDip(designPx)
        return this
    }

    fun baseHeightDensityIgnoreStatusBar(designPx: Int): AutoLayoutUserConfig {
        initLayout()
        userLayoutData?.setBaseOrientation(AutoLayoutLayoutData.BaseOrientation.vertical)
        userLayoutData?.setDesignDip(designPx)
        userLayoutData?.setIgnoreHeightStatusBar()
        return this
    }


}
