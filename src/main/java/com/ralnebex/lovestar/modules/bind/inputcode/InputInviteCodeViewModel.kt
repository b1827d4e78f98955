/*
 * Drives the invite-code input screen and publishes each result through LiveData. Each public
 * method subscribes to one repository Observable, delivers it on the main thread through
 * RxThreadSwitchUtil and adds the subscription to autoCancelCollection. A scanned hash or a typed
 * code fills userInfoLiveData, verifying the code sets bindSuccessLiveData, and the index-details
 * check sets bindStatusLiveData. The code-based calls show the loading indicator before the
 * request and hide it in the result callback. Server failures surface their tipMsg through
 * showToast.
 */
package com.ralnebex.lovestar.modules.bind.inputcode

import androidx.lifecycle.MutableLiveData

import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.HttpInboundGetUserInfoByBindingCodePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.HttpInboundGetUserInfoByHashCodePacketData
import com.ralnebex.lovestar.common.base.BaseViewModel
import com.ralnebex.lovestar.common.rxjava.RxThreadSwitchUtil
import com.ralnebex.lovestar.common.rxjava.lifeCycle

class InputInviteCodeViewModel : BaseViewModel<InputInviteCodeRepository>() {
    /**
     * Set only on successful user lookups; isParseHash is true when the user came from a hash and
     * false when it came from a typed code.
     */
    val userInfoLiveData = MutableLiveData<UserInfo>()
    /**
     * False after any failed lookup, failed verification or unparsable code; true only after a
     * successful verification.
     */
    val bindSuccessLiveData = MutableLiveData<Boolean>()
    val bindStatusLiveData = MutableLiveData<Boolean>()
    override fun createRepository(): InputInviteCodeRepository {
        return InputInviteCodeRepository()
    }

    /**
     * This lookup shows no loading indicator. A failed response only raises a toast, and a
     * successful response of an unexpected packet type changes no LiveData.
     */
    fun sendGetUserInfoByHashCodeRequest(hash: String) {
        repository.sendGetUserInfoByHashCodeRequest(hash)
                .compose(RxThreadSwitchUtil.observableThreadToMain())
                .subscribe({
                    if (it.isOperationSuccessful) {
                        if (it is HttpInboundGetUserInfoByHashCodePacketData) {
                            // A missing nickname or avatar becomes an empty string. The binding
                            // code is kept as text only when positive, so null userData or a code
                            // of 0 gives inviteCode null.
                            val userInfo = UserInfo(it.userData?.nickname
                                    ?: "", it.userData?.avatarUrlExPfx
                                    ?: "", it.userData?.bindingCode?.let { code ->
                                if (code > 0) {
                                    "" + code
                                } else null
                            }, true)

                            userInfoLiveData.value = userInfo
                        }
                    } else {
                        showToast.value = it.tipMsg
                    }
                }).lifeCycle(autoCancelCollection)
    }

    fun sendGetUserInfoByBindingCodeRequest(code: String) {
        showLoading()
        // Input that is not a valid Int, such as "abc" or a number beyond Int range, is not sent
        // and is reported as a failure.
        repository.sendGetUserInfoByBindingCodeRequest(code.toIntOrNull() ?: run { hideLoading(); bindSuccessLiveData.value = false; return })
                .compose(RxThreadSwitchUtil.observableThreadToMain())
                .subscribe({
                    hideLoading()
                    if (it.isOperationSuccessful) {
                        if (it is HttpInboundGetUserInfoByBindingCodePacketData) {
                            // inviteCode is the text as typed, so "0123" keeps its leading zero
                            // even though the request sent 123.
                            userInfoLiveData.value = UserInfo(it.userData?.nickname
                                    ?: "", it.userData?.avatarUrlExPfx ?: "", code, false)
                        }
                    } else {
                        bindSuccessLiveData.value = false
                        showToast.value = it.tipMsg
                    }
                }).lifeCycle(autoCancelCollection)
    }

    fun sendVerifyCoupleBindingCodeRequest(code: String) {
        showLoading()
        // This uses the same parse-or-fail guard as the lookup: an unparsable code hides loading,
        // reports false and returns without subscribing.
        repository.sendVerifyCoupleBindingCodeRequest(code.toIntOrNull() ?: run { hideLoading(); bindSuccessLiveData.value = false; return })
                .compose(RxThreadSwitchUtil.observableThreadToMain())
                .subscribe({
                    hideLoading()
                    if (it.isOperationSuccessful) {
                        bindSuccessLiveData.value = true
                    } else {
                        bindSuccessLiveData.value = false
                        showToast.value = it.tipMsg
                    }
                }).lifeCycle(autoCancelCollection)
    }

    fun sendCheckBindStatusRequest() {
        showLoading()
        // The repository turns every failure into false, so each call delivers exactly one Boolean
        // and never raises a toast.
        repository.sendCheckBindStatus().compose(RxThreadSwitchUtil.observableThreadToMain())
                .subscribe({
                    hideLoading()
                    bindStatusLiveData.value = it
                })
                .lifeCycle(autoCancelCollection)
    }


}
