/*
 * Builds a permission dialog from an inflated layout whose title, message and positive button
 * start hidden and appear only when given content. Each setter returns the same instance, so calls
 * can be chained, and callbacks go into one list per event. Those lists run through invokeAll when
 * the button or the close icon is tapped, or when the platform show, dismiss or cancel event
 * fires. Window width can be capped against the display width minus side margins, and the rounded
 * white background is rebuilt whenever cornerRadius changes.
 */
package com.ralnebex.lovestar.common.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Px
import androidx.core.view.isVisible

import com.ralnebex.lovestar.common.R
import com.ralnebex.lovestar.common.utils.backgroundDrawable
import com.ralnebex.lovestar.common.widget.dialog.ext.invokeAll

/**
 * 支持链式调用的权限弹窗。
 *
 *    设置 [onShow]  展示弹窗时触发回调。
 *    设置 [onDismiss] 关闭弹窗时触发回调。
 *    设置 [onCancel] 取消弹窗时触发回调。
 *    设置 [title] 标题文本。
 *    设置 [message] 正文文本。
 */
class PermissionDialog(context: Context) : Dialog(context, R.style.MDLight) {
    /**
     * Each registration appends, so a lambda added twice is kept twice and runs on every matching
     * event.
     */
    private val preShowListeners: MutableList<(PermissionDialog) -> Unit> = mutableListOf()
    private val showListeners: MutableList<(PermissionDialog) -> Unit> = mutableListOf()
    private val dismissListeners: MutableList<(PermissionDialog) -> Unit> = mutableListOf()
    private val cancelListeners: MutableList<(PermissionDialog) -> Unit> = mutableListOf()
    private val positiveListeners: MutableList<(PermissionDialog) -> Unit> = mutableListOf()
    private val clickCloseListeners: MutableList<(PermissionDialog) -> Unit> = mutableListOf()

    /**
     * Assigned once during init, by inflation and findView; reading one before init finishes
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View
    private lateinit var titleView: TextView
    private lateinit var messageView: TextView
    private lateinit var contentRoot: FrameLayout
    private lateinit var btnPositive: Button
    private lateinit var llBgRoot: LinearLayout
    private lateinit var ivClose: ImageView

    /**
     * 点击按钮后,dialog是否自动关闭,
     * 默认自动关闭
     */
    var autoDismissEnabled: Boolean = true

    /**
     * 对话框圆角半径
     */
    var radius: Float? = null
        /**
         * Holds pixels, already converted by cornerRadius; null makes
         * invalidateBackgroundColorAndRadius fall back to 10 dp.
         */
        internal set

    /**
     * findView must run before the next two steps, because they touch the lateinit views it
     * assigns.
     */
    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null, false)
        setContentView(rootView)
        findView()
        initWidgetValueAndVisibility()
        invalidateBackgroundColorAndRadius()
    }

    private fun initWidgetValueAndVisibility() {
        titleView.isVisible = false
        messageView.isVisible = false
        btnPositive.isVisible = false
    }

    private fun findView() {
        titleView = rootView.findViewById(R.id.tvDialogTitle)
        messageView = rootView.findViewById(R.id.tvDialogMessage)
        contentRoot = rootView.findViewById(R.id.flContentRoot)
        btnPositive = rootView.findViewById(R.id.btnDialogPositive)
        llBgRoot = rootView.findViewById(R.id.llBgRoot)
        ivClose = rootView.findViewById(R.id.ivClose)
        // If auto-dismiss is on, dismiss is called before the positive callbacks run; after
        // noAutoDismiss the dialog stays open unless a callback closes it.
        btnPositive.setOnClickListener {
            if (autoDismissEnabled) {
                dismiss()
            }
            positiveListeners.invokeAll(this)
        }
        // The close icon dismisses unconditionally, ignoring autoDismissEnabled.
        ivClose.setOnClickListener {
            dismiss()
            clickCloseListeners.invokeAll(this)
        }
    }

    fun title(text: String?): PermissionDialog {
        // Null or empty text changes nothing, so a title set earlier stays visible; this call
        // cannot clear or hide it.
        if (!text.isNullOrEmpty()) {
            titleView.isVisible = true
            titleView.text = text
        }
        return this
    }

    fun message(text: CharSequence?): PermissionDialog {
        if (!text.isNullOrEmpty()) {
            messageView.isVisible = true
            messageView.text = text
        }
        return this
    }

    /**
     * Text and background change only when supplied, but isShow alone sets visibility, defaulting
     * to true; a null click adds no listener.
     */
    fun positiveButton(
        text: String?,
        isShow: Boolean = true,
        backGround: Int? = null,
        click: (PermissionDialog.() -> Unit)?
    ): PermissionDialog {
        if (!text.isNullOrEmpty()) {
            btnPositive.text = text
        }
        backGround?.let {
            btnPositive.backgroundDrawable(it)
        }
        click?.let { positiveListeners.add(it) }
        btnPositive.isVisible = isShow
        return this
    }

    fun clickCloseViewListener(click: PermissionDialog.() -> Unit) {
        clickCloseListeners.add(click)
    }

    /**
     * dp is converted to px, e.g. 12 dp at density 3.0 gives 36 px; null keeps the current radius
     * and background.
     */
    fun cornerRadius(dipValue: Float?): PermissionDialog {
        dipValue?.let {
            radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, it,
                context.resources.displayMetrics
            )
            invalidateBackgroundColorAndRadius()
        }
        return this
    }

    /**
     * Width is in pixels; null does nothing, and 0 is ignored by setWindowConstraints.
     */
    fun maxWidth(@Px width: Int?): PermissionDialog {
        width?.let {
            setWindowConstraints(it)
        }
        return this
    }

    fun noAutoDismiss(): PermissionDialog {
        this.autoDismissEnabled = false
        return this
    }

    fun cancelable(cancelable: Boolean): PermissionDialog {
        setCancelable(cancelable)
        return this
    }

    fun cancelOnTouchOutside(cancelable: Boolean): PermissionDialog {
        setCanceledOnTouchOutside(cancelable)
        return this
    }

    /**
     * If the dialog is already showing, the whole list runs at once, including earlier callbacks.
     * Each call installs a fresh OnShowListener that runs the full list, replacing the previous
     * platform listener.
     */
    fun onShow(callback: PermissionDialog.() -> Unit): PermissionDialog {
        showListeners.add(callback)
        if (isShowing) {
            showListeners.invokeAll(this)
        }
        setOnShowListener {
            showListeners.invokeAll(this)
        }
        return this
    }

    /**
     * As with onShow, the platform listener is replaced each time by one that runs every stored
     * dismiss callback.
     */
    fun onDismiss(callback: PermissionDialog.() -> Unit): PermissionDialog {
        dismissListeners.add(callback)
        setOnDismissListener {
            dismissListeners.invokeAll(this)
        }
        return this
    }

    fun onCancel(callback: PermissionDialog.() -> Unit): PermissionDialog {
        cancelListeners.add(callback)
        setOnCancelListener {
            cancelListeners.invokeAll(this)
        }
        return this
    }

    /**
     * Passing 0 makes setWindowConstraints return immediately, so a width applied earlier through
     * maxWidth stays in effect; preShow callbacks then run before the window appears.
     */
    override fun show() {
        setWindowConstraints(0)
        preShow()
        super.show()
    }

    /**
     * func runs first, so every setting it applies takes effect before the dialog is shown.
     */
    fun show(func: PermissionDialog.() -> Unit): PermissionDialog {
        func.invoke(this)
        show()
        return this
    }

    fun preShow() {
        preShowListeners.invokeAll(this)
    }

    /**
     * 0 skips all work. Otherwise the soft input mode becomes adjust-resize, and the current
     * attributes are copied so only the width changes.
     */
    private fun setWindowConstraints(@Px maxWidth: Int) {
        if (maxWidth == 0) {
            return
        }
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val resources = context.resources
        window?.windowManager?.also {
            val point = Point()
            it.defaultDisplay.getSize(point)
            val displaySize = Pair(point.x, point.y)
            val params = WindowManager.LayoutParams()
            params.copyFrom(window?.attributes)
            val maxMarginHorizontal =
                resources.getDimensionPixelSize(R.dimen.dialog_horizontal_margin) * 2
            // Both side margins come off the display width, e.g. 1080 px wide with a 48 px margin
            // leaves 984 px; the smaller of that and the requested maxWidth wins.
            val maxAvailableWidth = displaySize.first - maxMarginHorizontal
            val targetDialogWidth =
                Math.min(maxWidth, maxAvailableWidth)
            params.width = targetDialogWidth
            window?.attributes = params
        }
    }


    /**
     * 设置弹窗圆角效果
     */
    private fun invalidateBackgroundColorAndRadius() {
        // A transparent window background leaves only llBgRoot's rounded drawable visible, so the
        // corners are not filled in by the window.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val radius: Float =
            radius ?: TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                context.resources.displayMetrics
            )
        llBgRoot.background = GradientDrawable().apply {
            cornerRadius = radius
            setColor(Color.WHITE)
        }
    }

}
