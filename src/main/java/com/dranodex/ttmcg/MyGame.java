/*
 * Main activity of the game: it sizes a 1280×720 design to the device, opens the saved-data SQLite
 * file and starts the logo screen. QuickSDK notifiers carry sign-in, sign-out and exit back into
 * the game, and the activity lifecycle calls are passed on to the SDK and the sound. Text dialogs
 * turn typed input into server tasks. startTask, request and endTask pass one POST at a time
 * through a background thread into the shared MCanvas.CON_TYPE/CON_RESULT/CHK_CON fields that the
 * screens poll. The rs and post tables are read and written under the MyGame.class lock, each call
 * opening and closing its own connection.
 */
package com.dranodex.ttmcg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Main activity: builds the screens, keeps the saved data (SQLite and preferences), talks to the
 * game server one request at a time and to QuickSDK for sign-in, role info and exit.
 */
public class MyGame extends MMain {

	/**
	 * Created once in init; setMode switches between these screens, starting with logoCanvas.
	 */
	public LogoCanvas logoCanvas;
	public MenuCanvas menuCanvas;
	public GameCanvas gameCanvas;
	/**
	 * Set by onTextInput for the last coupon code entered; startTask does not use it.
	 */
	public Coupon mCoupon;

	//====== [ DB ]==============================================================
	public static SQLiteDatabase db;
	/**
	 * Set in init from the app's database directory; openDB needs init to have run first.
	 */
	static String dbPath;
	/**
	 * Rows loaded by selectDB2, entries 0..totPost-1 filled and the rest null, capped at
	 * CONST.MAX_POST.
	 */
	public static Post[] post;
	public static int totPost;

	//====== [ NETWORK ]==============================================================
	// true while a server request is in flight; results share the one CON_RESULT slot
	static boolean onTask;

	@Override
	public void init() {
		MCanvas.ma = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The screens are drawn on a 720-high design and scaled to the device height.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The longer side is taken as width, so the layout is landscape whatever orientation the
		// metrics report.
		scrW2 = Math.max(dm.widthPixels, dm.heightPixels);
		scrH2 = Math.min(dm.widthPixels, dm.heightPixels);
		scrW = 1280;
		scrH = 720;
		// Width in design units at 720 high, e.g. a 2400×1080 device gives 2400*720/1080 = 1600,
		// displayScale 1.5 and midX 800.
		scrWW = scrW2 * scrH / scrH2;
		MCanvas.displayScale = (float) scrH2 / scrH;
		MCanvas.midX = scrWW / 2;
		MCanvas.midY = scrH / 2;
		MCanvas.ADT_W = scrWW;
		MCanvas.ADT_H = scrH;
		MCanvas.adtX = 0;
		MCanvas.adtY = 0;

		systemLocale = Locale.getDefault();
		// Taken from the system language here, before loadEtcData runs.
		LANGUAGE_ZH = "zh".equals(systemLocale.getLanguage());

		// the process may outlive a game that ended under its exit popup
		MCanvas.onPopup = false;
		// Fresh arrays on each launch, since the static fields can survive a finished activity in
		// the same process.
		MCanvas.quest = new Quest[CONST.TOT_QUEST];
		post = new Post[CONST.MAX_POST];
		totPost = 0;

		dbPath = getDatabasePath("ttmcg.db").getPath();
		// The database folder may not exist yet, and openOrCreateDatabase does not create parent
		// directories.
		getDatabasePath("ttmcg.db").getParentFile().mkdirs();
		synchronized (MyGame.class) {
			SQLiteDatabase d = openDB();
			// (mode, slot) is the key, so a second write to the same pair replaces the record in
			// updateDB.
			d.execSQL("CREATE TABLE IF NOT EXISTS rs (mode INTEGER, slot INTEGER, data BLOB, PRIMARY KEY(mode, slot))");
			// id is the key, so createDB2's INSERT OR IGNORE keeps a stored post and its state.
			d.execSQL("CREATE TABLE IF NOT EXISTS post (id INTEGER PRIMARY KEY, dec TEXT, reward INTEGER, val INTEGER, time INTEGER, state INTEGER)");
			d.close();
		}

		MCanvas.loadEtcData();
		// The system language is chosen only when loadEtcData left no saved choice (-1); any
		// language other than zh, ko or es becomes English.
		if (LOCALE_TYPE == -1) {
			String lang = systemLocale.getLanguage();
			LOCALE_TYPE = "zh".equals(lang) ? CONST.LANG_CHINA : "ko".equals(lang) ? CONST.LANG_KOR : "es".equals(lang) ? CONST.LANG_ESPANA : CONST.LANG_ENG;
		}

		logoCanvas = new LogoCanvas(this);
		menuCanvas = new MenuCanvas(this);
		gameCanvas = new GameCanvas(this);
	}

	@Override
	public void mStartApp() {
		// Notifiers are set before Sdk init so that no callback arrives without a handler; a
		// successful init goes straight on to login.
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				User.getInstance().login(MyGame.this);
			}

			@Override
			public void onFailed(String message, String trace) {
				LOG("QuickSDK init failed: " + message);
			}
		});
		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				// SDK_ID is non-null only while signed in; setUserInfo skips its report while it
				// is null.
				SDK_ID = userInfo.getUID();
			}

			@Override
			public void onCancel() {
				LOG("QuickSDK login cancelled");
			}

			@Override
			public void onFailed(String message, String trace) {
				LOG("QuickSDK login failed: " + message);
			}
		});
		QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				// signed out: the game closes through the logo screen's exit state
				SDK_ID = null;
				setMode(logoCanvas, 4);
			}

			@Override
			public void onFailed(String message, String trace) {
				LOG("QuickSDK logout failed: " + message);
			}
		});
		QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				SDK_ID = userInfo.getUID();
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onFailed(String message, String trace) {
				LOG("QuickSDK switch account failed: " + message);
			}
		});
		QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				// Only this callback closes the app; exitApp just asks the SDK, which may show its
				// own confirmation.
				exit();
				finish();
			}

			@Override
			public void onFailed(String message, String trace) {
				LOG("QuickSDK exit failed: " + message);
			}
		});
		// the product's code and key come with the channel config in assets
		Sdk.getInstance().init(this, AppConfig.getInstance().getProductCode(), AppConfig.getInstance().getConfigValue("product_key"));
		Sdk.getInstance().onCreate(this);

		setMode(logoCanvas, 0);
	}

	@Override
	public void mDestroyApp() {
		// The current screen is stopped before sound so that nothing restarts playback during
		// teardown.
		if (curr != null) {
			curr.stop();
		}
		MCanvas.StopSound();
	}

	public void exitApp() {
		Sdk.getInstance().exit(this);
	}

	//============================================================================================
	// ACTIVITY
	//============================================================================================
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The screens are never focused, so keys reach them from here.
		if (curr != null) {
			// The screen's answer is returned as is, so the default key handling (such as Back
			// finishing the activity) runs only while no screen is set.
			return curr.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (curr != null) {
			return curr.onKeyUp(keyCode, event);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Sdk.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Sdk.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sdk.getInstance().onResume(this);
		// Sound is paused and resumed with the activity so it does not play in the background.
		MCanvas.restartSound();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Sdk.getInstance().onPause(this);
		MCanvas.StopSound();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Sdk.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		// A closed game must not keep its screen ticking.
		if (MCanvas.ma == this && curr != null) {
			curr.stop();
		}
		Sdk.getInstance().onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	//============================================================================================
	// QUICKSDK
	//============================================================================================
	/**
	 * Reports the role to QuickSDK once signed in; levelUp is false for the report on entering the
	 * game (the channel's login report) and true for the one after a building level changes.
	 */
	public void setUserInfo(boolean levelUp) {
		if (SDK_ID == null) {
			return;
		}
		GameRoleInfo info = new GameRoleInfo();
		// The game has a single server, so ID and name are fixed, and the role ID is the user
		// name.
		info.setServerID("1");
		info.setServerName("1");
		info.setGameRoleName(USER_NAME);
		info.setGameRoleID(USER_NAME);
		// BUILD_STEP counts from 0, so step 0 is reported as level 1.
		info.setGameUserLevel(Integer.toString(BUILD_STEP + 1));
		info.setVipLevel("0");
		info.setGameBalance(Integer.toString(TOT_JEM));
		info.setPartyName("");
		info.setRoleCreateTime(Integer.toString(getCurTime()));
		// The last argument is true for the enter-game report and false for a level-up report.
		User.getInstance().setGameRoleInfo(this, info, !levelUp);
	}

	//============================================================================================
	// PREFERENCES
	//============================================================================================
	public void saveString(String key, String value) {
		SharedPreferences.Editor ed = getSharedPreferences("ttmcg", Context.MODE_PRIVATE).edit();
		ed.putString(key, value);
		// commit writes synchronously, so a following loadString sees the value even if the
		// process dies soon after.
		ed.commit();
	}

	public String loadString(String key) {
		// Returns null for a key never saved.
		return getSharedPreferences("ttmcg", Context.MODE_PRIVATE).getString(key, null);
	}

	//============================================================================================
	// TEXT INPUT
	//============================================================================================
	/**
	 * Asks for a text: the ID (INPUT_ID, checked with task 1), a coupon code (INPUT_COUPON, tasks
	 * 6/7/8) or an arena opponent's name (INPUT_NUMBER, task 5).
	 */
	public void setTextInputPop(final String prompt, final byte type) {
		// This can be called from the game thread, and dialogs must be built on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final EditText edit = new EditText(MyGame.this);
				edit.setSingleLine(true);
				if (type == CONST.INPUT_ID) {
					// IDs are capped at 6 characters as typed; other input types have no length
					// limit.
					edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
				}
				new AlertDialog.Builder(MyGame.this)
						.setTitle(prompt)
						.setView(edit)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Input is trimmed before use; Cancel has no listener, so nothing
								// is sent and no task starts.
								onTextInput(edit.getText().toString().trim(), type);
							}
						})
						.setNegativeButton(android.R.string.cancel, null)
						.show();
			}
		});
	}

	void onTextInput(String text, byte type) {
		if (type == CONST.INPUT_ID) {
			// Kept so the screen can read which ID the CONNECT_TYPE_SEARCHID answer belongs to.
			INPUT_ID = text;
			startTask(CONST.CONNECT_TYPE_SEARCHID, "id=" + text, null, null);
		} else if (type == CONST.INPUT_COUPON) {
			// A code carries its type, id, date, period and grade in its first 12 letters.
			if (text.length() < 12) {
				// Too short to hold the fields Coupon reads, so no Coupon is built and no request
				// is sent.
				MCanvas.setPopup(17, 1);
				return;
			}
			COUPON_CODE = text;
			mCoupon = new Coupon(text);
			COUPON_TYPE = mCoupon.type;
			// A code that fails chkUseable sends no request, so CHK_CON stays as it was.
			if (mCoupon.chkUseable()) {
				// ONLY codes go to CONNECT_TYPE_COUPONO, EVENT codes to CONNECT_TYPE_COUPONE, and
				// every other type to CONNECT_TYPE_COUPONA.
				byte task = COUPON_TYPE == CONST.COUPON_TYPE_ONLY ? CONST.CONNECT_TYPE_COUPONO
						: COUPON_TYPE == CONST.COUPON_TYPE_EVENT ? CONST.CONNECT_TYPE_COUPONE : CONST.CONNECT_TYPE_COUPONA;
				startTask(task, "code=" + text, "id=" + USER_NAME, "uid=" + SDK_ID);
			}
		} else if (type == CONST.INPUT_NUMBER) {
			startTask(CONST.CONNECT_TYPE_EID, "id=" + text, null, null);
		}
	}

	//============================================================================================
	// NETWORK
	//============================================================================================
	public boolean isNetConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Either a missing service or no active network counts as not connected.
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	/**
	 * Sends server task type (CONNECT_TYPE_*) with its "key=value" parameters on a background
	 * thread. CHK_CON is raised at once with no result; the answer (or "44" on failure) is then put
	 * in CON_RESULT and CHK_CON raised again for the screen to read.
	 */
	public void startTask(final byte type, String p1, String p2, String p3) {
		// The check and the claim of onTask happen under one lock, so two callers cannot both
		// start a request; the one that loses is dropped without any result.
		synchronized (MyGame.class) {
			if (onTask) {
				LOG("TASK " + type + " dropped, a request is in flight");
				return;
			}
			onTask = true;
			MCanvas.CON_TYPE = type;
			MCanvas.CON_RESULT = null;
			MCanvas.CHK_CON = true;
		}
		// A "ttmcg.server" system property, if set, overrides CONST.SERVER_URL; the script name
		// comes from Data.phpName indexed by the task type.
		final String url = System.getProperty("ttmcg.server", CONST.SERVER_URL) + Data.phpName[type];
		final StringBuilder query = new StringBuilder();
		try {
			for (String p : new String[] { p1, p2, p3 }) {
				if (p == null) {
					continue;
				}
				// Split at the first '=': the key is kept as written and only the value is
				// URL-encoded, e.g. "code=AB C" becomes "code=AB+C".
				int eq = p.indexOf('=');
				// Null parameters are skipped and '&' goes only between the ones present, e.g.
				// ("id=kim", null, "uid=7") gives "id=kim&uid=7".
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(p, 0, eq + 1).append(URLEncoder.encode(p.substring(eq + 1), "UTF-8"));
			}
		} catch (Exception e) {
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				// Every exception becomes COUPON_RESULT_ERROR, and endTask always runs afterwards,
				// so onTask is always cleared.
				try {
					result = request(url, query.toString());
				} catch (Exception e) {
					LOG("TASK " + type + " failed: " + e);
					result = CONST.COUPON_RESULT_ERROR;
				}
				endTask(type, result);
			}
		}).start();
	}

	static String request(String url, String query) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting and each read give up after 10 seconds, so the network thread cannot hang
			// forever.
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = con.getOutputStream();
			os.write(query.getBytes("UTF-8"));
			os.close();
			// Any status other than 200 comes back as the same error string as a thrown exception,
			// so callers treat both alike.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return CONST.COUPON_RESULT_ERROR;
			}
			InputStream is = con.getInputStream();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until the stream reports its end with -1.
			for (int n; (n = is.read(buf)) > 0;) {
				bo.write(buf, 0, n);
			}
			is.close();
			// Surrounding whitespace and newlines are removed so that answers compare equal to
			// constants such as COUPON_RESULT_FAIL.
			return bo.toString("UTF-8").trim();
		} finally {
			con.disconnect();
		}
	}

	void endTask(byte type, String result) {
		synchronized (MyGame.class) {
			// onTask is cleared before the result is published, so a screen reacting to CHK_CON
			// can start the next task at once.
			onTask = false;
			if (type == CONST.CONNECT_TYPE_ALRAM) {
				// "0" or no answer: no announcement to show
				if (result.length() == 0 || result.equals(CONST.COUPON_RESULT_FAIL) || result.equals(CONST.COUPON_RESULT_ERROR)) {
					MCanvas.CHK_CON = false;
					return;
				}
			} else if (type == CONST.CONNECT_TYPE_HOTPATCH) {
				// Hot-patch answers are used here and never reach a screen, so CHK_CON is lowered
				// without a result.
				setHotPatch(result);
				MCanvas.CHK_CON = false;
				return;
			} else if (type == CONST.CONNECT_TYPE_POST) {
				// The post list is filled before CON_RESULT is published, so the screen finds the
				// entries when it reads the answer.
				setPostList(result);
			}
			// Result and flag are set together under the lock that startTask uses when it clears
			// them.
			MCanvas.CON_RESULT = result;
			MCanvas.CHK_CON = true;
		}
	}

	/** {"hotPatch":[20 ints]} replaces the patch values; anything else keeps the ones in Data. */
	static void setHotPatch(String result) {
		try {
			JSONArray ar = new JSONObject(result).getJSONArray("hotPatch");
			// Copies no more than both arrays hold; a shorter answer leaves the remaining entries
			// unchanged.
			for (int i = 0; i < ar.length() && i < Data.hotPatch.length; i++) {
				Data.hotPatch[i] = ar.getInt(i);
			}
		} catch (Exception e) {
			LOG("HOTPATCH kept: " + result);
		}
		// Refreshed even when parsing fails, so these fields always match Data.hotPatch.
		USEABLE_COUPON = Data.hotPatch[CONST.PATCH_USEABLE_COUPON];
		EVENT_GEM_IDX = Data.hotPatch[CONST.PATCH_GEM_BONUS_IDX];
	}

	/** {"post":[id, message, rewardType, rewardVal, ...]} goes to the menu's post list. */
	void setPostList(String result) {
		ArrayList<String> list = menuCanvas.postList;
		// Entries are appended, not replaced, so any clearing is left to the menu.
		if (list == null) {
			return;
		}
		try {
			JSONArray ar = new JSONObject(result).getJSONArray("post");
			// Items are taken in groups of four, and an incomplete last group is ignored, e.g. 10
			// items give two posts and items 8 and 9 are dropped.
			for (int i = 0; i + 3 < ar.length(); i += 4) {
				for (int j = 0; j < 4; j++) {
					list.add(ar.getString(i + j));
				}
			}
		} catch (Exception e) {
		}
	}

	//============================================================================================
	// SAVED DATA
	//============================================================================================
	/**
	 * Every call opens and closes its own connection and leaves it in db, which the callers close
	 * again (a second close only drops a released reference).
	 */
	static SQLiteDatabase openDB() {
		// Every call opens a new connection; callers close the one returned to them.
		db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		return db;
	}

	public static void createDB(int mode, byte[] data, byte slot) {
		// Same as updateDB: INSERT OR REPLACE both creates a record and overwrites it.
		updateDB(mode, data, slot);
	}

	public static void updateDB(int mode, byte[] data, byte slot) {
		synchronized (MyGame.class) {
			SQLiteDatabase d = openDB();
			try {
				d.execSQL("INSERT OR REPLACE INTO rs (mode, slot, data) VALUES (?, ?, ?)", new Object[] { mode, slot, data });
			} finally {
				d.close();
			}
		}
	}

	/** The record for mode, or null when there is none. */
	public static byte[] selectDB(int mode, byte slot) {
		synchronized (MyGame.class) {
			SQLiteDatabase d = openDB();
			try (Cursor c = d.rawQuery("SELECT data FROM rs WHERE mode = ? AND slot = ?",
					new String[] { Integer.toString(mode), Integer.toString(slot) })) {
				// Gives null when no row matches (mode, slot).
				return c.moveToFirst() ? c.getBlob(0) : null;
			} finally {
				d.close();
			}
		}
	}

	/** Stores a post as received now; a post already stored keeps its state. */
	public static void createDB2(int table, int id, String dec, int rewardType, int rewardVal) {
		synchronized (MyGame.class) {
			SQLiteDatabase d = openDB();
			try {
				// New posts start with state 0 and a receive time of now; an existing id is left
				// untouched.
				d.execSQL("INSERT OR IGNORE INTO post (id, dec, reward, val, time, state) VALUES (?, ?, ?, ?, ?, 0)",
						new Object[] { id, dec, rewardType, rewardVal, getCurTime() });
			} finally {
				d.close();
			}
			// Reloads post[] so that the new row shows; Java locks are reentrant, so the nested
			// synchronized block does not deadlock.
			selectDB2(table);
		}
	}

	/** Loads up to MAX_POST posts younger than POST_DELTIME, unclaimed first, into post[]. */
	public static void selectDB2(int table) {
		synchronized (MyGame.class) {
			int n = 0;
			SQLiteDatabase d = openDB();
			// Only posts received within POST_DELTIME are kept; state ascending puts unclaimed (0)
			// posts first, and newest ids come first within each state.
			try (Cursor c = d.rawQuery("SELECT id, dec, reward, val, time, state FROM post WHERE time > ? ORDER BY state, id DESC LIMIT ?",
					new String[] { Integer.toString(getCurTime() - CONST.POST_DELTIME), Integer.toString(CONST.MAX_POST) })) {
				while (c.moveToNext()) {
					post[n] = new Post(c.getInt(0), c.getString(1), c.getInt(2), c.getInt(3), c.getInt(4), c.getInt(5),
							MCanvas.midY - 200 + n * 110);
					n++;
				}
			} finally {
				d.close();
			}
			// Slots left from an earlier, longer load are nulled so that stale posts do not show.
			for (int i = n; i < post.length; i++) {
				post[i] = null;
			}
			totPost = n;
		}
	}

	/** Sets the state of post id (1 = claimed). */
	public static void updateDB2(int table, int id, String dec, int reward, int val, int time, int state) {
		synchronized (MyGame.class) {
			SQLiteDatabase d = openDB();
			try {
				// Only state is written; the other arguments are not stored.
				d.execSQL("UPDATE post SET state = ? WHERE id = ?", new Object[] { state, id });
			} finally {
				d.close();
			}
		}
	}
}
