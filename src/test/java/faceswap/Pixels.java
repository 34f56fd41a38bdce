/*
 * Compares two colours channel by channel and accepts them as the same when red, green and blue
 * each differ by at most 8.
 */
package faceswap;

import android.graphics.Color;

final class Pixels {
    private Pixels() {
    }

    /** Same colour, but for RGB_565's rounding. */
    static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) <= 8 && Math.abs(Color.green(a) - Color.green(b)) <= 8
                && Math.abs(Color.blue(a) - Color.blue(b)) <= 8;
    }
}
