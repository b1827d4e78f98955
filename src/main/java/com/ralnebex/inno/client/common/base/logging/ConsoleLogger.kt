/*
 * Writes protocol log lines to standard output, prefixing received text with <= and sent text with
 * =>.
 */
package com.ralnebex.inno.client.common.base.logging

class ConsoleLogger : ProtocolLogger {
    override fun info(message: String) {
        println(message)
    }

    override fun logThrowable(throwable: Throwable) {
        // Falls back to toString when the throwable has no message, so a line is always printed.
        info(throwable.message ?: throwable.toString())
    }

    override fun receive(message: String) {
        println("<=$message")
    }

    override fun send(message: String) {
        println("=>$message")
    }
}
