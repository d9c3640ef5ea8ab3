/*
 * Stack whose clear empties it from the top, newest first, finishing each Activity and dismissing
 * each Dialog it pops; elements of any other type are simply dropped.
 */
package com.normerex.sdk.manager;

import android.app.Activity;
import android.app.Dialog;

import java.util.Stack;

public final class ActivityStack<E> extends Stack<E> {
	
	/**
	 * 清除堆栈
	 */
	@Override
	public final void clear() {
		while (!empty()) {
			E e = pop();
			if (e instanceof Activity) {
				((Activity) e).finish();
			} else if (e instanceof Dialog) {
				((Dialog) e).dismiss();
			}
		}
	}
}
