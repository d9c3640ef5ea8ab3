/*
 * A collectible item's on-screen life, driven one tick at a time by Run and drawn by draw. The
 * item moves through three states. In the bang state it is thrown up and falls back to a ground
 * line; in the stand state it rests or drifts down; in the absorb state it flies toward a per-type
 * x position near the top of the screen. Once it passes the top it reports its reward through
 * MCanvas.addReward and clears live. frmCnt is the shared tick counter: it times state changes and
 * also sets the animation frame and the shrink scale.
 */
package com.dranodex.ttmcg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Item
{
	 Bitmap image;
	 Bitmap[] images;
	 Bitmap itemImage;
	 Rect rect;
	 int frmCnt;
	 int curFrm;
	 int maxFrm;
	 int totFrm;
	 int itemX;
	 int itemY;
	 int mvX;
	 int mvY;
	 int maxAir;		
	 int rectX;
	 int rectY;
	 int rectW;
	 int rectH;
	 
	 int goldVal;
	 
	 byte type;	//0 is gold
	 int id;
	 
	 byte state;
	 int dstX;
	 boolean dir_up;
	 boolean dir_right;
	 int rand1;
	 int rand2;
	 int rand3;
	 byte absorbType;
	 int standY;
	 int gravity;
	 boolean live;
	
	 final static byte STATE_BANG = 0;		//thrown up and falling back down
	 final static byte STATE_STAND = 1;		//resting on the ground
	 final static byte STATE_ABSORB = 2;		//flying towards its counter
	 public Item(Bitmap[] img)
	 {	images=img;
		itemImage=img[0];
		totFrm=img.length;
		rect=new Rect();
		setLive(false);
		frmCnt=0;
	 }
	 /**
	  * setXY runs after initStand or initBang, so for types 2, 3 and 4 the passed y overrides the
	  * standY that initStand copied into itemY. Non-gold items draw images[type+2], so images
	  * needs at least type+3 entries.
	  */
	 public void create(byte itemType,int x,int y,int id)
	 {	frmCnt=0;
		type=itemType;
		this.id=id;
		if(type==0)
			curFrm=0;		
		else
			curFrm=type+2;
		if(type==2||type==4||type==3)
		    initStand();
		else 
		    initBang();
		setLive(true);
		setXY(x, y);
	 }
	 public void setLive(boolean b)
	 {	live=b;
	 }
	 public void setXY(int x,int y)
	 {  itemX=x;
		itemY=y;
	 }
	 public void moveXY(int x,int y)
	 {  itemX+=x;
		itemY+=y;
	 }
	 public void moveX(int x)
	 {	itemX+=x;
		rect.set(itemX-50, itemY-100, itemX+50, itemY+50);
	 }
	 public void moveY(int y)
	 {	itemY+=y;
	 }
	 public void initBang()
	 {	state=STATE_BANG;
		int rand=MMain.getRandomInt(20);
		// The same rand sets both the launch speed and the landing line. For example, rand 4 gives
		// gravity 60 and standY scrH-92.
		gravity=40+rand*(5);
		mvX=MMain.getRandomInt(40)-20;
		standY=MMain.scrH-100+rand*2;
		dir_up=true;		
	 }
	 public void initStand()
	 {	state=STATE_STAND;
		itemY=standY;
		gravity=40+MMain.getRandomInt(10)*2;
		if(type==1)
			frmCnt=MMain.getRandomInt(10)*2;//so that items don't all move in step
		else
			frmCnt=0;
	 }
	 public void initAbsorb()
	 {	state=STATE_ABSORB;
	 	frmCnt=0;
	 	dstX=MMain.scrW/2-200;
	 	if(type==1)
	 		dstX=MMain.scrW/2;
	 	else if(type==2 || type==4)
	 		dstX=50;
	 	else if(type==5)
	 		dstX=MMain.scrW/2+280;
	 	else if(type==6)
	 		dstX=MMain.scrW/2+380;
	 	else if(type==3)
	 		dstX=MMain.scrW-100;
	 }
	 public void Run()
	 {
		if(state==STATE_BANG)
		{  	if(dir_up)
			{	moveXY(mvX, -gravity);
				// The rise halves each tick until it stops. With gravity 60 the item rises 60, 30,
				// 15, 7 and 3 pixels, reaching gravity 1, after which it starts to fall.
				gravity/=2;
				if(gravity<=1)
				{	dir_up=false;
				}
			}
			else
			{	moveXY(mvX, gravity);
				// The fall doubles each tick (1, 2, 4...) until the item reaches standY. initStand
				// then snaps itemY exactly to standY.
				gravity*=2;
				if(itemY>=standY)
					initStand();
			}
		}		
		else if(state==STATE_STAND)
		{
			if(type==0||type==5)
			{	if(frmCnt<=2)
				{	
					//wait a few frames before absorbing
				}
				else if(frmCnt-3==id/2)//items are absorbed one after another by id
				{	initAbsorb();
				}
			}
			else if(type==1||type==6)
			{	if(frmCnt>5)
				{	initAbsorb();
				}
				moveXY(0,2);
			}
			else
			{	if(frmCnt/3==id)
				{	initAbsorb();
				}
				moveXY(0, 2);
			}
		}		
		else if(state==STATE_ABSORB)
		{	if(frmCnt<5)
			{	mvX=0;
				mvY=-frmCnt*5;
			}
			else if(frmCnt==5)
			{	mvX=(dstX-itemX)/10;
				mvY=-itemY/10;
			}
			moveXY(mvX, mvY);
			if(itemY<120)//reached the top: hand out the reward
			{	if(type==0)
					MCanvas.addReward(goldVal, (byte)0);
				else if(type==1)
					MCanvas.addReward(1, (byte)1);
				else if(type==2)
					MCanvas.addReward(1, (byte)5);
				else if(type==3)
					MCanvas.addReward(1, (byte)3);
				else if(type==4)
					MCanvas.addReward(1, (byte)6);
				else if(type==5)
					MCanvas.addReward(1, (byte)2);
				else if(type==6)
					MCanvas.addReward(1, (byte)7);		
				setLive(false);
			}
		}
		frmCnt++;
	 }
	 public void draw(Canvas g)
	 {	Bitmap img;
		if(type==0)
		{	//gold is animated over three frames
			// Gold cycles images 0 to 2 each tick and ignores curFrm.
			img=images[frmCnt%3];
		}
		else 
		{	img=images[curFrm];
		}
		if(type==1)
		{
			// Type 1 is drawn over a rotating globalImg[36] whose angle grows by 2 per tick.
			MDraw.drawRotate(g, itemX-img.getWidth()/2, itemY-img.getHeight()/2, frmCnt*2, 1, 255, MCanvas.globalImg[36], true);
		}						
		if(state==STATE_ABSORB)
		{	
			// The scale drops by 0.04 per tick since absorbing began and reaches the 0.6 floor at
			// frmCnt 10.
			float scale=1-(float)frmCnt*0.04f;
			if(scale<0.6f)
				scale=0.6f;
			MDraw.drawScaleImage(g, itemX-img.getWidth()/2, itemY-img.getHeight()/2, img, scale);
		}
		else
		{								
			MDraw.drawScaleImage(g, itemX-img.getWidth()/2, itemY-img.getHeight()/2, img, 1);
		}
	 }
	 public void destroy()
	 {	if(images!=null)
		{	int i=0;
			// Every bitmap in images is recycled, including the one itemImage refers to, so the
			// item must not be drawn after destroy.
			for(i=0;i<this.images.length;i++)
				images[i].recycle();
		}
		if(image!=null)
			image.recycle();
		image=null;
		images=null;
	 }
}
