package com.normerex.sdk;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.normerex.sdk.account.AccountStore;
import com.normerex.sdk.utils.AppUtils;
import com.normerex.sdk.utils.DeviceInfo;
import com.normerex.sdk.utils.LogUtils;

/**
 * 
 * 【UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告】<br/>
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Eagerly created singleton; init must be called before it receives any crash, since context
	 * stays null until then.
	 */
	private static CrashHandler instance = new CrashHandler();
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	String crashReport;
	String channel;
	String appVersion;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Saves the previous default handler before installing this one, so a crash is handed on to it.
	 */
	public final void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		channel = AppUtils.getChannel(this.context);
		appVersion = String.valueOf(AppUtils.getVersionCode(this.context));
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable exception) {
		/*
		 * 当游戏崩溃时，重置被踢下线标记
		 */
		AccountStore.clearKickedOff(context);
		/*
		 * 当游戏崩溃时，重置悬浮菜单状态
		 */
		NGSdkManager.getInstance().getFloatManager().reset();
		// With no previous handler the process is killed at once; the debug log and exit below
		// never run after killProcess.
		if (defaultHandler == null) {
			android.os.Process.killProcess(android.os.Process.myPid());
			LogUtils.debug("uncaughtException call");
			System.exit(1);
		} else {
			String crashMessage = Log.getStackTraceString(exception);
			// Report fields are written as "[name]value;" pairs, with the full stack trace last.
			crashReport = new StringBuilder("[time]")
					.append(System.currentTimeMillis()).append(";")
					.append("[devices_name]").append(Build.MODEL).append(";")
					.append("[devices_os]")
					.append(DeviceInfo.getAndroidVersion()).append(";")
					.append("[exception]").append(crashMessage).toString();
			LogUtils.debug("crashMessage:" + crashMessage);
			// Upload runs on a new thread because this handler runs on the crashing thread; the
			// saved handler, which ends the process, gets the crash once the upload is done.
			Thread report = new Thread(new CrashReportTask(this));
			report.start();
			try {
				report.join();
			} catch (InterruptedException e) {
			}
			defaultHandler.uncaughtException(thread, exception);
		}
	}
}
