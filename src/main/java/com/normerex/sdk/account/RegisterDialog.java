/*
 * Collects a username, a password and its repeat, and checks them locally in a fixed order. When
 * all checks pass, it starts a RegisterTask, which reads username and password from this dialog's
 * fields. The protocol icon opens the protocol screen and the close icon dismisses the dialog.
 * Handling of a successful reply, including closing dialogs and continuing sign-in, happens in
 * RegisterTask.
 */
package com.normerex.sdk.account;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerex.sdk.base.BaseDialog;
import com.normerex.sdk.utils.ResUtils;
import com.normerex.sdk.utils.ToastUtil;
import com.normerex.sdk.utils.UsernameValidator;

/**
 * <p>
 * 本类用于账号登记服务
 * </p>
 */
public final class RegisterDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Package-visible because RegisterTask reads them for its background request; they are
     * overwritten on every register click.
     */
    String username;
    String password;
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText repasswordInput;
    private CheckBox protocolCheckBox;
    private ImageView protocolButton;
    private Button registerButton;
    private ImageView closeButton;
    private String repassword;

    private RegisterDialog(Context context) {
        super(context);
    }

    /**
     * <p>
     * 显示注册弹出框, 此弹窗提供用户注册、隐私协议、关闭等功能。
     * </p>
     */
    public static void showDialog(Context context) {
        new RegisterDialog(context).show();
    }

    @Override
    protected final int getLayoutId() {
        return ResUtils.getLayoutId(context, "vxinyou_dialog_register");
    }

    @Override
    public final void onClick(View v) {
        // Clicks are routed by comparing view ids, so the three clickable views need distinct ids
        // or the first matching branch wins.
        if (v.getId() == protocolButton.getId()) {
            Intent intent = new Intent(context, W_ProtocolActivity.class);
            context.startActivity(intent);
        } else if (v.getId() == registerButton.getId()) {
            username = usernameInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();
            // All values are trimmed, so leading or trailing spaces in a password are dropped
            // before validation and before sending.
            repassword = repasswordInput.getText().toString().trim();

            // Checks stop at the first failure: empty fields, then username format, then the
            // format of both passwords, then equality, then consent. For example, two well-formed
            // but different passwords reach the mismatch toast.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(repassword)) {
                if (!UsernameValidator.isValidUsername(username)) {
                    ToastUtil.centerL("账号不合法\n账号为4-50位字母或数字的组合", context);
                } else if (!UsernameValidator.isValidPassword(password)
                        || !UsernameValidator.isValidPassword(repassword)) {
                    ToastUtil.centerL("密码不合法\n密码至少8位且必须是字母和数字组合", context);
                } else if (!password.equals(repassword)) {
                    ToastUtil.def("两次输入的密码不一致", context);
                } else if (!protocolCheckBox.isChecked()) {
                    // Consent is checked only after every field check has passed.
                    ToastUtil.def(ResUtils.getString(context, "vxinyou_user_protocol_tips"), context);
                } else {
                    // The task takes its context and field values from this dialog; every click
                    // that passes the checks starts another request.
                    RegisterTask task = new RegisterTask(this);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                ToastUtil.def("账号或密码不能为空", context);
            }
        } else if (v.getId() == closeButton.getId()) {
            // Only this dialog is dismissed; sign-in does not continue.
            dismiss();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        usernameInput = (EditText) findViewByResName("vxinyou_username_et");
        passwordInput = (EditText) findViewByResName("vxinyou_password_et");
        repasswordInput = (EditText) findViewByResName("vxinyou_repassword_et");
        protocolCheckBox = (CheckBox) findViewByResName("vxinyou_protocol_cb");
        protocolButton = (ImageView) findViewByResName("vxinyou_protocol_iv");
        registerButton = (Button) findViewByResName("vxinyou_register_btn");
        closeButton = (ImageView) findViewByResName("vxinyou_back_iv");

        TextView titleView = (TextView) findViewByResName("vxinyou_title_tv");
        titleView.setText("用户注册");
        titleView.getPaint().setFakeBoldText(true);

        protocolButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }
}
