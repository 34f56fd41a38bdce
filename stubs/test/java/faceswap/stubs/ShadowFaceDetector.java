/*
 * Stand-in for the device's face detection library (libFFTEm), which Robolectric does not have:
 * a Robolectric shadow of android.media.FaceDetector's native methods. FaceDetector's own Java
 * code (findFaces and its checks) still runs. A face is a connected region of skin-tone pixels
 * of some least size; the largest regions come first. As on a device, an image of odd width
 * gives no faces (FaceDetector's documented limit). Registered in robolectric.properties.
 */
package faceswap.stubs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@Implements(FaceDetector.class)
public class ShadowFaceDetector {
    /** Fewest skin pixels in a region that counts as a face. */
    private static final int MIN_FACE_PIXELS = 100;

    private int maxFaces;
    /** Each face found by the last fft_detect: mid x, mid y, eyes distance. */
    private final List<float[]> faces = new ArrayList<>();

    @Implementation
    protected int fft_initialize(int width, int height, int maxFaces) {
        this.maxFaces = maxFaces;
        return 0;
    }

    @Implementation
    protected int fft_detect(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        faces.clear();
        if (width % 2 != 0) {
            return 0;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boolean[] seen = new boolean[pixels.length];
        List<int[]> regions = new ArrayList<>();
        int[] stack = new int[pixels.length];
        for (int start = 0; start < pixels.length; start++) {
            if (seen[start] || !isSkin(pixels[start])) {
                continue;
            }
            // region: pixel count, left, top, right, bottom
            int[] region = {0, width, height, -1, -1};
            int top = 0;
            stack[top++] = start;
            seen[start] = true;
            while (top > 0) {
                int p = stack[--top];
                int x = p % width;
                int y = p / width;
                region[0]++;
                region[1] = Math.min(region[1], x);
                region[2] = Math.min(region[2], y);
                region[3] = Math.max(region[3], x);
                region[4] = Math.max(region[4], y);
                int[] next = {x > 0 ? p - 1 : -1, x < width - 1 ? p + 1 : -1,
                        y > 0 ? p - width : -1, y < height - 1 ? p + width : -1};
                for (int n : next) {
                    if (n >= 0 && !seen[n] && isSkin(pixels[n])) {
                        seen[n] = true;
                        stack[top++] = n;
                    }
                }
            }
            if (region[0] >= MIN_FACE_PIXELS) {
                regions.add(region);
            }
        }
        regions.sort((a, b) -> b[0] - a[0]);
        for (int[] r : regions.subList(0, Math.min(regions.size(), maxFaces))) {
            float faceWidth = r[3] - r[1] + 1;
            float faceHeight = r[4] - r[2] + 1;
            // the eyes lie a little above the middle of the face
            faces.add(new float[] {r[1] + faceWidth / 2f, r[2] + faceHeight * 0.4f, faceWidth * 0.4f});
        }
        return faces.size();
    }

    @Implementation
    protected void fft_get_face(FaceDetector.Face face, int i) {
        float[] found = faces.get(i);
        ReflectionHelpers.setField(face, "mConfidence", 0.6f);
        ReflectionHelpers.setField(face, "mMidPointX", found[0]);
        ReflectionHelpers.setField(face, "mMidPointY", found[1]);
        ReflectionHelpers.setField(face, "mEyesDist", found[2]);
    }

    private static boolean isSkin(int pixel) {
        int r = Color.red(pixel);
        int g = Color.green(pixel);
        int b = Color.blue(pixel);
        return r > 95 && g > 40 && b > 20 && r > g && r > b && r - Math.min(g, b) > 15;
    }
}
