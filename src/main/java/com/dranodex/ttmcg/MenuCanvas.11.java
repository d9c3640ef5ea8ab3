package com.dranodex.ttmcg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Menu screen canvas; mRun advances one frame of the menu: timers, per-state animation and sound
 * cues, pending network results, and shared effect pools, then requests a repaint.
 */
public class MenuCanvas extends MCanvas {
	
	static final int[] arGirlSpd;
	
	boolean onArenaRank;
	boolean onArenaLog, endArenaLog;
	boolean readyReviewPop;
	boolean endShowAttendance;
	
	int mapScrCnt;
	
	byte state, subState, subAntiqState;
	
	byte stateCnt;
	
	int runCnt;
	
	Ani[] aniGirl;
	Effect[] effWisp;
	Effect[] effLvup;
	Box rewardBox;
	int bonusBoxOpenCnt;
	
	Bitmap imgCapture;
	int captureCnt;
	int[] ar_unitSlotCnt = new int[4];
	int touchCnt;
	
	int battleStartCnt;
	int selUnitCnt;
	
	int totUpgradeAble;
	
	ArrayList<String> postList;
	ArrayList<Integer> enemyStatList;
	
	byte unitUpgradeType;
	int unitLvupExp,unitcurExp;
	int curUpId;
	int nextUpId;
	Skill[] skill;
	
	Antiq curSelAntiq;
	Antiq curSelAntiq2;
	Antiq newGetAntiq;
	int antiqUpSuccessCnt, antiqUpCnt, antiqEvolveCnt, newAntiqCnt;
	
	/** バッジフラグ */
	boolean[] flag_newPoint = new boolean[3];
	boolean[] flag_alram = new boolean[10];
		
	int selShopIdx, shopInfoCnt,shopLvupCnt,shopChestCnt,shopChestOpenCnt, shopInappCnt;
	int lvupResultCnt;
	int attendanceCnt,atdChestOpenCnt,potionCrtCnt;

	int laboratoryInfoCnt;
	Potion curPotion;
	
	int connectCnt;
	int arenaCnt,arenaLogCnt;
	int needDungeonResetTime;
	
	int itemBuyCnt,itemSetCnt;
	int chkFullCnt;
	
	int eventCnt;
	boolean flag_setEventItem;
	
	boolean searchEnd;
		
	boolean dirR;
	byte scrDir;
	int upgradeResultCnt;
	int SCR_SPD;
	int CASTLE_POINTS;
	int curContentsLv;
	int curTime;
	byte[] buildupState = new byte[6];
	int curSelUnitNextId;
	int needAtdResetTime;
	int needQuestResetTime;
	int needShopResetTime;
	int buildupPopCnt;
	Box atdBox,shopBox;
	boolean flag_destroy;
	
	int unitInfoCnt;
	
	int curBoxId;
	int shopX, shopEdgeX;
	
	@Override
	public void mRun() {
		if(!flag_destroy) {
			// runCnt pauses while the attendance popup, the event popup or the arena log is open,
			// so the one-shot checks at runCnt 5, 7 and 8 wait until those close.
			if(attendanceCnt==0 && eventCnt==0 && !onArenaLog) {
				runCnt++;
			}
		
			if(tutorialEndCnt > 0) {
				// The clamp to zero only matters if tutorialEndCnt was already decremented past
				// zero elsewhere.
				tutorialEndCnt--;
				if(tutorialEndCnt <= 0) tutorialEndCnt = 0;
			}
			stateCnt++;
			
			curTime = MMain.getCurTime();
			chkBuildupState();
			chkBoxState();
			
			// Remaining seconds until each periodic reset: 21600 is a 6-hour shop cycle, 43200 a
			// 12-hour quest cycle, 86400 a daily attendance and dungeon cycle.
			needShopResetTime = MMain.getRemainTime(21600, MMain.SHOPRESET_TIME, curTime);
			needQuestResetTime = MMain.getRemainTime(43200, MMain.QUESTRESET_TIME, curTime);
			needAtdResetTime = MMain.getRemainTime(86400, MMain.ATTENDANCE_TIME, curTime);
			needDungeonResetTime = MMain.getRemainTime(86400, MMain.DUNGEONRESET_TIME, curTime);
			
			// The remaining time is recomputed every frame, so this can run on consecutive frames
			// until resetDungeon moves the reset point forward.
			if(needDungeonResetTime <= 0) {
				resetDungeon();
			}
			
			if(needShopResetTime <= 0) {
				// Only raises the shop badge; the shop contents are not refreshed here.
				flag_newPoint[1] = true;
			}
			
			// Positive tutorialCnt counts up and plays cues at frames 12 and 14; negative counts
			// down from -1 and reaches 0 at -3, playing the closing sound.
			if(tutorialCnt > 0) {
				tutorialCnt++;
				if(tutorialCnt==12) {
					if(tutorialId%2==0) {
						sndPlayer.playSound(24, false);
					}
				} else if(tutorialCnt==14) {
					sndPlayer.playSound(40, false);
				}
			} else if(tutorialCnt < 0) {
				tutorialCnt--;
				if(tutorialCnt == -3) {
					tutorialCnt = 0;
					sndPlayer.playSound(41, false);
				}
			}
			
			if(chkFullCnt > 0) {
				chkFullCnt++;
			}
			
			if(battleStartCnt>0) {
				
				battleStartCnt++;
				// Twenty frames after the battle start is triggered, control passes to the game
				// canvas and the rest of this frame is dropped.
				if(battleStartCnt==20) {
					battleStartCnt = 0;
					MMain.setMode(ma.gameCanvas, -1);
					return;
				}
			}
			
			// 画面をキャプチャして共有
			if(captureCnt>0) {
				captureCnt++;
				
			
				// The capture runs on the second frame after captureCnt is set to 1, so the screen
				// has been drawn once without any touch feedback.
				if(captureCnt==2) {
					buildDrawingCache();
					Bitmap src = getDrawingCache();
					
					// State 3 captures the full screen; state 10 captures a 720x400 area whose
					// top-left is (midX-360, midY-180). In any other state imgCapture keeps its
					// previous value, which may be null.
					if(state == 3) {
						imgCapture = Bitmap.createBitmap(src, 0, 0, MMain.scrW, MMain.scrH);	
					} else if(state == 10) {
						imgCapture = Bitmap.createBitmap(src, midX-360, midY-180, 720, 400);	
					}
					
					String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/NakedKing";
					
					File dir_path = new File(sdPath); 
                    if(!dir_path.exists()||!dir_path.isDirectory()){ 
                    	dir_path.mkdirs(); 
                    }
                    
                    // The file name depends only on the build step, so each share at the same
                    // level overwrites the same file.
                    String file_path = sdPath+"/troops-" + Integer.toString(MMain.BUILD_STEP+1) + ".jpeg";
                    
                    FileOutputStream fos = null;
                    
                    // A failure writing the file is only logged; the share intent below is still
                    // sent with the file path.
                    try{
                        fos = new FileOutputStream(file_path);
                        imgCapture.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                    }catch(Exception e){
                    	MMain.LOG("===============================================" + e);
                    }

                    File file = new File(file_path);
                    Intent intent = new Intent(Intent.ACTION_SEND);
           
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
           
                    String msg;
                    if(MMain.LANGUAGE_ZH) {
                        msg = "领导";
                    } else {
                        msg = "Commander";
                    }
           
                    // With BUILD_STEP 2 the text reads "Commander[Lv.3]" followed by a newline and
                    // the store link.
                    msg += "["+"Lv."+Integer.toString(MMain.BUILD_STEP+1)+"]" + "\n" + "https://play.google.com/store/apps/details?id="+"com.dranodex.ttmcg";
           
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
                    ((Activity)MMain.mContext).startActivity(Intent.createChooser(intent, null));

                    // Resetting to zero makes the capture and share happen only once for each
                    // request.
                    captureCnt = 0;
                    
                }
				
			}
			
			
			switch(state) {
			case 1:
				// runCnt 5, 7 and 8 each fire once while the menu stays open, since runCnt only
				// increases. Setting runCnt to 6 skips frame 6, so after the arena log request is
				// sent the next check is the attendance check at 7.
				if(runCnt==5) {
					if(MMain.BUILD_STEP==0 && Data.tutorialFlag[16]==0) {
						if(MMain.CASTLE_EXP>=getCastleData(6, MMain.BUILD_STEP, false)) {
							setTutorial(16, true);
						}
					} else if(MMain.BUILD_STEP==2 && Data.tutorialFlag[24]==0) {
						setTutorial(48,true);
						runCnt=6;
					} else if(MMain.MAP_NO>0 && MMain.MAP_NO != 5 && MMain.USER_NAME != null && !endArenaLog) {
						runCnt=6;
						ma.startTask((byte)11, "id=" + MMain.USER_NAME, null, null);
						endArenaLog = true;
					}
				}
				if(runCnt==7) {
					if(!endShowAttendance) {
						// Up to 14 attendance days are checked; the first day that qualifies opens
						// the popup, and endShowAttendance keeps it from opening again.
						for(int i=0;i<14;i++) {  //最大登録日数
							if(chkAttendance(i, false)) {
								initMenuAttendance();
								readyReviewPop = true;
								endShowAttendance = true;
								break;
							}
						}
					}
				}
				if(runCnt==8) {
					boolean chkT = false;
					boolean chkA = false;
					if(MMain.MAP_NO == 0) {
						setTutorial(0, true);
						chkT = true;
					} else {
						if(Data.tutorialFlag[23]==0 && MMain.MAP_NO==9) {
							setTutorial(46, true);
							chkT = true;
						} else if(Data.tutorialFlag[5]==0 && MMain.MAP_NO == 1) {
							setTutorial(10, true);
							chkT = true;
						} else if(Data.tutorialFlag[22]==0 && MMain.MAP_NO == 3) {
							setTutorial(44, true);
							chkT = true;
						} else if(Data.tutorialFlag[20]==0 && MMain.MAP_NO == 4) {
							setTutorial(40, true);
							chkT = true;
						} else {
							// Maps where the king tutorials start; index i of the map in this list
							// selects tutorialFlag[30+i] and king tutorial i.
							byte[] ar = {2,5,15,28,43,60,80,99};
							for(int i=0; i<ar.length; i++) {
								 if(ar[i] == MMain.MAP_NO) {
									 if(Data.tutorialFlag[30+i]==0) {
										 setKingTutorial(i, true);
										 chkT = true;
										 break;
									 }
								 }
							}
						}
					}
					
					// Alert bubbles appear only when no tutorial started, and an event item only
					// when neither a tutorial nor an alert was shown, so at most one kind of popup
					// opens.
					if(!chkT) {
						if(!flag_alram[3] && MMain.CASTLE_EXP>=getCastleData(6, MMain.BUILD_STEP, false)) {
							setAlramString(midX, midY-200, (byte)3);
							flag_alram[3] = true;
							chkA = true;
						}
						
						// The upgrade alert takes priority over the skill point alert because both
						// use the same screen position.
						if(totUpgradeAble>0 && !flag_alram[2]) {
							setAlramString(midX+200, midY-50, (byte)2);
							flag_alram[2] = true;
							chkA = true;
						} else if(MMain.SKILL_POINTS>0 && !flag_alram[7]) {
							setAlramString(midX+200, midY-50, (byte)7);
							flag_alram[7] = true;
							chkA = true;
						}
					}
					if(!chkT && !chkA && !flag_setEventItem) {
						if(MMain.MAP_NO > 9) {
							setEventItem(MMain.getRandomInt(3));
						} else if(MMain.MAP_NO > 2) {
							setEventItem(0);
						}
					}
				}
				
				if(runCnt%20==0) {
					createGirl();
				}
				
				// Up to five walkers. Girls in the upper half turn at midX+400 and at -100, girls
				// in the lower half at midX+200 and midX-250. Each turn picks a new id in 0..4,
				// which also sets the speed.
				for(int i=0; i<5; i++) {
					if(aniGirl!=null) {
						if(aniGirl[i] != null) {
							if(aniGirl[i].live) {
								if(aniGirl[i].dirR) {
									aniGirl[i].moveX(arGirlSpd[aniGirl[i].id]);
									
									if(aniGirl[i].getY()<midY) {
										if(aniGirl[i].getX() > midX+400) {
											aniGirl[i].dirR = false;
											aniGirl[i].id = MMain.getRandomInt(5);
										}
									} else {
										if(aniGirl[i].getX() > midX+200) {
											aniGirl[i].dirR = false;
											aniGirl[i].id = MMain.getRandomInt(5);
										}
									}
								} else {
									aniGirl[i].moveX(-arGirlSpd[aniGirl[i].id]);
									if(aniGirl[i].getY()<midY) {
										if(aniGirl[i].getX() < -100) {
											aniGirl[i].dirR = true;
											aniGirl[i].id = MMain.getRandomInt(5);
										}
									} else {
										if(aniGirl[i].getX() < midX-250) {
											aniGirl[i].dirR = true;
											aniGirl[i].id = MMain.getRandomInt(5);
										}
									}
								}
								
								// Each id owns three frames in sequence; for example, id 2 cycles
								// frames 6, 7 and 8, changing every 2 frames.
								aniGirl[i].setFrame(aniGirl[i].id*3+(runCnt/2)%3);
							}
						}
					}
				}
				
				if(attendanceCnt > 0) {
					attendanceCnt++;
					
					if(atdChestOpenCnt>0) {
						atdChestOpenCnt++;
						if(atdBox != null) {
							atdBox.Run();
							if(atdChestOpenCnt%5==0) {
								createShineeEff(midX, MMain.scrH-150, 300, 1);
							}
						}
					}
				}
				
				if(runCnt%2 == 0) {
					int r = MMain.getRandomInt(20);
					if(effWisp!=null) {
						if(effWisp[r] != null) {
							
							if(!effWisp[r].live) {
								// Wisp r is placed at an x in 20 equal columns across ADT_W. It is
								// only respawned after it has finished.
								effWisp[r].create((ADT_W-20)/20*r, midY+100+((runCnt%8)*getAdtVal(20)));
								effWisp[r].setMuv(3);
							}
						}
					}
				}
				
				if(touchCnt>0) {
					touchCnt++;
					if(touchCnt>2) {
						touchCnt = 0;
					}
				}
				
				if(arenaLogCnt>0) {
					arenaLogCnt++;
					if(arenaLogCnt==10) {
						sndPlayer.playSound(63, false);
					}
				}
				
				break;
			case 2:
				// Counts the shown castle points up by one per frame toward the stored value, with
				// a sound on each step.
				if(CASTLE_POINTS<Data.ar_castleStatPoints[0]) {
					CASTLE_POINTS++;
					sndPlayer.playSound(40, false);
					sndPlayer.playSound(25, false);
				}
				break;
			case 3:
				if(unitInfoCnt>0) {
					unitInfoCnt++;
					if(unitInfoCnt==2) {
						sndPlayer.playSound(40, false);
					}
				}
				
				if(selUnitCnt>0) {
					selUnitCnt++;
					if(selUnitCnt>4) {
						selUnitCnt = 0;
					}
					
				}
				
				if(lvupResultCnt==2) {
					sndPlayer.playSound(27, false);
				}
				
				if(subState == 1) {
					if(lvupResultCnt==10) {
						effLvUp[0].create(midX, midY+150, 0.7f, 50);
					} else if(lvupResultCnt==30) {
						setMsgImg(1, midY+50, true);
						sndPlayer.playSound(49, false);
					} else if(lvupResultCnt==60 || lvupResultCnt==70 || lvupResultCnt==80){
						sndPlayer.playSound(24, false);
					} else if(lvupResultCnt==85) {
						sndPlayer.playSound(8, false);
						// At frame 85 the evolved unit is saved and the selection is reloaded,
						// resetting unitInfoCnt so the info panel reopens.
						saveNewUnit((byte)curSelUnitNextId);
						setCurSelUnit(curBoxId);
						unitInfoCnt = 0;
					}
					
					if(lvupResultCnt>0 && lvupResultCnt<100 && lvupResultCnt%5==0) {
						createTeleportEff(midX, midY+100, 200);
					}
					
					if(effLvUp[0].live) {
						effLvUp[0].Run();
					}
					
					for(int i=0; i<5; i++) {
						if(effBeam[i].live) {
							effBeam[i].Run();
						}
					}
				} else if(subState == 2) {
					for(int i=0; i< 22; i++) {
						if(skill[i] != null) {
							skill[i].Run();
						}
					}
				}
				for(int i=0; i<ar_unitSlotCnt.length; i++) {
					if(ar_unitSlotCnt[i]>0) {
						ar_unitSlotCnt[i]++;
						if(ar_unitSlotCnt[i]>4) {
							ar_unitSlotCnt[i] = 0;
						}
					}
				}
				break;
			case 4:
				if(laboratoryInfoCnt>0) {
					laboratoryInfoCnt++;
					if(laboratoryInfoCnt==2) {
						sndPlayer.playSound(40, false);
					}
					
					if(subState == 0 && potionCrtCnt>0) {
						potionCrtCnt++;
						
						if(potionCrtCnt>30) {
							potionCrtCnt = 0;
						} else if(potionCrtCnt==20) {
							// Frame 20 of potion creation adds one potion and saves it, then
							// reloads the item data.
							Data.itemData[curBoxId]++;
							saveItemData(true);
							loadItemData();
							sndPlayer.playSound(13, false);
						}
						
						if(curPotion != null) {
							curPotion.crtCnt = potionCrtCnt;	
						}
					}
				}
				
				if(lvupResultCnt>0) {
					if(lvupResultCnt==10) {
						// Laboratory levels are stored five per page, so subState 1 with box 2
						// updates index 7.
						Data.laboratoryLv[subState*5+curBoxId]++;
						curContentsLv = getLaboratoryLv(subState*5+curBoxId);
						saveGameData();
						loadGameData();
					} else if(lvupResultCnt==60) { 
						setMsgImg(1, midY+50, false);
					}
				}
				break;
			case 7:
				
				// Scrolling slows by 5 per frame while the speed is above 5, then by 1 per frame,
				// and stops at zero.
				if(scrDir != -1) {
					if(SCR_SPD>0) {
						if(SCR_SPD>5) {
							SCR_SPD-=5;
						} else {
							SCR_SPD--;
						}
						scrollScreen(SCR_SPD, scrDir);
					} else {
						SCR_SPD = 0;
						scrDir = -1;
					}
				}
				
				// The shop list eases back by 2 pixels per frame whenever it has been dragged past
				// 0 or past -shopEdgeX.
				if(shopX < -shopEdgeX) {
					shopX += 2;
				} else if(shopX > 0) {
					shopX -= 2;
				}
				
				if(shopInfoCnt > 0) {
					shopInfoCnt++;
					if(lvupResultCnt>0) {
						if(selShopIdx == 0) {
							if(unitUpgradeType == 2) {
								if(unitcurExp<unitLvupExp) {
									if(addUnitExp(curUpId, 10)) {
										unitcurExp = unitLvupExp;
										sndPlayer.playSound(51, false);
									}
								}
								
								if(lvupResultCnt==100) {
									// Setting dailyShopData to -1 marks the daily offer as used;
									// it is saved before the popup closes.
									Data.dailyShopData[selShopIdx] = -1;
									saveEtcData(true);
									saveGameData(true);
									setShopPopup(false, 0);
								}
							} else {
								if(lvupResultCnt==2) {
									sndPlayer.playSound(27, false);
								} else if(lvupResultCnt==60 || lvupResultCnt==70 || lvupResultCnt==80){
									sndPlayer.playSound(24, false);
								} else if(lvupResultCnt==30) {
									sndPlayer.playSound(49, false);
								} else if(lvupResultCnt==100) {
									if(nextUpId>0) {
										Data.dailyShopData[selShopIdx] = -1;
										saveEtcData(true);
										
										saveNewUnit((byte)nextUpId);
										
										setShopPopup(false, 0);
									}
								}
							}
							boolean on = false;
							
							if(lvupResultCnt<20) {
								if(lvupResultCnt%10==0) {
									on = true;
								}
							} else {
								on = true;
							}
							
							if(on) {
								int r = MMain.getRandomInt(20);
								if(effLvup!=null) {
									if(effLvup[r] != null) {
										if(!effLvup[r].live) {
											effLvup[r].create(midX-100+(r*10), midY-100+((runCnt%8)*20));
											effLvup[r].setMuv(r/2+5);
										}
									}
								}
							}
						}
					} else {
						if(shopLvupCnt > 0) {
							shopLvupCnt++;
							byte id = Data.dailyShopData[selShopIdx];
							if(shopLvupCnt==80) {
								setShopPopup(false, 0);
								int sid = selShopIdx;
								// Shop slot 0 is the unit offer, so laboratory purchases use slots
								// 1 and above. The stored id chooses the entry inside that slot's
								// group of five.
								if(sid<1) sid = 1;
								
								Data.dailyShopData[sid] = -1;
								Data.laboratoryLv[(sid-1)*5+id]++;
								
								saveGameData(true);
								saveEtcData(true);
							} else if(shopLvupCnt == 10) {
								sndPlayer.playSound(51, false);
							} else if(shopLvupCnt==40) {
								sndPlayer.playSound(8, false);
							}
						}
						
					}
					
					
				} else {
					if(shopChestCnt>0) {
						shopChestCnt++;
						if(shopBox != null) {
							shopBox.Run();
							if(shopChestCnt%5==0) {
								createShineeEff(midX, adtY+50, 300, 1);
							}
						}
					} else if(shopChestOpenCnt>0) {
						shopChestOpenCnt++;
						if(shopBox != null) {
							shopBox.Run();
							if(shopChestOpenCnt%5==0) {
								createShineeEff(midX, MMain.scrH-150, 300, 1);
							}
						}
					} else {
						if(shopInappCnt>0) {
							shopInappCnt++;
							
							if(shopInappCnt%5==0) {
								createShineeEff(midX, midY-50, 200, 1);
							}
						}
					}
				}
				
				break;
			case 5:
				if(rewardBox != null) {
					rewardBox.Run();
					
					if(bonusBoxOpenCnt%5==0) {
						createShineeEff(midX, 200, 240, 1);
					}
				}
				if(bonusBoxOpenCnt>0) {
					bonusBoxOpenCnt++;
				}
				
				if(itemBuyCnt>0) {
					itemBuyCnt++;
					if(itemBuyCnt==5) {
						sndPlayer.playSound(29, false);
					}
				}
				
				if(itemSetCnt>0) {
					itemSetCnt++;
					if(itemSetCnt==5) {
						sndPlayer.playSound(17, false);
					}
				}
				

				if(subState == 2) {
					if(antiqUpCnt > 0) {
						antiqUpCnt++;
						
						if(antiqUpCnt == 50) {
							antiqUpCnt = 0;  //リセット
							
							if(curSelAntiq!= null) {
								int r = MMain.getRandomInt(100);

								// UPPER is a success chance in percent, compared with a random
								// value from 0 to 99.
								if(r < curSelAntiq.UPPER) {
									curSelAntiq.reset(curSelAntiq.LV+1);
									sndPlayer.playSound(49, false);
									setMsgImg(1, 90, true);
									antiqUpSuccessCnt = 1;
								} else {
									sndPlayer.playSound(46, false);
									setMsgImg(2, 90, false);
								}
							}
						}
					} else if(antiqEvolveCnt > 0) {
						antiqEvolveCnt++;
						if(antiqEvolveCnt == 55) {
							antiqEvolveCnt = 0;  //リセット
							// Evolution combines both selected antiques into a new random one.
							// Both sources are set to state 3, and the new antique becomes the
							// current selection.
							newGetAntiq = getRandomAntiq(curSelAntiq.LV, curSelAntiq2.LV);
							
							curBoxId = newGetAntiq.id;
							
							subAntiqState = -1;
							curSelAntiq.set((byte)3);
							curSelAntiq = newGetAntiq;
							curSelAntiq2.set((byte)3);
							curSelAntiq2 = null;
							sndPlayer.playSound(49, false);
							setMsgImg(1, 90, true);
							antiqUpSuccessCnt = 1;
						}
					} else if(newAntiqCnt > 0) {
						newAntiqCnt++;
						if(newAntiqCnt == 50) {
							sndPlayer.playSound(31, false);
						} else if(newAntiqCnt == 60) {
							sndPlayer.playSound(8, false);
						}
					}
					if(antiqUpSuccessCnt > 0) {
						antiqUpSuccessCnt++;
						// The success timer only ends on its own in antique substate 0; in other
						// substates it keeps counting until reset elsewhere.
						if(subAntiqState == 0) {
							if(antiqUpSuccessCnt > 50) {
								antiqUpSuccessCnt = 0;
							}
						}
					}
				}
					
				break;
			case 8:
				// mapScrCnt moves one step toward zero each frame from either direction.
				if(mapScrCnt > 0) {
					mapScrCnt--;
				} else if(mapScrCnt < 0) {
					mapScrCnt++;
				}
				break;
			case 13:
				if(connectCnt > 0) {
					connectCnt++;
				}
				// The arena sequence starts once the connection counter passes 10 and then plays
				// its cues at frames 2, 10 and 15.
				if(connectCnt > 10) {
					arenaCnt++;
					if(arenaCnt == 2) {
						sndPlayer.playSound(24, false);
					} else if(arenaCnt == 10) {
						sndPlayer.playSound(5, false);
					} else if(arenaCnt == 15) {
						sndPlayer.playSound(44, false);
					}
				}
				break;
			case 9:
				if(rewardBox != null) {
					rewardBox.Run();
					
					if(bonusBoxOpenCnt%5==0) {
						createShineeEff(midX, 200, 240, 1);
					}
				}
				if(bonusBoxOpenCnt>0) {
					bonusBoxOpenCnt++;
				}
				break;
			}
			
			
			// 通信結果の処理（結果待ちの間はこのフレームの残りを飛ばす）
			if(CHK_CON) {
				// While no reply has arrived, the rest of the frame, including effects and the
				// repaint request, is skipped.
				if(CON_RESULT == null) {
					return;
				}
					
				// Every handled type clears CHK_CON so its result is processed only once. Types
				// not handled here leave it set.
				if(CON_TYPE==6 || CON_TYPE==7 || CON_TYPE==8) {
					setCouponResult();
					CHK_CON = false;
				} else 	if(CON_TYPE==5) {
					switch(CON_RESULT) {
					case "0":
						enemyStatList = null;
						setPopup(26,1);
						CHK_CON = false;
						break;
					default:
						enemyStatList = new ArrayList<Integer>();
						setEnemyData(true);
						CHK_CON = false;
						break;
					}
				} else if(CON_TYPE==4) {
					switch(CON_RESULT) {
					case "0":
						enemyStatList = null;
						setEnemyData(false);
						
						CHK_CON = false;
						break;
					case "44":
						enemyStatList = null;
						
						setEnemyData(false);
						
						CHK_CON = false;
						break;
					default:
						enemyStatList = new ArrayList<Integer>();
						setEnemyData(true);
						
						CHK_CON = false;
						break;
					}
				} else if(CON_TYPE==10) {
					
					switch(CON_RESULT) {
					case "0":
						CHK_CON = false;
						searchEnd = true;
						break;
					case "44":
						CHK_CON = false;
						searchEnd = true;
						break;
					default:
						CHK_CON = false;
						searchEnd = true;
						break;
					}
				} else if(CON_TYPE==11) {
					if(!CON_RESULT.equals("0")) {
						setArenaLog();
						onArenaLog = true;
						arenaLogCnt = 1;
						
						sndPlayer.stop();
						sndPlayer.playSound(29, false);
					}
					CHK_CON = false;

				} else if(CON_TYPE==12) {
					if(!CON_RESULT.equals("0")) {
						setArenaRank();
						onArenaRank = true;
						
						sndPlayer.stop();
						sndPlayer.playSound(29, false);
					}
					CHK_CON = false;

				} else if(CON_TYPE==14) {
					// postList holds records of four values: an int, a string, an int and an int.
					// A length that is not a multiple of four drops the leftover values.
					int len = postList.size()/4;
					MMain.LOG(new StringBuilder("CHK============================0 :").append(len).toString());
										
					for(int i=0;i<len;i++) {
						MyGame.createDB2(4, Integer.parseInt(postList.get(i*4)), postList.get(i*4+1),
								Integer.parseInt(postList.get(i*4+2)), Integer.parseInt(postList.get(i*4+3)));
					}
					CHK_CON = false;
				} 
			}
			
			if(effTwinkle != null) {
				for(int i=0; i<24; i++) {
					if(effTwinkle[i] != null) {
						if(effTwinkle[i].live) {
							effTwinkle[i].Run();
						}
					}
				}
			}
			
			for(int i=0; i<20; i++) {
				if(effShinee[i].live) {
					effShinee[i].Run();
				}
			}
			
			for(int i=0; i<200; i++) {
				if(item != null) {
					if(item[i] != null) {
						if(item[i].live) {
							item[i].Run();
						}
					}
				}
			}
						
			// The shared level-up burst spawns every frame for the first 20 frames, every 2nd
			// frame until 200, and then every 10th frame.
			if(lvupResultCnt>0) {
				lvupResultCnt++;
				boolean on = false;
				
				if(lvupResultCnt<20) {
					on = true;
				} else if(lvupResultCnt<200) {
					if(runCnt%2==0) {
						on = true;
					}
				} else {
					if(runCnt%10==0) {
						on = true;
					}
				}
				
				if(on) {
					int r = MMain.getRandomInt(20);
					if(effLvup!=null) {
						if(effLvup[r] != null) {
							if(!effLvup[r].live) {
								effLvup[r].create(midX-100+(r*10), midY-50+((runCnt%8)*20));
								effLvup[r].setMuv(r/2+5);
							}
						}
					}
				}
				
				if(state==4) {
					if(lvupResultCnt==30) {
						sndPlayer.playSound(49, false);
					} else if(lvupResultCnt==70){
						sndPlayer.playSound(8, false);
					}
				}
			}
						
			for(int i=0; i<20; i++) {
				if(effWisp!=null) {
					if(effWisp[i] != null) {
						if(effWisp[i].live) {
							effWisp[i].Run();
						}
					}
				}
				if(effLvup!=null) {
					if(effLvup[i] != null) {
						if(effLvup[i].live) {
							effLvup[i].Run();
						}
					}
				}
			}
			if(upgradeResultCnt>0) {
				upgradeResultCnt++;
				if(upgradeResultCnt==30) {
					sndPlayer.playSound(49, false);
					if(state == 2) {
						createReward((byte)4, midX, midY, getCastleData(5, MMain.BUILD_STEP, false));
					}
					setMsgImg(0, 90, true);
				}
				
				boolean on = false;
				
				if(upgradeResultCnt<20) {
					on = true;
				} else if(upgradeResultCnt<200) {
					if(runCnt%2==0) {
						on = true;
					}
				} else {
					if(runCnt%10==0) {
						on = true;
					}
				}
				
				if(on) {
					int r = MMain.getRandomInt(20);
					if(effLvup!=null) {
						if(effLvup[r] != null) {
							if(!effLvup[r].live) {
								effLvup[r].create(midX-130+(r*13), midY-100+((runCnt%8)*20));
								effLvup[r].setMuv(r/2+5);
							}
						}
					}
				}
			} else {
				// buildupState is indexed by state minus 2, so only states 2 to 4 have an idle
				// build-up sparkle.
				if(2<=state && state<=4) {
					if(buildupState[state-2] == 1) {
						if(buildupPopCnt > 0) {
							if(runCnt%10==0) {
								int r = MMain.getRandomInt(20);
								if(effLvup!=null) {
									if(effLvup[r] != null) {
										if(!effLvup[r].live) {
											effLvup[r].create(midX-150+(r*13), midY-200+((runCnt%8)*20));
											effLvup[r].setMuv(r/2+5);
										}
									}
								}
								
								// About half of the sparkle spawns, those with r below 10, also
								// play a sound.
								if(r < 10) {
									sndPlayer.playSound(11, false);
								}
							}
						}
					}
				}
			}
			
			setRepaint(this);
		}
	}
}
