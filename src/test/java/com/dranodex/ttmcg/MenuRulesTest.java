/*
 * Checks menu rules against one Robolectric MyGame activity per test. Saved records must
 * round-trip through save and load. Coupon codes parse, and each kind is used once or within its
 * allowance. Relic draws stay inside what the storage shows, and posts pay once. The server task
 * protocol runs against a local GameServer: one request at a time, and CON_RESULT and CHK_CON are
 * set for each task type. The tests share MMain, MCanvas and Data statics, so @Before clears the
 * flags a task or popup may have left set.
 */
package com.dranodex.ttmcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;

/** The rules the menu jobs rest on: saved records, coupons, posts and the server task protocol. */
@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {
	MyGame g;

	@Before
	public void createGame() {
		// Static flags left by an earlier test would block startTask or swallow input, so they are
		// cleared before the activity is created.
		MyGame.onTask = false;
		MCanvas.onPopup = false;
		g = Robolectric.buildActivity(MyGame.class).create().get();
	}

	@After
	public void stopGame() {
		// The current canvas keeps ticking otherwise.
		if (MMain.curr != null) MMain.curr.stop();
	}

	static void waitFor(String what, BooleanSupplier c) throws InterruptedException {
		// Polls every 20 ms for up to 250 rounds, about 5 seconds, then asserts the condition one
		// last time.
		for (int i = 0; i < 250 && !c.getAsBoolean(); i++) Thread.sleep(20);
		assertTrue(what, c.getAsBoolean());
	}

	@Test
	public void savedRecordsRoundTrip() {
		// The settings record exists once the activity is created, while the equipment record does
		// not exist yet.
		assertNotNull("settings record made at start", MyGame.selectDB(CONST.DBMODE_ETC, (byte) 0));
		assertNull(MyGame.selectDB(CONST.DBMODE_EQUIP, (byte) 0));
		MMain.TOT_GOLD = 4321;
		MMain.TOT_STONE = 6;
		MMain.MAP_NO = 9;
		byte[] lv = { 3, 2, 1 }, slots = { 2, 0, -1, 5 };
		System.arraycopy(lv, 0, Data.buildLv, 0, 3);
		System.arraycopy(slots, 0, Data.ar_unitSlot, 0, 4);
		Data.couponUsedData[5] = true;
		MMain.SND_BGM = false;
		MMain.ATTENDANCE_DAY = 4;
		MCanvas.saveGameData(true);
		MCanvas.saveItemData(true);
		MCanvas.saveEtcData(true);

		// Everything saved is zeroed before loading, so the asserts below can only pass if the
		// values come back from the records.
		MMain.TOT_GOLD = MMain.TOT_STONE = 0;
		MMain.MAP_NO = MMain.BUILD_STEP = MMain.ATTENDANCE_DAY = 0;
		Arrays.fill(Data.buildLv, (byte) 0);
		Arrays.fill(Data.ar_unitSlot, (byte) 0);
		Data.couponUsedData[5] = false;
		MMain.SND_BGM = true;
		MCanvas.loadGameData();
		MCanvas.loadItemData();
		MCanvas.loadEtcData();

		assertEquals(4321, MMain.TOT_GOLD);
		assertEquals(6, MMain.TOT_STONE);
		assertEquals(9, MMain.MAP_NO);
		// BUILD_STEP was zeroed above. The test expects the load to set it from buildLv[0] (3) and
		// BUILD_STEP3 from buildLv[2] (1).
		assertEquals(3, MMain.BUILD_STEP);
		assertEquals(1, MMain.BUILD_STEP3);
		assertTrue(Arrays.equals(slots, Data.ar_unitSlot));
		assertTrue(Data.couponUsedData[5]);
		assertFalse(MMain.SND_BGM);
		assertEquals(4, MMain.ATTENDANCE_DAY);
	}

	static String code(char type, int id, int month, int day, int period, char grade) {
		// Layout read by Coupon: type at 0, id at 2 ('A' plus id), month at 4, day at 8, period at
		// 9 and grade at 11, with 'x' as filler.
		return "" + type + "x" + (char) ('A' + id) + "x" + MyGameJobsTest.letter(month) + "xxx"
				+ MyGameJobsTest.letter(day) + MyGameJobsTest.letter(period) + "x" + grade;
	}

	@Test
	public void couponRules() {
		// Parsed as: 'O' for the only type, 'D' for id 3, 'L' for month 12, 'f' for day 26 (since
		// 'L'+26 is 'f'), 'B' for period 2, and 'C' for the special grade.
		Coupon c = new Coupon("OxDxLxxxfBxC");
		assertEquals(CONST.COUPON_TYPE_ONLY, c.type);
		assertEquals(3, c.id);
		assertEquals(12, c.month);
		assertEquals("late days are lower-case", 26, c.day);
		assertEquals(2, c.period);
		assertEquals(CONST.COUPON_GRADE_SPECIAL, c.grade);

		Calendar cal = Calendar.getInstance();
		int m = cal.get(Calendar.MONTH) + 1, d = cal.get(Calendar.DATE);
		Arrays.fill(Data.couponUsedData, false);
		Coupon only = new Coupon(code('O', 3, m, d, 1, 'A'));
		// Dated today with period 1, so the coupon is inside its days. After the reward it is
		// refused as used, with popup 22.
		assertTrue(only.chkUseable());
		only.setCouponReward();
		assertFalse(only.chkUseable());
		assertEquals("used", 22, MCanvas.popupId);

		Coupon event = new Coupon(code('E', 3, m, d, 1, 'A'));
		assertTrue("its own used slot", event.chkUseable());
		event.setCouponReward();
		// The test expects event coupon 3 to mark slot 23, apart from slot 3 that the only-type
		// coupon used.
		assertTrue(Data.couponUsedData[23]);

		MMain.USED_COUPON = 0;
		MMain.USEABLE_COUPON = 0;
		Coupon all = new Coupon(code('A', 0, m, d, 1, 'A'));
		// The all-type coupon is refused with popup 14 while USEABLE_COUPON is 0. Raising it to 1
		// allows exactly one use.
		assertFalse(all.chkUseable());
		assertEquals("none left", 14, MCanvas.popupId);
		MMain.USEABLE_COUPON = 1;
		assertTrue(all.chkUseable());
		all.setCouponReward();
		assertFalse(all.chkUseable());

		// The guards keep the shifted day a real date. Two days back with period 1 is expired
		// (popup 21), and tomorrow with period 2 is not yet open (popup 20).
		if (d > 2) {
			assertFalse(new Coupon(code('O', 4, m, d - 2, 1, 'A')).chkUseable());
			assertEquals("expired", 21, MCanvas.popupId);
		}
		if (d + 1 + 2 <= 30) {
			assertFalse(new Coupon(code('O', 4, m, d + 1, 2, 'A')).chkUseable());
			assertEquals("not yet", 20, MCanvas.popupId);
		}
	}

	@Test
	public void relicDrawsGiveRelicsTheStorageShows() {
		MenuCanvas m = g.menuCanvas;
		m.initMenuStorage((byte) 2);
		// the storage draws and takes taps on relics 0 to 17
		for (int i = 0; i < 500; i++) assertTrue(m.getRandomAntiq(-1, -1).id < 18);
	}

	static Post find(int id) {
		for (Post p : MyGame.post)
			if (p != null && p.id == id) return p;
		return null;
	}

	@Test
	public void postsClaimedOnce() {
		// Post 901 is sent twice, but the duplicate id is not stored again, so only two posts
		// exist.
		MyGame.createDB2(4, 901, "Gold", 1, 100);
		MyGame.createDB2(4, 902, "Gems", 0, 7);
		MyGame.createDB2(4, 901, "Gold", 1, 100);
		assertEquals(2, MyGame.totPost);
		MMain.TOT_GOLD = MMain.TOT_JEM = 0;
		Post p = find(901);
		// A touch above the post's row claims nothing. Two touches inside the row pay 100 gold
		// once.
		p.chkReward(p.rectY - 5, false);
		assertEquals("a touch above the row", 0, MMain.TOT_GOLD);
		p.chkReward(p.rectY + 50, false);
		p.chkReward(p.rectY + 50, false);
		assertEquals(100, MMain.TOT_GOLD);

		MyGame.createDB2(4, 901, "Gold", 1, 100);
		// Resending a claimed post keeps its state at 1, so it cannot be claimed again.
		assertEquals("kept claimed when sent again", 1, find(901).state);
		assertEquals(0, find(902).state);
		// Claiming all pays only the unclaimed gem post, so gold stays at 100.
		for (int i = 0; i < MyGame.totPost; i++) MyGame.post[i].chkReward(0, true);
		assertEquals(100, MMain.TOT_GOLD);
		assertEquals(7, MMain.TOT_JEM);
	}

	@Test
	public void serverTasks() throws Exception {
		// The server address property is put back as it was found, or cleared if it was unset.
		String base = System.getProperty("ttmcg.server");
		GameServer s = GameServer.start();
		try {
			g.onTextInput("Zed", CONST.INPUT_ID);
			assertEquals("Zed", MMain.INPUT_ID);
			// Text input starts the name check at once: CHK_CON is set, CON_TYPE is 1 and
			// CON_RESULT is still null until the reply arrives.
			assertTrue("waiting", MCanvas.CHK_CON && MCanvas.CON_RESULT == null && MCanvas.CON_TYPE == 1);
			waitFor("name check", () -> MCanvas.CON_RESULT != null);
			assertEquals("1", MCanvas.CON_RESULT);
			assertTrue(MCanvas.CHK_CON);

			g.startTask((byte) 12, "id=Zed", null, null);
			g.startTask((byte) 10, null, null, null);
			// A second startTask while one runs is ignored, so CON_TYPE stays 12.
			assertEquals("one request at a time", 12, MCanvas.CON_TYPE);
			waitFor("ranking", () -> !MyGame.onTask);
			assertEquals("0", MCanvas.CON_RESULT);

			g.onTextInput("OxAx", CONST.INPUT_COUPON);
			// A short coupon code is refused locally with popup 17, and no task starts.
			assertFalse("short code not sent", MyGame.onTask);
			assertEquals(17, MCanvas.popupId);

			g.menuCanvas.postList = new ArrayList<String>();
			int id = s.addPost("Hi \"there\"", 2, 5);
			g.startTask((byte) 14, null, null, null);
			waitFor("posts", () -> !MyGame.onTask);
			// Each post comes back as four strings, id, text (quotes kept), then its two numbers.
			assertEquals(Arrays.asList("" + id, "Hi \"there\"", "2", "5"), g.menuCanvas.postList);

			s.setHotPatch(0, 4, 0, 85, 85, 0, 0, 0, 0, 0, 1, 2, 5, 30, 0, 2, 0, 0, 0, 0);
			MCanvas.CHK_CON = false;
			g.startTask((byte) 13, null, null, null);
			waitFor("hot patch", () -> !MyGame.onTask);
			// The test expects the second hot patch value to become USEABLE_COUPON and the
			// sixteenth to become EVENT_GEM_IDX. Applying the patch leaves CHK_CON false.
			assertEquals(4, MMain.USEABLE_COUPON);
			assertEquals(2, MMain.EVENT_GEM_IDX);
			assertFalse("taken by the game", MCanvas.CHK_CON);

			g.startTask((byte) 0, null, null, null);
			waitFor("announcement", () -> !MyGame.onTask);
			// With no announcement set, the task ends with CHK_CON false and CON_RESULT null.
			assertFalse("none to show", MCanvas.CHK_CON);
			assertNull(MCanvas.CON_RESULT);

			s.stop();
			g.startTask((byte) 4, "id=Zed", "lv=3", null);
			waitFor("no server", () -> !MyGame.onTask);
			// With the server stopped, the request ends with CON_RESULT "44" and CHK_CON left set.
			assertEquals("44", MCanvas.CON_RESULT);
			assertTrue(MCanvas.CHK_CON);
		} finally {
			s.stop();
			if (base == null) System.clearProperty("ttmcg.server");
			else System.setProperty("ttmcg.server", base);
		}
	}
}
