/*
 * Logging contract with separate entries for plain info, throwables, and received and sent
 * messages.
 */
package com.ralnebex.inno.client.common.base.logging

interface ProtocolLogger {
    fun info(message: String)
    fun logThrowable(throwable: Throwable)
    fun receive(message: String)
    fun send(message: String)
}
