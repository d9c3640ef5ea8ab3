/*
 * Checks for a newer app package at start-up and decides whether init success is reported now or
 * after the user answers an update prompt. doInBackground posts the game id, ad id and current
 * version code, signed by AdParamsSigner. onPostExecute parses the reply through
 * isUpdateAvailable, which also fills the version, text, URL and mode fields, and then picks a
 * prompt by updateMode. The dialog listeners in this package call back into the static helpers,
 * either to report init success or to start UpdateDownloadTask.
 */
package com.normerex.sdk.task;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.normerex.ad.sdk.AdLogManager;
import com.normerex.ad.sdk.AdParamsSigner;
import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.base.AppConfig;
import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.utils.AppUtils;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.LogUtils;
import com.normerex.sdk.utils.PrefsUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 检测新版本任务
 *
 * @ClassName: CheckVersionTask.java
 * @Description: 检测新版本任务
 */
public class CheckVersionTask extends BaseTask {
    /**
     * Version code of the running app, read once at construction. It is compared with
     * latestVersionCode and used in the preference keys.
     */
    private int currentVersionCode;
    private int latestVersionCode;
    private String updateText;
    /**
     * Package-private so startUpdateDownload can read it; filled by isUpdateAvailable.
     */
    String downloadUrl;
    //1：每个版本只提示一次，2：隔天提示一次，3：每次都提示，4：必须更新
    private int updateMode;

    public CheckVersionTask(Context context) {
        super(context, null);
        currentVersionCode = AppUtils.getVersionCode(context);
    }

    /**
     * 开始下载新版本
     */
    static void startUpdateDownload(CheckVersionTask task) {
        new UpdateDownloadTask(task.mTaskContext, task.downloadUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 通知初始化成功
     */
    static void notifyInitSuccess() {
        // Reached either directly from onPostExecute or from the later and cancel listeners, so
        // the host's init listener waits until a non-forced prompt is answered.
        NGSdkManager.getInstance().getInitListener().onInitSuccess();
    }

    @Override
    protected Object doInBackground(Object... params) {
        Context context = mTaskContext;
        int appVersionCode = AppUtils.getVersionCode(context);
        String adId = AdLogManager.getInstance().getAdId();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("gid", AppConfig.appId);
        map.put("adid", adId);
        map.put("code_var", appVersionCode + "");
        String url = "https://adapi.gamesdk.example/game/package/check";
        String result = HttpUtil.httpPost(url, AdParamsSigner.signParams(map));
        LogUtils.logInfo("check version result is : " + result);
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        String str = (String) result;
        super.onPostExecute(str);
        // When there is no update or the reply cannot be parsed, updateMode is not consulted and
        // init success is reported at once.
        if (isUpdateAvailable(str)) {
            switch (updateMode) {
                case 1:
                    // Mode 1 keys the shown flag by version, so version 12 gives ofp12 and the
                    // prompt appears once per installed version. Once it has been shown, the break
                    // falls through to notifyInitSuccess.
                    String key1 = "ofp" + currentVersionCode;
                    boolean hasNotShown1 = !PrefsUtil.getBoolean(mTaskContext, "P_F_N_CHECK_VERSION", key1);
                    if (hasNotShown1) {
                        showUpdateDialog();
                        PrefsUtil.putBoolean(mTaskContext, "P_F_N_CHECK_VERSION", key1, true);
                        return;
                    }
                    break;
                case 2:
                    String key2 = "edp" + currentVersionCode;
                    long lastShownTime = PrefsUtil.getLong(mTaskContext, "P_F_N_CHECK_VERSION", key2);
                    long currentTime = System.currentTimeMillis();
                    // 24 * 60 * 60 * 1000 is 86,400,000 ms. If the prompt was last shown 23 hours
                    // ago, the check fails and init succeeds without a dialog. After 25 hours it
                    // shows again and stores the new time.
                    int lagTime = 24 * 60 * 60 * 1000;
                    if (currentTime - lastShownTime >= lagTime) {
                        showUpdateDialog();
                        PrefsUtil.putLong(mTaskContext, "P_F_N_CHECK_VERSION", key2, System.currentTimeMillis());
                        return;
                    }
                    break;
                case 3:
                    // Mode 3 always prompts and leaves init success to the dialog's listeners.
                    showUpdateDialog();
                    return;
                case 4:
                    // Forced update: the dialog cannot be cancelled and has no later button, so
                    // init success is not reported on this path.
                    AlertDialog alertDialog = new AlertDialog.Builder(mTaskContext)
                            .setTitle("更新提示")
                            .setMessage(updateText)
                            .setCancelable(false)
                            .setPositiveButton("更新", null)
                            .create();
                    alertDialog.show();
                    // The listener is attached to the button after show(). A builder listener
                    // would dismiss the dialog on click; this one keeps it open while each press
                    // starts a download.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ForcedUpdateClickListener(this));
                    return;
                // Any other mode returns without reporting init success.
                default:
                    return;
            }
        }
        notifyInitSuccess();
    }

    /**
     * 判断是否有更新
     */
    private boolean isUpdateAvailable(String result) {
        boolean hasUpdate = false;
        try {
            JSONObject jo = new JSONObject(result);
            boolean success = jo.optBoolean("success");
            if (success) {
                // getJSONObject, getInt and getString throw on missing keys, and the catch turns
                // that into no update. For example, current 5 with latest 7 is an update; 7 with 7
                // is not.
                JSONObject data = jo.getJSONObject("data");
                latestVersionCode = data.getInt("latest_version_code");
                updateText = data.getString("update_text");
                downloadUrl = data.getString("download_url");
                updateMode = data.getInt("update_mode");
                if (currentVersionCode < latestVersionCode) {
                    hasUpdate = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasUpdate;
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog() {
        // Both buttons and cancelling go through listeners that hold this task. Update starts a
        // download, while later or cancel report init success.
        new AlertDialog.Builder(mTaskContext)
                .setTitle("更新提示")
                .setMessage(updateText)
                .setOnCancelListener(new UpdateCancelListener(this))
                .setNegativeButton("下次再说", new LaterClickListener(this))
                .setPositiveButton("更新", new UpdateClickListener(this))
                .create()
                .show();
    }

}
