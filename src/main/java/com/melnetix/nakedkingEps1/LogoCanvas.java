/*
 * Runs the start-up screens as a tick-driven state machine: mRun advances runCnt and switches
 * state, and mPaint draws the current state from the same counter. The path starts at the health
 * screen, then moves to the info screen, which checks for an announcement and a registered user
 * name. It continues to a title screen with a connecting bar, then to a loading screen that hands
 * off to ma.menuCanvas; the logo state also leads to the title, and the intro state plays a
 * scrolling story before the same hand-off. Server work is started through ma.startTask, and
 * replies are polled from the inherited CHK_CON, CON_TYPE and CON_RESULT fields.
 */
package com.melnetix.nakedkingEps1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Locale;

public class LogoCanvas extends MCanvas {
    static final byte STATE_HEALTH = -1;
    static final byte STATE_LOGO = 0;
    static final byte STATE_INFO = 1;
    static final byte STATE_TITLE = 2;
    static final byte STATE_LOADING = 3;
    static final byte STATE_INTRO = 4;

    Bitmap imgHealth;
    Bitmap imgLogo, imgTitle;
    Bitmap[] imgIntro;
    String[] strIntro;
    /**
     * introIdx is the current intro picture, and introCnt counts ticks after the first 60 and
     * drives the 125-tick cross-fades.
     */
    int introIdx, introCnt, skipCnt;
    int runCnt;
    byte state;
    Sprite[] sprite = null;
    int hp = 400;
    int atk = 120;
    int max = 15;
    boolean onAlram;
    /**
     * While false, runCnt stops advancing; the info screen clears it while no user name is known,
     * and a successful registration sets it again.
     */
    boolean inputEnd;
    boolean flag;

    int base, add, brVal, brCnt;

    Paint sPaint = new Paint();
    Paint tPaint = new Paint();

    public Locale locale;
    public String lancode;

    private Context mContext;

    public LogoCanvas(Context context){
        super(context);

        mContext=context;
        locale = getContext().getResources().getConfiguration().locale;
        lancode = locale.getLanguage();
    }

    @Override
    public void init(int param) {
        ma.setUserInfo(false);
        initHealth();
        // inputEnd starts true so the counter runs from the health screen on.
        inputEnd = true;
    }

    public void initHealth() {
        state = STATE_HEALTH;
        runCnt = 0;
        imgHealth = MMain.loadImage("health");

        // A stored name triggers task 3 with the name and the used gold and gem; its CON_TYPE 3
        // reply is handled in the info state.
        MMain.USER_NAME = ma.loadString("username");
        if (MMain.USER_NAME != null) {
            ma.startTask((byte) 3, "id="+MMain.USER_NAME, "gold="+Integer.toString(MMain.USED_GOLD), "gem="+Integer.toString(MMain.USED_GEM));
        }
    }

    public void initLogo() {
        state = STATE_LOGO;
        runCnt = 0;
        imgLogo = MMain.loadImage("logo");
    }

    public void initInfo() {
        state = STATE_INFO;
        runCnt = 0;
        imgTitle=MMain.loadImage("title");
    }

    public void initTitle() {
        state = STATE_TITLE;
        runCnt = 0;
        inputEnd = true;
        ma.startTask((byte) 13, null, null, null);
    }

    public void initIntro() {
        state = STATE_INTRO;
        runCnt = 0;
        introIdx = 0;
        introCnt = 0;
        skipCnt = 0;
        strIntro = getResources().getStringArray(R.array.strIntro);
        imgIntro = MMain.loadImages(RES.idIntro);
        // Background track 0 loops under the intro.
        sndPlayer.playBgSound(0, true, 1.0F);
    }

    public void initLoading() {
        state = STATE_LOADING;
        runCnt = 0;
        setTip();
    }

    @Override
    public void mKeyPressed(int key) {
        // Steps the music stream by one, clamped to 0 through its maximum, and shows the system
        // volume UI.
        if (key == KeyEvent.KEYCODE_VOLUME_UP) {
            int curVolume = SndPlayer.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = SndPlayer.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if(curVolume< maxVolume) curVolume++;
            SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_SHOW_UI);
        } else if (key == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int curVolume = SndPlayer.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
            if(curVolume>0) curVolume--;
            SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_SHOW_UI);
        } else if (key == KeyEvent.KEYCODE_BACK) {
            // Back restarts the loading screen from runCnt 0 with a fresh tip. On the info screen
            // it closes the announcement when no popup is up, which lets runCnt resume.
            if (state == STATE_LOADING) {
                initLoading();
            } else if (state == STATE_INFO) {
                if (!onPopup) onAlram = false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = true;
        if (!notPainted) {
            // Both touch axes are scaled by scrH/scrH2 into the game's coordinate space, e.g. with
            // a ratio of 0.5 a touch at x 1000 is tested against rectangles at 500.
            float factW = (float) MMain.scrH / MMain.scrH2;
            float touchX = ev.getX() * factW;
            float touchY = ev.getY() * factW;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (state == STATE_LOADING) {
                    if(MMain.isTouch(RES.rRect[132], touchX, touchY)) {
                        initLoading();
                    }
                } else if (state == STATE_INFO) {
                    if (onPopup) {
                        // Popup 25 has two touch areas: rRect[51] sends task 2 with SDK_ID and the
                        // typed INPUT_ID, and rRect[52] discards INPUT_ID. Any touch on popup 24
                        // also discards it, and any other popup just closes.
                        if (popupId == 25) {
                            if (MMain.isTouch(RES.rRect[51], touchX, touchY)) {
                                onPopup = false;
                                MMain.LOG("SET ==============="+MMain.INPUT_ID);
                                ma.startTask((byte) 2, "uid="+MMain.SDK_ID, "id="+MMain.INPUT_ID, null);
                            } else if (MMain.isTouch(RES.rRect[52], touchX, touchY)) {
                                onPopup = false;
                                MMain.INPUT_ID = null;
                            }
                        } else if (popupId == 24) {
                            onPopup = false;
                            MMain.INPUT_ID = null;
                        } else {
                            onPopup = false;
                        }
                    } else {
                        if (MMain.isTouch(RES.rRect[129], touchX, touchY)) mKeyPressed(KeyEvent.KEYCODE_BACK);
                        else if (runCnt > 5) {
                            if (MMain.USER_NAME == null) {
                                String inputMsg;
                                if (MMain.LANGUAGE_ZH) {
                                    inputMsg="请输入您的名字（最多7个字符）";
                                } else {
                                    inputMsg="Create an ID (up to 7 characters)";
                                }
                                ma.setTextInputPop(inputMsg, (byte)0);
                            }
                        }
                    }
                }
            }
            // The base class sees the touch only once painting has started; before that the event
            // is reported as handled without processing.
            handled = super.onTouchEvent(ev);
        }
        return handled;
    }

    @Override
    public void mPaint(Canvas g) {
        // Each frame starts from a black fill, so each state draws only its own content.
        MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xff000000);
        if (state == STATE_LOGO) {
            // Nothing shows for 10 ticks. From 11 to 24 the logo fades in at 15 alpha per tick and
            // grows 0.1% per tick, e.g. runCnt 20 gives alpha 150 and scale 1.01. From 25 to 34 it
            // eases back from 1.025, from 35 to 44 it holds, and then it fades 20 per tick and is
            // gone from runCnt 58.
            if (runCnt > 10) {
                float scale=1;
                int fade=255;
                if (runCnt < 25) {
                    scale += 0.001F*(runCnt-10);
                    fade = 15*(runCnt-10);
                } else if (runCnt < 35) {
                    scale = 1.025F-0.0025F*(runCnt-25);
                } else if (runCnt < 45) {
                } else {
                    fade -= 20*(runCnt-45);
                }
                if (fade > 0) MDraw.drawScaleImage(g, midX, midY, imgLogo, scale, fade);
            }
        } else if (state == STATE_HEALTH) {
            MDraw.drawImage(g, midX, midY, imgHealth, 0, 0);
        }  else if (state == STATE_INFO) {
            MDraw.drawImage(g, midX, midY, imgTitle, 0, 0, 255);
            MDraw.fillRect(g, 0, 0, MMain.scrWW, MMain.scrH, 0xAF000000, 180);
            // The announcement text is CON_RESULT itself, wrapped into a 720 px wide area.
            if (onAlram) {
                String title;
                int dW = 800, dH = 700;
                MDraw.drawPopLayout2(g, midX, midY, dW, dH, true, 0xFF172B36);
                if (MMain.LANGUAGE_ZH) {
                    title="公告";
                } else {
                    title="Announcement";
                }
                MDraw.drawBoldString(g, midX, midY-(int)(dH/2)+60, title, 40, 0xFF96A4B1, 0);

                if (CON_RESULT != null) {
                    MDraw.drawChar(g, CON_RESULT.toCharArray(), CON_RESULT.length(), midX-(int)(dW/2)+40, midY-(int)(dH/2)+140, 720, 33, 0xFFDCDCDC);
                }
                MDraw.drawImage(g, midX, midY+(int)(dH/2)-100, MCanvas.globalImg[29], 0, 0);
                MDraw.drawImage(g, midX, midY+(int)(dH/2)-100, MCanvas.globalImg[43], 0, 0);
            } else if (MMain.USER_NAME == null) {
                String touchStrTxt = (MMain.LANGUAGE_ZH) ? "触摸屏幕" : "Touch the Screen";
                MDraw.drawAlphaString(g, midX, midY+200, touchStrTxt, 40, -1, 250 + stateCount*10);
            }
        } else if (state == STATE_TITLE) {
            // Alpha rises 25 per tick for the first 10 ticks, stays full until runCnt 70, then
            // drops 25 per tick. The bar and caption appear only at full alpha, and the bar fills
            // 2% per tick from runCnt 10, reaching full at 60.
            int alpha =255;
            if (runCnt < 10) alpha=runCnt*25;
            else if (runCnt > 70) alpha=255-(runCnt-70)*25;
            if (alpha > 0) {
                MDraw.drawImage(g, midX, midY, imgTitle, 0, 0, alpha);
                if (alpha == 255) {
                    int brW = (int) (imgBar[2].getScaledWidth(g)*0.8F);
                    int percent = (runCnt-10)*2>100?100:(runCnt-10)*2;
                    MDraw.drawStat(g, midX-(int)(brW/2), ADT_H - 50, imgBar[0], imgBar[2], MMain.getPercent(imgBar[2].getScaledWidth(g), percent, 100), (float) 0.8, false);
                    MDraw.drawBoldString(g, midX, ADT_H - 80, "Connecting to Server...", 30, -1, 0);
                }
            }
        } else if (state == STATE_LOADING) {
            // The value passed to drawLoadImage follows runCnt, except that it doubles during
            // ticks 10 to 19, holds at 50 during 20 to 49 and holds at 80 during 70 to 79.
            if (runCnt < 10) MDraw.drawLoadImage(g, runCnt);
            else if (runCnt < 20) MDraw.drawLoadImage(g, runCnt*2);
            else if (runCnt < 50) MDraw.drawLoadImage(g, 50);
            else if (runCnt < 70) MDraw.drawLoadImage(g, runCnt);
            else if (runCnt < 80) MDraw.drawLoadImage(g, 80);
            else MDraw.drawLoadImage(g, runCnt);
        } else if (state == STATE_INTRO) {
            float scale = 2;
            // Intro pictures are drawn at double size. Once introCnt runs, the next picture sits
            // underneath while the current one fades by 2 alpha per tick within each 125-tick
            // span, and the last picture has nothing beneath it. In the first 60 ticks the current
            // picture also fades in at 4 alpha per tick.
            if (introCnt > 0) {
                if (introIdx < 2) MDraw.drawScaleImage(g, midX, midY, imgIntro[introIdx+1], scale, 255);
                int fade = 255 - introCnt%125*2;
                if (fade > 0) MDraw.drawScaleImage(g, midX, midY, imgIntro[introIdx], scale, fade);
            }
            if (runCnt < 61) {
                MDraw.drawScaleImage(g, midX, midY, imgIntro[introIdx], scale, runCnt*4);
            }
            MDraw.drawScaleImage(g, MMain.scrW-100, MMain.scrH-80, globalImg[10], 1, 200);
            for (int i = 0; i < strIntro.length; i++) {
                int strY=MMain.scrH-runCnt*3+i*80 + (int)(i/2)*50;
                int alpha = 255-(MMain.scrH-strY);
                if (alpha > 0) {
                    MDraw.drawAlphaString(g,midX+1, strY+1, strIntro[i], 32, 0xFF353535, alpha);
                    MDraw.drawAlphaString(g,midX, strY, strIntro[i], 32, -1, alpha);
                }
            }
        }

        if (onPopup) {
            MDraw.drawPopup(g);
        }
        // The floating message is advanced here, once per drawn frame. It rises 1 px per frame and
        // stays opaque with a shadow until count 40, then fades 20 alpha per frame and is cleared
        // after 50.
        if (onSmogStrCnt > 0) {
            onSmogStrCnt++;
            int alpha;
            if (onSmogStrCnt < 40) {
                alpha=255;
            } else {
                alpha=255-(onSmogStrCnt-40)*20;
            }
            MDraw.fillRect(g, 0, strSmogY-45-onSmogStrCnt, MMain.scrWW, 50, 0xFF000000, 100);
            if (alpha == 255) MDraw.drawAlphaString(g, strSmogX, strSmogY+2-onSmogStrCnt, strSmog, 30, 0xFF000000, alpha);
            MDraw.drawAlphaString(g, strSmogX, strSmogY-onSmogStrCnt, strSmog, 30, 0xFFFAFD04, alpha);
            if (onSmogStrCnt > 50) onSmogStrCnt = 0;
        }
    }

    @Override
    public void mRun() {
        // The counter pauses while a popup or announcement is open or input is pending, so every
        // runCnt threshold below is measured in unpaused ticks.
        if (!onPopup && !onAlram && inputEnd) runCnt++;

        if (state == STATE_LOGO) {
            // The logo lasts 60 ticks, with sound 51 at tick 20.
            if (runCnt > 60) {
                initTitle();
            } else if (runCnt == 20) {
                sndPlayer.playSound(51, false);
            }
        } else if (state == STATE_HEALTH) {
            // The health screen lasts 50 ticks.
            if (runCnt > 50) {
                initInfo();
            }
        } else if (state == STATE_INFO) {
            // A pending reply is handled once CON_RESULT arrives; while it is still null, the rest
            // of this tick is skipped, including the repaint request. Each recognised code clears
            // CHK_CON and CON_RESULT, and an unrecognised one leaves them set, so it is examined
            // again next tick.
            if (CHK_CON) {
                if (CON_RESULT == null) return;
                if (CON_TYPE == 1) {
                    switch(CON_RESULT) {
                        case "0":
                            MMain.INPUT_ID=null;
                            setPopup(24, 1);
                            CHK_CON = false;
                            CON_RESULT = null;
                            break;
                        case "1":
                            // Reply 1 opens popup 25, whose touch handler can send task 2 with the
                            // entered ID.
                            setPopup(25, 3);
                            CHK_CON = false;
                            CON_RESULT = null;
                            break;
                        case "44":
                            MMain.INPUT_ID=null;
                            setPopup(18, 1);
                            CHK_CON = false;
                            CON_RESULT = null;
                            break;
                    }
                } else if (CON_TYPE == 2) {
                    switch(CON_RESULT) {
                        case "0":
                            MMain.INPUT_ID=null;
                            MMain.USER_NAME=null;
                            setPopup(18, 1);
                            CHK_CON = false;
                            CON_RESULT = null;
                            break;
                        case "1":
                            // Success stores the entered ID as the user name, persists it and sets
                            // inputEnd, so the counter resumes and the info screen moves on to the
                            // title.
                            MMain.LOG("INPUT ==============="+MMain.INPUT_ID);
                            MMain.USER_NAME=MMain.INPUT_ID;
                            ma.saveString("username",MMain.USER_NAME);
                            inputEnd = true;
                            String str="您已注册您的名字。"+"["+MMain.USER_NAME +"]";
                            if (!MMain.LANGUAGE_ZH) {
                                str="Have registered your ID。"+"["+MMain.USER_NAME +"]";
                            }
                            setSmogString(midX, midY, str);
                            CHK_CON = false;
                            CON_RESULT = null;
                            break;
                    }
                } else if (CON_TYPE == 3) {
                    switch(CON_RESULT) {
                        case "0":
                            setPopup(18, 1);
                            CHK_CON = false;
                            CON_RESULT = null;
                            break;
                        case "1":
                            inputEnd = true;
                            CHK_CON = false;
                            CON_RESULT = null;
                            break;
                    }
                }
            }

            // Task 0 starts at tick 2. At tick 5 its result decides whether the announcement
            // opens, which also pauses runCnt until it is closed.
            if (runCnt == 2) {
                ma.startTask((byte) 0, null, null, null);
            } else if (runCnt == 5) {
                if (!CON_RESULT.equals("0") && ma.isNetConnected()) {
                    if (!onAlram) {
                        onAlram = true;
                        sndPlayer.playSound(40, false);
                    }
                } else {
                    inputEnd = true;
                }
            } else if (runCnt > 10) {
                if (MMain.USER_NAME == null) inputEnd = false;
                else initTitle();
            }
        } else if (state == STATE_TITLE) {
            // The title lasts 80 ticks, with sounds 44 and 45 at ticks 10 and 40.
            if (runCnt > 80) {
                initLoading();
            } else if (runCnt == 10) {
                sndPlayer.playSound(44, false);
            } else if (runCnt == 40) {
                sndPlayer.playSound(45, false);
            }
        } else if (state == STATE_LOADING) {
            // Loading hands off to the menu after 100 ticks with parameter -1, while the intro
            // passes 0 after 400 ticks.
            if (runCnt > 100) {
                MMain.setMode(ma.menuCanvas, -1);
            }
        } else if (state == STATE_INTRO) {
            if (runCnt > 400) {
                MMain.setMode(ma.menuCanvas, 0);
            } else {
                // introCnt starts counting after tick 60, and every 125 counts advances introIdx,
                // stopping at 2.
                if (runCnt > 60) introCnt++;
                if (introCnt > 0 && introCnt%125 == 0) {
                    if (introIdx < 2) introIdx++;
                }
            }
        }

        setRepaint(this);
    }

    @Override
    public void destroy() {
        // Recycles the logo, title and intro bitmaps, drops the intro text and then asks for a
        // garbage collection.
        if (imgLogo != null) {
            imgLogo.recycle();
            imgLogo = null;
        }
        if (imgTitle != null) {
            imgTitle.recycle();
            imgTitle = null;
        }
        if (imgIntro != null) {
            for (int i=0;i<imgIntro.length;i++) {
                if (imgIntro[i] != null) {
                    imgIntro[i].recycle();
                    imgIntro[i] = null;
                }
            }
        }
        if (strIntro != null) strIntro = null;
        System.gc();
    }

}
