/*
 * Drives phone-number login: the user enters a number, requests a text or voice captcha, types the
 * code, and the code is sent to the view model for validation. Field listeners, the view-model
 * observers and a one-second Timer share a few fields (hasBeenSendCaptcha,
 * latestSucceededPhoneNumber, isTxtTypeOfRecentSucceededCaptcha, timer) that record which number
 * last got a captcha and of what kind. Each successful send records a start time in
 * CaptchaTimeCountDownManager under a tag built from that number, and the timer redraws the
 * countdown from it. Changing the number clears the captcha or disables the captcha controls. A
 * successful validation sends the user to profile setup, the invite-code screen or the main
 * screen.
 */
package com.ralnebex.lovestar.modules.login

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.lanvevo.android.cache.AvqUtils
import com.lanvevo.android.cache.Env
import com.lanvevo.android.cache.UserDefaultUtils
import com.lanvevo.android.utils.UiHandlers
import com.lanvevo.android.utils.UiRunnable
import com.ralnebex.inno.lovestar.client.common.protocol.http.def.AbsHttpGetCaptchaProtocol
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.extentions.createViewModel
import com.ralnebex.lovestar.common.extentions.gotoActivity
import com.ralnebex.lovestar.common.textview.PhoneNumberFormatEditText
import com.ralnebex.lovestar.common.utils.colors
import com.ralnebex.lovestar.common.utils.dip2px
import com.ralnebex.lovestar.common.utils.NavigationUtil
import com.ralnebex.lovestar.common.utils.shortToast
import com.ralnebex.lovestar.common.utils.strings
import com.ralnebex.lovestar.common.widget.dialog.TextButtonStyleDialog
import com.ralnebex.lovestar.common.widget.dialog.ext.lifecycleOwner
import com.ralnebex.lovestar.common.widget.layout.CheckableLinearLayout
import com.ralnebex.lovestar.modules.base.BaseCommonRainAnimationBackgroundActivity
import com.ralnebex.lovestar.modules.bind.inputcode.InputInviteCodeActivity
import com.ralnebex.lovestar.modules.main.MainActivity
import com.ralnebex.lovestar.modules.profile.UpdateProfileActivity
import com.ralnebex.lovestar.modules.statistics.FunctionDefine
import com.ralnebex.lovestar.modules.statistics.StatisticsManager
import com.ralnebex.lovestar.modules.utils.StaticValues
import com.ralnebex.lovestar.setting.myself.help.WebLoadActivity
import com.ralnebex.lovestar.setting.myself.mydetails.AbstractTextWatcher
import com.ralnebex.lovestar.setting.myself.utils.UserAboutUrlUtils
import com.ralnebex.lovestar.utils.ViewUtils

import java.util.Timer
import java.util.TimerTask
import java.util.regex.Pattern

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

/**
 * Screen content comes from subLayoutRes(), and setup runs in initUIValue().
 */
class LoginActivity : BaseCommonRainAnimationBackgroundActivity() {
    private val viewModel by lazy {
        createViewModel(LoginViewModel::class.java)
    }

    /**
     * True only while the latest send result succeeded, because every result, success or failure,
     * overwrites it.
     */
    private var hasBeenSendCaptcha: Boolean = false
    /**
     * Non-null only between restartTimer() and stopTimer().
     */
    private var timer: Timer? = null
    /**
     * Not reassigned in this class, so getCountryCode() turns it into 86 and isValidateMobile()
     * always takes the mainland branch.
     */
    private var countryCode: String = CHINA_COUNTRY_CODE
    /**
     * The digits that got the last successful captcha. It is compared with the field to tell
     * whether the code in hand still belongs to the typed number, and it is part of currentTag.
     */
    private var latestSucceededPhoneNumber: String = ""
    // 最近一次获取成功的验证码是否为短信验证码
    private var isTxtTypeOfRecentSucceededCaptcha: Boolean? = null

    override fun subLayoutRes(): Int {
        return R.layout.activity_login
    }

    override fun initUIValue() {
        // Adds the captcha button, the privacy row and both delete icons to the base class
        // helper's filterViews list.
        autoTurnOffKeyboardUtils.filterViews.addAll(listOf(
            findViewById(R.id.btnGetCaptcha),
            findViewById(R.id.llPrivacyRoot),
            findViewById(R.id.ivDeleteNumber),
            findViewById(R.id.ivDeleteCaptcha)
        ))
        addListener()
        setVoiceCaptchaViewValue()
        registerObserver()
        // The captcha field stays unfocusable until a captcha has been sent successfully.
        // showInputCaptureMode() turns it back on.
        setInputCaptureViewFocusable(false)
        // Runs after registerObserver(), so the last saved number reaches the
        // lastLoginNumberLiveData observer and fills the phone field.
        viewModel.getLastLoginNumber()
    }

    private fun setVoiceCaptchaViewValue() {
        val white48 = colors(R.color.white48)
        val preTextSpan = ForegroundColorSpan(white48)
        val voiceCaptchaSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                checkPhoneNumberAndGetVoiceCaptcha()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = colors(R.color.white)
                ds.isUnderlineText = true
            }
        }
        // The grey prefix and the clickable suffix are joined into one span string, so only the
        // suffix starts a voice captcha request.
        val prefixSpSpaString = SpannableString(strings(R.string.voice_captcha_prefix))
        prefixSpSpaString.setSpan(preTextSpan, 0, prefixSpSpaString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val voiceCaptchaTips = SpannableString(ViewUtils.strings(R.string.voice_captcha_suffix))
        voiceCaptchaTips.setSpan(voiceCaptchaSpan, 0, voiceCaptchaTips.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append(prefixSpSpaString).append(voiceCaptchaTips)
        val tvDelayCallView = findViewById<TextView>(R.id.tvDelayCallView)
        tvDelayCallView.text = stringBuilder
        // ClickableSpan gets no clicks unless the TextView uses a LinkMovementMethod.
        findViewById<TextView>(R.id.tvDelayCallView).movementMethod = LinkMovementMethod.getInstance()
    }

    private fun registerObserver() {
        registerLiveDataCommonObserver(viewModel)
        viewModel.gotoNextPage.observe(this, Observer<Boolean> { aBoolean ->
            if (aBoolean) {
                // Saves the number the captcha went to, not the field's current text.
                savePhoneNumber(latestSucceededPhoneNumber)
                // Registered users go to the invite-code screen when StaticValues.H5_INVITE_HASH
                // is non-empty and to the main screen otherwise. New users go to profile setup in
                // REGISTER mode.
                if(viewModel.hasRegister) {
                    if (StaticValues.H5_INVITE_HASH?.isNotEmpty() == true) {
                        this@LoginActivity.gotoActivity(InputInviteCodeActivity::class.java, true)
                    } else {
                        this@LoginActivity.gotoActivity(MainActivity::class.java, true)
                    }
                } else {
                    UpdateProfileActivity.go(this@LoginActivity, true, UpdateProfileActivity.EnterCurrentPageWay.REGISTER, null)
                }
            }
        })
        viewModel.sendCaptchaResultLiveData.observe(this, Observer<LoginViewModel.SendCaptchaWrapper> {
            // A failed send sets this back to false, so the checks that compare against
            // latestSucceededPhoneNumber stop treating the earlier code as current.
            hasBeenSendCaptcha = it.isSuccess
            if (it.isSuccess) {
                showInputCaptureMode()
                isTxtTypeOfRecentSucceededCaptcha = it.isTxtCaptcha
                // Must be set before addTime(currentTag), because currentTag includes this number
                // and the countdown has to be stored under the new number's key.
                latestSucceededPhoneNumber = it.number
                CaptchaTimeCountDownManager.addTime(currentTag)
                // restartTimer() fires its first tick at once, so the button shows the countdown
                // immediately.
                restartTimer()
            } else {
                resetGetCaptcha()
                // After a failed send the button is usable again and the captcha field can't take
                // focus.
                setInputCaptureViewFocusable(false)
            }
        })
        viewModel.validateCaptchaResultLiveData.observe(this, Observer<Boolean> {
            // A rejected code clears the countdown so the user can request a new captcha at once.
            // The typed code stays in the field.
            if (!it) {
                resetGetCaptcha()
            }
        })
        viewModel.showVoiceCaptchaSuccessTips.observe(this, Observer<Boolean> {
            if (it) {
                val dialog = TextButtonStyleDialog(this@LoginActivity)
                dialog.cornerRadius(10f)
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.title(getString(R.string.login_voice_dialog_title))
                dialog.message(getString(R.string.login_voice_dialog_content))
                dialog.positiveButton(getString(R.string.i_known))
                dialog.lifecycleOwner(this@LoginActivity)
                dialog.preShow()
                dialog.show()
            }
        })
        viewModel.lastLoginNumberLiveData.observe(this, Observer<String> {
            // Setting the text runs the phone TextWatcher synchronously. A number of 11 or more
            // digits therefore enables the captcha button right away.
            findViewById<PhoneNumberFormatEditText>(R.id.etUserNumber).text = Editable.Factory.getInstance()
                .newEditable(it)
            // Comes after the text is set, because the TextWatcher has just shown the delete icon
            // for a non-empty number. The field isn't focused yet, so the icon stays hidden.
            findViewById<ImageView>(R.id.ivDeleteNumber).visibility = View.INVISIBLE
        })
    }

    private fun showInputCaptureMode(isClean: Boolean = true) {
        findViewById<TextView>(R.id.btnGetCaptcha).isSelected = true
        // When false, a code already typed for the same number is kept. The phone watcher passes
        // false when the user re-enters the number the captcha was sent to.
        if (isClean) {
            findViewById<EditText>(R.id.edtCaptcha).text = Editable.Factory.getInstance().newEditable("")
        }
        setInputCaptureViewFocusable(true)
        // Focus is requested before showSoftInput(), so the keyboard opens for the captcha field.
        findViewById<EditText>(R.id.edtCaptcha).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.edtCaptcha).requestFocus()
        findViewById<EditText>(R.id.edtCaptcha).requestFocusFromTouch()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(findViewById<EditText>(R.id.edtCaptcha), 0)
    }

    private fun setInputCaptureViewFocusable(isFocusable: Boolean) {
        findViewById<EditText>(R.id.edtCaptcha).isFocusable = isFocusable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both calls run before super.onCreate().
        hideSystemActionBar()
        setStatusBarTranslucent(false)
        super.onCreate(savedInstanceState)
        KeyboardVisibilityEvent.setEventListener(this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                handleKeyboardStatusChangedEvent(isOpen)
            }
        })
    }

    override fun onPause() {
        // Hides the keyboard for both inputs so it doesn't stay open over the next screen.
        AvqUtils.context.hideSoftKeyBoard(findViewById<PhoneNumberFormatEditText>(R.id.etUserNumber))
        AvqUtils.context.hideSoftKeyBoard(findViewById<EditText>(R.id.edtCaptcha))
        super.onPause()
    }

    override fun onDestroy() {
        // Cancels the Timer, so no more ticks post updateTime() after the activity is gone.
        stopTimer()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back exits the app instead of returning to a previous screen.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            Env.exitApp(this)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun addListener() {
        findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener {
            WebLoadActivity.launch(this, getString(R.string.login_user_agreement), UserAboutUrlUtils.getUserProtocolUrl())
        }
        findViewById<TextView>(R.id.tvPrivacyAgreement).setOnClickListener {
            WebLoadActivity.launch(this, getString(R.string.login_privacy_agreement), UserAboutUrlUtils.getPrivacyUrl())
        }
        findViewById<ImageView>(R.id.ivDeleteCaptcha).setOnClickListener {
            deleteCaptchaValue()
        }
        findViewById<ImageView>(R.id.ivDeleteNumber).setOnClickListener {
            deletePhoneNumber()
        }
        findViewById<Button>(R.id.mGoNextLayout).setOnClickListener {
            gotoNextPage()
        }
        findViewById<TextView>(R.id.btnGetCaptcha).setOnClickListener {
            checkPhoneNumberAndGetTxtCaptcha()
        }
        addCaptchaInputViewListener()
        addPhoneNumberInputViewListener()
    }

    private fun addPhoneNumberInputViewListener() {
        findViewById<PhoneNumberFormatEditText>(R.id.etUserNumber).onFocusChangeListener = object :
            View.OnFocusChangeListener {
            // The delete icon shows only while the field has focus and holds digits.
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    findViewById<ImageView>(R.id.ivDeleteNumber).visibility = View.INVISIBLE
                } else {
                    if (findViewById<PhoneNumberFormatEditText>(R.id.etUserNumber).realNumber?.isNotEmpty() == true) {
                        findViewById<ImageView>(R.id.ivDeleteNumber).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.ivDeleteNumber).visibility = View.INVISIBLE
                    }
                }
            }
        }
        findViewById<PhoneNumberFormatEditText>(R.id.etUserNumber).addTextChangedListener(object :
            AbstractTextWatcher() {
            override fun afterTextChanged(theStr: Editable?) {
                // realNumber drives the delete icon, while the checks below use the raw text with
                // spaces removed.
                val phoneNumberFormat: String = findViewById<PhoneNumberFormatEditText>(R.id.etUserNumber).realNumber
                if (phoneNumberFormat.isNotEmpty()) {
                    findViewById<ImageView>(R.id.ivDeleteNumber).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.ivDeleteNumber).visibility = View.INVISIBLE
                }
                if (theStr != null) {
                    // The formatted text may contain spaces. For example, "138 0000 0000" becomes
                    // eleven digits, which passes the length check below.
                    val phoneNumber = theStr.toString().replace(" ", "")
                    val isValidateReallyPhoneNumber = phoneNumber.length >= 11
                    // Every edit clears the selected state, so the button leaves captcha-input
                    // mode until a send succeeds or the same number is entered again.
                    findViewById<TextView>(R.id.btnGetCaptcha).isSelected = false
                    if (isValidateReallyPhoneNumber) {
                        StatisticsManager.enqueue(FunctionDefine.INPUT_MOBILE_NUMBER)
                        findViewById<TextView>(R.id.btnGetCaptcha).isEnabled = true
                        findViewById<TextView>(R.id.btnGetCaptcha).isClickable = true
                        findViewById<TextView>(R.id.btnGetCaptcha).setText(R.string.get_verification_code)

                        // A different number makes the typed code worthless, so it is cleared. The
                        // number that got the captcha restores input mode and keeps the code.
                        if (hasBeenSendCaptcha) {
                            if (phoneNumber != latestSucceededPhoneNumber) {
                                findViewById<EditText>(R.id.edtCaptcha).text = Editable.Factory.getInstance().newEditable("")
                            } else {
                                showInputCaptureMode(false)
                            }
                        }
                    } else {
                        // Fewer than 11 digits stops the countdown display, but the start time
                        // stays stored under the old tag. Typing that number again and pressing
                        // the button resumes the countdown through the restartTimer() branch in
                        // checkPhoneNumberAndGetTxtCaptcha().
                        stopTimer()
                        findViewById<TextView>(R.id.btnGetCaptcha).isEnabled = false
                        findViewById<TextView>(R.id.tvDelayCallView).visibility = View.INVISIBLE
                        setInputCaptureViewFocusable(false)
                    }
                    checkNextPageButtonEnable()
                }
            }
        })
    }

    private fun addCaptchaInputViewListener() {
        findViewById<EditText>(R.id.edtCaptcha).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    findViewById<ImageView>(R.id.ivDeleteCaptcha).visibility = View.INVISIBLE
                } else {
                    // Same delete-icon rule as for the phone field: the icon shows only while the
                    // field is focused and not empty.
                    if (findViewById<EditText>(R.id.edtCaptcha).text.toString().isNotEmpty()) {
                        findViewById<ImageView>(R.id.ivDeleteCaptcha).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.ivDeleteCaptcha).visibility = View.INVISIBLE
                    }
                }
            }
        findViewById<EditText>(R.id.edtCaptcha).addTextChangedListener(object : AbstractTextWatcher() {
            override fun afterTextChanged(eidt: Editable?) {
                if (findViewById<EditText>(R.id.edtCaptcha).text.toString().isNotEmpty()) {
                    findViewById<ImageView>(R.id.ivDeleteCaptcha).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.ivDeleteCaptcha).visibility = View.INVISIBLE
                }
                checkNextPageButtonEnable()
                // Once the code reaches MAX_CODE_LENGTH and every precondition holds, validation
                // starts without the next button. The isNeedGetCaptchaAgain() check used by
                // gotoNextPage() is skipped here.
                val isAllowAutoSendValidateCapture = isAllowAutoSendValidateCapture()
                if (isAllowAutoSendValidateCapture) {
                    StatisticsManager.enqueue(FunctionDefine.INPUT_CAPTURE)
                    validateCaptchaAndLoginAction()
                }
            }
        })
        // Tapping the captcha field only shows guidance. Nothing is shown when a captcha has been
        // sent to the number now in the field.
        findViewById<EditText>(R.id.edtCaptcha).setOnClickListener {
            val phoneNumberFormatAsNumber = findViewById<PhoneNumberFormatEditText>(R.id.etUserNumber).realNumber
            if (Strings.isNullOrEmpty(phoneNumberFormatAsNumber)) {
                shortToast(strings(R.string.login_plsinput_phonenumber))
            } else if (!isValidateMobile(countryCode, phoneNumberFormatAsNumber)) {
                shortToast(strings(R.string.login_plsinput_currentphonenumber))
            } else if (hasBeenSendCaptcha) {
                if (phoneNumberFormatAsNumber != latestSucceededPhoneNumber) {
                    shortToast(strings(R.string.input_capture_pre_action))
                }
            } else {
                showToast(strings(R.string.input_capture_pre_action))
            }
        }
    }

    private fun checkNextPageButtonEnable() {
        // Enabled needs at least 11 digits and at least MAX_CODE_LENGTH code characters. For
        // example, 11 digits and "123" leaves the button disabled, and "1234" enables it.
        val isEnablePhoneNumber =
            !findViewById<PhoneNumberFormatEditText>(R.id.etUserNumber).realNumber.isNullOrEmpty() && findViewById<PhoneNumberFormatEditText>(R.id.etUserNumber).realNumber.length >= 11
        val isEnableValidateCaptchaCode =
            !findViewById<EditText>(R.id.edtCaptcha).text.isNullOrEmpty() && findViewById<EditText>(R.id.edtCaptcha).text.toString().length >= MAX_CODE_LENGTH
        findViewById<Button>(R.id.mGoNextLayout).isEnabled = isEnablePhoneNumber && isEnableValidateCaptchaCode
    }

    private fun gotoNextPage() {
        val realNumber = findViewById<PhoneNumberFormatEditText>(R.id.etUserNumber).realNumber
        if (!hasNetwork()) {
            shortToast(strings(R.string.check_network))
            return
        }
        if (Strings.isNullOrEmpty(realNumber)) {
            shortToast(strings(R.string.login_plsinput_phonenumber))
            return
        }
        if (!isValidateMobile(countryCode, realNumber)) {
            shortToast(strings(R.string.login_plsinput_currentphonenumber))
            return
        }
        val captchaCode = findViewById<EditText>(R.id.edtCaptcha).text.toString()
        if (Strings.isNullOrEmpty(captchaCode)) {
            shortToast(strings(R.string.toast_regist_plsinput_authcode))
            return
        }
        // Unlike the enable check, submission needs the exact length, so five characters are
        // rejected here.
        if (captchaCode.length != MAX_CODE_LENGTH) {
            shortToast(strings(R.string.toast_regist_getauthcode_lenth_error))
            return
        }
        // Blocks submitting a code that belongs to an earlier number. resetGetCaptcha() then frees
        // the button for a new request.
        if (isNeedGetCaptchaAgain(realNumber)) {
            resetGetCaptcha()
            return
        }
        // The privacy check comes last, so every input error is reported before the agreement
        // reminder.
        if (!findViewById<CheckableLinearLayout>(R.id.llPrivacyRoot).isChecked) {
            shortToast(strings(R.string.login_unchecked_agree_privacy_tips))
        } else {
            validateCaptchaAndLoginAction()
        }
    }

    private fun isAllowAutoSendValidateCapture(): Boolean {
        val realNumber = findViewById<PhoneNumberFormatEditText>(R.id.etUserNumber).realNumber
        val captchaCode = findViewById<EditText>(R.id.edtCaptcha).text.toString()
        // Needs all of these: network, privacy box checked, a valid number and a code of exactly
        // MAX_CODE_LENGTH characters. Any failure returns false without a toast.
        return hasNetwork() && findViewById<CheckableLinearLayout>(R.id.llPrivacyRoot).isChecked &&
                !Strings.isNullOrEmpty(realNumber) && isValidateMobile(countryCode, realNumber) && !Strings.isNullOrEmpty(
            captchaCode
        ) &&
                captchaCode.length == MAX_CODE_LENGTH
    }

    /**
     * 输入的手机号码是否需要重新获取验证码
     */
    private fun isNeedGetCaptchaAgain(currentPhoneNumber: String?): Boolean {
        // Turns an empty current number into null before it is compared.
        val realPhoneNumber = if (Strings.isNullOrEmpty(currentPhoneNumber)) null else currentPhoneNumber
        if (Strings.isNullOrEmpty(latestSucceededPhoneNumber)) {
            latestSucceededPhoneNumber = ""
        }
        // No earlier success (empty latest number) or the same number means no new captcha is
        // needed. Otherwise a toast is shown and true is returned.
        val result = Strings.equals(realPhoneNumber, latestSucceededPhoneNumber) || Strings.isNullOrEmpty(
            latestSucceededPhoneNumber
        )
        if (!result) {
            showToast(strings(R.string.get_captcha_try_again))
        }
        return !result
    }

    private fun checkPhoneNumberAndGetVoiceCaptcha() {
        StatisticsManager.enqueue(FunctionDefine.CLICK_GET_CAPTURE)
        val mobilePhoneNumber = findViewById<PhoneNumberFormatEditText>(R.id.etUserNumber).realNumber
        if (!hasNetwork()) {
            shortToast(strings(R.string.check_network))
            return
        }
        if (mobilePhoneNumber == null || mobilePhoneNumber.isEmpty()) {
            showToast(strings(R.string.please_input_mobile))
            return
        }
        val validateMobile = isValidateMobile(countryCode, mobilePhoneNumber)
        if (!validateMobile) {
            showToast(strings(R.string.toast_regist_phonenumbererror))
            return
        }
        // A voice request is refused only while a voice captcha for the same number is still
        // within DURATION. After a text captcha, or before any success (null), a voice request is
        // sent at once.
        if (findViewById<PhoneNumberFormatEditText>(R.id.etUserNumber).realNumber == latestSucceededPhoneNumber
            && !CaptchaTimeCountDownManager.isOverTime(currentTag, DURATION)
            && isTxtTypeOfRecentSucceededCaptcha == false) {
            showToast(strings(R.string.request_voice_captcha_block_tips_when_timer_running))
            return
        }
        // The old countdown stops before the request. A successful result starts it again under
        // the new tag.
        stopTimer()
        viewModel.sendGetCaptchaRequest(getCountryCode(countryCode), mobilePhoneNumber, AbsHttpGetCaptchaProtocol.CaptchaType.VOICE)
    }

    private fun checkPhoneNumberAndGetTxtCaptcha() {
        StatisticsManager.enqueue(FunctionDefine.CLICK_GET_CAPTURE)
        val mobilePhoneNumber = findViewById<PhoneNumberFormatEditText>(R.id.etUserNumber).realNumber
        if (!hasNetwork()) {
            shortToast(strings(R.string.check_network))
            return
        }
        if (mobilePhoneNumber == null || mobilePhoneNumber.isEmpty()) {
            showToast(strings(R.string.please_input_mobile))
            return
        }
        val validateMobile = isValidateMobile(countryCode, mobilePhoneNumber)
        if (!validateMobile) {
            showToast(strings(R.string.toast_regist_phonenumbererror))
            return
        }
        // A repeated tap for the same number within DURATION sends nothing and only restarts the
        // countdown display from the stored start time.
        if (
            hasBeenSendCaptcha &&
            findViewById<PhoneNumberFormatEditText>(R.id.etUserNumber).realNumber ==
            latestSucceededPhoneNumber &&
            !CaptchaTimeCountDownManager.isOverTime(
                currentTag,
                DURATION
            )
        ) {
            // The countdown is shown again from the time stored earlier, so the remaining seconds
            // carry on rather than starting again from 60.
            restartTimer()
            return
        }
        viewModel.sendGetCaptchaRequest(getCountryCode(countryCode), mobilePhoneNumber, AbsHttpGetCaptchaProtocol.CaptchaType.TEXT)
    }

    /**
     * 清除当前验证码内容
     */
    private fun deleteCaptchaValue() {
        findViewById<EditText>(R.id.edtCaptcha).setText("")
    }

    /**
     * 清除手机号
     */
    private fun deletePhoneNumber() {
        findViewById<PhoneNumberFormatEditText>(R.id.etUserNumber).setText("")
    }

    /**
     * 重置获取验证码按钮
     */
    private fun resetGetCaptcha() {
        stopTimer()
        resetGetCaptchaViewStatus()
    }

    private fun getCountryCode(countryCode: String): Int {
        // Trace: "+86" has no empty or short value, so "+" is removed and gives "86", which
        // becomes 86. A null, empty or one-character code falls back to "86".
        val tempCountryCode = if (Strings.isNullOrEmpty(countryCode) || countryCode.length < 2) {
            "86"
        } else if (countryCode.contains("+")) {
            countryCode.replace("+", "")
        } else {
            countryCode
        }
        // toInt() throws NumberFormatException if anything other than a sign and digits remains.
        return tempCountryCode.toInt()
    }

    private fun isValidateMobile(countryCode: String, mobile: String): Boolean {
        return if (CHINA_COUNTRY_CODE == countryCode) {
            // Mainland numbers must be exactly 11 digits starting with 1.
            val p = Pattern.compile("^(1)\\d{10}$")
            val m = p.matcher(mobile)
            m.matches()
        } else {
            val patternNumber = Pattern.compile("\\d+")
            // Other regions need at least FOREIGN_PHONE_NUMBER_MIN_LENGTH characters, all digits.
            // Five digits fail, and six pass.
            if (mobile.length < FOREIGN_PHONE_NUMBER_MIN_LENGTH) {
                false
            } else patternNumber.matcher(mobile).matches()
        }
    }

    private fun validateCaptchaAndLoginAction() {
        val mobilePhoneNumber = findViewById<PhoneNumberFormatEditText>(R.id.etUserNumber).realNumber
        val captchaCode = findViewById<EditText>(R.id.edtCaptcha).text.toString()
        viewModel.sendValidateCaptchaRequest(getCountryCode(countryCode), mobilePhoneNumber, captchaCode)
    }

    /**
     * 保存当前登录使用的手机号
     */
    private fun savePhoneNumber(numberStr: String) {
        UserDefaultUtils.saveString("USER_PHONE_NUMBER", numberStr)
    }

    private val currentTag: String
        /**
         * Countdowns are kept per number, so switching numbers reads a different elapsed time in
         * CaptchaTimeCountDownManager.
         */
        private get() = TAG + latestSucceededPhoneNumber


    private fun restartTimer() {
        stopTimer()
        timer = Timer()
        // The TimerTask runs on the Timer's own thread, so it only posts updateTime() to the UI
        // handler, where views may be touched.
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                UiHandlers.post(object : UiRunnable(this@LoginActivity) {
                    override fun run() {
                        updateTime()
                    }
                })
            }
        }
        // First tick at once, then one every 1000 ms until stopTimer() cancels it.
        timer!!.schedule(timerTask, 0, 1000)
    }

    private fun stopTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    internal fun updateTime() {
        // Remaining milliseconds turned into whole seconds. For example, 12,500 ms elapsed leaves
        // 47,500 ms, which shows 47.
        val timeFromSendCaptcha = DURATION - CaptchaTimeCountDownManager.getElapsedTime(currentTag)
        val counted: Int = timeFromSendCaptcha.toInt() / 1000
        if (!CaptchaTimeCountDownManager.isOverTime(currentTag, DURATION)) {
            findViewById<TextView>(R.id.btnGetCaptcha).text =
                ViewUtils.strings(R.string.next_get_verify_code_time, counted)
            findViewById<TextView>(R.id.btnGetCaptcha).isClickable = false
            // With DURATION at 60 s, the voice captcha link appears once 50 or fewer seconds
            // remain, about ten seconds after sending.
            if (counted <= 50) {
                findViewById<TextView>(R.id.tvDelayCallView).visibility = View.VISIBLE
            }
        } else {
            // The reset happens only once the remaining time is negative. If the countdown is over
            // but zero whole seconds remain, the timer keeps ticking until the next tick gives a
            // negative value.
            if (timer != null && counted < 0) {
                stopTimer()
                resetGetCaptchaViewStatus()
            }
        }
    }

    private fun resetGetCaptchaViewStatus() {
        findViewById<TextView>(R.id.btnGetCaptcha).visibility = View.VISIBLE
        findViewById<TextView>(R.id.btnGetCaptcha).setText(R.string.get_verification_code)
        findViewById<TextView>(R.id.btnGetCaptcha).isClickable = true
        findViewById<TextView>(R.id.btnGetCaptcha).isSelected = false
        findViewById<TextView>(R.id.btnGetCaptcha).isEnabled = true
        findViewById<TextView>(R.id.tvDelayCallView).visibility = View.INVISIBLE
    }

    private fun handleKeyboardStatusChangedEvent(isOpen: Boolean) {
        cleanFocusWhenSoftInputHide(isOpen)
        val inputBoardHeight = getSoftInputHeight(isOpen)
        // Example at a density of 3: the decor height is 2000 px and 100 dp is 300 px, so the
        // input area may sit no lower than 1700 px.
        val inputBoardToppedHeight = window.decorView.height - this.dip2px(100)
        val mLayoutInputFrame = findViewById<LinearLayout>(R.id.inputRoot)
        // 输入框区域高度加上下留白
        val mLayoutFrameHeight = mLayoutInputFrame.measuredHeight + this.dip2px(36)
        // The room left under the input block. With a 600 px block plus 108 px of padding, this is
        // 1700 - 708 = 992 px.
        val mLayoutFrameUseBoardHeight = inputBoardToppedHeight - mLayoutFrameHeight
        if (isOpen == true) {
            // If the keyboard is taller than that room, say 1000 px against 992, the block is
            // moved up by the difference, here -8 px.
            if (mLayoutFrameUseBoardHeight < inputBoardHeight) {
                val translateValue: Int = mLayoutFrameUseBoardHeight - inputBoardHeight
                val animator = ObjectAnimator.ofFloat(
                    findViewById<LinearLayout>(R.id.inputRoot),
                    View.TRANSLATION_Y, translateValue.toFloat()
                )
                val animatorSet = AnimatorSet()
                animatorSet.play(animator)
                animatorSet.duration = 150L
                animatorSet.start()
                // The privacy row is kept above the keyboard, less the navigation bar height.
                updatePrivacyViewBottomMargin(inputBoardHeight - NavigationUtil.getBottomNavigationBarHeight(this))
            } else {
                updatePrivacyViewBottomMargin(mLayoutFrameUseBoardHeight - NavigationUtil.getBottomNavigationBarHeight(
                    this
                ))
            }
        } else {
            // When the keyboard closes, the privacy row's margin goes back to 14 dp and the input
            // block moves back to its normal place.
            updatePrivacyViewBottomMargin(this.dip2px(14))
            val animator: ObjectAnimator = ObjectAnimator.ofFloat(
                findViewById<LinearLayout>(R.id.inputRoot),
                View.TRANSLATION_Y, 0f
            )
            val animatorSet = AnimatorSet()
            animatorSet.play(animator)
            animatorSet.duration = 150L
            animatorSet.start()
        }
    }

    private fun cleanFocusWhenSoftInputHide(isOpen: Boolean) {
        // Clears focus from an EditText once the keyboard hides. This hides the delete icons
        // through the focus listeners.
        if (isOpen == false) {
            val inputView: View? = this.currentFocus
            if (inputView != null && inputView is EditText) {
                inputView.clearFocus()
            }
        }
    }

    private fun getSoftInputHeight(isOpen: Boolean): Int {
        if (isOpen == false) {
            return 0
        }
        val r = Rect()
        val decorView = window.decorView
        decorView.getWindowVisibleDisplayFrame(r)
        // The keyboard height is the decor height minus the visible frame height. For example,
        // 2000 - (1000 - 0) gives 1000 px.
        return decorView.height - (r.bottom - r.top)
    }

    private fun updatePrivacyViewBottomMargin(marginValue: Int) {
        val params: FrameLayout.LayoutParams? =
            findViewById<CheckableLinearLayout>(R.id.llPrivacyRoot).layoutParams as? FrameLayout.LayoutParams
        // Only FrameLayout params are changed. Any other parent leaves the margin as it is.
        if (params != null) {
            params.bottomMargin = marginValue;
            // Assigning the params again makes the view lay out with the new margin.
            findViewById<CheckableLinearLayout>(R.id.llPrivacyRoot).layoutParams = params
        }
    }

    companion object {
        private const val TAG = "LoginActivity"
        /**
         * One minute in milliseconds. It is both the resend block and the countdown length.
         */
        private const val DURATION = (60 * 1000).toLong()
        private const val CHINA_COUNTRY_CODE = "+86"
        /**
         * Used as a minimum for enabling the next button and as an exact length for submission and
         * auto-validation.
         */
        private const val MAX_CODE_LENGTH = 4
        private const val FOREIGN_PHONE_NUMBER_MIN_LENGTH = 6
    }
}
