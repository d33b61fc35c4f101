/*
 * Collects feedback text and posts it, with the user's member id, under interface code 34. The
 * submit listener checks the text and calls sendFeedback. When a reply with code 34 reaches
 * onSuccess, the screen shows a toast and closes. The back row closes the screen without sending
 * anything.
 */
package com.example.fitness.ui.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fitness.R;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MoreFeedbackActivity extends BaseActivity {
	private LinearLayout moreFeedBack;
	private TextView submit_yijian;
	private EditText indivEvaluationNote;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_feedback);
		indivEvaluationNote = (EditText) findViewById(R.id.indivEvaluationNote);
		submit_yijian = (TextView) findViewById(R.id.submit_yijian);
		moreFeedBack = (LinearLayout) findViewById(R.id.moreFeedBack);

		moreFeedBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit_yijian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty or blank input shows a toast and sends nothing. Otherwise the trimmed text is
				// submitted.
				if (indivEvaluationNote.getText().toString() == null || indivEvaluationNote.getText().toString().trim().equals("")) {
					Toast.makeText(MoreFeedbackActivity.this, "反馈内容为空", Toast.LENGTH_LONG).show();
				} else {
					sendFeedback(indivEvaluationNote.getText().toString().trim());
				}
			}
		});
	}

	private void sendFeedback(String option) {
		// The reply is typed as Object because onSuccess only checks the code and never reads
		// getObj.
		Type t = new TypeToken<Object>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(MoreFeedbackActivity.this, t, 34);
		HashMap<String, String> datas = new HashMap<String, String>();
		// String.valueOf on a null member id produces the text "null" rather than throwing.
		datas.put("_memberId", String.valueOf(getUserData().getMemberId()));
		// option already holds the trimmed text from the submit listener.
		datas.put("option", option);
		task.execute(datas);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case 34:
			// Only a reply tagged with code 34 closes the screen, and finish runs after the toast
			// is queued.
			showToast("反馈成功");
			finish();
			break;
		default:
			break;
		}
	}

}
