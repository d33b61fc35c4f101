/*
 * Handles broadcasts from the push SDK and acts only when the user opens a notification. The
 * extras JSON in the intent decides which screen opens: an extras string without "type" becomes a
 * MsgDetailObj, and one with "type" becomes a PushExtrasObj whose type code picks a home tab or a
 * chat. The static MyApplication.isLogin flag decides whether the chosen screen opens or
 * MainActivity opens instead. When a course message does not start a course, it is also sent to
 * the server on a background thread.
 */
package com.example.fitness;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.example.fitness.config.Constants;
import com.example.fitness.entity.MsgDetailObj;
import com.example.fitness.entity.PushExtrasObj;
import com.example.fitness.ui.MainActivity;
import com.example.fitness.ui.activity.HomeActivity;
import com.example.fitness.ui.activity.MsgChatActivity;
import com.example.fitness.ui.activity.MsgSubActivity;
import com.example.fitness.ui.activity.TempActivity;
import com.example.fitness.util.WebServiceUtil;
import com.google.gson.Gson;

import java.util.HashMap;

public class MyReceiver extends BroadcastReceiver {
	protected static final String TAG = "JPush";
	protected Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();

		// The extras JSON is read for every action but is used only in the notification-opened
		// branch.
		String extras= bundle.getString(JPushInterface.EXTRA_EXTRA);
		String msg_content=bundle.getString("msg_content");
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// 自定义消息不做处理
		}else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			Log.d(TAG, "[MyReceiver] extras ===" +  extras);
			Intent i = new Intent();
			if (!TextUtils.isEmpty(extras) ) {
				  
				// This is a plain substring test on the raw JSON text, so "type" appearing in any
				// key or value sends the payload to the PushExtrasObj branch.
				if( !extras.contains("type") ){
					Gson gson = new Gson();
					MsgDetailObj extrasObj = gson.fromJson(extras,MsgDetailObj.class);
					i.putExtra("data", extrasObj);
					// A course-start message opens MsgSubActivity straight away, without the login
					// check used by the other branches.
					if( extrasObj.isStartCourse()){
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setClass(context, MsgSubActivity.class);
						context.startActivity(i);
						return;
					}else{
						   // The log call runs on its own thread, so the activity starts without
						   // waiting for the network.
						   sub(extrasObj);
						   i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						  i.setClass(context, TempActivity.class);
						  context.startActivity(i);
						  return;
					}
					
				}else{
					Gson gson = new Gson();
					PushExtrasObj extrasObj = gson.fromJson(extras,PushExtrasObj.class);
					String  type =extrasObj.getType();
					extrasObj.getCourseid();
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Type "0" or "1" only adds a tab constant and then falls through to the
					// TempActivity start below, keeping the NEW_TASK flag set above. An unknown
					// type falls through with no "data" extra.
					if("0".equals(type)){
						i.putExtra("data", HomeActivity.TAB_CURRICULUM);
					}else if("1".equals(type)){
						i.putExtra("data", HomeActivity.TAB_CARPOOLING);
					}else if("10".equals(type)){
						i.putExtra("data", extrasObj.getSendid());  
						i.putExtra("cId", extrasObj.getCourseid());
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setClass(context, MsgChatActivity.class);
						// If the user is not logged in, MainActivity opens instead and the chat
						// intent is dropped.
						if( MyApplication.isLogin){
							context.startActivity(i);
						}else{
							Intent itt=new Intent(context, MainActivity.class);
							itt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(itt); 
						}
						return;
						
					}
					 
				}
			}
			   // This is reached when the extras are empty or when the type is anything but "10".
			   i.setClass(context, TempActivity.class);
			   if( MyApplication.isLogin){
			       context.startActivity(i);
			   }else{
				    Intent itt=new Intent(context, MainActivity.class);
				    itt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				   context.startActivity(itt);
			   }
		    
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			Log.d(TAG, "[MyReceiver] 用户收到到msg_content: " + msg_content);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private
	void  sub(final MsgDetailObj obj){
		new Thread(){
			public void run() {
					 HashMap<String , String>  datas=new HashMap<String , String>();
					 datas.put("courseId", obj.getCourseId());
					 datas.put("memberId", obj.getMemberId());
					 datas.put("content", obj.getContent());
					 datas.put("isStartCourse", obj.isStartCourse()+"");
					 WebServiceUtil.GetString(Constants.getService() + "/Services/Course.asmx", "http://tempuri.org/", "saveLog",datas);
			};
		}.start();
	}

}
