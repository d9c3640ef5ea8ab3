/*
 * Represents one node of a skill tree whose level lives in Data.skillLv, where -1 means locked.
 * The constructor places the node on screen from its LOC value and takes its connectors from
 * Data.ar_skillLine. Selecting a node takes two calls to setFocursing, and the second one spends a
 * point. setUnlock starts a short flash that Run advances and draw shows.
 */
package com.dranodex.ttmcg;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Skill {

//constant ------------------------------------------------
static final byte[] line = {0, 1, 1, 1, -1, 2, -1, 0, 1, -1, 6, 1, 4, -1, 5, 1};

//sprite data ------------------------------------------------

GameCanvas gc;
//public var--------------------------------------------
byte 	ID;
byte 	type;
int[] rRect = new int[4];

//instance var ------------------------------------------
boolean 	live;
boolean 	locked;
boolean 	focursing;
int 		X;
int     	Y;
byte  LOC;
byte  LEVEL;
byte  MAX_LV;
byte  UNLOCK_ID;
byte  UNLOCK_LV;
byte  VAL;

//내부변수
byte[] arLine;
int 		coolTimePer;
int 		runCnt, unlockCnt;



public static void classLoad() {
}

Bitmap imgSkill;

public Skill(byte sk_id, Bitmap imgSkill_) {
	runCnt = 0;
	unlockCnt = 0;
	ID = sk_id;
	
	
	imgSkill = imgSkill_;
	//lv 0 is unlock
	LEVEL		= Data.skillLv[sk_id];
	// A stored level of -1 marks the skill as locked; level 0 means unlocked with no points.
	if(LEVEL == -1) locked = true;

	LOC 		= (byte)MCanvas.getSkillData(sk_id, (byte)0);
	UNLOCK_ID	= (byte)MCanvas.getSkillData(sk_id, (byte)1);
	UNLOCK_LV	= (byte)MCanvas.getSkillData(sk_id, (byte)2);
	MAX_LV		= (byte)MCanvas.getSkillData(sk_id, (byte)3);
	VAL 		= (byte)MCanvas.getSkillData(sk_id, (byte)5);
	
	int ww = 90, hh = 90;
	
	// LOC/8 picks a column, 250 px apart; within a column, LOC%8 values 0 and 7 sit centred while
	// odd and even values sit 60 px left and right.
	int xx = LOC/8, yy = 0;
	int gap = 250;
	if((LOC%8) == 0 || (LOC%8) == 7)
	{
		X = MCanvas.midX+xx*gap;
	}
	else 
	{
		if(LOC%2 == 1) X = MCanvas.midX+xx*gap-60;
		else X = MCanvas.midX+xx*gap+60;
	}
	// Rows are 104 px apart: LOC%8 0 is row 0, 1-2 row 1, 3-4 row 2, 5-6 row 3 and 7 row 4. E.g.
	// LOC 10 lands at midX+310, midY-26.
	yy = (LOC%8+1)/2;
	gap = 104;
	Y = MCanvas.midY-130+yy*gap;

	// The 90x90 touch box is stored relative to midX and midY.
	rRect[0] = X-(ww/2)-MCanvas.midX;
	rRect[1] = Y-(hh/2)-MCanvas.midY;
	rRect[2] = ww;
	rRect[3] = hh;
	
	
	arLine = Data.ar_skillLine[sk_id];

	
	
	live = false;

}


public void setLive(boolean l) {
	live = l;

}



/**
 * The first call only marks the skill as focused; a call while already focused tries to spend a
 * point through addPoints.
 */
public void setFocursing() {
	if(focursing) {
		addPoints();
	} else focursing = true;
}



public int addPoints() {
		
	// Checks run in this order: -1 at max level, -2 with no skill points, -3 when locked.
	// Otherwise it raises the level, stores it and returns the skill id.
	if(LEVEL >= MAX_LV) return -1;
	if(MMain.SKILL_POINTS <= 0) return -2;
	if(locked) return -3;
	else {
		LEVEL++;
		Data.skillLv[ID] = LEVEL;
		MCanvas.sndPlayer.playSound(13, false);
	}
	return ID;
}




public void resetPoints() {
	// Skills 0, 7 and 15 drop to level 0 without being locked; all others return to -1 and are
	// locked.
	if(ID == 0 || ID == 7 || ID == 15) 
	{
		Data.skillLv[ID] = 0;
		LEVEL = 0;
	} else 
	{
		Data.skillLv[ID] = -1;
		LEVEL = -1;
		locked = true;
	}
	
}






//내부
public void setUnlock() {
	
	locked = false;
	Data.skillLv[ID] = 0;
	LEVEL = 0;
	// Starts the unlock flash that Run advances.
	unlockCnt = 1;
	
}




public void Run() {
	
	runCnt++;
	// The flash counter climbs by one per Run call and returns to 0 after passing 10; e.g.
	// setUnlock's 1 becomes 11 after ten calls and then resets.
	if(unlockCnt > 0) {
		unlockCnt++;
		if(unlockCnt > 10) unlockCnt = 0;
		
	} 
	
}



public void draw(Canvas g) {
	
	
	
	int rl = 6;
	for(int i=0; i < arLine.length; i++) {
		
		int rc = 0xff03d0e8;
		// Connector colour by id range: below 7, 7 to 14, and 15 upward each get their own colour.
		if(ID < 7) {
			rc = 0xfffec602;
		} else if(ID < 15) rc = 0xff35c808;
		
		// Line codes 0 to 3 draw a connector to the right, left, above and below the icon; the
		// lower one is longer for the centred positions, LOC%8 0 or 7.
		if(arLine[i] == 0) {
			MDraw.drawRect(g, X+40, Y-3, 24, rl, rc);
		} else if(arLine[i] == 1) {
			MDraw.drawRect(g, X-60, Y-3, 20, rl, rc);
		} else if(arLine[i] == 2) {
			MDraw.drawRect(g, X-3+1, Y-106, rl, 65, rc);
		} else if(arLine[i] == 3) {
			if(LOC%8 == 0 || LOC%8 == 7) {
				MDraw.drawRect(g, X-3, Y+40, rl, 66, rc);
			} else MDraw.drawRect(g, X-2, Y+40, rl, 30, rc);
		}
	}
	
	
	float zoom = 1.0f;
	if(focursing) {
		zoom = 1;
		// The focus ring pulses by indexing popScale with the global stateCount.
		MDraw.drawScaleImage(g, X, Y, MCanvas.globalImg[80], zoom+MCanvas.popScale[MCanvas.stateCount%MCanvas.popScale.length]);
	}
	
	// The unlock flash takes priority over the locked and normal looks.
	if(unlockCnt > 0) {
		MDraw.drawLightingImage(g, X, Y, imgSkill, 0xffffffff, zoom, 40+unlockCnt);
	} else if(locked) {
		MDraw.drawScaleSatuImage(g, X, Y, imgSkill, zoom);
	}	
	else {		
		MDraw.drawScaleImage(g, X, Y, MCanvas.globalImg[79], 1.0f);
		
		MDraw.drawScaleImage(g, X, Y, imgSkill, zoom);
		
		MDraw.drawStatData(g, X, Y+20, LEVEL, MAX_LV, 0.3f, (byte)0);
		
		
		
		MDraw.setFontSize(35);
		// A +1 hint with a one-pixel shadow shows while focused and below max level.
		if(focursing && LEVEL < MAX_LV) {
			MDraw.drawString(g, X+1, Y-4, "+1", 0xff525252, 0);
			MDraw.drawString(g, X, Y-5, "+1", 0xffffffff, 0);
		}
	}
}

public void destroy() {
  imgSkill = null;
}


}
