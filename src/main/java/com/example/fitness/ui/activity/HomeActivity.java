/*
 * Hosts the four main tabs in one container: course schedule, carpool, personal center and more.
 * The starting tab comes from the launching intent through getTab, and later tab clicks come
 * through onClick. Both end in setTab, which highlights the chosen label and replaces the
 * container with a newly created fragment for that tab. currentTab records the shown tab, so
 * selecting it again does nothing.
 */
package com.example.fitness.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.ui.base.BaseActivity;
import com.example.fitness.ui.fragment.CarpoolingFragment;
import com.example.fitness.ui.fragment.CurriculumFragment;
import com.example.fitness.ui.fragment.IndividualCenterFragment;
import com.example.fitness.ui.fragment.MoreFragment;

/**
 * 首页：课程表、拼车、个人中心、更多 四个标签
 * 选中的标签由 int extra "data" 或 String extra "CurriculumFragment" 决定：
 * 2 课程表，3 拼车，4 个人中心，5 更多；默认课程表
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener
{
	public static final int TAB_CURRICULUM = 2;
	public static final int TAB_CARPOOLING = 3;
	public static final int TAB_INDIVIDUALCENTER = 4;
	public static final int TAB_MORE = 5;

	// 课程表
	private TextView curriculumFragment;
	// 拼车
	private TextView carpoolingFragment;
	// 个人中心
	private TextView individualCenterFragment;
	// 更多
	private TextView moreFragment;
	// 当前标签
	private int currentTab = -1;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_home );
		findViewById();
		setTab( getTab( getIntent() ) );
	}

	/**
	 * 从 intent 中取要显示的标签
	 */
	private int getTab( Intent intent )
	{
		// The string extra wins when present, so "3" opens carpooling even if "data" says
		// otherwise. Text that is not a number makes parseInt throw NumberFormatException.
		String str = intent.getStringExtra( "CurriculumFragment" );
		if (!TextUtils.isEmpty( str ))
		{
			return Integer.parseInt( str );
		}
		// Without either extra, the schedule tab is used.
		return intent.getIntExtra( "data", TAB_CURRICULUM );
	}

	private void findViewById()
	{
		curriculumFragment = (TextView)findViewById( R.id.curriculumFragment );
		carpoolingFragment = (TextView)findViewById( R.id.carpoolingFragment );
		individualCenterFragment = (TextView)findViewById( R.id.individualCenterFragment );
		moreFragment = (TextView)findViewById( R.id.moreFragment );
		curriculumFragment.setOnClickListener( this );
		carpoolingFragment.setOnClickListener( this );
		individualCenterFragment.setOnClickListener( this );
		moreFragment.setOnClickListener( this );
	}

	@Override
	public void onClick( View v )
	{
		switch (v.getId())
		{
			case R.id.curriculumFragment:
				setTab( TAB_CURRICULUM );
				break;
			case R.id.carpoolingFragment:
				setTab( TAB_CARPOOLING );
				break;
			case R.id.individualCenterFragment:
				setTab( TAB_INDIVIDUALCENTER );
				break;
			case R.id.moreFragment:
				setTab( TAB_MORE );
				break;
			default:
				break;
		}
	}

	/**
	 * 切换标签，用新的 fragment 替换内容区
	 */
	private void setTab( int tab )
	{
		// currentTab starts at -1, which matches no tab, so the first call always builds a
		// fragment. After that, tapping the tab already shown keeps its fragment instead of
		// rebuilding it.
		if (tab == currentTab)
		{
			return;
		}
		currentTab = tab;
		// Exactly one label is marked selected for tabs 2 to 5; any other value marks none.
		curriculumFragment.setSelected( tab == TAB_CURRICULUM );
		carpoolingFragment.setSelected( tab == TAB_CARPOOLING );
		individualCenterFragment.setSelected( tab == TAB_INDIVIDUALCENTER );
		moreFragment.setSelected( tab == TAB_MORE );
		Fragment fragment;
		String tag;
		switch (tab)
		{
			case TAB_CARPOOLING:
				fragment = new CarpoolingFragment();
				tag = CarpoolingFragment.TAG;
				break;
			case TAB_INDIVIDUALCENTER:
				fragment = new IndividualCenterFragment();
				tag = IndividualCenterFragment.TAG;
				break;
			case TAB_MORE:
				fragment = new MoreFragment();
				tag = MoreFragment.TAG;
				break;
			// Any value outside 3 to 5 lands here. For example, 7 from an intent shows the
			// schedule fragment while no label is highlighted.
			default:
				fragment = new CurriculumFragment();
				tag = CurriculumFragment.TAG;
				break;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace removes the previous tab's fragment. A tab's fragment is therefore created anew,
		// without its earlier state, each time the user switches back to it.
		ft.replace( R.id.ll_homeActivity, fragment, tag );
		ft.commit();
	}
}
