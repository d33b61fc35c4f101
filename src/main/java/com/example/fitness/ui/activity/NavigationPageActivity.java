/*
 * A start screen with three choices. Two of them open RegistrationActivity with a boolean "data"
 * extra, true for the teacher option and false for the study option, plus a "tag" extra. The third
 * opens LogoActivity. Each tap starts the next screen and then finishes this one.
 */
package com.example.fitness.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.ui.base.BaseActivity;

public class NavigationPageActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_study, tv_teacher, tv_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigationpage);

		tv_study = (TextView) findViewById(R.id.tv_study);
		tv_teacher = (TextView) findViewById(R.id.tv_teacher);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_login.setOnClickListener(this);
		tv_study.setOnClickListener(this);
		tv_teacher.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_teacher:
			intent.putExtra("data", true);
			intent.putExtra("tag", "tag");
			intent.setClass(NavigationPageActivity.this, RegistrationActivity.class);
			break;
		case R.id.tv_study:
			intent.setClass(NavigationPageActivity.this, RegistrationActivity.class);
			intent.putExtra("data", false);
			intent.putExtra("tag", "tag");
			break;
		case R.id.tv_login:
			intent.setClass(NavigationPageActivity.this, LogoActivity.class);
			break;

		default:
			break;
		}
		// Listeners are registered only on the three handled views, so the default branch is never
		// taken and the intent always has a target class.
		startActivity(intent);
		finish();
	}

}
