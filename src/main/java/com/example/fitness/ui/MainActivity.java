/*
 * Acts as a routing launcher. It reads the saved user; an auto-login user is marked as logged in
 * and sent to HomeActivity, and anyone else goes to NavigationPageActivity.
 */
package com.example.fitness.ui;

import android.os.Bundle;

import com.example.fitness.MyApplication;
import com.example.fitness.entity.UserObj;
import com.example.fitness.ui.activity.HomeActivity;
import com.example.fitness.ui.activity.NavigationPageActivity;
import com.example.fitness.ui.base.BaseActivity;

/**
 * 启动页：已保存且自动登录的用户进首页，否则进引导页
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserObj user = getUserData();
		if (user != null && user.isAutoLogin()) {
			MyApplication.isLogin = true;
			startActivity(HomeActivity.class);
		} else {
			startActivity(NavigationPageActivity.class);
		}
		// Finishing removes this screen from the back stack, so Back from the next screen does not
		// return here.
		finish();
	}
}
