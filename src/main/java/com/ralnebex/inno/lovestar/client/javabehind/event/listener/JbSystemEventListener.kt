/*
 * Adds no overrides, so every system event callback keeps the behavior inherited from
 * EmptySystemEventListener.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener

import com.ralnebex.inno.lovestar.client.common.event.listener.empty.EmptySystemEventListener

object JbSystemEventListener : EmptySystemEventListener()
