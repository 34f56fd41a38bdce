/*
 * Holds app-wide shared state in public static fields that any code can read or write: two request
 * codes, face bitmaps, face rectangles, handle size, a counter and an image Uri.
 */
package com.quasanor.faceswapperapp;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import java.util.ArrayList;

public class DataManager {
    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_GALLERY = 1;

    public static int ballWidth, ballHeight;
    public static Bitmap[] bmFaces, bmFinalFaces;
    public static int ballCreateCnt = 0;
    public static Uri imageUri = null;


    public static ArrayList<RecommendAppInfo> strRecomApps;
    public static Rect[] finalFaceRc;
}
