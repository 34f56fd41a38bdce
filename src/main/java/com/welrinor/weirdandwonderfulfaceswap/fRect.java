/*
 * Builds a square of side 2*eyeDist around a center placed eyeDist/3 below aMid; e.g. aMid
 * (100,100) and eyeDist 30 give x 70 to 130, y 80 to 140.
 */
package com.welrinor.weirdandwonderfulfaceswap;

import android.graphics.PointF;

public class fRect {
    public PointF mid;
    public float eyeDist;

    public float startX, startY , endX, endY;

    public fRect(PointF aMid, float aEyeDist,float szw,float szh) {
        super();
        eyeDist = aEyeDist;
        mid = new PointF(aMid.x,aMid.y+eyeDist/3);

        startX = mid.x - eyeDist;
        startY = mid.y - eyeDist;
        endX = mid.x + eyeDist;
        endY = mid.y + eyeDist;
    }



}
