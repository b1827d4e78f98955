/*
 * Extensions that start screens from an Activity, with an option to finish the current one right
 * after, and that get ViewModels scoped to an activity or a fragment.
 */
package com.ralnebex.lovestar.common.extentions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

fun Activity.gotoActivity(cls: Class<*>, isFinish: Boolean = false) {
    startActivity(Intent(this, cls))
    // finish() comes after startActivity, so the current screen closes only once the next one has
    // been requested.
    if (isFinish) {
        finish()
    }
}

fun Activity.gotoActivity(intent: Intent, options: Bundle? = null, closeCurrent: Boolean = false) {
    startActivity(intent, options)
    if (closeCurrent) {
        finish()
    }
}

/** Starts the screen as the only one of a new task (logout), so Back cannot return here. */
fun Activity.gotoActivityWithClearTask(cls: Class<*>, isFinish: Boolean = false) {
    val intent = Intent(this, cls)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    startActivity(intent)
    if (isFinish) {
        finish()
    }
}

fun Activity.gotoActivityForResult(cls: Class<*>, requestCode: Int) {
    startActivityForResult(Intent(this, cls), requestCode)
}

/**
 * ViewModelProvider returns the same instance for the same owner and class, so repeated calls
 * share one ViewModel until the owner is destroyed.
 */
fun <T : ViewModel> FragmentActivity.createViewModel(cls: Class<T>): T = ViewModelProvider(this).get(cls)

fun <T : ViewModel> Fragment.createViewModel(cls: Class<T>): T = ViewModelProvider(this).get(cls)
