/*
 * Holds static state shared across the app: an image Uri, two request codes, the face bitmaps and
 * rectangles written by the crop view, handle sizes and a list of recommended apps.
 */
package com.valroria.bestfaceswapapp;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import java.util.ArrayList;

public class DataManager {
    public static Uri imageUri = null;

    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_GALLERY = 1;

    public static Bitmap[] bmFaces;
    public static Bitmap[] bmFinalFaces;
    /**
     * Counts the crop views built with face data; the crop view uses it to offset the handle ids.
     */
    public static int ballCreateCnt = 0;
    public static int ballWidth;
    public static int ballHeight;
    public static Rect[] finalFaceRc;

    public static ArrayList<RecommendAppInfo> strRecomApps;
}
