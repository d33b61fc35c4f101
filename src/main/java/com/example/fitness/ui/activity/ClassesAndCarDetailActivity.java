/*
 * Shows one detail screen in three modes chosen by the "type" intent extra: a course ("class"), a
 * carpool pick-up ("car"), or one member with their courses or carpools ("classes"). On every
 * resume, init rereads the extras, sends a join-status check and a description request for class
 * and car, and wires the buttons; checkView then renders the current mode and requests its roster.
 * Every request goes through requestHttp, which maps a request name to a BaseAsyncTask holding the
 * parse type and a numeric code. onSuccess branches on that code to update fields, re-render,
 * reload lists or finish. Tapping a roster row reopens this activity in "classes" mode, and a
 * RESULT_OK from that child reloads the roster.
 */
package com.example.fitness.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.adapter.AttendSelectCarAdapter;
import com.example.fitness.adapter.AttendSelectCarTeacherAdapter;
import com.example.fitness.adapter.ClassAndCarAdapter;
import com.example.fitness.adapter.OnCustomListener;
import com.example.fitness.adapter.StudentAdapter;
import com.example.fitness.adapter.T_ClassAndCarAdapter;
import com.example.fitness.entity.AttendSelectBean;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.CarpolingEntity;
import com.example.fitness.entity.CurriculumEntity;
import com.example.fitness.entity.MembersEntity;
import com.example.fitness.entity.StudentAndCarBean;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.example.fitness.util.ExampleUtil;
import com.example.fitness.util.SubUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.widget.time.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ClassesAndCarDetailActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{

	private TextView tv_content, tv_loc,tv_title;
	private TextView tv_bt_left, tv_bt_right,tv_call,tv_desc;
	private LinearLayout lay_classes, lay_beizhu,lay_bt;
	private TextView tv_time, tv_times, tv_username, tv_name, tv_email, tv_baoming,tv_phone,tv_delStu;
	private LinearLayout lay_classes_list,lay_class_list,ll_content;
	private PullToRefreshListView lv_classes;
	private StudentAdapter studentAdapter;
	private ListView lv_list;
	/**
	 * Mode key. It starts as "classes" and is replaced from the "type" extra in init, which
	 * onResume calls only after its own check of type.
	 */
	private String type = "classes";
	private ClassAndCarAdapter classAndCarAdapter;
	/**
	 * Read from the boolean extra "flag". When true, the back control starts HomeActivity before
	 * finishing.
	 */
	private boolean openHomeOnBack = false;
	private int pageSize = 10;
	private int currentPage = 1;
	/**
	 * Set by checkView. onResume refetches the description only once it is true.
	 */
	private boolean rendered;
	
	private PullToRefreshView lay_refresh;
	private MembersEntity membersEntity;
	private T_ClassAndCarAdapter tAdapter;
	/**
	 * Member whose details and enrolments the "classes" mode loads. It is also handed to the
	 * teacher roster adapter.
	 */
	private String MemberId;
	/**
	 * In "classes" mode this picks the carpool list (code 16, "拼车地点" label) instead of the course
	 * list (code 45). It also tells StudentAdapter which kind of rows it holds.
	 */
	private boolean isCar;
	private AttendSelectCarAdapter attendSelectCarAdapter;
	/**
	 * Course roster from code 61. In class mode, row positions in lv_list index into this list
	 * when a member is opened.
	 */
	private ArrayList<StudentAndCarBean> studentAndCarBeans;
	/**
	 * Carpool roster from code 26. In car mode, row positions in lv_list index into this list.
	 */
	private ArrayList<StudentAndCarBean> attendSelectCarBeans = new ArrayList<>();
	private ArrayList<AttendSelectBean> attendSelectBeans = new ArrayList<AttendSelectBean>();
	private String StartTime;
	private String EndTime;
	private String PeopleAmount;
	private LinearLayout moreAboutPlanBack;
	private String _curseid;
	private String _pickupcarid;
	private String _pickuptime;
	private String name;
	private String phone;
	/**
	 * IsJoin is the join state as a string, and the button labels treat "1" as joined. Codes 6 and
	 * 11 set it to "1", code 14 and a non-teacher's code 18 set it to "0", and code 44 replaces it
	 * with the server's data.
	 */
	String Source,Destination,IsJoin,belongCity;
	/**
	 * start and end hold the shortened times shown in tv_times. bz is the carpool note, taken from
	 * the "bz" extra or from the code 23 reply.
	 */
	String start,end,bz;
	/**
	 * Only binds views and the call listener, neither of which depends on the mode. All data
	 * loading waits for onResume, which runs after onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_detail_main);
		studentAndCarBeans = new ArrayList<>();
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_loc = (TextView) findViewById(R.id.tv_loc);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_bt_left = (TextView) findViewById(R.id.tv_bt_left);
		tv_bt_right = (TextView) findViewById(R.id.tv_bt_right);
		lay_classes = (LinearLayout) findViewById(R.id.lay_classes);
		lay_beizhu = (LinearLayout) findViewById(R.id.lay_beizhu);
		lay_bt = (LinearLayout) findViewById(R.id.lay_bt);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_times = (TextView) findViewById(R.id.tv_times);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_baoming = (TextView) findViewById(R.id.tv_baoming);

		lay_classes_list = (LinearLayout) findViewById(R.id.lay_classes_list);
		lay_class_list = (LinearLayout) findViewById(R.id.lay_class_list);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_call = (TextView) findViewById(R.id.tv_call);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_call.setOnClickListener(this);
		// tv_delStu and lv_classes are looked up inside lay_classes_list, the section that only
		// "classes" mode shows.
		tv_delStu = (TextView) lay_classes_list.findViewById(R.id.tv_delStu);
		lv_classes = (PullToRefreshListView) lay_classes_list.findViewById(R.id.lv_classes);
		lv_list = (ListView) findViewById(R.id.lv_list);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		lay_class = (LinearLayout) findViewById(R.id.lay_class);
		moreAboutPlanBack= (LinearLayout) findViewById(R.id.moreAboutPlanBack);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// rendered turns true only inside checkView, so the first resume skips this re-fetch, while
		// later resumes, such as returning from the edit screens, reload the description. type
		// here still holds the value from the previous init, starting as "classes".
		if (rendered) {
			if ("car".equals(type)) {
				getPick();
			} else if ("class".equals(type)) {
				getCourse();
			}
		}
		// init runs on every resume. Extras are reread, the join check is resent and listeners are
		// reset each time the screen returns.
		init();
	}

	private LinearLayout lay_class;
	/**
	 * For car mode, init builds this from extras, and the first element of a code 23 reply
	 * replaces it. Car-mode rendering and the join, leave and edit actions read the pick-up id and
	 * note from it, so it must exist before checkView renders car mode.
	 */
	private CarpolingEntity carpolingEntity;
	private String coursePlace;
	public ClassesAndCarDetailActivity() {
	}

	/**
	 * Precondition: the "type" extra must be present, because type is dereferenced directly below.
	 * getData runs before the pick-up id gets its "" default, so its request maps hold the extras
	 * exactly as read. In car mode the entity is assembled from extras so the screen can render
	 * before code 23 replies.
	 */
	private void init() {
		_curseid = getIntent().getStringExtra("_courseid");
		_pickupcarid = getIntent().getStringExtra("_pickupcarid");
		type = getIntent().getStringExtra("type");
		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");
		PeopleAmount = getIntent().getStringExtra("PeopleAmount");
		MemberId = getIntent().getStringExtra("MemberId");
		coursePlace = getIntent().getStringExtra("coursePlace");
		_pickuptime = getIntent().getStringExtra("PickUpTime");
		openHomeOnBack = getIntent().getBooleanExtra("flag", false);
		StartTime = getIntent().getStringExtra("StartTime");
		EndTime = getIntent().getStringExtra("EndTime");
		isCar = getIntent().getBooleanExtra("isCar", false);
		getData();
		belongCity = getIntent().getStringExtra("BelongCity");
		Source = getIntent().getStringExtra("Source");
		Destination = getIntent().getStringExtra("Destination");
		IsJoin = getIntent().getStringExtra("IsJoin");
		if (type.equals("car")) {
			bz = getIntent().getStringExtra("bz");
			carpolingEntity = new CarpolingEntity();
			carpolingEntity.setBelongCity(belongCity);
			carpolingEntity.setCellPhone(phone);
			carpolingEntity.setPickUpTime(_pickuptime);
			carpolingEntity.setSource(Source);
			carpolingEntity.setDestination(Destination);
			carpolingEntity.setPeopleAmount(PeopleAmount);
			carpolingEntity.setPickUpCarId(_pickupcarid);
			carpolingEntity.setIsJoin(IsJoin);
			carpolingEntity.setBZ(bz);
			
		}
		// A missing pick-up id becomes "" so the tv_delStu confirm handler can call equals on it.
		if (_pickupcarid==null) {
			_pickupcarid = "";
		}
		
		
		initView();
	}
	
	/**
	 * Description request answered as code 23, which refreshes the carpool fields and re-renders.
	 */
	private void getPick() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("_pickupcarid",_pickupcarid );
		requestHttp(23, map, "INF_CAR_DESC");
	}
	/**
	 * Description request answered as code 24, which refreshes the course fields and re-renders.
	 */
	private void getCourse() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("_courseid",_curseid );
		requestHttp(24, map, "INF_COURSE_DESC");
	}
	/**
	 * Sends the description request plus INF_CHECK (code 44), which asks whether the signed-in
	 * user has joined. The car case puts the pick-up id under "_courseid" with "_type" "0"; the
	 * class case puts the course id there with "1". Any other type, such as "classes", returns
	 * before sending either request.
	 */
	private void getData() {
		HashMap<String, Object> map1 = new HashMap<>();
		if ("car".equals(type)) {
			map1.put("_courseid", _pickupcarid);
			map1.put("_type", "0");
			getPick();
		}else if("class".equals(type)){
			map1.put("_courseid", _curseid);
			map1.put("_type", "1");
			getCourse();
		}else {
			return;
		}
		map1.put("_memberId", getUserData().getMemberId());
		requestHttp(44, map1, "INF_CHECK");
	}
	
	/**
	 * In "classes" mode only teachers get the remove-member listener, and a pull-down resends the
	 * same member list request that checkView sends. For class and car modes, rendering waits for
	 * the replies to codes 44, 23 and 24.
	 */
	private void initView() {
		if (type.equals("classes")) {
			if (isTeacher) {
				tv_delStu.setOnClickListener(this);
			}else {
				tv_delStu.setVisibility(View.GONE);
			}
			lv_classes.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			lv_classes.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// The pull-down reuses MemberId and isCar as init read them. onSuccess
						// ends the refresh animation on whatever reply comes next.
						HashMap<String, Object> map1 = new HashMap<>();
						map1.put("_memberid", MemberId);
						if (isCar) {
							requestHttp(16, map1, "INF_CAR_STU");
						} else {
							requestHttp(45, map1, "INF_STU_COURSE");
						}
				}
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				}
			});
		}
		// The phone extra fills tv_phone early. In "classes" mode, GetMember later overwrites it
		// with the labelled number from the member record.
		if (!TextUtils.isEmpty(phone)) {
			tv_phone.setText(phone);
		}
		tv_bt_left.setOnClickListener(this);
		tv_bt_right.setOnClickListener(this);
		moreAboutPlanBack.setOnClickListener(this);
		if ("classes".equals(type)) {
			checkView();
		}
	}

	/**
	 * Renders the screen for the current type and may send roster requests, so every call (after
	 * 44, 23, 24, 14 and 18) also reloads the list below it. It also arms rendered for onResume.
	 */
	private void checkView() {
		rendered = true;
		if ("class".equals(type)) {
			// For a course, the count in parentheses falls back to "0": name "Yoga" with an empty
			// PeopleAmount shows "Yoga(0)".
			String num = "0";
			if (!TextUtils.isEmpty(PeopleAmount)) {
				num = PeopleAmount;
			}
			tv_name.setText(name+"("+num+")");
		}else {
			tv_name.setText(name);
		}
		// tv_times shows whichever of start and end is non-empty, or "start - end" when both are
		// set. For example, start "08:00" with an empty end shows just "08:00".
		end = SubUtil.subEndTime(EndTime);
		start = SubUtil.subStartTime(StartTime);
		if (TextUtils.isEmpty(end)) {
			tv_times.setText(start);
		}else if (TextUtils.isEmpty(start)) {
			tv_times.setText(end);
		}else {
			tv_times.setText(start+" - "+end);
		}
		// A row tap opens this same activity in "classes" mode for the tapped member, carrying the
		// pick-up or course id. Request code 1121 (car) or 1122 (class) tells onActivityResult
		// which roster to reload. The position indexes attendSelectCarBeans in car mode and
		// studentAndCarBeans in class mode, so each list must match the adapter set last.
		if (lv_list!=null) {
			lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (type.equals("car")) {
							Intent intent = new Intent(ClassesAndCarDetailActivity.this, ClassesAndCarDetailActivity.class);
							intent.putExtra("type", "classes");
							intent.putExtra("isCar", true);

							intent.putExtra("_pickupcarid", _pickupcarid);
							if (isTeacher) {
								intent.putExtra("MemberId", attendSelectCarBeans.get(position).getMemberId());
							}else {
								intent.putExtra("MemberId", attendSelectCarBeans.get(position).getMemberId());
							}
							startActivityForResult(intent, 1121);
						} else if (type.equals("class")) {
							Intent intent = new Intent(ClassesAndCarDetailActivity.this, ClassesAndCarDetailActivity.class);
							intent.putExtra("type", "classes");
							intent.putExtra("isCar", false);
							intent.putExtra("_courseid", _curseid);
							if (isTeacher) {
								intent.putExtra("MemberId", studentAndCarBeans.get(position).getMemberId());
							}else {
								intent.putExtra("MemberId", studentAndCarBeans.get(position).getMemberId());
							}
							startActivityForResult(intent, 1122);
						}
				}
			});
		}

		if (!"classes".equals(type)) {
			ll_content.setVisibility(View.VISIBLE);
		}
		if (type.equals("class")) {
			tv_title.setText("课程详情");
			lay_classes.setVisibility(View.GONE);
			// Teachers get edit and delete buttons. Other users get join (or dial, once IsJoin is
			// "1") plus a private-message button.
			if (isTeacher) {
				tv_bt_right.setVisibility(View.VISIBLE);
				tv_bt_right.setText("删除课程");
				tv_bt_left.setText("修改课程");
			}else {
				if("1".equals(IsJoin)){
					tv_bt_left.setText("一键拨打");
				}else {
					tv_bt_left.setText("报名");
				}
				tv_bt_right.setVisibility(View.VISIBLE);
				tv_bt_right.setText("私信");
			}
			tv_loc.setText(coursePlace);
			lay_beizhu.setVisibility(View.GONE);
			lay_classes_list.setVisibility(View.GONE);
			// The course roster arrives as code 61.
			getCourseStu();
		} else if (type.equals("car")) {
			tv_title.setText("接送详情");
			if (isTeacher) {
				tv_bt_right.setVisibility(View.VISIBLE);
				tv_bt_right.setText("删除拼车");
				tv_bt_left.setText("修改拼车");
			}else {
				if("1".equals(IsJoin)){
					tv_bt_left.setText("取消报名");
				}else {
					tv_bt_left.setText("报名");
				}
				tv_bt_right.setVisibility(View.GONE);
				
			}
			// Car mode reads carpolingEntity, which init creates for this type. The participant
			// count falls back to "0" when empty.
			String num = "0";
			if (!TextUtils.isEmpty(carpolingEntity.getPeopleAmount())) {
				num = carpolingEntity.getPeopleAmount();
			}
			tv_loc.setText("参加人数 "+num);
			tv_content.setText(carpolingEntity.getBZ());
			tv_baoming.setVisibility(View.GONE);
			lay_classes.setVisibility(View.GONE);
			lay_classes_list.setVisibility(View.GONE);
			// The carpool roster arrives as code 26.
			getPickStu();
		} else if (type.equals("classes")) {
			lay_classes_list.setVisibility(View.VISIBLE);
			tv_title.setText("学员详情");
			lay_beizhu.setVisibility(View.GONE);
			lay_class_list.setVisibility(View.GONE);
			lay_bt.setVisibility(View.GONE);
			lay_class.setVisibility(View.GONE);

			// Member details come back as code 27. The enrolment list comes back as 16 or 45, and
			// CourseSelect renders both.
			HashMap<String, Object> map = new HashMap<>();
			map.put("_memberid", MemberId + "");
			requestHttp(27, map, "GetMember");

			HashMap<String, Object> map1 = new HashMap<>();
			map1.put("_memberid", MemberId);
			if (isCar) {
				tv_desc.setText("拼车地点");
				requestHttp(16, map1, "INF_CAR_STU");
			} else {
				tv_desc.setText("课程名字");
				requestHttp(45, map1, "INF_STU_COURSE");
			}
		}
	}

	/**
	 * Course roster request. The 61 passed here is the only infCode requestHttp actually uses. It
	 * is also resent after a 46/47 removal and on RESULT_OK from request 1122.
	 */
	private void getCourseStu() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("_curseid",_curseid + "");
		requestHttp(61, map, "CurseUserList");
	}
	/**
	 * Carpool roster request, answered as code 26. It is also resent after removals and on
	 * RESULT_OK from request 1121.
	 */
	private void getPickStu() {
		HashMap<String, Object> map1 = new HashMap<>();
		map1.put("_pickupcarid", _pickupcarid);
		requestHttp(26, map1, "AttendSelectCar");
	}

	/**
	 * Picks the response type and result code from btType alone. Apart from "CurseUserList", each
	 * branch hard-codes the code onSuccess will see, whatever infCode says. An unrecognised btType
	 * sends nothing.
	 */
	private void requestHttp(int infCode, HashMap map, String btType) {
		
		Log.e("test", "requestHttp btType == " + btType);
		if (btType.equals("INF_CHECK")) {
			Type t = new TypeToken<String>() {
			}.getType();
			BaseAsyncTask<String> task = new BaseAsyncTask<String>(this, t, 44, false);
			task.execute(map);
		} else if (btType.equals("CurseUserList")) {
			Type t = new TypeToken<ArrayList<StudentAndCarBean>>() {
			}.getType();
			BaseAsyncTask<ArrayList<StudentAndCarBean>> task = new BaseAsyncTask<ArrayList<StudentAndCarBean>>(this, t, infCode, false);
			task.execute(map);
		} else if (btType.equals("PickUpAdd")) {
			Type t = new TypeToken<Object>() {
			}.getType();
			BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, 6);
			task.execute(map);
		} else if (btType.equals("delStuClass")) {
			Type t = new TypeToken<Object>() {
			}.getType();
			BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, 10);
			task.execute(map);
		} else if (btType.equals("GetMember")) {
			Type t = new TypeToken<MembersEntity>() {
			}.getType();
			BaseAsyncTask<MembersEntity> task = new BaseAsyncTask<MembersEntity>(this, t, 27);
			task.execute(map);
		} else if (btType.equals("AttendSelectCar")) {
			Type t = new TypeToken<ArrayList<StudentAndCarBean>>() {
			}.getType();
			BaseAsyncTask<ArrayList<StudentAndCarBean>> task = new BaseAsyncTask<ArrayList<StudentAndCarBean>>(this, t, 26, false);
			task.execute(map);
		} else if (btType.equals("delClass")) {
			Type t = new TypeToken<ArrayList<StudentAndCarBean>>() {
			}.getType();
			BaseAsyncTask<ArrayList<StudentAndCarBean>> task = new BaseAsyncTask<ArrayList<StudentAndCarBean>>(this, t, 10);
			task.execute(map);
		} else if (btType.equals("delCar")) {
			Type t = new TypeToken<ArrayList<StudentAndCarBean>>() {
			}.getType();
			BaseAsyncTask<ArrayList<StudentAndCarBean>> task = new BaseAsyncTask<ArrayList<StudentAndCarBean>>(this, t, 15);
			task.execute(map);
		} else if (btType.equals("INF_STU_COURSE")) {
			Type t = new TypeToken<ArrayList<AttendSelectBean>>() {
			}.getType();
			BaseAsyncTask<ArrayList<AttendSelectBean>> task = new BaseAsyncTask<ArrayList<AttendSelectBean>>(this, t, 45);
			task.execute(map);
		} else if (btType.equals("CourseSelect")) {
			Type t = new TypeToken<ArrayList<AttendSelectBean>>() {
			}.getType();
			BaseAsyncTask<ArrayList<AttendSelectBean>> task = new BaseAsyncTask<ArrayList<AttendSelectBean>>(this, t, 7);
			task.execute(map);
		}else if (btType.equals("INF_COURSE_DESC")) {
			Type t = new TypeToken<ArrayList<CurriculumEntity>>() {
			}.getType();
			BaseAsyncTask<ArrayList<CurriculumEntity>> task = new BaseAsyncTask<ArrayList<CurriculumEntity>>(this, t, 24);
			task.execute(map);
		}else if (btType.equals("INF_COURSE_STU_DELETE")) {
			Type t = new TypeToken<Object>() {
			}.getType();
			BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, 14);
			task.execute(map);
		}else if (btType.equals("INF_CAR_STU_DELETE")) {
			Type t = new TypeToken<Object>() {
			}.getType();
			BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, 18);
			task.execute(map);
		}else if (btType.equals("INF_COURSE_JOIN")) {
			Type t = new TypeToken<Object>() {
			}.getType();
			BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, 11);
			task.execute(map);
		}else if (btType.equals("INF_ADD_BLACK")) {
			Type t = new TypeToken<Object>() {
			}.getType();
			BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, 37);
			task.execute(map);
		}else if (btType.equals("INF_ATTEND_DELETE")) {
			Type t = new TypeToken<Object>() {
			}.getType();
			BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, 47);
			task.execute(map);
		}else if (btType.equals("INF_PICKUPCARATTENDDELETE")) {
			Type t = new TypeToken<Object>() {
			}.getType();
			BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, 46);
			task.execute(map);
		}else if (btType.equals("INF_CL_ATTEND_UPDATE")) {
			Type t = new TypeToken<Object>() {
			}.getType();
			BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, 48);
			task.execute(map);
		}else if (btType.equals("INF_CAR_ATTEND_UPDATE")) {
			Type t = new TypeToken<Object>() {
			}.getType();
			BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, 49);
			task.execute(map);
		}else if (btType.equals("INF_CAR_DESC")) {
			Type t = new TypeToken<ArrayList<CarpolingEntity>>() {
			}.getType();
			BaseAsyncTask<ArrayList<CarpolingEntity>> task = new BaseAsyncTask<ArrayList<CarpolingEntity>>(this, t, 23);
			task.execute(map);
		}else if (btType.equals("INF_CAR_STU")) {
			Type t = new TypeToken<ArrayList<AttendSelectBean>>() {
			}.getType();
			BaseAsyncTask<ArrayList<AttendSelectBean>> task = new BaseAsyncTask<ArrayList<AttendSelectBean>>(this, t, 16);
			task.execute(map);
		}
	}

	/**
	 * Ignores its argument and always shows the same success text.
	 */
	private void toastDone(Object object) {
			showToast("操作成功");
	}

	/**
	 * Makes the content visible even when no member came back. The tv_delStu confirm handler reads
	 * membersEntity, so it depends on this reply having arrived with data.
	 */
	private void GetMember(Object object) {
		ll_content.setVisibility(View.VISIBLE);
		membersEntity = (MembersEntity) object;
		if (object != null) {
			tv_username.setText(membersEntity.getReallyName());
			tv_phone.setText("联系电话:"+membersEntity.getCellPhone());
			tv_email.setText("邮箱:" + membersEntity.getEmail());
			tv_time.setText("注册时间:" + membersEntity.getCreateTime());
		}
	}

	/**
	 * Dispatches each reply on its code. Every reply first ends a running pull-to-refresh. Codes
	 * 37, 6, 11 and 45/16 are tested separately; the remaining codes form one else-if chain, so at
	 * most one of those branches runs.
	 */
	@Override
	public void onSuccess(BaseModel res) {
		if (lv_classes!=null) {
			if (lv_classes.isRefreshing()) {
				lv_classes.onRefreshComplete();
			}			
		}
		// Blacklist done. RESULT_OK lets a parent that opened this screen with 1121 or 1122 reload
		// its roster.
		if (res.getInfCode()==37) {
			showToast(R.string.success);
			setResult(Activity.RESULT_OK);
			finish();
		}
		// Codes 6 and 11 are the join replies. They switch the left button to its joined action.
		if (res.getInfCode()==6) {//拼车报名
			showToast(R.string.jion_ok);
			tv_bt_left.setText("取消报名");
			IsJoin="1";
		}
		if (res.getInfCode()==11) {//课程报名
			showToast(R.string.jion_ok);
			tv_bt_left.setText("一键拨打");
			IsJoin="1";
			
		}
		if (res.getInfCode()==45||res.getInfCode()==16) {
			CourseSelect(res.getObj());
		}
		if (res.getInfCode()==17) {
			toastDone(res.getObj());
		}else if (res.getInfCode()==49||res.getInfCode()==48) {
			showToast(R.string.success);
		}else if (res.getInfCode()==46||res.getInfCode()==47) {
			showToast(R.string.success);
			if ("class".equals(type)) {
				HashMap<String, Object> map = new HashMap<>();
				map.put("_curseid",_curseid + "");
				requestHttp(61, map, "CurseUserList");
			}else {
				if ("car".equals(type)) {
					HashMap<String, Object> map1 = new HashMap<>();
					map1.put("_pickupcarid", _pickupcarid);
					requestHttp(26, map1, "AttendSelectCar");
				}
			}
		}else if (res.getInfCode()==14) {
			tv_bt_left.setText("报名");
			IsJoin="0";
			checkView();
			toastDone(res.getObj());
		}else if (res.getInfCode()==18) {
			toastDone(res.getObj());		
			if (isTeacher) {
				HashMap<String, Object> map1 = new HashMap<>();
				map1.put("_pickupcarid", _pickupcarid);
				requestHttp(26, map1, "AttendSelectCar");
			}else {
				tv_bt_left.setText("报名");	
				IsJoin="0";
				checkView();
			}
		}else if (res.getInfCode()==15) {
				toastDone(res.getObj());
				finish();
		}else if (res.getInfCode()==10) {
				toastDone(res.getObj());
				finish();
		}else if (res.getInfCode()==28) {
			AttendSelect(res.getObj());
		}else if (res.getInfCode()==44) {
			IsJoin  = res.getData();
			checkView();
		}else if (res.getInfCode() == 23) {
			if (res.getObj() != null) {
				ArrayList<CarpolingEntity> cars = (ArrayList<CarpolingEntity>) res.getObj();
				if (!cars.isEmpty()) {
					CarpolingEntity obj = cars.get(0);
					carpolingEntity.setBZ(bz);
					carpolingEntity = cars.get(0);
					phone = obj.getCellPhone();
					_pickuptime = obj.getPickUpTime();
					Source = obj.getSource();
					Destination = obj.getDestination();
					PeopleAmount = obj.getPeopleAmount();
					bz = obj.getBZ();
					name = obj.getSource()+"~"+obj.getDestination();
					StartTime = obj.getPickUpTime();
					checkView();
				}
			}
		} else if (res.getInfCode() == 24) {
			if (res.getObj() != null) {
				ArrayList<CurriculumEntity> courses = (ArrayList<CurriculumEntity>) res.getObj();
				if (!courses.isEmpty()) {
					CurriculumEntity en = courses.get(0);
					_curseid = en.getCourseId();
					_pickupcarid = en.getCourseId();
					name=en.getCourseName();
					PeopleAmount = en.getPeopleAmount();
					coursePlace=en.getCoursePlace();
					StartTime = en.getStartTime();
					EndTime = en.getEndTime();
					checkView();
				}
			}
		} else if (res.getInfCode() == 27) {
			GetMember(res.getObj());

		} else if (res.getInfCode() == 26) {
			AttendSelectCar(res.getObj());
		} else if (res.getInfCode() == 61) {
			studentAndCarBeans = (ArrayList<StudentAndCarBean>) res.getObj();
			if (type.equals("class")) {
				if (isTeacher) {
					tAdapter = new T_ClassAndCarAdapter(ClassesAndCarDetailActivity.this,studentAndCarBeans,_curseid,MemberId,"car");
					tAdapter.setOnCustomListener(new OnCustomListener() {
						@Override
						public void onCustomerListener(View v, int position) {
							switch (v.getId()) {
							case R.id.tv_status:
								// The view's selected flag and the bean's select flag are flipped
								// together before the attendance update is sent.
								if (v.isSelected()) {
									v.setSelected(false);
									studentAndCarBeans.get(position).setSelect(false);
								}else {
									v.setSelected(true);
									studentAndCarBeans.get(position).setSelect(true);
								}
								if ("class".equals(type)) {//修改签到
									HashMap<String, Object> map = new HashMap<>();
									map.put("_courseid",_curseid);
									map.put("_memberid", studentAndCarBeans.get(position).getMemberId());
									requestHttp(48, map, "INF_CL_ATTEND_UPDATE");
								}else if("car".equals(type)){
									HashMap<String, Object> map = new HashMap<>();
									map.put("_pickupcarid",_curseid);
									map.put("_memberid", studentAndCarBeans.get(position).getMemberId());
									requestHttp(49, map, "INF_CAR_ATTEND_UPDATE");
								}
								break;
							// Removal sends code 47, and its success reloads this roster through
							// CurseUserList.
							case R.id.tv_cancel:
								if ("class".equals(type)) {//剔除课程
									HashMap<String, Object> map = new HashMap<>();
									map.put("_courseid",_curseid);
									map.put("_memberid", studentAndCarBeans.get(position).getMemberId());
									requestHttp(47, map, "INF_ATTEND_DELETE");
								}else if("car".equals(type)){//剔除拼车
									HashMap<String, Object> map = new HashMap<>();
									map.put("_pickupcarid",_curseid);
									map.put("_memberid", studentAndCarBeans.get(position).getMemberId());
									requestHttp(46, map, "INF_PICKUPCARATTENDDELETE");
								}
								break;
							// Opens a chat carrying the course id as "cId" and the row's member id
							// as "data".
							case R.id.tv_message:
								Intent intent = new Intent(ClassesAndCarDetailActivity.this,MsgChatActivity.class);
								intent.putExtra("cId", _curseid);
								intent.putExtra("data", studentAndCarBeans.get(position).getMemberId());
								startActivity(intent);
								break;
							default:
								break;
							}
						}
					});
					lv_list.setAdapter(tAdapter);
					ExampleUtil.setListViewHeightBasedOnChildren(lv_list);
				}else {
					classAndCarAdapter = new ClassAndCarAdapter(ClassesAndCarDetailActivity.this, studentAndCarBeans);
					lv_list.setAdapter(classAndCarAdapter);
					ExampleUtil.setListViewHeightBasedOnChildren(lv_list);
				}
			}

		}
	}
	
	/**
	 * Shows a member's courses or carpools in the pull-to-refresh list. Replies 45 and 16 both
	 * land here, and isCar tells StudentAdapter which kind of rows it holds.
	 */
	private void CourseSelect(Object object) {
		attendSelectBeans = (ArrayList<AttendSelectBean>) object;
		studentAdapter = new StudentAdapter(ClassesAndCarDetailActivity.this, attendSelectBeans,isCar);
		lv_classes.getRefreshableView().setAdapter(studentAdapter);
		
	}
	/**
	 * Handles code 28. Teachers get AttendSelectBean rows in StudentAdapter; others get
	 * StudentAndCarBean rows. The reply is cast to whichever list type the role expects.
	 */
	private void AttendSelect(Object object) {
		if (isTeacher) {
			attendSelectBeans = (ArrayList<AttendSelectBean>) object;
			studentAdapter = new StudentAdapter(ClassesAndCarDetailActivity.this, attendSelectBeans,false);
			lv_list.setAdapter(studentAdapter);
			ExampleUtil.setListViewHeightBasedOnChildren(lv_list);
		} else {
			studentAndCarBeans = (ArrayList<StudentAndCarBean>) object;
			attendSelectCarAdapter = new AttendSelectCarAdapter(ClassesAndCarDetailActivity.this, studentAndCarBeans);
			lv_list.setAdapter(attendSelectCarAdapter);
			ExampleUtil.setListViewHeightBasedOnChildren(lv_list);
		}
	}

	/**
	 * Handles code 26 and stores the list for row taps. A teacher's per-row callback sends code 18
	 * with carpolingEntity's pick-up id, and its success reloads this roster. A non-teacher's
	 * adapter is also kept in attendSelectCarAdapter.
	 */
	private void AttendSelectCar(Object object) {
		attendSelectCarBeans = (ArrayList<StudentAndCarBean>) object;
		BaseAdapter baseAdapter;
		if (isTeacher) {
			baseAdapter = new AttendSelectCarTeacherAdapter(ClassesAndCarDetailActivity.this,
					attendSelectCarBeans);
			((AttendSelectCarTeacherAdapter) baseAdapter).setOnCustomListener(new OnCustomListener() {
				@Override
				public void onCustomerListener(View v, int position) {
					HashMap<String, Object> map = new HashMap<>();
					map.put("_pickupcarid", carpolingEntity.getPickUpCarId());
					map.put("_memberid", attendSelectCarBeans.get(position).getMemberId());
					requestHttp(18, map, "INF_CAR_STU_DELETE");
				}
			});
		} else {
			baseAdapter = attendSelectCarAdapter = new AttendSelectCarAdapter(
					ClassesAndCarDetailActivity.this, attendSelectCarBeans);
		}
		lv_list.setAdapter(baseAdapter);
		ExampleUtil.setListViewHeightBasedOnChildren(lv_list);
	}

	/**
	 * Routes taps by view id. The two bottom buttons act differently for teachers and other users,
	 * and again by mode.
	 */
	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.moreAboutPlanBack://返回
			// When the screen was opened with "flag" true, back also starts HomeActivity before
			// finishing.
			if (openHomeOnBack) {
				Intent i = new Intent(ClassesAndCarDetailActivity.this, HomeActivity.class);
				startActivity(i);
			}
			finish();
			break;
		case R.id.tv_call://拨电话
			// ACTION_DIAL only opens the dialer with the number filled in; it places no call. The
			// number is what tv_phone currently shows, without the member detail's "联系电话:" label.
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel://"+tv_phone.getText().toString().replace("联系电话:", "")));
			startActivity(intent);
			break;
		case R.id.tv_bt_left://左按钮
			if (isTeacher) {
				// Editing happens on separate screens. The description is refetched on the next
				// onResume, once rendered is true.
				if (type.equals("class")) {// 修改课程
					Intent intent1 = new Intent(ClassesAndCarDetailActivity.this, CurriculumUpdateActivity.class);
					intent1.putExtra("EndTime", EndTime);
					intent1.putExtra("_curseid", _curseid);
					intent1.putExtra("_memberid", getUserData().getMemberId());
					intent1.putExtra("StartTime", StartTime);
					startActivity(intent1);
				} else if (type.equals("car")) {// 修改拼车
					Intent intent1 = new Intent(ClassesAndCarDetailActivity.this, CarpoolingUpdateActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("carpolingEntity", carpolingEntity);
					bundle.putSerializable("id", carpolingEntity.getPickUpCarId());
					intent1.putExtras(bundle);
					startActivity(intent1);
				}
			} else {
				if (type.equals("class")) {// 报名课程
					// Once joined (IsJoin "1"), the course button dials the number from
					// getUserData().getT_CellPhone() instead of sending another join.
					if ("1".equals(IsJoin)) {
						Uri uri = Uri.parse("tel:"+getUserData().getT_CellPhone());
						Intent intent2 = new Intent(Intent.ACTION_DIAL,uri);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent2);
					}else {
						HashMap<String, String> map = new HashMap<>();
						map.put("_courseid", _curseid + "");
						map.put("_memberid", getUserData().getMemberId() + "");
						requestHttp(11, map, "INF_COURSE_JOIN");
					}
				} else if ("car".equals(type) ) {// 报名拼车
					// In car mode, the joined state makes the button cancel (code 18); otherwise
					// it joins (code 6). Both use carpolingEntity's pick-up id, which a code 23
					// reply may have replaced.
					if ("1".equals(IsJoin)) {
						HashMap<String, Object> map = new HashMap<>();
						map.put("_pickupcarid", carpolingEntity.getPickUpCarId());
						map.put("_memberid", getUserData().getMemberId());
						requestHttp(18, map, "INF_CAR_STU_DELETE");
					}else {
						HashMap<String, Object> map = new HashMap<>();
						map.put("_pickupcarid", carpolingEntity.getPickUpCarId());
						map.put("_memberid", getUserData().getMemberId());
						requestHttp(6, map, "PickUpAdd");
					}
				}
			}
			break;
		case R.id.tv_bt_right:
			// Teacher deletion asks for confirmation first. Success (10 or 15) closes the screen.
			if (isTeacher) {
				if (type.equals("class")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ClassesAndCarDetailActivity.this);
					builder.setMessage(R.string.del_cur_hint);
					builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							HashMap<String, Object> map = new HashMap<>();
							map.put("_courseid", _curseid);
							requestHttp(10, map, "delClass");
						}
					});
					builder.setNegativeButton(R.string.cancel, null);
					builder.show();
					
				} else if (type.equals("car")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ClassesAndCarDetailActivity.this);
					builder.setMessage(R.string.del_car_hint);
					builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							HashMap<String, Object> map = new HashMap<>();
							map.put("_pickupcarid", _pickupcarid);
							map.put("_memberid", getUserData().getMemberId());
							requestHttp(15, map, "delCar");
						}
					});
					builder.setNegativeButton(R.string.cancel, null);
					builder.show();
					
				}
			}else {
				// For non-teachers, the right button acts only while labelled "私信"; car mode hides
				// it.
				if ("私信".equals(tv_bt_right.getText())) {
					Intent siXin = new Intent(this, MsgChatActivity.class);
					siXin.putExtra("cId", _curseid);
					siXin.putExtra("cName", name);
					startActivity(siXin);
				}
			}
			break;
		// Only teachers in "classes" mode have this listener attached.
		case R.id.tv_delStu:
			AlertDialog.Builder builder = new AlertDialog.Builder(ClassesAndCarDetailActivity.this);
			builder.setMessage(R.string.del_stu_hint);
			builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The member is blacklisted only when the screen has no carpool flag and
					// neither a pick-up id nor a course id. In every case a removal request (46 or
					// 47) is also sent with membersEntity's id. The screen then finishes without
					// waiting for any reply.
					if (!isCar&&_pickupcarid.equals("")&&(_curseid==null || _curseid.equals(""))) {//加入黑名单
						HashMap<String, Object> mapa = new HashMap<>();
						mapa.put("_createBy", getUserData().getMemberId() + " ");
						mapa.put("_memberId", membersEntity.getMemberId());
						requestHttp(37, mapa, "INF_ADD_BLACK");
					}
					
					if (isCar) {//拼车剔除员工
						HashMap<String, Object> map = new HashMap<>();
						map.put("_pickupcarid",_pickupcarid);
						map.put("_memberid", membersEntity.getMemberId());
						requestHttp(46, map, "INF_PICKUPCARATTENDDELETE");
					}else {//课程剔除员工
						HashMap<String, Object> map = new HashMap<>();
						map.put("_courseid",_curseid);
						map.put("_memberid", membersEntity.getMemberId());
						requestHttp(47, map, "INF_ATTEND_DELETE");
					}
					finish();
				}
			});
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
		// The tv_delStu case has no break, so it falls into default, which only breaks.
		default:
			break;
		}
	}

	/**
	 * Required by PullToRefreshView.OnFooterRefreshListener; does nothing.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	/**
	 * A member screen opened from a row returns RESULT_OK after blacklisting. Request 1122 then
	 * reloads the course roster and 1121 the carpool roster; any other result leaves the list as
	 * is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==Activity.RESULT_OK&&requestCode==1122) {
			getCourseStu();
		}
		if (resultCode==Activity.RESULT_OK&&requestCode==1121) {
			getPickStu();
		}
	}

	/**
	 * Required by PullToRefreshView.OnHeaderRefreshListener; does nothing.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

	}

}
