/*
 * Holds a recommended app's display name, package name and icon; only the icon is fixed after
 * construction.
 */
package com.welrinor.weirdandwonderfulfaceswap;

import android.graphics.drawable.Drawable;

public class RecommendAppInfo {
    public final Drawable icon;
    public String strName;
    public String strPackName;

    public RecommendAppInfo(String strName, String strPackName, Drawable icon) {
        this.strName = strName;
        this.strPackName = strPackName;
        this.icon = icon;
    }
}
