/*
 * Runs one reward chest or box on screen: it drops in, stands, opens one reward at a time, and
 * ends in a final collected state. The constructor picks a row of content codes, ending in -1,
 * and, for chests, adds up preview totals that drawInfo shows. Each open reads the code at
 * groupCnt, grants the reward through MCanvas, MMain and Data, and sets the card image, texts and
 * counters that Run and draw then animate. Run must be called once per frame before draw, because
 * draw reads runCnt, cardCnt and lvupCnt as animation clocks.
 */
package com.dranodex.ttmcg;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Box {
	static final byte TYPE_CHEST = 0;
	static final byte TYPE_BOX   = 1;

	static final byte CONTENTS_STATE_NEW = 0;
	static final byte CONTENTS_STATE_LVUP = 1;
	
	// chest: per grade {min, random range}
	static final int ar_getGold[] = { 50, 20, 100, 50, 100, 50, 300, 200, 700, 300 };
	/**
	 * Chest tables hold one pair per grade: index 2*GRADE is the minimum and 2*GRADE+1 is the
	 * random range, so grade 2 gold reads 100 and 50.
	 */
	static final int ar_getJem[] = { 1, 2, 1, 3, 1, 3, 5, 25, 20, 100 };
	// box: fixed amount per grade
	static final int ar_getGold2[] = { 500, 500, 500 };
	/**
	 * Box tables are indexed by GRADE2, not GRADE.
	 */
	static final int ar_getJem2[] = { 30, 50, 50 };

	public Bitmap img[];
	GameCanvas gc;
	int boxX;
	int boxY;
	/**
	 * 0 dropping, 1 standing, 2 opening, 3 all contents collected; Run and draw switch on it.
	 */
	public byte STATE;

	/**
	 * Frames spent in the current STATE, reset by each init method.
	 */
	int runCnt;
	byte getContentsState;
	int lvupCnt;
	int curFrm;

	boolean up;
	int PRICE;
	public byte TYPE;
	public byte GRADE;
	public byte GRADE2;
	
	int remainTime;
	public byte UNLOCK_STATE;
	
	public byte CONTENTS_GROUP;
	
	/**
	 * Index into ar_contentsGroup of the next reward to open.
	 */
	int groupCnt;
	byte[] ar_contentsGroup;
	/**
	 * Preview totals per slot: 0 gold, 1 gems, 2 unit rewards (codes 2, 3, 4), 3 code 5, 4 code 8,
	 * 5 castle exp, 6 code 9, 7 code 10, 8 code 11.
	 */
	int[] ar_contentsTot;
	public Bitmap imgCard;
	public Bitmap imgCard2;
	/**
	 * Card animation clock: 0 until the first open, set to 1 by openBox and raised by Run every
	 * frame after that.
	 */
	int cardCnt;
	String strContentsGroup;
	String strContentsName;	
	String strContentsDec;
	int contentsColor;	
	
	/**
	 * Amount of the current reward, or unit exp for code 4, where Run spends it 10 per frame.
	 */
	int totMount;
	byte getUnitId;
	byte getSkillId;
	/**
	 * Part of the last chest-grade-0 gold roll that came from the Data.ar_antiqVal[13] bonus, so
	 * draw can show base and bonus apart.
	 */
	int bonusGold;
	String strUnitHelp;
	
	// contents opened in order per chest grade, -1 ends the list
	byte[][] contentsGroup = {
			{ 0, 1, -1, -1, -1 },
			{ 0, 1, 8, 10, 4, -1 },
			{ 0, 1, 8, 8, 9, -1 },
			{ 1, 2, 5, 8, 8, 8, 8, 8, 10, 6, -1 },
			{ 1, 4, 3, 4, 2, 4, 5, 5, 5, 5, 5, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 11, 6, -1 },
	};
	
	/**
	 * Content rows for boxes, by GRADE2: gold, then gems, then the -1 end marker.
	 */
	byte[][] contentsGroup2 = {
			{ 0, 1, -1 },
			{ 0, 1, -1 }
	};
	
	public Box(GameCanvas _gc, Bitmap[] _img, byte boxGrade, int _x, int _y, byte unLockState) {
		gc = _gc;
		img = _img;
		GRADE2 = boxGrade;
		TYPE = TYPE_BOX;
		// The box constructor fills no totals, so its four preview slots stay zero.
		ar_contentsGroup = contentsGroup2[boxGrade];
		ar_contentsTot = new int[4];		
		UNLOCK_STATE = unLockState;
		groupCnt = 0;
		lvupCnt = 0;
		curFrm = 0;
		
		boxX = _x;
		setY( _y );		
		initDrop();
	}
	
	public Box( GameCanvas _gc, Bitmap[] _img, byte boxGrade, int _x, int _y, int price, byte unLockState ) {
		gc = _gc;
		img = _img;
		GRADE = boxGrade;
		TYPE = TYPE_CHEST;
		// Instance field initializers build new arrays for every Box, so the edits below change
		// this chest's row only.
		ar_contentsGroup = contentsGroup[boxGrade];
		ar_contentsTot = new int[9];
		if( GRADE == 0 ){
			int stageHelpUnit = -1;
			if( gc != null )
				stageHelpUnit = gc.stageData[3];
			if( MMain.GAME_MODE == 0 ){
				// In mode 0, while the stage's helper unit is not owned yet, slot 2 becomes a new
				// unit, and on map 0 slot 3 becomes a material, giving gold, gems, unit, material;
				// otherwise there is a roll for code 9.
				if( stageHelpUnit != -1 && Data.ar_getUnit[ MCanvas.getUnitData( stageHelpUnit, (byte) 15 ) ] == -1 ){
					ar_contentsGroup[2] = 2;
					if( MMain.MAP_NO == 0 )
						ar_contentsGroup[3] = 8;
					strUnitHelp = MCanvas.strUnitHelp[ stageHelpUnit - 1 ];
				}
				else if( MMain.getRandomInt(10) < 3 )
					ar_contentsGroup[2] = 9;
			}
			else if( MMain.GAME_MODE == 3 )
				ar_contentsGroup[1] = -1;
			else if( MMain.GAME_MODE == 2 ){
				if( gc != null ){
					// Every third dungeon stage gives code 11 instead of 10: dungeonStage 2 gives
					// 3 % 3 == 0.
					if( ( gc.dungeonStage + 1 ) % 3 == 0 )
						ar_contentsGroup[2] = 11;
					else
						ar_contentsGroup[2] = 10;
				}
			}
		}
		
		PRICE = price;		
		UNLOCK_STATE = unLockState;
		
		// Stops before the last element, which every row uses as its -1 marker; other -1 entries
		// are skipped as well.
		for( int i = 0; i < ar_contentsGroup.length-1; i++ ){
			byte group = ar_contentsGroup[i];
			if( group != -1 ){
				if( group == 0 ){
					// These preview totals are separate rolls from the ones openBox makes later,
					// and for grade 0 this call also sets bonusGold.
					ar_contentsTot[0] += getGold();
				}
				else if( group == 1 ){
					ar_contentsTot[1] += getJem();
				}
				else if( group == 5 ){
					ar_contentsTot[3]++;
				}
				else if( group == 6 ){
					ar_contentsTot[5] += getCastleExp( GRADE );
				}
				else if( group == 8 ){
					ar_contentsTot[4]++;
				}
				else if( group == 9 ){
					ar_contentsTot[6]++;
				}
				else if( group == 10 ){
					ar_contentsTot[7]++;
				}
				else if( group == 11 ){
					ar_contentsTot[8]++;
				}
				else
					ar_contentsTot[2]++;
			}
		}
		// groupCnt is reset to 0 so openBox begins at the first code of the row.
		groupCnt = 0;
		lvupCnt = 0;
		curFrm = 0;
		
		boxX = _x;
		setY( _y );		
		initDrop();
	}
	
	public static void classLoad() {
	}

	public void setY(int y) {
		boxY = y;
	}

	public int getGold() {
		int val = -1;
		if( TYPE == TYPE_BOX )
			val = ar_getGold2[GRADE2];
		else {
			// Grade 2 example: 100 plus MMain.getRandomInt(50).
			val = ar_getGold[GRADE * 2] + MMain.getRandomInt(ar_getGold[GRADE * 2 + 1]);
			// A positive Data.hotPatch[17] adds that percent of the rolled gold, using
			// MMain.getPercent(val, pct, 100).
			if( Data.hotPatch[17] > 0 )
				val += MMain.getPercent( val, Data.hotPatch[17], 100 );	
			if( GRADE == 0 ){
				bonusGold = 0;				
				// The grade 0 bonus is added after the hotPatch bonus, so it is a percent of the
				// raised value.
				if( Data.ar_antiqVal[13] > 0 ){
					bonusGold = MMain.getPercent( val, Data.ar_antiqVal[13], 100 );
					val += bonusGold;
				}
			}
		}
		return val;
	}

	public int getJem() {
		int val = -1;
		if( TYPE == TYPE_BOX )
			val = ar_getJem2[GRADE2];
		else{
			// Grade 0 gems are 1 or 2: the chance of 2 is the roll below 5 of 10 before map 20 and
			// below 2 of 10 from map 20 on.
			if( GRADE == 0 ){
				if( MMain.MAP_NO < 20 ){
					if( MMain.getRandomInt(10) < 5 )
						val = 2;
					else	
						val = 1;
				}
				else{
					if( MMain.getRandomInt(10) < 2 )
						val = 2;
					else	
						val = 1;				
				}
			}
			else
				val = ar_getJem[GRADE * 2] + MMain.getRandomInt(ar_getJem[GRADE * 2 + 1]);
	
			// Data.ditemTot[8] is added to every chest gem roll, whatever the grade.
			if( Data.ditemTot[8] > 0 )
				val += Data.ditemTot[8];
		}

		return val;
	}

	/**
	 * Grade 0 gives the stage's helper unit; grades 3 and 4 fall back in turn to the next choice
	 * when a call returns -1; any other grade returns -1.
	 */
	public byte getNewUnit( byte grade ) {
		byte id = -1;
		if( grade == 0 ){
			if( gc != null ){
				id = gc.stageData[3];
				MCanvas.chkQuest( id, 1, true );
			}
			MCanvas.saveNewUnit( id );
			MCanvas.sndPlayer.playSound( 8, false );
		}
		else if( grade == 3 || grade == 4 ){
			// new unit first, then an upgrade, else unit exp
			id = MCanvas.getNewUnitId(true);
			if( id == -1 )
				id = MCanvas.getUpgradeUnitId();
			if( id == -1 )
				id = getUnitExpId(GRADE);
			else{
				MCanvas.sndPlayer.playSound( 8, false );
				MCanvas.saveNewUnit( id );
			}
		}

		return id;
	}

	public byte getUpgradeUnit() {
		byte id = MCanvas.getUpgradeUnitId();
		if( id == -1 )
			id = getUnitExpId(GRADE);
		else
			MCanvas.saveNewUnit( id );
		
		return id;
	}

	/**
	 * Sets CONTENTS_GROUP to 4, so whichever caller falls back here has its reward drawn and run
	 * as unit exp.
	 */
	public byte getUnitExpId( byte grade ) {
		CONTENTS_GROUP = 4;
		byte id = MCanvas.getRandomUnitId();
		if( grade == 1 )
			totMount = 200;
		else if( grade == 2 )
			totMount = 100;
		else if( grade == 3 || grade == 4 )
			totMount = 300;
		
		// Grade 1 example: 200 plus a roll times 50; a roll of 2 gives 300.
		totMount += MMain.getRandomInt(3) * 50;		
		return id;
	}

	public int getLaboratoryContents( byte group ) {
		int id = MCanvas.getNewLaboratoryId( group );
		if( id != -1 ){
			// laboratoryLv holds five entries per group, so group 2, id 3 is index 13.
			Data.laboratoryLv[ group * 5 + id ] = 0;
			MCanvas.sndPlayer.playSound( 8, false );
			getContentsState = CONTENTS_STATE_NEW;
		}
		else{
			id = MCanvas.getLvupLaboratoryId( group );
			// When no new entry exists, the id from getLvupLaboratoryId is raised by one level and
			// the card is marked as a level-up.
			Data.laboratoryLv[ group * 5 + id ] ++;
			getContentsState = CONTENTS_STATE_LVUP;			
		}
		return id;
	}

	public int getCastleExp( byte grade ) {

		int val = 0;
		if( grade == 3 )
			val = 20;
		else if( grade == 4 )
			val = 100;
		return val;
	}

	/**
	 * runCnt is reset in each init so Run's frame checks count from the state change.
	 */
	public void initDrop() {
		STATE = 0;
		runCnt = 0;		
	}

	public void initStand() {
		STATE = 1;
		runCnt = 0;
	}

	public void initOpen() {
		STATE = 2;
		runCnt = 0;
		MCanvas.sndPlayer.playSound( 30, false );
	}

	public void initAllin() {
		STATE = 3;
		runCnt = 0;
		MCanvas.chk1dayQuest( (byte) 3, 1 );		
		
		// Game data is saved and reloaded, then item data is saved, once all contents have been
		// opened.
		MCanvas.saveGameData(true);
		MCanvas.loadGameData();
		MCanvas.saveItemData(true);
	}

	//開啟寶箱
	public void openBox() {
		// cardCnt = 1 starts the card animation; totMount defaults to 1 for rewards that don't set
		// it.
		cardCnt = 1;
		totMount = 1;
	
		// imgCard is cleared so codes that show only text, such as gold and gems, draw in draw's
		// text branch.
		CONTENTS_GROUP = ar_contentsGroup[groupCnt];
		MCanvas.sndPlayer.playSound( 9, false );
		imgCard = null;
		if( CONTENTS_GROUP == 0 ){//金幣
			strContentsGroup = MCanvas.strBox[0];
			totMount = getGold();
			MMain.LOG( "TOT =======================" + totMount );
			
			// split the gold into at most 200 coins
			int cnt = totMount / 5 + 1;
			int tot = 5;
			
			if( cnt > 200 ){
				cnt = 200;
				tot = totMount / 199;
			}

			// With 23 gold: cnt 5, tot 5, remain 3. With 1200 gold: cnt 241 is capped to 200, tot
			// 1200/199 = 6, remain 1200 - 199*6 = 6.
			int remain = totMount - ( ( cnt - 1 ) * tot );
			// The gold is added to MMain.TOT_GOLD and item data is saved before the coin effect is
			// created.
			MMain.TOT_GOLD += totMount;
			
			MCanvas.saveItemData( true );
			MCanvas.createGoldReward( (byte) 0, boxX, boxY, cnt, tot, remain );
			strContentsName = null;
			contentsColor = -72960;
		}
		else if( CONTENTS_GROUP == 1 ){//皇家寶石
			strContentsGroup = MCanvas.strBox[1];
			totMount = getJem();
			MMain.TOT_JEM += totMount;
			MCanvas.saveItemData( true );
			MCanvas.createReward( (byte) 1, boxX, boxY, totMount );
			strContentsName = null;
			contentsColor = -11024110;	
		}
		else if( CONTENTS_GROUP == 9 ){//秘寶石
			strContentsGroup = MCanvas.strBox[14];
			if( GRADE == 0 )
				totMount = 1;
			else	
				totMount = 2 + MMain.getRandomInt(3);
			MMain.TOT_STONE += totMount;
			MCanvas.saveItemData( true );
			MCanvas.createReward( (byte) 5, boxX, boxY, totMount );
			strContentsName = null;
			contentsColor = -6876471;
		}
	
		else if( CONTENTS_GROUP == 10 ){//廢墟通行證
			strContentsGroup = MCanvas.strBox[15];
			if( MMain.MAP_NO == 3 )
				totMount = 3;			
			else
				totMount =1 + MMain.getRandomInt(2);
			MMain.TOT_TICKET += totMount;
			MCanvas.saveItemData( true );
			MCanvas.createReward( (byte) 6, boxX, boxY, totMount );
			strContentsName = null;
			contentsColor = -3562478;
		}	
		
		else if( CONTENTS_GROUP == 2 )
		{//新的援軍
			strContentsGroup = MCanvas.strBox[2];
			// CONTENTS_GROUP is 2 here, but getNewUnit may end in getUnitExpId, which switches it
			// to 4 for draw and Run.
			getUnitId = getNewUnit( GRADE );
			imgCard = MMain.loadImage( "mc" + (int)getUnitId );
			imgCard2 = null;
			// Unit names are indexed from id 1, so id 1 reads strUnitName[0].
			strContentsName = MCanvas.strUnitName[getUnitId - 1];
			contentsColor = MCanvas.ar_gradeColor[ MCanvas.getUnitData( getUnitId, (byte) 26 ) ];

			MCanvas.chkQuest( getUnitId, 1, true );
		}
		else if( CONTENTS_GROUP == 3 ){//升級援軍
			strContentsGroup = MCanvas.strBox[2];
			getUnitId = getUpgradeUnit();
			imgCard = MMain.loadImage( "mc" + (int)getUnitId );
			imgCard2 = null;
			strContentsName = MCanvas.strUnitName[getUnitId - 1];
			contentsColor = MCanvas.ar_gradeColor[ MCanvas.getUnitData( getUnitId, (byte) 26 ) ];
		}
		else if( CONTENTS_GROUP == 4 ){//增加援軍經驗值
			strContentsGroup = MCanvas.strBox[2];
			getUnitId = getUnitExpId( GRADE );
			imgCard = MMain.loadImage( "mc" + (int)getUnitId );	
			imgCard2 = null;
			strContentsName = MCanvas.strUnitName[getUnitId - 1];
			contentsColor = MCanvas.ar_gradeColor[ MCanvas.getUnitData( getUnitId, (byte) 26 ) ];
		}
		else if( CONTENTS_GROUP == 6 ){//城堡經驗值
			strContentsGroup = MCanvas.strBox[5];
			totMount = getCastleExp( GRADE );
			MCanvas.createReward( (byte) 2, boxX, MCanvas.midY, totMount );
			MCanvas.sndPlayer.playSound( 50, false );
			imgCard = MCanvas.globalImg[9];
			imgCard2 = null;
			strContentsName = "+" + Integer.toString(totMount);
			contentsColor = -15558455;
		}
		else if( CONTENTS_GROUP == 5 )
		{//研究室升級
			// A roll picks one of three laboratory groups; getContentsState stays -1 until
			// getLaboratoryContents sets new or level-up.
			int group = MMain.getRandomInt( 3 );
			getContentsState = -1;
			int id = getLaboratoryContents( (byte)group );

			if( group == 0 ){
				imgCard = MMain.loadImage( "potion" + id );
				// Card data offsets are 0, 10 and 20 per group, matching the group*10+id string
				// index.
				imgCard2 = MCanvas.imgCard[ Data.ar_cardData[ id ] ];
			}
			else if( group == 1 ){
				imgCard = MMain.loadImage( "tt" + id );
				imgCard2 = MCanvas.imgCard[ Data.ar_cardData[ id + 10 ] ];
			}
			else if( group == 2 ){
				imgCard = MMain.loadImage( "spell" + id );
				imgCard2 = MCanvas.imgCard[ Data.ar_cardData[ id + 20 ] ];
			}		
			strContentsGroup = MCanvas.strBox[group + 6];
			strContentsName = MCanvas.strLaboratoryContents[ group * 10 + id ];
			contentsColor = -5616754;
		}
		else if( CONTENTS_GROUP == 8 )
		{//研究室材料
			int rand = MMain.getRandomInt( 10 );
			int group = 0;
			int id;
			// Grade 0 on map 0 gives ten of item 0; other maps give one item with id rand % 7 from
			// group 0.
			if( GRADE == 0 ){
				if( MMain.MAP_NO == 0 ){
					id = 0;
					totMount = 10;
				}
				else
					id = rand % 7;
			}
			else if( GRADE == 1 ){
				// Grade 1: rand below 5 gives group 1, below 8 gives group 2, else group 0 with id
				// rand % 7, so rand 8 gives id 1.
				if( rand < 5 )
					group = 1;
				else if( rand < 8 )
					group = 2;
				if( group == 0 )
					id = rand % 7;
				else
					id = MMain.getRandomInt( 10 ) % 2 + 5;
			}
			else if( GRADE == 3 ){
				// Grade 3: rand below 7 gives group 2; otherwise group 0 with id rand % 2 + 5, so
				// rand 8 gives id 5.
				if( rand < 7 )
					group = 2;
				if( group == 0 )
					id = rand % 2 + 5;
				else
					id = MMain.getRandomInt( 10 ) % 2 + 5;
			}
			else{
				// Grades 2 and 4 pick the group as rand % 3 and the id from a second roll % 2 + 5.
				group = rand % 3;
				id = MMain.getRandomInt( 10 ) % 2 + 5;
			}

			if( group == 0 ){
				imgCard = MMain.loadImage( "potion" + id );
				imgCard2 = MCanvas.imgCard[ Data.ar_cardData[ id ] ];
				// Only group 0 adds totMount; groups 1 and 2 add one item, at itemData offsets 5
				// and 10.
				Data.itemData[id] += totMount;
			}
			else if( group == 1 ){
				imgCard = MMain.loadImage( "tt" + id );
				imgCard2 = MCanvas.imgCard[ Data.ar_cardData[ id + 10 ] ];
				Data.itemData[id + 5]++;
			}
			else if( group == 2 ){
				imgCard = MMain.loadImage( "spell" + id );
				imgCard2 = MCanvas.imgCard[ Data.ar_cardData[ id + 20 ] ];
				Data.itemData[id + 10]++;
			}
			
			strContentsDec = MCanvas.strLaboratoryContentsHelp[ group * 10 + id ];
			strContentsGroup = MCanvas.strBox[4];
			strContentsName = MCanvas.strLaboratoryContents[ group * 10 + id ];
			contentsColor = -6480963;
			
			MCanvas.sndPlayer.playSound( 8, false );
		}
		else if( CONTENTS_GROUP == 11 )
		{//強化石箱子
			int rand = MMain.getRandomInt(100);
			int val = 0;
				
			// Takes the first row whose column 5 is above the roll, so column 5 works as a rising
			// threshold; if no row passes, no item is granted and imgCard stays null.
			for( int i = 0; i < Data.ar_dungeonItemData.length; i++ ){
				val = Data.ar_dungeonItemData[i][5];
				if( rand < val ){
					int id = i;
					imgCard = MMain.loadImage( RES.idDItem[id] );
					imgCard2 = MCanvas.imgCard[4];
					strContentsName = MCanvas.strDItem[ id ];
					MCanvas.sndPlayer.playSound( 8, false );
					Data.ditemTot[id]++;
					Data.ditemLv[id]++;
					MCanvas.saveItemData( true );
					
					break;
				}
			}
		}	
		
		// groupCnt stops at the last index, so Run's end check still reads the -1 marker.
		if( groupCnt < ar_contentsGroup.length - 1 )
			groupCnt++;
	}

	/**
	 * Advances one frame: the drop or open steps of STATE, then the card, level-up and unit exp
	 * clocks.
	 */
	public void Run() {
		runCnt++;

		if( STATE == 0 ){
			// Data.ar_boxY gives the per-frame fall offset; at its last index the box stands, and
			// runCnt is set to 20 after initStand resets it.
			boxY += Data.ar_boxY[runCnt];
			if( runCnt == 1 )
				MCanvas.sndPlayer.playSound( 29, false );
			else if( runCnt == Data.ar_boxY.length - 1 ){
				MCanvas.sndPlayer.playSound( 9, false );
				initStand();
				runCnt = 20;
			}
		} 
		else if( STATE == 2 ){
			// Frames 1 to 3 lift the box by 20, 10 and 5, opening on frame 3; frame 5 drops it the
			// full 35 back.
			if( runCnt == 1 )
				boxY -= 20;
			else if( runCnt == 2 )
				boxY -= 10;
			else if( runCnt == 3 ){
				boxY -= 5;
				openBox();
				MCanvas.createTwinkleEff( boxX,  MCanvas.midY - 100, 7 );
			}
			else if( runCnt == 5 )
				boxY += 35;
			else if( runCnt > 5 ){
				// After the open, a -1 next code ends the chest; otherwise it stands again for the
				// next tap.
				if( ar_contentsGroup[groupCnt] == -1 )
					initAllin();
				else
					initStand();
			}
		}
		
		// Sound plays at cardCnt 10, and shine effects follow on even frames after that, only
		// while a card image is shown.
		if( cardCnt > 0 ){
			cardCnt++;
			if( imgCard != null ){
				if( cardCnt > 10 ) {
					if( cardCnt % 2 == 0 )
						MCanvas.createShineeEff( boxX,  MCanvas.midY - 100, 250, 1 );
				}
				else if( cardCnt == 10 )
					MCanvas.sndPlayer.playSound( 24, false );
			}
		}
		
		// lvupCnt runs from 1 to 30 after a level-up, then stops at 0.
		if( lvupCnt > 0 ){
			lvupCnt++;
			if( lvupCnt > 30 )
				lvupCnt = 0;
		}
		
		if( CONTENTS_GROUP == 4 ){
			int exp = totMount;
			// 10 exp per frame from cardCnt 20 until totMount is used up
			if( cardCnt > 20 && cardCnt - 20 <= exp / 10 )
			{
				// From cardCnt 21, 10 exp is added each frame for totMount/10 frames: 300 exp
				// covers cardCnt 21 to 50.
				if( MCanvas.addUnitExp( getUnitId, 10) )
				{
					lvupCnt = 1;
					MCanvas.sndPlayer.playSound( 27, false );
					MCanvas.sndPlayer.playSound( 49, false );
				}
				else if( cardCnt % 5 == 0 )
					MCanvas.sndPlayer.playSound( 41, false );
			}
		}
	}

	/**
	 * Draws the preview panel, two columns of nonzero totals at x offsets 0 and 320 and rows 90
	 * apart, then either the timer-based or the price-based button row by UNLOCK_STATE.
	 */
	public void drawInfo( Canvas g, int y, boolean scrHit ) {
		int w = 640;
		int h = 400;
		
		MDraw.drawInLayout( g, MCanvas.midX, MMain.scrH - 20 - 200, w, h, false );

		MDraw.drawScaleImage( g, MCanvas.midX, y - 200 - 100, MCanvas.globalImg[39], 1.5f, 255 );
		MDraw.drawBoldString( g, MCanvas.midX, y - 200 - 90, MCanvas.strBox[GRADE+9], 38, Data.ar_gradeColor[ GRADE ], 0 );
		
		int cnt = 0;
		for( int i = 0; i < ar_contentsTot.length; i++ ){
			int tot = ar_contentsTot[i];
			// cnt counts only shown slots, so the third nonzero total lands in column 0 of row 1.
			int x = MCanvas.midX - 270 + cnt % 2 * 320;
			int yy = y - 140 + cnt/2 * 90;
			w = 240;
			h = 60;
			MDraw.drawInLayout2( g, x + 120, yy - 30, w, h, false );
			
			// imgId and texId are indexed by total slot, in the slot order of ar_contentsTot.
			if( tot > 0 ){
				byte[] imgId = { 33, 44, 46, 47, 68, 76, 54, 55, 5 };
				if( i == 8 ){
					MDraw.drawRotate( g, x, yy, MCanvas.stateCount, 1.0f, 250, MCanvas.globalImg[36], true );
				}
				MDraw.drawScaleImage( g, x, yy, MCanvas.globalImg[imgId[i]], 0.7f );
				if( i < 2 ){
					// Gold and gem slots show a min-to-max range from the chest tables, not the
					// rolled totals; grade 4 gold is shown at three times the table values.
					int val = ar_getGold[GRADE * 2];
					int add = ar_getGold[GRADE * 2 + 1];
					if( GRADE == 4 ){
						val *= 3;
						add *= 3;
					}
					if( i == 1 ){
						val = ar_getJem [GRADE * 2];
						add = ar_getJem [GRADE * 2 + 1];
					}
					
					MDraw.drawStatData( g, x + 90, yy + 10, val, val + add, 0.4f, (byte)3 );
				}
				else
					MDraw.drawInt( g, x + 100, yy + 10, tot, 15, 0.4f, (byte)1 );
					
				byte[] texId = { 0, 1, 2, 8, 4, 5, 14, 15, 16 };
				MDraw.drawBoldString( g, x + 40, yy - 10, MCanvas.strBox[texId[i]], 25, -1, 1);
				cnt++;
			}
		}
		
		// UNLOCK_STATE -2 draws the first button style, with the timer on the left.
		if( UNLOCK_STATE == -2 ){
			MDraw.drawScaleImage( g, MCanvas.midX + 160, y + 140, MCanvas.globalImg[28], 1.0f, 0, 0 );
			MDraw.drawBoldString( g, MCanvas.midX + 160, y + 140 + 5, MCanvas.strGlobal[39], 33, -1, 0 );
			MDraw.drawRoundRect( g, MCanvas.midX - 240,  y + 140 - 25, 240, 50, -4539718, 200 );
			MDraw.drawTimer2( g, MCanvas.midX - 240, y + 140, remainTime, 0.5f, true );
		}
		else{
			MDraw.drawRoundRect( g, MCanvas.midX - 240,  y + 140 - 25, 240, 50, -4539718, 200 );
			MDraw.drawTimer2( g, MCanvas.midX - 240, y + 140, remainTime, 0.5f, true );
			MDraw.drawScaleImage( g, MCanvas.midX + 160, y + 140, MCanvas.globalImg[50], 1.0f, 0, 0 );
			MDraw.drawBoldString( g, MCanvas.midX + 160, y + 140 - 10, MCanvas.strGlobal[40], 28, -1, 0 );
			MDraw.drawScaleImage( g, MCanvas.midX + 100, y + 140 + 10, MCanvas.globalImg[44], 0.6f, 0, 0 );
			MDraw.drawInt( g, MCanvas.midX + 160, y + 140 + 10, PRICE, 2, 0.5f, (byte) 1 );
		}
	}

	public void draw( Canvas g ) {
		
		MDraw.fillRect( g, 0, 0, MMain.scrWW, MMain.scrH, 0xff000000, 150 );//背景變暗
		
		// A glow turns behind the box and behind chests above grade 0, except once STATE is 3.
		if( TYPE == TYPE_BOX ) {
			if( STATE != 3 )
				MDraw.drawRotate( g, boxX, boxY - 150, MCanvas.stateCount, 3.0f, 200, MCanvas.globalImg[42], true );
		}
		else{
			if( GRADE > 0 && STATE != 3 ){
				MDraw.drawRotate( g, boxX, boxY - 150, MCanvas.stateCount, 2.0f, 250, MCanvas.globalImg[35], true );
			}
		}
		
		if( STATE == 2 )
			MDraw.drawStandImage( g, boxX, boxY, img[1], 1.05f, 0.01f, 255, runCnt );
		else if( STATE == 3 ){
			// Over the first ten frames of STATE 3 the opened image fades by 20 alpha per frame,
			// 255 down to 75.
			if( runCnt < 10 )
				MDraw.drawStandImage( g, boxX, boxY, img[1], 1.05f, 0.01f, 255 - runCnt * 20, runCnt );
			else{
				MDraw.drawScaleImage( g, boxX, MMain.scrH - 120, MCanvas.globalImg[29], 1.0f );
				MDraw.drawScaleImage( g, boxX, MMain.scrH - 120, MCanvas.globalImg[43], 1.0f );
			}
			
		}
		else if( STATE == 0 )
			MDraw.drawBounceImage( g, boxX, boxY, img[0], 1.0f, Data.ar_boxY.length, runCnt );
		else {
			if( imgCard == null )
				MDraw.drawScaleImageB( g, boxX, boxY, img[0], 1.0f, 255 );
			else
				MDraw.drawScaleImageB( g, boxX, boxY, img[0], 1.0f, 150 );
		}
		// The card rises 50 per frame from midY+50 to midY, then bobs over 20-frame halves:
		// cardCnt 25 is in a down half, so y = midY - 20 + 5.
		int y = MCanvas.midY + 50 - (cardCnt * 50);
		up = cardCnt / 20 % 2 == 0;
		if( y < MCanvas.midY ){
			if( up )
				y = MCanvas.midY - cardCnt % 20;
			else
				y = MCanvas.midY - 20 + cardCnt % 20;
		}

		if( imgCard != null ){
			float scale;
			// The glow scale pulses between 4.0 and 4.2 in step with the bob.
			if( up )
				scale = 4.0f + (cardCnt % 20) * 0.01f;
			else
				scale = 4.2f - (cardCnt % 20) * 0.01f;
			MDraw.drawRotate( g, boxX, y, cardCnt * 2, scale, 250, MCanvas.globalImg[35], true );
			MDraw.drawRotate( g, boxX, y, cardCnt * 2, scale, 100, MCanvas.globalImg[35], false );
			// Unit cards draw at scale 1.0, other cards at 1.5.
			if( CONTENTS_GROUP == 2 || CONTENTS_GROUP == 3 || CONTENTS_GROUP == 4 )
				scale = 1.0f;
			else
				scale = 1.5f;
			
			MDraw.drawScaleImageH( g, boxX, y, imgCard, imgCard2, scale, cardCnt, 255 );

			if( CONTENTS_GROUP == 2 ){
				if( cardCnt > 10 )
					MDraw.drawScaleImage( g, MCanvas.getSlideX( boxX, cardCnt - 10 ), y + 100, MCanvas.globalImg[56], 1.0f, 250);//text new
				if( strUnitHelp != null ){
					MDraw.drawScaleImage( g, MCanvas.midX, MMain.scrH - 130, MCanvas.globalImg[27], 2.0f, 250);
					// Text is drawn twice, the second one pixel up and left in white, to give a
					// shadow.
					MDraw.drawLineText( g, strUnitHelp, MCanvas.midX, MMain.scrH - 120, 27, -16432302 );
					MDraw.drawLineText( g, strUnitHelp, MCanvas.midX - 1, MMain.scrH - 120 - 1, 27, 0xffffffff );
				}
			}
			else if( CONTENTS_GROUP == 3 ){
				if( cardCnt > 10 )
					MDraw.drawScaleImage( g, MCanvas.getSlideX( boxX, cardCnt - 10 ), y + 100, MCanvas.globalImg[57], 1.0f, 250);//text lv up
			}
			else if( CONTENTS_GROUP == 4 ){
				if( cardCnt > 10 ){
					if( cardCnt < 25 )
						MDraw.drawScaleImage( g, MCanvas.getSlideX( boxX, cardCnt - 10 ), y + 100, MCanvas.globalImg[9], 1.0f, 250);//text exp
					if( cardCnt < 30 )
						MDraw.drawInt( g, boxX, MCanvas.midY + 100 - (cardCnt * 5), totMount, 12, (byte) 0, 250 - (cardCnt - 10) * 12, 2.0f );
					
					MDraw.drawScaleImage( g, MCanvas.getSlideX( boxX - 70, cardCnt - 10 ), y - 130, MCanvas.globalImg[60], 0.8f, 1, 0);//text lv
					MDraw.drawScaleImage( g, MCanvas.getSlideX( boxX - 120, cardCnt - 10 ), y - 130, MCanvas.globalImg[65], 0.9f, 0, 0);//icon star
					MDraw.drawInt( g, MCanvas.getSlideX( boxX - 110, cardCnt - 10 ), y - 130, MCanvas.getUnitCurLevel( getUnitId ) + 1, 0, 0.6f, (byte)0 );
				}
				
				// The unit's exp bar is drawn for the whole exp reward, before and after cardCnt
				// 10.
				MDraw.drawStatExp( g, boxX - 10, y + 160, getUnitId, 1.0f );
			}
			else if( CONTENTS_GROUP == 5 ){
				// -1 means getLaboratoryContents has not set a state, so no new or level-up label
				// is drawn.
				if( getContentsState != -1 ){
					if( cardCnt > 10 ){
						if( getContentsState == CONTENTS_STATE_NEW )
							MDraw.drawScaleImage( g, MCanvas.getSlideX( boxX, cardCnt - 10 ), y + 100, MCanvas.globalImg[56], 1.0f, 250);//text new
						else
							MDraw.drawScaleImage( g, MCanvas.getSlideX( boxX, cardCnt - 10 ), y + 100, MCanvas.globalImg[60], 1.0f, 250);
					}
				}
			}
			
			if( cardCnt > 5 ){
				MDraw.drawScaleImage( g, boxX, y - 220, MCanvas.globalImg[39], 1.5f, 150);
				MDraw.setFontSize( 35 );
				// The name is shown after cardCnt 5, with a description panel only when
				// strContentsDec has been set.
				MDraw.drawString( g, boxX - 1, y - 200 - 1, strContentsName, -1697778, 0 );
				
				if( strContentsDec != null ){
					MDraw.drawScaleImage( g, boxX, MMain.scrH - 100, MCanvas.globalImg[27], 1.5f, 250);
					MDraw.setFontSize( 27 );
					MDraw.drawString( g, MCanvas.midX, MMain.scrH - 100, strContentsDec, -16432302, 0 ); 
					MDraw.drawString( g, MCanvas.midX - 1, MMain.scrH - 100 - 1, strContentsDec, 0xffffffff, 0 );
				}
			}
			
			if( lvupCnt > 0 ){
				// The level-up mark rises 5 pixels a frame as it fades, 8 alpha a frame for the
				// glow and 7 for the image.
				MDraw.drawRotate( g, boxX, y - lvupCnt * 5, lvupCnt, 2.0f, 250 - lvupCnt * 8, MCanvas.globalImg[36], true );
				MDraw.drawScaleImageUp( g, boxX, y - lvupCnt * 5, MCanvas.globalImg[63], 1.5f, lvupCnt, 255 - lvupCnt * 7 );
			}
		}
		else if( cardCnt > 5 ){
			MDraw.drawScaleImage( g, boxX, y - 200, MCanvas.globalImg[27], 1.5f, 200);
			MDraw.setFontSize( 30 );
			MDraw.drawString( g, boxX, y - 220, strContentsGroup, 0xffffffff, 0 );
			
			if( CONTENTS_GROUP == 0 ){//金幣
				MDraw.drawScaleImage( g, boxX - 60, y - 180, MCanvas.globalImg[33], 0.8f, 0, 0 );
				// With a bonus, base gold and bonus are drawn side by side; totMount - bonusGold
				// is the base.
				if( bonusGold > 0 ){
					MDraw.drawInt( g, boxX - 20, y - 180, totMount - bonusGold, 4, 0.6f, (byte)1 );
					MDraw.drawInt( g, boxX + 130, y - 180, bonusGold, 12, 0.6f, (byte)1 );
				}
				else
					MDraw.drawInt( g, boxX - 20, y - 180, totMount, 4, 0.6f, (byte)1 );
			}
			else if( CONTENTS_GROUP == 1 ){//皇家寶石
				MDraw.drawScaleImage( g, boxX - 60, y - 180, MCanvas.globalImg[44], 0.8f, 0, 0 );
				MDraw.drawInt( g, boxX - 20, y - 180, totMount, 5, 0.6f, (byte)1 );
			}
			else{
				MDraw.setFontSize( 35 );
				MDraw.drawString( g, boxX, y - 150, strContentsName, contentsColor, 0 );
			}
		}
	}	
	
}
