/*
 * Copies a sender's nickname and signature onto a User, overwriting only the fields that differ,
 * and returns true when at least one was written.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.common

import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender

class SenderUserDataSource(
    private val sender: Sender
) : UserDataSource {
    override fun into(user: User): Boolean {
        var changed = false
        // 用户名变化了，应该更新
        if (!Strings.equals(user.nickname, sender.nickname)) {
            user.nickname = sender.nickname
            changed = true
        }
        // 签名变化了，应该更新
        if (!Strings.equals(user.signature, sender.signature)) {
            user.signature = sender.signature
            changed = true
        }
        // Stays false when both fields already match, so callers can skip follow-up work for an
        // unchanged user.
        return changed
    }

}
