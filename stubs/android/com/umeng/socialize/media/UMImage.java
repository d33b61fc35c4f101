// Stand-in for the share service's image: it only keeps the drawable's resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements ShareMedia
{
	private final int resId;

	public UMImage(Context context, int resId)
	{
		this.resId = resId;
	}

	public String toString()
	{
		return "UMImage[" + resId + "]";
	}
}
