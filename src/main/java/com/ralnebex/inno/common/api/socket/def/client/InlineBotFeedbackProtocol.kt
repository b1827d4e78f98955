package com.ralnebex.inno.common.api.socket.def.client

public object InlineBotFeedbackProtocol {
    /**
     * Compile-time constant inlined into callers; keep it stable across builds.
     */
    public const val NAME: String = "IBFB" // Inline Bot Feedback
}
