/*
 * Joins Runnable and CancellableFuture so one queued task can be run or cancelled.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base

import com.ralnebex.inno.client.common.base.utils.CancellableFuture

interface CancellableRunner : Runnable, CancellableFuture
