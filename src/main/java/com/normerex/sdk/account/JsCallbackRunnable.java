/*
 * Runs on the UI thread to act on a JSON callback from the web account page. A successful "logout"
 * type signs the user out. Any other successful type reads bind flags from its data object and
 * marks the stored account as bound when either flag is positive.
 */
package com.normerex.sdk.account;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.utils.LogUtils;
import com.normerex.sdk.utils.ToastUtil;

import org.json.JSONObject;

final class JsCallbackRunnable implements Runnable {
    final JsBridge bridge;
    private final String jsonStr;

    JsCallbackRunnable(JsBridge bridge, String jsonStr) {
        this.bridge = bridge;
        this.jsonStr = jsonStr;
    }

    @Override
    public final void run() {
        LogUtils.log("onUserCallBack jsonStr:" + jsonStr);

        try {
            JSONObject json = new JSONObject(jsonStr);
            boolean success = json.optBoolean("success");
            if (success) {
                String type = json.optString("type");
                if ("logout".equals(type)) {
                    NGSdkManager.getInstance().signOut(bridge.activity);
                } else {
                    // If the data object is absent, optJSONObject returns null; the next read then
                    // throws, and the catch shows the timeout toast.
                    JSONObject dataJson = json.optJSONObject("data");
                    int bindMobile = dataJson.optInt("bind_mobile");
                    int bindEmail = dataJson.optInt("bind_email");
                    // The flags are summed, so bind_mobile 0 and bind_email 1 gives 1 and counts
                    // as bound. Missing keys read as 0.
                    boolean isBind = bindMobile + bindEmail > 0;
                    if (isBind) {
                        AccountInfo accountInfo = AccountStore.loadAccount(bridge.activity.context);
                        // Only the bind flag is set before the loaded account is written back.
                        accountInfo.setBind(true);
                        AccountStore.saveAccount(bridge.activity.context, accountInfo);
                    }
                }
            } else {
                ToastUtil.def("JS回调出错", bridge.activity.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.def("网络超时(WWCA)", bridge.activity.context);
        }
    }
}
