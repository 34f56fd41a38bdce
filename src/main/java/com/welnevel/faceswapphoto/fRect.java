/*
 * Builds a square face box from a face midpoint and eye distance.
 */
package com.welnevel.faceswapphoto;

import android.graphics.PointF;

/**
 * Found Face RECT
 */
public class fRect{
    public PointF mid;
    public float eyeDist;
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public fRect(PointF mid, float eyeDist, float width, float height ) {
        this.eyeDist = eyeDist;
        // The centre moves down by a third of eyeDist, and the box reaches eyeDist on each side:
        // mid (100,100) and eyeDist 30 give (70,80) to (130,140).
        this.mid = new PointF(mid.x, mid.y + this.eyeDist/3);
        startX = this.mid.x - this.eyeDist;
        startY = this.mid.y - this.eyeDist;
        endX = this.mid.x + this.eyeDist;
        endY = this.mid.y + this.eyeDist;
    }
}
