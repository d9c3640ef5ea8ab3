package com.dranodex.ttmcg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;

// This file is an excerpt of the MenuCanvas class. It covers the drawing of the unit upgrade,
// skill info, attendance and the key handling that closes menu popups and changes menu state.
// Members used here but declared elsewhere in the class:
//   public void setKingTutorial(int id, boolean on)
//   public void setHelpTutorial(int id, boolean on)
//   public void setUpgradePopup(boolean on)
//   public void setInfoPopup(boolean on)
//   public void setLaboratoryPopup(boolean on, int id)
//   public void setBonusBoxPopup(boolean on, int idx)
//   public void setShopPopup(boolean on, int idx)
//   public void setChestPopup(boolean on, int idx)
//   public void initMenuQuest(byte type)
//   public boolean chkAttendance(int day, boolean reward)
//   public void setMenuState(byte st)
public class MenuCanvas extends MCanvas
{
	String[] strOption, strCastleHelp, strCastleInfo, strCastleItem, strArena;
	int curUpId, nextUpId, lvupResultCnt, curBoxId;
	int[] lvupResultVal = new int[8];
	String LOG_NAME;
	int LOG_WIN, LOG_CROWN, LOG_MIN;
	boolean rubyBuyPop, ticketBuyPop, onBannerPop, onLanguagePop, 
			onKTutorial, onHelpTutorial, endArenaLog, onArenaLog;
	byte state, subState, subAntiqState, unitUpgradeType;
	int needAtdResetTime, bonusBoxCnt, buildupPopCnt, unitInfoCnt, 
		laboratoryInfoCnt, shopInfoCnt, shopLvupCnt, 
		shopInappCnt, shopChestCnt, itemBuyCnt, eventItemCnt, 
		arenaLogCnt, antiqUpCnt, antiqEvolveCnt, rewardBoxId, attendanceCnt, atdChestOpenCnt, 
		runCnt, newAntiqCnt, eventCnt;
	Ani[] aniGirl;
	Box shopBox, rewardBox;
	Bitmap[] imgMap, imgOpt, imgFace, imgLaboratory, imgRanking,
			 imgQuest, imgAttendance, imgBox;
	char[] charLaboratoryHelp;
	
	
	/**
	 * Level-up animation driven by lvupResultCnt, a tick count. Below 50 a glow spins and grows;
	 * from 40 the face switches from curUpId to nextUpId; from 60 the new unit stands with its
	 * name; above 100 the confirm buttons appear.
	 */
	public void drawUnitUpgrade(Canvas g)
	{
		MDraw.fillRect(g, 0,0,MMain.scrWW,MMain.scrH, 0xaf000000, 0xf0);
		int y = midY;
		if (lvupResultCnt < 50)
		{
			MDraw.drawRotate(g, midX, y + 20, lvupResultCnt * 2, 3.0f + 0.01f * lvupResultCnt, 
					50 + 2 * lvupResultCnt, globalImg[35], true);
		}
		else
		{
			MDraw.drawRotate(g, midX, y, lvupResultCnt, 3.5f, 250, globalImg[36], true);
		}
		if (lvupResultCnt < 60)
		{
			float scale;
			if (lvupResultCnt < 40)
			{
				// Grows from 1.0 to 1.195 over ticks 0-39, then line 67 shrinks it from 1.2 to
				// 1.01 over ticks 40-59.
				scale = 1.0f + lvupResultCnt * 0.005f;
				MDraw.drawLightingImage(g, midX, y, imgFace[curUpId], 0xffffffff, scale, lvupResultCnt);
			}
			else
			{
				scale = 1.2f - 0.01f * (lvupResultCnt - 40);
				MDraw.drawLightingImage(g, midX, y, imgFace[nextUpId], 0xffffffff, scale, lvupResultCnt);
			}
			
			if (unitUpgradeType == 2)
				MDraw.drawStatExp(g, midX, midY + 100, (byte)curUpId, 1.3f);
		}
		else
		{
			MDraw.drawStandImage(g, midX, y + 120, imgFace[nextUpId], 1.1f, 0.001f, 200, stateCount%20);
			MDraw.drawScaleImage(g, midX, midY - 260, globalImg[39], 1.5f, 0xff);
			int nextLv;
			// Type 2 shows the level after the upgrade; other types show the current level. The
			// label adds one more, e.g. level 4 in type 2 shows "Lv6".
			if(unitUpgradeType == 2)
				nextLv = getUnitCurLevel(curUpId) + 1;
			else
				nextLv = getUnitCurLevel(curUpId);
			 MDraw.drawBoldString(g, midX, midY - 240, 
					"Lv"+Integer.toString(nextLv+1) +". " +strUnitName[nextUpId-1], 35, -1, 0);
		}
		if(effLvUp[0].live)
			effLvUp[0].draw(g);
		for (int i=0; i<5; i++)
			if (effBeam[i].live)
				effBeam[i].draw(g);

		// Index 0 of both arrays stays 0 from Java's default initialisation; only slots 1 and 2
		// are set.
		byte[] idx = new byte[3];
		idx[1] = 1;
		idx[2] = 2;
		byte[] statIdx = new byte[3];
		statIdx[1] = 3;
		statIdx[2] = 5;
		for(int i=0; i<idx.length; i++)
		{
			int stat = lvupResultVal[i];
			int afterStat = 0;
			if(unitUpgradeType == 2)
				afterStat = getUnitStat(curUpId, statIdx[i], getUnitCurLevel(curUpId) + 1);
			else if(unitUpgradeType == 1)
				afterStat = getUnitNextStat(curUpId, statIdx[i]);
			
			// i only runs from 0 to 2, so this i == 4 case never matches.
			if(getUnitData(curUpId, (byte)15) == 2 && i == 4)
			{
				stat = 3;
				afterStat = 4;
			}
			y = midY + 140;
			float scale = 1.2f;
			// Each stat column starts 10 ticks after the previous one (60, 70, 80), slides in, and
			// pops to scales 1.3 and 1.25 on its first odd ticks.
			if (lvupResultCnt > 60 + 10 * i)
			{
				if (lvupResultCnt == 61 + 2 * i)
				{
					scale = 1.3f;
				}
				else if (lvupResultCnt == 63 + 2 * i)
				{
					scale = 1.25f;
				}
				// Columns sit 300 px apart, centred on midX: -300, 0, +300.
				int x = midX - 300 + 300 * i;
				x = getSlideX(x, lvupResultCnt - (60 + 10 * i));
				MDraw.drawInfoData(g, x, y, 
						idx[i], statIdx[i], lvupResultVal[i], 0, scale, (byte)0);
				// After its slide, a column's displayed value counts up by 10 while more than 10
				// short of the target, then by 1. stat is read before the step, so it can end one
				// step past afterStat; e.g. 5 to 28 shows 15, 25, 26, 27, 28.
				if (lvupResultCnt > 70 + 10 * i && stat < afterStat)
				{
					if(stat + 10 < afterStat)
						lvupResultVal[i] += 10;
					else
						lvupResultVal[i]++;
					// Tick sound on every other frame while counting.
					if (lvupResultCnt % 2 == 0)
						sndPlayer.playSound(40, false);
				}
			}
		}

		if (lvupResultCnt > 100)
		{
			MDraw.drawImage(g, midX, midY + 250, globalImg[29], 0, 0);
			MDraw.drawImage(g, midX, midY + 250, globalImg[43], 0, 0);
		}
	}

	public void drawSkillInfo(Canvas g, int x, int y,
							   int rarity, int level, float scale)
	{
		// curBoxId indexes this table directly, so it must be 0-8.
		byte[] ar = new byte[]{20, 3, 4, 3, 21, 1, 22, 22, 22};
		if (curBoxId == 1 || curBoxId == 3)
			MDraw.drawEtcInfoData(g, x, y, ar[curBoxId], 
					rarity, level, scale, (byte)0, (byte)14);
		else if (curBoxId == 4)
		{
			// Box 4 passes both values divided by 20 (integer division), e.g. 45 becomes 2.
			MDraw.drawEtcInfoData(g, x, y, ar[curBoxId], 
					rarity/20, level/20, scale, (byte)6, (byte)14);
		}
		else
		{
			MDraw.drawEtcInfoData(g, x, y, ar[curBoxId], 
					rarity, level, scale, (byte)9, (byte)14);
		}
	}
	
	/**
	 * Returns early if the attendance images are not loaded. Draws 14 day cells as two rows of 7,
	 * each 150 px apart horizontally and 170 px vertically.
	 */
	public void drawAttendance(Canvas g)
	{
		if (imgAttendance == null)
			return;
		
		MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xaf000000, 180);
		int w = 1120, h = 500;
		MDraw.drawPopLayout2(g, midX, midY, w, h, true, -15258826);
		MDraw.drawScaleImage(g, midX + 500, midY - 200, globalImg[22], 0.8f);
		w = 140;
		h = 160;
		for (int i=0; i<14; i++)
		{
			int x = midX - 450 - 70 + (i%7) * 150;
			int y = midY + 30 - h + (i/7) * 170;
			if (chkAttendance(i, false))
			{
				MDraw.drawRoundRect(g, x, y, w, h, -14352639, 100);
			}
			else
				MDraw.drawRoundRect(g, x, y, w, h, -16704991);
			// ar_attendanceData holds a (type, amount) pair per day, so it needs at least 28
			// entries. Type 0 and 1 show an icon with the amount; any other type shows a box with
			// its label.
			int type = Data.ar_attendanceData[i*2];
			int num = Data.ar_attendanceData[i*2+1];
			if (type == 0)
			{
				MDraw.drawScaleImage(g, x + 70, y + 70, globalImg[33], 0.8f);
				MDraw.drawInt(g, x + w - 20, y + h - 30, num, 16, 0.5f, (byte)2);
			}
			else if (type == 1)
			{
				MDraw.drawScaleImage(g, x + 70, y + 70, globalImg[44], 0.8f);
				MDraw.drawInt(g, x + 70, y + h - 30, num, 17, 0.5f, (byte)0);
			}
			else
			{
				MDraw.drawScaleImage(g, x + 70, y + 70, imgAttendance[1], 1.0f);
				MDraw.drawBoldString(g, x + 70, y + h - 30, strBox[12], 22, -1, 0);
			}
			MDraw.drawScaleImage(g, x + 15, y + 30, globalImg[65], 0.7f, 150);
			MDraw.drawInt(g, x + 20, y + 30, i + 1, 0, 0.4f, (byte)0);
			
			// Days before ATTENDANCE_DAY get a dark overlay and a mark; of the remaining days,
			// those passing chkAttendance show an extra image.
			if(i < MMain.ATTENDANCE_DAY)
			{
				MDraw.drawRoundRect(g, x, y, w, h, -16704991, 150);
				MDraw.drawScaleImage(g, x + 70, y + 80, imgAttendance[0], 1.0f);
			}
			else
			{
				if(chkAttendance(i, false))
				{	
					MDraw.drawScaleImage(g, x + 70, y + 20, globalImg[43], 1.0f);
				}
			}
		}
		// The title slides in according to attendanceCnt.
		MDraw.drawBoldString(g, getSlideX(midX, attendanceCnt), 170, strGlobal[48], 40, -1, 0);
		MDraw.drawBoldString(g, midX, MMain.scrH - 50, strGlobal[42]+":", 28, -1, 2);
		MDraw.drawTimer2(g, midX, MMain.scrH - 60, needAtdResetTime, 0.5f, false);
	}

	@Override
	public void mKeyPressed(int keyCode)
    {
		// Android key codes: 24 is KEYCODE_VOLUME_UP, 25 is KEYCODE_VOLUME_DOWN, 4 is
		// KEYCODE_BACK. Volume keys adjust the music stream directly and show the system volume
		// UI.
		if (keyCode == 24) // VOLUME UP
		{
			int nowVolume = SndPlayer.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
			int maxVolume = SndPlayer.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Clamped to the stream maximum so setStreamVolume never receives a value above its
			// range.
			if(nowVolume < maxVolume)   nowVolume++;
			SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, nowVolume, AudioManager.FLAG_SHOW_UI);
		}
		else if (keyCode == 25) // VOLUME DOWN
		{
			int nowVolume = SndPlayer.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
			// Clamped at zero; pressing down at silence leaves the volume at 0.
			if(nowVolume > 0)   nowVolume--;
			SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, nowVolume, AudioManager.FLAG_SHOW_UI);
		}
		else if (keyCode == 4) // BACK
        {
			// Back closes only the topmost overlay, checked in this fixed order; each else-if
			// branch assumes every earlier overlay is already closed, so reordering changes which
			// popup Back dismisses first.
			if (attendanceCnt > 0)
			{
				// While the attendance chest opening is still running, Back is swallowed without
				// closing the attendance screen.
				if (atdChestOpenCnt == 0)
				{
					attendanceCnt = 0;
					sndPlayer.playSound(41, false);
				}
				// Returns even when nothing closed, so Back never falls through to the menu-state
				// handling while attendance is showing.
				return;
			}
			else if (eventItemCnt > 0)
			{
				eventItemCnt = 0;
				showMsgImgCnt = 0;
				sndPlayer.playSound(41, false);
			}
			else if (onPopup)
			{
				onPopup = false;
				sndPlayer.playSound(41, false);
			}
			else if(onBannerPop)
			{
				onBannerPop = false;
			}
			else if(onAlramStrCnt > 10)
			{
				onAlramStrCnt = 0;
			}
			else if (resourceInfoCnt > 0)
				setResourceInfo(0, false);
			else if(onArenaLog == true)
			{
				onArenaLog = false;
			}
			else if (tutorialCnt > 0)
				setTutorial(-1, false);
			else if (onHelpTutorial)
				setHelpTutorial(0, false);
			else if (onKTutorial)
			{
				setKingTutorial(0, false);
				// The menu quest, sound and twinkle effect follow the king tutorial only when
				// MAP_NO is below 99.
				if (MMain.MAP_NO < 99)
				{
					initMenuQuest((byte)1);
					sndPlayer.playSound(8, false);
					createTwinkleEff(midX, midY, 7);
				}
			}
			else if (eventCnt > 0)
			{
				eventCnt = 0;
				setPointCircle(midX + 560, 120);
			}
            else if (state == 1)   // main menu
            {
            	setPopup(8, 3);
            	if (aniGirl[0] != null)
            	{
            		aniGirl[0].dirR = true;
            		aniGirl[0].id = 1;
            		aniGirl[0].setX(midX - 200);
            		aniGirl[0].setY(150);
            	}
            }
            else if (state == 2)   // castle
            {
            	if (buildupPopCnt == 0)
            	{
            		setMenuState((byte)1);
            		strCastleHelp = null;
            		strCastleInfo = null;
            		strCastleItem = null;
            	}
            	else 
            		setUpgradePopup(false);
            }
            else if (state == 3)  // unit
            {
            	// Inner popups are closed before leaving the unit screen: upgrade popup first,
            	// then info popup, and only then the menu.
            	if (buildupPopCnt > 0)
            		setUpgradePopup(false);
            	else if (unitInfoCnt > 0)
            		setInfoPopup(false);
            	else if (buildupPopCnt == 0)
            	{
            		// Leaving is blocked while a tutorial pointer is active.
            		if(tutorialPointCnt == 0)
	            	{
	            		newGetUnitGroup = -1;
	            		setMenuState((byte)1);
	            		sndPlayer.stop();
	            		sndPlayer.playBgSound(43, true, 0.8f);
	            	}
            	}
            	else if(lvupResultCnt > 100)
                {        		
        			lvupResultCnt = 0;
        			showMsgImgCnt = 0;
        			
        			createReward((byte)2, midX, midY, 5);
        			sndPlayer.playSound(50, false);
        			sndPlayer.playSound(51, false);
                }
            }
            else if (state == 4)
            {
            	if (buildupPopCnt > 0)
            		setUpgradePopup(false);
            	else if(laboratoryInfoCnt > 0)
            	{
            		// A laboratory info popup closes only when no level-up animation has started
            		// (0) or after it finished (above 100); during counts 1 to 100 Back does
            		// nothing.
            		if (lvupResultCnt == 0)
            		{
            			laboratoryInfoCnt = 0;
            		}
            	    else if(lvupResultCnt > 100)
                    {        
            			lvupResultCnt = 0;
            			showMsgImgCnt = 0;
            			createReward((byte)2, midX, midY, MMain.BUILD_STEP3 + 1);
            			sndPlayer.playSound(50, false);
            			setLaboratoryPopup(false, 0);
                    }
            	}
            	else if(buildupPopCnt == 0)
            	{
            		setMenuState((byte)1);
            		imgLaboratory = null;
            		charLaboratoryHelp = null;
            		System.gc();
            	}
            }
            else if(state == 5)	//Shop
            {
            	if(subState == 0)
            	{
            		// Without a pending reward box, Back leaves the shop; with one, it closes the
            		// bonus box popup only when bonusBoxCnt is 0.
            		if(rewardBox == null)
            		{
                		if(tutorialPointCnt == 0)
                		{
                			setMenuState((byte)1);
                    		sndPlayer.stop();
                    		sndPlayer.playSound(41, false);
                    		sndPlayer.playBgSound(43, true, 0.8f);
                    		imgBox = null;
            				System.gc();
            				
            				if(MMain.MAP_NO == 3)
            				{
	                			setTutorialPoint(midX + 500, midY + 180, RES.rRect[132]);
            				}
                		}
            		}
                    else
                    {
                    	if(bonusBoxCnt == 0)
                    	{
		            		setBonusBoxPopup(false, rewardBoxId);
		            		rewardBox = null;
                    	}
                    }
            		
            	}
            	else if(subState == 1)
            	{
            		if (itemBuyCnt > 0)
                		itemBuyCnt = 0;
            		else if(tutorialPointCnt == 0)
            		{
            			setMenuState((byte)1);
            			sndPlayer.stop();
                		sndPlayer.playSound(41, false);
                		sndPlayer.playBgSound(43, true, 0.8f);
                		
                		if(MMain.MAP_NO == 3)
        				{
        					setTutorialPoint(midX + 500, midY + 180, RES.rRect[132]);
        				}
            		}
            	}
            	else if(subState == 2)
            	{
            		if(rubyBuyPop)
						rubyBuyPop = false;
            		else if(ticketBuyPop)
            			ticketBuyPop = false;
            		else if(antiqUpCnt == 0)
            			antiqUpCnt = -1;
            		else if(antiqEvolveCnt == 0)
            			antiqEvolveCnt = -1;
            		else if(newAntiqCnt == 0)
            		{
            			subAntiqState = -1;
            			newAntiqCnt = -1;
            		}
            		else if(newAntiqCnt > 0)
            		{
            			// A new-antique reveal can be skipped only after more than 70 ticks.
            			if (newAntiqCnt > 70)
        	                newAntiqCnt = 0;
            		}
            		else if(tutorialPointCnt == 0)
            		{
            			setMenuState((byte)1);
                		sndPlayer.stop();
                		sndPlayer.playSound(41, false);
                		sndPlayer.playBgSound(43, true, 0.8f);
                		
                		if(MMain.MAP_NO == 3)
        				{
        					setTutorialPoint(midX + 500, midY + 180, RES.rRect[132]);
        				}
            		}
            	}
            }
            else if(state == 6)
            {
            	setMenuState((byte)1);
        		sndPlayer.stop();
        		sndPlayer.playBgSound(43, true, 0.8f);
            }
            else if(state == 7)	//Shop
            {
            	if(shopInfoCnt > 0)
            	{
            		// The shop info popup stays open while a level-up or result animation is
            		// running.
            		if(shopLvupCnt == 0 && lvupResultCnt == 0)
            		{
    					setShopPopup(false, 0);
            		}
            	}
            	else if(shopInappCnt > 0)
            	{
            		if(shopLvupCnt == 0)
            			shopInappCnt = 0;
            	}
            	else if(shopChestCnt > 0)
            	{
            		setChestPopup(false, 0);
            	}
            	else
            	{
	            	setMenuState((byte)1);
	            	
	        		sndPlayer.playSound(41, false);
	        		shopImg = null;
	        		shopBox = null;
	        		System.gc();
            	}
            }
            else if (state == 8)	//map
            {
        		sndPlayer.playSound(41, false);
        		setMenuState((byte)1);
        		
        		imgMap=null;
        		System.gc();
            }
            else if (state == 9)
            {
            	// The language popup closes on its own and returns, so the options screen stays
            	// open and its strings and images are kept.
            	if(onLanguagePop)
            	{
            		onLanguagePop = false;
            		return;
            	}
            	
            	sndPlayer.playSound(41, false);        		
        		setMenuState((byte)1);
        		strOption = null;
        		imgOpt = null;
        		System.gc();
            }
            else if (state == 10)
            {
            	sndPlayer.playSound(41, false);
            	setMenuState((byte)1);
            	imgRanking=null;
            	System.gc();
            }
            else if (state == 14)
            {
            	sndPlayer.playSound(41, false);
            	setMenuState((byte)1);
            }
            else if (state == 13)
            {
            	sndPlayer.playSound(41, false);
            	setMenuState((byte)1);
            }
            else if (state == 11)
            {
            	// Item data is saved and reloaded before leaving state 11.
            	saveItemData(true);
            	loadItemData();
            	sndPlayer.playSound(41, false);
            	setMenuState((byte)1);
            	if(MMain.MAP_NO == 2)
        		{
        			setTutorialPoint(midX + 500, midY + 180, RES.rRect[120]);
        		}
            	else if (MMain.MAP_NO == 5 && !endArenaLog)
            	{
        			LOG_NAME = strArena[19];
        			LOG_CROWN = 50;
        			LOG_WIN = 1;
        			LOG_MIN = 60;
        			onArenaLog = true;
        			arenaLogCnt = 1;
        			
        			sndPlayer.stop();
        			sndPlayer.playSound(29, false);
        			runCnt = 6;	
        			endArenaLog = true;
        		}
            	imgQuest = null;
            	System.gc();
            }
        }
    }

	@Override
	public void mKeyReleased(int keyCode) {
	}
}
