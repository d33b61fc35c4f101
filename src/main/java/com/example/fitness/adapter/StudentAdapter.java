/*
 * Adapter for attendance records. A flag fixed in the constructor chooses between carpool fields
 * and course fields, and each row's status text comes from its absence flag. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.example.fitness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.entity.AttendSelectBean;

import java.util.ArrayList;

public class StudentAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<AttendSelectBean> list;
	private LayoutInflater layoutInflater;
	/**
	 * True shows the pickup time and route; false shows the start time and course name. This
	 * applies to every row.
	 */
	private boolean isCar;

	
	public class ViewHolder {
		TextView tv_time;
		TextView tv_className;
		TextView tv_status;
	}

	
	public  StudentAdapter(Context context, ArrayList<AttendSelectBean> list,boolean isCar) {
		super();
		mContext = context;
		this.list = list;
		layoutInflater  = LayoutInflater.from(context);
		this.isCar=isCar;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = new ViewHolder();
		if (view == null) {
			view  = layoutInflater.inflate(R.layout.item_student, null);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_className = (TextView) view.findViewById(R.id.tv_className);
			holder.tv_status=(TextView) view.findViewById(R.id.tv_status);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if( isCar ){
			holder.tv_time.setText(list.get(i).getPickUpTime());
			// The route is shown as source and destination joined by a hyphen, for example "A-B".
			holder.tv_className.setText(list.get(i).getSource() + "-" + list.get(i).getDestination());
		}else{
			holder.tv_time.setText(list.get(i).getStartTime());
			holder.tv_className.setText(list.get(i).getCourseName());
		}
		// Only the exact string "1" shows "缺勤". A null or any other value shows "已报到".
		if( "1".equals(list.get(i).getIsAbsen())){
			holder.tv_status.setText("缺勤");
		}else{
			holder.tv_status.setText("已报到");
		}
		return view; 
	}

 
	
}
