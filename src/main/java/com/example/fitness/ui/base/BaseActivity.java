/*
 * Base for the app's activities. On create it reads the stored user to set isTeacher and registers
 * a receiver for the "com.fitness.finishAll" broadcast, which onDestroy unregisters, so the two
 * calls must stay paired. The user object is kept through PreferencesUtil under "user", and
 * setUserData also copies the member id into "UserMessage"/"MemberId" for screens that read it
 * directly. onSuccess, onFail and onCancel are callbacks for subclasses to override; onFail shows
 * the error text.
 */
package com.example.fitness.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.UserObj;
import com.example.fitness.filter.FinishBroadcast;
import com.example.fitness.util.PreferencesUtil;

public abstract class BaseActivity extends FragmentActivity {

	protected Toast mToast;
	protected boolean isTeacher;
	private FinishBroadcast finishBroadcast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 账号类型 "0" 为教练
		if (null != getUserData()) {
			// Only account type "0" counts as a teacher; with no stored user, isTeacher stays
			// false.
			isTeacher = "0".equals(getUserData().getAccountType());
		}
		// FinishBroadcast 把收到的 context 转成 Activity 后 finish：交给它的总是本 Activity
		finishBroadcast = new FinishBroadcast() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(BaseActivity.this, intent);
			}
		};
		registerReceiver(finishBroadcast, new IntentFilter("com.fitness.finishAll"), RECEIVER_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishBroadcast);
		super.onDestroy();
	}

	protected UserObj getUserData() {
		return (UserObj) PreferencesUtil.getPreferences(this, "user");
	}

	protected void setUserData(UserObj user) {
		PreferencesUtil.setPreferences(this, "user", user);
		getSharedPreferences("UserMessage", MODE_PRIVATE).edit().putString("MemberId", user.getMemberId()).commit();
	}

	protected String getResString(int resId) {
		return getResources().getString(resId);
	}

	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String str) {
		if (!TextUtils.isEmpty(str)) {
			if (null == mToast) {
				// One Toast is created and reused, so a new message replaces the text already
				// shown instead of queuing another toast.
				mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
			}
			mToast.setText(str);
			mToast.show();
		}
	}

	public void showToast(int stringId) {
		// 0 and -1 are treated as "no string" and show nothing.
		if (stringId != 0 && stringId != -1) {
			showToast(getResString(stringId));
		}
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void startActivity(Class<?> cls, int data) {
		startActivity(new Intent(this, cls).putExtra("data", data));
	}

	public void startActivity(Class<?> cls, String data) {
		startActivity(new Intent(this, cls).putExtra("data", data));
	}

	public void onSuccess(BaseModel res) {
	}

	public void onFail(BaseModel res) {
		showToast(res.getError_desc());
	}

	public void onCancel(BaseModel res) {
	}

}
