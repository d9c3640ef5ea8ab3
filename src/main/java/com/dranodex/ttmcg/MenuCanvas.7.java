package com.dranodex.ttmcg;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class MenuCanvas extends MCanvas {

	// -- 상점 정보 팝업 설정값
	String strContentsHelp;
	Bitmap[] imgDailyShop;
	Bitmap[] imgFace;
	Bitmap[] imgMain;
	// -- 유닛 정보 팝업 설정값
	String strCurUnitHelp;
	String[] strBarrackHelp;

	// -- 상점 및 유닛 정보 팝업 설정값
	byte subState;
	byte unitUpgradeType;
	int shopInfoCnt;
	int unitInfoCnt;
	int selShopIdx;
	int shopLvupCnt;
	byte curShopPriceType;
	int curContentsLv, curLvupCost;
	int curSelUnit, curBoxId, curSatuBoxId;

	public void drawShopInfo(Canvas g)
	{
		//-- 상점 설명 배경
		MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xAF000000, 180);

		byte align = 1;
		int w, h, hh, x, y, shopIdxCal = selShopIdx;
		y = midY - 260;
		
		w = (selShopIdx == 0) ? 700 : 560;

		h = 640;
		hh = 300;
		int per = 100;
		// The shopInfoCnt values 1 and 3 enlarge the popup by 2% and 1%, and the character scale
		// below follows the same steps. This gives a short pop-in effect while the counter
		// advances.
		if (shopInfoCnt == 1) per = 102;
		else if (shopInfoCnt == 3) per = 101;
		w = MMain.getPercent(w, per, 100);
		h = MMain.getPercent(h, per, 100);
		MDraw.drawPopLayout(g, midX, midY, w, h, hh);

		//-- 상점 캐릭터 이미지
		float scale = 1.2f;
		if (shopInfoCnt == 1) scale = 1.22f;
		else if (shopInfoCnt == 3) scale = 1.21f;

		int id = Data.dailyShopData[selShopIdx];
		y = midY - 260;
		x = midX - 320;
		align = 1;
		// These ids are drawn right-aligned or left-aligned with a shifted x, rather than centred,
		// so that the character fits inside the clipped frame.
		if (id == 4 || id == 18 || id == 21) {
			x = midX - 120;
			align = 2;
		} else if (id == 16 || id == 19 || id == 20) {
			x = midX - 220;
			align = 0;
		}
		
		//-- 상점 캐릭터 초기구매 프레임
		if (selShopIdx == 0)
		{
			MDraw.drawRoundRect(g, midX - 325, y + 5, 210, 230, 0xFFECEDED, 55);
			// The save/restore pair limits the clip rectangle to the portrait frame. Without it,
			// later drawing would be clipped too.
			g.save();
			MDraw.setClip(g, midX - 320 , y + 10, 200, 220);
			MDraw.drawRotate(g, x, y, shopInfoCnt, 3.0f, 250, globalImg[36], true);
			MDraw.drawScaleImage(g, x, y, imgDailyShop[shopIdxCal], scale, align, 1);
			g.restore();
		}
		else
		{
			MDraw.drawRotate(g, midX - 150, midY - 200, shopInfoCnt, 1.5f, 250, globalImg[36], true);
			MDraw.drawScaleImage(g, midX - 150, midY - 200, imgDailyShop[shopIdxCal], scale);
		}
		
		int lv = 0;

		if (selShopIdx == 0)
		{
			lv = getUnitCurLevel(id);

			//-- 상점 캐릭터 이름
			MDraw.setFontSize(30);
			// Unit names are 1-based, so id 0 draws no name and other ids index strUnitName at id
			// - 1.
			if (id > 0) MDraw.drawString(g, midX - 300, y, "[Lv." + (lv + 1) + "] "+ strUnitName[id - 1] , 0xFFFBFE00, 1);
			
			//-- 상점 캐릭터 설명
			MDraw.drawLineText(g, strCurUnitHelp, midX - 100, midY - 160, 24, 0xFFDCDCDC, false);

			//-- 경험치 바
			w = imgBar[4].getScaledWidth(g);
			if (unitUpgradeType == 2) {
				MDraw.drawStatUpExp(g, midX - 200, midY - 30, (byte)id, 0.85f);
			}
			
			//-- 스테이터스 정보 설정값
			byte[] str01 = {0, 1, 2};
			byte[] str02= {0, 3, 5};
			w = 240;
			
			//-- 유닛 스탯 정보
			for (int i = 0; i < str01.length; ++i)
			{
				int curLv = getUnitCurLevel(id);
				
				int val = getUnitStat(id, str02[i], curLv);
				int val2 = val;
				//-- 스탯업 업그레이드일 경우 다음 레벨 스탯과의 차이를 표시한다
				if (unitUpgradeType == 2) {
					val2 = getUnitStat(id, str02[i], curLv + 1);
				}
				//-- 공격 타입이 2인 유닛은 고정값(3 -> 4)을 표시 한다
				if (getUnitData(id, (byte)15) == 2 && i == 4) {
					val = 3; 
					val2 = 4;
				}
				
				// With three entries in this loop, i stays below 3, so every stat row here goes
				// through the gain-or-plain branches below.
				if (i >= 3 && i != 5) {
					// Columns step by 240 px (i % 3) and rows by 80 px (i / 3). For example, i = 2
					// sits at midX - 50 - 240 + 480 = midX + 190.
					MDraw.drawInfoData(g, midX - 50 - w + ((i % 3) * 240), midY + 80 + (i / 3) * 80 , str01[i], str02[i], val2, 0, 0.8f, (byte)0);
				} else if (val2 - val > 0) {
					// The current value is drawn together with the positive gain (val2 - val) in
					// style 14; a zero or negative difference falls through to the plain row.
					MDraw.drawInfoData(g, midX - 50 - w + ((i % 3) * 240), midY + 80 + (i / 3) * 80 , str01[i], str02[i], val, val2 - val, 0.8f, (byte)14);
				} else {
					MDraw.drawInfoData(g, midX - 50 - w + ((i % 3) * 240), midY + 80 + (i / 3) * 80 , str01[i], str02[i], val2, 0, 0.8f, (byte)0);
				}
			}
			
		}
		else 
		{
			// Laboratory levels are looked up with five slots per shop ((selShopIdx - 1) * 5 +
			// id), while the content names below use ten per shop. A level of -1 means the item
			// has not been researched yet.
			lv = getLaboratoryLv((selShopIdx - 1) * 5 + id);
			
			MDraw.setFontSize(28);
            
			// When lv is -1, only "level 1" is shown. Otherwise the current level and the next
			// level (lv + 1 and lv + 2) are shown with an arrow between them.
			if (lv == -1)
				MDraw.drawString(g, midX - 240, midY - 280, "["+strGlobal[17]+Integer.toString(1)+"] "+strLaboratoryContents[(selShopIdx - 1) * 10 + id] , 0xFFFBFE00, 1);
			else 
				MDraw.drawString(g, midX - 240, midY - 280, "["+strGlobal[17]+Integer.toString(lv + 1)+"] "+strLaboratoryContents[(selShopIdx - 1) * 10 + id] + "->" +"["+strGlobal[17]+Integer.toString(lv + 2)+"]", 0xFFFBFE00, 1);
			//-- 상점 설명
			if (strContentsHelp != null) {
				y = midY - 30;
				MDraw.drawLineText(g, strContentsHelp, midX - w / 2 + 50, midY - 30, 24, 0xFFDCDCDC, true);
			}
			
			//-- 연구소 정보
			y = midY + 40;
			

			//-- 포션 정보
			if (selShopIdx == 1) 
			{
				byte[] str = {1, 2, 10, 7, 33, 33};
				int data = 0, nextData = 0;
				data = getPotionData(id, 0, 0);
				// The base potion value at level 0 is added to the per-level bonus. An item that
				// has not been researched (lv == -1) shows the base value alone.
				data += (lv > -1) ? getPotionData(id, 1, lv) : 0;
				// A next-level bonus is shown only for ids below 5, and only at levels 0 and 1. In
				// every other case nextData stays 0.
				if (id < 5) nextData = (lv == 0 || lv == 1) ? getPotionData(id, 1, 1) : 0;
				
				if (str[id] == 7 || str[id] == 33) {
					MDraw.drawEtcInfoData(g, midX - 50, y, str[id], data, nextData, 0.8f, (byte)6, (byte)14);
				} else {
					MDraw.drawEtcInfoData(g, midX - 50, y, str[id], data, nextData, 0.8f, (byte)9, (byte)14);
				}
			} 
			else if (selShopIdx == 2) 
			{
				byte[] str = {16, 2, 20,30, 30};
				int data = 0, nextData = 0;
				for (int i = 0; i < 4; i++) {
					if(i == 0){
						if (lv == -1) {
							data = getTotemData(id, 0, 0);
							nextData = 0;
						} else {
							data = getTotemData(id, 0, lv);
							nextData = getTotemData(id, 1, lv + 1);
						}
						if (id == 0) {
							MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80, str[id], data, nextData, 0.8f, (byte)0, (byte)14);
						} else if (id == 2) {
							// The value for id 2 is shown offset by 100, so a stored 20 appears as
							// 120.
							MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80, str[id], data + 100, nextData, 0.8f, (byte)9, (byte)14);
						} else {
							MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80, str[id], data, nextData, 0.8f, (byte)9, (byte)14);
						}
					}else if(i == 1){
						data = getTotemData(id, 2, 0);
						// The gain shown for this row is two per level, so at lv 3 it shows +6.
						// When lv is -1 this comes out as -2.
						nextData = lv * 2;
						// The stored value is shown times ten, so 5 is displayed as 50.
						MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80, 27, data * 10, nextData, 0.8f, (byte)6, (byte)14);
					}else if(i == 2){
						data = getTotemData(id, 3, 0);
						MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80, 28, data, 0, 0.8f, (byte)0, (byte)-1);
					}else {
						// A level of -1 is clamped to 0 before the lookup.
						data = getTotemData(id, 4, lv == -1 ? 0 : lv);
						MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80, 18, data * 10, 0, 0.8f, (byte)6, (byte)-1);
					}
				}

			}else if(selShopIdx == 3){
				byte[] str = {16, 2, 17, 29, 29};
				int data = 0, nextData = 0;
				// rLv clamps the unresearched level -1 to 0 so the table lookups stay in range.
				// nextData is forced to 0 in that case.
				int rLv = (lv == -1) ? 0 : lv;
				for (int i = 0; i < 4; i++) {
					if(i == 0){
						data = getSpellData(id, 1, rLv);
						nextData = (lv == -1) ? 0 : getSpellData(id, 2, lv + 1);
						if (id == 1) {
							// Spell id 1 shows no next-level gain in its first row.
							MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80 , str[id], data, 0, 0.8f, (byte)9, (byte)-1);
						} else {
							MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80 , str[id], data, nextData, 0.8f, (byte)0, (byte)14);
						}
						
					}else if(i == 1){
						data = getSpellData(id, 3, rLv);
						nextData = (lv == -1) ? 0 : getSpellData(id, 4, lv + 1);
						MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80, 27, data * 10, nextData, 0.8f, (byte)6, (byte)14);
					}else if(i == 2){
						data = getSpellData(id, 5, 0);
						MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80, 28, data, 0, 0.8f, (byte)0, (byte)14);
					}else {
						// This row is indexed by curContentsLv rather than lv, with -1 also
						// clamped to 0.
						data = getSpellData(id, 6, curContentsLv == -1 ? 0 : curContentsLv);
						MDraw.drawEtcInfoData(g, midX - 230 + (i % 2) * 250, y + (i / 2) * 80, 18, data * 10, 0, 0.8f, (byte)6, (byte)-1);
					}
				}
			}
			

		}
		
		//-- 상점 구매 or 연구소 연구 금액 설정
		MDraw.drawScaleImage(g, midX, midY + 250, globalImg[29], 1.2f, 255);
		
		//gold | jem btn
		MDraw.setFontSize(28);
		if (selShopIdx == 0)
		{
			if (unitUpgradeType == 0) {
				//-- 첫 획득 잼
				MDraw.drawScaleImage(g, midX - 60, midY + 250, globalImg[44],0.7f, 0, 0);
				MDraw.drawInt(g, midX + 20, midY + 250, curJemCost, 2, 0.6f, (byte)0);
				// curShopPriceType records which currency was drawn (1 for gem, 0 for gold). It is
				// set during drawing, so it reflects the last frame rendered.
				curShopPriceType = 1;
			} else {
				//-- 골드
				MDraw.drawScaleImage(g, midX - 60, midY + 250, globalImg[33],0.7f, 0, 0);
				MDraw.drawInt(g, midX + 20, midY + 250, curGoldCost, 1, 0.6f, (byte)0);
				curShopPriceType = 0;
			}
			
		}	
		else
		{
			if (lv == -1)
				MDraw.drawString(g, midX, midY + 235, strGlobal[22], 0xFFFFFFFF, 0);
			else 
				MDraw.drawString(g, midX, midY + 235, strGlobal[6], 0xFFFFFFFF, 0);
			MDraw.drawScaleImage(g, midX - 60, midY + 270, globalImg[33],0.7f, 0, 0);
			MDraw.drawInt(g, midX + 20, midY + 270, curGoldCost, 1, 0.6f, (byte)0);
			curShopPriceType = 0;
		}

		// -- 구매 이펙트
		if (shopLvupCnt > 0) {
			MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xAF000000, 240);
			y = midY - 60;
			if (shopLvupCnt < 50) {
				MDraw.drawRotate(g, midX, y + 20, shopLvupCnt * 2, 3.0f + shopLvupCnt * 0.01f, shopLvupCnt * 2 + 50, globalImg[36], true);
			} else {
				MDraw.drawRotate(g, midX, y + 20, shopLvupCnt, 3.0f, 250, globalImg[36], true);
			}
			if (shopLvupCnt < 60) {
				float tempFloat = 1.0f;
				if (shopLvupCnt < 40) {
					// For example, a count of 20 gives a scale of 1.1. At 40 the scale peaks at
					// 1.2, then drops by 0.01 per tick.
					tempFloat = 1.0f + shopLvupCnt * 0.005f;
					MDraw.drawLightingImage(g, midX, y, imgDailyShop[shopIdxCal], -1, tempFloat, shopLvupCnt);
				} else {
					tempFloat = 1.2f - (shopLvupCnt - 40) * 0.01f;
					MDraw.drawLightingImage(g, midX, y, imgDailyShop[shopIdxCal], -1, tempFloat, shopLvupCnt);
				}
			} else {
				MDraw.drawScaleImage(g, midX, y, imgDailyShop[shopIdxCal], 1.0f);
			}
			if(shopLvupCnt > 100){
				MDraw.drawImage(g, midX, midY + 250, globalImg[29], 0, 0);
				MDraw.drawImage(g, midX, midY + 250, globalImg[43], 0, 0);
			}
		}
	}

	public void drawUnitInfo(Canvas g)
	{
		MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xAF000000, 180);

		int w = 740;
		int h = 640;
		int hh = 270;
		int per = 100;
		if (unitInfoCnt == 1) per = 102;
		else if (unitInfoCnt == 3) per = 101;
		w = MMain.getPercent(w, per, 100);
		h = MMain.getPercent(h, per, 100);
		MDraw.drawPopLayout(g, midX, midY, w, h, hh);

		int id = 0;
		byte align = 1;
		if (subState == 0)	id = curSelUnit;
		else				id = getUnitData(curSelUnit, (byte)18);

		int x, y, lv, idx = -1;
		// An id of -1 from the upgrade lookup falls back to the selected unit itself.
		id = (id == -1) ? curSelUnit : id;
		//-- 스테이지 클리어 or 획득가능 유닛(리스트)
		if (curBoxId == curSatuBoxId) idx = 0;
		else if (Data.ar_getUnit[curBoxId] > -1) idx = 1;
		
		float scale = 1.5f;
		if (unitInfoCnt == 1) scale = 1.52f;
		else if (unitInfoCnt == 3) scale = 1.51f;
		//-- 유닛 캐릭터 이미지 
		x = midX - 320;
		y = midY - 300;
		align = 1;
		if (id == 4 || id == 18 || id == 21) {
			x = midX - 120;
			align = 2;
		} else if (id == 16 || id == 19 || id == 20) {
			x = midX - 220;
			align = 0;
		}

		MDraw.drawRoundRect(g, midX - 340, y + 5, 210, 230, 0xFFECEDED, 55);
		g.save();
		MDraw.setClip(g, midX - 335 , y + 10, 200, 220);
		if (idx == 1) {
			MDraw.drawScaleImage(g, x, y, imgFace[id], scale, align, 1);
		} else if (idx == 0) {
			MDraw.drawScaleSatuImage(g, x, y, imgFace[id], scale, align, 1);
		}
		g.restore();

		//-- 레벨
		if (subState == 0)	lv = getUnitCurLevel(curSelUnit);			
		else				lv = getUnitNextLevel(curSelUnit);

		MDraw.setFontSize(28);
		
		y = midY - 200;
		//-- 유닛 강화 프레임
		MDraw.drawScaleImage(g, midX + 50, y - 60, MCanvas.globalImg[39], 1.2f, 100);
		MDraw.drawString(g, midX - 100, y - 50, "[Lv." + (lv + 1) + "] " + strUnitName[id - 1], 0xFFFFFFFF, 1);
		
		//-- Level / Grade
		x = midX - 300;
		int grade = getUnitData(curSelUnit, (byte)26);
		
		//-- 등급색 설정
		MDraw.drawRoundRect(g, x, y - 85, 120, 40, Data.ar_gradeColor[grade], 150);
		
		// -- 유닛 스타 개수 표시
		int star;
		if (subState == 0)
			star = getUnitData(curSelUnit, (byte)24);
		else 
			star = getUnitData(id , (byte)24);
		//-- 유닛 별 표시
		for (int i = 0; i < 5; i++)
		{
			MDraw.drawScaleImage(g, x + 20 + i * 20, y-65, globalImg[31], 0.15f);
			// All five empty stars are drawn first, and filled stars are then drawn over the first
			// 'star' slots.
			if (star > i) MDraw.drawScaleImage(g, x + 20 + i * 20, y - 65, globalImg[30], 0.15f);
		}
		
		//-- 설명
		MDraw.drawLineText(g, strCurUnitHelp, midX - 100, y+10, 25, 0xFFDCDCDC, false);

		byte[] str03_01 = {0, 1, 2, 3, 20, 4, 5, 11, 10};
		byte[] str03_02 = {0, 3, 5, 7, 17, 4, 1, 8,  9};
		
		//-- 유닛 스탯 정보
		for (int i = 0; i < str03_01.length; ++i)
		{
			int curLv = getUnitCurLevel(curSelUnit);
			int nextLv = getUnitNextLevel(curSelUnit);
			int val = getUnitStat(curSelUnit, str03_02[i], curLv);
			int val2 = getUnitStat((id == -1) ? curSelUnit : id, str03_02[i], nextLv);
			if (getUnitData(curSelUnit, (byte)15) == 2 && i == 4) {
				val = 3;
				val2 = 4;
			}
			w = 290;
			// In upgrade mode (subState 1), current and next-level stats are compared. Otherwise
			// only the stats of id at the current level are listed.
			if (subState == 1) y = midY;
			else y = midY + 50;
			if (subState == 1) {
				if (i >= 3 && i != 5) {
					MDraw.drawInfoData(g, midX - w + ((i % 3) * 220), y + (i / 3) * 80, str03_01[i], str03_02[i], val2, 0, 0.8f, (byte)0);
				} else if (val2 - val > 0) {
					MDraw.drawInfoData(g, midX - w + ((i % 3) * 220), y + (i / 3) * 80, str03_01[i], str03_02[i], val, val2 - val, 0.8f, (byte)14);
				} else {
					MDraw.drawInfoData(g, midX - w + ((i % 3) * 220), y + (i / 3) * 80, str03_01[i], str03_02[i], val2, 0, 0.8f, (byte)0);
				}
			} else if (id != -1) {
				val = getUnitStat(id, str03_02[i], curLv);
				MDraw.drawInfoData(g, midX - w + ((i % 3) * 220), y + (i / 3) * 80, str03_01[i], str03_02[i], val, 0, 0.8f, (byte)0);
			}
		}
		
		// -- 하단 (업그레이드 버튼)
		if (subState == 1 && getUnitNextLevel(curSelUnit) > 0)
		{
			MDraw.drawScaleImage(g, midX - 160, midY + 250, globalImg[27], 1.1f, 255);
			MDraw.drawBoldString(g, midX - 160, midY + 230, strBarrackHelp[19], 25, 0xFF72C0CC, 0);
			MDraw.drawScaleImage(g, midX - 280, midY + 270, imgMain[7], 0.25f, 0, 0);
			
			//-- 현재 -> 업그레이드 될 유닛 출력
			lv = getUnitData(curSelUnit, (byte)20);
			MDraw.drawScaleImage(g, midX - 200, midY + 260, globalImg[25], 0.45f, 2, 0);
			MDraw.drawInt(g, midX - 195, midY + 260, lv + 1, 2, 0.4f, (byte)1);
			MDraw.drawBoldString(g, midX - 240, midY + 290, strBuildName[1], 24, 0xFFFFFFFF, 1);
			
			MDraw.drawScaleImage(g, midX - 80, midY + 270, imgInfo[5], 1.0f, 0, 0);
			
			lv = getUnitNextLevel(curSelUnit);
			MDraw.drawScaleImage(g, midX - 20, midY + 260, globalImg[25], 0.45f, 2, 0);
			MDraw.drawInt(g, midX - 15, midY + 260, lv + 1, 2, 0.4f, (byte)1);
			MDraw.drawBoldString(g, midX - 60, midY + 290, strUnitName[curSelUnit - 1], 24, 0xFFFFFFFF, 1);
			// When canUnitUpgrade is false, the button is drawn through drawScaleSatuImage and no
			// cost is shown.
			if (canUnitUpgrade(curSelUnit, false)) {
				MDraw.drawScaleImage(g, midX + 220, midY + 250, globalImg[50], 1.1f, 255);
				MDraw.setFontSize(30);
				MDraw.drawString(g, midX + 220, midY + 240, strGlobal[5], 0xFFFFFFFF, 0);
				
				MDraw.drawScaleImage(g, midX + 220 - 80, midY + 260, globalImg[33],0.7f, 0, 0);
				MDraw.drawInt(g, midX + 220 + 30, midY + 260, curLvupCost, 1, 0.6f, (byte)0);
			}
			else 
			{
				MDraw.drawScaleSatuImage(g, midX + 220, midY + 250, globalImg[50],1.1f);
				MDraw.setFontSize(30);
				MDraw.drawString(g, midX + 220, midY + 260, strGlobal[5], 0xFFFFFFFF, 0);
			}
			
		}
	}

}
