// Stand-in for Toutiao's AppLog SDK (com.ss.android.common.applog): the settings TeaAgent starts with.
package com.ss.android.common.applog;

public class TeaConfig {
	final String appName;
	final String channel;
	final int aid;

	TeaConfig(String appName, String channel, int aid) {
		this.appName = appName;
		this.channel = channel;
		this.aid = aid;
	}
}
