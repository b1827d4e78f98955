/*
 * Help screen that shows a customer-service number and copies it to the clipboard when a button is
 * tapped. initOperation runs initView, setListener and registerViewModel in that order. The label
 * first shows the initial value of qq. registerViewModel then replaces it with the number cached
 * in GlobalConfigBean, or, if that cache is empty, requests the config through UserCenterViewModel
 * and fills both the cache and the label when the response succeeds. The label and the copy button
 * both read the qq field, so the button copies whatever number was loaded last.
 */
package com.ralnebex.lovestar.modules.usercenter.help

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.growingio.android.sdk.autoburry.VdsAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.config.HttpInboundGetNormalConfigPacketData
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.base.BaseSimpleActivity
import com.ralnebex.lovestar.common.extentions.createViewModel
import com.ralnebex.lovestar.common.utils.setStatusBarTextColor
import com.ralnebex.lovestar.common.utils.strings
import com.ralnebex.lovestar.modules.usercenter.UserCenterViewModel
import com.ralnebex.lovestar.modules.usercenter.bean.GlobalConfigBean
import com.ralnebex.lovestar.utils.ClipboardUtil

class HelpActivity : BaseSimpleActivity() {
    private lateinit var model: UserCenterViewModel
    /**
     * Shown and copied until registerViewModel replaces it; if the config request fails, this
     * value stays.
     */
    private var qq: String = "123456"
    override fun onCreate(savedInstanceState: Bundle?) {
        hideSystemActionBar()
        setStatusBarTranslucent(false)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        setStatusBarTextColor(window, true)
    }

    override fun getLayoutId(): Int =
        R.layout.activity_help

    override fun initOperation() {
        initView()
        setListener()
        registerViewModel()
    }

    /**
     * 配置未缓存时向服务端请求，否则直接使用缓存的客服号
     */
    private fun registerViewModel() {
        // Any of the three checked fields being 0 counts as empty, so a 0 from the server for one
        // of them means a new request every time this screen opens.
        if (GlobalConfigBean.isEmpty()) {
            model = createViewModel(UserCenterViewModel::class.java)
            model.configViewModel.observe(this, object : Observer<HttpInboundGetNormalConfigPacketData>{
                override fun onChanged(t: HttpInboundGetNormalConfigPacketData) {
                    // On failure nothing is written, so the cache stays empty and the label keeps
                    // its initial number.
                    if (t.isOperationSuccessful) {
                        GlobalConfigBean.customerNumber = t.qq
                        GlobalConfigBean.maxLimitUploadSize = t.limitUploadSize
                        GlobalConfigBean.normalLimitUploadSize = t.maxNormalUploadSize
                        // Stored in qq so that the copy button copies the loaded number rather
                        // than the initial one.
                        qq = t.qq.toString()
                        findViewById<TextView>(R.id.tv_usercenter_qq).text =
                            String.format(strings(R.string.help_qq), qq)
                    }
                }
            })
            model.sendGetNormalConfig()
        } else {
            qq = GlobalConfigBean.customerNumber.toString()
            findViewById<TextView>(R.id.tv_usercenter_qq).text =
                String.format(strings(R.string.help_qq), GlobalConfigBean.customerNumber)
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_usercenter_qq).text =
            String.format(strings(R.string.help_qq), qq)
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivDetailBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Reports the click to the GrowingIO SDK before handling it.
                VdsAgent.onClick(this, view)
                onBackPressed()
            }
        })
        findViewById<Button>(R.id.bt_usercenter_help).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                VdsAgent.onClick(this, view)
                // Copies the current qq, which depends on whether the config has loaded yet.
                ClipboardUtil.setClipboardText(this@HelpActivity, qq, true, "已复制")
            }
        })

    }
}
