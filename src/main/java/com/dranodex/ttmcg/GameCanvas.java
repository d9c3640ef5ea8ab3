/*
 * Runs one battle at a time on a single reusable screen object. init reads the chosen mode, stage
 * and map into stageData, resets every counter, loads images and builds the castles, buildings,
 * totems, spells, potions and the first enemy worker. Each tick, mRun drains the touch queue that
 * onTouchEvent fills on the UI thread, moves the state machine from ENTER through BATTLE to CLEAR,
 * GAMEOVER or TIMEOVER and then RESULT, and steps the economy, enemy spawning and every unit,
 * missile and effect. Units, buildings, totems and spells call back into the shared fields and the
 * hit routines (disChk, rectChk, spellRectcheck), so init must build those arrays before the first
 * tick. mPaint draws the same objects under a camera translation and then the battle bar, and
 * because mRun, mPaint and destroy are synchronized on the instance, a tick, a frame and a
 * teardown never interleave.
 */
package com.dranodex.ttmcg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * The battle screen. One instance lives for the whole run and init rebuilds every battle from
 * MMain.GAME_MODE, CUR_STAGE and MAP_NO. The world runs in field coordinates 0..maxScrX; the view
 * shows camX-scrW..camX. Touches are queued on the UI thread and applied in mRun.
 */
public class GameCanvas extends MCanvas {
	/**
	 * Width of the whole field in world units; init copies it into maxScrX, so the enemy castle
	 * stands TOWER_X short of this edge and the camera's right edge can never pass it.
	 */
	static final int FIELD_W = 2560;
	static final int TICK_SEC = 20;			// the beat of the income, in ticks; CONST.TOT_PVE_CNT / TICK_SEC s is the 10:00 limit
	static final int TICK_MS = 60;			// the game ticks every 60 ms (MCanvas.start): the clock counts by it
	/**
	 * The cap for runBattle's mana income and the scale of the HUD's mana gauge; unlike food and
	 * gold, whose caps come from the castle's stats, it is the same in every battle.
	 */
	static final int MANA_MAX = 100;
	/**
	 * runBattle spawns wave enemies only while curLiveEnemy is below this. createEnemy does not
	 * count the OFF_MONID unit or ids from OFF_BOSSID up, so those neither use up nor are blocked
	 * by this limit.
	 */
	static final int MAX_LIVE_ENEMY = 20;
	static final int FIELD_BOTTOM = 80;		// touches above midY+80 are on the field
	static final int POPUP_EXIT = 9;		// "give up the battle?" (an id the town leaves unused) with OK and cancel
	/**
	 * The position in this array decides the action, not the rect id: touchDown maps positions
	 * 0..2 to window WSTATE_POTION + i and position 3 to toggleSpeed.
	 */
	static final int[] TAB_RECT = { 84, 81, 82, 83 };	// potion, totem, spell, speed

	// ---- read and written by the entity classes ----
	byte gameMode, gameState;
	/**
	 * Set by init when bossId is at least OFF_BOSSID; it spawns the boss in front of the enemy
	 * castle and lets drawHud show the boss dialog.
	 */
	boolean BOSS_STAGE;
	int MON_YIELD = 10;
	/**
	 * The enemy's spending pool. init starts it at 50, runBattle adds income every TICK_SEC ticks,
	 * and each spawn subtracts that monster's cost, monData[8].
	 */
	int totEnemyFood;
	/**
	 * A ring of animations that CreateAni fills. aniCnt is the next free index, so the newest
	 * entry is ani[aniCnt - 1], which createPartner and createEnemy read right after their
	 * CreateAni call.
	 */
	Ani[] ani;
	int aniCnt;
	/**
	 * Built once by makeMonFrm and kept across battles, because init builds it only while it is
	 * null and destroy leaves it alone.
	 */
	byte[][][] ar_monFrm;
	Building[] building;
	/**
	 * Indexes into building. init always puts the player's castle at 0 and the enemy's at 1.
	 */
	int myTowerId, enemyTowerId;
	int myTowerX, enemyTowerX;
	/**
	 * camX is the field x of the view's right edge. scrollScreen, the drag in touchMove and
	 * runWorld's easing keep it between scrW and maxScrX, so the view never leaves the field.
	 */
	int camX, maxScrX, objRefX;
	/**
	 * True when at least one of the player's totems is useable; chkTutorial uses it to decide when
	 * to show the totem tutorial.
	 */
	boolean canBuildup;
	int curBattleX, curDieX;
	Enemy curHitEnemy;
	Partner curHitPartner;
	/**
	 * totKillUnit feeds the kill-count dungeon goal and the result screen. totEArcher and
	 * totECannon count enemies by group, while totEMiner is a flag set to 1 when an enemy miner or
	 * ghost appears.
	 */
	int curLiveEnemy, totKillUnit, totEArcher, totECannon, totEMiner;
	/**
	 * createPartner raises these from monData[15]; nothing in this class lowers them.
	 */
	int totPWorker, totArcher, totCannon, totHealer, totWizard;
	/**
	 * minerId is the partner slot of the player's group-4 unit, or -1 when there is none;
	 * deployUnit refuses another group-4 unit while it is not -1.
	 */
	int minerId, maxMine;
	int workerAddSpd;
	/**
	 * spendTime is whole seconds of battle, derived from battleCnt. stateCnt counts every tick
	 * that mRun runs, in any state.
	 */
	int spendTime, stateCnt;
	/**
	 * The boss dialog is drawn only while dlgState is 1. drawDlgCnt is both the tick count and the
	 * number of characters shown, and runWorld moves to the next line after 80 ticks.
	 */
	int dlgState, drawDlgCnt;
	/**
	 * While set, the enemy's food income is doubled.
	 */
	boolean emergency;
	/**
	 * The first tick in which myBldHitCnt is above zero makes runBattle show king help 23 once per
	 * battle.
	 */
	int enemyBldHitCnt, myBldHitCnt;
	boolean flag_startBGM;
	Effect effNuclear;
	Spell[] spell;
	Spell spell2;
	Totem[] totem;
	/**
	 * The stage row this class reads: [0] background and act, [1] warStage, [2] spawn row, [4]
	 * building set, [5] boss id.
	 */
	byte[] stageData;
	byte warStage;
	int dungeonStage;
	/**
	 * In net modes, element 0 picks the arena row after being clamped to 0..100. init does not
	 * clear it and destroy sets it to null.
	 */
	ArrayList<Integer> enemyStatList;

	// ---- the battle ----
	Partner[] partner;
	/**
	 * Fixed-size slot arrays. A null entry is free, and freeSlot also reuses dead units whose
	 * missiles and effects have finished.
	 */
	Enemy[] enemy;
	Potion[] potion;
	/**
	 * Created only in net and record modes, after the AI's totems and spells; runBattle runs it
	 * when it is not null.
	 */
	AI ai;
	/**
	 * Created on entering RESULT after a win outside the net and record modes; while it is null, a
	 * tap after 20 ticks leaves the result screen.
	 */
	Box rewardBox;
	/**
	 * Raised by one for each unit created, so every unit of a battle gets a distinct number.
	 */
	int serialNo;
	/**
	 * food, gold and mana stop at their caps in runBattle and addMyResource. population is the sum
	 * of monData[1] over the player's units: createPartner adds to it and setPartnerDie takes
	 * away, never going below 0.
	 */
	int food, gold, mana, population, foodMax, goldMax, popMax, gain;
	byte[] slotUnit = new byte[5];		// [0] the worker, [1..4] the squad
	/**
	 * Per-slot cooldown in ticks; deployUnit sets it to monData[9] * 10 and runBattle counts it
	 * down.
	 */
	int[] slotCool = new int[5];
	/**
	 * The potion chosen for the next deploy, or -1. deployUnit uses one potion and clears the
	 * choice; workers never receive it.
	 */
	byte curPotion;
	byte wState;						// open window of the battle bar (CONST.WSTATE_*)
	int placeType, placeId, placeX;		// a totem (WSTATE_TOTEM) or spell (WSTATE_SPELL) being placed
	/**
	 * crtRow is the stage's spawn order of monster ids. crtIdx walks through it cyclically and
	 * advances only when a spawn succeeds, and crtLevel raises the enemy's income.
	 */
	byte[] crtRow;
	int crtIdx, crtLevel;
	byte bossId;
	/**
	 * battleCnt counts ticks of actual battle, limitTime is in seconds, and resultCnt counts ticks
	 * in the current non-battle state.
	 */
	int battleCnt, limitTime, resultCnt, dlgLine;
	/**
	 * 1 to 3 on a win, from the castle health left; it stays 0 on a loss.
	 */
	byte stars;
	boolean win;
	/**
	 * Crowns won or lost in the arena; shown signed on the result screen.
	 */
	int crownAdd;
	Sprite[][] unitSpr, mslSpr;
	Bitmap[][] chipImg;
	Effect[] floorEff, shockEff, boomEff;
	/**
	 * Five floating words, each row holding [0] age in ticks (0 means free), [1] x, [2] y and [3]
	 * type.
	 */
	int[][] effStr = new int[5][4];
	String alramStr, bossHelpStr;
	int alramCnt, bossHelpCnt;
	boolean castleHitHelp;
	/**
	 * vibType is the shake strength, or -1 for none; vibCnt is the number of ticks of shake left.
	 */
	int vibType, vibCnt;
	/**
	 * runWorld eases camX toward camTarget while no drag runs. A drag remembers its start x and
	 * the camera at that moment and moves the camera from those.
	 */
	int camTarget, dragX, dragCam;
	boolean dragging;
	/**
	 * One row per side of 30 buff icons; drawHud shows the set ones from each screen edge inward.
	 */
	boolean[][] arenaBuf = new boolean[2][30];
	Bitmap[] imgBg, imgIcon, imgBuf;
	Bitmap[] imgFace = new Bitmap[5];
	/**
	 * Triples of action, x and y, 16 touches at most. It is locked on its own monitor because
	 * onTouchEvent runs on the UI thread while doTouches runs inside the tick.
	 */
	final int[] touchQ = new int[48];
	int touchCnt;

	public GameCanvas(Context context) {
		super(context);
	}

	/**
	 * Must run before the first tick of every battle. It resets the counters, then builds the
	 * effects, castles, buildings, totems, spells and potions that runWorld and mPaint index
	 * without null checks. Only after that does it spawn the enemy worker, whose creation needs
	 * ani, ar_monFrm and the sprite caches.
	 */
	@Override
	public void init(int param) {
		gameMode = MMain.GAME_MODE;
		// Record mode is treated like net play for map data, the castle, the AI, crtLevel and the
		// time limit.
		boolean net = gameMode == CONST.GMODE_NET || gameMode == CONST.GMODE_RECORD;
		// MAP_NO is capped at 99 before it is used as a map index.
		byte mapNo = MMain.MAP_NO > 99 ? 99 : MMain.MAP_NO;
		// the arena row follows the opponent's level ([0] of its record), else the player's
		if (net)
			stageData = MMain.getMapData(enemyStatList != null && enemyStatList.size() > 0
					? (byte) Math.max(0, Math.min(100, enemyStatList.get(0))) : mapNo, 1);
		else if (gameMode == CONST.GMODE_DUNGEON)
			stageData = MMain.getMapData(mapNo, 0);
		else
			stageData = MMain.getMapData(MMain.CUR_STAGE, 0);
		warStage = stageData[1];
		dungeonStage = MMain.CUR_STAGE;
		// -1 means no boss: only war and replay stages and boss dungeons set one.
		bossId = -1;
		if (gameMode == CONST.GMODE_WAR || gameMode == CONST.GMODE_REPLAY)
			bossId = stageData[5];
		else if (gameMode == CONST.GMODE_DUNGEON && MCanvas.DUNGEON_TYPE == CONST.DUNGEON_TYPE_BOSS)
			for (int i = 0; i < Data.ar_bossData.length; i++)
				if (Data.ar_bossData[i][1] == -1) bossId = (byte) Data.ar_bossData[i][0];
		BOSS_STAGE = bossId >= CONST.OFF_BOSSID;
		// Example: warStage 35 gives crtLevel 3, so the enemy earns 3 + 3 = 6 food every TICK_SEC
		// ticks; in net modes ARENA_GRADE2 7 gives 2.
		crtLevel = net ? MMain.ARENA_GRADE2 / 3 : warStage / 10;
		crtRow = net ? Data.ar_monCrtNetData[stageData[2]] : Data.ar_monCrtData[stageData[2]];
		// In seconds, compared against spendTime. PvE uses TOT_PVE_CNT / TICK_SEC, and net play
		// adds its two part times together.
		limitTime = net ? CONST.PVP_PART1_TIME + CONST.PVP_PART2_TIME
				: gameMode == CONST.GMODE_DUNGEON ? MCanvas.DUNGEON_TIME : CONST.TOT_PVE_CNT / TICK_SEC;

		// reset: the one instance serves every battle
		gameState = CONST.GSTATE_ENTER;
		// state mirrors gameState for the base canvas.
		state = gameState;
		stateCnt = battleCnt = spendTime = resultCnt = 0;
		serialNo = aniCnt = 0;
		totEnemyFood = 50;
		curLiveEnemy = totKillUnit = totEArcher = totECannon = totEMiner = 0;
		totPWorker = totArcher = totCannon = totHealer = totWizard = 0;
		minerId = -1;
		maxMine = CONST.TOT_MINE;
		workerAddSpd = 0;
		emergency = false;
		enemyBldHitCnt = myBldHitCnt = 0;
		flag_startBGM = false;
		curHitEnemy = null;
		curHitPartner = null;
		spell2 = null;
		rewardBox = null;
		win = false;
		stars = 0;
		crownAdd = 0;
		crtIdx = 0;
		// -1 in each of these means nothing is chosen, open or being placed.
		curPotion = -1;
		wState = -1;
		placeType = -1;
		alramCnt = bossHelpCnt = vibCnt = 0;
		vibType = -1;
		dragging = false;
		touchCnt = 0;
		// 3 keeps the boss dialog hidden; a boss stage switches it to 1 further down.
		dlgState = 3;
		dlgLine = 0;
		tutorialCnt = tutorialPointCnt = 0;
		tutorialState = 0;
		onHelp = false;
		castleHitHelp = false;
		// Setting [0] to 0 frees a floating word, so none carry over from the previous battle.
		for (int i = 0; i < 5; i++) {
			effStr[i][0] = 0;
			slotCool[i] = 0;
		}
		for (int i = 0; i < 30; i++)
			arenaBuf[0][i] = arenaBuf[1][i] = false;
		// Clears the level-up marks that drawResult shows, so those of the last battle do not
		// reappear.
		for (int i = 0; i < 4; i++)
			ar_resultLvup[i] = 0;

		// field and camera
		maxScrX = FIELD_W;
		myTowerX = CONST.TOWER_X;
		enemyTowerX = maxScrX - CONST.TOWER_X;
		// The view starts at the left end of the field, with the player's castle in sight.
		camX = camTarget = MMain.scrW;
		objRefX = 0;
		// Both battle markers start 400 units ahead of the player's castle.
		curDieX = curBattleX = myTowerX + 400;

		if (ar_monFrm == null) ar_monFrm = makeMonFrm();
		// A new ring each battle; aniCnt was reset to 0 above.
		ani = new Ani[CONST.TOT_ANI];
		// The sprite caches are dropped each battle and refilled lazily by getMslBufSprite and
		// getChip.
		unitSpr = new Sprite[RES.idMon_m.length][];
		mslSpr = new Sprite[RES.idMsl.length][];
		chipImg = new Bitmap[Data.ar_chipData.length][];
		partner = new Partner[CONST.MAX_PARTNER];
		enemy = new Enemy[CONST.MAX_ENEMY];

		// Fixed pools, one per kind of effect, each sharing one image set between its entries. The
		// create methods take the first idle entry and drop the request when all are busy.
		floorEff = new Effect[CONST.TOT_FLOOR_EFF];
		Bitmap[] imgs = MMain.loadImages(RES.idEf, 6, 4);
		for (int i = 0; i < floorEff.length; i++) floorEff[i] = new Effect(imgs, CONST.EFF_TYPE_FLOOR);
		shockEff = new Effect[CONST.TOT_SHOCK_EFF];
		imgs = MMain.loadImages(RES.idEf, 10, 2);
		for (int i = 0; i < shockEff.length; i++) shockEff[i] = new Effect(imgs, CONST.EFF_TYPE_SHOCK);
		boomEff = new Effect[5];
		Bitmap img = MMain.loadImage(RES.idEf[12]);
		for (int i = 0; i < boomEff.length; i++) boomEff[i] = new Effect(img, CONST.EFF_TYPE_BOMB);
		effNuclear = new Effect(MMain.loadImage(RES.idEf[13]), CONST.EFF_TYPE_CIRCLE);

		// Dungeons always use background set 7; other modes use the stage's act, stageData[0].
		imgBg = MMain.loadImages(RES.idBg_map[gameMode == CONST.GMODE_DUNGEON ? 7 : stageData[0]]);
		imgIcon = MMain.loadImages(RES.idBattleWindowIcon);
		imgBuf = MMain.loadImages(RES.idBuf);

		// the two castles and the stage's buildings
		byte[] set = net ? new byte[0] : Data.ar_buildIdx[stageData[4]];
		if (gameMode == CONST.GMODE_DUNGEON && MCanvas.DUNGEON_TYPE == CONST.DUNGEON_TYPE_DESTROY)
			set = Data.ar_buildIdx[Data.ar_buildIdx.length - 1];
		// Two castles, then the stage's buildings from index 2.
		building = new Building[2 + set.length];
		Bitmap[] cp = getChip(CONST.CHIP_BLOCK);
		int[] myData = castleData(CONST.BLDOWN_MY), enemyData = castleData(CONST.BLDOWN_ENEMY);
		myTowerId = 0;
		building[0] = new Building(this, MMain.loadImage(RES.idBld[myData[3]]), myData, myTowerX, cp, (byte) 0, false);
		enemyTowerId = 1;
		// The net enemy castle uses the Building constructor that takes no data row.
		if (net)
			building[1] = new Building(this, MMain.loadImage(RES.idBld[enemyData[3]]), enemyTowerX, cp, (byte) 1, false);
		else
			building[1] = new Building(this, MMain.loadImage(RES.idBld[enemyData[3]]), enemyData, enemyTowerX, cp, (byte) 1, false);
		// Stage buildings stand in front of the enemy castle, toward the player: the first at
		// enemyTowerX - 400, then 300 closer each, so the third is at enemyTowerX - 1000.
		for (int k = 0; k < set.length; k++) {
			int[] d = Data.ar_buildData[set[k]];
			Building b = new Building(this, MMain.loadImage(RES.idBld[d[3]]), d, enemyTowerX - 400 - k * 300, cp, (byte) (2 + k), false);
			// A building row whose [4] is not -1 shoots; its missile sprite, data, height table
			// and chip set are all taken from missile row d[4].
			if (d[4] != -1)
				b.createMsl(getMslBufSprite(CONST.SPRTYPE_MSL, (byte) d[4]), Data.ar_mslData[d[4]], Data.ar_mslMvY[d[4]], getChip(Data.ar_mslData[d[4]][4]));
			building[2 + k] = b;
		}

		// totems, spells and potions of the battle bar; the arena AI has its own at 10+id
		totem = new Totem[20];
		spell = new Spell[20];
		potion = new Potion[CONST.TOT_CONTENTS];
		canBuildup = false;
		for (byte i = 0; i < CONST.TOT_CONTENTS; i++) {
			totem[i] = new Totem(this, i, true, (byte) 0);
			spell[i] = new Spell(this, i, true, (byte) 0);
			potion[i] = new Potion(i, true);
			if (totem[i].useable) canBuildup = true;
		}
		ai = null;
		// The AI's totems and spells must exist before the AI is built.
		if (net) {
			for (byte i = 0; i < 7; i++) {
				totem[10 + i] = new Totem(this, i, true, (byte) 1);
				spell[10 + i] = new Spell(this, i, true, (byte) 1);
			}
			ai = new AI(this);
		}

		// economy from the castle's stats
		foodMax = getCastleData(2, MMain.BUILD_OFF, true);
		goldMax = getCastleData(1, MMain.BUILD_OFF, true);
		gain = getCastleData(3, MMain.BUILD_OFF, true);
		popMax = getCastleData(4, MMain.BUILD_OFF, true);
		// Each battle starts from fixed stock rather than from what was left over from the last
		// one.
		food = CONST.CHARGE_FOOD_VAL;
		gold = CONST.CHARGE_GOLD_VAL;
		mana = CONST.CHARGE_MANA_VAL;
		population = 0;

		// the squad: slots hold unit groups
		slotUnit[0] = 0;
		imgFace[0] = MMain.loadImage(RES.idMc[0]);
		for (int i = 0; i < 4; i++) {
			// A negative box leaves the slot empty (-1). A face is loaded only for an id above 0,
			// so an empty slot has a null face and drawSlot draws only its frame.
			byte box = Data.ar_unitSlot[i];
			slotUnit[i + 1] = box < 0 ? -1 : Data.ar_getUnit[box];
			imgFace[i + 1] = slotUnit[i + 1] > 0 ? MMain.loadImage(RES.idMc[slotUnit[i + 1]]) : null;
		}

		// dungeon items owned give their effects to the units
		for (int i = 0; i < Data.ar_dItemEff1.length && i < Data.ar_dungeonItemData.length; i++) {
			byte[] d = Data.ar_dungeonItemData[i];
			int lv = Data.ditemLv[i] < 0 ? 0 : Data.ditemLv[i];
			boolean own = Data.ditemTot[i] > 0;
			Data.ar_dItemEff1[i] = own ? d[0] + d[1] * lv : 0;
			Data.ar_dItemEff2[i] = own ? d[2] + d[3] * lv : 0;
		}

		// game speed: free with the booster, otherwise one quick charge a battle
		if (MMain.ON_QUICK && !MMain.ON_BOOSTER) {
			if (MMain.REMAIN_QUICK > 0) MMain.REMAIN_QUICK--;
			else MMain.ON_QUICK = false;
		}
		MMain.GAME_SPEED = MMain.ON_QUICK ? 1 : 0;

		// The enemy worker appears at the enemy castle as a non-wave spawn, so it is not counted
		// in curLiveEnemy.
		createEnemy((byte) CONST.OFF_MONID, false, enemyTowerX, CONST.TOWER_Y);
		if (BOSS_STAGE) {
			// The boss stands 200 units in front of the enemy castle. Its dialog starts at once
			// with one character shown.
			createEnemy(bossId, false, enemyTowerX - 200, CONST.TOWER_Y);
			dlgState = 1;
			drawDlgCnt = 1;
			setKingHelp(19);
		}

		// Stops whatever was playing before the battle music starts.
		sndPlayer.stop();
		sndPlayer.playBgSound(2, true, 0.6f);
	}

	/**
	 * Returns the center-type building row owned by own, or, when no row matches, row own - 1 of
	 * ar_buildData.
	 */
	static int[] castleData(int own) {
		for (int i = 0; i < Data.ar_buildData.length; i++)
			if (Data.ar_buildData[i][0] == CONST.BLDTYPE_CENTER && Data.ar_buildData[i][1] == own)
				return Data.ar_buildData[i];
		return Data.ar_buildData[own - 1];
	}

	/**
	 * Frame sequences [id][state][i] (0 stand, 1 walk, 2 attack, 3 attack2) built from each unit's
	 * sprite count. Workers use frames 0..2 (Monster adds the facing and gold offsets); the attack
	 * runs up to the hit frame monData[11] and leaves room for the "+2" second strike.
	 */
	static byte[][][] makeMonFrm() {
		byte[][][] frm = new byte[Data.ar_monData.length][][];
		for (int id = 0; id < frm.length; id++) {
			// Ids beyond the sprite table get a single frame.
			int n = id < RES.idMon_m.length ? RES.idMon_m[id].length : 1;
			// A unit whose monData[10] is 0 always gets three frames, whatever its sprite count.
			if (Data.ar_monData[id][10] == 0) n = 3;
			int last = n > 0 ? n - 1 : 0;
			int fire = Data.ar_monData[id][11];
			// Walk frames are clamped to what exists: with one sprite every walk frame is 0, and
			// with two the walk uses 0 and 1 only.
			int w1 = last < 1 ? 0 : 1, w2 = last < 2 ? w1 : 2;
			// The attack starts at frame 3, or at the last frame when fewer than four sprites
			// exist.
			int a0 = last < 3 ? last : 3;
			// Standing is twelve ticks of frame 0.
			byte[] stand = new byte[12];
			byte[] walk = { 0, (byte) w1, (byte) w2, (byte) w1, 0, (byte) w1, (byte) w2, (byte) w1 };
			// The attack lasts at least 8 ticks, or fire + 6 when that is longer.
			byte[] atk = new byte[fire + 6 > 8 ? fire + 6 : 8];
			for (int i = 0; i < atk.length; i++) {
				// Up to the hit frame, the index rises linearly from a0 to last; after it, it
				// falls back one frame every two ticks, never below a0. Example: 8 sprites (last
				// 7, a0 3) and fire 4 give 10 ticks: 3, 4, 5, 6, 7, 7, 6, 6, 5, 5.
				int f = i <= fire ? a0 + (last - a0) * i / (fire > 0 ? fire : 1) : last - (i - fire) / 2;
				atk[i] = (byte) (f < a0 ? a0 : f);
			}
			// States 2 and 3 share one array, so both attacks play the same sequence.
			frm[id] = new byte[][] { stand, walk, atk, atk };
		}
		return frm;
	}

	// ============================================================ registries and caches

	public void CreateAni(Sprite[] spr, int w, boolean live, boolean mirror, int alpha, byte type) {
		// A full registry starts over; every Ani stays with its owner, so nothing is lost.
		if (aniCnt >= ani.length) aniCnt = 0;
		// The Ani receives aniCnt as its own index. Callers read it back as ani[aniCnt - 1], so
		// nothing may call CreateAni between that call and the read.
		ani[aniCnt] = new Ani(spr, w, live, aniCnt, mirror, alpha, type);
		aniCnt++;
	}

	public Bitmap[] getChip(int type) {
		// Loaded once per chip type per battle, since init renews chipImg.
		if (chipImg[type] == null) chipImg[type] = MMain.loadImages(RES.idCp, Data.ar_chipData[type]);
		return chipImg[type];
	}

	public Sprite[] getMslBufSprite(byte type, byte id) {
		// Missile sprites are cached by missile id in mslSpr. Every other type is cached by unit
		// id in unitSpr, so a partner and an enemy of the same id share one entry.
		if (type == CONST.SPRTYPE_MSL) {
			if (mslSpr[id] == null) mslSpr[id] = MMain.createSprite2(RES.idMsl[id], (byte) 0);
			return mslSpr[id];
		}
		if (unitSpr[id] == null) unitSpr[id] = MMain.createSprites(RES.idMon_m[id]);
		return unitSpr[id];
	}

	public int getBaseStat(int id, int type) {
		// The stat at the unit's current level, as getUnitStat computes it.
		return getUnitStat(id, (byte) type, getUnitCurLevel(id));
	}

	static int freeSlot(Monster[] mon) {
		// Returns the first null slot, or the first dead unit that idle reports as done; that unit
		// is destroyed and its slot cleared on the spot. Returns -1 when every slot is live or
		// still busy, and the callers then create nothing.
		for (int i = 0; i < mon.length; i++) {
			if (mon[i] == null) return i;
			if (!mon[i].live && idle(mon[i])) {
				mon[i].destroy();
				mon[i] = null;
				return i;
			}
		}
		return -1;
	}

	/** A dead unit keeps its slot while its missiles fly and its effects play. */
	static boolean idle(Monster m) {
		// Only the first totMsl missiles are checked, and blood entries are read without a null
		// check.
		for (int i = 0; i < m.totMsl; i++)
			if (m.msl[i].live) return false;
		if (m.msl2 != null && m.msl2.live) return false;
		for (int i = 0; i < 5; i++)
			if (m.eff[i] != null && m.eff[i].live || m.blood[i].live) return false;
		return true;
	}

	public Partner createPartner(byte id, byte item, int x) {
		// Returning null here lets deployUnit keep its food and cooldown when the field is full.
		int slot = freeSlot(partner);
		if (slot < 0) return null;
		// The new Partner takes the animation this call adds to the ring.
		CreateAni(getMslBufSprite(CONST.SPRTYPE_PARTNER, id), 0, false, true, 0, (byte) 0);
		int[] data = Data.ar_monData[id];
		Partner p = new Partner(this, ani[aniCnt - 1], ar_monFrm[id], getChip(CONST.CHIP_BLOOD), id, data, serialNo++);
		// setEffect runs before create.
		p.setEffect();
		p.create(x, CONST.TOWER_Y, id, item);
		// after create: missiles take the unit's current attack as their power
		int m = data[2];
		// monData[2] is the unit's missile id; -1 gives no missile.
		if (m >= 0) {
			p.createMsl(getMslBufSprite(CONST.SPRTYPE_MSL, (byte) m), Data.ar_mslData[m], Data.ar_mslMvY[m], Data.ar_mslData[m][2], getChip(Data.ar_mslData[m][4]));
			// Unit 21 gets a second missile of the same kind, with power 1, while dungeon item 1
			// has an effect.
			if (id == 21 && Data.ar_dItemEff1[1] > 0)
				p.createMsl2(getMslBufSprite(CONST.SPRTYPE_MSL, (byte) m), Data.ar_mslData[m], Data.ar_mslMvY[m], 1, getChip(Data.ar_mslData[m][4]));
		}
		partner[slot] = p;
		population += data[1];
		// monData[15] is the unit's group. Group 4 records its slot in minerId instead of a count,
		// which is what blocks a second group-4 deploy.
		switch (data[15]) {
		case 1: totArcher++; break;
		case 3: totCannon++; break;
		case 4: minerId = slot; break;
		case 6: totHealer++; break;
		case 7: totWizard++; break;
		}
		return p;
	}

	/**
	 * An enemy at (x,y); wave is true for the stage's own spawns and false for summons (graves,
	 * totems), which count alike.
	 */
	public Enemy createEnemy(byte id, boolean wave, int x, int y) {
		// A null result tells runBattle that the spawn failed, so it keeps the food and does not
		// move crtIdx forward.
		int slot = freeSlot(enemy);
		if (slot < 0) return null;
		// A unit spawned above TOWER_Y gets Ani type 1, and one at TOWER_Y or below gets type 0.
		CreateAni(getMslBufSprite(CONST.SPRTYPE_ENEMY, id), 0, false, true, 0, y < CONST.TOWER_Y ? (byte) 1 : (byte) 0);
		int[] data = Data.ar_monData[id];
		Enemy e = new Enemy(this, ani[aniCnt - 1], ar_monFrm[id], getChip(CONST.CHIP_BLOOD), id, data, serialNo++);
		e.setEffect();
		int m = data[2];
		if (m >= 0) {
			Sprite[] sp = getMslBufSprite(CONST.SPRTYPE_MSL, (byte) m);
			// Missile rows with an even [7] use createMsl3 and odd ones createMsl; both pass the
			// row's power [2].
			if (Data.ar_mslData[m][7] % 2 == 0)
				e.createMsl3(sp, Data.ar_mslData[m], Data.ar_mslMvY[m], Data.ar_mslData[m][2], getChip(Data.ar_mslData[m][4]));
			else
				e.createMsl(sp, Data.ar_mslData[m], Data.ar_mslMvY[m], Data.ar_mslData[m][2], getChip(Data.ar_mslData[m][4]));
		}
		e.create(x, y, id);
		enemy[slot] = e;
		// Only wave-type monsters below the boss ids count toward MAX_LIVE_ENEMY, whether they
		// come from a wave or a summon.
		if (id != CONST.OFF_MONID && id < CONST.OFF_BOSSID) curLiveEnemy++;
		if (data[15] == 1) totEArcher++;
		else if (data[15] == 3) totECannon++;
		// A flag set to 1, not a count.
		if (id == CONST.UNITID_MINER || id == CONST.UNITID_GHOST) totEMiner = 1;
		return e;
	}

	/** Replays the enemy of creation group grp (a Record of an earlier battle). */
	public void createRecordEnemy(byte grp, byte opt) {
		// The modulo maps any group number onto the row: group 7 with a 5-entry row picks entry 2.
		// An empty row spawns nothing.
		if (crtRow.length > 0)
			createEnemy(crtRow[grp % crtRow.length], true, enemyTowerX, CONST.TOWER_Y);
	}

	public void setPartnerDie(byte id) {
		// Clamped at 0, so an extra call cannot leave population negative.
		population -= Data.ar_monData[id][1];
		if (population < 0) population = 0;
	}

	public boolean addMyResource(byte workerType) {
		// Returns false and changes nothing when the store is already full; otherwise it adds
		// gain, capped at the maximum, and returns true. Example: gold 95, gain 10 and goldMax 100
		// give 100.
		if (workerType == CONST.WORKER_TYPE_GOLD) {
			if (gold >= goldMax) return false;
			gold = gold + gain > goldMax ? goldMax : gold + gain;
		} else {
			if (food >= foodMax) return false;
			food = food + gain > foodMax ? foodMax : food + gain;
		}
		return true;
	}

	// ============================================================ target and hit routines

	static int halfW(Monster m) {
		// Half the unit's current animation width, used to widen hit windows.
		return m.ani.aniWidth / 2;
	}

	/**
	 * Nearest target of the other side whose signed distance ahead of x (to the right for side 0,
	 * to the left for side 1) lies in [r1,r2]; returns that distance's size, or -1. Negative
	 * ranges search behind. Units, buildings (from their near side) and totems count.
	 */
	public int disChk(int x, byte side, byte id, int r1, int r2) {
		int best = -1;
		// sgn flips the distance so that ahead is positive for both sides.
		int sgn = side == 0 ? 1 : -1;
		Monster[] mon = side == 0 ? enemy : partner;
		for (int i = 0; i < mon.length; i++) {
			Monster m = mon[i];
			// Dead, unseen and hiding units cannot be targeted.
			if (m == null || !m.live || m.ani.unSeen || m.hideCnt > 0) continue;
			best = nearer(best, (m.getX() - x) * sgn, r1, r2);
		}
		int own = side == 0 ? CONST.BLDOWN_ENEMY : CONST.BLDOWN_MY;
		for (int i = 0; i < building.length; i++) {
			Building b = building[i];
			if (b == null || !b.live || b.curHP <= 0 || b.own != own) continue;
			// A building is measured to a point a quarter of its width toward the searcher.
			// Example: side 0 at x 1000 and a building at buildX 1300, 200 wide, gives 1300 - 50 -
			// 1000 = 250.
			best = nearer(best, (b.buildX - sgn * b.buildW / 4 - x) * sgn, r1, r2);
		}
		for (int i = 0; i < totem.length; i++) {
			Totem t = totem[i];
			// Totems in state 7 and the searcher's own totems (OWN == side) are skipped.
			if (t == null || !t.live || t.state == 7 || t.OWN == side) continue;
			best = nearer(best, (t.X - x) * sgn, r1, r2);
		}
		return best;
	}

	static int nearer(int best, int d, int r1, int r2) {
		// The range test uses the signed distance, but the value kept is its size. With r1 -100
		// and r2 200, a target 80 behind gives 80 and wins over one 120 ahead.
		if (d < r1 || d > r2) return best;
		d = Math.abs(d);
		return best < 0 || d < best ? d : best;
	}

	/** Unit 21: true when at least three enemies stand within range ahead. */
	public boolean disChk(int x, int range) {
		int cnt = 0;
		for (int i = 0; i < enemy.length; i++) {
			Enemy e = enemy[i];
			// Only enemies at or to the right of x count, up to range away, whatever their height.
			if (e != null && e.live && !e.ani.unSeen && e.getX() >= x && e.getX() - x <= range) cnt++;
		}
		return cnt >= 3;
	}

	static boolean explosive(int type) {
		// Missile types that hit every target in the box instead of only the nearest one.
		return type == 1 || type == 3 || type == 4 || type == 5 || type == 8 || type == 12 || type == 19;
	}

	/**
	 * Hit test of a unit's blow (mon) or a missile (msl) against the other side: side is type&1.
	 * A unit reaches its range ahead; a missile hits within w around it. Explosions hit every
	 * target in the box, other blows the nearest. Power 0 only tests. A healer (type 6) heals its
	 * own side instead; type 5 with power 0 tells an enemy it touches its own bunker.
	 */
	public boolean rectChk(Monster mon, Missile msl, int w, int h, byte type, int power) {
		// Even types hit the enemies and odd types hit the partners.
		int side = type & 1;
		int x = mon != null ? mon.getX() : msl.getX();
		int y = mon != null ? mon.getY() : msl.getY();
		// The healer branch: every living partner with unitType other than 0 within w and below
		// full HP gains power, and the result tells whether anyone was healed.
		if (mon != null && mon.unitType == 6 && side == 0) {
			boolean ret = false;
			for (int i = 0; i < partner.length; i++) {
				Partner p = partner[i];
				if (p != null && p.live && p.unitType != 0 && Math.abs(p.getX() - x) <= w && p.curHp < p.HP) {
					p.addHP(power);
					ret = true;
				}
			}
			return ret;
		}
		// A probe with no damage: true when the point is within half a width of a living enemy
		// bunker.
		if (type == 5 && power == 0) {
			for (int i = 0; i < building.length; i++) {
				Building b = building[i];
				if (b != null && b.live && b.type == CONST.BLDTYPE_BUNKER && b.own == CONST.BLDOWN_ENEMY
						&& Math.abs(b.buildX - x) <= b.buildW / 2)
					return true;
			}
			return false;
		}
		// Only missiles of an explosive type hit everything; a unit's blow always hits one target.
		boolean all = msl != null && explosive(msl.type);
		boolean right = mon != null ? mon.dir_right : msl.dir_right;
		// A blow reaches the larger of w and the unit's range2.
		int reach = mon != null ? (w > mon.range2 ? w : mon.range2) : w;
		boolean hit = false;
		Monster best = null;
		int bestD = 0;
		Monster[] mon2 = side == 0 ? (Monster[]) enemy : partner;
		for (int i = 0; i < mon2.length; i++) {
			Monster t = mon2[i];
			if (t == null || !t.live || t.ani.unSeen) continue;
			int d = t.getX() - x;
			if (mon != null) {
				d = right ? d : -d;
				// A blow counts from half the target's width behind up to reach plus half its
				// width ahead. Example: reach 60 and a target 40 wide count from 20 behind to 80
				// ahead.
				if (d < -halfW(t) || d > reach + halfW(t)) continue;
			} else if (Math.abs(d) > w + halfW(t)) continue;
			// The vertical band reaches from SIZE + h above the target's y down to h below it.
			if (y < t.getY() - t.SIZE - h || y > t.getY() + h) continue;
			// A probe with power 0 returns at the first target in reach, before anything is hit.
			if (power == 0) return true;
			if (all) {
				hitUnit(t, mon, msl, power);
				hit = true;
			} else if (best == null || Math.abs(d) < bestD) {
				best = t;
				bestD = Math.abs(d);
			}
		}
		int own = side == 0 ? CONST.BLDOWN_ENEMY : CONST.BLDOWN_MY;
		Building bestB = null;
		for (int i = 0; i < building.length; i++) {
			Building b = building[i];
			if (b == null || !b.live || b.curHP <= 0 || b.own != own) continue;
			// For a blow, the distance is to the building's near edge; for a missile, it is to the
			// nearer edge from either side.
			int d = mon != null ? (right ? b.buildX - b.buildW / 2 - x : x - b.buildX - b.buildW / 2) : Math.abs(b.buildX - x) - b.buildW / 2;
			// A blow from past the building's far edge is skipped, so a unit that has walked
			// through a building does not hit it from behind.
			if (d > reach || mon != null && (right ? x > b.buildX + b.buildW / 2 : x < b.buildX - b.buildW / 2)) continue;
			// Buildings have only a top limit, so anything low enough reaches them.
			if (y < b.buildY - b.buildH - h) continue;
			if (power == 0) return true;
			if (all) {
				b.initHit(power, x);
				hit = true;
			} else if (best == null && bestB == null) bestB = b;
		}
		Totem bestT = null;
		for (int i = 0; i < totem.length; i++) {
			Totem t = totem[i];
			if (t == null || !t.live || t.state == 7 || t.OWN == side) continue;
			int d = mon != null ? (right ? t.X - x : x - t.X) : Math.abs(t.X - x);
			// Totems use a fixed 50-unit margin instead of a width.
			if (d < -50 || d > reach + 50) continue;
			if (power == 0) return true;
			if (all) {
				hitTotem(t, power);
				hit = true;
			} else if (best == null && bestB == null && bestT == null) bestT = t;
		}
		// A single blow hits a unit first, a building only when no unit qualified, and a totem
		// last.
		if (best != null) hitUnit(best, mon, msl, power);
		else if (bestB != null) bestB.initHit(power, x);
		else if (bestT != null) hitTotem(bestT, power);
		return hit || best != null || bestB != null || bestT != null;
	}

	void hitUnit(Monster t, Monster mon, Missile msl, int power) {
		// Records the last target hit on each side for the entity classes.
		t.initHit(power, mon, msl);
		if (t instanceof Enemy) curHitEnemy = (Enemy) t;
		else curHitPartner = (Partner) t;
		// Status effects come only from missiles, and only when the target survived the hit.
		if (msl == null || !t.live) return;
		switch (msl.type) {
		case CONST.MSLTYPE_FEAR:
		case CONST.MSLTYPE_FEAR2: t.setFear(true); break;
		case CONST.MSLTYPE_LOVE: t.setLove(true); break;
		case CONST.MSLTYPE_POISON:
		case CONST.MSLTYPE_POISON2: t.setPoison(true, power); break;
		case CONST.MSLTYPE_ICED:
		case CONST.MSLTYPE_ICED2:
		// Iced for 60 ticks, 3.6 s at normal speed.
		case CONST.MSLTYPE_ICEMINE: t.setIced(true, 60); break;
		case CONST.MSLTYPE_MUTANT: mutate(t); break;
		}
	}

	static void hitTotem(Totem t, int power) {
		// Damage is power minus the share that getPercent derives from DEF out of 100. A totem
		// that reaches 0 HP starts to die.
		int dmg = power - MMain.getPercent(power, t.DEF, 100);
		t.curHP -= dmg;
		t.initHit(dmg);
		if (t.curHP <= 0) t.initDie();
	}

	/** A mutated unit turns into a lamb of its side. */
	void mutate(Monster t) {
		// Bosses, lambs, and units with unitType 0 cannot be mutated.
		if (!t.live || t.boss || t.id == CONST.SPCMON_LAMB || t.unitType == 0) return;
		int x = t.getX();
		// The lamb needs a free slot of its own; when there is none, the unit dies and no lamb
		// appears.
		t.initDie();
		if (t instanceof Partner) createPartner(CONST.SPCMON_LAMB, (byte) -1, x);
		else createEnemy(CONST.SPCMON_LAMB, false, x, CONST.TOWER_Y);
	}

	/** Unit 21's skill: a blast over every enemy within range ahead of x. */
	public void rectchk(int x, int power, int range) {
		for (int i = 0; i < enemy.length; i++) {
			Enemy e = enemy[i];
			// Enemies from 50 units behind x up to range ahead are hit, with no height test.
			if (e != null && e.live && e.getX() >= x - 50 && e.getX() - x <= range)
				hitUnit(e, null, null, power);
		}
		for (int i = 0; i < building.length; i++) {
			Building b = building[i];
			// A building is hit when its near edge is within range and its center lies ahead of x.
			if (b != null && b.live && b.curHP > 0 && b.own == CONST.BLDOWN_ENEMY && b.buildX - b.buildW / 2 - x <= range && b.buildX > x)
				b.initHit(power, x);
		}
		// The blast effect is drawn at the middle of the range, at double size.
		createFloorEff(x + range / 2, CONST.TOWER_Y, 1, 2.0f);
	}

	/**
	 * A spell or totem effect (CONST.SPELL_TYPE_*) on the units of target (0 partners, 1
	 * enemies, 2 both) within range/2 of x; on false ends it. time is in ms.
	 */
	public void spellRectcheck(int type, int x, int range, int power, boolean on, byte target, int time) {
		// Example: 3000 ms gives 50 ticks.
		int ticks = time / TICK_MS;
		for (int s = 0; s < 2; s++) {
			// target 0 or 1 takes only that side's units, and 2 takes both.
			if (target != 2 && target != s) continue;
			Monster[] mon = s == 0 ? (Monster[]) partner : enemy;
			for (int i = 0; i < mon.length; i++) {
				Monster m = mon[i];
				// range is the full width of the area, centered on x.
				if (m == null || !m.live || Math.abs(m.getX() - x) > range / 2) continue;
				switch (type) {
				// Poison, mutate and stun act only when switched on. The other cases receive on,
				// so the same call switches them off again.
				case CONST.SPELL_TYPE_POISON: if (on) m.setPoison(true, power); break;
				case CONST.SPELL_TYPE_HEAL: m.addHP2(power); break;
				case CONST.SPELL_TYPE_ATK: m.setAngry(on, power, ticks); break;
				case CONST.SPELL_TYPE_CURSE: m.setCurse(on); break;
				case CONST.SPELL_TYPE_MUTANT: if (on) mutate(m); break;
				case CONST.SPELL_TYPE_HIDEN: m.setHiden(on, on ? ticks : 0); break;
				case CONST.SPELL_TYPE_FROZEN:
				case CONST.SPELL_TYPE_FROZEN2: m.setFrozen(on, power, ticks); break;
				case CONST.SPELL_TYPE_STERN: if (on) m.setStern(true); break;
				case CONST.SPELL_TYPE_RAGE: m.setRage(on, ticks); break;
				}
			}
		}
	}

	/** The teleport spell takes the squad (not the workers) behind x forward to x. */
	public void unitTeleport(int x) {
		for (int i = 0; i < partner.length; i++) {
			Partner p = partner[i];
			// Units already at or past x, and units with unitType 0, stay where they are.
			if (p == null || !p.live || p.unitType == 0 || p.getX() >= x) continue;
			createTeleportEff(p.getX(), p.getY(), 100);
			// Each unit lands a random multiple of 20 behind x, spreading them out instead of
			// stacking them on one point.
			p.setX(x - MMain.getRandomInt(5) * 20);
			createTeleportEff(p.getX(), p.getY(), 100);
		}
	}

	public void chkDungeonClear() {
		// Only the kill and destroy dungeons can be cleared here, and only during BATTLE.
		if (gameMode != CONST.GMODE_DUNGEON || gameState != CONST.GSTATE_BATTLE) return;
		int val = 0;
		if (MCanvas.DUNGEON_TYPE == CONST.DUNGEON_TYPE_KILLMON) val = totKillUnit;
		else if (MCanvas.DUNGEON_TYPE == CONST.DUNGEON_TYPE_DESTROY)
			for (int i = 0; i < building.length; i++)
				if (building[i].type != CONST.BLDTYPE_CENTER && building[i].curHP <= 0) val++;
		if (val >= MCanvas.DUNGEON_VAL && (MCanvas.DUNGEON_TYPE == CONST.DUNGEON_TYPE_KILLMON || MCanvas.DUNGEON_TYPE == CONST.DUNGEON_TYPE_DESTROY))
			initState(CONST.GSTATE_CLEAR);
	}

	public void setUnitSeen(byte own) {
		// Clears the unseen flag for every unit of one side, dead or alive, as long as its slot is
		// not null.
		Monster[] mon = own == CONST.BLDOWN_MY ? (Monster[]) partner : enemy;
		for (int i = 0; i < mon.length; i++)
			if (mon[i] != null && mon[i].ani.unSeen) mon[i].ani.setUnseen(false);
	}

	// ============================================================ effects, camera, banners

	public void scrollScreen(int dx, byte dir) {
		// dir 1 scrolls right and any other value left; the target is clamped to the field, and
		// runWorld eases the camera toward it.
		camTarget = camX + (dir == 1 ? dx : -dx);
		if (camTarget > maxScrX) camTarget = maxScrX;
		if (camTarget < MMain.scrW) camTarget = MMain.scrW;
	}

	public void setVib(byte level) {
		// A stronger level replaces the current one, and a weaker one does so only when no shake
		// runs. The count restarts either way: level 2 lasts 12 ticks.
		if (level > vibType || vibCnt == 0) vibType = level;
		vibCnt = (level + 1) * 4;
	}

	public void createFloorEff(int x, int y, int type, float scale) {
		// Takes the first idle effect; when the pool is busy, the request is dropped.
		for (int i = 0; i < floorEff.length; i++)
			if (!floorEff[i].live) {
				floorEff[i].create(x, y, type, scale);
				return;
			}
	}

	public void createBoomEff(int x, int y, float scale) {
		for (int i = 0; i < boomEff.length; i++)
			if (!boomEff[i].live) {
				boomEff[i].create(x, y, scale);
				return;
			}
	}

	public void createShockEff(int x, int y) {
		for (int i = 0; i < shockEff.length; i++)
			if (!shockEff[i].live) {
				shockEff[i].create(x, y);
				return;
			}
	}

	/** Floating word over a unit: 1 critical, 0 dodged. */
	public void setEffStr(int x, int y, int type) {
		// A sixth word while five are showing is dropped.
		for (int i = 0; i < effStr.length; i++)
			if (effStr[i][0] == 0) {
				effStr[i][0] = 1;
				effStr[i][1] = x;
				effStr[i][2] = y;
				effStr[i][3] = type;
				return;
			}
	}

	public void setAlram(boolean on, String str, int time) {
		alramStr = str;
		// time is in ticks, counted down by runWorld; switching off clears it at once.
		alramCnt = on ? time : 0;
	}

	public void setBossSkillHelp(String name) {
		bossHelpStr = name;
		// Shown for 100 ticks.
		bossHelpCnt = 100;
		sndPlayer.playSound(27, false);
	}

	public void putArenaBuf(byte own, byte icon, boolean on) {
		// own picks the side row and icon one of its 30 columns.
		arenaBuf[own][icon] = on;
	}

	// ============================================================ the tick

	@Override
	public synchronized void mRun() {
		// Each tick handles touches first, so a tap takes effect in the same tick; then the state
		// machine; then the world, shared items and effects; then a repaint request. A popup or
		// tutorial pauses battle and world, but the counters, items and effects keep running.
		if (!inited || gameState == CONST.GSTATE_EXIT) return;
		stateCnt++;
		doTouches();
		// A touch may have left the battle, and nothing more should run after that.
		if (gameState == CONST.GSTATE_EXIT) return;
		boolean paused = onPopup || tutorialCnt > 0;
		runTutorial();
		if (gameState == CONST.GSTATE_ENTER) {
			// The entry banner lasts 40 ticks, 2.4 s at normal speed.
			if (++resultCnt > 40) initState(CONST.GSTATE_BATTLE);
		} else if (gameState == CONST.GSTATE_BATTLE && !paused) {
			chkTutorial();
			runBattle();
		} else if (gameState == CONST.GSTATE_CLEAR || gameState == CONST.GSTATE_GAMEOVER || gameState == CONST.GSTATE_TIMEOVER) {
			// The win or loss title holds for 60 ticks before the result screen.
			if (++resultCnt > 60) initState(CONST.GSTATE_RESULT);
		} else if (gameState == CONST.GSTATE_RESULT) {
			resultCnt++;
			if (rewardBox != null) rewardBox.Run();
		}
		// The world keeps running during entry and under the end title, and freezes only on the
		// result screen.
		if (gameState != CONST.GSTATE_RESULT && !paused) runWorld();
		for (int i = 0; i < MCanvas.item.length; i++)
			if (MCanvas.item[i].live) MCanvas.item[i].Run();
		runEff(MCanvas.effTwinkle);
		runEff(MCanvas.effShinee);
		runEff(MCanvas.effBeam);
		setRepaint(this);
	}

	/** The tutorial's counters, as the town runs them. */
	void runTutorial() {
		// A positive tutorialCnt counts up while a page is shown, with sounds at 12 and 14. A
		// negative one counts down to -3, then resets to 0 with a sound.
		if (tutorialEndCnt > 0) tutorialEndCnt--;
		if (tutorialCnt > 0) {
			tutorialCnt++;
			if (tutorialCnt == 12 && tutorialId % 2 == 0) sndPlayer.playSound(24, false);
			else if (tutorialCnt == 14) sndPlayer.playSound(40, false);
		} else if (tutorialCnt < 0 && --tutorialCnt == -3) {
			tutorialCnt = 0;
			sndPlayer.playSound(41, false);
		}
		if (onHelp) onHelpCnt++;
	}

	/**
	 * The battle's tutorials, each once (Data.tutorialFlag[id/2]): the first battle's two, then
	 * each part of the battle bar when it first can be used; one at a time.
	 */
	void chkTutorial() {
		// Only one tutorial at a time: nothing new starts while a page, a pointer or the closing
		// count is active.
		if (tutorialCnt != 0 || tutorialPointCnt > 0 || tutorialEndCnt > 0) return;
		byte[] f = Data.tutorialFlag;
		int id = -1;
		// The first unseen tutorial in this order wins; each id is twice its flag index.
		if (f[3] == 0) id = 6;
		else if (f[4] == 0) id = 8;
		else if (f[9] == 0 && curLiveEnemy > 0) id = 18;
		else if (f[10] == 0 && hasGroup(1)) id = 20;
		else if (f[19] == 0 && hasGroup(8)) id = 38;
		else if (f[11] == 0 && canBuildup) id = 22;
		else if (f[17] == 0 && wState == CONST.WSTATE_TOTEM) id = 34;
		else if (f[14] == 0 && usable(CONST.WSTATE_SPELL)) id = 28;
		else if (f[18] == 0 && wState == CONST.WSTATE_SPELL) id = 36;
		else if (f[13] == 0 && usable(CONST.WSTATE_POTION)) id = 26;
		else if (f[12] == 0 && (MMain.ON_BOOSTER || MMain.REMAIN_QUICK > 0)) id = 24;
		if (id >= 0) setTutorial(id, true);
	}

	boolean hasGroup(int grp) {
		// Checks the four squad slots only; the worker slot is skipped.
		for (int i = 1; i < 5; i++)
			if (slotUnit[i] > 0 && Data.ar_monData[slotUnit[i]][15] == grp) return true;
		return false;
	}

	/** Whether the potion or spell window would offer something. */
	boolean usable(byte w) {
		// Borrows wState to ask windowIds. mRun and mPaint are synchronized, so a frame never sees
		// the borrowed value.
		byte keep = wState;
		wState = w;
		boolean ret = windowIds().length > 0;
		wState = keep;
		return ret;
	}

	void runBattle() {
		battleCnt++;
		// Example: battleCnt 1000 gives 60 s.
		spendTime = battleCnt * TICK_MS / 1000;
		for (int i = 0; i < slotCool.length; i++)
			if (slotCool[i] > 0) slotCool[i]--;
		// At normal speed this adds food every 0.3 s, mana every 0.6 s and gold every 1.2 s.
		if (battleCnt % 5 == 0 && food < foodMax) food++;
		if (battleCnt % 10 == 0 && mana < MANA_MAX) mana++;
		if (battleCnt % TICK_SEC == 0 && gold < goldMax) gold++;

		// the enemy buys its units with food: a steady income (more when its castle is hit, and in
		// the dungeon) and its workers' loads
		if (battleCnt % TICK_SEC == 0)
			totEnemyFood += (3 + crtLevel) * (emergency ? 2 : 1) * (gameMode == CONST.GMODE_DUNGEON ? 3 : 1);
		// At most one spawn per tick. If the next monster costs more than the pool holds, the row
		// waits for it instead of skipping ahead.
		if (crtRow.length > 0 && curLiveEnemy < MAX_LIVE_ENEMY) {
			byte id = crtRow[crtIdx % crtRow.length];
			if (totEnemyFood >= Data.ar_monData[id][8] && createEnemy(id, true, enemyTowerX, CONST.TOWER_Y) != null) {
				totEnemyFood -= Data.ar_monData[id][8];
				crtIdx++;
			}
		}
		// Every 200 ticks, a lost enemy worker is replaced, as long as the enemy castle stands and
		// the food is there.
		if (battleCnt % 200 == 0 && building[enemyTowerId].live && !hasEnemyWorker()
				&& totEnemyFood >= Data.ar_monData[CONST.OFF_MONID][8]
				&& createEnemy((byte) CONST.OFF_MONID, false, enemyTowerX, CONST.TOWER_Y) != null)
			totEnemyFood -= Data.ar_monData[CONST.OFF_MONID][8];
		// The AI runs after the enemy's spawns each tick.
		if (ai != null) ai.Run();

		if (limitTime - spendTime == 60) setKingHelp(20);
		if (myBldHitCnt > 0 && !castleHitHelp) {
			castleHitHelp = true;
			setKingHelp(23);
		}
		// A defense dungeon is won by lasting until the time runs out; everything else ends in
		// time-over.
		if (spendTime >= limitTime) {
			if (gameMode == CONST.GMODE_DUNGEON && MCanvas.DUNGEON_TYPE == CONST.DUNGEON_TYPE_DEF) initState(CONST.GSTATE_CLEAR);
			else initState(CONST.GSTATE_TIMEOVER);
		}
	}

	boolean hasEnemyWorker() {
		for (int i = 0; i < enemy.length; i++)
			if (enemy[i] != null && enemy[i].live && enemy[i].id == CONST.OFF_MONID) return true;
		return false;
	}

	void runWorld() {
		// Dead units still run their effects and missiles, so shots in flight finish after the
		// shooter dies, until freeSlot reclaims the slot.
		for (int i = 0; i < partner.length; i++) {
			Partner p = partner[i];
			if (p == null) continue;
			if (p.live) p.Run();
			runUnitEff(p);
			if (p.atkEff != null && p.atkEff.live) p.atkEff.Run();
		}
		for (int i = 0; i < enemy.length; i++) {
			Enemy e = enemy[i];
			if (e == null) continue;
			if (e.live) e.Run();
			runUnitEff(e);
			if (e.fireEff != null) runEff(e.fireEff);
		}
		for (int i = 0; i < building.length; i++) {
			Building b = building[i];
			// A building runs only while live, but its debris, fire and missiles keep running
			// after it falls.
			if (b.live) b.Run();
			runChips(b.chip);
			runEff(b.fireEff);
			if (b.boomEff != null && b.boomEff.live) b.boomEff.Run();
			if (b.shootEff != null && b.shootEff.live) b.shootEff.Run();
			if (b.msl != null)
				for (int k = 0; k < b.msl.length; k++) runMsl(b.msl[k]);
		}
		for (int i = 0; i < totem.length; i++) {
			Totem t = totem[i];
			if (t == null) continue;
			// Totems and spells run every tick whether live or not, unlike units and buildings.
			t.Run();
			if (t.eff != null) runEff(t.eff);
			if (t.effFire != null && t.effFire.live) t.effFire.Run();
			runChips(t.chip);
			if (t.msl != null)
				for (int k = 0; k < t.msl.length; k++) runMsl(t.msl[k]);
		}
		for (int i = 0; i < spell.length; i++) {
			Spell s = spell[i];
			if (s == null) continue;
			s.Run();
			if (s.eff != null && s.live) runEff(s.eff);
			if (s.msl != null)
				for (int k = 0; k < s.msl.length; k++) runMsl(s.msl[k]);
		}
		runEff(floorEff);
		runEff(shockEff);
		runEff(boomEff);
		if (effNuclear.live) effNuclear.Run();
		for (int i = 0; i < effStr.length; i++)
			if (effStr[i][0] > 0 && ++effStr[i][0] > 20) effStr[i][0] = 0;
		if (alramCnt > 0) alramCnt--;
		if (bossHelpCnt > 0) bossHelpCnt--;
		// The shake strength resets when the count runs out, so the next setVib of any level takes
		// hold.
		if (vibCnt > 0 && --vibCnt == 0) vibType = -1;
		// After 80 ticks the line advances. The first change sets dlgState to 3 and the second to
		// 0, and drawHud draws the dialog only in state 1.
		if (dlgState == 1 && ++drawDlgCnt > 80) {
			dlgLine++;
			dlgState = dlgLine < 2 ? 3 : 0;
		}
		// Example: camX 1000 and a target of 1400 move by 100, then 75, then 56, shrinking each
		// tick. The integer division stops the move once the gap is 3 or less.
		if (!dragging) camX += (camTarget - camX) / 4;
	}

	void runUnitEff(Monster m) {
		runEff(m.eff);
		runEff(m.effHeal);
		for (int i = 0; i < m.blood.length; i++)
			if (m.blood[i] != null && m.blood[i].live) m.blood[i].Run();
		for (int i = 0; i < m.totMsl; i++) runMsl(m.msl[i]);
		runMsl(m.msl2);
	}

	void runMsl(Missile ms) {
		// Called for every missile slot, including empty ones.
		if (ms == null) return;
		if (ms.live) {
			ms.Run();
			// a shot that hits nothing leaves the field
			if (ms.live && (ms.getX() < -200 || ms.getX() > maxScrX + 200 || ms.getY() > MMain.scrH + 100))
				ms.setLive(false);
		}
		// Impact effects and blood run on even after the missile itself is gone.
		runEff(ms.eff);
		if (ms.blood != null)
			for (int i = 0; i < ms.blood.length; i++)
				if (ms.blood[i].live) ms.blood[i].Run();
	}

	static void runEff(Effect[] eff) {
		if (eff == null) return;
		for (int i = 0; i < eff.length; i++)
			if (eff[i] != null && eff[i].live) eff[i].Run();
	}

	static void runChips(Blood[] chip) {
		if (chip == null) return;
		for (int i = 0; i < chip.length; i++) {
			if (chip[i] == null) continue;
			if (chip[i].live) chip[i].Run();
			// Smoke keeps running after its chip has died.
			runEff(chip[i].smog);
		}
	}

	// ============================================================ states and results

	@Override
	protected void initState(int st) {
		// End states are accepted only from BATTLE, so a second ending in the same tick is ignored
		// and setResult runs only once.
		if (st == CONST.GSTATE_CLEAR || st == CONST.GSTATE_GAMEOVER || st == CONST.GSTATE_TIMEOVER) {
			if (gameState != CONST.GSTATE_BATTLE) return;
			setResult(st == CONST.GSTATE_CLEAR);
		} else if (st == CONST.GSTATE_RESULT) {
			// A reward chest only for wins outside the net and record modes.
			if (win && gameMode != CONST.GMODE_NET && gameMode != CONST.GMODE_RECORD)
				rewardBox = new Box(this, MMain.loadImages(RES.idBox, 0, 2), (byte) 0, midX, midY + 200, 0, (byte) 1);
		} else if (st == CONST.GSTATE_EXIT) {
			// exitBattle sets the state itself; resultCnt is not reset on this path.
			exitBattle();
			return;
		}
		gameState = (byte) st;
		state = st;
		// resultCnt restarts so that every state counts its own ticks.
		resultCnt = 0;
	}

	/**
	 * Win or loss of the battle: stars, stage record, dungeon steps, arena crowns, win and loss
	 * counts and unit experience, all saved at once. The next stage opens on leaving, so that the
	 * reward chest still sees the stage just played.
	 */
	void setResult(boolean w) {
		win = w;
		// Clears any placement, window, potion choice or popup, so the result screen gets the
		// taps.
		tutorialPointCnt = 0;
		placeType = -1;
		wState = -1;
		curPotion = -1;
		onPopup = false;
		sndPlayer.stop();
		sndPlayer.playSound(w ? 8 : 31, false);
		if (w) {
			Building b = building[myTowerId];
			// Example: castle HP 700 of 1000 gives 2100 >= 2000, three stars; 400 gives 1200 >=
			// 1000, two stars; anything less gives one.
			stars = (byte) (b.curHP * 3 >= b.HP * 2 ? 3 : b.curHP * 3 >= b.HP ? 2 : 1);
			chk1dayQuest((byte) 1, 1);
		}
		int stage = MMain.CUR_STAGE;
		if (gameMode == CONST.GMODE_WAR || gameMode == CONST.GMODE_REPLAY) {
			if (w) {
				MMain.TOT_WIN++;
				// Only an improvement counts: 3 stars over a stored 1 add 2 to TOT_STAR and to the
				// quest.
				if (stars > Data.stageStar[stage]) {
					MMain.TOT_STAR += stars - Data.stageStar[stage];
					chk1dayQuest((byte) 2, stars - Data.stageStar[stage]);
					Data.stageStar[stage] = stars;
				}
			} else MMain.TOT_LOSE++;
		} else if (gameMode == CONST.GMODE_DUNGEON) {
			if (w) {
				// A cleared dungeon step becomes 2, and the next one changes from 0 to 1 only if
				// it was still 0.
				Data.ar_dungeonStateData[stage] = 2;
				if (stage + 1 < Data.ar_dungeonStateData.length && Data.ar_dungeonStateData[stage + 1] == 0)
					Data.ar_dungeonStateData[stage + 1] = 1;
			}
		} else {
			chk1dayQuest((byte) 0, 1);
			if (w) {
				MMain.TOT_WIN2++;
				crownAdd = Data.hotPatch[13];
			} else {
				MMain.TOT_LOSE2++;
				// A loss takes hotPatch[13] crowns, capped at the crowns held, so TOT_CROWN cannot
				// go below 0. Example: 5 crowns and a value of 8 give -5.
				crownAdd = -(MMain.TOT_CROWN < Data.hotPatch[13] ? MMain.TOT_CROWN : Data.hotPatch[13]);
			}
			MMain.TOT_CROWN += crownAdd;
			// The arena result is sent through startTask with the crown change.
			ma.startTask(CONST.CONNECT_TYPE_ARENARESULT, "id=" + MMain.USER_NAME, "eid=" + MMain.ENEMY_NAME, "crown=" + crownAdd);
		}
		for (int i = 0; i < 4; i++) {
			byte id = slotUnit[i + 1];
			// A win gives 30 + 2 * warStage experience and a loss 10. Example: warStage 20 gives
			// 70, and a true result from addUnitExp marks the slot for the level-up icon.
			ar_resultLvup[i] = id > 0 && addUnitExp(id, w ? 30 + warStage * 2 : 10) ? 1 : 0;
		}
		if (w) MMain.CASTLE_EXP += 10 + warStage;
		// Everything is saved here, so the outcome holds even if the result screen is never left.
		saveGameData();
		saveItemData(true);
		saveEtcData(true);
	}

	void exitBattle() {
		// The map moves on only after winning the newest war stage. Each chapter whose start,
		// mapstart[c + 1], equals the new map number is marked cleared.
		if (win && gameMode == CONST.GMODE_WAR && MMain.CUR_STAGE == MMain.MAP_NO && MMain.MAP_NO < 100) {
			MMain.MAP_NO++;
			for (int c = 0; c < 7; c++)
				if (MCanvas.mapstart[c + 1] == MMain.MAP_NO) Data.stageClear[c] = 1;
		}
		saveGameData();
		saveItemData(true);
		gameState = CONST.GSTATE_EXIT;
		state = gameState;
		MMain.GAME_SPEED = 0;
		// The menu mode to return to: 1 after a dungeon, 2 after the arena, 0 otherwise.
		int mode = gameMode == CONST.GMODE_DUNGEON ? 1 : gameMode == CONST.GMODE_NET || gameMode == CONST.GMODE_RECORD ? 2 : 0;
		MMain.setMode(ma.menuCanvas, mode);
	}

	// ============================================================ input

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Both axes are scaled by scrH / scrH2 into the game's coordinates.
		if (notPainted) return true;
		int x = (int) (e.getX() * MMain.scrH / MMain.scrH2);
		int y = (int) (e.getY() * MMain.scrH / MMain.scrH2);
		int a = e.getAction() & MotionEvent.ACTION_MASK;
		synchronized (touchQ) {
			// a run of moves keeps only the last
			if (a == MotionEvent.ACTION_MOVE && touchCnt > 0 && touchQ[touchCnt * 3 - 3] == a) touchCnt--;
			// When 16 touches are already waiting, further ones are dropped.
			if (touchCnt < touchQ.length / 3) {
				touchQ[touchCnt * 3] = a;
				touchQ[touchCnt * 3 + 1] = x;
				touchQ[touchCnt * 3 + 2] = y;
				touchCnt++;
			}
		}
		return true;
	}

	void doTouches() {
		int[] q;
		int n;
		synchronized (touchQ) {
			n = touchCnt;
			// The tick works on a copy, so the UI thread can keep queueing while these are
			// handled.
			q = touchQ.clone();
			touchCnt = 0;
		}
		// Handling stops at once if a touch leaves the battle.
		for (int i = 0; i < n && gameState != CONST.GSTATE_EXIT; i++) {
			int a = q[i * 3], x = q[i * 3 + 1], y = q[i * 3 + 2];
			if (a == MotionEvent.ACTION_DOWN) touchDown(x, y);
			else if (a == MotionEvent.ACTION_MOVE) touchMove(x, y);
			else if (a == MotionEvent.ACTION_UP) touchUp(x, y);
		}
	}

	boolean onField(int y) {
		return y < midY + FIELD_BOTTOM;
	}

	void touchDown(int x, int y) {
		// a tutorial takes the taps as the town's do: pages, then the button it points at
		if (tutorialCnt > 0) {
			// The skip button closes the tutorial. A tap after more than half the text has shown
			// turns an even page to the next odd one. Either way it pays 10 gold.
			boolean skip = MMain.isTouch(RES.rRect[64], x, y);
			if (skip || tutorialCnt > strCurTutorial.length() / 2) {
				if (!skip && tutorialId % 2 == 0) setTutorial(tutorialId + 1, true);
				else setTutorial(-1, false);
				MMain.TOT_GOLD += 10;
				saveItemData(true);
				createGoldReward((byte) 0, midX, midY + 100, 10, 1, 1);
			}
			return;
		}
		if (onPopup) {
			// the right button gives the battle up, the left one stays
			if (popupId == POPUP_EXIT && MMain.isTouch(RES.rRect[52], x, y)) {
				onPopup = false;
				initState(CONST.GSTATE_GAMEOVER);
			} else if (popupId != POPUP_EXIT || MMain.isTouch(RES.rRect[51], x, y)) {
				onPopup = false;
			}
			return;
		}
		if (gameState == CONST.GSTATE_RESULT) {
			if (rewardBox != null) {
				// The chest opens after 10 ticks in state 1, and after 20 ticks in state 3 a tap
				// leaves the battle.
				if (rewardBox.STATE == 1 && rewardBox.runCnt > 10) rewardBox.initOpen();
				else if (rewardBox.STATE == 3 && rewardBox.runCnt > 20) initState(CONST.GSTATE_EXIT);
			} else if (resultCnt > 20) initState(CONST.GSTATE_EXIT);
			return;
		}
		if (gameState != CONST.GSTATE_BATTLE) return;
		// While a pointer is shown, only its rect passes; any other tap redraws the circle and is
		// discarded.
		if (tutorialPointCnt > 0) {
			if (!MMain.isTouch(tutorialRect, x, y)) {
				setPointCircle(tutorialImgX, tutorialImgY);
				return;
			}
			tutorialPointCnt = 0;
		}
		// The five squad buttons are rects 24..28, and slot 0 is the worker.
		for (int i = 0; i < 5; i++)
			if (MMain.isTouch(RES.rRect[24 + i], x, y)) {
				deployUnit(i);
				return;
			}
		for (int i = 0; i < TAB_RECT.length; i++)
			if (MMain.isTouch(RES.rRect[TAB_RECT[i]], x, y)) {
				if (i == 3) toggleSpeed();
				else wState = wState == i + CONST.WSTATE_POTION ? -1 : (byte) (i + CONST.WSTATE_POTION);
				placeType = -1;
				sndPlayer.playSound(41, false);
				return;
			}
		// Window buttons exist only for the open window's offered items.
		int[] ids = windowIds();
		for (int k = 0; k < ids.length; k++)
			if (MMain.isTouch(windowRect(k), x, y)) {
				selectItem(ids[k]);
				return;
			}
		if (!onField(y)) return;
		// On the field, a tap moves the item being placed; with nothing to place, it starts a drag
		// of the camera.
		if (placeType >= 0) {
			placeX = x;
		} else {
			dragging = true;
			dragX = x;
			dragCam = camX;
		}
	}

	void touchMove(int x, int y) {
		if (placeType >= 0) placeX = x;
		else if (dragging) {
			// The camera moves against the finger: a drag started at camera 1500 and moved 100 to
			// the right puts it at 1400, clamped to the field.
			camX = dragCam - (x - dragX);
			if (camX > maxScrX) camX = maxScrX;
			if (camX < MMain.scrW) camX = MMain.scrW;
			camTarget = camX;
		}
	}

	void touchUp(int x, int y) {
		dragging = false;
		// The screen x becomes a field x by adding the view's left edge, camX - scrW.
		if (gameState == CONST.GSTATE_BATTLE && placeType >= 0 && onField(y)) place(camX - MMain.scrW + x);
	}

	@Override
	protected void mKeyPressed(int key) {
		// The volume keys change the music stream by one step, showing the system volume bar.
		if (key == KeyEvent.KEYCODE_VOLUME_UP || key == KeyEvent.KEYCODE_VOLUME_DOWN) {
			AudioManager am = SndPlayer.getAudioManager();
			int v = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (key == KeyEvent.KEYCODE_VOLUME_UP && v < am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) v++;
			else if (key == KeyEvent.KEYCODE_VOLUME_DOWN && v > 0) v--;
			am.setStreamVolume(AudioManager.STREAM_MUSIC, v, AudioManager.FLAG_SHOW_UI);
		} else if (key == KeyEvent.KEYCODE_BACK) {
			if (onPopup) {
				onPopup = false;
				sndPlayer.playSound(41, false);
			} else if (tutorialCnt > 0) {
				setTutorial(-1, false);
			} else if (placeType >= 0 || wState >= 0) {
				placeType = -1;
				wState = -1;
			} else if (gameState == CONST.GSTATE_BATTLE) {
				setPopup(POPUP_EXIT, 3);
			}
		}
	}

	// ============================================================ the battle bar

	void deployUnit(int slot) {
		byte id = slotUnit[slot];
		if (id < 0) return;
		int[] d = Data.ar_monData[id];
		// A tap is refused while the slot cools down, food is short, the population would pass its
		// cap, or a group-4 unit is already out. Only the population case shows king help.
		if (slotCool[slot] > 0 || food < d[8] || population + d[1] > popMax || d[15] == 4 && minerId != -1) {
			if (population + d[1] > popMax) setKingHelp(9);
			sndPlayer.playSound(41, false);
			return;
		}
		// The worker, id 0, never gets a potion.
		byte item = id == 0 ? -1 : curPotion;
		// A full field costs nothing: food, cooldown and potion stay as they were.
		if (createPartner(id, item, myTowerX) == null) return;
		food -= d[8];
		// Example: monData[9] of 3 gives 30 ticks, 1.8 s at normal speed.
		slotCool[slot] = d[9] * 10;
		sndPlayer.playSound(40, false);
		if (item != -1) {
			// One potion is used from the store and saved at once.
			Data.itemData[item]--;
			curPotion = -1;
			chk1dayQuest((byte) 4, 1);
			saveItemData(true);
		}
	}

	/** What the open window offers: potions owned, totems and spells that can be used. */
	int[] windowIds() {
		// At most MAX_POTION entries, in id order; the result array is trimmed to its real length.
		int[] ids = new int[CONST.MAX_POTION];
		int n = 0;
		for (int i = 0; i < CONST.TOT_CONTENTS && n < ids.length; i++) {
			boolean ok = wState == CONST.WSTATE_POTION ? potion[i].useable && Data.itemData[i] > 0
					: wState == CONST.WSTATE_TOTEM ? totem[i].useable : wState == CONST.WSTATE_SPELL && spell[i].useable;
			if (ok) ids[n++] = i;
		}
		int[] ret = new int[n];
		System.arraycopy(ids, 0, ret, 0, n);
		return ret;
	}

	static int[] windowRect(int k) {
		// Rects relative to the screen center, laid out right to left: item 0 at 520, item 1 at
		// 410, each 100 square.
		return new int[] { 520 - k * 110, FIELD_BOTTOM, 100, 100 };
	}

	void selectItem(int id) {
		sndPlayer.playSound(41, false);
		if (wState == CONST.WSTATE_POTION) {
			// A tap on the chosen potion clears it again.
			curPotion = curPotion == id ? -1 : (byte) id;
		} else if (wState == CONST.WSTATE_TOTEM) {
			Totem t = totem[id];
			// A totem or spell enters placement only if it is not active, has cooled down and can
			// be paid for. The preview starts at the screen's center.
			if (t.live || t.coolCnt != 0 || gold < t.COST) return;
			placeType = wState;
			placeId = id;
			placeX = midX;
		} else if (wState == CONST.WSTATE_SPELL) {
			Spell s = spell[id];
			if (s.live || s.coolCnt != 0 || mana < s.MANA) return;
			placeType = wState;
			placeId = id;
			placeX = midX;
		}
	}

	void place(int x) {
		if (placeType == CONST.WSTATE_TOTEM) {
			Totem t = totem[placeId];
			// Checked again on release, since the gold or the cooldown may have changed while the
			// finger moved.
			if (!t.live && t.coolCnt == 0 && gold >= t.COST) {
				gold -= t.COST;
				t.create(x);
			}
		} else if (placeType == CONST.WSTATE_SPELL) {
			Spell s = spell[placeId];
			if (!s.live && s.coolCnt == 0 && mana >= s.MANA) {
				mana -= s.MANA;
				s.create(x, true);
				s.setName(x);
			}
		}
		placeType = -1;
	}

	void toggleSpeed() {
		// Turning quick on without the booster uses a charge, and does nothing when none are left;
		// turning it off is free.
		if (!MMain.ON_QUICK && !MMain.ON_BOOSTER) {
			if (MMain.REMAIN_QUICK <= 0) return;
			MMain.REMAIN_QUICK--;
		}
		MMain.ON_QUICK = !MMain.ON_QUICK;
		MMain.GAME_SPEED = MMain.ON_QUICK ? 1 : 0;
		saveItemData(true);
	}

	// ============================================================ drawing

	@Override
	protected synchronized void mPaint(Canvas g) {
		// a frame begun before the screen was left
		if (!inited) return;
		// The field x of the screen's left edge.
		int left = camX - MMain.scrW;
		// the far layer moves at half the speed of the field
		if (imgBg != null) {
			// The far layer scrolls at half speed: a left edge of 800 shifts it by 400 while the
			// ground shifts by 800.
			drawTiled(g, imgBg[0], -left / 2, 0);
			drawTiled(g, imgBg[1], -left, CONST.TOWER_Y + 40 - imgBg[1].getHeight());
		}
		// The shake flips direction every tick, with a size of (vibType + 1) * 2: level 1 shifts 4
		// sideways and 2 vertically.
		int vx = vibCnt > 0 ? (vibCnt % 2 == 0 ? 1 : -1) * (vibType + 1) * 2 : 0;
		g.save();
		g.translate(-left + vx, vibCnt > 0 ? vx / 2 : 0);
		// Drawn back to front: buildings, totems, spells, the player's units, enemies, then
		// effects on top.
		for (int i = 0; i < building.length; i++) drawBuilding(g, building[i]);
		for (int i = 0; i < totem.length; i++) drawTotem(g, totem[i]);
		for (int i = 0; i < spell.length; i++) drawSpell(g, spell[i]);
		if (spell2 != null) drawSpell(g, spell2);
		for (int i = 0; i < partner.length; i++) drawUnit(g, partner[i]);
		for (int i = 0; i < enemy.length; i++) drawUnit(g, enemy[i]);
		drawEff(g, floorEff);
		drawEff(g, shockEff);
		drawEff(g, boomEff);
		if (effNuclear.live) effNuclear.draw(g);
		for (int i = 0; i < effStr.length; i++)
			if (effStr[i][0] > 0) {
				String s = effStr[i][3] == 1 ? (MMain.LANGUAGE_ZH ? "\u66b4\u51fb" : "Critical") : (MMain.LANGUAGE_ZH ? "\u95ea\u907f" : "Miss");
				// A word rises 3 units and fades 10 alpha per tick, so at 20 ticks it is 60 up
				// with alpha 55, just before runWorld frees it.
				MDraw.drawAlphaString(g, effStr[i][1], effStr[i][2] - effStr[i][0] * 3, s, 28, effStr[i][3] == 1 ? 0xffff4a10 : 0xffffffff, 255 - effStr[i][0] * 10);
			}
		// Everything after this is drawn in screen space.
		g.restore();

		if (placeType == CONST.WSTATE_TOTEM) {
			// The preview is drawn at the finger's screen x; place converts that x to the field
			// only on release.
			totem[placeId].X = placeX;
			totem[placeId].Y = CONST.TOWER_Y + 20;
			totem[placeId].drawPrv(g);
		} else if (placeType == CONST.WSTATE_SPELL) {
			spell[placeId].X = placeX;
			spell[placeId].Y = CONST.TOWER_Y;
			spell[placeId].drawPrv(g);
		}
		for (int i = 0; i < spell.length; i++)
			if (spell[i] != null && spell[i].showCnt > 0) spell[i].drawName(g);
		if (spell2 != null && spell2.showCnt > 0) spell2.drawName(g);
		drawHud(g);
		if (gameState == CONST.GSTATE_RESULT) drawResult(g);
		else if (gameState == CONST.GSTATE_CLEAR || gameState == CONST.GSTATE_GAMEOVER || gameState == CONST.GSTATE_TIMEOVER)
			drawResultTitle(g, midY - 100);
		for (int i = 0; i < MCanvas.item.length; i++)
			if (MCanvas.item[i].live) MCanvas.item[i].draw(g);
		drawEff(g, MCanvas.effTwinkle);
		drawEff(g, MCanvas.effShinee);
		drawEff(g, MCanvas.effBeam);
		if (tutorialId != -1 && tutorialCnt > 0) drawTutorial(g);
		// the pointer dims the screen and draws the button it points at over the dim
		if (tutorialPointCnt > 0) {
			// The pointer dims the whole screen, then redraws over the dim only the slot or tab it
			// points at.
			MDraw.fillRect(g, 0, 0, ADT_W, MMain.scrH, 0xff000000, 100);
			for (int i = 0; i < 5; i++)
				if (tutorialRect == RES.rRect[24 + i]) drawSlot(g, i);
			for (int i = 0; i < TAB_RECT.length; i++)
				if (tutorialRect == RES.rRect[TAB_RECT[i]]) drawTab(g, i);
			MDraw.drawTutorialPoint(g, tutorialImgX, tutorialImgY, globalImg[40], 1f, 0.02f, stateCount % 20);
		}
		if (onHelp) MDraw.drawKingHelp(g, midX, midY + 60);
		if (pointCircleCnt > 0) MDraw.drawPointCircle(g);
		if (onPopup) MDraw.drawPopup(g);
	}

	static void drawTiled(Canvas g, Bitmap img, int x, int y) {
		if (img == null) return;
		int w = img.getWidth();
		// For x at or below 0, x % w falls in (-w, 0], so the tiles cover from the left edge.
		// Example: w 512 and x -700 start at -188.
		for (x = x % w; x < MMain.scrWW; x += w)
			MDraw.drawImage(g, x, y, img);
	}

	static void drawEff(Canvas g, Effect[] eff) {
		if (eff == null) return;
		for (int i = 0; i < eff.length; i++)
			if (eff[i] != null && eff[i].live) eff[i].draw(g);
	}

	static void drawChips(Canvas g, Blood[] chip) {
		if (chip == null) return;
		for (int i = 0; i < chip.length; i++) {
			if (chip[i] == null) continue;
			drawEff(g, chip[i].smog);
			if (chip[i].live) chip[i].draw(g);
		}
	}

	static void drawMsl(Canvas g, Missile ms) {
		if (ms == null) return;
		// Impact effects and blood are drawn even after the missile is gone.
		if (ms.live) ms.ani.draw(g);
		drawEff(g, ms.eff);
		if (ms.blood != null)
			for (int i = 0; i < ms.blood.length; i++)
				if (ms.blood[i].live) ms.blood[i].draw(g);
	}

	void drawBuilding(Canvas g, Building b) {
		if (b.live) b.draw(g);
		drawEff(g, b.smoke);
		drawEff(g, b.fireEff);
		if (b.boomEff != null && b.boomEff.live) b.boomEff.draw(g);
		if (b.shootEff != null && b.shootEff.live) b.shootEff.draw(g);
		drawChips(g, b.chip);
		if (b.msl != null)
			for (int k = 0; k < b.msl.length; k++) drawMsl(g, b.msl[k]);
	}

	void drawTotem(Canvas g, Totem t) {
		if (t == null) return;
		if (t.live) t.draw(g);
		drawEff(g, t.eff);
		if (t.effFire != null && t.effFire.live) t.effFire.draw(g);
		drawChips(g, t.chip);
		if (t.msl != null)
			for (int k = 0; k < t.msl.length; k++) drawMsl(g, t.msl[k]);
	}

	void drawSpell(Canvas g, Spell s) {
		if (s == null) return;
		if (s.live) {
			s.draw(g);
			drawEff(g, s.eff);
		}
		if (s.msl != null)
			for (int k = 0; k < s.msl.length; k++) drawMsl(g, s.msl[k]);
	}

	void drawUnit(Canvas g, Monster m) {
		if (m == null) return;
		// The health bar and buff icons appear only for a living, seen unit; its effects, missiles
		// and damage numbers are drawn in any case.
		if (m.live) {
			m.ani.draw(g);
			if (!m.ani.unSeen) {
				if (m instanceof Partner) ((Partner) m).drawHP(g);
				else ((Enemy) m).drawHP(g);
				if (m.getBufImg && m.bufIdx >= 0 && m.bufIdx < imgBuf.length)
					MDraw.drawScaleImage(g, m.getX(), m.getY() - m.SIZE - 20, imgBuf[m.bufIdx], 0.6f);
				if (m.bufIdx2 >= 0 && m.bufIdx2 < imgBuf.length)
					MDraw.drawScaleImage(g, m.getX() + 30, m.getY() - m.SIZE - 20, imgBuf[m.bufIdx2], 0.6f);
			}
		}
		drawEff(g, m.eff);
		drawEff(g, m.effHeal);
		for (int i = 0; i < m.blood.length; i++)
			if (m.blood[i] != null && m.blood[i].live) m.blood[i].draw(g);
		for (int i = 0; i < m.totMsl; i++) drawMsl(g, m.msl[i]);
		drawMsl(g, m.msl2);
		if (m instanceof Partner && ((Partner) m).atkEff != null && ((Partner) m).atkEff.live) ((Partner) m).atkEff.draw(g);
		if (m instanceof Enemy) drawEff(g, ((Enemy) m).fireEff);
		for (int i = 0; i < m.dmgData.length; i++)
			if (m.dmgData[i][0] > 0)
				MDraw.drawAlphaString(g, m.dmgData[i][2], m.getY() - m.SIZE - m.dmgData[i][0] * 5, Integer.toString(m.dmgData[i][1]), 26,
						m.dmgData[i][3], 255 - m.dmgData[i][0] * 15);
	}

	void drawHud(Canvas g) {
		// castles' health
		Building my = building[myTowerId], en = building[enemyTowerId];
		int w = imgBar[7].getWidth();
		// The bar fill is the HP share of the bar width; negative HP shows an empty bar.
		MDraw.drawStat(g, 20, 30, imgBar[9], imgBar[8], MMain.getPercent(w, my.curHP < 0 ? 0 : my.curHP, my.HP), 0.8f, false);
		// The enemy bar is right-aligned at 0.8 scale and drawn mirrored.
		MDraw.drawStat(g, MMain.scrWW - 20 - (int) (imgBar[9].getWidth() * 0.8f), 30, imgBar[9], imgBar[7],
				MMain.getPercent(w, en.curHP < 0 ? 0 : en.curHP, en.HP), 0.8f, true);
		if (gameMode == CONST.GMODE_NET && MMain.ENEMY_NAME != null)
			MDraw.drawBoldString(g, MMain.scrWW - 20, 75, MMain.ENEMY_NAME, 24, 0xffffffff, 2);
		// resources
		MDraw.drawBattleStat(g, 60, 110, Data.INFO_YIELDSTORAGE, (byte) 0, food, foodMax, 0.4f, false);
		MDraw.drawBattleStat(g, 260, 110, Data.INFO_GOLDSTORAGE, (byte) 0, gold, goldMax, 0.4f, false);
		MDraw.drawBattleStat(g, 460, 110, Data.INFO_POPULATION, (byte) 0, population, popMax, 0.4f, false);
		MDraw.drawBattleStat(g, 660, 110, (byte) 17, (byte) 0, mana, MANA_MAX, 0.4f, false);
		int remain = limitTime - spendTime;
		MDraw.drawTimer(g, midX - 60, 40, remain < 0 ? 0 : remain, 0.5f);
		if (gameMode == CONST.GMODE_DUNGEON && MCanvas.DUNGEON_TYPE == CONST.DUNGEON_TYPE_KILLMON)
			MDraw.drawStatData(g, midX + 120, 40, totKillUnit, MCanvas.DUNGEON_VAL, 0.5f, (byte) 0);
		// arena buffs of each side
		for (int s = 0; s < 2; s++) {
			int n = 0;
			for (int i = 0; i < 30; i++)
				if (arenaBuf[s][i]) {
					// Side 0 lists its icons from the left edge and side 1 from the right, 50
					// units apart.
					MDraw.drawScaleImage(g, s == 0 ? 40 + n * 50 : MMain.scrWW - 40 - n * 50, 160, imgIcon[i], 0.4f);
					n++;
				}
		}
		// squad buttons, then the tabs: potion, totem, spell windows and the speed switch
		for (int i = 0; i < 5; i++) drawSlot(g, i);
		for (int i = 0; i < TAB_RECT.length; i++) drawTab(g, i);
		int[] ids = windowIds();
		for (int k = 0; k < ids.length; k++) {
			int[] r = windowRect(k);
			int cx = midX + r[0] + r[2] / 2, cy = midY + r[1] + r[3] / 2, id = ids[k];
			// The chosen potion, or the item being placed, is drawn highlighted.
			MDraw.drawInLayout2(g, cx, midY + r[1], r[2], r[3], wState == CONST.WSTATE_POTION && curPotion == id
					|| placeType == wState && placeId == id);
			// Icons sit ten per window, so the potion window uses 0..9, the totem window 10..19
			// and the spell window 20..29.
			MDraw.drawScaleImage(g, cx, cy, imgIcon[(wState - CONST.WSTATE_POTION) * 10 + id], 0.7f);
			if (wState == CONST.WSTATE_POTION) {
				MDraw.drawInt(g, cx + 40, cy + 35, Data.itemData[id], 0, 0.35f, (byte) 2);
			} else {
				boolean cool = wState == CONST.WSTATE_TOTEM ? totem[id].coolCnt != 0 || totem[id].live : spell[id].coolCnt != 0 || spell[id].live;
				int per = wState == CONST.WSTATE_TOTEM ? totem[id].coolTimePer : spell[id].coolTimePer;
				// A sweep covers items that are active or cooling down, sized from coolTimePer.
				if (cool) MDraw.drawArc(g, cx, cy, 80, per - 90, 360 - per, 0x90000000);
				MDraw.drawInt(g, cx, cy + 35, wState == CONST.WSTATE_TOTEM ? totem[id].COST : spell[id].MANA, 0, 0.35f, (byte) 0);
			}
		}
		// banners
		if (gameState == CONST.GSTATE_ENTER) {
			// Dungeons use act 7, matching the background chosen in init.
			int act = gameMode == CONST.GMODE_DUNGEON ? 7 : stageData[0];
			String name = strStageName != null && act < strStageName.length ? strStageName[act] : null;
			if (name != null) MDraw.drawBoldString(g, midX, midY - 120, name, 44, 0xffffffff, 0);
			if (gameMode == CONST.GMODE_WAR && strLoadTitle != null && MMain.CUR_STAGE < strLoadTitle.length)
				MDraw.drawBoldString(g, midX, midY - 60, strLoadTitle[MMain.CUR_STAGE], 30, 0xffffea00, 0);
		}
		if (alramCnt > 0 && alramStr != null) {
			MDraw.fillRect(g, 0, 180, MMain.scrWW, 50, 0xff000000, 120);
			MDraw.drawBoldString(g, midX, 215, alramStr, 28, 0xffffffff, 0);
		}
		if (bossHelpCnt > 0 && bossHelpStr != null) {
			MDraw.fillRect(g, 0, 240, MMain.scrWW, 50, 0xff400000, 140);
			MDraw.drawBoldString(g, midX, 275, bossHelpStr, 30, 0xffff7a3a, 0);
		}
		if (dlgState == 1 && BOSS_STAGE && strBossDlg != null && strBossDlg.length > 0) {
			// the boss's own line first, then its taunt when it starts to walk
			String s = strBossDlg[(dlgLine == 0 ? bossId - CONST.OFF_BOSSID : 8) % strBossDlg.length];
			// The line types out one character per tick, since drawDlgCnt counts ticks.
			int len = drawDlgCnt < s.length() ? drawDlgCnt : s.length();
			MDraw.drawRoundRect(g, midX - 400, 300, 800, 90, 0xff000000, 170);
			MDraw.drawBoldString(g, midX, 355, s.substring(0, len), 30, 0xffffffff, 0);
		}
	}

	void drawSlot(Canvas g, int i) {
		int[] r = RES.rRect[24 + i];
		int cx = midX + r[0] + r[2] / 2, cy = midY + r[1] + r[3] / 2;
		MDraw.drawInLayout2(g, cx, midY + r[1] + 10, r[2] - 10, r[3] - 20, true);
		if (slotUnit[i] < 0) return;
		int[] d = Data.ar_monData[slotUnit[i]];
		// A slot that cannot deploy right now shows its face desaturated.
		boolean ok = slotCool[i] == 0 && food >= d[8] && population + d[1] <= popMax;
		if (imgFace[i] != null) {
			if (ok) MDraw.drawScaleImage(g, cx, cy - 10, imgFace[i], 0.8f);
			else MDraw.drawScaleSatuImage(g, cx, cy - 10, imgFace[i], 0.8f);
		}
		MDraw.drawInt(g, cx, cy + 55, d[8], 0, 0.4f, (byte) 0);
		if (slotCool[i] > 0)
			MDraw.fillRect(g, midX + r[0] + 5, midY + r[1] + 10, r[2] - 10, (r[3] - 20) * slotCool[i] / (d[9] * 10 + 1), 0xff000000, 120);
	}

	void drawTab(Canvas g, int i) {
		int[] r = RES.rRect[TAB_RECT[i]];
		int cx = midX + r[0] + r[2] / 2, cy = midY + r[1] + r[3] / 2;
		MDraw.drawInLayout2(g, cx, midY + r[1] + 5, r[2] - 10, r[3] - 10, wState == i + CONST.WSTATE_POTION);
		// The first three tabs show the first icon of their window, and the fourth shows the
		// speed, highlighted while quick is on.
		if (i < 3) MDraw.drawScaleImage(g, cx, cy, imgIcon[i * 10], 0.5f);
		else MDraw.drawBoldString(g, cx, cy + 12, MMain.GAME_SPEED == 0 ? "x1" : "x2", 32, MMain.ON_QUICK ? 0xffffea00 : 0xffffffff, 0);
	}

	void drawResultTitle(Canvas g, int y) {
		String s;
		// A loss counts as time-over when the clock has reached the limit, and as a defeat
		// otherwise.
		if (win) s = MMain.LANGUAGE_ZH ? "\u80dc\u5229" : "Victory";
		else if (spendTime >= limitTime) s = MMain.LANGUAGE_ZH ? "\u65f6\u95f4\u5230" : "Time Over";
		else s = MMain.LANGUAGE_ZH ? "\u5931\u8d25" : "Defeat";
		MDraw.drawBoldString(g, midX, y, s, 60, win ? 0xffffea00 : 0xffff4040, 0);
	}

	void drawResult(Canvas g) {
		MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xff000000, 150);
		MDraw.drawPopLayout(g, midX, midY - 20, 700, 460, 90);
		drawResultTitle(g, midY - 200);
		if (win) MDraw.drawStar(g, midX, midY - 130, 90, 3, stars, 1.0f);
		MDraw.drawResultInfoData(g, midX - 300, midY - 50, 24, spendTime, 1.2f, (byte) 0);
		MDraw.drawResultInfoData(g, midX - 300, midY + 60, 25, totKillUnit, 1.2f, (byte) 0);
		if (gameMode == CONST.GMODE_NET) {
			MDraw.drawScaleImage(g, midX + 60, midY - 40, globalImg[11], 0.8f);
			MDraw.drawBoldString(g, midX + 110, midY - 30, (crownAdd >= 0 ? "+" : "") + crownAdd, 34, 0xffffea00, 1);
		}
		for (int i = 0; i < 4; i++) {
			if (imgFace[i + 1] == null) continue;
			int x = midX + 60 + i * 70;
			MDraw.drawScaleImage(g, x, midY + 60, imgFace[i + 1], 0.5f);
			if (ar_resultLvup[i] > 0) MDraw.drawScaleImage(g, x, midY + 20, globalImg[63], 0.6f);
		}
		if (rewardBox != null) rewardBox.draw(g);
		else if (resultCnt > 20) {
			MDraw.drawScaleImage(g, midX, midY + 160, globalImg[29], 1.0f);
			MDraw.drawScaleImage(g, midX, midY + 160, globalImg[43], 1.0f);
		}
	}

	/**
	 * Destroys the battle's objects and drops their references so the images can be collected.
	 * init rebuilds all of them; ar_monFrm, the effect pools and stageData are kept.
	 */
	@Override
	public synchronized void destroy() {
		if (building != null)
			for (int i = 0; i < building.length; i++)
				if (building[i] != null) building[i].destroy();
		for (int i = 0; partner != null && i < partner.length; i++)
			if (partner[i] != null) partner[i].destroy();
		for (int i = 0; enemy != null && i < enemy.length; i++)
			if (enemy[i] != null) enemy[i].destroy();
		for (int i = 0; totem != null && i < totem.length; i++)
			if (totem[i] != null) totem[i].destroy();
		building = null;
		partner = null;
		enemy = null;
		totem = null;
		spell = null;
		spell2 = null;
		potion = null;
		ai = null;
		rewardBox = null;
		ani = null;
		unitSpr = null;
		mslSpr = null;
		chipImg = null;
		imgBg = imgIcon = imgBuf = null;
		for (int i = 0; i < imgFace.length; i++) imgFace[i] = null;
		enemyStatList = null;
		System.gc();
	}
}
