/*
 * Swaps a failing activity for ExceptionActivity and can later restart that activity. Both load
 * methods store a weak reference to the activity and an optional parameter map in shared singleton
 * state. They then start ExceptionActivity with a localized message under EXCEPTION_CONTENT and
 * finish the caller. backToLaunchActivity reads that state to launch a new instance of the stored
 * activity's class with the parameters. If no load call came first, or the stored activity was
 * collected, it only finishes the calling activity.
 */
package com.ralnebex.lovestar.exception

import android.app.Activity
import android.content.Intent

import com.lanvevo.android.cache.ContextUtils
import com.ralnebex.lovestar.R
import com.ralnebex.shanshui.exception.ExceptionActivity

import java.lang.ref.WeakReference

object ExceptionUtil {
    /**
     * Held weakly so the singleton does not keep a finished activity alive; only its class is used
     * later.
     */
    private var activityReference: WeakReference<Activity>? = null
    /**
     * Replaced on every load call, so passing null clears parameters stored by an earlier call.
     */
    private var paramMap: Map<String, Any?>? = null
    var EXCEPTION_CONTENT: String = "EXCEPTION_CONTENT"

    fun loadNetworkErrorExceptionActivity(
        activity: Activity,
        map: Map<String, Any?>? = null
    ) {
        // Stored before the isFinishing check, so a finishing activity still becomes the return
        // target even though no error screen is shown.
        activityReference = WeakReference(activity)
        paramMap = map
        activityReference?.get()?.let {
            if (!it.isFinishing) {
                val intent = Intent()
                intent.setClass(it, ExceptionActivity::class.java)
                intent.putExtra(
                    EXCEPTION_CONTENT,
                    ContextUtils.getSharedContext()
                        .getString(R.string.network_error_tips)
                )
                intent.flags =
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
                it.startActivity(intent)

                // The error screen replaces the caller in the back stack, and the zero transition
                // after finish suppresses the closing animation.
                it.finish()
                it.overridePendingTransition(
                    0,
                    0
                )
            }
        }
    }

    fun loadDataErrorExceptionActivity(
        activity: Activity,
        map: Map<String, Any?>? = null
    ) {
        activityReference = WeakReference(activity)
        paramMap = map
        activityReference?.get()?.let {
            if (!it.isFinishing) {
                val intent = Intent()
                intent.setClass(it, ExceptionActivity::class.java)
                intent.putExtra(
                    EXCEPTION_CONTENT,
                    ContextUtils.getSharedContext().getString(R.string.data_error_tips)
                )
                intent.flags =
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
                it.startActivity(intent)
                it.finish()
                it.overridePendingTransition(
                    0,
                    0
                )
            }
        }
    }

    /**
     * 回到之前的页面，没有记录时直接关闭当前页面
     */
    fun backToLaunchActivity(activity: Activity) {
        // The stored reference and map are not cleared here, so a later call returns to the same
        // activity class again.
        activityReference?.get()?.let {
            if (it != null) {
                val intent = Intent()
                // Only String, Int, Float, Double and Long values are copied, and other types and
                // nulls are dropped; for mapOf("id" to 5, "flag" to true) only "id" becomes an
                // extra.
                paramMap?.entries?.forEach { item ->
                    when (item.value) {
                        is String -> intent.putExtra(item.key, item.value as String)
                        is Int -> intent.putExtra(item.key, item.value as Int)
                        is Float -> intent.putExtra(item.key, item.value as Float)
                        is Double -> intent.putExtra(item.key, item.value as Double)
                        is Long -> intent.putExtra(item.key, item.value as Long)
                    }
                }
                // A fresh instance of the stored class is started rather than the old object being
                // resumed.
                intent.setClass(activity, it::class.java)
                intent.flags =
                    Intent.FLAG_ACTIVITY_NO_ANIMATION
                activity.startActivity(intent)
                activity.overridePendingTransition(
                    0,
                    0
                )
                activity.finish()
            }
        } ?: run {
            activity.finish()
        }
    }
}
