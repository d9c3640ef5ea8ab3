/*
 * Entry point the game calls. init stores settings in the shared static AppConfig, checks the
 * required ones, then starts crash handling, WeChat, ad logging, the device upload, the floating
 * view, optional trackers and a version check. signIn either shows the login UI or reuses the
 * stored token, passing through onPreSignInSuccess (a real-name check for non-guests) and then
 * onSignInSuccess, which shows the float and notifies the listener. pay, signOut and the lifecycle
 * hooks use the float manager and listener that init stores, so init must come first.
 */
package com.normerex.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.normerex.ad.sdk.AdLogManager;
import com.normerex.sdk.account.AccountInfo;
import com.normerex.sdk.account.AccountStore;
import com.normerex.sdk.account.AccountType;
import com.normerex.sdk.account.LoginDialog;
import com.normerex.sdk.base.AppConfig;
import com.normerex.sdk.domain.InitParams;
import com.normerex.sdk.domain.Order;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.domain.VerifyRequest;
import com.normerex.sdk.floating.FloatManager;
import com.normerex.sdk.service.ULDI_Service;
import com.normerex.sdk.task.CheckAccessTokenValidTask;
import com.normerex.sdk.task.CheckRealNameTask;
import com.normerex.sdk.task.CheckVersionTask;
import com.normerex.sdk.task.GetAccessTokenByRefreshTokenTask;
import com.normerex.sdk.task.GetLoginConfigTask;
import com.normerex.sdk.task.GetPayConfigTask;
import com.normerex.sdk.utils.ActivityChecker;
import com.normerex.sdk.utils.AesCipher;
import com.normerex.sdk.utils.FatalErrorUtil;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.LogUtils;
import com.normerex.sdk.utils.MetaDataUtil;
import com.normerex.sdk.utils.PrefsUtil;
import com.normerex.sdk.utils.RequestParams;
import com.normerex.sdk.utils.ToastUtil;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class NGSdkManager {
	private FloatManager mFloatManager;
	private NGInitListener mInitListener;
	/**
	 * Context of the activity passed to init, which the sign-in steps use for account storage and
	 * toasts.
	 */
	private Context mMainActivityContext;
	private IWXAPI mWXApi;
	/**
	 * Set by onPreSignInSuccess and read later by onSignInSuccess and pay.
	 */
	private SignInResult mSignInResult;
	private static NGSdkManager sInstance;
	/**
	 * These flags record whether the optional Tracking and TeaAgent SDKs were started, so
	 * lifecycle calls reach them only when they are configured.
	 */
	private boolean trackingInited = false;
	private boolean toutiaoInited = false;

	private NGSdkManager() {
	}

	private void initFloatManager(Activity activity) {
		this.mFloatManager = FloatManager.create(activity);
		this.mFloatManager.init();
	}

	/**
	 * With no WeChat app id, mWXApi stays null and getWXApi returns null.
	 */
	private void initWechat(Activity activity) {
		if (!TextUtils.isEmpty(AppConfig.wxAppId)) {
			this.mWXApi = WXAPIFactory.createWXAPI(activity, AppConfig.wxAppId, false);
			this.mWXApi.registerApp(AppConfig.wxAppId);
		}
	}

	private void uploadDevice(Activity activity) {
		ULDI_Service.startUploadDeviceInfo(activity);
	}

	public static NGSdkManager getInstance() {
		if (sInstance == null) {
			sInstance = new NGSdkManager();
		}
		return sInstance;
	}

	/**
	 * Posts a verify request straight to the login-verify URL and returns the raw reply.
	 */
	@Deprecated
	public String fakeSignVerify(VerifyRequest request) {
		return HttpUtil.httpPost(Constant.URL_LOGIN_VERIFY, RequestParams.toMap(request));
	}

	public FloatManager getFloatManager() {
		return this.mFloatManager;
	}

	public NGInitListener getInitListener() {
		return this.mInitListener;
	}

	public IWXAPI getWXApi() {
		return this.mWXApi;
	}

	public void init(Activity activity, InitParams params, NGInitListener initListener) {
		this.mMainActivityContext = activity;
		this.mInitListener = initListener;
		// AppConfig must be filled before the calls below, because AdLogManager.init reads
		// AppConfig.appId.
		AppConfig.debug = params.isDebug();
		AppConfig.screenLandscape = params.isScreenLandscape();
		AppConfig.appId = params.getAppId();
		AppConfig.appClientSecret = params.getAppClientSecret();
		AppConfig.partnerMark = MetaDataUtil.getMetaDataString(activity, "vxinyou_partner_mark", "");
		AppConfig.channelMark = MetaDataUtil.getMetaDataString(activity, "vxinyou_channel_mark", "");
		AppConfig.wxAppId = params.getWxAppId();
		AppConfig.wxAppSecret = params.getWxAppSecret();
		AppConfig.canEditAmount = params.isCanEditAmount();
		AppConfig.hideLogo = params.isHideLogo();
		AppConfig.showGift = params.isShowGift();
		AppConfig.showBBS = params.isShowBBS();
		LogUtils.info(new AppConfig().toString());
		if (TextUtils.isEmpty(AppConfig.appId) || TextUtils.isEmpty(AppConfig.appClientSecret)) {
			FatalErrorUtil.fail("appId and appClientSecret can't be null");
		}
		// Partner and channel marks come from manifest meta-data, not from InitParams.
		if (TextUtils.isEmpty(AppConfig.partnerMark) || TextUtils.isEmpty(AppConfig.channelMark)) {
			FatalErrorUtil.fail("vxinyou_partner_mark and vxinyou_channel_mark can't be null");
		}
		// Missing WeChat credentials only log a warning, and initWechat then skips setup.
		if (TextUtils.isEmpty(AppConfig.wxAppId) || TextUtils.isEmpty(AppConfig.wxAppSecret)) {
			LogUtils.warn("weixin_app_id or weixin_app_secret is null");
		}
		CrashHandler.getInstance().init(activity.getApplicationContext());
		initWechat(activity);
		AdLogManager.getInstance().init(activity);
		// Sent on every init, but UAL_Service drops it once an earlier activation upload has
		// succeeded.
		AdLogManager.getInstance().uploadActiveLog(activity);
		uploadDevice(activity);
		initFloatManager(activity);
		// Clears the flag that onSignInSuccess sets, so a new session starts without it.
		AccountStore.clearKickedOff(activity);
		final String trackingKey = MetaDataUtil.getMetaDataString(activity, "Tracking_AppKey", "");
		// Tracking reuses the ad id meta-data as its channel id.
		final String tdChannelId = MetaDataUtil.getMetaDataString(activity, "vxinyou_ad_id", "");
		if (!TextUtils.isEmpty(trackingKey)) {
			Tracking.initWithKeyAndChannelId(activity.getApplicationContext(), trackingKey, tdChannelId);
			this.trackingInited = true;
		}
		final String touTiaoAppID = MetaDataUtil.getMetaDataString(activity, "TouTiaoLog_AppId", "");
		final String touTiaoAppName = MetaDataUtil.getMetaDataString(activity, "TouTiaoLog_AppName", "");
		// The channel defaults to "10000" when unset, and the app id must parse as an int for
		// Integer.valueOf below.
		final String touTiaoChannel = MetaDataUtil.getMetaDataString(activity, "TouTiaoLog_Channel", "10000");
		if (!TextUtils.isEmpty(touTiaoAppID) && !TextUtils.isEmpty(touTiaoAppName)) {
			TeaAgent.init(TeaConfigBuilder.create(activity).setAppName(touTiaoAppName)
					.setChannel(touTiaoChannel).setAid(Integer.valueOf(touTiaoAppID)).createTeaConfig());
			this.toutiaoInited = true;
		}
		new CheckVersionTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	public boolean isToutiaoInited() {
		return this.toutiaoInited;
	}

	public boolean isTrackingInited() {
		return this.trackingInited;
	}

	/**
	 * Requires init to have run, because mFloatManager is set there. The same holds for onPause
	 * and onResume.
	 */
	public void onDestory(Activity activity) {
		AccountStore.clearKickedOff(activity);
		this.mFloatManager.destroy();
		if (this.trackingInited) {
			Tracking.exitSdk();
		}
	}

	public void onPause(Activity activity) {
		this.mFloatManager.hideFloat();
		if (this.toutiaoInited) {
			TeaAgent.onPause(activity);
		}
	}

	public void onPreSignInSuccess(SignInResult signInResult) {
		this.mSignInResult = signInResult;
		// Usernames beginning with "guest_" skip the real-name check and finish sign-in at once.
		// Other users go through CheckRealNameTask with mode "login".
		if (AccountStore.loadUsername(this.mMainActivityContext).startsWith("guest_")) {
			onSignInSuccess();
		} else {
			new CheckRealNameTask(this.mMainActivityContext, this.mSignInResult, "login")
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
	}

	public void onResume(Activity activity) {
		// isKickedOff is true after onSignInSuccess and false after sign-out, init or destroy, so
		// the float reappears while a session is signed in.
		if (AccountStore.isKickedOff(activity)) {
			this.mFloatManager.showFloat();
		}
		if (this.toutiaoInited) {
			TeaAgent.onResume(activity);
		}
	}

	public void onSignInSuccess() {
		// The tracking id, which is the openid for WeChat and QQ sign-ins, is MD5-hashed before it
		// is passed to Tracking.
		if ((this.trackingInited) && (!TextUtils.isEmpty(this.mSignInResult.getTrackingAccountId()))) {
			Tracking.setLoginSuccessBusiness(AesCipher.md5(this.mSignInResult.getTrackingAccountId()));
		}
		this.mFloatManager.showFloat();
		AccountStore.setKickedOff(this.mMainActivityContext);
		ToastUtil.def("登录成功，欢迎您！", this.mMainActivityContext);
		this.mInitListener.onSignInSuccess(this.mSignInResult);
	}

	public void pay(Activity activity, Order payOrder) {
		ActivityChecker.checkActivity(activity);
		new GetPayConfigTask(activity, this.mSignInResult, payOrder).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	public void signIn(Activity activity) {
		ActivityChecker.checkActivity(activity);
		AccountInfo accountInfo = AccountStore.loadAccount(activity);
		final String accessToken = accountInfo.getAccessToken();
		// With no stored token, the first call fetches the login config and later calls open the
		// login dialog.
		if (TextUtils.isEmpty(accessToken)) {
			if (PrefsUtil.getBoolean(activity, Constant.PRE_FILE_LOGIN_CONFIG,
					Constant.KEY_HAS_LOGIN_CONFIG)) {
				LoginDialog.showLogin(activity);
			} else {
				new GetLoginConfigTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				// The flag is set as soon as the task starts, not when it finishes.
				PrefsUtil.putBoolean(activity, Constant.PRE_FILE_LOGIN_CONFIG,
						Constant.KEY_HAS_LOGIN_CONFIG, true);
			}
		} else {
			final long currentTimeMillis = System.currentTimeMillis();
			// lastLoginTime is stored as a string of milliseconds, and its age is compared against
			// Constant.WX_TOKEN_EXPIRES_IN.
			final long lastLoginTime = Long.valueOf(accountInfo.getLastLoginTime());
			final String openid = accountInfo.getOpenId();
			final String platform = accountInfo.getPlatform();
			final String refreshToken = accountInfo.getRefreshToken();
			// An expired WeChat token with a refresh token is renewed first
			if ((currentTimeMillis - lastLoginTime <= Constant.WX_TOKEN_EXPIRES_IN)
					|| (TextUtils.isEmpty(openid)) || (!Constant.WEIXIN.equals(platform))
					|| (TextUtils.isEmpty(refreshToken))) {
				// Stored WeChat or QQ tokens are reused without a network call. Other account
				// types are checked by CheckAccessTokenValidTask.
				if ("weixin".equals(platform) || "qq".equals(platform)) {
					SignInResult signInResult = new SignInResult();
					signInResult.setAccessToken(accessToken);
					signInResult.setOpenId(openid);
					signInResult.setPlatform(platform);
					signInResult.setTrackingAccountId(openid);
					String msg = "";
					int stateCode = 0;
					if ("weixin".equals(platform)) {
						stateCode = Constant.CODE_WEIXIN_LOGIN_SUCCESS;
						msg = Constant.MSG_WEIXIN_LOGIN_SUCCESS;
						AccountStore.accountType = AccountType.UserOfWechat;
					} else if ("qq".equals(platform)) {
						stateCode = Constant.CODE_QQ_LOGIN_SUCCESS;
						msg = Constant.MSG_QQ_LOGIN_SUCCESS;
						AccountStore.accountType = AccountType.UserOfQQ;
					}
					signInResult.setStateCode(stateCode);
					signInResult.setMsg(msg);
					// Goes through onPreSignInSuccess so the real-name step still applies.
					getInstance().onPreSignInSuccess(signInResult);
				} else {
					new CheckAccessTokenValidTask(activity, accountInfo)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				}
			} else {
				new GetAccessTokenByRefreshTokenTask(activity, refreshToken).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}
		}
	}

	/**
	 * Clears the stored account and the session flag before telling the listener.
	 */
	public void signOut(Activity activity) {
		ActivityChecker.checkActivity(activity);
		AccountStore.clearAccount(activity);
		this.mFloatManager.hideFloat();
		AccountStore.clearKickedOff(activity);
		this.mInitListener.onSignOutSuccess();
	}

	public void uploadLoginLog(Context context, String userName, String serverId, String roleId, String platform) {
		AdLogManager.getInstance().uploadLoginLog(context, userName, serverId, roleId, platform);
	}

	/**
	 * The parameter order differs from AdLogManager.uploadLevelLog, which takes serverId first, so
	 * the call below reorders them.
	 */
	public void uploadRoleLevelLog(Context context, final String userName, final String serverId, final String level,
			final String roleId, final String platform) {
		AdLogManager.getInstance().uploadLevelLog(context, serverId, userName, level, roleId, platform);
	}
}
