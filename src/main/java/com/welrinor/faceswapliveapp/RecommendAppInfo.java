/*
 * Holds a name, a package-name string and an icon drawable; only the icon is final, so the two
 * strings can be reassigned.
 */
package com.welrinor.faceswapliveapp;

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
