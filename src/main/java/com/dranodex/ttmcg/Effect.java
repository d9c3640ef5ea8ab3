/*
 * Short-lived visual effect whose behaviour is chosen by a type code. A constructor binds one
 * bitmap or an array of frames, and a create overload activates the effect at a position and seeds
 * alpha, scale, frame and motion. Run advances it one frame and clears live when its fade or timer
 * ends, and draw renders it only while live. frmCnt, alphaV, scaleV and curFrm are the state
 * shared by Run and draw, so create must come first; an attached ani, when set, is placed by
 * create and shifted by move.
 */
package com.dranodex.ttmcg;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Effect {
	boolean live;
	int effX,effY;       
	GameCanvas gc;
	byte type,id;
	Sprite spr;
	Ani ani;
	int refX, refY;
	int alphaV, frmCnt, mvX,mvY, curFrm, fireFrm, boomCnt;
	float scaleV;
	Bitmap img, imgs[];
	boolean dir_right;
	public Effect(Bitmap img, byte type) {
		this.img = img;
		this.type = type;
		live = false;
	}
	public Effect(Bitmap[] imgs, byte type) {
		this.imgs = imgs;
		this.type = type;
		live = false;
	}
	/**
	 * Fixed to type 0x0B, which draws the image offset by refX and refY from the effect position.
	 */
	public Effect(Bitmap img, int refX, int refY) {
		this.img = img;
		this.refX = refX;
		this.refY = refY;
		this.type = (byte)0x0B;
		live = false;
	}
	
	public void create(int x, int y) {
		live = true;
		frmCnt = 0;
		effX = x;
		// Types 0x09 and 0x11 start 30 pixels below the requested y.
		effY = type ==0x09||type ==0x11?y+30:y;
		alphaV = 0xFF;
		curFrm = 0;
		if(type == 0x00) {
			// Type 0x00 gets a random look: alpha drops 30 per unit of a, so an a of 2 gives 195,
			// and scale rises from 0.7 in 0.1 steps from a separate draw.
			int a = MMain.getRandomInt(5);
			scaleV = 0.7f+MMain.getRandomInt(5)*0.1f;
			alphaV = 0xFF-a*30;
		} else if(type == 0x04) {
			int a = MMain.getRandomInt(5);
			scaleV = 1.0f+MMain.getRandomInt(5)*0.05f;
			alphaV = 0xFF-a*10;
		} else if(type == 0x0E) {
			alphaV = 60;
			scaleV = 2.3f;
		} else if(type == 0x11) {
			alphaV = 250;
			scaleV = 2.3f;
		} else {
			scaleV = 1.0f;
			// Type 0x15 also seeds a downward drift.
			if(type==0x15) {
				setMuv2(5);
			}
		}
		if(ani!=null) {
			ani.setX(x);
			ani.setY(y);
			ani.setLive(true);
		}
	}
	public void create(int x, int y, int frm, float scale) {
		live = true;
		frmCnt = 0;
		effX = x;
		effY = y;
		curFrm = frm;
		alphaV = 250;
		scaleV = scale;	
	}
	public void create(int x, int y, float scale) {
		live = true;
		frmCnt = 0;
		effX = x;
		effY = y;
		curFrm = 0;
		alphaV = 250;
		scaleV = scale;	
	}
	
	public void create(int x, int y, float scale, int aph) {
		live = true;
		frmCnt = 0;
		effX = x;
		effY = y;
		curFrm = 0;
		alphaV = aph;
		scaleV = scale;	
	}

	/**
	 * create(sx, sy) runs first for its reset and type-specific setup. That reset zeroes curFrm,
	 * so the frame index and motion are set after it. fireFrm sets how fast type 0x07 fades: an
	 * idx of 1 gives 28, so alpha drops 255/28 = 9 per frame.
	 */
	public void create(int sx, int sy, int mvx, int mvy, int idx) {
		live = true;
		effX = sx;
		effY = sy;
		create(sx, sy);
		mvX = mvx;
		mvY = mvy;
		curFrm = idx;
		fireFrm = curFrm * 8+20;
		dir_right = mvX > 0?true:false;
	}
	/**
	 * Picks a horizontal drift around zero and an upward speed of at least 1, and rewinds frmCnt
	 * to a random multiple of 3.
	 */
	public void setMuv(int gap) {
		frmCnt = MMain.getRandomInt(10)*3;
		mvX = -gap+MMain.getRandomInt(gap*2+1);  mvY = -1-MMain.getRandomInt(gap);
	}
	/**
	 * Same as setMuv, but the vertical speed points downward and starts from 2.
	 */
	public void setMuv2(int gap) {
		frmCnt = MMain.getRandomInt(10)*3;
		mvX = -gap+MMain.getRandomInt(gap*2+1);  mvY = 2+MMain.getRandomInt(gap);
	}
	/**
	 * Moves the attached ani by the same amount so both stay aligned.
	 */
	public void move(int x, int y) { 
		effX +=x;
		effY +=y;
		if(ani!=null){
			ani.moveX(x);
			ani.moveY(y);
		}
	}
	/**
	 * frmCnt rises first, so every branch sees 1 on the first call after create.
	 */
	public void Run() { 
		frmCnt++;
		if(type== 0x07) {
			alphaV -=255/fireFrm;
			move(mvX, mvY);
			if(frmCnt > 30) live = false;
		}else if(type== 0x13) {
			move(mvX, mvY);
			if(effY>MMain.scrH) live = false;
		}else if(type== 0x06) {
			alphaV--; if(alphaV<20) live = false;
			move(mvX, mvY);
			// Once frmCnt passes 50, type 0x06 reseeds its drift, and setMuv rewinds frmCnt as
			// well.
			if(frmCnt>50) setMuv(3);
		} else if(type== 0x0A) {
			scaleV-=0.005f; if(scaleV<0)live = false;
			alphaV-=5; if(alphaV<10) live = false;
			move(mvX, mvY);
		} else if(type== 0x05) {
			scaleV+=0.2f; alphaV-=60; 
			if(alphaV<0) live = false; 
		} else if(type== 0x08) {
			scaleV+=0.1f; alphaV-=80; 
			if(alphaV<0) live = false; 
		} else if(type== 0x12) {
			alphaV-=30;
			scaleV+=0.05f; 
			if(alphaV<=0) live = false; 
		} else if(type== 0x0D) {
			alphaV-=50;
			if(alphaV<=0) {
				live = false; 
			} else {
				scaleV+=0.1f; 
			}
		} else if(type== 0x09) {
			scaleV+=0.05f; alphaV-=20; 
			if(alphaV<=0) live = false; 
		} else if(type== 0x11) {
			alphaV-=40; 
			// Type 0x11 flickers, showing frame 1 only at frmCnt 2 and 3. Starting at 250 and
			// losing 40 per frame, it dies at frmCnt 7.
			if(frmCnt<2) {
				curFrm = 0; 
			} else if(frmCnt<4) {
				curFrm = 1; 
			} else {
				curFrm = 0; 
			}
			if(alphaV<=0) live = false; 
		} else if(type== 0x0B) {
			// Type 0x0B lasts until frmCnt passes 5, fading 50 per frame meanwhile.
			if(frmCnt>5) {
				live = false; 				
			} else {
				alphaV-=50;
			}
		} else if(type== 0x00) {
			alphaV-=15;
			if(alphaV<=0) {
				live = false; 
			} else {
				scaleV+=0.05f; 
				move(0, -2);
			}
		} else if(type== 0x04) {
			alphaV-=5;
			if(alphaV<=0) {
				live = false; 
			} else {
				scaleV-=0.01f; 
				move(0, -4);
			}
		} else if(type== 0x0E) {
			if(frmCnt<20) {
				alphaV+=10; scaleV+=0.01f; 
			} else if(frmCnt>60){
				alphaV-=15; 
				if(alphaV<=0) live = false; 
			}
		} else if(type== 0x0F) {
			alphaV-=10;
			if(alphaV<=0) {
				live = false; 
			} else {
				scaleV-=0.01f; 
			}
		} else if(type== 0x01) {
			alphaV-=10;
			if(alphaV<=0) {
				live = false; 
			} else {
				scaleV-=0.005f; 
				move(0, -5);
			}
		} else if(type== 0x10) {
			alphaV-=30;
			if(alphaV<=0) {
				live = false; 
			} else {
				scaleV-=0.05f; 
				move(0, -50);
			}
			
		} else if(type== 0x14) {
			// Type 0x14 lives 60 frames. Alpha fades in until frame 15 and out after frame 45,
			// clamped at 255 and 0, while scale grows to a cap of 1.5.
			if(frmCnt>60) {
				live = false; 			
			} else {
				if(frmCnt<15){
					alphaV+=10; if(alphaV>=255) alphaV = 255;
				} else if(frmCnt>45) {
					alphaV-=10; 
					if(alphaV<=0) alphaV = 0;
				}
				scaleV+=0.05f;
				if(scaleV>=1.5f) scaleV = 1.5f;
			}
			
		} else if(type== 0x0C) {
			// Alpha rises to 100 over frmCnt 1 to 4 and jumps to 200 at 5. It then loses 20 per
			// frame while the effect rises one pixel per frame, and the effect dies at frmCnt 15.
			if(frmCnt<5) {
				alphaV = 20+ frmCnt * 20;
			} else {
				alphaV = 200-(frmCnt-5) * 20;
				effY--;
			}
			if(alphaV<=0) live = false;
			
		} else if(type== 0x15) {
			// The alpha loss is frmCnt/30 in integer division, so nothing fades for the first 29
			// frames and the fade speeds up afterwards.
			move(mvX, mvY);
			if(alphaV<=10) live = false;
			else alphaV -= frmCnt/30;
		}

			
		
	}
	public void draw(Canvas g) { 
		if(live) {
			// Types 0x07, 0x13, 0x11 and 0x0F draw the imgs frame at curFrm; the rest use the
			// single img. Type 0x07 shrinks by 0.027 per frame, to about 0.19 at frame 30.
			if(type==0x07) {
				MDraw.drawRotate(g, effX, effY, frmCnt,1.0f-frmCnt* 0.027f, alphaV, imgs[curFrm], dir_right);
			} else if(type==0x13) {
				MDraw.drawRotate(g, effX, effY, frmCnt*5,1.0f, 250, imgs[curFrm], dir_right);
			} else if(type==0x11) {
				// The y offset is the whole part of scaleV, e.g. 2.3 gives 2.
				MDraw.drawScaleImageB(g, effX, effY+(int)(scaleV*100)/100, imgs[curFrm], scaleV, alphaV);	
			} else if(type==0x0B) {
				MDraw.drawImage(g, effX-refX, effY-refY, img, 1, 1, alphaV);
			} else if(type==0x0C) {
				MDraw.drawImage(g, effX, effY, img, 0, 0, alphaV);
			} else if(type==0x09) {
				MDraw.drawScaleImageB(g, effX, effY+(int)(scaleV*100)/100, img, scaleV, alphaV);				
			} else if(type==0x14) {
				MDraw.drawScaleImageB(g, effX, effY, img, scaleV, alphaV);	
			} else if(type==0x0F) {
				MDraw.drawScaleImage(g, effX, effY, imgs[curFrm], scaleV, alphaV);	
			} else if(type==0x12) {
				MDraw.drawScaleImage(g, effX, effY-50, img, scaleV, alphaV);	
			} else {
				MDraw.drawScaleImage(g, effX, effY, img, scaleV, alphaV);	
			}
		}
	}
	/**
	 * Recycles the bitmaps this effect holds, so it must not be drawn afterward.
	 */
	public void destroy() {
		if(img!=null) img.recycle(); img = null; 
		if(imgs!=null) {
			for(int i =0; i < imgs.length; i++) {
				imgs[i].recycle();
			}			
		}
		imgs = null;
	}		

}
