package com.ralnebex.inno.lovestar.client.core.exception;

/**
 * 尚不支持该用户类型.
 */
public final class UserTypeNotSupportedException extends Exception {
}
