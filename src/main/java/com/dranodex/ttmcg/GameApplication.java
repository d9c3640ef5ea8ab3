/*
 * Application class whose startup is handed entirely to QuickSdkApplication.
 */
package com.dranodex.ttmcg;

import com.quicksdk.QuickSdkApplication;

/**
 * 游戏主类，继承QuickSdkApplication
 * 操作细节请查看QuickSdkApplication方法
 *
 */
public class GameApplication extends QuickSdkApplication {

	
	@Override
	public void onCreate() {
		 super.onCreate();
	}

	

}
