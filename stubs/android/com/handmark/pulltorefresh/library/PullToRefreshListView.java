// Small working replacement for the pull-to-refresh library's list: a ListView with exactly one
// (empty) header row, so its clicked positions are one higher than the adapter's indexes, as the
// app's click handlers expect; the pulls are those of PullToRefreshBase.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView>
{
	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs)
	{
		ListView listView = new ListView(context);
		listView.addHeaderView(new View(context), null, false);
		return listView;
	}

	public void setAdapter(ListAdapter adapter)
	{
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart()
	{
		ListView listView = getRefreshableView();
		if (listView.getChildCount() == 0)
		{
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd()
	{
		ListView listView = getRefreshableView();
		int count = listView.getCount();
		if (listView.getChildCount() == 0 || count == 0)
		{
			return true;
		}
		View last = listView.getChildAt(listView.getChildCount() - 1);
		return listView.getLastVisiblePosition() >= count - 1
				&& last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}
}
