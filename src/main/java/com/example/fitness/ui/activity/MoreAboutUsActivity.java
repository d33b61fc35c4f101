/*
 * Shows this app's version on a small screen that a back row closes. init must run before the
 * listener is attached, because the listener goes on the field that init assigns.
 */
package com.example.fitness.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.ui.base.BaseActivity;

public class MoreAboutUsActivity extends BaseActivity {
	private LinearLayout moreAboutPlanBack;
	private TextView tv_vis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about_us);

		init();
		moreAboutPlanBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init() {
		moreAboutPlanBack = (LinearLayout) findViewById(R.id.moreAboutPlanBack);
		tv_vis = (TextView) findViewById(R.id.tv_vis);
		PackageManager packageManager = getPackageManager();
		try {
			// versionName comes from the installed package info for this app's own package name,
			// and flags 0 asks for no extra data. If NameNotFoundException is thrown, setText is
			// skipped and the label keeps its layout text.
			String version = packageManager.getPackageInfo(getPackageName(), 0).versionName;
			tv_vis.setText("APP版本信息   V" + version);
		} catch (PackageManager.NameNotFoundException e) {

		}
	}

}
