/*
 * Offers one setting row for cancelling the account and carries the request through to logout.
 * Tapping the row opens a confirmation dialog whose positive button calls sendLogoff on
 * UserCenterViewModel, and the observer on logoffViewModel handles the outcome. On success it
 * clears the analytics user id, stops the timed token refresh and opens LoginActivity with the
 * task cleared; otherwise it shows a toast.
 */
package com.ralnebex.lovestar.modules.usercenter.setting

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.base.BaseSimpleActivity
import com.ralnebex.lovestar.common.extentions.createViewModel
import com.ralnebex.lovestar.common.extentions.gotoActivityWithClearTask
import com.ralnebex.lovestar.common.utils.ToastKt
import com.ralnebex.lovestar.common.utils.setStatusBarTextColor
import com.ralnebex.lovestar.common.widget.dialog.TextButtonStyleDialog
import com.ralnebex.lovestar.common.widget.dialog.ext.lifecycleOwner
import com.ralnebex.lovestar.modules.application.GrowingIOUtils
import com.ralnebex.lovestar.modules.login.LoginActivity
import com.ralnebex.lovestar.modules.usercenter.UserCenterViewModel
import com.ralnebex.lovestar.modules.utils.AutoRefreshTokenBasedOnExpireTimeHelper
import com.ralnebex.lovestar.utils.StringUtil
import com.ralnebex.lovestar.utils.ViewUtils
import com.ralnebex.lovestar.widget.UserCenterSettingWidget

class SecurityActivity : BaseSimpleActivity() {

    private lateinit var model: UserCenterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        hideSystemActionBar()
        super.setStatusBarTranslucent(false)
        super.onCreate(savedInstanceState)
    }
    override fun onResume() {
        super.onResume()
        setStatusBarTextColor(window, true)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_security
    }

    /**
     * The row's click path reaches the lateinit model through doCancellationOfAccount, so initView
     * must have assigned it before any tap.
     */
    override fun initOperation() {
        initView()
        setListener()
    }

    private fun initView() {
        val securityLayout = findViewById<LinearLayout>(R.id.ll_security_layout)
        val securityTitle = securityTitleDelegate.value
        // Only one row is added here, and it is given position 0.
        val view = UserCenterSettingWidget(this).title(securityTitle)
            .position(0).clickCallBack {
                showClearAccount()
            }
        securityLayout.addView(view)
        model = createViewModel(UserCenterViewModel::class.java)
        model.logoffViewModel.observe(this, Observer {
            if (it.isOperationSuccessful) {
                GrowingIOUtils.cleanUserId()
                AutoRefreshTokenBasedOnExpireTimeHelper.stopAutoRefresh()
                gotoActivityWithClearTask(LoginActivity::class.java, true)
            } else {
                val tip = it.tipMsg
                // Unlike the unbind screen, a null tip also falls back to the fixed failure text,
                // so every failure shows a toast.
                tip?.let { message ->
                    if (message.isNotEmpty()) {
                        ToastKt.short_(message)
                    } else {
                        ToastKt.short_("注销账号失败")
                    }
                } ?: ToastKt.short_("注销账号失败")
            }
        })
    }

    private fun showClearAccount() {
        TextButtonStyleDialog(this).apply {
            cornerRadius(10f)
            title(ViewUtils.strings(R.string.privacy_dialog_title_cancellation_of_account))
            message(
                StringUtil.toDBC(ViewUtils.strings(R.string.privacy_dialog_message_cancellation_of_account))
            )
            negativeButton(
                ViewUtils.strings(R.string.privacy_dialog_cancel_cancellation_of_account),
                callback = null
            )
            // Only the positive button starts the logoff; the negative one is given no callback.
            positiveButton(
                ViewUtils.strings(R.string.privacy_dialog_ok_cancellation_of_account)
            ) {
                doCancellationOfAccount()
            }
            lifecycleOwner(this@SecurityActivity)
            preShow()
            show()
        }
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivDetailBack).setOnClickListener {
            onBackPressed()
        }
    }

    private fun doCancellationOfAccount() {
        model.sendLogoff()
    }

    /**
     * Lazy, so resources are read only on first use in initView, after the activity has its
     * context. A plain initializer would run during construction, before that context exists.
     */
    private val securityTitleDelegate = lazy {
        val security = resources.getString(R.string.clear_account)
        security
    }
}
