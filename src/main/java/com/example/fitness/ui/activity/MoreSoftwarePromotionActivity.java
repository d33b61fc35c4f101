/*
 * A promotion screen whose only action is its back row. That row opens HomeActivity with the extra
 * CurriculumFragment set to "5" and then finishes. onSuccess is empty because this screen starts
 * no requests.
 */
package com.example.fitness.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.fitness.R;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.ui.base.BaseActivity;

public class MoreSoftwarePromotionActivity extends BaseActivity {
	private LinearLayout moreSoftwarePlanBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_software_promotion);
		init();
		moreSoftwarePlanBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MoreSoftwarePromotionActivity.this, HomeActivity.class);
				// HomeActivity receives the string "5" under the key CurriculumFragment, and how
				// it uses that value is decided there.
				intent.putExtra("CurriculumFragment", "5");
				startActivity(intent);
				// finish removes this screen from the back stack, so pressing back from the home
				// screen does not return here.
				finish();
			}
		});
	}

	@Override
	public void onSuccess(BaseModel res) {

	}

	private void init() {
		moreSoftwarePlanBack = (LinearLayout) findViewById(R.id.moreSoftwarePlanBack);
	}

}
