/*
 * Holds the captcha string for an account removal request.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.me

class RemoveMyAccountRequestData(
    val captcha: String,
)
