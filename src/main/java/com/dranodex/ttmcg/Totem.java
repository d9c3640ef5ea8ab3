/*
 * A placeable totem unit: the constructor reads per-type tables to set its stats, and when on is
 * true it also loads its effects, debris chips and, for some types, two missiles. After create(x)
 * places it, Run is called once per frame and moves it through three states: 1 rising into place,
 * 0 standing and acting by type, and 7 dying. Its lifetime and cooldown are both measured in
 * wall-clock milliseconds from createTime. draw, drawPrv and drawInfo render it in battle, as a
 * placement preview and in the info or level-up popup.
 */
package com.dranodex.ttmcg;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Totem
{
	GameCanvas gc;
	Missile[] msl;
	Effect[] eff, effSmog;
	Effect effFire;
	Blood chip[];
	Bitmap imgTotem, imgCircle;

	int HEIGHT;
	/**
	 * HP and DEF grow with MAP_NO, and curHP is restored from HP on each create. coolCnt counts
	 * frames while the cooldown runs and is set to 0 once COOLTIME has elapsed.
	 */
	int HP, curHP, X, Y, runCnt, coolCnt, DEF, UP_COST, RANGE, COST, EFF, ADD, POWER, ADDTIME, LIVETIME, prvCnt;
	int rVal1, rVal2, EFF_TYPE;
	byte mslId, level, OWN, GRADE;
	byte id, state;
	boolean live,useable;
	int frmCnt, COOLTIME, disappearCnt, dieCnt;
	long curTime, createTime;
	/**
	 * The three static tables below are indexed by totem id and hold ten entries each: effect
	 * image key, Effect type, and the horizontal spread width that createEff uses.
	 */
	static final String[] effStr =  { "ef0", "ef45", "ef0", "ef49", "ef47",  "ef38", "ef39", "ef47",  "ef46", "ef47" };
	static final byte effType[] = { 0, 1, 1, 0, 10, 1, 10, 1, 10, 10 }; 
	static final int[] ar_effRange = { 50, 250, 250, 50, 50, 50, 50, 	50, 50, 50};
	/**
	 * Share of COOLTIME elapsed, scaled to 0..360; Run updates it.
	 */
	int coolTimePer;
	String strName, strHelp, strFullName;
	public static void classLoad()
	{
	}
	/**
	 * tt picks the row in every table. When on is false, the battle assets stay null. OWN 0 is the
	 * side whose items, quests and sounds are charged in create.
	 */
	public Totem( GameCanvas gcanvas, byte tt, boolean on, byte o )
	{
		gc = gcanvas;
		id = tt;
		coolCnt = 0;
		DEF = MMain.MAP_NO / 5 + 10;
		HP = ( 600 + MMain.MAP_NO * 10 );
		curHP = HP;
		OWN = o;
		X = MCanvas.midX;
		
		msl = null;
		
		imgTotem = MMain.loadImage( RES.idTotem[tt] );
		strName = MCanvas.strLaboratoryContents[tt + 10];
		// Ids 0-4 are grade 0 and take their level from laboratoryLv. Higher ids are grade 1
		// consumables counted in itemData[tt+5].
		GRADE = tt < 5 ? (byte) 0 : (byte) 1;
		
		// moveX, createChip and initDie dereference the objects loaded here, so they depend on on
		// being true.
		if ( on )
		{
			imgCircle = MMain.loadImage( "ef48" );
			HEIGHT = imgTotem.getHeight();
			eff = null;
			eff = new Effect[10];

			Bitmap img = MMain.loadImage( effStr[tt] );
			for ( int i = 0; i < 10; i++ )
			{
				eff[i] = new Effect( img, effType[tt] );
			}
			img = MMain.loadImage( "ef23" );
			effFire = new Effect( img, (byte) 9 );

			Bitmap[] imgs = gc.getChip( 0 );
			chip = new Blood[3];
			for ( int i = 0; i < 3; i++ )
				chip[i] = new Blood( imgs, (byte) 0 );
			System.gc();
		}
		
		level = ( GRADE == 0 ) ?Data.laboratoryLv[tt + 5] :(byte)0;

		if(GRADE == 0){ 
			// A level of -1 leaves useable false.
			if(level > -1) useable = true;
		}else{
			if(Data.itemData[tt + 5] > 0) useable = true;
		}
		
		EFF =  MCanvas.getTotemData( tt, 0, 0 );
		ADD = MCanvas.getTotemData( tt, 1, level<0?0:level );
		// Ids 5 and 6 scale power with the map rather than the level. Example: EFF=100 and
		// MAP_NO=3 give 160 for id 5 and 109 for id 6.
		if(tt == 5) POWER = EFF + (MMain.MAP_NO * 20);
		else if(tt == 6) POWER = EFF + (MMain.MAP_NO * 3);
		else POWER = EFF + ADD;
		int t = MCanvas.getTotemData( tt, 2, 0 );
		ADDTIME = t / 3;
		// Duration grows by ADDTIME seconds per level, then converts to ms. Example: t=30 gives
		// ADDTIME=10; at level 2 this is (30+20)*1000 = 50000. For GRADE 1 level is 0, so only t
		// counts, as it does for a locked level of -1.
		LIVETIME = ( t + ADDTIME * (level<0?0:level) ) * 1000;
		
		if ( Data.ar_antiqVal[12] > 0 )	LIVETIME += MMain.getPercent( LIVETIME, Data.ar_antiqVal[12], 100 );
		
		// Range is stored in units of 50 pixels, so a table value of 3 gives 150.
		RANGE = MCanvas.getTotemData( tt, 3, 0 )*50;
		// The event halves the cooldown: a table value of 10 gives 5000 ms instead of 10000.
		if(MMain.ON_EVENT_TOTEM) COOLTIME = MCanvas.getTotemData( tt, 4, 0 ) * 500;
		else COOLTIME = MCanvas.getTotemData( tt, 4, 0 ) * 1000;
		COST = MCanvas.getTotemData( tt, 5, 0 );
		if ( Data.ar_antiqVal[14] > 0 ) COST -= MMain.getPercent( COST, Data.ar_antiqVal[14], 100 );
		UP_COST = MCanvas.getTotemData( tt, 6, level );
		EFF_TYPE = MCanvas.getTotemData( tt, 7, 0 );
		msl = null;
		if ( on )
		{
			// Only ids 0 and 3 get missiles. Every other id keeps msl null, and Run touches msl
			// only for those two ids.
			if ( tt == 0 || tt == 3 )
			{
				mslId = (byte) ( ( tt == 0 ) ? 39 : 36 );
				msl = new Missile[2];
				Sprite[] sprite = gc.getMslBufSprite( (byte) 0, mslId );
				createMsl( sprite, Data.ar_mslData[mslId], Data.ar_mslMvY[mslId], gc.getChip( Data.ar_mslData[mslId][4] ) );
				System.gc();
			}
		}
		live = false;
	}

	/**
	 * Each missile wraps the animation that gc.CreateAni just appended, read as gc.ani[gc.aniCnt -
	 * 1], so that call must come right before each Missile is built. For owner 1 the missile's
	 * owner becomes info[7] + 1.
	 */
	public void createMsl( Sprite [] sprite, byte[] info, int[] mv, Bitmap[] bld )
	{
		for ( int i = 0; i < 2; i++ )
		{
			gc.CreateAni( sprite, 0, false, true, 0, (byte)1 );
			msl[i] = new Missile( gc, gc.ani[gc.aniCnt - 1], info, mv, bld, POWER );
			if ( OWN == 1 ) msl[i].own = (byte) ( info[7] + 1 );	
		}
	}

	/**
	 * Starts 100 px below TOWER_Y. Run then raises it by 20 px on frames 1-4 of the rise, ending
	 * at TOWER_Y + 20.
	 */
	public void create( int x )
	{
		X = x;
		Y = CONST.TOWER_Y + 100;
		runCnt = 0;
		dieCnt = 0;
		// createTime anchors both the LIVETIME expiry and the COOLTIME countdown in Run.
		coolCnt = 1;
		createTime = System.currentTimeMillis();
		curHP = HP;
		
		setLive( true );

// 사용후 삭제 처리		
		if ( id > 4 && OWN == 0 ) {
			Data.itemData[id+5]--;
			if(Data.itemData[id+5] <= 0) useable = false;
			MCanvas.saveItemData(true);
		}
		if ( OWN == 0 )
		{
			MCanvas.chk1dayQuest( (byte) 5, 1 );
			MCanvas.sndPlayer.playSound( 40, false );
		}
		// In game modes 5 and 6 the totem is registered under code 10 + id, and setLive(false)
		// clears that entry.
		if (gc.gameMode == 5 || gc.gameMode == 6) {
			gc.putArenaBuf((byte)OWN,(byte)(10+id),true);
		}
	}
	public void setLive( boolean b )
	{
		live = b;
		if ( live )
			initCreate();
		else
		{
			if (gc.gameMode == 5 || gc.gameMode == 6){
				gc.putArenaBuf((byte)OWN,(byte)(10+id),false);
			}
		}
	}
	public void initCreate()
	{
		state = 1;
		frmCnt = 0;
	}
	public void initStand()
	{
		state = 0;
		frmCnt = 0;
		if ( id == 4 )
			MCanvas.sndPlayer.playSound( 59, false );
	}
	/**
	 * The damage value is ignored; a hit only throws one chip.
	 */
	public void initHit( int dmg )
	{
		createChip( 1 );
	}
	 
	public void initDie()
	{
		// The dieCnt guard makes later calls do nothing until create resets dieCnt to 0.
		if ( dieCnt > 0 ) return;
		state = 7;
		dieCnt = 1;
		effFire.create( X, Y );
		createChip( 3 );

		GameCanvas.sndPlayer.playSound( 21, false );
		GameCanvas.sndPlayer.playSound( 23, false );
	}


	public void moveX( int x )
	{
		X += x;
		for ( int i = 0; i < 10; i++ ) eff[i].move( x, 0 );
		effFire.move( x, 0 );
	}

	/**
	 * Starts at most one effect per call, in the first free slot. Example: for id 1, w=250 and
	 * rand=10 give x = X-125+10*12 = X-5 and y = Y-150. Note that w/20 uses integer division.
	 */
	public void createEff()
	{
		for ( int i = 0; i < 10; i++ )
		{
			if ( eff[i].live ) continue;

			int rand = MMain.getRandomInt( 20 );
			int w = ar_effRange[id];
			int x = X - ( w / 2 ) + rand * ( w / 20 );
			int y = Y -100 - ( rand * 5 );

			eff[i].create( x, y );
			// Ids 3 and 4 also get a speed of 5 to 8, derived from the same random value.
			if ( id == 3 || id == 4 ) eff[i].setMuv( ( rand / 5 ) + 5 );

			break;
		}
	}

	public void createChip( int n )
	{
		for ( int i = 0; i < n; i++ )
		{
			// The local id hides the field. A slot that is already live is skipped rather than
			// retried, so fewer than n chips may appear.
			int id = MMain.getRandomInt( 5 ) % 3;
			if ( chip[id].live ) continue;
			chip[id].create( X, Y - 50, (byte) 0, (byte) i );
			chip[id].setIdx( (byte) id );
		}
	}

	public void Run()
	{
		frmCnt++;
		if ( live ) runCnt++;
		if ( coolCnt > 0 ) coolCnt++;
		curTime = System.currentTimeMillis();
		// Once LIVETIME has passed, death starts; the guard in initDie keeps it from restarting.
		if ( live && LIVETIME > 0 && createTime + LIVETIME <= curTime ) initDie();
		if ( COOLTIME > 0 )
		{
			// When the cooldown ends, coolCnt resets and coolTimePer stays at its last value.
			if ( createTime + COOLTIME <= curTime ) coolCnt = 0;
			else coolTimePer = (int) MMain.getPercent( 360.0f, curTime - createTime, COOLTIME );
		}
		if ( live )
		{
			if ( state == 1 )
			{
				// The rise lasts 15 frames: 4 frames of movement, then a settle, then standing
				// from frame 16.
				if ( frmCnt > 15 ) initStand();
				else if ( frmCnt < 5 ) Y-=20;
			}
			else if ( state == 0 )
			{
				if ( id == 0 || id == 3 )  {
					// Ids 0 and 3 fire only while disChk reports a target within RANGE.
					if ( gc.disChk( X, OWN, (byte)3, 0, RANGE ) > 0 )					
					{
						int off = (id==0)?15:12;
						// At nonzero GAME_SPEED the period shrinks to two thirds: 15 becomes 10
						// and 12 becomes 8. The first free missile of the two is launched, and the
						// shot is skipped if both are live.
						if(MMain.GAME_SPEED != 0) off = off*2/3;
						
						if ( runCnt % off == 2 )
						{
							for ( int i = 0; i < 2; i++ ) {
								if ( !msl[i].live ) { 
									msl[i].create( X, Y, OWN == 0);
									break;
								}
							}
						}
					}
				}else if(id == 1){
					// Every 20 frames id 1 applies an area effect over RANGE and passes LIVETIME
					// along.
					if(runCnt%20 == 0)	gc.spellRectcheck((byte)2, X, RANGE, POWER, true ,(OWN == 0? (byte)0:(byte)1), LIVETIME);
				}else if(id == 5){
					// Id 5 spawns unit 26 on frames 1, 101, 201 and so on: as a partner for owner
					// 0, otherwise as an enemy at TOWER_Y.
					if(frmCnt%100 == 1) {
						if ( OWN == 0 ) gc.createPartner( (byte) 26, (byte) -1, X );
						else gc.createEnemy((byte) 26, false, X, CONST.TOWER_Y);
					}
				}else if(id == 6){
					// initStand resets frmCnt, so id 6 spawns once, on the fifth frame of
					// standing.
					if(frmCnt == 5) {
						if ( OWN == 0 ) gc.createPartner( (byte) 28, (byte) -1, X );
						else 
						
							gc.createEnemy((byte) 80, false, X, 200);
					}
				}
			
				// Ambient effects start every 10 live frames.
				if ( eff != null && runCnt % 10 == 0 ) createEff();
			}
			else if ( state == 7 )
			{
				// Death lasts 10 frames. On frame 2, ids 1, 5 and 8 release a final area effect,
				// and on frame 11 the totem is removed.
				dieCnt++;
				if ( dieCnt > 10 ) setLive( false );
				else if ( dieCnt == 2 )
				{
					if ( id == 1 )
						gc.spellRectcheck( (byte) 2, X, RANGE, POWER, false, (byte)1, 0 );
					else if ( id == 5 )
						gc.spellRectcheck( (byte) 5, X, RANGE, POWER, false, (byte)1, 0 );
					else if ( id == 8 )
						gc.spellRectcheck( (byte) 4, X, RANGE, POWER , true, (byte)2, 0);
				}
			}
		}
	}

	public void draw( Canvas g )
	{
		// While dying, scale is 1 - 0.1*dieCnt and alpha is 255 - 20*dieCnt. At dieCnt 10 this
		// gives scale 0 and alpha 55.
		float scale = 1.0f;
		if ( state == 1 )
		{
			// Grows out of the ground: at frmCnt 3, scale is 0.6 and the clip shows 60 px above
			// TOWER_Y. Frames 5-8 then jitter X by frmCnt % 2.
			if ( frmCnt < 5 )
			{
				scale = frmCnt * 0.2f;
				g.save();
				MDraw.setClip( g, X - 50, CONST.TOWER_Y - ( frmCnt * 20 ), 100, (frmCnt * 20 ) );
				MDraw.drawScaleImageB( g, X, Y, imgTotem, scale, 255);
				g.restore();
			}
			else if ( frmCnt < 9 ) MDraw.drawScaleImageB( g, X + ( frmCnt % 2 ), Y, imgTotem, scale,  255);
			else MDraw.drawScaleImageB( g, X, Y, imgTotem, scale, 255);
		}
		else if ( state == 7 ) MDraw.drawScaleImageB( g, X, Y, imgTotem, scale - dieCnt * 0.1f, 255 - (dieCnt*20) );
		else
		{
			MDraw.drawScaleImageB( g, X, Y, imgTotem, scale, 255 );
			// The watch shows elapsed LIVETIME mapped onto 360.
			MDraw.drawWatch( g, X, Y-30, (int)MMain.getPercent( 360.0f, curTime - createTime, LIVETIME), 0.8f );
		}
	}

	/**
	 * Ten circles sit 120 px apart. The totem's alpha pulses from 255 down to 115 over each 15
	 * calls.
	 */
	public void drawPrv( Canvas g )
	{
		prvCnt++;
		float scale = 1.0f;
		for ( int i = 0; i < 10; i++ ) MDraw.drawScaleImage( g, i * 120, CONST.TOWER_Y + 20, imgCircle, scale, 200 );

		MDraw.drawScaleImageB( g, X, Y, imgTotem, scale, 255 - (prvCnt%15) * 10 );
	}
	/**
	 * With lvupCnt 0 this shows the info popup, with cnt pulsing its size. Otherwise lvupCnt acts
	 * as the frame counter of the level-up animation.
	 */
	public void drawInfo( Canvas g, int cnt, int lvupCnt )
	{
		int midX = MCanvas.midX;
		int midY = MCanvas.midY;
		if ( lvupCnt == 0 )
		{
			MDraw.fillRect( g, 0, 0, MMain.scrWW, MMain.scrH, 0xaf000000, 180 );
			int w = 560;
			int h = 640;
			int per = 100;
			// cnt 1 enlarges the panel by 2% and cnt 3 by 1%, so 560 becomes 571 or 565.
			if ( cnt == 1 ) per = 102;
			else if ( cnt == 3 ) per = 101;

			w = MMain.getPercent( w, per, 100 );
			h = MMain.getPercent( h, per, 100 );

			float scale = 1.3f;
			MDraw.drawPopLayout( g, midX, midY, w, h, 320 );
			int x = midX - w / 2 + 40;
			MDraw.drawRotate( g, x + 100, midY - 200, MCanvas.stateCount, 1, 80, MCanvas.globalImg[36], true );
			MDraw.drawScaleImage( g, x + 100, midY - 200, imgTotem, scale, 250 );

			MDraw.setFontSize( 28 );
			if (GRADE == 1) {
				MDraw.drawScaleImage( g, midX, midY - 270, MCanvas.globalImg[73], 1.2f, 100 );
				MDraw.drawString( g, midX, midY-260, strName, 0xffffffff, 0 );				
			}else {
				MDraw.drawScaleImage( g, midX, midY - 270, MCanvas.globalImg[39], 1.2f, 100 );				
				MDraw.drawString( g, w / 2 + midX - 50, midY - 260, strName, 0xff00e4ff, 2 );
				
				if(level > -1){
					MDraw.drawScaleImage(g, midX - w/2 + 60, midY - h/2 + 60, MCanvas.globalImg[65], 0.7f);
					// The displayed level is 1-based, so level 0 shows as 1.
					MDraw.drawInt(g, midX - w/2 + 60, midY - h/2 + 60, (level+1), 2, 0.43f, (byte)1);
				}
			}

			int y = midY - 10;
			MDraw.drawLineText( g, strHelp, x, y, 24, 0xffdcdcdc, true );
			int y1 = midY + 60;

			if(id != 9){
				int x1 = midX - 230;
				int gap = 280;

				// The four stat cells form a 2x2 grid: i%2 picks the column, 280 px apart, and i/2
				// picks the row, 80 px apart. For example, i=3 sits at x1+280, y1+80.
				for ( int i = 0; i < 4; i++ )
				{
					if(i == 0){ //공격력. 치유량
						int val = EFF+ADD,val2 = 0;
						if(level == 0 || level == 1) val2 = MCanvas.getTotemData( id, 1, 1 );
						
						if(id == 1 || id == 2 || EFF_TYPE == 30) MDraw.drawEtcInfoData( g, x1+i%2*gap, y1 +i/2*80, EFF_TYPE, val, val2, 0.8f, (byte)9, (byte)14);
						else MDraw.drawEtcInfoData( g, x1+i%2*gap, y1 +i/2*80, EFF_TYPE, val, val2, 0.8f, (byte)0, (byte)14);
					}else if(i == 1){ //지속시간,증가치
						int val = LIVETIME/1000, val2 = 0;
	
						if(id < 5 ){
							if(level == 0 || level == 1 ) val2 = ADDTIME;
						}
						MDraw.drawEtcInfoData( g, x1+i%2*gap, y1 +i/2*80, 27, val*10, val2, 0.8f, (byte)6, (byte)14);
					}else if(i == 2){ //사거리
						int val = RANGE;
						MDraw.drawEtcInfoData( g, x1+i%2*gap, y1 +i/2*80, 28, val, 0, 0.8f, (byte)0, (byte)-1);
					}else{ //생시간
						int val = COOLTIME/1000;
						MDraw.drawEtcInfoData( g, x1+i%2*gap, y1 +i/2*80, 18, val*10, 0, 0.8f, (byte)6, (byte)-1);
					}
				}
			}else{
				// Id 9 shows the time left in the event totem window and falls back to a full hour
				// once it has run out.
				int time = MMain.getRemainTime(1*60*60, MMain.EVENTTIME_TOTEM,MMain.getCurTime());
				if(time<=0) time = 1*60*60;
				
				MDraw.drawEtcInfoData( g, midX-100, y1, EFF_TYPE, time, 0, 0.8f, (byte)0, (byte)14);
			}
						
			MDraw.setFontSize( 32 );
			
			if ( GRADE == 0 )
			{
				// The upgrade button appears only below level 2. satu is set when BUILD_STEP3 <
				// id+level+1; for example, id 2 at level 0 needs BUILD_STEP3 of at least 3 to
				// avoid the Satu draw calls.
				if(level < 2){
					MDraw.setFontSize( 30 );
					boolean satu = false;
					if ( level == -1 ){
						if ( MMain.BUILD_STEP3 < id ) satu = true;
						
						if ( satu ) MDraw.drawScaleSatuImage( g, midX, midY + 250, MCanvas.globalImg[29], 1.1f);
						else MDraw.drawScaleImage( g, midX, midY + 250, MCanvas.globalImg[29], 1.1f);
						MDraw.drawString( g, midX, midY + 245, MCanvas.strGlobal[22], 0xffffffff, 0 );	
					}else{
						if ( MMain.BUILD_STEP3 < id+level+1 ) satu = true;
						if ( satu ) MDraw.drawScaleSatuImage( g, midX, midY + 250, MCanvas.globalImg[29], 1.1f);
						else MDraw.drawScaleImage( g, midX, midY + 250, MCanvas.globalImg[29], 1.1f, 255);
						MDraw.drawString( g, midX, midY + 245, MCanvas.strGlobal[6], 0xffffffff, 0 );
					}
					if ( satu ) {
						MDraw.drawScaleSatuImage( g, midX - 60, midY + 270, MCanvas.globalImg[33], 0.6f,0, 0);
						MDraw.drawInt( g, midX + 20, midY + 270, UP_COST, 0, 0.5f, (byte)0 );						
					}else{
						MDraw.drawScaleImage( g, midX - 60, midY + 270, MCanvas.globalImg[33], 0.6f,0, 0);
						MDraw.drawInt( g, midX + 20, midY + 270, UP_COST, 1, 0.5f, (byte)0 );
					}
				}
			}
			else
			{	
				MDraw.setFontSize( 25 );

				if(id == 9){ 
					if(Data.itemData[id+5] > 0) MDraw.drawScaleImage( g, midX, midY + 250, MCanvas.globalImg[50], 1.0f, 255 );
					else MDraw.drawScaleSatuImage( g, midX, midY + 250, MCanvas.globalImg[50], 1.0f,0,0 );
					
					MDraw.setFontSize( 27 );				
					MDraw.drawString( g, midX, midY + 250, MCanvas.strGlobal[31], 0xffffffff, 0 );
				}else {
					MDraw.drawRoundRect( g, midX - w / 2 + 20, midY + 230, w - 40, 60, 0xff022933 );
					MDraw.drawString( g, midX, midY + 270, MCanvas.strGlobal[32], 0xffd8d8d8, 0 );	
				}
			}
		}
		else
		{
			MDraw.fillRect( g, 0, 0, MMain.scrWW, MMain.scrH, 0xaf000000, 200 );
			MDraw.drawScaleImage( g, midX , midY - 270, MCanvas.globalImg[39], 1.5f, 255 );		

			String str;
			// The title names the level being reached: level -1 shows 1, and level 0 shows 2.
			if(level == -1){
				str =  MCanvas.strGlobal[17] +  Integer.toString(1) + " - ";
			}else{
				str =  MCanvas.strGlobal[17] +  Integer.toString(level+2) + " - ";
			}
			MDraw.drawBoldString( g, midX, midY - 260, str+strName, 35, 0xffffffff, 0 );

			// The rotating backdrop ramps up its angle step, size and alpha for the first 50
			// frames and then holds steady.
			if ( lvupCnt < 50 ) MDraw.drawRotate( g, midX, midY, lvupCnt * 2, 2.0f + lvupCnt * 0.01f, 50 + lvupCnt * 4, MCanvas.globalImg[36], true );
			else MDraw.drawRotate( g, midX, midY, lvupCnt, 2.5f, 200, MCanvas.globalImg[36], true );
			MDraw.drawLightingImage( g, midX, midY, imgTotem, 0xffffffff, 1.5f, lvupCnt );

			if(level == -1){
				if(strHelp != null && lvupCnt > 60){
					MDraw.drawLineText( g, strHelp, midX, midY + 180, 27, 0xffeaeaea);
				}
			}else{
				for ( int i = 0; i < 2; i++ ){
					int val,val2 = 0;
					int y = midY + 180;
					float scale = 1.0f;

					// The two cells slide in at frames 60 and 70, with a sound at frames 61 and
					// 71. After frames 70 and 80, rVal1 and rVal2 count up by one per call toward
					// val2, with a tick sound on even frames.
					if ( lvupCnt > 60 + i * 10 ) {
						int x = MCanvas.getSlideX( midX - 300 + i * 500, lvupCnt - (60 + i * 10) );
						if(i == 0){
							val = EFF+ADD;
							val2 = MCanvas.getTotemData( id, 1, 1 );
							if(EFF_TYPE == 1 || EFF_TYPE == 2 || EFF_TYPE == 30) MDraw.drawEtcInfoData( g, x, y, EFF_TYPE, val, rVal1, scale, (byte)9, (byte)14 );
							else MDraw.drawEtcInfoData( g, x, y, EFF_TYPE, val, rVal1, scale, (byte)0, (byte)14 );
							
						}else if(i == 1){
							val = LIVETIME/1000;
							val2 = ADDTIME;
							MDraw.drawEtcInfoData( g, x, y, 27, val*10, rVal2, scale, (byte)6, (byte)14 );
						}
						if ( lvupCnt == 61 + i * 10 ) MCanvas.sndPlayer.playSound( 24, false );
						if ( lvupCnt > 70 + i * 10 )
						{
							if(i == 0){
								if ( rVal1 < val2 )
								{
									rVal1++;
									if ( lvupCnt % 2 == 0 ) MCanvas.sndPlayer.playSound( 40, false );
								}								
							}else{
								if ( rVal2 < val2 )
								{
									rVal2++;
									if ( lvupCnt % 2 == 0 ) MCanvas.sndPlayer.playSound( 40, false );
								}
							}
						}
					}else continue;
				}
			}
		}
	}

	/**
	 * Drops every asset reference and requests garbage collection, so the instance cannot be run
	 * or drawn afterwards.
	 */
	public void destroy()
	{
		imgTotem = null;
		strName = null;
		imgCircle = null;
		for ( int i = 0; i < 10; i++ ) eff[i] = null;
		effFire = null;
		
		chip = new Blood[3];
		for ( int i = 0; i < 3; i++ ) {
			chip[i] = null;
		}
		
    	if(msl != null) {
			for ( int i = 0; i < 2; i++ )
				msl[i] = null;
			msl = null;
    	}
		System.gc();
	}
}
