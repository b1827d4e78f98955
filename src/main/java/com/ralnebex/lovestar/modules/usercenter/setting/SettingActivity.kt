/*
 * Builds a settings screen with two rows: one opens SecurityActivity and the other asks for
 * confirmation before logging out. initView adds one UserCenterSettingWidget per title into
 * ll_setting, and each widget reports its index to clickAction. initView also creates the view
 * model and observes its logout result. Confirming the logout dialog calls sendLogout. A
 * successful result leads to gotoLogin, and a failed one shows a toast. Because model is assigned
 * in initView, initView must run before any logout can be sent.
 */
package com.ralnebex.lovestar.modules.usercenter.setting

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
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
import com.ralnebex.lovestar.utils.ViewUtils
import com.ralnebex.lovestar.widget.UserCenterSettingWidget

class SettingActivity : BaseSimpleActivity() {

    /**
     * Order matters: a title's index becomes its widget position, so index 0 maps to the security
     * screen and index 1 to logout in clickAction. It is lazy because getString needs the
     * activity's resources, which are not ready at construction time.
     */
    private val settingTitle: Array<String> by lazy {
        arrayOf<String>(
                getString(R.string.privacy_security_title),
                getString(R.string.activity_myself_check_quit_account_title)
        )
    }

    /**
     * Assigned in initView; doLogout relies on that having run first.
     */
    private lateinit var model: UserCenterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // The action bar and status bar settings are applied before super.onCreate, so they are
        // already in place for whatever the base class does there.
        hideSystemActionBar()
        setStatusBarTranslucent(false)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the status bar text colour is restored after returning
        // from SecurityActivity or another screen.
        setStatusBarTextColor(window, true)
    }

    override fun getLayoutId() = R.layout.activity_usercenter_setting

    override fun initOperation() {
        initView()
        setListener()
    }

    private fun initView() {
        // Each title yields one widget, appended in array order; the click callback hands back the
        // position set here.
        settingTitle.forEachIndexed { index, s ->
            val userCenterSettingWidget =
                    UserCenterSettingWidget(this)
                            .title(s)
                            .position(index)
                            .clickCallBack { position ->
                                clickAction(position)
                            }
            findViewById<LinearLayout>(R.id.ll_setting).addView(userCenterSettingWidget)
        }

        model = createViewModel(UserCenterViewModel::class.java)
        // The observer is tied to this activity's lifecycle. Success leads to gotoLogin. On
        // failure, the toast shows tipMsg when it is non-null and non-empty, and the fixed failure
        // text when tipMsg is null or empty.
        model.logoutViewModel.observe(this, object : Observer<HttpInboundPacketData> {
            override fun onChanged(t: HttpInboundPacketData?) {
                if (t!!.isOperationSuccessful) {
                    gotoLogin()
                } else {
                    t.tipMsg?.let {
                        if (it.isNotEmpty()) {
                            ToastKt.short(it)
                        } else {
                            ToastKt.short("退出登录失败")
                        }
                    } ?: run {
                        ToastKt.short("退出登录失败")
                    }
                }
            }
        })
    }


    private fun clickAction(position: Int) {

        // Position 1 opens the logout dialog; position 0 and any other index open the security
        // screen.
        when (position) {
            0 -> gotoSecurity()
            1 -> logoutTips()
            else -> gotoSecurity()
        }

    }


    private fun gotoSecurity() {
        val intent = Intent(this, SecurityActivity::class.java)
        startActivity(intent)
    }


    private fun setListener() {
        findViewById<ImageView>(R.id.ivDetailBack).setOnClickListener { onBackPressed() }
    }


    private fun logoutTips() {
        // Logout starts only from the positive button; the negative button is given no click
        // action. preShow is called before show.
        val dialog = TextButtonStyleDialog(this)
        dialog.cornerRadius(10f)
        dialog.message(ViewUtils.strings(R.string.setting_dialog_message_logout))

        dialog.negativeButton(ViewUtils.strings(R.string.setting_dialog_cancel_logout), click = null)

        dialog.positiveButton(ViewUtils.strings(R.string.setting_dialog_ok_logout)) {
            doLogout()
        }

        dialog.lifecycleOwner(this)
        dialog.preShow()
        dialog.show()
    }

    private fun doLogout() {
        // The outcome is not returned here; it reaches the observer registered in initView.
        model.sendLogout()
    }

    private fun gotoLogin() {
        // The analytics user id is cleared and token auto-refresh is stopped before LoginActivity
        // opens with the task cleared, so no refresh keeps running for the logged-out session.
        GrowingIOUtils.cleanUserId()
        AutoRefreshTokenBasedOnExpireTimeHelper.stopAutoRefresh()
        gotoActivityWithClearTask(LoginActivity::class.java, true)
    }
}
