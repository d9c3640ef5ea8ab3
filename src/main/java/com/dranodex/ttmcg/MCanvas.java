/*
 * Provides a base game screen: an Android View that drives a fixed-rate loop on a java.util.Timer,
 * queues key events in a small ring buffer that the timer thread drains, and paints through onDraw
 * with fade overlays. Most of its state is static and shared by every instance, including bitmaps,
 * string tables, pools of effects and reward items, popup, help and tutorial state, and the
 * player's saved progress. Progress is written as big-endian byte records through MyGame's
 * database calls: record 0 holds game data, 2 holds settings and timers, and 3 holds currencies
 * and items. Each load method must read fields in exactly the order its save method writes them.
 * The many stat helpers compute unit, skill, castle, potion, totem and spell values from the Data
 * tables. The hooks mPaint, mRun, mRun0, mKeyPressed, mKeyReleased and initState are empty in this
 * class.
 */
package com.dranodex.ttmcg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Each tick, the Timer thread calls mRun and then run2. run2 only waits for and posts repaints,
 * while onDraw runs on the UI thread and signals back through repaintComplete.
 */
public class MCanvas extends View {

	/**
	 * Created only by the first constructor that finds it null, so every later instance shares
	 * that one player; stop and the sound helpers rely on it.
	 */
	public static SndPlayer sndPlayer;
	Paint p = new Paint();
	/**
	 * Used as the size of the full-screen fade overlays and the tutorial dimming rectangles.
	 */
	public static int ADT_W, ADT_H;
	/**
	 * onDraw scales the canvas by this factor on both axes before any drawing.
	 */
	public static float displayScale;
	/**
	 * Volatile because run2 reads it in a spin loop on the Timer thread while stop clears it from
	 * another thread; clearing it ends that spin.
	 */
	protected volatile boolean runThread = true;
	/**
	 * Until this is true, realPaint draws only a black screen with the load image, and notPainted
	 * stays true.
	 */
	public boolean inited = false;
	/**
	 * While true, onKeyDown and onKeyUp drop events. run2 clears it after the first real frame,
	 * and stop sets it again.
	 */
	public boolean disabled = true;
	/**
	 * run2 sleeps in 10 ms steps while this is true. Only realPaint's initialized branch clears
	 * it, and stop sets it again so that a restart waits for a fresh frame.
	 */
	public boolean notPainted = true;
	/**
	 * beginRepaint turns these into a bounds rectangle, but the overload it calls invalidates the
	 * whole view and ignores the bounds.
	 */
	private int paintX1, paintY1, paintX2, paintY2;
	/**
	 * Handshake flag: beginRepaint clears it, and onDraw sets it after realPaint returns.
	 */
	private volatile boolean repaintComplete = true;
	/**
	 * Set by setRepaint; run2 checks it once per tick to decide whether to wait for a frame.
	 */
	private boolean needRepaint = false;
	public static int midX, midY;
	public static int adtX, adtY;
	public static int curShopIdx;
	/**
	 * Ring buffer size; keyBufferStart equal to keyBufferEnd means the queue is empty.
	 */
	private static final int MAX_KEY_BUFFER = 4;
	/**
	 * Because this is true, both key handlers always queue events, and they are dispatched later
	 * on the Timer thread by keyProcess.
	 */
	private static final boolean KEY_SYNCH = true;
	/**
	 * Press codes are stored as they are and release codes as keyCode + 1000, which keyProcess
	 * separates with its 800 threshold.
	 */
	protected static int[] keyBuffer = new int[MAX_KEY_BUFFER];
	protected static int keyBufferStart = 0, keyBufferEnd = 0;
	protected static int state = 0;
	/**
	 * Incremented once per tick at the end of run2 and reset by start and setState. Animations use
	 * it modulo small periods, as in drawTopInfo.
	 */
	public static int stateCount = 0;
	public static Bitmap[] globalImg;
	public static Bitmap[] imgNum;
	public static Bitmap[] imgInfo;
	public static Bitmap[] imgBar;
	public static Bitmap imgLoad;
	public static String[] strSkillName;
	public static String[] strQuest;
	public static String[] strDailyQuest;
	public static String[] strBuildName;
	public static String[] strGlobal;
	public static String[] strInfo;
	public static String[] strUnitName;
	public static String[] strUnitHelp;
	public static String[] strAlram;
	public static String[] strLaboratoryContents, strLaboratoryContentsHelp;
	public static String[] strBossDlg;
	public static boolean onBright;
	public static int onBrightCnt;
	public static int exitCnt;
	public static boolean onPopup;
	public static int popupId, popCnt, popType;
	public char[] charResourceInfo;
	public int resourceInfoId, resourceInfoCnt;
	public static boolean onHelp;
	public static int helpId;
	public static String strHelp;
	public static int curGoldCost, curJemCost;
	public static byte shopType;
	public static byte CON_TYPE;
	public static String CON_RESULT;
	public static boolean CHK_CON;
	public static Bitmap[] imgCard;
	public static String STR_LOG;
	public static int curVolume = 5;
	/**
	 * Ten number-popup slots share one index. A count of 0 marks a slot free, and setSmogInt
	 * claims the first free one.
	 */
	public static int[] ar_smogIntVal = new int[10];
	public static int[] ar_smogIntCnt = new int[10];
	/**
	 * Holds x and y per slot, at 2*i and 2*i + 1.
	 */
	public static int[] ar_smogIntXY = new int[20];
	public static int onSmogStrCnt, strSmogX, strSmogY;
	public static boolean onSmogStr;
	public static String strSmog;
	/**
	 * Set by addReward, and for flag_add0 by type 5 rewards. drawTopInfo reads them to enlarge
	 * icons and clears flags 1 to 3 after drawing, so a highlight lasts one frame unless it is
	 * raised again.
	 */
	static boolean flag_add0, flag_add1, flag_add2, flag_add3;
	public static int onSmogIntCnt;
	public static int intSmogVal;
	public static int intSmogX, intSmogY;
	public static int[] ar_resultLvup = new int[4];
	public static int onAlramStrCnt,strAlramX, strAlramY;
	static int curNpcId;
	public static int tipId;
	public static int onSleepCnt;

	final static byte[] ar_infoImgIdx = { 0, 1, 2, 3, 4, 5, 6, 7, 10, 16, 7, 6,
			6, 16, 16, 7, 8, 9, 13, 0, 11, 7, 7, 4, 7, 1, 10, 7, 14, 12, 17,
			15, 18, 7, 2, 13, 13 };
	/**
	 * ARGB colours, all with alpha 0xff, so each is fully opaque.
	 */
	public static int[] ar_gradeColor = { 0xfffcf301, 0xff2997fe, 0xfffe2929,
			0xfff604ff };
	public static String[] strAntiqName;
	public static String[] strAntiqDec;
	public static String[] strSkillEff;
	public static int[] mapstart = { 0, 5, 15, 28, 43, 60, 80, 100 };
	public static String strTip;
	public static String[] strNpcName;
	/**
	 * drawTopInfo adds popScale[stateCount % 7] to the star icon's scale, which gives a pulse that
	 * repeats every 7 ticks.
	 */
	final static float[] popScale = { 0.01f, 0.03f, 0.07f, 0.02f, 0.01f, 0, 0 };
	public static String strCurAlram;

	public static String[] strStageName;
	public static String[] strBox;
	public static String[] strDItem;
	public static int DUNGEON_TYPE,DUNGEON_VAL,DUNGEON_TIME;
	public static boolean flag_showVideo;
	/**
	 * Target tick length in milliseconds that run2 sleeps toward; setTimer changes it, but the
	 * Timer's own period stays at 60 ms.
	 */
	public static int timerDelay = 20;
	public static int newGetUnitGroup;

	/**
	 * Indexed by tutorial id / 2, so its 28 entries cover ids 0 to 55. Entry 0 selects
	 * globalImg[66], and any other n loads the image "npc" + n.
	 */
	final static int[] npc = { 0, 1, 1, 1, 4, 0, 2, 0, 0, 2, 3, 1, 1, 4, 1, 1,
			1, 1, 1, 3, 0, 0, 0, 0, 0, 0, 0, 0 };
	static int tutorialId, tutorialPointCnt, tutorialPointIdx, tutorialEndCnt,
			shwoMsgY, fadeInCnt, fadeOutCnt, showMsgImgCnt;
	public static int tutorialCnt;
	static String strSlideMsg;
	static boolean flag_msgImg_move;
	byte tutorialState;
	static Bitmap msgImg, imgCurNpc;
	Bitmap curTutorialImg;
	int tutorialImgX, tutorialImgY;
	public static MyGame ma;
	int[] tutorialRect;
	static int tutorialRectId;
	static long stime;
	static int curTutorialId;
	/**
	 * Slots 0 to 2 are scanned by chk1dayQuest. Slots from 3 onward, totNQuest of them, are
	 * scanned by chkQuest.
	 */
	public static Quest quest[];
	public static int totNQuest;
	public static int totDQuest;
	/**
	 * Fixed pool of 200 reward items created in the constructor; createReward and createGoldReward
	 * reuse entries whose live flag is false.
	 */
	public static Item item[];
	/**
	 * Pools of 24, 24, 20, 4 and 5 effects, sized in the constructor. Each create helper reuses
	 * only entries that are not live and silently does less when a pool is full.
	 */
	public static Effect effTwinkle[], effTwinkle2[], effShinee[], effLvUp[],
			effBeam[];
	static int pointCircleX, pointCircleY, pointCircleCnt;
	public static String strCurTutorial;
	/**
	 * Row multipliers for createTwinkleEff2, which lifts a particle by tefy[i % 10] * 100 above
	 * its start y.
	 */
	final static int[] tefy = { 0, 2, 5, 1, 0, 4, 3, 1, 2, 0 };
	public static Bitmap[] shopImg;

	static int tutorialImgIdx;
	public Path mPath = new Path();

	public static String[] strLoadTitle;
	public static String[] strLoadHelp;
	public static String[] str_equipName;
	public static String[] str_equipHelp;
	public static String[] str_tip;
	public static String[] str_Popup;
	public static String[] str_runeHelp;
	public static String[] strKingHelp;
	public static int onHelpCnt;

	/**
	 * Returns its argument unchanged.
	 */
	public static int getAdtVal(int val){
		return val;
	}

	/**
	 * Rescales a coordinate from width scrW to width scrW2 by multiplying before dividing, which
	 * keeps precision but truncates. For example, scrW2 1280, scrW 1920 and val 300 give 384000 /
	 * 1920 = 200.
	 */
	public static int ADT(int val) {
		return (MMain.scrW2 * val / MMain.scrW);
	}

	/**
	 * Every construction reloads all shared static bitmaps, effect pools, the item pool and string
	 * tables, replacing what an earlier instance loaded.
	 */
	public MCanvas(Context context) {
		super(context);

		if (MCanvas.sndPlayer == null) {
			 MCanvas.sndPlayer = new SndPlayer(context);
		}


		MCanvas.globalImg = MMain.loadImages(RES.idResGlobalImg);
		MCanvas.imgNum = MMain.loadImages(RES.idNum);
		MCanvas.imgInfo = MMain.loadImages(RES.idUi_info);
		MCanvas.imgBar = MMain.loadImages(RES.idBar);
		MCanvas.imgLoad = MMain.loadImage("load");
		MCanvas.imgCard = MMain.loadImages(RES.idCard);

		MCanvas.effTwinkle = new Effect[24];
		Bitmap[] img = MMain.loadImages(RES.idTwinkle);

		// All 24 twinkle effects share one bitmap array, each with parameter 7. The second pool
		// below uses parameter 19 and its own loadImages call.
		for (int i = 0; i < 24; i++) {
			MCanvas.effTwinkle[i] = new Effect(img, (byte) 7);

		}
		MCanvas.effTwinkle2 = new Effect[24];
		img = MMain.loadImages(RES.idTwinkle, 5, 5);

		for (int i = 0; i < 24; i++) {
			MCanvas.effTwinkle2[i] = new Effect(img, (byte) 19);

		}

		// Every item shares the same item bitmap array.
		MCanvas.item = new Item[200];
		img = MMain.loadImages(RES.idItem);
		for (int i = 0; i < 200; i++)
			MCanvas.item[i] = new Item(img);

		MCanvas.effShinee = new Effect[20];
		Bitmap img2 = MMain.loadImage("cp24");
		for (int i = 0; i < 20; i++) {
			MCanvas.effShinee[i] = new Effect(img2, (byte) 12);

		}
		MCanvas.effLvUp = new Effect[4];
		img2 = MMain.loadImage("ef55");
		for (int i = 0; i < 4; i++) {
			MCanvas.effLvUp[i] = new Effect(img2, (byte) 20);

		}
		MCanvas.effBeam = new Effect[5];
		img2 = MMain.loadImage("ef56");
		for (int i = 0; i < 5; i++) {
			MCanvas.effBeam[i] = new Effect(img2, (byte) 16);

		}

		// String tables come from Android array resources and are held in static fields for the
		// static helpers below.
		MCanvas.str_tip = getResources().getStringArray(R.array.strTip);
		MCanvas.str_Popup = getResources().getStringArray(R.array.popup_messages);
	 	MCanvas.strKingHelp = getResources().getStringArray(R.array.king_help);
		MCanvas.strAlram = getResources().getStringArray(R.array.strAlram);
		MCanvas.strBuildName = getResources().getStringArray(R.array.strMenuUx);
		MCanvas.strLaboratoryContents = getResources().getStringArray(R.array.strLaboratoryContents);
		MCanvas.strLaboratoryContentsHelp = getResources().getStringArray(R.array.strLaboratoryContentsHelp);
		MCanvas.strBossDlg = getResources().getStringArray(R.array.strBossDlg);
		MCanvas.strSkillName = getResources().getStringArray(R.array.strSkillName);
		MCanvas.strQuest = getResources().getStringArray(R.array.strQuest);
		MCanvas.strDailyQuest = getResources().getStringArray(R.array.strDailyQuest);
		MCanvas.strGlobal = getResources().getStringArray(R.array.strGlobal);
		MCanvas.strInfo = getResources().getStringArray(R.array.strInfo);
		MCanvas.strUnitName = getResources().getStringArray(R.array.strUnitName);
		MCanvas.strNpcName = getResources().getStringArray(R.array.strNpcName);
		MCanvas.strUnitHelp = getResources().getStringArray(R.array.strUnitHelp);
		MCanvas.strBox = getResources().getStringArray(R.array.strBoxContents);
		MCanvas.strDItem = getResources().getStringArray(R.array.strDungeonItem);
		MCanvas.strAntiqName = getResources().getStringArray(R.array.strAntiqName);
		MCanvas.strAntiqDec = getResources().getStringArray(R.array.strAntiqEff);
		MCanvas.strSkillEff = getResources().getStringArray(R.array.strSkillEff);
		MCanvas.strStageName = getResources().getStringArray(R.array.strStageName);
		// The load titles and help are read only while MAP_NO is under 10; otherwise the fields
		// keep any earlier value or stay null.
		if (MMain.MAP_NO < 10) {
			MCanvas.strLoadTitle = getResources().getStringArray(R.array.strLoadTitle);
			MCanvas.strLoadHelp = getResources().getStringArray(R.array.strLoadHelp);
		}

	}

	public static void classLoad() {

	}

	public void init(int stage) {
	}

	public void destroy() {

	}

	public void initiate() {
	}

	/**
	 * postInvalidate may be called from the Timer thread. The actual onDraw happens later on the
	 * UI thread.
	 */
	protected synchronized void setRepaint(View view) {
		needRepaint = true;
		view.postInvalidate();
	}

	/**
	 * Ignores the rectangle and invalidates the whole view, exactly like the one-argument form.
	 */
	protected synchronized void setRepaint(View view, int x, int y, int w, int h) {
		needRepaint = true;
		view.postInvalidate();
	}

	/**
	 * Clears needRepaint and repaintComplete before posting. run2 then spins until onDraw sets
	 * repaintComplete back to true or stop clears runThread, which ties each tick to one finished frame.
	 */
	protected synchronized void beginRepaint(View view) {
		needRepaint = false;
		repaintComplete = false;
		// The width and height are inclusive spans; for example, paintX1 0 and paintX2 99 give a
		// width of 100.
		setRepaint(view, paintX1, paintY1, paintX2 - paintX1 + 1, paintY2 - paintY1 + 1);
	}

	/**
	 * Drains queued events in arrival order on the Timer thread, so handlers run in step with game
	 * logic rather than on the UI thread. For example, a release of key 4 is stored as 1004, which
	 * is 800 or more, so mKeyReleased(4) is called; this split assumes pressed codes stay below
	 * 800.
	 */
	private void keyProcess() {
		while (keyBufferStart != keyBufferEnd) {
			int curKey = keyBuffer[keyBufferStart];
			keyBufferStart = (keyBufferStart + 1) % keyBuffer.length;
			if (curKey >= 800) {
				mKeyReleased(curKey - 1000);
			} else {
				mKeyPressed(curKey);
			}
		}
	}

	/**
	 * repaintComplete is set only after realPaint returns, so run2's spin ends after the frame is
	 * fully drawn.
	 */
	@Override
	protected void onDraw(final Canvas g) {
		// The scale is applied before save, so it is part of the saved canvas state.
		g.scale(MCanvas.displayScale, MCanvas.displayScale);
		g.save();
		realPaint(g);
		repaintComplete = true;
	}

	/**
	 * Draws the loading screen until inited is set. After that it draws the subclass frame, then
	 * the fade overlays on top of it.
	 */
	private void realPaint(Canvas g) {
		if (!inited) {

			MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xff000000);
			MDraw.drawLoadImage(g, -1);
		} else {
			this.mPaint(g);

			// The fade-in counter advances one step per frame once something sets it positive. The
			// black overlay's alpha is 255 - cnt * 4, so cnt 1 gives 251 and cnt 60 gives 15. The
			// frame after 60 resets the counter to 0 and draws nothing.
			if (fadeInCnt > 0) {
				fadeInCnt++;
				if (fadeInCnt > 60 ){
					fadeInCnt = 0;
				}else{
				MDraw.fillRect(g, adtX, adtY, ADT_W, ADT_H, 0xff000000, 255
						- fadeInCnt * 4);
				}
			}
			// Same schedule as the fade-in, but with a white overlay, over at most 60 frames.
			if (fadeOutCnt > 0) {
				fadeOutCnt++;
				if (fadeOutCnt > 60 ){
					fadeOutCnt = 0;
				}else{
					MDraw.fillRect(g, adtX, adtY, ADT_W, ADT_H, 0xffffffff, 255
							- fadeOutCnt * 4);

				}
			}
			// Only an initialized frame releases run2's wait for the first paint.
			notPainted = false;
		}
	}

	protected void initBackBuf(int state) {
	}

	protected void mPaint(Canvas g) {
	}

	/**
	 * Records the first thread that runs run2 and is never reset here.
	 */
	public static Thread myThread = null;


	/**
	 * One loop tick, run from the Timer task after mRun. The Timer runs its tasks on a single
	 * background thread, so the sleeps and spins here delay the next tick.
	 */
	public void run2() {
		if (myThread == null)
			myThread = Thread.currentThread();

		try {
			// Blocks every tick until a real frame has been painted; any interruption is swallowed
			// and the tick continues.
			while (notPainted)
				Thread.sleep(10);
		} catch (Exception e) {
		}

		// Keys are accepted only once the first frame exists, because the key handlers check
		// disabled.
		disabled = false;


			mRun0();



		// The tick's time budget is measured from here, so mRun0 is not counted against
		// timerDelay.
		stime = System.currentTimeMillis();
		keyProcess();

		long dis;
		// needRepaint is cleared before beginRepaint posts the invalidate. The yield loop then
		// blocks until onDraw sets repaintComplete or stop clears runThread, so a stopped loop
		// cannot hang here.
		if (needRepaint) {
			needRepaint = false;
			beginRepaint(this);

			while (!repaintComplete && runThread)
				Thread.yield();
		}
		long now = System.currentTimeMillis();
		// Remaining time in the tick budget. For example, timerDelay 20 with 8 ms spent since
		// stime gives a 12 ms sleep, and a value of 0 or less just yields.
		dis = timerDelay + stime - now;
		// A positive onSleepCnt forces 30 ms sleeps. Starting from 1, the count reaches 41 after
		// 40 ticks and is reset to 0.
		if (onSleepCnt > 0) {
			dis = 30;
			onSleepCnt++;
			if (onSleepCnt > 40) {
				onSleepCnt = 0;
			}
		}
		try {

			if (dis > 0) {
				stime = now + dis;
				Thread.sleep(dis);
			} else {
				stime = now;
				Thread.yield();
			}

		} catch (Exception e) {
			// An interrupted sleep is only printed; the tick still finishes and stateCount still
			// advances.
			System.out.println(e);
		}

		stateCount++;
	}

	public void mRun0() {

	}
	public void mRun() {

	}

	/**
	 * Always returns true, so the event counts as consumed even while disabled drops it.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		Log.i("mCanvas onKeyDown " + disabled, "" + keyCode);
		if (!disabled) {
			if (KEY_SYNCH) {
				// The press is queued as it is; keyProcess will deliver it on the Timer thread.
				keyBuffer[keyBufferEnd] = keyCode;
				keyBufferEnd = (keyBufferEnd + 1) % keyBuffer.length;
			} else {
				mKeyPressed(keyCode);
			}
		}
		return true;
	}

	@Override
	public boolean onKeyUp(final int keyCode, KeyEvent event) {
		Log.i("mCanvas onKeyUp " + disabled, "" + keyCode);
		if (!disabled) {
			if (KEY_SYNCH) {
				// Adding 1000 marks the entry as a release for keyProcess.
				keyBuffer[keyBufferEnd] = keyCode + 1000;
				keyBufferEnd = (keyBufferEnd + 1) % keyBuffer.length;
			} else {
				mKeyReleased(keyCode);
			}
		}
		return true;
	}

	protected void mKeyPressed(int keyCode) {
	}

	protected void mKeyReleased(int keyCode) {
	}

	Timer timer;
	TimerTask myTask;

	/**
	 * Cancels any previous task and Timer before creating new ones, so only one loop runs. The new
	 * task starts at once and repeats with a 60 ms period, calling mRun then run2 each time.
	 */
	public void start() {

		runThread = true;

		stateCount = 0;
		if (myTask != null) {
			myTask.cancel();
			myTask = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		try {
			timer = new Timer();
			myTask = new TimerTask() {
				@Override
				public void run() {
					mRun();
					run2();
				}
			};
			// Only a NullPointerException from setting up the Timer is caught; it is printed and
			// start returns with no loop running.
			timer.schedule(myTask, 0, 60);
		} catch (NullPointerException ne) {
			ne.printStackTrace();
			System.out.println("timer::" + timer);
			System.out.println("myTask::" + myTask);
			return;
		}
	}

	/**
	 * initState receives the new state as its argument while the static field still holds the old
	 * one. The field and stateCount change only after initState returns.
	 */
	protected void setState(final int state) {
		initState(state);
		MCanvas.stateCount = 0;
		MCanvas.state = state;
	}

	protected void initState(int state) {
	}

	public void setTimer(int speed) {
		timerDelay = speed;
	}

	/**
	 * Clearing runThread frees a run2 spin that may be waiting on repaintComplete. Setting
	 * notPainted makes the next start wait for a new frame before enabling keys.
	 */
	public void stop() {
		disabled = true;
		notPainted = true;
		runThread = false;
		if (myTask != null) {
			myTask.cancel();
			myTask = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		// Relies on sndPlayer already existing, which any constructor guarantees.
		sndPlayer.stop();

	}

	public static void StopSound() {
		if (sndPlayer != null) {
			sndPlayer.pause();
		}
	}

	public static void restartSound() {
		if (sndPlayer != null) {
			sndPlayer.restart();
		}
	}

	/**
	 * Writes record 3, a buffer sized as a fixed part plus 250 spare bytes. The layout is six ints
	 * (gold, gems, stars and three used counters), one int per itemData entry, a byte for
	 * REMAIN_QUICK, three event-time ints, a dungeon-key byte, stone and ticket ints, then the
	 * antique, dungeon-item and coupon byte arrays and two flag bytes. If the fields outgrow the
	 * buffer, the index exception is caught and logged and nothing is stored; refresh chooses an
	 * update instead of a create.
	 */
	public static void saveItemData(boolean refresh) {
		int off = 0;
		try {

			byte[] rsData = null;
			try {
				int i;
				int dataTot = 3 * 4 + Data.itemData.length * 4 + 12 + 1 + 250;

				if (rsData == null)
					rsData = new byte[dataTot];

				// int2byte stores each int big-endian in 4 bytes, so off advances by 4 after every
				// call.
				int2byte(rsData, off, MMain.TOT_GOLD);
				off += 4;
				int2byte(rsData, off, MMain.TOT_JEM);
				off += 4;
				int2byte(rsData, off, MMain.TOT_STAR);
				off += 4;
				int2byte(rsData, off, MMain.USED_GOLD);
				off += 4;
				int2byte(rsData, off, MMain.USED_GEM);
				off += 4;
				int2byte(rsData, off, MMain.USED_COUPON);
				off += 4;

				for (i = 0; i < Data.itemData.length; i++, off += 4) {
					int2byte(rsData, off, Data.itemData[i]);
				}

				// Stored as a single byte, so loadItemData reads it back with rsData[off++].
				rsData[off++] = MMain.REMAIN_QUICK;
				int2byte(rsData, off, MMain.EVENTTIME_POTION);
				off += 4;
				int2byte(rsData, off, MMain.EVENTTIME_TOTEM);
				off += 4;
				int2byte(rsData, off, MMain.EVENTTIME_SPELL);
				off += 4;

				rsData[off++] = MMain.TOT_DUNGEONKEY;
				int2byte(rsData, off, MMain.TOT_STONE);
				off += 4;
				int2byte(rsData, off, MMain.TOT_TICKET);
				off += 4;

				for (i = 0; i < Data.antiqTot.length; i++, off++) {
					rsData[off] = Data.antiqTot[i];
				}
				for (i = 0; i < Data.ditemLv.length; i++, off++) {
					rsData[off] = Data.ditemLv[i];
				}
				for (i = 0; i < Data.ditemTot.length; i++, off++) {
					rsData[off] = Data.ditemTot[i];
				}
				for (i = 0; i < Data.couponUsedData.length; i++, off++) {
					// Each boolean becomes 1 or 0; the loader treats only 1 as true.
					rsData[off] = (byte) (Data.couponUsedData[i] ? 1 : 0);
				}
				rsData[off++] = (byte) (MMain.ON_QUICK ? 1 : 0);

				rsData[off++] = (byte) (MMain.ON_BOOSTER ? 1 : 0);



				// createDB is used for a first write, for example from loadItemData's failure
				// path, and updateDB for an existing record.
				if (refresh) {
					MyGame.updateDB(3, rsData, (byte) 0);
				} else {
					MyGame.createDB(3, rsData, (byte) 0);
				}
			} catch (Exception e) {
				MMain.LOG("SAVE ITEM EXCEPTION======= : " + e);
			}

		} finally {
			// The database handle is closed whether or not the write threw.
			if (MyGame.db != null) {
				MyGame.db.close();
			}
		}
	}

	/**
	 * Reads record 3 in the same order saveItemData writes it. Any exception, such as a missing or
	 * short record, stops reading. Fields read before the failure keep their loaded values, four
	 * time fields get defaults, and a fresh record is created from the current in-memory values.
	 */
	public static void loadItemData() {
		int i = 0;
		try {
			try {
				int off = 0;
				byte[] rsData = MyGame.selectDB(3, (byte) 0);
				MMain.TOT_GOLD = byte2int(rsData, off);
				off += 4;
				MMain.TOT_JEM = byte2int(rsData, off);
				off += 4;
				MMain.TOT_STAR = byte2int(rsData, off);
				off += 4;
				MMain.USED_GOLD = byte2int(rsData, off);
				off += 4;
				MMain.USED_GEM = byte2int(rsData, off);
				off += 4;
				MMain.USED_COUPON = byte2int(rsData, off);
				off += 4;
				// The loop variable i is declared outside the try and starts at 0, so this loop
				// reads every itemData entry.
				for (; i < Data.itemData.length; i++, off += 4) {
					Data.itemData[i] = byte2int(rsData, off);
				}

				MMain.REMAIN_QUICK = rsData[off++];
				MMain.EVENTTIME_POTION = byte2int(rsData, off);
				off += 4;
				MMain.EVENTTIME_TOTEM = byte2int(rsData, off);
				off += 4;
				MMain.EVENTTIME_SPELL = byte2int(rsData, off);
				off += 4;

				MMain.TOT_DUNGEONKEY = rsData[off++];
				MMain.TOT_STONE = byte2int(rsData, off);
				off += 4;
				MMain.TOT_TICKET = byte2int(rsData, off);
				off += 4;

				for (i = 0; i < Data.antiqTot.length; i++, off++) {
					Data.antiqTot[i] = rsData[off];
				}
				for (i = 0; i < Data.ditemLv.length; i++, off++) {
					Data.ditemLv[i] = rsData[off];
				}
				for (i = 0; i < Data.ditemTot.length; i++, off++) {
					Data.ditemTot[i] = rsData[off];
				}
				for (i = 0; i < Data.couponUsedData.length; i++, off++) {
					Data.couponUsedData[i] = rsData[off] == 1;
				}
				MMain.ON_QUICK = rsData[off++] == 1;
				MMain.ON_BOOSTER = rsData[off++] == 1;


				// The on-screen counters start at the stored totals. addReward later raises them
				// but never past these totals.
				Data.ar_itemMount[0] = MMain.TOT_GOLD;
				Data.ar_itemMount[1] = MMain.TOT_JEM;
				Data.ar_itemMount[2] = MMain.TOT_STONE;
				Data.ar_itemMount[3] = MMain.TOT_TICKET;

			} catch (Exception e) {
				MMain
						.LOG("LOAD ITEM EXCEPTION========================================= : "
								+ e);
				// A default of -1 for the event times is also what loadEtcData uses for its reset
				// times after a failed load.
				MMain.REMAIN_QUICK = 10;
				MMain.EVENTTIME_POTION = -1;
				MMain.EVENTTIME_TOTEM = -1;
				MMain.EVENTTIME_SPELL = -1;

				MCanvas.saveItemData(false);
			}

		} finally {
			if (MyGame.db != null) {
				MyGame.db.close();
			}
		}
	}

	/**
	 * Writes record 2 into a fixed 400-byte buffer. The layout is the stage, tutorial, quest,
	 * daily-shop and box byte arrays, two sound flags, the locale byte, five time or quest ints
	 * with the attendance day byte between the last two, two help flags, event bytes, the dungeon
	 * reset int, dungeon state bytes, and three completion flags.
	 */
	public static void saveEtcData(boolean refresh) {
		int off = 0;
		byte[] rsData = null;
		try {

			try {
				int i, tot;
				tot = 400;

				if (rsData == null)
					rsData = new byte[tot];

				for (i = 0; i < Data.stageStar.length; i++)
					rsData[off++] = Data.stageStar[i];
				for (i = 0; i < Data.tutorialFlag.length; i++)
					rsData[off++] = Data.tutorialFlag[i];
				for (i = 0; i < Data.questData.length; i++)
					rsData[off++] = Data.questData[i];
				for (i = 0; i < Data.dailyShopData.length; i++)
					rsData[off++] = Data.dailyShopData[i];

				for (i = 0; i < Data.boxData.length; i++)
					rsData[off++] = Data.boxData[i];

				rsData[off++] = (byte) (MMain.SND_BGM ? 1 : 0);
				rsData[off++] = (byte) (MMain.SND_SFX ? 1 : 0);

				// LOCALE_TYPE is written directly as a byte and read back the same way.
				rsData[off++] = MMain.LOCALE_TYPE;

				int2byte(rsData, off, MMain.QUEST_VAL);
				off += 4;

				int2byte(rsData, off, MMain.QUESTRESET_TIME);
				off += 4;
				int2byte(rsData, off, MMain.GETREWARD_TIME);
				off += 4;

				int2byte(rsData, off, MMain.SHOPRESET_TIME);
				off += 4;

				int2byte(rsData, off, MMain.ATTENDANCE_TIME);
				off += 4;
				rsData[off++] = MMain.ATTENDANCE_DAY;

				rsData[off++] = (byte) (MMain.ON_ITEMHELP ? 1 : 0);

				rsData[off++] = (byte) (MMain.ON_RESOURCEHELP ? 1 : 0);

				for (i = 0; i < Data.eventState.length; i++, off++) {
					rsData[off] = Data.eventState[i];
				}

				int2byte(rsData, off, MMain.DUNGEONRESET_TIME);
				off += 4;

				for (i = 0; i < Data.ar_dungeonStateData.length; i++, off++) {
					rsData[off] = Data.ar_dungeonStateData[i];
				}

				rsData[off++] = (byte) (MMain.END_REVIEW ? 1 : 0);
				rsData[off++] = (byte) (MMain.END_CAFE ? 1 : 0);
				rsData[off++] = (byte) (MMain.END_RANK ? 1 : 0);

				// refresh true updates the existing record; false creates it, which loadEtcData
				// does after a failed read.
				if (refresh) {
					MyGame.updateDB(2, rsData, (byte) 0);
				} else {
					MyGame.createDB(2, rsData, (byte) 0);
				}
			} catch (Exception e) {
				MMain
						.LOG("SAVE ETCDATA EXCEPTION==================================================================== : "
								+ e);
			}

		} finally {

			if (MyGame.db != null) {
				MyGame.db.close();
			}
		}
	}

	/**
	 * Reads record 2 in saveEtcData's order. On any exception it resets the four reset times to
	 * -1, turns both sounds and both help flags on, and writes a new record with those values and
	 * whatever was already loaded.
	 */
	public static void loadEtcData() {
		int i = 0;
		try {
			try {
				int off = 0;
				byte[] rsData = MyGame.selectDB(2, (byte) 0);
				for (i = 0; i < Data.stageStar.length; i++)
					Data.stageStar[i] = rsData[off++];
				for (i = 0; i < Data.tutorialFlag.length; i++)
					Data.tutorialFlag[i] = rsData[off++];
				for (i = 0; i < Data.questData.length; i++)
					Data.questData[i] = rsData[off++];
				for (i = 0; i < Data.dailyShopData.length; i++)
					Data.dailyShopData[i] = rsData[off++];
				for (i = 0; i < Data.boxData.length; i++)
					Data.boxData[i] = rsData[off++];
				MMain.SND_BGM = rsData[off++] == 1;
				MMain.SND_SFX = rsData[off++] == 1;
				MMain.LOCALE_TYPE = rsData[off++];
				MMain.QUEST_VAL = byte2int(rsData, off);
				off += 4;
				MMain.QUESTRESET_TIME = byte2int(rsData, off);
				off += 4;
				MMain.GETREWARD_TIME = byte2int(rsData, off);
				off += 4;
				MMain.SHOPRESET_TIME = byte2int(rsData, off);
				off += 4;

				MMain.ATTENDANCE_TIME = byte2int(rsData, off);
				off += 4;
				MMain.ATTENDANCE_DAY = rsData[off++];

				MMain.ON_ITEMHELP = rsData[off++] == 1;
				MMain.ON_RESOURCEHELP = rsData[off++] == 1;

				for (i = 0; i < Data.eventState.length; i++, off++) {
					Data.eventState[i] = rsData[off];
				}

				MMain.DUNGEONRESET_TIME = byte2int(rsData, off);
				off += 4;

				for (i = 0; i < Data.ar_dungeonStateData.length; i++, off++) {
					Data.ar_dungeonStateData[i] = rsData[off];
				}

				MMain.END_REVIEW = rsData[off++] == 1;
				MMain.END_CAFE = rsData[off++] == 1;
				MMain.END_RANK = rsData[off++] == 1;


			} catch (Exception e) {
				MMain
						.LOG("LOAD ETCDATA EXCEPTION====================================================================");
				// These defaults are applied even when some fields were read before the failure;
				// only the listed fields are reset.
				MMain.GETREWARD_TIME = -1;
				MMain.SHOPRESET_TIME = -1;
				MMain.QUESTRESET_TIME = -1;
				MMain.DUNGEONRESET_TIME = -1;

				MMain.SND_BGM = true;
				MMain.SND_SFX = true;
				MMain.ON_ITEMHELP = true;
				MMain.ON_RESOURCEHELP = true;

				saveEtcData(false);
			}

		} finally {
			if (MyGame.db != null) {
				MyGame.db.close();
			}
		}

	}

	/**
	 * The no-argument form always updates the existing record.
	 */
	public static void saveGameData() {
		saveGameData(true);
	}

	/**
	 * Writes record 0. The size counts the 8 header bytes (four bytes plus CASTLE_EXP), every byte
	 * array, 4 bytes per unitExp and unlockStartTime entry, and 100 spare bytes. The spare must
	 * hold the win/lose/trophy ints, the three antique arrays and the last four ints; an overflow
	 * is caught and logged, and nothing is saved.
	 */
	public static void saveGameData(boolean refresh) {
		int off = 0;
		try {

			byte[] rsData = null;
			try {
				int i;
				int dataTot = 3 + 5 + Data.ar_unitSlot.length
						+ Data.ar_getUnit.length + Data.stageClear.length
						+ Data.unitLv.length + Data.skillLv.length
						+ Data.laboratoryLv.length + Data.buildLv.length
						+ Data.ar_castleStatPoints.length
						+ Data.unitExp.length * 4
						+ Data.unlockStartTime.length * 4 + 100;

				if (rsData == null)
					rsData = new byte[dataTot];

				// MAP_NO, BUILD_STEP, BUILD_OFF and SKILL_POINTS are written as single bytes, and
				// the order must match loadGameData.
				rsData[off++] = MMain.MAP_NO;
				rsData[off++] = MMain.BUILD_STEP;
				rsData[off++] = MMain.BUILD_OFF;
				rsData[off++] = MMain.SKILL_POINTS;

				int2byte(rsData, off, MMain.CASTLE_EXP);
				off += 4;

				for (i = 0; i < Data.ar_unitSlot.length; i++) {
					rsData[off++] = Data.ar_unitSlot[i];
				}
				for (i = 0; i < Data.ar_getUnit.length; i++) {
					rsData[off++] = Data.ar_getUnit[i];
				}
				for (i = 0; i < Data.stageClear.length; i++) {
					rsData[off++] = Data.stageClear[i];
				}
				for (i = 0; i < Data.unitLv.length; i++) {
					rsData[off++] = Data.unitLv[i];
				}
				for (i = 0; i < Data.skillLv.length; i++) {
					rsData[off++] = Data.skillLv[i];
				}
				for (i = 0; i < Data.laboratoryLv.length; i++) {
					rsData[off++] = Data.laboratoryLv[i];
				}
				for (i = 0; i < Data.buildLv.length; i++) {
					rsData[off++] = Data.buildLv[i];
				}
				for (i = 0; i < Data.ar_castleStatPoints.length; i++) {
					rsData[off++] = Data.ar_castleStatPoints[i];
				}
				for (i = 0; i < Data.unitExp.length; i++) {
					int2byte(rsData, off, Data.unitExp[i]);
					off += 4;
				}
				for (i = 0; i < Data.unlockStartTime.length; i++) {
					int2byte(rsData, off, Data.unlockStartTime[i]);
					off += 4;
				}
				int2byte(rsData, off, MMain.TOT_WIN);
				off += 4;
				int2byte(rsData, off, MMain.TOT_LOSE);
				off += 4;
				int2byte(rsData, off, MMain.TOT_TROPHY);
				off += 4;
				for (i = 0; i < Data.antiqLv.length; i++, off++) {
					rsData[off] = Data.antiqLv[i];
				}
				for (i = 0; i < Data.antiqState.length; i++, off++) {
					rsData[off] = Data.antiqState[i];
				}
				for (i = 0; i < Data.antiqInstall.length; i++, off++) {
					rsData[off] = Data.antiqInstall[i];
				}

				int2byte(rsData, off, MMain.TOT_WIN2);
				off += 4;
				int2byte(rsData, off, MMain.TOT_LOSE2);
				off += 4;
				int2byte(rsData, off, MMain.TOT_CROWN);
				off += 4;
				int2byte(rsData, off, MMain.TOT_SCORE);
				off += 4;

				if (refresh) {
					MyGame.updateDB(0, rsData, (byte) 0);
				} else {
					MyGame.createDB(0, rsData, (byte) 0);
				}
			} catch (Exception e) {
				MMain.LOG("SAVE DATA EXCEPTION..." + e);
			}

		} finally {
			if (MyGame.db != null) {
				MyGame.db.close();
			}
		}
	}

	/**
	 * Reads record 0 in saveGameData's order. On any exception it sets unlockStartTime[5] to 1 and
	 * creates a new record from the current values.
	 */
	public static void loadGameData() {
		int i = 0;
		int off = 0;
		try {
			try {
				byte[] rsData = MyGame.selectDB(0, (byte) 0);
				MMain.MAP_NO = rsData[off++];
				MMain.BUILD_STEP = rsData[off++];
				MMain.BUILD_OFF = rsData[off++];
				MMain.SKILL_POINTS = rsData[off++];
				MMain.CASTLE_EXP = byte2int(rsData, off);
				off += 4;

				for (i = 0; i < Data.ar_unitSlot.length; i++) {
					Data.ar_unitSlot[i] = rsData[off++];
				}
				for (i = 0; i < Data.ar_getUnit.length; i++) {
					Data.ar_getUnit[i] = rsData[off++];
				}
				for (i = 0; i < Data.stageClear.length; i++) {
					Data.stageClear[i] = rsData[off++];
				}
				for (i = 0; i < Data.unitLv.length; i++) {
					Data.unitLv[i] = rsData[off++];
				}
				for (i = 0; i < Data.skillLv.length; i++) {
					Data.skillLv[i] = rsData[off++];
				}
				for (i = 0; i < Data.laboratoryLv.length; i++) {
					Data.laboratoryLv[i] = rsData[off++];
				}
				for (i = 0; i < Data.buildLv.length; i++) {
					Data.buildLv[i] = rsData[off++];
				}
				// This overwrites the BUILD_STEP byte read at the start of the record with
				// buildLv[0], so buildLv is the source for the three build steps after a load.
				MMain.BUILD_STEP = Data.buildLv[0];
				MMain.BUILD_STEP2 = Data.buildLv[1];
				MMain.BUILD_STEP3 = Data.buildLv[2];

				for (i = 0; i < Data.ar_castleStatPoints.length; i++) {
					Data.ar_castleStatPoints[i] = rsData[off++];
				}
				for (i = 0; i < Data.unitExp.length; i++) {
					Data.unitExp[i] = byte2int(rsData, off);
					off += 4;
				}

				for (i = 0; i < Data.unlockStartTime.length; i++) {
					Data.unlockStartTime[i] = byte2int(rsData, off);
					off += 4;
				}

				MMain.TOT_WIN = byte2int(rsData, off);
				off += 4;
				MMain.TOT_LOSE = byte2int(rsData, off);
				off += 4;
				MMain.TOT_TROPHY = byte2int(rsData, off);
				off += 4;
				for (i = 0; i < Data.antiqLv.length; i++, off++) {
					Data.antiqLv[i] = rsData[off];
				}
				for (i = 0; i < Data.antiqState.length; i++, off++) {
					Data.antiqState[i] = rsData[off];
				}
				for (i = 0; i < Data.antiqInstall.length; i++, off++) {
					Data.antiqInstall[i] = rsData[off];
				}
				MMain.TOT_WIN2 = byte2int(rsData, off);
				off += 4;
				MMain.TOT_LOSE2 = byte2int(rsData, off);
				off += 4;
				MMain.TOT_CROWN = byte2int(rsData, off);
				off += 4;

				MMain.TOT_SCORE = byte2int(rsData, off);
				off += 4;


			} catch (Exception e) {
				MMain
						.LOG("LOAD DATA EXCEPTION.......=======================================: "
								+ e);

				// Index 5 must exist in unlockStartTime before the fallback save.
				Data.unlockStartTime[5] = 1;
				saveGameData(false);
			}

		} finally {
			if (MyGame.db != null) {
				MyGame.db.close();
			}
		}
	}

	public boolean isNewPost() {
		return false;
	}

	/**
	 * Big-endian encoding. For example, 0x01020304 becomes bytes 01 02 03 04, and -1 becomes FF FF
	 * FF FF. The index off + 3 must be inside b.
	 */
	public static void int2byte(byte[] b, int off, int val) {
		b[off] = (byte) (val >> 24 & 0xff);
		b[off + 1] = (byte) (val >> 16 & 0xff);
		b[off + 2] = (byte) (val >> 8 & 0xff);
		b[off + 3] = (byte) (val & 0xff);
	}

	/**
	 * Masking each byte with 0xFF stops sign extension, so byte 0xFF adds 255 and not -1. For
	 * example, 00 00 01 2C gives 300. This is the exact inverse of int2byte.
	 */
	public static int byte2int(byte[] b, int off) {
		int val = 0;

		val |= ((int) b[off] & 0xFF) << 24;
		val |= ((int) b[off + 1] & 0xFF) << 16;
		val |= ((int) b[off + 2] & 0xFF) << 8;
		val |= ((int) b[off + 3] & 0xFF);
		return val;
	}

	/**
	 * Resetting popCnt restarts the popup's animation counter; sound 40 plays every time.
	 */
	public static void setPopup(int id, int type) {
		onPopup = true;
		popupId = id;
		popType = type;
		popCnt = 0;
		sndPlayer.playSound(40, false);
	}

	/**
	 * Ignored while a help panel is already open. For some ids it also moves the pointer circle
	 * relative to the screen centre, for example id 24 to midX - 340, midY + 160; other ids leave
	 * the circle where it was.
	 */
	public static void setKingHelp(int id) {
		if (onHelp)
			return;

		onHelp = true;
		onHelpCnt = 0;
		helpId = id;
		strHelp = null;
		System.gc();
		// Relies on strKingHelp having an entry for every id passed in.
		strHelp = strKingHelp[id];

			sndPlayer.playSound(28, false);

		if (id == 1 ||id ==24) {
			setPointCircle(midX - 340, midY + 160);
		} else if (id == 6 || id == 8) {
			setPointCircle(midX - 570, midY + 270);
		} else if (id == 10 || id == 11 || id == 12|| id == 15) {
			setPointCircle(midX + 430, midY + 230);
		} else if (id == 13) {
			setPointCircle(midX + 430, midY + 320);
		} else if (id == 14) {
			setPointCircle(midX + 570, midY + 320);
		} else if (id == 25) {
			setPointCircle(midX + 570, midY + 230);
		} else if (id == 21) {
			setPointCircle(midX - 520, midY + 160);
		} else if (id == 22) {
			setPointCircle(midX + 380, midY + 160);
		}
	}

	/**
	 * Setting the count to 1 starts the circle's animation from its first frame.
	 */
	public static void setPointCircle(int x, int y) {
		pointCircleX = x;
		pointCircleY = y;
		pointCircleCnt = 1;
	}

	/**
	 * Message ids are offset by 49 into strGlobal, so id 2 shows strGlobal[51]. The slide sound
	 * plays only when show is true.
	 */
	public static void setMsgImg(int id, int posY, boolean show) {
		showMsgImgCnt = 1;
		shwoMsgY = posY;
		strSlideMsg = strGlobal[id + 49];
		flag_msgImg_move = show;
		if (show) {
			sndPlayer.playSound(24, false);
		}
	}

	/**
	 * Takes the first slot whose count is 0. When all ten slots are in use the number is dropped.
	 */
	public static void setSmogInt(int x, int y, int val) {
		for (int i = 0; i < 10; i++) {
			if (ar_smogIntCnt[i] != 0) {
				continue;
			}
			ar_smogIntCnt[i] = 1;
			ar_smogIntVal[i] = val;
			ar_smogIntXY[i * 2] = x;
			ar_smogIntXY[i * 2 + 1] = y;
			break;
		}

	}

	/**
	 * Only one floating string exists at a time; a call is ignored while the previous one is still
	 * counting.
	 */
	public static void setSmogString(int x, int y, String str) {
		if (onSmogStrCnt == 0) {
			onSmogStrCnt = 1;
			strSmog = str;
			strSmogX = x;
			strSmogY = y;
		}
	}
	/**
	 * Unlike setSmogString, this always replaces the current alarm and restarts its count.
	 */
	public static void setAlramString(int x, int y, byte type) {
			onAlramStrCnt = 1;
			strCurAlram = strAlram[type];
			strAlramX = x;
			strAlramY = y;
			sndPlayer.playSound(27, false);
	}

	/**
	 * Below map 15 the random pick uses a bound of 11 instead of the full tip count, so early maps
	 * draw from a fixed leading range of tips.
	 */
	public static void setTip() {
		if (MMain.MAP_NO < 15) {
			tipId = MMain.getRandomInt(11);
		} else {
			tipId = MMain.getRandomInt(MCanvas.str_tip.length);
		}
		strTip = null;
		System.gc();
		strTip = MCanvas.str_tip[tipId];
	}

	/**
	 * A negative id, such as -1 for an empty slot, reads row 0 of ar_monData instead of throwing.
	 */
	public static int getUnitData(int id, byte type) {
		int idx;
		if (id < 0) {
			idx = 0;
		} else {
			idx = id;
		}
		return Data.ar_monData[idx][type];
	}

	/**
	 * Column 15 gives the unit's group. The unit is new unless the group's slot in ar_getUnit
	 * already holds this exact id.
	 */
	public boolean isNewUnit(byte id) {
		boolean live2 = true;
		int groupId = getUnitData(id, (byte) 15);
		if (Data.ar_getUnit[groupId] == id) {
			live2 = false;
		}
		return live2;
	}

	/**
	 * Returns 0 for a negative id or type. Only types 0, 3 and 5 grow with lv. Types 0 and 3
	 * compound getPercent of the running value at 10 for the first five levels, 7 for the next
	 * five, and 5 after that. Type 5 adds 1 per level, but groups 1, 2, 6 and 7 add it only on odd
	 * loop indexes; for example, lv 4 gives +2 for those groups and +4 for the others.
	 */
	public int getUnitStat(int id, byte type, int lv) {
		int val = 0;
		if( id>=0 && type>=0 ){
		val = Data.ar_monData[id][type];
		if (type == 0 || type == 3
				|| type == 5) {
			for (int i = 0; i < lv; i++) {
				if (type == 0 || type == 3) {
					if (i < 5) {
						val += MMain.getPercent(val, 10, 100);
					} else if (i < 10) {
						val += MMain.getPercent(val, 7, 100);
					} else {
						val += MMain.getPercent(val, 5, 100);
					}
				} else if (type == 5) {
					int group = getUnitData(id, (byte) 15);
					if (group == 2 || group == 1 || group == 6
							|| group == 7) {
						if (i % 2 == 1) {
							val += 1;
						}
					} else {
						val += 1;
					}
				}
			}
		}
		}
		return val;
	}

	/**
	 * Counts owned groups up to the first -1 in ar_getUnit, then picks one of those leading
	 * entries at random.
	 */
	public static byte getRandomUnitId() {
		int moreSrcIdx = 0;
		int moreTot = 0;
		for (moreSrcIdx = 0; moreSrcIdx < Data.ar_getUnit.length; moreSrcIdx++) {
			if (Data.ar_getUnit[moreSrcIdx] == -1) {
				break;
			} else {
				moreTot++;
			}
		}

		int rand = MMain.getRandomInt(moreTot);
		return Data.ar_getUnit[rand];
	}

	/**
	 * Finds the first empty group slot. With force it returns that slot's unit from
	 * ar_menuUnitLoc; otherwise only when MAP_NO + 3 reaches the slot's unlock stage, so unlock
	 * stage 7 qualifies from map 4. It returns -1 when no slot is empty or the stage is too low.
	 */
	public static byte getNewUnitId(boolean force) {
		byte val = -1;
		int etc = -1;

		for (int i = 0; i < Data.ar_getUnit.length; i++) {
			if (Data.ar_getUnit[i] == -1) {
				etc = i;
				break;
			}
		}

		if (etc != -1) {
			if (force) {
				val = Data.ar_menuUnitLoc[etc];
			} else {
				int moreStartStageIdx = Data.ar_getUnitStage[etc];
				if (MMain.MAP_NO + 3 >= moreStartStageIdx) {
					val = Data.ar_menuUnitLoc[etc];
				}
			}
		}

		return val;
	}

	/**
	 * Tries random owned units, allowing a level gap of 1 and then 2. The loop only ends when a
	 * unit qualifies or the gap reaches 3, and units whose next level is -1 also raise the gap.
	 */
	public static byte getUpgradeUnitId() {
		byte ret = -1;
		int lv = 1;
		while (ret == -1 && lv < 3) {
			byte id = MCanvas.getRandomUnitId();
			int nextLv = MCanvas.getUnitNextLevel(id);
			int curLv = MCanvas.getUnitCurLevel(id);
			// The unit qualifies if current level plus the allowed gap reaches its next level; for
			// example, current 3, next 4 and gap 1 give 4 >= 4. The returned value is column 18 of
			// that unit, not its own id.
			if (nextLv != -1 && curLv + lv >= nextLv) {
				ret = (byte) MCanvas.getUnitData(id, (byte) 18);
			} else {
				lv++;
			}

		}
		return ret;
	}

	/**
	 * startId is chosen once from the group starts 0, 7 and 15. Each pass looks among skills
	 * startId + 1 to startId + 6 for one whose level equals idx and is below its column 3 cap. idx
	 * starts at -1 and rises by one per pass, and once it passes 2, id is set to 12, which ends
	 * the loop.
	 */
	public static int getSkillId() {
		int id = -1;
		int[] group = { 0, 7, 15 };
		int rand = MMain.getRandomInt(3);
		int idx = -1;
		int startId = group[rand];
		while (id == -1) {
			for (int i = 1; i < 7; i++) {
				int lv = Data.skillLv[startId + i];
				if (lv == idx) {
					if (lv < MCanvas.getSkillData(startId + i,
							(byte) 3)) {
						id = startId + i;
						break;
					}
				}
			}

			rand++;
			rand = rand % 3;
			idx++;

			if (idx > 2) {
				id = 12;
			}
		}

		return id;
	}

	/**
	 * A monster's level comes from how far stageIdx is past the unit's column 12 stage. Gap 7
	 * gives level 2, gap 26 gives 5 + 6 / 6 = 6, and any gap below 2, including negative ones,
	 * gives 0. The growth rules are the same as in getUnitStat.
	 */
	public static int getUnitMonStat(int id, byte type, byte stageIdx) {
		int val = Data.ar_monData[id][type];
		if (type == 0 || type == 3
				|| type == 5) {
			int lv = 0;
			int gap = stageIdx - getUnitData(id, (byte) 12);
			if (gap < 2) {
				lv = 0;
			} else if (gap < 5) {
				lv = 1;
			} else if (gap < 9) {
				lv = 2;
			} else if (gap < 14) {
				lv = 3;
			} else if (gap < 20) {
				lv = 4;
			} else {
				lv = 5 + (gap - 20) / 6;
			}

			for (int i = 0; i < lv; i++) {
				if (type == 0 || type == 3) {
					if (i < 5) {
						val += MMain.getPercent(val, 10, 100);
					} else if (i < 10) {
						val += MMain.getPercent(val, 7, 100);
					} else {
						val += MMain.getPercent(val, 5, 100);
					}
				} else if (type == 5) {
					int group = getUnitData(id, (byte) 15);
					if (group == 2 || group == 1 || group == 6
							|| group == 7) {
						if (i % 2 == 1) {
							val += 1;
						}
					} else {
						val += 1;
					}
				}
			}
		}
		return val;
	}

	/**
	 * Uses the higher of current and next level, and computes the stat for the unit in column 18
	 * rather than for id itself.
	 */
	public int getUnitNextStat(int id, byte type) {
		int cur = getUnitCurLevel(id);
		int next = getUnitNextLevel(id);
		int lv = cur > next ? cur : next;
		return getUnitStat(Data.ar_monData[id][18], type, lv);
	}

	/**
	 * A unit whose group column is -1 is treated as level 0; otherwise the level is read from
	 * unitLv by group.
	 */
	public static int getUnitCurLevel(int id) {
		int level;
		if (getUnitData(id, (byte) 15) == -1) {
			level = 0;
		} else {
			level = (int)(Data.unitLv[getUnitData(id, (byte) 15)]);
		}
		return level;
	}

	public static int getUnitNextLevel(int id) {
		return getUnitData(id, (byte) 19);
	}

	/**
	 * The cap depends only on column 26 grade: 0 gives 14, 1 gives 12, 2 gives 11, and any other
	 * value gives 9.
	 */
	public int getUnitMaxLevel(int id) {
		int max = 0, grade = getUnitData(id, (byte) 26);
		if (grade == 0) {
			max = 14;
		} else if (grade == 1) {
			max = 12;
		} else if (grade == 2) {
			max = 11;
		} else {
			max = 9;
		}

		return max;
	}

	/**
	 * Experience is stored per group. At most one level is gained per call, and the surplus
	 * carries over. For example, level 2 at grade 1 needs 200 + 100 * 3 = 500, so 450 plus 100
	 * leaves 50 and moves to level 3.
	 */
	public static boolean addUnitExp(int id, int val) {
		boolean lvUp = false;
		Data.unitExp[getUnitData(id, (byte) 15)] += val;
		if (getUnitCurExp(id) >= getUnitLvUpExp(id)) {
			lvUp = true;
			Data.unitExp[getUnitData(id, (byte) 15)] = getUnitCurExp(id)
					- getUnitLvUpExp(id);
			Data.unitLv[getUnitData(id, (byte) 15)]++;
		}

		return lvUp;
	}

	public static int getUnitCurExp(int id) {
		return Data.unitExp[getUnitData(id, (byte) 15)];
	}

	/**
	 * The cost rises by 100 for each level and each grade step; level 0 at grade 0 needs 200.
	 */
	public static int getUnitLvUpExp(int id) {
		int lv = getUnitCurLevel(id);
		int grade = getUnitData(id, (byte) 26);
		return 200 + 100 * (lv + grade);
	}

	public int getUnitNextId(int id) {
		return Data.ar_monData[id][18];
	}

	/**
	 * Type 4 returns the stored level minus one, cast to byte. Type 5 is column 4 plus column 5
	 * for each level past the first, and 0 below level 1; for example, 10 and 3 at level 4 give
	 * 19. Other types are read directly.
	 */
	public static int getSkillData(int id, byte type) {
		int ret;
		if (type == 4) {
			ret = (byte) (Data.skillLv[id] - 1);
		} else if (type == 5) {
			int skillLv = Data.skillLv[id];
			if (skillLv < 1)
				ret = 0;
			else
				ret = Data.ar_skillData[id][4] + Data.ar_skillData[id][5]
						* (skillLv - 1);
		} else {
			ret = Data.ar_skillData[id][type];
		}
		return ret;
	}

	/**
	 * For type 5, an lv outside the row returns 10 with no stat bonus. Type 0 scales the table by
	 * 100, type 8 by 600 minus 1, and type 9 sums column 5 entries 1 to lv. With stat, the
	 * per-point add times ar_castleStatPoints[type + 1] is added; point indexes are shifted by one
	 * from type. Type 0 also gets antique 9's percentage on the total.
	 */
	public static int getCastleData(int type, int lv, boolean stat) {
		int ret = 0;
		if (type == 5
				&& (lv < 0 || Data.ar_castleData[type].length - 1 < lv)) {
			ret = 10;
		} else {
			if (type == 0) {
				ret = Data.ar_castleData[type][lv] * 100;
			} else if (type == 8) {
				ret = Data.ar_castleData[type][lv] * 600 - 1;
			} else  if (type == 9) {
				for (int i = 0; i < lv; i++) {
					ret += Data.ar_castleData[5][i+1];
				}
			} else {
				ret = Data.ar_castleData[type][lv];
			}
			if (stat) {
				ret += Data.ar_castleStatAdd[type]
						* Data.ar_castleStatPoints[type + 1];
				if (type == 0 ) {
					if( Data.ar_antiqVal[9]>0 ){
					ret  += MMain.getPercent(ret,  Data.ar_antiqVal[9], 100); 
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Type 1 is column 1 plus column 2 per lv, type 2 is column 2 per lv, type 3 is column 3 plus
	 * 100 per lv, and type 4 selects column 4 + lv. Any other type is read from its own column.
	 */
	public int getCastleUpData(byte level, byte type, int lv) {
		int ret;

		if (type == 1) {
			ret = Data.ar_castleUpgradeData[level][1]
					+ Data.ar_castleUpgradeData[level][2] * lv;
		} else if (type == 2) {
			ret = Data.ar_castleUpgradeData[level][2] * lv;
		} else if (type == 3) {
			ret = Data.ar_castleUpgradeData[level][3] + lv * 100;
		} else if (type == 4) {
			ret = Data.ar_castleUpgradeData[level][4 + lv];
		} else {
			ret = Data.ar_castleUpgradeData[level][type];
		}
		return ret;
	}

	public static int getLaboratoryLv(int type) {
		return Data.laboratoryLv[type];
	}

	/**
	 * Effect 3 scales by lv + 2 and effect 1 by lv; for example, base 5 at level 3 gives 25 for
	 * effect 3 and 15 for effect 1. At level 0, effect 1 becomes 0.
	 */
	public static int getPotionData(int type, int eff, int lv) {
		int ret = Data.ar_potionData[type][eff];
		if (eff == 3) {
			ret *= lv + 2;
		} else if (eff == 1) {
			ret *= lv ;
		}
		return ret;
	}
	
	/**
	 * Effect 1 scales by lv, and effect 6 by lv + 2. Effect 2 adds 4 per level for type 3 and 2
	 * per level otherwise. Effect 3 adds 2 per level only for type 0.
	 */
	public static int getTotemData(int type, int eff, int lv) {
		int ret = Data.ar_totemData[type][eff];
		if (eff == 1) {
			ret *= lv ;
		}else if ( eff == 2 ){
			if (type == 3) {
				ret += lv *4;
			} else {
				ret += lv *2;
			}
		} else if (eff == 3) {
			if (type == 0) {
				ret += lv * 2;
			}
		} else if (eff == 6) {
			ret *= lv + 2;
		} 
		return ret;
	}
	
	/**
	 * Effects 2 and 4 scale by lv, and effect 8 by lv + 2. Effect 6 is reduced by getPercent at lv
	 * * 10, so higher levels lower it; level 0 leaves it unchanged.
	 */
	public static int getSpellData(int type, int eff, int lv) {
		int ret = Data.ar_spellData[type][eff];
		if (eff == 2 || eff == 4) {
			ret *= lv ;
		} else if (eff == 6) {
			if( lv>0 ){
				ret -= MMain.getPercent(ret, lv*10, 100); 
			}
		} else if (eff == 8) {
			ret *= lv + 2;
		} 
		return ret;
	}

	/**
	 * Labs are grouped five per type at indexes type * 5 to type * 5 + 4. This returns the
	 * position of the first one at level -1, or -1 if all five are open.
	 */
	public static byte getNewLaboratoryId(byte type) {
		byte val = -1;
		for (int i = 0; i < 5; i++) {
			if (MCanvas.getLaboratoryLv(type * 5 + i) == -1) {
				val = (byte) i;
				break;
			}
		}
		return val;
	}

	/**
	 * tot counts open labs, but the search then looks only at the first tot positions, so it
	 * assumes open labs come first in the group. Levels 0 and 1 are searched in turn, and once
	 * checkLv reaches 2 the pick comes from getRandomInt(tot).
	 */
	public static byte getLvupLaboratoryId(byte type) {
		byte val = -1;
		int checkLv = 0;
		int tot = 0;
		for (int i = 0; i < 5; i++) {
			if (MCanvas.getLaboratoryLv(type * 5 + i) != -1) {
				tot++;
			}
		}
		while (val == -1) {
			for (int i = 0; i < tot; i++) {
				int lv = MCanvas.getLaboratoryLv(type * 5 + i);
				if (lv == checkLv) {
					val = (byte) i;
					break;
				}
			}
			if (checkLv < 2) {
				checkLv++;
			} else {
				val = (byte) MMain.getRandomInt(tot);
			}

		}
		return val;
	}

	/**
	 * Stores the unit in its group slot, writes record 0, then reloads it so the values derived on
	 * load, such as the build steps, are refreshed.
	 */
	public static void saveNewUnit(byte type) {
		newGetUnitGroup = getUnitData(type, (byte) 15);
		Data.ar_getUnit[newGetUnitGroup] = type;
		saveGameData();
		loadGameData();
	}

	/**
	 * Whole minutes round down, with a minimum of one gem. For example, 150 seconds costs 2, and
	 * 59 seconds, 0 or a negative value costs 1.
	 */
	public static int getNeedJem(int sec) {
		int jem;
		if (sec < 60) {
			jem = 1;
		} else {
			jem = sec / 60;
		}
		return jem;
	}

	public static int getInappMount(int type) {
		return Data.ar_inappData[type][0];
	}
	/**
	 * The bonus amount is getPercent of the base amount at the bonus rate from getInappBonus.
	 */
	public static int getInappAddMount(int type) {
		return MMain.getPercent( Data.ar_inappData[type][0] , getInappBonus(type), 100);
	}

	public static int getInappPrice(int type) {
		return Data.ar_inappData[type][1];
	}

	/**
	 * The event index is offset by 6 from the product type. For example, EVENT_GEM_IDX 1 replaces
	 * the bonus of type 7 with hotPatch[16], and -1 turns the override off.
	 */
	public static int getInappBonus(int type) {
		int val = Data.ar_inappData[type][2];
		if( MMain.EVENT_GEM_IDX!=-1 && MMain.EVENT_GEM_IDX == type-6 ){
			val= Data.hotPatch[16];
		}
		return val;
	}
	
	/**
	 * Only the first four unit slots are counted.
	 */
	public static int getFullSlot() {
		int val = 0;
		for (int i = 0; i < 4; i++) {
			if (Data.ar_unitSlot[i] != -1) {
				val++;
			}
		}
		return val;
	}
	
	/**
	 * Only the first nine group entries are counted.
	 */
	public static int getTotUnit() {
		int val = 0;
		for (int i = 0; i < 9; i++) {
			if (Data.ar_getUnit[i] != -1) {
				val++;
			}
		}
		return val;
	}

	/**
	 * Draws the top status bar: castle level and experience, gold, gems, stones, tickets, trophies
	 * and stars. The enlarged states for gold, gems and stars are cleared after drawing, and
	 * flag_add0 is left set.
	 */
	public void drawTopInfo(Canvas g, boolean top,int trophy) {

		MDraw.drawScaleImage(g, midX, adtY + 36, globalImg[71], 2F);

		int castleLv = MMain.BUILD_STEP;
		int castleExp = getCastleData(6, castleLv, false);
		// Bar fill is getPercent of this pixel width at CASTLE_EXP over the level's requirement.
		int curBar = imgBar[0].getScaledWidth(g);

		int curX = adtX + 50;
		float iconS = 0F;
		if( flag_add0 ){
			iconS = 0.85F;
		}else{
			iconS = 0.8F;
		}
		// With enough experience for the next castle level, the bar switches to imgBar[10], the
		// icon pulses from 0.80 to 0.88 over ten ticks, and a shine effect is spawned every other
		// tick.
		if ( MMain.CASTLE_EXP >= castleExp) {
			if (stateCount % 10 < 5) {
				iconS = 0.8F + stateCount % 10 * 0.02F;
			} else {
				iconS = 0.8F;
			}
			MDraw.drawStat(g, curX, adtY + 30, imgBar[0], imgBar[10], MMain
					.getPercent(curBar, MMain.CASTLE_EXP, castleExp), 0.8f, false);
			if (stateCount % 2 == 0) {
				createShineeEff(adtX + 200, adtY + 40, 200, 1);
			}
		} else {
			MDraw.drawStat(g, curX, adtY + 30, imgBar[0], imgBar[11], MMain
					.getPercent(curBar, MMain.CASTLE_EXP, castleExp), 0.8f, false);
		}
		MDraw.drawScaleImage(g, curX - 10, adtY + 35, globalImg[9], iconS);
		// Castle levels are stored from 0, so level 0 is shown as 1.
		MDraw
				.drawInt(g, curX, adtY + 35, castleLv + 1,
						0, 0.5F, (byte) 0);
		
		if( flag_add0 ){
			iconS = 0.55F;
		}else{
			iconS = 0.45F;
		}
		MDraw.drawStatData(g, adtX + 260, adtY + 30, MMain.CASTLE_EXP, castleExp, iconS, (byte) 0);

		// coin
		curX = midX - 220;
		MDraw.drawScaleImage(g, curX, adtY + 30, globalImg[61], 0.9F, 1, 0);
		if (flag_add1) {
			MDraw.drawScaleFilterImage(g, curX, adtY + 30, globalImg[33], 0.8f, 0, 0);
		} else {
			MDraw.drawScaleImage(g, curX, adtY + 30, globalImg[33], 0.7f, 0, 0);
		}
		if (flag_add1) {
			iconS = 0.55F;
		} else {
			iconS = 0.45F;
		}
		MDraw.drawInt(g, curX+40, adtY + 30, Data.ar_itemMount[0],
				4, iconS, (byte) 1);
		// Clearing the flag here means the gold highlight lasts one frame unless addReward raises
		// it again.
		flag_add1 = false;
		if( top ){
			MDraw.drawScaleImage(g, midX-30, adtY + 30, globalImg[62], 0.70F, 0, 0);
		}

		// Jem
		curX = midX + 40;
		MDraw.drawScaleImage(g, curX, adtY + 30, globalImg[61], 0.9F, 1, 0);
		if (flag_add2) {
			MDraw.drawScaleFilterImage(g, curX, adtY + 30, globalImg[44], 0.8f, 0, 0);
		} else {
			MDraw.drawScaleImage(g, curX, adtY + 30, globalImg[44], 0.7f, 0, 0);
		}
		if (flag_add2) {
			iconS = 0.55F;
		} else {
			iconS = 0.45F;
		}
		MDraw.drawInt(g, curX + 40, adtY + 30, Data.ar_itemMount[1],
				5, iconS, (byte) 1);
		flag_add2 = false;
		if( top ){
			MDraw.drawScaleImage(g, curX+180, adtY + 30, globalImg[62], 0.70F, 0, 0);
		}
		
		curX = midX + 280;
		MDraw.drawScaleImage(g, curX, adtY + 30, globalImg[54], 0.7f, 0, 0);
		// The check uses the stored total, but the number drawn is the display counter
		// ar_itemMount[2].
		if( MMain.TOT_STONE>0 ){
		MDraw.drawInt(g, curX + 20, adtY + 35, Data.ar_itemMount[2],
				0, 0.4F, (byte) 0);
		}

		curX = midX + 350;
		MDraw.drawScaleImage(g, curX, adtY + 30, globalImg[55], 0.4F, 0, 0);
		if( MMain.TOT_TICKET>0 ){
			MDraw.drawInt(g, curX + 20, adtY + 35, Data.ar_itemMount[3],
					0, 0.4F, (byte) 0);
		}
		
		 curX = midX + 440;
		MDraw.drawScaleImage(g, curX, adtY + 30, globalImg[11], 0.8f, 0, 0);
		if( trophy>0 ){
		MDraw.drawInt(g, curX, adtY + 35, trophy, 1, 0.45F, (byte) 0);
		}

		curX = midX + 520;
		MDraw.drawScaleImage(g, curX, adtY + 30, globalImg[61], 0.9F, 1, 0);
		if (flag_add3) {
			MDraw.drawScaleFilterImage(g, curX, adtY + 25,globalImg[30], 0.4f, 0, 0);
		} else if( MMain.TOT_STAR <15 ){
			MDraw.drawScaleImage(g, curX , adtY + 25,globalImg[30], 0.3f);
		} else {
			// From 15 stars on, the icon scale follows popScale, pulsing every seven ticks.
			MDraw.drawScaleImage(g, curX ,adtY + 25,globalImg[30], 0.3f+ popScale[stateCount%popScale.length]);
		}
		flag_add3=false;
		// Star progress is always shown against a fixed goal of 15.
		MDraw.drawStatPerData(g, midX + 580, adtY + 30,MMain.TOT_STAR, 15, 0.4F); 

	}

	public void setResourceInfo(int id, boolean live) {
		if (live) {
			resourceInfoId = id;
			resourceInfoCnt = 1;
			// Relies on the resource info strings having consecutive resource ids, starting at
			// help0.
			charResourceInfo = getResources().getString(R.string.help0 + id).toCharArray();
			// The popup sound plays each time the panel is opened.
			sndPlayer.playSound(41, false);
		} else {
			resourceInfoCnt = 0;
		}
	}

	/**
	 * Placement depends on the info id: 1 sits further right, 2 and 4 further still, and others
	 * near the left edge. The box is 360 by 180, enlarged by getPercent at 102 only on the frame
	 * where the counter is 3. The counter advances on every draw.
	 */
	public void drawResourceInfo(Canvas g) {
		int startX = adtX + 200;
		if (resourceInfoId == 1) {
			startX = midX + 300;
		} else if (resourceInfoId == 2||resourceInfoId == 4) {
			startX = midX + 450;
		}

		int startY = 150;
		int w = 360;
		int h = 180;

		int per = (resourceInfoCnt == 3 ? 102 : 100);
		resourceInfoCnt++;
		w = MMain.getPercent(w, per, 100);
		h = MMain.getPercent(h, per, 100);
		MDraw.drawRoundRect(g, startX - w / 2, startY - h / 2, w, h, 0xffffffff, 200);
		if( charResourceInfo!=null ){
			MDraw.drawSpeak(g, charResourceInfo, charResourceInfo.length,
					startX - w / 2 + 20, startY - h / 2 + 40, w - 60, 30,
					0xff3c3c3c, 0xff219a11);
		}
	}

	/**
	 * Each call counts as one more point in the current tutorial. The pointer circle is placed 30
	 * px below the target, and the tutorial image is cleared.
	 */
	public void setTutorialPoint(int x, int y, int[] rect) {
		tutorialPointCnt = 1;
		tutorialImgX = x;
		tutorialImgY = y;
		tutorialRect = rect;
		tutorialImgIdx = -1;
		tutorialPointIdx++;
		setPointCircle(x, y + 30);
	}

	/**
	 * The rect id is stored after the three-argument call, so it replaces any earlier id only
	 * through this form.
	 */
	public void setTutorialPoint(int x, int y, int[] rect, int rectId) {
		setTutorialPoint(x, y, rect);
		tutorialRectId = rectId;
	}

	/**
	 * Turning on is skipped if the pair id / 2 is already flagged done, and an even id is skipped
	 * while another tutorial is open. Turning off flags the pair, persists record 2 by saving and
	 * reloading, then places a follow-up pointer chosen by the even id. For example, curTutorialId
	 * 23 flags index 11 and uses tid 22.
	 */
	public void setTutorial(int id, boolean on) {
		if (on) {
			if (Data.tutorialFlag[id / 2] == 1) {
				return;
			}
			// even ids open a tutorial, odd ids continue it
			if (id % 2 == 0) {
				if (tutorialState == 1) {
					return;
				}
				curTutorialId = id;
			}
			curNpcId = npc[id / 2];
			if (curNpcId == 0) {
				imgCurNpc = globalImg[66];
			} else {
				imgCurNpc = MMain.loadImage("npc" + curNpcId);
			}
			if (id % 2 == 0) {
				tutorialState = 1;
			}
			tutorialId = id;
			tutorialPointCnt = 0;
			tutorialPointIdx = 0;
			strCurTutorial = null;
			System.gc();
			// Relies on tutorial strings having consecutive resource ids starting at tutorial0,
			// indexed by id.
			strCurTutorial = getResources().getString(R.string.tutorial0 + id);
			tutorialCnt = 1;
		} else {
			tutorialCnt = -1;
			tutorialPointCnt = 0;
			tutorialEndCnt = 10;
			tutorialState = 0;
			Data.tutorialFlag[curTutorialId / 2] = 1;
			saveEtcData(true);
			loadEtcData();
			// Rounds down to the even id that opened the tutorial, so 23 gives 22.
			int tid = curTutorialId / 2 * 2;
			tutorialImgIdx = -1;
			if (tid == 0 || tid == 10 || tid == 40 || tid == 46) {
				setTutorialPoint(midX + 200, midY + 100, RES.rRect[106], -1);
				tutorialImgIdx = 0;
			} else if (tid == 2) {
				// Closing tutorial 2 chains straight into tutorial 4 through a recursive call,
				// with a sound.
				setTutorial(4, true);
				sndPlayer.playSound(45, false);
			} else if (tid == 4 || tid == 12) {
				setTutorialPoint(midX + 550, midY + 180, RES.rRect[120]);
				tutorialImgIdx = 3;
			} else if (tid == 8) {
				setTutorialPoint(60, MMain.scrH - 160, RES.rRect[24], 0);
			} else if (tid == 22) {
				// tutorialPointIdx is reset only by setTutorial(on), so 0 here means no point has
				// been set since the tutorial opened.
				if (tutorialPointIdx == 0) {
					setTutorialPoint(midX + 570, MMain.scrH - 160, RES.rRect[81], 1);
				}
			} else if (tid == 42) {
				setTutorialPoint(midX + 310, 90, RES.rRect[147]);
				tutorialImgIdx = 4;
			} else if (tid == 44) {
				setTutorialPoint(midX + 460, midY - 100, RES.rRect[109]);
				tutorialImgIdx = 1;
			} else if (tid == 16) {
				setTutorialPoint(midX, 90, RES.rRect[107]);
				tutorialImgIdx = 8;
			} else if (tid == 26) {
				if (tutorialPointIdx == 0) {
					setTutorialPoint(midX + 420, MMain.scrH - 160, RES.rRect[84], 4);
				}
			} else if (tid == 24) {
				if (tutorialPointIdx == 0) {
					setTutorialPoint(midX + 570, MMain.scrH - 80, RES.rRect[83], 7);
				}
			} else if (tid == 28) {
				if (tutorialPointIdx == 0) {
					setTutorialPoint(midX + 420, MMain.scrH - 80, RES.rRect[82], 5);
				}
			} else if (tid == 48) {
				if (tutorialPointIdx == 0) {
					setTutorialPoint(midX - 520, 200, RES.rRect[110]);
					tutorialImgIdx = 2;
				}
			} else if (tid == 52 && tutorialPointIdx == 0) {
				setTutorialPoint(midX - 300, 200, RES.rRect[111]);
				tutorialImgIdx = 9;
			}
		}
	}

	/**
	 * Dims the screen and draws the dialog band. Odd ids start 5 steps ahead, so their text
	 * appears sooner. The text shows only after the count passes 10. On even ids the NPC slides in
	 * with fcX = (cnt - 10) * 90, so cnt 11 gives 90, 12 gives 180, and from 13 it stays at 150,
	 * where the name label appears.
	 */
	public static void drawTutorial(Canvas g) {
		MDraw.fillRect(g, 0, 0, MCanvas.ADT_W, MMain.scrH, 0xff000000, 150);
		MDraw.fillRect(g, 0, MMain.scrH - 225 , MCanvas.ADT_W, 207, 0xffffffff, 150);
		MDraw.fillRect(g, 0, MMain.scrH -220, MCanvas.ADT_W, 200, 0xff000000, 180);

		int cnt = midY+60;
		if( MCanvas.tutorialId%2==0  ){
			cnt= MCanvas.tutorialCnt ;
		}else{
			cnt = MCanvas.tutorialCnt+5;
		}
		
		if( cnt > 10 ){
			MDraw.drawLineText(g, strCurTutorial, midX - 320, MMain.scrH - 145, 26, 0xffffffff,false);
			MDraw.drawImage(g, midX+560, midY+170, globalImg[10], 0, 0);
			MDraw.drawTutorialPoint(g, midX + 560, MMain.scrH - 40, globalImg[40], 0.7f, 0.01f, stateCount%20);	
		}
		
		int fcX = 150;
		if( MCanvas.tutorialId%2==0 && cnt < 13 ){
			fcX = (cnt-10)*90;
		}
		if( MCanvas.imgCurNpc!=null){
		MDraw.drawStandImage(g, fcX, MMain.scrH-20, imgCurNpc,1f, 0.001f, 250, stateCount%30);
		}
		if( fcX == 150 ){
			MDraw.drawBoldString(g, midX - 320, MMain.scrH - 180, "["+strNpcName[MCanvas.curNpcId]+"]",
				30, 0xffffea00, 1);
		}
	}
	
	/**
	 * Slides in from the left: each remaining step below 4 moves 200 px left, and step 4
	 * overshoots by 20. For example, cnt 1 gives ix - 600, and cnt 5 or more gives ix.
	 */
	public static int getSlideX(int ix, int cnt){
		int val = ix;
		if( cnt ==4 ){
			val = ix+20;
		}else if( cnt < 4 ){
			val = ix - (4-cnt)*200;
		}
		return val;
	}
	
	/**
	 * Same steps as the two-argument form; moveLeft false mirrors the offsets to the right.
	 */
	public static int getSlideX(int ix, int cnt, boolean moveLeft){
		int val = ix;
		if( moveLeft ){
			if( cnt ==4 ){
				val = ix+20;
			}else if( cnt < 4 ){
				val = ix - (4-cnt)*200;
			}
		}else{
			if( cnt ==4 ){
				val = ix-20;
			}else if( cnt < 4 ){
				val = ix + (4-cnt)*200;
			}
		}
		return val;
	}
	
	/**
	 * Triangle wave with a period of 20 that rises from 0 to 9, then falls from 10 back toward 0.
	 * For example, cnt 13 gives 7.
	 */
	public int getMoveY(int cnt){
		int iy = 0;
		
			if (cnt % 20 < 10) {
				iy = cnt % 20;
			} else {
				iy = 20 - cnt % 20;
			}
		return iy;
	}
	
	/**
	 * A negative gap returns v unchanged. Otherwise the offset is w / 10 * gap, divided first,
	 * capped at w, and negated when top is true. For example, w 200 and gap 3 give 60.
	 */
	public int getSlideY(int v, int w, int gap, boolean top){
		int val = v;
		if( gap >=0 ){
			int mov = w/10*gap;
			if( mov >=w ) {
				mov = w;
			}
			if( top ){
				val = -mov;
			}else{
				val = mov;
			}
		}
		return val;
	
	}
	/**
	 * Stops after tot items or when the pool runs out. Even tot 0 creates one item, because the
	 * count is checked only after a creation.
	 */
	public static void createReward(byte type, int x, int y, int tot) {
		int curTot = 0;
		for (int i = 0; i < 200; i++) {
			if (!MCanvas.item[i].live) {
				MCanvas.item[i].create(type, x, y, i);
				if (++curTot >= tot) {
					break;
				}
			}
		}
	}
	
	/**
	 * Every item but the last gets val, and the last gets gap; for example, tot 3 gives val, val,
	 * gap. If the pool runs out first, every created item carries val.
	 */
	public static void createGoldReward(byte type, int x, int y, int tot, int val, int gap) {
		int curTot = 0;
		for (int i = 0; i < 200; i++) {
			if (!MCanvas.item[i].live) {
				MCanvas.item[i].create(type, x, y, i);
				if (++curTot >= tot) {
					MCanvas.item[i].goldVal = gap;
					break;
				}
				MCanvas.item[i].goldVal = val;
			}
		}
	}
	
	/**
	 * The display counters rise only while they stay within the stored totals, so on-screen
	 * amounts cannot pass the real ones. Sounds for gold and gems are throttled by stateCount,
	 * gold to one in three ticks and gems to one in ten. Castle experience and stars change the
	 * stored totals directly.
	 */
	public static void addReward(int val, byte type) {
		flag_add1 = false;
		flag_add2 = false;
		flag_add3 = false;
		if (type == 0) {
			// For example, a display of 90 with TOT_GOLD 100 accepts +10 but ignores +11 entirely,
			// with no partial add.
			if( Data.ar_itemMount[0]  +val <= MMain.TOT_GOLD ){
				Data.ar_itemMount[0] += val;
			}
			if (stateCount % 3 == 0) {
				flag_add1 = true;
				sndPlayer.playSound(13, false);
			}
		} else if (type == 1) {
				if( Data.ar_itemMount[1]  +val <= MMain.TOT_JEM ){
				Data.ar_itemMount[1] += val;
			}
			if (stateCount % 10 == 0) {
				flag_add2 = true;
				sndPlayer.playSound(41, false);
			}
		} else if (type == 2) {
			if( Data.ar_itemMount[2]  +val <= MMain.TOT_STONE ){
			Data.ar_itemMount[2] += val;
			}
			sndPlayer.playSound(41, false);
		} else if (type == 7) {
			if( Data.ar_itemMount[3]  +val <= MMain.TOT_TICKET ){
			Data.ar_itemMount[3] += val;
			}
			sndPlayer.playSound(41, false);
		} else if (type == 5) {
			MMain.CASTLE_EXP += val;
			flag_add0=true;
			sndPlayer.playSound(9, false);
		} else if (type == 3 ) {
			MMain.TOT_STAR += val;
			flag_add3=true;
			sndPlayer.playSound(42, false);
			
			// Each star reward also advances daily quests of type 2 by one, whatever val was.
			chk1dayQuest( (byte) 2, 1 );
		} else if (type == 6 ) {
			sndPlayer.playSound(9, false);
		}

	}
	
	/**
	 * Only the three daily slots are checked, and every one in state 2 with a matching type is
	 * advanced.
	 */
	public static void chk1dayQuest( byte type, int val ){
		for (int i = 0; i < 3; i++) {
			if (quest[i] == null ){
				continue;
			}
			if (quest[i].state == 2 && quest[i].type == type) {
					quest[i].addVal(val, true);
			}
		}
	}
	
	/**
	 * Scans the regular quests from slot 3. Only the first one in state 2 with a matching target
	 * gets subType added; the break stops the rest.
	 */
	public static void chkQuest(byte type, int subType, boolean kill){
		for (int i = 0; i < totNQuest; i++) {
			if (quest[i + 3] == null ){
				continue;
			}
				if (quest[i + 3].state == 2 && quest[i + 3].targetId == type) {
						quest[i + 3].addVal(subType, false);
						break;
				}
			}
	}

	/**
	 * Uses curTot 0 to 7 to pick eight directions around the start point, with outward speeds 3
	 * larger than the offset. Creation stops only when ++curTot passes tot, so tot 3 spawns four
	 * sparks. Sparks beyond the eighth reuse the last direction values.
	 */
	public static void createTwinkleEff(int startX, int startY, int tot) {
		int curTot = 0;
		int chaseX = 0, chaseY = 0, moveX = 0, moveY = 0;
		sndPlayer.playSound(9, false);
		for (int i = 0; i < 24; i++) {
			int rnd = MMain.getRandomInt(10);
			if (!MCanvas.effTwinkle[i].live) {
				if (curTot == 0 || curTot == 4) {
					chaseX = rnd % 3 - 1;
					if (curTot == 0) {
						chaseY = -(rnd % 5 + 2);
					} else {
						chaseY = rnd % 5 + 2;
					}
					moveX = chaseX;
					if (curTot == 0) {
						moveY = chaseY - 3;
					} else {
						moveY = chaseY + 3;
					}

				} else if (curTot == 1 || curTot == 3) {
					chaseX = rnd % 5 + 1;
					if (curTot == 1) {
						chaseY = -(rnd % 5 + 1);
					} else {
						chaseY = rnd % 5 + 1;
					}
					moveX = chaseX + 3;
					if (curTot == 1) {
						moveY = chaseY - 3;
					} else {
						moveY = chaseY + 3;
					}

				} else if (curTot == 2 || curTot == 6) {
					if (curTot == 2) {
						chaseX = rnd % 5 + 2;
					} else {
						chaseX = -(rnd % 5 + 2);
					}
					chaseY = rnd % 5 - 2;
					if (curTot == 6) {
						moveX = chaseX - 3;
					} else {
						moveX = chaseX + 3;
					}
					moveY = chaseY;
				} else if (curTot == 5 || curTot == 7) {
					chaseX = -(rnd % 5 + 1);
					if (curTot == 7) {
						chaseY = -(rnd % 5 + 1);
					} else {
						chaseY = rnd % 5 + 1;
					}
					moveX = chaseX - 3;
					if (curTot == 7) {
						moveY = chaseY - 3;
					} else {
						moveY = chaseY + 3;
					}
				}

				MCanvas.effTwinkle[i].create(startX + chaseX, startY + chaseY,
						moveX, moveY, rnd % 5);
				if (++curTot > tot) {
					break;
				}
			}
		}
	}
	
	/**
	 * Fills every free slot, not a count. The x values fall on 100 px columns from midX - 450, and
	 * y rises tefy[i % 10] * 100 above startY. The move values come from the two random draws.
	 */
	public static void createTwinkleEff2(int startY){
		for (int i = 0; i < 24; i++) {
			int rnd = MMain.getRandomInt(10);
			int rnd2 = MMain.getRandomInt(10);
		    if (!MCanvas.effTwinkle2[i].live) { 
		    	int chaseX = midX-450+rnd*100;
		    	int chaseY = startY-MCanvas.tefy[i%10]*100;
				int moveX = (rnd+rnd2)%10-5;
				int moveY = (rnd2)%5*5+10;
				MCanvas.effTwinkle2[i].create(chaseX, chaseY, moveX, moveY, i%5 );
			}
		}
	}

	/**
	 * Positions fall on a grid inside a w by w box centred on the start point, with w / 50 steps
	 * across and w / 10 steps down. Creation stops after tot effects or a full pool.
	 */
	public static void createShineeEff(int startX, int startY, int w, int tot) {

		int curTot = 0;


		for (int i = 0; i < 20; i++) {
			if (!MCanvas.effShinee[i].live) {
				MCanvas.effShinee[i].create(startX - w / 2
						+ MMain.getRandomInt(50) * (w / 50), startY - w / 2
						+ MMain.getRandomInt(10) * (w / 10));
				if (++curTot >= tot) {
					break;
				}
			}
		}

	}

	/**
	 * Starts at most one beam per call, in the first free slot of the five.
	 */
	public static void createTeleportEff(int startX, int startY, int w) {

		for (int i = 0; i < 5; i++) {
			if (!MCanvas.effBeam[i].live) {
				MCanvas.effBeam[i].create(startX - w / 2
						+ MMain.getRandomInt(5) * (w / 4), startY
						- MMain.getRandomInt(5) * (w / 10));
				break;
			}
		}

	}

	
	/**
	 * Empty in this class, so calling it has no effect here.
	 */
	public void chkBoardTarget( int targetId, int val ){
	}

}
