/*
 * Immutable group of three non-null Strings: an app id, an id and a path.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.promotion

class MiniProgram(val appId: String, val miniProgramId: String, val miniProgramPath: String)
