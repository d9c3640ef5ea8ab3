/*
 * Runnable that posts the crash report, channel and version code held on the given CrashHandler to
 * the log endpoint, then logs the server's reply. CrashHandler runs it on its own thread and joins
 * it before passing the crash on.
 */
package com.normerex.sdk;

import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.LogUtils;
import com.normerex.sdk.utils.RequestParams;

/**
 * 
 * 【Crash日志上报任务（异步）】<br/>
 */
final class CrashReportTask implements Runnable {
	final CrashHandler crashHandler;

	CrashReportTask(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public final void run() {
		String reportResult = HttpUtil.httpPost("https://api.gameplatform.example/user/helper/sdk_log",
				RequestParams.forCrashLog(crashHandler.crashReport, crashHandler.channel,
						crashHandler.appVersion));
		LogUtils.debug("the send exception result is : " + reportResult);
	}
}
