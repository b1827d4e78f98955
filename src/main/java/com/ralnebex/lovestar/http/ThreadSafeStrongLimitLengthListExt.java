/*
 * Adds a GifMovie to the inherited thread-safe strong-reference buffer, weighted by its length,
 * skipping nulls and GIFs already tracked in m_StrongBufferLength; the refresh runs under the
 * inherited lock.
 */
package com.ralnebex.lovestar.http;

import com.lanvevo.android.utils.ThreadSafeStrongLimitLengthList;
import com.ralnebex.lovestar.widget.gif.GifMovie;

public final class ThreadSafeStrongLimitLengthListExt
        extends ThreadSafeStrongLimitLengthList {

	public ThreadSafeStrongLimitLengthListExt(int maxLength) {
		super(maxLength);
	}

	// 单独把 gif 加入强引用缓冲区，已存在则忽略
	public void add(GifMovie object) {
		if (object == null) {
			return;
		}
		if (m_StrongBufferLength.get(object) != null) {
			return;
		}
		m_lock.lock();
		refreshStrongBuffer(object, object.getLength());
		m_lock.unlock();
	}
}
