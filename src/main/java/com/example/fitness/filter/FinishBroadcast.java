/*
 * Finishes its receiving activity on the com.fitness.finishAll action and ignores other actions,
 * including a null action.
 */
package com.example.fitness.filter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FinishBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if("com.fitness.finishAll".equals(intent.getAction())) {
			// The context must be an Activity, or this cast throws ClassCastException.
			Activity activity = (Activity) context;
			activity.finish();
		}
	}

}
