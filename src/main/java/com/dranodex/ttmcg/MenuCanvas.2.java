package com.dranodex.ttmcg;

import android.graphics.Bitmap;
import android.graphics.Canvas;

// Menu logic for the castle, barrack and laboratory screens: tutorial and help popups,
// building upgrades, castle stat points, unit slots, unit upgrades and skill unlocks.
// Members it uses that are declared elsewhere in the class or its superclass:
//   int midX
//   int midY
//   int stateCount
//   int showMsgImgCnt
//   int curGoldCost
//   Bitmap[] globalImg
//   String[] str_tip
//   String[] strUnitHelp
//   String[] strGlobal
//   sndPlayer
//   void setPopup(int id, int value)
//   int getCastleData(int type, int level, boolean flag)
//   void saveEtcData(boolean flag)
//   void saveGameData()
//   void saveGameData(boolean flag)
//   void setTutorial(int id, boolean on)
//   void setSmogString(int x, int y, String text)
//   void setSmogInt(int x, int y, int value)
//   void createShineeEff(int x, int y, int w, int h)
//   int getUnitData(int id, byte index)
//   int getUnitCurLevel(int id)
//   int getUnitNextLevel(int id)
//   int getUnitStat(int id, byte index, int level)
//   int getSkillData(int index, byte type)
public class MenuCanvas extends MCanvas {

	static final int[] totLabAlram;

	static int helpIdx, helpCnt, curHelpCnt, totHelpTutorial;
	boolean onHelpTutorial;
	static int kTutorialIdx, kTutorialCnt, curTotorialCnt;
	boolean onKTutorial;

	char[] charKTutorial;
	Bitmap npcImg;
	String strHelp;

	/**
	 * Shows (type true) or closes (type false) the king tutorial; closing marks tutorial 30 + idx
	 * as seen and saves it, so it is not shown again.
	 */
	public void setKingTutorial(int idx, boolean type) {
		kTutorialCnt = 0;
		charKTutorial = null;
		System.gc();
		MDraw.speakTempY = 0;
		if (type) {
			kTutorialIdx = idx;
			onKTutorial = true;
			npcImg = MMain.loadImage("npc");
			sndPlayer.playSound(7, false);
			sndPlayer.playSound(24, false);
			// Each tutorial owns four consecutive string ids, picked by idx * 4 plus the page,
			// e.g. idx 2, page 1 reads ctnTutorial + 9; the resource order must keep this layout.
			charKTutorial = getResources().getString(
					R.string.ctnTutorial + kTutorialIdx * 4 + curTotorialCnt)
					.toCharArray();
		} else {
			sndPlayer.playSound(41, false);
			onKTutorial = false;
			curTotorialCnt = 0;
			// Flags 30 and up belong to king tutorials; kTutorialIdx must stay small enough to fit
			// the flag array.
			Data.tutorialFlag[30 + kTutorialIdx] = 1;
			saveEtcData(true);
		}
	}

	/**
	 * Moves to the next page of the current king tutorial; the caller must stop after the fourth
	 * page, or the id runs into the next tutorial's strings.
	 */
	public void setNextKingTutorial() {
		kTutorialCnt = 0;
		charKTutorial = null;
		System.gc();
		MDraw.speakTempY = 0;
		curTotorialCnt++;
		sndPlayer.playSound(40, false);
		charKTutorial = getResources().getString(
				R.string.ctnTutorial + kTutorialIdx * 4 + curTotorialCnt)
				.toCharArray();
	}

	public void drawKingTutorial(Canvas g) {
		int i;
		MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xFF000000, 100);
		MDraw.fillRect(g, 0, MMain.scrH - 220, MMain.scrWW, 200, 0xFF000000, 180);
		// Counts frames since the page opened; it drives both the slide-in and how much of the
		// text drawSpeak has revealed.
		kTutorialCnt++;
		i = 170;
		if(curTotorialCnt == 0){
			// slide the character in during the first frames
			if (kTutorialCnt < 13) {
				// Frame 1 gives x = -810 (off screen), frame 12 gives 180, and from frame 13 it
				// rests at 170; only the first page slides.
				i = (kTutorialCnt - 10) * 90;
			}
		}
		
		MDraw.drawStandImage(g, i, MMain.scrH - 20, npcImg, 1.0f, 0.001f, 250, stateCount % 30);
		// The text waits ten frames so it starts once the character is nearly in place.
		if (kTutorialCnt > 10) {
			MDraw.drawSpeak(g, charKTutorial, kTutorialCnt, 400, MMain.scrH
					- 100 - MDraw.speakTempY, 800, 36, 0xFFDDDDDD, 0xFFFFCC00);
		}
		MDraw.drawImage(g, MMain.scrW - 80, midY + 170, globalImg[10], 0, 0);
		MDraw.drawTutorialPoint(g, MMain.scrW - 80, MMain.scrH - 40,
				globalImg[40], 0.7f, 0.01f, stateCount % 20);
	}

	/**
	 * Opens a help sequence starting at tip idx, or closes it and clears the page total;
	 * totHelpTutorial is the page count shown beside the tip.
	 */
	public void setHelpTutorial(int idx, boolean type) {
		helpCnt = 0;
		charHelp = null;
		System.gc();
		if (type) {
			helpIdx = idx;
			onHelpTutorial = true;
			curHelpCnt = 0;
			
			sndPlayer.playSound(24, false);
			strHelp = str_tip[idx];
		} else {
			sndPlayer.playSound(41, false);
			onHelpTutorial = false;
			helpCnt = 0;
			totHelpTutorial = 0;
		}

	}

	public void setNextHelpTutorial() {
		helpCnt = 0;
		strHelp = null;
		System.gc();
		curHelpCnt++;
		sndPlayer.playSound(40, false);
		// Tips of one sequence sit at consecutive indices of str_tip starting at helpIdx.
		strHelp = str_tip[helpIdx + curHelpCnt];
	}

	public void drawHelpTutorial(Canvas g) {
		int i;
		MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xFF000000, 100);
		MDraw.fillRect(g, 0, MMain.scrH - 200, MMain.scrWW, 200, 0xFF000000, 200);
		helpCnt++;
		i = 170;
		if(curHelpCnt == 0){
			// slide the character in during the first frames
			if (helpCnt < 13) {
				i = (helpCnt - 10) * 90;
			}
		}
		
		MDraw.drawStandImage(g, i, MMain.scrH - 20, globalImg[66], 1.0f, 0.001f, 250, stateCount % 30);
		MDraw.drawStatData(g, midX, MMain.scrH - 150, curHelpCnt + 1,
				totHelpTutorial, 0.4f, (byte)0);
		MDraw.drawLineText(g, strHelp, midX - 300, MMain.scrH - 100, 30,
				0xFFFBFE00, false);
		
		MDraw.drawTutorialPoint(g, MMain.scrWW - 80, MMain.scrH - 40,
				globalImg[40], 0.7f, 0.01f, stateCount % 20);
		MDraw.drawImage(g, MMain.scrWW - 80, midY + 170, globalImg[10], 0, 0);
	}

	byte state, subState, stateCnt;
	int runCnt;

	char[] charHelp;
	boolean[] flag_newAlram = new boolean[5];

	/*****************************************************************************************
	 * upgrade
	 */
	int totCrtCost, totCrtTime, needBuildupTime;
	byte[] buildupState = new byte[6];
	String strCurBuildHelp;
	int subBuildLevel;

	int curTime, buildupPopCnt, shopX, shopEdgeX;
	int upgradeResultCnt;

	String[] strCastleHelp;
	String[] strCastleInfo;
	String[] strCastleItem;
	String[] strBarrackHelp;

	/**
	 * Opens the building upgrade popup for the current screen (2 castle, 3 barrack, 4 laboratory)
	 * with the next level's cost, time and help, or closes it along with its result display.
	 */
	public void setUpgradePopup(boolean set) {
		if (set) {
			// Up to five levels by default, one more per ditemTot[9], capped at seven; e.g.
			// ditemTot[9] = 1 gives six, so level 5 is the last and shows popup 4 instead.
			int tot = Data.ditemTot[9] <= 0 ? 5
					: Data.ditemTot[9] + 5;
			if (tot > 7) {
				tot = 7;
			}
			if (subBuildLevel >= tot - 1) {
				setPopup(4, 1);
			} else {
				if (state == 2) {
					curGoldCost = getCastleData(7, subBuildLevel + 1,
							false);
					needBuildupTime = getCastleData(8,
							subBuildLevel + 1, false);
					strCurBuildHelp = strCastleHelp[6];
				} else if (state == 3) {
					curGoldCost = Data.ar_barrackData[0][subBuildLevel + 1];
					// Table times are scaled by 600 ticks, e.g. a value of 3 gives 1800.
					needBuildupTime = Data.ar_barrackData[1][subBuildLevel + 1] * 600;
					strCurBuildHelp = strBarrackHelp[13];
				} else if (state == 4) {
					curGoldCost = Data.ar_laboratoryData[0][subBuildLevel + 1];
					needBuildupTime = Data.ar_laboratoryData[1][subBuildLevel + 1] * 600;
					strCurBuildHelp = strLaboratoryHelp[0];
				}
				buildupPopCnt = 1;
				sndPlayer.playSound(40, false);
			}
		} else {
			buildupPopCnt = upgradeResultCnt = showMsgImgCnt = 0;
		}
	}

	/**
	 * Returns whether the current building may start its upgrade; buildupState[state - 2] maps
	 * states 2..4 to 0..2, and 1 there means an upgrade is already running.
	 */
	public boolean canBuildUpgrade(boolean showAlram) {
		boolean canUp = false;
		if (buildupState[state - 2] != 1) {
			if (state == 2) {
				int needExp = getCastleData(6, MMain.BUILD_STEP,
						false);
				if (MMain.CASTLE_EXP >= needExp) {
					canUp = true;
				} else {
					if (showAlram) {
						setPopup(2, 1);
					}
				}
			} else {
				// Barrack and laboratory cannot go past the castle level.
				if (MMain.BUILD_STEP > subBuildLevel) {
					canUp = true;
				} else {
					if (showAlram) {
						setPopup(3, 1);
					}
				}
			}
		}
		return canUp;
	}

	int upgradeCnt;

	public void startBuildUp() {
		sndPlayer.stop();

		upgradeCnt = 1;
		if (state == 2) {
			// Castle upgrades consume castle exp; the clamp keeps it from going negative.
			MMain.CASTLE_EXP -= getCastleData(6,
					MMain.BUILD_STEP, false);
			if (MMain.CASTLE_EXP < 0) {
				MMain.CASTLE_EXP = 0;
			}
		}
		// The start time is kept per building so the running upgrade can be timed from it.
		Data.unlockStartTime[state - 2] = curTime;
		buildupState[state - 2] = 1;

		sndPlayer.playSound(25, false);
		sndPlayer.playSound(29, false);

		saveGameData();
	}

	public void setBuildLevel() {
		if (state == 2) {
			subBuildLevel = MMain.BUILD_STEP;
		} else if (state == 3) {
			subBuildLevel = MMain.BUILD_STEP2;
		} else if (state == 4) {
			subBuildLevel = MMain.BUILD_STEP3;
		}
	}

	/***************************************************************************
	 * castle
	 */
	int[] ar_castleStat;
	int CASTLE_POINTS;
	Bitmap[] imgDeco;

	public void initMenuCastle() {
		state = 2;
		subState = 0;
		setBuildLevel();
		runCnt = 0;
		stateCnt = 0;
		buildupPopCnt = 0;
		shopX = 0;
		shopEdgeX = 1250;
		imgDeco = MMain.loadImages(RES.idDeco);
		strCastleHelp = getResources().getStringArray(R.array.strCastleHelp);
		strCastleInfo = getResources().getStringArray(R.array.strCastleInfo);
		strCastleItem = getResources().getStringArray(R.array.strCastleItem);
		CASTLE_POINTS = Data.ar_castleStatPoints[0];
		ar_castleStat = new int[5];
		for (int i = 0; i < ar_castleStat.length; i++) {
			ar_castleStat[i] = getCastleData((byte) (i), MMain.BUILD_OFF,
					true);
		}
		if (buildupState[0] == 1) {
			setUpgradePopup(true);
		} else {
			setTutorial(14, true);
		}
		sndPlayer.playSound(25, false);
	}

	/**
	 * Spends one castle stat point on the row idx; ar_castleStatPoints[0] holds free points and
	 * entry n + 1 holds points spent on stat n.
	 */
	public void plusCastleStat(int idx) {
		// maps the on-screen stat row to the castle stat index
		int ar_castleRealIdx[] = { 0, 4, 2, 3, 1 };
		if (CASTLE_POINTS <= 0) {
			setSmogString(midX, 170, strCastleHelp[8]);
		} else {
			int next = getCastleData((byte) (ar_castleRealIdx[idx]),
					MMain.BUILD_OFF, true);
			int max = getCastleData((byte) (ar_castleRealIdx[idx]),
					MMain.BUILD_STEP, false);
			// The stat cannot exceed its cap for the current castle level.
			if (next >= max) {
				setSmogString(midX, 170 + idx * 75,
						strCastleHelp[9]);
			} else {
				Data.ar_castleStatPoints[0]--;
				Data.ar_castleStatPoints[ar_castleRealIdx[idx] + 1]++;
				setSmogInt(midX + 280, midY - 30 + idx * 80,
						Data.ar_castleStatAdd[ar_castleRealIdx[idx]]);
				// The local copy is kept in step with the stored count so the screen matches.
				CASTLE_POINTS--;
				saveGameData();
				sndPlayer.playSound(40, true);
				sndPlayer.playSound(9, true);
				createShineeEff(midX - 300, midY + 200, 300, 5);
			}
		}
	}

	/***************************************************************************
	 * barrack
	 */
	byte unitUpgradeType;
	int canUnitUpgradeGroup;
	Effect[] effLvup;

	int curBoxId, totGetUnit, totFullSlot, curSatuBoxId, unitInfoCnt,
			totSkillPoints;

	int[] ar_unitSlotCnt = new int[4];
	// -1: not owned, 0: placed in a slot, 1: owned but not placed
	final int[] ar_unitBoxStat = { -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	public void initMenuBarrack(byte sub) {
		state = 3;
		subState = sub;
		setBuildLevel();
		runCnt = 0;
		stateCnt = 0;
		buildupPopCnt = 0;
		unitInfoCnt = 0;
		lvupResultCnt = 0;
		curBoxId = 0;
		if (MMain.MAP_NO == 1) {
			curBoxId = 1;
		}
		setCurSelUnit(curBoxId);
		totGetUnit = 0;
		totFullSlot = 0;

		curSatuBoxId = -1;
		for (int i = 0; i < ar_unitBoxStat.length; i++) {
			if (Data.ar_getUnit[i] > 0) {
				totGetUnit++;
				for (int j = 0; j < 4; j++) {
					ar_unitBoxStat[i] = 1;
					if (Data.ar_unitSlot[j] == i) {
						totFullSlot++;
						// The creation cost and time of placed units add up to the squad totals
						// shown.
						totCrtCost += getUnitData(Data.ar_getUnit[i],
								(byte) 8);
						totCrtTime += getUnitData(Data.ar_getUnit[i],
								(byte) 9);
						ar_unitBoxStat[i] = 0;
						break;
					}
				}
			} else {
				if (curSatuBoxId == -1) {
					curSatuBoxId = i;
				}
			}
		}

		// Skill points granted so far are the sum of barrack table row 2 from level 1 up to the
		// barrack level.
		totSkillPoints = 0;
		for (int i = 0; i < MMain.BUILD_STEP2; i++) {
			totSkillPoints += Data.ar_barrackData[2][i + 1];
		}

		int tot = 0;
		for (int i = 0; i < 22; i++) {
			if (Data.skillLv[i] > 0) {
				tot += Data.skillLv[i];
			}
		}
		// If spent plus free points fall short of that total, free points are topped up to the
		// difference, e.g. 12 granted and 7 spent gives 5.
		if (MMain.SKILL_POINTS + tot < totSkillPoints) {
			MMain.SKILL_POINTS = (byte) (totSkillPoints - tot);
		}

		if (buildupState[1] == 1) {
			setUpgradePopup(true);
		}
		sndPlayer.stop();
		sndPlayer.playSound(25, false);
		if (MMain.MAP_NO == 0) {
			setTutorial(2, true);
		}
	}

	int curSelUnit, curSelUnitLv, curSelUnitNextId, curSelUnitNextLv,
			curUpId, nextUpId, curLvupCost;

	/**
	 * Units not yet owned show the menu's fixed unit for that box instead.
	 */
	public void setCurSelUnit(int idx) {
		int id = Data.ar_getUnit[idx];
		if (id == -1) {
			id = Data.ar_menuUnitLoc[idx];
		}
		curSelUnit = id;
		curSelUnitLv = getUnitCurLevel(curSelUnit);
		curSelUnitNextLv = getUnitData(curSelUnit, (byte) 19);
		curSelUnitNextId = getUnitData(curSelUnit, (byte) 18);
		// An id of -1 means no further form, so next id and level fall back to the current ones.
		if (curSelUnitNextId == -1) {
			curSelUnitNextId = curSelUnit;
			curSelUnitNextLv = curSelUnitLv;
		}
		curLvupCost = getUnitData(curSelUnit, (byte) 21);
	}

	int setUnitCnt;

	/**
	 * With set true, slot is a unit box and goes into the first free of four slots; with set
	 * false, slot is a slot index and is emptied.
	 */
	public void setUnitSlot(byte slot, boolean set) {
		int loc = 0;
		if (set) {
			for (int i = 0; i < 4; i++) {
				// When all four slots are full nothing is placed, yet the sounds and effects below
				// still play at slot 0.
				if (Data.ar_unitSlot[i] == -1) {
					Data.ar_unitSlot[i] = slot;
					loc = i;
					ar_unitBoxStat[slot] = 0;
					ar_unitSlotCnt[i] = 1;
					totCrtCost += getUnitData(curSelUnit, (byte) 8);
					totCrtTime += getUnitData(curSelUnit, (byte) 9);
					totFullSlot++;
					setUnitCnt = 1;
					if (Data.ar_sndData[curSelUnit] != -1) {
						sndPlayer.playSound(Data.ar_sndData[curSelUnit], false);
					}
					break;
				}
			}
			sndPlayer.playSound(40, false);
			sndPlayer.playSound(25, false);

			for (int i = 0; i < 5; i++) {
				int r = MMain.getRandomInt(20);
				if (effLvup != null && effLvup[r] != null && !effLvup[r].live) {
					effLvup[r].create(midX - 280 + loc * 150 + r * 3, midY
							+ 270 + (runCnt % 8) * 5);
					effLvup[r].setMuv(r / 2 + 5);
				}
			}

		} else {
			if (Data.ar_unitSlot[slot] != -1) {
				int id = Data.ar_getUnit[Data.ar_unitSlot[slot]];
				ar_unitBoxStat[Data.ar_unitSlot[slot]] = 1;
				Data.ar_unitSlot[slot] = -1;
				totCrtCost -= getUnitData(id, (byte) 8);
				totCrtTime -= getUnitData(id, (byte) 9);
				totFullSlot--;
			}
			sndPlayer.playSound(41, false);
		}
		saveGameData(true);
	}

	String strUnitTip[];

	public void setInfoPopup(boolean set) {
		if (set) {
			int next = getUnitData(curSelUnit, (byte) 18);
			if (Data.ar_getUnit[curBoxId] == -1) {
				// Tips and help strings are indexed from 1, hence the minus one.
				setSmogString(midX, midY, strUnitTip[curBoxId - 1]);
			} else {
				if (next == -1) {
					setSmogString(midX, midY, strBarrackHelp[16]);
					next = curSelUnit;
				}
				unitInfoCnt = 1;
				if (subState == 0) {
					strCurUnitHelp = strUnitHelp[curSelUnit - 1];
				} else {
					strCurUnitHelp = strUnitHelp[next - 1];
				}
				sndPlayer.playSound(40, false);
			}
		} else {
			unitInfoCnt = 0;
			sndPlayer.playSound(41, false);
		}
	}

	String strCurUnitHelp;

	/**
	 * Checks in order: a next form exists, the barrack level meets the requirement, then the unit
	 * has reached its next level; the first failure sets the message.
	 */
	public boolean canUnitUpgrade(int id, boolean showAlram) {
		boolean canUp = true;
		canUnitUpgradeGroup = -1;
		if (id == -1) {
			canUp = false;
		} else {
			if (getUnitData(id, (byte) 18) == -1) {
				if (showAlram) {
					setSmogString(midX, midY + 200, strGlobal[16]);
				}
				canUp = false;
			} else if (subBuildLevel < getUnitData(id,
					(byte) 20)) {
				if (showAlram) {
					setSmogString(
							midX,
							midY + 200,
							strBarrackHelp[6]
									+ " - "
									+ strGlobal[17]
									+ Integer
											.toString(getUnitData(id,
													(byte) 20) + 1)
									+ "-");
				}
				canUp = false;
			} else if (!(getUnitCurLevel(id) >= getUnitNextLevel(id))) {
				if (showAlram) {
					setSmogString(midX, midY + 200,
							strBarrackHelp[5]);
				}
				canUp = false;
			} else {
				canUnitUpgradeGroup = getUnitData(id, (byte) 15);
			}
		}
		return canUp;
	}

	/**
	 * Unlocks each skill whose required level for skill id equals the current level exactly, so it
	 * fires once, on the level where the requirement is met.
	 */
	public void canSkillUnlock(int id) {
		for (int i = 0; i < 22; i++) {
			int idx = getSkillData(i, (byte) 1);
			if (idx == id) {
				int lv = getSkillData(i, (byte) 2);
				if (Data.skillLv[id] == lv) {
					skill[i].setUnlock();
					setSmogString(midX, midY, strBarrackHelp[10]);
					sndPlayer.playSound(9, false);
				}
			}
		}
	}

	int lvupResultCnt;
	int[] lvupResultVal = new int[8];

	public void startUnitUpgrade(byte type, int id) {
		// Ignored while a result is still showing; type 1 changes the unit into its next form,
		// other types keep the id.
		if (lvupResultCnt <= 0) {
			sndPlayer.stop();
			lvupResultCnt = 1;
			curUpId = id;
			unitUpgradeType = type;
			if (type == 1) {
				nextUpId = getUnitData(curUpId, (byte) 18);
			} else {
				nextUpId = id;
			}
			byte idx[] = { 0, 3, 5, 7, 17, 4, 1, 8, 9 };
			// Records the current stats before the upgrade so the result can compare them.
			for (int i = 0; i < lvupResultVal.length; i++) {
				lvupResultVal[i] = getUnitStat(curUpId, idx[i],
						getUnitCurLevel(curUpId));
			}
		}
	}

	/*****************************************************************************************
	 * laboratory
	 */
	int laboratoryInfoCnt, potionCrtCnt;
	boolean flag_instantSpell;

	Bitmap[] imgLaboratory;
	String[] strLaboratoryHelp;
	char[] charLaboratoryHelp;
	Skill[] skill;

	public void initMenuLaboratory(byte sub) {
		state = 4;
		subState = sub;
		setBuildLevel();
		runCnt = 0;
		stateCnt = 0;
		buildupPopCnt = 0;
		curBoxId = 0;
		lvupResultCnt = 0;
		laboratoryInfoCnt = 0;
		potionCrtCnt = 0;
		flag_instantSpell = false;
		for (int i = 0; i < lvupResultVal.length; i++) {
			lvupResultVal[i] = 0;
		}
		if (imgLaboratory == null) {
			imgLaboratory = MMain.loadImages(RES.idLaboratory);
		}
		charLaboratoryHelp = getResources().getString(R.string.ctnHelp0)
				.toCharArray();
		if (buildupState[2] == 1) {
			setUpgradePopup(true);
		}
		for (int i = 0; i < 3; i++) {
			totLabAlram[i] = 0;
		}

		// count the laboratory entries in each group that can be upgraded now
		int lv;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 5; j++) {
				lv = Data.laboratoryLv[i * 5 + j];
				if (j <= MMain.BUILD_STEP3 && lv < 2) {
					// Entry j with level lv needs laboratory level j + 1 + lv, e.g. at level 2
					// entry 1 counts at lv 0 but not at lv 1; lv below 2 keeps finished entries
					// out.
					if (j + 1 + lv <= MMain.BUILD_STEP3) {
						totLabAlram[i] += 1;
						flag_newAlram[2] = true;
					}
				}
			}
		}

		sndPlayer.stop();
		sndPlayer.playSound(25, false);
	}
}
