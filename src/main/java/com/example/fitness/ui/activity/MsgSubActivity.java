/*
 * Shows one notice passed in the intent and lets the user confirm it. The back row is hidden, and
 * confirming runs sub, which posts the notice under code 56. On success, onSuccess tints the
 * header, opens TempActivity and finishes. Without a notice object, the content label is not set
 * and confirming sends nothing.
 */
package com.example.fitness.ui.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.MsgDetailObj;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MsgSubActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_back;
	private LinearLayout ll_tt;
	private TextView tv_title, tv_sub, tv_name, tv_content;
	private MsgDetailObj obj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_msg_sub);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sub = (TextView) findViewById(R.id.tv_sub);

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		// The back row is made invisible, so it cannot be tapped even though its listener is
		// registered below.
		ll_back.setVisibility(View.INVISIBLE);

		ll_tt = (LinearLayout) findViewById(R.id.ll_tt);

		ll_back.setOnClickListener(this);
		tv_sub.setOnClickListener(this);
		tv_title.setText("消息通知");
		tv_name.setText("开课提醒");

		if (getIntent() != null) {
			// getSerializableExtra returns null when no "data" extra is present, and both init and
			// sub check for that.
			obj = (MsgDetailObj) getIntent().getSerializableExtra("data");
		}
		init();
	}

	private void init() {
		if (obj != null) {
			// The user's real name is prefixed to the notice text. Concatenation turns a null
			// name into "null".
			tv_content.setText(getUserData().getReallyName() + obj.getContent());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_sub:
			sub();
			break;

		default:
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private void sub() {
		if (obj != null) {
			Type t = new TypeToken<String>() {
			}.getType();
			BaseAsyncTask<String> task = new BaseAsyncTask<String>(MsgSubActivity.this, t, 56);
			HashMap<String, String> datas = new HashMap<String, String>();
			// courseId and content are sent back exactly as they arrived in the notice, along with
			// the user's member id.
			datas.put("courseId", obj.getCourseId());
			datas.put("memberId", getUserData().getMemberId());
			datas.put("content", obj.getContent());
			// isStartCourse is added only when it is true, so the request carries either "true" or
			// no such key.
			if (obj.isStartCourse()) {
				datas.put("isStartCourse", String.valueOf(obj.isStartCourse()));
			}
			task.execute(datas);
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case 56:
			showToast(R.string.success);
			ll_tt.setBackgroundColor(getResources().getColor(R.color.t00b8ea));
			// TempActivity is started before this screen finishes, so the user moves straight on.
			startActivity(TempActivity.class);
			finish();
			break;

		default:
			break;
		}
	}
}
