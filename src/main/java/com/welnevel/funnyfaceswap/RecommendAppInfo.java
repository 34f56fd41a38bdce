/*
 * Bundles an app's display name, package name and icon; only the icon is final.
 */
package com.welnevel.funnyfaceswap;

import android.graphics.drawable.Drawable;

public class RecommendAppInfo
{
	public String strName;
	public String strPackName;
	public final Drawable icon;

	public RecommendAppInfo(String strName, String strPackName, Drawable ico)
	{
		this.strName = strName;
		this.strPackName = strPackName;
		icon = ico;
	}

}
