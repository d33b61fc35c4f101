/*
 * Lets a coach create a course: name, capacity, place, start and end time from a wheel dialog, and
 * optional invited students. Both time fields share showTimePicker, which starts from the current
 * label and writes the chosen time back into it. The publish button checks that every field is
 * filled, then compares the two times twice, at minute and at day precision, before insert sends
 * the form as request 8. onSuccess matches 8, shows a success toast and closes the screen.
 */
package com.example.fitness.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.example.fitness.util.DensityUtil;
import com.google.gson.reflect.TypeToken;
import com.widget.time.JudgeDate;
import com.widget.time.ScreenInfo;
import com.widget.time.WheelMain;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 教学管理 - 课程表 发布课程
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CurriculumFragmentPublishActivity extends BaseActivity
{
	// 培训课程
	private TextView publishTrainingCourse;
	// 人数上限
	private TextView publicPersonal;
	// 上课地点
	private TextView publishSchoolLocation;
	// 开始时间
	private TextView publishStartDate;
	// 结束时间
	private TextView publishEndDate;
	// 返回
	private LinearLayout publish_back_ac;
	// 发布按钮
	private TextView publishCurriculum;
	// 邀请学员
	private LinearLayout ll_invite;
	/**
	 * Replaced each time a picker opens. The confirm button reads this field, which by then holds
	 * the wheels of the open dialog.
	 */
	WheelMain wheelMain;
	/**
	 * Request code for the invite screen, checked in onActivityResult.
	 */
	private int resCode = 392;
	// 邀请的学员ID集 "id|id"
	String mens = "";
	/**
	 * Must use the same pattern as the isDate check in showTimePicker, or labels that pass the
	 * check would fail to parse.
	 */
	DateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm" );

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.publish_curriculum_fragment );
		findViewById();
		// 返回
		publish_back_ac.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				finish();
			}
		} );
		// 点击选择开始时间
		publishStartDate.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				showTimePicker( publishStartDate );
			}
		} );
		// 点击选择结束时间
		publishEndDate.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				showTimePicker( publishEndDate );
			}
		} );
		// 邀请学员
		ll_invite.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				Intent intent = new Intent( CurriculumFragmentPublishActivity.this, InviteStudentListActivity.class );
				startActivityForResult( intent, resCode );
			}
		} );
		// 发布按钮 监听
		publishCurriculum.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				String _coursename = publishTrainingCourse.getText().toString().trim();// 课程名称
				String _peopleamount = publicPersonal.getText().toString().trim();// 人数上限
				String _courseplace = publishSchoolLocation.getText().toString().trim();// 上课地点
				// The times are read untrimmed, unlike the typed fields above, because they are
				// only ever written by the picker.
				String _starttime = publishStartDate.getText().toString();// 开始时间
				String _endtime = publishEndDate.getText().toString();// 结束时间
				// 进行数据校验
				if ("".equals( _coursename ))
				{
					DisplayToast( "培训课程为空，请重新输入！" );
				} else if ("".equals( _peopleamount ))
				{
					DisplayToast( "人数上限为空，请重新输入！" );
				} else if ("".equals( _courseplace ))
				{
					DisplayToast( "上课地点为空，请重新输入！" );
				} else if ("".equals( _starttime ))
				{
					DisplayToast( "开始时间为空，请重新输入！" );
				} else if ("".equals( _endtime ))
				{
					DisplayToast( "结束时间为空，请重新输入！" );
				} else
				{
					String pattern = "yyyy-MM-dd HH:mm";
					// 结束时间必须晚于开始时间
					int intTime1 = DensityUtil.compareDates( _starttime, pattern, _endtime, pattern );
					// Results 0 and 1 both reject the form with the same toast. Every other
					// result, such as -1, goes on to the day-level comparison.
					switch (intTime1)
					{
						case 0:
						case 1:
							DisplayToast( "结束时间不能大于等于开始时间！" );
							break;
						default:
							// The second comparison reuses the same two strings, with a date-only
							// pattern.
							pattern = "yyyy-MM-dd";
							//如果结束时间和开始时间不是一天返回-1/1,如果是一天返回0
							int intTime2 = DensityUtil.compareDates( _starttime, pattern, _endtime, pattern );
							// -1 or 1 rejects the form. Anything else, such as 0, passes to
							// insert.
							switch (intTime2)
							{
								case -1:
								case 1:
									DisplayToast( "结束时间和开始时间必须是一天！" );
									break;
								default:
									insert( _coursename, _peopleamount, _courseplace, _starttime, _endtime );
									break;
							}
							break;
					}
				}
			}
		} );
	}

	/**
	 * 弹出日期时间选择框，确定后写入 textView
	 */
	private void showTimePicker( final TextView textView )
	{
		// Inflated fresh on each call, so every dialog gets its own wheels.
		View timepickerview = LayoutInflater.from( CurriculumFragmentPublishActivity.this ).inflate( R.layout.timepicker, null );
		ScreenInfo screenInfo = new ScreenInfo( CurriculumFragmentPublishActivity.this );
		wheelMain = new WheelMain( timepickerview );
		wheelMain.screenheight = screenInfo.getHeight();
		String time = textView.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// 判断 已选 的时间是不是 时间
		if (JudgeDate.isDate( time, "yyyy-MM-dd HH:mm" ))
		{
			try
			{
				calendar.setTime( dateFormat.parse( time ) );
			} catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		// Empty or invalid label text leaves the calendar at the current moment.
		int year = calendar.get( Calendar.YEAR );
		// Zero-based, as Calendar gives it: March is 2.
		int month = calendar.get( Calendar.MONTH );
		int day = calendar.get( Calendar.DATE );
		int hour = calendar.get( Calendar.HOUR_OF_DAY );
		int minute = calendar.get( Calendar.MINUTE );
		wheelMain.initDateTimePicker( year, month, day, hour, minute );
		new AlertDialog.Builder( CurriculumFragmentPublishActivity.this ).setTitle( "选择时间" ).setView( timepickerview )
						.setPositiveButton( "确定", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick( DialogInterface dialog, int which )
							{
								// Writes into whichever field opened the picker, start or end,
								// through the captured textView.
								textView.setText( wheelMain.getTime() );
							}
						} ).setNegativeButton( "取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick( DialogInterface dialog, int which )
			{

			}
		} ).show();
	}

	/**
	 * 创建课程
	 */
	private void insert( String _coursename, String _peopleamount, String _courseplace, String _starttime, String _endtime )
	{
		Type t = new TypeToken<Object>(){}.getType();
		// 8 is the request code that onSuccess matches to recognise this reply.
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>( this, t, 8 );
		HashMap<String,String> datas = new HashMap<String, String>();
		datas.put( "creator", getUserData().getMemberId() );
		datas.put( "_coursename", _coursename );
		datas.put( "_peopleamount", _peopleamount );
		datas.put( "_courseplace", _courseplace );
		datas.put( "_starttime", _starttime );
		datas.put( "_endtime", _endtime );
		// 邀请了学员才带上 _memberids
		if (!TextUtils.isEmpty( mens ))
		{
			datas.put( "_memberids", mens );
		}
		task.execute( datas );
	}

	@Override
	public void onSuccess( BaseModel res )
	{
		switch (res.getInfCode())
		{
			// Other codes pass through the switch with no action.
			case 8:
				showToast( R.string.success );
				finish();
				break;
		}
	}

	/**
	 * 初始化view
	 */
	private void findViewById()
	{
		// 培训课程
		publishTrainingCourse = (TextView)findViewById( R.id.publishTrainingCourse );
		// 人数上限
		publicPersonal = (TextView)findViewById( R.id.publicPersonal );
		// 上课地点
		publishSchoolLocation = (TextView)findViewById( R.id.publishSchoolLocation );
		// 开始时间
		publishStartDate = (TextView)findViewById( R.id.publishStartDate );
		// 结束时间
		publishEndDate = (TextView)findViewById( R.id.publishEndDate );
		// 发布按钮
		publishCurriculum = (TextView)findViewById( R.id.publishCurriculum );
		// 返回
		publish_back_ac = (LinearLayout)findViewById( R.id.publish_back_ac );
		// 邀请学员
		ll_invite = (LinearLayout)findViewById( R.id.ll_invite );
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		// A cancelled invite screen, or a different request code, keeps the earlier ids.
		if (resultCode == Activity.RESULT_OK && requestCode == resCode)
		{
			if (data != null)
			{
				// Replaces mens. If the extra is missing this becomes null, which insert treats
				// like an empty value, so _memberids is omitted.
				mens = data.getStringExtra( "_memberids" );
				Log.e( "test", "_memberids =" + mens );
			}
		}
	}
}
