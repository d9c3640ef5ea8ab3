/*
 * Static helpers that wrap Toast creation and differ only in duration (SHORT or LONG) and gravity
 * (default, bottom, top or centre). Two more helpers first look up a string resource by name
 * through ResourceUtil and then show its text. Each call builds a new Toast and shows it at once,
 * and the caller supplies both the message and the Context.
 */
package com.normerex.sdk.utils.me;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast一些封装
 * 
 */
public class ToastUtil 
{
	/**
	 * 普通toast
	 */
	public static void def(String msg, Context context) 
	{
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		
		return;
	}
	
	/**
	 * 底部短toast
	 */
	public static void bottomS(String msg, Context context) 
	{
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		
		// Zero x and y offsets place the toast flush against the chosen edge, or exactly in the
		// centre.
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
		
		return;
	}
	
	/**
	 * 底部长toast
	 */
	public static void bottomL(String msg, Context context)
	{
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
		
		return;
	}
	
	/**
	 * 顶部短toast
	 */
	public static void topS(String msg, Context context) 
	{
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.show();
		
		return;
	}
	
	/**
	 * 顶部长toast
	 */
	public static void topL(String msg, Context context) 
	{
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.show();
		
		return;
	}
	
	/**
	 * 居中短toast
	 */
	public static void centerS(String msg, Context context) 
	{
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		
		return;
	}
	
	/**
	 * 居中长toast
	 */
	public static void centerL(String msg, Context context) 
	{
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		
		return;
	}
	
	/**
	 * 用普通Toast较长时间显示某个提示文本 提示文本的值使用的是程序内部的资源型提示文本<br/>
	 * 
	 * @param stringName
	 *            String string资源名
	 */
	public static void showByResNameL(String stringName, Context context) 
	{
		// Resolves the resource name to an id at run time, so the name must match an existing
		// string resource for getString to find text.
		int id = ResourceUtil.getStringId(context, stringName);
		
		// Uses default gravity, unlike the positioned helpers above.
		Toast.makeText(context, context.getResources().getString(id), Toast.LENGTH_LONG).show();
		
		return;
	}
	
	/**
	 * 用普通Toast短暂时间显示某个提示文本 提示文本的值使用的是程序内部的资源型提示文本<br/>
	 * 
	 * @param stringName
	 *            String string资源名
	 */
	public static void showByResNameS(String stringName, Context context) 
	{
		// Same lookup as showByResNameL, but shown with LENGTH_SHORT.
		int id = ResourceUtil.getStringId(context, stringName);
		Toast.makeText(context, context.getResources().getString(id), Toast.LENGTH_SHORT).show();
	}
}
