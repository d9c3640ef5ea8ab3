/*
 * Robolectric tests that drive the SDK through QuickSDK's Sdk, User and Payment entry points
 * against an in-process SdkServer, then check what the game was told, what the player saw and what
 * the server received. setUp starts the server, builds a resumed game Activity and registers
 * notifiers that append short strings to events. The helpers step, until and pump act as the host:
 * they run the main looper in wall-clock time and launch whatever activities and services the SDK
 * starts, which Robolectric does not do by itself. Tests then assert on events, on dialogs and
 * toasts through Robolectric's shadows, and on the parameter maps from server.received(path).
 */
package com.normerex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.normerex.sdk.account.AccountStore;
import com.normerex.sdk.account.LoginDialog;
import com.normerex.sdk.account.RealNameDialog;
import com.normerex.sdk.account.RegisterDialog;
import com.normerex.sdk.account.W_ProtocolActivity;
import com.normerex.sdk.account.W_WebCenterActivity;
import com.normerex.sdk.pay.PayActivity;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

/**
 * The SDK's jobs as QuickSDK's caller reaches them (Sdk/User/Payment → channel adapter →
 * NGSdkManager), against the SDK's web-API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
	/**
	 * Started fresh in setUp and stopped in tearDown; tests set its flags before the call that
	 * reads them and inspect the requests it recorded per path.
	 */
	SdkServer server;
	Activity game;
	/**
	 * Every controller built by start(), in start order; top() reads the last one, and step()
	 * polls each one for activities it started.
	 */
	final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	/**
	 * A copy-on-write list because entries also arrive from other threads, such as the
	 * uncaught-exception handler running on the crashing thread in the crash test.
	 */
	final List<String> events = new CopyOnWriteArrayList<>();
	/**
	 * Started intents with no component, which step() cannot launch; the update test reads the
	 * installer intent from here.
	 */
	final List<Intent> handedOn = new ArrayList<>();
	/**
	 * The UserInfo from the latest login onSuccess, used for token checks.
	 */
	UserInfo user;
	/**
	 * Wall-clock time of the previous step(), so the looper is idled by the real time that has
	 * passed and delayed posts fire on schedule.
	 */
	long last;
	/**
	 * Saved so tearDown can put it back and the recorder set below does not leak into later tests.
	 */
	Thread.UncaughtExceptionHandler runtimeHandler;

	@Before
	public void setUp() {
		// Android's runtime always has a default uncaught-exception handler; the SDK's CrashHandler
		// hands on to it
		runtimeHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Records anything handed to the default handler as "runtime <message>", which the crash
		// test looks for.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> events.add("runtime " + e.getMessage()));
		server = SdkServer.start();
		// Off by default so logins finish without a RealNameDialog; the real-name test turns it on
		// before init.
		server.realNameRequired = false;
		// setup() takes the game activity to resumed, and start() also registers it so step() sees
		// intents it starts.
		game = start(Activity.class, null).get();
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			public void onSuccess() {
				events.add("init");
			}

			public void onFailed(String m, String t) {
				events.add("init failed " + m);
			}
		}).setLoginNotifier(new LoginNotifier() {
			public void onSuccess(UserInfo u) {
				user = u;
				events.add("login");
			}

			public void onCancel() {
				events.add("login cancel");
			}

			public void onFailed(String m, String t) {
				events.add("login failed " + m);
			}
		}).setLogoutNotifier(new LogoutNotifier() {
			public void onSuccess() {
				events.add("logout");
			}

			public void onFailed(String m, String t) {
				events.add("logout failed " + m);
			}
		}).setPayNotifier(new PayNotifier() {
			public void onSuccess(String id, String cp, String ex) {
				events.add("paid " + cp);
			}

			public void onCancel(String cp) {
				events.add("pay cancel " + cp);
			}

			public void onFailed(String cp, String m, String t) {
				events.add("pay failed " + cp);
			}
		}).setExitNotifier(new ExitNotifier() {
			public void onSuccess() {
				events.add("exit");
			}

			public void onFailed(String m, String t) {
				events.add("exit failed " + m);
			}
		});
	}

	@After
	public void tearDown() {
		server.stop();
		Thread.setDefaultUncaughtExceptionHandler(runtimeHandler);
	}

	// ---- the host's part: the main looper in real time, started activities and services ----

	ActivityController<? extends Activity> start(Class<? extends Activity> cls, Intent i) {
		// setup() drives create, start and resume; passing the intent lets a launched activity
		// read its extras.
		ActivityController<? extends Activity> c = (i == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, i)).setup();
		activities.add(c);
		return c;
	}

	/**
	 * One host tick: idle the main looper for the milliseconds since the last tick (at least 1, so
	 * each call advances), gather started activities from the application and every known
	 * activity, launch those with an explicit component, keep the rest in handedOn, then create
	 * every started service. For example, with 30 ms since the last tick, tasks due within those
	 * 30 ms run.
	 */
	@SuppressWarnings("unchecked")
	void step() throws Exception {
		long now = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Math.max(1, now - last), TimeUnit.MILLISECONDS);
		last = now;
		Application app = RuntimeEnvironment.getApplication();
		List<Intent> next = new ArrayList<>();
		// getNextStartedActivity removes the intent it returns, so each start is handled once.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) next.add(i);
		// Iterates a copy because start() appends to activities inside the loop.
		for (ActivityController<? extends Activity> c : new ArrayList<>(activities))
			for (Intent i; (i = shadowOf(c.get()).getNextStartedActivity()) != null;) next.add(i);
		for (Intent i : next)
			if (i.getComponent() != null) start((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i);
			else handedOn.add(i);
		// Each service gets onCreate and a single start command with start id 1; no later
		// lifecycle step is driven.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			Robolectric.buildService((Class<? extends Service>) Class.forName(i.getComponent().getClassName()), i).create().startCommand(0, 1);
	}

	/**
	 * Resets last so the first step does not replay time spent before the call, then ticks about
	 * every 10 ms for up to 10 s. The condition is checked after each step, so it sees that step's
	 * effects; false means timeout, which callers assert against.
	 */
	boolean until(BooleanSupplier cond) throws Exception {
		last = System.currentTimeMillis();
		for (long end = last + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			step();
			if (cond.getAsBoolean()) return true;
		}
		return false;
	}

	/**
	 * Keeps the host running for ms of wall-clock time whatever the state; for ms above the 10 s
	 * limit of until it stops early.
	 */
	void pump(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		until(() -> System.currentTimeMillis() >= end);
	}

	/** The SDK dialog showing on top. */
	Dialog dialog() {
		// Dialogs are in show order, so scanning from the end finds the newest one still showing;
		// with none, null is returned and view() throws.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing()) return shown.get(i);
		return null;
	}

	int id(String name) {
		// Resolves a layout id by name in the game's package; an unknown name gives 0, so
		// findViewById returns null.
		return game.getResources().getIdentifier(name, "id", game.getPackageName());
	}

	View view(String name) {
		return dialog().findViewById(id(name));
	}

	Activity top() {
		// The last activity started, even if it has since finished, since nothing removes
		// controllers.
		return activities.get(activities.size() - 1).get();
	}

	void type(String name, String text) {
		((TextView) view(name)).setText(text);
	}

	void click(String name) throws Exception {
		// The 50 ms pump lets handlers and server replies triggered by the click run before the
		// test reads the result.
		view(name).performClick();
		pump(50);
	}

	String toast() {
		// Only the newest toast; checks on earlier ones use ShadowToast.showedToast.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the SDK's notice, reads it and taps it away. */
	String notice() throws Exception {
		// Waits for the message view, taps its parent to dismiss the notice, and still reads the
		// text from the detached view.
		assertTrue(until(() -> dialog() != null && view("vxinyou_error_msg_tv") != null));
		TextView msg = (TextView) view("vxinyou_error_msg_tv");
		((View) msg.getParent()).performClick();
		return msg.getText().toString();
	}

	void showLogin() throws Exception {
		User.getInstance().login(game);
		assertTrue(until(() -> dialog() instanceof LoginDialog));
	}

	void signIn(String name, String password) throws Exception {
		// The account is added on the server first so the typed credentials are accepted; returns
		// only after the login notifier fired.
		server.addAccount(name, password);
		showLogin();
		type("vxinyou_username_et", name);
		type("vxinyou_password_et", password);
		click("vxinyou_login_btn");
		assertTrue(until(() -> events.contains("login")));
	}

	List<Map<String, String>> adLog(String type) {
		List<Map<String, String>> out = new ArrayList<>();
		// Requests to this path carry their kind in "do", such as "active", "reg", "login" or
		// "update_level".
		for (Map<String, String> m : server.received("/game/index/index/"))
			if (type.equals(m.get("do"))) out.add(m);
		return out;
	}

	/**
	 * Server id and role name are fixed; only role id and level vary between tests.
	 */
	static GameRoleInfo role(String id, String level) {
		GameRoleInfo r = new GameRoleInfo();
		r.setServerID("1");
		r.setGameRoleID(id);
		r.setGameRoleName("hero");
		r.setGameUserLevel(level);
		return r;
	}

	void init() throws Exception {
		// Fixed arguments; calling it again later re-runs the version check.
		Sdk.getInstance().init(game, "code", "key");
		assertTrue(until(() -> events.contains("init")));
	}

	// ---- the jobs ----

	@Test
	public void initChecksVersionThenTellsTheGame() throws Exception {
		init();
		// The first init's version check sends gid 1001.
		assertEquals("1001", server.received("/game/package/check").get(0).get("gid"));

		events.clear();
		// A newer version with update mode 3 makes init show an update dialog and hold back the
		// init event until the negative button is pressed.
		server.latestVersionCode = 99;
		server.updateMode = 3;
		Sdk.getInstance().init(game, "code", "key");
		assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
		AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 99", shadowOf(update).getMessage().toString());
		assertTrue(events.isEmpty());
		update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(until(() -> events.contains("init")));

		// the update is downloaded where no other app can replace it, then handed to the installer
		Sdk.getInstance().init(game, "code", "key");
		// The third init must show a dialog other than the dismissed one; its positive button
		// starts the download.
		assertTrue(until(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing()));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(until(() -> !handedOn.isEmpty()));
		// The installer intent has no component, so step() put it in handedOn; its data path is
		// the file written under the cache directory.
		File apk = new File(handedOn.get(0).getData().getPath());
		assertEquals("application/vnd.android.package-archive", handedOn.get(0).getType());
		assertEquals(new File(game.getCacheDir(), "gamesdk"), apk.getParentFile());
		assertEquals("stand-in package /download/99.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	@Test
	public void loginWithAccountAndPassword() throws Exception {
		init();
		server.addAccount("player02", "abc12345");
		showLogin();
		// Empty fields are rejected locally with a toast and never reach the server, a wrong
		// password comes back as a notice, and the WeChat item toasts because the app is absent
		// under Robolectric.
		click("vxinyou_login_btn");
		assertEquals("用户名不能为空", toast());
		type("vxinyou_username_et", "player02");
		type("vxinyou_password_et", "abc99999");
		click("vxinyou_login_btn");
		assertEquals("账号或密码错误(1002)", notice());
		click("vxinyou_weixin_login_item");
		assertEquals("未安装微信，不能使用微信登录", toast());
		type("vxinyou_password_et", "abc12345");
		click("vxinyou_login_btn");
		assertTrue(until(() -> events.contains("login")));
		// Two login requests: the wrong password and the right one.
		assertEquals(2, server.received("/user/api/login").size());
		assertFalse(user.getToken().isEmpty());
		assertEquals("登录成功，欢迎您！", toast());
		assertEquals("player02", AccountStore.loadUsername(game));
	}

	@Test
	public void registerThenLoggedIn() throws Exception {
		init();
		server.addAccount("taken01", "abc12345");
		showLogin();
		// Order of rejections: unchecked protocol box gives a toast, a taken name gives a server
		// notice, a 7-character password gives a local toast; the final register logs in and adds
		// one "reg" entry.
		click("vxinyou_register_btn");
		assertTrue(until(() -> dialog() instanceof RegisterDialog));
		type("vxinyou_username_et", "taken01");
		type("vxinyou_password_et", "abc12345");
		type("vxinyou_repassword_et", "abc12345");
		click("vxinyou_register_btn");
		assertEquals("请先阅读并同意用户协议", toast());
		((CheckBox) view("vxinyou_protocol_cb")).setChecked(true);
		click("vxinyou_register_btn");
		assertEquals("账号已被注册(1003)", notice());
		type("vxinyou_password_et", "abc1234");
		click("vxinyou_register_btn");
		assertEquals("密码不合法\n密码至少8位且必须是字母和数字组合", toast());
		type("vxinyou_username_et", "newhero3");
		type("vxinyou_password_et", "abc12345");
		click("vxinyou_register_btn");
		assertTrue(until(() -> events.contains("login")));
		assertEquals("newhero3", AccountStore.loadUsername(game));
		assertTrue(until(() -> adLog("reg").size() == 1));
	}

	@Test
	public void guestRegisterShowsSavesAndLogsIn() throws Exception {
		init();
		showLogin();
		click("vxinyou_visitor_login_item");
		// Confirming creates a guest account shown in the dialog; saving writes a picture and logs
		// in, with no check_real request because real names are not required here.
		click("vxinyou_confirm_btn");
		assertTrue(until(() -> view("vxinyou_username_tv") != null));
		String name = ((TextView) view("vxinyou_username_tv")).getText().toString();
		String password = ((TextView) view("vxinyou_password_tv")).getText().toString();
		assertTrue(name.startsWith("guest_"));
		click("vxinyou_save_btn");
		assertTrue(until(() -> events.contains("login")));
		assertTrue(ShadowToast.showedToast("已保存至图库"));
		assertEquals(name, AccountStore.loadUsername(game));
		assertEquals(password, AccountStore.loadPassword(game));
		assertTrue(server.received("/user/api/check_real").isEmpty());

		// a picture that can't be written is not called saved
		User.getInstance().logout(game);
		events.clear();
		ShadowToast.reset();
		// The pictures directory is replaced by a plain file of the same name, so writing the
		// picture fails; login still completes and the new password is still stored.
		File pictures = new File(Environment.getExternalStorageDirectory(), "vxinyou");
		for (File f : pictures.listFiles()) f.delete();
		assertTrue(pictures.delete() && pictures.createNewFile());
		showLogin();
		click("vxinyou_visitor_login_item");
		click("vxinyou_confirm_btn");
		assertTrue(until(() -> view("vxinyou_password_tv") != null));
		password = ((TextView) view("vxinyou_password_tv")).getText().toString();
		click("vxinyou_save_btn");
		assertTrue(until(() -> events.contains("login")));
		assertTrue(ShadowToast.showedToast("保存至图库失败，请牢记账号和密码"));
		assertFalse(ShadowToast.showedToast("已保存至图库"));
		assertEquals(password, AccountStore.loadPassword(game));
	}

	@Test
	public void realNameAskedWhenTheAccountHasNone() throws Exception {
		// Set before init. Rejections in order: a Latin name and a 16-digit number fail locally,
		// an 18-character number the server refuses comes back as a notice without login, and the
		// accepted one logs in and stores the name on the server.
		server.realNameRequired = true;
		init();
		server.addAccount("player05", "abc12345");
		showLogin();
		type("vxinyou_username_et", "player05");
		type("vxinyou_password_et", "abc12345");
		click("vxinyou_login_btn");
		assertTrue(until(() -> dialog() instanceof RealNameDialog));
		type("vxinyou_realname_et", "Li Lei");
		type("vxinyou_idcard_et", "11010519491231002X");
		click("vxinyou_confirm_btn");
		assertEquals("姓名格式不合法\n长度应为2至6个汉字", toast());
		type("vxinyou_realname_et", "李雷");
		type("vxinyou_idcard_et", "1101051949123100");
		click("vxinyou_confirm_btn");
		assertEquals("身份证不合法，请输入正确的身份证号码", toast());
		type("vxinyou_idcard_et", "110105194912310021");
		click("vxinyou_confirm_btn");
		assertEquals("身份证号码有误(1007)", notice());
		assertFalse(events.contains("login"));
		type("vxinyou_idcard_et", "11010519491231002X");
		click("vxinyou_confirm_btn");
		assertTrue(until(() -> events.contains("login")));
		assertEquals("李雷", server.realNameOf("player05"));
	}

	@Test
	public void autoLoginWithSavedTokenOnNextStart() throws Exception {
		init();
		signIn("player06", "abc12345");
		String token = user.getToken();
		events.clear();
		// A new game activity plus init acts as the next start; login then uses the saved token,
		// so check_token is called once and the login count stays at signIn's single request.
		game = start(Activity.class, null).get();
		init();
		User.getInstance().login(game);
		assertTrue(until(() -> events.contains("login")));
		assertEquals(token, user.getToken());
		assertEquals(1, server.received("/user/api/check_token").size());
		assertEquals(1, server.received("/user/api/login").size());
	}

	@Test
	public void logoutThenLoginAgain() throws Exception {
		init();
		signIn("player07", "abc12345");
		// Logout reports at once, without pumping.
		User.getInstance().logout(game);
		assertTrue(events.contains("logout"));
		assertNull(User.getInstance().getUserInfo(game));
		events.clear();
		showLogin();
		// The login dialog is filled with the saved name, and the login succeeds without retyping
		// the password.
		assertEquals("player07", ((TextView) view("vxinyou_username_et")).getText().toString());
		click("vxinyou_login_btn");
		assertTrue(until(() -> events.contains("login")));
		assertEquals(2, server.received("/user/api/login").size());
	}

	@Test
	public void payUnpaidTellsTheGameItFailed() throws Exception {
		init();
		signIn("player08", "abc12345");
		OrderInfo o = new OrderInfo();
		o.setCpOrderID("cp8");
		o.setGoodsName("gems");
		o.setCount(1);
		o.setAmount(6);
		o.setExtrasParams("");
		// Payment opens PayActivity through step(); choosing the first of three platforms creates
		// an order that the server leaves unpaid, and the game is told the payment failed.
		Payment.getInstance().pay(game, o, role("8", "3"));
		assertTrue(until(() -> top() instanceof PayActivity));
		ListView platforms = top().findViewById(id("vxinyou_platform_lv"));
		assertEquals(3, platforms.getAdapter().getCount());
		platforms.performItemClick(platforms.getAdapter().getView(0, null, platforms), 0, 0);
		assertTrue(until(() -> events.contains("pay failed cp8")));
		Map<String, String> order = server.orders.values().iterator().next();
		assertEquals("cp8", order.get("order_no"));
		assertEquals("alipay", order.get("pay_platform"));
		assertEquals("3", order.get("role_level"));
		assertEquals("unpaid", order.get("state"));
		assertFalse(events.contains("paid cp8"));
	}

	@Test
	public void roleInfoReachesTheUaLog() throws Exception {
		init();
		signIn("player09", "abc12345");
		// The first role report adds a "login" entry; resending with a higher level adds an
		// "update_level" entry.
		User.getInstance().setGameRoleInfo(game, role("9", "3"), false);
		assertTrue(until(() -> adLog("login").size() == 1));
		assertEquals("9", adLog("login").get(0).get("role_id"));
		User.getInstance().setGameRoleInfo(game, role("9", "4"), false);
		assertTrue(until(() -> adLog("update_level").size() == 1));
		assertEquals("4", adLog("update_level").get(0).get("level"));
	}

	@Test
	public void crashReportDeviceInfoAndLogsReachTheServer() throws Exception {
		init();
		assertTrue(until(() -> adLog("active").size() == 1));
		assertTrue(until(() -> server.received("/user/device/android").size() == 1));
		assertEquals(Build.MODEL, server.received("/user/device/android").get(0).get("device_model"));
		// The uncaught exception on a new thread must reach the server's sdk_log and then the
		// recorder installed in setUp.
		Thread t = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		t.start();
		t.join();
		assertTrue(until(() -> !server.received("/user/helper/sdk_log").isEmpty()));
		assertTrue(server.received("/user/helper/sdk_log").get(0).get("data").contains("IllegalStateException: boom"));
		assertTrue("handed on to the runtime", events.contains("runtime boom"));
	}

	@Test
	public void findPasswordAndProtocolPagesOpen() throws Exception {
		init();
		showLogin();
		click("vxinyou_findpass_item");
		// The find-password item opens a web activity on the password page; the register dialog's
		// protocol icon opens a protocol activity on the URL from a string resource.
		assertTrue(until(() -> top() instanceof W_WebCenterActivity));
		WebView page = top().findViewById(id("vxinyou_webview"));
		assertEquals("https://my.gameplatform.example/service/pwd_wap", shadowOf(page).getLastLoadedUrl());
		click("vxinyou_register_btn");
		click("vxinyou_protocol_iv");
		assertTrue(until(() -> top() instanceof W_ProtocolActivity));
		page = top().findViewById(id("vxinyou_webview"));
		assertEquals(game.getString(game.getResources().getIdentifier("vxinyou_user_protocol_url", "string",
				game.getPackageName())), shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void exitAndLifecycleReachTheSdk() throws Exception {
		init();
		signIn("player12", "abc12345");
		// While paused the SDK has one window view fewer, and resume brings it back.
		int windows = WindowManagerGlobal.getInstance().getWindowViews().size();
		Sdk.getInstance().onPause(game);
		pump(50);
		assertEquals(windows - 1, WindowManagerGlobal.getInstance().getWindowViews().size());
		Sdk.getInstance().onResume(game);
		pump(50);
		assertEquals(windows, WindowManagerGlobal.getInstance().getWindowViews().size());
		Sdk.getInstance().exit(game);
		assertTrue(events.contains("exit"));
		Sdk.getInstance().onDestroy(game);
		// After onDestroy the account is not marked kicked off, and three TeaAgent log lines were
		// written over the test.
		assertFalse(AccountStore.isKickedOff(game));
		assertEquals(3, ShadowLog.getLogsForTag("TeaAgent").size());
	}
}
