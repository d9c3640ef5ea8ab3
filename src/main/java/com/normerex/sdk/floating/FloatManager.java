/*
 * Builds a floating button window over the host activity from a layout resource and turns taps on
 * it into menu toggles, web-center pages or sign-out. init must run before showFloat or onClick,
 * because it inflates the view, looks up every item and fetches the window manager. The showing
 * flag records whether the view is attached, so show, hide and destroy can be called repeatedly,
 * and menuOpen carries the menu state across hide and show. The manager itself is the click
 * listener for the logo and every menu item.
 */
package com.normerex.sdk.floating;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.normerex.sdk.Constant;
import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.account.W_WebCenterActivity;
import com.normerex.sdk.base.AppConfig;
import com.normerex.sdk.utils.ResUtils;

/**
 * 悬浮窗管理：登录后在游戏界面上显示悬浮按钮，点击展开菜单（个人中心、礼包、论坛、客服、退出登录）
 */
public class FloatManager implements View.OnClickListener {
	/**
	 * The activity supplies the window manager, the resources and the context for launched pages,
	 * so the float lives and dies with it.
	 */
	private final Activity activity;
	private WindowManager windowManager;
	private View floatView;
	private View logoView;
	private View menuView;
	private View userCenterItem;
	private View giftItem;
	private View bbsItem;
	private View customerServiceItem;
	private View quitItem;
	/** 悬浮窗是否已加到窗口上 */
	private boolean showing = false;
	/** 菜单是否展开 */
	private boolean menuOpen = false;

	private FloatManager(Activity activity) {
		this.activity = activity;
	}

	public static FloatManager create(Activity activity) {
		return new FloatManager(activity);
	}

	/**
	 * Resolves the id by resource name and searches floatView, so it works only after init has
	 * inflated that view.
	 */
	private View findViewByResName(String resName) {
		return floatView.findViewById(ResUtils.getId(activity, resName));
	}

	/** 加载悬浮窗布局，绑定菜单项；礼包和论坛按AppConfig的开关显示 */
	public void init() {
		windowManager = activity.getWindowManager();
		floatView = LayoutInflater.from(activity).inflate(ResUtils.getLayoutId(activity, "vxinyou_widget_float_view"), null);
		logoView = findViewByResName("vxinyou_float_logo_view");
		menuView = findViewByResName("vxinyou_float_menu");
		userCenterItem = findViewByResName("vxinyou_usercenter_tv");
		giftItem = findViewByResName("vxinyou_gift_tv");
		bbsItem = findViewByResName("vxinyou_bbs_tv");
		customerServiceItem = findViewByResName("vxinyou_customerservice_tv");
		quitItem = findViewByResName("vxinyou_quit_tv");

		giftItem.setVisibility(AppConfig.showGift ? View.VISIBLE : View.GONE);
		bbsItem.setVisibility(AppConfig.showBBS ? View.VISIBLE : View.GONE);

		logoView.setOnClickListener(this);
		userCenterItem.setOnClickListener(this);
		giftItem.setOnClickListener(this);
		bbsItem.setOnClickListener(this);
		customerServiceItem.setOnClickListener(this);
		quitItem.setOnClickListener(this);
	}

	/** 显示悬浮按钮，菜单保持上次的展开状态 */
	public void showFloat() {
		// Restoring visibility from menuOpen here is what applies a reset made off the main
		// thread, which only cleared the flag.
		menuView.setVisibility(menuOpen ? View.VISIBLE : View.GONE);
		// The guard keeps the same view from being added twice, which WindowManager rejects with
		// an exception.
		if (!showing) {
			// 应用级窗口挂在游戏Activity上，不需要悬浮窗权限
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			// Pins the button to the left edge, centred vertically; FLAG_NOT_FOCUSABLE lets key
			// input keep going to the game's own window.
			params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			windowManager.addView(floatView, params);
			showing = true;
		}
	}

	/**
	 * Detaches the view but keeps menuOpen, so the next showFloat restores the same menu state.
	 */
	public void hideFloat() {
		if (showing) {
			windowManager.removeView(floatView);
			showing = false;
		}
	}

	/** 游戏Activity销毁时立即移除悬浮窗，并收起菜单 */
	public void destroy() {
		if (showing) {
			// removeViewImmediate detaches synchronously, so the view is gone before the
			// activity's window is torn down.
			windowManager.removeViewImmediate(floatView);
			showing = false;
		}
		menuOpen = false;
	}

	/** 重置菜单状态（崩溃时调用，不在主线程，所以只改状态，下次显示时生效） */
	public void reset() {
		menuOpen = false;
	}

	@Override
	public void onClick(View v) {
		// The logo only toggles the menu. Every other item first collapses the menu and then opens
		// its page, so the menu is closed when the user comes back.
		if (v == logoView) {
			menuOpen = !menuOpen;
			menuView.setVisibility(menuOpen ? View.VISIBLE : View.GONE);
			return;
		}
		menuOpen = false;
		menuView.setVisibility(View.GONE);
		if (v == userCenterItem) {
			W_WebCenterActivity.start(activity, Constant.W_TYPE_USERCENTER);
		} else if (v == giftItem) {
			W_WebCenterActivity.start(activity, Constant.W_TYPE_GIFT);
		} else if (v == bbsItem) {
			W_WebCenterActivity.start(activity, Constant.W_TYPE_BBS);
		} else if (v == customerServiceItem) {
			W_WebCenterActivity.start(activity, Constant.W_TYPE_CUSTOMER_SERVICE);
		} else if (v == quitItem) {
			// Sign-out goes through the SDK manager singleton, using the same host activity.
			NGSdkManager.getInstance().signOut(activity);
		}
	}
}
