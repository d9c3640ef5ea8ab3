package com.dranodex.ttmcg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import java.util.ArrayList;

/*
 * Touch handling for the menu screens: popups, shop, barracks, laboratory,
 * storage, dungeon, map, options, quests, mailbox and arena.
 */
public class MenuCanvas extends MCanvas{

	static int curHelpCnt;
	static int curTotorialCnt;
	static int kTutorialCnt;
	static int totHelpTutorial;
	static final int[] arGoldLoc;
	static final int[] arGoldVal;

	GameCanvas gc;
	
	byte state;
	
	byte questType;
	
	int startDownCnt;
	int startY;
	int mx, my;
	
	int CASTLE_POINTS;
	String LOG_NAME;
	int SCR_SPD;
	
	Antiq[] antiq;
	int antiqDropCnt;
	int antiqEvolveA;
	int antiqEvolveB;
	int antiqEvolveCnt;
	int antiqSaleCnt;
	int antiqScrY;
	int antiqSlideCnt;
	int antiqUpCnt;
	int antiqUpSuccessCnt;
	
	int[] ar_castleStat;
	Box atdBox;
	int atdChestOpenCnt;
	int attendanceCnt;
	int battleStartCnt;
	int bonusBoxOpenCnt;
	int buildupPopCnt;
	int captureCnt;
	char[] charKTutorial;
	char[] charLaboratoryHelp;
	int chkFullCnt;
	int connectCnt;
	int curAntiqInstallId;
	int curBoxId;
	int curContentsLv;
	int curDungeonStep;
	int curMapId;
	
	Antiq curSelAntiq;
	Antiq curSelAntiq2;
	
	int curSelUnit;
	int curLvupCost;
	
	Skill[] skill;
	int totSkillPoints, curSkillId;
	
	int mapScrCnt;
	String[] strDungeonHelp;
	
	Potion curPotion;
	Totem curTotem;
	Spell curSpell;

	byte curShopPriceType;
	int curDungeonItemPrice;
	
	int curUnlockBoxIdx;
	int curUnlockRemainTime;
	int curUnlockStartTime;
	DungeonItem[] ditem;
	ArrayList<Integer> enemyStatList;
	int eventCnt;
	int eventItemCnt;
	int eventItemSetCnt;
	int eventItemType;
	byte eventUnitId;
	boolean flag_instantSpell;
	Bitmap[] imgLaboratory;
	Bitmap[] imgMap;
	Bitmap[] imgOpt;
	Bitmap[] imgRanking;
	
	int inappType;
	
	int itemBuyCnt;
	int itemSetCnt;
	int laboratoryInfoCnt;
	int lastQuestScrY;
	int lvupResultCnt;
	int newAntiqCnt;
	Antiq newGetAntiq;
	boolean onArenaLog;
	boolean onBannerPop;
	boolean onHelpTutorial;
	boolean onKTutorial;
	boolean onLanguagePop;
	int potionCrtCnt;
	int questScrY;
	boolean readyBuildup;
	boolean readyCrtPotion;
	boolean readyLaboratoryLvup;
	boolean readyReviewPop;
	boolean readyShopLvup;
	boolean readyUnitLvup;
	Box rewardBox;
	int rewardBoxId;
	boolean rubyBuyPop;
	int runCnt;
	byte scrDir;
	boolean searchEnd;
	int selShopIdx;
	int selUnitCnt;
	Box shopBox;
	int shopChestCnt;
	int shopChestOpenCnt;
	int shopInappCnt;
	int shopInfoCnt;
	int shopLvupCnt;
	int shopX;
	String[] strArena;
	String strArenaStat;
	String[] strBarrackHelp;
	String[] strCastleHelp;
	String[] strCastleInfo;
	String[] strCastleItem;
	String[] strLaboratoryHelp;
	String[] strOption;
	String[] strStorageHelp;
	byte subAntiqState;
	byte subState;
	boolean ticketBuyPop;
	int unitInfoCnt;
	byte unitUpgradeType;
	byte[] buildupState = new byte[6];
	final int[] ar_unitBoxStat = {-1,-1,-1,-1,-1,-1,-1,-1,-1};
	int ANTIQ_SCRY = 300;
	byte[] unlockBoxState = {-1,-1,-1,-1,-1};
	boolean touchTurn = false;
	float dx = 0.0F;
	float ux = 0.0F;
	
	@Override
	public boolean onTouchEvent(MotionEvent m){
		// Touches are ignored until the first frame has been drawn, because the hit rectangles and
		// menu state may not be set up yet.
		if(notPainted) return true;
		touchTurn = true;
		// Touch positions are rescaled by scrH/scrH2 into layout coordinates before any hit test.
		// Raw getX/getY values are kept separately in dx, mx and my, so drag distances are
		// measured in screen pixels.
		float x = m.getX()*MMain.scrH/MMain.scrH2;
		float y = m.getY()*MMain.scrH/MMain.scrH2;
		int[] rect = new int[]{0,0,0,0};
		if(m.getAction()==MotionEvent.ACTION_DOWN){
			dx = m.getX();
			mx = (int) m.getX(); startY = my = (int)m.getY();
			startDownCnt = 0;
			if(onPopup) {
				if(popupId==0){
					rect = RES.rRect[51];
					if(MMain.isTouch(rect, x, y)){
						if(chkMyItem(1,(byte)0,curJemCost)){
							chkMyItem(0,(byte)1, getSwapItem((byte) 1,curJemCost));
							chkMyItem(0,(byte)0, curGoldCost);
							onPopup = false;
							sndPlayer.playSound(40, false);
							if(readyBuildup){
								startBuildUp();
								readyBuildup = false;
							}else if(readyShopLvup){
								shopLvupCnt = 1;
								readyShopLvup = false;
							}else if(readyUnitLvup){
								if(state==3) startUnitUpgrade((byte)1,curSelUnit);
								else if(state==7) startUnitUpgrade(unitUpgradeType,eventUnitId);
								readyUnitLvup = false;
							}else if(readyLaboratoryLvup){
								startLaboratoryLvup();
								readyLaboratoryLvup = false;
							}else if(readyCrtPotion){
								potionCrtCnt = 1;
							}else if(eventItemCnt>0){
								if(eventItemType==0)Data.itemData[9]++;
								else if(eventItemType==1)Data.itemData[14]++;
								else if(eventItemType==2)Data.itemData[19]++;
								eventItemSetCnt = 1;
								eventItemCnt = 0;
								setSmogString(midX, midY, strLaboratoryHelp[3]);
								sndPlayer.playSound(50, false);
								saveItemData(true);
								loadItemData();
							}else if(rubyBuyPop){
								rubyBuyPop = false;
								int conut;
								// Maps the gold price back to a stone pack index. A price of 3000
								// gives 2; otherwise cost/500-1, so 500 gives 0 and 1000 gives 1.
								// The index selects in-app entry 16+conut and the reward x offset
								// (-250, 0 or +250 from midX).
								if(curGoldCost==3000)conut = 2;
								else conut = curGoldCost/500-1;
								MMain.TOT_STONE += getInappMount(16+conut);
								saveItemData(true);
								createReward((byte) 5, midX-250+conut*250, midY, getInappMount(16+conut));
							}
						}else setPopup(1,3);
					}else if(MMain.isTouch(RES.rRect[52], x, y)){
						onPopup = false;
						sndPlayer.playSound(41, false);
					}
				}else if(popupId==1){
					rect = RES.rRect[51];
					if(MMain.isTouch(rect, x, y)){
						buildupPopCnt = shopInfoCnt = 0;
						initMenuShop(-1480);
						onPopup = false;
						sndPlayer.playSound(40, false);
					}else if(MMain.isTouch(RES.rRect[52], x, y)){
						onPopup = false;
						sndPlayer.playSound(41, false);
					}
				}else if(popupId==5){	
					rect = RES.rRect[51];
					if(MMain.isTouch(rect, x, y)){
						if(chkMyItem(1,(byte)0,curJemCost)){
							// Moves every castle stat point into slot 0 and zeroes the others.
							// With points {2,3,1}, the result is {6,0,0}; CASTLE_POINTS then reads
							// the pooled total.
							for(int i=0;i<Data.ar_castleStatPoints.length-1;i++){
								Data.ar_castleStatPoints[0] += Data.ar_castleStatPoints[i+1];
								Data.ar_castleStatPoints[i+1] = 0;
							}
							CASTLE_POINTS = Data.ar_castleStatPoints[0];
							saveGameData();
							for(int i=0;i<5;i++){
								ar_castleStat[i] = getCastleData((byte) i, MMain.BUILD_OFF, false);
							}
							onPopup = false;
							sndPlayer.playSound(40, false);
							sndPlayer.playSound(27, false);
						}else setPopup(1,3);
					}else if(MMain.isTouch(RES.rRect[52], x, y)){
						onPopup = false;
						sndPlayer.playSound(41, false);
					}
				}else if(popupId==6){	
					rect = RES.rRect[51];
					if(MMain.isTouch(rect, x, y)){
						if(chkMyItem(1,(byte)0,curJemCost)){
							// Refund restores the full earned total before each skill's own points
							// are cleared. The order matters only for the saved state that
							// follows.
							MMain.SKILL_POINTS = (byte) totSkillPoints;
							for(int i=0;i<22;i++){
								skill[i].resetPoints();
							}							
							onPopup = false;
							sndPlayer.playSound(41, false);
							sndPlayer.playSound(27, false);
							saveGameData();
						}else setPopup(1,3);
					}else if(MMain.isTouch(RES.rRect[52], x, y)){
						onPopup = false;
						sndPlayer.playSound(41, false);
					}
				}else if(popupId==8){
					if(MMain.isTouch(RES.rRect[52], x, y)){
						sndPlayer.stop();
						ma.exitApp();
					}else if(MMain.isTouch(RES.rRect[51], x, y)){
						onPopup = false;
						sndPlayer.playSound(41, false);
					}
				}else if(popupId==12){	//던전입장
					rect = RES.rRect[51];
					if(MMain.isTouch(rect, x, y)){
						if(MMain.TOT_JEM>=curJemCost){
							onPopup = false;
							MMain.TOT_JEM-=curJemCost;
							MMain.setGameMode((byte) 2, (byte)curDungeonStep);
							DUNGEON_TYPE = Data.ar_dungeonData[curDungeonStep*3];
							DUNGEON_VAL = Data.ar_dungeonData[curDungeonStep*3+1];
							DUNGEON_TIME = Data.ar_dungeonData[curDungeonStep*3+2];
							battleStartCnt = 1;
							saveItemData(true);
						}
					}else if(MMain.isTouch(RES.rRect[52], x, y)){
						onPopup = false;
						sndPlayer.playSound(41, false);
					}
				
				}else if(popupId==13){	//배너
					if(MMain.isTouch(RES.rRect[73], x, y)){
						onPopup = false;
						onBannerPop = true;
						sndPlayer.playSound(41, false);
					}
				}else if(popupId==14){	//리뷰요청
					// Any touch while the review popup is up consumes the one-time review prompt,
					// whichever button is hit.
					readyReviewPop = false;
					rect = RES.rRect[51];
					if(MMain.isTouch(rect, x, y)){
						onPopup = false;
						MMain.END_REVIEW = true;
						saveEtcData(true);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+"com.dranodex.ttmcg"));
						((Activity) MMain.mContext).startActivity(intent);
					}else if(MMain.isTouch(RES.rRect[52], x, y)){
						onPopup = false;
					}
				}else if(popupId==29){
					// this popup ignores touch-down
				}else{
					if(MMain.isTouch(RES.rRect[73], x, y)){
						onPopup = false;
						searchEnd = true;
						sndPlayer.playSound(41, false);
						if(popupId==16){	//쿠폰
							ma.mCoupon.setCouponReward();
							rewardBox = new Box(null,MMain.loadImages(RES.idBox,10,2),ma.mCoupon.grade,midX,MMain.scrH,(byte) 1);
							bonusBoxOpenCnt = 1;
						}
					}
				}
			}else if(state==5){
				if(ticketBuyPop){
					if(MMain.isTouch(RES.rRect[33], x, y)){
						mKeyPressed(4);
					}
					for(int i=0;i<3;i++){
						// The three pack buttons share one rectangle shifted 250 apart, so button
						// i is tested by moving x left by i*250.
						if(MMain.isTouch(RES.rRect[142], x-i*250, y)){
							curJemCost = getInappPrice(19+i);
							if(chkMyItem(1,(byte)0,curJemCost)){
								MMain.TOT_TICKET += getInappMount(19+i);
								saveItemData(true);
								createReward((byte) 6, midX-250+i*250, midY, getInappMount(19+i));	//티켓
								ticketBuyPop = false;
							}else setPopup(1,3);
						}
					}
				}else if(rubyBuyPop){
					for(int i=0;i<3;i++){
						if(MMain.isTouch(RES.rRect[142], x-i*250, y)){
							curGoldCost = getInappPrice(16+i);
							if(chkMyItem(0,(byte)0,curGoldCost)){
								MMain.TOT_STONE += getInappMount(16+i);
								saveItemData(true);
								createReward((byte) 5, midX-250+i*250, midY, getInappMount(16+i));	//스톤
								rubyBuyPop = false;
							}else{
								// When gold is short, only the shortfall is converted to a jem
								// price before the swap popup opens.
								curJemCost = getSwapItem((byte)0, curGoldCost-MMain.TOT_GOLD);
								if(antiqUpCnt>=0)setPopup(0, 3);	//강화한다
								else if(antiqEvolveCnt>=0)setPopup(0, 0);	//진화한다
							}
						}
					}
				}
			}else if(onBannerPop){
				mKeyPressed(4);
			}else if(resourceInfoCnt>0){
				setResourceInfo(0, false);
			}else if(unitInfoCnt==0 && shopInfoCnt==0 && shopChestCnt==0 && shopChestOpenCnt==0 && laboratoryInfoCnt==0 && itemBuyCnt==0
					&& buildupPopCnt==0 && attendanceCnt==0 && shopInappCnt==0 && tutorialRect==null){
				if(MMain.isTouch(RES.rRect[96], x, y)){
					if(state != 11) initMenuShop(-2560);
				}else if(MMain.isTouch(RES.rRect[97], x, y)){
					if(state != 11) initMenuShop(-1480);
				}else if(MMain.isTouch(RES.rRect[53], x, y)){	
					setResourceInfo(0, true);
				}else if(MMain.isTouch(RES.rRect[54], x, y)){	
					setResourceInfo(1, true);
				}else if(MMain.isTouch(RES.rRect[55], x, y)){
					setResourceInfo(2, true);
				}
			}
		}else if(m.getAction()==MotionEvent.ACTION_MOVE){
			// Integer division: spd is scrW2/scrW rounded down, times 10. It is 0 whenever scrW2
			// is smaller than scrW.
			int spd = MMain.scrW2/MMain.scrW*10;
			if(state==7){
				if(MMain.isTouch(RES.rRect[68], x, y)){
					startDownCnt ++;
					// Moves under 10 px are treated as jitter. mx is only updated when a scroll
					// step is taken, so small moves add up until they pass the threshold. A 30 px
					// drag scrolls 30/3+spd.
					if(mx != (int) m.getX()){
						int n = (int)(mx-m.getX());
						if(10 < n){
							scrollScreen(n/3+spd,(byte) 1);
							mx = (int) m.getX();
						}
						else if(-10 > n){
							scrollScreen(-n/3+spd,(byte) 0);
							mx = (int) m.getX();
						}
					}
				}
				
			}else if(state==11){	//주간/일일 퀘스트
				if(questType==1){
					if(MMain.isTouch(RES.rRect[56], x, y)){
						if(my != (int) m.getY()){
							int n = (int)(my-m.getY());
							if(10 < n){
								// The quest list scrolls between -lastQuestScrY and 0. Each bound
								// is checked before the step is applied.
								if(questScrY > -lastQuestScrY) {
									questScrY -= n/3+spd;
									my = (int) m.getY();
								}
							}else if(-10 > n){
								if(questScrY < 0) {
									questScrY -= n/3-spd;
									my = (int) m.getY();
								}
							}
						}
					}
				}
			}else if(state==5){	//아이템
				if(subState==2 && MMain.isTouch(RES.rRect[140], x, y)){
					if(my != (int) m.getY()){
						int n = (int)(my-m.getY());
						if(10 < n){
							// The relic grid scrolls between -ANTIQ_SCRY and 0 at half the finger
							// distance.
							if(antiqScrY > -ANTIQ_SCRY) {
								antiqScrY -= n/2;
								my = (int) m.getY();
							}
						}else if(-10 > n){
							if(antiqScrY < 0) {
								antiqScrY -= n/2;
								my = (int) m.getY();
							}
						}
					}
				}
			}
		}else if(m.getAction()==MotionEvent.ACTION_UP){
			if(onPopup){
				if(MMain.isTouch(RES.rRect[73], x, y)){
					onPopup = false;
					sndPlayer.playSound(41, false);
				}
			}else if(attendanceCnt>0){
				if(atdChestOpenCnt>0){
					// A chest tap has two stages. After more than 10 frames in state 1 it starts
					// opening; after more than 20 frames in state 3 it saves and closes.
					if(atdBox!=null && atdBox.STATE==1 && atdBox.runCnt>10) atdBox.initOpen();
					else if(atdBox!=null && atdBox.STATE==3 && atdBox.runCnt>20) {
						saveGameData();
						atdChestOpenCnt = 0;
					}
				}else if(!MMain.isTouch(RES.rRect[31], x, y)){
					for(int i=0;i<14;i++){
						// The attendance grid has 7 columns, 150 wide and 170 tall. Cell 9 is
						// column 2, row 1, offset (300,170).
						if(MMain.isTouch(RES.rRect[32], x-i%7*150, y-i/7*170)){
							if(chkAttendance(i,true)){
								attendanceCnt = 0;
								sndPlayer.playSound(41, false);
							}
							break;
						}
					}
				}else{
					attendanceCnt = 0;
					sndPlayer.playSound(41, false);
				}
			}else if(eventItemCnt>0){
				if(MMain.isTouch(RES.rRect[42], x, y)){
					if(onPopup){
						eventItemCnt = showMsgImgCnt = 0;
					}else if(chkMyItem(0,(byte)0,curGoldCost)){
						if(eventItemType==0)Data.itemData[9]++;
						else if(eventItemType==1)Data.itemData[14]++;
						else if(eventItemType==2)Data.itemData[19]++;
						eventItemCnt = showMsgImgCnt = 0;
						setSmogString(midX, midY, strLaboratoryHelp[3]);
						sndPlayer.playSound(50, false);
						saveItemData(true);
						loadItemData();
					}else{
						// The gold shortfall is priced at 50 gold per jem, using integer division.
						// A shortfall of 120 costs 2 jems.
						curJemCost = (curGoldCost-MMain.TOT_GOLD)/50;
						setPopup(0, 0);
					}
				}else if(MMain.isTouch(RES.rRect[43], x, y)){	//취소
					mKeyPressed(4);
				}
			}else{
				// While an alert string is showing, a release only dismisses it and does nothing
				// else.
				if(onAlramStrCnt>10){
					onAlramStrCnt = 0;
					return true;
				}
				if(onKTutorial){
					if(charKTutorial!=null){
						if(MMain.isTouch(RES.rRect[64], x, y)){
							setKingTutorial(0, false);
							if(MMain.MAP_NO<99){
								initMenuQuest((byte) 1);
								sndPlayer.playSound(8, false);
								createTwinkleEff(midX, midY, 7);
							}
						}else if(kTutorialCnt>=charKTutorial.length){
							if(curTotorialCnt>=3){
								setKingTutorial(0, false);
								if(MMain.MAP_NO<99){
									initMenuQuest((byte) 1);
									sndPlayer.playSound(8, false);
									createTwinkleEff(midX, midY, 7);
								}
							}else setNextKingTutorial();
						}else if(kTutorialCnt>=charKTutorial.length/3){
							kTutorialCnt = charKTutorial.length;
						}
					}
				}else if(tutorialCnt>0){
					if(MMain.isTouch(RES.rRect[64], x, y)){
						setTutorial(-1, false);
						MMain.TOT_GOLD+=10;
						saveItemData(true);
						createGoldReward((byte) 0, midX, midY+100,10, 1, 1);
					}else if(tutorialCnt>strCurTutorial.length()/2){
						if(tutorialId%2==0) setTutorial(tutorialId+1, true);
						else setTutorial(-1, false);
						MMain.TOT_GOLD+=10;
						saveItemData(true);
						createGoldReward((byte) 0, midX, midY+100,10, 1, 1);
					}
				}else if(tutorialPointCnt>0){
					if(tutorialRect!=null){
						if(MMain.isTouch(tutorialRect, x, y)){
							tutorialPointCnt = 0;
							// Pointer targets with x of 400 or 440 are battle-start buttons, so
							// touching them launches the current map.
							if(tutorialRect[0] == 400 || tutorialRect[0] == 440){
								battleStartCnt = 1;
								setTip();
								MMain.setGameMode((byte) 0,MMain.MAP_NO);
							}else{
								// The tutorial id is rounded down to even, so a pair shares one
								// branch. For example, 11 becomes 10.
								int tmp = (int)(curTutorialId/2)*2;
								if(tmp == 0) setMenuState((byte) 3);
								else if(tmp == 10) {
									if(tutorialPointIdx==1){
										setMenuState((byte) 3);
										setTutorialPoint(midX+360, midY-180, RES.rRect[85]);
										curBoxId = 1;
										tutorialImgIdx = 5;
									}
								}else if(tmp == 40) {
									if(tutorialPointIdx==1){
										setMenuState((byte) 3);
										setTutorialPoint(midX+500, midY-180, RES.rRect[10]);
										curBoxId = 2;
										tutorialImgIdx = 6;
									}
								}else if(tmp == 46) {
									if(tutorialPointIdx==1){
										setMenuState((byte) 3);
										setTutorialPoint(midX+220, midY-60, RES.rRect[11]);
										curBoxId = 3;
										tutorialImgIdx = 7;
									}
								}
								else if(tmp == 42){
									initMenuStorage((byte) 2);
								}else if(tmp == 44){
									initMenuStorage((byte) 0);
								}else if(tmp == 16){
									setMenuState((byte) 2);
								}else if(tmp == 48){
									initMenuDungeon();
								}else if(tmp == 52){
									initMenuArena();
								}
							}
						}else setPointCircle(tutorialImgX, tutorialImgY);
					}
				}else if(onHelpTutorial){
					if(MMain.isTouch(RES.rRect[64], x, y)){
						setHelpTutorial(0, false);
					}else{
						if(curHelpCnt>=totHelpTutorial-1) setHelpTutorial(0, false);
						else setNextHelpTutorial();
					}
				}else if(state == 1){	//MENU
					if(eventCnt>0)mKeyPressed(4);
					else if(!onArenaLog){
						for(int i=0;i<arGoldVal.length;i++){
							if(arGoldVal[i]>0){
								// Each menu coin has an 80x80 hit box centred on its location. Its
								// value is zeroed after collection, so it pays only once.
								rect = new int[]{arGoldLoc[i*2]-40,arGoldLoc[i*2+1]-40,80,80};
								if(MMain.isTouch(rect, x, y)){
									MMain.TOT_GOLD += arGoldVal[i];
									createGoldReward((byte) 0, midX+arGoldLoc[i*2],midY+arGoldLoc[i*2+1],arGoldVal[i], 1, 1);
									arGoldVal[i] = 0;
								}
							}
						}
						
						if(MMain.isTouch(RES.rRect[30], x, y)){
							initMenuAttendance();
						}else if(MMain.isTouch(RES.rRect[133], x, y)){
							initMenuEvent();
						}else if(MMain.isTouch(RES.rRect[126], x, y)){
							if(MMain.SOCIAL_VAL<=0){
								if(!onPopup) setPopup(13, 1);
							}else if(!onBannerPop) onBannerPop = true;
						}else if(MMain.isTouch(RES.rRect[132], x, y)){
							// Battle start is blocked while a battle is already starting, while
							// the tutorial end is counting down, and during the first 10 frames of
							// the menu.
							if(battleStartCnt==0 && tutorialEndCnt<=0 && runCnt>10){
								
								int fullSlot = getFullSlot();
								int totUnit = getTotUnit();

								if(fullSlot==0){
									setSmogString(midX, midY, strBarrackHelp[14]);
								}else if(fullSlot<4 && totUnit>fullSlot){
									// With fewer than 4 slots filled and units still unplaced, the
									// first press only warns. A later press starts once chkFullCnt
									// has passed 20.
									if(chkFullCnt==0){
										setSmogString(midX, midY, strKingHelp[16]);	//유닛덜선택시
										chkFullCnt = 1;
									}else if(chkFullCnt>20){
										if(MMain.MAP_NO<100){
											battleStartCnt = 1;
											setTip();
											saveGameData();
											MMain.setGameMode((byte) 0,MMain.MAP_NO);
										}else setMenuState((byte) 8);
									}
								}else{
									boolean chk = true;
									// Battle starts only when none of the 200 item slots is live.
									for(int i=0;i<200;i++){
										if(item[i]!=null && item[i].live){
											chk = false;
											break;
										}
									}if(chk){
										// On map 2, the first start is diverted to tutorial 44
										// until flag 22 is set.
										if(MMain.MAP_NO==2){
											if(Data.tutorialFlag[22]==0){
												setTutorial(44,true);
											}else{
												battleStartCnt = 1;
												setTip();
												saveGameData();
												MMain.setGameMode((byte) 0,MMain.MAP_NO);
											}
										}else{
											// Map numbers of 100 and above open the map screen
											// instead of starting a battle.
											if(MMain.MAP_NO<100){
												battleStartCnt = 1;
												setTip();
												saveGameData();
												MMain.setGameMode((byte) 0,MMain.MAP_NO);
											}else setMenuState((byte) 8);
										}
									}
								}
							}
						}else{
							if(MMain.isTouch(RES.rRect[106], x, y)){	//병영
								 setMenuState((byte) 3);
							}else if(MMain.isTouch(RES.rRect[107], x, y)){	//요새건설
								 setMenuState((byte) 2);
							}else if(MMain.isTouch(RES.rRect[108], x, y)){	//실험실
								 setMenuState((byte) 4);
							}else if(MMain.isTouch(RES.rRect[109], x, y)){	//유물
								 setMenuState((byte) 5);
							}else if(MMain.isTouch(RES.rRect[110], x, y)){	//던전
								 setMenuState((byte) 6);
							}else if(MMain.isTouch(RES.rRect[111], x, y)){
								setMenuState((byte) 13);
							}else if(MMain.isTouch(RES.rRect[44], x, y)){	//메일
								initMenuMailbox();
							}
							
							for(int i=0;i<5;i++){
								// The five bottom buttons are spaced 160 apart. Index i selects
								// menu states 9, 10, 8, 7 and 11.
								if(MMain.isTouch(RES.rRect[131], x-i*160, y)){
									if(i==0) setMenuState((byte) 9);
									else if(i==1) setMenuState((byte) 10);
									else if(i==2) setMenuState((byte) 8);	//맵
									else if(i==3) setMenuState((byte) 7);	//상점
									else if(i==4) setMenuState((byte) 11);	//퀘스트
								}
							}
						}
						
					}else{
						if(MMain.isTouch(RES.rRect[156], x, y)){
							if(ma.isNetConnected()){
								if(LOG_NAME!=null){
									// The arena log-in opens state 13 and builds the text "total,
									// wins, losses" from the stored counts before the request is
									// sent.
									state = 13;
									int n = MMain.TOT_WIN2+MMain.TOT_LOSE2;
									strArenaStat = Integer.toString(n)+strArena[2]+Integer.toString(MMain.TOT_WIN2)+strArena[3]+Integer.toString(MMain.TOT_LOSE2)+strArena[4];
									onArenaLog = false;
									connectCnt = 0;
									ma.startTask((byte) 5,"id="+LOG_NAME,null,null);
									searchEnd = false;
								}else setSmogString(midX, MMain.scrH-180, strArena[10]);
							}else setSmogString(midX, MMain.scrH-180, strArena[10]);
						}else if(MMain.isTouch(RES.rRect[157], x, y)){	//돌아가기
							mKeyPressed(4);
						}
					}
				}else if(state == 2){
					if(MMain.isTouch(RES.rRect[33], x, y)){
						if(buildupPopCnt==0){
							setMenuState((byte) 1);
							strCastleHelp = null;
							strCastleInfo = null;
							strCastleItem = null;
						}
					}else if(MMain.isTouch(RES.rRect[61], x, y)){	//도움말
						if(!onHelpTutorial){
							setHelpTutorial(0, true);
							totHelpTutorial = 3;
						}
					}else if(buildupPopCnt>0){
						if(MMain.isTouch(RES.rRect[151], x, y)){
							// The gold shortfall here uses the fixed 50-per-jem rate, while other
							// screens use getSwapItem.
							if(buildupState[0]==0 && canBuildUpgrade(true)){
								if(chkMyItem(0, (byte) 0, curGoldCost)){
									startBuildUp();
								}
								else {
									curJemCost  = (curGoldCost-MMain.TOT_GOLD)/50;
									setPopup(0, 0);
									readyBuildup = true;
								}
							}
						}else if(MMain.isTouch(RES.rRect[152], x, y)){
							if(buildupState[0]==1){
								if(chkMyItem(1, (byte) 0, curJemCost)){
									setBuildupResult(0);
								}
								else setPopup(1, 3);
							}
						}else if(MMain.isTouch(RES.rRect[91], x, y) || MMain.isTouch(RES.rRect[92], x, y)){
							setUpgradePopup(false);
						}
					}else if(subState==0){
						if(MMain.isTouch(RES.rRect[86], x, y)){
							if(MMain.BUILD_STEP>0){
								// Resetting castle stats costs 5 jems per build step.
								curJemCost = MMain.BUILD_STEP*5;
								setPopup(5, 0);
							}			
						}else if(MMain.isTouch(RES.rRect[112], x, y)){	//건설
							setUpgradePopup(true);
						}else for(int i=0;i<5;i++){
							if(MMain.isTouch(RES.rRect[123], x, y-i*80)){
								plusCastleStat(i);
								break;
							}
						}
					}
				}else if(state == 3){
					if(buildupPopCnt>0){
						if(MMain.isTouch(RES.rRect[151], x, y)){
							if(buildupState[1]==0 && canBuildUpgrade(true)){
								if(chkMyItem(0, (byte) 0, curGoldCost)){
									startBuildUp();
								}
								else {
									curJemCost  = getSwapItem((byte)0, curGoldCost-MMain.TOT_GOLD);
									setPopup(0, 0);
									readyBuildup = true;
								}
							}
						}else if(MMain.isTouch(RES.rRect[152], x, y)){
							if(buildupState[1]==1){
								if(chkMyItem(1, (byte) 0, curJemCost)){
									setBuildupResult(1);
								}
								else setPopup(1, 3);
							}
						}else if(MMain.isTouch(RES.rRect[91], x, y) || MMain.isTouch(RES.rRect[92], x, y)){
							setUpgradePopup(false);
						}
					}else if(unitInfoCnt>0){
						if(MMain.isTouch(RES.rRect[3], x, y)){	//레벨업버튼
							if(subState==1 && lvupResultCnt==0 && canUnitUpgrade(curSelUnit, true)){
								if(chkMyItem(0, (byte) 0, curGoldCost)){
									startUnitUpgrade((byte)1,curSelUnit);
								}
								else {
									curJemCost  = getSwapItem((byte)0, curGoldCost-MMain.TOT_GOLD);
									setPopup(0, 0);
									readyUnitLvup = true;
								}
							}
						}else if(MMain.isTouch(RES.rRect[91], x, y) || MMain.isTouch(RES.rRect[92], x, y)){
							setInfoPopup(false);
						}
					}else if(lvupResultCnt>0){
						//결과팝업
						
						if(MMain.isTouch(RES.rRect[129], x, y) && lvupResultCnt>100){
							lvupResultCnt = 0;
							showMsgImgCnt = 0;
							createReward((byte) 2, midX, midY, 5);
							sndPlayer.playSound(50, false);
							sndPlayer.playSound(51, false);
						}
					}else if(MMain.isTouch(RES.rRect[112], x, y)){	//건설버튼
						if(buildupPopCnt==0){
							if(MMain.BUILD_STEP<=0)	setSmogString(midX, midY, strBarrackHelp[20]);
							else{ 
								setUpgradePopup(true);
							}
						}
					}else if(MMain.isTouch(RES.rRect[122], x, y)){
						setInfoPopup(true);
						curGoldCost = curLvupCost;
					}else if(MMain.isTouch(RES.rRect[33], x, y)){	//나가기
						newGetUnitGroup = -1;
						setMenuState((byte) 1);
						sndPlayer.stop();
						sndPlayer.playBgSound(43, true, 0.8f);
					}else if(MMain.isTouch(RES.rRect[114], x, y)){
						subState = 0;
						sndPlayer.playSound(25, false);
						sndPlayer.playSound(26, false);
						setCurSelUnit(curBoxId);
					}else if(MMain.isTouch(RES.rRect[115], x, y)){
						if(MMain.BUILD_STEP==0){
							setSmogString(midX, 200, strBarrackHelp[6]);
							setPointCircle(100, 120);
						}else{
							subState = 1;
							sndPlayer.playSound(25, false);
							sndPlayer.playSound(26, false);
							setCurSelUnit(curBoxId);
							setTutorial(30,true);
						}
					}else if(MMain.isTouch(RES.rRect[116], x, y)){	//스킬탭
						if(MMain.BUILD_STEP==0){
							setSmogString(midX, 200, strBarrackHelp[6]);
							setPointCircle(100, 120);
						}else{
							subState = 2;
							sndPlayer.playSound(25, false);
							sndPlayer.playSound(26, false);
							setTutorial(32,true);
						}
					}else if(MMain.isTouch(RES.rRect[61], x, y)){
						if(!onHelpTutorial){
							setHelpTutorial(3, true);
							totHelpTutorial = 5;
						}
					}else if(subState==0 || subState==1){
						for(int i=0;i<9;i++){
							// The unit grid has 3 columns and 3 rows, 150 by 120. A second tap on
							// the selected box places an unlocked unit.
							if(MMain.isTouch(RES.rRect[118], x-i%3*150, y-i/3*120)){
								setCurSelUnit(i);
								if(curBoxId==i){
									if(ar_unitBoxStat[i] == 1 && Data.ar_getUnit[i] != -1){	//해금된유닛
										setUnitSlot((byte) i, true);
										if(i==1 && MMain.MAP_NO==1) setTutorial(12,true);
									}
								}else{
									selUnitCnt = 1;
									sndPlayer.playSound(24, false);
								}
								curBoxId = i;
								sndPlayer.playSound(26, false);
								break;
							}
						}
						
						if(MMain.isTouch(RES.rRect[120], x, y)){	//출전버튼
							if(battleStartCnt==0){
								int fullSlot = getFullSlot();
								int totUnit = getTotUnit();
								if(fullSlot==0){
									setSmogString(midX, midY, strBarrackHelp[14]);
								}else if(fullSlot<4 && totUnit>fullSlot){
									if(MMain.MAP_NO<100){
										if(chkFullCnt==0){
											setSmogString(midX, midY, strKingHelp[16]);	//유닛덜선택시
											chkFullCnt = 1;
										}else if(chkFullCnt>20){
											battleStartCnt = 1;
											setTip();
											saveGameData();
											MMain.setGameMode((byte) 0,MMain.MAP_NO);
										}
									}else setMenuState((byte) 8);
								}else{
									if(MMain.MAP_NO<100){
										battleStartCnt = 1;
										setTip();
										saveGameData();
										MMain.setGameMode((byte) 0,MMain.MAP_NO);
									}else setMenuState((byte) 8);
								}
							}
							
						}
						
						else if(MMain.isTouch(RES.rRect[87], x, y)){	//전부빼기
							for(int n=0;n<4;n++){
								setUnitSlot((byte) n, false);
							}
						}else if(MMain.isTouch(RES.rRect[29], x, y)){	
							if(captureCnt==0) captureCnt = 1;
						}else for(int i=0;i<4;i++){
							if(MMain.isTouch(RES.rRect[119], x-i*170, y)){	//슬롯빼기
								setUnitSlot((byte) i, false);
								break;
							}
						}
					}else if(subState==2){	//스킬보기
						if(!onPopup){
							if(MMain.isTouch(RES.rRect[88], x, y)){	//포인트 초기화
								if(totSkillPoints > 0){
									// A skill reset costs one jem per point already spent, that is
									// total minus unspent.
									curJemCost = totSkillPoints - MMain.SKILL_POINTS;
									setPopup(6, 0);
								}
							}else{	//포인트 배분
								
								for(int i=0;i<22;i++){
									// The first tap on a skill focuses it; a tap on an already
									// focused skill spends a point. Each tap unfocuses every other
									// skill.
									if(MMain.isTouch(skill[i].rRect, x, y)){
										if(skill[i].focursing){
											int result = skill[i].addPoints();
											if(result>=0){	//성공
												canSkillUnlock(result);
												MMain.SKILL_POINTS--;
												saveGameData();
											}
											else if(result==-1) setSmogString(midX, midY, strGlobal[16]);
											else if(result==-2) setSmogString(midX, midY, strBarrackHelp[7]);
											else if(result==-3) setSmogString(midX, midY, strBarrackHelp[8]);
										}else skill[i].focursing = true;
										curSkillId = i;
										sndPlayer.playSound(40, true);
									}else{
										skill[i].focursing = false;
									}
								}
								
							}
						}
					}
					
				}else if(state == 4){	//실험실
					if(buildupPopCnt>0){
						if(MMain.isTouch(RES.rRect[151], x, y)){
							if(buildupState[2]==0 && canBuildUpgrade(true)){
								if(chkMyItem(0, (byte) 0, curGoldCost)){
									startBuildUp();
								}
								else {
									curJemCost  = getSwapItem((byte)0, curGoldCost-MMain.TOT_GOLD);
									setPopup(0, 0);
									readyBuildup = true;
								}
							}
						}else if(MMain.isTouch(RES.rRect[152], x, y)){
							if(buildupState[2]==1){
								if(chkMyItem(1, (byte) 0, curJemCost)){
									setBuildupResult(2);
								}
								else setPopup(1, 3);
							}
						}else if(MMain.isTouch(RES.rRect[91], x, y) || MMain.isTouch(RES.rRect[92], x, y)){
							setUpgradePopup(false);
						}
					}else if(laboratoryInfoCnt>0){
						if(lvupResultCnt == 0){
							if(MMain.isTouch(RES.rRect[91], x, y) || MMain.isTouch(RES.rRect[92], x, y)){
								laboratoryInfoCnt = 0;
							}else if(subState==0){
								if(curPotion!=null){	
									// Item id 9 of each laboratory tab is an event item. Using it
									// consumes one from itemData (9, 14 or 19) and restarts its
									// event timer.
									if(curPotion.id==9){
										if(MMain.isTouch(RES.rRect[129], x, y)){
											if(Data.itemData[9]>0){
												Data.itemData[9]--;
												MMain.EVENTTIME_POTION = MMain.getCurTime();
												sndPlayer.playSound(27, false);
												saveItemData(true);
											}
										}
									}else if(MMain.isTouch(RES.rRect[124], x, y)){
										if(lvupResultCnt == 0 && chkContentsLvup(true)){
											if(chkMyItem(0, (byte) 0, curGoldCost)){
												startLaboratoryLvup();
											}
											else {
												curJemCost = getSwapItem((byte)0, curGoldCost-MMain.TOT_GOLD);
												setPopup(0, 0);
												readyLaboratoryLvup = true;
											}
										}
									}else if(MMain.isTouch(RES.rRect[125], x, y)){	//재구매				
										if(!flag_instantSpell && curContentsLv >= 0 && potionCrtCnt==0){
											curGoldCost = curPotion.COST;
											if(chkMyItem(0, (byte) 0, (int) curGoldCost)){
												potionCrtCnt = 1;
												sndPlayer.playSound(27, false);
											}else {
												curJemCost  = getSwapItem((byte)0, curGoldCost-MMain.TOT_GOLD);
												setPopup(0, 0);
												readyCrtPotion = true;
											}
										}
									}
								}
							}else if(subState==1){
								if(MMain.isTouch(RES.rRect[129], x, y)){
									if(curTotem!=null){
										if(curTotem.id==9){
											if(Data.itemData[14]>0){
												Data.itemData[14]--;
												MMain.EVENTTIME_TOTEM = MMain.getCurTime();
												sndPlayer.playSound(27, false);
												saveItemData(true);
											}
										}else if(chkContentsLvup(true)){
											if(chkMyItem(0, (byte) 0, curGoldCost)){
												startLaboratoryLvup();
											}
											else {
												curJemCost = getSwapItem((byte)0, curGoldCost-MMain.TOT_GOLD);
												setPopup(0, 0);
												readyLaboratoryLvup = true;
											}
										}
									}
								}
							}else if(subState==2){
								if(MMain.isTouch(RES.rRect[129], x, y)){
									if(curSpell!=null){
										if(curSpell.id==9){
											if(Data.itemData[19]>0){
												Data.itemData[19]--;
												MMain.EVENTTIME_SPELL = MMain.getCurTime();
												sndPlayer.playSound(27, false);
												saveItemData(true);
											}
										}else if(chkContentsLvup(true)){
											if(chkMyItem(0, (byte) 0, curGoldCost)){
												startLaboratoryLvup();
											}
											else {
												curJemCost = getSwapItem((byte)0, curGoldCost-MMain.TOT_GOLD);
												setPopup(0, 0);
												readyLaboratoryLvup = true;
											}
										}
									}
								}
							}
						}else if(lvupResultCnt>100){
							lvupResultCnt = 0;
							showMsgImgCnt = 0;
							createReward((byte) 2, midX, midY, (int)MMain.BUILD_STEP3+1);
							sndPlayer.playSound(50, false);
							setLaboratoryPopup(false,0);
						}
					}else if(MMain.isTouch(RES.rRect[112], x, y)){	//건설버튼
						if(buildupPopCnt==0){
							setUpgradePopup(true);
						}
					}else if(MMain.isTouch(RES.rRect[33], x, y)){
						if(buildupPopCnt==0){
							setMenuState((byte) 1);
							imgLaboratory = null;
							charLaboratoryHelp = null;
							// The laboratory images and help text are released before the
							// collector runs, so they can be reclaimed.
							System.gc();
						}
					}else if(MMain.isTouch(RES.rRect[61], x, y)){
						if(!onHelpTutorial){
							setHelpTutorial(8, true);
							totHelpTutorial = 3;
						}
					}else if(MMain.isTouch(RES.rRect[114], x, y)){
						subState = 0;
						sndPlayer.playSound(25, false);
						sndPlayer.playSound(26, false);
						curBoxId = 0;
						flag_instantSpell = false;
						charLaboratoryHelp = getResources().getString(R.string.ctnHelp0).toCharArray();
					}else if(MMain.isTouch(RES.rRect[115], x, y)){
						subState = 1;
						sndPlayer.playSound(25, false);
						sndPlayer.playSound(26, false);
						curBoxId = 0;
						flag_instantSpell = false;
						charLaboratoryHelp = getResources().getString(R.string.ctnHelp1).toCharArray();
					}else if(MMain.isTouch(RES.rRect[116], x, y)){
						subState = 2;
						sndPlayer.playSound(25, false);
						sndPlayer.playSound(26, false);
						curBoxId = 0;
						flag_instantSpell = false;
						charLaboratoryHelp = getResources().getString(R.string.ctnHelp2).toCharArray();
					}else for(int i=0;i<10;i++){
						// The laboratory grid has 5 columns, 235 by 260.
						if(MMain.isTouch(RES.rRect[117], x-i%5*235, y-i/5*260)){
							curBoxId = i;
							// Tab and box combine into one id: subState 2, box 3 gives 23.
							int id = (subState*10) + curBoxId;
							setLaboratoryPopup(true,id);
							break;
						}
					}
				}else if(state == 5){
					if(antiqUpCnt>=0){	//유물강화
						if(MMain.isTouch(RES.rRect[33], x, y)){
							mKeyPressed(4);
						}
						if(antiqUpCnt == 0 && !rubyBuyPop){
							if(MMain.isTouch(RES.rRect[144], x, y)){
								// Relics can be enhanced up to LV 4. Each attempt costs one stone,
								// and the count is mirrored into ar_itemMount[2] before saving.
								if(curSelAntiq.LV<4){
									if(MMain.TOT_STONE>0){
										MMain.TOT_STONE--;
										Data.ar_itemMount[2] = MMain.TOT_STONE;
										antiqUpCnt = 1;	//강화진행
										antiqUpSuccessCnt = 0;
										sndPlayer.playSound(27, false);
										saveItemData(true);
									}else{
										setSmogString(midX, 250, strStorageHelp[9]);
										setPointCircle(midX+280, adtY+30);
										rubyBuyPop = true;
										sndPlayer.playSound(50, false);
									}
								}else {
									setSmogString(midX, midY-180, strGlobal[16]);
									setPointCircle(midX+320, 30);
								}
							}else if(MMain.isTouch(RES.rRect[91], x, y)||MMain.isTouch(RES.rRect[92], x, y)){
								antiqUpCnt = -1;
							}
						}
					}else if(antiqEvolveCnt>=0){	//진화
						if(MMain.isTouch(RES.rRect[33], x, y)){
							mKeyPressed(4);
						}
						if(antiqDropCnt == 0 && !rubyBuyPop){
							if(antiqUpSuccessCnt>0){
								if(MMain.isTouch(RES.rRect[73], x, y)){
									antiqUpSuccessCnt = 0;
									antiqEvolveCnt = antiqEvolveA = antiqEvolveB = -1;
								}
							}else if(MMain.isTouch(RES.rRect[144], x, y)){
								// Evolution costs 2 stones.
								if(MMain.TOT_STONE>=2){
									MMain.TOT_STONE -= 2;
									Data.ar_itemMount[2] = MMain.TOT_STONE;
									antiqEvolveCnt = 1;	//강화진행
									antiqUpSuccessCnt = 0;
									sndPlayer.playSound(27, false);
									saveItemData(true);
								}else{
									setSmogString(midX, midY+200, strStorageHelp[9]);
									setPointCircle(midX+280, adtY+30);
									rubyBuyPop = true;
									sndPlayer.playSound(50, false);
								}
							}else if(MMain.isTouch(RES.rRect[91], x, y) || MMain.isTouch(RES.rRect[92], x, y)){
								antiqEvolveCnt = -1;
							}
						}
					}else{	//메인화면
						if(MMain.isTouch(RES.rRect[33], x, y)){
							mKeyPressed(4);
						}else if(MMain.isTouch(RES.rRect[61], x, y)){
							if(!onHelpTutorial){
								setHelpTutorial(13, true);
								totHelpTutorial = 3;
							}
						}else{
							for(int i=0;i<3;i++){
								if(MMain.isTouch(RES.rRect[115], x-i*190, y)){
									if(subState!=i){
										if(i==2){
											// The third storage tab needs map 3. Entering it
											// resets every selection and the enhance, evolve and
											// sale counters to -1.
											if(MMain.MAP_NO<3){
												setSmogString(midX, midY-100, strStorageHelp[11]);	//해금필요
												setPointCircle(midX+350, 30);
											}else{
												curBoxId = -1;	//초기화
												subAntiqState = -1;
												curAntiqInstallId = -1;
												antiqUpCnt = antiqEvolveCnt = antiqSaleCnt = antiqEvolveA = antiqEvolveB = -1;
												curSelAntiq = curSelAntiq2 = null;
												subState = (byte) i;
												sndPlayer.playSound(25, false);
												sndPlayer.playSound(26, false);
												curBoxId = 0;
											}
										}else{
											subState = (byte) i;
											sndPlayer.playSound(25, false);
											sndPlayer.playSound(26, false);
											curBoxId = 0;
										}
									}
								}
							}
							
							if(subState==0){	//장식장
								if(rewardBox == null){
									for(int i=0;i<5;i++){
										// Box slots with boxData of -1 are empty. Unlocked boxes
										// open directly; opening clears the slot and its unlock
										// time at index i+3.
										if(MMain.isTouch(RES.rRect[90], x-i*235, y) && Data.boxData[i]!=-1){
											if(unlockBoxState[i]==1){	//열기
												openBonusChest((byte) 1);
												Data.boxData[i] = -1;
												Data.unlockStartTime[i+3] = 0;
												saveGameData();
												loadGameData();
												saveEtcData(true);
												loadEtcData();
											}else setBonusBoxPopup(true, i);
										}
									}
									for(int i=0;i<3;i++){
										if(MMain.isTouch(RES.rRect[135], x-i*370, y)){
											if(i==0){
												// Each jem cuts 1200 seconds (20 minutes) from the
												// running unlock. It is offered only while more than
												// 1200 seconds remain.
												if(curUnlockStartTime>0 && curUnlockRemainTime>1200){
													if(curUnlockBoxIdx!=-1 && Data.unlockStartTime[curUnlockBoxIdx+3]>0){
														curJemCost = 1;
														if(chkMyItem(1, (byte) 0, curJemCost)){
															sndPlayer.playSound(8, false);
															Data.unlockStartTime[curUnlockBoxIdx+3] -= 1200;	//-20분
															saveGameData(true);
														}else setPopup(1, 3);
													}
												}
											}else getBonusBox((byte) i);
										}
									}
								}else{
									if(rewardBox.UNLOCK_STATE==1){
										if(rewardBox.STATE==1 && rewardBox.runCnt>10) rewardBox.initOpen();
										else if(rewardBox.STATE==3 && rewardBox.runCnt>20){
											bonusBoxOpenCnt = 0;
											rewardBox = null;
											saveGameData();
											if(Data.tutorialFlag[21]==0 && MMain.MAP_NO==3){
												setTutorial(42,true);
											}
										}
									}else if(MMain.isTouch(RES.rRect[136], x, y)){
										if(rewardBox.UNLOCK_STATE==-2){
											startUnlockBox(rewardBoxId);
											setBonusBoxPopup(false, rewardBoxId);
											rewardBox = null;
										}else if(rewardBox.UNLOCK_STATE==-1 || rewardBox.UNLOCK_STATE==0){
											if(chkMyItem(1, (byte) 0, curJemCost)){
												openBonusChest((byte) 1);
												Data.boxData[rewardBoxId] = -1;
												Data.unlockStartTime[rewardBoxId+3] = 0;
												saveGameData();
												loadGameData();
												saveEtcData(true);
												loadEtcData();
												setBonusBoxPopup(false, rewardBoxId);
											}else{
												setPopup(1, 3);
											}
										}
									}else if(MMain.isTouch(RES.rRect[91], x, y)||MMain.isTouch(RES.rRect[92], x, y)){
										setBonusBoxPopup(false, rewardBoxId);
										rewardBox = null;
									}
									
								}								
							}else if(subState==1){	//레벨업
								if(itemBuyCnt==0){
									if(MMain.isTouch(RES.rRect[148], x, y)){
										if(Data.ditemLv[curBoxId]<4){
											itemBuyCnt = 1;
											int tmpPrice = Data.ar_dungeonItemPrice[curBoxId];
											// The item price is reduced by the hotPatch[19]
											// percentage. For example, 20 on a price of 100 gives
											// 80, if getPercent returns the share.
											int conut = MMain.getPercent(tmpPrice, Data.hotPatch[19], 100);
											curDungeonItemPrice = tmpPrice-conut;
											curJemCost = curDungeonItemPrice;
										}else setSmogString(midX, midY, strGlobal[16]);
									}else if(MMain.isTouch(RES.rRect[149], x, y)){
										ditem[curBoxId].sale();
									}
									for(int i=0;i<10;i++){
										if(MMain.isTouch(RES.rRect[137], x-i%5*180, y-i/5*250)){
											curBoxId = i;
											sndPlayer.playSound(41, false);
											break;
										}
									}
								}else{
									if(MMain.isTouch(RES.rRect[51], x, y)){
										if(curJemCost>0){
											if(chkMyItem(1, (byte) 0, curJemCost)){
												ditem[curBoxId].levelUp();
												itemBuyCnt = 0;
												itemSetCnt = 1;
												sndPlayer.playSound(27, false);
											}else setPopup(1, 3);
										}else if(curGoldCost>0){
											if(chkMyItem(0, (byte) 0, curGoldCost)){
												ditem[curBoxId].levelUp();
												itemBuyCnt = 0;
												itemSetCnt = 1;
												sndPlayer.playSound(27, false);
											}else {
												curJemCost = getSwapItem((byte)0, curGoldCost-MMain.TOT_GOLD);
												setPopup(0, 0);
											}
										}
									}else if(MMain.isTouch(RES.rRect[52], x, y)){
										itemBuyCnt = 0;
									}
								}
							}else if(subState==2){	//유물보기
								if(MMain.isTouch(RES.rRect[140], x, y)){
									for(int i=0;i<18;i++){
										// Relic cells are 6 per row, 150 apart. antiqScrY is
										// subtracted so taps match the scrolled position.
										if(MMain.isTouch(RES.rRect[139], x-i%6*150, y-i/6*150-antiqScrY)){
											// A tap selects only if the finger moved less than 10
											// px vertically since touch-down, so drags do not pick
											// a cell.
											if(Math.abs(startY-(int)m.getY())<10){
												
												if(curBoxId == i){
													if(subAntiqState==-1){
														if(curSelAntiq!=null){
															if(curSelAntiq.STATE==0)curSelAntiq.set((byte) 1);
															else if(curSelAntiq.STATE==1)curSelAntiq.set((byte) 0);
														}
													}else if(subAntiqState==0){	//강화하기
														if(curSelAntiq!=null && curSelAntiq.tot>0 && antiqUpCnt==-1){
															antiqUpCnt = 0;
															antiqSlideCnt = 0;
															sndPlayer.playSound(24, false);
														}
													}else if(subAntiqState==1){	//진화조합
														// Tapping a chosen evolve slot again deselects it.
														// Otherwise the first free slot, A then B, takes the
														// relic if any are owned.
														if(i == antiqEvolveA){
															antiqEvolveA = -1;
															curSelAntiq = null;
															sndPlayer.playSound(41, false);
														}else if(i == antiqEvolveB){
															antiqEvolveB = -1;
															curSelAntiq2 = null;
															sndPlayer.playSound(41, false);
														}else if(antiqEvolveA==-1 || antiqEvolveB==-1) {
															if(antiq[curBoxId].tot>0){
																if(antiqEvolveA==-1){
																	if(curSelAntiq==null) curSelAntiq = antiq[curBoxId];
																	antiqEvolveA = i;	//유물선택
																	sndPlayer.playSound(32, false);
																}else{
																	if(curSelAntiq2==null) curSelAntiq2 = antiq[curBoxId];
																	antiqEvolveB = i;	//유물선택
																	sndPlayer.playSound(32, false);
																	sndPlayer.playSound(51, false);
																}
															}
														}
													}else if(subAntiqState==2){	//판매
														if(curSelAntiq!=null) curSelAntiq.set((byte) 2);
													}
												}else{
													if(subAntiqState==1){	//진화조합초기화
														if(i == antiqEvolveA){
															curBoxId = i;
															antiqEvolveA = -1;
															curSelAntiq = null;
															sndPlayer.playSound(41, false);
														}else if(i == antiqEvolveB){
															curBoxId = i;
															antiqEvolveB = -1;
															curSelAntiq2 = null;
															sndPlayer.playSound(41, false);
														}else if(antiqEvolveA==-1 || antiqEvolveB==-1) {
															curBoxId = i;
															if(antiqEvolveA==-1)curSelAntiq = antiq[curBoxId];
															else curSelAntiq2 = antiq[curBoxId];
														}
													}else{
														curBoxId = i;
														curSelAntiq = antiq[curBoxId];
													}
												}
												curAntiqInstallId = -1;
												sndPlayer.playSound(40, false);
											}
										}
									}
								}else{
									if(subAntiqState==-1 || subAntiqState==0){
										for(int i=0;i<6;i++){
											if(MMain.isTouch(RES.rRect[143], x-i%3*110, y-i/3*80)){
												// antiqInstall stores the relic index plus 1, with 0
												// meaning empty, so tmp is -1 for an empty slot.
												int tmp = Data.antiqInstall[i]-1;
												if(i == curAntiqInstallId){
													if(tmp>=0) antiq[tmp].set((byte) 0);
												}else{
													curAntiqInstallId = i;
													if(tmp>=0) curBoxId = Data.antiqInstall[i]-1;
												}
												sndPlayer.playSound(40, false);
											}
										}
									}else if(subAntiqState==3){
										if(MMain.isTouch(RES.rRect[113], x, y)){
											if(newAntiqCnt==0){
												if(MMain.TOT_TICKET>0){
													Data.ar_itemMount[3] = MMain.TOT_TICKET;
													MMain.TOT_TICKET--;
													newAntiqCnt = 1;
													newGetAntiq = null;
													newGetAntiq = getRandomAntiq(-1,-1);									
													sndPlayer.playSound(53, false);
													saveItemData(true);
												}else ticketBuyPop = true;
											}else if(newAntiqCnt>=70){
												newAntiqCnt = 0;
												antiqDropCnt = 0;
												sndPlayer.playSound(29, false);
											}
										}
									}
									
									if(subAntiqState!=3){
										if(MMain.isTouch(RES.rRect[132], x, y)){
											subAntiqState = 3;
											antiqDropCnt = 0;
											newAntiqCnt = 0;
											sndPlayer.playSound(29, false);
											sndPlayer.playSound(29, false);
										}
										for(int i=0;i<3;i++){
											if(MMain.isTouch(RES.rRect[141], x-i*200, y)){
												boolean init = false;
												curAntiqInstallId = -1;
												// Pressing the active mode again leaves it. For
												// evolve mode with both relics chosen, it starts the
												// evolution instead.
												if(subAntiqState==i){
													if(i==1){
														if(antiqEvolveA!=-1 && antiqEvolveB!=-1){
															if(antiqEvolveCnt==-1){
																antiqEvolveCnt = 0;
																antiqDropCnt = 0;
																antiqSlideCnt = 0;
																sndPlayer.playSound(24, false);
															}
														}else {
															init = true;
															sndPlayer.playSound(32, false);
															subAntiqState = -1;
														}
													}else{
														init = true;
														sndPlayer.playSound(32, false);
														subAntiqState = -1;
													}
												}else{
													subAntiqState = (byte) i;
													init = true;
													sndPlayer.playSound(25, false);	
												}
												if(init){
													curBoxId = -1;
													antiqEvolveA = antiqEvolveB = -1;
													curSelAntiq = curSelAntiq2 = null;
												}
											}
										}
									}
								}
							}
						}
					}
				}else if(state == 6){
					if(MMain.isTouch(RES.rRect[33], x, y)){
						setMenuState((byte) 1);
						sndPlayer.stop();
						sndPlayer.playBgSound(43, true, 0.8f);
					}else if(MMain.isTouch(RES.rRect[113], x, y)){
						if(battleStartCnt==0){
							// A locked dungeon step shows a help message. Otherwise a key is
							// spent, and without keys a 20-jem entry popup opens.
							if(Data.ar_dungeonStateData[curDungeonStep]==0)	setSmogString(midX, midY, strDungeonHelp[3]);
							else if(MMain.TOT_DUNGEONKEY>0){
								onPopup = false;
								MMain.setGameMode((byte) 2, (byte)curDungeonStep);
								DUNGEON_TYPE = Data.ar_dungeonData[curDungeonStep*3];
								DUNGEON_VAL = Data.ar_dungeonData[curDungeonStep*3+1];
								DUNGEON_TIME = Data.ar_dungeonData[curDungeonStep*3+2];
								battleStartCnt = 1;
								MMain.TOT_DUNGEONKEY--;
								saveItemData(true);
							}else{
								curJemCost = 20;
								setPopup(12, 0);
								
							}
						}
					}else{
						for(int i=0;i<3;i++){
							if(MMain.isTouch(RES.rRect[67], x-i*400, y)){
								if(i>0)setSmogString(midX, midY-130, strDungeonHelp[4]);
							}
						}
						for(int i=0;i<3;i++){
							if(MMain.isTouch(RES.rRect[66], x-i*400, y)){
								curDungeonStep = i;
								sndPlayer.playSound(25, false);
							}
						}
					}
				}else if(state == 7){
					if(shopInfoCnt>0){
						if(shopLvupCnt==0 && lvupResultCnt==0){
							if(MMain.isTouch(RES.rRect[129], x, y)){
								if(curShopPriceType==1){
									if(chkMyItem(1, (byte) 0,curJemCost)){
										if(selShopIdx == 0){
											if(lvupResultCnt == 0){
												startUnitUpgrade(unitUpgradeType,eventUnitId);
											}
										}else{
											if(shopLvupCnt == 0) shopLvupCnt = 1;
										}
									}else setPopup(1,3);
								}else{
									if(chkMyItem(0, (byte) 0, curGoldCost)){
										if(selShopIdx == 0){
											if(lvupResultCnt == 0){
												startUnitUpgrade(unitUpgradeType,eventUnitId);
											}
										}else{
											if(shopLvupCnt == 0) shopLvupCnt = 1;
										}
									}else {
										curJemCost = getSwapItem((byte)0, curGoldCost-MMain.TOT_GOLD);
										setPopup(0, 0);
										if(selShopIdx == 0){
											readyUnitLvup = true;
										}else{
											readyShopLvup = true;
										}
									}
								}
							}else if(MMain.isTouch(RES.rRect[91], x, y) || MMain.isTouch(RES.rRect[92], x, y)){
								setShopPopup(false, 0);
							}
						}else if((shopLvupCnt>100 || lvupResultCnt>100) && MMain.isTouch(RES.rRect[129], x, y)){
							setShopPopup(false, 0);
							shopLvupCnt = lvupResultCnt = 0;
						}
					}else if(shopInappCnt>0){
						if(MMain.isTouch(RES.rRect[104], x, y)){
							if(inappType==2){
								setPopup(29, 1);
							}else if(inappType==4){
								setPopup(29, 1);
							}else if(chkMyItem(1,(byte)0,curJemCost)){
								// The gold burst animation shows one coin per 100 gold, capped at
								// 200 coins.
								int cnt = getInappMount(selShopIdx)/100;
								if(cnt>200) cnt = 200;
								Data.ar_itemMount[0] = MMain.TOT_GOLD += getInappMount(selShopIdx);
								saveItemData(true);
								createGoldReward((byte) 0, midX, midY, cnt, 100, 100);
								sndPlayer.playSound(9, false);
							}else setPopup(1,3);
							shopInappCnt = 0;
						}else if(shopLvupCnt==0 && (MMain.isTouch(RES.rRect[91], x, y) || MMain.isTouch(RES.rRect[92], x, y))){
							shopInappCnt = 0;
						}
					}else if(shopChestCnt>0){
						if(MMain.isTouch(RES.rRect[136], x, y)){
							if(chkMyItem(1,(byte) 0,curJemCost)){
								shopChestOpenCnt = 1;
								shopBox.setY(MMain.scrH-100);
								shopBox.initDrop();
								setChestPopup(false,0);
							}else setPopup(1,3);
						}else if(MMain.isTouch(RES.rRect[91], x, y) || MMain.isTouch(RES.rRect[92], x, y)){
							setChestPopup(false,0);
						}
					}else if(shopChestOpenCnt>0){
						if(shopBox.STATE==1 && shopBox.runCnt>30) shopBox.initOpen();
						else if(shopBox.STATE==3 && shopBox.runCnt>20) {
							saveGameData();
							shopChestOpenCnt = 0;
						}
					}else{
						if(MMain.isTouch(RES.rRect[33], x, y)){
							setMenuState((byte) 1);
							sndPlayer.playSound(41, false);
							shopImg = null;
							shopBox = null;
							System.gc();
						}else if(MMain.isTouch(RES.rRect[61], x, y)){
							if(!onHelpTutorial){
								setHelpTutorial(11, true);
								totHelpTutorial = 2;
							}
						}else if(MMain.isTouch(RES.rRect[68], x, y)){
							ux = m.getX();
							if(startDownCnt<10){
								if(Math.abs(dx-ux) > 50){
									// Fling speed is the distance divided by 5, rounded down to
									// tens. A 180 px fling gives 36, then 30.
									SCR_SPD = (int)(Math.abs(dx-ux)/5);
									SCR_SPD = (int)(SCR_SPD/10)*10;
									if(dx<ux){
										scrDir = 0;	//좌
									}else if(dx>ux){
										scrDir = 1;	//우
									}
								}else{
									// A short move counts as a tap on a shop item, and it also
									// stops any fling.
									if(scrDir != -1)scrDir = -1;
									int offSet = 0;
									for(int i=0;i<16;i++){
										// Extra 20 px gaps come before items 4, 6 and 12, where
										// the shop sections start.
										if(i==4 || i==6 || i==12) offSet+=20;
										if(MMain.isTouch(RES.rRect[130], x-i*225-shopX-offSet, y)){
											if(shopLvupCnt==0 && lvupResultCnt==0){
												selShopIdx = i;
												// Shop index ranges: 0-3 are daily units (skipped
												// when -1), 4-5 are chests, 6-11 are in-app type 2,
												// 12-14 are type 3 paid in jems, and 15 is type 4.
												if(i<4){
													if(Data.dailyShopData[selShopIdx]!=-1) setShopPopup(true,i);
												}else if(i<6){
													setChestPopup(true,i);
												}else if(shopInappCnt==0){
													shopInappCnt = 1;
													if(i<12){
														inappType = 2;
													}else if(i==15){
														inappType = 4;
													}else{
														inappType = 3;
														curJemCost = getInappPrice(selShopIdx);
													}
												}
												sndPlayer.playSound(25, false);
												break;
											}
										}
									}
								}
							}
						}
						for(int i=0;i<4;i++){
							if(MMain.isTouch(RES.rRect[150], x-i*230, y)){
								// The four section tabs jump shopX to fixed offsets of 0, -500,
								// -1480 and -2560.
								if(i==0){
									shopX = 0;
								}else if(i==1){
									shopX = -500;
								}else if(i==2){
									shopX = -1480;
								}else if(i==3){
									shopX = -2560;
								}
								sndPlayer.playSound(41, false);
							}
						}
					}
				}else if(state == 8){	//맵선택
					if(MMain.isTouch(RES.rRect[33], x, y)){
						sndPlayer.playSound(41, false);
						setMenuState((byte) 1);
						imgMap = null;
						System.gc();
					}else if(MMain.isTouch(RES.rRect[94], x, y)){
						if(curMapId>0){
							mapScrCnt = -10;
							curMapId--;
							sndPlayer.playSound(26, false);
						}
					}else if(MMain.isTouch(RES.rRect[95], x, y)){
						if(MMain.MAP_NO>=mapstart[curMapId+1] && curMapId<6){
							mapScrCnt = 10;
							curMapId++;
							sndPlayer.playSound(26, false);
						}
					}else{
						// The number of stages on this map page comes from the difference of
						// consecutive mapstart entries. Stages sit 5 per row, 160 by 130.
						int tot = mapstart[curMapId+1]-mapstart[curMapId];
						for(int i=0;i<tot;i++){
							if(MMain.isTouch(RES.rRect[93], x-i%5*160, y-i/5*130)){
								int tmp = (int) (mapstart[curMapId]+i);
								// The current stage starts a normal battle (mode 0), and earlier
								// stages start a repeat battle (mode 3). Later stages ignore the
								// tap.
								if(tmp == MMain.MAP_NO){
									battleStartCnt = 1;
									setTip();
									MMain.setGameMode((byte) 0,MMain.MAP_NO);
								}else if(tmp < MMain.MAP_NO){
									battleStartCnt = 1;
									setTip();
									MMain.setGameMode((byte) 3,(byte)tmp);	//반복전투
								}
							}
						}
					}		
				}else if(state == 9){
					if(rewardBox!=null){
						if(rewardBox.STATE==1 && rewardBox.runCnt>10) rewardBox.initOpen();
						else if(rewardBox.STATE==3 && rewardBox.runCnt>20) {
							bonusBoxOpenCnt = 0;
							rewardBox = null;
							saveGameData();
						}
					}else{
						if(MMain.isTouch(RES.rRect[102], x, y)){
							if(onLanguagePop){
								onLanguagePop = false;
							}else{
								sndPlayer.playSound(41, false);
								setMenuState((byte) 1);
								strOption = null;
								imgOpt = null;
								System.gc();
							}
						}else {	
							for(int i=0;i<3;i++){
								if(MMain.isTouch(RES.rRect[101], x-i%3*200, y-i/3*200)){
									if(i==0){
										MMain.SND_BGM ^= true;	//뒤집기
										if(MMain.SND_BGM) sndPlayer.playBgSound(43, true, 0.8f);
										else sndPlayer.stop();
										saveEtcData(true);
									}else if(i==1){
										MMain.SND_SFX ^= true;	//뒤집기
										saveEtcData(true);
									}else if(i==2){	//쿠폰
										ma.mCoupon = null;
										ma.setTextInputPop(strOption[9],(byte) 1);
									}
									sndPlayer.playSound(40, false);
									break;
								}
							}
						}
					}
				}else if(state == 10){
					if(MMain.isTouch(RES.rRect[65], x, y)){
						sndPlayer.playSound(41, false);
						setMenuState((byte) 1);
						imgRanking = null;
						System.gc();
					}else if(MMain.isTouch(RES.rRect[103], x, y)){
						// Ranking submission needs at least 20 crowns.
						if(MMain.TOT_CROWN<20){
							setSmogString(midX, midY-100,MMain.strRanking[10]);
						}else ma.startTask((byte) 12,"id="+MMain.USER_NAME,null,null);
					}else if(MMain.isTouch(RES.rRect[111], x, y)){
						if(captureCnt==0) captureCnt = 1;
					}
				}else if(state == 11){	//퀘스트
					if(MMain.isTouch(RES.rRect[58], x, y)){
						mKeyPressed(4);
					}else if(MMain.isTouch(RES.rRect[59], x, y)){
						if(questType==1){
							questType = 0;
							sndPlayer.playSound(26, false);
						}
					}else if(MMain.isTouch(RES.rRect[60], x, y)){
						if(questType==0){
							questType = 1;
							sndPlayer.playSound(26, false);
						}
					}else{
						
						if(questType==0){
							for(int i=0;i<3;i++){
								if(quest[i]!=null && MMain.isTouch(RES.rRect[62], x, y-i*180)){
									quest[i].chkComplete(true);
									break;
								}
							}
						}else if(questType==1){
							for(int i=0;i<totNQuest;i++){
								// Weekly quests are stored after the 3 daily ones and are offset
								// by the list scroll.
								if(quest[i+3]!=null && MMain.isTouch(RES.rRect[62], x, y-questScrY-i*180)){
									quest[i+3].chkComplete(false);
									break;
								}
							}
						}
					}
				}else if(state == 14){
					if(!MMain.isTouch(RES.rRect[65], x, y)){
						if(MMain.isTouch(RES.rRect[113], x, y)){
							for(int i=0;i<MyGame.totPost;i++){
								if(MyGame.post[i] != null){
									MyGame.post[i].chkReward(y,true);
								}
							}
						}else{
							for(int i=0;i<MyGame.totPost;i++){
								if(MyGame.post[i] != null){
									MyGame.post[i].chkReward(y,false);
								}
							}
						}
					}else{
						sndPlayer.playSound(41, false);
						setMenuState((byte) 1);
					}
				}else if(state == 13){
					if(MMain.isTouch(RES.rRect[154], x, y)){
						mKeyPressed(4);
					}else for(int i=0;i<3;i++){
						if(MMain.isTouch(RES.rRect[155], x-i*240, y)){
							// Arena buttons are ignored while CHK_CON is set.
							if(CHK_CON) break;
							if(i==0){	//유저지정 대전
								if(ma.isNetConnected()){
									connectCnt = 0;
									String str = MMain.LANGUAGE_ZH?"请输入您的姓名或手机号码":"Insert ID or Phone Number";
									ma.setTextInputPop(str, (byte) 2);
									searchEnd = false;
								}else setSmogString(midX, MMain.scrH-180, strArena[10]);
							}else if(i==1){
								if(ma.isNetConnected()){
									connectCnt = 0;
									// The level sent for matchmaking is capped at 99.
									byte lv = MMain.MAP_NO>99?99:MMain.MAP_NO;
									ma.startTask((byte) 4,"id="+MMain.USER_NAME,"lv="+lv,null);
									searchEnd = false;
								}else setEnemyData(false);
							}else if(i==2){	//대전
								curJemCost = Data.hotPatch[12];
								// A fight needs a finished search with an opponent name, and costs
								// hotPatch[12] jems.
								if(searchEnd && MMain.ENEMY_NAME!=null){
									if(chkMyItem(1,(byte)0,curJemCost)){
										ma.gameCanvas.enemyStatList = enemyStatList;
										battleStartCnt = 1;
										MMain.setGameMode((byte)5, (byte)101);
									}else setPopup(1, 3);
								}
							}
						}
					}
				}
			}
		}
		
		// touchTurn marks that a touch is being handled and is cleared on every path that reaches
		// the end. The early return above leaves it set.
		touchTurn = false;
		return true;
	}
	

}
