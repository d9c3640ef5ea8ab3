/*
 * Holds one on-screen animated sprite: its position, current frame, and per-draw effects such as
 * alpha fade, a short hit flash, a rising color-filter sweep, rotation and a ground shadow. The
 * owner moves it with the set/move methods, chooses frames with setFrame, and calls draw once per
 * frame. draw mutates state as it paints (fade level, sweep height, hit counter), so the visual
 * effects advance only while draw is called. The first constructor builds a mirrorable, shadowed
 * sprite; the second builds one with mirroring on and no shadow.
 */
package com.dranodex.ttmcg;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Ani {
	int aniX,aniY;
	int img2X,img2Y;
	int frame;
	int frame2;
	int aniWidth;
	int aniHeight;
	int rectW;
	int rectH;
	int tAlpha = 255;
	int alphaV;
	int mAlpha;

	boolean isAlpha;
	boolean isHit;	
	boolean dirR;
	byte type;
	boolean getMirror;
	boolean live;
	byte owner;
	int id;
	Sprite[] spr=null;
	int hitCnt;
	int filterColor;
	int filterCnt;
	int filterSpd;
	int lifeTime;

	boolean unSeen;
	boolean isShadow;
	Bitmap[] img2;
	int shadowY;
	float shadowScale = 1.0f;

	public Ani(Sprite[] spr, int w, boolean l, int ani, boolean mirror, int alpha, byte type){
		this.spr = spr;
		setLive(l);
		id = ani;
		getMirror = mirror;
		frame = 0;
		// Sizes come from the first sprite, so spr must hold at least one entry with a loaded
		// image.
		aniWidth = spr[0].img.getWidth();
		aniHeight = spr[0].img.getHeight();
		rectW = aniWidth + w;
		rectH = 20;
		alphaV = alpha;
		tAlpha = 255;
		hitCnt = 0;
		filterColor = -1;
		filterCnt = 0;
		isAlpha = false;
		isShadow = true;
		this.type = type;
		// Sprites wider than 200 get a proportionally larger shadow; for example, width 300 gives
		// scale 1.5.
		if(aniWidth>200){
			shadowScale = (float)aniWidth / 200.0f;
		}
	}
	/**
	 * Leaves live false, so draw paints nothing until setLive(true) is called.
	 */
	public Ani(Sprite[] spr, boolean dir, int id){
		this.spr = spr;
		this.id = id;
		setLive(false);
		getMirror = true;
		dirR = dir;
		isShadow = false;
	}
	public void setAlpha(boolean flag, int alpha){
		isAlpha = flag;
		// The fade always starts at 250 and steps by 10; only the floor mAlpha comes from the
		// caller.
		alphaV = 10;
		tAlpha = 250;
		mAlpha = alpha;
	}
	public void setFilter(boolean flag, int color, int speed){
		if(flag){
			filterColor = color;
			filterSpd = speed;
		}
		else{
			filterColor = -1;
			filterCnt = 0;
		}
	}

	public static void classLoad(){
	}

	public void setDir(boolean r){
		dirR = r;
	}
	public void setLive(boolean l){
		live = l;
	}
	public void setUnseen(boolean b){
		unSeen = b;
	}
	public void setFrame(int f){
		frame = f;
	}
	public Bitmap getCurImg2(){
		return img2[frame2];
	}
	public void setXY2(int x, int y){
		img2X = x;
		img2Y = y;
	}
	public void moveX2(int x){
		img2X += x;
	}
	public void moveY2(int y){
		img2Y += y;
	}
	public void setX(int x){
		aniX = x;
	}
	public void setY(int y){
		// Type 0 puts the shadow under the sprite, type 1 puts it at TOWER_Y plus 0–40, and any
		// other type turns the shadow off.
		aniY = y;
		if(type == 0)
			shadowY = y;
		else if(type == 1)
			shadowY = CONST.TOWER_Y + 10 * MMain.getRandomInt(5);
		else
			isShadow = false;
	}
	public void moveX(int x){
		aniX += x;
	}
	public void moveY(int y){
		aniY += y;
	}
	public int getY(){
		return aniY;
	}
	public int getX(){
		return aniX;
	}
	public void draw(Canvas g){
		// An out-of-range frame, a dead sprite or an unseen one draws nothing, including the
		// shadow.
		if(spr.length > frame && live && !unSeen){
			
			if(isShadow){
				MDraw.drawScaleImage(g, aniX, shadowY, MCanvas.globalImg[24], shadowScale, 50);
			}
			
			// rectW is recomputed on every draw as two thirds of the scaled width, replacing the
			// constructor's value.
			rectW = spr[frame].img.getScaledWidth(g)*2/3;
			if(getMirror){
				if(dirR){
					if(isAlpha){
						// Alpha drops by alphaV per draw until it reaches mAlpha; for example,
						// from 250 to 100 in steps of 10 takes 15 draws.
						if(tAlpha>mAlpha){
							tAlpha -= alphaV;
						}
						MDraw.drawSprite(g, aniX, aniY, spr[frame], tAlpha);
					}
					else{
					if(isHit){
						MDraw.drawFilterSprite(g, aniX, aniY, spr[frame], 0xfffd4809);
						hitCnt++;
						// hitCnt is only set to zero in the first constructor, so the first hit
						// flashes for two draws and later hits clear after one.
						if(hitCnt>1){
							isHit = false;
						}
					}
					else{
						if(type == 2){
							MDraw.drawRotateSprite(g, aniX, aniY, MCanvas.stateCount * 30, spr[frame], true);
						}
						else{
							MDraw.drawSprite(g, aniX, aniY, spr[frame]);
						}
						if(filterColor!=-1){
							g.save();
							int w = spr[frame].img.getScaledWidth(g);
							int h = spr[frame].img.getScaledHeight(g);
							// The sweep height grows by filterSpd per draw, capped at the sprite
							// height; for example, speed 25 and height 60 give 25, 50, 60.
							if(filterCnt+filterSpd<h){
								filterCnt += filterSpd;
							}else{
								filterCnt = h;
							}
							// The clip runs from aniY upward by filterCnt and is 2w wide centered
							// on aniX, so the tint appears to rise from the sprite's base.
							MDraw.setClip(g, aniX-w, aniY-filterCnt, w*2, filterCnt);
							MDraw.drawFilterSprite(g, aniX, aniY, spr[frame], filterColor);
							g.restore();
						}
					}
					}
				}
				else{
					if(isAlpha){
						if(tAlpha>mAlpha){
							tAlpha -= alphaV;
						}
						MDraw.drawMirrorSprite(g, aniX, aniY, spr[frame], tAlpha);
					}
					else{
						if(type == 2){
							MDraw.drawRotateSprite(g, aniX, aniY, MCanvas.stateCount * 30, spr[frame], false);
						}
						else{
							MDraw.drawMirrorSprite(g, aniX, aniY, spr[frame]);
						}
						if(filterColor!=-1){
							g.save();
							int w = spr[frame].img.getScaledWidth(g);
							int h = spr[frame].img.getScaledHeight(g);
							if(filterCnt+filterSpd<h){
								filterCnt += filterSpd;
							}else{
								filterCnt = h;
							}
							MDraw.setClip(g, aniX-w, aniY-filterCnt, w*2, filterCnt);
							MDraw.drawMirrorFilterSprite(g, aniX, aniY, spr[frame], filterColor);
							g.restore();
						}
						else if(isHit){
							MDraw.drawMirrorFilterSprite(g, aniX, aniY, spr[frame], 0xfffd4809);
							hitCnt++;
							if(hitCnt>1){
								isHit = false;
							}
						}
					}
				}				
			}
			else{
				// Unmirrored sprites use alphaV as the mode: 0 draws normally, a positive value
				// fades until alpha reaches 0 and then stops drawing, and a negative value draws
				// nothing.
				if(alphaV==0){
					if(isHit){
						MDraw.drawFilterSprite(g, aniX, aniY, spr[frame], 0xaffd9997);
						isHit = false;
						filterColor = -1;
					}
					else if(filterColor!=-1){
						MDraw.drawFilterSprite(g, aniX, aniY, spr[frame], filterColor);
					}
					else{
						if(type == 2){
							MDraw.drawRotateSprite(g, aniX, aniY, MCanvas.stateCount * 30, spr[frame], true);
						}
						else{
							MDraw.drawSprite(g, aniX, aniY, spr[frame]);
						}
					}
				}
				else if(alphaV>0){
					tAlpha -= alphaV;
					if(tAlpha>0)
						MDraw.drawSprite(g, aniX, aniY, spr[frame], tAlpha);
				}
			}
		}
	}
	public void destroy(){
		// The sprite images are cleared, so this object must not be drawn again afterwards.
		for(int i=0 ; i<spr.length ; i++) spr[i].img = null;
		spr = null;
	}
}
