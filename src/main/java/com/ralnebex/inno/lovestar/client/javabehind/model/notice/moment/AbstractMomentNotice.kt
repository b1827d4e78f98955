/*
 * Base for moment notices that stores the sender's uid and nickname, while subclasses supply the
 * Notice type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.notice.moment

import com.ralnebex.inno.lovestar.client.javabehind.model.notice.Notice

abstract class AbstractMomentNotice protected constructor(val senderUid: Long, val senderNickname: String) : Notice
