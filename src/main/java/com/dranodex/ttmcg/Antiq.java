/*
 * Models one owned antique item, loaded from the Data tables by id, with a level-dependent sell
 * price, upgrade chance and effect strings. set performs the player's actions on it: install into
 * one of six slots, uninstall, sell or discard, and gain a copy. Each action writes the change
 * back into the shared Data arrays and calls MCanvas.saveGameData. reset changes the level and
 * rebuilds the derived values.
 */
package com.dranodex.ttmcg;

import android.graphics.Bitmap;

public class Antiq {
	int tot;
	int X,Y;
	int STATE;
	int LV;
	int TYPE;
	Sprite[] sprite;
	Bitmap img;
	boolean live;
	String strName,strDec;
	String strEff1, strEff2;

	GameCanvas gc;
	int runCnt;
	byte id;
	int EFFTYPE;
	int ADD2;
	int EFFTYPE2;
	int EFF;
	int ADD;
	int CLASS;
	int PRICE;
	int DROPER;
	int UPPER;
	int EFF2;
	int EVOLVE_STATE;
	int NEXT_PRICE;
	boolean flag_newGet;
	/**
	 * One base price per TYPE, 11 types.
	 */
	static final int ar_price[]={150,50,50,300,200,1000,200,800,100,150,200};
	/**
	 * Four chances per TYPE, indexed by TYPE*4 + (level − 1), so only levels up to 4 are in range.
	 */
	static final int ar_upPer[]={70,50,30,10,100,70,40,10,100,70,40,10,80,50,30,10,80,50,30,10,50,35,20,5,
		70,50,30,10,50,35,20,5,80,60,30,10,100,70,40,10,60,40,20,10};

	public static void classLoad(){
	}
	public Antiq(byte id, boolean l){
		this.id = id;
		img = MMain.loadImage(RES.idAntiq[id]);
		LV = Data.antiqLv[id];
		STATE = Data.antiqState[id];
		tot = Data.antiqTot[id];
		// ar_antiqData holds four values per id: TYPE, EFF, ADD and CLASS.
		TYPE = Data.ar_antiqData[id * 4 + 0];
		EFF = Data.ar_antiqData[id * 4 + 1];
		ADD = Data.ar_antiqData[id * 4 + 2];
		CLASS = Data.ar_antiqData[id * 4 + 3];

		int tlv = LV<=0?0:LV-1;
		// Price rises by half the base per level above 1; for example, TYPE 0 at LV 3 gives 150 +
		// 150*2/2 = 300.
		PRICE = ar_price[TYPE] + (ar_price[TYPE] * (tlv)) / 2;
		DROPER = Data.ar_antiqDropPer[id];
		UPPER = ar_upPer[TYPE*4 + tlv];
		strName = MCanvas.strAntiqName[TYPE];
		strDec = MCanvas.strAntiqDec[TYPE];
		String info = "%";

		if(TYPE==7 || TYPE==8 || TYPE==9){
			// strEff1 shows the current effect and strEff2 the next level's; for example, EFF 5,
			// ADD 2 and LV 2 give "+7%" and "+9%".
			strEff1 = "-" + Integer.toString((EFF + ADD*tlv))+info;
			strEff2 = "-" + Integer.toString((EFF + ADD*(tlv+1)))+info;
		}
		else{
			strEff1 = "+" + Integer.toString((EFF + ADD*tlv))+info;
			strEff2 = "+" + Integer.toString((EFF + ADD*(tlv+1)))+info;
		}
		
		flag_newGet = false;
		live = false;
	}
	public void reset(int lv){
		LV = lv;
		Data.antiqLv[id] = (byte)LV;
		
		int tlv = LV<=0?0:LV-1;
		PRICE = ar_price[TYPE] + (ar_price[TYPE] * (tlv)) / 2;
		UPPER = ar_upPer[TYPE*4 + tlv];
		String info = "%";

		if(TYPE==6 || TYPE==7 || TYPE==9){
			strEff1 = "-" + Integer.toString((EFF + ADD*tlv))+info;
			strEff2 = "-" + Integer.toString((EFF + ADD*(tlv+1)))+info;
			}
		else{
			strEff1 = "+" + Integer.toString((EFF + ADD*tlv))+info;
			strEff2 = "+" + Integer.toString((EFF + ADD*(tlv+1)))+info;
			}
		
		MCanvas.saveGameData(true);

		// With no copies owned, the reset ends by acquiring a new copy through action 4, which
		// also forces the level to 1.
		if(tot<=0){
			set((byte)4);
		}
	}
	public void create(){
		live = true;
	}
	public boolean set(byte action){
		boolean ret = false;
		
		if(action == 1){    //get
			if(tot <= 0) return false;
			if(Data.antiqState[id]==0){
				for(int i=0; i<6; i++){
					// Slots hold id + 1, so 0 marks an empty slot; if all six slots are full,
					// nothing is installed and the method returns false.
					if(Data.antiqInstall[i] == 0){
						Data.antiqInstall[i] = (byte)(id+1);
						Data.antiqState[id] = 1;
						STATE = 1;
						ret = true;
						MCanvas.sndPlayer.playSound(32, false);
						MCanvas.saveGameData();
						MMain.setAntiqVal();
						break;
					}
				}
			}
		}else if(action==0){   //unset
			if(tot <= 0) return false;
			if(Data.antiqState[id]==1){
				Data.antiqState[id] = 0;
				STATE = 0;
				//a. Remove this antiq id from install arrary;
				for(int i=0; i<6; i++){
					if(Data.antiqInstall[i] == (byte)(id+1)){
						Data.antiqInstall[i] = 0;
						ret = true;
						MCanvas.sndPlayer.playSound(32, false);
						MMain.setAntiqVal();
						break;
					}
				}			
				MCanvas.saveGameData();
			}
		}else if(action==2 || action==3){   //sell
			if(tot<=0) return false;
			// Once the last copy is gone, the state and level are cleared and the item is removed
			// from its slot; ret is true only if it was installed.
			tot--;
			Data.antiqTot[id] = (byte)tot;
			if(tot <= 0){
				Data.antiqState[id] = 0;
				STATE = 0;
				Data.antiqLv[id] = 0;
				LV = 0;
				//a. Remove this antiq id from install arrary;
				for(int i=0; i<6; i++){
					if(Data.antiqInstall[i] == (byte)(id+1)){
						Data.antiqInstall[i] = 0;
						ret = true;
						MCanvas.sndPlayer.playSound(32, false);
						MMain.setAntiqVal();
						break;
					}
				}			
				
			}
			// Action 2 pays out PRICE in gold, while action 3 removes the copy with no payment.
			if(action==2){
				MMain.TOT_GOLD += PRICE;
				Data.ar_itemMount[0] = MMain.TOT_GOLD;
				MCanvas.sndPlayer.playSound(9, false);
			}
			MCanvas.saveGameData();
			MCanvas.saveItemData(true);
			
		}
		else if(action==4 || action==5){
			if(action == 4){
				Data.antiqLv[id]=1;
				LV=1;
				flag_newGet = true;
			}
			// The count stops at 125 because it is stored in a byte.
			if(tot<125)
				tot++;
			Data.antiqTot[id]=(byte)tot;
			MCanvas.saveGameData();
			MCanvas.saveItemData(true);
		}
		
		return ret;
	}
	public void destroy(){
		img = null;
		strName = null;
		strDec = null;
		strClass = null;
		strEff1 = null;
		strEff2 = null;
	}
	String strClass;
}
