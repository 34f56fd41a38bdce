/*
 * Static state shared across screens: camera and gallery request codes, the chosen image Uri, face
 * bitmaps and rects written by the crop view, handle size and recommended apps.
 */
package com.welnevel.facedetectionswap;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import java.util.ArrayList;

public class DataManager {

    public static Uri imageUri = null;
    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_GALLERY = 1;

    public static int ballCreateCnt = 0;

    public static Bitmap[] bmFaces ;
    public static Bitmap[] bmFinalFaces;
    public static Rect[] finalFaceRc;

    public static int ballWidth = 0;
    public static int ballHeight = 0;

    public static ArrayList<RecommendAppInfo> strRecomApps;
}
