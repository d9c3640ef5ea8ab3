/*
 * Static drawing helpers for an Android Canvas game. They draw bitmaps anchored, scaled, faded,
 * tinted, greyed, mirrored or rotated, and animate them from frame counters passed in by the
 * caller. They also draw numbers from digit bitmaps, text with shadows or typewriter reveal, bars,
 * timers, rounded panels and pop-ups. Images, strings and counters are read from static arrays and
 * fields on MCanvas and MMain. The shared static state is `basePaint`, `paint`, `fpaint`,
 * `matrix`, `rClip` and `gDrawable`: most methods configure a shared object, draw, then reset it,
 * so settings a method leaves behind carry into the next call.
 */
package com.dranodex.ttmcg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;

public class MDraw {

	public static final int TRANSPARENT = 0xffffffff;

    /**
     * Paint for shape fills and for plain bitmap draws. `setColor` writes into it, color alpha
     * included, and `drawRoundRect` with five arguments resets it; `drawCircle` and `drawRect`
     * leave it set, so later bitmap draws through `basePaint` take that alpha.
     */
    private static Paint basePaint = new Paint();

    public static final int BLACK = 0xff000000;
    public static final int DARK_GRAY = 0xff555555;
    public static final int GREEN = 0xff00ff00;
    public static final int LIGHT_GRAY = 0xffaaaaaa;
    public static final int BLUE = 0xff0000ff;
    public static final int RED = 0xffff0000;
    public static final int WHITE = 0xffffffff;
    public static final int CYAN = 0xff00ffff;
    public static final int YELLOW = 0xffffff00;
    public static final int SKYBLUE = 0xffcafeff;

    static final int[] NO_SIZE = {10, 12, 7, 8};

    public static void classLoad(){
    }
    /**
     * The Canvas argument is unused; only `basePaint`'s color, including its alpha byte, changes.
     */
    private static void setColor(Canvas g, int color) {
        basePaint.setColor(color);
    }
    /**
     * Packs the channels into 0xRRGGBB with no alpha byte set; for example RGB(255, 0, 0) gives
     * 0x00ff0000. Channels above 255 overlap their neighbours.
     */
    public static int RGB(int R , int G, int B){
    	return R << 16 | G << 8 | B;
    }
    
    /**
     * Top-left at (x, y) with `basePaint`, so any alpha or filter-bitmap flag left on `basePaint`
     * applies. A null or recycled bitmap draws nothing.
     */
    public static void drawImage(Canvas g, int x, int y, Bitmap image) {
    	if(!(image == null || image.isRecycled())){
            g.drawBitmap(image, x, y, basePaint);
    	}
    }
    public static void drawImage(Canvas g, int x, int y, Bitmap image, int alpha) {
    	// Resets the shared paint first so earlier filters do not tint this image. The alpha stays
    	// on the paint after the call until the next reset.
    	paint.reset();
    	paint.setDither(true);
    	paint.setAlpha(alpha);
    	if(!(image == null || image.isRecycled())){
            g.drawBitmap(image, x, y, paint);
    	}
    }
    
    // h / v: 0 centers on the point, 2 aligns right / bottom, anything else left / top
    public static void drawImage(Canvas g, int x, int y, Bitmap img, int h, int v) {
    	// Any exception during measuring or drawing is printed and swallowed, so one bad frame
    	// does not stop the caller.
    	try{
    		if(!(img == null || img.isRecycled())){
    			int rx = x;
    			int ry = y;
    			if(h == 0){
    				// getScaledWidth(g) gives the bitmap width at the canvas density; for a
    				// 100-wide image with h = 0, rx = x - 50, and with h = 2, rx = x - 100.
    				rx = x - img.getScaledWidth(g) / 2;
    			}else if(h == 2){
    				rx = x - img.getScaledWidth(g);
    			}
    			if(v == 0){
    				ry = y - img.getScaledHeight(g) / 2;
    			}else if(v == 2){
    				ry = y - img.getScaledHeight(g);
    			}
    	        g.drawBitmap(img,rx,ry,basePaint);
    		}
    	}catch (Exception e) {
    		e.printStackTrace();
		}
    }
    /**
     * Same anchoring as the six-argument overload, but drawn through the shared `paint` with the
     * given alpha. The paint is reset afterwards.
     */
    public static void drawImage(Canvas g, int x, int y, Bitmap img, int h, int v, int alpha) {
    	if(!(img == null || img.isRecycled())){
    		g.save();

        	paint.setDither(true);
        	paint.setAlpha(alpha);
    		int rx = x;
    		int ry = y;
        	if(h == 0){
        		rx = x - img.getScaledWidth(g) / 2;
        	}else if(h == 2){
        		rx = x - img.getScaledWidth(g);
        	}
        	if(v == 0){
        		ry = y - img.getScaledHeight(g) / 2;
        	}else if(v == 2){
        		ry = y - img.getScaledHeight(g);
        	}
        	// With alpha 0 or below the bitmap is skipped entirely; the paint is still reset and
        	// the canvas restored.
        	if(alpha > 0){
        		g.drawBitmap(img,rx,ry,paint);
        	}
            paint.reset();
    		g.restore();
    	}
    }
    /**
     * Uses a fresh Paint, so shared paint state does not leak in. LightingColorFilter(color,
     * color) multiplies each channel by `color` and then adds `color`, tinting toward it, and the
     * fixed alpha 120 blends the tint over what is beneath.
     */
    public static void drawFilterImage(Canvas g, int x, int y, Bitmap img, int color ) {
    	if(!(img == null || img.isRecycled())){
    		g.save();
    		Paint paint = new Paint();
    		paint.setAntiAlias(true);
    		paint.setFilterBitmap(true);
    		paint.setColorFilter(new LightingColorFilter(color, color));
    		paint.setDither(true);
    		paint.setAlpha(120);
    		g.drawBitmap(img, x, y, paint);
    		paint.reset();
    		g.restore();
    	}
    }
    public static void drawFilterImage(Canvas g, int x, int y, Bitmap img, int color, float per, byte h, byte v ) {
    	if(!(img == null || img.isRecycled())){
    		g.save();
    		Paint paint = new Paint();
    		// Scaling about (x, y) before the anchor offsets are taken keeps the anchor point
    		// fixed on screen while the image grows or shrinks around it.
    		g.scale(per, per, x, y);
    		paint.setAntiAlias(true);
    		paint.setFilterBitmap(true);
    		paint.setColorFilter(new LightingColorFilter(color, color));
    		paint.setDither(true);
    		paint.setAlpha(150);
			int rx = x;
			int ry = y;
    		if(h == 0){
    			rx = x - img.getScaledWidth(g) / 2;
    		}else if(h == 2){
    			rx = x - img.getScaledWidth(g);
    		}
    		if(v == 0){
    			ry = y - img.getScaledHeight(g) / 2;
    		}else if(v == 2){
    			ry = y - img.getScaledHeight(g);
    		}
    		g.drawBitmap(img, rx, ry, paint);
    		paint.reset();
    		g.restore();
    	}
    }

    /**
     * Draws the image once untinted, then again tinted with an alpha driven by `cnt`, so the tint
     * pulses over the base. Both draws are centered on (x, y) after scaling about that point.
     */
    public static void drawLightingImage(Canvas g, int x, int y, Bitmap img, int color, float per, int cnt) {
    	if(!(img == null || img.isRecycled())){
    		g.save();
    		Paint paint = new Paint();
    		g.scale(per, per, x, y);
    		g.drawBitmap(img, x - img.getScaledWidth(g) / 2, y - img.getHeight() / 2, paint);
    		paint.setAntiAlias(true);
    		paint.setFilterBitmap(true);
    		paint.setColorFilter(new LightingColorFilter(color, color));
    		paint.setDither(true);
    		int alpha = 0;
    		// Alpha ramps up as cnt * 8 (cnt 10 gives 80, cnt 29 gives 232), holds at 250 for 30
    		// to 39, then falls 25 per frame (cnt 45 gives 125). From cnt 50 on it stays 0,
    		// leaving only the base image.
    		if(cnt < 30){
    			alpha = cnt * 8;
    		}else if(cnt < 40){
    			alpha = 250;
    		}else if(cnt < 50){
    			alpha = 250 - (cnt - 40) * 25;
    		}
    		paint.setAlpha(alpha);
    		g.drawBitmap(img, x - img.getScaledWidth(g) / 2, y - img.getHeight() / 2, paint);
    		paint.reset();
    		g.restore();
    	}
    }

    /**
     * Same two-pass pulse as `drawLightingImage`, but the image's bottom edge sits at y rather
     * than its center.
     */
    public static void drawLightingBottomImage(Canvas g, int x, int y, Bitmap img, int color, float per, int cnt) {
    	if(!(img == null || img.isRecycled())){
    		g.save();
    		Paint paint = new Paint();
    		g.scale(per, per, x, y);
    		g.drawBitmap(img, x - img.getScaledWidth(g) / 2, y - img.getHeight(), paint);
    		paint.setAntiAlias(true);
    		paint.setFilterBitmap(true);
    		paint.setColorFilter(new LightingColorFilter(color, color));
    		paint.setDither(true);
    		int alpha = 0;
    		if(cnt < 30){
    			alpha = cnt * 8;
    		}else if(cnt < 40){
    			alpha = 250;
    		}else if(cnt < 50){
    			alpha = 250 - (cnt - 40) * 25;
    		}
    		paint.setAlpha(alpha);
    		g.drawBitmap(img, x - img.getScaledWidth(g) / 2, y - img.getHeight(), paint);
    		paint.reset();
    		g.restore();
    	}
    }

    /**
     * A ColorMatrix with saturation 0 turns the image grey. The alpha is forced to 255 and the
     * shared paint is reset afterwards.
     */
    public static void drawSatuImage(Canvas g, int x, int y, Bitmap img, int h, int v) {
    	ColorMatrix cm= new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f= new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		paint.setAlpha(255);
		int rx = x;
		int ry = y;
		if(h == 0){
			rx = x - img.getScaledWidth(g) / 2;
		}else if(h == 2){
			rx = x - img.getScaledWidth(g);
		}
		if(v == 0){
			ry = y - img.getScaledHeight(g) / 2;
		}else if(v == 2){
			ry = y - img.getScaledHeight(g);
		}
    	g.drawBitmap(img, rx, ry, paint);
        paint.reset();
    }
    /**
     * Grey copy centered on (x, y) and scaled about that point; the color filter is set before
     * save() and cleared by the paint reset after drawing.
     */
    public static void drawScaleSatuImage(Canvas g, int x, int y, Bitmap image, float per) {
    	ColorMatrix cm= new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f= new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
    	g.save();
    	g.scale(per, per, x, y);
    	paint.setDither(true);
    	g.drawBitmap(image, x - image.getScaledWidth(g) / 2,  y - image.getScaledHeight(g) / 2, paint);
    	paint.reset();
    	g.restore();
    }
    /**
     * Grey, scaled version of the h/v-anchored draw. Offsets are computed after the scale so the
     * anchor stays at (x, y).
     */
    public static void drawScaleSatuImage(Canvas g, int x, int y, Bitmap image, float per, int h, int v){
    	ColorMatrix cm= new ColorMatrix();
    	cm.setSaturation(0);
    	ColorMatrixColorFilter f= new ColorMatrixColorFilter(cm);
    	paint.setColorFilter(f);
    	g.save();
    	g.scale(per, per, x, y);
    	paint.setDither(true);
		int rx = x;
		int ry = y;
    	if(h == 0){
    		rx = x - image.getScaledWidth(g) / 2;
    	}else if(h == 2){
    		rx = x - image.getScaledWidth(g);
    	}
    	if(v == 0){
    		ry = y - image.getScaledHeight(g) / 2;
    	}else if(v == 2){
    		ry = y - image.getScaledHeight(g);
    	}
    	g.drawBitmap(image, rx, ry, paint);
    	paint.reset();
    	g.restore();
    }
    /**
     * Core centered draw: the canvas is scaled by `per` about (x, y) and the image is centered on
     * that point, so `per` grows it in place; per = 2 doubles it around the same center.
     */
    public static void drawScaleImage(Canvas g, int x, int y, Bitmap image, float per) {
    	if(image!=null){
    		g.save();
    		g.scale(per, per, x, y);
    		paint.setDither(true);
    		g.drawBitmap(image, x - image.getScaledWidth(g) / 2,  y - image.getScaledHeight(g) / 2, paint);
    		paint.reset();
    		g.restore();
    	}
    }
    /**
     * Width is scaled by an extra fifth: per 1.0 gives 1.2 horizontally and 1.0 vertically, about
     * (x, y).
     */
    public static void drawScaleFullImage(Canvas g, int x, int y, Bitmap image, float per) {
        if(image!=null){
            g.save();
            g.scale(per+per/5, per, x, y);
            paint.setDither(true);
            g.drawBitmap(image, x - image.getScaledWidth(g) / 2,  y - image.getScaledHeight(g) / 2, paint);
            paint.reset();
            g.restore();
        }
    }
    /**
     * Adds a pulse from `MCanvas.popScale`, indexed by `stateCount` wrapped to the array length,
     * so the size cycles through that table as `stateCount` advances.
     */
    public static void drawPopImage(Canvas g, int x, int y, Bitmap image, float per) {
    	if(image != null){
    		g.save();
    		float scale = per + MCanvas.popScale[MCanvas.stateCount % MCanvas.popScale.length];
    		g.scale(scale, scale, x, y);
    		paint.setDither(true);
    		g.drawBitmap(image, x - image.getScaledWidth(g) / 2,  y - image.getScaledHeight(g) / 2, paint);
    		paint.reset();
    		g.restore();
    	}
    }
    /**
     * Scaled version of the h/v anchoring; 0 centers, 2 aligns right or bottom, other values put
     * the top-left at the point.
     */
    public static void drawScaleImage(Canvas g, int x, int y, Bitmap image, float per, int h, int v) {
        if(image != null){
            g.save();
            g.scale(per, per, x, y);
            paint.setDither(true);
    		int rx = x;
    		int ry = y;
            if(h == 0){
                rx = x - image.getScaledWidth(g) / 2;
            }else if(h == 2){
                rx = x - image.getScaledWidth(g);
            }
            if(v == 0){
                ry = y - image.getScaledHeight(g) / 2;
            }else if(v == 2){
                ry = y - image.getScaledHeight(g);
            }
            g.drawBitmap(image, rx, ry, paint);
            paint.reset();
            g.restore();
        }
    }
    /**
     * Dark, faded copy at alpha 100, anchored like `drawScaleImage` with h and v.
     */
    public static void drawScaleFilterImage(Canvas g, int x, int y, Bitmap image, float per, int h, int v) {
        if(image != null){
            g.save();
            g.scale(per, per, x, y);
    		int rx = x;
    		int ry = y;
            if(h == 0){
                rx = x - image.getScaledWidth(g) / 2;
            }else if(h == 2){
                rx = x - image.getScaledWidth(g);
            }
            if(v == 0){
                ry = y - image.getScaledHeight(g) / 2;
            }else if(v == 2){
                ry = y - image.getScaledHeight(g);
            }
            paint.setColorFilter(new LightingColorFilter(0xff595959,0xffffffff));
            paint.setDither(true);
            paint.setAlpha(100);
            g.drawBitmap(image, rx, ry, paint);
            paint.reset();
            g.restore();
        }
    }
    /**
     * Centered scaled draw with alpha; the many helpers that call this inherit its reset of the
     * shared paint after each draw.
     */
    public static void drawScaleImage(Canvas g, int x, int y, Bitmap image, float per, int alpha) {
        if(image != null){
            g.save();
            g.scale(per, per, x, y);
            paint.setDither(true);
            paint.setAlpha(alpha);
            g.drawBitmap(image, x - image.getScaledWidth(g) / 2,  y - image.getScaledHeight(g) / 2, paint);
            paint.reset();
            g.restore();
        }
    }
    
    public static void drawScaleImageT(Canvas g, int x, int y, Bitmap image, float per, int alpha) {
		if(image!=null){
			g.save();
			g.scale(per, per, x, y);
			paint.setDither(true);
			paint.setAlpha(alpha);
			// horizontally centered, top edge at y
			g.drawBitmap(image, x - image.getScaledWidth(g) / 2,  y, paint);
			paint.reset();
			g.restore();
    	}
    }
    public static void drawScaleImageB(Canvas g, int x, int y, Bitmap image, float per, int alpha) {
		if(image != null){
			g.save();
			g.scale(per, per, x, y);
			paint.setDither(true);
			paint.setAlpha(alpha);
			// horizontally centered, bottom edge at y
			g.drawBitmap(image, x - image.getScaledWidth(g) / 2,  y - image.getScaledHeight(g), paint);
			paint.reset();
			g.restore();
    	}
    }
    /**
     * `cnt` picks the phase. Below 6 only `globalImg[59]` is drawn, sliding upward; from 6 on the
     * frame `globalImg[58]`, then `card2` if present, then `image` are stacked at (x, y).
     */
    public static void drawScaleImageH(Canvas g, int x, int y, Bitmap image, Bitmap card2, float per, int cnt, int alpha) {
        if(image != null){
        	Bitmap card = MCanvas.globalImg[58];
            g.save();
            paint.setDither(true);
            paint.setAlpha(alpha);
        	if(cnt >= 6){
				g.drawBitmap(card, x - card.getScaledWidth(g) / 2,  y - card.getScaledHeight(g) / 2, paint);
				if(card2!=null){
					g.drawBitmap(card2, x - card2.getScaledWidth(g) / 2,  y - card2.getScaledHeight(g) / 2, paint);
				}
				// The scale comes after the frame and `card2` are drawn, so only `image` is
				// resized by `per`.
				g.scale(per, per, x, y);
				g.drawBitmap(image, x - image.getScaledWidth(g) / 2,  y - image.getScaledHeight(g) / 2, paint);
			}else{
				// The vertical offset 150 - cnt * 15 moves the piece from 150 pixels below center
				// at cnt 0 to 75 below at cnt 5.
				g.drawBitmap(MCanvas.globalImg[59], x - MCanvas.globalImg[59].getScaledWidth(g) / 2,  y - MCanvas.globalImg[59].getScaledHeight(g) / 2 + 150 - cnt * 15, paint);
			}
            paint.reset();
            g.restore();
        }
    }
    /**
     * `cnt` drives a squash and stretch on height only. Frame 1 is flattened to a tenth, frame 2
     * stretched by a fifth, frames 3 to 20 are normal, and after 20 the height shrinks by per/10
     * each frame (per 1.0 at cnt 25 gives 0.5, reaching 0 at cnt 30).
     */
    public static void drawScaleImageUp(Canvas g, int x, int y, Bitmap image, float per, int cnt, int alpha) {
        if(image != null){
            g.save();
            float scaleW = per;
            float scaleH = per;
            if(cnt == 1){
            	scaleH = per / 10F;
            }else if(cnt == 2){
            	scaleH = per + per / 5F;
            }else if(cnt > 20){
            	scaleH = per - (cnt - 20) * (per / 10F);
            }
            g.scale(scaleW, scaleH, x, y);
            paint.setDither(true);
            paint.setAlpha(alpha);
            g.drawBitmap(image, x - image.getScaledWidth(g) / 2,  y - image.getScaledHeight(g) / 2, paint);
            paint.reset();
            g.restore();
        }
    }
    /**
     * Breathing effect anchored at the bottom edge: for cnt below 10, width shrinks and height
     * grows by `val` each frame. For 10 to 12 both swing back, then from 13 on the scale is plain
     * `per`.
     */
    public static void drawStandImage(Canvas g, int x, int y, Bitmap image, float per, float val, int alpha, int cnt) {
        if(image != null){
            g.save();
            float scaleW = 0;
            float scaleH = 0;
            // With per 1.0 and val 0.02, cnt 9 gives width 0.82 and height 1.18; cnt 12 gives
            // width 1.14 and height 0.96.
            if(cnt < 10){
            	scaleW = -cnt * val;
            	scaleH = cnt * val;
            }else if(cnt < 13){
            	scaleW = (cnt - 5) * val;
            	scaleH = -(cnt - 10) * val;
            }
            g.scale(per + scaleW, per + scaleH, x, y);
            paint.setDither(true);
            paint.setAlpha(alpha);
            g.drawBitmap(image, x - image.getScaledWidth(g) / 2,  y - image.getHeight(), paint);
            paint.reset();
            g.restore();
        }
    }
    /**
     * Same breathing scale as `drawStandImage`, plus a lift of 2 pixels per frame for cnt below
     * 10. It draws with the shared paint as left by the last reset.
     */
    public static void drawTutorialPoint(Canvas g, int x, int y, Bitmap image, float per, float val, int cnt) {
        if(image != null){
            g.save();
            float scaleW = 0;
            float scaleH = 0;
            int ty = 0;
            if(cnt < 10){
            	scaleW = -cnt * val;
            	scaleH = cnt * val;
            	ty = cnt * 2;
            }else if(cnt < 13){
            	scaleW = (cnt - 5) * val;
            	scaleH = -(cnt - 10) * val;
            }
            g.scale(per + scaleW, per + scaleH, x, y);
            g.drawBitmap(image, x - image.getScaledWidth(g) / 2,  y - image.getHeight() - ty, paint);
            paint.reset();
            g.restore();
        }
    }
    /**
     * `len` is the animation length. Before frame len - 2 the image narrows by 0.01 and heightens
     * by 0.03 per frame; at len - 2 it flattens wide (+0.2, -0.1); afterwards it is drawn at plain
     * `per`. For len 10 at cnt 5 that is width per - 0.05 and height per + 0.15.
     */
    public static void drawBounceImage(Canvas g, int x, int y, Bitmap img, float per, int len, int cnt) {
		g.save();
		float scaleW;
		float scaleH;
		if(cnt < len - 2){
			scaleW = -0.01F * cnt;
			scaleH = 0.03F * cnt;
		}else if(cnt == len - 2){
			scaleW = +0.2F;
			scaleH = -0.1F;
		}else{
			scaleW = 0F;
			scaleH = 0F;
		}
		g.scale(per + scaleW, per + scaleH, x, y);
		paint.setDither(true);
		g.drawBitmap(img, x - img.getScaledWidth(g) / 2,  y - img.getHeight(), paint);
		paint.reset();
		g.restore();
    }
    /**
     * Scratch matrix shared by the mirror and rotate helpers; each one resets it before use.
     */
    static Matrix matrix = new Matrix();
    /**
     * Scale (-1, 1) flips about x = 0 so the image spans -w..0; translating by w + x puts the
     * flipped image back over x..x + w. The flag set on `basePaint` stays on for later draws.
     */
    public static void drawMirrorImage(Canvas g, int x, int y, Bitmap image) {
    	if(!(image == null || image.isRecycled())){
    		int w = image.getWidth();
    		g.save();
    		matrix .reset();
    		matrix.setScale(-1, 1);
    		matrix.postTranslate(w + x, y);
    		basePaint.setFilterBitmap(true);
    		g.drawBitmap(image, matrix, basePaint);
    		g.restore();
    	}
    }
    /**
     * Draws through the shared `paint` with the alpha. The filter flag is set on `basePaint`, so
     * the shared paint is not filtered here, and it keeps the alpha after the call.
     */
    public static void drawMirrorImage(Canvas g, int x, int y, Bitmap image, int alpha) {
    	if(!(image == null || image.isRecycled())){
    		int w = image.getWidth();
    		g.save();
    		paint.reset();
        	paint.setDither(true);
        	paint.setAlpha(alpha);
    		matrix .reset();
    		matrix.setScale(-1, 1);
    		matrix.postTranslate(w + x, y);
    		basePaint.setFilterBitmap(true);
    		g.drawBitmap(image, matrix, paint);
    		g.restore();
    	}
    }
    /**
     * Shadow: the image is scaled to 80% width and flipped vertically at a fifth of its height,
     * shifted right 30 pixels, then colored black by the lighting filter at alpha 80.
     */
    public static void drawShadowImage(Canvas g, int x, int y, Bitmap image) {
    	if(!(image == null || image.isRecycled())){
    		int w = image.getWidth();
    		int h = image.getHeight();
    		g.save();
    		Paint paint = new Paint();
    		paint.reset();
    		
    		matrix .reset();
    		matrix.setScale(0.8F, -0.2F);
    		matrix.postTranslate(x - w / 2 + 30 , h / 5+ y);
    		paint.setFilterBitmap(true);
    		paint.setColorFilter(new LightingColorFilter(0xff000000, 0xff000000));
    		paint.setDither(true);
    		paint.setAlpha(80);
    		g.drawBitmap(image, matrix, paint);
    		g.restore();
    	}
    }
    /**
     * The sprite's refX/refY offset is added to the position; null sprite, null image or recycled
     * image draw nothing.
     */
    public static void drawSprite(Canvas g, int x, int y, Sprite sprite) {
    	if(!(sprite == null || sprite.img == null || sprite.img.isRecycled())) {
            drawImage(g, sprite.refX + x, sprite.refY + y, sprite.img);    		
    	}
    }
    public static void drawSprite(Canvas g, int x, int y, Sprite sprite, int a) {
    	if(!(sprite == null || sprite.img == null || sprite.img.isRecycled())){
    		drawImage(g, sprite.refX + x, sprite.refY + y, sprite.img, a);    		
    	}
    }
    /**
     * `sprite` is dereferenced before any check, so it must be non-null; a null or recycled image
     * is then caught inside `drawFilterImage`.
     */
    public static void drawFilterSprite(Canvas g, int x, int y,Sprite sprite, int color) {
        drawFilterImage(g, sprite.refX + x, sprite.refY + y,sprite.img,color);
    }
    /**
     * Mirrored sprite on a fresh antialiased, filtered Paint, so shared paint state is untouched.
     */
    public static void drawMirrorSprite(Canvas g, int x, int y, Sprite sprite) {
    	if(!(sprite == null || sprite.img == null || sprite.img.isRecycled())){
    		int w = sprite.img.getWidth();
    		g.save();
    		matrix .reset();
    		matrix.setScale(-1, 1);
    		matrix.postTranslate(w + x, y);
    		// setScale replaces the whole matrix, so the net transform is the flip followed by a
    		// shift of (x - refX, y + refY). The flipped image therefore ends at x - refX and
    		// extends w pixels to the left.
    		matrix.setScale(-1, 1);
    		matrix.postTranslate(x + w - (sprite.refX + w), sprite.refY + y);
    		Paint paint = new Paint();
    		paint.setAntiAlias(true);
    		paint.setFilterBitmap(true);
    		g.drawBitmap(sprite.img, matrix, paint);
    		g.restore();
    	}
    }
    /**
     * Same flip and shift as `drawMirrorSprite`, with the tint filter and fixed alpha 150 used by
     * `drawFilterImage`.
     */
    public static void drawMirrorFilterSprite(Canvas g, int x, int y,Sprite sprite, int color) {
    	if(!(sprite == null || sprite.img == null || sprite.img.isRecycled())){
    		int w = sprite.img.getWidth();
    		g.save();
    		matrix .reset();
    		matrix.setScale(-1, 1);
    		matrix.postTranslate(w + x, y);
    		matrix.setScale(-1, 1);
    		matrix.postTranslate(x + w - (sprite.refX + w), sprite.refY + y);
    		Paint paint = new Paint();
    		paint.setAntiAlias(true);
    		paint.setFilterBitmap(true);
    		paint.setColorFilter(new LightingColorFilter(color, color));
    		paint.setDither(true);
    		paint.setAlpha(150);
    		g.drawBitmap(sprite.img, matrix, paint);
    		paint.reset();
    		g.restore();
    	}
    }
    public static void drawMirrorSprite(Canvas g, int x, int y, Sprite sprite, int alpha) {
    	if(!(sprite == null || sprite.img == null || sprite.img.isRecycled())){
    		int w = sprite.img.getWidth();
    		g.save();
    		// Saves twice and restores twice, leaving the canvas save stack balanced after each
    		// call.
    		g.save();
    		matrix .reset();
    		matrix.setScale(-1, 1);
    		matrix.postTranslate(w + x, y);
    		matrix.setScale(-1, 1);
    		matrix.postTranslate(x + w - (sprite.refX + w), sprite.refY + y);
    		Paint paint = new Paint();
    		// The alpha is set on a fresh Paint, so it affects only this sprite draw.
    		paint.setAlpha(alpha);
    		paint.setAntiAlias(true);
    		paint.setFilterBitmap(true);
    		g.drawBitmap(sprite.img, matrix, paint);
    		g.restore();
    		g.restore();
    	}
    }
    /**
     * Clock drawn from digit bitmaps: time is split as time/3600, time%3600/60 and time%60, with
     * `globalImg[38]` between groups. Each digit step advances by 40 * scale.
     */
    public static void drawTimer(Canvas g, int x, int y, int time, float scale){
    	int rtime = time;
    	int gap = 0;
    	// The leading group appears only from 3600 on and is right-aligned 40 * scale left of x.
    	// For 3725 that group is 1, and the middle and last groups are 2 and 5.
    	if(time >= 3600){
    		rtime = time%3600/60;
    		drawInt(g, x - (int)(40 * scale), y, time/3600, 0, scale, (byte) 2);
    		drawScaleImage(g, x - (int)(40 * scale), y, MCanvas.globalImg[38], 0.2F + scale);
    	}else{
        	rtime = time/60;
    	}
    	// Single-digit values get an explicit zero first, so 2 shows as two digit slots, 0 then 2,
    	// keeping the width fixed.
    	if(rtime > 9){
    		drawInt(g, x, y, rtime, 0, scale, (byte) 1);
    		gap += (int)(80 * scale);
    	}else{
    		drawInt(g, x, y, 0, 0, scale, (byte) 1);
    		gap += (int)(40 * scale);
    		drawInt(g, x + gap, y, rtime, 0, scale, (byte) 1);
    		gap += (int)(40 * scale);
    	}
    	drawScaleImage(g, x + gap, y, MCanvas.globalImg[38], 0.2F + scale);
		gap += (int)(40 * scale);
    	// Same zero-padding for the last group: 0 shows as two zeros and 5 as 0 then 5.
    	if(time % 60 == 0){
    		drawInt(g, x + gap, y, 0, 0, scale, (byte) 1);
    		gap += (int)(40 * scale);
    		drawInt(g, x + gap, y, 0, 0, scale, (byte) 1);
    	}else if(time % 60 < 10){
    		drawInt(g, x + gap, y, 0, 0, scale, (byte) 1);
    		gap += (int)(40 * scale);
    		drawInt(g, x + gap, y, time % 60, 0, scale, (byte) 1);
    	}else{
    		drawInt(g, x + gap, y, time % 60, 0, scale, (byte) 1);
    	}
    }
    /**
     * Text-label timer: numbers from `drawInt` followed by label strings from `MCanvas.strGlobal`,
     * each label drawn twice (dark copy, then white copy one pixel up) for a shadow. When `watch`
     * is true a dial with a hand rotated time * 30 degrees is drawn first.
     */
    public static void drawTimer2(Canvas g, int x, int y, int time, float scale, boolean watch){
    	if(watch){
    		drawScaleImage(g, x, y, MCanvas.globalImg[15], scale + 0.5F,255);
    		drawRotate(g, x, y, time * 30, scale + 0.5F, 255, MCanvas.globalImg[16], false);
    	}
    	int gap = (int)(160 * scale);
    	int strSize = (int)(55 * scale);
    	int thy = (int)(20 * scale);
    	setFontSize(strSize);
    	// From 60 up, the 3600-based group and the 60-based group are drawn, each only when
    	// non-zero; below 60 the raw value is shown, with negatives clamped to 0.
    	if(time >= 60){ 
    		int rtime = time/3600;
			if(rtime > 0){
				drawInt(g, x + gap, y, rtime, 0, scale, (byte) 2);
				drawString(g, x + gap - 12, y + thy , MCanvas.strGlobal[23], 0xff2e2e2e, 1);
				drawString(g, x + gap - 11, y + thy - 1, MCanvas.strGlobal[23], 0xffffffff, 1);
				int strLen = MCanvas.strGlobal[23].length();
				gap += (strSize + 5) * strLen;
			}
			rtime = time%3600/60;
			if(rtime > 0){
				drawInt(g, x + gap, y, rtime, 0, scale, (byte) 1);
				gap += strSize;
				// Two-digit values need one more `strSize` of room before the label; at scale 0.5,
				// `strSize` is 27, so 7 advances `gap` by 27 and 12 by 54.
				if(rtime > 9){
					gap += strSize;
				}
				drawString(g, x - 10 + gap, y + thy , MCanvas.strGlobal[24], 0xff2e2e2e, 1);
				drawString(g, x - 11 + gap, y + thy - 1, MCanvas.strGlobal[24], 0xffffffff, 1);
			}
    	}else {
			drawInt(g, x + gap, y, time < 0 ? 0 : time, 0, scale, (byte) 2);
			drawString(g, x + gap + 1, y + thy , MCanvas.strGlobal[25], 0xff2e2e2e, 1);
			drawString(g, x + gap, y + thy - 1, MCanvas.strGlobal[25], 0xffffffff, 1);
		} 
    }
    /**
     * Like the upper branch of `drawTimer2`, but split on 86400 and 3600. Values below 3600 draw
     * nothing.
     */
    public static void drawTimer3(Canvas g, int x, int y, int time, float scale){
    	int gap = (int)(160 * scale);
    	int strSize = (int)(55 * scale);
    	int thy = (int)(20 * scale);
    	setFontSize(strSize);
    	if(time >= 3600){ 
    		int rtime = time/86400;
			if(rtime > 0){
				drawInt(g, x + gap, y, rtime, 0, scale, (byte) 2);
				drawString(g, x + gap - 12, y + thy , MCanvas.strGlobal[56], 0xff2e2e2e, 1);
				drawString(g, x + gap - 11, y + thy - 1, MCanvas.strGlobal[56], 0xffffffff, 1);
				int strLen = MCanvas.strGlobal[23].length();
				gap += (strSize + 5) * strLen;
			}
			rtime = time%86400/3600;
			if(rtime > 0){
				drawInt(g, x + gap, y, rtime, 0, scale, (byte) 1);
				gap += strSize;
				if(rtime > 9){
					gap += strSize;
				}
				drawString(g, x - 10 + gap, y + thy , MCanvas.strGlobal[23], 0xff2e2e2e, 1);
				drawString(g, x - 11 + gap, y + thy - 1, MCanvas.strGlobal[23], 0xffffffff, 1);
			}
    	}
    }
    /**
     * Dial face at alpha 200 with a hand rotated `time` degrees clockwise on top.
     */
    public static void drawWatch(Canvas g, int x, int y, int time, float scale){
    	drawScaleImage(g, x, y, MCanvas.globalImg[13], scale, 200);
    	drawRotate(g, x, y, time, scale, 255, MCanvas.globalImg[14], true);
    }
    /**
     * Icon background, separator, current and maximum values; `add` makes the current value 0.05
     * larger than the base scale, otherwise 0.05 smaller. The icon is looked up through
     * `ar_infoImgIdx[type]`.
     */
    public static void drawBattleStat(Canvas g, int x, int y,byte type, byte intType, int cur, int max, float scale, boolean add) {
        drawScaleImage(g, x, y, MCanvas.globalImg[61], 0.7f, 1, 0);
        drawScaleImage(g, x + 90 , y, MCanvas.globalImg[21], scale);
        if(add){
        	drawInt(g, x + 65 - 5 , y, cur, intType, scale + 0.05F, (byte) 0);
        }else{
        	drawInt(g, x + 65 - 5 , y, cur, intType, scale - 0.05F, (byte) 0);
        }
	    drawInt(g, x + 90 + 20 , y, max, intType, scale - 0.1F, (byte) 1);
        int id = MCanvas.ar_infoImgIdx[type];
        drawScaleImage(g, x, y,MCanvas.imgInfo[id], 0.85f, 255);
    }
    /**
     * Bar gauge: the background `bar` is drawn left-aligned at x, then `stat` is clipped to a
     * width of n * f so only that much of the fill shows. `reverse` takes the visible part from
     * the right end instead.
     */
    public static void drawStat(Canvas g, int x, int y, Bitmap bar, Bitmap stat, int n, float f, boolean reverse) {
    	if(bar != null){
    		drawScaleImage(g, x, y, bar, f, 1, 0);
    	}
    	if(stat != null){
    		g.save();
			// Width and height are the scaled image size times f, so the clip matches the drawn
			// fill; with f 1.0, a 200-wide fill and n 50 shows the first 50 pixels.
			int w = (int)(stat.getScaledWidth(g) * f);
			int h = (int)(stat.getScaledHeight(g) * f);
			int i = (int)(n * f);
	        if(reverse){
		        setClip(g, (int)(4 * f) + x + (w - i), y - h/2 , i, h);
	        }else{
		        setClip(g, (int)(4 * f) + x, y - h/2 , i, h);
	        }
            drawScaleImage(g, (int)(10 * f)+ (w / 2 + x), y, stat, f, 0, 0);
            g.restore();
    	}
        // This clip is set after restore(), so it stays on the canvas for later draws; clipRect
        // intersects with any existing clip rather than replacing it.
        setClip(g, 0, 0, MMain.scrWW, MMain.scrH);
    }
    
    /**
     * Gauge row: bar with fill length from `getPercent(per, cur, max)`, the cur/max numbers 300 *
     * scale to the right, and an icon and label taken from the info tables at index `type`.
     */
    public static void drawStat2(Canvas g, int x, int y, Bitmap bar,Bitmap stat, byte type,byte type2 ,int per, int cur,int max, float scale){
		drawStat(g, x, y, bar, stat, MMain.getPercent(per, cur, max), scale, false);
		drawStatData(g,x + (int)(300 * scale), y, cur, max, 0.4F, type2);
		drawScaleImage(g,x - 30,y,MCanvas.globalImg[51], 0.8f, 250);
    	int id = MCanvas.ar_infoImgIdx[type];
		drawScaleImage(g,x - 30,y, MCanvas.imgInfo[id], 0.8f, 255);
		drawBoldString(g, x + 10,y + 10,MCanvas.strInfo[id], 26, 0xffffffff, 1);
    }

    /**
     * Two fills layered on one bar: `imgBar[3]` sized by `plus` underneath, then `stat` sized by
     * `cur` on top, so the difference between the two values shows as a second band.
     */
    public static void drawStat3(Canvas g, int x, int y, Bitmap bar,Bitmap stat, byte type,byte type2 ,int per, int cur,int max,int plus, String str, float scale){
        drawStat(g, x, y, bar, MCanvas.imgBar[3], MMain.getPercent(per, plus, max), scale, false);
        drawStat(g, x, y, null, stat, MMain.getPercent(per, cur, max), scale, false);
        drawStatData(g,x + 40 + (int)(250 * scale), y, plus, max, 0.4F, type2);
        drawScaleImage(g,x - 30, y, MCanvas.globalImg[51], 0.8f, 250);
        drawScaleImage(g,x - 30,y, MCanvas.imgInfo[MCanvas.ar_infoImgIdx[type]], 0.8f, 255);
        drawBoldString(g, x + 10,y - 20, str, 24, 0xffffffff, 1);
    }
    /**
     * Like `drawStat3`, but with `imgBar[10]` as the lower band, numbers showing cur and plus -
     * cur, and the caption drawn only when `show` is true.
     */
    public static void drawStat4(Canvas g, int x, int y, Bitmap bar,Bitmap stat, byte type,byte type2 ,int per, int cur,int max,int plus, String str, float scale, boolean show){
        drawStat(g, x, y, bar, MCanvas.imgBar[10], MMain.getPercent(per, plus, max), scale, false);
        drawStat(g, x, y, null, stat, MMain.getPercent(per, cur, max), scale, false);
        drawStatData(g,x + (int)(370 * scale), y, cur, plus - cur, 0.4F, type2);
        drawScaleImage(g,x - 30, y, MCanvas.globalImg[51], 0.8f, 250);
        drawScaleImage(g,x - 30, y, MCanvas.imgInfo[MCanvas.ar_infoImgIdx[type]], 0.8f, 255);
        if(show){
        	drawBoldString(g, x + 10,y + 10, str, 26, 0xffffffff, 1);
        }
    }
    /**
     * Experience bar centered on x: its fill length is a share of the `imgBar[6]` width computed
     * from the unit's current and level-up values, with the numbers centered on the bar.
     */
    public static void drawStatExp(Canvas g, int x, int y, byte id, float scale){
		int cur = MCanvas.getUnitCurExp(id);
		int max = MCanvas.getUnitLvUpExp(id);
		int w = MCanvas.imgBar[6].getScaledWidth(g);
		int h = MCanvas.imgBar[6].getScaledHeight(g);
		int len = MMain.getPercent(w, cur, max);
		drawStat(g,x - w / 2, y, MCanvas.imgBar[5], MCanvas.imgBar[6], len, scale,false);
		drawStatData(g,x, y, cur, max, 0.4F, (byte)0);
		drawScaleImage(g,x - w / 2, y - h / 3, MCanvas.globalImg[17], scale);
    }
    /**
     * Draws a full-length `imgBar[8]` band under the progress fill. A breathing icon is driven by
     * `stateCount % 20`, so it cycles every 20 frames.
     */
    public static void drawStatUpExp(Canvas g, int x, int y, byte id, float scale){
		int cur = MCanvas.getUnitCurExp(id);
		int max = MCanvas.getUnitLvUpExp(id);
		int w = MCanvas.imgBar[5].getScaledWidth(g);
		int h = MCanvas.imgBar[5].getScaledHeight(g);
		int len = MMain.getPercent(w, cur, max);
		drawStat(g,x - w / 2, y, MCanvas.imgBar[5], MCanvas.imgBar[8], w, scale,false);
		drawStat(g,x - w / 2, y, null, MCanvas.imgBar[6], len, scale,false);
		drawStatData(g,x, y, cur, max, 0.4F, (byte)0);
		drawStandImage(g,x - w / 2, y - h / 3 + 30, MCanvas.globalImg[12], 1.0F, 0.02F, 255, MCanvas.stateCount%20);
    }
    
    /**
     * type 0 draws separator, left value right-aligned and right value left-aligned; types 1 and 3
     * drop the separator and draw the right value with digit types 14 and 18; type 2 draws only
     * the left value. Other values draw nothing.
     */
    public static void drawStatData(Canvas g, int x, int y, int val1, int val2, float scale, byte type){
		if(type == 0){
			drawScaleImage(g,x,y,MCanvas.globalImg[21], scale);
			drawInt(g,x - 5,y, val1, 0, scale, (byte) 2);
			drawInt(g,x + 20,y, val2, 0, scale, (byte) 1);
		}else if(type == 1){
			drawInt(g,x - 5,y, val1, 0, scale, (byte) 2);
			drawInt(g,x + 20,y, val2, 14, scale, (byte) 1);
		}else if(type == 3){
			drawInt(g,x - 5,y, val1, 0, scale, (byte) 2);
			drawInt(g,x + 20,y, val2, 18, scale, (byte) 1);
		}else if(type == 2){
			drawInt(g,x - 5,y, val1, 0, scale, (byte) 1);
		}
    }
    /**
     * When val1 has reached val2, the left number uses digit type 2 and pulses with `popScale`.
     */
    public static void drawStatPerData(Canvas g, int x, int y, int val1, int val2, float scale){
		drawScaleImage(g,x,y,MCanvas.globalImg[21], scale);
		if(val1 >= val2){
			drawInt(g,x - 5,y, val1, 2, scale + MCanvas.popScale[MCanvas.stateCount%MCanvas.popScale.length], (byte) 2);
		}else{
			drawInt(g,x - 5,y, val1, 0, scale, (byte) 2);
		}
		drawInt(g,x + 20,y, val2, 0, scale, (byte) 1);
    }
    /**
     * Info row: backdrop, icon and caption, then values chosen by `idx2`. Index 7 shows a text
     * string when `val` is 0; indexes 9 and 17 halve both values and use digit type 6; otherwise a
     * pair shows when val2 > 0, else a single value.
     */
    public static void drawInfoData(Canvas g, int x, int y, int idx, int idx2, int val, int val2, float scale, byte type){
		drawScaleImage(g,x, y,MCanvas.globalImg[51], scale, 250);
    	int id = MCanvas.ar_infoImgIdx[idx];
		drawScaleImage(g,x,y ,MCanvas.imgInfo[id], scale, 255);
		if(MMain.LOCALE_TYPE == 2){
			drawLineText(g,MCanvas.strInfo[idx],x + 100, y - 5, (int)(10 * scale - 8) + 21, WHITE);
		}else{
			// (int)(scale - 0.8) truncates toward zero, so these offset terms are 0 for any scale
			// below 1.8 and only move by 50 or 100 pixels from 1.8 up.
			drawBoldString(g, x + 30 - (int)(scale - 0.8) * 50, y - 5,MCanvas.strInfo[idx],(int)(10 * scale - 8) + 20, WHITE, 1);
		}
		if(idx2 == 7){
			if(val == 0){
				drawString(g,x + 35 + (int)(scale - 0.8) * 100, y + 25,MCanvas.strGlobal[44], 0xffffffff, 1);
			}else if(val2 > 0){
				drawInt(g,x + 80 + (int)(scale - 0.8) * 100, y + 20, val, 0, scale * 0.4F, (byte) 2);
				drawInt(g,x + 100 + (int)(scale - 0.8) * 100, y + 20, val2, type, scale * 0.4F, (byte) 1);
			}else{
				drawInt(g,x + 45 + (int)(scale - 0.8) * 100, y + 20, val ,0, scale * 0.4F, (byte) 1);
			}
		}else if(idx2 == 9 || idx2 == 17){
	        if(val2 > 0){
				drawInt(g,x + 80 + (int)(scale - 0.8) * 100, y + 20, val / 2 , 6, scale * 0.4F, (byte) 2);
				drawInt(g,x + 100 + (int)(scale - 0.8) * 100, y + 20, val2 / 2, type, scale * 0.4F, (byte) 1);
	        }
	        else{
				drawInt(g,x + 45 + (int)(scale - 0.8) * 100, y + 20, val / 2 ,6, scale * 0.4F, (byte) 1);
	        }
		}
		else if(val2 > 0){
			drawInt(g,x + 80 + (int)(scale - 0.8) * 100, y + 20, val, 0, scale * 0.4F, (byte) 2);
			drawInt(g,x + 100 + (int)(scale - 0.8) * 100, y + 20, val2, type, scale * 0.4F, (byte) 1);
		}else{
			drawInt(g,x + 45 + (int)(scale - 0.8) * 100, y + 20, val ,0, scale * 0.4F, (byte) 1);
		}
    }
    /**
     * Backdrop, icon and caption, then either a timer for index 35 or up to two numbers; a value
     * of 0 or less is not drawn.
     */
    public static void drawEtcInfoData(Canvas g, int x, int y, int idx, int val, int val2, float scale, byte type1, byte type2){
		drawScaleImage(g,x, y,MCanvas.globalImg[51], scale, 250);
    	int id = MCanvas.ar_infoImgIdx[idx];
		drawScaleImage(g,x,y ,MCanvas.imgInfo[id], scale, 255);
		
		drawBoldString(g, x + 40,y - 5,MCanvas.strInfo[idx],(int)(10 * scale - 8) + 24, WHITE, 1);
		if(idx == 35){
			drawTimer(g,x + 80, y - 20 + (int)(50 * scale),val, 0.4F * scale);
		}else if(val2 == 0){
			if(val > 0){
				drawInt(g,x+40,y-20 + (int)(50 * scale),val, type1, scale * 0.4F, (byte) 1);
			}
		}else{
			if(val > 0){
				drawInt(g,x + 60 + (int)(50 * scale),y - 20 + (int)(50 * scale),val,type1, scale * 0.4F, (byte) 2);
			}
			if(val2 > 0){
				drawInt(g,x + 60 + (int)(50 * scale) + (int)(30 * scale), y - 20 + (int)(50 * scale) ,val2,type2, scale * 0.4F, (byte) 1);
			}
		}
    }
    /**
     * Index 24 shows `val` as a clock via `drawTimer`; any other index shows it as a right-aligned
     * number at a third of the scale.
     */
    public static void drawResultInfoData(Canvas g, int x, int y, int idx, int val, float scale, byte type){
		drawScaleImage(g,x, y,MCanvas.globalImg[51], scale, 250);
    	int id = MCanvas.ar_infoImgIdx[idx];
		drawScaleImage(g,x,y ,MCanvas.imgInfo[id], scale, 255);
		
		drawBoldString(g, x + 60,y - 15,MCanvas.strInfo[idx], (int)(10 * scale - 8) + 25, WHITE, 1);
		if(idx == 24){
			drawTimer(g, (int)(50 * scale) + x,y + 40, val, scale / 3);
		}else{
			drawInt(g,x + 30 + (int)(50 * scale) , y + 40, val, type,scale / 3, (byte) 2);
		}
    }
	/**
	 * Modal pop-up animated by `MCanvas.popCnt`, which this call advances up to 10. Frames 1 to 4
	 * step through sizes (500x370, 520x390, 640x490, 612x460) before settling at 580x450, and the
	 * sound plays once on frame 3.
	 */
	public static void drawPopup(Canvas g){
		if(MCanvas.globalImg != null){
	        fillRect(g, 0, 0, MCanvas.ADT_W, MCanvas.ADT_H, 0xff000000, 180);
			int w = 580;
			int h = 450;
			// Because the counter advances here, this must be called once per frame for the open
			// animation to run; resetting `popCnt` to 0 replays it.
			if(MCanvas.popCnt < 10){
				MCanvas.popCnt++;	
			}
			if(MCanvas.popCnt == 1){
				w = 500; h = 370;
			}else if(MCanvas.popCnt == 2){
				w = 520; h = 390;
			}else if(MCanvas.popCnt == 3){
				w = 640; h = 490;
				MCanvas.sndPlayer.playSound(41, false);
			}else if(MCanvas.popCnt == 4){
				w = 612; h = 460;
			}
			drawInLayout(g, MCanvas.midX, MCanvas.midY, w, h, false);
			drawInLayout2(g, MCanvas.midX, MCanvas.midY - (h / 2) + 20, w - 32, h - (h / 3) - 30, true);
			// Text and buttons appear only from frame 3 on. `popType` 1 shows one button; 0 shows
			// a cost button and a greyed second button; other values show two buttons, the right
			// one greyed.
			if(MCanvas.popCnt > 2){
				setFontSize(30);
				drawLineText(g, MCanvas.str_Popup[MCanvas.popupId],MCanvas.midX, MCanvas.midY - 80,29, 0xffe3e6e8);
				if(MCanvas.popType == 1){
					drawImage(g,MCanvas.midX ,MCanvas.midY + h / 2 - 70, MCanvas.globalImg[29], 0, 0);
					drawImage(g,MCanvas.midX ,MCanvas.midY + h / 2 - 70, MCanvas.globalImg[43], 0, 0);
				}else if(MCanvas.popType == 0){
					drawImage(g,MCanvas.midX - 120 ,MCanvas.midY + h / 2 - 70, MCanvas.globalImg[29], 0,0);
					drawScaleImage(g,MCanvas.midX - 180,MCanvas.midY + h / 2 - 70, MCanvas.globalImg[44], 0.6f, 0, 0);
					drawInt(g,MCanvas.midX - 90,MCanvas.midY + h / 2 - 70, MCanvas.curJemCost, 2,0.6f, (byte) 0);

					drawSatuImage(g,MCanvas.midX + 120 ,MCanvas.midY + h / 2 - 70, MCanvas.globalImg[29], 0,0);
					drawImage(g,MCanvas.midX + 120,MCanvas.midY + h / 2 - 70, MCanvas.globalImg[45], 0, 0);
				}else{
					drawImage(g,MCanvas.midX - 120 ,MCanvas.midY + h / 2 - 70, MCanvas.globalImg[29], 0,0);
					drawImage(g,MCanvas.midX- 120 ,MCanvas.midY + h / 2 - 70, MCanvas.globalImg[43], 0, 0);

					drawSatuImage(g,MCanvas.midX + 120 ,MCanvas.midY + h / 2 - 70, MCanvas.globalImg[29], 0,0);
					drawImage(g,MCanvas.midX + 120,MCanvas.midY + h / 2 - 70, MCanvas.globalImg[45], 0, 0);
				}
			}
		}
	}
    public static void drawLayout(Canvas g, int x, int y, Bitmap img){
    	drawScaleImage(g,x, y, img,1.0f, 0, 0);
    }
    /**
     * Framed panel of size w by h centered on (x, y), with an inner strip of height h2 starting 10
     * pixels below its top edge.
     */
    public static void drawPopLayout(Canvas g, int x,int y, int w, int h, int h2){
        drawInLayout(g, x,y,w,h,true);
        drawInLayout2(g, x,y - h / 2 + 10,w - 30,h2,true);
    }
    public static void drawPopLayout2(Canvas g, int x, int y, int w, int h, boolean rect, int color){
        drawInLayout(g, x,y,w,h,true);
        if(rect){
    	    drawInLayout2(g, x,y -h/2 + 20,w - 240,60,false);
        }
    	drawRoundRect(g, x - w / 2+ 15, y - h/2 + 100,w - 30,h - 140,0xff172b36, 250);
    }
    /**
     * Five stacked rounded rectangles form a bevelled border; the insets of -5, 0, 5, 7 and 10
     * pixels set its thickness.
     */
    public static void drawInLayout(Canvas g, int x,int y, int w, int h,boolean edge){
        drawRoundRect(g, x - w / 2 - 5,y -h/2 - 5,w + 10,h + 10, 0xff052d37, 255);
        drawRoundRect(g, x - w / 2,y -h/2,w,h,0xff43a2ba,255);
        drawRoundRect(g, x - w / 2 + 5,y -h/2 + 5 ,w - 10, h - 10, 0xff063643,255);
        drawRoundRect(g, x - w / 2 + 7,y -h/2 + 7 ,w - 14, h - 14, 0xff195a6b,255);
        drawRoundRect(g, x - w / 2 + 10,y -h/2 + 10,w - 20,h - 20,0xff0a404e,255);
        
        if(edge){
        	// Corner pieces use the h/v anchors (1 = left or top, 2 = right or bottom) so each
        	// image sits flush in its corner.
        	if(MCanvas.globalImg == null) {MMain.LOG("IMG IS NULL======================"); return;}
            drawScaleImage(g,x - w / 2 + 5, y - h/2 + 2 , MCanvas.globalImg[48], 1.0f, 1,1);
            drawScaleImage(g,w/2 + x - 5, y - h/2 + 2, MCanvas.globalImg[49],1.0f,2,1);
            drawScaleImage(g,x - w / 2 + 5, h/2 + y - 2, MCanvas.globalImg[52],1.0f,1,2);
            drawScaleImage(g,w/2 + x - 5, h/2 + y - 2, MCanvas.globalImg[53],1.0f,2,2);
        }
    }
    /**
     * Inner box with a 2-pixel border, plus an optional faint dark overlay at alpha 50 when
     * `white` is set.
     */
    public static void drawInLayout2(Canvas g, int x, int y, int w, int h, boolean white){
    	drawRoundRect(g, x - w / 2, y, w, h, 0xff1b6072);
    	drawRoundRect(g, x - w / 2 + 2, y + 1, w - 4, h - 4, 0xff022933);
        if(white){
        	drawRoundRect(g, x - w / 2 + 4, y + 3, w - 8, h - 10, 0xff000000, 50);
        }
    }
    
    /**
     * Row of `max` icons spaced `w` apart starting at x - (max / 2) * w with integer division; max
     * 3 and w 60 place them at x - 60, x and x + 60. The first `tot` use the filled image and the
     * rest a smaller one at two thirds of `f`.
     */
    public static void drawStar(Canvas g, int x, int y,int w,int max, int tot, float f){
    	for(int i = 0; i < max; i ++){
        	if(tot > i){
        		drawScaleImage(g, i * w + (x - max / 2 * w),y,MCanvas.globalImg[30],f, 0,0);
        	}else{
        		drawScaleImage(g, i * w + (x - max / 2 * w),y,MCanvas.globalImg[31],f - f / 3, 0,0);
        	}
        }
    }
    /**
     * Help bubble driven by `MCanvas.onHelpCnt`: it fades in over 10 frames (alpha cnt * 25),
     * rises up to 40 pixels, fades out after frame 50, and clears `onHelp` once the count passes
     * 60.
     */
    public static void drawKingHelp(Canvas g, int x, int y) {
		if(MCanvas.strHelp != null){
			int cnt = MCanvas.onHelpCnt;
			int alpha = 255;
			// At cnt 55 alpha is 255 - 125 = 130. The count is read, not advanced, here.
			if(cnt > 60){
				MCanvas.onHelp = false;
			}else{
				if(cnt < 10){
					alpha = cnt * 25;
				}else if(cnt > 50){
					alpha = 255 - (cnt - 50) * 25;
				}
				int sy;
				if(cnt > 40){
					sy = 40;
				}else{
					sy = cnt;
				}
				int i;
				if(10 <= MCanvas.helpId && MCanvas.helpId <= 14){
					i = 0xffffffff;
				}else{
					i = 0xffe50101;
				}
				drawScaleImage(g,x, y - sy - 10, MCanvas.globalImg[71], 1.1F, alpha);
				drawAlphaString(g, x + 1, y - sy + 1, MCanvas.strHelp, 26, i, alpha);
			}
		}
	}

	/**
	 * Tap marker animated by `pointCircleCnt`, which this call advances and wraps to 0 after 30.
	 * Up to frame 10 it shrinks from scale 5 to 3 without spinning; after that it is at scale 1,
	 * spins 15 degrees per frame count and fades 12 alpha per frame.
	 */
	public static void drawPointCircle(Canvas g) {
		float scale;
		int alpha;
		int i;
		// At frame 11 scale drops straight to 1; at frame 20 alpha is 255 - 120 = 135 and the
		// rotation is 300 degrees.
		if(MCanvas.pointCircleCnt > 10){
			scale = 1;
		}else{
			scale = 5 - (MCanvas.pointCircleCnt * 0.2F);
		}
		if(MCanvas.pointCircleCnt > 10){
			alpha = 255 - (MCanvas.pointCircleCnt - 10) * 12;
		}else{
			alpha = 255;
		}
		if(MCanvas.pointCircleCnt > 10){
			i = MCanvas.pointCircleCnt * 15;
		}else{
			i = 0;
		}
		drawRotate(g, MCanvas.pointCircleX, MCanvas.pointCircleY, i, scale, alpha, MCanvas.globalImg[72], true);
		MCanvas.pointCircleCnt++;
		if(MCanvas.pointCircleCnt > 30){
			MCanvas.pointCircleCnt = 0;
		}
	}

    /**
     * Rotates `img` by `cnt` degrees (clockwise when `right` is set) around the point, then draws
     * it centered there with scale and alpha.
     */
    public static void drawRotate(Canvas g, int x, int y, int cnt, float scale, int alpha, Bitmap img, boolean right){
       	g.save();
    	matrix.reset();
    	// The point is rescaled by the ratio scrH2 / scrH before use, because `setMatrix` below
    	// replaces the whole canvas matrix, dropping any scale or translate set by the caller
    	// until restore().
    	float tx = MMain.scrH2 * x / MMain.scrH;
    	float ty = MMain.scrH2 * y / MMain.scrH;
    	if(right){
        	matrix.postRotate(cnt * 1,tx,ty); 
    	}else{
        	matrix.postRotate(cnt * -1,tx,ty); 
    	}
    	g.setMatrix(matrix); 
        drawScaleImage(g, (int)tx, (int)ty, img, scale, alpha);
		g.restore();
    }
    /**
     * Same rotation as `drawRotate` for a sprite image, at the fixed scale scrW2 / scrW and full
     * alpha; the sprite's ref offsets are not applied.
     */
    public static void drawRotateSprite(Canvas g, int x, int y, int cnt, Sprite spr, boolean right){
       	g.save();
    	matrix.reset();
    	float tx = MMain.scrH2 * x / MMain.scrH;
    	float ty = MMain.scrH2 * y / MMain.scrH;
    	if(right){
        	matrix.postRotate(cnt * 1,tx,ty); 
    	}else{
        	matrix.postRotate(cnt * -1,tx,ty); 
    	}
    	g.setMatrix(matrix); 
    	float scale = (float)MMain.scrW2 / MMain.scrW;
        drawScaleImage(g, (int)tx, (int)ty, spr.img, scale, 255);
		g.restore();
    }

    /**
     * Shorthand for the full `drawInt` at alpha 255.
     */
    public static void drawInt(Canvas g, int x, int y, int n, int type, float per, byte align) {
		drawInt(g, x, y, n, type, align, 255, per);
    }

    // align: 1 left-aligned at x, 2 right-aligned at x, anything else centered
    public static void drawInt(Canvas g, int x, int y, int n, int type, byte align, int alphaVal, float per) {
        // Digit count: `d` starts at 10,000,000 and is divided by 10 until n / d is positive. For
        // 345 that stops at d = 100 with len = 3. Only positive values up to seven digits are
        // counted, and a negative n leaves len at 0 and draws no digits.
        int d = 10000000;
        paint.reset();

        int len;
        for(len = 7; len > 0; len--) {
            d /= 10;
            if(n / d > 0) {break;}
        }
        int nx;
        int w = (int)(50 * per);
        d = 10;
        
        if(n != 0) {
			for(int i = 0; i < len; i++) {
				// Digit i, counted from the units, is (n % 10^(i+1)) / 10^i; for 345, i = 0 gives
				// 5, i = 1 gives 4 and i = 2 gives 3.
				int val = (n % d) / (d/10);
				d *= 10;

				// Step w = 50 * per. For 345 at per 1.0, align 1 puts the digit centers at x, x +
				// 50 and x + 100; align 2 puts the units at x - 50 and the hundreds at x - 150;
				// other values give x - 75, x - 25 and x + 25.
				if(align == 1) {
					nx = x + (len * w) - i * w - w;
				} else if(align == 2) {
					if(type == 9 || type == 11){
						nx = x - w - w - i * w;
					}else{
						nx = x - w - i * w;
					}
				} else {
					nx = x + (len * w)/2 - i * w - w;
				}
	            if(alphaVal != -1){
	            	paint.setDither(true);
	            	paint.setAlpha(alphaVal);
	            }
				if(MCanvas.globalImg != null){
					// type % 3 picks one of three 10-image digit sets: type 14 uses
					// `imgNum[20..29]` and type 6 uses `imgNum[0..9]`.
					Bitmap num = MCanvas.imgNum[type % 3 * 10 + val];
					drawScaleImage(g, nx, y, num, per, alphaVal);
					
					// Types 3 to 5 add the extra glyph `globalImg[type + 15]` half a step right of
					// every third digit from the right, between it and the next lower digit.
					if(type == 3 || type == 4 || type == 5) {
						if(i > 0 && i %3 == 0){
			                drawScaleImage(g, nx + w / 2, y + w / 3 + 5, MCanvas.globalImg[type + 18 - 3], per, alphaVal);
						}
					} else if(type == 6 || type == 8){
						if(n < 10){
							drawScaleImage(g, x - w - w * 2 + w, y, MCanvas.imgNum[type % 3 * 10], per, alphaVal);
							drawScaleImage(g, x - w - w * 1 + w / 2, w / 3 + y + 5, MCanvas.globalImg[37], per, alphaVal);
						}else{
							if(i == 1 ){
								drawScaleImage(g, nx + w / 2, w / 3 + y + 5, MCanvas.globalImg[37], per, alphaVal);
							}
						}
					} else if(type == 9 || type == 11){
						if(i == 0 ){
							drawScaleImage(g, nx + w + w / 2, y , MCanvas.globalImg[34], per, alphaVal);
						}
					} else if( type == 12 || type == 14){
						if(i == len - 1 ){
							drawScaleImage(g, nx - w, y, MCanvas.globalImg[23], per, alphaVal);
						}
					} else if( type == 15 || type == 16 || type == 17){
						if(i == len - 1 ){
							drawScaleImage(g, nx - w - w / 3, y, MCanvas.globalImg[45], per + 0.2F, alphaVal);
						}
					} else if( type == 18){
						if(i == len - 1 ){
							drawScaleImage(g, nx - w, y, MCanvas.globalImg[32], per, alphaVal);
						}
					}
				}
			}
			// Type 24 appends a glyph and two copies of `imgNum[9]` after the number.
			if(type == 24){
				drawScaleImage(g, x - w / 3, w / 3 + y + 5, MCanvas.globalImg[37], per, alphaVal);
				drawScaleImage(g, x - w / 2 + w, y, MCanvas.imgNum[9], per, alphaVal);
				drawScaleImage(g, x - w / 2 + w * 2, y, MCanvas.imgNum[9], per, alphaVal);
			}
        } else {
			// Zero is drawn as one glyph from the chosen set: at x for align 1, at x - w for align
			// 2, otherwise at x + w / 2.
			if (align == 1) {
				nx = x;
			} else if (align == 2) {
				nx = x - w;
			} else {
				nx = x + w / 2;
			}
			if(MCanvas.globalImg != null){
				drawScaleImage(g, nx, y, MCanvas.imgNum[type % 3 * 10],per, alphaVal);
			}
			if(type == 24){
				drawScaleImage(g, nx + w / 2, w / 3 + y + 5, MCanvas.globalImg[37], per, alphaVal);
				drawScaleImage(g, w/4 + nx + w, y, MCanvas.imgNum[9], per, alphaVal);
				drawScaleImage(g, w/4 + nx + w * 2, y, MCanvas.imgNum[9], per, alphaVal);
			}
        }
        // Each digit was drawn by `drawScaleImage`, which already resets the shared paint; this
        // reset clears any alpha left after the loop.
        if(alphaVal != -1){
        	paint.reset();
        }
    }
    

    /**
     * Added to y by `drawString` and `drawBoldString` to shift all their text vertically.
     */
    public static int FONT_OFFSET = 0;
    /**
     * Shared paint for bitmap and fill helpers; callers configure it, draw, then reset it, so
     * settings from one call only reach the next if no reset comes between.
     */
    static Paint paint = new Paint();
    /**
     * Shared text paint. Its size, alignment, typeface and alpha persist across calls, so
     * `drawString` uses whatever `setFontSize` or `drawBoldString` last set.
     */
    static Paint fpaint = new Paint();

    public static void setFontSize(int fontSize) {
    	fpaint.setTextSize(fontSize);
    }
    public static void setFontType(byte type) {
    	
    }
    static Typeface typeBOLD = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    static Typeface typeMONO = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
    static Typeface typeITALIC = Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC);
    public static void setFont(Typeface font) {
       fpaint.setTypeface(font);
    }
    
    /**
     * Draws newline-separated lines left-aligned with a line pitch of 1.1 times the font height.
     * With `drawUp` the last line's baseline is at y and the block grows upward; otherwise the
     * first line is at y.
     */
    public static void drawLineText(Canvas g, String str, float x, float y, int size, int color, boolean drawUp) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setTextSize(size);
		String[] lines = str.split("\n");
		int len = lines.length;
		float txtSize = -paint.ascent() + paint.descent();
		float ty;
		if(drawUp){
			ty = y - (txtSize + (txtSize * 0.1F)) * (len-1);
		}else{
			ty = y;
		}
		for(int i = 0; i < lines.length; i ++){
			g.drawText(lines[i], x, ty + (txtSize + (txtSize * 0.1F)) * i, paint);
		}
    }
    /**
     * Centered block: for 3 lines with a font height of 30 the pitch is 33, so the baselines fall
     * at y - 33, y and y + 33.
     */
    public static void drawLineText(Canvas g, String str, float x, float y, int size, int color) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(color);
		paint.setTextSize(size);
		String[] lines = str.split("\n");
		int len = lines.length;
		float txtSize = -paint.ascent() + paint.descent();
		float ty = y - (txtSize + (txtSize * 0.1F)) * (len-1) / 2;
		for(int i = 0; i < lines.length; i ++){
			g.drawText(lines[i], x, ty + (txtSize + (txtSize * 0.1F)) * i, paint);
		}
    }
    /**
     * Typewriter text: only the first `cnt` characters are processed. '@' switches to a fixed
     * highlight color, '#' back to `color`, '\n' starts a new line, and any character pushing the
     * width to `w` or beyond wraps the line.
     */
    public static void drawChar(Canvas g, char[] c, int cnt, int x, int y, int w, int h, int color){
    	try{
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(color);
			paint.setTextSize(h * 7 / 10);
			if(c != null){
				float[] cW= new float[c.length];
				paint.getTextWidths(c, 0, c.length, cW);
				int width = w;
				int cX = 0;
				int cY = 0;
				for(int i = 0; i < c.length; i ++){
					// Marker and newline characters count toward `cnt` even though they draw
					// nothing, so the visible reveal pauses on them.
					if(cnt > i){
						if(c[i] == '@'){
							paint.setColor(0xffffcc00);
						}else if(c[i] == '#'){
							paint.setColor(color);
						}else if(c[i] == '\n'){
							cX = 0;
							cY += h;
						}else{
							g.drawText(c[i]+"", x + cX, y + cY, paint);
							cX += cW[i];
							if(cX >= width){
								cX = 0;
								cY += h;
							}
						}
					}
				}
			}
    	}catch (NullPointerException e) {
    		e.printStackTrace();
			if(c == null){
				System.out.println("drawChar null");
			}
		}
    }
    /**
     * Measures `str` at `size` with `fpaint`, converts the width through `MCanvas.ADT`, and if it
     * exceeds `w` shrinks the size by a fifth of the overflow: size 30, converted width 600 and w
     * 500 give 10. It leaves `fpaint` at the original size.
     */
    public static int getTextSize(String str, int size, int w){
    	int ret = size;
    	float tsize = 0;
    	setFontSize(size);
    	int len = str.length();
		float[] sW= new float[len];
		// Measures with fpaint, whose size setFontSize above has just set.
		fpaint.getTextWidths(str, sW);
		for(int i = 0; i < len; i ++){
			tsize += sW[i];
		}
		int adt = MCanvas.ADT((int)tsize);
		if(adt > w){
			ret = size - (adt - w) / 5;
		}
    	return ret; 
    }
    /**
     * Total extra height added by line breaks in the last `drawSpeak` call, h / 2 per break; reset
     * at the start of each call.
     */
    public static int speakTempY = 0;
    /**
     * Speech typewriter: it reveals `cnt * 2` characters, so it runs twice as fast as `drawChar`.
     * '@' and '#' switch between `color2` and `color`, and lines also break after '.', '?', '!' or
     * ']'.
     */
    public static void drawSpeak(Canvas g, char[] c, int cnt, int x, int y, int w, int h, int color, int color2){
    	try{
    		Paint paint = new Paint();
    		paint.setAntiAlias(true);
    		paint.setColor(color);
    		paint.setTextSize(h * 4 / 5);
    		if(c != null){
    			float[] cW= new float[c.length];
    			paint.getTextWidths(c, 0, c.length, cW);
    			int width = w;
    			int cX = 0;
    			int cY = 0;
				speakTempY = 0;
    			for(int i = 0; i < c.length; i ++){
    				if(cnt *2  > i){
    					if(c[i] == '@'){
							paint.setColor(color2);
						}else if(c[i] == '#'){
							paint.setColor(color);
						}else{
							g.drawText(c[i]+"", x + cX, y + cY, paint);
							cX += cW[i];
							// wrap at the width or after sentence-ending punctuation
							if(cX >= width || c[i] == '.' || c[i] == '?' || c[i] == '!' || c[i] == ']'){
								if(cX >= width){
    								cX = 0;
								}else{
									// After a punctuation break the next line starts at minus this
									// character's width, so the following glyph sits left of x by
									// that width.
									cX = (int)-cW[i];
								}
								cY += h;
								speakTempY += h / 2;
							}
						}
					}
				}
    		}
    	}catch (NullPointerException e) {
			e.printStackTrace();
			if(c == null){
				System.out.println("drawChar null");
			}
		}
    }
    /**
     * Draws with `fpaint` at its current size; align 0 centers, 1 left-aligns and 2 right-aligns,
     * and any other value keeps the previous alignment.
     */
    public static void drawString(Canvas g, int x, int y, String s, int fg, int align){
    	g.save();
        fpaint.setAntiAlias(true);
        switch(align){
        case 0:
            fpaint.setTextAlign(Paint.Align.CENTER);
            break;
        case 1:
            fpaint.setTextAlign(Paint.Align.LEFT);
            break;
        case 2:
            fpaint.setTextAlign(Paint.Align.RIGHT);
            break;
        }
    	fpaint.setColor(fg);
    	if(s != null){
			g.drawText(s, x, FONT_OFFSET + y, fpaint);    		
    	}
    	g.restore();
    }
    /**
     * Sets the size, then draws a black copy at (x, y) and the colored copy 1 pixel left and 2 up,
     * giving a drop shadow.
     */
    public static void drawBoldString(Canvas g, int x, int y, String s, int size, int fg, int align){
    	g.save();
       	fpaint.setTextSize(size);
       	fpaint.setAntiAlias(true);
        switch(align){
        case 0:
            fpaint.setTextAlign(Paint.Align.CENTER);
            break;
        case 1:
            fpaint.setTextAlign(Paint.Align.LEFT);
            break;
        case 2:
            fpaint.setTextAlign(Paint.Align.RIGHT);
            break;
        }
    	// Setting a color also sets the alpha from its top byte, so any alpha left by
    	// `drawAlphaString` is replaced here.
    	fpaint.setColor(0xff000000);
    	if(s != null){
			g.drawText(s, x, FONT_OFFSET + y , fpaint);    		
    	}
    	fpaint.setColor(fg);
    	if(s != null){
			g.drawText(s, x - 1, y - 2 + FONT_OFFSET, fpaint);    		
    	}
    	g.restore();
    }
    /**
     * Centered text; setAlpha after setColor overrides the color's own alpha. Both stay on
     * `fpaint` until the next setColor or setAlpha.
     */
    public static void drawAlphaString(Canvas g, int x, int y, String str, int size, int color, int alpha) {
       	fpaint.setTextSize(size);
       	fpaint.setTextAlign(Paint.Align.CENTER);
    	fpaint.setColor(color);
    	fpaint.setAlpha(alpha);
		g.drawText(str, x, y, fpaint);    		
    }
    /**
     * Only align 1 and 2 change the alignment; any other value keeps whatever `fpaint` had.
     */
    public static void drawAlphaString(Canvas g, int x, int y,String str, int size, int color, int alpha, byte align) {
       	fpaint.setTextSize(size);
        if(align == 1){
           	fpaint.setTextAlign(Paint.Align.LEFT);
        }else if(align == 2){
           	fpaint.setTextAlign(Paint.Align.RIGHT);
        }
    	fpaint.setColor(color);
    	fpaint.setAlpha(alpha);
		g.drawText(str, x, y, fpaint);    		
    }
    /**
     * Loading screen for progress `cnt` of 0 to 100, drawing nothing at 0. The background fades as
     * 250 - cnt * 2, the spinner turns 2 degrees per step while growing, and the bar fill and the
     * percentage number follow `cnt`.
     */
    public static void drawLoadImage(Canvas g, int cnt){
    	if(cnt > 0){
			if(MCanvas.imgLoad != null){
				drawScaleImage(g, MCanvas.midX, MCanvas.midY, MCanvas.imgLoad, 2, 250 - cnt*2);
			}
			drawRotate(g, MCanvas.midX, MCanvas.midY, cnt * 2, 2 + (cnt * 0.05F), 50, MCanvas.globalImg[42], true);
			drawScaleImage(g, MCanvas.midX, MCanvas.midY + 250,MCanvas.globalImg[27], 3.0F);
			if(MCanvas.strTip != null){
				drawLineText(g,MCanvas.strTip,MCanvas.midX, MCanvas.midY + 180,27,WHITE);
			}
	       	int len = (int)(MCanvas.imgBar[4].getScaledWidth(g) * 1.2F);
			drawStat(g,MCanvas.midX - len / 2, MMain.scrH - 50, MCanvas.imgBar[0], MCanvas.imgBar[4], MMain.getPercent(MCanvas.imgBar[4].getScaledWidth(g), cnt, 100), 1.2F, false);
			drawInt(g,MCanvas.midX,MMain.scrH - 50,cnt, 9, 0.7F, (byte) 0);
    	}
    }
    
    /**
     * Fill color goes through `basePaint`, which is not reset afterwards.
     */
    public static void drawCircle(Canvas g, int x, int y, int radius, int color) {
        setColor(g, color);
        g.drawCircle(x, y, radius, basePaint);
    }
    /**
     * Canvas.drawArc takes a start angle and a sweep, so `end` is the sweep in degrees; `w` is the
     * diameter and the arc closes to the center.
     */
    public static void drawArc(Canvas g, int x, int y, int w, int start, int end, int color){
		Paint pt = new Paint();
		pt.setColor(color);
        g.drawArc(new RectF(x - w / 2 ,y - w / 2, x + w / 2, y + w / 2), start, end, true, pt);
    }

    /**
     * Scratch rectangle shared by `setClip`, `fillRect` and `drawRoundRect`.
     */
    static RectF rClip = new RectF();

    /**
     * The right and bottom edges are inset by one pixel, so the fill covers width - 1 by height -
     * 1.
     */
    public static void drawRect(Canvas g, int x, int y, int width, int height, int color) {
        setColor(g, color);
        g.drawRect(new RectF(x,y,x + width - 1,y + height - 1), basePaint);
    }
    public static void drawRoundRect(Canvas g, int x, int y, int width, int height, int color) {
        setColor(g, color);
        // Corner radius is (width + height) / 40 with integer division; a 580 by 450 box gets a
        // radius of 25.
        g.drawRoundRect(new RectF(x,y,x + width - 1,y + height - 1), (width + height) / 40,(width + height) / 40, basePaint);
        basePaint.reset();
    }
    
    /**
     * Same radius rule as the plain overload, drawn through the shared `paint` with the given
     * alpha, then reset.
     */
    public static void drawRoundRect(Canvas g, int x, int y, int w, int h, int color, int alpha) {
		g.save();
    	paint.setDither(true);
    	paint.setColor(color);
    	paint.setAlpha(alpha);
        rClip.set(x,y,x + w,y + h);
        g.drawRoundRect(new RectF(x,y,x + w - 1,y + h - 1), (w + h) / 40,(w + h) / 40, paint);
        g.restore();
        paint.reset();
    }
    /**
     * Speech box whose size pops on frames 1 and 3 (105% and 102% of w and h) before settling at
     * 100%; from frame 6 on, text is revealed inside it with a line height of a fifth of the box
     * height.
     */
    public static void drawSpeakingRect(Canvas g, int x, int y, int w, int h, char[] c, int cnt){
		int scale = 100;
		if(cnt == 1){
			scale = 105;
		}else if(cnt == 3 ){
			scale = 102;
		}
		int percent = MMain.getPercent(w, scale, 100);
		int percent1 = MMain.getPercent(h, scale, 100);
		    
		drawRoundRect(g, x - percent / 2, y - percent1 / 2, percent, percent1, BLACK, 100);
    	if(cnt > 5){
    		drawChar(g, c, cnt, x - percent / 2 + 20,y - percent1 / 2 + 30, percent - 40, percent1 / 5, MDraw.WHITE);
    	}
    }
    /**
     * clipRect intersects with the current clip, so calls narrow the visible area until the
     * caller's restore() undoes them.
     */
    public static void setClip(Canvas g, int x, int y, int w, int h){
    	rClip.set(x,y,x + w,y + h);
    	g.clipRect(rClip); 
    }
    public static void fillRect(Canvas g, int x, int y, int w, int h, int color){
    	fillRect(g, x, y, w, h, color, 255);
    }
    /**
     * Fills the exact w by h area through the shared paint, with the color's alpha replaced by
     * `alpha`.
     */
    public static void fillRect(Canvas g, int x, int y, int w, int h, int color, int alpha){
    	g.save();
        paint.setDither(true);
    	paint.setColor(color);
    	paint.setAlpha(alpha);
        rClip.set(x,y,x + w,y + h);
        g.drawRect(rClip, paint);
        g.restore();
        paint.reset();
    }
    /**
     * Vertical gradient set by `setGradientDraw`, which must be called before `drawGradient`.
     */
    static GradientDrawable gDrawable;
    public static void setGradientDraw(int[] color){
    	gDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, color);
    }
    public static void drawGradient(Canvas g, int x, int y, int w, int h){
    	g.save();
    	// setBounds takes left, top, right and bottom, so `w` and `h` act here as the right and
    	// bottom coordinates, not as sizes.
    	gDrawable.setBounds(x, y, w, h);
    	gDrawable.draw(g);
    	g.restore();
    }
}
