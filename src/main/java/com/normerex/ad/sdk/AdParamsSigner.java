/*
 * Turns an event's parameter map into a signed payload. It joins the pairs into a query string and
 * Base64-encodes it as "data". It then signs that encoded text, with a fixed salt appended,
 * through Sha256Util as "sign".
 */
package com.normerex.ad.sdk;

import android.util.Base64;

import com.normerex.sdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;

public final class AdParamsSigner {
	// Replaces the params with their Base64-encoded query string ("data") and its salted SHA-256 hash ("sign")
	public static HashMap<String, String> signParams(HashMap<String, String> params) {
		Iterator<String> iter = params.keySet().iterator();
		StringBuffer contentBuff = new StringBuffer();
		int index = 0;
		while (iter.hasNext()) {
			index++;
			final String key = iter.next();
			final String value = params.get(key);
			// The last pair gets no trailing "&", so {a=1, b=2} gives "a=1&b=2". Pair order
			// follows HashMap iteration and is not fixed, and a null value is appended as "null".
			if (index < params.size()) {
				contentBuff.append(new StringBuilder(String.valueOf(key)).append("=").append(value).append("&")
						.toString());
			} else {
				contentBuff.append(new StringBuilder(String.valueOf(key)).append("=").append(value).toString());
			}
		}
		// Flag 0 is Base64.DEFAULT, which wraps long output into lines, and the sign is computed
		// over that exact text, line breaks included.
		final String content = Base64.encodeToString(contentBuff.toString().getBytes(), 0);
		final String sign = Sha256Util.sha256Hex(new StringBuilder(content).append("@@SIGN_SALT_PLACEHOLDER@@").toString());
		LogUtils.log("the ad request params is " + params);
		// The same map is emptied and reused, so afterwards the caller's map holds only data and
		// sign.
		params.clear();
		params.put("data", content);
		params.put("sign", sign);
		return params;
	}
}
