/*
 * Holds a square face box centred below the eye midpoint, plus its eye distance.
 */
package com.valroria.faceswapboothapp;

import android.graphics.PointF;

public class fRect {

	public float startX, startY, endX, endY;
	public float eyeDist = 0;
	public PointF mid = null;

	public fRect(PointF inMid, float eyeDistance, float width, float height) {
		eyeDist = eyeDistance;
		// Example: mid (100,100) and eyeDist 30 give centre (100,110) and a box spanning 70..130
		// by 80..140.
		mid = new PointF(inMid.x, inMid.y + eyeDist / 3);
		startX = mid.x - eyeDist;
		startY = mid.y - eyeDist;
		endX = mid.x + eyeDist;
		endY = mid.y + eyeDist;
	}
}
