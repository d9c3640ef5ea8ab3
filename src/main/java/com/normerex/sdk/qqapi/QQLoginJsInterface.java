/*
 * Keeps the login activity it was created for, reachable by same-package code through the activity
 * field.
 */
package com.normerex.sdk.qqapi;

/**
 * QQ授权页的脚本接口（以 "java" 名注入），持有所在的登录页。
 */
public final class QQLoginJsInterface {
	final QQLoginActivity activity;

	public QQLoginJsInterface(QQLoginActivity activity) {
		this.activity = activity;
	}
}
