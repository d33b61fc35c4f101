// Stand-in for the share service's image: the stand-in's share dialog shows no image.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements ShareMedia
{
	public UMImage(Context context, int resId)
	{
	}
}
