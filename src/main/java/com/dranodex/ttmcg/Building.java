/*
 * Models one structure on the battlefield, such as a castle, grave, missile or fire tower, sniper
 * or rune, from a row of int data, with HP and attack scaled by map number. Damage comes in
 * through initHit, which sets the smoke rate, shakes the building and, on the first lethal hit,
 * starts fireCnt. Run is called once per frame: it fires from the two missile slots, spawns grave
 * enemies, emits smoke and counts fireCnt down to the explosion. draw renders the building and
 * advances the grave-opening counter, whose end sets onCrt for the next Run. For missile and fire
 * types, createMsl must fill msl before Run fires.
 */
package com.dranodex.ttmcg;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Building {
	/* Var ______________________________________ */
	GameCanvas gc;

	Bitmap buildImg;
	byte type;	/* 0:castle, 1:grave, 2:missile, 3:sniper, 4:fire, 5:rune */
	/**
	 * Side of the building: 1 is the player's side, 2 the enemy's; it picks the disChk side, the
	 * missile direction and the result state on destruction.
	 */
	byte own;
	int buildX;
	int buildY;
	int buildW;
	int buildH;
	int HP;
	int curHP;
	int ATK;
	int DEF;
	/**
	 * Size of the smoke pool; createSmoke takes the first free slot and drops the request when all
	 * ten are live.
	 */
	static final byte TOT_SMOKE = 10;
	boolean live;
	boolean isHit;
	
	Missile[] msl;
	Bitmap mslImg;
	byte mslType;
	byte mslIdx;
	int range1;
	int range2;
	int disRange;

	Effect shootEff;
	Blood[] chip;
	Effect[] smoke;
	Effect[] fireEff;
	Effect boomEff;

	int totChip;
	int totFrm;
	/**
	 * Incremented once per Run; drives the firing interval, the smoke interval and the castle aura
	 * animation.
	 */
	int frmCnt;
	/**
	 * Frames between smoke puffs while damaged; -1 turns smoke off.
	 */
	int smokeGap;
	int fireGap;
	/**
	 * Stays 0 while the building stands; the first lethal hit sets it to 1, and Run counts it up
	 * to the explosion at 41 (castle, rune) or 10 (others).
	 */
	int fireCnt;
	byte idx;
	Sprite[] sprite;
	int[] bldData;

	/**
	 * Row of ar_vib being played; -1 means no shake.
	 */
	byte vibType;
	int vibCnt;
	int vibX;
	int vibY;
	boolean invin;

	boolean dir_right;
	int rand;
	int totLimit;
	
	int runePowerHP;
	
	// crt
	boolean onCrt;
	Bitmap crtImg; 
	int crtEffX;
	int crtEffY;
	
	// grave
	int graveCrtCnt;
	/**
	 * Period, in gc.spendTime units, between grave openings.
	 */
	int graveOpenTime;
	/**
	 * Grave-opening animation counter; 0 means idle.
	 */
	int graveOpenCnt;
	
	boolean frozenFlag;
	/**
	 * -1 means no tint overlay is drawn.
	 */
	int filterColor;
	/**
	 * Height of overlay revealed so far; grows 5 per draw.
	 */
	int filterCnt;
	int buildId;
	
	/* Fun ______________________________________ */
	public Building(GameCanvas g, Bitmap ig, int[] d, int x, Bitmap[] cp, byte id, boolean sndOff){
		// Data row layout as read here: [0] type, [1] own, [2] HP in hundreds, [4] missile index
		// (-1 for none), [5] and [6] ranges multiplied by 40, [7] base attack.
		gc = g;
		buildImg = ig;
		bldData = d;
		buildId = id;
		
		invin = false;
		frozenFlag = false;
		filterColor = -1;
		filterCnt=0;

		type = (byte)bldData[0];
		own = (byte)bldData[1];
		mslIdx = (byte)bldData[4];

		// Pos & W & H & Vil
		buildX = x;
		buildY = CONST.TOWER_Y;
		buildW = ig.getWidth();
		buildH = ig.getHeight() - 40;

		// ATK & Crt Pos
		ATK = bldData[7]+ MMain.getPercent(bldData[7], MMain.MAP_NO, 40);
		if(type == 0){ // -- castle --
			if (own==1){
				curHP = HP = MCanvas.getCastleData(0, MMain.BUILD_OFF, true);
				crtImg = MMain.loadImage("ef17"); // circle
				crtEffX = 0;
				crtEffY = -35;
			}else{
				if(gc.gameMode == 5){
					curHP = HP = MCanvas.getCastleData(0,MMain.BUILD_OFF,  true);
				}else{
					// An enemy castle outside mode 5 gets HP from the map number; for example
					// MAP_NO 3 gives 2000+600 = 2600.
					curHP = HP = (2*1000+200*MMain.MAP_NO);
				}
				crtImg = MMain.loadImage("ef18"); // red square
				crtEffX = 0;
				crtEffY = -45;
			}
		}else{ // -- others --
			// For example, bldData[2] = 5 gives 500 before map scaling.
			HP = bldData[2]*100;
			curHP = HP = HP + MMain.getPercent(HP, MMain.MAP_NO, 40);

			if (type==1){ //grave
				crtImg = MMain.loadImage("ef38");
				crtEffX = 0;
				crtEffY = -buildH;
			}else if (type==5){ //rune civil
				crtEffX = 0;
				crtEffY = -buildH;
			}
		}
		totLimit = 0;

		fireCnt = 0;
		isHit = false;
		live = true;

		// Only buildings with a missile index get the two slots; createMsl fills them.
		if(mslIdx != -1)
			msl = new Missile[2];

		chip = new Blood[3];
		for(int i=0; i<3; i++)
			chip[i] = new Blood(cp, (byte)0);

		// -- effect --
		smoke = new Effect[TOT_SMOKE];
		fireEff = new Effect[3];
		
		smokeGap = -1;
		Bitmap img = MMain.loadImage("ef3"); // smoke
		for(int i=0; i<TOT_SMOKE; i++)
			smoke[i] = new Effect(img, (byte)0);

		img = MMain.loadImage("ef5"); // fire
		for(int i=0; i<3; i++)
			fireEff[i] = new Effect(img, (byte)8);

		// -- sprite init --
		sprite = null;
		System.gc();
		int rand = MMain.getRandomInt(5);
		if(type ==0 || type == 5)	//castle
			boomEff = new Effect(MMain.loadImage("ef6"), (byte)9);
		else if(type ==2){ 	// missile
			fireGap = 15;
			boomEff = new Effect(MMain.loadImage("ef22"), (byte)9);
			// Run fires only when the distance from disChk is greater than range1.
			range1 = bldData[5]*40;
			range2 = bldData[6]*40;
		}else if(type==4){	// fire
			fireGap = 30;
			boomEff = new Effect(MMain.loadImage("ef22"), (byte)9);
			shootEff =  new Effect(MMain.loadImage("ef31"), (byte)8);
			range1 = bldData[5]*40;
			range2 = bldData[6]*40;
		}else if(type == 1){ // grave
			graveCrtCnt = 0;
			fireGap = MMain.GAME_SPEED == 0 ? 400 : 280; // NORMAL = 400f, FAST = 280f;
			// rand is the value drawn just above; for example rand 3 gives 36.
			graveOpenTime = 30+rand*2;
			boomEff = new Effect(MMain.loadImage("ef24"), (byte)9);
		}else if(type == 3) // sniper
			boomEff = new Effect(MMain.loadImage("ef24"), (byte)9);

		vibType = -1;
	}

	public Building(GameCanvas g, Bitmap ig, int x, Bitmap[] cp, byte id, boolean sndOff){
		// Builds an own-2 castle with no data row: HP comes from getCastleData, and bldData, msl
		// and ATK are left unset.
		gc = g;
		buildImg = ig;
		buildId = id;

		invin = false;
		frozenFlag = false;
		filterColor = -1;
		filterCnt=0;

		type = 0;
		own = 2;

		// Pos & W & H & Vil
		buildX = x;
		buildY = CONST.TOWER_Y;
		buildW = ig.getWidth();
		buildH = ig.getHeight() - 40;

		// Castle HP & Crt
		curHP = HP = MCanvas.getCastleData(0, MMain.BUILD_OFF, true);
		crtImg = MMain.loadImage("ef17"); // circle
		crtEffX = 0;
		crtEffY = -35;

		// etc
		totLimit = 0;
		fireCnt = 0;
		isHit = false;
		live = true;

		chip = new Blood[3];
		
		for(int i=0; i<3; i++)
			chip[i] = new Blood(cp, (byte)0);

		// -- effect --
		smoke = new Effect[TOT_SMOKE];
		fireEff = new Effect[3];
		
		smokeGap = -1;
		Bitmap img = MMain.loadImage("ef3"); // smoke
		for(int i=0; i<TOT_SMOKE; i++)
			smoke[i] = new Effect(img, (byte)0);

		img = MMain.loadImage("ef5"); // fire
		for(int i=0; i<3; i++)
			fireEff[i] = new Effect(img, (byte)8);

		// -- sprite init --
		sprite = null;
		System.gc();

		boomEff = new Effect(MMain.loadImage("ef6"), (byte)9);
		vibType = -1;
	}

	/**
	 * Each pass asks gc.CreateAni for a new animation and takes the last entry, gc.ani[aniCnt-1],
	 * so no other CreateAni call may run between the two steps. Both missiles get this building's
	 * ATK.
	 */
	public void createMsl(Sprite[] sp, byte[] mslData, int[] d, Bitmap[] cp){
		mslType = mslData[0];
		for(int i=0; i<2; i++){
			gc.CreateAni(sp, 0, false, true, 0, (byte)1);
			msl[i] = new Missile(gc, gc.ani[gc.aniCnt-1], mslData, d, cp, ATK);
		}
	}

	/**
	 * The hit sound plays even when invincible or when gameState is 9. Damage is getPercent(p,
	 * 100-DEF, 100). A lethal hit burns the building down and may scroll the camera toward a
	 * falling castle. A non-lethal hit sets the smoke rate by HP band, flags castle hits and
	 * shakes the building.
	 */
	public void initHit(int p, int a){
		GameCanvas.sndPlayer.playSound(71, false, MMain.getRealVol(buildX));
		if(invin || gc.gameState == 9)
			return;

		int damage = MMain.getPercent(p, (100-DEF), 100);
		curHP -= damage;

		if(curHP <= 0){
			isHit = true;
			// Chips, fire and camera scroll happen only on the first lethal hit; later hits while
			// burning only repeat sound and shake.
			if(fireCnt == 0){
				fireCnt = 1;
				createChip(3);
				createFire(buildX, buildY-(buildH/2));

				if(type == 0 || type == 5){
					if(own == 2){
						// Scrolls only when the camera is more than a quarter screen away from the
						// castle.
						if(gc.maxScrX - gc.camX > MMain.scrW/4)
							gc.scrollScreen(gc.maxScrX - gc.camX, (byte)1);
					}
					else if(own == 1){
						if(gc.camX - MMain.scrW > MMain.scrW/4)
							gc.scrollScreen(gc.camX - MMain.scrW, (byte)0);
					}
				}
				else if(gc.gameMode == 2 && MCanvas.DUNGEON_TYPE == 1)
					gc.chkDungeonClear();
			}

			if(type == 0 || type == 5)
			{
				GameCanvas.sndPlayer.playSound(23, false, MMain.getRealVol(buildX));
				vibType = 2;
			}
			else
			{
				if (type==3)	//sniper
					gc.setUnitSeen(own);
				GameCanvas.sndPlayer.playSound(23, false, MMain.getRealVol(buildX));
			}
		}
		else{
			if(curHP < HP){
				// With HP 1000: curHP 150 gives gap 3 and two chips, 400 gives gap 6 and one chip,
				// 700 gives gap 10, and 900 turns smoke off.
				if(curHP < HP/10*8){
					if(curHP < HP/10*2){
						smokeGap = 3;
						createChip(2);
					}
					else if(curHP < HP/10*5){
						smokeGap = 6;
						createChip(1);
					}
					else if(curHP < (HP/50)*49){
						smokeGap = 10;
					}
				}
				else
					smokeGap = -1;

				if(type == 0 || type == 5){
					if(own == 1){ // me
						gc.myBldHitCnt = 1;
					}else{ // enemy
						gc.enemyBldHitCnt = 1;
						if(!gc.emergency){
							// Only the first hit on the enemy castle records the battle position;
							// later hits keep it.
							gc.emergency = true;
							gc.curBattleX = buildX;
							gc.curDieX = buildX;
						}
					}
				}
			}
			isHit = true;
			gc.setVib( (byte)( (curHP%2==0)? 0:1));
			// Hits of 22 or less play the light row 0, heavier ones row 1; a lethal castle hit
			// plays row 2.
			vibType = (damage <= 22) ? (byte)0 : (byte)1;
		}
	}

	/**
	 * Picks one of the three chips at random and skips it if busy, but totChip counts every
	 * request.
	 */
	public void createChip(int cnt){
		for(int i=0; i<cnt; i++){
			int id = MMain.getRandomInt(5)%3;
			if(!chip[id].live){
				chip[id].create(buildX, CONST.TOWER_Y-(buildH/2), (byte)0, (byte)i);
				chip[id].setIdx((byte)id);
			}
			totChip++;
		}
	}

	public void createSmoke(int x, int y){
		for(int i=0; i<TOT_SMOKE; i++){
			if(!smoke[i].live){
				smoke[i].create(x,y);
				break;
			}
		}
	}

	/**
	 * Live smoke moves with the building; fire effects and chips are not shifted.
	 */
	public void moveX(int a){
		buildX += a;

		for(int i=0; i<TOT_SMOKE; i++)
			if(smoke[i].live)
				smoke[i].move(a, 0);
	}

	/**
	 * Swaps the image and restores full HP, recomputed from bldData[2] with map scaling.
	 */
	public void buildUp(Bitmap img){
		buildImg = img;
		HP = bldData[2]*100;
		curHP = HP = HP + MMain.getPercent(HP, MMain.MAP_NO, 40);
	}

	public void createFire(int x, int y){
		for(int i=0; i<3; i++){
			if(!fireEff[i].live){
				fireEff[i].create(x, y);
				break;
			}
		}
	}

	//freez
	public void setFrozen(boolean a){
		// Only the first freeze sets the tint; unfreezing resets filterCnt so the next freeze
		// reveals the overlay from the bottom again.
		if(a){
			if(!frozenFlag){
				frozenFlag = true;
				filterColor = 0xffbbfdfc;
			}
		}
		else{
			frozenFlag = false;
			filterColor = -1;
			filterCnt=0;
		}
	}

	public void Run(){
		frmCnt++;

		if(type ==2 || type == 4) // missile
		{
			if(!frozenFlag){
				int time;
				// At fast speed the interval shrinks to two thirds, e.g. fireGap 15 becomes 10
				// frames.
				if(MMain.GAME_SPEED == 0)
					time = fireGap;
				else
					time = fireGap*2/3;

				if(frmCnt%time == 0){

					disRange = gc.disChk(buildX, (own==1) ? (byte)0 : (byte)1, (byte)-1, range1, range2);
					if(disRange > range1){
						// At most one missile per interval, in the first free slot of the two.
						for(int i=0; i<2; i++){
							if(!msl[i].live){
								msl[i].create(buildX, buildY, (own==1) ? true : false);
								if(mslType == 5)
									msl[i].setDis(disRange);
								else if(mslType == 6)
									msl[i].setDis2(disRange-100, 0);
								if(shootEff != null)
									shootEff.create(buildX-buildW/2, buildY-buildH);
								if(type == 4)
									createSmoke(buildX-buildW/2, buildY-buildH);
								break;
							}
						}
					}
				}
			}
		}
		else if(type ==1 ) // grave
		{
			// Opening starts when spendTime reaches the last step of each period; draw then
			// advances graveOpenCnt and sets onCrt when the animation ends.
			if(gc.spendTime%graveOpenTime == graveOpenTime-1 && graveOpenCnt == 0)
				graveOpenCnt = 1;

			if(onCrt){
				onCrt = false;
				// Spawns the enemy 50 to the left of the grave, then clears onCrt so each opening
				// spawns only one.
				gc.createEnemy((byte)40, false, buildX-50, CONST.TOWER_Y);
			}
		}else if(type ==0 )
		{

		}

		if(smokeGap != -1){
			if(frmCnt%smokeGap == 0){
				int r = MMain.getRandomInt(TOT_SMOKE);
				createSmoke(buildX - buildW/3 + (buildW/25)*r, buildY-(buildH/2)-(buildH/10)*r);
			}
		}
		if(fireCnt > 0){
			fireCnt++;

			if(type == 0 || type == 5){
				// A castle or rune burns for 40 frames after the lethal hit, then explodes.
				if(fireCnt == 41){
					live = false;
					createChip(3);
					MCanvas.sndPlayer.stop();
					GameCanvas.sndPlayer.playSound(31, false, MMain.getRealVol(buildX));
					boomEff.create(buildX, buildY);
					fireCnt = 0;

					// resultState Setting
					if(own == 2){
						if ((gc.gameMode == 0 || gc.gameMode == 3  
								|| gc.gameMode == 5  || gc.gameMode == 6)
								&& !gc.BOSS_STAGE)
							gc.initState((byte)3);
					}
					else if(own == 1){
						gc.initState((byte)6);
					}

					// 폭발후 연기 제거(?)  / fireEff[]는 3개만 존재하므로 지울 필요가 없다 
					if(smoke != null) 
						for(int i=0; i<TOT_SMOKE; i++)
							if(smoke[i] != null)
								smoke[i].live = false;
				}else{
					createChip(1);

					// Every 10 frames a new fire starts at a random step along a diagonal across
					// the building.
					if(fireCnt%10 == 0){
						isHit = true;

						int r = MMain.getRandomInt(4);
						createFire(buildX-(buildW/3)+ (buildW/4)*r, buildY-(buildH/5)-(buildH/8)*r);
						GameCanvas.sndPlayer.playSound(15, false, MMain.getRealVol(buildX));
					}
				}

			}else{
				// Other types explode 9 Run calls after the lethal hit.
				if(fireCnt == 10){
					live = false;
					fireCnt = 0;
					createChip(3);
					GameCanvas.sndPlayer.playSound(22, false, MMain.getRealVol(buildX));
					boomEff.create(buildX, buildY);
					gc.createFloorEff(buildX, buildY, (byte)2, 2.6f);

					for(int i=0; i<TOT_SMOKE; i++)
						smoke[i].live = false;
				}else{
					createChip(1);
					if(fireCnt%7 == 0){
						int r = MMain.getRandomInt(4);
						createFire(buildX-(buildW/3)+ (buildW/4)*r, buildY-(buildH/5)-(buildH/8)*r);
						GameCanvas.sndPlayer.playSound(21, false, MMain.getRealVol(buildX));
					}
				}
			}
		}

		for(int i=0; i<TOT_SMOKE; i++){
			if(smoke[i].live){
				smoke[i].Run();
				// Smoke rises 5 pixels each frame.
				smoke[i].move(0, -5);
			}
		}
		if(vibType != -1){
			vibCnt++;
			// Ends the shake before vibCnt runs past the row; row 0 has 8 values (4 pairs), so it
			// ends when vibCnt reaches 3.
			if(vibType < 3 && vibCnt >= ar_vib[vibType].length/2-1){
				vibType = -1;
				vibCnt=0;
			}
		}
	}

	// vibration offsets as x,y pairs per vibType
	static final byte[][] ar_vib = {
		{ 2,0, -2, 0, 0, 0, 0, 0},
		{ 3,0, -3, 0, 2, 0, -2, 0, 0, 0, 0, 0},
		{
		  4, 2, -4, -2,
		  0, 0, 0, 0,
		  3, 0, -3, 0,
		  0, 0, 0, 0,
		  4,-2, -4, 2,
		  2, 0, -2, 0,
		  0, 0, 0, 0,
		  3, 2, -3,-2,
		  2,-2, -2, 2,
		  0, 0, 0, 0,

		  5, 4, -5, -4,
		 -4,-5,  4,  5,

		  5, 4, -5, -4,
		 -4,-5,  4,  5,
		}

	};

	/**
	 * Drawing order: shake offsets, grave-opening overlay, the building, the frozen tint, the
	 * shadow, the castle aura or grave timer, and an HP bar for non-castle types. Array index
	 * errors are caught and logged.
	 */
	public void draw(Canvas g){
		
		try{
			if(vibType != -1 && vibType < 3){
				vibX = ar_vib[vibType][vibCnt*2];
				vibY = ar_vib[vibType][vibCnt*2+1];
			}

			if(type == 1 && graveOpenCnt>0){
				// Scale grows 0.2+0.5n while n<5, then holds at 2.0; alpha drops 18 per frame
				// after 20, reaching 6 at n=28.
				float opScale = (graveOpenCnt<5)?  0.2f + graveOpenCnt*0.5f : 2.0f;
				int opAlpha = (graveOpenCnt>20)? 150-((graveOpenCnt-20))*18 : 150;
				if(crtImg != null)
					MDraw.drawScaleImageB(g, buildX + crtEffX + vibX, buildY-100-graveOpenCnt, crtImg, opScale, opAlpha);
				graveOpenCnt ++;
				// After 28 frames the opening resets and sets onCrt so Run spawns the enemy.
				if(graveOpenCnt > 28)
				{
					graveOpenCnt=0;
					onCrt=true;
				}
			}

			MDraw.drawScaleImage(g, buildX+vibX, buildY+vibY, buildImg, 1, 0, 2);

			if(filterColor != -1){
				g.save();

				int fw = buildImg.getScaledWidth(g);
				int fh = buildImg.getScaledHeight(g);

				int gap = 5;
				// The tint rises 5 pixels per draw from the base, stopping within 5 of the image
				// height.
				if(filterCnt+gap < fh)
					filterCnt +=gap;
				MDraw.setClip(g, buildX+vibX-fw/2, buildY+vibY-filterCnt, fw, filterCnt);
				MDraw.drawFilterImage(g, buildX+vibX, buildY+vibY, buildImg, filterColor, 1, (byte)0, (byte)2);

				g.restore();
			}

			MDraw.drawShadowImage(g, buildX, buildY-20, buildImg);

			if(type == 5)
			{
				int crtAlpha = 250;
				float crtScale = 0;
				if(graveOpenCnt>0){
					graveOpenCnt++;
					crtScale = (graveOpenCnt<4)?  graveOpenCnt*0.5f : 
									((graveOpenCnt>7) ? 2-(graveOpenCnt*0.07f) : 2.0f);
					crtAlpha = 250 - graveOpenCnt*8;
					if(graveOpenCnt>26)
						graveOpenCnt=0;
				}
			}		
			else if (type ==0){ 
        if(onCrt){
          // Alpha pulses 255, 235, 215, 195, 175 as frmCnt%5 cycles.
          int tempa = 255- (frmCnt%5)*20;
          if(crtImg != null)
          {
            MDraw.drawRotate(g, buildX + vibX, buildY - 70 + vibY, 
                (frmCnt*2), 4.0f+(frmCnt%10)*0.01f,  tempa, crtImg, false);
            MDraw.drawRotate(g, buildX + vibX, buildY - 70 + vibY, 
                (frmCnt), 3.5f+(frmCnt%10)*0.01f,  tempa, crtImg, true);
          }
        }
      }
			else if(type == 1){
				if(gc.spendTime < graveOpenTime)
					MDraw.drawWatch(g, buildX, buildY-30, (gc.spendTime*(360/graveOpenTime)), 0.8f);
			}

			if(type != 0 && type != 5){
				// Bar width is the full bar width scaled by curHP/HP.
				MDraw.drawStat(g, buildX-50, buildY-buildH-80,
						MCanvas.imgBar[9], MCanvas.imgBar[7], MMain.getPercent(MCanvas.imgBar[7].getScaledWidth(g), curHP, HP), 0.4f, true);
			}
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			e.printStackTrace();
			System.out.println("Building draw Array Exception");
			System.out.println("vibType::"+vibType);
		}
	}

	/**
	 * Drops the effect and missile references and recycles this building's own bitmaps; Run and
	 * draw must not be called afterwards.
	 */
	public void destroy(){
		try{
			chip = null;
			smoke = null;
			fireEff = null;
			
			if(boomEff != null)
				boomEff = null;
			if(msl != null){
				for(int i=0; i<msl.length; i++)
				{
					if(msl[i] != null)
						msl[i] = null;
				}
				msl = null;
			}

			//rec & rel
			if (buildImg!=null)
				buildImg.recycle();
			if (mslImg!=null)
				mslImg.recycle();
			if(crtImg != null)
				crtImg.recycle();
			
			buildImg = null;
			mslImg = null;
			crtImg = null;
		} catch(Exception e)
		{
			e.printStackTrace();
		}finally
		{
			System.gc();
		}
	}
}
