/*
 * Guards entry into the couple-binding screens. Each goto method returns at once for a logged-out
 * user, then calls checkMyInfo. checkMyInfo fetches the profile through MyInfoViewModel and either
 * runs expect, which opens the target screen, or shows a dialog whose confirm button runs
 * redirect, which opens UpdateProfileActivity with a matching entry way. A loading dialog follows
 * the request, and gotoMainActivity restarts MainActivity in a new task.
 */
package com.ralnebex.lovestar.modules.bind

import android.content.Intent
import androidx.lifecycle.Observer
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundGetMyInfoPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleBindPacketData
import com.ralnebex.lovestar.common.base.BaseSimpleActivity
import com.ralnebex.lovestar.common.extentions.createViewModel
import com.ralnebex.lovestar.common.extentions.gotoActivity
import com.ralnebex.lovestar.common.utils.strings
import com.ralnebex.lovestar.common.widget.dialog.TextButtonStyleDialog
import com.ralnebex.lovestar.common.widget.dialog.ext.lifecycleOwner
import com.ralnebex.lovestar.modules.bind.showcode.DisplayInviteCodeActivity
import com.ralnebex.lovestar.modules.bind.inputcode.InputInviteCodeActivity
import com.ralnebex.lovestar.modules.common.MyInfoViewModel
import com.ralnebex.lovestar.modules.main.MainActivity
import com.ralnebex.lovestar.modules.profile.UpdateProfileActivity
import com.ralnebex.lovestar.R

/**
 * 快速绑定助手
 */
object QuicklyBindHelper {
    /**
     * 待绑定数据
     */
    var pendingBindingData: SocketInboundCoupleBindPacketData? = null

    /**
     * 进入绑定页
     */
    fun <T:BaseSimpleActivity> gotoBindActivity(activity: T) {
        val me = Me.get()
        // A logged-out user gets no request, no navigation and no message.
        if (!me.isLoggedIn) return

        checkMyInfo(activity, expect = {
            activity.gotoActivity(SelectBindWayActivity::class.java)
        }, redirect = {
            UpdateProfileActivity.go(activity, false, UpdateProfileActivity.EnterCurrentPageWay.MAIN)
        })
    }

    /**
     * 去展示配对页面
     */
    fun <T:BaseSimpleActivity> gotoDisplayInviteCodeActivity(activity: T) {
        val me = Me.get()
        if (!me.isLoggedIn) return
        checkMyInfo(activity, expect = {
            activity.gotoActivity(DisplayInviteCodeActivity::class.java)
        }, redirect = {
            UpdateProfileActivity.go(activity, false, UpdateProfileActivity.EnterCurrentPageWay.DISPLAY_CODE_BUTTON)
        })
    }
    /**
     * 去输入配对页面
     */
    fun <T:BaseSimpleActivity> gotoInputInviteCodeActivity(activity: T) {
        val me = Me.get()
        if (!me.isLoggedIn) return

        checkMyInfo(activity, expect = {
            activity.gotoActivity(InputInviteCodeActivity::class.java)
        }, redirect = {
            UpdateProfileActivity.go(activity, false, UpdateProfileActivity.EnterCurrentPageWay.MAIN_INPUT_CODE)
        })
    }

    /**
     * 返回首页
     * @param isNeedShowBind 是否需要展示绑定弹窗
     */
    fun <T:BaseSimpleActivity> gotoMainActivity(activity: T, isNeedShowBind: Boolean = false) {
        val intent = Intent().apply {
            setClass(activity, MainActivity::class.java)
            // Carries isNeedShowBind under this key; it is false unless the caller passes true.
            putExtra("EXTRA_ISBINDER", isNeedShowBind)
            // CLEAR_TASK only works together with NEW_TASK, so this pair empties the current back
            // stack and makes MainActivity its root.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        activity.gotoActivity(intent, null, true)
    }

    fun <T: BaseSimpleActivity> checkMyInfo(activity:T, expect: () -> Unit, redirect: () -> Unit) {
        val myInfoVM: MyInfoViewModel = activity.createViewModel(MyInfoViewModel::class.java)
        // Removes the loading observers this activity already has, so a repeated call does not add
        // a second show/hide handler.
        myInfoVM.showHttpLoading.removeObservers(activity)
        observerLoadingDialog(activity, myInfoVM)
        // The observer is tied to the activity's lifecycle and handles whatever result
        // sendGetMyInfoRequest publishes.
        myInfoVM.sendGetMyInfoRequest()
            .observe(activity, Observer<HttpInboundGetMyInfoPacketData> {
                // On failure, tipMsg is shown as a toast if present; otherwise nothing is shown.
                if (it.isOperationSuccessful) {
                    // Both the avatar and the nickname must have been changed; if either is false,
                    // the dialog asks the user to update the profile.
                    if (it.hasModifiedAvatar && it.hasModifiedNickName) {
                        expect()
                    } else {
                        val dialog = TextButtonStyleDialog(activity)
                        dialog.message(strings(R.string.bind_pre_condition))
                        dialog.positiveButton(strings(R.string.bing_pre_condition_dialog_ok)) {
                            redirect()
                        }
                        dialog.negativeButton(strings(R.string.cancel))
                        dialog.preShow()
                        dialog.show()
                        dialog.lifecycleOwner(activity)
                    }
                } else it.tipMsg?.let { msg -> activity.showToast(msg) }
            })
    }

    private fun <T: BaseSimpleActivity> observerLoadingDialog(activity: T, viewModel: MyInfoViewModel) {
        viewModel.showHttpLoading.observe(activity, Observer {
            // true shows the activity's loading dialog and false hides it, so the dialog follows
            // the request state.
            if (it) {
                activity.showLoadingDialog()
            } else {
                activity.hideLoadingDialog()
            }
        })
    }
}
