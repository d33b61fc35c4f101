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
	private ArrayList<AttendSelectBean> bankList;
	private LayoutInflater layoutInflater;
	private boolean isCar;

	
	public class ViewHolder {
		TextView tv_time;
		TextView tv_className;
		TextView tv_status;
	}

	
	public  StudentAdapter(Context context, ArrayList<AttendSelectBean> bankList,boolean isCar) {
		super();
		mContext = context;
		this.bankList = bankList;
		layoutInflater  = LayoutInflater.from(context);
		this.isCar=isCar;
	}
	
	@Override
	public int getCount() {
		return bankList == null ? 0 : bankList.size();
	}

	@Override
	public Object getItem(int position) {
		return bankList.get(position);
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
			holder.tv_time.setText(bankList.get(i).getPickUpTime());
			holder.tv_className.setText(bankList.get(i).getSource() + "-" + bankList.get(i).getDestination());
		}else{
			holder.tv_time.setText(bankList.get(i).getStartTime());
			holder.tv_className.setText(bankList.get(i).getCourseName());
		}
		if( "1".equals(bankList.get(i).getIsAbsen())){
			holder.tv_status.setText("缺勤");
		}else{
			holder.tv_status.setText("已报到");
		}
		return view; 
	}

 
	
}
