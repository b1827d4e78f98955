package com.ralnebex.lovestar.modules.profile

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundEditMyInformationRequestData
import com.ralnebex.inno.lovestar.client.core.model.user.Gender
import com.ralnebex.lovestar.common.base.BaseViewModel
import com.ralnebex.lovestar.common.rxjava.RxThreadSwitchUtil
import com.ralnebex.lovestar.common.rxjava.lifeCycle

/**
 * The profile being filled in (picked avatar, gender, birthday) and the two requests of the
 * page: saving the profile, and binding with a code waiting for it.
 */
class UpdateProfileViewModel : BaseViewModel<UpdateProfileRepository>() {

    val localAvatarUri = MutableLiveData<Uri>()
    val genderType = MutableLiveData<Gender>()
    val birthdayTime = MutableLiveData<Long>()

    /** true once the server saved the profile. */
    val editResultLiveData = MutableLiveData<Boolean>()

    /** Set when the waiting code bound the couple. */
    val quicklyBindLiveData = MutableLiveData<Boolean>()

    /** The avatar the account already has on the server, if any. */
    var serverAvatarUrl: String? = null

    override fun createRepository() = UpdateProfileRepository()

    fun sendChangeMyInformationRequest(data: HttpOutboundEditMyInformationRequestData) {
        showLoading()
        repository.sendChangeMyInformationRequest(data)
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                if (it.isOperationSuccessful) {
                    editResultLiveData.value = true
                } else {
                    editResultLiveData.value = false
                    showToast.value = it.tipMsg
                }
            }.lifeCycle(autoCancelCollection)
    }

    fun sendVerifyCoupleBindingCodeRequest(code: Int) {
        showLoading()
        repository.sendVerifyCoupleBindingCodeRequest(code)
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                if (it.isOperationSuccessful) {
                    quicklyBindLiveData.value = true
                } else {
                    showToast.value = it.tipMsg
                }
            }.lifeCycle(autoCancelCollection)
    }
}
