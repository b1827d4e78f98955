/*
 * Shows a two-button prompt built from the dialog_remind layout. The builder-style show runs a
 * setup block on the dialog, then shows it and reports it to VdsAgent. Each button reports its
 * click, passes false (later) or true (remind) to the listener set through onRemindListener, and
 * dismisses the dialog.
 */
package com.ralnebex.lovestar.modules.cat.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.ralnebex.lovestar.R

class RemindDialog(context: Context) : Dialog(context, R.style.common_customDialog) {

    private var rootView: View = LayoutInflater.from(context)
            .inflate(R.layout.dialog_remind, null, false)
    private lateinit var saveListener: (Boolean) -> Unit

    init {
        // The content view must be set before findView, or findViewById cannot find the buttons.
        setContentView(rootView)
        findView()
    }

    /**
     *  遛猫提醒监听
     */
    fun onRemindListener(callback: (isRemind: Boolean) -> Unit) {
        saveListener = callback
    }

    /**
     * Set the listener inside func, e.g. show { onRemindListener { } }, so it is in place before
     * any click.
     */
    fun show(func: RemindDialog.() -> Unit): RemindDialog {
        func()
        show()
        VdsAgent.showDialog(this)
        return this
    }

    private fun findView() {
        findViewById<TextView>(R.id.tv_later).setOnClickListener {
            VdsAgent.onClick(this, it)
            // With no listener set, the button only dismisses.
            if (::saveListener.isInitialized){
                saveListener.invoke(false)
            }
            dismiss()
        }
        findViewById<TextView>(R.id.tv_remind).setOnClickListener {
            VdsAgent.onClick(this, it)
            if (::saveListener.isInitialized){
                saveListener.invoke(true)
            }
            dismiss()
        }
    }
}
