/*
 * Shows the signed-in member's course schedule. onCreate reads the member id from the
 * "UserMessage" preferences, binds the list and back button, then search() fetches the schedule on
 * a background thread. The reply is unwrapped from its XML string envelope, parsed by Gson into
 * CurriculumEntity objects, and flattened into string maps in listmap. MyAdapter then renders each
 * map as a row with name, start, place, end time and attendance status. The on-screen back button
 * and the hardware back key both return to HomeActivity with the same two extras and finish this
 * screen.
 */
package com.example.fitness.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fitness.config.Constants;
import com.example.fitness.R;
import com.example.fitness.entity.CurriculumEntity;
import com.example.fitness.ui.base.BaseActivity;
import com.example.fitness.util.HttpNetworkService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 个人中心——》课表
 */
public class IndiviualcenterStudyPlayActivity extends BaseActivity implements View.OnClickListener{
	
	private String MemberId;
	private ListView individualcenterStudyPlanListView;
	private LinearLayout individualCenterStudyPlanBack;
	private ArrayList<HashMap<String, Object>> listmap;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individualcenter_study_plan);
		SharedPreferences settings = getSharedPreferences("UserMessage", Context.MODE_PRIVATE);
		// A missing id yields an empty string, so the request still goes out as "_memberid=" with
		// no value.
		MemberId = settings.getString("MemberId", "");
		findViewById();
		// search() needs the list view bound by findViewById() first, because onPostExecute sets
		// its adapter.
		search();
	}

	private void findViewById() {
		individualcenterStudyPlanListView = (ListView) findViewById(R.id.individualcenterStudyPlanListView);
		individualCenterStudyPlanBack = (LinearLayout) findViewById(R.id.individualCenterStudyPlanBack);
		individualCenterStudyPlanBack.setOnClickListener(this);
	}
	
	//搜索数据
	private void search() {
		// 请求在后台线程执行，结果回到主线程显示
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// Stays empty if the request throws, so onPostExecute then receives "" rather than
				// null.
				String reply = "";  //接收返回的参数
				String path = Constants.getService() + "/Services//Services/Course.asmx/AttendSelect";
				String query = "_memberid=" + MemberId;
				try {
					//获取json参数
					reply = HttpNetworkService.executeHttponly(path, query, IndiviualcenterStudyPlayActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return reply;
			}

			@Override
			protected void onPostExecute(String reply) {
				if (reply != null) {
					// Strips the XML declaration, the opening string tag with its namespace, the
					// self-closing empty form and the closing tag, leaving only the JSON text
					// inside. An empty element reduces to "", which Gson parses as null.
					reply = reply.replace("</string>", "").replace("<string xmlns=\"http://tempuri.org/\">", "").replace("<string xmlns=\"http://tempuri.org/\" />", "").replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
					Gson gson = new Gson();
					listmap = new ArrayList<HashMap<String,Object>>();
					List<CurriculumEntity> list = gson.fromJson(reply, new TypeToken<List<CurriculumEntity>>(){}.getType());
					// Null covers both an empty reply and a JSON null. In either case the rows
					// already on screen stay as they are and only a toast shows.
					if (list == null || list.isEmpty()) {
						Toast.makeText(IndiviualcenterStudyPlayActivity.this, "暂无数据!", Toast.LENGTH_SHORT).show();
						return;
					}else {
						for (int i = 0; i < list.size(); i++) {
							HashMap<String, Object> curMap = new HashMap<String, Object>();
							CurriculumEntity curri = list.get(i);
					
							// toString() is called on each of the six fields, so every entity in
							// the reply must carry all of them non-null. Values are stored as
							// strings under the same keys getView reads back.
							curMap.put("CourseName", curri.getCourseName().toString());
							curMap.put("StartTime", curri.getStartTime().toString());
							curMap.put("EndTime", curri.getEndTime().toString());
							curMap.put("CoursePlace", curri.getCoursePlace().toString());
							curMap.put("AccountType", curri.getAccountType().toString());
							curMap.put("PeopleAmount", curri.getPeopleAmount().toString());
							listmap.add(curMap);
						}
						// A new adapter is built on every search, over the freshly created
						// listmap.
						myAdapter = new MyAdapter(listmap);
						individualcenterStudyPlanListView.setAdapter(myAdapter);
						myAdapter.notifyDataSetChanged();	
					}
				}
			}
		}.execute();
	}
	
	private MyAdapter myAdapter;
	
	/**
	 * Binds each schedule map to one row. The TextView fields are overwritten on every getView
	 * call and only refer to the row built most recently.
	 */
	class MyAdapter extends BaseAdapter {

		private List<HashMap<String, Object>> list;
		private LayoutInflater layoutInflater;
		private TextView individualCenterStudyName;
		private TextView individualcenterStudyTime;
		private TextView individualcenterStudylocal;
		private TextView individualcenterstudyClass;
		private TextView individualcenterStudyDate;

		public MyAdapter(List<HashMap<String, Object>> list) {
			this.list = list;
		}
		
		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint({ "InflateParams", "SimpleDateFormat" })
		@SuppressWarnings("deprecation")
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row; the passed convertView is replaced rather than
			// reused.
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.individualcenter_study_plan_listview, parent, false);
			
			individualCenterStudyName = (TextView) convertView.findViewById(R.id.individualCenterStudyName);
			individualcenterStudyTime = (TextView) convertView.findViewById(R.id.individualcenterStudyTime);
			individualcenterStudylocal = (TextView) convertView.findViewById(R.id.individualcenterStudylocal);
			individualcenterstudyClass = (TextView) convertView.findViewById(R.id.individualcenterstudyClass);
			individualcenterStudyDate = (TextView) convertView.findViewById(R.id.individualcenterStudyDate);
			
			//设置值
			individualCenterStudyName.setText(list.get(position).get("CourseName").toString()+"（" + list.get(position).get("PeopleAmount").toString()+"）"); //课程名称
			individualcenterStudyTime.setText(list.get(position).get("StartTime").toString());  //课程开始时间
			individualcenterStudylocal.setText(list.get(position).get("CoursePlace").toString());  //课程地点
			
			//开始时间和结束时间
			// 格式化时间 
		    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		    // Start and end strings must match "yyyy-MM-dd HH:mm". A ParseException is only
		    // logged, which leaves the end-time view as the inflated layout holds it.
		    try {
		    	//开课时间
		    	long startTime = format.parse(list.get(position).get("StartTime").toString()).getTime();
			    //当前时间
		    	Date date = new Date();
		    	long nowTime = format.parse(format.format(date)).getTime();
		    	//结束时间的小时数
		    	String H = String.valueOf(format.parse(list.get(position).get("EndTime").toString()).getHours());
		    	//结束时间的分钟数
		    	String M = String.valueOf(format.parse(list.get(position).get("EndTime").toString()).getMinutes());
		    	// Minutes below 10 get a leading zero but hours do not. An end of "... 09:05"
		    	// yields H "9" and M "5" → "05", shown as "-9:05".
		    	if (Integer.valueOf(M) < 10) {
		    		M = "0" + M;
				}
		    	individualcenterStudyDate.setText("-" + H + ":" + M); //上课结束时间
			} catch (ParseException e) {
				e.printStackTrace();
			}
		    //上课状态
		    if ("1".equals(list.get(position).get("AccountType").toString())) {
		    	// Reached for AccountType "1", shown as absent in red. "2" gives not started in
		    	// opaque grey 0xFF979797, and every other value shows attended in green.
		    	individualcenterstudyClass.setText("缺席");
		    	individualcenterstudyClass.setTextColor(Color.RED);
				
			}else {
				if ("2".equals(list.get(position).get("AccountType").toString())) {
					individualcenterstudyClass.setText("未开始");
					individualcenterstudyClass.setTextColor(0xFF979797);
				}else {
					individualcenterstudyClass.setText("已上课");
					individualcenterstudyClass.setTextColor(0xFF7FB591);
				}
			}
		    
			return convertView;
		}
		
	}
	
	//返回键的监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens HomeActivity with the same extras as the on-screen back button, then
		// finishes. Any key, back included, returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(IndiviualcenterStudyPlayActivity.this, HomeActivity.class);
			intent.putExtra("CurriculumFragment", "4");
			intent.putExtra("style", "1");
			startActivity(intent);
			finish();
		}
		return false;
	}

	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.individualCenterStudyPlanBack:
			// Same navigation as the back key, so keep the two extras in step if either changes.
			Intent intent = new Intent(IndiviualcenterStudyPlayActivity.this, HomeActivity.class);
			intent.putExtra("CurriculumFragment", "4");
			intent.putExtra("style", "1");
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

}
