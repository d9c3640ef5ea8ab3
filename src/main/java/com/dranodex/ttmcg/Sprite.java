/*
 * Holds a bitmap together with its refX and refY reference offsets.
 */
package com.dranodex.ttmcg;

import android.graphics.Bitmap;

public class Sprite {
	public Bitmap img;
	public int refX, refY;
	
	public static void classLoad()
	{
		
	}
  public Sprite(Bitmap img, int refX, int refY)
  {
    this.img = img;
    this.refX = refX;
    this.refY = refY;
  }
}
