package com.dranodex.ttmcg;

import android.graphics.Bitmap;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuCanvas extends MCanvas {
	byte state;
	int curTime, curMapId, mapScrCnt;

	/* dungeon */
	Bitmap[] imgDungeon;
	Bitmap[] imgDungeonBG;
	int curDungeonStep;
	String[] strDungeonTitle, strDungeonHelp;

	/* map */
	Bitmap[] imgMap;

	/* option */
	Bitmap[] imgOpt;
	String[] strOption;
	boolean onLanguagePop;
	int actonCnt;
	int connectCnt;

	/* ranking */
	Bitmap[] imgRanking;
	
	byte questType; 
	Bitmap[] imgQuest;

	int questScrY, lastQuestScrY, needQuestResetTime, needAtdResetTime;
	boolean[] flag_newPoint = new boolean[3];

	boolean searchEnd;
	String[] strArena;
	int arenaLv;
	String strArenaStat2;
	int arenaCnt;
	ArrayList<Integer> enemyStatList;

	String[] strEvent;
	Bitmap[] imgEvent;
	int eventCnt;

	String[] strPost;
	ArrayList<String> postList;

	Bitmap[] imgAttendance;
	Box atdBox;
	int attendanceCnt, atdChestOpenCnt;

	/* arena */
	static final int[] ar_rankGrade;
	boolean onArenaRank;

	public void setEnemyData(boolean sucess){
		if(sucess){
			try{
				JSONObject json = new JSONObject(CON_RESULT);
				JSONArray jr = json.getJSONArray("webnautes");
				MMain.ENEMY_NAME = jr.getString(0);
				// Every element after the name is appended, so the list keeps one fewer entry than
				// the array has.
				for(int i=0;i<jr.length()-1;i++)
					enemyStatList.add(jr.getInt(i+1));
				// Index 1 of the stat list is the second number after the name in the "webnautes"
				// array, since the name at index 0 is not copied in.
				MMain.TOT_CROWN2 = enemyStatList.get(1);
				// The grade is the crown total divided by 100 and capped at 14, so 250 crowns
				// gives grade 2 and 1600 crowns gives 14.
				MMain.ARENA_GRADE2 = MMain.TOT_CROWN2/100;
				if(MMain.ARENA_GRADE2>14) MMain.ARENA_GRADE2=14;
				int totCard = enemyStatList.get(2)+enemyStatList.get(3);
				strArenaStat2 = Integer.toString(totCard)+strArena[2]+enemyStatList.get(2)+strArena[3]+enemyStatList.get(3)+strArena[4];
			}
			catch(Exception e){
				System.out.println(e);
			}
		}
		else{
			// When the search fails, the player's own arena level and a fixed name are used, and a
			// crown total of -1 marks that there is no real opponent.
			MMain.ARENA_GRADE2 = arenaLv;
			MMain.ENEMY_NAME = strArena[9];
			MMain.TOT_CROWN2 = -1;
		}
		// These fields are set whether or not the search succeeded or the parse threw, so the
		// search always ends.
		this.connectCnt = 1;
		this.arenaCnt = 0;
		this.searchEnd = true;
	}
	
	public void initMenuDungeon() {
		state = 6;
		sndPlayer.stop();
		sndPlayer.playSound(0, true);
		if(MMain.DUNGEONRESET_TIME==-1) resetDungeon();
		imgDungeonBG = MMain.loadImages(RES.idBg_map[7]);
		imgDungeon = MMain.loadImages(RES.idDungeon);
		strDungeonHelp = getResources().getStringArray(R.array.strDungeonHelp);
		strDungeonTitle = getResources().getStringArray(R.array.strDungeonTitle);
		curDungeonStep=0;
		// The step becomes one past the last of the first three entries whose state is 2, and it
		// is capped at 2.
		for(int i=0;i<3;i++){
			if(Data.ar_dungeonStateData[i]==2) curDungeonStep = i+1;
		}
		if(curDungeonStep>2) curDungeonStep=2;
	}
	
	public void resetDungeon(){
		for(int i=0;i<Data.ar_dungeonStateData.length;i++){
			// The first entry of each group of three is set to 1 and the rest to 0.
			if(i%3==0) Data.ar_dungeonStateData[i]=1;
			else Data.ar_dungeonStateData[i]=0;				
		}
		MMain.TOT_DUNGEONKEY=4;
		MMain.DUNGEONRESET_TIME=curTime;
		saveItemData(true);
		saveEtcData(true);
	}
	
	public void initMenuMap(int mapIdx) {
		state = 8;
		curMapId = mapIdx;
		mapScrCnt = 0;
		imgMap = MMain.loadImages(RES.idMap);
	}

	public void initMenuOption() {
		state = 9;
		onLanguagePop = false;
		actonCnt = 0;
		strOption = getResources().getStringArray(R.array.strOption);
		imgOpt = MMain.loadImages(RES.idOpt);
		sndPlayer.playSound(40, false);
	}
	
	public void setCouponResult(){
		if(this.CON_RESULT==null)
			setPopup(18,1);
		else{
			switch(this.CON_RESULT){
			case "0":
				setPopup(17,1);
				break;
			case "1":
				setPopup(16,1);
				break;
			case "44":
				setPopup(18,1);
			    break;
			default:
				setPopup(18,1);
				break;
			}
		}	
	}

	public void initMenuRanking() {
		state = 10;
		onArenaRank = false;
		MMain.strRanking = null;
		MMain.strRanking = getResources().getStringArray(R.array.strRanking);
		imgRanking = MMain.loadImages(RES.idRanking);
		sndPlayer.playSound(40, false);
	}
	/**
	 * This returns the index before the first threshold that is at least the crown count. A count
	 * at or below the first threshold gives -1, and a count above every threshold also gives -1.
	 */
	public int getRankGrade(int crown){
		int gradeIdx = -1;
		for(int i=0;i<ar_rankGrade.length;i++){
			if(crown<=ar_rankGrade[i]){
				gradeIdx = i-1;
				break;
			}
		}
		return gradeIdx;
	}

	public void initMenuQuest(byte questType) {
		this.questType = questType; state = 11;
		imgQuest = MMain.loadImages(RES.idQuest);
		questScrY = 0;
		flag_newPoint[2] = false;
		createQuest();
		// The scroll limit allows for three visible rows of 180 pixels plus a 50 pixel margin.
		// With 5 quests it is 410, and with fewer than 3 it goes negative.
		lastQuestScrY = ((totNQuest-3)*180)+50;
		sndPlayer.playSound(40, false);
	}
	
	public void createQuest() {
		totDQuest = 0;
		// The daily quests are regenerated when no reset time has been stored yet or the reset
		// countdown has run out. Otherwise they are rebuilt from every fourth entry of the saved
		// quest data.
		if(MMain.QUESTRESET_TIME==-1||needQuestResetTime<=0){
			for(int i=0;i<3;i++) {
				quest[i] = new Quest((byte)1, (byte)i);
				totDQuest ++;
			}
			MMain.QUESTRESET_TIME = curTime;
			saveEtcData(true);
		}
		else{
			for(int i=0;i<3;i++) {
				int idx = i*4;
				quest[i] = new Quest(Data.questData[idx], (byte)i);
				totDQuest ++;
			}
		}
		
		totNQuest = 0;
		for(int i=0;i<21;i++) {
			// The normal quest states begin at offset 12, after the daily entries, and take two
			// entries each.
			byte state = Data.questData[i*2+12];
			
			int idx = i+3;
			if(state==2) {
				// A quest in state 2 goes to its fixed slot at i+3, while unlocked quests are
				// packed by count. The two placements can overwrite each other.
				quest[idx] = new Quest((byte)i);
				totNQuest ++;
			}
			else if(state==0) {
				// unlocked once the player has reached the quest's stage
				int stg = Data.ar_questData[i*4+3];
				if(MMain.MAP_NO>=stg) {
					quest[totNQuest+3] = new Quest((byte)i);
					totNQuest ++;
				}
			}
		}
		saveEtcData(true);
		loadEtcData();
	}
	
	public void initMenuEvent(){
		if(postList!=null){
			if(postList.size()>0){
				if(eventCnt==0){
					eventCnt = 1;
					strEvent = getResources().getStringArray(R.array.strEvent);
					imgEvent = MMain.loadImages(RES.idEvent);
					sndPlayer.stop();
					sndPlayer.playSound(25, false);
					sndPlayer.playSound(8, false);
				}
			}
			else setPopup(28, 1);
		}
	}
	
	public void initMenuAttendance() {
		if(attendanceCnt==0) {
			attendanceCnt=1;
			imgAttendance = MMain.loadImages(RES.idAttendance);
			sndPlayer.playSound(24, false);
		}
	}
	
	public boolean chkAttendance(int idx, boolean onCheck) {
		boolean done = false;
		if(MMain.ATTENDANCE_TIME==-1) {
			// On the first attendance only day 0 can be claimed.
			if(idx==0) done = true;
		}
		else {
			if(MMain.ATTENDANCE_DAY==idx){
				if(needAtdResetTime<=0)
					done = true;
			}
		}
		
		if(done&&onCheck) {
			int type = Data.ar_attendanceData[idx*2], val = Data.ar_attendanceData[idx*2+1];
			if(type==0) {
				sndPlayer.playSound(9, false);
				MMain.TOT_GOLD += val;
				// The gold is shown in pieces of 25, so 100 gold makes 4 pieces.
				createGoldReward((byte)0, midX, midY, val/25, 25, 25);
			}
			else if(type==1) {
				sndPlayer.playSound(9, false);
				MMain.TOT_JEM += val;
				createReward((byte)1, midX, midY, val);
			}
			else if(type==4) {
				if(atdChestOpenCnt==0) {
					atdBox = new Box(null, MMain.loadImages(RES.idBox, 6, 2), (byte)3, midX, midY-100, 0, (byte)1);
					atdChestOpenCnt = 1;
					atdBox.setY(MMain.scrH);
					atdBox.initDrop();
				}
			}
			MMain.REMAIN_QUICK+=10;
			saveItemData(true);
			MMain.ATTENDANCE_DAY++;
			// The attendance day wraps after day 13, giving a 14-day cycle.
			if(MMain.ATTENDANCE_DAY>13)
				MMain.ATTENDANCE_DAY=0;
			MMain.ATTENDANCE_TIME=curTime;
			saveEtcData(true);
			loadEtcData();
		}
		
		return done;
	}

	public void initMenuMailbox() {
		state = 14;
		strPost = getResources().getStringArray(R.array.strPost);
		MyGame.selectDB2(4);
		postList = new ArrayList<String>();
		ma.startTask(this.state, null, null,null);
		sndPlayer.playSound(40, false);
	}
	
}
