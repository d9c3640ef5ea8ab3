/*
 * Downloads an APK from a URL in the background, shows the percent done in a horizontal progress
 * dialog, then hands the file to the system installer. The constructor clears older .apk files
 * from the cache subdirectory and fixes the target path. The AsyncTask callbacks then run in
 * order: show the dialog, stream into apkFile, update the bar, and finally dismiss the dialog.
 * Whether apkFile still exists at the end decides between installing and showing a failure toast.
 */
package com.normerex.sdk.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * APK下载任务
 *
 * @ClassName: UpdateDownloadTask.java
 * @Description: APK下载任务
 */
public class UpdateDownloadTask extends AsyncTask {
    private static final String DOWNLOAD_DIR = "gamesdk";
    private Context context;
    private String url;
    private File apkFile;
    private ProgressDialog progressDialog;

    public UpdateDownloadTask(Context context, String url) {
        this.context = context;
        this.url = url;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("更新");
        progressDialog.setMessage("下载中...");
        progressDialog.setMax(100);
        // 下载到应用私有目录，其他应用无法在安装前替换APK
        File downloadDir = new File(context.getCacheDir(), DOWNLOAD_DIR);
        if (!downloadDir.exists()) {
            downloadDir.mkdir();
        } else {
            // Only plain files are examined, so subdirectories are left alone, and after this loop
            // the directory holds no earlier download.
            for (File f : downloadDir.listFiles()) {
                String fileName = f.getName();
                if (f.isFile()) {
                    // The suffix is whatever follows the last dot, so a name with no dot yields
                    // the whole name.
                    String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                    if (suffix.equals("apk")) {
                        f.delete();
                    }
                }
            }
        }
        // The name is the current time in yyyy-MM-dd-HH-mm-ss form plus "_temp.apk", fixed here so
        // downloadApk and onPostExecute share one path.
        String downloadPath = downloadDir + "/" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(System.currentTimeMillis())) + "_temp.apk";
        apkFile = new File(downloadPath);
    }

    @Override
    protected Object doInBackground(Object... params) {
        String result = downloadApk();
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((String) result);
        progressDialog.dismiss();
        // The result is always null, so success is judged only by whether the file exists.
        if (apkFile.exists()) {
            installApk(context, apkFile);
        } else {
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // The first element is the percent passed to publishProgress.
        Integer[] v = (Integer[]) values;
        super.onProgressUpdate(v);
        progressDialog.setProgress(v[0]);
    }

    /**
     * 安装APK
     */
    private static void installApk(Context context, File apkFile) {
        // 系统安装器需能读取私有目录中的APK（只读）
        apkFile.getParentFile().setExecutable(true, false);
        apkFile.setReadable(true, false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 下载APK文件
     */
    private String downloadApk() {
        URL url;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            url = new URL(this.url);
            // Opening this stream creates the file before any network call, so every failure path
            // below must delete it.
            fos = new FileOutputStream(apkFile);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            is = urlConnection.getInputStream();
            urlConnection.connect();
            if (urlConnection.getResponseCode() == 200) {
                int downloadSize = 0;
                // This returns -1 when the server sends no length.
                int totalSize = urlConnection.getContentLength();
                byte[] bytes = new byte[1024 * 512];
                int size = 0;
                while ((size = is.read(bytes)) != -1) {
                    // 读取长度为0时结束下载
                    if (size == 0) {
                        break;
                    } else {
                        fos.write(bytes, 0, size);
                        // 更新进度条（总长度未知时不更新）
                        downloadSize = size + downloadSize;
                        // A length of 2,000,000 gives onePercent 20,000, so after one full
                        // 524,288-byte read progress is 26. Lengths under 100, or -1, give 0 here
                        // and no progress is published.
                        int onePercent = totalSize / 100;
                        if (onePercent > 0) {
                            int progress = downloadSize / onePercent;
                            // Rounding onePercent down can push the value past 100. For example, a
                            // length of 199 gives onePercent 1, so 199 bytes would compute 199.
                            if (progress > 100) {
                                progress = 100;
                            }
                            publishProgress(new Integer[]{progress});
                        }
                    }
                }
            }
            urlConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting the partial file makes onPostExecute show the failure toast instead of
            // installing.
            apkFile.delete();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
