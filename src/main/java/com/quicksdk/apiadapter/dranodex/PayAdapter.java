/*
 * Bridges QuickSDK payments to NGSdkManager. pay saves the order, builds an Order from it and from
 * the logged-in user, and hands it to NGSdkManager.pay. Results arrive later through paySuccessed,
 * payFailed and payCanceled, which report to QuickSDK's pay notifier when one is set. Those
 * callbacks read the single order stored by the last pay call, so a second pay replaces the ids
 * they report.
 */
package com.quicksdk.apiadapter.dranodex;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.domain.Order;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class PayAdapter implements IPayAdapter 
{

	/**
	 * Set from pay's orderId argument; the channelOrderID argument is only logged.
	 */
	private String channelOrderId;
	private String logTag = ActivityAdapter.logTag;
	/**
	 * Null until pay receives an order, so getGoodsDes, getOrderId and the success, cancel and
	 * Throwable-failure callbacks expect pay to have run first.
	 */
	private OrderInfo orderInfo;

	public static PayAdapter getInstance() 
	{
		return AdapterHolder.instance;
	}

	@Override
	public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo)
	{
		
	}

	/**
	 * 渠道获取CallbackURL的方法
	 * 
	 */
	public String getCallbackURL() 
	{
		// Joins the fixed callback base with the channel type and product code from AppConfig,
		// giving base/channelType/productCode.
		StringBuilder builder = new StringBuilder();
		
		builder.append("http://callback.sdk.quicksdk.net/callback/")
			.append(AppConfig.getInstance().getChannelType())
			.append("/")
			.append(AppConfig.getInstance().getProductCode());

		return builder.toString();
	}

	/**
	 * 获取游戏物品描述信息
	 * 
	 */
	public String getGoodsDes() 
	{
		StringBuilder builder = new StringBuilder();
		
		// A count of 1 is left out: count 1 of "Gem" gives "Gem", and count 60 gives "60Gem".
		builder.append(orderInfo.getCount() == 1 ? "" : orderInfo.getCount())
			.append(orderInfo.getGoodsName());

		return builder.toString();
	}

	/**
	 * 优先返回QuickSDK平台订单号，为空时返回CP订单号
	 */
	public String getOrderId() 
	{
		return TextUtils.isEmpty(channelOrderId) ? orderInfo.getCpOrderID()	: channelOrderId;
	}

	@Override
	public String getPayParams()
	{
		return null;
	}

	/**
	 * 调用渠道支付接口进行支付
	 */
	@Override
	public void pay(final Activity activity, String orderId,
			String channelOrderID, OrderInfo orderInfo, GameRoleInfo roleInfo)
	{
		Log.d(logTag, "pay");

		// A null order is reported as a failure before any field changes, so the previously stored
		// order stays in place.
		if (orderInfo == null)
		{
			Log.e(logTag, "pay orderInfo is null error, return");
			payFailed("没有订单信息");
			return;
		}else
		{
			this.channelOrderId = orderId;
			this.orderInfo = orderInfo;
			Log.d(logTag, "channelOrderID=" + channelOrderID);
		}

		try 
		{
			CheckGameRoleInfo.setGameRoleInfo(roleInfo);
			
			Order order = new Order();

			/** 客户订单号 */
			order.setOrderNo(getOrderId());

			/** 购买的商品名称 */
			order.setOrderName(orderInfo.getGoodsName());

			/** 金额 */
			order.setOrderMoney(orderInfo.getAmount() + "");

			/** 获取玩家访问接口的令牌 */
			String mToken = UserAdapter.getInstance().getUserInfo(activity).getToken();
			order.setAccessToken(mToken);
			// Logs only whether the token is empty, never its value.
			Log.d(logTag, "getToken:" + (TextUtils.isEmpty(mToken) ? "empty" : "***"));

			/** 获取用户名 */
			String mUsername = UserAdapter.getInstance().getUserInfo(activity).getUserName();
			order.setUsername(mUsername);
			Log.d(logTag, "getUsername:" + mUsername);

			String mUid = UserAdapter.getInstance().getUserInfo(activity).getUID();
			Log.d(logTag, "getUid:" + mUid);
			
			/** 角色等级 */
			order.setRoleLevel(CheckGameRoleInfo.getGameRoleLevel());

			/** 设置异步通知地址 */
			order.setNotifyUrl(AppConfig.getInstance().getConfigValue("notify_url"));

			// The outcome comes back through the listener registered in SdkAdapter.init, whose
			// onPayFinish calls into this class.
			NGSdkManager.getInstance().pay(activity, order);
		} catch (Exception error)
		{
			// Any exception while building or sending the order goes to ExCollector and is
			// reported to QuickSDK as a pay failure.
			ExCollector.reportError(error, ExNode.PAY);
			payFailed(error);
		}

	}

	/**
	 * SDK平台支付取消回调
	 * 
	 */
	public void payCanceled() 
	{
		Log.d(logTag, "pay canceled");

		if (QuickSDK.getInstance().getPayNotifier() != null)
		{
			QuickSDK.getInstance().getPayNotifier()
					.onCancel(orderInfo.getCpOrderID());
		}

	}

	/**
	 * SDK平台支付失败回调
	 * 
	 */
	public void payFailed(String errMsg) 
	{
		Log.e(logTag, "pay failed: " + errMsg);

		if (QuickSDK.getInstance().getPayNotifier() != null)
		{
			QuickSDK.getInstance().getPayNotifier()
					.onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(), 
							(errMsg == null ? "" : errMsg),
							"");
		}

	}

	/**
	 * SDK平台支付失败回调
	 * 
	 */
	public void payFailed(Throwable error) 
	{
		Log.e(logTag, "pay failed");
		SdkAdapter.printThrowableInfo(error);

		if (QuickSDK.getInstance().getPayNotifier() != null) 
		{
			QuickSDK.getInstance().getPayNotifier().onFailed(
					orderInfo.getCpOrderID(), 
					error.getMessage(),
					"");
		}

	}

	/**
	 * SDK平台支付成功回调
	 * 
	 */
	public void paySuccessed() 
	{
		Log.d(logTag, "pay success");

		if (QuickSDK.getInstance().getPayNotifier() != null)
		{
			QuickSDK.getInstance().getPayNotifier().onSuccess(channelOrderId,
					orderInfo.getCpOrderID(), 
					orderInfo.getExtrasParams());
		}
	}

	static class AdapterHolder 
	{
		private AdapterHolder() {}

		static PayAdapter instance = new PayAdapter();
	}
}
