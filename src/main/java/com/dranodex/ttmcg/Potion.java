/*
 * Holds one laboratory potion. The constructor looks up its image, name, level and effect, cost
 * and upgrade values in shared tables, and drawInfo renders it. drawInfo draws a static info popup
 * when activeCnt is 0. Any other value draws a frame-driven activation scene, in which rVal counts
 * up across calls toward the level-1 bonus. crtCnt and strHelp are read while drawing but not set
 * here, and destroy releases the bitmap and strings.
 */
package com.dranodex.ttmcg;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Potion {

//constant ------------------------------------------------
int COOLTIME;

//sprite data ------------------------------------------------
Bitmap imgPotion;
String strName;
String strHelp;

//public var--------------------------------------------
byte 	id;
boolean 	useable;

//instance var ------------------------------------------
boolean 	live;
int 		X;
int     	Y;
/**
 * 0 for ids below 5 and 1 from 5 up; grade 0 potions read their level from the laboratory table,
 * grade 1 potions do not.
 */
byte GRADE;
/**
 * -1 means not yet learned: useable stays false, ADD is 0 and the popup shows the learn label
 * instead of the upgrade label.
 */
byte 		level;

int EFF;
int ADD;
int POWER;

int COST;
int UP_COST;
int EFF_TYPE;

//內部監控
int 	coolCnt;
float 	size;
/**
 * Sets the progress bar to crtCnt out of 20 and shrinks the right-hand button to 0.9 when it
 * equals 2; it is only read in this class.
 */
int 	crtCnt;
int runCnt;
long createTime;
byte mslId;

/**
 * Counter shown during activation; it rises by one per drawInfo call after frame 70 until it
 * reaches the level-1 bonus, and keeps its value between calls.
 */
int rVal;

public static void classLoad() {
}

public Potion(byte po_id, boolean opened) {
	
	id = po_id;
	coolCnt = 0;
	
	X = MCanvas.midX;
	
	GRADE = (id < 5 ? (byte)0 : (byte)1);
	imgPotion = MMain.loadImage(RES.idPotion[id]);
	
	strName = MCanvas.strLaboratoryContents[id];
	
	// Grade 1 potions take level 0 without reading Data.laboratoryLv, which makes them useable.
	level = (GRADE == 0 ? Data.laboratoryLv[id] : 0);
	
	if(level > -1) {
		useable = true;
	}
	
	 EFF = MCanvas.getPotionData(id, 0, 0);
	 // With no level the bonus row is skipped, so POWER equals the base effect.
	 if(level == -1) ADD = 0;
	 else ADD = MCanvas.getPotionData(id, 1, level);
	 
	 POWER		= EFF+ADD;

	 COST		= MCanvas.getPotionData(id, 2, 0);
	 // The upgrade cost row is read at the current level, including -1 for unlearned potions.
	 UP_COST	= MCanvas.getPotionData(id, 3, level);
	 EFF_TYPE	= MCanvas.getPotionData(id, 4, 0);
	
	live = false;
}


public void drawInfo(Canvas g, int len, int activeCnt) {
	int mx = MCanvas.midX, my = MCanvas.midY;
	int yy = 0;
	int aniVal, aniVal2;
	// activeCnt 0 draws the static info popup; any other value draws the activation scene, with
	// activeCnt acting as the frame counter.
	if(activeCnt == 0) {
		MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xaf000000, 180);
		int ww = 560, hh = 640, per = 100, xx;
		
		// A list length of 1 or 3 enlarges the 560x640 panel slightly, to 102 or 101 percent
		// through getPercent; other lengths keep 100.
		if(len == 1) per = 102;
		else if(len == 3) per = 101;
		
		ww = MMain.getPercent(ww, per, 100);
		hh = MMain.getPercent(hh, per, 100);
		
		float zoom = 1.2f;
		MDraw.drawPopLayout(g, mx, my, ww, hh, 320);
		
		xx = mx-ww/2+40;
		yy = my - hh/2;
		Bitmap icon = imgPotion;
		int xx2 = xx+100;
		int yy3 = MCanvas.midY-200;

		
		MDraw.drawRotate(g, xx2, yy3, MCanvas.stateCount, 1.0f, 80, MCanvas.globalImg[36], true);
		MDraw.drawScaleImage(g, xx2, yy3, icon, zoom, 250);
		
		MDraw.setFontSize(28);
		if(GRADE == 1) {
			MDraw.drawScaleImage(g, mx, my-270, MCanvas.globalImg[73], 1.2f, 100);
			MDraw.drawString(g, mx, my-260, strName, 0xffffffff, 0);
		} else {
			Bitmap icon2 = MCanvas.globalImg[39];
			MDraw.drawScaleImage(g, mx, my-270, icon2, 1.2f, 100);
			MDraw.drawString(g, mx+ww/2-50, my-260, strName, 0xff00e4ff, 2);
			
			//등급코인
			if(level > -1) {
				MDraw.drawScaleImage(g, mx-ww/2+60, yy+60, MCanvas.globalImg[65], 0.7f);
				MDraw.drawInt(g, mx-ww/2+60, yy+60, level+1, 2, 0.43f, (byte)1);
			}
		}
		
		
		//help
		int yy2 = my-10;
		MDraw.drawLineText(g, strHelp, xx, yy2, 25, 0xffdcdcdc, true);
		
		xx = mx-230; yy2 = my + 60;
		
		//--------------------------------effect
		aniVal = EFF+ADD;
		aniVal2 = 0;
		// Only ids below 5 at level 0 or 1 get a second value, the level-1 bonus from row 1;
		// everything else passes 0.
		if(id < 5)
		{
			if(level == 0 || level == 1) {
				aniVal2 = MCanvas.getPotionData(id, 1, 1);
			}
		}
		
		if(id == 9) {  //potion 9 shows its remaining event time
			int remainTime = MMain.getRemainTime(3600, MMain.EVENTTIME_POTION, MMain.getCurTime());
			// An expired or unset timer is shown as the full 3600.
			if(remainTime <= 0) remainTime = 3600;
			MDraw.drawEtcInfoData(g, mx-100, yy2, EFF_TYPE, remainTime, aniVal2, 0.8f, (byte)0, (byte)18);
			
		} else if(EFF_TYPE == 1 || EFF_TYPE == 2 || EFF_TYPE == 22) {
			// Effect types 1, 2 and 22 pass style 9 instead of 0 to drawEtcInfoData; the active
			// branch repeats the same split.
			MDraw.drawEtcInfoData(g, xx, yy2, EFF_TYPE, aniVal, aniVal2, 0.8f, (byte)9, (byte)14);
		} else {
			MDraw.drawEtcInfoData(g, xx, yy2, EFF_TYPE, aniVal, aniVal2, 0.8f, (byte)0, (byte)14);
		}
		
		
		if(GRADE == 0) {
			xx += 260;
			MDraw.drawEtcInfoData(g, xx, yy2, 13, COST, 0, 0.8f, (byte)0, (byte)-1);
			
			boolean condition = false;
			// Once id exceeds MMain.BUILD_STEP3 or the level reaches 2, the upgrade button uses
			// drawScaleSatuImage and its cost uses style 0; otherwise the button is drawn normally
			// with cost style 1.
			if(MMain.BUILD_STEP3 < id  || level >= 2) condition = true;
			if(condition) MDraw.drawScaleSatuImage(g, mx-140, my+250, MCanvas.globalImg[29], 1.0f);
			else MDraw.drawScaleImage(g, mx-140, my+250, MCanvas.globalImg[29], 1.0f ,0xff);
			
			MDraw.setFontSize(28);
			if(level == -1) MDraw.drawString(g, mx-140, my+240, MCanvas.strGlobal[22], 0xffffffff, 0);
			else MDraw.drawString(g, mx-140, my+240, MCanvas.strGlobal[6], 0xffffffff, 0);
			
			if(condition) {
				MDraw.drawScaleSatuImage(g, mx-200, my+260, MCanvas.globalImg[33], 0.6f);
				MDraw.drawInt(g, mx-120, my+260, UP_COST, 0, 0.5f, (byte)0);
			}
			else {
				MDraw.drawScaleImage(g, mx-200, my+260, MCanvas.globalImg[33], 0.6f);
				MDraw.drawInt(g, mx-120, my+260, UP_COST, 1, 0.5f, (byte)0);
			}

			if(crtCnt == 2) MDraw.drawScaleImage(g, mx+140, my+250, MCanvas.globalImg[28], 0.9f ,0xff);
			else MDraw.drawScaleImage(g, mx+140, my+250, MCanvas.globalImg[28], 1.0f ,0xff);
			MDraw.drawString(g, mx+140, my+250, MCanvas.strGlobal[15], 0xffffffff, 0);
			
			//얼마나 배웠는지
			MDraw.drawStat(g, mx-200, my+180, MCanvas.imgBar[0], crtCnt == 0 ? null : MCanvas.imgBar[10], MMain.getPercent(400, crtCnt, 20), 1.0f, false);
			
			// The stored item count for this potion is drawn only when positive.
			int tot = Data.itemData[id];			
			if(tot > 0)
				MDraw.drawInt(g, mx+240, my+180, tot, 2+13, 0.6f, (byte)0);
			
			
			
		} else if(id == 9) {
			MDraw.setFontSize(28);
			// Potion 9's button uses the plain image when at least one is held in Data.itemData,
			// otherwise the drawScaleSatuImage variant.
			if(Data.itemData[id] > 0) {
				MDraw.drawScaleImage(g, mx, my+250, MCanvas.globalImg[50], 1.0f, 0xff);
			} else {
				MDraw.drawScaleSatuImage(g, mx, my+250, MCanvas.globalImg[50], 1.0f, 0 ,0);
			}
			MDraw.drawString(g, mx, my+250, MCanvas.strGlobal[31], 0xffffffff, 0);
		} else {
			xx += 280;
			MDraw.drawEtcInfoData(g, xx, yy2, 33, 15, 0, 0.8f, (byte)0, (byte)-1);
			
			MDraw.drawRoundRect(g, mx-ww/2+20, my+230, ww-40, 60, 0xff022933);
			
			MDraw.setFontSize(25);
			MDraw.drawString(g, mx, my+270, MCanvas.strGlobal[32], 0xffd8d8d8, 0);
		}
		
	} 
	//active
	else {
		String str;
		//backScene
		
		MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xaf000000, 200);
		
		MDraw.drawScaleImage(g, mx, my-270, MCanvas.globalImg[39], 1.5f, 255);
		
		// The title number is one above the level+1 shown in the idle popup, and 1 for an
		// unlearned potion; e.g. level 0 gives 2.
		if(level == -1) str = MCanvas.strGlobal[17]+Integer.toString(1)+" - ";
		else str = MCanvas.strGlobal[17]+Integer.toString(level+2)+" - ";
		MDraw.drawBoldString(g, mx, my-260, str+strName, 35, 0xffffffff, 0);
		
		// For the first 50 frames the halo turns at twice the frame rate and its scale grows from
		// 2.0 to 2.49, just under the fixed 2.5 used afterwards.
		if(activeCnt < 50) {
			MDraw.drawRotate(g, mx, my-50, activeCnt*2, 2+activeCnt*0.01f, 50+activeCnt*4, MCanvas.globalImg[36], true);
		} else {
			MDraw.drawRotate(g, mx, my-50, activeCnt, 2.5f, 200, MCanvas.globalImg[36], true);
		}
		MDraw.drawLightingImage(g, mx, my-50, imgPotion, 0xffffffff, 1.5f, activeCnt);
		
		// Unlearned potions show only the help text after frame 60; learned ones slide in the
		// effect value instead.
		if(level == -1) {
			if(strHelp != null && activeCnt > 60) {
				MDraw.drawLineText(g, strHelp, mx, my+180, 27, 0xffeaeaea);
			}
		} else {
			yy = my+180;
			
			if(activeCnt > 60) {
				
				float zoom = 1.0f;
				int xx2 = MCanvas.getSlideX(mx-100, activeCnt-60);
				
				aniVal = EFF+ADD;
				aniVal2 = MCanvas.getPotionData(id, 1, 1);
				
				if(id == 9) {
					MDraw.drawEtcInfoData(g, xx2, yy, EFF_TYPE, aniVal, rVal, zoom, (byte)0, (byte)18);
					
				} else if(EFF_TYPE == 1 || EFF_TYPE == 2 || EFF_TYPE == 22) {
					MDraw.drawEtcInfoData(g, xx2, yy, EFF_TYPE, aniVal, rVal, zoom, (byte)9, (byte)14);
				} else MDraw.drawEtcInfoData(g, xx2, yy, EFF_TYPE, aniVal, rVal, zoom, (byte)0, (byte)14);

	
				// Frame 61 is the first frame of the slide-in, so this sound plays once per
				// activation as long as activeCnt passes through 61.
				if(activeCnt == 61) MCanvas.sndPlayer.playSound(24, false);
				
				//증가률 
				if(activeCnt > 70 && rVal < aniVal2) {
					// Example: with aniVal2 of 5 and rVal at 0, calls on frames 71 to 75 raise
					// rVal to 5, with a tick sound on the even frames.
					rVal++;
					if(activeCnt%2 == 0) MCanvas.sndPlayer.playSound(40, false);
				}
				
			}
			
		}
	}
}


public void destroy() {
  
  //img object---------------
  imgPotion = null;
  
  //string lists--------------
  strName = null;
  strHelp = null;
  
  // Drops the references to the bitmap and strings, then requests a garbage collection.
  System.gc();
}


}
