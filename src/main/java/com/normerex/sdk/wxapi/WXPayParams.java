/*
 * Wraps the pay_params JSON string and reads each WeChat pay field from it by key.
 */
package com.normerex.sdk.wxapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器下单返回的微信APP支付参数（pay_params）：partnerid、prepayid、noncestr、timestamp、package、sign。
 */
public final class WXPayParams {
	private final JSONObject json;

	public WXPayParams(String json) throws JSONException {
		// A malformed string throws JSONException here; after that, a missing key makes optString
		// return an empty string rather than null.
		this.json = new JSONObject(json);
	}

	public String getPartnerId() {
		return json.optString("partnerid");
	}

	public String getPrepayId() {
		return json.optString("prepayid");
	}

	public String getNonceStr() {
		return json.optString("noncestr");
	}

	public String getTimeStamp() {
		return json.optString("timestamp");
	}

	public String getPackageValue() {
		return json.optString("package");
	}

	public String getSign() {
		return json.optString("sign");
	}
}
