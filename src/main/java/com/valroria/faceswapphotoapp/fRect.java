/*
 * Builds a square of side 2·eyeDist around the midpoint lowered by eyeDist/3. For example, mid
 * (100,100) with eyeDist 30 spans 70–130 by 80–140.
 */
package com.valroria.faceswapphotoapp;

import android.graphics.PointF;

public class fRect {
	public float startX, startY, endX, endY;
	public PointF mid;
	public float eyeDist;
	
	public fRect(PointF mid, float eyeDist, float width, float height) 
	{
		this.eyeDist = eyeDist;
		this.mid = new PointF(mid.x, mid.y + this.eyeDist / 3);

		this.startX = this.mid.x - this.eyeDist;
		this.startY = this.mid.y - this.eyeDist;
		this.endX = this.mid.x + this.eyeDist;
		this.endY = this.mid.y + this.eyeDist;
	}
}
