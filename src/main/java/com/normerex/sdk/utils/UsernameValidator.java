/*
 * Checks login names, new usernames and passwords against three regexes, and every method returns
 * false for null.
 */
package com.normerex.sdk.utils;

import java.util.regex.Pattern;

/**
 * 账号和密码规则：账号4-50位字母或数字（登录时另接受游客账号的下划线，如 guest_1001），
 * 密码至少8位，且同时含字母和数字。
 */
public final class UsernameValidator {
	/**
	 * Only the login pattern allows the underscore, so guest_1001 passes isValid but fails
	 * isValidUsername; the password lookaheads let abc12345 pass while abcdefgh or 12345678 fail.
	 */
	private static final Pattern LOGIN_NAME = Pattern.compile("^[A-Za-z0-9_]{4,50}$");
	private static final Pattern USERNAME = Pattern.compile("^[A-Za-z0-9]{4,50}$");
	private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]{8,}$");

	public static boolean isValid(String username) {
		return username != null && LOGIN_NAME.matcher(username).matches();
	}

	public static boolean isValidUsername(String username) {
		return username != null && USERNAME.matcher(username).matches();
	}

	public static boolean isValidPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}
}
