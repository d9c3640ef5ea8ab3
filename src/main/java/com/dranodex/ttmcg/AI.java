/*
 * CPU opponent that, on each Run tick, aims at gc.curDieX and, once enough ticks pass, tries to
 * place one totem or one spell at a jittered offset from that X. set picks which kind to try first
 * at random and falls back to the other kind when the first returns false. Level and MaxUseable
 * are fixed in the constructor and shape both the timing and which ids can be chosen. The chosen
 * id indexes the CPU's entries in gc.totem and gc.spell, ten slots past id 0.
 */
package com.dranodex.ttmcg;

public class AI{
	GameCanvas gc;
	int Level;		//cpu難易度
	int runCnt;
	int setTime;	//召喚間隔設定
	static final byte SET_TOTEM_NORMAL = 0;		//召喚類型:平時
	static final byte SET_TOTEM_SPECIAL = 1;	//召喚類型:臨危
	static final byte SET_SPELL_NORMAL = 2;		//施法類型:平時
	static final byte SET_SPELL_SPECIAL = 3;	//施法類型:特殊
	int setX;

	int MaxUseable;	//最多可使用圖騰

	
	public AI(GameCanvas g){
		gc = g;
		// Level is a third of ARENA_GRADE2, capped at 4; for example, a grade of 7 gives Level 2.
		Level = MMain.ARENA_GRADE2/3;
		if(Level>4)
			Level = 4;
		MaxUseable = MMain.BUILD_STEP3+2;
		if(MaxUseable>5)
			MaxUseable = 5;
		runCnt = 0;
		// Higher levels act more often: Level 0 waits 250 ticks and Level 4 waits 50.
		setTime = 250 - Level * 50;
	
	}
	public void Run(){
		runCnt++;
		setX = gc.curDieX;
		// Nothing is placed during the first 500 ticks; with setTime 150, the first attempt is at
		// tick 600.
		if(runCnt > 500 && runCnt % setTime == 0){
			set();
		}
	}
	public void set(){
		// A result of 0 tries a totem first; a result of 1 tries a spell first.
		int rand = MMain.getRandomInt(2);
		if(rand == SET_TOTEM_NORMAL){
			if(!setTotem()){
				setSpell();
			}
		}
		else{
			if(!setSpell()){
				setTotem();
			}
		}
	}                                                                                           
	public boolean setTotem(){
		boolean ret = false;
		int rand = MMain.getRandomInt(100);
		int id;
		// At Level 2, rand 0–59 picks among the first MaxUseable ids; for example, rand 73 gives
		// 73 % 2 + 5 = 6.
		if(rand < 80 - Level * 10){
			id = rand % MaxUseable;
		}
		else{
			id = rand % 2 + 5;
		}
		// CPU entries live at index id + 10, so id 6 uses gc.totem[16].
		Totem cur = gc.totem[id + 10];
		// A totem that is still cooling down makes this return false, so set falls back to a
		// spell.
		if(cur.coolCnt == 0){
		switch(id){
		case 0:	
			// (rand % 10) * 10 shifts the target by 0 to 90 units.
			cur.create((int)(setX + cur.RANGE / 2 - (rand%10) * 10)); 
			ret = true; 
			break;
		case 1: 
			if(gc.totEArcher>1 || gc.totECannon>1){
				cur.create(setX + 100 + (rand%10) * 10);
				ret = true;
			}
			break;
		case 2:	
			cur.create(setX); 
			ret = true; 
			break;
		case 3: 
			cur.create(setX + cur.RANGE / 2 - (rand%10) * 10); 
			ret = true; 
			break;
		case 4:
			cur.create(setX);
			ret = true;
			break;
		case 5: 
			cur.create((int)(setX + 600 - (rand%10) * 10));
			ret = true;
			break;
		case 6: 
			cur.create(setX + 600 - (rand%10) * 10); 
			ret = true; 
			break;
		case 7: 
			break;
		case 8: 
			break;
		case 9: 
			break;
		default:break;
		}
		}
		return ret;
	}
	public boolean setSpell(){
		boolean ret = false;
		// No spell is cast while the target X sits exactly 400 past myTowerX.
		if(gc.curDieX == gc.myTowerX + 400){
			ret = false;
		}else{
		int rand = MMain.getRandomInt(100);
		int id;
		// When the enemy building has been hit and is below half HP, rand under 50 forces id 1;
		// the next test then covers only 50 up to 79 − Level*10.
		if(gc.enemyBldHitCnt>0 && gc.building[gc.enemyTowerId].curHP<gc.building[gc.enemyTowerId].HP/2){
			if(rand<50){
				id = 1;
			}else if(rand < 80 - Level * 10){
				id = rand % MaxUseable;
			}
			else{
				id = rand % 2 + 5;
			}
		}else{
		if(rand < 80 - Level * 10){
			id = rand % MaxUseable;
		}
		else{
			id = rand % 2 + 5;
		}
		}
		Spell cur = gc.spell[id + 10];
		if(cur.coolCnt == 0){
		switch(id){
		case 0:
			cur.create((int)(setX - cur.RANGE/2 + (rand%10) * 10), true); 
			ret = true;
			break;
		case 1: 
			if(gc.enemyBldHitCnt>0){
				// Spell.create freezes the caster's own tower and makes it invincible.
				cur.create(gc.building[gc.enemyTowerId].buildX, true);
				ret = true;
			}
			break;
		case 2: 
			cur.create((int)(setX + (rand%10) * 10), true); 
			ret = true; 
			break;
		case 3: 
			cur.create((int)(setX - cur.RANGE/2 + (rand%10) * 10), true);
			ret = true; 
			break;
		case 4: 
			cur.create(setX - 300 + (rand%10) * 10, true); 
			ret = true; 
			break;
		case 5: 
			cur.create((int)(setX + (rand%10) * 10), true); 
			ret = true; 
			break;
		// Ids 6 and up place nothing and leave ret false.
		case 6: 
			break;
		case 7: 
			break;
		case 8: 
			break;
		case 9: 
			break;
		default:break;
		}
		
		}
		}
		return ret;
	}
}
