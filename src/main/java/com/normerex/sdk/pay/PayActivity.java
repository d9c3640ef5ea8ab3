/*
 * Lets the user pick Alipay, WeChat or UnionPay for an order and carries the payment through. A
 * tap sets selectedPlatform and the pay fields, then CreateOrderTask posts the order and calls
 * handleOrderResponse, which starts the chosen SDK. Alipay runs on AlipayThread and posts its
 * result to the handler; WeChat goes through IWXAPI; UnionPay returns in onActivityResult.
 * Outcomes are reported as a PayResult to the SDK's init listener. The platform list stays
 * disabled while an order is in flight and is re-enabled on the failure paths here.
 */
package com.normerex.sdk.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.base.AppConfig;
import com.normerex.sdk.base.BaseActivity;
import com.normerex.sdk.domain.Order;
import com.normerex.sdk.domain.PayItem;
import com.normerex.sdk.domain.PayResult;
import com.normerex.sdk.utils.AppUtils;
import com.normerex.sdk.utils.NoticeUtils;
import com.normerex.sdk.utils.ResUtils;
import com.normerex.sdk.utils.ToastUtil;
import com.normerex.sdk.wxapi.WXPayParams;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.lib.EventUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;

import org.json.JSONObject;

public class PayActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * These are set for WeChat payments in handleOrderResponse; being static, they outlive this
     * activity instance.
     */
    public static Float orderAmount;
    public static String orderName;
    public static String wxTradeNo;
    Context context;
    Order order;
    /**
     * payService, payMode and payMethod are set in onItemClick and sent with the order request.
     */
    String payService;
    String payMode;
    String payMethod;
    TextView amountText;
    AmountInputDialog amountDialog;
    /**
     * Created with this activity on the main thread, so messages posted from AlipayThread are
     * handled there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new PayResultHandler(this);
    InputMethodManager inputMethodManager;
    /**
     * Trade number of the current Alipay order, read by PayResultHandler when the result comes
     * back.
     */
    String alipayTradeNo;
    private ImageView backButton;
    private ImageView editButton;
    private ArrayList<PayItem> payItems;
    private ListView platformList;
    private String payPlatforms;
    /**
     * Tag of the tapped platform (9001 Alipay, 9002 WeChat, 9003 UnionPay); set in onItemClick and
     * switched on in handleOrderResponse.
     */
    private int selectedPlatform;
    /**
     * Trade number of the UnionPay order, used when its result arrives in onActivityResult.
     */
    private String tradeNo;

    /**
     * Reports a 2002 failure to the SDK's init listener; used when the user backs out.
     */
    private static void notifyPayFailed() {
        PayResult result = new PayResult();
        result.setStatusCode(2002);
        result.setStatusMsg("支付失败");
        NGSdkManager.getInstance().getInitListener().onPayFinish(result);
    }

    /**
     * Opens the pay screen. onCreate matches platfoms by substring and reads the order back as a
     * Serializable extra.
     */
    public static void start2(Context context, String platfoms, Order order) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("pay_platforms", platfoms);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }

    /**
     * Called by CreateOrderTask on the main thread with the response body from the order API.
     */
    public final void handleOrderResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            // The opt getters give false, 0 and an empty string for missing keys, so a body
            // without success goes to the else branch.
            boolean success = jsonObject.optBoolean("success");
            int errorCode = jsonObject.optInt("error_code");
            String message = jsonObject.optString("message");

            if (success) {
                if (NGSdkManager.getInstance().isTrackingInited()) {
                    // The amount string is parsed as a float, so "6" becomes 6.0; a value that is
                    // not a number throws and lands in the catch.
                    Tracking.setOrder(jsonObject.optString("trade_no"), "CNY", Float.parseFloat(order.getOrderMoney()));
                }

                String payParams;

                // Branches on the platform that onItemClick fixed before the task ran.
                switch (selectedPlatform) {
                    case 9001:
                        alipayTradeNo = jsonObject.optString("trade_no");
                        // 支付宝返回的支付字符串,注意：不是jsonObject
                        payParams = jsonObject.optString("pay_params_str");
                        // PayTask.pay blocks, so it runs on its own thread; the result returns as
                        // message 9001.
                        new AlipayThread(this, payParams).start();
                        break;
                    case 9002:
                        payParams = jsonObject.optString("pay_params");
                        wxTradeNo = jsonObject.optString("trade_no");
                        orderAmount = Float.parseFloat(order.getOrderMoney());
                        orderName = order.getOrderName();
                        WXPayParams wxPayParams = new WXPayParams(payParams);

                        PayReq payReq = new PayReq();
                        payReq.appId = AppConfig.wxAppId;
                        payReq.partnerId = wxPayParams.getPartnerId();
                        payReq.prepayId = wxPayParams.getPrepayId();
                        payReq.nonceStr = wxPayParams.getNonceStr();
                        payReq.timeStamp = wxPayParams.getTimeStamp();
                        payReq.packageValue = wxPayParams.getPackageValue();
                        payReq.sign = wxPayParams.getSign();

                        // sendReq hands the request to the WeChat app; this method gets no result
                        // back.
                        NGSdkManager.getInstance().getWXApi().sendReq(payReq);
                        break;
                    case 9003:
                        JSONObject payParamsJson = jsonObject.optJSONObject("pay_params");
                        tradeNo = jsonObject.optString("trade_no");
                        // If pay_params is absent, optJSONObject gives null and this line throws,
                        // ending in the catch.
                        payParams = payParamsJson.optString("tn");
                        UPPayAssistEx.startPayByJAR(PayActivity.this, com.unionpay.uppay.PayActivity.class, null, null, payParams,
                                "00");
                        break;
                }
            } else {
                // Shows the server message followed by its code, so message "error" with code 5
                // shows "error(5)". It also re-enables the list for another try.
                NoticeUtils.showNotice(context, message + "(" + errorCode + ")");
                platformList.setEnabled(true);
            }

        } catch (Exception ex) {
            // Any parse or runtime error, including a bad amount or a null object, shows a generic
            // notice and re-enables the list.
            ex.printStackTrace();
            NoticeUtils.showNotice(context, "请求订单出错(PA)");
            platformList.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that carries data is read as a UnionPay result from the pay_result extra.
        if (data != null) {
            int resultCode1 = 0;
            String resultMsg = null;
            boolean isPaySuccess = true;
            String unionpayResult = data.getExtras().getString("pay_result");
            // "success" reports 2000 and fires the tracking events, "fail" and "cancel" both
            // report 2002, and any other value sends nothing and leaves the activity open.
            if (unionpayResult.equalsIgnoreCase("success")) {
                if (NGSdkManager.getInstance().isTrackingInited()) {
                    Tracking.setPayment(tradeNo, "unionpay", "CNY", Float.parseFloat(order.getOrderMoney()));
                }

                if (NGSdkManager.getInstance().isToutiaoInited()) {
                    // The amount is divided by 100 and truncated, so "500" gives 5.
                    EventUtils.setPurchase(null, order.getOrderName(), tradeNo, 1, "unionpay", "CNY", true, (int) (Float.parseFloat(order.getOrderMoney()) / 100f));
                }

                resultCode1 = 2000;
                resultMsg = "支付成功";
            } else if (unionpayResult.equalsIgnoreCase("fail")) {
                resultMsg = "支付失败";
                resultCode1 = 2002;
            } else if (unionpayResult.equalsIgnoreCase("cancel")) {
                resultMsg = "支付失败";
                resultCode1 = 2002;
            } else {
                isPaySuccess = false;
            }
            if (isPaySuccess) {
                PayResult result = new PayResult();
                result.setStatusCode(resultCode1);
                result.setStatusMsg(resultMsg);
                result.setTradeNo(tradeNo);
                NGSdkManager.getInstance().getInitListener().onPayFinish(result);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back button reports a failure before closing, so the caller still gets a result.
        if (v.getId() == backButton.getId()) {
            notifyPayFailed();
            finish();
        } else if (v.getId() == editButton.getId()) {
            // The dialog must be shown before its listeners are set, since its buttons exist only
            // after its onCreate.
            amountDialog = AmountInputDialog.show(context);
            amountDialog.setConfirmListener(new AmountConfirmListener(this));
            amountDialog.setCloseListener(new AmountCancelListener(this));
            amountDialog.getAmountEdit().setText(order.getOrderMoney());
            amountDialog.getAmountEdit().setSelection(order.getOrderMoney().length());
            // Message 10 is queued, so the keyboard is requested after this click handling ends.
            handler.sendEmptyMessage(10);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        payPlatforms = getIntent().getStringExtra("pay_platforms");
        order = (Order) getIntent().getSerializableExtra("order");

        setContentView(ResUtils.getLayoutId(context, "vxinyou_activity_pay"));

        backButton = (ImageView) findViewByResName("vxinyou_back_iv");
        amountText = (TextView) findViewByResName("vxinyou_amount_tv");
        editButton = (ImageView) findViewByResName("vxinyou_edit_iv");
        platformList = (ListView) findViewByResName("vxinyou_platform_lv");

        amountText.setText(order.getOrderMoney());

        editButton.setVisibility(AppConfig.canEditAmount ? View.VISIBLE : View.INVISIBLE);
        editButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        payItems = new ArrayList<PayItem>();

        // A null or empty platform string offers all three platforms. Otherwise each is added if
        // its keyword appears anywhere, always in this order, so "weixin,alipay" lists Alipay and
        // then WeChat.
        if (TextUtils.isEmpty(payPlatforms)) {
            payItems.add(new PayItem(9001, ResUtils.getDrawableId(context, "vxinyou_icon_alipay"), "支付宝"));
            payItems.add(new PayItem(9002, ResUtils.getDrawableId(context, "vxinyou_icon_wx"), "微信"));
            payItems.add(new PayItem(9003, ResUtils.getDrawableId(context, "vxinyou_icon_unionpay"), "银联"));
        } else {
            if (payPlatforms.contains("alipay")) {
                payItems.add(new PayItem(9001, ResUtils.getDrawableId(context, "vxinyou_icon_alipay"), "支付宝"));
            }
            if (payPlatforms.contains("weixin")) {
                payItems.add(new PayItem(9002, ResUtils.getDrawableId(context, "vxinyou_icon_wx"), "微信"));
            }
            if (payPlatforms.contains("unionpay")) {
                payItems.add(new PayItem(9003, ResUtils.getDrawableId(context, "vxinyou_icon_unionpay"), "银联"));
            }
        }

        platformList.setAdapter(new PayListAdapter(context, payItems));
        platformList.setOnItemClickListener(this);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Disabled at once so a second tap cannot start a second order; each early return below
        // re-enables it.
        platformList.setEnabled(false);

        // Debug builds replace the amount with "0.2" before the order is sent.
        if (AppConfig.debug) {
            order.setOrderMoney("0.2");
        }

        switch (payItems.get(position).getTag()) {
            case 9001:
                selectedPlatform = 9001;
                payMethod = "alipay";
                payMode = "directPay";
                payService = "app";
                break;
            case 9002:
                IWXAPI api = NGSdkManager.getInstance().getWXApi();

                if (api == null) {
                    ToastUtil.def("微信初始化失败", context);
                    platformList.setEnabled(true);
                    return;
                }

                if (!AppUtils.isAppInstalled(context, "com.tencent.mm")) {
                    ToastUtil.def("未安装微信，无法使用微信支付", context);
                    platformList.setEnabled(true);
                    return;
                }

                // The installed WeChat API level must be at least the fixed minimum for payment.
                boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;

                if (!isPaySupported) {
                    ToastUtil.def("当前版本不支持微信支付", context);
                    platformList.setEnabled(true);
                    return;
                }

                selectedPlatform = 9002;
                payMethod = "weixin";
                payMode = "";
                payService = "app";
                break;
            case 9003:
                selectedPlatform = 9003;
                payMethod = "unionpay";
                payMode = "unionpay";
                payService = "app";
                break;
        }

        // Runs on the thread pool; its result comes back through handleOrderResponse.
        new CreateOrderTask(this, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key: a failure is reported, then the default handling closes the
        // activity.
        if (keyCode == 4) {
            notifyPayFailed();
        }

        return super.onKeyDown(keyCode, event);
    }
}
