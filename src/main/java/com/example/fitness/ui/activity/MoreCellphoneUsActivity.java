/*
 * Loads contact details from the server and fills five labels with them. onCreate binds the views,
 * then Search starts a request tagged with interface code 33. The reply arrives in onSuccess,
 * which switches on that same code and hands the list to initRes. Only the first record of the
 * returned list is displayed.
 */
package com.example.fitness.ui.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.entity.Aboutme;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class MoreCellphoneUsActivity extends BaseActivity {
	private LinearLayout moreCellphonePlanBack;
	private TextView companyLocal, companyCellphone, companyEmail, companyFax, campanyCode;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cellphone_us_page);
		// findViews runs before Search so that the labels exist by the time a reply fills them.
		findViews();
		Search();
		moreCellphonePlanBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void Search() {
		// The anonymous TypeToken subclass keeps the generic type ArrayList<Aboutme> at runtime,
		// so the task can parse the response into a typed list. A plain class literal would lose
		// the element type.
		Type t = new TypeToken<ArrayList<Aboutme>>() {
		}.getType();
		BaseAsyncTask<ArrayList<Aboutme>> task = new BaseAsyncTask<ArrayList<Aboutme>>(MoreCellphoneUsActivity.this, t, 33);
		// No request parameters are added, so the map is sent empty.
		HashMap<String, String> datas = new HashMap<String, String>();
		task.execute(datas);
	}

	@Override
	public void onSuccess(BaseModel res) {
		// Each reply is routed by the interface code its task was created with, and codes other
		// than 33 are ignored.
		switch (res.getInfCode()) {
		case 33:
			ArrayList<Aboutme> list = (ArrayList<Aboutme>) res.getObj();
			initRes(list);
			break;

		default:
			break;
		}
	}

	private void initRes(ArrayList<Aboutme> list) {
		// A null or empty result leaves the labels unchanged. With several records, only index 0
		// is shown.
		if ((list != null) && (!list.isEmpty())) {
			companyLocal.setText(list.get(0).getAddress());
			companyCellphone.setText(list.get(0).getTelephone());
			companyEmail.setText(list.get(0).getEmail());
			companyFax.setText(list.get(0).getFax());
			campanyCode.setText(list.get(0).getPostcode());
		}
	}

	private void findViews() {
		companyLocal = (TextView) findViewById(R.id.companyLocal);
		companyCellphone = (TextView) findViewById(R.id.companyCellphone);
		companyEmail = (TextView) findViewById(R.id.companyEmail);
		companyFax = (TextView) findViewById(R.id.companyFax);
		campanyCode = (TextView) findViewById(R.id.campanyCode);
		moreCellphonePlanBack = (LinearLayout) findViewById(R.id.moreCellphonePlanBack);
	}
}
