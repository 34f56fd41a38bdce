/*
 * Holds one recommended app's display name, package name and icon; only the icon is final after
 * construction.
 */
package com.welnevel.facedetectionswap;

import android.graphics.drawable.Drawable;

public class RecommendAppInfo {


    public String strName;
    public String strPackName;
    public final Drawable icon;

    public RecommendAppInfo(String strName, String strPackageName, Drawable icon) {

        this.strName = strName;
        this.strPackName = strPackageName;
        this.icon = icon;
    }
}
