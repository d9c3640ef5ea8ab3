/*
 * Finishes the one-key registration once the screenshot preview has been on screen for three
 * seconds, using the fields of the dialog it was built with.
 */
package com.normerex.sdk.account;

import android.os.Handler;
import android.os.Message;

import com.normerex.ad.sdk.AdLogManager;
import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.manager.DialogRegistry;
import com.normerex.sdk.utils.ToastUtil;

/**
 * <p>
 * 应用开发者无需关注此类，它供SDK显示一键注册成功之后的弹窗使用
 * </p>
 */
final class RegisterSuccessHandler extends Handler {

    final RegisterSuccessDialog outerDialog;

    RegisterSuccessHandler(RegisterSuccessDialog outerDialog) {
        this.outerDialog = outerDialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // 关闭正在预览的截屏对话框
            case 10:
                // Message 10 is posted by onClick after it assigns screenshotDialog, so the field
                // is set when this runs.
                outerDialog.screenshotDialog.dismiss();

                // The account is stored, and marked as this SDK's own user type, after the preview
                // closes. Pressing save is what completes registration.
                AccountStore.saveAccount(outerDialog.context, outerDialog.callback);
                AccountStore.saveUserPass(outerDialog.context, outerDialog.username, outerDialog.password);
                AccountStore.accountType = AccountType.UserOfXinYou;
                AdLogManager.getInstance().uploadRegisterLog(outerDialog.context, outerDialog.username, "1");

                // screenshotSaved decides between the saved toast and the failure toast.
                ToastUtil.def(outerDialog.screenshotSaved ? "已保存至图库" : "保存至图库失败，请牢记账号和密码", outerDialog.context);
                // All SDK dialogs are closed before the sign-in result is passed on.
                DialogRegistry.getInstance().closeAll();
                NGSdkManager.getInstance().onPreSignInSuccess(outerDialog.signInResult);
                break;
            default:
                break;
        }
    }
}
