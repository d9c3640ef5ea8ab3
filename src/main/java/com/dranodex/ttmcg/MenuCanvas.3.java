package com.dranodex.ttmcg;
import android.graphics.Bitmap;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuCanvas extends MCanvas {
	byte state, subState, eventUnitId;
	String strCurUnitHelp;

	//각팝업당 건수
	int laboratoryInfoCnt,  lvupResultCnt,  shopLvupCnt,       shopInfoCnt, shopChestCnt,     lvupResultVal[]=new int[8];

	//연구소 팝업
	Potion curPotion;
	Totem  curTotem;
	Spell  curSpell;
	int curContentsLv;
	String strContentsHelp;
	
	//상점 팝업
	int      selShopIdx, shopChestOpenCnt;
	      String[] strShopHelp, strShopName, strDailyName;
	     Bitmap[] imgDailyShop;
	 
	//알람
	boolean[] flag_newPoint= new boolean[3], flag_alram=new boolean[10],   flag_newAlram=new boolean[5];
	
	//유닛 성장 위한 변수
	int unitcurExp, unitLvupExp;
	byte unitUpgradeType;

	//상자
	Bitmap[] imgBox,  imgRulet;
	Box shopBox,  rewardBox;
	int shopX,   antiqScrY,  shopEdgeX,  curBoxId,  rewardBoxId,  bonusBoxOpenCnt,  bonusBoxCnt,  ar_shopCardPrice[];
	boolean canGetReward;
	
	//유물, 장비
    Antiq[] antiq;  Antiq curSelAntiq, curSelAntiq2, newGetAntiq;
   	int newAntiqCnt, curAntiqInstallId, antiqEvolveA, antiqEvolveB, antiqEvolveCnt, antiqSaleCnt,  antiqUpCnt,  antiqUpSuccessCnt;
   	boolean bonusEnd;
   	
   	//미션아이템
   	DungeonItem[] ditem;
   	
   	//상점 리셋
   	int needShopResetTime; 
   	
   	//티켓, 루비 판매용 강제 구매 팝업 플래그
   	boolean ticketBuyPop, rubyBuyPop, flag_instantSpell;
   	
   	//상자의 해금시간, 상태
    int    curUnlockRemainTime, curUnlockStartTime;
    byte[] unlockBoxState =new byte[]{-1,-1,-1,-1,-1};
    boolean canStartUnlock;
    boolean onKTutorial;
	
    Bitmap   imgOpenBox, imgArena[];  
	int LOG_CROWN, LOG_WIN,LOG_MIN, arenaLv, curUnlockBoxIdx, curTime, rewardRemainTime, arenaCnt, connectCnt;
	String[] strStorageHelp, strAntiqHelp, strItemHelp, strItemDec, strArena, strLaboratoryHelp;
	String LOG_NAME, MY_RANK, strArenaStat;
	boolean searchEnd;
	
	ArrayList<String> arenaRankList;
	
	
	
	//---------------------------- 
	// 연구소 업그레이드 메뉴처리
	//---------------------------- 
	public void setLaboratoryPopup(boolean push, int idx){
		if(push){
			//최대레벨 검사
			if(subState==0 && idx%10>6 && idx != 9)   setSmogString(midX, midY+200, strLaboratoryHelp[2]);
			else if(subState==1 && idx%10>6 && idx != 19)  setSmogString(midX, midY+200, strLaboratoryHelp[2]);
			else if(subState==2 && idx%10>6 && idx != 29)  setSmogString(midX, midY+200, strLaboratoryHelp[2]);
			else{
				//update info
				laboratoryInfoCnt=1;
				lvupResultCnt=0;
				
				//연구소 항목 설명 문자열
				String help=getResources().getString(2131165352+idx);
				
				if(subState==0){
					// idx%10 is the entry within the current tab (subState 0, 1 or 2).
					curPotion= new Potion((byte)(idx%10), false);
					curPotion.strHelp=help;
					curGoldCost=curPotion.UP_COST;
					curContentsLv=curPotion.level;
				}else if(subState==1){
					curTotem = new Totem(null, (byte)(idx%10),false,(byte)0);
					curTotem.strHelp=help;
					curGoldCost=curTotem.UP_COST;
					curContentsLv=curTotem.level;
				}else if(subState==2){
					curSpell = new Spell(null, (byte)(idx%10),false,(byte)0);
					curSpell.strHelp=help;
					curGoldCost=curSpell.UP_COST;
					curContentsLv=curSpell.level;
				}
				sndPlayer.playSound(40, false);
			}
		}else{
			laboratoryInfoCnt=0;
			curPotion=null;
			curTotem=null;
			curSpell=null;
			
			sndPlayer.playSound(41, false);
		}
	}
	
	public boolean chkContentsLvup(boolean showMsg){
		boolean ret=true;
		// While an instant spell is active, no level-up is allowed.
		if(flag_instantSpell){
			ret=false;
		}else{
			int need, maxlv=2;
			
			// Levels run up to maxlv, which is 2. A level of -1 means the item is not yet
			// unlocked, and then only the box id is checked.
			if(curContentsLv >= maxlv){
				if(showMsg)  setSmogString(midX, midY+200, strGlobal[16]);
				ret=false;
			}else if(curContentsLv==-1){
				if(curBoxId > MMain.BUILD_STEP3){
					if(showMsg)   setSmogString(midX, midY+200, strLaboratoryHelp[1]+" : ["+strGlobal[17]+Integer.toString(curBoxId+1)+"]");
					ret=false;
				}
			}else{
				// The box level needed grows with the current level and is capped at 6: curBoxId 2
				// at level 1 needs 4. The message shows it one-based.
				need = (curBoxId+1+curContentsLv);
				if(need>6)   need=6;
				if(need != -1){
					if(MMain.BUILD_STEP3 < need ){
						if(showMsg)   setSmogString(midX, midY+200, strLaboratoryHelp[1]+" : ["+strGlobal[17]+Integer.toString(need+1)+"]");
						ret=false;
					}
				}
			}
		}

		return ret;
	}
	
	public void startLaboratoryLvup(){
		lvupResultCnt=1;
		sndPlayer.playSound(27, false);
		int i;
		if(subState==0){
			lvupResultVal[0] = getPotionData(curBoxId, 0, curContentsLv);
		}else if(subState==1){
			for(i=0; i < 4; i++){}
		}else{
			for(i=0; i < 2; i++){
				lvupResultVal[i]=0;
			}
		}
	}
	
	//----------------------------
	//아이템 구매만을 체크하는bool
	//----------------------------
	public boolean chkMyItem(int itemId, byte isMinus, int mount){
		boolean ret=true;
		
		if(itemId == 0){
			if(isMinus==0){
				// Spending checks the balance first and fails without changing anything when it is
				// too low. The new balance is mirrored into Data.ar_itemMount, and spent gold also
				// counts toward daily quest 7 at one point per 10 gold.
				if(MMain.TOT_GOLD >= mount)  {Data.ar_itemMount[0] = (MMain.TOT_GOLD -=  mount);    MMain.USED_GOLD += mount;    chk1dayQuest((byte)7, mount/10);   }
				else ret=false;
			}else if(isMinus==1)     Data.ar_itemMount[0]= (MMain.TOT_GOLD += mount);            
		}else if(itemId == 1){
			if(isMinus==0){
				if(MMain.TOT_JEM >= mount)  {Data.ar_itemMount[1] = (MMain.TOT_JEM -= mount);  MMain.USED_GEM +=  mount;}
				else ret=false;
			}else if(isMinus==1)      Data.ar_itemMount[1]= (MMain.TOT_JEM += mount);
		}
		
		// The sound and save happen whenever ret stays true, which includes an unknown itemId or
		// an isMinus other than 0 or 1. In those cases nothing changes.
		if(ret){
			sndPlayer.playSound(9, false);
			saveItemData(true);
		}
		return ret;
	}
	
	public int getSwapItem(byte itemId, int mount){
		int ret=0;
		if(itemId== 0){
			// Gold is turned into gems at 50 gold per gem, rounded up: 120 gold gives 2 remainder
			// 20, so 3 gems. Gems go the other way at 50 gold each with no rounding.
			ret=mount/50;
			if(mount%50!=0)   ret++;
		}else if(itemId== 1){
			ret=(mount * 50);
		}
		return ret;
	}

	public void initMenuStorage(byte menuId){
		state=5;
		subState=menuId;
		curBoxId=0;
		antiqScrY=0;
		antiqEvolveA = antiqEvolveB= curAntiqInstallId  = newAntiqCnt=-1;
		curSelAntiq =curSelAntiq2=newGetAntiq=null;
		
		antiqUpCnt=antiqEvolveCnt=antiqSaleCnt=-1;
		antiqUpSuccessCnt=0;
		rubyBuyPop= ticketBuyPop=false;
		
		strStorageHelp = getResources().getStringArray(R.array.strStorageHelp);
		if(imgBox==null)   imgBox = new Bitmap[5];
		
		int i;
		if(ditem==null){
			ditem=new DungeonItem[10];
			for(i=0;i<10;i++)    ditem[i]=new DungeonItem((byte)i, false);
			strItemDec=getResources().getStringArray(R.array.strDungeonItemDec);
			strItemHelp=getResources().getStringArray(R.array.strDungeonItemHelp);
		}
		
		if(antiq==null){
			antiq=new Antiq[24];
			for(i=0;i<24;i++)  antiq[i]=new Antiq((byte)i, false);
			
			strAntiqHelp = getResources().getStringArray(R.array.strAntiqHelp);
		}
		
		for(i=0;i<5;i++)   imgBox[i] = MMain.loadImage("box"+(i*2));
		imgOpenBox = MMain.loadImage("box3");

		imgRulet=MMain.loadImages(RES.idRulet);
		bonusEnd=true;
		sndPlayer.stop();
		sndPlayer.playSound(25, false);
	}
	
	public Antiq getRandomAntiq(int actiType, int plusMax){
		Antiq ret=null;
		// The random roll r is in 0..99. Data.ar_antiqDropPer is read as ascending cumulative
		// thresholds, so the first threshold above r picks the antiq. If no threshold exceeds r,
		// the result is null.
		int r = MMain.getRandomInt(100);
		int i;
		for(i=0;i<Data.ar_antiqDropPer.length;i++){
			if(r < Data.ar_antiqDropPer[i]){
				ret = antiq[i];
				// A negative actiType skips the reset. Otherwise the reset value is the integer
				// mean of actiType and plusMax: 3 and 6 give 4.
				if(actiType>=0)     antiq[i].reset((int)((actiType + plusMax) / 2));
				
				// Set 4 marks an antiq the player does not own yet, and set 5 marks one already
				// owned.
				if(antiq[i].tot <=0)  antiq[i].set((byte)4); //미보유시
				else antiq[i].set((byte)5);
				break;
			}
		}
		return ret;
	}
	
	//보너스박스
	public void setBonusBoxPopup(boolean push, int idx){
		if(push){
			rewardBoxId=idx;
			bonusBoxCnt=1;
			
			int max=7200;
			// A box that is already unlocking is priced by its remaining time. Any other box is
			// priced as a full 7200-second unlock.
			if(unlockBoxState[idx]==0)  max = MMain.getRemainTime(7200,  Data.unlockStartTime[idx+3],  curTime);
			
			// The gem cost is one gem per started 1200-second step of the remaining time plus one:
			// 7200 gives 7, 1199 gives 1, and a finished timer (0 or less) gives 1 or less.
			curJemCost=max / 1200 + 1;
			rewardBox= new Box(null, MMain.loadImages(RES.idBox, 2, 2), (byte)1, midX, midY-100, curJemCost, canStartUnlock?(byte)(-2):(byte)-1); //-1:잠긴상자  -2:open필요
			rewardBox.initDrop();
			rewardBox.remainTime=max;
			
			sndPlayer.playSound(40, false);
		}else{
			bonusBoxCnt=0;
			sndPlayer.playSound(41, false);
		}
	}
	
	//해금 상자 유저데이터에 반영
	public void chkBoxState(){
		
		canStartUnlock=true;
		int i, getTime;
		curUnlockStartTime=0;
		curUnlockBoxIdx=-1;
		for(i=0;i<5;i++){
			// Unlock start times for the five storage slots sit at offsets 3 to 7 of
			// Data.unlockStartTime. A value above zero means that slot is unlocking. If several
			// slots are unlocking, the last one found becomes curUnlockBoxIdx.
			getTime = Data.unlockStartTime[i+3];
			if(getTime > 0){
				curUnlockBoxIdx=i;
				unlockBoxState[i]=0;
				curUnlockStartTime=getTime;
				
				curUnlockRemainTime=MMain.getRemainTime(7200,  getTime,  curTime);
				
				// An expired timer is only acted on while state is 5, where the box opens once. In
				// state 1 it only raises the alarm, and only the first time.
				if(curUnlockRemainTime<=0){
					if(state==5){
						//상자열림
						if(unlockBoxState[i]==0){
							unlockBoxState[i]=1;
							
							//update
							saveGameData();
							loadGameData();
							
							//init
							Data.unlockStartTime[i+3]=0;
							
							sndPlayer.playSound(32, false);
						}
					}else if(state==1){
						//해금알람
						if (!flag_alram[0] && !onKTutorial && tutorialCnt ==0 && MMain.MAP_NO > 4){
							setAlramString(midX+460, midY-150, (byte)0);
							flag_alram[0]=true;
							flag_newAlram[3]=true;
						}
					}
				}else    canStartUnlock=false;
			}
		}
		
		//무료상자
		canGetReward=false;
		if(state==5){
			getTime=MMain.GETREWARD_TIME;
			rewardRemainTime=MMain.getRemainTime(10800, getTime, curTime);
			// A reward time of -1 means the free box has never been claimed, so it is available at
			// once. Otherwise it becomes available after 10800 seconds.
			if(getTime==-1||(rewardRemainTime <= 0))   canGetReward=true;
		}
		
	}
	
	//해금감소
	public void boostUnlockBox(){
		boolean chk=false;
		int i;
		
		//상자 우선
		for(i=0;i<5;i++){
			int getTime=Data.unlockStartTime[i+3];
			if(getTime>0){
				if(MMain.getRemainTime(7200,  getTime,  curTime) > 0){
					// Moving the start time back 1200 seconds shortens the remaining unlock time
					// by the same amount. Only the first box still counting down is boosted, and
					// the loop stops there.
					Data.unlockStartTime[i+3] -= 1200;
					chk=true;
					saveGameData(true);
					break;
				}
			}
		}
		
		//상자없으면 무료보상
		if(!chk){
			// With no box counting down, the boost goes to the free-reward timer instead, moving
			// its start back by 1200 seconds as well.
			MMain.GETREWARD_TIME -= 1200;
			saveEtcData(true);
		}
				
		//설명
		setSmogString(midX, midY,  strStorageHelp[7]);
		
		sndPlayer.playSound(9, false);
	}
	
	
	//상자 잠금 해제 시작
	public void startUnlockBox(int idx){
		unlockBoxState[idx]=0;
		Data.unlockStartTime[idx+3] = curTime;
		sndPlayer.playSound(25, false);
		sndPlayer.playSound(29, false);
		
		saveGameData();
	}
	
	//개봉
	public void openBonusChest(byte boxType){
		bonusBoxOpenCnt=1;
		rewardBox= new Box(null, MMain.loadImages(RES.idBox, boxType*2, 2), (byte)boxType, midX, MMain.scrH, 0, (byte)1);
		rewardBox.initDrop();
	}
	
	//무료보상
	public void getBonusBox(byte opentype){
		if(opentype==1){
			if(canGetReward==false)  return;
		}else if(opentype == 2){
			byte costUnitId=(byte)15;
			
			// The star-cost box costs 15 stars. With fewer stars, the resource info is shown and
			// nothing is spent.
			if(MMain.TOT_STAR<costUnitId){
				setResourceInfo(2, true);
				return;
			}
		}

		boolean ret=true;
		int i, empty=0;

		// Finds the first storage slot marked -1 (empty). If ret stays true, every slot is taken.
		for(i=0;i<5;i++){
			if(Data.boxData[i]==-1){
				ret=false;
				empty=i;
				break;
			}
		}

		if(ret == true){
			//창고가득
			setSmogString(midX, midY, strStorageHelp[6]);
		}else{
			if(opentype==1){
				Data.boxData[empty]=opentype;
				unlockBoxState[empty]=-1;
				
				// Setting the reward time to now starts the 10800-second wait for the next free
				// box.
				MMain.GETREWARD_TIME=curTime;
				saveEtcData(true);

				setBonusBoxPopup(true, empty);
			}else if(opentype==2){
				MMain.TOT_STAR-=15;
				saveItemData(true);
				openBonusChest((byte)2);
			}
		}
	}
	
	//이벤트 상점 체크
	public void resetEventShop(boolean create){
		strShopName = getResources().getStringArray(R.array.strShopName);
		strShopHelp = getResources().getStringArray(R.array.strShopHelp);
		imgDailyShop=null;
		System.gc();
		imgDailyShop=new Bitmap[4];
		strDailyName=new String[4];
		ar_shopCardPrice=new int[4];

		int cnt=0, i;
		byte typeId = Data.dailyShopData[0];
		unitUpgradeType = Data.dailyShopData[4];
		
		if(create){
			byte ret;
			// There is a 50% chance to offer a unit the player does not have yet (type 0). If none
			// is left, or the roll fails, a random unit is offered for upgrade (type 2).
			if(MMain.getRandomInt(10)<5){
				ret = getNewUnitId(false);
				if(ret != -1){ typeId = ret;  unitUpgradeType =0; }
				else {typeId = getRandomUnitId();    unitUpgradeType=2;       }
			}else{
				typeId = getRandomUnitId();   unitUpgradeType=2;
			}
			Data.dailyShopData[4] = unitUpgradeType;
		}

		if(typeId!=-1){
			int grade=Data.ar_monData[typeId][26];
			// A new unit card costs (grade+1)*20: grade 2 gives 60.
			if(unitUpgradeType==0) ar_shopCardPrice[cnt]=(grade+1)*20;
			else{
				unitcurExp = getUnitCurExp(typeId);
				unitLvupExp = getUnitLvUpExp(typeId);
				// The upgrade price is half the exp still missing, with a minimum of 50, at 50 exp
				// per gem: 500 missing gives 250, so 5 gems.
				int val=(unitLvupExp - unitcurExp)/2;
				if(val<50)   val=50;
				ar_shopCardPrice[cnt]=val/50;//업그레이드 할 exp의 반값 어치를 다이아로 계산
				unitUpgradeType=2;
			}
			
			// Slot 0 holds the unit card, and slots 1 to 3 hold potion, totem and spell entries in
			// that order.
			Data.dailyShopData[cnt]=typeId;
			imgDailyShop[cnt]=MMain.loadImage("mc"+typeId);
			strDailyName[cnt]=strUnitName[(typeId-1)];

			eventUnitId=typeId;
		}
		cnt++;

		for(i=0; i < 3; i++){
			typeId = Data.dailyShopData[1+i];
			
			if(create){
				typeId=getNewLaboratoryId((byte)i);
				if(typeId==-1) typeId=getLvupLaboratoryId((byte)i);
			}
			
			if(typeId!=-1){
				Data.dailyShopData[cnt]=typeId;
				// Laboratory levels are stored five per category, so category i, entry t is at
				// index i*5+t.
				int buf = getLaboratoryLv(i*5+typeId);

				int defaultVal=3;
				int buf2 = getPotionData(typeId, defaultVal, buf)*3;
				if(i==1){
					defaultVal=6;
					buf2 = getTotemData(typeId, defaultVal, buf)*5;
				}else if(i==2){
					defaultVal=8;
					buf2 = getSpellData(typeId, defaultVal, buf)*4;
				}
				
				ar_shopCardPrice[cnt]=buf2;
				if(i == 0) imgDailyShop[cnt]=MMain.loadImage("potion"+typeId);
				else if(i== 1)imgDailyShop[cnt]=MMain.loadImage("tt"+typeId);
				else if(i== 2)imgDailyShop[cnt]=MMain.loadImage("spell"+typeId);
				strDailyName[cnt]=strLaboratoryContents[i*10+(typeId)];
			}
			cnt++;
		}
		
		// Recording the reset time only when a new shop is rolled makes a later open reuse the
		// stored picks.
		if(create){
			MMain.SHOPRESET_TIME=curTime;
			saveEtcData(true);
			loadEtcData();
		}
	}
	
	public void initMenuShop(int shopX){
		state=7;
				
		if(shopImg==null)   shopImg=MMain.loadImages(RES.idUi_shop);
		
		this.shopX=shopX;
		shopEdgeX=2560;
		
		//샾
		selShopIdx=0;
		
		//상자
		shopChestOpenCnt=0;
		
		//new타이머
		flag_newPoint[1]=false;
		
		//이벤트 카드 리셋
		if(MMain.SHOPRESET_TIME == -1 || needShopResetTime <= 0)   resetEventShop(true);
		else   resetEventShop(false);

		sndPlayer.stop();
		sndPlayer.playSound(25, false);
	}
	
	public void setShopPopup(boolean push, int idx){
		if(push){
			shopLvupCnt=0;
			lvupResultCnt=0;
			selShopIdx=idx;
			shopInfoCnt=1;
			if(idx==0){
				strCurUnitHelp=strUnitHelp[(Data.dailyShopData[0]-1)];
				curJemCost=ar_shopCardPrice[idx];
			}else{
				byte type = Data.dailyShopData[idx];
				//연구소 항목 설명 문자열
				strContentsHelp = getResources().getString(2131165352+(selShopIdx-1)*10+type);
				curGoldCost=ar_shopCardPrice[idx];
			}
			sndPlayer.playSound(40, false);
		}else{
			lvupResultCnt=0;
			shopLvupCnt=0;
			shopInfoCnt=0;
			sndPlayer.playSound(41, false);
		}
	}
	
	public void setChestPopup(boolean push, int idx){
		if(push){
			
			shopChestCnt=1;
			curJemCost=getInappPrice(idx);
			shopBox= new Box(null, MMain.loadImages(RES.idBox, (idx-1)*2, 2), (byte)(idx-1), midX, midY-100, getInappPrice(idx), (byte)1);
			sndPlayer.playSound(40, false);
		}else{
			shopChestCnt=0;
			sndPlayer.playSound(41, false);
		}
	}
	
	
	
	public void initMenuArena(){
		state=13;
		sndPlayer.stop();
		arenaCnt=0;
		connectCnt=0;
		searchEnd=false;
		MMain.ENEMY_NAME=null;
		
		if(imgArena==null)    imgArena=MMain.loadImages(RES.idArena);
		
		if(strArena==null)  strArena=getResources().getStringArray(R.array.strArena);
		
		int buf=MMain.TOT_WIN2+MMain.TOT_LOSE2;		
		strArenaStat=Integer.toString(buf)+strArena[2]+Integer.toString(MMain.TOT_WIN2)+strArena[3]+Integer.toString(MMain.TOT_LOSE2)+strArena[4];
		
		// The arena level is one per 100 crowns, capped at 14: 1530 crowns gives 14 and 250 gives
		// 2.
		arenaLv=(int)(MMain.TOT_CROWN/100);//100단위로 아레나 레벨 설정
		if(arenaLv > 14)  arenaLv=14; //최대레벨 제한
		MMain.ARENA_GRADE1=arenaLv;
		searchEnd=false;
		ma.startTask((byte)10, null, null, null);
	}
	
	public void setArenaLog() {
		
		try {
			JSONObject object2 = new JSONObject(CON_RESULT);
			JSONArray jsonArray = object2.getJSONArray("arenalog");
			LOG_NAME = jsonArray.getString(0);
			// Crowns in the log are shown as a magnitude, so a loss recorded as negative reads the
			// same as a gain.
			LOG_CROWN = Math.abs( jsonArray.getInt(1));
			LOG_WIN = jsonArray.getInt(2);
			LOG_MIN = jsonArray.getInt(3);
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	
	public void setArenaRank() {
		
		arenaRankList = new ArrayList<String>();
		try {
			JSONObject object2 = new JSONObject(CON_RESULT);
			JSONArray jsonArray = object2.getJSONArray("arenaRank");
			
			MY_RANK = jsonArray.getString(0);
			// Element 0 is the player's own rank, and the rest are copied in order. On a parse
			// error the list keeps whatever was added before the failure.
			for(int i = 0; i < jsonArray.length()-1; i++)
			{
				arenaRankList.add(jsonArray.getString(i+1));
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	
} // end class
