/*
 * Offers a static login call taking a user name and password.
 */
package com.ixbero.union.util;

/** 环信聊天工具类 */
public class HxChatManager {
	public static void login(String userName, String password) {
	}
}
