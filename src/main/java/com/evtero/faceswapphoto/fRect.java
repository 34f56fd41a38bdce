/*
 * Turns an eye midpoint and eye distance into a square face box whose side is twice eyeDist.
 */
package com.evtero.faceswapphoto;

import android.graphics.PointF;

public class fRect {
    public float eyeDist;
    public PointF mid;

    public float startX;
    public float startY;
    public float endX;
    public float endY;

    public fRect(PointF midPoint, float eyeDist, float width, float height)
    {
        this.eyeDist = eyeDist;
        // The centre drops by eyeDist/3: midPoint (100,100) with eyeDist 30 gives mid (100,110),
        // so the box spans x 70–130 and y 80–140.
        mid = new PointF(midPoint.x, midPoint.y + eyeDist / 3f);

        this.startX = mid.x - eyeDist;
        this.startY = mid.y - eyeDist;
        this.endX = mid.x + eyeDist;
        this.endY = mid.y + eyeDist;
    }
}
