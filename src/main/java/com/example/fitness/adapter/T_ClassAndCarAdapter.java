/*
 * Adapter for the students in a class or carpool. Each row shows a name, an unread badge and three
 * clickable controls. All three click handlers forward the clicked view and the row position to
 * one OnCustomListener, which tells them apart by the view it receives. Binding a row also changes
 * the data: any record whose absence flag is not "1" is marked selected before the selected states
 * are drawn.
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
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;

public class T_ClassAndCarAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<StudentAndCarBean> studentList;
	private LayoutInflater layoutInflater;
 
	private String result;
	/**
	 * This may be null; until it is set, clicks on row controls do nothing.
	 */
	private OnCustomListener onCustomListener;
	private String _courseid;
	private String type;
	private String _memberid;

    public OnCustomListener getOnCustomListener() {
        return onCustomListener;
    }
    public void setOnCustomListener(OnCustomListener onCustomListener) {
        this.onCustomListener = onCustomListener;
    }
	
	public class ViewHolder {
		BadgeView badge;
		TextView tv_name;
		TextView tv_cancel;
		TextView tv_status;
		TextView tv_message;
	}
 
	
	public  T_ClassAndCarAdapter(Context context, ArrayList<StudentAndCarBean> studentList,String _courseid,String _memberid,String type) {
		super();
		mContext = context;
		this.studentList = studentList;
		layoutInflater  = LayoutInflater.from(context);
		   this._courseid=_courseid;
		   this.type=type;
		   this._memberid=_memberid;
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
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = new ViewHolder();
		if (view == null) {
			view  = layoutInflater.inflate(R.layout.item_t_classandcar, null);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			holder.tv_status=(TextView) view.findViewById(R.id.tv_status);
			holder.tv_message=(TextView) view.findViewById(R.id.tv_message);
			// The badge is attached to the name view once per inflated row and then reused through
			// the holder.
			holder.badge=new BadgeView(mContext, holder.tv_name );
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final StudentAndCarBean obj =studentList.get(i);
		holder.tv_name.setText(studentList.get(i).getReallyName() );
		// This changes the data during rendering. The select flag is only ever set to true here,
		// never cleared, so any record not marked "1" shows as selected on every bind.
		if( !studentList.get(i).getIsAbsen().equals("1")){
			studentList.get(i).setSelect(true);
		}
		   // The name's selected state shows isRecive, and the status's selected state shows
		   // isSelect, including the value set just above.
		   holder.tv_name.setSelected(  studentList.get(i).isRecive()  );
		   holder.tv_status.setSelected(  studentList.get(i).isSelect()  );
		
		// The listeners are replaced on each bind, so a recycled row always reports its current
		// position i.
		holder.tv_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	                if (onCustomListener != null) {
	                    onCustomListener.onCustomerListener(v, i);
	                }
	        }
		});  
		holder.tv_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	                if (onCustomListener != null) {
	                    onCustomListener.onCustomerListener(v, i);
	                }
	        }
		});
		
		holder.tv_cancel.setText("取消报名");
		holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	                if (onCustomListener != null) {
	                    onCustomListener.onCustomerListener(v, i);
	                }
	        }
		});
		
		 // Here the unread count is numeric. The badge shows for counts above zero and is hidden
		 // otherwise, which also clears a badge left on a recycled row.
		 if(obj.getNotReadCount()>0){
			   holder.badge.setText(obj.getNotReadCount()+"" );
			   holder.badge.show();
		   }else{
			   holder.badge.hide();
		   }
	    
		return view; 
	}

 
	
}
