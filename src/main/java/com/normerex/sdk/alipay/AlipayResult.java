/*
 * Pulls the status code out of a raw payment result by splitting on ';' and keeping the text
 * inside resultStatus={...}. The result is null when raw is null or no part matches.
 */
package com.normerex.sdk.alipay;

/**
 * 支付宝PayTask.pay的结果串，形如 resultStatus={9000};memo={...};result={...}。
 * 9000成功，8000处理中，其余（4000失败、6001取消、6002网络错误）为未支付。
 */
public final class AlipayResult {
	private String resultStatus;

	public AlipayResult(String raw) {
		if (raw == null) {
			return;
		}
		for (String part : raw.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				// For resultStatus={9000};memo={} the first part yields 9000; a later matching
				// part would overwrite an earlier one.
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
