/*
 * Shows the generated username and password after a one-key registration in a dialog that cannot
 * be cancelled, and lets the player save them as a screenshot. Pressing the save button captures
 * the dialog, previews the capture for three seconds, writes it as a JPEG to external storage, and
 * records in screenshotSaved whether that worked. RegisterSuccessHandler then reads the
 * package-visible fields to store the account and finish sign-in.
 */
package com.normerex.sdk.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerex.sdk.base.AppConfig;
import com.normerex.sdk.base.BaseDialog;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.utils.LogUtils;
import com.normerex.sdk.utils.ResUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * <p>
 * 应用开发者无需关注此类，它供SDK显示一键注册成功之后的弹窗使用
 * </p>
 */
public final class RegisterSuccessDialog extends BaseDialog implements View.OnClickListener {

    private TextView usernameView;
    private TextView passwordView;
    /**
     * These stay package-visible because RegisterSuccessHandler reads them when it stores the
     * account and passes on the sign-in result.
     */
    String username;
    String password;
    SignInResult signInResult;
    AccountInfo callback;
    private Button saveButton;
    /**
     * Created together with the dialog. Message 10 sent to it closes the preview and completes the
     * sign-in.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new RegisterSuccessHandler(this);

    /**
     * Set in onClick before message 10 is posted, and dismissed by the handler when that message
     * arrives.
     */
    Dialog screenshotDialog;
    /**
     * Stays false until a JPEG has been written. If writing throws, it is left false, and the
     * handler then shows the failure toast.
     */
    boolean screenshotSaved;

    private RegisterSuccessDialog(Context context, String username, String password, SignInResult signInResult,
                                   AccountInfo callback) {
        super(context);
        this.username = username;
        this.password = password;
        this.signInResult = signInResult;
        this.callback = callback;
    }

    public static void showDialog(Context context, String username, String password, SignInResult signInResult,
                                  AccountInfo callback) {
        // The constructor is private, so this is the way to create the dialog, and the dialog is
        // shown at once.
        new RegisterSuccessDialog(context, username, password, signInResult, callback).show();
    }

    private Bitmap captureScreen() {
        // The context must be an Activity, or this cast throws.
        final Activity activity = (Activity) context;
        final int screenWidth = activity.getWindow().getDecorView().getRootView().getWidth();
        final int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        LogUtils.log("Screen width = " + screenWidth + ", height = " + screenHeight);

        Bitmap bmp = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        // The image returned is the drawing cache of this dialog's own root view, so it contains
        // the username and password fields.
        View view = getWindow().getDecorView().getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override
    protected final int getLayoutId() {
        return ResUtils.getLayoutId(context, "vxinyou_dialog_onekey_register2");
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == saveButton.getId()) {
            // This capture is the one written to the file below. The preview image gets a capture
            // of its own.
            Bitmap bitmap = captureScreen();
            screenshotDialog = new Dialog(context, ResUtils.getStyleId(context, "vxinyouBaseDialogTheme"));
            Dialog dialog = screenshotDialog;
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER);
            // Translucent dark backdrop behind the preview image.
            layout.setBackgroundColor(0x99111111);
            // 20dp 换算为像素
            int padding = (int) ((context == null ? -1.0f
                    : context.getResources().getDisplayMetrics().density * 20.0f) + 0.5f);
            // The padding is 20dp converted to pixels. At density 2.0 the calculation is 2.0 × 20
            // + 0.5 = 40.5, which truncates to 40 px; at density 1.5 it gives 30 px.
            layout.setPadding(padding, padding, padding, padding);
            ImageView img = new ImageView(context);
            img.setImageBitmap(captureScreen());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(img, params);
            dialog.setContentView(layout);
            // The preview is shown before the file is written. Message 10, posted with a 3000 ms
            // delay, dismisses it later.
            screenshotDialog.show();

            // 3秒钟后自动关闭截屏预览的对话框
            handler.sendEmptyMessageDelayed(10, 3000);

            // Save screenshot to media library
            String screenshotName = AppConfig.appId + "_" + System.currentTimeMillis() + "_" + ".JPG";
            // Any failure in this block is printed and leaves screenshotSaved false. The file name
            // joins the app id and the current time in milliseconds, so each press makes a
            // separate file.
            try {
                File path = new File(Environment.getExternalStorageDirectory(), "vxinyou");
                if(!path.exists()){
                    // Only one directory level is created here.
                    path.mkdir();
                }
                LogUtils.log("save screenshot dir is " + path.getAbsolutePath());
                File file = new File(path, screenshotName);
                if(!file.exists()){
                    file.createNewFile();
                }
                LogUtils.log("screenshot file is " + file.getAbsolutePath());
                FileOutputStream fOut = new FileOutputStream(file);
                BufferedOutputStream bos = new BufferedOutputStream(fOut);
                // Encodes the bitmap as JPEG at quality 80. The boolean that compress returns
                // becomes screenshotSaved.
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
                bos.close();

                // The media scanner broadcast makes the new file appear in the gallery, which is
                // what the handler's success toast refers to.
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                localIntent.setData(Uri.fromFile(file));
                context.sendBroadcast(localIntent);
                screenshotSaved = compressed;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key cannot dismiss this dialog, so the flow goes on through the save button.
        setCancelable(false);
        usernameView = (TextView) findViewByResName("vxinyou_username_tv");
        passwordView = (TextView) findViewByResName("vxinyou_password_tv");
        saveButton = (Button) findViewByResName("vxinyou_save_btn");
        TextView titleView = (TextView) findViewByResName("vxinyou_title_tv");
        titleView.setText("注册成功");
        titleView.getPaint().setFakeBoldText(true);
        usernameView.setText(username);
        passwordView.setText(password);
        // The back icon is hidden to match the dialog being non-cancelable.
        findViewByResName("vxinyou_back_iv").setVisibility(View.INVISIBLE);
        saveButton.setOnClickListener(this);
    }
}
