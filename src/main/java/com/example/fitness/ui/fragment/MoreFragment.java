/*
 * Menu screen with four rows (about us, contact us, feedback and software promotion), each opening
 * its own activity. onCreateView inflates the layout and binds the rows, and the fragment itself
 * is the click listener for all four. onClick picks the target activity from the clicked view's id
 * and starts it, using the inherited activity field as the intent's context.
 */
package com.example.fitness.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.fitness.R;
import com.example.fitness.ui.activity.MoreAboutUsActivity;
import com.example.fitness.ui.activity.MoreCellphoneUsActivity;
import com.example.fitness.ui.activity.MoreFeedbackActivity;
import com.example.fitness.ui.activity.MoreSoftwarePromotionActivity;
import com.example.fitness.ui.base.BaseFragment;

/**
 * 更多界面：关于我们、联系我们、意见反馈、软件推广
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener
{
	public static final String TAG = "MoreFragment";
	private View v;
	// 联系我们
	private LinearLayout contactUs;
	// 软件推广
	private LinearLayout softwarePromotion;
	// 意见反馈
	private LinearLayout feedBack;
	// 关于我们
	private LinearLayout aboutUs;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		v = inflater.inflate( R.layout.fragment_more, container, false );
		// Must come after the inflate, since it looks the rows up inside v.
		findViewById();
		return v;
	}

	private void findViewById()
	{
		contactUs = (LinearLayout)v.findViewById( R.id.contactUs );
		softwarePromotion = (LinearLayout)v.findViewById( R.id.softwarePromotion );
		feedBack = (LinearLayout)v.findViewById( R.id.feedBack );
		aboutUs = (LinearLayout)v.findViewById( R.id.aboutUs );
		contactUs.setOnClickListener( this );
		softwarePromotion.setOnClickListener( this );
		feedBack.setOnClickListener( this );
		aboutUs.setOnClickListener( this );
	}

	@Override
	public void onClick( View view )
	{
		// One intent serves every case; an id outside the four leaves it unused and starts
		// nothing.
		Intent intent = new Intent();
		switch (view.getId())
		{
			case R.id.aboutUs:// 关于我们
				intent.setClass( activity, MoreAboutUsActivity.class );
				startActivity( intent );
				break;
			case R.id.contactUs:// 联系我们
				intent.setClass( activity, MoreCellphoneUsActivity.class );
				startActivity( intent );
				break;
			case R.id.feedBack:// 意见反馈
				intent.setClass( activity, MoreFeedbackActivity.class );
				startActivity( intent );
				break;
			case R.id.softwarePromotion:// 软件推广
				intent.setClass( activity, MoreSoftwarePromotionActivity.class );
				startActivity( intent );
				break;
			default:
				break;
		}
	}
}
