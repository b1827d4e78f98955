/*
 * Shows an app-update dialog with a title, a scrollable message and a positive button that turns
 * into a download progress bar. Chained builder methods set text and collect listeners, and the
 * constructor inflates the layout, binds the views and wires the clicks. Showing the dialog
 * registers a receiver for progress broadcasts through LiaoBroadcastManager, and dismissing it
 * unregisters that receiver. The receiver feeds each broadcast into setProgressValue and closes
 * the dialog when the download type is COMPLETE or DEFAULT.
 */
package com.ralnebex.lovestar.modules.usercenter.version

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lanvevo.android.broadcast.LiaoBroadcastManager
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.utils.gone
import com.ralnebex.lovestar.common.utils.visible
import com.ralnebex.lovestar.mission.widget.MissionCompleteProgressView

import kotlin.math.max
import kotlin.math.min

class VersionUpdateDialog : Dialog {
    private val rootView: View
    private lateinit var llContentRoot: LinearLayout
    private lateinit var ivClose: ImageView
    private lateinit var tvDialogTitle: TextView
    private lateinit var tvDialogMessage: TextView
    private lateinit var btnPositiveView: TextView
    private lateinit var ivProgress: MissionCompleteProgressView
    private lateinit var tvProgressText: TextView

    /**
     * Each list runs its lambdas in insertion order, with this dialog as the receiver.
     */
    private val positiveListeners = arrayListOf<VersionUpdateDialog.() -> Unit>()
    private val dismissListeners = arrayListOf<VersionUpdateDialog.() -> Unit>()
    private val showListeners = arrayListOf<VersionUpdateDialog.() -> Unit>()

    private val progressReceiver by lazy { ProgressReceiver() }

    /**
     * A null or empty title leaves both title views hidden, because findView hides tvDialogTitle
     * at construction.
     */
    fun title(text: String?): VersionUpdateDialog {
        if (!text.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvVersionTitle).visible()
            tvDialogTitle.visible()
            tvDialogTitle.text = text
        }
        return this
    }

    /**
     * A null or empty message keeps the message view gone, as findView left it.
     */
    fun message(message: String?): VersionUpdateDialog {
        if (!message.isNullOrEmpty()) {
            tvDialogMessage.text = message
            tvDialogMessage.visible()
        }
        return this
    }

    fun showCloseButton(isShow: Boolean): VersionUpdateDialog {
        ivClose.visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    fun addPositiveButtonListener(listener: ((VersionUpdateDialog.() -> Unit)?)): VersionUpdateDialog {
        listener?.let {
            positiveListeners.add(it)
        }
        return this
    }

    fun addDismissListener(listener: ((VersionUpdateDialog.() -> Unit)?)): VersionUpdateDialog {
        listener?.let {
            dismissListeners.add(it)
        }
        return this
    }

    /**
     * If the dialog is already showing, every stored show listener runs again, not just the new
     * one.
     */
    fun addShowListener(listener: ((VersionUpdateDialog.() -> Unit)?)): VersionUpdateDialog {
        listener?.let {
            showListeners.add(it)
        }
        if (isShowing) {
            showListeners.forEach { it(this) }
        }
        return this
    }

    /**
     * Runs the configuration block before show(), so title, message and listeners are in place
     * when the show listener fires.
     */
    inline fun show(func: VersionUpdateDialog.() -> Unit): VersionUpdateDialog {
        func()
        show()
        return this
    }

    /**
     * setContentView must come before findView, and findView must run before initListener and
     * invalidateBackgroundColorAndRadius, because both read lateinit views.
     */
    constructor(context: Context) : super(context, R.style.DialogLight) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_version_update, null, false)
        setContentView(rootView)
        findView()
        initListener()
        invalidateBackgroundColorAndRadius()
    }

    private fun findView() {
        llContentRoot = rootView.findViewById(R.id.llContentRoot)
        ivClose = rootView.findViewById(R.id.ivClose)
        tvDialogTitle = rootView.findViewById(R.id.tvDialogTitle)
        tvDialogMessage = rootView.findViewById(R.id.tvDialogMessage)
        btnPositiveView = rootView.findViewById(R.id.btnDialogPositive)
        ivProgress = rootView.findViewById(R.id.rowProgress)
        tvProgressText = rootView.findViewById(R.id.tvProgressText)
        // Lets a long message scroll inside its TextView instead of stretching the dialog.
        tvDialogMessage.movementMethod = ScrollingMovementMethod.getInstance()

        tvDialogTitle.gone()
        tvDialogMessage.gone()
    }

    private fun initListener() {
        ivClose.setOnClickListener {
            dismiss()
        }

        btnPositiveView.setOnClickListener {
            // Switches the button into progress mode at once, showing 0%, before the positive
            // listeners run.
            setProgressValue(0, 100)
            positiveListeners.forEach { it(this) }
        }

        this.setOnDismissListener {
            // Pairs with the registration on show, so the receiver is not left registered after
            // the dialog closes.
            LiaoBroadcastManager.getInstance().unregisterReceiver(progressReceiver)
            dismissListeners.forEach { it(this) }
        }
        this.setOnShowListener {
            val filter = IntentFilter("ACTION_DOWNLOAD_TOPPING_APK_PROGRESS")
            LiaoBroadcastManager.getInstance().registerReceiver(progressReceiver, filter)
            showListeners.forEach { it(this) }
        }
    }

    /**
     * Does nothing unless the dialog is showing, so broadcasts that arrive after it closes do not
     * touch the views.
     */
    private fun setProgressValue(current: Long, total: Long) {
        if (isShowing) {
            btnPositiveView.isClickable = false
            btnPositiveView.text = ""
            ivProgress.visible()
            tvProgressText.visible()
            // A total of zero is raised to 1 so the division is valid, and current is capped at
            // the total so the percentage stays at most 100. For example, current 50 and total 200
            // give 25.
            val target = max(1L, total)
            val pro = min(target, current)
            val progress = (pro * 100) / target

            // At 15 or below the bar is not updated and the text reads 0%. For example, current 30
            // and total 200 give exactly 15, which shows 0%.
            if (progress > 15) {
                ivProgress.setProgress(progress.toInt(), 100)
                tvProgressText.text = String.format("已下载%s", progress.toInt().toString()) + "%"
            } else {
                tvProgressText.text = String.format("已下载%s", 0) + "%"
            }
        }
    }

    private fun invalidateBackgroundColorAndRadius() {
        // The transparent window background lets the 18dp rounded white panel show its corners.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            18f,
            context.resources.displayMetrics
        )
        llContentRoot.background = GradientDrawable().apply {
            setCornerRadius(cornerRadius)
            setColor(Color.WHITE)
        }
    }

    inner class ProgressReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            // Missing extras default to 0 for current and 100 for total, which shows 0%.
            val progress = intent.getLongExtra(
                "VALUE_CURRENT_DOWNLOAD_PROGRESS_OF_TOPPING",
                0L
            )
            val maxProgress = intent.getLongExtra(
                "VALUE_TOTAL_DOWNLOAD_PROGRESS_OF_TOPPING",
                100L
            )
            // A missing or non-DownloadType extra becomes null, so it never triggers a dismiss.
            val downloadType =
                intent.getSerializableExtra("VALUE_DOWNLOAD_TYPE") as? DownloadType
            setProgressValue(progress, maxProgress)
            if (downloadType in listOf(DownloadType.COMPLETE, DownloadType.DEFAULT)) {
                // Dismissing fires the dismiss listener, which unregisters this receiver and runs
                // the dismiss listeners.
                dismiss()
            }
        }
    }
}
