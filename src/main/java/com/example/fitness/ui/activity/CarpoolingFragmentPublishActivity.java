/*
 * Lets a user publish a pickup offer: a time chosen from a wheel dialog, a passenger limit, a city
 * from a spinner, start and end points, a note, and optional invited members. Invited member ids
 * come back from InviteStudentListActivity through onActivityResult and wait in mens until
 * publishing. The publish button checks the four required fields in order; once all are filled,
 * publish sends the form as request 21. onSuccess matches 21, shows a success toast and closes the
 * screen.
 */
package com.example.fitness.ui.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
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
import java.util.List;

/**
 * 拼车 - 发布接车
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CarpoolingFragmentPublishActivity extends BaseActivity{

	private LinearLayout publish_back;
	private TextView publishCarpoolingTime;//接车时间
	private EditText publicCarpoolingPersonal;//人数
	private Spinner publishCarpoolingLocationspinner;//所在城市
	private EditText publishCarpoolingStart;//起点
	private EditText publishCarpoolingEnd;//终点
	private EditText et_bz;//备注
	private TextView pulishcarpoolingButton;//发布
	private LinearLayout ll_invite;//学生列表
	/**
	 * Null until the invite screen returns. Each later result replaces it rather than merging, so
	 * picking members twice keeps only the second pick.
	 */
	private String mens;// 拼车成员ID集
	/**
	 * Request code for the invite screen, checked again in onActivityResult to recognise its
	 * reply.
	 */
	private int resCode = 2230;
	/**
	 * Spinner choices. Only the default city string is ever added, in onCreate.
	 */
	private List<String> list = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	/**
	 * City sent as _belongcity. It is preset to the first list entry in onCreate, so it has a
	 * value even before any selection callback runs.
	 */
	String _belongcity;
	WheelMain wheelMain;
	/**
	 * Parses the time on screen back into a Calendar. Its pattern must match the one checked by
	 * JudgeDate.isDate, or valid labels would fail to parse.
	 */
	DateFormat date_fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_carpooling_fragment);
		list.add(getResString(R.string.defaultLocation));
		_belongcity = list.get(0);
		findViewById();

		publishCarpoolingTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LayoutInflater inflater = LayoutInflater.from(CarpoolingFragmentPublishActivity.this);
				final View timepickerview = inflater.inflate(R.layout.timepicker, null);
				ScreenInfo screenInfo = new ScreenInfo(CarpoolingFragmentPublishActivity.this);
				wheelMain = new WheelMain(timepickerview);
				wheelMain.screenheight = screenInfo.getHeight();
				String time = publishCarpoolingTime.getText().toString();
				Calendar calendar = Calendar.getInstance();
				// Empty or unparsable text, for example when the picker is first opened, leaves
				// the calendar at the current moment, so the wheels start at now.
				if (JudgeDate.isDate(time, "yyyy-MM-dd HH:mm")) {
					try {
						calendar.setTime(date_fmt.parse(time));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				int year = calendar.get(Calendar.YEAR);
				// Calendar months are zero-based, so March arrives here as 2 and is passed on as
				// such.
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				//年月日时分
				int h = calendar.get(Calendar.HOUR_OF_DAY);
				int m = calendar.get(Calendar.MINUTE);
				wheelMain.initDateTimePicker(year, month, day, h, m);
				new AlertDialog.Builder(CarpoolingFragmentPublishActivity.this)
						.setTitle("选择时间")
						.setView(timepickerview)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The picked time replaces the label text. It then becomes the
								// next dialog's starting point and the _pickuptime that publish
								// sends.
								publishCarpoolingTime.setText(wheelMain.getTime());
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).show();
			}
		});

		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		publishCarpoolingLocationspinner.setAdapter(adapter);
		publishCarpoolingLocationspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// With a single list entry, this always yields the default city.
				_belongcity = adapter.getItem(position);// 选中的城市
			}
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		pulishcarpoolingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String _pickuptime = publishCarpoolingTime.getText().toString().trim();
				String _peopleamount = publicCarpoolingPersonal.getText().toString().trim();
				String _source = publishCarpoolingStart.getText().toString().trim();
				String _destination = publishCarpoolingEnd.getText().toString().trim();
				// Checks run in order and only the first empty field is reported. For example,
				// with both time and start point empty, only the time message shows. The note and
				// the invited members are optional.
				if ("".equals(_pickuptime)) {
					DisplayToast("接车时间为空，请重新输入！");
				} else if ("".equals(_peopleamount)) {
					DisplayToast("人数上限为空，请重新输入！");
				} else if ("".equals(_source)) {
					DisplayToast("起点为空，请重新输入！");
				} else if ("".equals(_destination)) {
					DisplayToast("终点为空，请重新输入！");
				} else {
					publish(_pickuptime, _peopleamount, _source, _destination);
				}
			}
		});
	}

	private void findViewById() {
		publish_back = (LinearLayout) findViewById(R.id.publish_back);
		publishCarpoolingTime = (TextView) findViewById(R.id.publishCarpoolingTime);
		publicCarpoolingPersonal = (EditText) findViewById(R.id.publicCarpoolingPersonal);
		publishCarpoolingLocationspinner = (Spinner) findViewById(R.id.publishCarpoolingLocationspinner);
		publishCarpoolingStart = (EditText) findViewById(R.id.publishCarpoolingStart);
		publishCarpoolingEnd = (EditText) findViewById(R.id.publishCarpoolingEnd);
		et_bz = (EditText) findViewById(R.id.et_bz);
		pulishcarpoolingButton = (TextView) findViewById(R.id.pulishcarpoolingButton);
		publish_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ll_invite = (LinearLayout) findViewById(R.id.ll_invite);// 学生列表
		ll_invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 跳转到邀请列表中
				Intent intent = new Intent(CarpoolingFragmentPublishActivity.this,
						InviteStudentListActivity.class);
				startActivityForResult(intent, resCode);
			}
		});
	}

	/**
	 * 发布接车，成功返回 21
	 */
	private void publish(String _pickuptime, String _peopleamount, String _source, String _destination) {
		Type type = new TypeToken<Object>() {
		}.getType();
		// 21 is the request code that onSuccess uses to recognise this reply. The result type is
		// plain Object because only success is acted on.
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, type, 21);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("creator", getUserData().getMemberId() + "");
		params.put("_pickuptime", _pickuptime);
		params.put("_peopleamount", _peopleamount);
		params.put("_belongcity", _belongcity + "");
		params.put("_source", _source);
		params.put("_destination", _destination);
		params.put("_bz", et_bz.getText().toString().trim());
		// _memberids is left out entirely when no members were invited, since isEmpty is true for
		// both null and empty strings.
		if (!TextUtils.isEmpty(mens)) {// 成员ID
			params.put("_memberids", mens);
		}
		task.execute(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks are needed. A cancelled invite screen, or a reply to another request code,
		// leaves the current selection unchanged.
		if (resultCode == RESULT_OK && requestCode == resCode) {
			if (data != null) {
				mens = data.getStringExtra("_memberids");// ID集
				Log.e("test", "_memberids =" + mens);
			}
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		// Replies with any other infCode are ignored here.
		switch (res.getInfCode()) {
		case 21:
			showToast(R.string.success);
			finish();
			break;
		default:
			break;
		}
	}

}
