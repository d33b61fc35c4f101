/*
 * Shows a student's carpool pickup plans in a list. onCreate reads MemberId from the "UserMessage"
 * preferences and binds the views. Search then posts the id to the PickUpCar AttendSelect service
 * on a background thread. Back on the main thread, the reply is stripped of its XML wrapper,
 * parsed by Gson into PickUpCarOfStudent objects and flattened into string maps in listmap.
 * MyAdapter shows those maps, and each row offers a dial action for its T_CellPhone number.
 */
package com.example.fitness.ui.activity;

import android.content.Context;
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
import com.example.fitness.entity.PickUpCarOfStudent;
import com.example.fitness.ui.base.BaseActivity;
import com.example.fitness.util.HttpNetworkService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndiviualcenterCarpoolingPlayStudentActivity extends BaseActivity implements OnClickListener{
	private LinearLayout individualCenterCarpoolingPlanBackStudent;
	private ListView CarpoolingPlanStudentListView;
	private String accountTypeStr;
	private String _memberid;
	private MyAdapter myAdapter;
	/**
	 * Rebuilt on every parsed reply. Each map holds five string keys (Source, Destination,
	 * PickUpTime, T_ReallyName and T_CellPhone), and MyAdapter reads them back by those exact
	 * names.
	 */
	private ArrayList<HashMap<String, Object>> listmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.individualcenter_carpooling_plan_student);
			
		    SharedPreferences sp = getSharedPreferences("UserMessage", Context.MODE_PRIVATE);
			// Falls back to an empty string when no id is stored, and the request is still sent as
			// "_memberid=" with no value.
			final String MemberId = sp.getString("MemberId", "");
			
			// Views are bound before the request starts, so CarpoolingPlanStudentListView is set
			// when onPostExecute fills it.
			findViewById();
			Search(MemberId);
	}
	/**
	 * The parameter shadows the _memberid field, and the anonymous task below reads the parameter.
	 */
	private void Search(String _memberid) {
		// 请求在后台线程执行，结果回到主线程显示
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// Starts empty so a failed call still returns a non-null reply. Gson parses empty
				// text to null, and that null list leads to the no-data toast.
				String reply = "";
				String path = Constants.getService() + "/Services//Services/PickUpCar.asmx/AttendSelect";
				// A single form field; for example, id 42 gives "_memberid=42".
				String query = "_memberid=" + _memberid;
				try {
					reply = HttpNetworkService.executeHttponly(path, query, IndiviualcenterCarpoolingPlayStudentActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return reply;
			}

			@Override
			protected void onPostExecute(String reply) {
				if(reply != null) {
					// The service wraps its JSON in an XML string element. Removing the
					// declaration and both tag forms leaves bare JSON, so <string
					// ...>[{...}]</string> becomes [{...}], while the self-closing empty form
					// becomes empty text.
					reply = reply
							.replace("</string>", "")
							.replace("<string xmlns=\"http://tempuri.org/\">", "")
							.replace("<string xmlns=\"http://tempuri.org/\" />", "")
							.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>",
									"");
					Gson gson = new Gson();
					// A fresh list per reply, so rows from an earlier load are never merged in.
					listmap = new ArrayList<HashMap<String, Object>>();
					List<PickUpCarOfStudent> list = gson.fromJson(reply,
							new TypeToken<List<PickUpCarOfStudent>>() {}.getType()); // 当需要解析的类为泛型对象时，就需要使用
					if(list != null || "".equals(list)) {
					for (int i = 0; i < list.size(); i++) {
						HashMap<String, Object> curMap = new HashMap<String, Object>();
						PickUpCarOfStudent curri = list.get(i);
						// Each field is turned into a String under the key getView expects; a key
						// renamed here must be renamed there too.
						curMap.put("Source", curri.getSource().toString());
						curMap.put("Destination", curri.getDestination().toString());
						curMap.put("PickUpTime", curri.getPickUpTime().toString());
						curMap.put("T_ReallyName", curri.getT_ReallyName().toString());
						curMap.put("T_CellPhone", curri.getT_CellPhone().toString());
						listmap.add(curMap);
					}
					// A new adapter is built for each reply around listmap itself, and setAdapter
					// redraws the list.
					myAdapter = new MyAdapter(listmap);
					CarpoolingPlanStudentListView.setAdapter(myAdapter);
					myAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(IndiviualcenterCarpoolingPlayStudentActivity.this, "暂无数据!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.execute();
	}
	private void findViewById() {
		individualCenterCarpoolingPlanBackStudent = (LinearLayout) this.findViewById(R.id.individualCenterCarpoolingPlanBackStudent);
		CarpoolingPlanStudentListView = (ListView) this.findViewById(R.id.CarpoolingPlanStudentListView);
		// Only the back layout is routed to this activity's onClick.
		individualCenterCarpoolingPlanBackStudent.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.individualCenterCarpoolingPlanBackStudent:
			// Returns to HomeActivity with "CurriculumFragment" set to "4", and finish removes
			// this screen from the back stack.
			Intent intent = new Intent(IndiviualcenterCarpoolingPlayStudentActivity.this, HomeActivity.class);
			intent.putExtra("CurriculumFragment", "4");
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Adapts the row maps and keeps the list reference it is given. Each getView inflates a new
	 * row rather than reusing convertView, overwriting the view fields every time.
	 */
	class MyAdapter extends BaseAdapter {
		private TextView individualcenterRoadStartStudent;
		private TextView individualcenterRoadEndStudent;
		private TextView individualcenterCarpoolingTimeStudent;
		private TextView individualCarpoolingCoachName;
		private LinearLayout individualcenterCarpoolingTelephone;
		private LayoutInflater layoutInflater;
		private List<HashMap<String, Object>> list;
		String call;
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
			convertView = layoutInflater.inflate(R.layout.individualcenter_carpooling_plan_student_listview, parent, false);
			individualcenterRoadStartStudent = (TextView) convertView.findViewById(R.id.individualcenterRoadStartStudent);
			individualcenterRoadEndStudent = (TextView) convertView.findViewById(R.id.individualcenterRoadEndStudent);
			individualcenterCarpoolingTimeStudent = (TextView) convertView.findViewById(R.id.individualcenterCarpoolingTimeStudent);
			individualCarpoolingCoachName = (TextView) convertView.findViewById(R.id.individualCarpoolingCoachName);
			individualcenterCarpoolingTelephone = (LinearLayout) convertView.findViewById(R.id.individualcenterCarpoolingTelephone);
			individualcenterRoadStartStudent.setText(list.get(position).get("Source").toString());
			individualcenterRoadEndStudent.setText(list.get(position).get("Destination").toString());
			individualcenterCarpoolingTimeStudent.setText(list.get(position).get("PickUpTime").toString());
			individualCarpoolingCoachName.setText(list.get(position).get("T_ReallyName").toString());
			individualcenterCarpoolingTelephone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The number is read when the click happens, using the position captured for
					// this row.
					String telStr = list.get(position).get("T_CellPhone").toString();
					Uri uri = Uri.parse("tel:" + telStr);
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call; finish then closes this list.
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}
			});
			return convertView;
		}
 	}

}
