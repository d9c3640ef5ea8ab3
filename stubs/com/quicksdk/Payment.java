// Stand-in for QuickSDK's game-facing pay call (com.quicksdk.Payment), handed to the channel adapter.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment
{
	private static final Payment instance = new Payment();

	public static Payment getInstance()
	{
		return instance;
	}

	/**
	 * QuickSDK's own order server is not rebuilt, so there is no QuickSDK order id: the adapter
	 * then orders under the game's cpOrderID.
	 */
	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo)
	{
		QuickSDK.getInstance().adapter().adtPay().pay(activity, null, null, orderInfo, roleInfo);
	}
}
