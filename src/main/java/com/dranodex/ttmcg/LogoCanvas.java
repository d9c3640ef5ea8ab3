/*
 * Startup screens shown before the menu. The flow runs from a health notice, to an info screen
 * that shows a server announcement and registers a user name, to a title screen with a connecting
 * bar and two sounds, to a loading animation, and finally to menuCanvas. mRun advances runCnt and
 * switches state once it passes per-state thresholds. It also polls the CHK_CON, CON_TYPE and
 * CON_RESULT fields inherited from MCanvas to react to server results. mPaint draws the current
 * state, and onTouchEvent handles popups and name entry.
 */
package com.dranodex.ttmcg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Locale;

public class LogoCanvas extends MCanvas
{	Bitmap imgHealth;
	Bitmap imgLogo;
	Bitmap imgTitle;
	int runCnt;
	
	boolean onAlram;
	byte state;
	String[] strIntro;
	public LogoCanvas(Context context){
		super(context);
		mContext = context;
		locale   = getContext().getResources().getConfiguration().locale;
		lancode  = locale.getLanguage();
	}
	Sprite[] sprite = null;		
	int hp = 400;
	int atk = 120;
	int max = 15;
	int add;
	int brCnt;
	int brVal;
	int skipCnt;
	int base;
	boolean flag;
	
	final static byte STATE_HEALTH=-1;
	final static byte STATE_LOGO=0;
	final static byte STATE_INFO=1;
	final static byte STATE_TITLE=2;
	final static byte STATE_LOADING=3;
	final static byte STATE_EXIT=4;
	
	public  String lancode;
	public  Locale locale;
	private Context mContext;
	Paint sPaint = new Paint();
	Paint tPaint = new Paint();
	/**
	 * While this is false, mRun stops runCnt from advancing, which holds the info screen.
	 */
	boolean inputEnd;	//false while waiting for the user to enter a name
	public void init(int mode)
	{	if(mode==4)
		{	state=STATE_EXIT;
			// In exit mode any touch calls ma.exitApp.
			setPopup(30, 1);
		}
		else
		{
			initHealth();
			inputEnd=true;
		}
	}
	public void initHealth(){
		state=STATE_HEALTH;
		runCnt=0;
		imgHealth=MMain.loadImage("health");
		
		// A saved name lets the info screen move straight on to the title.
		MMain.USER_NAME=ma.loadString("username");
		if(MMain.USER_NAME!=null)
		{	inputEnd=true;
		}
	}
	public void initLogo()
	{	state=STATE_LOGO;
		runCnt=0;
		imgLogo=MMain.loadImage("logo");
	}
	public void initInfo()
	{	state=STATE_INFO;
		runCnt=0;
		ma.startTask((byte)0, null, null, null);
		imgTitle=MMain.loadImage("title");		
	}
	public void initTitle()
	{	state=STATE_TITLE;
		runCnt=0;
		inputEnd=true;
		ma.setUserInfo(false);
		ma.startTask((byte)13, null, null, null);
	}
	public void initLoading()
	{	state=STATE_LOADING;
		runCnt=0;
		setTip();
	}
	public void mKeyPressed(int key)
	{	if(key==KeyEvent.KEYCODE_VOLUME_UP)
		{
			int streamVolume= SndPlayer.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
			int streamMaxVolume= SndPlayer.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// The volume is clamped to 0 through the stream maximum, and FLAG_SHOW_UI shows the
			// system volume slider.
			if(streamVolume<streamMaxVolume)
			{	streamVolume++;
			}
			SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume,AudioManager.FLAG_SHOW_UI);
		}
		else if(key==KeyEvent.KEYCODE_VOLUME_DOWN)
		{	int streamVolume= SndPlayer.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
			if(streamVolume>0)
			{	streamVolume--;
			}
			SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume,AudioManager.FLAG_SHOW_UI);
		}
		else if(key==KeyEvent.KEYCODE_BACK && state==STATE_INFO && !onPopup)
		{	//close the announcement
			onAlram=false;
		}
	}
	public boolean onTouchEvent(MotionEvent event)
	{	if(notPainted)
		{	return true;
		}
		// Screen coordinates are scaled into layout coordinates. For example, with scrH 720 and
		// scrH2 1080, a touch at y 540 becomes 360.
		float x=event.getX()*MMain.scrH/MMain.scrH2;//adjust to scaling screen
		float y=event.getY()*MMain.scrH/MMain.scrH2;//adjust to scaling screen
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{	if(state==STATE_EXIT)
			{	ma.exitApp();
			}
			else if(state==STATE_INFO)
			{	if(onPopup)
				{	if(popupId==25)
					{	if(MMain.isTouch(RES.rRect[51], x, y))
						{	onPopup=false;
							MMain.LOG("SET ==============="+MMain.INPUT_ID);
							// Popup 25 confirms the entered name. rRect 51 sends it with the SDK
							// id, and rRect 52 discards it.
							ma.startTask((byte)2, "uid="+MMain.SDK_ID, "id="+MMain.INPUT_ID, null);
						}
						else if(MMain.isTouch(RES.rRect[52], x, y))
						{	onPopup=false;
							MMain.INPUT_ID=null;
						}
					}
					else if(popupId==24)
					{	onPopup=false;
						MMain.INPUT_ID=null;
					}
					else
						onPopup=false;
				}
				else 
				{
					// rRect 129 acts like the back key and closes the announcement. Otherwise,
					// after five ticks, a touch without a name opens the text input prompt.
					if(MMain.isTouch(RES.rRect[129], x, y))
						{	mKeyPressed(KeyEvent.KEYCODE_BACK);
						}
						else if(runCnt>5)
						{	if(MMain.USER_NAME==null)
							{	
								String str=MMain.LANGUAGE_ZH ? "\u8bf7\u8f93\u5165\u60a8\u7684\u540d\u5b57\uff08\u6700\u591a6\u4e2a\u5b57\u7b26\uff09" : "Create an ID (up to 6 characters)";
								ma.setTextInputPop(str, (byte)0);
							}
						}
				}
			}			
		}
		// Every touch still reaches the superclass, including the ones handled above.
		return super.onTouchEvent(event);
	}
	public void mPaint(Canvas g)
	{	MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xFF000000);
		if(state==STATE_HEALTH)
			MDraw.drawImage(g, midX, midY, imgHealth, 0, 0);
		else if(state==STATE_LOGO)
		{	if(runCnt>10)
			{	//fade and zoom in, hold, then fade out
				float s=1;
				int a=255;
				
				if(runCnt < 25)
				{
					// From ticks 11 to 24, alpha rises 15 per tick (up to 210) while the logo
					// grows slowly. From ticks 25 to 34 it shrinks from 1.025 back to 1. It then
					// holds until tick 44 and fades 20 per tick, becoming invisible from tick 58.
					s=1+(runCnt-10)*0.001f;
					a=(runCnt-10)*15;
				}
				else if(runCnt < 35)
				{	s=1+0.025f-(runCnt-25)*0.0025f;
					
				}
				else if(runCnt < 45)
				{
				}
				else
				{	
					a=255-(runCnt-45)*20;
				}
				
				if(a>0)
					MDraw.drawScaleImage(g, midX, midY, imgLogo, s, a);
			}
		}
		else if(state==STATE_INFO)
		{						
			MDraw.drawImage(g, midX, midY, imgTitle, 0, 0,255);			
			MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xAF000000, 180);
			if(onAlram)
			{
				int SW=800;
				int SH=700; 
				MDraw.drawPopLayout2(g, midX, midY, SW, SH, true, 0xFF172B36);
				String title;
				if(MMain.LANGUAGE_ZH) title="\u516c\u544a";
				else title="Announcement";
				MDraw.drawBoldString(g, midX, midY-SH/2+60, title, 40, 0xFF96A4B1, 0);
				
				// CON_RESULT still holds the announcement text here, because mRun clears only
				// CHK_CON for that case.
				if(CON_RESULT!=null)
					MDraw.drawChar(g, CON_RESULT.toCharArray(), CON_RESULT.length(), midX-SW/2+40, midY-SH/2+80+60, SW-80, 33, 0xFFDCDCDC);
				
				MDraw.drawImage(g, midX, midY+SH/2-100, globalImg[29], 0, 0);
				MDraw.drawImage(g, midX, midY+SH/2-100, globalImg[43], 0, 0);
			}
			else if(MMain.USER_NAME==null)
			{
				String str="";
				if(MMain.LANGUAGE_ZH) str="\u89e6\u6478\u5c4f\u5e55";
				else str="Touch the Screen";
				MDraw.drawAlphaString(g, midX, midY+100, str, 32, 0xFFFFFFFF, 250+stateCount*10);
			}
		}
		else if(state==STATE_TITLE)
		{	int a=255;
			// The title fades in over ticks 0 to 9 and fades out 25 per tick after tick 70. The
			// bar is drawn only at full alpha, and its fill of 2 per tick past 10 reaches 100 at
			// tick 60.
			if(runCnt<10)
				a=runCnt*25;
			else if(runCnt>70)
				a=255-(runCnt-70)*25;
			if(a>0)
			{	MDraw.drawImage(g, midX, midY, imgTitle, 0, 0,a);
				if(a==255)
				{	int w=(int) (imgBar[2].getScaledWidth(g)*0.8f);
					int p=(runCnt-10)*2>100?100:(runCnt-10)*2;
					MDraw.drawStat(g, (midX - (w/2)), ADT_H - 50, imgBar[0], imgBar[2],MMain.getPercent(imgBar[2].getScaledWidth(g), p, 100), 0.8f, false);
					MDraw.drawBoldString(g, midX, ADT_H - 80, "Connecting to Server...", 30, 0xFFFFFFFF, 0);
				}
			}
		}
		else if(state==STATE_LOADING)
		{
			// The value passed to drawLoadImage follows runCnt with two jumps and two plateaus: 0
			// to 9, then 20 to 38, then 50 held until tick 49, then 50 to 69, then 80 held until
			// tick 79, then runCnt again.
			if(runCnt<10)
				MDraw.drawLoadImage(g, runCnt);
			else if(runCnt<20)
				MDraw.drawLoadImage(g, runCnt*2);
			else if(runCnt<50)
				MDraw.drawLoadImage(g, 50);
			else if(runCnt<70)
				MDraw.drawLoadImage(g, runCnt);
			else if(runCnt<80)
				MDraw.drawLoadImage(g, 80);
			else
				MDraw.drawLoadImage(g, runCnt);
		}
		if(onPopup)
			MDraw.drawPopup(g);		
		if(onSmogStrCnt>0)
		{	onSmogStrCnt++;//floating message rises and fades out
			int a;
			if(onSmogStrCnt<40)
				a=0xFF;
			else 
				a=0xFF-(onSmogStrCnt-40)*20;
			MDraw.fillRect(g, 0, strSmogY-45-onSmogStrCnt, MMain.scrWW, 50, 0xFF000000, 100);
			if(a==255)
				MDraw.drawAlphaString(g, strSmogX, strSmogY+2-onSmogStrCnt, strSmog, 30, 0xFF000000, a);
			MDraw.drawAlphaString(g, strSmogX, strSmogY-onSmogStrCnt, strSmog, 30, 0xFFFAFD04, a);
			if(onSmogStrCnt>50)
				onSmogStrCnt=0;
		}
	}
	public void mRun()
	{
		// Popups, the announcement and pending name entry all freeze runCnt, so the timings below
		// count only active ticks.
		if(!onPopup&&!onAlram)
			if(inputEnd)
				runCnt++;
		if(state==STATE_HEALTH)
		{	if(runCnt>50)
				initInfo();
		}
		else if(state==STATE_INFO)
		{	if(CHK_CON)
			{	if(CON_RESULT==null)
					return;
				if(CON_TYPE==1)
				{//checking the user id
					if(CON_RESULT.equals("1"))
					{	setPopup(25, 3);
						CHK_CON=false;
						CON_RESULT=null;					
					}
					else if(CON_RESULT.equals("0"))
					{	MMain.INPUT_ID=null;
						setPopup(24, 1);
						CHK_CON=false;
						CON_RESULT=null;
					}
					else if(CON_RESULT.equals("44"))
					{	MMain.INPUT_ID=null;
						setPopup(18, 1);
						CHK_CON=false;
						CON_RESULT=null;					
					}
				}
				else if(CON_TYPE==2)
				{//registering the user
					if(CON_RESULT.equals("1"))
					{
						MMain.USER_NAME=MMain.INPUT_ID;
						ma.saveString("username", MMain.USER_NAME);
						inputEnd=true;
						String str="\u60a8\u5df2\u6ce8\u518c\u60a8\u7684\u540d\u5b57\u3002";
						if(!MMain.LANGUAGE_ZH)
							str="Have registered your ID\u3002";
						str+="["+MMain.USER_NAME+"]";
						setSmogString(midX, midY, str);
						CHK_CON=false;
						CON_RESULT=null;
					}
					else if(CON_RESULT.equals("0"))
					{	MMain.INPUT_ID=null;
						MMain.USER_NAME=null;
						
						setPopup(18, 1);
						CHK_CON=false;
						CON_RESULT=null;
					}
				}
				else if(CON_TYPE==0)//announcement
				{	if(!onAlram)
					{
						// The result is left in CON_RESULT because mPaint draws it as the
						// announcement body.
						onAlram=true;
						CHK_CON=false;
						sndPlayer.playSound(40, false);
					}
				}
				else
				{	CHK_CON=false;
				}				
			}
			// Without a name, clearing inputEnd stops runCnt until a successful registration sets
			// it again.
			if(runCnt>10)
			{
				if(MMain.USER_NAME==null)
					inputEnd=false;
				else
				{	initTitle();
				}
			}
		}
		else if(state==STATE_TITLE)
		{	if(runCnt>80)
				initLoading();
			else if(runCnt==10)
				sndPlayer.playSound(44, false);
			else if(runCnt==40)
				sndPlayer.playSound(45, false);
		}
		else if(state==STATE_LOADING)
		{	if(runCnt>100)
				MMain.setMode(ma.menuCanvas, -1);
		}
		setRepaint(this);
	}
	public void destroy()
	{	if(imgLogo!=null)
		{	imgLogo.recycle();
			imgLogo=null;
		}
		if(imgTitle!=null)
		{	imgTitle.recycle();
			imgTitle=null;
		}
		if(strIntro!=null)
		{	strIntro=null;
		}
		// Only the logo and title bitmaps are recycled here, before the collector is asked to run.
		System.gc();
	}
}
