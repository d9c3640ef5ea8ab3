package com.normerex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.normerex.sdk.alipay.AlipayResult;
import com.normerex.sdk.base.AppConfig;
import com.normerex.sdk.utils.AesCipher;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.MetaDataUtil;
import com.normerex.sdk.utils.RequestParams;
import com.normerex.sdk.utils.UsernameValidator;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SdkServer;

/** The rules the SDK's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

	@Test
	public void usernameAndPasswordRules() {
		assertTrue(UsernameValidator.isValid("hero"));
		assertTrue(UsernameValidator.isValid("guest_10001"));
		assertFalse(UsernameValidator.isValid("her"));
		assertFalse(UsernameValidator.isValid("he ro"));
		// 51 copies of 'a': the NUL chars of new char[51] are replaced.
		assertFalse(UsernameValidator.isValid(new String(new char[51]).replace('\0', 'a')));
		assertTrue(UsernameValidator.isValidUsername("Hero2024"));
		// isValid accepts guest_ names but isValidUsername does not.
		assertFalse(UsernameValidator.isValidUsername("guest_10001"));
		assertTrue(UsernameValidator.isValidPassword("abc12345"));
		// Passwords need at least 8 characters and must mix letters and digits.
		assertFalse(UsernameValidator.isValidPassword("abc1234"));
		assertFalse(UsernameValidator.isValidPassword("abcdefgh"));
		assertFalse(UsernameValidator.isValidPassword("12345678"));
	}

	@Test
	public void requestsAreSignedWithTheClientSecret() {
		// These are static fields, so the values stay set for later tests in the same JVM.
		AppConfig.appId = "1001";
		AppConfig.appClientSecret = "s3cret";
		HashMap<String, String> p = RequestParams.forLogin("hero", "abc12345");
		assertEquals("1001", p.get("app_id"));
		assertEquals("MD5", p.get("sign_type"));
		StringBuilder sb = new StringBuilder();
		// Rebuilds the signature: keys sorted, sign left out, k=v pairs joined by &, secret
		// appended, then MD5; {a=1, b=2} would hash a=1&b=2s3cret.
		for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet())
			if (!e.getKey().equals("sign")) sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		assertEquals(AesCipher.md5(sb + "s3cret"), p.get("sign"));
		// md5 returns lowercase hex, as this well-known digest of 123456 shows.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", AesCipher.md5("123456"));
	}

	@Test
	public void sdkHostsGoToTheStandInKeepingPathAndQuery() {
		SdkServer server = SdkServer.start();
		try {
			Map<String, String> q = new HashMap<>();
			q.put("refresh_token", "r1");
			HttpUtil.httpGet("https://api.weixin.qq.com/sns/oauth2/refresh_token", q);
			assertEquals("r1", server.received("/sns/oauth2/refresh_token").get(0).get("refresh_token"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void alipayStatusAndNumericMetaData() {
		// The status is the text inside the braces after resultStatus=; null input gives a null
		// status.
		assertEquals("9000", new AlipayResult("resultStatus={9000};memo={};result={ok}").getResultStatus());
		assertEquals("6001", new AlipayResult("resultStatus={6001};memo={用户取消};result={}").getResultStatus());
		assertNull(new AlipayResult(null).getResultStatus());
		Context c = RuntimeEnvironment.getApplication();
		// A numeric meta-data value comes back as a string, and a missing key gives the default.
		assertEquals("10001", MetaDataUtil.getMetaDataString(c, "vxinyou_ad_id", ""));
		assertEquals("10000", MetaDataUtil.getMetaDataString(c, "TouTiaoLog_Channel", "10000"));
	}
}
