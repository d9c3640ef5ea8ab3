/*
 * Drives whole battles in Robolectric: town starts the game through Host and waits on the menu,
 * fromMap or a menu entry starts a battle, play ticks it by calling mRun directly and tapping
 * squad buttons, and leave walks the result board back to the menu. Each test writes a known save
 * with saved, then checks what was stored by reloading it with loadGameData or loadEtcData. keep
 * and close snapshot and restore Data's and MMain's statics around every test.
 */
package com.dranodex.ttmcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

import com.dranodex.ttmcg.host.Host;

import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The battle jobs, each played from the town through the menu's own start, in the host. The
 * battle runs on the game's timer and, to be quick, on extra calls of its own mRun.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleJobsTest {
	Host h;
	MenuCanvas mc;
	GameCanvas g;

	/**
	 * Maps each static field to its value before the test: a copy for one-dimensional arrays, the
	 * plain value for non-final primitives.
	 */
	final Map<Field, Object> kept = new HashMap<>();

	/** Keeps the saved data (Data's and MMain's statics) that other tests start from. */
	@Before
	public void keep() throws Exception {
		for (Class<?> c : new Class<?>[] { Data.class, MMain.class })
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers())) continue;
				f.setAccessible(true);
				Object v = f.get(null);
				// Arrays of arrays, such as ar_monData, and non-array object fields are neither
				// kept nor restored; an empty array is kept as is, since there is nothing to copy.
				if (v != null && v.getClass().isArray() && !v.getClass().getComponentType().isArray())
					kept.put(f, Array.getLength(v) == 0 ? v : cloneArray(v));
				else if (f.getType().isPrimitive() && !Modifier.isFinal(f.getModifiers()))
					kept.put(f, v);
			}
	}

	static Object cloneArray(Object a) {
		Object b = Array.newInstance(a.getClass().getComponentType(), Array.getLength(a));
		System.arraycopy(a, 0, b, 0, Array.getLength(a));
		return b;
	}

	/** No screen of this game ticks on into the next test, which finds the saved data as it was. */
	@After
	public void close() throws Exception {
		MyGame game = h == null ? null : h.game();
		if (game != null)
			for (MCanvas c : new MCanvas[] { game.logoCanvas, game.menuCanvas, game.gameCanvas }) {
				c.stop();
				// a tick waiting for its frame gets it and ends
				c.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
			}
		// Array contents are copied back into the array the field holds now rather than swapped
		// for the copy, so anything holding that same array object sees the restored data;
		// primitives are set back through reflection.
		for (Map.Entry<Field, Object> e : kept.entrySet()) {
			Object now = e.getKey().get(null);
			if (now != null && now.getClass().isArray()) System.arraycopy(e.getValue(), 0, now, 0, Array.getLength(now));
			else e.getKey().set(null, e.getValue());
		}
	}

	/** The saved data of a player who has played up to stage mapNo. */
	static void saved(int mapNo) {
		MMain.MAP_NO = (byte) mapNo;
		// Tutorial flags at 1 mean the tutorials are done; the first-battle test clears flags 3
		// and 4 to get a fresh player.
		Arrays.fill(Data.tutorialFlag, (byte) 1);
		Arrays.fill(Data.stageStar, (byte) 0);
		Arrays.fill(Data.stageClear, (byte) 0);
		Arrays.fill(Data.itemData, 0);
		Arrays.fill(Data.laboratoryLv, (byte) -1);
		Arrays.fill(Data.unitLv, (byte) 0);
		// ar_getUnit is indexed by group and holds a unit id, -1 for none, as strongSquad fills
		// it; here group 0 holds unit 1 and is put in slot 0.
		Arrays.fill(Data.ar_getUnit, (byte) -1);
		Data.ar_getUnit[0] = 1;
		Arrays.fill(Data.ar_unitSlot, (byte) -1);
		Data.ar_unitSlot[0] = 0;
		Data.ar_dungeonStateData[0] = 1;
		Data.ar_dungeonStateData[1] = Data.ar_dungeonStateData[2] = 0;
		MMain.TOT_WIN = MMain.TOT_LOSE = MMain.TOT_WIN2 = MMain.TOT_LOSE2 = MMain.TOT_CROWN = 0;
		MMain.TOT_JEM = 50;
	}

	/** Starts the game as a user would and waits in the town. */
	void town() {
		RuntimeEnvironment.getApplication().getSharedPreferences("ttmcg", 0).edit().putString("username", "hero").commit();
		h = Host.start();
		assertTrue(h.waitFor(() -> h.game() != null && MMain.curr == h.game().menuCanvas && h.game().menuCanvas.state == 1, 30000));
		mc = h.game().menuCanvas;
		g = h.game().gameCanvas;
		if (h.dialog() != null) h.dialog().dismiss();
		// For 20 rounds of 150 ms, the back key closes an attendance or event-item board, or
		// whatever is up when onAlramStrCnt is above 10, so it does not take the next taps.
		for (int k = 0; k < 20; k++) {
			h.run(150);
			if (mc.attendanceCnt > 0 || mc.eventItemCnt > 0 || MCanvas.onAlramStrCnt > 10) h.key(KeyEvent.KEYCODE_BACK);
		}
	}

	/** Taps the middle of a RES.rRect box (its x shifts like MMain.isTouch's). */
	void tapBox(int[] r) {
		// r holds x, y, width and height relative to the screen middle: with midX 640, midY 360
		// and r = {100, 50, 80, 60}, the tap lands at (780, 440), or at (820, 440) with
		// FLAG_SOFTKEY since the box lies right of the middle.
		h.tap(MCanvas.midX + r[0] + r[2] / 2 + (MMain.FLAG_SOFTKEY && r[0] > 0 ? 40 : 0), MCanvas.midY + r[1] + r[3] / 2);
	}

	/** Picks a stage on the map screen. */
	void fromMap(int stage) {
		// Finds the chapter c with mapstart[c] <= stage < mapstart[c + 1]; with mapstart starting
		// 0, 10, 20, stage 12 gives c = 1 and i = 2. mapstart must rise past stage or the loop
		// runs off the array.
		int c = 0;
		while (MCanvas.mapstart[c + 1] <= stage) c++;
		mc.initMenuMap(c);
		h.run(300);
		int i = stage - MCanvas.mapstart[c];
		// a message over the town takes the first tap
		for (int k = 0; k < 3 && mc.battleStartCnt == 0 && MMain.curr == mc; k++) {
			if (MCanvas.onAlramStrCnt > 10) h.key(KeyEvent.KEYCODE_BACK);
			// Stage buttons sit five to a row, 160 px apart across and 130 px down, so i = 2 taps
			// (midX, midY - 95) and i = 7 taps (midX, midY + 35).
			h.tap(MCanvas.midX - 320 + i % 5 * 160, MCanvas.midY - 95 + i / 5 * 130);
		}
		inBattle();
	}

	/** The battle begins (building it may take a while under the game's many System.gc calls). */
	void inBattle() {
		assertTrue(h.screen(), h.waitFor(() -> MMain.curr == g && g.gameState == CONST.GSTATE_BATTLE, 60000));
	}

	/** Runs the battle until cond holds; every deployEvery ticks taps the squad's buttons. */
	boolean play(BooleanSupplier cond, int max, int deployEvery) {
		// cond is checked before each tick, so an already true cond returns at once, and the check
		// after max ticks is the result. With deployEvery 40, slots 4 down to 0 are tapped on
		// ticks 0, 40, 80 and so on, only during battle and only for slots holding a unit; 0 means
		// no taps.
		for (int i = 0; i < max; i++) {
			if (cond.getAsBoolean()) return true;
			g.mRun();
			if (deployEvery > 0 && i % deployEvery == 0 && g.gameState == CONST.GSTATE_BATTLE)
				for (int s = 4; s >= 0; s--)
					if (g.slotUnit[s] >= 0) tapBox(RES.rRect[24 + s]);
		}
		return cond.getAsBoolean();
	}

	/** Through the result board and its chest back to the menu. */
	void leave() {
		// Up to 200 ticks to reach the result board, then up to 40 middle taps 30 ticks apart
		// while the game canvas stays current, then up to 10 s for the menu to be current and
		// inited.
		assertTrue(play(() -> g.gameState == CONST.GSTATE_RESULT, 200, 0));
		for (int k = 0; k < 40 && MMain.curr == g; k++) {
			play(() -> false, 30, 0);
			h.tap(MCanvas.midX, MCanvas.midY);
		}
		assertTrue(h.waitFor(() -> MMain.curr == mc && mc.inited, 10000));
		h.run(300);
	}

	@Test
	public void warStageFromTheMapIsWonAndOpensTheNext() {
		saved(0);
		Data.laboratoryLv[0] = Data.laboratoryLv[5] = Data.laboratoryLv[10] = 0;
		Data.itemData[0] = 1;
		town();
		fromMap(0);
		assertEquals(CONST.GMODE_WAR, g.gameMode);
		// a worker, then a unit that drinks the potion
		tapBox(RES.rRect[24]);
		tapBox(RES.rRect[84]);
		tapBox(GameCanvas.windowRect(0));
		assertEquals(0, g.curPotion);
		tapBox(RES.rRect[25]);
		play(() -> false, 5, 0);
		assertEquals(1, g.totPWorker);
		assertEquals(0, Data.itemData[0]);
		// a spell and a totem, placed on the field when there is mana and gold
		assertTrue(play(() -> g.mana >= g.spell[0].MANA, 400, 0));
		tapBox(RES.rRect[82]);
		tapBox(GameCanvas.windowRect(0));
		h.tap(900, 300);
		play(() -> false, 2, 0);
		assertTrue(g.spell[0].createTime > 0);
		assertTrue(play(() -> g.gold >= g.totem[0].COST, 1200, 0));
		tapBox(RES.rRect[81]);
		tapBox(GameCanvas.windowRect(0));
		h.tap(700, 300);
		play(() -> false, 2, 0);
		assertTrue(g.totem[0].live);

		// Deploys the squad every 40 ticks, for up to 12000 ticks, until the enemy tower is down.
		assertTrue(play(() -> !g.building[g.enemyTowerId].live, 12000, 40));
		assertEquals(CONST.GSTATE_CLEAR, g.gameState);
		assertTrue(g.win && g.stars > 0);
		assertEquals(g.stars, Data.stageStar[0]);
		leave();
		// the chest gave the stage's unit, the next stage is open, all of it saved
		assertEquals(4, Data.ar_getUnit[1]);
		assertEquals(1, MMain.MAP_NO);
		// These two are reset in memory before reloading, so the values read back can only have
		// come from the save.
		MMain.MAP_NO = 0;
		Data.ar_getUnit[1] = -1;
		MCanvas.loadGameData();
		MCanvas.loadEtcData();
		assertEquals(1, MMain.MAP_NO);
		assertEquals(4, Data.ar_getUnit[1]);
		assertEquals(1, MMain.TOT_WIN);
		assertTrue(Data.stageStar[0] > 0);
	}

	/** A squad of four grown units. */
	static void strongSquad(int lv) {
		byte[] units = { 3, 6, 8, 23 };
		// ar_monData[id][15] is read as the unit's group: the unit is stored under its group and
		// the group goes into slots 0 to 3. Two units sharing a group would leave one unit in
		// ar_getUnit with both slots pointing to it.
		for (int i = 0; i < 4; i++) {
			int grp = Data.ar_monData[units[i]][15];
			Data.ar_getUnit[grp] = units[i];
			Data.ar_unitSlot[i] = (byte) grp;
		}
		Arrays.fill(Data.unitLv, (byte) lv);
	}

	@Test
	public void firstBattleShowsItsStepsAndPointsAtTheWorker() {
		saved(0);
		// a player who has not fought yet
		Data.tutorialFlag[3] = Data.tutorialFlag[4] = 0;
		town();
		fromMap(0);
		for (int id = 6; id <= 9; id++) {
			final int t = id;
			// Steps 6 to 9 each wait until more than half of the step's text is shown, and then a
			// middle tap moves on.
			assertTrue("step " + id, play(() -> MCanvas.tutorialId == t && MCanvas.tutorialCnt > MCanvas.strCurTutorial.length() / 2, 300, 0));
			h.tap(MCanvas.midX, MCanvas.midY);
		}
		assertTrue(play(() -> MCanvas.tutorialPointCnt > 0, 300, 0));
		assertSame(RES.rRect[24], g.tutorialRect);
		// the pointer takes only the worker button
		tapBox(RES.rRect[25]);
		play(() -> false, 2, 0);
		assertEquals(0, g.population);
		tapBox(RES.rRect[24]);
		play(() -> false, 2, 0);
		assertEquals(1, g.totPWorker);
		assertEquals(0, MCanvas.tutorialPointCnt);
		MCanvas.loadEtcData();
		assertEquals(1, Data.tutorialFlag[3]);
		assertEquals(1, Data.tutorialFlag[4]);
	}

	@Test
	public void lostStageShowsTheLoseBoardAndOpensNothing() {
		saved(0);
		town();
		fromMap(0);
		assertTrue(play(() -> g.gameState != CONST.GSTATE_BATTLE, 13000, 0));
		assertTrue(g.gameState == CONST.GSTATE_GAMEOVER || g.gameState == CONST.GSTATE_TIMEOVER);
		assertTrue(play(() -> g.gameState == CONST.GSTATE_RESULT, 100, 0));
		assertFalse(g.win);
		assertNull("no chest for a loss", g.rewardBox);
		leave();
		assertEquals(0, MMain.MAP_NO);
		MCanvas.loadGameData();
		MCanvas.loadEtcData();
		assertEquals(0, MMain.MAP_NO);
		assertEquals(1, MMain.TOT_LOSE);
		assertEquals(0, Data.stageStar[0]);
	}

	@Test
	public void earlierStageIsReplayed() {
		// MAP_NO 2 makes stage 0 an earlier stage, so it starts in replay mode and a win leaves
		// MAP_NO at 2.
		saved(2);
		town();
		fromMap(0);
		assertEquals(CONST.GMODE_REPLAY, g.gameMode);
		assertEquals(0, MMain.CUR_STAGE);
		assertTrue(play(() -> g.gameState != CONST.GSTATE_BATTLE, 12000, 40));
		assertTrue(g.win);
		assertTrue(play(() -> g.rewardBox != null, 100, 0));
		assertEquals("a replay's chest holds no gems", -1, g.rewardBox.ar_contentsGroup[1]);
		leave();
		assertEquals(2, MMain.MAP_NO);
		MCanvas.loadEtcData();
		assertTrue(Data.stageStar[0] > 0);
	}

	@Test
	public void dungeonStepWithAKeyIsClearedAndTheNextOpens() {
		saved(10);
		strongSquad(8);
		town();
		mc.initMenuDungeon();
		h.run(300);
		int keys = MMain.TOT_DUNGEONKEY;
		tapBox(RES.rRect[113]);
		inBattle();
		assertEquals(CONST.GMODE_DUNGEON, g.gameMode);
		assertEquals(keys - 1, MMain.TOT_DUNGEONKEY);
		assertEquals(CONST.DUNGEON_TYPE_KILLMON, MCanvas.DUNGEON_TYPE);
		assertTrue(play(() -> g.gameState != CONST.GSTATE_BATTLE, 6000, 30));
		assertTrue(g.win);
		assertTrue(g.totKillUnit >= MCanvas.DUNGEON_VAL);
		leave();
		assertEquals(6, mc.state);
		MCanvas.loadEtcData();
		assertEquals(2, Data.ar_dungeonStateData[0]);
		assertEquals(1, Data.ar_dungeonStateData[1]);
	}

	@Test
	public void bossStageIsWonOnlyByTheBoss() {
		saved(4);
		strongSquad(10);
		town();
		fromMap(4);
		assertTrue(g.BOSS_STAGE);
		Enemy boss = null;
		for (Enemy e : g.enemy)
			if (e != null && e.id == g.bossId) boss = e;
		assertNotNull(boss);
		final Enemy b = boss;
		assertEquals("the boss speaks at the start", 1, g.dlgState);
		assertTrue(play(() -> g.bossHelpCnt > 0, 600, 0));
		assertEquals(MCanvas.strSkillName[6], g.bossHelpStr);
		assertTrue("the boss's skill", play(() -> b.angryFlag, 300, 0));
		// the enemy castle falls, the battle goes on
		Building c = g.building[g.enemyTowerId];
		// Damage one above the castle's HP knocks it down at once, yet the state stays BATTLE
		// while the boss lives.
		c.initHit(c.curHP + 1, c.buildX);
		assertTrue(play(() -> !c.live, 100, 0));
		assertEquals(CONST.GSTATE_BATTLE, g.gameState);
		assertTrue(play(() -> g.gameState != CONST.GSTATE_BATTLE, 8000, 30));
		assertFalse(b.live);
		assertTrue(g.win);
		leave();
		assertEquals(5, MMain.MAP_NO);
	}

	static String post(String script, String query) throws Exception {
		// The base address comes from the ttmcg.server system property, the query goes as the
		// UTF-8 body and the whole reply is returned; HttpURLConnection throws IOException here
		// for an error status.
		HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("ttmcg.server") + script).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		try (OutputStream o = con.getOutputStream()) {
			o.write(query.getBytes("UTF-8"));
		}
		return new String(con.getInputStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void arenaAgainstAnOpponentFoundByNameIsPlayedByTheAi() throws Exception {
		saved(10);
		MMain.TOT_CROWN = 100;
		town();
		// Registers hero and rival, expects the reply 1 for the rival, and erand gives the rival
		// level 12, which later shows as enemyStatList.get(0).
		post("setid.php", "id=hero&uid=u1");
		assertEquals("1", post("setid.php", "id=rival&uid=u2"));
		post("erand.php", "id=rival&lv=12");
		mc.initMenuArena();
		assertTrue(h.waitFor(() -> mc.searchEnd && !MCanvas.CHK_CON, 10000));
		tapBox(RES.rRect[155]);
		h.text("rival");
		assertTrue(h.waitFor(() -> mc.searchEnd && "rival".equals(MMain.ENEMY_NAME), 10000));
		h.tap(MCanvas.midX - 240 + 480, MCanvas.midY + 240);
		inBattle();
		assertEquals(CONST.GMODE_NET, g.gameMode);
		assertEquals(12, (int) g.enemyStatList.get(0));
		assertNotNull(g.ai);
		assertTrue(play(() -> g.gameState != CONST.GSTATE_BATTLE, 7000, 0));
		boolean aiPlayed = false;
		for (int i = 10; i < 17; i++)
			aiPlayed |= g.totem[i].createTime > 0 || g.spell[i].createTime > 0;
		assertTrue("the AI placed its totems and spells", aiPlayed);
		assertFalse(g.win);
		leave();
		assertEquals(13, mc.state);
		MCanvas.loadGameData();
		assertEquals(1, MMain.TOT_LOSE2);
		// A lost arena match costs Data.hotPatch[13] crowns from the 100 set at the start.
		assertEquals(100 - Data.hotPatch[13], MMain.TOT_CROWN);
		assertTrue("the result reached the server", post("arenalog.php", "id=rival").contains("\"hero\""));
	}

	@Test
	public void backKeyAsksBeforeGivingUp() {
		saved(0);
		town();
		fromMap(0);
		h.key(KeyEvent.KEYCODE_BACK);
		assertTrue(MCanvas.onPopup && MCanvas.popupId == GameCanvas.POPUP_EXIT);
		// battleCnt unchanged after 20 ticks shows that the popup pauses the battle; rRect[51]
		// closes it and rRect[52] gives up.
		int t = g.battleCnt;
		play(() -> false, 20, 0);
		assertEquals("the battle waits under the popup", t, g.battleCnt);
		tapBox(RES.rRect[51]);
		play(() -> false, 2, 0);
		assertFalse(MCanvas.onPopup);
		assertEquals(CONST.GSTATE_BATTLE, g.gameState);
		h.key(KeyEvent.KEYCODE_BACK);
		tapBox(RES.rRect[52]);
		play(() -> false, 2, 0);
		assertEquals(CONST.GSTATE_GAMEOVER, g.gameState);
		assertFalse(g.win);
	}
}
