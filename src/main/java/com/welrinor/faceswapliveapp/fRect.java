/*
 * Derives a square box from a point and an eye distance.
 */
package com.welrinor.faceswapliveapp;

import android.graphics.PointF;

public class fRect {

	public PointF mid;
	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public float eyeDist;
	
    public fRect(PointF p, float eyeDist, float width, float height)
    {  	
    	this.eyeDist = eyeDist;
    	// The centre is moved down by a third of eyeDist and the box has half-side eyeDist:
    	// p=(100,50), eyeDist=30 gives mid (100,60) and the box 70..130 by 30..90.
    	this.mid = new PointF( p.x, p.y + eyeDist / 3.0f);
        this.startX = mid.x - eyeDist;
        this.startY = mid.y - eyeDist;
        this.endX = mid.x + eyeDist;
        this.endY = mid.y + eyeDist;
    }
    
}
