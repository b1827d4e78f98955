/*
 * Reminder message tied to an anniversary by anniversaryId and keyed by uuid.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.anniversary

class AnniversaryRemind(val uuid: String, val message: String, val anniversaryId: Long)
