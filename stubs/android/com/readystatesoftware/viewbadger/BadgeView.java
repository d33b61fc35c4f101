// Small working replacement for the view-badger library's BadgeView: a small red count label laid
// over the top right corner of its target view. The target is put, in its parent, inside a
// FrameLayout that takes its place and its layout params; the badge is that frame's second child.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView
{
	public BadgeView(Context context, View target)
	{
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(8 * density);
		setBackground(background);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(12);
		setGravity(Gravity.CENTER);
		int padH = (int) (5 * density);
		int padV = (int) (1 * density);
		setPadding(padH, padV, padH, padV);
		setVisibility(View.GONE);
		if (target != null)
		{
			attachTo(context, target);
		}
	}

	private void attachTo(Context context, View target)
	{
		if (!(target.getParent() instanceof ViewGroup))
		{
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		parent.addView(frame, index, params);
		int width = params != null && params.width == ViewGroup.LayoutParams.WRAP_CONTENT
				? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
		int height = params != null && params.height == ViewGroup.LayoutParams.WRAP_CONTENT
				? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
		frame.addView(target, new FrameLayout.LayoutParams(width, height));
		frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	public void show()
	{
		setVisibility(View.VISIBLE);
	}

	public void hide()
	{
		setVisibility(View.GONE);
	}
}
