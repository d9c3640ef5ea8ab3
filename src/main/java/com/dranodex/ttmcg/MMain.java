/*
 * Provides an abstract Activity base that keeps the game's shared state in static fields and
 * offers static helpers for loading PNG assets into bitmaps or sprites, hit-testing touches, and
 * doing small time and number calculations. onCreate stores the context and instance in statics,
 * runs the subclass init(), loads fonts, creates the random generator, starts a worker thread on
 * run(), and finally calls mStartApp(). Screen changes are handed to that worker: setMode records
 * the target MCanvas and parameter under the instance lock and notifies, and the worker then runs
 * _changeMode and afterwards calls curr.run2(). The static helpers read mContext, main and random,
 * so they need onCreate to have run first.
 */
package com.dranodex.ttmcg;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import java.io.InputStream;
import java.util.Locale;
import java.util.Random;

/**
 * Subclasses supply init, mStartApp and mDestroyApp, and the class implements Runnable so that
 * onCreate can use it as the body of the worker thread.
 */
public abstract class MMain extends Activity implements Runnable {
	//============================================================================================
	// GAME VARIABLE
	//============================================================================================
	public static byte LOCALE_TYPE = -1;
	public static int  CHANEL_NO = 0;

	public static byte GAME_MODE;
	public static byte CUR_STAGE;	// 현재 진행중인 던전의 stage
	public static byte MAP_NO;
	public static byte MAP_MODE;
	public static String ENEMY_NAME;
	
	public static byte TOT_DUNGEONKEY;
	public static int DUNGEONRESET_TIME;
	public static int ATTENDANCE_TIME = -1;
	public static byte ATTENDANCE_DAY;
	public static int QUEST_VAL;
	public static int QUESTRESET_TIME;
	public static int SOCIAL_VAL;
	public static int CASTLE_EXP;
	public static byte SKILL_POINTS;
	public static byte BUILD_STEP, BUILD_STEP2, BUILD_STEP3, BUILD_OFF;
	public static int TOT_STONE;
	public static int ARENA_GRADE1, ARENA_GRADE2;
	public static int EVENT_GEM_IDX;
	public static int GETREWARD_TIME;
	public static int GETHEART_TIME;
	public static int SHOPRESET_TIME;
	public static byte REMAIN_QUICK;
	public static boolean ON_QUICK;
	public static boolean ON_BOOSTER;
	public static boolean ON_ITEMHELP;
	public static boolean ON_RESOURCEHELP;
 
	/**
	 * Replaced on every getMapData call with a fresh six-byte array, so holders of an older
	 * reference keep the old bytes.
	 */
	public static byte[] mapData;
	public static String[] strRanking;

	public static String INPUT_ID;

	//====== [ INAPP ]==============================================================
	public static boolean SET_HEART_INAPP;
	public static boolean SET_ADV_INAPP;
	public static int USED_GEM; 	
	public static int EVENTTIME_POTION; 
	public static int EVENTTIME_SPELL; 
	public static boolean ON_EVENT_POTION;
	public static boolean ON_EVENT_SPELL;
	public static int EVENTTIME_TOTEM;
	public static boolean ON_EVENT_TOTEM;
	public static int TOT_SHOW_VIDEO;
	public static String COUPON_CODE;
	public static byte COUPON_TYPE;
	public static int USEABLE_COUPON; 					//사용가능 쿠폰개수	
	public static int USED_COUPON; 						//사용한 쿠폰개수

	public static int USED_GOLD;

	public static boolean END_RANK;
	public static boolean END_CAFE;
	public static boolean END_REVIEW;
	
	public static int TOT_GOLD;
	public static int TOT_JEM;

	public static int TOT_WIN;
	public static int TOT_LOSE;
	public static int TOT_WIN2; 
	public static int TOT_LOSE2;
	public static int TOT_TROPHY;
	
	public static int USER_ID;
	public static int TOT_SCORE;
	public static String USER_NAME;

	public static int TOT_TICKET;
	public static int TOT_CROWN;
	public static int TOT_STAR;
	public static int TOT_CROWN2;
	public static boolean SND_BGM;
	public static boolean SND_SFX;

	public static boolean LANGUAGE_ZH;

	public static int scrW2;
	public static int scrH2;
	public static int scrWW;
	public static Vibrator vib;

	public static String SDK_ID; 					

	//============================================================================================
	//=======================================ANDROID IMPLEMENT====================================
	//============================================================================================	
	static AssetManager assetsmanager;
	/**
	 * Set in onCreate, and every loader dereferences it before its try block, so calling a loader
	 * earlier throws NullPointerException.
	 */
	static Context mContext;
	public static int scrW, scrH;
	/**
	 * The canvas now being driven; prev keeps the one before it so that a null mode request can
	 * swap back to it.
	 */
	public static MCanvas curr = null;
	private MCanvas prev = null;
	MCanvas mc;
	/**
	 * param and mc hold the pending request from _setMode, and idle is false while one is waiting;
	 * all three are guarded by this instance's monitor.
	 */
	private int param;
	static Typeface fontBold, fontRegular;
	static	Typeface fontUiBold, fontUiRegular;
	private boolean idle = true;

	//====== [ LOCALIZATION ]==============================================================
	static Locale systemLocale;

	static boolean PAUSE, FLAG_SOFTKEY, CHK_NEWVER;

	public static int GAME_SPEED=0; 
	/**
	 * The worker loop in run keeps going while this is non-null, and destroyApp clears it.
	 */
	private static MMain main;
	public static RectF rTou = new RectF();

	/********************************
	 * Used for random number;
	 ********************************/
	private static Random random;

	static Runtime rt = Runtime.getRuntime();

	public static void setGameMode(byte gameMode, byte stage){
		GAME_MODE = gameMode;
		CUR_STAGE = stage;
	}

	public static void pause(int time){
	}

	/**
	 * Gives a value in 0..limit-1 for a positive limit, e.g. nextInt −7 with limit 5 gives 7 % 5 =
	 * 2; a limit of 0 throws ArithmeticException.
	 */
	public static int getRandomInt(int limit){
		return Math.abs(random.nextInt())%limit;		
	}   

	/**
	 * Appends ".png", opens the file from assets and decodes it; any failure, including a missing
	 * file, returns null.
	 */
	public static Bitmap loadImage(String path){
		String str = path+".png";
		assetsmanager = mContext.getResources().getAssets();
		Bitmap image = null;
		InputStream is = null;
		try{
			is = assetsmanager.open(str);
			image = BitmapFactory.decodeStream(is);		
		}catch(Exception e){
		}
		return image;
	}

	/**
	 * All-or-nothing: if any single file fails, the whole result becomes null rather than a partly
	 * filled array.
	 */
	public static Bitmap[] loadImages(String[] path){
		int tot = path.length;
		assetsmanager = mContext.getResources().getAssets();
		Bitmap[]  image = new Bitmap[tot];
		InputStream is = null;
		try{
			for (int i=0; i<tot; i++){
				is = assetsmanager.open(path[i]+".png");
				image[i] = BitmapFactory.decodeStream(is);
			}
		}catch(Exception e){
			System.out.println("loadImages(int[] file) excep >>>>>>>>>>>>>>>>>>>>>>>>>>>"+e);
			image = null;
		}
		return image;
	}

	/**
	 * ar maps each output slot to a path index, and negative entries leave that slot null; e.g. ar
	 * = {2, −1, 0} yields path[2], null, path[0].
	 */
	public static Bitmap[] loadImages(String[] path, byte[] ar){
		int tot = ar.length;
		assetsmanager = mContext.getResources().getAssets();
		Bitmap[]  image = new Bitmap[tot];
		InputStream is = null;
		try{
			for (int i=0; i<tot; i++){
				if (ar[i]<0){
					image[i] = null;
					continue;
				}
				is = assetsmanager.open(path[ar[i]]+".png");
				image[i] = BitmapFactory.decodeStream(is);
			}
		}catch(Exception e){
			System.out.println("loadImages(int[] file, byte[] ar) excep >>>>>>>>>>>>>>>>>>>>>>>>>>>");
			image = null;
		}
		return image;
	}

	/**
	 * Loads cnt consecutive paths starting at start; an index past the end of path is caught and
	 * the result becomes null.
	 */
	public static Bitmap[] loadImages(String[] path, int start, int cnt){
		assetsmanager = mContext.getResources().getAssets();
		Bitmap[]  image = new Bitmap[cnt];
		InputStream is = null;
		try{
			for (int i=0; i<cnt; i++){
				is = assetsmanager.open(path[(start+i)]+".png");
				image[i] = BitmapFactory.decodeStream(is);
			}
		}catch(Exception e){
			System.out.println("loadImages excep >>>>>>>>>>>>>>>>>>>>>>>>>>>");
			image = null;
		}
		return image;
	}

	/**
	 * Builds one sprite, passing offsets of minus half the width and minus half the height; on
	 * failure returns null.
	 */
	public static Sprite createSprite(String path){
		assetsmanager = mContext.getResources().getAssets();
		Bitmap[] image = null;
		Sprite[] spr = null;
		Sprite getspr = null;
		InputStream is = null;
		try{
			is = assetsmanager.open(path+".png");
			image = new Bitmap[1];
			image[0] = BitmapFactory.decodeStream(is);
			spr = new Sprite[1];
			spr[0] = new Sprite(image[0],  -image[0].getWidth()/2, -image[0].getHeight()/2);
			getspr = spr[0];
		}catch(Exception e){
			System.out.println("createSprites(int file, byte cnt) excep >>>>>>>>"+path);
		}
		return getspr;
	}

	/**
	 * Passes minus half width and minus full height; unlike loadImages, a failure returns the
	 * array with slots before the failure filled and the rest null.
	 */
	public static Sprite[] createSprites(String[] file){
		assetsmanager = mContext.getResources().getAssets();
		int cnt = file.length;
		Bitmap[] image = new Bitmap[cnt];
		Sprite[] spr = new Sprite[cnt];
		InputStream is = null;
		try{
			for (int i=0; i<cnt; i++){
				is = assetsmanager.open(file[i]+".png");
				image[i] = BitmapFactory.decodeStream(is);
				spr[i] = new Sprite(image[i],  -image[i].getWidth()/2, -image[i].getHeight());
			}
		}catch(Exception e){
			System.out.println("createSprites(String[] file) excep !!!"+file);
		}
		return spr;
	}

	public static Sprite[] createSprites(String[] file, int[] ar_ref){
		return createSprites(file, ar_ref, file.length);
	}
	/**
	 * ar_ref holds one pair per image, read as ar_ref[2i] and ar_ref[2i+1] and negated, so it
	 * needs at least 2·cnt entries, or the remaining slots stay null.
	 */
	public static Sprite[] createSprites(String[] file, int[] ar_ref, int cnt){		
		assetsmanager = mContext.getResources().getAssets();
		Bitmap[] image = new Bitmap[cnt];
		Sprite[] spr = new Sprite[cnt];
		InputStream is = null;
		try{
			for (int i=0; i<cnt; i++){
				is = assetsmanager.open(file[i]+".png");
				image[i] = BitmapFactory.decodeStream(is);
				spr[i] = new Sprite(image[i],  -ar_ref[(i*2)], -ar_ref[(i*2)+1]);
			}
		}catch(Exception e){
			System.out.println("createSprites(MONSTER) excep !!!----> "+file[0]);
		}
		return spr;
	}
	/**
	 * file is read from index start+i, but ar_ref is still read from its first pair by i, so the
	 * pairs line up with the slice, not with the whole file list.
	 */
	public static Sprite[] createSprites(String[] file, int[] ar_ref, int start, int cnt){
		assetsmanager = mContext.getResources().getAssets();
		Bitmap[] image = new Bitmap[cnt];
		Sprite[] spr = new Sprite[cnt];
		InputStream is = null;
		try{
			for (int i=0; i<cnt; i++){
				is = assetsmanager.open(file[start+i]+".png");
				image[i] = BitmapFactory.decodeStream(is);
				spr[i] = new Sprite(image[i],  -ar_ref[(i*2)], -ar_ref[(i*2)+1]);
			}
		}catch(Exception e){
			System.out.println("createSprites(MONSTER) excep !!!----> "+ar_ref[0]);
		}
		return spr;
	}
	/**
	 * Always returns a one-element array, whose slot is null if loading fails.
	 */
	public static Sprite[] createSprite2(String path, byte dir){
		assetsmanager = mContext.getResources().getAssets();
		Bitmap[] image = null;
		Sprite[] spr = new Sprite[1];
		InputStream is = null;
		try{
			is = assetsmanager.open(path+".png");
			image = new Bitmap[1];
			image[0] = BitmapFactory.decodeStream(is);

			// dir 1: top-aligned, 2: bottom-aligned, otherwise centered
			if (dir==1){
				spr[0] = new Sprite(image[0],  -image[0].getWidth()/2, 0);
			}else if (dir==2){
				spr[0] = new Sprite(image[0],  -image[0].getWidth()/2, -image[0].getHeight());		
			}else{
				spr[0] = new Sprite(image[0],  -image[0].getWidth()/2, -image[0].getHeight()/2);
			}

		}catch(Exception e){
			System.out.println("createSprites(int file, byte cnt) excep !!!"+path);
		}
		return spr;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MMain.LOG("MMain()=============================================");
		super.onCreate(savedInstanceState);
		this.vib = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);

		mContext = this;
		main = this;
		assetsmanager = mContext.getAssets();

		// init runs before the fonts and random are created, so subclass init must not use
		// getRandomInt or the font fields.
		init();

		System.gc();

		fontRegular = Typeface.createFromAsset(mContext.getResources().getAssets(), "NotoSans-Regular.ttf");
		fontUiRegular = Typeface.createFromAsset(mContext.getResources().getAssets(), "NotoSansUI-Regular.ttf");
		fontBold = Typeface.createFromAsset(mContext.getResources().getAssets(), "NotoSans-Bold.ttf");	
		random = new Random();
		// The worker thread blocks in run until the first setMode call.
		new Thread(this).start();

		// FLAG_SOFTKEY ends up false only when the device reports both KEYCODE_BACK and
		// KEYCODE_HOME keys.
		boolean hasMenuKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK); 
		boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME); 
		if(hasMenuKey && hasHomeKey){
			FLAG_SOFTKEY = false;
		}else{
			FLAG_SOFTKEY = true;
		}

		strRanking = getResources().getStringArray(R.array.strRanking);

		// Called last, after the worker thread is running, so mStartApp can already call setMode.
		mStartApp();
	}

	public abstract void init();

	public abstract void mStartApp();

	public abstract void mDestroyApp();

	/**
	 * Reads a classpath resource through getResourceAsStream rather than the AssetManager, and
	 * returns null if it is missing.
	 */
	public static byte[] getFileToBytes(String filename){
		int bufferSize = 4096;
		byte[] buf = null;

		try {
			InputStream in = main.getClass().getResourceAsStream(filename);

			int fileLength = in.available();
			// The buffer starts one byte larger than available() and grows by 4096 each time it
			// fills; the returned array is the buffer itself, so a 10-byte file gives an 11-byte
			// array ending in a zero byte.
			buf = new byte[fileLength+1];

			int pos = 0;

			while(true){
				int len = in.read(buf, pos, buf.length-pos);
				if(len == -1){
					break;
				}
				pos+=len;
				if(pos==buf.length){
					byte[] tmpBuf = new byte[buf.length+bufferSize];
					System.arraycopy(buf, 0, tmpBuf, 0, pos);
					buf = tmpBuf;
				}
			}
			in.close();
		} catch (Exception e){
			System.out.println(e);
		}
		return buf;
	}

	/**
	 * position is {x, y, w, h} relative to MCanvas.midX and midY, and positive x offsets shift 40
	 * further right when FLAG_SOFTKEY is set; e.g. midX 640 and {100, −50, 80, 40} test x from 780
	 * to 860.
	 */
	public static boolean isTouch(int[] position, float x, float y) {
		int _x = MCanvas.midX+position[0];
		if (FLAG_SOFTKEY && (position[0]>0)){_x += 40;}
		int _y = MCanvas.midY+position[1];
		int _w = _x + position[2];
		int _h = _y + position[3];
		rTou.set(_x, _y, _w, _h);
		return rTou.contains(x, y);
	}
	/**
	 * Same test with position taken as absolute coordinates; both share the static rTou rectangle.
	 */
	public static boolean isTouchNoAdt(int[] position, float x, float y) {
		int _x = position[0];
		int _y = position[1];
		int w = _x + position[2];
		int h = _y + position[3];
		rTou.set(_x, _y, w, h);
		return rTou.contains(x, y);
	}
	/**
	 * Multiplies before dividing to keep integer precision, e.g. (30·100)/120 = 25; a zero divisor
	 * returns 0.
	 */
	public static int getPercent(int val, int num1, int num2) {
		if(num2 == 0) return 0;
		return (val*num1)/num2;
	}
	public static float getPercent(float val, float num1, float num2) {
		return (val*num1)/num2;
	}
	/**
	 * Remaining = remainTimer − (cTime − stTime), floored at 0, e.g. 3600 − (1600 − 1000) = 3000;
	 * a non-positive cTime also yields 0.
	 */
	public static int getRemainTime(int remainTimer, int stTime, int cTime) {
		int getTimer = (remainTimer-(cTime-stTime));
		if(cTime<=0 || getTimer<=0){ getTimer = 0;}
		return getTimer;
	}
	/**
	 * Each of the six install slots holds a 1-based item index or 0 when empty; per item,
	 * ar_antiqData has four entries, with the base at offset 1 and the per-level step at offset 2,
	 * e.g. base 5, step 2, level 3 gives 9.
	 */
	public static void setAntiqVal() {
		for(int i = 0; i < 6; i ++){
			if(Data.antiqInstall[i] > 0){
				int idx = Data.antiqInstall[i]-1;
				int lv = Data.antiqLv[idx];
				if(lv > 0){
					Data.ar_antiqVal[idx] = (int)(Data.ar_antiqData[(idx*4)+1]+(Data.ar_antiqData[(idx*4)+2]*(lv-1)));
				}
			}
		}
	}

	public static int getAntiqVal(byte baseStat, byte baseVal) {
		return 0;
	}

	/**
	 * Steps by 10 while that stays within max, then by 1; at or above max it returns 0, e.g. 95
	 * with max 100 gives 96, and 100 gives 0.
	 */
	public static int getAddNum(int cnt, int max) {
		int count = 0;

		if(cnt+10 <= max){
			count = cnt+10;
		}else{
			if(cnt<max){
				count = cnt+1;
			}
		}
		return count;
	}

	/******************************************************
	 * Get real volume value.
	 ******************************************************/
	public static float getRealVol(int x){
		// Starts from a tenth of curVolume; for off-screen x it halves that value and floors it at
		// 0.1, and the distance term is integer division, so x = −300 with scrW 1280 and volume 8
		// gives 0.4.
		float returnVal = MCanvas.curVolume*0.1f;

		if(x<0){
			returnVal = returnVal/2.0f - (-x)/scrW;
			if(returnVal<0.1f) returnVal = 0.1f;
		}else if(x>scrW){
			returnVal = returnVal/2.0f - (x-scrW)/scrW;
			if(returnVal<0.1f) returnVal = 0.1f;
		}
		
		return returnVal;
	}

	/**
	 * Trophy counts map to grades 0–5 at the bounds 300, 600, 1000, 1500 and 2000, e.g. 1200 gives
	 * 3.
	 */
	public static int getCommanderGrade() {
		int grade = 0;

		if(TOT_TROPHY < 300){
			grade = 0;
		}else if(TOT_TROPHY < 600){
			grade = 1;
		}else if(TOT_TROPHY < 1000){
			grade = 2;
		}else if(TOT_TROPHY < 1500){
			grade = 3;
		}else if(TOT_TROPHY < 2000){
			grade = 4;
		}else{
			grade = 5;
		}

		return grade;
	}

	public static void printMemory(Canvas g){
		MDraw.drawString(g, 100, 0, rt.freeMemory()+"/"+rt.totalMemory(), 0xff000000, 0);
	}
	public static void printMemory(){
		System.out.println("MEMORY ========>"+rt.freeMemory()+" / "+rt.totalMemory());
	}
	public static void LOG(int i){
		System.out.println("LOG CHECK ["+i+"]");
	}
	public void ShowToast(Context context, String str){
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
		toast.show();
	}
	public static void LOG(String str){
		System.out.println(str);
	}
	/**
	 * Seconds since the epoch as an int, the same unit getRemainTime expects.
	 */
	public static int getCurTime(){
		return (int)(System.currentTimeMillis() / 1000);
	}
	@Override
	public void run() {
		// Each pass waits under the lock until _setMode clears idle, applies the change, marks
		// idle again, and then runs a frame step outside the lock.
		while(main!=null){
			synchronized (this) {				
				try {
					while(idle) {
						wait();
					}
				} catch(Exception e) {
				}

				_changeMode(mc, param);
				idle = true;
			}
			// Kept outside the synchronized block so that setMode can take the lock and post a new
			// request while run2 is running.
			curr.run2();
		}
	}

	public void pauseApp() {
	}

	public void resumeApp() {
	}

	/**
	 * mDestroyApp runs before main is cleared, and clearing main ends the worker loop after its
	 * current pass.
	 */
	public void destroyApp(boolean unconditional) {
		mDestroyApp();

		random = null;		
		main = null;		
		MCanvas.ma = null;

		System.gc();
	}

	public void exit(){
		destroyApp(true);
	}

	/**
	 * Needs main to be set, so it throws if called before onCreate or after destroyApp.
	 */
	public static void setMode(MCanvas mc, int param){
		main._setMode(mc,param);
	}

	/**
	 * The current canvas is stopped right away; if this is called twice before the worker wakes,
	 * only the last mc and param are applied.
	 */
	private synchronized void _setMode(MCanvas mc, int param) {
		if(curr != null){
			curr.stop();
		}
		this.mc    = mc;
		this.param = param;
		idle = false;
		notify();
	}
	private void _changeMode(MCanvas mc,int param){

		if(mc == null){ // 이전 맵으로 돌아가기
			MCanvas t = curr;
			curr = prev;
			prev = t;
			param = -1;
		}else{
			prev = curr;
			curr = mc;
		}
		// The outgoing canvas is marked uninitialised and destroyed, so returning to it later runs
		// init again.
		if(prev != null){
			prev.inited = false;
			prev.stop();
			prev.destroy();

			System.gc();
		}
		// On the back path the restored canvas had inited cleared when it was left, so it is
		// initialised again with param −1.
		if(!curr.inited){
			curr.init(param);
			curr.inited = true;
		}

		// setContentView has to run on the UI thread, so it is posted through runOnUiThread, while
		// curr.start below runs at once without waiting for the view to attach.
		new Thread(new Runnable() {	
			@Override
			public void run() { runOnUiThread(new Runnable() { 		

				@Override
				public void run() { 
					main.setContentView(curr); 
					curr.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				}
			});
			}
		}).start();
		if(curr != null)curr.start();

	}

	/**
	 * Each stage owns six consecutive bytes, e.g. stage 3 copies entries 18–23; pvpVal 0 reads
	 * ar_mapData, and any other value reads ar_mapData2.
	 */
	public static byte[] getMapData(byte stage, int pvpVal) {
		mapData = null; System.gc();
		mapData = new byte[6];
		if(pvpVal==0){  System.arraycopy(Data.ar_mapData, (stage*6), mapData, 0, 6); }
		else {  System.arraycopy(Data.ar_mapData2, (stage*6), mapData, 0, 6);}
		return mapData;
	}

}
