package com.dranodex.ttmcg;

// This file is an excerpt of the MenuCanvas class. It covers menu state switching,
// castle build-up progress and alarms, and the scroll of the shop view.
// Members used here but declared elsewhere in the class:
//   public void initMenuMain()
//   public void setUpgradePopup(boolean on)
//   public void setBuildLevel()
//   public void initMenuCastle()
//   public void initMenuBarrack(byte st)
//   public void initMenuLaboratory(byte st)
//   public void initMenuStorage(byte sub)
//   public void initMenuShop(int x)
//   public void initMenuArena()
//   public void initMenuDungeon()
//   public void initMenuMap(int mapId)
//   public void initMenuOption()
//   public void initMenuRanking()
//   public void initMenuQuest(byte type)
public class MenuCanvas extends MCanvas {

  byte state;
  byte[] buildupState = new byte[6];
  int upgradeResultCnt;
  int totUpgradeAble, totSkillPoints;

  boolean[] flag_alram = new boolean[10];
  int shopEdgeX, shopX;

  int curTime, runCnt;
  boolean onKTutorial;


  public void setMenuState(byte st) {

    // Menu switches are ignored until runCnt exceeds 5, so early calls do nothing at all.
    if (runCnt > 5) {

      // A state-2 request is swallowed once per flag: when castle exp reaches the threshold for
      // the current step, the alarm shows and the menu does not switch until the next call.
      if (st == 2) {
        if (!flag_alram[3] && MMain.CASTLE_EXP >= getCastleData(6, MMain.BUILD_STEP, false)) {
          setAlramString(midX, midY - 200, (byte) 3);
          flag_alram[3] = true;
          return;
        }
      } else if (st == 3) {
        if (!flag_alram[4] && MMain.BUILD_STEP > MMain.BUILD_STEP2) {
          setAlramString(midX + 200, midY - 50, (byte) 4);
          flag_alram[4] = true;
          return;
        }
      } else if (st == 4) {
        if (!flag_alram[5] && MMain.BUILD_STEP > MMain.BUILD_STEP3) {
          setAlramString(midX - 200, midY - 50, (byte) 5);
          flag_alram[5] = true;
          return;
        }
      } else if (st == 6) {
        // State 6 stays blocked while BUILD_STEP is below 2; unlike the other guards this one has
        // no flag, so it shows the alarm on every attempt.
        if (MMain.BUILD_STEP < 2) {
          setAlramString(midX - 400, midY - 50, (byte) 9);
          setPointCircle(50, 50);
          return;
        }
      }

      switch (st) {
      default :
        break;
      case 13 :
        initMenuArena();
        break;
      case 1 :
        initMenuMain();
        break;
      case 2 :
        initMenuCastle();
        break;
      case 3 :
        if (totUpgradeAble > 0)
          initMenuBarrack((byte) 1);
        else if (MMain.SKILL_POINTS > 0)
          initMenuBarrack((byte) 2);
        else
          initMenuBarrack((byte) 0);
        break;
      case 4 :
        initMenuLaboratory((byte) 0);
        break;
      case 5 :
        initMenuStorage((byte) 0);
        break;
      case 8 :
        initMenuMap(Data.ar_mapData[MMain.MAP_NO * 6]);
        break;
      case 7 :
        initMenuShop(0);
        break;
      case 9 :
        initMenuOption();
        break;
      case 10 : //Ranking
        initMenuRanking();
        break;
      case 11 :
        initMenuQuest((byte) 0);
        break;
      case 6 :
        initMenuDungeon();
        break;
      }
    }
  }


  public void chkBuildupState() {
    int needTime;
    for (int i = 0; i < 3; i++) {
      if (Data.unlockStartTime[i] > 0) {
        buildupState[i] = 1;
        needTime = getCastleData(8, MMain.BUILD_STEP + 1, false);

        if (i == 1)    needTime = Data.ar_barrackData[1][MMain.BUILD_STEP2 + 1] * 600 - 1;
        else if (i == 2)    needTime = Data.ar_laboratoryData[1][MMain.BUILD_STEP3 + 1] * 600 - 1;

        // A build finishes after needTime elapses since its start; barrack and laboratory use a
        // table value times 600 minus one, so a table value of 2 needs 1199 time units.
        if ((curTime - Data.unlockStartTime[i] >= needTime)) {
          // The result is applied only while the matching building menu is open (state 2, 3 or 4
          // for index 0, 1, 2); on the main menu it is only marked complete.
          if (state == i + 2) {
            setBuildupResult(i);
          } else if (state == 1) {
            // flag_alram[6] is shared by all three buildings, so only the first finished one
            // raises the alarm.
            if (!flag_alram[6]) {
              buildupState[i] = 2;//CompleteState
              if (!onKTutorial) {
                if (i == 0) {
                  setAlramString(midX, midY - 250, (byte) 6);
                } else if (i == 1) {
                  setAlramString(midX + 200, midY - 50, (byte) 6);
                } else if (i == 2) {
                  setAlramString(midX - 200, midY - 50, (byte) 6);
                }
                flag_alram[6] = true;
              }
            }
          }
        } else if (state == 1) {
          if (runCnt % 10 == 0 && MMain.getRandomInt(2) == 0)
            sndPlayer.playSound(11, false);
        }
      }
    }
  }

  public void setBuildupResult(int i) {
    // Clearing the start time stops chkBuildupState from completing this build again.
    Data.unlockStartTime[i] = 0;
    Data.buildLv[i]++;

    // The step globals are refreshed before the reward lookups below, so rewards are read for the
    // new level plus one.
    MMain.BUILD_STEP = Data.buildLv[0];
    MMain.BUILD_STEP2 = Data.buildLv[1];
    MMain.BUILD_STEP3 = Data.buildLv[2];

    buildupState[i] = 0;

    if (state == 2) {
      Data.ar_castleStatPoints[0] += getCastleData(5, MMain.BUILD_STEP + 1, false);
    } else if (state == 3) {
      MMain.SKILL_POINTS += Data.ar_barrackData[2][MMain.BUILD_STEP2 + 1];
      totSkillPoints += Data.ar_barrackData[2][MMain.BUILD_STEP2 + 1] + Data.hotPatch[14];
    }

    sndPlayer.playSound(27, false);
    setSmogString(midX, MMain.scrH - 200, strKingHelp[17]);
    upgradeResultCnt = 1;

    // Saves before reloading so the reload reflects the upgraded levels.
    saveGameData();
    loadGameData();
    setBuildLevel();
    setUpgradePopup(true);
    ma.setUserInfo(true);
  }

  public void scrollScreen(int pix, byte dir) {
    if (dir == 1) {
      // shopX stays between -shopEdgeX and 0, though one step of pix may overshoot either bound.
      if (shopX > -shopEdgeX)
        shopX -= pix;
    } else {
      if (shopX < 0)
        shopX += pix;
    }
    MMain.LOG("SHOP X" + shopX);
  }

}
