/*
 * Base activity that sets the layout from getLayoutId, then calls initOperation, and offers
 * helpers for system bars, network checks, a loading dialog, toasts and a push-message view placed
 * on the decor view. On a first creation it adds a global layout listener to the content root that
 * gives the root a bottom margin the height of the navigation bar. After a restore,
 * onRestoreInstanceState adds the listener again, using a flag saved in onSaveInstanceState. Every
 * touch goes through the keyboard helper before normal dispatch. registerLiveDataCommonObserver
 * connects a BaseViewModel's toast and loading LiveData to the toast and dialog helpers.
 */
package com.ralnebex.lovestar.common.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.lanvevo.android.utils.NetworkChecker
import com.ralnebex.lovestar.common.utils.AutoTurnOffKeyBoardBasedOnTouchEventsUtils
import com.ralnebex.lovestar.common.utils.NavigationUtil
import com.ralnebex.lovestar.common.utils.shortToast
import com.ralnebex.lovestar.common.widget.dialog.LoadingDialog
import com.ralnebex.lovestar.common.widget.dialog.ext.lifecycleOwner

/**
 * Bundle key written on save, so that the layout listener is added again when the activity is
 * restored.
 */
private const val BASE_REGISTER_GLOBAL_LAYOUT_LISTENER_AGAIN =
        "base_register_global_layout_listener_again"

/**
 * 提供基本的几个通用UI操作方法，和生命周期方法
 */
abstract class BaseSimpleActivity : AppCompatActivity() {

    /**
     * First child of android.R.id.content, set in onCreate after setContentView and read by the
     * layout listener.
     */
    private lateinit var activityRoot: View

    abstract fun getLayoutId(): Int

    abstract fun initOperation()

    private var pushView: View? = null

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this).apply {
            cancelOnTouchOutside(false)
            cancelable(false)
            lifecycleOwner(this@BaseSimpleActivity)
        }
    }

    val autoTurnOffKeyboardUtils by lazy {
        AutoTurnOffKeyBoardBasedOnTouchEventsUtils()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Must come after setContentView, because the root is the first child of the content frame
        // and has no value before then.
        activityRoot = getActivityRoot()
        // The listener is added here only on a fresh start. On recreation onRestoreInstanceState
        // adds it instead, so it is not added twice.
        if (null == savedInstanceState) {
            checkSoftKey()
        }
        // Subclass setup runs last, once the layout and the root are in place.
        initOperation()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            // The helper sees each non-null touch first so it can close the keyboard, and the
            // result of super is returned unchanged.
            autoTurnOffKeyboardUtils.let {
                it.autoClose(this, ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Always true, so every restored instance adds the listener again.
        outState.putBoolean(BASE_REGISTER_GLOBAL_LAYOUT_LISTENER_AGAIN, true)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (null != savedInstanceState && savedInstanceState.getBoolean(
                        BASE_REGISTER_GLOBAL_LAYOUT_LISTENER_AGAIN,
                        false
                )
        ) {
            activityRoot.viewTreeObserver.addOnGlobalLayoutListener(activityRootGlobalLayoutListener)
        }
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    open fun keyboardVisibleStatus(visible: Boolean) {

    }

    /**
     * 设置沉浸式状态栏
     */
    fun setStatusBarTranslucent(isHideNavigation: Boolean = true) {
        // With isHideNavigation the content is laid out under both the status and navigation bars
        // and both are made transparent; otherwise only the status bar is. Below API 21 nothing
        // changes.
        if (isHideNavigation) {
            //5.0 全透明实现
            if (Build.VERSION.SDK_INT >= 21) {
                // The translucent flags are cleared because they override the bar colors set
                // below, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for those colors to take
                // effect.
                window
                        .clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
                window.navigationBarColor = Color.TRANSPARENT
            }
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            }
        }
    }

    fun hideSystemActionBar() {
        // Window features must be requested before setContentView, so a subclass has to call this
        // before super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun hasNetwork(): Boolean {
        return NetworkChecker.isNetworkConnected()
    }

    fun isWifi(): Boolean {
        return NetworkChecker.isWifi()
    }

    fun showLoadingDialog() {
        // The showing check keeps repeated calls from showing the dialog twice; hideLoadingDialog
        // checks in the same way.
        if (!isLoadingDialogShowing()) {
            loadingDialog.show()
        }
    }

    fun hideLoadingDialog() {
        if (isLoadingDialogShowing()) {
            loadingDialog.dismiss()
        }
    }

    private fun isLoadingDialogShowing() = loadingDialog.isShowing()

    open fun showToast(tips: String) {
        shortToast(tips)
    }

    /**
     * 得到主布局
     */
    private fun getActivityRoot(): View {
        // Requires the content frame to already hold the inflated layout, that is, setContentView
        // has run.
        return (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
    }


    /**
     * Observers are bound to this activity's lifecycle. Registering the same view model twice adds
     * a second pair of observers.
     */
    fun registerLiveDataCommonObserver(vararg viewModels: BaseViewModel<*>) {

        viewModels.forEach { vm ->
            with(vm) {
                // Each posted message goes to showToast, which subclasses may override.
                this.showToast.observe(this@BaseSimpleActivity, Observer { errorMsg ->
                    showToast(errorMsg)
                })

                this.showHttpLoading.observe(
                        this@BaseSimpleActivity,
                        Observer { isShowLoading ->
                            if (isShowLoading) {
                                showLoadingDialog()
                            } else {
                                hideLoadingDialog()
                            }
                        })
            }
        }
    }

    /**
     * Adds a bottom margin the height of the navigation bar only on API 21+ with a transparent
     * status bar; otherwise the margins are kept. With no navigation bar they are reset to zero.
     * The params are set again only when the margin changed, as setting them asks for another
     * layout. The cast requires FrameLayout params.
     */
    private val activityRootGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val params = activityRoot.layoutParams as FrameLayout.LayoutParams
            // Margin before any change, kept so the params are set again only when the margin
            // moves.
            val bottomMargin = params.bottomMargin
            if (NavigationUtil.hasNavigationBar(this@BaseSimpleActivity)) {
                if (Build.VERSION.SDK_INT >= 21) {
                    if (window.statusBarColor == Color.TRANSPARENT) {
                        params.setMargins(
                                0, 0, 0, NavigationUtil.getBottomNavigationBarHeight(
                                this@BaseSimpleActivity
                        )
                        )
                    }
                }
            } else {
                params.setMargins(0, 0, 0, 0)
            }
            // Example: a 126-pixel bar moves the margin from 0 to 126, so the params are set. The
            // layout this causes calls the listener again, the margin is still 126, nothing is
            // set, and the loop stops.
            if (params.bottomMargin != bottomMargin) {
                activityRoot.layoutParams = params
            }
        }
    }

    private fun checkSoftKey() {
        // Nothing in this class removes the listener, so it runs on every layout pass of the root.
        activityRoot.viewTreeObserver.addOnGlobalLayoutListener(activityRootGlobalLayoutListener)
    }

    /**
     * 添加通知消息的view
     */
    fun addPushMessageView(view: View) {
        // Only one push view is kept. A second call removes the current view and then calls
        // itself, and this time pushView is null, so the new view is added.
        if (pushView == null) {
            pushView = view
            // Full width with its own height. It is added to the decor view so that it sits over
            // the activity's content.
            val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            pushView?.layoutParams = layoutParams
            (window.decorView as ViewGroup).addView(pushView)
        } else {
            removePushMessageView()
            addPushMessageView(view)
        }
    }

    /**
     * 移除通知消息的view
     */
    fun removePushMessageView() {
        // Does nothing when no push view is set. Clearing the field lets the next add attach the
        // view at once.
        pushView?.let {
            (window.decorView as ViewGroup).removeView(pushView)
            pushView = null
        }
    }

}
