/*
 * Square face box of side 2*eyeDist centered a third of eyeDist below mid; e.g. mid (100,100),
 * eyeDist 30 gives x 70..130 and y 80..140.
 */
package com.welnevel.facedetectionswap;

import android.graphics.PointF;

public class fRect {
    public float startX;
    public float endX;
    public float startY;
    public float endY;

    public float eyeDist;
    public PointF mid;

    public fRect(PointF mid, float eyeDist, float width, float height) {
        this.eyeDist = eyeDist;
        this.mid = new PointF(mid.x , mid.y + this.eyeDist/3);

        this.startX = this.mid.x - this.eyeDist;
        this.startY = this.mid.y  - this.eyeDist;
        this.endX = this.mid.x + this.eyeDist;
        this.endY = this.mid.y  + this.eyeDist;
    }
}
