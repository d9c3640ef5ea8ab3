/*
 * Models daily quests and a second fixed list of quests, both mirrored into Data.questData so
 * progress is kept. One constructor loads a daily slot and can reroll it with reset, and the other
 * builds a quest from Data.ar_questData. addVal records progress. chkComplete pays gold and gems
 * once the target is reached and saves the data.
 */
package com.dranodex.ttmcg;

import android.graphics.Bitmap;

public class Quest {
byte 	type;
int		targetId;
byte 	targetVal;
byte 	state;
byte 	curVal;
int		id;

String  strName;
String  strDec;

Bitmap icon;
int rewardVal;
int rewardGem;
int per;
boolean complete;

/**
 * Daily quest in slot id: the four-byte record at questData[id*4] holds state, type, target and
 * progress, and st is written into it first. st 1 rolls a fresh quest through reset before the
 * type is used for the icon and text.
 */
public Quest(byte st, int q_id) {

	id = q_id;
	
	Data.questData[id*4] = st;
	state = st;
	type = Data.questData[id*4+1];
	targetVal = Data.questData[id*4+2];
	curVal = Data.questData[id*4+3];
	
	if(st == 1) reset();
	
	icon = MMain.loadImage(RES.idQuestFace[type]);
	
	strName = MCanvas.strDailyQuest[type];
	strDec = MCanvas.strDailyQuest[type+8];
	per = MMain.getPercent(100, curVal, targetVal);
	
	// The gold reward depends on the slot; e.g. with MAP_NO 35, slot 1 pays 35/10*20+200 = 260,
	// and a type 7 quest in slot 2 with target 42 pays 42*20/3 = 280.
	if(q_id == 0) rewardVal = targetVal*100;
	else if(q_id == 1) rewardVal = (MMain.MAP_NO/10*20+200);
	else if(q_id == 2) {
		if(type == 7) rewardVal = targetVal*20/3;
		else rewardVal = (MMain.MAP_NO/10*40+200);
	}
	rewardGem = Data.hotPatch[10];
	
	if(st == 2 && curVal >= targetVal) complete = true;
}

/**
 * Quest defined by four ints per id in Data.ar_questData, with state fixed at 2 and progress read
 * from the two-byte records that start at questData[12].
 */
public Quest(byte q_id) {

	type = (byte)Data.ar_questData[q_id*4];
	targetId = Data.ar_questData[q_id*4+1];
	targetVal = (byte)Data.ar_questData[q_id*4+2];
	state = 2;
	id = q_id;
	curVal = Data.questData[q_id*2+12+1];
	
	strName = "No"+Integer.toString(q_id+1)+"."+MCanvas.strQuest[q_id+10];
	if(type < 6) strDec = MCanvas.strQuest[type];
	
	icon = MMain.loadImage(RES.idQuestFace[q_id+10]);
	
	// Types outside 3 to 6 keep a gold reward of 0.
	if(type == 3) rewardVal = (MMain.MAP_NO/10*50+300);
	else if(type == 4) rewardVal = (MMain.MAP_NO/10*50+500);
	else if(type == 5) rewardVal = 200;
	else if(type == 6) rewardVal = 500;
	rewardGem = Data.hotPatch[11];
	
	if(curVal >= targetVal) complete = true;
}

/**
 * Clears type, target and progress in both the fields and the table; state is left as it was.
 */
public void init() {
	type = Data.questData[id*4+1] = -1;
	targetVal = Data.questData[id*4+2] = 0;
	curVal = Data.questData[id*4+3] = 0;
}

public void reset() {
	
	// rand picks the variant; e.g. rand 7 gives slot 0 a target of 7%6+5 = 8, slot 1 type 7%3+1 =
	// 2 and slot 2 type 7%4+4 = 7.
	int rand = MMain.getRandomInt(10);
	
	if(id == 0) {
		type = 0;
		targetVal = (byte)(rand%6+5);
	} else if(id == 1) {
		type = (byte)(Data.questData[id*4+1] = (byte)(rand%3+(1)));			//1,2,3
		if(type == 1) targetVal = (byte)(MMain.MAP_NO/10+5);
		else if(type == 2) targetVal = (byte)(MMain.MAP_NO/10+10);
		else if(type == 3) targetVal = (byte)(MMain.MAP_NO/10+7);
	} else if(id == 2) {
		type = (byte)(Data.questData[id*4+1] = (byte)(rand%4+(4)));			//4,5,6,7
		// Targets scale with MAP_NO and are cast to byte; e.g. MAP_NO 20 gives type 7 a target of
		// 20/5*3+30 = 42.
		if(type == 4) targetVal = (byte)(MMain.MAP_NO/10+5);
		else if(type == 5) targetVal = (byte)(MMain.MAP_NO/5+10);
		else if(type == 6) targetVal = (byte)(MMain.MAP_NO/5+10);
		else if(type == 7) targetVal = (byte)(MMain.MAP_NO/5*3+30);
	}
	
	
	// Any other id keeps its old type and target but is still written back as active with progress
	// 0.
	Data.questData[id*4] = state = (byte)2;
	Data.questData[id*4+1] = type;
	Data.questData[id*4+2] = targetVal;
	Data.questData[id*4+3] = curVal = 0;
}

public void addVal(int value, boolean isDeily)
{
	// Progress is capped at the target and mirrored into the daily or the other table record,
	// matching the layouts the two constructors read.
	curVal += value;
	if(curVal >= targetVal) curVal = targetVal;
	if(isDeily)
		Data.questData[id*4+3] = curVal;
	else Data.questData[12+id*2+1] = curVal;
	
	
}
public void chkComplete(boolean daily)
{
	// Pays out only once, because state moves from 2 to 3 and later calls fail this test.
	if(curVal >= targetVal && state == 2) {
		
		if(daily) {
			MMain.TOT_GOLD += rewardVal;
			// The gold effect gets rewardVal/10 and 10 plus the remainder; e.g. 260 gives 26 and
			// 10.
			MCanvas.createGoldReward((byte)0, MCanvas.midX, MCanvas.midY, rewardVal/10, 10, 10 + rewardVal%10);
			
			
			Data.questData[id*4] = 3;
			state = 3;
		} else {
			MMain.TOT_GOLD += rewardVal;
			MCanvas.createGoldReward((byte)0, MCanvas.midX, MCanvas.midY, rewardVal/10, 10, 10 + rewardVal%10);
			
			Data.questData[12+id*2] = 3;
			state = 3;
		}
		
		if(rewardGem > 0) {
			MMain.TOT_JEM += rewardGem;
			MCanvas.createReward((byte)1, MCanvas.midX, MCanvas.midY, rewardGem);
		}
		
		
		// Item and other data are saved before loadEtcData reads them back.
		MCanvas.saveItemData(true);
		MCanvas.saveEtcData(true);
		MCanvas.loadEtcData();
		MCanvas.sndPlayer.playSound(8, false);
	}
}





}
