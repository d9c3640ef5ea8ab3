/*
 * A reusable game projectile: it is built once from a per-kind byte table with its animation and
 * effect images, launched by create, then stepped by Run once per tick until live turns false. The
 * type byte selects a movement and hit rule in Run, and each rule asks GameCanvas.rectChk about
 * targets around the missile. On impact a rule may spawn debris chips, effect sprites, floor and
 * boom effects, a sound and vibration. Position is tracked both in mslX/mslY and in the Ani, but
 * getX and getY read the Ani.
 */
package com.dranodex.ttmcg;

import android.graphics.Bitmap;

public class Missile {
	Ani ani;
	byte [] data;
	GameCanvas gc;
	int totFrm;
	byte own;
	byte type;
	int disRange;
	int effSmogHeight;
	byte effSmog;
	byte effFire;
	byte effSmog2;

	int effBoomY;

	int sndFireIdx;
	int sndBoomIdx;

	int mslX;
	int mslY;
	boolean live;

	int rectX;
	int rectY;
	int rectW;
	int rectH;

	int curFrm;
	int frmCnt;
	int hitCnt;
	boolean dir_right;

	byte dir;
	int speedX;
	int speedY;

	int power;
	int CRITICAL;

	int bombCnt;
	int borrowHitCnt;

	/**
	 * Slots 0–4 hold trail smoke, 5 the fire burst and 6 a second smoke, and a slot stays null
	 * when its image index is negative.
	 */
	Effect[] eff = null;
	int totEff;
	/**
	 * Per-frame vertical steps used by types 1 and 5; its length also caps frmCnt for those types
	 * and divides the distance in setDis.
	 */
	int[] ar_mvY;

	int effCrtTime;
	Blood[] blood;

	int id;

	Sprite[] sprite;
	Bitmap effImg;

	/**
	 * Reads the byte table by position: 0 type, 1 horizontal speed, 3, 8 and 9 effect image
	 * numbers (negative means none), 5 and 6 launch offsets, 7 owner, 10 and 11 sound indices
	 * (zero or less means silent).
	 */
	public Missile(GameCanvas gc_, Ani ani_, byte[] data_, int[] ar_mvY_, Bitmap[] chipImg, int totPower_) {
		gc = gc_;
		ani = ani_;
		data = data_;
		totFrm = ani.spr.length;

		type = data[0];
		speedX = data[1];

		own = data[7];
		effSmog = data[3];
		effFire = data[8];
		effSmog2 = data[9];
		sndFireIdx = data[10];
		sndBoomIdx = data[11];

		ar_mvY = ar_mvY_;
		// speedY keeps its default of zero unless the first arc step is positive or setDis2 sets
		// it.
		if(ar_mvY[0]>0) speedY = ar_mvY[0];

		if(totPower_>0) {
			// Type 2 takes half the given power, so 120 becomes 60.
			if(type==2) power = totPower_/2;
			else power = totPower_;
		}

		Bitmap img;
		totEff = 7;
		eff = new Effect[totEff];
		int i;
		if(effSmog>=0) {
			img = MMain.loadImage("ef"+Integer.toString(effSmog));
			for(i=0;i<5;i++) eff[i] = new Effect(img, (byte) 0);
			if(type==7||type==9) effCrtTime = 8;
			else if(type==8) effCrtTime = 20;
			else if(type==0) effCrtTime = 2;
			else effCrtTime = 3;
			effSmogHeight = img.getHeight();
			System.gc();
		}
		if(effFire>=0) {
			img = MMain.loadImage("ef"+Integer.toString(effFire));
			eff[5] = new Effect(img, (byte)9);
		}
		if(effSmog2>=0) {
			img = MMain.loadImage("ef"+Integer.toString(effSmog2));
			eff[6] = new Effect(img, (byte)4);
		}

		blood = null;
		if(chipImg!=null) {
			blood = new Blood[3];
			for(i=0;i<3;i++) blood[i] = new Blood(chipImg, (byte)3);
		}

		System.gc();
	}

	/**
	 * Resets all counters so a pooled missile can be launched again.
	 */
	public void create(int x_, int y_, boolean dir_) {
		setLive(true);
		frmCnt = 0;
		curFrm = 0;
		hitCnt = 0;
		bombCnt = 0;
		borrowHitCnt = 0;

		// Impact height is TOWER_Y plus a random multiple of 10.
		effBoomY = CONST.TOWER_Y+MMain.getRandomInt(5)*10;

		mslX = x_+data[5];
		// The vertical offset is doubled and raises the start point.
		mslY = y_-data[6]*2;

		ani.setX(mslX);
		ani.setY(mslY);
		ani.setFrame(0);
		dir_right = dir_;

		if(sndFireIdx>0) GameCanvas.sndPlayer.playSound(sndFireIdx, false, MMain.getRealVol(x_));

		// Needs blood, which exists only when chipImg was passed.
		if(type==1) createChip(1);
	}

	/**
	 * Step 0 starts the first idle trail slot, i*30 pixels behind the missile on the side it came
	 * from, so slot 2 facing right starts at x-60. Any other step places fire at effBoomY and
	 * smoke 50 pixels above it.
	 */
	public void createEff(int step_) {
		int i;
		if(step_==0) {
			for(i=0;i<5;i++) {
				if(eff[i].live==false) {
					// Run only calls step 0 while effCrtTime is positive, and that is set only
					// where slots 0–4 were filled.
					if(dir_right) eff[i].create(getX()-i*30, getY());
					else eff[i].create(getX()+i*30, getY());
					break;
				}
			}
		}
		else {
			if(eff[5]!=null) eff[5].create(getX(), effBoomY);
			if(eff[6]!=null) eff[6].create(getX(), effBoomY-50);
		}
	}


	public void setLive(boolean live_) {
		ani.live = live_;
		live = live_;
	}

	public void MuvX(int xx) {
		mslX += xx;
		ani.moveX(xx);
	}
	public void MuvY(int yy) {
		mslY += yy;
		ani.moveY(yy);
	}
	public int getX() {
		return ani.getX();
	}
	public int getY() {
		return ani.getY();
	}

	public void setDis(int dis_) {
		// Worked example: distance 300 with 10 arc steps gives 300/10-2 = 28 pixels per tick.
		speedX = dis_/ar_mvY.length-2;
	}
	public void setDis2(int dis_, int totFrm_) {
		// Divides the height by the number of ticks needed to cover the distance, so height 40,
		// distance 300 and speed 30 give 40/10 = 4.
		if(dis_>=speedX) speedY = data[6]/(dis_/speedX);
		else speedY = 20;
	}

	public void createChip(int cnt_) {
		for(int i=0;i<cnt_;i++) {
			// Picks slot 0, 1 or 2 at random and skips it if busy, so fewer than cnt_ chips may
			// appear.
			int idx = MMain.getRandomInt(5)%3;
			if(blood[idx].live==false) {
				blood[idx].create(ani.getX(), ani.getY(), (byte)3, (byte)i);
				blood[idx].setIdx((byte)idx);
			}
		}
	}

	public void playBoomSound() {
		if(sndBoomIdx>0) GameCanvas.sndPlayer.playSound(sndBoomIdx, false, MMain.getRealVol(getX()));
	}

	public void Run() {
		// Types 1 and 5 index ar_mvY with frmCnt, so it stops at the last index.
		if(type==1||type==5) { if(frmCnt<ar_mvY.length-1) frmCnt++; }
		else frmCnt++;

		ani.setFrame(curFrm);
		ani.setDir(dir_right);
		int hitRange;

		// Read before this tick's rectChk calls.
		Partner crtPartner = gc.curHitPartner;
		Enemy crtEnemy = gc.curHitEnemy;

		// Each of these types dies on its first hit.
		if(type==0||type==7||type==15||type==16||type==9||type==13) {
			hitRange = 50;
			if(gc.rectChk(null, this, hitRange, 150, own, power)==true) {
				setLive(false);
				if(blood!=null) createChip(3);
				if(effFire>=0) createEff(1);
				playBoomSound();
			}
		}
		else if(type==6||type==18) {
			MuvY(speedY);
			// Once it falls to 20 below TOWER_Y it explodes whether or not a target was hit.
			if(getY()>=CONST.TOWER_Y+20) {
				hitRange = 50;
				gc.rectChk(null, this, hitRange, 150, own, power);
				if(blood!=null) createChip(3);
				createEff(1);
				playBoomSound();
				setLive(false);
			}
			else {
				hitRange = 50;
				if(gc.rectChk(null, this, hitRange, 100, own, power)==true) {
					if(blood!=null) createChip(3);
					createEff(1);
					playBoomSound();
					setLive(false);
				}
			}
		}
		else if(type==14) {
			hitRange = -20;
			if(gc.rectChk(null, this, hitRange, 200, own, power)==true) {
				createEff(1);
				playBoomSound();
				setLive(false);
			}
		}
		else if(type==2||type==17) {
			// A piercing shot survives two hits and ends on the third.
			hitRange = 10;
			if(gc.rectChk(null, this, hitRange, 150, own, power)==true) {
				if(blood!=null) createChip(1);
				hitCnt++;
				playBoomSound();

				// a unit of type 2 stops the missile at once
				if(dir_right) {
					if(crtEnemy!=null&&crtEnemy.unitType==2)
						hitCnt = 5;
				}
				else {
					if(crtPartner!=null&&crtPartner.unitType==2) {
						hitCnt = 5;
					}
				}
			}
			// It also ends once it passes the opposing tower's x.
			if(hitCnt>=3) {
				setLive(false);
			}
			else {
				if(dir_right) {
					if(getX()>gc.enemyTowerX) setLive(false);
				}
				else {
					if(getX()<gc.myTowerX) setLive(false);
				}
			}
		}
		else if(type==4||type==19) {
			if(bombCnt==0) {
				hitRange = 80;
				// Power 0 here means the check only arms the bomb and deals no damage.
				if(gc.rectChk(null, this, hitRange, 200, own, 0)==true) {
					bombCnt = 1;
				}
			}
			else {
				// Odd counts move +1 and even counts move -1, so the bomb jitters in place until
				// count 20.
				MuvX((bombCnt%2)*2-1);
				bombCnt++;
				if(bombCnt>=20) {
					hitRange = 200;
					gc.rectChk(null, this, hitRange, 200, own, power);
					createChip(3);
					createEff(1);
					if(type==4) {
						gc.createFloorEff(getX(), effBoomY, 2, 3.2f);
						gc.createBoomEff(getX(), effBoomY, 1.0f);
					}
					else gc.createFloorEff(getX(), effBoomY, 1, 2.0f);
					playBoomSound();
					int vt;
					// Vibration is power/20 capped at 3, so power 50 gives 2.
					if(power/20>3) vt = 3;
					else vt = power/20;
					gc.setVib((byte)vt);
					setLive(false);
					bombCnt = 0;
				}
				else if(bombCnt==10) GameCanvas.sndPlayer.playSound(15, false, MMain.getRealVol(getX()));
			}
		}
		else if(type==1) {
			speedY = ar_mvY[frmCnt];
			MuvY(speedY);
			// The ground is only tested while the arc descends.
			if(speedY>0) {
				if(getY()>=CONST.TOWER_Y) {
					createChip(3);
					if(effFire>=0) {
						createEff(1);
						gc.createFloorEff(getX(), effBoomY, 0, 2.5f);
						gc.createBoomEff(getX(), effBoomY, 1.0f);
					}
					int vt;
					if(power/20>3) vt = 3;
					else vt = power/20;
					gc.setVib((byte)1);
					playBoomSound();
					setLive(false);
					gc.rectChk(null, this, 100, 150, own, power);
				}
			}
		}
		else if(type==5) {
			speedY = ar_mvY[frmCnt];
			MuvY(speedY);
			if(speedY>0) {
				if(getY()>=CONST.TOWER_Y) {
					createChip(3);
					if(effFire>=0) {
						createEff(1);
						gc.createFloorEff(getX(), effBoomY, 0, 2.5f);
						gc.createBoomEff(getX(), effBoomY, 1.0f);
					}
					int vt;
					if(power/20>3) vt = 3;
					else vt = power/20;
					gc.setVib((byte)1);
					playBoomSound();
					setLive(false);
					gc.rectChk(null, this, 100, 150, own, power);
				}
				else {
					hitRange = 100;
					if(gc.rectChk(null, this, hitRange, 100, own, power)==true) {
						playBoomSound();
						createChip(3);
						setLive(false);
						createEff(1);
					}
				}
			}
		}
		else if(type==8) {
			if(getY()>=CONST.TOWER_Y) {
				hitRange = 300;
				// The blast height is the whole screen.
				gc.rectChk(null, this, hitRange, MMain.scrH, own, power); 
				createChip(3);
				createEff(1);
				gc.createFloorEff(getX(), effBoomY, 0, 4.0f);
				gc.createBoomEff(getX(), effBoomY, 3.0f);
				playBoomSound();
				gc.setVib((byte)3);
				setLive(false);
			}
			else MuvY(10);
		}
		else if(type==3||type==12) {
			// This type explodes 50 pixels above TOWER_Y.
			if(getY()>=CONST.TOWER_Y-50) {
				hitRange = 100;
				gc.rectChk(null, this, hitRange, 100, own, power);
				createChip(3);
				gc.setVib((byte)2);
				playBoomSound();
				setLive(false);
				createEff(1);
				if(type==3) {
					gc.createFloorEff(getX(), effBoomY, 0, 2.0f);
					gc.createBoomEff(getX(), effBoomY, 1.0f);
				}
				else gc.createFloorEff(getX(), effBoomY, 1, 2.0f);
			}
			else {
				MuvY(speedY);
				hitRange = 0;
				if(gc.rectChk(null, this, hitRange, 50, own, power)==true) {
					playBoomSound();
					createChip(3);
					setLive(false);
					createEff(1);
				}
			}
		}

		// Every type moves sideways here, including one that died earlier in this tick.
		if(dir_right) MuvX(speedX);
		else MuvX(-speedX);

		if(eff!=null) {
			// Adds a trail puff on each even frame.
			if(effCrtTime>0&&frmCnt%2==0) createEff(0);
		}
	}

	/**
	 * Run skips the trail once eff is null, but its hit branches still call createEff, so the
	 * missile must not be run after this.
	 */
	public void destroy() {
		if(eff!=null) eff = null;
		if(blood!=null) blood = null;
		System.gc();
	}
}
