/*
 * Wraps AsyncTask so that a progress dialog with the given message appears from onPreExecute
 * before the background work and is closed from onPostExecute after it, both on the main thread.
 */
package com.normerex.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.normerex.sdk.utils.DialogUtils;

/**
 * 定义了一个封装dialog 的类
 * 
 * @param <Params> 参数
 * @param <Progress>进度
 * @param <Result> 结果
 */
public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	public Context mTaskContext;
	protected String mWaitMsg;
	protected Dialog mProgressDialog;

	
	// 构造函数
	public BaseTask(Context context, String message) {
		super();
		this.mTaskContext = context;
		this.mWaitMsg = message;
	}

	/**
	 * A subclass that overrides this must call super, or the progress dialog stays open.
	 */
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		DialogUtils.dismiss(mProgressDialog);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.mProgressDialog = DialogUtils.showProgress(mTaskContext, mWaitMsg);
	}
}
