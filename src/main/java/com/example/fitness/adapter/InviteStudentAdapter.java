/*
 * Backs the invite-student list. Each InviteStudentBean becomes a row with name and phone, and its
 * isCheck flag is drawn as a check or uncheck icon to the right of the name. The two icons are
 * loaded once in the constructor and shared by all rows. The flags live in the beans, so code that
 * toggles a flag must call notifyDataSetChanged for the icon to change.
 */
package com.example.fitness.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.entity.InviteStudentBean;

import java.util.ArrayList;

/**
 * 邀请学员列表：姓名、电话、是否勾选
 */
public class InviteStudentAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<InviteStudentBean> studentList;
	private LayoutInflater layoutInflater;
	/**
	 * Shared icon instances for every row, prepared once with their bounds set.
	 */
	private Drawable img_check, img_unCheck;

	public class ViewHolder {
		TextView tv_name;
		TextView tv_phone;
	}

	public  InviteStudentAdapter(Context context, ArrayList<InviteStudentBean> studentList) {
		super();
		mContext = context;
		this.studentList = studentList;
		layoutInflater  = LayoutInflater.from(context);
		img_check = context.getResources().getDrawable(R.drawable.btn_check_true);
		// setCompoundDrawables draws using the drawable's own bounds, so each icon is sized here
		// to its minimum width and height. Without bounds it would draw at zero size.
		img_check.setBounds(0, 0, img_check.getMinimumWidth(), img_check.getMinimumHeight());
		img_unCheck = context.getResources().getDrawable(R.drawable.btn_check_false);
		img_unCheck.setBounds(0, 0, img_unCheck.getMinimumWidth(), img_unCheck.getMinimumHeight());
	}

	@Override
	public int getCount() {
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
		ViewHolder holder = new ViewHolder();
		if (view == null) {
			view  = layoutInflater.inflate(R.layout.item_invite_student, null);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		InviteStudentBean obj = studentList.get(i);
		holder.tv_name.setText(obj.getReallyName());
		holder.tv_phone.setText(obj.getCellPhone());
		// 勾选状态：右侧打勾图标
		holder.tv_name.setSelected(obj.isCheck());
		// Both branches set an icon, so a recycled row never keeps the check mark of the bean it
		// showed before.
		if (obj.isCheck()) {
			holder.tv_name.setCompoundDrawables(null, null, img_check, null);
		} else {
			holder.tv_name.setCompoundDrawables(null, null, img_unCheck, null);
		}
		return view; 
	}

}
