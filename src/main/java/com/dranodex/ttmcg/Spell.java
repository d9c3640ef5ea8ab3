/*
 * Models one castable spell. The constructor reads its stats from MCanvas.getSpellData by spell
 * index and level and applies the Data.ar_antiqVal discounts. When first is set, it also builds a
 * pool of five missiles (index 0 and 6) or ten effects. create casts the spell at a position and
 * starts the lifetime and cooldown clocks; Run advances them once per frame and applies the spell
 * through GameCanvas, and setLive(false) undoes the tower state set on cast. draw, drawName,
 * drawPrv and drawInfo render the active spell, a name banner, a placement preview and an info or
 * level-up popup.
 */
package com.dranodex.ttmcg;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Spell {
	GameCanvas gc;
	Bitmap imgIcon, imgSpell;
	Sprite[] sprite;
	Effect[] eff;
	Missile[] msl;
	/**
	 * GRADE is 0 for indexes below 5 and 1 otherwise; a level of -1 leaves a grade 0 spell
	 * unusable and changes how drawInfo labels it.
	 */
	byte id, GRADE, mslId, level;
	byte OWN;
	int X, Y;
	String strName, strHelp;
	boolean live, useable;	
	int TYPE,EFF,ADD,POWER,LIVETIME,RANGE,COOLTIME,MANA,UP_COST,EFF_TYPE,SOUND,TARGET;
	/**
	 * coolCnt is 0 when the spell is ready and counts frames from 1 after a cast; coolTimePer is
	 * the elapsed cooldown scaled against 360 by Run.
	 */
	int coolCnt, coolTimePer;
	/**
	 * runCnt and disappearCnt drive the fade in and fade out in draw; showCnt and prvCnt animate
	 * drawName and drawPrv.
	 */
	int runCnt, disappearCnt, showCnt, showX, prvCnt, NEXTTIME, RUNTIME;
	long createTime;
	/**
	 * Counters that drawInfo raises one step per frame toward the next-level bonuses during the
	 * level-up animation.
	 */
	int rVal1,rVal2;
	/**
	 * Width of the spell image as last measured by draw; createEff and the teleport in Run read
	 * it, so it stays 0 until draw has run once.
	 */
	float size;
	
	public static void classLoad()
	{
	}
 public Spell(GameCanvas g, byte index, boolean first, byte own) {
    gc = g;
    id = index;
    coolCnt = 0;
    X = MCanvas.midX;
    OWN = own;
    // For example, index 3 gives GRADE 0 and index 7 gives GRADE 1.
    GRADE = (byte) (index < 5 ? 0 : 1);
    imgIcon = MMain.loadImage(RES.idSpellIcon[index]);
    imgSpell = MMain.loadImage(RES.idSpell[index]);
    strName = MCanvas.strLaboratoryContents[index + 20];
    // Grade 0 spells read their level from the laboratory table at index + 10, grade 1 spells
    // below 10 get 0, indexes above 13 take the map number, and 10 to 13 keep the default 0.
    if (index < 10) {
      level = (byte) ((GRADE == 0) ? Data.laboratoryLv[index + 10] : 0);
    } else if (index > 13) {
      level = MMain.MAP_NO;
    }
    // Grade 0 is usable once its level is not -1; grade 1 below index 10 needs a positive item
    // count at index + 10; any other spell stays unusable here.
    if (GRADE == 0) {
      if (level > -1) {
        useable = true;
      }
    } else if (index < 10) {
      if (Data.itemData[index + 10] > 0) {
        useable = true;
      }
    }
    TYPE = MCanvas.getSpellData(index, 0, 0);
    EFF = MCanvas.getSpellData(index, 1, 0);
    // Level-dependent lookups clamp -1 to 0, so an unlearned spell still gets its base values.
    ADD = MCanvas.getSpellData(index, 2, (level < 0 ? 0 : level));
    POWER = EFF + ADD;
    // Base seconds plus level-dependent seconds, in milliseconds; for example, 3 and 2 give 5000.
    LIVETIME = MCanvas.getSpellData(index, 3, 0) * 1000 + MCanvas.getSpellData(index, 4, (level < 0 ? 0 : level)) * 1000;
    // Table values are in units of 50, so a stored 4 gives a RANGE of 200.
    RANGE = MCanvas.getSpellData(index, 5, 0) * 50;
    COOLTIME = MCanvas.getSpellData(index, 6, 0) * 1000;
    // The cooldown reduction from Data.ar_antiqVal[15] applies only to indexes below 9, while the
    // mana reduction below applies to every spell.
    if ((index < 9) && (Data.ar_antiqVal[15] > 0)) {
      COOLTIME -= MMain.getPercent(COOLTIME, Data.ar_antiqVal[15], 100);
    }
    MANA = MCanvas.getSpellData(index, 7, 0);
    if (Data.ar_antiqVal[16] > 0) {
      MANA -= MMain.getPercent(MANA, Data.ar_antiqVal[16], 100);
    }
    UP_COST = MCanvas.getSpellData(index, 8, level);
    EFF_TYPE = MCanvas.getSpellData(index, 9, 0);
    SOUND = MCanvas.getSpellData(index, 10, 0);
    TARGET = MCanvas.getSpellData(index, 11, 0);
    // For the opposing side the first ten spells swap target 0 and 1, since (TARGET + 1) % 2 maps
    // 0 to 1 and 1 to 0.
    if ((index < 10) && (OWN == 1)) {
      TARGET = ((TARGET + 1) % 2);
    }
    // Only a first construction builds the missile or effect pools; otherwise eff and msl stay
    // null, which moveX, createEff and destroy check for.
    if (first) {
      eff = null;
      if (index == 0) {
        mslId = 8;
        msl = new Missile[5];
        sprite = MMain.createSprite2(RES.idSpellMsl[0], (byte) 0);
        createMsl(sprite, Data.ar_mslData[mslId], Data.ar_mslMvY[mslId], gc.getChip(Data.ar_mslData[mslId][4]));
      } else if (index == 6) {
        mslId = 24;
        msl = new Missile[5];
        sprite = MMain.createSprite2(RES.idSpellMsl[1], (byte) 0);
        createMsl(sprite, Data.ar_mslData[mslId], Data.ar_mslMvY[mslId], gc.getChip(Data.ar_mslData[mslId][4]));
      } else {
        eff = new Effect[10];
        Bitmap img = MMain.loadImage(effStr[index]);
        for (int i = 0; i < 10; i++) {
          if (TYPE == 10) {
            eff[i] = new Effect(img, (byte) 16);
          } else {
            eff[i] = new Effect(img, (byte) 1);
          }
        }
      }
    }
    live = false;
  }

  /**
   * Each missile is bound to the animation that gc.CreateAni has just appended, read back at
   * gc.aniCnt - 1, so that call must come right before the Missile constructor. It reads POWER, so
   * it has to run after the stats are set. On the opposing side each missile's own becomes per[7]
   * + 1.
   */
  public void createMsl(Sprite[] sprite, byte[] per, int[] s, Bitmap[] img)
  {
    for (int i = 0; i < 5; i++) {
      gc.CreateAni(sprite, 0, false, true, 0, (byte)1);
      msl[i] = new Missile(gc, gc.ani[(gc.aniCnt - 1)], per, s, img, POWER);
      if (OWN == 1)
        msl[i].own = ((byte)(per[7] + 1));
    }
  }

  /**
   * Casts the spell at x on the tower line and restarts its counters; createTime is the base for
   * both LIVETIME and COOLTIME in Run. showUpdown goes to setLive, so false starts the cooldown
   * without making the spell live.
   */
  public void create(int x, boolean showUpdown) {

    X = x;
    Y = CONST.TOWER_Y;

    runCnt = 0;
    disappearCnt = 0;
    coolCnt = 1;
    prvCnt = 0;
    showCnt = 0;
    createTime = System.currentTimeMillis();
    // Spell 1 makes the caster's own tower invincible and frozen until setLive(false) clears both.
    if (id == 1) {
      int towerId = (OWN == 0) ? gc.myTowerId : gc.enemyTowerId;
      gc.building[towerId].invin = true;
      gc.building[towerId].setFrozen(true);
    }
    if (SOUND != -1) {
      MCanvas.sndPlayer.playSound(SOUND, false);
    }

    // Player-cast ids 5 to 9 use up one item from Data.itemData at id + 10, which is saved at
    // once; reaching 0 makes the spell unusable.
    if ((4 < id) && (id < 10) && (OWN == 0)) {
      Data.itemData[(id + 10)] -= 1;
      if (Data.itemData[(id + 10)] <= 0) {
        useable = false;
      }

      MCanvas.saveItemData(true);
    }
    if (OWN == 0) {
      MCanvas.chk1dayQuest((byte)6, 1);
    }

    // Arena modes 5 and 6 record the cast under id + 20, and setLive(false) records its end the
    // same way.
    if (((gc.gameMode == 5) || (gc.gameMode == 6)) && (showUpdown)) {
      gc.putArenaBuf(OWN, (byte) (id + 20), true);
    }

    setLive(showUpdown);
  }

  /**
   * Turning the spell off undoes what create set, so it must be reached for every cast of spell 1
   * to release the tower.
   */
  public void setLive(boolean isLive) {
    live = isLive;
    if (!live) {
      if (id == 1) {
        if (OWN == 0) {
          gc.building[gc.myTowerId].invin = false;
          gc.building[gc.myTowerId].setFrozen(false);
        } else {
          gc.building[gc.enemyTowerId].invin = false;
          gc.building[gc.enemyTowerId].setFrozen(false);
        }
      }

      if (((gc.gameMode == 5) || (gc.gameMode == 6)))
        gc.putArenaBuf(OWN, (byte) (id + 20), false);
    }
  }

  /**
   * Shifts the spell and any live effects horizontally by x, so the effects stay placed relative
   * to the spell.
   */
  public void moveX(int x) {
    X += x;
    if (eff != null)
      for (int i = 0; i < 10; i++)
        if (eff[i] != null)
          eff[i].move(x, 0);

  }

  /**
   * Starts at most one idle effect per call, spread across the spell width: with size 200 and a
   * random value of 5, x is X - 100 + 50 and y is Y - 25.
   */
  public void createEff()
  {
    if (eff == null) return;
    for (int i = 0; i < 10; i++) {
      if (!eff[i].live) {
        int tmp = MMain.getRandomInt(20);
        int x = X - (int)size / 2 + ((int)size / 20 * tmp);
        int y = Y - tmp * 5;
        eff[i].create(x, y);
        break;
      }
    }
  }

  /**
   * Called once per frame; runCnt counts live frames only, while coolCnt keeps counting after the
   * spell ends until the cooldown elapses.
   */
  public void Run()
  {
    if (live) runCnt += 1;
    if (coolCnt > 0) coolCnt += 1;
    long curTime = System.currentTimeMillis();
    if (live)
    {
      // At the end of LIVETIME the spell turns off, and types 6 and 8 get a last check with the
      // full POWER and the duration in seconds. In the final second disappearCnt grows, so draw
      // fades the image out.
      if (createTime + LIVETIME <= curTime) {
        setLive(false);

        if ((TYPE == 6) || (TYPE == 8))
          gc.spellRectcheck(TYPE, X, RANGE, POWER, false, (byte)TARGET, LIVETIME / 1000);
      }
      else if (createTime + LIVETIME - 1000L <= curTime) {
        disappearCnt += 1;
      }

    }

    // coolCnt returns to 0 once COOLTIME has passed since createTime; until then coolTimePer
    // tracks progress against 360.
    if (createTime + COOLTIME <= curTime) {
      coolCnt = 0;
    } else {
      coolTimePer = ((int)(MMain.getPercent(360.0F, curTime - createTime, COOLTIME)));
    }

    if (live)
    {
      // Types 7 and 13 drop one idle missile every 12 live frames (runCnt 1, 13, 25, ...) from y
      // -100, starting 600 to the left of X for the player or 600 to the right for the opponent,
      // offset by a random multiple of 60.
      if ((TYPE == 7) || (TYPE == 13)) {
        if (runCnt % 12 == 1)
          for (int i = 0; i < 5; i++)
          {
            if (!msl[i].live)
            {
              if (OWN == 0)
              {
                msl[i].create(X - 600 + MMain.getRandomInt(5) * 60, -100, true);
                break;
              }

              msl[i].create(X + 600 - MMain.getRandomInt(5) * 60, -100, false);
              break;
            }

          }
      }
      else if (TYPE == 1) {
        // Type 1 applies a twentieth of POWER on each call, together with its lifetime in seconds.
        gc.spellRectcheck(TYPE, X, RANGE, POWER / 20, true, (byte)TARGET, LIVETIME / 1000);
      }
      else if (TYPE == 10) {
        // Type 10 teleports units once, on the tenth live frame, to X plus half the image width.
        if (runCnt == 10)
          gc.unitTeleport(X + (int)size / 2);
      }
      else {
        // All other types pass the full POWER each frame, with 1000 in place of the lifetime.
        gc.spellRectcheck(TYPE, X, RANGE, POWER, true, (byte)TARGET, 1000);
      }

      if (eff != null) {
        // A new effect starts every fifth live frame.
        if (runCnt % 5 == 0) createEff();
      }
    }
  }

  /**
   * The image grows from scale 0.5 by 0.2 per frame (runCnt 4 gives 1.3) and stays at 1.5 from
   * frame 5. Alpha fades in from 50 to 240 over 20 frames, then drops by 10 per frame once
   * disappearCnt starts; for example, disappearCnt 3 gives 180. The drawn width is stored in size.
   */
  public void draw(Canvas g) {
    float scale = 1.5F;
    if (runCnt < 5) {
      scale = 0.5F + runCnt * 0.2F;
    }
    int alpha = 255;
    if (runCnt < 20) {
      alpha = 50 + runCnt * 10;
    } else if (disappearCnt > 0) {
      alpha = 210 - disappearCnt * 10;
    }
    size = imgSpell.getScaledWidth(g);
    MDraw.drawScaleImage(g, X, Y, imgSpell, scale, alpha);
  }

  /**
   * Starts the name banner only when none is showing; the X parameter shadows the field.
   */
  public void setName(int X) { if (showCnt == 0) {
      showCnt = 1;
      showX = X;
    }
  }

  /**
   * Each call moves the banner up one pixel, shrinks the text by 1 and lowers alpha by 7, drawing
   * it twice one pixel apart. At showCnt 37 alpha falls below 0 and the banner resets, so setName
   * can start it again.
   */
  public void drawName(Canvas g) {
    int size = 100 - showCnt;
    int alpha = 255 - showCnt * 7;
    showCnt += 1;
    if (alpha > 0) {
      MDraw.drawAlphaString(g, MCanvas.midX + 1, 200 - showCnt + 1, strName, size, -16777216, alpha);
      MDraw.drawAlphaString(g, MCanvas.midX, 200 - showCnt, strName, size, -1, alpha);
    } else {
      showCnt = 0;
    }
  }

  /**
   * Draws ten faint copies 200 apart along the tower line from x 100, plus one at X whose alpha
   * steps from 255 down to 115 and repeats every 15 frames.
   */
  public void drawPrv(Canvas g) {
    prvCnt += 1;
    for (int i = 0; i < 10; i++) {
      MDraw.drawScaleImage(g, 100 + i * 200, CONST.TOWER_Y, imgSpell, 1.0F, 100);
    }
    MDraw.drawScaleImageB(g, X, Y, imgSpell, 1.0F, 255 - prvCnt % 15 * 10);
  }

  /**
   * cnt 0 draws the static info popup; any other cnt draws that frame of the level-up animation.
   * type 1 and 3 pass 102 and 101 instead of 100 to MMain.getPercent for the 560 by 640 panel.
   */
  public void drawInfo(Canvas g, int type, int cnt)
  {
    int midX = MCanvas.midX;
    int midY = MCanvas.midY;
    if (cnt == 0)
    {
      MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -1358954496, 180);
      int w = 560;
      int h = 640;
      int per = 100;
      float size = 1.2F;
      if (type == 1) {
        per = 102;
      } else if (type == 3) {
        per = 101;
      }
      w = MMain.getPercent(w,per,100);
      h = MMain.getPercent(h,per,100);
      MDraw.drawPopLayout(g, midX, midY, w, h, 320);

      int left = midX - w / 2 + 40;

      MDraw.drawRotate(g, left + 100, midY - 200, MCanvas.stateCount, 1.0F, 80, MCanvas.globalImg[36], true);
      MDraw.drawScaleImage(g, left + 100, midY - 200, imgIcon, size, 250);

      if (imgSpell != null)
      {
        MDraw.drawScaleImage(g, midX, midY - 100, imgSpell, size, 100);
      }
      MDraw.setFontSize(28);
      if (GRADE == 1) {
        MDraw.drawScaleImage(g, midX, midY - 270, MCanvas.globalImg[73], 1.2F, 100);

        MDraw.drawString(g, midX, midY - 260, strName, -1, 0);
      } else {
        MDraw.drawScaleImage(g, midX, midY - 270, MCanvas.globalImg[39], 1.2F, 100);

        MDraw.drawString(g, midX + w / 2 - 50, midY - 260, strName, -16718593, 2);

        if (level > -1) {
          MDraw.drawScaleImage(g, midX - w / 2 + 60, midY - h / 2 + 60, MCanvas.globalImg[65], 0.7F);

          MDraw.drawInt(g, midX - w / 2 + 60, midY - h / 2 + 60, level + 1, 2, 0.43F, (byte)1);
        }
      }

      MDraw.drawLineText(g, strHelp, left, midY - 10, 24, -2302756, true);

      int itemTop = MCanvas.midY + 60;
      int gapx = 220;
      int disX = 280;
      // Spells other than 9 show four stat tiles in a 2 by 2 grid: i % 2 picks the column at midX
      // - 220 or midX + 60, and i / 2 picks the row, 80 apart.
      if (id != 9)
      {
        for (int i = 0; i < 4; i++) {
          if (i == 0) {
            int eff = EFF + ADD;
            int cpy = 0;
            // At levels 0 and 1 the tile also shows the column 2 value for level 1.
            if ((level == 0) || (level == 1))
            {
              cpy = MCanvas.getSpellData(this.id, 2, 1);
            }
            if ((EFF_TYPE == 0) || (EFF_TYPE == 2) || (EFF_TYPE == 30))
            {
              MDraw.drawEtcInfoData(g, midX - gapx + i % 2 * disX, itemTop + i / 2 * 80, EFF_TYPE, eff, cpy, 0.8F, (byte)9, (byte)14);
            }
            else {
              MDraw.drawEtcInfoData(g, midX - gapx + i % 2 * disX, itemTop + i / 2 * 80, EFF_TYPE, eff, cpy, 0.8F, (byte)0, (byte)14);
            }
          } else if (i == 1)
          {
            int liveTime = LIVETIME / 1000;
            int cpy = 0;
            // Grade 0 spells at levels 0 and 1 show a duration bonus of (level + 1) * 2, that is 2
            // or 4.
            if (this.id < 5)
            {
              if ((level == 0) || (level == 1))
                cpy = (level + 1) * 2;
            }
            else
            {
              cpy = 0;
            }
            MDraw.drawEtcInfoData(g, midX - gapx + i % 2 * disX, itemTop + i / 2 * 80, 27, liveTime * 10, cpy, 0.8F, (byte)6, (byte)14);
          }
          else if (i == 2)
          {
            int range = RANGE;
            MDraw.drawEtcInfoData(g, midX - gapx + i % 2 * disX, itemTop + i / 2 * 80, 28, range, 0, 0.8F, (byte)0, (byte)-1);
          }
          else
          {
            int coolTime = COOLTIME / 1000;
            MDraw.drawEtcInfoData(g, midX - gapx + i % 2 * disX, itemTop + i / 2 * 80, 18, coolTime * 10, 0, 0.8F, (byte)6, (byte)-1);
          }
        }

      }
      else
      {
        // Spell 9 instead shows the time left in a 7200 window from MMain.EVENTTIME_SPELL, falling
        // back to the full 7200 once it has run out.
        int remainTime = MMain.getRemainTime(7200, MMain.EVENTTIME_SPELL, 
          MMain.getCurTime());
        if (remainTime <= 0)
          remainTime = 7200;
        MDraw.drawEtcInfoData(g, midX - 100, itemTop, EFF_TYPE, remainTime, 0, 0.8F, (byte)0, (byte)14);
      }

      MDraw.setFontSize(32);
      if (GRADE == 0)
      {
        // Grade 0 spells below level 2 show the learn or upgrade button with UP_COST. The Satu
        // variants are used when MMain.BUILD_STEP3 is below id for a new spell, or below id +
        // level + 1 for an upgrade.
        if (level < 2) {
          MDraw.setFontSize(32);
          boolean satu = false;
          if (level == -1) {
            if (MMain.BUILD_STEP3 < id) satu = true;
            if (satu)
              MDraw.drawScaleSatuImage(g, midX, midY + 250, MCanvas.globalImg[29], 1.1F);
            else {
              MDraw.drawScaleImage(g, midX, midY + 250, MCanvas.globalImg[29], 1.1F);
            }
            MDraw.drawString(g, midX, midY + 245, MCanvas.strGlobal[22], -1, 0);
          } else
          {
            if (MMain.BUILD_STEP3 < id + level + 1) {
              satu = true;
            }

            if (satu)
              MDraw.drawScaleSatuImage(g, midX, midY + 250, MCanvas.globalImg[29], 1.1F);
            else {
              MDraw.drawScaleImage(g, midX, midY + 250, MCanvas.globalImg[29], 1.1F, 255);
            }
            MDraw.drawString(g, midX, midY + 245, MCanvas.strGlobal[6], -1, 0);
          }
          if (satu) {
            MDraw.drawScaleSatuImage(g, midX - 60, midY + 270, MCanvas.globalImg[33], 0.6F, 0, 0);

            MDraw.drawInt(g, midX + 20, midY + 270, UP_COST, 0, 0.5F, (byte)0);
          } else {
            MDraw.drawScaleImage(g, midX - 60, midY + 270, MCanvas.globalImg[33], 0.6F, 0, 0);

            MDraw.drawInt(g, midX + 20, midY + 270, UP_COST, 1, 0.5F, (byte)0);
          }
        }
      }
      else if (id == 9) {
        if (Data.itemData[(id + 10)] > 0)
          MDraw.drawScaleImage(g, midX, midY + 250, MCanvas.globalImg[50], 1.0F, 255);
        else {
          MDraw.drawScaleSatuImage(g, midX, midY + 250, MCanvas.globalImg[50], 1.0F, 0, 0);
        }
        MDraw.setFontSize(27);
        MDraw.drawString(g, midX, midY + 250, MCanvas.strGlobal[31], -1, 0);
      }
      else {
        MDraw.setFontSize(25);
        MDraw.drawRoundRect(g, midX - w / 2 + 20, midY + 230, w - 40, 60, -16635597);

        MDraw.drawString(g, midX, midY + 270, MCanvas.strGlobal[32], -2565928, 0);
      }
    }
    else
    {
      MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, -1358954496, 200);

      MDraw.drawScaleImage(g, midX, midY - 270, MCanvas.globalImg[39], 1.5F, 255);

      // The title shows the level being reached, counted from 1: level -1 shows 1 and level 0
      // shows 2.
      String str = "";
      if (level == -1)
        str = MCanvas.strGlobal[17] + Integer.toString(1) + " - ";
      else {
        str = MCanvas.strGlobal[17] + Integer.toString(level + 2) + " - ";
      }
      MDraw.drawBoldString(g, midX, midY - 260, str + strName, 35, -1, 0);

      // The glow grows for 50 frames, then turns at a fixed larger size.
      if (cnt < 50)
        MDraw.drawRotate(g, midX, midY - 50, cnt * 2, 2.0F + cnt * 0.01F, 50 + cnt * 4, MCanvas.globalImg[36], true);
      else MDraw.drawRotate(g, midX, midY - 100, cnt, 2.5F, 200, MCanvas.globalImg[36], true);

      MDraw.drawLightingImage(g, midX, midY - 50, imgIcon, -1, 1.5F, cnt);

      // Unlearned spells show help text after frame 60; the others slide in two stat tiles, the
      // first after frame 60 and the second after frame 70.
      if (level == -1) {
        if ((strHelp != null) && (cnt > 60))
          MDraw.drawLineText(g, strHelp, midX, midY + 180, 27, -1381654);
      }
      else {
        int per = 0;
        int updown = 0;
        float size = 1.0F;
        int disY = midY + 180;
        int disX = -300;
        for (int i = 0; i < 2; i++) {
          if (cnt <= 60 + i * 10)
            continue;
          int disX2 = MCanvas.getSlideX(midX + disX + i * 500, cnt - (60 + i * 10));
          if (i == 0) {
            updown = EFF + ADD;
            per = MCanvas.getSpellData(this.id, 2, 1);
            if ((EFF_TYPE == 0) || (EFF_TYPE == 2) || (EFF_TYPE == 30))
            {
              MDraw.drawEtcInfoData(g, disX2, disY, EFF_TYPE, updown, rVal1, size, (byte)9, (byte)14);
            }
            else
              MDraw.drawEtcInfoData(g, disX2, disY, EFF_TYPE, updown, rVal1, size, (byte)0, (byte) 14);
          }
          else if (i == 1) {
            updown = LIVETIME / 1000;
            if (level == -1)
              per = 0;
            else
              per = MCanvas.getSpellData(id, 4, level + 1);
            MDraw.drawEtcInfoData(g, disX2, disY, 27, updown * 10, rVal2, size, (byte)6, (byte)14);
          }
          // One frame after a tile starts sliding a sound plays. Ten frames later rVal1 or rVal2
          // counts up by 1 per frame toward per, with a tick every other frame, and the tiles show
          // these counters rather than per.
          if (cnt == 60 + i * 10 + 1)
            MCanvas.sndPlayer.playSound(24, false);
          if (cnt > 60 + i * 10 + 10) {
            if (i == 0) {
              if (rVal1 < per) {
                rVal1 += 1;
                if (cnt % 2 == 0) MCanvas.sndPlayer.playSound(40, false);
              }
            } else if (rVal2 < per) {
              rVal2 += 1;
              if (cnt % 2 == 0) MCanvas.sndPlayer.playSound(40, false);
            }
          }
        }
      }
    }
  }

  /**
   * Drops the references to images, name, effects and missiles, then requests garbage collection;
   * draw has no image afterwards.
   */
  public void destroy() {
    strName = null;
    imgIcon = null;
    imgSpell = null;
    if (eff != null) {
      for (int i = 0; i < 10; i++) {
        eff[i] = null;
      }
      eff = null;
    }
    if (msl != null) {
      for (int i = 0; i < 5; i++) {
        msl[i] = null;
      }
      msl = null;
    }
    System.gc();
  }
  /**
   * Effect image name for each spell index, used by the constructor for every index except 0 and
   * 6.
   */
  static final String[] effStr = { "ef0", "ef49", "ef43", "ef49", "ef44", "ef47", "ef25", "ef45", "ef46", "ef47", "ef44", "ef49", "ef43", "ef46", "ef44" };
}
