/*
 * Drives the invite-code screen by asking the repository for the couple-binding code and the QQ
 * share logo path, switching results to the main thread, and publishing them through LiveData for
 * the view. The binding request sets loadingViewStateLiveData to LOADING, then to SUCCESS or
 * FAILURE. On failure the code and URL are cleared and the tip message goes to the toast. Each
 * subscription is registered with autoCancelCollection through lifeCycle.
 */
package com.ralnebex.lovestar.modules.bind.showcode

import androidx.lifecycle.MutableLiveData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundGetMyCoupleBindingCodePacketData
import com.ralnebex.lovestar.common.base.BaseViewModel
import com.ralnebex.lovestar.common.rxjava.RxThreadSwitchUtil
import com.ralnebex.lovestar.common.rxjava.lifeCycle
import io.reactivex.functions.Consumer

class DisplayInviteCodeViewModel : BaseViewModel<DisplayInviteCodeRepository>() {
	val inviteCodeLiveData = MutableLiveData<String>()
	/**
	 * Set only from a successful packet of the binding-code type and null after any failure.
	 */
	var inviteCode: String? = null
		private set
	var inviteUrl: String? = null
		private set

	val failureByAlreadyBoundLiveData = MutableLiveData<Boolean>()
	val loadingViewStateLiveData: MutableLiveData<LoadingDataStatus> = MutableLiveData()
	val qqShareLogoLocalPathLiveData = MutableLiveData<String>()

	override fun createRepository(): DisplayInviteCodeRepository {
		return DisplayInviteCodeRepository()
	}

	fun sendGetMyCoupleBindingCodeRequest() {
		loadingViewStateLiveData.value = LoadingDataStatus.LOADING
		val disposable = repository.sendGetMyCoupleBindingCodeRequest()
						.compose(RxThreadSwitchUtil.observableThreadToMain())
						.subscribe(Consumer<HttpInboundPacketData> {
							if (it.isOperationSuccessful) {
								loadingViewStateLiveData.value = LoadingDataStatus.SUCCESS
								// A successful packet of another type still reports SUCCESS but
								// leaves the code, URL and inviteCodeLiveData unchanged.
								if (it is HttpInboundGetMyCoupleBindingCodePacketData) {
									inviteCode = it.code.toString()
									inviteUrl = it.url
									inviteCodeLiveData.value = it.code.toString()
								}
							} else {
								inviteCode = null
								inviteUrl = null
								inviteCodeLiveData.value = null
								loadingViewStateLiveData.value = LoadingDataStatus.FAILURE
								showToast.value = it.tipMsg
								it.tipMsg?.let { tipMsg ->
									if (tipMsg.contains("已经绑定")) {
										failureByAlreadyBoundLiveData.value = true
									}
								}
							}
						})
		disposable.lifeCycle(autoCancelCollection)
	}

//----------------------------------------region QQ share images-------------------------------------------

	/**
	 * 创建QQ分享的默认图片（无图片，文字分享，显示爱her的logo那种）
	 */
	fun createDefaultQQShareLogo() {
		showLoading()
		val disposable = repository.getAngleAppLogo().compose(RxThreadSwitchUtil.observableThreadToMain())
						.subscribe(Consumer<String> {
							hideLoading()
							// Receives an empty string when the logo could not be saved.
							qqShareLogoLocalPathLiveData.value = it
						})
		disposable.lifeCycle(autoCancelCollection)
	}
}
