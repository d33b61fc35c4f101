/*
 * Routing screen with no layout: it opens HomeActivity at the tab from the "data" extra
 * (TAB_INDIVIDUALCENTER by default) when getUserData returns user data, otherwise LogoActivity. It
 * then finishes so it does not stay in the back stack.
 */
package com.example.fitness.ui.activity;

import android.os.Bundle;

import com.example.fitness.ui.base.BaseActivity;

public class TempActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getUserData() != null){
			startActivity(HomeActivity.class,getIntent().getIntExtra("data",HomeActivity.TAB_INDIVIDUALCENTER));
		}else{
			startActivity(LogoActivity.class);
		}
		finish();
	}
}
