/*
 * Process-wide singleton that records shown SDK dialogs in an ActivityStack. add and remove track
 * each dialog, and closeAll hands the whole set to the stack's clear.
 */
package com.normerex.sdk.manager;

import android.app.Dialog;

/**
 * 正在显示的SDK对话框，保存在ActivityStack里；closeAll逐个关闭。
 */
public final class DialogRegistry {
	private static final DialogRegistry instance = new DialogRegistry();
	private final ActivityStack<Dialog> dialogs = new ActivityStack<Dialog>();

	private DialogRegistry() {
	}

	public static DialogRegistry getInstance() {
		return instance;
	}

	public void add(Dialog dialog) {
		dialogs.add(dialog);
	}

	public void remove(Dialog dialog) {
		dialogs.remove(dialog);
	}

	public void closeAll() {
		dialogs.clear();
	}
}
