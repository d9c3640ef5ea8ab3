/*
 * A pooled blood-drop particle: create() resets position, picks a vertical track row from
 * ar_bloodY by type and random value, and sets direction and speed; Run() advances one frame along
 * that track; draw() renders img[idx] with the current scale and alpha. Type 0 drops also own five
 * smog Effects sharing one loaded bitmap, one of which is launched every fourth frame. create()
 * must run before Run() or draw(), and live turns false once the drop has faded or its track ends.
 */
package com.dranodex.ttmcg;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Blood {

	byte type;
	byte idx, lastIdx;

	boolean live, dir_right, dir_front;
	float scale;
	Effect smog[];
	int bloodX, bloodY;
	int spdX, rand, totFrm, frmCnt, alphaVal, alphaOff;
	int[] ar_bloodMv;
	Bitmap img[];

	public Blood(Bitmap[] image, byte t) {
		img = image;
		type = t;
		if (type == 0) {
			smog = new Effect[5];
			Bitmap img = MMain.loadImage("ef50");
			for (int i = 0; i < 5; i++) {
				smog[i] = new Effect(img, (byte) 0);
			}
			System.gc();
		}
	}

	public void create(int x, int y, byte side, byte offset) {
		rand = MMain.getRandomInt(10);
		live = true;
		frmCnt = 0;
		bloodX = x;
		bloodY = y;
		scale = 1.0F;
		// Row ranges by type: 1 uses rows 0-4, 3 uses rows 3-7, 2 uses rows 3-6, and any other
		// type uses rows 6-10.
		if (type == 1)
			ar_bloodMv = ar_bloodY[(rand + offset) % 5];
		else if (type == 3)
			ar_bloodMv = ar_bloodY[(rand + offset) % 5 + 3];
		else if (type == 2) {
			ar_bloodMv = ar_bloodY[rand % 4 + 3];
			idx = 0;
			lastIdx = (byte) (offset % 2 + 1);
			// Fade step per frame once landed, e.g. rand 4 gives 4/2*5+10 = 20.
			alphaOff = rand / 2 * 5 + 10;
		} else
			ar_bloodMv = ar_bloodY[(rand + offset) % 5 + 6];
		alphaVal = 255;
		totFrm = ar_bloodMv.length;
		dir_right = (rand % 2 == 0) ? (true) : (false);
		dir_front = (MMain.getRandomInt(2) % 2 == 0) ? (true) : (false);
		// Even rand moves right at rand*2+2 (rand 4 gives 10); odd rand moves left at -(rand*2+1)
		// (rand 3 gives -7).
		spdX = dir_right ? (rand * 2 + 2) : (-(rand * 2 + 1));
	}

	public void setIdx(byte i) {
		idx = i;
	}

	public void moveXY(int moveX, int moveY) {
		bloodX += moveX;
		bloodY += moveY;
	}

	public void createSmog() {
		for (int i = 0; i < 5; i++) {
			if (!smog[i].live) {
				smog[i].create(bloodX, bloodY);
				break;
			}
		}
	}

	public void Run() {
		frmCnt++;
		if (type == 0) {
			if (frmCnt % 4 == 0) {
				createSmog();
			}
			// Past the track's end the drop keeps falling by the last step until it is below
			// TOWER_Y, then slides sideways losing 50 alpha per frame, so it dies on the sixth
			// such frame.
			if (frmCnt >= totFrm - 1) {
				if (bloodY <= CONST.TOWER_Y)
					moveXY(spdX, ar_bloodMv[totFrm - 1]);
				else {
					moveXY(spdX, 0);
					alphaVal -= 50;
					if (alphaVal <= 0) {
						live = false;
					}
				}
			} else
				moveXY(spdX, ar_bloodMv[frmCnt]);
		} else if(type==2){
			if (frmCnt >= ar_bloodMv.length-1) 
			{
				frmCnt = ar_bloodMv.length-1;
			} 		
			// frmCnt is already at least 1 here, so frmCnt-1 reads from the track's first entry
			// onward.
			int mvY = ar_bloodMv[frmCnt-1];
			if (mvY<0) {
				moveXY(spdX, mvY);
				idx = 0;
			} else {
				if(bloodY<CONST.TOWER_Y){
					moveXY(spdX, mvY);
					idx = 0;
				}else{
					idx = lastIdx;
					alphaVal -= alphaOff;
					scale -= 0.01f;
					if (alphaVal <= 0) {
						live = false;
					}
				}
				
			}
		} else {
			if (frmCnt >= totFrm - 1) {
				live = false;
			} else {
				// Integer fade step, e.g. a 7-entry track subtracts 36 per frame.
				alphaVal -= 255 / totFrm;
				moveXY(spdX, ar_bloodMv[frmCnt]);
			}
		}
	}

	// Per-frame vertical movement tracks for the blood drops
	static final int[][] ar_bloodY = { 
		{-40,		-20,		-10,		0,		10,		20,		60,  }, 
		{-60,		-30,		-20,		-10,	0,		10,		20,		60,		 }, 
		{-48,	-24,	-12,	-6,	0,	10,	20,		30, 40, 60, },
		{ -40, -30,-20, -10, 0, 10,  20, 30, 60,  100, },
		{-50,		-30,	-20,	-10,	0,	10,		20,  30, 40, 60, 100,},
		{-60,		-40,		-20,		-10,		-4,	0,	4,	 10,	 30,	40,	60,	80},
		{-70,		-50,		-30, 		-20,		-12,		-8,		-4,		-2,		-2,	-1,		0,		4,		10,		20,		30, 40,	60	},
		{-140,		-80,		-40,		-16,		-8,		-4,		-2,		-2,		0,		0,		1,		2,		2,		4,		8,		20,		40,		80,		160   },
		{ -200,	-100,	-60,	-40,-30,	-20,	-10,	-5,-4,-2,		0,		1,		2,		4,		10,		20,		30,		40,		60,		100,		180},
		{ -200,-160,	-70,	-50,-30,	-20,	-12,	-8,-4,-2,		-2,		-1,		0,		4,		10,		20,		30,		40,		60,		120, 160,300}, 
		{  -200,	-140,		-80,		-40,		-16,		-8,		-4,		-2,		-2,0,0,		1,		2,		2,		4,		8,		20,		40,		80,		160,   240},
	 };

	public void draw(Canvas canvas) {
		if (type == 0) {
			// Front drops grow by 0.02 per frame and back drops shrink by 0.01, while rotation
			// advances two units per frame.
			scale = dir_front ? (1.0f + 0.02f * frmCnt) : (1.0f - 0.01f * frmCnt);
			MDraw.drawRotate(canvas, bloodX - img[idx].getWidth() / 2, bloodY - img[idx].getHeight() / 2, frmCnt * 2,
					scale, alphaVal, img[idx], dir_right);
		} else {
			MDraw.drawScaleImage(canvas, bloodX - img[idx].getWidth() / 2, bloodY - img[idx].getHeight() / 2,
					img[idx], scale, alphaVal);
		}
	}
}
