/*
 * Value holder pairing an app's display name and package name with its icon; only the icon
 * reference is final.
 */
package com.evtero.faceswapphoto;

import android.graphics.drawable.Drawable;

public class RecommendAppInfo
{
	public RecommendAppInfo(String strName, String strPackName, Drawable icon)
	{
		this.strName = strName;
		this.strPackName = strPackName;
		this.icon = icon;
	}
	
	public String strName;
	public String strPackName;
    public final Drawable icon;
}
