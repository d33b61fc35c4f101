/*
 * Lets the user tick students to invite and returns the chosen member ids to the calling screen.
 * Started with isUpdate true, it loads one course's students through interface 42 with a page
 * number, course id and type. Otherwise it loads the member's student list through interface 50.
 * BaseAsyncTask reports back through onSuccess, onFail and onCancel, keyed by the interface code
 * it was given. Checks live on the InviteStudentBean objects in students, which the adapter draws,
 * and tv_complete joins the checked ids into a pipe-separated result.
 */
package com.example.fitness.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fitness.R;
import com.example.fitness.adapter.InviteStudentAdapter;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.InviteStudentBean;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class InviteStudentListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2
{
	private PullToRefreshListView lv_student;
	private String result = null;
	private int requestListData = 0;
	private int confirmListData = 1;
	private TextView tv_back,tv_complete,tv_selectAll;
	private InviteStudentAdapter adapter;
	private ArrayList<InviteStudentBean> students;
	/**
	 * True when the caller supplied a course, which switches loading to the course request.
	 * _courseid and _type are read only in that case.
	 */
	private boolean isUpdate;
	private String _courseid;
	/**
	 * 1-based page for the course request. Page 1 replaces the list, and later pages append to it
	 * in onSuccess.
	 */
	private int page = 1;
	private Drawable img_check,img_unCheck;
	/**
	 * Mirrors the select-all button. Tapping a checked row clears it, but ticking rows one by one
	 * never sets it.
	 */
	private boolean isSelect;
	private int _type;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_student_list_main);
		isUpdate = getIntent().getBooleanExtra("isUpdate", false);
		if(isUpdate){
			_courseid = getIntent().getStringExtra("_courseid");
			_type = getIntent().getIntExtra("_type",0);
		}
		initView();
	}

	private void initView()
	{
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		lv_student = (PullToRefreshListView) findViewById(R.id.lv_student);
		lv_student.setOnRefreshListener(this);
		// With mode DISABLED the user cannot pull the list, so initListData does the loading.
		lv_student.setMode(PullToRefreshBase.Mode.DISABLED);
		tv_selectAll = (TextView) findViewById(R.id.tv_selectAll);
		tv_selectAll.setOnClickListener(this);
		
		tv_back.setOnClickListener(this);
		tv_complete.setOnClickListener(this);
		
		img_check = getResources().getDrawable(R.drawable.btn_check_true);
		img_check.setBounds(0, 0,img_check.getMinimumWidth(),img_check.getMinimumHeight());
		
		img_unCheck = getResources().getDrawable(R.drawable.btn_check_false);
		img_unCheck.setBounds(0, 0,img_unCheck.getMinimumWidth(),img_unCheck.getMinimumHeight());
		
		lv_student.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
				// Positions are offset by one because the pull-to-refresh list puts its header row
				// at position 0, so position 1 is students index 0.
				if(students.get(position-1).isCheck()){
					students.get(position-1).setCheck(false);
					isSelect = false;
					tv_selectAll.setSelected(false);
				}else{
					students.get(position-1).setCheck(true);
				}
				adapter.notifyDataSetChanged();
			}
		});
		initListData();
	}
	
	
	private void initListData(){
		// The adapter shares this same list object, so later clear/addAll plus
		// notifyDataSetChanged update the screen without a new adapter.
		students = new ArrayList<InviteStudentBean>();
		adapter = new InviteStudentAdapter(this, students);
		lv_student.setAdapter(adapter);
		if(isUpdate){
			getDataRec();
		}else{
			getData();
		}
	}
	
	private void getData(){
		Type t = new TypeToken<ArrayList<InviteStudentBean>>() { }.getType();
		// 50 is the interface code echoed back in onSuccess. Only the member id is sent, so this
		// request carries no page.
		BaseAsyncTask<ArrayList<InviteStudentBean>> task = new BaseAsyncTask<ArrayList<InviteStudentBean>>(this, t, 50);
		HashMap<String,String> datas = new HashMap<String,String>();
		datas.put("_memberid", ""+getUserData().getMemberId());
		task.execute(datas);
	}
	
	//按课程获取学员
	private void getDataRec(){
		Type t = new TypeToken<ArrayList<InviteStudentBean>>() { }.getType();
		// Interface 42 asks for the course's students in pages of 10.
		BaseAsyncTask<ArrayList<InviteStudentBean>> task = new BaseAsyncTask<ArrayList<InviteStudentBean>>(this, t, 42);
		HashMap<String,String> datas = new HashMap<String,String>();
		datas.put("pageNumber", ""+page);
		datas.put("_courseid", _courseid);
		datas.put("_type", ""+_type);
		datas.put("pageSize", "10");
		task.execute(datas);
	}
	
	@Override
	public void onSuccess(BaseModel res)
	{
		switch (res.getInfCode())
		{
		case 42:
		case 50:
			// Ends the refresh indicator before the null check, so it also stops on an empty
			// result.
			lv_student.onRefreshComplete();
			if(res.getObj() != null){
				ArrayList<InviteStudentBean> list = (ArrayList<InviteStudentBean>) res.getObj();
				// On page 1 the earlier rows are dropped; later pages are appended after them.
				if(page == 1){
					students.clear();	
				}
				students.addAll(list);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	@Override
	public void onClick(View view)
	{
		switch(view.getId()){
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_complete:
			if(!students.isEmpty()){
				String _memberids ="";
				for (int i = 0; i < students.size(); i++)
				{
					if(students.get(i).isCheck()){
						// Each checked id gets a trailing "|". For example, ids 12 and 34 give
						// "12|34|", trimmed below to "12|34".
						_memberids+=students.get(i).getMemberId()+"|";
					}
				}
				// Empty means nothing was checked. With no students loaded at all, the button does
				// nothing.
				if("".equals(_memberids)){
					Toast.makeText(this, "您还未选择要邀请的好友", Toast.LENGTH_SHORT).show();
				}else{
					_memberids = _memberids.substring(0, _memberids.length() - 1);
					Intent intent = new Intent();
					intent.putExtra("_memberids", _memberids);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			
			break;
		case R.id.tv_selectAll:
			if(!students.isEmpty()){
				// Toggles every row together, and the button's selected state follows isSelect.
				if(isSelect){
					isSelect =false;
					for (int i = 0; i < students.size(); i++)
					{
						students.get(i).setCheck(false);
					}
				}else{
					for (int i = 0; i < students.size(); i++)
					{
						students.get(i).setCheck(true);
					}
					isSelect = true;
				}
				tv_selectAll.setSelected(isSelect);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		// Pull-down restarts at page 1 so that onSuccess clears the list.
		page = 1;
		if(isUpdate){
			getDataRec();
		}else{
			getData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		// Pull-up advances the page before asking, but only getDataRec sends it.
		page++;
		if(isUpdate){
			getDataRec();
		}else{
			getData();
		}
	}
	
	
	@Override
	public void onFail(BaseModel res)
	{
		super.onFail(res);
		// Failure reuses the cancel cleanup.
		onCancel(res);
		Log.e("test", " res ===  onFail");
	}
	
	@Override
	public void onCancel(BaseModel res)
	{
		super.onCancel(res);
		lv_student.onRefreshComplete();
		// The page is not rolled back after a failed load; this only keeps it at 1 or above.
		page = page > 1 ? page : 1;
	}
}
