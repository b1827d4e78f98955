/*
 * Three network environments without codes: release, test and development.
 */
package com.ralnebex.inno.lovestar.client.core.model.network

enum class NetworkEnvironment {
    RELEASE,
    TEST,
    DEVELOPMENT
}
