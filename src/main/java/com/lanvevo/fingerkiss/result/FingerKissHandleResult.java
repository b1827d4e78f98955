/*
 * Enumerates the outcomes of sending, accepting, rejecting or cancelling a finger kiss request,
 * and pairs each one with a fixed integer code that getValue returns.
 */
package com.lanvevo.fingerkiss.result;

public enum FingerKissHandleResult { //请求结果、请求至响应结果的转换结果
    //请求结果、转换结果：
    REQUEST_FAILED(0), //通用错误：
	REQUEST_TIME_OUT(1), //请求超时：
	REQUEST_WAITE_ACCEPT(2), //已向对方发送接吻请求，等待对方响应：
	REQUEST_REJECT_BY_OTHER(3), //对方已拒绝接吻请求：
	REQUEST_ACCEPT_TIME_OUT(4), //发送接吻请求时对方刚好响应，接吻请求已过期：
	REQUEST_CANCEL(5), //你刚才取消了与对方的接吻：
	RESPONSE_TIME_OUT(6), //无法连接会话，接吻请求已过期：
	/**
	 * The codes skip 7, so from this constant onward getValue no longer equals ordinal().
	 */
	RESPONSE_ACCEPT_FAILED(8), //接吻请求已过期：
	RESPONSE_SENDING_TIME_OUT(9), //你正在响应一个过期的接吻：
	RESPONSE_ACCEPT_BY_OTHER_DEVICE(10), //该接吻请求已被自己的另一台设备接受：
	RESPONSE_REJECT_BY_OTHER_DEVICE(11); //该接吻请求已被自己的另一台设备拒绝：
    private int value = 0;  
    private FingerKissHandleResult(int value) {    
        this.value = value;  
    }  
	public int getValue() {
		return value;
	}  
}
