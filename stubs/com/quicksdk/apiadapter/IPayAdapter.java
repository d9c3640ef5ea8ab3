// Stand-in for QuickSDK's channel pay adapter interface (com.quicksdk.apiadapter.IPayAdapter),
// written from the channel adapter's @Overrides.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter
{
	void pay(Activity activity, String orderId, String channelOrderID, OrderInfo orderInfo, GameRoleInfo roleInfo);

	void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo);

	String getPayParams();
}
