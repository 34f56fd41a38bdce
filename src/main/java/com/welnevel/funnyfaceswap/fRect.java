/*
 * Builds a square of half-side eyeDist around a centre moved eyeDist/3 below m. For example,
 * m=(100,100) and eye=30 give (70,80) to (130,140).
 */
package com.welnevel.funnyfaceswap;

import android.graphics.PointF;

public class fRect
{
	public PointF mid;
	public float eyeDist, startX, startY, endX, endY;

	public fRect(PointF m, float eye, float width, float height)
	{
		eyeDist = eye;
		mid = new PointF(m.x, m.y + eyeDist / 3);
		startX = mid.x - eyeDist;
		startY = mid.y - eyeDist;
		endX = mid.x + eyeDist;
		endY = mid.y + eyeDist;

	}

}
