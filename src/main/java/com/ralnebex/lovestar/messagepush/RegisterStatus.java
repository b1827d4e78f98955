/*
 * States of push registration, set by callers through LoveStarPushManager.setRegisterStatus.
 */
package com.ralnebex.lovestar.messagepush;

public enum RegisterStatus {

    SENDING, SUCCESS, GENERAL, FAILED
}
