/*
 * Plays whole menu jobs end to end in a shared Host with a local game server. Each test starts the
 * launcher activity and signs in as a guest through the SDK dialogs. boot then seeds the saved
 * statics on the logo screen, writes them to the records and waits for the town. Jobs are driven
 * by taps at RES.rRect boxes, which are offsets from midX and midY, by raw screen points, and by
 * keys. Each step waits with must until the menu state, counters, popups or saved fields show the
 * result. The statics outlive a test, so boot and stopGame reset what earlier tests leave behind.
 */
package com.dranodex.ttmcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;

import com.dranodex.ttmcg.host.Host;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The menu jobs of the game, each run from the launcher activity in the shared host and driven by
 * touch at the game's own coordinates (RES.rRect boxes are offsets from midX/midY).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyGameJobsTest {
	Host h;

	@After
	public void stopGame() {
		// the game's tick timer would run on into the next test
		if (MMain.curr != null) MMain.curr.stop();
		// The options test switches the default locale to China. Resetting it here keeps later
		// tests in US English.
		Locale.setDefault(Locale.US);
	}

	void must(String what, long ms, BooleanSupplier c) {
		// On timeout the message includes the host's description of the current screen, which
		// shows the canvas and state the job is stuck on.
		assertTrue(what + " (screen: " + h.screen() + ")", h.waitFor(c, ms));
	}

	static MenuCanvas menu() {
		return MCanvas.ma.menuCanvas;
	}

	/** Taps the middle of RES.rRect[i], moved by dx/dy (the code's own offsets for repeated boxes). */
	void tap(int i, int dx, int dy) {
		int[] r = RES.rRect[i];
		// Boxes to the right of the middle shift 40 more when FLAG_SOFTKEY is set. For example, r
		// = {100, -50, 80, 40} with the soft key on gives x = midX + 100 + 40 + 40.
		int x = MCanvas.midX + r[0] + (MMain.FLAG_SOFTKEY && r[0] > 0 ? 40 : 0) + r[2] / 2 + dx;
		h.tap(x, MCanvas.midY + r[1] + r[3] / 2 + dy);
		// Runs the game 250 ms after every tap so the menu can act before the next assert.
		h.run(250);
	}

	void tap(int i) {
		tap(i, 0, 0);
	}

	static String http(String script, String query) throws Exception {
		// Sends a request directly to the game server named by the ttmcg.server property, outside
		// the game's own task queue.
		return MyGame.request(System.getProperty("ttmcg.server") + script, query);
	}

	/** Guest sign-in through the SDK's dialogs. */
	void signIn() {
		must("sign-in dialog", 15000, () -> h.screen().contains("LoginDialog"));
		h.click("vxinyou_visitor_login_item");
		must("guest dialog", 5000, () -> h.screen().contains("OneKeyRegisterDialog"));
		h.click("vxinyou_confirm_btn");
		must("account made", 8000, () -> h.screen().contains("RegisterSuccessDialog"));
		h.click("vxinyou_save_btn");
		// Sign-in is done only when no dialog is left and the SDK has set MMain.SDK_ID.
		must("signed in", 10000, () -> h.dialog() == null && MMain.SDK_ID != null);
	}

	/**
	 * Starts the game, signs in and, on the logo screen, sets the saved values the job starts from
	 * (before), then registers name if none is saved and waits for the town.
	 */
	void boot(String name, Runnable before) {
		h = Host.start();
		Host.gameServer().announce(null);
		signIn();
		must("logo info", 15000, () -> h.screen().contains("LogoCanvas state=1"));
		// All tutorial flags are set to 1, which the options test undoes for flag 0 to show a
		// tutorial.
		Arrays.fill(Data.tutorialFlag, (byte) 1);
		// saved values other tests of this run may have left in the shared statics
		MMain.MAP_NO = MMain.SKILL_POINTS = 0;
		MMain.CASTLE_EXP = 0;
		Arrays.fill(Data.buildLv, (byte) 0);
		Arrays.fill(Data.unlockStartTime, 0, 3, 0);
		// Attendance and event timers start at now, so no daily popups open unless a job moves
		// them.
		MMain.ATTENDANCE_TIME = MMain.EVENTTIME_POTION = MMain.EVENTTIME_TOTEM = MMain.EVENTTIME_SPELL = MMain.getCurTime();
		if (before != null) before.run();
		// The seeded values go to the saved records, because the game loads them from there on its
		// way to the town.
		MCanvas.saveGameData(true);
		MCanvas.saveItemData(true);
		MCanvas.saveEtcData(true);
		if (MMain.USER_NAME == null) register(name);
		must("town", 25000, () -> h.screen().contains("MenuCanvas state=1"));
		// The town is ready once it has run ten ticks, or once the arena log or the attendance
		// popup has opened. Back closes attendance.
		must("town ready", 8000, () -> menu().runCnt > 9 || menu().onArenaLog || menu().attendanceCnt > 0);
		if (menu().attendanceCnt > 0) h.key(KeyEvent.KEYCODE_BACK);
		h.run(300);
		// a speech bubble (alarm) takes the next tap: tap a free spot of the town
		if (MCanvas.onAlramStrCnt > 0) {
			must("bubble", 3000, () -> MCanvas.onAlramStrCnt > 10);
			h.tap(1100, 500);
		}
	}

	void register(String name) {
		// Waits until the logo canvas has run a few ticks so the middle tap opens the name dialog.
		// Popup 25 means the name is free, and box 51 confirms it.
		must("name prompt ready", 5000, () -> ((LogoCanvas) MMain.curr).runCnt > 5);
		h.tap(640, 360);
		must("name dialog", 3000, () -> h.dialog() != null);
		h.text(name);
		must("name free", 5000, () -> MCanvas.onPopup && MCanvas.popupId == 25);
		tap(51);
	}

	/** Taps box i until the menu is in state st (a first tap may only raise an alarm). */
	void enter(int i, int dx, int st) {
		// Up to four taps are tried, then the state must be reached.
		for (int n = 0; n < 4 && menu().state != st; n++) {
			tap(i, dx, 0);
			h.run(300);
		}
		assertEquals(st, menu().state);
	}

	@Test
	public void start() {
		h = Host.start();
		// The saved username "Knight" skips the name prompt. The hot patch's coupon count of 3 is
		// checked once applied.
		Host.gameServer().announce("Server maintenance at noon.");
		Host.gameServer().setHotPatch(0, 3, 0, 85, 85, 0, 0, 0, 0, 0, 1, 2, 5, 30, 0, -1, 0, 0, 0, 0);
		RuntimeEnvironment.getApplication().getSharedPreferences("ttmcg", Context.MODE_PRIVATE).edit()
				.putString("username", "Knight").commit();
		// State -1 is the health notice, 2 the title and 3 loading.
		must("health notice", 10000, () -> h.screen().contains("LogoCanvas state=-1"));
		signIn();
		LogoCanvas logo = (LogoCanvas) MMain.curr;
		must("announcement", 15000, () -> logo.onAlram);
		assertEquals("Server maintenance at noon.", MCanvas.CON_RESULT);
		// Box 129 closes the announcement.
		tap(129);
		must("title", 8000, () -> logo.state == 2);
		must("hot patch applied", 5000, () -> MMain.USEABLE_COUPON == 3 && !MCanvas.CHK_CON);
		must("loading", 10000, () -> logo.state == 3);
		must("town", 15000, () -> h.screen().contains("MenuCanvas state=1"));
		assertEquals("Knight", MMain.USER_NAME);
	}

	@Test
	public void signOutAndStartAgain() {
		h = Host.start();
		Host.gameServer().announce(null);
		RuntimeEnvironment.getApplication().getSharedPreferences("ttmcg", Context.MODE_PRIVATE).edit()
				.putString("username", "Knight").commit();
		signIn();
		MyGame game = h.game();
		// the sign-out's setMode posts setContentView from a thread of its own: the tap waits
		// until the exit screen is shown again
		int[] shown = { 0 };
		game.logoCanvas.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				shown[0]++;
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});
		h.sdk("logout");
		// The SDK's logout raises popup 30. A tap on the exit screen must close the activity, and
		// a restart signs in to the title.
		must("thanks for playing", 3000, () -> MCanvas.onPopup && MCanvas.popupId == 30);
		must("exit screen shown", 5000, () -> shown[0] > 0);
		h.run(500);
		h.tap(640, 360);
		must("game closed", 5000, () -> game.isFinishing());
		h.restart();
		signIn();
		must("title", 15000, () -> h.screen().contains("LogoCanvas state=2"));
	}

	@Test
	public void firstRunId() throws Exception {
		h = Host.start();
		Host.gameServer().announce(null);
		// "Taken" is first registered under another uid, so the game must refuse it.
		assertEquals("1", http("setid.php", "uid=u77&id=Taken"));
		signIn();
		must("logo info", 15000, () -> h.screen().contains("LogoCanvas state=1"));
		Arrays.fill(Data.tutorialFlag, (byte) 1);
		MCanvas.saveEtcData(true);
		must("name prompt ready", 5000, () -> ((LogoCanvas) MMain.curr).runCnt > 5);
		for (String refused : new String[] { "", "Taken" }) {
			h.tap(640, 360);
			must("name dialog", 3000, () -> h.dialog() != null);
			h.text(refused);
			// An empty name and a taken one both raise popup 24, and INPUT_ID stays null.
			must("'" + refused + "' refused", 5000, () -> MCanvas.onPopup && MCanvas.popupId == 24);
			h.tap(640, 360);
			assertNull(MMain.INPUT_ID);
		}
		h.tap(640, 360);
		must("name dialog", 3000, () -> h.dialog() != null);
		h.text("Rookie");
		must("name free", 5000, () -> MCanvas.onPopup && MCanvas.popupId == 25);
		tap(51);
		must("registered", 5000, () -> "Rookie".equals(MMain.USER_NAME));
		// The registered name is saved in preferences, and the test expects the server to answer
		// "0" when searching it.
		assertEquals("Rookie", h.game().loadString("username"));
		must("town", 25000, () -> h.screen().contains("MenuCanvas state=1"));
		assertEquals("0", http("searchid.php", "id=Rookie"));

		h.restart();
		// After a restart the saved name leads straight to the town, with no name dialog left
		// open.
		must("town again", 40000, () -> h.screen().contains("MenuCanvas state=1"));
		assertEquals("Rookie", MMain.USER_NAME);
		assertNull(h.dialog());
	}

	@Test
	public void castle() {
		boot("Castle", () -> {
			MMain.CASTLE_EXP = 100;
			MMain.TOT_GOLD = 5000;
			Data.buildLv[0] = 0;
			Data.unlockStartTime[0] = 0;
			Arrays.fill(Data.ar_castleStatPoints, (byte) 0);
		});
		enter(107, 0, 2);
		tap(112);
		// Box 112 opens the castle upgrade and shows its gold cost and build time. Box 151 then
		// starts the build.
		int cost = MCanvas.curGoldCost, time = menu().needBuildupTime;
		assertTrue(cost > 0 && time > 0);
		tap(151);
		assertEquals(5000 - cost, MMain.TOT_GOLD);
		assertTrue(Data.unlockStartTime[0] > 0);
		// Starting the build is expected to take 50 castle EXP, leaving 50 of the 100 given.
		assertEquals(50, MMain.CASTLE_EXP);
		h.run(1000);
		assertEquals(0, Data.buildLv[0]);
		// Moving the start time back by the build time makes the running build finish on the next
		// ticks.
		Data.unlockStartTime[0] -= time;
		must("castle built", 5000, () -> Data.buildLv[0] == 1 && menu().upgradeResultCnt > 1);
		assertEquals(1, MMain.BUILD_STEP);
		// The finished castle gives three stat points. Box 123 then moves one from stat 0 to stat
		// 1.
		assertEquals(3, Data.ar_castleStatPoints[0]);
		h.key(KeyEvent.KEYCODE_BACK);
		must("result closed", 3000, () -> menu().buildupPopCnt == 0);
		// a speech bubble raised meanwhile takes the next tap
		if (MCanvas.onAlramStrCnt > 0) {
			must("bubble", 3000, () -> MCanvas.onAlramStrCnt > 10);
			h.key(KeyEvent.KEYCODE_BACK);
		}
		tap(123);
		assertEquals(2, Data.ar_castleStatPoints[0]);
		assertEquals(1, Data.ar_castleStatPoints[1]);
		// short of gold by 120: three gems pay the whole shortfall
		MMain.CASTLE_EXP = 100000;
		tap(112);
		// The test expects three gems to cover the shortfall with 30 left: (cost − 120) + 150 −
		// cost = 30.
		MMain.TOT_GOLD = MCanvas.curGoldCost - 120;
		MMain.TOT_JEM = 3;
		tap(151);
		tap(51);
		assertEquals(0, MMain.TOT_JEM);
		assertEquals(30, MMain.TOT_GOLD);
	}

	@Test
	public void barrack() {
		boot("Barrak", () -> {
			Data.buildLv[0] = Data.buildLv[1] = 1;
			MMain.TOT_GOLD = 5000;
			Data.ar_getUnit[0] = 1;
			Arrays.fill(Data.ar_getUnit, 1, 9, (byte) -1);
			Data.ar_unitSlot[0] = 0;
			Arrays.fill(Data.ar_unitSlot, 1, 4, (byte) -1);
			Data.unitLv[0] = 20;
			Data.skillLv[0] = 0;
			Data.skillLv[1] = Data.skillLv[2] = -1;
			MMain.SKILL_POINTS = 0;
		});
		enter(106, 0, 3);
		// the squad's averages are the placed unit's on every visit
		for (int visit = 2; visit <= 3; visit++) {
			h.key(KeyEvent.KEYCODE_BACK);
			must("town", 3000, () -> menu().state == 1);
			enter(106, 0, 3);
			// The squad's totals over the filled slots must equal unit 1's values 8 and 9, because
			// only that unit is placed. This is checked on two more visits, so totals must not
			// pile up.
			assertEquals("visit " + visit, MCanvas.getUnitData(1, (byte) 8), menu().totCrtCost / menu().totFullSlot);
			assertEquals(MCanvas.getUnitData(1, (byte) 9), menu().totCrtTime / menu().totFullSlot);
		}
		// Box 119 empties slot 0. Two taps on box 118 place the unit back.
		tap(119);
		assertEquals(-1, Data.ar_unitSlot[0]);
		tap(118);
		tap(118);
		assertEquals(0, Data.ar_unitSlot[0]);

		tap(115);
		tap(122);
		// Box 122 shows a 500-gold level-up, and box 3 pays it.
		assertEquals(500, MCanvas.curGoldCost);
		tap(3);
		assertEquals(4500, MMain.TOT_GOLD);
		// Back waits while the level-up runs
		key(KeyEvent.KEYCODE_BACK);
		key(KeyEvent.KEYCODE_BACK);
		// Unit 1 at level 20 evolves to unit 2 in box 0.
		must("unit upgraded", 15000, () -> Data.ar_getUnit[0] == 2 && menu().lvupResultCnt > 100);

		tap(129);
		tap(116);
		// Three skill points are available. Two taps on skill 0 raise it from 0 to 1, open skill 1
		// at level 0 and leave two points.
		assertEquals(3, MMain.SKILL_POINTS);
		int[] r = menu().skill[0].rRect;
		h.tap(MCanvas.midX + r[0] + r[2] / 2, MCanvas.midY + r[1] + r[3] / 2);
		h.tap(MCanvas.midX + r[0] + r[2] / 2, MCanvas.midY + r[1] + r[3] / 2);
		h.run(300);
		assertEquals(1, Data.skillLv[0]);
		assertEquals("unlocked by skill 0", 0, Data.skillLv[1]);
		assertEquals(2, MMain.SKILL_POINTS);
	}

	@Test
	public void laboratory() {
		boot("Labman", () -> {
			Data.buildLv[0] = Data.buildLv[2] = 2;
			Arrays.fill(Data.laboratoryLv, (byte) -1);
			Data.unlockStartTime[2] = 0;
			MMain.TOT_GOLD = 20000;
		});
		enter(108, 0, 4);
		// Each of the three tabs raises its first lab item (index t*5) from -1 to 0 and then 1.
		// The first tab confirms with box 124 and the others with box 129.
		int[] tabs = { 114, 115, 116 };
		for (int t = 0; t < 3; t++) {
			tap(tabs[t]);
			for (int lv = 0; lv <= 1; lv++) {
				final int idx = t * 5, want = lv;
				int gold = MMain.TOT_GOLD;
				tap(117);
				assertTrue(menu().laboratoryInfoCnt > 0);
				tap(t == 0 ? 124 : 129);
				assertTrue("paid in gold", MMain.TOT_GOLD < gold);
				must("lab item " + idx + " at level " + want, 15000,
						() -> Data.laboratoryLv[idx] == want && menu().lvupResultCnt > 100);
				tap(129);
			}
		}
	}

	@Test
	public void storage() {
		boot("Keeper", () -> {
			MMain.MAP_NO = 3;
			MMain.TOT_STONE = 5;
			MMain.TOT_JEM = 100;
			Arrays.fill(Data.antiqTot, (byte) 0);
			Arrays.fill(Data.antiqState, (byte) 0);
			Arrays.fill(Data.antiqInstall, (byte) 0);
			Data.antiqTot[1] = Data.antiqTot[2] = 1;
			Data.antiqLv[1] = Data.antiqLv[2] = 1;
			Data.ditemLv[0] = Data.ditemTot[0] = 0;
		});
		enter(109, 0, 5);
		// Raw screen points pick the relics tab and relic 1. The two taps install it.
		h.tap(970, 110);
		h.tap(590, 270);
		h.tap(590, 270);
		assertEquals("installed", 2, Data.antiqInstall[0]);

		tap(141);
		h.tap(590, 270);
		h.tap(590, 270);
		tap(144);
		// An upgrade costs one stone. At level 1 it always succeeds, per the test's message.
		assertEquals(4, MMain.TOT_STONE);
		must("upgraded (100% at Lv.1)", 6000, () -> Data.antiqLv[1] == 2);
		h.key(KeyEvent.KEYCODE_BACK);
		h.run(4000);

		// Selecting relics 1 and 2 at the shifted box and evolving them costs two more stones and
		// yields a relic now held.
		tap(141, 200, 0);
		h.tap(590, 270);
		h.tap(590, 270);
		h.tap(740, 270);
		h.tap(740, 270);
		tap(141, 200, 0);
		tap(144);
		assertEquals(2, MMain.TOT_STONE);
		must("evolved into a new relic", 8000, () -> menu().newGetAntiq != null);
		assertTrue(Data.antiqTot[menu().newGetAntiq.id] > 0);

		tap(73);
		h.tap(780, 110);
		tap(137);
		tap(148);
		// The dungeon item is bought with gems, and its level goes from 0 to 1.
		int price = MCanvas.curJemCost;
		tap(51);
		assertEquals(100 - price, MMain.TOT_JEM);
		assertEquals(1, Data.ditemLv[0]);
	}

	@Test
	public void relicsTutorialPointer() {
		boot("Relic", () -> {
			MMain.MAP_NO = 3;
			Data.tutorialFlag[21] = 0;
			Data.boxData[0] = 0;
			// The unlock timer is set in the past so the box in tab 90 can be opened, card by
			// card, before the tutorial starts.
			Data.unlockStartTime[3] = MMain.getCurTime() - 7300;
		});
		enter(109, 0, 5);
		tap(90);
		for (int n = 0; n < 10 && menu().rewardBox != null; n++) {
			tap(73);
			h.run(700);
		}
		must("relics tutorial", 3000, () -> MCanvas.tutorialId == 42 && MCanvas.tutorialCnt > 0);
		tap(64);
		must("pointing at the relics tab", 3000, () -> menu().tutorialPointCnt > 0);
		tap(147);
		// The pointer leads to box 147, the relics tab, shown as subState 2.
		assertEquals(2, menu().subState);
		h.key(KeyEvent.KEYCODE_BACK);
		must("town", 3000, () -> menu().state == 1);
		// map 3's pointer on BATTLE shows no highlight left from the relics tab, and takes its tap
		assertSame(RES.rRect[132], menu().tutorialRect);
		assertEquals(-1, MCanvas.tutorialImgIdx);
		tap(132);
		must("battle", 15000, () -> h.screen().contains("GameCanvas"));
	}

	@Test
	public void shop() {
		boot("Trader", () -> {
			MMain.TOT_GOLD = 10;
			MMain.TOT_JEM = 0;
			Arrays.fill(Data.laboratoryLv, (byte) -1);
			byte[] daily = { 1, 0, 0, 0, 2 };
			System.arraycopy(daily, 0, Data.dailyShopData, 0, 5);
			MMain.SHOPRESET_TIME = MMain.getCurTime();
			Data.ar_getUnit[0] = 1;
			Data.unitLv[0] = 0;
			Data.unitExp[0] = 0;
		});
		enter(131, 480, 7);
		h.tap(412, 390);
		tap(129);
		// With 10 gold the purchase raises popup 0, which offers gems for gold. Box 52 closes it.
		assertTrue("gold short: jems for gold", MCanvas.onPopup && MCanvas.popupId == 0);
		tap(52);
		// TOT_GOLD and Data.ar_itemMount[0] are set together before the daily item is bought
		// again.
		MMain.TOT_GOLD = Data.ar_itemMount[0] = 100000;
		int price = MCanvas.curGoldCost;
		tap(129);
		assertEquals(100000 - price, MMain.TOT_GOLD);
		// The daily item raises lab item 0 and marks its shop slot as sold with -1.
		must("daily level-up", 15000, () -> Data.laboratoryLv[0] == 0 && Data.dailyShopData[1] == -1);

		MMain.TOT_JEM = Data.ar_itemMount[1] = 500;
		h.tap(187, 390);
		// The unit card's price comes from the menu's card price table and is paid in gems,
		// leaving gold untouched.
		int jems = menu().ar_shopCardPrice[0];
		tap(129);
		assertEquals("unit card paid in jems", 500 - jems, MMain.TOT_JEM);
		assertEquals(100000 - price, MMain.TOT_GOLD);
		must("unit trained", 15000, () -> Data.dailyShopData[0] == -1);
		assertTrue(Data.unitExp[0] > 0 || Data.unitLv[0] > 0);
		tap(129);

		// Tabs are reached by shifting box 150. The chest is paid in gems and opened card by card.
		tap(150, 230, 0);
		h.tap(607, 390);
		jems = MMain.TOT_JEM;
		tap(136);
		assertTrue("chest paid in jems", MMain.TOT_JEM < jems);
		openBox(() -> menu().shopChestOpenCnt == 0);

		tap(150, 690, 0);
		h.tap(387, 390);
		int gold = MMain.TOT_GOLD;
		jems = MMain.TOT_JEM;
		tap(104);
		assertTrue("gold bought with jems", MMain.TOT_GOLD > gold && MMain.TOT_JEM < jems);
		// With no gems left, buying gold raises popup 1.
		MMain.TOT_JEM = Data.ar_itemMount[1] = 0;
		h.tap(387, 390);
		tap(104);
		assertTrue("jems short", MCanvas.onPopup && MCanvas.popupId == 1);
	}

	@Test
	public void questsAndAttendance() {
		boot("Quester", () -> {
			MMain.TOT_GOLD = 0;
			MMain.TOT_JEM = 0;
			// Reset and attendance times of -1 make the daily quests and attendance day 1 due at
			// once.
			MMain.QUESTRESET_TIME = -1;
			MMain.ATTENDANCE_DAY = 0;
			MMain.ATTENDANCE_TIME = -1;
		});
		tap(30);
		tap(32);
		assertEquals(Data.ar_attendanceData[1], MMain.TOT_GOLD);
		assertEquals(1, MMain.ATTENDANCE_DAY);
		tap(30);
		// Day 2's box lies 150 to the right. It stays shut until ATTENDANCE_TIME is moved back one
		// day (86400 seconds) and saved.
		tap(32, 150, 0);
		assertEquals("day 2 waits a day", 1, MMain.ATTENDANCE_DAY);
		key(KeyEvent.KEYCODE_BACK);
		MMain.ATTENDANCE_TIME -= 86400;
		MCanvas.saveEtcData(true);
		h.run(500);
		tap(30);
		tap(32, 150, 0);
		assertEquals(2, MMain.ATTENDANCE_DAY);

		// the daily quests rolled at start count what is reported to them
		Quest d = MCanvas.quest[0];
		// Reporting the target amount to the first daily quest fills it exactly.
		MCanvas.chk1dayQuest(d.type, d.targetVal);
		assertEquals(d.targetVal, d.curVal);
		// Copies quest entry 2 into entry 3 and saves it before opening the quest menu (state 11),
		// where quest 0 must show complete.
		Data.questData[3] = Data.questData[2];
		MCanvas.saveEtcData(true);
		enter(131, 640, 11);
		Quest q = MCanvas.quest[0];
		assertTrue(q.complete);
		int gold = MMain.TOT_GOLD, jems = MMain.TOT_JEM;
		// Box 62 pays the quest's gold and gems once. A second tap pays nothing, and
		// Data.questData[0] is expected to become 3.
		tap(62);
		assertEquals(gold + q.rewardVal, MMain.TOT_GOLD);
		assertEquals(jems + q.rewardGem, MMain.TOT_JEM);
		tap(62);
		assertEquals("paid once", gold + q.rewardVal, MMain.TOT_GOLD);
		assertEquals(3, Data.questData[0]);
	}

	void key(int code) {
		h.key(code);
	}

	@Test
	public void mailbox() {
		int[] id = new int[1];
		boot("Mailer", () -> {
			MMain.TOT_JEM = 0;
			// The post is added on the server during boot, so the game stores it while starting.
			id[0] = Host.gameServer().addPost("Gift of 25 gems", 0, 25);
		});
		must("post stored", 5000, () -> find(id[0]) != null);
		tap(44);
		must("mailbox", 5000, () -> menu().state == 14 && !MCanvas.CHK_CON);
		Post p = find(id[0]);
		assertEquals("Gift of 25 gems", p.DEC);
		// A touch on the post's row pays its 25 gems. Reopening the mailbox shows it claimed, and
		// touching it again pays nothing.
		h.tap(900, p.rectY + 50);
		assertEquals(25, MMain.TOT_JEM);
		tap(65);
		tap(44);
		must("mailbox again", 5000, () -> menu().state == 14 && !MCanvas.CHK_CON);
		p = find(id[0]);
		assertEquals("claimed", 1, p.state);
		h.tap(900, p.rectY + 50);
		assertEquals("once", 25, MMain.TOT_JEM);
	}

	/** Taps a reward box open, card after card, until it is put away. */
	void openBox(BooleanSupplier done) {
		// Up to 40 rounds of 700 ms and a middle tap, about 28 seconds, before the box must be put
		// away.
		for (int n = 0; n < 40 && !done.getAsBoolean(); n++) {
			h.run(700);
			h.tap(640, 360);
		}
		assertTrue("box put away", done.getAsBoolean());
	}

	static Post find(int id) {
		// Only the first totPost entries of MyGame.post are searched. Null slots are skipped.
		for (int i = 0; i < MyGame.totPost; i++)
			if (MyGame.post[i] != null && MyGame.post[i].id == id) return MyGame.post[i];
		return null;
	}

	static char letter(int v) {
		// Maps 1 to 25 to 'A' to 'Y', and 26 and up from 'f'. For example, 12 gives 'L' and 30
		// gives 'j'.
		return v < 26 ? (char) ('A' + v - 1) : (char) ('L' + v);
	}

	/** A coupon code: type, id, month, day and period letters at the positions Coupon reads. */
	static String code(char type, int id, int month, int day, int period) {
		// Always ends with grade 'A'.
		return "" + type + "x" + (char) ('A' + id) + "x" + letter(month) + "xxx" + letter(day) + letter(period) + "xA";
	}

	@Test
	public void coupon() throws Exception {
		Calendar c = Calendar.getInstance();
		int m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DATE);
		int cid = 3;
		boot("Lucky", () -> {
			Arrays.fill(Data.couponUsedData, false);
			MMain.TOT_GOLD = 0;
			MMain.TOT_JEM = 0;
		});
		enter(131, 0, 9);
		String good = code('O', cid, m, d, 2);
		Host.gameServer().issueCoupon(good);
		// Box 101 shifted 400 opens the code input. Popup 16 accepts the code, and box 73 collects
		// the reward box.
		tap(101, 400, 0);
		h.text(good);
		must("accepted", 5000, () -> MCanvas.onPopup && MCanvas.popupId == 16);
		tap(73);
		assertTrue(Data.couponUsedData[cid]);
		openBox(() -> menu().rewardBox == null);
		assertTrue("reward box opened", MMain.TOT_GOLD + MMain.TOT_JEM > 0);

		tap(101, 400, 0);
		h.text(good);
		assertTrue("used", MCanvas.onPopup && MCanvas.popupId == 22);
		tap(73);
		tap(101, 400, 0);
		h.text("OxAxL");
		assertTrue("short", MCanvas.onPopup && MCanvas.popupId == 17);
		tap(73);
		tap(101, 400, 0);
		// A code from two days away is out of its one-day period, either before or after today, so
		// popup 21 or 20 both count.
		h.text(d > 2 ? code('O', cid + 1, m, d - 2, 1) : code('O', cid + 1, m, d + 2, 1));
		assertTrue("out of its days", MCanvas.onPopup && (MCanvas.popupId == 21 || MCanvas.popupId == 20));
		tap(73);
		String other = code('O', cid + 2, m, d, 2);
		Host.gameServer().issueCoupon(other);
		// The server is told another player used the code first, so the game refuses it with popup
		// 17.
		assertEquals("used by another player", "1", http("coupono.php", "code=" + other + "&id=Someone"));
		tap(101, 400, 0);
		h.text(other);
		must("refused by the server", 5000, () -> MCanvas.onPopup && MCanvas.popupId == 17);
	}

	@Test
	public void arena() throws Exception {
		boot("Arena", () -> {
			try {
				// The opponents are seeded on the server before the town loads, so the arena log
				// shows Foe1's win over Arena.
				for (String n : new String[] { "Foe1", "Foe2", "Foe3" }) http("setid.php", "uid=x&id=" + n);
				http("setid.php", "uid=" + MMain.SDK_ID + "&id=Arena");
				http("arenaresult.php", "id=Foe1&eid=Arena&crown=30");
				// Foe1 leads the ranking ahead of whom the battle tests met
				http("arenaresult.php", "id=Foe1&eid=Foe2&crown=90");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			MMain.USER_NAME = "Arena";
			h.game().saveString("username", "Arena");
			MMain.MAP_NO = 1;
			MMain.TOT_CROWN = 50;
			MMain.TOT_JEM = 100;
		});
		MenuCanvas mc = menu();
		must("arena log", 5000, () -> mc.onArenaLog);
		assertEquals("Foe1", mc.LOG_NAME);
		assertEquals(30, mc.LOG_CROWN);
		assertEquals(1, mc.LOG_WIN);
		tap(156);
		// Box 156 takes revenge on the last opponent. The test expects TOT_CROWN2 to read 120 once
		// the search ends.
		must("revenge", 5000, () -> "Foe1".equals(MMain.ENEMY_NAME) && mc.searchEnd);
		assertEquals(120, MMain.TOT_CROWN2);

		MMain.ENEMY_NAME = null;
		must("free", 3000, () -> !MCanvas.CHK_CON);
		// The random search must never pick the player's own name.
		tap(155, 240, 0);
		must("random opponent", 5000, () -> MMain.ENEMY_NAME != null && mc.enemyStatList != null);
		assertFalse("not oneself", MMain.ENEMY_NAME.equals("Arena"));

		tap(155);
		h.text("Foe3");
		must("opponent by name", 5000, () -> "Foe3".equals(MMain.ENEMY_NAME));
		tap(155);
		h.text("Nobody");
		// An unknown name raises popup 26.
		must("not found", 5000, () -> MCanvas.onPopup && MCanvas.popupId == 26);
		tap(73);

		tap(154);
		enter(131, 160, 10);
		tap(103);
		must("ranking", 5000, () -> mc.onArenaRank);
		assertTrue(Integer.parseInt(mc.MY_RANK) > 0);
		// The ranking lists Foe1 first, and the player's rank is positive.
		assertEquals("Foe1", mc.arenaRankList.get(0));
	}

	@Test
	public void options() {
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		Locale.setDefault(Locale.CHINA);
		// A LOCALE_TYPE of -1 makes the game choose the language from the China locale, so
		// LANGUAGE_ZH is set.
		MMain.LOCALE_TYPE = -1;
		boot("Opt", () -> {
			MMain.SND_BGM = MMain.SND_SFX = true;
			Data.tutorialFlag[0] = 0;
		});
		assertTrue(MMain.LANGUAGE_ZH);
		assertEquals(CONST.LANG_CHINA, MMain.LOCALE_TYPE);
		must("first tutorial", 5000, () -> MCanvas.tutorialCnt > 0);
		// Box 64 closes the first tutorial and marks flag 0. The pointer then leads to the
		// barracks (box 106).
		tap(64);
		assertEquals(1, Data.tutorialFlag[0]);
		must("pointing at the barracks", 3000, () -> menu().tutorialPointCnt > 0);
		tap(106);
		assertEquals(3, menu().state);
		tap(33);
		// with the pointer's tap taken, the top bar's gold shortcut opens the shop again
		tap(96);
		assertEquals(7, menu().state);
		h.key(KeyEvent.KEYCODE_BACK);

		enter(131, 0, 9);
		tap(101);
		// Box 101 switches music off, and the same box shifted 200 switches sound effects off.
		// Loading the settings record proves both were saved.
		assertFalse(MMain.SND_BGM);
		tap(101, 200, 0);
		assertFalse(MMain.SND_SFX);
		MMain.SND_BGM = MMain.SND_SFX = true;
		MCanvas.loadEtcData();
		assertFalse("saved", MMain.SND_BGM || MMain.SND_SFX);
		tap(101);
		assertTrue(MMain.SND_BGM);
		tap(102);

		enter(107, 0, 2);
		tap(61);
		// Box 61 in the castle opens the help tutorial. Middle taps page through it until it
		// closes.
		assertTrue(menu().onHelpTutorial);
		for (int n = 0; n < 5 && menu().onHelpTutorial; n++) h.tap(640, 360);
		assertFalse(menu().onHelpTutorial);
	}

	@Test
	public void savedData() {
		boot("Saver", () -> {
			MMain.TOT_GOLD = 1234;
			MMain.MAP_NO = 2;
			MMain.ATTENDANCE_DAY = 0;
			MMain.ATTENDANCE_TIME = -1;
			Data.buildLv[0] = 2;
			Data.ar_getUnit[0] = 1;
			Data.ar_unitSlot[0] = 0;
		});
		// Attendance day 1 pays gold. This total and the emptied slot 0 must survive a restart.
		tap(30);
		tap(32);
		int gold = MMain.TOT_GOLD;
		assertTrue(gold > 1234);
		enter(106, 0, 3);
		tap(119);
		assertEquals(-1, Data.ar_unitSlot[0]);
		tap(33);
		h.restart();
		must("town again", 40000, () -> h.screen().contains("MenuCanvas state=1"));
		assertEquals(gold, MMain.TOT_GOLD);
		assertEquals(2, MMain.MAP_NO);
		// BUILD_STEP comes back as 2, from buildLv[0].
		assertEquals(2, MMain.BUILD_STEP);
		assertEquals(-1, Data.ar_unitSlot[0]);
		assertEquals("Saver", MMain.USER_NAME);
	}

	@Test
	public void exit() {
		boot("Leaver", null);
		MyGame game = h.game();
		key(KeyEvent.KEYCODE_BACK);
		// Back opens exit popup 8, and a second Back closes it. Box 52 confirms the exit, and
		// MCanvas.ma is cleared.
		assertTrue(MCanvas.onPopup && MCanvas.popupId == 8);
		key(KeyEvent.KEYCODE_BACK);
		assertFalse("kept playing", MCanvas.onPopup);
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(MCanvas.onPopup && MCanvas.popupId == 8);
		tap(52);
		must("game closed", 5000, () -> game.isFinishing());
		assertNull(MCanvas.ma);
		assertNotNull(game);
	}
}
