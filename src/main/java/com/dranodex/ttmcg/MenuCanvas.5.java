package com.dranodex.ttmcg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import java.util.ArrayList;

/**
 * Menu screen canvas. mPaint draws one screen chosen by state, then the shared overlays (popups,
 * effects, loading fade, floating text, tutorials) on top of it in a fixed order.
 */
public class MenuCanvas extends MCanvas {

	static final int[] arGoldLoc;
	static final int[] arGoldVal;
	static final int[] totLabAlram;
	static final int[] ar_rankGrade;

	int CASTLE_POINTS;
	int LOG_CROWN;
	int LOG_MIN;
	String LOG_NAME;
	int LOG_WIN;
	String MY_RANK;
	Ani[] aniGirl;
	Antiq[] antiq;
	int antiqDropCnt;
	int antiqEvolveA;
	int antiqEvolveB;
	int antiqEvolveCnt;
	int antiqScrY;
	int antiqSlideCnt;
	int antiqUpCnt;
	int antiqUpSuccessCnt;
	int[] ar_castleStat;
	int[] ar_shopCardPrice;
	int arenaCnt;
	int arenaLogCnt;
	int arenaLv;
	ArrayList<String> arenaRankList;
	Box atdBox;
	int atdChestOpenCnt;
	int attendanceCnt;
	int battleStartCnt;
	int bonusBoxCnt;
	int buildupPopCnt;
	boolean canGetReward;
	int connectCnt;
	int curAntiqInstallId;
	int curBoxId;
	int curDungeonStep;
	int curMapId;
	Potion curPotion;
	int curSatuBoxId;
	Antiq curSelAntiq;
	Antiq curSelAntiq2;
	int curSelUnit;
	int curSelUnitLv;
	int curSelUnitNextId;
	int curSelUnitNextLv;
	int curSkillId;
	Spell curSpell;
	int curTime;
	Totem curTotem;
	int curUnlockRemainTime;
	int curUnlockStartTime;
	DungeonItem[] ditem;
	Effect[] effLvup;
	Effect[] effWisp;
	int eventCnt;
	int eventItemCnt;
	int eventItemPrice;
	int eventItemSetCnt;
	Bitmap imgAdv;
	Bitmap[] imgArena;
	Bitmap[] imgBox;
	Bitmap[] imgDailyShop;
	Bitmap[] imgDungeon;
	Bitmap[] imgDungeonBG;
	Bitmap[] imgEvent;
	Bitmap imgEventItem;
	Bitmap[] imgFace;
	Bitmap[] imgLaboratory;
	Bitmap[] imgMain;
	Bitmap imgMainBG;
	Bitmap[] imgMap;
	Bitmap imgOpenBox;
	Bitmap[] imgOpt;
	Bitmap[] imgQuest;
	Bitmap[] imgRanking;
	Bitmap[] imgSkillIcon;
	Bitmap[] imgUi;
	int itemBuyCnt;
	int itemSetCnt;
	int laboratoryInfoCnt;
	int lvupResultCnt;
	int mapScrCnt;
	int needDungeonResetTime;
	int needQuestResetTime;
	int needShopResetTime;
	int newAntiqCnt;
	Antiq newGetAntiq;
	boolean onArenaLog;
	boolean onArenaRank;
	boolean onBannerPop;
	boolean onHelpTutorial;
	boolean onKTutorial;
	boolean onLanguagePop;
	int questScrY;
	byte questType;
	Box rewardBox;
	int rewardRemainTime;
	boolean rubyBuyPop;
	boolean searchEnd;
	int selUnitCnt;
	int setUnitCnt;
	Box shopBox;
	int shopChestCnt;
	int shopChestOpenCnt;
	int shopInappCnt;
	int shopInfoCnt;
	int shopX;
	Skill[] skill;
	byte state;
	String[] strAntiqHelp;
	String[] strArena;
	String strArenaStat;
	String strArenaStat2;
	String[] strBarrackHelp;
	String[] strCastleHelp;
	String[] strCastleInfo;
	String[] strDailyName;
	String[] strDungeonHelp;
	String[] strDungeonTitle;
	String[] strEvent;
	String strEventItem;
	String strEventItemDec;
	String[] strItemDec;
	String[] strItemHelp;
	String[] strOption;
	String[] strPost;
	String[] strShopHelp;
	String[] strShopName;
	String[] strSkillHelp;
	String[] strStorageHelp;
	byte subAntiqState;
	byte subState;
	boolean ticketBuyPop;
	int totCrtCost;
	int totCrtTime;
	int totFullSlot;
	int totSkillPoints;
	int totUpgradeAble;
	int unitInfoCnt;
	byte unitUpgradeType;

	boolean[] flag_newPoint = new boolean[3];
	boolean[] flag_newAlram = new boolean[5];
	byte[] buildupState = new byte[6];
	int[] ar_unitSlotCnt = new int[4];
	final int[] ar_unitBoxStat = { -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	byte[] unlockBoxState = { -1, -1, -1, -1, -1 };

	@Override
	public void mPaint(Canvas g) {
		// Painting stops once the battle start fade passes 19 frames, and also until imgUi is
		// loaded. Every state below indexes imgUi, imgMain or other image arrays without null
		// checks.
		if (battleStartCnt > 19 || imgUi == null)
			return;

		MDraw.setFont(MMain.fontBold);

		// State 1 is the main town view. The drawing order sets the layering: background, gold
		// piles, buildings, bottom menu, then popups such as the alarm, banner, attendance, event
		// and arena log.
		if (state == 1) {
			MDraw.drawGradient(g, 0, 0, MMain.scrWW, 200);
			MDraw.drawScaleFullImage(g, midX, midY, imgMainBG, 1f);
			// arGoldLoc stores x and y pairs, so it must be twice as long as arGoldVal. A pile is
			// drawn only when its value is positive.
			for (int i = 0; i < arGoldVal.length; i++) {
				if (arGoldVal[i] > 0) {
					MDraw.drawRotate(g, midX + arGoldLoc[i * 2], midY + arGoldLoc[i * 2 + 1], stateCount, 0.8f, 250,
							globalImg[42], true);
					MDraw.drawImage(g, midX + arGoldLoc[i * 2], midY + arGoldLoc[i * 2 + 1], imgMain[17], 0, 0);
				}
			}
			MDraw.drawScaleImage(g, midX, midY - 180, imgMain[6], 1.2f, 0, 0);
			MDraw.drawScaleImage(g, midX, midY - 150, globalImg[39], 0.8f, 0, 0);
			String level = new StringBuilder().append(strGlobal[17]).append(Integer.toString(MMain.BUILD_STEP + 1)).toString();
			MDraw.drawBoldString(g, midX - 5, midY - 140, level, 28, -120320, 2);
			MDraw.drawBoldString(g, midX + 5, midY - 140, strBuildName[0], 26, -1, 1);
			float maxScale = 0.5f;
			int maxW = imgBar[0].getScaledWidth(g);
			// buildupState 1 means the building is under construction. The bar fills with elapsed
			// time, maxTime - remaining. For example, with 3600 total and 900 left, it is 75
			// percent full.
			if (buildupState[0] == 1) {
				// 건설중
				int maxTime = getCastleData(8, MMain.BUILD_STEP + 1, false);
				int curStat = MMain.getRemainTime(maxTime, Data.unlockStartTime[0], curTime);
				MDraw.drawStat(g, midX - (int) (maxW * maxScale) / 2, midY - 90, imgBar[0], imgBar[3],
						MMain.getPercent(maxW, maxTime - curStat, maxTime), maxScale, false);
				// drawTimer2 is used below one day (86400 seconds), and drawTimer3 from one day
				// upward.
				if (curStat < 86400) {
					MDraw.drawTimer2(g, midX - 50, midY - 110, curStat, 0.4f, false);
				} else {
					MDraw.drawTimer3(g, midX - 50, midY - 110, curStat, 0.4f);
				}
			}
			MDraw.drawScaleImage(g, midX - 300, midY - 110, imgMain[18], 1.0f, 0, 0);
			MDraw.drawScaleImage(g, midX - 300, midY - 110, globalImg[73], 0.8f, 50);
			MDraw.drawBoldString(g, midX - 300, midY - 100, strBuildName[5], 25, -1, 0);

			if (flag_newAlram[0])
				MDraw.drawPopImage(g, midX + 100, midY - 220, globalImg[70], 1.0f);

			// Only the first 5 aniGirl slots are drawn, so the array needs at least 5 entries if
			// it is non-null.
			for (int i = 0; i < 5; i++) {
				if (aniGirl != null && aniGirl[i] != null && aniGirl[i].live)
					aniGirl[i].draw(g);
			}
			MDraw.setFontSize(27);
			MDraw.drawScaleImage(g, midX + 200, midY + 100, imgMain[7], 1.2f, 0, 0);
			MDraw.drawScaleImage(g, midX + 200, midY + 100, globalImg[39], 0.8f, 0, 0);
			level = new StringBuilder().append(strGlobal[17]).append(Integer.toString(MMain.BUILD_STEP2 + 1)).toString();
			MDraw.drawBoldString(g, midX + 200 - 5, midY + 110, level, 28, -120320, 2);
			MDraw.drawBoldString(g, midX + 200 + 5, midY + 110, strBuildName[1], 26, -1, 1);
			if (flag_newAlram[1])
				MDraw.drawPopImage(g, midX + 270, midY + 30, globalImg[70], 1.0f);
			if (buildupState[1] == 1) {
				// 건설중
				int maxTime = getCastleData(8, MMain.BUILD_STEP2 + 1, false);
				int curStat = MMain.getRemainTime(maxTime, Data.unlockStartTime[1], curTime);
				MDraw.drawStat(g, midX + 200 - (int) (maxW * maxScale) / 2, midY + 160, imgBar[0], imgBar[3],
						MMain.getPercent(maxW, maxTime - curStat, maxTime), maxScale, false);
				if (curStat < 86400) {
					MDraw.drawTimer2(g, midX + 150, midY + 140, curStat, 0.4f, false);
				} else {
					MDraw.drawTimer3(g, midX + 150, midY + 140, curStat, 0.4f);
				}
			}
			MDraw.drawScaleImage(g, midX - 200, midY + 80, imgMain[8], 1.0f, 0, 0);
			MDraw.drawScaleImage(g, midX - 200, midY + 80, globalImg[39], 0.8f, 0, 0);
			level = new StringBuilder().append(strGlobal[17]).append(Integer.toString(MMain.BUILD_STEP3 + 1)).toString();
			MDraw.drawBoldString(g, midX - 200 - 5, midY + 90, level, 28, -120320, 2);
			MDraw.drawBoldString(g, midX - 200 + 5, midY + 90, strBuildName[2], 26, -1, 1);
			if (flag_newAlram[2])
				MDraw.drawPopImage(g, midX - 150, midY + 20, globalImg[70], 1.0f);
			if (buildupState[2] == 1) {
				// 건설중
				int maxTime = getCastleData(8, MMain.BUILD_STEP3 + 1, false);
				int curStat = MMain.getRemainTime(maxTime, Data.unlockStartTime[2], curTime);
				MDraw.drawStat(g, midX - 200 - (int) (maxW * maxScale) / 2, midY + 140, imgBar[0], imgBar[3],
						MMain.getPercent(maxW, maxTime - curStat, maxTime), maxScale, false);
				if (curStat < 86400) {
					MDraw.drawTimer2(g, midX - 250, midY + 120, curStat, 0.4f, false);
				} else {
					MDraw.drawTimer3(g, midX - 250, midY + 120, curStat, 0.4f);
				}
			}
			MDraw.drawRotate(g, midX + 460, midY - 100, stateCount, 1f, 150, globalImg[42], true);
			MDraw.drawScaleImage(g, midX + 460, midY - 40, imgMain[9], 1f, 0, 0);
			MDraw.drawBoldString(g, midX + 460, midY - 70, strBuildName[3], 25, -1, 0);
			if (flag_newAlram[3])
				MDraw.drawScaleImage(g, midX + 480, midY - 130, globalImg[70], 1.0f);
			MDraw.drawRotate(g, midX - 520, midY - 150, stateCount, 1.3f, 200, globalImg[35], true);
			MDraw.drawRotate(g, midX - 520, midY - 150, stateCount, 1.0f, 200, globalImg[36], false);
			MDraw.drawScaleImage(g, midX - 520, midY - 100, imgMain[10], 1.1f, 0, 0);
			MDraw.drawScaleImage(g, midX - 520, midY - 100, globalImg[73], 0.8f, 50);
			MDraw.drawBoldString(g, midX - 520, midY - 90, strBuildName[4], 25, -1, 0);

			int by = midY + 70;
			MDraw.drawScaleImage(g, 80, by, imgMain[11], 1.0f);
			MDraw.drawScaleImage(g, 80, by + 40, imgMain[15], 1.0f);
			MDraw.drawBoldString(g, 80, by + 55, strBuildName[6], 26, -6447715, 0);
			// 실험실
			by = midY + 180;
			MDraw.drawScaleImage(g, 80, by, imgMain[12], 1.0f);
			MDraw.drawScaleImage(g, 80, by + 40, imgMain[15], 1.0f);
			MDraw.drawBoldString(g, 80, by + 55, strBuildName[7], 26, -6447715, 0);

			// 하단 UI
			by = MMain.scrH - 70;
			int gap = 150;

			// Five bottom menu buttons, 150 pixels apart. The labels use strBuildName[8] to [12].
			// Buttons 3 and 4 carry the new-item markers flag_newPoint[1] and [2], and button 4
			// also shows alarm 4.
			for (int i = 0; i < 5; i++) {
				int cx = gap * i + 80;
				MDraw.drawScaleImage(g, cx, by, imgMain[i], 1.0f);
				MDraw.drawScaleImage(g, cx, by + 40, imgMain[15], 1.0f);
				MDraw.drawBoldString(g, cx, by + 55, strBuildName[8 + i], 26, -6447715, 0);
				if (i == 3) {
					if (flag_newPoint[1])
						MDraw.drawStandImage(g, cx, by - 10, globalImg[4], 1.0f, 0.01f, 255, stateCount % 20);
				} else if (i == 4) {
					if (flag_newPoint[2])
						MDraw.drawStandImage(g, cx, by - 10, globalImg[4], 1.0f, 0.01f, 255, stateCount % 20);

					if (flag_newAlram[4])
						MDraw.drawScaleImage(g, cx, by - 20, globalImg[26], 1.0f, 0, 2);
				}
			}

			MDraw.drawScaleImage(g, 50, 120, imgMain[13], 1.0f);
			MDraw.drawScaleImage(g, midX + 560, 120, imgMain[19], 1.0f);
			if (MyGame.totPost > 0) {
				MDraw.drawScaleImage(g, midX + 590, 90, globalImg[70], 1.0f, 150);
				MDraw.drawInt(g, midX + 600, 90, MyGame.totPost, 0, 0.35f, (byte) 0);
			}

			MDraw.drawRotate(g, midX + 500, MMain.scrH - 140, stateCount, 1.5f, 250, globalImg[42], true);
			MDraw.drawScaleImage(g, midX + 500, MMain.scrH - 120, imgMain[5], 0.9f);
			MDraw.drawScaleImage(g, midX + 500, MMain.scrH - 100 + 40, imgMain[15], 1.0f);
			MDraw.drawBoldString(g, midX + 500, MMain.scrH - 100 + 55, strBuildName[13], 35, -2940400, 0);

			// The alarm box pops in: 110 percent on frame 1, 104 percent on frame 3, and 100
			// percent otherwise. Its text and icon appear only after frame 3.
			if (onAlramStrCnt > 0) {
				onAlramStrCnt++;
				int rcW = 320;
				int rcH = 180;
				int per = 100;
				if (onAlramStrCnt == 1) {
					per = 110;
				} else if (onAlramStrCnt == 3) {
					per = 104;
				}

				rcW = MMain.getPercent(rcW, per, 100);
				rcH = MMain.getPercent(rcH, per, 100);

				MDraw.drawRoundRect(g, strAlramX - rcW / 2, strAlramY - rcH / 2, rcW, rcH, -16777216, 130);
				if (onAlramStrCnt > 3) {
					MDraw.drawLineText(g, strCurAlram, strAlramX - rcW / 2 + 10, strAlramY + 20, 23, -262656, false);
					MDraw.drawImage(g, strAlramX - rcW / 2 + 5, strAlramY - rcH / 2 + 5, imgMain[14], 1, 1);
				}
				MDraw.drawPopImage(g, strAlramX, strAlramY - rcH / 2 + 30, globalImg[26], 0.7f);
			}
			for (int i = 0; i < 20; i++) {
				if (effWisp != null && effWisp[i] != null && effWisp[i].live)
					effWisp[i].draw(g);
			}

			if (onBannerPop && imgAdv != null) {
				MDraw.fillRect(g, 0, 0, ADT_W, MMain.scrH, -16777216, 150);
				MDraw.drawImage(g, midX, midY, imgAdv, 0, 0);
			}

			if (attendanceCnt > 0) {
				drawAttendance(g);
				if (atdChestOpenCnt > 0) {
					MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 150);
					if (atdBox != null)
						atdBox.draw(g);
				}
			}

			// The event popup counter advances once per painted frame while the popup is open.
			if (eventCnt > 0) {
				MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 150);

				int rcW = 880;
				int rcH = 540;
				int per = 100;
				rcW = MMain.getPercent(rcW, per, 100);
				rcH = MMain.getPercent(rcH, per, 100);

				MDraw.drawInLayout(g, midX, midY, rcW, rcH, true);
				MDraw.drawScaleImage(g, midX, midY - rcH / 2 + 70, imgEvent[2], 0.9f);
				MDraw.drawScaleImage(g, midX, midY - rcH / 2 + 20, imgEvent[0], 1f);
				MDraw.drawStandImage(g, midX - rcW / 3, midY + rcH / 2 - 30, globalImg[66], 0.9f, 0.001f, 250,
						stateCount % 30);
				MDraw.drawRotate(g, midX + rcW / 4, midY + rcH / 2 - 100, stateCount, 1.5f, 250, globalImg[42], true);
				MDraw.drawScaleImage(g, midX + rcW / 4, midY + rcH / 2 - 50, imgEvent[1], 1.0f, 0, 2);

				MDraw.drawBoldString(g, midX, midY - 100, strEvent[1], 50, -9315557, 0);
				MDraw.drawBoldString(g, midX - rcW / 4, midY - 30, strEvent[2], 30, -1, 1);
				MDraw.drawBoldString(g, midX, midY + rcH / 2 - 15, strEvent[0], 26, -4142129, 0);
				eventCnt++;
			}

			// The event item popup lasts 100 frames. The bar and number count 100 - cnt down.
			// After frame 50, the image blinks on even frames and shrinks by 0.01 per frame. It
			// closes once the counter passes 100.
			if (eventItemCnt > 0) {
				eventItemCnt++;
				MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 150);

				// 얼럿 레이아웃
				MDraw.drawPopLayout(g, midX, midY, 460, 480, 340);
				MDraw.drawRotate(g, midX, midY - 80, stateCount, 1.5f, 250, globalImg[35], true);
				MDraw.drawScaleImage(g, midX, midY - 190, globalImg[27], 1.0f);

				MDraw.setFontSize(30);
				if (eventItemCnt > 50) {
					if (eventItemCnt % 2 == 0) {
						// Alpha is 250 - cnt * 2, which stays above 0 until frame 125. The popup
						// closes at 101, so the value never goes negative.
						MDraw.drawScaleImage(g, midX, midY - 90, imgEventItem, 1.35f - (eventItemCnt - 50) * 0.01f,
								250 - eventItemCnt * 2);
					}
				} else {
					MDraw.drawScaleImage(g, midX, midY - 90, imgEventItem, 1.4f, 250 - eventItemCnt * 2);
				}

				MDraw.drawString(g, midX, midY - 30, strEventItem, -3269686, 0);

				MDraw.drawLineText(g, strEventItemDec, midX - 180, midY + 90, 24, -1, true);

				MDraw.drawScaleImage(g, midX, midY + 180, globalImg[50], 1.0f);
				MDraw.drawScaleImage(g, midX - 60, midY + 180, globalImg[33], 0.7f);
				MDraw.drawInt(g, midX - 20, midY + 180, eventItemPrice, 4, 0.5f, (byte) 1);

				MDraw.drawScaleImage(g, midX + 180, midY - 200, globalImg[22], 0.8f);

				MDraw.drawStat(g, midX - 180, midY - 200, imgBar[0], imgBar[4],
						MMain.getPercent(imgBar[0].getScaledWidth(g), 100 - eventItemCnt, 100), 0.8f, false);
				MDraw.drawInt(g, midX, midY - 200, 100 - eventItemCnt, 0, 0.3f, (byte) 0);
				if (eventItemCnt > 100) {
					eventItemCnt = 0;
				}
			}
			// Short 10-frame shrink and fade of the item flying into place. At frame 10 the scale
			// is 0.5 and the alpha is 200.
			if (eventItemSetCnt > 0) {
				eventItemSetCnt++;
				MDraw.drawScaleImage(g, midX - 200, midY + 80, imgEventItem, 1.5f - eventItemSetCnt * 0.1f,
						250 - eventItemSetCnt * 5);

				if (eventItemSetCnt > 10) {
					eventItemSetCnt = 0;
				}
			}

			drawTopInfo(g, true, MMain.TOT_TROPHY);

			if (onArenaLog) {
				MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 100);

				// 얼럿 레이아웃
				int rcW = 680;
				int rcH = 680;
				int cntY;
				// The arena log slides down 200 pixels per frame from -590 on frame 1, and settles
				// at 0 after frame 3.
				if (arenaLogCnt > 3) {
					cntY = 0;
				} else {
					cntY = arenaLogCnt * 200 - 790;
				}

				int per = 100;
				rcW = MMain.getPercent(rcW, per, 100);
				rcH = MMain.getPercent(rcH, per, 100);

				MDraw.drawPopLayout2(g, midX, midY + cntY, rcW, rcH, true, -15258826);

				MDraw.drawBoldString(g, midX, midY + cntY - rcH / 2 + 70, strArena[12], 40, -3336953, 0);
				MDraw.setFontSize(28);
				MDraw.drawScaleImage(g, midX - rcW / 4, midY + cntY + 20, globalImg[66], 0.8f, 255);

				MDraw.drawString(g, midX, midY + cntY - rcH / 2 + 150, strArena[13], -1, 0);

				MDraw.drawScaleImage(g, midX + 50, midY + cntY - 140, globalImg[78], 0.4f);
				MDraw.drawString(g, midX + 120, midY + cntY - 140 + 15, "+" + Integer.toString(LOG_CROWN), -8703, 1);
				// The grade is one step per 100 crowns, capped at 14 to stay within imgArena. For
				// example, 1530 crowns gives grade 14 and shows "Lv15".
				int arGrade = LOG_CROWN / 100;
				if (arGrade > 14)
					arGrade = 14;
				MDraw.drawScaleImage(g, midX + 50, midY + cntY - 50, imgArena[arGrade], 1.0f, 255);
				MDraw.drawBoldString(g, midX + 120, midY + cntY - 70, "Lv" + (arGrade + 1), 30, -1, 1);
				MDraw.drawBoldString(g, midX + 120, midY + cntY - 30, LOG_NAME, 32, -3336953, 1);

				// LOG_MIN is split into whole days and the remaining seconds of the last day. The
				// day count is shown only when it is at least 1.
				int oDay = LOG_MIN / 86400;
				int oTime = LOG_MIN % 86400;
				MDraw.setFontSize(22);
				if (oDay > 0) {
					MDraw.drawString(g, midX + 50, midY + cntY + 28, strArena[14], -1, 2);
					MDraw.drawInt(g, midX + 30, midY + cntY + 20, oDay, 0, 0.4f, (byte) 2);
				}
				MDraw.drawTimer2(g, midX + 60, midY + cntY + 20, oTime, 0.4f, false);
				MDraw.drawString(g, midX + 230, midY + cntY + 28, strArena[15], -1, 2);
				// LOG_WIN selects both the win or loss image globalImg[LOG_WIN + 1] and the text
				// strArena[LOG_WIN + 3].
				MDraw.drawScaleImage(g, midX + 50, midY + cntY + 100, globalImg[LOG_WIN + 1], 0.9f, 255);
				MDraw.drawString(g, midX + 170, midY + cntY + 90, strArena[18], -1, 0);

				MDraw.setFontSize(28);
				MDraw.drawString(g, midX + 170, midY + 130, strArena[LOG_WIN + 3], -1, 0);
				MDraw.drawImage(g, midX - 150, midY + cntY + rcH / 2 - 90, globalImg[29], 0, 0);
				MDraw.drawSatuImage(g, midX + 150, midY + cntY + rcH / 2 - 90, globalImg[29], 0, 0);
				MDraw.drawString(g, midX - 150, midY + cntY + rcH / 2 - 80, strArena[16], -1, 0);
				MDraw.drawString(g, midX + 150, midY + cntY + rcH / 2 - 80, strArena[17], -1, 0);
			}

		} else if (state == 2) {
			// State 2 is the castle screen. Upgrade is highlighted once CASTLE_EXP reaches the
			// requirement for the current BUILD_STEP.
			MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216);
			MDraw.drawScaleImage(g, midX, midY + 40, imgUi[1], 2.5f, 255);
			drawTopInfo(g, true, MMain.TOT_TROPHY);
			drawBuildInfo(g);
			MDraw.setFontType((byte) 0);
			int cx = midX + 310;
			int cy = 120;
			MDraw.setFontSize((MMain.LOCALE_TYPE == 2) ? 27 : 30);
			if (MMain.CASTLE_EXP >= getCastleData(6, MMain.BUILD_STEP, false)) {
				MDraw.drawPopImage(g, cx, cy, globalImg[50], 1f);
			} else {
				MDraw.drawScaleImage(g, cx, cy, globalImg[29], 0.95f, 255);
			}
			MDraw.drawString(g, cx, 130, strGlobal[5], -1, 0);

			if (subState == 0) {
				MDraw.setFontType((byte) 0);
				MDraw.setFontSize(28);
				MDraw.drawScaleImage(g, midX - 300, midY + 270, imgMain[6], 1.2f, 0, 2);
				MDraw.drawScaleImage(g, midX - 300, MMain.scrH - 90, imgUi[3], 1f, 255);
				MDraw.drawString(g, midX - 300, MMain.scrH - 90, strGlobal[33], -1, 0);

				MDraw.setFontSize(24);
				for (int i = 0; i < 2; i++) {
					MDraw.drawString(g, 20, 210 + i * 35, strCastleHelp[subState * 2 + 2 + i], -2562586, 1);
				}

				int nmY = midY - 30;
				cx = midX + 80;
				int dis = 80;

				int maxCustom = getCastleData(9, MMain.BUILD_STEP, false);
				int txtCol = -8224126;
				if (CASTLE_POINTS > 0) {
					txtCol = -10960610;
				}

				if (CASTLE_POINTS > 0) {
					MDraw.drawScaleImage(g, midX + 80, nmY - 47, globalImg[7], 0.75f + (stateCount % 10) * 0.01f, 0, 0);
					MDraw.drawTutorialPoint(g, midX + 520, midY - 80, globalImg[40], 0.6f, 0.01f, stateCount % 20);
				}

				MDraw.drawScaleImage(g, midX + 320, nmY - 40, globalImg[39], 1.0f, 0, 0);
				MDraw.drawBoldString(g, midX + 320, nmY - 25, strGlobal[30], 30, txtCol, 2);
				MDraw.drawStatPerData(g, midX + 430, nmY - 37, CASTLE_POINTS, maxCustom, 0.4f);
				int maxW = imgBar[0].getScaledWidth(g);
				// These three tables map row order to castle stat id. Row i shows stat statType[i]
				// using icon statIcon[i] and gauge image castleColorGauge[i], so the three arrays
				// must stay the same length and in step.
				byte statIcon[] = { 0, 5, 12, 6, 8 };
				byte castleColorGauge[] = { 1, 4, 3, 3, 2 };
				int statType[] = { 0, 4, 2, 3, 1 };
				for (int i = 0; i < 5; i++) {
					int st = statType[i];
					int curValue = getCastleData((byte) st, MMain.BUILD_OFF, true);
					int maxValue = getCastleData((byte) st, MMain.BUILD_STEP, false);

					// The displayed stat climbs toward its real value by a tenth of the step size
					// per frame, and by at least 1 per frame so it always arrives. It never counts
					// down.
					if (ar_castleStat[st] < curValue) {
						int val = Data.ar_castleStatAdd[st] / 10;
						ar_castleStat[st] += val == 0 ? 1 : val;
					}
					MDraw.drawStat3(g, cx - 60, nmY + i * dis, imgBar[0], imgBar[castleColorGauge[i]], statIcon[i],
							(byte) 0, maxW, ar_castleStat[st], maxValue, curValue, strCastleInfo[st], 1.2f);
					if (CASTLE_POINTS > 0)
						MDraw.drawPopImage(g, cx + maxW + 30, i * dis + nmY, imgUi[16], 0.8f);
					else
						MDraw.drawScaleImage(g, cx + maxW + 30, nmY + i * dis, imgUi[16], 0.8f, 1, 0);
				}

				MDraw.drawScaleImage(g, midX, MMain.scrH - 30, imgUi[2], 2f, 0, 1);
			}

		} else if (state == 3) {
			MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 150);
			MDraw.drawScaleImage(g, midX, midY + 60, imgUi[1], 2.5f, 255);
			drawTopInfo(g, true, MMain.TOT_TROPHY);
			drawBuildInfo(g);

			MDraw.setFontSize(30);
			MDraw.setFontType((byte) 0);
			int cx = midX - 230;
			int cy = 120;
			int dis = 180;

			for (int i = 0; i < 3; i++) {
				if (i == subState) {
					MDraw.drawScaleImage(g, cx + i * dis, cy, imgUi[4], 0.9f, 255);
					MDraw.drawString(g, cx + i * dis, 130, strBarrackHelp[i], -1, 0);
				} else {
					MDraw.drawScaleImage(g, cx + i * dis, cy, imgUi[3], 0.95f, 255);
					MDraw.drawString(g, cx + i * dis, 130, strBarrackHelp[i], -11372925, 0);
				}

				if (i == 1 && totUpgradeAble > 0) {
					MDraw.drawScaleImage(g, i * dis + cx + 70, 90, globalImg[70], 1.0f, 255);
					MDraw.drawInt(g, i * dis + cx + 80, 90, totUpgradeAble, 0, (byte) 0, 250, 0.3f);
				}

				if (i == 2 && MMain.SKILL_POINTS > 0) {
					MDraw.drawScaleImage(g, i * dis + cx + 70, 90, globalImg[70], 1.0f, 255);
					MDraw.drawInt(g, i * dis + cx + 80, 90, MMain.SKILL_POINTS, 0, (byte) 0, 250, 0.3f);
				}
			}

			MDraw.setFontSize((MMain.LOCALE_TYPE == 2) ? 26 : 30);
			if (canBuildUpgrade(false)) {
				MDraw.drawScaleImage(g, cx + 540, cy, globalImg[50], 0.85f, 255);
				MDraw.drawString(g, cx + 540, 130, strGlobal[5], -1, 0);
			} else {
				MDraw.drawScaleImage(g, cx + 540, cy, imgUi[3], 0.95f, 255);
				MDraw.drawString(g, cx + 540, 130, strGlobal[5], -11372925, 0);
			}

			MDraw.setFontSize(30);
			if (subState == 0 || subState == 1) {
				MDraw.drawScaleImage(g, midX, midY + 175, imgUi[2], 2f, 0, 1);
				// 유닛 애니메이션
				byte satuType = -1;
				// satuType selects the face style. 0 means the box currently being unlocked (satu
				// image), 1 means an owned unit (normal image), and -1 means not owned (black
				// silhouette).
				if (curBoxId == curSatuBoxId) {
					satuType = 0;
				} else if (Data.ar_getUnit[curBoxId] > -1) {
					satuType = 1;
				}

				int curFaceId = subState == 0 ? curSelUnit : curSelUnitNextId;
				int gotoFaceId = getUnitNextId(curSelUnit);

				int scrX = 0;
				// The face slides in from -200 over frames 1 to 3, 100 pixels per frame.
				if (selUnitCnt > 0 && selUnitCnt < 4) {
					scrX = selUnitCnt * 100 - 300;
				}

				if (curFaceId != -1) {
					if (satuType == 1) {
						// setUnitCnt plays a 5-frame lighting flash and then resets to 0. The
						// counter advances here in paint.
						if (setUnitCnt > 0) {
							MDraw.drawLightingBottomImage(g, midX - 480 + scrX, midY + 170, imgFace[curFaceId], -1,
									1.35f - setUnitCnt * 0.01f, setUnitCnt * 2);
							setUnitCnt++;
							if (setUnitCnt > 5)
								setUnitCnt = 0;
						} else if (selUnitCnt > 0) {
							MDraw.drawLightingBottomImage(g, midX - 480 + scrX, midY + 170, imgFace[curFaceId], -1,
									1.35f - setUnitCnt * 0.01f, setUnitCnt * 2);
						} else
							MDraw.drawStandImage(g, midX - 480 + scrX, midY + 170, imgFace[curFaceId], 1.3f, 0.001f,
									255, stateCount % 20);

					} else if (satuType == 0) {
						MDraw.drawScaleSatuImage(g, midX - 480 + scrX, midY - 20, imgFace[curFaceId], 1.3f);
					} else {
						MDraw.drawFilterImage(g, midX - 480 + scrX, midY - 20, imgFace[curFaceId], -16777216, 1.3f,
								(byte) 0, (byte) 0);
					}
				}

				// 이름 및 레벨 표시
				MDraw.drawScaleImage(g, midX - 120, midY - 130, globalImg[39], 1f, 255);
				MDraw.setFontSize(32);

				cy = midY - 130;
				float scale = 0.8f; // 레벨 스케일
				MDraw.drawScaleSatuImage(g, midX - 260, cy, globalImg[65], scale, 0, 0);
				if (subState == 0) {
					MDraw.drawInt(g, midX - 250, cy, curSelUnitLv + 1, 2, scale - 0.3f, (byte) 0);
					// Unit ids start at 1, so names are read at id - 1.
					MDraw.drawBoldString(g, midX - 120, cy + 15, strUnitName[curSelUnit - 1], 33, -1967361, 0);
				} else if (curSelUnitNextId != -1) {
					MDraw.drawInt(g, midX - 250, cy, curSelUnitNextLv + 1, 2, scale - 0.3f, (byte) 0);
					MDraw.drawBoldString(g, midX - 120, cy + 15, strUnitName[curSelUnitNextId - 1], 33, -1967361, 0);
				}

				// 스텟 표시
				int cx1 = midX - 220;
				int cy1 = midY - 60;
				int mW = imgBar[0].getScaledWidth(g);
				int cur = 0, sum = 0, tot = 0;

				// The three stat rows read stat ids 0, 3 and 5. Each bar is scaled against the
				// same stat at the unit's maximum level.
				for (int i = 0; i < 3; i++) {
					byte statId = 0;

					if (i == 1) {
						statId = 3;
					} else if (i == 2) {
						statId = 5;
					}

					cur = getUnitStat(curSelUnit, statId, curSelUnitLv);
					tot = getUnitStat(curSelUnit, statId, getUnitMaxLevel(curSelUnit));
					if (subState == 0) {
						MDraw.drawStat2(g, cx1, cy1 + i * 60, imgBar[0], imgBar[i + 1], (byte) i, (byte) 2, mW, cur,
								tot, 0.6f);
					} else {
						if (gotoFaceId != -1) {
							sum = getUnitNextStat(curSelUnit, statId);
						}
						MDraw.drawStat4(g, cx1, cy1 + i * 60, imgBar[0], imgBar[i + 1], (byte) i, (byte) 1, mW, cur,
								tot, sum, strInfo[i], 0.6f, true);
					}
				}

				// Lv 바
				cy1 = midY + 120;
				if (subState == 0) {
					cur = getUnitCurExp(curSelUnit);
					tot = getUnitLvUpExp(curSelUnit);
					MDraw.drawStat(g, cx1 - 30, cy1, imgBar[0], imgBar[4], MMain.getPercent(mW, cur, tot), 0.8f, false);
					MDraw.drawScaleImage(g, cx1 - 30, cy1 - 5, globalImg[17], 1.0f, 255);
					MDraw.drawStatPerData(g, midX, cy1, cur, tot, 0.4f);

				} else if (subState == 1 && gotoFaceId != -1) {
					// In the upgrade tab, the bar compares the current level with the level needed
					// for the next form. A full bar shows the ready marker, and the cost button
					// below is lit only when canUnitUpgrade also agrees.
					cur = curSelUnitLv + 1;
					tot = curSelUnitNextLv + 1;
					if (cur >= tot) {
						MDraw.drawStat(g, cx1 - 30, cy1, imgBar[0], imgBar[3], MMain.getPercent(mW, cur, tot), 0.8f,
								false);
						MDraw.drawStandImage(g, cx1 - 30, cy1 + 20, globalImg[12], 1f, 0.02f, 255, stateCount % 20);
					} else {
						MDraw.drawStat(g, cx1 - 30, cy1, imgBar[0], imgBar[4], MMain.getPercent(mW, cur, tot), 0.8f,
								false);
						MDraw.drawScaleImage(g, cx1 - 30, cy1 - 5, globalImg[17], 1.0f, 255);
					}
					MDraw.drawStatPerData(g, midX, cy1, cur, tot, 0.4f);
				}

				MDraw.setFontSize(28);
				// 성급 비용
				if (subState == 0) {
					MDraw.drawScaleSatuImage(g, midX - 480, midY + 120, globalImg[29], 0.7f);
					MDraw.drawString(g, midX - 480, midY + 130, strGlobal[9], -1, 0);
				} else {
					if (cur >= tot) {
						if (canUnitUpgrade(curSelUnit, false)) {
							MDraw.drawPopImage(g, midX - 480, midY + 120, globalImg[50], 1.0f);
						} else {
							MDraw.drawScaleSatuImage(g, midX - 480, midY + 120, globalImg[50], 1f);
						}
						MDraw.drawString(g, midX - 480, midY + 130, strGlobal[5], -1, 0);
					} else {
						MDraw.drawScaleSatuImage(g, midX - 480, midY + 120, globalImg[29], 0.7f);
						MDraw.drawString(g, midX - 480, midY + 130, strGlobal[9], -1, 0);
					}
				}

				// 장착 슬롯 루틴
				int gap = 170;
				int cellW = 140;
				int cx2 = midX - 380;
				int cy2 = midY + 200;
				MDraw.setFontSize(27);
				// Four equip slots. An entry of -1 is empty. Each face is clipped to its 140-pixel
				// cell so the enlarged slot animation does not spill over neighbours.
				for (int i = 0; i < 4; i++) {
					int getId = Data.ar_unitSlot[i];

					if (getId != -1) {
						MDraw.drawScaleImage(g, cx2 + 70 + gap * i, cy2 + 70, imgUi[5], 1.5f, 100);
					}

					MDraw.drawScaleImage(g, cx2 + 70 + gap * i, cy2 + 70, imgUi[7], 1.0f);

					g.save();
					MDraw.setClip(g, i * gap + cx2, cy2, cellW, cellW);

					float slotScale = 0.9f;

					// A newly set slot pops in from a larger scale, 1.6 - cnt * 0.1. At cnt 7 it
					// is back to the 0.9 resting scale.
					if (ar_unitSlotCnt[i] > 0) {
						slotScale = 1.6f - (ar_unitSlotCnt[i] * 0.1f);
					}

					if (getId != -1 && Data.ar_getUnit[getId] != -1) {
						MDraw.drawScaleImage(g, cx2 + 70 + gap * i, cy2, imgFace[Data.ar_getUnit[getId]], slotScale, 0, 1);
						MDraw.drawRoundRect(g, i * gap + cx2, cy2 + 100, cellW, 40, -16777216, 150);
						MDraw.drawString(g, cx2 + 70 + gap * i, cy2 + 130, strBarrackHelp[23], -4473925, 0);
					}
					g.restore();
				}

				MDraw.drawRoundRect(g, 10, midY + 200, 200, 60, -15980495, 255);
				MDraw.drawRoundRect(g, 10, midY + 280, 200, 60, -15980495, 255);

				if (MMain.LOCALE_TYPE == 2) {
					MDraw.drawLineText(g, strBarrackHelp[17], 80.0f, midY + 240, 25, -4473925);
					MDraw.drawLineText(g, strBarrackHelp[18], 80.0f, midY + 320, 25, -4473925);
				} else {
					MDraw.setFontSize(25);
					MDraw.drawString(g, 12, midY + 240, strBarrackHelp[17], -4473925, 1);
					MDraw.drawString(g, 12, midY + 320, strBarrackHelp[18], -4473925, 1);
				}

				// The averages divide by the number of filled slots, so a count of zero is drawn
				// as 0 to avoid dividing by zero. The time average is also halved.
				if (totFullSlot == 0) {
					MDraw.drawInt(g, 160, midY + 230, 0, 0, 0.4f, (byte) 1);
				} else {
					MDraw.drawInt(g, 160, midY + 230, totCrtCost / totFullSlot, 1, 0.4f, (byte) 1);
				}

				if (totFullSlot == 0) {
					MDraw.drawInt(g, 165, midY + 310, 0, 6, 0.4f, (byte) 1);
				} else {
					MDraw.drawInt(g, 165, midY + 310, totCrtTime / 2 / totFullSlot, 6, 0.4f, (byte) 1);
				}

				MDraw.drawScaleImage(g, midX + 380, midY + 225, imgUi[15], 1.0f);

				MDraw.setFontSize(24);
				MDraw.drawString(g, midX + 440, midY + 240, strBarrackHelp[24], -14540254, 2);

				MDraw.drawScaleImage(g, midX + 380, midY + 315, globalImg[0], 1.0f);
				MDraw.drawString(g, midX + 440, midY + 330, strGlobal[52], -14540254, 2);

				MDraw.drawScaleImage(g, midX + 550, midY + 270, imgMain[5], 0.6f);
				MDraw.setFontSize(27);

			} else if (subState == 2) {

				// 좌측 레시피 창
				cx = midX - 380;
				cy = midY + 80;
				int rcW = 480;
				int rcH = 540;

				MDraw.drawRoundRect(g, cx - 240, cy - 270, rcW, rcH, -4539718, 250);
				MDraw.drawRoundRect(g, cx - 240 + 2, cy - 270 + 2, 475, 535, -1, 250);
				MDraw.drawRoundRect(g, cx - 240 + 5, cy - 270 + 5, 470, 530, -13545897, 255);
				// 아이콘 외곽
				MDraw.drawRoundRect(g, cx - 240 + 10, cy - 270 + 10, 460, 270, -16777216, 50);
				// 스킬 제목 레이아웃
				MDraw.drawRoundRect(g, cx - 240 + 20, cy - 270 + 15, 440, 50, -16777216, 100);

				int skillId = curSkillId;

				// A negative skill level means locked. Effect values use level 0 in that case, but
				// the label shows at least "Lv1".
				int lv = Data.skillLv[skillId];
				if (lv < 0) {
					lv = 0;
				}
				int shownLv = lv < 1 ? 1 : lv;

				// 기본 정보
				MDraw.drawBoldString(g, 60, midY - 140,
						new StringBuilder().append(strGlobal[17]).append(Integer.toString(shownLv)).toString(), 31,
						-1967361, 1);

				// The title color depends on skill id range: 0 to 6, 7 to 14, and 15 upward.
				int color = -74496;
				if (skillId > 14) {
					color = -15867163;
				} else if (skillId > 6) {
					color = -13507315;
				}

				MDraw.drawBoldString(g, 160, midY - 140, strSkillName[skillId], 31, color, 1);

				MDraw.drawScaleImage(g, midX - 540, midY - 50, globalImg[80], 1.3f);
				MDraw.drawScaleImage(g, midX - 540, midY - 50, imgSkillIcon[skillId], 1.3f);

				MDraw.setFontSize(28);
				// Effect value = base + step * level. Skills 5 and 13 are shown divided by 20, for
				// example 100 becomes 5. Skills 5, 13, 20 and 7 use a unit string, and 11, 16 and
				// 17 use none. All others default to "%".
				int vv = Data.ar_skillData[skillId][4] + Data.ar_skillData[skillId][5] * lv;
				String unitName = "%";
				if (skillId == 5 || skillId == 13 || skillId == 20) {
					unitName = strGlobal[25];
					if (skillId == 5 || skillId == 13)
						vv /= 20;
				} else if (skillId == 7) {
					unitName = strGlobal[27];
				} else if (skillId == 11 || skillId == 16 || skillId == 17) {
					unitName = "";
				}

				if (strSkillEff != null)
					MDraw.drawString(g, midX - 460, midY - 80, new StringBuilder().append(strSkillEff[skillId])
							.append("+").append(Integer.toString(vv)).append(unitName).toString(), -1, 1);
				MDraw.drawString(g, midX - 460, midY - 30, strGlobal[29], -2791386, 1);

				// 강화시 정보
				MDraw.setFontSize(25);
				int max = getSkillData((byte) skillId, (byte) 3);
				// The next-level preview is shown only below the skill's maximum level, data field
				// 3.
				if (lv < max) {
					vv = Data.ar_skillData[skillId][4] + Data.ar_skillData[skillId][5] * (lv + 1);
					if (skillId == 5 || skillId == 13)
						vv /= 20;

					MDraw.drawString(g, midX - 460, midY, new StringBuilder().append(strSkillEff[skillId]).append("+")
							.append(Integer.toString(vv)).append(unitName).toString(), -3421237, 1);
				}

				MDraw.setFontSize(27);
				// For a locked skill, field 1 gives the prerequisite skill. -1 means there is none
				// and shows a plain message. Otherwise the prerequisite's icon and its required
				// level are shown against its maximum.
				if (Data.skillLv[skillId] < 0) { // 언락 마크
					int next = getSkillData(skillId, (byte) 1);
					if (next == -1) {
						MDraw.drawString(g, midX - 390, midY + 270, strBarrackHelp[9], -14233638, 0);
					} else {
						MDraw.drawString(g, midX - 350, midY + 60, strBarrackHelp[12], -137917, 2);
						MDraw.drawScaleImage(g, midX - 200, midY + 50, imgSkillIcon[next], 0.6f, 200);

						int max_next = getSkillData((byte) skillId, (byte) 2);

						max = getSkillData((byte) next, (byte) 3);
						MDraw.drawStatData(g, midX - 300, midY + 50, max_next, max, 0.4f, (byte) 0);
					}
				}

				// 스킬 포인트 루틴
				MDraw.setFontSize(25);
				MDraw.drawString(g, midX - 470, midY + 310, strBarrackHelp[3] + " :", -14173686, 2);
				MDraw.drawStatPerData(g, midX - 400, midY + 300, MMain.SKILL_POINTS, totSkillPoints, 0.4f);
				MDraw.drawScaleImage(g, midX - 240, midY + 300, imgUi[3], 0.9f, 255);
				MDraw.setFontSize(26);
				MDraw.drawString(g, midX - 240, midY + 310, strGlobal[33], -10263709, 0);

				// 스킬 설명
				MDraw.drawLineText(g, strSkillHelp[skillId], cx - 240 + 20, midY + 120, 22, -1, false);

				// All 22 skill slots are drawn, and null entries are skipped.
				for (int i = 0; i < 22; i++) {
					if (skill[i] != null)
						skill[i].draw(g);
				}
			}

			if (subState != 2) {
				int dis2 = 155;

				// 3x3 unit grid, 155 pixels by 125 pixels per cell. A box with no unit shows the
				// menu default unit id as a silhouette.
				for (int i = 0; i < 9; i++) {
					int mId;
					if (Data.ar_getUnit[i] != -1)
						mId = Data.ar_getUnit[i];
					else
						mId = Data.ar_menuUnitLoc[i];
					// 보유 안되었으면 검은 실루엣
					byte satuType = -1;
					if (i == curSatuBoxId) {
						satuType = 0;
					} else if (Data.ar_getUnit[i] > -1) {
						satuType = 1;
					}

					int alpha = 250;
					// ar_unitBoxStat 0 dims the box. onBox marks the selected box when its state
					// is 1.
					if (ar_unitBoxStat[i] == 0) {
						alpha = 50;
					}

					cx = midX + 150 + 55 + (i % 3) * dis2;
					cy = (i / 3) * 125 + 225;
					boolean onBox = curBoxId == i && ar_unitBoxStat[i] == 1;

					if (satuType == 1) {
						g.save();
						MDraw.setClip(g, cx - 55 + 5, cy - 55 + 5, 100, 100);
						MDraw.drawScaleImageT(g, cx, cy - 55, imgFace[mId], 0.7f, alpha);
						g.restore();

						if (i == curBoxId) {
							MDraw.drawScaleImage(g, cx, cy, imgUi[5], 1.1f);
						} else if (ar_unitBoxStat[i] == 0) {
							MDraw.drawScaleSatuImage(g, cx, cy, imgUi[8], 1.0f);
						} else {
							MDraw.drawScaleImage(g, cx, cy, imgUi[8], 1.0f);
						}

						float scale = 0.6f;
						MDraw.drawInt(g, cx - 30, cy - 40, getUnitCurLevel(mId) + 1, 2, scale - 0.25f, (byte) 0);

						if (ar_unitBoxStat[i] == 0) {
							MDraw.drawInt(g, cx + 10, cy + 55 - 20, getUnitData(mId, (byte) 8), 1, (byte) 0, 100,
									scale - 0.3f);
							MDraw.setFontSize(24);
							MDraw.drawString(g, cx, cy + 55 - 40, strBarrackHelp[22], -76031, 0);
						} else if (onBox) {
							MDraw.fillRect(g, cx - 50, cy + 55 - 40, 100, 40, -15887718, 250);
							MDraw.setFontSize(MDraw.getTextSize(strBarrackHelp[21], 27, 80));
							MDraw.drawString(g, cx, cy + 55 - 10, strBarrackHelp[21], -1, 0);
						} else
							MDraw.drawInt(g, cx + 10, cy + 55 - 20, getUnitData(mId, (byte) 8), 1, scale - 0.2f,
									(byte) 0);

						if (canUnitUpgrade(mId, false)) {
							MDraw.drawStandImage(g, cx + 30, cy - 30, globalImg[12], 0.7f, 0.01f, 255, stateCount % 15);
						}

					} else {
						g.save();
						MDraw.setClip(g, cx - 55 + 10, cy - 55 + 10, 90, 90);

						if (satuType == 0) {
							MDraw.drawScaleSatuImage(g, cx, cy - 55, imgFace[mId], 0.7f, 0, 1);
						} else {
							MDraw.drawFilterImage(g, cx, cy - 55, imgFace[mId], -16777216, 0.7f, (byte) 0, (byte) 1);
						}
						g.restore();
						if (i == curBoxId) {
							MDraw.drawScaleImage(g, cx, cy, imgUi[5], 1.1f, 255);
						} else {
							MDraw.drawScaleImage(g, cx, cy, imgUi[8], 1.0f);
						}
					}
				}
			}

			// The unit info and level-up result overlays are drawn last in this state. The result
			// is shown only on the upgrade tab.
			if (unitInfoCnt > 0) {
				drawUnitInfo(g);
			}

			if (lvupResultCnt > 0 && subState == 1) {
				drawUnitUpgrade(g);
			}
		} else if (state == 4) {
			MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216);
			MDraw.drawScaleImage(g, midX, midY + 40, imgUi[1], 2.5f, 255);
			drawTopInfo(g, true, MMain.TOT_TROPHY);
			drawBuildInfo(g);

			MDraw.setFontSize(30);
			MDraw.setFontType((byte) 0);
			int cx = midX - 230;
			int cy = 120;
			int dis = 180;

			for (int i = 0; i < 3; i++) {
				if (i == subState) {
					MDraw.drawScaleImage(g, cx + i * dis, cy, imgUi[4], 0.9f, 255);
					MDraw.drawString(g, cx + i * dis, 130, strGlobal[36 + i], -1, 0);
				} else {
					MDraw.drawScaleImage(g, cx + i * dis, cy, imgUi[3], 0.9f, 255);
					MDraw.drawString(g, cx + i * dis, 130, strGlobal[36 + i], -11372925, 0);
				}

				// 알람
				if (totLabAlram[i] > 0) {
					MDraw.drawScaleImage(g, i * dis + cx + 70, 105, globalImg[70], 1.0f, 255);
					MDraw.drawInt(g, i * dis + cx + 80, 105, totLabAlram[i], 0, (byte) 0, 250, 0.3f);
				}
			}

			MDraw.setFontSize((MMain.LOCALE_TYPE == 2) ? 27 : 30);
			MDraw.drawScaleImage(g, cx + 540, cy, globalImg[50], 0.85f, 255);
			MDraw.drawString(g, cx + 540, 130, strGlobal[5], -1, 0);

			// 하단 바
			MDraw.fillRect(g, 0, midY + 75, ADT_W, 7, -15887718, 250);

			cx = midX - 580;
			cy = midY - 200;

			int gap1 = 260;
			int gapW = 215;

			float imgScale = 1.2f;
			if (subState == 2) {
				imgScale = 1f;
			} else if (subState == 1) {
				imgScale = 1.3f;
			}

			int itemCnt = 7;
			if (subState == 1) {
				itemCnt = 7;
			} else if (subState == 2) {
				itemCnt = 7;
			}

			for (int i = 0; i < 10; i++) {

				// Cells beyond itemCnt are dimmed, except the last cell, 9, which is always shown.
				if (i < itemCnt || i == 9) {
					MDraw.drawScaleImage(g, cx + (i % 5) * 235 + 107, cy + 150 + (i / 5) * gap1, imgUi[11], 1.0f, 250);
				} else {
					MDraw.drawScaleImage(g, cx + (i % 5) * 235 + 107, cy + 150 + (i / 5) * gap1, imgUi[11], 1.0f, 50);
				}

				// 이미지 루틴
				int baseIdx = subState * 10 + i;
				int slotIdx = 0;
				int lv = 0;
				if (baseIdx % 10 < 5) {
					slotIdx = subState * 5 + baseIdx % 10;
					lv = Data.laboratoryLv[slotIdx];

					if (lv >= 0) {
						MDraw.drawScaleImage(g, cx + (i % 5) * 235 + 107, cy + 150 + (i / 5) * gap1,
								imgCard[Data.ar_cardData[baseIdx]], 0.8f, 200);
						MDraw.drawScaleImage(g, cx + (i % 5) * 235 + 107, cy + 150 + 20 + (i / 5) * gap1,
								imgLaboratory[baseIdx], imgScale, 250);
					} else {
						MDraw.drawScaleSatuImage(g, cx + (i % 5) * 235 + 107, cy + 150 + 20 + (i / 5) * gap1,
								imgLaboratory[baseIdx], imgScale);
					}
				} else if (i < itemCnt || i == 9) {
					MDraw.drawScaleImage(g, cx + (i % 5) * 235 + 107, cy + 150 + (i / 5) * gap1,
							imgCard[Data.ar_cardData[baseIdx]], 0.8f, 200);
					MDraw.drawScaleImage(g, cx + (i % 5) * 235 + 107, cy + 150 + 30 + (i / 5) * gap1,
							imgLaboratory[baseIdx], imgScale, 250);
				}

				// The grade color steps by cell: cell 0, then 1 to 2, 3 to 4, 5 to 6, and 7 to 9.
				int grade;
				if (i == 0) {
					grade = 0;
				} else if (i < 3) {
					grade = 1;
				} else if (i < 5) {
					grade = 2;
				} else if (i < 7) {
					grade = 3;
				} else
					grade = 4;

				MDraw.setFontSize(MMain.LANGUAGE_ZH ? 25 : 20);
				if (i == 9) {
					MDraw.drawScaleImage(g, cx + (i % 5) * 235 + 107, cy + 80 + (i / 5) * gap1, imgUi[14], 1.0f);
				} else {
					MDraw.drawRoundRect(g, cx + (i % 5) * 235 + 10, cy + 50 + (i / 5) * gap1, 195, 45,
							Data.ar_gradeColor[grade], 150);
					MDraw.drawString(g, cx + (i % 5) * 235 + gapW - 20, cy + 80 + (i / 5) * gap1,
							strLaboratoryContents[baseIdx], -3092272, 2);
				}

				if (baseIdx % 10 < 5) {
					lv = Data.laboratoryLv[slotIdx];
					if (lv >= 0) {
						MDraw.drawScaleImage(g, cx + (i % 5) * 235 + 40, cy + 120 + (i / 5) * gap1, globalImg[65], 0.7f);
						MDraw.drawInt(g, cx + (i % 5) * 235 + 40, cy + 120 + (i / 5) * gap1, lv + 1, 2, 0.43f, (byte) 1);
					}

					// The marker shows while the castle step covers both the cell and its next
					// level, for levels below 2. For example, cell 1 at level 0 needs BUILD_STEP3
					// of at least 2.
					if (i <= MMain.BUILD_STEP3 && lv < 2 && i + 1 + lv <= MMain.BUILD_STEP3) {
						MDraw.drawScaleImage(g, cx + (i % 5) * 235 + 25, cy + 60 + (i / 5) * gap1, globalImg[70], 0.6f,
								250);
					}
				}

				// 강화 버튼
				Bitmap goldImg;
				if (subState == 2) {
					goldImg = imgInfo[15];
				} else {
					goldImg = globalImg[33];
				}

				int goldVal = 0;

				if (i < itemCnt || i == 9) {
					MDraw.drawRoundRect(g, (i % 5) * 235 + cx + 15, cy + 150 + (i / 5) * gap1 + 55, 185, 50,
							-16777216, 90);

					int invenVal = 0;
					int invenX = 0;
					int costX = 0;
					// Inventory counts are read from itemData at offset 0, 5 or 10 for the three
					// tabs. Totem and spell only count cells above 4.
					if (subState == 0) {
						invenVal = Data.itemData[i];
						goldVal = getPotionData(baseIdx, 2, lv);

						if (i < 5) {
							invenX = (i % 5) * 235 + cx + 55;
							costX = (i % 5) * 235 + cx + 107 + 20;
						} else {
							invenX = (i % 5) * 235 + cx + 107 - 20;
						}
					} else if (subState == 1) {
						if (i > 4) {
							invenVal = Data.itemData[i + 5];
						}
						goldVal = getTotemData(baseIdx % 10, 5, lv);
						// Antiq bonuses 14 and 16 cut totem and spell costs by that percent. For
						// example, 20 percent off 500 gives 400.
						if (Data.ar_antiqVal[14] > 0) {
							goldVal = goldVal - MMain.getPercent(goldVal, Data.ar_antiqVal[14], 100);
						}
						costX = (i % 5) * 235 + cx + 107 - 20;
						invenX = (i % 5) * 235 + cx + 107;
					} else if (subState == 2) {
						if (i > 4) {
							invenVal = Data.itemData[i + 10];
						}
						goldVal = getSpellData(baseIdx % 10, 7, lv);
						if (Data.ar_antiqVal[16] > 0) {
							goldVal = goldVal - MMain.getPercent(goldVal, Data.ar_antiqVal[16], 100);
						}
						costX = (i % 5) * 235 + cx + 107 - 20;
						invenX = (i % 5) * 235 + cx + 107;
					}

					if (invenVal > 0) {
						MDraw.drawInt(g, invenX, cy + 150 + (i / 5) * gap1 + 80, invenVal, 15, 0.45f, (byte) 1);
					}

					if (i < 5) {
						// A level of -1 marks a locked item, and its cost icon is drawn
						// desaturated.
						if (lv == -1) {
							MDraw.drawScaleSatuImage(g, costX, cy + 150 + (i / 5) * gap1 + 80, goldImg, 0.65f);
							MDraw.drawInt(g, costX + 30, cy + 150 + (i / 5) * gap1 + 80, goldVal, 0, 0.45f, (byte) 1);
						} else {
							MDraw.drawScaleImage(g, costX, cy + 150 + (i / 5) * gap1 + 80, goldImg, 0.65f, 0, 0);
							if (subState == 2) {
								MDraw.drawInt(g, costX + 30, cy + 150 + (i / 5) * gap1 + 80, goldVal, 2, 0.45f, (byte) 1);
							} else {
								MDraw.drawInt(g, costX + 30, cy + 150 + (i / 5) * gap1 + 80, goldVal, 1, 0.45f, (byte) 1);
							}
						}
					}
				}
			}
			if (laboratoryInfoCnt > 0) {
				if (subState == 0 && curPotion != null)
					curPotion.drawInfo(g, laboratoryInfoCnt, lvupResultCnt);
				else if (subState == 1 && curTotem != null)
					curTotem.drawInfo(g, laboratoryInfoCnt, lvupResultCnt);
				else if (subState == 2 && curSpell != null)
					curSpell.drawInfo(g, laboratoryInfoCnt, lvupResultCnt);
			}
			MDraw.drawScaleImage(g, midX, MMain.scrH - 20, imgUi[2], 2f, 0, 1);

		} else if (state == 5) {
			int cx;
			int cy;
			int rcW;
			int rcH;

			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, -16777216);
			MDraw.drawScaleImage(g, midX, midY + 40, imgUi[1], 2.5f, 255);

			drawBuildInfo(g);
			MDraw.setFontType((byte) 0);

			cx = midX - 50;
			cy = 120;
			int dis = 180;

			for (int i = 0; i < 3; i++) {
				if ((MMain.LOCALE_TYPE == 2) && i > 0)
					MDraw.setFontSize(25);
				else
					MDraw.setFontSize(30);
				if (i == subState) {
					MDraw.drawScaleImage(g, cx + i * dis, cy, imgUi[4], 0.9f, 255);
					MDraw.drawString(g, cx + i * dis, 130, strStorageHelp[i], -1, 0);
				} else {
					MDraw.drawScaleImage(g, cx + i * dis, cy, imgUi[3], 0.95f, 255);
					MDraw.drawString(g, cx + i * dis, 130, strStorageHelp[i], -11372925, 0);
				}
			}

			MDraw.setFontSize(32);
			if (subState == 0) {
				// 상자
				if (rewardBox == null) {
					MDraw.setFontSize(30);

					for (int i = 0; i < 3; i++) {
						cx = midX - 370 + i * 370;
						MDraw.drawScaleImage(g, cx, ADT_H - 10, imgUi[21], 1.0f, 0, 2);
						int cy2 = ADT_H - 60;

						if (i == 0) {
							MDraw.drawTimer2(g, cx - 140, cy2 + 20, 60 * 20, 0.4f, false);
							MDraw.drawBoldString(g, cx - 170, cy2 - 10, strStorageHelp[8], 24, -1, 1);

							// The 20-minute speed-up costs 1 gem. It is active only while an
							// unlock is running with more than 20 minutes left.
							if (curUnlockStartTime > 0 && curUnlockRemainTime > 20 * 60) {
								MDraw.drawScaleImage(g, cx + 80, cy2, globalImg[44], 0.7f, 0, 0);
								MDraw.drawInt(g, cx + 80 + 60, cy2, 1, 5, 0.5f, (byte) 1);
							} else {
								MDraw.drawScaleSatuImage(g, cx + 80, cy2, globalImg[44], 0.7f, 0, 0);
								MDraw.drawInt(g, cx + 80 + 60, cy2, 1, 5, 0.5f, (byte) 1);
							}
						} else if (i == 1) {
							// 일일선물 루틴
							if (canGetReward) {
								MDraw.drawStandImage(g, cx + 120, cy2 + 40, imgBox[1], 0.4f, 0.005f, 255, stateCount % 20);
								MDraw.drawString(g, cx - 170, cy2, strStorageHelp[4], -1, 1);
							} else {
								MDraw.drawScaleImage(g, cx + 120, cy2, imgBox[1], 0.4f, 100);
								MDraw.drawTimer2(g, cx - 140, cy2 + 20, rewardRemainTime, 0.4f, true);
							}
						} else if (i == 2) {
							// The star box opens at 15 stars.
							if (MMain.TOT_STAR >= 15) {
								MDraw.drawStandImage(g, cx + 120, cy2 + 40, imgBox[2], 0.4f, 0.005f, 255, stateCount % 20);
								MDraw.drawString(g, cx - 170, cy2, strStorageHelp[4], -1, 1);
							} else {
								MDraw.drawScaleImage(g, cx + 120, cy2, imgBox[2], 0.45f, 100);

								MDraw.drawScaleImage(g, cx - 120, cy2, globalImg[30], 0.4f);
								MDraw.drawStatData(g, cx - 30, cy2, MMain.TOT_STAR, 15, 0.5f, (byte) 0);
							}
						}
					}

					// 유물상자
					cx = midX - 470;
					cy = midY + 20;
					int add = 235;

					// Five box slots. Only box ids 0 to 4 are shown, and the unlock start times
					// are stored from index 3 of unlockStartTime.
					for (int i = 0; i < 5; i++) {
						byte boxId = Data.boxData[i];
						if (boxId != -1 && boxId < 5) {
							MDraw.drawScaleImage(g, i * add + cx, cy, globalImg[27], 0.8f);
							int mUnlockStartTime = Data.unlockStartTime[i + 3];

							if (mUnlockStartTime > 0) {
								MDraw.drawScaleImage(g, i * add + cx, midY + 150, imgBox[boxId], 0.9f);

								unlockBoxState[i] = 0;
								// Unlock time is boxId * 2 hours, for example box 3 takes 21600
								// seconds. The slot state is re-set on every frame from the start
								// time.
								int remainTime = MMain.getRemainTime(boxId * 60 * 120, mUnlockStartTime, curTime);

								if (remainTime <= 0) {
									unlockBoxState[i] = 1;
									MDraw.drawBoldString(g, cx + i * add, cy + 15, strStorageHelp[5], 30, -3947581, 0);
									MDraw.drawTutorialPoint(g, cx + i * add, cy - 50, globalImg[40], 1f, 0.02f,
											stateCount % 20);
								} else {
									MDraw.drawTimer2(g, i * add + cx - 70, cy, remainTime, 0.35f, true);
								}

							} else if (unlockBoxState[i] == -1) {
								MDraw.drawScaleImage(g, i * add + cx, midY + 150, imgBox[boxId], 0.9f);
								MDraw.drawTimer2(g, i * add + cx - 70, cy, boxId * 60 * 120, 0.35f, false);
							} else {
								MDraw.drawScaleImage(g, i * add + cx, midY + 138, imgOpenBox, 0.9f);
								MDraw.drawBoldString(g, cx + i * add, cy + 15, strStorageHelp[5], 30, -3947581, 0);
								MDraw.drawTutorialPoint(g, cx + i * add, cy - 50, globalImg[40], 1f, 0.02f,
										stateCount % 20);
							}
						}
					}

				} else {
					// 보물상자
					rewardBox.draw(g);
					if (bonusBoxCnt > 0) {
						rewardBox.drawInfo(g, midY + 150, false);
					}
				}

			} else if (subState == 1) {
				// 유물
				int wid2 = 340;
				int high2 = 450;
				cx = midX - 460;
				cy = midY + 50;

				MDraw.drawInLayout(g, cx, cy, wid2, high2, false);
				MDraw.fillRect(g, cx - 160, cy - 160, 320, 140, -16777216, 100);

				// 장비 회전
				if (itemSetCnt > 0) {
					MDraw.drawRotate(g, cx + 80, cy - 80, stateCount * 2, 1.0f, 200, globalImg[36], true);
				}
				MDraw.drawScaleImage(g, cx, midY - 140, globalImg[73], 1f);

				// In the items tab, curBoxId indexes ditem. The tab expects a value from 0 to 9.
				String itemName = ditem[curBoxId].strName;
				if (MMain.LOCALE_TYPE == 2) {
					MDraw.drawLineText(g, itemName, cx, midY - 120, 27, -1);
				} else
					MDraw.drawBoldString(g, cx, midY - 120, itemName, 27, -1, 0);

				MDraw.drawScaleImage(g, cx + 80, cy - 80, ditem[curBoxId].img, 0.7f);

				// Level 0 is shown as "Lv.1".
				int lv = (ditem[curBoxId].LV == 0) ? 1 : ditem[curBoxId].LV;
				MDraw.drawBoldString(g, 80, cy - 110, "Lv." + Integer.toString(lv), 30, -1318126, 1);

				String str1 = ditem[curBoxId].strEff1;

				if (str1 != null)
					MDraw.drawBoldString(g, cx - 150, cy - 70, str1, 22, -13243630, 1);

				String str2 = ditem[curBoxId].strEff2;
				if (str2 != null) {
					MDraw.drawBoldString(g, cx - 150, cy - 40, str2, 25, -15552277, 1);
				}

				// 유닛 전용 체크
				int classType = ditem[curBoxId].CLASS;
				// A positive CLASS restricts the item to one unit, named by strUnitName[CLASS -
				// 1]. Chinese puts the unit name before the label.
				if (classType > 0) {
					if (MMain.LANGUAGE_ZH) {
						MDraw.drawBoldString(g, cx, cy + 10,
								"[" + strUnitName[classType - 1] + " " + strGlobal[45] + "]", 28, -4910357, 0);
					} else {
						MDraw.drawBoldString(g, cx, cy + 10,
								"[" + strGlobal[45] + " " + strUnitName[classType - 1] + "]", 28, -4910357, 0);
					}
				}

				MDraw.drawLineText(g, strItemDec[curBoxId], cx - 155, cy + 40, 22, -2302756, false);

				MDraw.drawScaleImage(g, cx, midY + 220, globalImg[50], 1.0f, 0, 0);

				int itemPrice = ditem[curBoxId].PRICE;

				// hotPatch[19] is a sale percent. A positive discount draws the old price struck
				// through above the reduced price.
				int saleVal = MMain.getPercent(itemPrice, Data.hotPatch[19], 100);

				if (saleVal > 0) {
					MDraw.drawScaleImage(g, cx - 60, midY + 220, globalImg[44], 0.7f, 0, 0);
					MDraw.drawInt(g, cx, midY + 200, itemPrice, 5, 0.35f, (byte) 1);
					MDraw.fillRect(g, cx - 20, midY + 194, 60, 1, -1505534);
					MDraw.fillRect(g, cx - 20, midY + 198, 60, 1, -1505534);
					MDraw.drawInt(g, cx, midY + 230, itemPrice - saleVal, 5, 0.5f, (byte) 1);
				} else {
					MDraw.drawScaleImage(g, cx - 60, midY + 220, globalImg[44], 0.7f, 0, 0);
					MDraw.drawInt(g, cx, midY + 220, itemPrice, 5, 0.5f, (byte) 1);
				}

				if (ditem[curBoxId].tot > 0) {
					MDraw.drawBoldString(g, cx, midY + 170, strGlobal[5], 28, -57342, 0);
				} else {
					MDraw.drawBoldString(g, cx, midY + 170, strGlobal[3], 28, -57342, 0);
				}

				// 장비 버튼
				int ivGap = 180;
				for (int i = 0; i < 10; i++) {
					int cx2 = midX - 180 + (i % 5) * ivGap;
					int cy2 = midY - 60 + (i / 5) * 210;
					if (curBoxId == i) {
						MDraw.drawScaleImage(g, cx2, cy2, imgUi[17], 1f);
						MDraw.drawScaleImage(g, cx2, cy2, ditem[i].img, 0.8f);
					} else {
						MDraw.drawScaleImage(g, cx2, cy2, imgUi[17], 0.9f, 150);

						if (Data.ditemLv[i] == 0) {
							MDraw.drawScaleSatuImage(g, cx2, cy2, ditem[i].img, 0.7f);
						} else {
							MDraw.drawScaleImage(g, cx2, cy2, ditem[i].img, 0.7f);
						}
					}

					int starY;
					if (curBoxId == i) {
						starY = cy2 - 90;
					} else
						starY = cy2 - 80;

					for (int j = 0; j < 5; j++) {
						MDraw.drawScaleImage(g, cx2 - 50 + j * 25, starY, globalImg[31], 0.15f);

						// Stars 1 to 5 are filled up to ditemLv. For example, level 3 fills the
						// first three stars.
						if (Data.ditemLv[i] - 1 >= j) {
							MDraw.drawScaleImage(g, cx2 - 50 + j * 25, starY, globalImg[30], 0.15f);
						}
					}

					if (Data.ditemTot[i] > 0) {
						MDraw.drawBoldString(g, cx2, cy2 + 60, "Lv." + Integer.toString(Data.ditemTot[i]), 26, -1318126, 1);
					}
				}

				// 하단 UI
				MDraw.drawScaleImage(g, midX, MMain.scrH - 90, imgUi[2], 2f, 0, 1);

				MDraw.drawBoldString(g, 10, MMain.scrH - 30, str_tip[15], 24, -3618616, 1);

				MDraw.drawScaleImage(g, MMain.scrW - 120, MMain.scrH - 45, globalImg[28], 0.9f, 200);
				MDraw.setFontSize(30);
				MDraw.drawString(g, MMain.scrW - 120, MMain.scrH - 30, strAntiqHelp[6], -138493, 0);

				MDraw.drawScaleImage(g, midX + 280, MMain.scrH - 45, globalImg[33], 0.7f, 0, 0);
				MDraw.drawInt(g, midX + 320, MMain.scrH - 45, ditem[curBoxId].SALE_PRICE, 4, 0.5f, (byte) 1);

				if (itemBuyCnt > 0) {
					MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, -16777216, 180);
					rcW = 580;
					rcH = 420;
					// The buy popup drops in 100 pixels per frame from -390, and settles after
					// frame 5.
					if (itemBuyCnt > 5) {
						cy = midY;
					} else {
						cy = midY - 490 + itemBuyCnt * 100;
					}

					MDraw.drawInLayout(g, midX, cy, rcW, rcH, true);
					MDraw.fillRect(g, midX - 290 + 16, cy - 210 + 20, 548, 232, -16777216, 180);

					MDraw.drawRotate(g, midX, cy - 70, stateCount * 2, 2f, 200, globalImg[36], true);

					MDraw.drawScaleImage(g, midX, cy - 70, ditem[curBoxId].img, 1.0f);

					MDraw.drawScaleImage(g, midX, cy - 160, globalImg[73], 1f, 200);
					MDraw.drawBoldString(g, midX, cy - 140, ditem[curBoxId].strName, 30, -1, 0);

					if (curJemCost > 0) {
						MDraw.drawScaleImage(g, midX - 60, cy, globalImg[44], 1.0f);
						MDraw.drawInt(g, midX, cy, curJemCost, 5, 0.6f, (byte) 1);
					} else if (curGoldCost > 0) {
						MDraw.drawScaleImage(g, midX - 60, cy, globalImg[33], 1.0f);
						MDraw.drawInt(g, midX, cy, curGoldCost, 4, 0.6f, (byte) 1);
					}

					MDraw.drawImage(g, midX - 120, cy + 210 - 70, globalImg[29], 0, 0);
					MDraw.drawImage(g, midX - 120, cy + 210 - 70, globalImg[43], 0, 0);
					MDraw.drawSatuImage(g, midX + 120, cy + 210 - 70, globalImg[29], 0, 0);
					MDraw.drawImage(g, midX + 120, cy + 210 - 70, globalImg[45], 0, 0);
				}
			} else if (subState == 2) {
				// 제물상점
				MDraw.drawScaleImage(g, midX, midY + 220, imgUi[2], 2f, 0, 1);

				// subAntiqState: -1 shows the list, 0 upgrade, 1 evolve (two selected antiques A
				// and B), 2 buy, 3 the ticket box draw.
				if (subAntiqState == 1) {
					cx = midX - 460;
					cy = midY - 60;
					int wid = 360;
					int high = 220;
					int disY = 300;

					for (int i = 0; i < 2; i++) {
						MDraw.drawInLayout(g, cx, cy + i * disY, wid, high, false);
						MDraw.fillRect(g, cx - 160, cy - 60 + i * disY, 320, 160, -16777216, 140);
					}

					if (curSelAntiq != null) {
						int nextLv = curSelAntiq.LV;
						if (nextLv <= 0) {
							nextLv = 1;
						}

						MDraw.drawBoldString(g, cx - 150, cy - 70,
								"Lv." + Integer.toString(nextLv) + " - " + curSelAntiq.strName, 26, -1, 1);

						if (antiqEvolveA != -1) {
							MDraw.drawRotate(g, cx - 100, cy - 30, stateCount * 2, 1.5f, 250, globalImg[35], true);
						}
						MDraw.drawScaleImage(g, cx - 100, cy - 30, curSelAntiq.img, 0.7f);
						MDraw.drawBoldString(g, cx - 40, cy - 30,
								"Lv." + Integer.toString(nextLv) + " : " + curSelAntiq.strEff1, 26, -2302756, 1);

						// Next-level text is shown only below level 4.
						if (nextLv < 4)
							MDraw.drawBoldString(g, cx - 40, cy,
									"Lv." + Integer.toString(nextLv + 1) + " : " + curSelAntiq.strEff2, 26, -2040293, 1);
						if (curSelAntiq.strDec != null)
							MDraw.drawLineText(g, curSelAntiq.strDec, cx - 150, cy + 40, 22, -2302756, false);
					}
					MDraw.drawScaleImage(g, cx, midY + 90, globalImg[23], 1.1f);

					if (curSelAntiq2 != null) {
						int nextLv = curSelAntiq2.LV;
						if (nextLv <= 0) {
							nextLv = 1;
						}

						MDraw.drawBoldString(g, cx - 150, cy + disY - 70,
								"Lv." + Integer.toString(nextLv) + " - " + curSelAntiq2.strName, 26, -1, 1);

						if (antiqEvolveB != -1) {
							MDraw.drawRotate(g, cx - 100, cy + disY - 30, stateCount * 2, 1.5f, 250, globalImg[35],
									false);
						}
						MDraw.drawScaleImage(g, cx - 100, cy + disY - 30, curSelAntiq2.img, 0.7f);
						MDraw.drawBoldString(g, cx - 40, cy + disY - 30,
								"Lv." + Integer.toString(nextLv) + " : " + curSelAntiq2.strEff1, 26, -2302756, 1);
						if (nextLv < 4)
							MDraw.drawBoldString(g, cx - 40, cy + disY,
									"Lv." + Integer.toString(nextLv + 1) + " : " + curSelAntiq2.strEff2, 26, -2040293, 1);
						if (curSelAntiq2.strDec != null)
							MDraw.drawLineText(g, curSelAntiq2.strDec, cx - 150, cy + disY + 40, 22, -2302756, false);
					}
				} else {
					// 개별 유물 정보
					int wid = 360;
					int high = 340;
					cx = midX - 460;
					cy = midY;

					MDraw.drawInLayout(g, cx, cy, wid, high, false);
					MDraw.fillRect(g, cx - 160, cy - 130, 320, 100, -16777216, 140);

					MDraw.drawScaleImage(g, cx, midY - 150, globalImg[69], 0.8f);

					if (curBoxId != -1) {
						int nextLv = antiq[curBoxId].LV;
						if (nextLv <= 0) {
							nextLv = 1;
						}
						MDraw.drawBoldString(g, cx - 150, midY - 140,
								"Lv." + Integer.toString(nextLv) + " - " + antiq[curBoxId].strName, 26, -1, 1);
						MDraw.drawScaleImage(g, cx - 120, cy - 80, antiq[curBoxId].img, 0.7f);
						MDraw.drawBoldString(g, cx - 40, cy - 80,
								"Lv." + Integer.toString(nextLv) + " : " + antiq[curBoxId].strEff1, 26, -2302756, 1);
						MDraw.drawBoldString(g, cx - 40, cy - 50,
								"Lv." + Integer.toString(nextLv + 1) + " : " + antiq[curBoxId].strEff2, 26, -2040293, 1);

						int classId = antiq[curBoxId].CLASS;
						MDraw.setFontSize(24);
						if (classId != -1)
							MDraw.drawString(g, cx, cy, "[" + strAntiqHelp[classId] + "]", -60417, 0);

						MDraw.drawLineText(g, antiq[curBoxId].strDec, cx - 150, cy + 40, 22, -2302756, false);

						// 구매
						MDraw.drawString(g, cx - 10, cy + 140, strAntiqHelp[6], -138493, 2);

						MDraw.drawScaleImage(g, cx + 20, cy + 130, globalImg[33], 0.5f);
						MDraw.drawInt(g, cx + 50, cy + 130, antiq[curBoxId].PRICE, 4, 0.4f, (byte) 1);
					}

					MDraw.drawInLayout(g, cx, midY + 270, wid, 180, false);

					int sgap = 120;
					int sdis = 90;

					// Six install slots in 2 rows of 3. antiqInstall stores antique id + 1, and 0
					// means empty.
					for (int i = 0; i < 6; i++) {
						cx = midX - 580 + (i % 3) * sgap;
						cy = midY + 230 + (i / 3) * sdis;

						if (curAntiqInstallId == i) {
							MDraw.drawRoundRect(g, cx - 50, cy - 40, 100, 70, -16528387, 250);
							MDraw.drawRoundRect(g, cx - 48, cy - 38, 96, 66, -16696503, 250);
						} else {
							MDraw.drawRoundRect(g, cx - 50, cy - 40, 100, 70, -16777216, 150);
						}

						if (Data.antiqInstall[i] > 0) {
							MDraw.drawRotate(g, cx, cy, stateCount * 2, 0.7f, 200, globalImg[35], true);
							MDraw.drawScaleImage(g, cx, cy, antiq[Data.antiqInstall[i] - 1].img, 0.5f);

							if (curAntiqInstallId == i) {
								MDraw.drawScaleImage(g, cx, cy, globalImg[74], 1f);
							}
						}
					}
				}

				// 유물 리스트
				g.save();
				MDraw.setClip(g, midX - 280, midY - 180, 1000, 390);

				int disAn = 150;
				for (int i = 0; i < 24; i++) {
					cx = (midX - 190) + (i % 6) * disAn;
					cy = midY - 100 + i / 6 * disAn + antiqScrY;

					int lv = antiq[i].LV;
					int tot = antiq[i].tot;

					MDraw.drawScaleImage(g, cx, cy, imgUi[18], 0.9f, 150);

					if (i < 18) {
						if (tot > 0) {
							MDraw.drawRotate(g, cx, cy, stateCount * 2, 1.0f, 50, globalImg[35], true);
						}

						if (curBoxId == i) {
							MDraw.drawScaleImage(g, cx, cy, imgUi[18], 1.0f);
							MDraw.drawScaleImage(g, cx, cy, antiq[i].img, 0.8f);
							if (lv > 0)
								MDraw.drawBoldString(g, cx - 50, cy - 40, "Lv." + Integer.toString(lv), 26, -134143, 1);

							if (tot > 0) {
								MDraw.drawScaleImage(g, cx, cy + 40, imgUi[19], 1f, 100);

								String announceStr = strItemHelp[0];

								// The label under the selected antique depends on the mode. In
								// list mode it marks an antique in state 1. In evolve mode it
								// marks the chosen pair. Otherwise it names the current action.
								if (subAntiqState == -1) {
									if (antiq[i].STATE == 1) {
										announceStr = strGlobal[47];
									}
								} else if (i == antiqEvolveA || i == antiqEvolveB) {
									announceStr = strGlobal[47];
								} else {
									if (subAntiqState == 0) {
										announceStr = strAntiqHelp[4];
									} else if (subAntiqState == 1) {
										announceStr = strAntiqHelp[7];
									} else if (subAntiqState == 2) {
										announceStr = strAntiqHelp[6];
									}
								}

								MDraw.drawBoldString(g, cx, cy + 50, announceStr, 26, -1114877, 0);
							}
						} else {
							MDraw.drawScaleImage(g, cx, cy, imgUi[18], 0.9f, 150);
							if (tot <= 0) {
								MDraw.drawScaleSatuImage(g, cx, cy, antiq[i].img, 0.7f);
							} else {
								if (antiq[i].STATE == 1) {
									MDraw.drawScaleImage(g, cx, cy, antiq[i].img, 0.7f, 100);
								} else
									MDraw.drawScaleImage(g, cx, cy, antiq[i].img, 0.7f);

								if (lv > 0) {
									MDraw.drawScaleImage(g, cx, cy - 45, globalImg[69], 0.4f, 150);
									MDraw.drawBoldString(g, cx - 50, cy - 35, "Lv." + Integer.toString(lv), 26, -134143, 1);
								}
							}

							if (tot > 0) {
								MDraw.drawBoldString(g, cx, cy + 50, "X" + Integer.toString(tot), 27, -1, 1);
							}
						}

						if (antiq[i].flag_newGet) {
							MDraw.drawScaleImage(g, cx + 50, cy - 40, globalImg[70], 0.5f);
						}

						if (subAntiqState == -1) {
							if (antiq[i].STATE == 1) {
								MDraw.drawScaleImage(g, cx + 40, cy - 40, globalImg[43], 0.5f);
							}
						} else if (subAntiqState == 1 && (i == antiqEvolveA || i == antiqEvolveB)) {
							MDraw.drawRotate(g, cx, cy, stateCount * 2, 1.0f, 50, globalImg[35], true);

							MDraw.drawScaleImage(g, cx + 40, cy - 40, globalImg[43], 0.5f);
							MDraw.drawScaleImage(g, cx, cy, globalImg[74], 1f);
						}
					}
				}

				g.restore();

				int tabGap = 200;
				cx = midX - 140;
				cy = MMain.scrH - 60;

				for (int i = 0; i < 3; i++) {
					int alpha = subAntiqState == i ? 255 : 100;
					MDraw.drawScaleImage(g, cx + i * tabGap, cy, globalImg[28], 0.9f, alpha);

					if (subAntiqState == i) {
						if (i == 1) {
							if (antiqEvolveA != -1 && antiqEvolveB != -1) {
								MDraw.drawBoldString(g, cx + i * tabGap, cy + 10, strAntiqHelp[i + 4], 33, -2631721, 0);
							} else {
								MDraw.drawScaleImage(g, i * tabGap + cx, cy, globalImg[74], 1.2f);
							}
						} else {
							MDraw.drawScaleImage(g, i * tabGap + cx, cy, globalImg[74], 1.2f);
						}
					} else {
						MDraw.drawBoldString(g, cx + i * tabGap, cy + 10, strAntiqHelp[i + 4], 33, -2631721, 0);
					}

					if (antiqEvolveA != -1 && antiqEvolveB != -1) {
						MDraw.drawTutorialPoint(g, midX + 60, midY + 260, globalImg[40], 0.8f, 0.01f, stateCount % 20);
					}
				}

				MDraw.drawScaleImage(g, midX + 500, MMain.scrH - 80, imgUi[20], 0.7f);
				MDraw.drawScaleImage(g, midX + 500, MMain.scrH - 45, globalImg[69], 0.7f, 150);
				MDraw.drawScaleImage(g, midX + 400, MMain.scrH - 45, globalImg[55], 0.5f);
				MDraw.drawBoldString(g, midX + 450, MMain.scrH - 40, strAntiqHelp[8], 30, -79103, 1);

				if (MMain.TOT_TICKET > 0) {
					MDraw.drawTutorialPoint(g, midX + 500, MMain.scrH - 120, globalImg[40], 1f, 0.01f, stateCount % 20);
				}

				// 강화 얼럿
				if (antiqUpCnt >= 0 && !rubyBuyPop) {
					MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 200);
					rcW = 480;
					rcH = 360;
					cx = midX;

					antiqSlideCnt++;
					if (antiqSlideCnt > 4) {
						cy = midY;
					} else {
						cy = midY - 380 + antiqSlideCnt * 100;
					}

					MDraw.drawInLayout(g, cx, cy, rcW, rcH, false);
					MDraw.fillRect(g, cx - 240 + 20, cy - 180 + 50, 440, 200, -16777216, 140);

					if (curSelAntiq != null) {
						int nextLv = curSelAntiq.LV;

						MDraw.drawBoldString(g, cx - 240 + 40, cy - 180 + 40,
								"Lv." + Integer.toString(nextLv) + " - " + curSelAntiq.strName, 30, -1, 1);

						if (antiqUpCnt > 0) {
							// 강화 애니메이션
							int alpha = antiqUpCnt < 40 ? antiqUpCnt * 6 : 250;
							MDraw.drawRotate(g, cx - 240 + 120, cy - 50, antiqUpCnt * 2, 2f, alpha, globalImg[36], true);
							MDraw.drawRotate(g, cx - 240 + 120, cy - 50, antiqUpCnt * 2, 2f, alpha, globalImg[36], false);

							MDraw.drawLightingImage(g, cx - 240 + 120, cy - 50, curSelAntiq.img, -1, 1.2f, antiqUpCnt);

						} else if (antiqUpSuccessCnt > 0) {
							// 성공 애니메이션
							int alpha = antiqUpSuccessCnt < 40 ? (antiqUpSuccessCnt < 10 ? antiqUpSuccessCnt * 20 : 250)
									: 250 - (antiqUpSuccessCnt - 40) * 20;

							MDraw.drawRotate(g, cx - 240 + 120, cy - 50, antiqUpSuccessCnt * 2, 3f, alpha, globalImg[42],
									true);

							MDraw.drawScaleImage(g, cx - 240 + 120, cy - 50, curSelAntiq.img, 1.3f);
						} else {
							MDraw.drawScaleImage(g, cx - 240 + 120, cy - 50, curSelAntiq.img, 1.1f);
						}

						MDraw.drawBoldString(g, cx, cy - 100,
								"Lv." + Integer.toString(nextLv) + " : " + curSelAntiq.strEff1, 28, -2302756, 1);
						if (nextLv < 5) {
							MDraw.drawBoldString(g, cx, cy - 60,
									"Lv." + Integer.toString(nextLv + 1) + " : " + curSelAntiq.strEff2, 28, -2040293, 1);
							MDraw.drawBoldString(g, midX + 80, cy - 20,
									strGlobal[46] + Integer.toString(curSelAntiq.UPPER) + "%", 28, -1113091, 0);
						}

						MDraw.drawLineText(g, curSelAntiq.strDec, cx - 240 + 30, cy + 20, 22, -2302756, false);

						// White flash over frames 1 to 9, 25 alpha less each frame.
						if (antiqUpSuccessCnt > 0 && antiqUpSuccessCnt < 10) {
							int alpha = 255 - antiqUpSuccessCnt * 25;
							MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -1, alpha);
						}
					}

					MDraw.drawScaleImage(g, cx - 240 + 60, cy + 120, globalImg[54], 1f);
					MDraw.drawInt(g, cx - 240 + 120, cy + 120, 1, 15, 0.5f, (byte) 1);

					if (antiqUpCnt > 0) {
						MDraw.drawScaleSatuImage(g, cx + 80, cy + 120, globalImg[28], 1f);
					} else
						MDraw.drawScaleImage(g, cx + 80, cy + 120, globalImg[28], 1f);
					MDraw.drawBoldString(g, cx + 80, cy + 130, strAntiqHelp[4], 35, -1, 0);

				} else if (antiqEvolveCnt >= 0 && !rubyBuyPop) {
					MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 200);
					rcW = 480;
					rcH = 360;
					cx = midX;
					cy = midY;

					if (antiqEvolveCnt == 0) {
						if (antiqUpSuccessCnt > 0) {
							int alpha = antiqUpSuccessCnt < 40 ? antiqUpSuccessCnt * 6 : 250;

							if (newGetAntiq != null) {
								MDraw.drawInLayout(g, cx, cy, rcW, rcH, false);
								MDraw.fillRect(g, cx - 240 + 20, cy - 180 + 50, 440, 200, -16777216, 140);
								MDraw.drawRotate(g, cx - 240 + 120, cy - 50, antiqUpSuccessCnt * 2, 3f, alpha,
										globalImg[42], true);

								MDraw.drawScaleImage(g, cx - 240 + 120, cy - 50, newGetAntiq.img, 1.3f);

								int nextLv = newGetAntiq.LV;

								MDraw.drawBoldString(g, cx - 240 + 40, cy - 180 + 40,
										"Lv." + Integer.toString(nextLv + 1) + " - " + newGetAntiq.strName, 30, -1, 1);
								MDraw.drawBoldString(g, cx, cy - 70,
										"Lv." + Integer.toString(nextLv) + " : " + newGetAntiq.strEff1, 28, -2302756, 1);
								if (nextLv < 4)
									MDraw.drawBoldString(g, cx, cy - 30,
											"Lv." + Integer.toString(nextLv + 1) + " : " + newGetAntiq.strEff2, 28,
											-2040293, 1);

								MDraw.drawLineText(g, newGetAntiq.strDec, cx - 240 + 30, cy + 20, 24, -2302756, false);

								MDraw.drawScaleImage(g, cx, cy + 120, globalImg[29], 1f);
								MDraw.drawScaleImage(g, cx, cy + 120, globalImg[43], 1f);
							}

						} else {
							antiqSlideCnt++;
							if (antiqSlideCnt > 4) {
								cy = midY;
							} else {
								cy = midY - 380 + antiqSlideCnt * 100;
							}

							MDraw.drawInLayout(g, cx, cy, rcW, rcH, false);

							MDraw.fillRect(g, cx - 240 + 20, cy - 180 + 50, 440, 200, -16777216, 140);

							if (antiqEvolveA != -1 && antiqEvolveB != -1) {
								MDraw.drawRotate(g, cx - 140, cy - 50, stateCount * 2, 2f, 200, globalImg[35], true);

								MDraw.drawScaleImage(g, cx - 140, cy - 50, antiq[antiqEvolveA].img, 1.3f);

								MDraw.drawRotate(g, cx + 140, cy - 50, stateCount * 2, 2f, 200, globalImg[35], false);

								MDraw.drawScaleImage(g, cx + 140, cy - 50, antiq[antiqEvolveB].img, 1.3f);
							}

							MDraw.drawScaleImage(g, cx - 240 + 60, cy + 120, globalImg[54], 1f);
							MDraw.drawInt(g, cx - 240 + 120, cy + 120, 2, 15, 0.5f, (byte) 1);

							MDraw.drawScaleImage(g, cx + 80, cy + 120, globalImg[28], 1f);
							MDraw.drawBoldString(g, cx + 80, cy + 130, strAntiqHelp[5], 35, -1, 0);
						}

					} else {
						// The two evolve sources slide together 12 pixels per frame from 238
						// apart. From frame 20 they are drawn merged, with cutTime counting from
						// there.
						int move;
						if (antiqEvolveCnt > 20) {
							move = 0;
						} else {
							move = 250 - antiqEvolveCnt * 12;
						}

						if (antiqEvolveCnt < 20) {
							MDraw.drawRotate(g, cx - move, cy - 50, stateCount * 2, 2f, 200, globalImg[35], true);

							MDraw.drawScaleImage(g, cx - move, cy - 50, antiq[antiqEvolveA].img, 1.3f);

							MDraw.drawRotate(g, cx + move, cy - 50, stateCount * 2, 2f, 200, globalImg[35], false);

							MDraw.drawScaleImage(g, cx + move, cy - 50, antiq[antiqEvolveB].img, 1.3f);
						} else {
							int cutTime = antiqEvolveCnt - 20;
							int alpha = cutTime < 40 ? (cutTime < 10 ? cutTime * 20 : 250) : 250 - (cutTime - 40) * 10;

							MDraw.drawRotate(g, cx, cy - 50, cutTime * 2, 3f, alpha, globalImg[42], true);

							MDraw.drawRotate(g, cx, cy - 50, cutTime * 2, 3f, alpha, globalImg[42], false);

							MDraw.drawLightingImage(g, cx, cy - 50, antiq[antiqEvolveA].img, -1,
									1.3f + (cutTime * 0.0002f), cutTime);

							MDraw.drawLightingImage(g, cx, cy - 50, antiq[antiqEvolveB].img, -1,
									1.3f + (cutTime * 0.0002f), cutTime);
						}
					}

				} else if (subAntiqState == 3) {
					// 상자
					MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 230);

					// The ticket box drops in from above. From frame 1 to 49 of newAntiqCnt it
					// glows brighter. After 50 it shows the won antique. The white flash covers
					// frames 51 to 59, and the close button appears after 70.
					antiqDropCnt++;
					cx = midX;

					if (antiqDropCnt > 4) {
						cy = midY;
					} else {
						cy = midY - 380 + antiqDropCnt * 100;
					}

					MDraw.drawRotate(g, cx, cy, stateCount * 2, 4f, 100, globalImg[42], true);

					if (newAntiqCnt > 0) {
						float imgScale;
						if (newAntiqCnt < 50) {
							imgScale = 1.3f + newAntiqCnt * 0.02f;
						} else {
							imgScale = 1.3f;
						}

						if (newAntiqCnt < 50) {
							MDraw.drawLightingImage(g, cx, cy, imgUi[20], -1, imgScale, newAntiqCnt < 50 ? newAntiqCnt : 50);
						} else {
							MDraw.drawRotate(g, cx, cy, stateCount * 2, 2f, 250, globalImg[36], true);

							if (newGetAntiq != null) {
								if (newAntiqCnt <= 60) {
									float shrinkScale = 1.7f - (newAntiqCnt - 50) * 0.02f;
								}

								MDraw.drawLightingImage(g, cx, cy, newGetAntiq.img, -1, 1.5f,
										newAntiqCnt > 70 ? 0 : 250 - (newAntiqCnt - 50) * 12);

								int nextLv = newGetAntiq.LV;
								MDraw.drawScaleImage(g, cx, cy - 130, globalImg[69], 1f);

								MDraw.drawBoldString(g, cx, cy - 120,
										"Lv." + Integer.toString(nextLv) + " - " + newGetAntiq.strName, 33, -66048, 0);
								int classId = newGetAntiq.CLASS;
								MDraw.setFontSize(26);
								if (classId != -1)
									MDraw.drawString(g, cx, cy - 70, "[" + strAntiqHelp[classId] + "]", -60417, 0);

								MDraw.drawScaleImage(g, cx, cy + 110, globalImg[27], 1f);
								MDraw.drawLineText(g, newGetAntiq.strDec, cx - 180, cy + 100, 25, -1, false);
							}
						}
					} else {
						MDraw.drawScaleImage(g, cx, cy, imgUi[20], 1.3f);
					}

					cy = midY + 200;

					if (newAntiqCnt == 0) {
						MDraw.drawScaleImage(g, cx, cy, globalImg[28], 1.3f, 250);
						MDraw.drawScaleImage(g, cx - 50, cy, globalImg[55], 0.8f);
						MDraw.drawInt(g, cx + 50, cy, MMain.TOT_TICKET, 15, 0.7f, (byte) 1);
					} else if (newAntiqCnt > 70) {
						MDraw.drawImage(g, cx, cy, globalImg[29], 0, 0);
						MDraw.drawImage(g, cx, cy, globalImg[43], 0, 0);
					}

					if (50 < newAntiqCnt && newAntiqCnt < 60) {
						int alpha = 255;
						if (newAntiqCnt > 52) {
							alpha = 255 - (newAntiqCnt - 52) * 30;
						}
						MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -1, alpha);
					}
				}

				// 구매 얼럿
				if (rubyBuyPop || ticketBuyPop) {
					MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 200);
					rcW = 240;
					rcH = 360;

					int dis2 = 250;

					// Ruby packs start at in-app id 16 and ticket packs at 19, three each.
					int startId = rubyBuyPop ? 16 : 19;
					for (int i = 0; i < 3; i++) {
						cx = midX - 250;
						cy = midY;
						MDraw.drawInLayout(g, cx + i * dis2, cy, rcW, rcH, false);
						MDraw.fillRect(g, cx - 120 + 20 + i * dis2, cy - 180 + 20, 200, 200, -16777216, 140);

						MDraw.drawRotate(g, cx + i * dis2, cy - 70, stateCount, 0.8f + i * 0.5f, 100 + i * 50,
								globalImg[35], true);
						if (rubyBuyPop) {
							MDraw.drawScaleImage(g, cx + i * dis2, cy - 70, globalImg[54], 1.2f);
						} else
							MDraw.drawScaleImage(g, cx + i * dis2, cy - 70, globalImg[55], 0.7f);
						MDraw.drawInt(g, cx + i * dis2 + 20, cy, getInappMount(startId + i), 15, 0.5f, (byte) 0);

						if (rubyBuyPop) {
							MDraw.drawScaleImage(g, cx - 60 + i * dis2, cy + 100, globalImg[33], 1.0f);
							MDraw.drawInt(g, cx - 10 + i * dis2, cy + 100, getInappPrice(startId + i), 4, 0.6f, (byte) 1);
						} else {
							MDraw.drawScaleImage(g, cx - 60 + i * dis2, cy + 100, globalImg[44], 1.0f);
							MDraw.drawInt(g, cx - 10 + i * dis2, cy + 100, getInappPrice(startId + i), 5, 0.6f, (byte) 1);
						}

						int bonus = getInappBonus(startId + i);
						if (bonus > 0) {
							MDraw.drawScaleImage(g, cx + 60 + i * dis2, cy - 140, imgUi[22], 1f, 200);
							MDraw.drawInt(g, cx + 60 + i * dis2, cy - 140, bonus, 9, 0.35f, (byte) 0);
						}
					}
				}
			}

			drawTopInfo(g, true, MMain.TOT_TROPHY);

		} else if (state == 7) {
			MDraw.drawScaleImage(g, midX, midY, imgMainBG, 2.0f);
			MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 150);
			MDraw.drawScaleImage(g, midX, midY + 80, imgUi[6], 2.5f, 255);
			drawTopInfo(g, true, MMain.TOT_TROPHY);
			drawBuildInfo(g);
			MDraw.setFontSize(32);
			MDraw.setFontType((byte) 0);

			int cx = midX + 100;
			int cy = 120;

			// 갱신
			MDraw.drawInLayout2(g, midX + 140, 90, 600, 60, false);
			MDraw.drawBoldString(g, cx, 130, this.strShopHelp[4], 28, -1, 2);
			MDraw.drawTimer2(g, cx + 80, cy, needShopResetTime, 0.5f, true);

			cx = midX - 560;
			cy = midY + 80;
			int gapW = 0;
			int arId = 0;

			MDraw.drawRotate(g, cx + 225 + 200 + shopX, midY, stateCount, 2.5f, 250, globalImg[35], true);
			MDraw.drawRotate(g, cx + 900 + 250 + shopX, midY, stateCount, 2.5f, 250, globalImg[42], true);
			MDraw.drawRotate(g, cx + 1800 + 200 + shopX, midY, stateCount, 2.5f, 250, globalImg[36], true);
			MDraw.drawRotate(g, cx + 2925 + 200 + shopX, midY, stateCount, 2.5f, 250, globalImg[42], true);

			for (int i = 0; i < 16; i++) {
				if (i == 0 || i == 4 || i == 6 || i == 12) {
					gapW += 20;
					MDraw.drawScaleImage(g, i * 225 + cx + 200 + shopX + gapW, midY - 130, shopImg[14], 0.7f, 250);
					MDraw.drawBoldString(g, i * 225 + cx + 200 + shopX + gapW, midY - 130, this.strShopHelp[arId++],
							33, -2098948, 0);
				}

				int itemX = i * 225 + cx + 107 + shopX + gapW;

				MDraw.drawScaleImage(g, itemX, cy, imgUi[12], 1.05f, 250);
				// Cells 0 to 3 are daily offers. An entry of -1 in dailyShopData means sold out.
				// Cell 0 is priced in gems and the others in gold.
				if (i < 4) {
					if (Data.dailyShopData[i] != -1) {
						MDraw.drawScaleImage(g, itemX, cy, imgDailyShop[i], 1.0f, 250);
						MDraw.drawBoldString(g, itemX, cy - 110, strDailyName[i], 24, -1, 0);
						if (i == 0) {
							if (unitUpgradeType == 0) {
								MDraw.drawScaleImage(g, itemX, cy + 70, globalImg[56], 0.7f, 250);
							} else if (unitUpgradeType == 1) {
								MDraw.drawScaleImage(g, itemX, cy + 70, globalImg[57], 0.7f, 250);
							} else if (unitUpgradeType == 2) {
								MDraw.drawScaleImage(g, itemX, cy + 70, globalImg[60], 0.7f, 250);
							}
						} else {
							MDraw.drawScaleImage(g, itemX, cy + 70, globalImg[56], 0.7f, 200);
						}
					} else {
						MDraw.drawBoldString(g, itemX, cy, this.strShopHelp[5], 35, -4670276, 0);
					}
				} else {
					if (i == 15) {
						if (MMain.ON_BOOSTER) {
							MDraw.drawScaleSatuImage(g, itemX, cy, shopImg[15], 1.0f);
						} else {
							MDraw.drawScaleImage(g, itemX, cy, shopImg[15], 1.0f, 250);
						}
					} else if (i < 6) {
						MDraw.drawScaleImage(g, itemX, cy, shopImg[i - 4], 0.8f, 250);
					} else {
						MDraw.drawScaleImage(g, itemX, cy, shopImg[i - 4], 1.0f, 250);
					}
					MDraw.drawBoldString(g, itemX, cy - 130, strShopName[i - 4], 24, -1, 0);
				}

				if (i < 4) {
					if (Data.dailyShopData[i] != -1) {
						if (i == 0) {
							MDraw.drawScaleImage(g, itemX - 70, cy + 130, globalImg[44], 0.7f, 0, 0);
							MDraw.drawInt(g, itemX + 30, cy + 130, ar_shopCardPrice[i], 5, 0.6f, (byte) 0);
						} else {
							MDraw.drawScaleImage(g, itemX - 70, cy + 130, globalImg[33], 0.7f, 0, 0);
							MDraw.drawInt(g, itemX + 30, cy + 130, ar_shopCardPrice[i], 4, 0.55f, (byte) 0);
						}
					}
				} else if (5 < i && i < 12 || i == 15) {
					if (i == 15) {
						MDraw.drawScaleImage(g, itemX, cy - 70, shopImg[16], 1.0f, 0, 0);
					} else if (MMain.EVENT_GEM_IDX == i - 6) {
						MDraw.drawInt(g, itemX, cy - 90, getInappMount(i) + getInappAddMount(i), 5, 0.6f, (byte) 0);
					} else {
						MDraw.drawInt(g, itemX, cy - 90, getInappMount(i) + getInappAddMount(i), 5, 0.5f, (byte) 0);
					}
					if (MMain.LANGUAGE_ZH) {
						MDraw.drawScaleImage(g, itemX + 40, cy + 130, shopImg[11], 0.7f, 0, 0);
						MDraw.drawInt(g, itemX + 30, cy + 130, getInappPrice(i), 3, 0.6f, (byte) 2);
					} else {
						MDraw.drawScaleImage(g, itemX - 70, cy + 130, shopImg[12], 0.7f, 0, 0);
						MDraw.drawInt(g, itemX + 20, cy + 130, Data.ar_inappPriceEN[i - 6], 24, 0.6f, (byte) 2);
					}
					int per = getInappBonus(i);
					if (per > 0) {
						if (MMain.EVENT_GEM_IDX == i - 6) {
							MDraw.drawPopImage(g, itemX + 50, cy + 50, imgUi[22], 1.3f);
							MDraw.drawInt(g, itemX + 50, cy + 50, per, 11, 0.3f + stateCount % 5 * 0.01f, (byte) 0);
						} else {
							MDraw.drawScaleImage(g, itemX + 50, cy + 50, imgUi[22], 0.8f + (i - 6) * 0.05f, 200);
							MDraw.drawInt(g, itemX + 50, cy + 50, per, 9, 0.35f, (byte) 0);
						}
					}
				} else {
					MDraw.drawScaleImage(g, itemX - 70, cy + 130, globalImg[44], 0.7f, 0, 0);
					if (getInappMount(i) > 1) {
						MDraw.drawInt(g, itemX, cy - 70, getInappMount(i), 4, 0.5f, (byte) 0);
					}
					MDraw.drawInt(g, itemX + 30, cy + 130, getInappPrice(i), 5, 0.6f, (byte) 0);
					if (i > 11) {
						int per = getInappBonus(i);
						if (per > 0) {
							MDraw.drawScaleImage(g, itemX + 50, cy + 50, imgUi[22], 1.0f, 0, 0);
							MDraw.drawInt(g, itemX + 50, cy + 50, per, 9, 0.35f, (byte) 0);
						}
					}
				}
			}

			// The bottom buttons are replaced by the chest overlay while a chest purchase or
			// opening is in progress.
			if (shopChestCnt <= 0 && shopChestOpenCnt <= 0) {
				MDraw.drawScaleImage(g, midX, MMain.scrH - 100, imgUi[2], 2f, 0, 1);
				MDraw.setFontSize(27);

				// 하단 UI
				for (int i = 0; i < 4; i++) {
					MDraw.drawScaleImage(g, i * 230 + 150, MMain.scrH - 50, globalImg[29], 1.0f, 200);
					MDraw.drawString(g, i * 230 + 150, MMain.scrH - 40, this.strShopHelp[i], -1, 0);
				}
			} else {
				MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 150);

				if (shopBox != null) {
					shopBox.draw(g);
					if (shopChestCnt > 0) {
						shopBox.drawInfo(g, midY + 150, false);
					}
				}
			}

			if (shopInfoCnt > 0) {
				drawShopInfo(g);
				if (lvupResultCnt > 0) {
					drawUnitUpgrade(g);
				}
			} else if (shopInappCnt > 0) {
				drawInappInfo(g);
			}

		} else if (state == 6) {
			MDraw.drawScaleImage(g, midX, adtY, imgDungeonBG[0], 1f, 0, 1);
			MDraw.drawScaleImage(g, midX, MMain.scrH, imgDungeonBG[1], 1f, 0, 2);
			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, -16777216, 180);

			drawTopInfo(g, true, MMain.TOT_TROPHY);
			for (int i = 0; i < 3; i++) {
				if (i < 1) {
					MDraw.drawScaleImage(g, midX - 400 + i * 400, 150, imgDungeon[0], 1.2f, 250);
					MDraw.drawAlphaString(g, midX - 400 + i * 400, 170, strDungeonTitle[i], 50, -1, 250);
				} else {
					MDraw.drawScaleImage(g, midX - 400 + i * 400, 150, imgDungeon[0], 1.0f, 100);
					MDraw.drawAlphaString(g, midX - 400 + i * 400, 170, strDungeonTitle[i], 40, -4473925, 200);
				}

				// 제단 등장 루틴
				float imgScale;
				if (i == curDungeonStep) {
					imgScale = 1.15f;
				} else {
					imgScale = 1.0f;
				}

				byte statusV = Data.ar_dungeonStateData[i];

				if (statusV == 0) {
					MDraw.drawScaleSatuImage(g, midX - 400 + i * 400, midY, imgDungeon[i + 2], imgScale, 0, 0);
				} else if (statusV == 2) {
					MDraw.drawScaleSatuImage(g, midX - 400 + i * 400, midY, imgDungeon[i + 2], imgScale, 0, 0);

					MDraw.setFontSize(40);
					MDraw.drawString(g, midX - 400 + i * 400, midY, strGlobal[50], -72960, 0);
				} else {
					MDraw.drawScaleImage(g, midX - 400 + i * 400, midY, imgDungeon[i + 2], imgScale, 0, 0);
				}

				MDraw.drawScaleImage(g, midX - 400 + i * 400, midY - 120, imgDungeon[1], 1.0f, 0, 0);
				MDraw.setFontSize(27);
				MDraw.drawString(g, midX - 400 + i * 400, midY - 110, strDungeonTitle[3 + i], -1, 0);

				MDraw.drawLineText(g, strDungeonTitle[6 + i], midX - 400 + i * 400, midY - 60, 25, -1);

				MDraw.drawString(g, midX - 400 + i * 400, midY + 150, strDungeonHelp[0], -1, 2);
				MDraw.setFontSize(32);
				// Dungeon data is stored in groups of 3 per dungeon, with the time at offset 2.
				MDraw.drawTimer2(g, midX - 400 + i * 400 - 20, midY + 140, Data.ar_dungeonData[i * 3 + 2], 0.5f, false);
			}

			for (int i = 0; i < 2; i++) {
				MDraw.drawScaleImage(g, midX - 200 + i * 400, midY, imgDungeon[6], 0.7f, 100);
			}

			if (Data.ar_dungeonStateData[1] == 2) {
				MDraw.drawScaleImage(g, midX - 200 + 400, midY, imgDungeon[6],
						1f + (popScale[stateCount % popScale.length]), 250);
			} else if (Data.ar_dungeonStateData[0] == 2) {
				MDraw.drawScaleImage(g, midX - 200, midY, imgDungeon[6], 1f + (popScale[stateCount % popScale.length]),
						250);
			}

			MDraw.drawScaleImage(g, midX, MMain.scrH - 10, globalImg[28], 1.2f, 0, 2);
			MDraw.drawBoldString(g, midX, MMain.scrH - 30, strDungeonHelp[1], 32, -1, 0);
			MDraw.drawScaleImage(g, midX - 30, MMain.scrH - 90, imgDungeon[5], 0.5f, 0, 0);
			MDraw.drawInt(g, midX + 20, MMain.scrH - 90, 1, 0, 0.4f, (byte) 1);

			// 시간 갱신
			MDraw.setFontSize(28);
			MDraw.drawString(g, midX + 250, MMain.scrH - 90, strDungeonHelp[2], -11516, 0);
			MDraw.drawTimer2(g, midX + 250, MMain.scrH - 40, needDungeonResetTime, 0.4f, false);

			MDraw.drawScaleImage(g, adtX + 80, MMain.scrH - 80, imgDungeon[5], 1.0f);
			MDraw.drawInt(g, adtX + 170, MMain.scrH - 80, MMain.TOT_DUNGEONKEY, 0, 0.6f, (byte) 2);

			MDraw.drawScaleImage(g, adtX + 170, MMain.scrH - 80, globalImg[21], 0.7f);
			MDraw.drawInt(g, adtX + 200, MMain.scrH - 80, 4, 0, 0.6f, (byte) 1);

		} else if (state == 8) {
			MDraw.drawScaleImage(g, midX, midY, imgMainBG, 2.0f);
			MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 150);
			if (mapScrCnt != 0) {
				int scrollX = mapScrCnt * 50;
			}
			MDraw.drawScaleImage(g, midX, midY + 40, imgMap[0], 1.2f);
			MDraw.fillRect(g, midX - 400, 70, 800, 80, -11853051, 150);

			g.save();
			MDraw.setClip(g, midX - 400, 70, 800, 150);

			for (int i = 0; i < 7; i++) {
				float mapScale;
				if (i == curMapId) {
					mapScale = 1f;
				} else {
					mapScale = 0.5f;
				}

				// Chinese uses map title images 7 to 13, and other languages 14 to 20.
				if (MMain.LANGUAGE_ZH)
					MDraw.drawScaleImage(g, midX - curMapId * 300 + i * 300, 110, imgMap[i + 7], mapScale, 250);
				else
					MDraw.drawScaleImage(g, midX - curMapId * 300 + i * 300, 110, imgMap[i + 14], mapScale, 250);
			}

			g.restore();

			// 하단 지도 루틴
			int cx = midX - 320;
			int cy = midY - 100;
			int gapW = 160;
			int gapH = 130;

			int tot = mapstart[curMapId + 1] - mapstart[curMapId];

			for (int i = 0; i < tot; i++) {
				int mapId = mapstart[curMapId] + i;
				// 진행 가능
				if (mapId <= MMain.MAP_NO) {
					MDraw.drawScaleImage(g, i % 5 * gapW + cx, i / 5 * gapH + cy, imgMap[1], 1f);
					if (mapId == MMain.MAP_NO)
						MDraw.drawInt(g, i % 5 * gapW + cx + 20, i / 5 * gapH + cy, i + 1, 1, (byte) 0, 250, 0.7f);
					else
						MDraw.drawInt(g, i % 5 * gapW + cx + 20, i / 5 * gapH + cy, i + 1, 0, (byte) 0, 250, 0.6f);

					// 별
					for (int j = 0; j < 3; j++) {
						int mY = 60;
						float size = 0.9f;
						if (j == 1) {
							mY = 70;
							size = 1.2f;
						}

						MDraw.drawScaleImage(g, i % 5 * gapW + cx - 40 + j * 40, i / 5 * gapH + cy - mY, imgMap[3], size);

						if (Data.stageStar[mapId] > j) {
							MDraw.drawScaleImage(g, i % 5 * gapW + cx - 40 + j * 40, i / 5 * gapH + cy - mY, imgMap[4],
									size);
						}
					}
				} else {
					// 막힌 스테이지 노드
					MDraw.drawScaleImage(g, i % 5 * gapW + cx, i / 5 * gapH + cy, imgMap[2], 1f);
				}
			}

			// 좌우측 버튼
			if (curMapId == 0) {
				MDraw.drawScaleSatuImage(g, midX - 580, midY, imgMap[5], 1.2f);
			} else {
				MDraw.drawScaleImage(g, midX - 580, midY, imgMap[5], 1.5f);
			}

			// The next-map arrow is greyed until MAP_NO reaches the first stage of the next map.
			if (curMapId < 6) {
				if (MMain.MAP_NO < mapstart[curMapId + 1]) {
					MDraw.drawScaleSatuImage(g, midX + 580, midY, imgMap[6], 1.2f);
				} else {
					MDraw.drawScaleImage(g, midX + 580, midY, imgMap[6], 1.5f);
				}
			}

			// 맵 셀렉터
			tot = 7;
			gapW = 60;

			for (int i = 0; i < tot; i++) {
				if (i == curMapId) {
					MDraw.drawCircle(g, midX - 180 + i * gapW, 30, 15, -1453552);
				} else if (Data.stageClear[i] == 1) {
					MDraw.drawCircle(g, midX - 180 + i * gapW, 30, 10, -1);
				} else {
					MDraw.drawCircle(g, midX - 180 + i * gapW, 30, 10, -16777216);
				}
			}

		} else if (state == 9) {
			MDraw.drawScaleImage(g, midX, midY, imgMainBG, 1f);
			MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 200);
			int rcw = 640;
			int rch = 560;

			int per = 100;
			rcw = MMain.getPercent(rcw, per, 100);
			rch = MMain.getPercent(rch, per, 100);

			MDraw.drawPopLayout2(g, midX, midY, rcw, rch, true, -15258826);
			MDraw.drawBoldString(g, midX, midY - 220, this.strOption[0], 40, -6904655, 0);

			MDraw.setFontSize(32);
			for (int i = 0; i < 3; i++) {
				boolean sortInc = false;

				if (i == 0) {
					if (MMain.SND_BGM)
						sortInc = true;
				} else if (i == 1) {
					if (MMain.SND_SFX)
						sortInc = true;
				} else {
					sortInc = true;
				}

				if (sortInc) {
					MDraw.drawScaleImage(g, midX - 200 + i % 3 * 200, midY - 80 + i / 3 * 200, imgOpt[i], 1.0f);
				} else {
					MDraw.drawScaleSatuImage(g, midX - 200 + i % 3 * 200, midY - 80 + i / 3 * 200, imgOpt[i], 1.0f);
				}

				String resultString = this.strOption[i + 1];
				if (i == 0 || i == 1) {
					if (sortInc) {
						resultString = this.strOption[i + 1] + ":" + this.strOption[7];
					} else {
						resultString = this.strOption[i + 1] + ":" + this.strOption[8];
					}
				} else if (i == 4) {
					if (sortInc) {
						resultString = this.strOption[9];
					} else {
						resultString = this.strOption[10];
					}
				}

				MDraw.setFontSize(24);
				MDraw.drawString(g, midX - 200 + i % 3 * 200, midY + i / 3 * 200, resultString,
						sortInc ? -1579033 : -9605779, 0);
			}

			// changeLang
			if (onLanguagePop) {
				MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 200);

				int Iw = 400;
				int Ih = 600;

				MDraw.drawInLayout(g, midX, midY, Iw, Ih, false);

				int barW = 320;
				MDraw.setFontSize(32);
				// Six bars are drawn, but only the first 4 carry language names. The current
				// LOCALE_TYPE gets a check mark.
				for (int i = 0; i < 6; i++) {
					MDraw.drawInLayout2(g, midX, midY - 300 + 15 + i * 100, barW, 80, false);
					if (i < 4) {
						MDraw.drawString(g, midX, midY - 300 + 60 + i * 100, strOption[11 + i], -9605779, 0);
						if (MMain.LOCALE_TYPE == i) {
							MDraw.drawScaleImage(g, midX - 120, midY - 300 + 60 + i * 100, globalImg[43], 1f);
						}
					}
				}
			}

			if (rewardBox != null) {
				MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 150);
				rewardBox.draw(g);
			}

		} else if (state == 10) {
			MDraw.drawScaleImage(g, midX, midY, imgMainBG, 1f);
			MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 200);
			int rcW = 880;
			int rcH = 640;
			int per = 100;
			rcW = MMain.getPercent(rcW, per, 100);
			rcH = MMain.getPercent(rcH, per, 100);
			MDraw.drawPopLayout2(g, midX, midY, rcW, rcH, true, -15258826);
			MDraw.drawBoldString(g, midX, midY - 260, MMain.strRanking[0], 40, -6904655, 0);

			if (onArenaRank) {
				int cx = midX - 440;
				int cy = midY - 190;
				rcH = 85;
				// MY_RANK is a number string starting at 1. Ranks 1 to 3 are highlighted inside
				// the top list.
				int rank = Integer.parseInt(MY_RANK);
				MDraw.fillRect(g, cx + 40 - 2, cy - 2, 810, 269, -16777216, 120);
				for (int i = 0; i < 3; i++) {
					if (rank == i + 1) {
						MDraw.fillRect(g, cx + 39, i * 90 + cy - 1, 798, 83, -1, 20);
					} else {
						MDraw.fillRect(g, cx + 40, cy + i * 90, 800, rcH, -16777216, i % 2 == 0 ? 50 : 30);
					}
					if (rank == i + 1) {
						MDraw.drawPopImage(g, cx + 50, i * 90 + cy + 40, globalImg[9], 1.0f);
					} else if (i == 0) {
						MDraw.drawScaleImage(g, cx + 50, i * 90 + cy + 40, globalImg[9], 1.0f);
					} else {
						MDraw.drawScaleImage(g, cx + 50, i * 90 + cy + 40, globalImg[51], 1.0f, 150);
					}
					MDraw.drawInt(g, cx + 60, i * 90 + cy + 40, i + 1, 1, (byte) 0, 250, 0.4f);
					MDraw.drawBoldString(g, cx + 100, i * 90 + cy + 52, arenaRankList.get(i * 4), 35,
							rank == i + 1 ? -5631 : -1, 1);
					String record = arenaRankList.get(i * 4 + 2) + strArena[3] + arenaRankList.get(i * 4 + 3)
							+ strArena[4];
					MDraw.drawBoldString(g, midX - 50, i * 90 + cy + 52, record, 26, -2763307, 1);
					MDraw.drawRoundRect(g, midX + 220, i * 90 + cy + 4, 190, 77, -16777216, 100);
					MDraw.drawScaleImage(g, midX + 370, i * 90 + cy + 40, globalImg[78], 0.25f);
					MDraw.drawBoldString(g, midX + 330, i * 90 + cy + 52, arenaRankList.get(i * 4 + 1), 30, -5631, 2);
					int grade = getRankGrade(Integer.parseInt(arenaRankList.get(i * 4 + 1)));
					MDraw.drawScaleImage(g, midX + 180, i * 90 + cy + 40, imgRanking[grade + 1], 0.6f);
				}
				cy = midY - 170;
				// Rank 4 is drawn as the fourth row. Deeper ranks show the player above (list row
				// 3) and the user at row 4, numbered rank - 1 and rank.
				if (rank == 4) {
					MDraw.fillRect(g, cx + 40, cy + 270, 800, rcH, -1, 20);
					MDraw.drawPopImage(g, cx + 50, cy + 270 + 40, globalImg[9], 1.0f);
					MDraw.drawInt(g, cx + 60, cy + 270 + 40, 4, 1, (byte) 0, 250, 0.4f);
					MDraw.drawBoldString(g, cx + 100, cy + 270 + 52, MMain.USER_NAME, 35, -5631, 1);
					String record = Integer.toString(MMain.TOT_WIN2) + strArena[3] + MMain.TOT_LOSE2 + strArena[4];
					MDraw.drawBoldString(g, midX - 50, cy + 270 + 52, record, 26, -2763307, 1);
					MDraw.drawRoundRect(g, midX + 220, cy + 270 + 4, 190, 77, -16777216, 100);
					MDraw.drawScaleImage(g, midX + 370, cy + 270 + 40, globalImg[78], 0.3f);
					MDraw.drawBoldString(g, midX + 330, cy + 270 + 52, Integer.toString(MMain.TOT_CROWN), 30, -5631, 2);
					int grade = getRankGrade(MMain.TOT_CROWN);
					if (grade > -1) {
						MDraw.drawScaleImage(g, midX + 180, cy + 270 + 40, imgRanking[grade + 1], 0.6f);
					}
				} else if (rank > 4) {
					for (int i = 3; i < 5; i++) {
						if (i == 4) {
							MDraw.fillRect(g, cx + 39, i * 90 + cy - 1, 798, 83, -1, 20);
						} else {
							MDraw.fillRect(g, cx + 40, cy + i * 90, 800, rcH, -16777216, i % 2 == 0 ? 50 : 30);
						}
						if (i == 4) {
							MDraw.drawPopImage(g, cx + 50, i * 90 + cy + 40, globalImg[9], 1.0f);
							MDraw.drawInt(g, cx + 60, i * 90 + cy + 40, rank, 1, (byte) 0, 250, 0.4f);
							MDraw.drawBoldString(g, cx + 100, i * 90 + cy + 52, MMain.USER_NAME, 35, -5631, 1);
						} else {
							MDraw.drawInt(g, cx + 60, i * 90 + cy + 40, rank - 1, 1, (byte) 0, 250, 0.4f);
							MDraw.drawBoldString(g, cx + 100, i * 90 + cy + 52, arenaRankList.get(i * 4), 35, -1, 1);
						}
						String record;
						if (i == 4) {
							record = Integer.toString(MMain.TOT_WIN2) + strArena[3] + MMain.TOT_LOSE2 + strArena[4];
						} else {
							record = arenaRankList.get(i * 4 + 2) + strArena[3] + arenaRankList.get(i * 4 + 3)
									+ strArena[4];
						}
						MDraw.drawBoldString(g, midX - 50, i * 90 + cy + 52, record, 26, -2763307, 1);
						MDraw.drawRoundRect(g, midX + 220, i * 90 + cy + 4, 190, 77, -16777216, 100);
						MDraw.drawScaleImage(g, midX + 370, i * 90 + cy + 40, globalImg[78], 0.25f);
						MDraw.drawBoldString(g, midX + 330, i * 90 + cy + 52,
								i == 4 ? Integer.toString(MMain.TOT_CROWN) : arenaRankList.get(i * 4 + 1), 30, -5631, 2);
						int grade;
						if (i == 4) {
							grade = getRankGrade(MMain.TOT_CROWN);
						} else {
							grade = getRankGrade(Integer.parseInt(arenaRankList.get(i * 4 + 1)));
						}
						if (grade > -1) {
							MDraw.drawScaleImage(g, midX + 180, i * 90 + cy + 40, imgRanking[grade + 1], 0.6f);
						}
					}
				}
			} else {
				MDraw.drawRotate(g, midX - 380, midY - 260, stateCount, 1.0f, 200, globalImg[42], true);
				MDraw.drawScaleImage(g, midX - 380, midY - 260, globalImg[78], 0.5f);
				MDraw.drawInt(g, midX - 380, midY - 200, MMain.TOT_CROWN, 1, (byte) 0, 250, 0.5f);
				MDraw.drawPopImage(g, midX + 320, midY + 220, imgRanking[8], 1.3f);
				int gap = 150;
				int cur = MMain.getCommanderGrade();
				for (int i = 0; i < 5; i++) {
					MDraw.drawScaleImage(g, midX - 300 + i * gap, midY, imgRanking[6], 1.0f);
					if (cur - 1 == i) {
						MDraw.drawRotate(g, midX - 300 + i * gap, midY - i * 25, stateCount, 1.0f, 250, globalImg[35],
								true);
					}
					MDraw.drawScaleImage(g, midX - 300 + i * gap, midY - i * 25, imgRanking[i + 1], 1.0f);
					MDraw.drawInt(g, midX - 300 + i * gap + 10, midY - i * 25 + 50, ar_rankGrade[i], 1, (byte) 0, 250,
							0.35f + i * 0.02f);
					MDraw.setFontSize(25);
					MDraw.drawString(g, midX - 300 + i * gap + 10, midY - i * 25 + 85, MMain.strRanking[i + 5], -1, 0);
				}
				int cy = midY + 250;
				rcH = 140;
				MDraw.drawRoundRect(g, midX - 420, midY + 120, 420, rcH, -16777216, 100);
				// Win rate in tenths of a percent, for example 30 wins and 10 losses gives 750. It
				// is 0 when there are no wins, which also avoids dividing by zero when there are
				// no games.
				if (MMain.TOT_WIN <= 0) {
					per = 0;
				} else {
					per = MMain.TOT_WIN * 1000 / (MMain.TOT_WIN + MMain.TOT_LOSE);
				}
				int cx = midX - 340;
				MDraw.drawStat(g, cx, cy - 30, imgBar[0], imgBar[per > 500 ? 4 : 1],
						MMain.getPercent(imgBar[0].getScaledWidth(g), per, 1000), 0.7f, false);
				MDraw.drawInt(g, cx + 150, cy - 30, per, 6, (byte) 2, 255, 0.35f);
				MDraw.drawScaleImage(g, cx + 170, cy - 30, globalImg[34], 0.4f);
				MDraw.setFontSize(34);
				cx = midX - 360;
				gap = 300;
				for (int i = 0; i < 2; i++) {
					MDraw.drawScaleImage(g, i * gap + cx, cy - 50, globalImg[i + 1], 0.7f);
				}
				MDraw.drawString(g, cx + 60, cy - 90, MMain.strRanking[1], -14002565, 0);
				MDraw.drawInt(g, cx + 70, cy - 70, MMain.TOT_WIN, 0, (byte) 0, 250, 0.45f);
				MDraw.drawString(g, cx + gap - 60, cy - 90, MMain.strRanking[2], -6928830, 0);
				MDraw.drawInt(g, cx + gap - 70, cy - 70, MMain.TOT_LOSE, 0, (byte) 0, 250, 0.45f);
			}

		} else if (state == 14) {
			MDraw.drawScaleImage(g, midX, midY, imgMainBG, 1f);
			MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 200);
			int rcW = 880;
			int rcH = 640;
			int gap = 100;
			int per = 100;
			rcW = MMain.getPercent(rcW, per, 100);
			rcH = MMain.getPercent(rcH, per, 100);
			MDraw.drawPopLayout2(g, midX, midY, rcW, rcH, true, -15655645);
			MDraw.drawBoldString(g, midX, midY - 260, strBuildName[14], 40, -6904655, 0);
			boolean have = false;
			for (int i = 0; i < 5; i++) {
				Post p = MyGame.post[i];
				if (p != null) {
					have = true;
					MDraw.drawRoundRect(g, midX - rcW / 2 + 40, midY - 200 + i * 110, rcW - 80, gap, -14983054, 255);
					MDraw.drawRoundRect(g, midX - rcW / 2 + 40 + 1, midY - 200 + i * 110 + 2, rcW - 82, 97,
							p.state == 0 ? -14785929 : -13087662, 255);
					MDraw.drawRoundRect(g, midX - rcW / 2 + 40, midY - 200 + i * 110 - 2, gap, 104, -12344646, 255);
					MDraw.drawRoundRect(g, midX - rcW / 2 + 40 + 1, midY - 200 + i * 110 - 1, 98, 102, -15522004, 255);
					if (p.state == 0) {
						MDraw.drawScaleImage(g, midX - rcW / 2 + 40 + 50, midY - 200 + i * 110 + 50 - 20,
								globalImg[p.arRewardId[p.rewardType]], 0.7f);
					} else {
						MDraw.drawScaleSatuImage(g, midX - rcW / 2 + 40 + 50, midY - 200 + i * 110 + 50 - 20,
								globalImg[p.arRewardId[p.rewardType]], 0.7f);
					}
					MDraw.drawInt(g, midX - rcW / 2 + 50 + 50, midY - 200 + i * 110 + gap - 20, p.rewardVal, 15,
							(byte) 0, 250, 0.4f);
					String sender;
					if (MMain.LANGUAGE_ZH) {
						sender = "[\u5929\u5929\u840c\u95ef\u5173]";
					} else {
						sender = "[GM]";
					}
					MDraw.drawBoldString(g, midX - 280, midY - 200 + i * 110 + 40, sender, 27, -1, 1);
					MDraw.setFontSize(25);
					MDraw.drawString(g, midX - 280, midY - 200 + i * 110 + 80, p.DEC, -10185310, 1);
					int time = p.getRemainTime();
					if (time > 0 && p.state == 0) {
						MDraw.drawRoundRect(g, midX + 120, midY - 200 + i * 110 + 10, 160, 80, -14866647, 255);
						MDraw.drawBoldString(g, midX + 200, midY - 200 + i * 110 + 40, strGlobal[55], 22, -4539718, 0);
						if (time < 86400) {
							MDraw.drawTimer2(g, midX + 100, midY - 200 + i * 110 + 70, time, 0.4f, false);
						} else {
							MDraw.drawTimer3(g, midX + 100, midY - 200 + i * 110 + 70, time, 0.4f);
						}
						MDraw.drawRoundRect(g, midX + rcW / 2 - 55 - gap, midY - 200 + i * 110 + 10, gap, 80, -14901569,
								255);
						MDraw.drawRoundRect(g, midX + rcW / 2 - 55 - gap + 2, midY - 200 + i * 110 + 12, 96, 76,
								-14128774, 255);
						MDraw.drawBoldString(g, midX + rcW / 2 - 55 - 50, midY - 200 + i * 110 + 60, strPost[0], 30, -1,
								0);
					}
				}
			}
			MDraw.fillRect(g, midX - rcW / 2 + 10, midY + 200, rcW - 20, 80, -16105394, 255);
			if (!have) {
				MDraw.drawBoldString(g, midX, midY, strPost[2], 30, -1, 0);
			} else {
				MDraw.drawScaleImage(g, midX, midY + 255, globalImg[29], 1.0f, 100);
				MDraw.drawBoldString(g, midX, midY + 270, strPost[1], 35, -1, 0);
			}

		} else if (state == 13) {
			MDraw.drawScaleImage(g, midX, midY, imgMainBG, 1f);
			MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 200);
			int rcW = 800;
			int rcH = 640;
			MDraw.drawPopLayout2(g, midX, midY, rcW, rcH, true, -15258826);
			MDraw.drawBoldString(g, midX, midY - 250, strBuildName[5], 40, -1, 0);
			int cx = midX - 100;
			MDraw.drawImage(g, cx, midY - 140, imgArena[arenaLv], 0, 0);
			MDraw.drawBoldString(g, midX - 160, midY - 150, "Lv." + Integer.toString(arenaLv + 1), 32, -1, 2);
			MDraw.setFontSize(35);
			MDraw.drawString(g, midX - 160, midY - 100, MMain.USER_NAME != null ? MMain.USER_NAME : "???", -1253064, 2);
			rcW = 300;
			rcH = 160;
			MDraw.drawRoundRect(g, midX - 350, midY - 40, rcW, rcH, -1, 50);
			int cy = midY + 20;
			MDraw.setFontSize(32);
			MDraw.drawString(g, midX - 200, cy - 20, strArenaStat, -1, 0);
			MDraw.drawScaleImage(g, midX - 280, cy + 45, globalImg[78], 0.4f);
			MDraw.drawString(g, midX - 240, cy + 60, "+" + Integer.toString(MMain.TOT_CROWN), -8703, 1);
			MDraw.drawRoundRect(g, midX + 50, midY - 40, rcW, rcH, -1, 50);
			if (arenaCnt > 0) {
				MDraw.setFontSize(50);
				MDraw.drawString(g, midX, midY - 110, "VS", -1825257, 0);
				cx = getSlideX(midX + 100, arenaCnt, false);
				MDraw.drawMirrorImage(g, cx - 35, midY - 140 - 55, imgArena[MMain.ARENA_GRADE2]);
				MDraw.drawBoldString(g, cx + 60, midY - 150, "Lv." + Integer.toString(MMain.ARENA_GRADE2 + 1), 32, -1, 1);
				MDraw.drawString(g, cx + 60, midY - 100, MMain.ENEMY_NAME, -1253064, 1);
				if (MMain.TOT_CROWN2 != -1) {
					MDraw.drawString(g, midX + 200, cy - 20, strArenaStat2, -1, 0);
					MDraw.drawScaleImage(g, midX + 100, cy + 45, globalImg[78], 0.4f);
					MDraw.drawString(g, midX + 150, cy + 60, "+" + Integer.toString(MMain.TOT_CROWN2), -8703, 1);
				}
			} else {
				MDraw.drawRotate(g, midX, midY, connectCnt * 2 % 30, 1.0f, 250, imgArena[15], connectCnt / 15 % 2 == 0);
			}
			for (int i = 0; i < 3; i++) {
				boolean gray;
				if (i == 2) {
					// The third button is greyed while a named opponent exists and the search has
					// not finished. The other buttons follow CHK_CON.
					gray = !searchEnd && MMain.ENEMY_NAME != null;
				} else {
					gray = CHK_CON;
				}
				if (gray) {
					MDraw.drawScaleSatuImage(g, midX - 240 + i * 240, midY + 240, imgUi[3], 1.2f);
					MDraw.drawString(g, midX - 240 + i * 240, midY + 250, strArena[i + 5], -3286309, 0);
				} else {
					MDraw.drawScaleImage(g, i * 240 + (midX - 240), midY + 240, imgUi[i == 2 ? 4 : 3], 1.2f);
					MDraw.drawString(g, midX - 240 + i * 240, midY + 250, strArena[i + 5], -3286309, 0);
				}
			}
			MDraw.drawScaleImage(g, midX + 240, midY + 170, globalImg[44], 0.5f, 2, 0);
			MDraw.drawInt(g, midX + 260, midY + 170, Data.hotPatch[12], 5, 0.5f, (byte) 1);

		} else if (state == 11) {
			MDraw.drawScaleImage(g, midX, midY, imgMainBG, 1f);
			MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 200);
			int rcW = 680;
			int rcH = 680;
			MDraw.drawPopLayout2(g, midX, midY, rcW, rcH, false, -15258826);
			if (questType == 0) {
				MDraw.drawScaleSatuImage(g, midX + 140, midY - 280, imgQuest[1], 1f, 0, 0);
				MDraw.drawScaleImage(g, midX - 65, midY - 280, imgQuest[1], 1.1f, 0, 0);
				MDraw.drawBoldString(g, midX + 140, midY - 260, strQuest[0], 32, -6904655, 0);
				MDraw.drawBoldString(g, midX - 65, midY - 260, strQuest[1], 32, -1, 0);
			} else {
				MDraw.drawScaleSatuImage(g, midX - 65, midY - 280, imgQuest[1], 1f, 0, 0);
				MDraw.drawScaleImage(g, midX + 140, midY - 280, imgQuest[1], 1.1f, 0, 0);
				MDraw.drawBoldString(g, midX - 65, midY - 260, strQuest[1], 32, -6904655, 0);
				MDraw.drawBoldString(g, midX + 140, midY - 260, strQuest[0], 32, -1, 0);
			}

			if (questType == 0) {
				MDraw.setFontSize(24);
				MDraw.drawString(g, midX - 260, midY - 290, strQuest[9], -3815995, 0);
				int time = needQuestResetTime;
				if (time > 0) {
					MDraw.drawTimer2(g, midX - 330, midY - 265, time, 0.35f, false);
				}
			}

			int qy = midY - 340 + 190;
			int cellH = 180;

			g.save();
			MDraw.setClip(g, midX - 340, midY - 220, rcW, 550);

			int tot;
			if (questType == 0) {
				tot = 3;
			} else {
				tot = totNQuest;
			}

			for (int i = 0; i < tot; i++) {
				int id;
				if (questType == 0) {
					id = i;
				} else {
					id = i + 3;
				}

				int scrY;
				if (questType == 0) {
					scrY = 0;
				} else {
					scrY = questScrY;
				}

				if (quest[id] == null)
					continue;

				int curV = quest[id].curVal;
				int maxV = quest[id].targetVal;

				MDraw.drawScaleImage(g, midX, i * cellH + qy + scrY, imgQuest[0], 1f, 0, 0);

				if (quest[id].icon != null) {
					if (curV >= maxV) {
						MDraw.drawScaleSatuImage(g, midX - 250, i * cellH + qy + scrY, quest[id].icon, 1.0f, 0, 0);
					} else
						MDraw.drawScaleImage(g, midX - 250, i * cellH + qy + scrY, quest[id].icon, 1.0f, 0, 0);
				}

				MDraw.setFontSize(28);
				MDraw.drawString(g, midX - 160, i * cellH + qy - 30 + scrY, quest[id].strName, -14514770, 1);

				MDraw.setFontSize(25);
				MDraw.drawString(g, midX - 170, i * cellH + qy + 20 + scrY, quest[id].strDec, -12040120, 1);

				// Daily quest type 7 is shown scaled by 10, for example 3/5 is drawn as 30/50.
				if (questType == 0 && quest[id].type == 7) {
					curV = curV * 10;
					maxV = maxV * 10;
				}

				Bitmap statMiddle;
				if (curV >= maxV) {
					statMiddle = imgBar[3];
				} else {
					statMiddle = imgBar[4];
				}
				MDraw.drawStat(g, midX - 180, i * cellH + qy + 50 + scrY, imgBar[0], statMiddle,
						MMain.getPercent(imgBar[0].getWidth(), curV, maxV), 1.0f, false);
				MDraw.drawStatData(g, midX, i * cellH + qy + 50 + scrY, curV, maxV, 0.3f, (byte) 0);

				MDraw.drawString(g, midX + 290, i * cellH + qy - 40 + scrY, strQuest[2], -10512626, 2);
				MDraw.drawScaleImage(g, midX + 220, i * cellH + qy - 20 + scrY, globalImg[33], 0.45f, 0, 0);
				MDraw.drawInt(g, midX + 250, i * cellH + qy - 20 + scrY, quest[id].rewardVal, 1, 0.4f, (byte) 1);

				if (quest[id].rewardGem > 0) {
					MDraw.drawScaleImage(g, midX + 220, i * cellH + qy + 10 + scrY, globalImg[44], 0.45f, 0, 0);
					MDraw.drawInt(g, midX + 250, i * cellH + qy + 10 + scrY, quest[id].rewardGem, 2, 0.4f, (byte) 1);
				}

				// The claim marker needs both quest state 2 and a reached target.
				if (quest[id].state == 2 && curV >= maxV) {
					MDraw.drawScaleImage(g, midX - 280, i * cellH + qy - 50 + scrY, globalImg[43], 0.7f);
					MDraw.drawPopImage(g, midX + 265, i * cellH + qy + 40 + scrY, imgUi[19], 1.0f);
					MDraw.drawString(g, midX + 265, i * cellH + qy + 50 + scrY, strQuest[6], -12040120, 0);
				}
			}

			g.restore();
		}

		// 성채 루틴
		if (buildupPopCnt > 0) {
			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, -16777216, 150);
			drawBuildUpPop(g);
		}

		// The back button is drawn only when no modal overlay is open and the state is neither 0
		// nor the main map 1. Its position depends on the popup layout of each state.
		if (state != 0 && state != 1 && unitInfoCnt == 0 && shopInfoCnt == 0 && shopChestCnt == 0
				&& shopChestOpenCnt == 0 && laboratoryInfoCnt == 0 && itemBuyCnt == 0 && buildupPopCnt == 0
				&& rewardBox == null && shopInappCnt == 0) {

			if (state == 9) {
				MDraw.drawScaleImage(g, midX + 300, 100, globalImg[22], 0.9f, 2, 1);
			} else if (state == 10 || state == 14) {
				MDraw.drawScaleImage(g, midX + 400, 70, globalImg[22], 0.9f, 2, 1);
			} else if (state == 13) {
				MDraw.drawScaleImage(g, midX + 380, 70, globalImg[22], 0.9f, 2, 1);
			} else if (state == 11) {
				MDraw.drawScaleImage(g, midX + 320, 50, globalImg[22], 0.9f, 2, 1);
			} else if (lvupResultCnt == 0) {
				MDraw.drawScaleImage(g, midX + 610, 90, globalImg[22], 1f, 2, 1);
			}
		}

		// Popup 8 draws its own animated girl and a gold amount over the generic popup frame.
		if (onPopup) {
			MDraw.drawPopup(g);

			if (popupId == 8) {
				if (aniGirl != null && aniGirl[0] != null && aniGirl[0].live)
					aniGirl[0].draw(g);

				int cx = midX - 220;
				MDraw.drawRotate(g, cx, adtY + 30, stateCount * 2, 1f, 250, globalImg[42], true);
				MDraw.drawScaleImage(g, cx, adtY + 30, globalImg[33], 0.8f);
				MDraw.drawInt(g, cx + 40, adtY + 30, Data.ar_itemMount[0], 4, 0.55f, (byte) 1);
			}
		}

		// Effect pools have fixed sizes: 20 level-up, 24 twinkle, 20 shine, and 200 items.
		// effTwinkle and effShinee are used without null checks, so every slot must be filled.
		for (int i = 0; i < 20; i++) {
			if (effLvup != null && effLvup[i] != null && effLvup[i].live)
				effLvup[i].draw(g);
		}

		for (int i = 0; i < 24; i++) {
			if (effTwinkle[i].live)
				effTwinkle[i].draw(g);
		}

		for (int i = 0; i < 20; i++) {
			if (effShinee[i].live)
				effShinee[i].draw(g);
		}

		for (int i = 0; i < 200; i++) {
			if (MCanvas.item[i] != null && MCanvas.item[i].live)
				MCanvas.item[i].draw(g);
		}

		// The battle start overlay is drawn after every menu layer so that it covers the whole
		// screen. On game mode 0 with a map number below 10, it shows an opaque title card indexed
		// by MAP_NO, so strLoadTitle and strLoadHelp need at least 10 entries.
		if (battleStartCnt > 0) {
			if (MMain.GAME_MODE == 0 && MMain.MAP_NO < 10) {
				MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216);
				MDraw.drawBoldString(g, midX, midY, strLoadTitle[MMain.MAP_NO], 40, -1, 0);
				MDraw.setFontSize(26);
				MDraw.drawString(g, midX, midY + 200, strLoadHelp[MMain.MAP_NO], -3947581, 0);

			} else {
				// Alpha ramps up by 50 per frame and is capped at 255. For example, frame 3 gives
				// 150 and frame 6 gives 255.
				int alpha = battleStartCnt * 50 > 255 ? 255 : battleStartCnt * 50;

				MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, alpha);

				// The loading image advances 5 per frame, holds at 60 for frames 10 to 14, then
				// resumes at count * 5. Frame 15 draws 75, so the hold ends with a jump.
				if (battleStartCnt < 10) {
					MDraw.drawLoadImage(g, battleStartCnt * 5);
				} else if (battleStartCnt < 15) {
					MDraw.drawLoadImage(g, 60);
				} else {
					MDraw.drawLoadImage(g, battleStartCnt * 5);
				}
			}
		}

		// Floating smog text. The counter advances here in paint, so the text moves up one pixel
		// per frame. It starts fading at 40 and is cleared after 50. At 50 the alpha is 255 - 10 *
		// 20 = 55.
		if (onSmogStrCnt > 0) {
			onSmogStrCnt++;

			int alpha = 255;
			if (onSmogStrCnt >= 40) {
				alpha = 255 - (onSmogStrCnt - 40) * 20;
			}
			MDraw.fillRect(g, 0, (strSmogY - 45) - onSmogStrCnt, MMain.scrWW, 50, -16777216, 100);

			// The dark offset copy acts as a shadow. It is drawn only while the text is fully
			// opaque, because a shadow under faded text would show through.
			if (alpha == 255)
				MDraw.drawAlphaString(g, strSmogX, strSmogY + 2 - onSmogStrCnt, strSmog, 30, -16777216, alpha);
			MDraw.drawAlphaString(g, strSmogX, strSmogY - onSmogStrCnt, strSmog, 30, -328444, alpha);

			if (onSmogStrCnt > 50) {
				onSmogStrCnt = 0;
			}
		}

		// Up to 10 floating numbers, each with its own counter advanced here. Each number rises 3
		// pixels per frame for its first 4 frames, then 2 pixels per frame. It fades from frame 6
		// and is cleared after frame 15. At frame 15 the alpha is 200 - 9 * 19 = 29.
		for (int i = 0; i < 10; i++) {
			int statInd = ar_smogIntCnt[i];
			int statX = ar_smogIntXY[i * 2];

			if (statInd > 0) {
				ar_smogIntCnt[i]++;
				int alpha = 200;
				if (statInd >= 6) {
					alpha = 200 - (statInd - 6) * 19;
				}

				int statY;

				if (statInd < 4) {
					// The two formulas meet at frame 4. The first formula would give -22, and the
					// second gives -19 - 2 = -21, so the rise stays continuous to within one
					// pixel.
					statY = ar_smogIntXY[i * 2 + 1] - 10 - statInd * 3;
				} else {
					statY = ar_smogIntXY[i * 2 + 1] - 19 - (statInd - 3) * 2;
				}

				MDraw.drawInt(g, statX, statY, ar_smogIntVal[i], 14, (byte) 0, alpha, 0.5f);
				if (statInd > 15)
					ar_smogIntCnt[i] = 0;
			}
		}

		if (tutorialId != -1 && tutorialCnt > 0) {
			drawTutorial(g);
		} else if (onKTutorial) {
			drawKingTutorial(g);
		}

		if (resourceInfoCnt > 0)
			drawResourceInfo(g);

		if (onHelpTutorial)
			drawHelpTutorial(g);

		// The slide message stays for 37 frames. Frames 38 to 40 push it off to the right 200
		// pixels per frame. The counter resets to 0 at exactly 40, so it has to go through 40 one
		// step at a time.
		if (showMsgImgCnt > 0) {

			int imgX;
			if (flag_msgImg_move) {
				imgX = getSlideX(midX, showMsgImgCnt);
			} else {
				imgX = midX;
			}
			showMsgImgCnt++;

			// Once the message is leaving, imgX ignores the slide-in position computed above.
			if (showMsgImgCnt > 37) {

				if (showMsgImgCnt == 40) {
					showMsgImgCnt = 0;
				}
				imgX = midX + (showMsgImgCnt - 37) * 200;
			}

			// shwoMsgY is spelled this way in the field itself and is used as it stands.
			MDraw.drawScaleImage(g, imgX, shwoMsgY + getMoveY(showMsgImgCnt), globalImg[69], 1.2f);
			MDraw.drawAlphaString(g, imgX, shwoMsgY + getMoveY(showMsgImgCnt) + 25, strSlideMsg, 50, -1, 255);
		}

		// The tutorial pointer dims the whole screen, then redraws one highlighted element on top
		// of the dim layer so it stands out. Each case copies the position and scale of the
		// matching element drawn in the states above.
		if (tutorialPointCnt > 0) {
			MDraw.fillRect(g, 0, 0, ADT_W, MMain.scrH, -16777216, 100);

			if (tutorialImgIdx >= 0) {
				if (tutorialImgIdx == 0) {
					MDraw.drawScaleImage(g, midX + 200, midY + 100, imgMain[7], 1.2f, 0, 0);
				} else if (tutorialImgIdx == 1) {
					MDraw.drawScaleImage(g, midX + 460, midY - 40, imgMain[9], 1.0f, 0, 0);
				} else if (tutorialImgIdx == 2) {
					MDraw.drawScaleImage(g, midX - 520, midY - 100, imgMain[10], 1.1f, 0, 0);
				} else if (tutorialImgIdx == 3) {
					MDraw.drawScaleImage(g, midX + 550, midY + 270, imgMain[5], 0.6f);
				} else if (tutorialImgIdx == 4) {
					MDraw.drawScaleImage(g, midX + 310, 120, imgUi[4], 0.9f, 255);
					MDraw.drawString(g, midX + 310, 130, strStorageHelp[2], -1, 0);
				} else if (tutorialImgIdx == 8) {
					MDraw.drawScaleImage(g, midX, midY - 180, imgMain[6], 1.2f, 0, 0);
				} else if (tutorialImgIdx == 9) {
					MDraw.drawScaleImage(g, midX - 300, midY - 110, imgMain[18], 1.0f, 0, 0);
					MDraw.drawScaleImage(g, midX - 300, midY - 110, globalImg[73], 0.8f, 50);
					MDraw.drawBoldString(g, midX - 300, midY - 100, strBuildName[5], 28, -1, 0);
				} else if (tutorialImgIdx < 8) {
					int getId = tutorialImgIdx - 4;
					int cx = midX + 150 + 55 + (getId % 3) * 155;
					int cy = (getId / 3) * 125 + 225;
					byte[] idx = new byte[] { 3, 2, 5 };
					g.save();
					MDraw.setClip(g, cx - 55 + 5, cy - 55 + 5, 100, 100);
					MDraw.drawScaleImageT(g, cx, cy - 55, imgFace[idx[getId - 1]], 0.7f, 250);
					g.restore();
					MDraw.drawScaleImage(g, cx, cy, imgUi[5], 1.1f);
				}
			}
			MDraw.drawTutorialPoint(g, tutorialImgX, tutorialImgY, globalImg[40], 1f, 0.02f, stateCount % 20);
		}

		// The point circle is the last layer drawn. Any new overlay meant to sit under it must go
		// above this return.
		if (pointCircleCnt <= 0)
			return;

		MDraw.drawPointCircle(g);
	}
}
