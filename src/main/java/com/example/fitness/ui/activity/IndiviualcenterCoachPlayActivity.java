/*
 * Shows the course registrations returned for the stored member id and lets each row be marked for
 * attendance or cancelled. onCreate binds the views, and SearchInfo loads every entry from Course
 * AttendSelect. The search button sends the member id plus the typed name, UTF-8 encoded then
 * Base64, to Android_AttendSelectByName. Both replies are unwrapped from XML, parsed by Gson into
 * IndiviualcenterCoachPlay objects, flattened into string maps in listmap and shown through
 * MyAdapter. Row actions post to AttendUpdate or AttendDelete; when the reply's success field is
 * "true", they restart this activity so the list reloads.
 */
package com.example.fitness.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fitness.config.Constants;
import com.example.fitness.R;
import com.example.fitness.entity.IndiviualcenterCoachPlay;
import com.example.fitness.entity.success;
import com.example.fitness.ui.base.BaseActivity;
import com.example.fitness.util.Base64;
import com.example.fitness.util.HttpNetworkService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人中心教练训练计划
 */

public class IndiviualcenterCoachPlayActivity extends BaseActivity implements OnClickListener {
	/**
	 * Replaced with a new instance each time a list is loaded.
	 */
	MyAdapter myAdapter;
	private ListView individualcenterCoachPlanListView;
	private EditText individualcenterCoachPlanedit;
	private Button individualcenterCoachPlanSearch;
	private LinearLayout individualCenterCoachPlanBack;
	/**
	 * Each map holds nine string keys copied from one IndiviualcenterCoachPlay, and getView reads
	 * them back by those names.
	 */
	List<HashMap<String, Object>> listmap;
	/**
	 * Set in onCreate from preferences and read by conditionSearch when it builds its query.
	 */
	private String _memberid;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.individualcenter_coach_plan);
	       	findViewById();
			SharedPreferences sp = getSharedPreferences("UserMessage", Context.MODE_PRIVATE);
			// Empty string when no id is stored; the request is still made.
			_memberid = sp.getString("MemberId", "");
			SearchInfo(_memberid);
	}
	/**
	 * 访问服务器获取数据
	 * 默认显示教练信息
	 * @param memberid
	 */
	private void SearchInfo(String memberid) {
		// 请求在后台线程执行，结果回到主线程显示
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// Starts empty so a failed call yields an empty reply. That passes the null check
				// below and parses to a null list, which gives the no-data toast.
				String reply = "";
				String path = Constants.getService() + "/Services//Services/Course.asmx/AttendSelect";
				try {
					// Unlike the other requests here, the raw id is passed to executeHttpone
					// rather than a "_memberid=..." query string, so how it is sent is up to that
					// helper.
					reply = HttpNetworkService.executeHttpone(path,memberid, IndiviualcenterCoachPlayActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return reply;
			}

			@Override
			protected void onPostExecute(String reply) {
				if(reply != null) {
					// Removes the XML declaration and the string element around the JSON so Gson
					// sees bare JSON text.
					reply = reply
							.replace("</string>", "")
							.replace("<string xmlns=\"http://tempuri.org/\">", "")
							.replace("<string xmlns=\"http://tempuri.org/\" />", "")
							.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>",
									"");
					Gson gson = new Gson();
					listmap = new ArrayList<HashMap<String, Object>>();
					List<IndiviualcenterCoachPlay> list = gson.fromJson(reply,
							new TypeToken<List<IndiviualcenterCoachPlay>>() {}.getType()); // 当需要解析的类为泛型对象时，就需要使用
					// A null list from empty reply text shows the toast and leaves any current
					// rows as they are.
					if(list != null || "".equals(list)) {
					for (int i = 0; i < list.size(); i++) {
						HashMap<String, Object> curMap = new HashMap<String, Object>();
						IndiviualcenterCoachPlay curri = list.get(i);
						curMap.put("CellPhone", curri.getCellPhone().toString());
						curMap.put("Email", curri.getEmail().toString());
						curMap.put("StartTime", curri.getStartTime().toString());
						curMap.put("CourseName", curri.getCourseName().toString());
						// CourseId and MemberId are kept so the row actions can send them back to
						// the service.
						curMap.put("CourseId", curri.getCourseId().toString());
						curMap.put("MemberId", curri.getMemberId().toString());
						curMap.put("ReallyName", curri.getReallyName().toString());
						curMap.put("AccountType", curri.getAccountType().toString());
						curMap.put("PeopleAmount", curri.getPeopleAmount().toString());
						listmap.add(curMap);
					}
					// The adapter wraps listmap directly, and setAdapter redraws the list.
					myAdapter = new MyAdapter(listmap);
					individualcenterCoachPlanListView.setAdapter(myAdapter);
					myAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(IndiviualcenterCoachPlayActivity.this, "暂无数据!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.execute();
	}
	/**
	 * 实例化控件
	 */
	private void findViewById() {
		individualcenterCoachPlanListView = (ListView) this.findViewById(R.id.individualcenterCoachPlanListView);
		individualcenterCoachPlanedit = (EditText) this.findViewById(R.id.individualcenterCoachPlanedit);
		individualcenterCoachPlanSearch = (Button) this.findViewById(R.id.individualcenterCoachPlanSearch);
		// The search button goes through this activity's onClick, while the back layout gets its
		// own listener below, so onClick only has to handle the search id.
		individualcenterCoachPlanSearch.setOnClickListener(this);
		individualCenterCoachPlanBack = (LinearLayout) this.findViewById(R.id.individualCenterCoachPlanBack);
		individualCenterCoachPlanBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to HomeActivity with "CurriculumFragment" set to "4" and finishes this
				// screen so it leaves the back stack.
				Intent intent = new Intent(IndiviualcenterCoachPlayActivity.this, HomeActivity.class);
				intent.putExtra("CurriculumFragment", "4");
				startActivity(intent);
				finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.individualcenterCoachPlanSearch:
			// An empty field is still sent, and it encodes to empty text.
			String name = individualcenterCoachPlanedit.getText().toString();
			Log.i("训练计划", "**********>>>" + name);
			conditionSearch(name);
			break;
		default:
			break;
		}
	}
	/**
	 * The anonymous task captures name, while _memberid comes from the field set in onCreate.
	 */
	private void conditionSearch(String name) {
	// 请求在后台线程执行，结果回到主线程显示
	new AsyncTask<Void, Void, String>() {
		@Override
		protected String doInBackground(Void... params) {
			String reply = "";
			String path = Constants.getService() + "/Services//Services/Course.asmx/Android_AttendSelectByName";
			try {
				// The name is turned into UTF-8 bytes and then Base64 text, so non-ASCII
				// characters pass through the form query as plain characters.
				byte[] _reallyname = name.getBytes("utf-8");
				String query = "_memberid=" + _memberid + "&_reallyname="
						+ Base64.encode(_reallyname);
				reply = HttpNetworkService.executeHttponly(path, query, IndiviualcenterCoachPlayActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return reply;
		}

		@Override
		protected void onPostExecute(String reply) {
			// Stricter than SearchInfo: an empty reply is caught here too and only shows the
			// toast, leaving the rows already on screen untouched.
			if (reply != null && !"".equals(reply)) {
				reply = reply.replace("</string>", "")
						.replace("<string xmlns=\"http://tempuri.org/\">", "")
						.replace("<string xmlns=\"http://tempuri.org/\" />", "")
						.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
				Gson gson = new Gson();
				listmap = new ArrayList<HashMap<String, Object>>();
				List<IndiviualcenterCoachPlay> list = gson.fromJson(reply,
						new TypeToken<List<IndiviualcenterCoachPlay>>() {}.getType()); // 当需要解析的类为泛型对象时，就需要使用
				// A null parse result shows the toast, but listmap is already the new empty list,
				// so the adapter set below clears the previous rows.
				if(list == null || "".equals(list) || "\r\n".equals(list)) {
					Toast.makeText(IndiviualcenterCoachPlayActivity.this, "暂无数据!", Toast.LENGTH_SHORT).show();
				} else {
					for (int i = 0; i < list.size(); i++) {
						HashMap<String, Object> curMap = new HashMap<String, Object>();
						IndiviualcenterCoachPlay curri = list.get(i);
						curMap.put("CellPhone", curri.getCellPhone().toString());
						curMap.put("Email", curri.getEmail().toString());
						curMap.put("StartTime", curri.getStartTime().toString());
						curMap.put("CourseName", curri.getCourseName().toString());
						curMap.put("CourseId", curri.getCourseId().toString());
						curMap.put("MemberId", curri.getMemberId().toString());
						curMap.put("ReallyName", curri.getReallyName().toString());
						curMap.put("AccountType", curri.getAccountType().toString());
						curMap.put("PeopleAmount", curri.getPeopleAmount().toString());
						listmap.add(curMap);
					}
				}
				// Set after both branches, so a search with no hits empties the list while a
				// search with hits replaces it.
				myAdapter = new MyAdapter(listmap);
				individualcenterCoachPlanListView.setAdapter(myAdapter);
				myAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(IndiviualcenterCoachPlayActivity.this, "暂无数据!", Toast.LENGTH_SHORT).show();
			}
		}
	}.execute();
	}
	
	/**
	 * Adapts listmap rows and keeps the list reference it is given. Each getView call inflates a
	 * fresh row rather than reusing convertView and overwrites the view fields, so they refer only
	 * to the row being built.
	 */
	class MyAdapter extends BaseAdapter {
		private TextView individualCenterStudentname;
		private TextView individualcenterCoachPhone;
		private TextView individualcenterCoachMail;
		private TextView individualcenterCurriculum;
		private TextView individualcenterCurriculumTime;
		private TextView individualcenterCurriculumCancellation;
		private TextView individualcenterCurriculumAbsent;
		private LayoutInflater layoutInflater;
		private List<HashMap<String, Object>> list;

		public MyAdapter(List<HashMap<String, Object>> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.individualcenter_coach_plan_listview, parent, false);
			individualCenterStudentname = (TextView) convertView.findViewById(R.id.individualCenterStudentname);
			individualcenterCoachPhone = (TextView) convertView.findViewById(R.id.individualcenterCoachPhone);
			individualcenterCoachMail = (TextView) convertView.findViewById(R.id.individualcenterCoachMail);
			individualcenterCurriculum = (TextView) convertView.findViewById(R.id.individualcenterCurriculum);
			individualcenterCurriculumTime = (TextView) convertView.findViewById(R.id.individualcenterCurriculumTime);
			individualcenterCurriculumCancellation = (TextView) convertView.findViewById(R.id.individualcenterCurriculumCancellation);
			individualcenterCurriculumAbsent = (TextView) convertView.findViewById(R.id.individualcenterCurriculumAbsent);
			Log.i("5454545", ":::::::"+ list.get(position));
			individualCenterStudentname.setText(list.get(position)
					.get("ReallyName").toString());
			individualcenterCoachPhone.setText(list.get(position)
					.get("CellPhone").toString());
			// Shows the course name followed by PeopleAmount in full-width brackets; for example,
			// CourseName "Yoga" and PeopleAmount "12" give "Yoga（12）".
			individualcenterCurriculum.setText(list.get(position)
					.get("CourseName").toString() 
					+ "（" + list.get(position).get("PeopleAmount").toString() + "）");
			individualcenterCurriculumTime.setText(list.get(position)
					.get("StartTime").toString());
			individualcenterCoachMail.setText(list.get(position)
					.get("Email").toString());
			individualcenterCurriculumCancellation.setText("取消报名");
			// Final copies let the click listeners below capture this row's ids.
			final String CourseId_ = list.get(position).get("CourseId").toString();
			final String MemberId_ = list.get(position).get("MemberId").toString();
			// AccountType "1" labels the action 缺勤 and calls InsertAccount, while "0" labels it
			// 已上课 and calls DeleteAccount. Both helpers send the same AttendUpdate request with
			// these ids. Any other value keeps the layout's own label and attaches no click
			// listener, since the row was freshly inflated.
			if("1".equals(list.get(position).get("AccountType").toString())) {
				individualcenterCurriculumAbsent.setText("缺勤");
				individualcenterCurriculumAbsent.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						InsertAccount(CourseId_,MemberId_);
					}
				});
			} else if("0".equals(list.get(position).get("AccountType").toString())) {
				individualcenterCurriculumAbsent.setText("已上课");
				individualcenterCurriculumAbsent.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DeleteAccount(CourseId_,MemberId_);
					}
				});
			}
			// Cancelling posts this row's course and member ids to AttendDelete.
			individualcenterCurriculumCancellation.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 请求在后台线程执行，结果回到主线程显示
					new AsyncTask<Void, Void, String>() {
						@Override
						protected String doInBackground(Void... params) {
							String reply = "";
							String path = Constants.getService() + "/Services//Services/Course.asmx/AttendDelete";
							// Reads the ids from the map at click time through the captured
							// position, the same values held in CourseId_ and MemberId_; for
							// example, "_courseid=7&_memberid=42".
							String query = "_courseid=" + list.get(position).get("CourseId")
									+"&_memberid=" + list.get(position).get("MemberId");
							try {
								reply = HttpNetworkService.executeHttponly(path, query, IndiviualcenterCoachPlayActivity.this);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return reply;
						}

						@Override
						protected void onPostExecute(String reply) {
							if (reply != null) {
								reply = reply
										.replace("</string>", "")
										.replace("<string xmlns=\"http://tempuri.org/\">", "")
										.replace("<string xmlns=\"http://tempuri.org/\" />",
												"")
										.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
								Log.i("1", "delete2=======55555555555======>>>" + reply);
								Gson gson = new Gson();
								success status = gson.fromJson(reply, success.class);
								// Only the exact text "true" counts as success. It toasts,
								// restarts this activity so the new instance's onCreate runs
								// SearchInfo for fresh data, and finishes the old instance. Any
								// other value, "False" included, does nothing visible.
								if (status != null && status.getSuccess().equals("true")) {
									Intent intent = new Intent();
									Toast.makeText(IndiviualcenterCoachPlayActivity.this, "取消成功!", Toast.LENGTH_SHORT).show();
									intent.setClass(
											IndiviualcenterCoachPlayActivity.this,
											IndiviualcenterCoachPlayActivity.class);
									startActivity(intent);
									finish();
								} else if (status != null && status.getSuccess().equals("False")) {
								}	
							}
						}
					}.execute();
				}
			});
			return convertView;
		}
		/**
		 * 缺勤
		 * @param memberId_ 
		 * @param courseId_ 
		 */
		protected void DeleteAccount(String courseId_, String memberId_) {
			// 请求在后台线程执行，结果回到主线程显示
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					String reply = "";
					String path = Constants.getService() + "/Services//Services/Course.asmx/AttendUpdate";
					// Called for rows whose AccountType is "0"; for example, course 7 and member
					// 42 are sent as "_courseid=7&_memberid=42".
					String query = "_courseid=" + courseId_ +"&_memberid=" + memberId_;
					try {
						reply = HttpNetworkService.executeHttponly(path, query, IndiviualcenterCoachPlayActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return reply;
				}

				@Override
				protected void onPostExecute(String reply) {
					if (reply != null) {
						reply = reply
								.replace("</string>", "")
								.replace("<string xmlns=\"http://tempuri.org/\">", "")
								.replace("<string xmlns=\"http://tempuri.org/\" />",
										"")
								.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
						Gson gson = new Gson();
						success status = gson.fromJson(reply, success.class);
						// On "true" the screen restarts to reload, and any other reply gives no
						// feedback.
						if(status != null && status.getSuccess().equals("true")) {
							Intent intent = new Intent();
							intent.setClass(IndiviualcenterCoachPlayActivity.this, IndiviualcenterCoachPlayActivity.class);
							startActivity(intent);
							finish();
						}	
					}
				}
			}.execute();
		}
		/**
		 * 已上课
		 */
		protected void InsertAccount(String courseId_, String memberId_) {
			// 请求在后台线程执行，结果回到主线程显示
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					String reply = "";
					// Same endpoint and query as DeleteAccount; this one is called for rows whose
					// AccountType is "1".
					String path = Constants.getService() + "/Services//Services/Course.asmx/AttendUpdate";
					String query = "_courseid=" + courseId_ +"&_memberid=" + memberId_;
					try {
						reply = HttpNetworkService.executeHttponly(path, query, IndiviualcenterCoachPlayActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return reply;
				}

				@Override
				protected void onPostExecute(String reply) {
					if (reply != null) {
						reply = reply
								.replace("</string>", "")
								.replace("<string xmlns=\"http://tempuri.org/\">", "")
								.replace("<string xmlns=\"http://tempuri.org/\" />",
										"")
								.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
						Log.i("1", "delete2=======55555555555======>>>" + reply);
						Gson gson = new Gson();
						success status = gson.fromJson(reply, success.class);
						// Reloads by starting a new copy of this activity and finishing the
						// current one, as the other row actions do.
						if(status != null && status.getSuccess().equals("true")) {
							Intent intent = new Intent();
							intent.setClass(IndiviualcenterCoachPlayActivity.this, IndiviualcenterCoachPlayActivity.class);
							startActivity(intent);
							finish();
						}	
					}
				}
			}.execute();
		}
	}

}
