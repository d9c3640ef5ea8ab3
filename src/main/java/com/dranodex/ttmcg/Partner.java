/*
 * A player-side battle unit built on Monster. The constructor reads its per-unit row monData and
 * sets ranges, type, group and sounds, then base stats, then bonuses from the Data tables.
 * create() chooses the first animation, calls super.create, sets up skills and copies the base
 * stats into the cur* values that combat uses. Run() is called each frame and acts on state (0
 * walk-end decisions, 1 moving, 2 attack, 3 skill attack, 7 dying), usually only when the
 * animation reaches its end frame or the attack frame atkFrm. Units share state through gc: worker
 * and class counters, curHitPartner, curHitEnemy, and the static atkPoint.
 */
package com.dranodex.ttmcg;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Partner extends Monster {
	Effect	atkEff;
	int	unitClass,grade,getResourceCnt;
	/**
	 * One value shared by every Partner; each call to create() overwrites it.
	 */
	static int atkPoint;
	
	public Partner(GameCanvas gamec, Ani ani, byte[][] frm, Bitmap[] bd, byte idx, int[] data, int no) { 
		blood   = new Blood[5];
		gc = gamec;
		ar_frm  = frm;  
		this.ani= ani;
		imgTot  = ani.spr.length;
		id  	= idx;
		number  = no;
		
		bufIdx	 = -1;  
		getResourceCnt=0;
		invinFlag = false;
		getBufImg = false;
		monData = data;
		
		//chk get Msl.
		get_msl = (monData[2]>=0)?true:false;
		///////////////////////////////////////  
		range1 = monData[6] * 40 + number%3*10;
		// The number%3 term spreads units of the same kind across slightly different reaches. For
		// range1: monData[6]=3 and number=7 give 3*40+1*10 = 130. For range2: monData[7]=5 gives
		// 5*40+1*40 = 240, while monData[7]=0 gives 1*10+40 = 50.
		if(monData[7]==0)
  			range2 = number%3*10+40;
  		else
  			range2 = monData[7] * 40 + number%3*40;
  		unitType	= monData[10];
  		unitGroup	= monData[15];
  		atkFrm 		= monData[11];   
  		grade		= monData[26];
  		stepSnd 	= monData[22];   
  		atkSnd 		= monData[23]; 
  		SIZE = ani.aniHeight;
  		
  		// A fixed pool of five Blood objects; destroy() nulls the pool.
  		for(int i=0;i<5;i++)
			blood[i] = new Blood(bd,(byte)2);   
  		
  		//init AtkEff.
		int aef = monData[13];
		// An aef of -1 leaves atkEff null, and every later use checks it for null first.
		if(aef!=-1) 
			atkEff = new Effect(MMain.loadImage("aef"+aef),Data.ar_aRef[aef][0],Data.ar_aRef[aef][1]);
		
		//특수 유닛은 별도의 스탯을 쓴다
		if(id==0 || id>23)	{
			// Id 26 reads stat row 33 with ATK halved, and id 28 reads row 42. Any other special
			// id takes HP from monData[0] and ATK/DEF from base stat row 1.
			if(id==26) {
				curHp = HP = MCanvas.getUnitMonStat(33, (byte)0, MMain.MAP_NO);
				ATK	= MCanvas.getUnitMonStat(33, (byte)3, MMain.MAP_NO)/2;
				DEF = MCanvas.getUnitMonStat(33, (byte)5, MMain.MAP_NO);  
			} 	 
			else if(id==28) {
				curHp = HP = MCanvas.getUnitMonStat(42, (byte)0, MMain.MAP_NO);
				ATK	= MCanvas.getUnitMonStat(42, (byte)3, MMain.MAP_NO);
				DEF = MCanvas.getUnitMonStat(42, (byte)5, MMain.MAP_NO); 
			}
			else {  
				curHp= HP = monData[0];
				ATK	= gc.getBaseStat(1, 3) ;
				DEF	= gc.getBaseStat(1, 5) ;  
			} 
		} 
  		//일반  유닛인 경우 베이스 스탯을 쓴다.
  		else{
  			// Columns 0, 3 and 5 of getBaseStat supply HP, ATK and DEF. For unitType 1 and 3, the
  			// hotPatch bonus raises HP, and curHp is reassigned to the raised value so the unit
  			// spawns at full health.
  			curHp = HP = gc.getBaseStat(id, 0);
  			ATK	= gc.getBaseStat(id, 3) ;
  			DEF	= gc.getBaseStat(id, 5) ;
  			
  			if(unitType==1)
			{
  				 curHp = HP += MMain.getPercent(HP, Data.hotPatch[5], 100);
  				 ATK	+= MMain.getPercent(ATK, Data.hotPatch[6], 100);  
			}
  			else if(unitType==3)
			{
  				 curHp = HP += MMain.getPercent(HP, Data.hotPatch[7], 100);
  				 ATK	+= MMain.getPercent(ATK, Data.hotPatch[8], 100);  
			}
  			else if(unitType==2)
			{
  				 DEF	+= MMain.getPercent(DEF, Data.hotPatch[9], 100);  
			}
  			// Id 13 gains extra ATK only when skill 14's value 5 is positive.
  			if(id==13)
			{
  				int val = MCanvas.getSkillData(14, (byte)5);
				if(val>0)
					ATK	+= MMain.getPercent(ATK, val, 100);
			}
		}
  		  		
  		/*****************************************************/ 
  		//기본 유닛 인 경우 유닛의 직업의 따라 유물이펙트 적용  
  		if( id>0 && id <=23){
  			// The relic bonuses below assign CRITICAL and AVOID outright rather than adding to
  			// them, and only when the table value is positive. Boss-stage and per-id bonuses stack
  			// on ATK/DEF after the unitType bonus. Id 22 gets a percentage, while ids 16, 21, 14,
  			// 11 and 20 get a flat amount.
  			unitClass = monData[25];
  	  		//방어 
  		  	if(unitClass==0){
  		  		if(Data.ar_antiqVal[1]>0)
	  				CRITICAL=Data.ar_antiqVal[1];
	  			if(Data.ar_antiqVal[2]>0)
	  				AVOID=Data.ar_antiqVal[2];
	  			//보스 스테이지적용 
	  			if(gc.BOSS_STAGE){
		  			if( Data.ar_antiqVal[6]>0)
		  				ATK	+= MMain.getPercent(ATK, Data.ar_antiqVal[6],100);
		  			if( Data.ar_antiqVal[5]>0)
		  				DEF	+= MMain.getPercent(DEF, Data.ar_antiqVal[5],100);
	  			}
	  			//	적용 전사 리라 추가 데미지 
	  			if( id==16 && Data.ar_dItemEff2[0]>0){
	  				ATK+=Data.ar_dItemEff2[0];
	  			} 
  		  	}     
  		  	//공격
  		  	else if(unitClass==1){
  		  		if(Data.ar_antiqVal[4]>0) 
  	  				CRITICAL=Data.ar_antiqVal[4]; 
  		  		if(Data.ar_antiqVal[7]>0)
  		  			AVOID=Data.ar_antiqVal[7];    			 
	  			//보스 스테이지적용 
	  			if(gc.BOSS_STAGE){
		  			if( Data.ar_antiqVal[17]>0)
		  				ATK	+= MMain.getPercent(ATK,	Data.ar_antiqVal[17],100);  				 
		  			if( Data.ar_antiqVal[8]>0)
		  				DEF	+= MMain.getPercent(DEF,	Data.ar_antiqVal[8],100);
		  		}
		  		//적용 아처 , 법사 추가 데미지  
	  			if(id==21){
	  				if( Data.ar_dItemEff2[1]>0)
		  		  		ATK+=Data.ar_dItemEff2[1];  
	  			}
	  			else if(id==14){ 
	  				if( Data.ar_dItemEff2[5]>0)
		  		  		ATK+=Data.ar_dItemEff2[5]; 
	  			} 
  		  	}
  		  	//서포터
  		  	else if(unitClass==2){ 
	  			if( Data.ar_antiqVal[20]>0)
	  				AVOID=Data.ar_antiqVal[20];
	  			//보스 스테이지적용 
	  			if(gc.BOSS_STAGE){ 
		  			if( Data.ar_antiqVal[18]>0) 
		  				DEF	+= MMain.getPercent(DEF, Data.ar_antiqVal[18],100);
	  			} 
  		  	} 
  		  	//용병
  		  	else if(unitClass==3){ 
  		  		if(Data.ar_antiqVal[11]>0) 
	  				CRITICAL=Data.ar_antiqVal[11];
  		  		if(Data.ar_antiqVal[21]>0)
	  				AVOID=Data.ar_antiqVal[21];
	  			//보스 스테이지적용 
	  			if(gc.BOSS_STAGE){
		  			if( Data.ar_antiqVal[22]>0)
		  				ATK	+= MMain.getPercent(ATK, Data.ar_antiqVal[22],100);
		  			if( Data.ar_antiqVal[23]>0)
		  				DEF	+= MMain.getPercent(DEF, Data.ar_antiqVal[23],100);
	  			}
	  			//적용 용사 캐시  추가 데미지 
	  			if(id==11){
	  				if( Data.ar_dItemEff2[2]>0){
	  			  		ATK+=Data.ar_dItemEff2[2];
		  			}
	  			}
	  			//적용  테니아 추가 데미지 
	  			else if(id==22){ 
	  				if( Data.ar_dItemEff2[6]>0){
	  			  		ATK+=MMain.getPercent(ATK,  Data.ar_dItemEff2[6],100);
		  			}
	  			}
	  			//적용  아틸라 추가 데미지 
	  			else if(id==20){ 
	  				if( Data.ar_dItemEff2[7]>0){
	  			  		ATK+=Data.ar_dItemEff2[7];
		  			}
	  			}
  		  	}
  		}  		
  		/*****************************************************/
  		SPEED		= monData[4];  
  		// Skill tables are built only for ids 1..23, from the skill group of unitGroup.
  		ATK_SPD		= 0; 
  		
  		//init skill DATA
  		if(id>0 && id <=23){
  			totSkill = Data.ar_skillGroup[unitGroup].length;
  			mskill	= new mSkill[totSkill]; 
  			for(int i=0;i<totSkill;i++){
  				mskill[i] = new mSkill(Data.ar_skillGroup[unitGroup][i]);
  			}
  		}
	}
	 
	//idx  :종족 유저 아이템 사용 
	@Override
	public void create(int x, int y, byte idx,byte item){	
		// Helpers (id 0) start facing left and walking with mode 1. Each helper raises
		// gc.totPWorker. With canBuildup on, every worker whose count is divisible by 3 (the 3rd,
		// 6th, ...) gets workerType 1; for example totPWorker 6 gives type 1 and 7 gives type 0.
		dir_right = true;
		if(id==0) //헬퍼
		{
			dir_right=false;
			initWalk((byte)1);
			gc.totPWorker++;
			if(gc.canBuildup){	
				if(gc.totPWorker%3==0)
					workerType = 1;    
				else
					workerType = 0; 			
			}else{
				workerType = 0;    
			}
		}      
		else if(unitGroup==6 || id==27) //서포터와 연공
		{
			initStand();
		}
  		else
  			initWalk((byte)0);
		//seach locate
		atkPoint = -20-(gc.stateCnt+ number)%5*5;
		// atkPoint ranges from -20 to -40 in steps of 5; for example stateCnt=12 and number=1 give
		// 13%5=3, so -20-15 = -35. super.create runs before the skills are set and before the cur*
		// values are copied, and the item is applied last so that it modifies those cur* values.
		super.create(x,y,idx,(byte)0);
		for(int i=0;i<totSkill;i++){
  			mskill[i].SetSkill();
  		}
		curHp   = HP;       
		curAtk  = ATK; 
		curDef  = DEF;
		curSpeed = SPEED;
		curAtkSpd= ATK_SPD;
		
		if(item!=-1)
			setItemStat(item); 
	}     
 
	/**
	 * The gc death bookkeeping runs before super.initDie, and invincibility is cleared afterward.
	 */
	@Override
	public void initDie(){
		gc.setPartnerDie(id); 
		super.initDie();  
		setInvin(false, -1);  
		//초기화  		
		if(unitGroup==4) { 
			// A dying group-4 unit clears gc.minerId. For id 11, each live mine among the first
			// maxMine missiles gets bombCnt 1. Other groups decrement their gc class counters and
			// play a group-specific sound.
			gc.minerId = -1;
			//광부가 자살하면 광석은 터진다.
			if(id==11)	{
				for(int i=0;i<gc.maxMine;i++){
					if(msl[i].live)
						msl[i].bombCnt = 1;
				}
			} 
			MCanvas.sndPlayer.playSound(62,false,  MMain.getRealVol(getX()));  
		}
		else if(unitGroup==6) { 
			gc.totHealer--;
			MCanvas.sndPlayer.playSound(61,false,  MMain.getRealVol(getX()));
		}
		else if(unitGroup==1){
			gc.totArcher--;
			MCanvas.sndPlayer.playSound(80,false,  MMain.getRealVol(getX()));
		}
		else if(unitGroup==7) {
			gc.totWizard--;
		}
		else if(unitGroup==3){
			gc.totCannon--;
		}
		else if(unitGroup==2){ 
			MCanvas.sndPlayer.playSound(48,false,  MMain.getRealVol(getX()));
		}
		else if(unitGroup==0){ 
			MCanvas.sndPlayer.playSound(81,false,  MMain.getRealVol(getX()));
		}
		else if(id==0 && gc.gameState==2){ 
			MCanvas.sndPlayer.playSound(62,false,  MMain.getRealVol(getX())); 
		}
    	// If this unit is the one gc.curHitPartner points at, it is marked not live.
    	if(gc.curHitPartner==this)
    		gc.curHitPartner.setLive(false);
    	//보스창에 메세지 뿌린다.
    	if(gc.BOSS_STAGE){
    		gc.setAlram(true, MCanvas.strLoadHelp[4],100);
    	}
    	// gc.curDieX records where this unit died.
    	gc.curDieX = getX();
	} 
	
	@Override
	public void destroy(){
		// Drops the attack effect and the blood pool; blood is null afterward.
		if(atkEff!=null)
			atkEff = null;
		for(int i=0;i<5;i++)
			blood[i] = null;
		blood = null;
	}
	
	@Override
	public void Run(){
		// A nonzero dmgData[i][0] counts up each frame and returns to 0 once it passes 10; an
		// entry set to 1 clears on the 10th call. This runs even while the unit is frozen.
		for(int i=0;i<5;i++)
		{
			if(dmgData[i][0]>0)
			{
				dmgData[i][0]++;	
				if(dmgData[i][0]>10)
					dmgData[i][0] = 0;
			}
		}
		// A frozen unit skips super.Run and all of its state logic.
		if(!frozenFlag){ 
			super.Run();
			Partner mb = gc.curHitPartner;			
			// endState turns true at the second-to-last frame; with 8 frames, that is at frmIdx 6
			// or later. It is only updated for states 0..3.
			if(state>=0 && state<=3)
				endState = (ar_frm[state].length-2 <=frmIdx); 
			
			
			//running skill
  			if(id>0){
  				// Only skills with a positive val are run each frame.
  				for(int i=0;i<totSkill;i++){
  					if(mskill[i].val>0)
  						mskill[i].RunSkill();
  				}
  			}
			////////////////////////////////////////////////////
			//act WALK
			if(state==0){  
				if(endState)
				{
					//일꾼
					if(unitType==0)	{
						// A worker walks back with mode 1 if gc.addMyResource accepts the
						// delivery, and stands otherwise.
						boolean add = gc.addMyResource(workerType);
						if(add)
							initWalk((byte)1);
						else
							initStand();
					}
					else if(id==5){ //박쥐
						// Id 5 first looks behind, using negated ranges; if a target is farther
						// than range1 there, it turns and attacks. Otherwise it faces forward and
						// checks ahead. A unitType 2 unit stands instead of attacking.
						disRange = gc.disChk(getX(),(byte)0,id,-range2, -range1); 
						if(disRange > range1) { 
		      		    	setDir((byte)1); 
		      				initAttack();
						}
						else{ 
							setDir((byte)0); 
	      		    		disRange = gc.disChk(getX(),(byte)0,id,range1,range2); 
	      		    		if(disRange >range1){
								if(unitType==2)
		      		    			initStand();
		      		    		else
		      		    			initAttack();
	      		    		}
							else if(!ani.unSeen){
								initWalk((byte)0);  			
							} 
	  			    	} 
					}
					else if(unitType==6) {//////치료
	      		    	// The healer attacks when the scan result is under range2. It also attacks
	      		    	// when curHitPartner is within range2 and either hurt or afraid. If that
	      		    	// partner is hurt or afraid but out of reach, the healer walks toward it,
	      		    	// and it stands when that partner is missing or dead.
	      		    	disRange = gc.disChk(getX(),(byte)0,id,range1, range2); 
	      		    	//치료 범위 안에 아군이 없는 경우 
						if(disRange < range2){
		  				   initAttack(); 
		  			   }  
	      		    	if(mb!=null && mb.live){ 
		      		    	 if(Math.abs(mb.getX()-getX())<range2)  { 
		      		    		 	 if(mb.curHp<mb.HP)  
		  		  		  		    	 initAttack();
		      		    		 	 else if(mb.fearFlag)
		      		    		 		 initAttack();
		  		  		    	}
		      		    	 	else if(mb.curHp<mb.HP || mb.fearFlag){
		      		    	 		if(mb.getX()-getX()>0)
		      		    	 			initWalk((byte)0);
		      		    	 		else
		      		    	 			initWalk((byte)1); 
			      		    	} 
	      		    	 }else
	      		    		 initStand();
					}////치료 	 
					else if(id==27){//연공 
						// When getRandomInt(10) gives 0 or 1, that value is reused both as the
						// walk direction and in the walk count 5+rand.
						int rand = MMain.getRandomInt(10);
		  			    if(rand<2){ 
		  			    	initWalk((byte)rand,5+rand); 
		  			    	MCanvas.sndPlayer.playSound(39,false, MMain.getRealVol(getX()));
		  			    } 
					}
					else if(id==21){  
						// Id 21 switches to its skill attack whenever gc.disChk(getX(), range2)
						// reports true; otherwise it scans like a normal unit.
						if(gc.disChk(getX(),range2))
		  				   initAttack2(); 	
						else{
							disRange = gc.disChk(getX(),(byte)0,id,range1, range2);  
							if(disRange>range1)
								initAttack(); 
							else
								initWalk((byte)0);
						} 
					}  
					else if(unitType==4)
					{}
	      		    else  { 
	      			    	// Id 19 measures from 20 pixels ahead of itself. UnitType 2 never
	      			    	// starts an attack from this branch.
	      			    	int x;
	      			    	if(id==19)
	      			    		x = getX()+20;
	      			    	else
	      			    		x=getX();
	      		    		disRange = gc.disChk(x,(byte)0,id,range1, range2);
							if(disRange >range1){
								if(unitType!=2)
									initAttack(); 
							}
							else if(!ani.unSeen){
								initWalk((byte)0); 
							} 
							////보스 나타남.
	      		    		if(id==28){
	      		    			// Id 28 plays its sound at every loop end, and once runCnt passes
	      		    			// 400 it walks back with count 100.
	      		    			MCanvas.sndPlayer.playSound(59,false, MMain.getRealVol(getX()));
	      		    			if(runCnt>400)
	      		    				initWalk((byte)1, 100);
	      		    		} 
	      		    }  			      
  					// Restarts the animation so endState can trigger again on the next loop.
  					frmIdx =0;     			     
				}  				
			}
			//act RUN 
			else if(state==1) {    
			   //직진 
				if(dir==1) {   
					// A worker heading left turns right once gameState is 3, or once it reaches
					// myTowerX-400 while not afraid.
					if(unitType==0){
						if(gc.gameState==3){
							setDir((byte)0);
						}else{ 
							if(getX()<=gc.myTowerX-400 && !fearFlag)
								setDir((byte)0);
						}
					}
					else if(unitType==6){
						// The healer turns toward a curHitPartner within range2 and attacks. The
						// disRange test after this uses the last stored scan, because this branch
						// does not rescan.
						if(mb!=null && mb.live){ 
	      		    	 if(Math.abs(mb.getX()-getX())<range2)  { 
	      		    		if(mb.getX()-getX()>0)
	      		    			setDir((byte)0);
	      		    		else
	      		    			setDir((byte)1); 
	      		    		initAttack(); 
	      		    	 	  }
	  		 	         } 
	  				  if( disRange > range1)
	  					  initAttack();   
					}
	  				else if(unitType==4){ 
	  					// UnitType 4 turns right at gc.myTowerX and rescans every frame.
	  					if(getX() <= gc.myTowerX)
	  		    			   setDir((byte)0); 
	  					disRange = gc.disChk(getX(),(byte)0,id,range1, range2);
	  				}  
	  				else if(id==28){ 
	  					// Id 28 dies once it has walked past x = -200.
	  					if(getX()<=-200)
	  						initDie();
	  				}  			    
  				}
				//우측 이동 
				else if(dir==0){   
					// While gameState is 2, a worker heading right delivers at myTowerX-30, then
					// turns back if the delivery is accepted or stands if not.
					if(unitType==0){
						if(gc.gameState==2){
							if(getX()>= gc.myTowerX-30){
							boolean add = gc.addMyResource(workerType);
								if(add)
									setDir((byte)1);
								else
									initStand();
							}
						} 
					}
					//회복  사거리에서 빠질 경우 멈추게 한다.
					else if(unitType==6){ 
						// The healer stops within range2 of the enemy tower. It still attacks when
						// a target is found or when a hurt curHitPartner is within range2.
						disRange = gc.disChk(getX(),(byte)0,id,range1, range2);
						if( disRange > range1)
		  					initAttack();
						else if(getX()> gc.enemyTowerX-range2 )
		  					 initStand();
						if(gc.curHitPartner!=null && Math.abs(mb.getX()-getX())<range2 && mb.curHp<mb.HP)
  							initAttack();
					}//회복  끝
					else if(id==21){   
						   if(gc.disChk(getX(),range2))
				  				initAttack2(); //타겟 유닛 위치 이동. 
						   else{ 
								disRange = gc.disChk(getX(),(byte)0,id,range1, range2);   
								if(disRange>range1)
									initAttack(); 
							}  
					}    
	  				else if(unitType==4)	{
	  					// UnitType 4 turns back at the enemy tower. On boss stages in gameMode 0
	  					// or 3 it turns a third of ADT_W earlier. It then scans behind itself.
	  					if(gc.BOSS_STAGE){
		  					if(gc.gameMode==0 || gc.gameMode==3){
		  						if(getX()>=gc.enemyTowerX-MCanvas.ADT_W/3)
			  					   setDir((byte)1);
		  					} 
		  					else if(getX()>=gc.enemyTowerX)
		  					   setDir((byte)1);
	  					}
	  					else if(getX()>=gc.enemyTowerX)
	  					   setDir((byte)1);
	  					disRange = gc.disChk(getX(),(byte)0,id,-range2, -range1); 
	  					if(disRange > range1)
	  						initAttack();
	  			 	}
	  				else if(id==5)//jump atk
	  				{
	  					// Same front/back check as the walk-end id 5 case, but the turn and attack
	  					// happen only while gameState is 2.
	  					disRange = gc.disChk(getX(),(byte)0,id,-range2, -range1); 
						if(disRange > range1) { 
							if(gc.gameState==2) {
			      		    	setDir((byte)1); 
			      				initAttack();
							}
						}
						else{ 
							setDir((byte)0); 
	      		    		disRange = gc.disChk(getX(),(byte)0,id,range1,range2);
	      		    		if(disRange >range1){
								if(gc.gameState==2) {
		      		    			if(unitType==2)
			      		    			initStand();
		      		    			else
		      		    				initAttack();
								}
	      		    		}
	  					}
	  				} 
	  				else if(id==27){
	  				}
	  				else  {
		  				disRange = gc.disChk(getX(),(byte)0,id,range1, range2);
						if(disRange >range1){
							if(unitType==2)
		  						initStand();
							else
								initAttack();
	  					} 
	  				} 
  				}//dir right end
				
				//end state walk
				if(endState){
					// At each walk loop, id 27 and unitGroup 1 count walkCnt down. A group 1 unit
					// returning left without fear or love then stands, faces right and restores
					// its speed.
					frmIdx=0;
					if(id==27){
						walkCnt--;
						if(walkCnt<=0)
							initStand();
					}
					else if(id==28){
						MCanvas.sndPlayer.playSound(59,false, MMain.getRealVol(getX()));
					}
					else if(unitGroup==1){
						if(dir==1 && !fearFlag && !loveFlag){
							walkCnt--;
							if(walkCnt<=0){
								initStand();
								setDir((byte)0);
								resetSpeed();
							}
						} 
					}
					else if(unitGroup==2){
						MCanvas.sndPlayer.playSound(stepSnd+55,false, MMain.getRealVol(getX()));
					}
					
				}
				// Step sounds use index stepSnd+55 at frame 1; a negative stepSnd disables them.
				if(frmIdx==1 && stepSnd>=0){
					MCanvas.sndPlayer.playSound(stepSnd+55,false, MMain.getRealVol(getX()));
				}
			}  
			//act ATTACK
			else if(state==2)
			{ 
				// ////act end
				if(endState) {
		    		//제작유닛
					if(unitType==4)
					{
						// A crafter places the first free mine among maxMine (id 11), or
						// relaunches msl[0] at adtY (id 13), then resumes walking in the same
						// direction.
						if(id==11){
							for(int i=0;i<gc.maxMine;i++){
								if(msl[i].live==false)	{
									msl[i].create(getX(),getY(),true);
									break;
		    					}
							}
						}
						else if(id==13) {
							msl[0].create(getX(),MCanvas.adtY, true);  
						} 
						initWalk(dir);
					}
		    		else
		    			initStand(); 
				}
		    	///////
		    	//mid attack
		    	else if(unitType==3)
	    		{ 
	    			// At atkFrm, free missiles of type 3 or 12 are all launched from above. Each
	    			// gets x offset getX()-500+disRange+i*100 and a random y that is a negative
	    			// multiple of 100. Any other free type launches only the first one and then
	    			// stops the loop.
	    			if(frmIdx==atkFrm){ 
	    				for(int i=0;i<totMsl;i++){ 
	    					if(msl[i].live==false){  
	    						if(msl[i].type==3 || msl[i].type==12){
	    							msl[i].create(getX()-500+disRange+i*100,-MMain.getRandomInt(5)*100,dir_right);  
	    						}
	    						else{
	    							// Type 1 aims 100 past the measured distance, and type 5 aims
	    							// exactly at it.
	    							if(msl[i].type==1)
		    							msl[i].setDis(disRange + 100); 
	    							else if(msl[i].type==5 )	{
	    								msl[i].setDis(disRange);
			    					}
	    							msl[i].create(getX(),getY(),dir_right);
	    							break;
	    						}
	    					}
	    				}
	    				
	    			 	//superBazuka 추가 
	    				if(id==21){     
	        				// Id 21 also fires msl2 when ar_dItemEff1[1] is positive and below
	        				// rand, provided msl2 exists and is idle.
	        				if(Data.ar_dItemEff1[1]>0 && Data.ar_dItemEff1[1]<rand){
	        					if(msl2!=null && msl2.live==false)  	
	        						msl2.create(getX(),getY(),dir_right);
	        				}
	    				}   
	    				// Returning here skips the doubleAtk check on the attack frame. The attack
	    				// restarts at atkFrm+2.
	    				return;
	    			}
	    			else if(frmIdx==atkFrm+2 && doubleAtk)
	    				initAttack();
	    		} 
		    	////brust attack 
		    	else if(unitType==6)
		    	{  
		    		 // The healer shows eff[3] above itself at frame 1. At atkFrm it calls
		    		 // gc.rectChk with range2 and curAtk.
		    		 if(frmIdx==1)
		    			 eff[3].create(getX(),getY()-SIZE-50);
		    		 else if(frmIdx==atkFrm){  
		    			gc.rectChk(this,null, range2,100, (byte)0, curAtk);  

						//치료 전사 추가  
						if(mb!=null && mb.live)	{  
							// curHitPartner also gets curAtk added to its HP. With skill 18 at
							// level 1 or higher its fear is cleared, and at level 2 or higher its
							// curse is cleared too.
							mb.addHP( curAtk); 
							//이녀석은 힐스킬이 있음 
							int lv = MCanvas.getSkillData(18, (byte)4); 
							if(lv>0){   
							 
								if(mb.fearFlag)
									mb.setFear(false); 
								if(lv>1){  
									if(mb.fearFlag)
										mb.setFear(false); 
									if(mb.curseFlag)
										mb.setCurse(false);  
								}  
								
							}
						}
	    				 
		    		}
		    	} 
		    	//근거리 공격
		    	else if(unitType==1)
		    	{
		    		// A melee hit plays atkSnd only when rectChk reports a hit. Group 8 then has a
		    		// val-percent chance to chain into the skill attack.
		    		if(frmIdx==atkFrm)
		    		{  
		    			if(atkEff!=null)
		    				atkEff.create(getX(),getY());
		    			//sharp 
		    			if(gc.rectChk(this,null, range1,50, (byte)0, curAtk)){ 
		    				if(unitGroup==8){
		    					int val = MCanvas.getSkillData(19, (byte)5); 
		    					if(MMain.getRandomInt(100) < val){
		    						initAttack2();
		    					}
		    				} 
			    			if(atkSnd!=-1)
			    				MCanvas.sndPlayer.playSound(atkSnd,false,  MMain.getRealVol(getX()));
		    			}
		    		}
		    	} 
			}
	    	////////////////////////////////////////////////////
	    	//act: skillAtk
	    	else if(state==3) { 
	    		// endState is checked before the attack frame, so the skill effect still fires on
	    		// atkFrm.
	    		if(endState)
	    			initStand();
	    		
    			if(frmIdx==atkFrm){  
    				if(atkEff!=null)
    					atkEff.create(getX(),getY()); 
    				// Id 21 calls gc.rectchk with curAtk and range2.
    				if(id==21){   
    					gc.rectchk(getX(), curAtk, range2);  
						MCanvas.sndPlayer.playSound(19,false,  MMain.getRealVol(getX()));
    				} 	
    				//붐 
    				else if(unitGroup==8){ 
    					// Group 8 hits for double curAtk. On a hit it stuns curHitEnemy, spawns
    					// floor and shock effects 150 pixels ahead, plays two sounds and shakes
    					// the screen.
    					if(gc.rectChk(this,null, range1,50, (byte)0, curAtk*2)){   
    						Enemy mb2 = gc.curHitEnemy;
    						if(mb2!=null){
    							mb2.setStern(true);     					
	    					} 
		    						  
	    					gc.createFloorEff(getX()+150,getY(),3,2.0f);  
	    					gc.createShockEff(getX()+150,getY());
	    					MCanvas.sndPlayer.playSound(23,false,  MMain.getRealVol(getX()));
	    					MCanvas.sndPlayer.playSound(36,false,  MMain.getRealVol(getX()));
	    					gc.setVib((byte)0); 
	    							
    					} 
    				}
    				if(atkSnd!=-1)
	    				MCanvas.sndPlayer.playSound(atkSnd,false,  MMain.getRealVol(getX()));
    			} 
    		}  
	    	////////////////////////////////////////////////////
	    	//act DIE
	    	else if(state==7) { 
	    		dieCnt++;	
	    		// The unit stays in the dying state until dieCnt exceeds 10, then marks itself not
	    		// live.
	    		if(dieCnt>10){
	    			setLive(false);
	    		}
	    	}    
		}
	}	 
	public void drawHP(Canvas g){
		//hpdraw
    	if(curHp>0 && curHp<HP){  
    		// The bar is drawn only for a damaged, living unit, 200 pixels above it. Its length is
    		// curHp's share of HP, scaled to the width of imgBar[7].
    		int len = MMain.getPercent( MCanvas.imgBar[7].getScaledWidth(g), curHp, HP);
    		MDraw.drawStat(g, getX() ,getY()-200, MCanvas.imgBar[9], MCanvas.imgBar[8], len, 0.4f, false);
    	}
	}
}
