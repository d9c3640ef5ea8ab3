/*
 * Shows a non-cancelable form that collects a real name and ID number. Confirm validates both
 * fields locally and starts a BindIdCardTask, which reads realName, idCard and signInResult from
 * this dialog; on success the task sets realNameVerified and calls completeAction. Skip calls
 * completeAction directly. completeAction continues the flow named by actionType and then closes
 * all registered dialogs.
 */
package com.normerex.sdk.account;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.base.BaseDialog;
import com.normerex.sdk.manager.DialogRegistry;
import com.normerex.sdk.domain.Order;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.pay.PayActivity;
import com.normerex.sdk.utils.ResUtils;
import com.normerex.sdk.utils.ToastUtil;
import com.normerex.sdk.view.EditTextWithClear;

import java.util.regex.Pattern;

/**
 * <p>
 * 本类用于实名注册服务
 * </p>
 */
public final class RealNameDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Refilled from the inputs on every confirm click and read by BindIdCardTask, so they hold the
     * last submitted values.
     */
    String realName;
    String idCard;
    /**
     * Stays false when the user skips, which blocks the pay path in completeAction.
     */
    boolean realNameVerified = false;
    SignInResult signInResult;
    private EditText realNameInput;
    private EditText idCardInput;
    private Button skipButton;
    private Button confirmButton;
    private ImageView closeButton;
    private Order order;
    private String payParam;
    private String actionType;

    private RealNameDialog(Context context, SignInResult signInResult, Order order, String payParam,
                           String actionType) {
        super(context);
        this.signInResult = signInResult;
        this.order = order;
        this.payParam = payParam;
        this.actionType = actionType;
    }

    /**
     * <p>
     * 显示实名认证弹框, 此弹窗提供用户实名登记、跳过实名登记等功能。
     * </p>
     */
    public static void showDialog(Context context, SignInResult signInResult, Order order, String payParam,
                                  String actionType) {
        new RealNameDialog(context, signInResult, order, payParam, actionType).show();
    }

    /**
     * "login" finishes sign-in whether or not verification happened. "pay" opens payment only if
     * verified and otherwise shows a toast. Any other actionType only closes the dialogs.
     */
    final void completeAction() {
        if ("login".equals(actionType)) {
            NGSdkManager.getInstance().onSignInSuccess();
        } else if ("pay".equals(actionType)) {
            if (realNameVerified) {
                PayActivity.start2(context, payParam, order);
            } else {
                ToastUtil.def("实名认证未通过，支付失败", context);
            }
        }

        // Runs in every branch, including the failed payment case.
        DialogRegistry.getInstance().closeAll();
    }

    @Override
    protected final int getLayoutId() {
        return ResUtils.getLayoutId(context, "vxinyou_dialog_realname_registration");
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == confirmButton.getId()) {
            realName = realNameInput.getText().toString().trim();
            idCard = idCardInput.getText().toString().trim();
            if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCard)) {
                if (!Pattern.compile("^[\u4e00-\u9fa5]{2,6}$").matcher(realName).matches()) {
                    ToastUtil.def("姓名格式不合法\n长度应为2至6个汉字", context);
                } else if (!Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$")
                        .matcher(idCard).matches()) {
                    ToastUtil.def("身份证不合法，请输入正确的身份证号码", context);
                } else {
                    // The request runs in the background; the dialog stays open until a successful
                    // reply calls completeAction.
                    new BindIdCardTask(this, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                ToastUtil.def("姓名或身份证号不能为空", context);
            }
        } else if (v.getId() == skipButton.getId()) {
            completeAction();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel disabled, back press or an outside touch cannot bypass the flow.
        setCancelable(false);
        // Both inputs are cast to EditTextWithClear, so the layout must use that view type for
        // these ids.
        realNameInput = (EditTextWithClear) findViewByResName("vxinyou_realname_et");
        idCardInput = (EditTextWithClear) findViewByResName("vxinyou_idcard_et");
        skipButton = (Button) findViewByResName("vxinyou_skip_btn");
        confirmButton = (Button) findViewByResName("vxinyou_confirm_btn");
        skipButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // The back icon is hidden, so skip and confirm are the visible ways to leave.
        findViewByResName("vxinyou_back_iv").setVisibility(View.INVISIBLE);
        closeButton = (ImageView) findViewByResName("vxinyou_back_iv");
        closeButton.setImageResource(ResUtils.getDrawableId(context, "vxinyou_icon_close_new"));
        closeButton.setOnClickListener(this);
        TextView titleView = (TextView) findViewByResName("vxinyou_title_tv");
        titleView.setText("实名登记");
        titleView.getPaint().setFakeBoldText(true);
    }
}
