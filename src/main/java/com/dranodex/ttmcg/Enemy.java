/*
 * An enemy monster is built from a row of monster data, with stage-scaled stats and, for bosses,
 * skills and a spell read from the boss skill table. create() then places it and picks its first
 * stance, and Run() drives it once per frame. Run() ages the damage-number timers and plays a
 * boss's death countdown. Otherwise it hands control to one of three AI routines, chosen by id:
 * below 60, 60 to 74, and 75 or more. Each routine branches on the animation state and on whether
 * the current loop has finished. It reads and updates shared battle state on the GameCanvas (tower
 * positions, target units, kill and unit counters), so the constructor, create() and Run() must
 * run in that order.
 */
package com.dranodex.ttmcg;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Enemy extends Monster{

	// 스펠 (플래그가 아닌 개체로 존재)

	Spell spell;

	// 매 프레임 새로 뽑는 AI용 난수

	int rand;

	/**
	 * Number of boss skill rows of type 0; it sizes bossSkill and bounds the loop in RunBossAI.
	 */
	int totBossSkill;

	/**
	 * Three reusable fire effects, allocated only for bosses, shown during the death countdown in
	 * Run.
	 */
	Effect[] fireEff;

	/**
	 * Columns of monData read here: 10 unit type, 15 group, 13 boss flag, 4 speed, 2 missile index
	 * (negative means none), 11 attack frame, 18 step sound, 19 or 23 attack sound, 20 voice.
	 */
	public Enemy(GameCanvas gamec, Ani ani, byte[][] frm, Bitmap[] bd, byte idx, int[] data, int no){
		gc = gamec;
		ar_frm = frm;
		this.ani = ani;
		imgTot = ani.spr.length;
		id = idx;
		number = no;
		monData = data;
		unitType = monData[10];
		unitGroup = monData[15];
		// Game modes 5 and 6 never treat a monster as a boss, whatever column 13 says.
		if(gc.gameMode == 5 || gc.gameMode == 6) boss = false;
		else{
			if(monData[13] == 1) boss = true;
			else boss = false;
		}
		totBossSkill = 0;
		spell = null;
		if(boss){
			// Boss rows are indexed by id minus 60, and each skill takes four ints: type, skill
			// index, run time, cool time. For example, a 12-entry row holds 3 skills.
			int tot = Data.ar_bossSkillData[id -60].length/4;
			for(int i = 0; i < tot; i++){
				int type = Data.ar_bossSkillData[id -60][i*4 + 0];
				if(type == 0)
					totBossSkill++;
			}
			// If no row has type 0, bossSkill is left unassigned here, which is why RunBossAI
			// checks it for null.
			if(totBossSkill > 0)	bossSkill = new mSkill[totBossSkill];
			int cnt = 0;
			for(int i = 0; i < tot; i++){
				int type = Data.ar_bossSkillData[id -60][i*4 + 0];
				if(type == 0){
					bossSkill[cnt] = new mSkill((byte)Data.ar_bossSkillData[id -60][i*4 + 1]);
					bossSkill[cnt].RUNTIME = (int)Data.ar_bossSkillData[id -60][i*4 + 2];
					bossSkill[cnt].COOLTIME = (int)Data.ar_bossSkillData[id -60][i*4 + 3]*20;
					cnt++;
				}else if(type == 1){
					// A type 1 row becomes the boss spell, and the same instance is handed to
					// gc.spell2. A later type 1 row replaces an earlier one.
					spell = new Spell(gc, (byte)Data.ar_bossSkillData[id-60][i*4 + 1], true, (byte)1);
					spell.RUNTIME = (int)Data.ar_bossSkillData[id-60][i*4 + 2];
					spell.COOLTIME = (int)Data.ar_bossSkillData[id-60][i*4 + 3];
					gc.spell2 = spell;
				}
			}
		}
		// Stats use MMain.MAP_NO for modes 5 and 6 and for bosses, and gc.warStage for ordinary
		// enemies.
		byte stage;
		if(gc.gameMode == 5 || gc.gameMode == 6) stage = MMain.MAP_NO;
		else{
			if(boss) stage = MMain.MAP_NO;
			else stage = gc.warStage;
		}
		// Stat indices 0, 3 and 5 give HP, attack and defence for this id at the chosen stage.
		curHp = HP = MCanvas.getUnitMonStat(id, (byte)0, stage);
		curAtk = ATK = MCanvas.getUnitMonStat(id, (byte)3, stage);
		curDef = DEF = MCanvas.getUnitMonStat(id, (byte)5, stage);
		curSpeed = SPEED = monData[4];
		if(boss){
			// Boss HP is multiplied by ten. The hotPatch[2] bonus is added only to curHp, so curHp
			// can end up above HP.
			HP *= 10;
			curHp = HP;
			int add = Data.hotPatch[2];
			if(add != 0){
				curHp += MMain.getPercent(curHp, add, 100);
			}
		}else{
			if(gc.gameMode != 5 && gc.gameMode != 6){
				int base = Data.hotPatch[3];
				int max = 0;
				// The scaling percent is MAP_NO/2 + base, capped at 110. For example, MAP_NO 20
				// with base 80 gives 90, and MAP_NO 60 with base 90 gives 120, capped to 110.
				if(MMain.MAP_NO/2 + base > (100 + 10)) max = 100 + 10;
				else max = base + MMain.MAP_NO/2;
				curHp = HP = MMain.getPercent(HP, max, 100);
				base = Data.hotPatch[4];
				if(MMain.MAP_NO/2 + base > (100 + 10)) max = 100 + 10;
				else max = base + MMain.MAP_NO/2;
				// Only curAtk is scaled; ATK keeps the unscaled stage value.
				curAtk = MMain.getPercent(ATK, max, 100);
			}
		}
		unitType = monData[10];
		if(monData[2] >= 0){
			get_msl = true;
		}else{
			get_msl = false;
		}
		atkFrm = monData[11];
		// In modes 5 and 6, only ids below 30 get an attack sound. Other ids get -1, which the
		// attack code checks before playing anything.
		if(gc.gameMode == 5 || gc.gameMode == 6){
			atkSnd = -1;
			if(id < 30)	atkSnd = monData[23];
		}else atkSnd = monData[19];
		stepSnd = monData[18];
		// Only bosses and id 89 load a voice sound here; the AI checks voiceSnd against -1 before
		// using it.
		if(boss || id == 89)
			voiceSnd = monData[20];
		SIZE = ani.aniHeight;
		WIDTH = ani.aniWidth;
		// Five Blood objects are allocated once and reused for hit effects.
		blood = new Blood[5];
		for(int i = 0; i < 5; i++)
			blood[i] = new Blood(bd, (byte)2);
		if(boss){
			fireEff = new Effect[3];
			for(int i = 0; i < 3; i++)
				fireEff[i] = new Effect(MMain.loadImage("ef25"), (byte)5);
		}
	}

	/**
	 * Spawns the unit facing left and spreads its two AI ranges by spawn number, so units of one
	 * kind do not stack at the same distance.
	 */
	public void create(int x, int y, byte idx){
		super.create(x, y, idx, (byte)1);
		dir_right = false;
		// Example: monData[6] = 3 and number 7 give 120 + 1*10 = 130.
		range1 = monData[6]*40 + (number%3)*10;
		// With no column 7 range, range2 is 40 to 60 (50 for number 7); otherwise it is column 7
		// times 40 plus 0, 30 or 60.
		if(monData[7] == 0) range2 = (number%3)*10 + 40;
		else range2 = monData[7]*40 + (number%3)*30;
		// Units with zero speed, and id 27, start standing. Id 30 starts walking with direction 0
		// and faces right. Id 81 gets a random facing and stands. Bosses with nonzero speed get no
		// initial action here.
		if(SPEED != 0 && id != 27){
			int rand = MMain.getRandomInt(2);
			if(id == 30){
				dir_right = true;
				initWalk((byte)0);
			}else if(id == 81){
				if(rand == 0) dir_right = true;
				else dir_right = false;
				initStand();
			}else if(!boss) initWalk((byte)1);
		}else initStand();
		// Group 4 units start hidden for 600.
		if(unitGroup == 4)
			setHiden(true, 600);
		// Resets current HP and speed to their base values on every spawn.
		curHp = HP;
		curSpeed = SPEED;
	}

	@Override
	public void initDie(){
		// Only non-boss ids other than 30 update the live-enemy count (never below zero) and the
		// kill total. Killing id 11 or 13 resets the enemy miner count.
		if(id != 30 && id < 60){
			if(gc.curLiveEnemy > 0) gc.curLiveEnemy--;
			gc.totKillUnit++;
			if(id == 11 || id == 13)
				gc.totEMiner = 0;
		}
		super.initDie();
		// A boss death plays a death sound and moves the game into state 3.
		if(boss){
			MCanvas.chkQuest(id, 1, false);
			if(id == 61) MCanvas.sndPlayer.playSound(61, false);
			else MCanvas.sndPlayer.playSound(76, false);
			gc.initState((byte)3);
		}else{
			gc.curBattleX = getX();
			if(unitType == 5) GameCanvas.sndPlayer.playSound(23, false, MMain.getRealVol(getX()));
			// Column 15 of the monster data picks which group counter to reduce: 1 archers, 3
			// cannons.
			if(Data.ar_monData[id][15] == 1) gc.totEArcher--;
			else if(Data.ar_monData[id][15] == 3) gc.totECannon--;
			if(gc.gameMode == 2 && MCanvas.DUNGEON_TYPE == 0){
				gc.chkDungeonClear();
			}
			MCanvas.chkQuest(id, 1, false);
		}
		// If gc still points at this unit as the current hit enemy, it is flagged dead so the AI
		// of other units stops using it.
		if(gc.curHitEnemy == this)
			gc.curHitEnemy.setLive(false);
	}

	@Override
	public void Run(){
		// Each damage slot counts up from 1 and is cleared to 0 after 10 frames; 0 marks a free
		// slot.
		for(int i = 0; i < 5; i++){
			if(dmgData[i][0] > 0){
				dmgData[i][0]++;
				if(dmgData[i][0] > 10) dmgData[i][0] = 0;
			}
		}
		// The death countdown runs for 40 frames. It spawns a fire burst every 5 frames (8 bursts
		// in all) in the first free of the three effects, then calls initDie at frame 41. It
		// returns early, so no AI runs meanwhile.
		if(dieCnt > 0){
			dieCnt++;
			if(dieCnt == 41){
				MCanvas.fadeOutCnt = 1;
				GameCanvas.sndPlayer.playSound(8, false, MMain.getRealVol(getX()));
				initDie();
			}else if(dieCnt%5 == 0){
				int r = MMain.getRandomInt(5);
				for(int i = 0; i < 3; i++){
					if(!fireEff[i].live){
						// Example: SIZE 150 and r 2 place the burst at x + 10, y - 72 (-50 + 60
						// and -30 - 42).
						fireEff[i].create(getX() - SIZE/3 + (SIZE/5)*r, getY() - SIZE/5 - (SIZE/7)*r);
						break;
					}
				}
				GameCanvas.sndPlayer.playSound(23, false, MMain.getRealVol(getX()));
			}
			return;
		}
		super.Run();
		// A frozen unit whose freeze counter has passed its set time skips the AI this frame.
		if(frozenFlag && frozenCnt > frozenSetTime) return;
		// The loop counts as ended once frmIdx reaches the second-to-last frame. With 8 frames,
		// that is frmIdx 6.
		if(state >= 0) endState = ar_frm[state].length - 2 > frmIdx ? false : true;
		// One random value per frame is shared by every AI decision below.
		rand = MMain.getRandomInt(10);
		if(id < 60) RunCommonAI();
		else if(id < 75) RunBossAI();
		else Run3partAI(); // 3파트 몬스터 AI
	}

	public void RunCommonAI(){
		// Snapshot of the enemy unit currently taking hits; healers (unit type 6) follow and
		// restore it.
		Enemy hitUnit = gc.curHitEnemy;
		if(state == 0){
			if(endState){
				// Group 4 units facing direction 0 search behind themselves by passing negated
				// ranges.
				if(unitGroup == 4){
					if(dir == 0) disRange = gc.disChk(getX(), (byte)1, id, -range2, -range1);
					else disRange = gc.disChk(getX(), (byte)1, id, range1, range2);
				}else disRange = gc.disChk(getX(), (byte)1, id, range1, range2);
				// A disChk result above range1 is treated as a target in reach; otherwise the unit
				// walks on.
				if(disRange > range1){
					if(gc.gameState == 2){
						if(unitType == 2){
							initStand();
						}else if(unitType == 6){
							// The healer attacks, which applies the heal, only when the hit unit
							// is within range2, empCnt has run out, and the unit is injured or
							// afraid. Otherwise it walks toward it.
							if(hitUnit != null){
								if(hitUnit.live){
									if(Math.abs(getX() - hitUnit.getX()) < range2){
										if(empCnt <= 0){
											if(hitUnit.curHp < hitUnit.HP) initAttack();
											else if(hitUnit.fearFlag) initAttack();
										}
									}else{
										if(hitUnit.getX() - getX() > 0) initWalk((byte)0);
										else initWalk((byte)1);
									}
								}
							}else initStand();
						}else if(unitGroup == 7){
							if(empCnt <= 0) initAttack();
						}else if(id == 13){
							// Id 13 owns a single missile and waits until msl[0] is gone before
							// attacking again.
							if(!msl[0].live) initAttack();
						}else initAttack();
					}
				}else if(!ani.unSeen){
					if(unitType == 6){
						// Healers stop advancing once they are within range2 of the player's
						// tower.
						if(getX() > gc.myTowerX + range2) initWalk((byte)1);
					}else initWalk((byte)1);
				}
				// Restarts the animation loop for whatever state was just chosen.
				frmIdx = 0;
			}
		}else if(state == 1){
			if(dir == 0){
				if(unitType == 0){
					// Unit type 0 walks out in direction 0 and turns back 400 past the enemy
					// tower, but only while that tower building is alive.
					if(getX() >= gc.enemyTowerX + 400 && gc.building[gc.enemyTowerId].live) setDir((byte)1);
				}else if(unitGroup == 4){
					disRange = gc.disChk(getX(), (byte)1, id, -range2, -range1);
					if(disRange > range1){
						if(id == 13){
							if(!msl[0].live) initAttack();
						}else initAttack();
					}else{
						if(getX() >= gc.enemyTowerX) setDir((byte)1);
					}
				}else if(id == 36){
					if(getX() > gc.enemyTowerX){
						initStand();
						setDir((byte)1);
					}else if(endState){
						// Id 36 walks out for walkCnt loops, then stands and turns back.
						walkCnt--;
						if(walkCnt <= 0){
							initStand();
							setDir((byte)1);
						}
					}
				}
				if(endState) frmIdx = 0;
			}else if(dir == 1){
				if(unitType == 0){
					if(getX() <= gc.enemyTowerX + 30){
						// On reaching the enemy tower, unit type 0 adds MON_YIELD to the enemy
						// food and heads out again, forming a shuttle loop.
						gc.totEnemyFood += gc.MON_YIELD;
						setDir((byte)0);
					}
				}else{
					disRange = gc.disChk(getX(), (byte)1, id, range1, range2);
					// While walking, a result equal to range1 is enough to attack, unlike the
					// stricter check while standing.
					if(disRange >= range1){
						if(gc.gameState == 2){
							if(unitType == 2) initStand();
							else if(unitType == 6){
								if(hitUnit != null){
									if(hitUnit.live){
										if(Math.abs(hitUnit.getX() - getX()) < range2){
											if(hitUnit.curHp < hitUnit.HP) initAttack();
										}else initWalk((byte)1);
									}
								}else initStand();
							}else if(id == 13){
								if(!msl[0].live) initAttack();
							}else initAttack();
						}
					}else if(unitGroup == 4){
						if(getX() <= gc.myTowerX + 150) setDir((byte)0);
					}
					if(unitGroup == 1){
						// Group 1 units that pass a type 5 rect check play a sound, stop, and turn
						// unseen.
						if(gc.rectChk(this, null, 0, 50, (byte)5, 0)){
							MCanvas.sndPlayer.playSound(32, false, MMain.getRealVol(getX()));
							initStand();
							ani.setUnseen(true);
						}
					}
				}
				if(endState) frmIdx = 0;
			}
			// Step sounds are muted in modes 5 and 6. Group 2 steps once per loop; other units
			// step on frame 1. Id 40 uses stepSnd as the raw sound id, others offset it by 55.
			if(gc.gameMode != 5 && gc.gameMode != 6){
				if(unitGroup == 2){
					if(endState) MCanvas.sndPlayer.playSound(55 + stepSnd, false, MMain.getRealVol(getX()));
				}else{
					if(frmIdx == 1){
						if(id == 40) MCanvas.sndPlayer.playSound(stepSnd, false, MMain.getRealVol(getX()));
						else{
							if(stepSnd >= 0) MCanvas.sndPlayer.playSound(55 + stepSnd, false, MMain.getRealVol(getX()));
						}
					}
				}
			}
		}else if(state == 2){
			if(endState){
				if(unitType == 4){
					// Id 11 fires the first free of its three missiles; id 13 fires its single
					// missile at MCanvas.adtY. Both then resume walking in their current
					// direction.
					if(id == 11){
						for(int i = 0; i < 3; i++){
							if(!msl[i].live){
								msl[i].create(getX(), getY(), true);
								break;
							}
						}
					}else if(id == 13){
						msl[0].create(getX(), MCanvas.adtY, true);
					}
					initWalk(dir);
				}else initStand();
			}else{
				if(unitType == 3){
					if(frmIdx == atkFrm) createMsl();
				}else if(unitType == 6){
					if(frmIdx == atkFrm){
						// 맞고 있는 아군 적 유닛을 회복
						if(hitUnit != null && hitUnit.live && hitUnit.id < 75){
							hitUnit.addHP(curAtk);
							if(hitUnit.fearFlag) hitUnit.setFear(false);
						}
					}else if(frmIdx == 1) // 이펙트 드로우
						eff[3].create(getX(), getY() - SIZE - 50);
				}else if(unitType == 1){
					if(frmIdx == atkFrm){
						int i;
						// Melee reach is the full sprite rect width for group 4 and a third of it
						// for everyone else.
						if(unitGroup == 4) i = ani.rectW;
						else i = ani.rectW/3;
						if(gc.rectChk(this, null, i, 50, (byte)1, curAtk)){
							if(atkSnd != -1) MCanvas.sndPlayer.playSound(atkSnd, false, MMain.getRealVol(getX()));
						}
					}
				}
			}
		}else if(state == 3){
			if(endState) initStand();
		}
	}

	public void RunBossAI(){
		// Each skill ticks every frame, and its help text is shown 7 spendTime units before its
		// run time.
		if(bossSkill != null)
			for(int i = 0; i < totBossSkill; i++){
				bossSkill[i].RunSkill();
				if(gc.spendTime == bossSkill[i].RUNTIME - 7) gc.setBossSkillHelp(bossSkill[i].strName);
			}
		int walkTime = 0; // 특정 시간부터는 처음 위치로 되돌아 감
		if(id == 60) walkTime = 120;
		else if(id == 61 || id == 62) walkTime = 180;
		else if(id == 63 || id == 64 || id == 67) walkTime = 300;
		else if(id == 65) walkTime = 300;
		else if(id == 66) walkTime = 420;
		// At exactly walkTime, a dialog in state 3 is switched to state 1 and restarted.
		if(gc.spendTime == walkTime && gc.dlgState == 3){
			gc.dlgState = 1;
			gc.drawDlgCnt = 1;
		}
		if(spell != null){
			spell.Run();
			// After the spell's run time, NEXTTIME holds the seconds elapsed since the spell was
			// created; before it, NEXTTIME holds the time left until the run time.
			if(gc.spendTime > spell.RUNTIME){ // 처음 설정 타임보다 넘어가면, 즉 그 시간대가 지났으면
				int cur = (int)System.currentTimeMillis()/1000;
				int crt = (int)spell.createTime/1000;
				spell.NEXTTIME = cur - crt;
			}else{ // 처음 설정 타임보다 밑 시간대면 이 시간대에 맞춤
				spell.NEXTTIME = spell.RUNTIME - gc.spendTime;
				if(gc.spendTime == spell.RUNTIME - 7)
					gc.setBossSkillHelp(spell.strName);
			}
		}
		if(state == 0){
			if(endState){
				disRange = gc.disChk(getX(), (byte)1, id, range1, range2);
				if(disRange > range1){
					if(gc.gameState == 2){
						if(spell != null){
							spell.Run();
							if(gc.spendTime > spell.RUNTIME){
								// The spell fires on first use (createTime 0) or whenever NEXTTIME
								// is a multiple of COOLTIME; with COOLTIME 15, that means 15, 30
								// and so on.
								if(spell.createTime == 0 || spell.NEXTTIME%spell.COOLTIME == 0){
									// A stunned or frozen boss still creates the spell, but with
									// the flag false. Non-type-1 spells land rand*50 behind the
									// boss, so rand 4 puts one 200 back.
									if(!sternFlag && !frozenFlag){
										if(spell.TYPE == 1) spell.create(getX(), true);
										else spell.create(getX() - rand*50, true);
										spell.setName(getX() - 300);
									}else spell.create(getX() - rand*50, false);
								}
							}
						}
						setDir((byte)1);
						// Id 66 picks between its two attacks on a coin flip over rand.
						if(id == 66){
							if(rand < 5) initAttack();
							else initAttack2();
						}else if(id == 13){
							if(!msl[0].live) initAttack();
						}else initAttack();
						if(id == 61 && rand < 5) MCanvas.sndPlayer.playSound(voiceSnd, false);
					}
				}else{
					// Out of range, the boss searches farther for approaching partners: range2+800
					// for ids 63 and 67, otherwise range2+300.
					if(id == 63 || id == 67) disRange = gc.disChk(getX(), (byte)1, id, range2, range2 + 800); // 동료 접근하는 거리
					else disRange = gc.disChk(getX(), (byte)1, id, range1, range2 + 300); // 동료 접근하는 거리
					if(disRange > range2){
						if(id == 63){
							if(dir == 1) initAttack2();
						}else initWalk((byte)1, 10);
					}else if(gc.spendTime > walkTime) initWalk((byte)1, 10);
					else{
						// Example: id 62 gives per 4, so the boss stands when rand is 4 or less
						// and wanders otherwise.
						int per = id + 2 - 60; // 앉을 확률 (레벨이 높을수록 높다.)
						if(per > 7) per = 7;
						if(rand > per){
							int max = 0;
							// The wander limit is scrW-100 for ids above 66, otherwise 200 before
							// the enemy tower. Beyond it the boss walks back in direction 1.
							if(id > 66) max = MMain.scrW-100;
							else max = gc.enemyTowerX - 200;
							if(getX() > max) initWalk((byte)1, 4);
							else{
								if(dir == 1) initWalk((byte)0, 1);
								else initWalk((byte)1, 4);
							}
						}else initStand();
					}
				}
				frmIdx = 0;
			}
			if(id == 61){
				if(frmIdx == 9)
					GameCanvas.sndPlayer.playSound(20, false, MMain.getRealVol(getX()));
			}
		}else if(state == 1){
			if(dir == 0){
				// Walking past maxScrX ends the retreat and turns the boss around.
				if(getX() > gc.maxScrX){
					initStand();
					setDir((byte)1);
				}else{
					if(endState){
						walkCnt--;
						if(walkCnt <= 0){
							initStand();
							setDir((byte)1);
						}
					}
					if(id == 66){
						// While retreating after its first skill's run time, id 66 fires missiles
						// every frame unless stunned. This reads bossSkill[0], so id 66 needs a
						// type 0 skill row.
						if(gc.spendTime > bossSkill[0].RUNTIME){
							if(!sternFlag) createMsl();
						}
					}
				}
			}else if(dir == 1){
				disRange = gc.disChk(getX(), (byte)1, id, range1, range2);
				if(disRange >= range1){
					if(gc.gameState == 2){
						if(id == 13){
							if(!msl[0].live) initAttack();
						}else initAttack();
					}
				}
			}
			if(endState){
				frmIdx = 0;
				walkCnt--;
				if(walkCnt <= 0) initStand();
			}
			if(id == 61){
				if(frmIdx == 9){
					GameCanvas.sndPlayer.playSound(20, false, MMain.getRealVol(getX()));
				}
			}else{
				if(stepSnd >= 0){
					if(frmIdx == 1) MCanvas.sndPlayer.playSound(55 + stepSnd, false, MMain.getRealVol(getX()));
				}
			}
		}else if(state == 2){
			if(endState) initStand();
			else{
				if(unitType == 3){
					if(frmIdx == atkFrm){
						createMsl();
					}
				}else if(unitType == 1){
					if(frmIdx == atkFrm){
						// Boss melee uses half the rect width and a height of 200.
						if(gc.rectChk(this, null, ani.rectW/2, 200, (byte)1, curAtk)){
							if(id == 63 || id == 65){
								// Ids 63 and 65 can stun the current partner (rand below 2 or
								// below 3), with floor and shock effects placed 200 or 270 to
								// their left.
								if(gc.spendTime > bossSkill[0].RUNTIME){
									int r;
									if(id == 63) r = 2;
									else r = 3;
									if(rand < r){
										Partner hitPartner = gc.curHitPartner;
										if(hitPartner != null) hitPartner.setStern(true);
										int i;
										if(id == 63) i = 200;
										else i = 270;
										gc.createFloorEff(getX() - i, getY(), 3, 2.0f);
										gc.createShockEff(getX() - i, getY());
										MCanvas.sndPlayer.playSound(23, false, MMain.getRealVol(getX()));
										if(voiceSnd != -1) MCanvas.sndPlayer.playSound(voiceSnd, false, MMain.getRealVol(getX()));
									}
								}
							}
						}
						// Screen shake and the attack sound play on the attack frame whether or
						// not the hit landed.
						gc.setVib((byte)3);
						if(atkSnd != -1) MCanvas.sndPlayer.playSound(atkSnd, false, MMain.getRealVol(getX()));
					}
				}
			}
		}else if(state == 3){
			if(endState) initStand();
			else{
				if(frmIdx == atkFrm){
					if(id == 63) createMsl();
					else if(id == 66){
						// Id 66's second attack uses rect check type 3 and has a 2-in-10 chance to
						// stun a live partner.
						if(gc.rectChk(this, null, ani.rectW/2, 200, (byte)3, curAtk)){
							if(rand < 2){
								Partner p = gc.curHitPartner;
								if(p != null && p.live) p.setStern(true);
							}
							gc.setVib((byte)3);
							MCanvas.sndPlayer.playSound(atkSnd, false, MMain.getRealVol(getX()*2));
						}
					}
				}
			}
		}
		// Ticks the spell again and runs each of its ten effects that is live; this assumes all
		// ten slots are filled.
		if(spell != null){
			spell.Run();
			if(spell.eff != null)
				for(int i = 0; i < 10; i++){
					Effect ef = spell.eff[i];
					if(ef.live) ef.Run();
				}
		}
	}

	public void Run3partAI(){ // 3파트 몬스터 AI
		if(state == 0){
			if(endState){
				if(id == 27){
					// 이들은 단순히 왔다 갔다만 할 것이다.
					if(rand < 2){
						initWalk((byte)rand);
						if(rand == 0) MCanvas.sndPlayer.playSound(39, false, MMain.getRealVol(getX()));
					}
				}else{
					if(id == 85){
						// Facing direction 0, id 85 searches behind itself with negated ranges and
						// side 0.
						if(dir == 0) disRange = gc.disChk(getX(), (byte)0, id, -range2, -range1);
						else disRange = gc.disChk(getX(), (byte)1, id, range1, range2);
					}else disRange = gc.disChk(getX(), (byte)1, id, range1, range2);
					if(disRange > range1){
						if(gc.gameState == 2){
							if(unitType == 5){
								// Unit type 5 (id 81) charges forward instead of attacking.
								if(id == 81) initWalk((byte)1);
							}else{
								if(id == 80){
									if(gc.gameMode == 5){
										// In mode 5, id 80 turns away after runCnt passes 400 and
										// walks off for 100 loops.
										if(runCnt > 400) initWalk((byte)0, 100);
										else initAttack();
									}else initAttack();
								}else initAttack();
							}
							// Every unit that gets this far is set to face direction 1 after its
							// choice, including id 80's retreat.
							setDir((byte)1);
						}
					}else{
						if(id == 85){
							// Id 85 in the left half of the screen walks out in direction 0.
							// Otherwise rand 0–1 walks direction 1, rand 2–3 walks direction 0,
							// and higher values keep it standing.
							if(getX() < MMain.scrW/2) initWalk((byte)0, 10);
							else if(rand < 2) initWalk((byte)1, 3);
							else if(rand < 4) initWalk((byte)0, 3);
						}else if(id == 76) initWalk((byte)1, 3);
						else if(id == 81 || id == 84){
							if(rand < 2) initWalk((byte)1, 3);
							else if(rand < 4) initWalk((byte)0, 3);
						}else if(id == 80){
							if(gc.gameMode == 5){
								if(runCnt > 400) initWalk((byte)0, 100);
								else initWalk((byte)1, 3);
							}else{
								if(rand < 2) initWalk((byte)1, 3);
								else if(rand < 4) initWalk((byte)0, 3);
							}
						}else if(id == 89){
							// Id 89 looks out to seven times range2 and, when facing direction 1,
							// plays its voice and charges for 10 loops.
							disRange = gc.disChk(getX(), (byte)1, id, range1, range2*7);
							if(disRange >= range1 && dir == 1){
								if(voiceSnd != -1) MCanvas.sndPlayer.playSound(voiceSnd, false, MMain.getRealVol(getX()));
								initWalk((byte)1, 10);
							}else{
								if(rand < 2) initWalk((byte)1, 3);
								else if(rand < 4) initWalk((byte)0, 3);
							}
						}
					}
				}
				if(id == 28 || id == 80) GameCanvas.sndPlayer.playSound(59, false, MMain.getRealVol(getX()));
				frmIdx = 0;
			}
		}else if(state == 1){
			if(dir == 0){
				if(id == 80){
					if(gc.gameMode == 5){
						// In mode 5, id 80 removes itself through initDie once it is 300 past the
						// enemy tower.
						if(getX() > gc.enemyTowerX + 300) initDie();
					}else{
						if(getX() > gc.enemyTowerX) initWalk((byte)1);
					}
				}else if(getX() > gc.enemyTowerX) initWalk((byte)1);
			}else if(dir == 1){
				if(getX() < gc.myTowerX) initWalk((byte)0);
				if(unitType == 5){
					// Id 81 dies on its first successful hit, dealing its base attack.
					if(id == 81) if(gc.rectChk(this, null, 50, 50, (byte)1, ATK)) initDie();
				}else{
					disRange = gc.disChk(getX(), (byte)1, id, range1, range2);
					if(disRange >= range1){
						if(gc.gameState == 2){
							// Unit type 7 keeps moving through its target; every other type stops
							// to stand.
							if(unitType != 7){
								initStand();
							}
						}
					}
				}
			}
			if(endState){
				if(id == 28 || id == 80) GameCanvas.sndPlayer.playSound(59, false, MMain.getRealVol(getX()));
				frmIdx = 0;
				walkCnt--;
				if(walkCnt <= 0) initStand();
			}
		}else if(state == 2){
			if(endState){
				// After attacking, unit type 7 resumes its charge for 20 loops.
				if(unitType == 7) initWalk((byte)1, 20);
				else initStand();
				frmIdx = 0;
			}else{
				if(unitType == 3){
					if(frmIdx == atkFrm) createMsl();
				}else if(unitType == 1){
					if(frmIdx == atkFrm){
						if(gc.rectChk(this, null, 0, 50, (byte)1, curAtk)) MCanvas.sndPlayer.playSound(16, false, MMain.getRealVol(getX()));
					}else if(frmIdx == atkFrm - 5){
						if(voiceSnd != -1){
							if(rand < 5) MCanvas.sndPlayer.playSound(voiceSnd, false, MMain.getRealVol(getX()));
						}
					}
				}else if(unitType == 7){
					if(frmIdx == atkFrm){
						// Unit type 7 hits for five times its current attack.
						gc.rectChk(this, null, 50, 50, (byte)1, curAtk*5);
						MCanvas.sndPlayer.playSound(16, false, MMain.getRealVol(getX()));
					}
				}
			}
		}
	}

	public void createMsl(){
		// Scans missile slots in order and uses the first free one. Types 3 and 12 keep looping
		// and launch every free slot; other types launch a single missile and return.
		for(int i = 0; i < totMsl; i++){
			if(!msl[i].live){
				if(msl[i].type == 3 || msl[i].type == 12){
					// 이 타입은 비어 있는 탄을 모두 발사
					if(id == 66) msl[i].create(getX() + 150 - i*120, -MMain.getRandomInt(5)*100, false);
					else msl[i].create(getX() + 500 - disRange - i*120, -MMain.getRandomInt(5)*100, dir_right);
				}else if(msl[i].type == 1 || msl[i].type == 5){
					if(id == 40){
						// Straight shots travel the target distance, plus 100 for id 40.
						msl[i].setDis(disRange + 100);
					}else msl[i].setDis(disRange);
					msl[i].create(getX(), getY(), dir_right);
					return;
				}else if(msl[i].type == 6){
					msl[i].create(getX(), getY(), dir_right);
					// Type 6 gets both the horizontal distance and the vertical drop to the tower
					// line.
					msl[i].setDis2(disRange, CONST.TOWER_Y - getY());
					return;
				}else{
					msl[i].create(getX(), getY(), dir_right);
					return;
				}
			}
		}
	}

	public void drawHP(Canvas g){
		// The bar is hidden for dead units and at or above full health, so a boss whose bonus HP
		// exceeds HP shows no bar.
		if(curHp <= 0 || curHp >= HP) return;
		int len = MMain.getPercent(MCanvas.imgBar[7].getScaledWidth(g), curHp, HP);
		MDraw.drawStat(g, getX(), getY() - 150, MCanvas.imgBar[9], MCanvas.imgBar[7], len, 0.4f, false);
	}

	@Override
	public void destroy(){
		// Drops references to effects, the spell and blood. gc.spell2 still refers to the same
		// Spell object.
		if(fireEff != null){
			for(int i = 0; i < 3; i++)
				if(fireEff[i] != null) fireEff[i] = null;
		}
		if(spell != null) spell = null;
		for(int i = 0; i < 5; i++)
			blood[i] = null;
		fireEff = null;
		blood = null;
	}
}
