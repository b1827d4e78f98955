/*
 * Lets the user edit their nickname. The field is prefilled from Me.get(), and a text watcher
 * enables the save button only while the trimmed text's checked length lies between MIN_TEXT_SIZE
 * and MAX_TEXT_SIZE. The clear button follows both the field's content and the soft keyboard's
 * visibility. Saving finishes at once when the text matches the stored nickname; otherwise it
 * sends a change request through UserCenterViewModel, whose commonProfileChangeModel observer
 * finishes with RESULT_OK on success.
 */
package com.ralnebex.lovestar.modules.usercenter.info

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.lib_common.tools.extentions.textview.limitMaxTextCount
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.base.BaseSimpleActivity
import com.ralnebex.lovestar.common.extentions.createViewModel
import com.ralnebex.lovestar.common.utils.ToastKt
import com.ralnebex.lovestar.common.utils.colors
import com.ralnebex.lovestar.common.utils.gone
import com.ralnebex.lovestar.common.utils.setStatusBarTextColor
import com.ralnebex.lovestar.common.utils.strings
import com.ralnebex.lovestar.common.utils.visible
import com.ralnebex.lovestar.common.widget.dialog.MDDialog
import com.ralnebex.lovestar.common.widget.dialog.PositiveBtnStyle
import com.ralnebex.lovestar.common.widget.dialog.ext.lifecycleOwner
import com.ralnebex.lovestar.modules.usercenter.UserCenterViewModel
import com.ralnebex.lovestar.utils.SoftKeyBoardListener
import kotlinx.android.synthetic.main.activity_edit_nickname.*

class EditNickNameActivity : BaseSimpleActivity(), SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    override fun getLayoutId(): Int = R.layout.activity_edit_nickname

    // Assigned only in registerModel; as a lateinit property, reading it before then throws.
    private lateinit var editModel: UserCenterViewModel
    // Snapshot of the nickname when the screen opened; the back button compares the current text
    // against it to decide whether to ask before leaving.
    var initNickName: String = ""
    private var softKeyBoardListener: SoftKeyBoardListener? = null
    // Inclusive bounds for validateNickName, and MAX_TEXT_SIZE also caps input in initView; a
    // checked length of 2 or 21 disables save, while 3 through 20 enable it.
    private val MIN_TEXT_SIZE = 3
    private val MAX_TEXT_SIZE = 20
    override fun onCreate(savedInstanceState: Bundle?) {
        hideSystemActionBar()
        setStatusBarTranslucent(false)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        setStatusBarTextColor(window, true)
    }

    // setListener must run before initView, so that setText on the prefilled name fires the
    // watcher and sets the save and clear state from the start.
    override fun initOperation() {
        setListener()
        initView()
        registerModel()
    }

    private fun registerModel() {
        editModel = createViewModel(UserCenterViewModel::class.java)
        // The observer is tied to this activity's lifecycle. On failure it only shows a toast and
        // the screen stays open so the user can retry.
        editModel.commonProfileChangeModel.observe(this, Observer {
            val response: HttpInboundPacketData = it
            if (response.isOperationSuccessful) {
                editSuccess()
            } else {
                ToastKt.short_("修改失败")
            }
        })
    }

    private fun initView() {
        val me = Me.get()
        initNickName = me.nickname.toString()
        et_setting_nickName.limitMaxTextCount(MAX_TEXT_SIZE)
        et_setting_nickName.setText(initNickName)
        // Requesting focus with an always-visible soft input mode brings up the keyboard on open;
        // the selection then puts the cursor after the prefilled name.
        requestEditFocus()
        et_setting_nickName.setSelection(et_setting_nickName.text.length)
        // Keyboard show and hide events reach keyBoardShow and keyBoardHide, which toggle the
        // clear button.
        softKeyBoardListener = SoftKeyBoardListener(this)
        softKeyBoardListener!!.setListener(this)
    }

    private fun requestEditFocus() {
        et_setting_nickName.isFocusable = true
        et_setting_nickName.isFocusableInTouchMode = true
        et_setting_nickName.findFocus()
        et_setting_nickName.requestFocus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    private fun showKeyBoard(view: View) {
        val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

    private fun setListener() {
        et_setting_nickName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
            }

            // Empty text hides the clear button, disables save with the faded color and restores
            // the hint. Any other text shows the clear button, and its validity sets both the
            // enabled state and the color.
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    rl_setting_clear.gone()
                    tv_save.isEnabled = false
                    tv_save.setTextColor(colors(R.color.color_48_00c9fd))
                    et_setting_nickName.hint = strings(R.string.edit_card_nickname_hint)
                } else {
                    tv_save.isEnabled = validateNickName(s.toString().trim())
                    if (tv_save.isEnabled)
                        tv_save.setTextColor(colors(R.color.color_00c9fd))
                    else
                        tv_save.setTextColor(colors(R.color.color_48_00c9fd))
                    rl_setting_clear.visible()
                }
            }
        })

        // Setting empty text runs the watcher's empty branch. Focus and the keyboard are then
        // requested explicitly so the user can type again immediately.
        rl_setting_clear.setOnClickListener {
            rl_setting_clear.clearFocus()
            et_setting_nickName.setText("")
            requestEditFocus()
            showKeyBoard(et_setting_nickName)
        }

        ivDetailBack.setOnClickListener {
            // Ask for confirmation before leaving with unsaved changes
            if (initNickName != et_setting_nickName.text.toString()) {
                // The dialog is bound to this activity's lifecycle; the positive button finishes
                // without saving.
                MDDialog(this).run {
                    message(strings(R.string.save_tips))
                    negativeButton(strings(R.string.cancel), click = null)
                    positiveBtn(
                            strings(R.string.ok),
                            true,
                            PositiveBtnStyle.Blue
                    ) {
                        finish()
                    }
                    preShow()
                    show()
                    lifecycleOwner(this@EditNickNameActivity)
                }
            } else {
                finish()
            }
        }

        // An unchanged name skips the request and goes straight to editSuccess. Otherwise the
        // trimmed text is sent, and the outcome arrives through the observer in registerModel.
        tv_save.setOnClickListener {
            val newNickName = et_setting_nickName.text.toString()
            if (newNickName == Me.get().nickname) {
                editSuccess()
            } else {
                editModel.sendRequestChangeUserNickName(
                        et_setting_nickName.text.toString().trim()
                )
            }
        }
    }

    // Both the unchanged-name path and the server-success path end here, reporting RESULT_OK to
    // the caller.
    private fun editSuccess() {
        ToastKt.short_("已保存")
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun validateNickName(name: String): Boolean {
        // Length comes from getTextCheckLength on the edit text rather than String.length.
        val textSize = et_setting_nickName.getTextCheckLength(name)
        return textSize in MIN_TEXT_SIZE..MAX_TEXT_SIZE
    }

    // When the keyboard appears, the clear button shows only if there is text; keyBoardHide always
    // hides it.
    override fun keyBoardShow(height: Int) {
        if (et_setting_nickName.text.isNotEmpty()) {
            rl_setting_clear.visible()
        } else {
            rl_setting_clear.gone()
        }
    }

    override fun keyBoardHide(height: Int) {
        rl_setting_clear.gone()
    }
}
