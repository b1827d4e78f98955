/*
 * Shows and edits the signed-in user's profile. It builds nickname, gender, birthday and masked
 * phone rows from Me.get(), loads the avatar, and shows the partner's name and avatar when the
 * couple status is COUPLE. initOperation runs initView, then registerViewModel, then setListener.
 * Row taps are routed by row title through clickAction to a nickname screen, a gender dialog or a
 * date picker; each edit sends a request through UserCenterViewModel and rewrites the matching row
 * in ll_my_info. An avatar change passes a permission check, the Matisse picker, onActivityResult
 * and an UploadManager upload before the url reaches the model.
 */
package com.ralnebex.lovestar.modules.usercenter.info

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.children
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ralnebex.inno.lovestar.client.core.model.user.Gender
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.cat.HttpInboundIndexDetailsInfoPacketData
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.calendar.CalendarUtils
import com.ralnebex.lovestar.common.base.BaseSimpleActivity
import com.ralnebex.lovestar.common.extentions.createViewModel
import com.ralnebex.lovestar.common.extentions.gotoActivityForResult
import com.ralnebex.lovestar.common.utils.ToastKt
import com.ralnebex.lovestar.common.utils.setStatusBarTextColor
import com.ralnebex.lovestar.common.utils.strings
import com.ralnebex.lovestar.common.widget.dialog.PermissionDialog
import com.ralnebex.lovestar.common.widget.dialog.ext.lifecycleOwner
import com.ralnebex.lovestar.dialog.DatePickerAnniversary
import com.ralnebex.lovestar.dialog.DatePickerDialog
import com.ralnebex.lovestar.modules.cat.model.CatDetails
import com.ralnebex.lovestar.modules.usercenter.UserCenterViewModel
import com.ralnebex.lovestar.modules.usercenter.bean.GlobalConfigBean
import com.ralnebex.lovestar.setting.myself.ChoseDialog
import com.ralnebex.lovestar.upload.UploadBean
import com.ralnebex.lovestar.upload.UploadManager
import com.ralnebex.lovestar.widget.UserInfoItemWidget
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_userinfo.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class UserInfoActivity : BaseSimpleActivity() {
    /**
     * Assigned in registerViewModel; the click, dialog and upload callbacks that use it only fire
     * on later user actions.
     */
    private lateinit var model: UserCenterViewModel
    /**
     * Request codes that onActivityResult uses to tell the image picker result from the nickname
     * screen result.
     */
    private val ALBUMCODE = 1000
    private val EDITNICK = 1001

    /**
     * Parallel lists: entry i of propertyTitle pairs with entry i of propertyContent. initMyInfo
     * appends four entries to each in the same order.
     */
    private val propertyTitle by lazy { ArrayList<String>() }
    private val propertyContent by lazy { ArrayList<String>() }

    /**
     * Last date taken from the birthday picker, with the month zero-based as the picker delivers
     * it. These start values are overwritten before updateBirthday reads them.
     */
    private var birthdayYear: Int = 2020
    private var birthdayMonth: Int = 3
    private var birthdayDay: Int = 1

    /**
     * Row titles double as the tags matched in clickAction and as the keys used to find a row by
     * getPropertyTitle. They are lazy so the string resources are read only when first used.
     */
    private val NICK_NAME_TEXT by lazy { strings(R.string.nick_name) }
    private val SEX_TEXT by lazy { strings(R.string.single_sex) }
    private val BIRTHDAY_TEXT by lazy { strings(R.string.single_birthday) }
    private val PHONE_TEXT by lazy { strings(R.string.moblie) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so these window settings are in place before the base
        // class's onCreate runs.
        hideSystemActionBar()
        setStatusBarTranslucent(false)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.activity_userinfo

    override fun onResume() {
        super.onResume()
        // Status bar text color is reapplied on every resume, not only once at creation.
        setStatusBarTextColor(window, true)
    }

    override fun initOperation() {
        initView()
        registerViewModel()
        setListener()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result is ignored for both request codes.
        if (resultCode != RESULT_OK) return
        if (requestCode == ALBUMCODE) {
            // Only the first Uri is used, matching maxSelectable(1) in callMatisse.
            val pathList = Matisse.obtainResult(data)
            if (pathList.isEmpty()) return

            // 上传头像
            UploadManager.get().path(pathList.first().toString())
                    .legalCallBack {
                        // Shows the chosen local image at once while the upload continues, wrapped
                        // in runOnUiThread so the view is touched on the main thread.
                        runOnUiThread {
                            Glide.with(this)
                                    .load(pathList.first())
                                    .asBitmap()
                                    .error(R.drawable.icon_default_headicon)
                                    .into(icon_usercenter_headicon)
                        }

                    }
                    .successCallBack { url, itemBean ->
                        if (url != null) {
                            // The uploaded image's url goes to the model as the new avatar; a null
                            // url is reported as a failed upload.
                            model.sendRequestChangeUserHeadAvatar(url)
                        } else {
                            ToastKt.short("上传头像失败")
                        }
                    }
                    .failCallBack {
                        // The failure reason is turned into a message by showErrorTips on the main
                        // thread.
                        runOnUiThread { showErrorTips(it) }
                    }
                    .uploadImage()
                    .startUpload()
        } else if (requestCode == EDITNICK) {
            // 更改昵称
            for (item in ll_my_info.children) {
                // Finds the nickname row by its title and refreshes it from Me.get(), not from the
                // result Intent.
                if (item is UserInfoItemWidget) {
                    if (item.getPropertyTitle() == NICK_NAME_TEXT) {
                        val me = Me.get()
                        val nickname = me.nickname
                        item.propertyContent(nickname)
                        break
                    }
                }
            }
        }
    }

    /**
     * SIZE_LARGE gets its own "image too large" message; every other reason gets the generic
     * upload failure text.
     */
    internal fun showErrorTips(result: UploadBean.UploadFailResult) {
        if (result == UploadBean.UploadFailResult.SIZE_LARGE) {
            ToastKt.short("图片过大，请重新选择")
        } else {
            ToastKt.short("上传头像失败")
        }
    }

    private fun registerViewModel() {
        model = createViewModel(UserCenterViewModel::class.java)
        // On success, copies the customer number and both upload size limits into the
        // GlobalConfigBean singleton; a failed result leaves it untouched.
        model.configViewModel.observe(this) { netResultBean ->
            if (netResultBean.isOperationSuccessful) {
                GlobalConfigBean.apply {
                    customerNumber = netResultBean.qq
                    maxLimitUploadSize = netResultBean.limitUploadSize
                    normalLimitUploadSize = netResultBean.maxNormalUploadSize
                }
            }
        }


        // One toast per result of any profile change request: avatar, gender or birthday.
        model.commonProfileChangeModel.observe(this) {
            if (it.isOperationSuccessful) {
                ToastKt.short("修改成功")
            } else {
                ToastKt.short("修改失败")
            }
        }

        //当本地没有获取到配置信息时，会去拉一次配置文件
        if (GlobalConfigBean.isEmpty()) {
            // Both observers are registered before this request, so its response is observed.
            model.sendGetNormalConfig()
        }
    }

    private fun initView() {
        initCoupleInfo()
        initMyInfo()
    }

    private fun initCoupleInfo() {

        // Stays false when CatDetails.details is null. In that case the couple section keeps its
        // layout visibility, and only a non-COUPLE status hides it.
        var hide = false
        CatDetails.details?.run {
            if (coupleBoundInfo.bindStatus == HttpInboundIndexDetailsInfoPacketData.BoundStatus.COUPLE) {
                tv_couple_name.text = coupleBoundInfo.loverName
                Glide.with(this@UserInfoActivity)
                        .load(coupleBoundInfo.loverAvatar)
                        .asBitmap()
                        .error(R.drawable.icon_default_headicon)
                        .placeholder(R.drawable.icon_default_headicon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(icon_couple_headicon)
            } else {
                hide = true
            }
        }
        ll_userinfo_couple.apply {
            if (visibility != View.GONE && hide) {
                visibility = View.GONE
            }
        }
    }

    private fun initMyInfo() {
        propertyTitle.apply {
            add(NICK_NAME_TEXT)
            add(SEX_TEXT)
            add(BIRTHDAY_TEXT)
            add(PHONE_TEXT)
        }

        val me = Me.get()
        propertyContent.apply {
            // 昵称
            add(me.nickname)

            // 性别
            if (me.gender != Gender.UNKNOWN) {
                // UNKNOWN gets a "please choose" placeholder, because getUserSex would report any
                // non-MALE gender as female.
                add(getUserSex())
            } else {
                add("请选择")
            }

            // 生日
            if (me.birthday != null && me.birthday > 0) {
                // A null or non-positive timestamp counts as an unset birthday, the same rule as
                // hasSetBirthday.
                add(getUserBirthday(me.birthday))
            } else {
                add("请选择")
            }

            // 手机号码
            add(getPhoneFormatNum())
        }

        // 头像
        Glide.with(this)
                .load(me.avatarUrl)
                .asBitmap()
                .error(R.drawable.icon_default_headicon)
                .placeholder(R.drawable.icon_default_headicon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(icon_usercenter_headicon)

        for (index in propertyTitle.indices) {
            // The phone row gets no arrow and is disabled; strings(R.string.moblie) is the same
            // text as PHONE_TEXT.
            val isItemEnabled = (propertyTitle[index] != strings(R.string.moblie))
            // The click callback's argument is passed to clickAction, which matches it against the
            // title constants.
            val itemWidget = UserInfoItemWidget(this)
                    .propertyTitle(propertyTitle[index])
                    .propertyContent(propertyContent[index])
                    .arrowVisible(isItemEnabled)
                    .clickCallBack {
                        clickAction(it)
                    }
                    .itemEnable(isItemEnabled)
            ll_my_info.addView(itemWidget)
        }
    }

    /**
     * Any gender other than MALE, UNKNOWN included, yields the female text.
     */
    private fun getUserSex(): String {
        val me = Me.get()
        return if (me.gender == Gender.MALE) strings(R.string.male) else strings(R.string.female)
    }

    private fun getUserBirthday(time: Long): String {
        // Formats epoch milliseconds as zero-padded yyyy-MM-dd in the default locale and time
        // zone.
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(Date(time))
    }

    private fun getPhoneFormatNum(): String {
        val me = Me.get()
        val numInfo = me.myUserData.mobileNumber
        if (numInfo != null) {
            val phoneNum = numInfo.number.toString()
            // Numbers shorter than 8 characters are shown unmasked.
            if (phoneNum.length < 8) {
                return phoneNum
            }
            // Keeps the first 3 and last 4 characters and stars the rest. For example, 11 digits
            // "12345678901" give 11 - 7 = 4 stars: "123****8901".
            val subNumStart = phoneNum.substring(0, 3)
            val subNumEnd = phoneNum.substring(phoneNum.length - 4)
            var subNumCenter = ""
            for (i in 0 until phoneNum.length - 7) {
                subNumCenter += "*"
            }
            return subNumStart + subNumCenter + subNumEnd
        } else {
            // Shown when no mobile number is stored.
            return "未知电话号码"
        }
    }


    /**
     * PHONE_TEXT does nothing, which matches its disabled row. Any unmatched tag falls back to the
     * nickname screen.
     */
    private fun clickAction(tag: String) {
        when (tag) {
            NICK_NAME_TEXT -> gotoEditNickName()
            SEX_TEXT -> showSexChoose()
            BIRTHDAY_TEXT -> gotoEditBirthDay()
            PHONE_TEXT -> {

            }
            else -> gotoEditNickName()
        }
    }

    private fun gotoEditNickName() {
        gotoActivityForResult(EditNickNameActivity::class.java, EDITNICK)
    }

    private fun showSexChoose() {
        val me = Me.get()
        // Preselects index 0 for MALE and 1 for anything else, including UNKNOWN.
        val sex = if (me.gender == Gender.MALE) 0 else 1

        ChoseDialog(this, sex, object : ChoseDialog.SexChoseDialogCallBack {
            override fun selected(which: Int) {
                for (item in ll_my_info.children) {
                    if (item is UserInfoItemWidget) {
                        if (item.getPropertyTitle() == strings(R.string.single_sex)) {
                            // Dialog index 0 means male and any other index means female,
                            // mirroring the preselection above.
                            val userSex = if (which == 0) strings(R.string.male) else strings(R.string.female)
                            // The request is sent only when the choice differs from Me; the row
                            // text is rewritten either way.
                            if (isSexChanged(userSex)) {
                                model.sendRequestChangeUserSex(getGenderBySex(userSex))
                            }
                            item.propertyContent(userSex)
                            break
                        }
                    }
                }
            }
        }).show()
    }

    /**
     * Compares the chosen label with Me's gender. An UNKNOWN gender always counts as changed.
     */
    private fun isSexChanged(sex: String): Boolean {
        if (sex == strings(R.string.female)) {
            val me = Me.get()
            if (me.gender != Gender.FEMALE) {
                return true
            }
        } else {
            val me = Me.get()
            if (me.gender != Gender.MALE) {
                return true
            }
        }
        return false
    }

    private fun getGenderBySex(sex: String): Gender {
        return if (sex == strings(R.string.male)) Gender.MALE else Gender.FEMALE
    }

    private fun gotoEditBirthDay() {
        // With no stored birthday, the picker opens at the date from
        // CalendarUtils.getTimeForEighteenAge.
        var init = CalendarUtils.getTimeForEighteenAge()
        if (hasSetBirthday()) {
            val me = Me.get()
            // hasSetBirthday has just checked that the birthday is non-null and positive.
            init = me.birthday!!
        }
        DatePickerAnniversary(this, R.style.dateChooseStyle,
                DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    birthdayYear = year
                    // monthOfYear is zero-based, so the string adds 1 and has no padding. For
                    // example, 1995, 4, 7 becomes "1995-5-7".
                    birthdayMonth = monthOfYear
                    birthdayDay = dayOfMonth
                    val birthday = "${birthdayYear}-${birthdayMonth + 1}-${birthdayDay}"
                    updateBirthday(birthday)
                },
                CalendarUtils.getTimeForYear(init),
                CalendarUtils.getTimeForMonth(init),
                CalendarUtils.getTimeForDay(init),
                getString(R.string.single_choose_date), false).apply {
            // The earliest pickable date is 1950-01-01 (Calendar months start at 0); null leaves
            // no upper limit.
            val minDate = Calendar.getInstance().apply {
                set(1950, 0, 1)
            }
            setLimitDate(minDate.timeInMillis, null)
            // Ties the dialog to this activity's lifecycle.
            lifecycleOwner(this@UserInfoActivity)
        }.myShow()
    }

    private fun updateBirthday(birthDay: String) {
        // The timestamp is sent first; the row then shows the unpadded picker string rather than
        // getUserBirthday's padded form.
        model.sendRequestChangeUserBirthday(getTimeStampByDate(birthDay))
        for (item in ll_my_info.children) {
            if (item is UserInfoItemWidget) {
                if (item.getPropertyTitle() == strings(R.string.single_birthday)) {
                    item.propertyContent(birthDay)
                    break
                }
            }
        }
    }

    private fun getTimeStampByDate(date: String): Long {
        // Parses at midnight in the default time zone. SimpleDateFormat accepts single-digit month
        // and day fields when parsing, so "1995-5-7" is read as May 7.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val timeDate = simpleDateFormat.parse(date)
        return timeDate.time
    }

    private fun setListener() {
        rl_usercenter_headicon.setOnClickListener {
            // The PermissionsDispatcher-generated wrapper runs callMatisse once the camera and
            // storage permissions are granted. Otherwise it routes to showWhy or
            // onStoragePermissionNeverAskAgain.
            this@UserInfoActivity.callMatisseWithPermissionCheck()
        }

        ivDetailBack.setOnClickListener {
            finish()
        }

        // The couple section and its button both open MyCoupleInfoActivity.
        ll_userinfo_couple.setOnClickListener {
            startActivity(Intent(this@UserInfoActivity, MyCoupleInfoActivity::class.java))
        }
        bt_couple_info.setOnClickListener {
            startActivity(Intent(this@UserInfoActivity, MyCoupleInfoActivity::class.java))
        }
    }

    private fun hasSetBirthday(): Boolean {
        val me = Me.get()
        return me.birthday != null && me.birthday > 0
    }

    @NeedsPermission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun callMatisse() {
        // Opens the picker for a single image, with camera capture saved through the given
        // FileProvider authority. The result returns under ALBUMCODE.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .capture(true)
                .captureStrategy(CaptureStrategy(true, "com.ralnebex.lovestar.provider"))
                .countable(true)
                .maxSelectable(1)
                .thumbnailScale(0.8f)
                .imageEngine(GlideEngine())
                .forResult(ALBUMCODE)
    }

    @OnShowRationale(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showWhy(request: PermissionRequest) {
        // Neither a back press nor an outside touch dismisses this dialog; only the positive
        // button calls request.proceed, which asks the system again.
        PermissionDialog(this).apply {
            title(strings(R.string.permission_dialog_title))
            message("需要获取相机权限才能拍摄照片")
            cancelOnTouchOutside(false)
            cancelable(false)
            positiveButton(null) {
                request.proceed()
            }
            lifecycleOwner(this@UserInfoActivity)
        }.show()
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onStoragePermissionNeverAskAgain() {
        // Shown when the user has chosen never to be asked again for these permissions.
        ToastKt.short(strings(R.string.storage_permission_never_ask))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to the generated extension, which then calls callMatisse or the
        // never-ask handler.
        this.onRequestPermissionsResult(requestCode, grantResults)
    }

}
