package com.dranodex.ttmcg.host;

import android.view.KeyEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.GameServer;

/**
 * The launcher: starts the game in its host and plays a script of user input, one command a line
 * (tap X Y, drag X1 Y1 X2 Y2, key BACK, wait MS, text WORDS, type VIEW WORDS, click VIEW,
 * shot FILE.png, restart, sdk CALL ..., server OPERATOR-CALL ..., device NAME). Run with: mvn -q -Pplay test -Dplay=FILE
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		String file = System.getProperty("play");
		if (file == null || file.isEmpty()) throw new IllegalArgumentException("give the script: -Dplay=FILE");
		List<String> lines = Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
		Host h = Host.start();
		// Same as a wait 500 line, so the first screen is printed after the game has had that
		// time.
		h.run(500);
		System.out.println("[play] start -> " + h.screen());
		for (String line : lines) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			System.out.println("[play] " + line);
			String[] a = line.split("\\s+");
			// The words after the command word, with their inner spacing kept.
			String rest = line.substring(a[0].length()).trim();
			try {
				// Only RuntimeException is caught, so a missing argument or bad number is printed
				// and the script goes on; a checked exception from a command ends the run.
				command(h, a, rest);
			} catch (RuntimeException e) {
				System.out.println("[play] error: " + e);
				// as Android's runtime does, what the app throws on the main thread goes to the default handler
				if (fromApp(e)) Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
			}
			System.out.println("[play] screen: " + h.screen());
		}
	}

	static void command(Host h, String[] a, String rest) throws Exception {
			switch (a[0]) {
			case "tap":
				h.tap(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
				break;
			case "drag":
				h.drag(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
				break;
			case "key":
				// Both key BACK and key KEYCODE_BACK give KEYCODE_BACK.
				h.key(KeyEvent.keyCodeFromString(a[1].startsWith("KEYCODE_") ? a[1] : "KEYCODE_" + a[1]));
				break;
			case "wait":
				h.run(Long.parseLong(a[1]));
				break;
			case "text":
				h.text(rest);
				break;
			case "type":
				// rest still starts with VIEW, so type name_et Li Lei calls h.type("name_et", "Li
				// Lei").
				h.type(a[1], rest.substring(a[1].length()).trim());
				break;
			case "click":
				h.click(a[1]);
				break;
			case "shot":
				h.shot(new File(a[1]));
				break;
			case "restart":
				h.restart();
				h.run(500);
				break;
			case "sdk":
				h.sdk(Arrays.copyOfRange(a, 1, a.length));
				break;
			case "server":
				server(a, rest.substring(a[1].length()).trim());
				break;
			case "device":
				h.device(a[1]);
				h.run(500);
				break;
			default:
				System.out.println("[play] unknown command: " + a[0]);
			}
	}

	/** The operators of the stand-in servers: announce TEXT, post TYPE VALUE MESSAGE, patch V1 V2 ..., coupon CODE, version CODE MODE. */
	static void server(String[] a, String rest) {
		GameServer g = Host.gameServer();
		switch (a[1]) {
		case "announce":
			g.announce(rest);
			break;
		case "post":
			// rest is TYPE VALUE MESSAGE here, so server post 2 100 double gold passes message
			// "double gold", type 2 and value 100.
			g.addPost(rest.split("\\s+", 3)[2], Integer.parseInt(a[2]), Integer.parseInt(a[3]));
			break;
		case "patch":
			// Every word after patch is parsed as an int; server patch alone sets an empty array.
			g.setHotPatch(Arrays.stream(a, 2, a.length).mapToInt(Integer::parseInt).toArray());
			break;
		case "coupon":
			g.issueCoupon(a[2]);
			break;
		case "version":
			Host.sdkServer().latestVersionCode = Integer.parseInt(a[2]);
			Host.sdkServer().updateMode = Integer.parseInt(a[3]);
			break;
		default:
			// This is thrown from Play's own frame, so fromApp is false and play only prints it.
			throw new IllegalArgumentException("server " + a[1]);
		}
	}

	/** Whether the app's code (not the launcher's) threw e: the first frame outside the JDK is not the host's. */
	static boolean fromApp(Throwable e) {
		// The first frame outside java., jdk. and sun. decides; Host shares Play's package, so
		// anything Host or Play throws counts as the launcher's.
		for (StackTraceElement f : e.getStackTrace())
			if (!f.getClassName().matches("(java|jdk|sun)\\..*")) return !f.getClassName().startsWith(Play.class.getPackageName());
		// An empty trace, or one that stays inside the JDK, counts as the launcher's.
		return false;
	}
}
