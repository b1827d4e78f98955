package com.ralnebex.lovestar.common.extentions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The ViewModel of [clazz] kept for this activity. */
fun <T : ViewModel> FragmentActivity.createViewModel(clazz: Class<T>): T = ViewModelProvider(this).get(clazz)

/** The ViewModel of [clazz] kept for this fragment. */
fun <T : ViewModel> Fragment.createViewModel(clazz: Class<T>): T = ViewModelProvider(this).get(clazz)

fun Activity.gotoActivity(clazz: Class<out Activity>, isFinish: Boolean = false) {
    startActivity(Intent(this, clazz))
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

/** Starts [clazz] as the only activity of a new task. */
fun Activity.gotoActivityWithClearTask(clazz: Class<out Activity>, isFinish: Boolean = false) {
    val intent = Intent(this, clazz)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    startActivity(intent)
    if (isFinish) {
        finish()
    }
}

fun Activity.gotoActivityForResult(clazz: Class<out Activity>, requestCode: Int) {
    startActivityForResult(Intent(this, clazz), requestCode)
}
