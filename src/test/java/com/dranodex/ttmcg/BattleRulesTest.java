/*
 * Checks battle rules by calling GameCanvas methods directly on a live war battle. It borrows
 * BattleJobsTest's helpers and its keep and close. field() starts stage 0, stops the game's own
 * clock with g.stop so that only explicit mRun calls advance it, and empties both armies so that
 * each test places exactly the units it needs.
 */
package com.dranodex.ttmcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules a battle rests on: the target search and the blows, the economy of the battle bar,
 * how a battle ends and what it gives, and the frame tables the units walk and strike by.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleRulesTest {
	final BattleJobsTest t = new BattleJobsTest();
	GameCanvas g;

	@Before
	public void keep() throws Exception {
		t.keep();
	}

	@After
	public void close() throws Exception {
		t.close();
	}

	/** A war battle on stage 0 with its own clock stopped and an empty field. */
	void field() {
		BattleJobsTest.saved(0);
		t.town();
		t.fromMap(0);
		g = t.g;
		g.stop();
		Arrays.fill(g.partner, null);
		Arrays.fill(g.enemy, null);
		g.curLiveEnemy = 0;
	}

	@Test
	public void targetsAndBlows() {
		field();
		Partner p = g.createPartner((byte) 1, (byte) -1, 1000);
		Enemy near = g.createEnemy((byte) 31, false, 1030, CONST.TOWER_Y);
		Enemy far = g.createEnemy((byte) 31, false, 1090, CONST.TOWER_Y);
		Enemy behind = g.createEnemy((byte) 31, false, 880, CONST.TOWER_Y);
		assertEquals(3, g.curLiveEnemy);
		// the nearest target ahead within the range, by side; behind with negative ranges
		assertEquals(30, g.disChk(1000, (byte) 0, (byte) 1, 0, 100));
		assertEquals(-1, g.disChk(1000, (byte) 0, (byte) 1, 40, 50));
		assertEquals(120, g.disChk(1000, (byte) 0, (byte) 1, -150, -50));
		assertEquals(30, g.disChk(1030, (byte) 1, (byte) 31, 0, 100));
		near.ani.setUnseen(true);
		assertEquals("hidden units are not found", 90, g.disChk(1000, (byte) 0, (byte) 1, 0, 100));
		near.ani.setUnseen(false);
		// buildings count from their near side
		Building c = g.building[g.enemyTowerId];
		// A building is measured to buildX - buildW / 4: with buildX 2000 and buildW 200, that is
		// 450 from 1500.
		assertEquals(c.buildX - c.buildW / 4 - 1500, g.disChk(1500, (byte) 0, (byte) 1, 0, 2000));

		// a blow hits only the nearest; power 0 only tests
		int hpNear = near.curHp, hpFar = far.curHp;
		// Power 0 only reports a target; power 40 then hurts near alone and records it in
		// curHitEnemy.
		assertTrue(g.rectChk(p, null, p.range1, 50, (byte) 0, 0));
		assertEquals(hpNear, near.curHp);
		assertTrue(g.rectChk(p, null, p.range1, 50, (byte) 0, 40));
		assertTrue(near.curHp < hpNear);
		assertEquals(hpFar, far.curHp);
		assertSame(near, g.curHitEnemy);
		// an explosion hits everyone in its box
		Partner cannon = g.createPartner((byte) 9, (byte) -1, 1000);
		Missile m = cannon.msl[0];
		// The explosion at 1060 hurts near and far together and leaves behind at 880 untouched.
		m.create(1060, CONST.TOWER_Y + m.data[6] * 2, true);
		hpNear = near.curHp;
		hpFar = far.curHp;
		assertTrue(g.rectChk(null, m, 100, 150, m.own, 30));
		assertTrue(near.curHp < hpNear && far.curHp < hpFar);
		assertEquals(behind.HP, behind.curHp);
		// an enemy's missile (odd owner) hits the player's side
		Enemy archer = g.createEnemy((byte) 32, false, 1200, CONST.TOWER_Y);
		assertEquals(1, archer.msl[0].own % 2);
		archer.msl[0].create(1000, CONST.TOWER_Y + archer.msl[0].data[6] * 2, false);
		int hpP = p.curHp;
		assertTrue(g.rectChk(null, archer.msl[0], 50, 150, archer.msl[0].own, 30));
		assertTrue(p.curHp < hpP);
		assertSame(p, g.curHitPartner);
		// a healer heals its own side
		Partner healer = g.createPartner((byte) 17, (byte) -1, 980);
		assertTrue(g.rectChk(healer, null, healer.range2, 100, (byte) 0, 20));
		assertTrue(p.addHp > 0);
		// a dying enemy is counted off
		far.initHit(far.curHp + 1000, null);
		assertFalse(far.live);
		assertEquals(1, g.totKillUnit);
	}

	@Test
	public void battleBarPaysAndWaits() {
		field();
		int pop = g.population;
		g.food = 0;
		// Unit 1 costs ar_monData[1][8] food and takes ar_monData[1][1] population, and a deploy
		// fails while food is short, the slot cools down or population is at popMax.
		g.deployUnit(1);
		assertEquals("no food, no unit", pop, g.population);
		g.food = 500;
		g.deployUnit(1);
		assertEquals(pop + Data.ar_monData[1][1], g.population);
		assertEquals(500 - Data.ar_monData[1][8], g.food);
		assertTrue(g.slotCool[1] > 0);
		g.deployUnit(1);
		assertEquals("cooling down", pop + Data.ar_monData[1][1], g.population);
		g.slotCool[1] = 0;
		g.population = g.popMax;
		g.deployUnit(1);
		assertEquals("no room", g.popMax, g.population);
		// workers deliver until the store is full
		g.food = g.foodMax - 1;
		// A delivery into a store one short of full is capped at foodMax and reports true; the
		// next one, into a full store, reports false.
		assertTrue(g.addMyResource(CONST.WORKER_TYPE_YIELD));
		assertEquals(g.foodMax, g.food);
		assertFalse(g.addMyResource(CONST.WORKER_TYPE_YIELD));
		g.gold = 0;
		assertTrue(g.addMyResource(CONST.WORKER_TYPE_GOLD));
		assertEquals(g.gain, g.gold);
		// a spell needs its mana, a totem its gold
		g.wState = CONST.WSTATE_SPELL;
		g.mana = 0;
		g.spell[0].useable = true;
		g.selectItem(0);
		// placeType stays -1 with no mana; with 100, the spell is placed at 1500 and its MANA is
		// paid.
		assertEquals(-1, g.placeType);
		g.mana = 100;
		g.selectItem(0);
		g.place(1500);
		assertTrue(g.spell[0].live);
		assertEquals(100 - g.spell[0].MANA, g.mana);
		// the enemy's freeze guards its own castle, and lets it go at the end
		Spell freeze = new Spell(g, (byte) 1, true, (byte) 1);
		freeze.create(1500, true);
		assertTrue(g.building[g.enemyTowerId].invin);
		assertFalse(g.building[g.myTowerId].invin);
		freeze.setLive(false);
		assertFalse(g.building[g.enemyTowerId].invin);
	}

	@Test
	public void howBattlesEndAndWhatTheyGive() {
		field();
		// a won battle: stars by what is left of the own castle; the castle of the enemy falls
		Building my = g.building[g.myTowerId], en = g.building[g.enemyTowerId];
		// The own castle at half HP gives 2 stars once the enemy castle falls, and 45 ticks carry
		// the battle to CLEAR.
		my.curHP = my.HP / 2;
		en.initHit(en.curHP + 1, en.buildX);
		for (int i = 0; i < 45; i++) g.mRun();
		assertEquals(CONST.GSTATE_CLEAR, g.gameState);
		assertEquals(2, g.stars);
		assertEquals(1, MMain.TOT_WIN);
		// a second end is ignored
		g.initState(CONST.GSTATE_GAMEOVER);
		assertTrue(g.win);
		t.leave();
		assertEquals(1, MMain.MAP_NO);

		// the own castle falls
		t.fromMap(1);
		g.stop();
		Building mine = g.building[g.myTowerId];
		mine.initHit(mine.curHP + 1, mine.buildX);
		for (int i = 0; i < 45; i++) g.mRun();
		assertEquals(CONST.GSTATE_GAMEOVER, g.gameState);
		assertEquals(1, MMain.TOT_LOSE);
		t.leave();
		assertEquals(1, MMain.MAP_NO);

		// the time runs out
		t.fromMap(1);
		g.stop();
		// Puts the counter one tick short of the limit: with TICK_MS 60 and a limitTime of 180,
		// 180000 / 60 - 1 = 2999, so the next mRun reaches 3000 and times out.
		g.battleCnt = g.limitTime * 1000 / GameCanvas.TICK_MS - 1;
		g.mRun();
		assertEquals(CONST.GSTATE_TIMEOVER, g.gameState);
		for (int i = 0; i < 70; i++) g.mRun();
		assertEquals(CONST.GSTATE_RESULT, g.gameState);
		assertNull(g.rewardBox);
		assertEquals(2, MMain.TOT_LOSE);
	}

	@Test
	public void clockCountsTheGamesTicks() {
		field();
		for (int i = 0; i < 500; i++) g.mRun();
		// spendTime counts seconds: 500 × 60 ms = 30000 ms, which is 30.
		assertEquals("500 ticks of 60 ms", 30, g.spendTime);
	}

	@Test
	public void framesLetEveryUnitStrike() {
		byte[][][] frm = GameCanvas.makeMonFrm();
		for (int id = 0; id < frm.length; id++) {
			if (id >= RES.idMon_m.length || RES.idMon_m[id].length == 0) continue;
			int n = RES.idMon_m[id].length, fire = Data.ar_monData[id][11];
			for (int s = 0; s < 4; s++) {
				assertTrue(frm[id][s].length > 2);
				// Every frame must index an existing image: below n, the unit's image count, or
				// below 3 when ar_monData[id][10] is 0.
				for (byte f : frm[id][s])
					assertTrue("frame of " + id, f >= 0 && f < (Data.ar_monData[id][10] == 0 ? 3 : n));
			}
			// The fire frame ar_monData[id][11] is checked against state 2's table: with 8 frames
			// there, fire + 2 < 6 allows fire up to 3.
			assertTrue("the blow of " + id + " comes before the end", fire + 2 < frm[id][2].length - 2);
		}
	}
}
