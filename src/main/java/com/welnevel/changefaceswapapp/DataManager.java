/*
 * Holds app-wide state in static fields, never instantiated here; MainActivity reads imageUri to
 * load its photo and reads finalFaceRc with bmFinalFaces when applying swapped faces.
 */
package com.welnevel.changefaceswapapp;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import java.util.ArrayList;

public class DataManager {
    public static Uri imageUri = null;

    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_GALLERY = 1;

    public static Bitmap[]  bmFaces;
    public static Bitmap[]  bmFinalFaces;
    public static Rect[] finalFaceRc;
    public static ArrayList<RecommendAppInfo> strRecomApps;

    public static int ballWidth = 0;
    public static int ballHeight = 0;
    public static int ballCreateCnt = 0;
}
