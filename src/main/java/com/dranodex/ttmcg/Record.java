package com.dranodex.ttmcg;

public class Record {

GameCanvas gc;
int[] data1;
int[] data2;

byte[] bD;
byte[] eD;
byte[] ePD;

int runCnt;
/**
 * Each array holds at most 12000 entries; writes past that are dropped.
 */
int curBCnt, curECnt, curCnt3;	//read/write positions of the record arrays


public Record(GameCanvas g_src) {

	gc = g_src;
	
	data1 = new int[12000];
	data2 = new int[12000];
	
	bD = new byte[12000];
	eD = new byte[12000];
	ePD = new byte[12000];
	
	curBCnt = 0;
	curECnt = 0;
	curCnt3 = 0;;

}

public void putButtonData(int keyCode, byte idx) {
	
	if(curBCnt < 12000) {
		data1[curBCnt] = keyCode;
		bD[curBCnt] = idx;
		curBCnt++;
	}
}

public void putCrtData(int runCnt, byte crtGrp)
{
	if(curECnt < 12000) {
		data2[curECnt] = runCnt;
		eD[curECnt] = crtGrp;
		curECnt++;
	}
}

public void Run()
{

	// Entries are replayed while their stored tick equals runCnt. The loops stop at the end of
	// the arrays.
	while(curBCnt < data1.length && data1[curBCnt] == runCnt) {
		byte idx = bD[curBCnt];
		curBCnt++;
	}
	
	while(curECnt < data2.length && data2[curECnt] == runCnt) {
		// Groups are stored plus one, so a stored 0 means no enemy.
		byte grp_id = (byte)(eD[curECnt]-1);
		if(grp_id > -1) gc.createRecordEnemy(grp_id, (byte)-1);
		curECnt++;
	}
	
	runCnt++;
}



}
