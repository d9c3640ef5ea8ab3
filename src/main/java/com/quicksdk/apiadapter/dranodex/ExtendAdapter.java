/*
 * Reports that this channel has no extension functions: isFunctionSupported returns false for
 * every id, and callFunction only logs the id and returns an empty string.
 */
package com.quicksdk.apiadapter.dranodex;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.IExtendAdapter;

public class ExtendAdapter implements IExtendAdapter 
{

	public static ExtendAdapter getInstance() 
	{
		return AdapterHolder.instance;
	}

	/**
	 * Copied from ActivityAdapter.logTag when the singleton is created.
	 */
	private String logTag = ActivityAdapter.logTag;

	/**
	 * 供CP调用渠道扩展功能的接口<br/>
	 * 当前渠道不支持任何扩展功能，只记录调用并返回空串<br/>
	 */
	@Override
	public String callFunction(Activity activity, int function_id) {
		Log.d(logTag, "callFunction:" + function_id);

		return "";
	}
	
	@Override
	public boolean isFunctionSupported(int function_id)
	{
		return false;
	}

	static class AdapterHolder
	{
		private AdapterHolder() {}
		static ExtendAdapter instance = new ExtendAdapter();
	}
}
