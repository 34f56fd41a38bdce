/*
 * Value holder pairing a name and a package name with an icon Drawable; only the icon is final.
 */
package com.valroria.bestfaceswapapp;

import android.graphics.drawable.Drawable;

public class RecommendAppInfo {
    public String strName;
    public String strPackName;
    public final Drawable icon;

    public RecommendAppInfo(String n, String packN, Drawable icn){
        strName = n;
        strPackName = packN;
        icon = icn;
    }
}
