/*
 * Adds a nullable signature and a non-null avatarUrlExPfx to recognized user entries.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.model.inbound.gcl

interface CrGclRecognizedUserData : CrGclUserData {
    val signature: String?
    val avatarUrlExPfx: String
}
