/*
 * Collects a new phone number for rebinding the account, requests a text captcha for it, and on
 * success opens ChangeBindCaptchaActivity with the number and the numeric country code as extras.
 * The country label is filled from SelectCountryActivity through onActivityResult. While that
 * label reads "+86", the activity, acting as its own TextWatcher on etPhone, rewrites the input
 * into dash-separated 3-4-rest groups. onTextChanged stores the intended cursor in posEdtCursor
 * before afterTextChanged formats the text, and formatPhoneNumber then puts the cursor back.
 * Dashes are stripped before validation and before the request, which runs on the IOController
 * queue and hands its result to UiHandlers.post.
 */
package com.ralnebex.lovestar.setting.myself.privacysecurit.changephone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View

import com.lanvevo.android.utils.UiHandlers
import com.lanvevo.android.utils.UiRunnable
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundChangeMobileCaptchaPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.def.AbsHttpGetCaptchaProtocol
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumberImpl
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.io.IOController
import com.ralnebex.lovestar.login.country.SelectCountryActivity
import com.ralnebex.lovestar.login.country.modle.Country
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithCreate
import com.ralnebex.lovestar.utils.LoadingProgressDialog
import com.ralnebex.lovestar.utils.ResponseErrorCtrl
import com.ralnebex.lovestar.utils.SoftInputManager
import com.ralnebex.lovestar.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_change_bind_phone.*

import java.util.regex.Pattern

/**
 * Passed to startActivityForResult when picking a country; onActivityResult only reads the country
 * extra when the returned request code equals this value.
 */
const val REQUEST_CODE_SELECT_COUNTRY = 0x123

/**
 * Non-"+86" numbers shorter than this many digits are rejected by isValidateMobile.
 */
const val FOREIGN_PHONE_NUM_MIN_LENGTH = 6
const val CHINA_COUNTRY_CODE = "+86"

class ChangeBindPhoneActivity : ShanLiaoActivityWithCreate(), TextWatcher {
    /**
     * 标记光标位置
     */
    private var posEdtCursor: Int = 0

    override fun getTitleString(): String {
        return getString(R.string.change_bind_phone)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_bind_phone)
        initRightNavigationBar()
        // The delete icon stays hidden until afterTextChanged sees non-empty text under the "+86"
        // label.
        iv_del.visibility = View.GONE
        llSelectCountry.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent =
                    Intent(this@ChangeBindPhoneActivity, SelectCountryActivity::class.java)
                // REQUEST_CODE_SELECT_COUNTRY must match the check in onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_SELECT_COUNTRY)
            }
        })
        // Registering this activity makes onTextChanged and afterTextChanged run on every edit,
        // including the edits formatPhoneNumber makes itself.
        etPhone.addTextChangedListener(this)
    }

    /**
     * Replaces the right button's image with a "next" text at 16dp in the title's colours;
     * titleView!! throws if the navigation bar has no title view.
     */
    private fun initRightNavigationBar() {
        rightButton.bgImageView.visibility = View.GONE
        rightButton.textView.visibility = View.VISIBLE
        rightButton.textView.text = getString(R.string.next)
        rightButton.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        rightButton.textView.setTextColor(navigationBar.titleView!!.textColors)
        initNavigationBarBack()
    }

    override fun onRightButtonClick() {
        // Dashes come from formatPhoneNumber, so they are removed before the emptiness and format
        // checks.
        val changeNumber: String = etPhone.text.toString().replace("-", "")
        if (Strings.isNullOrEmpty(changeNumber)) {
            ToastUtil.show(this, resources.getString(R.string.login_plsinput_phonenumber))
            return
        }
        // Validation depends on the country label text: "+86" and every other code follow
        // different rules.
        val isValidate = isValidateMobile(tvCountryCode.text.toString(), changeNumber)
        if (isValidate) {
            if (Strings.isNullOrEmpty(etPhone.text.toString())) {
                ToastUtil.show(this, resources.getString(R.string.toast_regist_plsinput_authcode))
                return
            }
            changeNewPhone()
        } else {
            ToastUtil.show(this, resources.getString(R.string.login_plsinput_currentphonenumber))
        }
    }

    private fun changeNewPhone() {
        LoadingProgressDialog.show(this)
        // The captcha request is queued off the calling thread; the loading dialog shown just
        // before is hidden only inside the callback.
        IOController.get().queueExecuteJavaBehindTask(Runnable {

            val changeMobile = etPhone.text.toString().replace("-", "")
            // Turns the label into an Int, e.g. "+852" gives 852; this value is reused in the
            // extras on success.
            val country: Int = getCountryCode(tvCountryCode.text.toString())
            val mobileNumber: MobileNumber = MobileNumberImpl(country, changeMobile!!)

            MiscFacade.sendGetChangeMobileCaptchaRequest(object : HttpCallback {
                override fun execute(packet: HttpInboundPacketData) {
                    val activity: Activity = context as Activity
                    UiHandlers.post(object : UiRunnable(activity) {
                        override fun run() {
                            // The dialog is hidden before any branch, so every result code,
                            // including unknown ones, clears it.
                            LoadingProgressDialog.hide()
                            // 0 moves to the captcha screen; each listed code shows its own string
                            // resource, e.g. 2034 shows same_as_original_mobile; any other code
                            // goes to ResponseErrorCtrl's default handling.
                            when (packet.result) {
                                0 -> {
                                    val intent = Intent(
                                        this@ChangeBindPhoneActivity,
                                        ChangeBindCaptchaActivity::class.java
                                    )
                                    // ChangeBindCaptchaActivity reads these keys back as
                                    // getIntExtra("COUNTRYCODE", 86) and
                                    // getStringExtra("USER_PHONE_NUMBER"), so the keys and the Int
                                    // type must match.
                                    intent.putExtra("COUNTRYCODE", country)
                                    intent.putExtra("USER_PHONE_NUMBER", changeMobile)
                                    startActivity(intent)
                                }
                                5 -> {
                                    ToastUtil.show(context, R.string.response_parameter_error)
                                }
                                2012 -> {
                                    ToastUtil.show(
                                        context,
                                        getString(R.string.user_alerady_exist)
                                    )
                                }
                                2033 -> {
                                    ToastUtil.show(
                                        context,
                                        getString(R.string.only_can_change_month)
                                    )
                                }
                                2034 -> {
                                    ToastUtil.show(
                                        context,
                                        getString(R.string.same_as_original_mobile)
                                    )
                                }
                                101 -> {
                                    ToastUtil.show(
                                        context,
                                        getString(R.string.toast_regist_getauthcode_lenth_error)
                                    )
                                }
                                102 -> {
                                    ToastUtil.show(
                                        context,
                                        getString(R.string.toast_regist_getauthcode_exceed)
                                    )
                                }
                                103 -> {
                                    ToastUtil.show(
                                        context,
                                        getString(R.string.sms_captcha_too_frequently)
                                    )
                                }

                                104 -> {
                                    ToastUtil.show(
                                        context,
                                        getString(R.string.validate_too_frequently)
                                    )
                                }
                                else -> {
                                    ResponseErrorCtrl.ResponseDefaultError(context, packet)
                                }
                            }

                        }

                    })

                }
            }, HttpOutboundChangeMobileCaptchaPacketData(mobileNumber, AbsHttpGetCaptchaProtocol.CaptchaType.TEXT))
        })
    }

    /**
     * Blank text or text shorter than 2 characters gives 86, so a bare "+" also gives 86; "+1"
     * gives 1 and "44" gives 44. Any other non-digit characters make toInt throw
     * NumberFormatException.
     */
    internal fun getCountryCode(countryCode: String): Int {
        if (Strings.isNullOrEmpty(countryCode) || countryCode.length < 2) {
            return 86
        } else if (countryCode.contains("+")) {
            return countryCode.replace("+", "").toInt()
        }
        return countryCode.toInt();
    }

    /**
     * For "+86", the number must be exactly 11 digits starting with 1, e.g. "12345678901". Any
     * other code needs only digits and at least FOREIGN_PHONE_NUM_MIN_LENGTH of them, so "12345"
     * fails and "123456" passes.
     */
    private fun isValidateMobile(countryCode : String, mobile: String): Boolean {
        var isMobile = true
        if ("+86" == countryCode) {
            val regex = "^(1)\\d{10}$"
            val p = Pattern.compile(regex)
            val m = p.matcher(mobile)
            isMobile = m.matches()
        } else {
            val pattern = Pattern.compile("\\d+")
            if (mobile.length < FOREIGN_PHONE_NUM_MIN_LENGTH || !pattern.matcher(mobile).matches()) {
                isMobile = false
            }

        }
        return isMobile
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SELECT_COUNTRY) {
            // The label and name change only when a Country can be decoded from the returned
            // extra; otherwise the previous choice stays.
            val mountry = Country.decodeFromJson(data?.getStringExtra("INTENT_KEY_STRING"))
            if (mountry != null) {
                tvCountryCode.text = mountry.code
                tvSelectCountry.text = mountry.name
            }
        }

        // This block runs for any request and result code. It reformats the current text for "+86"
        // and strips dashes for other countries, since dash grouping applies only to "+86".
        if (tvCountryCode.text.toString() == "+86") {
            if (etPhone.text.toString().isEmpty()) {
                etPhone.hint = resources.getString(R.string.login_hint);
            } else {
                formatPhoneNumber(etPhone.text)
            }
        } else {
            val phoneNumber: String = etPhone.text.toString().replace("-", "")
            // setText fires afterTextChanged again, which for a non-"+86" label only clears the
            // hint when the field is empty.
            etPhone.setText(phoneNumber)
        }
    }

    /**
     * Runs before afterTextChanged, so posEdtCursor already holds the target position when
     * formatPhoneNumber uses it.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        curPosChange(start, before, count)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * Handles only typing or deleting one character. With "138", typing "8" gives start 3, count
     * 1, so the position is 4; formatting yields "138-8", and the increment moves the cursor to 5,
     * after the new digit. The whole-text replacements from formatPhoneNumber replace at least
     * four characters, so they never overwrite the stored position.
     */
    private fun curPosChange(start: Int, before: Int, count: Int) {
        if (before <= 1) {
            posEdtCursor = start + count
            if (posEdtCursor == 4 || posEdtCursor == 9) {
                //当添加了“-”时，光标向右移一位
                if (before != 1) {
                    posEdtCursor++
                }
            }
        }
    }

    /**
     * Under "+86", the delete listener is reassigned on each non-empty edit, and the field is
     * reformatted. Other countries get no formatting and no change to the delete icon.
     */
    override fun afterTextChanged(s: Editable) {
        val inputPhoneNumber: String = etPhone.text.toString()
        val isChinaCountryCode: Boolean = "+86" == tvCountryCode.text.toString()
        if (isChinaCountryCode) {
            if (inputPhoneNumber.isEmpty()) {
                etPhone.hint = getString(R.string.login_hint)
                iv_del.visibility = View.GONE
            } else {
                iv_del.visibility = View.VISIBLE
                iv_del.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        etPhone.setText("")
                    }
                })
            }
            formatPhoneNumber(s)
        } else {
            if (Strings.isNullOrEmpty(inputPhoneNumber) || inputPhoneNumber.isEmpty()) {
                etPhone.hint = ""
            }
        }
    }

    /**
     * Digits are grouped as 3-4-rest: "1381" becomes "138-1", and "13812345678" becomes
     * "138-1234-5678". Because setText re-enters afterTextChanged, the early returns stop that
     * loop once the dashes already sit at index 3 (and index 8 for 8 or more digits). With fewer
     * than 4 digits, nothing is regrouped, e.g. "138-" after a deletion becomes "138".
     */
    private fun formatPhoneNumber(s: Editable?) {
        val input = s.toString()
        val number = if (input.contains("-")) {
            input.replace("-", "")
        } else {
            input
        }
        val length = number.length
        if (length >= 4 && length <= 7) {
            if (input.length - number.length == 1) {
                val firstSeparator = input.substring(3, 4)
                if (firstSeparator == "-") {
                    return
                }
            }
        } else {
            // fewer than 4 digits: only drop a trailing separator
            if (number.length <= 7) {
                if (number.length == 3 && input.length == 4) {
                    etPhone.setText(number)
                    // Clamps the stored cursor to the shortened text so setSelection stays within
                    // the text length.
                    posEdtCursor = if (posEdtCursor < number.length) {
                        posEdtCursor
                    } else {
                        number.length
                    }
                    etPhone.setSelection(posEdtCursor)
                }
                return
            }
            if (input.length - number.length == 2) {
                val firstSeparator = input.substring(3, 4)
                if (firstSeparator == "-") {
                    val secondSeparator = input.substring(8, 9)
                    if (secondSeparator == "-") {
                        return
                    }
                }
            }
        }
        var formatted = number
        val numberLength = number.length
        if (numberLength >= 4 && numberLength <= 7) {
            val sb = StringBuilder()
            sb.append(number.substring(0, 3))
            sb.append("-")
            sb.append(number.substring(3))
            formatted = sb.toString()
        } else {
            // This branch is reached only with 8 or more digits, since 4 to 7 digits were handled
            // above and shorter input returned earlier.
            if (number.length >= 7) {
                val sb = StringBuilder()
                sb.append(number.substring(0, 3))
                sb.append("-")
                sb.append(number.substring(3, 7))
                sb.append("-")
                sb.append(number.substring(7))
                formatted = sb.toString()
            }
        }
        etPhone.setText(formatted)
        // The cursor from curPosChange may point past the rewritten text; clamping keeps
        // setSelection within bounds, e.g. posEdtCursor 6 on "138-1" becomes 5.
        posEdtCursor = if (posEdtCursor < formatted.length) {
            posEdtCursor
        } else {
            formatted.length
        }
        etPhone.setSelection(posEdtCursor)

    }

    /**
     * Requests the soft keyboard for etPhone each time the window regains focus, including after
     * returning from country selection.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            SoftInputManager.showSoftInput(this, etPhone)
        }
    }
}
