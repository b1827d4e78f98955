/*
 * Runs the user-center screen: a lazily loaded fragment that shows the current user's avatar and
 * nickname and a list of menu rows whose set depends on whether the user is bound as a couple.
 * Data flows in through view models created in registerUserModel. Version-check results mark an
 * update badge, cat details set the binding state and rebuild the menu, and logout results restart
 * the app. The fragment also listens on EventBus for a bind event that refetches cat details,
 * registering in onCreate and unregistering in onDestroy. Becoming visible rebuilds the menu and
 * checks the version, while onResume refreshes the header and the profile-completeness prompt.
 */
package com.ralnebex.lovestar.modules.usercenter

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.get
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.growingio.android.sdk.autoburry.VdsAgent
import com.lanvevo.android.utils.UiHandlers
import com.ralnebex.inno.lovestar.client.common.datamodel.type.AppVersionStatus
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundCheckNewVersionPacketData
import com.ralnebex.inno.lovestar.client.core.model.network.NetworkEnvironment
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType
import com.ralnebex.inno.lovestar.client.core.model.user.Gender
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbConfig
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.cat.HttpInboundIndexDetailsInfoPacketData.BoundStatus
import com.ralnebex.lovestar.channel.AndroidChannel
import com.ralnebex.lovestar.common.base.LazyLoadFragment
import com.ralnebex.lovestar.common.extentions.createViewModel
import com.ralnebex.lovestar.common.utils.ToastKt
import com.ralnebex.lovestar.common.utils.getCurVersion
import com.ralnebex.lovestar.common.utils.gone
import com.ralnebex.lovestar.common.utils.visible
import com.ralnebex.lovestar.kissdaycalendar.CalendarModel
import com.ralnebex.lovestar.kissdaycalendar.KissDayCalendarActivity
import com.ralnebex.lovestar.modules.cat.CatViewModel
import com.ralnebex.lovestar.modules.cat.model.CatDetails
import com.ralnebex.lovestar.modules.login.LoginActivity
import com.ralnebex.lovestar.modules.usercenter.about.AboutActivity
import com.ralnebex.lovestar.modules.usercenter.help.HelpActivity
import com.ralnebex.lovestar.modules.usercenter.info.UserInfoActivity
import com.ralnebex.lovestar.modules.usercenter.setting.SettingActivity
import com.ralnebex.lovestar.modules.utils.AutoRefreshTokenBasedOnExpireTimeHelper
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.setting.myself.ChoseDialog
import com.ralnebex.lovestar.utils.AndroidKeyValueCache
import com.ralnebex.lovestar.widget.UserCenterItemWidget
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserCenterFragment : LazyLoadFragment() {
    /**
     * Index of the Settings row, which carries the update badge: 1 when the user is not in a
     * couple, and 2 in the couple layout, where the calendar row sits at 0.
     */
    private var update_item_pos = 2
    /**
     * Remembers a pending update so the badge can be reapplied after the menu rows are removed and
     * rebuilt.
     */
    private var needUpdate = false
    private lateinit var userModel: UserCenterViewModel
    private lateinit var viewModel: CatViewModel
    private lateinit var calendarModel: CalendarModel

    /**
     * iconSet, propertyTitle and propertyContent are parallel arrays of equal length, and index i
     * of each describes menu row i.
     */
    private lateinit var iconSet: Array<Int>
    private lateinit var propertyTitle: Array<String>
    private lateinit var propertyContent: Array<String>

    /**
     * Starts as UNBOUND and changes only when CatDetails.details is non-null during a rebuild.
     */
    private var bindStatus = BoundStatus.UNBOUND
    /**
     * Lazy because getString needs an attached context; clickAction compares row titles against
     * these, which come from the same string resources.
     */
    private val CALENDAR_TEXT: String by lazy { getString(R.string.kiss_calender) }
    private val SETTING_TEXT: String by lazy { getString(R.string.setting) }
    private val ABOUT_TEXT: String by lazy { getString(R.string.about) }
    private val HELP_TEXT: String by lazy { getString(R.string.help) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_center_main
    }

    /**
     * Nothing is loaded here; requests start from setUserVisibleHint, the bind event and the
     * calendar registration.
     */
    override fun loadData() {
    }

    /**
     * setListener looks views up through getView(), so the layout must already be inflated;
     * registerUserModel must run before any path that touches userModel or viewModel.
     */
    override fun initUIViews() {
        setListener()
        registerUserModel()
    }

    /**
     * Re-reads Me on each resume so the header and the completeness prompt show current values.
     */
    override fun onResume() {
        super.onResume()
        initUserInfo()
        checkUserInfoIsPerfect()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * userModel is lateinit and assigned in registerUserModel, so this visible branch expects
     * initUIViews to have run first; the activity check skips calls made before the fragment is
     * attached.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (activity != null) {
            if (isVisibleToUser) {
                initDataByCoupleStatus()
                userModel.sendRequestCheckAppVersion(
                    HttpOutboundCheckNewVersionPacketData(
                        getCurVersion(), DeviceType.ANDROID, AndroidChannel.getInstance().channelId
                    )
                )
            }

        }
    }

    /**
     * Only BIND triggers a refetch; every other event type returns. The answer arrives through the
     * catDetails observer, which rebuilds the menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBindData(event: UserCenterEvent.UserCenterEventType) {
        when (event) {
            UserCenterEvent.UserCenterEventType.BIND ->
                viewModel.getCatDetails()
            else->
                return
        }

    }

    /**
     * 检查是否用户填写个人信息资料已经完整，若不完整需要引导页内容调整

     */
    private fun checkUserInfoIsPerfect() {
        // All five checks must pass for the userInfo label; if any one fails, the label becomes
        // the fit_userInfo prompt.
        activity?.let {
            with(it) {
                findViewById<TextView>(R.id.tv_usercenter_userinfo).text =
                    if (hasSetAvatar() && hasSetBirthday() && hasSetMobile() && hasSetNickName() && hasSetSex()) {
                        getString(R.string.userInfo)
                    } else {
                        getString(R.string.fit_userInfo)
                    }

            }

        }
    }

    /**
     * 是否设置过当前性别
     *
     * @return true 已经设置过，false未设置过
     */
    private fun hasSetSex(): Boolean {
        val me = Me.get()
        // Any gender other than UNKNOWN counts as set.
        return me.gender !== Gender.UNKNOWN
    }

    /**
     * 是否设置过昵称
     *
     * @return true 已经设置过，false未设置过
     */
    private fun hasSetNickName(): Boolean {
        val me = Me.get()
        // Only null counts as unset, so an empty nickname still passes.
        return me.nickname != null
    }

    /**
     * 是否设置过用户头像
     *
     * @return true 已经设置过，false未设置过
     */
    private fun hasSetAvatar(): Boolean {
        val me: Me = Me.get()
        return me.avatarUrl != null
    }

    /**
     * 是否设置过生日
     *
     * @return true 已经设置过，false未设置过
     */
    private fun hasSetBirthday(): Boolean {
        val me: Me = Me.get()
        val birth = me.birthday
        // Zero or a negative timestamp counts as unset, as does null.
        return birth != null && birth > 0L
    }

    /**
     * 是否设置过手机
     *
     * @return true 已经设置过，false未设置过
     */
    private fun hasSetMobile(): Boolean {
        val me = Me.get()
        val mobileNumber = me.mobileNumber
        // The number must exist and contain at least one character.
        return mobileNumber != null && mobileNumber.number.isNotEmpty()
    }

    private fun registerUserModel() {
        userModel = createViewModel(UserCenterViewModel::class.java)
        viewModel = createViewModel(CatViewModel::class.java)
        // The badge is only ever switched on here, when the check succeeds with any status other
        // than NO_UPGRADE; nothing in this observer clears it.
        userModel.versionViewModel.observe(this, Observer { result ->
            if (result.isOperationSuccessful && result.status != AppVersionStatus.NO_UPGRADE) {
                needUpdate = true
                showNeedUpdate(true)
            }
        })
        // On success the app restarts. On failure a non-empty tipMsg is shown, and an empty or
        // null one falls back to the generic failure text.
        userModel.logoutViewModel.observe(this, Observer { result ->
            if (result.isOperationSuccessful) {
                restartApp()
            } else {
                result.tipMsg?.let {
                    if (it.isNotEmpty()) {
                        ToastKt.short_(it)
                    } else {
                        ToastKt.short_("退出登录失败")
                    }
                    // Makes the let block yield a non-null value, so the elvis branch runs only
                    // when tipMsg itself is null.
                    Unit
                } ?: kotlin.run {
                    ToastKt.short_("退出登录失败")
                }
            }
        })
        // Stores the details for other readers, then rebuilds the menu; the rebuild removes every
        // row, so the badge must be applied again afterwards.
        viewModel.catDetails.observe(this, Observer { result ->
            if (result != null && result.isOperationSuccessful) {
                CatDetails.setData(result)
                initDataByCoupleStatus()
                if (needUpdate) showNeedUpdate(true)
            }
        })
    }


    /**
     * 根据情侣关系显示不同UI
     */
    @SuppressLint("SetTextI18n")
    private fun initDataByCoupleStatus() {
        // Clearing the rows first makes the childCount == 0 check below true, so the menu is
        // rebuilt for the current bind status.
        getView()?.findViewById<LinearLayout>(R.id.ll_usercenter_proterty)?.removeAllViews()
        Glide.with(activity)
            .load(Me.get().avatarUrl)
            .asBitmap()
            .error(R.drawable.icon_default_headicon)
            .placeholder(R.drawable.icon_default_headicon)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(getView()?.findViewById<CircleImageView>(R.id.icon_usercenter_headicon))
        // With null details, the previous bindStatus is kept.
        CatDetails.details?.let {
            bindStatus = it.coupleBoundInfo.bindStatus
        }

        // Any status other than COUPLE gives three rows (setting, about, help) with the badge at
        // index 1. COUPLE gives four rows with the calendar first, which moves the badge to index
        // 2.
        if (bindStatus != BoundStatus.COUPLE) {
            update_item_pos = 1
            iconSet = arrayOf(com.ralnebex.lovestar.R.drawable.icon_setting,
                com.ralnebex.lovestar.R.drawable.icon_about,
                com.ralnebex.lovestar.R.drawable.icon_help)
            propertyTitle = Array(3) { "" }
            propertyTitle[0] = getString(R.string.setting)
            propertyTitle[1] = getString(R.string.about)
            propertyTitle[2] = getString(R.string.help)

            propertyContent = arrayOf("", "", "")
            getView()?.findViewById<TextView>(R.id.tv_usercenter_couplename)?.gone()
        } else {
            update_item_pos = 2
            iconSet = arrayOf(com.ralnebex.lovestar.R.drawable.icon_calender,
                com.ralnebex.lovestar.R.drawable.icon_setting,
                com.ralnebex.lovestar.R.drawable.icon_about,
                com.ralnebex.lovestar.R.drawable.icon_help)
            propertyTitle = Array(4) { "" }
            propertyTitle[0] = getString(R.string.kiss_calender)
            propertyTitle[1] = getString(R.string.setting)
            propertyTitle[2] = getString(R.string.about)
            propertyTitle[3] = getString(R.string.help)
            propertyContent = arrayOf("", "", "", "")
            // Runs on each couple rebuild so the kiss-day count is requested again.
            registerCalendarModel()
            val coupleName = getView()?.findViewById<TextView>(R.id.tv_usercenter_couplename)
            coupleName?.apply {
                visible()
                // Fills the my_couple format with the lover's name from the cached details.
                text = String.format(getString(R.string.my_couple),
                    CatDetails.details!!.coupleBoundInfo.loverName)
            }
        }
        val child = getView()?.findViewById<LinearLayout>(R.id.ll_usercenter_proterty)
        child?.let {
            // Rows are added only into an empty container, which prevents duplicates if this runs
            // while rows still exist.
            if (it.childCount == 0) {
                for (i in iconSet.indices) {
                    val propertyItemView = UserCenterItemWidget(context!!)
                        .propertyIcon(iconSet[i])
                        .propertyTitle(propertyTitle[i])
                        .propertyRightContent(propertyContent[i])
                        .clickCallBack {
                            // Taps are routed by title text rather than index, so row order can
                            // differ between layouts without changing clickAction.
                            clickAction(propertyTitle[i])
                        }
                    getView()?.findViewById<LinearLayout>(R.id.ll_usercenter_proterty)
                        ?.addView(propertyItemView)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun registerCalendarModel() {
        calendarModel = createViewModel(CalendarModel::class.java)
        // Clearing this owner's observers before observing keeps repeated rebuilds from stacking
        // duplicate callbacks.
        calendarModel.kissModel.removeObservers(this)
        calendarModel.kissModel.observe(this, Observer {
            // Ignores failures and counts of zero or less. For a count of 5, the calendar row's
            // right text becomes continue_kiss_days formatted with 5.
            if (it.isOperationSuccessful && it.curKissDay > 0) {
                propertyContent[0] = String.format(getString(R.string.continue_kiss_days), it.curKissDay)
                // Updates the existing row in place, found by its title, and stops at the first
                // match.
                getView()?.findViewById<LinearLayout>(R.id.ll_usercenter_proterty)?.children?.let {
                    for (child in it) {
                        if (child is UserCenterItemWidget) {
                            if (child.getPropertyTitle() == getString(R.string.kiss_calender)) {
                                child.propertyRightContent(propertyContent[0])
                                break
                            }
                        }
                    }
                }

            }

        })
        // The request is sent after the observer is attached, so the result is not missed.
        calendarModel.requestCalendarKissInfo()
    }

    /**
     * 初始化user信息
     */

    private fun initUserInfo() {
        // Loads the same avatar as initDataByCoupleStatus, with the same placeholder, error image
        // and disk cache strategy.
        Glide.with(activity)
            .load(Me.get().avatarUrl)
            .error(R.drawable.icon_default_headicon)
            .placeholder(R.drawable.icon_default_headicon)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(getView()?.findViewById<CircleImageView>(R.id.icon_usercenter_headicon))

        getView()?.findViewById<TextView>(R.id.tv_usercenter_username)?.text =
            Me.get().nickname
    }

    /**
     * 设置点击事件
     *
     * @param tag item点击事件限制
     */
    private fun clickAction(tag: String) {
        // A title matching none of the four texts does nothing.
        when {
            tag == CALENDAR_TEXT -> {
                gotoKissCalendar()
            }
            tag == SETTING_TEXT -> {
                gotoSetting()
            }
            tag == ABOUT_TEXT -> {
                gotoAbout()
            }
            tag == HELP_TEXT -> {
                gotoHelp()
            }
        }
    }

    private fun setListener() {
        // The click is passed to VdsAgent before opening the user info screen.
        getView()?.findViewById<RelativeLayout>(R.id.rl_usercenter_top)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                VdsAgent.onClick(this, view)
                gotoUserMaterial()
            }
        })
        getView()?.findViewById<CircleImageView>(R.id.icon_usercenter_headicon)
            ?.setOnLongClickListener {
                showNetEnvironmentChoose()
                true
            }

    }

    private fun showNetEnvironmentChoose() {
        // In RELEASE the chooser never appears.
        if (LbConfig.getNetworkEnvironment() == NetworkEnvironment.RELEASE) return
        // Preselects row 0 for DEVELOPMENT, and row 1 for any other non-release environment.
        var select = if (LbConfig.getNetworkEnvironment() == NetworkEnvironment.DEVELOPMENT) 0 else 1
        val dialog = ChoseDialog(activity!!,
            select,
            "dev",
            "test",
            object : ChoseDialog.SexChoseDialogCallBack {
                override fun selected(pos: Int) {
                    // Picking the environment already in use does nothing. Switching stores the
                    // new value under the ENVIRONMENT key and logs out, and the logout observer
                    // restarts the app on success.
                    if (pos == 0) {
                        if (LbConfig.getNetworkEnvironment() == NetworkEnvironment.TEST) {
                            AndroidKeyValueCache.get().encode("ENVIRONMENT", "ENVIRONMENT_DEV")
                            userModel.sendLogout()
                        }
                    } else {
                        if (LbConfig.getNetworkEnvironment() == NetworkEnvironment.DEVELOPMENT) {
                            AndroidKeyValueCache.get().encode("ENVIRONMENT", "ENVIRONMENT_TEST")
                            userModel.sendLogout()
                        }
                    }
                }

            })
        dialog.show()
        VdsAgent.showDialog(dialog)
    }

    /**
     * Reads the row at update_item_pos and casts it to UserCenterItemWidget, so the row list must
     * already be built for the current layout.
     */
    private fun showNeedUpdate(update: Boolean = false) {
        getView()?.findViewById<LinearLayout>(R.id.ll_usercenter_proterty)?.let {
            (it[update_item_pos] as UserCenterItemWidget).showUpdateState(update)
        }
    }

    private fun gotoUserMaterial() {
        startActivity(Intent(activity, UserInfoActivity::class.java))
    }

    private fun gotoKissCalendar() {
        startActivity(Intent(activity, KissDayCalendarActivity::class.java))
    }

    private fun gotoSetting() {
        startActivity(Intent(activity, SettingActivity::class.java))
    }

    private fun gotoAbout() {
        startActivity(Intent(activity, AboutActivity::class.java))
    }

    private fun gotoHelp() {
        startActivity(Intent(activity, HelpActivity::class.java))
    }

    /**
     * Stops token auto-refresh first, then after a 500 ms delay posts once more to the UI handler
     * before relaunching.
     */
    private fun restartApp() {
        AutoRefreshTokenBasedOnExpireTimeHelper.stopAutoRefresh()
        UiHandlers.postDelayed({
            UiHandlers.post {
                activity?.let {
                    val intent = Intent(it, LoginActivity::class.java)
                    // NEW_TASK lets the login screen start in a fresh task because this process is
                    // killed right after.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.startActivity(intent)
                    // Ending the current process drops all in-memory state, so the app starts
                    // clean from LoginActivity.
                    Process.killProcess(Process.myPid())
                }
            }

        }, 500)

    }

    companion object {

        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance(): UserCenterFragment {
            return UserCenterFragment()
        }
    }
}
