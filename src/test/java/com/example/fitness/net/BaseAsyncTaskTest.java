/*
 * Checks that the request task keeps its requests apart. Cancelling one task must not stop another
 * task's login from completing. A task tied to the Home screen must show the I/O error toast when
 * the service is down.
 */
package com.example.fitness.net;

import android.content.Intent;

import com.example.fitness.AppHarness;
import com.example.fitness.R;
import com.example.fitness.ui.activity.HomeActivity;
import com.example.fitness.ui.activity.LogoActivity;
import com.example.fitness.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BaseAsyncTaskTest extends AppHarness {

	@Test
	public void cancellingOneRequestLeavesTheOthersResult() {
		String phone = newPhone();
		register(phone, "123456", "小孙", "1", "");
		LogoActivity logo = open(LogoActivity.class);
		type(logo, R.id.user, phone);
		type(logo, R.id.password, "123456");
		click(logo, R.id.logo);
		// another request's progress dialog is cancelled while the login runs
		new BaseAsyncTask<Object>(logo, Object.class, 2).onCancelled();
		// The login must still finish the login screen even though the other task was cancelled.
		until(logo::isFinishing);
	}

	@Test
	public void aRequestOfTheHomeScreenReportsAFailedCall() {
		PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "user", register(newPhone(), "123456", "小李", "1", ""));
		HomeActivity home = open(HomeActivity.class, new Intent().putExtra("data", 5));
		// The service is taken down only after Home has opened, so that only the explicit task
		// below meets the failure.
		serviceDown();
		// Request code 1 and an empty parameter map are used; the outcome checked is the `err_io`
		// string shown as a toast.
		new BaseAsyncTask<Object>(home, Object.class, 1).execute(new HashMap<String, String>());
		untilToast(home.getString(R.string.err_io));
	}
}
