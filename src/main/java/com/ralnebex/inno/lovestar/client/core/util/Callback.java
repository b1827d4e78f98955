package com.ralnebex.inno.lovestar.client.core.util;

/**
 * 回调接口。这个接口用于支持回调模式。 
 */
public interface Callback<T> {

	/**
	 * 执行回调。
	 * 
	 * @param param 参数
	 */
	void execute(final T param);
	
}
