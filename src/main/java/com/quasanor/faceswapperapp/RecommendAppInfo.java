/*
 * Holds the name, package name and icon of one recommended app. The constructor sets all three
 * fields, and the icon cannot change afterwards.
 */
package com.quasanor.faceswapperapp;

import android.graphics.drawable.Drawable;

public class RecommendAppInfo {
    public String strName;
    public String strPackName;
    public final Drawable icon;
    public RecommendAppInfo(String Appname, String PackName, Drawable icon)
    {
    this.strName = Appname;
    this.strPackName = PackName;
    this.icon = icon;
    }

}
