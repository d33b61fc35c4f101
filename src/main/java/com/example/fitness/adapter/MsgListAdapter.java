/*
 * Adapter for chat messages. It inflates a new row for every position, choosing the "me" or
 * "other" layout by comparing the sender id with the member id of the user stored in preferences.
 * The icon background, selected state and label depend on whether the sender id is "0" and whether
 * the stored user has a T_MemberId.
 */
package com.example.fitness.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.entity.MsgListObj;
import com.example.fitness.entity.UserObj;
import com.example.fitness.util.PreferencesUtil;

import java.util.ArrayList;

public class MsgListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<MsgListObj> list;
	private LayoutInflater layoutInflater;
	Resources res;

	public MsgListAdapter(Context context, ArrayList<MsgListObj>    list) {
		super();
		mContext = context;
		res = mContext.getResources();
		this.list = list;
		layoutInflater = LayoutInflater.from(context);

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
	public View getView(  int i, View view, ViewGroup viewGroup) {
		MsgListObj obj = list.get( i);
		View itemView = null;
		  // There is no view recycling here: both layouts are inflated fresh on each call, so the
		  // convertView argument is ignored.
		  if( getUserData().getMemberId().equals(obj.getSendId() )){
			  itemView = layoutInflater.inflate(R.layout.lv_item_me, null);
		  }else{
			  itemView = layoutInflater.inflate(R.layout.lv_item_other, null);
		  }
		TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
		TextView tv_time = (TextView) itemView.findViewById(R.id.tv_time);
		TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
		TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
		TextView tv_icon = (TextView) itemView.findViewById(R.id.iv_icon);
		
    		// A sender id of "0" always gets the icon_sys background. Only when T_MemberId is
    		// non-empty do other senders get the selected state.
    		if( TextUtils.isEmpty(getUserData().getT_MemberId())){
    			if("0".equals(obj.getSendId())){
	  				tv_icon.setBackgroundResource(R.drawable.icon_sys);
	  			   }
    		}else{
    		    if("0".equals(obj.getSendId())){
  				tv_icon.setBackgroundResource(R.drawable.icon_sys);
    		    }else{
    		    	tv_icon.setSelected(true);
    		    }
    		}
			
    	// Label rules: the user's own messages show "我", sender "0" shows nothing, and other
    	// senders show "学员" when T_MemberId is empty and "教练" otherwise.
    	if( getUserData().getMemberId().equals(obj.getSendId() )){
    		tv_icon.setText("我");
    	   }else{
    		   if("0".equals(obj.getSendId())){
    			   tv_icon.setText("");
    		   }else{
    			   if( TextUtils.isEmpty(getUserData().getT_MemberId())){
    			      tv_icon.setText("学员");
    			   }else{
    				   tv_icon.setText("教练");
    			   }
    			  
    		   }
    		}
		tv_name.setText(obj.getMemberName());
		   tv_content.setText( obj.getMessageCon() );
		    tv_title.setVisibility(View.VISIBLE);
		    // The views are filled crosswise: tv_time gets the course name and tv_title gets the
		    // creation time.
		    tv_time.setText(obj.getCourseName() ); 
		    tv_title.setText(obj.getCreateTime() ); 
		 return itemView;
	}
	 
	/**
	 * Reads the preference saved under "user" and casts it to UserObj. It is called several times
	 * for each row.
	 */
	protected UserObj getUserData(){
		return (UserObj) PreferencesUtil.getPreferences(mContext, "user");
		
	}

}
