/*
 * Callback interface that a view implements to receive finger kiss events: request and response
 * dialogs with their timeouts, the start and stop of a session, finger movement, and the final
 * FingerKissHandleResult with an error code.
 */
package com.lanvevo.fingerkiss.viewdef;

import com.lanvevo.fingerkiss.result.FingerKissHandleResult;

public interface FingerKissGlobalViewDef {
	
	/** 发起接吻、接受接吻、取消接吻完成【请求dialog消失、接吻全局变量重置】 **/
	void handleResult(FingerKissHandleResult result, int errorCode);
	/** 【开始接吻、请求dialog消失】，进行【计时】 **/
	void startFingerKiss(long sendFingerKissTime, long senderId, String receiverId);
	/** 【结束接吻、重置接吻全局变量】，进行【计时】 **/
	void stopFingerKiss(boolean isExitFingerKiss);
	/** 【发起接吻请求】，显示【请求dialog】 **/
	void showRequestDialog(long requestTimeout);
	/** 【收到接吻请求】，显示【响应dialog】 **/
	void showResponseDialog(long responseTimeout);
	void fingerKissMoveTo(float fingerX, float fingerY);
	void fingerKissTouchUp();
	void fingerKissOver();
	void remindFingerKiss();
	void fingerKissMatch();
}
