/*
 * Shows the app's about screen: the installed version name, a rounded launcher icon, and links
 * that open the user agreement and privacy policy in WebLoadActivity. On setup it asks
 * UserCenterViewModel for a version check. A successful response is stored in the shared
 * VersionBean.versionCacheData and reveals an update dot unless the status is NO_UPGRADE. Tapping
 * the check button while logged in hides the dot and hands the cached response to
 * VersionUpdateDialogDisplayController, and the cache is cleared when the screen is destroyed.
 */
package com.ralnebex.lovestar.modules.usercenter.about

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.lanvevo.android.cache.AvqUtils
import com.lanvevo.android.cache.ContextUtils
import com.ralnebex.inno.lovestar.client.common.datamodel.type.AppVersionStatus
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundCheckNewVersionPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundCheckNewVersionPacketData
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.channel.AndroidChannel
import com.ralnebex.lovestar.common.base.BaseSimpleActivity
import com.ralnebex.lovestar.common.extentions.createViewModel
import com.ralnebex.lovestar.common.utils.dip2px
import com.ralnebex.lovestar.common.utils.gone
import com.ralnebex.lovestar.common.utils.getCurVersion
import com.ralnebex.lovestar.common.utils.setStatusBarTextColor
import com.ralnebex.lovestar.modules.usercenter.UserCenterViewModel
import com.ralnebex.lovestar.modules.usercenter.bean.VersionBean
import com.ralnebex.lovestar.modules.usercenter.version.VersionUpdateDialogDisplayController
import com.ralnebex.lovestar.setting.myself.help.WebLoadActivity
import com.ralnebex.lovestar.setting.myself.utils.UserAboutUrlUtils
import com.ralnebex.lovestar.utils.glide.RoundedCornersTransformation

class AboutActivity : BaseSimpleActivity() {

    /**
     * Assigned in initView; reading it before initView runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userCenterModel: UserCenterViewModel

    override fun initOperation() {

        initView()

        setListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        hideSystemActionBar()
        setStatusBarTranslucent(false)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        setStatusBarTextColor(window, true)
    }

    /**
     * Clearing the shared cache when this screen is destroyed means the check-version button shows
     * nothing until a new successful response is stored.
     */
    override fun onDestroy() {
        super.onDestroy()
        VersionBean.versionCacheData = null
    }

    private fun initView() {
        val mAppVersion = findViewById<TextView>(R.id.tvCurrentVersion)
        mAppVersion.text =
            AvqUtils.context.getVersionName(ContextUtils.getSharedContext())

        userCenterModel = createViewModel(UserCenterViewModel::class.java)
        userCenterModel.versionViewModel.observe(this, Observer<HttpInboundCheckNewVersionPacketData> {
            // Unsuccessful responses are ignored, leaving any earlier cached value in place and
            // the dot unchanged.
            if (it.isOperationSuccessful) {
                VersionBean.versionCacheData = it
                val ivUpdatePoint = findViewById<ImageView>(R.id.ivUpdatePoint)
                // Worked case: a successful response with status NO_UPGRADE is cached but keeps
                // the dot hidden; any other status makes it visible, and a dot that is already
                // visible is left alone.
                if (ivUpdatePoint.visibility != View.VISIBLE &&
                    it.status != AppVersionStatus.NO_UPGRADE
                ) {
                    ivUpdatePoint.visibility = View.VISIBLE
                }
            }
        })
        // Sent right after the observer is registered, so the response has a live observer when it
        // is posted.
        userCenterModel.sendRequestCheckAppVersion(
            HttpOutboundCheckNewVersionPacketData(
                getCurVersion(),
                DeviceType.ANDROID, AndroidChannel.getInstance().channelId
            )
        )

        // The 12 dp corner radius is converted to pixels with dip2px before it reaches the
        // transformation.
        Glide.with(this)
            .load(R.drawable.ic_launcher)
            .bitmapTransform(RoundedCornersTransformation(this, this.dip2px(12), 1))
            .into(findViewById<ImageView>(R.id.tvAppIcon))
    }

    /**
     * Only the cached response reaches the controller; whether a dialog is actually shown is
     * decided there.
     */
    private fun showUploadDialog(data: HttpInboundCheckNewVersionPacketData) {
        VersionUpdateDialogDisplayController.checkShowVersionUpdateDialog(this, data)
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.btnCheckVersion).setOnClickListener { checkNewVersion() }

        findViewById<TextView>(R.id.tvRegisterProtocol).setOnClickListener {
            WebLoadActivity.launch(
                this,
                getString(R.string.login_user_agreement),
                UserAboutUrlUtils.getUserProtocolUrl()
            )
        }

        findViewById<TextView>(R.id.tvPrivacyProtocol).setOnClickListener {
            WebLoadActivity.launch(
                this, getString(R.string.login_privacy_agreement),
                UserAboutUrlUtils.getPrivacyUrl()
            )
        }
    }

    private fun checkNewVersion() {
        if (Me.get().isLoggedIn) {
            val cacheData = VersionBean.versionCacheData
            // If no successful response has arrived yet, for example while the request is still in
            // flight, the tap does nothing.
            if (cacheData != null) {
                // Hiding the dot on tap means it becomes visible again only when the observer
                // receives another successful response with an upgrade status.
                findViewById<ImageView>(R.id.ivUpdatePoint).gone()
                showUploadDialog(cacheData)
            }
        } else {
            // Logged-out users get only this toast, even when a cached response exists.
            showToast("您当前还未登录")
        }
    }

    override fun getLayoutId() = R.layout.activity_about_app
}
