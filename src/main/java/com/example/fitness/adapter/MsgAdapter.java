/*
 * ListView adapter for a list of InviteStudentBean rows. Each row shows the person's name and a
 * badge with their unread count. Rows are recycled through a ViewHolder stored in the view tag, so
 * the bind step must reset every state it may have set before.
 */
package com.example.fitness.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.entity.InviteStudentBean;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;

public class MsgAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<InviteStudentBean>  list;
	private LayoutInflater layoutInflater;
	Resources res;
	
	
	public class ViewHolder {
		BadgeView badge;
		TextView tv_name;
		TextView tv_message;
		TextView tv_time;
		ImageView icon_user;
	}

	
	public  MsgAdapter(Context context, ArrayList<InviteStudentBean>  list) {
		super();
		mContext = context;
		res=mContext.getResources();
		this.list = list;
		layoutInflater  = LayoutInflater.from(context);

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
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// A new holder is made on every call, but for a recycled view it is replaced by the one
		// stored in the tag.
		ViewHolder holder = new ViewHolder();
		if (view == null) {
			view  = layoutInflater.inflate(R.layout.lv_item_msg, null);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_message = (TextView) view.findViewById(R.id.tv_message);
			holder.icon_user=(ImageView) view.findViewById(R.id.icon_user);
			// The badge is attached to the name TextView once, when the row is inflated, and is
			// reused after that.
			holder.badge=new BadgeView(mContext, holder.tv_name );
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}  
		InviteStudentBean obj=list.get(i) ;
		   holder.tv_name.setText(obj.getReallyName()); 
		   // The unread count is a string and shows the badge only when it is non-empty and parses
		   // above zero. For example, "3" shows 3 and "0" hides the badge. The hide is needed
		   // because a recycled row may still carry the previous row's badge.
		   if( obj.getNotReadCount() != null &&  !"".equals(obj.getNotReadCount()) && Integer.parseInt(obj.getNotReadCount())>0 ){
			   holder.badge.setText(obj.getNotReadCount() );
			   holder.badge.show();
		   }else{
			   holder.badge.hide();
		   }
		return view;
	}

 
	
}
