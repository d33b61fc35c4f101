/*
 * Shows the feedback that students have left for the logged-in member. onCreate sends a request
 * with code 36, and onSuccess hands the parsed list to initData. initData turns each record into a
 * map of strings, fills the three summary fields from the first record's grades rounded to one
 * decimal, and binds all the maps to MyAdapter. Each row shows only the record's creation time and
 * content. The back bar opens HomeActivity with a CurriculumFragment extra and then finishes this
 * screen.
 */
package com.example.fitness.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.Reback;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：学员反馈
 */
public class IndiviualcenterStudentFeedbackActivity extends BaseActivity {
	
	private MyAdapter myAdapter;
	private ListView individualStudnetFeedbackListView;//学员反馈ListView
	
	private TextView individualcenterServiceRating;//服务态度总和
	private TextView individualcenterProfessionalTechnology;//专业技术总和
	private TextView individualcenterCoachingSkills;//技巧指导总和
	
	private LinearLayout individualCenterStudentFeedBack;//返回按钮布局
	
	private String _memberid;
	
	private ArrayList<HashMap<String, Object>> listmap;//学员反馈列表
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individualcenter_student_feedback);
		
	
		findViewById();
		loadFeedback();	
	}
	
	/**
	 * 获取学员反馈
	 */
	private void loadFeedback() {
				
					Type t = new TypeToken<ArrayList<Reback>>() {}.getType();

					BaseAsyncTask<ArrayList<Reback>> task = new BaseAsyncTask<ArrayList<Reback>>(
							this, t, 36);

					HashMap<String, String> datas = new HashMap<String, String>();

					// The member ID is read from the user data at call time and sent as _memberid.
					datas.put("_memberid", String.valueOf(getUserData().getMemberId()));
					task.execute(datas);
	}	
	
	/**
	 * 成功
	 */
	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		
		case 36:// 查询
			// The unchecked cast relies on the type token given to the request with code 36 in
			// loadFeedback.
			initData((ArrayList<Reback>) res.getObj());
			break;

		}
	}

	private void initData(ArrayList<Reback> list) {
		// A null or empty list leaves the list view and the summary fields untouched.
		if(list!=null&&!list.isEmpty()){
			listmap = new ArrayList<HashMap<String,Object>>();
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, Object> curMap = new HashMap<String, Object>();
				Reback curri = list.get(i);
				// The grades go through toString(); a record without content or time shows them
				// empty.
				curMap.put("MajorGrade", curri.getMajorGrade().toString());
				curMap.put("TeachGrade", curri.getTeachGrade().toString());
				curMap.put("ServeGrade", curri.getServeGrade().toString());
				curMap.put("Content", curri.getContent() == null ? "" : curri.getContent());
				curMap.put("CreateTime", curri.getCreateTime() == null ? "" : curri.getCreateTime());
				
				listmap.add(curMap);
			}
			
			// Only index 0 feeds the summaries: ServeGrade goes to the service field, MajorGrade
			// to the professional-technology field and TeachGrade to the coaching-skills field.
			// setScale(1, HALF_UP) rounds the grade text, e.g. "4.25" becomes 4.3 and "3" becomes
			// 3.0, which shows as "3.0".
			double f1 = new BigDecimal(listmap.get(0).get("ServeGrade").toString()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			individualcenterServiceRating.setText(String.valueOf(f1));
			double f2 = new BigDecimal(listmap.get(0).get("MajorGrade").toString()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			individualcenterProfessionalTechnology.setText(String.valueOf(f2));
			double f3 = new BigDecimal(listmap.get(0).get("TeachGrade").toString()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			individualcenterCoachingSkills.setText(String.valueOf(f3));
			
		    // Each successful load builds a new adapter that replaces any earlier one.
		    myAdapter = new MyAdapter(listmap);
			individualStudnetFeedbackListView.setAdapter(myAdapter);
			myAdapter.notifyDataSetChanged();
		}
	}

	private void findViewById() {
		
		individualStudnetFeedbackListView = (ListView) findViewById(R.id.individualStudnetFeedbackListView);
		individualcenterServiceRating = (TextView) findViewById(R.id.individualcenterServiceRating);
		individualcenterProfessionalTechnology = (TextView) findViewById(R.id.individualcenterProfessionalTechnology);
		individualcenterCoachingSkills = (TextView) findViewById(R.id.individualcenterCoachingSkills);
		
		individualCenterStudentFeedBack = (LinearLayout) findViewById(R.id.individualCenterStudentFeedBack);
		individualCenterStudentFeedBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Passes "4" under CurriculumFragment to HomeActivity, then finishes this screen.
				Intent intent=new Intent(IndiviualcenterStudentFeedbackActivity.this,HomeActivity.class);
				intent.putExtra("CurriculumFragment", "4");
				startActivity(intent);
				finish();
			}
		});
	}
	
	/**
	 * 反馈列表适配器
	 *
	 */
	class MyAdapter extends BaseAdapter{

		/**
		 * Holds the caller's list as given; rows read only its CreateTime and Content strings,
		 * which initData sets to "" when missing.
		 */
		private List<HashMap<String, Object>> list;
		private LayoutInflater layoutInflater;
		/**
		 * These two fields only hold the views of the row being built in getView.
		 */
		private TextView individualcenterFeedbackDateTime;//评论时间
		private TextView individualcenterFeedbackEvaluation;//评论内容
		
		public MyAdapter(List<HashMap<String, Object>> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position also serves as the item ID.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row whether or not convertView is supplied, then fills in
			// the time and content for the given position.
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
			convertView = layoutInflater.inflate(R.layout.individualcenter_student_feedback_listview, parent, false);
				
			individualcenterFeedbackDateTime = (TextView) convertView.findViewById(R.id.individualcenterFeedbackDateTime);
			
			individualcenterFeedbackEvaluation = (TextView) convertView.findViewById(R.id.individualcenterFeedbackEvaluation);
			
			individualcenterFeedbackDateTime.setText(list.get(position).get("CreateTime").toString());//评论时间
			individualcenterFeedbackEvaluation.setText(list.get(position).get("Content").toString());//评论内容
			return convertView;
		}
		

	}
	
}
