// Small working replacement for the pull-to-refresh library's base view: a vertical LinearLayout
// holding the refreshable view between two "refreshing" labels. A drag that starts with the view
// at its top and goes down far enough asks the listener to refresh from the start; one that starts
// at its bottom and goes up, from the end; the Mode says which of the two are allowed: the one the
// code sets, else the layout's ptrMode attribute (res/values/attrs.xml), else pulling from the start.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout
{
	/** Which pulls are allowed; in the order of ptrMode's values (0 to 3). */
	public static enum Mode
	{
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart()
		{
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd()
		{
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** Told when the user pulled down at the top or up at the bottom. */
	public static interface OnRefreshListener2<V extends View>
	{
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** How far, in dp, a finger must travel for a pull to count. */
	private static final int PULL_DISTANCE_DP = 48;

	private final T refreshableView;
	private final TextView startLabel;
	private final TextView endLabel;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private boolean refreshing = false;
	private float downY;
	private boolean readyAtStart;
	private boolean readyAtEnd;

	public PullToRefreshBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		int ptrMode = context.getResources().getIdentifier("ptrMode", "attr", context.getPackageName());
		if (attrs != null && ptrMode != 0)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { ptrMode });
			int value = a.getInt(0, -1);
			a.recycle();
			if (value >= 0 && value < Mode.values().length)
			{
				mode = Mode.values()[value];
			}
		}
		startLabel = createLabel(context);
		endLabel = createLabel(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(startLabel);
		addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		addView(endLabel);
	}

	private static TextView createLabel(Context context)
	{
		TextView label = new TextView(context);
		label.setText("正在刷新...");
		label.setGravity(Gravity.CENTER);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		label.setPadding(pad, pad, pad, pad);
		label.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		label.setVisibility(View.GONE);
		return label;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the content shows its first row from the top (a pull down may start). */
	protected abstract boolean isReadyForPullStart();

	/** True when the content shows its last row to the bottom (a pull up may start). */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView()
	{
		return refreshableView;
	}

	public final void setMode(Mode mode)
	{
		this.mode = mode == null ? Mode.DISABLED : mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener)
	{
		this.listener = listener;
	}

	public final boolean isRefreshing()
	{
		return refreshing;
	}

	/** Ends the refresh: hides the label, and the next pull is taken again. */
	public final void onRefreshComplete()
	{
		refreshing = false;
		startLabel.setVisibility(View.GONE);
		endLabel.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			readyAtStart = isReadyForPullStart();
			readyAtEnd = isReadyForPullEnd();
			break;
		case MotionEvent.ACTION_UP:
			float distance = event.getY() - downY;
			float needed = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
			if (!refreshing && listener != null)
			{
				if (distance >= needed && readyAtStart && mode.permitsPullFromStart())
				{
					startRefresh(true);
				} else if (-distance >= needed && readyAtEnd && mode.permitsPullFromEnd())
				{
					startRefresh(false);
				}
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	private void startRefresh(boolean fromStart)
	{
		refreshing = true;
		if (fromStart)
		{
			startLabel.setVisibility(View.VISIBLE);
			listener.onPullDownToRefresh(this);
		} else
		{
			endLabel.setVisibility(View.VISIBLE);
			listener.onPullUpToRefresh(this);
		}
	}
}
