/*
 * Process-wide static state: the picked image URI, face bitmaps and their final rectangles,
 * recommended apps, camera and gallery request codes, and crop-handle size and creation count.
 */
package com.welrinor.weirdandwonderfulfaceswap;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import java.util.ArrayList;

public class DataManager {

    public static Uri imageUri;

    public static Bitmap bmFaces[];
    public static ArrayList<RecommendAppInfo> strRecomApps;

    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_GALLERY = 1;

    public static int ballWidth, ballHeight;
    public static int ballCreateCnt = 0;

    public static Rect finalFaceRc[];
    public static Bitmap bmFinalFaces[];
    
}
