/*
 * Holds a recommended app's name, package name and icon; the icon cannot be reassigned.
 */
package com.valroria.faceswapboothapp;

import android.graphics.drawable.Drawable;

public class RecommendAppInfo {

	public String strName;
	public String strPackName;
	public final Drawable icon;

	public RecommendAppInfo(String name, String packname, Drawable drawable) {
		strName = name;
		strPackName = packname;
		icon = drawable;
	}
}
