/*
 * Builds a square box of half-width eyeDist around a face midpoint after shifting that midpoint
 * down by a third of eyeDist.
 */
package com.quasanor.faceswapperapp;

import android.graphics.PointF;

public class fRect {
	public float startX, startY, endX, endY, eyeDist;
    public PointF mid;

    //간단한 기능을 위한 Rect클래스
	public fRect(PointF mid, float eyeDist, float right, float bottom)
	{
		this.eyeDist = eyeDist;
		// For example, mid (100,100) with eyeDist 30 becomes (100,110), giving a box from (70,80)
		// to (130,140).
		this.mid = new PointF(mid.x, mid.y + eyeDist / 3);
		this.startX = this.mid.x - eyeDist;
		this.startY = this.mid.y -  eyeDist;
		this.endX = this.mid.x + eyeDist;
		this.endY = this.mid.y + eyeDist;
	}
}
