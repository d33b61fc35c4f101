package com.widget.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size of the screen that an activity is shown on.
 */
public class ScreenInfo
{
	private final DisplayMetrics metrics;

	public ScreenInfo(Activity activity)
	{
		metrics = activity.getResources().getDisplayMetrics();
	}

	/** Screen height in pixels. */
	public int getHeight()
	{
		return metrics.heightPixels;
	}
}
