/*
 * Shows a pageable, pull-to-refresh list of carpool offers that changes with the stored account
 * type. Type "0" users (isTeacher) load their rows through getCarData with only paging. Other
 * users load through search, which also sends the start place, end place and pickup date typed
 * above the list, and they get buttons to join a ride, leave it or dial its driver. Every request
 * reports back to onSuccess, onFail or onCancel, which share the page counter and the list that
 * the adapter reads. Joining or leaving reloads the list from page 1.
 */
package com.example.fitness.ui.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.CarpolingEntity;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.activity.CarpoolingFragmentPublishActivity;
import com.example.fitness.ui.activity.ClassesAndCarDetailActivity;
import com.example.fitness.ui.activity.address;
import com.example.fitness.ui.base.BaseFragment;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.widget.time.JudgeDate;
import com.widget.time.ScreenInfo;
import com.widget.time.WheelMain;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 拼车页面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CarpoolingFragment extends BaseFragment {
	private BaseAdapter adapter;
	private String memberId;
	public static final String TAG = "CarpoolingFragment";
	private LinearLayout carpoolingListTop, q1;
	private TextView carpoolingSearch;
	private Button pulishcarpoolingButton, pulishcarpoolingButtonA;
	private EditText startTimes, endplace, startplace;
	private String accountTypeStr, T_CellPhone;
	/**
	 * Rows shown by whichever adapter is active; onSuccess refills it, and both adapters and the
	 * item click listener index into it.
	 */
	private ArrayList<CarpolingEntity> list;
	private ListView carpoolingFragmentListView;
	private PullToRefreshListView pullToRefreshListView;
	private Button shanghaibut;
	private LinearLayout coach1111, coach111;
	private View v, rootView;
	/**
	 * Passed to startActivityForResult for the detail screen; onActivityResult only delegates to
	 * super, so the reload on return happens in onResume.
	 */
	private int detailRequestCode = 12321;
	private String adr = "上海";
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * 1-based page number sent as pageNumber. It is reset to 1 on resume, pull-down, search and
	 * after join or leave, and raised by one on pull-up.
	 */
	private int page = 1;

	/**
	 * Runs on first display and again on return from the publish, address or detail screens, so
	 * the list is rebuilt from page 1 each time.
	 */
	public void onResume() {
		super.onResume();
		page = 1;
		if (isTeacher) {
			getCarData();
		} else {
			search();
		}
	}

	private void getCarData() {
		// The anonymous TypeToken subclass keeps the full ArrayList<CarpolingEntity> type, which a
		// plain class literal would lose to erasure, so the response can be parsed as that list.
		Type t = new TypeToken<ArrayList<CarpolingEntity>>() {
		}.getType();
		// The 4 here matches the case in onSuccess that handles this page.
		BaseAsyncTask<ArrayList<CarpolingEntity>> task = new BaseAsyncTask<ArrayList<CarpolingEntity>>(this, t, 4);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("pageNumber", page + "");
		// Both requests ask for 10 rows per page.
		datas.put("pageSize", "10");
		datas.put("strLoginId", getUserData().getMemberId());
		task.execute(datas);
	}

	// 查询顺风车信息
	private void search() {
		Type t = new TypeToken<ArrayList<CarpolingEntity>>() {
		}.getType();
		// Sent with number 5, which onSuccess handles the same way as 4.
		BaseAsyncTask<ArrayList<CarpolingEntity>> task = new BaseAsyncTask<ArrayList<CarpolingEntity>>(this, t, 5);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("pageNumber", page + "");
		datas.put("pageSize", "10");
		datas.put("strLoginId", getUserData().getMemberId());
		datas.put("_belongcity", getString(R.string.defaultLocation) + "");
		datas.put("_source", startplace.getText().toString().trim() + "");
		datas.put("_destination", endplace.getText().toString().trim() + "");
		// The date is sent as typed; after the picker's cancel button it is empty.
		datas.put("_pickuptime", startTimes.getText().toString() + "");
		task.execute(datas);
	}

	@Override
	public void onSuccess(BaseModel res) {
		Log.e("test", " onSuccess  ");
		// The switch keys on the number each request was built with: 4 and 5 are list pages, 6 is
		// a join and 18 is a leave.
		switch (res.getInfCode()) {
		case 4:
		case 5:
			pullToRefreshListView.onRefreshComplete();
			ArrayList<CarpolingEntity> pageRows = (ArrayList<CarpolingEntity>) res.getObj();
			// Page 1 replaces the list and later pages append to it. For example, pull-down loads
			// page 1 with 10 rows and clears first, then pull-up loads page 2 and the list grows
			// to 20.
			if (page == 1) {
				list.clear();
			}
			// A null page adds nothing, but the adapter is still notified and the refresh spinner
			// has already stopped.
			if (null != pageRows)
				list.addAll(pageRows);
			adapter.notifyDataSetChanged();
			break;
		case 6:
			showToast(R.string.jion_ok);
			// After a join or leave the list is reloaded from page 1, so the row's full or joined
			// state is redrawn from the server.
			page = 1;
			if (isTeacher) {
				getCarData();
			} else {
				search();
			}
			break;
		case 18:
			showToast(R.string.end_jion_ok);
			page = 1;
			if (isTeacher) {
				getCarData();
			} else {
				search();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_carpooling, container, false);
		rootView = v;
		memberId = getUserData().getMemberId();
		T_CellPhone = getUserData().getT_CellPhone();
		accountTypeStr = getUserData().getAccountType();
		// Must run before the lines below, because it assigns participateCarpooling,
		// carpoolingListTop, pulishcarpoolingButton, carpoolingSearch and pullToRefreshListView,
		// which they use.
		findViewById(accountTypeStr);
		shanghaibut = (Button) v.findViewById(R.id.shanghaibut);
		q1 = (LinearLayout) v.findViewById(R.id.q1);
		startTimes = (EditText) v.findViewById(R.id.startTimes);
		list = new ArrayList<CarpolingEntity>();
		participateCarpooling.setVisibility(View.GONE);
		// Account type "0" hides the search bar and gets the adapter that shows date, people
		// amount and route. Type "1" gets StudentAdapter with join and dial buttons. Any other
		// type leaves adapter unset.
		if (accountTypeStr == "0" || "0".equals(accountTypeStr)) {
			carpoolingListTop.setVisibility(View.GONE);
			q1.setVisibility(View.GONE);

			adapter = new MyAdapter();
		}
		if ( accountTypeStr == "1" || "1".equals(accountTypeStr)) {
			pulishcarpoolingButton.setVisibility(View.INVISIBLE);
			adapter = new StudentAdapter();
		}

		pullToRefreshListView.setAdapter(adapter);
		carpoolingSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new search starts again at page 1, so onSuccess clears the old rows before
				// adding the results.
				page = 1;
				search(); 
			}

		});
		pulishcarpoolingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CarpoolingFragmentPublishActivity.class);
				startActivity(intent);

			}
		});
		shanghaibut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), address.class));
			}
		});
		startTimes.setOnClickListener(new View.OnClickListener() {
			private WheelMain wheelMain;

			@Override
			public void onClick(View arg0) {
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				final View timepickerview = inflater.inflate(R.layout.timepicker, null);
				// 获取屏幕信息
				ScreenInfo screenInfo = new ScreenInfo(getActivity());
				wheelMain = new WheelMain(timepickerview, false);
				wheelMain.screenheight = screenInfo.getHeight();
				String time = startTimes.getText().toString();
				Calendar calendar = Calendar.getInstance();
				// The picker opens on the date already in the field when it parses as yyyy-MM-dd.
				// Otherwise it opens on today, because the Calendar instance starts at the current
				// time.
				if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
					try {
						calendar.setTime(dateFormat.parse(time));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				wheelMain.initDateTimePicker(year, month, day);
				new AlertDialog.Builder(getActivity()).setTitle("选择时间").setView(timepickerview)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								startTimes.setText(wheelMain.getTime());
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Cancel clears the date, so the next search sends an empty pickup
								// time.
								startTimes.setText("");
							}
						}).show();
			}
		});

		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 拼车
	private void AttendInsert(String PickUpCarId, String memberId) {
		Type t = new TypeToken<ArrayList<CarpolingEntity>>() {
		}.getType();
		BaseAsyncTask<ArrayList<CarpolingEntity>> task = new BaseAsyncTask<ArrayList<CarpolingEntity>>(this, t, 6);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("_pickupcarid", PickUpCarId + "");
		datas.put("_memberid", memberId + "");
		task.execute(datas);
	}

	// 取消拼车
	private void AttendDelete(String PickUpCarId, String memberId) {
		Type t = new TypeToken<Object>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, 18);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("_pickupcarid", PickUpCarId + "");
		datas.put("_memberid", memberId + "");
		task.execute(datas);
	}

	@Override
	public void onFail(BaseModel res) {
		// The base class shows the error toast; onCancel then stops the spinner and rolls back the
		// page.
		super.onFail(res);
		onCancel(res);
		Log.e("test", " res ===  onFail");
	}

	@Override
	public void onCancel(BaseModel res) {
		super.onCancel(res);
		pullToRefreshListView.onRefreshComplete();
		// Undoes the increment from a failed pull-up so the next pull-up asks for the same page
		// again, without going below 1. For example, page 3 fails, page becomes 2, and the next
		// pull-up requests 3 again.
		page = page > 1 ? page - 1 : 1;
	}

	private void findViewById(String accountTypeStr) {
		carpoolingListTop = (LinearLayout) v.findViewById(R.id.carpoolingListTop);
		participateCarpooling = (LinearLayout) v.findViewById(R.id.participateCarpooling);
		pullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.carpoolingFragmentListView);
		// Item clicks and the header views are handled on the inner ListView, while refresh
		// callbacks and setAdapter go through the PullToRefreshListView wrapper.
		carpoolingFragmentListView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				if (isTeacher) {
					getCarData();
				} else {
					search();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is raised before the request, and onCancel lowers it again if the
				// request fails.
				++page;
				if (isTeacher) {
					getCarData();
				} else {
					search();
				}
			}
		});
		pulishcarpoolingButton = (Button) v.findViewById(R.id.pulishcarpoolingButton);
		carpoolingSearch = (TextView) v.findViewById(R.id.carpoolingSearch);
		startplace = (EditText) v.findViewById(R.id.startplace);
		endplace = (EditText) v.findViewById(R.id.endplace);

		// 条目点击
		carpoolingFragmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The clicked position is shifted down by one before indexing list, so row 1 opens
				// list entry 0.
				position--;
				Log.i("1", "============");
				String _pickupcarid = list.get(position).getPickUpCarId();
				Log.i("11", "==_pickupcarid======>>>>" + _pickupcarid);

				CarpolingEntity carpolingEntity = list.get(position);

				Intent intent = new Intent();
				intent.putExtra("_pickupcarid", _pickupcarid);
				intent.putExtra("type", "car");
				intent.putExtra("PickUpTime", carpolingEntity.getPickUpTime());
				// StartTime and PickUpTime both carry the pickup time, and the whole entity is
				// also passed for the detail screen.
				intent.putExtra("StartTime", carpolingEntity.getPickUpTime());
				intent.putExtra("name", carpolingEntity.getSource() + " - " + carpolingEntity.getDestination());
				intent.putExtra("phone", carpolingEntity.getCellPhone());
				intent.putExtra("PeopleAmount", "(" + carpolingEntity.getPeopleAmount() + ")");
				intent.putExtra("Source", carpolingEntity.getSource());
				intent.putExtra("Destination", carpolingEntity.getDestination());
				intent.putExtra("IsFull", carpolingEntity.getIsFull());
				intent.putExtra("CreateBy", carpolingEntity.getCreateBy());
				intent.putExtra("IsJoin", carpolingEntity.getIsJoin());
				intent.putExtra("BelongCity", carpolingEntity.getBelongCity());
				intent.putExtra("bz", carpolingEntity.getBZ());
				intent.putExtra("carpolingEntity", carpolingEntity);

				intent.setClass(getActivity(), ClassesAndCarDetailActivity.class);
				startActivityForResult(intent, detailRequestCode);
			}
		});

	}

	LinearLayout participateCarpooling;

	/**
	 * Rows for account type "0": pickup time, people amount and "source--destination". Each
	 * getView call inflates a new row view.
	 */
	class MyAdapter extends BaseAdapter {
		private TextView fragmentCoachCarpoolingDate;
		private TextView fragmentCoachCarpoolingPhone;
		private TextView carpoolingPlaceCoach;
		private TextView fragmentCoachCarpoolingTime;
		private LayoutInflater layoutInflater;

		public MyAdapter() {
			Log.e("test", " MyAdapter");

		}

		@Override
		public int getCount() {
			// Reads the shared list directly, so the count follows every change that onSuccess
			// makes before notifyDataSetChanged.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 通过LayoutInflater实例化布局
			View view = layoutInflater.inflate(R.layout.fragment_carpooling_liseview_coach, parent, false);
			Log.e("test", " getView");
			fragmentCoachCarpoolingDate = (TextView) view.findViewById(R.id.fragmentCoachCarpoolingDate);
			fragmentCoachCarpoolingPhone = (TextView) view.findViewById(R.id.fragmentCoachCarpoolingPhone);
			carpoolingPlaceCoach = (TextView) view.findViewById(R.id.carpoolingPlaceCoach);
			fragmentCoachCarpoolingDate.setText(list.get(position).getPickUpTime());
			// The field named for a phone shows the people amount.
			fragmentCoachCarpoolingPhone.setText(list.get(position).getPeopleAmount());
			carpoolingPlaceCoach.setText(
					list.get(position).getSource() + "--" + list.get(position).getDestination() + "");
			return view;
		}
	}

	/**
	 * Rows for account type "1": pickup time, name, route, a join button whose state comes from
	 * IsFull and IsJoin, and a dial button.
	 */
	class StudentAdapter extends BaseAdapter {
		private TextView fragmentcarpoolingCarpooling;
		private TextView fragmentCurriculumDial;
		private TextView fragmentcarpoolingDate;
		private TextView fragmentcarpoolingName;
		private TextView carpoolingPlaceStudent;
		private TextView fragmentcarpoolingTime;
		private LayoutInflater layoutInflater;

		public StudentAdapter() {
			Log.e("test", " StudentAdapter");
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 通过LayoutInflater实例化布局
			View view = layoutInflater.inflate(R.layout.fragment_carpooling_liseview, parent, false);
			Log.e("test", " getView");
			fragmentcarpoolingCarpooling = (TextView) view.findViewById(R.id.fragmentcarpoolingCarpooling);
			fragmentCurriculumDial = (TextView) view.findViewById(R.id.fragmentCurriculumDial);
			fragmentcarpoolingDate = (TextView) view.findViewById(R.id.fragmentcarpoolingDate);
			fragmentcarpoolingName = (TextView) view.findViewById(R.id.fragmentcarpoolingName);
			carpoolingPlaceStudent = (TextView) view.findViewById(R.id.carpoolingPlaceStudent);
			fragmentcarpoolingDate.setText(list.get(position).getPickUpTime());
			fragmentcarpoolingName.setText(list.get(position).getReallyName());
			carpoolingPlaceStudent.setText(
					list.get(position).getSource() + "--" + list.get(position).getDestination() + "");
			// IsFull "True" takes priority: the button is labelled full and gets no click
			// listener. Otherwise IsJoin "1" lets the user leave through AttendDelete (18) and "0"
			// lets them join through AttendInsert (6). Any other IsJoin value leaves the button
			// without a listener.
			if ("True".equals(list.get(position).getIsFull())) {
				fragmentcarpoolingCarpooling.setText("已满");
				fragmentcarpoolingCarpooling.setBackgroundResource(R.color.Calendar_DayBgColor);
			} else if ("1".equals(list.get(position).getIsJoin())) {
				fragmentcarpoolingCarpooling.setText("已拼车");
				fragmentcarpoolingCarpooling.setSelected(true);
				fragmentcarpoolingCarpooling.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i("1", "----已拼车----");
						AttendDelete(list.get(position).getPickUpCarId(), memberId);

					}
				});
			} else if ("0".equals(list.get(position).getIsJoin())) {
				fragmentcarpoolingCarpooling.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i("1", "----拼车----");
						AttendInsert(list.get(position).getPickUpCarId(), memberId);

					}
				});
			}
			fragmentCurriculumDial.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// ACTION_DIAL opens the dialer with the row's number filled in and
							// does not place the call itself.
							Uri uri = Uri.parse("tel:" + list.get(position).getCellPhone());
							Intent intent = new Intent(Intent.ACTION_DIAL, uri);
							// NEW_TASK starts the dialer in its own task.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});

			return view;
		}
	}
}
