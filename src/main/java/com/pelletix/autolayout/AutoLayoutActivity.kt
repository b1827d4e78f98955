/*
 * Sample activity that only inflates R.layout.autolayout and provides no per-activity layout data.
 */
package com.pelletix.autolayout

import android.app.Activity
import android.os.Bundle

/**
 * Example Activity
 */
class AutoLayoutActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.autolayout)
    }
}
