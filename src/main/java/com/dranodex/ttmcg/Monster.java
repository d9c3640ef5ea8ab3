/*
 * Models one battlefield unit: its base and current stats, status effects, hit handling, death,
 * and animation frame choice. Setup runs through create, setEffect and the createMsl variants.
 * After that, Run is called once per tick: it rolls the shared rand value, counts down every
 * status timer, calls RunAI for movement, and turns state plus frmIdx into a frame through ar_frm.
 * Damage enters through the initHit overloads, which apply critical, avoid and defence, spawn
 * effects and damage numbers, and can end in initDie. The status setters share bufIdx, bufIdx2 and
 * the ani filter, and mSkill objects read and change the enclosing unit's stats.
 */
package com.dranodex.ttmcg;

import android.graphics.Bitmap;

public class Monster {
	final static int SPEEDY = 3;

	MCanvas cvs;
	GameCanvas gc;
	Ani ani;
	Sprite[] sprite;
	/**
	 * Rows are indexed by state and entries by frmIdx; each entry is the base frame that Run
	 * passes to setFrame, sometimes plus a facing offset.
	 */
	protected byte[][] ar_frm;
	protected int imgTot;
	Blood[] blood;
	Bitmap imgShadow;
	Bitmap imgEff;
	protected float shadowScale;
	protected int shadowY;
	protected int unitX, unitY, unitW, unitH;
	protected boolean dir_right;
	protected int[] monData;
	protected int unitType;
	protected int unitGroup;
	protected boolean boss;
	protected boolean live;
	protected byte dir;
	protected byte id;
	protected byte state;
	protected int frmIdx;
	/**
	 * Five floating damage-number slots, each holding [in-use flag, amount, x, colour]; setHitVal
	 * fills the first slot whose flag is 0.
	 */
	final int[][] dmgData = new int[5][4];
	protected int runCnt;	
	protected int mslSpeed;
	protected int disRange;
	protected int atkFrm;
	protected int standFrm;
	protected int dieCnt;
	protected int walkCnt;
	protected int healCnt;
	protected int hitCnt;
	protected int delayTime;
	protected int WIDTH, SIZE;
	protected int HP, ATK, DEF, SPEED;
	protected int CRITICAL, AVOID;
	protected int ATK_SPD;
	protected int traceRange;
	protected int range1, range2;
	Missile[] msl;
	Missile msl2 = null;
	protected int totMsl;
	protected int mslTot;
	protected int totSkill;
	protected int mxDis;
	protected byte effBoomType;
	protected int boomEffId;
	Effect[] eff;
	Effect[] effHeal; //增加血绿色上升文字
	protected int totEff;
	protected boolean onMonHit;
	protected boolean onHit;
	protected boolean onHeal;
	protected boolean showHP;
	protected boolean endState;
	/**
	 * Live values derived from the base HP/ATK/DEF/SPEED/ATK_SPD fields; the reset methods copy
	 * the base values back.
	 */
	protected int curAtk, curDef, curSpeed, curHp, curAtkSpd, curDmg, curHeal;
	/**
	 * Pending heal pool that Run releases one tenth at a time.
	 */
	protected int addHp;
	int healPerSec; //每秒恢复血。
	protected int sternCnt;
	protected int addAtk;
	protected int hitX, healX;
	boolean getBufImg;
	boolean invinFlag;
	boolean icedFlag;
	int icedTime;

	protected boolean doubleAtk;
	boolean angryFlag;
	int angryTime;
	boolean rageFlag;
	int rageTime;
	boolean curseFlag;
	int curseCnt;
	boolean sternFlag;
	boolean poisonFlag;
	int poisonCnt;
	int poisonDmg;
	int poisonTime;
	boolean frozenFlag;
	int frozenCnt;
	int frozenDmg;
	int frozenTime;
	int frozenSetTime;
	int invinCnt;
	int fearCnt, loveCnt;
	protected int addHpCnt;
	boolean fearFlag, loveFlag, hideFlag;
	byte bufIdx, bufIdx2;
	int bufCnt;
	int empCnt;
	byte workerType;
	int number;

	int rand;
	boolean critical;

	byte monOwn;
	int hideCnt;
	protected boolean get_msl;
	int atkSnd;
	int voiceSnd;
	int stepSnd;

	mSkill[] mskill;
	mSkill[] bossSkill;

	/**
	 * Clears every status flag, timer and pending damage number so a re-spawned instance carries
	 * nothing over. setLive, setX and setY dereference ani, so ani has to exist before this is
	 * called.
	 */
	public void create(int x, int y, byte id, byte own) {
		this.setLive(true);
		this.setX(x);
		this.setY(y);
		this.id = id;
		this.monOwn = own;
		onHit = false;
		bufCnt = 0;
		bufIdx = bufIdx2 = -1;
		invinFlag = getBufImg = false;
		doubleAtk = false;		
		curseFlag = sternFlag = poisonFlag = frozenFlag = icedFlag = angryFlag = false;
		angryTime = poisonCnt = 0;
		showHP = false;
		addHp = 0;
		hitCnt = 0;
		healCnt = 0;
		runCnt = 0;
		frozenCnt = loveCnt = 0;
		loveFlag = false;
		fearFlag = false;
		fearCnt = 0;
		hideFlag = false;
		hideCnt = 0;
		onMonHit = false;
		rageTime = 0;
		rageFlag = false;
		addAtk = 0;
		addHpCnt = 0;
		empCnt = 0;
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 4; j++) {
				dmgData[i][j] = 0;
			}
		}
		if(ani!=null) {
			ani.setFilter(false, -1, 0);
		}
		// Unit id 27 plays its eff[4] effect 100 pixels above its spawn point, which needs
		// setEffect to have built the eff array already.
		if (this.id == 27) {
			if (eff[4] != null) {
				eff[4].create(getX(), getY() - 100);
			}

		}
	}

	/**
	 * Builds totMsl missiles, each with its own animation from gc.CreateAni. The code reads that
	 * animation back as gc.ani[gc.aniCnt-1], so it relies on CreateAni appending the new one
	 * there. Each missile's power is copied from curAtk at this moment, and addUnitAtk and
	 * resetUnitAtk later refresh it for groups 1, 3 and 7.
	 */
	public void createMsl(Sprite[] sp, byte[] msl1, int[] msl2, int tot, Bitmap[] mslImg) {
		totMsl = tot;
		msl = new Missile[totMsl];

		for (int i = 0; i < totMsl; i++) {
			// The first byte of msl1 picks the last CreateAni argument: 2 when it is 1, otherwise
			// 1.
			if(msl1[0]==1) {
				gc.CreateAni(sp, 0, false, true, 0, (byte) 2);
			}else {
				gc.CreateAni(sp, 0, false, true, 0, (byte) 1);
			}
			
			msl[i] = new Missile(gc, gc.ani[gc.aniCnt-1], msl1, msl2, mslImg, curAtk);
			msl[i].CRITICAL = CRITICAL;
		}
	}

	/**
	 * Builds the single secondary missile; tot is not used, and unlike createMsl it does not copy
	 * CRITICAL.
	 */
	public void createMsl2(Sprite[] sp, byte[] msl1, int[] msl2, int tot, Bitmap[] mslImg) {
		if(msl1[0]==1){
			gc.CreateAni(sp, 0, false, true, 0, (byte) 2);
		}else{
			gc.CreateAni(sp, 0, false, true, 0, (byte) 1);
		}
		this.msl2 = new Missile(gc, gc.ani[gc.aniCnt-1], msl1, msl2, mslImg, curAtk);
	}

	public void createMsl3(Sprite[] sp, byte[] msl1, int[] msl2, int tot, Bitmap[] mslImg) {
		totMsl = tot;
		msl = new Missile[totMsl];

		for (int j = 0; j < totMsl; j++) {
			if(msl1[0]==1) {
				gc.CreateAni(sp, 0, false, true, 0, (byte) 2);
			}else {
				gc.CreateAni(sp, 0, false, true, 0, (byte) 1);
			}
			
			msl[j] = new Missile(gc,  gc.ani[gc.aniCnt-1], msl1, msl2, mslImg, curAtk);
			msl[j].CRITICAL = CRITICAL;
			
			// An even owner code is bumped to the next odd one, so 0 becomes 1 and 2 becomes 3;
			// odd codes leave own as the constructor set it.
			if (msl1[7] % 2 == 0) {
				msl[j].own = (byte) (msl1[7] + 1);
			}
		}

	}

	/**
	 * Slots 0 to 2 are hit sparks that share one image (a different one for bosses), slot 3 marks
	 * heals, and slot 4 is an optional death burst. initHit, addHP and initDie index eff without
	 * null checks, so this must run before them.
	 */
	public void setEffect() {
		int i = monData[14];

		totEff = 5;
		eff = new Effect[totEff];

		Bitmap img;
		if (boss) {
			img = MMain.loadImage("ef13");
		} else {
			img = MMain.loadImage("ef12");
		}
		int k;
		for (k = 0; k < 3; k++) {
			eff[k + 0] = new Effect(img, (byte) 5);
		}

		eff[3] = new Effect(MMain.loadImage("ef8"),  (byte) 1);

		// A negative monData[16] leaves eff[4] null, which create and initDie check for.
		// effBoomType later picks the death sound in initDie.
		if (monData[16] >= 0) {
			if (unitGroup == 3 || unitGroup == 4) {
				effBoomType = 9;
			} else {
				if (unitType == 5) {
					effBoomType = 8;
				} else {
					effBoomType = 4;
				}
			}
			// For example, monData[16] = 7 loads "ef7".
			eff[4] = new Effect(MMain.loadImage("ef" + Integer.toString(monData[16])), effBoomType);
		}
		effHeal = new Effect[3];
		for (k = 0; k < 3; k++) {
			effHeal[k] = new Effect(MMain.loadImage("ef32"), (byte) 1);
		}
	}

	/**
	 * Applies an item or potion by type. Only types below 5 read a laboratory level; the rest use
	 * level 0. Potion column 5 gives the buff icon index, where -1 means none, and column 0 gives
	 * the bonus value.
	 */
	public void setItemStat(byte type) {
		int lv = 0;
		if (type < 5)
		{
			lv = Data.laboratoryLv[type];
		}

		bufIdx = (byte) MCanvas.getPotionData(type, 5, lv);
		if (bufIdx != -1) {
			getBufImg = true;
		}

		int addVal = MCanvas.getPotionData(type, 0, lv);
		switch (type) {
		case 0:
			// Group 6 gets half the bonus written straight into curAtk, which skips addUnitAtk, so
			// addAtk and missile power stay as they were.
			if (unitGroup == 6) {
				curAtk = addStat(ATK, addVal / 2);
			} else {
				addUnitAtk(addStat(ATK, addVal));
			}
			setAtkSpeed(50);
			// This raises base SPEED by a third of monData[4], for example 9 to 12. curSpeed only
			// picks it up at the next resetSpeed.
			SPEED = monData[4] + monData[4] / 3;

			ani.setFilter(true, -16758, 50);
			break;
		case 1:
			// Group 2 receives only half the defence bonus.
			if (unitGroup == 2) {
				curDef = addStat(DEF, addVal / 2);
			} else {
				curDef = addStat(DEF, addVal);
			}
			ani.setFilter(true, -4456550, 50);
			break;
		case 2:
			break;
		case 3:
			// The item value is scaled by 20 into Run ticks, so a value of 5 gives 100 ticks of
			// invincibility.
			setInvin(true, addVal * 20);
			break;
		case 4:
			addUnitAtk(addStat(ATK, 50));
			setInvin(true, addVal * 20);
			break;
		case 5:
			setInvin(true, 300);
			// Setting bufIdx2 blocks every debuff setter that requires bufIdx2 == -1, until
			// setBuf(false, ...) clears it.
			bufIdx2 = 3;
			ani.setFilter(true, -8191326, 50);
			break;
		case 6:
			setInvin(true, 300);
			bufIdx2 = 4;
			ani.setFilter(true, -4456964, 50);
			break;
		default:
			setInvin(true, 300);
			break;
		}
	}

	/**
	 * The bonus is applied only when none is active (addAtk == 0), so repeated calls do not stack.
	 * A plusAtk of 0 leaves addAtk at 0, so the next call still applies. Groups 1, 3 and 7 push
	 * the new curAtk into each missile's power, which needs msl to have been built.
	 */
	public void addUnitAtk(int plusAtk) {
		if (addAtk == 0) {
			addAtk = plusAtk;
			curAtk += addAtk;
			if (unitGroup == 1 || unitGroup == 3 || unitGroup == 7) {
				for (int i = 0; i < totMsl; i++) {
					msl[i].power = curAtk;
				}
			}
		}
	}

	public void addDef(int plus) {
		curDef += plus;
	}

	public void addSpeed(int plus) {
		curSpeed += plus;
	}

	public void setAtkSpeed(int plus) {
		curAtkSpd = plus;
	}

	public void resetUnitAtk() {
		addAtk = 0;
		curAtk = ATK;
		if (unitGroup == 1 || unitGroup == 3 || unitGroup == 7) {
			for (int i = 0; i < totMsl; i++) {
				msl[i].power = curAtk;
			}
		}
	}

	public void resetDef() {
		curDef = DEF;
	}

	public void resetSpeed() {
		curSpeed = SPEED;
	}

	public void resetAtkSpd() {
		curAtkSpd = ATK_SPD;
	}

	/**
	 * Turning this on only works once until it is turned off. Turning it off resets attack speed
	 * and attack to base, which also drops any bonus that came from another source.
	 */
	public void setAngry(boolean true1, int power, int time) {
		if (true1) {
			if (angryFlag == false) {
				setBuf(true, (byte) 0);
				angryFlag = true;
				angryTime = time;
				ani.setFilter(true, -1547431, 50);
				setAtkSpeed(50);
				addUnitAtk(MMain.getPercent(ATK, power, 100));
			}
		} else {
			setBuf(false, (byte) 0);
			angryFlag = false;
			angryTime = time;
			ani.setFilter(false, -1, 0);
			resetAtkSpd();
			resetUnitAtk();
		}
	}

	/**
	 * Turning this on adds half of base SPEED, for example +3 when SPEED is 6. Turning it off puts
	 * curSpeed back to SPEED.
	 */
	public void setRage(boolean on, int time) {
		if (on) {
			if (rageFlag == false) {
				setBuf(true, (byte) 0);
				rageFlag = true;
				rageTime = time;
				ani.setFilter(true, -2312933, 50);
				setAtkSpeed(50);
				addSpeed(SPEED / 2);
			}
		} else {
			setBuf(false, (byte) 0);

			rageTime = 0;
			ani.setFilter(false, -1, 0);
			resetAtkSpd();
			resetSpeed();
		}
	}

	/**
	 * Charm needs a moving unit that is not already charmed, with bufIdx not 1 and no bufIdx2; ids
	 * 0 and 30 are exempt. It halves speed from monData[4] and reverses the walk: ids below 30
	 * walk in direction 1 and others in direction 0. Run ends it once loveCnt passes 120.
	 */
	public void setLove(boolean on) {
		if (on) {
			if (curSpeed != 0 && loveFlag == false) {
				if (bufIdx != 1 && bufIdx2 == -1) {
					if (id != 0 && id != 30) {
						setBuf(true, (byte) 8);
						loveFlag = true;
						loveCnt = 1;
						curSpeed = monData[4] / 2;
						if (id < 30) {
							initWalk((byte) 1);
						} else {
							initWalk((byte) 0);
						}
						GameCanvas.sndPlayer.playSound(54, false);
					}
				}
			}
		} else {
			setBuf(false, (byte) 8);

			loveFlag = false;
			loveCnt = 0;
			curSpeed = monData[4];
			if (id < 30) {
				initWalk((byte) 0);
			} else {
				initWalk((byte) 1);
			}

		}

	}

	/**
	 * Fear is refused while cursed, frozen or already afraid. Speed becomes monData[4] + 5 with
	 * the walk reversed, and Run ends it once fearCnt passes 70.
	 */
	public void setFear(boolean setFear) {
		if (setFear) {
			if (curSpeed != 0 && bufIdx != 1) {
				if (!curseFlag && !fearFlag && !frozenFlag && bufIdx2 == -1) {
					if (id != 0 && id != 30) {
						setBuf(true, (byte) 5);
						fearFlag = true;
						fearCnt = 1;

						curSpeed = monData[4] + 5;
						if (id < 30) {
							initWalk((byte) 1);
						} else {
							initWalk((byte) 0);
						}
						GameCanvas.sndPlayer.playSound(48, false);
					}
				}
			}
		} else {
			setBuf(false, (byte) 5);

			fearFlag = false;
			fearCnt = 0;
			curSpeed = monData[4];
			if (id < 30) {
				initWalk((byte) 0);
			} else {
				initWalk((byte) 1);
			}
		}
	}

	public void setCurse(boolean setCurse) {
		if (setCurse) {
			if (bufIdx != 1 && !curseFlag) {
				if (!fearFlag && !frozenFlag && bufIdx2 == -1) {
					setBuf(true, (byte) 5);
					curseFlag = true;

					// The roll picks both the duration and the behaviour: roll 0 means 80 ticks
					// standing, 1 means 85 ticks walking forward at half speed, and 2 means 90
					// ticks retreating at +5 speed. Only ids below 30 change movement.
					int temp = MMain.getRandomInt(3);
					curseCnt = temp * 5 + 80;
					if (id < 30) {
						if (temp == 0) {
							initStand();
						} else if (temp == 1) {
							curSpeed = monData[4] / 2;
							initWalk((byte) 0);
						} else {
							curSpeed = monData[4] + 5;
							initWalk((byte) 1);
						}
					}

					showHP = true;
					ani.setFilter(true, -9749373, 100);
				}
			}
		} else {
			setBuf(false, (byte) 5);

			curseFlag = false;
			curseCnt = 0;
			showHP = false;
			ani.setFilter(false, -1, 0);
			curSpeed = monData[4];
			if (id < 30) {
				initWalk((byte) 0);
			} else {
				initWalk((byte) 1);
			}
		}

	}

	/**
	 * The alpha is applied only when no hide is already running, but hideCnt is always
	 * overwritten, so calling this again restarts the timer. Bosses stay translucent when it is
	 * turned off.
	 */
	public void setHiden(boolean hideFlag, int time) {
		if (hideFlag) {
			if (hideCnt <= 0) {
				ani.setAlpha(true, 100);
			}
		} else {
			if (!boss) {
				ani.setAlpha(false, 0);
			}
		}
		hideCnt = time;
	}

	/**
	 * A roll of 3 gives 3 * 4 + 80 = 92 ticks. State -1 makes Run skip RunAI and hold frame 0
	 * until the timer ends.
	 */
	public void setStern(boolean setStern) {
		if (setStern) {
			if (sternFlag == false && bufIdx != 1 && bufIdx2 == -1) {
				setBuf(true, (byte) 7);
				state = -1;
				sternFlag = true;
				sternCnt = MMain.getRandomInt(10) * 4 + 80;

				ani.setFilter(true, -4473925, 100);
			}
		} else {
			setBuf(false, (byte) 7);

			sternFlag = false;
			sternCnt = 0;
			initStand();
			ani.setFilter(false, -1, 0);
		}
	}

	/**
	 * This only starts a timer; it does not start while one is already running or while bufIdx2 is
	 * set.
	 */
	public void setEMP(boolean on, int time) {
		if (on) {
			if (bufIdx2 == -1 && empCnt <= 0) {
				empCnt = time;
			}
		} else {
			empCnt = 0;
		}
	}

	/**
	 * Units with unitType 0 are immune. The tint is skipped while frozen or iced so those colours
	 * stay visible.
	 */
	public void setPoison(boolean poison, int power) {
		if (poison) {
			if (poisonFlag == false && bufIdx != 1 && bufIdx2 == -1 && unitType != 0) {
				setBuf(true, (byte) 3);
				poisonCnt = 1;
				poisonDmg = power;
				poisonTime = 100;
				poisonFlag = true;
				showHP = true;
				if (frozenFlag == false && icedFlag == false) {
					ani.setFilter(true, -1804546, 10);
				}
			}
		} else {
			poisonFlag = false;
			poisonCnt = 0;
			showHP = false;
			setBuf(false, (byte) 3);
			ani.setFilter(false, -1, 0);
		}
	}

	/**
	 * Hiding is cancelled first so the frozen unit shows. frozenSetTime (10 plus a roll) is the
	 * tick after which Run stops animating the unit and stops calling RunAI until the thaw.
	 */
	public void setFrozen(boolean frozen, int power, int time) {
		if (frozen) {
			if (frozenFlag == false && bufIdx != 1 && bufIdx2 == -1) {
				setHiden(false, 0);
				setBuf(true, (byte) 4);
				frozenDmg = power;
				frozenTime = time;
				frozenFlag = true;
				frozenCnt = 1;
				frozenSetTime = MMain.getRandomInt(5) + 10;
				ani.setFilter(true, -4456964, 5);
			}
		} else {
			frozenFlag = false;
			frozenCnt = 0;
			setBuf(false, (byte) 4);
			ani.setFilter(false, -1, 0);
		}
	}

	public void setIced(boolean on, int time) {
		if (on) {
			if (icedFlag == false && bufIdx != 1 && bufIdx2 == -1) {
				setHiden(false, 0);
				icedTime = time;
				icedFlag = true;
				// Speed drops to half of monData[4], and a zero attack speed makes initStand start
				// at frame 0.
				curSpeed = monData[4] / 2;
				curAtkSpd = 0;
				ani.setFilter(true, -4456964, 30);
			}
		} else {
			icedFlag = false;
			resetSpeed();
			resetAtkSpd();
			ani.setFilter(false, -1, 0);
		}
	}

	/**
	 * A second grant while invincible is ignored, so it does not extend the current timer.
	 */
	public void setInvin(boolean flag, int cnt) {
		if (flag) {
			if (invinFlag == false) {
				invinFlag = true;
				invinCnt = cnt;
				ani.setFilter(true, -5075983, 50);
			}
		} else {

			invinFlag = false;
			setBuf(false, (byte) 2);
			if (bufIdx2 == 4) {
				setFrozen(false, 0, 0);
			} else if (bufIdx2 == 3) {
				setPoison(false, 0);
			}
			ani.setFilter(false, -1, 0);
			
		}
	}

	/**
	 * Turning this on sets only bufIdx and leaves bufIdx2 alone; turning it off clears both.
	 * Either way bufCnt restarts, and Run advances it only while getBufImg is true.
	 */
	public void setBuf(boolean true1, byte idx) {
		if (true1) {
			bufIdx = idx;
		} else {
			bufIdx = -1;
			bufIdx2 = -1;
		}
		bufCnt = 0;
		getBufImg = true1;
	}

	/**
	 * Returns base plus per percent of base, computed by MMain.getPercent.
	 */
	public int addStat(int base, int per) {
		return base + MMain.getPercent(base, per, 100);
	}

	/**
	 * The heal is queued rather than applied. The amount gets rand % 5 added; for example, heal
	 * 100 with rand 37 gives 102. Run then adds 102 / 10 = 10 per tick for 11 ticks, so 110 HP
	 * unless it reaches the HP cap first.
	 */
	public void addHP(int healVal) {
		curHeal = healVal + (rand % 5);
		onHeal = true;
		healX = getX();
		showHP = true;
		addHp = curHeal;
		addHpCnt = 0;
		if (eff[3].live == false) {
			eff[3].create(getX(), getY() - SIZE / 2 - 30);
		}
	}

	/**
	 * Adds HP at once, capped at HP.
	 */
	public void addHP2(int addVal) {
		curHp += addVal;
		if (curHp >= HP) {
			curHp = HP;
		}
		showHP = true;
		if (eff[3].live == false) {
			eff[3].create(getX(), getY() - SIZE / 2 - 30);
		}
	}

	/**
	 * The unit dies only once curHp drops below 0, so reaching exactly 0 here leaves it alive,
	 * while initHit kills at 0 or below.
	 */
	public void desHP(int desHp) {
		curHp -= desHp;
		if (curHp < 0) {
			initDie();
		}
	}

	/**
	 * These setters keep the unit fields and ani in step. Positions are read back from ani, and
	 * moveX and moveY update only ani, so unitX and unitY keep the last value given to setX and
	 * setY.
	 */
	public void setLive(boolean in) {
		live = in;
		ani.setLive(in);
	}

	public void setDir(byte in) {
		dir = in;
		dir_right = (in == 0);
		ani.setDir(dir_right);
	}

	public void setFrame(int in) {
		ani.frame = in;
	}

	public void setX(int in) {
		unitX = in;
		ani.setX(in);
	}

	public void setY(int in) {
		unitY = in;
		ani.setY(in);
	}

	public void moveX(int in) {
		ani.moveX(in);
		if (live)
			for (int i = 0; i < 5; i++) {
				if (blood[i] != null && blood[i].live == true) {
					blood[i].moveXY(in, 0);
				}
			}
	}

	public void moveY(int in) {
		ani.moveY(in);
	}

	public int getX() {
		return ani.getX();
	}

	public int getY() {
		return ani.getY();
	}

	/**
	 * The start frame is the attack-speed percent of the stand-frame count, so a higher curAtkSpd
	 * starts further along the cycle. Units outside group 6 add 20 when GAME_SPEED is nonzero.
	 */
	public void initStand() {
		state = 0;

		int tot = gc.ar_monFrm[id][0].length;
		int spd = curAtkSpd;
		if (unitGroup != 6 && MMain.GAME_SPEED != 0) {
			spd += 20;
		}
		if (icedFlag) {
			frmIdx = 0;
		} else {
			frmIdx = MMain.getPercent(tot, spd, 100);
		}

		shadowY = getY() - 2;
	}

	public void initWalk(byte dir) {
		state = 1;
		setDir(dir);
		// A random start frame keeps walkers from stepping in sync; bosses other than id 61 play a
		// step sound whose volume depends on x.
		frmIdx = MMain.getRandomInt(2);

		if(boss && id != 61){
			GameCanvas.sndPlayer.playSound(56, false, MMain.getRealVol(getX()));
		}
	}

	public void initWalk(byte dir, int time) {
		state = 1;
		setDir(dir);

		// walkCnt is the roll plus time, and the same roll's parity chooses the start frame; a
		// roll of 2 with time 10 gives 12 and frame 0.
		int t = MMain.getRandomInt(3);
		walkCnt = t + time;
		frmIdx = t % 2;

		if(boss && id != 61){
			GameCanvas.sndPlayer.playSound(56, false, MMain.getRealVol(getX()));
		}
	}

	public void initAttack() {
		state = 2;
		frmIdx = rand % 3;
		// Unit id 18 double-attacks when this tick's roll is below 10. Id 13 fires gc.effNuclear
		// at its own position.
		if (id == 18) {
			doubleAtk = false;
			if (rand < 10)
			{
				doubleAtk = true;
				GameCanvas.sndPlayer.playSound(38, false, MMain.getRealVol(getX()));
			}
		}
		if (id == 13) {
			gc.effNuclear.create(getX(), getY());
		}

		if (boss) {			
			if(voiceSnd!=-1)if (rand < 20) GameCanvas.sndPlayer.playSound(voiceSnd, false, MMain.getRealVol(getX()));
		}
	}

	public void initAttack2() {
		state = 3;
		frmIdx = 0;
	}

	/**
	 * If all five slots are in use, the damage number is not shown.
	 */
	public void setHitVal(int dmg, int rgb) {
		for (int i = 0; i < 5; i++) {
			if (dmgData[i][0] == 0) {
				dmgData[i][0] = 1;
				dmgData[i][1] = dmg;
				dmgData[i][2] = getX();
				dmgData[i][3] = rgb;
				break;
			}
		}
	}

	/**
	 * Critical chance comes from the attacking monster first, otherwise from the missile. A hit is
	 * critical when rand exceeds 100 - cri; with cri 15, rolls 86 to 99 qualify. A critical deals
	 * triple damage and shows text 1. rand is this unit's roll from its latest Run, and the same
	 * value is reused for avoid, jitter and effect offsets.
	 */
	public void initHit(int dmg, Monster mon, Missile msl1) {
		critical = false;
		int cri = 0;
		if (mon != null) {
			cri = mon.CRITICAL;
		} else if (msl1 != null) {
			cri = msl1.CRITICAL;
		}
		if (cri > 0) {
			if (100 - cri < rand) {
				critical = true;
				initHit(dmg * 3, msl1);
				gc.setEffStr(getX(), getY() - SIZE, 1);
				return;
			}
		}
		
		initHit(dmg, msl1);
	}

	public void initHit(int dmg, Missile msl1) {

		// Only ids below 30 can avoid; a roll under AVOID shows text 0 and ignores the hit.
		if (id < 30)
			if (AVOID > 0) {
			if (rand < AVOID) {
				gc.setEffStr(getX(), getY() - SIZE, 0);
				return;
			}
		}


		onHit = true;
		hitCnt = 0;

		if (msl1 == null) {
			onMonHit = true;
		}

		if (invinFlag) {
			curDmg = 0;
		} else {
			// Defence removes curDef percent of the damage. The number shown adds rand % 10, but
			// curHp loses only curDmg. Critical or boss hits use one colour and others use -1.
			// Invincible units take 0 damage and show no number.
			curDmg = curDef != 0 ? dmg - MMain.getPercent(dmg, curDef, 100) : dmg;
			
			setHitVal(curDmg + (rand % 10), (critical || boss) ? -258815 :-1);
			
		}

		if (boss) {
			for (int i = 0; i < 3; i++) {
				if (eff[i + 0].live == false) {
					// Boss sparks spread across the whole width; other units' sparks are offset
					// toward the side they face.
					eff[i + 0].create(getX() - WIDTH / 2 + (WIDTH / 4 * MMain.getRandomInt(5)), getY() - SIZE / 2 - (rand % 10) * (SIZE / 20));
					break;
				}
			}
		} else {
			for (int i = 0; i < 3; i++) {
				if (eff[i + 0].live == false) {

					if (dir_right) {
						eff[i + 0].create(getX() + WIDTH / 4 * (rand % 5), getY() - SIZE / 2 - (rand % 10) * 4);
					} else {
						eff[i + 0].create(getX() - WIDTH / 4 * (rand % 5), getY() - SIZE / 2 - (rand % 10) * 4);
					}
					break;
				}
			}
		}
		
		//军人受攻击声
		if(id<30 && unitGroup==2 && rand < 10 && msl1==null){
			GameCanvas.sndPlayer.playSound(1, false, MMain.getRealVol(getX()));
		}

		// Bosses are not killed here: HP goes to 0, dieCnt becomes 1 only once, MCanvas.onSleepCnt
		// is set, and initDie is not called.
		if (curHp - curDmg <= 0) {
			curHp = 0;
						
			if (boss) {
				if (dieCnt == 0) {
					dieCnt = 1;
					MCanvas.onSleepCnt = 1;
				}
			} else {
				initDie();
			}
		} else {
			curHp -= curDmg;
			ani.isHit = true;
			ani.hitCnt = 0;

			if (boss) {
				// The first non-lethal boss hit starts the background music once, guarded by
				// gc.flag_startBGM.
				if (MMain.SND_BGM) {
					if (gc.flag_startBGM == false) {
						GameCanvas.sndPlayer.playBgSound(0, true, 0.5f);
						gc.flag_startBGM = true;
					}
				}
			} else {
				// Group 2 units hit in melee (no missile) fall back to standing.
				if (unitGroup == 2 && msl1 == null) {
					initStand();
				}
			}
		}

		// Unit id 77 that is not walking and is more than a third of ADT_W left of the enemy tower
		// walks forward; a roll of 1 gives walkCnt 5. Id 36 compares a world position (getX plus
		// objRefX) against a quarter of the width and walks t * 3 ticks, for example 18 when t is
		// 6.
		if (id == 77) {
			if (state != 1) {
				int dis = MCanvas.ADT_W / 3;
				if (getX() < gc.enemyTowerX - dis) {
					initWalk((byte) 0);
					walkCnt = MMain.getRandomInt(3) + 4;
				}
			}
		} else if (id == 36) {
			if (state != 1) {
				int t = MMain.getRandomInt(3) + 5;
				int dis = MCanvas.ADT_W / 4;
				int towerGap = gc.enemyTowerX - (getX() + gc.objRefX);
				if (towerGap > dis) {
					initWalk((byte) 0);
					walkCnt = t * 3;
				}

			}
		}
	}

	/**
	 * The live check makes repeat calls harmless. Death plays one spark, places the burst at the
	 * feet for type 9 and mid-body otherwise, picks the sound by effBoomType, and spawns five
	 * blood particles.
	 */
	public void initDie() {
		if (!live) {
			return;
		}

		onHit = false;
		showHP = false;

		dieCnt = 0;
		frmIdx = 0;
		setLive(false);

		for (int i = 0; i < 3; i++) {
			if (eff[i + 0].live == false) {
				eff[i + 0].create(getX(), getY() - SIZE / 2);
				break;
			}
		}

		if (eff[4] != null) {
			if (effBoomType == 9) {
				eff[4].create(getX(), getY());
			} else {
				eff[4].create(getX(), getY() - SIZE / 2);
			}
			if (effBoomType == 4) {
				GameCanvas.sndPlayer.playSound(59, false, MMain.getRealVol(getX()));
			} else if (effBoomType == 8) {
				GameCanvas.sndPlayer.playSound(23, false, MMain.getRealVol(getX()));
			} else {
				GameCanvas.sndPlayer.playSound(15, false, MMain.getRealVol(getX()));
			}
		}
		createBlood(5);
		getBufImg = false;
		bufIdx = -1;
		fearFlag = false;
		fearCnt = 0;
		curseFlag = false;
		curseCnt = 0;
	}

	/**
	 * tot must not exceed the blood array length; only idle slots are reused, and each gets its
	 * slot index.
	 */
	public void createBlood(int tot) {
		for (int i = 0; i < tot; i++) {
			if (blood[i].live == false) {
				blood[i].create(getX(), getY(), (byte) 2, (byte) i);
			}
		}
	}

	/**
	 * The order per tick matters: rand is rolled first so every check in this tick shares it. Then
	 * the frame advances, the timers tick, RunAI runs unless the unit is stunned or frozen past
	 * frozenSetTime, and finally the frame is mapped.
	 */
	public void Run() {
		rand = MMain.getRandomInt(100);
		if (getBufImg) {
			bufCnt++;
		}
		if (frozenFlag) {
			if (frozenCnt < frozenSetTime) {
				frmIdx++;
			}
		} else {
			frmIdx++;
		}
		if (invinFlag) {
			invinCnt--;
			if (invinCnt < 0) {
				setInvin(false, -1);
			}
		}
		// Releases the queued heal; it stops when HP is full or after more than 10 ticks.
		if (addHp > 0) {
			curHp += addHp / 10;
			addHpCnt++;
			if (curHp >= HP) {
				curHp = HP;
				showHP = false;
				addHp = 0;
			} else if (addHpCnt > 10) {
				showHP = false;
				addHp = 0;
				addHpCnt = 0;
			}
			// runCnt only advances inside RunAI, so the rising heal text appears every fifth AI
			// tick.
			if (runCnt % 5 == 0) {
				for (int i = 0; i < 3; i++) {
					if (effHeal[i].live == false) {
						effHeal[i].create(getX() - 50 + (rand % 10) * 10, getY() - SIZE / 2 + (rand % 10) * 5);
						break;
					}
				}
			}
		}

		if (rageTime > 0) {
			rageTime--;
			if (rageTime <= 0) {
				setRage(false, 0);
			}
		}
		if (angryFlag && angryTime > 0) {
			angryTime--;
			if (angryTime <= 0) {
				setAngry(false, 0, 0);
			}
		}
		if (fearCnt > 0) {
			fearCnt++;
			if (fearCnt > 70) {
				setFear(false);
			}
		}
		if (loveFlag) {
			loveCnt++;
			if (loveCnt > 120) {
				setLove(false);
			}
		}
		if (curseFlag) {
			curseCnt--;
			desHP(MMain.getPercent(HP, 30, 100) / 80);

			if (curseCnt < 0) {
				setCurse(false);
			}
		}
		if (poisonFlag) {
			poisonCnt++;
			// poisonCnt starts at 1 and is incremented before this check, so damage lands at 6,
			// 11, ... up to 101: 20 times. poisonDmg 50 therefore deals 10 each, 200 in total.
			if (poisonCnt % 5 == 1) {
				desHP(poisonDmg / 5);
			}
			if (poisonCnt > poisonTime) {
				setPoison(false, 0);
			}
		}
		if (icedFlag) {
			icedTime--;
			if (icedTime <= 0) {
				setIced(false, 0);
			}
		}
		if (frozenFlag) {
			frozenCnt++;

			// Frozen damage lands once, at the fifth count, and the thaw comes after frozenTime.
			if (frozenCnt == 5) {
				desHP(frozenDmg);
			} else if (frozenCnt > frozenTime) {
				setFrozen(false, 0, 0);
			}
		}

		if (hideCnt > 0) {
			hideCnt--;
			if (hideCnt <= 0) {
				setHiden(false, 0);
			}
		}
		if (empCnt > 0) {
			empCnt--;
			if (empCnt <= 0) {
				setEMP(false, 0);
			}
		}

		if (sternFlag) {
			sternCnt--;
			if (sternCnt <= 0) {
				setStern(false);
			}
		} else {
			if (frozenFlag)
			{
				if (frozenCnt < frozenSetTime) {
					RunAI();
				}
			} else {
				RunAI();
			}
		}
		try {
			if (sternFlag) {
				setFrame(0);
			}
			else if (unitType == 0) {
				if (id == 0)
				{
					// For this worker path (id 0, owner 0) facing right, standing uses fixed frame
					// 9 or 10 by workerType, and other states add 3 or 6 to the base frame. Facing
					// left uses the base frame.
					if (monOwn == 0) //for worker
					{
						if (dir_right) {
							if (state == 0) {
								if (workerType == 0) {
									setFrame(9);
								} else {
									setFrame(10);
								}
							} else {
								if (workerType == 0) {
									setFrame(ar_frm[state][frmIdx] + 3);
								} else {
									setFrame(ar_frm[state][frmIdx] + 6);
								}
							}
						} else {
							setFrame(ar_frm[state][frmIdx]);
						}
					} else {
						if (dir_right) {
							setFrame(ar_frm[state][frmIdx]);
						} else {
							setFrame(ar_frm[state][frmIdx] + 3);
						}
					}
				} else {
					// Other unitType 0 units add 3 to the frame when facing left.
					if (dir_right) {
						setFrame(ar_frm[state][frmIdx]);
					} else {
						setFrame(ar_frm[state][frmIdx] + 3);
					}
				}
			}
			else {
				setFrame(ar_frm[state][frmIdx]);
			}
		} catch (Exception e) {
			MMain.LOG("================================================> MONSTER[" + id + "] setFrame Exception : " + frmIdx + " STATE:" + state);
		}
		ani.setDir(dir_right);
	}

	/**
	 * onHit clears after 7 ticks and onHeal after 16. Both counters, and runCnt, advance only when
	 * RunAI runs.
	 */
	public void RunAI() {
		runCnt++;
		if (onHit) {
			hitCnt++;
			if (hitCnt > 6) {
				onHit = false;
				hitCnt = 0;
			}
		}

		if (onHeal) {
			healCnt++;
			if (healCnt > 15) {
				onHeal = false;
				healCnt = 0;
			}
		}

		switch (state) {
		case 1: //walk
			if (dir == 0) {
				// Forward walking only happens in gameState 2 or 3, while walking in direction 1
				// is also allowed in state 6. Owner-0 workers move at half speed plus
				// gc.workerAddSpd. unitType 2 moves only on frame 1. Bosses ignore GAME_SPEED, and
				// other units move only with positive speed.
				if (gc.gameState == 2 || gc.gameState == 3) {
					if (unitType == 0) {
						if (monOwn == 0) {
							moveX(curSpeed / 2 + gc.workerAddSpd + MMain.GAME_SPEED);
						} else {
							moveX(curSpeed + MMain.GAME_SPEED);
						}
					} else if (unitType == 2) {
						if (frmIdx == 1) {
							moveX(curSpeed + MMain.GAME_SPEED * 2);
						}
					} else if (id == 36) {
						moveX(curSpeed + 3);
					} else {
						if (boss) {
							moveX(curSpeed);
						} else if (curSpeed > 0) {
							moveX(curSpeed + MMain.GAME_SPEED);
						}
					}
				}
			} else if (dir == 1) {
				if (gc.gameState == 2 || gc.gameState == 3 || gc.gameState == 6) {
					if (unitType == 0) {
						if (monOwn == 0) {
							moveX(-curSpeed - gc.workerAddSpd - MMain.GAME_SPEED);
						} else {
							moveX(-curSpeed / 2 - MMain.GAME_SPEED);
						}
					} else if (id == 30) {
						moveX(-(curSpeed + MMain.GAME_SPEED));
					} else if (unitType == 2) {
						if (frmIdx == 1) {
							moveX(-curSpeed - MMain.GAME_SPEED * 2);
						}
					} else {
						if (boss) {
							moveX(-curSpeed);
						} else if (curSpeed > 0) {
							moveX(-curSpeed - MMain.GAME_SPEED);
						}
					}
				}
			}
			break;
		case 2://attack
			if (id == 54) {
				// Unit id 54 moves down by TOWER_Y / 5 on every attack tick.
				moveY(CONST.TOWER_Y / 5);
			}
			break;
		case 5:
			if (dir == 0) {
				moveX(curSpeed * 2);
			} else if (dir == 1) {
				moveX(-curSpeed * 2);
			}
			break;
		case 7:
			frmIdx = 0;
			break;
		}
	}

	/**
	 * Releases the missiles, heal effects and imgEff bitmap. eff and effHeal are left empty, so
	 * methods that use them would throw afterwards; the instance should not be reused.
	 */
	public void destroy() {
		eff = null;
		if (msl != null) {
			for (int i = 0; i < totMsl; i++) {
				if (msl[i] != null) {
					msl[i].destroy();
					msl[i] = null;
				}
			}
		}

		if (msl2 != null) {
			msl2.destroy();
			msl2 = null;
		}
		for (int i = 0; i < 3; i++) {
			if (effHeal[i] != null) {
				effHeal[i].destroy();
				effHeal[i] = null;
			}
		}
		if (imgEff != null)
			imgEff.recycle();

		imgEff = null;
		System.gc();
	}

	/**
	 * A skill bound to the enclosing unit, with its type from skill-data column 6 and its value
	 * from column 5. Boss icons index RES.idBossSkill by id - 60, so boss ids have to be at least
	 * 60. RUNTIME and COOLTIME are not set here, and COOLTIME must be nonzero before a boss runs
	 * skill 6, because coolCnt % 0 throws ArithmeticException.
	 */
	public class mSkill {
		byte skillId;
		int val;
		int coolCnt;
		int RUNTIME;
		int COOLTIME;
		Bitmap imgIcon;
		String strName;
		byte skillType;

		public mSkill(byte id) {
			skillId = id;

			skillType = (byte) MCanvas.getSkillData(skillId, (byte) 6);
			val = MCanvas.getSkillData(skillId, (byte) 5);
			coolCnt = 0;

			if (boss) {
				imgIcon = MMain.loadImage(RES.idBossSkill[Monster.this.id - 60]);
				strName = MCanvas.strSkillName[skillId];
			}
		}

		/**
		 * Changes base values once: skills 0, 8 and 15 set ATK_SPD, skill 9 depends on the group,
		 * and skill 2 raises SPEED by val percent. Current values take these up only at the next
		 * reset method. Skill 7 gives (monData[7] + val) * 40, for example 200 for 3 and 2.
		 */
		public void SetSkill() {

			if (skillId == 0 || skillId == 8 || skillId == 15) {
				ATK_SPD = val;
			}
			if (skillId == 9) {
				if (unitGroup == 2) //tank
				{
					ATK_SPD = val;
				} else if (unitGroup == 3) //biker
				{
					SPEED = monData[4] + MMain.getPercent(monData[4], val, 100);
				}
			}
			if (skillId == 2) {
				SPEED = monData[4] + MMain.getPercent(monData[4], val, 100);
			}
			if (skillId == 7) {
				range2 = monData[7] * 40 + val * 40;
			}
			if (skillId == 13) {
				int t = val + 400 + Data.ar_dItemEff2[3] + Data.ar_dItemEff2[8];
				setHiden(true, t);
			}
		}

		public void RunSkill() {
			// This roll is local and separate from the unit's rand field.
			int rand = MMain.getRandomInt(100);
			if (skillId == 1) {
				if (state == 0) {
					// A standing unit counters a melee hit, and the onMonHit flag is consumed
					// either way.
					if (onMonHit) {
						if (rand < val) {
							initAttack();
						}
						onMonHit = false;
					}
				}
			} else if (skillId == 10) {
				if (state == 2) {
					if (frmIdx == atkFrm + 2) {
						if (rand < val) {
							initAttack();
						}
					}
				}
			}
			if (skillId == 4) {
				// The curDef == DEF guard keeps the defence bonus from being added twice.
				if (curHp < HP / 5 && curDef == DEF) {
					addDef(val);
				}
			}
			if (skillId == 5) {
				if (!rageFlag) {
					setRage(true, val);
				}
			}
			if (skillId == 6) {
				if (boss) {
					if (gc.spendTime > RUNTIME) {
						coolCnt++;
						// Fires on counts 1, 1 + COOLTIME, and so on; with COOLTIME 300 that means
						// 1, 301 and 601.
						if (coolCnt % COOLTIME == 1) {
							setAngry(true, 30, 200);
						}
					}
				} else {
					if (curHp < HP / 2 && curAtk == ATK) {
						setAngry(true, val, 200);
					}
				}
			}
			if (skillId == 12) {
				// A low-HP unit hit in melee flees faster for 10 to 12 ticks.
				if (curHp < HP / 5 && onMonHit) {
					setAtkSpeed(40);
					addSpeed(SPEED / 2);
					initWalk((byte) 1);
					walkCnt = rand % 3 + 10;
					onMonHit = false;
				}
			}
			if (skillId == 17) {
				if (state == 2) {
					if (frmIdx == atkFrm) {
						if (boss) {
							if (gc.spendTime > RUNTIME) {
								coolCnt++;
								if (rand < 30) {
									for (int i = 0; i < totMsl; i++) {
										// Launches the first idle missile; non-bosses fire from 60
										// pixels lower.
										if (!msl[i].live) {
											msl[i].create(getX(), getY(), dir_right);
											break;
										}
									}
								}
							}
						} else {
							if (rand < val) {
								for (int i = 0; i < totMsl; i++) {
									if (!msl[i].live) {
										msl[i].create(getX(), getY() + 60, dir_right);
										break;
									}
								}
							}
						}
					}
				}
			}
			if (skillId == 20) {
				// Hides once per life, since create resets hideFlag.
				if (curHp < HP / 5 && !hideFlag) {
					setHiden(true, val * 20);
					hideFlag = true;
				}
			}
			if (skillId == 21) {
				// Heals val percent of HP on every 20th AI tick while below half HP, through the
				// queued addHP path.
				if (curHp < HP / 2 && runCnt % 20 == 0) {
					addHP(MMain.getPercent(HP, val, 100));
				}
			}
		}
	}

}
