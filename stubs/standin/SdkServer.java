// Stand-in for the publisher's web API that the sign-in and pay SDK (com.normerex.sdk,
// com.normerex.ad.sdk) talks to: user accounts, real-name binding, pay config and orders, device
// info, crash reports, the version check and its download, the ad/UA logs. Runs on 127.0.0.1 and routes by path
// (the SDK's HttpUtil sends its own hosts here when the system property normerex.api is set). It
// keeps what it is told in memory and answers from it. It checks each user/pay request's MD5 sign
// with the app's client secret (the platform's record of the app is the id and secret the game ships
// in assets/quicksdk.properties) and each ad request's SHA-256 sign over its Base64 data.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
	/** The salt both ends of the ad API use (the SDK's AdParamsSigner) */
	static final String AD_SALT = "@@SIGN_SALT_PLACEHOLDER@@";
	static final Pattern USERNAME = Pattern.compile("^[A-Za-z0-9]{4,50}$");
	static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]{8,}$");
	static final Pattern REAL_NAME = Pattern.compile("^[\u4e00-\u9fa5]{2,6}$");

	/** Real-name registration is asked for (pay and sign-in) while the account has none */
	public volatile boolean realNameRequired = true;
	/** The version the check reports as latest; 0 means the version the app sends */
	public volatile int latestVersionCode = 0;
	/** 1 once per version, 2 daily, 3 always, 4 forced */
	public volatile int updateMode = 1;
	/** The sign-in ways offered to the login dialog */
	public final List<String> loginPlatforms = new CopyOnWriteArrayList<>(List.of("account", "visitor", "weixin"));
	public final String payPlatforms = "alipay,weixin,unionpay";

	/** Every request received, in order: its path and its parameters (ad requests decoded) */
	public final List<Received> received = new CopyOnWriteArrayList<>();

	public static final class Received {
		public final String path;
		public final Map<String, String> params;

		Received(String path, Map<String, String> params) {
			this.path = path;
			this.params = params;
		}

		@Override
		public String toString() {
			return path + " " + params;
		}
	}

	static final class Account {
		final String username;
		final String password;
		String realName;
		String idCard;

		Account(String username, String password) {
			this.username = username;
			this.password = password;
		}
	}

	final Map<String, String> appSecrets = new HashMap<>();
	final Map<String, Account> accounts = new HashMap<>();
	final Map<String, String> tokens = new HashMap<>();
	/** trade_no to the order's fields, with its state ("unpaid" until a pay notice) */
	public final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
	final SecureRandom random = new SecureRandom();
	int guestCount = 10000;
	int tradeCount = 0;
	final HttpServer http;

	SdkServer(HttpServer http) {
		this.http = http;
	}

	/** Binds a free port on 127.0.0.1 and points the SDK at it (system property normerex.api). */
	public static SdkServer start() {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			SdkServer s = new SdkServer(http);
			s.registerShippedApp(new File("src/main/assets/quicksdk.properties"));
			http.createContext("/", s::handle);
			http.setExecutor(Executors.newCachedThreadPool());
			http.start();
			System.setProperty("normerex.api", "http://127.0.0.1:" + s.port());
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("SdkServer: " + e, e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/**
	 * Closes the server. normerex.api keeps pointing at the closed port, so SDK work still running
	 * afterwards fails on loopback instead of reaching for the code's own hosts.
	 */
	public void stop() {
		http.stop(0);
	}

	/** Records an app the platform knows: its id and client secret. */
	public synchronized void registerApp(String appId, String clientSecret) {
		appSecrets.put(appId, clientSecret);
	}

	void registerShippedApp(File config) throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(config)) {
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		registerApp(p.getProperty("appId"), p.getProperty("appClientSecret"));
	}

	/** The parameters of every request received on a path, oldest first. */
	public List<Map<String, String>> received(String path) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Received r : received)
			if (r.path.equals(path)) out.add(r.params);
		return out;
	}

	/** An account with a password, as if registered earlier. */
	public synchronized void addAccount(String username, String password) {
		accounts.put(username, new Account(username, password));
	}

	/** The real name bound to an account, or null. */
	public synchronized String realNameOf(String username) {
		Account a = accounts.get(username);
		return a == null ? null : a.realName;
	}

	void handle(HttpExchange ex) {
		String answer;
		String path = ex.getRequestURI().getPath();
		// the version check's download_url: a small stand-in package
		boolean apk = path.startsWith("/download/");
		try {
			Map<String, String> params = form(ex.getRequestURI().getRawQuery());
			params.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
			synchronized (this) {
				if (apk) received.add(new Received(path, params));
				answer = apk ? "stand-in package " + path : route(path, params).toString();
			}
		} catch (Exception e) {
			answer = "{\"success\":false,\"message\":\"" + e + "\",\"error_code\":500}";
		}
		try {
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", apk ? "application/vnd.android.package-archive" : "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		} catch (Exception e) {
			ex.close();
		}
	}

	JSONObject route(String path, Map<String, String> p) throws Exception {
		if (path.equals("/game/package/check") || path.equals("/game/index/index/")) {
			Map<String, String> data = adData(p);
			received.add(new Received(path, data == null ? p : data));
			if (data == null) return fail("签名错误", 2001);
			return path.equals("/game/index/index/") ? ok() : versionCheck(data);
		}
		received.add(new Received(path, p));
		if (!signed(p)) return fail("签名错误", 1000);
		switch (path) {
		case "/user/api/sdk_config":
			return ok().put("user_config", new JSONObject().put("login_platform", new JSONArray(loginPlatforms)));
		case "/user/api/login": {
			Account a = accounts.get(p.get("username"));
			if (a == null || !a.password.equals(p.get("password"))) return fail("账号或密码错误", 1002);
			return signedIn(a);
		}
		case "/user/api/reg": {
			String name = p.getOrDefault("username", ""), pass = p.getOrDefault("password", "");
			if (!USERNAME.matcher(name).matches()) return fail("账号不合法", 1005);
			if (!PASSWORD.matcher(pass).matches()) return fail("密码不合法", 1005);
			if (accounts.containsKey(name)) return fail("账号已被注册", 1003);
			Account a = new Account(name, pass);
			accounts.put(name, a);
			return signedIn(a);
		}
		case "/user/api/guest": {
			String name;
			do {
				name = "guest_" + (++guestCount);
			} while (accounts.containsKey(name));
			Account a = new Account(name, guestPassword());
			accounts.put(name, a);
			return signedIn(a).put("username", a.username).put("password", a.password);
		}
		case "/user/api/check_token":
			return account(p) == null ? fail("登录已失效", 1004) : ok();
		case "/user/api/check_real": {
			Account a = account(p);
			if (a == null) return fail("登录已失效", 1004);
			return ok().put("data", new JSONObject().put("set_id_card", realNameRequired ? 1 : 0)
					.put("bind_id_card", a.idCard == null ? 0 : 1).put("wx_register", 0));
		}
		case "/user/api/bind_id_card": {
			Account a = account(p);
			if (a == null) return fail("登录已失效", 1004);
			if (!REAL_NAME.matcher(p.getOrDefault("truename", "")).matches()) return fail("姓名不合法", 1006);
			if (!idCardValid(p.getOrDefault("id_card_no", ""))) return fail("身份证号码有误", 1007);
			a.realName = p.get("truename");
			a.idCard = p.get("id_card_no");
			return ok();
		}
		case "/pay/api/sdk_config": {
			Account a = account(p);
			if (a == null) return fail("请先登录", 1004);
			return ok().put("pay_config", new JSONObject().put("platform", payPlatforms)
					.put("set_id_card", realNameRequired ? 1 : 0).put("bind_id_card", a.idCard == null ? 0 : 1));
		}
		case "/pay/api/order":
			return order(p);
		case "/user/device/android":
		case "/user/helper/sdk_log":
			return ok();
		default:
			return fail("not found: " + path, 404);
		}
	}

	JSONObject order(Map<String, String> p) throws JSONException {
		Account a = account(p);
		if (a == null) return fail("请先登录", 1004);
		String platform = p.getOrDefault("pay_platform", "");
		if (!payPlatforms.contains(platform) || platform.isEmpty()) return fail("不支持的支付方式", 3001);
		double money;
		try {
			money = Double.parseDouble(p.getOrDefault("order_money", ""));
		} catch (NumberFormatException e) {
			money = 0;
		}
		if (!(money > 0)) return fail("金额不合法", 3002);
		if (p.getOrDefault("order_no", "").isEmpty()) return fail("缺少订单号", 3003);
		String tradeNo = "T" + System.currentTimeMillis() + (++tradeCount);
		Map<String, String> o = new LinkedHashMap<>(p);
		o.put("username", a.username);
		o.put("state", "unpaid");
		orders.put(tradeNo, o);
		JSONObject r = ok().put("trade_no", tradeNo);
		switch (platform) {
		case "alipay":
			return r.put("pay_params_str", "out_trade_no=\"" + tradeNo + "\"&subject=\"" + p.get("order_name")
					+ "\"&total_fee=\"" + p.get("order_money") + "\"&notify_url=\"" + p.get("notify_url") + "\"");
		case "weixin":
			return r.put("pay_params", new JSONObject().put("partnerid", "p" + p.get("app_id"))
					.put("prepayid", "wx" + tradeNo).put("noncestr", Long.toHexString(random.nextLong()))
					.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("package", "Sign=WXPay")
					.put("sign", md5(tradeNo + p.get("order_money"))));
		default:
			return r.put("pay_params", new JSONObject().put("tn", tradeNo));
		}
	}

	JSONObject versionCheck(Map<String, String> data) throws JSONException {
		int current = Integer.parseInt(data.getOrDefault("code_var", "0"));
		int latest = latestVersionCode > 0 ? latestVersionCode : current;
		return ok().put("data", new JSONObject().put("latest_version_code", latest)
				.put("update_text", latest > current ? "发现新版本 " + latest : "")
				.put("download_url", "http://127.0.0.1:" + port() + "/download/" + latest + ".apk")
				.put("update_mode", updateMode));
	}

	JSONObject signedIn(Account a) throws JSONException {
		String token = new java.math.BigInteger(128, random).toString(16);
		tokens.put(token, a.username);
		return ok().put("access_token", token).put("bind_mobile", 0).put("bind_email", 0);
	}

	Account account(Map<String, String> p) {
		String user = tokens.get(p.getOrDefault("access_token", ""));
		return user == null ? null : accounts.get(user);
	}

	String guestPassword() {
		String letters = "abcdefghjkmnpqrstuvwxyz", digits = "23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			String from = i % 2 == 0 ? letters : digits;
			sb.append(from.charAt(random.nextInt(from.length())));
		}
		return sb.toString();
	}

	/** The check of an 18-digit ID number: its date and its ISO 7064 MOD 11-2 check character. */
	static boolean idCardValid(String id) {
		if (!id.matches("^[1-9]\\d{16}[0-9X]$")) return false;
		try {
			java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
		} catch (Exception e) {
			return false;
		}
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
		return "10X98765432".charAt(sum % 11) == id.charAt(17);
	}

	/** A user/pay request's sign: md5 of its sorted key=value pairs joined by & and the app's secret. */
	boolean signed(Map<String, String> p) {
		String secret = appSecrets.get(p.get("app_id"));
		if (secret == null || !"MD5".equals(p.get("sign_type")) || p.get("time") == null) return false;
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet())
			if (!e.getKey().equals("sign")) sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		return md5(sb + secret).equals(p.get("sign"));
	}

	/** An ad request's fields: sign = sha256(data + salt), data = Base64 of key=value pairs; null if it does not verify. */
	static Map<String, String> adData(Map<String, String> p) {
		String data = p.get("data"), sign = p.get("sign");
		if (data == null || sign == null || !hex("SHA-256", data + AD_SALT).equals(sign)) return null;
		Map<String, String> out = new LinkedHashMap<>();
		for (String kv : new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) out.put(kv.substring(0, i), kv.substring(i + 1));
		}
		return out;
	}

	static Map<String, String> form(String s) throws Exception {
		Map<String, String> out = new LinkedHashMap<>();
		if (s == null || s.isEmpty()) return out;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return out;
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) bos.write(buf, 0, n);
		return bos.toByteArray();
	}

	static String md5(String s) {
		return hex("MD5", s);
	}

	static String hex(String algorithm, String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject ok() throws JSONException {
		return new JSONObject().put("success", true);
	}

	static JSONObject fail(String message, int code) throws JSONException {
		return new JSONObject().put("success", false).put("message", message).put("error_code", code);
	}
}
