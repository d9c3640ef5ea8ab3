package com.dranodex.ttmcg;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class MenuCanvas extends MCanvas {
	int curTime;
	Bitmap[] imgMain;
	Bitmap[] imgUi;
	int inappType;
	int selShopIdx;
	int shopInappCnt;
	byte state;
	String[] strShopName;
	int subBuildLevel;
	
	public void drawBuildInfo(Canvas g){
		MDraw.drawScaleImage(g, midX, 120, imgUi[9], 2.0f);
		MDraw.drawScaleImage(g, adtX + 160, 120, globalImg[27], 1.0f);
		// States 2 to 4 index strBuildName from zero and show a level badge; state 7 uses entry 11
		// instead of state - 2.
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
	
	
	byte[] buildupState = new byte[6];
	int buildupPopCnt;
	int upgradeResultCnt;
	String strCurBuildHelp;
	int needBuildupTime;
	
	public void drawBuildUpPop(Canvas g){ 
		int w = 680, h = 680;
		int per;
		if(state == 2)
			w += 40;
		per = 100;
		// buildupPopCnt counts frames since the popup opened: frame 1 draws it at 102% and frame 3
		// at 101%, giving a short bounce before it settles at 100%.
		if(buildupPopCnt == 1)
			per = 102;
		else if(buildupPopCnt == 3)
			per = 101;
		// With state 2 the width is 720, so on frame 1 it becomes 720 * 102 / 100, about 734.
		w = MMain.getPercent(w, per, 100);
		h = MMain.getPercent(h, per, 100);

		MDraw.drawPopLayout(g, midX, midY, w, h, 340);
		
		int x = midX - 180, y = midY - 150;
		if(upgradeResultCnt == 0){
			// buildupState is indexed by state - 2, so state must be at least 2 here; the array
			// holds six entries, covering states 2 to 7.
			if(buildupState[state - 2] == 1){
				MDraw.drawRotate(g, x, y, buildupPopCnt * 2, 3, 250, globalImg[36], true);
				MDraw.drawRotate(g, x, y, buildupPopCnt * 2, 3, 250, globalImg[36], false); 
				// Building images start at index 6 of imgMain, so imgMain[state - 2 + 6] is the
				// picture for the current building.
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
			final int lv = MMain.BUILD_STEP;
			int exp = getCastleData(6, lv, false); 
			y = midY + 100; 
			int per2 = imgBar[0].getScaledWidth(g);
			x -= 40;
			// The bar width is scaled by the castle experience divided by the experience needed
			// for the next step, for example 300 of 600 fills half the bar.
			MDraw.drawStat(g, x, y, imgBar[0], imgBar[11], MMain.getPercent(per2, MMain.CASTLE_EXP, exp), 1.0f, false);
			MDraw.drawScaleImage(g, x - 20, y + 5, globalImg[9], 0.9f);
			MDraw.drawInt(g, x - 10, y + 3, lv + 1, 0, 0.6f, (byte)0);
			
			MDraw.drawStatData(g, midX, y, MMain.CASTLE_EXP, exp, 0.5f, (byte)0);
			MDraw.drawScaleImage(g, midX + 240, y + 5, globalImg[9], 0.9f);
			MDraw.drawInt(g, midX + 250, y + 3, lv + 2, 0, 0.6f, (byte)0);
		}
		 
		
		per = imgBar[0].getScaledWidth(g);
		// The local needBuildupTime shadows the field from here on; max keeps the same total
		// duration for the progress bar.
		int max = needBuildupTime, needBuildupTime = this.needBuildupTime;
		
		// When a build-up is running the popup shows remaining time and a gem price to finish it
		// instantly; otherwise only the idle button is drawn.
		if(buildupState[state - 2] == 1){
			int time = MMain.getRemainTime(needBuildupTime, Data.unlockStartTime[state - 2], curTime);
			
			// one gem per started block of 600 remaining time units
			if(time < 0)
				curJemCost = 0;
			else
				curJemCost = time / 600 + 1;
			
			// The bar fills by the elapsed share, max - time over max; with max 3000 and 1200
			// remaining it is 60% full.
			MDraw.drawStat(g, midX - (per / 2), midY + 150, imgBar[0], imgBar[3], MMain.getPercent(per, max - time, max), 1.0f, false);
			MDraw.drawTimer2(g, midX, midY + 90, time, 0.5f, true);
		}
		
		x = midX - 160;
		// The upgrade button is drawn saturated and grey when canBuildUpgrade(false) is false, but
		// the gold cost is still shown.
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
		
		if(upgradeResultCnt > 0){
			MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xFF000000, 200);
			x = midX;
			y = midY;
			// The result effect grows its rotation scale and alpha for the first 50 frames, then
			// spins at a fixed size and alpha.
			if(upgradeResultCnt < 50){
				MDraw.drawRotate(g, x, y, upgradeResultCnt * 2, 3 + upgradeResultCnt * 0.01f, 50 + upgradeResultCnt * 2, globalImg[36], true);
			}
			else
				MDraw.drawRotate(g, x, y, upgradeResultCnt * 1, 3.5f, 250, globalImg[36], true);
			
			float scalef = 1.5f;
			// The building image grows from 1.0 to 1.5 over the first 30 frames, e.g. 1.2 at frame
			// 10.
			if(upgradeResultCnt < 30)
				scalef = 1 + 0.02f * upgradeResultCnt;
			MDraw.drawLightingImage(g, x, y, imgMain[state - 2 + 6], 0xFFFFFFFF, scalef, upgradeResultCnt);
		}
		
		// Advancing the counter on every draw is what drives the bounce and the rotation angle.
		buildupPopCnt++;
	}
	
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
		
		// inappType 4 is a special product with its own image and fixed prices; other types use
		// selShopIdx - 4 as the image and name index, so selShopIdx must be at least 4.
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
				// The English price table starts at shop index 6, so type 2 items need selShopIdx
				// of at least 6.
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

}
