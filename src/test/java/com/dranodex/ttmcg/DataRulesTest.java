/*
 * Checks the static tables in Data against the indexes the game reads from them, under
 * Robolectric. It covers unit rows and their evolution chains, and stage rows with the enemy,
 * boss, building and missile tables they point at. It also covers the skill and building level
 * tables and the chest, shop and quest tables. Most tests only read the tables. The upgrade-search
 * test writes Data.ar_getUnit, Data.unitLv and MMain's random field, and puts all three back in a
 * finally block so later tests see the tables as loaded. lastOfChain both walks and checks a
 * chain, so its asserts fail inside the first test.
 */
package com.dranodex.ttmcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules the game's code rests on that Data's tables must keep: what the battle, the map, the
 * barrack, the chests and the shop read out of them stays inside the tables it indexes, chains and
 * searches end, and the levels reach the caps.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

	/**
	 * Column col of unit id's row in Data.ar_monData. Each row has 27 ints, and the first test
	 * asserts that width.
	 */
	static int mon(int id, int col) {
		return Data.ar_monData[id][col];
	}

	/**
	 * A unit counts as spawnable when RES.idMon_m holds at least one image for it. Enemy and
	 * missile checks skip or require this.
	 */
	static boolean spawns(int id) {
		return RES.idMon_m[id].length > 0;
	}

	/** Walks a group's chain from its first unit; returns the last id. */
	static int lastOfChain(int g) {
		// Starts at the group's first form (its menu box unit) and follows column 18 until it
		// reads -1.
		int id = Data.ar_menuUnitLoc[g], steps = 0;
		while (mon(id, 18) != -1) {
			int next = mon(id, 18);
			// Every form in a chain must be a player unit id, 1 to CONST.OFF_HEROID, and must keep
			// column 15 equal to the group, so evolving never moves a unit to another box.
			assertTrue("unit " + next + " is a player unit", next >= 1 && next <= CONST.OFF_HEROID);
			assertEquals("unit " + next + " keeps the group", g, mon(next, 15));
			// Columns 19 and 20 of the form being left must lie below MAX_UNITLV and
			// CASTLE_LV_MAX. Otherwise the evolution could never be reached.
			assertTrue("unit " + id + " evolves below the caps", mon(id, 19) >= 0 && mon(id, 19) < CONST.MAX_UNITLV
					&& mon(id, 20) >= 0 && mon(id, 20) < CONST.CASTLE_LV_MAX);
			id = next;
			// A loop in column 18 would spin forever. Failing on the fifth link caps a chain at
			// five forms and turns a cycle into an assertion.
			assertTrue("chain of group " + g + " ends", ++steps < 5);
		}
		return id;
	}

	@Test
	public void unitChainsEndAndTheUpgradeSearchStops() throws Exception {
		// Every later index into ar_monData relies on 90 rows of 27 columns.
		assertEquals(90, Data.ar_monData.length);
		for (int[] r : Data.ar_monData) assertEquals(27, r.length);
		// a Partner loads "aef"+col13 when it is not -1, and no such image exists
		for (int id = 0; id <= CONST.SPCMON_DRAGONP; id++) assertEquals("aef of " + id, -1, mon(id, 13));
		for (int id = 1; id <= CONST.OFF_HEROID; id++) {
			// Player units: group 0 to 8 in column 15, a grade in column 26 that indexes
			// MCanvas.ar_gradeColor, and column 25 in 0 to 3.
			assertTrue(mon(id, 15) >= 0 && mon(id, 15) < 9);
			assertTrue(mon(id, 26) >= 0 && mon(id, 26) < MCanvas.ar_gradeColor.length);
			assertTrue(mon(id, 25) >= 0 && mon(id, 25) < 4);
		}
		// Box 0 must hold a unit at start. The upgrade search below reads box 0 as owned.
		assertTrue("the first box is owned from the start", Data.ar_getUnit[0] >= 1);
		// first and last hold each group's first and last form, used below to set up the two
		// upgrade-search cases.
		byte[] first = new byte[9], last = new byte[9];
		for (int g = 0; g < 9; g++) {
			first[g] = Data.ar_menuUnitLoc[g];
			assertEquals(g, mon(first[g], 15));
			last[g] = (byte) lastOfChain(g);
		}
		// Any box already holding a unit must hold one of its own group. A box set to -1 is empty
		// and skipped.
		for (int g = 0; g < 9; g++)
			if (Data.ar_getUnit[g] != -1) assertEquals(g, mon(Data.ar_getUnit[g], 15));

		// Copies taken before the test writes the shared arrays, restored in finally.
		byte[] getUnit = Data.ar_getUnit.clone(), unitLv = Data.unitLv.clone();
		// the random source MMain sets up when the activity starts
		Field rnd = MMain.class.getDeclaredField("random");
		rnd.setAccessible(true);
		Object oldRnd = rnd.get(null);
		if (oldRnd == null) rnd.set(null, new Random());
		// getUpgradeUnitId runs on a daemon thread so a search that never ends fails the 5-second
		// get below. The thread does not keep the JVM alive after shutdownNow.
		ExecutorService ex = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		});
		try {
			// a group at its last form and at the level cap: the chest's upgrade search gives up
			Arrays.fill(Data.unitLv, (byte) CONST.MAX_UNITLV);
			// Each group in turn owns only its last form, at the level cap, with all other boxes
			// empty. No upgrade exists, so the search must return -1 rather than loop.
			for (int g = 0; g < 9; g++) {
				Arrays.fill(Data.ar_getUnit, (byte) -1);
				Data.ar_getUnit[0] = last[g];
				Future<Byte> f = ex.submit(MCanvas::getUpgradeUnitId);
				assertEquals(-1, (int) f.get(5, TimeUnit.SECONDS));
			}
			// first forms at their evolution level: it finds the next form
			System.arraycopy(first, 0, Data.ar_getUnit, 0, 9);
			// Every box holds its first form at exactly the level in column 19 that the form needs
			// to evolve.
			for (int g = 0; g < 9; g++) Data.unitLv[g] = (byte) mon(first[g], 19);
			byte up = ex.submit(MCanvas::getUpgradeUnitId).get(5, TimeUnit.SECONDS);
			// The result must be a unit whose group box does not already hold it, which is a next
			// form rather than a unit already owned.
			assertTrue(up > 0 && Data.ar_getUnit[mon(up, 15)] != up);
		} finally {
			// The finally block runs whether or not an assertion failed. It stops the worker, then
			// puts back the random source and both arrays.
			ex.shutdownNow();
			rnd.set(null, oldRnd);
			System.arraycopy(getUnit, 0, Data.ar_getUnit, 0, 9);
			System.arraycopy(unitLv, 0, Data.unitLv, 0, 9);
		}
	}

	@Test
	public void stageRowsStayInsideTheTablesTheBattleAndMapRead() {
		// ar_mapData holds exactly 101 stage rows of MAP_LEN bytes, and ar_mapData2 holds at least
		// 102. The loops below read stages 0 to 100 in mode 0 and stages 0 to 101 in mode 1.
		assertEquals(101 * CONST.MAP_LEN, Data.ar_mapData.length);
		assertTrue(Data.ar_mapData2.length >= 102 * CONST.MAP_LEN);
		boolean[] given = new boolean[9];
		// Group 0 counts as given because box 0 is owned from the start.
		given[0] = true;
		for (int s = 0; s <= 100; s++) {
			byte[] r = MMain.getMapData((byte) s, 0);
			// Stage 100 is checked as if it were stage 99. For example, with mapstart {0, 10, …},
			// stage 3 with chapter 0 passes because 0 ≤ 3 < 10.
			int c = r[CONST.MAPDATA_ACT], in = Math.min(s, 99);
			assertTrue("stage " + s + " lies in its chapter", MCanvas.mapstart[c] <= in && in < MCanvas.mapstart[c + 1]);
			assertTrue(r[CONST.MAPDATA_CRT] >= 0 && r[CONST.MAPDATA_CRT] < Data.ar_monCrtData.length);
			assertTrue(r[CONST.MAPDATA_BLDNO] >= 0 && r[CONST.MAPDATA_BLDNO] < Data.ar_buildIdx.length);
			int take = r[CONST.MAPDATA_TAKE];
			if (take != -1) {
				// A stage that gives a unit gives a player unit, and never on stage 100.
				assertTrue(take >= 1 && take <= CONST.OFF_HEROID && s < 100);
				// The unit given must be its group's first form, the one the menu box shows, so
				// the box and the gift agree.
				assertEquals("stage " + s + " gives the unit its box shows", take, Data.ar_menuUnitLoc[mon(take, 15)]);
				given[mon(take, 15)] = true;
			}
			int boss = r[CONST.MAPDATA_SMON];
			// A boss must index ar_bossSkillData as boss minus OFF_BOSSID and carry 1 in column
			// 13. The enemies below carry 0 there.
			assertTrue(boss == -1 || boss >= CONST.OFF_BOSSID && boss - CONST.OFF_BOSSID < Data.ar_bossSkillData.length && mon(boss, 13) == 1);
		}
		// Each of the nine groups must be reachable from box 0 or from some stage's gift.
		for (int g = 0; g < 9; g++) assertTrue("the story gives group " + g, given[g]);
		for (byte[] row : Data.ar_monCrtData)
			for (byte id : row) assertTrue("enemy " + id, id > CONST.OFF_MONID && id < CONST.OFF_BOSSID && spawns(id) && mon(id, 13) == 0);
		for (int s = 0; s < 102; s++) {
			// Mode 1 rows pick from ar_monCrtNetData, whose entries must all be player unit ids.
			int crt = MMain.getMapData((byte) s, 1)[CONST.MAPDATA_CRT];
			for (byte id : Data.ar_monCrtNetData[crt]) assertTrue(id >= 1 && id <= CONST.OFF_HEROID);
		}
		for (byte[] set : Data.ar_buildIdx)
			for (byte b : set) {
				int[] d = Data.ar_buildData[b];
				// Stage buildings are enemy-owned, never a center or a gate, and their image index
				// (d[3]) fits RES.idBld.
				assertTrue(d[0] != CONST.BLDTYPE_CENTER && d[0] != CONST.BLDTYPE_GATE && d[1] == CONST.BLDOWN_ENEMY && d[3] < RES.idBld.length);
				if (d[0] == CONST.BLDTYPE_TOWER || d[0] == CONST.BLDTYPE_TOWER2) {
					byte[] m = Data.ar_mslData[d[4]];
					assertTrue("tower missiles are the enemy's and fall", m[7] % 2 == 1 && m[1] > 0 && m[6] > 0);
				}
			}
	}

	@Test
	public void unitsAndBossesHaveTheMissilesAndSkillsTheirCodeUses() {
		// The two missile tables are read in step by index, so they must be the same length.
		assertEquals(Data.ar_mslData.length, Data.ar_mslMvY.length);
		assertTrue(Data.ar_mslData.length > 39);
		for (int i = 0; i < Data.ar_mslData.length; i++) {
			byte[] m = Data.ar_mslData[i];
			int[] y = Data.ar_mslMvY[i];
			// Each missile row has 12 bytes, a non-empty vertical path, and a chip row index in
			// m[4].
			assertTrue(m.length == 12 && y.length > 0 && m[4] >= 0 && m[4] < Data.ar_chipData.length);
			if (m[0] == 4 || m[0] == 19 || m[0] == 8) assertEquals("mine/nuke " + i + " stays put", 0, m[1]);
			if (m[0] == 1 || m[0] == 5) assertTrue("bomb " + i + " comes down", y[y.length - 1] > 0);
			if (m[0] == 3 || m[0] == 12) assertTrue("meteor " + i + " falls", y[0] > 0);
		}
		for (byte[] chip : Data.ar_chipData) {
			assertTrue(chip.length >= 3);
			// Every chip entry indexes RES.idCp.
			for (byte b : chip) assertTrue(b >= 0 && b < RES.idCp.length);
		}
		for (int id = 0; id < Data.ar_monData.length; id++) {
			if (!spawns(id)) continue;
			// Units of missile type, and the listed ids, fire a missile, so column 2 must name
			// one. Other units may hold a negative value there.
			boolean shoots = mon(id, 10) == CONST.MONTYPE_MSL || id == CONST.UNITID_MINER || id == CONST.UNITID_GHOST || id == 63 || id == 66;
			assertTrue("missile of " + id, !shoots || mon(id, 2) >= 0);
			assertTrue(mon(id, 2) < Data.ar_mslData.length);
			assertTrue(mon(id, 26) >= 0 && mon(id, 26) <= 3);
		}
		// The miner's missile field m[2] must reach at least TOT_MINE.
		assertTrue(Data.ar_mslData[mon(CONST.UNITID_MINER, 2)][2] >= CONST.TOT_MINE);
		for (int b = CONST.OFF_BOSSID; b < CONST.OFF_BOSSID + Data.ar_bossSkillData.length; b++) {
			int[] sk = Data.ar_bossSkillData[b - CONST.OFF_BOSSID];
			// Boss skill rows are flat groups of four ints, so their length is a multiple of 4.
			assertTrue(sk.length % 4 == 0 && mon(b, 13) == 1);
			if (b == 63 || b == 65 || b == 66) assertEquals("boss " + b + " leads with a skill", 0, sk[0]);
			for (int i = 0; i < sk.length; i += 4) {
				// In each group of four, 0 at i picks a skill whose index (i+1) is below
				// TOT_SKILL, and anything else picks an ar_spellData row. Either way value i+3 is
				// positive. For example, {0, 5, x, 30, 2, 1, y, 40} is skill 5, then spell 1.
				if (sk[i] == 0) assertTrue(sk[i + 1] >= 0 && sk[i + 1] < CONST.TOT_SKILL && sk[i + 3] > 0);
				else assertTrue(sk[i + 1] >= 0 && sk[i + 1] < Data.ar_spellData.length && sk[i + 3] > 0);
			}
		}
		// only spells 0 and 6 own the missiles a meteor or blizzard drops
		for (int i = 0; i < Data.ar_spellData.length; i++) {
			int t = Data.ar_spellData[i][0];
			assertTrue(i == 0 || i == 6 || t != CONST.SPELL_TYPE_METEOR && t != CONST.SPELL_TYPE_BLIZARD);
		}
		// A zero cool time in t[4] is rejected.
		for (int[] t : Data.ar_totemData) assertTrue("totem cool time", t[4] > 0);
		assertEquals(9, Data.ar_skillGroup.length);
		// Each of the nine skill groups lists only valid skill indexes.
		for (byte[] row : Data.ar_skillGroup)
			for (byte s : row) assertTrue(s >= 0 && s < CONST.TOT_SKILL);
	}

	@Test
	public void levelsReachTheCaps() {
		// skills: roots start learnt, every other skill opens from a parent that reaches its level
		for (int s = 0; s < CONST.TOT_SKILL; s++) {
			byte[] d = Data.ar_skillData[s];
			// d[1] is the parent skill (-1 for a root), d[2] the parent level needed, and d[3] the
			// skill's top level, between 1 and MAX_SKILL_LV.
			assertTrue(d[3] >= 1 && d[3] <= CONST.MAX_SKILL_LV);
			// Roots start learnt at level 0, and every other skill starts at -1, locked.
			assertEquals(d[1] == -1 ? 0 : -1, Data.skillLv[s]);
			int p = s, steps = 0;
			while (Data.ar_skillData[p][1] != -1) {
				int parent = Data.ar_skillData[p][1];
				// The parent level needed must be between 1 and the parent's top level, or the
				// child could never open.
				assertTrue(Data.ar_skillData[p][2] >= 1 && Data.ar_skillData[p][2] <= Data.ar_skillData[parent][3]);
				p = parent;
				// A parent cycle would loop forever. A chain longer than TOT_SKILL steps must
				// contain one, so it fails here.
				assertTrue(++steps < CONST.TOT_SKILL);
			}
		}
		// buildings up to the dungeon items' extra levels (CASTLE_LV_MAX + 2), each step needing
		// castle EXP; the running build is timed at the next level
		int top = CONST.CASTLE_LV_MAX + 2;
		for (int lv = 0; lv < top; lv++) {
			// All ten types are read at every level only to prove none indexes out of range. Types
			// 0 to 4 are also read with the third argument true.
			for (int t = 0; t < 10; t++) MCanvas.getCastleData(t, lv, t < 5);
			assertTrue(MCanvas.getCastleData(6, lv, false) > 0);
			MCanvas.getCastleData(8, lv + 1, false);
			assertTrue(Data.ar_barrackData[1][lv] >= 0 && Data.ar_laboratoryData[1][lv] >= 0);
		}
		// ar_castleStatAdd has one entry per castle stat type, five in all.
		assertTrue(Data.ar_barrackData[2].length > top && Data.ar_castleStatAdd.length == 5);
		// a castle stat point can be spent once the castle has risen a level
		for (int t = 0; t < 5; t++)
			assertTrue(MCanvas.getCastleData(t, 0, false) + Data.ar_castleStatAdd[t] <= MCanvas.getCastleData(t, 1, false));
	}

	@Test
	public void chestsQuestsAndShopKeepTheirRules() {
		// Drop chances are stored as running totals that reach 100.
		assertCumulative(Data.ar_antiqDropPer);
		int[] per = new int[Data.ar_dungeonItemData.length];
		for (int i = 0; i < per.length; i++) per[i] = Data.ar_dungeonItemData[i][5];
		assertCumulative(per);
		for (int i = 0; i < CONST.TOT_ANTIQ; i++) {
			// Each relic record spans four ints: the first is 0 to 10 and the fourth is 0 to 3.
			assertTrue(Data.ar_antiqData[i * 4] >= 0 && Data.ar_antiqData[i * 4] <= 10);
			assertTrue(Data.ar_antiqData[i * 4 + 3] >= 0 && Data.ar_antiqData[i * 4 + 3] < 4);
		}
		for (byte c : Data.ar_cardData) assertTrue(c >= 0 && c < 5);
		// the stone packs are told apart by their gold price
		for (int i = 0; i < 3; i++) {
			// Packs 16 to 18 are told apart by price alone. 500 gives 500/500−1 = 0, 1000 gives 1,
			// and 3000 is taken as 2 directly.
			int price = MCanvas.getInappPrice(16 + i);
			assertEquals(i, price == 3000 ? 2 : price / 500 - 1);
		}
		assertTrue(Data.hotPatch[CONST.PATCH_ENEMY_HP] > 0 && Data.hotPatch[CONST.PATCH_ENEMY_ATK] > 0);
		// each normal quest can be finished after it appears
		for (int q = 0; q < CONST.TOT_NORMAL_QUEST; q++) {
			// Quests are flat records of four ints: type, target id, count and first stage.
			int type = Data.ar_questData[q * 4], id = Data.ar_questData[q * 4 + 1];
			int val = Data.ar_questData[q * 4 + 2], from = Data.ar_questData[q * 4 + 3];
			assertTrue(val > 0 && val <= 127 && type >= 3 && type <= 5);
			boolean ok = false;
			// The search runs from the quest's first stage to 99. A first stage of 100 or more
			// finds nothing and fails.
			for (int s = from; s < 100 && !ok; s++) {
				byte[] r = MMain.getMapData((byte) s, 0);
				// Type 3 asks for a boss, type 5 for a given unit, and type 4 for an enemy in the
				// stage's spawn list.
				if (type == 3) ok = r[CONST.MAPDATA_SMON] == id;
				else if (type == 5) ok = r[CONST.MAPDATA_TAKE] == id;
				else for (byte e : Data.ar_monCrtData[r[CONST.MAPDATA_CRT]]) ok |= e == id;
			}
			assertTrue("quest " + q, ok);
		}
	}

	static void assertCumulative(int[] v) {
		// The values must never decrease, and the last must be exactly 100. {10, 40, 100} passes
		// and {10, 5, 100} fails. An empty array throws on v[-1].
		for (int i = 1; i < v.length; i++) assertTrue(v[i - 1] <= v[i]);
		assertEquals(100, v[v.length - 1]);
	}
}
