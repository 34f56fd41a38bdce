/*
 * Holds app-wide static state: request codes, an image Uri, recommended apps, and the face bitmaps
 * and rectangles the crop view reads and writes.
 */
package com.welnevel.faceswapphoto;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import java.util.ArrayList;

public class DataManager {
    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_GALLERY = 1;

    public static Uri imageUri = null;

    public static ArrayList<RecommendAppInfo> strRecomApps = null;

    public static Bitmap[] bmFaces = null;
    /**
     * Entry i of bmFinalFaces and finalFaceRc describe face i after it is scaled into the other
     * face's rectangle.
     */
    public static Bitmap[] bmFinalFaces = null;

    public static Rect[] finalFaceRc = null;
    /*
    ball Width, Height
     */
    public static int ballWidth, ballHeight;

    /*
   ball Create Count
    */
    public static int ballCreateCnt = 0;
}
