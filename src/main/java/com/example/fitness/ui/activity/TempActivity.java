package com.example.fitness.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.example.fitness.ui.base.BaseActivity;

public class TempActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getUserData() != null){
			Intent itnt = getIntent();
			startActivity(HomeActivity.class,itnt.getIntExtra("data",4));
		}else{
			startActivity(LogoActivity.class);
		}
		finish();
	}
}
