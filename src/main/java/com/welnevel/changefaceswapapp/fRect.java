/*
 * Builds a square face box: the midpoint moves down by a third of the eye distance, and the box
 * extends one eye distance each way, e.g. midpoint (100,100) with distance 30 gives
 * (70,80)–(130,140).
 */
package com.welnevel.changefaceswapapp;

import android.graphics.PointF;

public class fRect {

    public PointF mid;
    public float startX ;
    public float startY ;
    public float endX  ;
    public float endY  ;
    public float eyeDist ;

    public fRect(PointF midPos, float eyeDistance, float bitmapWidth, float bitmapHeight){

        eyeDist = eyeDistance;
        mid = new PointF(midPos.x, midPos.y + eyeDist/3);
        startX = mid.x - eyeDist;
        startY = mid.y - eyeDist;
        endX = mid.x + eyeDist;
        endY = mid.y + eyeDist;
    }
}
