/*
 * Gives the app's fragments shared behaviour: remembering the host activity, reading and saving
 * the stored user under the "user" key, and showing messages through one reused Toast. onAttach
 * records the activity and derives isTeacher from the stored user's account type. Subclasses
 * override onSuccess, onFail and onCancel for request results; by default only onFail reacts, by
 * showing the result's error text.
 */
package com.example.fitness.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.fitness.adapter.OnCustomListener;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.UserObj;
import com.example.fitness.util.PreferencesUtil;

public abstract class BaseFragment extends Fragment {

	protected Activity activity;
	protected Toast mToast;
	protected OnCustomListener listener;
	protected int pageSize = 20;
	protected int currentPage = 1;
	protected boolean isTeacher;

	public OnCustomListener getListener() {
		return listener;
	}

	public void setListener(OnCustomListener listener) {
		this.listener = listener;
	}

	/**
	 * The activity is stored before the user lookup because getUserData reads preferences through
	 * it. If no user is stored, isTeacher keeps its previous value, which is false on a fresh
	 * instance.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		if (null != getUserData()) {
			if ("0".equals(getUserData().getAccountType())) {
				isTeacher = true;
			} else {
				isTeacher = false;
			}
		}
		super.onAttach(activity);
	}

	protected UserObj getUserData() {
		return (UserObj) PreferencesUtil.getPreferences(activity, "user");
	}

	protected void setUserData(UserObj user) {
		PreferencesUtil.setPreferences(activity, "user", user);
	}

	protected String getResString(int resId) {
		return activity.getResources().getString(resId);
	}

	public void onSuccess(BaseModel res) {
	}

	/**
	 * Shows the server's error description; an empty or null description shows nothing, because
	 * showToast skips it.
	 */
	public void onFail(BaseModel res) {
		showToast(res.getError_desc());
	}

	public void onCancel(BaseModel res) {
	}

	/**
	 * One Toast is created lazily and reused, so a new message replaces the one on screen instead
	 * of queueing behind it; empty or null text is ignored.
	 */
	public void showToast(String str) {
		if (!TextUtils.isEmpty(str)) {
			if (null == mToast) {
				mToast = Toast.makeText(activity, "", Toast.LENGTH_LONG);
			}
			mToast.setText(str);
			mToast.show();
		}
	}

	/**
	 * Ids 0 and -1 are skipped so callers can pass them to mean no message.
	 */
	public void showToast(int stringId) {
		if (stringId != 0 && stringId != -1) {
			if (null == mToast) {
				mToast = Toast.makeText(activity, "", Toast.LENGTH_LONG);
			}
			mToast.setText(getResString(stringId));
			mToast.show();
		}
	}

}
