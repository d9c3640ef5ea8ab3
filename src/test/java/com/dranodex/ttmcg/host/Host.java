/*
 * Runs the game's activities in real time under Robolectric, keeping its own stack of activity
 * controllers whose last entry is the activity on top. step advances the main looper by the
 * wall-clock time since the previous step. It then calls follow, which turns started intents and
 * services into running components, tears down finishing activities and returns their results, and
 * it redraws an off-screen 1280x720 frame at most every 16 ms. Input methods pick the window on
 * top (dialog, added overlay, game canvas or decor), dispatch events to it, then run the host
 * briefly so the looper and the game's threads react. The servers and the current phone name are
 * static, so they outlive restarts and device switches within one process.
 */
package com.dranodex.ttmcg.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.QueuedWork;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.policy.DecorView;
import com.dranodex.ttmcg.MCanvas;
import com.dranodex.ttmcg.MMain;
import com.dranodex.ttmcg.MyGame;
import com.dranodex.ttmcg.SplashActivity;
import com.quicksdk.Payment;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.GameServer;
import standin.SdkServer;

/**
 * The host's part of running the game under Robolectric: starts the stand-in servers, starts the
 * launcher activity and each activity it starts on the 1280x720 landscape display, keeps the main
 * looper running in real time while the game's own threads run, draws the screen as a display
 * would, and turns user input into touch, key and dialog events. Used by the launcher (Play) and
 * by the tests.
 */
public class Host {
	/**
	 * Started once by start and shared by every Host created later in the same run.
	 */
	static GameServer gameServer;
	static SdkServer sdkServer;
	/** The phone whose saved data is in place (the start's is "1"). */
	static String phone = "1";

	/**
	 * In launch order; follow reads the started intents from the shadow of the last entry.
	 */
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * Render target for step's periodic draw; shot draws into a bitmap of its own.
	 */
	final Bitmap frame = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
	final Canvas frameCanvas = new Canvas(frame);
	/**
	 * Maps an activity started for a result to {caller, intent}, so that when it finishes its
	 * result code and data are delivered back to the caller.
	 */
	final Map<Activity, Object[]> results = new HashMap<>();
	/**
	 * Wall-clock milliseconds of the last looper advance and of the last draw.
	 */
	long lastStep, lastDraw;

	/** Starts the servers (once per run) and the game from its launcher activity. */
	public static Host start() {
		ShadowLog.stream = System.out;
		// as Android's runtime does, a thread that throws is reported, not left silent
		if (Thread.getDefaultUncaughtExceptionHandler() == null)
			Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
				System.out.println("[host] FATAL EXCEPTION in " + t.getName());
				e.printStackTrace(System.out);
			});
		// The servers are started only on the first call.
		if (gameServer == null) {
			gameServer = GameServer.start();
			sdkServer = SdkServer.start();
		}
		Host h = new Host();
		h.launch();
		return h;
	}

	public static GameServer gameServer() {
		return gameServer;
	}

	public static SdkServer sdkServer() {
		return sdkServer;
	}

	static long now() {
		return Instant.now().toEpochMilli();
	}

	void launch() {
		lastStep = now();
		// setup takes the activity through create, start and resume; step then runs whatever it
		// posted to the main looper.
		stack.add(Robolectric.buildActivity(SplashActivity.class).setup());
		step();
	}

	/** The activity on top. */
	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The game's activity, once it runs. */
	public MyGame game() {
		for (ActivityController<? extends Activity> c : stack)
			if (c.get() instanceof MyGame) return (MyGame) c.get();
		return null;
	}

	/** One pass of the host: looper time, started and finished activities, the display. */
	public void step() {
		long t = now();
		// At least 1 ms, so two steps in the same millisecond still move the looper clock and
		// delayed messages come due as real time passes.
		long dt = Math.max(1, t - lastStep);
		lastStep = t;
		shadowOf(Looper.getMainLooper()).idleFor(dt, TimeUnit.MILLISECONDS);
		follow();
		// At most one draw every 16 ms, roughly 62 frames per second.
		if (t - lastDraw >= 16) {
			lastDraw = t;
			draw(frameCanvas);
		}
	}

	void follow() {
		// Repeats until a pass changes nothing, since starting or finishing one activity can start
		// or finish another.
		boolean changed = true;
		while (changed) {
			changed = false;
			Application app = RuntimeEnvironment.getApplication();
			// Robolectric keeps one list of started activities (with their request codes) for the
			// whole application; the activity on top is the one that started them.
			for (ShadowActivity.IntentForResult r; !stack.isEmpty() && (r = shadowOf(top()).getNextStartedActivityForResult()) != null;) {
				// The same intent is taken off the application's list too, so the two lists stay
				// in step.
				shadowOf(app).getNextStartedActivity();
				ComponentName cn = r.intent.getComponent();
				if (cn == null) {
					System.out.println("[host] intent not handled here: " + r.intent);
					// Intents without an explicit component are logged and dropped.
					continue;
				}
				try {
					@SuppressWarnings("unchecked")
					Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
					// The caller is captured before the new controller is pushed, because top()
					// changes afterwards.
					Activity caller = top();
					ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, r.intent).setup();
					// A negative request code means no result was asked for, so nothing is
					// recorded.
					if (r.requestCode >= 0) results.put(c.get(), new Object[] {caller, r.intent});
					stack.add(c);
					changed = true;
				} catch (ClassNotFoundException e) {
					System.out.println("[host] no activity " + cn.getClassName());
				}
			}
			// started services run as on a device (an IntentService on its own worker thread)
			for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
				try {
					@SuppressWarnings("unchecked")
					Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(i.getComponent().getClassName());
					// The service is created, then given one start command with flags 0 and start
					// id 1.
					Robolectric.buildService(cls, i).create().startCommand(0, 1);
				} catch (ClassNotFoundException e) {
					System.out.println("[host] no service " + i.getComponent().getClassName());
				}
			}
			// Iterates over a copy because finished controllers are removed from the stack in the
			// loop.
			for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
				if (c.get().isFinishing()) {
					stack.remove(c);
					try {
						// Teardown errors are logged so that one activity failing to stop does not
						// halt the host.
						c.pause().stop().destroy();
					} catch (RuntimeException e) {
						System.out.println("[host] " + e);
					}
					Object[] r = results.remove(c.get());
					// The result goes back only to a caller that is still alive.
					if (r != null && !((Activity) r[0]).isDestroyed())
						shadowOf((Activity) r[0]).receiveResult((Intent) r[1], shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
					changed = true;
				}
			}
			// Whenever the stack changed, the activity now on top is resumed, so a caller
			// uncovered by a finished activity runs again.
			if (changed && !stack.isEmpty()) {
				try {
					stack.get(stack.size() - 1).resume();
				} catch (RuntimeException e) {
				}
			}
		}
	}

	/** The dialog showing over the activity on top, or null. */
	public Dialog dialog() {
		// Only the most recently shown dialog is considered, and only while it is showing and
		// belongs to the activity on top.
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) return null;
		return activity(d.getContext()) == top() ? d : null;
	}

	static Context activity(Context c) {
		while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
		return c;
	}

	/** The windows the app adds over the activity on top (the SDK's floating button), each with its place on the display. */
	Map<View, Rect> overlays() {
		Map<View, Rect> out = new LinkedHashMap<>();
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			// Skips decor views (activity and dialog windows are drawn separately), hidden windows
			// and windows of other activities.
			if (v instanceof DecorView || !v.isShown() || activity(v.getContext()) != top()) continue;
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
			Rect r = new Rect();
			// Places the window by its gravity and x, y offsets within the display, for example
			// TOP|LEFT with x 20 and y 100 gives a rect starting at 20, 100.
			Gravity.apply(lp.gravity, v.getWidth(), v.getHeight(), new Rect(0, 0, 1280, 720), lp.x, lp.y, r);
			out.put(v, r);
		}
		return out;
	}

	void draw(Canvas c) {
		Activity a = top();
		if (a == null) return;
		View root = a.getWindow().getDecorView();
		// The decor is drawn only after it has been laid out; before that its width is 0.
		if (root.getWidth() > 0) root.draw(c);
		for (Map.Entry<View, Rect> o : overlays().entrySet()) {
			c.save();
			c.translate(o.getValue().left, o.getValue().top);
			o.getKey().draw(c);
			c.restore();
		}
		Dialog d = dialog();
		if (d != null && d.getWindow() != null) {
			View dv = d.getWindow().getDecorView();
			if (dv.getWidth() > 0) {
				c.save();
				// Centred on the display: a 600x400 dialog is drawn at 340, 160.
				c.translate((1280 - dv.getWidth()) / 2f, (720 - dv.getHeight()) / 2f);
				dv.draw(c);
				c.restore();
			}
		}
	}

	/** Runs the host for ms milliseconds of real time. */
	public void run(long ms) {
		long end = now() + ms;
		// Always at least one step, even for ms 0; the 4 ms sleep gives the game's own threads
		// time to run.
		do {
			step();
			try {
				Thread.sleep(4);
			} catch (InterruptedException e) {
				return;
			}
		} while (now() < end);
	}

	/** Runs until cond holds or timeoutMs passes; tells whether it held. */
	public boolean waitFor(BooleanSupplier cond, long timeoutMs) {
		long end = now() + timeoutMs;
		while (now() < end) {
			if (cond.getAsBoolean()) return true;
			run(20);
		}
		// Checked once more after the deadline, so a condition that became true during the last
		// run counts.
		return cond.getAsBoolean();
	}

	/**
	 * The view that takes a touch at x, y: the dialog on top, else a window the app added there, else
	 * the game's screen, else the activity; at gets the point in that view's coordinates.
	 */
	View touchTarget(int x, int y, float[] at) {
		Dialog d = dialog();
		// Priority is the dialog, then the game canvas when the top is MMain with a current
		// canvas, then the activity's decor.
		View v = d != null ? d.getWindow().getDecorView() : top() instanceof MMain && MMain.curr != null ? MMain.curr : top().getWindow().getDecorView();
		// Only the game canvas is scaled, by scrH2 / scrH: with scrH 720 and scrH2 480, a tap at
		// 640, 360 is sent as 426.7, 240.
		float s = v == MMain.curr ? scale() : 1f;
		at[0] = x * s;
		at[1] = y * s;
		// Overlays are checked only when no dialog shows; the last overlay containing the point
		// wins, and the point becomes relative to its top-left corner.
		if (d == null)
			for (Map.Entry<View, Rect> o : overlays().entrySet())
				if (o.getValue().contains(x, y)) {
					v = o.getKey();
					at[0] = x - o.getValue().left;
					at[1] = y - o.getValue().top;
				}
		return v;
	}

	float scale() {
		// Stays at 1 until both heights have been set.
		return MMain.scrH > 0 && MMain.scrH2 > 0 ? (float) MMain.scrH2 / MMain.scrH : 1f;
	}

	void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Each event is built on its own with equal down and event times and no meta state, then
		// recycled after dispatch.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Taps at the game's own coordinates. */
	public void tap(int x, int y) {
		float[] at = new float[2];
		View v = touchTarget(x, y, at);
		touch(v, MotionEvent.ACTION_DOWN, at[0], at[1]);
		// The pause between down and up lets the game's threads see the press before the release
		// arrives.
		run(80);
		touch(v, MotionEvent.ACTION_UP, at[0], at[1]);
		run(80);
	}

	public void drag(int x1, int y1, int x2, int y2) {
		float[] at = new float[2];
		View v = touchTarget(x1, y1, at);
		// dx, dy carry the offset touchTarget applied: 0 on the canvas or decor, and minus the
		// overlay's corner on an overlay, so every move keeps the same frame.
		float s = v == MMain.curr ? scale() : 1f, dx = at[0] - x1 * s, dy = at[1] - y1 * s;
		touch(v, MotionEvent.ACTION_DOWN, at[0], at[1]);
		run(60);
		for (int i = 1; i <= 10; i++) {
			// Ten evenly spaced moves using integer division: from 100 to 200, step 3 sends 130,
			// scaled and offset.
			touch(v, MotionEvent.ACTION_MOVE, (x1 + (x2 - x1) * i / 10) * s + dx, (y1 + (y2 - y1) * i / 10) * s + dy);
			run(30);
		}
		touch(v, MotionEvent.ACTION_UP, x2 * s + dx, y2 * s + dy);
		run(80);
	}

	/** Presses and releases a key on the window on top. */
	public void key(int code) {
		Dialog d = dialog();
		long t = SystemClock.uptimeMillis();
		KeyEvent down = new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0);
		KeyEvent up = new KeyEvent(t, t, KeyEvent.ACTION_UP, code, 0);
		// A dialog gets both key events at once; an activity gets a 40 ms gap between them.
		if (d != null) {
			d.dispatchKeyEvent(down);
			d.dispatchKeyEvent(up);
		} else {
			top().dispatchKeyEvent(down);
			run(40);
			top().dispatchKeyEvent(up);
			// the game's screens take keys on their own tick thread: let it drain its key buffer
			if (top() instanceof MMain && MMain.curr != null)
				waitFor(() -> field(MMain.curr, "keyBufferStart").equals(field(MMain.curr, "keyBufferEnd")), 2000);
		}
		run(80);
	}

	static List<View> views(View v, Class<?> type, List<View> out) {
		// Collects shown views in depth-first pre-order, so index 0 is the first in layout order.
		if (type.isInstance(v) && v.isShown()) out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), type, out);
		return out;
	}

	View windowRoot() {
		Dialog d = dialog();
		return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	/** Types into the dialog on top and presses its OK. */
	public void text(String words) {
		Dialog d = dialog();
		if (d == null) throw new IllegalStateException("no dialog on top");
		List<View> edits = views(d.getWindow().getDecorView(), EditText.class, new ArrayList<>());
		if (edits.isEmpty()) throw new IllegalStateException("no text field in the dialog");
		((EditText) edits.get(0)).setText(words);
		// The alert's positive button is preferred; otherwise the first shown button in the dialog
		// is clicked.
		if (d instanceof AlertDialog && ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE) != null)
			((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		else {
			List<View> buttons = views(d.getWindow().getDecorView(), Button.class, new ArrayList<>());
			if (buttons.isEmpty()) throw new IllegalStateException("no button in the dialog");
			buttons.get(0).performClick();
		}
		run(100);
	}

	/** A view of the dialog or activity on top, or of a window the app added over it, by its resource name. */
	public View find(String name) {
		Activity a = top();
		// Looks up the game's own ids first, then the platform's, such as android:id/button1.
		int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
		if (id == 0) id = a.getResources().getIdentifier(name, "id", "android");
		View v = id == 0 ? null : windowRoot().findViewById(id);
		// Overlays are searched only when the window on top has no view with that id.
		for (View o : overlays().keySet())
			if (v == null && id != 0) v = o.findViewById(id);
		if (v == null) throw new IllegalStateException("no view " + name + " on top");
		if (!v.isShown()) throw new IllegalStateException("view " + name + " is not shown");
		return v;
	}

	public void type(String view, String words) {
		((TextView) find(view)).setText(words);
		run(50);
	}

	public void click(String view) {
		find(view).performClick();
		run(100);
	}

	/** The screen as a picture. */
	public void shot(File png) throws Exception {
		Bitmap b = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// Filled with black first, so uncovered areas come out black in the PNG.
		c.drawColor(0xff000000);
		draw(c);
		if (png.getParentFile() != null) png.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	/** Closes the game and starts it again on the same saved data. */
	public void restart() {
		close();
		launch();
	}

	/**
	 * Closes the game, puts this phone's saved data (databases, preferences, files) aside and starts
	 * the game on phone name's (none for a new name); the servers keep their records.
	 */
	public void device(String name) throws Exception {
		close();
		// Waits for pending preference writes to reach disk before the files are moved.
		QueuedWork.waitToFinish();
		File data = RuntimeEnvironment.getApplication().getDataDir();
		for (String d : new String[] { "databases", "shared_prefs", "files" }) {
			// The current phone's data goes under phones/<phone> first, then the named phone's
			// data is moved in; a name with nothing saved leaves the directories absent, so the
			// game starts fresh.
			move(new File(data, d), new File(data, "phones/" + phone + "/" + d));
			move(new File(data, "phones/" + name + "/" + d), new File(data, d));
		}
		phone = name;
		// the preferences the process has read are read again from the files now in place
		Field cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache");
		// Relies on that private static field by name; with it cleared, the next reads go to the
		// files now in place.
		cache.setAccessible(true);
		cache.set(null, null);
		launch();
	}

	static void move(File from, File to) throws Exception {
		if (!from.exists()) return;
		to.getParentFile().mkdirs();
		// Files.move without options requires that the target does not exist yet.
		Files.move(from.toPath(), to.toPath());
	}

	void close() {
		// Top first: each activity is finished, then taken through pause, stop and destroy, with
		// errors logged.
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			try {
				c.get().finish();
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				System.out.println("[host] " + e);
			}
		}
		stack.clear();
		// Lets the looper and the game's threads settle after teardown.
		run(300);
	}

	/** What QuickSDK's caller asks of the adapter: login, logout, pay AMOUNT [GOODS], role, exit. */
	public void sdk(String... args) {
		Activity a = top();
		// args[0] must be present; unknown commands throw.
		switch (args[0]) {
		case "login":
			User.getInstance().login(a);
			break;
		case "logout":
			User.getInstance().logout(a);
			break;
		case "pay": {
			OrderInfo o = new OrderInfo();
			// The order id is made from the current time, so it differs between calls unless two
			// fall in the same millisecond.
			o.setCpOrderID("cp" + System.currentTimeMillis());
			o.setGoodsName(args.length > 2 ? args[2] : "gems");
			o.setCount(1);
			// Without arguments, the amount is 6 and the goods name "gems".
			o.setAmount(Double.parseDouble(args.length > 1 ? args[1] : "6"));
			o.setExtrasParams("");
			Payment.getInstance().pay(a, o, role());
			break;
		}
		case "role":
			User.getInstance().setGameRoleInfo(a, role(), false);
			break;
		case "exit":
			Sdk.getInstance().exit(a);
			break;
		default:
			throw new IllegalArgumentException("sdk " + args[0]);
		}
		// Gives the SDK's callbacks time to run on the looper.
		run(200);
	}

	static GameRoleInfo role() {
		GameRoleInfo r = new GameRoleInfo();
		r.setServerID("1");
		r.setServerName("1");
		// The role id comes from MMain.SDK_ID and the name from MMain.USER_NAME; server and level
		// are fixed at "1".
		r.setGameRoleID(String.valueOf(MMain.SDK_ID));
		r.setGameRoleName(String.valueOf(MMain.USER_NAME));
		r.setGameUserLevel("1");
		return r;
	}

	/** The screen that shows: the game's canvas and its state, or the activity and its dialog. */
	public String screen() {
		Activity a = top();
		if (a == null) return "(none)";
		StringBuilder s = new StringBuilder();
		if (a instanceof MMain && MMain.curr != null) {
			MCanvas c = MMain.curr;
			// The state field is read by reflection and shows as "?" when it cannot be read.
			s.append(c.getClass().getSimpleName()).append(" state=").append(field(c, "state"));
			if (MCanvas.onPopup) s.append(" popup=").append(MCanvas.popupId);
		} else {
			s.append(a.getClass().getSimpleName());
		}
		Dialog d = dialog();
		if (d != null) s.append(" dialog=").append(d.getClass().getSimpleName());
		return s.toString();
	}

	static Object field(Object o, String name) {
		// Walks up the superclasses so inherited private fields are found; returns "?" when no
		// class declares the field or it cannot be accessed.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				return "?";
			}
		}
		return "?";
	}
}
