package com.lanvevo.event;

/**
 * 强制刷新用户列表信息
 */
public class ForceLoadUserListEvent {
}
