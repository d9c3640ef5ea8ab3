/*
 * Uploads device information to the SDK backend once per install, on the IntentService worker
 * thread. startUploadDeviceInfo only queues an intent. onHandleIntent reads a boolean preference,
 * posts the parameters from RequestParams.deviceInfoParams, and then sets that preference so later
 * starts skip the request.
 */
package com.normerex.sdk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.LogUtils;
import com.normerex.sdk.utils.PrefsUtil;
import com.normerex.sdk.utils.RequestParams;

/**
 * @ClassName: ULDI_Service.java
 * @Description: 上传设备信息详情的Service
 */
public class ULDI_Service extends IntentService {

    public ULDI_Service() {
        // The name passed to IntentService names its worker thread.
        super("UpLoadDeviceInfo_Service");
    }

    public static void startUploadDeviceInfo(Context context) {
        Intent intent = new Intent(context, ULDI_Service.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            boolean hasUploaded = PrefsUtil.getBoolean(this, "P_F_U_D", "khu");
            if (!hasUploaded) {
                // The flag below is set after this block even when the intent is null or the post
                // returns an error body. Only an exception from the post leaves it unset, so the
                // next start tries again.
                if (intent != null) {
                    //上传设备信息
                    String url = "https://api.gamesdk.example/user/device/android";
                    String result = HttpUtil.httpPost(url, RequestParams.deviceInfoParams(this));
                    LogUtils.logDebug("the upload device result is : " + result);
                }
                //标志位
                PrefsUtil.putBoolean(this, "P_F_U_D", "khu", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
