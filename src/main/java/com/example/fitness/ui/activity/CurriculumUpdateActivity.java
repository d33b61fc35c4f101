/*
 * Lets a user edit an existing course-schedule entry. On creation it reads a course id from the
 * launching intent, requests that course's data, and fills the name, capacity, place, start and
 * end fields from the first returned entry. Start and end times are picked in a wheel date-time
 * dialog that starts from the field's current text. Confirm checks that every field is filled,
 * that the two times compare acceptably and that they fall on the same day. It then sends an
 * update request with the course id, the field texts and any member ids returned from the
 * invite-list screen; on success it shows a toast and closes.
 */
package com.example.fitness.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import com.example.fitness.entity.CurriculumEntity;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.example.fitness.util.DensityUtil;
import com.example.fitness.util.SubUtil;
import com.google.gson.reflect.TypeToken;
import com.widget.time.JudgeDate;
import com.widget.time.ScreenInfo;
import com.widget.time.WheelMain;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 教学管理 - 课程表 修改课程
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CurriculumUpdateActivity extends BaseActivity
{
	// 培训课程
	private TextView insertTrainingCourse;
	// 人数上限
	private TextView insertPersonal;
	// 上课地点
	private TextView insertSchoolLocation;
	// 开始时间
	private TextView insertStartDate;
	// 结束时间
	private TextView insertEndDate;
	// 返回
	private LinearLayout insertCurriculumback;
	// 确认按钮
	private TextView insertCurriculum;
	/**
	 * Holds the picker of the most recently opened time dialog; each confirm button reads this
	 * field rather than a local, so it takes the time from the picker that dialog created.
	 */
	WheelMain wheelMain;
	private int inviteRequestCode = 393;
	private LinearLayout ll_invite;
	/**
	 * Course id from the launching intent; it is put into every request, so it has to be set
	 * before getCourseData runs.
	 */
	String _courseid = "";
	/**
	 * Member ids returned by the invite screen; empty until a result arrives, and update only adds
	 * them to the request when non-empty, null included.
	 */
	String mens = "";
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.insert_curriculum_fragment );
		// Views must be bound before any listener is set and before the course data arrives,
		// because onSuccess writes straight into these fields.
		findViewById();
		new Dialog( CurriculumUpdateActivity.this );
		if (getIntent()!=null) {
			_courseid = getIntent().getStringExtra("_curseid");
		}
		// Starts the fetch after _courseid is read; the reply comes back through onSuccess with
		// code 24.
		getCourseData();
		// 返回
		insertCurriculumback.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				finish();
			}
		} );
		// Zero-pads the current hour and minute to two digits, so 7 becomes "07" while 15 stays
		// "15".
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get( Calendar.HOUR_OF_DAY );
		int min = calendar.get( Calendar.MINUTE );
		String stringHour = "0";
		if (hour < 10)
		{
			stringHour = stringHour + String.valueOf( hour );
		} else
		{
			stringHour = String.valueOf( hour );
		}
		String stringMin = "0";
		if (min < 10)
		{
			stringMin = stringMin + String.valueOf( min );
		} else
		{
			stringMin = String.valueOf( min );
		}
		// 点击选择开始时间
		insertStartDate.setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View view )
			{
				// Each click builds a fresh picker view and WheelMain, so no picker state carries
				// over from an earlier dialog.
				View timepickerview = LayoutInflater
								.from( CurriculumUpdateActivity.this ).inflate(
												R.layout.timepicker, null );
				ScreenInfo screenInfo = new ScreenInfo(
								CurriculumUpdateActivity.this );
				wheelMain = new WheelMain( timepickerview );
				wheelMain.screenheight = screenInfo.getHeight();
				String time = insertStartDate.getText().toString();
				Calendar calendar = Calendar.getInstance();
				// 判断 编辑 的时间是不是 时间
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
				int year = calendar.get( Calendar.YEAR );
				// Calendar.MONTH is zero-based, so January is passed to the picker as 0.
				int month = calendar.get( Calendar.MONTH );
				int day = calendar.get( Calendar.DATE );

				int hour = calendar.get( Calendar.HOUR_OF_DAY );
				int minute = calendar.get( Calendar.MINUTE );

				wheelMain.initDateTimePicker( year, month, day, hour,
								minute );
				new AlertDialog.Builder( CurriculumUpdateActivity.this ).setTitle( "选择时间" ).setView( timepickerview )
								.setPositiveButton( "确定", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick( DialogInterface dialog, int which )
									{
										// The chosen time replaces the field text; cancelling
										// leaves the field unchanged.
										insertStartDate.setText( wheelMain
														.getTime() );
									}
								} ).setNegativeButton( "取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick( DialogInterface dialog, int which )
					{

					}
				} ).show();
			}
		} );
		// 点击选择结束时间
		insertEndDate.setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View view )
			{
				// Same flow as the start picker, but it starts from and writes to the end field.
				View timepickerview = LayoutInflater
								.from( CurriculumUpdateActivity.this ).inflate(
												R.layout.timepicker, null );
				ScreenInfo screenInfo = new ScreenInfo(
								CurriculumUpdateActivity.this );
				wheelMain = new WheelMain( timepickerview );
				wheelMain.screenheight = screenInfo.getHeight();
				String time = insertEndDate.getText().toString();
				Calendar calendar = Calendar.getInstance();
				// 判断 编辑 的时间是不是 时间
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
				int year = calendar.get( Calendar.YEAR );
				int month = calendar.get( Calendar.MONTH );
				int day = calendar.get( Calendar.DATE );

				int hour = calendar.get( Calendar.HOUR_OF_DAY );
				int minute = calendar.get( Calendar.MINUTE );

				wheelMain.initDateTimePicker( year, month, day, hour,
								minute );
				new AlertDialog.Builder( CurriculumUpdateActivity.this ).setTitle( "选择时间" ).setView( timepickerview )
								.setPositiveButton( "确定", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick( DialogInterface dialog, int which )
									{
										insertEndDate.setText( wheelMain
														.getTime() );
									}
								} ).setNegativeButton( "取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick( DialogInterface dialog, int which )
					{

					}
				} ).show();

			}
		} );
		// 确认按钮 监听
		insertCurriculum.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				String _coursename = insertTrainingCourse.getText()
								.toString();// 课程名称
				String _peopleamount = insertPersonal.getText().toString();// 人数上线
				String _courseplace = insertSchoolLocation.getText()
								.toString();// 上课地点
				String _starttime = insertStartDate.getText().toString();// 开始时间
				String _endtime = insertEndDate.getText().toString();// 结束时间
				// 进行数据校验
				if (_coursename == null || "".equals( _coursename ))
				{
					DisplayToast( "培训课程为空，请重新输入！" );
				} else if (_peopleamount == null
								|| "".equals( _peopleamount ))
				{
					DisplayToast( "人数上限为空，请重新输入！" );
				} else if (_courseplace == null || "".equals( _courseplace ))
				{
					DisplayToast( "上课地点为空，请重新输入！" );
				} else if (_starttime == null || "".equals( _starttime ))
				{
					DisplayToast( "开始时间为空，请重新输入！" );
				} else if (_endtime == null || "".equals( _endtime ))
				{
					DisplayToast( "结束时间为空，请重新输入！" );
				}
					else
					{
						String pattern = "yyyy-MM-dd HH:mm";
						// Both times are compared at minute precision; results 0 and 1 stop here
						// with a toast, and any other result goes on to the day check.
						int timeOrder = DensityUtil.compareDates(_starttime, pattern, _endtime, pattern);
						switch(timeOrder) {
							case 0:
								DisplayToast("结束时间不能大于等于开始时间！");
								break;
							case 1:
								DisplayToast("结束时间不能大于等于开始时间！");
								break;
							default:
								// The same strings are compared again on the date part only, so
								// two times on one day give 0 even when their hours differ.
								pattern = "yyyy-MM-dd";
								int dayOrder = DensityUtil.compareDates(_starttime, pattern, _endtime, pattern);
								//如果结束时间和开始时间不是一天返回-1/1,如果是一天返回0
								switch(dayOrder) {
									case -1:
										DisplayToast("结束时间和开始时间必须是一天！");
										break;
									case 1:
										DisplayToast("结束时间和开始时间必须是一天！");
										break;
									default:
										// Only reached when both comparisons pass; the request
										// uses code 9, which onSuccess handles by closing the
										// screen.
										update(_coursename, _peopleamount, _courseplace, _starttime, _endtime);
										break;
								}
								break;
						}
				}
			}
		} );
	}

	private void getCourseData()
	{
		// The reply is expected as a list; the token keeps the generic element type for parsing.
		Type t = new TypeToken<ArrayList<CurriculumEntity>>(){}.getType();
		// Code 24 is the value onSuccess switches on to route this reply to setData.
		BaseAsyncTask<ArrayList<CurriculumEntity>> task = new BaseAsyncTask<ArrayList<CurriculumEntity>>( this, t, 24 );
		HashMap<String,String> datas = new HashMap<String, String>();
		datas.put( "_courseid", _courseid );
		task.execute( datas );
	}

	private void update(String _coursename,String _peopleamount,String _courseplace,String _starttime,String _endtime )
	{
		Type t = new TypeToken<Object>(){}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>( this, t, 9 );
		HashMap<String,String> datas = new HashMap<String, String>();
		datas.put( "_courseid", _courseid );
		datas.put( "_coursename", _coursename );
		datas.put( "_peopleamount", _peopleamount );
		datas.put( "_courseplace", _courseplace );
		datas.put( "_starttime", _starttime );
		datas.put( "_endtime", _endtime );
		// Leaving _memberids out when no invite result came back means the update sends only the
		// edited fields.
		if (!TextUtils.isEmpty(mens)){
			datas.put( "_memberids", mens );
		}
		task.execute( datas );
	}
	private void invite()
	{
		// Sends the course id, the current user's member id and the chosen member ids with type
		// "0" under code 51; onSuccess has no case for 51, so its reply is not acted on.
		Type t = new TypeToken<Object>(){}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>( this, t, 51,false );
		HashMap<String,String> datas = new HashMap<String, String>();
		datas.put( "_courseid", _courseid );
		datas.put( "_memberid", getUserData().getMemberId() );
		datas.put( "_memberids", mens );
		datas.put( "_type", "0" );
		task.execute( datas );
	}
	@Override
	public void onSuccess( BaseModel res )
	{
		// Cases match the codes given to BaseAsyncTask in getCourseData (24) and update (9); any
		// other code is ignored.
		switch (res.getInfCode())
		{
			case 24:
				ArrayList<CurriculumEntity> curriculumEntities = (ArrayList<CurriculumEntity>)res.getObj();
				// Only the first entry is shown; a null or empty list leaves the fields as they
				// are.
				if (curriculumEntities!=null&&!curriculumEntities.isEmpty()) {
					setData(curriculumEntities.get( 0 ));
				}

				break;
			case 9:
				showToast(R.string.success);
				finish();
				break;
		}
	}

	private void setData(CurriculumEntity curriculumEntity) {
		if (curriculumEntity!=null) {
			insertTrainingCourse.setText(curriculumEntity.getCourseName());
			insertPersonal.setText(curriculumEntity.getPeopleAmount());
			insertSchoolLocation.setText(curriculumEntity.getCoursePlace());
			// The server times pass through SubUtil.subStartTime before display; the pickers can
			// only reuse them if the result matches yyyy-MM-dd HH:mm.
			insertStartDate.setText(SubUtil.subStartTime(curriculumEntity.getStartTime()));
			insertEndDate.setText(SubUtil.subStartTime(curriculumEntity.getEndTime()));
		}
	}

	/**
	 * Shared by both pickers for parsing field text; as an instance field it is set at
	 * construction, so it exists before onCreate's listeners run.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * 初始化view
	 */
	private void findViewById()
	{
		// 培训课程
		insertTrainingCourse = (TextView)findViewById( R.id.insertTrainingCourse );
		// 人数上限
		insertPersonal = (TextView)findViewById( R.id.insertPersonal );
		// 上课地点
		insertSchoolLocation = (TextView)findViewById( R.id.insertSchoolLocation );
		// 开始时间
		insertStartDate = (TextView)findViewById( R.id.insertStartDate );
		// 结束时间
		insertEndDate = (TextView)findViewById( R.id.insertEndDate );
		// 确认按钮
		insertCurriculum = (TextView)findViewById( R.id.insertCurriculum );
		// 返回
		insertCurriculumback = (LinearLayout)findViewById( R.id.insertCurriculumback );
		ll_invite = (LinearLayout)findViewById(R.id.ll_invite);
		// Opens the invite list for this course in update mode; its result is read in
		// onActivityResult.
		ll_invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( CurriculumUpdateActivity.this, InviteStudentListActivity.class );
				intent.putExtra( "isUpdate", true );
				intent.putExtra("_courseid", _courseid);
				intent.putExtra("_type", 0);
				// inviteRequestCode is the request code that onActivityResult checks before taking
				// "_memberids".
				startActivityForResult( intent, inviteRequestCode );
			}
		});
	}
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );

		// Ignores cancelled results and results for other request codes, so mens keeps its
		// previous value in those cases.
		if (resultCode == Activity.RESULT_OK && requestCode == inviteRequestCode)
		{
			if (data != null){
				// getStringExtra gives null when the extra is absent, which update treats like an
				// empty value.
				mens = data.getStringExtra( "_memberids" );
				Log.e( "test", "_memberids =" + mens );
			}

		}
	}
}
