/*
 * Runs every menu screen between battles on one canvas: the byte field state selects what mPaint
 * draws and how onTouchEvent and mKeyPressed react. init loads saved data and shared images, then
 * enters a starting screen picked by its mode; the initMenu* methods, reached directly or through
 * setMenuState, load each screen's resources and reset its counters. mRun runs each frame: it
 * refreshes curTime, checks building and box timers, advances the many *Cnt animation counters and
 * applies network results flagged by CHK_CON. Purchases pass through chkMyItem and getSwapItem,
 * and the ready* flags hold an action to resume after the gem-for-gold popup.
 */
package com.dranodex.ttmcg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Values of state used across the class: 1 main town, 2 castle, 3 barrack, 4 laboratory, 5
 * storage, 6 dungeon, 7 shop, 8 map, 9 options, 10 ranking, 11 quests, 13 arena, 14 mailbox. Each
 * value has its own branch in mPaint, onTouchEvent and mKeyPressed, and most have one in mRun, so
 * a new screen needs all of them.
 */
public class MenuCanvas extends MCanvas {
    
    /**
     * Two-colour sky gradients handed to MDraw.setGradientDraw and indexed by curSetHour.
     * initMenuMain sets curSetHour only to 0 through 3, so the trailing empty entry is not
     * selected there.
     */
    final static int[][] grdColor = {
    	{-88062, -16580881},
    	{-327767, -16462594},
    	{-31743, -16707802},
    	{-7758660, -16707802},
    	{}
    };
    
    /**
     * Tab numbers of the barrack screen as held in subState: 0 unit list and team slots, 1 unit
     * upgrade, 2 skill tree. The code compares subState with the literal values rather than these
     * names.
     */
    final static byte BARRACK_SUB_UNIT = 0;
    final static byte BARRACK_SUB_UPGRADE = 1;
    final static byte BARRACK_SUB_SKILL = 2;
    
    /**
     * Kinds of unit upgrade stored in unitUpgradeType: 0 a new unit card from the daily shop, 1
     * evolving into the unit named by unit data column 18 (the barrack passes 1 to
     * startUnitUpgrade), 2 an experience level-up that keeps the same unit id.
     */
    final static byte UNITUP_NEW = 0;
    final static byte UNITUP_NEXT = 1;
    final static byte UNITUP_LVUP = 2;

	/**
	 * Values of chkMyItem's isMinus argument: 0 spends the amount only if the balance covers it, 1
	 * adds it.
	 */
	final static byte ITEMCHK_COST = 0;
	final static byte ITEMCHK_ADD = 1;
    
	/**
	 * Values of subAntiqState on the storage relic tab: -1 the plain list where tapping toggles
	 * installation, 0 upgrade for one stone, 1 evolve two relics for two stones, 2 sale, 3 the
	 * ticket draw box.
	 */
	final static byte SUB_ANTIQ_INSTALL = -1;
	final static byte SUB_ANTIQ_UPGRADE = 0;
	final static byte SUB_ANTIQ_EVOLVE = 1;
	final static byte SUB_ANTIQ_SALE = 2;
	final static byte SUB_ANTIQ_DROP = 3;    
    
    final static int MAP_W = 10;
    final static int MAP_H = 6;
    
    /**
     * Number of walking figures on the main screen; arGirlXY holds one spawn point per figure and
     * createGirl revives them one at a time.
     */
    final static int TOT_GIRL = 5;
    
    /**
     * Spawn x,y pairs, read as arGirlXY[i * 2] and arGirlXY[i * 2 + 1] for figure i; createGirl
     * makes slots 0, 2 and 4 start walking right and the odd slots left.
     */
    final static int[] arGirlXY = {
    	0, 360,
    	1280, 370,
    	500, 400,
    	0, 430,
    	800, 460
    };
    
    /**
     * Walk speed per animation id in pixels per frame. mRun sets each figure's id with
     * getRandomInt(5) whenever it turns and moves it by arGirlSpd[id], so the table needs one
     * entry per possible id.
     */
    final static int[] arGirlSpd = {3, 2, 2, 5, 2};
    
    /**
     * Values of the buildupState entries: 0 idle, 1 construction running, 2 finished while the
     * player was on the main screen and its alarm has been shown.
     */
    final static byte BLDUP_STATE_NONE = 0;
    final static byte BLDUP_STATE_ING = 1;
    final static byte BLDUP_STATE_DONE = 2;

    /**
     * Offsets from midX, midY of the six coin spots on the main screen, as x,y pairs; arGoldVal
     * tells which spots hold a coin right now.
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
     * Gold carried by each coin spot, 0 meaning empty. In the default init mode all six are
     * cleared, one random number is drawn with getRandomInt(100), and when it lies strictly
     * between 10 and 50 that many gold go on spot number % 6: a draw of 23 puts 23 gold on spot 5.
     * Touching a spot adds its value to TOT_GOLD and empties it.
     */
    final static int[] arGoldVal = new int[6];
	
    /**
     * Per laboratory tab (potion, totem, spell), the number of entries that can be levelled right
     * now. Static, and refilled by both initMenuMain and initMenuLaboratory with the same rule
     * before the badges are drawn.
     */
    final static int[] totLabAlram = new int[3];
    
    /**
     * Page index inside the open help tutorial; the text shown is str_tip[helpIdx + curHelpCnt].
     */
    static int curHelpCnt;
    /**
     * Page index inside the open king tutorial, 0 to 3. Each tutorial owns four consecutive string
     * ids, and a tap after the last page closes it instead of turning.
     */
    static int curTotorialCnt;
    /**
     * Frame counter of the help panel, reset on every page change; it drives the slide-in of the
     * character on the first page.
     */
    static int helpCnt;
    static int helpIdx;
    /**
     * Frames since the current king tutorial page opened. drawKingTutorial increments it once per
     * paint, uses it for the slide-in and passes it to drawSpeak as the reveal progress; the touch
     * handler compares it with the text length to decide whether to complete the page or turn it.
     */
    static int kTutorialCnt;
    static int kTutorialIdx;
    /**
     * Page count of the open help tutorial. The callers set it right after setHelpTutorial(...,
     * true), since closing resets it to 0.
     */
    static int totHelpTutorial;
	
	/**
	 * Server ranking rows flattened to four strings each: name, crown count, wins, losses. mPaint
	 * reads entry i * 4 + k for row i, and isArenaRankValid checks the length before that happens.
	 */
	ArrayList<String> arenaRankList;
	
	/**
	 * How many of the nine unit boxes hold a unit that passes canUnitUpgrade. It lights the
	 * barrack badge and makes setMenuState open the barrack on its upgrade tab.
	 */
	int totUpgradeAble;
	
	/**
	 * Remaining time until the attendance can be claimed, recomputed in every mRun from
	 * ATTENDANCE_TIME over an 86400-unit period; 0 or less means a claim is due.
	 */
	int needAtdResetTime;
	/**
	 * Remaining time of the 43200-unit daily quest period; createQuest rolls new daily quests once
	 * it is 0 or less.
	 */
	int needQuestResetTime;
	/**
	 * Remaining time of the 86400-unit dungeon period; mRun calls resetDungeon as soon as it
	 * reaches 0, which also restarts the period.
	 */
	int needDungeonResetTime;
	/**
	 * Remaining time of the 21600-unit shop period; at 0 or less the shop badge lights and the
	 * next initMenuShop rolls new daily offers.
	 */
	int needShopResetTime;
	/**
	 * Total duration of the next level of the building whose screen is open; setUpgradePopup sets
	 * it and drawBuildUpPop measures its progress bar against it.
	 */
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

	/**
	 * Current time from MMain.getCurTime, refreshed at the start of every mRun. Start stamps such
	 * as Data.unlockStartTime and the reset times are written from it, so it must be current
	 * before any of them is set.
	 */
	int curTime;
	/**
	 * Last touch position used for drag scrolling. It is moved to the new finger position only
	 * when a drag of more than 10 pixels has been applied, so slow drags accumulate until they
	 * pass the threshold.
	 */
	int mx, my;
	byte actState;
	
	int ty = 0;
	
	boolean delayPopup = false;
	
	/**
	 * True while onTouchEvent is processing an event.
	 */
	boolean touchTurn = false;
	
	/**
	 * Touch-down and touch-up x positions, compared on release in the shop to tell a flick from a
	 * tap.
	 */
	float dx = 0;
	float ux = 0;
	
	// Alram
	boolean[] flag_newPoint = new boolean[3];
	/**
	 * Badges drawn on the main screen: index 0 castle, 1 barrack, 2 laboratory, 3 storage, 4 quest
	 * button. initMenuMain clears and recomputes 0 to 3; index 4 is set by init when a quest is
	 * complete.
	 */
	boolean[] flag_newAlram = new boolean[5];
	/**
	 * One-time alarm flags indexed like the alarm type given to setAlramString, for example 3
	 * castle experience, 6 construction finished, 8 quest complete. Each is set when its alarm is
	 * shown so the alarm does not repeat; nothing in this class clears them.
	 */
	boolean[] flag_alram = new boolean[10];
	int totAlramBarrack;
	int totAlramCastle;
	int totAlramLaboratory;
	/**
	 * Frame counter of the arena log panel. While it is 1 to 3 mPaint places the panel arenaLogCnt
	 * * 200 - 790 below midY, that is -590, -390 and -190, and from 4 on the panel rests at midY;
	 * mRun plays a sound at 10.
	 */
	int arenaLogCnt;
	int arenaScore;
	int arenaCnt;
	int arenaRank;
	int curMapId;
	int curStageId;
	/**
	 * Storage box slot, 0 to 4, whose popup or opening is on screen.
	 */
	int rewardBoxId;
	int rewardRemainTime;
	/**
	 * Selected cell, read per screen: unit box 0 to 8 in the barrack, entry 0 to 9 in the
	 * laboratory, dungeon item 0 to 9 or relic 0 to 23 (or -1 for none) in storage, and the
	 * dungeon altar index for the skill info label.
	 */
	int curBoxId;
	/**
	 * Unit whose upgrade animation is playing and the unit it becomes; for a level-up both are the
	 * same id, and drawUnitUpgrade switches from one portrait to the other at frame 40.
	 */
	int curUpId;
	int nextUpId;

	// unitInfo
	int curSelUnit;
	/**
	 * Level of the unit in the selected barrack box, filled with the other curSelUnit* fields by
	 * setCurSelUnit; when the unit has no next form the "next" fields repeat the current unit and
	 * level.
	 */
	int curSelUnitLv;
	int curSelUnitNextId;
	int curSelUnitNextLv;
	/**
	 * Current and needed experience of the daily shop unit, set by resetEventShop for the price
	 * and advanced in mRun during an experience upgrade.
	 */
	int unitcurExp;
	int unitLvupExp;
	int unitInfoCnt;
	/**
	 * Skill whose details the skill tab shows, updated on every skill icon tap.
	 */
	int curSkillId;
	byte unitUpgradeType;
	char[] charUnitTip;
	char[] charEvent;
	char[] charHelp;
	char[] charLaboratoryHelp;
	
	// notice
	char[] charKTutorial;
	
	/**
	 * Deferred actions. When gold is short, the touch handler sets one of these and opens the
	 * gem-for-gold popup (popupId 0); after a successful swap that popup runs the matching action
	 * and clears the flag. Only the first set flag in the popup's order is served.
	 */
	boolean ticketBuyPop;
	boolean readyBuildup;
	boolean readyUnitLvup;
	boolean readyLaboratoryLvup;
	boolean readyShopLvup;
	boolean readyCrtPotion;
	boolean readySetDeco;
	/**
	 * Set when the attendance panel opens on its own; cleared by the review popup handler.
	 */
	boolean readyReviewPop;
	/**
	 * Set once the arena log has been requested or scripted, so the log appears at most once per
	 * canvas.
	 */
	boolean endArenaLog;
	/**
	 * Set once the attendance panel has opened automatically, so it opens by itself only once.
	 */
	boolean endShowAttendance;
	/**
	 * While true no event item is offered at runCnt 8. init clears it only for mode -1 and sets it
	 * for every other default-mode start.
	 */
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
	/**
	 * While set, chkContentsLvup refuses every laboratory upgrade; the laboratory tabs clear it.
	 */
	boolean flag_instantSpell;
	boolean advDown;
	/**
	 * While true mRun does nothing at all; init clears it.
	 */
	boolean flag_destroy;
	
    int scrMoveX;
    int dlgCnt;
    int touchCnt;
    /**
     * MOVE events counted inside the shop strip since touch-down; fewer than 10 at release means a
     * tap or a flick, not a drag.
     */
    int startDownCnt;
    /**
     * Partial-team warning counter: the first start attempt with free slots and spare units sets
     * it to 1 and shows a warning, mRun increments it each frame, and an attempt after it passes
     * 20 starts the battle.
     */
    int chkFullCnt;
    int tipId;
    int rand;
    /**
     * Frames spent on the current screen, reset by each initMenu* entry. Timed steps on the main
     * screen key on its values 5, 7 and 8, and setMenuState ignores requests until it exceeds 5,
     * so a screen cannot be left in its first frames. It does not advance while the attendance,
     * event or arena log panel is open.
     */
    int runCnt;
    int advCnt;
    int advNum;
    /**
     * Vertical scroll of the normal quest list, kept near the range -lastQuestScrY to 0 while
     * dragging.
     */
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
    /**
     * Furthest upward scroll of the relic grid; antiqScrY stays near -ANTIQ_SCRY to 0 while
     * dragging.
     */
    int ANTIQ_SCRY = 300;
    /**
     * Slide-in frames for the relic popups: a popup is drawn at midY - 380 + antiqSlideCnt * 100
     * and rests at midY from frame 5. mPaint increments it, so it counts drawn frames.
     */
    int antiqSlideCnt;
    /**
     * Relic upgrade popup: -1 closed, 0 open and idle, from 1 the upgrade animation runs in mRun,
     * and at 50 the success roll is made and it returns to 0.
     */
    int antiqUpCnt;
    int antiqUpSuccessCnt;
    /**
     * Indices of the two relics chosen for evolving, -1 for an empty side; the evolve starts only
     * when both are set.
     */
    int antiqEvolveA;
    int antiqEvolveB;
    /**
     * Relic evolve popup: -1 closed, 0 open, from 1 animating; at 55 mRun replaces the pair with a
     * new relic.
     */
    int antiqEvolveCnt;
    int antiqSaleCnt;
    int antiqDropCnt;
    /**
     * Ticket draw box: -1 not shown, 0 waiting for a tap, from 1 the reveal runs; taps are
     * accepted again from 70.
     */
    int newAntiqCnt;
    /**
     * Install slot (0 to 5) selected on the relic tab, -1 for none.
     */
    int curAntiqInstallId;
    int curLvupCost;
    int curTouchBox;
    /**
     * Screenshot request: a touch sets 1, the next mRun raises it to 2 and takes and shares the
     * capture, then resets it to 0.
     */
    int captureCnt;
    int selShopIdx;
    int tutorialBldX;
    int tutorialBldY;
    /**
     * Frames of the unit or laboratory level-up result. mRun increments it and most timed steps
     * hang on its values; closing is allowed only once it passes 100.
     */
    int lvupResultCnt;
    int eventId;
    int eventCnt;
    int postCnt;
    int curSatuBoxId;
    /**
     * Dungeon altar chosen, 0 to 2; it selects the three dungeon data values read at entry, at
     * index curDungeonStep * 3 onward.
     */
    int curDungeonStep;
    int upgradeCnt;
    /**
     * Frames of the building level-up burst started by setBuildupResult; drawBuildUpPop grows the
     * building for 30 frames and mRun plays the reward at 30.
     */
    int upgradeResultCnt;
    /**
     * Arena search animation counter: setEnemyData sets 1, mRun increments it, and after 10 the
     * versus slide (arenaCnt) starts.
     */
    int connectCnt;
    int setUnitCnt;
    int inappType;
    int itemSetCnt;
    int itemBuyCnt;
	/**
	 * Horizontal scroll of the shop strip. Drags and flicks keep it roughly between -shopEdgeX and
	 * 0, and mRun nudges it back by 2 per frame whenever it overshoots.
	 */
	int shopX;
	int shopEdgeX;
	/**
	 * Player arena level, TOT_CROWN / 100 capped at 14: 1234 crowns give 12, 1600 give 14. It
	 * indexes imgArena and becomes ARENA_GRADE1.
	 */
	int arenaLv;
	int curDungeonItemPrice;
	int shopLvupCnt;
	int shopChestCnt;
	int shopChestOpenCnt;
	int shopInfoCnt;
	int curUnlockBoxIdx;
	int curUnlockRemainTime;
	int curUnlockStartTime;
	/**
	 * Side result of canUnitUpgrade: the unit's group (data column 15) when the upgrade is
	 * allowed, otherwise -1.
	 */
	int canUnitUpgradeGroup;
	int updateInfoCnt;
	int laboratoryInfoCnt;
	int aniId;
	int aniX;
	int selUnitCnt;
	int curContentsId;
	int curContentsLv;
	/**
	 * Potion brewing counter: at 20 mRun adds one potion of the selected cell to the stock, and
	 * past 30 the brew ends.
	 */
	int potionCrtCnt;
	int attendanceCnt;
	int attendanceMount;
	/**
	 * Attendance chest animation; while it runs, Back and taps do not close the attendance panel.
	 */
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
	/**
	 * Sky gradient index from the local hour: 0 for 6 to 8, 1 for 9 to 18, 2 for 19 and 20, 3
	 * otherwise.
	 */
	int curSetHour;
	int totGetStar;
	int totGetUnit;
	int totSkillPoints;
	int totFullSlot;
	int totCrtCost;
	int totCrtTime;
	/**
	 * Current level of the building whose screen is open, copied by setBuildLevel from BUILD_STEP,
	 * BUILD_STEP2 or BUILD_STEP3.
	 */
	int subBuildLevel;
	/**
	 * Battle start fade: 1 starts it, mRun increments it and at 20 switches to the game canvas;
	 * mPaint stops drawing menus once it passes 19.
	 */
	int battleStartCnt;
	/**
	 * Unspent castle stat points as displayed. On the castle screen mRun raises it by one per
	 * frame toward Data.ar_castleStatPoints[0], so points granted by a level-up count up visibly.
	 */
	int CASTLE_POINTS;
	/**
	 * Flick speed in the shop: swipe length divided by 5, rounded down to a multiple of 10. mRun
	 * lowers it by 5 per frame while above 5, then by 1, scrolling by it each frame.
	 */
	int SCR_SPD;

	String LOG_NAME;
	int LOG_CROWN;
	int LOG_WIN;
	/**
	 * Age of the arena log entry; mPaint splits it into whole days (LOG_MIN / 86400) and the
	 * remainder for the timer.
	 */
	int LOG_MIN;
	String MY_RANK;
	
	/**
	 * Which menu screen is active; see the class comment for the values.
	 */
	byte state;
	byte stateCnt;
	byte subState;
	byte subAntiqState;
	byte swapState;
	byte openState;
	byte questType;
	/**
	 * Flick direction in the shop: -1 none, 0 moves the strip right (shopX grows), 1 moves it
	 * left.
	 */
	byte scrDir;
	/**
	 * Currency of the open shop offer, set while drawShopInfo paints it: 1 gems for the unit card,
	 * 0 gold for laboratory items; the buy touch reads it, so it is valid only after the popup has
	 * been drawn once.
	 */
	byte curShopPriceType;
    byte eventUnitId;
	byte[] data;
	/**
	 * Construction state of castle, barrack and laboratory at indices 0 to 2, that is state - 2 of
	 * their screens.
	 */
	byte[] buildupState = new byte[6];
	/**
	 * Per storage box slot: -1 locked and not started, 0 unlocking, 1 ready to open.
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
	
	/**
	 * Effect source images, held only while init builds the effect pools.
	 */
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

    /**
     * The 24 relics, built once by initMenuStorage and kept; the grid draws and accepts taps on
     * the first 18.
     */
    Antiq[] antiq;
    Antiq curSelAntiq;
    Antiq curSelAntiq2;
    Antiq newGetAntiq;

    Ani[] aniGirl;
    Skill[] skill;
    
	/**
	 * Crown thresholds of the five commander ranks, drawn under the rank icons and scanned by
	 * getRankGrade.
	 */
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
    
    /**
     * Castle stat values as drawn; mPaint raises each toward the real value a step at a time so an
     * added point animates.
     */
    int[] ar_castleStat;
    /**
     * Pop-in frame per team slot after placing a unit, 1 to 4, then back to 0.
     */
    int[] ar_unitSlotCnt = new int[4];
    /**
     * Per unit box status, rebuilt by initMenuBarrack and changed in place by setUnitSlot; it
     * starts at -1 for every box.
     */
    final int[] ar_unitBoxStat = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] ar_shopCardPrice;
    
    /**
     * Stats shown by drawUnitUpgrade: startUnitUpgrade stores the starting values and
     * drawUnitUpgrade counts them up toward the upgraded ones.
     */
    int[] lvupResultVal = new int[8];
    /**
     * Stars earned per stage group, filled by init.
     */
    int[] ar_totStar = new int[8];
    
    /**
     * Mailbox rows fetched by task 14, four strings per post; mRun hands each group of four to
     * MyGame.createDB2.
     */
    ArrayList<String> postList;
    
    /**
     * Dungeon items, built once by initMenuStorage; init drops them so the next storage visit
     * rebuilds them.
     */
    DungeonItem[] ditem;
    /**
     * Integers returned after the opponent's name: entry 1 crowns, 2 wins, 3 losses. Null after a
     * failed search; it is handed to the game canvas when the fight starts.
     */
    ArrayList<Integer> enemyStatList;
    
    public MenuCanvas(Context context) {
        super(context);
    }
    
    /**
     * Entry to the menu canvas. The mode picks the first screen: 1 dungeon (with tutorial 50 when
     * Data.ar_dungeonStateData[2] is 2), 2 arena, 3 main screen with tutorial 52, 4 main screen
     * with a scripted arena log, and anything else the main screen with music and a chance of a
     * coin bonus; -1 also refetches the mailbox and allows the event item offer.
     */
    @Override
    public void init(int mode) {
       
        swapState = -1;
        // the reset times stamped below (quests, dungeon) read curTime before mRun first sets it
        curTime = MMain.getCurTime();
        
        // Saved progress and item counts are loaded before anything below reads Data or the MMain
        // totals.
        loadGameData();
        
        loadItemData();

        // Counters that could survive from an earlier visit are cleared so no fade, tutorial or
        // log starts by itself.
        battleStartCnt = 0;
        tutorialCnt = 0;
        tutorialPointCnt = 0;
        arenaLogCnt = 0;
        
        flag_destroy = false;
        
        // Dropping these makes initMenuStorage rebuild the box images, dungeon items and relics on
        // the next visit.
        imgBox = null;
        
        ditem = null;
        antiq = null;
        
        // Barrack and laboratory help texts are loaded here because the badge and tutorial code
        // reads them before those screens open.
        strBarrackHelp = getResources().getStringArray(R.array.strBarrackHelp);
        strLaboratoryHelp = getResources().getStringArray(R.array.strLaboratoryHelp);

        // Main screen images and the shared UI set; mPaint returns early until imgUi exists.
        imgMain = MMain.loadImages(RES.idUiMenu);
        imgMainBG = MMain.loadImage("bg");
        imgUi = MMain.loadImages(RES.idUi_su);

        sprite = MMain.createSprites(RES.idGirl);
        aniGirl = new Ani[TOT_GIRL];
        // One animation per figure; they stay hidden until createGirl brings them to life.
        for(int i = 0 ; i < TOT_GIRL ; i++) aniGirl[i] = new Ani(sprite, true, i % 3);
        
        // unitInfoSub
        strSkillHelp = getResources().getStringArray(R.array.strSkillHelp);
        strUnitHelp = getResources().getStringArray(R.array.strUnitHelp);
        strUnitTip = getResources().getStringArray(R.array.strUnitTip);
        
        // Unit portraits 0 to 24, indexed by unit id wherever imgFace is used.
        imgFace = MMain.loadImages(RES.idMc, 0, 24);
        imgSkillIcon = MMain.loadImages(RES.idSkillIcon);
        skill = new Skill[22];
        // Skill i is paired with icon i; the skill tab, mRun and destroy all walk exactly 22
        // skills.
        for(int i = 0 ; i < 22 ; i++) skill[i] = new Skill((byte)i, imgSkillIcon[i]);
        
        for(int i = 0 ;i < flag_newPoint.length ; i++) flag_newPoint[i] = false;
        // The first enabled event (Data.ar_eventData[i * 3] == 1) whose state is still 0 lights
        // the event badge and draws a circle at the event button; one such event is enough, hence
        // the break.
        for(int i = 0 ; i < Data.eventState.length ; i++) {
	        if(Data.ar_eventData[i * 3] == 1) {
	        	if(Data.eventState[i] == 0) {
	        		flag_newPoint[0] = true;
	        		setPointCircle(midX - 560, midY + 90);
	        		break;
	        	}
	        }
        }

        // Two pools of 20 effects reused by index; callers pick a random slot and skip it if it is
        // still alive, so the number of visible sparkles is bounded by the pool.
        effWisp = new Effect[20];
        effLvup = new Effect[20];
        effImg = MMain.loadImages(RES.idEf, 0, 6);
        for(int i = 0 ; i < 20 ; i++) {
        	effWisp[i] = new Effect(effImg[i % 3 + 3], (byte)6); // i % 3 + 3 : 3 to 5
        	effLvup[i] = new Effect(effImg[i % 3], (byte)10);
        }
        // The source images are dropped once every effect has taken its frame.
        effImg = null;
        System.gc();
        
        totGetStar = 0;
        int cnt0 = 0;
        // Example of the grouping below: stages 0 to 9 add to group 0; after stage 9 the group
        // moves to 1, so stages 10 to 24 add to group 1; at stage 24, (24 - 9) % 15 == 0 moves it
        // to 2.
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
        
        // The quest slots must exist before the completion scan below reads them.
        createQuest();

        // The first quest in state 2 that is complete raises the quest alarm once and lights the
        // quest badge; with the king tutorial up the bubble is skipped but the flags are still
        // set.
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
	        	if(Data.ar_dungeonStateData[2] == 2) setTutorial(50, true);
	        	initMenuDungeon(); 
	        	break;
	        case 2: initMenuArena(); break;
	        case 3: initMenuMain(); setTutorial(52, true); break;
	        case 4: 
	        	initMenuMain();
	           	// Chooses the scripted opponent name by progress: (MAP_NO - 5) / 3 capped at 4 is
	           	// added to 19, so MAP_NO 11 reads strArena[21] and MAP_NO 20 or more reads
	           	// strArena[23].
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
	            // Starting at 6 skips the runCnt == 5 checks, so no server log replaces the
	            // scripted one, and lets setMenuState react at once.
	            runCnt = 6;
	           	break;
	        default : 
	        	if(mode == -1) {
	        		flag_setEventItem = false; 
	        		// Fresh entry: the stored posts are cleared and refetched by task 14, whose
	        		// rows mRun stores when CON_TYPE 14 returns.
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
    
    /**
     * Enters the main town screen. Resetting runCnt replays the timed checks in mRun, CHK_CON is
     * cleared so a pending network result is dropped, the five badges are recomputed and the sky
     * gradient follows the local hour.
     */
    public void initMenuMain() {
    	state = 1;
    	runCnt = 0;
    	chkFullCnt = 0;
    	CHK_CON = false;

        imgArena = MMain.loadImages(RES.idArena);
    	strArena = getResources().getStringArray(R.array.strArena);

        imgAdv = MMain.loadImage("adv0");
        
        // A reward box left from another screen is released so it is not drawn here.
        if(rewardBox != null) {
        	rewardBox = null;
        	System.gc();
        }
        
        for(int i = 0 ; i < flag_newAlram.length ; i++) flag_newAlram[i] = false;
        // Castle badge: enough experience for the next castle level, or unspent stat points.
        if(MMain.CASTLE_EXP >= getCastleData(6, MMain.BUILD_STEP, false) || CASTLE_POINTS > 0) 
        	flag_newAlram[0] = true;
        
        totUpgradeAble = 0;
        // Counts the unit boxes whose unit can be upgraded now; canUnitUpgrade also refreshes
        // canUnitUpgradeGroup as a side effect.
        for(int i = 0 ; i < 9 ; i++) {
        	int id = Data.ar_getUnit[i];
        	if(canUnitUpgrade(id, false)) {
        		totUpgradeAble++;
        	}
        }
        
        if(totUpgradeAble > 0 || MMain.SKILL_POINTS > 0) flag_newAlram[1] = true;
        
        // Laboratory badge counts, per tab: entry j (0 to 4) counts when the laboratory level is
        // at least j, its own level is below 2, and j + 1 + level still fits the laboratory level.
        // With BUILD_STEP3 = 3, entry 1 counts at levels 0 and 1 (needing 2 and 3) but not at 2.
        for(int i = 0 ; i < totLabAlram.length ; i++) totLabAlram[i] = 0;
        for(int i = 0 ; i < 3 ; i++) {
        	for(int j = 0 ;j < 5 ; j++) {
    			int addType = Data.laboratoryLv[i * 5 + j];
    			if(j <= MMain.BUILD_STEP3 && addType < 2) {
    				if((j + 1 + addType) <= MMain.BUILD_STEP3) { 
    					totLabAlram[i]++;
    					flag_newAlram[2] = true;
    				}
    			}
        	}
        }
        
        // Storage badge once 15 stars are held, the price of the star box.
        if(MMain.TOT_STAR >= 15) flag_newAlram[3] = true;
        
        shopInfoCnt = 0;
        
        for(int i = 0 ; i < 9 ;  i++) {
        	int id = Data.ar_getUnit[i];
        	if(canUnitUpgrade(id, false)) {
        		totUpgradeAble++;
        	}
        }

        calendar = Calendar.getInstance(MMain.systemLocale);
        // Example: at 20:00 the hour is not below 19 but below 21, giving gradient 2; at 03:00 the
        // hour is not above 5, so gradient 3 stays.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        curSetHour = 3;
        if(hour > 5) {
        	if(hour < 9) curSetHour = 0;
        	else if(hour < 19) curSetHour = 1;
        	else if(hour < 21) curSetHour = 2;
        }
        MDraw.setGradientDraw(grdColor[curSetHour]);
    }
    
    public void createGirl() {
    	// Called every 20 frames on the main screen; with a 4-in-10 chance it revives the first
    	// hidden figure at its spawn point, so at most one figure appears per call.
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
     * Offers an event item once its cooldown since last use has passed: 3600 time units for the
     * potion (type 0) and totem (type 1), 7200 for the spell (type 2). Each kind uses item id 9 of
     * its category, priced from that category's table at level 0. Nothing is offered while the
     * arena log is open.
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
			if(!onArenaLog) {
				eventItemCnt = 1;
				eventItemType = type;
				flag_setEventItem = true;
				// The description resource is looked up by offset from contents0.
				// This relies on the generated string ids being consecutive. For a totem, the
				// offset is 1 * 10 + 9 = 19.
				strEventItemDec = getResources().getString(R.string.contents0 + (eventItemType * 10 + 9));
				strEventItem = strLaboratoryContents[eventItemType * 10 + 9];
				// The gold price is also put in curGoldCost so the buy tap and the gem-for-gold
				// popup charge the same amount.
				curGoldCost = eventItemPrice;
			}
		}
    }

	// Menu logic for the castle, barrack and laboratory screens: tutorial and help popups,
	// building upgrades, castle stat points, unit slots, unit upgrades and skill unlocks.

	public void setKingTutorial(int idx, boolean type) {
		// Opening or closing, the typed text restarts from the beginning and the speech box offset
		// is reset.
		kTutorialCnt = 0;
		charKTutorial = null;
		System.gc();
		MDraw.speakTempY = 0;
		// Opening loads the character image and the first page's text for tutorial idx;
		// curTotorialCnt keeps the page, so it must be 0 here.
		if (type) {
			kTutorialIdx = idx;
			onKTutorial = true;
			npcImg = MMain.loadImage("npc");
			sndPlayer.playSound(7, false);
			sndPlayer.playSound(24, false);
			// Each tutorial owns four consecutive string ids, picked by idx * 4 plus the page,
			// e.g. idx 2, page 1 reads npc0 + 9; the resource order must keep this layout.
			charKTutorial = getResources().getString(
					R.string.npc0 + kTutorialIdx * 4 + curTotorialCnt)
					.toCharArray();
		} else {
			// Closing saves Data.tutorialFlag[30 + kTutorialIdx] = 1; the runCnt == 8 check in
			// mRun reads that flag, so the same tutorial is not shown again.
			sndPlayer.playSound(41, false);
			onKTutorial = false;
			curTotorialCnt = 0;
			Data.tutorialFlag[30 + kTutorialIdx] = 1;
			saveEtcData(true);
		}
	}

	/**
	 * Turns to the next page of the open king tutorial; the touch handler calls it only while
	 * curTotorialCnt is below 3, keeping the id within the tutorial's four strings.
	 */
	public void setNextKingTutorial() {
		kTutorialCnt = 0;
		charKTutorial = null;
		System.gc();
		MDraw.speakTempY = 0;
		curTotorialCnt++;
		sndPlayer.playSound(40, false);
		charKTutorial = getResources().getString(
				R.string.npc0 + kTutorialIdx * 4 + curTotorialCnt)
				.toCharArray();
	}

	public void drawKingTutorial(Canvas g) {
		int i;
		// Dark overlay and text band; kTutorialCnt advances once per paint, so the text begins 10
		// frames after the page opens.
		MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xFF000000, 100);
		MDraw.fillRect(g, 0, MMain.scrH - 220, MMain.scrWW, 200, 0xFF000000, 180);
		kTutorialCnt++;
		i = 170;
		if(curTotorialCnt == 0){
			// slide the character in during the first frames
			if (kTutorialCnt < 13) {
				// Frames 1 to 12 slide the character: frame 10 at x 0, 11 at 90, 12 at 180; from
				// frame 13 it sits at 170. Later pages skip the slide.
				i = (kTutorialCnt - 10) * 90;
			}
		}
		
		MDraw.drawStandImage(g, i, MMain.scrH - 20, npcImg, 1.0f, 0.001f, 250, stateCount % 30);
		if (kTutorialCnt > 10) {
			MDraw.drawSpeak(g, charKTutorial, kTutorialCnt, 400, MMain.scrH
					- 100 - MDraw.speakTempY, 800, 36, 0xFFDDDDDD, 0xFFFFCC00);
		}
		// Skip button and a pointer at the continue corner.
		MDraw.drawImage(g, MMain.scrW - 80, midY + 170, globalImg[10], 0, 0);
		MDraw.drawTutorialPoint(g, MMain.scrW - 80, MMain.scrH - 40,
				globalImg[40], 0.7f, 0.01f, stateCount % 20);
	}

	/**
	 * Opens the help pages starting at str_tip[idx], or closes them. Callers open with idx 0
	 * (castle, 3 pages), 3 (barrack, 5), 8 (laboratory, 3), 11 (shop, 2) and 13 (storage, 3), so
	 * for example the barrack reads str_tip[3] to str_tip[7].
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

	/**
	 * Shows the next help page; the touch handler closes the help instead once curHelpCnt reaches
	 * totHelpTutorial - 1.
	 */
	public void setNextHelpTutorial() {
		helpCnt = 0;
		strHelp = null;
		System.gc();
		curHelpCnt++;
		sndPlayer.playSound(40, false);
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
		// Page indicator: current page number out of totHelpTutorial.
		MDraw.drawStatData(g, midX, MMain.scrH - 150, curHelpCnt + 1,
				totHelpTutorial, 0.4f, (byte)0);
		MDraw.drawLineText(g, strHelp, midX - 300, MMain.scrH - 100, 30,
				0xFFFBFE00, false);
		
		MDraw.drawTutorialPoint(g, MMain.scrWW - 80, MMain.scrH - 40,
				globalImg[40], 0.7f, 0.01f, stateCount % 20);
		MDraw.drawImage(g, MMain.scrWW - 80, midY + 170, globalImg[10], 0, 0);
	}

	/*****************************************************************************************
	 * upgrade
	 */

	public void setUpgradePopup(boolean set) {
		// Opening checks the level cap first: 5 levels, or 5 plus Data.ditemTot[9] when that is
		// positive, at most 7. With ditemTot[9] = 1 the cap is 6, and a building at level index 5
		// gets popup 4 instead. Otherwise the next level's gold cost and duration are read for the
		// open building; barrack and laboratory tables store the duration in steps of 600.
		if (set) {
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
			// Closing also stops the result burst and the slide message.
			buildupPopCnt = upgradeResultCnt = showMsgImgCnt = 0;
		}
	}

	/**
	 * True when the open building can start its next level. Nothing may already be building. The
	 * castle needs CASTLE_EXP to reach the table value for its current level; barrack and
	 * laboratory need the castle level above their own, so with castle level 2 and barrack level 2
	 * the barrack waits. With showAlram the matching popup explains the refusal.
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

	/**
	 * Starts construction of the open building. The caller has already charged the gold; only the
	 * castle also consumes its experience, floored at 0.
	 */
	public void startBuildUp() {
		sndPlayer.stop();

		upgradeCnt = 1;
		if (state == 2) {
			MMain.CASTLE_EXP -= getCastleData(6,
					MMain.BUILD_STEP, false);
			if (MMain.CASTLE_EXP < 0) {
				MMain.CASTLE_EXP = 0;
			}
		}
		// This start stamp is what chkBuildupState and the progress bars measure against; indices
		// 0 to 2 are the buildings, 3 to 7 the storage boxes.
		Data.unlockStartTime[state - 2] = curTime;
		buildupState[state - 2] = 1;

		sndPlayer.playSound(25, false);
		sndPlayer.playSound(29, false);

		saveGameData();
	}

	/**
	 * Copies the open building's level into subBuildLevel; other states leave it unchanged.
	 */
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

	public void initMenuCastle() {
		// Castle screen: stat bars start at the current values, an unfinished construction reopens
		// its popup at once, and otherwise tutorial 14 may show.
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
		// Unspent points as saved; mRun keeps counting the display up to this.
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
	 * Spends one unspent castle point on the stat of on-screen row idx, unless that stat already
	 * reaches the cap of the current castle level. Row 1 maps to stat 4, so
	 * Data.ar_castleStatPoints[0] drops by one and Data.ar_castleStatPoints[5] rises by one, and a
	 * floating number shows the stat's step size.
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
			if (next >= max) {
				setSmogString(midX, 170 + idx * 75,
						strCastleHelp[9]);
			} else {
				// Slot 0 of the point array holds the unspent points; slot s + 1 holds the points
				// put into stat s.
				Data.ar_castleStatPoints[0]--;
				Data.ar_castleStatPoints[ar_castleRealIdx[idx] + 1]++;
				setSmogInt(midX + 280, midY - 30 + idx * 80,
						Data.ar_castleStatAdd[ar_castleRealIdx[idx]]);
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

	// -1: not owned, 0: placed in a slot, 1: owned but not placed

	public void initMenuBarrack(byte sub) {
		// Barrack screen opened on tab sub. Box statuses, team totals and the skill point budget
		// are rebuilt from saved data on every entry.
		state = 3;
		subState = sub;
		setBuildLevel();
		runCnt = 0;
		stateCnt = 0;
		buildupPopCnt = 0;
		unitInfoCnt = 0;
		lvupResultCnt = 0;
		curBoxId = 0;
		// On stage 1 the tutorial points at box 1, so it is preselected.
		if (MMain.MAP_NO == 1) {
			curBoxId = 1;
		}
		setCurSelUnit(curBoxId);
		totGetUnit = 0;
		totFullSlot = totCrtCost = totCrtTime = 0;

		curSatuBoxId = -1;
		// For each of the nine boxes: an owned unit counts toward totGetUnit and is marked 1, or 0
		// when one of the four team slots holds this box, which also adds its cost (column 8) and
		// time (column 9) to the team totals. The first box without a unit becomes curSatuBoxId,
		// drawn as the next unit to earn.
		for (int i = 0; i < ar_unitBoxStat.length; i++) {
			if (Data.ar_getUnit[i] > 0) {
				totGetUnit++;
				for (int j = 0; j < 4; j++) {
					ar_unitBoxStat[i] = 1;
					if (Data.ar_unitSlot[j] == i) {
						totFullSlot++;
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

		// Skill points earned are the sum of the barrack table's row 2 for levels 1 to
		// BUILD_STEP2; spent points are the positive skill levels. If unspent plus spent falls
		// short of earned, unspent is topped up: earned 6, spent 4 and unspent 1 gives unspent 2.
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
		if (MMain.SKILL_POINTS + tot < totSkillPoints) {
			MMain.SKILL_POINTS = (byte) (totSkillPoints - tot);
		}

		// A running construction reopens its popup on entry.
		if (buildupState[1] == 1) {
			setUpgradePopup(true);
		}
		sndPlayer.stop();
		sndPlayer.playSound(25, false);
		if (MMain.MAP_NO == 0) {
			setTutorial(2, true);
		}
	}

	/**
	 * Loads the stats of box idx; a box without a unit shows the placeholder id from
	 * Data.ar_menuUnitLoc. The next form and its level come from data columns 18 and 19, the
	 * level-up cost from column 21.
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
		if (curSelUnitNextId == -1) {
			curSelUnitNextId = curSelUnit;
			curSelUnitNextLv = curSelUnitLv;
		}
		curLvupCost = getUnitData(curSelUnit, (byte) 21);
	}

	/**
	 * With set true, slot is a unit box index: the unit goes into the first free team slot of
	 * four, adds its cost and time to the totals, and starts the slot pop and sparkles; if all
	 * four are taken nothing is placed. With set false, slot is the team slot 0 to 3 to empty.
	 * Either way the team is saved.
	 */
	public void setUnitSlot(byte slot, boolean set) {
		int loc = 0;
		if (set) {
			for (int i = 0; i < 4; i++) {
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

			// Five tries at random pool entries; a live entry is skipped, so fewer than five
			// sparkles may appear.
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

	/**
	 * Opens the unit info popup for the selected box, or for a box without a unit only shows its
	 * tip. On the upgrade tab the help text is that of the next form; a unit with no next form
	 * gets a notice and its own text.
	 */
	public void setInfoPopup(boolean set) {
		if (set) {
			int next = getUnitData(curSelUnit, (byte) 18);
			if (Data.ar_getUnit[curBoxId] == -1) {
				// Tips are indexed from box 1, hence curBoxId - 1.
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

	/**
	 * Tests in order: a real id, a next form (column 18 not -1), the barrack level reaching the
	 * required level (column 20), and the unit's current level reaching the level its next form
	 * needs. The first failure shows its message when showAlram is set; the barrack notice shows
	 * the required level as column 20 + 1.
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
	 * After skill id gained a point, unlocks every skill whose prerequisite (skill column 1) is id
	 * and whose required level (column 2) equals id's new level; the equality makes the unlock
	 * happen exactly on the point that reaches it.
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

	/**
	 * Starts the level-up result animation unless one is already running. Type 1 evolves into the
	 * next form; other types keep the id.
	 */
	public void startUnitUpgrade(byte type, int id) {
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
			// Stat columns read at the current level; lvupResultVal has eight entries, so the
			// first eight columns are stored.
			byte idx[] = { 0, 3, 5, 7, 17, 4, 1, 8, 9 };
			for (int i = 0; i < lvupResultVal.length; i++) {
				lvupResultVal[i] = getUnitStat(curUpId, idx[i],
						getUnitCurLevel(curUpId));
			}
		}
	}

	/*****************************************************************************************
	 * laboratory
	 */

	public void initMenuLaboratory(byte sub) {
		// Laboratory screen opened on tab sub. The images stay loaded until the screen is left,
		// and the badge counts use the same rule as initMenuMain.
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
		// A running construction reopens its popup on entry.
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

	//각팝업당 건수

	//연구소 팝업

	//상점 팝업

	//알람

	//유닛 성장 위한 변수

	//상자

	//유물, 장비

	//미션아이템

	//상점 리셋

	//티켓, 루비 판매용 강제 구매 팝업 플래그

	//상자의 해금시간, 상태
	
	
	
	//---------------------------- 
	// 연구소 업그레이드 메뉴처리
	//---------------------------- 
	public void setLaboratoryPopup(boolean push, int idx){
		// idx is subState * 10 + cell. Cells 7 and 8 of every tab are the dimmed empty cells and
		// only give a message, while cell 9 (idx 9, 19, 29) is the event item: idx 17 gives the
		// message, idx 19 opens the totem event item. Otherwise the matching Potion, Totem or
		// Spell is built at its saved level and its cost and level are copied for the buy checks.
		if(push){
			//최대레벨 검사
			if(subState==0 && idx%10>6 && idx != 9)   setSmogString(midX, midY+200, strLaboratoryHelp[2]);
			else if(subState==1 && idx%10>6 && idx != 19)  setSmogString(midX, midY+200, strLaboratoryHelp[2]);
			else if(subState==2 && idx%10>6 && idx != 29)  setSmogString(midX, midY+200, strLaboratoryHelp[2]);
			else{
				//update info
				laboratoryInfoCnt=1;
				lvupResultCnt=0;
				
				//연구소 항목 설명 문자열
				String help=getResources().getString(R.string.contents0+idx);
				
				if(subState==0){
					curPotion= new Potion((byte)(idx%10), false);
					curPotion.strHelp=help;
					curGoldCost=curPotion.UP_COST;
					curContentsLv=curPotion.level;
				}else if(subState==1){
					curTotem = new Totem(null, (byte)(idx%10),false,(byte)0);
					curTotem.strHelp=help;
					curGoldCost=curTotem.UP_COST;
					curContentsLv=curTotem.level;
				}else if(subState==2){
					curSpell = new Spell(null, (byte)(idx%10),false,(byte)0);
					curSpell.strHelp=help;
					curGoldCost=curSpell.UP_COST;
					curContentsLv=curSpell.level;
				}
				sndPlayer.playSound(40, false);
			}
		}else{
			// Closing drops the model objects so mPaint has nothing to draw for the popup.
			laboratoryInfoCnt=0;
			curPotion=null;
			curTotem=null;
			curSpell=null;
			
			sndPlayer.playSound(41, false);
		}
	}
	
	public boolean chkContentsLvup(boolean showMsg){
		// Allows a laboratory upgrade of curBoxId at curContentsLv. Level 2 is the top. A locked
		// entry (-1) needs the laboratory level to reach the cell index. Otherwise the needed
		// level is cell + 1 + level, at most 6: cell 1 at level 0 needs laboratory level 2, and
		// the notice shows it as 3.
		boolean ret=true;
		if(flag_instantSpell){
			ret=false;
		}else{
			int need, maxlv=2;
			
			if(curContentsLv >= maxlv){
				if(showMsg)  setSmogString(midX, midY+200, strGlobal[16]);
				ret=false;
			}else if(curContentsLv==-1){
				if(curBoxId > MMain.BUILD_STEP3){
					if(showMsg)   setSmogString(midX, midY+200, strLaboratoryHelp[1]+" : ["+strGlobal[17]+Integer.toString(curBoxId+1)+"]");
					ret=false;
				}
			}else{
				need = (curBoxId+1+curContentsLv);
				if(need>6)   need=6;
				if(need != -1){
					if(MMain.BUILD_STEP3 < need ){
						if(showMsg)   setSmogString(midX, midY+200, strLaboratoryHelp[1]+" : ["+strGlobal[17]+Integer.toString(need+1)+"]");
						ret=false;
					}
				}
			}
		}

		return ret;
	}
	
	public void startLaboratoryLvup(){
		// Starts the result animation; mRun raises the saved level when lvupResultCnt reaches 10,
		// so the popup shows the new level afterwards.
		lvupResultCnt=1;
		sndPlayer.playSound(27, false);
		int i;
		if(subState==0){
			lvupResultVal[0] = getPotionData(curBoxId, 0, curContentsLv);
		}else if(subState==1){
			for(i=0; i < 4; i++){}
		}else{
			for(i=0; i < 2; i++){
				lvupResultVal[i]=0;
			}
		}
	}
	
	//----------------------------
	//아이템 구매만을 체크하는bool
	//----------------------------
	public boolean chkMyItem(int itemId, byte isMinus, int mount){
		// Adds or spends gold (itemId 0) or gems (itemId 1), keeping Data.ar_itemMount in step
		// with the MMain totals. A spend happens only if the balance covers it and otherwise
		// returns false with nothing changed; gold spends also feed daily quest 7 with mount / 10.
		// Every call that returns true plays the coin sound and saves.
		boolean ret=true;
		
		if(itemId == 0){
			if(isMinus==0){
				if(MMain.TOT_GOLD >= mount)  {Data.ar_itemMount[0] = (MMain.TOT_GOLD -=  mount);    MMain.USED_GOLD += mount;    chk1dayQuest((byte)7, mount/10);   }
				else ret=false;
			}else if(isMinus==1)     Data.ar_itemMount[0]= (MMain.TOT_GOLD += mount);            
		}else if(itemId == 1){
			if(isMinus==0){
				if(MMain.TOT_JEM >= mount)  {Data.ar_itemMount[1] = (MMain.TOT_JEM -= mount);  MMain.USED_GEM +=  mount;}
				else ret=false;
			}else if(isMinus==1)      Data.ar_itemMount[1]= (MMain.TOT_JEM += mount);
		}
		
		if(ret){
			sndPlayer.playSound(9, false);
			saveItemData(true);
		}
		return ret;
	}
	
	public int getSwapItem(byte itemId, int mount){
		// Converts at 50 gold per gem. itemId 0 turns a gold amount into the gems that buy it,
		// rounding up: 120 gold needs 3 gems. itemId 1 turns gems into gold: 3 gems give 150.
		// Shortfall popups pass cost minus TOT_GOLD with itemId 0.
		int ret=0;
		if(itemId== 0){
			ret=mount/50;
			if(mount%50!=0)   ret++;
		}else if(itemId== 1){
			ret=(mount * 50);
		}
		return ret;
	}

	public void initMenuStorage(byte menuId){
		// Storage screen on tab menuId. Relic, evolve and buy-panel state is cleared, dungeon
		// items and relics are built once and kept, and the box images box0, box2, box4, box6,
		// box8 plus the open box are loaded.
		state=5;
		subState=menuId;
		curBoxId=0;
		antiqScrY=0;
		antiqEvolveA = antiqEvolveB= curAntiqInstallId  = newAntiqCnt=-1;
		curSelAntiq =curSelAntiq2=newGetAntiq=null;
		
		antiqUpCnt=antiqEvolveCnt=antiqSaleCnt=-1;
		antiqUpSuccessCnt=0;
		rubyBuyPop= ticketBuyPop=false;
		
		strStorageHelp = getResources().getStringArray(R.array.strStorageHelp);
		if(imgBox==null)   imgBox = new Bitmap[5];
		
		int i;
		if(ditem==null){
			ditem=new DungeonItem[10];
			for(i=0;i<10;i++)    ditem[i]=new DungeonItem((byte)i, false);
			strItemDec=getResources().getStringArray(R.array.strDungeonItemDec);
			strItemHelp=getResources().getStringArray(R.array.strDungeonItemHelp);
		}
		
		if(antiq==null){
			antiq=new Antiq[24];
			for(i=0;i<24;i++)  antiq[i]=new Antiq((byte)i, false);
			
			strAntiqHelp = getResources().getStringArray(R.array.strAntiqHelp);
		}
		
		for(i=0;i<5;i++)   imgBox[i] = MMain.loadImage("box"+(i*2));
		imgOpenBox = MMain.loadImage("box3");

		imgRulet=MMain.loadImages(RES.idRulet);
		bonusEnd=true;
		sndPlayer.stop();
		sndPlayer.playSound(25, false);
	}
	
	public Antiq getRandomAntiq(int actiType, int plusMax){
		// Draws a relic: a getRandomInt(100) result is compared with the cumulative thresholds in
		// Data.ar_antiqDropPer, and the first threshold above it picks the relic. For an evolve,
		// actiType and plusMax are the two source levels and the result takes their integer
		// average, so levels 2 and 3 give 2. If no threshold lies above the number the result is
		// null.
		Antiq ret=null;
		int r = MMain.getRandomInt(100);
		int i;
		for(i=0;i<Data.ar_antiqDropPer.length;i++){
			if(r < Data.ar_antiqDropPer[i]){
				ret = antiq[i];
				if(actiType>=0)     antiq[i].reset((int)((actiType + plusMax) / 2));
				
				if(antiq[i].tot <=0)  antiq[i].set((byte)4); //미보유시
				else antiq[i].set((byte)5);
				break;
			}
		}
		return ret;
	}
	
	//보너스박스
	public void setBonusBoxPopup(boolean push, int idx){
		// Popup for storage box slot idx. The open-now gem price is one gem per started 1200 of
		// remaining unlock time: a box not started has 7200 left and costs 7, one with 3000 left
		// costs 3. If no other box is unlocking the box offers to start its unlock, otherwise it
		// can only be bought open.
		if(push){
			rewardBoxId=idx;
			bonusBoxCnt=1;
			
			int max=7200;
			if(unlockBoxState[idx]==0)  max = MMain.getRemainTime(7200,  Data.unlockStartTime[idx+3],  curTime);
			
			curJemCost=max / 1200 + 1;
			rewardBox= new Box(null, MMain.loadImages(RES.idBox, 2, 2), (byte)1, midX, midY-100, curJemCost, canStartUnlock?(byte)(-2):(byte)-1); //-1:잠긴상자  -2:open필요
			rewardBox.initDrop();
			rewardBox.remainTime=max;
			
			sndPlayer.playSound(40, false);
		}else{
			bonusBoxCnt=0;
			sndPlayer.playSound(41, false);
		}
	}
	
	//해금 상자 유저데이터에 반영
	public void chkBoxState(){
		
		// Runs every frame. Scans the unlock stamps of box slots, kept at Data.unlockStartTime[3]
		// to [7]; any box still counting down clears canStartUnlock, so only one box unlocks at a
		// time. The curUnlock* fields keep the last unlocking slot for the speed-up button. A
		// finished box becomes ready on the storage screen, or raises a one-time alarm on the main
		// screen after stage 4.
		canStartUnlock=true;
		int i, getTime;
		curUnlockStartTime=0;
		curUnlockBoxIdx=-1;
		for(i=0;i<5;i++){
			getTime = Data.unlockStartTime[i+3];
			if(getTime > 0){
				curUnlockBoxIdx=i;
				unlockBoxState[i]=0;
				curUnlockStartTime=getTime;
				
				curUnlockRemainTime=MMain.getRemainTime(7200,  getTime,  curTime);
				
				if(curUnlockRemainTime<=0){
					if(state==5){
						//상자열림
						if(unlockBoxState[i]==0){
							unlockBoxState[i]=1;
							
							//update
							saveGameData();
							loadGameData();
							
							//init
							Data.unlockStartTime[i+3]=0;
							
							sndPlayer.playSound(32, false);
						}
					}else if(state==1){
						//해금알람
						if (!flag_alram[0] && !onKTutorial && tutorialCnt ==0 && MMain.MAP_NO > 4){
							setAlramString(midX+460, midY-150, (byte)0);
							flag_alram[0]=true;
							flag_newAlram[3]=true;
						}
					}
				}else    canStartUnlock=false;
			}
		}
		
		//무료상자
		canGetReward=false;
		// The free reward is ready when never taken (-1) or once 10800 units have passed since the
		// last one.
		if(state==5){
			getTime=MMain.GETREWARD_TIME;
			rewardRemainTime=MMain.getRemainTime(10800, getTime, curTime);
			if(getTime==-1||(rewardRemainTime <= 0))   canGetReward=true;
		}
		
	}
	
	//해금감소
	public void boostUnlockBox(){
		// Applies one speed-up: 1200 off the first box still counting down, or, with no such box,
		// 1200 off the free reward timer.
		boolean chk=false;
		int i;
		
		//상자 우선
		for(i=0;i<5;i++){
			int getTime=Data.unlockStartTime[i+3];
			if(getTime>0){
				if(MMain.getRemainTime(7200,  getTime,  curTime) > 0){
					Data.unlockStartTime[i+3] -= 1200;
					chk=true;
					saveGameData(true);
					break;
				}
			}
		}
		
		//상자없으면 무료보상
		if(!chk){
			MMain.GETREWARD_TIME -= 1200;
			saveEtcData(true);
		}
				
		//설명
		setSmogString(midX, midY,  strStorageHelp[7]);
		
		sndPlayer.playSound(9, false);
	}
	
	
	//상자 잠금 해제 시작
	public void startUnlockBox(int idx){
		// Starts the unlock of box slot idx now; chkBoxState and the storage drawing measure the
		// box's duration from this stamp.
		unlockBoxState[idx]=0;
		Data.unlockStartTime[idx+3] = curTime;
		sndPlayer.playSound(25, false);
		sndPlayer.playSound(29, false);
		
		saveGameData();
	}
	
	//개봉
	public void openBonusChest(byte boxType){
		// Opens a chest of boxType immediately, rising from the bottom edge; its images are the
		// pair at boxType * 2.
		bonusBoxOpenCnt=1;
		rewardBox= new Box(null, MMain.loadImages(RES.idBox, boxType*2, 2), (byte)boxType, midX, MMain.scrH, 0, (byte)1);
		rewardBox.initDrop();
	}
	
	//무료보상
	public void getBonusBox(byte opentype){
		// Claims the free daily box (opentype 1, only when canGetReward) or the star box (opentype
		// 2, 15 stars). Both need a free storage slot: the first slot holding -1 is used, and with
		// all five taken only a message shows. The daily box is stored locked and its popup opens;
		// the star box is paid and opened at once.
		if(opentype==1){
			if(canGetReward==false)  return;
		}else if(opentype == 2){
			byte costUnitId=(byte)15;
			
			if(MMain.TOT_STAR<costUnitId){
				setResourceInfo(2, true);
				return;
			}
		}

		boolean ret=true;
		int i, empty=0;

		for(i=0;i<5;i++){
			if(Data.boxData[i]==-1){
				ret=false;
				empty=i;
				break;
			}
		}

		if(ret == true){
			//창고가득
			setSmogString(midX, midY, strStorageHelp[6]);
		}else{
			if(opentype==1){
				Data.boxData[empty]=opentype;
				unlockBoxState[empty]=-1;
				
				MMain.GETREWARD_TIME=curTime;
				saveEtcData(true);

				setBonusBoxPopup(true, empty);
			}else if(opentype==2){
				MMain.TOT_STAR-=15;
				saveItemData(true);
				openBonusChest((byte)2);
			}
		}
	}
	
	//이벤트 상점 체크
	public void resetEventShop(boolean create){
		// Builds the four daily offers. With create, slot 0 is a new unit half of the time when
		// one is available, otherwise an experience upgrade of a random unit, and slots 1 to 3 get
		// a new or upgradable potion, totem and spell. Without create, the saved choices in
		// Data.dailyShopData are reloaded. Prices and images are rebuilt either way.
		strShopName = getResources().getStringArray(R.array.strShopName);
		strShopHelp = getResources().getStringArray(R.array.strShopHelp);
		imgDailyShop=null;
		System.gc();
		imgDailyShop=new Bitmap[4];
		strDailyName=new String[4];
		ar_shopCardPrice=new int[4];

		int cnt=0, i;
		byte typeId = Data.dailyShopData[0];
		unitUpgradeType = Data.dailyShopData[4];
		
		if(create){
			byte ret;
			if(MMain.getRandomInt(10)<5){
				ret = getNewUnitId(false);
				if(ret != -1){ typeId = ret;  unitUpgradeType =0; }
				else {typeId = getRandomUnitId();    unitUpgradeType=2;       }
			}else{
				typeId = getRandomUnitId();   unitUpgradeType=2;
			}
			Data.dailyShopData[4] = unitUpgradeType;
		}

		if(typeId!=-1){
			int grade=Data.ar_monData[typeId][26];
			// A new unit costs (grade + 1) * 20 gems. An upgrade costs half of the missing
			// experience, at least 50, divided by 50: with 100 of 600 experience half the gap is
			// 250, which costs 5 gems.
			if(unitUpgradeType==0) ar_shopCardPrice[cnt]=(grade+1)*20;
			else{
				unitcurExp = getUnitCurExp(typeId);
				unitLvupExp = getUnitLvUpExp(typeId);
				int val=(unitLvupExp - unitcurExp)/2;
				if(val<50)   val=50;
				ar_shopCardPrice[cnt]=val/50;//업그레이드 할 exp의 반값 어치를 다이아로 계산
				unitUpgradeType=2;
			}
			
			Data.dailyShopData[cnt]=typeId;
			imgDailyShop[cnt]=MMain.loadImage("mc"+typeId);
			strDailyName[cnt]=strUnitName[(typeId-1)];

			eventUnitId=typeId;
		}
		cnt++;

		for(i=0; i < 3; i++){
			typeId = Data.dailyShopData[1+i];
			
			if(create){
				typeId=getNewLaboratoryId((byte)i);
				if(typeId==-1) typeId=getLvupLaboratoryId((byte)i);
			}
			
			if(typeId!=-1){
				Data.dailyShopData[cnt]=typeId;
				int buf = getLaboratoryLv(i*5+typeId);

				// Laboratory item price: potion column 3 times 3, totem column 6 times 5, spell
				// column 8 times 4, each read at the item's current level.
				int defaultVal=3;
				int buf2 = getPotionData(typeId, defaultVal, buf)*3;
				if(i==1){
					defaultVal=6;
					buf2 = getTotemData(typeId, defaultVal, buf)*5;
				}else if(i==2){
					defaultVal=8;
					buf2 = getSpellData(typeId, defaultVal, buf)*4;
				}
				
				ar_shopCardPrice[cnt]=buf2;
				if(i == 0) imgDailyShop[cnt]=MMain.loadImage("potion"+typeId);
				else if(i== 1)imgDailyShop[cnt]=MMain.loadImage("tt"+typeId);
				else if(i== 2)imgDailyShop[cnt]=MMain.loadImage("spell"+typeId);
				strDailyName[cnt]=strLaboratoryContents[i*10+(typeId)];
			}
			cnt++;
		}
		
		// Stamps the reset time so needShopResetTime counts down a new 21600 period, then saves
		// and reloads.
		if(create){
			MMain.SHOPRESET_TIME=curTime;
			saveEtcData(true);
			loadEtcData();
		}
	}
	
	public void initMenuShop(int shopX){
		// Shop screen scrolled to shopX (callers pass 0, -1480 or -2560). Expired or never-rolled
		// offers are rolled anew before drawing.
		state=7;
				
		if(shopImg==null)   shopImg=MMain.loadImages(RES.idUi_shop);
		
		this.shopX=shopX;
		shopEdgeX=2560;
		
		//샾
		selShopIdx=0;
		
		//상자
		shopChestOpenCnt=0;
		
		//new타이머
		flag_newPoint[1]=false;
		
		//이벤트 카드 리셋
		if(MMain.SHOPRESET_TIME == -1 || needShopResetTime <= 0)   resetEventShop(true);
		else   resetEventShop(false);

		sndPlayer.stop();
		sndPlayer.playSound(25, false);
	}
	
	public void setShopPopup(boolean push, int idx){
		// Opens the offer in strip cell idx: cell 0 is the unit card paid in gems, cells 1 to 3
		// laboratory items paid in gold, with the help string at contents0 + (idx - 1) * 10 +
		// type.
		if(push){
			shopLvupCnt=0;
			lvupResultCnt=0;
			selShopIdx=idx;
			shopInfoCnt=1;
			if(idx==0){
				strCurUnitHelp=strUnitHelp[(Data.dailyShopData[0]-1)];
				curJemCost=ar_shopCardPrice[idx];
			}else{
				byte type = Data.dailyShopData[idx];
				//연구소 항목 설명 문자열
				strContentsHelp = getResources().getString(R.string.contents0+(selShopIdx-1)*10+type);
				curGoldCost=ar_shopCardPrice[idx];
			}
			sndPlayer.playSound(40, false);
		}else{
			lvupResultCnt=0;
			shopLvupCnt=0;
			shopInfoCnt=0;
			sndPlayer.playSound(41, false);
		}
	}
	
	public void setChestPopup(boolean push, int idx){
		// Opens chest cell idx (4 or 5 in the strip), using chest images (idx - 1) * 2 and box
		// type idx - 1, priced by getInappPrice(idx).
		if(push){
			
			shopChestCnt=1;
			curJemCost=getInappPrice(idx);
			shopBox= new Box(null, MMain.loadImages(RES.idBox, (idx-1)*2, 2), (byte)(idx-1), midX, midY-100, getInappPrice(idx), (byte)1);
			sndPlayer.playSound(40, false);
		}else{
			shopChestCnt=0;
			sndPlayer.playSound(41, false);
		}
	}
	
	
	
	public void initMenuArena(){
		// Arena screen. It shows the player's record, computes arenaLv and asks the server through
		// task 10; mRun marks the search ended when that reply arrives.
		state=13;
		sndPlayer.stop();
		arenaCnt=0;
		connectCnt=0;
		searchEnd=false;
		MMain.ENEMY_NAME=null;
		
		if(imgArena==null)    imgArena=MMain.loadImages(RES.idArena);
		
		if(strArena==null)  strArena=getResources().getStringArray(R.array.strArena);
		
		int buf=MMain.TOT_WIN2+MMain.TOT_LOSE2;		
		strArenaStat=Integer.toString(buf)+strArena[2]+Integer.toString(MMain.TOT_WIN2)+strArena[3]+Integer.toString(MMain.TOT_LOSE2)+strArena[4];
		
		arenaLv=(int)(MMain.TOT_CROWN/100);//100단위로 아레나 레벨 설정
		if(arenaLv > 14)  arenaLv=14; //최대레벨 제한
		MMain.ARENA_GRADE1=arenaLv;
		searchEnd=false;
		ma.startTask((byte)10, null, null, null);
	}
	
	public void setArenaLog() {
		
		// Reads the last arena attack from the JSON field arenalog: name, crowns (made positive),
		// win flag, age. A parse error is printed and the previous values stay.
		try {
			JSONObject object2 = new JSONObject(CON_RESULT);
			JSONArray jsonArray = object2.getJSONArray("arenalog");
			LOG_NAME = jsonArray.getString(0);
			LOG_CROWN = Math.abs( jsonArray.getInt(1));
			LOG_WIN = jsonArray.getInt(2);
			LOG_MIN = jsonArray.getInt(3);
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	
	public void setArenaRank() {
		
		// Reads the JSON field arenaRank: entry 0 is the player's rank as text, the rest become
		// arenaRankList.
		arenaRankList = new ArrayList<String>();
		try {
			JSONObject object2 = new JSONObject(CON_RESULT);
			JSONArray jsonArray = object2.getJSONArray("arenaRank");
			
			MY_RANK = jsonArray.getString(0);
			for(int i = 0; i < jsonArray.length()-1; i++)
			{
				arenaRankList.add(jsonArray.getString(i+1));
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	private boolean isArenaRankValid() {
		try {
			// the top three, and below rank 4 also the player above
			int rows = Integer.parseInt(MY_RANK) > 4 ? 4 : 3;
			// Example: MY_RANK "7" needs four rows, so 16 strings, and each row's crown entry must
			// parse as a number.
			if (arenaRankList == null || arenaRankList.size() < rows * 4) return false;
			for (int i = 0; i < rows; i++) Integer.parseInt(arenaRankList.get(i * 4 + 1));
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/* dungeon */

	/* map */

	/* option */

	/* ranking */

	/* arena */

	public void setEnemyData(boolean sucess){
		// Fills the opponent shown in the arena. On success the JSON field webnautes gives the
		// name and then integers, read as crowns, wins and losses, with the grade crowns / 100
		// capped at 14. On failure a local opponent with the player's level and strArena[9] as
		// name is used, and TOT_CROWN2 = -1 hides its record. Either way connectCnt = 1 starts the
		// versus animation.
		if(sucess){
			try{
				JSONObject json = new JSONObject(CON_RESULT);
				JSONArray jr = json.getJSONArray("webnautes");
				MMain.ENEMY_NAME = jr.getString(0);
				for(int i=0;i<jr.length()-1;i++)
					enemyStatList.add(jr.getInt(i+1));
				MMain.TOT_CROWN2 = enemyStatList.get(1);
				MMain.ARENA_GRADE2 = MMain.TOT_CROWN2/100;
				if(MMain.ARENA_GRADE2>14) MMain.ARENA_GRADE2=14;
				int totCard = enemyStatList.get(2)+enemyStatList.get(3);
				strArenaStat2 = Integer.toString(totCard)+strArena[2]+enemyStatList.get(2)+strArena[3]+enemyStatList.get(3)+strArena[4];
			}
			catch(Exception e){
				System.out.println(e);
			}
		}
		else{
			MMain.ARENA_GRADE2 = arenaLv;
			MMain.ENEMY_NAME = strArena[9];
			MMain.TOT_CROWN2 = -1;
		}
		this.connectCnt = 1;
		this.arenaCnt = 0;
		this.searchEnd = true;
	}
	
	public void initMenuDungeon() {
		// Dungeon screen. The dungeon is reset on first use; curDungeonStep becomes the altar
		// after the last one in state 2, capped at 2: states 2, 1, 0 give step 1.
		state = 6;
		sndPlayer.stop();
		sndPlayer.playSound(0, true);
		if(MMain.DUNGEONRESET_TIME==-1) resetDungeon();
		imgDungeonBG = MMain.loadImages(RES.idBg_map[7]);
		imgDungeon = MMain.loadImages(RES.idDungeon);
		strDungeonHelp = getResources().getStringArray(R.array.strDungeonHelp);
		strDungeonTitle = getResources().getStringArray(R.array.strDungeonTitle);
		curDungeonStep=0;
		for(int i=0;i<3;i++){
			if(Data.ar_dungeonStateData[i]==2) curDungeonStep = i+1;
		}
		if(curDungeonStep>2) curDungeonStep=2;
	}
	
	public void resetDungeon(){
		// Opens every third state entry and locks the rest, refills the keys to 4 and restarts the
		// 86400 period.
		for(int i=0;i<Data.ar_dungeonStateData.length;i++){
			if(i%3==0) Data.ar_dungeonStateData[i]=1;
			else Data.ar_dungeonStateData[i]=0;				
		}
		MMain.TOT_DUNGEONKEY=4;
		MMain.DUNGEONRESET_TIME=curTime;
		saveItemData(true);
		saveEtcData(true);
	}
	
	public void initMenuMap(int mapIdx) {
		state = 8;
		curMapId = mapIdx;
		mapScrCnt = 0;
		imgMap = MMain.loadImages(RES.idMap);
	}

	public void initMenuOption() {
		state = 9;
		onLanguagePop = false;
		actonCnt = 0;
		strOption = getResources().getStringArray(R.array.strOption);
		imgOpt = MMain.loadImages(RES.idOpt);
		sndPlayer.playSound(40, false);
	}
	
	public void setCouponResult(){
		// Maps the coupon reply: "0" gives popup 17, "1" popup 16 (whose close creates the coupon
		// reward box), anything else or no reply popup 18.
		if(this.CON_RESULT==null)
			setPopup(18,1);
		else{
			switch(this.CON_RESULT){
			case "0":
				setPopup(17,1);
				break;
			case "1":
				setPopup(16,1);
				break;
			case "44":
				setPopup(18,1);
			    break;
			default:
				setPopup(18,1);
				break;
			}
		}	
	}

	public void initMenuRanking() {
		state = 10;
		onArenaRank = false;
		MMain.strRanking = null;
		MMain.strRanking = getResources().getStringArray(R.array.strRanking);
		imgRanking = MMain.loadImages(RES.idRanking);
		sndPlayer.playSound(40, false);
	}
	public int getRankGrade(int crown){
		// Returns the index before the first threshold the crown count does not exceed: 600 crowns
		// first fit under 1000 at index 2 and give 1, and 150 gives -1. Callers draw
		// imgRanking[grade + 1].
		int gradeIdx = -1;
		for(int i=0;i<ar_rankGrade.length;i++){
			if(crown<=ar_rankGrade[i]){
				gradeIdx = i-1;
				break;
			}
		}
		return gradeIdx;
	}

	public void initMenuQuest(byte questType) {
		// Quest screen. The normal list may scroll up by (totNQuest - 3) * 180 + 50: six quests
		// give 590.
		this.questType = questType; state = 11;
		imgQuest = MMain.loadImages(RES.idQuest);
		questScrY = 0;
		flag_newPoint[2] = false;
		createQuest();
		lastQuestScrY = ((totNQuest-3)*180)+50;
		sndPlayer.playSound(40, false);
	}
	
	public void createQuest() {
		// Fills quest slots 0 to 2 with daily quests, new ones when the quest period has ended,
		// otherwise rebuilt from Data.questData[i * 4]. Normal quests go into slots from 3 on:
		// those in state 2 and those in state 0 whose required stage, Data.ar_questData[i * 4 +
		// 3], has been reached. The quest data is then saved and reloaded.
		totDQuest = 0;
		if(MMain.QUESTRESET_TIME==-1||needQuestResetTime<=0){
			for(int i=0;i<3;i++) {
				quest[i] = new Quest((byte)1, (byte)i);
				totDQuest ++;
			}
			MMain.QUESTRESET_TIME = curTime;
			saveEtcData(true);
		}
		else{
			for(int i=0;i<3;i++) {
				int idx = i*4;
				quest[i] = new Quest(Data.questData[idx], (byte)i);
				totDQuest ++;
			}
		}
		
		totNQuest = 0;
		for(int i=0;i<21;i++) {
			byte state = Data.questData[i*2+12];
			
			if(state==2) {
				// Quests in state 2 and unlocked quests are both packed by count after the daily
				// slots.
				quest[totNQuest+3] = new Quest((byte)i);
				totNQuest ++;
			}
			else if(state==0) {
				// unlocked once the player has reached the quest's stage
				int stg = Data.ar_questData[i*4+3];
				if(MMain.MAP_NO>=stg) {
					quest[totNQuest+3] = new Quest((byte)i);
					totNQuest ++;
				}
			}
		}
		saveEtcData(true);
		loadEtcData();
	}
	
	public void initMenuEvent(){
		// Event panel, only after posts were fetched: a non-empty list opens it once (while
		// eventCnt is 0), an empty list shows popup 28, and a null list does nothing.
		if(postList!=null){
			if(postList.size()>0){
				if(eventCnt==0){
					eventCnt = 1;
					strEvent = getResources().getStringArray(R.array.strEvent);
					imgEvent = MMain.loadImages(RES.idEvent);
					sndPlayer.stop();
					sndPlayer.playSound(25, false);
					sndPlayer.playSound(8, false);
				}
			}
			else setPopup(28, 1);
		}
	}
	
	public void initMenuAttendance() {
		// Opens the attendance panel if it is not already open.
		if(attendanceCnt==0) {
			attendanceCnt=1;
			imgAttendance = MMain.loadImages(RES.idAttendance);
			sndPlayer.playSound(24, false);
		}
	}
	
	public boolean chkAttendance(int idx, boolean onCheck) {
		// Tells whether attendance day idx can be claimed: day 0 before the first claim, or the
		// current day once needAtdResetTime has run out. With onCheck the reward is granted: type
		// 0 gold, 1 gems, 4 a chest. Every claim also adds 10 to REMAIN_QUICK and moves to the
		// next day, wrapping from day 13 to 0.
		boolean done = false;
		if(MMain.ATTENDANCE_TIME==-1) {
			if(idx==0) done = true;
		}
		else {
			if(MMain.ATTENDANCE_DAY==idx){
				if(needAtdResetTime<=0)
					done = true;
			}
		}
		
		if(done&&onCheck) {
			int type = Data.ar_attendanceData[idx*2], val = Data.ar_attendanceData[idx*2+1];
			if(type==0) {
				sndPlayer.playSound(9, false);
				MMain.TOT_GOLD += val;
				// One flying coin per 25 gold: 500 gold sends 20 coins.
				createGoldReward((byte)0, midX, midY, val/25, 25, 25);
			}
			else if(type==1) {
				sndPlayer.playSound(9, false);
				MMain.TOT_JEM += val;
				createReward((byte)1, midX, midY, val);
			}
			else if(type==4) {
				if(atdChestOpenCnt==0) {
					atdBox = new Box(null, MMain.loadImages(RES.idBox, 6, 2), (byte)3, midX, midY-100, 0, (byte)1);
					atdChestOpenCnt = 1;
					atdBox.setY(MMain.scrH);
					atdBox.initDrop();
				}
			}
			MMain.REMAIN_QUICK+=10;
			saveItemData(true);
			MMain.ATTENDANCE_DAY++;
			if(MMain.ATTENDANCE_DAY>13)
				MMain.ATTENDANCE_DAY=0;
			MMain.ATTENDANCE_TIME=curTime;
			saveEtcData(true);
			loadEtcData();
		}
		
		return done;
	}

	public void initMenuMailbox() {
		// Mailbox screen: stored posts are cleared and refetched by a task keyed with the state
		// value 14.
		state = 14;
		strPost = getResources().getStringArray(R.array.strPost);
		MyGame.selectDB2(4);
		postList = new ArrayList<String>();
		ma.startTask(this.state, null, null,null);
		sndPlayer.playSound(40, false);
	}


	@Override
	public synchronized void mPaint(Canvas g) {
		// Painting stops once the battle start fade passes 19 frames, and also until imgUi is
		// loaded, and for a frame begun as the screen was left (destroy waits for it). Every state
		// below indexes imgUi, imgMain or other image arrays without null checks.
		if (!inited || battleStartCnt > 19 || imgUi == null)
			return;

		MDraw.setFont(MMain.fontBold);

		// Main town screen, back to front: sky, background, coin spots, buildings with levels,
		// badges and construction bars, walking figures, buttons, the alarm bubble and wisps, then
		// the attendance, event, event item and arena log overlays.
		if (state == 1) {
			MDraw.drawGradient(g, 0, 0, MMain.scrWW, 200);
			MDraw.drawScaleFullImage(g, midX, midY, imgMainBG, 1f);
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
			// Construction bar: the filled part is elapsed over total time; the timer switches to
			// its day format at 86400 remaining.
			if (buildupState[0] == 1) {
				// 건설중
				int maxTime = getCastleData(8, MMain.BUILD_STEP + 1, false);
				int curStat = MMain.getRemainTime(maxTime, Data.unlockStartTime[0], curTime);
				MDraw.drawStat(g, midX - (int) (maxW * maxScale) / 2, midY - 90, imgBar[0], imgBar[3],
						MMain.getPercent(maxW, maxTime - curStat, maxTime), maxScale, false);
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

			// Alarm bubble pop: onAlramStrCnt 1 draws it at 110 %, 3 at 104 %, others at 100 %;
			// its text appears from the fourth frame.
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

			// Event panel overlay; eventCnt only counts frames here.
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

			// Event item offer with a 100-frame countdown: the bar and number show 100 -
			// eventItemCnt, the item blinks from frame 51 and the offer closes after frame 100.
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
			// Shrink of the bought item image over 10 frames.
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
				// Arena log slides down for three frames; see arenaLogCnt.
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
				// Grade image from the log's crowns, one grade per 100, capped at 14.
				int arGrade = LOG_CROWN / 100;
				if (arGrade > 14)
					arGrade = 14;
				MDraw.drawScaleImage(g, midX + 50, midY + cntY - 50, imgArena[arGrade], 1.0f, 255);
				MDraw.drawBoldString(g, midX + 120, midY + cntY - 70, "Lv" + (arGrade + 1), 30, -1, 1);
				MDraw.drawBoldString(g, midX + 120, midY + cntY - 30, LOG_NAME, 32, -3336953, 1);

				// Age split into days and the rest: 90000 gives 1 day and 3600 on the timer.
				int oDay = LOG_MIN / 86400;
				int oTime = LOG_MIN % 86400;
				MDraw.setFontSize(22);
				if (oDay > 0) {
					MDraw.drawString(g, midX + 50, midY + cntY + 28, strArena[14], -1, 2);
					MDraw.drawInt(g, midX + 30, midY + cntY + 20, oDay, 0, 0.4f, (byte) 2);
				}
				MDraw.drawTimer2(g, midX + 60, midY + cntY + 20, oTime, 0.4f, false);
				MDraw.drawString(g, midX + 230, midY + cntY + 28, strArena[15], -1, 2);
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
			// Castle screen: header, the level button lit when experience is enough, and on tab 0
			// the five stat bars with their plus buttons.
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
				// Points label colour changes when points are waiting to be spent.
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
				// Row i shows stat statType[i], the same mapping plusCastleStat uses, with its
				// icon and bar colour.
				byte statIcon[] = { 0, 5, 12, 6, 8 };
				byte castleColorGauge[] = { 1, 4, 3, 3, 2 };
				int statType[] = { 0, 4, 2, 3, 1 };
				for (int i = 0; i < 5; i++) {
					int st = statType[i];
					int curValue = getCastleData((byte) st, MMain.BUILD_OFF, true);
					int maxValue = getCastleData((byte) st, MMain.BUILD_STEP, false);

					// Animates the drawn value: one tenth of the stat's step per frame, at least
					// 1, so a step of 25 rises by 2 per frame until it reaches the real value.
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
			// Barrack screen: tabs with upgrade and skill counts, then the unit or upgrade view or
			// the skill tree on tab 2, the nine unit boxes and the info and result popups.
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

				// Badge on the upgrade tab with the number of upgradable units, on the skill tab
				// with unspent points.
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
				// satuType 0 draws the next unit to earn, 1 an owned unit, -1 a black silhouette.
				if (curBoxId == curSatuBoxId) {
					satuType = 0;
				} else if (Data.ar_getUnit[curBoxId] > -1) {
					satuType = 1;
				}

				int curFaceId = subState == 0 ? curSelUnit : curSelUnitNextId;
				int gotoFaceId = getUnitNextId(curSelUnit);

				int scrX = 0;
				// Box change slide: selUnitCnt 1 to 3 shifts the portrait by -200, -100 and 0.
				if (selUnitCnt > 0 && selUnitCnt < 4) {
					scrX = selUnitCnt * 100 - 300;
				}

				if (curFaceId != -1) {
					if (satuType == 1) {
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

				// Three stat bars from columns 0, 3 and 5, each against its value at the unit's
				// maximum level; the upgrade tab adds the gain of the next form.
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
					// Upgrade progress: current level over the level the next form needs; a full
					// bar gets the upgrade arrow.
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
				// Four team slots, each clipped to its cell; a just placed unit pops from 1.5
				// toward 1.2 scale over ar_unitSlotCnt.
				for (int i = 0; i < 4; i++) {
					int getId = Data.ar_unitSlot[i];

					if (getId != -1) {
						MDraw.drawScaleImage(g, cx2 + 70 + gap * i, cy2 + 70, imgUi[5], 1.5f, 100);
					}

					MDraw.drawScaleImage(g, cx2 + 70 + gap * i, cy2 + 70, imgUi[7], 1.0f);

					g.save();
					MDraw.setClip(g, i * gap + cx2, cy2, cellW, cellW);

					float slotScale = 0.9f;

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

				// Team averages: cost per slotted unit, and total time halved and divided by the
				// slot count; with no unit a 0 is drawn and no division happens.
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

				int lv = Data.skillLv[skillId];
				if (lv < 0) {
					lv = 0;
				}
				// A skill at level 0 or locked (negative) is titled level 1, while its effect
				// value uses level 0.
				int shownLv = lv < 1 ? 1 : lv;

				// 기본 정보
				MDraw.drawBoldString(g, 60, midY - 140,
						new StringBuilder().append(strGlobal[17]).append(Integer.toString(shownLv)).toString(), 31,
						-1967361, 1);

				// Title colour by skill range: 0 to 6, 7 to 14, 15 and above.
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
				// Effect value: base (column 4) plus per-level step (column 5) times the level;
				// skills 5 and 13 are shown divided by 20, and some skills use another unit label
				// or none.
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
				// Below the maximum level the value at the next level is shown as well.
				int max = getSkillData((byte) skillId, (byte) 3);
				if (lv < max) {
					vv = Data.ar_skillData[skillId][4] + Data.ar_skillData[skillId][5] * (lv + 1);
					if (skillId == 5 || skillId == 13)
						vv /= 20;

					MDraw.drawString(g, midX - 460, midY, new StringBuilder().append(strSkillEff[skillId]).append("+")
							.append(Integer.toString(vv)).append(unitName).toString(), -3421237, 1);
				}

				MDraw.setFontSize(27);
				// A locked skill names its prerequisite and the level it needs out of that skill's
				// maximum; without a prerequisite it shows a note.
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

				for (int i = 0; i < 22; i++) {
					if (skill[i] != null)
						skill[i].draw(g);
				}
			}

			if (subState != 2) {
				int dis2 = 155;

				// The nine boxes form a 3 x 3 grid: box i sits at midX + 205 + (i % 3) * 155 and y
				// 225 + (i / 3) * 125; placed units are faded and show their cost.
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
					if (ar_unitBoxStat[i] == 0) {
						alpha = 50;
					}

					cx = midX + 150 + 55 + (i % 3) * dis2;
					cy = (i / 3) * 125 + 225;
					// The hint label appears on the selected box only while its unit is owned and
					// not placed.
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

			if (unitInfoCnt > 0) {
				drawUnitInfo(g);
			}

			if (lvupResultCnt > 0 && subState == 1) {
				drawUnitUpgrade(g);
			}
		} else if (state == 4) {
			// Laboratory screen: tabs with badge counts, a 2 x 5 grid of entries with level,
			// badge, stock and price, then the info popup of the chosen entry.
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

			// Cells 0 to 4 are levelled entries whose level is Data.laboratoryLv[subState * 5 +
			// i]; cells 5 to 9 carry no level, and cells 7 and 8 are drawn faded.
			for (int i = 0; i < 10; i++) {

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

				// Grade colour by cell: 0; 1 and 2; 3 and 4; 5 and 6; then 7 to 9.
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

					// Badge on each cell that the laboratory counts would include.
					if (i <= MMain.BUILD_STEP3 && lv < 2 && i + 1 + lv <= MMain.BUILD_STEP3) {
						MDraw.drawScaleImage(g, cx + (i % 5) * 235 + 25, cy + 60 + (i / 5) * gap1, globalImg[70], 0.6f,
								250);
					}
				}

				// 강화 버튼
				Bitmap goldImg;
				// Spell prices use a different icon from potion and totem prices.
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
						// An installed relic value takes a percentage off the totem price; relic
						// slot 16 does the same for spells.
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

					// Prices are drawn only for the levelled cells, greyed while the entry is
					// still locked.
					if (i < 5) {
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

			// Storage screen: tab 0 boxes and free rewards, tab 1 dungeon items, tab 2 relics with
			// their popups.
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

					// Three reward buttons along the bottom: speed-up (1 gem for 1200 off the
					// unlocking box), the free daily box, and the 15-star box.
					for (int i = 0; i < 3; i++) {
						cx = midX - 370 + i * 370;
						MDraw.drawScaleImage(g, cx, ADT_H - 10, imgUi[21], 1.0f, 0, 2);
						int cy2 = ADT_H - 60;

						if (i == 0) {
							MDraw.drawTimer2(g, cx - 140, cy2 + 20, 60 * 20, 0.4f, false);
							MDraw.drawBoldString(g, cx - 170, cy2 - 10, strStorageHelp[8], 24, -1, 1);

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

					// Five box slots, each holding its box type in Data.boxData or -1 when empty;
					// slot i's unlock stamp is Data.unlockStartTime[i + 3].
					for (int i = 0; i < 5; i++) {
						byte boxId = Data.boxData[i];
						if (boxId != -1 && boxId < 5) {
							MDraw.drawScaleImage(g, i * add + cx, cy, globalImg[27], 0.8f);
							int mUnlockStartTime = Data.unlockStartTime[i + 3];

							if (mUnlockStartTime > 0) {
								MDraw.drawScaleImage(g, i * add + cx, midY + 150, imgBox[boxId], 0.9f);

								unlockBoxState[i] = 0;
								// Unlock length is boxId * 60 * 120, so 7200 for box type 1, the
								// same length chkBoxState uses.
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

				String itemName = ditem[curBoxId].strName;
				if (MMain.LOCALE_TYPE == 2) {
					MDraw.drawLineText(g, itemName, cx, midY - 120, 27, -1);
				} else
					MDraw.drawBoldString(g, cx, midY - 120, itemName, 27, -1, 0);

				MDraw.drawScaleImage(g, cx + 80, cy - 80, ditem[curBoxId].img, 0.7f);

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

				// Sale percent from Data.hotPatch[19]; when it yields a discount the old price is
				// struck through above the new one.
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
				// Ten item buttons in two rows of five, each with five level stars and its stock
				// level.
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

				// Buy popup slides down for five frames, then rests at midY; it shows the gem
				// price if set, else the gold price.
				if (itemBuyCnt > 0) {
					MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, -16777216, 180);
					rcW = 580;
					rcH = 420;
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

				// Evolve view shows two panels for the chosen pair; otherwise the detail of the
				// chosen relic and the six install slots.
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
				// Relic grid clipped to its window and shifted by antiqScrY; six per row, 150
				// apart.
				MDraw.setClip(g, midX - 280, midY - 180, 1000, 390);

				int disAn = 150;
				for (int i = 0; i < 24; i++) {
					cx = (midX - 190) + (i % 6) * disAn;
					cy = midY - 100 + i / 6 * disAn + antiqScrY;

					int lv = antiq[i].LV;
					int tot = antiq[i].tot;

					MDraw.drawScaleImage(g, cx, cy, imgUi[18], 0.9f, 150);

					// Only the first 18 relics are drawn and selectable.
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

								// Label under the selected owned relic follows the tab: install
								// state, upgrade, evolve or sell.
								String announceStr = strItemHelp[0];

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

				// Three tab buttons; the active tab shows a check, except the evolve tab, which
				// keeps its label once both relics are chosen.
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

					// The slide-in counter advances per drawn frame.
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

						// Upgrade animation alpha rises by 6 per frame up to 250 at frame 40.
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

							// Success burst fades in over 10 frames, holds, then fades out from
							// frame 40 by 20 per frame.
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

						// White flash over the first nine success frames.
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

					// At 0 the evolve popup shows either the result, after a success, or the
					// chosen pair with the two-stone button.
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
						// Evolve animation: the two relics slide together over 20 frames (offset
						// 250 - 12 per frame), then merge in a burst.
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

					// Ticket draw: the box drops in over four frames, brightens while opening, and
					// from frame 50 shows the drawn relic; the close button appears after 70.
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

					// White flash between frames 51 and 59, fading by 30 per frame from 53.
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

					// Stone packs (16 to 18, priced in gold) or ticket packs (19 to 21, priced in
					// gems), three side by side 250 apart, as the touch handler expects.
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
			// Shop screen: reset timer, the scrolling strip of 16 cells and the bottom jump
			// buttons, or the chest animation, then the info popups.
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
				// Section headers are drawn before cells 0, 4, 6 and 12; each header widens the
				// running gap by 20.
				if (i == 0 || i == 4 || i == 6 || i == 12) {
					gapW += 20;
					MDraw.drawScaleImage(g, i * 225 + cx + 200 + shopX + gapW, midY - 130, shopImg[14], 0.7f, 250);
					MDraw.drawBoldString(g, i * 225 + cx + 200 + shopX + gapW, midY - 130, this.strShopHelp[arId++],
							33, -2098948, 0);
				}

				// Cell x is i * 225 plus the section gap plus shopX.
				int itemX = i * 225 + cx + 107 + shopX + gapW;

				MDraw.drawScaleImage(g, itemX, cy, imgUi[12], 1.05f, 250);
				// Cells 0 to 3 are the daily offers, 4 and 5 chests, 6 to 11 gem packs, 12 to 14
				// gem-priced packs, 15 the booster.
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
					// The event pack index gets a larger number and a pulsing bonus badge.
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

			// Jump buttons are hidden while a chest is on screen.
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
			// Dungeon screen: three altars with only the first fully lit, their states and times,
			// the arrows between altars, and the key count out of 4.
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

				// State 0 locked, 2 cleared (greyed and labelled), anything else open.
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
				MDraw.drawTimer2(g, midX - 400 + i * 400 - 20, midY + 140, Data.ar_dungeonData[i * 3 + 2], 0.5f, false);
			}

			for (int i = 0; i < 2; i++) {
				MDraw.drawScaleImage(g, midX - 200 + i * 400, midY, imgDungeon[6], 0.7f, 100);
			}

			// The arrow after the furthest cleared altar pulses.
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
			// Map screen: group title strip, one node per stage of the group with up to three
			// stars, arrows to other groups and seven group dots.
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

			// Stages of group curMapId run from mapstart[curMapId] to mapstart[curMapId + 1] - 1,
			// five per row.
			int tot = mapstart[curMapId + 1] - mapstart[curMapId];

			for (int i = 0; i < tot; i++) {
				int mapId = mapstart[curMapId] + i;
				// 진행 가능
				if (mapId <= MMain.MAP_NO) {
					// Reached stages are open; the current stage's number is drawn larger.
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

			// The right arrow is lit only when the player has reached the next group.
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
			// Options panel: music, sound and coupon buttons, the language list when open, and a
			// coupon reward box.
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
			// Music and sound buttons follow their toggles; the coupon button is always lit.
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
			// Ranking panel: the arena leaderboard when onArenaRank is set, otherwise the
			// commander rank ladder and win rate.
			MDraw.drawScaleImage(g, midX, midY, imgMainBG, 1f);
			MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, 200);
			int rcW = 880;
			int rcH = 640;
			int per = 100;
			rcW = MMain.getPercent(rcW, per, 100);
			rcH = MMain.getPercent(rcH, per, 100);
			MDraw.drawPopLayout2(g, midX, midY, rcW, rcH, true, -15258826);
			MDraw.drawBoldString(g, midX, midY - 260, MMain.strRanking[0], 40, -6904655, 0);

			// The top three rows come from arenaRankList; a player at rank 4 gets a fourth row of
			// their own, and a player below that gets the row of the player just above and then
			// their own.
			if (onArenaRank) {
				int cx = midX - 440;
				int cy = midY - 190;
				rcH = 85;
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
				// Win rate in tenths of a percent: 30 wins and 10 losses give 750; the bar colour
				// changes above 500.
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
			// Mailbox: up to five posts with reward, sender, text and, while unclaimed and
			// unexpired, the time left and a claim button.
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
					// The day format takes over at 86400 remaining.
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
			// Arena: the player's side, then once connectCnt passes 10 the opponent slides in;
			// until then a spinner turns. The first two buttons grey while a request is pending,
			// the fight button while a search is unfinished.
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
			// Quest panel: daily or normal list, each row with icon, text, progress bar, rewards
			// and a claim mark when complete.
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

				// Daily quest type 7 counts gold spent in tens (chkMyItem reports mount / 10), so
				// both values are shown times 10.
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
			// Construction popup over a dark layer, on any building screen.
			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, -16777216, 150);
			drawBuildUpPop(g);
		}

		// The close button is drawn only when no popup covers the screen; its place depends on the
		// screen.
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

		// The exit popup (popupId 8) also shows a figure and the gold total.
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

		// Flying reward items shared through MCanvas.item, 200 slots.
		for (int i = 0; i < 200; i++) {
			if (MCanvas.item[i] != null && MCanvas.item[i].live)
				MCanvas.item[i].draw(g);
		}

		// Battle start: early story stages show their title and hint on black; otherwise the
		// screen fades to black, 50 alpha per frame, under the loading image.
		if (battleStartCnt > 0) {
			if (MMain.GAME_MODE == 0 && MMain.MAP_NO < 10) {
				MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216);
				MDraw.drawBoldString(g, midX, midY, strLoadTitle[MMain.MAP_NO], 40, -1, 0);
				MDraw.setFontSize(26);
				MDraw.drawString(g, midX, midY + 200, strLoadHelp[MMain.MAP_NO], -3947581, 0);

			} else {
				int alpha = battleStartCnt * 50 > 255 ? 255 : battleStartCnt * 50;

				MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -16777216, alpha);

				if (battleStartCnt < 10) {
					MDraw.drawLoadImage(g, battleStartCnt * 5);
				} else if (battleStartCnt < 15) {
					MDraw.drawLoadImage(g, 60);
				} else {
					MDraw.drawLoadImage(g, battleStartCnt * 5);
				}
			}
		}

		// Floating message rises one pixel per frame, fades from frame 40 by 20 per frame and ends
		// after 50: at frame 45 alpha is 155.
		if (onSmogStrCnt > 0) {
			onSmogStrCnt++;

			int alpha = 255;
			if (onSmogStrCnt >= 40) {
				alpha = 255 - (onSmogStrCnt - 40) * 20;
			}
			MDraw.fillRect(g, 0, (strSmogY - 45) - onSmogStrCnt, MMain.scrWW, 50, -16777216, 100);

			if (alpha == 255)
				MDraw.drawAlphaString(g, strSmogX, strSmogY + 2 - onSmogStrCnt, strSmog, 30, -16777216, alpha);
			MDraw.drawAlphaString(g, strSmogX, strSmogY - onSmogStrCnt, strSmog, 30, -328444, alpha);

			if (onSmogStrCnt > 50) {
				onSmogStrCnt = 0;
			}
		}

		// Up to ten floating numbers, each rising and fading, cleared after 15 frames.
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
					statY = ar_smogIntXY[i * 2 + 1] - 10 - statInd * 3;
				} else {
					statY = ar_smogIntXY[i * 2 + 1] - 19 - (statInd - 3) * 2;
				}

				MDraw.drawInt(g, statX, statY, ar_smogIntVal[i], 14, (byte) 0, alpha, 0.5f);
				if (statInd > 15)
					ar_smogIntCnt[i] = 0;
			}
		}

		// Story tutorial takes precedence over the king tutorial.
		if (tutorialId != -1 && tutorialCnt > 0) {
			drawTutorial(g);
		} else if (onKTutorial) {
			drawKingTutorial(g);
		}

		if (resourceInfoCnt > 0)
			drawResourceInfo(g);

		if (onHelpTutorial)
			drawHelpTutorial(g);

		// Slide message: moves in, holds, and from frame 38 leaves to the right by 200 per frame
		// until frame 40 clears it.
		if (showMsgImgCnt > 0) {

			int imgX;
			if (flag_msgImg_move) {
				imgX = getSlideX(midX, showMsgImgCnt);
			} else {
				imgX = midX;
			}
			showMsgImgCnt++;

			if (showMsgImgCnt > 37) {

				if (showMsgImgCnt == 40) {
					showMsgImgCnt = 0;
				}
				imgX = midX + (showMsgImgCnt - 37) * 200;
			}

			MDraw.drawScaleImage(g, imgX, shwoMsgY + getMoveY(showMsgImgCnt), globalImg[69], 1.2f);
			MDraw.drawAlphaString(g, imgX, shwoMsgY + getMoveY(showMsgImgCnt) + 25, strSlideMsg, 50, -1, 255);
		}

		// Tutorial pointer: dims the screen and redraws the pointed element on top so it stands
		// out.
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
					// Indices 5 to 7 redraw barrack boxes 1 to 3 with their portraits.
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

		if (pointCircleCnt <= 0)
			return;

		MDraw.drawPointCircle(g);
	}
	
	/**
	 * Screen header: building screens show their level and strBuildName[state - 2], the shop uses
	 * strBuildName[11], other screens strBuildName[state - 2].
	 */
	public void drawBuildInfo(Canvas g){
		MDraw.drawScaleImage(g, midX, 120, imgUi[9], 2.0f);
		MDraw.drawScaleImage(g, adtX + 160, 120, globalImg[27], 1.0f);
		if(state <= 4){
			MDraw.drawScaleImage(g, adtX + 30, 120, globalImg[25], 0.65f, 255);
			MDraw.drawInt(g, adtX + 60, 120, (subBuildLevel + 1), 0, 0.6f, (byte)1);
			MDraw.drawBoldString(g, adtX + 100, 135, strBuildName[state - 2], 33, 0xFF22E6FD, 1);
		}else if(state == 7){
			MDraw.drawBoldString(g, adtX + 5, 135, strBuildName[11], 30, 0xFF22E6FD, 1);
		}
		else
			MDraw.drawBoldString(g, adtX + 5, 135, strBuildName[state - 2], 30, 0xFF22E6FD, 1);
		MDraw.drawScaleImage(g, midX+480, 120, globalImg[6], 1.0f, 255);
	}
	
	/**
	 * Construction popup: the building, its next level, the castle experience bar before building,
	 * the progress bar and timer while building, the build button, the gem finish button, and the
	 * level-up burst.
	 */
	public void drawBuildUpPop(Canvas g){ 
		int w = 680, h = 680;
		int per;
		if(state == 2)
			w += 40;
		per = 100;
		// Pop-in: frame 1 at 102 %, frame 3 at 101 %.
		if(buildupPopCnt == 1)
			per = 102;
		else if(buildupPopCnt == 3)
			per = 101;
		w = MMain.getPercent(w, per, 100);
		h = MMain.getPercent(h, per, 100);

		MDraw.drawPopLayout(g, midX, midY, w, h, 340);
		
		int x = midX - 180, y = midY - 150;
		if(upgradeResultCnt == 0){
			if(buildupState[state - 2] == 1){
				MDraw.drawRotate(g, x, y, buildupPopCnt * 2, 3, 250, globalImg[36], true);
				MDraw.drawRotate(g, x, y, buildupPopCnt * 2, 3, 250, globalImg[36], false); 
				MDraw.drawLightingImage(g, x, y, imgMain[state - 2 + 6], 0xFFFFFFFF, 0.8f, stateCount % 50);
			}else
				MDraw.drawScaleImage(g, x, y, imgMain[state - 2 + 6], 0.8f);
		}
		
		// Caption ---------------------------------------------------
		if(state >= 2){
			MDraw.setFontSize(33);
			if(buildupState[state - 2] == 1)
				MDraw.drawString(g, midX, 90, strGlobal[2] + Integer.toString(subBuildLevel + 2), 0xFF0BE014, 0);
			else
				MDraw.drawString(g, midX, 90, strGlobal[34] + Integer.toString(subBuildLevel + 2), 0xFF585858, 0);
			
			MDraw.drawLineText(g, strCurBuildHelp, state == 4? midX - 80 : midX - 110, midY - 210, 25, 0xFFDCDCDC, false);
		}
		
		// Detail Info -----------------------------------------------
		if(state == 2 && buildupState[state - 2] != 1){
			// Before building, the castle shows its experience against what this level needs.
			final int lv = MMain.BUILD_STEP;
			int exp = getCastleData(6, lv, false); 
			y = midY + 100; 
			int per2 = imgBar[0].getScaledWidth(g);
			x -= 40;
			MDraw.drawStat(g, x, y, imgBar[0], imgBar[11], MMain.getPercent(per2, MMain.CASTLE_EXP, exp), 1.0f, false);
			MDraw.drawScaleImage(g, x - 20, y + 5, globalImg[9], 0.9f);
			MDraw.drawInt(g, x - 10, y + 3, lv + 1, 0, 0.6f, (byte)0);
			
			MDraw.drawStatData(g, midX, y, MMain.CASTLE_EXP, exp, 0.5f, (byte)0);
			MDraw.drawScaleImage(g, midX + 240, y + 5, globalImg[9], 0.9f);
			MDraw.drawInt(g, midX + 250, y + 3, lv + 2, 0, 0.6f, (byte)0);
		}
		 
		
		per = imgBar[0].getScaledWidth(g);
		int max = needBuildupTime, needBuildupTime = this.needBuildupTime;
		
		if(buildupState[state - 2] == 1){
			// Remaining time from the start stamp; with 1300 left the finish below costs 3 gems.
			int time = MMain.getRemainTime(needBuildupTime, Data.unlockStartTime[state - 2], curTime);
			
			// one gem per started block of 600 remaining time units
			if(time < 0)
				curJemCost = 0;
			else
				curJemCost = time / 600 + 1;
			
			MDraw.drawStat(g, midX - (per / 2), midY + 150, imgBar[0], imgBar[3], MMain.getPercent(per, max - time, max), 1.0f, false);
			MDraw.drawTimer2(g, midX, midY + 90, time, 0.5f, true);
		}
		
		x = midX - 160;
		// The build button is lit with its gold price only when canBuildUpgrade allows it.
		if(canBuildUpgrade(false)){
			MDraw.drawScaleImage(g, x, midY + 260, globalImg[50], 1.2f, 255);
			MDraw.drawBoldString(g, x, midY + 250, strGlobal[5], 32, 0xFFFFFFFF, 0);
			MDraw.drawScaleImage(g, x - 80, midY + 280, globalImg[33], 0.7f, 0, 0);
			MDraw.drawInt(g, x + 30, midY + 280, curGoldCost,  1, 0.6f, (byte)0);
		}
		else{
			MDraw.drawScaleSatuImage(g, x, midY + 260, globalImg[50], 1.2f);
			MDraw.drawBoldString(g, x, midY + 250, strGlobal[5], 32, 0xFFD2D2D2, 0);
			MDraw.drawScaleSatuImage(g, x - 80, midY + 280, globalImg[33], 0.7f);
			MDraw.drawInt(g, x + 30, midY + 280, curGoldCost,  0, 0.6f, (byte)0);
		}
		
		x = midX + 160;
		if(buildupState[state - 2] == 1){
			MDraw.drawScaleImage(g, x, midY + 260, globalImg[50], 1.2f, 255);
			MDraw.drawBoldString(g, x, midY + 250, strGlobal[26], 32, 0xFFFFFFFF, 0);
			
			MDraw.drawScaleImage(g, x - 60, midY + 280, globalImg[44], 0.5f, 0, 0);
			MDraw.drawInt(g, x + 30, midY + 280, curJemCost, 2, 0.6f, (byte)0);
		}
		else{
			MDraw.drawScaleSatuImage(g, x, midY + 260, globalImg[50], 1.2f);
			MDraw.drawBoldString(g, x, midY + 270, strGlobal[26], 32, 0xFFFFFFFF, 0);
		}
		
		// Level-up burst: the building grows for 30 frames and the rays turn faster until frame
		// 50.
		if(upgradeResultCnt > 0){
			MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xFF000000, 200);
			x = midX;
			y = midY;
			if(upgradeResultCnt < 50){
				MDraw.drawRotate(g, x, y, upgradeResultCnt * 2, 3 + upgradeResultCnt * 0.01f, 50 + upgradeResultCnt * 2, globalImg[36], true);
			}
			else
				MDraw.drawRotate(g, x, y, upgradeResultCnt * 1, 3.5f, 250, globalImg[36], true);
			
			float scalef = 1.5f;
			if(upgradeResultCnt < 30)
				scalef = 1 + 0.02f * upgradeResultCnt;
			MDraw.drawLightingImage(g, x, y, imgMain[state - 2 + 6], 0xFFFFFFFF, scalef, upgradeResultCnt);
		}
		
		// The popup counts its own painted frames.
		buildupPopCnt++;
	}
	
	/**
	 * Pack popup: inappType 2 gem packs with a money price, 4 the booster, 3 gem-priced packs.
	 */
	public void drawInappInfo(Canvas g){
		MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xAF000000, 180);
		int w = 380, h = 440;
		int h2 = 300;
		int per = 100;
		if(shopInappCnt == 1)
			per = 102;
		else if(shopInappCnt == 3)
			per = 101;
		w = MMain.getPercent(w, per, 100);
		h = MMain.getPercent(h, per, 100);
		
		MDraw.drawPopLayout(g, midX, midY, w, h, h2);
		MDraw.drawRotate(g, midX, midY - 30, shopInappCnt, 2.5f, 250, globalImg[42], true);
		
		if(inappType == 4){
			MDraw.drawScaleImage(g, midX, midY - 30, shopImg[15], 1.2f, 250);
		}
		else
			MDraw.drawScaleImage(g, midX, midY - 30, shopImg[selShopIdx - 4], 1.5f, 250);
		
		MDraw.drawBoldString(g, midX, midY - 160, strShopName[selShopIdx - 4], 33, 0xFFFFFFFF, 0);
		MDraw.drawScaleImage(g, midX, midY + 160, globalImg[50], 1.0f, 255);
		if(inappType == 2){
			MDraw.drawInt(g, midX, midY, getInappMount(selShopIdx), 5, 0.8f, (byte)0);
			if(MMain.LANGUAGE_ZH){
				MDraw.drawScaleImage(g, midX + 40, midY + 160, shopImg[11], 0.7f, 0, 0);
				MDraw.drawInt(g, midX + 30, midY + 160, getInappPrice(selShopIdx), 3, 0.5f, (byte)2);
			}
			else{
				MDraw.drawScaleImage(g, midX - 70, midY + 160, shopImg[12], 0.7f, 0, 0);
				MDraw.drawInt(g, midX + 20, midY + 160, Data.ar_inappPriceEN[selShopIdx - 6], 24, 0.6f, (byte)2);
			}
		}
		else if(inappType == 4){
			if(MMain.LANGUAGE_ZH){
				MDraw.drawScaleImage(g, midX + 40, midY + 160, shopImg[11], 0.7f, 0, 0);
				MDraw.drawInt(g, midX + 30, midY + 160, 18, 3, 0.5f, (byte)2);
			}
			else{
				MDraw.drawScaleImage(g, midX - 60, midY + 160, shopImg[12], 0.7f, 0, 0);
				MDraw.drawInt(g, midX + 20, midY + 160, 0, 24, 0.6f, (byte)2);
			}
			MDraw.drawScaleImage(g, midX, midY - 100, this.shopImg[16], 1.0f, 0, 0);
		}
		else{
			MDraw.drawInt(g, midX, midY, getInappMount(selShopIdx), 4, 0.8f, (byte)0);
			MDraw.drawScaleImage(g, midX - 60, midY + 160, globalImg[44], 0.7f, 0, 0);
			MDraw.drawInt(g, midX + 20, midY + 160, getInappPrice(selShopIdx), 5, 0.6f, (byte)0);
		}
			
	}

	// -- 상점 정보 팝업 설정값

	// -- 유닛 정보 팝업 설정값

	// -- 상점 및 유닛 정보 팝업 설정값

	public void drawShopInfo(Canvas g)
	{
		//-- 상점 설명 배경
		MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xAF000000, 180);

		// Daily offer popup: the unit card (cell 0) with stats and experience bar, or a laboratory
		// item with level, help and values; then the price button and the purchase animation.
		byte align = 1;
		int w, h, hh, x, y, shopIdxCal = selShopIdx;
		y = midY - 260;
		
		w = (selShopIdx == 0) ? 700 : 560;

		h = 640;
		hh = 300;
		int per = 100;
		if (shopInfoCnt == 1) per = 102;
		else if (shopInfoCnt == 3) per = 101;
		w = MMain.getPercent(w, per, 100);
		h = MMain.getPercent(h, per, 100);
		MDraw.drawPopLayout(g, midX, midY, w, h, hh);

		//-- 상점 캐릭터 이미지
		float scale = 1.2f;
		if (shopInfoCnt == 1) scale = 1.22f;
		else if (shopInfoCnt == 3) scale = 1.21f;

		int id = Data.dailyShopData[selShopIdx];
		y = midY - 260;
		x = midX - 320;
		align = 1;
		// Some unit portraits are framed differently and get their own position and alignment.
		if (id == 4 || id == 18 || id == 21) {
			x = midX - 120;
			align = 2;
		} else if (id == 16 || id == 19 || id == 20) {
			x = midX - 220;
			align = 0;
		}
		
		//-- 상점 캐릭터 초기구매 프레임
		if (selShopIdx == 0)
		{
			MDraw.drawRoundRect(g, midX - 325, y + 5, 210, 230, 0xFFECEDED, 55);
			g.save();
			MDraw.setClip(g, midX - 320 , y + 10, 200, 220);
			MDraw.drawRotate(g, x, y, shopInfoCnt, 3.0f, 250, globalImg[36], true);
			MDraw.drawScaleImage(g, x, y, imgDailyShop[shopIdxCal], scale, align, 1);
			g.restore();
		}
		else
		{
			MDraw.drawRotate(g, midX - 150, midY - 200, shopInfoCnt, 1.5f, 250, globalImg[36], true);
			MDraw.drawScaleImage(g, midX - 150, midY - 200, imgDailyShop[shopIdxCal], scale);
		}
		
		int lv = 0;

		if (selShopIdx == 0)
		{
			lv = getUnitCurLevel(id);

			//-- 상점 캐릭터 이름
			MDraw.setFontSize(30);
			if (id > 0) MDraw.drawString(g, midX - 300, y, "[Lv." + (lv + 1) + "] "+ strUnitName[id - 1] , 0xFFFBFE00, 1);
			
			//-- 상점 캐릭터 설명
			MDraw.drawLineText(g, strCurUnitHelp, midX - 100, midY - 160, 24, 0xFFDCDCDC, false);

			//-- 경험치 바
			w = imgBar[4].getScaledWidth(g);
			if (unitUpgradeType == 2) {
				MDraw.drawStatUpExp(g, midX - 200, midY - 30, (byte)id, 0.85f);
			}
			
			//-- 스테이터스 정보 설정값
			byte[] str01 = {0, 1, 2};
			byte[] str02= {0, 3, 5};
			w = 240;
			
			//-- 유닛 스탯 정보
			for (int i = 0; i < str01.length; ++i)
			{
				// For an experience upgrade each stat shows the next level's value and the gain.
				int curLv = getUnitCurLevel(id);
				
				int val = getUnitStat(id, str02[i], curLv);
				int val2 = val;
				//-- 스탯업 업그레이드일 경우 다음 레벨 스탯과의 차이를 표시한다
				if (unitUpgradeType == 2) {
					val2 = getUnitStat(id, str02[i], curLv + 1);
				}
				//-- 공격 타입이 2인 유닛은 고정값(3 -> 4)을 표시 한다
				if (getUnitData(id, (byte)15) == 2 && i == 4) {
					val = 3; 
					val2 = 4;
				}
				
				if (i >= 3 && i != 5) {
					MDraw.drawInfoData(g, midX - 50 - w + ((i % 3) * 240), midY + 80 + (i / 3) * 80 , str01[i], str02[i], val2, 0, 0.8f, (byte)0);
				} else if (val2 - val > 0) {
					MDraw.drawInfoData(g, midX - 50 - w + ((i % 3) * 240), midY + 80 + (i / 3) * 80 , str01[i], str02[i], val, val2 - val, 0.8f, (byte)14);
				} else {
					MDraw.drawInfoData(g, midX - 50 - w + ((i % 3) * 240), midY + 80 + (i / 3) * 80 , str01[i], str02[i], val2, 0, 0.8f, (byte)0);
				}
			}
			
		}
		else 
		{
			// Laboratory level of the offered item; -1 means not yet owned and is shown as level 1
			// without an arrow.
			lv = getLaboratoryLv((selShopIdx - 1) * 5 + id);
			
			MDraw.setFontSize(28);
            
			if (lv == -1)
				MDraw.drawString(g, midX - 240, midY - 280, "["+strGlobal[17]+Integer.toString(1)+"] "+strLaboratoryContents[(selShopIdx - 1) * 10 + id] , 0xFFFBFE00, 1);
			else 
				MDraw.drawString(g, midX - 240, midY - 280, "["+strGlobal[17]+Integer.toString(lv + 1)+"] "+strLaboratoryContents[(selShopIdx - 1) * 10 + id] + "->" +"["+strGlobal[17]+Integer.toString(lv + 2)+"]", 0xFFFBFE00, 1);
			//-- 상점 설명
			if (strContentsHelp != null) {
				y = midY - 30;
				MDraw.drawLineText(g, strContentsHelp, midX - w / 2 + 50, midY - 30, 24, 0xFFDCDCDC, true);
			}
			
			//-- 연구소 정보
			y = midY + 40;
			

			//-- 포션 정보
			if (selShopIdx == 1) 
			{
				byte[] str = {1, 2, 10, 7, 33, 33};
				int data = 0, nextData = 0;
				data = getPotionData(id, 0, 0);
				data += (lv > -1) ? getPotionData(id, 1, lv) : 0;
				// The potion's next value is shown only at levels 0 and 1, the levels that can
				// still rise.
				if (id < 5) nextData = (lv == 0 || lv == 1) ? getPotionData(id, 1, 1) : 0;
				
				if (str[id] == 7 || str[id] == 33) {
					MDraw.drawEtcInfoData(g, midX - 50, y, str[id], data, nextData, 0.8f, (byte)6, (byte)14);
				} else {
					MDraw.drawEtcInfoData(g, midX - 50, y, str[id], data, nextData, 0.8f, (byte)9, (byte)14);
				}
			} 
			else if (selShopIdx == 2) 
			{
				byte[] str = {16, 2, 20,30, 30};
				int data = 0, nextData = 0;
				for (int i = 0; i < 4; i++) {
					if(i == 0){
						if (lv == -1) {
							data = getTotemData(id, 0, 0);
							nextData = 0;
						} else {
							data = getTotemData(id, 0, lv);
							nextData = getTotemData(id, 1, lv + 1);
						}
						if (id == 0) {
							MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80, str[id], data, nextData, 0.8f, (byte)0, (byte)14);
						} else if (id == 2) {
							MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80, str[id], data + 100, nextData, 0.8f, (byte)9, (byte)14);
						} else {
							MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80, str[id], data, nextData, 0.8f, (byte)9, (byte)14);
						}
					}else if(i == 1){
						data = getTotemData(id, 2, 0);
						nextData = lv * 2;
						MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80, 27, data * 10, nextData, 0.8f, (byte)6, (byte)14);
					}else if(i == 2){
						data = getTotemData(id, 3, 0);
						MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80, 28, data, 0, 0.8f, (byte)0, (byte)-1);
					}else {
						data = getTotemData(id, 4, lv == -1 ? 0 : lv);
						MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80, 18, data * 10, 0, 0.8f, (byte)6, (byte)-1);
					}
				}

			}else if(selShopIdx == 3){
				byte[] str = {16, 2, 17, 29, 29};
				int data = 0, nextData = 0;
				int rLv = (lv == -1) ? 0 : lv;
				for (int i = 0; i < 4; i++) {
					if(i == 0){
						data = getSpellData(id, 1, rLv);
						nextData = (lv == -1) ? 0 : getSpellData(id, 2, lv + 1);
						if (id == 1) {
							MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80 , str[id], data, 0, 0.8f, (byte)9, (byte)-1);
						} else {
							MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80 , str[id], data, nextData, 0.8f, (byte)0, (byte)14);
						}
						
					}else if(i == 1){
						data = getSpellData(id, 3, rLv);
						nextData = (lv == -1) ? 0 : getSpellData(id, 4, lv + 1);
						MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80, 27, data * 10, nextData, 0.8f, (byte)6, (byte)14);
					}else if(i == 2){
						data = getSpellData(id, 5, 0);
						MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80, 28, data, 0, 0.8f, (byte)0, (byte)14);
					}else {
						data = getSpellData(id, 6, curContentsLv == -1 ? 0 : curContentsLv);
						MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80, 18, data * 10, 0, 0.8f, (byte)6, (byte)-1);
					}
				}
			}
			

		}
		
		//-- 상점 구매 or 연구소 연구 금액 설정
		MDraw.drawScaleImage(g, midX, midY + 250, globalImg[29], 1.2f, 255);
		
		//gold | jem btn
		MDraw.setFontSize(28);
		// Price button: the unit card in gems, laboratory items in gold; curShopPriceType records
		// which for the buy touch.
		if (selShopIdx == 0)
		{
			//-- 잼 (the unit card, new or upgrade, is priced in jems: curJemCost)
			MDraw.drawScaleImage(g, midX - 60, midY + 250, globalImg[44],0.7f, 0, 0);
			MDraw.drawInt(g, midX + 20, midY + 250, curJemCost, 2, 0.6f, (byte)0);
			curShopPriceType = 1;
		}	
		else
		{
			if (lv == -1)
				MDraw.drawString(g, midX, midY + 235, strGlobal[22], 0xFFFFFFFF, 0);
			else 
				MDraw.drawString(g, midX, midY + 235, strGlobal[6], 0xFFFFFFFF, 0);
			MDraw.drawScaleImage(g, midX - 60, midY + 270, globalImg[33],0.7f, 0, 0);
			MDraw.drawInt(g, midX + 20, midY + 270, curGoldCost, 1, 0.6f, (byte)0);
			curShopPriceType = 0;
		}

		// -- 구매 이펙트
		if (shopLvupCnt > 0) {
			MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xAF000000, 240);
			y = midY - 60;
			// Purchase animation: rays grow for 50 frames, the item brightens to 1.2 by frame 40
			// and shrinks back, and after 100 the confirm button shows.
			if (shopLvupCnt < 50) {
				MDraw.drawRotate(g, midX, y + 20, shopLvupCnt * 2, 3.0f + shopLvupCnt * 0.01f, shopLvupCnt * 2 + 50, globalImg[36], true);
			} else {
				MDraw.drawRotate(g, midX, y + 20, shopLvupCnt, 3.0f, 250, globalImg[36], true);
			}
			if (shopLvupCnt < 60) {
				float tempFloat = 1.0f;
				if (shopLvupCnt < 40) {
					tempFloat = 1.0f + shopLvupCnt * 0.005f;
					MDraw.drawLightingImage(g, midX, y, imgDailyShop[shopIdxCal], -1, tempFloat, shopLvupCnt);
				} else {
					tempFloat = 1.2f - (shopLvupCnt - 40) * 0.01f;
					MDraw.drawLightingImage(g, midX, y, imgDailyShop[shopIdxCal], -1, tempFloat, shopLvupCnt);
				}
			} else {
				MDraw.drawScaleImage(g, midX, y, imgDailyShop[shopIdxCal], 1.0f);
			}
			if(shopLvupCnt > 100){
				MDraw.drawImage(g, midX, midY + 250, globalImg[29], 0, 0);
				MDraw.drawImage(g, midX, midY + 250, globalImg[43], 0, 0);
			}
		}
	}

	/**
	 * Unit info popup: portrait, level, grade colour, stars, help text and nine stats; on the
	 * upgrade tab it compares the current stats with the next form's and offers the upgrade for
	 * curLvupCost gold.
	 */
	public void drawUnitInfo(Canvas g)
	{
		MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xAF000000, 180);

		int w = 740;
		int h = 640;
		int hh = 270;
		int per = 100;
		if (unitInfoCnt == 1) per = 102;
		else if (unitInfoCnt == 3) per = 101;
		w = MMain.getPercent(w, per, 100);
		h = MMain.getPercent(h, per, 100);
		MDraw.drawPopLayout(g, midX, midY, w, h, hh);

		int id = 0;
		byte align = 1;
		if (subState == 0)	id = curSelUnit;
		else				id = getUnitData(curSelUnit, (byte)18);

		int x, y, lv, idx = -1;
		// Falls back to the current unit when there is no next form.
		id = (id == -1) ? curSelUnit : id;
		//-- 스테이지 클리어 or 획득가능 유닛(리스트)
		if (curBoxId == curSatuBoxId) idx = 0;
		else if (Data.ar_getUnit[curBoxId] > -1) idx = 1;
		
		float scale = 1.5f;
		if (unitInfoCnt == 1) scale = 1.52f;
		else if (unitInfoCnt == 3) scale = 1.51f;
		//-- 유닛 캐릭터 이미지 
		x = midX - 320;
		y = midY - 300;
		align = 1;
		if (id == 4 || id == 18 || id == 21) {
			x = midX - 120;
			align = 2;
		} else if (id == 16 || id == 19 || id == 20) {
			x = midX - 220;
			align = 0;
		}

		MDraw.drawRoundRect(g, midX - 340, y + 5, 210, 230, 0xFFECEDED, 55);
		g.save();
		MDraw.setClip(g, midX - 335 , y + 10, 200, 220);
		// Owned units are drawn normally, the next unit to earn greyed, others not at all.
		if (idx == 1) {
			MDraw.drawScaleImage(g, x, y, imgFace[id], scale, align, 1);
		} else if (idx == 0) {
			MDraw.drawScaleSatuImage(g, x, y, imgFace[id], scale, align, 1);
		}
		g.restore();

		//-- 레벨
		if (subState == 0)	lv = getUnitCurLevel(curSelUnit);			
		else				lv = getUnitNextLevel(curSelUnit);

		MDraw.setFontSize(28);
		
		y = midY - 200;
		//-- 유닛 강화 프레임
		MDraw.drawScaleImage(g, midX + 50, y - 60, MCanvas.globalImg[39], 1.2f, 100);
		MDraw.drawString(g, midX - 100, y - 50, "[Lv." + (lv + 1) + "] " + strUnitName[id - 1], 0xFFFFFFFF, 1);
		
		//-- Level / Grade
		x = midX - 300;
		int grade = getUnitData(curSelUnit, (byte)26);
		
		//-- 등급색 설정
		MDraw.drawRoundRect(g, x, y - 85, 120, 40, Data.ar_gradeColor[grade], 150);
		
		// -- 유닛 스타 개수 표시
		int star;
		if (subState == 0)
			star = getUnitData(curSelUnit, (byte)24);
		else 
			star = getUnitData(id , (byte)24);
		//-- 유닛 별 표시
		for (int i = 0; i < 5; i++)
		{
			MDraw.drawScaleImage(g, x + 20 + i * 20, y-65, globalImg[31], 0.15f);
			if (star > i) MDraw.drawScaleImage(g, x + 20 + i * 20, y - 65, globalImg[30], 0.15f);
		}
		
		//-- 설명
		MDraw.drawLineText(g, strCurUnitHelp, midX - 100, y+10, 25, 0xFFDCDCDC, false);

		// Label ids and stat columns of the nine stats, used pairwise.
		byte[] str03_01 = {0, 1, 2, 3, 20, 4, 5, 11, 10};
		byte[] str03_02 = {0, 3, 5, 7, 17, 4, 1, 8,  9};
		
		//-- 유닛 스탯 정보
		for (int i = 0; i < str03_01.length; ++i)
		{
			int curLv = getUnitCurLevel(curSelUnit);
			int nextLv = getUnitNextLevel(curSelUnit);
			int val = getUnitStat(curSelUnit, str03_02[i], curLv);
			int val2 = getUnitStat((id == -1) ? curSelUnit : id, str03_02[i], nextLv);
			if (getUnitData(curSelUnit, (byte)15) == 2 && i == 4) {
				val = 3;
				val2 = 4;
			}
			w = 290;
			if (subState == 1) y = midY;
			else y = midY + 50;
			// Upgrade tab: stats with a gain show the current value plus the increase.
			if (subState == 1) {
				if (i >= 3 && i != 5) {
					MDraw.drawInfoData(g, midX - w + ((i % 3) * 220), y + (i / 3) * 80, str03_01[i], str03_02[i], val2, 0, 0.8f, (byte)0);
				} else if (val2 - val > 0) {
					MDraw.drawInfoData(g, midX - w + ((i % 3) * 220), y + (i / 3) * 80, str03_01[i], str03_02[i], val, val2 - val, 0.8f, (byte)14);
				} else {
					MDraw.drawInfoData(g, midX - w + ((i % 3) * 220), y + (i / 3) * 80, str03_01[i], str03_02[i], val2, 0, 0.8f, (byte)0);
				}
			} else if (id != -1) {
				val = getUnitStat(id, str03_02[i], curLv);
				MDraw.drawInfoData(g, midX - w + ((i % 3) * 220), y + (i / 3) * 80, str03_01[i], str03_02[i], val, 0, 0.8f, (byte)0);
			}
		}
		
		// -- 하단 (업그레이드 버튼)
		if (subState == 1 && getUnitNextLevel(curSelUnit) > 0)
		{
			// Requirement line: needed barrack level, then needed unit level, then the upgrade
			// button.
			MDraw.drawScaleImage(g, midX - 160, midY + 250, globalImg[27], 1.1f, 255);
			MDraw.drawBoldString(g, midX - 160, midY + 230, strBarrackHelp[19], 25, 0xFF72C0CC, 0);
			MDraw.drawScaleImage(g, midX - 280, midY + 270, imgMain[7], 0.25f, 0, 0);
			
			//-- 현재 -> 업그레이드 될 유닛 출력
			lv = getUnitData(curSelUnit, (byte)20);
			MDraw.drawScaleImage(g, midX - 200, midY + 260, globalImg[25], 0.45f, 2, 0);
			MDraw.drawInt(g, midX - 195, midY + 260, lv + 1, 2, 0.4f, (byte)1);
			MDraw.drawBoldString(g, midX - 240, midY + 290, strBuildName[1], 24, 0xFFFFFFFF, 1);
			
			MDraw.drawScaleImage(g, midX - 80, midY + 270, imgInfo[5], 1.0f, 0, 0);
			
			lv = getUnitNextLevel(curSelUnit);
			MDraw.drawScaleImage(g, midX - 20, midY + 260, globalImg[25], 0.45f, 2, 0);
			MDraw.drawInt(g, midX - 15, midY + 260, lv + 1, 2, 0.4f, (byte)1);
			MDraw.drawBoldString(g, midX - 60, midY + 290, strUnitName[curSelUnit - 1], 24, 0xFFFFFFFF, 1);
			if (canUnitUpgrade(curSelUnit, false)) {
				MDraw.drawScaleImage(g, midX + 220, midY + 250, globalImg[50], 1.1f, 255);
				MDraw.setFontSize(30);
				MDraw.drawString(g, midX + 220, midY + 240, strGlobal[5], 0xFFFFFFFF, 0);
				
				MDraw.drawScaleImage(g, midX + 220 - 80, midY + 260, globalImg[33],0.7f, 0, 0);
				MDraw.drawInt(g, midX + 220 + 30, midY + 260, curLvupCost, 1, 0.6f, (byte)0);
			}
			else 
			{
				MDraw.drawScaleSatuImage(g, midX + 220, midY + 250, globalImg[50],1.1f);
				MDraw.setFontSize(30);
				MDraw.drawString(g, midX + 220, midY + 260, strGlobal[5], 0xFFFFFFFF, 0);
			}
			
		}
	}

	// The methods below cover the drawing of the unit upgrade,
	// skill info, attendance and the key handling that closes menu popups and changes menu state.
	
	
	public void drawUnitUpgrade(Canvas g)
	{
		// Unit level-up result: the old portrait brightens for 40 frames, the new one takes over
		// until 60, then stands with its name and level.
		MDraw.fillRect(g, 0,0,MMain.scrWW,MMain.scrH, 0xaf000000, 0xf0);
		int y = midY;
		if (lvupResultCnt < 50)
		{
			MDraw.drawRotate(g, midX, y + 20, lvupResultCnt * 2, 3.0f + 0.01f * lvupResultCnt, 
					50 + 2 * lvupResultCnt, globalImg[35], true);
		}
		else
		{
			MDraw.drawRotate(g, midX, y, lvupResultCnt, 3.5f, 250, globalImg[36], true);
		}
		if (lvupResultCnt < 60)
		{
			float scale;
			if (lvupResultCnt < 40)
			{
				scale = 1.0f + lvupResultCnt * 0.005f;
				MDraw.drawLightingImage(g, midX, y, imgFace[curUpId], 0xffffffff, scale, lvupResultCnt);
			}
			else
			{
				scale = 1.2f - 0.01f * (lvupResultCnt - 40);
				MDraw.drawLightingImage(g, midX, y, imgFace[nextUpId], 0xffffffff, scale, lvupResultCnt);
			}
			
			// Experience upgrades show the experience bar during the transformation.
			if (unitUpgradeType == 2)
				MDraw.drawStatExp(g, midX, midY + 100, (byte)curUpId, 1.3f);
		}
		else
		{
			MDraw.drawStandImage(g, midX, y + 120, imgFace[nextUpId], 1.1f, 0.001f, 200, stateCount%20);
			MDraw.drawScaleImage(g, midX, midY - 260, globalImg[39], 1.5f, 0xff);
			int nextLv;
			if(unitUpgradeType == 2)
				nextLv = getUnitCurLevel(curUpId) + 1;
			else
				nextLv = getUnitCurLevel(curUpId);
			 MDraw.drawBoldString(g, midX, midY - 240, 
					"Lv"+Integer.toString(nextLv+1) +". " +strUnitName[nextUpId-1], 35, -1, 0);
		}
		if(effLvUp[0].live)
			effLvUp[0].draw(g);
		for (int i=0; i<5; i++)
			if (effBeam[i].live)
				effBeam[i].draw(g);

		byte[] idx = new byte[3];
		idx[1] = 1;
		idx[2] = 2;
		byte[] statIdx = new byte[3];
		statIdx[1] = 3;
		statIdx[2] = 5;
		// Three stats: each slides in from frame 60 + 10 i and from 70 + 10 i counts up toward the
		// upgraded value, by 10 while more than 10 short and then by 1: 100 toward 125 goes 110,
		// 120, 121 ... 125.
		for(int i=0; i<idx.length; i++)
		{
			int stat = lvupResultVal[i];
			int afterStat = 0;
			if(unitUpgradeType == 2)
				afterStat = getUnitStat(curUpId, statIdx[i], getUnitCurLevel(curUpId) + 1);
			else if(unitUpgradeType == 1)
				afterStat = getUnitNextStat(curUpId, statIdx[i]);
			
			if(getUnitData(curUpId, (byte)15) == 2 && i == 4)
			{
				stat = 3;
				afterStat = 4;
			}
			y = midY + 140;
			float scale = 1.2f;
			if (lvupResultCnt > 60 + 10 * i)
			{
				if (lvupResultCnt == 61 + 2 * i)
				{
					scale = 1.3f;
				}
				else if (lvupResultCnt == 63 + 2 * i)
				{
					scale = 1.25f;
				}
				int x = midX - 300 + 300 * i;
				x = getSlideX(x, lvupResultCnt - (60 + 10 * i));
				MDraw.drawInfoData(g, x, y, 
						idx[i], statIdx[i], lvupResultVal[i], 0, scale, (byte)0);
				if (lvupResultCnt > 70 + 10 * i && stat < afterStat)
				{
					if(stat + 10 < afterStat)
						lvupResultVal[i] += 10;
					else
						lvupResultVal[i]++;
					if (lvupResultCnt % 2 == 0)
						sndPlayer.playSound(40, false);
				}
			}
		}

		// Confirm button after frame 100, when a tap may close.
		if (lvupResultCnt > 100)
		{
			MDraw.drawImage(g, midX, midY + 250, globalImg[29], 0, 0);
			MDraw.drawImage(g, midX, midY + 250, globalImg[43], 0, 0);
		}
	}

	/**
	 * Skill value line; curBoxId picks the label, and box 4's values are shown divided by 20.
	 */
	public void drawSkillInfo(Canvas g, int x, int y,
							   int rarity, int level, float scale)
	{
		byte[] ar = new byte[]{20, 3, 4, 3, 21, 1, 22, 22, 22};
		if (curBoxId == 1 || curBoxId == 3)
			MDraw.drawEtcInfoData(g, x, y, ar[curBoxId], 
					rarity, level, scale, (byte)0, (byte)14);
		else if (curBoxId == 4)
		{
			MDraw.drawEtcInfoData(g, x, y, ar[curBoxId], 
					rarity/20, level/20, scale, (byte)6, (byte)14);
		}
		else
		{
			MDraw.drawEtcInfoData(g, x, y, ar[curBoxId], 
					rarity, level, scale, (byte)9, (byte)14);
		}
	}
	
	/**
	 * Attendance panel: 14 days in two rows of seven, claimed days stamped, the claimable day
	 * checked, and the time to the next claim.
	 */
	public void drawAttendance(Canvas g)
	{
		if (imgAttendance == null)
			return;
		
		MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xaf000000, 180);
		int w = 1120, h = 500;
		MDraw.drawPopLayout2(g, midX, midY, w, h, true, -15258826);
		MDraw.drawScaleImage(g, midX + 500, midY - 200, globalImg[22], 0.8f);
		w = 140;
		h = 160;
		for (int i=0; i<14; i++)
		{
			// Cell x steps 150 per day and y 170 per row, matching the touch offsets.
			int x = midX - 450 - 70 + (i%7) * 150;
			int y = midY + 30 - h + (i/7) * 170;
			if (chkAttendance(i, false))
			{
				MDraw.drawRoundRect(g, x, y, w, h, -14352639, 100);
			}
			else
				MDraw.drawRoundRect(g, x, y, w, h, -16704991);
			int type = Data.ar_attendanceData[i*2];
			int num = Data.ar_attendanceData[i*2+1];
			if (type == 0)
			{
				MDraw.drawScaleImage(g, x + 70, y + 70, globalImg[33], 0.8f);
				MDraw.drawInt(g, x + w - 20, y + h - 30, num, 16, 0.5f, (byte)2);
			}
			else if (type == 1)
			{
				MDraw.drawScaleImage(g, x + 70, y + 70, globalImg[44], 0.8f);
				MDraw.drawInt(g, x + 70, y + h - 30, num, 17, 0.5f, (byte)0);
			}
			else
			{
				MDraw.drawScaleImage(g, x + 70, y + 70, imgAttendance[1], 1.0f);
				MDraw.drawBoldString(g, x + 70, y + h - 30, strBox[12], 22, -1, 0);
			}
			MDraw.drawScaleImage(g, x + 15, y + 30, globalImg[65], 0.7f, 150);
			MDraw.drawInt(g, x + 20, y + 30, i + 1, 0, 0.4f, (byte)0);
			
			if(i < MMain.ATTENDANCE_DAY)
			{
				MDraw.drawRoundRect(g, x, y, w, h, -16704991, 150);
				MDraw.drawScaleImage(g, x + 70, y + 80, imgAttendance[0], 1.0f);
			}
			else
			{
				if(chkAttendance(i, false))
				{	
					MDraw.drawScaleImage(g, x + 70, y + 20, globalImg[43], 1.0f);
				}
			}
		}
		MDraw.drawBoldString(g, getSlideX(midX, attendanceCnt), 170, strGlobal[48], 40, -1, 0);
		MDraw.drawBoldString(g, midX, MMain.scrH - 50, strGlobal[42]+":", 28, -1, 2);
		MDraw.drawTimer2(g, midX, MMain.scrH - 60, needAtdResetTime, 0.5f, false);
	}

	@Override
	public void mKeyPressed(int keyCode)
    {
		// Hardware keys: 24 and 25 step the music volume within its range. Key 4 (Back) closes the
		// topmost layer first: attendance, event item, popup, banner, alarm, resource info, arena
		// log, tutorials, event panel; only then the screen itself, which returns to the main
		// screen or, there, asks to exit.
		if (keyCode == 24) // VOLUME UP
		{
			int nowVolume = SndPlayer.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
			int maxVolume = SndPlayer.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			if(nowVolume < maxVolume)   nowVolume++;
			SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, nowVolume, AudioManager.FLAG_SHOW_UI);
		}
		else if (keyCode == 25) // VOLUME DOWN
		{
			int nowVolume = SndPlayer.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
			if(nowVolume > 0)   nowVolume--;
			SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, nowVolume, AudioManager.FLAG_SHOW_UI);
		}
		else if (keyCode == 4) // BACK
        {
			// The attendance panel stays while its chest animation runs.
			if (attendanceCnt > 0)
			{
				if (atdChestOpenCnt == 0)
				{
					attendanceCnt = 0;
					sndPlayer.playSound(41, false);
				}
				return;
			}
			else if (eventItemCnt > 0)
			{
				eventItemCnt = 0;
				showMsgImgCnt = 0;
				sndPlayer.playSound(41, false);
			}
			else if (onPopup)
			{
				onPopup = false;
				sndPlayer.playSound(41, false);
			}
			else if(onBannerPop)
			{
				onBannerPop = false;
			}
			else if(onAlramStrCnt > 10)
			{
				onAlramStrCnt = 0;
			}
			else if (resourceInfoCnt > 0)
				setResourceInfo(0, false);
			else if(onArenaLog == true)
			{
				onArenaLog = false;
			}
			else if (tutorialCnt > 0)
				setTutorial(-1, false);
			else if (onHelpTutorial)
				setHelpTutorial(0, false);
			else if (onKTutorial)
			{
				setKingTutorial(0, false);
				if (MMain.MAP_NO < 99)
				{
					initMenuQuest((byte)1);
					sndPlayer.playSound(8, false);
					createTwinkleEff(midX, midY, 7);
				}
			}
			else if (eventCnt > 0)
			{
				eventCnt = 0;
				setPointCircle(midX + 560, 120);
			}
            else if (state == 1)   // main menu
            {
            	// Exit popup with the first figure posed beside it.
            	setPopup(8, 3);
            	if (aniGirl[0] != null)
            	{
            		aniGirl[0].dirR = true;
            		aniGirl[0].id = 1;
            		aniGirl[0].setX(midX - 200);
            		aniGirl[0].setY(150);
            	}
            }
            else if (state == 2)   // castle
            {
            	// The castle is left only when its construction popup is closed; otherwise Back
            	// closes the popup.
            	if (buildupPopCnt == 0)
            	{
            		setMenuState((byte)1);
            		strCastleHelp = null;
            		strCastleInfo = null;
            		strCastleItem = null;
            	}
            	else 
            		setUpgradePopup(false);
            }
            else if (state == 3)  // unit
            {
            	// Inner popups are closed before leaving the unit screen: upgrade popup first,
            	// then info popup, and only then the menu; while a unit level-up runs, Back waits
            	// until it finishes and then closes its result.
            	if (buildupPopCnt > 0)
            		setUpgradePopup(false);
            	else if (unitInfoCnt > 0 && lvupResultCnt == 0)
            		setInfoPopup(false);
            	else if (lvupResultCnt == 0)
            	{
            		// Leaving is blocked while a tutorial pointer is shown.
            		if(tutorialPointCnt == 0)
	            	{
	            		newGetUnitGroup = -1;
	            		setMenuState((byte)1);
	            		sndPlayer.stop();
	            		sndPlayer.playBgSound(43, true, 0.8f);
	            	}
            	}
            	else if(lvupResultCnt > 100)
                {        		
        			// Closing a finished level-up spawns a type-2 reward of 5.
        			lvupResultCnt = 0;
        			showMsgImgCnt = 0;
        			
        			createReward((byte)2, midX, midY, 5);
        			sndPlayer.playSound(50, false);
        			sndPlayer.playSound(51, false);
                }
            }
            else if (state == 4)
            {
            	// Laboratory: construction popup, then info popup (only without a running or after
            	// a finished result), then the screen.
            	if (buildupPopCnt > 0)
            		setUpgradePopup(false);
            	else if(laboratoryInfoCnt > 0)
            	{
            		if (lvupResultCnt == 0)
            		{
            			laboratoryInfoCnt = 0;
            		}
            	    else if(lvupResultCnt > 100)
                    {        
            			lvupResultCnt = 0;
            			showMsgImgCnt = 0;
            			createReward((byte)2, midX, midY, MMain.BUILD_STEP3 + 1);
            			sndPlayer.playSound(50, false);
            			setLaboratoryPopup(false, 0);
                    }
            	}
            	else if(buildupPopCnt == 0)
            	{
            		setMenuState((byte)1);
            		imgLaboratory = null;
            		charLaboratoryHelp = null;
            		System.gc();
            	}
            }
            else if(state == 5)	//Shop
            {
            	// Storage: each tab closes its own popup first; the box tab leaves only with no
            	// box shown and no pointer active.
            	if(subState == 0)
            	{
            		if(rewardBox == null)
            		{
                		if(tutorialPointCnt == 0)
                		{
                			setMenuState((byte)1);
                    		sndPlayer.stop();
                    		sndPlayer.playSound(41, false);
                    		sndPlayer.playBgSound(43, true, 0.8f);
                    		imgBox = null;
            				System.gc();
            				
            				if(MMain.MAP_NO == 3)
            				{
	                			setTutorialPoint(midX + 500, midY + 180, RES.rRect[132]);
            				}
                		}
            		}
                    else
                    {
                    	if(bonusBoxCnt == 0)
                    	{
		            		setBonusBoxPopup(false, rewardBoxId);
		            		rewardBox = null;
                    	}
                    }
            		
            	}
            	else if(subState == 1)
            	{
            		if (itemBuyCnt > 0)
                		itemBuyCnt = 0;
            		else if(tutorialPointCnt == 0)
            		{
            			setMenuState((byte)1);
            			sndPlayer.stop();
                		sndPlayer.playSound(41, false);
                		sndPlayer.playBgSound(43, true, 0.8f);
                		
                		if(MMain.MAP_NO == 3)
        				{
        					setTutorialPoint(midX + 500, midY + 180, RES.rRect[132]);
        				}
            		}
            	}
            	else if(subState == 2)
            	{
            		// Relic tab: buy panels, then the idle upgrade or evolve popup, then the draw
            		// box (leaving it, or returning from a shown result after 70), and only then
            		// the screen.
            		if(rubyBuyPop)
						rubyBuyPop = false;
            		else if(ticketBuyPop)
            			ticketBuyPop = false;
            		else if(antiqUpCnt == 0)
            			antiqUpCnt = -1;
            		else if(antiqEvolveCnt == 0)
            			antiqEvolveCnt = -1;
            		else if(newAntiqCnt == 0)
            		{
            			subAntiqState = -1;
            			newAntiqCnt = -1;
            		}
            		else if(newAntiqCnt > 0)
            		{
            			if (newAntiqCnt > 70)
        	                newAntiqCnt = 0;
            		}
            		else if(tutorialPointCnt == 0)
            		{
            			setMenuState((byte)1);
                		sndPlayer.stop();
                		sndPlayer.playSound(41, false);
                		sndPlayer.playBgSound(43, true, 0.8f);
                		
                		if(MMain.MAP_NO == 3)
        				{
        					setTutorialPoint(midX + 500, midY + 180, RES.rRect[132]);
        				}
            		}
            	}
            }
            else if(state == 6)
            {
            	setMenuState((byte)1);
        		sndPlayer.stop();
        		sndPlayer.playBgSound(43, true, 0.8f);
            }
            else if(state == 7)	//Shop
            {
            	// Shop: popups close only when no purchase animation runs.
            	if(shopInfoCnt > 0)
            	{
            		if(shopLvupCnt == 0 && lvupResultCnt == 0)
            		{
    					setShopPopup(false, 0);
            		}
            	}
            	else if(shopInappCnt > 0)
            	{
            		if(shopLvupCnt == 0)
            			shopInappCnt = 0;
            	}
            	else if(shopChestCnt > 0)
            	{
            		setChestPopup(false, 0);
            	}
            	else
            	{
	            	setMenuState((byte)1);
	            	
	        		sndPlayer.playSound(41, false);
	        		shopImg = null;
	        		shopBox = null;
	        		System.gc();
            	}
            }
            else if (state == 8)	//map
            {
        		sndPlayer.playSound(41, false);
        		setMenuState((byte)1);
        		
        		imgMap=null;
        		System.gc();
            }
            else if (state == 9)
            {
            	if(onLanguagePop)
            	{
            		onLanguagePop = false;
            		return;
            	}
            	
            	sndPlayer.playSound(41, false);        		
        		setMenuState((byte)1);
        		strOption = null;
        		imgOpt = null;
        		System.gc();
            }
            else if (state == 10)
            {
            	sndPlayer.playSound(41, false);
            	setMenuState((byte)1);
            	imgRanking=null;
            	System.gc();
            }
            else if (state == 14)
            {
            	sndPlayer.playSound(41, false);
            	setMenuState((byte)1);
            }
            else if (state == 13)
            {
            	sndPlayer.playSound(41, false);
            	setMenuState((byte)1);
            }
            else if (state == 11)
            {
            	// Items are saved and reloaded on leaving the quests, after claimed rewards.
            	saveItemData(true);
            	loadItemData();
            	sndPlayer.playSound(41, false);
            	setMenuState((byte)1);
            	// Progress follow-ups: a pointer to the battle button on stage 2, or the one-time
            	// scripted arena log on stage 5.
            	if(MMain.MAP_NO == 2)
        		{
        			setTutorialPoint(midX + 500, midY + 180, RES.rRect[120]);
        		}
            	else if (MMain.MAP_NO == 5 && !endArenaLog)
            	{
        			LOG_NAME = strArena[19];
        			LOG_CROWN = 50;
        			LOG_WIN = 1;
        			LOG_MIN = 60;
        			onArenaLog = true;
        			arenaLogCnt = 1;
        			
        			sndPlayer.stop();
        			sndPlayer.playSound(29, false);
        			runCnt = 6;	
        			endArenaLog = true;
        		}
            	imgQuest = null;
            	System.gc();
            }
        }
    }

	@Override
	public void mKeyReleased(int keyCode) {
	}

	/*
	 * Touch handling for the menu screens: popups, shop, barracks, laboratory,
	 * storage, dungeon, map, options, quests, mailbox and arena.
	 */
	
	@Override
	public boolean onTouchEvent(MotionEvent m){
		// Nothing is accepted before the first paint.
		if(notPainted) return true;
		touchTurn = true;
		// Converts the screen position to the design coordinates the touch rects use.
		float x = m.getX()*MMain.scrH/MMain.scrH2;
		float y = m.getY()*MMain.scrH/MMain.scrH2;
		int[] rect = new int[]{0,0,0,0};
		// Touch-down handles popups, buy panels and the top bar so they react at once; release
		// handles everything else.
		if(m.getAction()==MotionEvent.ACTION_DOWN){
			dx = m.getX();
			mx = (int) m.getX(); startY = my = (int)m.getY();
			startDownCnt = 0;
			if(onPopup) {
				// Gem-for-gold popup: accepted only if gold plus the gems' worth covers the cost
				// and the gems can be paid. The gold is added, the cost spent and the remembered
				// action runs. Cost 500 with 380 gold: curJemCost was set to 3 (120 gold rounded
				// up), 150 gold is added, making 530, and 500 is spent.
				if(popupId==0){
					rect = RES.rRect[51];
					if(MMain.isTouch(rect, x, y)){
						if(MMain.TOT_GOLD + getSwapItem((byte) 1,curJemCost) >= curGoldCost && chkMyItem(1,(byte)0,curJemCost)){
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
								// The stone pack is found from its gold price: 3000 is pack 2,
								// others price / 500 - 1, so 1000 is pack 1.
								rubyBuyPop = false;
								int conut;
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
						// Castle stat reset: every allocated point returns to the unspent pool and
						// the bars reread their values.
						if(chkMyItem(1,(byte)0,curJemCost)){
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
							// Skill reset: unspent points become the whole budget and each skill
							// gives its points back.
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
						// Dungeon entry without keys, paid in gems; the run's type, value and time
						// come from curDungeonStep * 3 onward.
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
					// Review request: accepting marks it done and opens the store page with an
					// ACTION_VIEW intent.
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
					// Other popups close on their single button; the coupon success popup then
					// shows the coupon's reward box.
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
				// Ticket and stone panels: each of the three packs sits 250 further right, so x is
				// shifted back before each test.
				if(ticketBuyPop){
					if(MMain.isTouch(RES.rRect[33], x, y)){
						mKeyPressed(4);
					}
					for(int i=0;i<3;i++){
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
								// Short of gold for stones: the gem popup opens with the
								// shortfall, in the mode of the popup that asked.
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
				// With nothing open, the top bar opens the shop at its gem or gold section, or
				// explains a resource.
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
			// Extra drag speed from the screen scale, by integer division.
			int spd = MMain.scrW2/MMain.scrW*10;
			if(state==7){
				if(MMain.isTouch(RES.rRect[68], x, y)){
					startDownCnt ++;
					if(mx != (int) m.getX()){
						int n = (int)(mx-m.getX());
						// Drags of 10 pixels or less are ignored; longer ones scroll by a third of
						// the distance plus spd.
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
								// Scrolls only while inside the list range, so it may overshoot by
								// one step.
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
			// Release with a popup open only tests its close rect.
			if(onPopup){
				if(MMain.isTouch(RES.rRect[73], x, y)){
					onPopup = false;
					sndPlayer.playSound(41, false);
				}
			}else if(attendanceCnt>0){
				// Attendance chest: a tap opens it after it has landed (10 frames) and dismisses
				// it 20 frames after opening, saving the reward.
				if(atdChestOpenCnt>0){
					if(atdBox!=null && atdBox.STATE==1 && atdBox.runCnt>10) atdBox.initOpen();
					else if(atdBox!=null && atdBox.STATE==3 && atdBox.runCnt>20) {
						saveGameData();
						atdChestOpenCnt = 0;
					}
				}else if(!MMain.isTouch(RES.rRect[31], x, y)){
					for(int i=0;i<14;i++){
						// Day cells are 150 apart in rows of seven, 170 between rows; a tap on a
						// day that cannot be claimed is consumed without effect.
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
					// A popup still up when the item is tapped cancels the offer.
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
						curJemCost = getSwapItem((byte)0, curGoldCost-MMain.TOT_GOLD);
						setPopup(0, 0);
					}
				}else if(MMain.isTouch(RES.rRect[43], x, y)){	//취소
					mKeyPressed(4);
				}
			}else{
				// An alarm bubble shown for more than 10 frames is dismissed by any tap.
				if(onAlramStrCnt>10){
					onAlramStrCnt = 0;
					return true;
				}
				if(onKTutorial){
					if(charKTutorial!=null){
						// King tutorial: the skip rect closes it; otherwise a tap shows the whole
						// page once a third is revealed, turns the page when all is shown, and
						// after page 3 closes and opens the normal quests.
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
					// Every tutorial step taken or skipped pays 10 gold. Even ids continue with
					// the next odd id; odd ids close.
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
							// Pointers on these two rects start the battle at the current stage.
							if(tutorialRect[0] == 400 || tutorialRect[0] == 440){
								tutorialRect = null;
								battleStartCnt = 1;
								setTip();
								MMain.setGameMode((byte) 0,MMain.MAP_NO);
							}else{
								tutorialRect = null;
								// Tutorial ids come in pairs and the pair's even id picks where to
								// go: id 41 gives 40, which with tutorialPointIdx 1 opens the
								// barrack and points at box 2.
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
						// Coin spots are tested with 80 x 80 rects around their offsets.
						for(int i=0;i<arGoldVal.length;i++){
							if(arGoldVal[i]>0){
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
							// Battle start needs no fade running, no tutorial ending and more than
							// 10 frames on the screen.
							if(battleStartCnt==0 && tutorialEndCnt<=0 && runCnt>10){
								
								int fullSlot = getFullSlot();
								int totUnit = getTotUnit();

								// No unit placed: refuse. Free slots and spare units: warn first
								// and start on a tap once the warning is older than 20 frames.
								// Stages from 100 on go to the map instead.
								if(fullSlot==0){
									setSmogString(midX, midY, strBarrackHelp[14]);
								}else if(fullSlot<4 && totUnit>fullSlot){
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
									// A full team starts only when no reward item is still flying.
									boolean chk = true;
									for(int i=0;i<200;i++){
										if(item[i]!=null && item[i].live){
											chk = false;
											break;
										}
									}if(chk){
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
							
							// Bottom buttons 160 apart: options, ranking, map, shop, quests.
							for(int i=0;i<5;i++){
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
						// Arena log panel: revenge fight against the logged player, if online and
						// a name is known.
						if(MMain.isTouch(RES.rRect[156], x, y)){
							if(ma.isNetConnected()){
								if(LOG_NAME!=null){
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
							// Build: allowed and affordable starts it; short of gold opens the gem
							// popup and remembers the build.
							if(buildupState[0]==0 && canBuildUpgrade(true)){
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
							// Finish now with gems while building.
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
								// Stat reset price: 5 gems per castle level.
								curJemCost = MMain.BUILD_STEP*5;
								setPopup(5, 0);
							}			
						}else if(MMain.isTouch(RES.rRect[112], x, y)){	//건설
							setUpgradePopup(true);
						}else for(int i=0;i<5;i++){
							// Plus buttons are 80 apart, one per stat row.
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
							// Level-up on the upgrade tab; short of gold goes through the gem
							// popup.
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
							// Unit box rects tested 150 apart in x and 120 in y.
							if(MMain.isTouch(RES.rRect[118], x-i%3*150, y-i/3*120)){
								setCurSelUnit(i);
								// A second tap on the selected box places its owned, unplaced unit
								// in the team; a tap on another box only selects it.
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
							// Screenshot button; mRun takes and shares the capture.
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
									// Skill reset price: one gem per spent point.
									curJemCost = totSkillPoints - MMain.SKILL_POINTS;
									setPopup(6, 0);
								}
							}else{	//포인트 배분
								
								for(int i=0;i<22;i++){
									if(MMain.isTouch(skill[i].rRect, x, y)){
										if(skill[i].focursing){
											// The first tap focuses a skill, the second spends a
											// point: a non-negative result is the skill that rose
											// and is checked for unlocks; -1, -2 and -3 pick the
											// refusal message.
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
									// Event potion (id 9): uses one from stock and restarts its
									// cooldown instead of upgrading.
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
										// Brews one more potion of an owned level for its gold
										// price; one brew at a time.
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
						// Laboratory cells 235 apart in rows of five, 260 between rows.
						if(MMain.isTouch(RES.rRect[117], x-i%5*235, y-i/5*260)){
							curBoxId = i;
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
								// Upgrades a relic below level 4 for one stone; without stones the
								// stone panel opens.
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
								// Evolving costs two stones.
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
											// The relic tab opens from stage 3.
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
										if(MMain.isTouch(RES.rRect[90], x-i*235, y) && Data.boxData[i]!=-1){
											// A ready box opens now and frees its slot; other
											// boxes show their popup.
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
												// Speed-up: 1 gem takes 1200 off the unlocking box
												// while more than 1200 remain.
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
										// Reward box: open once landed, dismiss once opened.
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
										// -2 starts the unlock; -1 and 0 buy the box open with
										// gems.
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
										// Dungeon items go up to level 4; the gem price includes
										// the sale percent.
										if(Data.ditemLv[curBoxId]<4){
											itemBuyCnt = 1;
											int tmpPrice = Data.ar_dungeonItemPrice[curBoxId];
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
										if(MMain.isTouch(RES.rRect[139], x-i%6*150, y-i/6*150-antiqScrY)){
											// A touch that moved more than 10 pixels was a scroll,
											// not a selection.
											if(Math.abs(startY-(int)m.getY())<10){
												
												// A tap on the already selected relic runs the tab's
												// action: toggle install, open upgrade, pick for
												// evolve, or mark for sale.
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
												int tmp = Data.antiqInstall[i]-1;
												// Tapping the selected install slot uninstalls its
												// relic; another slot selects it and its relic.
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
											// Draw: one ticket per relic; without tickets the
											// ticket panel opens. From 70 a tap resets for another
											// draw.
											if(newAntiqCnt==0){
												if(MMain.TOT_TICKET>0){
													MMain.TOT_TICKET--;
													Data.ar_itemMount[3] = MMain.TOT_TICKET;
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
												// Tapping the active tab returns to the plain list,
												// except that the evolve tab starts the evolve once
												// both relics are chosen.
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
							// A locked altar refuses; a key enters; without keys the gem entry
							// popup opens at 20 gems.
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
								// Buys with the offer's currency; gold shortfalls go through the
								// gem popup and remember the unit or laboratory purchase.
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
								// Gem-priced gold pack: one flying coin per 100 gold, at most 200.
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
						// Bought chest: open after 30 frames of landing, dismiss 20 frames after
						// opening.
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
								// A release more than 50 pixels from the down point is a flick:
								// 180 pixels give 36, rounded to speed 30.
								if(Math.abs(dx-ux) > 50){
									SCR_SPD = (int)(Math.abs(dx-ux)/5);
									SCR_SPD = (int)(SCR_SPD/10)*10;
									if(dx<ux){
										scrDir = 0;	//좌
									}else if(dx>ux){
										scrDir = 1;	//우
									}
								}else{
									// A tap: finds the cell under it, adding 20 at cells 4, 6 and
									// 12 for the section gaps.
									if(scrDir != -1)scrDir = -1;
									int offSet = 0;
									for(int i=0;i<16;i++){
										if(i==4 || i==6 || i==12) offSet+=20;
										if(MMain.isTouch(RES.rRect[130], x-i*225-shopX-offSet, y)){
											if(shopLvupCnt==0 && lvupResultCnt==0){
												selShopIdx = i;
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
						// Jump buttons set the scroll to each section's start.
						for(int i=0;i<4;i++){
							if(MMain.isTouch(RES.rRect[150], x-i*230, y)){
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
						// The next group opens only once reached, and there are seven groups.
						if(MMain.MAP_NO>=mapstart[curMapId+1] && curMapId<6){
							mapScrCnt = 10;
							curMapId++;
							sndPlayer.playSound(26, false);
						}
					}else{
						int tot = mapstart[curMapId+1]-mapstart[curMapId];
						for(int i=0;i<tot;i++){
							if(MMain.isTouch(RES.rRect[93], x-i%5*160, y-i/5*130)){
								int tmp = (int) (mapstart[curMapId]+i);
								// The current stage starts a normal battle, earlier ones a replay
								// (game mode 3).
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
										// Music and sound toggles are flipped with XOR and saved.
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
						// The arena ranking needs 20 crowns.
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
								// Normal quest rows follow the scroll offset.
								if(quest[i+3]!=null && MMain.isTouch(RES.rRect[62], x, y-questScrY-i*180)){
									quest[i+3].chkComplete(false);
									break;
								}
							}
						}
					}
				}else if(state == 14){
					// Claim all or the tapped post, depending on the rect hit.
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
							// No arena button works while a request is pending.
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
									// Stage sent for matchmaking, capped at 99.
									byte lv = MMain.MAP_NO>99?99:MMain.MAP_NO;
									ma.startTask((byte) 4,"id="+MMain.USER_NAME,"lv="+lv,null);
									searchEnd = false;
								}else setEnemyData(false);
							}else if(i==2){	//대전
								// The fight costs Data.hotPatch[12] gems and needs a finished
								// search with an opponent.
								curJemCost = Data.hotPatch[12];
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
		
		touchTurn = false;
		return true;
	}

	// The methods below cover menu state switching,
	// castle build-up progress and alarms, and the scroll of the shop view.


  public void setMenuState(byte st) {

    // Ignored during the first frames of a screen. A first visit to castle, barrack or laboratory
    // may instead show a one-time alarm and stay; the dungeon stays locked with an alarm until
    // castle level 2.
    if (runCnt > 5) {

      if (st == 2) {
        if (!flag_alram[3] && MMain.CASTLE_EXP >= getCastleData(6, MMain.BUILD_STEP, false)) {
          setAlramString(midX, midY - 200, (byte) 3);
          flag_alram[3] = true;
          return;
        }
      } else if (st == 3) {
        if (!flag_alram[4] && MMain.BUILD_STEP > MMain.BUILD_STEP2) {
          setAlramString(midX + 200, midY - 50, (byte) 4);
          flag_alram[4] = true;
          return;
        }
      } else if (st == 4) {
        if (!flag_alram[5] && MMain.BUILD_STEP > MMain.BUILD_STEP3) {
          setAlramString(midX - 200, midY - 50, (byte) 5);
          flag_alram[5] = true;
          return;
        }
      } else if (st == 6) {
        if (MMain.BUILD_STEP < 2) {
          setAlramString(midX - 400, midY - 50, (byte) 9);
          setPointCircle(50, 50);
          return;
        }
      }

      switch (st) {
      default :
        break;
      case 13 :
        initMenuArena();
        break;
      case 1 :
        initMenuMain();
        break;
      case 2 :
        initMenuCastle();
        break;
      case 3 :
        // The barrack opens on the upgrade tab when an upgrade is possible, else on skills when
        // points are unspent.
        if (totUpgradeAble > 0)
          initMenuBarrack((byte) 1);
        else if (MMain.SKILL_POINTS > 0)
          initMenuBarrack((byte) 2);
        else
          initMenuBarrack((byte) 0);
        break;
      case 4 :
        initMenuLaboratory((byte) 0);
        break;
      case 5 :
        initMenuStorage((byte) 0);
        break;
      case 8 :
        initMenuMap(Data.ar_mapData[MMain.MAP_NO * 6]);
        break;
      case 7 :
        initMenuShop(0);
        break;
      case 9 :
        initMenuOption();
        break;
      case 10 : //Ranking
        initMenuRanking();
        break;
      case 11 :
        initMenuQuest((byte) 0);
        break;
      case 6 :
        initMenuDungeon();
        break;
      }
    }
  }


  /**
   * Checks the three building timers each frame. A finished one is applied at once if its screen
   * is open; on the main screen it is marked 2 and announced once.
   */
  public void chkBuildupState() {
    int needTime;
    for (int i = 0; i < 3; i++) {
      if (Data.unlockStartTime[i] > 0) {
        buildupState[i] = 1;
        needTime = getCastleData(8, MMain.BUILD_STEP + 1, false);

        // Barrack and laboratory durations are table values times 600, less 1.
        if (i == 1)    needTime = Data.ar_barrackData[1][MMain.BUILD_STEP2 + 1] * 600 - 1;
        else if (i == 2)    needTime = Data.ar_laboratoryData[1][MMain.BUILD_STEP3 + 1] * 600 - 1;

        if ((curTime - Data.unlockStartTime[i] >= needTime)) {
          if (state == i + 2) {
            setBuildupResult(i);
          } else if (state == 1) {
            if (!flag_alram[6]) {
              buildupState[i] = 2;//CompleteState
              if (!onKTutorial) {
                if (i == 0) {
                  setAlramString(midX, midY - 250, (byte) 6);
                } else if (i == 1) {
                  setAlramString(midX + 200, midY - 50, (byte) 6);
                } else if (i == 2) {
                  setAlramString(midX - 200, midY - 50, (byte) 6);
                }
                flag_alram[6] = true;
              }
            }
          }
        } else if (state == 1) {
          if (runCnt % 10 == 0 && MMain.getRandomInt(2) == 0)
            sndPlayer.playSound(11, false);
        }
      }
    }
  }

  /**
   * Applies a finished level of building i: clears its stamp, raises its level, grants castle stat
   * points or skill points, saves, and reopens the popup for the next level with the level-up
   * burst.
   */
  public void setBuildupResult(int i) {
    Data.unlockStartTime[i] = 0;
    Data.buildLv[i]++;

    MMain.BUILD_STEP = Data.buildLv[0];
    MMain.BUILD_STEP2 = Data.buildLv[1];
    MMain.BUILD_STEP3 = Data.buildLv[2];

    buildupState[i] = 0;

    // Castle points come from castle column 5 at the new level + 1; barrack skill points from row
    // 2 at the new level + 1, with Data.hotPatch[14] added to the budget.
    if (state == 2) {
      Data.ar_castleStatPoints[0] += getCastleData(5, MMain.BUILD_STEP + 1, false);
    } else if (state == 3) {
      MMain.SKILL_POINTS += Data.ar_barrackData[2][MMain.BUILD_STEP2 + 1];
      totSkillPoints += Data.ar_barrackData[2][MMain.BUILD_STEP2 + 1] + Data.hotPatch[14];
    }

    sndPlayer.playSound(27, false);
    setSmogString(midX, MMain.scrH - 200, strKingHelp[17]);
    upgradeResultCnt = 1;

    saveGameData();
    loadGameData();
    setBuildLevel();
    setUpgradePopup(true);
    ma.setUserInfo(true);
  }

  /**
   * Moves the shop strip by pix: dir 1 left until -shopEdgeX, otherwise right until 0; a step may
   * overshoot, which mRun corrects by 2 per frame.
   */
  public void scrollScreen(int pix, byte dir) {
    if (dir == 1) {
      if (shopX > -shopEdgeX)
        shopX -= pix;
    } else {
      if (shopX < 0)
        shopX += pix;
    }
    MMain.LOG("SHOP X" + shopX);
  }


	/** バッジフラグ */
	
	@Override
	public void mRun() {
		// Per-frame logic while the canvas is alive; it finishes by requesting a repaint.
		if(!flag_destroy) {
			// runCnt pauses behind the attendance, event and arena log panels.
			if(attendanceCnt==0 && eventCnt==0 && !onArenaLog) {
				runCnt++;
			}
		
			if(tutorialEndCnt > 0) {
				tutorialEndCnt--;
				if(tutorialEndCnt <= 0) tutorialEndCnt = 0;
			}
			stateCnt++;
			
			curTime = MMain.getCurTime();
			chkBuildupState();
			chkBoxState();
			
			// Period lengths: shop 21600, quests 43200, attendance and dungeon 86400, in the units
			// of MMain.getCurTime.
			needShopResetTime = MMain.getRemainTime(21600, MMain.SHOPRESET_TIME, curTime);
			needQuestResetTime = MMain.getRemainTime(43200, MMain.QUESTRESET_TIME, curTime);
			needAtdResetTime = MMain.getRemainTime(86400, MMain.ATTENDANCE_TIME, curTime);
			needDungeonResetTime = MMain.getRemainTime(86400, MMain.DUNGEONRESET_TIME, curTime);
			
			if(needDungeonResetTime <= 0) {
				resetDungeon();
			}
			
			if(needShopResetTime <= 0) {
				flag_newPoint[1] = true;
			}
			
			// Tutorial text sounds at frames 12 and 14; a negative count closes it within three
			// frames.
			if(tutorialCnt > 0) {
				tutorialCnt++;
				if(tutorialCnt==12) {
					if(tutorialId%2==0) {
						sndPlayer.playSound(24, false);
					}
				} else if(tutorialCnt==14) {
					sndPlayer.playSound(40, false);
				}
			} else if(tutorialCnt < 0) {
				tutorialCnt--;
				if(tutorialCnt == -3) {
					tutorialCnt = 0;
					sndPlayer.playSound(41, false);
				}
			}
			
			if(chkFullCnt > 0) {
				chkFullCnt++;
			}
			
			if(battleStartCnt>0) {
				
				battleStartCnt++;
				// After 20 fade frames the game canvas takes over and this frame ends.
				if(battleStartCnt==20) {
					MMain.setMode(ma.gameCanvas, -1);
					return;
				}
			}
			
			// 画面をキャプチャして共有
			if(captureCnt>0) {
				captureCnt++;
				
			
				// The capture comes from the view's drawing cache: the full screen for the
				// barrack, a 720 x 400 area around the centre for the ranking. It is written as
				// JPEG to external storage, named by the commander level, and shared with a
				// message.
				if(captureCnt==2) {
					buildDrawingCache();
					Bitmap src = getDrawingCache();
					
					if(state == 3) {
						imgCapture = Bitmap.createBitmap(src, 0, 0, MMain.scrW, MMain.scrH);	
					} else if(state == 10) {
						imgCapture = Bitmap.createBitmap(src, midX-360, midY-180, 720, 400);	
					}
					
					String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/NakedKing";
					
					File dir_path = new File(sdPath); 
                    if(!dir_path.exists()||!dir_path.isDirectory()){ 
                    	dir_path.mkdirs(); 
                    }
                    
                    String file_path = sdPath+"/troops-" + Integer.toString(MMain.BUILD_STEP+1) + ".jpeg";
                    
                    FileOutputStream fos = null;
                    
                    try{
                        fos = new FileOutputStream(file_path);
                        imgCapture.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                    }catch(Exception e){
                    	MMain.LOG("===============================================" + e);
                    }

                    File file = new File(file_path);
                    Intent intent = new Intent(Intent.ACTION_SEND);
           
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
           
                    String msg;
                    if(MMain.LANGUAGE_ZH) {
                        msg = "领导";
                    } else {
                        msg = "Commander";
                    }
           
                    msg += "["+"Lv."+Integer.toString(MMain.BUILD_STEP+1)+"]" + "\n" + "https://play.google.com/store/apps/details?id="+"com.dranodex.ttmcg";
           
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
                    ((Activity)MMain.mContext).startActivity(Intent.createChooser(intent, null));

                    captureCnt = 0;
                    
                }
				
			}
			
			
			switch(state) {
			case 1:
				// Main screen timeline: at frame 5 a tutorial or the arena log fetch, at 7
				// attendance, at 8 one tutorial, else alarms, else an event item.
				if(runCnt==5) {
					if(MMain.BUILD_STEP==0 && Data.tutorialFlag[16]==0) {
						if(MMain.CASTLE_EXP>=getCastleData(6, MMain.BUILD_STEP, false)) {
							setTutorial(16, true);
						}
					} else if(MMain.BUILD_STEP==2 && Data.tutorialFlag[24]==0) {
						setTutorial(48,true);
						runCnt=6;
					} else if(MMain.MAP_NO>0 && MMain.MAP_NO != 5 && MMain.USER_NAME != null && !endArenaLog) {
						// Fetches the arena log once; stage 5 is left out because leaving the
						// quests shows a scripted one there.
						runCnt=6;
						ma.startTask((byte)11, "id=" + MMain.USER_NAME, null, null);
						endArenaLog = true;
					}
				}
				if(runCnt==7) {
					if(!endShowAttendance) {
						for(int i=0;i<14;i++) {  //最大登録日数
							if(chkAttendance(i, false)) {
								initMenuAttendance();
								readyReviewPop = true;
								endShowAttendance = true;
								break;
							}
						}
					}
				}
				if(runCnt==8) {
					boolean chkT = false;
					boolean chkA = false;
					if(MMain.MAP_NO == 0) {
						setTutorial(0, true);
						chkT = true;
					} else {
						if(Data.tutorialFlag[23]==0 && MMain.MAP_NO==9) {
							setTutorial(46, true);
							chkT = true;
						} else if(Data.tutorialFlag[5]==0 && MMain.MAP_NO == 1) {
							setTutorial(10, true);
							chkT = true;
						} else if(Data.tutorialFlag[22]==0 && MMain.MAP_NO == 3) {
							setTutorial(44, true);
							chkT = true;
						} else if(Data.tutorialFlag[20]==0 && MMain.MAP_NO == 4) {
							setTutorial(40, true);
							chkT = true;
						} else {
							// Stages that open king tutorials 0 to 7.
							byte[] ar = {2,5,15,28,43,60,80,99};
							for(int i=0; i<ar.length; i++) {
								 if(ar[i] == MMain.MAP_NO) {
									 if(Data.tutorialFlag[30+i]==0) {
										 setKingTutorial(i, true);
										 chkT = true;
										 break;
									 }
								 }
							}
						}
					}
					
					if(!chkT) {
						if(!flag_alram[3] && MMain.CASTLE_EXP>=getCastleData(6, MMain.BUILD_STEP, false)) {
							setAlramString(midX, midY-200, (byte)3);
							flag_alram[3] = true;
							chkA = true;
						}
						
						if(totUpgradeAble>0 && !flag_alram[2]) {
							setAlramString(midX+200, midY-50, (byte)2);
							flag_alram[2] = true;
							chkA = true;
						} else if(MMain.SKILL_POINTS>0 && !flag_alram[7]) {
							setAlramString(midX+200, midY-50, (byte)7);
							flag_alram[7] = true;
							chkA = true;
						}
					}
					// Event items: any kind from stage 10, only potions from stage 3.
					if(!chkT && !chkA && !flag_setEventItem) {
						if(MMain.MAP_NO > 9) {
							setEventItem(MMain.getRandomInt(3));
						} else if(MMain.MAP_NO > 2) {
							setEventItem(0);
						}
					}
				}
				
				if(runCnt%20==0) {
					createGirl();
				}
				
				// Figures walk until a turn point that depends on their row; the frame is id * 3
				// plus a two-frame step of runCnt.
				for(int i=0; i<5; i++) {
					if(aniGirl!=null) {
						if(aniGirl[i] != null) {
							if(aniGirl[i].live) {
								if(aniGirl[i].dirR) {
									aniGirl[i].moveX(arGirlSpd[aniGirl[i].id]);
									
									if(aniGirl[i].getY()<midY) {
										if(aniGirl[i].getX() > midX+400) {
											aniGirl[i].dirR = false;
											aniGirl[i].id = MMain.getRandomInt(5);
										}
									} else {
										if(aniGirl[i].getX() > midX+200) {
											aniGirl[i].dirR = false;
											aniGirl[i].id = MMain.getRandomInt(5);
										}
									}
								} else {
									aniGirl[i].moveX(-arGirlSpd[aniGirl[i].id]);
									if(aniGirl[i].getY()<midY) {
										if(aniGirl[i].getX() < -100) {
											aniGirl[i].dirR = true;
											aniGirl[i].id = MMain.getRandomInt(5);
										}
									} else {
										if(aniGirl[i].getX() < midX-250) {
											aniGirl[i].dirR = true;
											aniGirl[i].id = MMain.getRandomInt(5);
										}
									}
								}
								
								aniGirl[i].setFrame(aniGirl[i].id*3+(runCnt/2)%3);
							}
						}
					}
				}
				
				if(attendanceCnt > 0) {
					attendanceCnt++;
					
					if(atdChestOpenCnt>0) {
						atdChestOpenCnt++;
						if(atdBox != null) {
							atdBox.Run();
							if(atdChestOpenCnt%5==0) {
								createShineeEff(midX, MMain.scrH-150, 300, 1);
							}
						}
					}
				}
				
				if(runCnt%2 == 0) {
					int r = MMain.getRandomInt(20);
					if(effWisp!=null) {
						if(effWisp[r] != null) {
							
							if(!effWisp[r].live) {
								// Wisps rise from one of 20 evenly spaced x positions.
								effWisp[r].create((ADT_W-20)/20*r, midY+100+((runCnt%8)*getAdtVal(20)));
								effWisp[r].setMuv(3);
							}
						}
					}
				}
				
				if(touchCnt>0) {
					touchCnt++;
					if(touchCnt>2) {
						touchCnt = 0;
					}
				}
				
				if(arenaLogCnt>0) {
					arenaLogCnt++;
					if(arenaLogCnt==10) {
						sndPlayer.playSound(63, false);
					}
				}
				
				break;
			case 2:
				// Counts the castle point display up by one per frame.
				if(CASTLE_POINTS<Data.ar_castleStatPoints[0]) {
					CASTLE_POINTS++;
					sndPlayer.playSound(40, false);
					sndPlayer.playSound(25, false);
				}
				break;
			case 3:
				if(unitInfoCnt>0) {
					unitInfoCnt++;
					if(unitInfoCnt==2) {
						sndPlayer.playSound(40, false);
					}
				}
				
				if(selUnitCnt>0) {
					selUnitCnt++;
					if(selUnitCnt>4) {
						selUnitCnt = 0;
					}
					
				}
				
				if(lvupResultCnt==2) {
					sndPlayer.playSound(27, false);
				}
				
				if(subState == 1) {
					// Barrack level-up timeline: burst at 10, message at 30, sounds at 60 to 80,
					// and at 85 the new unit is saved and the info popup closed.
					if(lvupResultCnt==10) {
						effLvUp[0].create(midX, midY+150, 0.7f, 50);
					} else if(lvupResultCnt==30) {
						setMsgImg(1, midY+50, true);
						sndPlayer.playSound(49, false);
					} else if(lvupResultCnt==60 || lvupResultCnt==70 || lvupResultCnt==80){
						sndPlayer.playSound(24, false);
					} else if(lvupResultCnt==85) {
						sndPlayer.playSound(8, false);
						saveNewUnit((byte)curSelUnitNextId);
						setCurSelUnit(curBoxId);
						unitInfoCnt = 0;
					}
					
					if(lvupResultCnt>0 && lvupResultCnt<100 && lvupResultCnt%5==0) {
						createTeleportEff(midX, midY+100, 200);
					}
					
					if(effLvUp[0].live) {
						effLvUp[0].Run();
					}
					
					for(int i=0; i<5; i++) {
						if(effBeam[i].live) {
							effBeam[i].Run();
						}
					}
				} else if(subState == 2) {
					for(int i=0; i< 22; i++) {
						if(skill[i] != null) {
							skill[i].Run();
						}
					}
				}
				for(int i=0; i<ar_unitSlotCnt.length; i++) {
					if(ar_unitSlotCnt[i]>0) {
						ar_unitSlotCnt[i]++;
						if(ar_unitSlotCnt[i]>4) {
							ar_unitSlotCnt[i] = 0;
						}
					}
				}
				break;
			case 4:
				if(laboratoryInfoCnt>0) {
					laboratoryInfoCnt++;
					if(laboratoryInfoCnt==2) {
						sndPlayer.playSound(40, false);
					}
					
					// Brewing ends after 30; at 20 the potion of the selected cell is added.
					if(subState == 0 && potionCrtCnt>0) {
						potionCrtCnt++;
						
						if(potionCrtCnt>30) {
							potionCrtCnt = 0;
						} else if(potionCrtCnt==20) {
							Data.itemData[curBoxId]++;
							saveItemData(true);
							loadItemData();
							sndPlayer.playSound(13, false);
						}
						
						if(curPotion != null) {
							curPotion.crtCnt = potionCrtCnt;	
						}
					}
				}
				
				if(lvupResultCnt>0) {
					// At frame 10 the laboratory level is raised and saved, so the result shows
					// the new level.
					if(lvupResultCnt==10) {
						Data.laboratoryLv[subState*5+curBoxId]++;
						curContentsLv = getLaboratoryLv(subState*5+curBoxId);
						saveGameData();
						loadGameData();
					} else if(lvupResultCnt==60) { 
						setMsgImg(1, midY+50, false);
					}
				}
				break;
			case 7:
				
				// Flick momentum.
				if(scrDir != -1) {
					if(SCR_SPD>0) {
						if(SCR_SPD>5) {
							SCR_SPD-=5;
						} else {
							SCR_SPD--;
						}
						scrollScreen(SCR_SPD, scrDir);
					} else {
						SCR_SPD = 0;
						scrDir = -1;
					}
				}
				
				if(shopX < -shopEdgeX) {
					shopX += 2;
				} else if(shopX > 0) {
					shopX -= 2;
				}
				
				if(shopInfoCnt > 0) {
					shopInfoCnt++;
					if(lvupResultCnt>0) {
						if(selShopIdx == 0) {
							if(unitUpgradeType == 2) {
								// Experience upgrade: 10 experience per frame until full; at 100
								// the offer is used up.
								if(unitcurExp<unitLvupExp) {
									if(addUnitExp(curUpId, 10)) {
										unitcurExp = unitLvupExp;
										sndPlayer.playSound(51, false);
									}
								}
								
								if(lvupResultCnt==100) {
									// The popup closes before dailyShopData is set to -1, which
									// marks the daily offer as used and is then saved, so no
									// frame draws the popup with id -1.
									setShopPopup(false, 0);
									Data.dailyShopData[selShopIdx] = -1;
									saveEtcData(true);
									saveGameData(true);
								}
							} else {
								if(lvupResultCnt==2) {
									sndPlayer.playSound(27, false);
								} else if(lvupResultCnt==60 || lvupResultCnt==70 || lvupResultCnt==80){
									sndPlayer.playSound(24, false);
								} else if(lvupResultCnt==30) {
									sndPlayer.playSound(49, false);
								} else if(lvupResultCnt==100) {
									// New unit or evolve: at frame 100 the offer is used and the
									// unit saved.
									if(nextUpId>0) {
										Data.dailyShopData[selShopIdx] = -1;
										saveEtcData(true);
										
										saveNewUnit((byte)nextUpId);
										
										setShopPopup(false, 0);
									}
								}
							}
							boolean on = false;
							
							if(lvupResultCnt<20) {
								if(lvupResultCnt%10==0) {
									on = true;
								}
							} else {
								on = true;
							}
							
							if(on) {
								int r = MMain.getRandomInt(20);
								if(effLvup!=null) {
									if(effLvup[r] != null) {
										if(!effLvup[r].live) {
											effLvup[r].create(midX-100+(r*10), midY-100+((runCnt%8)*20));
											effLvup[r].setMuv(r/2+5);
										}
									}
								}
							}
						}
					} else {
						if(shopLvupCnt > 0) {
							shopLvupCnt++;
							// Laboratory purchase: at 80 the item's level rises and the offer is
							// used; sid is at least 1, as slot 0 is the unit card.
							byte id = Data.dailyShopData[selShopIdx];
							if(shopLvupCnt==80) {
								setShopPopup(false, 0);
								int sid = selShopIdx;
								if(sid<1) sid = 1;
								
								Data.dailyShopData[sid] = -1;
								Data.laboratoryLv[(sid-1)*5+id]++;
								
								saveGameData(true);
								saveEtcData(true);
							} else if(shopLvupCnt == 10) {
								sndPlayer.playSound(51, false);
							} else if(shopLvupCnt==40) {
								sndPlayer.playSound(8, false);
							}
						}
						
					}
					
					
				} else {
					if(shopChestCnt>0) {
						shopChestCnt++;
						if(shopBox != null) {
							shopBox.Run();
							if(shopChestCnt%5==0) {
								createShineeEff(midX, adtY+50, 300, 1);
							}
						}
					} else if(shopChestOpenCnt>0) {
						shopChestOpenCnt++;
						if(shopBox != null) {
							shopBox.Run();
							if(shopChestOpenCnt%5==0) {
								createShineeEff(midX, MMain.scrH-150, 300, 1);
							}
						}
					} else {
						if(shopInappCnt>0) {
							shopInappCnt++;
							
							if(shopInappCnt%5==0) {
								createShineeEff(midX, midY-50, 200, 1);
							}
						}
					}
				}
				
				break;
			case 5:
				if(rewardBox != null) {
					rewardBox.Run();
					
					if(bonusBoxOpenCnt%5==0) {
						createShineeEff(midX, 200, 240, 1);
					}
				}
				if(bonusBoxOpenCnt>0) {
					bonusBoxOpenCnt++;
				}
				
				if(itemBuyCnt>0) {
					itemBuyCnt++;
					if(itemBuyCnt==5) {
						sndPlayer.playSound(29, false);
					}
				}
				
				if(itemSetCnt>0) {
					itemSetCnt++;
					if(itemSetCnt==5) {
						sndPlayer.playSound(17, false);
					}
				}
				

				if(subState == 2) {
					if(antiqUpCnt > 0) {
						antiqUpCnt++;
						
						if(antiqUpCnt == 50) {
							antiqUpCnt = 0;  //リセット
							
							if(curSelAntiq!= null) {
								int r = MMain.getRandomInt(100);

								if(r < curSelAntiq.UPPER) {
									curSelAntiq.reset(curSelAntiq.LV+1);
									sndPlayer.playSound(49, false);
									setMsgImg(1, 90, true);
									antiqUpSuccessCnt = 1;
								} else {
									sndPlayer.playSound(46, false);
									setMsgImg(2, 90, false);
								}
							}
						}
					} else if(antiqEvolveCnt > 0) {
						antiqEvolveCnt++;
						if(antiqEvolveCnt == 55) {
							antiqEvolveCnt = 0;  //リセット
							newGetAntiq = getRandomAntiq(curSelAntiq.LV, curSelAntiq2.LV);
							
							curBoxId = newGetAntiq.id;
							
							subAntiqState = -1;
							curSelAntiq.set((byte)3);
							curSelAntiq = newGetAntiq;
							curSelAntiq2.set((byte)3);
							curSelAntiq2 = null;
							sndPlayer.playSound(49, false);
							setMsgImg(1, 90, true);
							antiqUpSuccessCnt = 1;
						}
					} else if(newAntiqCnt > 0) {
						newAntiqCnt++;
						if(newAntiqCnt == 50) {
							sndPlayer.playSound(31, false);
						} else if(newAntiqCnt == 60) {
							sndPlayer.playSound(8, false);
						}
					}
					if(antiqUpSuccessCnt > 0) {
						antiqUpSuccessCnt++;
						if(subAntiqState == 0) {
							if(antiqUpSuccessCnt > 50) {
								antiqUpSuccessCnt = 0;
							}
						}
					}
				}
					
				break;
			case 8:
				if(mapScrCnt > 0) {
					mapScrCnt--;
				} else if(mapScrCnt < 0) {
					mapScrCnt++;
				}
				break;
			case 13:
				if(connectCnt > 0) {
					connectCnt++;
				}
				if(connectCnt > 10) {
					arenaCnt++;
					if(arenaCnt == 2) {
						sndPlayer.playSound(24, false);
					} else if(arenaCnt == 10) {
						sndPlayer.playSound(5, false);
					} else if(arenaCnt == 15) {
						sndPlayer.playSound(44, false);
					}
				}
				break;
			case 9:
				if(rewardBox != null) {
					rewardBox.Run();
					
					if(bonusBoxOpenCnt%5==0) {
						createShineeEff(midX, 200, 240, 1);
					}
				}
				if(bonusBoxOpenCnt>0) {
					bonusBoxOpenCnt++;
				}
				break;
			}
			
			
			// 通信結果の処理（結果待ちの間はこのフレームの残りを飛ばす）
			if(CHK_CON) {
				if(CON_RESULT == null) {
					return;
				}
					
				if(CON_TYPE==6 || CON_TYPE==7 || CON_TYPE==8) {
					setCouponResult();
					CHK_CON = false;
				} else 	if(CON_TYPE==5) {
					switch(CON_RESULT) {
					case "0":
						enemyStatList = null;
						setPopup(26,1);
						CHK_CON = false;
						break;
					default:
						enemyStatList = new ArrayList<Integer>();
						setEnemyData(true);
						CHK_CON = false;
						break;
					}
				} else if(CON_TYPE==4) {
					switch(CON_RESULT) {
					case "0":
						enemyStatList = null;
						setEnemyData(false);
						
						CHK_CON = false;
						break;
					case "44":
						enemyStatList = null;
						
						setEnemyData(false);
						
						CHK_CON = false;
						break;
					default:
						enemyStatList = new ArrayList<Integer>();
						setEnemyData(true);
						
						CHK_CON = false;
						break;
					}
				} else if(CON_TYPE==10) {
					
					switch(CON_RESULT) {
					case "0":
						CHK_CON = false;
						searchEnd = true;
						break;
					case "44":
						CHK_CON = false;
						searchEnd = true;
						break;
					default:
						CHK_CON = false;
						searchEnd = true;
						break;
					}
				} else if(CON_TYPE==11) {
					if(!CON_RESULT.equals("0")) {
						setArenaLog();
						onArenaLog = true;
						arenaLogCnt = 1;
						
						sndPlayer.stop();
						sndPlayer.playSound(29, false);
					}
					CHK_CON = false;

				} else if(CON_TYPE==12) {
					if(!CON_RESULT.equals("0")) {
						setArenaRank();
						onArenaRank = isArenaRankValid();
						
						sndPlayer.stop();
						sndPlayer.playSound(29, false);
					}
					CHK_CON = false;

				} else if(CON_TYPE==14) {
					int len = postList.size()/4;
					MMain.LOG(new StringBuilder("CHK============================0 :").append(len).toString());
										
					for(int i=0;i<len;i++) {
						MyGame.createDB2(4, Integer.parseInt(postList.get(i*4)), postList.get(i*4+1),
								Integer.parseInt(postList.get(i*4+2)), Integer.parseInt(postList.get(i*4+3)));
					}
					CHK_CON = false;
				} 
			}
			
			if(effTwinkle != null) {
				for(int i=0; i<24; i++) {
					if(effTwinkle[i] != null) {
						if(effTwinkle[i].live) {
							effTwinkle[i].Run();
						}
					}
				}
			}
			
			for(int i=0; i<20; i++) {
				if(effShinee[i].live) {
					effShinee[i].Run();
				}
			}
			
			for(int i=0; i<200; i++) {
				if(item != null) {
					if(item[i] != null) {
						if(item[i].live) {
							item[i].Run();
						}
					}
				}
			}
						
			if(lvupResultCnt>0) {
				lvupResultCnt++;
				boolean on = false;
				
				if(lvupResultCnt<20) {
					on = true;
				} else if(lvupResultCnt<200) {
					if(runCnt%2==0) {
						on = true;
					}
				} else {
					if(runCnt%10==0) {
						on = true;
					}
				}
				
				if(on) {
					int r = MMain.getRandomInt(20);
					if(effLvup!=null) {
						if(effLvup[r] != null) {
							if(!effLvup[r].live) {
								effLvup[r].create(midX-100+(r*10), midY-50+((runCnt%8)*20));
								effLvup[r].setMuv(r/2+5);
							}
						}
					}
				}
				
				if(state==4) {
					if(lvupResultCnt==30) {
						sndPlayer.playSound(49, false);
					} else if(lvupResultCnt==70){
						sndPlayer.playSound(8, false);
					}
				}
			}
						
			for(int i=0; i<20; i++) {
				if(effWisp!=null) {
					if(effWisp[i] != null) {
						if(effWisp[i].live) {
							effWisp[i].Run();
						}
					}
				}
				if(effLvup!=null) {
					if(effLvup[i] != null) {
						if(effLvup[i].live) {
							effLvup[i].Run();
						}
					}
				}
			}
			if(upgradeResultCnt>0) {
				upgradeResultCnt++;
				if(upgradeResultCnt==30) {
					sndPlayer.playSound(49, false);
					if(state == 2) {
						createReward((byte)4, midX, midY, getCastleData(5, MMain.BUILD_STEP, false));
					}
					setMsgImg(0, 90, true);
				}
				
				boolean on = false;
				
				if(upgradeResultCnt<20) {
					on = true;
				} else if(upgradeResultCnt<200) {
					if(runCnt%2==0) {
						on = true;
					}
				} else {
					if(runCnt%10==0) {
						on = true;
					}
				}
				
				if(on) {
					int r = MMain.getRandomInt(20);
					if(effLvup!=null) {
						if(effLvup[r] != null) {
							if(!effLvup[r].live) {
								effLvup[r].create(midX-130+(r*13), midY-100+((runCnt%8)*20));
								effLvup[r].setMuv(r/2+5);
							}
						}
					}
				}
			} else {
				if(2<=state && state<=4) {
					if(buildupState[state-2] == 1) {
						if(buildupPopCnt > 0) {
							if(runCnt%10==0) {
								int r = MMain.getRandomInt(20);
								if(effLvup!=null) {
									if(effLvup[r] != null) {
										if(!effLvup[r].live) {
											effLvup[r].create(midX-150+(r*13), midY-200+((runCnt%8)*20));
											effLvup[r].setMuv(r/2+5);
										}
									}
								}
								
								if(r < 10) {
									sndPlayer.playSound(11, false);
								}
							}
						}
					}
				}
			}
			
			setRepaint(this);
		}
	}

	// UI Imgs

	// 전장 표시

	@Override
	public synchronized void destroy() {
		int i;

		if(aniGirl != null) {
			for(i = 0;i < aniGirl.length;i++) {
				aniGirl[i] = null;
			}
		}
		if(sprite != null) {
			for(i = 0;i < sprite.length;i++) {
				if(sprite[i] != null) {
					sprite[i] = null;
				}
			}
		}

		if(imgMain != null) {
			for(i = 0;i < imgMain.length;i++) {
				if(imgMain[i] != null) {
					imgMain[i].recycle();
					imgMain[i] = null;
				}
			}
			imgMain = null;
		}
		System.gc();

		if(imgUi != null) {
			for(i = 0;i < imgUi.length;i++) {
				if(imgUi[i] != null) {
					imgUi[i].recycle();
					imgUi[i] = null;
				}
			}
			imgUi = null;
		}

		if(imgFace != null) {
			for(i = 0;i < imgFace.length;i++) {
				if(imgFace[i] != null) {
					imgFace[i].recycle();
					imgFace[i] = null;
				}
			}
			imgFace = null;
		}

		// 스킬 아이콘 해제
		if(imgSkillIcon != null) {
			for(i = 0;i < imgSkillIcon.length;i++) {
				if(imgSkillIcon[i] != null) {
					imgSkillIcon[i].recycle();
					imgSkillIcon[i] = null;
				}
			}
			imgSkillIcon = null;
		}

		if(imgArena != null) {
			for(i = 0;i < imgArena.length;i++) {
				imgArena[i] = null;
			}
			imgArena = null;
			System.gc();
		}

		// 스킬
		for(i = 0;i < 22;i++) {
			skill[i].destroy();
			skill[i] = null;
		}

		if(shopImg != null) {
			for(i = 0;i < shopImg.length;i++) {
				if(shopImg[i] != null) {
					shopImg[i].recycle();
					shopImg[i] = null;
				}
			}
		}

		if(effWisp != null) {
			for(i = 0;i < effWisp.length;i++) {
				if(effWisp[i] != null) {
					effWisp[i] = null;
				}
			}
			effWisp = null;
		}

		if(effLvup != null) {
			for(i = 0;i < effLvup.length;i++) {
				if(effLvup[i] != null) {
					effLvup[i] = null;
				}
			}
			effLvup = null;
		}

		System.gc();

		if(npcImg != null) {
			npcImg.recycle();
			npcImg = null;
		}

		if(charKTutorial != null) {
			charKTutorial = null;
		}
		
		// 보상
		if(rewardBox != null) {
			rewardBox = null;
		}

		if(imgOpenBox != null) {
			imgOpenBox = null;
		}

		// 막사용
		strBarrackHelp = null;
		
		// 연구소용
		strLaboratoryHelp = null;

		// 스킬연구용
		strSkillHelp = null;

		// 도감용
		strUnitTip = null;

		// 메인화면 BG
		imgMainBG.recycle();
		imgMainBG = null;

		if(imgEvent != null) {
			imgEvent = null;
		}

		if(curPotion != null) {
			curPotion = null;
		}

		if(curTotem != null) {
			curTotem = null;
		}

		if(curSpell != null) {
			curSpell = null;
		}

		if(antiq != null) {
			for(i = 0;i < 24;i++) {
				if(antiq[i] != null) {
					antiq[i].destroy();
					antiq[i] = null;
				}
			}
		}

		if(ditem != null) {
			for(i = 0;i < 10;i++) {
				if(ditem[i] != null) {
					ditem[i].destroy();
					ditem[i] = null;
				}
			}
		}



		if(imgDungeonBG != null) {
			for(i = 0;i < imgDungeonBG.length;i++) {
				if(imgDungeonBG[i] != null) {
					imgDungeonBG[i] = null;
				}
			}
		}

		strDungeonHelp = null;

		strDungeonTitle = null;

		System.gc();

		MMain.printMemory();
	}
}
