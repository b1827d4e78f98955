/*
 * Column names for stored error reports: stack trace, message and any extra information.
 */
package com.ralnebex.inno.lovestar.client.storage.def.scheme

object ErrorReportTable {
    object Column {
        const val STACK_TRACE = "stacktrace"
        const val ERROR_MESSAGE = "error_message"
        const val OTHER_INFO = "other_info"
    }
}
