/*
 * Runs ad-log uploads off the main thread. uploadAdLog packs the parameter map into an Intent and
 * starts this IntentService, whose worker handles one intent at a time. onHandleIntent skips an
 * activation already recorded as sent, signs the map with AdParamsSigner, then posts it up to
 * three times until the server answers success. A successful activation sets a preference flag, so
 * later starts send it only once.
 */
package com.normerex.ad.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.normerex.sdk.base.AppConfig;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.LogUtils;
import com.normerex.sdk.utils.PrefsUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class UAL_Service extends IntentService {
	public UAL_Service() {
		super("UploadAdLogService");
	}

	public static void uploadAdLog(Context context, HashMap<String, String> params) {
		Intent intent = new Intent(context, UAL_Service.class);
		intent.putExtra("upload_params", params);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			HashMap<String, String> params = (HashMap<String, String>) intent.getSerializableExtra("upload_params");
			final String type = params.get("do");
			// The flag is set only after a successful upload, so a failed activation is tried
			// again on the next start.
			if ("active".equals(type) && PrefsUtil.getBoolean(this, "P_F_AD_C", "kha")) {
				LogUtils.log("the type active has uploaded, no need upload again.");
				return;
			}
			params = AdParamsSigner.signParams(params);
			// The wait between attempts is in milliseconds: 30 s normally and 5 s in debug. No
			// wait follows the last attempt.
			int sleepTime = 30000;
			if (AppConfig.debug) {
				sleepTime = 5000;
			}
			int totalUpload = 3;
			int index = 0;
			LogUtils.log("the type " + type + " upload params is " + params);
			// Retries the upload until the server reports success or the attempts run out
			do {
				index++;
				LogUtils.log("the type " + type + " upload begin, current times is " + index);
				final String result = HttpUtil.httpPost("https://adapi.gamesdk.example/game/index/index/", params);
				LogUtils.log("the type " + type + " upload result is " + result);
				// A reply that is not JSON throws here, which ends the loop through the catch with
				// no further attempts.
				if (new JSONObject(result).optBoolean("success")) {
					if ("active".equals(type)) {
						PrefsUtil.putBoolean(this, "P_F_AD_C", "kha", true);
					}
					LogUtils.log("the type " + type + " upload successed!");
					break;
				}
				if (index >= totalUpload) {
					LogUtils.log("the type " + type + " upload finished!");
					break;
				}
				Thread.sleep(sleepTime);
			} while (true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
