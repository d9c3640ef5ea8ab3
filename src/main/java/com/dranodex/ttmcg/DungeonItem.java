/*
 * Builds a dungeon item's display state from the static Data tables by item id. The constructor
 * reads the name, level, count, prices and two effect slots and formats their text. levelUp raises
 * the level and rebuilds that text, and sale removes one owned copy for gold. Both levelUp and
 * sale write the shared Data counters and then call MCanvas.saveItemData, so Data stays the stored
 * record while each instance holds derived values.
 */
package com.dranodex.ttmcg;

import android.graphics.Bitmap;

public class DungeonItem {
	boolean	live, useable;
	Sprite[]		sprite;
	Effect[]		eff;
	GameCanvas		gc;
	float			size;
	int 			X, Y,STATE, LV,tot, crtCnt, runCnt, coolCnt;
	byte			id;
	String			strName, strEff1, strEff2;
	int				EFF, ADD, EFF2,ADD2, CLASS, DROPER,EFFTYPE,EFFTYPE2, PRICE,
					SALE_PRICE;
	Bitmap			img;
	long			createTime;
	public static void classLoad() {
		
	}
	
	public DungeonItem(byte itemID, boolean loadImg) {
		id 	= itemID;
		
		img = MMain.loadImage(RES.idDItem[id]);
	strName = MCanvas.strDItem[id];
	LV 	= Data.ditemLv[id];
	
	// A negative stored level is treated as 0, which also makes ADD and ADD2 start at 0.
	if(LV<0) LV = 0;
	
	tot = Data.ditemTot[id];
	PRICE 		= Data.ar_dungeonItemPrice[id];
	// Sale prices sit 15 entries after the buy prices in the same price table.
	SALE_PRICE 	= Data.ar_dungeonItemPrice[id+15];
	EFF			= Data.ar_dungeonItemData[id][0];
	// Each bonus scales with level as LV times the per-level entry in column 1 or 3 of the item's
	// data row, e.g. LV 2 with a per-level value of 5 gives ADD 10.
	ADD			= LV * Data.ar_dungeonItemData[id][1];
	EFF2		= Data.ar_dungeonItemData[id][2];
	ADD2		= LV * Data.ar_dungeonItemData[id][3];
	CLASS		= Data.ar_dungeonItemData[id][4];
	DROPER		= Data.ar_dungeonItemData[id][5];
	EFFTYPE		= Data.ar_dungeonItemData[id][6];
	EFFTYPE2	= Data.ar_dungeonItemData[id][7];
	String tmpStr = "";
	// strEff1 is built only when the base value is positive and otherwise stays null. For EFFTYPE
	// 0 with EFF 20 and ADD 10 the text is strInfo[30] + " : 20+10%", and with ADD 0 it is " :
	// 20%".
	if(EFF > 0)	{
		if(EFFTYPE==0) {
			tmpStr = "%";
			strEff1 = MCanvas.strInfo[30] + " : " + Integer.toString(EFF);
			if(ADD>0) {
				strEff1 += "+" + Integer.toString(ADD) + tmpStr;
			} else {
				strEff1 += tmpStr;
			}
		} else if(EFFTYPE==1){
			strEff1 = MCanvas.strInfo[35] + " : " + Integer.toString(EFF);
			if(ADD>0) {
				strEff1 += "+" + Integer.toString(ADD) + MCanvas.strGlobal[25];
			} else {
				strEff1 += MCanvas.strGlobal[25];
			}
		} else if(EFFTYPE==2){
			// Type 2 shows only the level bonus, falling back to +1 when there is none.
			if(ADD>0) {
				strEff1 = MCanvas.strGlobal[0] + " : +" + Integer.toString(ADD);
			} else {
				strEff1 = MCanvas.strGlobal[0] + " : +1";
			}			
		} else if(EFFTYPE==3){
			// Type 3 shows base and bonus summed into one number.
			strEff1 = MCanvas.strGlobal[5] + " : " + MCanvas.strGlobal[17] + Integer.toString(EFF+ADD);
		}
	}
	// strEff2 is built from EFF2, ADD2 and EFFTYPE2 with its own labels, and stays null when EFF2
	// is not positive.
	if(EFF2 > 0)	{
		if(EFFTYPE2==0) {
			tmpStr = "%";
			strEff2 = MCanvas.strInfo[1] + " + " + Integer.toString(EFF2);
			if(ADD2>0) {
				strEff2 += "+" + Integer.toString(ADD2);
			} 
		} else if(EFFTYPE2==1){
			strEff2 = MCanvas.strInfo[36] + " + " + Integer.toString(EFF2);
			if(ADD2>0) {
				strEff2 += "+" + Integer.toString(ADD2) + MCanvas.strGlobal[25];
			} else {
				strEff2 += MCanvas.strGlobal[25];
			}
		} else if(EFFTYPE2==2){
			tmpStr = "%";
			strEff2 = MCanvas.strInfo[17] + " + " + Integer.toString(EFF2);
			if(ADD2>0) {
				strEff2 += "+" + Integer.toString(ADD2) + tmpStr;
			} else {
				strEff2 += tmpStr;
			}
		}
	}
	}
	/**
	 * Recomputes both bonuses for the new level and reformats the texts as the constructor does.
	 * It then bumps the stored count and level together before saving, so the Data arrays track
	 * this instance.
	 */
	public void levelUp() {
		LV++;
		ADD = LV * Data.ar_dungeonItemData[id][1];
		ADD2 = LV * Data.ar_dungeonItemData[id][3];
		String tmpStr = "%";
		if(EFF > 0)	{
			if(EFFTYPE==0) {
				strEff1 = MCanvas.strInfo[30] + " : " + Integer.toString(EFF);
				if(ADD>0) {
					strEff1 += "+" + Integer.toString(ADD) + tmpStr;
				} else {
					strEff1 += tmpStr;
				}
			} else if(EFFTYPE==1){
				strEff1 = MCanvas.strInfo[35] + " : " + Integer.toString(EFF);
				if(ADD>0) {
					strEff1 += "+" + Integer.toString(ADD) + MCanvas.strGlobal[25];
				} else {
					strEff1 += MCanvas.strGlobal[25];
				}
			} else if(EFFTYPE==2){
				if(ADD>0) {
					strEff1 = MCanvas.strGlobal[0] + " : +" + Integer.toString(ADD);
				} else {
					strEff1 = MCanvas.strGlobal[0] + " : +1";
				}
			} else if(EFFTYPE==3){
				strEff1 = MCanvas.strGlobal[5] + " : " + MCanvas.strGlobal[17] + " " + Integer.toString(EFF+ADD);
			}
		}
		if(EFF2 > 0)	{
			if(EFFTYPE2==0) {
				strEff2 = MCanvas.strInfo[1] + " + " + Integer.toString(EFF2);
				if(ADD2>0) {
					strEff2 += "+" + Integer.toString(ADD2);
				} 
			} else if(EFFTYPE2==1){
				strEff2 = MCanvas.strInfo[36] + " + " + Integer.toString(EFF2);
				if(ADD2>0) {
					strEff2 += "+" + Integer.toString(ADD2) + MCanvas.strGlobal[25];
				} else {
					strEff2 += MCanvas.strGlobal[25];
				}
			} else if(EFFTYPE2==2){
				strEff2 = MCanvas.strInfo[17] + " + " + Integer.toString(EFF2);
				if(ADD2>0) {
					strEff2 += "+" + Integer.toString(ADD2) + tmpStr;
				} else {
					strEff2 += tmpStr;
				}
			}
		}
		Data.ditemTot[id]++;
		Data.ditemLv[id]++;
		MCanvas.saveItemData(true);
	}


	/**
	 * Does nothing when no copy is owned. Selling the last copy resets the stored level to 0, so a
	 * later copy starts fresh. The gold total is updated and mirrored into ar_itemMount[0] before
	 * the sound and save.
	 */
	public void sale() {
		if(Data.ditemTot[id] > 0) {
			Data.ditemTot[id]--;
			if(Data.ditemTot[id] <= 0) Data.ditemLv[id] = 0;
			Data.ar_itemMount[0] = (MMain.TOT_GOLD += SALE_PRICE);
			
			MCanvas.sndPlayer.playSound(13, false);
			
			MCanvas.saveItemData(true);
		}
	}
	/**
	 * Clears the image and text references only; the Data tables are untouched.
	 */
	public void destroy() {
		img = null;
		strName = null;
		strEff1 = null;
		strEff2 = null;
	}

}
