/*
 * Shows a paged private-message conversation and sends new messages. The partner id and an
 * optional course id come from the intent. getList requests a page under code 55, sub posts a
 * message under code 57, and setReaded marks the conversation read under code 62 when a partner id
 * was given. Each page is reversed and inserted at the top of the list. A successful send resets
 * to page 1 and reloads. The isTeacher flag from BaseActivity decides whether the logged-in member
 * goes into coachId or studentId.
 */
package com.example.fitness.ui.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.adapter.MsgListAdapter;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.MsgListObj;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class MsgChatActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

	private LinearLayout ll_back;
	private TextView tv_title, tv_sub;
	private PullToRefreshListView lv_list;
	private EditText et_text;
	private ArrayList<MsgListObj> list;
	private MsgListAdapter adapter;
	/**
	 * id is the conversation partner's member id, and cId is an optional course id. sub can
	 * overwrite id.
	 */
	private String id, cId, cName;
	/**
	 * page counts from 1. Pull-down increments it to fetch the next page, and pull-up resets it to
	 * 1.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new ArrayList<MsgListObj>();
		setContentView(R.layout.act_msg_list);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_sub = (TextView) findViewById(R.id.tv_sub);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		et_text = (EditText) findViewById(R.id.et_text);
		lv_list = (PullToRefreshListView) findViewById(R.id.ptr_listView);
		tv_sub.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		adapter = new MsgListAdapter(MsgChatActivity.this, list);
		lv_list.setAdapter(adapter);
		// Mode BOTH enables both pull gestures, and each one is handled by its own callback below.
		lv_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_list.setOnRefreshListener(this);
		if (getIntent() != null) {
			id = getIntent().getStringExtra("data");
			cId = getIntent().getStringExtra("cId");
			cName = getIntent().getStringExtra("cName");
		}
		tv_title.setText("私信");
		getList();
		// The read marker is sent only when a partner id exists, because the request passes it as
		// studentId.
		if (id != null && id.length() > 0) {
			setReaded();
		}
	}

	public void setReaded() {
		Type t = new TypeToken<Object>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(MsgChatActivity.this, t, 62);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("studentId", id);
		datas.put("strLoginId", String.valueOf(getUserData().getMemberId()));
		task.execute(datas);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_sub:
			if (checkAll()) {
				sub();
			}
			break;
		default:
			break;
		}
	}

	private boolean checkAll() {
		if (et_text.getText().toString().trim().length() < 1) {
			showToast("请输入内容");
			return false;
		}
		return true;
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private void sub() {
		Type t = new TypeToken<String>() {
		}.getType();
		BaseAsyncTask<String> task = new BaseAsyncTask<String>(MsgChatActivity.this, t, 57);
		HashMap<String, String> datas = new HashMap<String, String>();
		// courseId is included only when a course id came with the intent.
		if (!TextUtils.isEmpty(cId)) {
			datas.put("courseId", cId);
		}
		// A student opened without a partner id falls back to getT_MemberId from the saved user
		// data. The assignment also updates the field, so later getList calls use that id.
		if (TextUtils.isEmpty(id) && !isTeacher) {
			id = getUserData().getT_MemberId();
		}
		datas.put("receiveId", id);
		datas.put("strLoginId", getUserData().getMemberId());
		datas.put("messageCon", et_text.getText().toString().trim());
		task.execute(datas);
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private void getList() {
		Type t = new TypeToken<ArrayList<MsgListObj>>() {
		}.getType();
		BaseAsyncTask<ArrayList<MsgListObj>> task = new BaseAsyncTask<ArrayList<MsgListObj>>(MsgChatActivity.this, t, 55);
		HashMap<String, String> datas = new HashMap<String, String>();
		// Without a course id, courseId is sent as "0". The logged-in member goes into coachId for
		// teachers and studentId for students, with the partner id in the other slot. With a
		// course id, a student's coachId comes from getT_MemberId instead of the partner id.
		if (TextUtils.isEmpty(cId)) {
			datas.put("courseId", "0");
			if (isTeacher) {
				datas.put("coachId", getUserData().getMemberId());
				datas.put("studentId", id);
			} else {
				datas.put("studentId", getUserData().getMemberId());
				datas.put("coachId", id);
			}
		} else {
			datas.put("courseId", cId);
			if (isTeacher) {
				datas.put("coachId", getUserData().getMemberId());
				datas.put("studentId", id);
			} else {
				datas.put("studentId", getUserData().getMemberId());
				datas.put("coachId", getUserData().getT_MemberId());
			}
		}
		datas.put("pageNumber", String.valueOf(page));
		// Every request asks for 10 items per page.
		datas.put("pageSize", "10");
		task.execute(datas);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case 55:
			lv_list.onRefreshComplete();
			if (res.getObj() != null) {
				ArrayList<MsgListObj> arr = (ArrayList<MsgListObj>) res.getObj();
				// Page 1 replaces the list, while later pages are added in front of it.
				if (page == 1) {
					list.clear();
				}
				ArrayList<MsgListObj> objs = new ArrayList<MsgListObj>();
				objs.clear();
				// The page is reversed before being inserted at index 0. For example, a page [a,
				// b, c] added to list [x] gives [c, b, a, x].
				for (int i = arr.size() - 1; i >= 0; i--) {
					objs.add(arr.get(i));
				}
				list.addAll(0, objs);
				adapter.notifyDataSetChanged();
				// The view jumps to the last row after every load, including loads triggered by
				// pull-down.
				lv_list.getRefreshableView().setSelection(adapter.getCount() - 1);
			}
			break;
		case 57:
			showToast(R.string.success);
			// After a send, page returns to 1 and the list reloads so the new message appears, and
			// then the input is cleared.
			page = 1;
			getList();
			et_text.setText("");
			break;

		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down asks for the next page number, and its items are prepended by onSuccess.
		page++;
		getList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		page = 1;
		getList();
	}

	@Override
	public void onFail(BaseModel res) {
		super.onFail(res);
		// onRefreshComplete runs on failure and on cancel too, so the pull indicator is dismissed
		// even when no success reply arrives.
		lv_list.onRefreshComplete();
	}

	@Override
	public void onCancel(BaseModel res) {
		super.onCancel(res);
		lv_list.onRefreshComplete();
	}

}
