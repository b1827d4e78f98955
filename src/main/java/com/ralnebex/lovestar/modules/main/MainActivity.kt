/*
 * Main screen with two tabs, the small-house CatFragment and the user center, held in a ViewPager
 * that a bottom MagicIndicator navigator drives. onCreate builds the pager and indicator and hands
 * the CatFragment the EXTRA_ISBINDER flag from the launch intent. It then sends a logged-out user
 * to LoginActivity with the task cleared; onNewIntent repeats only the login check. Each tab's
 * flag sets the status bar text color when its page is selected, and back must be pressed twice
 * within two seconds to finish.
 */
package com.ralnebex.lovestar.modules.main

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.viewpager.widget.ViewPager
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.base.BaseSimpleActivity
import com.ralnebex.lovestar.common.extentions.gotoActivityWithClearTask
import com.ralnebex.lovestar.common.utils.ToastKt
import com.ralnebex.lovestar.common.utils.setStatusBarTextColor
import com.ralnebex.lovestar.messagepush.AppShortCutUtil
import com.ralnebex.lovestar.modules.cat.CatFragment
import com.ralnebex.lovestar.modules.feed.core.PendingDialogHelper
import com.ralnebex.lovestar.modules.login.LoginActivity
import com.ralnebex.lovestar.modules.main.tabcontainer.TabContent
import com.ralnebex.lovestar.modules.main.tabcontainer.TabContentPagerAdapter
import com.ralnebex.lovestar.modules.main.tabcontainer.TabIndicatorItemClickCallback
import com.ralnebex.lovestar.modules.main.tabcontainer.TabIndicatorNavigatorAdapter
import com.ralnebex.lovestar.modules.usercenter.UserCenterFragment
import kotlinx.android.synthetic.main.activity_main_tab.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MainActivity : BaseSimpleActivity() {

    override fun getLayoutId(): Int = R.layout.activity_main_tab

    /**
     * The CatFragment restored after recreation, which the pager shows, or a new one; onCreate
     * passes it the bind flag and the first tab holds it.
     */
    val catFragment by lazy {
        supportFragmentManager.fragments.filterIsInstance<CatFragment>().firstOrNull() ?: CatFragment.newInstance()
    }

    /**
     * Tab order here is the pager and indicator order. The last argument is the isLightStatusBar
     * flag read on page change: false for the home tab and true for the user center.
     */
    private val tabContentList by lazy {
        listOf(
            TabContent(getText(R.string.main_tab_small_house).toString(),
                R.drawable.selector_tab_icon_home,
                catFragment, false),
            TabContent(getText(R.string.main_tab_my).toString(),
                R.drawable.selector_tab_icon_my,
                UserCenterFragment.newInstance(), true)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        hideSystemActionBar()
        setStatusBarTranslucent(false)
        super.onCreate(savedInstanceState)
        initValue()
        // Set after initValue, whose tabContentList access has already created or restored
        // catFragment.
        catFragment.isNeedShowBind = intent.getBooleanExtra(EXTRA_ISBINDER, false)
        checkPush()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkPush()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so messages are cleared and pending dialogs are rechecked each
        // time the screen returns.
        AppShortCutUtil.clearAllMessage(this)//清除所有消息，清除点
        PendingDialogHelper.checkPendingDialog()
    }

    private fun checkPush() {
        checkIsLogin()
    }

    /**
     * 检查是否为登录状态
     */
    private fun checkIsLogin() {
        val me = Me.get()
        if (!me.isLoggedIn) {
            gotoActivityWithClearTask(LoginActivity::class.java, true)
        }
    }

    override fun initOperation() {
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means there has been none yet.
     */
    private var time: Long = 0


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With time at 0, the first press always shows the hint. A press 1500 ms later
            // finishes, while one 2500 ms later shows the hint again and restarts the window. The
            // key is consumed either way.
            if (System.currentTimeMillis() - time > 2000) {
                ToastKt.short("再按一次退出程序")
                time = System.currentTimeMillis()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun initValue() {
        // 初始化ViewPager
        tabContainerView.supportScroll = false
        tabContainerView.adapter = TabContentPagerAdapter(supportFragmentManager, tabContentList)
        // TabIndicator设置
        bottomIndicator.navigator = getBottomIndicatorNavigator()
        // viewPage 绑定 bottomIndicator
        ViewPagerHelper.bind(bottomIndicator, tabContainerView)
        // ViewPager page切换监听
        tabContainerView.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Fires only when the page changes, not for the page shown at start.
                setStatusBarTextColor(window, tabContentList[position].isLightStatusBar)
            }
        })
    }

    /**
     * 获取 底部导航栏 IndicatorNavigator
     */
    private fun getBottomIndicatorNavigator(): CommonNavigator {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        val tabIndicatorNavigatorAdapter = TabIndicatorNavigatorAdapter(tabContentList)
        tabIndicatorNavigatorAdapter.setTabIndicatorItemClickCallback(object :
            TabIndicatorItemClickCallback {
            override fun clickIndicatorItem(index: Int) {
                // false switches pages without the smooth scroll animation.
                tabContainerView.setCurrentItem(index, false)
            }
        })
        commonNavigator.adapter = tabIndicatorNavigatorAdapter
        return commonNavigator
    }

    companion object {
        /**
         * Boolean extra key read in onCreate; when it is absent, the flag is false.
         */
        const val EXTRA_ISBINDER = "EXTRA_ISBINDER"
    }

}
