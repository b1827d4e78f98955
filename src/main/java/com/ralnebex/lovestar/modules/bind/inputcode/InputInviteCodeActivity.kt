/*
 * Runs the screen where a user binds to a partner, either by typing an invite code or through a
 * share-link hash held in StaticValues.H5_INVITE_HASH. 600 ms after onCreate, a present hash
 * triggers a bind-status check on the view model. A true result goes to the main page; a false one
 * consumes the hash and fetches the partner's info by hash. Typed codes fetch partner info by code
 * instead. Either kind of partner info opens InvitationDialog, and confirming it leads, via
 * QuicklyBindHelper, to the binding request or the profile page. The view model answers through
 * three LiveData streams observed in addObserver.
 */
package com.ralnebex.lovestar.modules.bind.inputcode

import android.os.Bundle
import android.widget.EditText

import androidx.lifecycle.Observer

import com.lanvevo.android.utils.UiHandlers
import com.lanvevo.android.utils.UiRunnable
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.extentions.createViewModel
import com.ralnebex.lovestar.common.utils.strings
import com.ralnebex.lovestar.common.widget.dialog.ext.lifecycleOwner
import com.ralnebex.lovestar.dialog.InvitationDialog
import com.ralnebex.lovestar.modules.base.BaseCommonRainAnimationBackgroundActivity
import com.ralnebex.lovestar.modules.bind.QuicklyBindHelper
import com.ralnebex.lovestar.modules.profile.UpdateProfileActivity
import com.ralnebex.lovestar.modules.statistics.FunctionDefine
import com.ralnebex.lovestar.modules.statistics.StatisticsManager
import com.ralnebex.lovestar.modules.utils.StaticValues
import com.ralnebex.lovestar.utils.SoftInputManager
import com.ralnebex.lovestar.widget.input.VerifyCodeView

import kotlinx.android.synthetic.main.activity_input_invite_code.*

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

class InputInviteCodeActivity : BaseCommonRainAnimationBackgroundActivity() {

    /**
     * The view model is created on first access, so the observers and the requests all share one
     * instance.
     */
    private val viewModel by lazy { createViewModel(InputInviteCodeViewModel::class.java) }
    private var isOpenByH5 = false

    override fun initUIValue() {
        addListener()
        addObserver()
        initViewValue()
    }

    private fun initViewValue() {
        // The flag is read once here, so the hash being cleared later by getUserInfoByShareLink
        // does not change it, and the close icon keeps leading to the main page.
        isOpenByH5 = !StaticValues.H5_INVITE_HASH.isNullOrEmpty()
        if (isOpenByH5) {
            ivBack.setImageResource(R.drawable.ic_close)
        } else {
            ivBack.setImageResource(R.drawable.top_bar_back_white)
        }
    }

    private fun addListener() {
        ivBack.setOnClickListener {
            if (isOpenByH5) {
                QuicklyBindHelper.gotoMainActivity(this)
            } else {
                onBackPressed()
            }
        }
        btnValidateCode.setOnClickListener {
            // Spaces are stripped before checking, so "12 34 56" is submitted as "123456".
            checkAndSubmitCode(inputInviteCodeView.text.replace(" ".toRegex(), ""))
        }
        inputInviteCodeView.setOnCompleteListener(object : VerifyCodeView.Listener {

            // The submit button is enabled only when a non-null completed code is reported; an
            // uncompleted or null value disables it.
            override fun onComplete(content: String?) {
                if (content != null) {
                    checkSubmitButtonEnable(true)
                } else {
                    checkSubmitButtonEnable(false)
                }
            }

            override fun onUnComplete() {
                checkSubmitButtonEnable(false)
            }
        })
    }

    private fun addObserver() {
        registerLiveDataCommonObserver(viewModel)
        viewModel.userInfoLiveData.observe(this, Observer { info: UserInfo ->
            val inviteCode = info.inviteCode
            val nickName = info.nickname
            val avatar = info.avatar
            if (!inviteCode.isNullOrEmpty()) {
                // When the info came from parsing the hash, the dialog is shown only if the field
                // is empty or already holds the same code, so an auto-identified partner never
                // overrides a different code the user typed.
                if (info.isParseHash) {
                    if (inputInviteCodeView.focusEditText != null) {
                        val viewCode = inputInviteCodeView.text.replace(" ".toRegex(), "")
                        if (Strings.isNullOrEmpty(viewCode) || Strings.equals(viewCode, inviteCode)) {
                            // 显示弹框
                            showDialog(nickName, avatar, inviteCode, true)
                        }
                    }
                } else {
                    // 弹框
                    showDialog(nickName, avatar, inviteCode, false)
                }
            }
        })
        // A true value moves to the main page with the flag set. A false value re-enables and
        // clears the code field and focuses it for a new attempt.
        viewModel.bindSuccessLiveData.observe(this, Observer { autoTask: Boolean ->
            if (autoTask) {
                QuicklyBindHelper.gotoMainActivity(this@InputInviteCodeActivity, true)
            } else {
                //自动去绑定失败
                inputInviteCodeView.isEnabled = true
                inputInviteCodeView.clearAllText()
                inputInviteCodeView.focus()
            }
        })
        // The answer to sendCheckBindStatusRequest: already bound goes straight to the main page,
        // otherwise the share-link hash is used to look up the partner.
        viewModel.bindStatusLiveData.observe(this, Observer { isSuccess: Boolean ->
            //成功->去主页，失败->获取对方信息
            if (isSuccess) {
                QuicklyBindHelper.gotoMainActivity(this, false)
            } else {
                getUserInfoByShareLink()
            }
        })
    }

    override fun subLayoutRes(): Int {
        return R.layout.activity_input_invite_code
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        hideSystemActionBar()
        setStatusBarTranslucent(false)
        super.onCreate(savedInstanceState)
        // When the keyboard closes, focus is cleared from any focused EditText, so the code field
        // does not keep a cursor while the keyboard is hidden.
        KeyboardVisibilityEvent.setEventListener(this, KeyboardVisibilityEventListener { isOpen ->
            if (!isOpen) {
                val view = currentFocus
                if (view != null && view is EditText) {
                    view.clearFocus()
                }
            }
        })

        // 延迟一下再检查分享链接的绑定状态
        UiHandlers.postDelayed(object : UiRunnable(this) {
            override fun run() {
                // Runs 600 ms after onCreate through a UiRunnable tied to this activity.
                checkBindStatusWhenShareLinkExist()
            }
        }, 600L)

    }

    override fun onPause() {
        super.onPause()
        if (inputInviteCodeView.focusEditText != null) {
            // Hides the keyboard when leaving the screen, but only if the code view exposes a
            // focus EditText.
            SoftInputManager.hideSoftInput(this, inputInviteCodeView.focusEditText)
        }
    }

    companion object {
        /**
         * Only an upper bound: "1234" is sent as is, while "1234567" is rejected and the field
         * reset.
         */
        private const val LIMIT_LENGTH_VERIFICATION_CODE = 6
    }

    private fun checkAndSubmitCode(inviteCodeStr: String) {
        SoftInputManager.hideSoftInput(this@InputInviteCodeActivity, inputInviteCodeView.focusEditText)
        if (inviteCodeStr.isEmpty()) {
            showToast(strings(R.string.match_code_cannot_empty))
            return
        }

        if (inviteCodeStr.length > LIMIT_LENGTH_VERIFICATION_CODE) {
            showToast(strings(R.string.match_code_invalid))
            inputInviteCodeView.clearAllText()
            inputInviteCodeView.isEnabled = true
            inputInviteCodeView.focus()
            return
        }
        viewModel.sendGetUserInfoByBindingCodeRequest(inviteCodeStr)
    }

    private fun checkBindStatusWhenShareLinkExist() {
        val shareLinkString = StaticValues.H5_INVITE_HASH
        // 检查是否有分享链接，如果有，检查登录者是否一开始就绑定了
        if (!shareLinkString.isNullOrEmpty()) {
            viewModel.sendCheckBindStatusRequest()
        } else {
            // With no share link, the keyboard is raised at once for manual entry.
            if (inputInviteCodeView.focusEditText != null) {
                SoftInputManager.showSoftInput(this@InputInviteCodeActivity, inputInviteCodeView.focusEditText)
            }
        }
    }

    private fun getUserInfoByShareLink() {
        val shareLinkString = StaticValues.H5_INVITE_HASH
        // 检查是否有分享链接，如果有就用它获取对方信息
        if (!shareLinkString.isNullOrEmpty()) {
            // The hash is cleared before the request, so the lookup by hash happens at most once
            // per stored hash.
            StaticValues.H5_INVITE_HASH = null
            viewModel.sendGetUserInfoByHashCodeRequest(shareLinkString)

        }
    }

    /**
     * isAuto marks a dialog raised by hash parsing; it only selects which statistics events are
     * sent for show, confirm and cancel.
     */
    private fun showDialog(nickName: String?, avatar: String?, inviteCode: String, isAuto: Boolean) {
        val invitationDialog = InvitationDialog(this, R.style.invitation_dialog_style)
        invitationDialog.setListener(object : InvitationDialog.onInvitationPersonIdentifyListener {
            override fun setInvitationPersonTrueFalse(isInvitationPerson: Boolean) {
                // The dialog is dismissed before acting on the choice, whichever button was
                // pressed.
                if (invitationDialog.isShowing) {
                    invitationDialog.dismiss()
                }
                if (isInvitationPerson) {
                    if (isAuto) {
                        StatisticsManager.enqueue(FunctionDefine.AUTO_IDENTIFY_DIALOG_OK)
                    } else {
                        StatisticsManager.enqueue(FunctionDefine.CONFIRM_DIALOG_OK)
                    }
                    bindCoupleRequest(inviteCode)
                } else {
                    if (isAuto) {
                        StatisticsManager.enqueue(FunctionDefine.AUTO_IDENTIFY_DIALOG_CANCEL)
                    } else {
                        StatisticsManager.enqueue(FunctionDefine.CONFIRM_DIALOG_CANCEL)
                    }
                    // Declining resets the input so another code can be typed.
                    inputInviteCodeView.clearAllText()
                    inputInviteCodeView.isEnabled = true
                    inputInviteCodeView.focus()
                }
            }
        })
        invitationDialog.setUseNameAndHeadPortrait(nickName, avatar)
        invitationDialog.lifecycleOwner(this)

        invitationDialog.setOnShowListener {
            if (isAuto) {
                StatisticsManager.enqueue(FunctionDefine.AUTO_IDENTIFY_DIALOG_SHOW)
            } else {
                StatisticsManager.enqueue(FunctionDefine.CONFIRM_DIALOG_SHOW)
            }
        }
        invitationDialog.show()
    }

    private fun bindCoupleRequest(inviteCode: String) {

        // The check runs 100 ms later on the UI handler, after the dialog dismissal above.
        UiHandlers.postDelayed(object : UiRunnable(this) {
            override fun run() {
                this@InputInviteCodeActivity.checkMyInfo(inviteCode)
            }
        }, 100L)
    }

    fun checkMyInfo(inviteCode: String) {
        // Hands QuicklyBindHelper two actions: one sends the binding request with this code, the
        // other opens UpdateProfileActivity, passing the code as an Int. A non-numeric code is
        // passed as null there.
        QuicklyBindHelper.checkMyInfo(this,
                { viewModel.sendVerifyCoupleBindingCodeRequest(inviteCode) }, {
            UpdateProfileActivity.go(this, false,
                    UpdateProfileActivity.EnterCurrentPageWay.DIALOG_CHECK_BIND,
                    inviteCode.toIntOrNull())
        })
    }


    private fun checkSubmitButtonEnable(enable: Boolean) {
        // The submit button is the only control toggled here, driven by the code view's completion
        // callbacks.
        btnValidateCode.isEnabled = enable
    }

}
