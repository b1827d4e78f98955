/*
 * Implemented by rows that need a reference to the chatting adapter.
 */
package com.ralnebex.lovestar.chat.cells;

import com.ralnebex.lovestar.chat.ChattingAdapter;

public interface IChatRowDependenceAdapter {
    // 此依赖 adapter
    void setAdapter(ChattingAdapter adapter);
}
