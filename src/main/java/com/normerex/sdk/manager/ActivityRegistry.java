/*
 * Process-wide singleton that records SDK activities in an ActivityStack. Screens call add when
 * they are created and remove when they are destroyed; nothing in this class reads the stack.
 */
package com.normerex.sdk.manager;

import android.app.Activity;

/**
 * 尚未销毁的SDK界面，保存在ActivityStack里。
 */
public final class ActivityRegistry {
	private static final ActivityRegistry instance = new ActivityRegistry();
	private final ActivityStack<Activity> activities = new ActivityStack<Activity>();

	private ActivityRegistry() {
	}

	public static ActivityRegistry getInstance() {
		return instance;
	}

	public void add(Activity activity) {
		activities.add(activity);
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}
}
