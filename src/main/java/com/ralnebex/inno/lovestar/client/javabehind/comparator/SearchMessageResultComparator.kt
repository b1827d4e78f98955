/*
 * Sorts chat messages in ascending order of their cursor alone through a one-step Guava
 * ComparisonChain, so messages with equal cursors compare as equal.
 */
package com.ralnebex.inno.lovestar.client.javabehind.comparator

import com.google.common.collect.ComparisonChain
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import java.util.Comparator

class SearchMessageResultComparator : Comparator<LbMessage> {

    override fun compare(message1: LbMessage, message2: LbMessage): Int {
        //ComparisonChain和Ordering省略无意义的比较，当第一次比较得到非0结果就会立即返回
        return ComparisonChain.start()
            .compare(message1.cursor, message2.cursor)
            .result()
    }
}
