package com.dranodex.ttmcg;

import android.content.Context;
import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.Calendar;

public class MenuCanvas extends MCanvas {
    
    final static int[][] grdColor = {
    	{-88062, -16580881},
    	{-327767, -16462594},
    	{-31743, -16707802},
    	{-7758660, -16707802},
    	{}
    };
    
    final static byte BARRACK_SUB_UNIT = 0;
    final static byte BARRACK_SUB_UPGRADE = 1;
    final static byte BARRACK_SUB_SKILL = 2;
    
    final static byte UNITUP_NEW = 0;
    final static byte UNITUP_NEXT = 1;
    final static byte UNITUP_LVUP = 2;

	final static byte ITEMCHK_COST = 0;
	final static byte ITEMCHK_ADD = 1;
    
	final static byte SUB_ANTIQ_INSTALL = -1;
	final static byte SUB_ANTIQ_UPGRADE = 0;
	final static byte SUB_ANTIQ_EVOLVE = 1;
	final static byte SUB_ANTIQ_SALE = 2;
	final static byte SUB_ANTIQ_DROP = 3;    
    
    final static int MAP_W = 10;
    final static int MAP_H = 6;
    
    final static int TOT_GIRL = 5;
    
    /**
     * Start (x, y) pairs, one per girl. Index i uses entries 2i and 2i+1, and even i walk to the
     * right.
     */
    final static int[] arGirlXY = {
    	0, 360,
    	1280, 370,
    	500, 400,
    	0, 430,
    	800, 460
    };
    
    final static int[] arGirlSpd = {3, 2, 2, 5, 2};
    
    final static byte BLDUP_STATE_NONE = 0;
    final static byte BLDUP_STATE_ING = 1;
    final static byte BLDUP_STATE_DONE = 2;

    /**
     * Offsets, as (x, y) pairs, for the six gold spots. These pairs line up with arGoldVal by
     * index.
     */
    final static int[] arGoldLoc = {
	   -560,	  0,
	   -400,	 80,
	   -340,	130,
	      0,	 50,
	      0,	130,
	    560,	 90
	};
    /**
     * A value of 0 means no gold is on that spot. The array is static, so it is shared by every
     * MenuCanvas.
     */
    final static int[] arGoldVal = new int[6];
	
    final static int[] totLabAlram = new int[3];
    
    static int curHelpCnt;
    static int curTotorialCnt;
    static int helpCnt;
    static int helpIdx;
    static int kTutorialCnt;
    static int kTutorialIdx;
    static int totHelpTutorial;
	
	ArrayList<String> arenaRankList;
	
	int totUpgradeAble;
	
	int needAtdResetTime;
	int needQuestResetTime;
	int needDungeonResetTime;
	int needShopResetTime;
	int needBuildupTime;
	
	int actonCnt;
	
	GameCanvas gc;
	
    Sprite[] sprite;
    Ani[] ani;
    Bitmap[] imgMain;
    Bitmap imgMainBG;
    Bitmap[] imgOpt;
    Bitmap[] imgFace;
	Bitmap[] imgStar;
	Bitmap[] imgUi;
	Bitmap[] imgUpdate;
	Bitmap[] imgBox;
	Bitmap[] imgQuest;
	Bitmap[] imgArena;
	Bitmap[] imgDungeon;
	Bitmap[] imgMap;
	Bitmap[] imgRulet;
	Bitmap[] imgLaboratory;
	Bitmap[] imgEvent;
	Bitmap[] imgDailyShop;
	Bitmap[] imgRanking;
	Bitmap[] imgDungeonBG;
	Bitmap[] imgAttendance;
	Bitmap imgAdv;
	Bitmap imgOpenBox;
	Bitmap npcImg;
	Bitmap imgEventItem;
	Bitmap imgCapture;

	Bitmap[] imgDeco;
	Bitmap[] imgSkillIcon;

	int curTime;
	int mx, my;
	byte actState;
	
	int ty = 0;
	
	boolean delayPopup = false;
	
	boolean touchTurn = false;
	
	float dx = 0;
	float ux = 0;
	
	// Alram
	boolean[] flag_newPoint = new boolean[3];
	boolean[] flag_newAlram = new boolean[5];
	boolean[] flag_alram = new boolean[10];
	int totAlramBarrack;
	int totAlramCastle;
	int totAlramLaboratory;
	int arenaLogCnt;
	int arenaScore;
	int arenaCnt;
	int arenaRank;
	int curMapId;
	int curStageId;
	int rewardBoxId;
	int rewardRemainTime;
	int curBoxId;
	int curUpId;
	int nextUpId;

	// unitInfo
	int curSelUnit;
	int curSelUnitLv;
	int curSelUnitNextId;
	int curSelUnitNextLv;
	int unitcurExp;
	int unitLvupExp;
	int unitInfoCnt;
	int curSkillId;
	byte unitUpgradeType;
	char[] charUnitTip;
	char[] charEvent;
	char[] charHelp;
	char[] charLaboratoryHelp;
	
	// notice
	char[] charKTutorial;
	
	boolean ticketBuyPop;
	boolean readyBuildup;
	boolean readyUnitLvup;
	boolean readyLaboratoryLvup;
	boolean readyShopLvup;
	boolean readyCrtPotion;
	boolean readySetDeco;
	boolean readyReviewPop;
	boolean endArenaLog;
	boolean endShowAttendance;
	boolean flag_setEventItem;
	boolean onScreatPop;
	boolean onArenaRank;
	boolean onArenaLog;
	boolean onLanguagePop;
	boolean onBannerPop;
	boolean rubyBuyPop;
	boolean onKTutorial;
	boolean onHelpTutorial;
	boolean bonusEnd;
	boolean canGetReward;
	boolean canStartUnlock;
	boolean searchEnd;
	
	boolean dirR;
	boolean flag_instantSpell;
	boolean advDown;
	boolean flag_destroy;
	
    int scrMoveX;
    int dlgCnt;
    int touchCnt;
    int startDownCnt;
    int chkFullCnt;
    int tipId;
    int rand;
    int runCnt;
    int advCnt;
    int advNum;
    int questScrY;
    int lastQuestScrY;
    int startCnt;
    int startY;
    int mapScrCnt;
    int shopInappCnt;
    int modeSwapCnt;
    int buildupPopCnt;
    int titleCnt;
    int curShotIdx;
    int maxShotIdx;
    int antiqScrY;
    int ANTIQ_SCRY = 300;
    int antiqSlideCnt;
    int antiqUpCnt;
    int antiqUpSuccessCnt;
    int antiqEvolveA;
    int antiqEvolveB;
    int antiqEvolveCnt;
    int antiqSaleCnt;
    int antiqDropCnt;
    int newAntiqCnt;
    int curAntiqInstallId;
    int curLvupCost;
    int curTouchBox;
    int captureCnt;
    int selShopIdx;
    int tutorialBldX;
    int tutorialBldY;
    int lvupResultCnt;
    int eventId;
    int eventCnt;
    int postCnt;
    int curSatuBoxId;
    int curDungeonStep;
    int upgradeCnt;
    int upgradeResultCnt;
    int connectCnt;
    int setUnitCnt;
    int inappType;
    int itemSetCnt;
    int itemBuyCnt;
	int shopX;
	int shopEdgeX;
	int arenaLv;
	int curDungeonItemPrice;
	int shopLvupCnt;
	int shopChestCnt;
	int shopChestOpenCnt;
	int shopInfoCnt;
	int curUnlockBoxIdx;
	int curUnlockRemainTime;
	int curUnlockStartTime;
	int canUnitUpgradeGroup;
	int updateInfoCnt;
	int laboratoryInfoCnt;
	int aniId;
	int aniX;
	int selUnitCnt;
	int curContentsId;
	int curContentsLv;
	int potionCrtCnt;
	int attendanceCnt;
	int attendanceMount;
	int atdChestOpenCnt; 
	int arenaRank2;
	int arenaScore2;
	int eventItemCnt;
	int eventItemType;
	int eventItemPrice;
	int bonusBoxCnt;
	int bonusBoxOpenCnt;
	int attendanceType;
	int eventItemSetCnt;
	int eventRewardType;
	int eventRewardVal;
	int dlgStep;
	int curSetHour;
	int totGetStar;
	int totGetUnit;
	int totSkillPoints;
	int totFullSlot;
	int totCrtCost;
	int totCrtTime;
	int subBuildLevel;
	int battleStartCnt;
	int CASTLE_POINTS;
	int SCR_SPD;

	String LOG_NAME;
	int LOG_CROWN;
	int LOG_WIN;
	int LOG_MIN;
	String MY_RANK;
	
	byte state;
	byte stateCnt;
	byte subState;
	byte subAntiqState;
	byte swapState;
	byte openState;
	byte questType;
	byte scrDir;
	byte curShopPriceType;
    byte eventUnitId;
	byte[] data;
	byte[] buildupState = new byte[6];
	/**
	 * A value of -1 means no box occupies that unlock slot.
	 */
	byte[] unlockBoxState = new byte[] {-1, -1, -1, -1, -1};
	
	String[] strAntiqHelp;
	String[] strArena;
	String strArenaStat;
	String strArenaStat2;
	String[] strBarrackHelp;
	String[] strCastleHelp;
	String[] strCastleInfo;
	String[] strCastleItem;
	String strContentsHelp;
	String strCurBuildHelp;
	String strCurUnitHelp;
	String[] strDailyName;
	String[] strDungeonHelp;
	String[] strDungeonTitle;
	String[] strEvent;
	String strEventItem;
	String strEventItemDec;
	String strHelp;
	String[] strItemDec;
	String[] strItemHelp;
	String[] strItemName;
	String[] strLaboratoryHelp;
	String[] strOption;
	String[] strPost;
	String[] strShopHelp;
	String[] strShopName;
	String[] strSkillHelp;
	String[] strStorageHelp;
	String[] strUnitTip;
	
	Bitmap[] effImg;
    Effect[] effWisp;
    Effect[] effLvup;
    
    Box shopBox;
    Box rewardBox;
    Box atdBox;
    
    Calendar calendar;
    
    Potion curPotion;
    Potion curShowPotion;
	
	Spell curSpell;
	Spell curShowSpell;
	
	Totem curTotem;
	Totem curShowTotem;

    Antiq[] antiq;
    Antiq curSelAntiq;
    Antiq curSelAntiq2;
    Antiq newGetAntiq;

    Ani[] aniGirl;
    Skill[] skill;
    
	final static int[] ar_rankGrade = {200, 500, 1000, 1700, 2700};
    final static String[] strArchievement = {
	    "ACHIEVEMENT_ID_01",
	    "ACHIEVEMENT_ID_02",
	    "ACHIEVEMENT_ID_03",
	    "ACHIEVEMENT_ID_04",
	    "ACHIEVEMENT_ID_05",
	    "ACHIEVEMENT_ID_06",
	    "ACHIEVEMENT_ID_07",
	    "ACHIEVEMENT_ID_08",
	    "ACHIEVEMENT_ID_09",
	    "ACHIEVEMENT_ID_10",
	    "ACHIEVEMENT_ID_11",
	    "ACHIEVEMENT_ID_12",
	    "ACHIEVEMENT_ID_13",
	    "ACHIEVEMENT_ID_14",
	    "ACHIEVEMENT_ID_15",
	    "ACHIEVEMENT_ID_16",
	    "ACHIEVEMENT_ID_17",
	    "ACHIEVEMENT_ID_18",
	    "ACHIEVEMENT_ID_19",
	    "ACHIEVEMENT_ID_20",
	    "ACHIEVEMENT_ID_21",
	    "ACHIEVEMENT_ID_22",
	    "ACHIEVEMENT_ID_23",
	    "ACHIEVEMENT_ID_24",
    };
    
    byte[] ar_screatNum = {-1, -1, -1, -1};
    
    int[] ar_castleStat;
    int[] ar_unitSlotCnt = new int[4];
    final int[] ar_unitBoxStat = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] ar_shopCardPrice;
    
    int[] lvupResultVal = new int[8];
    int[] ar_totStar = new int[8];
    
    ArrayList<String> postList;
    
    DungeonItem[] ditem;
    ArrayList<Integer> enemyStatList;
    
    public MenuCanvas(Context context) {
        super(context);
    }
    
    @Override
    public void init(int mode) {
       
        swapState = -1;
        
        loadGameData();
        
        loadItemData();

        battleStartCnt = 0;
        tutorialCnt = 0;
        tutorialPointCnt = 0;
        arenaLogCnt = 0;
        
        flag_destroy = false;
        
        imgBox = null;
        
        ditem = null;
        antiq = null;
        
        strBarrackHelp = getResources().getStringArray(R.array.strBarrackHelp);
        strLaboratoryHelp = getResources().getStringArray(R.array.strLaboratoryHelp);

        imgMain = MMain.loadImages(RES.idUiMenu);
        imgMainBG = MMain.loadImage("bg");
        imgUi = MMain.loadImages(RES.idUi_su);

        sprite = MMain.createSprites(RES.idGirl);
        aniGirl = new Ani[TOT_GIRL];
        for(int i = 0 ; i < TOT_GIRL ; i++) aniGirl[i] = new Ani(sprite, true, i % 3);
        
        // unitInfoSub
        strSkillHelp = getResources().getStringArray(R.array.strSkillHelp);
        strUnitHelp = getResources().getStringArray(R.array.strUnitHelp);
        strUnitTip = getResources().getStringArray(R.array.strUnitTip);
        
        imgFace = MMain.loadImages(RES.idMc, 0, 24);
        imgSkillIcon = MMain.loadImages(RES.idSkillIcon);
        skill = new Skill[22];
        for(int i = 0 ; i < 22 ; i++) skill[i] = new Skill((byte)i, imgSkillIcon[i]);
        
        for(int i = 0 ;i < flag_newPoint.length ; i++) flag_newPoint[i] = false;
        // The new-point marker is set once, for the first event that is active (its first data
        // field is 1) and in state 0. Later events are not checked.
        for(int i = 0 ; i < Data.eventState.length ; i++) {
	        if(Data.ar_eventData[i * 3] == 1) {
	        	if(Data.eventState[i] == 0) {
	        		flag_newPoint[0] = true;
	        		setPointCircle(midX - 560, midY + 90);
	        		break;
	        	}
	        }
        }

        effWisp = new Effect[20];
        effLvup = new Effect[20];
        effImg = MMain.loadImages(RES.idEf, 0, 6);
        for(int i = 0 ; i < 20 ; i++) {
        	// Wisp effects cycle through images 3..5 and level-up effects through images 0..2.
        	// effImg must therefore hold at least 6 images before it is released.
        	effWisp[i] = new Effect(effImg[i % 3 + 3], (byte)6); // i % 3 + 3 : 3 to 5
        	effLvup[i] = new Effect(effImg[i % 3], (byte)10);
        }
        // The Effects keep their own references to the images, so dropping the array only frees
        // the array itself.
        effImg = null;
        System.gc();
        
        totGetStar = 0;
        int cnt0 = 0;
        for(int i = 0 ; i < ar_totStar.length ; i++) ar_totStar[i] = 0;
        // the first group holds 10 stages, every later group 15
        for(int i = 0 ; i < MMain.MAP_NO ; i++) {
        	totGetStar += Data.stageStar[i];
        	ar_totStar[cnt0] += Data.stageStar[i];
        	if(cnt0 == 0) {
        		if(i == 9) cnt0++;
        	}
        	else if((i - 9) % 15 == 0) cnt0++;
        }
        
        createQuest();

        // Only the first completed quest in state 2 raises alarm 8. The popup string is skipped
        // while the tutorial is on, but the flags are still set so the alarm shows later.
        for(int i = 0 ; i < totDQuest + totNQuest ; i++) {
        	if(quest[i] != null) {
        		if(quest[i].state == 2) {
        			if(quest[i].complete) {
        				if(!flag_alram[8]) {
        					if(!onKTutorial) setAlramString(midX, midY + 200, (byte)8);
        					flag_alram[8] = true;
                            flag_newAlram[4] = true;
                            break;
        				}
        			}
        		}
        	}
        }

        switch(mode) {
	        case 1 : 
	        	// The dungeon tutorial step is queued before initMenuDungeon runs, and only when
	        	// dungeon state slot 2 equals 2.
	        	if(Data.ar_dungeonStateData[2] == 2) setTutorial(50, true);
	        	initMenuDungeon(); 
	        	break;
	        case 2: initMenuArena(); break;
	        case 3: initMenuMain(); setTutorial(52, true); break;
	        case 4: 
	        	initMenuMain();
	           	// The arena log opponent depends on map progress: MAP_NO 5..7 picks strArena[19],
	           	// and from MAP_NO 17 on it is capped at strArena[23]. MAP_NO below 5 gives a
	           	// negative index once the division is applied, for example (2 - 5) / 3 = -1, which
	           	// picks 18.
	           	int addType = (MMain.MAP_NO - 5) / 3;
	           	addType = addType > 4 ? 4 : addType;
	        	LOG_NAME = strArena[addType + 19];
	        	LOG_CROWN = 50;
	        	LOG_WIN = 1;
	        	LOG_MIN = 60;
	        	onArenaLog = true;
	        	arenaLogCnt = 1;
				sndPlayer.stop();
		        sndPlayer.playSound(29, false);
	            runCnt = 6;
	           	break;
	        default : 
	        	// Mode -1 opens the post list and starts task 14 with an empty list. Every other
	        	// mode left to the default case only marks the event item as already set, so
	        	// setEventItem is not offered.
	        	if(mode == -1) {
	        		flag_setEventItem = false; 
	        		MyGame.selectDB2(4);
	        		postList = new ArrayList<String>();
	        		ma.startTask((byte)14, null, null, null); 
	        	}
	        	else flag_setEventItem = true;

	        	sndPlayer.stop();
	        	sndPlayer.playBgSound(43, true, 0.8f);

	        	initMenuMain();

	        	// randomly put a gold bonus on one of the six spots
	        	for(int i = 0 ; i < arGoldVal.length ; i++) arGoldVal[i] = 0;
	        	int rand = MMain.getRandomInt(100);
	        	// A bonus is placed only for rolls 11..49, about 39 in 100. The slot is rand % 6
	        	// and the gold amount is the roll itself: a roll of 23 puts 23 gold on spot 5.
	        	if(10 < rand && rand < 50) {
	        		arGoldVal[rand % 6] = rand;
	        	}
	        	break;
        }

        MMain.setAntiqVal();
    }
   
    @Override
    protected void initState(int state) {
    }
    
    public void initMenuMain() {
    	state = 1;
    	runCnt = 0;
    	chkFullCnt = 0;
    	CHK_CON = false;

        imgArena = MMain.loadImages(RES.idArena);
    	strArena = getResources().getStringArray(R.array.strArena);

        imgAdv = MMain.loadImage("adv0");
        
        if(rewardBox != null) {
        	rewardBox = null;
        	System.gc();
        }
        
        for(int i = 0 ; i < flag_newAlram.length ; i++) flag_newAlram[i] = false;
        // Alarm 0 is raised when the castle EXP reaches the value from getCastleData(6, ...) for
        // the current build step, or when castle points are left.
        if(MMain.CASTLE_EXP >= getCastleData(6, MMain.BUILD_STEP, false) || CASTLE_POINTS > 0) 
        	flag_newAlram[0] = true;
        
        totUpgradeAble = 0;
        for(int i = 0 ; i < 9 ; i++) {
        	int id = Data.ar_getUnit[i];
        	if(canUnitUpgrade(id, false)) {
        		totUpgradeAble++;
        	}
        }
        
        if(totUpgradeAble > 0 || MMain.SKILL_POINTS > 0) flag_newAlram[1] = true;
        
        for(int i = 0 ; i < totLabAlram.length ; i++) totLabAlram[i] = 0;
        for(int i = 0 ; i < 3 ; i++) {
        	for(int j = 0 ;j < 5 ; j++) {
    			int addType = Data.laboratoryLv[i * 5 + j];
    			if(j <= MMain.BUILD_STEP3 && addType < 2) {
    				// An alarm is raised when the next laboratory level of slot j is within
    				// BUILD_STEP3, and only while the level is below 2. For j = 1 at level 0 this
    				// needs BUILD_STEP3 >= 2; at level 1 it needs >= 3.
    				if((j + 1 + addType) <= MMain.BUILD_STEP3) { 
    					totLabAlram[i]++;
    					flag_newAlram[2] = true;
    				}
    			}
        	}
        }
        
        // Alarm 3 is raised once the total stars reach 15.
        if(MMain.TOT_STAR >= 15) flag_newAlram[3] = true;
        
        shopInfoCnt = 0;
        
        // This loop counts the same units again without resetting totUpgradeAble, so after
        // initMenuMain it holds twice the number found by the first loop. Only the first count
        // decides flag_newAlram[1].
        for(int i = 0 ; i < 9 ;  i++) {
        	int id = Data.ar_getUnit[i];
        	if(canUnitUpgrade(id, false)) {
        		totUpgradeAble++;
        	}
        }

        calendar = Calendar.getInstance(MMain.systemLocale);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        curSetHour = 3;
        if(hour > 5) {
        	// Hours 0..5 keep curSetHour = 3; 6..8 give 0, 9..18 give 1, 19..20 give 2, and 21..23
        	// fall through and also stay at 3. Only rows 0..3 of grdColor are ever selected, so
        	// the empty fifth row is never passed to setGradientDraw.
        	if(hour < 9) curSetHour = 0;
        	else if(hour < 19) curSetHour = 1;
        	else if(hour < 21) curSetHour = 2;
        }
        MDraw.setGradientDraw(grdColor[curSetHour]);
    }
    
    public void createGirl() {
    	// About 4 spawns in 10 calls succeed, and at most one girl, the first one not alive, is
    	// revived per call.
    	if(MMain.getRandomInt(10) < 4) {
	    	for(int i = 0 ; i < TOT_GIRL ; i++) {
	    		if(!aniGirl[i].live) {
	    			aniGirl[i].setX(arGirlXY[i * 2]);
	    			aniGirl[i].setY(arGirlXY[i * 2 + 1]);
	    			if(i % 2 == 0) aniGirl[i].dirR = true;
	    			else aniGirl[i].dirR = false;
	    			aniGirl[i].live = true;
	    			break;
	    		}
	    	}
    	}
    }
    
    /**
     * Type 0 is the potion, 1 the totem and 2 the spell. Each uses content index 9. The spell
     * waits two hours instead of one before it can be offered again. Any other type sets nothing.
     */
    public void setEventItem(int type) {
		boolean canSet = false;
		if(type == 0) {
			if(MMain.getRemainTime(3600, MMain.EVENTTIME_POTION, MMain.getCurTime()) <= 0) {
				imgEventItem = MMain.loadImage(RES.idPotion[9]);
				eventItemPrice = getPotionData(9, 2, 0); 
				canSet = true;
			}
		}
		else if(type == 1) {
			if(MMain.getRemainTime(3600, MMain.EVENTTIME_TOTEM, MMain.getCurTime()) <= 0) {
				imgEventItem = MMain.loadImage(RES.idTotem[9]);
				eventItemPrice = getTotemData(9, 5, 0); 
				canSet = true;
			}
		}
		else if(type == 2) {
			if(MMain.getRemainTime(3600 * 2, MMain.EVENTTIME_SPELL, MMain.getCurTime()) <= 0) {
				imgEventItem = MMain.loadImage(RES.idSpellIcon[9]);
				eventItemPrice = getSpellData(9, 7, 0);
				canSet = true;
			}
		}

		if(canSet) {
			// A ready item is not offered while the arena log is showing. The price is then reused
			// as curGoldCost.
			if(!onArenaLog) {
				eventItemCnt = 1;
				eventItemType = type;
				flag_setEventItem = true;
				// The description resource is looked up by offset from strLaboratoryContents_60.
				// This relies on the generated string ids being consecutive. For a totem, the
				// offset is 1 * 10 + 9 = 19.
				strEventItemDec = getResources().getString(R.string.strLaboratoryContents_60 + (eventItemType * 10 + 9));
				strEventItem = strLaboratoryContents[eventItemType * 10 + 9];
				curGoldCost = eventItemPrice;
			}
		}
    }
}
