package com.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical layout whose users can be told about a pull at its header or footer.
 * ClassesAndCarDetailActivity implements the two listeners and keeps a field of this type;
 * nothing in the app creates, inflates or drives one, so the view itself only lays out its
 * children.
 */
public class PullToRefreshView extends LinearLayout
{
	public interface OnHeaderRefreshListener
	{
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener
	{
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}
}
