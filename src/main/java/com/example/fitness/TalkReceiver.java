/*
 * Second push receiver: when the user opens a notification, it parses the extras JSON as a
 * MsgDetailObj and opens MsgSubActivity with it. Every other action is only logged.
 */
package com.example.fitness;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.example.fitness.entity.MsgDetailObj;
import com.example.fitness.ui.activity.MsgSubActivity;
import com.google.gson.Gson;

/**
 * 对话Receiver
 * 
 */

public class TalkReceiver extends BroadcastReceiver {
	private static final String TAG = "TalkReceiver";

	private NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The NotificationManager is looked up once per receiver instance and then reused.
		if (null == nm) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + bundle);

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d(TAG, "JPush用户注册成功");

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "接受到推送下来的自定义消息");
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "接受到推送下来的通知");

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "用户点击打开了通知");
			openIt(context, bundle);
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * {@code open the notification} .
	 */
	private void openIt(Context context, Bundle bundle) {
		// Null or empty extras open nothing, so tapping such a notification has no visible effect.
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);//推送过来的消息
		if (!TextUtils.isEmpty(extras)) {
			Gson gson = new Gson();
			final MsgDetailObj  extrasObj = gson.fromJson(extras,  MsgDetailObj.class);
			// NEW_TASK is set because a receiver context has no activity task to start into.
			Intent i = new Intent(context, MsgSubActivity.class);
			i.putExtra("data", extrasObj);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			
		}
	}

	// 处理自定义消息
	private void processCustomMessage(Context context, Bundle bundle) {
		bundle.getString(JPushInterface.EXTRA_EXTRA);
	}

	private void unreadMessage(final String friend, final String channel) {
		new Thread() {
			public void run() {
			}
		}.start();

	}

}
