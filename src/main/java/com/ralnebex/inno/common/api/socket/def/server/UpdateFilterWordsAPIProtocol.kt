package com.ralnebex.inno.common.api.socket.def.server

/**
 * 更新文本过滤词
 *
 */
public object UpdateFilterWordsAPIProtocol {
    /**
     * Inlined at compile time; dependents need recompiling after an edit.
     */
    public const val NAME: String = "UFWAPI" // Update Filter Words API
}
