/*
 * Builds a square box with side twice eyeDist, centred a third of eyeDist below the given
 * midpoint.
 */
package com.valroria.bestfaceswapapp;

import android.graphics.PointF;

public class fRect {
    public fRect(PointF mid, float eyeDist, float imgWidth, float imgHeight) {
        this.eyeDist = eyeDist;
        // For example, mid (100,100) with eyeDist 30 gives centre (100,110) and a box from 70 to
        // 130 across and 80 to 140 down.
        this.mid = new PointF(mid.x, mid.y + eyeDist / 3);
        this.startX = this.mid.x - eyeDist;
        this.startY = this.mid.y - eyeDist;
        this.endX = this.mid.x + eyeDist;
        this.endY = this.mid.y + eyeDist;
    }

    public float eyeDist;
    public PointF mid;
    public float startX, startY, endX, endY;
}
