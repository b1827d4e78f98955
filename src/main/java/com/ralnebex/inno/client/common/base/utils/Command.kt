/*
 * Functional form of Executable, so a lambda can stand in for a no-argument action.
 */
package com.ralnebex.inno.client.common.base.utils

fun interface Command : Executable
