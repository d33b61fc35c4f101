/*
 * Lists conversation partners and opens MsgChatActivity for the tapped one. A student sees a
 * single entry built in onCreate from saved user data. A teacher gets the list from the server
 * under code 60 on every onResume, with a fresh list and adapter each time. onSuccess writes into
 * whichever list the latest onResume created.
 */
package com.example.fitness.ui.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.adapter.MsgAdapter;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.InviteStudentBean;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class MsgListActivity extends BaseActivity implements View.OnClickListener {

	private ListView prl_listView;
	private ArrayList<InviteStudentBean> list;
	private MsgAdapter adapter;
	/**
	 * page is never changed in this class, so every successful reply clears the list before adding
	 * rows.
	 */
	private int page = 1;

	private LinearLayout ll_back;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_msg);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("私信");

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);

		prl_listView = (ListView) findViewById(R.id.lv_list);

		list = new ArrayList<InviteStudentBean>();
		adapter = new MsgAdapter(this, list);
		prl_listView.setAdapter(adapter);

		// Students make no request, and their single row comes from the saved user data through
		// initData.
		if (!isTeacher) {
			initData();
		}

		prl_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
				// The tapped row's member id is passed to MsgChatActivity through BaseActivity's
				// startActivity helper.
				startActivity(MsgChatActivity.class, list.get(position).getMemberId());
			}
		});
	}

	/**
	 * The single row is built from getT_ReallyName and getT_MemberId of the saved user data.
	 */
	private void initData() {
		InviteStudentBean obj = new InviteStudentBean();
		obj.setReallyName(getUserData().getT_ReallyName());
		obj.setMemberId(getUserData().getT_MemberId());
		list.add(obj);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isTeacher) {
			// Replacing the list and adapter on each resume drops rows from earlier visits, so
			// returning from a chat shows a freshly loaded list.
			list = new ArrayList<InviteStudentBean>();
			adapter = new MsgAdapter(this, list);
			prl_listView.setAdapter(adapter);
			getData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private void getData() {
		Type t = new TypeToken<ArrayList<InviteStudentBean>>() {
		}.getType();
		BaseAsyncTask<ArrayList<InviteStudentBean>> task = new BaseAsyncTask<ArrayList<InviteStudentBean>>(MsgListActivity.this, t, 60);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("memberId", String.valueOf(getUserData().getMemberId()));
		task.execute(datas);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case 60:
			// A null result leaves the current rows in place. Otherwise the rows replace the
			// list's contents.
			if (res.getObj() != null) {
				ArrayList<InviteStudentBean> objs = (ArrayList<InviteStudentBean>) res.getObj();
				if (page == 1) {
					list.clear();
				}
				list.addAll(objs);
				adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}

}
