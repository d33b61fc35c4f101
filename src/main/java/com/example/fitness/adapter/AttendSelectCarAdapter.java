/*
 * Feeds a ListView with one row per StudentAndCarBean. Each row shows only the member's real name,
 * using the lv_item_car layout. The list is kept by reference, so a caller changes its contents
 * and then calls notifyDataSetChanged for the rows to follow.
 */
package com.example.fitness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.entity.StudentAndCarBean;

import java.util.ArrayList;

/**
 * 接车报名成员列表（学员查看）：姓名
 */
public class AttendSelectCarAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<StudentAndCarBean> studentList;
	private LayoutInflater layoutInflater;

	public class ViewHolder {
		TextView tv_name;
	}

	public  AttendSelectCarAdapter(Context context, ArrayList<StudentAndCarBean> studentList) {
		super();
		mContext = context;
		this.studentList = studentList;
		layoutInflater  = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of throwing.
		return studentList == null ? 0 : studentList.size();
	}

	@Override
	public Object getItem(int position) {
		return studentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// Rows are recycled. A newly inflated row looks up its TextView once and stores the holder
		// as its tag. A reused row gets that holder back from the tag, so findViewById is not
		// repeated on every scroll.
		ViewHolder holder = new ViewHolder();
		if (view == null) {
			view  = layoutInflater.inflate(R.layout.lv_item_car, null);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_name.setText(studentList.get(i).getReallyName());
		return view; 
	}

}
