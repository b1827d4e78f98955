/*
 * Shows the user's couple-binding invite code and lets them share it through QQ or WeChat. On UI
 * setup it wires click listeners and LiveData observers, shows the failure state, then asks the
 * view model to fetch the code. The view model reports back through LiveData: the code, loading
 * states, an already-bound signal and a QQ logo path. loadingDataStatus holds the last state
 * applied and decides whether a share click may proceed. A QQ share takes two steps: the click
 * asks the view model for a logo, and the observer of that path sends the share, while WeChat
 * shares at once with the launcher icon.
 */
package com.ralnebex.lovestar.modules.bind.showcode

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.lanvevo.android.cache.AvqUtils
import com.lanvevo.android.cache.ContextUtils
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.extentions.createViewModel
import com.ralnebex.lovestar.common.utils.strings
import com.ralnebex.lovestar.modules.base.BaseCommonRainAnimationBackgroundActivity
import com.ralnebex.lovestar.modules.bind.QuicklyBindHelper
import com.ralnebex.lovestar.modules.statistics.FunctionDefine
import com.ralnebex.lovestar.modules.statistics.StatisticsManager
import com.ralnebex.lovestar.setting.myself.utils.UserAboutUrlUtils
import com.ralnebex.lovestar.share.ShareManager
import com.ralnebex.lovestar.share.utils.SharePlatformClientCheckUtil
import com.ralnebex.lovestar.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_display_invite_code.*

class DisplayInviteCodeActivity : BaseCommonRainAnimationBackgroundActivity() {

    // Lazy, so the view model is first created when initUIValue reaches the listeners and
    // observers that use it.
    private val viewModel by lazy {
        createViewModel(DisplayInviteCodeViewModel::class.java)
    }
    // Written only by updateLoadingStatus and read by isAllowClickShare to refuse shares until the
    // code has loaded.
    private var loadingDataStatus = LoadingDataStatus.LOADING
    // Reset to false at the start of each share click and set to true once a share call is made.
    private var isClickShare = false

    override fun initUIValue() {
        addListener()
        initViewValue()
        addObserver()

        // Shows the retry state before the request goes out; it stays until
        // loadingViewStateLiveData delivers another state.
        updateLoadingStatus(LoadingDataStatus.FAILURE)
        viewModel.sendGetMyCoupleBindingCodeRequest()
    }

    private fun addObserver() {
        registerLiveDataCommonObserver(viewModel)
        viewModel.inviteCodeLiveData.observe(this, Observer {
            // A null code leaves the displayed text unchanged.
            it?.run {
                val builder = StringBuilder(it).apply {
                    // Splits the code for display by inserting a space at index 3, e.g. "123456"
                    // becomes "123 456".
                    insert(DEFAULT_SPACE_FORMAT, " ")
                }
                tvInviteCode.text = builder.toString()
            }
        })
        // Receiving this signal means the user is already bound, so the screen goes straight to
        // the main activity.
        viewModel.failureByAlreadyBoundLiveData.observe(this, Observer {
            gotoMainTabActivity()
        })
        viewModel.loadingViewStateLiveData.observe(this, Observer {
            updateLoadingStatus(it)
        })
        // Second half of a QQ share, fired after shareToQQ calls createDefaultQQShareLogo; the
        // received value is passed to shareTxtToQQ as the logo's local path.
        viewModel.qqShareLogoLocalPathLiveData.observe(this, Observer {
            val shareContent = getInviteCode()
            val shareTargetUrl = getShareUrl()
            isClickShare = true
            ShareManager.shareTxtToQQ(ContextUtils.getSharedContext(), it, getString(R.string.share_title),
                    getString(R.string.share_content) + shareContent, shareTargetUrl)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        hideSystemActionBar()
        setStatusBarTranslucent(false)
        super.onCreate(savedInstanceState)
        ShareManager.submitPolicyGrantResult()
    }

    private fun addListener() {
        ivBack.setOnClickListener {
            onBackPressed()
        }
        tvTellByQQ.setOnClickListener {
            shareToQQ()
        }
        tvTellByWeChat.setOnClickListener {
            shareToWeChat()
        }
        tvAlreadyNotify.setOnClickListener {
            clickAlreadyNotifyView()
        }
        ivRetry.setOnClickListener {
            getInviteCodeTryAgain()
        }
    }

    private fun initViewValue() {
        tvInviteCode.isCursorVisible = false
    }

    private fun gotoMainTabActivity() {
        QuicklyBindHelper.gotoMainActivity(this)
    }

    // The SUCCESS branch only swaps which container is visible and does not stop loadingView; it
    // is left inside the hidden root.
    private fun updateLoadingStatus(loadingDataStatus: LoadingDataStatus) {
        this.loadingDataStatus = loadingDataStatus
        when(this.loadingDataStatus) {
            LoadingDataStatus.LOADING -> {
                llLoadingRoot.visibility = View.VISIBLE
                tvInviteCode.visibility = View.INVISIBLE
                loadingView.visibility = View.VISIBLE
                ivRetry.visibility = View.INVISIBLE
                loadingView.start()
                loadingDes.setText(R.string.get_match_code_now)
            }
            LoadingDataStatus.FAILURE -> {
                llLoadingRoot.visibility = View.VISIBLE
                tvInviteCode.visibility = View.INVISIBLE
                loadingView.stop()
                loadingView.visibility = View.INVISIBLE
                ivRetry.visibility = View.VISIBLE
                loadingDes.setText(R.string.get_match_code_failure)
            }
            LoadingDataStatus.SUCCESS -> {
                llLoadingRoot.visibility = View.INVISIBLE
                tvInviteCode.visibility = View.VISIBLE
            }
        }
    }

    private fun shareToWeChat() {
        StatisticsManager.enqueue(FunctionDefine.CLICK_SHARE)
        // The click is logged before the install check, so it is counted even when WeChat is
        // missing.
        if (!SharePlatformClientCheckUtil.isWeChatClientExist(this@DisplayInviteCodeActivity)) {
            showToast(" 微信未安装")
            return
        }
        isClickShare = false
        // Refused while the code is loading or has failed; isAllowClickShare shows the reason as a
        // toast.
        if (isAllowClickShare()) {
            val shareContent = getInviteCode()
            val shareTargetUrl = getShareUrl()
            isClickShare = true
            ShareManager.shareTxtToWeChat(ContextUtils.getSharedContext(), getAppLogo(), getString(R.string.share_title),
                    getString(R.string.share_content) + shareContent, shareTargetUrl)
        }
    }

    private fun shareToQQ() {
        StatisticsManager.enqueue(FunctionDefine.CLICK_SHARE)
        if (!SharePlatformClientCheckUtil.isQQClientExist(this@DisplayInviteCodeActivity)) {
            showToast("QQ未安装")
            return
        }
        isClickShare = false
        if (isAllowClickShare()) {
            // The share itself happens in the qqShareLogoLocalPathLiveData observer once the logo
            // path arrives.
            viewModel.createDefaultQQShareLogo()
        }
    }

    private fun getInviteCodeTryAgain() {
        // Without a connection no request is sent and the loading state stays as it was.
        if (AvqUtils.context.isConnected(this)) {
            viewModel.sendGetMyCoupleBindingCodeRequest()
        } else {
            showToast(strings(R.string.check_network))
        }
    }

    private fun clickAlreadyNotifyView() {
        gotoMainTabActivity()
    }

    // Uses the view model's inviteUrl when present, otherwise UserAboutUrlUtils.getInviteUrl().
    private fun getShareUrl(): String = viewModel.inviteUrl ?: UserAboutUrlUtils.getInviteUrl()

    // With no code, the shared text is just the share_content string.
    private fun getInviteCode() = viewModel.inviteCode ?: ""

    private fun getAppLogo(): Bitmap {
        return (ViewUtils.getDrawableResource(R.drawable.ic_launcher) as BitmapDrawable).bitmap
    }

    // Any state other than LOADING or FAILURE allows sharing.
    private fun isAllowClickShare(): Boolean {
        return when (loadingDataStatus) {
            LoadingDataStatus.LOADING -> {
                showToast(strings(R.string.get_match_code_now_toast))
                false
            }
            LoadingDataStatus.FAILURE -> {
                showToast(strings(R.string.get_match_code_failure_toast))
                false
            }
            else -> {
                true
            }
        }
    }

    override fun subLayoutRes() = R.layout.activity_display_invite_code

    companion object {
        // 输入框展示格式化
        private const val DEFAULT_SPACE_FORMAT = 3
    }
}
