/*
 * Fetches the student list for the logged-in member and opens a student's detail screen when a row
 * is tapped. loadStudents sends request code 35 from onCreate and again from onResume, and
 * onSuccess passes the parsed list to search. search turns each student into a map of strings and
 * binds the maps to MyAdapter. addBlack and deleteBlack send codes 37 and 38 with a student ID,
 * and success for either shows a toast and reloads the list. The listmap field is shared: search
 * rebuilds it, and the item click handler reads the tapped row's MemberId from it.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.Carpooling_studentmanager_j;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：学员管理
 */
public class IndiviualcenterStudentManagerActivity extends BaseActivity{
	
	private MyAdapter myAdapter;
	private ListView individualcenterStudentManagerListView;//学员管理的ListView
	private LinearLayout individualCenterStudentManagerBack;//返回
	
	private ArrayList<HashMap<String, Object>> listmap;//学员列表
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individualcenter_student_manager);
		
		
		findViewById();
		loadStudents();
			
		
	}


	/**
	 * 获取学员列表
	 */
	private void loadStudents() {

					Type t = new TypeToken<ArrayList<Carpooling_studentmanager_j>>() {}.getType();

					BaseAsyncTask<ArrayList<Carpooling_studentmanager_j>> task = new BaseAsyncTask<ArrayList<Carpooling_studentmanager_j>>(
							this, t, 35);

					HashMap<String, String> datas = new HashMap<String, String>();

					datas.put("_memberid", getUserData().getMemberId());
					task.execute(datas);

	}
	/**
	 * 设置黑名单
	 */
	private void addBlack(String memberId) {
		
		Type t = new TypeToken<ArrayList<Carpooling_studentmanager_j>>() {}.getType();

		BaseAsyncTask<ArrayList<Carpooling_studentmanager_j>> task = new BaseAsyncTask<ArrayList<Carpooling_studentmanager_j>>(
				this, t, 37);

		HashMap<String, String> datas = new HashMap<String, String>();

		// Sends the student's ID as _memberId and the logged-in member as _createBy.
		datas.put("_memberId", memberId + " ");
		datas.put("_createBy", getUserData().getMemberId() + " ");

		task.execute(datas);
	}
	
	/**
	 * 删除黑名单
	 */
	private void deleteBlack(String memberId) {
		
		Type t = new TypeToken<ArrayList<Carpooling_studentmanager_j>>() {}.getType();

		BaseAsyncTask<ArrayList<Carpooling_studentmanager_j>> task = new BaseAsyncTask<ArrayList<Carpooling_studentmanager_j>>(
				this, t, 38);

		HashMap<String, String> datas = new HashMap<String, String>();

		// Only the student's ID is sent; no creator is included.
		datas.put("_memberId", memberId + " ");

		task.execute(datas);
	}
	
	/**
	 * 成功
	 */
	@Override
	public void onSuccess(BaseModel res) {
		// Codes 35, 37 and 38 match the request codes given to BaseAsyncTask in loadStudents,
		// addBlack and deleteBlack.
		switch (res.getInfCode()) {
		case 35:// 查询
			search((ArrayList<Carpooling_studentmanager_j>) res.getObj());
			break;
		case 37:// 加入黑名单
		case 38:// 移出黑名单
			// Both blacklist results take one path: a success toast, then a fresh query whose
			// reply arrives later as code 35.
			showToast(R.string.success);
			loadStudents();
			break;
		
		}
	}
	
   private void search(ArrayList<Carpooling_studentmanager_j> list ){
		// When the result is null, the adapter is not replaced and the list keeps showing its
		// previous rows, which listmap still holds.
		if (list != null){
			// A new list is built on each reply, so the new adapter and the click handler both
			// read the same fresh rows.
			listmap = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, Object> curMap = new HashMap<String, Object>();
				Carpooling_studentmanager_j curri = list.get(i);
				// Name and email may be left empty at registration and show empty when missing;
				// the other fields go through toString().
				curMap.put("ReallyName", curri.getReallyName() == null ? "" : curri.getReallyName());
				curMap.put("CellPhone", curri.getCellPhone().toString());
				curMap.put("Email", curri.getEmail() == null ? "" : curri.getEmail());
				curMap.put("CreateDate", curri.getCreateTime().toString());
				curMap.put("MemberId", curri.getMemberId().toString());
				curMap.put("IsApproved", curri.getIsApproved().toString());
				
				listmap.add(curMap);
			}
			// A new adapter replaces the old one instead of updating it.
			myAdapter = new MyAdapter(listmap);
			individualcenterStudentManagerListView.setAdapter(myAdapter);
			myAdapter.notifyDataSetChanged();
		}     
   }

	private void findViewById() {
		
		individualcenterStudentManagerListView = (ListView) findViewById(R.id.individualcenterStudentManagerListView);
		individualCenterStudentManagerBack = (LinearLayout) findViewById(R.id.individualCenterStudentManagerBack);
		
		individualCenterStudentManagerBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		 individualcenterStudentManagerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					Intent intent=new Intent(IndiviualcenterStudentManagerActivity.this,ClassesAndCarDetailActivity.class);
					intent.putExtra("type", "classes");
					// The position indexes listmap directly, which matches the list because the
					// adapter was built from the same list. MemberId is passed as a string along
					// with type "classes".
					intent.putExtra("MemberId", listmap.get(position).get("MemberId").toString());
					startActivity(intent);
				}
			});
	}
	
	
	@Override
	protected void onResume() {
		// Refreshes the list each time the screen comes back to the foreground, for example after
		// the detail screen opened from a row is closed.
		loadStudents();
		super.onResume();
	}


	/**
	 * 学员列表适配器
	 *
	 */
	class MyAdapter extends BaseAdapter{

		private List<HashMap<String, Object>> list;
		private LayoutInflater layoutInflater;
		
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is given; the ViewHolder kept in the
			// tag saves looking up tv_name again when the row is reused.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.lv_item_sutdy, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Only the name is shown, as "" when the student has none; of the other map fields,
			// only MemberId is read, by the click handler.
			viewHolder.tv_name.setText(list.get(position).get("ReallyName").toString());
			
			return convertView;
		}
		
		/**
		 * Caches the row's name view so a recycled convertView can be refilled directly.
		 */
		private class ViewHolder {
			private TextView tv_name;
		}


	}
	
}
