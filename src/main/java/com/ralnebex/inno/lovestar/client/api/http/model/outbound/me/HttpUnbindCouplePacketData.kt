package com.ralnebex.inno.lovestar.client.api.http.model.outbound.me

/**
 * reason is private and is read only through getReason.
 */
class HttpUnbindCouplePacketData(
    private val reason: String?,
    // true：解除的时候是配对确认期，false：解除的时候是配对稳定期
    val isPairingConfirmExpireTime: Boolean,
) {
    // A blank reason is sent as null
    fun getReason(): String? = if (reason.isNullOrBlank()) null else reason
}
