/*
 * Models one collectible dropped on the field and moves it through three phases: a bang where it
 * is thrown up and falls back, a stand where it rests or sinks slowly, and an absorb where it
 * flies toward a per-type x position near the top and pays out. create picks the start phase and
 * frame, Run advances one tick of the current phase, and draw renders it. frmCnt serves as both
 * the phase timer and the animation counter. When an absorbing item climbs above y 120, Run
 * credits MCanvas.addReward and clears live.
 */
package com.melnetix.nakedkingEps1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Item {
    int id;
    byte type;
    boolean live;

    /**
     * Hit box, refreshed only by moveX, spanning 50 px either side of itemX and from 100 px above
     * to 50 px below itemY.
     */
    Rect rect;
    int rectX, rectY, rectW, rectH;
    int dstX;

    Bitmap[] images;
    /**
     * totFrm is the image count, curFrm is the still frame used by non-zero types, and frmCnt
     * counts ticks since the last phase change.
     */
    int maxFrm, totFrm, curFrm, frmCnt;
    Bitmap itemImage, image;

    byte state;
    static final byte STATE_BANG = 0;
    static final byte STATE_STAND = 1;
    static final byte STATE_ABSORB = 2;

    int maxAir;
    int gravity;
    int itemX, itemY, mvX, mvY;
    int standY;
    boolean dir_right;
    boolean dir_up;

    byte absorbType;
    /**
     * Amount passed to addReward when a type 0 item is collected; every other type pays 1.
     */
    int goldVal;

    int rand1, rand2, rand3;

    public Item(Bitmap[] img) {
        images = img;
        itemImage = img[0];
        totFrm = img.length;
        rect = new Rect();
        setLive(false);
        frmCnt = 0;
    }

    /**
     * Type 0 has no fixed frame because draw cycles it through images 0 to 2, while other types
     * use frame type+2, e.g. type 3 shows images[5]. Types 2, 3 and 4 skip the bang and start
     * standing. setXY runs last, so it overrides the itemY that initStand assigns.
     */
    public void create(byte type, int x, int y, int id) {
        frmCnt = 0;
        this.type = type;
        this.id = id;
        if (this.type == 0) {
            curFrm = 0;
        } else {
            curFrm = this.type + 2;
        }
        if (this.type == 2 || this.type == 4 || this.type == 3) {
            initStand();
        } else {
            initBang();
        }
        setLive(true);
        setXY(x, y);
    }

    public void setLive(boolean live) {
        this.live=live;
    }

    public void setXY(int x, int y) {
        this.itemX=x;
        this.itemY=y;
    }

    public void moveXY(int x, int y) {
        this.itemX+=x;
        this.itemY+=y;
    }
    public void moveX(int x) {
        this.itemX+=x;
        rect.set(this.itemX - 50, this.itemY - 100, this.itemX + 50, this.itemY + 50);
    }
    public void moveY(int y) {
        this.itemY+=y;
    }

    /**
     * Upward speed is 5*rand+40 and the landing line standY sits 2*rand below scrH-100, so faster
     * throws land lower; e.g. rand 4 gives speed 60 and standY scrH-92. mvX stays as the
     * horizontal drift for the whole flight.
     */
    public void initBang() {
        state = STATE_BANG;
        int rand = MMain.getRandomInt(20);
        gravity = rand*5 + 40;
        mvX = MMain.getRandomInt(40) - 20;
        standY = MMain.scrH - 100 + rand*2;
        dir_up = true;
    }

    /**
     * Snaps the item onto standY. Type 1 gets an even random frmCnt head start, which shortens its
     * stand because types 1 and 6 leave it once frmCnt exceeds 5.
     */
    public void initStand() {
        state = STATE_STAND;
        itemY = standY;
        gravity = MMain.getRandomInt(10)*2 + 40;
        if (this.type == 1) {
            frmCnt = MMain.getRandomInt(10)*2;
        } else {
            frmCnt = 0;
        }
    }

    /**
     * Resets frmCnt so the absorb timing in Run starts over. Type 0 and any type not listed keep
     * the target scrW/2-200.
     */
    public void initAbsorb(){
        state = STATE_ABSORB;
        this.frmCnt = 0;
        this.dstX = (MMain.scrW / 2) - 200;
        if (this.type == 1) {
            this.dstX = MMain.scrW / 2;
        } else if (this.type == 2 || this.type == 4) {
            this.dstX = 50;
        } else if (this.type == 5) {
            this.dstX = MMain.scrW / 2 + 280;
        } else if (this.type == 6) {
            this.dstX = MMain.scrW / 2 + 380;
        } else if (this.type == 3) {
            this.dstX = MMain.scrW-100;
        }
    }

    public void Run(){

        // Rising speed halves each tick, e.g. 60, 30, 15, 7, 3 for a 115 px climb; once it reaches
        // 1 the item falls with doubling speed until it passes standY.
        if (state == STATE_BANG) {
            if (dir_up) {
                moveXY(mvX, -gravity);
                gravity /= 2;
                if (gravity <= 1) {
                    dir_up = false;
                }
            } else {
                moveXY(mvX, gravity);
                gravity *= 2;
                if (itemY >= standY) {
                    initStand();
                }
            }
        } else if (state == STATE_STAND) {
            if (this.type == 0 || this.type == 5) { // 코인일경우
                // Coins leave at frmCnt 3+id/2, so ids go out in staggered pairs, e.g. ids 4 and 5
                // both at frmCnt 5; the exact match is reached because frmCnt counts up by one
                // from the stand start.
                if (this.frmCnt > 2 && (this.frmCnt-3) == this.id/2) {
                    initAbsorb();
                }
            } else if (this.type == 1 || this.type == 6) { // FEVER 타임 아이템
                if (this.frmCnt > 5) {
                    initAbsorb();
                }
                moveXY(0, 2);
            } else {
                // Other types leave at the first tick where frmCnt/3 equals id, e.g. id 2 at
                // frmCnt 6, sinking 2 px per tick meanwhile.
                if (this.frmCnt/3 == this.id) {
                    initAbsorb();
                }
                moveXY(0, 2);
            }
        } else if (state == STATE_ABSORB) {
            // For five ticks the item rises 0, 5, 10, 15 and 20 px. At tick 5 a velocity of one
            // tenth of the remaining gap to (dstX, 0) is fixed and reused by later ticks, so y 120
            // is crossed within ten more ticks.
            if (this.frmCnt < 5) {
                mvX=0;
                mvY=-this.frmCnt*5;
            } else if (this.frmCnt == 5) {
                mvX=(dstX-itemX)/10;
                mvY=(-itemY)/10;
            }
            moveXY(mvX, mvY);
            if (this.itemY < 120) {
                if (this.type == 0) {
                    MCanvas.addReward(goldVal, (byte) 0);
                } else if (this.type == 1) {
                    MCanvas.addReward(1, (byte) 1);
                } else if (this.type == 2) {
                    MCanvas.addReward(1, (byte) 5);
                } else if (this.type == 3) {
                    MCanvas.addReward(1, (byte) 3);
                } else if (this.type == 4) {
                    MCanvas.addReward(1, (byte) 6);
                } else if (this.type == 5) {
                    MCanvas.addReward(1, (byte) 2);
                } else if (this.type == 6) {
                    MCanvas.addReward(1, (byte) 7);
                }
                this.setLive(false);
            }
        }

        this.frmCnt++;
    }

    public void draw(Canvas g) {
        Bitmap img;
        if (type == 0) {
            img = images[this.frmCnt%3];
        } else {
            img = images[curFrm];
        }
        // Type 1 also gets globalImg[36] drawn rotating under it, with angle frmCnt*2.
        if (type == 1) {
            MDraw.drawRotate(g, itemX-img.getWidth()/2, itemY-img.getHeight()/2, this.frmCnt*2, (float) 1.0, 255, MCanvas.globalImg[36], true);
        }
        if (state == STATE_ABSORB) {
            // Shrinks 4% per absorb tick down to 60%, reached at frmCnt 10.
            float scale = 1.0F-this.frmCnt*0.04F;
            if (scale < 0.6F) scale = 0.6F;
            MDraw.drawScaleImage(g, itemX-img.getWidth()/2, itemY-img.getHeight()/2, img, scale);
        } else {
            MDraw.drawScaleImage(g, itemX-img.getWidth()/2, itemY-img.getHeight()/2, img, 1);
        }
    }

    /**
     * Recycles the bitmaps of the array given to the constructor, plus image; draw cannot run
     * afterwards because images is null.
     */
    public void destroy() {
        if (images != null) {
            for (int i=0;i<images.length;i++) {
                images[i].recycle();
            }
        }
        if (image != null) {
            image.recycle();
            image = null;
        }

        image=null;
        images=null;
    }

}
