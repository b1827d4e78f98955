package com.ralnebex.lovestar.setting.myself.privacysecurit.changephone

/**
 * Top-level constant, so it is visible across this package without qualifying it by a class.
 */
const val MAX_CODE_LENGTH = 5

/**
 * The second step of changing the bound phone: the code sent to the new number is typed here;
 * when it is complete (MAX_CODE_LENGTH digits) the change is sent. The country code and the number
 * come from ChangeBindPhoneActivity.
 */
class ChangeBindCaptchaActivity : com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack() {

    val countryCode: Int
        get() = intent.getIntExtra("COUNTRYCODE", 86)

    val phone: String
        get() = intent.getStringExtra("USER_PHONE_NUMBER") ?: ""

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.ralnebex.lovestar.R.layout.activity_change_bind_captcha)
        setShanliaoTitle(getString(com.ralnebex.lovestar.R.string.change_bind_captcha_title))
        findViewById<android.widget.TextView>(com.ralnebex.lovestar.R.id.tvCaptchaSentTo).text =
            getString(com.ralnebex.lovestar.R.string.change_bind_captcha_sent_to, "+$countryCode $phone")
        val etVerification = findViewById<android.widget.EditText>(com.ralnebex.lovestar.R.id.etVerification)
        etVerification.filters = arrayOf(android.text.InputFilter.LengthFilter(MAX_CODE_LENGTH))
        etVerification.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: android.text.Editable?) {
                if (s != null && s.length == MAX_CODE_LENGTH) {
                    com.ralnebex.lovestar.utils.LoadingProgressDialog.show(this@ChangeBindCaptchaActivity)
                    com.ralnebex.lovestar.io.IOController.get()
                        .queueExecuteJavaBehindTask(ChangeBindPhoneRunnable(this@ChangeBindCaptchaActivity))
                }
            }
        })
    }
}
