/*
 * Lets the user set an avatar, nickname, gender and birthday, then submits them and routes to the
 * next screen based on how this page was opened. The enter way and a pending bind code come from
 * the intent built by go(). UpdateProfileViewModel holds the picked avatar URI, server avatar URL,
 * gender and birthday, and its LiveData observers keep the commit button state current. On commit,
 * a newly picked local image is uploaded first and its returned URL goes into the edit request. A
 * true result from editResultLiveData then chooses the next activity.
 */
package com.ralnebex.lovestar.modules.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundEditMyInformationRequestData
import com.ralnebex.inno.lovestar.client.core.model.user.Gender
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.calendar.CalendarUtils
import com.ralnebex.lovestar.common.base.BaseSimpleActivity
import com.ralnebex.lovestar.common.extentions.createViewModel
import com.ralnebex.lovestar.common.extentions.gotoActivity
import com.ralnebex.lovestar.common.utils.colors
import com.ralnebex.lovestar.common.utils.dip2px
import com.ralnebex.lovestar.common.utils.shortToast
import com.ralnebex.lovestar.common.utils.strings
import com.ralnebex.lovestar.common.widget.dialog.PermissionDialog
import com.ralnebex.lovestar.common.widget.dialog.ext.lifecycleOwner
import com.ralnebex.lovestar.dialog.DatePickerAnniversary
import com.ralnebex.lovestar.dialog.DatePickerDialog
import com.ralnebex.lovestar.modules.base.BaseCommonRainAnimationBackgroundActivity
import com.ralnebex.lovestar.modules.bind.QuicklyBindHelper
import com.ralnebex.lovestar.modules.bind.SelectBindWayActivity
import com.ralnebex.lovestar.modules.bind.SelectEnterAppIdentityActivity
import com.ralnebex.lovestar.modules.bind.inputcode.InputInviteCodeActivity
import com.ralnebex.lovestar.modules.bind.showcode.DisplayInviteCodeActivity
import com.ralnebex.lovestar.modules.common.MyInfoViewModel
import com.ralnebex.lovestar.modules.statistics.FunctionDefine
import com.ralnebex.lovestar.modules.statistics.StatisticsManager
import com.ralnebex.lovestar.modules.utils.StaticValues
import com.ralnebex.lovestar.setting.myself.mydetails.AbstractTextWatcher
import com.ralnebex.lovestar.upload.UploadBean
import com.ralnebex.lovestar.upload.UploadManager
import com.ralnebex.lovestar.utils.glide.CircleTransformation
import com.ralnebex.lovestar.widget.edittext.EditTextWithByteCountCheck
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.util.Calendar
import java.util.EnumSet
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class UpdateProfileActivity : BaseCommonRainAnimationBackgroundActivity() {

    /**
     * Each entry's type is the int carried in the ENTER_WAY extra, so the numbers must stay unique
     * for from() to map them back.
     */
    enum class EnterCurrentPageWay(val type: Int) {
        REGISTER(1), MAIN(2), DIALOG_CHECK_BIND(3), DISPLAY_CODE_BUTTON(4), MAIN_INPUT_CODE(5);

        companion object {
            /**
             * Any type with no matching entry, including the default of 1 read in initIntentData,
             * resolves to REGISTER.
             */
            fun from(type: Int): EnterCurrentPageWay {
                return values().firstOrNull { it.type == type } ?: REGISTER
            }
        }
    }

    companion object {
        private const val READ_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE
        private const val WRITE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE

        private const val REQUEST_CHOOSE_AVATAR = 1000

        private const val MIN_LENGTH = 3
        private const val MAX_LENGTH = 20

        private const val ENTER_WAY = "enter_way"
        private const val WAIT_CONFIRMED_CODE = "wait_confirmed_code"

        /**
         * waitConfirmedCode is written as -1 when null, and DIALOG_CHECK_BIND only verifies codes
         * greater than zero, so -1 routes straight to the main screen after saving.
         */
        fun <T : BaseSimpleActivity> go(activity: T, finishSelf: Boolean, enterWay: EnterCurrentPageWay, waitConfirmedCode: Int? = null) {
            val intent = Intent().apply {
                setClass(activity, UpdateProfileActivity::class.java)
                putExtra(WAIT_CONFIRMED_CODE, waitConfirmedCode ?: -1)
                putExtra(ENTER_WAY, enterWay.type)
            }
            activity.gotoActivity(intent, null, finishSelf)
        }
    }

    private val viewModel by lazy { createViewModel(UpdateProfileViewModel::class.java) }

    private val myInfoViewModel by lazy { createViewModel(MyInfoViewModel::class.java) }

    /**
     * Set in initIntentData before anything else reads it; it decides the header buttons, whether
     * data is prefetched, which commit checks apply and where a successful save goes.
     */
    private var enterCurrentPageWay: EnterCurrentPageWay = EnterCurrentPageWay.REGISTER

    private var waitConfirmedCode = -1

    override fun subLayoutRes(): Int = R.layout.acitvity_update_profile

    /**
     * initIntentData must run first because initData and the commit checks branch on
     * enterCurrentPageWay.
     */
    override fun initUIValue() {
        initIntentData()
        autoTurnOffKeyboardUtils.filterViews.addAll(listOf(findViewById<ImageView>(R.id.ivDeleteNickname)))
        // Starts with neither gender tab selected and genderType set to UNKNOWN; the observer
        // registered next receives this value once the activity is active.
        updateGenderStatus(Gender.UNKNOWN)
        addListener()
        addObserver()
        initData()
        //监听键盘收起
        KeyboardVisibilityEvent.setEventListener(this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                // When the keyboard hides, a focused EditText drops focus, which makes the
                // nickname focus listener hide the delete icon.
                if (!isOpen) {
                    currentFocus?.apply {
                        if (this is EditText) {
                            clearFocus()
                        }
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These window changes run before super.onCreate, ahead of the base class's own setup.
        hideSystemActionBar()
        setStatusBarTranslucent(false)
        super.onCreate(savedInstanceState)
        StatisticsManager.enqueue(FunctionDefine.OPEN_PROFILE_PAGE)
    }

    private fun initData() {
        // In REGISTER mode nothing is fetched, so every field starts empty; all other ways prefill
        // from the server profile.
        if (enterCurrentPageWay != EnterCurrentPageWay.REGISTER) {
            //正常流程进入
            myInfoViewModel.sendGetMyInfoRequest().observe(this, {
                // Stores the URL in serverAvatarUrl as well, which lets later checks accept an
                // existing avatar without a new local pick.
                setAvatarByNetwork(it.avatar)
                if (!it.avatar.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tvAvatarDes).text = "修改头像"
                }
                // The nickname is only prefilled once the user has changed it. Setting the text
                // fires the watcher, which may show the delete icon, so the icon is hidden again
                // right after.
                if (it.hasModifiedNickName) {
                    setNicknameValue(it.nickname ?: "")
                    findViewById<ImageView>(R.id.ivDeleteNickname).visibility = View.INVISIBLE
                }
                updateGenderStatus(it.gender)
                it.birthday?.let { birthday ->
                    setBirthdayValue(birthday)
                }
                // Called directly because serverAvatarUrl is a plain assignment, not one of the
                // observed LiveData values.
                checkCommitButtonEnable()
            })
        }
    }

    private fun initIntentData() {
        enterCurrentPageWay = EnterCurrentPageWay.from(intent.getIntExtra(ENTER_WAY, 1))
        waitConfirmedCode = intent.getIntExtra(WAIT_CONFIRMED_CODE, -1)
        // Only REGISTER shows the skip link, and it hides the back arrow; every other way shows
        // back and hides skip.
        findViewById<TextView>(R.id.tvIgnore).visibility = if (enterCurrentPageWay == EnterCurrentPageWay.REGISTER) View.VISIBLE else View.INVISIBLE
        findViewById<ImageView>(R.id.ivBack).visibility = if (enterCurrentPageWay == EnterCurrentPageWay.REGISTER) View.INVISIBLE else View.VISIBLE
    }

    private fun addObserver() {
        registerLiveDataCommonObserver(viewModel, myInfoViewModel)
        viewModel.localAvatarUri.observe(this, {
            checkCommitButtonEnable()
        })
        viewModel.genderType.observe(this, {
            checkCommitButtonEnable()
        })
        viewModel.birthdayTime.observe(this, {
            checkCommitButtonEnable()
        })
        viewModel.editResultLiveData.observe(this, {
            if (it) {
                // Acts only on a true result; a false result leaves the user on this page.
                when (enterCurrentPageWay) {
                    // With no H5_INVITE_HASH the user chooses an identity next; otherwise they go
                    // straight to entering an invite code.
                    EnterCurrentPageWay.REGISTER -> if (StaticValues.H5_INVITE_HASH.isNullOrEmpty()) {
                        //用户没有邀请码
                        gotoActivity(SelectEnterAppIdentityActivity::class.java, isFinish = true)
                    } else {
                        gotoActivity(InputInviteCodeActivity::class.java, isFinish = true)
                    }
                    EnterCurrentPageWay.MAIN -> {
                        gotoActivity(SelectBindWayActivity::class.java, isFinish = true)
                    }
                    EnterCurrentPageWay.DIALOG_CHECK_BIND -> {
                        //资料提交成功后，对待确认的验证码做绑定校验
                        if (waitConfirmedCode > 0) {
                            viewModel.sendVerifyCoupleBindingCodeRequest(waitConfirmedCode)
                        } else {
                            QuicklyBindHelper.gotoMainActivity(this)
                        }
                    }
                    EnterCurrentPageWay.DISPLAY_CODE_BUTTON -> {
                        gotoActivity(DisplayInviteCodeActivity::class.java, isFinish = true)
                    }
                    EnterCurrentPageWay.MAIN_INPUT_CODE -> {
                        // Unlike the other branches, isFinish is not passed here.
                        gotoActivity(InputInviteCodeActivity::class.java)
                    }
                }
            }
        })
        // Any emission goes to the main activity, whatever value it carries.
        viewModel.quicklyBindLiveData.observe(this, {
            QuicklyBindHelper.gotoMainActivity(this, true)
        })
    }

    private fun addListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.ivMyAvatar).setOnClickListener {
            // Generated by PermissionsDispatcher from the @NeedsPermission on storage(); it runs
            // storage() directly when both storage permissions are already granted.
            storageWithPermissionCheck()
        }
        findViewById<TextView>(R.id.tvFeMale).setOnClickListener { updateGenderStatus(Gender.FEMALE) }
        findViewById<TextView>(R.id.tvMale).setOnClickListener { updateGenderStatus(Gender.MALE) }
        findViewById<TextView>(R.id.tvBirthDay).setOnClickListener { showDateSelectDialog() }
        findViewById<Button>(R.id.btCommit).setOnClickListener { checkAndCommitInfo() }
        findViewById<ImageView>(R.id.ivDeleteNickname).setOnClickListener {
            setNicknameValue("")
        }
        findViewById<TextView>(R.id.tvIgnore).setOnClickListener {
            StatisticsManager.enqueue(FunctionDefine.IGNORE_PROFILE)
            // Skipping saves nothing and goes directly to the main activity.
            QuicklyBindHelper.gotoMainActivity(this)
        }
        findViewById<EditTextWithByteCountCheck>(R.id.etNickName).addTextChangedListener(object : AbstractTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // The delete icon appears only while the field has text. Every edit also re-runs
                // the commit-button check.
                if (findViewById<EditTextWithByteCountCheck>(R.id.etNickName).text.toString().isNotEmpty()) {
                    findViewById<ImageView>(R.id.ivDeleteNickname).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.ivDeleteNickname).visibility = View.INVISIBLE
                }
                checkCommitButtonEnable()
            }

        })
        findViewById<EditTextWithByteCountCheck>(R.id.etNickName).onFocusChangeListener = View.OnFocusChangeListener { view, has ->
            if (!has) {
                findViewById<ImageView>(R.id.ivDeleteNickname).visibility = View.INVISIBLE
            } else {
                if (findViewById<EditTextWithByteCountCheck>(R.id.etNickName).text.toString().isNotEmpty()) {
                    findViewById<ImageView>(R.id.ivDeleteNickname).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.ivDeleteNickname).visibility = View.INVISIBLE
                }
            }
        }
    }

    private fun setNicknameValue(name: String) {
        // The text is replaced as a new Editable, so the text watcher fires and updates the delete
        // icon and commit button.
        val factory = Editable.Factory.getInstance()
        val editable = factory.newEditable(name)
        findViewById<EditTextWithByteCountCheck>(R.id.etNickName).text = editable
    }

    private fun checkAndCommitInfo() {
        val nickName = findViewById<EditTextWithByteCountCheck>(R.id.etNickName).text.toString().trim()
        val uri = viewModel.localAvatarUri.value
        // Outside registration, an avatar is required, either picked now or already on the server,
        // and so is a nickname of valid length; the first failing check shows its toast and stops.
        if (enterCurrentPageWay != EnterCurrentPageWay.REGISTER) {
            //头像和昵称必填
            if (uri == null && viewModel.serverAvatarUrl.isNullOrEmpty()) {
                showToast(strings(R.string.set_avatar_tips))
                return
            }
            if (Strings.isNullOrEmpty(nickName)) {
                showToast(strings(R.string.set_nickname_tips))
                return
            }
            if (!validateNickName(nickName)) {
                showToast(strings(R.string.myself_edit_card_tips_1))
                return
            }
        } else {
            //注册看到的页面，昵称可有可无，但是格式必须正确
            if (!Strings.isNullOrEmpty(nickName) && !validateNickName(nickName)) {
                showToast(strings(R.string.myself_edit_card_tips_1))
                return
            }
        }
        // A nickname of all spaces trims to empty and is sent as null instead of an empty string.
        val nickNameParam = if (nickName.isNullOrEmpty()) null else nickName
        val genderType = viewModel.genderType.value ?: Gender.UNKNOWN
        val birthday = viewModel.birthdayTime.value
        // A newly picked image wins over the server avatar: it is uploaded first, and only a
        // successful upload sends the edit request. A failed upload hides the loading dialog,
        // shows a toast and sends nothing.
        if (uri != null) {
            showLoadingDialog()
            UploadManager.get().path(uri.toString()).uploadImage().failCallBack {
                hideLoadingDialog()
                // An oversize image gets its own message; every other failure shares a generic
                // one.
                if (it == UploadBean.UploadFailResult.SIZE_LARGE) {
                    showToast("图片大小超过限制，头像上传失败")
                } else {
                    showToast("头像上传失败")
                }
            }.successCallBack { netUrl, _ ->
                val httpOutboundEditMyInformationRequest = HttpOutboundEditMyInformationRequestData(
                    nickNameParam,
                    netUrl,
                    genderType,
                    birthday
                )
                viewModel.sendChangeMyInformationRequest(httpOutboundEditMyInformationRequest)
            }.startUpload()
        } else {
            // With no new local image, the avatar field is null.
            val httpOutboundEditMyInformationRequest = HttpOutboundEditMyInformationRequestData(
                nickNameParam,
                null,
                genderType,
                birthday
            )
            viewModel.sendChangeMyInformationRequest(httpOutboundEditMyInformationRequest)
        }
    }

    private fun validateNickName(name: String?): Boolean {
        // The length is whatever getTextCheckLength reports for the name, and both ends are
        // inclusive: 2 is rejected, while 3 and 20 pass.
        val length = findViewById<EditTextWithByteCountCheck>(R.id.etNickName).getTextCheckLength(name)
        return length in MIN_LENGTH..MAX_LENGTH
    }

    private fun checkCommitButtonEnable() {
        val uri = viewModel.localAvatarUri.value
        val isAvatarCorrect = uri != null || !viewModel.serverAvatarUrl.isNullOrEmpty()
        val isNicknameAvailable = !findViewById<EditTextWithByteCountCheck>(R.id.etNickName).text.isNullOrEmpty()
        val isGenderAvailable = viewModel.genderType.value != Gender.UNKNOWN
        val isBirthdayAvailable = viewModel.birthdayTime.value != null
        // The button is enabled when any one of the four fields has a value, so a chosen birthday
        // alone enables it. The stricter per-field rules are applied only in checkAndCommitInfo.
        findViewById<Button>(R.id.btCommit).isEnabled = isAvatarCorrect || isNicknameAvailable || isGenderAvailable || isBirthdayAvailable
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CHOOSE_AVATAR -> {
                    // maxSelectable(1) limits the picker to one image. An empty result list leaves
                    // the current avatar unchanged.
                    Matisse.obtainResult(data).firstOrNull()?.run {
                        setPortraitByLocal(this)
                    }
                }
            }
        }
    }

    private fun setPortraitByLocal(uri: Uri) {
        // Writing the LiveData triggers its observer, which re-evaluates the commit button.
        viewModel.localAvatarUri.value = uri
        Glide.with(this)
            .load(uri)
            .override(dip2px(80), dip2px(80))
            .error(R.drawable.default_avatar_placeholder)
            .placeholder(R.drawable.default_avatar_placeholder)
            .bitmapTransform(CircleTransformation(this))
            .into(findViewById<ImageView>(R.id.ivMyAvatar))
    }

    private fun setAvatarByNetwork(url: String?) {
        // A null or empty URL makes Glide show the error drawable, and isAvatarCorrect then
        // depends only on a local pick.
        viewModel.serverAvatarUrl = url
        Glide.with(this)
            .load(url)
            .override(dip2px(80), dip2px(80))
            .error(R.drawable.default_avatar_placeholder)
            .placeholder(R.drawable.default_avatar_placeholder)
            .bitmapTransform(CircleTransformation(this))
            .into(findViewById<ImageView>(R.id.ivMyAvatar))
    }

    private fun updateGenderStatus(genderType: Gender) {
        viewModel.genderType.value = genderType
        // MALE and FEMALE each select one tab; any other value, UNKNOWN included, clears both.
        when (genderType) {
            Gender.MALE -> {
                findViewById<TextView>(R.id.tvMale).isSelected = true
                findViewById<TextView>(R.id.tvFeMale).isSelected = false
            }
            Gender.FEMALE -> {
                findViewById<TextView>(R.id.tvMale).isSelected = false
                findViewById<TextView>(R.id.tvFeMale).isSelected = true
            }
            else -> {
                findViewById<TextView>(R.id.tvMale).isSelected = false
                findViewById<TextView>(R.id.tvFeMale).isSelected = false
            }
        }
    }

    private fun showDateSelectDialog() {
        var date = viewModel.birthdayTime.value
        if (null == date) {
            // With no birthday chosen yet, the picker opens on the date returned by
            // CalendarUtils.getTimeForEighteenAge.
            date = CalendarUtils.getTimeForEighteenAge()
        }
        val selector = DatePickerAnniversary(
            this,
            R.style.dateChooseStyle,
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                val selectCalendar = Calendar.getInstance()
                // month is zero-based as in java.util.Calendar. Because the instance comes from
                // getInstance, the stored timestamp keeps the current time of day.
                selectCalendar.set(year, month, dayOfMonth)

                val timeStamp = selectCalendar.timeInMillis
                setBirthdayValue(timeStamp)
            },
            CalendarUtils.getTimeForYear(date),
            CalendarUtils.getTimeForMonth(date),
            CalendarUtils.getTimeForDay(date),
            getString(R.string.single_choose_date),
            false
        )
        val startCalendar = Calendar.getInstance()
        // Month 0 is January, so 1 January 1950 is the earliest selectable date; no upper limit is
        // passed.
        startCalendar.set(1950, 0, 1)
        selector.setLimitDate(startCalendar.timeInMillis, null)
        selector.lifecycleOwner(this)
        selector.myShow()
    }

    /**
     * Used both for server prefill and picker choices; the LiveData write re-runs the
     * commit-button check through its observer.
     */
    private fun setBirthdayValue(timeStamp: Long) {
        viewModel.birthdayTime.value = timeStamp
        findViewById<TextView>(R.id.tvBirthDay).text = CalendarUtils.getTimeForYearMonthDay(timeStamp)
    }

    /**
     * Reached only through storageWithPermissionCheck once read and write storage are both
     * granted.
     */
    @NeedsPermission(READ_PERMISSION, WRITE_PERMISSION)
    fun storage() {
        Matisse.from(this) // 选择图片
            .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
            .showSingleMediaType(true)
            .capture(true)
            .captureStrategy(CaptureStrategy(true, "com.ralnebex.lovestar.provider"))
            .countable(true)
            .maxSelectable(1)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .forResult(REQUEST_CHOOSE_AVATAR)
    }

    @OnShowRationale(READ_PERMISSION, WRITE_PERMISSION)
    fun showRationaleForStoragePermission(request: PermissionRequest) {
        val spannableString = SpannableString(strings(R.string.permission_message_storage)).apply {
            setSpan(ForegroundColorSpan(colors(R.color.color_00c9fd)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        PermissionDialog(this).apply {
            // The message is a prefix, then the storage permission text coloured as a span over
            // its whole length, then a suffix.
            val message = SpannableStringBuilder(strings(R.string.permission_message_prefix))
                .append(spannableString)
                .append(strings(R.string.set_avatar_permission_suffix))
            title(strings(R.string.permission_dialog_title))
            message(message)
            cancelOnTouchOutside(false)
            cancelable(false)
            // The positive button continues with the system permission request.
            positiveButton(null) { request.proceed() }
            lifecycleOwner(this@UpdateProfileActivity)
            show()
        }
    }

    @OnNeverAskAgain(READ_PERMISSION, WRITE_PERMISSION)
    fun onStoragePermissionNeverAskAgain() {
        shortToast(strings(R.string.storage_permission_never_ask))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards results to the PermissionsDispatcher-generated handler, which calls storage(),
        // the rationale or the never-ask callback as the result requires.
        onRequestPermissionsResult(requestCode, grantResults)
    }
}
