/*
 * Plain holder for a recommended app's name, package name and icon; only the icon is final.
 */
package com.welnevel.changefaceswapapp;

import android.graphics.drawable.Drawable;

public class RecommendAppInfo {

    public String strName;
    public String strPackName;
    public final Drawable icon;

    public RecommendAppInfo(String strName, String strPackName, Drawable icon){
        this.strName = strName;
        this.strPackName = strPackName;
        this.icon = icon;
    }
}
