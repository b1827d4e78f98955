/*
 * Holds a number string paired with a name and has no logic.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.fund

class LbIdInfo(val number: String, val name: String)
