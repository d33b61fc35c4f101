/*
 * Shows the students signed up for the signed-in member's pick-up rides, and lets the user drop a
 * student or dial them. onCreate reads the member id saved under "MemberId" in the "UserMessage"
 * preferences, binds the views, then Search posts that id to the AttendSelect service on a
 * background thread. onPostExecute strips the XML string wrapper from the reply, parses the JSON
 * with Gson and flattens each PickUpCarOfStudent into a map of strings for MyAdapter. A confirmed
 * cancel calls AttendDelete, whose task reports back through onSuccess with code 46, which shows a
 * toast and runs Search again to reload the list.
 */
package com.example.fitness.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fitness.config.Constants;
import com.example.fitness.R;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.PickUpCarOfStudent;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.example.fitness.util.HttpNetworkService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人中心 教练拼车计划
 */
public class IndiviualcenterCarpoolingPlayActivity extends BaseActivity implements OnClickListener{
	private LinearLayout individualCenterCarpoolingPlanBack;
	private ListView individualcenterCarpoolingPlanListView;
	/**
	 * Empty when no member id has been saved, in which case the query is sent with an empty value.
	 */
	private String _memberid;
	private MyAdapter myAdapter;
	/**
	 * Replaced with a new list on every reply, so a reload after a cancel never appends duplicate
	 * rows.
	 */
	private ArrayList<HashMap<String, Object>> listmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.individualcenter_carpooling_plan);

		    SharedPreferences sp = getSharedPreferences("UserMessage", Context.MODE_PRIVATE);
			_memberid = sp.getString("MemberId", "");

			// Must run before Search, because onPostExecute sets the adapter on the list view
			// bound here.
			findViewById();
			Search(_memberid);
	}
	private void Search(String _memberid) {
		// 请求在后台线程执行，结果回到主线程显示
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// Stays empty if the request throws; Gson parses empty text to null, so the list
				// ends up empty and the "no data" toast shows.
				String reply = "";
				String path = Constants.getService() + "/Services//Services/PickUpCar.asmx/AttendSelect";
				String query = "_memberid=" + _memberid;
				try {
					reply = HttpNetworkService.executeHttponly(path, query, IndiviualcenterCarpoolingPlayActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return reply;
			}

			@Override
			protected void onPostExecute(String reply) {
				listmap = new ArrayList<HashMap<String, Object>>();
				if(reply != null) {
					// The service wraps its JSON in an XML string element; these replacements
					// remove the XML declaration and either the opening and closing tags or a
					// self-closing empty element, leaving bare JSON.
					reply = reply
							.replace("</string>", "")
							.replace("<string xmlns=\"http://tempuri.org/\">", "")
							.replace("<string xmlns=\"http://tempuri.org/\" />", "")
							.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>",
									"");
					Gson gson = new Gson();
					List<PickUpCarOfStudent> list = null;
					// A parse failure is logged and leaves list null, which is handled the same as
					// an empty reply.
					try {
						list = gson.fromJson(reply.trim(),
								new TypeToken<List<PickUpCarOfStudent>>() {}.getType());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(list != null) {
						for (int i = 0; i < list.size(); i++) {
							HashMap<String, Object> curMap = new HashMap<String, Object>();
							PickUpCarOfStudent curri = list.get(i);
							// 报名的学员
							curMap.put("ReallyName", str(curri.getM_ReallyName()));
							curMap.put("CellPhone", str(curri.getM_CellPhone()));
							curMap.put("Email", str(curri.getM_Email()));
							curMap.put("MemberId", str(curri.getM_MemberId()));
							curMap.put("PickUpCarId", str(curri.getPickUpCarId()));
							curMap.put("Source", str(curri.getSource()));
							curMap.put("Destination", str(curri.getDestination()));
							curMap.put("PickUpTime", str(curri.getPickUpTime()));
							listmap.add(curMap);
						}
					}
				}
				// A fresh adapter over the new list is set each time, so the rows shown match the
				// latest reply.
				myAdapter = new MyAdapter(listmap);
				individualcenterCarpoolingPlanListView.setAdapter(myAdapter);
				myAdapter.notifyDataSetChanged();
				// Covers an empty result as well as a failed request or an unparsable reply, since
				// all three leave listmap empty.
				if (listmap.isEmpty()) {
					Toast.makeText(IndiviualcenterCarpoolingPlayActivity.this, "暂无数据!", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
	private String str(String s) {
		return s == null ? "" : s;
	}
	/**
	 * 把学员从接车中剔除
	 */
	private void AttendDelete(String _pickupcarid, String memberId) {
		// BaseAsyncTask gets request code 46, the same code onSuccess matches to react to this
		// call; the map passed to execute holds the ride id and the student's member id.
		Type t = new TypeToken<Object>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, 46);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("_pickupcarid", _pickupcarid);
		datas.put("_memberid", memberId);
		task.execute(datas);
	}
	@Override
	public void onSuccess(BaseModel res) {
		// Only code 46, from AttendDelete, is handled here; once it is handled, Search reloads the
		// list so the dropped student disappears.
		switch (res.getInfCode()) {
		case 46:
			Toast.makeText(this, "取消成功!", Toast.LENGTH_SHORT).show();
			Search(_memberid);
			break;
		default:
			break;
		}
	}
	private void findViewById() {
		individualCenterCarpoolingPlanBack = (LinearLayout) this.findViewById(R.id.individualCenterCarpoolingPlanBack);
		individualcenterCarpoolingPlanListView = (ListView) this.findViewById(R.id.individualcenterCarpoolingPlanListView);
		individualCenterCarpoolingPlanBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.individualCenterCarpoolingPlanBack:
			Intent intent = new Intent(IndiviualcenterCarpoolingPlayActivity.this, HomeActivity.class);
			// HomeActivity is started with "CurriculumFragment" set to "4", and this screen is
			// finished so it leaves the back stack.
			intent.putExtra("CurriculumFragment", "4");
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * The TextView fields are reassigned on every getView call and mean something only during that
	 * call; the click listeners capture final locals instead, so each row keeps its own ride id,
	 * member id and phone.
	 */
	class MyAdapter extends BaseAdapter {
		private TextView individualCenterCoachName;
		private TextView individualcenterCarpoolingPhone;
		private TextView individualcenterCarpoolingEmail;
		private TextView individualcenterRoadEnd;
		private TextView individualcenterCarpoolingTime;
		private TextView individualcenterCarpoolingCancellation;
		private TextView individualcenterCarpoolingCancellationcall;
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
			// A new row is inflated on every call; convertView is not reused.
			convertView = layoutInflater.inflate(R.layout.individualcenter_carpooling_plan_listview, parent, false);
			individualCenterCoachName = (TextView) convertView.findViewById(R.id.individualCenterCoachName);
			individualcenterCarpoolingPhone = (TextView) convertView.findViewById(R.id.individualcenterCarpoolingPhone);
			individualcenterCarpoolingEmail = (TextView) convertView.findViewById(R.id.individualcenterCarpoolingEmail);
			individualcenterRoadEnd = (TextView) convertView.findViewById(R.id.individualcenterRoadEnd);
			individualcenterCarpoolingTime = (TextView) convertView.findViewById(R.id.individualcenterCarpoolingTime);
			individualcenterCarpoolingCancellation = (TextView) convertView.findViewById(R.id.individualcenterCarpoolingCancellation);
			individualcenterCarpoolingCancellationcall = (TextView) convertView.findViewById(R.id.individualcenterCarpoolingCancellationcall);
			final HashMap<String, Object> item = list.get(position);
			individualCenterCoachName.setText(item.get("ReallyName").toString());
			individualcenterCarpoolingPhone.setText(item.get("CellPhone").toString());
			individualcenterCarpoolingEmail.setText(item.get("Email").toString());
			individualcenterRoadEnd.setText(item.get("Source").toString() + " - " + item.get("Destination").toString());
			individualcenterCarpoolingTime.setText(item.get("PickUpTime").toString());
			// Copied to final locals so the dialog listener, which runs later, uses this row's
			// values.
			final String pickUpCarId = item.get("PickUpCarId").toString();
			final String memberId = item.get("MemberId").toString();
			// 取消该学员的接车
			individualcenterCarpoolingCancellation.setText("取消报名");
			individualcenterCarpoolingCancellation.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The student is dropped only after the user confirms; the negative button
					// just closes the dialog.
					new AlertDialog.Builder(IndiviualcenterCarpoolingPlayActivity.this)
					.setTitle("提示")
					.setMessage("确定取消该学员的接车吗?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AttendDelete(pickUpCarId, memberId);
						}
					})
					.setNegativeButton("取消", null)
					.show();
				}
			});
			// 一键拨打
			individualcenterCarpoolingCancellationcall.setText("一键拨打");
			individualcenterCarpoolingCancellationcall.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String telStr = item.get("CellPhone").toString();
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call; phone "13800000001" gives the Uri "tel:13800000001".
					Uri uri = Uri.parse("tel:" + telStr);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
			return convertView;
		}
 	}

}
